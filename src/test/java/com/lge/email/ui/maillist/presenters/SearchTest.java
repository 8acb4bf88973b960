/*
 * Checks the mail list's search with a fresh GreenMail server and process for each test. Each test
 * adds one account and opens the synced inbox, which must show three rows. It then opens search
 * through the list fragment's options item and types into the search field. Local search is judged
 * by the rows shown. Server search uses a mail sent after the sync and is reached through the list
 * footer's button. For a POP account, the test checks that this button is not shown.
 */
package com.lge.email.ui.maillist.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.SearchView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.maillist.MailListFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Searching the mail list, locally and on the server. */
@RunWith(FreshProcessRunner.class)
public class SearchTest {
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
    public void localSearchListsOnlyTheMatchingMail() {
        Accounts.addImapAccount();
        Activity mailbox = syncedMailbox();

        search(mailbox, "Hello 2");
        List<String> rows = MailboxScreen.rows(mailbox);
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("friend2@example.org, Hello 2, "));
    }

    @Test
    public void serverSearchFindsAMailNotYetSynced() {
        Accounts.addImapAccount();
        Activity mailbox = syncedMailbox();
        // The mail is sent after the sync, so only the server holds it. The zero-row check that
        // follows proves local search cannot find it.
        GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "news@example.org", "Fresh news", "Not synced yet",
                ServerSetupTest.SMTP);

        search(mailbox, "Fresh");
        assertEquals(0, MailboxScreen.rows(mailbox).size());
        View button = mailbox.findViewById(R.id.btn_continue_server); // the list footer's server search button
        assertTrue(button != null && button.isShown());
        button.performClick();
        // This polls for up to 100 rounds of 5 frames, stopping as soon as a row appears. If none
        // appears, the assertions below report the empty list.
        for (int i = 0; i < 100 && MailboxScreen.rows(mailbox).isEmpty(); i++) MailboxScreen.frames(mailbox, 5);

        List<String> rows = MailboxScreen.rows(mailbox);
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("news@example.org, Fresh news, "));
    }

    @Test
    public void popAccountOffersNoServerSearch() {
        Accounts.addPopAccount();
        Activity mailbox = syncedMailbox();

        search(mailbox, "Hello 2");
        assertEquals(1, MailboxScreen.rows(mailbox).size());
        View button = mailbox.findViewById(R.id.btn_continue_server);
        assertTrue(button == null || !button.isShown());
    }

    private static Activity syncedMailbox() {
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailboxScreen.frames(mailbox, 20);
        // Requiring all three mails here means any smaller count later comes from the search
        // filter.
        assertEquals(3, MailboxScreen.rows(mailbox).size());
        return mailbox;
    }

    /** Taps the search button of the list and types the keyword. */
    private static void search(Activity mailbox, String keyword) {
        for (android.app.Fragment f : mailbox.getFragmentManager().getFragments()) {
            // The search item is handed straight to each MailListFragment as a RoboMenuItem,
            // instead of tapping the action bar.
            if (f instanceof MailListFragment) f.onOptionsItemSelected(new RoboMenuItem(R.id.actionBar_Search));
        }
        MailboxScreen.frames(mailbox, 20);
        SearchView field = mailbox.findViewById(R.id.searchText_view);
        // Passing false sets the text without submitting it, so the rows checked come from typing
        // alone.
        field.setQuery(keyword, false);
        MailboxScreen.frames(mailbox, 60);
    }
}
