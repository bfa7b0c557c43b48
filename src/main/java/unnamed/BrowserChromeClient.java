/*
 * Bridges browser engine callbacks to the hosting screen: it keeps cookies synced during page
 * loads, records visited pages, asks for HTTP credentials and JavaScript answers through dialogs,
 * and decides on geolocation requests. Most UI work goes through the BrowserViewHost passed in, so
 * almost every method checks that host exists and that its activity is not finishing before it
 * builds a dialog. Each dialog is registered with the shared DialogTracker, and a listener bound
 * to this object is attached for its dismissal. Custom views, geolocation prompts and download
 * handling are posted to the activity's UI thread as runnables.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BrowserChromeClient implements BrowserCallbacks {

    /**
     * Gates saveHistory; while false, no history entry is ever queued.
     */
    public boolean historyEnabled = false;
    /**
     * Regular expression matched against the whole URL with String.matches, so a pattern must
     * cover the full address to exclude it; null excludes nothing.
     */
    public String excludePattern = null;
    public BrowserViewHost host;
    public DialogTracker dialogHelper;
    private SslErrorDialogs sslHandler;

    /**
     * The host must be non-null here, because its activity is read at once to build the SSL error
     * dialogs.
     */
    public BrowserChromeClient(BrowserViewHost host) {
        this.host = host;
        sslHandler = new SslErrorDialogs(host.getActivity());
        dialogHelper = new DialogTracker();
    }

    /**
     * Reads the current entry of the tab's back/forward list and queues it as a Bundle for
     * HistoryManager's worker thread. Nothing is recorded when history is off, the tab has no
     * WebView, the list is empty, the URL matches excludePattern, or no HistoryManager instance
     * exists yet.
     */
    private void saveHistory(BrowserTab tab) {
        if(historyEnabled) {
            WebView view = tab.getWebView();
            if(view != null) {
                WebBackForwardList list = view.copyBackForwardList();
                if(list != null && list.getSize() > 0) {
                    WebHistoryItem currentItem = list.getCurrentItem();
                    if(currentItem != null) {
                        String url = currentItem.getUrl();
                        String title = currentItem.getTitle();
                        Bitmap icon = currentItem.getFavicon();
                        if(excludePattern != null && url != null && url.matches(excludePattern)) {
                            return;
                        }
                        HistoryManager manager = HistoryManager.peekInstance();
                        if(manager != null) {
                            Bundle args = new Bundle();
                            args.putInt("action", 50001);
                            // A page with a null or empty title is stored under its URL, so the
                            // saved title is never blank while the URL is present.
                            if(title == null || title.length() == 0) {
                                args.putString("title", url);
                            } else {
                                args.putString("title", title);
                            }
                            args.putString("url", url);
                            args.putParcelable("icon", icon);
                            // The timestamp is written in UTC with the pattern yyyy-MM-dd
                            // HH:mm:ss, so entries sort as text no matter what the device time
                            // zone is.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String time = format.format(new Date(System.currentTimeMillis()));
                            args.putString("time", time);
                            // The job is queued before the worker starts, so a worker that starts
                            // right away finds it waiting.
                            manager.taskQueue.add(args);
                            manager.startWorker();
                        }
                    }
                }
            }
        }
    }



    public boolean shouldOverrideUrlLoading(BrowserTab tab, String url) {
        return false;
    }

    /**
     * Restarting the sync at the start of each page load means cookies written during the load are
     * flushed by the sync calls in onProgressChanged and onPageFinished.
     */
    public void onPageStarted(BrowserTab tab, String url, Bitmap favicon) {
        CookieSyncManager.getInstance().resetSync();
        CookieSyncManager.getInstance().startSync();
    }

    public void onProgressChanged(BrowserTab tab, int progress) {
        // Only a load that reaches 100 forces a sync; progress values in between do nothing.
        if(progress == 100) {
            CookieSyncManager.getInstance().sync();
        }
    }

    public void onLoadError(BrowserTab tab, String url) {
    }

    public void onPageFinished(BrowserTab tab, String url) {
        try {
            // Any exception from the sync is swallowed, so finishing a page never throws from
            // here.
            CookieSyncManager.getInstance().sync();
        } catch(Exception e) {
        }
    }

    /**
     * Both history callbacks feed the same saveHistory, so one navigation can queue more than one
     * entry.
     */
    public void onPageHistoryUpdated(BrowserTab tab) {
        saveHistory(tab);
    }

    public void doUpdateVisitedHistory(BrowserTab tab, String url, boolean isReload) {
        saveHistory(tab);
    }

    public void onReceivedSslError(BrowserTab tab, SslErrorHandler handler, SslError error) {
        sslHandler.onSslError(tab, handler, error);
    }

    /**
     * Uses credentials the WebView has already stored for this host and realm when the handler
     * allows it; otherwise it asks the user in a dialog whose buttons answer the handler.
     */
    public final void onReceivedHttpAuthRequest(BrowserTab tab, HttpAuthHandler handler, final String host, final String realm) {
        String username = null;
        String password = null;
        // The WebView check comes before the stored-credential lookup, which goes through the
        // tab's WebView.
        boolean reuseHttpAuthUsernamePassword = handler.useHttpAuthUsernamePassword() && tab.getWebView() != null;
        if(reuseHttpAuthUsernamePassword) {
            String[] credentials = tab.getWebView().getHttpAuthUsernamePassword(host, realm);
            // Stored credentials count only as an array of exactly two entries, username then
            // password.
            if(credentials != null && credentials.length == 2) {
                username = credentials[0];
                password = credentials[1];
            }
        }
        // The dialog is shown whenever either value is missing, even if a stored username was
        // found.
        if(username == null || password == null) {
            if(this.host != null) {
                Activity activity = this.host.getActivity();
                if(activity != null && !activity.isFinishing()) {
                    // The host name is formatted into the localized prompt text.
                    String message = String.format(activity.getString(R.string.userid_) , host);

                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_http_auth, null);
                    TextView content = (TextView)dialogView.findViewById(R.id.http_auth_desc);
                    content.setText(message);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setTitle(R.string.authentication_required);
                    dialogBuilder.setView(dialogView);
                    // The positive listener reads the typed values from dialogView, so it gets the
                    // same inflated view that is set on the dialog.
                    dialogBuilder.setPositiveButton(R.string.ok, new HttpAuthClickListener(this, dialogView, handler));
                    dialogBuilder.setNegativeButton(R.string.cancel, new HttpAuthCancelListener(this, handler));

                    AlertDialog dialog = dialogBuilder.create();
                    dialog.setCancelable(true);

                    try {
                        // The dialog is registered with the tracker before it is shown; any
                        // exception from tracking or showing is swallowed, which leaves the dialog
                        // unshown.
                        dialogHelper.addDialog(dialog, null);

                        dialog.setOnDismissListener(new HttpAuthDismissListener(this));
                        dialog.show();
                    } catch(Exception e) {
                    }
                }
            }
        } else {
            // Reused credentials answer the handler straight away, without any dialog.
            handler.proceed(username, password);
        }
    }

    public void onFormResubmit(Message dontResend) {
    }

    public void onReceivedTitle(BrowserTab tab) {
    }

    /**
     * File-chooser callback that takes a single Uri; it does nothing without a host.
     */
    public final void openFileChooser(ValueCallback<Uri> callback) {
        if(host != null) {
            host.openFileChooser(callback);
        }
    }

    /**
     * Reports false without a host, so the WebView treats the file request as not handled.
     */
    public final boolean onShowFileChooser(ValueCallback<Uri[]> callback) {
        return host == null ? false : host.showFileChooser(callback);
    }

    public boolean onCreateWindow(BrowserTab tab, Message dontResend) {
        return false;
    }

    public boolean onCloseWindow(BrowserTab tab) {
        return false;
    }

    /**
     * Without a host this returns null.
     */
    public final View getVideoLoadingProgressView() {
        return host == null ? null : host.getVideoView();
    }

    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if(host != null) {
            // The host activity's current requested orientation is passed along.
            int orientation = host.getActivity().getRequestedOrientation();
            showCustomView(view, orientation, callback);
        }
    }

    /**
     * The view is shown by a CustomViewRunnable posted to the UI thread, so this may be called
     * from a thread other than the UI thread.
     */
    public final void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if(host != null) {
            CustomViewRunnable runnable = new CustomViewRunnable(this, view, requestedOrientation, callback);
            this.host.getActivity().runOnUiThread(runnable);
        }
    }

    public final void onHideCustomView() {
        if(host != null) {
            this.host.hideCustomView();
        }
    }

    /**
     * The page text is shown as the dialog message. Returning true tells WebView the
     * alert is handled here, so the JsResult must be completed by a listener.
     */
    public final boolean onJsAlert(String message, JsResult result) {
        // Builds a non-cancelable dialog, so touches outside it do not close it; the OK listener
        // completes the result.
        Log.e("DEBUG", "alert");
        if(host != null) {
            Activity activity = host.getActivity();
            if(activity != null && !activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.alert);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, new BrowserJsAlertOkListener(this, result));
                builder.setCancelable(false);
                // show() returns the live dialog, and the back-key listener is attached to it
                // afterwards so that pressing back cancels the JavaScript result.
                AlertDialog dialog = builder.show();
                dialog.setOnKeyListener(new JsDialogBackKeyListener(this, result));
                try {
                    dialogHelper.addDialog(dialog, null);
                    dialog.setOnDismissListener(new JsAlertDismissListener(this));
                } catch(Exception e) {

                }
                return true;
            }
        }

        // No dialog without a live activity, so the result is settled here.
        result.cancel();
        return true;
    }

    /**
     * Same flow as onJsAlert, with separate listeners for the confirm and close buttons; without a
     * live activity the result is cancelled and true is still returned.
     */
    public final boolean onJsConfirm(String message, JsResult result) {
        Log.e("DEBUG", "confirm");
        if(host != null) {
            Activity activity = host.getActivity();
            if(activity != null && !activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.confirmation);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.confirm, new JsConfirmPositiveListener(this, result));
                builder.setNegativeButton(R.string.close, new JsConfirmNegativeListener(this, result));
                builder.setCancelable(false);
                AlertDialog dialog = builder.show();
                dialog.setOnKeyListener(new JsDialogBackKeyListener(this, result));
                try {
                    dialogHelper.addDialog(dialog, null);
                    dialog.setOnDismissListener(new JsConfirmDismissListener(this));
                } catch(Exception e) {

                }
                return true;
            }
        }

        // No dialog without a live activity, so the result is settled here.
        result.cancel();
        return true;
    }

    /**
     * Answers a geolocation request and can save the decision. When allow is true but the app
     * lacks fine location permission on Android 6.0 or later, the host shows its own prompt and
     * receives the request; a deny never needs the permission check.
     */
    public final void handleGeoPermission(BrowserTab tab, String origin, GeolocationPermissions.Callback callback, boolean allow, boolean remember) {
        if(Build.VERSION.SDK_INT >= 23 && allow && ContextCompat.checkSelfPermission(this.host.getActivity(),
                "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            this.host.showGeolocationPrompt(tab, origin, callback, remember);
        } else {
            // The WebView is told not to keep the answer itself (retain is false); a decision to
            // keep is saved instead through GeolocationPermissionDb when remember is true.
            callback.invoke(origin, allow, false);
            if(remember) {
                GeolocationPermissionDb.setPermission(this.host.getActivity(), origin, allow);
            }
        }
    }

    public final void onGeolocationPermissionsShowPrompt(BrowserTab tab, String origin, GeolocationPermissions.Callback callback) {
        // For origins on this domain or its subdomains with the location preference on, access is
        // granted without a prompt.
        String originHost = Uri.parse(origin).getHost();
        // The host must equal the fixed domain or end with a dot followed by it, so a host that
        // only ends with the same letters without the dot does not match; an origin without a host
        // never matches.
        boolean ours = originHost != null && (originHost.equals("portal.example") || originHost.endsWith(".portal.example"));
        // With no host to show a prompt, the request is denied and the WebView does not keep that
        // answer.
        if(this.host == null){
            callback.invoke(origin, false, false);

        } else {
            Activity activity = this.host.getActivity();
            if(ours) {
                AppPreferences preferences = AppPreferences.getInstance(activity);
                if(preferences != null && preferences.isUseGeoLocation()) {
                    // remember is false, so this automatic grant is never saved and is decided
                    // again on each request.
                    handleGeoPermission(tab, origin, callback, true, false);
                    return;
                }

            }

            // Every other request is handed to a prompt runnable on the UI thread; an exception
            // while posting it is swallowed, so no answer reaches the callback in that case.
            GeolocationPromptRunnable geoPromptRunnable = new GeolocationPromptRunnable(this, tab, origin, callback);
            try {
                activity.runOnUiThread(geoPromptRunnable);
            } catch(Exception e) {

            }
        }
    }

    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype) {
        // The download details go to a runnable on the UI thread; any exception while posting it
        // is swallowed.
        DownloadStartRunnable downloadRunnable = new DownloadStartRunnable(this, url, userAgent, contentDisposition, mimetype);
        try {
            host.getActivity().runOnUiThread(downloadRunnable);
        } catch(Exception e) {

        }
    }

}
