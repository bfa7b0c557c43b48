/*
 * Click listener for an alert's third button: each click reads "buttonAction3" from the stored
 * bundle and hands it, with the push id, to NotifyAlertActivity.launchAction.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.evvotia.android.search.push.NotifyAlertActivity;

public final class AlertButton3Listener implements View.OnClickListener {
    final NotifyAlertActivity activity;
    final String pushId;
    final Bundle bundle;

    public AlertButton3Listener(NotifyAlertActivity activity, Bundle bundle,
        String pushId) {

        this.activity = activity;
        this.bundle = bundle;
        this.pushId = pushId;
    }

    @Override
    public final void onClick(View view) {
        // A missing key gives null here, and that null reaches launchAction unchanged.
        String action = bundle.getString("buttonAction3");
        NotifyAlertActivity.launchAction(activity, action, pushId);
    }
}
