/*
 * Dismisses the dialog and, on Android 6.0 or later, opens the system screen for managing
 * applications; on older versions the click only dismisses.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class ManageAppsClickListener implements DialogInterface.OnClickListener {

    final Context context;

    ManageAppsClickListener(Context ctx) {
        context = ctx;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Context context2 = context;
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context2.startActivity(intent);
        }
    }

}
