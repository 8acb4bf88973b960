/*
 * Checks new-mail notifications posted after an IMAP sync: their title and text, their delete
 * intent reaching EmailService, and their delete and watch-reply actions. Each test runs in a
 * fresh process. Before each test, the setup starts the GreenMail server, adds an IMAP account,
 * syncs it from an open mailbox screen, and then pauses and stops that screen. The tests send mail
 * over SMTP, call refresh, and find notifications by exact title. savedIds reads the account's
 * preference set of notified message ids, and messageId and inbox query the content provider.
 */
package com.lge.email.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.service.EmailService;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * A new mail found by a sync posts its notification with sender and subject; dismissing it
 * reaches EmailService; its delete and (watch) reply actions act through EmailNotificationReceiver.
 */
@RunWith(FreshProcessRunner.class)
public class EmailNotificationReceiverTest {
    /**
     * Preference key for the account's set of message ids, stored as decimal strings, that have a
     * new-mail notification.
     */
    private static final String SAVED_IDS = "ap_saved_new_mail_noti_msgs";
    private GreenMail server;
    /**
     * Taken when each test instance is made, so it is the application of that test's process.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private int accountId;

    @Before
    public void startServer() throws Exception {
        server = TestMailServer.start();
        // Cast to int because the preferences and the auto-retrieve extra take an int account id.
        accountId = (int) Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(app);
        // Twenty frames let the first sync's mails reach the screen before the app is left.
        MailboxScreen.frames(mailbox, 20);
        // Pause comes before stop, in the order of the activity lifecycle, so the app ends up in
        // the background when the new mail arrives.
        Instrumentation user = new Instrumentation(); // the user presses Home
        user.callActivityOnPause(mailbox);
        user.callActivityOnStop(mailbox);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newMailIsNotifiedWithSenderAndSubjectAndDismissingReachesTheService() throws Exception {
        mail("news@example.org", "Fresh news");
        refresh();

        StatusBarNotification posted = notification("news@example.org");
        // String.valueOf turns a missing text into "null", so an absent extra fails the comparison
        // instead of throwing.
        assertEquals("Fresh news", String.valueOf(posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Converted to a string because the saved set holds ids as strings.
        String id = String.valueOf(messageId("Fresh news"));
        assertTrue(savedIds().toString(), savedIds().contains(id));

        // The user swipes it away: the system removes it and sends its delete intent, starting the service.
        app.getSystemService(NotificationManager.class).cancel(posted.getTag(), posted.getId());
        // Cleared first, so getNextStartedService returns the service started by the delete intent
        // and not one from the sync.
        Shadows.shadowOf(app).clearStartedServices();
        posted.getNotification().deleteIntent.send();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.lge.email.intent.action.MAIL_SERVICE_NOTI_CANCEL", started.getAction()); // EmailService's filter
        // Creating the service and passing the intent as start command 1 runs its handling here,
        // so the saved id can be checked right after.
        Robolectric.buildService(EmailService.class, started).create().startCommand(0, 1);
        assertFalse(savedIds().toString(), savedIds().contains(id));
    }

    @Test
    public void deleteAndWatchReplyActionsAct() throws Exception {
        mail("news@example.org", "Fresh news");
        mail("bob@example.org", "Lunch?");
        refresh();
        // notification() requires exactly one summary with this title, which holds only when both
        // mails are counted.
        notification("2 new emails"); // the group's summary counts them

        // Reply from the watch with a typed answer: the reply goes out to the sender.
        Notification lunch = notification("bob@example.org").getNotification();
        // Index 1 is the second wearable action, used here as the reply.
        NotificationCompat.Action reply = new NotificationCompat.WearableExtender(lunch).getActions().get(1);
        Bundle answer = new Bundle();
        // The key must be the one the reply action's RemoteInput uses, or addResultsToIntent
        // stores no answer under it.
        answer.putCharSequence("EXTRA_VOICE_REPLY", "See you at noon");
        Intent typed = new Intent();
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, answer);
        // The typed intent is filled into the action's PendingIntent, so the receiver gets the
        // answer with the action's own extras.
        reply.getActionIntent().send(app, 0, typed);
        MimeMessage sent = null;
        // Polls up to 500 rounds of 20 ms, about 10 s, and keeps the last received message whose
        // first recipient is the sender.
        for (int i = 0; i < 500 && sent == null; i++) {
            settle(1);
            for (MimeMessage m : server.getReceivedMessages()) {
                if (m.getAllRecipients()[0].toString().contains("bob@example.org")) sent = m;
            }
        }
        assertNotNull("no reply reached the server", sent);
        assertTrue(sent.getSubject(), sent.getSubject().contains("Lunch?"));
        // The reply's first body part must begin with the answer, and other text may follow it.
        String text = String.valueOf(((Multipart) sent.getContent()).getBodyPart(0).getContent());
        assertTrue(text, text.startsWith("See you at noon"));

        // Delete on the phone notification: the mail leaves the inbox, and on the server after the next sync.
        notification("news@example.org").getNotification().actions[0].actionIntent.send();
        // 100 rounds of 20 ms give the delete about 2 s to remove both the notification and the
        // row.
        settle(100);
        assertEquals(0, notifications("news@example.org").size());
        assertFalse(inbox().contains("Fresh news"));
        // Only a sync sends the delete to the server, so the server's inbox is checked after
        // another refresh.
        refresh();
        for (StoredMessage m : server.getManagers().getImapHostManager()
                .getInbox(server.getManagers().getUserManager().getUser(TestMailServer.LOGIN)).getMessages()) {
            assertFalse(m.getMimeMessage().getSubject().equals("Fresh news"));
        }
    }

    @Test
    public void onASprintPhoneWhoseDefaultVibrationIsAMissingUserPatternNewMailIsNotified() throws Exception {
        // The operator is overridden before DeviceInfo is reset, so the rebuilt instance reads it.
        ShadowSystemProperties.override("ro.vendor.lge.build.target_operator", "SPR");
        DeviceInfo.resetInstance();
        // The stored vibration setting is "-1", the missing user pattern the test name describes.
        // The test passes only if exactly one notification is still posted.
        Settings.System.putString(app.getContentResolver(), "distinctive_vibration_email", "-1");
        try {
            mail("news@example.org", "Fresh news");
            refresh();
            notification("news@example.org");
        } finally {
            // DeviceInfo is reset in finally, so it is rebuilt on next use even when the test
            // fails.
            DeviceInfo.resetInstance();
        }
    }

    private void mail(String from, String subject) {
        // Every mail goes to the account's address with the same body, and only the sender and
        // subject vary.
        GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, from, subject, "Just in", server.getSmtp().getServerSetup());
    }

    /** The auto-retrieve alarm fires and the system runs the sync it asks for. */
    private void refresh() throws InterruptedException {
        // The id field is already an int, so no cast is needed here.
        app.sendBroadcast(new Intent(AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE).setPackage(app.getPackageName())
                .putExtra(AutoRetrieveReceiver.EXTRA_ACCOUNT_ID, accountId));
        // The looper is idled once so the broadcast is delivered before the wait for its sync
        // request.
        ShadowLooper.idleMainLooper();
        // Exactly one sync must be pending, as in the auto-retrieve test.
        assertEquals(1, Syncs.awaitPending(app));
        settle(20);
    }

