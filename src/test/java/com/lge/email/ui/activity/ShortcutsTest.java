/*
 * Checks the launcher shortcuts the app publishes once an account exists, and the account shortcut
 * it hands back when the launcher asks for one. The picker's result intent is followed through
 * QSlideWelcome to MailboxActivity. The search shortcut is followed through Welcome into the
 * mailbox, where a search keyword filters the list. Each test has its own mail server, and
 * tearDown closes the last account flow before stopping it.
 */
package com.lge.email.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.ListView;
import android.widget.SearchView;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.ui.setupwizard.QSlideWelcome;
import com.lge.email.ui.setupwizard.Welcome;
import com.lge.email.testing.TestMailServer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's app shortcuts and the account shortcut the launcher asks for. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {
    private GreenMail server;

    @Before
    public void setUp() {
        server = TestMailServer.startAfterEarlierTests();
    }

    @After
    public void tearDown() {
        Accounts.closeLast();
        server.stop();
    }

    @Test
    public void anAccountGetsAppShortcutsAndAnInboxShortcut() {
        long accountId = Accounts.addImapAccount();

        Set<String> ids = new HashSet<>();
        // Collects the dynamic shortcut ids into a set, so only which ids exist counts, not their
        // order.
        for (ShortcutInfo s : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(s.getId());
        }
        assertEquals(Set.of("compose", "search"), ids);

        // ACTION_CREATE_SHORTCUT is the launcher's request for a shortcut; the picker answers it
        // through its activity result.
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(RuntimeEnvironment.getApplication(), AccountShortCutList.class);
        Activity picker = Robolectric.buildActivity(AccountShortCutList.class, create).setup().get();
        // The picker shows the accounts in a dialog, one row per account; the test adds one
        // account.
        ListView accounts = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.account_list_view);
        assertEquals(1, accounts.getAdapter().getCount());
        // getView builds the row that the click is made on.
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        // The shortcut's name is the account's provider label.
        assertEquals(Accounts.IMAP_PROVIDER, result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut carries the account's id as the int extra "AccountId"; -1 would mean it is
        // missing.
        assertEquals(accountId, shortcut.getIntExtra("AccountId", -1));
        ActivityController<QSlideWelcome> welcome = Robolectric.buildActivity(QSlideWelcome.class, shortcut).setup();
        ShadowLooper.idleMainLooper();
        Intent mailbox = Shadows.shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MailboxActivity.class.getName(), mailbox.getComponent().getClassName());
        // Destroys the mailbox so that its work ends with the test.
        Robolectric.buildActivity(MailboxActivity.class, mailbox).setup().pause().stop().destroy();
    }

    @Test
    public void theSearchShortcutListsTheMailsWithTheKeyword() {
        Accounts.addImapAccount();
        MailboxScreen.open();
        // Syncs the inbox, so the search below has mails to match.
        Syncs.runPending(RuntimeEnvironment.getApplication());
        Intent search = null;
        for (ShortcutInfo s : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (s.getId().equals("search")) search = s.getIntent();
        }
        List<Throwable> crashes = new CopyOnWriteArrayList<>(); // on the phone, an exception no thread catches ends the app
        // The handler collects exceptions from any thread, so a crash in background work fails the
        // final assertion instead of passing unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The shortcut's intent is pointed at Welcome, which then starts the mailbox.
        Activity welcome = Robolectric.buildActivity(Welcome.class, search.setClass(RuntimeEnvironment.getApplication(), Welcome.class)).setup().get();
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        Activity mailbox = Robolectric.buildActivity(MailboxActivity.class, next).setup().get();
        MailboxScreen.frames(mailbox, 20);

        ((SearchView) mailbox.findViewById(R.id.searchText_view)).setQuery("Hello 2", false);
        // More frames than elsewhere give the search time to filter the list.
        MailboxScreen.frames(mailbox, 60);
        List<String> rows = MailboxScreen.rows(mailbox);
        // Of the inbox's mails, only the one with subject "Hello 2" matches the keyword.
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("friend2@example.org, Hello 2, "));
        // No thread threw an uncaught exception during the search.
        assertEquals(List.of(), crashes);
    }
}
