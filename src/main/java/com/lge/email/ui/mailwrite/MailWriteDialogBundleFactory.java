/*
 * Builds Android Bundles that describe dialogs, one static factory method per situation, with no
 * shared state, so the methods can be called in any order. Each bundle uses a fixed set of string
 * keys: dialog_tag, a title resource id, the body text, button resource ids, flags for cancelable
 * and cancel callback, and an optional Parcelable under dialog_user_data. Spinner bundles instead
 * carry dialog_message_res_id and dialog_progress_style. The Context is used only to turn string
 * resources into text and to fill in their placeholders. Resource ids stay as ints until the
 * reader of the bundle resolves them.
 */
package com.lge.email.ui.mailwrite;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.lge.email.R;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.util.FileSizeFormatter;
import com.lge.email.util.FileSizeFormatter.ESizeFormat;
import com.lge.email.util.FileUtil;

public class MailWriteDialogBundleFactory {

    /**
     * Used only as the number placed into the over-count message; nothing in this class compares
     * an attachment count against it.
     */
    private static final int ATTACHMENT_MAX_COUNT = 100;

    /**
     * Spinner-only bundle: the message is stored as a resource id rather than resolved text, no
     * title or buttons are set, and the dialog is marked non-cancelable.
     */
    public static Bundle getLoadingProgressBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_message_res_id", R.string.viewer_loading);
        bundle.putInt("dialog_progress_style", ProgressDialog.STYLE_SPINNER);
        bundle.putBoolean("dialog_cancelable", false);
        return bundle;
    }

    /**
     * Alert for a message whose total size is above the send limit. Both byte counts are rendered
     * as readable sizes before being placed into the message; the one OK button is the only button
     * set.
     */
    public static Bundle getOverMaxSendMsgSizeBundle(Context context, String dialogTag, long attachedFilesSize, long maxSizeInBytes) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.cannot_send_email);
        // Both values go through the same formatter with the same byte-to-GB unit range, so the
        // current size and the limit are rendered on the same scale.
        String currentSizeTxt = FileSizeFormatter.format(attachedFilesSize, ESizeFormat.eFORMAT_BYTES, ESizeFormat.eFORMAT_GB);
        String limitSizeTxt = FileSizeFormatter.format(maxSizeInBytes, ESizeFormat.eFORMAT_BYTES, ESizeFormat.eFORMAT_GB);
        // The argument order matters: the limit fills the first placeholder and the current size
        // the second. For example, with a 25 MB limit and 30 MB attached, the limit text comes
        // first, so swapping the arguments would invert the sentence.
        String message = String.format(context.getResources().getString(R.string.check_mail_size_to_send),
                limitSizeTxt, currentSizeTxt);
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        return bundle;
    }

    /**
     * Same spinner shape as the loading bundle, shown while attachments are being added; it has no
     * tag and cannot be cancelled.
     */
    public static Bundle getAttachmentAddingBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_message_res_id", R.string.sp_adding_NORMAL);
        bundle.putInt("dialog_progress_style", ProgressDialog.STYLE_SPINNER);
        bundle.putBoolean("dialog_cancelable", false);
        return bundle;
    }

    /**
     * Alert for attachments that policy forbids. The body defaults to the MDM policy text and is
     * replaced by the EAS policy text only when the flag is true.
     */
    public static Bundle getPolicyAttachDisableBundle(Context context, boolean cannotDownloadMdmFiles) {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_title_res_id", R.string.sp_cannot_download_LFT);
        // The MDM string is resolved first and then overwritten, so when the flag is true two
        // resource lookups happen and only the second one is kept.
        String e = context.getResources().getString(R.string.cannot_download_mdm_policy);
        if (cannotDownloadMdmFiles) {
            e = context.getResources().getString(R.string.cannot_download_eas_policy);
        }
        bundle.putString("dialog_body_message", e);
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }


    /**
     * The same content as getLoadingProgressBundle without a tag parameter: the viewer_loading
     * resource as a non-cancelable spinner.
     */
    public static Bundle getAttachmentLoadingBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_message_res_id", R.string.viewer_loading);
        bundle.putInt("dialog_progress_style", ProgressDialog.STYLE_SPINNER);
        bundle.putBoolean("dialog_cancelable", false);
        return bundle;
    }

    /**
     * Three-way save-draft prompt: positive saves, the neutral slot holds the
     * discard-without-saving label, and negative cancels. No cancelable key is put; only
     * dialog_cancel_callback is set.
     */
    public static Bundle getSaveToDraftBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.sp_email_save_to_draft_NORMAL));
        bundle.putInt("dialog_positive_res_id", R.string.save_action);
        bundle.putInt("dialog_neutal_res_id", R.string.dialog_button_discard_no_save);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_action);
        bundle.putBoolean("dialog_cancel_callback", true);
        return bundle;
    }

    /**
     * Warning alert that reuses the EAS policy text also used by getPolicyAttachDisableBundle when
     * its flag is true.
     */
    public static Bundle getConfirmEnableAttachmentBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.sp_alert_warning_NORMAL);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.cannot_download_eas_policy));
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Retry/cancel alert for a failed attachment download. The caller's Parcelable is stored under
     * dialog_user_data so the chosen button can be matched back to the attachment.
     */
    public static Bundle getFailedToDownloadEmlAttachBundle(Context context, String dialogTag, Parcelable userData) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.eml_attach_fail_popup_message));
        bundle.putInt("dialog_positive_res_id", R.string.setaccount_Error_Retry);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_action);
        bundle.putBoolean("dialog_cancelable", true);
        // Both cancelable and cancel-callback are set, so dismissing the dialog is allowed and is
        // reported as a separate outcome from the two buttons.
        bundle.putBoolean("dialog_cancel_callback", true);
        bundle.putParcelable("dialog_user_data", userData);
        return bundle;
    }

    /**
     * Alert for too many attachments. The count shown is the class constant, not a parameter, so
     * every caller shows the same number.
     */
    public static Bundle getOverMaxAttachCountBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.sp_title_note_vzw_NORMAL);
        String message = context.getResources().getString(R.string.sp_max_attach_message);
        // The explicit Object array is passed as the varargs array, so the boxed 100 fills the
        // first placeholder of the resource string.
        message = String.format(message, new Object[] { ATTACHMENT_MAX_COUNT });
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Alert for attachments above a total size. The limit arrives as a double in bytes and is
     * rendered with the formatter's double overload over the byte-to-GB range.
     */
    public static Bundle getOverMaxAttachSizeBundle(Context context, String dialogTag, double maxTotalSize) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.sp_title_note_vzw_NORMAL);
        String maxSize = FileSizeFormatter.format(maxTotalSize, ESizeFormat.eFORMAT_BYTES, ESizeFormat.eFORMAT_GB);
        String message = context.getResources().getString(R.string.sp_cannot_attach_files_msg);
        // Only one value is supplied, so the resource string is expected to hold exactly one
        // placeholder, which is filled with the formatted size.
        message = String.format(message, new Object[] { maxSize });
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Yes/no alert for an invalid S/MIME certificate. Title, body and both buttons are fixed
     * resources, and the caller tells the answers apart by the button that was pressed.
     */
    public static Bundle getSmimeInvalidCertBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.smime_dialog_cert_invalid_title);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.smime_dialog_cert_invalid2));
        bundle.putInt("dialog_positive_res_id", R.string.sp_yes_NORMAL);
        bundle.putInt("dialog_negative_res_id", R.string.sp_no_NORMAL);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * One-button notice that the sender's S/MIME certificate has expired. It offers no renew
     * choice, unlike the EAS-policy variant below.
     */
    public static Bundle getSmimeExpiredCertBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.setting_smime_cert_title);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.setting_smime_write_cert_message_label4));
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Expired-certificate alert with renew and cancel buttons. The body depends on the account
     * type: the EAS text for an EAS account, and the IMAP/POP3 text for any other value, including
     * null.
     */
    public static Bundle getSmimeExpiredCertForEasPolicyBundle(Context context, String dialogTag, EEMAIL_ACCOUNT_TYPE primaryAccountType) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.setting_smime_cert_title);
        int messageId;
        // Enum constants are compared by identity; a null argument makes the test false without
        // throwing and so selects the IMAP/POP3 message.
        if (EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS == primaryAccountType){
            messageId = R.string.setting_smime_write_cert_message2_label4;
        } else {
            messageId = R.string.setting_smime_write_cert_message_imap_pop3;
        }
        bundle.putString("dialog_body_message", context.getResources().getString(messageId));
        bundle.putInt("dialog_positive_res_id", R.string.sp_renew_button_NORMAL);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Suggests setting up a certificate. The positive button uses the setup label, and the dialog
     * can be dismissed, unlike the policy version further down.
     */
    public static Bundle getSmimeRecommandSetCertBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.smime_dialog_policy_nocert_title);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.smime_dialog_no_cert_message_label4));
        bundle.putInt("dialog_positive_res_id", R.string.sp_mhp_setup_NORMAL);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Notice that one recipient has no certificate; it differs from the all-recipients variant
     * only in the body string.
     */
    public static Bundle getSmimeNotExistOneCertBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.smime_dialog_policy_nocert_title);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.smime_dialog_nocert_one_recipient_message));
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Counterpart of the single-recipient notice, used when none of the recipients has a
     * certificate.
     */
    public static Bundle getSmimeNotExistAllCertBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.smime_dialog_policy_nocert_title);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.smime_dialog_nocert_all_recipient_message));
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Alert that a soft certificate cannot be used for security settings. The body names EAS or
     * MDM as the reason, depending on the given account.
     */
    public static Bundle getSmimePolicySoftcertCannotSetSecurityBundle(Context context, String dialogTag, MailAccount mailAccount) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.smime_dialog_policy_softcert_cannotsetsecurity_title);
        int messageId;
        // The null test is evaluated first, so a null account short-circuits to the MDM text
        // instead of throwing. An account with a primary key of 0 or less is treated as not stored
        // and also gets the MDM text, whatever its type.
        if (null != mailAccount && mailAccount.getPrimaryKey() > 0 &&
                EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS == mailAccount.getAccountType()) {
            messageId = R.string.message_EAS_no_permit_use_cert;
        } else {
            messageId = R.string.message_MDM_no_permit_use_cert;
        }
        bundle.putString("dialog_body_message", context.getResources().getString(messageId));
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Policy-driven request to set up a certificate. The body uses the same EAS versus IMAP/POP3
     * choice as the expired-certificate variant, and a null type falls to the IMAP/POP3 text.
     */
    public static Bundle getSmimePolicyRecommandSetCertBundle(Context context, String dialogTag, EEMAIL_ACCOUNT_TYPE primaryAccountType) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.smime_dialog_policy_nocert_title);
        int messageId;
        if (EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS == primaryAccountType){
            messageId = R.string.smime_dialog_policy_no_cert_message2_label4;
        } else {
            messageId = R.string.smime_dialog_policy_no_cert_message_imap_pop3;
        }
        bundle.putString("dialog_body_message", context.getResources().getString(messageId));
        bundle.putInt("dialog_positive_res_id", R.string.sp_mhp_setup_NORMAL);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_action);
        // Non-cancelable, unlike getSmimeRecommandSetCertBundle, so one of the two buttons must be
        // used to leave the dialog.
        bundle.putBoolean("dialog_cancelable", false);
        return bundle;
    }

    /**
     * Alert that policy blocks composing. It has only an OK button, with the Exchange or IMAP/POP3
     * body chosen by comparing the account type.
     */
    public static Bundle getSmimePolicyCannotWriteEmailBundle(Context context, String dialogTag, EEMAIL_ACCOUNT_TYPE primaryAccountType) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.smime_dialog_policy_cannot_write_email_title);
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        int messageId;
        if (EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS == primaryAccountType){
            messageId = R.string.smime_dialog_policy_cannot_write_email_message_exchange;
        } else {
            messageId = R.string.smime_dialog_policy_cannot_write_email_message_imap_pop3;
        }
        bundle.putString("dialog_body_message", context.getResources().getString(messageId));
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Asks whether to send anyway when recipients lack certificates. The body is the main message,
     * a blank line, then a lead-in directly followed by the caller's recipient list.
     */
    public static Bundle getSmimeNotExistCertSendMailBundle(Context context, String dialogTag, CharSequence recipientList) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.smime_dialog_policy_nocert_title);
        String message = context.getResources().getString(R.string.smime_error_encrypt_message1_label4);
        // The CharSequence is joined through string concatenation, so its toString text is
        // appended as is, and a null list appends the literal text null. Any separators between
        // recipients must already be in the list.
        message += "\n\n" + context.getResources().getString(R.string.smime_error_encrypt_message1a) + recipientList;
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.group_thread_feed_send);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Same layout as the missing-certificate send prompt, but with the invalid-certificate strings
     * and the certificate title.
     */
    public static Bundle getSmimeInvalidCertSendMailBundle(Context context, String dialogTag, CharSequence recipientList) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.setting_smime_cert_title);
        String message = context.getResources().getString(R.string.smime_error_encrypt_message2_label4);
        message += "\n\n" + context.getResources().getString(R.string.smime_error_encrypt_message2a) + recipientList;
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.group_thread_feed_send);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * One-button notice that a single recipient's certificate has expired; the message is a fixed
     * resource with no recipient names.
     */
    public static Bundle getSmimeOneCertExpiredBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.setting_smime_cert_title);
        String message = context.getResources().getString(R.string.smime_dialog_one_cert_expired_recipient_message);
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * All-recipients counterpart of the previous notice, with the same title and button.
     */
    public static Bundle getSmimeAllCertExpiredBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.setting_smime_cert_title);
        String message = context.getResources().getString(R.string.smime_dialog_all_cert_expired_recipient_message_label4);
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Yes/no alert about a maximum attachment size when smart forward is off. It cannot be
     * cancelled, so the user must answer yes or no.
     */
    public static Bundle getMaxAttachmentSizeSmartforwardBundle(Context context, String dialogTag, long size) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.sp_policy_max_att_size_NORMAL);
        // This builder uses FileUtil.convertFileSize rather than FileSizeFormatter, so the size
        // text may read differently from the other size alerts.
        String maxSize = FileUtil.convertFileSize(size);
        // Resources.getString with format arguments resolves the string and fills its placeholder
        // in one call, which is the same as String.format applied to the resolved text.
        String message = context.getResources().getString(R.string.sp_max_attachment_size_message_smartforward_off_NORMAL, maxSize);
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.sp_yes_NORMAL);
        bundle.putInt("dialog_negative_res_id", R.string.sp_no_NORMAL);
        bundle.putBoolean("dialog_cancelable", false);
        return bundle;
    }

    /**
     * One-button version of the maximum-size alert for adding a message attachment. It is also
     * non-cancelable, so OK is the only way out.
     */
    public static Bundle getMaxAttachmentSizeDownloadBundle(Context context, String dialogTag, long size) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.sp_policy_max_att_size_NORMAL);
        String maxSize = FileUtil.convertFileSize(size);
        String message = context.getResources().getString(R.string.sp_max_attachment_size_message_add_eml_NORMAL, maxSize);
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", false);
        return bundle;
    }

    /**
     * Offers to reduce an audio attachment that is too large. The caller's Parcelable travels in
     * the bundle so the reduce action knows which attachment it applies to.
     */
    public static Bundle getAttachmentVoiceTrim(Context context, String dialogTag, Parcelable userData) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.sp_filesize);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.file_size_limit_audio));
        bundle.putInt("dialog_positive_res_id", R.string.btn_reduce);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_action);
        bundle.putParcelable("dialog_user_data", userData);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Same layout and body resource as getAttachmentVoiceTrim. It differs only in the method name,
     * so callers distinguish the two cases by their tag or user data.
     */
    public static Bundle getAttachmentVidClipTrim(Context context, String dialogTag, Parcelable userData) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.sp_filesize);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.file_size_limit_audio));
        bundle.putInt("dialog_positive_res_id", R.string.btn_reduce);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_action);
        bundle.putParcelable("dialog_user_data", userData);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Discard confirmation with no title. The positive button discards and the negative button
     * cancels the discard.
     */
    public static Bundle getDiscardBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        String message = context.getResources().getString(R.string.sp_discard_message_ctx_NORMAL);
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.discard_for_only_exit_popup);
        bundle.putInt("dialog_negative_res_id", R.string.cancel_discard);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * The only builder that sets an icon. It stores a theme attribute id, not a drawable id, under
     * dialog_icon_attribute_id, so the icon is taken from the current theme.
     */
    public static Bundle getStorageFullBundle(Context context, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_icon_attribute_id", android.R.attr.alertDialogIcon);
        bundle.putInt("dialog_title_res_id", R.string.sp_storage_full_title_NORMAL);
        bundle.putString("dialog_body_message", context.getResources().getString(R.string.sp_content_total_storage_full));
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }

    /**
     * Spinner bundle shown while attachments are resized; like the other progress bundles it has
     * no tag and cannot be cancelled.
     */
    public static Bundle getAttachmentResizingBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_message_res_id", R.string.sp_rcs_resizing_SHORT);
        bundle.putInt("dialog_progress_style", ProgressDialog.STYLE_SPINNER);
        bundle.putBoolean("dialog_cancelable", false);
        return bundle;
    }

    /**
     * Informational alert about large attachments. It puts no dialog_cancelable key at all, unlike
     * most builders here, so whatever default the reader applies is what governs.
     */
    public static Bundle getProviderMayNotSupportBundle(Context mContext, String dialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.sp_title_note_vzw_NORMAL);
        bundle.putString("dialog_body_message", mContext.getResources().getString(R.string.sp_large_attachment_vzw));
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        return bundle;
    }

    /**
     * Alert for a message that is larger than the limit. It takes its sizes as doubles and, like
     * getOverMaxSendMsgSizeBundle, puts the limit before the current size.
     */
    public static Bundle getEmailSizeOverLimitBundle(Context context, String dialogTag, double totalSize, double maxSize) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_tag", dialogTag);
        bundle.putInt("dialog_title_res_id", R.string.sp_title_note_vzw_NORMAL);
        // Both sizes are rendered on the same byte-to-GB scale so the two figures in the sentence
        // can be compared.
        String currentSizeTxt = FileSizeFormatter.format(totalSize, ESizeFormat.eFORMAT_BYTES, ESizeFormat.eFORMAT_GB);
        String limitSizeTxt = FileSizeFormatter.format(maxSize, ESizeFormat.eFORMAT_BYTES, ESizeFormat.eFORMAT_GB);
        String message = context.getResources().getString(R.string.email_size_over_limit_desc);
        // Array order sets placeholder order: the limit text goes into the first slot and the
        // current size into the second.
        message = String.format(message, new Object[] { limitSizeTxt, currentSizeTxt });
        bundle.putString("dialog_body_message", message);
        bundle.putInt("dialog_positive_res_id", R.string.okay_action);
        bundle.putBoolean("dialog_cancelable", true);
        return bundle;
    }
}
