/*
 * setProgress schedules this 600 ms after progress reaches 100. If the current tab has stopped
 * loading, it hides the progress bar and clears the loading menu state. Any exception, such as a
 * missing current tab, is ignored.
 */
package unnamed;

final class PageFinishRunnable implements Runnable {

    final TabWebClient client;

    PageFinishRunnable(TabWebClient webClient) {
        client = webClient;
    }

    @Override
    public final void run() {
        try {
            if (!client.browser.getBrowserTab().isLoading()) {
                client.setProgress(false, 0);
                client.browser.updateLoadingMenu(false);
            }
        }
        catch (Exception ignored) {}
    }
}
