/*
 * Robolectric tests that send system or app broadcasts to the application and check what the
 * receivers change: operator settings reloaded from a named file, logging switched by a system
 * property on user builds, shortcuts and notification channel names refreshed on a locale change,
 * and the warning a device admin disable request gets. Each test gets a GreenMail server from
 * TestMailServer before it runs. tearDown closes any setup screens an Accounts add left open and
 * stops that server. broadcast() runs the delivery before returning, so each assertion sees the
 * receivers' finished work.
 */
package com.lge.email.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.R;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigData;
import com.lge.email.operator.OperatorConfigLoader;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.TestMailServer;
import java.io.File;
import java.io.FileWriter;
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
import org.robolectric.shadows.ShadowSystemProperties;

/** The system's broadcasts reach the program's receivers, which do what their code does. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    /**
     * The one Robolectric application every broadcast, service lookup and preference read in these
     * tests goes through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private GreenMail server;

    @Before
    public void setUp() {
        server = TestMailServer.startAfterEarlierTests();
    }

    @After
    public void tearDown() {
        // Destroys the screens Accounts.addImapAccount left open so they hear no later test's
        // events; does nothing when the test added no account.
        Accounts.closeLast();
        server.stop();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Sending only queues the delivery; idling the main looper runs the receivers before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Domains of every email service provider the operator config loader currently holds, used to
     * tell whether the built-in profiles or a loaded file are in effect.
     */
    private List<String> providerDomains() {
        List<String> domains = new ArrayList<>();
        for (OperatorConfigData.EmailServiceProvider esp : OperatorConfigLoader.getInstance(app).getEsp()) {
            domains.add(esp.getDomain());
        }
        return domains;
    }

    @Test
    public void reloadPriReadsTheOperatorFileItNames() throws Exception {
        // "26201" is MCC 262 plus MNC 01, so the SIM matches the siminfo of the profile written
        // below.
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("26201");
        File pri = new File(app.getFilesDir(), "cota_email_config.xml");
        try (FileWriter out = new FileWriter(pri)) {
            // A single profile with a signature setting and no provider entries, so once it is
            // loaded the provider list no longer has the built-in domains.
            out.write("<profiles><profile><siminfo mcc=\"262\" mnc=\"01\"/><settings>"
                    + "<signature enabled=\"true\">Sent by COTA</signature></settings></profile></profiles>");
        }
        // The "filepath" extra names the file for the receiver to read.
        broadcast(new Intent("com.lge.email.RELOAD_PRI").putExtra("filepath", pri.getPath()));
        assertEquals(pri.getPath(), EmailCommonPreferences.getPreferences().getStringValue("file_path_for_reload_pri", null));
        assertEquals("Sent by COTA", OperatorConfigLoader.getInstance(app).getSetting().getSignature());
        // The file's profile has replaced the built-in ones, so the built-in example.com provider
        // is gone.
        assertFalse(providerDomains().contains("example.com"));
        broadcast(new Intent("com.lge.email.RELOAD_PRI")); // no file: back to the built-in profiles
        assertTrue(providerDomains().contains("example.com"));
    }

    @Test
    public void logToggleAppliesThePropertyOnUserBuilds() {
        ShadowSystemProperties.override("ro.build.type", "user");
        ShadowSystemProperties.override("persist.product.lge.service.email.enable", "1");
        broadcast(new Intent("com.lge.email.intent.action.TOGGLE_LOG"));
        assertTrue(EmailCommonPreferences.getPreferences().getBooleanValue("DefaultLog", false));
        assertTrue(LGEmailLog.sDebugMode);
        // The same build type with the property now "0" must turn logging back off.
        ShadowSystemProperties.override("persist.product.lge.service.email.enable", "0");
        broadcast(new Intent("com.lge.email.intent.action.TOGGLE_LOG"));
        assertFalse(EmailCommonPreferences.getPreferences().getBooleanValue("DefaultLog", true));
        assertFalse(LGEmailLog.sDebugMode);
    }

    @Test
    public void localeChangeRefreshesTheShortcutsAndChannelNames() throws Exception {
        Accounts.addImapAccount();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Starts from no dynamic shortcuts, so any counted below were made by the locale change.
        shortcuts.removeAllDynamicShortcuts();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (NotificationChannel channel : notifications.getNotificationChannels()) {
            // Re-creating each existing channel under its own id with "old name" renames it, so
            // the test can see whether the locale change sets the names again.
            notifications.createNotificationChannel(new NotificationChannel(channel.getId(), "old name", channel.getImportance()));
        }

        broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Two dynamic shortcuts are expected with the one IMAP account added above.
        assertEquals(2, shortcuts.getDynamicShortcuts().size());
        // Keeps the loop below from passing on an empty channel list.
        assertFalse(notifications.getNotificationChannels().isEmpty());
        for (NotificationChannel channel : notifications.getNotificationChannels()) {
            assertNotEquals("old name", String.valueOf(channel.getName()));
        }
    }

    @Test
    public void deviceAdminDisableRequestWarnsWithTheProgramsText() {
        Intent request = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED)
                .setClass(app, com.lge.email.service.EmailDevicePolicyReceiver.class);
        // A one-element array lets the anonymous result receiver hand the extras back to the test.
        Bundle[] answer = new Bundle[1];
        // An ordered broadcast runs this final receiver after the device admin receiver, whose
        // result extras carry the warning it returned under EXTRA_DISABLE_WARNING.
        app.sendOrderedBroadcast(request, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer[0] = getResultExtras(true);
            }
        }, null, 0, null, null);
        ShadowLooper.idleMainLooper();
        // String.valueOf turns the returned CharSequence into a String so it can equal the
        // resource string.
        assertEquals(app.getString(R.string.sp_deactivate_device_account_NORMAL),
                String.valueOf(answer[0].getCharSequence(DeviceAdminReceiver.EXTRA_DISABLE_WARNING)));
    }
}
