package com.lge.email.ui.settings.richtextsignature;

import static org.junit.Assert.assertTrue;

import android.Manifest;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J28: a signature written in the signature editor (opened from the account page) is saved for the account and a new mail carries it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
public class RichTextSignatureActivityTest {
    @Test
    public void signatureWrittenInTheEditorIsSavedAndANewMailCarriesIt() throws Exception {
        GreenMail server = TestMailServer.start();
        try {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            int id = (int) Accounts.addImapAccount();
            PreferenceActivity settings = SettingsScreens.open(null, -1);
            SettingsScreens.tap(SettingsScreens.header(settings, 0), "account_settings_signature"); // the account's page
            Intent started = Shadows.shadowOf(settings).getNextStartedActivity();

            RichTextSignatureActivity editor = Robolectric.buildActivity(RichTextSignatureActivity.class, started).setup().get();
            idle(300);
            WebView body = editor.findViewById(R.id.rich_text_signature_editor);
            EditorPage.type(body, "Best regards, User");
            Shadows.shadowOf(editor).clickMenuItem(R.id.rich_text_signature_save);
            idle(300);
            assertTrue(editor.isFinishing());
            String saved = AccountSettings.restoreAccountSettingsWithId(RuntimeEnvironment.getApplication(), id).mHtmlSignatureData;
            assertTrue(saved, saved.contains("Best regards, User"));

            // a new mail (from another app's mailto link)
            Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org"))
                    .setClass(RuntimeEnvironment.getApplication(), MailWriteActivity.class);
            MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class, mailto).setup().get();
            idle(500);
            String composed = EditorPage.html(write.findViewById(R.id.etBody));
            assertTrue(composed, composed.contains("Best regards, User"));
        } finally {
            server.stop();
        }
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
