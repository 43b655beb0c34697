/*
 * Stand-in for Facebook Audience Network's load error.
 */
package com.facebook.ads;

/**
 * Carries only a message in this stub, unlike Audience Network's AdError, which also has an error
 * code.
 */
public class AdError {
    private final String mErrorMessage;

    public AdError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
