package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.qrcode.QRCodeHistoryActivity;

/**
 * Closes the dialog and makes no other change.
 */
public final class DismissDialogListener5 implements DialogInterface.OnClickListener {

    final QRCodeHistoryActivity activity;

    public DismissDialogListener5(QRCodeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
