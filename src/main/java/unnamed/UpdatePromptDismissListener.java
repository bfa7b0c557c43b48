package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

/**
 * Dismiss handling for the update prompt, with the true flag passed to the manager.
 */
public final class UpdatePromptDismissListener implements DialogInterface.OnDismissListener {

    final ZUMMain main;

    public UpdatePromptDismissListener(ZUMMain activity) {
        main = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            // Any error during dismiss handling is ignored.
            ZUMMain.getDialogManager(main).removeDialog((Dialog) dialog, true);
        }
        catch (Exception ignored) {}
    }
}
