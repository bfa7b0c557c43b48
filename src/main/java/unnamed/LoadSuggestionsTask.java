/*
 * Fragment version of the history loader. In the background it takes the flag from args[0], reuses
 * the HistoryManager or creates one through the fragment's activity, and returns search history
 * when the flag is true or recent history when it is false. onPostExecute hands the list and the
 * same flag to SearchFragment.applyList and ignores any exception.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.evvotia.android.search.SearchFragment;

import java.util.ArrayList;

public final class LoadSuggestionsTask extends AsyncTask<Boolean, Integer, ArrayList<Bundle>> {
	final SearchFragment fragment;
	Boolean showHistory;
	
	private LoadSuggestionsTask(SearchFragment fragment) {
		this.fragment = fragment;
	}

	public LoadSuggestionsTask(SearchFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	protected final ArrayList<Bundle> doInBackground(Boolean... args) {
		showHistory = args[0];
		HistoryManager manager = HistoryManager.peekInstance();
		if (manager == null)
			manager = HistoryManager.getInstance(fragment.getActivity());
		if (showHistory)
			return manager.getSearchHistory();
		else
			return manager.getRecentHistory();
	}

	@Override
	protected final void onPostExecute(ArrayList<Bundle> result) {
		try {
			SearchFragment.applyList(fragment, result, showHistory);
		} catch (Exception e) {
		}
	}

}
