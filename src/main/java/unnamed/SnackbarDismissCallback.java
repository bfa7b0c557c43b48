/*
 * Clears the browser's snackbar reference whenever the snackbar is dismissed, whatever the reason
 * for the dismissal.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.evvotia.android.search.ZUMBrowser;

public final class SnackbarDismissCallback extends Snackbar.Callback {
	final ZUMBrowser browser;

	public SnackbarDismissCallback(ZUMBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onDismissed(Snackbar snackbar, int event) {
		ZUMBrowser.clearSnackbar(browser);
	}
}
