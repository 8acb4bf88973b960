package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import com.icegreen.greenmail.util.GreenMail;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.smime.io.CertificateInfo;
import com.lge.email.smime.io.SmimeCertificateGenerator;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.settings.MailSettingsActivity;
import com.lge.email.ui.settings.SecuritySettingFragment;
import com.lge.email.ui.smime.SmimeKeyChainActivity;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
public class SmimeSendTest {
    private GreenMail server;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = TestMailServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedAndEncryptedMailReachesTheServer() throws Exception {
        long accountId = addImapAccountAndLeaveIt();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        assertEquals(SmimeCertificateGenerator.CreateCertResultType.SUCCESS, SmimeCertificateGenerator.generateCertificate(
                new CertificateInfo("User", TestMailServer.ADDRESS, "", true, true, 1, "secret1")).getResultType());

        // security settings: pick the certificate, turn signing and encryption on
        Bundle args = new Bundle();
        args.putInt("account_primary_key", (int) accountId);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MailSettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SecuritySettingFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, args);
        Activity settings = Robolectric.buildActivity(MailSettingsActivity.class, open).setup().get();
        idle(500);
        PreferenceFragment security = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        click(security, "smime_certificate");
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        SmimeKeyChainActivity chooser = Robolectric.buildActivity(SmimeKeyChainActivity.class, choose.intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cert_chooser_create_button) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(settings).receiveResult(choose.intent, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());
        await(() -> security.findPreference("smime_sign").isEnabled());
        click(security, "smime_sign");

        // compose to ourselves, add encryption in the security menu, send
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent compose = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + TestMailServer.ADDRESS + "?subject=Secret"))
                .setClass(RuntimeEnvironment.getApplication(), MailWriteActivity.class);
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class, compose).setup().get();
        idle(1000);
        EditorPage.type(write.findViewById(R.id.etBody), "Only for you");
        Shadows.shadowOf(write).clickMenuItem(R.id.composer_option_security);
        idle(200);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = (ListView) menu.findViewById(R.id.menu_list);
        options.performItemClick(options.getChildAt(1), 1, 1); // Encryption
        menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();
        await(() -> server.getReceivedMessages().length > 3);

        // the server got an enveloped mail; our key opens it, inside is a valid signature over the body
        MimeMessage received = server.getReceivedMessages()[3];
        assertEquals("Secret", received.getSubject());
        assertTrue(received.getContentType().contains("enveloped-data"));
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), "User.pfx"))) {
            p12.load(in, "secret1".toCharArray());
        }
        PrivateKey key = (PrivateKey) p12.getKey("User", "secret1".toCharArray());
        X509Certificate cert = (X509Certificate) p12.getCertificateChain("User")[0];
        RecipientInformation recipient = new CMSEnvelopedData(received.getInputStream()).getRecipientInfos()
                .get(new JceKeyTransRecipientId(cert));
        MimeBodyPart inner = new MimeBodyPart(new ByteArrayInputStream(
                recipient.getContent(new JceKeyTransEnvelopedRecipient(key).setProvider("BC"))));
        assertTrue(inner.getContentType().contains("signed-data"));
        CMSSignedData signed = new CMSSignedData(inner.getInputStream());
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert)));
        String content = new String((byte[]) signed.getSignedContent().getContent(), StandardCharsets.ISO_8859_1);
        assertTrue(content, content.contains("Only for you"));
    }

    /** Adds the IMAP account through the setup screens, then leaves the mailbox they end on. */
    private static long addImapAccountAndLeaveIt() {
        Accounts flow = Accounts.launch(new Intent("com.lge.email.action.NEW_ACCOUNT"));
        flow.chooseProvider(Accounts.IMAP_PROVIDER);
        flow.signIn(TestMailServer.LOGIN, TestMailServer.PASSWORD);
        flow.finishSetup();
        flow.close();
        com.lge.email.controller.EmailDispatchController.get().resetCurrentActivity(); // TEMP: mailbox pane status null
        return AccountController.get().getAccountByAddress(TestMailServer.ADDRESS).getPrimaryKey();
    }

    private static void click(PreferenceFragment fragment, String key) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        Preference pref = fragment.findPreference(key);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == pref) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) idle(50);
        assertTrue(done.getAsBoolean());
    }
}
