/*
 * Posted from SearchLoadTask's background step to the UI thread, this sets the history or bookmark
 * buttons from the task's showHistory choice and from whether the loaded list was empty.
 */
package unnamed;

import com.evvotia.android.search.SearchActivity;

final class SearchUpdateRunnable implements Runnable {

	final SearchLoadTask task;
	
	final boolean isEmpty;

	SearchUpdateRunnable(SearchLoadTask task, boolean isEmpty) {
		this.task = task; 
		this.isEmpty = isEmpty;
	}

	@Override
	public final void run() {
		// UI thread. Show the appropriate buttons.
		if (task.showHistory) {
			SearchActivity.applyHistoryButtons(task.activity, !SearchActivity.isHistoryEnabled(task.activity), isEmpty);
		}
		else {
			SearchActivity.applyBookmarkButtons(task.activity, !SearchActivity.isBookmarkEnabled(task.activity), isEmpty);
		}
	}
	
}
