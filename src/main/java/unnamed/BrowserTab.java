/*
 * Wraps one WebViewEx as a browser tab. The tab's own WebViewClient, WebChromeClient and
 * DownloadListener adapters are attached to the view and forward its events to a BrowserCallbacks
 * listener, reading the tab's active and listener fields on each event. Tabs link into a tree
 * through parent and children. saveState writes the WebView's state and the tab's fields into
 * savedState; passing that Bundle to the three-argument constructor restores history in setWebView
 * and reuses the id, and restoreState then applies the scroll. captureThumbnail, which
 * TabMessageHandler runs on message 123, draws the visible page into a scaled bitmap stored by
 * ThumbnailStore, and destroy deletes that file.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvotia.android.weblib.base.WebViewEx;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This class provides default tab implementation.
 */
public final class BrowserTab {

    /**
     * Static, so one flag is shared by every tab; it is read and written only through
     * isNewTabRequested and setNewTabRequested.
     */
    private static boolean newTabRequested = false;

    protected Context context;
    protected BrowserTab parent;
    protected Vector<BrowserTab> children;
    /**
     * TabChromeClient, TabWebViewClient and TabDownloadListener check this before forwarding most
     * WebView events to listener; activate and markActive set it, and deactivate clears it.
     */
    protected boolean active;
    /**
     * Set true in TabWebViewClient.onPageStarted and false in onPageCompleted, so it spans from
     * the start of a page to its completion rather than to onPageFinished.
     */
    protected boolean loading;
    /**
     * Once finish sets it, TabWebViewClient forwards load errors to the listener even for an
     * inactive tab; nothing here clears it.
     */
    protected boolean finished;
    protected boolean popup;
    /**
     * One Bundle serves both directions: setWebView replays it into each attached view, and
     * saveState overwrites it in place and returns it.
     */
    protected Bundle savedState;
    /**
     * File name in ThumbnailStore; captureThumbnail sets it to the capture time in milliseconds,
     * and null means no stored file.
     */
    protected String thumbnail;
    protected WebViewEx webView;
    protected BrowserCallbacks listener;
    protected BaseWebViewClient webViewClient;
    protected WebChromeClient chromeClient;
    DownloadListener downloadListener;
    protected int thumbnailWidth;
    protected int thumbnailHeight;
    protected Handler handler;
    protected boolean desktopUserAgent;
    protected long id = -1;
    /**
     * Starts at 1515, one of the four values setTabState accepts; because the field is public,
     * direct writes skip that check.
     */
    public int tabState = 1515;

