/*
 * Dismisses the dialog whichever button was clicked and performs no other work, so history and the
 * fragment's preferences stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class ClearSearchHistoryCancelListener implements DialogInterface.OnClickListener
{
    final MainPreferenceFragment fragment;

    public ClearSearchHistoryCancelListener(MainPreferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
