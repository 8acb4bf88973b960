/*
 * Tests the mail view against a fresh GreenMail server that is preloaded with two raw MIME mails
 * before each test. Most tests open the IMAP inbox, tap a row, find the MailViewFragment and drive
 * its views. Some use the page's JavaScript bridge object, reached by reflection through call().
 * Results are read from the content provider (message status, body text, attachment rows), from
 * files under AttachmentUtilities or shared storage, from toasts, or from the server's flags.
 * Downloads run on the program's own threads, so the tests wait with framesUntil or a wall-clock
 * loop.
 */
package com.lge.email.ui.mailview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.service.AttachmentDownloadServiceEx;
import com.lge.email.service.EmailJobService;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Screens;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import com.lge.email.util.EmailJobServiceUtils;
import com.lge.email.util.Util;

import jakarta.mail.Flags;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A mail tapped in the list is shown, fetched in full and marked read; its attachments are saved. */
@RunWith(FreshProcessRunner.class)
public class MailViewTest {
    /**
     * The inline image's base64 body. The test compares its MIME-decoded bytes with the file the
     * program saves for cid:pic1.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /**
     * The base64 payload of b.bin. The test compares its decoded bytes with the saved file.
     */
    private static final String BIN = "AAECAwQFBgcICQ==";
    /**
     * A multipart/related mail whose HTML refers to cid:pic1, matching the image part's Content-ID
     * <pic1>. Lines end in CRLF, as MIME requires.
     */
    private static final String HTML_MAIL = "From: Ann <ann@example.org>\r\nTo: user@example.com\r\nCc: bob@example.org\r\n"
            + "Subject: Html mail\r\nDate: Mon, 2 Jun 2025 10:00:00 +0000\r\nMIME-Version: 1.0\r\n"
            + "Content-Type: multipart/related; boundary=\"rel\"\r\n\r\n"
            + "--rel\r\nContent-Type: text/html; charset=utf-8\r\n\r\n<p>Look at <b>this</b></p><img src=\"cid:pic1\">\r\n"
            + "--rel\r\nContent-Type: image/png\r\nContent-ID: <pic1>\r\nContent-Disposition: inline; filename=\"pic.png\"\r\n"
            + "Content-Transfer-Encoding: base64\r\n\r\n" + PNG + "\r\n--rel--\r\n";
    /**
     * A multipart/mixed mail with a plain body and two attachments: a.txt sent as-is and b.bin
     * sent in base64.
     */
    private static final String FILES_MAIL = "From: Carl <carl@example.org>\r\nTo: user@example.com\r\nSubject: Two files\r\n"
            + "Date: Tue, 3 Jun 2025 10:00:00 +0000\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"mix\"\r\n\r\n"
            + "--mix\r\nContent-Type: text/plain\r\n\r\nSee attached\r\n"
            + "--mix\r\nContent-Type: text/plain; name=\"a.txt\"\r\nContent-Disposition: attachment; filename=\"a.txt\"\r\n\r\nfirst file\r\n"
            + "--mix\r\nContent-Type: application/octet-stream; name=\"b.bin\"\r\nContent-Disposition: attachment; filename=\"b.bin\"\r\n"
            + "Content-Transfer-Encoding: base64\r\n\r\n" + BIN + "\r\n--mix--\r\n";

    private final Application app = RuntimeEnvironment.getApplication();
    private GreenMail server;

