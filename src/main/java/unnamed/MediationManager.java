/*
 * Runs a mediation waterfall. Networks are tried in configuration order, and within each network
 * its adapter class names are tried in order. Each adapter is loaded by a new AdapterLoader built
 * from the request's ad request, size and version info. The first result with code 0 is returned
 * at once. Failed adapters are destroyed on the UI thread, and when none succeed the result code
 * is 1.
 */
package unnamed;

import android.content.Context;

@AdsComponent
public final class MediationManager
{

    private final Context context;
    private final AdConfig adConfig;
    private final MediationConfig mediationConfig;
    private final com.google.android.gms.internal.fh requestInfo;
    /**
     * Guards the cancelled check and the currentAdapter assignment together, so no new loader is
     * stored after cancelled is seen as true.
     */
    final Object lock = new Object();
    AdapterLoader currentAdapter;
    boolean cancelled;

    public MediationManager(Context context, com.google.android.gms.internal.fh requestInfo, AdConfig adConfig, MediationConfig mediationConfig)
    {
        cancelled = false;
        this.context = context;
        this.requestInfo = requestInfo;
        this.adConfig = adConfig;
        this.mediationConfig = mediationConfig;
    }

    public final AdapterResult startMediation(long timeoutMillis)
    {
        AdLog.debug("Starting mediation.");
        for (MediationNetwork network : mediationConfig.networks)
        {
            AdLog.info("Trying mediation network: " + network.name);
            for (String adapterClassName : network.adapters)
            {
                AdapterResult adapterResult;
                synchronized (lock)
                {
                    if (cancelled)
                    {
                        // Cancellation is checked before each adapter, so a cancelled run returns
                        // code -1 without loading further adapters.
                        return new AdapterResult(-1);
                    }
                    currentAdapter = new AdapterLoader(context, adapterClassName, adConfig, mediationConfig, network, requestInfo.adRequest, requestInfo.adSize, requestInfo.versionInfo);
                }
                // load runs outside the lock, so the lock is not held while an adapter loads.
                adapterResult = currentAdapter.load(timeoutMillis);
                if (adapterResult.resultCode == 0)
                {
                    AdLog.debug("Adapter succeeded.");
                    return adapterResult;
                }
                if (adapterResult.adapter != null)
                {
                    // Only failed results that carry an adapter instance are destroyed, and the
                    // destroy runs later on the UI handler.
                    UiHelper.uiHandler.post(new AdapterDestroyer(this, adapterResult));
                }
            }
        }

        // Reached when every adapter failed, or when the configuration lists no networks or no
        // adapters.
        return new AdapterResult(1);
    }
}
