/*
 * Drives the mail compose screen's reactions to background work: attachment download progress,
 * email engine events, IRM template fetches and S/MIME option state. Attachment callbacks find the
 * row holder in mAttachItemHolderMap and update its progress. A finished EML download is turned
 * into a stored attachment on a worker thread, then checked against the send size limits on the UI
 * thread. Engine RUN events collect inline image cid-to-URI pairs, and the matching STOP event
 * hands them to the rich text engine in one batch. The S/MIME encrypt and sign flags feed both the
 * icons and the numeric type computed for sending.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.IrmController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.SmimeController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Attachment;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.data.RightPolicyTemplate;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Engine and attachment callbacks come in through the interfaces listed here. Several of them
 * switch to the UI thread with runOnUiThread or a Handler before touching views.
 */
public class MailWriteActivity extends Activity implements
        View.OnClickListener, View.OnTouchListener, IEmailBaseEngineEvent,
        IAttachmentCallback, IRichTextEngineConstants,
        AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants, MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener,
        SaveSendMessageTask.OnSaveSendListener {

    /**
     * Rich text editor that owns the inline image map. The download handlers check it for null
     * before every use.
     */
    private IRichTextEngine mWebViewEngine;

    private boolean mIsValidatePrivateKey;
    /**
     * Policy flags compared against 1. When either equals 1, an S/MIME request without a valid
     * private key brings up the expired-certificate dialog and leaves the current flag untouched.
     */
    private int mRequireSmimeEncryption;
    private int mRequireSmimeSign;
    /**
     * Filled from IrmController only after a successful template fetch for the send account's
     * primary key.
     */
    RightPolicyTemplate[] mRightPolicyArray;
    private boolean mIsEncryptChecked;
    private boolean mIsSignChecked;

    private ImageButton mSmimeEncryptIcon;
    private ImageButton mSmimeSignIcon;

    private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;
    private LinearLayout mllAttachment;

    private MailAccount mSendAccount;
    private MailMessage mLoadEmail;
    /**
     * Attachment row holders keyed by holder id. The list rows, the size-limit removal and both
     * lookup methods all go through this map.
     */
    private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;
    private final MailWriteLoadComplete mLoadStatus;
    private MailWriteLoadDataTask mLoadDataTask;

    /**
     * Selects how a finished template fetch is shown: 0 dismisses progress and opens the template
     * dialog, any other value only refreshes the IRM UI.
     */
    private int mIrmCaller;
    /**
     * Reset to -1 once an EML attachment download completes fully or is canceled.
     */
    private int mEMLAttachingMsgId;

    private final SMTPServerInfo mSMTPServerInfo;
    private HashMap<String, ImageData> mInlineImageData;
    /**
     * Collects cid-to-content-URI pairs from inline download RUN events. It is drained and cleared
     * when the inline download STOP event succeeds.
     */
    private HashMap<String, String> mInlineImagesServerDownload;

    /**
     * Lets the attachment layer ask which message is being composed, by delegating to the
     * activity's own id getter.
     */
    @Override
    public int onGetCurrentComposerMessageId() {
        return getCurrentComposerMessageId();
    }

    @Override
    public void onAttachmentCallbackStartDownload(long attachmentId) {
    }

    @Override
    public void onAttachmentCallbackDownloading(long attachmentId,
            int currentSize, int totalSize) {
        LGEmailLog.d("---[onAttachmentCallbackDownloading] : attachmentId = "
                + attachmentId + " currentSize = " + currentSize
                + " , totalSize = " + totalSize);
        // The long argument selects the search-by-attachment-id overload, not the holder-id
        // lookup. Events for attachments with no row are ignored.
        MailWriteAttachItemHolder attachHolder = getAttachHolder(attachmentId);
        if (attachHolder != null) {
            attachHolder.updateEMLAttachSize(attachmentId, currentSize);
            attachHolder.setEMLAttachProgressRun();
        }
    }

    @Override
    public void onAttachmentCallbackFinishDownload(long attachmentId,
            long msgId, MSRETURN responseCode) {
        LGEmailLog
                .d("---[onAttachmentCallbackFinishDownload] : attachmentId = "
                        + attachmentId + " msgId = " + msgId
                        + " , responseCode = " + responseCode);
        final MailWriteAttachItemHolder attachHolder = getAttachHolder(attachmentId);
        if (attachHolder != null) {
            // Only a holder that was found is acted on. Every branch keys further lookups on msgId
            // narrowed to int.
            switch (responseCode) {
                case eMSR_SUCCESS:
                    final ArrayList<Attachment> attachmentList = AttachmentController
                            .get().getAttachmentList((int) msgId);
                    // One message can have several attachments, so the row is marked complete only
                    // when the whole list for msgId has downloaded. Until then a success only
                    // leaves the progress running.
                    if (AttachmentChecker.isAllAttachmentDownloaded(attachmentList)) {
                        attachHolder.setEMLAttachProgressComplete();
                        updateEMLAttachItemHolder((int) msgId, attachHolder);
                        mEMLAttachingMsgId = -1;
                    }
                    break;
                // Both low-storage results show the storage dialog and stop the download, using
                // the account and folder from the message header. Without a header, only the
                // dialog appears.
                case eMSR_FAIL_STORAGE_FULL:
                case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                    showDialog("mail_write_storage_full");
                    MailHeader header = MessageController.get().getHeader(
                            (int) msgId);
                    if (header != null) {
                        int accountId = header.getAccountId();
                        int folderId = header.getFolderID();
                        stopEMLAttachDownloading(new AttachmentDownloadInfo(
                                accountId, folderId, (int) msgId, attachHolder
                                        .getHolderId()));
                    }
                    break;
                // A canceled download shows nothing to the user; it only clears the in-progress
                // message id.
                case eMSR_FAIL_NETWORK_CANCELED:
                    mEMLAttachingMsgId = -1;
                    break;
                default:
                    // The shown-once flag on the holder keeps a retrying or repeated failure from
                    // stacking failure dialogs for the same row.
                    if (!attachHolder.isEMLAttachFailPopupShown()) {
                        if (MSRETURN.eMSR_FAIL_NETWORK == responseCode) {
                            NetworkUtil.checkMSReturnWithNetwork(
                                    MailWriteActivity.this, responseCode,
                                    isResumed());
                        }

                        MailHeader headerVal = MessageController.get()
                                .getHeader((int) msgId);
                        if (headerVal != null) {
                            int accountId = headerVal.getAccountId();
                            int folderId = headerVal.getFolderID();
                            final AttachmentDownloadInfo attachInfo = new AttachmentDownloadInfo(
                                    accountId, folderId, (int) msgId,
                                    attachHolder.getHolderId());

                            // The failure dialog is posted 100 ms later through a Handler bound to
                            // the calling thread's Looper. The holder is flagged as shown right
                            // away, so a second failure arriving within that delay still opens no
                            // new dialog.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(
                                            "mail_write_eml_attachment_download_fail",
                                            attachInfo);
                                }
                            }, 100L);
                            attachHolder.setEMLAttachFailPopupShown(true);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttachmentCallbackStartCopy(long attachmentId) {
    }

    @Override
    public void onAttachmentCallbackCopying(long attachmentId,
            int currentSize, int totalSize) {

    }

    @Override
    public void onAttachmentCallbackFinishCopy(long attachmentId,
            MSRETURN responseCode, Uri storageUri) {
    }

    @Override
    public void onEmailEngineEvent_START(EmailEngineEventContainer aEventData) {
    }

    /**
     * Only inline attachment progress is handled here. Each event records one pair, such as cid
     * "abc" with its URI, under the key "cid:abc", to match how the body refers to images.
     */
    @Override
    public void onEmailEngineEvent_RUN(EmailEngineEventContainer aEventData) {
        EmailEngineResData responseData = aEventData.getResponseData();
        EEmailEngineResponse responseCode = responseData.getResponseCode();
        LGEmailLog.i("---[onEmailEngineEvent_RUN] responseCode = " + responseCode);
        switch (responseCode) {
            case ENGINE_RESPONSE_INLINE_ATTACH_DOWNLOAD:
                String cid = "cid:" + responseData.getCid();
                String contentUri = responseData.getContentUri();
                mInlineImagesServerDownload.put(cid, contentUri);
                LGEmailLog.d("---[onEmailEngineEvent_RUN] cid= " + cid
                        + ", content uri=" + contentUri);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches finished engine jobs. The template list, a full body download for a server draft,
     * and inline image downloads each check their own result code.
     */
    @Override
    public void onEmailEngineEvent_STOP(EmailEngineEventContainer aEventData) {
        EmailEngineResData responseData = aEventData.getResponseData();
        EEmailEngineResponse eventType = responseData.getResponseCode();
        LGEmailLog.i("---[onEmailEngineEvent_STOP] responseCode = " + eventType);

        switch (eventType) {
            case ENGINE_RESPONSE_FETCH_TEMPLATE_LIST: {
                MSRETURN responseCode = responseData.getResultCode();
                if (responseCode == MSRETURN.eMSR_SUCCESS) {
                    // Templates are read back from IrmController after success rather than from
                    // the event. UI work is wrapped in runOnUiThread, while the toasts in the
                    // other branches are called directly.
                    mRightPolicyArray = IrmController.get()
                            .getRightPolicyTemplates(
                                    mSendAccount.getPrimaryKey());
                    if (mIrmCaller == 0) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                delayDismissProgress(2);
                                showDialogIrmTemplate();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                setIrmUi();
                            }
                        });
                    }
                } else if (responseCode == MSRETURN.eMSR_FAIL_IRM_FEATURE_DISABLE) {
                    if (mIrmCaller == 0) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                delayDismissProgress(2);
                            }
                        });
                    }
                    // Feature-disabled only dismisses progress when the fetch came from the
                    // template dialog path (mIrmCaller 0), but the toast always appears.
                    ToastEx.showToast(
                            this,
                            getString(R.string.irm_toast_restrictions_removed_on_server),
                            Toast.LENGTH_SHORT);
                } else if (responseCode != MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                    // Any other failure except a user cancel shows a toast. Its wording depends on
                    // whether the template dialog or the IRM UI refresh asked for the fetch.
                    if (mIrmCaller == 0) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dismissProgress();
                            }
                        });

                        ToastEx.showToast(this,
                                getString(R.string.weather_server_unavailable_NORMAL),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastEx.showToast(this,
                                getString(R.string.cannot_receive_permissions_from_server),
                                Toast.LENGTH_SHORT);
                    }

                }
                break;
            }
            case ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD: {
                MSRETURN responseCode = responseData.getResultCode();
                LGEmailLog
                        .d("[SERVER_DRAFT] onEmailEngineEvent_STOP() resultCode= "
                                + responseCode);

                // Every non-success result marks the body as loaded and removes the loading dialog
                // first. The switch below then only adds the user-facing message.
                if (responseCode != MSRETURN.eMSR_SUCCESS) {
                    mLoadStatus.setBodyLoadComplete(true);
                    dismissLoadingDialog();
                }

                switch (responseCode) {
                    case eMSR_SUCCESS:
                        // On success the header is reloaded and the full message with its
                        // attachment list is read through MessageController, to get the downloaded
                        // body text.
                        if (mLoadEmail != null) {
                            MailHeader header = MessageController.get()
                                    .getHeader(mLoadEmail.getMsgID());
                            if (header != null) {
                                MailMessage message = new MailMessage(header);
                                ArrayList<Attachment> attachList = AttachmentController
                                        .get().getAttachmentList(
                                                message.getMsgID());
                                MessageController.get().loadMailMessage(
                                        message, true, attachList);
                                String msgBodyHtml = message.getBody();
                                if (!TextUtils.isEmpty(msgBodyHtml)) {
                                    int msgBodyLength = msgBodyHtml.getBytes().length;
                                    // body limit of 1.8 MB
                                    if (msgBodyLength > 1.8874368E06F) {
                                        LGEmailLog
                                                .w("[SERVER_DRAFT] onEmailEngineEvent_STOP() msgBodyLength= "
                                                        + msgBodyLength);
                                        // An oversized body is cleared on the message object and
                                        // the user is told. For example, 2,000,000 bytes is over
                                        // the limit, while 1,500,000 bytes passes.
                                        message.setBody("");
                                        ToastEx.showToast(
                                                this,
                                                getString(R.string.cannot_write_email_over_1_8_MB),
                                                Toast.LENGTH_SHORT);
                                    }

                                    // When a load task exists and the body is non-empty, the body
                                    // text is handed to that task and the switch exits early.
                                    // Marking the load complete and dismissing the dialog are then
                                    // left to that path.
                                    if (mLoadDataTask != null) {
                                        StringBuffer msgBody = new StringBuffer();
                                        msgBody.append(msgBodyHtml);
                                        mLoadDataTask
                                                .loadTruncatedMailCompleteBody(msgBody);
                                        break;
                                    }
                                }
                            }
                        } else {
                            LGEmailLog
                                    .w("[SERVER_DRAFT] onEmailEngineEvent_STOP() mLoadEmail= "
                                            + mLoadEmail);
                        }
                        // Reached when the header, the body or the load task is missing. Loading
                        // is closed here, so the screen never waits on a dialog that will not be
                        // dismissed.
                        mLoadStatus.setBodyLoadComplete(true);
                        dismissLoadingDialog();
                        break;
                    case eMSR_FAIL_STORAGE_FULL:
                    case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                        UiUtil.showLowStorageDialog2(MailWriteActivity.this);
                        break;
                    case eMSR_FAIL_NETWORK:
                        NetworkUtil.checkMSReturnWithNetwork(
                                MailWriteActivity.this, responseCode,
                                isResumed());
                        break;
                    default:
                        ToastEx.showToast(MailWriteActivity.this,
                                getString(R.string.sp_cannot_open_this_file_NORMAL),
                                Toast.LENGTH_SHORT);
                        break;
                }
                break;
            }
            case ENGINE_RESPONSE_INLINE_ATTACH_DOWNLOAD: {
                MSRETURN responseCode = responseData.getResultCode();
                LGEmailLog.d("[SERVER_DRAFT_INLINE] onEmailEngineEvent_STOP() resultCode= "
                        + responseCode);
                switch (responseCode) {
                    case eMSR_SUCCESS:
                        if (mLoadEmail != null) {
                            // Builds two parallel pipe-terminated lists in one pass, so the
                            // positions match. For example, entries cid:a→u1 and cid:b→u2 produce
                            // "cid:a|cid:b|" and "u1|u2|", in the map's iteration order.
                            StringBuffer cidList = new StringBuffer();
                            StringBuffer contentUriList = new StringBuffer();
                            Set<Map.Entry<String, String>> e = mInlineImagesServerDownload
                                    .entrySet();
                            Iterator<Map.Entry<String, String>> iter = e
                                    .iterator();

                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = iter.next();
                                String cid = entry.getKey();
                                String contentUrl = entry.getValue();
                                cidList.append(cid);
                                cidList.append("|");

                                contentUriList.append(contentUrl);
                                contentUriList.append("|");

                                // The engine's inline image map is fetched again on each
                                // iteration, so every lookup sees the engine's current state.
                                if (mWebViewEngine != null) {
                                    mInlineImageData = mWebViewEngine
                                            .getInlineImageData();
                                }

                                // Only cids the editor already tracks get a fresh ImageData for
                                // the downloaded URI. Pairs for unknown cids still go into the
                                // path lists sent to the engine.
                                if (mInlineImageData != null
                                        && mInlineImageData.containsKey(cid)) {
                                    LGEmailLog.d("[SERVER_DRAFT_INLINE] cid removed: "
                                            + cid);
                                    ImageData inlineImage = prepareImageData(contentUrl, 0,
                                            null, null, true, true);

                                    Attachment inlineImageAttach = mInlineImageData
                                            .get(cid).getAttachment();

                                    // The account, message and attachment ids and the server file
                                    // path are carried over from the old attachment. The new image
                                    // entry then still points at the same stored attachment.
                                    inlineImage.getAttachment().setM_nAccountId(
                                            inlineImageAttach.getM_nAccountId());
                                    inlineImage.getAttachment().setM_nMsgId(
                                            inlineImageAttach.getM_nMsgId());
                                    inlineImage.getAttachment().setM_nAttachID(
                                            inlineImageAttach.getM_nAttachID());
                                    inlineImage.getAttachment().setM_szServerFilePath(
                                            inlineImageAttach.getM_szServerFilePath());
                                    // The cid is removed from mInlineImageData once it has been
                                    // handled, so it is not processed a second time.
                                    mInlineImageData.remove(cid);
                                }
                            }

                            // Clearing the map makes the next inline download batch start empty,
                            // instead of resending pairs that were already applied.
                            if (mInlineImagesServerDownload != null) {
                                mInlineImagesServerDownload.clear();
                            }

                            if (mWebViewEngine != null) {
                                LGEmailLog
                                        .d("[SERVER_DRAFT_INLINE] setInlineImageActualPath "
                                                + "cid path: " + cidList.toString()
                                                + " downloaded path: "
                                                + contentUriList.toString());
                                // One call passes all downloaded paths, letting the editor swap
                                // each cid reference for its local file.
                                mWebViewEngine.setInlineImageActualPath(
                                        cidList.toString(),
                                        contentUriList.toString());
                            }

                        } else {
                            LGEmailLog
                                    .w("[SERVER_DRAFT_INLINE] onEmailEngineEvent_STOP() mLoadEmail= "
                                            + mLoadEmail);
                        }
                        break;
                    case eMSR_FAIL_STORAGE_FULL:
                    case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                        UiUtil.showLowStorageDialog2(MailWriteActivity.this);
                        break;
                    case eMSR_FAIL_NETWORK:
                        NetworkUtil.checkMSReturnWithNetwork(
                                MailWriteActivity.this, responseCode,
                                isResumed());
                        break;
                    default:
                        ToastEx.showToast(MailWriteActivity.this,
                                getString(R.string.sp_cannot_open_this_file_NORMAL),
                                Toast.LENGTH_SHORT);
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEmailEngineEvent_DONE(EmailEngineEventContainer aEventData) {
    }

    @Override
    public void onEmailEngineGlobalEvent(
            EmailEngineBaseGlobalEvent aEngineGlobalEventData) {
    }

    /**
     * Direct lookup by holder id, for callers that already know which row they want.
     */
    private MailWriteAttachItemHolder getAttachHolder(int holderId) {
        return mAttachItemHolderMap.get(holderId);
    }

    /**
     * Walks every holder and matches either an attachment id kept inside the holder (used by EML
     * rows) or the holder's own attachment id. The first match wins.
     */
    private MailWriteAttachItemHolder getAttachHolder(long attachmentId) {
        int holderId = -1;
        Iterator<Map.Entry<Integer, MailWriteAttachItemHolder>> iterator = mAttachItemHolderMap
                .entrySet().iterator();
        while (iterator.hasNext()) {
            MailWriteAttachItemHolder holderValue = iterator.next().getValue();
            if (holderValue.exitsAttachIdInHolder(attachmentId)) {
                holderId = holderValue.getHolderId();
                break;
            } else if (holderValue.getAttachment().getM_nAttachID() == attachmentId) {
                holderId = holderValue.getHolderId();
                break;
            }
        }
        // When nothing matches, the key stays -1, so the result is whatever holder is stored under
        // -1, or null if none is.
        return mAttachItemHolderMap.get(Integer.valueOf(holderId));
    }

    /**
     * Builds the EML attachment off the UI thread, then updates the row and checks size limits in
     * onPostExecute on the UI thread. Send is re-enabled at the end in every case.
     */
    private void updateEMLAttachItemHolder(final int msgId, final MailWriteAttachItemHolder aAttachHolder) {
        new AsyncTask<Void, Void, Attachment>() {
            @Override
            protected Attachment doInBackground(Void... params) {
                Attachment attachment = null;
                String attachName = aAttachHolder.getDisplayNameText();
                MailHeader header = MessageController.get().getHeader(msgId);
                if (header != null) {
                    int accountId = getCurrentComposerAccountId();
                    String emlPath = AttachmentUtilities
                            .getApplicationEMLDataDirectory(getApplicationContext(),
                                    accountId, msgId).toString()
                            + "/" + attachName
                            + ".eml";

                    // The EML file path is the app's EML data directory for the composer account
                    // and message, plus the holder's display name and ".eml". A non-zero S/MIME
                    // type on the header sets the attachment's S/MIME flag.
                    if (header.getSmimeType() != 0) {
                        attachment = AttachmentFactory.createEMLAttachment(msgId,
                                attachName + ".eml",
                                emlPath, true, getCurrentComposerAccountId());
                    } else {
                        attachment = AttachmentFactory.createEMLAttachment(msgId,
                                attachName + ".eml",
                                emlPath, false, getCurrentComposerAccountId());
                    }
                }
                return attachment;
            }

            @Override
            protected void onPostExecute(Attachment attachment) {
                if (attachment != null) {
                    // The size is captured before saveAttachmentToDB, so the later limit check
                    // adds this attachment's size to a total that does not yet include it.
                    long currentAttachSize = getCurrAttachSizeWithContentLength();
                    saveAttachmentToDB(AddAttachmentHelper.EAddAttachType.eTYPE_ADD_EML_ATTACHMENT,
                            attachment);

                    aAttachHolder.setAttachment(attachment);
                    aAttachHolder.setTextFileSize(attachment
                            .getM_szDisplayFileSize());
                    aAttachHolder.setEMLAttachProgressStop();
                    aAttachHolder.setAttachLayoutEnabled(true);

                    mTotalAttachInfoViewWrapper.invalidate();
                    // For IMAP or POP accounts on the outgoing SMTP server with no advertised
                    // limit but a recorded failing size, the user is warned. For example, 8 MB
                    // already attached plus 3 MB, against a 10 MB recorded failure, gives 11 MB
                    // and shows the dialog.
                    if (isOutgoingSmtpServer()
                            && (mSendAccount.isImapAccount() || mSendAccount
                                    .isPopAccount())) {
                        final long currAttachSize = getCurrAttachSizeWithContentLength();
                        if (!mSMTPServerInfo.hasLimitSize()
                                && mSMTPServerInfo.hasFailSize()
                                && (currAttachSize + attachment.getM_nFileSize()) > mSMTPServerInfo
                                        .getLastFailSize()) {
                            showDialog("mail_write_message_may_not_be_supported");
                        }
                    }

                    // If the attachment does not fit under the maximum send size, its row is
                    // dropped from the map and the layout, the total panel is expanded, and the
                    // limit dialog shows the file size.
                    if (!AddAttachmentHelper.isAttachAvailable(
                            Util.getMaxSendMessageSize(mSendAccount,
                                    mSMTPServerInfo),
                            currentAttachSize,
                            attachment.getM_nFileSize())) {
                        mAttachItemHolderMap.remove(aAttachHolder.getHolderId());
                        mTotalAttachInfoViewWrapper.invalidate();
                        if (!mTotalAttachInfoViewWrapper.isExpanded()) {
                            mTotalAttachInfoViewWrapper.setExpand(true);
                        }

                        mllAttachment.removeView(aAttachHolder.getAllViews());
                        invalidateAttachLayoutVisibility();
                        showDialog("mail_write_attachment_size_limit", attachment
                                .getM_nFileSize());
                    }
                }
                // Runs even when no attachment was built, so a failed EML build never leaves send
                // disabled.
                setSendEnabled(true);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Maps the checkbox state to a numeric type: nothing gives 0, sign only gives 2 when the
     * account sign type string equals "1" and 1 otherwise, encrypt only gives 3, and both give 5.
     * This method never returns 4.
     */
    private int getSmimeType() {
        int smimeType = 0;
        String simeSimple = Integer.toString(1);
        String signType = SmimeController.get().getSmimeSignType(
                mSendAccount.getPrimaryKey());
        boolean isAccountSignSimple = false;
        if (signType.equals(simeSimple)) {
            isAccountSignSimple = true;
        }
        if (mIsEncryptChecked || mIsSignChecked) {
            if (!mIsEncryptChecked && mIsSignChecked) {
                smimeType = (isAccountSignSimple ? 2 : 1);
            } else if (mIsEncryptChecked && !mIsSignChecked) {
                smimeType = 3;
            } else if (mIsEncryptChecked && mIsSignChecked) {
                smimeType = 5;
            }
        }
        return smimeType;
    }

    /**
     * Resets both flags, then re-applies them from the loaded message's type. Type 4 or 5
     * therefore turns on both encryption and signing, and any unlisted type leaves both off.
     */
    public void setSmimeIcon() {
        if (mLoadEmail != null) {
            setSmimeTypeEncrypt(false);
            setSmimeTypeSign(false);

            int smimeType = mLoadEmail.getSmimeType();

            // types 3, 4 and 5 carry encryption
            if (smimeType == 3 ||
                    smimeType == 4 ||
                    smimeType == 5) {
                setSmimeTypeEncrypt(true);
            }

            // types 1, 2, 4 and 5 carry a signature
            if (smimeType == 1 ||
                    smimeType == 2 ||
                    smimeType == 4 ||
                    smimeType == 5) {
                setSmimeTypeSign(true);
            }
        }
    }

    /**
     * Turning encryption on needs a valid private key. When it succeeds, the icon is shown and
     * smart respond is switched off. Turning it off always clears the flag and hides the icon.
     */
    private void setSmimeTypeEncrypt(boolean isEncryptChecked) {
        if (isEncryptChecked) {
            if (mIsValidatePrivateKey) {
                mIsEncryptChecked = true;
                mSmimeEncryptIcon.setVisibility(View.VISIBLE);
                setSmartRespondOff();
            } else {
                // When policy requires S/MIME, only the dialog appears and the flag keeps its
                // previous value. Without such a policy the request is refused quietly by forcing
                // the option off.
                if (1 == mRequireSmimeSign
                        || 1 == mRequireSmimeEncryption) {
                    showDialog("mail_write_smime_expired_certificate_for_eas_policy");
                } else {
                    mIsEncryptChecked = false;
                    mSmimeEncryptIcon.setVisibility(View.GONE);
                }
            }
        } else {
            mIsEncryptChecked = false;
            mSmimeEncryptIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rules as the encryption setter but drives the sign flag and icon. Both
     * setters check the same pair of policy values.
     */
    private void setSmimeTypeSign(boolean isSignChecked) {
        if (isSignChecked) {
            if (mIsValidatePrivateKey) {
                mIsSignChecked = true;
                mSmimeSignIcon.setVisibility(View.VISIBLE);
                setSmartRespondOff();
            } else {
                if (1 == mRequireSmimeSign
                        || 1 == mRequireSmimeEncryption) {
                    showDialog("mail_write_smime_expired_certificate_for_eas_policy");
                } else {
                    mIsSignChecked = false;
                    mSmimeSignIcon.setVisibility(View.GONE);
                }
            }
        } else {
            mIsSignChecked = false;
            mSmimeSignIcon.setVisibility(View.GONE);
        }
    }

}
