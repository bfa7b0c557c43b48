/*
 * Stands for the ads SDK's device feature check. The MRAID store-picture and calendar features are not offered here.
 */
package unnamed;

import android.content.Context;

public final class DeviceFeatures
{
	final Context context;

	public DeviceFeatures(Context context)
	{
		this.context = context;
	}

	public boolean canStorePicture()
	{
		return false;
	}

	public boolean canCreateCalendarEvent()
	{
		return false;
	}
}
