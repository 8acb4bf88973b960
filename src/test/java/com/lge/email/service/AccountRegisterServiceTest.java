/*
 * Starts AccountRegisterService directly, first with the outside-app register action and then with
 * the OMA CP action. Both carry the same IMAP fields and address. The first start must store a new
 * account with the given incoming server. The second must be refused with the already-exists toast
 * and leave the account count unchanged.
 */
package com.lge.email.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.MailAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An outside app registers an account through the service; OMA CP with the same address adds nothing. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterServiceTest {
    private static Intent register(String action) {
        // An explicit intent to the service carrying every field as a string extra, ports
        // included; both actions get identical extras, so the second request duplicates the
        // first's address.
        return new Intent(action).setClass(RuntimeEnvironment.getApplication(), AccountRegisterService.class)
                .putExtra("PROTOCOL_TYPE", "IMAP")
                .putExtra("DESCRIPTION", "Outer")
                .putExtra("ACCOUNT_MAILADDRESS", "outer@example.com")
                .putExtra("INCOMING_ADDRESS", "127.0.0.1").putExtra("INCOMING_PORT", "3143")
                .putExtra("INCOMING_USERNAME", "outer").putExtra("INCOMING_PASSWORD", "secret")
                .putExtra("OUTGOING_ADDRESS", "127.0.0.1").putExtra("OUTGOING_PORT", "3025")
                .putExtra("OUTGOING_USERNAME", "outer").putExtra("OUTGOING_PASSWORD", "secret");
    }

    @Test
    public void registeredAccountIsAddedAndAProvisioningDuplicateIsRefused() {
        // create() followed by startCommand(0, 1) runs onStartCommand with no flags and start id
        // 1.
        Robolectric.buildService(AccountRegisterService.class,
                register("com.lge.email.intent.action.REGISTER_ACCOUNT_OUTERAPP")).create().startCommand(0, 1);

        // Refreshed first so the lookup sees the account the service just stored.
        AccountController.get().refreshAccountList();
        MailAccount account = AccountController.get().getAccountByAddress("outer@example.com");
        // A positive primary key shows the account was saved.
        assertTrue(account.getPrimaryKey() > 0);
        assertEquals("127.0.0.1", account.getIncomingServerAddress());
        // The count after the first registration is the baseline the refused duplicate must not
        // change.
        int accounts = AccountController.get().getAccountList().size();

        Robolectric.buildService(AccountRegisterService.class,
                register("com.lge.email.intent.action.MAIL_SERVICE_CP")).create().startCommand(0, 2);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errAlreadyExistAccount),
                ShadowToast.getTextOfLatestToast());
        AccountController.get().refreshAccountList();
        assertEquals(accounts, AccountController.get().getAccountList().size());
    }
}
