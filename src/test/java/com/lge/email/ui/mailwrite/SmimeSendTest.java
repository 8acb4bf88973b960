/*
 * Sends mails through compose with S/MIME on for an IMAP account and opens them again with Bouncy
 * Castle to prove what reached the server. Each test creates a key and certificate for the
 * account's own address, turns signing on in the security settings, and composes to that same
 * address. That way one key both signs and decrypts. It then polls the server until the expected
 * count arrives. The first test adds encryption from the composer's security menu and unwraps the
 * envelope and then the signature. The second switches the sign type between two sends. A
 * GreenMail server is started before each test and stopped after it.
 */
package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.SmimeCertificates;
import com.lge.email.testing.TestMailServer;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Signing on in the security settings, encryption added in the composer's security menu; the mail is sent signed and encrypted. */
@RunWith(FreshProcessRunner.class)
@Config(shadows = EditorPage.class)
public class SmimeSendTest {
    private GreenMail server;

    @Before
    public void setUp() {
        server = TestMailServer.start();
        // Phone state, contacts and storage permissions are granted before any activity starts, so
        // compose can use them without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedAndEncryptedMailReachesTheServer() throws Exception {
        // The IMAP account to send from, and the certificate below is made for its address.
        long accountId = Accounts.addImapAccount();
        KeyStore.PrivateKeyEntry mine = SmimeCertificates.create("User", TestMailServer.ADDRESS);
        // Turns signing on in this account's security settings.
        SmimeCertificates.click(SmimeCertificates.choose(accountId), "smime_sign");

        // compose to ourselves, add encryption in the security menu, send
        Intent compose = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + TestMailServer.ADDRESS + "?subject=Secret"))
                .setClass(RuntimeEnvironment.getApplication(), MailWriteActivity.class);
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class, compose).setup().get();
        // Polls up to 200 rounds of 50 ms, about 10 s, and if the icon never shows the loop simply
        // ends and the test goes on.
        for (int i = 0; i < 200 && !write.findViewById(R.id.smime_write_sign_icon).isShown(); i++) idle(50); // key checked
        EditorPage.type(write.findViewById(R.id.etBody), "Only for you");
        Shadows.shadowOf(write).clickMenuItem(R.id.composer_option_security);
        idle(200);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = (ListView) menu.findViewById(R.id.menu_list);
        options.performItemClick(options.getChildAt(1), 1, 1); // Encryption
        // OK applies the chosen Encryption option, and the looper is then drained so compose takes
        // it in before send.
        menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();
        // Up to 600 rounds of 50 ms, about 30 s, for the server to reach four mails, so the three
        // it already had put the sent one at index 3.
        for (int i = 0; i < 600 && server.getReceivedMessages().length < 4; i++) idle(50);

        // the server got an enveloped mail; our key opens it, inside is a valid signature over the body
        MimeMessage received = server.getReceivedMessages()[3];
        assertEquals("Secret", received.getSubject());
        assertTrue(received.getContentType().contains("enveloped-data"));
        X509Certificate cert = (X509Certificate) mine.getCertificate();
        // The recipient entry is looked up by our certificate's issuer and serial, since the mail
        // went to our own address.
        RecipientInformation recipient = new CMSEnvelopedData(received.getInputStream()).getRecipientInfos()
                .get(new JceKeyTransRecipientId(cert));
        // Decrypting with our private key through the BC provider yields a MIME part, which must
        // be the signed-data layer.
        MimeBodyPart inner = new MimeBodyPart(new ByteArrayInputStream(
                recipient.getContent(new JceKeyTransEnvelopedRecipient(mine.getPrivateKey()).setProvider("BC"))));
        assertTrue(inner.getContentType().contains("signed-data"));
        CMSSignedData signed = new CMSSignedData(inner.getInputStream());
        // The first signer is taken, and it must verify against our certificate.
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert)));
        // The signed content is the raw bytes of a MIME part whose first body part is the text,
        // ending with what was typed.
        MimeBodyPart content = new MimeBodyPart(new ByteArrayInputStream((byte[]) signed.getSignedContent().getContent()));
        assertTrue(String.valueOf(((MimeMultipart) content.getContent()).getBodyPart(0).getContent()).endsWith("Only for you"));
    }

    @Test
    public void eachSignTypeChosenInTheSettingsIsTheOneSent() throws Exception {
        long accountId = Accounts.addImapAccount();
        SmimeCertificates.create("User", TestMailServer.ADDRESS);
        PreferenceFragment security = SmimeCertificates.choose(accountId);
        SmimeCertificates.click(security, "smime_sign");

        SettingsScreens.choose(security, "smime_sign_type", "Opaque signed");
        // Opaque signing is sent first and arrives as the fourth mail the server holds.
        MimeMessage opaque = sendSigned("Opaque", 4);
        assertTrue(opaque.getContentType(), opaque.getContentType().startsWith("application/pkcs7-mime; smime-type=signed-data"));

        SettingsScreens.choose(security, "smime_sign_type", "Clear signed");
        // Clear signing follows as the fifth, since each send adds exactly one.
        MimeMessage clear = sendSigned("Clear", 5);
        assertTrue(clear.getContentType(), clear.getContentType().startsWith("multipart/signed"));
    }

    /** Composes a mail to ourselves (signing is on for the account), sends it; returns it as the server got it. */
    private MimeMessage sendSigned(String subject, int received) throws Exception {
        // The subject rides in the mailto query, and the send goes to the account's own address.
        Intent compose = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + TestMailServer.ADDRESS + "?subject=" + subject))
                .setClass(RuntimeEnvironment.getApplication(), MailWriteActivity.class);
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class, compose).setup().get();
        for (int i = 0; i < 200 && !write.findViewById(R.id.smime_write_sign_icon).isShown(); i++) idle(50); // key checked
        EditorPage.type(write.findViewById(R.id.etBody), "Signed by me");
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();
        // received is the total expected after this send, so the mail read is at received - 1;
        // with 4 that is index 3.
        for (int i = 0; i < 600 && server.getReceivedMessages().length < received; i++) idle(50);
        MimeMessage mail = server.getReceivedMessages()[received - 1];
        assertEquals(subject, mail.getSubject());
        return mail;
    }

    /**
     * Each round runs the main looper and sleeps 50 ms, with ms rounded up to whole rounds: 200
     * gives 4 rounds and 1 gives one.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
