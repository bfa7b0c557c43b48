/*
 * Dialog button listener that confirms clearing the scan history. It calls deleteAll on the
 * history activity, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.qrcode.QRCodeHistoryActivity;

public final class ClearScanHistoryListener implements DialogInterface.OnClickListener {

    final QRCodeHistoryActivity activity;

    public ClearScanHistoryListener(QRCodeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The history is deleted before the dialog closes.
        activity.deleteAll();
        dialog.dismiss();
    }
}
