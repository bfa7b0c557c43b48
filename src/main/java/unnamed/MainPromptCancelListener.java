/*
 * Click handler for a main screen dialog that only dismisses the dialog. Any further work is left
 * to the dialog's dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

public final class MainPromptCancelListener implements DialogInterface.OnClickListener {

    final ZUMMain main;

    public MainPromptCancelListener(ZUMMain activity) {
        main = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
