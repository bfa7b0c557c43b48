/*
 * Forwards WebViewClient events for one BrowserTab to its listener and keeps the tab's loading
 * flag. loading turns true in onPageStarted and false only in onPageCompleted, a BaseWebViewClient
 * callback, not in onPageFinished. URL-override decisions, visited history and page-history
 * updates reach the listener whatever the active flag. Page start and finish, SSL errors and HTTP
 * auth need an active tab, and load errors also pass for a finished tab. Inactive tabs decline
 * form resubmission and HTTP auth here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

final class TabWebViewClient extends BaseWebViewClient {
    final BrowserTab tab;
    TabWebViewClient(BrowserTab tab) {
        this.tab = tab;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A false result lets WebView load the URL itself; this decision reaches the listener even
        // for inactive tabs.
        return this.tab.listener != null ? this.tab.listener.shouldOverrideUrlLoading(this.tab, url) : false;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        this.tab.loading = true;
        super.onPageStarted(webView, url, favicon);
        if (this.tab.active && this.tab.listener != null) {
            this.tab.listener.onPageStarted(this.tab, url, favicon);
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        
        if (this.tab.active && this.tab.listener != null) {
            this.tab.listener.onPageFinished(this.tab, url);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        // A finished tab still reports errors while inactive.
        if ((this.tab.active || this.tab.isFinished()) 
        		&& this.tab.listener != null) {
            this.tab.listener.onLoadError(this.tab, failingUrl);
        }
    }

    @Override
    public final void onPageCompleted(WebView webView) {
        this.tab.loading = false;
        super.onPageCompleted(webView);
        if (this.tab.listener != null) {
            this.tab.listener.onPageHistoryUpdated(this.tab);
        }
    }

    @Override
    public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        // An inactive tab sends dontResend, so the form is not posted again; an active one hands
        // only resend to the listener.
        if (this.tab.active == false) {
            dontResend.sendToTarget();
        } else if (this.tab.listener != null) {
            this.tab.listener.onFormResubmit(resend);
        }
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (this.tab.listener != null) {
            this.tab.listener.doUpdateVisitedHistory(this.tab, url, isReload);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // For inactive tabs, or when there is no listener, the SSL handler is cancelled here.
        if (this.tab.active && this.tab.listener != null) {
            this.tab.listener.onReceivedSslError(this.tab, handler, error);
        } else {
            handler.cancel();
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // An inactive tab cancels the auth request; an active tab with no listener leaves the
        // handler unanswered.
        if (this.tab.active == false) {
            handler.cancel();
        } else if (this.tab.listener != null) {
            this.tab.listener.onReceivedHttpAuthRequest(this.tab, handler, host, realm);
        }
    }

    @Override
    public final void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        if (this.tab.active && this.tab.listener != null) {
            BrowserCallbacks listener = this.tab.listener;
        }
    }

}
