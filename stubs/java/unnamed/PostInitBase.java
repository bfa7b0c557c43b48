/*
 * Stands for Play services' IGmsCallbacks stub that the service broker answers through.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public abstract class PostInitBase
{
	public abstract void onPostInitComplete(int statusCode, IBinder binder, Bundle extras);
}
