package com.evvotia.pushapi.library;

import android.content.Context;
import android.os.Bundle;

/**
 * A notification handler must implements this interface 
 * and applied to pushapi as metadata in AndroidManifest.xml.
 *
 */
public interface PushApiNotificationHandler {
    
    /**
     * This callback is called when a message is received.
     * It is usually called background thread,
     * so you can access network and database in this method.
     * 
     * @param context the receiving service
     * @param data the message extras
     */
    public void onReceive(Context context, Bundle data);
}
