/*
 * Stands for Play services' location support helper: the client it works through.
 */
package unnamed;

import android.content.Context;

final class LocationSupport
{
	final Context context;
	final GmsClient<ILocationService> serviceHolder;

	LocationSupport(Context context, GmsClient<ILocationService> serviceHolder)
	{
		this.context = context;
		this.serviceHolder = serviceHolder;
	}
}
