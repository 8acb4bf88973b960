/*
 * End-to-end test of account removal from the account's settings page, using a GreenMail server
 * for an IMAP account. It first syncs so the account has messages, notification channel groups and
 * dynamic shortcuts. It then removes the account through the options menu and the confirmation
 * dialog, and waits until the provider list setup screen is launched. Finally it checks that each
 * trace is gone, with count and awaitStarted as the query and polling helpers the assertions rely
 * on.
 */
package com.lge.email.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.setupwizard.ProviderListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Removing an account on its settings page takes its rows, mail, system account, notification channels and shortcuts away. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAccountTest {
    @Test
    public void removeOnTheAccountPageLeavesNothingOfTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GreenMail server = TestMailServer.start();
        try {
            // The row id is narrowed to int for the restore call and the accountKey queries.
            int id = (int) Accounts.addImapAccount();
            Activity mailbox = MailboxScreen.open();
            // Running the pending sync fills the mailbox, so messages, channel groups and
            // shortcuts exist before removal and their absence afterwards means they were deleted.
            Syncs.runPending(app);
            MailboxScreen.frames(mailbox, 20);
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
            // Three messages are expected after the sync; the same query must return zero once the
            // account is removed.
            assertEquals(3, count(app, EmailContent.Message.CONTENT_URI, id));
            assertFalse(notifications.getNotificationChannelGroups().isEmpty());
            assertFalse(shortcuts.getDynamicShortcuts().isEmpty());

            MailSettingsActivity settings = (MailSettingsActivity) SettingsScreens.open(null, -1);
            // Position 0 and id 0 select the first header, the account's own page, whose options
            // menu holds the remove action.
            settings.getListView().performItemClick(null, 0, 0); // the account's header
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(settings).clickMenuItem(R.id.option_menu_remove_account);
            // Idling shows the confirmation dialog, so it is the latest one when its positive
            // button is clicked.
            ShadowLooper.idleMainLooper();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            awaitStarted(settings, ProviderListActivity.class); // no account left: setup starts again

            assertNull(Account.restoreAccountWithId(app, id));
            assertEquals(0, count(app, EmailContent.Message.CONTENT_URI, id));
            assertEquals(0, count(app, Mailbox.CONTENT_URI, id));
            // No system account of the app's account type may remain in AccountManager.
            assertEquals(0, AccountManager.get(app).getAccountsByType("com.lge.email.account").length);
            assertTrue(notifications.getNotificationChannelGroups().isEmpty());
            assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
        } finally {
            // Cleanup runs even when an assertion fails, so the account and the running server do
            // not carry over into later tests.
            Accounts.closeLast();
            server.stop();
        }
    }

    /**
     * Counts rows of the given table whose accountKey equals the id, passing the id as a bound
     * selection argument. try-with-resources closes the cursor even if getCount throws.
     */
    private static int count(Application app, Uri uri, int accountId) {
        try (Cursor c = app.getContentResolver().query(uri, new String[] { "_id" }, "accountKey=?",
                new String[] { String.valueOf(accountId) }, null)) {
            return c.getCount();
        }
    }

    /**
     * Each round idles the main looper, then drains every intent the activity has started. It
     * returns on the first intent whose explicit component has the wanted class name, and discards
     * implicit intents and other screens. After 30 seconds it throws, naming the screen it waited
     * for.
     */
    private static void awaitStarted(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + screen.getSimpleName());
        }
    }
}
