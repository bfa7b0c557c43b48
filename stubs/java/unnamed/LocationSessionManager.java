/*
 * Stands for Play services' location session helper: the session id and the client it works through.
 */
package unnamed;

import android.content.Context;

final class LocationSessionManager
{
	final Context context;
	final String sessionId;
	final GmsClient<ILocationService> serviceHolder;

	LocationSessionManager(Context context, String sessionId, GmsClient<ILocationService> serviceHolder)
	{
		this.context = context;
		this.sessionId = sessionId;
		this.serviceHolder = serviceHolder;
	}
}
