/*
 * AdMob listener base class that passes each event to the superclass and logs load failures with
 * their error code. It turns load results into onLoadSuccess and onLoadFailed hooks for
 * subclasses. Close and failure events each post a runnable to the game's GL thread.
 */
package com.valtavik.ad;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import org.cocos2dx.lua.AppActivity;

public class AdmobInterstitialAdListener extends AdListener {
	private static String TAG = AdmobInterstitialAdListener.class.getName();

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		
		AppActivity.getAppActivity().runOnGLThread(new Runnable() {

			@Override
			public void run() {
			}
			
		});
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.d(TAG, "onAdFailedToLoad errorCode " + errorCode);
		
		super.onAdFailedToLoad(errorCode);
		onLoadFailed();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		onLoadSuccess();
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}

	/**
	 * Runs after the superclass handler on each successful load, and does nothing unless a
	 * subclass overrides it.
	 */
	public void onLoadSuccess() {
	}

	public void onLoadFailed() {
		AppActivity.getAppActivity().runOnGLThread(new Runnable() {

			@Override
			public void run() {
			}
			
		});
	}
}
