/*
 * Runs the mail compose screen and fills it from a load task: LoadMailWriteListener receives each
 * part of the message (recipients, subject, priority, attachments, body, quoted original, propose
 * time, tracking flags, IRM template) as a separate callback. Each callback writes its part into
 * the views, marks that part done in mLoadStatus and calls dismissLoadingDialog. A body that
 * arrives before its rich text engine has finished loading its page and scripts is kept in
 * mTempBodyText or mTempOriginalBodyText instead of being applied. onLoadStop ends the load: it
 * turns on automatic draft saving, resets the change flags and registers the attachment download
 * listener.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.IrmController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MailTemplate;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailview.data.AddressData;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.ui.mailwrite.data.MailWriteAsyncAddressLoader;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MailWriteActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants,
        AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants, MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener,
        SaveSendMessageTask.OnSaveSendListener {

    /**
     * Per-part completion flags (To, Cc, Bcc, attachments, body, original body) that the listener
     * callbacks set as each part finishes.
     */
    private final MailWriteLoadComplete mLoadStatus;
    private MailWriteActionBar mMailWriteActionBar;
    private MailWriteScrollView mScrollView;
    private ButtonListViewEditable mblFocusedToArea;
    private ButtonListViewEditable mblFocusedCcArea;
    private ButtonListViewEditable mblFocusedBccArea;
    private EditText medSubject;
    private ImageView mibPriority;
    private LinearLayout mllProposeNewTime;

    private IRichTextEngine mWebViewEngine;
    private IRichTextEngine mWebViewEngineOfOriginalMessage;

    private AddAttachmentHelper mAddAttachmentHelper;
    private EEmailWriteType mEEmailWriteType;

    private MailWriteLoadDataTask mLoadDataTask;
    private Date mProposeStartDate;
    private Date mProposeEndDate;

    private MailMessage mLoadEmail;
    private MailAccount mSendAccount;

    /**
     * Length of the subject delivered by the load task, e.g. 6 for "Re: Hi"; it stays 0 when the
     * loaded subject is empty.
     */
    private int mOriginalSubjectLength = 0;
    /**
     * Set in onLoadStop only for messages from another app with a non-empty subject; otherwise
     * initDataChangedStatus handles the flags.
     */
    private boolean mIsSubjectChanged;
    private boolean mIsAttachmentChanged;
    private int mCheckBoxChecked;

    /**
     * When true, onLoadRunTrackingOptions leaves the current receipt flags untouched instead of
     * taking the loaded ones.
     */
    private boolean mIsNeedToRestoreState = false;

    // for IRM
    private boolean mIsAllowIrm;
    /**
     * These three permissions are copied from the parent IRM template only for reply, forward,
     * draft and outbox types, and only when its status is above -1.
     */
    private boolean mIsModifyRecipientsAllowed;
    private boolean mIsExtractAllowed;
    private boolean mIsEditAllowed;
    /**
     * IRM status of the template delivered with the loaded message; it decides whether the
     * permission flags above are overwritten.
     */
    private long mParentIrmTemplateStatus;
    private String mFirstIrmTemplateId;
    private boolean mIsOnSSL;
    /**
     * Set to 1 just before the template list is fetched in onLoadRunIrmTemplate.
     */
    private int mIrmCaller;
    private String mIrmTemplateId;

    private String mServerIdFromOuterApp;
    private final AttachDownloadListener mAttachmentDownloadListener;
    private boolean mIsReadReceipt;
    private boolean mIsDeliveryReceipt;

    /**
     * Body HTML held back because the main engine was not yet ready when onLoadRunBody ran; in
     * that case the body is not marked complete here.
     */
    private StringBuffer mTempBodyText;
    /**
     * Quoted original body held back for the same reason, filled by onLoadRunBlockedBody.
     */
    private StringBuffer mTempOriginalBodyText;
    private final SMTPServerInfo mSMTPServerInfo;
    /**
     * Inline image data, replaced by whichever engine last received a body.
     */
    private HashMap<String, ImageData> mInlineImageData;

    /**
     * Callbacks from MailWriteLoadDataTask that move each loaded part of the message into the
     * compose views and the activity's state.
     */
    class LoadMailWriteListener implements MailWriteLoadDataTask.OnLoadMailWriteListener {
        @Override
        public void onLoadRunToCcBcc(ArrayList<Address> toAddrList, ArrayList<Address> ccAddrList,
                ArrayList<Address> bccAddrList) {
            // Addresses are resolved off the UI thread only when at least one list exists; with
            // all three null the fields are simply refreshed.
            if (toAddrList != null || ccAddrList != null || bccAddrList != null) {
                MailWriteAsyncAddressLoader asyncAddressLoader = new MailWriteAsyncAddressLoader(
                        toAddrList, ccAddrList, bccAddrList);
                asyncAddressLoader
                        .setCallback(new MailWriteAsyncAddressLoader.Callback() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish(
                                    ArrayList<AddressData> toDataList,
                                    ArrayList<AddressData> ccDataList,
                                    ArrayList<AddressData> bccDataList) {
                                // A missing field view still counts as loaded, so the load does
                                // not wait on it; updateTo runs in either case.
                                if (mblFocusedToArea == null) {
                                    mLoadStatus.setToLoadComplete(true);
                                } else if (toDataList != null) {
                                    mblFocusedToArea.addRecipientButton(toDataList);
                                }
                                updateTo();
                                if (mblFocusedCcArea == null) {
                                    mLoadStatus.setCcLoadComplete(true);
                                } else if (ccDataList != null) {
                                    mblFocusedCcArea.addRecipientButton(ccDataList);
                                }
                                updateCc();
                                if (mblFocusedBccArea == null) {
                                    mLoadStatus.setBccLoadComplete(true);
                                } else if (bccDataList != null) {
                                    mblFocusedBccArea.addRecipientButton(bccDataList);
                                }
                                updateBcc();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                // Runs on the shared thread pool so address resolution can proceed alongside other
                // AsyncTasks.
                asyncAddressLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                updateTo();
                updateCc();
                updateBcc();
            }
        }

        @Override
        public void onLoadRunSubject(String subject) {
            // An empty subject leaves the field and mOriginalSubjectLength unchanged.
            if (!TextUtils.isEmpty(subject)) {
                mOriginalSubjectLength = subject.length();
                medSubject.setText(subject);
            }
        }

        @Override
        public void onLoadRunPriority(EMSG_PRIORITY ePriority) {
            if (ePriority != null) {
                // The enum is stored on the view as its tag so the current priority can be read
                // back from the icon later.
                mibPriority.setTag(ePriority);
                setPriorityIcon(ePriority);
            }
        }

        @Override
        public void onLoadRunAttachment(ArrayList<Attachment> attachList) {
            // A null list becomes empty, so the size check and completion flag below still run.
            if (attachList == null) {
                attachList = new ArrayList<Attachment>();
            }

            // Forwarded messages skip the send-size check below; every other write type is
            // checked.
            boolean isForwardType = false;
            if (mLoadEmail != null && mEEmailWriteType != null) {
                isForwardType = (MailWriteTypeChecker.isForward(mLoadEmail, mEEmailWriteType)
                        || MailWriteTypeChecker.isSmartForward(mLoadEmail, mEEmailWriteType));
            }

            int drawnAttachItemCnt = 0;
            for (Attachment attach : attachList) {
                // At most 100 items are drawn. Only attachments that pass isAvailableAttach are
                // counted, so with 120 valid ones the 101st shows the limit dialog and the rest
                // are never drawn.
                if (drawnAttachItemCnt >= 100) {
                    showDialog("mail_write_attachment_count_limit");
                    break;
                }

                if (isAvailableAttach(attach)) {
                    drawAttachItem(attach);
                    drawnAttachItemCnt++;
                }
            }

            if (!isForwardType) {
                long maxSendMsgSize = Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo);
                long currSize = getCurrAttachSizeWithContentLength();
                // Passing 0 as the added size asks whether the attachments already present exceed
                // the account's maximum send size.
                if (!AddAttachmentHelper.isAttachAvailable(maxSendMsgSize, currSize, 0L)) {
                    showDialog("mail_write_attachment_size_limit");
                }
            }

            // Attachments count as loaded even when a limit dialog was shown above.
            mLoadStatus.setAttachmentLoadComplete(true);

            dismissLoadingDialog();
        }

        @Override
        public void onLoadRunProposeTime(Date startDate, Date endDate) {
            // The propose-time row is shown only when both dates exist; a single date hides it.
            if (startDate != null && endDate != null) {
                mllProposeNewTime.setVisibility(View.VISIBLE);
                mProposeStartDate = startDate;
                mProposeEndDate = endDate;
                updateProposeTime(mProposeStartDate, mProposeEndDate);
            } else {
                mllProposeNewTime.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadRunBody(String bodyData) {
            if (!TextUtils.isEmpty(bodyData)) {
                // Inline image data is taken from the engine before image paths in the body are
                // rewritten.
                mInlineImageData = mWebViewEngine.getInlineImageData();
                bodyData = getBodyTextWithResizedImagePath(bodyData, mLoadDataTask.getNewEditorImageList(), mLoadDataTask.getInlineAttachmentList());
                // HTML is applied only once both the page and its scripts have finished loading;
                // otherwise the text is buffered and body completion is left unset.
                if (mWebViewEngine.isPageLoadFinished() && mWebViewEngine.isJsOnLoadFinished()) {
                    mWebViewEngine.setMaxBufferSizeForApplyingFormat();
                    // Only a local draft counts as a draft here; server drafts pass false.
                    boolean isDraft = mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT;
                    mWebViewEngine.setHtmlText(bodyData, isDraft, false);
                    mLoadStatus.setBodyLoadComplete(true);
                    dismissLoadingDialog();
                } else {
                    // Engine not ready yet; keep the body for later.
                    mTempBodyText = new StringBuffer(bodyData);
                }
            } else {
                mLoadStatus.setBodyLoadComplete(true);
                dismissLoadingDialog();
            }

            // Server drafts have their inline images fetched whether or not the body was applied
            // above.
            if (mLoadEmail != null && mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
                fetchInlineImages(mLoadEmail.getAccountId(), mLoadEmail.getFolderID(), mLoadEmail.getMsgID());
            }
        }

        @Override
        public void onLoadRunBlockedBody(String blockedBodyData) {
            // The checkbox value is read first so the visibility decision below can use it.
            mCheckBoxChecked = mLoadDataTask.getCheckBoxValue();
            if (!TextUtils.isEmpty(blockedBodyData)) {
                // The original-message composer is created before its engine is queried.
                createHtmlComposerOfOriginalMessage();
                mInlineImageData = mWebViewEngineOfOriginalMessage.getInlineImageData();
                blockedBodyData = getBodyTextWithResizedImagePath(blockedBodyData, mLoadDataTask.getOriginalEditorImageList(), mLoadDataTask.getInlineAttachmentList());
                if (mWebViewEngineOfOriginalMessage.isPageLoadFinished()
                        && mWebViewEngineOfOriginalMessage.isJsOnLoadFinished()) {
                    mWebViewEngineOfOriginalMessage.setMaxBufferSizeForApplyingFormat();
                    boolean isDraft = mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT;
                    mWebViewEngineOfOriginalMessage.setHtmlText(blockedBodyData, isDraft, true);
                    // A value of 0 keeps the quoted original hidden after its HTML is set.
                    if (mCheckBoxChecked == 0) {
                        mWebViewEngineOfOriginalMessage.setVisibility(View.INVISIBLE);
                        mWebViewEngineOfOriginalMessage.requestLayout();
                    }
                    mLoadStatus.setBodyBlockDataLoadComplete(true);
                    addOrginalMessageView();
                    dismissLoadingDialog();
                } else {
                    // While the engine is still loading, the original view is hidden up front if
                    // the UI utility hides it by default, whatever the checkbox value.
                    if (RichTextEngine.getRichTextEngineUiUtil()
                            .isSupportOriginalViewHideByDefault()) {
                        mWebViewEngineOfOriginalMessage.setVisibility(View.INVISIBLE);
                        mWebViewEngineOfOriginalMessage.requestLayout();
                    }
                    // Engine not ready yet; keep the original body for later.
                    mTempOriginalBodyText = new StringBuffer(blockedBodyData);
                    LGEmailLog.i("---[onLoadRunBlockedBody] mTempBodyText is not null = ");
                }
            } else {
                mLoadStatus.setBodyBlockDataLoadComplete(true);
                dismissLoadingDialog();
            }
        }

        @Override
        public void onLoadRunAttachmentFromOuterApp(final Intent intent) {
            if (intent != null) {
                // Shared content is handled on a background thread because images may be resized
                // before being attached.
                new AsyncTask<Void, Void, Void>() {
                    boolean mIsAddAttachmentType = false;

                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Nothing is resized once the activity is finishing, which leads to the
                        // fallback path in onPostExecute.
                        if (!isFinishing()) {
                            if (checkAndResizeMultipleImages(intent)) {
                                mIsAddAttachmentType = true;
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // When the multi-image resize did not take the intent, the helper adds it
                        // as a generic attachment instead.
                        if (!mIsAddAttachmentType) {
                            mAddAttachmentHelper.addAttachmentByType(19, intent);

                            Uri uri = intent.getData();
                            String scheme = null;
                            if (uri != null) {
                                scheme = uri.getScheme();
                            }
                            // Only a stream extra or a file-scheme data URI marks attachments as
                            // changed; a content URI without EXTRA_STREAM leaves the flag off.
                            if (intent.hasExtra(Intent.EXTRA_STREAM)
                                    || (scheme != null && scheme.startsWith("file"))) {
                                mIsAttachmentChanged = true;
                            }
                        }

                        // The progress dialog is dismissed on both paths.
                        dismissAttachmentAddingProgressDialog();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        @Override
        public void onLoadRunServerIdFromOuterApp(String serverId) {
            mServerIdFromOuterApp = serverId;
        }

        @Override
        public void onLoadRunTrackingOptions(boolean isReadReceipt, boolean isDeliveryReceipt) {
            // Restored state wins over loaded receipt settings.
            if (!mIsNeedToRestoreState){
                mIsReadReceipt = isReadReceipt;
                mIsDeliveryReceipt = isDeliveryReceipt;
            }
        }

        @Override
        public void onLoadStop(MailWriteLoadDataTask.EMailWriteLoadResult loadResult) {
            // Automatic draft saving starts only here, once every part has been delivered.
            setAutoDraftSave(true);

            // Content from another app is marked as not user-edited in both engines, yet a
            // non-empty subject still counts as a change.
            if (isMailTypeFromOuterApp()) {
                if (mWebViewEngine != null) {
                    mWebViewEngine.setUserModifiedBodyData(false);
                }

                if (mWebViewEngineOfOriginalMessage != null) {
                    mWebViewEngineOfOriginalMessage.setUserModifiedBodyData(false);
                }

                if (!TextUtils.isEmpty(medSubject.getText())) {
                    mIsSubjectChanged = true;
                }
            } else {
                initDataChangedStatus();
            }

            invalidateCcBccArea();
            dismissLoadingDialog();
            // Download callbacks are registered only after loading ends.
            AttachmentController.get().addAttachmentCallback(mAttachmentDownloadListener);
            // In landscape with the To field focused, the scroll position is reset to the top.
            if (!UiUtil.isPortraitLayout(MailWriteActivity.this, false) && mblFocusedToArea != null
                    && mblFocusedToArea.getEditText() != null
                    && mblFocusedToArea.getEditText().isFocused()) {
                mScrollView.scrollTo(mScrollView.getScrollX(), 0);
            }

            // The options menu is rebuilt so it reflects the loaded state.
            invalidateOptionsMenu();
        }

        @Override
        public void onLoadCancelled() {
            dismissDialog("mail_write_loading_progress");
        }

        @Override
        public void onLoadRunIrmTemplate(MailTemplate aTemplate) {
            // A null template skips straight to refreshing the IRM icon.
            if (aTemplate != null) {
                mParentIrmTemplateStatus = aTemplate.getIrmStatus();

                switch (mEEmailWriteType) {
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_SMART_REPLYALL:
                    // A status of -1 or below keeps the current permission values.
                    if (mParentIrmTemplateStatus > -1) {
                        mIsModifyRecipientsAllowed = aTemplate.isAllowModifyRecipients();
                        mIsEditAllowed = aTemplate.isAllowEdit();
                        mIsExtractAllowed = aTemplate.isAllowExtract();
                    }

                    applyIrmPolicies();

                    // Changing the sending account is blocked when either recipient changes or
                    // extraction are not allowed.
                    if (!mIsModifyRecipientsAllowed || !mIsExtractAllowed) {
                        if (mMailWriteActionBar != null) {
                            mMailWriteActionBar.disableChangeAccount();
                        }
                    }
                    break;
                default:
                    break;
                }

                // The template id is recorded as both the current and the first id before the
                // template list is requested for the send account.
                if (mIsAllowIrm && mIsOnSSL) {
                    mIrmTemplateId = aTemplate.getTemplateId();
                    mFirstIrmTemplateId = mIrmTemplateId;
                    mIrmCaller = 1;

                    MSRETURN result = IrmController.get().fetchTemplateList(
                            mSendAccount.getPrimaryKey(), MailWriteActivity.this);

                    // Only a network failure is reported to the user here; other results are
                    // ignored.
                    if (result == MSRETURN.eMSR_FAIL_NETWORK) {
                        ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                                getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
                    }
                }
            }
            // The icon is refreshed even when no template was delivered.
            setIrmIcon();
        }

        @Override
        public void onLoadServerDraftFullMessage(MailMessage fullMsg) {
            if (fullMsg != null) {
                int accountID = fullMsg.getAccountId();
                int folderID = fullMsg.getFolderID();
                int msgID = fullMsg.getMsgID();

                // If the body fetch could not be started, the body is marked complete so the
                // loading dialog is not held open.
                if (!fetchMessageBody(accountID, folderID, msgID)) {
                    mLoadStatus.setBodyLoadComplete(true);
                    dismissLoadingDialog();
                }
            }
        }

        @Override
        public void onLoadFromAddress(ArrayList<Address> addrList) {
            // Sender addresses from the loaded message are added to the address history.
            addEmailHistoryAddress(addrList);
        }
    }

    /**
     * Progress of a save: none, in progress, or finished.
     */
    private enum EMsgSaveProcess {
        eTYPE_NONE, eTYPE_SAVING, eTYPE_SAVED
    }
}
