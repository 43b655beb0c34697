/*
 * Static entry point for ad calls. Its playback and availability methods pass straight to the
 * IronSource rewarded-video and interstitial API and ignore their id arguments. The nested enum
 * maps numeric ids to platforms, and each platform can hold one AdsPlugin.
 */
package com.valtavik.ad;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;

public class AdPluginManager {
	
	private static PluginPlatform CurrentPluginPlatform = PluginPlatform.VUNGLEPLUGIN;
	
	private static String VUNGLE_APP_ID = "YOUR_VUNGLE_APP_ID";
	private static String VUNGLE_APP_ID_SAGA = "YOUR_VUNGLE_APP_ID_SAGA";
	private static String VUNGLE_APP_ID_AMAZON = "YOUR_VUNGLE_APP_ID_AMAZON";
	private static String UNITY_APP_ID = "YOUR_UNITY_APP_ID";

	public enum PluginPlatform {
		VUNGLEPLUGIN(1, "Vungle"), 
		UNITYPLUGIN(2, "UnityAds"),
		APPLOVINPLUGIN(3, "AppLovinAds");

		private int id;
		private String platform;
		/**
		 * Each enum constant is one shared instance, so a plugin set here stays for the whole
		 * process until it is replaced.
		 */
		private AdsPlugin plugin;

		PluginPlatform(int id, String platform) {
			this.id = id;
			this.platform = platform;
		}

		private int getId() {
			return this.id;
		}

		public final void setAdsPlugin(AdsPlugin plugin) {
			this.plugin = plugin;
		}

		public final AdsPlugin getAdsPlugin() {
			return this.plugin;
		}

		/**
		 * Scans the three constants in a line by id. An id such as 4 matches none and returns
		 * null, so callers must check the result.
		 */
		public static PluginPlatform getPluginPlatfrom(int id) {
			for (PluginPlatform platform : PluginPlatform.values()) {
				if (platform.getId() == id) {
					return platform;
				}
			}
			return null;
		}
	}

	public static void setEventListeners() {
	}

	public static void initialize(Context ct) {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}
	
	public static void playAd(int id) {
		IronSource.showRewardedVideo();
	}

	public static void playAd(int id, boolean sound, boolean back,
			boolean incent, String user, String place) {
		IronSource.showRewardedVideo();
	}
	
	/**
	 * The id is never read. The result shows only whether IronSource has a rewarded video ready.
	 */
	public static boolean isAdPlayAble(int id) {
		return IronSource.isRewardedVideoAvailable();
	}
	
	public static boolean isInterstitialAdPlayAble(int id) {
		return IronSource.isInterstitialReady();
	}
}
