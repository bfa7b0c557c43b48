/*
 * Clears search history on the HistoryManager returned by peekInstance when the dialog is clicked.
 * It then disables the delete-search-history preference, shows a toast and closes the dialog.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class ClearSearchHistoryListener implements DialogInterface.OnClickListener
{
    final MainPreferenceFragment fragment;

    public ClearSearchHistoryListener(MainPreferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	HistoryManager.peekInstance().clearSearchHistory();
	
		// Disabled since there is nothing left to delete.
		this.fragment.deleteSearchHistoryPref.setEnabled(false);
		this.fragment.showToast(R.string.deleted_completed);
	
		dialog.dismiss();
    }
}
