/*
 * Extends the platform WebView with a pinned embedded title bar, text-selection helpers,
 * zoom-control tweaks, timer bookkeeping and handling of plugin surface views, and reaches many
 * internal WebView members by reflection. When a reflected member is absent, each lookup either
 * falls back to another member or returns a neutral result such as false or null, so callers must
 * treat those results as best effort. The title bar set by setEmbeddedTitleBar is shared state:
 * drawChild pins it horizontally, onMeasure caches its size, and the vertical scroll extent and
 * offset subtract its visible part. Touch events pass first through onTouch, which the view
 * registers as its own listener. Key, size, attach and detach events clear the selection flag
 * whenever no selection is in progress.
 */
package com.evvotia.android.weblib.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.ZoomButtonsController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.OnScrollChangedCallback;

public class WebViewEx extends WebView implements View.OnTouchListener{
    public static final int SCROLL_IDLE = 1100;
    public static final int SCROLL_RUN = 1101;
    public static final int SCROLL_UP = 1102;
    public static final int SCROLL_DOWN = 1103;

    Rect selectRect;

    /**
     * Upper bound, in event-time milliseconds, between down and up for onTouch to treat a gesture
     * as a tap; e.g. a down at 1000 and an up at 1180 is 180 ms and qualifies.
     */
    private static final long MAX_TOUCH_DURATION = 200; /* ms */
    
    /**
     * Platform touch slop in pixels, read in init; onTouch counts a gesture as a tap only when
     * both the horizontal and the vertical movement stay within it.
     */
    public int touchMinDistance;

    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    private GestureDetector selectTextGestureDetector;

    private PopupWindow popupMenu;

    private PopupWindow popupSelectText;

    private Field shiftIsPressed;

    private Field touchSelection;

    private Field extendSelection;

    private Field selectingText;
    private int textLeftX;
    private int textLeftY;
    private int textRightX;
    private int textRightY;

    private int errorCode;

    protected boolean mIsSelectingText;

    private boolean isTextSelect;

    private boolean useLongClickSelection;

    private boolean useGesture;

    private String savedBrowserPageUrl;

    /**
     * Set by resetFirstBrowserPage and cleared by notifyAddedBrowserPage; while it is set,
     * canGoBack reports false whatever the history holds.
     */
    private boolean isFirstBrowserPage;
    
    private boolean isLoginPage;
    private boolean isMailField;
    private boolean isIFrame;

    /**
     * Mirrors the last pauseTimers or resumeTimers call made through this view, which lets the
     * boolean overloads skip redundant calls.
     */
    private boolean isPausedTimer;
    
    private boolean eatenFirstFlashDraw;

    /**
     * When false, setDisplayZoomControls hides the zoom buttons at once, and before Honeycomb
     * onTouchEvent hides them again after every touch.
     */
    private boolean displayZoomControls;
    
    /**
     * Only when this is set does onTouch track taps and block input; otherwise the listener
     * returns false and touches pass through unchanged.
     */
    private boolean isZUMMainWebview;

    private boolean touchInTitleBar;

    View whiteView;
    
    public OnScrollChangedCallback mOnScrollChangedCallback;
    
    private static float MINIMUM_SCALE_INCREMENT = 0.01f;
    private ScaleGestureDetector mScaleGesture;
    
    /**
     * Every constructor ends with init, so the touch listener and slop are in place whichever
     * constructor inflation or code uses.
     */
    public WebViewEx(Context context) {
        super(context);
        init();
    }
    
    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** 래플 플래쉬 개선 패치 */
    private HashMap<View, Integer> flashViews = new HashMap<View, Integer>();
    List<SurfaceView> flashViewers = new ArrayList<SurfaceView>();

    /** 현재 히스토리에 최초 URL인지 여부. */
    public void resetFirstBrowserPage() {
        isFirstBrowserPage = true;
    }
    
    /** 히스토리에 URL을 입력한경우. */ 
    public void notifyAddedBrowserPage() {
        isFirstBrowserPage = false;
    }
    
    /** 최초 URL인지 여부. */
    private boolean isFirstBrowserPage() {
        return isFirstBrowserPage;
    }
    
    @Override
    public boolean canGoBack() {
        // Returns true only when three things hold: the first-page flag is clear, the current
        // history index is at least 2, and the base class agrees; e.g. index 1 yields false
        // without asking the base class, and so does a null history copy.
        boolean bRet = false;
        WebBackForwardList backForwardList = copyBackForwardList();
        if (backForwardList != null) {
            if(!isFirstBrowserPage() && backForwardList.getCurrentIndex() >= 2) { // about:blank가 있기 때문에 2개 이상 있어야함..
                bRet = super.canGoBack();
            }
        }
        return bRet;
    }

