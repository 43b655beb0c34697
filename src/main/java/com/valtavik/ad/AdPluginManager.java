package com.valtavik.ad;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;

public class AdPluginManager {
	
	private static PluginPlatform CurrentPluginPlatform = PluginPlatform.VUNGLEPLUGIN;
	
	private static String VNUGLE_APP_ID = "YOUR_VUNGLE_APP_ID";
	private static String VNUGLE_APP_ID_SAGA = "YOUR_VUNGLE_APP_ID_SAGA";
	private static String VNUGLE_APP_ID_AMAZON = "YOUR_VUNGLE_APP_ID_AMAZON";
	private static String UNITY_APP_ID = "YOUR_UNITY_APP_ID";

	public enum PluginPlatform {
		VUNGLEPLUGIN(1, "Vungle"), 
		UNITYPLUGIN(2, "UnityAds"),
		APPLOVINPLUGIN(3, "AppLovinAds");

		private int id;
		private String platform;
		private AdsPlugin plugin;

		PluginPlatform(int enumId, String s) {
			this.id = enumId;
			this.platform = s;
		}

		private int getId() {
			return this.id;
		}

		/**
		 * Each enum constant exists once per process, so the plugin stored here is shared by every
		 * user of that platform.
		 */
		public final void setAdsPlugin(AdsPlugin handler) {
			this.plugin = handler;
		}

		public final AdsPlugin getAdsPlugin() {
			return this.plugin;
		}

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
	
	/**
	 * The id is not read; every call shows the IronSource rewarded video, whatever platform is
	 * selected.
	 */
	public static void playAd(int id) {
		IronSource.showRewardedVideo();
	}

	public static void playAd(int id, boolean paramOne, boolean paramTwo,
			boolean paramThree, String paramString1, String paramString2) {
		IronSource.showRewardedVideo();
	}
	
	/**
	 * Reports IronSource rewarded-video availability for any id.
	 */
	public static boolean isAdPlayAble(int id) {
		return IronSource.isRewardedVideoAvailable();
	}
	
	public static boolean isInterstitialAdPlayAble(int id) {
		return IronSource.isInterstitialReady();
	}
}
