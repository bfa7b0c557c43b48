/*
 * Defers a download. It captures the URL, content disposition, MIME type, user agent and gesture
 * flag, and when run passes them unchanged to the browser's startDownloadWithPermission.
 */
package unnamed;

import com.evvotia.android.search.browser.BaseBrowser;

public final class DownloadRunnable implements Runnable {
    final BaseBrowser browser;
    String url;
    String contentDisposition;
    String mimeType;
    String userAgent;
    boolean userGesture;

    public DownloadRunnable(BaseBrowser browser, String url, String contentDisposition,
                            String mimeType, String userAgent, boolean userGesture) {
        this.browser = browser;
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.userAgent = userAgent;
        this.userGesture = userGesture;
    }

    @Override
    public void run() {
        browser.startDownloadWithPermission(url, contentDisposition, mimeType, userAgent, userGesture);
    }
}
