/*
 * Runs the smaller Exchange jobs end to end on a phone device: SMS upsync, directory lookup, IRM
 * templates, IRM removal and recovery from a fatal sync error. Each test runs in a fresh process,
 * installs ExchangeHost, adds an Exchange account for the ExchangeServer user, drives a screen or
 * a broadcast, and runs pending syncs through ExchangeHost. await polls a condition every 20 ms
 * for up to 20 s while idling the main looper. The helpers read message ids, address suggestions,
 * the account settings page, and hex bytes.
 */
package com.lge.email.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.EmailDispatchController;
import com.lge.email.data.MSRETURN;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.PhoneDevice;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.ui.easfatal.FatalErrorDialogActivity;
import com.lge.email.ui.mailwrite.MailWriteActivity;
import com.lge.email.ui.mailwrite.customview.ButtonListViewAdapter;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.ui.settings.EachAccountSettingsFragment;
import com.lge.emailcommon.data.EEmailEngineResponse;
import com.lge.exchange.ExchangeServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The smaller Exchange jobs, each through the Exchange app stand-in and back (on a phone). */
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
        // Without these permissions granted, the SMS broadcast and phone-state reads have none to
        // run under.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        int accountId = ExchangeAccounts.add(app);
        ExchangeServer.User user = ExchangeServer.findUser(ExchangeHost.ADDRESS);

        SettingsScreens.tap(accountPage(accountId), "sync_sms"); // UpdateSmsSyncSetting
        // The server-side flag confirms the settings tap reached the server before any SMS
        // arrives.
        await(() -> user.smsSync);
        List<MSRETURN> upsyncEnds = new ArrayList<>();
        // Only STOP events whose response code is the SMS upsync are recorded, with their result
        // codes. Every other event is ignored.
        EmailDispatchController.get().addCurrentTarget(new IEmailBaseEngineEvent() { // as the widget's watcher listens
            @Override public void onEmailEngineEvent_START(EmailEngineEventContainer e) { }
            @Override public void onEmailEngineEvent_RUN(EmailEngineEventContainer e) { }
            @Override public void onEmailEngineEvent_DONE(EmailEngineEventContainer e) { }
            @Override public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent e) { }
            @Override public void onEmailEngineEvent_STOP(EmailEngineEventContainer e) {
                if (e.getResponseData().getResponseCode() == EEmailEngineResponse.ENGINE_RESPONSE_UPSYNC_SMS_MAIL) {
                    upsyncEnds.add(e.getResponseData().getResultCode());
                }
            }
        });

        // The broadcast carries one PDU, decoded from hex into the byte array the "pdus" extra
        // expects, with format "3gpp".
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] { hex(PDU) }).putExtra("format", "3gpp"));
        ExchangeHost.runPendingSyncs(app); // the inbox sync requested on the way
        await(() -> { // the program's upsync request comes SYNC_DELAY_MILLIS after the SMS is saved
            // Each pass moves the looper clock forward 31 seconds, so delayed posts fall due, and
            // then runs any syncs they requested.
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
            ExchangeHost.runPendingSyncs(app);
            // Both conditions are needed: the server holds exactly one upsynced SMS, and at least
            // one upsync STOP event was seen.
            return user.smsUpsynced.size() == 1 && !upsyncEnds.isEmpty();
        });
        assertEquals("hellohello", user.findMail(user.smsUpsynced.get(0)).body);
        // Comparing with a one-item list also fails if the upsync ended more than once.
        assertEquals(Arrays.asList(MSRETURN.eMSR_SUCCESS), upsyncEnds); // the upsync's end reports the server's answer
    }

    @Test
    @Config(shadows = { PhoneDevice.class, EditorPage.class })
    public void directoryLookupFromTheComposeToFieldListsTheServersPeople() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExchangeHost.install(app);
        // This user has no local contact, so a match can come only from the server directory.
        ExchangeServer.addUser("dana@example.org", "Dana Directory", "secret3"); // known to the directory only
        ContentResolver.setMasterSyncAutomatically(true);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        int accountId = ExchangeAccounts.add(app);
        // Directory search is switched on in the account settings before compose is opened.
        SettingsScreens.tap(accountPage(accountId), "galSearchEnable");

        // ACTION_SENDTO with an empty mailto: opens a compose screen with no recipient.
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class,
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))).setup().get();
        ButtonListViewEditable to = write.findViewById(R.id.blFocusedToArea);
        to.getEditText().requestFocus();
        // Text typed into the focused To field starts the lookup. Suggestions arrive
        // asynchronously, hence the await.
        to.getEditText().setText("Dana");
        // Suggestions have the form "Name<address>", as returned by the adapter's convertToString.
        await(() -> suggestions(to).contains("Dana Directory<dana@example.org>"));
    }

    @Test
    @Config(shadows = { PhoneDevice.class, EditorPage.class })
    public void irmTemplatesOfAnIrmServerAreOfferedInCompose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExchangeHost.install(app);
        ExchangeServer.User user = ExchangeServer.findUser(ExchangeHost.ADDRESS);
        user.protocolVersion = 4; // EAS 14.1: rights management
        user.irmTemplates.add("Company Confidential");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        ExchangeAccounts.add(app);

        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class,
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))).setup().get();
        Shadows.shadowOf(write).clickMenuItem(R.id.composer_option_permission); // GetIrmTemplateList
        // The wait ends only once the latest dialog is an AlertDialog with a list, meaning the
        // templates have arrived.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> offered = new ArrayList<>();
        // Each adapter item is turned into its string to compare by name.
        for (int i = 0; i < items.getAdapter().getCount(); i++) offered.add(String.valueOf(items.getAdapter().getItem(i)));
        // Both names must appear: "Do Not Forward" and the template the server offers.
        assertTrue(offered.toString(), offered.contains("Do Not Forward") && offered.contains("Company Confidential"));
    }

    @Test
    public void irmProtectionRemovedInTheMailViewLeavesTheMailUnprotected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExchangeHost.install(app);
        ExchangeServer.User user = ExchangeServer.findUser(ExchangeHost.ADDRESS);
        // The protected mail is put in the server inbox before the account is added, so the first
        // sync brings it in.
        ExchangeServer.Mail secret = user.deliver(user.folderOfType(Mailbox.TYPE_INBOX), ExchangeHost.COLLEAGUE, "Protected plan", "Only for you.");
        secret.irmTemplate = "Do Not Forward";
        secret.irmRights = 0x1fb; // all but forward
        ExchangeAccounts.add(app);
        Activity mailbox = MailboxScreen.open();
        ExchangeHost.runPendingSyncs(app);
        MailboxScreen.frames(mailbox, 20);
        MailboxScreen.tapRow(mailbox, "Protected plan");
        // The icon must be present and shown, which proves the synced mail carries its IRM data.
        android.view.View irmIcon = mailbox.findViewById(R.id.irm_icon);
        assertTrue("no IRM icon", irmIcon != null && irmIcon.isShown());

        android.view.Menu menu = Shadows.shadowOf(mailbox).getOptionsMenu();
        // The options menu is prepared by hand, so item visibility reflects the mail now open.
        mailbox.onPrepareOptionsMenu(menu);
        assertTrue("removal not offered", menu.findItem(R.id.menu_view_remove_irm_protection).isVisible()); // export allowed
        MailboxScreen.viewMenu(mailbox, R.id.menu_view_remove_irm_protection); // RemoveIrmProtection
        // The server-side template is cleared first, showing the request reached the Exchange
        // side.
        await(() -> secret.irmTemplate == null); // the Exchange app took the request
        await(() -> { // the answer shown, the mail view reloaded unprotected
            MailboxScreen.frames(mailbox, 5);
            // The confirmation toast and the hidden icon must both hold, and frames are rendered
            // on each poll so the reloaded view is checked.
            return app.getString(R.string.restrictions_removed).equals(ShadowToast.getTextOfLatestToast())
                    && !mailbox.findViewById(R.id.irm_icon).isShown();
        });
    }

    @Test
    public void fatalSyncErrorIsRecoveredByRebuildingTheAccountData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExchangeHost.install(app);
        ExchangeServer.User user = ExchangeServer.findUser(ExchangeHost.ADDRESS);
        int accountId = ExchangeAccounts.add(app);
        Activity mailbox = MailboxScreen.open();
        ExchangeHost.runPendingSyncs(app);
        MailboxScreen.frames(mailbox, 20);
        // The inbox id is read from the account's data after the first sync.
        int inbox = AccountController.get().getAccount(accountId).getInBoxID();
        List<Long> before = ids(app, inbox);
        // The first sync brings in the five mails the server inbox starts with.
        assertEquals(5, before.size());

        // With this flag set, the next sync is answered with a fatal error.
        user.fatal = true;
        MailboxScreen.pullToRefresh(mailbox);
        ExchangeHost.runPendingSyncs(app); // answered with 54 (fatal error)
        MailboxScreen.frames(mailbox, 10);
        Intent fatal = null;
        // Drains every started activity and keeps the last one for FatalErrorDialogActivity, so
        // other activities started on the way do not hide it.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(FatalErrorDialogActivity.class.getName())) fatal = i;
        }
        assertTrue("no fatal-error dialog", fatal != null);
        // Building the activity from the captured intent shows its dialog, whose positive button
        // confirms the rebuild.
        Activity dialogHost = Robolectric.buildActivity(FatalErrorDialogActivity.class, fatal).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's host must finish once the choice is made.
        assertTrue(dialogHost.isFinishing());

        await(() -> { // the old data gone, the folders synced again, the inbox's mails downloaded anew
            ExchangeHost.runPendingSyncs(app);
            List<Long> now = ids(app, AccountController.get().getAccount(accountId).getInBoxID());
            // Recovery needs all three conditions: the server flag is cleared, five mails are
            // back, and none of them has an id from before, which shows the old rows were deleted
            // and downloaded again.
            return !user.fatal && now.size() == 5 && now.stream().noneMatch(before::contains);
        });
    }

    private static List<Long> ids(Application app, long mailboxId) {
        List<Long> out = new ArrayList<>();
        // Selects by mailbox key, given as a string argument. The ids come back in the order the
        // provider returns them.
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] { "_id" },
                "mailboxKey=?", new String[] { String.valueOf(mailboxId) }, null)) {
            while (c.moveToNext()) out.add(c.getLong(0));
        }
        return out;
    }

    /** The rows the address field offers, as each would be put into the field. */
    private static List<String> suggestions(ButtonListViewEditable field) {
        List<String> out = new ArrayList<>();
        ButtonListViewAdapter adapter = field.getEditTextAdapter();
        // Each adapter row is a Cursor, turned into the text the field would insert.
        for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.convertToString((Cursor) adapter.getItem(i)));
        return out;
    }

    private static PreferenceFragment accountPage(int accountId) {
        // Opens the settings screen with the account's page and returns the first
        // EachAccountSettingsFragment found. Otherwise it fails.
        PreferenceActivity settings = SettingsScreens.open(EachAccountSettingsFragment.class, accountId);
        for (Fragment f : settings.getFragmentManager().getFragments()) {
            if (f instanceof EachAccountSettingsFragment) return (PreferenceFragment) f;
        }
        throw new AssertionError("no account page");
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        // Two hex digits make one byte. For example, "ab12" gives 0xAB and 0x12, and the cast
        // turns 171 into -85. An odd trailing digit is dropped.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before any wait, so one already true returns at once. Otherwise
        // it retries every 20 ms until 20 s pass.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }
}
