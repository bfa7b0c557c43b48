/*
 * Carries a page's fullscreen view, its requested orientation and the page's callback to the UI
 * thread, then hands all three to the owner's host. When the owner has no host by the time it
 * runs, nothing is shown and the callback is not called.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Shows a page's fullscreen view (video) through the host on the UI thread.
 */
final class CustomViewRunnable implements Runnable {
    final BrowserChromeClient owner;
    final View view;
    final int requestedOrientation;
    final WebChromeClient.CustomViewCallback callback;

    CustomViewRunnable(BrowserChromeClient owner, View view, int requestedOrientation,
                       WebChromeClient.CustomViewCallback callback) {
        this.owner = owner;
        this.view = view;
        this.requestedOrientation = requestedOrientation;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (owner.host != null) {
            owner.host.showCustomView(view, requestedOrientation, callback);
        }
    }
}
