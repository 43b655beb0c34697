/*
 * Drives the ad plugins under Robolectric with the main looper paused, so each test runs the
 * posted ad callbacks explicitly with idle() and checks the results through captured log lines,
 * the plugins' fields and the game-side calls. Tests that switch the app channel restore the
 * default in a finally block, so later tests see it unchanged.
 */
package com.valtavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.valtavik.ad.AdPluginManager.PluginPlatform;
import com.valtavik.utils.CommonFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.cocos2dx.lua.AppTest;
import org.cocos2dx.lua.GameSide;
import org.junit.Test;

public class AdsTest extends AppTest {
    /**
     * Runs every task queued on the main looper, which is where the plugins' load and show
     * callbacks land.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the log lines under the tag that equal the message exactly.
     */
    static long count(String tag, String message) {
        return logs(tag).stream().filter(message::equals).count();
    }

    @Test
    public void rewardedVideoReportsEachCloseToTheGame() {
        assertTrue(AdPluginManager.isAdPlayAble(1));
        assertTrue(AdPluginManager.isInterstitialAdPlayAble(1));
        // Two plays plus one close with no play give three onVideoFinished/onVideoViewed pairs,
        // and only that last close reports false.
        AdPluginManager.playAd(1);
        AdPluginManager.playAd(2, true, false, true, "user", "place");
        idle();
        new IronsourceListener().onRewardedVideoAdClosed();
        flushGL();
        assertEquals(Arrays.asList("onVideoFinished()", "onVideoViewed(true)", "onVideoFinished()", "onVideoViewed(true)",
                "onVideoFinished()", "onVideoViewed(false)"),
                logs(GameSide.TAG).stream().filter(call -> call.startsWith("onVideo")).collect(Collectors.toList()));

        IronSource.init(activity, "", IronSource.AD_UNIT.REWARDED_VIDEO);
        idle();
        assertFalse(AdPluginManager.isAdPlayAble(1));
    }

    @Test
    public void interstitialLoadsAgainAfterAFailureOrAClose() {
        String ready = "onInterstitialAdReady";
        String tag = IronsourceListener.class.getName();
        // One ready event is already logged before the test acts; a load failure and then a close
        // each trigger one more, so the count goes 1, 2, 3.
        assertEquals(1, count(tag, ready));
        new IronsourceListener().onInterstitialAdLoadFailed(new IronSourceError("No fill"));
        idle();
        assertEquals(2, count(tag, ready));
        new IronsourceListener().onInterstitialAdClosed();
        idle();
        assertEquals(3, count(tag, ready));
    }

    @Test
    public void channelPicksKeysAndPlacements() {
        AdmobAd admob = new AdmobAd();
        admob.onActivityCreate(activity, 0);
        assertEquals("YOUR_ADMOB_INTERSTITIAL_ID_1", admob.mInterstitialAd.getAdUnitId());
        // The SAGA channel swaps the plugins' keys and placements, so the same arguments give
        // other ids than under the default channel.
        CommonFunction.setAppChannel(CommonFunction.EAppChannel.SAGA.getCode());
        try {
            new IronsourceListener().init(activity);
            assertTrue(logs("IronSource").contains("init IRONSOURCE_APP_KEY_B [REWARDED_VIDEO, INTERSTITIAL]"));
            admob.onActivityCreate(activity, 0);
            assertEquals("YOUR_ADMOB_INTERSTITIAL_ID_3", admob.mInterstitialAd.getAdUnitId());
            FacebookInterstitialAd facebook = new FacebookInterstitialAd();
            facebook.createAd(activity, 1);
            assertEquals("FB_INTERSTITIAL_PLACEMENT_ID_B2", facebook.interstitialAd.getPlacementId());
            NativeAdView nativeAdView = new NativeAdView(activity, 0);
            idle();
            assertEquals("FB_NATIVE_PLACEMENT_ID_B title", nativeAdView.nativeAdTitle.getText().toString());
        } finally {
            // Restores the default channel even when an assertion fails, since the channel is
            // shared by all tests.
            CommonFunction.setAppChannel(CommonFunction.EAppChannel.LUCKYO.getCode());
        }
        // An unmapped code gives null rather than throwing.
        assertSame(PluginPlatform.UNITYPLUGIN, PluginPlatform.getPluginPlatfrom(2));
        assertSame(PluginPlatform.APPLOVINPLUGIN, PluginPlatform.getPluginPlatfrom(3));
        assertNull(PluginPlatform.getPluginPlatfrom(0));
    }

    @Test
    public void admobPluginShowsAndReloads() throws Exception {
        AdmobPlugin plugin = new AdmobPlugin();
        // initialize runs on a non-main thread and its load is posted to the main looper, so it
        // reports not playable until idle() runs that load.
        FutureTask<Boolean> engine = new FutureTask<Boolean>(() -> {
            plugin.initialize(activity, "AdmobPlugin", "app");
            return plugin.isAdPlayAble();
        });
        new Thread(engine).start();
        assertFalse(engine.get());
        idle();
        assertTrue(plugin.isAdPlayAble());
        // Playing uses up the loaded ad; the next idle() loads another.
        plugin.playAd();
        assertFalse(plugin.isAdPlayAble());
        idle();
        assertTrue(plugin.isAdPlayAble());
    }

