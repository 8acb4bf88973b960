/*
 * Tells the user that an account set up by device management cannot be removed; OK only closes
 * it.
 */
package com.lge.email.ui.settings.customDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.lge.email.R;

public class CannotRemoveMDMAccountDialog extends DialogFragment {
    public static final String TAG = CannotRemoveMDMAccountDialog.class.getSimpleName();

    public static CannotRemoveMDMAccountDialog newInstance() {
        return new CannotRemoveMDMAccountDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.cannot_remove_mdm_account)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
