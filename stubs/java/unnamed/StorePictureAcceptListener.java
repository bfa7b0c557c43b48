/*
 * Stands for the ads SDK's accept button of the store-picture dialog. The feature is not offered here (DeviceFeatures), so the click only closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class StorePictureAcceptListener implements DialogInterface.OnClickListener
{
	final StorePictureCommand command;
	final String imageUrl;
	final String fileName;

	StorePictureAcceptListener(StorePictureCommand command, String imageUrl, String fileName)
	{
		this.command = command;
		this.imageUrl = imageUrl;
		this.fileName = fileName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
