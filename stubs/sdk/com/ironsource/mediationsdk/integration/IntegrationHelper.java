/*
 * Stand-in for ironSource's integration check; this stand-in mediates no other ad networks.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        // Only logs one line here; ironSource's helper checks each adapter's SDK, activities and
        // permissions and logs the results.
        Log.i("IntegrationHelper", "Verifying integration of " + activity.getPackageName() + ": no mediation adapters");
    }
}
