package unnamed;

import android.view.View;

import com.evvotia.android.search.TabFragment;

/**
 * Confirms the tab dialog; selects the new current tab first if the current one was removed.
 */
public final class TabSwitcherCancelListener implements View.OnClickListener {
	final TabFragment fragment;

	public TabSwitcherCancelListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// With the current tab unchanged no callback is made and the dialog just closes.
		if (TabFragment.isCurrentTabChanged(fragment)) {
			TabFragment.getTabListener(fragment).onTabSelected(TabFragment.getTabManager(fragment).getTabId(TabFragment.getTabManager(fragment).getCurrentIndex()));
		}

		// Dismisses in every case, after any callback.
		fragment.dismiss();
	}
}
