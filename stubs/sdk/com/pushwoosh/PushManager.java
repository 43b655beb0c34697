/*
 * Stand-in for the Pushwoosh SDK and its push server. Registration makes the device's push token
 * once and keeps it, then broadcasts it as the SDK does; the server's side keeps the device's tags
 * as sent and the in-app purchases tracked.
 */
package com.pushwoosh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PushManager {
    private static final String TAG = "Pushwoosh";
    private static Map<String, Object> sTags = new HashMap<String, Object>();
    private static final List<Object[]> sInAppRequests = Collections.synchronizedList(new ArrayList<Object[]>());
    private final Context mContext;

    public interface TagsCallback {
        void onTags(Map<String, Object> tags);
    }

    private PushManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PushManager getInstance(Context context) {
        return new PushManager(context);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.pushwoosh.registration", Context.MODE_PRIVATE);
    }

    public static void setMultiNotificationMode(Context context) {
        preferences(context).edit().putBoolean("multi_notification_mode", true).apply();
    }

    public void onStartup(Context context) {
        Log.i(TAG, "onStartup " + context.getPackageName());
    }

    /** The kept token; empty before the first registration. */
    public static String getPushToken(Context context) {
        return preferences(context).getString("token", "");
    }

    public void registerForPushNotifications() {
        String token = getPushToken(mContext);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences(mContext).edit().putString("token", token).commit();
        }
        mContext.sendBroadcast(new Intent(mContext.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION")
                .putExtra("REGISTER_EVENT", token));
    }

    public static void trackInAppRequest(Context context, String sku, BigDecimal price, String currency, Date purchaseTime) {
        sInAppRequests.add(new Object[] { sku, price, currency, purchaseTime });
    }

    /** What trackInAppRequest was given, in order: { sku, price, currency, purchase time }. */
    public static List<Object[]> getInAppRequests() {
        return sInAppRequests;
    }

    public static synchronized void sendTags(Context context, Map<String, Object> tags, TagsCallback callback) {
        // Replaces every kept tag, so a tag left out of this call is gone; Pushwoosh's server
        // updates only the tags sent and keeps the others.
        sTags = new HashMap<String, Object>(tags);
        if (callback != null) {
            callback.onTags(new HashMap<String, Object>(sTags));
        }
    }

    public static synchronized void getTagsAsync(Context context, TagsCallback callback) {
        Log.i(TAG, "getTagsAsync");
        if (callback != null) {
            // The callback runs at once on the caller's thread here, unlike Pushwoosh, which
            // answers after a server request.
            callback.onTags(new HashMap<String, Object>(sTags));
        }
    }
}
