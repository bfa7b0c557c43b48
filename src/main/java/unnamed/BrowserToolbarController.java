/*
 * Routes the tab list fragment's callbacks to the browser screen. It resumes the page when the
 * list closes, shows the list again, and switches tabs. A switch either sets up the chosen tab or
 * finishes the screen with the ZUM string. It also logs an analytics event. All state is read from
 * and written to the browser this class holds.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.os.Handler;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.ZUMBrowser;

public final class BrowserToolbarController implements TabFragmentCallbacks {

    final ZUMBrowser browser;

    public BrowserToolbarController(ZUMBrowser instance) {
        browser = instance;
    }

    @Override
    public final void onTabsDismissed() {
        browser.getWebView().onResume();
        browser.updateLoadingMenu(false);
    }

    @Override
    public final void refreshTabs() {
        try {
            // When the lock flag is set, it is cleared and the list is shown 500 ms later by
            // TabDialogShower, which also resets the list. Because the flag is cleared here, the
            // next call takes the direct path below.
            if (ZUMBrowser.isFragmentLocked(browser)) {
                ZUMBrowser.clearFragmentLocked(browser);
                final Handler action = new Handler();
                action.postDelayed(new TabDialogShower(this), 500);
                return;
            }
            // The fragment is dismissed, then shown again under the tag "tab". Any exception is
            // swallowed.
            ZUMBrowser.getTabFragment(browser).dismiss();
            ZUMBrowser.getTabFragment(browser).show(browser.getSupportFragmentManager(), "tab");
        } catch (Exception ignored) {}
    }

    @Override
    public final void onTabSelected(final int tabIndex) {
        ZUMBrowser.getTabManager(browser).setCurrentTab(ZUMBrowser.getTabManager(browser).getTab(tabIndex));

        BrowserTab browserTab = browser.getBrowserTab();

        String currentUrl = browserTab != null ? browserTab.getUrl() : null;

        // a blank page or a tab in state 1515 counts as the home page
        if (currentUrl == null
                || currentUrl.equals(browser.getString(R.string.browser_url_about_blank))
                || (browserTab != null && browserTab.tabState == 1515)) {
            currentUrl = browser.getString(R.string.ZUM);
        }
        // The home URL is a regular expression that must match the whole URL. A match finishes the
        // screen with the ZUM string instead of setting up the tab.
        if (currentUrl.matches(ZUMBrowser.getHomeUrl(browser))) {
            browser.finishWithResult(browser.getString(R.string.ZUM));
        } else {
            if (browserTab != null && browserTab.tabState == 1518) {
                browserTab.setTabState(1516);
            }
            browser.setupTab(browserTab);
        }
    }

    @Override
    public final void onNewTab() {
        // The new-tab request is set before leaving so it applies to whatever the finish triggers.
        BrowserTab.setNewTabRequested(true);
        browser.finishWithResult(browser.getString(R.string.ZUM));
    }

    @Override
    public final void onTabClosed() {
        try {
            // Only an analytics event is sent here. A null tracker skips it, and an exception is
            // printed rather than thrown. Each event goes through one of the two paths below.
            Tracker tracker = ((ZUMApp) browser.getApplication()).getTracker(TrackerType.APP_TRACKER);
            if (tracker != null) {
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.setCategory(browser.getString(R.string.analytics_category_app_incentive));
                eventBuilder.setAction(browser.getString(R.string.analytics_action_home_click));
                // Dortevia, when enabled, forwards the event itself, so the event is never sent
                // twice.
                if (ZUMApp.dorteviaEnabled)
                    Dortevia.logGAEvent(tracker, eventBuilder.build());
                else
                    tracker.send(eventBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setupToolbar(Toolbar view) {
        view.setOnMenuItemClickListener(browser);
    }
}
