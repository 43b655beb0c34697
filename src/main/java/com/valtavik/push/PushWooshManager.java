/*
 * Connects the Pushwoosh SDK to the activity and to native C++ code. init stores the activity in a
 * static field, registers two broadcast receivers, starts the SDK, passes the current push token
 * to native code, requests registration and then processes the launching intent. Registration and
 * push events that arrive through RegisterActionReceiver or on the launch intent go through
 * handleNotificationAction. That method logs them, turns a pushwoosh deep link into JSON for C++
 * on the GL thread, and clears one event extra. Tags accumulate in a static map until sendTags
 * copies it and uploads the copy on a new thread.
 */
package com.valtavik.push;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pushwoosh.PushManager;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PushWooshManager {
	private static final String TAG = "PushWoosh";
	
	/**
	 * Static so the static tag and purchase helpers can reach the activity; it stays null until
	 * init runs, so those helpers depend on init having been called first.
	 */
	static AppActivity mActivity = null;
	
	/**
	 * Given this manager so registration broadcasts come back into handleNotificationAction.
	 */
	BroadcastReceiver mBroadcastReceiver = new RegisterActionReceiver(this);
	
	private BroadcastReceiver mReceiver = new PushMessageReceiver(this);
	
	/**
	 * Implemented in native code; handleMessage calls it only on the GL thread.
	 */
	static public native void notifyCpp(final String msg);
	static public native void sendToken(final String deviceToken);

	public void init(AppActivity activity) {
		mActivity = activity;
		
		// Registered before the SDK is started, so broadcasts sent during onStartup or
		// registerForPushNotifications already have listeners.
		registerReceivers();
		PushManager pushManager = PushManager.getInstance(mActivity);
		
		PushManager.setMultiNotificationMode(mActivity);
		
		// A failed startup is logged but not rethrown, so token sending, registration and
		// launch-intent handling still run.
		try {
			pushManager.onStartup(mActivity);
		} catch (Exception e) {
			Log.e(TAG, "startup error " + e.getLocalizedMessage());
		}
		
		// Sends whatever token is known at this moment, before registerForPushNotifications is
		// requested.
		sendToken(PushManager.getPushToken(mActivity));
		pushManager.registerForPushNotifications();
		
		// Handles the intent that launched the activity, so a notification or deep link that
		// opened the app is processed as well.
		handleNotificationAction(mActivity.getIntent());
	}
	
	public void registerReceivers() {
		// Action and permission names are built from the package name; only senders holding that
		// package's C2D_MESSAGE permission can reach mReceiver.
		IntentFilter intentFilter = new IntentFilter(mActivity.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
		mActivity.registerReceiver(mReceiver, intentFilter, mActivity.getPackageName() + ".permission.C2D_MESSAGE", null);
		
		mActivity.registerReceiver(mBroadcastReceiver, new IntentFilter(mActivity.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION"));
		Log.d(TAG, "registerReceivers");
	}
	
	/**
	 * Each unregister has its own try, so a receiver that is not registered does not stop the
	 * other from being removed; the exception is only logged.
	 */
	public void unregisterReceivers() {
		try {
			mActivity.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			Log.d(TAG, "unregisterReceiver mReceiver error");
		}
		
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);	
		} catch (Exception e) {
			Log.d(TAG, "unregisterReceiver mBroadcastReceiver error");
		}
		
		Log.d(TAG, "unregisterReceiver");
	}
	
	/**
	 * The branches are exclusive: only the first event extra found, in this order, is logged.
	 * Deep-link handling and the reset run for every non-null intent, even one without any event
	 * extra.
	 */
	public void handleNotificationAction(Intent intent) {
		if(null != intent) {
			if(intent.hasExtra("PUSH_RECEIVE_EVENT")) {
				Log.d(TAG, "push woosh receive message." 
			+ intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
			} else if (intent.hasExtra("REGISTER_EVENT")) {
				Log.d(TAG, "push woosh register success." +
						intent.getExtras().getString("REGISTER_EVENT"));
			} else if (intent.hasExtra("UNREGISTER_EVENT")) {
				Log.d(TAG, "push woosh uregister success.");
			} else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
				Log.e(TAG, "push woosh register error." 
						+ intent.getExtras().getString("REGISTER_ERROR_EVENT"));
			} else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
				Log.e(TAG, "push woosh unregister error." 
						+ intent.getExtras().getString("UNREGISTER_ERROR_EVENT"));
			}
			
			handleDeeplink(intent);
			
			// reset intent.
			resetIntentValues();
		}
	}
	
	/**
	 * Removes at most one event extra, checked in the same order as handleNotificationAction, from
	 * the activity's current intent and sets it back; this is the activity's own intent, not
	 * necessarily the one just handled.
	 */
	private void resetIntentValues() {
		Intent mainAppIntent = mActivity.getIntent();
		
		if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
			mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
        	mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
        	mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
        	mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
        	mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }
		
		//reset action	
		mActivity.setIntent(mainAppIntent);
	}
	
	public void handleMessage(final String json) {
		// notifyCpp is queued to the GL thread, so this returns before the native side receives
		// the JSON.
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				notifyCpp(json);
			}
		});
	}
	
	public void handleDeeplink(Intent intent) {
		String intentAction = intent.getAction();
		Uri uri = intent.getData();
		
		Log.d(TAG, "deep link uri " + uri);
		// Only VIEW intents carrying a URI are considered; TextUtils.equals accepts a null action.
		if (TextUtils.equals(intentAction, Intent.ACTION_VIEW) && uri != null) {

			String host = uri.getHost();
			Log.d(TAG, "deep link host : " + host);
			// Only a URI whose host is pushwoosh is forwarded. Each query parameter becomes a
			// string member, so a query of a=1&b=2 becomes {"a":"1","b":"2"}; for a repeated key
			// only its first value is kept.
			if ("pushwoosh".equals(host)) {
				JSONObject jsonData = new JSONObject();
				Set<String> keys = uri.getQueryParameterNames();
				for (String key : keys) {
					// A failed put is printed and that key skipped; the remaining keys are still
					// added.
					try {
						jsonData.put(key, uri.getQueryParameter(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				handleMessage(jsonData.toString());
			}
		}
	}
	
    /**
     * Raw map shared by every static tag setter; values are String, Long, Boolean or String[], and
     * setting an existing key replaces its value.
     */
    static Map pushwooshTags = new HashMap();

    public static final void setStringTag(String key, String val) {
    	pushwooshTags.put(key, val);
    }
    
    public static final void setIntegerTag(String key, long val) {
    	pushwooshTags.put(key, val);
    }
    
    public static final void setBooleanTag(String key, boolean val) {
    	pushwooshTags.put(key, val);
    }
    
    public static final void setListTag(String key, String[] val) {
    	pushwooshTags.put(key, val);
    }
    
    /**
     * Runs on a new thread. BigDecimal.valueOf uses the double's string form, so 0.99 stays 0.99,
     * and date is read as milliseconds since the epoch.
     */
    public static final void trackInAppRequest(final String sku, final String currency, final double price, final long date){
        Thread t = new Thread(new Runnable(){
            public final void run() {
                BigDecimal money = BigDecimal.valueOf(price);
                Date timestamp = new Date(date);
                PushManager.trackInAppRequest(mActivity, sku, money, currency, timestamp);
            }
        });
        t.start();
    }
    
    /**
     * Clears only the local map; tags already sent are not touched here.
     */
    public static final void clearAllTags() {
    	pushwooshTags.clear();
    }
    
    //send all settings to the server
    public static final void sendTags() {
    	// Runs off the calling thread; each call starts a new thread with a copy of the tags set so far.
    	final Map tags = new HashMap(pushwooshTags);
    	Thread t = new Thread(new Runnable(){
    		public final void run() {
    			PushManager.sendTags(mActivity, tags, null);
    		}
    	});
    	t.start();
    }

    public static final void loadTags() {
    	Thread t = new Thread(new Runnable(){
    		public final void run() {
    			// No listener is passed, so this class does nothing with the loaded tags.
    			PushManager.getTagsAsync(mActivity, null);
    		}
    	});
    	t.start();
    }
}
