package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.lge.email.R;
import com.lge.email.testing.EditorPage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J18: a file shared to compose is attached to the sent mail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
public class MailWriteAttachmentTest extends ComposeTestBase {
    @Test
    public void sharedFileIsAttachedToTheSentMail() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "shared notes\n".getBytes(StandardCharsets.UTF_8));
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[] { "friend@example.org" })
                .putExtra(Intent.EXTRA_SUBJECT, "Notes")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
        idle(1000);
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 4);
        MimeMessage sent = server.getReceivedMessages()[3];
        assertEquals("Notes", sent.getSubject());
        Part attachment = ((Multipart) sent.getContent()).getBodyPart(1);
        assertEquals("notes.txt", attachment.getFileName());
        assertEquals("shared notes\n", new String(attachment.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
