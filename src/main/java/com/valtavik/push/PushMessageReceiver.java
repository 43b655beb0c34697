/*
 * Receives Pushwoosh push-message broadcasts for PushWooshManager and logs the JSON payload string
 * taken from the intent extras; nothing else is done with the payload.
 */
package com.valtavik.push;

import android.content.Intent;
import android.util.Log;

import com.pushwoosh.BasePushMessageReceiver;

class PushMessageReceiver extends BasePushMessageReceiver {
	final PushWooshManager owner;
	
	PushMessageReceiver(final PushWooshManager ptrOwner) {
		owner = ptrOwner;
	}
	
	@Override
	protected void onMessageReceive(Intent intent) {
		String pushMessage = intent.getExtras().getString("pw_data_json_string");
		Log.d("PushWoosh", "message receiver receive" + pushMessage);
	}
}
