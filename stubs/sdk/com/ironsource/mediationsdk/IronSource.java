/*
 * Stand-in for ironSource's mediation SDK. After init with an app key, a rewarded video is
 * available and an interstitial loads for the ad units given; showing the video plays it through.
 * Callbacks come later on the UI thread, as the SDK's do.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.List;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static RewardedVideoListener sRewardedVideoListener;
    private static InterstitialListener sInterstitialListener;
    private static List<AD_UNIT> sAdUnits = Arrays.asList();
    private static boolean sRewardedVideoAvailable = false;
    private static boolean sInterstitialReady = false;

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(adUnits));
        sAdUnits = TextUtils.isEmpty(appKey) ? Arrays.<AD_UNIT>asList() : Arrays.asList(adUnits);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                sRewardedVideoAvailable = sAdUnits.contains(AD_UNIT.REWARDED_VIDEO);
                sRewardedVideoListener.onRewardedVideoAvailabilityChanged(sRewardedVideoAvailable);
            }
        });
    }

    /** Adapters' debug logs: this stand-in has no adapters. */
    public static void setAdaptersDebug(boolean enabled) {
    }

    public static void loadInterstitial() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                sInterstitialReady = sAdUnits.contains(AD_UNIT.INTERSTITIAL);
                if (sInterstitialReady) {
                    sInterstitialListener.onInterstitialAdReady();
                } else {
                    sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError("Interstitial is not initialized"));
                }
            }
        });
    }

    /**
     * No showInterstitial exists in this stub, so a ready interstitial is never shown, unlike
     * ironSource's SDK, which has one.
     */
    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    /**
     * The whole playback fires at once in one posted task with nobody watching; in ironSource's
     * SDK the callbacks follow the actual video, and the reward may come after
     * onRewardedVideoAdClosed.
     */
    public static void showRewardedVideo() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!sRewardedVideoAvailable) {
                    sRewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("No ads to show"));
                    return;
                }
                sRewardedVideoListener.onRewardedVideoAdOpened();
                sRewardedVideoListener.onRewardedVideoAdStarted();
                sRewardedVideoListener.onRewardedVideoAdEnded();
                sRewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
                sRewardedVideoListener.onRewardedVideoAdClosed();
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }
}
