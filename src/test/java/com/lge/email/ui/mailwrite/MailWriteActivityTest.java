package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Message.RecipientType;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J14 compose and send (and J17 drafts, J18 attachments) from MailWriteActivity to GreenMail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
public class MailWriteActivityTest {
    private GreenMail server;
    private int accountId;

    @Before
    public void setUp() {
        server = TestMailServer.start();
        // the permissions the user grants the mailbox and compose screens
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        accountId = (int) Accounts.addImapAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mailtoIsSentToTheServerWithACopyInSent() throws Exception {
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:friend@example.org?cc=other@example.org&subject=Lunch")));
        EditorPage.type(write.findViewById(R.id.etBody), "See you at noon");
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 5); // one copy per recipient after the 3 first
        MimeMessage sent = server.getReceivedMessages()[3];
        assertEquals("Lunch", sent.getSubject());
        assertEquals("friend@example.org", sent.getRecipients(RecipientType.TO)[0].toString());
        assertEquals("other@example.org", sent.getRecipients(RecipientType.CC)[0].toString());
        assertEquals("See you at noon", text(sent));
        int sentBox = AccountController.get().getAccount(accountId).getSentBoxID();
        await(() -> count("subject='Lunch' AND mailboxKey=" + sentBox) == 1);
    }

    @Test
    public void backSavesADraftAndAppendsItToTheServersDrafts() throws Exception {
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org?subject=Plan")));
        EditorPage.type(write.findViewById(R.id.etBody), "First thoughts");
        write.onBackPressed();

        int drafts = AccountController.get().getAccount(accountId).getDraftBoxID();
        await(() -> count("subject='Plan' AND mailboxKey=" + drafts) == 1);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS); // the provider's delayed upsync request
        Syncs.runPending(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("Plan"), serverSubjects("Drafts"));
    }

    @Test
    public void sharedFileIsAttachedToTheSentMail() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "shared notes\n".getBytes(StandardCharsets.UTF_8));
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[] { "friend@example.org" })
                .putExtra(Intent.EXTRA_SUBJECT, "Notes").putExtra(Intent.EXTRA_TEXT, "Here they are")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
        idle(1000);
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 4);
        MimeMessage sent = server.getReceivedMessages()[3];
        assertEquals("Notes", sent.getSubject());
        assertTrue(text(sent).contains("Here they are"));
        Part attachment = ((Multipart) sent.getContent()).getBodyPart(1);
        assertEquals("notes.txt", attachment.getFileName());
        assertEquals("shared notes\n", new String(attachment.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The subjects of the mails in a folder of the server. */
    static List<String> serverSubjects(String folder) throws Exception {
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

    private static MailWriteActivity compose(Intent intent) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), MailWriteActivity.class);
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class, intent).setup().get();
        idle(500);
        return write;
    }

    private static int count(String where) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                EmailContent.Message.CONTENT_URI, new String[] { "_id" }, where, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
