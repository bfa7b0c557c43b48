/*
 * Gesture handler that receives the browser's touch events through handleTouch. ACTION_DOWN
 * records the start point, the page scroll and whether the bottom-bar offset is shown. ACTION_MOVE
 * classifies the gesture once it passes the touch slop, then moves the content or the bar with the
 * finger. ACTION_UP or ACTION_CANCEL decides the outcome and resets the swipe state. A horizontal
 * swipe swaps the live content for a bitmap snapshot set as its background; resetContent cleans
 * this up, either directly or from SlideOutFinishListener after the slide-out animation.
 * setBottomBarVisible is where the bar offset is committed through the web view's margins.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evvotia.android.search.MiniBrowser;
import com.evvotia.android.search.R;
import com.evvotia.android.weblib.base.WebViewEx;

/**
 * Handles the swipe gestures on the browser's web view: a horizontal swipe
 * slides the content out and finishes the browser, a vertical swipe shows or
 * hides the bottom bar.
 */
public final class SwipeDismissTouchListener {
    // Cached ViewConfiguration and system-wide constant values
    final ViewConfiguration vc;
    /**
     * Minimum finger travel, in pixels for this display, before a move counts as a swipe.
     */
    final int touchSlop;

    /**
     * Holds NO_SWIPE, VERTICAL_SWIPE or HORIZONTAL_SWIPE. Once set during a move, it is not
     * reclassified until the gesture ends.
     */
    private int swipeState;
    /**
     * Size of the content view, used to lay it back in place and to work out the slide-out
     * distance.
     */
    private int contentWidth; // width of the content view
    private int contentHeight;

    // direction of the current swipe gesture
    private static final int NO_SWIPE = 0;
    private static final int VERTICAL_SWIPE = -1;
    private static final int HORIZONTAL_SWIPE = 1;

    // Fixed properties
    private View contentView;
    private WebViewEx webView;
    private View bottomBar;
    private ViewGroup bottomBarParent;
    private int statusBarHeight;

    // Transient properties
    private int startX;
    private int startY;
    /**
     * Page scroll when the finger went down. A horizontal swipe needs scrollX to be 0, and a
     * vertical one needs scrollY of at most 3.
     */
    private int scrollYAtDown;
    private int scrollXAtDown;
    /**
     * Measured bar height, refreshed on each ACTION_DOWN. It bounds the vertical drag and is the
     * margin applied when the bar is shown.
     */
    private int bottomBarHeight;

    /**
     * True when the web view is pushed down by the bar. It is recomputed from the layout on
     * ACTION_DOWN and on vertical moves, and set by setBottomBarVisible.
     */
    private boolean isOffsetShown;

    // Capture of the content view shown as its background while swiping
    private Bitmap snapshot;

    final MiniBrowser browser;

    /**
     * The web view must be a WebViewEx and the bottom bar must already have a ViewGroup parent,
     * because both are cast here.
     */
    public SwipeDismissTouchListener(MiniBrowser activity, WebView webView, View contentView, View bottomBar) {
        browser = activity;
        this.webView = (WebViewEx) webView;
        this.contentView = contentView;
        this.bottomBar = bottomBar;
        this.bottomBarParent = (ViewGroup) bottomBar.getParent();

        vc = ViewConfiguration.get(webView.getContext());
        touchSlop = vc.getScaledTouchSlop();

        statusBarHeight = DisplayUtils.getStatusBarHeight(webView.getContext());
    }