    @Test
    public void admobAdLoadsWhenShownWithNothingLoaded() {
        AdmobAd ad = new AdmobAd();
        ad.onActivityCreate(activity, 1);
        // With nothing loaded, showing sets needShow and starts a load instead of showing.
        ad.showFullScreenAdView();
        assertTrue(ad.needShow);
        idle();
        assertTrue(ad.isFullScreenAdReady());
        // This time the loaded ad is shown, logged as mInterstitialAd.isLoaded, and a reload is
        // queued.
        ad.showFullScreenAdView();
        assertTrue(logs(AdmobAd.TAG).contains("mInterstitialAd.isLoaded"));
        assertFalse(ad.isFullScreenAdReady());
        idle();
        assertTrue(ad.isFullScreenAdReady());
    }

    @Test
    public void admobListenerHooksLoadSuccessAndFailure() {
        List<String> hooks = new ArrayList<String>();
        AdmobInterstitialAdListener listener = new AdmobInterstitialAdListener() {
            @Override
            public void onLoadSuccess() {
                hooks.add("success");
            }

            @Override
            public void onLoadFailed() {
                // Calls super so that the base listener's own failure handling still runs
                // alongside the hook.
                super.onLoadFailed();
                hooks.add("failed");
            }
        };
        // One load with a unit id and one with null; the first reaches onLoadSuccess and the
        // second onLoadFailed, in that order.
        for (String unit : new String[] { "unit", null }) {
            InterstitialAd ad = new InterstitialAd(activity);
            ad.setAdUnitId(unit);
            ad.setAdListener(listener);
            ad.loadAd(new AdRequest.Builder().build());
        }
        idle();
        assertEquals(Arrays.asList("success", "failed"), hooks);
        assertTrue(logs(AdmobInterstitialAdListener.class.getName()).contains("onAdFailedToLoad errorCode 1"));
    }

    @Test
    public void facebookInterstitialWaitsFiveMinutesAfterAnError() {
        FacebookAd facebook = FacebookAd.getInstance();
        // Already loaded by the interstitial that AppActivity.onCreate creates.
        assertTrue(facebook.interstitialAd.isAdLoaded());
        FacebookAd.showInterstitial(0);
        idle();
        assertTrue(logs(FacebookAd.class.getName()).contains("interstitial onInterstitialDismissed"));
        // The error starts a five-minute wait during which showInterstitial does not load again.
        facebook.onError(facebook.interstitialAd, new AdError("No fill"));
        FacebookAd.showInterstitial(0);
        idle();
        assertFalse(facebook.interstitialAd.isAdLoaded());
        // Moving errorTime back by 5 * 60 * 1000 = 300000 ms makes the wait look over, so the next
        // show reloads.
        facebook.errorTime -= 5 * 60 * 1000;
        FacebookAd.showInterstitial(0);
        idle();
        assertTrue(facebook.interstitialAd.isAdLoaded());
        facebook.destroyInterstitial();
        assertFalse(facebook.interstitialAd.isAdLoaded());
    }

    @Test
    public void nativeOverlayShowsTheAdAndLeavesTheGame() {
        NativeAdView view = FacebookAd.getInstance().nativeAdView;
        // showNative puts the view on top of the activity's frame layout and keeps the callback id
        // 7 in NativeAdView.luaFunc.
        FacebookAd.showNative(7);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(7, NativeAdView.luaFunc);
        assertSame(view, activity.getFrameLayout().getChildAt(activity.getFrameLayout().getChildCount() - 1));
        assertEquals("FB_NATIVE_PLACEMENT_ID_A title", view.nativeAdTitle.getText().toString());
        assertEquals("FB_NATIVE_PLACEMENT_ID_A body", view.nativeAdBody.getText().toString());
        assertEquals("FB_NATIVE_PLACEMENT_ID_A action", view.nativeAdCallToAction.getText().toString());
        assertNotNull(view.nativeAdMedia.getDrawable());
        assertNotNull(view.nativeAdIcon.getDrawable());
        view.nativeAdCallToAction.performClick();
        assertTrue(logs(NativeAdView.TAG).contains("Native onAdClicked"));

        view.findViewById(R.id.btn_close).performClick();
        assertEquals(View.INVISIBLE, view.getVisibility());
        // An error time of now stops loadedAd from replacing the ad; resetting it to 0 lets the
        // next call load a new one.
        view.errorTime = System.currentTimeMillis();
        Object loaded = view.nativeAd;
        view.loadedAd();
        assertSame(loaded, view.nativeAd);
        view.errorTime = 0;
        view.loadedAd();
        FacebookAd.showNative(7);
        assertEquals(View.INVISIBLE, view.getVisibility());
        // By now the activity is finishing and leaveGame has been logged once; the leave button
        // logs it a second time.
        assertTrue(activity.isFinishing());
        view.findViewById(R.id.btn_leave).performClick();
        assertEquals(2, count("com.valtavik.facebook.FacebookManager", "leaveGame"));
    }

    @Test
    public void facebookInterstitialPerChannelReloadsAfterDismissal() {
        FacebookInterstitialAd ad = new FacebookInterstitialAd();
        ad.createAd(activity, 0);
        assertEquals("FB_INTERSTITIAL_PLACEMENT_ID_A1", ad.interstitialAd.getPlacementId());
        idle();
        ad.showInterstitial(0);
        // An error and then a second show leave the ad unloaded until idle() reloads it, giving
        // two onAdLoaded lines in all.
        ad.onError(ad.interstitialAd, new AdError("No fill"));
        ad.showInterstitial(0);
        assertFalse(ad.interstitialAd.isAdLoaded());
        idle();
        String tag = FacebookInterstitialAd.class.getName();
        assertTrue(logs(tag).contains("interstitial onInterstitialDismissed"));
        assertEquals(2, count(tag, "interstitial onAdLoaded"));
        assertTrue(ad.interstitialAd.isAdLoaded());
        ad.destroyInterstitial();
        assertFalse(ad.interstitialAd.isAdLoaded());
    }
}
