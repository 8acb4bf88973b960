/*
 * Checks that the auto-retrieve broadcast syncs a POP3 inbox, and that mail arriving after an
 * earlier sync is stored and posted as a notification. A GreenMail server is started before each
 * test and stopped after it. refresh sends the broadcast to this package with the account id,
 * requires exactly one pending sync, then idles the main looper for about 400 ms so background
 * results are delivered. subjects reads back every stored message's subject through the content
 * provider.
 */
package com.lge.email.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The auto-retrieve alarm (ACTION_REFRESH) syncs the POP3 inbox; new mail is stored and notified. */
@RunWith(RobolectricTestRunner.class)
public class AutoRetrieveReceiverTest {
    private GreenMail server;

    @Before
    public void startServer() {
        server = TestMailServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refreshAlarmBringsNewPopMailAndPostsTheNewMailNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MailboxScreen.allow();
        long accountId = Accounts.addPopAccount();
        // The first refresh downloads the three mails the server's mailbox starts with.
        refresh(app, accountId);
        assertEquals(3, subjects(app).size());

        MailboxScreen.leave(MailboxScreen.open()); // the user looked at the inbox, then left the app

        // The new mail is sent through the server's own SMTP to the account's address, so the next
        // POP3 sync finds it.
        GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "news@example.org", "Fresh news", "Just in", server.getSmtp().getServerSetup());
        // Notifications from the first sync are cancelled, so the check below rests on what the
        // second refresh posts.
        app.getSystemService(NotificationManager.class).cancelAll();
        refresh(app, accountId);

        // The subject list is the failure message, so a failed run shows what was stored.
        assertTrue(subjects(app).toString(), subjects(app).contains("Fresh news"));
        List<String> posted = new ArrayList<>();
        for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            posted.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Matching against the joined list finds the subject in any notification's title or text.
        assertTrue(posted.toString(), posted.toString().contains("Fresh news"));
    }

    /** The alarm fires (the broadcast the app's AlarmManager entry sends) and the system runs the sync it asked for. */
    private static void refresh(Application app, long accountId) throws InterruptedException {
        // The id is narrowed to int because the extra is sent as an int. An id above
        // Integer.MAX_VALUE would wrap.
        app.sendBroadcast(new Intent(AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE).setPackage(app.getPackageName())
                .putExtra(AutoRetrieveReceiver.EXTRA_ACCOUNT_ID, (int) accountId));
        // Exactly one pending sync must result from the broadcast: none means the receiver asked
        // for nothing, and two means duplicate requests.
        assertEquals(1, Syncs.awaitPending(app));
        // 20 rounds of 20 ms give the sync about 400 ms to write its rows, and each round idles
        // the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static List<String> subjects(Application app) {
        List<String> out = new ArrayList<>();
        // The selection is null, so every stored message is listed, whatever its mailbox.
        // try-with-resources closes the cursor even if a read fails.
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] {"subject"}, null, null, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
