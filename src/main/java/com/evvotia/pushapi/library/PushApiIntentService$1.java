package com.evvotia.pushapi.library;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Default handler used when no handler class is configured. It drops the message and logs a
 * warning.
 */
final class PushApiIntentService$1 implements PushApiNotificationHandler {

    PushApiIntentService$1() {
    }

    @Override
    public final void onReceive(Context context, Bundle bundle) {
        Log.w(PushApiIntentService.TAG, "Metadata 'notificationHandler' that implements PushApiNotificationHandler is required in AndroidManifest.xml.");
    }
}
