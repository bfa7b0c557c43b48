/*
 * Stands for Volley's VolleyLog: formatted error lines to the log.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

public final class VolleyLog
{
	public static void e(String format, Object... args)
	{
		// Volley also prefixes the thread id and calling method.
		Log.e("Volley", String.format(Locale.US, format, args));
	}
}
