/*
 * Stand-in for Google Play services' advertising id client: the device's advertising id is made
 * once and kept in the device's settings of this stand-in.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * Runs on any thread and throws nothing in this stub, unlike Google Play services, which
     * throws when called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.ads.identifier", Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            if (!prefs.contains("adid")) {
                prefs.edit().putString("adid", UUID.randomUUID().toString()).commit();
            }
        }
        return new Info(prefs.getString("adid", ""));
    }

    public static class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
