package unnamed;

import android.view.View;

/**
 * Interface definition for a callback to be invoked after binding data to the item view.
 */
public interface OnItemBindListener {

    /**
     * Called after binding data to a preference item view.
     *
     * @param preference The Preference.
     * @param view       The view being updated.
     */
    void onBindPreferenceView(BasePreference preference, View view);
}
