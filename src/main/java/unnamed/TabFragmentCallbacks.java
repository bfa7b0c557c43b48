/*
 * Callbacks the tab switcher calls on its host for toolbar setup and for tab selection, creation,
 * closing and refresh.
 */
package unnamed;

import android.support.v7.widget.Toolbar;

public interface TabFragmentCallbacks {
	void setupToolbar(Toolbar toolbar);
	void onTabSelected(int position);
	void onTabsDismissed();
	void onNewTab();
	void refreshTabs();
	void onTabClosed();
}
