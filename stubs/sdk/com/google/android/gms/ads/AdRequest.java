/*
 * Stand-in for AdMob's ad request, built with AdRequest.Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** An ad request with no ad unit id is invalid. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    /**
     * Has only build in this stub, unlike AdMob's builder, which also takes keywords, test devices
     * and extras.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
