/*
 * Dialog button listener that asks the capture activity to request the camera permission and then
 * dismisses the dialog. Any exception from the request is swallowed, and the dialog closes either
 * way.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.evvotia.android.search.qrcode.QRCodeCapture;

public final class CameraPermissionRequester implements DialogInterface.OnClickListener {

    final QRCodeCapture capture;

    public CameraPermissionRequester(QRCodeCapture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        try {
            // request permission
            String[] permissions = {Manifest.permission.CAMERA};
            // Request code 2 is the value handed back to the activity's permission-result callback
            // to identify this request.
            ActivityCompat.requestPermissions(
                capture, permissions, 2);
        } catch (Exception e) {
            // do nothing
        }

        dialog.dismiss();
    }
}
