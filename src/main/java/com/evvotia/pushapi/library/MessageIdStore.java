package com.evvotia.pushapi.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

class MessageIdStore {
	private static final String TAG = MessageIdStore.class.getSimpleName();
	
	PrefsHelper prefsHelper;
	MessageIdStore(PrefsHelper prefsHelper) {
		this.prefsHelper = prefsHelper;
	}

	/**
	 * Get stored messageIds from preference and copy to the BoundedSet
	 * and return it.
	 * 
	 * @return BoundedSet of String (messageId)
	 */
	final BoundedSet<String> loadMessageIds() {
		 // A missing or empty setting gives an empty set. Unparseable JSON is logged and gives an
		 // empty or partly filled set instead of throwing.
		 String pushapiMessageIds = prefsHelper.getSetting("pushapiMessageId");
		 Log.d(TAG, "stored pushapi messageIds: " + pushapiMessageIds);
		 BoundedSet<String> messageIds = new BoundedSet<String>();
		 if (pushapiMessageIds != null) {
			try {
				JSONArray array = new JSONArray(pushapiMessageIds);
				for (int i=0; i<array.length(); i++) {
					 // Adding through BoundedSet keeps only the last five IDs, in stored order.
					 messageIds.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
		 return messageIds;
	}
}
