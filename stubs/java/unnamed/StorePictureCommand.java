/*
 * Stands for the ads SDK's MRAID store-picture command: the ad view's context and the command's parameters.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public final class StorePictureCommand
{
	public final Context context;
	public final Map<String, String> params;

	public StorePictureCommand(com.google.android.gms.internal.gu adView, Map<String, String> params)
	{
		context = adView.getContext();
		this.params = params;
	}
}
