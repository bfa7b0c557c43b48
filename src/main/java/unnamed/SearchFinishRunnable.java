/*
 * Runnable that closes the search activity when run, so the finish can be posted to a queue.
 */
package unnamed;

import com.evvotia.android.search.SearchActivity;

public final class SearchFinishRunnable implements Runnable {

	final SearchActivity activity;

	public SearchFinishRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
	
}
