/*
 * Stand-in for the in-app billing helper classes (billing services are not rebuilt here): the
 * outcome of a billing call, a response code and its message. 0 means success.
 */
package com.welreria.android.worldflags_learnandplay.util;

public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return "IabResult: " + mMessage + " (" + mResponse + ")"; }
}
