/*
 * Declares every setting as a static SettingKey built from its stored name and a default. The
 * boxed type of that default (String, Integer, Long or Boolean) is the type castValue demands of
 * the stored value, so each key must be written to preferences with the matching put method. Keys
 * are numbered in construction order, and static fields initialise in text order, so inserting or
 * moving a line here changes the index of every key after it.
 */
package com.applovin.impl.settings;

/**
 * The keys of the SDK's settings, each with its stored name and a default of the type its getter
 * in SettingsReader reads.
 */
public final class SettingKeys
{
    /**
     * String setting: a stored String is returned as it is, and nothing stored gives the default.
     */
    static final SettingKey AD_SERVER_URL = new SettingKey("ad_server_url", "");
    /**
     * A plain 0 boxes to Integer, so retry_count must be stored with putInt; a Long stored under
     * it, as the tests write, makes the read throw ClassCastException.
     */
    static final SettingKey RETRY_COUNT = new SettingKey("retry_count", 0);
    static final SettingKey RETRY_DELAY = new SettingKey("retry_delay", 0);
    /**
     * A false default makes this a Boolean setting; even the string "true" stored under such a
     * name fails the cast rather than being parsed.
     */
    static final SettingKey VERBOSE_LOGGING = new SettingKey("verbose_logging", false);
    static final SettingKey DEBUG_MODE = new SettingKey("debug_mode", false);
    static final SettingKey CRASH_REPORTING_ENABLED = new SettingKey("crash_reporting_enabled", false);
    static final SettingKey AD_REFRESH_ENABLED = new SettingKey("ad_refresh_enabled", false);
    static final SettingKey FULLSCREEN_ALLOWED = new SettingKey("fullscreen_allowed", false);
    static final SettingKey AUTO_PRELOAD_ENABLED = new SettingKey("auto_preload_enabled", false);
    static final SettingKey SESSION_TRACKING_ENABLED = new SettingKey("session_tracking_enabled", false);
    /**
     * 0L boxes to Long, so cache_ttl must be stored with putLong: putLong(60000L) reads back as
     * 60000, while putInt(60000) makes the read throw.
     */
    static final SettingKey CACHE_TTL = new SettingKey("cache_ttl", 0L);
    static final SettingKey INTERSTITIAL_ENABLED = new SettingKey("interstitial_enabled", false);
    static final SettingKey REWARDED_ENABLED = new SettingKey("rewarded_enabled", false);
    static final SettingKey BANNER_ENABLED = new SettingKey("banner_enabled", false);
    static final SettingKey USER_AGENT = new SettingKey("user_agent", "");
    /**
     * The timeouts are not all one type: timeout_millis, web_view_timeout, ad_load_timeout and
     * refresh_interval are Long, while network_timeout, request_timeout, session_timeout and
     * video_timeout are Integer, so check the default before writing a value.
     */
    static final SettingKey TIMEOUT_MILLIS = new SettingKey("timeout_millis", 0L);
    static final SettingKey MAX_CACHE_SIZE = new SettingKey("max_cache_size", 0L);
    /**
     * max_request_count, preload_count, buffer_size and pool_size are Integer, while
     * max_cache_size just above is Long.
     */
    static final SettingKey MAX_REQUEST_COUNT = new SettingKey("max_request_count", 0);
    static final SettingKey PRELOAD_COUNT = new SettingKey("preload_count", 0);
    static final SettingKey BUFFER_SIZE = new SettingKey("buffer_size", 0);
    static final SettingKey COMPRESSION_ENABLED = new SettingKey("compression_enabled", false);
    static final SettingKey POOL_SIZE = new SettingKey("pool_size", 0);
    static final SettingKey ENDPOINT_PATH = new SettingKey("endpoint_path", "");
    static final SettingKey APP_ID = new SettingKey("app_id", "");
    static final SettingKey NETWORK_TIMEOUT = new SettingKey("network_timeout", 0);
    static final SettingKey REFRESH_INTERVAL = new SettingKey("refresh_interval", 0L);
    static final SettingKey SDK_ENABLED = new SettingKey("sdk_enabled", false);
    static final SettingKey PUBLISHER_ID = new SettingKey("publisher_id", "");
    static final SettingKey MEDIATION_ID = new SettingKey("mediation_id", "");
    static final SettingKey LOCATION_ENABLED = new SettingKey("location_enabled", false);
    static final SettingKey WEB_VIEW_TIMEOUT = new SettingKey("web_view_timeout", 0L);
    static final SettingKey AD_LOAD_TIMEOUT = new SettingKey("ad_load_timeout", 0L);
    static final SettingKey AD_CACHE_LIMIT = new SettingKey("ad_cache_limit", 0);
    static final SettingKey AD_RETRY_LIMIT = new SettingKey("ad_retry_limit", 0);
    static final SettingKey TEST_MODE_ENABLED = new SettingKey("test_mode_enabled", false);
    static final SettingKey DEVICE_INFO_COLLECTED = new SettingKey("device_info_collected", false);
    static final SettingKey CONSENT_REQUIRED = new SettingKey("consent_required", false);
    static final SettingKey ANALYTICS_ENABLED = new SettingKey("analytics_enabled", false);
    static final SettingKey NETWORK_MONITORING = new SettingKey("network_monitoring", false);
    /**
     * video_caching_enabled and video_precache_enabled are separate names; storing one as true
     * leaves the other at its default false.
     */
    static final SettingKey VIDEO_CACHING_ENABLED = new SettingKey("video_caching_enabled", false);
    static final SettingKey VIDEO_PRECACHE_ENABLED = new SettingKey("video_precache_enabled", false);
    static final SettingKey OMID_ENABLED = new SettingKey("omid_enabled", false);
    static final SettingKey AD_EVENT_TRACKING_ENABLED = new SettingKey("ad_event_tracking_enabled", false);
    static final SettingKey IMPRESSION_TRACKED = new SettingKey("impression_tracked", false);
    static final SettingKey SESSION_TIMEOUT = new SettingKey("session_timeout", 0);
    static final SettingKey MAX_ADS_PER_SESSION = new SettingKey("max_ads_per_session", 0);
    static final SettingKey AD_QUEUE_SIZE = new SettingKey("ad_queue_size", 0);
    static final SettingKey AD_EXPIRY_MINUTES = new SettingKey("ad_expiry_minutes", 0);
    static final SettingKey AUTO_REFRESH_ENABLED = new SettingKey("auto_refresh_enabled", false);
    static final SettingKey CUSTOM_LOADER_ENABLED = new SettingKey("custom_loader_enabled", false);
    static final SettingKey SKIP_POSTBACKS = new SettingKey("skip_postbacks", false);
    static final SettingKey REQUEST_TIMEOUT = new SettingKey("request_timeout", 0);
    static final SettingKey ERROR_REPORTING_ENABLED = new SettingKey("error_reporting_enabled", false);
    static final SettingKey FIRST_LAUNCH_TRACKED = new SettingKey("first_launch_tracked", false);
    static final SettingKey AD_SHOW_DELAY = new SettingKey("ad_show_delay", 0);
    static final SettingKey AD_HIDE_DELAY = new SettingKey("ad_hide_delay", 0);
    static final SettingKey CLICK_TRACKING_ENABLED = new SettingKey("click_tracking_enabled", false);
    static final SettingKey VIEWABILITY_ENABLED = new SettingKey("viewability_enabled", false);
    static final SettingKey MUTE_BY_DEFAULT = new SettingKey("mute_by_default", false);
    static final SettingKey VIDEO_BITRATE = new SettingKey("video_bitrate", 0);
    static final SettingKey VIDEO_TIMEOUT = new SettingKey("video_timeout", 0);
    static final SettingKey IMAGE_QUALITY = new SettingKey("image_quality", 0);
    static final SettingKey GEO_TARGETING = new SettingKey("geo_targeting", false);
    static final SettingKey PROXY_ENABLED = new SettingKey("proxy_enabled", false);
    static final SettingKey CERT_PINNING_ENABLED = new SettingKey("cert_pinning_enabled", false);
    static final SettingKey HTTPS_ONLY = new SettingKey("https_only", false);
    /**
     * A new key appended here takes the next index; a null default throws IllegalArgumentException
     * while this class initialises, which makes every key here unusable.
     */
    static final SettingKey PRIVACY_POLICY_REQUIRED = new SettingKey("privacy_policy_required", false);
}
