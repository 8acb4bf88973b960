/*
 * Shows every dialog the mail composer uses, picked by a string tag passed to showDialog, and
 * wires each dialog's buttons back into this activity. Each branch builds its arguments with
 * MailWriteDialogBundleFactory or a dialog's own bundle helper, shows the fragment through the
 * fragment manager, and attaches listeners that call activity methods such as
 * requestSaveSendMessage, discardMessage, finishComposer or sendSmimeMail, or start another
 * activity. The branches read shared activity state: the sending account, SMTP server info, the
 * recipient sets with missing or invalid certificates, the proposed meeting dates, and the
 * priority and receipt flags, which some callbacks also write. Fill that state before asking for a
 * tag that reads it: mSendAccount must be set for the S/MIME and policy tags, and the recipient
 * sets must be filled before the certificate send-mail tags. Some tags also depend on the object
 * passed as aData, which later comes back to a listener as its result or tag.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.AttachmentQueueEnums;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MailAccount;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.settings.SecuritySettingFragment;
import com.lge.email.util.DatePickerDialogWrapper;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.TimePickerDialogWrapper;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * The composer activity. Besides its UI listener roles, it serves as the attachment download
 * callback: the EML retry in showDialog hands it to AttachmentRequestData as the receiver for
 * download events.
 */
