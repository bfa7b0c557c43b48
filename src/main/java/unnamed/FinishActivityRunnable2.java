package unnamed;

import com.evvotia.android.search.SearchHomeActivity;

/**
 * Posted to close the home activity later instead of during the current callback.
 */
public final class FinishActivityRunnable2 implements Runnable {
	
	final SearchHomeActivity activity;
	
	public FinishActivityRunnable2(SearchHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}

}
