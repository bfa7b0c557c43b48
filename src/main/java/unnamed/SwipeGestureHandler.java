/*
 * Turns vertical drags on the page into movement of the top overlay bar and the swipe-refresh
 * layout. On touch down it records start values and decides whether pull-to-refresh may start. On
 * move it either hands a downward pull to the refresh layout or drags the bars with the finger. On
 * release it snaps the bars shown or hidden by distance, speed and angle. gestureState is 0 while
 * undecided and -1 while the bars follow the finger, and each release resets it to 0. handleTouch
 * always returns false and swallows any exception inside it.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;

import com.evvotia.android.search.ZUMBrowser;

public final class SwipeGestureHandler {

    final ZUMBrowser browser;
    final int touchSlop;
    final int halfTouchSlop;
    final int doubleTouchSlop;

    private int startScrollY;
    private int contentHeight;
    private int currentScrollY;
    private int webViewTop;
    /**
     * Intrinsic height of the bottom bar drawable, used as the full travel of the bars. While it
     * is 0, pull-to-refresh is never allowed.
     */
    private int bottomBarHeight;
    private int startTranslationY;
    private int startY;
    private int startX;
    private int action;
    private int gestureState;
    private int pending;
    /**
     * Chosen on touch down and kept for the whole gesture. It decides whether refresh may start
     * and which way the bars may be dragged.
     */
    private boolean touchEnabled;
    private boolean dragging;
    private boolean multiTouch;

    /**
     * Obtained on the first event and only cleared after each release, so one tracker serves every
     * gesture.
     */
    private VelocityTracker velocityTracker;

    final ViewConfiguration viewConfig;

    public WebView webView;
    public View overlayView;

    public SwipeGestureHandler(ZUMBrowser instance, WebView tabWebView, ViewGroup bottomBar, View topBar) {
        browser = instance;
        action = MotionEvent.ACTION_CANCEL;
        pending = 0;
        dragging = false;
        webView = tabWebView;
        overlayView = topBar;
        viewConfig = ViewConfiguration.get(bottomBar.getContext());
        touchSlop = viewConfig.getScaledTouchSlop();
        halfTouchSlop = touchSlop / 2;
        doubleTouchSlop = 2 * touchSlop;
        bottomBarHeight = browser.getResources().getDrawable(R.drawable.bottombar).getIntrinsicHeight();
    }

    /**
     * Hiding slides the overlay up by the top bar's height over 150 ms, and makes that bar
     * invisible after the same 150 ms. Showing makes the bar visible at once, so it is seen
     * sliding in. The refresh layout goes to 0 when hiding and to bottomBarHeight when showing,
     * which is the position touch down checks for. The bar comes from browser.browserView, not
     * from this handler's overlayView field.
     */
    public final void animateBars(boolean showBars) {
        View topBar = browser.browserView.overlayView;
        if (!showBars) {
            browser.overlayLayout.animate().translationY(-topBar.getHeight()).setInterpolator(new LinearInterpolator()).setDuration(150);
            browser.findViewById(R.id.tabs_popup_view).postDelayed(new HideViewRunnable(browser, topBar), 150);
        } else {
            browser.overlayLayout.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(150);
            browser.overlayLayout.bringToFront();
            topBar.setVisibility(View.VISIBLE);
            topBar.setTag(true);
        }
        if (!showBars) {
            ZUMBrowser.getSwipeRefresh(browser).animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(150);
        } else {
            ZUMBrowser.getSwipeRefresh(browser).animate().translationY(bottomBarHeight).setInterpolator(new LinearInterpolator()).setDuration(150);
        }
    }

    public final boolean handleTouch(MotionEvent e) {
        try {
            if (webView != null) {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(e);

                final int pointerCount = e.getPointerCount();
                // getAction keeps the pointer index bits, so secondary-pointer down and up events
                // match no case below.
                action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        int initialTranslateY = (int)ZUMBrowser.getOverlayLayout(browser).getTranslationY();
                        startTranslationY = initialTranslateY;
                        gestureState = 0;
                        contentHeight = webView.getContentHeight();
                        int initialScrollY = webView.getScrollY();
                        startScrollY = initialScrollY;
                        currentScrollY = initialScrollY;
                        startY = (int) e.getRawY();
                        startX = (int) e.getRawX();
                        webViewTop = webView.getTop();
                        multiTouch = false;
                        // Refresh is allowed only when the refresh layout sits at bottomBarHeight
                        // and the page is scrolled at most touchSlop. The layout's enabled state
                        // follows this choice for the gesture and is restored on release.
                        touchEnabled = webView != null
                                && bottomBarHeight != 0
                                && ZUMBrowser.getSwipeRefresh(browser).getTranslationY() == bottomBarHeight
                                && webView.getScrollY() <= touchSlop;
                        ZUMBrowser.getSwipeRefresh(browser).setEnabled(touchEnabled);

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        final int rawY = (int) e.getRawY();
                        final int deltaY = rawY - startY;
                        int deltaX = (int)e.getRawX() - startX;
                        if (pointerCount > 1) {
                            multiTouch = true;
                        }
                        currentScrollY = webView.getScrollY();
                        if (gestureState == 0 && (Math.abs(deltaX) <= touchSlop
                                                    || Math.abs((float)deltaY / deltaX) > 0.6)) {
                            // The direction is settled once, while gestureState is 0. A move that
                            // is too small, too flat, or started too far down breaks out before
                            // the bar code. Example: touchSlop 16 gives halfTouchSlop 8, so deltaY
                            // 10 with deltaX 4 (ratio 2.5) from the top goes on.
                            if (Math.abs(deltaY) <= halfTouchSlop
                                    || Math.abs((float)deltaY / deltaX) < 1.2
                                    || startScrollY > touchSlop) {
                                break;
                            }
                            // A downward pull with refresh allowed sends the page a cancel copy of
                            // this event and disables the page. From then on only the refresh
                            // layout tracks the drag, and gestureState stays 0. Every other
                            // qualifying drag sets -1.
                            if (touchEnabled && deltaY > 0) {
                                MotionEvent event = MotionEvent.obtain(e);
                                event.setAction(MotionEvent.ACTION_CANCEL | (e.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                                webView.dispatchTouchEvent(event);
                                event.recycle();
                                webView.setEnabled(false);
                            } else {
                                gestureState = -1;
                            }
                        }
                        if (gestureState == -1) {
                            // With refresh allowed, only upward travel moves the bars. deltaX is
                            // reused as the offset, which is deltaY capped at 0. Going past
                            // -bottomBarHeight pins the offset, turns refresh off and sets
                            // gestureState to 0, which ends the follow.
                            if(touchEnabled) {
                                View topBar = overlayView;
                                topBar.setVisibility(View.VISIBLE);
                                topBar.setTag(true);
                                if (deltaY < -bottomBarHeight) {
                                    deltaX = -bottomBarHeight;
                                    ZUMBrowser.getSwipeRefresh(browser).setEnabled(false);
                                    gestureState = 0;
                                } else {
                                    if (deltaY > 0) {
                                        deltaX = 0;
                                    } else {
                                        deltaX = deltaY;
                                    }
                                }
                                ZUMBrowser.getOverlayLayout(browser).setTranslationY(deltaX);
                                ZUMBrowser.getSwipeRefresh(browser).setTranslationY(topBar.getHeight() + deltaX);
                            } else {
                                // Without refresh, a downward drag reveals the bars. deltaY,
                                // capped at bottomBarHeight, is added to the starting offset, and
                                // the sum is kept within -bottomBarHeight..0. Example: height 100,
                                // start -100 and deltaY 40 give an overlay offset of -60 and a
                                // refresh layout offset of 40. Dragging back above the start point
                                // ends the follow.
                                int bottomDxY = deltaY;
                                if (bottomDxY > bottomBarHeight) {
                                    bottomDxY = bottomBarHeight;
                                } else if (bottomDxY < 0) {
                                    gestureState = 0;
                                    bottomDxY = 0;
                                }
                                View topBarVisible = overlayView;
                                if (bottomDxY > 0) {
                                    topBarVisible.setVisibility(View.VISIBLE);
                                    topBarVisible.setTag(true);
                                }
                                int overlayY;
                                if (startTranslationY == 0) {
                                    overlayY = bottomDxY;
                                } else {
                                    overlayY = startTranslationY + bottomDxY;
                                }
                                if (overlayY < -bottomBarHeight) {
                                    overlayY = -bottomBarHeight;
                                } else if (overlayY > 0) {
                                    overlayY = 0;
                                }
                                ZUMBrowser.getOverlayLayout(browser).setTranslationY(overlayY);
                                ZUMBrowser.getSwipeRefresh(browser).setTranslationY(bottomDxY);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        final int rawY = (int) e.getRawY();
                        final int deltaY = rawY - startY;
                        int deltaX = (int)e.getRawX() - startX;
                        webView.getScrollY();
                        // Half of bottomBarHeight decides the snap. With height 100, a 60 px pull
                        // down shows the bars, while a 30 px pull shows them only if refresh was
                        // allowed. A 30 px push up shows them only if refresh was allowed, and a
                        // 60 px push hides them. No vertical movement animates nothing.
                        if (gestureState == -1) {
                            if (deltaY > 0) {
                                animateBars(touchEnabled || Math.abs(deltaY) >= (bottomBarHeight * 1) / 2.0f);
                            } else if (deltaY < 0) {
                                animateBars(touchEnabled && Math.abs(deltaY) < (bottomBarHeight * 1) / 2.0f);
                            }
                        }

                        if (!multiTouch) {
                            // Units of 1 ms give pixels per millisecond, so the show check below
                            // needs more than 2 px/ms downward.
                            velocityTracker.computeCurrentVelocity(1);

                            final float velocityY = velocityTracker.getYVelocity();
                            final float angle = Math.abs((float)deltaY / deltaX);
                            // A release steeper than 1:1 and beyond three slops posts a show
                            // (downward and fast enough) or a hide (upward, at any speed). The
                            // post runs after this event, so it comes after any snap above.
                            if (angle > 1) {
                                if (deltaY > touchSlop * 3 && velocityY > 2) {
                                    browser.findViewById(R.id.tabs_popup_view).post(new ShowBarsRunnable(this));
                                } else if (deltaY < -touchSlop * 3) {
                                    browser.findViewById(R.id.tabs_popup_view).post(new HideBarsRunnable(this));
                                }
                            }
                        }
                        velocityTracker.clear();
                        if (!webView.isEnabled()) {
                            webView.setEnabled(true);
                        }
                        ZUMBrowser.getSwipeRefresh(browser).setEnabled(true);
                        gestureState = 0;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {}
        return false;
    }
}
