/*
 * Pairs one SslError with the SslErrorHandler that resolves it, plus the SslErrorDialogs instance
 * that created the pair.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

/**
 * SslErrorHandler-SslError pair.
 */
public final class SslErrorInfo {
    public SslError error;
    public SslErrorHandler errorHandler;

    final SslErrorDialogs owner;
    SslErrorInfo(SslErrorDialogs dialogs) {
        this.owner = dialogs;
    }

}
