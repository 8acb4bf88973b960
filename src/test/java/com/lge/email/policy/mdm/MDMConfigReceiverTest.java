/*
 * Each test writes an account config as a properties file, broadcasts the config-changed action to
 * the app and waits for the single result broadcast the app sends back. That result's ERROR_CODE
 * must be MDM_EC_NONE. The IMAP test then checks that an account exists under the pushed address
 * and that its policy row holds the attachment limit. The POP3 test opens the mailbox, runs the
 * pending syncs and waits for three rows. Both configs point at the local GreenMail server with
 * its login and password.
 */
package com.lge.email.policy.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.email.service.ImapService;
import com.lge.android.email.service.Pop3Service;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.controller.AccountController;
import com.lge.email.data.MailAccount;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Services;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A device-management server pushes an IMAP account (the app verifies and adds it and stores its policy) or a POP3 one (its mail is listed). */
@RunWith(RobolectricTestRunner.class)
public class MDMConfigReceiverTest {
    private GreenMail server;

    @Before
    public void startServer() {
        server = TestMailServer.startAfterEarlierTests();
        // The app's ImapService and Pop3Service are registered before any test pushes an account.
        Services.registerOwn(RuntimeEnvironment.getApplication(), ImapService.class, Pop3Service.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the MDM service holds for the app (the stand-in reads files/lgmdm/*.properties). */
    private static void push(Context context, String name, String... lines) throws IOException {
        // The directory is created on the first push. A later push under the same name overwrites
        // the file, since FileWriter truncates it.
        File dir = new File(context.getFilesDir(), "lgmdm");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, name + ".properties"))) {
            // Each argument becomes one key=value line.
            for (String line : lines) out.write(line + "\n");
        }
    }

    /** The MDM service announces the pushed configs; returns the result the app reports back. */
    private static Intent announce(Application app) throws InterruptedException {
        List<Intent> results = new ArrayList<>();
        // The receiver is registered before the broadcast goes out, so a reply delivered while the
        // main looper is idled below is not missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { results.add(i); }
        }, new IntentFilter("com.lge.mdm.intent.action.EMAIL_EAS_CONFIG_ERROR"));

        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.lge.mdm.intent.action.EMAIL_ACCOUNT_CONFIG_CHANGED").setPackage(app.getPackageName()));

        // Waits up to 60 seconds, idling the main looper every 50 ms so queued work and the
        // reply's delivery can run. A timeout leaves results empty, and the next assertion fails.
        long end = System.currentTimeMillis() + 60000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Exactly one reply is expected; a second reply arriving within the same wait also fails
        // the test.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void pushedImapAccountIsAddedWithItsPolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // accountType=2 goes with the IMAP port 3143 here; the POP3 test uses accountType=1 with
        // port 3110.
        push(app, "corp", "type=POPIMAP", "event=add", "admin=com.example.mdm/.Admin",
                "name=Corp", "userEmail=" + TestMailServer.ADDRESS, "yourName=User", "accountType=2",
                "POPIMAPserverAddress=127.0.0.1", "POPIMAPserverPort=3143",
                "POPIMAPuserName=" + TestMailServer.LOGIN, "POPIMAPpassword=" + TestMailServer.PASSWORD,
                "SMTPServerAddress=127.0.0.1", "SMTPServerPort=3025", "SMTPuserName=" + TestMailServer.LOGIN,
                "SMTPPassword=" + TestMailServer.PASSWORD, "SMTPpasswordAuthentication=true",
                "maxAttachmentSize=1024", "attachmentsEnabled=true");
        Intent result = announce(app);
        assertEquals(ConfigError.MDM_EC_NONE.swigValue(), result.getIntExtra("ERROR_CODE", -1));
        // The result is addressed to the package part of the pushed admin component.
        assertEquals("com.example.mdm", result.getPackage()); // the admin that pushed the account
        // The account list is refreshed so the controller sees the account that the receiver
        // added.
        AccountController.get().refreshAccountList();
        MailAccount account = AccountController.get().getAccountByAddress(TestMailServer.ADDRESS);
        assertTrue(account.getPrimaryKey() > 0);
        // The policy row is found by the account's primary key.
        try (Cursor policy = app.getContentResolver().query(EmailContent.MDMPOLICY_URI, null,
                "AccountKey=?", new String[] { String.valueOf(account.getPrimaryKey()) }, null)) {
            assertNotNull(policy);
            assertTrue(policy.moveToFirst());
            assertEquals(1024 * 1024, policy.getInt(policy.getColumnIndexOrThrow("MaxAttachmentSize"))); // pushed in KB, kept in bytes
        }
    }

    @Test
    public void pushedPopAccountListsItsMailInTheMailbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        push(app, "corp", "type=POPIMAP", "event=add", "admin=com.example.mdm/.Admin",
                "name=Corp", "userEmail=" + TestMailServer.ADDRESS, "yourName=User", "accountType=1",
                "POPIMAPserverAddress=127.0.0.1", "POPIMAPserverPort=3110",
                "POPIMAPuserName=" + TestMailServer.LOGIN, "POPIMAPpassword=" + TestMailServer.PASSWORD,
                "SMTPServerAddress=127.0.0.1", "SMTPServerPort=3025", "SMTPuserName=" + TestMailServer.LOGIN,
                "SMTPPassword=" + TestMailServer.PASSWORD, "SMTPpasswordAuthentication=true");
        assertEquals(ConfigError.MDM_EC_NONE.swigValue(), announce(app).getIntExtra("ERROR_CODE", -1));

        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(app);
        // Renders frames until three rows are listed; the assertion after it still fails if that
        // count was never reached.
        MailboxScreen.framesUntil(mailbox, () -> MailboxScreen.rows(mailbox).size() == 3);
        assertEquals(3, MailboxScreen.rows(mailbox).size());
    }
}
