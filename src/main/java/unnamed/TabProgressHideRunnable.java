/*
 * Runs 600 ms after this tab reaches 100 percent. It hides the progress bar only if this same tab
 * is no longer loading.
 */
package unnamed;

final class TabProgressHideRunnable implements Runnable {

    final TabWebClient client;
    final BrowserTab tab;

    TabProgressHideRunnable(TabWebClient tabWebClient, BrowserTab browserTab) {
        client = tabWebClient;
        tab = browserTab;
    }

    @Override
    public final void run() {
        if (!tab.isLoading()) {
            client.setProgress(false, 0);
        }
    }
}
