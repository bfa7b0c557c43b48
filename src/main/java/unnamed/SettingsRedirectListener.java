/*
 * Dialog click listener that starts a given intent for a result, then dismisses the dialog. It
 * starts the intent from a support Fragment when built with one and otherwise from an Activity,
 * since each constructor leaves the other host null.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

public final class SettingsRedirectListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final Fragment fragment;
    private final Intent intent;
    private final int requestCode;

    public SettingsRedirectListener(Activity activity, Intent intent, int requestCode) {
        this.activity = activity;
        this.fragment = null;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public SettingsRedirectListener(Fragment fragment, Intent intent, int requestCode) {
        this.activity = null;
        this.fragment = fragment;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // The fragment is checked first because the activity is null under the fragment
            // constructor; a null intent starts nothing but the dialog is still dismissed.
            if (intent != null && fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (intent != null) {
                activity.startActivityForResult(intent, requestCode);
            }
            dialog.dismiss();
        } catch (ActivityNotFoundException e) {
            Log.e("SettingsRedirect", "Can't redirect to app settings for Google Play services");
        }
    }
}
