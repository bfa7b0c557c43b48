/*
 * Forwards each message to the browser activity's UI thread inside a HandlerMessageRunnable, which
 * acts on it there; exceptions from posting are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evvotia.android.search.browser.BaseBrowser;

public final class BrowserHandler extends Handler {
    final BaseBrowser browser;

    public BrowserHandler(BaseBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            this.browser.runOnUiThread(new HandlerMessageRunnable(this, message));
        } catch (Exception ex) {}
    }
}
