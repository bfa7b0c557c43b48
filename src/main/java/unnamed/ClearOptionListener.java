/*
 * Handles three different deletions with one click handler, chosen by the option passed in. It
 * clears that kind of browser data through BrowserSettings, disables the matching delete
 * preference, shows one shared completion toast and dismisses the dialog.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class ClearOptionListener implements DialogInterface.OnClickListener
{
    final MainPreferenceFragment fragment;
    final int option;

    public ClearOptionListener(MainPreferenceFragment fragment, int option)
    {
        this.fragment = fragment;
        this.option = option;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Option 0 means form data and 1 means auth data. Any other value, such as 2 or -1, falls
        // through to the web caches.
        if (0 == option)
        {
            BrowserSettings.clearFormData2(this.fragment.getActivity().getApplicationContext());
            this.fragment.deleteFormDataPref.setEnabled(false);
        }
        else if (1 == option)
        {
            BrowserSettings.clearAuthData(this.fragment.getActivity().getApplicationContext());
            this.fragment.deleteAuthDataPref.setEnabled(false);
        }
        else
        {
            BrowserSettings.clearWebCaches(this.fragment.getActivity().getApplicationContext());
	 		this.fragment.deleteWebCachePref.setEnabled(false);
        }
        
        this.fragment.showToast(R.string.deleted_completed2);
        dialog.dismiss();
    }
}
