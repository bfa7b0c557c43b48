/*
 * Dialog button listener that only dismisses the dialog. The history activity it holds is not
 * used, so the selected items and the history stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.qrcode.QRCodeHistoryActivity;

public final class DeleteSelectedCancelListener implements DialogInterface.OnClickListener {

    final QRCodeHistoryActivity activity;

    public DeleteSelectedCancelListener(QRCodeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
