/*
 * Dialog button listener that, on any click, calls cancel() on the held SslErrorHandler so the
 * WebView abandons the load with the certificate error, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class CancelOnClickListener implements DialogInterface.OnClickListener {
	final SslErrorDialogs owner;

	final SslErrorHandler handler;

	CancelOnClickListener(SslErrorDialogs sslErrorDialogs, SslErrorHandler sslErrorHandler) {
		this.owner = sslErrorDialogs;
		this.handler = sslErrorHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int cancel) {
		this.handler.cancel();
		dialog.dismiss();
	}
}
