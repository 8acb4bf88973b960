/*
 * Builds, stores and optionally sends a composed mail on a background thread, after the composer
 * fills every input through the setters and then executes the task. doInBackground first relocates
 * normal and inline attachment files into the sending account's data directory when the sender
 * account changed or the mail replies to or forwards another one. It then rewrites image paths in
 * the HTML body to attachment content URIs and registers signature images as attachment rows. Next
 * it assembles the MailMessage and saves it to the draft box or outbox through MessageController,
 * with separate paths for smart forward and meeting responses, then updates the answered message's
 * flags and the IRM template. Only after a successful save of the send type does it request
 * sending or a meeting response. Each outcome is published as a SaveSendObject so onProgressUpdate
 * can call the OnSaveSendListener on the UI thread, and onPostExecute reports the final MSRETURN.
 */
package com.lge.email.ui.mailwrite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.Time;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.eas.CalendarSync;
import com.lge.email.adapter.eas.CalendarUtilities;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.IrmController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EASMeetingRequest;
import com.lge.email.data.EEMAIL_BODYPART_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MailRemove;
import com.lge.email.data.MailTemplate;
import com.lge.email.data.MeetingRespData;
import com.lge.email.data.RightPolicyTemplate;
import com.lge.email.data.enEASUserMeetingResp_t;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.irm.IrmLog;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.util.FileUtil;
import com.lge.email.util.MailStatusUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Takes no execute arguments: every input comes from the setters, which must all be applied before
 * execute() because doInBackground reads the fields directly. Progress values are SaveSendObject
 * events and the result is the MSRETURN of the last save or send step.
 */
public class SaveSendMessageTask extends AsyncTask<Void, SaveSendMessageTask.SaveSendObject, MSRETURN> {
    /**
     * Kinds of progress event published from doInBackground; onProgressUpdate switches on them to
     * pick the listener callback and to know which payload type mObject holds.
     */
    public enum EEMailWriteSaveSendStep {
        eMESSAGE_SAVE_SUCCESS, eMESSAGE_SAVE_FAIL, eMESSAGE_SEND_SUCCESS, eMESSAGE_SEND_FAIL
    }// end EEMailWriteSaveSendStep

    /**
     * Selects the target folder: eTYPE_SAVE_SEND_EMAIL saves into the account's outbox and then
     * sends, while both draft values save into the draft box and never send.
     */
    public enum EEmailWriteSaveSendType {
        eTYPE_SAVE_DRAFT, eTYPE_SAVE_DRAFT_AND_FINISH, eTYPE_SAVE_SEND_EMAIL,
    }

    /**
     * Carries one progress event from the background thread to onProgressUpdate. mObject is the
     * saved MailMessage for a save success, an MSRETURN for either failure, and null for a send
     * success.
     */
    class SaveSendObject {
        EEMailWriteSaveSendStep mSaveSendStep;
        EEmailWriteSaveSendType mSaveSendType;
        Object mObject;

        public SaveSendObject(EEMailWriteSaveSendStep aSaveSendStep, EEmailWriteSaveSendType aSaveSendType,
            Object aObject) {
            mSaveSendStep = aSaveSendStep;
            mSaveSendType = aSaveSendType;
            mObject = aObject;
        }
    }// end SaveSendObject

    /**
     * Callbacks are made from onProgressUpdate and onPostExecute on the UI thread, except
     * onGetCurrentComposerMessageId, which the task calls from doInBackground while registering
     * attachment rows.
     */
    public static interface OnSaveSendListener {
        /**
         * Returns the message id the composer currently owns; new attachment rows created for
         * signature images and for copied reply or forward attachments are tied to this id.
         */
        int onGetCurrentComposerMessageId();

        void onSaveSendRunSaveSuccess(MailMessage aSaveEmail, EEmailWriteSaveSendType aSaveSendType);

        void onSaveSendRunSendSuccess();

        void onSaveSendRunSendFail(MSRETURN aResult);

        void onSaveSendStop(MSRETURN aResult, EEmailWriteSaveSendType aSaveSendType);

        void onRunSaveFail(MSRETURN aResult);
    }// end OnSaveSendListener

    /**
     * May stay null: the UI callbacks are then skipped, and signature attachments fall back to
     * mSendEmail's id for their message id.
     */
    private OnSaveSendListener mListener;

    /* save/send Email 에 사용되는 데이타 */
    private EEmailWriteSaveSendType mSaveSendType;
    /**
     * Decides which loaded message is required, how attachments are relocated, how the message id
     * is chosen and which save and send path runs.
     */
    private EEmailWriteType mWriteType;
    /**
     * Message the composer was opened from (reply target, draft, outbox item or meeting request);
     * it must be non-null for the write types listed in isVaildMailMessageByWriteType.
     */
    private MailMessage mLoadEmail;
    /**
     * Message being composed; null makes createMailMessage build a new one, and a positive message
     * id on it lets saveMailMessage update the row saved earlier instead of inserting another.
     */
    private MailMessage mSendEmail;
    /**
     * Sending account; it is dereferenced without a null check for the sender address, the target
     * folder and meeting attendee data, so it must be set.
     */
    private MailAccount mSendAccount;

    /* target save/send id */
    private int enteringAccountId; // account id when composer was opened.
    /**
     * Account chosen when saving or sending; its data directory is the destination for moved or
     * copied files, while enteringAccountId's directory is the source that file paths are matched
     * against.
     */
    private int currentAccountId; // account id when button was clicked.
    /**
     * When true, attachment and inline image files found under the entering account's directory
     * are moved to the current account's directory before the body is built.
     */
    private boolean mIsFromAccountChanged = false; // set to true when from is changed

    /* composer 외부에서 저장된 값들 */
    private String mHtmlText;
    private String mPlainText;
    private ArrayList<Address> mToList;
    private ArrayList<Address> mCcList;
    private ArrayList<Address> mBccList;
    private EMSG_PRIORITY mPriority;
    private int mCheckBoxChecked;
    private String mSubject;
    private ArrayList<Attachment> mNormalAttachList;
    /**
     * Built in doInBackground from the three inline image maps after their paths are rewritten,
     * not through a setter.
     */
    private ArrayList<Attachment> mInlineAttachList;
    /**
     * Images inserted in this composition; entries queued for removal by
     * getHtmlContentWithOriginalImagePath are deleted from this map before the inline list is
     * built.
     */
    private HashMap<String, ImageData> mInlineImageData_newComposer = new HashMap<String, ImageData>();
    /**
     * Inline images carried over from the loaded message; they are rewritten and attached only
     * when saving a draft or when sending with smart respond turned off.
     */
    private HashMap<String, ImageData> mInlineImageData_originalMail = new HashMap<String, ImageData>();

    /**
     * Signature images; a null map is tolerated everywhere it is read.
     */
    private HashMap<String, ImageData> mSignatureListData = new HashMap<String, ImageData>();

    /**
     * When true, smart reply and forward types are recorded as their plain counterparts,
     * smart-forward saves take the normal save path, and the loaded message's inline images are
     * embedded in the body.
     */
    private boolean mIsSmartRespondOff = false;
    // eTYPE_SAVE_SEND_EMAIL 을 위해 필요한 데이타
    private Date mPntStartDate;
    /**
     * Together with mPntStartDate, the proposed meeting times; when set they are formatted by
     * convertCurrentTimeZoneValue into the meeting response data.
     */
    private Date mPntEndDate;
    /* Outer app in flag */
    private String mServerId;
    /**
     * Read on every send for the boolean extra declineProposeNT, and for the organizer, time,
     * location and server id extras of meeting responses started from another app, so it must be
     * set before a send.
     */
    private Intent mIntent;

    private boolean mIsReadReceipt = false;
    private boolean mIsDeliveryReceipt = false;
    private int mSmimeType = 0;
    /**
     * Compared in saveIrmTemplate against this same initial value: while it is unchanged the saved
     * message's IRM flag is false.
     */
    private String mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
    /**
     * A value above -1 keeps the template branch of saveIrmTemplate even when the template id is
     * unchanged; outside the outbox the value is also stored as the template's IRM status.
     */
    private long mParentIrmTemplateStatus = -1;

    /**
     * The setters below neither validate nor copy their arguments, so the lists and maps passed in
     * are the very objects the task later modifies, for example attachment paths and removed
     * inline entries.
     */
    public void setEEMailWriteSaveSendType(EEmailWriteSaveSendType aSaveSendType) {
        mSaveSendType = aSaveSendType;
    }// end setEEMailWriteSaveSendType

    public void setEEmailWriteType(EEmailWriteType aWriteType) {
        mWriteType = aWriteType;
    }// end setEEmailWriteType

    public void setLoadMailMessage(MailMessage aLoadEmail) {
        mLoadEmail = aLoadEmail;
    }// end setLoadMailMessage

    public void setSendMailMessage(MailMessage aSendEmail) {
        mSendEmail = aSendEmail;
    }// end setSendMailMessage

    public void setEnteringAccountId(int accountId) {
        enteringAccountId = accountId;
    }

    public void setCurrentAccountId(int accountId) {
        currentAccountId = accountId;
    }

    public void setIsFromAccountChanged(boolean accountChanged) {
        mIsFromAccountChanged = accountChanged;
    }

    /**
     * Replaces the empty default map; the caller's map is then the one entries are removed from
     * during the run.
     */
    public void setInlineImagesNewComposer(HashMap<String, ImageData> imageList) {
        mInlineImageData_newComposer = imageList;
    }

    public void setInlineImagesOriginalComposer(HashMap<String, ImageData> imageList) {
        mInlineImageData_originalMail = imageList;
    }

    public void setMailAccount(MailAccount account) {
        mSendAccount = account;
    }

    public void setToList(ArrayList<Address> toAddrList) {
        mToList = toAddrList;
    }

    public void setCcList(ArrayList<Address> ccAddrList) {
        mCcList = ccAddrList;
    }

    public void setBccList(ArrayList<Address> bccAddrList) {
        mBccList = bccAddrList;
    }

    /**
     * The list must be non-null: moveAttachList iterates it and createMailMessage reads its size.
     */
    public void setAttachList(ArrayList<Attachment> attachList) {
        mNormalAttachList = attachList;
    }

    public void setSignatureImageList(HashMap<String, ImageData> signatureImageList) {
        mSignatureListData = signatureImageList;
    }

