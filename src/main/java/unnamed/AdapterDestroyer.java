package unnamed;

import android.os.RemoteException;

/**
 * Destroys a failed mediation adapter. It is posted to the UI handler.
 */
final class AdapterDestroyer
    implements Runnable
{

    final AdapterResult result;
    final MediationManager owner;

    AdapterDestroyer(MediationManager mediationmanager, AdapterResult adapterResult)
    {
        owner = mediationmanager;
        result = adapterResult;
    }

    @Override
    public final void run()
    {
        try
        {
            result.adapter.destroy();
            return;
        }
        catch (RemoteException remoteexception)
        {
            // A remote failure during destroy is logged and ignored.
            AdLog.info("Could not destroy mediation adapter.", remoteexception);
        }
    }
}
