/*
 * A confirmation dialog for resetting the email settings that calls a callback when Reset is
 * pressed; either button dismisses it first. The callback lives in a static field written by the
 * constructor. The most recently constructed instance therefore sets it for all instances, and it
 * stays set across recreation.
 */
package com.lge.email.ui.settings.customDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lge.email.R;

public class ResetSettingOptionsAlertDialog extends DialogFragment implements
        DialogInterface.OnClickListener {

    public interface IResetOptionsCallback {
        void onClickResetSettingsAlertDlgButton();
    }

    public static final String TAG = ResetSettingOptionsAlertDialog.class.getSimpleName();
    private static IResetOptionsCallback iResetOptionCallback;

    public ResetSettingOptionsAlertDialog() {
    }

    /**
     * Public, so it can be called directly. newInstance only wraps this constructor and sets no
     * arguments.
     */
    public ResetSettingOptionsAlertDialog(IResetOptionsCallback cb) {
        iResetOptionCallback = cb;
    }

    public static ResetSettingOptionsAlertDialog newInstance(IResetOptionsCallback cb) {
        ResetSettingOptionsAlertDialog resetSettingOptionsAlertDialog = new ResetSettingOptionsAlertDialog(
                cb);
        return resetSettingOptionsAlertDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.reset_setting_email_setting_dlg));
        builder.setPositiveButton(getString(R.string.button_reset), this);
        builder.setNegativeButton(getString(R.string.cancel_action), this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
        switch (which) {
        case Dialog.BUTTON_POSITIVE:
            // The null check covers dialogs made only through the no-arg constructor before any
            // callback was stored.
            if (iResetOptionCallback != null) {
                iResetOptionCallback.onClickResetSettingsAlertDlgButton();
            }
            break;
        default:
            break;
        }
    }

}
