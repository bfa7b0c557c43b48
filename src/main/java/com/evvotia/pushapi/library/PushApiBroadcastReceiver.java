package com.evvotia.pushapi.library;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class PushApiBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Hands the GCM intent to PushApiIntentService in this package. That service must call
        // completeWakefulIntent, or the wake lock is never released.
        ComponentName comp = new ComponentName(context.getPackageName(),
                PushApiIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
