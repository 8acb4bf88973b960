/*
 * A dialog fragment that reports a server policy change and, depending on two boolean arguments,
 * either offers to set a new device password or only acknowledges the change. newInstance stores
 * both flags in the arguments bundle. onCreateDialog picks the message and buttons from them, and
 * onClick reads the password flag again to choose between launching the system new-password screen
 * and finishing the host activity. Every button press first calls the registered callback. The
 * show overrides catch IllegalStateException and only log it.
 */
package com.lge.email.ui.settings.customDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.settings.SettingsConstants;

public class ChangePasswordByPolicyAlertDialog extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * No-op callback used whenever none is set, shared through one static INSTANCE.
     */
    private static class EmptyCallback implements Callback {
        public static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onClearAccountListItems() {
        }
    }

    public static interface Callback {
        void onClearAccountListItems();
    }

    public static final String TAG = ChangePasswordByPolicyAlertDialog.class.getSimpleName();
    /**
     * Never null, because both the constructor and setCallback fall back to
     * EmptyCallback.INSTANCE. It is an instance field kept outside the arguments, so a fragment
     * the framework recreates through the no-arg constructor starts with the empty callback again.
     */
    private Callback mChangePasswordByPolicyAlertDialogCallback;

    public ChangePasswordByPolicyAlertDialog() {
        mChangePasswordByPolicyAlertDialogCallback = EmptyCallback.INSTANCE;
    }

    public void setCallback(Callback cb) {
        mChangePasswordByPolicyAlertDialogCallback = (cb == null ? EmptyCallback.INSTANCE : cb);
    }

    public static ChangePasswordByPolicyAlertDialog newInstance(boolean isPwdChangeRequired, boolean isFeatureApplied) {
        ChangePasswordByPolicyAlertDialog changePasswordByPolicyAlertDialog = new ChangePasswordByPolicyAlertDialog();

        Bundle arguments = new Bundle();
        // These keys must match the strings read back in onCreateDialog and onClick.
        arguments.putBoolean(SettingsConstants.BUNDLE_KEY_CHANGE_PASSWORD, isPwdChangeRequired);
        arguments.putBoolean(SettingsConstants.BUNDLE_KEY_AVAILABLE_FEATURE, isFeatureApplied);
        changePasswordByPolicyAlertDialog.setArguments(arguments);

        return changePasswordByPolicyAlertDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isPwdChangeRequired = getArguments().getBoolean(SettingsConstants.BUNDLE_KEY_CHANGE_PASSWORD);
        boolean exceedStorage = getArguments().getBoolean(SettingsConstants.BUNDLE_KEY_AVAILABLE_FEATURE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getString(R.string.sp_eas_policy_changed_tit_NORMAL);
        builder.setTitle(title);
        String msg = "";

        // Both flags true gives the restricted-feature-now-available text. Only the second flag
        // gives the server policy change text. Only the password flag gives the
        // password-no-longer-required text. When both flags are false, no branch assigns msg.
        if ((isPwdChangeRequired == true) && (exceedStorage == true)) {
            msg = getResources().getString(
                    R.string.popup_desc_policy_restricted_feature_now_available);
        } else if ((isPwdChangeRequired == false) && (exceedStorage == true)) {
            msg = getResources().getString(
                    R.string.sp_server_policy_change_message_NORMAL);
        } else if ((isPwdChangeRequired == true) && (exceedStorage == false)) {
            msg += getResources().getString(R.string.popup_desc_policy_password_no_longer_required);
        }

        builder.setMessage(msg);

        // With the password flag set, the buttons are Change and Cancel. Otherwise a single OK
        // button appears, and it finishes the host activity.
        if (isPwdChangeRequired == true) {
            builder.setPositiveButton(getString(R.string.button_change), this);
            builder.setNegativeButton(getString(R.string.cancel_action), this);
        } else {
            builder.setPositiveButton(getString(R.string.okay_action), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isPwdChangeRequired = getArguments().getBoolean(SettingsConstants.BUNDLE_KEY_CHANGE_PASSWORD);
        LGEmailLog.d("ChangePasswordByPolicyAlertDialog : getActivity() = "
                + getActivity().toString());
        switch (which) {
        case Dialog.BUTTON_POSITIVE:
            // The callback runs before either branch, so it is called whether the password screen
            // opens or the activity finishes.
            mChangePasswordByPolicyAlertDialogCallback.onClearAccountListItems();
            if (isPwdChangeRequired == true) {
                dialog.dismiss();
                try {
                    Intent newPwdDialogIntent = new Intent(
                            DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                    // Started on the host activity with request code 1, so the result goes to that
                    // activity's onActivityResult and not to this fragment.
                    getActivity().startActivityForResult(newPwdDialogIntent, SettingsConstants.REQ_CHANGE_PASSWORD_LOCK);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                            GlobalEnvironment.getApplicationContext().getString(R.string.activity_not_found),Toast.LENGTH_SHORT);
                }
            } else {
                // A positive press without a password change comes from the single OK button,
                // which closes the host activity.
                getActivity().finish();
            }
            break;
        case Dialog.BUTTON_NEGATIVE:
            // Cancel also runs the callback and then closes the host activity.
            mChangePasswordByPolicyAlertDialogCallback.onClearAccountListItems();
            getActivity().finish();
            break;
        default:
            break;
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 instead of a transaction id when the show throws IllegalStateException.
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            LGEmailLog.e("ChangePasswordByPolicyAlertDialog : " + e.getMessage());
        }
        return -1;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            LGEmailLog.e("ChangePasswordByPolicyAlertDialog : " + e.getMessage());
        }
    }
}
