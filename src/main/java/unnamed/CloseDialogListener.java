package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.SearchActivity;

/**
 * Dismisses the dialog; the activity is held but not used.
 */
public final class CloseDialogListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    public CloseDialogListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
