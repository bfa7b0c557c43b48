/*
 * Stands for Play services' IGmsServiceBroker.Stub: finds the broker behind a binder (only one in this process).
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBrokerStub
{
	public static ServiceBroker asInterface(IBinder binder)
	{
		// A binder from another process gives null here; the real stub wraps it in a proxy.
		return binder == null ? null
				: (ServiceBroker) binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
	}
}
