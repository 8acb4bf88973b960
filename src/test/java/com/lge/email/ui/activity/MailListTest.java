/*
 * Each test gets its own GreenMail server holding the three mails Hello 1 to Hello 3 from friend1
 * to friend3. The test adds accounts, opens the mailbox screen and runs the syncs it requested
 * before reading the list. Rows are read as comma-joined texts whose first two fields senders and
 * subjects take as sender and subject, and sortBy drives the Sort by menu's dialog.
 */
package com.lge.email.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.email.R;
import com.lge.email.command.VipAddressManager;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The mailbox's mail list shows the server's mails (sender, subject, date), in conversations and as sorted; the combined and VIP boxes. */
@RunWith(FreshProcessRunner.class)
public class MailListTest {
    private GreenMail server;

    @Before
    public void startServer() {
        server = TestMailServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void inboxListsTheServersMailsInConversationsAndAsSorted() throws Exception {
        // a reply joins its original's conversation
        GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "friend1@example.org", "RE: Hello 1", "Reply", server.getSmtp().getServerSetup());
        // The reply is sent before the account exists, so the first sync fetches all four mails.
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication()); // the inbox sync the opened list asked for
        MailboxScreen.frames(mailbox, 20);

        List<String> rows = MailboxScreen.rows(mailbox);
        // Four mails give three rows here because the reply shares Hello 1's row; after sorting by
        // sender the test expects four rows, with friend1 appearing twice.
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("friend2@example.org, Hello 2, ")));

        sortBy(mailbox, "Sender (Z to A)");
        rows = MailboxScreen.rows(mailbox);
        assertEquals(4, rows.size());
        assertEquals(List.of("friend3@example.org", "friend2@example.org", "friend1@example.org", "friend1@example.org"), senders(rows));

        sortBy(mailbox, "Subject");
        // RE: Hello 1 comes last because R follows H.
        assertEquals(List.of("Hello 1", "Hello 2", "Hello 3", "RE: Hello 1"), subjects(MailboxScreen.rows(mailbox)));
    }

    @Test
    @Config(qualifiers = "h900dp") // a phone tall enough to show all six rows
    public void combinedInboxListsBothAccountsAndTheVipBoxOnlyTheVipsMail() throws Exception {
        MailboxScreen.allow();
        Accounts.addImapAccount();
        Accounts.addPopAccount(); // the same mailbox read over POP3: each mail comes once per account
        new VipAddressManager(RuntimeEnvironment.getApplication()).addVIPAddressInfo("friend2@example.org"); // as the VIP list's Add does
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication());

        MailboxScreen.openBox(mailbox, mailbox.getString(R.string.mailbox_name_display_inbox), 0); // the combined group's
        Syncs.runPending(RuntimeEnvironment.getApplication()); // the combined inbox's sync of the other account
        MailboxScreen.frames(mailbox, 20);
        List<String> rows = MailboxScreen.rows(mailbox);
        // Six rows, each subject once per account; they are sorted before comparing because the
        // combined list's order is not checked.
        assertEquals(rows.toString(), List.of("Hello 1", "Hello 1", "Hello 2", "Hello 2", "Hello 3", "Hello 3"),
                subjects(rows).stream().sorted().collect(Collectors.toList()));

        MailboxScreen.openBox(mailbox, mailbox.getString(R.string.sp_account_folder_list_vip));
        // Only friend2 is a VIP, so just its Hello 2 remains, once from each account.
        assertEquals(List.of("Hello 2", "Hello 2"), subjects(MailboxScreen.rows(mailbox)));
    }

    /**
     * Every adapter item whose text equals choice is clicked; with no match nothing is clicked and
     * no error is raised.
     */
    private static void sortBy(Activity mailbox, String choice) {
        Shadows.shadowOf(mailbox).clickMenuItem(R.id.menu_SortBy);
        MailboxScreen.frames(mailbox, 5);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (choice.equals(String.valueOf(items.getAdapter().getItem(i)))) items.performItemClick(items.getChildAt(i), i, i);
        }
        MailboxScreen.frames(mailbox, 30);
    }

    private static List<String> senders(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) out.add(r.split(", ")[0]);
        return out;
    }

    /**
     * Takes the second field, Hello 2 for the row above; a row with no ", " throws
     * ArrayIndexOutOfBoundsException.
     */
    private static List<String> subjects(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) out.add(r.split(", ")[1]);
        return out;
    }
}
