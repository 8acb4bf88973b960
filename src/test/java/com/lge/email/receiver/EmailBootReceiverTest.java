package com.lge.email.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.TestMailServer;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * BOOT_COMPLETED restarts the accounts' update schedules and clears their auth failures.
 * The program's controllers keep the context they were made with for the life of the process, so
 * this class runs in a sandbox of its own (a fresh process, as after a reboot).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lge.email.receiver")
public class EmailBootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GreenMail server;

    @Before
    public void setUp() {
        server = TestMailServer.start();
    }

    @After
    public void tearDown() {
        Accounts.closeLast();
        server.stop();
    }

    /** Waits, idling the main looper, until the receiver's background work shows its effect. */
    private static void await(BooleanSupplier done, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void bootRestartsTheSchedulesAndClearsTheAuthFailures() throws Exception {
        int accountId = (int) Accounts.addImapAccount();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertFalse(Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty());
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation); // a reboot drops the alarms and their intents
            alarm.operation.cancel();
        }
        assertTrue(Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty());
        EmailAccountPreferences prefs = EmailAccountPreferences.getPreferences();
        prefs.putBooleanValue(accountId, "auth_fail_indicator_status", true);
        prefs.putBooleanValue(accountId, "auth_fail_dialog_status", true);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> !Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty(), "the update schedule alarm");
        await(() -> !prefs.getBooleanValue(accountId, "auth_fail_indicator_status", true)
                && !prefs.getBooleanValue(accountId, "auth_fail_dialog_status", true), "the auth failures cleared");
    }
}
