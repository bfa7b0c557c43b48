package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;

import com.evvotia.android.search.ZUMMain;

/**
 * Stops pull-to-refresh from starting unless the page is scrolled to the very top.
 */
public final class MainTouchInterceptor implements TouchEventHandler {

    final ZUMMain main;
    final SwipeRefreshLayout refreshLayout;

    public MainTouchInterceptor(ZUMMain instance, SwipeRefreshLayout rootLayout) {
        main = instance;
        refreshLayout = rootLayout;
    }

    @Override
    public final boolean handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Any scroll blocks refresh for this touch; it is switched back on when the touch ends.
                if (main.getWebView().getScrollY() != 0) {
                    refreshLayout.setEnabled(false);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A released or cancelled touch switches refresh back on.
                refreshLayout.setEnabled(true);
                break;
            }
            default:
                break;
        }
        // Returns false, so the event is never consumed.
        return false;
    }
}
