/*
 * Removes the dismissed dialog from the main screen's dialog manager, passing false. The cast
 * assumes the interface is a Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

public final class GeoPromptDismissListener implements DialogInterface.OnDismissListener {

    final ZUMMain main;

    GeoPromptDismissListener(ZUMMain activity) {
        main = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ZUMMain.getDialogManager(main).removeDialog((Dialog)dialog, false);
    }
}