    @Before
    public void startServer() throws Exception {
        server = TestMailServer.start();
        // Both mails are delivered straight into the mailbox without SMTP, so their headers stay
        // exactly as written.
        server.getUserManager().getUserByEmail(TestMailServer.ADDRESS).deliver(GreenMailUtil.newMimeMessage(HTML_MAIL));
        server.getUserManager().getUserByEmail(TestMailServer.ADDRESS).deliver(GreenMailUtil.newMimeMessage(FILES_MAIL));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappedMailIsShownWithItsInlineImageAndMarkedReadOnTheServer() throws Exception {
        Activity mailbox = openInbox();
        MailboxScreen.tapRow(mailbox, "Html mail");
        View page = mailView(mailbox).getView();
        page.findViewById(R.id.address_expander_button_from).performClick(); // shows the recipients
        MailboxScreen.frames(mailbox, 20);

        List<String> texts = MailboxScreen.texts(page);
        // The date is checked as the view formats the Date header.
        assertTrue(texts.toString(), texts.contains("Html mail") && texts.contains("\"Ann\"")
                && texts.contains("Mon, Jun 2, 2025 10:00 AM"));
        // The recipients appear only after the expander click. The joined text is searched because
        // an address may sit inside a longer string.
        assertTrue(texts.toString(), texts.toString().contains("user@example.com") && texts.toString().contains("bob@example.org"));
        Object bodyPage = page(page);
        assertTrue(call(bodyPage, "getBodyHtml").toString().contains("Look at <b>this</b>"));

        // The page finds no picture for cid:pic1; the user taps "load images" and the page asks again.
        call(bodyPage, "onErrorImageElement", "cid:pic1");
        MailboxScreen.frames(mailbox, 10);
        page.findViewById(R.id.load_image).performClick();
        // The second error call after load_image is what starts the download of the cid part.
        call(bodyPage, "onErrorImageElement", "cid:pic1");
        MailboxScreen.framesUntil(mailbox, () -> { // downloaded on the program's own threads
            Object uri = call(bodyPage, "getContentUri", "cid:pic1");
            return uri != null && !uri.toString().isEmpty();
        });
        // The content URI's path is turned back into the stored file by read().
        String picture = (String) call(bodyPage, "getContentUri", "cid:pic1");
        assertArrayEquals(Base64.getMimeDecoder().decode(PNG), read(Uri.parse(picture)));

        // Only the lowest bit of messageStatus is compared, so other status bits do not affect the
        // check.
        assertEquals(1, messageStatus("Html mail") & 1); // read here
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS); // the program sends flag changes after a pause
        Syncs.runPending(app);
        // The flag is read on the server, so this proves the upsync carried the read state.
        assertTrue(seenOnServer("Html mail"));
    }

    @Test
    public void saveAllWritesBothAttachmentsWithTheServersBytes() throws Exception {
        // Storage is mounted before the mail opens, so the save actions find storage mounted.
        File storage = mountStorage();
        Activity mailbox = openInbox();
        MailboxScreen.tapRow(mailbox, "Two files");
        View page = mailView(mailbox).getView();
        // The attachment header must read "2 strmultidownloadfiles", the mail's two attachments
        // followed by that text.
        assertTrue(MailboxScreen.texts(page).toString(), MailboxScreen.texts(page).contains("2 strmultidownloadfiles"));

        page.findViewById(R.id.ibExpand).performClick();
        MailboxScreen.frames(mailbox, 40);
        page.findViewById(R.id.buttonSaveAll).performClick();
        // The wait ends once b.bin exists in the Download folder; a few frames follow before both
        // files are read.
        MailboxScreen.framesUntil(mailbox, () -> new File(storage, "Download/b.bin").exists());
        MailboxScreen.frames(mailbox, 10);

        // a.txt had no transfer encoding, so its bytes are the literal text.
        assertEquals("first file", new String(Files.readAllBytes(new File(storage, "Download/a.txt").toPath()), "US-ASCII"));
        assertArrayEquals(Base64.getDecoder().decode(BIN), Files.readAllBytes(new File(storage, "Download/b.bin").toPath()));
    }

