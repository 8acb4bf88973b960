/*
 * Runs under FreshProcessRunner against a GreenMail server that, besides its own mails, holds
 * FILE_MAIL delivered during setup. Each test adds a POP3 account and lets the inbox sync before
 * it uses the provider. The helpers column and id query a table through the provider URI with
 * string selection arguments, and read opens a URI through the content resolver and returns its
 * text. The tests cover queries and the message-count URI, the attachment, body and file
 * providers, and the calls that mark, move and delete mail and set the current account. They also
 * cover the old message-id path and the error for an unknown path.
 */
package com.lge.email.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Other apps read and change the mail through EmailProvider and open bodies, attachments and shared files. */
@RunWith(FreshProcessRunner.class)
public class EmailProviderTest {
    /**
     * A multipart mail with the plain-text body "See attached" and one attachment, a.txt, whose
     * content is "first file"; the first test opens the attachment after the sync saves it.
     */
    private static final String FILE_MAIL = "From: Carl <carl@example.org>\r\nTo: user@example.com\r\nSubject: One file\r\n"
            + "Date: Tue, 3 Jun 2025 10:00:00 +0000\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"mix\"\r\n\r\n"
            + "--mix\r\nContent-Type: text/plain\r\n\r\nSee attached\r\n"
            + "--mix\r\nContent-Type: text/plain; name=\"a.txt\"\r\nContent-Disposition: attachment; filename=\"a.txt\"\r\n\r\n"
            + "first file\r\n--mix--\r\n";
    private static final Uri PROVIDER = Uri.parse("content://" + EmailContent.AUTHORITY);

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private GreenMail server;

    @Before
    public void startServer() throws Exception {
        server = TestMailServer.start();
        // Delivered to the test user, it brings the inbox to four mails together with Hello 1 to
        // 3.
        server.getUserManager().getUserByEmail(TestMailServer.ADDRESS).deliver(GreenMailUtil.newMimeMessage(FILE_MAIL));
    }

    @After
    public void stopServer() {
        Accounts.closeLast();
        server.stop();
    }

    @Test
    public void otherAppsReadTheSyncedMailAndOpenItsBodyAttachmentAndSharedFile() throws Exception {
        long account = syncedPopAccount();
        assertTrue(column("message", "subject", "accountKey=?", account).containsAll(
                List.of("Hello 1", "Hello 2", "Hello 3", "One file")));
        try (Cursor c = resolver.query(ContentUris.withAppendedId(Mailbox.MESSAGE_COUNT_URI,
                id("mailbox", "accountKey=? AND type=0", account)), null, null, null, null)) { // the inbox's count
            c.moveToFirst();
            assertEquals(4, c.getInt(0));
        }

        // The attachment the sync saved opens through the URI its row gives out.
        Uri attachment = Uri.parse(column("attachment", "contentUri", "fileName=?", "a.txt").get(0));
        assertEquals("com.lge.email.attachmentprovider", attachment.getAuthority());
        assertEquals("first file", read(attachment));
        assertEquals("text/plain", resolver.getType(attachment));

        // A large body stored through the provider is kept as a file that BodyProvider opens.
        ContentValues body = new ContentValues();
        // The body row is tied to the Hello 1 message.
        body.put("messageKey", Long.parseLong(column("message", "_id", "subject=?", "Hello 1").get(0)));
        body.put("htmlContent", "<p>large body</p>");
        Uri row = resolver.insert(Uri.withAppendedPath(PROVIDER, "body/largeBodyData"), body);
        // After this insert, the row's htmlContent holds a file path, not the HTML, and
        // BodyProvider takes that file's name in its URI.
        String path = column("body", "htmlContent", "_id=?", row.getLastPathSegment()).get(0);
        assertEquals("<p>large body</p>", read(Uri.parse("content://com.lge.email.bodyprovider/body/" + new File(path).getName())));

        // A file the composer shares from its files (camera capture, location snapshot) opens through the FileProvider.
        File shared = new File(app.getFilesDir(), "composerFiles/1.png");
        shared.getParentFile().mkdirs();
        Files.write(shared.toPath(), "png".getBytes(StandardCharsets.US_ASCII));
        // The FileProvider URI is built from the file's path under composerFiles in the app's
        // files directory.
        assertEquals("png", read(FileProvider.getUriForFile(app, "com.lge.email.fileprovider", shared)));
    }

