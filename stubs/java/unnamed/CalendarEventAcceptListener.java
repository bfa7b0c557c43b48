/*
 * Stands for the ads SDK's accept button of the calendar-event dialog. The feature is not offered here (DeviceFeatures), so the click only closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class CalendarEventAcceptListener implements DialogInterface.OnClickListener
{
	final CalendarEventCommand command;

	CalendarEventAcceptListener(CalendarEventCommand command)
	{
		this.command = command;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