    @Test
    public void mailCutAtTheSizeLimitIsFetchedInFullWhenAsked() throws Exception {
        StringBuilder big = new StringBuilder("From: Dan <dan@example.org>\r\nTo: user@example.com\r\nSubject: Long mail\r\n"
                + "Date: Wed, 4 Jun 2025 10:00:00 +0000\r\n\r\n");
        for (int i = 0; i < 200; i++) big.append("line ").append(i).append(" of a long mail that goes on and on\r\n");
        server.getUserManager().getUserByEmail(TestMailServer.ADDRESS).deliver(GreenMailUtil.newMimeMessage(big + "THE END\r\n"));
        long accountId = Accounts.addPopAccount();
        // The 2048-byte limit makes the first POP sync store only the start of the body.
        com.lge.email.controller.AccountSettingsController.get().setBodySizeLimit((int) accountId, 2048); // as the settings screen saves it
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(app);
        MailboxScreen.frames(mailbox, 20);
        MailboxScreen.tapRow(mailbox, "Long mail");
        String cut = EmailContent.Body.restoreBodyTextWithMessageId(app, messageId("Long mail"));
        // The stored text has the first line but not the final THE END, showing the body was cut.
        assertTrue(cut, cut.contains("line 0 ") && !cut.contains("THE END"));

        View page = mailView(mailbox).getView();
        com.lge.email.ui.mailview.view.MailItemView item = null;
        // The loop walks up from the web view through its parents until it reaches the enclosing
        // MailItemView.
        for (View v = page.findViewById(R.id.message_content); item == null; v = (View) v.getParent()) {
            if (v instanceof com.lge.email.ui.mailview.view.MailItemView) item = (com.lge.email.ui.mailview.view.MailItemView) v;
        }
        item.performFetchMessage(); // what a swipe up on the cut body asks
        // String.valueOf turns a body not yet stored into "null", so the wait keeps going instead
        // of throwing.
        MailboxScreen.framesUntil(mailbox, () -> String.valueOf(EmailContent.Body.restoreBodyTextWithMessageId(app,
                messageId("Long mail"))).contains("THE END"));
        assertTrue(EmailContent.Body.restoreBodyTextWithMessageId(app, messageId("Long mail")).contains("line 199 of a long mail"));
    }

    @Test
    public void wifiJobDownloadsTheAttachmentsOfAnAccountThatAllowsIt() throws Exception {
        // The account and its synced attachment rows come from opening the inbox; the screen
        // itself is not used.
        openInbox();
        long accountId = AccountController.get().getAccountByAddress(TestMailServer.ADDRESS).getPrimaryKey();
        AccountSettingsController.get().setDownloadOverWIFIValue((int) accountId, true); // as the settings screen saves it
        // The active network is reported as connected Wi-Fi, so the Wi-Fi job sees the condition
        // it handles.
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The system runs the program's Wi-Fi job; the job starts the download service, which the system then runs.
        Robolectric.buildService(EmailJobService.class).create().get()
                .onStartJob(jobParameters(EmailJobServiceUtils.JOBID_NOTIFY_CONNECTIVITY_WIFI));
        Intent started;
        // Started services are drained until the download service's intent turns up. A null means
        // the queue ran out, which assertNotNull reports.
        do started = Shadows.shadowOf(app).getNextStartedService();
        while (started != null && !new ComponentName(app, AttachmentDownloadServiceEx.class).equals(started.getComponent()));
        assertNotNull(started);
        // The service gets the intent the job started, with flags 0 and start id 1.
        Robolectric.buildService(AttachmentDownloadServiceEx.class, started).create().startCommand(0, 1);

        // This waits up to 20 s of wall-clock time, idling the main looper, until both attachments
        // of the mail are recorded as saved.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && savedAttachments() < 2; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("first file", new String(Files.readAllBytes(attachmentFile("a.txt").toPath()), "US-ASCII"));
        assertArrayEquals(Base64.getDecoder().decode(BIN), Files.readAllBytes(attachmentFile("b.bin").toPath()));
    }

