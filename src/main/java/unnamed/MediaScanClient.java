/*
 * Scans a captured file into the media store and hands the resulting URI to the browser's pending
 * file-chooser callback. The connected callback starts the scan, and completion disconnects and
 * delivers.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.evvotia.android.search.browser.BaseBrowser;

public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private Uri uri;
    final BaseBrowser browser;
    private ValueCallback<Uri> uploadCallback;
    private String mimeType;
    MediaScannerConnection scanner;

    public MediaScanClient(BaseBrowser browser, Context context, Uri uri, ValueCallback<Uri> uploadCallback) {
        this.browser = browser;
        this.uri = uri;
        this.mimeType = null;
        // Created unconnected; nothing happens until scanner.connect() is called.
        this.scanner = new MediaScannerConnection(context, this);
        this.uploadCallback = uploadCallback;
    }

    @Override
    public final void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer it from the file extension.
        this.scanner.scanFile(this.uri.getPath(), this.mimeType);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        this.scanner.disconnect();
        // Delivers only if the browser still holds the callback captured at construction. The
        // scanned URI is preferred, with the file URI as fallback, and the callback is cleared so
        // it fires once.
        if (this.uploadCallback == this.browser.fileChooserCallback) {
            try {
                if (uri != null) {
                    this.browser.fileChooserCallback.onReceiveValue(uri);
                } else {
                    this.browser.fileChooserCallback.onReceiveValue(this.uri);
                }
                this.browser.fileChooserCallback = null;
            } catch (Exception e) {}
        }
    }
}
