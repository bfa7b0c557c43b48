/*
 * Stands for Google Analytics' GoogleAnalytics instance: one per process, it makes the trackers (one per tracker
 * config resource) and is told when an activity starts and stops (screen tracking).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;

public final class GoogleAnalytics
{
	private static GoogleAnalytics instance;

	/** The activity last reported started and not yet stopped. */
	public Activity currentActivity;

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * The resource is never read: each call gives a new, unconfigured Tracker, unlike the library.
	 */
	public Tracker newTracker(int configResId)
	{
		return new Tracker();
	}

	public void reportActivityStart(Activity activity)
	{
		currentActivity = activity;
	}

	public void reportActivityStop()
	{
		currentActivity = null;
	}
}
