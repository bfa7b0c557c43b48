/*
 * WebViewClient for the live popup. It sends URLs to the activity's own handlers first. It also
 * drives the reload button and the progress spinner from the page lifecycle, using the activity's
 * page-loaded flag. A load error sets that flag and shows the reload button, and a finish or
 * completion stops the spinner.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.evvotia.android.search.LivePopupActivity;

public final class LivePopupWebViewClient extends BaseWebViewClient {

    public LivePopupWebViewClient(LivePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The checks short-circuit: openExternalUrl runs only when handleZumScheme returns false.
        // A return value of 1 from it counts as handled, which stops the WebView from loading the
        // URL.
        return activity.handleZumScheme(url) || activity.openExternalUrl(url) == 1;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            // Before the first load, the reload button is hidden and the progress
            // view is shown.
            if (!LivePopupActivity.isPageLoaded(activity)) {
                LivePopupActivity.getReloadButton(activity).setVisibility(View.INVISIBLE);
                LivePopupActivity.getProgressView(activity).setSpinning(true);
            }
        } catch (Exception _ex) {
        }
        // Timers are resumed before super is called, in case they were paused earlier. This
        // applies to all WebViews in the process.
        view.resumeTimers();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            // After an error the page counts as loaded, so later page starts no longer hide the
            // reload button, which becomes visible.
            LivePopupActivity.markPageLoaded(activity);
            LivePopupActivity.getReloadButton(activity).setVisibility(View.VISIBLE);
            LivePopupActivity.getProgressView(activity).setSpinning(false);
        } catch (Exception _ex) {
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        try {
            // Every finish stops the spinner, whether or not an error came first.
            LivePopupActivity.getProgressView(activity).setSpinning(false);
        } catch (Exception _ex) {
        }
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageCompleted(WebView view) {
        try {
            // Completion stops the spinner the same way, in case finish did not do it.
            LivePopupActivity.getProgressView(activity).setSpinning(false);
        } catch (Exception _ex) {
        }
        super.onPageCompleted(view);
    }

    final LivePopupActivity activity;
}
