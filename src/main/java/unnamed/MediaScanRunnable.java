/*
 * On run, builds a MediaScanClient for the file URI with the browser's current file-chooser
 * callback and connects it, starting the scan.
 */
package unnamed;

import android.net.Uri;

import com.evvotia.android.search.browser.BaseBrowser;

public final class MediaScanRunnable implements Runnable {
    final BaseBrowser browser;
    final Uri uri;

    public MediaScanRunnable(BaseBrowser browser, Uri uri) {
        this.browser = browser;
        this.uri = uri;
    }

    @Override
    public void run() {
        new MediaScanClient(browser, browser, uri, browser.fileChooserCallback).scanner.connect();
    }
}
