/*
 * Gives typed access to settings held in a SettingsStore: every getter passes one SettingKeys
 * constant to the store's get and casts the returned Object to String, int, long or boolean. Both
 * constructors end up holding the store supplied by a SettingsProvider, either directly or through
 * an SdkCore that is cast to one. Nothing is cached here, so each call reads the store again and
 * reflects its current contents.
 */
package com.applovin.impl.settings;

import com.applovin.sdk.SdkCore;

public final class SettingsReader
{
    /**
     * Fetched once in the constructor; if the provider later hands out a different store, this
     * reader keeps reading the one it got first.
     */
    private final SettingsStore settings;

    /**
     * The cast throws ClassCastException if the SdkCore passed in does not also implement
     * SettingsProvider, and a null argument passes the cast but then fails with
     * NullPointerException on getSettingsStore.
     */
    public SettingsReader(final SdkCore sdk)
    {
        this.settings = ((SettingsProvider)sdk).getSettingsStore();
    }

    /**
     * This form takes the provider directly and needs no cast.
     */
    public SettingsReader(final SettingsProvider settingsProvider)
    {
        this.settings = settingsProvider.getSettingsStore();
    }

    public final String getAdServerUrl()
    {
        // String getters use a plain reference cast, so a null from the store is returned as null,
        // while a non-String value throws ClassCastException.
        return (String)this.settings.get(SettingKeys.AD_SERVER_URL);
    }

    public final int getRetryCount()
    {
        // Casting Object to int compiles to a cast to Integer followed by unboxing. A stored null
        // throws NullPointerException, and a Long holding 3 throws ClassCastException even though
        // 3 would fit in an int. The same holds for every int getter below.
        return (int)this.settings.get(SettingKeys.RETRY_COUNT);
    }

    public final int getRetryDelay()
    {
        return (int)this.settings.get(SettingKeys.RETRY_DELAY);
    }

    public final boolean isVerboseLogging()
    {
        // Boolean getters likewise need a Boolean in the store; a String such as "true" is not
        // parsed and throws ClassCastException.
        return (boolean)this.settings.get(SettingKeys.VERBOSE_LOGGING);
    }

    public final boolean isDebugMode()
    {
        return (boolean)this.settings.get(SettingKeys.DEBUG_MODE);
    }

