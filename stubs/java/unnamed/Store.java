/*
 * Stands for a store bound to a context (StoreHolder makes one; no members are called).
 */
package unnamed;

import android.content.Context;

public final class Store
{
	final Context context;

	public Store(Context context)
	{
		this.context = context;
	}
}
