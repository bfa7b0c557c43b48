/*
 * When an animation ends, tags the browser's bottom bar true if the adapter's getState() returns
 * 1, and false otherwise.
 */
package unnamed;

import android.view.animation.Animation;

import com.evvotia.android.search.ZUMBrowser;

public final class ScrollTopButtonAnimationListener extends BarAnimationAdapter {

    final ZUMBrowser browser;

    public ScrollTopButtonAnimationListener(ZUMBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ZUMBrowser.getBottomBar(browser).setTag(getState() == 1);
    }
}
