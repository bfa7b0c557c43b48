/*
 * Dismisses the update prompt, then tries to open the store page for the app's own package through
 * the application context. If tryOpenStore returns false, a short error toast is shown. Because
 * the dismiss comes first, the dialog closes even when the store cannot be opened.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.Context;
import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

public final class UpdatePromptListener implements DialogInterface.OnClickListener {
    final ZUMMain main;

    public UpdatePromptListener(ZUMMain instance) {
        main = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Context mainContext = main.getApplicationContext();
        if (!AppStoreLauncher.tryOpenStore(mainContext, mainContext.getPackageName())) {
            main.showShortToast(R.string.ZUM_update_error);
        }
    }
}
