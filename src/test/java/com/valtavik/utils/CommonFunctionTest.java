/*
 * Checks CommonFunction's static helpers against what Android reports under Robolectric, covering
 * the app channel, device and app facts, network state, advertising id, market links, vibration
 * and install attribution. Expected values are read from the same Android APIs or shadows wherever
 * possible, so they follow the device instead of fixed strings. The static channel is put back to
 * LUCKYO in finally blocks, because the other tests run against that channel.
 */
package com.valtavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.valtavik.utils.CommonFunction.EAppChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

import org.cocos2dx.lua.AppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

public class CommonFunctionTest extends AppTest {
    @Test
    public void knownChannelCodesSwitchAndUnknownOnesKeep() {
        try {
            // Each channel's code switches to that channel, while an unknown code such as 99
            // leaves the last channel in place.
            for (EAppChannel channel : EAppChannel.values()) {
                CommonFunction.setAppChannel(channel.getCode());
                assertEquals(channel, CommonFunction.CurrentAppChannel);
                CommonFunction.setAppChannel(99);
                assertEquals(channel, CommonFunction.CurrentAppChannel);
            }
        } finally {
            CommonFunction.setAppChannel(EAppChannel.LUCKYO.getCode());
        }
    }

    @Test
    public void deviceAndAppFactsAreAndroids() throws Exception {
        // The UDID is the secure ANDROID_ID setting.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", CommonFunction.getUDID());
        assertEquals("1.0", CommonFunction.getAppVersion());
        assertEquals("Casino", CommonFunction.getAppName());
        assertEquals(Build.VERSION.RELEASE, CommonFunction.getSdkVersion());
        assertEquals(Build.MODEL, CommonFunction.getDeviceMode());
        assertEquals(Build.MANUFACTURER, CommonFunction.getDeviceVendor());
        assertEquals(Locale.getDefault().getCountry(), CommonFunction.getCountry());

        File logDir = new File(Environment.getExternalStorageDirectory(), "CasinoLog");
        assertEquals(logDir.getPath(), CommonFunction.getDownloadDir());
        // getDownloadDir also creates the directory it returns.
        assertTrue(logDir.isDirectory());
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/data/com.valtavik.casino/",
                CommonFunction.getExpansionFileDir());
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first meminfo line is MemTotal in kB, and dividing by 1024 gives MB; for
            // example, 1048576 kB is 1024 MB, which is at most 1500 and so counts as small.
            long totalMb = Long.parseLong(meminfo.readLine().split("\\s+")[1]) / 1024;
            assertEquals(totalMb <= 1500, CommonFunction.IsASmallRamMemoryDevice());
        }
    }

    /**
     * The type and subtype names are set by reflection, because getNetworkInfo reports those
     * names.
     */
    static NetworkInfo network(int type, int subtype, String typeName, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        return info;
    }

    @Test
    public void networkFactsFollowTheActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI", ""));
        assertTrue(CommonFunction.isWifi());
        // Type and subtype names are joined by a space, so Wi-Fi with an empty subtype ends in a
        // space; with no active network the result is "no network".
        assertEquals("WIFI ", CommonFunction.getNetworkInfo());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, "MOBILE", "LTE"));
        assertFalse(CommonFunction.isWifi());
        assertEquals("MOBILE LTE", CommonFunction.getNetworkInfo());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(CommonFunction.isWifi());
        assertEquals("no network", CommonFunction.getNetworkInfo());
    }

    @Test
    public void advertisingIdComesFromTheDevice() {
        // Clearing the cached id shows that getAdvertisingId only reads the cache, and the request
        // fills it in later.
        CommonFunction.GAdvertisingId = "";
        assertEquals("", CommonFunction.getAdvertisingId());
        CommonFunction.requestAdvertisingIdFromDevice();
        waitFor(() -> !CommonFunction.getAdvertisingId().isEmpty());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), CommonFunction.getAdvertisingId());
    }

    @Test
    public void openMarketPicksTheStoreForTheChannel() {
        // Without the Play Store app the web page opens; once com.android.vending is installed, a
        // market link is sent explicitly to that package.
        CommonFunction.openMarket();
        assertEquals("https://play.google.com/store/apps/details?id=com.valtavik.casino",
                shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(playStore);
        CommonFunction.openMarket();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.valtavik.casino", started.getDataString());
        assertEquals("com.android.vending", started.getComponent().getPackageName());

        CommonFunction.setAppChannel(EAppChannel.AMAZON.getCode());
        try {
            CommonFunction.openMarket();
        } finally {
            CommonFunction.setAppChannel(EAppChannel.LUCKYO.getCode());
        }
        // The Amazon channel uses the amzn scheme and passes the asin value as it stands.
        assertEquals("amzn://apps/android?asin=AMAZON_APP_ID", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vibrationReachesTheVibrator() {
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        CommonFunction.vibrate(300);
        assertEquals(300, vibrator.getMilliseconds());
        // The repeat index 1 reaches the vibrator unchanged.
        CommonFunction.vibrateWithPattern(new long[] { 0, 100, 50 }, 1);
        assertEquals(1, vibrator.getRepeat());
        CommonFunction.cancelVibrate();
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void installAttributionIsKept() {
        // The referrer is empty until it is set; the values are stored through an activity or
        // application context and read back without one.
        assertEquals("", CommonFunction.getInstallReferrer());
        CommonFunction.setInstallSource(activity, "ads");
        CommonFunction.setInstallCampain(activity, "spring");
        CommonFunction.setInstallReferrer(activity.getApplicationContext(), "utm_source=ads");
        assertEquals("ads", CommonFunction.getInstallSource());
        assertEquals("spring", CommonFunction.getInstallCampain());
        assertEquals("utm_source=ads", CommonFunction.getInstallReferrer());
    }
}
