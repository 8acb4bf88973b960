/*
 * Walks one certificate through the chooser activity from start to end: it fakes mounted external
 * storage, opens the chooser with a "sender" PendingIntent, creates a certificate, reads the
 * written PKCS#12 file back with the standard KeyStore, picks it, deletes it and installs it again
 * from that file. Each step depends on the keystore state the step before left behind, so the
 * order cannot change. waitForDialog pumps the main looper until the chooser's own dialog shows.
 * Certificate creation finishes asynchronously, so the test polls isFinishing while idling the
 * looper.
 */
package com.lge.email.ui.smime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.lge.email.R;
import com.lge.email.smime.io.SmimeCertInstallerMain;
import com.lge.email.smime.io.SmimeCertificateManager;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The certificate chooser creates (PKCS#12), picks, deletes and installs a certificate. */
@RunWith(RobolectricTestRunner.class)
public class SmimeKeyChainActivityTest {

    @Test
    public void createPickDeleteAndInstallACertificate() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks with 50000 free and 50000 available for the external storage
        // directory, so free-space queries there see half of it available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // A plain activity, used only as a context for the intents and the PendingIntent.
        Activity app = Robolectric.setupActivity(Activity.class);
        // Recent platform levels reject a PendingIntent created without a mutability flag, hence
        // FLAG_IMMUTABLE.
        Intent choose = new Intent(app, SmimeKeyChainActivity.class)
                .putExtra("sender", PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // The controller is kept so the chooser can be paused and resumed later.
        ActivityController<SmimeKeyChainActivity> chooser = Robolectric.buildActivity(SmimeKeyChainActivity.class, choose).setup();
        AlertDialog dialog = waitForDialog();
        dialog.findViewById(R.id.cert_chooser_create_button).performClick();

        // The create button started the creation screen; its intent is reused to build that
        // activity.
        Intent next = Shadows.shadowOf(chooser.get()).getNextStartedActivity();
        SmimeCreateCertificateActivity create = Robolectric.buildActivity(SmimeCreateCertificateActivity.class, next).setup().get();
        type(create, R.id.smime_create_certificate_name, "Alice");
        type(create, R.id.smime_create_certificate_email, "alice@example.com");
        type(create, R.id.smime_create_certificate_password, "secret1");
        type(create, R.id.smime_create_certificate_confirm_password, "secret1");
        // Checks that filling all four fields enables the save button.
        assertTrue(create.findViewById(R.id.smime_create_certificate_save_button).isEnabled());
        create.findViewById(R.id.smime_create_certificate_save_button).performClick();
        // Polls at most 600 times at 100 ms, about 60 s, idling the looper each time so results
        // posted back to the main thread get handled.
        for (int i = 0; i < 600 && !create.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(create.isFinishing());

        // the PKCS#12 file is written to storage with the chosen password
        File pfx = new File(Environment.getExternalStorageDirectory(), "Alice.pfx");
        // Loading fails if the password is wrong, so a successful load shows the file was written
        // with the chosen password.
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(pfx)) {
            p12.load(in, "secret1".toCharArray());
        }
        // The typed name serves as both the file name and the entry alias.
        X509Certificate cert = (X509Certificate) p12.getCertificateChain("Alice")[0];
        assertTrue(cert.getSubjectX500Principal().getName().contains("CN=Alice"));
        // A non-null key shows the private key was stored along with the certificate chain.
        assertTrue(p12.getKey("Alice", "secret1".toCharArray()) != null);

        // back in the chooser the new certificate is listed and picked
        dialog.dismiss();
        // Pausing and resuming makes the chooser show its dialog again; the old one was dismissed,
        // so waitForDialog finds the new one with the new certificate listed.
        chooser.pause().resume();
        dialog = waitForDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Picking returns RESULT_OK with the chosen alias in EXTRA_TEXT.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(chooser.get()).getResultCode());
        assertEquals("Alice", Shadows.shadowOf(chooser.get()).getResultIntent().getStringExtra(Intent.EXTRA_TEXT));

        // delete it again
        ActivityController<SmimeKeyChainActivity> again = Robolectric.buildActivity(SmimeKeyChainActivity.class, choose).setup();
        dialog = waitForDialog();
        dialog.findViewById(R.id.cert_chooser_delete_button).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog = waitForDialog();
        // A fresh manager reads the stored certificates, so the empty array reflects storage
        // rather than the chooser's list.
        assertArrayEquals(new String[0], new SmimeCertificateManager(RuntimeEnvironment.getApplication()).getAliases());

        // and install it from the PKCS#12 file
        dialog.findViewById(R.id.cert_chooser_install_button).performClick();
        next = Shadows.shadowOf(again.get()).getNextStartedActivity();
        ActivityController<SmimeCertInstallerMain> installer = Robolectric.buildActivity(SmimeCertInstallerMain.class, next).setup();
        // The installer asks for the file with GET_CONTENT for a result; the test answers with a
        // file Uri of the PKCS#12 written earlier.
        Intent pick = Shadows.shadowOf(installer.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Shadows.shadowOf(installer.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pfx)));
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password prompt's field is found by walking the dialog's views.
        findEdit(password.getWindow().getDecorView()).setText("secret1");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(installer.get().isFinishing());
        String[] aliases = new SmimeCertificateManager(RuntimeEnvironment.getApplication()).getAliases();
        assertEquals(1, aliases.length);
        // The alias is compared ignoring case, so the check holds whatever case the installer
        // gives it.
        assertTrue("Alice".equalsIgnoreCase(aliases[0]));
    }

    /**
     * Depth-first search that returns the first EditText in pre-order, or null when the tree has
     * none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = findEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Tries 100 times at 50 ms, about 5 s; a dialog counts only if it is showing and holds the
     * create button, which skips confirmation and password dialogs. Throws AssertionError when
     * none appears.
     */
    private static AlertDialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.cert_chooser_create_button) != null) return (AlertDialog) d;
            Thread.sleep(50);
        }
        throw new AssertionError("no certificate chooser");
    }
}
