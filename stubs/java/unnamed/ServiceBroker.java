/*
 * Stands for Play services' IGmsServiceBroker: asked for a service, it answers through the callback.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceBroker extends IInterface
{
	void getGservicesService(PostInitCallback callback, int clientVersion, String packageName, Bundle extras)
			throws RemoteException;

	void getGoogleLocationManagerService(PostInitCallback callback, int clientVersion, String packageName,
			Bundle extras) throws RemoteException;
}
