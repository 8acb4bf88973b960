/*
 * Runs the mail composer screen. It opens and closes progress and picker dialogs by fragment tag,
 * and uses per-field edited flags to decide whether a draft must be saved. A save or send starts
 * by asking one or both rich text engines for their HTML asynchronously. Results from the
 * attachment helper are stored in the email provider and drawn or inserted into the body.
 * Attachments of an attached EML message are downloaded through the attachment controller. A
 * shared counter keeps the adding-progress dialog open across overlapping adds, and a save-state
 * field stops a second save from starting while one is running.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask.Status;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.AttachmentQueueEnums.FILE_COPY;
import com.lge.email.controller.attach.AttachmentQueueEnums.GROUP_TAG;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants.ESaveToDraftListenerType;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachResult;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachType;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;

/**
 * Implements many listener interfaces so that the engine, the attachment controller, the
 * add-attachment helper, the action bar, the insert-list dialog and the save/send task all call
 * back into this one activity.
 */
public class MailWriteActivity extends Activity implements OnClickListener, OnTouchListener,
        IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants,
        AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants, MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener, SaveSendMessageTask.OnSaveSendListener {

    /**
     * Number of attachment additions still pending; dismissAttachmentAddingProgressDialog
     * decrements it and never leaves it below zero.
     */
    private final AtomicInteger mAttachmentAddingProgressCnt;
    /**
     * Attachment item holders keyed by getHolderId(); requestEMLAttachmentDownload removes an
     * entry when policy blocks the download.
     */
    private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;
    /**
     * The loading dialog is dismissed only after this reports that all data has loaded.
     */
    private final MailWriteLoadComplete mLoadStatus;
    /**
     * When set, requestSaveSendMessage returns without starting a save or send.
     */
    private boolean mIsDestroyed;

    private MailWriteOptionsMenuPresenter mMailWriteOptionsPresenter;


    /**
     * A value of eTYPE_SAVING makes requestSaveSendMessage reject new requests.
     */
    private EMsgSaveProcess mEMsgSaveProcess;

    private static enum EMsgSaveProcess {
        eTYPE_NONE, eTYPE_SAVING, eTYPE_SAVED
    }

    /**
     * onCreateOptionsMenu builds no menu until this task exists and has reached FINISHED, so no
     * options appear while the message is loading.
     */
    private MailWriteLoadDataTask mLoadDataTask;

    private ButtonListViewEditable mblFocusedToArea;
    private ButtonListViewEditable mblFocusedCcArea;
    private ButtonListViewEditable mblFocusedBccArea;
    private EditText medSubject;
    private CheckBox mCbOriginalBody;

    /**
     * Change flags that isSaveToDraftNeed ORs together with the edited flags of the recipient and
     * body fields.
     */
    private boolean mIsSubjectChanged;
    private boolean mIsFromChanged;
    private boolean mIsAttachmentChanged;
    private boolean mIsSmartRespondOff;
    private boolean mIsPriorityChanged;
    private boolean mIsPStartDateChanged;
    private boolean mIsPEndDateChanged;

    private boolean mIsTrackingOptionChanged;

    private boolean mIsCheckboxStateChanged;
    private boolean mIsEasAccount;
    private boolean mIsAllowIrm;

    private LinearLayout mllAttachment;
    private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;
    private SaveSendMessageTask.EEmailWriteSaveSendType mSaveSendType;
    private IRichTextEngine mWebViewEngineOfOriginalMessage;
    private IRichTextEngine mWebViewEngine;

    /**
     * Makes the body count as edited even if the user never touched it.
     */
    private boolean mOuterAppMailWithBodyData;
    /**
     * True for every add type except eTYPE_ADD_ATTACHMENT.
     */
    private boolean mIsInsertFeature;

    /**
     * Reset to eTYPE_SAVE_DRAFT_NONE when a save request is rejected.
     */
    private ESaveToDraftListenerType mESaveToDraftListenerType;

    /**
     * Does nothing for a null tag or a finishing activity; dismissAllowingStateLoss lets the
     * dismissal happen even after the instance state has been saved.
     */
    private void dismissDialog(String tag) {
        if (tag == null || isFinishing()) {
            return;
        }

        LGEmailLog.d("dismissDialog() aTag= " + tag);
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(tag);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private void dismissAttachmentAddingProgressDialog() {
        if (isFinishing()) {
            return;
        }

        // Several attachments may be added at once; the dialog closes when the last one is done.
        if (mAttachmentAddingProgressCnt.decrementAndGet() < 0) {
            // Keeps the counter at or above zero. With two adds pending, the first call leaves 1
            // and the dialog stays open; the second leaves 0 and closes it. A call made at 0
            // yields -1, the counter is reset to 0, and the dialog closes.
            mAttachmentAddingProgressCnt.set(0);
        }

        if (mAttachmentAddingProgressCnt.get() <= 0) {
            LGEmailLog.d("dismissDialog() aTag= mail_write_attachment_adding_progress");
            DialogFragment dialog = (DialogFragment) getFragmentManager()
                    .findFragmentByTag("mail_write_attachment_adding_progress");
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Several loads report in separately; the dialog stays until mLoadStatus says every one is
     * complete, and focus is then placed according to the current status.
     */
    private void dismissLoadingDialog() {
        if (mLoadStatus.isAllDataLoadComplete()) {
            dismissDialog("mail_write_loading_progress");
            requestFocusByCurrentStatus();
        }
    }

    /**
     * True as soon as the fragment is attached under the tag, even before its Dialog object
     * exists.
     */
    private boolean isShowingDialog(String tag) {
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(tag);
        return dialog != null;
    }

    /**
     * Stricter than isShowingDialog: the fragment's Dialog must also have been created.
     */
    private boolean isDialogVisible(String tag) {
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null;
    }

    /**
     * True only when none of the listed tags is attached; a new dialog tag is ignored here unless
     * it is added to this chain.
     */
    private boolean isDialogFragmentNotDisplyed() {
        FragmentManager fm = getFragmentManager();
        return fm.findFragmentByTag("mail_write_loading_progress") == null
                && fm.findFragmentByTag("mail_write_attachment_adding_progress") == null
                && fm.findFragmentByTag("mail_write_attachment_loading_progress") == null
                && fm.findFragmentByTag("mail_write_attachment_list") == null
                && fm.findFragmentByTag("mail_write_start_date_picker") == null
                && fm.findFragmentByTag("mail_write_end_date_picker") == null
                && fm.findFragmentByTag("mail_write_start_time_picker") == null
                && fm.findFragmentByTag("mail_write_end_time_picker") == null
                && fm.findFragmentByTag("toolbar_insert_list") == null
                && fm.findFragmentByTag("toolbar_text_color_picker") == null
                && fm.findFragmentByTag("mail_write_tracking_options") == null
                && fm.findFragmentByTag("mail_write_server_draft_no_sync") == null
                && fm.findFragmentByTag("mail_write_image_multi_resize_option") == null
                && fm.findFragmentByTag("mail_write_image_resizing_progress") == null
                && fm.findFragmentByTag("mail_write_eml_attach_need_download") == null
                && fm.findFragmentByTag("mail_write_attach_preview_need_download") == null
                && fm.findFragmentByTag("mail_write_message_may_not_be_supported") == null
                && fm.findFragmentByTag("mail_write_common_dialog") == null;
    }

    /**
     * An IRM change counts when IRM is allowed, even for an empty message; otherwise an empty
     * composer needs no save, and any set flag or edited field does.
     */
    private boolean isSaveToDraftNeed() {
        if (mIsAllowIrm && isIRMValueChanged()) {
            return true;
        }

        if (isAllFieldEmpty()) {
            return false;
        }

        return mIsSubjectChanged || isToFieldEdited() || isCcFieldEdited() || isBccFieldEdited()
                || isBodyFieldEdited() || isOriginalBodyFieldEdited() || mIsFromChanged
                || mIsPriorityChanged || mIsAttachmentChanged || isSmimeValueChanged() || isIRMValueChanged()
                || mIsPStartDateChanged || mIsPEndDateChanged || mIsTrackingOptionChanged
                || mIsCheckboxStateChanged;
    }

    /**
     * Returns true only while both rich text engines are still null, because an existing engine
     * counts as non-empty whatever its content.
     */
    private boolean isAllFieldEmpty() {
        boolean isToEmpty = mblFocusedToArea == null || mblFocusedToArea.getItems() == null
                || mblFocusedToArea.getItems().size() <= 0;
        boolean isCcEmpty = mblFocusedCcArea == null || mblFocusedCcArea.getItems() == null
                || mblFocusedCcArea.getItems().size() <= 0;
        boolean isBccEmpty = mblFocusedBccArea == null || mblFocusedBccArea.getItems() == null
                || mblFocusedBccArea.getItems().size() <= 0;
        boolean isSubjectEmpty = medSubject == null || TextUtils.isEmpty(medSubject.getText());
        boolean isAttachmentEmpty = mllAttachment == null || mllAttachment.getChildCount() <= 0;

        return isToEmpty && isCcEmpty && isBccEmpty && isSubjectEmpty && isAttachmentEmpty
                && mWebViewEngine == null && !isComposerFieldEdited()
                && mWebViewEngineOfOriginalMessage == null;
    }

    private boolean isComposerFieldEdited() {
        return isToFieldEdited() || isCcFieldEdited() || isBccFieldEdited() || isBodyFieldEdited()
                || mIsAttachmentChanged || mIsCheckboxStateChanged;
    }

    private boolean isToFieldEdited() {
        return mblFocusedToArea != null && mblFocusedToArea.getEditedFlag();
    }

    private boolean isCcFieldEdited() {
        return mblFocusedCcArea != null && mblFocusedCcArea.getEditedFlag();
    }

    private boolean isBccFieldEdited() {
        return mblFocusedBccArea != null && mblFocusedBccArea.getEditedFlag();
    }

    /**
     * The body counts as edited if the user changed it or if the mail arrived from another app
     * with body data.
     */
    private boolean isBodyFieldEdited() {
        return mWebViewEngine != null && (mWebViewEngine.isUserModifiedBodyData() || mOuterAppMailWithBodyData);
    }

    private boolean isOriginalBodyFieldEdited() {
        return mWebViewEngineOfOriginalMessage != null && mWebViewEngineOfOriginalMessage.isUserModifiedBodyData();
    }

    /**
     * Starts an asynchronous save or send; the engines' callbacks carry it on using the type
     * stored in mSaveSendType.
     */
    private void requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType saveSendType) {
        LGEmailLog.i("---[requestSaveSendMessage] is start mEMsgSaveProcess = " + mEMsgSaveProcess
                + " , isFinishing() = " + isFinishing());

        // Rejects the request while a save is running or after destruction, and clears the pending
        // draft-listener type.
        if (EMsgSaveProcess.eTYPE_SAVING == mEMsgSaveProcess || mIsDestroyed) {
            LGEmailLog.w("-->[requestSaveSendMessage] is message saving... or Activity finishing...");
            mESaveToDraftListenerType = ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE;
            return;
        }

        mSaveSendType = saveSendType;

        boolean isOriginalMailChecked = mCbOriginalBody != null && mCbOriginalBody.isChecked();
        // When the original message is included, the save/send continues after its callback instead.
        boolean requestSaveSendAfterCallback = !(mWebViewEngineOfOriginalMessage != null && isOriginalMailChecked);

        // For a send with the original message checked, the main engine is passed false and the
        // original engine true, so the send continues only from the original's callback. With
        // smart respond off the original supplies full HTML; otherwise it supplies header data
        // only.
        if (saveSendType == SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL) {
            mWebViewEngine.getHtmlTextAsync(requestSaveSendAfterCallback, mIsSmartRespondOff);
            if (mWebViewEngineOfOriginalMessage != null && isOriginalMailChecked) {
                if (mIsSmartRespondOff) {
                    mWebViewEngineOfOriginalMessage.getHtmlTextAsync(true, mIsSmartRespondOff);
                } else {
                    mWebViewEngineOfOriginalMessage.getHeaderDataAsync(true);
                }
            }
        } else {
            // For a save, the main engine continues the save itself only when there is no
            // original-message engine; if there is one, the original's callback does.
            mWebViewEngine.getHtmlTextForSavingAsync(mWebViewEngineOfOriginalMessage == null);
            if (mWebViewEngineOfOriginalMessage != null) {
                mWebViewEngineOfOriginalMessage.getHtmlTextForSavingAsync(true);
            }
        }

        LGEmailLog.d("-->[requestSaveSendMessage] mIsSmartRespondOff = " + mIsSmartRespondOff
                + " Save Send type = " + mSaveSendType + " requestSaveSendAfterCallback = "
                + requestSaveSendAfterCallback + " isOriginalMailChecked = " + isOriginalMailChecked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false shows no menu; onCreateOptionsMenu must run again once loading is done.
        if (mLoadDataTask == null) {
            LGEmailLog.d("[onCreateOptionsMenu] mLoadDataTask is null");
            return false;
        } else {
            LGEmailLog.d("[onCreateOptionsMenu] mLoadDataTask.getStatus=" + mLoadDataTask.getStatus());
            if ((mLoadDataTask == null || mLoadDataTask.getStatus() == Status.FINISHED) == false) {
                LGEmailLog.d("[onCreateOptionsMenu] Message is loading...");
                return false;
            }

            mMailWriteOptionsPresenter.createOptionsMenu(menu, getMenuInflater(), null);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        mMailWriteOptionsPresenter.prepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the presenter holds clicks, the selection is dropped. Each accepted click restarts
        // the hold timer, so rapid repeated taps trigger only one action.
        if (mMailWriteOptionsPresenter.isHoldingClick()) {
            return false;
        }

        mMailWriteOptionsPresenter.startClickHoldingTimer();
        switch (item.getItemId()) {
            // The action bar's up button behaves like the back key.
            case android.R.id.home:
                LGEmailLog.i("[ComposerActionBar] action :: home");
                onBackPressed();
                break;
            default:
                mMailWriteOptionsPresenter.optionsItemSelected(item);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws a placeholder item for the EML message, then downloads its attachments that are not on
     * the device yet. Example: three attachments, two not downloaded with sizes 100 and 200, give
     * two ids and a progress total of 300.
     */
    private void requestEMLAttachmentDownload(MailHeader mailHeader, String subject) {
        if (mailHeader == null) {
            LGEmailLog.w("[EMLAttachDownload] requestEMLAttachmentDownload() mailHeader is null");
            return;
        }

        LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() subject= " + subject);

        MailWriteAttachItemHolder attachItemHolder = drawEMLAttachItem(mailHeader, subject);

        int accountId = mailHeader.getAccountId();
        int boxId = mailHeader.getFolderID();
        int msgId = mailHeader.getMsgID();

        LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() accountId= " + accountId + ", boxId= " + boxId + ", msgId=" + msgId);

        ArrayList<Attachment> attachList = AttachmentController.get().getAttachmentList(msgId);

        int attachId = 0;
        int totalAttachSize = 0;

        ArrayList<Integer> attachmentIds = new ArrayList<Integer>();
        Iterator<Attachment> attachments = attachList.iterator();
        while (attachments.hasNext()) {
            Attachment attachment = attachments.next();
            attachId = (int) attachment.getM_nAttachID();

            // Only attachments that are not downloaded are checked against policy and queued.
            if (!AttachmentChecker.isAttachmentDownloaded(attachment)) {

                // If policy disables attachments for any of them, the placeholder is removed, the
                // summary is expanded, a toast is shown and nothing is downloaded.
                if (SecurityPolicy.get().getPolicy((int) attachment.getM_nAccountId(),
                        "attachmentsEnabled") == 0) {

                    if (AccountController.get().getAccount((int) attachment.getM_nAccountId()).getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        mIsEasAccount = true;
                    } else {
                        mIsEasAccount = false;
                    }

                    mAttachItemHolderMap.remove(Integer.valueOf(attachItemHolder.getHolderId()));
                    mTotalAttachInfoViewWrapper.invalidate();
                    if (!mTotalAttachInfoViewWrapper.isExpanded()) {
                        mTotalAttachInfoViewWrapper.setExpand(true);
                    }
                    mllAttachment.removeView(attachItemHolder.getAllViews());
                    invalidateAttachLayoutVisibility();

                    ToastEx.showToast(MailWriteActivity.this,
                            getString(R.string.cannot_download_mdm_policy),
                            Toast.LENGTH_SHORT);

                    return;
                }

                attachmentIds.add(attachId);
                totalAttachSize += attachment.getM_nFileSize();
            }
        }

        LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() attachmentIds.size()= " + attachmentIds.size());
        // If everything is already downloaded, no request is made and the drawn item stays as it
        // is.
        if (attachmentIds.size() < 1) {
            LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() attachmentIds.size()= 0");

            return;
        }

        MailAccount account = AccountController.get().getAccount(accountId);

        AttachmentRequestData requestData = new AttachmentRequestData();
        requestData.makeBasicData(account, boxId, msgId, attachmentIds, this);
        // The download is tagged EML_FOR_COMPOSER and no file copy is made afterwards.
        requestData.setFileCopy(FILE_COPY.NONE_AFTER_DOWNLOAD);
        requestData.setGroupTag(GROUP_TAG.EML_FOR_COMPOSER);

        attachItemHolder.setEMLAttachmentIds(attachmentIds);
        attachItemHolder.setEMLAttachProgressStart(totalAttachSize);

        // The item and the send action stay disabled while the download is in progress.
        attachItemHolder.setAttachLayoutEnabled(false);
        setSendEnabled(false);

        AttachmentController.get().requestDownload(requestData);

    }

    /**
     * New attachment files inside the composing account's data folder get a provider row and are
     * renamed to that row's id.
     */
    private void saveAttachmentToDB(EAddAttachType eAddAttachType, Attachment attachment) {
        // A new file in the composing account's data folder is stored in the provider
        // and renamed after the id it gets there.
        if (attachment.getM_nAttachID() == 0L
                && attachment.getM_szFileFullPath().contains(
                MailWriteCommon
                        .getAppDataDirForComposingAccountId(getCurrentComposerAccountId()))) {

            Context ctx = GlobalEnvironment.getApplicationContext();
            attachment.setM_nAccountId(getCurrentComposerAccountId());
            attachment.setM_nMsgId(getCurrentComposerMessageId());

            EmailContent.Attachment protocolAttachment = MailWriteUtil.getProtocolAttachment(
                    attachment, eAddAttachType);
            // The row has to be saved first, because its generated mId becomes the new file name.
            protocolAttachment.save(ctx);

            String oldFullPath = attachment.getM_szFileFullPath();
            File orgFile = new File(oldFullPath);
            String parentPath = orgFile.getParent();
            String newFullPath = parentPath + "/" + protocolAttachment.mId;

            File newFile = new File(newFullPath);
            try {
                // A failed move is only printed, and the steps below still run with the new path.
                FileUtils.moveFile(orgFile, newFile);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            attachment.setM_nAttachID(protocolAttachment.mId);
            attachment.setM_szFileFullPath(newFullPath);

            // Takes the path relative to the account data folder. Example: with folder "/d" and
            // file "/d/a.jpg", a row id of 42 moves the file to "/d/42", and the name passed for
            // the URI is "42".
            String filename = newFullPath.substring(MailWriteCommon
                    .getAppDataDirForComposingAccountId(getCurrentComposerAccountId()).length() + 1);
            Uri uri = MailWriteUtil.getAttachmentUriByName(attachment.getM_nAccountId(), filename);
            if (uri != null) {
                attachment.setM_szUri(uri.toString());
                protocolAttachment.setContentUri(uri.toString());
            }
            // Writes the content URI and the other current values back to the row saved above.
            protocolAttachment.update(ctx, protocolAttachment.toContentValues());
        }

        // Any attachment still without a message gets linked to the message being composed.
        if (attachment.getM_nMsgId() <= 0) {
            attachment.setM_nAccountId(getCurrentComposerAccountId());
            attachment.setM_nMsgId(getCurrentComposerMessageId());
        }
    }

    /**
     * Called before an attachment or insert is processed.
     */
    @Override
    public void onAddAttachmentStart(EAddAttachType eAddAttachType, boolean showProgressDialog) {

        mIsInsertFeature = (eAddAttachType != EAddAttachType.eTYPE_ADD_ATTACHMENT);

        // The tag check keeps overlapping starts from stacking a second progress dialog.
        if (showProgressDialog && !isShowingDialog("mail_write_attachment_adding_progress")) {
            showDialog("mail_write_attachment_adding_progress");
        }
        LGEmailLog.i("---[onAddAttachmentStart] is called!");

        // The insert types need the focused HTML composer to have focus so that the content lands
        // in it.
        if (eAddAttachType == EAddAttachType.eTYPE_INSERT_IMAGE
                || eAddAttachType == EAddAttachType.eTYPE_INSERT_URL
                || eAddAttachType == EAddAttachType.eTYPE_INSERT_STRING
                || eAddAttachType == EAddAttachType.eTYPE_INSERT_IMAGE_URL) {
            IRichTextEngine htmlComposer = getFocusedHtmlComposer();
            htmlComposer.requestFocus();
        }

    }

    /**
     * Single-attachment result: failures go to onAddAttachmentFailed. On success the attachment is
     * always stored, but only eTYPE_ADD_ATTACHMENT draws an item and marks the attachments as
     * changed.
     */
    @Override
    @SuppressWarnings("incomplete-switch")
    public void onAddAttachmentRun(EAddAttachType eAddAttachType,
                                   EAddAttachResult eAddAttchResult, Attachment attachment) {

        LGEmailLog.i("---[onAddAttachmentRun] is called! eAddAttchResult = " + eAddAttchResult);

        if (EAddAttachResult.eRESULT_SUCCES != eAddAttchResult) {
            onAddAttachmentFailed(eAddAttchResult, attachment, eAddAttachType);
        } else {
            saveAttachmentToDB(eAddAttachType, attachment);
            switch (eAddAttachType) {
                case eTYPE_ADD_ATTACHMENT:
                    drawAttachItem(attachment);
                    mIsAttachmentChanged = true;
                    changeContents("Attachment");
                    break;

            }
        }

    }

    /**
     * Multi-attachment result; a null list is ignored entirely.
     */
    @Override
    @SuppressWarnings("incomplete-switch")
    public void onAddAttachmentRun(EAddAttachType eAddAttachType,
                                   EAddAttachResult eAddAttchResult, ArrayList<Attachment> attachmentList) {
        if (attachmentList != null) {
            // Failure is reported only for an over-size result with an empty list. Any other
            // result, even one over the size limit that still carries items, has its list stored.
            if (EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE != eAddAttchResult
                    || (attachmentList != null && attachmentList.size() != 0)) {
                Iterator<Attachment> attachments = attachmentList.iterator();
                while (attachments.hasNext()) {
                    Attachment attachment = attachments.next();
                    saveAttachmentToDB(eAddAttachType, attachment);
                }
                switch (eAddAttachType) {
                    // Only image inserts go further; the result is passed on so that insertimage
                    // can react to it.
                    case eTYPE_INSERT_IMAGE:
                        mIsAttachmentChanged = true;
                        changeContents("InsertImage");
                        insertimage(attachmentList, eAddAttchResult);
                        break;
                }
            } else {
                onAddAttachmentFailed(eAddAttchResult, null, eAddAttachType);
            }
        }
    }

    /**
     * String result: images go to insertImage, while URL and plain-string inserts both go to
     * insertStringToEditor; other types are ignored.
     */
    @Override
    @SuppressWarnings("incomplete-switch")
    public void onAddAttachmentRun(EAddAttachType eAddAttachType,
                                   EAddAttachResult eAddAttchResult, String info) {

        LGEmailLog.i("---[onAddAttachmentRun][String] is called!"
                + "eAddAttchResult = " + eAddAttchResult);

        if (EAddAttachResult.eRESULT_SUCCES != eAddAttchResult) {
            onAddAttachmentFailed(eAddAttchResult, null, eAddAttachType);
        } else {
            switch (eAddAttachType) {
                case eTYPE_INSERT_IMAGE:
                    insertImage(info);
                    break;
                case eTYPE_INSERT_URL:
                    insertStringToEditor(info);
                    break;
                case eTYPE_INSERT_STRING:
                    insertStringToEditor(info);
                    break;
            }
        }
    }

}
