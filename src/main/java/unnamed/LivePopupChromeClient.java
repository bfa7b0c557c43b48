/*
 * Chrome client for the live popup's web view. It closes the activity when the page closes its
 * window. It shows JavaScript alert() and confirm() calls as non-cancelable native dialogs, whose
 * button listeners answer the JsResult. Requests for new non-dialog windows get a child WebView.
 * Its client sends the first navigation to another activity instead of loading it, and its chrome
 * client does no extra handling.
 */
package unnamed;

import android.os.Message;
import android.support.v7.app.AlertDialog.Builder;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvotia.android.search.LivePopupActivity;

public final class LivePopupChromeClient extends WebChromeClient {

    public LivePopupChromeClient(LivePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCloseWindow(WebView webview) {
        super.onCloseWindow(webview);
        try {
            // Finishing the activity when the page calls window.close() removes the popup screen.
            // Errors here are ignored.
            activity.finish();
        } catch (Exception _ex) {
        }
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            // The second argument is a theme resource id, and the title and button ids that follow
            // are string resources.
            Builder alertBox = new Builder(activity, 2131361927);
            alertBox.setTitle(2131165538);
            alertBox.setMessage(message);
            alertBox.setPositiveButton(2131165276, new JsAlertClickListener(this, result));
            // The dialog is non-cancelable, so it can only be closed with the button, which always
            // answers the JsResult.
            alertBox.setCancelable(false);
            alertBox.show();
        } catch (Exception _ex) {
        }
        // Returning true tells the WebView that this client handles the dialog itself.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        try {
            Builder alertBox = new Builder(activity, 2131361927);
            alertBox.setTitle(2131165539);
            alertBox.setMessage(message);
            alertBox.setPositiveButton(2131165285, new JsConfirmOkListener(this, result));
            // Each button gets its own listener, so exactly one of confirm or cancel is sent per
            // dialog.
            alertBox.setNegativeButton(2131165275, new JsConfirmCancelListener(this, result));
            alertBox.setCancelable(false);
            alertBox.show();
        } catch (Exception _ex) {
        }
        return true;
    }

    @Override
    public final boolean onCreateWindow(WebView webview, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Only non-dialog window requests get a child view, but true is returned in both cases.
        if (!isDialog) {
            WebView subWebView = new WebView(activity);
            WebSettings settings = subWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportMultipleWindows(true);
            // The child's WebViewClient turns its first navigation into a new activity launch, so
            // the popup content never loads inside this view.
            subWebView.setWebViewClient(new PopupUrlOverrideClient(this));
            subWebView.setWebChromeClient(new PopupChildChromeClient(this));
            ((android.webkit.WebView.WebViewTransport) resultMsg.obj).setWebView(subWebView);
            // The WebView is set on the transport before the message is sent, because sending the
            // message is what hands the new view back to the WebView that asked for it.
            resultMsg.sendToTarget();
        }
        return true;
    }

    final LivePopupActivity activity;
}
