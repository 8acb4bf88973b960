/*
 * Starts a fresh GreenMail server before each test and stops it after. The test adds an IMAP
 * account, opens the mailbox screen and runs its pending inbox sync. It then creates a new server
 * folder holding one mail before opening the folder list, so that folder can only appear if the
 * list fetches folders from the server. Each visible row's texts are joined into one bracketed
 * string and matched whole.
 */
package com.lge.email.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** The drawer's "All folders" opens the folder list, whose RefreshMailbox brings the server's folders. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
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
    public void folderListShowsTheServersFoldersWithUnreadCounts() throws Exception {
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication()); // the inbox sync the opened list asked for
        // a folder made on the server after the account was set up
        server.getManagers().getImapHostManager().createMailbox(server.getUserManager().getUser(TestMailServer.LOGIN), "Projects")
                .store(GreenMailUtil.createTextEmail(TestMailServer.ADDRESS, "boss@example.org", "Plan", "The plan.",
                        server.getSmtp().getServerSetup()));

        MailboxScreen.openBox(mailbox, mailbox.getString(R.string.drawer_show_all_folders));

        ListView folders = mailbox.findViewById(R.id.FolderList_lvList);
        List<String> rows = new ArrayList<>();
        // Only rows currently laid out as ListView children are read, so a folder scrolled out of
        // view would not be found.
        for (int i = 0; i < folders.getChildCount(); i++) rows.add(MailboxScreen.texts(folders.getChildAt(i)).toString());
        // The inbox row must carry the unread count of the three mails TestMailServer sent, as in
        // [Inbox, (3)] if the inbox's display name is Inbox, while the Projects row must show its
        // name alone.
        assertTrue(rows.toString(), rows.contains("[" + mailbox.getString(R.string.mailbox_name_display_inbox) + ", (3)]"));
        assertTrue(rows.toString(), rows.contains("[Projects]"));
    }
}
