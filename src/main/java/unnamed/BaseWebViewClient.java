package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvotia.android.weblib.base.WebViewEx;

/**
 * WebViewClient of the app's web views. A load ends in onPageCompleted, called once after the
 * page it started has finished; the error code of the load is kept on a WebViewEx.
 */
public class BaseWebViewClient extends WebViewClient {
    private boolean pageLoading;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This flag makes onPageCompleted run once per started load, even when onPageFinished is
        // called more than once.
        pageLoading = true;
        if (view instanceof WebViewEx) {
            ((WebViewEx) view).setErrorCode(0);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageLoading) {
            pageLoading = false;
            onPageCompleted(view);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (view instanceof WebViewEx) {
            ((WebViewEx) view).setErrorCode(errorCode);
        }
    }

    public void onPageCompleted(WebView view) {
    }
}
