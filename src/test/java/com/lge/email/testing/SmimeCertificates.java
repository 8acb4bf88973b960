package com.lge.email.testing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.smime.io.CertificateInfo;
import com.lge.email.smime.io.SmimeCertificateGenerator;
import com.lge.email.ui.settings.MailSettingsActivity;
import com.lge.email.ui.settings.SecuritySettingFragment;
import com.lge.email.ui.smime.SmimeKeyChainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * S/MIME certificates for the tests: one made by the program's own generator (storage mounted
 * with free space, as on a phone) and read back from the PKCS#12 file it writes; and the user's
 * choice of it for an account on the security settings screen (SecuritySettingFragment and the
 * certificate chooser it starts).
 */
public final class SmimeCertificates {
    public static final String PASSWORD = "secret1";

    private SmimeCertificates() {}

    /** Creates a certificate named `name` for `address`; returns its PKCS#12 key entry (key and chain). */
    public static KeyStore.PrivateKeyEntry create(String name, String address) throws IOException, GeneralSecurityException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        SmimeCertificateGenerator.CertResult result = SmimeCertificateGenerator.generateCertificate(
                new CertificateInfo(name, address, "", true, true, 1, PASSWORD));
        if (result.getResultType() != SmimeCertificateGenerator.CreateCertResultType.SUCCESS) {
            throw new AssertionError("certificate not created: " + result.getResultType());
        }
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), result.getFileName()))) {
            p12.load(in, PASSWORD.toCharArray());
        }
        return (KeyStore.PrivateKeyEntry) p12.getEntry(name, new KeyStore.PasswordProtection(PASSWORD.toCharArray()));
    }

    /**
     * Opens the account's security settings and chooses the (only) certificate in the chooser;
     * returns the settings page once its switches are enabled.
     */
    public static PreferenceFragment choose(long accountId) {
        Bundle args = new Bundle();
        args.putInt("account_primary_key", (int) accountId);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MailSettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SecuritySettingFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, args);
        Activity settings = Robolectric.buildActivity(MailSettingsActivity.class, open).setup().get();
        PreferenceFragment security = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        await(() -> security.getView() != null);
        click(security, "smime_certificate");
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        Shadows.shadowOf(settings).getNextStartedActivity(); // the same start, recorded app-wide
        SmimeKeyChainActivity chooser = Robolectric.buildActivity(SmimeKeyChainActivity.class, choose.intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cert_chooser_create_button) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(settings).receiveResult(choose.intent, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());
        await(() -> security.findPreference("smime_sign").isEnabled());
        return security;
    }

    /** Taps the preference with the given key on a settings page. */
    public static void click(PreferenceFragment page, String key) {
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        Preference pref = page.findPreference(key);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == pref) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on the security settings");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
