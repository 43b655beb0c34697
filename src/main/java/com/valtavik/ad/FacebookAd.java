/*
 * Singleton that holds one Facebook ads interstitial and one NativeAdView, and is itself the
 * interstitial's listener. createInterstitialAd builds and loads the interstitial and also creates
 * a hidden native view. showInterstitial shows a loaded ad, or retries after a five-minute wait
 * since the last error. showNative reveals the native view when it holds an ad, and otherwise
 * calls FacebookManager.leaveGame. The static show methods read the singleton's fields, so a
 * create method must run first.
 */
package com.valtavik.ad;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavik.facebook.FacebookManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.cocos2dx.lua.AppActivity;

public class FacebookAd implements InterstitialAdListener {
	private static String TAG = FacebookAd.class.getName();
	private static FacebookAd sInstance = null;

	public static FacebookAd getInstance() {
		if (sInstance == null) {
			sInstance = new FacebookAd();
		}
		return sInstance;
	}

	private FacebookAd() {

	}

	private static String[] INTERSTITIAL_ID_LUCKYO = { 
		"YOUR_FACEBOOK_PLACEMENT_ID_1", 
		"YOUR_FACEBOOK_PLACEMENT_ID_2" };
	private static String[] INTERSTITIAL_ID_SAGA = { 
		"YOUR_FACEBOOK_PLACEMENT_ID_3",
		"YOUR_FACEBOOK_PLACEMENT_ID_4"
	};

	InterstitialAd interstitialAd = null;
	public RelativeLayout relativeLayout = null;
	NativeAdView nativeAdView = null;
	/**
	 * Epoch milliseconds of the last onError. The starting value of 0 lets the five-minute check
	 * pass at once.
	 */
	long errorTime = 0;

	public void createNativeAd(AppActivity activity, int index) {
		nativeAdView = new NativeAdView(activity, index);
		// The view stays hidden until showNative makes it visible.
		nativeAdView.setVisible(View.INVISIBLE);
	}

	/**
	 * The placement ID is fixed, so index reaches only the NativeAdView. A load exception is
	 * dropped and the object is kept for later retries.
	 */
	public void createInterstitialAd(AppActivity activity, int index) {
		interstitialAd = new InterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID_1");
		interstitialAd.setAdListener(this);
		try {
			interstitialAd.loadAd();
		} catch (Exception e) {
		}

		nativeAdView = new NativeAdView(activity, index);
		nativeAdView.setVisible(View.INVISIBLE);
	}

	public void destroyInterstitial() {
		if (interstitialAd != null) {
			Log.d(TAG, "interstitial destroy");

			interstitialAd.destroy();
		}
	}

	public static void showInterstitial(final int index) {
		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (FacebookAd.getInstance().interstitialAd.isAdLoaded()) {
					FacebookAd.getInstance().interstitialAd.show();
				} else {
					// after a load error, wait five minutes before trying again
					if (System.currentTimeMillis() - FacebookAd.getInstance().errorTime >= (5 * 60 * 1000)) {
						// Reached only when 300000 ms have passed since errorTime. For example, an
						// error at time T blocks retries until T + 300000. A false return from
						// show then starts a fresh loadAd.
						try {
							if (!FacebookAd.getInstance().interstitialAd.show()) {
								FacebookAd.getInstance().interstitialAd.loadAd();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		});
	}

	public static void showNative(final int index) {
		// Checked on the calling thread. Only the view changes are posted to the UI thread.
		if (getInstance().nativeAdView.isAdLoaded()) {
			Log.d("", "showNative if");
			AppActivity.getAppActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FacebookAd.getInstance().nativeAdView.setCallback(index);
					FacebookAd.getInstance().nativeAdView.setVisible(View.VISIBLE);
					FacebookAd.getInstance().nativeAdView.bringToFront();
				}
			});
		} else {
			Log.d("", "showNative else");

			FacebookManager.getInstance().leaveGame();
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
		Log.d(TAG, "interstitial onAdClicked");
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.d(TAG, "interstitial onAdLoaded");
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// Recording this time is what starts the retry delay in showInterstitial.
		errorTime = System.currentTimeMillis();
		Log.d(TAG, "interstitial onError");
		Log.d(TAG, adError.getErrorMessage());
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		Log.d(TAG, "interstitial onInterstitialDismissed");
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		Log.d(TAG, "interstitial onInterstitialDisplayed");
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		Log.d(TAG, "onLoggingImpression");
	}

	private boolean needShow = false;

}