    public void setPriority(EMSG_PRIORITY priority) {
        mPriority = priority;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setHtmlText(String htmlText) {
        mHtmlText = htmlText;
    }

    public void setPlainText(String plainText) {
        mPlainText = plainText;
    }

    public void setIsSmartRespondOff(boolean smartRespondOff) {
        mIsSmartRespondOff = smartRespondOff;
    }

    public void setCheckBoxChecked(int checkBoxChecked) {
        mCheckBoxChecked = checkBoxChecked;
    }// end setCheckBoxChecked

    public void setNewProposeStartDate(Date date) {
        mPntStartDate = date;
    }// end setNewProposeStartDate

    public void setNewProposeEndDate(Date date) {
        mPntEndDate = date;
    }// end setNewProposeEndDate

    /**
     * Server id supplied by another app; setOrignalMsgData writes it into the meeting info of
     * messages written from another app.
     */
    public void setServerIdFromOuterApp(String serverId) {
        mServerId = serverId;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public void setSmimeType(int smimeType) {
        mSmimeType = smimeType;
    }

    public void setIrmTemplateId(String irmTemplateId) {
        mIrmTemplateId = irmTemplateId;
    }
    public void setParentIrmTemplateStatus(long parentIrmStatus) {
        mParentIrmTemplateStatus = parentIrmStatus;
    }

    public void setIsReadReceipt(boolean isReadReceipt) {
        mIsReadReceipt = isReadReceipt;
    }// end setIsReadReceipt

    public void setIsDeliveryReceipt(boolean isDeliveryReceipt) {
        mIsDeliveryReceipt = isDeliveryReceipt;
    }// end setIsDeliveryReceipt

    public void setOnSaveSendListener(OnSaveSendListener listener) {
        mListener = listener;
    }// end setOnSaveSendListener

    @Override
    protected void onPreExecute() {
        LGEmailLog.i("---[onPreExecute] is start");
        super.onPreExecute();
    }// end onPreExecute

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so onSaveSendStop is not
     * delivered for a cancelled run.
     */
    @Override
    protected void onCancelled(MSRETURN aResult) {
        LGEmailLog.i("---[onCancelled] is start result = " + aResult);
        super.onCancelled(aResult);
    }// end onCancelled

    @Override
    protected void onCancelled() {
        LGEmailLog.i("---[onCancelled] is start");
        super.onCancelled();
    }

    /**
     * Order matters: files are relocated first so the path rewrites see their final locations, the
     * inline list is built only after the rewrites removed unmatched entries, and
     * createMailMessage reads mHtmlText and mInlineAttachList, so it must come after both. Sending
     * is attempted only after a successful save.
     */
    @Override
    protected MSRETURN doInBackground(Void... aParams) {
        LGEmailLog.x("---[SaveSendMessageTask][doInBackground] mSaveSendType = " + mSaveSendType
            + "mIsSmartRespondOff = " + mIsSmartRespondOff);
        // True for plain and smart reply, reply-all and forward; these trigger relocation of
        // attachments even without an account change.
        boolean isReplyOrForward = isReplyOrForWardMail();
        LGEmailLog.i("Mail is reply or forward mail :", " " + isReplyOrForward);

        // Change the file path of the attachment inputted in mNormalAttachList if the from account has been
        // changed or the mail is a rely/forward mail.
        if (mIsFromAccountChanged || isReplyOrForward) {
            // Updates each Attachment in place, so mNormalAttachList already holds the new paths
            // and content URIs when createMailMessage attaches it.
            moveAttachList(mNormalAttachList, isReplyOrForward);
        }

        // Replace inline image paths in the html text with attachment content uris as needed
        getHtmlContentWithOriginalImagePath(mInlineImageData_newComposer, isReplyOrForward, true);

        // Images from the loaded message are kept for drafts; passing false means an unmatched
        // image is searched by its map key instead of being queued for removal.
        if (isSendTypeDraft()) {
            getHtmlContentWithOriginalImagePath(mInlineImageData_originalMail, isReplyOrForward, false);
        }

        // For a send, the loaded message's images are rewritten only when smart respond is off;
        // otherwise they are left out of both the body rewrite and the inline list.
        if (EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL == mSaveSendType) {
            if (mIsSmartRespondOff) {
                getHtmlContentWithOriginalImagePath(mInlineImageData_originalMail, isReplyOrForward, false);
            }
        }

        // Runs after the inline rewrites and before getInlineAttachList, so signature Attachments
        // already carry their new id, file path and content URI when they are collected.
        replaceSignaturePathWithContentUri();

        // Every Attachment collected here is flagged as inline body-part content.
        mInlineAttachList = getInlineAttachList();
        LGEmailLog.x("Inline attachmentList size :", "" + mInlineAttachList.size());

        // When a write type needs a loaded message and it is missing, only the From address is
        // filled, and saveMailMessage then rejects the message with eMSR_FAIL_UNKNOWN.
        mSendEmail = createMailMessage(mWriteType, mLoadEmail, mSendEmail);

        if (mSendEmail == null) {
            LGEmailLog.d("---[SaveSendMessageTask][doInBackground] create mail message is failed");
            publishProgress(new SaveSendObject[] { new SaveSendObject(
                EEMailWriteSaveSendStep.eMESSAGE_SAVE_FAIL,
                mSaveSendType, MSRETURN.eMSR_FAIL_UNKNOWN) });
            return MSRETURN.eMSR_FAIL_UNKNOWN;
        }

        // Writes to the outbox or draft box according to mSaveSendType; the steps below read
        // mSendEmail's message id and folder after this call.
        MSRETURN result = saveMailMessage(mSaveSendType, mWriteType, mLoadEmail, mSendEmail, mSendAccount,
            mPntStartDate, mPntEndDate);

        if (result == MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.i("---[SaveSendMessageTask][doInBackground] save mail message is complete");
            // Reply and forward flags on the loaded message are changed only after the new message
            // has been stored.
            setOriginalMsgRespondStatus(mSaveSendType, mWriteType, mLoadEmail);
            setOrignalMsgData(mWriteType, mLoadEmail, mSendEmail);

            // An S/MIME status copied from the loaded message is cleared on the stored message and
            // written back.
            if (mSendEmail.getSmimeStatus()) {
                mSendEmail.setSmimeStatus(false);
                mSendEmail.updateMessage(GlobalEnvironment.getApplicationContext());
            }

            // Reads mSendEmail's id and folder, so it must follow the save.
            saveIrmTemplate(mSendEmail, mLoadEmail, mWriteType, mIrmTemplateId);

            // The listener learns of the saved message before any send attempt, for drafts and
            // sends alike.
            publishProgress(new SaveSendObject[] { new SaveSendObject(
                EEMailWriteSaveSendStep.eMESSAGE_SAVE_SUCCESS,
                mSaveSendType, mSendEmail) });

            if (mSaveSendType == EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL) {
                result = sendMailMessage(mWriteType, mLoadEmail, mSendEmail, mSendAccount);

                if (result == MSRETURN.eMSR_SUCCESS) {
                    LGEmailLog.i("---[SaveSendMessageTask][doInBackground] send mail message is complete");

                    if (mWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
                        LGEmailLog.i("---[SaveSendMessageTask][doInBackground] request to remove server draft mail");

                        if (mLoadEmail == null) {
                            LGEmailLog.d("---[SaveSendMessageTask][doInBackground] mLoadEmail is null");
                        }
                    }

                    // No payload: onProgressUpdate only calls onSaveSendRunSendSuccess.
                    publishProgress(new SaveSendObject[] { new SaveSendObject(
                        EEMailWriteSaveSendStep.eMESSAGE_SEND_SUCCESS,
                        mSaveSendType, null) });
                } else {
                    LGEmailLog.i("---[SaveSendMessageTask][doInBackground] send mail message is failed");
                    // The failure MSRETURN travels as the payload and is also the task's final
                    // result.
                    publishProgress(new SaveSendObject[] { new SaveSendObject(
                        EEMailWriteSaveSendStep.eMESSAGE_SEND_FAIL,
                        mSaveSendType, result) });
                }
            } else {
                LGEmailLog.i("---[SaveSendMessageTask][doInBackground] end saveSendMessage Task");
            }
        } else {
            LGEmailLog.w("---[SaveSendMessageTask][doInBackground] save mail message is failed");
            // A failed save skips the status, IRM and send steps entirely.
            publishProgress(new SaveSendObject[] { new SaveSendObject(
                EEMailWriteSaveSendStep.eMESSAGE_SAVE_FAIL, mSaveSendType,
                result) });
        }

        // For a save-only run this is the save result; for a send run it is the send result, which
        // onPostExecute passes to onSaveSendStop.
        return result;
    }

    /**
     * Collects inline attachments from the new-composer images, the signature images and, for
     * drafts or when smart respond is off, the loaded message's images, marking each as inline
     * content. Entries whose ImageData has no Attachment are skipped.
     */
    private ArrayList<Attachment> getInlineAttachList() {
        ArrayList<Attachment> attachList = new ArrayList<Attachment>();
        Attachment attach = null;

        for (Map.Entry<String, ImageData> entry : mInlineImageData_newComposer.entrySet()) {
            attach = entry.getValue().getAttachment();
            if (attach != null) {
                attach.setM_nBodyPartType((short) EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_INLINE_CONTENT
                    .swigValue());
                attachList.add(attach);
            }
        }

        // The signature map may be null; the other two maps are iterated without a check.
        if (mSignatureListData != null) {
            for (Map.Entry<String, ImageData> entry : mSignatureListData.entrySet()) {
                attach = entry.getValue().getAttachment();
                if (attach != null) {
                    attach.setM_nBodyPartType((short) EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_INLINE_CONTENT
                        .swigValue());
                    attachList.add(attach);
                }
            }
        }

        // Same condition under which doInBackground rewrote the loaded message's image paths, so
        // the body and the inline list agree about those images.
        if (mIsSmartRespondOff || isSendTypeDraft()) {
            for (Map.Entry<String, ImageData> entry : mInlineImageData_originalMail.entrySet()) {
                attach = entry.getValue().getAttachment();
                if (attach != null) {
                    attach.setM_nBodyPartType((short) EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_INLINE_CONTENT
                        .swigValue());
                    attachList.add(attach);
                }
            }
        }
        return attachList;
    }

    /**
     * When actual mail body contains the original path to the image file, the absolute path of source mail needs to be
     * replaced to relative path (from newly composed mail). OR
     *
     * reference to previous image (in any other composition) needs to be replaced to new image path.
     *
     *
     * @param inlineListData
     * @param isReplyOrForward
     * @param removeInlineFromHtml
     */
    private void getHtmlContentWithOriginalImagePath(HashMap<String, ImageData> inlineListData,
            boolean isReplyOrForward, boolean removeInlineFromHtml) {
        // Two paths per image. When the account changed or the mail replies or forwards, an
        // attachment file under the entering account's directory or behind the attachment provider
        // is moved or copied to the current account's directory and the HTML is pointed at its new
        // content URI. Otherwise the existing URI replaces the image's original or resized path in
        // the HTML. Images not found in the body are queued for removal only when
        // removeInlineFromHtml is true.
        Attachment loadMailAttachment = null;

        // Source and destination directories; for the same account id both resolve to the same
        // directory.
        String imagepaths = MailWriteCommon.getApplicationDataEmailDirForAccount(enteringAccountId);
        String destPath = MailWriteCommon.getApplicationDataEmailDirForAccount(currentAccountId);

        ArrayList<String> removeAttachList = new ArrayList<String>();

        // Each ImageData supplies the original and resized paths it was inserted with plus its
        // Attachment; any of them may be null.
        for (Map.Entry<String, ImageData> imageEntry : inlineListData.entrySet()) {
            ImageData imageData = imageEntry.getValue();
            String originalPath = imageData.getOriginalImagePath();
            String resizedPath = imageData.getResizedImagePath();

            loadMailAttachment = imageData.getAttachment();

            // When change from account or it's a reply/forward mail, We focus only on inline attachments which
            // got attached as inline file and files which are already present in the local path.
            if ((mIsFromAccountChanged || isReplyOrForward) && (loadMailAttachment != null)
                && (loadMailAttachment.getM_szFileFullPath() != null)
                && (loadMailAttachment.getM_szFileFullPath().contains(imagepaths) ||
                loadMailAttachment.getM_szFileFullPath().contains("com.lge.email.attachmentprovider"))) {

                // Any failure of the move or copy is logged and the loop continues with the next
                // image, leaving that image's path and URI as they were before the failing call.
                try {
                    String attachmentPath = loadMailAttachment.getM_szFileFullPath();

                    File from = new File(attachmentPath);
                    LGEmailLog.i("Source path before moving/copying the inline attachment :", " " + attachmentPath);

                    String destFileName = null;
                    // Not a reply or forward, so only an account change needs work: the file is
                    // named by its composer attachment id when positive, otherwise it keeps its
                    // own name, and it is moved.
                    if (!isReplyOrForward) {
                        if (loadMailAttachment.getM_nAttachID() > 0) { // file saved in composer
                            destFileName = String.valueOf(loadMailAttachment.getM_nAttachID());
                        } else { // file inputted externally
                            destFileName = from.getName();
                        }

                        // We need to move(change) the image path if the from account has changed
                        if (mIsFromAccountChanged) {
                            String fileDestPath = destPath + File.separator + destFileName;
                            File to = new File(fileDestPath);
                            FileUtils.moveFile(from, to);
                            LGEmailLog.i("destination path after moving/copying the inline attachment :",
                                " " + fileDestPath);
                            loadMailAttachment.setM_szFileFullPath(to.getPath());
                        }
                    } else {
                        // Files the user inserted or already copied in this composition belong to
                        // it and are moved only on an account change; files still owned by the
                        // loaded message are copied instead, leaving the source file in place.
                        if (loadMailAttachment.getM_IsFileInsertedAttached() || loadMailAttachment.getM_IsFileCopied()) {
                            destFileName = from.getName();
                            if (mIsFromAccountChanged) {
                                String fileDestPath = destPath + File.separator + destFileName;
                                File to = new File(fileDestPath);
                                FileUtils.moveFile(from, to);
                                LGEmailLog.i("destination path after moving/copying the inline attachment :",
                                    " " + fileDestPath);
                                loadMailAttachment.setM_szFileFullPath(to.getPath());
                            }
                        } else {
                            // A copied file is named by the current time in milliseconds, with a
                            // number appended when that name is taken, and setIsFileCopied marks it
                            // so that on a later pass the branch above treats it as owned by this
                            // composition.
                            destFileName = FileUtil.getUniqueFileName(destPath,
                                    Long.toString(System.currentTimeMillis()), "");
                            String fileDestPath = destPath + File.separator + destFileName;
                            File to = new File(fileDestPath);
                            FileUtils.copyFile(from, to);
                            loadMailAttachment.setIsFileCopied(true);
                            LGEmailLog.i("destination path after moving/copying the inline attachment :",
                                " " + fileDestPath);
                            loadMailAttachment.setM_szFileFullPath(to.getPath());
                        }

                    }

                    // The content URI is resolved from the file name in the current account's
                    // directory; when it is null the HTML and the Attachment's URI stay unchanged.
                    Uri attachUri = MailWriteUtil.getAttachmentUriByName(currentAccountId, destFileName);
                    if (attachUri != null) {
                        // The previous URI is kept as a second search key, since the body may
                        // reference the image by URI rather than by file path.
                        String key = loadMailAttachment.getM_szUri();
                        loadMailAttachment.setM_szUri(attachUri.toString());
                        if (mHtmlText != null) {
                            // First match wins: the file path, then the previous URI, then the
                            // resized path; only one of them is replaced per image.
                            if ((attachmentPath != null) && mHtmlText.contains(attachmentPath)) {
                                mHtmlText = mHtmlText.replace(attachmentPath, attachUri.toString());
                            } else if ((key != null) && mHtmlText.contains(key)) {
                                mHtmlText = mHtmlText.replace(key, attachUri.toString());
                            } else if ((resizedPath != null) && mHtmlText.contains(resizedPath)) {
                                mHtmlText = mHtmlText.replace(resizedPath, attachUri.toString());
                            } else {
                                // Image not present in the body: for the new-composer call its new
                                // URI is queued for removal from mInlineImageData_newComposer; for
                                // other maps the map key is tried as a last search string.
                                if (removeInlineFromHtml) {
                                    removeAttachList.add(loadMailAttachment.getM_szUri());
                                } else if (mHtmlText.contains(imageEntry.getKey())) {
                                    mHtmlText = mHtmlText.replace(imageEntry.getKey(), attachUri.toString());
                                }
                            }
                        }
                    } else {
                        LGEmailLog.i("content uri is null[SaveSendMessageTask][getHtmlContentWithOriginalImagePath");
                    }

                } catch (Exception e) {
                    LGEmailLog.e("Exception while copying or moving the file", ":" + e);
                }
            } else { // if no source attachfile exists
                // Nothing to relocate: the Attachment's existing URI replaces whichever of the
                // original or resized path appears in the body.
                if (loadMailAttachment != null && loadMailAttachment.getM_szUri() != null) {
                    Pattern p = Pattern.compile("[&]");
                    if (!TextUtils.isEmpty(originalPath)) {
                        // The original path has its ampersands escaped before the search, to match
                        // an HTML body where & appears as &amp;; for example a&b.jpg is searched
                        // as a&amp;b.jpg. The resized path is searched unescaped.
                        if (originalPath.contains("&")) {
                            originalPath = p.matcher(originalPath).replaceAll("&amp;");
                        }
                    }

                    if (mHtmlText != null) {
                        if ((originalPath != null) && mHtmlText.contains(originalPath)) {
                            mHtmlText = mHtmlText.replace(originalPath, loadMailAttachment.getM_szUri());
                        } else if ((resizedPath != null) && mHtmlText.contains(resizedPath)) {
                            mHtmlText = mHtmlText.replace(resizedPath, loadMailAttachment.getM_szUri());
                        } else if (removeInlineFromHtml) {
                            removeAttachList.add(loadMailAttachment.getM_szUri());
                        }
                    }

                }
            }
        }

        // Removal always targets the new-composer map, whichever map was passed in; with
        // removeInlineFromHtml false nothing is queued, so calls for the loaded message's images
        // never remove anything.
        if (removeAttachList.size() > 0) {
            for (String path : removeAttachList) {
                mInlineImageData_newComposer.remove(path);
            }
        }
    }

    /**
     * Signature images still stored under a signature directory become attachment rows of the
     * composed message: a protocol attachment is saved to obtain an id, the file is copied under
     * the current account's directory named by that id, and the row is updated with the content
     * URI. The body's signature image path is then replaced by the Attachment's URI.
     */
    private void replaceSignaturePathWithContentUri() {
        Uri signatureImageURI = null;
        Uri attachmentUri = null;
        HashMap<String, ImageData> signatureListData = mSignatureListData;
        // The destination uses currentAccountId, so signatures follow an account change without a
        // separate move step.
        String imagepath = MailWriteCommon.getApplicationDataEmailDirForAccount(currentAccountId);
        String signatureImagesDir = GlobalEnvironment.getAppEnvData().getSignatureDirectory();
        Attachment attachment;

        if (signatureListData != null) {
            for (Map.Entry<String, ImageData> entry : signatureListData.entrySet()) {
                ImageData imageSignatureData = entry.getValue();
                String signatureImageOriginalPath = imageSignatureData.getOriginalImagePath();
                String signatureImageResizedPath = imageSignatureData.getResizedImagePath();
                attachment = imageSignatureData.getAttachment();

                // After one pass the Attachment's path points to the account directory, so a later
                // pass skips the registration unless that path also lies under a signature
                // directory.
                if (attachment != null && attachment.getM_szFileFullPath() != null
                    && (attachment.getM_szFileFullPath().contains(signatureImagesDir) || attachment
                        .getM_szFileFullPath().contains("/data/data/com.lge.email/Signature/"))) {
                    File attached_media_file = new File(signatureImageOriginalPath);
                    Context context = GlobalEnvironment.getApplicationContext();

                    // Account and message ids are set before getProtocolAttachment so the saved
                    // row belongs to the composed message; the listener's id takes precedence over
                    // mSendEmail's.
                    attachment.setM_nAccountId(currentAccountId);

                    if (mListener != null) {
                        attachment.setM_nMsgId(mListener.onGetCurrentComposerMessageId());
                    } else if (mSendEmail != null) {
                        attachment.setM_nMsgId(mSendEmail.getMsgID());
                    }

                    EmailContent.Attachment protocolAttachment = MailWriteUtil.getProtocolAttachment(attachment,
                        AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE);
                    protocolAttachment.save(context);

                    // The row id from save() names the copied file, so the row must be saved
                    // before the copy; for example id 57 gives the path <account dir>/57.
                    String destFileName = Long.toString(protocolAttachment.mId);

                    String destAttachImageFilePath = imagepath + File.separator + destFileName;
                    File destMediaFile = new File(destAttachImageFilePath);

                    try {
                        // A failed copy is only logged; the Attachment still receives the new id,
                        // path and URI.
                        FileUtils.copyFile(attached_media_file, destMediaFile);
                    } catch (Exception e) {
                        LGEmailLog.e("Exception while copying the signature image :", "" + e);
                    }

                    attachment.setM_nAttachID(protocolAttachment.mId);
                    attachment.setM_szFileFullPath(destAttachImageFilePath);

                    // getLastPathSegment yields the file name, which equals destFileName, so the
                    // URI lookup matches the name used for the copy.
                    attachmentUri = Uri.fromFile(destMediaFile);
                    signatureImageURI = MailWriteUtil.getAttachmentUriByName(attachment.getM_nAccountId(),
                        attachmentUri.getLastPathSegment());
                    if (signatureImageURI != null) {
                        attachment.setM_szUri(signatureImageURI.toString());
                        protocolAttachment.setContentUri(signatureImageURI.toString());
                    }

                    // Persists the content URI set above on the row that was saved before the
                    // copy.
                    protocolAttachment.update(context, protocolAttachment.toContentValues());
                }

                // Runs for every signature with an Attachment, whether registered now or earlier;
                // the original path is tried first, and the resized path only when a URI is
                // present.
                if (mHtmlText != null && attachment != null) {
                    if (signatureImageOriginalPath != null && mHtmlText.contains(signatureImageOriginalPath)) {
                        mHtmlText = mHtmlText.replace(signatureImageOriginalPath, attachment.getM_szUri());
                    } else if (signatureImageResizedPath != null && attachment.getM_szUri() != null
                        && mHtmlText.contains(signatureImageResizedPath)) {
                        mHtmlText = mHtmlText.replace(signatureImageResizedPath, attachment.getM_szUri());
                    }
                }

            }
        }
    }

    /**
     * Move the attachemnt file paths from source account path to new account's path
     *
     * @param attachList
     * @param isReplyOrForward
     */
    private void moveAttachList(ArrayList<Attachment> attachList, boolean isReplyOrForward) {
        // Relocates normal attachment files from the entering account's directory to the current
        // one and refreshes each content URI; files outside that directory are left alone. A reply
        // or forward attachment still owned by the loaded message is copied and registered as a
        // new attachment row, and its previous id is kept through setM_nOriginalAttachID.
        Attachment attach = null;

        File from;
        String destFileName;
        String loadMailAttachPath = null;
        // Only files whose path contains this source directory are processed; the rest keep their
        // path and URI unchanged.
        String imagepaths = MailWriteCommon.getApplicationDataEmailDirForAccount(enteringAccountId);
        String destPath = MailWriteCommon.getApplicationDataEmailDirForAccount(currentAccountId);

        for (int i = 0; i < attachList.size(); i++) {
            attach = attachList.get(i);

            try {
                loadMailAttachPath = attach.getM_szFileFullPath();
                if (loadMailAttachPath != null && loadMailAttachPath.contains(imagepaths)) {
                    from = new File(loadMailAttachPath);
                    LGEmailLog.i("Source path before moving/copying the attachment :",
                        " " + loadMailAttachPath);

                    // Same naming rule as for inline images: a positive attachment id names the
                    // file, otherwise the file's own name is kept.
                    if (!isReplyOrForward) {
                        if (attach.getM_nAttachID() > 0) { // attach created from composer
                            destFileName = String.valueOf(attach.getM_nAttachID());
                        } else { // attachment comes from other apps.
                            destFileName = from.getName();
                        }

                        // We need to move(change) the file path if the from account has changed
                        if (mIsFromAccountChanged) {
                            String fileDestPath = destPath + File.separator + destFileName;
                            File to = new File(fileDestPath);
                            FileUtils.moveFile(from, to);
                            LGEmailLog.i("destination path after moving/copying the attachment :",
                                " " + fileDestPath);
                            attach.setM_szFileFullPath(to.getPath());
                        }
                    } else {
                        // Inserted or already copied files are owned by this composition and are
                        // moved only when the account changed.
                        if (attach.getM_IsFileInsertedAttached() || attach.getM_IsFileCopied()) {
                            destFileName = from.getName();

                            if (mIsFromAccountChanged) {
                                String fileDestPath = destPath + File.separator + destFileName;
                                File to = new File(fileDestPath);
                                FileUtils.moveFile(from, to);
                                LGEmailLog.i("destination path after moving/copying the attachment :",
                                    " " + fileDestPath);
                                attach.setM_szFileFullPath(to.getPath());
                            }
                        } else {
                            // Copy the attachment file and register it as a new attachment of the composed mail.
                            Context context = GlobalEnvironment.getApplicationContext();

                            // The listener must be set on this path, since the new row takes the
                            // composer's current message id.
                            attach.setM_nAccountId(currentAccountId);
                            attach.setM_nMsgId(mListener.onGetCurrentComposerMessageId());

                            EmailContent.Attachment protocolAttachment = MailWriteUtil.getProtocolAttachment(attach,
                                AddAttachmentHelper.EAddAttachType.eTYPE_ADD_ATTACHMENT);
                            protocolAttachment.save(context);

                            // The previous attachment id is stored before being overwritten by the
                            // new row id, which also names the copied file.
                            attach.setM_nOriginalAttachID(attach.getM_nAttachID());
                            attach.setM_nAttachID(protocolAttachment.mId);

                            destFileName = Long.toString(protocolAttachment.mId);
                            String fileDestPath = destPath + File.separator + destFileName;
                            File to = new File(fileDestPath);
                            FileUtils.copyFile(from, to);
                            attach.setIsFileCopied(true);
                            attach.setM_szFileFullPath(to.getPath());

                            Uri copiedUri = MailWriteUtil.getAttachmentUriByName(currentAccountId, destFileName);
                            if (copiedUri != null) {
                                attach.setM_szUri(copiedUri.toString());
                                protocolAttachment.setContentUri(copiedUri.toString());
                            }

                            protocolAttachment.update(context,
                                protocolAttachment.toContentValues());
                            // Skips the URI refresh below, since the copied file's URI was already
                            // set on the Attachment and saved on the row.
                            continue;
                        }
                    }
                    // For owned files the URI is rebuilt from destFileName in the current account
                    // even when no move happened; a null URI leaves the previous one.
                    Uri uri = MailWriteUtil.getAttachmentUriByName(currentAccountId, destFileName);
                    if (uri != null) {
                        attach.setM_szUri(uri.toString());
                    }
                }
            } catch (Exception e) {
                LGEmailLog.e("[SaveSendMessageTask][moveAttachList]", e);
            }
        }
    }

    /**
     * True for plain and smart reply, reply-all and forward written in the app; the outer-app
     * variants are not included.
     */
    private boolean isReplyOrForWardMail() {
        if (mWriteType == EEmailWriteType.eWRITE_TYPE_FORWARD
            || mWriteType == EEmailWriteType.eWRITE_TYPE_REPLY
            || mWriteType == EEmailWriteType.eWRITE_TYPE_REPLYALL
            || mWriteType == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD
            || mWriteType == EEmailWriteType.eWRITE_TYPE_SMART_REPLY
            || mWriteType == EEmailWriteType.eWRITE_TYPE_SMART_REPLYALL) {
            return true;
        }
        return false;
    }

    /**
     * True for both draft save types; only eTYPE_SAVE_SEND_EMAIL yields false.
     */
    private boolean isSendTypeDraft() {
        if (mSaveSendType == EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT
            || mSaveSendType == EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH) {
            return true;
        }
        return false;
    }

    /**
     * Fills the outgoing MailMessage from the composer fields. Draft and outbox items reuse the
     * loaded id so the save overwrites them; a server draft gets -1 when sending and the loaded id
     * when saving; other types keep whatever id aSendMail already had. The folder comes from the
     * save type and the account id from that folder's owner.
     */
    private MailMessage createMailMessage(EEmailWriteType aWriteType, MailMessage aLoadEmail, MailMessage aSendMail) {
        if (aSendMail == null) {
            LGEmailLog.i("---[createMailMessage] aSendMail is null ");
            aSendMail = new MailMessage();
        } else {
            LGEmailLog.i("---[createMailMessage] aSendMail is not null msg id = " + aSendMail.getMsgID());
        }

        String sendname = mSendAccount.getUserName();
        Address fromName = null;

        // Whitespace-only user names count as empty, so the mail address alone becomes the sender.
        if (sendname.trim().equals("")) {
            fromName = new Address(mSendAccount.getMailAddress());
        } else {
            fromName = new Address(mSendAccount.getMailAddress(),
                sendname);
        }

        if (fromName != null) {
            aSendMail.setFrom(fromName);
        }
        int loadMsgId = -1;

        // When the required loaded message is missing, only the sender is filled and the rest of
        // the message is left untouched.
        if (!isVaildMailMessageByWriteType(aLoadEmail, aWriteType)) {
            LGEmailLog.w("-->[createMailMessage] load mail message is null. : writeType : " + aWriteType);
        } else {
            if ((aWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT) ||
                (aWriteType == EEmailWriteType.eWRITE_TYPE_OUTBOX)) {
                loadMsgId = aLoadEmail.getMsgID();
            }

            LGEmailLog.i("-->[createMailMessage] messageId = " + loadMsgId);
            if (aWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT ||
                aWriteType == EEmailWriteType.eWRITE_TYPE_OUTBOX) {
                aSendMail.setMsgID(loadMsgId);
            }

            if (aWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
                if (mSaveSendType == EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL) {
                    loadMsgId = -1;
                } else {
                    loadMsgId = aLoadEmail.getMsgID();
                }
                LGEmailLog.i("-->[createMailMessage] set messageId= " + loadMsgId);
                aSendMail.setMsgID(loadMsgId);
            }
            aSendMail.setTo(mToList);
            aSendMail.setCc(mCcList);
            aSendMail.setBcc(mBccList);
            aSendMail.setPriority(mPriority);
            aSendMail.setSubject(mSubject);
            aSendMail.setBody(mHtmlText);
            aSendMail.setPlainText(mPlainText);
            aSendMail.setCheckBoxChecked(mCheckBoxChecked);
            aSendMail.setReadReceipt(mIsReadReceipt);
            aSendMail.setDeliveryReceipt(mIsDeliveryReceipt);
            // The date is the time of this save or send, not the date of the loaded message.
            aSendMail.setDate(new Date());

            // An empty list clears the attachment flag but does not replace an attachment list
            // already present on aSendMail.
            if (mNormalAttachList.size() > 0) {
                aSendMail.setAttachment(mNormalAttachList);
                aSendMail.setAttachStatus(true);
            } else {
                aSendMail.setAttachStatus(false);
            }
            aSendMail.setInlineAttachment(mInlineAttachList);
            aSendMail.setSmimeType(mSmimeType);
            // S/MIME status and meeting info are taken from the loaded message when there is one.
            if (aLoadEmail != null) {
                aSendMail.setSmimeStatus(aLoadEmail.getSmimeStatus());
                aSendMail.setMeetingInfo(aLoadEmail.getMeetingInfo());
            }
            // Set save box by save send type
            switch (mSaveSendType) {
            case eTYPE_SAVE_SEND_EMAIL:
                aSendMail.setFolderID(mSendAccount.getOutBoxID());
                break;
            case eTYPE_SAVE_DRAFT:
            case eTYPE_SAVE_DRAFT_AND_FINISH:
                aSendMail.setFolderID(mSendAccount.getDraftBoxID());
                break;
            }// end switch

            // The account id is looked up from the chosen folder rather than taken from
            // mSendAccount, so it matches the folder the message is stored in.
            aSendMail.setAccountId(AccountController.get()
                .getAccountByFolderId(aSendMail.getFolderID())
                .getPrimaryKey());
        }

        return aSendMail;
    }// end createMailMessage

    /**
     * Runs only for a send; saving a draft of a reply or forward leaves the loaded message's flags
     * unchanged. Reply types set the reply flag and clear forward; forward types clear reply and
     * set forward unless the message status counts as a note, in which case both are cleared.
     */
    private void setOriginalMsgRespondStatus(
        EEmailWriteSaveSendType aSaveSendType, EEmailWriteType aWriteType, MailMessage aLoadEmail) {

        if (!isVaildMailMessageByWriteType(aLoadEmail, aWriteType)) {
            LGEmailLog.w("-->[setOriginalMsgRespondStatus] load mail message is null. : writeType : " + aWriteType);
            return;
        }

        if (EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL == aSaveSendType) {
            switch (aWriteType) {
            case eWRITE_TYPE_REPLY:
            case eWRITE_TYPE_REPLYALL:
            case eWRITE_TYPE_SMART_REPLY:
            case eWRITE_TYPE_SMART_REPLYALL: {
                aLoadEmail.setForwardStatus(false);
                aLoadEmail.setReplyStatus(true);
                aLoadEmail.updateMessage(GlobalEnvironment.getApplicationContext());
            }
                break;
            case eWRITE_TYPE_FORWARD:
            case eWRITE_TYPE_SMART_FORWARD: {

                if (MailStatusUtil.isNoteStatus(aLoadEmail.getMailHeader().getM_nMessageStatus())) {
                    aLoadEmail.setForwardStatus(false);
                } else {
                    aLoadEmail.setForwardStatus(true);
                }

                aLoadEmail.setReplyStatus(false);
                aLoadEmail.updateMessage(GlobalEnvironment
                    .getApplicationContext());
            }
                break;
            default:
                break;
            }// end switch

        }
    }// end setOriginalMsgRespondStatus

    /**
     * Records on the stored message how it was written and which message it answers, through
     * MessageController. Reply and forward types store their send type and the loaded message id;
     * draft and outbox items reuse the send type saved with them; outer-app types store the send
     * type and meeting info; every other type stores the loaded id if any and the write type.
     */
    private void setOrignalMsgData(
        EEmailWriteType aWriteType, MailMessage aLoadEmail, MailMessage aSendEmail) {

        if (!isVaildMailMessageByWriteType(aLoadEmail, aWriteType)) {
            LGEmailLog.w("-->[setOrignalMsgData] load mail message is null. : writeType : " + aWriteType
                + " , mIsSmartRespondOff = " + mIsSmartRespondOff);
            return;
        }
        switch (aWriteType) {
        case eWRITE_TYPE_REPLY:
        case eWRITE_TYPE_REPLYALL:
        case eWRITE_TYPE_SMART_REPLY:
        case eWRITE_TYPE_SMART_REPLYALL:
        case eWRITE_TYPE_FORWARD:
        case eWRITE_TYPE_SMART_FORWARD: {
            setMailWriteType(aWriteType, aSendEmail, mIsSmartRespondOff);
            if (aLoadEmail != null) {
                MessageController.get().setOriginalId(aSendEmail, aLoadEmail.getMsgID());
            } else {
                LGEmailLog.w("-->[setOrignalMsgData] load data is null writeType = " + mWriteType);
            }
        }
            break;
        case eWRITE_TYPE_DRAFT:
        case eWRITE_TYPE_OUTBOX: {
            if (aLoadEmail != null) {
                // The send type stored on the draft decides, so a reopened smart reply draft is
                // recorded as a smart reply again, or as its plain form when smart respond is off.
                setMailWriteType(EEmailWriteType.getEEmailWriteType(aLoadEmail.getSendType()), aSendEmail,
                    mIsSmartRespondOff);
            }
        }
            break;
        case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
        case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
        case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP: {
            setMailWriteType(aWriteType,
                aSendEmail, mIsSmartRespondOff);
            String serverId = mServerId;

            // Meeting info of the composed message is parsed, given the server id from the other
            // app, rebuilt, and written back both on the object and through MessageController.
            EASMeetingRequest stMeetingRequest = new EASMeetingRequest(
                aSendEmail.getMeetingInfo());
            stMeetingRequest.setServerId(serverId);
            stMeetingRequest.setM_stMeetingRequest();

            String meetingInfo = stMeetingRequest.getM_szMeetingInfo();
            aSendEmail.setMeetingInfo(meetingInfo);
            MessageController.get().setMeetingInfo(aSendEmail,
                meetingInfo);

        }
            break;
        default: {
            if (aLoadEmail != null) {
                MessageController.get().setOriginalId(aSendEmail, aLoadEmail.getMsgID());
            } else {
                LGEmailLog.w("-->[setOrignalMsgData] load data is null writeType = " + mWriteType);
            }

            // Tests the field rather than the parameter: a server draft carrying normal
            // attachments is recorded with eWRITE_TYPE_SERVER_DRAFT_WITH_ATTACHMENT, and
            // reassigning aWriteType changes only this local value.
            if (mWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
                ArrayList<Attachment> attachList = aSendEmail.getAttachment();
                if (attachList != null && attachList.size() > 0) {
                    aWriteType = EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT_WITH_ATTACHMENT;
                    LGEmailLog.w("-->[setOrignalMsgData] change writeType to " + aWriteType);
                }
            }

            MessageController.get().setSendType(aSendEmail, aWriteType.getWriteType());
        }
            break;
        }// end switch
    }// end setOrignalMsgData

    /**
     * Maps a write type to the stored send type, turning each smart type into its plain form when
     * smart respond is off; for example eWRITE_TYPE_SMART_REPLYALL with the flag set is stored as
     * eWRITE_TYPE_REPLYALL. Outer-app smart forward maps to the outer-app plain forward, while
     * outer-app smart reply and reply-all map to the in-app plain types.
     */
    private void setMailWriteType(EEmailWriteType aWriteType, MailMessage aSendMail, boolean aIsSmartRespondOff) {
        if (aWriteType == null) {
            LGEmailLog.w("-->[setMailWriteType] writeType = " + mWriteType);
            return;
        }

        if (aSendMail == null) {
            LGEmailLog.w("-->[setMailWriteType] send message is null writeType = " + mWriteType
                + " , aIsSmartRespondOff = " + aIsSmartRespondOff);
            return;
        }

        switch (aWriteType) {

        case eWRITE_TYPE_SMART_REPLY:
            MessageController.get().setSendType(
                aSendMail,
                aIsSmartRespondOff ? EEmailWriteType.eWRITE_TYPE_REPLY.getWriteType() :
                    EEmailWriteType.eWRITE_TYPE_SMART_REPLY.getWriteType());
            break;
        case eWRITE_TYPE_SMART_REPLYALL:
            MessageController.get().setSendType(
                aSendMail,
                aIsSmartRespondOff ? EEmailWriteType.eWRITE_TYPE_REPLYALL.getWriteType() :
                    EEmailWriteType.eWRITE_TYPE_SMART_REPLYALL.getWriteType());
            break;
        case eWRITE_TYPE_SMART_FORWARD:
            MessageController.get().setSendType(
                aSendMail,
                aIsSmartRespondOff ? EEmailWriteType.eWRITE_TYPE_FORWARD.getWriteType() :
                    EEmailWriteType.eWRITE_TYPE_SMART_FORWARD.getWriteType());
            break;
        case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
            MessageController.get().setSendType(
                aSendMail,
                aIsSmartRespondOff ? EEmailWriteType.eWRITE_TYPE_FORWARD_FROM_OUTER_APP.getWriteType() :
                    EEmailWriteType.eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP.getWriteType());
            break;
        case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
            MessageController.get().setSendType(
                aSendMail,
                aIsSmartRespondOff ? EEmailWriteType.eWRITE_TYPE_REPLY.getWriteType() :
                    EEmailWriteType.eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP.getWriteType());
            break;
        case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
            MessageController.get().setSendType(
                aSendMail,
                aIsSmartRespondOff ? EEmailWriteType.eWRITE_TYPE_REPLYALL.getWriteType() :
                    EEmailWriteType.eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP.getWriteType());

            break;

        default: // 그 이외
            MessageController.get().setSendType(aSendMail, aWriteType.getWriteType());
            break;
        }
    }// end setMailWriteType

    /**
     * save/send Type 에 따라서 저장될 메시지의 box id 를 return 한다.
     *
     * @param aSaveSendType
     * @return
     */
    private int getSaveBoxIdBySaveSendType(MailAccount aAccount, EEmailWriteSaveSendType aSaveSendType) {
        // Outbox for a send and draft box for both draft types; the switch covers all three
        // constants.
        int result = 0;

        // Set save box by save send type
        switch (aSaveSendType) {
        case eTYPE_SAVE_SEND_EMAIL:
            result = aAccount.getOutBoxID();
            break;
        case eTYPE_SAVE_DRAFT:
        case eTYPE_SAVE_DRAFT_AND_FINISH:
            result = aAccount.getDraftBoxID();
            break;
        }// end switch

        return result;
    }// end getSaveBoxIdBySaveSendType

    /**
     * @param aLoadEmail load 된 메시지가 있는 경우 load한 메시지의 box id 를 함께 전달한다.
     * @param aWriteType
     * @param aSendEmail
     * @return
     */
    private MSRETURN saveMailMessage(EEmailWriteSaveSendType aSaveSendType, EEmailWriteType aWriteType,
        MailMessage aLoadEmail,
        MailMessage aSendEmail, MailAccount aAccount, Date aPntStartDate, Date aPntEndDate) {
        // Picks one of three MessageController save calls from the write type: the smart-forward
        // save, the meeting-response save, or the normal save at the end, whose
        // bIsloadMessageExsits flag decides whether an existing message in loadboxID is updated.
        // Returns eMSR_FAIL_UNKNOWN without saving when aSendEmail is null or a required loaded
        // message is missing.
        MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;
        if (aSendEmail == null) {
            LGEmailLog.d("-->[saveMailMessage] send mail message is null.");
            return result;
        }

        if (!isVaildMailMessageByWriteType(aLoadEmail, aWriteType)) {
            LGEmailLog.w("-->[saveMailMessage] load mail message is null. : writeType : " + aWriteType);
            return result;
        }

        int loadmsgID = -1;
        int loadboxID = -1;

        MeetingRespData stMeetingRespData = null;
        boolean bIsloadMessageExsits = false;

        // Holds the target box id from getSaveBoxIdBySaveSendType, the outbox or the draft box.
        int saveType = getSaveBoxIdBySaveSendType(aAccount, aSaveSendType);

        switch (aWriteType) {
        case eWRITE_TYPE_DRAFT:
        case eWRITE_TYPE_OUTBOX: {
            LGEmailLog.d("---[saveMailMessage] loadType is Draft or OutBox");
            // A draft or outbox item that was a smart forward: with smart respond off it is saved
            // as a new normal message; otherwise the smart-forward save runs against the loaded
            // item's folder.
            if (aLoadEmail != null && MailWriteTypeChecker.isSmartForwardInDraft(aLoadEmail)) {
                LGEmailLog.d("---[saveMailMessage] loadType is Draft or OutBox and saveType smart forward");
                if (mIsSmartRespondOff) {
                    bIsloadMessageExsits = false;
                } else {
                    try {
                        if (aLoadEmail != null) {
                            loadmsgID = aLoadEmail.getMsgID();
                            loadboxID = aLoadEmail.getFolderID();
                        }
                        // Returns directly; the smart-forward step after the normal save applies
                        // only to eWRITE_TYPE_SMART_FORWARD and so never to these draft write
                        // types.
                        return MessageController
                            .get()
                            .saveMailMessage(aAccount, aSendEmail, saveType, loadboxID, aLoadEmail != null, aWriteType);
                    } catch (Exception exception) {
                        LGEmailLog.e("[SaveSendMessageTask][saveMailMessage]", exception);
                        // Fall back to a normal save; update the send mail if it was already saved.
                        if (aSendEmail.getMsgID() > 0) {
                            // If the smart-forward save throws, a message saved earlier in this
                            // composition is updated by the normal save; without such an id the
                            // normal save creates a new message.
                            bIsloadMessageExsits = true;
                            loadmsgID = aSendEmail.getMsgID();
                            loadboxID = aSendEmail.getFolderID();
                            LGEmailLog.i("---[saveMailMessage] normal message save exits saved mail message loadMsgId = "
                                + loadmsgID + " , loadBoxId = " + loadboxID);
                        }
                    }
                }
            } else if (aLoadEmail != null && MailWriteTypeChecker.isMeetingResponseInDraft(aLoadEmail, aWriteType)) {
                LGEmailLog.d("---[saveMailMessage] loadType is Draft or OutBox and saveType meeting response ");
                // A meeting response kept as a draft: response data is rebuilt from the loaded
                // item, and the item's own id and folder are passed with the existing flag set.
                stMeetingRespData = getMeetingRespDataFromTagetMail(aSaveSendType, aWriteType,
                    aLoadEmail, aSendEmail, aPntStartDate, aPntEndDate);
                return MessageController.get()
                    .saveMailMessageForMeetingResponse(aAccount, aSendEmail, saveType, aLoadEmail.getMsgID(),
                        aLoadEmail.getFolderID(), true, stMeetingRespData);
            } else {
                // Plain draft or outbox item: the normal save updates it in its current folder.
                bIsloadMessageExsits = true;
                if (aLoadEmail != null) {
                    loadmsgID = aLoadEmail.getMsgID();
                    loadboxID = aLoadEmail.getFolderID();
                    LGEmailLog.i("---[saveMailMessage] normal message save exits load mail message loadMsgId = "
                        + loadmsgID + " , loadBoxId = " + loadboxID);
                }
            }
        }
            break;
        case eWRITE_TYPE_SMART_FORWARD:
        case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP: {
            LGEmailLog.d("---[saveMailMessage] saveType is smart forward mIsSmartRespondOff = " + mIsSmartRespondOff);
            // Smart respond off turns smart forward into a normal new save; otherwise the
            // smart-forward save receives the loaded message's folder.
            if (mIsSmartRespondOff) {
                bIsloadMessageExsits = false;
            } else {
                if (aLoadEmail != null) {
                    loadmsgID = aLoadEmail.getMsgID();
                    loadboxID = aLoadEmail.getFolderID();
                }
                return MessageController.get().saveMailMessage(aAccount, aSendEmail, saveType, loadboxID,
                    aLoadEmail != null, aWriteType);
            }
        }
            break;
        case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP: {
            LGEmailLog.d("---[saveMailMessage] saveType is meeting response type from outer app = " + aWriteType);

            // Meeting responses started from another app take their data from mIntent and are
            // saved as new messages with id and folder 0.
            stMeetingRespData = getMeetingRespDataFromOuterApp(aSaveSendType, aWriteType, mIntent,
                aSendEmail,
                aPntStartDate, aPntEndDate);
            return MessageController.get()
                .saveMailMessageForMeetingResponse(aAccount, aSendEmail, saveType, 0, 0, false,
                    stMeetingRespData);
        }
        case eWRITE_TYPE_MEETING_RESP_ACCEPT:
        case eWRITE_TYPE_MEETING_RESP_DECLINE:
        case eWRITE_TYPE_MEETING_RESP_MAYBE:
        case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME: {
            LGEmailLog.d("---[saveMailMessage] saveType is meeting response type = " + aWriteType);
            // In-app meeting responses build their data from the loaded meeting request; a null
            // result is passed on when the request carries no meeting info.
            stMeetingRespData = getMeetingRespDataFromTagetMail(aSaveSendType, aWriteType,
                aLoadEmail, aSendEmail, aPntStartDate, aPntEndDate);

            return MessageController.get()
                .saveMailMessageForMeetingResponse(aAccount, aSendEmail, saveType, 0, 0, false,
                    stMeetingRespData);
        }

        default: // 그 이외
            // Other types start as a new message, but a positive id on aSendEmail means this
            // composition was saved before, so that message is updated in its own folder instead
            // of a second one being created.
            bIsloadMessageExsits = false;
            if (aLoadEmail != null) {
                loadmsgID = aLoadEmail.getMsgID();
                loadboxID = aLoadEmail.getFolderID();
            }

            // The send mail was already saved once, so the existing message is updated.
            if (aSendEmail != null) {
                if (aSendEmail.getMsgID() > 0) {
                    bIsloadMessageExsits = true;
                    loadmsgID = aSendEmail.getMsgID();
                    loadboxID = aSendEmail.getFolderID();
                    LGEmailLog.i("---[saveMailMessage] normal message save exits saved mail message loadMsgId = "
                        + loadmsgID + " , loadBoxId = " + loadboxID);
                }
            }
            break;
        }

        result = MessageController.get().saveMailMessage(aAccount, aSendEmail, saveType,
            loadboxID, bIsloadMessageExsits, aWriteType);

        // After a smart forward is saved as a draft, removeMessageTypeRetrieve is applied to the
        // saved message using its id and folder.
        if ((result == MSRETURN.eMSR_SUCCESS) && (aWriteType == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD)
            && ((aSaveSendType == EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT)
            || (aSaveSendType == EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH))) {
            long[] ids = new long[1];
            ids[0] = aSendEmail.getMsgID();
            int folderId = aSendEmail.getFolderID();
            MessageController.get().removeMessageTypeRetrieve(aSendEmail, (int) ids[0], folderId);
        }
        return result;
    }// end saveMailMessage

    /**
     * Sends the stored message. A meeting response, unless the intent marks a propose-new-time
     * decline, is first processed through EventController, and when that call succeeds isResend
     * becomes false and no send request is made. A propose-new-time decline always requests the
     * send and then removes the loaded message without notifying the UI or removing its calendar
     * entry.
     */
    private MSRETURN sendMailMessage(EEmailWriteType aWriteType, MailMessage aLoadEmail, MailMessage aSendEmail,
        MailAccount aAccount) {

        MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;
        boolean isResend = true;

        if (!isVaildMailMessageByWriteType(aLoadEmail, aWriteType)) {
            LGEmailLog.w("-->[sendMailMessage] load mail message is null. : writeType : " + aWriteType);
            return result;
        }

        if (aSendEmail == null) {
            LGEmailLog.w("-->[sendMailMessage] send mail message is null. ");
            return result;
        }

        // Decided from the composed message and the write type by MailWriteTypeChecker.
        boolean response = MailWriteTypeChecker.isMeetingResponse(aSendEmail, aWriteType);
        // Defaults to false when the extra is absent; mIntent must be non-null here.
        boolean isProposeNewTime = mIntent.getBooleanExtra("declineProposeNT", false);
        MSRETURN responseResult = MSRETURN.eMSR_FAIL_UNKNOWN;

        if (response && !isProposeNewTime) {
            int meetingCode = enEASUserMeetingResp_t.USER_RESP_NONE.swigValue();
            isResend = (responseResult == MSRETURN.eMSR_SUCCESS) ? false : true;
            MailMessage targetMail = new MailMessage();
            EventController evtController = new EventController(GlobalEnvironment.getApplicationContext());

            switch (aWriteType) {
            case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP: {
                // Responses from another app are identified by account, the new message id, the
                // response code and the server id taken from the intent.
                meetingCode = getUserMeetingResponse(aWriteType);
                String serverId = mIntent.getStringExtra("com.lge.email.intent.extra.SERVERID");

                responseResult = evtController.meetingResponse(AsyncEventSet
                    .createProcessMeetingResponse(aAccount.getPrimaryKey(),
                        aSendEmail.getMsgID(), meetingCode, serverId));
                isResend = (responseResult == MSRETURN.eMSR_SUCCESS) ? false : true;
                break;
            }
            case eWRITE_TYPE_MEETING_RESP_ACCEPT:
            case eWRITE_TYPE_MEETING_RESP_MAYBE:
            case eWRITE_TYPE_MEETING_RESP_DECLINE:
            case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME: {
                // In-app responses re-read the meeting request's header by the loaded id to obtain
                // its account, folder and id, passed with the new message id.
                targetMail = getMailMessage(aLoadEmail.getMsgID());
                meetingCode = getUserMeetingResponse(aWriteType);
                responseResult = evtController.meetingResponse(AsyncEventSet
                    .createProcessMeetingResponse(targetMail.getAccountId(),
                        targetMail.getFolderID(), targetMail.getMsgID(), aSendEmail.getMsgID(), meetingCode));
                isResend = (responseResult == MSRETURN.eMSR_SUCCESS) ? false : true;
                break;
            }
            case eWRITE_TYPE_DRAFT:
            case eWRITE_TYPE_OUTBOX: {
                // For a draft or outbox item the stored send type tells which kind of response it
                // was; outer-app responses use the id from getOriginalMsgID, in-app ones the id
                // from getMsgIDForSmartForward.
                EEmailWriteType type = EEmailWriteType.getEEmailWriteType(aLoadEmail.getSendType());
                switch (type) {
                case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP: {
                    meetingCode = getUserMeetingResponse(type);
                    String originalMsgID = MessageController.get().getOriginalMsgID(aLoadEmail);

                    responseResult = evtController.meetingResponse(AsyncEventSet
                        .createProcessMeetingResponse(aAccount.getPrimaryKey(),
                            aSendEmail.getMsgID(), meetingCode, originalMsgID));
                    isResend = (responseResult == MSRETURN.eMSR_SUCCESS) ? false : true;
                    break;
                }
                case eWRITE_TYPE_MEETING_RESP_ACCEPT:
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                case eWRITE_TYPE_MEETING_RESP_MAYBE:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME: {
                    targetMail = getMailMessage(aLoadEmail.getMsgIDForSmartForward());
                    meetingCode = getUserMeetingResponse(type);
                    responseResult = evtController.meetingResponse(AsyncEventSet
                        .createProcessMeetingResponse(targetMail.getAccountId(),
                            targetMail.getFolderID(), targetMail.getMsgID(), aSendEmail.getMsgID(), meetingCode));
                    isResend = (responseResult == MSRETURN.eMSR_SUCCESS) ? false : true;
                    break;
                }
                default:
                    break;
                }
                break;
            }
            default:
                break;
            }

            if (responseResult != MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.w("[sendMailMessage] meeting response failed result = "
                    + responseResult);
            }
        }

        // Requests a send of the stored message from its folder in the sending account.
        if (isResend) {
            result = SendController.get().requestToSend(aAccount.getPrimaryKey(), aSendEmail.getFolderID(),
                aSendEmail.getMsgID(), 1, true);
        } else {// In case of response. Do not request server sending.
            LGEmailLog.i("---[sendMailMessage] This is response mail. So, do not request a mail sending.");
        }

        // Only the loaded message is removed, by its id in its own folder; the deletion toast is
        // shown while UI notification and calendar removal are suppressed.
        if (aLoadEmail != null && isProposeNewTime) {
            int folderId = aLoadEmail.getFolderID();
            int targetMessageId = aLoadEmail.getMsgID();

            ArrayList<Long> deleteItems = new ArrayList<Long>();
            deleteItems.add((long) targetMessageId);

            new EventController(GlobalEnvironment.getApplicationContext())
                .removeMail(new MailRemove.Builder(aAccount, folderId, deleteItems)
                    .setDoNotNotifyUi(true)
                    .setDoNotRemoveCalendar(true)
                    .setShowDeletedToast(true)
                    .build());

        }
        return result;
    }// end sendMailMessage

    /**
     * Builds a MailMessage from the stored header, filling the account id from the owner of the
     * header's folder; a null header is passed to the MailMessage constructor as is.
     */
    private MailMessage getMailMessage(int messageId) {
        MailHeader header = MessageController.get().getHeader(messageId);

        if (header != null) {
            MailAccount account = AccountController.get().getAccountByFolderId(header.getFolderID());
            header.setAccountId(account.getPrimaryKey());
        }

        return new MailMessage(header);
    }

    /**
     * Maps accept, decline and maybe write types, in-app and outer-app alike, to
     * enEASUserMeetingResp_t codes; propose-new-time and every other type give USER_RESP_NONE.
     */
    private int getUserMeetingResponse(EEmailWriteType aWriteType) {
        int meetingCode = enEASUserMeetingResp_t.USER_RESP_NONE.swigValue();
        switch (aWriteType) {
        case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_ACCEPT:
            meetingCode = enEASUserMeetingResp_t.USER_RESP_ACCEPTED.swigValue();
            break;
        case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_DECLINE:
            meetingCode = enEASUserMeetingResp_t.USER_RESP_DECLINED.swigValue();
            break;
        case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_MAYBE:
            meetingCode = enEASUserMeetingResp_t.USER_RESP_TENTATIVELY_ACCEPTED.swigValue();
            break;
        default:
            break;
        }
        return meetingCode;
    }

    /**
     * Builds response data from the loaded meeting request's stored meeting info, returning null
     * when the loaded message is missing, has no meeting info, or its meeting value is 0.
     * Organizer, times, location, calendar uid and sequence id come from the parsed request, the
     * attendee name and address from the loaded message's account.
     */
    private MeetingRespData getMeetingRespDataFromTagetMail(EEmailWriteSaveSendType aSaveSendType,
        EEmailWriteType aWriteType, MailMessage aLoadEmail, MailMessage aSendEmail, Date aPntStartDate, Date aPntEndDate) {
        MeetingRespData stMeetingRespData = null;
        if (!isVaildMailMessageByWriteType(aLoadEmail, aWriteType)) {
            LGEmailLog.w("-->[getMeetingRespDataFromTagetMail] load mail message is null. : writeType : " + aWriteType);
            return null;
        }

        LGEmailLog.i("---[getMettingRespDataFromLoadMail] start ");
        int accountId = aLoadEmail.getAccountId();
        MailAccount account = AccountController.get().getAccount(accountId);
        String meetingInfo = aLoadEmail.getMeetingInfo();
        int meeting = aLoadEmail.getMeeting();

        if ((meetingInfo != null) && (meeting != 0)) {
            EASMeetingRequest easMeetingRequest = new EASMeetingRequest(meetingInfo);
            stMeetingRespData = new MeetingRespData();

            stMeetingRespData.Subject = aSendEmail.getSubject();

            if (aWriteType == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME) {
                stMeetingRespData.Method = 2;
            } else if (MailWriteTypeChecker.isProposeNewTimeInDraft(aLoadEmail, aWriteType)) {
                stMeetingRespData.Method = 2;
            } else {
                stMeetingRespData.Method = 1;
            }// end if
            if (easMeetingRequest != null) {
                // A draft or outbox item reuses the meeting value stored on it as the user
                // response; other types convert the write type with getConvertMeetingCode.
                if ((EEmailWriteType.eWRITE_TYPE_DRAFT == aWriteType) ||
                    (EEmailWriteType.eWRITE_TYPE_OUTBOX == aWriteType)) {
                    stMeetingRespData.UserResponse = meeting;
                } else {
                    stMeetingRespData.UserResponse = getConvertMeetingCode(aWriteType);
                }

                stMeetingRespData.OrganizerName = easMeetingRequest.getM_szOrganizerName();
                stMeetingRespData.OrganizerEmail = easMeetingRequest.getM_szOrganizerEmlAddr();
                stMeetingRespData.StartTime = easMeetingRequest.getM_szStartTime();
                stMeetingRespData.EndTime = easMeetingRequest.getM_szEndTime();
                // Proposed times are converted only when given; a null conversion becomes an empty
                // string, while a missing date leaves the field unset.
                if (aPntStartDate != null) {
                    stMeetingRespData.PntStartTime = convertCurrentTimeZoneValue(aPntStartDate.getTime());
                    LGEmailLog.i("---[getMettingRespDataFromLoadMail] aPntStartTime=" + aPntStartDate.toString()
                        + ", convertedTime=" + stMeetingRespData.PntStartTime);
                    if (stMeetingRespData.PntStartTime == null) {
                        stMeetingRespData.PntStartTime = "";
                    }// end if
                }// end if
                if (aPntEndDate != null) {
                    stMeetingRespData.PntEndTime = convertCurrentTimeZoneValue(aPntEndDate.getTime());
                    LGEmailLog.i("---[getMettingRespDataFromLoadMail] aPntEndTime=" + aPntEndDate.toString()
                        + ", convertedTime=" + stMeetingRespData.PntEndTime);
                    if (stMeetingRespData.PntEndTime == null) {
                        stMeetingRespData.PntEndTime = "";
                    }// end if
                }// end if
                stMeetingRespData.DtStamp = CalendarUtilities.convertLongToStrDate(System.currentTimeMillis());
                stMeetingRespData.Location = easMeetingRequest.getM_szLocation();
                stMeetingRespData.CalUId = easMeetingRequest.getM_szCalUId();
                stMeetingRespData.AttendeeName = account.getAccountName();
                stMeetingRespData.AttendeeEmlAddr = account.getMailAddress();

                // Only a send of a propose-new-time response, written now or kept as a draft,
                // prefixes the body with a description of the proposed times; saving a draft keeps
                // the plain body.
                if (((EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL == aSaveSendType) && (
                    EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME == aWriteType)) ||
                    ((EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL == aSaveSendType) &&
                        MailWriteTypeChecker.isProposeNewTimeInDraft(aLoadEmail, aWriteType))) {
                    stMeetingRespData.Body = getProposeNewTime(stMeetingRespData.PntStartTime,
                        stMeetingRespData.PntEndTime)
                        + mHtmlText;
                } else {
                    stMeetingRespData.Body = mHtmlText;
                }

                stMeetingRespData.mSequenceId = easMeetingRequest.getSequenceId();
            }// end if
            stMeetingRespData.Rrule = null;
            stMeetingRespData.AllDayEvent = 0;
        } else {
            stMeetingRespData = null;
        }// end if

        return stMeetingRespData;

    }// end getMeetingRespDataFromTagetMail

    /**
     * Formats the instant with the pattern yyyyMMdd'T'HHmmss'Z' in SimpleDateFormat's default time
     * zone, keeps the first 13 characters (date, T, hours and minutes) and appends 00Z, so seconds
     * always come out as 00; for example a time of 09:30:45 yields a string ending in T093000Z.
     */
    public String convertCurrentTimeZoneValue(long dataTime) {
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        Date date = new Date();
        date.setTime(dataTime);

        return sFormat.format(date).substring(0, 13) + "00Z";
    }// end convertCurrentTimeZoneValue

    /**
     * Returns an empty string unless both times are present; the description is made in the
     * device's current time zone.
     */
    private String getProposeNewTime(String startProposeNewTime, String endProposeNewTime) {
        if (startProposeNewTime != null && endProposeNewTime != null) {
            return CalendarSync.getInstance().makeProposeNewTimeDescription(startProposeNewTime,
                endProposeNewTime, Time.getCurrentTimezone());
        } else {
            return "";
        }
    }// end getProposeNewTime

    /**
     * Builds response data for a response started from another app, using mIntent extras for
     * organizer, start and end times, location and calendar uid, and mSendAccount for the
     * attendee. A null aSendEmail yields an empty MeetingRespData rather than null.
     */
    private MeetingRespData getMeetingRespDataFromOuterApp(EEmailWriteSaveSendType aSaveSendType,
        EEmailWriteType aWriteType, Intent aIntent, MailMessage aSendEmail, Date aPntStartDate, Date aPntEndDate) {
        LGEmailLog.i("---[getMeetingRespDataFromOuterApp] start ");

        MeetingRespData stMeetingRespData = new MeetingRespData();
        if (aSendEmail == null) {
            LGEmailLog.w("-->[getMeetingRespDataFromOuterApp] aSendMail is null ");
            return stMeetingRespData;
        }

        stMeetingRespData.Subject = aSendEmail.getSubject();

        if ((aWriteType == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME) ||
            (aWriteType == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP)) {
            stMeetingRespData.Method = 5;
        } else {
            stMeetingRespData.Method = 1;
        }// end if
        stMeetingRespData.UserResponse = getConvertMeetingCode(aWriteType);

        // With no organizer extra, the first To address stands in for both organizer name and
        // email through Address.toString().
        String orgEmail = aIntent.getStringExtra("OrganizerEmail");
        if (orgEmail == null || orgEmail.length() == 0) {
            ArrayList<Address> toList = aSendEmail.getTo();
            if (toList != null && !toList.isEmpty()) {
                Address orgAddr = toList.get(0);
                if (orgAddr != null) {
                    stMeetingRespData.OrganizerName = orgAddr.toString();
                    stMeetingRespData.OrganizerEmail = orgAddr.toString();
                }
            }
        } else {
            stMeetingRespData.OrganizerName = aIntent.getStringExtra("OrganizerEmail");
            stMeetingRespData.OrganizerEmail = aIntent.getStringExtra("OrganizerEmail");
        }

        // Missing time extras default to -1 before conversion.
        stMeetingRespData.StartTime = CalendarUtilities.convertLongToStrDate(aIntent
            .getLongExtra("StartTime", -1));
        stMeetingRespData.EndTime = CalendarUtilities.convertLongToStrDate(aIntent
            .getLongExtra("EndTime", -1));
        if (aPntStartDate != null) {
            stMeetingRespData.PntStartTime = convertCurrentTimeZoneValue(aPntStartDate.getTime());
        }// end if
        if (aPntEndDate != null) {
            stMeetingRespData.PntEndTime = convertCurrentTimeZoneValue(aPntEndDate.getTime());
        }// end if
        stMeetingRespData.DtStamp = CalendarUtilities.convertLongToStrDate(System.currentTimeMillis());
        stMeetingRespData.Location = aIntent.getStringExtra("Location");
        stMeetingRespData.CalUId = aIntent.getStringExtra("CalUId");
        stMeetingRespData.AttendeeName = mSendAccount.getAccountName();
        stMeetingRespData.AttendeeEmlAddr = mSendAccount.getMailAddress();

        // Only the outer-app propose-new-time type gets the time description prefix, and only when
        // sending.
        if ((EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL == aSaveSendType) &&
            (EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP == aWriteType)) {
            stMeetingRespData.Body = getProposeNewTime(stMeetingRespData.PntStartTime, stMeetingRespData.PntEndTime)
                + mHtmlText;
        } else {
            stMeetingRespData.Body = mHtmlText;
        }
        stMeetingRespData.Rrule = null;
        stMeetingRespData.AllDayEvent = 0;
        stMeetingRespData.mSequenceId = 0;

        return stMeetingRespData;
    }// end getMeetingRespDataFromOuterApp

    /**
     * Returns the numeric user response stored with the response data for each response write
     * type, in-app and outer-app alike; any other type gives 0.
     */
    private int getConvertMeetingCode(EEmailWriteType aWriteType) {
        int meetingCode = 0;
        switch (aWriteType) {
        case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
            meetingCode = 7;
            break;
        case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_ACCEPT:
            meetingCode = 4;
            break;
        case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_DECLINE:
            meetingCode = 6;
            break;
        case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
        case eWRITE_TYPE_MEETING_RESP_MAYBE:
            meetingCode = 5;
            break;
        default:
            break;
        }// end switch

        return meetingCode;
    }

    /**
     * Runs on the UI thread for each publishProgress call; only the first element is read, since
     * doInBackground publishes exactly one per call. Nothing is delivered when no listener is set.
     */
    @Override
    protected void onProgressUpdate(SaveSendObject... aObject) {
        LGEmailLog.i("---[onProgressUpdate] is start");
        EEMailWriteSaveSendStep saveSendStep = aObject[0].mSaveSendStep;
        MSRETURN result = null;
        MailMessage saveEmail = null;
        if (mListener != null) {
            switch (saveSendStep) {
            case eMESSAGE_SAVE_SUCCESS: {
                // The payload type depends on the step, so these casts hold only for the events
                // built in doInBackground: a MailMessage for a save success and an MSRETURN for
                // both failures.
                saveEmail = (MailMessage) aObject[0].mObject;
                mListener.onSaveSendRunSaveSuccess(saveEmail, aObject[0].mSaveSendType);
            }
                break;
            case eMESSAGE_SEND_SUCCESS: {
                mListener.onSaveSendRunSendSuccess();
            }
                break;
            case eMESSAGE_SAVE_FAIL: {
                result = (MSRETURN) aObject[0].mObject;
                mListener.onRunSaveFail(result);
            }
                break;
            case eMESSAGE_SEND_FAIL: {
                result = (MSRETURN) aObject[0].mObject;
                mListener.onSaveSendRunSendFail(result);
            }
                break;

            }// end switch
            super.onProgressUpdate(aObject);
        }// end if
    }// end onProgerssUpdate

    /**
     * The last callback of a run that was not cancelled; events published inside doInBackground
     * are posted to the main thread before the result.
     */
    @Override
    protected void onPostExecute(MSRETURN aResult) {
        LGEmailLog.x("---[onPostExecute] is start");
        if (mListener != null) {
            mListener.onSaveSendStop(aResult, mSaveSendType);
        }// end if
        super.onPostExecute(aResult);
    }// end onPostExecute

    /**
     * Stores the IRM state of the saved message: its IRM flag, then a mail template row built from
     * the chosen template, and finally removal of a template left on a loaded draft that no longer
     * has one. It reads the message's id and folder, so it runs only after a successful save.
     */
    private void saveIrmTemplate(MailMessage sendEmail, MailMessage loadEmail, EEmailWriteType writeType,
        String templateId) {
        // The flag is true exactly when mIrmTemplateId differs from the value the field is
        // initialised with.
        sendEmail.setIrmStatus(!mIrmTemplateId.equals("00000000-0000-0000-0000-000000000000")? true : false);
        sendEmail.updateMessage(GlobalEnvironment.getApplicationContext());

        // With mParentIrmTemplateStatus still at -1 and the id still at its initial value, any
        // template row of the saved message is removed; otherwise the template is looked up by id
        // and, when found, saved or updated for the message.
        if (!((mParentIrmTemplateStatus > -1) || !mIrmTemplateId
            .equals("00000000-0000-0000-0000-000000000000"))) {
            IrmController.get().removeMailTemplate(sendEmail.getMsgID());
        } else {
            RightPolicyTemplate parentTemplate = IrmController.get()
                .getRightPolicyTemplateByTemplateId(templateId);
            if (parentTemplate != null) {
                String templateName = parentTemplate.getTemplateName();
                String templateDescription = parentTemplate.getTemplateDescription();

                MailTemplate mailTemplate = new MailTemplate();
                mailTemplate.setMessageId(sendEmail.getMsgID());
                mailTemplate.setTemplateId(templateId);
                mailTemplate.setTemplateName(templateName);
                mailTemplate.setTemplateDescription(templateDescription);

                int folderId = sendEmail.getFolderID();
                EFOLDER_TYPE eType = FolderController.get().getFolderbyID(folderId)
                    .getFolderType();
                // In the default or combined outbox the template is put in owner mode; in other
                // folders it takes mParentIrmTemplateStatus.
                if ((eType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX)
                    || (eType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)) {
                    mailTemplate.setOwnerMode();
                } else {
                    mailTemplate.setIrmStatus(mParentIrmTemplateStatus);
                }

                MSRETURN msreturn = IrmController.get().saveOrUpdateMailTemplate(mailTemplate);

                // A failed template save is only logged and does not change the task's result.
                if (msreturn != MSRETURN.eMSR_SUCCESS) {
                    IrmLog.e("saveMailTemplate failed, reason : " + msreturn);
                }
            }
        }

        // loadEmail is non-null here for eWRITE_TYPE_DRAFT, since the preceding save rejects a
        // draft type without a loaded message; the loaded draft's template row is removed once its
        // IRM setting has been cleared.
        if ((writeType == EEmailWriteType.eWRITE_TYPE_DRAFT) && loadEmail.getIrmStatus()
            && (mParentIrmTemplateStatus == -1)
            && mIrmTemplateId.equals("00000000-0000-0000-0000-000000000000")) {
            IrmController.get().removeMailTemplate(loadEmail.getMsgID());
        }
    }

    /**
     * The listed write types need a loaded message and return false when it is null; every other
     * type returns true whatever the message. Message building, saving, sending, status updates
     * and meeting data all start with this check.
     */
    private boolean isVaildMailMessageByWriteType(MailMessage mail, EEmailWriteType writeType) {
        switch (writeType) {
        case eWRITE_TYPE_REPLY:
        case eWRITE_TYPE_REPLYALL:
        case eWRITE_TYPE_SMART_REPLY:
        case eWRITE_TYPE_SMART_REPLYALL:
        case eWRITE_TYPE_FORWARD:
        case eWRITE_TYPE_SMART_FORWARD:
        case eWRITE_TYPE_DRAFT:
        case eWRITE_TYPE_OUTBOX:
        case eWRITE_TYPE_MEETING_RESP_ACCEPT:
        case eWRITE_TYPE_MEETING_RESP_DECLINE:
        case eWRITE_TYPE_MEETING_RESP_MAYBE:
        case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
        case eWRITE_TYPE_RESEND:
            if (mail == null) {
                LGEmailLog.w("[isVaildMailMessageByWriteType] mail message is null. must exits mail message by writeType = "
                    + writeType);
                return false;
            }
        }

        return true;
    }
}// end SaveSendMessageTask
