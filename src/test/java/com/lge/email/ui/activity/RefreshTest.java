/*
 * Tests the mail list's pull-to-refresh and a sync from the auto-retrieve broadcast against a mail
 * server started and stopped around each test. Most tests follow one order: add an account, open
 * the mailbox, run the syncs it queued, and let the list draw. Then they send a new mail over
 * SMTP, pull the list, and check how many syncs ran and which rows are shown.
 * pullBringsNewMailFirst holds that second half for the full, empty and cancelled-pull cases.
 * Other tests cover the missing "not supported" toast, mail stored after the mailbox closed, and
 * the error toast with an unchanged list when the server stops.
 */
package com.lge.email.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.receiver.AutoRetrieveReceiver;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Pulling the mail list down (an empty one too) syncs the inbox, and a mail new on the server appears in the list; server down: the error. */
@RunWith(FreshProcessRunner.class)
public class RefreshTest {
    private GreenMail server;

    @Before
    public void startServer() {
        server = TestMailServer.start();
    }

    @After
    public void stopServer() {
        // Stops the server after each test, even when the test failed.
        server.stop();
    }

    @Test
    public void pullToRefreshBringsNewMailIntoTheList() throws Exception {
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        // Runs the syncs that opening the mailbox queued, so the list fills before the first
        // count.
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailboxScreen.frames(mailbox, 20);
        assertEquals(3, MailboxScreen.rows(mailbox).size());

        // Three rows before, plus the one new mail, gives four.
        pullBringsNewMailFirst(mailbox, 4);
    }

    @Test
    public void pullOnAnEmptyInboxShowsItsTextAndBringsNewMail() throws Exception {
        // Empties the server first, so the first sync brings no mail and the list shows its empty
        // text; after the pull, 0 + 1 gives one row.
        server.purgeEmailFromAllMailboxes();
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailboxScreen.frames(mailbox, 20);
        assertTrue(MailboxScreen.texts(mailbox.getWindow().getDecorView()).contains(mailbox.getString(R.string.sp_no_emails_NORMAL)));

        pullBringsNewMailFirst(mailbox, 1);
    }

    @Test
    public void pullAfterACancelledPullStillRefreshes() throws Exception {
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailboxScreen.frames(mailbox, 20);

        // A pull released before it triggers; the full pull after it must still sync, giving 3 + 1
        // = 4 rows.
        MailboxScreen.cancelledPull(mailbox);

        pullBringsNewMailFirst(mailbox, 4);
    }

    /** A mail arrives on the server and the user pulls the list down: one sync, and the list shows `rows` rows, the new mail first. */
    private void pullBringsNewMailFirst(Activity mailbox, int rows) throws Exception {
        // Sends the new mail through the test server's SMTP port to the account's address, so the
        // next sync finds it.
        GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "news@example.org", "Fresh news", "Just in", server.getSmtp().getServerSetup());
        MailboxScreen.pullToRefresh(mailbox);
        // awaitPending returns the number of syncs it ran; exactly one means the pull asked for a
        // single sync.
        assertEquals(1, Syncs.awaitPending(RuntimeEnvironment.getApplication()));
        MailboxScreen.frames(mailbox, 20);

        List<String> shown = MailboxScreen.rows(mailbox);
        assertEquals(shown.toString(), rows, shown.size());
        // The new mail must lead the list.
        assertTrue(shown.toString(), shown.get(0).startsWith("news@example.org, Fresh news, "));
    }

    @Test
    public void setupAndASyncShowNoNotSupportedMessage() throws Exception {
        MailboxScreen.allow();
        Accounts.addImapAccount(); // the setup ends on the new account's mailbox
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailboxScreen.frames(mailbox, 20);

        assertEquals(3, MailboxScreen.rows(mailbox).size());
        // The account setup and the sync run without showing the "not supported" toast.
        assertFalse(ShadowToast.showedToast(mailbox.getString(R.string.sp_not_supported_function)));
    }

    @Test
    public void aSyncAfterTheMailboxClosedReachesNoClosedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver.setMasterSyncAutomatically(true); // as a phone does; the permissions are not granted yet
        long accountId = Accounts.addPopAccount(); // the setup ends on the mailbox, which waits for its permissions
        Accounts.closeLast(); // the user leaves it

        GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "news@example.org", "Fresh news", "Just in", server.getSmtp().getServerSetup());
        // The account id goes into the broadcast as an int.
        app.sendBroadcast(new Intent(AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE).setPackage(app.getPackageName())
                .putExtra(AutoRetrieveReceiver.EXTRA_ACCOUNT_ID, (int) accountId)); // the auto-retrieve alarm
        int synced = 0;
        // Polls up to 250 times at 20 ms, about five seconds, and stops as soon as runPending
        // reports a sync.
        for (int i = 0; i < 250 && synced == 0; i++) { // the refresh asks the system for the sync on the program's thread
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            synced = Syncs.runPending(app);
        }
        // Exactly one sync ran for the alarm.
        assertEquals(1, synced);
        // Lets work posted when the sync ended finish before the messages are read.
        ShadowLooper.idleMainLooper();
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, null, null, null, null)) {
            // The provider holds four messages after the sync: the server's three and the new one.
            assertEquals(4, c.getCount());
        }
    }

    @Test
    public void refreshWhileTheServerIsDownLeavesTheListAndShowsTheError() throws Exception {
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailboxScreen.frames(mailbox, 20);
        List<String> before = MailboxScreen.rows(mailbox);
        assertEquals(3, before.size());

        // With the server stopped, the pull's sync fails.
        server.stop();
        MailboxScreen.pullToRefresh(mailbox);
        assertEquals(1, Syncs.awaitPending(RuntimeEnvironment.getApplication()));
        MailboxScreen.frames(mailbox, 20);

        // A failed refresh leaves the rows exactly as they were.
        assertEquals(before, MailboxScreen.rows(mailbox));
        assertEquals(mailbox.getString(R.string.weather_server_unavailable_NORMAL), ShadowToast.getTextOfLatestToast());
    }
}
