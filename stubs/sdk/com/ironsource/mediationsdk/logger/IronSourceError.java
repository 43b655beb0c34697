/*
 * Stand-in for ironSource's error.
 */
package com.ironsource.mediationsdk.logger;

/**
 * Carries only a message in this stub, unlike ironSource's error, which also has an error code.
 */
public class IronSourceError {
    private final String mErrorMessage;

    public IronSourceError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
