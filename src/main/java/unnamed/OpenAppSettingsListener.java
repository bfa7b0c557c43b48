package unnamed;

import android.view.View;

import com.evvotia.android.search.browser.BaseBrowser;

/**
 * Opens the app's system settings page through AppStoreLauncher; errors are ignored.
 */
public final class OpenAppSettingsListener implements View.OnClickListener {
    final BaseBrowser browser;

    public OpenAppSettingsListener(BaseBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        try {
            AppStoreLauncher.openAppDetailsSettings(browser, browser.getPackageName());
        } catch (Exception ignored) {}
    }
}
