/*
 * Stands for Google Analytics' logger: warnings to the log.
 */
package unnamed;

import android.util.Log;

public final class Logger
{
	public static void warn(String message)
	{
		Log.w("GAv4", message);
	}
}
