/*
 * Static helpers for the game: app channel selection, device and app information, advertising and
 * device ids, opening a store page, storage paths, memory and network checks, vibration, and
 * install attribution values kept in shared preferences. Most methods reach Android services
 * through AppActivity.getContext(), so they need the activity to exist. The channel set by
 * setAppChannel decides which store openMarket targets. The advertising id is fetched on a
 * background thread and read later through getAdvertisingId, which returns an empty string until
 * that fetch succeeds.
 */
package com.valtavik.utils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import org.cocos2dx.lua.AppActivity;

public class CommonFunction {
    /**
     * Each channel has a distinct numeric code, so lookup by code in getChannelByCode finds at
     * most one match.
     */
    public enum EAppChannel {
        LUCKYO(1, "Luckyo Casino"),
        AMAZON(2, "Amazon"),
        SAGA(3, "Casino Saga"),
        MOSHI(4, "Luckyo Casino For MoShi"),
        ;

        private int    code;
        private String desc;

        private EAppChannel(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public final int getCode() {
            return this.code;
        }

        public final String getDescription() {
            return this.desc;
        }

        /**
         * Linear search over the values; returns null for an unknown code, which setAppChannel
         * treats as no change.
         */
        public static EAppChannel getChannelByCode(int code) {
            for (EAppChannel ac : EAppChannel.values()) {
                if (ac.getCode() == code) {
                    return ac;
                }
            }
            return null;
        }
    }

    /**
     * Stays LUCKYO until setAppChannel gets a known code; openMarket reads it to pick the store.
     */
    static public EAppChannel CurrentAppChannel = EAppChannel.LUCKYO;
    /**
     * Name of the single preferences file holding the three install keys below.
     */
    final static String      PreferenceKey     = "com.aemobile.games.casino.PREFERENCE_FILE_KEY";
    final static String      SourceKey         = "InstallSourceKey";
    final static String      CampainKey        = "InstallCampainKey";
    final static String      ReferrerKey       = "InstallReferrerKey";
    
    final static String      AmazonAppId       = "AMAZON_APP_ID";
    
    /**
     * Unknown codes are ignored and the current channel is kept: code 2 selects AMAZON, code 9
     * changes nothing.
     */
    public final static void setAppChannel(int channelCode) {
        EAppChannel ac = EAppChannel.getChannelByCode(channelCode);
        if(ac!=null) {
            CommonFunction.CurrentAppChannel = ac;
            Log.d("SetChannel", ac.getDescription());
        }
    }

    // Google Analytics start
    public static native String getGATrackingId();
    // Google Analytics end

    // Advertising Id start
    public static void requestAdvertisingIdFromDevice() {

        // The lookup runs on its own thread and writes the static GAdvertisingId; nothing signals
        // when it is ready.
        Thread thread = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.getContext());
                    GAdvertisingId = adInfo.getId();
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    /**
     * Empty until requestAdvertisingIdFromDevice finishes successfully.
     */
    static String GAdvertisingId = "";

    public static String getAdvertisingId() {
        return GAdvertisingId;
    }

    // Device Id
    public static final String getUDID() {
        return Settings.Secure.getString(AppActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    // App Version
    public static final String getAppVersion() {
        // Falls back to an empty string when the version name is null or empty or when lookup
        // throws, so this never returns null.
        String version = "";
        try {
            Context ctx = AppActivity.getContext();
            PackageManager packMan = ctx.getPackageManager();
            PackageInfo packInfo = packMan.getPackageInfo(ctx.getPackageName(), 0);
            
            ApplicationInfo appInfo = packMan.getApplicationInfo(ctx.getPackageName(), 0);
            String appName = packMan.getApplicationLabel(appInfo).toString();
            
            version = packInfo.versionName;
            if (version == null || version.length() <= 0) {
                version = "";
            }
        } catch (Exception e) {
            Log.e("getAppVersion", "Exception", e);
        }
        return version;
    }
    
    // App Name
    public static final String getAppName() {
        String name = "";
        try {
            Context ctx = AppActivity.getContext();
            PackageManager packMan = ctx.getPackageManager();
            ApplicationInfo appInfo = packMan.getApplicationInfo(ctx.getPackageName(), 0);
            name = packMan.getApplicationLabel(appInfo).toString();
            if (name == null || name.length() <= 0) {
                name = "";
            }
        } catch (Exception e) {
            Log.e("getAppName", "Exception", e);
        }
        return name;
    }
    
    // Sdk Version
    public static final String getSdkVersion() {
        return Build.VERSION.RELEASE;
    }
    
    // Device Model
    public static final String getDeviceMode() {
        return Build.MODEL;
    }
    
    // Device Manufacturer
    public static final String getDeviceVendor() {
        return Build.MANUFACTURER;
    }
    
    public static final void openMarket() {
        // Play Store URI for this package, used by the non-Amazon branch.
        String uri = "market://details?id=" + AppActivity.getContext().getPackageName();
        try {
            if(CommonFunction.CurrentAppChannel == EAppChannel.AMAZON) {
                Intent amazonIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("amzn://apps/android?asin="+AmazonAppId));
                AppActivity.getContext().startActivity(amazonIntent);
            } else {
                // throws when the Play Store is not installed
                PackageInfo packageinfo = AppActivity.getContext().getPackageManager().getPackageInfo("com.android.vending", 0);
                Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(uri));
                // Names a specific Play Store activity, so the URI opens there instead of going
                // through intent resolution.
                intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                AppActivity.getContext().startActivity(intent);
            }
        }
        catch (Exception e) {
            // Fallback for any exception in either branch above, the Amazon one included; an
            // exception thrown here is not caught.
            Intent viewIntent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id="+AppActivity.getContext().getPackageName()));
            AppActivity.getContext().startActivity(viewIntent);
        }
    }
    
