/*
 * Each intent delivered to this IntentService, on its worker thread, becomes a GeofenceEventTask
 * built with the service and handed to TaskDispatcher.
 */
package com.dortevia.sdk;

import android.app.IntentService;
import android.content.Intent;

import unnamed.GeofenceEventTask;
import unnamed.TaskDispatcher;

public class TLGeofenceEventService extends IntentService {

    public TLGeofenceEventService() {
        super("TLGeofenceEventService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        TaskDispatcher.getInstance().execute(new GeofenceEventTask(this,intent));
    }
}
