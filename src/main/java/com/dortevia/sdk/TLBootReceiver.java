/*
 * Handles a received broadcast by wrapping this receiver and its intent in a BootReceiverTask and
 * handing it to the TaskDispatcher instance.
 */
package com.dortevia.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import unnamed.BootReceiverTask;
import unnamed.TaskDispatcher;

public class TLBootReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        TaskDispatcher.getInstance().execute(new BootReceiverTask(this,intent));
    }
}
