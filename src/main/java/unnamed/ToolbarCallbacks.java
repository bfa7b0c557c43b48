package unnamed;

import android.support.v7.widget.Toolbar;

/**
 * Events the tab screen reports to its host.
 */
public interface ToolbarCallbacks {
	void onToolbarSet(Toolbar toolbar);
	void onSearchShown();
	void onSearchHidden();
	void onTabAdded();
	void onTabClosed(int tabId);
	void onDismissed();
}
