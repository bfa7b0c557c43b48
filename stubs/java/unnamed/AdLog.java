/*
 * Stands for the ads SDK's log helper.
 */
package unnamed;

import android.util.Log;

public final class AdLog
{
	static final String TAG = "Ads";

	public static void debug(String message)
	{
		Log.d(TAG, message);
	}

	public static void info(String message)
	{
		Log.i(TAG, message);
	}

	public static void info(String message, Throwable error)
	{
		Log.i(TAG, message, error);
	}

	public static void warn(String message)
	{
		Log.w(TAG, message);
	}

	public static void error(String message, Throwable error)
	{
		Log.e(TAG, message, error);
	}
}
