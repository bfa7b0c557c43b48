/*
 * Stands for the ads SDK's mediation adapter loader. No mediation adapters are to be had here, so loading fails
 * (result 1) without making one.
 */
package unnamed;

import android.content.Context;

public final class AdapterLoader
{
	final Context context;
	final String adapterClassName;

	public AdapterLoader(Context context, String adapterClassName, AdConfig adConfig, MediationConfig mediationConfig,
			MediationNetwork network, Object adRequest, Object adSize, Object versionInfo)
	{
		this.context = context;
		this.adapterClassName = adapterClassName;
	}

	public AdapterResult load(long timeoutMillis)
	{
		return new AdapterResult(1);
	}
}
