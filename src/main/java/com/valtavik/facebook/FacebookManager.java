/*
 * A lazily created singleton whose one action logs "leaveGame" and finishes the game's activity.
 */
package com.valtavik.facebook;

import android.util.Log;

import org.cocos2dx.lua.AppActivity;

public class FacebookManager {
	private static String TAG = FacebookManager.class.getName();
	private static FacebookManager sInstance = null;

	public static FacebookManager getInstance() {
		if (sInstance == null) {
			sInstance = new FacebookManager();
		}
		return sInstance;
	}

	private FacebookManager() {
	}

	/**
	 * The player leaves the game: the game's activity is finished.
	 */
	public void leaveGame() {
		Log.d(TAG, "leaveGame");
		// getAppActivity is only set in AppActivity.onCreate, so this needs that activity to have
		// been created first.
		AppActivity.getAppActivity().finish();
	}
}
