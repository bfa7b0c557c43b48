/*
 * Stands for the Dortevia SDK's geofence event task (the SDK's handling is not to be had): it notes the event.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class GeofenceEventTask implements Runnable
{
	final Context context;
	final Intent intent;

	public GeofenceEventTask(Context context, Intent intent)
	{
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		Log.i("Dortevia", "geofence task: " + intent.getAction());
	}
}
