/*
 * Dialog button listener that only dismisses the dialog. The history activity it holds is not
 * used, so choosing it leaves the scan history as it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.qrcode.QRCodeHistoryActivity;

public final class ClearScanHistoryCancelListener implements DialogInterface.OnClickListener {

    final QRCodeHistoryActivity activity;

    public ClearScanHistoryCancelListener(QRCodeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
