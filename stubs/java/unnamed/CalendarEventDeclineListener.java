/*
 * Stands for the ads SDK's decline button of the calendar-event dialog. The feature is not offered here (DeviceFeatures), so the click only closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class CalendarEventDeclineListener implements DialogInterface.OnClickListener
{
	final CalendarEventCommand command;

	CalendarEventDeclineListener(CalendarEventCommand command)
	{
		this.command = command;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
