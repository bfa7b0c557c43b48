/*
 * When the camera and storage dialog is accepted, requests whichever of camera and
 * external-storage read permission are not yet granted, under request code 2. It then records both
 * as asked through RequestStateUtil and closes the dialog.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.evvotia.android.search.browser.BaseBrowser;

import java.util.ArrayList;
import java.util.List;

public final class CameraStoragePermissionListener implements DialogInterface.OnClickListener {
    final BaseBrowser browser;
    final AppPreferences permissionCallback;

    public CameraStoragePermissionListener(BaseBrowser browser, AppPreferences permissionCallback) {
        this.browser = browser;
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseBrowser hostActivity = this.browser;
        String[] permissionNames = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        String[] unauthPermissions = null;

        String[] permissions;
        if (hostActivity != null) {
            List<String> permissionList = new ArrayList<>();
            // Collects only ungranted permissions. Below Android M every one is skipped because
            // runtime checks do not apply, which leaves an empty array. Example: camera granted
            // and storage not gives just the storage read permission.
            for(int i = 0; i < 2; i++) {
                String permission = permissionNames[i];
                if((Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        ContextCompat.checkSelfPermission(hostActivity, permission) ==
                                PackageManager.PERMISSION_GRANTED)) continue;
                permissionList.add(permission);
            }
            unauthPermissions = permissionList.toArray(new String[permissionList.size()]);
            if (unauthPermissions == null) {
                unauthPermissions = null;
            }
            permissions = unauthPermissions;
        } else {
            permissions = null;
        }
        ActivityCompat.requestPermissions(this.browser, permissions, 2);
        // Both permissions are marked whether or not they were in the request.
        RequestStateUtil.markRequestDone(Manifest.permission.CAMERA, permissionCallback);
        RequestStateUtil.markRequestDone(Manifest.permission.READ_EXTERNAL_STORAGE, permissionCallback);
        dialog.dismiss();
    }
}