    static private Paint clearPaint = new Paint();
    static {
    	clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    	clearPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * The three adapters must exist before setWebView, which installs them on the view; a null
     * webView is allowed and leaves the tab without a view until setWebView is called again.
     */
    public BrowserTab(BrowserCallbacks listener, WebViewEx webView) {
        this.webViewClient = new TabWebViewClient(this);
        this.chromeClient = new TabChromeClient(this);
        this.downloadListener = new TabDownloadListener(this);
        this.children = new Vector<BrowserTab>();
        
        this.setWebView(webView);
        this.listener = listener;
        this.handler = new TabMessageHandler(this);
    }
    
    public BrowserTab(BrowserCallbacks listener, WebViewEx webView, Bundle savedState) {
        this.webViewClient = new TabWebViewClient(this);
        this.chromeClient = new TabChromeClient(this);
        this.downloadListener = new TabDownloadListener(this);
        // Assigned before setWebView so the view's back/forward history is restored from it when
        // the view is attached.
        this.savedState = savedState;
        this.children = new Vector<BrowserTab>();
        
        this.setWebView(webView);
        this.listener = listener;
        this.handler = new TabMessageHandler(this);
        
        // A saved id is kept; without one a fresh id is assigned. The no-Bundle constructor
        // leaves id at -1.
        if (savedState != null) {
            this.id = savedState.getLong("ID", -1);
        }
        if (this.id == -1) {
            this.id = OpenTabList.nextId();
        }
    }
    
    public static boolean isNewTabRequested() {
        return newTabRequested;
    }
    
    public static void setNewTabRequested(boolean requested) {
        newTabRequested = requested;
    }
    
    public final void finish() {
        this.finished = true;
    }
    
    public final boolean isFinished() {
        return this.finished;
    }
    
    public final void setTabState(int tabState) {
        // Only the known tab states 1515..1518 are accepted.
        if (tabState == 1515
            || tabState == 1516
            || tabState == 1517
            || tabState == 1518) {
            this.tabState = tabState;
        }
    }

    /**
     * Sets the tab's context.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Clearing the chrome client and swapping in a plain WebViewClient stops this view's events
     * from reaching the tab. freeMemory and clearView run only below API 19 and 18 respectively,
     * and setWebView(null) then drops the reference without restoring anything.
     */
    public final void destroyWebView() {
        if (this.webView != null) {
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(new WebViewClient());
            if (Build.VERSION.SDK_INT < 19) {
                this.webView.freeMemory();
            }
            if (Build.VERSION.SDK_INT < 18) {
                this.webView.clearView();
            }
            this.setWebView(null);
        }
    }

    /**
     * Each attach replays savedState, when present, into the new view and then installs this tab's
     * view client, chrome client and download listener; passing null only clears the field.
     */
    public final void setWebView(WebViewEx webView) {
        this.webView = webView;
        if (webView != null) {
            if (this.savedState != null) {
                webView.restoreState(this.savedState);
            }
            webView.setWebViewClient(this.webViewClient);
            webView.setWebChromeClient(this.chromeClient);
            webView.setDownloadListener(this.downloadListener);
        }
    }

    public final void setListener(BrowserCallbacks listener) {
        this.listener = listener;
    }

    public final long getId() {
        return this.id;
    }
    
    public final WebViewEx getWebView() {
        return this.webView;
    }

    public static boolean isIncognito() {
        return false;
    }

    public final boolean isLoading() {
        return this.loading;
    }

    public final boolean isPopup() {
        return this.popup;
    }

    public final void setPopup(boolean popup) {
        this.popup = popup;
    }

    public final void markActive() {
        this.active = true;
    }

    /**
     * The parent link is always rewritten, while the contains check keeps a tab from appearing
     * twice in children; the tab stays in any earlier parent's children list.
     */
    public final void addChildTab(BrowserTab tab) {
        tab.parent = this;
        if (!this.children.contains(tab)) {
            this.children.add(tab);
        }
    }

    public final void removeFromParent() {
        if (this.parent != null) {
            this.parent.children.remove(this);
        }
        this.parent = null;
    }

    public final BrowserTab getParentTab() {
        return this.parent;
    }

    /**
     * Children lose their parent link but remain in this tab's children list, and this tab leaves
     * its parent's list while keeping its own parent field. Thumbnail delete failures are
     * swallowed so destroy completes, and thumbnail is cleared only when the delete returns
     * normally.
     */
    final void destroy() {
        if (this.children != null) {
            for (BrowserTab tab : this.children) {
                tab.parent = null;
            }
        }

        if (this.parent != null) {
            this.parent.children.remove(this);
        }

        if (this.thumbnail != null) {
            try {
                ThumbnailStore.deleteFile(this.context, this.thumbnail);
                this.thumbnail = null;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * With no view this returns null and leaves savedState alone. Otherwise the WebView's state
     * and the tab's fields go into the same savedState Bundle, so the caller receives the tab's
     * live Bundle and later saves change it. Private browsing is stored only from API 11, which is
     * why NewApi is suppressed.
     */
    @SuppressLint("NewApi")
    public final Bundle saveState() {
        Bundle bundle = null;
        
        if (this.webView != null) {
            if (this.savedState == null) {
                this.savedState = new Bundle();
            }
            
            this.webView.saveState(this.savedState);
            bundle = this.savedState;
            bundle.putLong("ID", this.id);
            bundle.putString("currentUrl", this.webView.getUrl());
            bundle.putString("thumbnail", this.thumbnail);
            bundle.putInt("currentScrollPositionX", this.webView.getScrollX());
            bundle.putInt("currentScrollPositionY", this.webView.getScrollY());
            bundle.putString("currentTitle", this.webView.getTitle());
            bundle.putInt("tabState", this.tabState);
            
            if (Build.VERSION.SDK_INT >= 11) {
                bundle.putBoolean("privateBrowsingEnabled", this.webView.isPrivateBrowsingEnabled());
            }
            
            bundle.putBoolean("useragent", this.desktopUserAgent);
        }
        return bundle;
    }

    /**
     * Applies only the saved scroll offsets, defaulting to 0 when a key is missing; history
     * already came back through setWebView. Both savedState and webView must be non-null.
     */
    public final void restoreState() {
        final Bundle bundle = this.savedState;
        final int scrollX = bundle.getInt("currentScrollPositionX", 0);
        final int scrollY = bundle.getInt("currentScrollPositionY", 0);
        
        this.webView.setScrollX(scrollX);
        this.webView.setScrollY(scrollY);        
    }

    /**
     * Thumbnails are 37.5% of the given size, truncated toward zero: 1080 x 1920 gives 405 x 720.
     */
    public final void setThumbnailSize(int width, int height) {
        synchronized (this) {
            this.thumbnailWidth = (int)((float)width * 0.375f);
            this.thumbnailHeight = (int)((float)height * 0.375f);            
        }
    }

    /**
     * Needs a non-zero thumbnail size, because Bitmap.createBitmap rejects zero dimensions, and
     * stores nothing while the page has no content height. The translate and the pivoted scale map
     * the content point (scrollX, scrollY + titleHeight) to the bitmap's top-left corner and
     * shrink by thumbnail over view size, e.g. 405 / 1080 = 0.375. The old file is deleted before
     * the new timestamp name is written, so a tab keeps one thumbnail file.
     */
    public final void captureThumbnail() {
        WebViewEx webView = this.webView;
        if (webView != null) {
            Bitmap bitmap = Bitmap.createBitmap(this.thumbnailWidth, this.thumbnailHeight, Bitmap.Config.RGB_565);
            int contentHeight = webView.getContentHeight();
            if (contentHeight > 0) {
                Canvas canvas = new Canvas(bitmap);
                int titleHeight = webView.getTitleHeight();
                float ratio = (float)this.thumbnailWidth / (float)webView.getWidth();
                int scrollX = webView.getScrollX();
                int scrollY = webView.getScrollY() + titleHeight;
                canvas.save();
                canvas.translate(-scrollX, -scrollY);
                canvas.scale(ratio, ((float)this.thumbnailHeight / (float)webView.getHeight()), scrollX, scrollY);
                webView.draw(canvas);
                ThumbnailStore.deleteFile(this.context, this.thumbnail);
                this.thumbnail = String.valueOf(Calendar.getInstance().getTimeInMillis());
                ThumbnailStore.writeBitmap(this.context, this.thumbnail, bitmap);
            }
        }
    }

    /**
     * Only replaces the name; unlike captureThumbnail it does not delete the previously named
     * file.
     */
    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getThumbnail() {
        if (this.thumbnail != null) {
            return this.thumbnail;
        }
        return null;
    }

    public final void resume() {
        if (this.webView != null) {
        	// onResume and onPause are called by name through WebViewEx; resume order is view
        	// then timers, pause is the reverse.
        	this.webView.callHiddenWebViewMethod("onResume");
        	this.webView.resumeTimers();
        }
    }

    public final void pause() {
        if (this.webView != null) {
            this.webView.pauseTimers();
            this.webView.callHiddenWebViewMethod("onPause");
        }
    }

    // ==================
    // WebView methods
    // ==================

    public final String getUrl() {
        if (this.webView != null) {
            return this.webView.getUrl();
        }
        return null;
    }

    public final String getTitle() {
        if (this.webView != null) {
            return this.webView.getTitle();
        }
        return null;
    }
    
    public final void freeMemory() {
        if (this.webView != null) {
            this.webView.freeMemory();
        }
    }

    public final void loadUrl(String url) {
        if (this.webView != null) {
            this.webView.loadUrl(url);
        }
    }

    public final void loadUrlWithHeaders(String url, Map<String, String> headers) {
        if (this.webView != null) {
            this.webView.loadUrl(url, headers);
        }
    }

    public final void loadData(String url, String data, String mimeType, String encode, String historyUrl) {
        if (this.webView != null) {
            this.webView.loadDataWithBaseURL(url, data, mimeType, encode, historyUrl);
        }
    }

    public final void stopLoading() {
        if (this.webView != null) {
            this.webView.stopLoading();
        }
    }

    public final void reload() {
        if (this.webView != null) {
            this.webView.reload();
        }
    }

    public final void goBack() {
        if (this.webView != null) {
            this.webView.goBack();
        }
    }

    public final boolean canGoBack() { 
        return this.webView != null ? this.webView.canGoBack() : false;
    }

    public final void goForward() {
        if (this.webView != null) {
            this.webView.goForward();
        }
    }

    public final boolean canGoForward() {
        return this.webView != null ? this.webView.canGoForward() : false;
    }
    
    public final void pageUp() {
        if (this.webView != null) {
            this.webView.pageUp(true);
        }
    }
    
    /**
     * Runs the script through loadUrl, so no result comes back. A bare script is wrapped, e.g.
     * "alert(1)" becomes "javascript:{alert(1)}", while one already starting with javascript: is
     * loaded as is. javascript must not be null when a view is attached.
     */
    public final void evaluateJavascript(String javascript) {
        if (this.webView != null) {
            if (javascript.startsWith("javascript:") == false) {
                javascript = String.format("javascript:{%s}", javascript);
            }
            this.webView.loadUrl(javascript);
        }
    }

    public final void deactivate() {
        this.active = false;
    }

    public final void activate() {
        this.active = true;
    }

}
