/*
 * Dialog click handler that dismisses the dialog first and then finishes the guide activity,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.StartGuideActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

	final StartGuideActivity activity;
	
	public ExitDialogListener(StartGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	    activity.finish();
	}

}
