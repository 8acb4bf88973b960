/*
 * Handles the results that reach the mail composer from attachment adding, EML attachment
 * downloads and the save/send task, and turns each into UI updates, toasts, dialogs or a finished
 * activity. Attachment-helper callbacks either take a success path (store the attachment, draw its
 * item or insert an inline image) or go to onAddAttachmentFailed, which maps each result code to
 * feedback; several of those paths end in onAddAttachmentStop, which restores focus and the
 * keyboard after a delay. Attachment holders in mAttachItemHolderMap are what gets removed,
 * counted and matched against saved attachments after a draft save. Save/send callbacks set
 * mSendEmail first, and onSaveSendStop then marks saving done and decides whether to toast, set a
 * result and finish.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants.ESaveToDraftListenerType;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachResult;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachType;
import com.lge.email.ui.mailwrite.SaveSendMessageTask.EEmailWriteSaveSendType;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the helper, task, dialog and engine callback interfaces so that each of those
 * components reports back to this one activity.
 */
public class MailWriteActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants,
        AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants,
        MailWriteActionBar.Callback, MailWriteAttachmentInsertListDialog.SaveToDraftListener,
        SaveSendMessageTask.OnSaveSendListener {

    /**
     * Progress of saving or sending the message.
     */
    private enum EMsgSaveProcess {
        /**
         * onSaveSendStop sets eTYPE_SAVED whatever the result code, so this value tells that a
         * save/send finished, not that it succeeded.
         */
        eTYPE_NONE, eTYPE_SAVING, eTYPE_SAVED
    }

    /**
     * Account the message is sent from; its IMAP/POP type decides whether the SMTP size warnings
     * apply, and it is handed to the attachment helper through onReqSendAccount.
     */
    private MailAccount mSendAccount;
    /**
     * Message the composer was opened with; together with mEEmailWriteType it decides whether a
     * successful send is returned as a meeting response result.
     */
    private MailMessage mLoadEmail;

    /**
     * Keyed by holder id; being a ConcurrentHashMap, entries can be removed while its entry set is
     * iterated without a ConcurrentModificationException, which removeMaxAttachmentSize depends
     * on.
     */
    private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;

    /**
     * The "first" sign/encrypt flags are the baseline at the last draft save; onSaveSendStop
     * copies the current flags into them after a draft save.
     */
    private boolean mIsFirstSignChecked;
    private boolean mIsFirstEncryptChecked;
    private boolean mIsSignChecked;
    private boolean mIsEncryptChecked;
    /**
     * Returned as-is by isNotApplyIrmPolicy.
     */
    private boolean mIsEditAllowed;

    private EMsgSaveProcess mEMsgSaveProcess;

    /**
     * Only when both this and mIsInsertFeature are true does onAddAttachmentStop ask the engine to
     * refresh inline image details.
     */
    private boolean mIsInlineDataUpdateRequired;
    private boolean mIsInsertFeature;

    /**
     * When true, save-and-finish and send go to the mailbox activity for floating mode instead of
     * returning a result intent.
     */
    private boolean isFloatingMode;

    /**
     * Removing an attachment item needs its views taken out of mllAttachment and this wrapper
     * invalidated, as both removal paths below do.
     */
    private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;
    private LinearLayout mllAttachment;
    private IRichTextEngine mWebViewEngine;

    /**
     * Last message reported by the save task; it may be null, and then no attachment paths are
     * updated.
     */
    private MailMessage mSendEmail;

    // id of the message whose EML attachment is downloading, -1 when none
    private int mEMLAttachingMsgId;
    /**
     * The size warnings only fire when this reports no limit size but a recorded fail size,
     * comparing against the last fail size.
     */
    private final SMTPServerInfo mSMTPServerInfo;
    /**
     * Replaced from the focused composer each time an image is inserted from a URL.
     */
    private HashMap<String, ImageData> mInlineImageData;
    private EEmailWriteType mEEmailWriteType;
    /**
     * Only eTYPE_SAVE_DRAFT_NONE lets a successful plain draft save show the saved toast.
     */
    private ESaveToDraftListenerType mESaveToDraftListenerType;

    @Override
    public void onAddAttachmentRun(final EAddAttachType aEAddAttachType,
            final EAddAttachResult aEAddAttchResult,
            final String aSrcPath, final String aDestPath, final Attachment aAttachment) {
        // Any result other than success goes to onAddAttachmentFailed and nothing is stored or
        // inserted.
        if (EAddAttachResult.eRESULT_SUCCES != aEAddAttchResult) {
            onAddAttachmentFailed(aEAddAttchResult, aAttachment, aEAddAttachType);
        } else {
            saveAttachmentToDB(EAddAttachType.eTYPE_INSERT_IMAGE,
                    aAttachment);
            switch (aEAddAttachType) {
                case eTYPE_INSERT_IMAGE_URL:
                    // Null when no HTML composer has focus; the attachment is then stored but no
                    // image is placed in the body.
                    IRichTextEngine currentComposer = getFocusedHtmlComposer();
                    if (currentComposer != null) {
                        mInlineImageData = currentComposer.getInlineImageData();
                        // prepareImageData measures the image from the stored file path, size and
                        // EXIF path so the composer gets its height and width.
                        final ImageData data = prepareImageData(aAttachment.getM_szFileFullPath(),
                                aAttachment.getM_nFileSize(), aAttachment.getM_exifImagePath(),
                                aAttachment, false, false);
                        // Height is passed before width, followed by the source path, destination
                        // path and the original image path.
                        currentComposer.insertLocation(aEAddAttchResult, data.mImageHeight,
                                data.mImageWidth, aSrcPath, aDestPath, data.getOriginalImagePath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Display Dialog for Attachment Trimming operation.
     */
    @Override
    public void onAddAttachmentTrim(final EAddAttachType aEAddAttachType,
            final EAddAttachResult aEAddAttchResult, final LightAttachmentInfo aAttachInfo,
            final long aSize) {
        // Only the voice and video trim confirmations open a dialog; any other result is ignored
        // here.
        if (aEAddAttchResult == EAddAttachResult.eRESULT_CONFIRM_VOICE_TRIM) {
            // The dialog gets the attachment URI as a string together with the reported size.
            AttachmentTrimInfo trimInfo = new AttachmentTrimInfo();
            trimInfo.mUriString = aAttachInfo.getUri().toString();
            trimInfo.mSize = aSize;
            showDialog("mail_write_voice_trim", trimInfo);
        } else if (aEAddAttchResult == EAddAttachResult.eRESULT_CONFIRM_VIDEO_TRIM) {
            AttachmentTrimInfo trimInfo = new AttachmentTrimInfo();
            trimInfo.mUriString = aAttachInfo.getUri().toString();
            trimInfo.mSize = aSize;
            showDialog("mail_write_video_trim", trimInfo);
        }
    }

    @Override
    public void onAddEMLAttachmentRun(final EAddAttachType aEAddAttachType,
            final EAddAttachResult aEAddAttchResult, final MailHeader aHeader,
            final Attachment aAttachment, final String selectedPath) {
        LGEmailLog.i("---[onAddEMLAttachmentRun][Attachment] is called! eAddAttchResult = "
                + aEAddAttchResult);
        // With a success result, a null attachment sends control to the download path below rather
        // than being treated as a failure.
        boolean isParseAttachmentSuccess = false;
        if (EAddAttachResult.eRESULT_SUCCES != aEAddAttchResult) {
            onAddAttachmentFailed(aEAddAttchResult, aAttachment, aEAddAttachType);
        } else {
            isParseAttachmentSuccess = (aAttachment != null);

            if (isParseAttachmentSuccess) {
                // For IMAP/POP over an outgoing SMTP server the new file is counted in advance:
                // current 8 MB plus a 3 MB file against a last fail size of 10 MB gives 11 > 10,
                // so the warning dialog shows, and the attachment is still saved and drawn after
                // it.
                if (isOutgoingSmtpServer()
                        && (mSendAccount.isImapAccount() || mSendAccount.isPopAccount())) {
                    long size = getCurrAttachSizeWithContentLength();
                    if (!mSMTPServerInfo.hasLimitSize() && mSMTPServerInfo.hasFailSize()
                            && size + aAttachment.getM_nFileSize() > mSMTPServerInfo.getLastFailSize()) {
                        showDialog("mail_write_message_may_not_be_supported");
                    }
                }
                saveAttachmentToDB(aEAddAttachType, aAttachment);
                drawAttachItem(aAttachment);
            } else {
                // Looks up the account of the EML's own header, which may differ from the sending
                // account.
                MailAccount selectedAcc = AccountController.get().getAccount(
                        aHeader.getAccountId());
                boolean isAutoAttachDownloadEnabled = false;
                if (selectedAcc != null) {
                    LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() selected accountId= "
                            + selectedAcc.getPrimaryKey()
                            + ", sender accountId= "
                            + mSendAccount.getPrimaryKey());
                    // If the account is not found the setting stays false and the download starts
                    // at once without asking.
                    isAutoAttachDownloadEnabled = AccountSettingsController
                            .get().isDownloadOverWIFIValue(selectedAcc.getPrimaryKey());
                }

                boolean networkStatus = ConnectivityUtil.isConnectedMobile();
                LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() isAutoAttachDownloadEnabled= "
                        + isAutoAttachDownloadEnabled
                        + ", networkStatus= "
                        + networkStatus);
                // A confirmation dialog is shown only when the setting is on and isConnectedMobile
                // returns true; otherwise the download is requested directly.
                if (isAutoAttachDownloadEnabled && networkStatus) {
                    Bundle bundle = MailWriteEMLAttachNeedDownload
                            .getEMLAttachNeedDownloadBundle(this,
                                    "mail_write_eml_attach_need_download");

                    DialogFragment fragment = MailWriteEMLAttachNeedDownload
                            .newInstance(
                                    bundle,
                                    new MailWriteEMLAttachNeedDownload.Callback() {
                                        @Override
                                        public void onRequestDownlaod(
                                                MailHeader aMailHeader,
                                                String aFilePath) {
                                            // Confirming in the dialog leads to the same request
                                            // as the direct path.
                                            requestEMLAttachmentDownload(aMailHeader, aFilePath);
                                        }
                                    },
                                    aHeader, selectedPath);

                    fragment.show(getFragmentManager(), "mail_write_eml_attach_need_download");
                } else {
                    requestEMLAttachmentDownload(aHeader, selectedPath);
                }
            }
        }
    }

    private void onAddAttachmentFailed(final EAddAttachResult aAttachResult,
            final Attachment aAttachment, final EAddAttachType eAddAttachType) {

        // Some results show only feedback and leave the adding flow open; eRESULT_FAIL_UNKOWN and
        // some image-insert cases also call onAddAttachmentStop.
        LGEmailLog.i("-->[onAddAttachmentFailed] attach result = " + aAttachResult);
        switch (aAttachResult) {
            case eRESULT_DRM_FORWARD_BLOCKED:
                // Without an attachment there is no name to show, so no toast appears.
                if (aAttachment != null) {
                    ToastEx.showToast(this,
                            new StringBuffer().append(aAttachment.getM_szDisplayName()).append("\n")
                                    .append(getString(R.string.sp_ProtectedFile_NORMAL))
                                    .append("\n")
                                    .append(getString(R.string.sp_send_not_allow_NORMAL))
                                    .toString());
                }
                break;

            case eRESULT_INVAILD_ARGUMENT:
                // Invalid-argument results are only handled for image inserts; with a null
                // attachment the adding flow is also stopped.
                if (eAddAttachType == EAddAttachType.eTYPE_INSERT_IMAGE) {
                    if (aAttachment != null) {
                        ToastEx.showToast(this, getString(R.string.fail_insert_image),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastEx.showToast(this,
                                getString(R.string.email_cannot_attach_file_toast),
                                Toast.LENGTH_SHORT);
                        onAddAttachmentStop(eAddAttachType);
                    }
                }
                break;

            case eRESULT_FILE_NOT_EXIST:
                // A missing file is blamed on the network only when there is no connection at all.
                if (!ConnectivityUtil.isConnected()) {
                    ToastEx.showToast(this,
                            getString(R.string.sp_str_network_error_attach_NORMAL));
                } else {
                    ToastEx.showToast(this, getString(R.string.sp_str_err_attach_NORMAL),
                            Toast.LENGTH_SHORT);
                }
                break;

            case eRESULT_EXCEED_LIMIT_COUNT:
                showDialog("mail_write_attachment_count_limit");
                break;

            case eRESULT_EXCEED_LIMIT_SIZE:
                // Runs one second later; non-image attachments get the size-limit dialog with
                // their size boxed as a Long, while image and URL-image inserts get a toast and a
                // stop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (eAddAttachType != EAddAttachType.eTYPE_INSERT_IMAGE
                                && eAddAttachType != EAddAttachType.eTYPE_INSERT_IMAGE_URL) {
                            // A null attachment leaves this branch with no feedback at all.
                            if (aAttachment != null) {
                                showDialog("mail_write_attachment_size_limit",
                                        Long.valueOf(aAttachment.getM_nFileSize()));
                            }
                        } else {
                            ToastEx.showToast(MailWriteActivity.this,
                                    getString(R.string.cannot_insert_dueto_serverlimit),
                                    Toast.LENGTH_SHORT);

                            onAddAttachmentStop(eAddAttachType);
                        }
                    }
                }, 1000);

                break;

            case eRESULT_ATTACHMENT_DISABLE_EAS_POLICY:
                showDialog("mail_write_attachment_enable");
                break;

            case eRESULT_SIGNED_EML_UNABLE:
                ToastEx.showToast(this,
                        getString(R.string.sp_not_allowed_to_attach_signed_email),
                        Toast.LENGTH_SHORT);
                break;

            case eRESULT_ENCRYPTED_EML_UNABLE:
                ToastEx.showToast(this,
                        getString(R.string.sp_not_allowed_to_attach_encrypted_email),
                        Toast.LENGTH_SHORT);
                break;

            case eRESULT_IRM_EML_UNABLE:
                ToastEx.showToast(this,
                        getString(R.string.sp_not_allowed_to_attach_IRM_email),
                        Toast.LENGTH_SHORT);
                break;
            case eRESULT_POLICY_MAX_ATTACHMENT_SIZE:
                showDialog("mail_write_policy_max_attachment_size_download");
                break;
            // An unknown failure only stops the adding flow, with no message.
            case eRESULT_FAIL_UNKOWN:
                onAddAttachmentStop(eAddAttachType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddAttachmentStop(final EAddAttachType aEAddAttachType) {
        LGEmailLog.i("-->[onAddAttachmentStop] is called. ");

        // The progress dialog is dismissed at once; the focus and keyboard work waits 300 ms
        // below.
        dismissAttachmentAddingProgressDialog();

        if (mIsInsertFeature && mIsInlineDataUpdateRequired) {
            mWebViewEngine.getInlineImageDetails();
        }
        // Everything inside the delayed block runs only if no dialog fragment is showing, except
        // the toolbar update and cursor placement.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateToolbarVisibleZoneByCurrY();
                if (true == isDialogFragmentNotDisplyed()) {
                    if (isOutgoingSmtpServer()
                            && EAddAttachType.eTYPE_ADD_EML_ATTACHMENT != aEAddAttachType) {
                        if (mSendAccount.isImapAccount() || mSendAccount.isPopAccount()) {
                            long size = getCurrAttachSizeWithContentLength();
                            if (!mSMTPServerInfo.hasLimitSize() && mSMTPServerInfo.hasFailSize()) {
                                // Here the current total alone is compared; when it exceeds the
                                // last fail size the warning is shown and the return also skips
                                // showing the keyboard and placing the cursor.
                                if (size > mSMTPServerInfo.getLastFailSize()) {
                                    showDialog("mail_write_message_may_not_be_supported");
                                    return;
                                }
                            }
                        }
                    }
                    // The keyboard is shown 100 ms later on the focused view.
                    showInputMethodAtCurrentFocusView(100);
                }
                setCursorBelowOfAttachment();
            }
        }, 300);

    }

    @Override
    public MailAccount onReqSendAccount() {
        return mSendAccount;
    }

    @Override
    public long onReqMaxSendMessageSize() {
        // Maximum allowed size comes from Util using both the send account and the learned SMTP
        // information.
        return Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo);
    }

    @Override
    public long onReqCurrAttachSize() {
        return getCurrAttachSize();
    }

    @Override
    public long onReqCurrMessageSize() {
        // Unlike onReqCurrAttachSize, this includes the content length, so it reports the whole
        // message size.
        return getCurrAttachSizeWithContentLength();
    }

    @Override
    public int onReqCurrAttachCount() {
        return getCurrAttachCount();
    }

    @Override
    public boolean isNotApplyIrmPolicy() {
        // True means editing is allowed, which the caller reads as the IRM policy not applying.
        return mIsEditAllowed;

    }

    /**
     * Removes attachments that exceed maxSize.
     */
    private void removeMaxAttachmentSize(long maxSize) {
        LGEmailLog.i("[removeMaxAttachmentSize] test");
        // Removes each attachment strictly larger than maxSize and refreshes the layout and totals
        // after each removal; with maxSize 5 MB a file of exactly 5 MB stays and one byte more is
        // removed.
        for (Entry<Integer, MailWriteAttachItemHolder> entry : mAttachItemHolderMap.entrySet()) {
            MailWriteAttachItemHolder holder = entry.getValue();
            Attachment attachment = holder.getAttachment();
            // Holders without an attachment are kept whatever maxSize is.
            if (attachment != null && attachment.getM_nFileSize() > maxSize) {
                mAttachItemHolderMap.remove(holder.getHolderId());
                mllAttachment.removeView(holder.getAllViews());
                invalidateAttachLayoutVisibility();
                mTotalAttachInfoViewWrapper.invalidate();
            }
        }
    }

    private void stopEMLAttachDownloading(Object attachDloadInfo) {
        // A null argument does nothing; anything else must be an AttachmentDownloadInfo or the
        // cast throws ClassCastException.
        if (attachDloadInfo != null) {
            // Cleared first so the activity no longer treats this message's EML as downloading.
            mEMLAttachingMsgId = -1;
            AttachmentDownloadInfo info = (AttachmentDownloadInfo) attachDloadInfo;
            ArrayList<Attachment> attachList = AttachmentController.get()
                    .getAttachmentList(info.mMsgId);
            ArrayList<Integer> dloadingAttachList = new ArrayList<Integer>();

            // Counts the message's attachments that AttachmentChecker reports as not yet
            // downloaded.
            for (Attachment item : attachList) {
                int attachID = (int) item.getM_nAttachID();
                if (!AttachmentChecker.isAttachmentDownloaded(item)) {
                    dloadingAttachList.add(attachID);
                }
            }

            // The cancel is issued only when at least one attachment is still pending.
            if (dloadingAttachList.size() > 0) {
                AttachmentController.get()
                        .cancelDownloadEMLByMsgId(info.mMsgId);

            }
            // The item is removed whether or not anything was cancelled.
            MailWriteAttachItemHolder attachHolder = getAttachHolder(info.mAttachmentHolderId);
            if (attachHolder != null) {
                mAttachItemHolderMap.remove(attachHolder.getHolderId());
                mllAttachment.removeView(attachHolder.getAllViews());
                invalidateAttachLayoutVisibility();
                mTotalAttachInfoViewWrapper.invalidate();
            } else {
                LGEmailLog.w("-->[onNegativeButtonClick] DLG_EML_ATTACHMENT_DOWNLOAD_FAIL "
                        + "attachItemHolder is null. ");
            }
            // Send is re-enabled even when the holder could not be found.
            setSendEnabled(true);
        }
    }

    @Override
    public void onSaveSendRunSaveSuccess(MailMessage aMailMessage, EEmailWriteSaveSendType aType) {
        LGEmailLog.i("---[onSaveSendRunSaveSuccess] aType = " + aType);
        // Stored before the null check, so a null message clears any previously stored one.
        mSendEmail = aMailMessage;
        if (null != mSendEmail) {
            LGEmailLog.i("---[onSaveSendRunSaveSuccess] mSendEmail is not null msg id = "
                    + mSendEmail.getMsgID() + " / folder id = " + mSendEmail.getFolderID());
            // Only draft saves copy the stored file paths back into the composer's attachments.
            if (EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT == aType) {
                updateSavedAttachmentPath(mSendEmail.getMsgID());
            }
        }
    }

    @Override
    public void onRunSaveFail(MSRETURN aMsReturn) {
        LGEmailLog.i("---[onRunSaveFail] msReturn = " + aMsReturn);
        // Only a full storage gets a dialog; other save failures are only logged.
        switch (aMsReturn) {
            case eMSR_FAIL_STORAGE_FULL:
                showDialog("mail_write_storage_full");
                break;

            default:
                break;
        }

    }

    @Override
    public void onSaveSendRunSendSuccess() {
        LGEmailLog.i("---[onSaveSendRunSendSuccess] ");
    }

    @Override
    public void onSaveSendRunSendFail(MSRETURN aMsReturn) {
        LGEmailLog.i("---[onSaveSendRunSendFail] msReturn = " + aMsReturn);
        // Same handling as onRunSaveFail: only a full storage is reported to the user.
        switch (aMsReturn) {
            case eMSR_FAIL_STORAGE_FULL:
                showDialog("mail_write_storage_full");
                break;
            default:
                break;
        }

    }

    private void updateSavedAttachmentPath(int aMsgId) {
        LGEmailLog.i("---[updateSavedAttachmentPath] aMsgId = " + aMsgId);
        // Loads the attachments saved with the message so their file paths can replace the
        // composer's paths.
        ArrayList<Attachment> savedAttachList = AttachmentController.get().getAttachmentList(
                aMsgId);
        // If either side is null the update is skipped and only logged.
        if (null != savedAttachList && null != mAttachItemHolderMap) {
            Iterator<Entry<Integer, MailWriteAttachItemHolder>> entries = mAttachItemHolderMap
                    .entrySet()
                    .iterator();
            ArrayList<Attachment> attachList = new ArrayList<Attachment>();
            while (entries.hasNext()) {
                Entry<Integer, MailWriteAttachItemHolder> entry = entries.next();
                Attachment attach = entry.getValue().getAttachment();
                // Holders without an attachment are skipped, so indexes below count only real
                // attachments.
                if (attach != null) {
                    attachList.add(attach);
                }
            }
            // Pairs the two lists by index up to the shorter length, in map iteration order, and
            // copies a path only when display names match ignoring case; with saved [a.jpg, b.pdf]
            // and current [a.jpg, c.txt, b.pdf], index 0 copies and index 1 is skipped.
            if (0 != savedAttachList.size() && 0 != attachList.size()) {
                int min = Math.min(savedAttachList.size(), attachList.size());
                for (int idx = 0; idx < min; idx++) {
                    Attachment attach = attachList.get(idx);
                    Attachment savedAttach = savedAttachList.get(idx);
                    if (attach != null && savedAttach != null) {
                        String displayName = attach.getM_szDisplayName();
                        String savedDisplayName = savedAttach.getM_szDisplayName();
                        // A null display name on the composer side never matches.
                        if (displayName != null
                                && displayName.equalsIgnoreCase(savedDisplayName)) {
                            LGEmailLog
                                    .d("---[updateSavedAttachmentPath] update index = " + idx
                                            + ", attachName = " + displayName
                                            + ", before Path = " + attach.getM_szFileFullPath());

                            LGEmailLog.d("---[updateSavedAttachmentPath] update index = " + idx
                                    + ", attachName = " + savedDisplayName
                                    + ", after Path = " + savedAttach.getM_szFileFullPath());
                            attach.setM_szFileFullPath(savedAttach.getM_szFileFullPath());
                        }
                    } else {
                        LGEmailLog
                                .d("---[updateSavedAttachmentPath] skip index = " + idx
                                        + ", savedAttachList.size = " + savedAttachList.size()
                                        + ", attachList.size = " + attachList.size());
                    }
                }
            } else {
                LGEmailLog.d("---[updateSavedAttachmentPath] savedAttachList.size = "
                        + savedAttachList.size()
                        + ", attachList.size = " + attachList.size());
            }
        } else {
            LGEmailLog.d("---[updateSavedAttachmentPath] savedAttachList = "
                    + savedAttachList + ", mAttachItemHolderMap = " + mAttachItemHolderMap);
        }
    }

    @Override
    public void onSaveSendStop(MSRETURN aMSRetur, EEmailWriteSaveSendType aType) {
        LGEmailLog.i("---[onSaveSendStop] aType = " + aType + " , msReturn = "
                + aMSRetur + " , mEMsgSaveProcess = " + mEMsgSaveProcess);
        // Marked saved before the type is checked, so this holds for success and failure alike.
        mEMsgSaveProcess = EMsgSaveProcess.eTYPE_SAVED;
        switch (aType) {
            case eTYPE_SAVE_DRAFT:
                // After a draft save, auto draft saving is turned back on and change tracking is
                // reset so later edits count from here.
                setAutoDraftSave(true);
                initDataChangedStatus();
                // Update the status
                mIsFirstSignChecked = mIsSignChecked;
                mIsFirstEncryptChecked = mIsEncryptChecked;
                // The toast only appears on success when no save-to-draft listener is waiting.
                if (aMSRetur == MSRETURN.eMSR_SUCCESS
                        && mESaveToDraftListenerType == ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE) {
                    // The toast text depends on DeviceInfo.matchOperator with the given operator
                    // code: draft_saved when it matches, saved_as_draft otherwise.
                    if (DeviceInfo.matchOperator("VZW")) {
                        ToastEx.showToast(this, getString(R.string.draft_saved),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastEx.showToast(this, getString(R.string.saved_as_draft),
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    LGEmailLog.w("-->[onSaveSendStop] eTYPE_SAVE_DRAFT msReturn = " + aMSRetur);
                }

                // Runs whatever the save result was.
                startActivityForClickedInsertAttachItem();

                break;
            case eTYPE_SAVE_DRAFT_AND_FINISH:
                if (aMSRetur == MSRETURN.eMSR_SUCCESS) {
                    if (DeviceInfo.matchOperator("VZW")) {
                        ToastEx.showToast(this, getString(R.string.draft_saved),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastEx.showToast(this, getString(R.string.saved_as_draft),
                                Toast.LENGTH_SHORT);
                    }
                } else if (aMSRetur == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                    LGEmailLog
                            .w("[onSaveSendStop] eTYPE_SAVE_DRAFT_AND_FINISH save failed msReturn = "
                                    + aMSRetur);
                    break;
                } else {
                    LGEmailLog
                            .w("[onSaveSendStop] eTYPE_SAVE_DRAFT_AND_FINISH save failed msReturn = "
                                    + aMSRetur);
                }

                if (isFloatingMode) {
                    gotoMailboxActivityForFloating();
                    finish();
                    break;
                } else {
                    Intent intent = getIntent();
                    // The returned intent asks the caller to refresh its mail list.
                    intent.putExtra("EXTRA_MAILLIST_REFRESH", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            case eTYPE_SAVE_SEND_EMAIL:
                // A successful meeting response opened from an outer app hides the keyboard and
                // returns MEETING_RESP_RESULT = true in a new intent.
                if (aMSRetur == MSRETURN.eMSR_SUCCESS &&
                        MailWriteTypeChecker.isMeetingResponseFromOuterApp(mLoadEmail,
                                mEEmailWriteType)) {
                    IMEUtil.hideInputMethod(this, getCurrentFocus());
                    Intent data = new Intent();
                    data.putExtra("com.lge.email.intent.extra.MEETING_RESP_RESULT", true);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (aMSRetur != MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                    if (isFloatingMode) {
                        gotoMailboxActivityForFloating();
                    } else {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
