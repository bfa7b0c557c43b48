/*
 * Click listener that, on each click, reads the "action" string from the bundle it was given and
 * passes it, with the push id, to NotifyAlertActivity.launchAction for the alert activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.evvotia.android.search.push.NotifyAlertActivity;

public final class AlertActionListener implements View.OnClickListener {
    final NotifyAlertActivity activity;
    final String pushId;
    final Bundle bundle;

    public AlertActionListener(NotifyAlertActivity activity, Bundle extras,
        String pushId) {

        this.activity = activity;
        this.bundle = extras;
        this.pushId = pushId;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time, not in the constructor; a bundle without this key yields null, which
        // is passed on.
        String action = bundle.getString("action");
        NotifyAlertActivity.launchAction(activity, action, pushId);
    }
}
