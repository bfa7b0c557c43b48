/*
 * Closes the default-browser dialog when the button is clicked and does nothing more.
 */
package unnamed;

import android.content.DialogInterface;

final class DefaultBrowserCloseListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
