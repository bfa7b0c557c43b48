/*
 * Stands for the support library's v4 WakefulBroadcastReceiver; hands on to BroadcastReceiver, with a
 * PowerManager partial wake lock held from startWakefulService until the service calls completeWakefulIntent.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver
{
	private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
	private static final SparseArray<PowerManager.WakeLock> activeWakeLocks = new SparseArray<PowerManager.WakeLock>();
	private static int nextId = 1;

	/** Starts the service with a wake lock held (released after 60 s at the latest). */
	public static ComponentName startWakefulService(Context context, Intent intent)
	{
		synchronized (activeWakeLocks)
		{
			int id = nextId;
			nextId++;
			if (nextId <= 0)
			{
				nextId = 1;
			}
			intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
			ComponentName comp = context.startService(intent);
			if (comp == null)
			{
				return null;
			}
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + comp.flattenToShortString());
			wl.setReferenceCounted(false);
			wl.acquire(60 * 1000);
			activeWakeLocks.put(id, wl);
			return comp;
		}
	}

	/** Releases the wake lock taken for this intent; false if it held none. */
	public static boolean completeWakefulIntent(Intent intent)
	{
		final int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		if (id == 0)
		{
			return false;
		}
		synchronized (activeWakeLocks)
		{
			PowerManager.WakeLock wl = activeWakeLocks.get(id);
			if (wl != null)
			{
				wl.release();
				activeWakeLocks.remove(id);
				return true;
			}
			return true;
		}
	}
}
