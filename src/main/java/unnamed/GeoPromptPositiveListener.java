/*
 * Passes 4 to the main screen's requestLocationPermission and ignores any exception. It then
 * dismisses the dialog, so the dialog closes even when the request fails.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

public final class GeoPromptPositiveListener implements DialogInterface.OnClickListener {

    final ZUMMain main;

    GeoPromptPositiveListener(ZUMMain activity) {
        main = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            main.requestLocationPermission(4);
        } catch (Exception ignored) {}

        dialogInterface.dismiss();
    }
}