    @Test
    public void callsMarkMoveAndDeleteMessagesInTheDatabase() {
        long account = syncedPopAccount();
        long hello1 = id("message", "subject=?", "Hello 1");
        long hello2 = id("message", "subject=?", "Hello 2");
        long trash = id("mailbox", "accountKey=? AND type=4", account);
        Uri accountUri = ContentUris.withAppendedId(Account.CONTENT_URI, account);

        Bundle read = new Bundle();
        read.putInt("MsgStatus", 1);
        read.putLongArray("MsgStatusList", new long[] {hello1});
        // After this call with MsgStatus 1 for Hello 1, the check reads only the lowest bit of its
        // messageStatus, which must be 1.
        resolver.call(accountUri, "status_change_message", null, read);
        assertEquals("1", column("message", "messageStatus & 1", "_id=?", hello1).get(0));

        Bundle move = new Bundle();
        // The box ids go in as ints, so the long row ids are cast.
        move.putInt("SrcBoxId", (int) id("mailbox", "accountKey=? AND type=0", account));
        move.putInt("DestBoxId", (int) trash);
        move.putLongArray("MsgMoveList", new long[] {hello2});
        resolver.call(accountUri, "move_message", null, move);
        assertEquals(String.valueOf(trash), column("message", "mailboxKey", "_id=?", hello2).get(0));

        Bundle delete = new Bundle(); // from the trash, where the program moves a mail before deleting it
        delete.putLongArray("MsgRemoveList", new long[] {hello2});
        resolver.call(accountUri, "delete_message", null, delete);
        // The deleted mail must no longer appear in any mailbox with a positive key.
        assertFalse(column("message", "_id", "mailboxKey>0").contains(String.valueOf(hello2)));

        // set_current_account takes the account URI string as its argument; a reply without
        // error_detail counts as success.
        Bundle current = resolver.call(PROVIDER, "set_current_account", accountUri.toString(), null);
        assertNotNull(current);
        assertFalse(current.containsKey("error_detail"));
    }

    @Test
    public void aQueryByOldMessageIdGivesThatMessageOnly() {
        syncedPopAccount();
        long hello1 = id("message", "subject=?", "Hello 1");
        try (Cursor c = resolver.query(Uri.withAppendedPath(PROVIDER, "messageidold/" + hello1),
                new String[] {"subject"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Hello 1", c.getString(0));
        }
    }

    @Test
    public void aQueryOnAnUnknownUriFails() {
        try {
            resolver.query(Uri.withAppendedPath(PROVIDER, "nosuchtable"), null, null, null, null);
            fail("no exception");
        } catch (IllegalArgumentException e) {
            // The provider reports an unmatched path with an IllegalArgumentException whose
            // message starts with "Unknown uri".
            assertTrue(e.getMessage(), e.getMessage().startsWith("Unknown uri"));
        }
    }

    private long syncedPopAccount() {
        long account = Accounts.addPopAccount();
        // The new account's id is returned after the pending syncs have run.
        MailboxScreen.open(); // the inbox syncs when the mailbox opens
        Syncs.runPending(app);
        return account;
    }

    private long id(String table, String where, Object... args) {
        List<String> ids = column(table, "_id", where, args);
        // Fails, with the where clause as its message, unless exactly one row matches.
        assertEquals(where, 1, ids.size());
        return Long.parseLong(ids.get(0));
    }

    private List<String> column(String table, String column, String where, Object... args) {
        String[] values = new String[args.length];
        // Each argument is turned into its string form for the selection arguments.
        for (int i = 0; i < args.length; i++) values[i] = String.valueOf(args[i]);
        List<String> out = new ArrayList<>();
        // Every value is read as a string, whatever the column's type.
        try (Cursor c = resolver.query(Uri.withAppendedPath(PROVIDER, table), new String[] {column}, where, values, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    private String read(Uri uri) throws Exception {
        // Left open: closing a ParcelFileDescriptor under Robolectric needs java.io opened to it (--add-opens).
        InputStream in = resolver.openInputStream(uri);
        // trim removes surrounding whitespace, so line breaks around the stored text do not affect
        // the comparisons.
        return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
    }
}
