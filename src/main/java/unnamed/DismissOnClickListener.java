/*
 * Dialog click listener that dismisses the dialog only when the positive button is pressed; clicks
 * with any other which value are ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
	final SslErrorDialogs owner;

	DismissOnClickListener(SslErrorDialogs sslErrorDialogs) {
		this.owner = sslErrorDialogs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int dismiss) {
		switch (dismiss) {
		case DialogInterface.BUTTON_POSITIVE:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
