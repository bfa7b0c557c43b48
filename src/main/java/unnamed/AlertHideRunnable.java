/*
 * Runnable that, when run, checks through ZumPushNotificationHandler whether the app is running
 * and dismisses the alert activity only if it is not; otherwise the alert is left open.
 */
package unnamed;

import com.evvotia.android.search.push.NotifyAlertActivity;
import com.evvotia.android.search.push.ZumPushNotificationHandler;

public final class AlertHideRunnable implements Runnable {

    final NotifyAlertActivity activity;

    public AlertHideRunnable(NotifyAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (!ZumPushNotificationHandler.isRunningZumApp(activity.getApplicationContext())) {
            NotifyAlertActivity.dismissActivity(activity);
        }
    }
}
