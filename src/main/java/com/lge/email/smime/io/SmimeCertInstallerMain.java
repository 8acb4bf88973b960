/*
 * Installs an S/MIME certificate from a PKCS#12 file (.p12/.pfx): the file comes with the intent
 * or is picked, the user gives its password, and each key entry goes into the app's certificate
 * store under its alias.
 */
package com.lge.email.smime.io;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.smime.SmimeLog;

import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Collections;

/**
 * The file comes from the intent data or from a picker. A password dialog follows, and install
 * copies the key entries. Every path ends in finish.
 */
public class SmimeCertInstallerMain extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final String STATE_URI = "pending_uri";

    /**
     * Saved in onSaveInstanceState, so after re-creation the password prompt for the same file is
     * shown again.
     */
    private Uri mPendingUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore the picker is not started again. A pending result still arrives through
        // onActivityResult.
        if (savedInstanceState != null) {
            Uri pending = savedInstanceState.getParcelable(STATE_URI);
            if (pending != null) {
                askPassword(pending);
            }
            return;
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            askPassword(uri);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("application/x-pkcs12");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // startActivityForResult throws when no app can handle the pick intent, and that
            // exception is caught here.
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (Exception e) {
                SmimeLog.error("no file picker", e);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, such as a cancelled picker or an empty result, closes the activity.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            askPassword(data.getData());
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_URI, mPendingUri);
    }

    private void askPassword(final Uri uri) {
        // Set before the dialog shows, so a rotation while it is open keeps the file.
        mPendingUri = uri;
        final EditText passwordEdit = new EditText(this);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The dialog cannot be cancelled, so only OK or Cancel can close it, and both call finish.
        new AlertDialog.Builder(this).setTitle(R.string.install_new_cert_message).setView(passwordEdit)
                .setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The install runs on the UI thread inside the click handler, before the
                        // toast.
                        boolean installed = install(uri, passwordEdit.getText().toString().toCharArray());
                        Toast.makeText(SmimeCertInstallerMain.this, installed
                                ? getString(R.string.cert_saved_to_internal_storage, uri.getLastPathSegment())
                                : getString(R.string.sp_cannot_load_certification_NORMAL), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }).setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Returns true if at least one key entry was saved. A wrong password makes load throw, which
     * is caught and gives false. The file password also unlocks each key. For example, a file with
     * two key entries where one save fails still returns true.
     */
    boolean install(Uri uri, char[] password) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
            pkcs12.load(in, password);
            SmimeCertificateManager manager = new SmimeCertificateManager(this);
            boolean installed = false;
            for (String alias : Collections.list(pkcs12.aliases())) {
                // Certificate-only entries, and key entries that are not private keys, are
                // skipped.
                if (pkcs12.isKeyEntry(alias)) {
                    Key key = pkcs12.getKey(alias, password);
                    if (key instanceof PrivateKey) {
                        // Using |= keeps true once it is set, and the loop still tries every
                        // remaining alias.
                        installed |= manager.saveCertificate(alias, (PrivateKey) key, pkcs12.getCertificateChain(alias));
                    }
                }
            }
            return installed;
        } catch (Exception e) {
            SmimeLog.error("install failed", e);
            return false;
        } finally {
            // A failure to close the stream does not change the result.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
