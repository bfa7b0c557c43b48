/*
 * On a finger press on a footer while the search is shown, clears the new-tab flag and hides the
 * search. It reacts on press, not release, and lets touches pass through.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TabFooterTouchListener implements View.OnTouchListener {
	final SearchTabAdapter adapter;

	TabFooterTouchListener(SearchTabAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && adapter.fragment.isSearchShowing()) {
			BrowserTab.setNewTabRequested(false);
			adapter.fragment.hideSearch();
		}

		return false;
	}
}
