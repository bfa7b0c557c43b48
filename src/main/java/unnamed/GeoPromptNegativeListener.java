/*
 * Click handler that only dismisses the dialog. For the geolocation prompt, dismissing runs
 * GeoPromptDismissListener, which unregisters it.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

public final class GeoPromptNegativeListener implements DialogInterface.OnClickListener {

    final ZUMMain main;

    GeoPromptNegativeListener(ZUMMain activity) {
        main = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
