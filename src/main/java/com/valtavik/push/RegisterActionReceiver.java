/*
 * Forwards Pushwoosh registration broadcasts, with their intent, to the owning manager's
 * handleNotificationAction.
 */
package com.valtavik.push;

import android.content.Context;
import android.content.Intent;

import com.pushwoosh.BaseRegistrationReceiver;

class RegisterActionReceiver extends BaseRegistrationReceiver {
	final PushWooshManager owner;
	
	RegisterActionReceiver(final PushWooshManager ptrOwner) {
		owner = ptrOwner;
	}
	
	@Override
	public void onRegisterActionReceive(Context context, Intent intent) {
		owner.handleNotificationAction(intent);
	}
}
