/*
 * An end-to-end test of the update schedule alarm. It adds an IMAP account through the setup
 * screens with a sync schedule, lets setup's syncs run, and records the auto-retrieve alarm setup
 * armed. It then delivers a new message to GreenMail and fires the schedule alarm. It waits until
 * a different auto-retrieve alarm replaces the first and the next schedule alarm exists. Last, it
 * fires that retrieve alarm and checks that its sync stored the new message.
 */
package com.lge.email.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.Alarms;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The update schedule's alarm (UpdateScheduleReceiver) re-arms the account's auto-retrieve, whose sync stores new mail. */
@RunWith(FreshProcessRunner.class)
public class UpdateScheduleReceiverTest {
    private GreenMail server;

    @Before
    public void startServer() {
        // A fresh server for the test, stopped again after it.
        server = TestMailServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void scheduleAlarmRearmsTheRetrieveWhoseSyncBringsNewMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MailboxScreen.allow();
        // The new-account intent takes Welcome straight to the provider list, which launch waits
        // for.
        Accounts setup = Accounts.launch(new Intent("com.lge.email.action.NEW_ACCOUNT"));
        setup.chooseProvider(Accounts.IMAP_PROVIDER);
        setup.signIn(TestMailServer.LOGIN, TestMailServer.PASSWORD);
        setup.chooseSyncSchedule("4"); // every 15 minutes
        setup.finishSetup();
        // Setup's own syncs finish here, so the mail sent below can only arrive through a later
        // retrieve.
        Syncs.runPending(app);
        // The alarm setup armed; Alarms.pending skips cancelled alarms and returns null when none
        // is set.
        PendingIntent retrieveSetAtSetup = Alarms.pending(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE);
        GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "news@example.org", "Fresh news", "Just in", server.getSmtp().getServerSetup());

        Alarms.fire(app, "com.lge.email.intent.action.MAIL_SERVICE_EAS_UPDATE_SCHEDULE"); // the schedule's time comes
        for (int i = 0; i < 200; i++) { // the receiver works on its own thread: cancels the old alarm, sets the new
            PendingIntent retrieve = Alarms.pending(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE);
            // Compared by reference: the loop ends once a live retrieve alarm exists that is not
            // setup's; otherwise it gives up after 200 tries of 20 ms, about 4 s.
            if (retrieve != null && retrieve != retrieveSetAtSetup) break;
            Thread.sleep(20);
        }
        // Fails here if the polling above timed out without a new alarm.
        assertNotSame(retrieveSetAtSetup, Alarms.pending(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE));
        assertNotNull(Alarms.pending(app, "com.lge.email.intent.action.MAIL_SERVICE_EAS_UPDATE_SCHEDULE")); // the next one
        Alarms.fire(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE); // then the retrieve interval it set passes
        assertEquals(1, Syncs.awaitPending(app));

        // The stored subjects are the failure message, so a miss shows what was stored.
        assertTrue(subjects(app).toString(), subjects(app).contains("Fresh news"));
    }

    private static List<String> subjects(Application app) {
        List<String> out = new ArrayList<>();
        // Reads the subject of every stored message row, with no selection; try-with-resources
        // closes the cursor even if reading fails.
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] {"subject"}, null, null, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
