/*
 * Confirm-button handler for clearing a list. After dismissing the dialog, it removes entries from
 * the bookmark side or the history side, chosen by the flag given at construction, and then
 * refreshes that side's buttons.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.SearchActivity;

/**
 * Click listener that removes all bookmark or history entries.
 * 
 */
public final class ClearListConfirmListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;
    final boolean bookmark;

    public ClearListConfirmListener(SearchActivity activity, boolean bookmark) {
        this.activity = activity;
        this.bookmark = bookmark;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (bookmark) {
            activity.removeBookmarkEntry(-1);
            // The empty flag is passed as true directly rather than read back from the items,
            // unlike onRemoveClick in SearchSuggestionAdapter.
            SearchActivity.applyBookmarkButtons(activity, !SearchActivity.isBookmarkEnabled(activity), true);
        }
        else {
            activity.removeHistoryEntry(-1);
            SearchActivity.applyHistoryButtons(activity, !SearchActivity.isHistoryEnabled(activity), true);
        }
    }

}
