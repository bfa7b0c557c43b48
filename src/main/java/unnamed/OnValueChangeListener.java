package unnamed;

/**
 * Interface definition for a callback to be invoked when the value of a {@link BasePreference} has
 * been changed.
 */
public interface OnValueChangeListener {

    /**
     * Called when the value for a Preference has been changed.
     * This is called before the value of the Preference is updated.
     *
     * @param preference The changed Preference.
     * @param value      The new value for the Preference.
     * @return {@code true} to commit the new state.
     */
    boolean onPreferenceChange(BasePreference preference, Object value);
}
