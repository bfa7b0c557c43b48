/*
 * Dismiss listener that resumes scanning only while the capture activity still holds a dialog,
 * clearing that reference first. A dialog already cleared by resetDialog causes no second
 * resumeScan.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.qrcode.QRCodeCapture;

public final class ScanDismissListener implements DialogInterface.OnDismissListener {
    final QRCodeCapture capture;

    public ScanDismissListener(QRCodeCapture capture) {
        this.capture = capture;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (QRCodeCapture.getDialog(capture) != null) {
            QRCodeCapture.resetDialog(capture);
            capture.resumeScan();
        }
    }
}
