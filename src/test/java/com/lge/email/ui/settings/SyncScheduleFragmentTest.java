/*
 * Tests that the sync schedule page, reached through the first account header, turns a saved
 * schedule into pending alarms, and that system broadcasts later cancel or restore them. Alarms
 * are looked up by action: SCHEDULE for the schedule alarm and AutoRetrieveReceiver's action for
 * the retrieve alarm, and Alarms.fire delivers the retrieve alarm directly. The battery and
 * storage receivers cancel on another thread, so each check after a broadcast polls up to 200
 * times at 20 ms, about 4 seconds, before asserting. saveEveryFifteenMinutes and pick drive the
 * page and its list dialogs.
 */
package com.lge.email.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceFragment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.receiver.AutoRetrieveReceiver;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.Alarms;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A schedule saved on the sync schedule page sets the alarms, the retrieve alarm syncs, low battery or storage cancels them. */
@RunWith(FreshProcessRunner.class)
public class SyncScheduleFragmentTest {
    /**
     * Action of the schedule alarm, looked up the same way as the retrieve alarm's action.
     */
    private static final String SCHEDULE = "com.lge.email.intent.action.MAIL_SERVICE_EAS_UPDATE_SCHEDULE";

    @Test
    public void savedScheduleSyncsNewMailAndLowBatteryCancelsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GreenMail server = TestMailServer.start();
        try {
            MailboxScreen.allow();
            Accounts.addImapAccount(); // sync schedule Manual by default
            Syncs.runPending(app);
            // With a Manual schedule no retrieve alarm exists yet, so the one found later comes
            // from the save.
            assertNull(Alarms.pending(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE));

            saveEveryFifteenMinutes();
            assertNotNull(Alarms.pending(app, SCHEDULE));

            // A new message is sent over SMTP to the account's address, so the alarm-triggered
            // sync has something to fetch.
            GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "news@example.org", "Fresh news", "Just in", server.getSmtp().getServerSetup());
            Alarms.fire(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE);
            // Firing the retrieve alarm must queue exactly one sync, which is then run; after that
            // the sent subject must be in the provider.
            assertEquals(1, Syncs.awaitPending(app));
            assertTrue(subjects(app).toString(), subjects(app).contains("Fresh news"));

            // After the retrieve both alarms are pending again, the retrieve one set for the next
            // interval.
            assertNotNull(Alarms.pending(app, SCHEDULE));
            assertNotNull(Alarms.pending(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE)); // the next retrieve
            // Level 3 of scale 100 is 3 percent, which must cancel both alarms.
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 100));
            ShadowLooper.idleMainLooper();
            // Polls at most 200 times at 20 ms, about 4 seconds, until both alarms are gone.
            for (int i = 0; i < 200 && (Alarms.pending(app, SCHEDULE) != null || Alarms.pending(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE) != null); i++) {
                Thread.sleep(20); // the receiver cancels on its own thread
            }
            assertNull(Alarms.pending(app, SCHEDULE));
            assertNull(Alarms.pending(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE));
        } finally {
            server.stop();
        }
    }

    @Test
    public void lowStoragePausesTheScheduleAndStorageBackRestartsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GreenMail server = TestMailServer.start();
        try {
            MailboxScreen.allow();
            Accounts.addImapAccount();
            saveEveryFifteenMinutes();
            assertNotNull(Alarms.pending(app, SCHEDULE));

            // Low storage must cancel both alarms, just as low battery does.
            app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 200 && (Alarms.pending(app, SCHEDULE) != null || Alarms.pending(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE) != null); i++) {
                Thread.sleep(20); // its own thread
            }
            assertNull(Alarms.pending(app, SCHEDULE));
            assertNull(Alarms.pending(app, AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE));

            app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_OK));
            ShadowLooper.idleMainLooper();
            // Only the schedule alarm is awaited after storage recovers; the retrieve alarm is not
            // checked here.
            for (int i = 0; i < 200 && Alarms.pending(app, SCHEDULE) == null; i++) Thread.sleep(20);
            assertNotNull(Alarms.pending(app, SCHEDULE));
        } finally {
            server.stop();
        }
    }

    /** On the account's sync schedule page, picks every 15 minutes in and off peak times and saves. */
    private static void saveEveryFifteenMinutes() {
        // Opens the settings host at its header list and taps the update schedule preference on
        // the first header's page.
        MailSettingsActivity settings = (MailSettingsActivity) SettingsScreens.open(null, -1);
        SettingsScreens.tap(SettingsScreens.header(settings, 0), "account_settings_update_schedule");
        SyncScheduleFragment page = (SyncScheduleFragment) settings.getCurrentFragment();
        // Peak and off-peak each open their own dialog, and both take position 0 before saving.
        pick(page, R.id.peak_time_topGroup, 0);
        pick(page, R.id.off_peak_time_topGroup, 0);
        page.getView().findViewById(R.id.sync_schedule_btn_save).performClick();
        // Idling lets the save run its follow-up work, so the schedule alarm can be checked right
        // after this returns.
        ShadowLooper.idleMainLooper();
    }

    /** Taps an interval row and picks the entry at the position in its list dialog. */
    private static void pick(SyncScheduleFragment page, int row, int position) {
        // Clicking the row opens the list dialog, and idling shows it so it is the latest dialog
        // when the item is clicked.
        page.getView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page takes no other choice for half a second
    }

    /**
     * Collects the subjects of every message in the provider, across all accounts and mailboxes,
     * in cursor order.
     */
    private static List<String> subjects(Application app) {
        List<String> out = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] {"subject"}, null, null, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
