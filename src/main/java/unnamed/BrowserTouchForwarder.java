/*
 * Forwards each touch event to the browser's view and always returns false, so the touch is never
 * reported as consumed.
 */
package unnamed;

import android.view.MotionEvent;

import com.evvotia.android.search.ZUMBrowser;

public final class BrowserTouchForwarder implements TouchEventHandler {
	final ZUMBrowser browser;

	public BrowserTouchForwarder(ZUMBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final boolean handleTouch(MotionEvent event) {
		ZUMBrowser.getBrowserView(browser).handleTouch(event);
		return false;
	}
}
