/*
 * Runnable that finishes the given search home activity, with no transition override.
 */
package unnamed;

import com.evvotia.android.search.SearchHomeActivity;

public final class SearchHomeFinishRunnable implements Runnable {
	
	final SearchHomeActivity activity;
	
	public SearchHomeFinishRunnable(SearchHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}

}
