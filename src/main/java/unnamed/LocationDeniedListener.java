/*
 * Handles the location-denied dialog: rejects the page's geolocation request, clears the browser's
 * pending prompt and closes the dialog.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.evvotia.android.search.browser.BaseBrowser;

public final class LocationDeniedListener implements DialogInterface.OnClickListener {
    final BaseBrowser browser;
    final GeolocationPermissions.Callback callback;
    final String origin;

    public LocationDeniedListener(BaseBrowser browser, GeolocationPermissions.Callback callback, String origin) {
        this.browser = browser;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Third argument false keeps the WebView from remembering the denial.
        callback.invoke(origin, false, false);
        browser.geoPermissionPrompt = null;
        // When isDownloadAllowed is false, a long snackbar anchored on the container's parent view
        // offers a settings action through SettingsSnackbarListener. Errors are printed, and the
        // dialog still closes.
        if(!browser.isDownloadAllowed()) {
            try {
                View bar = (View)browser.getContainerView().getParent();
                Snackbar snack = Snackbar.make(bar, R.string.permissions_denied_camera,
                        Snackbar.LENGTH_LONG);
                snack.setAction(R.string.permission_settings_label, new SettingsSnackbarListener(this));
                snack.show();
            }
            catch(Exception e) { e.printStackTrace(); }
        }
        dialog.dismiss();
    }
}
