/*
 * Touch handler for the mini browser that passes each event to the browser's navigation helper.
 */
package unnamed;

import android.view.MotionEvent;

import com.evvotia.android.search.MiniBrowser;

public final class MiniBrowserTouchListener implements TouchEventHandler {

    public MiniBrowserTouchListener(MiniBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final boolean handleTouch(MotionEvent event) {
        // The event is passed on, but never reported as consumed.
        if (MiniBrowser.getNavigationHelper(browser).handleTouch(event))
            ;
        // Whatever the helper returns, false is reported.
        return false;
    }

    final MiniBrowser browser;
}
