/*
 * Settings tests for server credentials and the auth-failure flow, each with a fresh GreenMail
 * server started before it and stopped after it. Two tests change the password on the server side
 * first. They then type the new one into the incoming server page, IMAP or Exchange through
 * ExchangeHost, and poll until the stored account holds it. The other tests make a sync fail
 * authentication and check the AuthFailDialogEmptyActivity it launches. They then drive that
 * activity through pause, stop and resume, or a new intent, while its
 * ImapPopIncomingServerSettingsFragment reports a failure. password reads the stored cleartext
 * password and find locates a shown fragment by type.
 */
package com.lge.email.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.Account;
import com.lge.email.R;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import com.lge.exchange.ExchangeServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The incoming server page re-verifies a changed password against the server and saves it; a sync refused by the server brings up the auth-failure dialog. */
@RunWith(FreshProcessRunner.class)
public class ServerSettingsTest {
    /**
     * Replaced for each test by startServer and stopped by stopServer, so no test sees another
     * test's users or mail.
     */
    private GreenMail server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = TestMailServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void changedPasswordIsVerifiedAndSaved() throws Exception {
        int id = (int) Accounts.addImapAccount();
        MailboxScreen.open(); // the user opens settings from the mailbox
        // From here the server accepts only the new password, which the page must send when it
        // verifies the change.
        server.getUserManager().getUserByEmail(TestMailServer.ADDRESS).setPassword("changed");

        PreferenceActivity settings = SettingsScreens.open(null, -1);
        // Header 0 is the account; the key names the incoming server preference tapped on its
        // page.
        SettingsScreens.tap(SettingsScreens.header(settings, 0), "account_settings_incoming_server_settings");
        Fragment page = find(settings, ImapPopIncomingServerSettingsFragment.class);
        ((TextView) page.getView().findViewById(R.id.password_edittext)).setText("changed");
        page.getView().findViewById(R.id.advancedSetting_btnSave).performClick();

        // Saving verifies against the server in the background. The loop polls the stored password
        // every 50 ms for up to 20 seconds, and the assertion after it reports the last value if
        // time runs out.
        long end = System.currentTimeMillis() + 20000;
        while (!"changed".equals(password(id)) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("changed", password(id));
    }

    @Test
    public void exchangeServerPageReverifiesAndSavesTheChangedPassword() throws Exception {
        ExchangeHost.install(app);
        int id = ExchangeAccounts.add(app);
        // Changing the server user's password makes the stored one stale, so the save must carry
        // the typed password through the check.
        ExchangeServer.findUser(ExchangeHost.ADDRESS).password = "changed";

        PreferenceActivity settings = SettingsScreens.open(null, -1);
        SettingsScreens.tap(SettingsScreens.header(settings, 0), "exchange_server_settings");
        Fragment page = find(settings, EASServerSettingsFragment.class);
        ((TextView) page.getView().findViewById(R.id.password_edittext)).setText("changed");
        // Clearing the queue makes the next started activity the one the save launches.
        Shadows.shadowOf(app).clearNextStartedActivities();
        page.getView().findViewById(R.id.advancedSetting_btnSave).performClick();
        ExchangeHost.answer(settings, Shadows.shadowOf(app).getNextStartedActivity()); // the Exchange app's server check

        long end = System.currentTimeMillis() + 20000;
        while (page.isAdded() && System.currentTimeMillis() < end) { // saved once verified, then the page closes
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The toast confirms the save path ran, and the stored receive password must equal the
        // typed one.
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals("changed", password(id));
    }

    @Test
    public void syncRefusedByTheServerShowsTheAuthFailureDialog() throws Exception {
        int id = (int) Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // the system's task list
        task.topActivity = new ComponentName(mailbox, mailbox.getClass());
        // With the mailbox as the top activity of the only task, code that asks ActivityManager
        // for running tasks sees the app in the foreground.
        Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        Syncs.runPending(app);
        MailboxScreen.frames(mailbox, 20);
        // Launches from the first sync are dropped, so only intents started after the password
        // change are examined.
        Shadows.shadowOf(app).clearNextStartedActivities();

        server.getUserManager().getUserByEmail(TestMailServer.ADDRESS).setPassword("changed");
        // Pulling to refresh queues a sync, and running it lets the server refuse the old
        // password.
        MailboxScreen.pullToRefresh(mailbox);
        Syncs.runPending(app);

        Intent started = null;
        // Other launches are skipped; for up to 10 seconds the loop keeps only an intent with the
        // auth-failure action.
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && "com.lge.email.action.AUTHFAIL_EMPTY_DIALOG".equals(next.getAction())) started = next;
        }
        assertNotNull("no auth-failure dialog started", started);
        // The captured intent is replayed into a real activity so its text can be checked.
        Activity dialog = Robolectric.buildActivity(AuthFailDialogEmptyActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        TextView desc = dialog.findViewById(R.id.auth_fail_desc);
        assertTrue(String.valueOf(desc.getText()), desc.getText().toString().contains(TestMailServer.ADDRESS));
        // The intent carries the failing account's id under AccountId.
        assertEquals(id, started.getIntExtra("AccountId", -1));
    }

    /** A failed check that names neither the incoming nor the outgoing server keeps the auth-failure page as it is. */
    @Test
    public void authFailurePageStaysOnAFailureOfNeitherServer() throws Exception {
        int id = (int) Accounts.addImapAccount();
        ActivityController<AuthFailDialogEmptyActivity> dialog = authFailurePage(id);
        Fragment page = find(dialog.get(), ImapPopIncomingServerSettingsFragment.class);

        dialog.pause().saveInstanceState(new Bundle()).stop(); // the user goes to the home screen while the check runs
        ((ImapPopIncomingServerSettingsFragment) page).onAddAccountFail(-1); // what the check reports for a request it could not send
        dialog.start().resume();
        ShadowLooper.idleMainLooper();
        // assertSame demands the very same fragment instance, so any replacement after the failure
        // report fails the test.
        assertSame(page, find(dialog.get(), ImapPopIncomingServerSettingsFragment.class));
    }

    /** The check fails on the incoming server while the user is on the home screen: the page for it is there on return. */
    @Test
    public void authFailurePageTurnsToTheFailedServerAfterTheUserComesBack() throws Exception {
        int id = (int) Accounts.addImapAccount();
        ActivityController<AuthFailDialogEmptyActivity> dialog = authFailurePage(id);
        Fragment page = find(dialog.get(), ImapPopIncomingServerSettingsFragment.class);

        // Fragment transactions committed after onSaveInstanceState throw, so the failure report
        // arrives while the activity is stopped with its state saved.
        dialog.pause().saveInstanceState(new Bundle()).stop();
        ((ImapPopIncomingServerSettingsFragment) page).onAddAccountFail(1); // 1: the incoming server refused
        dialog.start().resume();
        ShadowLooper.idleMainLooper();
        // The fragment found after resume must be resumed, so the failure report has to leave a
        // live page.
        assertTrue(find(dialog.get(), ImapPopIncomingServerSettingsFragment.class).isResumed());
    }

    /** The page is up for one account when another account's sign-in fails: that account's page takes its place. */
    @Test
    public void authFailurePageForAnotherAccountTakesThePlaceOfTheShownOne() throws Exception {
        // One IMAP and one POP account give two distinct keys, a and b.
        int a = (int) Accounts.addImapAccount();
        int b = (int) Accounts.addPopAccount();
        ActivityController<AuthFailDialogEmptyActivity> dialog = authFailurePage(a);
        Shadows.shadowOf(app).clearNextStartedActivities();

        dialog.newIntent(AuthFailDialogEmptyActivity.getAuthFailDialogIntent(b)); // single top: the launch reaches the shown page
        // The started intent is the relaunch for b; it is built into a new activity, while the old
        // one must be finishing.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(AuthFailDialogEmptyActivity.class, next).setup().get();
        assertTrue(dialog.get().isFinishing());
        // Destroying the old activity lets its teardown run before the flags are checked.
        dialog.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(b, find(page, ImapPopIncomingServerSettingsFragment.class).getArguments().getInt("account_primary_key"));
        // Each default is the opposite of the expected value, so a missing flag fails either
        // assertion: b must be marked as showing the dialog and a must be explicitly cleared.
        assertTrue(EmailAccountPreferences.getPreferences().getBooleanValue(b, "auth_fail_dialog_status", false));
        assertFalse(EmailAccountPreferences.getPreferences().getBooleanValue(a, "auth_fail_dialog_status", true));
    }

    /** The auth-failure page, launched for the account. */
    private static ActivityController<AuthFailDialogEmptyActivity> authFailurePage(int id) {
        // setup() takes the activity through create, start and resume, and idling the looper runs
        // what that posted, so the fragment is in place before the caller looks for it.
        ActivityController<AuthFailDialogEmptyActivity> dialog = Robolectric.buildActivity(
                AuthFailDialogEmptyActivity.class, AuthFailDialogEmptyActivity.getAuthFailDialogIntent(id)).setup();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Restores the account afresh on each call, so polling sees saves made elsewhere, and returns
     * the receive host auth's cleartext password.
     */
    private String password(int id) {
        return Account.restoreAccountWithId(app, id).getOrCreateHostAuthRecv(app).getClearPassword();
    }

    /**
     * Returns the first added fragment that is an instance of the type, subclasses included, and
     * fails the test with the type's name when there is none.
     */
    private static Fragment find(Activity activity, Class<?> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