    /**
     * Each round sleeps 20 ms and then idles the main looper. For example, 20 rounds take about
     * 400 ms.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private List<StatusBarNotification> notifications(String title) {
        List<StatusBarNotification> out = new ArrayList<>();
        for (StatusBarNotification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getActiveNotifications()) {
            if (title.equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)))) out.add(n);
        }
        return out;
    }

    private StatusBarNotification notification(String title) {
        List<StatusBarNotification> found = notifications(title);
        // Zero or several matches both fail, so callers can rely on get(0).
        assertEquals("notifications titled " + title, 1, found.size());
        return found.get(0);
    }

    private Set<String> savedIds() {
        Set<String> ids = EmailAccountPreferences.getPreferences().getStringSetValue(accountId, SAVED_IDS, null);
        // When nothing has been saved yet, an empty set is returned, so contains checks work
        // without a null test.
        return ids != null ? ids : new HashSet<String>();
    }

    private long messageId(String subject) {
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] {"_id"},
                "subject=?", new String[] {subject}, null)) {
            // Fails with the subject as the message if no row has it. When several rows match, the
            // first row returned is used.
            assertTrue(subject, c.moveToFirst());
            return c.getLong(0);
        }
    }

    /** Subjects of the mails in the inbox (mailbox type 0). */
    private List<String> inbox() {
        List<String> out = new ArrayList<>();
        // The subquery limits rows to mailboxes of type 0, so mails moved to another folder drop
        // out of the list.
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] {"subject"},
                "mailboxKey in (select _id from Mailbox where type=0)", null, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