    /**
     * Undoes the swipe snapshot by clearing the content background, optionally showing the
     * children again, and recycling the bitmap. With false the children stay invisible, which the
     * slide-out path uses because the browser is finishing.
     */
    @SuppressLint("NewApi")
    final void resetContent(boolean restoreChildren) {
        // setBackground is only available from Jelly Bean, hence the version split.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            contentView.setBackgroundDrawable(null);
        }
        else {
            contentView.setBackground(null);
        }
        if (restoreChildren == true) {
            setChildrenVisible(true);
        }
        // Recycling frees the bitmap's memory, and nulling the field lets the next horizontal
        // swipe take a fresh snapshot.
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
    }

    /**
     * shows or hides the direct children of the content view
     * 
     * @param isVisible flag used to show and hide the objects
     */
    private void setChildrenVisible(boolean isVisible) {
        ViewGroup group = ((ViewGroup) contentView);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (isVisible) {
                group.getChildAt(i).setVisibility(View.VISIBLE);
            }
            else {
                group.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Treats the offset as shown when the web view has a top margin or is laid out below the top.
     * The raw top catches a drag in progress that has not yet been committed to the margins.
     */
    private boolean isContentShifted() {
        boolean result = false;
        WebViewEx content = (WebViewEx) browser.getWebView();
        if (content != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();

            int top = content.getTop();

            result = (params.topMargin != 0 || top != 0);
        }

        return result;
    }

    /**
     * Commits the bar position. Showing sets the top margin to the bar height and an equal
     * negative bottom margin, so the web view shifts down without its available height changing;
     * hiding zeroes both margins. For example, a 120 px bar gives margins of 120 and -120. Nothing
     * happens if the browser has no web view.
     */
    public final void setBottomBarVisible(boolean show) {
        WebViewEx content = (WebViewEx) browser.getWebView();
        if (content != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();

            if (show) {
                bottomBar.setVisibility(View.VISIBLE);
                params.topMargin = bottomBarHeight;
                params.bottomMargin = -this.bottomBarHeight;
                content.setLayoutParams(params);

                isOffsetShown = true;
            }
            else {
                params.topMargin = 0;
                params.bottomMargin = 0;
                content.setLayoutParams(params);

                isOffsetShown = false;
            }
        }
    }

    /**
     * process the user's swipe on the view
     * 
     * @return true if the event was consumed
     */
    public final boolean handleTouch(MotionEvent motionEvent) {
        // Becomes true when the event is consumed: during an active swipe, or when the web view
        // had to be re-enabled at the end of a gesture. Any exception is dropped and the current
        // flag is returned.
        boolean flag = false;

        try {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    swipeState = NO_SWIPE;

                    // Read on every press, so the moves that follow use the bar's current measured
                    // height.
                    bottomBarHeight = bottomBar.getMeasuredHeight();

                    if (webView != null) {
                        int xScroll = webView.getScrollX();

                        // Raw screen coordinates keep the deltas unaffected by the content view
                        // moving under the finger.
                        startY = (int) motionEvent.getRawY();
                        startX = (int) motionEvent.getRawX();
                        scrollXAtDown = xScroll == 0 ? 0 : xScroll;
                        scrollYAtDown = webView.getScrollY();

                        // decide if the offset is shown
                        isOffsetShown = isContentShifted();
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Deltas are the total displacement since ACTION_DOWN; a cancel is handled the
                    // same way as a release.
                    int deltaX = (int) motionEvent.getRawX() - startX;
                    int deltaY = (int) motionEvent.getRawY() - startY;

                    // Re-enable the web content if a swipe disabled it.
                    boolean isEnabled = webView.isEnabled();
                    if (!isEnabled) {
                        webView.setEnabled(true);
                        flag = true;
                    }
                    try {
                        if (swipeState == HORIZONTAL_SWIPE && motionEvent.getPointerCount() == 1
                                && scrollXAtDown == 0) {
                            // The slide-out triggers past half the width. For example, with width
                            // 1080, deltaX 600 exceeds 540, so the content animates the remaining
                            // 480 px over 300 ms and then SlideOutFinishListener finishes the
                            // browser; deltaX 400 snaps the content back to 0 and restores the
                            // children.
                            if (deltaX > (contentWidth >> 1)) {
                                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                                        Animation.ABSOLUTE, contentWidth - deltaX, Animation.ABSOLUTE, 0,
                                        Animation.ABSOLUTE, 0);
                                animation.setDuration(300);
                                animation.setFillAfter(true);

                                animation.setAnimationListener(new SlideOutFinishListener(this));

                                contentView.startAnimation(animation);
                            }
                            else {
                                contentView.layout(0, 0, contentWidth, contentHeight);
                                contentView.requestLayout();
                                resetContent(true);
                            }
                        }
                        else {
                            // Every other ending also drops the snapshot. A horizontal swipe that
                            // failed the pointer-count or scroll check is first laid back at
                            // position 0.
                            if (swipeState == HORIZONTAL_SWIPE) {
                                contentView.layout(0, 0, contentWidth, contentHeight);
                                contentView.requestLayout();
                            }
                            resetContent(true);
                        }
                        // A swipe up on a shifted view hides the bar, and a pull-down of at least
                        // two thirds of the bar shows it. For example, with a 120 px bar, deltaY
                        // 80 shows it, while deltaY 60 hides it unless the offset was already
                        // shown.
                        if (swipeState == VERTICAL_SWIPE) {
                            if (isContentShifted()) {
                                if (deltaY < 0) {
                                    this.setBottomBarVisible(false);
                                }
                            }
                            if (deltaY >= (bottomBarHeight * 2 / 3.0F)) {
                                this.setBottomBarVisible(true);
                            }
                            // A shorter pull-down snaps the web view and the bar back.
                            else if (!isOffsetShown) {
                                this.setBottomBarVisible(false);
                            }
                        }

                        // if page is scrolled down during swipe on WebView,
                        // then hide the bottom bar
                        int scrollY = webView.getScrollY();
                        if (scrollY >= this.bottomBarHeight) {
                            this.setBottomBarVisible(false);
                        }

                        // Enable scrolling of the web content.
                        isEnabled = webView.isEnabled();
                        if (!isEnabled) {
                            webView.setEnabled(true);
                            flag = true;
                        }
                    }
                    catch (Exception e) {
                        // keep the swipe state on failure
                        break;
                    }

                    // Zeroing the size makes the next horizontal swipe measure the content again.
                    contentHeight = 0;
                    contentWidth = 0;
                    swipeState = NO_SWIPE;

                    break;

                case MotionEvent.ACTION_MOVE:
                    deltaY = (int) motionEvent.getRawY() - startY;
                    deltaX = (int) motionEvent.getRawX() - startX;

                    if (swipeState == NO_SWIPE) {
                        // A horizontal swipe needs more than the slop in x and a slope |dy/dx| of
                        // at most 0.6, and only a rightward swipe on a page not scrolled sideways
                        // qualifies. For example, with slop 16, dx 40 and dy 20 give 0.5, which is
                        // horizontal; dy 30 gives 0.75, which is not.
                        if ((Math.abs(deltaX) > touchSlop)
                                && (Math.abs(((float) deltaY) / deltaX) <= 0.6)) {
                            if (scrollXAtDown == 0 && deltaX >= 0) {
                                swipeState = HORIZONTAL_SWIPE;
                                if (contentWidth == 0) {
                                    contentWidth = contentView.getWidth();
                                    contentHeight = contentView.getHeight();
                                }
                                // The snapshot is taken once per swipe. The drawing cache is
                                // copied and set as the content background, and the real children
                                // are hidden, so the moving view shows a still image. The bar is
                                // made transparent during the capture and recoloured afterwards.
                                if (snapshot == null) {

                                    bottomBar.setBackgroundColor(0); // change the
                                                                     // bottom bar
                                                                     // to be
                                                                     // transparent
                                    contentView.setDrawingCacheEnabled(true); // enable
                                                                              // drawing
                                                                              // cache
                                    Bitmap drawingCache = contentView.getDrawingCache(); // get
                                                                                         // the
                                                                                         // drawing
                                                                                         // cache
                                                                                         // from
                                                                                         // the
                                                                                         // content
                                                                                         // view
                                    if (drawingCache != null) {
                                        snapshot = Bitmap.createBitmap(drawingCache);
                                    }
                                    contentView.setDrawingCacheEnabled(false);
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(
                                            contentView.getResources(),
                                            snapshot);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        contentView.setBackgroundDrawable(bitmapDrawable);
                                    }
                                    else {
                                        contentView.setBackground(bitmapDrawable);
                                    }
                                    setChildrenVisible(false);
                                    // set the bottomBar background to following color
                                    bottomBar.setBackgroundColor(bottomBar.getContext().getResources().getColor(R.color.light_nav));
                                }

                                // Send a cancel event to the web view to abort the pending
                                // touch events.
                                MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                webView.dispatchTouchEvent(cancelEvent);
                                cancelEvent.recycle();

                                // Disable scrolling of the web content.
                                webView.setEnabled(false);
                            }
                        }
                        else {
                            // A vertical swipe needs more than the slop in y and a slope of at
                            // least 1.2, and a page scrolled more than 3 px down at press time
                            // never starts one. For example, dy 50 and dx 30 give about 1.67,
                            // which is vertical; dx 0 gives an infinite slope, which also counts.
                            if (Math.abs(deltaY) > touchSlop) {
                                float tan = Math.abs(((float) deltaY) / deltaX);
                                if (tan >= 1.2) {

                                    isOffsetShown = isContentShifted();

                                    if (scrollYAtDown > 3) {
                                        break; // no vertical swipe when the page is scrolled
                                    }
                                    if (!isOffsetShown && deltaY > 0) { // initiate
                                                                        // swipe-down
                                                                        // gesture when
                                                                        // it is not
                                                                        // already
                                                                        // shown
                                        swipeState = VERTICAL_SWIPE;
                                        // Send a cancel event to the web view to abort the pending
                                        // touch events.
                                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                        webView.dispatchTouchEvent(cancelEvent);
                                        cancelEvent.recycle();

                                        // Disable scrolling of the web content.
                                        webView.setEnabled(false);
                                        flag = true;
                                        break;
                                    }
                                    else if (isOffsetShown && deltaY < 0) { // initiate
                                                                            // swipe up
                                                                            // gesture
                                                                            // only
                                                                            // when
                                                                            // offset
                                                                            // is
                                                                            // shown
                                        swipeState = VERTICAL_SWIPE;
                                    }
                                }
                            }
                            // Ends this move whether or not a vertical swipe started, so the bar
                            // and web view first move on the next event. A horizontal start
                            // instead falls through and moves the content on this same event.
                            break;
                        }
                    }

                    // Once classified, each move repositions views directly with layout, leaving
                    // the margins alone; the release commits the result through
                    // setBottomBarVisible.
                    if (swipeState == HORIZONTAL_SWIPE) {
                        // A drag back past the start point is clamped to 0, so the content never
                        // moves left of its resting edge.
                        if (deltaX < 0) {
                            deltaX = 0;
                        }
                        contentView.layout(deltaX, 0, deltaX + contentWidth, contentHeight);
                    }
                    else if (swipeState == VERTICAL_SWIPE) {
                        // With the bar shown, deltaY is clamped to the range -barHeight to 0 and
                        // both views slide up together. For example, with a 120 px bar, deltaY -50
                        // puts the bar's top at -50 and the web view's top at 70.
                        if (isOffsetShown) {
                            if (deltaY < (-bottomBarHeight)) {
                                deltaY = -bottomBarHeight;
                            }
                            else if (deltaY > 0) {
                                deltaY = 0;
                            }
                            bottomBar.layout(0, deltaY, bottomBar.getWidth(),
                                    deltaY + bottomBar.getHeight());
                            deltaY += bottomBar.getHeight();
                            webView.layout(0, deltaY, webView.getWidth(),
                                    deltaY + webView.getHeight());
                        }
                        else {
                            // With the bar hidden, deltaY is clamped to the range 0 to barHeight,
                            // and the bar is drawn one bar height above that point. For example,
                            // deltaY 50 with a 120 px bar puts the bar's top at -70 and the web
                            // view's top at 50.
                            if (deltaY > bottomBarHeight) {
                                deltaY = bottomBarHeight;
                            }
                            else if (deltaY < 0) {
                                deltaY = 0;
                            }
                            bottomBar.layout(0, deltaY - bottomBarHeight, bottomBar.getWidth(),
                                    deltaY - bottomBarHeight + bottomBar.getHeight());
                            webView.layout(0, deltaY, webView.getWidth(),
                                    deltaY + webView.getHeight());
                        }
                    }

                    // If sliding, report that we have consumed the event.
                    if (swipeState != NO_SWIPE) {
                        flag = true;
                    }
                    break;
            }
        }
        catch (Exception e) {

        }

        return flag;
    }
}
