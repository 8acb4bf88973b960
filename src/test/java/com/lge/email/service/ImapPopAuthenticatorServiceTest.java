/*
 * Plays the system's part in "Add account": binds each authenticator service, calls addAccount
 * through its binder interface, takes the intent from the result and follows it to a screen. The
 * test checks that both account types open ProviderListActivity. The IMAP/POP type must list the
 * example IMAP provider. The Exchange type must list Microsoft Exchange and not the IMAP provider.
 */
package com.lge.email.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lge.email.testing.Screens;
import com.lge.email.ui.setupwizard.ProviderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The system's "Add account" for the app's account types opens the setup for that type. */
@RunWith(RobolectricTestRunner.class)
public class ImapPopAuthenticatorServiceTest {
    /** What the system does: binds the authenticator, asks it to add an account, starts the screen it names. */
    private static Activity addAccountFromSystem(Class<? extends android.app.Service> service, String type) throws Exception {
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT);
        // The authenticator's binder checks that the caller holds ACCOUNT_MANAGER, as the system
        // does, so the test grants it first.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // The service's local binder wrapped as the interface, so addAccount below runs in this
        // thread.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(service, bind).create().get().onBind(bind));
        Bundle[] answer = new Bundle[1];
        // answer[0] is read right after this call, so the authenticator must deliver its result
        // through onResult during the call.
        authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { answer[0] = value; }
            @Override public void onRequestContinued() {}
            @Override public void onError(int errorCode, String errorMessage) {}
        }, type, null, null, new Bundle());
        // The screen the authenticator asks the system to start for adding the account.
        Intent screen = answer[0].getParcelable(AccountManager.KEY_INTENT);
        return Screens.follow(screen, 5);
    }

    @Test
    public void addAccountOpensTheSetupOfItsType() throws Exception {
        Activity normal = addAccountFromSystem(ImapPopAuthenticatorService.class, "com.lge.email.account");
        assertEquals(ProviderListActivity.class, normal.getClass());
        assertTrue(Screens.texts(normal).contains("Example IMAP"));
        Activity eas = addAccountFromSystem(EasAuthenticatorService.class, "com.android.exchange");
        assertEquals(ProviderListActivity.class, eas.getClass());
        assertTrue(Screens.texts(eas).contains("Microsoft Exchange"));
        // The Exchange setup must list only its own providers, not the IMAP/POP ones.
        assertFalse(Screens.texts(eas).contains("Example IMAP"));
    }
}
