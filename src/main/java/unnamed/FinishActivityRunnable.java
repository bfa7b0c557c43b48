package unnamed;

import com.evvotia.android.search.SearchActivity;

/**
 * Finishes the search activity when run, for example from a posted delay.
 */
public final class FinishActivityRunnable implements Runnable {

	final SearchActivity activity;

	public FinishActivityRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
	
}