    @Test
    public void attachmentWhoseServerIsGoneShowsTheErrorAndLeavesNoFile() throws Exception {
        File storage = mountStorage();
        Activity mailbox = openInbox();
        MailboxScreen.tapRow(mailbox, "Two files");
        View page = mailView(mailbox).getView();
        page.findViewById(R.id.ibExpand).performClick();
        MailboxScreen.frames(mailbox, 40);
        // The server stops after the list is expanded and before the tap, so the attachment
        // download must fail.
        server.stop();
        row(page, "a.txt").performClick(); // the user taps a.txt to open it
        // The expected toast is built from the same string resource with the quoted file name, so
        // the test does not depend on the wording.
        String error = app.getString(R.string.toast_popup_trans_failed, Util.quoteString("a.txt"));
        MailboxScreen.framesUntil(mailbox, () -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // After the failure, neither the program's attachment file nor a copy under Download may
        // exist.
        assertFalse(attachmentFile("a.txt").exists());
        assertFalse(new File(storage, "Download/a.txt").exists());
    }

    /** The phone's shared storage (where the app's own external files live), mounted with room to spare. */
    private File mountStorage() {
        ShadowEnvironment.setExternalStorageState(new File("/"), Environment.MEDIA_MOUNTED);
        // Registering equal total, free and available blocks for "/" reports plenty of free space.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // The storage root is the part of the external files path before "/Android/", where the
        // test expects Download/.
        return new File(app.getExternalFilesDir(null).getPath().split("/Android/")[0]);
    }

    /** The attachment list's row that reads `name`. */
    private static View row(View v, String name) {
        // A depth-first search returns the first llAttachment view whose texts include the name,
        // or null if none matches.
        if (v.getId() == R.id.llAttachment && MailboxScreen.texts(v).contains(name)) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = row(((android.view.ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** How many attachments (not inline parts) the program has saved and recorded. */
    private int savedAttachments() {
        try (Cursor c = app.getContentResolver().query(EmailContent.Attachment.CONTENT_URI, new String[] {"_id"},
                "filetype=1 AND contentUri IS NOT NULL", null, null)) {
            return c.getCount();
        }
    }

    /** Where the program keeps the downloaded file of the attachment with this name. */
    private File attachmentFile(String name) {
        try (Cursor c = app.getContentResolver().query(EmailContent.Attachment.CONTENT_URI, new String[] {"_id", "accountKey"},
                "fileName=?", new String[] {name}, null)) {
            assertTrue(name, c.moveToFirst());
            // The columns are passed as account id, then attachment id, to build the file path.
            return com.lge.android.emailcommon.utility.AttachmentUtilities.getAttachmentFilename(app, c.getLong(1), c.getLong(0));
        }
    }

    /** The system's JobParameters for a job id (built by the platform's own constructor). */
    private static android.app.job.JobParameters jobParameters(int jobId) throws Exception {
        // The first public constructor is called with null for every reference argument and false
        // or 0 for primitives. Its jobId is then set by reflection, since the arguments given are
        // only placeholders.
        java.lang.reflect.Constructor<?> c = android.app.job.JobParameters.class.getConstructors()[0];
        Object[] args = new Object[c.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = c.getParameterTypes()[i];
            if (t.isPrimitive()) args[i] = t == boolean.class ? (Object) false : (Object) 0;
        }
        android.app.job.JobParameters params = (android.app.job.JobParameters) c.newInstance(args);
        ReflectionHelpers.setField(params, "jobId", jobId);
        return params;
    }

    private long messageId(String subject) {
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] {"_id"},
                "subject=?", new String[] {subject}, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    private Activity openInbox() {
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(app);
        MailboxScreen.frames(mailbox, 20);
        return mailbox;
    }

    private static MailViewFragment mailView(Activity mailbox) {
        for (android.app.Fragment f : mailbox.getFragmentManager().getFragments()) {
            // The first MailViewFragment wins. The error lists the screen's texts to show what was
            // open instead.
            if (f instanceof MailViewFragment) return (MailViewFragment) f;
        }
        throw new AssertionError("no mail view; on screen: " + Screens.texts(mailbox));
    }

    /** The body page's side of the mail view: the "mail" object the view hands its web page. */
    private static Object page(View page) {
        WebView web = page.findViewById(R.id.message_content);
        // The bridge object is the one registered on the WebView under the name "mail", read back
        // through its shadow.
        Object js = Shadows.shadowOf(web).getJavascriptInterface("mail");
        assertNotNull(js);
        return js;
    }

    private static Object call(Object target, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            // Methods are matched by name and argument count only, with no check of parameter
            // types.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // setAccessible lets a public method be called even when its declaring class is
                // not public.
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new AssertionError("no " + method);
    }

    private byte[] read(Uri uri) throws Exception {
        List<String> p = uri.getPathSegments(); // <account>/<attachment>/RAW: the downloaded file
        // The first path segment is the account id and the second is the attachment id.
        return Files.readAllBytes(com.lge.android.emailcommon.utility.AttachmentUtilities.getAttachmentFilename(app,
                Long.parseLong(p.get(0)), Long.parseLong(p.get(1))).toPath());
    }

    private int messageStatus(String subject) {
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] {"messageStatus"},
                "subject=?", new String[] {subject}, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    private boolean seenOnServer(String subject) throws Exception {
        for (MimeMessage m : server.getReceivedMessages()) {
            // The first received mail with that subject decides the result.
            if (subject.equals(m.getSubject())) return m.getFlags().contains(Flags.Flag.SEEN);
        }
        throw new AssertionError("no " + subject + " on the server");
    }
}