    public final boolean isCrashReportingEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.CRASH_REPORTING_ENABLED);
    }

    public final boolean isAdRefreshEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.AD_REFRESH_ENABLED);
    }

    public final boolean isFullscreenAllowed()
    {
        return (boolean)this.settings.get(SettingKeys.FULLSCREEN_ALLOWED);
    }

    public final boolean isAutoPreloadEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.AUTO_PRELOAD_ENABLED);
    }

    public final boolean isSessionTrackingEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.SESSION_TRACKING_ENABLED);
    }

    public final long getCacheTtl()
    {
        // Long getters need a Long. An Integer 60 stored under this key throws ClassCastException
        // rather than widening to 60L, so the stored boxed type must match the getter's return
        // type exactly.
        return (long)this.settings.get(SettingKeys.CACHE_TTL);
    }

    public final boolean isInterstitialEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.INTERSTITIAL_ENABLED);
    }

    public final boolean isRewardedEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.REWARDED_ENABLED);
    }

    public final boolean isBannerEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.BANNER_ENABLED);
    }

    public final String getUserAgent()
    {
        return (String)this.settings.get(SettingKeys.USER_AGENT);
    }

    public final long getTimeoutMillis()
    {
        // This timeout is read as long, whereas getNetworkTimeout, getRequestTimeout and
        // getVideoTimeout read int, so each key needs its own matching boxed type in the store.
        return (long)this.settings.get(SettingKeys.TIMEOUT_MILLIS);
    }

    public final long getMaxCacheSize()
    {
        return (long)this.settings.get(SettingKeys.MAX_CACHE_SIZE);
    }

    public final int getMaxRequestCount()
    {
        return (int)this.settings.get(SettingKeys.MAX_REQUEST_COUNT);
    }

    public final int getPreloadCount()
    {
        return (int)this.settings.get(SettingKeys.PRELOAD_COUNT);
    }

    public final int getBufferSize()
    {
        return (int)this.settings.get(SettingKeys.BUFFER_SIZE);
    }

    public final boolean isCompressionEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.COMPRESSION_ENABLED);
    }

    public final int getPoolSize()
    {
        return (int)this.settings.get(SettingKeys.POOL_SIZE);
    }

    public final String getEndpointPath()
    {
        return (String)this.settings.get(SettingKeys.ENDPOINT_PATH);
    }

    public final String getAppId()
    {
        return (String)this.settings.get(SettingKeys.APP_ID);
    }

    public final int getNetworkTimeout()
    {
        // Read as int, unlike the long getTimeoutMillis, so a value stored as Long under this key
        // fails here.
        return (int)this.settings.get(SettingKeys.NETWORK_TIMEOUT);
    }

    public final long getRefreshInterval()
    {
        return (long)this.settings.get(SettingKeys.REFRESH_INTERVAL);
    }

    public final boolean isSdkEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.SDK_ENABLED);
    }

    public final String getPublisherId()
    {
        return (String)this.settings.get(SettingKeys.PUBLISHER_ID);
    }

    public final String getMediationId()
    {
        return (String)this.settings.get(SettingKeys.MEDIATION_ID);
    }

    public final boolean isLocationEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.LOCATION_ENABLED);
    }

    public final long getWebViewTimeout()
    {
        return (long)this.settings.get(SettingKeys.WEB_VIEW_TIMEOUT);
    }

    public final long getAdLoadTimeout()
    {
        return (long)this.settings.get(SettingKeys.AD_LOAD_TIMEOUT);
    }

    public final int getAdCacheLimit()
    {
        return (int)this.settings.get(SettingKeys.AD_CACHE_LIMIT);
    }

    public final int getAdRetryLimit()
    {
        return (int)this.settings.get(SettingKeys.AD_RETRY_LIMIT);
    }

    public final boolean isTestModeEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.TEST_MODE_ENABLED);
    }

    public final boolean isDeviceInfoCollected()
    {
        return (boolean)this.settings.get(SettingKeys.DEVICE_INFO_COLLECTED);
    }

    public final boolean isConsentRequired()
    {
        return (boolean)this.settings.get(SettingKeys.CONSENT_REQUIRED);
    }

    public final boolean isAnalyticsEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.ANALYTICS_ENABLED);
    }

    public final boolean isNetworkMonitoring()
    {
        return (boolean)this.settings.get(SettingKeys.NETWORK_MONITORING);
    }

    public final boolean isVideoCachingEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.VIDEO_CACHING_ENABLED);
    }

    public final boolean isVideoPrecacheEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.VIDEO_PRECACHE_ENABLED);
    }

    public final boolean isOmidEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.OMID_ENABLED);
    }

    public final boolean isAdEventTrackingEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.AD_EVENT_TRACKING_ENABLED);
    }

    public final boolean isImpressionTracked()
    {
        return (boolean)this.settings.get(SettingKeys.IMPRESSION_TRACKED);
    }

    public final int getSessionTimeout()
    {
        // The value is returned as stored, with no range check, so zero or negative values reach
        // the caller unchanged.
        return (int)this.settings.get(SettingKeys.SESSION_TIMEOUT);
    }

    public final int getMaxAdsPerSession()
    {
        return (int)this.settings.get(SettingKeys.MAX_ADS_PER_SESSION);
    }

    public final int getAdQueueSize()
    {
        return (int)this.settings.get(SettingKeys.AD_QUEUE_SIZE);
    }

    /**
     * Only the stored int is returned, and no unit conversion happens here.
     */
    public final int getAdExpiryMinutes()
    {
        return (int)this.settings.get(SettingKeys.AD_EXPIRY_MINUTES);
    }

    public final boolean isAutoRefreshEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.AUTO_REFRESH_ENABLED);
    }

    public final boolean isCustomLoaderEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.CUSTOM_LOADER_ENABLED);
    }

    public final boolean isSkipPostbacks()
    {
        return (boolean)this.settings.get(SettingKeys.SKIP_POSTBACKS);
    }

    public final int getRequestTimeout()
    {
        return (int)this.settings.get(SettingKeys.REQUEST_TIMEOUT);
    }

    public final boolean isErrorReportingEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.ERROR_REPORTING_ENABLED);
    }

    public final boolean isFirstLaunchTracked()
    {
        return (boolean)this.settings.get(SettingKeys.FIRST_LAUNCH_TRACKED);
    }

    public final int getAdShowDelay()
    {
        return (int)this.settings.get(SettingKeys.AD_SHOW_DELAY);
    }

    public final int getAdHideDelay()
    {
        return (int)this.settings.get(SettingKeys.AD_HIDE_DELAY);
    }

    public final boolean isClickTrackingEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.CLICK_TRACKING_ENABLED);
    }

    public final boolean isViewabilityEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.VIEWABILITY_ENABLED);
    }

    public final boolean isMuteByDefault()
    {
        return (boolean)this.settings.get(SettingKeys.MUTE_BY_DEFAULT);
    }

    public final int getVideoBitrate()
    {
        // Read as int, and the unit of the stored number is not set by this code.
        return (int)this.settings.get(SettingKeys.VIDEO_BITRATE);
    }

    public final int getVideoTimeout()
    {
        return (int)this.settings.get(SettingKeys.VIDEO_TIMEOUT);
    }

    public final int getImageQuality()
    {
        return (int)this.settings.get(SettingKeys.IMAGE_QUALITY);
    }

    public final boolean isGeoTargeting()
    {
        return (boolean)this.settings.get(SettingKeys.GEO_TARGETING);
    }

    public final boolean isProxyEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.PROXY_ENABLED);
    }

    public final boolean isCertPinningEnabled()
    {
        return (boolean)this.settings.get(SettingKeys.CERT_PINNING_ENABLED);
    }

    public final boolean isHttpsOnly()
    {
        return (boolean)this.settings.get(SettingKeys.HTTPS_ONLY);
    }

    public final boolean isPrivacyPolicyRequired()
    {
        // Like the other boolean getters, this throws NullPointerException whenever the store
        // yields null for the key, because the cast unboxes.
        return (boolean)this.settings.get(SettingKeys.PRIVACY_POLICY_REQUIRED);
    }
}
