/*
 * Loads either saved search history or recent history off the UI thread and delivers it to
 * SearchHomeActivity.applyList. doInBackground keeps the flag from its first argument, reuses the
 * existing HistoryManager or creates one for the activity, picks the list and posts a
 * BooleanCheckRunnable to the UI thread. onPostExecute then passes the list with that same flag
 * and prints any exception.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.evvotia.android.search.SearchHomeActivity;

import java.util.ArrayList;

public final class HistoryLoadTask extends AsyncTask<Boolean, Integer, ArrayList<Bundle>> {
	
	final SearchHomeActivity activity;
	
	Boolean showHistory;
	
	private HistoryLoadTask(SearchHomeActivity activity) {
		this.activity = activity;
	}

	public HistoryLoadTask(SearchHomeActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	protected final ArrayList<Bundle> doInBackground(Boolean... args) {
		showHistory = args[0];
		HistoryManager manager = HistoryManager.peekInstance();
		if (manager == null)
			manager = HistoryManager.getInstance(activity);
		ArrayList<Bundle> history;
		if (showHistory)
			history = manager.getSearchHistory();
		else
			history = manager.getRecentHistory();
		activity.runOnUiThread(new BooleanCheckRunnable(this));
		return history;
	}

	@Override
	protected final void onPostExecute(ArrayList<Bundle> result) {
		try{
			SearchHomeActivity.applyList(activity, result, showHistory);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
