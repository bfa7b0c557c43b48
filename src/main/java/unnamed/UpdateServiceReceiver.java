/*
 * Routes four broadcast actions to an UpdateService, which is a Runnable posted on its own
 * handler. Data load resets issues and schedules an immediate run, screen on unpauses and posts a
 * run, screen off pauses and drops pending runs, and update refreshes all widgets.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvotia.android.search.widget.UpdateService;

public final class UpdateServiceReceiver extends BroadcastReceiver {
	final UpdateService service;

	public UpdateServiceReceiver(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent broadcastIntent) {
		String action = broadcastIntent.getAction();
		if (action.equals("com.evvotia.android.search.widget.DATA_LOAD")) {
			UpdateService.resetIssues(this.service);
			// Queued runs are removed before posting, so only the fresh run is left pending.
			this.service.handler.removeCallbacks(this.service);
			this.service.handler.post(this.service);
		} else if (action.equals("android.intent.action.SCREEN_ON")) {
			UpdateService.setPaused(this.service, false);
			this.service.handler.post(this.service);			
		} else if (action.equals("android.intent.action.SCREEN_OFF")) {
			UpdateService.setPaused(this.service, true);
			this.service.handler.removeCallbacks(this.service);
		} else if (action.equals("com.evvotia.android.search.widget.UPDATE")) {
			UpdateService.refreshAllWidgets(this.service);
		}
	}
}
