package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side binder proxy that sends getValues as transaction 1.
 */
final class GservicesValueServiceProxy
    implements GservicesValueService
{

    private IBinder remote;

    GservicesValueServiceProxy(IBinder ibinder)
    {
        remote = ibinder;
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
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.google.android.gms.ads.internal.gservice.IGservicesValueService");
            remote.transact(1, parcel, parcel1, 0);
            // Rethrows any exception the remote side wrote before the reply is read.
            parcel1.readException();
            return parcel1.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel1) : null;
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }
}
