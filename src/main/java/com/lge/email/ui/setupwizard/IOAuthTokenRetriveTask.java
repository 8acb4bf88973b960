/*
 * Receives the result of an OAuth token retrieval: an intent on success or an MSRETURN code on
 * failure.
 */
package com.lge.email.ui.setupwizard;

import android.content.Intent;

import com.lge.email.data.MSRETURN;

public interface IOAuthTokenRetriveTask {
    public void onTokenRetrieveSuccess(Intent i);

    public void onTokenRetrieveFailure(MSRETURN errorCode);
}
