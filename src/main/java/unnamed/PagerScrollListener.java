/*
 * Snaps the tab list to one tab when scrolling stops. onScrolled keeps the fragment's first
 * visible position, view and hidden width up to date, and onScrollStateChanged reads them, so it
 * needs onScrolled to have run at least once. Adapter positions are tab indices plus one, because
 * position 0 is a footer.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.evvotia.android.search.TabFragment;

public final class PagerScrollListener extends RecyclerView.OnScrollListener {
	final TabFragment fragment;

	public PagerScrollListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			int middle = recyclerView.getWidth() / 2;
			int distance = (TabFragment.getFirstVisibleView(fragment).getWidth()) - (TabFragment.getFirstVisibleHiddenWidth(fragment));

			// Keeps the first visible item if its visible width reaches half the list width, and
			// otherwise takes the next item. Example: a 400 px item with 150 px hidden shows 250
			// px, which on a 480 px list (middle 240) keeps the first item.
			if (distance >= middle) {
				TabFragment.setCurrentTab(fragment, TabFragment.getFirstVisiblePosition(fragment));
			}
			else {
				TabFragment.setCurrentTab(fragment, TabFragment.getFirstVisiblePosition(fragment) + 1);
			}

			int position = TabFragment.getCurrentTab(fragment) - 1;

			// Sets the flag when the tab id at the manager's current index differs from the newly
			// chosen tab index.
			if (fragment.tabManager.getTabId(fragment.tabManager.getCurrentIndex()) != position) {
				fragment.currentTabChanged = true;
			}

			// Moves the highlight to the new card before making its tab current and updating the
			// counters.
			fragment.tabAdapter.clearHighlight();
			fragment.tabAdapter.highlightPosition(position + 1);
			fragment.tabManager.setCurrentTab(fragment.tabManager.getTab(position));
			fragment.updateCounters();
			TabFragment.getLayoutManager(fragment).scrollToPositionWithOffset(TabFragment.getCurrentTab(fragment),
				TabFragment.getScrollOffset(fragment));
		}
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		TabFragment.setFirstVisiblePosition(fragment, TabFragment.getLayoutManager(fragment).findFirstVisibleItemPosition());
		TabFragment.setFirstVisibleView(fragment, TabFragment.getLayoutManager(fragment).findViewByPosition(TabFragment.getFirstVisiblePosition(fragment)));
		// The hidden width is how far the first view's left edge sits off screen, taken as a
		// positive number.
		TabFragment.setFirstVisibleHiddenWidth(fragment, Math.abs(TabFragment.getFirstVisibleView(fragment).getLeft()));
	}
}
