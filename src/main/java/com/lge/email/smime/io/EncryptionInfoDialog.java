/*
 * Shows the encryption information of an encrypted mail (its algorithm).
 */
package com.lge.email.smime.io;

import android.os.Bundle;

import com.lge.email.R;

public class EncryptionInfoDialog extends SignatureInfoDialog {

    public static EncryptionInfoDialog newInstance(String description) {
        EncryptionInfoDialog dialog = new EncryptionInfoDialog();
        Bundle args = new Bundle();
        // The description travels in the fragment arguments under KEY_DESCRIPTION, a key this
        // class takes from SignatureInfoDialog.
        args.putString(KEY_DESCRIPTION, description);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Only the title resource is overridden; all other behaviour is inherited from
     * SignatureInfoDialog.
     */
    @Override
    protected int getTitleId() {
        return R.string.smime_summary_this_mail_encrypted;
    }
}