public class MailWriteActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants, AddAttachmentHelper.OnAddAttachmentListener,
        IMailWriteConstants, MailWriteActionBar.Callback, MailWriteAttachmentInsertListDialog.SaveToDraftListener,
        SaveSendMessageTask.OnSaveSendListener
{
    /**
     * Refers to the most recent tracking-options dialog. It is assigned each time the
     * "mail_write_tracking_options" tag is shown and is never cleared here.
     */
    private MailWriteTrackingOptionDialog mMailWriteTrackingOptionDialog = null;
    /**
     * Starting time of the proposed meeting. It seeds the start date and start time pickers, and
     * their callbacks pass true to setProposeDate and setProposeTime to mark the start side.
     */
    private Date mProposeStartDate;
    /**
     * Ending time of the proposed meeting. It seeds the end pickers, whose callbacks pass false to
     * setProposeDate and setProposeTime to mark the end side.
     */
    private Date mProposeEndDate;
    /**
     * Save button that the server-draft-no-sync dialog disables after a plain draft save is
     * requested. It may be null, so that callback checks it before use.
     */
    private Button mBtnSave_ATT;

    /**
     * Creates and shows the dialog named by aDlgTag; an unrecognised tag does nothing. aData means
     * something different for each tag: a Parcelable for EML download failure and voice or video
     * trim, a Long size for the attachment size limit and email size over limit, and a save/send
     * type for the server-draft-no-sync dialog. Other tags ignore it. A wrong type for a tag that
     * casts aData throws ClassCastException.
     */
    protected void showDialog(String aDlgTag, Object aData) {
        // A null tag, an activity that is already finishing, or a tag that isShowingDialog reports
        // as already showing makes the call a silent no-op. This stops the same dialog from
        // stacking, and stops a fragment transaction from being started on a dying activity.
        if (aDlgTag != null && !isFinishing() && !isShowingDialog(aDlgTag)) {
            LGEmailLog.d("showDialog() aDlgTag= " + aDlgTag);

            // Plain progress dialog shown while the composer loads, registered under its own tag.
            if ("mail_write_loading_progress".equals(aDlgTag)) {
                MailWriteCommonProgressDialog
                        .newInstance(MailWriteDialogBundleFactory.getLoadingProgressBundle(this, aDlgTag))
                        .show(getFragmentManager(), "mail_write_loading_progress");

            } else if ("mail_write_over_max_message_send_size".equals(aDlgTag)) {
                // The limit comes from Util.getMaxSendMessageSize using the sending account and
                // SMTP server info. It is shown beside the current attachment size including the
                // body content length, so the user sees both numbers.
                MailWriteCommonDialog dialog0 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getOverMaxSendMsgSizeBundle(this, aDlgTag, Util
                                .getMaxSendMessageSize(mSendAccount, mSMTPServerInfo),
                                getCurrAttachSizeWithContentLength()));
                dialog0.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_attachment_adding_progress".equals(aDlgTag)) {
                MailWriteCommonProgressDialog
                        .newInstance(MailWriteDialogBundleFactory.getAttachmentAddingBundle(this))
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_policy_attach_disabled".equals(aDlgTag)) {
                // mIsEasAccount is passed so the bundle can choose wording for an Exchange account
                // versus other accounts. The dialog is registered under the shared common tag, not
                // under aDlgTag.
                MailWriteCommonDialog dialog2 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getPolicyAttachDisableBundle(this, mIsEasAccount));
                dialog2.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_attachment_loading_progress".equals(aDlgTag)) {
                MailWriteCommonProgressDialog
                        .newInstance(MailWriteDialogBundleFactory.getAttachmentLoadingBundle(this))
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_save_to_draft".equals(aDlgTag)) {
                // Asks whether to keep the message as a draft. Positive saves the draft and
                // finishes; neutral throws the message away.
                MailWriteCommonDialog dialog3 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSaveToDraftBundle(this, aDlgTag));
                dialog3.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // createEditTextButton runs before any save is started, whichever save
                        // path follows.
                        createEditTextButton();
                        // When the write type calls for the server-draft warning and draft up-sync
                        // is not supported, the save is deferred to the no-sync dialog. The save
                        // type goes in as aData and comes back as the tag in that dialog's
                        // callback, which then calls requestSaveSendMessage with it.
                        if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                            showDialog("mail_write_server_draft_no_sync",
                                    SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
                        } else {
                            requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
                        }
                    }
                });
                // Neutral discards the message, removes the cache and closes the composer. This is
                // the same order the discard dialog's positive button uses.
                dialog3.setOnNeutralButtonClickListener(new MailWriteCommonDialog.OnNeutralButtonListener() {
                    @Override
                    public void onNeutralButtonClick(String dialogTag, Object dialogResult) {
                        discardMessage();
                        removeCache();
                        finishComposer();
                    }
                });
                dialog3.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_attachment_enable".equals(aDlgTag)) {
                MailWriteCommonDialog dialog4 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getConfirmEnableAttachmentBundle(this, aDlgTag));
                dialog4.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_eml_attachment_download_fail".equals(aDlgTag)) {
                // aData must be a Parcelable. The bundle carries it, and the positive listener
                // treats its result as an AttachmentDownloadInfo.
                MailWriteCommonDialog dialog5 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getFailedToDownloadEmlAttachBundle(this, aDlgTag,
                                (Parcelable) aData));
                dialog5.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // The result carries the message id, the attachment holder id, the account
                        // id and the box id. All four are needed to rebuild the download request.
                        AttachmentDownloadInfo downloadInfo = (AttachmentDownloadInfo) dialogResult;
                        final AttachmentController attachmentController = AttachmentController.get();
                        ArrayList<Attachment> attachments = attachmentController
                                .getAttachmentList(downloadInfo.mMsgId);
                        ArrayList<Integer> attachmentIdsNeedDownload = new ArrayList<Integer>();
                        // Gathers only the attachments of that message that are not yet
                        // downloaded, with their long ids narrowed to int. For example, with ids
                        // 7, 8 and 9 where only 8 is downloaded, the list becomes [7, 9].
                        for (Attachment attachment : attachments) {
                            final int attachId = (int) attachment.getM_nAttachID();
                            if (!AttachmentChecker.isAttachmentDownloaded(attachment)) {
                                attachmentIdsNeedDownload.add(attachId);
                            }
                        }
                        // If every attachment is already downloaded, nothing is requested and only
                        // a warning is logged.
                        if (attachmentIdsNeedDownload.size() > 0) {
                            MailWriteAttachItemHolder eachAttachHolder = getAttachHolder(
                                    downloadInfo.mAttachmentHolderId);
                            // The holder may have been removed from the composer in the meantime,
                            // so it is only updated when found. Its EML-fail-popup flag is cleared
                            // before the retry.
                            if (eachAttachHolder != null) {
                                eachAttachHolder.setEMLAttachFailPopupShown(false);
                            }
                            final MailAccount account = AccountController.get().getAccount(downloadInfo.mAccountId);
                            AttachmentRequestData requestData = new AttachmentRequestData();
                            // The request is built for the account, box and message, with this
                            // activity as callback. NONE_AFTER_DOWNLOAD is then set as the
                            // file-copy mode before it is queued with the attachment controller.
                            requestData.makeBasicData(account, downloadInfo.mBoxId, downloadInfo.mMsgId,
                                    attachmentIdsNeedDownload,
                                    MailWriteActivity.this);
                            requestData.setFileCopy(AttachmentQueueEnums.FILE_COPY.NONE_AFTER_DOWNLOAD);
                            attachmentController.requestDownload(requestData);
                        } else {
                            LGEmailLog.w(
                                    "-->[onPositiveButtonClick] DLG_EML_ATTACHMENT_DOWNLOAD_FAIL attachmentIds.size() < 1 ");
                        }
                    }
                });
                // The negative button and cancelling the dialog both call stopEMLAttachDownloading
                // with the same result. Dismissing the dialog either way stops the pending EML
                // download.
                dialog5.setOnNegativeButtonClickListener(new MailWriteCommonDialog.OnNegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClick(String dialogTag, Object dialogResult) {
                        stopEMLAttachDownloading(dialogResult);
                    }
                });
                dialog5.setOnCanceledClickListener(new MailWriteCommonDialog.OnCanceledListener() {
                    @Override
                    public void onCanceled(String dialogTag, Object dialogResult) {
                        stopEMLAttachDownloading(dialogResult);
                    }
                });
                dialog5.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_attachment_count_limit".equals(aDlgTag)) {
                // Shown when one more attachment would exceed the allowed attachment count.
                MailWriteCommonDialog dialog6 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getOverMaxAttachCountBundle(this, aDlgTag));
                dialog6.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_attachment_size_limit".equals(aDlgTag)) {
                // aData is an optional Long holding the size of attachments still being added;
                // null counts as 0.
                long volatileAttachSize = 0;
                if (aData != null) {
                    volatileAttachSize = (Long) aData;
                }
                long totalAttachSize = getEditorContentLength() + volatileAttachSize;

                // The message shows the maximum attachment size, already formatted by the
                // total-attachment info wrapper.
                MailWriteCommonDialog dialog7 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getOverMaxAttachSizeBundle(this, aDlgTag,
                                mTotalAttachInfoViewWrapper.getFormattedMaxAttachSize()));
                // Confirming also dismisses the attachment-adding progress dialog. Without this,
                // the progress spinner would stay after the add was rejected.
                dialog7.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        dismissAttachmentAddingProgressDialog();
                    }
                });
                dialog7.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_attachment_list".equals(aDlgTag)) {
                // Both the attachment-list tag and the toolbar insert-list tag go to
                // showDialogAttachInsertList, which receives the tag to tell them apart.
                showDialogAttachInsertList(aDlgTag);

            } else if ("toolbar_insert_list".equals(aDlgTag)) {
                showDialogAttachInsertList(aDlgTag);

            } else if ("mail_write_start_date_picker".equals(aDlgTag)) {
                // The date picker starts from the current proposed start. The chosen year, month
                // and day go to setProposeDate with true for the start side.
                DatePickerDialogWrapper
                        .newInstance(this,
                                mProposeStartDate, new DatePickerDialogWrapper.Callback() {
                                    @Override
                                    public void onDateSet(int xYear, int xMonth, int xDay) {
                                        setProposeDate(xYear, xMonth, xDay, true);
                                    }
                                })
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_start_time_picker".equals(aDlgTag)) {
                // The time picker starts from the current proposed start. The chosen hour and
                // minute go to setProposeTime with true.
                TimePickerDialogWrapper
                        .newInstance(this,
                                mProposeStartDate, new TimePickerDialogWrapper.Callback() {
                                    @Override
                                    public void onTimeSet(int xHourOfDay, int xMinute) {
                                        setProposeTime(xHourOfDay, xMinute, true);
                                    }
                                })
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_end_date_picker".equals(aDlgTag)) {
                // Same as the start date picker, but seeded from and writing to the end side
                // (false).
                DatePickerDialogWrapper
                        .newInstance(this,
                                mProposeEndDate, new DatePickerDialogWrapper.Callback() {
                                    @Override
                                    public void onDateSet(int xYear, int xMonth, int xDay) {
                                        setProposeDate(xYear, xMonth, xDay, false);
                                    }
                                })
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_end_time_picker".equals(aDlgTag)) {
                // Same as the start time picker, but for the end side (false).
                TimePickerDialogWrapper
                        .newInstance(this,
                                mProposeEndDate, new TimePickerDialogWrapper.Callback() {
                                    @Override
                                    public void onTimeSet(int xHourOfDay, int xMinute) {
                                        setProposeTime(xHourOfDay, xMinute, false);
                                    }
                                })
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_storage_full".equals(aDlgTag)) {
                MailWriteCommonDialog dialog8 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getStorageFullBundle(this, aDlgTag));
                dialog8.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_invalid_certificate".equals(aDlgTag)) {
                MailWriteCommonDialog dialog9 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeInvalidCertBundle(this, aDlgTag));
                dialog9.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // Auto draft save is switched off before jumping to settings. The settings
                        // activity is opened on the security fragment through the standard
                        // show_fragment extras, with both certificate popups suppressed and the
                        // sending account's primary key passed as the fragment argument.
                        setAutoDraftSave(false);
                        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
                        intent.putExtra(":android:show_fragment", SecuritySettingFragment.class.getName());
                        intent.putExtra("PolicyNoCertPopup", false);
                        intent.putExtra("InvalidCertPopup", false);

                        Bundle args = new Bundle();
                        args.putInt("account_primary_key", mSendAccount.getPrimaryKey());
                        intent.putExtra(":android:show_fragment_args", args);

                        startActivity(intent);
                    }
                });
                dialog9.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_expired_certificate".equals(aDlgTag)) {
                MailWriteCommonDialog dialog10 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeExpiredCertBundle(this, aDlgTag));
                dialog10.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_expired_certificate_for_eas_policy".equals(aDlgTag)) {
                // The account type is passed so the bundle can word the expired-certificate policy
                // message for that account. Positive opens security settings with only the
                // expired-certificate popup suppressed.
                MailWriteCommonDialog dialog11 = MailWriteCommonDialog.newInstance(
                        MailWriteDialogBundleFactory.getSmimeExpiredCertForEasPolicyBundle(this, aDlgTag,
                                mSendAccount.getAccountType()));
                dialog11.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
                        intent.putExtra(":android:show_fragment", SecuritySettingFragment.class.getName());
                        intent.putExtra("ExpiredCertPopup", false);

                        Bundle args = new Bundle();
                        args.putInt("account_primary_key", mSendAccount.getPrimaryKey());
                        intent.putExtra(":android:show_fragment_args", args);

                        startActivity(intent);
                    }
                });
                dialog11.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_recommand_set_certificate".equals(aDlgTag)) {
                MailWriteCommonDialog dialog12 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeRecommandSetCertBundle(this, aDlgTag));
                // Opens security settings like the other certificate prompts, suppressing only the
                // no-certificate popup.
                dialog12.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
                        intent.putExtra(":android:show_fragment", SecuritySettingFragment.class.getName());
                        intent.putExtra("PolicyNoCertPopup", false);

                        Bundle args = new Bundle();
                        args.putInt("account_primary_key", mSendAccount.getPrimaryKey());
                        intent.putExtra(":android:show_fragment_args", args);

                        startActivity(intent);
                        // mIsFirstLoad is set to true after the settings activity starts. Only
                        // this certificate prompt sets it.
                        mIsFirstLoad = true;
                    }
                });
                dialog12.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_certificate_does_not_exist".equals(aDlgTag)) {
                MailWriteCommonDialog dialog13 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeNotExistOneCertBundle(this, aDlgTag));
                dialog13.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_certificates_do_not_exist".equals(aDlgTag)) {
                MailWriteCommonDialog dialog14 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeNotExistAllCertBundle(this, aDlgTag));
                dialog14.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_policy_softcert_cannot_set_security".equals(aDlgTag)) {
                MailWriteCommonDialog dialog15 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimePolicySoftcertCannotSetSecurityBundle(this,
                                aDlgTag, mSendAccount));
                dialog15.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_policy_recommand_set_certificate".equals(aDlgTag)) {
                // Under an EAS policy that calls for a certificate, positive opens security
                // settings and negative closes the composer. Both first turn auto draft save off.
                MailWriteCommonDialog dialog16 = MailWriteCommonDialog.newInstance(
                        MailWriteDialogBundleFactory.getSmimePolicyRecommandSetCertBundle(this, aDlgTag,
                                mSendAccount.getAccountType()));
                dialog16.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
                        intent.putExtra(":android:show_fragment", SecuritySettingFragment.class.getName());
                        intent.putExtra("PolicyNoCertPopup", false);
                        intent.putExtra("InvalidCertPopup", false);

                        Bundle args = new Bundle();
                        args.putInt("account_primary_key", mSendAccount.getPrimaryKey());
                        intent.putExtra(":android:show_fragment_args", args);

                        startActivity(intent);
                    }
                });
                dialog16.setOnNegativeButtonClickListener(new MailWriteCommonDialog.OnNegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        finish();
                    }
                });
                dialog16.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_policy_cannot_write_email".equals(aDlgTag)) {
                MailWriteCommonDialog dialog17 = MailWriteCommonDialog.newInstance(
                        MailWriteDialogBundleFactory.getSmimePolicyCannotWriteEmailBundle(this, aDlgTag,
                                mSendAccount.getAccountType()));
                // When policy forbids writing mail, the positive button and cancelling both finish
                // the activity, so the composer cannot stay open behind this dialog.
                dialog17.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        finish();
                    }
                });
                dialog17.setOnCanceledClickListener(new MailWriteCommonDialog.OnCanceledListener() {
                    @Override
                    public void onCanceled(String dialogTag, Object dialogResult) {
                        finish();
                    }
                });
                dialog17.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_one_certificates_expired".equals(aDlgTag)) {
                MailWriteCommonDialog dialog18 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeOneCertExpiredBundle(this, aDlgTag));
                dialog18.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_all_certificates_expired".equals(aDlgTag)) {
                MailWriteCommonDialog dialog19 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeAllCertExpiredBundle(this, aDlgTag));
                dialog19.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_certificate_does_not_exist_send_mail".equals(aDlgTag)) {
                // Builds the recipient list with each display name preceded by a newline. For
                // example, names "A" and "B" give "\nA\nB", and an empty set gives an empty
                // string.
                StringBuilder noExistCertRecipientNames = new StringBuilder();
                for (final Address address : mNoExistCertRecipients) {
                    noExistCertRecipientNames.append("\n").append(address.getEditDispName());
                }
                MailWriteCommonDialog dialog20 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeNotExistCertSendMailBundle(this, aDlgTag,
                                noExistCertRecipientNames.toString()));
                dialog20.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // Positive removes the recipients without certificates. Sending only goes
                        // on, through sendSmimeMail(1), when removeInvalidAddress returns true.
                        if (removeInvalidAddress(mNoExistCertRecipients)) {
                            sendSmimeMail(1);
                        }
                    }
                });
                dialog20.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_invalid_certificate_send_mail".equals(aDlgTag)) {
                StringBuilder invalidCertRecipientNames = new StringBuilder();
                for (final Address address : mInvalidCertRecipients) {
                    invalidCertRecipientNames.append("\n").append(address.getEditDispName());
                }
                MailWriteCommonDialog dialog21 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeInvalidCertSendMailBundle(this, aDlgTag,
                                invalidCertRecipientNames.toString()));
                dialog21.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // Same pattern for invalid certificates: drop those recipients, then call
                        // verifySendMail(true) only when the removal succeeds.
                        if (removeInvalidAddress(mInvalidCertRecipients)) {
                            verifySendMail(true);
                        }
                    }
                });
                dialog21.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_policy_max_attachment_size_smartforward_off".equals(aDlgTag)) {
                // The dialog shows the account's "maxAttachmentSize" policy value, read from
                // SecurityPolicy for the sending account.
                MailWriteCommonDialog dialog22 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getMaxAttachmentSizeSmartforwardBundle(this, aDlgTag,
                                SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                                        "maxAttachmentSize")));
                dialog22.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // The policy value is read again at click time, not captured when the
                        // dialog was built. Attachments over it are then removed before the send
                        // is requested.
                        final long maxAttachmentSize = SecurityPolicy.get()
                                .getPolicy(mSendAccount.getPrimaryKey(), "maxAttachmentSize");
                        removeMaxAttachmentSize(maxAttachmentSize);
                        requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL);
                    }
                });
                dialog22.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_policy_max_attachment_size_download".equals(aDlgTag)) {
                // A policy value of zero or less means the policy gives no usable limit, so the
                // EAS server policy size from mAddAttachmentHelper is shown instead. For example,
                // 0 shows the helper's size, while 5000000 is shown as is.
                long maxAttachmentSize = SecurityPolicy.get()
                        .getPolicy(mSendAccount.getPrimaryKey(), "maxAttachmentSize");
                MailWriteCommonDialog dialog23 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getMaxAttachmentSizeDownloadBundle(this, aDlgTag,
                                (maxAttachmentSize <= 0) ? mAddAttachmentHelper.getEasServerPolicySize() :
                                        maxAttachmentSize));
                dialog23.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_voice_trim".equals(aDlgTag)) {
                // aData is a Parcelable, and its result comes back as AttachmentTrimInfo with the
                // clip's URI string and size.
                MailWriteCommonDialog dialog24 = MailWriteCommonDialog
                        .newInstance(
                                MailWriteDialogBundleFactory.getAttachmentVoiceTrim(this, aDlgTag, (Parcelable) aData));
                dialog24.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // Positive starts the voice-record trim activity for result with the clip
                        // URI as EXTRA_STREAM, the size narrowed to int, and read permission
                        // granted on the URI. If no activity handles the action, the user gets an
                        // activity-not-found toast and nothing else happens.
                        setAutoDraftSave(false);
                        AttachmentTrimInfo trimInfo = (AttachmentTrimInfo) dialogResult;
                        Intent i = new Intent("com.lge.action.VR_RECORD_TRIM");
                        Uri uri = Uri.parse(trimInfo.mUriString);
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        i.putExtra("fileSize", (int) trimInfo.mSize);
                        i.putExtra("entermode", 5);
                        LGEmailLog.d("[VoiceClipTrim] Uri=" + uri);
                        LGEmailLog.d("[VoiceClipTrim] Size=" + (int) trimInfo.mSize);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivityForResult(i, 4);
                        } catch (ActivityNotFoundException e) {
                            ToastEx.showToast(MailWriteActivity.this, getString(R.string.activity_not_found));
                        }
                    }
                });
                dialog24.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_video_trim".equals(aDlgTag)) {
                MailWriteCommonDialog dialog25 = MailWriteCommonDialog
                        .newInstance(
                                MailWriteDialogBundleFactory.getAttachmentVidClipTrim(this, aDlgTag, (Parcelable) aData));
                dialog25.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        AttachmentTrimInfo trimInfo = (AttachmentTrimInfo) dialogResult;
                        Intent i = new Intent("android.intent.action.EDIT");
                        Uri uri = Uri.parse(trimInfo.mUriString);
                        i.setDataAndType(uri, "video/*");
                        i.putExtra("android.intent.extra.sizeLimit", trimInfo.mSize);
                        i.putExtra("android.intent.extra.FROM", "EMAIL");
                        i.putExtra("com.lge.videostudio.intent.extra.output_size_limit", trimInfo.mSize);
                        LGEmailLog.d("[VideoClipTrim] Uri=" + uri);
                        LGEmailLog.d("[VideoClipTrim] Size=" + trimInfo.mSize);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivityForResult(i, 22);
                        } catch (ActivityNotFoundException e) {
                            ToastEx.showToast(MailWriteActivity.this, getString(R.string.activity_not_found));
                        }
                    }
                });
                // Declining the trim deletes the transcoded URI that was kept for trimming.
                dialog25.setOnNegativeButtonClickListener(new MailWriteCommonDialog.OnNegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClick(String dialogTag, Object dialogResult) {
                        deleteTranscodedUriAfterTrim();
                    }
                });
                dialog25.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_discard".equals(aDlgTag)) {
                // Confirming a discard follows the same sequence as the draft dialog's neutral
                // button.
                MailWriteCommonDialog dialog26 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getDiscardBundle(this, aDlgTag));
                dialog26.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        discardMessage();
                        removeCache();
                        finishComposer();
                    }
                });
                dialog26.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_priority_options".equals(aDlgTag)) {
                // The callback maps the picked position to a priority. The changed flag, tag and
                // icon are updated only when that priority differs from the one stored on the
                // priority icon's tag. A null icon view makes the pick a no-op.
                MailWritePriorityOptionDialog.newInstance(
                        MailWritePriorityOptionDialog.getPriorityOptionBundle(this, aDlgTag),
                        new MailWritePriorityOptionDialog.Callback() {
                            @Override
                            public void setPriorityInfo(int position) {
                                if (mibPriority != null) {
                                    EMSG_PRIORITY priority = getPriorityTag(position);
                                    if ((EMSG_PRIORITY) mibPriority.getTag() != priority) {
                                        mIsPriorityChanged = true;
                                        mibPriority.setTag(priority);
                                        setPriorityIcon(priority);
                                    }
                                }
                            }
                        }).show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_tracking_options".equals(aDlgTag)) {
                // The dialog starts from the current read and delivery receipt flags. On positive,
                // mIsTrackingOptionChanged is set if either flag differs; it is never reset here,
                // so it stays true even if a later pick restores the old values.
                mMailWriteTrackingOptionDialog = MailWriteTrackingOptionDialog.newInstance(
                        MailWriteTrackingOptionDialog.getTrackingOptionBundle(this, aDlgTag, mIsReadReceipt,
                                mIsDeliveryReceipt),
                        new MailWriteTrackingOptionDialog.Callback() {
                            @Override
                            public void onPositiveButtonClick(boolean readReceipt, boolean deliveryReceipt) {
                                if (mIsReadReceipt != readReceipt || mIsDeliveryReceipt != deliveryReceipt) {
                                    mIsTrackingOptionChanged = true;
                                }
                                mIsReadReceipt = readReceipt;
                                mIsDeliveryReceipt = deliveryReceipt;
                            }
                        });
                mMailWriteTrackingOptionDialog.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_server_draft_no_sync".equals(aDlgTag)) {
                // aData (the save/send type) is handed to the dialog and returned as the tag on
                // positive. A null tag is only logged; otherwise the save or send is requested.
                MailWriteServerDraftNoSyncDialog.newInstance(
                        MailWriteServerDraftNoSyncDialog.getServerDraftNoSyncBundle(this, aDlgTag),
                        new MailWriteServerDraftNoSyncDialog.Callback() {
                            @Override
                            public void onPositiveButtonClick(Object tag) {
                                SaveSendMessageTask.EEmailWriteSaveSendType type = (SaveSendMessageTask.EEmailWriteSaveSendType) tag;
                                if (type == null) {
                                    LGEmailLog.e("DLG_SERVER_DRAFT_NO_SYNC / onPositiveButtonClick / saveSendType is null");
                                } else {
                                    requestSaveSendMessage(type);
                                    // After a plain draft save is requested from here, the save
                                    // button is disabled.
                                    if (type == SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT &&
                                            mBtnSave_ATT != null) {
                                        mBtnSave_ATT.setEnabled(false);
                                    }
                                }
                            }
                        }, aData).show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_image_resizing_progress".equals(aDlgTag)) {
                MailWriteCommonProgressDialog
                        .newInstance(MailWriteDialogBundleFactory.getAttachmentResizingBundle(this))
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_message_may_not_be_supported".equals(aDlgTag)) {
                // The may-not-be-supported warning is shown at most once per SMTP server info
                // object: the flag is set right after showing, and later calls skip it.
                if (!mSMTPServerInfo.isMessageTooLargeWarning()) {
                    MailWriteCommonDialog dialog29 = MailWriteCommonDialog.newInstance(
                            MailWriteDialogBundleFactory.getProviderMayNotSupportBundle(this, aDlgTag));
                    dialog29.show(getFragmentManager(), aDlgTag);
                    mSMTPServerInfo.setMessageTooLargeWarning(true);
                }
            } else if ("mail_write_email_size_over_limit".equals(aDlgTag)) {
                // aData is an optional Long for the size that broke the limit, and 0 when absent.
                // It is shown beside the current size including content length.
                MailWriteCommonDialog dialog30 = MailWriteCommonDialog.newInstance(
                        MailWriteDialogBundleFactory.getEmailSizeOverLimitBundle(this, aDlgTag, aData != null ? (Long) aData : 0,
                                getCurrAttachSizeWithContentLength()));
                dialog30.show(getFragmentManager(), "mail_write_common_dialog");

            }

        }
    }

    /**
     * Helper that adds attachments. Here it supplies the fallback EAS server policy size for the
     * download-size dialog.
     */
    private AddAttachmentHelper mAddAttachmentHelper;
    /**
     * Write type of the message being composed. It decides whether saving a draft first shows the
     * server-draft-no-sync warning.
     */
    private EEmailWriteType mEEmailWriteType;
    /**
     * Recipients whose certificates are invalid, listed by name in the invalid-certificate send
     * dialog and removed on confirm.
     */
    private final HashSet<Address> mInvalidCertRecipients;
    /**
     * Recipients that have no certificate, listed in the missing-certificate send dialog and
     * removed before sendSmimeMail is called.
     */
    private final HashSet<Address> mNoExistCertRecipients;
    /**
     * Sending account. It gives the size limit, account type, policy values and the primary key
     * passed to security settings.
     */
    private MailAccount mSendAccount;
    /**
     * SMTP server details used for the send size limit, and holding the one-time flag for the
     * message-too-large warning.
     */
    private final SMTPServerInfo mSMTPServerInfo;
    /**
     * Priority icon whose tag holds the current EMSG_PRIORITY, compared against the new pick
     * before any change.
     */
    private ImageView mibPriority;
    /**
     * When false, and the write type asks for it, saving a draft first shows the
     * server-draft-no-sync dialog.
     */
    private boolean isSupportDraftUpSync;
    private boolean mIsDeliveryReceipt;
    private boolean mIsEasAccount;
    /**
     * Set to true when the user leaves for settings from the recommend-certificate prompt.
     */
    private boolean mIsFirstLoad;
    /**
     * Set when the user picks a priority different from the current one.
     */
    private boolean mIsPriorityChanged;
    private boolean mIsReadReceipt;
    /**
     * Set once either receipt option is changed in the tracking dialog.
     */
    private boolean mIsTrackingOptionChanged;
    /**
     * Supplies the formatted maximum attachment size shown in the size-limit dialog.
     */
    private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;
}
