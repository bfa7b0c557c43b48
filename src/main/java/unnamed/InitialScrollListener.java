/*
 * Waits for the first layout in which the tab list has a child, then unregisters itself so it acts
 * only once. It records that child's width as the fragment's scroll offset and scrolls the current
 * tab into place using that offset.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evvotia.android.search.TabFragment;

public final class InitialScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TabFragment fragment;

	public InitialScrollListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGlobalLayout() {
		View view = TabFragment.getTabList(fragment).getChildAt(0);

		// Until a child exists, the listener stays registered and runs again on later layouts.
		if (view != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				TabFragment.getTabList(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this); //JellyBean Support
			}
			else {
				TabFragment.getTabList(fragment).getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}

			TabFragment.setScrollOffset(fragment, view.getWidth());
			TabFragment.getLayoutManager(fragment).scrollToPositionWithOffset(TabFragment.getCurrentTab(fragment),
				TabFragment.getScrollOffset(fragment));
			// Calling this stores the new offset in the layout manager's saved Bundle.
			TabFragment.getLayoutManager(fragment).onSaveInstanceState();
		}
	}
}
