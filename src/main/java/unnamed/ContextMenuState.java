/*
 * Holds the browser's current context menu, its info and link URL; while isPending is set,
 * BrowserMenuItemListener ignores clicks.
 */
package unnamed;

import android.view.ContextMenu;

import com.evvotia.android.search.browser.BaseBrowser;

public final class ContextMenuState {
    public ContextMenu menu;
    public ContextMenu.ContextMenuInfo menuInfo;
    boolean isPending;
    public String linkUrl;
    final BaseBrowser browser;

    public ContextMenuState(BaseBrowser browser) {
        this.browser = browser;
    }
}
