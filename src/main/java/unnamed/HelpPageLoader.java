/*
 * Runnable that picks the help page URL and loads it into the given web view.
 */
package unnamed;

import android.net.Uri;

import com.evvotia.android.search.HelpActivity;
import com.evvotia.android.weblib.base.WebViewEx;

public final class HelpPageLoader implements Runnable {

    public HelpPageLoader(HelpActivity activity, WebViewEx webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void run() {
        String data = activity.getIntent().getDataString();
        // Intent data is used only when it has an http or https scheme. Anything else, for example
        // a value with a file scheme, falls back to the fixed default page.
        if (data == null || !isWebUrl(data))
            webView.loadUrl("http://advert.portal.example/?event=201310311521497");
        else
            webView.loadUrl(data);
    }

    private static boolean isWebUrl(String url) {
        // getScheme is null when the string has no scheme, and equalsIgnoreCase(null) returns
        // false, so such input is rejected.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    final HelpActivity activity;
    final WebViewEx webView;
}
