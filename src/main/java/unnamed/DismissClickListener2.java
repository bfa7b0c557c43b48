package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

/**
 * Closes the dialog and does nothing else.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {

    final ZUMMain main;

    public DismissClickListener2(ZUMMain activity) {
        main = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
