/*
 * WebViewClient for the help screen that ties the page lifecycle to the activity's progress
 * spinner. A page start turns the spinner on, and a finish, completion or error turns it off. An
 * error also sets a flag on the activity that later page starts check.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.evvotia.android.search.HelpActivity;

public final class HelpWebViewClient extends BaseWebViewClient {

    public HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself.
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        try {
            // The spinner is turned on only while no load error has been recorded. After
            // onReceivedError sets the flag, later starts leave it off while the flag stays set.
            if (!HelpActivity.getLoadError(activity)) {
                HelpActivity.getProgressView(activity).setSpinning(true);
            }
        } catch (Exception _ex) {
        }
        // resumeTimers resumes JavaScript timers for every WebView in the process, not just this
        // one.
        view.resumeTimers();
        try {
            view.onResume();
        } catch (Exception _ex) {
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            // The error flag is set before the spinner is stopped, so a page start that follows
            // will not turn it back on.
            HelpActivity.setLoadError(activity);
            HelpActivity.getProgressView(activity).setSpinning(false);
        } catch (Exception _ex) {
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        try {
            HelpActivity.getProgressView(activity).setSpinning(false);
        } catch (Exception _ex) {
        }
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageCompleted(WebView view) {
        try {
            HelpActivity.getProgressView(activity).setSpinning(false);
        } catch (Exception _ex) {
        }
        super.onPageCompleted(view);
    }

    final HelpActivity activity;
}
