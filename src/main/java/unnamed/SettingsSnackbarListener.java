/*
 * Snackbar action for the location-denied notice: opens this package's system settings page via
 * AppStoreLauncher, ignoring any exception.
 */
package unnamed;

import android.view.View;

final class SettingsSnackbarListener implements View.OnClickListener {
    final LocationDeniedListener parent;

    SettingsSnackbarListener(LocationDeniedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            AppStoreLauncher.openAppDetailsSettings(parent.browser, parent.browser.getPackageName());
        } catch (Exception ignored) { }
    }
}
