/*
 * Wipes stored location permissions in two stores, the WebView's GeolocationPermissions and
 * GeolocationPermissionDb, when the dialog is clicked. It then disables the matching preference,
 * shows a toast and dismisses the dialog.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class ClearLocationListener implements DialogInterface.OnClickListener
{
    final MainPreferenceFragment fragment;

    public ClearLocationListener(MainPreferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	GeolocationPermissions.getInstance().clearAll();
		// The application context is passed here, not the activity itself.
		GeolocationPermissionDb.clearAllPermissions(this.fragment.getActivity().getApplicationContext());
		
		this.fragment.deleteGeoInfoPref.setEnabled(false);
		this.fragment.showToast(R.string.deleted_completed);
		
		dialog.dismiss();
    }
}
