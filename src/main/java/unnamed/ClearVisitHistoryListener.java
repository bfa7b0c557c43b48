/*
 * Clears visit history through HistoryManager.peekInstance when the dialog is clicked. It then
 * disables the delete-visit-history preference, shows a completion toast and dismisses the dialog.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class ClearVisitHistoryListener implements DialogInterface.OnClickListener
{
    final MainPreferenceFragment fragment;

    public ClearVisitHistoryListener(MainPreferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        HistoryManager.peekInstance().clearHistory();
        // Disabled because the history it deletes is now empty.
        this.fragment.deleteVisitHistoryPref.setEnabled(false); 
        this.fragment.showToast(R.string.deleted_completed);
        dialog.dismiss();
    }
}
