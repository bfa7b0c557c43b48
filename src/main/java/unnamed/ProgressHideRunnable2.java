package unnamed;

/**
 * Delayed hide of the progress bar for one given tab, skipped if that tab is loading again.
 */
final class ProgressHideRunnable2 implements Runnable {

    final TabWebClient client;
    final BrowserTab tab;

    ProgressHideRunnable2(TabWebClient tabWebClient, BrowserTab browserTab) {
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
