package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.testing.EditorPage;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14: a mail composed in MailWriteActivity is sent over SMTP and filed in Sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
public class MailWriteActivityTest extends ComposeTestBase {
    @Test
    public void mailtoIsSentToTheServerWithACopyInSent() throws Exception {
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:friend@example.org?cc=other@example.org&subject=Lunch")).putExtra(Intent.EXTRA_TEXT, "Agenda:"));
        EditorPage.type(write.findViewById(R.id.etBody), "See you at noon");
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 5); // one copy per recipient after the 3 first
        MimeMessage sent = server.getReceivedMessages()[3];
        assertEquals("Lunch", sent.getSubject());
        assertEquals("friend@example.org", sent.getRecipients(RecipientType.TO)[0].toString());
        assertEquals("other@example.org", sent.getRecipients(RecipientType.CC)[0].toString());
        assertTrue(text(sent), text(sent).startsWith("Agenda:") // the shared text, the signature, then the typed text
                && text(sent).endsWith("See you at noon"));
        int sentBox = AccountController.get().getAccount(accountId).getSentBoxID();
        await(() -> count("subject='Lunch' AND mailboxKey=" + sentBox) == 1);
    }
}
