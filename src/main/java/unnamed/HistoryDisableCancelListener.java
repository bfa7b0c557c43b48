/*
 * Cancel-button handler for the dialog that turns history collection off. Declining leaves both
 * preferences and both lists as they are and only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.SearchActivity;

/**
 * Click listener that only dismisses the dialog.
 * 
 */
public final class HistoryDisableCancelListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    public HistoryDisableCancelListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
