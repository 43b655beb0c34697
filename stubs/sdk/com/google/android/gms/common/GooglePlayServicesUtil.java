/*
 * Stand-in for Google Play services' availability check. The services are available unless a
 * test's own call sets another status.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    private static int sStatus = ConnectionResult.SUCCESS;

    /** A test's own call: the status that the check reports. */
    public static void setStatus(int status) {
        sStatus = status;
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return sStatus;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // Builds a dialog for every code here, SUCCESS included, whereas Google Play services
        // gives null for a status the user cannot resolve.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (status " + errorCode + ")")
                .create();
    }
}
