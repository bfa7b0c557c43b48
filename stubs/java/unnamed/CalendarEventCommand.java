/*
 * Stands for the ads SDK's MRAID create-calendar-event command: the ad view's context and the command's parameters.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public final class CalendarEventCommand
{
	public final Context context;
	public final Map<String, String> params;

	public CalendarEventCommand(com.google.android.gms.internal.gu adView, Map<String, String> params)
	{
		context = adView.getContext();
		this.params = params;
	}
}
