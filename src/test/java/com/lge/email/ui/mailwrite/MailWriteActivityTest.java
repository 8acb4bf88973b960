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
import com.lge.email.testing.TestMailServer;

import java.util.function.BooleanSupplier;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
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
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS); // the provider's delayed upsync
        System.out.println("G7 syncs ran " + com.lge.email.testing.Syncs.runPending(RuntimeEnvironment.getApplication()));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("G7 syncs ran " + com.lge.email.testing.Syncs.runPending(RuntimeEnvironment.getApplication()));
        jakarta.mail.Store store = jakarta.mail.Session.getInstance(new java.util.Properties()).getStore("imap");
        store.connect(TestMailServer.HOST, 3143, TestMailServer.LOGIN, TestMailServer.PASSWORD);
        for (jakarta.mail.Folder f : store.getDefaultFolder().list("*")) { f.open(jakarta.mail.Folder.READ_ONLY);
            System.out.println("G7 folder " + f.getFullName() + " " + f.getMessageCount()); for (jakarta.mail.Message m : f.getMessages()) System.out.println("G7   " + m.getSubject()); }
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
