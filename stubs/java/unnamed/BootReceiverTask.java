/*
 * Stands for the Dortevia SDK's boot task (the SDK's work after boot is not to be had): it notes the broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.util.Log;

public final class BootReceiverTask implements Runnable
{
	final BroadcastReceiver receiver;
	final Intent intent;

	public BootReceiverTask(BroadcastReceiver receiver, Intent intent)
	{
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		Log.i("Dortevia", "boot task: " + intent.getAction());
	}
}
