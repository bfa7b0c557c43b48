/*
 * Closes the dialog it is attached to on a click of any button and does nothing else, so no data
 * is deleted and no preference changes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class ClearCookiesCancelListener implements DialogInterface.OnClickListener
{
    final MainPreferenceFragment fragment;

    public ClearCookiesCancelListener(MainPreferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
