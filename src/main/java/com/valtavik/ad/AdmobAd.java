/*
 * Wraps one AdMob interstitial per instance. onActivityCreate builds the ad with a unit ID chosen
 * by app channel and index, and loadFullScreenAd requests content. showFullScreenAdView shows the
 * ad on the UI thread, or starts a load if none is ready. A listener sets a volatile ready flag on
 * load and requests the next ad after each close, so ads cycle through load, show, close and load
 * again. onActivityCreate must run first, because the load and show methods dereference the ad.
 */
package com.valtavik.ad;

import android.util.Log;

import com.valtavik.utils.CommonFunction;
import com.valtavik.utils.CommonFunction.EAppChannel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lua.AppActivity;

public class AdmobAd {

	static String TAG = AdmobAd.class.getName();

	/**
	 * index picks an entry from one of these two-element arrays, so only 0 or 1 works. Any other
	 * value throws ArrayIndexOutOfBoundsException in onActivityCreate.
	 */
	private static String[] INTERSTITIAL_ID_LUCKYO = { "YOUR_ADMOB_INTERSTITIAL_ID_1", "YOUR_ADMOB_INTERSTITIAL_ID_2" };
	private static String[] INTERSTITIAL_ID_SAGA = { "YOUR_ADMOB_INTERSTITIAL_ID_3", "YOUR_ADMOB_INTERSTITIAL_ID_2" };

	InterstitialAd mInterstitialAd = null;
	private volatile boolean mIsInterstitialLoaded = false;
	boolean needShow = false;

	public void onActivityCreate(AppActivity activity, int index) {
		mIsInterstitialLoaded = false;
		mInterstitialAd = new InterstitialAd(activity);

		if (CommonFunction.CurrentAppChannel == EAppChannel.SAGA) {
			mInterstitialAd.setAdUnitId(INTERSTITIAL_ID_SAGA[index]);
		} else {
			mInterstitialAd.setAdUnitId(INTERSTITIAL_ID_LUCKYO[index]);
		}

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
	
	/**
	 * Sends no request while content is already loaded, so the close listener and a failed show
	 * may both call this without starting a second load.
	 */
	public void loadFullScreenAd() {
		if (!mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
	
	public void showFullScreenAdView() {
		try {
			AppActivity.getAppActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mInterstitialAd.isLoaded()) {
						// The flag is cleared before show, so isFullScreenAdReady reports false at
						// once. The listener sets it again only when the reload started on close
						// completes.
						mIsInterstitialLoaded = false;
						mInterstitialAd.show();
						Log.d(TAG, "mInterstitialAd.isLoaded");
					} else {
						needShow = true;
						Log.d(TAG, "mInterstitialAd.is not Loaded");
						loadFullScreenAd();
					}
				}
			});
			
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
