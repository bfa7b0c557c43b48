/*
 * Runs whenever the dialog is dismissed, by any button or otherwise, and passes its fragment to
 * MainPreferenceFragment.clearDialogReference.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class DeleteDataDialogDismissListener implements DialogInterface.OnDismissListener
{
    final MainPreferenceFragment fragment;

    public DeleteDataDialogDismissListener(MainPreferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        MainPreferenceFragment.clearDialogReference(this.fragment);
    }
}
