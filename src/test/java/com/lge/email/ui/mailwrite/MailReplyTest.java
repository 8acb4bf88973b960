/*
 * Seeds the server with a multipart mail that carries a text attachment. Each test then adds the
 * IMAP account, syncs, opens a mail in the mail view, picks reply, forward or reply-all, and
 * builds the compose activity that the menu starts. After sending, sent() waits for the fifth
 * received mail and returns the first mail not addressed to the user. The reply-all test instead
 * counts one copy per recipient. The checks cover the prefixed subject, recipients, the quoted
 * original in both the text and html parts, and the forwarded attachment's name and bytes.
 */
package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;

import java.util.Arrays;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Reply and forward from the mail view send the quoted original (forward with its attachment). */
@RunWith(FreshProcessRunner.class)
@Config(shadows = EditorPage.class)
public class MailReplyTest {
    /**
     * A raw message with CRLF line ends: multipart/mixed with a text body followed by a text
     * attachment named a.txt, which the forward test reads back as body part 1.
     */
    private static final String FILE_MAIL = "From: Carl <carl@example.org>\r\nTo: user@example.com\r\nSubject: Report\r\n"
            + "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"mix\"\r\n\r\n"
            + "--mix\r\nContent-Type: text/plain\r\n\r\nSee attached\r\n"
            + "--mix\r\nContent-Type: text/plain; name=\"a.txt\"\r\nContent-Disposition: attachment; filename=\"a.txt\"\r\n\r\n"
            + "first file\r\n--mix--\r\n";
    private GreenMail server;

    @Before
    public void setUp() throws Exception {
        server = TestMailServer.start();
        // Delivered straight into the user's mailbox before any account exists, so the first sync
        // lists it with the server's starting mails and the server count becomes four.
        server.getUserManager().getUserByEmail(TestMailServer.ADDRESS).deliver(GreenMailUtil.newMimeMessage(FILE_MAIL));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void replySendsTheQuotedOriginalToItsSender() throws Exception {
        MailWriteActivity write = open("Hello 2", R.id.actionbar_reply);
        EditorPage.type(write.findViewById(R.id.etBody), "Thanks!");
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        MimeMessage sent = sent();
        assertEquals("Re: Hello 2", sent.getSubject());
        assertEquals("friend2@example.org", sent.getRecipients(RecipientType.TO)[0].toString());
        String text = ComposeTestBase.text(sent);
        // (?s) lets . cross line breaks, so the typed reply must appear before the quoted original
        // anywhere in the text part.
        assertTrue(text, text.matches("(?s).*Thanks!.*Body of mail 2.*"));
        String html = html(sent);
        assertTrue(html, html.matches("(?s).*Thanks!.*Body of mail 2.*"));
    }

    @Test
    public void forwardKeepsTheOriginalsAttachment() throws Exception {
        MailWriteActivity write = open("Report", R.id.actionbar_forward);
        ((ButtonListViewEditable) write.findViewById(R.id.blFocusedToArea)).getEditText().setText("boss@example.org");
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        MimeMessage sent = sent();
        assertEquals("Fwd: Report", sent.getSubject());
        assertTrue(ComposeTestBase.text(sent).contains("See attached"));
        // Index 1 is the part after the text body, where the original's attachment is expected.
        Part attachment = ((Multipart) sent.getContent()).getBodyPart(1);
        assertEquals("a.txt", attachment.getFileName());
        // The attachment bytes are decoded as US-ASCII and trimmed to drop the trailing line end.
        assertEquals("first file", new String(attachment.getInputStream().readAllBytes(), "US-ASCII").trim());
    }

    @Test
    public void replyAllGoesToTheSenderAndEveryOtherRecipient() throws Exception {
        // Delivered in this test only, so five mails have arrived before sending: three starting
        // mails, the Report mail and this one.
        server.getUserManager().getUserByEmail(TestMailServer.ADDRESS).deliver(GreenMailUtil.newMimeMessage(
                "From: Dan <dan@example.org>\r\nTo: user@example.com, sam@example.net\r\n"
                + "Cc: tia@example.org, uma@example.org\r\nSubject: Plans\r\n\r\nWho comes?\r\n"));
        MailWriteActivity write = open("Plans", R.id.actionbar_reply_all);
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        // Nine is the five before plus one copy for each of the four recipients; index 5 is the
        // first copy of the reply.
        ComposeTestBase.await(() -> server.getReceivedMessages().length == 9); // a copy for each of the 4 after the 5 before
        MimeMessage sent = server.getReceivedMessages()[5];
        // The user's own address from the original To is not expected back; the sender comes first
        // with its display name.
        assertEquals("[Dan <dan@example.org>, sam@example.net]", Arrays.toString(sent.getRecipients(RecipientType.TO)));
        assertEquals("[tia@example.org, uma@example.org]", Arrays.toString(sent.getRecipients(RecipientType.CC)));
    }

    /** Opens the mail in the mail view and picks the menu item; returns the compose screen it starts. */
    private static MailWriteActivity open(String subject, int item) throws Exception {
        // The account is added only after the seed mails are delivered, so its first sync sees all
        // of them.
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailboxScreen.frames(mailbox, 20);
        MailboxScreen.tapRow(mailbox, subject);
        MailboxScreen.viewMenu(mailbox, item);
        Intent compose = Shadows.shadowOf(mailbox).getNextStartedActivity();
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class, compose).setup().get();
        // Waiting for the original body view ensures the quoted original has loaded before the
        // caller types or sends.
        ComposeTestBase.await(() -> write.findViewById(R.id.etOriginalBody) != null); // the quoted original is shown
        return write;
    }

    private static String html(Part part) throws Exception {
        // Expects a multipart and takes its last part as the html, as in text then html, where the
        // html is index count - 1.
        Multipart alternative = (Multipart) part.getContent();
        return String.valueOf(alternative.getBodyPart(alternative.getCount() - 1).getContent());
    }

    /** The one mail the server got for someone other than the user. */
    private MimeMessage sent() throws Exception {
        // Five works for reply and forward alike; the first recipient of each mail is tested
        // against the user's address so mails delivered to the user are skipped.
        ComposeTestBase.await(() -> server.getReceivedMessages().length == 5); // after the 3 sent and the 1 delivered
        for (MimeMessage m : server.getReceivedMessages()) {
            if (!m.getAllRecipients()[0].toString().contains(TestMailServer.ADDRESS)) return m;
        }
        throw new AssertionError("nothing sent");
    }
}
