/*
 * Handles page events for the browser's tabs. It routes each requested URL, keeps the progress
 * bar, title and loading menu in step with page loads, and opens or closes child tabs for windows
 * a page creates or closes. Progress is shown at 0 when a page starts. Delayed checks run 600 ms
 * after it reaches 100 and hide the bar only if loading has stopped. URL routing uses one
 * UrlLoadingState held in pageLoader and reused for every request. Each callback ignores a null
 * tab.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evvotia.android.search.ZUMBrowser;
import com.evvotia.android.search.browser.BaseBrowser;
import com.evvotia.android.weblib.base.WebViewEx;

public final class TabWebClient extends BrowserChromeClient {

    final ZUMBrowser browser;

    public TabWebClient(ZUMBrowser instance, BaseBrowser browserView) {
        super(browserView);
        browser = instance;
        super.excludePattern = null;
    }

    UrlLoadingState pageLoader;
    public ProgressBar progressBar;

    /**
     * Does nothing until progressBar is assigned. At 100 it schedules PageFinishRunnable for 600
     * ms later. new Handler() binds to the calling thread's looper, so this must run on a thread
     * that has one.
     */
    public final void setProgress(boolean visible, int progress) {
        if (progressBar != null) {
            if (visible) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
                if (progress == 100) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new PageFinishRunnable(this), 600);
                }
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    // override how we handle url routing
    @Override
    public final boolean shouldOverrideUrlLoading(BrowserTab tab, String url) {
        // Starts true. It becomes false for a null tab, for any exception, when loadUrlInTab
        // reports no home match, or when neither the target nor the fallback intent starts. A
        // state below STATE_NONE keeps true.
        boolean result = true;
        if (tab == null) {
            result = false;
        }
        else {
            browser.notifyPageAdded();
            if (pageLoader == null) {
                pageLoader = new UrlLoadingState(browser);
            }
            if (ZUMBrowser.loadUrlFromBrowser(browser, url)) {
                ZUMBrowser.markPcMode(browser);
            }
            pageLoader.setUrl(url);
            try {
                pageLoader.resolve();
                if (pageLoader.state == ExternalUrlHandler.STATE_NONE) {
                    // The ZUM string is passed on as null, so a home match finishes the screen
                    // with a null result.
                    if (!url.equals(browser.getString(R.string.ZUM))) {
                        result = pageLoader.loadUrlInTab(url);
                    } else {
                        result = pageLoader.loadUrlInTab(null);
                    }
                } else if (pageLoader.state > ExternalUrlHandler.STATE_NONE) {
                    boolean b;
                    try {
                        // The external target is tried first. If it fails or no activity exists, a
                        // fallback intent is tried. Only the fallback's false result sets false;
                        // an exception from it keeps true.
                        b = pageLoader.startTargetIntent(browser.getBaseContext());
                    } catch (ActivityNotFoundException ignored) {
                        b = false;
                    }

                    if (b) {
                        result = b;
                    }
                    else if (pageLoader.hasFallbackIntent()) {
                        try {
                            if (!pageLoader.startFallbackIntent(browser.getBaseContext())) {
                                result = false;
                            }
                        } catch (Exception ignored) {}
                    }
                    else {
                        result = false;
                    }
                }
            } catch (Exception ignored) {
                // An exception from resolve or from loading also sets false.
                result = false;
            }
        }
        return result;
    }

    @Override
    public final void doUpdateVisitedHistory(BrowserTab tab, String url, boolean isReload) {
        if (tab != null) {
            if (!browser.getString(R.string.browser_url_about_blank).equals(url)) {
                super.doUpdateVisitedHistory(tab, url, isReload);
                browser.updateTitle(tab.getUrl());
            }
        }
    }

    @Override
    public final void onPageHistoryUpdated(BrowserTab tab) {
        if (tab != null) {
            super.onPageHistoryUpdated(tab);
            browser.updateTitle(tab.getUrl());
            setProgress(false, 0);
            browser.updateLoadingMenu(false);

            // The tab is paused after the history update when the browser screen is paused and
            // not finishing.
            if (!browser.isFinishing() && ZUMBrowser.isPaused(browser)) {
                tab.pause();
            }
        }
    }

    @Override
    public final void onPageStarted(BrowserTab tab, String url, Bitmap favicon) {
        if (tab != null) {
            super.onPageStarted(tab, url, favicon);
            ZUMBrowser.dismissSnackbar(browser);
            browser.updateTitle(tab.getUrl());
            setProgress(true, 0);
            browser.updateLoadingMenu(true);
        }
    }

    @Override
    public final void onProgressChanged(BrowserTab tab, int newProgress) {
        if (tab != null) {
            super.onProgressChanged(tab, newProgress);
            ZUMBrowser.attachTab(browser, tab);
            setProgress(true, newProgress);
            // At 100 a second 600 ms check is scheduled, beside the one from setProgress. Each
            // check hides the bar only if loading has stopped.
            if (newProgress == 100) {
                final Handler handler = new Handler();
                handler.postDelayed(new TabProgressHideRunnable(this, tab), 600);
            }
        }
    }

    @Override
    public final void onPageFinished(BrowserTab tab, String url) {
        if (tab != null) {
            super.onPageFinished(tab, url);
            browser.updateTitle(tab.getUrl());
            // After the blank page loads, the browser's current WebView, not the tab's, has its
            // cache and its history cleared. The cache clearing includes disk files.
            if (browser.getString(R.string.browser_url_about_blank).equals(url)) {
                WebViewEx webView = (WebViewEx)browser.getWebView();
                if (webView != null) {
                    webView.clearCache(true);
                    webView.clearHistory();
                }

            } else {
                WebViewEx webView = tab.getWebView();
                if (webView != null) {
                    webView.getScrollX();
                    browser.updateScrollTopButton(webView.getScrollY());
                }
                ZUMBrowser.attachTab(browser, tab);
            }

            synchronized (this) {
                if (tab != null && tab.getThumbnail() == null) {
                    browser.updateTabLayout();
                }
            }
        }
    }

    @Override
    public final boolean onCreateWindow(BrowserTab tab, Message msg) {
        boolean result;
        if (tab == null) {
            result = false;
        } else {
            BrowserTab childTab;
            browser.updateTabLayout();
            ZUMBrowser.createNewTab(browser);
            childTab = browser.getBrowserTab();

            // The new tab is set up, then its WebView is handed over through the WebViewTransport.
            // sendToTarget must follow setWebView so the opening page receives that view. The
            // child is then marked 1517 and linked under the opener with addChildTab.
            browser.setupTab(childTab);

            ((WebView.WebViewTransport) msg.obj).setWebView(childTab.getWebView());
            msg.sendToTarget();
            childTab.setTabState(1517);
            tab.addChildTab(childTab);
            result = true;
        }
        return result;
    }

    @Override
    public final boolean onCloseWindow(BrowserTab tab) {
        if (tab == null) {
            return false;
        } else {
            BrowserTab parentTab = tab.getParentTab();
            // A tab without a parent gets a fresh tab created before it is discarded, and the
            // screen then finishes with the ZUM string. Otherwise the parent becomes current, the
            // tab is discarded, and the parent is set up again.
            if (parentTab == null) {
                ZUMBrowser.createNewTab(browser);
                ZUMBrowser.getTabManager(browser).discardTab(tab);
                browser.finishWithResult(browser.getString(R.string.ZUM));
            } else {
                ZUMBrowser.getTabManager(browser).setCurrentTab(parentTab);
                ZUMBrowser.getTabManager(browser).discardTab(tab);
                browser.setupTab(parentTab);
            }
        }
        return true;
    }
}
