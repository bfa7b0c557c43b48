/*
 * Declares what a browser tab passes on from its WebViewClient and WebChromeClient: loading and
 * history events, SSL and HTTP authentication prompts, new and closed windows, full-screen views,
 * JavaScript dialogs, geolocation, file choosers and downloads. Most methods take the BrowserTab
 * the event came from, so one implementation can serve several tabs. The handlers, callbacks and
 * messages are WebView's own objects, which the implementation answers to let the page go on.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * What a tab hands on from its WebView clients; BrowserChromeClient implements it.
 */
public interface BrowserCallbacks {
    boolean shouldOverrideUrlLoading(BrowserTab tab, String url);

    void onPageStarted(BrowserTab tab, String url, Bitmap favicon);

    void onProgressChanged(BrowserTab tab, int progress);

    void onLoadError(BrowserTab tab, String url);

    void onPageFinished(BrowserTab tab, String url);

    void onPageHistoryUpdated(BrowserTab tab);

    void doUpdateVisitedHistory(BrowserTab tab, String url, boolean isReload);

    void onReceivedSslError(BrowserTab tab, SslErrorHandler handler, SslError error);

    void onReceivedHttpAuthRequest(BrowserTab tab, HttpAuthHandler handler, String host, String realm);

    /**
     * Only the dontResend message of a form resubmission comes here; sending it tells WebView not
     * to post the form again.
     */
    void onFormResubmit(Message dontResend);

    void onReceivedTitle(BrowserTab tab);

    void openFileChooser(ValueCallback<Uri> callback);

    /**
     * True means the implementation will invoke the callback with the chosen Uris.
     */
    boolean onShowFileChooser(ValueCallback<Uri[]> callback);

    /**
     * As in WebChromeClient, true means a new WebView will be supplied through the message; false
     * means no window was opened.
     */
    boolean onCreateWindow(BrowserTab tab, Message dontResend);

    boolean onCloseWindow(BrowserTab tab);

    View getVideoLoadingProgressView();

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    /**
     * True means the implementation shows the dialog itself and must confirm or cancel the result.
     */
    boolean onJsAlert(String message, JsResult result);

    boolean onJsConfirm(String message, JsResult result);

    void onGeolocationPermissionsShowPrompt(BrowserTab tab, String origin, GeolocationPermissions.Callback callback);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype);
}
