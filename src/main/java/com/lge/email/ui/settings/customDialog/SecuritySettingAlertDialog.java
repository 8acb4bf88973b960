/*
 * An S/MIME notice dialog whose title and message depend on an integer type and, for the two
 * policy types, on whether the account is EAS. getInstance stores the type and account id as
 * arguments. onCreateDialog looks the account up through AccountController and builds a dialog
 * with one OK button. onClick dismisses the dialog and, only for the soft-certificate type, also
 * sends a back press to the host activity.
 */
package com.lge.email.ui.settings.customDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.smime.SmimeLog;

public class SecuritySettingAlertDialog extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * Type codes for getInstance. Any other code gives a dialog with only the OK button.
     */
    public static final int DLG_SMIME_INVALID_CERT = 5000;
    public static final int DLG_SMIME_EXPIRED_CERT = 5001;
    public static final int DLG_SMIME_POLICY_SOFTCERT_CANNOT_SET_SECURITY = 5003;
    public static final int DLG_SMIME_POLICY_NOCERT = 5004;

    private static final String DIALOG_TYPE = "dialog_type";
    private static final String DIALOG_ACCOUNT_ID = "dialog_account_id";

    public static SecuritySettingAlertDialog getInstance(int dialogType, int accountId) {
        SecuritySettingAlertDialog dialog = new SecuritySettingAlertDialog();

        Bundle bundle = new Bundle();
        bundle.putInt(DIALOG_TYPE, dialogType);
        bundle.putInt(DIALOG_ACCOUNT_ID, accountId);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int dialogType = getArguments().getInt(DIALOG_TYPE);
        int accountId = getArguments().getInt(DIALOG_ACCOUNT_ID);
        boolean isEAS = false;

        // The account counts as EAS only when the id is positive, the account is found, its
        // primary key is positive and its type is EAS. Otherwise isEAS stays false and the MDM
        // messages are used.
        if (accountId > 0) {
            MailAccount account = AccountController.get().getAccount(accountId);
            if (account != null) {
                if (account.getPrimaryKey() > 0) {
                    if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        isEAS = true;
                    }
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The two policy types choose their message by isEAS. The expired and invalid certificate
        // types have fixed texts.
        if (DLG_SMIME_POLICY_SOFTCERT_CANNOT_SET_SECURITY == dialogType) {
            builder.setTitle(R.string.smime_dialog_policy_softcert_cannotsetsecurity_title);
            if (true == isEAS)
                builder.setMessage(R.string.message_EAS_no_permit_use_cert);
            else
                builder.setMessage(R.string.message_MDM_no_permit_use_cert);
        } else if (DLG_SMIME_POLICY_NOCERT == dialogType) {
            builder.setTitle(R.string.smime_dialog_policy_nocert_title);
            if (true == isEAS)
                builder.setMessage(R.string.smime_dialog_policy_nocert_message1);
            else
                builder.setMessage(R.string.smime_dialog_mdm_policy_nocert_message1);
        } else if (DLG_SMIME_EXPIRED_CERT == dialogType) {
            builder.setTitle(R.string.setting_smime_cert_title).setMessage(
                    R.string.setting_smime_cert_message_label4);
        } else if (DLG_SMIME_INVALID_CERT == dialogType) {
            builder.setTitle(R.string.smime_dialog_cert_invalid_title).setMessage(
                    R.string.smime_dialog_cert_invalid1);
        } else {
            SmimeLog.d("OnCreateDialog() : No title, no message.");
        }
        builder.setPositiveButton(R.string.okay_action, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int dialogType = getArguments().getInt(DIALOG_TYPE);
        switch (which) {
        case Dialog.BUTTON_POSITIVE:
            dismiss();
            // Only the soft-certificate type also leaves the current screen through onBackPressed.
            // The null check skips this when the fragment has no activity.
            if (DLG_SMIME_POLICY_SOFTCERT_CANNOT_SET_SECURITY == dialogType && null != getActivity()) {
                getActivity().onBackPressed();
            }
            break;
        default:
            break;
        }
    }

}
