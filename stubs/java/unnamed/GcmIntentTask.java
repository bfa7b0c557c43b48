/*
 * Stands for the Dortevia SDK's GCM message task (the SDK's handling is not to be had): it notes the message.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class GcmIntentTask implements Runnable
{
	final Context context;
	final Intent intent;
	final Service service;

	public GcmIntentTask(Context context, Intent intent, Service service)
	{
		this.context = context;
		this.intent = intent;
		this.service = service;
	}

	@Override
	public void run()
	{
		Log.i("Dortevia", "gcm task: " + intent.getAction());
	}
}
