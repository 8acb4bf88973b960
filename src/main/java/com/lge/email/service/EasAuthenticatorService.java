/*
 * Creates one AccountAuthenticatorImpl per service instance in onCreate and hands out its binder
 * only to bind requests that carry the account manager's authenticator action.
 */
package com.lge.email.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EasAuthenticatorService extends Service {
    private AccountAuthenticatorImpl sAccountAuthenticator = null;

    @Override
    public void onCreate() {
        super.onCreate();
        sAccountAuthenticator = new AccountAuthenticatorImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        if (intent != null) {
            String act = intent.getAction();
            // Any other or missing action leaves ret null, so the bind gets no interface.
            if (act != null && act.equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
                ret = sAccountAuthenticator.getIBinder();
            }
        }
        return ret;
    }
} // end class EasAuthenticatorService
