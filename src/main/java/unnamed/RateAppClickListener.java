/*
 * Opens the store page for this app's package from the browser screen. The boolean result is
 * dropped and exceptions are swallowed, so a failure shows nothing.
 */
package unnamed;

import android.view.View;

import com.evvotia.android.search.ZUMBrowser;

public final class RateAppClickListener implements View.OnClickListener {

    final ZUMBrowser browser;

    public RateAppClickListener(ZUMBrowser instance) {
        browser = instance;
    }

    @Override
    public final void onClick(View view) {
        try {
            AppStoreLauncher.tryOpenStore(browser, browser.getPackageName());
        } catch (Exception ignored) {}
    }
}
