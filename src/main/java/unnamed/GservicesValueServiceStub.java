/*
 * Service-side base for the value service. asInterface returns either a direct local object or a
 * GservicesValueServiceProxy around the binder. onTransact unpacks transaction 1, calls the
 * subclass's getValues and writes the result in the same layout the proxy reads: an exception
 * header, then an int flag, then the Bundle when the flag is 1. A null binder gives a null
 * interface.
 */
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

    public static GservicesValueService asInterface(IBinder binder)
    {
        Object obj;
        if (binder == null)
        {
            obj = null;
        } else
        {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.gservice.IGservicesValueService");
            // An object in the same process is returned as is, which skips parcel marshalling; any
            // other binder is wrapped in a proxy.
            if (localInterface == null || !(localInterface instanceof GservicesValueService))
            {
                obj = new GservicesValueServiceProxy(binder);
            } else
            {
                return (GservicesValueService)localInterface;
            }
        }
        return ((GservicesValueService) (obj));
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean handled = true;
        switch (code)
        {
        case 1:
            // enforceInterface rejects callers whose token differs from the descriptor written by
            // the proxy.
            data.enforceInterface("com.google.android.gms.ads.internal.gservice.IGservicesValueService");
            Bundle bundle = getValues();
            reply.writeNoException();
            if (bundle != null)
            {
                reply.writeInt(1);
                // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the Bundle as a return
                // value.
                bundle.writeToParcel(reply, 1);
            } else
            {
                reply.writeInt(0);
            }
            break;
        // Answers the standard descriptor query with the same descriptor string.
        case INTERFACE_TRANSACTION:
            reply.writeString("com.google.android.gms.ads.internal.gservice.IGservicesValueService");
            break;
        default:
            // Other codes go to Binder's default handling, and its return value becomes the
            // result.
            handled = super.onTransact(code, data, reply, flags);
            break;
        }
        return handled;
    }
}
