/*
 * Settles the WebView's pending HttpAuthHandler with cancel, so the page's request goes on without
 * a user name or password, and only then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * Cancel button of the HTTP authentication dialog: the request is refused.
 */
final class HttpAuthCancelListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient owner;
    final HttpAuthHandler authHandler;

    HttpAuthCancelListener(BrowserChromeClient browser, HttpAuthHandler handler) {
        owner = browser;
        authHandler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        authHandler.cancel();
        dialog.dismiss();
    }
}
