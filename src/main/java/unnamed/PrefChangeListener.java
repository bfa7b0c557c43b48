/*
 * Marks BrowserSettings dirty when a changed key matches the watched-key pattern as a whole;
 * changes to any other key leave the flag as it is.
 */
package unnamed;

import android.content.SharedPreferences;

final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if(key.matches(BrowserSettings.PREF_KEYS_PATTERN)) {
            BrowserSettings.settingsChanged = true;
        }
    }

}
