/*
 * Confirm-button handler for turning history off. When the flag is true, it clears the
 * visit-history preference and refreshes the bookmark list; when false, it clears the
 * search-history preference and refreshes the history list. In both branches the activity's
 * disabled hook runs after the preference write and before the refresh.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.SearchActivity;

/**
 * Click listener that turns off collecting of the visit or search history.
 * 
 */
public final class HistoryDisableConfirmListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;
    final boolean bookmark;

    public HistoryDisableConfirmListener(SearchActivity activity, boolean bookmark) {
        this.activity = activity;
        this.bookmark = bookmark;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (bookmark) {
            // Disable collection and update the recent list.
            AppPreferences.getInstance(activity).setUseVisitHistory(false);
            SearchActivity.onVisitHistoryDisabled(activity);
            activity.refreshBookmarks();
        }
        else {
            AppPreferences.getInstance(activity).setSaveSearchHistory(false);
            SearchActivity.onSearchHistoryDisabled(activity);
            activity.refreshHistory();
        }
    }

}
