/*
 * Dialog click handler that only dismisses the dialog and leaves the guide activity open, unlike
 * the exit listener, which also finishes it.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.StartGuideActivity;

public final class GuideExitCancelListener implements DialogInterface.OnClickListener {

	final StartGuideActivity activity;
	
	public GuideExitCancelListener(StartGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
