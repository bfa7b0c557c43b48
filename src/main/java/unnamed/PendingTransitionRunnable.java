/*
 * Finishes the search home screen through SearchHomeActivity.finishNow, then right away overrides
 * the transition with no enter animation and the fast fade-out as the exit.
 */
package unnamed;

import com.evvotia.android.search.R;
import com.evvotia.android.search.SearchHomeActivity;

public final class PendingTransitionRunnable implements Runnable {

	final SearchHomeActivity activity;
	
	public PendingTransitionRunnable(SearchHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SearchHomeActivity.finishNow(activity);
		activity.overridePendingTransition(0, R.anim.fade_out_fast);
	}

}
