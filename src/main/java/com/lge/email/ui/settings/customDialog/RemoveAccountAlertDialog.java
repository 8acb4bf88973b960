/*
 * A confirmation dialog for removing an account, with an EAS-specific title and message chosen
 * from a boolean argument. The callback is kept in a static field that newInstance sets. It is
 * therefore shared by every instance, kept when the fragment is recreated, and taken from the most
 * recent newInstance call. Pressing Remove passes the host activity to that callback, or shows a
 * failure toast when no callback was set.
 */
package com.lge.email.ui.settings.customDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;

public class RemoveAccountAlertDialog extends DialogFragment implements
        DialogInterface.OnClickListener {

    public static interface IRemoveAccountCallback {
        void actionRemoveAccount(Activity parent);
    }

    public static final String TAG = RemoveAccountAlertDialog.class.getSimpleName();
    private static final String BUNDLE_KEY_IS_EAS_ACCOUNT = "is_eas_account";
    /**
     * Static, so the no-arg constructor used on recreation leaves it unchanged. Only the private
     * constructor writes it.
     */
    private static IRemoveAccountCallback iRemoveAccountCallback;

    public RemoveAccountAlertDialog() {
    }

    /**
     * Private, so callers must go through newInstance, which also fills in the arguments.
     */
    private RemoveAccountAlertDialog(IRemoveAccountCallback cb) {
        iRemoveAccountCallback = cb;
    }

    public static RemoveAccountAlertDialog newInstance(IRemoveAccountCallback cb, boolean isEasAccount) {
        RemoveAccountAlertDialog removeAccountAlertDialog = new RemoveAccountAlertDialog(cb);

        Bundle arguments = new Bundle();
        arguments.putBoolean(BUNDLE_KEY_IS_EAS_ACCOUNT, isEasAccount);
        removeAccountAlertDialog.setArguments(arguments);

        return removeAccountAlertDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        boolean isEasAccount = getArguments().getBoolean(BUNDLE_KEY_IS_EAS_ACCOUNT);
        // Non-EAS accounts get no title, only the generic message.
        if (isEasAccount) {
            builder.setTitle(getString(R.string.account_delete_dlg_title));
            builder.setMessage(getString(R.string.popup_desc_delete_one_eas_account));
        } else {
            builder.setMessage(getString(R.string.popup_desc_delete_one_all_account));
        }
        builder.setPositiveButton(getString(R.string.sp_btn_remove__NORMAL), this);
        builder.setNegativeButton(getString(R.string.cancel_action), this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first for either button; after that, Cancel does nothing more.
        dismiss();
        switch (which) {
        case Dialog.BUTTON_POSITIVE:
            LGEmailLog.i("#####" + "onClick : iRemoveAccountCallback = " + iRemoveAccountCallback);
            if (iRemoveAccountCallback != null) {
                // getActivity() is passed as the parent argument.
                iRemoveAccountCallback.actionRemoveAccount(getActivity());
            } else {
                ToastEx.showToast(getActivity(), getActivity().getString(R.string.sp_failed_NORMAL),
                        Toast.LENGTH_SHORT);
            }
            break;
        default:
            break;
        }
    }
}
