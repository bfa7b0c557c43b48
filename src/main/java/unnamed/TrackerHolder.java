/*
 * Wraps a TrackerDelegate built from the options inside a TrackerOptions; the public constructor
 * ignores its byte argument and forwards to the private one.
 */
package unnamed;

public final class TrackerHolder {
    public static final String tag = TrackerDelegate.TAG;
    public final TrackerDelegate delegate;

    private TrackerHolder(TrackerOptions option) {
        delegate = new TrackerDelegate(option.options);
    }

    public TrackerHolder(TrackerOptions option, byte ignored) {
        this(option);
    }
}
