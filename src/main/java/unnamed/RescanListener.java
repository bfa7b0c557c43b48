/*
 * Dialog button listener that dismisses the dialog and then calls restartScan(true, false) on the
 * capture activity, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.qrcode.QRCodeCapture;

public final class RescanListener implements DialogInterface.OnClickListener {
    final QRCodeCapture capture;

    public RescanListener(QRCodeCapture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        capture.restartScan(true, false);
    }
}
