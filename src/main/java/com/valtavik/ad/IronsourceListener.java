/*
 * Connects IronSource rewarded video and interstitial events to native game code. init registers
 * this object as listener for both ad units, starts the SDK with an app key chosen by channel, and
 * requests the first interstitial. For rewarded video, onRewardedVideoAdRewarded stores the
 * placement. onRewardedVideoAdClosed then reports through two native methods that the video
 * finished and whether a reward was recorded, and clears the placement. An interstitial is
 * requested again after each close and each failed load.
 */
package com.valtavik.ad;

import android.util.Log;

import com.valtavik.utils.CommonFunction;
import com.valtavik.utils.CommonFunction.EAppChannel;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSource.AD_UNIT;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.sdk.SSAFactory;

import org.cocos2dx.lua.AppActivity;

public class IronsourceListener implements InterstitialListener, RewardedVideoListener {
	private static String TAG = IronsourceListener.class.getName();
	/**
	 * Non-null only between a reward callback and the next close of a rewarded video.
	 */
	private Placement mPlacement;

	public void init(AppActivity activity) {
		SSAFactory.getAdvertiserInstance().reportAppStarted(activity);
		// Listeners are registered before IronSource.init, so they are in place for any events
		// that follow it.
		IronSource.setRewardedVideoListener(this);
		IronSource.setInterstitialListener(this);
		
		// LUCKYO gets the first key; every other channel gets the second.
		if (CommonFunction.CurrentAppChannel == EAppChannel.LUCKYO) {
			IronSource.init(activity, "IRONSOURCE_APP_KEY_A", AD_UNIT.REWARDED_VIDEO, AD_UNIT.INTERSTITIAL);
		} else {
			IronSource.init(activity, "IRONSOURCE_APP_KEY_B", AD_UNIT.REWARDED_VIDEO, AD_UNIT.INTERSTITIAL);
		}
		

		// Adapter debugging and integration validation run on every call to init.
		IronSource.setAdaptersDebug(true);
		IntegrationHelper.validateIntegration(activity);
		IronSource.loadInterstitial();
	}

	@Override
	public void onRewardedVideoAvailabilityChanged(boolean available) {

	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		// onVideoFinished always fires before onVideoViewed on a close.
		onVideoFinished();
		// Example: a reward arrives, then a close reports viewed true and clears mPlacement, so a
		// later close with no reward reports false.
		if (mPlacement != null) {
			onVideoViewed(true);
			mPlacement = null;
		} else {
			onVideoViewed(false);
		}
	}

	@Override
	public void onRewardedVideoAdStarted() {
	}

	@Override
	public void onRewardedVideoAdEnded() {
	}

	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		mPlacement = placement;
	}

	@Override
	public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
	}

	@Override
	public void onRewardedVideoAdClicked(Placement placement) {
	}

	@Override
	public void onInterstitialAdReady() {
		Log.d(TAG, "onInterstitialAdReady");
	}

	@Override
	public void onInterstitialAdLoadFailed(IronSourceError error) {
		Log.d(TAG, "onInterstitialAdLoadFailed");
		Log.d(TAG, error.getErrorMessage());
		// Retries immediately on each failure, with no delay or retry limit.
		IronSource.loadInterstitial();
	}

	@Override
	public void onInterstitialAdOpened() {
		Log.d(TAG, "onInterstitialAdOpened");
	}

	@Override
	public void onInterstitialAdClosed() {
		IronSource.loadInterstitial();
	}

	@Override
	public void onInterstitialAdShowSucceeded() {
	}

	@Override
	public void onInterstitialAdShowFailed(IronSourceError error) {
		Log.d(TAG, "onInterstitialAdShowFailed");
	}

	@Override
	public void onInterstitialAdClicked() {
	}

	/**
	 * Static native methods with no Java body; they are called only from onRewardedVideoAdClosed.
	 */
	private static native void onVideoFinished();

	private static native void onVideoViewed(boolean viewed);
}
