/*
 * Stands for Play services' ConnectionResult: an error code and the intent that could resolve it.
 */
package unnamed;

import android.app.PendingIntent;

public final class ConnectionResult
{
	public static final ConnectionResult SUCCESS = new ConnectionResult(0, null);

	public final int errorCode;
	final PendingIntent resolution;

	public ConnectionResult(int errorCode, PendingIntent resolution)
	{
		this.errorCode = errorCode;
		this.resolution = resolution;
	}
}
