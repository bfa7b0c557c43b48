/*
 * Stands for the ads SDK's mediation adapter result: 0 when the adapter loaded an ad, and the adapter if one was made.
 */
package unnamed;

import android.os.RemoteException;

public final class AdapterResult
{
	public final int resultCode;
	public Adapter adapter;

	public AdapterResult(int resultCode)
	{
		this.resultCode = resultCode;
	}

	public interface Adapter
	{
		void destroy() throws RemoteException;
	}
}
