/*
 * Runs 150 ms after animateBars starts hiding, once the slide ends. The view is made invisible but
 * keeps its layout space, and its tag becomes false.
 */
package unnamed;

import android.view.View;

import com.evvotia.android.search.ZUMBrowser;

public final class HideViewRunnable implements Runnable {

    final View view;
    final ZUMBrowser browser;

    HideViewRunnable(ZUMBrowser instance, View hideView) {
        browser = instance;
        view = hideView;
    }

    @Override
    public final void run() {
        view.setVisibility(View.INVISIBLE);
        view.setTag(false);
    }
}
