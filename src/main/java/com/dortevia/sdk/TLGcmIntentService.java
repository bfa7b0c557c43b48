/*
 * Runs on the IntentService worker thread: each incoming intent is wrapped, with this service, in
 * a GcmIntentTask and passed to TaskDispatcher.
 */
package com.dortevia.sdk;

import android.app.IntentService;
import android.content.Intent;

import unnamed.GcmIntentTask;
import unnamed.TaskDispatcher;

public class TLGcmIntentService extends IntentService {

    public TLGcmIntentService() {
        super("TLGcmIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        TaskDispatcher.getInstance().execute(new GcmIntentTask(this,intent,this));
    }
}
