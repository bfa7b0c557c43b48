package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evvotia.android.search.push.NotifyAlertActivity;

/**
 * Handles alert messages: what 1 posts the message as a silent notification and then finishes the
 * activity, what 2 drops any queued what 1 message. Failures are swallowed.
 */
public final class AlertMessageHandler extends Handler {

    final NotifyAlertActivity activity;

    public AlertMessageHandler(NotifyAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // post the notification, then finish
                case 1:
                    NotifyAlertActivity.postSilentNotification(activity,
                        NotifyAlertActivity.getArgs(activity));
                    NotifyAlertActivity.finishActivity(activity);
                    break;

                // cancel a pending timeout
                case 2:
                    removeMessages(1);
                    break;
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
