package com.lge.email.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J9: the mailbox's mail list shows the server's mails (sender, subject, date), in conversations and as sorted. */
@RunWith(RobolectricTestRunner.class)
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
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication()); // the inbox sync the opened list asked for
        MailboxScreen.frames(mailbox, 20);

        List<String> rows = MailboxScreen.rows(mailbox);
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("friend2@example.org, Hello 2, ")));

        sortBy(mailbox, "Sender (Z to A)");
        rows = MailboxScreen.rows(mailbox);
        assertEquals(4, rows.size());
        assertEquals(List.of("friend3@example.org", "friend2@example.org", "friend1@example.org", "friend1@example.org"), senders(rows));

        sortBy(mailbox, "Subject");
        assertEquals(List.of("Hello 1", "Hello 2", "Hello 3", "RE: Hello 1"), subjects(MailboxScreen.rows(mailbox)));
    }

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

    private static List<String> subjects(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) out.add(r.split(", ")[1]);
        return out;
    }
}
