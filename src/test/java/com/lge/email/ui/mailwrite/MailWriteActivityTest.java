/*
 * Composes mails from mailto intents and checks what the GreenMail server receives and what the
 * local provider files: a copy in Sent, refusal of a recipient that isn't an address, several
 * typed addresses, a plus in an address, and a mailto kept in the body. With the server stopped,
 * the mail stays in Outbox until the back-off alarm's service runs again. Other tests paste HTML
 * with local images and read the JavaScript the editor WebView last ran. They also deliver
 * EmailSendOngoingService's start intents by hand to watch the sending notification appear and go,
 * and post a size-over and a server-busy notice and check that the first stays tappable.
 */
package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.service.EmailSendOngoingService;
import com.lge.email.testing.Alarms;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.util.NotificationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A mail composed in MailWriteActivity is sent over SMTP and filed in Sent; a recipient that isn't an
 * address is refused; a mail the server couldn't take waits in Outbox and is resent by the back-off alarm.
 */
@RunWith(FreshProcessRunner.class)
@Config(shadows = EditorPage.class)
public class MailWriteActivityTest extends ComposeTestBase {
    @Test
    public void mailtoIsSentToTheServerWithACopyInSent() throws Exception {
        // EXTRA_TEXT fills the body alongside the to, cc and subject the mailto carries.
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
        // The Sent mailbox id comes from the account, and the filed copy is found in the provider
        // by subject and mailbox.
        int sentBox = AccountController.get().getAccount(accountId).getSentBoxID();
        await(() -> count("subject=? AND mailboxKey=?", "Lunch", sentBox) == 1);

        // the program starts EmailSendOngoingService as the mail goes out and again when it is sent: the system runs them
        List<Intent> starts = new ArrayList<>();
        // Each poll drains every service start recorded on the application, keeps only
        // EmailSendOngoingService starts and drops the rest, and passes once two are collected.
        await(() -> {
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(EmailSendOngoingService.class.getName())) starts.add(i);
            return starts.size() == 2;
        });
        ShadowNotificationManager bar = Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        // Robolectric doesn't run started services, so the first start is delivered with start id
        // 1, then the second reaches the same instance with start id 2, and the notification count
        // is checked after each.
        ServiceController<EmailSendOngoingService> ongoing = Robolectric.buildService(EmailSendOngoingService.class, starts.get(0)).create().startCommand(0, 1);
        assertEquals(1, bar.size()); // the sending notification is posted
        ongoing.withIntent(starts.get(1)).startCommand(0, 2);
        assertEquals(0, bar.size()); // and gone once sent
    }

    @Test
    public void aRecipientThatIsNotAnAddressIsRefused() throws Exception {
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:?subject=Nowhere")));
        EditText to = ((ButtonListViewEditable) write.findViewById(R.id.blFocusedToArea)).getEditText();
        to.setText("not an address");
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();
        // A refusal gives no state to wait on, so a fixed 500 ms idle lets the click's work
        // finish.
        idle(500);

        assertEquals(write.getString(R.string.sp_address_not_valid_NORMAL), String.valueOf(to.getError()));
        // Nothing with that subject was stored, and the server still holds only its three starting
        // mails.
        assertEquals(0, count("subject=?", "Nowhere"));
        assertEquals(3, server.getReceivedMessages().length);
    }

    @Test
    public void aTypedListOfAddressesIsSentToEach() throws Exception {
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:?subject=Both")));
        ((ButtonListViewEditable) write.findViewById(R.id.blFocusedToArea)).getEditText()
                .setText("ana@example.org, ben@example.net"); // the usual form, a space after the comma
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 5); // one copy per recipient after the 3 first
        // Both addresses must appear, in typed order, in the To header of the single message at
        // index 3.
        assertEquals(Arrays.asList(new InternetAddress("ana@example.org"), new InternetAddress("ben@example.net")),
                Arrays.asList(server.getReceivedMessages()[3].getRecipients(RecipientType.TO))); // equal by address
    }

    @Test
    public void aPlusInAMailtoAddressIsKept() throws Exception {
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend+news@example.org?subject=Plus")));
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 4);
        assertEquals("friend+news@example.org", server.getReceivedMessages()[3].getRecipients(RecipientType.TO)[0].toString());
    }

    @Test
    public void aMailtoLinkWrittenInTheBodyIsKept() throws Exception {
        // The body parameter itself contains a mailto: text, which must reach the body while
        // friend stays the first To recipient.
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:friend@example.org?subject=Desk&body=Write%20to%20mailto:desk@example.org")));
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 4);
        MimeMessage sent = server.getReceivedMessages()[3];
        assertEquals("friend@example.org", sent.getRecipients(RecipientType.TO)[0].toString());
        assertTrue(text(sent), text(sent).startsWith("Write to mailto:desk@example.org"));
    }

    @Test
    public void aMailSentWhileTheServerIsDownIsResentByTheBackOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int outbox = AccountController.get().getAccount(accountId).getOutBoxID();
        // Stopping the server before compose makes the send fail, so the mail stays in Outbox and
        // the back-off alarm is scheduled.
        server.stop();
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org?subject=Later")));
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        String backOff = "com.lge.email.intent.action.backoffAlgorithm";
        await(() -> Alarms.pending(app, backOff) != null);
        assertEquals(1, count("subject=? AND mailboxKey=?", "Later", outbox));

        server = TestMailServer.start(); // the server is back (sending its 3 first mails)
        // The alarm's service is fired at once instead of waiting for its time; the restarted
        // server has sent its three starting mails, so the resent mail is the fourth.
        Alarms.fireService(app, backOff);
        await(() -> server.getReceivedMessages().length == 4);
        assertEquals("Later", server.getReceivedMessages()[3].getSubject());
        // The Outbox empties once the resend succeeds.
        await(() -> count("mailboxKey=?", outbox) == 0);
    }

    @Test
    public void pastedHtmlGivesEachLocalImageItsOwnClipItemPastAWebImage() throws Exception {
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org")));
        // Two real PNG files in the cache dir give the paste local file paths to refer to.
        File one = image(write, "one.png"), two = image(write, "two.png");
        // as a copy in the editor leaves it: the html, then a clip item for each local image (none for the web image)
        ClipData clip = ClipData.newHtmlText("HTML", "", "<img src=\"http://example.com/logo.png\"><img src=\""
                + one.getPath() + "\"><img src=\"" + two.getPath() + "\">");
        // Clip items follow the order of the images in the html, one before two, with no item for
        // the web image.
        clip.addItem(new ClipData.Item(Uri.fromFile(one)));
        clip.addItem(new ClipData.Item(Uri.fromFile(two)));
        write.getSystemService(ClipboardManager.class).setPrimaryClip(clip);

        WebView body = write.findViewById(R.id.etBody);
        // The paste arrives through the input connection's context menu action, the path a
        // keyboard takes.
        body.onCreateInputConnection(new EditorInfo()).performContextMenuAction(android.R.id.paste); // the keyboard's paste
        idle(50);

        // Passes only if the paste was handed to the page as a paste( call naming one's file URI
        // before two's.
        String pasted = Shadows.shadowOf(body).getLastEvaluatedJavascript();
        assertTrue(pasted, pasted.startsWith("javascript:paste(")
                && pasted.indexOf(Uri.fromFile(one).toString()) >= 0
                && pasted.indexOf(Uri.fromFile(one).toString()) < pasted.indexOf(Uri.fromFile(two).toString()));
    }

    private static File image(Context context, String name) throws Exception {
        // Writes a blank 4 by 4 ARGB bitmap as PNG at quality 100; try-with-resources closes the
        // stream before the file is returned.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aServerBusyNoticeLeavesTheSizeOverNoticeTappable() {
        Context app = RuntimeEnvironment.getApplication();
        int outbox = AccountController.get().getAccount(accountId).getOutBoxID();
        // as the send-failure check reports an outbox holding a too-big mail and one the server refused
        NotificationUtil.notifySendMaxSizeOver(app, accountId, outbox, 1);
        NotificationUtil.notifyServerBusy(app, accountId, outbox);
        ShadowNotificationManager bar = Shadows.shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(2, bar.size());
        // The size-over notice is looked up by its id, a fixed number plus the account id, and its
        // content intent must not have been cancelled by the later notice.
        assertFalse(Shadows.shadowOf(bar.getNotification(100663296 + accountId).contentIntent).isCanceled());
    }
}
