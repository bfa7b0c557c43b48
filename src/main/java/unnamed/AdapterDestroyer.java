/*
 * Runnable that calls destroy on the adapter held in an AdapterResult. MediationManager posts it
 * to the UI handler for adapters that failed to load, and a RemoteException from destroy is only
 * logged.
 */
package unnamed;

import android.os.RemoteException;

final class AdapterDestroyer
    implements Runnable
{

    final AdapterResult result;
    final MediationManager owner;

    AdapterDestroyer(MediationManager mediationManager, AdapterResult adapterResult)
    {
        owner = mediationManager;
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
        catch (RemoteException e)
        {
            AdLog.info("Could not destroy mediation adapter.", e);
        }
    }
}
