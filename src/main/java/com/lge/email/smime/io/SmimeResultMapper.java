/*
 * Maps S/MIME results to the dialog codes of the mail view (5000...) and each code to its title,
 * message and buttons.
 */
package com.lge.email.smime.io;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lge.email.R;
import com.lge.email.data.MSRETURN;

/**
 * Each dialog code is a plain int starting at 5000. getTitle and getMessage both switch on it, and
 * codes they do not list share their default branches.
 */
public class SmimeResultMapper {

    /**
     * Any other result, including null, gives 5006, which has no case in getTitle or getMessage
     * and so gets their default texts. For example, eMSR_FAIL_SMIME_VERIFY gives 5005, which shows
     * the verify-signature title with the cannot-verify message.
     */
    public static int toDialogId(MSRETURN result) {
        if (result == MSRETURN.eMSR_FAIL_SMIME_CERT_NOT_EXIST) {
            return 5004;
        } else if (result == MSRETURN.eMSR_FAIL_SMIME_CERT_NOT_VALIDITY) {
            return 5001;
        } else if (result == MSRETURN.eMSR_FAIL_SMIME_WRONG_PRIVATEKEY) {
            return 5007;
        } else if (result == MSRETURN.eMSR_FAIL_SMIME_VERIFY) {
            return 5005;
        } else if (result == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
            return 5015;
        }
        return 5006;
    }

    /**
     * Titles are shared by groups of codes. Codes 5006, 5013 and 5015, and any code not listed,
     * get the decrypt title.
     */
    public static String getTitle(Context context, int dialogCode) {
        switch (dialogCode) {
            case 5000:
            case 5002:
            case 5011:
            case 5014:
                return context.getString(R.string.smime_dialog_cert_invalid_title);
            case 5001:
            case 5010:
                return context.getString(R.string.setting_smime_cert_title);
            case 5003:
            case 5008:
            case 5009:
                return context.getString(R.string.smime_dialog_policy_softcert_cannotsetsecurity_title);
            case 5004:
            case 5007:
                return context.getString(R.string.smime_dialog_policy_nocert_title);
            case 5005:
            case 5012:
                return context.getString(R.string.smime_button_title_verify_signature);
            default:
                return context.getString(R.string.smime_button_title_decrypt_email);
        }
    }

    /**
     * Codes 5002, 5011 and 5014 share a message, and so do 5003 and 5008. Codes not listed get the
     * default encrypt-error text.
     */
    public static String getMessage(Context context, int dialogCode) {
        switch (dialogCode) {
            case 5000:
                return context.getString(R.string.smime_dialog_cert_invalid1);
            case 5002:
            case 5011:
            case 5014:
                return context.getString(R.string.smime_dialog_cert_invalid2);
            case 5001:
                return context.getString(R.string.setting_smime_cert_message_label4);
            case 5010:
                return context.getString(R.string.cert_updated);
            case 5003:
            case 5008:
                return context.getString(R.string.message_EAS_no_permit_use_cert);
            case 5009:
                return context.getString(R.string.message_MDM_no_permit_use_cert);
            case 5004:
                return context.getString(R.string.smime_dialog_policy_nocert_message1);
            case 5007:
                return context.getString(R.string.sp_problem_cert_security_NORMAL);
            case 5005:
                return context.getString(R.string.sp_cannot_verify_this_certificate);
            case 5012:
                return context.getString(R.string.smime_view_signed_mail);
            case 5013:
                return context.getString(R.string.smime_view_encrypted_mail);
            case 5015:
                return context.getString(R.string.sp_cert_err_NORMAL);
            default:
                return context.getString(R.string.smime_error_encrypt_message1a);
        }
    }

    /**
     * Always adds a single OK button that calls listener.
     */
    public static void setButtons(AlertDialog.Builder builder, DialogInterface.OnClickListener listener,
            int dialogCode) {
        builder.setPositiveButton(R.string.okay_action, listener);
    }

    /**
     * Always adds OK and Cancel, each with its own listener.
     */
    public static void setButtons(AlertDialog.Builder builder, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener, int dialogCode) {
        builder.setPositiveButton(R.string.okay_action, positiveListener);
        builder.setNegativeButton(R.string.cancel_action, negativeListener);
    }
}
