/*
 * Carries one TrackerDelegateOptions instance, created with each TrackerOptions.
 */
package unnamed;

public final class TrackerOptions {
    public final TrackerDelegateOptions options = new TrackerDelegateOptions();
}
