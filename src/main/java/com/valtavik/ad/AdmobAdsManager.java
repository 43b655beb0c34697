/*
 * Lazily created singleton around one AdMob interstitial. onActivityCreate builds it with the unit
 * ID at the given index, and loadFullScreenAd requests content when none is loaded.
 * showFullScreenAdView shows the ad or asks for a load. The listener sets a volatile ready flag on
 * load and requests the next ad on close. Unlike AdmobAd, show runs on the caller's thread, so
 * AdmobPlugin posts it to the UI thread.
 */
package com.valtavik.ad;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lua.AppActivity;

public class AdmobAdsManager {
	private static String TAG = AdmobAdsManager.class.getName();
	
	/**
	 * Valid indexes are 0 to 3. AdmobPlugin passes 1.
	 */
	private static String[] INTERSTITIAL_ID = { 
		"YOUR_ADMOB_INTERSTITIAL_ID_1", 
		"YOUR_ADMOB_INTERSTITIAL_ID_2",
		"YOUR_ADMOB_INTERSTITIAL_ID_3",
		"YOUR_ADMOB_INTERSTITIAL_ID_2"
	};

	private static AdmobAdsManager sInstance = null;
	private InterstitialAd mInterstitialAd = null;
	private volatile boolean mIsInterstitialLoaded = false;
	private boolean needShow = false;

	/**
	 * Creates the instance on the first call. Later calls return the same object, so all callers
	 * share one interstitial.
	 */
	public static AdmobAdsManager getInstance() {
		if (sInstance == null) {
			sInstance = new AdmobAdsManager();
		}
		return sInstance;
	}

	private AdmobAdsManager() {
	}

	public void onActivityCreate(AppActivity activity, int index) {
		mIsInterstitialLoaded = false;
		mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.setAdUnitId(INTERSTITIAL_ID[index]);

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mIsInterstitialLoaded = true;
			}

			@Override
			public void onAdClosed() {
				// preload the next interstitial once the current one is dismissed
				loadFullScreenAd();
			}
		});
	}

	public void onActivityResume(AppActivity activity) {

	}

	public void onActivityPause(AppActivity activity) {

	}

	public void onActivityDestroy(AppActivity activity) {

	}

	public void loadFullScreenAd() {
		if (!mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	public void showFullScreenAdView() {
		try {
			// Asks the SDK's isLoaded at show time, not the volatile flag.
			if (mInterstitialAd.isLoaded()) {
				mIsInterstitialLoaded = false;
				mInterstitialAd.show();

				Log.d(TAG, "mInterstitialAd.isLoaded");
			} else {
				needShow = true;
				Log.d(TAG, "mInterstitialAd.is not Loaded");
				loadFullScreenAd();
			}
		} catch (Exception e) {
			Log.d(TAG, "showFullScreenAdView", e);
		}
	}

	/**
	 * Reads the flag the listener keeps, so any thread may ask, even before onActivityCreate.
	 */
	public boolean isFullScreenAdReady() {
		return mIsInterstitialLoaded;
	}
}
