package com.evvotia.pushapi.library;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.json.JSONException;

/**
* GCM 서버에 glcm client id 갱신 등록한다.
*
*/
public final class PushApiClient$1 extends AsyncTask {
       private PushApiClient client;

       /**
        * gcm.register blocks on the network, so this task does the work off the main thread and
        * only logs the result afterwards.
        */
       public PushApiClient$1(PushApiClient client) {
           this.client = client;
       }

       @Override
       protected final Object doInBackground(Object[] params) {
		   String msg;
           try {
               if (client.gcm == null) {
                   client.gcm = GoogleCloudMessaging.getInstance(client.context);
               }
               client.regId = client.gcm.register(client.senderId);
               msg = "Device registered, registration ID=" + client.regId;

               // This only submits the PUT. The regId below is saved locally even if the server
               // later rejects it.
               client.updateServerRegistration();

               final SharedPreferences prefs = client.getPrefs();
               int appVersion = PushApiClient.getAppVersionCode(client.context);
               Log.d(PushApiClient.TAG, "Saving regId on app version " + appVersion);
               SharedPreferences.Editor editor = prefs.edit();
               editor.putString("registration_id", client.regId);
               // The versionCode is saved next to the regId it was obtained under.
               editor.putInt("appVersion", appVersion);
               editor.commit();
           } catch (IOException ex) {
               msg = "Error :" + ex.getMessage();
           } catch (JSONException ex) {
               msg = "Error :" + ex.getMessage();
           }
	       return msg;
       }

       @Override
       protected final void onPostExecute(Object o) {
           String msg = (String)o;
           Log.d(PushApiClient.TAG, msg);
       }
   }
