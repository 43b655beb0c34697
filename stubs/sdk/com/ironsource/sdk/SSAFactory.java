/*
 * Stand-in for ironSource's advertiser reporting; the app's start is only logged here.
 */
package com.ironsource.sdk;

import android.content.Context;
import android.util.Log;

public class SSAFactory {
    private static final SSAFactory sAdvertiser = new SSAFactory();

    public static SSAFactory getAdvertiserInstance() {
        return sAdvertiser;
    }

    public void reportAppStarted(Context context) {
        Log.i("SSAFactory", "reportAppStarted " + context.getPackageName());
    }
}
