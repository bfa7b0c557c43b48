/*
 * Dialog button listener that calls proceed() on the held SslErrorHandler, letting the WebView
 * continue loading despite the certificate error, and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class ProceedOnClickListener implements DialogInterface.OnClickListener {
	final SslErrorDialogs owner;
	final SslErrorHandler handler;

	ProceedOnClickListener(SslErrorDialogs sslErrorDialogs, SslErrorHandler sslErrorHandler) {
		this.owner = sslErrorDialogs;
		this.handler = sslErrorHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int proceed) {
		handler.proceed();
		dialog.dismiss();
	}
}
