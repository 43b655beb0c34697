/*
 * Carries a response code and message both as the exception text and as an IabResult, which the
 * async callers pass to their listeners unchanged.
 */
package com.valtavik.utils;

/**
 * Thrown by the synchronous billing calls; carries the failing IabResult.
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(int response, String message) {
        super(message);
        mResult = new IabResult(response, message);
    }

    public IabResult getResult() {
        return mResult;
    }
}
