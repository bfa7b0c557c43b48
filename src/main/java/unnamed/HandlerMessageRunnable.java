/*
 * Runs on the UI thread for BrowserHandler and dispatches on the message's what code, reading a
 * url string from the message data.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

final class HandlerMessageRunnable implements Runnable {
    final BrowserHandler handler;
    final Message message;

    HandlerMessageRunnable(BrowserHandler handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        Bundle data;
        String url;
        switch (this.message.what) {
            // Sets the context menu's link to the url and shows the menu; any exception, such as
            // missing menu state, is swallowed.
            case 2334:
                data = this.message.getData();
                if (data != null) {
                    url = data.getString("url");
                    if (url != null && url.length() != 0) {
                        try {
                            handler.browser.contextMenu.linkUrl = url;
                            handler.browser.showContextMenu(handler.browser.contextMenu, true);
                            return;
                        } catch (Exception ex) {
                            return;
                        }
                    }
                    return;
                }
                return;
            // Loads the url in the browser. Missing data or a null or empty url ends either case
            // without action, and other codes do nothing.
            case 2335:
                data = this.message.getData();
                if (data != null) {
                    url = data.getString("url");
                    if (url != null && url.length() != 0) {
                        handler.browser.loadUrl(url);
                        return;
                    }
                    return;
                }
                return;
            default:
        }
    }
}
