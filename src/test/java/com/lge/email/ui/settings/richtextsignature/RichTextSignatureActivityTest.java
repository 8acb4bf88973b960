/*
 * Drives the rich-text signature editor end to end against a GreenMail server. Each test adds an
 * IMAP account, opens the editor the way the settings screens start it, edits and saves, then
 * reads back the account's stored HTML signature and the body of a freshly composed mail.
 * openEditor and newMailBody each build their activity from an intent and then let the main looper
 * run through idle. The server is stopped in a finally block, so it is stopped even when an
 * assertion fails.
 */
package com.lge.email.ui.settings.richtextsignature;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.webkit.WebView;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.mailwrite.MailWriteActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lge.email.testing.FreshProcessRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A signature written in the signature editor (opened from the account page), with a picture from the gallery, is saved for the account and a new mail carries it. */
@RunWith(FreshProcessRunner.class)
@Config(shadows = EditorPage.class)
public class RichTextSignatureActivityTest {
    @Test
    public void signatureWrittenInTheEditorIsSavedAndANewMailCarriesIt() throws Exception {
        GreenMail server = TestMailServer.start();
        try {
            // restoreAccountSettingsWithId takes an int id, so the key returned by addImapAccount
            // is narrowed once here.
            int id = (int) Accounts.addImapAccount();
            RichTextSignatureActivity editor = openEditor();
            WebView body = editor.findViewById(R.id.rich_text_signature_editor);
            // EditorPage is registered as a shadow through the class's @Config, and its type and
            // html helpers are how these tests write into and read from the WebView body.
            EditorPage.type(body, "Best regards, User");
            Shadows.shadowOf(editor).clickMenuItem(R.id.rich_text_signature_save);
            // Gives the save 300 ms of looper passes (six rounds, see idle) before checking that
            // the editor closed.
            idle(300);
            assertTrue(editor.isFinishing());
            // Reading the row back through AccountSettings checks what was persisted, not what the
            // editor still shows; passing saved as the message prints the stored HTML on failure.
            String saved = AccountSettings.restoreAccountSettingsWithId(RuntimeEnvironment.getApplication(), id).mHtmlSignatureData;
            assertTrue(saved, saved.contains("Best regards, User"));

            // A separate compose screen must pick the signature up from the account on its own.
            String composed = newMailBody();
            assertTrue(composed, composed.contains("Best regards, User"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void signatureWithAPictureFromTheGalleryIsSavedAndANewMailCarriesIt() throws Exception {
        GreenMail server = TestMailServer.start();
        try {
            int id = (int) Accounts.addImapAccount();
            RichTextSignatureActivity editor = openEditor();
            Shadows.shadowOf(editor).clickMenuItem(R.id.rich_text_signature_insert_image);
            // The insert-image item starts a picker; its intent is captured so the result can be
            // delivered against it.
            Intent gallery = Shadows.shadowOf(editor).getNextStartedActivity();
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"); // what the gallery hands back
            // The file is filled with the bytes decoded from the Base64 text; only its length is
            // compared later.
            Files.write(photo.toPath(), Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
            // receiveResult delivers the picker's answer, a file: Uri of the photo, to the editor
            // under the request the captured intent was started with.
            Shadows.shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            WebView body = editor.findViewById(R.id.rich_text_signature_editor);
            // Polls at most 100 times at 50 ms each, roughly five seconds, and stops as soon as an
            // img tag appears; if none appears, the save still runs and the later assertion fails.
            for (int i = 0; i < 100 && !EditorPage.html(body).contains("<img"); i++) idle(50); // copied in the background
            Shadows.shadowOf(editor).clickMenuItem(R.id.rich_text_signature_save);
            idle(300);

            String saved = AccountSettings.restoreAccountSettingsWithId(RuntimeEnvironment.getApplication(), id).mHtmlSignatureData;
            // Group 1 captures the src value up to its closing quote, which the next line treats
            // as a file path; group 0 is the whole fragment through that quote.
            Matcher image = Pattern.compile("<img src=\"([^\"]+)\"").matcher(saved);
            // File.length returns 0 for a path that does not exist, so a src that is not a local
            // file with the photo's byte count fails here; the && keeps group(1) from being read
            // when find matched nothing.
            assertTrue(saved, image.find() && new File(image.group(1)).length() == photo.length());
            String composed = newMailBody();
            // The new mail must carry the identical img reference, pointing at the same stored
            // copy.
            assertTrue(composed, composed.contains(image.group(0)));
        } finally {
            server.stop();
        }
    }

    /** Opens the account's signature editor from its settings page, as the user does. */
    private static RichTextSignatureActivity openEditor() throws InterruptedException {
        // The permissions are granted on the shadow application before any screen is built.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PreferenceActivity settings = SettingsScreens.open(null, -1);
        SettingsScreens.tap(SettingsScreens.header(settings, 0), "account_settings_signature"); // the account's page
        // Robolectric does not launch started activities, so the intent settings started is taken
        // from the shadow and used to build the editor, which then receives exactly the extras
        // settings put in.
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        // setup() runs the activity through create, start and resume and makes it visible.
        RichTextSignatureActivity editor = Robolectric.buildActivity(RichTextSignatureActivity.class, started).setup().get();
        idle(300);
        return editor;
    }

    /** The body of a new mail (from another app's mailto link). */
    private static String newMailBody() throws InterruptedException {
        // setClass makes the intent explicit, so MailWriteActivity is built directly instead of a
        // SENDTO mailto intent being resolved.
        Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org"))
                .setClass(RuntimeEnvironment.getApplication(), MailWriteActivity.class);
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class, mailto).setup().get();
        // 500 ms gives ten looper rounds for the body to load before it is read.
        idle(500);
        return EditorPage.html(write.findViewById(R.id.etBody));
    }

    /**
     * Alternates one main-looper pass with a 50 ms real sleep, so background threads can post
     * their results between passes; ms is used in steps of 50, rounded up, so idle(300) makes six
     * rounds, idle(75) two and idle(0) none.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
