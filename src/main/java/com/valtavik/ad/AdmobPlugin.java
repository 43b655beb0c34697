/*
 * AdsPlugin backed by the AdmobAdsManager singleton. initialize creates interstitial slot 1 and
 * starts loading it, both playAd overloads show it, and isAdPlayAble reads the manager's ready
 * flag. Calls that touch the ad are posted to the UI thread.
 */
package com.valtavik.ad;

import android.content.Context;
import android.util.Log;

import org.cocos2dx.lua.AppActivity;

public class AdmobPlugin extends AdsPlugin {
	@Override
	public void initialize(Context ct, String currentTAG, String appID) {
		super.initialize(ct, currentTAG, appID);

		Log.d(TAG, "AdmobPlugin initialize");

		// Create and load share one runnable, so the ad exists before loadFullScreenAd
		// dereferences it.
		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdmobAdsManager.getInstance().onActivityCreate(AppActivity.getAppActivity(), 1);
				AdmobAdsManager.getInstance().loadFullScreenAd();
			}
		});
	}

	@Override
	public void setEventListeners() {
		Log.d(TAG, "AdmobPlugin setEventListeners");
	}

	@Override
	public void playAd() {
		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdmobAdsManager.getInstance().showFullScreenAdView();
			}
		});
	}

	/**
	 * The arguments are only logged. This overload then acts the same as playAd().
	 */
	@Override
	public void playAd(boolean sound, boolean back, boolean incent, String user, String place) {
		try {
			Log.d(TAG, "soud:" + sound + " back:" + back + " incent:" + incent + " user:" + user + " place:" + place);
	
			AppActivity.getAppActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AdmobAdsManager.getInstance().showFullScreenAdView();
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "Exception in play Ad", e);
		}
	}

	/**
	 * Reads a volatile flag, so it needs no thread hop. It returns false until the first load
	 * completes.
	 */
	@Override
	public boolean isAdPlayAble() {
		Log.d(TAG, "AdmobAds check isAdPlayAble");
		return AdmobAdsManager.getInstance().isFullScreenAdReady();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
