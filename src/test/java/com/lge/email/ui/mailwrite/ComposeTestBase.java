/*
 * Shared fixture for the compose tests. Before each test it starts a GreenMail server, grants the
 * application the phone, contacts and storage permissions, and adds an IMAP account whose id
 * subclasses read; after each test the server stops. Static helpers drive compose (compose, idle,
 * await). Others read results back from the server over IMAP (serverSubjects, text) or from the
 * local message provider (count).
 */
package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;

import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.TestMailServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The compose tests' common part: GreenMail started, the permissions the user grants the mailbox and
 * compose screens, an IMAP account added through the setup; and ways to drive compose and read results.
 */
public abstract class ComposeTestBase {
    protected GreenMail server;
    protected int accountId;

    @Before
    public void setUp() {
        server = TestMailServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The returned id is narrowed to int, the type subclasses pass to AccountController and
        // NotificationUtil.
        accountId = (int) Accounts.addImapAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The subjects of the mails in a folder of the server. */
    static List<String> serverSubjects(String folder) throws Exception {
        // A fresh IMAP session connects on port 3143 with the test login, and the finally block
        // closes the store even when the folder can't be opened; subjects come back in the
        // folder's message order.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect(TestMailServer.HOST, 3143, TestMailServer.LOGIN, TestMailServer.PASSWORD);
        try {
            Folder f = store.getFolder(folder);
            f.open(Folder.READ_ONLY);
            List<String> out = new ArrayList<>();
            for (Message m : f.getMessages()) out.add(m.getSubject());
            return out;
        } finally {
            store.close();
        }
    }

    /** The text/plain part of a received mail. */
    static String text(Part part) throws Exception {
        // Depth-first search: a text/plain part returns its trimmed content, a multipart tries its
        // body parts in order and returns the first non-null result, and any other type gives
        // null, so text then html inside multipart/alternative yields the text.
        if (part.isMimeType("text/plain")) return String.valueOf(part.getContent()).trim();
        if (part.getContent() instanceof Multipart) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                String text = text(multipart.getBodyPart(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    static MailWriteActivity compose(Intent intent) throws InterruptedException {
        // setClass points any intent, such as a mailto or a share intent, straight at
        // MailWriteActivity, and the 500 ms idle lets the work started by setup settle before the
        // caller touches views.
        intent.setClass(RuntimeEnvironment.getApplication(), MailWriteActivity.class);
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class, intent).setup().get();
        idle(500);
        return write;
    }

    static int count(String where, Object... args) {
        // Every argument is turned into a string for the selection, so an int mailbox id such as 7
        // is passed as "7"; a null cursor counts as zero rows.
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) values[i] = String.valueOf(args[i]);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                EmailContent.Message.CONTENT_URI, new String[] { "_id" }, where, values, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms idle, about 15 seconds, and the final assert checks the
        // condition once more so a timeout fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle(long ms) throws InterruptedException {
        // Works in 50 ms steps, rounding up: 500 gives ten rounds, 60 gives two, and 0 gives none.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
