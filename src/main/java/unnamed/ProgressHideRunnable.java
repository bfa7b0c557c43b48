/*
 * Delayed task that hides the progress bar and clears the browser's loading state, unless the tab
 * has started loading again in the meantime.
 */
package unnamed;

final class ProgressHideRunnable implements Runnable {

	final ProgressWebViewClient owner;

	ProgressHideRunnable(ProgressWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			if (!owner.browser.webTab.isLoading()) {
				owner.updateProgress(false, 0);
				owner.browser.setLoading(false);
			}
		}
		catch (Exception e) {
		}
	}
}
