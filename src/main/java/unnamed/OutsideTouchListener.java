/*
 * When a finger lifts while the search is shown, clears the new-tab request flag and hides the
 * search; the touch itself is never consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evvotia.android.search.TabFragment;

public final class OutsideTouchListener implements View.OnTouchListener {
	final TabFragment fragment;

	public OutsideTouchListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() ==  MotionEvent.ACTION_UP && fragment.isSearchShowing()) {
			BrowserTab.setNewTabRequested(false);
			fragment.hideSearch();
		}

		return false;
	}
}
