/*
 * Dismisses the dialog and then launches the app that owns the resolved activity, found by its
 * package name.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

final class OpenAppClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final ResolveInfo resolveInfo;

    OpenAppClickListener(Context ctx, ResolveInfo ri) {
        context = ctx;
        resolveInfo = ri;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppStoreLauncher.launchApp(context, resolveInfo.activityInfo.packageName);
    }

}
