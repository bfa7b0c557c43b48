/*
 * Callback interface reporting an int status code together with either the affected request ids or
 * the PendingIntent used, with one method per operation kind.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoveResultCallback extends IInterface {

    void onAddIdsResult(int statusCode, String[] requestIds) throws RemoteException;
    void onRemoveIdsResult(int statusCode, String[] requestIds) throws RemoteException;
    void onRemoveIntentResult(int statusCode, PendingIntent pendingIntent) throws RemoteException;
}
