/*
 * Binder interface with one remote call that returns a Bundle of values.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface GservicesValueService
    extends IInterface
{

    Bundle getValues()
        throws RemoteException;
}
