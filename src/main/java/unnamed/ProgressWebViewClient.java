/*
 * Web-view callback client for the mini browser. Page-start and progress events drive the progress
 * bar and the loading flag, and title events update the browser title. Link clicks go through
 * UrlOverrideChecker, which decides whether a link stays in the web view, opens in the main
 * activity or launches another app. updateProgress is the one method here that touches the bar; a
 * reading of 100 schedules ProgressHideRunnable, which hides the bar 600 ms later only if the tab
 * is idle.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evvotia.android.search.MiniBrowser;
import com.evvotia.android.search.R;
import com.evvotia.android.search.browser.BaseBrowser;

/**
 * Browser client which updates the progress bar while loading pages and
 * hands URLs over to external apps where they resolve to one.
 */
public final class ProgressWebViewClient extends BrowserChromeClient {

    /**
     * Created lazily on the first link click and then reused; its URL and pattern are set again
     * before each resolve.
     */
    UrlOverrideChecker urlChecker;

    /** progress bar. Can be null to indicate it is not being used. **/
    public ProgressBar progressBar;

    final MiniBrowser browser;

    public ProgressWebViewClient(MiniBrowser browser, BaseBrowser owner) {
        super(owner);
        this.browser = browser;
    }

    /**
     * With forcedShow set, this sets the bar to progress, shows it and raises it above the page;
     * with forcedShow false it only makes the bar invisible. For example, progress 100 posts the
     * delayed hide, while any lower value leaves the bar visible.
     */
    final void updateProgress(boolean forcedShow, int progress) {

        if (progressBar != null) {
            if (forcedShow) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();

                if (progress == 100) {
                    new Handler().postDelayed(new ProgressHideRunnable(this), 600L);
                }
            }
            else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onLoadError(BrowserTab wb, String url) {
    }

    @Override
    public final void onFormResubmit(Message msg) {
        msg.sendToTarget();
    }

    @Override
    public final void doUpdateVisitedHistory(BrowserTab wb, String url, boolean isReload) {

    }

    @Override
    public final void onReceivedTitle(BrowserTab wb) {
        browser.setTitle(wb.getTitle());
    }

    @Override
    public final void onReceivedSslError(BrowserTab wb, SslErrorHandler handler,
            SslError error) {
        // Cancelling the handler stops the load instead of proceeding past the certificate error.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(BrowserTab wb, String url) {
        // True tells the web view the URL was handled here; false lets the web view load it
        // itself. For example, no external app plus a match on mainActivityUrlPattern opens the
        // main activity and returns true, while no match returns false. A state below STATE_NONE
        // also returns false.
        boolean result = true;
        if (urlChecker == null) {
            urlChecker = new UrlOverrideChecker(browser);
        }
        urlChecker.setUrl(url);
        urlChecker.urlPattern = browser.getString(R.string.mainActivityUrlPattern);
        int eResult = urlChecker.resolve();
        if (eResult == ExternalUrlHandler.STATE_NONE) { // no external apps found
            if (urlChecker.urlMatched == 1) {
                browser.openInMainActivity(url);
            }
            else {
                result = false;//Just open in this browser
            }
        }
        else if (eResult > ExternalUrlHandler.STATE_NONE) {
            // If the target intent fails or throws ActivityNotFoundException, the fallback intent
            // is tried. When the fallback also fails, throws, or does not exist, the web view
            // loads the URL.
            boolean execState = false; // will resolved Default Intent fail

            try {
                execState = urlChecker.startTargetIntent(browser.getBaseContext());
            }
            catch (ActivityNotFoundException e) {
            }

            if (!execState) {
                if (urlChecker.hasFallbackIntent()) {
                    try {
                        execState = urlChecker.startFallbackIntent(browser.getBaseContext());
                        if (!execState) {
                            result = false;
                        }
                    }
                    catch (Exception e) {
                        result = false;
                    }
                }
                else {
                    result = false;
                }
            }
        }
        else {
            result = false;
        }
        return result;
    }

    @Override
    public final void onPageStarted(BrowserTab wb, String url, Bitmap favicon) {
        updateProgress(true, 0);
        browser.setLoading(true);
    }

    @Override
    public final void onProgressChanged(BrowserTab wb, int progress) {
        updateProgress(true, progress);
    }

    @Override
    public final void onPageFinished(BrowserTab wb, String url) {
        super.onPageFinished(wb, url);

        browser.setTitle(wb.getTitle());
        WebView wv = browser.getWebView();
        if (wv != null) {
            wv.getScrollX();
            browser.onVerticalScroll(wv.getScrollY());
        }
    }

    @Override
    public final void onPageHistoryUpdated(BrowserTab wb) {

        // A history update marks the load as finished by hiding the bar at once, without the
        // delayed idle check.
        updateProgress(false, 0);
        browser.setTitle(wb.getTitle());
        browser.setLoading(false);
    }

}
