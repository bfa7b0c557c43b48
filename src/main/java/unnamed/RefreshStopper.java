/*
 * Turns off the browser's swipe-to-refresh indicator when run.
 */
package unnamed;

import com.evvotia.android.search.ZUMBrowser;

public final class RefreshStopper implements Runnable {
	final ZUMBrowser browser;

	public RefreshStopper(ZUMBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void run() {
		ZUMBrowser.getSwipeRefresh(browser).setRefreshing(false);
	}
}
