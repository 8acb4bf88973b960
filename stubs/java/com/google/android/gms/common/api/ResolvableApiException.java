/*
 * Stand-in for Google Play services' resolvable error (com.google.android.gms.common.api
 * .ResolvableApiException): resolving it starts the given intent for a result.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    private final Intent mResolution;

    public ResolvableApiException(int statusCode, String message, Intent resolution) {
        super(statusCode, message);
        mResolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(mResolution, requestCode);
    }
}
