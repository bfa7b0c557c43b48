/*
 * Handles acceptance of the location dialog. It saves the page's geolocation request as the
 * browser's pending GeoPermissionPrompt and asks the system for fine location under request code
 * 3.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.webkit.GeolocationPermissions;

import com.evvotia.android.search.browser.BaseBrowser;

public final class LocationPermissionListener implements DialogInterface.OnClickListener {
    final BaseBrowser browser;
    final BrowserTab geoRequest;
    final String origin;
    final GeolocationPermissions.Callback callback;
    final boolean retain;

    public LocationPermissionListener(BaseBrowser browser, BrowserTab geoRequest,
                                      String origin, GeolocationPermissions.Callback callback, boolean retain) {
        this.browser = browser;
        this.geoRequest = geoRequest;
        this.origin = origin;
        this.callback = callback;
        this.retain = retain;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Stored in geoPermissionPrompt, which LocationDeniedListener clears on denial.
            browser.geoPermissionPrompt = new GeoPermissionPrompt(browser, geoRequest, origin, callback, retain);
            // Only fine location is requested; the saved prompt carries the retain flag on to
            // GeoPermissionPrompt.respond.
            ActivityCompat.requestPermissions(browser, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
        } catch(Exception ignored) { }
        // Any exception while storing or requesting is ignored, and the dialog is dismissed either
        // way.
        dialog.dismiss();
    }
}
