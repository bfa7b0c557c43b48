/*
 * Runs on the UI thread to settle one page's location request, and also acts as the listener for
 * its own dialog's buttons. run denies at once when there is no host or the activity is finishing.
 * If a decision is stored for the origin, run passes it straight to the owner. Otherwise it shows
 * an allow/deny dialog with a remember checkbox, and onClick hands the button pressed and the
 * checkbox state to the owner's handleGeoPermission.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.widget.CheckBox;

/**
 * Answers a page's location request with the choice remembered for its origin, else asks the
 * user: allow or deny, and whether to remember the choice.
 */
final class GeolocationPromptRunnable implements Runnable, DialogInterface.OnClickListener {
    final BrowserChromeClient owner;
    final BrowserTab tab;
    final String origin;
    final GeolocationPermissions.Callback callback;
    CheckBox rememberBox;

    GeolocationPromptRunnable(BrowserChromeClient owner, BrowserTab tab, String origin,
                              GeolocationPermissions.Callback callback) {
        this.owner = owner;
        this.tab = tab;
        this.origin = origin;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (owner.host == null) {
            // The retain argument is false, so the WebView keeps no decision and can ask again
            // later.
            callback.invoke(origin, false, false);
            return;
        }
        Activity activity = owner.host.getActivity();
        int remembered = GeolocationPermissionDb.getPermission(activity, origin);
        // The store answers -1 for no decision and 1 for allow; any other value counts as deny.
        // Remember is passed as false because the decision is already in the store.
        if (remembered != -1) {
            owner.handleGeoPermission(tab, origin, callback, remembered == 1, false);
            return;
        }
        // Rather than show a dialog on an activity that is finishing, the page is denied.
        if (activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        rememberBox = new CheckBox(activity);
        rememberBox.setText(R.string.geolocation_remember);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.geolocation_title);
        builder.setMessage(activity.getString(R.string.geolocation_message, origin));
        builder.setView(rememberBox);
        builder.setPositiveButton(R.string.permission_allow, this);
        builder.setNegativeButton(R.string.permission_deny, this);
        // Not cancelable, so neither back nor a touch outside the dialog can close it without an
        // answer from one of the two buttons.
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();
        // Registered with the owner's dialogHelper; onClick unregisters it before dismissing it.
        owner.dialogHelper.addDialog(dialog, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialogHelper.removeDialog((android.app.Dialog) dialog, false);
        dialog.dismiss();
        owner.handleGeoPermission(tab, origin, callback, which == DialogInterface.BUTTON_POSITIVE,
                rememberBox.isChecked());
    }
}
