/*
 * A click on the bound view runs the toolbar menu action for the stored item's id, the same as
 * choosing that menu item.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import com.evvotia.android.search.ZUMBrowser;

public final class MenuItemClickListener implements View.OnClickListener {
	final ZUMBrowser browser;
	final MenuItem item;

	public MenuItemClickListener(ZUMBrowser browser, MenuItem item) {
		this.browser = browser;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		ZUMBrowser.getToolbar(browser).getMenu().performIdentifierAction(item.getItemId(), 0);
	}
}
