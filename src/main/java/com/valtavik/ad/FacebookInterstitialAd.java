/*
 * Wraps one Facebook interstitial ad. createAd picks a placement id by app channel and index,
 * makes this object the ad's listener and starts a load. showInterstitial later shows the ad on
 * the UI thread. Two listener callbacks feed back into showing: onError stamps errorTime, which
 * holds off show or reload attempts for five minutes, and onInterstitialDismissed starts the next
 * load. createAd must run before showInterstitial, which dereferences interstitialAd without a
 * null check.
 */
package com.valtavik.ad;

import android.util.Log;

import com.valtavik.utils.CommonFunction;
import com.valtavik.utils.CommonFunction.EAppChannel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.cocos2dx.lua.AppActivity;

public class FacebookInterstitialAd implements InterstitialAdListener {
	private static String TAG = FacebookInterstitialAd.class.getName();
	/**
	 * Indexed by createAd's index, so only 0 and 1 are valid.
	 */
	private static String[] INTERSTITIAL_ID_LUCKYO = { "FB_INTERSTITIAL_PLACEMENT_ID_A1", "FB_INTERSTITIAL_PLACEMENT_ID_A2" };
	private static String[] INTERSTITIAL_ID_SAGA = { "FB_INTERSTITIAL_PLACEMENT_ID_B1", "FB_INTERSTITIAL_PLACEMENT_ID_B2" };
	public InterstitialAd interstitialAd = null;
	/**
	 * Starts at 0, so the five-minute check in showInterstitial passes until the first error.
	 */
	long errorTime = 0;
	private boolean needShow = false;

	public void createAd(AppActivity activity, int index) {
		// SAGA takes the second id set; every other channel takes the first.
		if (CommonFunction.CurrentAppChannel == EAppChannel.SAGA) {
			interstitialAd = new InterstitialAd(activity, INTERSTITIAL_ID_SAGA[index]);
		} else {
			interstitialAd = new InterstitialAd(activity, INTERSTITIAL_ID_LUCKYO[index]);
		}
		// The listener is attached before loadAd so this load's callbacks reach this object.
		interstitialAd.setAdListener(this);
    	try {
			interstitialAd.loadAd();
		} catch (Exception e) {
		}
	}

	public void destroyInterstitial() {
		if (interstitialAd != null) {
			Log.d(TAG, "interstitial destroy");
			interstitialAd.destroy();
		}
	}

	public void showInterstitial(int index) {
		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            public void run() {
            	if (interstitialAd.isAdLoaded()) {
            		interstitialAd.show();
            	} else {
            		// 300000 ms is five minutes: after an error at time t, a call at t+120000 does
            		// nothing, while one at t+300000 tries again.
            		if (System.currentTimeMillis() - errorTime >= 300000) {
            			try {
            				// If show reports false, a fresh load is requested instead.
            				if(!interstitialAd.show()){
            					interstitialAd.loadAd();
            				}
						} catch (Exception e) {
						}
            		}
            	}
            }
		});
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		Log.d(TAG, "interstitial onInterstitialDisplayed");
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		Log.d(TAG, "interstitial onInterstitialDismissed");
		// Reloading on dismiss keeps an ad ready for the next show.
		interstitialAd.loadAd();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		errorTime = System.currentTimeMillis();
		Log.d(TAG, "interstitial onError");
		Log.d(TAG, adError.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.d(TAG, "interstitial onAdLoaded");
	}

	@Override
	public void onAdClicked(Ad ad) {
		Log.d(TAG, "interstitial onAdClicked");
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		Log.d(TAG, "onLoggingImpression");
	}
}
