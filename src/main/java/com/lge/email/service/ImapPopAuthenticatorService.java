/*
 * Builds an AccountAuthenticatorImpl when the service is created and returns its binder from
 * onBind only for the account manager's authenticator action.
 */
package com.lge.email.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ImapPopAuthenticatorService extends Service {
    private AccountAuthenticatorImpl sAccountAuthenticator;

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
            // onCreate runs before onBind, so the authenticator is already set when this reads it;
            // other actions get null.
            if (act != null && act.equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
                ret = sAccountAuthenticator.getIBinder();
            }
        }
        return ret;
    }
} // end class ImapPopAuthenticatorService
