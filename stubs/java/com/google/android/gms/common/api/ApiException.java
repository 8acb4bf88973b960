/*
 * Stand-in for Google Play services' API error (com.google.android.gms.common.api.ApiException);
 * the served client needs the Play services app, which this host does not have.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int mStatusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
