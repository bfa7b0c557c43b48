/*
 * Connects to the ads Gservices value service through GmsClient. The service is started by the
 * action from getServiceName, and the broker is asked for it with the client version, the calling
 * package name and an empty Bundle. The IBinder that comes back is wrapped by
 * GservicesValueServiceStub.asInterface, and getValueService hands out that wrapper as a
 * GservicesValueService.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;

@AdsComponent
public final class GservicesClient extends GmsClient
{

    final int clientVersion;

    @Override
    protected final IInterface createServiceInterface(IBinder binder)
    {
        return GservicesValueServiceStub.asInterface(binder);
    }

    public GservicesClient(Context context, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failedListener)
    {
        super(context, context.getMainLooper(), connectionCallbacks, failedListener);
        clientVersion = 6587000;
    }

    public final GservicesValueService getValueService()
        throws DeadObjectException
    {
        // The cast holds because createServiceInterface returns whatever asInterface gives, which
        // is a GservicesValueService or null.
        return (GservicesValueService)super.getService();
    }

    @Override
    protected final String getInterfaceDescriptor()
    {
        // Must match the interface token that the proxy writes and the stub enforces, or
        // transactions are rejected.
        return "com.google.android.gms.ads.internal.gservice.IGservicesValueService";
    }

    @Override
    protected final String getServiceName()
    {
        return "com.google.android.gms.ads.gservice.START";
    }

    @Override
    protected final void getServiceFromBroker(ServiceBroker broker, PostInitCallback callback)
        throws RemoteException
    {
        Bundle bundle = new Bundle();
        broker.getGservicesService(callback, clientVersion, context.getPackageName(), bundle);
    }

}
