/*
 * Forwards WebChromeClient events from one BrowserTab's WebView to that tab's BrowserCallbacks,
 * reading tab.active and tab.listener afresh on every call. Notifications such as progress, title,
 * window closing and hiding a custom view reach the listener only when the tab is active. For an
 * inactive tab, requests that expect an answer are settled here: custom views are hidden,
 * geolocation is denied, and JavaScript dialogs are cancelled or confirmed. Returning false or
 * null hands the remaining cases back to WebView's default handling.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TabChromeClient extends WebChromeClient {
    final BrowserTab tab;
    TabChromeClient(BrowserTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        if (this.tab.active && this.tab.listener != null) {
            this.tab.listener.onProgressChanged(this.tab, progress);
        }
    }

    @Override
    public final void onReceivedTitle(WebView webView, String url) {
        if (this.tab.active && this.tab.listener != null) {
            this.tab.listener.onReceivedTitle(this.tab);
        }
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean dialog, boolean userGesture, Message resultMsg) {
        // A true result obliges whoever holds resultMsg to send it with the new WebView; false,
        // also returned for inactive or listener-less tabs, means no window is created.
        return this.tab.active && this.tab.listener != null ? this.tab.listener.onCreateWindow(this.tab, resultMsg) : false;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        if (this.tab.active && this.tab.listener != null) {
            this.tab.listener.onCloseWindow(this.tab);
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return this.tab.active && this.tab.listener != null ? this.tab.listener.onShowFileChooser(filePathCallback) : false;
    }

    public final void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        if (this.tab.active && this.tab.listener != null) {
            this.tab.listener.openFileChooser(filePathCallback);
        }
    }

    public final void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        this.openFileChooser(filePathCallback, "");
    }

    public final void openFileChooser(ValueCallback<Uri> filePathCallback) {
        this.openFileChooser(filePathCallback, "");
    }

    @Override
    @SuppressLint("Override")
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // An inactive tab hides the custom view at once; exceptions from the callback are ignored.
        if (this.tab.active == false) {
            try {
                customViewCallback.onCustomViewHidden();                
            } catch (Exception ex) {}
        } else if (this.tab.listener != null) {
            this.tab.listener.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    @SuppressLint("Override")
    public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        if (this.tab.active == false) {
            try {
                customViewCallback.onCustomViewHidden();                
            } catch (Exception ex) {}
        } else if (this.tab.listener != null) {
            // This overload reaches the listener through showCustomView, not onShowCustomView.
            this.tab.listener.showCustomView(view, requestedOrientation, customViewCallback);
        }
    }

    @Override
    public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        // Inactive tabs cancel the unload dialog; active ones return false whether or not a
        // listener exists, leaving the dialog to WebView.
        if (this.tab.active == false) {
            result.cancel();
            return false;
        } else if (this.tab.listener != null) {
            BrowserCallbacks listener = this.tab.listener;
        }

        return false;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // Inactive tabs answer with the default value and return true, marking the prompt handled;
        // active ones return false, leaving it to WebView.
        if (this.tab.active == false) {
            result.confirm(defaultValue);
        } else {
            BrowserCallbacks listener = this.tab.listener;
            return false;
        }
        return true;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        if (this.tab.active == false) {
            result.cancel();
            return false;
        }
        
        // With no listener false is returned, leaving the alert to WebView.
        return this.tab.listener != null ? this.tab.listener.onJsAlert(message, result) : false;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        // Inactive tabs cancel and return true, marking the confirm handled; with no listener
        // false is returned, leaving the confirm to WebView.
        if (this.tab.active == false) {
            result.cancel();
        } else {
            return this.tab.listener != null ? this.tab.listener.onJsConfirm(message, result) : false;
        }
        return true;
    }

    @Override
    public final void onHideCustomView() {
        if (this.tab.active && this.tab.listener != null) {
            this.tab.listener.onHideCustomView();
        }
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (this.tab.active == false) {
            // Inactive tabs deny the origin without retaining the choice; an active tab with no
            // listener leaves the callback uninvoked.
            callback.invoke(origin, false, false);
        } else if (this.tab.listener != null) {
            this.tab.listener.onGeolocationPermissionsShowPrompt(this.tab, origin, callback);
        }
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // A null result leaves WebView's default loading view in place.
        return this.tab.active && this.tab.listener != null ? this.tab.listener.getVideoLoadingProgressView() : null;
    }

}
