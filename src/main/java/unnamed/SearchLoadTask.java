/*
 * Background loader for the search screen's list. doInBackground reads either the search history
 * or the recent visits from HistoryManager, depending on its single Boolean argument, and posts a
 * button update to the UI thread straight away. onPostExecute then hands the list to
 * SearchActivity.updateList. The argument is stored in showHistory so that both later steps see
 * the same choice.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.evvotia.android.search.SearchActivity;

import java.util.ArrayList;

/**
 * Task used to load the list of search items to display in SearchActivity
 * 
 */
public final class SearchLoadTask extends AsyncTask<Boolean, Integer, ArrayList<Bundle>> {

    final SearchActivity activity;

    Boolean showHistory;

    private SearchLoadTask(SearchActivity activity) {
        this.activity = activity;
    }

    public SearchLoadTask(SearchActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected final ArrayList<Bundle> doInBackground(Boolean... args) {

        showHistory = args[0];

        // Reuses an existing manager when there is one; otherwise it creates one for this
        // activity.
        HistoryManager manager = HistoryManager.peekInstance();
        if (manager == null) {
            manager = HistoryManager.getInstance(activity);
        }

        ArrayList<Bundle> history = null;

        if (showHistory) {
            history = manager.getSearchHistory();
        }
        else {
            history = manager.getRecentHistory();
        }

        boolean isEmpty = (history == null || history.size() == 0);

        // Run on UI thread to update the buttons.
        activity.runOnUiThread(new SearchUpdateRunnable(this, isEmpty));

        return history;
    }

    @Override
    protected final void onPostExecute(ArrayList<Bundle> result) {
        try {
            // Update view on UI thread.
            SearchActivity.updateList(activity, result, showHistory);
        }
        catch (Exception e) {
        }
    }

}
