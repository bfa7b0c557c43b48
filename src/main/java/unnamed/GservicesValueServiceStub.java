package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GservicesValueServiceStub extends Binder
    implements GservicesValueService
{

    /**
     * Returns null for a null binder. Returns the local object for an in-process binder, and
     * otherwise wraps the binder in a proxy.
     */
    public static GservicesValueService asInterface(IBinder ibinder)
    {
        Object obj;
        if (ibinder == null)
        {
            obj = null;
        } else
        {
            IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.ads.internal.gservice.IGservicesValueService");
            if (iinterface == null || !(iinterface instanceof GservicesValueService))
            {
                obj = new GservicesValueServiceProxy(ibinder);
            } else
            {
                return (GservicesValueService)iinterface;
            }
        }
        return ((GservicesValueService) (obj));
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        boolean flag = true;
        // Transaction code 1 is getValues and must match the code the proxy sends.
        switch (i)
        {
        case 1:
            parcel.enforceInterface("com.google.android.gms.ads.internal.gservice.IGservicesValueService");
            Bundle bundle = getValues();
            parcel1.writeNoException();
            // A leading int flags whether a bundle follows: 1 if one does, 0 for null. The proxy
            // reads it the same way.
            if (bundle != null)
            {
                parcel1.writeInt(1);
                bundle.writeToParcel(parcel1, 1);
            } else
            {
                parcel1.writeInt(0);
            }
            break;
        // INTERFACE_TRANSACTION
        case 1598968902:
            parcel1.writeString("com.google.android.gms.ads.internal.gservice.IGservicesValueService");
            break;
        default:
            flag = super.onTransact(i, parcel, parcel1, j);
            break;
        }
        return flag;
    }
}
