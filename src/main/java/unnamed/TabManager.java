/*
 * Holds the single tab manager for the process, built on OpenTabList's tabList and current index,
 * plus its own tabs list and a saved-state Bundle. getInstance creates it once and attaches each
 * caller's context. releaseInstance clears its tabs, destroys the pending ones and drops it. Tabs
 * removed by discardTab wait in a static list until destroyPendingTabs frees them. restoreState
 * rebuilds tabs from a Bundle in two passes, and clearTabCaches pushes changed settings to the
 * tabs in both lists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedList;

public final class TabManager extends OpenTabList
{
	private static TabManager instance;
	private static LinkedList<BrowserTab> tabsToDestroy;
	private Bundle savedState;
	public LinkedList<BrowserTab> tabs = new LinkedList<BrowserTab>();

	public static TabManager getInstance(Context context)
	{
		if (instance == null)
			instance = new TabManager(context);
		// attach runs on every call, not only when the instance is created.
		instance.attach(context);
		return instance;
	}
	public static void releaseInstance()
	{
		if (instance != null)
			instance.clearTabs();
		// Runs even when no instance exists, since the pending list is static.
		destroyPendingTabs();
		instance = null;
	}

	private TabManager(Context context)
	{
		super(context);
	}

	public final void clearTabs()
	{
		for (BrowserTab tab : tabs)
		{
			tab.destroyWebView();
		}
		setTabSwitching(false);
		tabs.clear();
		if (savedState != null)
			savedState.clear();
		savedState = null;
	}
	public static void destroyPendingTabs()
	{
		if (tabsToDestroy != null)
		{
			for (BrowserTab tab : tabsToDestroy)
			{
				try
				{
					// Each tab is handled in its own try, so one failing tab does not stop the
					// rest from being freed.
					tab.freeMemory();
					tab.destroyWebView();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			tabsToDestroy.clear();
		}
	}
	/**
	 * A tab whose window the page closed: it leaves the list and is destroyed with the other
	 * pending tabs.
	 */
	public final void discardTab(BrowserTab tab)
	{
		// The current tab is looked up again after removal so the same tab stays current at its
		// new index: with A, B, C and C current, discarding A moves the index from 2 to 1;
		// discarding the current tab leaves -1.
		BrowserTab current = getCurrentTab();
		tabList.remove(tab);
		tab.destroy();
		currentTabIndex = tabList.indexOf(current);
		if (tabsToDestroy == null)
			tabsToDestroy = new LinkedList<BrowserTab>();
		tabsToDestroy.add(tab);
	}
	public final boolean hasSavedState()
	{
		return savedState != null && !savedState.isEmpty();
	}
	public final Bundle saveState()
	{
		savedState = new Bundle();
		saveState(savedState);
		return savedState;
	}
	public final void restoreState(Bundle state)
	{
		if (state != null)
		{
			savedState = state;
			// current is a position in the positions array, not a tab id; -1 is read as position
			// 0.
			int currentIndex = savedState.getInt("current");

			long currentTabId = currentIndex == -1 ? 0 : currentIndex;
			long[] tabIds = savedState.getLongArray("positions");
			long maxTabId = Long.MIN_VALUE + 1;
			HashMap<Long, BrowserTab> tabMap = new HashMap<Long, BrowserTab>();

			for (long tabId : tabIds)
			{
				if (tabId > maxTabId)
				{
					maxTabId = tabId;
					// lastTabId ends as the largest id in positions.
					lastTabId = tabId;
				}
				Bundle tabState = savedState.getBundle(Long.toString(tabId));
				if (tabState != null && !tabState.isEmpty())
				{
					// Private-browsing tabs are never restored.
					if (!tabState.getBoolean("privateBrowsingEnabled"))
					{
						BrowserTab newTab = createTab(tabState);
						if (newTab != null)
						{
							tabMap.put(tabId, newTab);
							if (tabId == tabIds[(int) currentTabId])
								setCurrentTab(newTab);
						}
					}
				}
			}
			// If no restored tab matched the current position, the first restored tab becomes
			// current.
			if (currentTabIndex == -1 && tabList.size() > 0)
			{
				setCurrentTab(getTab(0));
			}

			// Thumbnails, states and parent links are set in a second pass because a parent may
			// come later in positions: with positions 5, 9 and tab 5's parent 9, tab 9 does not
			// yet exist when tab 5 is created.
			for (long tabId : tabIds)
			{
				BrowserTab tab = tabMap.get(tabId);
				Bundle tabState = savedState.getBundle(Long.toString(tabId));
				if (tabState != null && tab != null)
				{
					tab.setThumbnail(tabState.getString("thumbnail"));
					tab.setTabState(tabState.getInt("tabState"));
					long parentTabId = tabState.getLong("parentTab", -1);
					if (parentTabId != -1)
					{
						BrowserTab parentTab = tabMap.get(parentTabId);
						if (parentTab != null)
						{
							parentTab.addChildTab(tab);
						}
					}
				}
			}
		}
	}

	@Override
	public final BrowserTab createTab(Bundle tabState)
	{
		BrowserTab tab = super.createTab(tabState);

		BrowserSettings.configureWebView(tab.getWebView());
		BrowserSettings.applyWebViewSettings(tab);

		return tab;
	}

	// reapplies changed settings to all tabs and clears their caches if requested
	public final void clearTabCaches()
	{
		if (BrowserSettings.isSettingsDirty())
		{
			BrowserSettings.loadSettings();
			for (int i = 0; i < tabList.size(); i++)
			{
				if (getTab(i).getWebView() != null)
				{
					BrowserSettings.applyWebViewSettings(getTab(i));
					if (BrowserSettings.isCacheClearPending())
						getTab(i).getWebView().clearCache(true);
				}
			}

			for (BrowserTab tab : tabs)
			{
				if (tab.getWebView() != null)
				{
					BrowserSettings.applyWebViewSettings(tab);
					if (BrowserSettings.isCacheClearPending())
						tab.getWebView().clearCache(true);
				}
			}
			// Called only after both lists have been walked.
			BrowserSettings.markCacheClearDone();
		}
	}
}
