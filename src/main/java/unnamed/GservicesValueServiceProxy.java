/*
 * Client side of the value service. getValues sends transaction 1 through the remote binder and
 * rebuilds the reply, where a leading int flag tells whether a Bundle follows.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class GservicesValueServiceProxy
    implements GservicesValueService
{

    private IBinder remote;

    GservicesValueServiceProxy(IBinder binder)
    {
        remote = binder;
    }

    @Override
    public final IBinder asBinder()
    {
        return remote;
    }

    @Override
    public final Bundle getValues()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.google.android.gms.ads.internal.gservice.IGservicesValueService");
            remote.transact(1, data, reply, 0);
            reply.readException();
            // A zero flag means the service returned null, so null is returned without reading a
            // Bundle.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
            // Recycling in finally returns both parcels even when transact or readException
            // throws.
            reply.recycle();
            data.recycle();
        }
    }
}