    // Download Dir
    public static final String getDownloadDir() {
        // Builds <external storage>/CasinoLog and creates it, with any parents, when missing;
        // returns an empty string when mkdirs fails.
        String logDir = Environment.getExternalStorageDirectory() + "/CasinoLog";
        boolean createSucceeded = true;
        File folder = new File(logDir);
        if (!folder.exists()){
            Log.d("CasinoDebug", "folder is not exists, create dir!");
            createSucceeded = folder.mkdirs();
        } 
        if (!createSucceeded || logDir == null) {
            logDir = "";
        }
        return logDir;
    }

    /**
     * Get expansion file folder
     * @return "String" location to store expansion files
     */
    public static final String getExpansionFileDir() {
		String OBB_DOWNLOAD_DIR = "/Android/data/";
    	// The result ends with a slash, as in <external storage>/Android/data/<package>/; no
    	// folder is created here.
    	final String expansionFileDir =
    			Environment.getExternalStorageDirectory() + OBB_DOWNLOAD_DIR + AppActivity.getContext().getPackageName() + "/";	
    	Log.d("CasinoDebug", "ExpansionFile folder is:" + expansionFileDir);
    	return expansionFileDir;
    }
    
    /**
     * Reads the first line of /proc/meminfo, normally "MemTotal: N kB", parses field 1 as
     * kilobytes and divides by 1024 for megabytes. "MemTotal: 2048000 kB" gives 2000, so false;
     * 1536000 kB gives 1500, so true.
     */
    public static final boolean IsASmallRamMemoryDevice() {
    	long totalMemSize = 0;
    	try {	      
            FileReader fileReader = new FileReader("/proc/meminfo");  
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);  
            String firstLine = bufferedReader.readLine();  

            String[] fields = firstLine.split("\\s+");  
            for (String num : fields) {  
                Log.i(firstLine, num + "\t");  
            }  

            totalMemSize = Integer.parseInt(fields[1]) / 1024; //total Memory  

            bufferedReader.close();
        } catch (IOException e) {
    		return false;
    	}  

        Log.e("CasinoDebug", "\u93ae\u3127\u6b91\u93b5\u5b2b\u6e80\u9350\u546d\u74e8\u6d93\ufffd   " + totalMemSize + "M");
        // The threshold is inclusive: exactly 1500 MB counts as small.
        if (totalMemSize <= 1500) {
        	return true;
        }
        
        return false;
    }
    
    // Network Status
    public static final boolean isWifi() {
        ConnectivityManager connManager = (ConnectivityManager) AppActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo manager = connManager.getActiveNetworkInfo();
        if (manager != null && manager.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
    
    /**
     * Joins the type and subtype names with a space, such as "MOBILE LTE", or returns "no network"
     * when nothing is active.
     */
    public static final String getNetworkInfo() {
        String info = "no network";
        ConnectivityManager connManager = (ConnectivityManager) AppActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo manager = connManager.getActiveNetworkInfo();
        if (manager != null) {
            info = manager.getTypeName() + " " + manager.getSubtypeName();
        }
        return info;
    }
    
    public static final void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) AppActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
    
    /**
     * Follows Vibrator.vibrate(long[], int): the pattern alternates off and on durations starting
     * with a delay, and repeat is the index to loop from, or -1 to play once.
     */
    public static final void vibrateWithPattern(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) AppActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }
    
    /**
     * Stops vibration started by either method above.
     */
    public static final void cancelVibrate() {
        Vibrator vibrator = (Vibrator) AppActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
    
    /**
     * Country code of the default locale; it can be an empty string.
     */
    public static final String getCountry() {
        return Locale.getDefault().getCountry();
    }

    
    /**
     * Each getter reads through the application context and returns an empty string when the key
     * was never saved or the read throws.
     */
    public static final String getInstallSource() {
        return getFromSharedPreferences(AppActivity.getAppActivity().getApplicationContext(), SourceKey);
    }
    
    public static final String getInstallCampain() {
        return getFromSharedPreferences(AppActivity.getAppActivity().getApplicationContext(), CampainKey);
    }
    
    public static final String getInstallReferrer() {
        return getFromSharedPreferences(AppActivity.getAppActivity().getApplicationContext(), ReferrerKey);
    }
    
    /**
     * Setters take their context from the caller, so unlike the getters they do not depend on
     * AppActivity.
     */
    public static final void setInstallSource(Context context, String Source) {
        saveToSharedPreferences(context, SourceKey, Source);
    }
    
    public static final void setInstallCampain(Context context, String Campain) {
        saveToSharedPreferences(context, CampainKey, Campain);
    }
    
    public static final void setInstallReferrer(Context context, String Referrer) {
        saveToSharedPreferences(context, ReferrerKey, Referrer);
    }
    
    /**
     * commit writes synchronously on the calling thread, into the same file the getters read.
     */
    public static final void saveToSharedPreferences(Context context, String Key, String Value) {
    	SharedPreferences preference = context.getSharedPreferences(PreferenceKey, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preference.edit();
        editor.putString(Key, Value);
        editor.commit();
    }
    
    /**
     * Any exception yields an empty string, so callers cannot tell a missing key from a failed
     * read.
     */
    public static final String getFromSharedPreferences(Context context, String Key) {
        String value = "";
        try {
            SharedPreferences preference = context.getSharedPreferences(PreferenceKey, Context.MODE_PRIVATE);
            value = preference.getString(Key, "");
        } catch (Exception e) {
            value = "";
        }
        return value;
    }
}
