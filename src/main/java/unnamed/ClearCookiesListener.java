/*
 * Removes every WebView cookie through CookieManager when the dialog is clicked. It then disables
 * the fragment's delete-cookies preference, shows a completion toast and closes the dialog.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.DialogInterface;
import android.webkit.CookieManager;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class ClearCookiesListener implements DialogInterface.OnClickListener
{
    final MainPreferenceFragment fragment;

    public ClearCookiesListener(MainPreferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        CookieManager.getInstance().removeAllCookie();
        // Disabled because no cookies are left to delete.
        this.fragment.deleteCookiePref.setEnabled(false);
        this.fragment.showToast(R.string.deleted_completed2);
        dialog.dismiss();
    }
}