    /**
     * Only the false case acts immediately, hiding the zoom buttons through showZoomControls;
     * passing true just records the flag and shows nothing.
     */
    public void setDisplayZoomControls(boolean z) {
        displayZoomControls = z;
        if(!displayZoomControls){
            showZoomControls(z);
        }
    }
    
    /* WebView Scroll listener */
    public OnScrollChangedCallback getOnScrollChangedCallback() {
    	return mOnScrollChangedCallback;
    }
    
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
    	mOnScrollChangedCallback = callback;
    }

    /**
     * Registers this view as its own touch listener so onTouch sees each event before
     * onTouchEvent, reads the touch slop for tap detection, and starts with input enabled.
     */
    private void init() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            useLongClickSelection = false;
        }
        
        setOnTouchListener(this);

        touchMinDistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setWebViewExClickable(true);
    }

    public boolean isUseGesture() {
        return useGesture;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        super.setWebChromeClient(webChromeClient);
        // Kept after the base call so getWebViewClient can hand back the same client.
        this.webChromeClient = webChromeClient;
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
        this.webViewClient = webViewClient;
    }

    @Override
    public WebViewClient getWebViewClient() {
        // Returns the client stored by setWebViewClient, which is null until a client is set
        // through this class.
        return this.webViewClient;
    }

    /**
     * Resumes only when this view last recorded a pause, unless forced; e.g. two unforced calls in
     * a row resume once, because the first call clears isPausedTimer.
     */
    public void resumeTimers(boolean force) {
        if (isPausedTimer || force) {
            resumeTimers();
        }
    }

    /**
     * Counterpart of resumeTimers(boolean): pauses only when no pause is recorded yet, or when
     * forced.
     */
    public void pauseTimers(boolean force) {
        if (!isPausedTimer || force) {
            pauseTimers();
        }
    }
    
    /**
     * The flag is updated after the base call, so it reflects every call made through this view,
     * including calls from the boolean overloads.
     */
    @Override
    public void resumeTimers() {
        super.resumeTimers();
        isPausedTimer = false;
    }

    @Override
    public void pauseTimers() {
        super.pauseTimers();
        isPausedTimer = true;
    }

    public boolean isPausedTimer() {
        return isPausedTimer;
    }
    
    public void setIsLoginPage(boolean isLoginPage, boolean isMailField, boolean isIFrame) {
        this.isLoginPage = isLoginPage;
        this.isMailField = isMailField;
        this.isIFrame = isIFrame;
    }
    
    /**
     * Unlike the three-argument form, this leaves the mail-field and iframe flags as they were.
     */
    public void setIsLoginPage(boolean isLoginPage) {
        this.isLoginPage = isLoginPage;
    }
    
    public boolean isLoginPage() {
        return isLoginPage;
    }
    
    public boolean isMailField() {
        return isMailField;
    }
    
    public boolean isIFrame() {
        return isIFrame;
    }

    public void setUseGesture(boolean b) {
        useGesture = b;
    }

    /**
     * 자바스크립트를 주입합니다.
     * 
     * @param js 기본적으로 개행없이 첨부하면 훨씬 이쁩니다.
     */
    public void injectJSScript(String js) {
        // Wraps the script in a javascript: URL with the code as a brace block; e.g. "a();b();"
        // becomes javascript:{a();b();}, which loadUrl then evaluates in the current page.
        String jsUrl = String.format("javascript:{%s}", js);
        loadUrl(jsUrl);
    }

    public View getEmbeddedTitleBar() {
        return titleBar;
    }

    public void hideEmbeddedTitleBar() {
        // Only hides the bar and keeps the reference, so getTitleHeight drops to 0 while the
        // scroll computations still take their title-bar branch.
        if ( titleBar != null ) {
            titleBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Title bar currently embedded, or null; drawChild, calcTitleBarHeight and the scroll
     * computations read it, so every path through setEmbeddedTitleBar assigns it.
     */
    private View titleBar;
    /**
     * First tries a public setEmbeddedTitleBar(View) on WebView by reflection and lets the
     * platform host the bar. When that method does not exist, the view is attached as a child at
     * the top-left corner, and a null argument instead removes the current bar if it is a direct
     * child. Returns true on either path, and returns false with the reference cleared after any
     * other reflection failure.
     */
    public boolean setEmbeddedTitleBar(View v) {
        try {
            // Made visible before either path, since hideEmbeddedTitleBar may have left it GONE.
            if ( v != null ) {
                v.setVisibility(View.VISIBLE);
            }
            Class<?> c = WebView.class;
            Method m = c.getMethod("setEmbeddedTitleBar", new Class[] { View.class });
            m.invoke(this, v);
            titleBar = v;
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            if ( v != null ) {
		        // A different previous bar is removed when it is a child of this view; when it
		        // belongs to another parent, only the reference is dropped and that parent keeps
		        // it.
		        if ( titleBar != null && v != titleBar ) {
		            ViewGroup vg = (ViewGroup)titleBar.getParent();
		            if ( vg == this ) {
		                removeView(titleBar);
		            } else if (vg != null){
		                // 외부 부모가 있으면 연결 끊음 
		                titleBar = null;
		            }
		        }

		        // Real open control title bar.
		        ViewGroup vg = (ViewGroup)v.getParent();
		        if ( vg == this ) {
		            // 이미 붙임.
		            return true;
                } else if ( vg != null && vg != this ) {
		            // 외부 부모가 있으면 부모 끊어줌.
		            vg.removeView(v);
		        }
		        // Full width and content height, placed at 0,0 in absolute layout coordinates;
		        // drawChild later shifts it horizontally.
		        addView(v, new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0,0));
		        v.setEnabled(true);
		        
		        // Moved to the end of the child order so it draws above the page's other children,
		        // such as plugin surfaces.
		        bringChildToFront(v);

                titleBar = v;
            } else {
                if ( titleBar != null ) {
                    if ( titleBar.getParent() == this ) {
                        removeView(titleBar);
                    }	
                }
            }

	    	// Both the attach branch and the removal branch end here, so a null argument leaves no
	    	// bar recorded.
	    	titleBar = v;
            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        
        // Reached on security, argument, access or invocation failures, which leave no bar
        // recorded.
        titleBar = null;
        return false;
    }

    public void clearSlideTitlebar() {
    }
    
    /**
     * Above API 15, each time the title bar is drawn its left edge is moved to the current
     * horizontal scroll, so it stays fixed while content scrolls sideways; e.g. with scrollX 300
     * and left 0 it shifts by 300. Other children draw unchanged.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime)
    {
        // Draw unto the canvas!
        
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && 
             titleBar != null && child == titleBar ) {
                // Offset horizontal
                titleBar.offsetLeftAndRight(getScrollX() - titleBar.getLeft());
        }
        
        return super.drawChild(canvas, child, drawingTime);
    }
    
    /**
     * Down position and event time, kept by onTouch between the ACTION_DOWN and ACTION_UP of the
     * same gesture.
     */
    private int downX;
    private int downY;
    private long downTime;
    /**
     * While false, onTouch consumes every event for the main view; init sets it true, and it is
     * set true again 500 ms after a detected tap.
     */
    private boolean webViewExClickable;

    public void setWebViewExClickable(boolean v) {
        webViewExClickable = v;
    }
    
    public void setZUMMainWebview(boolean main) {
        isZUMMainWebview = main;
    }
    
    /** 메인 WebView에만 터치 대기 처리. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 메인 webView가 아니면 패스
        if (!isZUMMainWebview) {
            return false;
        }
        
        // 비활성화 되면 막음.
        if (!webViewExClickable) {
            return true;
        }
        
        // Only down and up are handled; other actions fall through to the final return false, so
        // the WebView processes them normally.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int)event.getX();
                downY = (int)event.getY();
                downTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int)event.getX();
                int upY = (int)event.getY();

                // Deltas from the matching down; a positive diffY means the finger moved downward.
                final int diffX = upX - downX;
                final int diffY = upY - downY;

                // Handler on the looper of the calling thread, which for touch dispatch is the UI
                // thread.
                final Handler handler = new Handler();

                // Event Queueing Delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posted on every up, tap or not: after 100 ms a scroll event is
                        // dispatched at x 0 with y equal to the negated vertical delta times 6;
                        // e.g. diffY 20 gives y -120.
                        dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_SCROLL, 0, -diffY * 6, 0));
                    }
                }, 100);

                long upTime = event.getEventTime();
                // 클릭 판정
                if ((upTime - downTime) <= MAX_TOUCH_DURATION) {
                    // A tap is a release within MAX_TOUCH_DURATION whose movement stays within the
                    // slop on both axes; e.g. 150 ms with a 3 px drift and a slop of 8 qualifies,
                    // and input is then blocked for 500 ms through the clickable check above.
                    if (Math.abs(diffX) <= touchMinDistance && Math.abs(diffY) <= touchMinDistance) {
                        setWebViewExClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                setWebViewExClickable(true);
                            }
                        }, 500);
                    }
                }
        }
        
        // Returns false even after a tap, so the event itself still reaches onTouchEvent.
        return false;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
        try {
            // Every scroll change is reported with the new left and top offsets.
            // Exceptions thrown by the callback are swallowed.
            if(mOnScrollChangedCallback != null){
                mOnScrollChangedCallback.onHorizontalScroll(l);
                mOnScrollChangedCallback.onVerticalScroll(t);
            }
        } catch (Exception e) {
        }
    }
    
    /* ===========================================================
     * 은닉화 함수를 처리해야 할때 reflection 다루는 함수
     * ===========================================================
     */
    public void callHiddenWebViewMethod(String name) {
        try {
            // getMethod finds only public no-argument methods, including inherited ones; a missing
            // method or one that throws is ignored without any report.
            Method method = WebView.class.getMethod(name);
            method.invoke(this);
        } catch (NoSuchMethodException nsme) {
        } catch (IllegalAccessException ee) {
        } catch (InvocationTargetException ite) {
        }
    }

    /* ===========================================================
     * 은닉화 함수를 처리해야 할때 reflection 다루는 함수
     * ===========================================================
     */
    public String getSelectText() {
        String bRet = null;

        try {
            // getDeclaredMethod sees private members declared on WebView itself, and setAccessible
            // opens them; any failure leaves the result null.
            Method ev = WebView.class.getDeclaredMethod("nativeGetSelection", new Class[0]);
            ev.setAccessible(true);
            bRet = (String) ev.invoke(this);
        } catch (Exception e) {
        }

        return bRet;
    }
    
    public void cancelSelectText() {
        Object target = this;
        
        try {
            // The public selectionDone route is tried first and returns on success; only a failure
            // falls through to finishing the action mode by hand.
            Method m = WebView.class.getMethod("selectionDone");
            m.setAccessible(true);
            m.invoke(this);
            
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            Field f = null;
            
            // From Jelly Bean on, the code reads the selection callback from the object held in
            // mProvider; earlier versions read it from a field of WebView itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                f = WebView.class.getDeclaredField("mProvider");
                f.setAccessible(true);
                
                target = f.get(target);
                f = target.getClass().getDeclaredField("mSelectCallback");
            }
            else {
                f = WebView.class.getDeclaredField("mSelectCallback");
            }
            
            f.setAccessible(true);
            
            target = f.get(target);
            // The callback's mActionMode is finished directly; a null or missing member at any
            // step throws, is logged, and leaves the selection as it was.
            f = target.getClass().getDeclaredField("mActionMode");
            f.setAccessible(true);
            
            target = f.get(target);
            Method m = target.getClass().getMethod("finish");
            m.setAccessible(true);
            m.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the same nativeGetSelection result as getSelectText, or null when it cannot be read.
     */
    public String getSelectBound() {
        String bRet = null;

        try {
            Method ev = WebView.class.getDeclaredMethod("nativeGetSelection", new Class[0]);
            ev.setAccessible(true);
            bRet = (String) ev.invoke(this);
        } catch (Exception e) {
        }

        return bRet;
    }

    public boolean hasCursorNode() {
        boolean bRet = false;

        try {
            Method ev = WebView.class.getDeclaredMethod("nativeHasCursorNode", new Class[0]);
            ev.setAccessible(true);
            // A null return from the invocation fails on unboxing and is caught, so the method
            // then reports false.
            bRet = (Boolean) ev.invoke(this);
        } catch (Exception e) {
        }

        return bRet;
    }

    public void setEnableForceZoom() {
        /*
         *  최소, 최대비율이 같거나 최대비율이 0이면
         *  최대비율을 기본 최대비율로 넉넉하게 하여준다.
         */
        try {
            // Tries the zoom fields on WebView first; any failure switches to the zoom manager,
            // reached through mProvider from Jelly Bean on, where the same check reads the scales
            // through getter methods and writes mMaxZoomScale directly. Failures on that second
            // path are ignored.
            Field f = WebView.class.getDeclaredField("mMinZoomScale");
            f.setAccessible(true);
            float mMinZoomScale = f.getFloat(this);
            f = WebView.class.getDeclaredField("mMaxZoomScale");
            f.setAccessible(true);
            float mMaxZoomScale = f.getFloat(this);
            // E.g. min 1.0 with max 1.0 passes the check and max becomes the default; min 0.5 with
            // max 3.0 is left alone.
            if (mMinZoomScale == mMaxZoomScale || mMaxZoomScale == 0f) {
                // getFloat with this reads the default whether the field is static or an instance
                // field.
                f = WebView.class.getDeclaredField("DEFAULT_MAX_ZOOM_SCALE");
                f.setAccessible(true);
                float DEFAULT_MAX_ZOOM_SCALE = f.getFloat(this);
                f = WebView.class.getDeclaredField("mMaxZoomScale");
                f.setAccessible(true);
                f.setFloat(this, DEFAULT_MAX_ZOOM_SCALE);
            }
        } catch (Exception e) {
            try {
                Object target = this;
                Field f;
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    f = WebView.class.getDeclaredField("mProvider");
                    f.setAccessible(true);
                    
                    target = f.get(target);
                    f = target.getClass().getDeclaredField("mZoomManager");
                } else {
                    f = WebView.class.getDeclaredField("mZoomManager");
                }
                
                f.setAccessible(true);
                Object zoomManager = f.get(target);
                Class<?> zm = zoomManager.getClass();

                Method m = zm.getDeclaredMethod("getMinZoomScale");
                m.setAccessible(true);
                float mMinZoomScale = (Float) m.invoke(zoomManager);

                m = zm.getDeclaredMethod("getMaxZoomScale");
                m.setAccessible(true);
                float mMaxZoomScale = (Float) m.invoke(zoomManager);

                if (mMinZoomScale == mMaxZoomScale || mMaxZoomScale == 0f) {
                    m = zm.getDeclaredMethod("getDefaultMaxZoomScale");
                    m.setAccessible(true);
                    float DEFAULT_MAX_ZOOM_SCALE = (Float) (m.invoke(zoomManager));

                    Field mMaxZoomField = zm.getDeclaredField("mMaxZoomScale");
                    mMaxZoomField.setAccessible(true);
                    mMaxZoomField.setFloat(zoomManager, DEFAULT_MAX_ZOOM_SCALE);
                }
            } catch (Exception someexception) {
            }
        }
    }

    /* ===========================================================
     * 은닉화 함수를 처리해야 할때 reflection 다루는 함수
     * ===========================================================
     */
    public boolean cursorIsAnchor() {
        // Same pattern as hasCursorNode: false when the native method is missing, fails, or
        // returns null.
        boolean bRet = false;

        try {
            Method ev = WebView.class.getDeclaredMethod("nativeCursorIsAnchor", new Class[0]);
            ev.setAccessible(true);
            bRet = (Boolean) ev.invoke(this);
        } catch (Exception e) {
        }

        return bRet;
    }

    /* ===========================================================
     * 은닉화 함수를 처리해야 할때 reflection 다루는 함수
     * ===========================================================
     */
    public Rect focusNodeBounds() {
        // Null when the native bounds method cannot be reached or fails.
        Rect bRet = null;
        try {
            Method ev = WebView.class.getDeclaredMethod("nativeGetCursorRingBounds", new Class[0]);
            ev.setAccessible(true);
            bRet = (Rect) ev.invoke(this);
        } catch (Exception e) {
        }

        return bRet;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean bRet = false;

        // Base handling runs first, so the reflected selection flags already reflect the key; the
        // local flag is cleared only when none of them is set.
        bRet = super.onKeyUp(keyCode, event);

        if (!isSelecting()) {
            endSelectText();
        }

        return bRet;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // The two logs show isSelecting before and after the base class handles the key.
        Log.d("View", "onKeyDown(b) : " + isSelecting());

        bRet = super.onKeyDown(keyCode, event);

        Log.d("View", "onKeyDown(f) : " + isSelecting());

        if (!isSelecting()) {
            endSelectText();
        }

        return bRet;
    }

    private void setActive(boolean b) {
        Log.d("View", "onWindowVisibilityChanged(b) : " + isSelecting());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Logs isSelecting around the base call and changes no state.
        Log.d("View", "onWindowVisibilityChanged(b) : " + isSelecting());
        super.onWindowVisibilityChanged(visibility);
        Log.d("View", "onWindowVisibilityChanged(f) : " + isSelecting());
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bRet = false;

        // A disabled view consumes every touch and skips the base class entirely, so no scrolling
        // or clicks reach the page.
        if (!isEnabled()) {
            return true;
        }

        bRet = super.onTouchEvent(event);

        // Before Honeycomb, the zoom buttons are hidden again after every touch while
        // displayZoomControls is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (!displayZoomControls) {
                showZoomControls(false);
            }
        }

        return bRet;
    }

    /**
     * 줌 컨트롤러를 활성/비활성 한다.
     */
    public void showZoomControls(boolean b) {
        Method m = null;

        try {
            // Looks up a public getZoomButtonsController on the runtime class; when that method is
            // absent or returns null, the exception is logged and nothing changes.
            m = this.getClass().getMethod("getZoomButtonsController");
            ZoomButtonsController zc = (ZoomButtonsController) m.invoke(this);
            zc.setVisible(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the embedded zoom control held by the zoom manager, walking through mProvider from
     * Jelly Bean on and through WebView directly before that; any missing step is logged.
     */
    public static void hideZoomControls(WebView webView) {
        Object target = webView;

        try {
            Field f;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                f = WebView.class.getDeclaredField("mProvider");
                f.setAccessible(true);

                target = f.get(webView);
                f = target.getClass().getDeclaredField("mZoomManager");
            } else {
                f = WebView.class.getDeclaredField("mZoomManager");
            }

            f.setAccessible(true);

            target = f.get(target);
            f = target.getClass().getDeclaredField("mEmbeddedZoomControl");
            f.setAccessible(true);

            f.get(target);
            f.set(target, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before the base class detaches, unless a selection is active.
        Log.d("View", "onDetachedFromWindow(b) : " + isSelecting());
        if (!isSelecting()) {
            endSelectText();
        }
        
        super.onDetachedFromWindow();

        Log.d("View", "onDetachedFromWindow(f) : " + isSelecting());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Recomputes the cached title size after each measure pass, so titleHeight follows the
        // bar.
        calcTitleBarHeight();
    }

    /**
     * Above API 15 only: an unmeasured bar (zero width or height) is measured from its layout
     * params with AT_MOST specs, then its measured size is cached; with no bar both values become
     * 0. On lower levels the cache keeps its previous values.
     */
    public void calcTitleBarHeight() {
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) {
            if ( titleBar != null && ( titleBar.getMeasuredWidth() <= 0 || titleBar.getMeasuredHeight() <= 0 ) ) { 
                measureChild(titleBar, 
                              MeasureSpec.makeMeasureSpec(titleBar.getLayoutParams().width, MeasureSpec.AT_MOST),
                              MeasureSpec.makeMeasureSpec(titleBar.getLayoutParams().height, MeasureSpec.AT_MOST));
            }

            titleHeight = titleBar != null ? titleBar.getMeasuredHeight() : 0;
            titleWidth = titleBar != null ? titleBar.getMeasuredWidth() : 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        if (!isSelecting()) {
            endSelectText();
        }
    }
    
    private int titleHeight;
    private int titleWidth;
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onAttachedToWindow() {

        // Cleared before the base attach, as in the other lifecycle hooks.
        if (!isSelecting()) {
            endSelectText();
        }
        
        super.onAttachedToWindow();
    }

    /**
     * Short-circuit OR of four reflected flags; each reads false when its field is missing, so
     * when all four fields are missing this is false.
     */
    public boolean isSelecting() {

        return isShiftIsPressed() || isTouchSelection() || isExtendSelection() || isSelectingText();
    }

    public boolean isShiftIsPressed() {

        boolean bRet = false;

        try {
            // The Field is cached after the first successful lookup; a failed lookup leaves it
            // null, so the lookup is retried on every call.
            if (shiftIsPressed == null) {
                shiftIsPressed = WebView.class.getDeclaredField("mShiftIsPressed");
                shiftIsPressed.setAccessible(true);
            }

            bRet = shiftIsPressed.getBoolean(this);
        } catch (Exception e) {
        }

        return bRet;
    }

    public boolean isExtendSelection() {

        boolean bRet = false;

        try {
            // Same lazy lookup and false-on-failure rule as isShiftIsPressed.
            if (extendSelection == null) {
                extendSelection = WebView.class.getDeclaredField("mExtendSelection");
                extendSelection.setAccessible(true);
            }

            bRet = extendSelection.getBoolean(this);
        } catch (Exception e) {
        }

        return bRet;
    }

    public boolean isSelectingText() {

        boolean bRet = false;

        try {
            if (selectingText == null) {
                selectingText = WebView.class.getDeclaredField("mSelectingText");
                selectingText.setAccessible(true);
            }

            bRet = selectingText.getBoolean(this);
        } catch (Exception e) {
        }

        return bRet;
    }

    public boolean isTouchSelection() {

        boolean bRet = false;

        try {
            if (touchSelection == null) {
                touchSelection = WebView.class.getDeclaredField("mTouchSelection");
                touchSelection.setAccessible(true);
            }

            bRet = touchSelection.getBoolean(this);
        } catch (Exception e) {
        }

        return bRet;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    /**
     * Runs the base long-click handling directly, bypassing this class's touch listener.
     */
    public void reselect() {
        super.performLongClick();
    }

    /*
     * 레이어가 보이는 중인가.
     */
    public boolean isShowListBox() {
        boolean bRet = false;
        Object target = this;
        Field f = null;
        Class<?> cls = null;

        try {
            cls = WebView.class;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                f = WebView.class.getDeclaredField("mProvider");
                f.setAccessible(true);

                target = f.get(this);
                cls = target.getClass();
            }

            // The mWebSelectDialog name is tried first, with mListBoxDialog as the fallback; the
            // result is true only when the chosen field holds a non-null value, and false on any
            // failure.
            try {
                f = cls.getDeclaredField("mWebSelectDialog");
            } catch (Exception e) {
                f = cls.getDeclaredField("mListBoxDialog");
            }

            f.setAccessible(true);

            if (f.get(target) != null) {
                bRet = true;
            }
            else {
                bRet = false;
            }
        } catch (Exception e) {
        }

        return bRet;
    }

    public void startSelectText() {

        // Does nothing while a selection is already active.
        if (isSelecting()) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Before Honeycomb, a left-shift press is dispatched, paired with the release in
                // selectTextDone; a dispatch failure becomes an AssertionError.
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0).dispatch(this);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        else {
            this.requestFocus();

            // After taking focus, the view gets three synthetic events near its centre; e.g. a
            // 1080x1920 view gets a down at (540,960), a pointer-up at (544,961) and a cancel at
            // (540,960).
            this.dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_DOWN, this.getWidth() / 2 - 0,
                    this.getHeight() / 2 - 0, 0));
            this.dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_POINTER_UP, this.getWidth() / 2 + 4,
                    this.getHeight() / 2 + 1, 0));
            this.dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, this.getWidth() / 2 - 0,
                    this.getHeight() / 2 - 0, 0));

            try {
                Method m = null;
                Object target = this;

                // selectText is invoked on the provider object from Jelly Bean on, and as a public
                // WebView method before that; failures are only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Field f = WebView.class.getDeclaredField("mProvider");
                    f.setAccessible(true);

                    target = f.get(this);
                    m = target.getClass().getDeclaredMethod("selectText");
                    m.setAccessible(true);
                } else {
                    m = WebView.class.getMethod("selectText");
                }
                
                m.invoke(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * selectText 완료 신호로 shift 키 해제 이벤트를 보낸다.
     */
    private void selectTextDone() {
        try {
            new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0).dispatch(this);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clears only this class's flag; the platform selection state read by isSelecting is
     * untouched.
     */
    public void endSelectText() {
        this.mIsSelectingText = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Must be read before super.setVisibility, which changes what getVisibility returns.
        boolean wasVisible = getVisibility() == View.VISIBLE;

        super.setVisibility(visibility);

        // On becoming visible, each Flash surface gets back the visibility recorded when the view
        // was hidden. On hiding a visible view, the map is rebuilt and every Flash surface is
        // forced to GONE; hiding it again keeps the map recorded the first time.
        if (visibility == View.VISIBLE) {
            try {
                for (Map.Entry<View, Integer> entry : flashViews.entrySet()) {
                    try {
                        // Only the three standard visibility values are restored; any other stored
                        // value is skipped, and a failing child does not stop the loop.
                        switch (entry.getValue()) {
                        case View.GONE:
                            entry.getKey().setVisibility(View.GONE);
                            break;
                        case View.INVISIBLE:
                            entry.getKey().setVisibility(View.INVISIBLE);
                            break;
                        case View.VISIBLE:
                            entry.getKey().setVisibility(View.VISIBLE);
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
        else if (wasVisible) {
            try {
                flashViews.clear();
                // Clearing first means the map holds only the surfaces found in this pass, each
                // with the visibility it had before being forced to GONE.
                findFlashSurfaceView(this, View.GONE);
            } catch (Exception e) {
            }
        }
    }

    private int visibleTitleHeight() {
        // Part of the cached title height not yet scrolled away; it goes negative once scrolled
        // past the bar, e.g. 120 - 200 = -80.
        return titleHeight - getScrollY();
    }

    int titleBarOffs = 0;
    private int titleBarOffsDown;
    /**
     * With bar height h and scroll s, returns h while s is at most h and 2h - s beyond that,
     * floored at 0; e.g. h 100 gives 100 at s 80, 50 at s 150 and 0 at s 250. Without a bar it
     * returns 0.
     */
    private int getTitleBarOffset() {
		int offs = 0;

        if ( titleBar != null ) {
            // Reduce offset.
        	offs = titleBar.getHeight();

			if ( offs < getScrollY() ) {
				offs = getScrollY() - offs;
				offs = titleBar.getHeight() - offs;
			}

			offs = offs < 0 ? 0 : offs;
        }
		return offs;
	}

    public void onSetEmbeddedTitleBar(View paramView) {
    }
    
    /**
     * Only this two-argument overload checks the child; a plugin surface of the named class is
     * taken off the on-top layer before being added, so it is not placed above the window.
     */
    @Override
    public void addView(View child, int index) {
        /**
         * 래플 플래쉬 처리 추가,.
         */
        if (child.getClass().getName().equals("com.adobe.flashplayer.FlashPaintSurface")) {
            ((SurfaceView) child).setZOrderOnTop(false);
        }
        super.addView(child, index);
    }

    /**
     * 플래시 SurfaceView를 찾아 현재 가시성을 저장하고, visibility가 0 이상이면 그 값으로 바꾼다.
     */
    private void findFlashSurfaceView(ViewGroup vg, int visibility) {
        // Depth-first over all descendants; each matching view's visibility is stored before any
        // change, and a negative visibility argument only records. Recursion also enters matching
        // views that are themselves ViewGroups.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View childView = vg.getChildAt(i);

            if (childView.getClass().getName().equals("com.adobe.flashplayer.FlashPaintSurface")) {
                flashViews.put(childView, childView.getVisibility());

                if (visibility >= 0) {
                    childView.setVisibility(visibility);
                }
            }

            if (childView instanceof ViewGroup) {
                findFlashSurfaceView((ViewGroup) childView, visibility);
            }
        }
    }

    /**
     * Counts deletions recursively. Subdirectories are scanned first, then any entry, file or
     * directory, whose last-modified time is older than the cutoff is deleted; a directory that
     * still holds newer files stays, since delete fails on a non-empty directory. ndays times
     * DAY_IN_MILLIS is computed in long, so a large ndays does not overflow; e.g. 7 days puts the
     * cutoff 604,800,000 ms back.
     */
    static int clearCacheFolder(final File dir, final int ndays) {
        int deletedFiles = 0;
        
        if (dir != null && dir.isDirectory()) {
            // Any exception, such as listFiles returning null, ends the scan of this directory and
            // returns the count reached so far.
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, ndays);
                    }
                    
                    if (child.lastModified() < new Date().getTime() - ndays * DateUtils.DAY_IN_MILLIS) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return deletedFiles;
    }

    public int getTitleHeight() {
        // Zero unless the bar exists and is VISIBLE; uses the laid-out height, not the cached
        // titleHeight.
        return null != titleBar && titleBar.getVisibility() == View.VISIBLE ? titleBar.getHeight() : 0;
    }

    private int getViewHeightWithTitle() {
        int height = getHeight();
        // A horizontal scrollbar that does not overlay content takes its height off the usable
        // height.
        if (isHorizontalScrollBarEnabled() && !overlayHorizontalScrollbar()) {
            height -= getHorizontalScrollbarHeight();
        }
        return height;
    }
    
    protected int getVisibleTitleHeightCompat() {
        // need to restrict mScrollY due to over scroll
        try {
            // Without an own bar, the WebView's declared getVisibleTitleHeight is asked first;
            // with a bar, or on any failure, the visible part is computed from the scroll, with
            // negative overscroll treated as 0. E.g. with a 100 px bar, scroll 30 gives 70, scroll
            // -20 gives 100 and scroll 150 gives 0.
            if ( titleBar == null ) {
                Class<?> c = WebView.class;
                Method m = c.getDeclaredMethod("getVisibleTitleHeight", new Class[] { });
                
                return (Integer)m.invoke(this);
            }
        } catch (Exception e) {
        }
    
        return Math.max(getTitleHeight() - Math.max(0, getScrollY()), 0);
    }

    @Override
    protected int computeVerticalScrollExtent() {
        // With a bar, the extent is the usable height minus the still-visible part of the bar;
        // e.g. height 1000, no horizontal scrollbar, a 100 px title and scroll 30 give 930.
        return null != titleBar ? getViewHeightWithTitle() - getVisibleTitleHeightCompat() : super.computeVerticalScrollExtent();
    }

    /**
     * With a bar, the offset counts from the bar's bottom and never drops below 0; e.g. scroll 250
     * with a 100 px bar gives 150, and scroll 60 gives 0.
     */
    @Override
    protected int computeVerticalScrollOffset() {
        // restrict mScrollY due to over scroll
        return null != titleBar ? Math.max(getScrollY() - getTitleHeight(), 0) : super.computeVerticalScrollOffset();
    }
}
