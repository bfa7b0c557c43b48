package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.evvotia.android.weblib.base.WebViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of open tabs and the current one. Every tab gets an id from nextId(); saveState writes
 * what TabManager.restoreState reads back.
 */
public class OpenTabList {
    /**
     * Static and shared by every list in the process; the first id is 1, and it resets only with
     * the process.
     */
    protected static long lastTabId = 0;

    protected Context context;
    protected boolean tabSwitching;
    /**
     * -1 means no current tab, and getTab then returns null.
     */
    public int currentTabIndex = -1;
    public final List<BrowserTab> tabList = new ArrayList<BrowserTab>();
    // the tab switcher's name for the same list
    public final List<BrowserTab> openTabs = tabList;

    public OpenTabList(Context context) {
        this.context = context;
    }

    public static long nextId() {
        return ++lastTabId;
    }

    public final void attach(Context context) {
        this.context = context;
    }

    public final void setTabSwitching(boolean switching) {
        tabSwitching = switching;
    }

    /**
     * Makes a tab on a new WebView, restored from tabState when given, and appends it.
     */
    public BrowserTab createTab(Bundle tabState) {
        WebViewEx webView = new WebViewEx(context);
        BrowserTab tab = new BrowserTab(null, webView, tabState);
        tab.setContext(context);
        tabList.add(tab);
        return tab;
    }

    public final BrowserTab getTab(int index) {
        if (index < 0 || index >= tabList.size()) {
            return null;
        }
        return tabList.get(index);
    }

    public final BrowserTab getCurrentTab() {
        return getTab(currentTabIndex);
    }

    public final void setCurrentTab(BrowserTab tab) {
        // A tab that is not in the list sets the index to -1.
        currentTabIndex = tabList.indexOf(tab);
    }

    public final void selectTab(BrowserTab tab) {
        setCurrentTab(tab);
    }

    public final int getCurrentIndex() {
        return currentTabIndex;
    }

    public final long getCurrentTabId() {
        BrowserTab tab = getCurrentTab();
        return tab == null ? -1 : tab.getId();
    }

    public final int indexOf(long id) {
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    // One list holds the tabs in the order they are shown, so a tab's position is its index.
    public final int positionOf(long id) {
        return indexOf(id);
    }

    public final int getPosition(int index) {
        // Returns -1 for an out-of-range index, otherwise the index itself.
        return getTab(index) == null ? -1 : index;
    }

    public final int getTabId(int index) {
        return getPosition(index);
    }

    /**
     * Takes the tab out of the list and destroys it; the current tab stays the same tab, or none
     * when it was the one removed.
     */
    public final void removeTab(BrowserTab tab) {
        // Captured before removal so the index can be found again: current at 3, remove index 1,
        // current becomes 2.
        BrowserTab current = getCurrentTab();
        // Only a tab that was in the list is destroyed.
        if (tabList.remove(tab)) {
            tab.destroy();
            tab.destroyWebView();
        }
        currentTabIndex = tabList.indexOf(current);
    }

    public final void saveState(Bundle state) {
        long[] positions = new long[tabList.size()];
        for (int i = 0; i < tabList.size(); i++) {
            BrowserTab tab = tabList.get(i);
            positions[i] = tab.getId();
            // A tab with no saved state keeps its id in positions but gets no bundle under that
            // id.
            Bundle tabState = tab.saveState();
            if (tabState != null) {
                BrowserTab parent = tab.getParentTab();
                // -1 marks a tab with no parent.
                tabState.putLong("parentTab", parent == null ? -1 : parent.getId());
                state.putBundle(Long.toString(tab.getId()), tabState);
            }
        }
        state.putLongArray("positions", positions);
        // Stored as an index, so it only makes sense against positions in this order.
        state.putInt("current", currentTabIndex);
    }
}
