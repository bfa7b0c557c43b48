/*
 * Stands for the ads SDK's decline button of the store-picture dialog. The feature is not offered here (DeviceFeatures), so the click only closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class StorePictureDeclineListener implements DialogInterface.OnClickListener
{
	final StorePictureCommand command;

	StorePictureDeclineListener(StorePictureCommand command)
	{
		this.command = command;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
