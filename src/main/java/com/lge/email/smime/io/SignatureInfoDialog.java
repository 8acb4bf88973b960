/*
 * Shows the signature information of a signed mail (signer and certificate status).
 */
package com.lge.email.smime.io;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.lge.email.R;

/**
 * The text comes from the arguments. Subclasses can change only the title, through getTitleId.
 */
public class SignatureInfoDialog extends DialogFragment {
    static final String KEY_DESCRIPTION = "description";

    public static SignatureInfoDialog newInstance(String description) {
        SignatureInfoDialog dialog = new SignatureInfoDialog();
        Bundle args = new Bundle();
        args.putString(KEY_DESCRIPTION, description);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * This is the hook that subclasses override to show the same dialog under another title.
     */
    protected int getTitleId() {
        return R.string.smime_summary_this_mail_signed;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so pressing it just closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitleId())
                .setMessage(getArguments().getString(KEY_DESCRIPTION))
                .setPositiveButton(R.string.okay_action, null).create();
    }
}
