/*
 * Dialog button listener that clears the capture activity's dialog reference, dismisses the dialog
 * and resumes scanning. Clearing first matters because ScanDismissListener resumes only while that
 * reference is set.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.qrcode.QRCodeCapture;

public final class ScanResetListener implements DialogInterface.OnClickListener {
    final QRCodeCapture capture;

    public ScanResetListener(QRCodeCapture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        QRCodeCapture.resetDialog(capture);
        dialog.dismiss();
        capture.resumeScan();
    }
}
