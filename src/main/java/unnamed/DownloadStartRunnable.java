/*
 * Carries a download's URL, user agent, content disposition and MIME type to the UI thread and
 * passes them unchanged to the owner's host. If the owner has no host when it runs, the download
 * is dropped.
 */
package unnamed;

/**
 * Starts a page's download through the host on the UI thread.
 */
final class DownloadStartRunnable implements Runnable {
    final BrowserChromeClient owner;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;

    DownloadStartRunnable(BrowserChromeClient owner, String url, String userAgent,
                      String contentDisposition, String mimeType) {
        this.owner = owner;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
    }

    @Override
    public void run() {
        if (owner.host != null) {
            owner.host.startDownload(url, userAgent, contentDisposition, mimeType);
        }
    }
}
