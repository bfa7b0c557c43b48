/*
 * Opens the browser's search when the bound view is clicked, whichever view that is.
 */
package unnamed;

import android.view.View;

import com.evvotia.android.search.ZUMBrowser;

public final class UrlBarClickListener implements View.OnClickListener {
	final ZUMBrowser browser;

	public UrlBarClickListener(ZUMBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onClick(View view) {
		browser.openSearch();
	}
}
