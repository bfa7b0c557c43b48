/*
 * Accepting the storage dialog asks for external-storage write permission under request code 1,
 * records the request through RequestStateUtil, and dismisses the dialog.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.evvotia.android.search.browser.BaseBrowser;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {
    final BaseBrowser browser;
    final AppPreferences permissionCallback;

    public StoragePermissionListener(BaseBrowser browser, AppPreferences permissionCallback) {
        this.browser = browser;
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            ActivityCompat.requestPermissions(browser, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            // Marking follows the request inside the try, so if the request throws nothing is
            // recorded; the dialog is dismissed regardless.
            RequestStateUtil.markRequestDone(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionCallback);
        } catch(Exception ignored) {}
        dialog.dismiss();
    }
}
