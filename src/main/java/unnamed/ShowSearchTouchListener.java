/*
 * When a finger lifts while the search is hidden, marks a new tab as requested and adds the search
 * fragment into its container with a scale-up animation. The fragment goes on the back stack under
 * "tab_search", so pressing back removes it. The touch is not consumed.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.evvotia.android.search.TabFragment;

public final class ShowSearchTouchListener implements View.OnTouchListener {
	final TabFragment fragment;

	public ShowSearchTouchListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && !fragment.isSearchShowing()) {
			BrowserTab.setNewTabRequested(true);
			FragmentTransaction tx = fragment.getChildFragmentManager().beginTransaction();
			tx.setCustomAnimations(R.anim.search_come_scale_up, 0);
			tx.add(TabFragment.getSearchContainer(fragment).getId(), TabFragment.getSearchFragment(fragment));
			tx.addToBackStack("tab_search");
			tx.commit();
		}

		return false;
	}
}
