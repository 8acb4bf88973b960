/*
 * Shows the encryption information of an encrypted mail (its algorithm).
 */
package com.lge.email.smime.io;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.lge.email.R;

public class EncryptionInfoDialog extends DialogFragment {
    private static final String KEY_DESCRIPTION = "description";

    public static EncryptionInfoDialog newInstance(String description) {
        EncryptionInfoDialog dialog = new EncryptionInfoDialog();
        Bundle args = new Bundle();
        args.putString(KEY_DESCRIPTION, description);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.smime_summary_this_mail_encrypted)
                .setMessage(getArguments().getString(KEY_DESCRIPTION))
                .setPositiveButton(R.string.okay_action, null).create();
    }
}
