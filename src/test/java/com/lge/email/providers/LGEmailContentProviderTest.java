/*
 * Tests that a row inserted at the provider's account URI becomes a mail account the app can use.
 * insert first sets the target-operator system property and resets DeviceInfo, then builds a
 * ContentValues row and inserts it through the application's ContentResolver, so the provider
 * handles the insert under that operator. resetOperator clears the property after every test. The
 * first test reads the new account back through AccountController. The second points a POP3
 * account at the GreenMail server and waits until the mailbox screen lists three mails.
 */
package com.lge.email.providers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemProperties;

import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.email.service.ImapService;
import com.lge.android.email.service.Pop3Service;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.DeviceInfo;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Services;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app (Ready2Go on an ATT device) adds an account through the provider; a POP3 one lists its mail. */
@RunWith(RobolectricTestRunner.class)
public class LGEmailContentProviderTest {
    @After
    public void resetOperator() {
        // Clearing the property and then resetting DeviceInfo keeps the operator set by insert
        // from carrying into later tests that run in the same process.
        SystemProperties.set("ro.vendor.lge.build.target_operator", "");
        DeviceInfo.resetInstance();
    }

    /** What Ready2Go on an ATT device inserts for an account of the given protocol. */
    private static void insert(String address, String protocol, String port, String login) {
        // The property is set before DeviceInfo is reset, so the instance rebuilt afterwards sees
        // the new operator.
        SystemProperties.set("ro.vendor.lge.build.target_operator", "ATT");
        DeviceInfo.resetInstance();
        // Every value is put as a string, including ports and flags. For example, the port "3143"
        // comes back as the int 3143 in the first test.
        ContentValues v = new ContentValues();
        v.put("mailAddress", address);
        v.put("accountName", "Ready");
        v.put("incommingProtocolType", protocol);
        v.put("incommingServerAddress", "127.0.0.1");
        v.put("incommingServerPort", port);
        v.put("incommingLoginID", login);
        v.put("incommingLoginPassword", "secret");
        v.put("needSecureConnectionForIncomming", "0");
        v.put("outgoingServerAddress", "127.0.0.1");
        v.put("outgoingServerPort", "3025");
        v.put("outgoingLoginID", login);
        v.put("outgoingLoginPassword", "secret");
        v.put("needSecureConnectionForOutgoing", "0");
        v.put("authenticationType", "1");

        // The insert goes through the resolver, not straight to the provider class, so the
        // provider is reached by its authority as another app would reach it.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.lge.providers.lgemail/account"), v);
    }

    @Test
    public void insertIntoAccountAddsTheAccount() {
        insert("ready@example.com", "imap", "3143", "ready");

        // Refreshing first makes the controller reload its accounts, so the account just inserted
        // can be found by its address.
        AccountController.get().refreshAccountList();
        MailAccount account = AccountController.get().getAccountByAddress("ready@example.com");
        assertEquals(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4, account.getIncomingProtocolType());
        assertEquals("127.0.0.1", account.getIncomingServerAddress());
        assertEquals(3143, account.getIncomingServerPortNumber());
    }

    @Test
    public void popAccountInsertedOnAnAttPhoneListsItsMailInTheMailbox() throws Exception {
        // The server is stopped in the finally block, so it shuts down even when an assertion
        // fails.
        GreenMail server = TestMailServer.startAfterEarlierTests();
        try {
            // The mail services are registered before the account exists, so the sync started
            // below has them to run against.
            Services.registerOwn(RuntimeEnvironment.getApplication(), ImapService.class, Pop3Service.class);
            // The account uses the test server's address and login, so the sync downloads that
            // mailbox.
            insert(TestMailServer.ADDRESS, "pop3", "3110", TestMailServer.LOGIN);

            // The mailbox is opened before the pending syncs run, so the downloaded mails arrive
            // on a live screen.
            Activity mailbox = MailboxScreen.open();
            Syncs.runPending(RuntimeEnvironment.getApplication());
            MailboxScreen.framesUntil(mailbox, () -> MailboxScreen.rows(mailbox).size() == 3);
            // The count is checked again after the wait, so a wait that ends without three rows
            // still fails here.
            assertEquals(3, MailboxScreen.rows(mailbox).size());
        } finally {
            server.stop();
        }
    }
}
