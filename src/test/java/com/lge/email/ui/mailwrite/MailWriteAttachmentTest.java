/*
 * Drives the compose screen end to end against the shared test mail server and checks what arrives
 * there. It covers files handed in by share intents, a map location, mails picked through the
 * insert and attach lists, and turning the phone while the image resize choice is open. Each test
 * builds compose from an intent through the inherited compose helper, works its views, presses
 * send, then waits on the server's received list and parses the MIME result. The pick helper opens
 * a menu list, taps an entry by its label and returns the intent compose started. The test builds
 * the real picker from that intent and hands its result back to compose.
 */
package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.email.R;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Places;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.activity.MailboxActivity;
import com.lge.email.ui.mailwrite.location.LocationActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A file shared to compose and a mail picked from the attach list (as .eml) are attached to the sent mail;
 * a location from the insert list goes into the body.
 */
@RunWith(FreshProcessRunner.class)
@Config(shadows = EditorPage.class)
public class MailWriteAttachmentTest extends ComposeTestBase {
    @Test
    public void sharedFileIsAttachedToTheSentMail() throws Exception {
        // The file is written before compose starts, because the share intent carries only its URI
        // and compose reads the bytes from there.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "shared notes\n".getBytes(StandardCharsets.UTF_8));
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[] { "friend@example.org" })
                .putExtra(Intent.EXTRA_SUBJECT, "Notes")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
        // Gives compose a second of looper time to take in the shared stream and build its
        // attachment before send is pressed.
        idle(1000);
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        // The server already holds three mails, so the sent one is the fourth and is read at index
        // 3.
        await(() -> server.getReceivedMessages().length == 4);
        MimeMessage sent = server.getReceivedMessages()[3];
        assertEquals("Notes", sent.getSubject());
        // Part 0 of the multipart holds the typed text, so the shared file follows as part 1.
        Part attachment = ((Multipart) sent.getContent()).getBodyPart(1);
        assertEquals("notes.txt", attachment.getFileName());
        assertEquals("shared notes\n", new String(attachment.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void twoSharedFilesAreAttachedToTheSentMail() throws Exception {
        ArrayList<Uri> files = new ArrayList<>();
        for (String name : new String[] { "a.txt", "b.txt" }) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), ("file " + name + "\n").getBytes(StandardCharsets.UTF_8));
            files.add(Uri.fromFile(file));
        }
        // ACTION_SEND_MULTIPLE carries the URIs as a parcelable list under EXTRA_STREAM, in the
        // order they were added.
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[] { "friend@example.org" })
                .putExtra(Intent.EXTRA_SUBJECT, "Files")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, files));
        idle(1000);
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 4);
        Multipart parts = (Multipart) server.getReceivedMessages()[3].getContent();
        // Three parts: the text body at 0, then a.txt at 1 and b.txt at 2, which shows the list
        // order is kept.
        assertEquals(3, parts.getCount());
        assertEquals("a.txt", parts.getBodyPart(1).getFileName());
        assertEquals("file b.txt\n", new String(parts.getBodyPart(2).getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    @Config(shadows = { EditorPage.class, Places.class })
    public void locationFromTheInsertListIsSentInTheBody() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo maps = new PackageInfo(); // the phone's maps app, which offers Location in the insert list
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.sourceDir = "/system/app/Maps/Maps.apk";
        Shadows.shadowOf(app.getPackageManager()).installPackage(maps);
        ShadowEnvironment.setExternalStorageState(new File("/"), Environment.MEDIA_MOUNTED); // the phone's storage
        // Both location permissions are granted up front so the location screen can read the fix
        // below.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The address is registered with the Places shadow at the same coordinates as the GPS fix
        // below, and its first line is what the sent body is checked for.
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "1 Harbour Street, Sydney");
        place.setLatitude(-33.86);
        place.setLongitude(151.21);
        Places.add(place);
        Location here = new Location(LocationManager.GPS_PROVIDER); // the phone's GPS fix
        here.setLatitude(-33.86);
        here.setLongitude(151.21);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org?subject=Meet")));
        // The intent compose started for the Location entry, so the map activity below is built
        // from exactly that intent.
        ShadowActivity.IntentForResult started = pick(write, R.id.composer_option_insert, "toolbar_insert_list", "Location");

        // the map opens at the phone's position; the user inserts it
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, started.intent).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // "Searching location" closes
        // The right toolbar button inserts the position, after which the map finishes with its
        // result.
        map.findViewById(R.id.btn_right).performClick();
        await(map::isFinishing);
        // The map's result code and data are handed back to compose as the result for the intent
        // that started it.
        Shadows.shadowOf(write).receiveResult(started.intent, Shadows.shadowOf(map).getResultCode(),
                Shadows.shadowOf(map).getResultIntent());
        WebView body = write.findViewById(R.id.etBody);
        // The body must show a maps link built from the fix, -33.86,151.21, before send is
        // pressed.
        await(() -> EditorPage.html(body).contains("http://maps.google.com/maps?q=-33.86,151.21"));
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 4);
        MimeMessage sent = server.getReceivedMessages()[3];
        assertEquals("Meet", sent.getSubject());
        // The sent text is passed as the assert message so a failure shows the whole body.
        assertTrue(text(sent), text(sent).contains("1 Harbour Street, Sydney"));
    }

    @Test
    public void mailPickedFromTheListIsSentAsAnEmlAttachment() throws Exception {
        ShadowEnvironment.setExternalStorageState(new File("/"), Environment.MEDIA_MOUNTED); // the phone's storage
        MailboxScreen.leave(MailboxScreen.open()); // the inbox has been synced
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org?subject=Passing on")));
        // Picks Email in the attach list, and compose starts the mailbox for a result.
        ShadowActivity.IntentForResult started = pick(write, R.id.composer_option_attach, "mail_write_attachment_list", "Email");

        // the mail list opens to pick from; the user taps a mail
        Activity list = Robolectric.buildActivity(MailboxActivity.class, started.intent).setup().get();
        MailboxScreen.frames(list, 20);
        // Tapping a row in this picking mailbox ends it at once, which the next line checks.
        MailboxScreen.tapRow(list, "Hello 2");
        assertTrue(list.isFinishing());
        Shadows.shadowOf(write).receiveResult(started.intent, Shadows.shadowOf(list).getResultCode(),
                Shadows.shadowOf(list).getResultIntent());
        await(() -> ((ViewGroup) write.findViewById(R.id.llAttachment)).getChildCount() == 1); // its row in compose
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> server.getReceivedMessages().length == 4);
        MimeMessage sent = server.getReceivedMessages()[3];
        assertEquals("Passing on", sent.getSubject());
        Part attachment = ((Multipart) sent.getContent()).getBodyPart(1);
        // Only the ending is fixed, and the failure message shows the whole name.
        assertTrue(attachment.getFileName(), attachment.getFileName().endsWith(".eml"));
        // The attachment's bytes are parsed as a whole MIME message, and a null session is enough
        // for reading it.
        MimeMessage eml = new MimeMessage(null, attachment.getInputStream());
        assertEquals("Hello 2", eml.getSubject());
        assertEquals("Body of mail 2", text(eml));
    }

    @Test
    public void aSecondMailWithAFileIsPickedWhileTheFirstOnesFileStillComes() throws Exception {
        // Each mail goes straight into the user's mailbox with a text part plus a.txt, whose
        // content is the subject followed by " file".
        for (String subject : new String[] { "Report", "Minutes" }) {
            server.getUserManager().getUserByEmail(TestMailServer.ADDRESS).deliver(GreenMailUtil.newMimeMessage(
                    "From: Carl <carl@example.org>\r\nTo: user@example.com\r\nSubject: " + subject + "\r\nMIME-Version: 1.0\r\n"
                    + "Content-Type: multipart/mixed; boundary=\"mix\"\r\n\r\n--mix\r\nContent-Type: text/plain\r\n\r\nSee attached\r\n"
                    + "--mix\r\nContent-Type: text/plain; name=\"a.txt\"\r\nContent-Disposition: attachment; filename=\"a.txt\"\r\n\r\n"
                    + subject + " file\r\n--mix--\r\n"));
        }
        ShadowEnvironment.setExternalStorageState(new File("/"), Environment.MEDIA_MOUNTED); // the phone's storage
        MailboxScreen.leave(MailboxScreen.open()); // the inbox has been synced, the files not fetched
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org?subject=Both")));
        for (String subject : new String[] { "Report", "Minutes" }) { // each row fetches its mail's file first
            // Each round opens the attach list anew, picks one mail and returns it to the same
            // compose, so two attachment rows build up.
            ShadowActivity.IntentForResult started = pick(write, R.id.composer_option_attach, "mail_write_attachment_list", "Email");
            Activity list = Robolectric.buildActivity(MailboxActivity.class, started.intent).setup().get();
            MailboxScreen.frames(list, 20);
            MailboxScreen.tapRow(list, subject);
            Shadows.shadowOf(write).receiveResult(started.intent, Shadows.shadowOf(list).getResultCode(),
                    Shadows.shadowOf(list).getResultIntent());
        }
        await(() -> ((ViewGroup) write.findViewById(R.id.llAttachment)).getChildCount() == 2);
        idle(1000); // the second file's fetch is heard while the first row still waits for its mail
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick(); // both rows got their mail once its file came

        // Three mails already there, two delivered above and the sent one make six, so the sent
        // mail sits at index 5.
        await(() -> server.getReceivedMessages().length == 6);
        Multipart sent = (Multipart) server.getReceivedMessages()[5].getContent();
        // The text body plus one .eml per picked mail, so part 2 is the second pick, Minutes.
        assertEquals(3, sent.getCount());
        MimeMessage eml = new MimeMessage(null, sent.getBodyPart(2).getInputStream());
        assertEquals("Minutes", eml.getSubject());
        // Inside the eml, part 1 is a.txt, and its content must be the Minutes file once trimmed
        // of the trailing line break.
        assertEquals("Minutes file", String.valueOf(((Multipart) eml.getContent()).getBodyPart(1).getContent()).trim());
    }

    @Test
    public void turningThePhoneWhileTheResizeChoiceIsOpenKeepsTheComposer() throws Exception {
        ArrayList<Uri> photos = new ArrayList<>();
        for (String name : new String[] { "a.jpg", "b.jpg" }) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // A few bytes are written as each photo's content, and the two image URIs are shared
            // together.
            Files.write(file.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
            photos.add(Uri.fromFile(file));
        }
        // Built directly rather than through compose so the test keeps the controller, which
        // recreate needs.
        ActivityController<MailWriteActivity> write = Robolectric.buildActivity(MailWriteActivity.class,
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                        .setClass(RuntimeEnvironment.getApplication(), MailWriteActivity.class)
                        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos)).setup();
        // Waits until the resize choice is attached as a fragment under its tag, so the turn
        // happens while it is open.
        await(() -> write.get().getFragmentManager().findFragmentByTag("mail_write_image_multi_resize_option") != null);

        write.recreate(); // the phone turns while the size choice is open
        idle(300);
        // After recreate, get returns the new activity, which must not have finished itself.
        assertFalse(write.get().isFinishing());
    }

    /** Opens the insert or attach list from the menu, taps an entry and returns what compose starts for its result. */
    private static ShadowActivity.IntentForResult pick(MailWriteActivity write, int menu, String list, String entry)
            throws InterruptedException {
        Shadows.shadowOf(write).clickMenuItem(menu);
        idle(300);
        // The list is a dialog fragment found by its tag, and its grid holds ListItem entries
        // whose txt is the shown label.
        GridView grid = ((DialogFragment) write.getFragmentManager().findFragmentByTag(list)).getDialog()
                .findViewById(R.id.chooserDlgGridView);
        int i = 0;
        while (!entry.equals(((MailWriteAttachmentInsertListDialog.ListItem) grid.getItemAtPosition(i)).txt)) i++;
        grid.performItemClick(grid.getChildAt(i), i, i);
        // Waits until compose has started something for a result, then takes it off the queue so a
        // later pick sees only its own.
        await(() -> Shadows.shadowOf(write).peekNextStartedActivityForResult() != null);
        return Shadows.shadowOf(write).getNextStartedActivityForResult();
    }
}
