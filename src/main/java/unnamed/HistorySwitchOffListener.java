/*
 * Closes the dialog and then unchecks one history switch on the fragment. A visitHistory of true
 * selects the use-visit-history preference, and false selects the save-search-history preference.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class HistorySwitchOffListener implements DialogInterface.OnClickListener
{
    final MainPreferenceFragment fragment;
    final boolean visitHistory;

    public HistorySwitchOffListener(MainPreferenceFragment fragment, boolean visitHistory)
    {
        this.fragment = fragment;
        this.visitHistory = visitHistory;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        
        if (visitHistory)
        {
            this.fragment.useVisitHistoryPref.setChecked(false);
        }
        else
        {
        	this.fragment.saveSearchHistoryPref.setChecked(false);
        }
    }
}
