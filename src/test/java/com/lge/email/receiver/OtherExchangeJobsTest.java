package com.lge.email.receiver;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.PhoneDevice;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.ui.settings.EachAccountSettingsFragment;
import com.lge.exchange.ExchangeServer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J23: the smaller Exchange jobs, each through the Exchange app stand-in and back (on a phone). */
@RunWith(FreshProcessRunner.class)
@Config(shadows = PhoneDevice.class)
public class OtherExchangeJobsTest {
    /** An SMS-DELIVER PDU from 27838890001: "hellohello". */
    private static final String PDU = "07917283010010F5040BC87238880900F10000993092516195800AE8329BFD4697D9EC37";

    @Test
    public void smsSyncSwitchedOnInSettingsCarriesAReceivedSmsToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExchangeHost.install(app);
        ContentResolver.setMasterSyncAutomatically(true); // a phone's default
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        int accountId = ExchangeAccounts.add(app);
        ExchangeServer.User user = ExchangeServer.findUser(ExchangeHost.ADDRESS);

        SettingsScreens.tap(accountPage(accountId), "sync_sms"); // UpdateSmsSyncSetting
        await(() -> user.smsSync);

        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] { hex(PDU) }).putExtra("format", "3gpp"));
        ExchangeHost.runPendingSyncs(app); // the inbox sync requested on the way
        await(() -> { // the program's upsync request comes SYNC_DELAY_MILLIS after the SMS is saved
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
            ExchangeHost.runPendingSyncs(app);
            return user.smsUpsynced.size() == 1;
        });
        assertEquals("hellohello", user.findMail(user.smsUpsynced.get(0)).body);
    }

    private static PreferenceFragment accountPage(int accountId) {
        PreferenceActivity settings = SettingsScreens.open(EachAccountSettingsFragment.class, accountId);
        for (Fragment f : settings.getFragmentManager().getFragments()) {
            if (f instanceof EachAccountSettingsFragment) return (PreferenceFragment) f;
        }
        throw new AssertionError("no account page");
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }
}
