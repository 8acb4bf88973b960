/*
 * Tests the backup and restore requests: each test sends the request broadcast with BNR_MODE (1
 * backup, 2 restore) and waits for the COMPLETE broadcast, whose failCode is 0 on success. The
 * full test backs up an account with a changed signature and preference, removes the account, and
 * restores it. It then picks the account on the restore list the launcher shows, types its
 * password, and finds the mailbox syncing. A second test checks that each backed-up account
 * appears once, in order. A third writes a truncated archive and expects a failure with no account
 * restored. The tests run under FreshProcessRunner.
 */
package com.lge.email.ui.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MailAccount;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Screens;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The backup framework's requests (GlobalBackupReceiver) write the accounts and settings to a
 * backup and restore them from it; at the next start Welcome offers the accounts again.
 */
@RunWith(FreshProcessRunner.class)
public class BackupAndRestoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The COMPLETE broadcasts received; request clears it before each request and reads the first
     * entry.
     */
    private final List<Intent> completed = new ArrayList<>();

    @Before
    public void listenForTheFrameworksResult() {
        // Registered before each test, so every request's reply lands in completed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.add(intent);
            }
        }, new IntentFilter("com.lge.bnr.intent.action.COMPLETE"));
    }

    @Test
    public void restoreBringsBackTheAccountAndSettingsOfTheBackup() throws Exception {
        GreenMail server = TestMailServer.start();
        try {
            int id = (int) Accounts.addImapAccount();
            Accounts.closeLast(); // the user leaves the app: its screens hear no later events
            // Signature and preference are changed before the backup, so the restore can show they
            // came back.
            AccountSettingsController.get().setSignatureText(id, "Sent from the backup");
            prefs.edit().putBoolean("askBeforeDeleting", false).commit();
            // 0 is the success code of the reply.
            assertEquals(0, request(1)); // backup

            remove(AccountController.get().getAccount(id));
            // The preference is set back to true, so reading false after the restore shows that
            // the restore wrote it.
            prefs.edit().putBoolean("askBeforeDeleting", true).commit();
            assertEquals(0, request(2)); // restore
            // The default true is only replaced if the restore stored the backed-up false.
            assertFalse(prefs.getBoolean("askBeforeDeleting", true));

            // Launching the app now opens the restore list rather than the usual first screen.
            Accounts flow = Accounts.launch(Accounts.launcher(), a -> a instanceof RestoreBackupAccountList, "the restore list");
            Activity list = flow.top();
            assertTrue(Screens.texts(list).contains(TestMailServer.ADDRESS));
            ((ListView) list.findViewById(R.id.sncSelectAccounts)).performItemClick(null, 0, 0);
            // Lets the list's click open the password dialog before it is read.
            ShadowLooper.idleMainLooper();
            AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.account_setup_w35d_password)).setText(TestMailServer.PASSWORD);
            password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The Done button turns visible once the account has been restored.
            flow.await(a -> a.findViewById(R.id.done).getVisibility() == View.VISIBLE, "the account restored");
            Accounts.click(list, R.id.done);
            assertTrue(list.isFinishing());
            assertEquals("com.lge.email.ui.activity.MailboxActivity",
                    Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            flow.close();

            // The restored account is looked up by its address; its key can differ from the key it
            // had before.
            int restored = AccountController.get().getAccountByAddress(TestMailServer.ADDRESS).getPrimaryKey();
            assertEquals("Sent from the backup", AccountSettingsController.get().getSignatureText(restored));
            Activity mailbox = MailboxScreen.open();
            Syncs.runPending(app); // the inbox sync the opened list asked for
            MailboxScreen.frames(mailbox, 20);
            // Counts only the restored account's messages: the server's three.
            try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, null, "accountKey=?",
                    new String[] { String.valueOf(restored) }, null)) {
                assertEquals(3, c.getCount());
            }
        } finally {
            // Stops the server even when an assertion failed.
            server.stop();
        }
    }

    @Test
    public void eachAccountOfTheBackupIsListedOnce() throws Exception {
        GreenMail server = TestMailServer.start();
        try {
            int imap = (int) Accounts.addImapAccount();
            // Closed here, so that adding the POP account starts with no mailbox open.
            Accounts.closeLast(); // the user leaves the first account's mailbox before adding the second
            int pop = (int) Accounts.addPopAccount();
            Accounts.closeLast();
            assertEquals(0, request(1)); // backup
            assertEquals(0, request(2)); // restore

            Accounts flow = Accounts.launch(Accounts.launcher(), a -> a instanceof RestoreBackupAccountList, "the restore list");
            Adapter rows = ((ListView) flow.top().findViewById(R.id.sncSelectAccounts)).getAdapter();
            List<Integer> listed = new ArrayList<>();
            for (int i = 0; i < rows.getCount(); i++) {
                // Each row is a MailAccount; its primary key identifies the backed-up account.
                listed.add(((MailAccount) rows.getItem(i)).getPrimaryKey());
            }
            // Both accounts are listed once each, in the order they were added.
            assertEquals(Arrays.asList(imap, pop), listed);
            flow.close();
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDamagedBackupIsReportedAndRestoresNothing() throws Exception {
        // The framework's archive for the app (the stand-in's files/bnr/<package>.zip), cut short.
        File accounts = new File(app.getFilesDir(), "backup/account.zip");
        byte[] data = new byte[8192];
        // A fixed seed makes the entry's bytes the same in every run.
        new Random(1).nextBytes(data);
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            // One entry named after the path of the accounts backup, holding the random bytes.
            zip.putNextEntry(new ZipEntry(accounts.getPath()));
            zip.write(data);
        }
        File file = new File(app.getFilesDir(), "bnr/" + app.getPackageName() + ".zip");
        file.getParentFile().mkdirs();
        // Writes only the first half of the zip's bytes; a zip's central directory sits at its
        // end, so the archive cannot be read as a whole.
        Files.write(file.toPath(), Arrays.copyOf(archive.toByteArray(), archive.size() / 2));

        // A restore from the damaged archive reports a nonzero failCode.
        assertNotEquals(0, request(2));
        Accounts.launch().close(); // the launcher opens the provider list, not the restore list
        // Nothing was restored from it.
        assertTrue(AccountController.get().getAccountList().isEmpty());
    }

    /** Sends the framework's request (1 backup, 2 restore); returns the fail code the app reports. */
    private int request(int mode) throws InterruptedException {
        // Clears older replies, so only this request's reply is counted.
        completed.clear();
        app.sendBroadcast(new Intent(GlobalBackupReceiver.ACTION_EMAIL).setPackage(app.getPackageName())
                .putExtra("BNR_MODE", mode));
        // Polls every 20 ms for up to 30 seconds, running the main looper so the reply's receiver
        // gets called.
        for (long end = System.currentTimeMillis() + 30000; completed.isEmpty(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no result for mode " + mode);
            ShadowLooper.idleMainLooper();
        }
        // -1 stands for a reply that has no failCode.
        return completed.get(0).getIntExtra("failCode", -1);
    }

    /** Removes the account as the program does (RemoveAccount with its end task). */
    private void remove(MailAccount account) throws InterruptedException {
        // The end task runs on the worker after the removal.
        new EventController(app).removeAccount(AsyncEventSet.createRemoveAccountReq(account)
                .setEndTaskOnWorker(new EndTaskRemoveAccount(account)));
        // Waits until the controller lists no account and the provider no longer returns the
        // removed one; the tests that call this have only that one account.
        for (long end = System.currentTimeMillis() + 30000; !AccountController.get().getAccountList().isEmpty()
                || Account.restoreAccountWithId(app, account.getPrimaryKey()) != null; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("account not removed");
            ShadowLooper.idleMainLooper();
        }
    }
}
