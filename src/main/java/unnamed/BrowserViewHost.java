/*
 * Declares what a browser host supplies to web view callbacks: its activity, container, web view
 * and video view, plus hooks for full-screen custom views, file choosers, geolocation prompts and
 * downloads.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface BrowserViewHost {
    Activity getActivity();

    View getContainerView();

    WebView getWebView();

    void showCustomView(View view, int orientation, WebChromeClient.CustomViewCallback callback);

    void openFileChooser(ValueCallback<Uri> filePathCallback);

    void showGeolocationPrompt(BrowserTab geoRequest, String origin, GeolocationPermissions.Callback callback, boolean retain);

    /**
     * Takes a multi-URI callback, unlike openFileChooser, and returns a boolean result.
     */
    boolean showFileChooser(ValueCallback<Uri[]> filePathCallback);

    void startDownload(String url, String userAgent, String contentDisposition, String mimeType);

    View getVideoView();

    void hideCustomView();
}
