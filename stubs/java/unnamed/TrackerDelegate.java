/*
 * Stands for the tracker delegate TrackerHolder makes from options: its log tag and options.
 */
package unnamed;

public final class TrackerDelegate
{
	public static final String TAG = "TrackerDelegate";

	final TrackerDelegateOptions options;

	public TrackerDelegate(TrackerDelegateOptions options)
	{
		this.options = options;
	}
}
