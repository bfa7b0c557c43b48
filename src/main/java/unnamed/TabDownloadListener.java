/*
 * Passes download starts to the tab's listener only while the tab is active; contentLength is not
 * passed on, and all other downloads are dropped.
 */
package unnamed;

import android.webkit.DownloadListener;

final class TabDownloadListener implements DownloadListener {
    final BrowserTab tab;
    TabDownloadListener(BrowserTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (this.tab.active && this.tab.listener != null) {
            this.tab.listener.onDownloadStart(url, userAgent, contentDisposition, mimetype);
        }
    }

}
