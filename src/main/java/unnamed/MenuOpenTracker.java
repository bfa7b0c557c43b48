/*
 * Menu presenter callback that sends one analytics event each time a submenu opens, with its
 * category and action taken from string resources. Closing a menu does nothing.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.ZUMBrowser;

public final class MenuOpenTracker implements MenuPresenter.Callback {
	final ZUMBrowser browser;

	public MenuOpenTracker(ZUMBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {}
	@Override
	public final boolean onOpenSubMenu(MenuBuilder subMenu) {
		// Any failure here, including the cast of the application, is printed and ignored, so
		// opening the submenu goes ahead regardless.
		try {
			Tracker tracker = ((ZUMApp) browser.getApplication()).getTracker(TrackerType.APP_TRACKER);

			if (tracker != null) {
				EventBuilder sendEvent = new EventBuilder();
				sendEvent.setCategory(browser.getString(R.string.static_tab_category));
				sendEvent.setAction(browser.getString(R.string.static_menu_action));

				// With Dortevia enabled the event goes through it; otherwise it goes straight to
				// the tracker.
				if (ZUMApp.dorteviaEnabled) {
					Dortevia.logGAEvent(tracker, sendEvent.build());
				}
				else {
					tracker.send(sendEvent.build());
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Returning false leaves the presenter to open the submenu as usual.
		return false;
	}
}
