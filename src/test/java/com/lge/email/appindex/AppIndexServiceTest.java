/*
 * A GreenMail server is started before each test and stopped after it. The test adds an IMAP
 * account, opens the mailbox so the inbox syncs, leaves it, runs the pending syncs and looks up
 * the synced mail's row id. It then runs AppIndexService with the update-index intent and checks
 * the Indexable stored under that message's URI. Finally it launches the URI as a VIEW intent and
 * checks that the mail view on the mailbox screen shows the subject.
 */
package com.lge.email.appindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.testing.Accounts;
import com.lge.email.ui.mailview.MailViewFragment;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Screens;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The index update request indexes the synced mail under email-app:// URIs; such a URI opens the mail. */
@RunWith(RobolectricTestRunner.class)
public class AppIndexServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GreenMail server;

    @Before
    public void startServer() {
        server = TestMailServer.start();
    }

    @After
    public void stopServer() {
        // Runs even when the test fails before reaching its own closeLast.
        Accounts.closeLast();
        server.stop();
    }

    @Test
    public void syncedMailIsIndexedAndItsUriOpensTheMail() throws Exception {
        Accounts.addImapAccount();
        Activity inbox = MailboxScreen.open(); // the inbox syncs when the mailbox opens
        // Empties the queue of started activities; the loop body is empty because each call
        // removes one entry.
        while (Shadows.shadowOf(inbox).getNextStartedActivityForResult() != null) {} // its start, taken by open()
        MailboxScreen.leave(inbox);
        Syncs.runPending(app);
        // The id is taken from the provider row with this subject, so the expected URI matches
        // what the service indexed; messageId fails when no row has the subject.
        long id = messageId("Hello 2");

        Robolectric.buildIntentService(AppIndexService.class,
                new Intent("com.google.firebase.appindexing.UPDATE_INDEX")).handleIntent();
        String url = "email-app://com.lge.email/message/" + id;
        // Nothing stored under the URL leaves indexed null, and the assertion message then shows
        // the URL that was looked up.
        Indexable indexed = FirebaseAppIndex.getInstance().get(url);
        assertNotNull(url, indexed);
        assertEquals("Hello 2", indexed.getProperties().get("name"));

        Accounts.closeLast();
        Accounts link = Accounts.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                a -> a.getClass().getSimpleName().equals("MailboxActivity"), "the mailbox");
        MailboxScreen.frames(link.top(), 40);
        Thread.sleep(300); // longer than Welcome's delayed mailbox opening, which must not come on top
        // Any activity is accepted at this point; the mail view is searched for below.
        Activity mailbox = link.await(a -> true, "the screens");
        assertTrue(MailboxScreen.texts(mailView(mailbox).getView()).contains("Hello 2"));
    }

    /**
     * Returns the first MailViewFragment on the mailbox screen; when none is shown, the failure
     * lists the texts on screen.
     */
    private static MailViewFragment mailView(Activity mailbox) {
        for (android.app.Fragment f : mailbox.getFragmentManager().getFragments()) {
            if (f instanceof MailViewFragment) return (MailViewFragment) f;
        }
        throw new AssertionError("no mail view; on screen: " + Screens.texts(mailbox));
    }

    private long messageId(String subject) {
        // The subject is bound as a selection argument, and only the first matching row's id is
        // returned.
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] {"_id"},
                "subject=?", new String[] {subject}, null)) {
            assertTrue(subject, c.moveToFirst());
            return c.getLong(0);
        }
    }
}
