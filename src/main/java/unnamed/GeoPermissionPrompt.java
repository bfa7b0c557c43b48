/*
 * Records one pending geolocation request from a web page so the answer can be given once the user
 * or system decides.
 */
package unnamed;

import android.webkit.GeolocationPermissions;

import com.evvotia.android.search.browser.BaseBrowser;

public final class GeoPermissionPrompt {
    final BaseBrowser browser;
    BrowserTab permissionRequest;
    String origin;
    GeolocationPermissions.Callback callback;
    boolean remember;

    public GeoPermissionPrompt(BaseBrowser browser, BrowserTab geoRequest,
                               String origin, GeolocationPermissions.Callback callback, boolean retain) {
        this.browser = browser;
        this.permissionRequest = geoRequest;
        this.origin = origin;
        this.callback = callback;
        this.remember = retain;
    }
    
    public final void respond(boolean permit) {
        // The WebView is told not to retain the answer; it is stored in GeolocationPermissionDb
        // only when remember was set.
        this.callback.invoke(this.origin, permit, false);
        if(remember) GeolocationPermissionDb.setPermission(browser, this.origin, permit);
    }
}
