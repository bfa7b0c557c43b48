/*
 * Adds a home page check on top of ExternalUrlHandler. resolve records whether a URL with no
 * external target matches the home pattern. loadUrlInTab then finishes the browser with that URL
 * instead of loading it. resolve must run before loadUrlInTab, because urlMatchState is reset and
 * set only there.
 */
package unnamed;

import android.net.Uri;

import com.evvotia.android.search.ZUMBrowser;

public final class UrlLoadingState extends ExternalUrlHandler {

    final ZUMBrowser browser;

    public UrlLoadingState(ZUMBrowser instance) {
        browser = instance;
        homeUrlPattern = ZUMBrowser.getHomeUrl(browser);
    }

    String homeUrlPattern;

    private int urlMatchState = 0;

    @Override
    public final int resolve() {
        urlMatchState = 0;
        int result = super.resolve();

        Uri uri = this.uri;
        if (STATE_NONE == result) {
            String url = null;
            try {
                // The query and fragment are dropped before the whole-string regex match. A null
                // uri throws and leaves url null, so nothing matches.
                url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } catch (Exception ignored) {}
            if (url != null && url.matches(homeUrlPattern)) {
                urlMatchState = 2;
            } else if (url != null && url.matches("file:///android_asset/webkit/")) {
                urlMatchState = 0;
            }
        }
        return result;
    }

    public final boolean loadUrlInTab(String url) {
        boolean b;
        // resolve only ever sets 0 or 2, so true here always follows a home match.
        if (urlMatchState != 0) {

            if (urlMatchState == 2) {

                BrowserTab browserTab = browser.getBrowserTab();
                if (browserTab != null && browserTab.tabState == 1517) {
                    browserTab.setTabState(1516);
                    browserTab.removeFromParent();
                } else if (browserTab != null && browserTab.tabState == 1518) {
                    browserTab.setTabState(1516);
                }

                browser.finishWithResult(url);
            }
            b = true;
        } else {
            b = false;
        }
        return b;
    }
}
