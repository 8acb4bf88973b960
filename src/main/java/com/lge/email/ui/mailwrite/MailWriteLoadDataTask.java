/*
 * Builds the starting content of a mail composer on a background thread, for one write type,
 * source message id, account id and, for requests from other apps, an Intent. doInBackground loads
 * the source message, then derives recipients, subject, priority, attachments, proposed meeting
 * time, editable body, quoted original body and further options, publishing each piece as a
 * MailWriteLoadObject; onProgressUpdate unwraps it on the UI thread and calls the matching
 * OnLoadMailWriteListener method. The recipient builders share the bSkipSenderAddress flag, and
 * isStoped, set in onCancelled, is checked between steps. The listener must be set before execute,
 * and the image lists, inline attachment map and check box value are read through getters after
 * loading.
 */
package com.lge.email.ui.mailwrite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.adapter.eas.CalendarUtilities;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.IrmController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.data.Address;
import com.lge.email.data.AlwaysCcBccType;
import com.lge.email.data.Attachment;
import com.lge.email.data.EASMeetingRequest;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EMSG_ADDRESSTYPE;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MailTemplate;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.util.DayUtil;
import com.lge.email.util.ExtAddressData;
import com.lge.email.util.ExtAddressParser;
import com.lge.email.util.ExtContact;
import com.lge.email.util.ExtContactData;
import com.lge.email.util.MailStatusUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Runs as an AsyncTask with no input, MailWriteLoadObject progress items and an
 * EMailWriteLoadResult outcome; as with any AsyncTask, one instance can be executed only once, so
 * each load needs a new task.
 */
public class MailWriteLoadDataTask extends AsyncTask<Void, MailWriteLoadDataTask.MailWriteLoadObject, MailWriteLoadDataTask.EMailWriteLoadResult> implements IRichTextEngineConstants {
    /**
     * Receives every callback; each call site checks it for null, so a task with no listener still
     * loads its data but reports nothing.
     */
    private OnLoadMailWriteListener mListener;
    private final Context mContext;
    private final EEmailWriteType mEWriteType;
    private final int mMsgId;
    private final int mAccountId;
    private final Intent mIntent;
    private ResolveIntentData mResolveIntentData;
    /**
     * Starts at 1 and is replaced only for eWRITE_TYPE_DRAFT by the value stored with the draft;
     * read through getCheckBoxValue.
     */
    private int mCheckBoxValue;
    /**
     * Image entries found in the signature HTML, filled by getBodyText for every type except the
     * draft and outbox ones, and turned into mSignatureListData by createSignatureImageListData.
     */
    public List<String> mSignatureImageList;
    /**
     * Maps each signature image URI to an ImageData carrying its attachment; stays null until
     * createSignatureImageListData runs with a non-null image list.
     */
    public HashMap<String, ImageData> mSignatureListData;
    /**
     * Images in the editable body; set by getBodyText for outer-app, server-draft and outbox
     * bodies, by doInBackground for drafts after the marker split, and by
     * loadTruncatedMailCompleteBody.
     */
    private List<String> mNewEditorImageList;
    /**
     * Images in the quoted original part that doInBackground publishes at eLOAD_BLOCKED_BODY.
     */
    private List<String> mOriginalEditorImageList;
    /**
     * Inline attachments of the source message keyed by the string the body uses to reference
     * them: the attachment URI, or "cid:" plus the content id when the URI is empty.
     */
    private HashMap<String, Attachment> mInlineAttachList;
    /**
     * Set once in onCancelled; doInBackground checks it before each publish and returns
     * eRESULT_LOAD_FAIL as soon as it reads true.
     */
    private boolean isStoped;
    /**
     * Set by getToList and getFilteredCcList when the account's own address, or a sender equal to
     * it, is dropped from a reply-all; doInBackground uses it to put that address back when all
     * three recipient lists end up empty.
     */
    private boolean bSkipSenderAddress;

    /**
     * Outcome handed to onLoadStop; eRESULT_LOAD_FAIL is returned only from the isStoped checks in
     * doInBackground.
     */
    public enum EMailWriteLoadResult {
        eRESULT_LOAD_SUCCESS,
        eRESULT_LOAD_FAIL
    }

    /**
     * Callbacks from the load. onLoadStart, the onLoadRun methods, onLoadStop and onLoadCancelled
     * arrive through the AsyncTask UI-thread hooks in the order of EMailWriteLoadStep, while
     * onLoadRunBody can also come from loadTruncatedMailCompleteBody on whichever thread calls it.
     */
    public interface OnLoadMailWriteListener {
        void onLoadCancelled();

        void onLoadFromAddress(ArrayList<Address> fromAddressList);

        void onLoadRunAttachment(ArrayList<Attachment> attachList);

        void onLoadRunAttachmentFromOuterApp(Intent intent);

        void onLoadRunBlockedBody(String blockedBody);

        void onLoadRunBody(String body);

        void onLoadRunIrmTemplate(MailTemplate mailTemplate);

        void onLoadRunMailMessage(MailMessage mailMessage);

        void onLoadRunPriority(EMSG_PRIORITY priority);

        /**
         * Called only when both dates are non-null.
         */
        void onLoadRunProposeTime(Date startDate, Date endDate);

        void onLoadRunServerIdFromOuterApp(String serverId);

        void onLoadRunSubject(String subject);

        void onLoadRunToCcBcc(ArrayList<Address> toList, ArrayList<Address> ccList, ArrayList<Address> bccList);

        /**
         * The first flag is the read receipt, the second the delivery receipt.
         */
        void onLoadRunTrackingOptions(boolean isReadReceipt, boolean isDeliveryReceipt);

        /**
         * Sent in place of the body step when a server draft's body load status is 5, carrying the
         * whole loaded message.
         */
        void onLoadServerDraftFullMessage(MailMessage mailMessage);

        void onLoadStart();

        void onLoadStop(EMailWriteLoadResult loadResult);
    }

    /**
     * Listed in the order doInBackground publishes them. The outer-app intent, server id, tracking
     * options and server-draft full message steps are published only when their data exists, and
     * the body step is skipped when the full-message step is used; the rest are published on every
     * run that is not stopped.
     */
    public enum EMailWriteLoadStep {
        eLOAD_MAIL_MESSAGE,
        eLOAD_TO_CC_BCC,
        eLOAD_SUBJECT,
        eLOAD_PRIORITY,
        eLOAD_ATTACHMENT,
        eLOAD_PROPOSE_TIME,
        eLOAD_BODY,
        eLOAD_BLOCKED_BODY,
        eLOAD_BODY_ATTACHMENT_FROM_OUTER_APP,
        eLOAD_SERVER_ID,
        eLOAD_TRACKING_OPTIONS,
        eLOAD_IRM_TEMPLATE,
        eLOAD_SERVER_DRAFT_FULL_MESSAGE,
        eLOAD_EMAIL_FROM_ADDRESS
    }

    /**
     * Carries one step's data from the background thread to onProgressUpdate. Only eLOAD_TO_CC_BCC
     * uses the four-argument form with mTo, mCc and mBcc; every other step stores its value in
     * mObject, and the receiver casts it back by step.
     */
    class MailWriteLoadObject {
        Object mBcc;
        Object mCc;
        EMailWriteLoadStep mLoadStep;
        Object mObject;
        Object mTo;

        public MailWriteLoadObject(EMailWriteLoadStep loadStep, Object obj) {
            this.mLoadStep = loadStep;
            this.mObject = obj;
        }

        public MailWriteLoadObject(EMailWriteLoadStep loadStep, Object objTo, Object objCc, Object objBcc) {
            this.mLoadStep = loadStep;
            this.mTo = objTo;
            this.mCc = objCc;
            this.mBcc = objBcc;
        }
    }

    /**
     * Only stores its arguments and sets defaults; nothing is read until execute runs
     * doInBackground. msgId selects the source message and the template, and intent is parsed for
     * outer-app types and passed on as-is for quick replies.
     */
    public MailWriteLoadDataTask(Context context, EEmailWriteType eWriteType, int msgId, int accountId, Intent intent) {
        this.mCheckBoxValue = 1;
        this.mSignatureListData = null;
        this.mNewEditorImageList = new ArrayList();
        this.mOriginalEditorImageList = new ArrayList();
        this.mInlineAttachList = new HashMap();
        this.isStoped = false;
        this.bSkipSenderAddress = false;
        this.mContext = context;
        this.mEWriteType = eWriteType;
        this.mMsgId = msgId;
        this.mAccountId = accountId;
        this.mIntent = intent;
    }

    /**
     * Must be called before execute for onLoadStart to be delivered, because onPreExecute reads
     * the listener once on the UI thread.
     */
    public void setOnLoadMailWriteListener(OnLoadMailWriteListener listener) {
        this.mListener = listener;
    }

    protected void onPreExecute() {
        if (this.mListener != null) {
            this.mListener.onLoadStart();
        }
        super.onPreExecute();
    }

    /**
     * Runs the loading steps in a fixed order, each computed from the write type, the source
     * message and, for outer-app types, the parsed intent data. A step publishes its result only
     * after an isStoped check, so a stop seen mid-way ends with eRESULT_LOAD_FAIL and no later
     * step is published. Reaching the end returns eRESULT_LOAD_SUCCESS.
     */
    protected EMailWriteLoadResult doInBackground(Void... params) {
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] start loadData Task mEWriteType = " + this.mEWriteType);
        // Only outer-app types parse the intent; for all other types mResolveIntentData stays
        // null, and the builders below read it only in their outer-app branches.
        switch (this.mEWriteType) {
            case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
            case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
            case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
            case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
                this.mResolveIntentData = new ResolveIntentData(this.mIntent);
                LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] outer app intent parsing is complete");
                break;
            default:
                break;
        }
        // getMailMessage returns null for types that use no source message, such as new mail and
        // outer-app requests, and those types still pass isVaildMailMessageByWriteType; for the
        // types that check requires a message for, a null message makes each builder below return
        // null.
        MailMessage loadMailMessage = getMailMessage(this.mEWriteType, this.mMsgId);
        if (loadMailMessage == null) {
            LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load MailMessage is null");
        } else {
            LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load MailMessage is complete");
        }
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_MAIL_MESSAGE, loadMailMessage)});
        // The template is looked up by message id for every write type. With no template editing
        // is allowed; otherwise its isAllowEdit flag decides whether the original's attachments,
        // inline images and quoted body are carried over.
        MailTemplate mailTemplate = IrmController.get().getMailTemplate(this.mMsgId);
        boolean allowEdit = mailTemplate == null ? true : mailTemplate.isAllowEdit();
        ArrayList<Address> toList = getToList(this.mEWriteType, loadMailMessage, this.mResolveIntentData, this.mAccountId);
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load toList is complete");
        // getCcList receives the finished To list so reply-all Cc entries already present in To
        // are dropped, which is why it runs after getToList.
        ArrayList<Address> ccList = getCcList(this.mEWriteType, loadMailMessage, this.mResolveIntentData, this.mAccountId, toList);
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load ccList is complete");
        ArrayList<Address> bccList = getBccList(this.mEWriteType, loadMailMessage, this.mResolveIntentData, this.mAccountId);
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load bccList is complete");
        // Restores the account's own address as the sole To recipient of a reply-all when all
        // three lists are non-null and empty and that address was dropped while building them.
        // Example: replying all to a message this account sent only to itself skips the sender and
        // the own To entry, leaves Cc empty and, without an always-Bcc setting, Bcc empty, so To
        // becomes the account address.
        if (!(toList == null || toList.size() != 0 || ccList == null || ccList.size() != 0 || bccList == null || bccList.size() != 0 || !this.bSkipSenderAddress)) {
            switch (this.mEWriteType) {
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_QUICK_REPLYALL_DOC:
                    toList.add(new Address(AccountController.get().getAccount(this.mAccountId).getMailAddress()));
                    break;
                default:
                    break;
            }
        }
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_TO_CC_BCC, toList, ccList, bccList)});
        // A null subject, from a missing required message, is published as an empty string.
        String subjectText = getSubjectText(this.mEWriteType, loadMailMessage, this.mResolveIntentData);
        if (subjectText == null) {
            LGEmailLog.i("-->[MailWriteLoadDataTask][doInBackground] load subject is null");
            subjectText = "";
        }
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load subject is complete");
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_SUBJECT, subjectText)});
        // Null for types that take no priority from a source message; the listener receives that
        // null as-is.
        EMSG_PRIORITY priority = getPriority(this.mEWriteType, loadMailMessage);
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load priority is complete");
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_PRIORITY, priority)});
        // The template's edit flag only affects forward types here; the list is published even
        // when empty or null.
        ArrayList<Attachment> attachList = getAttachList(this.mEWriteType, loadMailMessage, allowEdit);
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load attachList is complete");
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_ATTACHMENT, attachList)});
        // Computed but not published; the map it fills is read afterwards through
        // getInlineAttachmentList.
        ArrayList<Attachment> inlineAttachList = getInlineAttachList(this.mEWriteType, loadMailMessage, allowEdit);
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        if (inlineAttachList != null) {
            LGEmailLog.x("Inline images attachlist size [MailWriteLoadDataTask][DoinbackGround]", " :" + inlineAttachList.size());
            Iterator<Attachment> it = inlineAttachList.iterator();
            while (it.hasNext()) {
                Attachment model = it.next();
                // A saved inline part is keyed by its URI and one without a URI by "cid:" plus its
                // content id, so an image with content id img1 and no URI is stored under
                // "cid:img1". A later attachment with the same key replaces the earlier one in the
                // HashMap.
                if (Util.isEmptyString(model.getM_szUri())) {
                    this.mInlineAttachList.put("cid:" + model.getM_szCID(), model);
                } else {
                    this.mInlineAttachList.put(model.getM_szUri(), model);
                }
            }
        }
        // A two-element array whose entries stay null when no time is found; onProgressUpdate
        // forwards it only when both are set.
        Date[] proposeTime = getProposeNewtime(this.mEWriteType, loadMailMessage, this.mResolveIntentData);
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load proposeTime is complete");
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_PROPOSE_TIME, proposeTime)});
        String bodyText = getBodyText(this.mEWriteType, loadMailMessage, this.mResolveIntentData, this.mAccountId, allowEdit);
        // getBodyText returns null only for a missing required message, and that becomes an empty
        // body.
        if (bodyText == null) {
            LGEmailLog.i("-->[MailWriteLoadDataTask][doInBackground] load bodyText is null");
            bodyText = "";
        }
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load bodyText is complete");
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        // For drafts, the part after the replacing div is the original (blocked) body
        String originalBody;
        // Example of the split: "A<div class=\"com.lge.email.ReplacingDiv\"></div>B" gives the
        // editable body "A" and the original "B"; without the marker the whole text stays editable
        // and originalBody stays null, so getBlockedBodyText decides below.
        if (this.mEWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT || this.mEWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
            if (bodyText.contains("<div class=\"com.lge.email.ReplacingDiv\"></div>")) {
                StringBuffer sb = new StringBuffer(bodyText);
                int nIndexOfReplacingDiv = sb.indexOf("<div class=\"com.lge.email.ReplacingDiv\"></div>");
                if (nIndexOfReplacingDiv != -1) {
                    bodyText = sb.substring(0, nIndexOfReplacingDiv);
                    originalBody = sb.substring(nIndexOfReplacingDiv + "<div class=\"com.lge.email.ReplacingDiv\"></div>".length());
                } else {
                    originalBody = null;
                }
            } else {
                originalBody = null;
            }
            // The draft's image list is taken from the editable part after the cut, so images in
            // the original part are counted only in mOriginalEditorImageList.
            this.mNewEditorImageList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(bodyText);
            // Only local drafts carry a stored check box value; server drafts keep the default of
            // 1.
            if (this.mEWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT) {
                this.mCheckBoxValue = loadMailMessage.getCheckBoxChecked();
            }
            LGEmailLog.i("[MailWriteLoadDataTask][doInBackground] Check box value recieved from the DB" + this.mCheckBoxValue);
        } else {
            originalBody = null;
        }
        // Body load status defaults to 1 and is queried only for server drafts. A status of 5
        // holds back the eLOAD_BODY step here and sends the whole message at
        // eLOAD_SERVER_DRAFT_FULL_MESSAGE near the end; any other value publishes the body now.
        int truncated = 1;
        if (this.mEWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
            truncated = isTruncated(loadMailMessage);
        }
        if (truncated != 5) {
            publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_BODY, bodyText)});
        }
        // Runs after getBodyText has filled mSignatureImageList; that method leaves the list
        // untouched for draft and outbox types, and with a null list no map is built.
        createSignatureImageListData();
        String blockedBodyText = getBlockedBodyText(this.mEWriteType, loadMailMessage, allowEdit);
        // The quoted original comes from the draft split when there was one, otherwise from
        // getBlockedBodyText, and is an empty string when neither exists. For a reply,
        // originalBody is null at this point, so the header block and original body built by
        // getBlockedBodyText are published.
        if (blockedBodyText == null && originalBody == null) {
            LGEmailLog.i("-->[MailWriteLoadDataTask][doInBackground] load blockedBodyText is null");
            originalBody = "";
        } else if (originalBody == null) {
            originalBody = blockedBodyText;
        }
        // Recomputed from whichever original text was chosen, the empty string included.
        this.mOriginalEditorImageList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(originalBody);
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load blockedBodyText is complete");
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_BLOCKED_BODY, originalBody)});
        // Only outer-app write and smart-forward types yield an intent; for other types this step
        // is not published.
        Intent intent = getIntentFromOuterApp(this.mEWriteType, this.mResolveIntentData);
        if (intent != null) {
            LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load intent from outerapp is complete");
            if (this.isStoped) {
                return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
            }
            publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_BODY_ATTACHMENT_FROM_OUTER_APP, intent)});
        }
        // Quick reply types reuse the outer-app step with the task's own Intent rather than parsed
        // data; with no Intent nothing is published and a warning is logged.
        if (this.mEWriteType == EEmailWriteType.eWRITE_TYPE_QUICK_REPLY_DOC || this.mEWriteType == EEmailWriteType.eWRITE_TYPE_QUICK_REPLYALL_DOC) {
            LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] quick reply attach is complete");
            if (this.isStoped) {
                return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
            }
            if (this.mIntent != null) {
                publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_BODY_ATTACHMENT_FROM_OUTER_APP, this.mIntent)});
            } else {
                LGEmailLog.w("---[MailWriteLoadDataTask][doInBackground] mIntent is null, can't add attach for quick reply");
            }
        }
        // Outer-app types take the server id from the intent data; a null or empty id skips the
        // step, and other types start from an empty string.
        String serverId = getServerIdFromOuterApp(this.mEWriteType, this.mResolveIntentData);
        if (!TextUtils.isEmpty(serverId)) {
            LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load server is complete");
            if (this.isStoped) {
                return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
            }
            publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_SERVER_ID, serverId)});
        }
        // Null only when a required source message is missing; otherwise the array is published,
        // with both flags false except for draft and outbox types.
        Boolean[] trackingOptions = getTrackingOptions(this.mEWriteType, loadMailMessage);
        if (trackingOptions != null) {
            LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] load trackingOptions is complete");
            if (this.isStoped) {
                return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
            }
            publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_TRACKING_OPTIONS, trackingOptions)});
        }
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] irmTemplate is complete");
        if (this.isStoped) {
            return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
        }
        // The template fetched at the start is published here, null included; its edit flag has
        // already shaped the attachments and bodies above.
        publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_IRM_TEMPLATE, mailTemplate)});
        // Pairs with the status check before the body step: a server draft with status 5 gets the
        // full loaded message here instead.
        if (truncated == 5) {
            if (this.isStoped) {
                return EMailWriteLoadResult.eRESULT_LOAD_FAIL;
            }
            publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_SERVER_DRAFT_FULL_MESSAGE, loadMailMessage)});
        }
        // The sender list is null when a required message is missing and empty for types that take
        // no sender.
        publishProgress(new MailWriteLoadObject[]{new MailWriteLoadObject(EMailWriteLoadStep.eLOAD_EMAIL_FROM_ADDRESS, getFromAddressList(this.mEWriteType, loadMailMessage, this.mResolveIntentData))});
        LGEmailLog.i("---[MailWriteLoadDataTask][doInBackground] end loadData Task");
        return EMailWriteLoadResult.eRESULT_LOAD_SUCCESS;
    }

    /**
     * Runs on the UI thread for each publishProgress call; every call in doInBackground passes a
     * single object, so only values[0] is read. Each case casts the payload back to the type
     * published for that step, so a new step needs a matching case here and a listener method.
     */
    protected void onProgressUpdate(MailWriteLoadObject... values) {
        EMailWriteLoadStep loadStep = values[0].mLoadStep;
        if (this.mListener != null) {
            switch (loadStep) {
                case eLOAD_MAIL_MESSAGE:
                    this.mListener.onLoadRunMailMessage((MailMessage) values[0].mObject);
                    break;
                case eLOAD_TO_CC_BCC:
                    this.mListener.onLoadRunToCcBcc((ArrayList) values[0].mTo, (ArrayList) values[0].mCc, (ArrayList) values[0].mBcc);
                    break;
                case eLOAD_SUBJECT:
                    this.mListener.onLoadRunSubject((String) values[0].mObject);
                    break;
                case eLOAD_PRIORITY:
                    this.mListener.onLoadRunPriority((EMSG_PRIORITY) values[0].mObject);
                    break;
                case eLOAD_ATTACHMENT:
                    this.mListener.onLoadRunAttachment((ArrayList) values[0].mObject);
                    break;
                // A null array, or one with either date null, is dropped without a callback.
                case eLOAD_PROPOSE_TIME: {
                    Date[] proposeTimeArr = (Date[]) values[0].mObject;
                    if (proposeTimeArr != null && proposeTimeArr[0] != null && proposeTimeArr[1] != null) {
                        this.mListener.onLoadRunProposeTime(proposeTimeArr[0], proposeTimeArr[1]);
                    }
                    break;
                }
                case eLOAD_BODY:
                    this.mListener.onLoadRunBody((String) values[0].mObject);
                    break;
                case eLOAD_BLOCKED_BODY:
                    this.mListener.onLoadRunBlockedBody((String) values[0].mObject);
                    break;
                case eLOAD_BODY_ATTACHMENT_FROM_OUTER_APP:
                    this.mListener.onLoadRunAttachmentFromOuterApp((Intent) values[0].mObject);
                    break;
                case eLOAD_SERVER_ID:
                    this.mListener.onLoadRunServerIdFromOuterApp((String) values[0].mObject);
                    break;
                // The boxed flags are unboxed into the listener's booleans; both entries are set
                // whenever the array exists.
                case eLOAD_TRACKING_OPTIONS: {
                    Boolean[] trackingOptionsArr = (Boolean[]) values[0].mObject;
                    if (trackingOptionsArr != null) {
                        this.mListener.onLoadRunTrackingOptions(trackingOptionsArr[0], trackingOptionsArr[1]);
                    }
                    break;
                }
                case eLOAD_IRM_TEMPLATE:
                    this.mListener.onLoadRunIrmTemplate((MailTemplate) values[0].mObject);
                    break;
                case eLOAD_SERVER_DRAFT_FULL_MESSAGE:
                    this.mListener.onLoadServerDraftFullMessage((MailMessage) values[0].mObject);
                    break;
                case eLOAD_EMAIL_FROM_ADDRESS:
                    this.mListener.onLoadFromAddress((ArrayList) values[0].mObject);
                    break;
                default:
                    break;
            }
            super.onProgressUpdate(values);
        }
    }

    /**
     * AsyncTask calls this only when the task was not cancelled; a cancelled task reports through
     * onCancelled instead, so the listener gets either onLoadStop or onLoadCancelled.
     */
    protected void onPostExecute(EMailWriteLoadResult result) {
        if (this.mListener != null) {
            this.mListener.onLoadStop(result);
        }
        super.onPostExecute(result);
    }

    /**
     * Marks the task stopped for the isStoped checks in doInBackground and tells the listener.
     */
    protected void onCancelled() {
        this.isStoped = true;
        if (this.mListener != null) {
            this.mListener.onLoadCancelled();
        }
        super.onCancelled();
    }

    /**
     * Returns the body load status from MessageController, or 1 without a lookup when the message
     * id is zero or negative. The account and folder ids are read only for the log line.
     */
    private int isTruncated(MailMessage mailMsg) {
        int accountId = mailMsg.getAccountId();
        int folderId = mailMsg.getFolderID();
        int msgId = mailMsg.getMsgID();
        int bodyLoadStatus = 1;
        if (msgId <= 0) {
            LGEmailLog.d("mAsyncTask, hMessage is 0");
        } else {
            bodyLoadStatus = MessageController.get().getMessageBodyLoadStatus(msgId);
            LGEmailLog.d("[SERVER_DRAFT] isTruncated() accountId= " + accountId + ", folderId= " + folderId + ", msgId= " + msgId + ", truncated= " + bodyLoadStatus);
        }
        return bodyLoadStatus;
    }

    /**
     * Loads the full source message, with attachments and body, for write types that reply to,
     * forward, resend or edit an existing message; every other type gets null. A body over the
     * size limit is emptied and a toast is shown, so the composer opens with an empty body.
     */
    private MailMessage getMailMessage(EEmailWriteType eWriteType, int msgId) {
        MailMessage mailMessage = null;
        switch (eWriteType) {
            case eWRITE_TYPE_REPLYALL:
            case eWRITE_TYPE_SMART_REPLYALL:
            case eWRITE_TYPE_QUICK_REPLYALL_DOC:
            case eWRITE_TYPE_REPLY:
            case eWRITE_TYPE_SMART_REPLY:
            case eWRITE_TYPE_QUICK_REPLY_DOC:
            case eWRITE_TYPE_FORWARD:
            case eWRITE_TYPE_SMART_FORWARD:
            case eWRITE_TYPE_DRAFT:
            case eWRITE_TYPE_SERVER_DRAFT:
            case eWRITE_TYPE_OUTBOX:
            case eWRITE_TYPE_MEETING_RESP_ACCEPT:
            case eWRITE_TYPE_MEETING_RESP_MAYBE:
            case eWRITE_TYPE_MEETING_RESP_DECLINE:
            case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
            case eWRITE_TYPE_RESEND:
                MailHeader originalMailHeader = MessageController.get().getHeader(msgId);
                if (originalMailHeader == null) {
                    LGEmailLog.w("-->[getMailMessage] originalMailHeader did not load. ");
                }
                mailMessage = new MailMessage(originalMailHeader);
                ArrayList<Attachment> attachList = AttachmentController.get().getAttachmentList(mailMessage.getMsgID());
                // Fills the message body using the attachment list fetched for the same message id
                // just before.
                MessageController.get().loadMailMessage(mailMessage, true, attachList);
                String body = mailMessage.getBody();
                if (!TextUtils.isEmpty(body)) {
                    // The length counts bytes in the platform default charset (UTF-8 on Android),
                    // not characters: one million characters of two bytes each make 2,000,000
                    // bytes, above the 1,887,436.8 threshold, so the body is cleared.
                    int msgBodyLength = body.getBytes().length;
                    // Bodies over 1.8 MB cannot be edited
                    if (((float) msgBodyLength) > 1.8874368E6f) {
                        LGEmailLog.w("-->[getMailMessage] msgSize = " + msgBodyLength);
                        mailMessage.setBody("");
                        ToastEx.showToast(this.mContext, this.mContext.getString(R.string.cannot_write_email_over_1_8_MB), Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                break;
        }
        return mailMessage;
    }

    /**
     * Builds the sender candidates published at eLOAD_EMAIL_FROM_ADDRESS. For outer-app types
     * other than smart forward it takes the first To entry of the intent, parses it and builds an
     * editable Address; for reply and meeting types it marks the original sender editable and
     * returns it. Other valid types get an empty list, and a missing required message gives null.
     */
    private ArrayList<Address> getFromAddressList(EEmailWriteType eWriteType, MailMessage originalMailMessage, ResolveIntentData resolveIntentData) {
        ArrayList<Address> fromListAddressList = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getFromAddress] load mail message is null. : writeType : " + eWriteType);
        } else {
            fromListAddressList = new ArrayList();
            switch (eWriteType) {
                case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
                    ArrayList<Address> fromList = resolveIntentData.getToList();
                    if (!(fromList == null || fromList.isEmpty())) {
                        Address fromAddress = fromList.get(0);
                        if (fromAddress != null) {
                            String fromAddrString = fromAddress.toString();
                            if (!TextUtils.isEmpty(fromAddrString)) {
                                // The display name is chosen in this order: a name written in the
                                // address string itself, then the matching contact's name, then
                                // the bare email address.
                                ExtAddressData addrObj = ExtAddressParser.getExtAddressData(fromAddrString);
                                ExtContactData contactDataObj = ExtContact.getContactByContact(this.mContext, addrObj);
                                String username = (contactDataObj == null || TextUtils.isEmpty(contactDataObj.m_contact_name)) ? "" : contactDataObj.m_contact_name;
                                String emailAddress = addrObj.m_EmailAddress;
                                // An invalid address ends the case with the list still empty, so
                                // the listener receives an empty list rather than null.
                                if (!Util.isValidAddress(emailAddress)) {
                                    LGEmailLog.d("strEmail is not valid");
                                    break;
                                }
                                if (!TextUtils.isEmpty(addrObj.m_EmailUsername)) {
                                    username = addrObj.m_EmailUsername;
                                }
                                Address eachData = new Address();
                                eachData.setEditMode(true);
                                if (TextUtils.isEmpty(username)) {
                                    username = emailAddress;
                                }
                                eachData.setEditUserName(username);
                                eachData.setEditAddress(emailAddress);
                                fromListAddressList.add(eachData);
                            }
                        }
                    }
                    break;
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_QUICK_REPLYALL_DOC:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_QUICK_REPLY_DOC:
                case eWRITE_TYPE_MEETING_RESP_ACCEPT:
                case eWRITE_TYPE_MEETING_RESP_MAYBE:
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
                    Address originalFromAddress = originalMailMessage.getFrom();
                    if (originalFromAddress != null) {
                        // Edit mode is set on the Address returned by getFrom before it is added.
                        originalFromAddress.setEditMode(true);
                        fromListAddressList.add(originalFromAddress);
                    }
                    break;
                default:
                    break;
            }
        }
        return fromListAddressList;
    }

    /**
     * Picks the To recipients by write type: outer-app types take the intent's list, reply-all
     * builds the sender plus the original To minus the sender and the account's own address,
     * replies and meeting responses take the sender alone, and draft and outbox types reload their
     * stored To list. Forward and new-mail types get null, as does any type whose required message
     * is missing.
     */
    private ArrayList<Address> getToList(EEmailWriteType eWriteType, MailMessage originalMailMessage, ResolveIntentData resolveIntentData, int accountId) {
        ArrayList<Address> addressList = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getToList] load mail message is null. : writeType : " + eWriteType);
        } else {
            int folderId;
            Address eachData;
            String strQuickReplyFrom;
            switch (eWriteType) {
                case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
                    addressList = resolveIntentData.getToList();
                    break;
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_QUICK_REPLYALL_DOC:
                    // Addresses are compared case-insensitively with the account's configured
                    // address.
                    String userMailAddressUsageAccountSetting = AccountController.get().getAccount(accountId).getMailAddress();
                    addressList = new ArrayList();
                    eachData = originalMailMessage.getFrom();
                    // The sender goes first unless it equals the account address or has no
                    // address, and both of those cases set bSkipSenderAddress. With no sender at
                    // all strQuickReplyFrom becomes an empty string for the comparisons below.
                    if (eachData != null) {
                        strQuickReplyFrom = eachData.getAddress();
                        if (strQuickReplyFrom == null || strQuickReplyFrom.equalsIgnoreCase(userMailAddressUsageAccountSetting)) {
                            this.bSkipSenderAddress = true;
                        } else {
                            addressList.add(eachData);
                        }
                    } else {
                        strQuickReplyFrom = "";
                    }
                    folderId = MessageController.get().getFolderIdByMailId(originalMailMessage.getMsgID());
                    int messageId = originalMailMessage.getMsgID();
                    EMSG_ADDRESSTYPE addressType = EMSG_ADDRESSTYPE.eMSG_TO;
                    ArrayList<Address> parsedAddressList = getParsedAddressList(folderId, messageId, addressType);
                    if (parsedAddressList != null) {
                        Iterator<Address> it = parsedAddressList.iterator();
                        // Each original To entry is kept unless it repeats the sender or equals
                        // the account address, the latter also setting bSkipSenderAddress.
                        // Example: sender B, original To [A, C] and account A give To [B, C] with
                        // the flag set. Entries with a null address are kept.
                        while (it.hasNext()) {
                            Address addressObj = it.next();
                            String strToAddress = addressObj.getAddress();
                            if (strToAddress == null || !strToAddress.equalsIgnoreCase(strQuickReplyFrom)) {
                                if (strToAddress == null || !strToAddress.equalsIgnoreCase(userMailAddressUsageAccountSetting)) {
                                    addressList.add(addressObj);
                                } else {
                                    this.bSkipSenderAddress = true;
                                }
                            }
                        }
                    }
                    break;
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_QUICK_REPLY_DOC:
                case eWRITE_TYPE_MEETING_RESP_ACCEPT:
                case eWRITE_TYPE_MEETING_RESP_MAYBE:
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
                    addressList = new ArrayList();
                    Address fromAddress = originalMailMessage.getFrom();
                    if (fromAddress != null) {
                        addressList.add(fromAddress);
                    }
                    break;
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                    // Stored drafts reload their To list from MessageController's address lookup,
                    // while their Cc and Bcc come from the MailMessage itself.
                    folderId = MessageController.get().getFolderIdByMailId(originalMailMessage.getMsgID());
                    int nMessageId = originalMailMessage.getMsgID();
                    addressList = getParsedAddressList(folderId, nMessageId, EMSG_ADDRESSTYPE.eMSG_TO);
                    break;
                default:
                    break;
            }
        }
        return addressList;
    }

    /**
     * Turns each entry of mSignatureImageList into an ImageData keyed by its bare URI, with an
     * attachment built by AttachmentFactory and flagged as a signature image. Every src=" and
     * every double quote are removed, so src="sig.png" becomes sig.png. A null attachment is
     * stored in the ImageData as it is. Each call replaces the map with a new one; nothing happens
     * when the list is null.
     */
    public void createSignatureImageListData() {
        if (this.mSignatureImageList != null) {
            this.mSignatureListData = new HashMap();
            for (String mSignatureImagePath : this.mSignatureImageList) {
                String imageUri = mSignatureImagePath.replace("src=\"", "").replace("\"", "");
                ImageData mImageData = new ImageData(imageUri, null);
                Attachment attachObj = AttachmentFactory.getAttachmentObjectForFileURI(Uri.parse(imageUri), this.mAccountId);
                if (attachObj != null) {
                    attachObj.setIsSignatureImage(true);
                    LGEmailLog.i("Signature image Uri :" + attachObj.getM_szUri() + " path :" + attachObj.getM_szFileFullPath());
                }
                mImageData.setAttachment(attachObj);
                this.mSignatureListData.put(imageUri, mImageData);
            }
        }
    }

    /**
     * Null until createSignatureImageListData has built a map.
     */
    public HashMap<String, ImageData> getSignatureListData() {
        return this.mSignatureListData;
    }

    /**
     * Returns the stored addresses of one address type for the message through MessageController.
     */
    private ArrayList<Address> getParsedAddressList(int nFolderId, int nMessageId, EMSG_ADDRESSTYPE eMessageAddressType) {
        return MessageController.get().getAddress(nMessageId, eMessageAddressType);
    }

    /**
     * Picks the Cc list by write type: the intent's Cc for outer-app write and smart reply-all,
     * the filtered original Cc for reply-all, and the stored Cc for draft and outbox types; other
     * valid types start from null. Except for draft and outbox, the account address is appended
     * when its always-Cc/Bcc-myself setting is Cc, creating the list when needed.
     */
    private ArrayList<Address> getCcList(EEmailWriteType eWriteType, MailMessage originalMailMessage, ResolveIntentData resolveIntentData, int accountId, ArrayList<Address> toListAddress) {
        ArrayList<Address> addressList = null;
        boolean bCheckCc = true;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getCcList] load mail message is null. : writeType : " + eWriteType);
        } else {
            String userMailAddressUsageAccountSetting = AccountController.get().getAccount(accountId).getMailAddress();
            switch (eWriteType) {
                case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
                    addressList = resolveIntentData.getCcList();
                    break;
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_QUICK_REPLYALL_DOC:
                    Address originalFromAddress = originalMailMessage.getFrom();
                    String fromAddress = originalFromAddress != null ? originalFromAddress.getAddress() : "";
                    addressList = originalMailMessage.getCc();
                    addressList = getFilteredCcList(addressList, toListAddress, userMailAddressUsageAccountSetting, fromAddress);
                    break;
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                    addressList = originalMailMessage.getCc();
                    bCheckCc = false;
                    break;
                default:
                    break;
            }
            // bCheckCc is cleared only for draft and outbox types, whose saved lists are returned
            // unchanged. For a plain reply with the setting at Cc, the result is a one-entry list
            // holding the account address.
            if (bCheckCc) {
                SettingsDefaultValues.getAlwayCcBccType();
                if (AccountSettingsController.get().getAlwaysCcBccMyselfIndex(accountId) == AlwaysCcBccType.Cc) {
                    if (addressList == null) {
                        addressList = new ArrayList();
                    }
                    addressList.add(new Address(userMailAddressUsageAccountSetting));
                }
            }
        }
        return addressList;
    }

    /**
     * Mirrors getCcList: outer-app write takes the intent's Bcc, reply-all starts from an empty
     * list, draft and outbox return their stored Bcc unchanged, and other valid types start from
     * null. When the always-Cc/Bcc-myself setting is Bcc, the account address is appended for
     * every type except draft and outbox.
     */
    private ArrayList<Address> getBccList(EEmailWriteType eWriteType, MailMessage originalMailMessage, ResolveIntentData resolveIntentData, int accountId) {
        ArrayList<Address> addressList = null;
        boolean bCheckBcc = true;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getBccList] load mail message is null. : writeType : " + eWriteType);
        } else {
            String userMailAddressUsageAccountSetting = AccountController.get().getAccount(accountId).getMailAddress();
            switch (eWriteType) {
                case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
                    addressList = resolveIntentData.getBccList();
                    break;
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_QUICK_REPLYALL_DOC:
                    addressList = new ArrayList();
                    break;
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                    addressList = originalMailMessage.getBcc();
                    bCheckBcc = false;
                    break;
                default:
                    break;
            }
            if (bCheckBcc) {
                SettingsDefaultValues.getAlwayCcBccType();
                if (AccountSettingsController.get().getAlwaysCcBccMyselfIndex(accountId) == AlwaysCcBccType.Bcc) {
                    if (addressList == null) {
                        addressList = new ArrayList();
                    }
                    addressList.add(new Address(userMailAddressUsageAccountSetting));
                }
            }
        }
        return addressList;
    }

    /**
     * Returns a new list of Cc entries that are neither the original sender, the account address
     * nor already in To, comparing case-insensitively; entries with a null address are kept. A
     * null Cc gives an empty list and a null To an unfiltered copy. Dropping the account address
     * sets bSkipSenderAddress. Example: Cc [B, A, C], sender B, account A and To [C] give an empty
     * list with the flag set.
     */
    private ArrayList<Address> getFilteredCcList(ArrayList<Address> arrCc, ArrayList<Address> arrTo, String strAccountMainId, String strFrom) {
        ArrayList<Address> newCcList = new ArrayList();
        if (arrCc == null) {
            return newCcList;
        }
        if (arrTo == null) {
            newCcList = new ArrayList(arrCc);
            return newCcList;
        }
        Iterator<Address> it = arrCc.iterator();
        while (it.hasNext()) {
            Address ccAddress = it.next();
            String strCcAddress = ccAddress.getAddress();
            if (strCcAddress == null || !strCcAddress.equalsIgnoreCase(strFrom)) {
                if (strCcAddress == null || !strCcAddress.equalsIgnoreCase(strAccountMainId)) {
                    boolean bFindTo = false;
                    Iterator<Address> toIterator = arrTo.iterator();
                    while (toIterator.hasNext()) {
                        String toAddress = toIterator.next().getAddress();
                        if (strCcAddress != null && strCcAddress.equalsIgnoreCase(toAddress)) {
                            bFindTo = true;
                            break;
                        }
                    }
                    if (!bFindTo) {
                        newCcList.add(ccAddress);
                    }
                } else {
                    this.bSkipSenderAddress = true;
                }
            }
        }
        return newCcList;
    }

    /**
     * Forward types copy the original's attachments only when editing is allowed and the message
     * is not expired, and a toast reports when some were left out. Draft and outbox types take
     * their stored attachments. Other valid types get an empty list, and a missing required
     * message gives null.
     */
    private ArrayList<Attachment> getAttachList(EEmailWriteType eWriteType, MailMessage originalMailMessage, boolean isAllowEdit) {
        ArrayList<Attachment> attachList = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getAttachList] load mail message is null. : writeType : " + eWriteType);
        } else {
            attachList = new ArrayList();
            switch (eWriteType) {
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                    boolean isExpired = MailStatusUtil.isExpired(originalMailMessage.getMsgStatus());
                    if (isAllowEdit && !isExpired && !getForwardAttachList(originalMailMessage, attachList)) {
                        ToastEx.showToast(this.mContext, this.mContext.getString(R.string.forward_download_failed_title));
                    }
                    break;
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                    attachList = AttachmentController.get().getAttachmentList(originalMailMessage.getMsgID());
                    break;
                default:
                    break;
            }
        }
        return attachList;
    }

    /**
     * Adds the original attachments to the caller's list and returns false if any was left out.
     * Filtering applies only when getImapAtachmentEnablePolicy returns true; then only attachments
     * AttachmentChecker reports as downloaded are added, otherwise every one is.
     */
    private boolean getForwardAttachList(MailMessage originalMailMessage, ArrayList<Attachment> attachList) {
        boolean bSuccess = true;
        ArrayList<Attachment> attachListTemp = new ArrayList();
        ArrayList<Attachment> originalAttachList = AttachmentController.get().getAttachmentList(originalMailMessage.getMsgID());
        boolean isImapAttachmentSettingPolicy = getImapAtachmentEnablePolicy();
        Iterator<Attachment> it = originalAttachList.iterator();
        while (it.hasNext()) {
            Attachment each1Data = it.next();
            if (!isImapAttachmentSettingPolicy || AttachmentChecker.isAttachmentDownloaded(each1Data)) {
                attachList.add(each1Data);
            } else {
                bSuccess = false;
            }
        }
        return bSuccess;
    }

    /**
     * Returns true only for an account that is neither EAS nor POP and whose security policy value
     * for "attachmentsEnabled" is 0; in every other case getForwardAttachList keeps all
     * attachments.
     */
    private boolean getImapAtachmentEnablePolicy() {
        MailAccount account = AccountController.get().getAccount(this.mAccountId);
        if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS || account.isPopAccount() || SecurityPolicy.get().getPolicy(this.mAccountId, "attachmentsEnabled") != 0) {
            return false;
        }
        return true;
    }

    /**
     * Finds the start and end of a proposed meeting time. The outer-app propose type reads two
     * millisecond strings from the intent data; draft, server-draft and outbox types use the
     * meeting's proposed times only when getMeeting() returns 7, and the propose-new-time reply
     * uses the meeting's own start and end. Other valid types return two nulls, and a missing
     * required message returns null.
     */
    private Date[] getProposeNewtime(EEmailWriteType eWriteType, MailMessage originalMailMessage, ResolveIntentData resolveIntentData) {
        Date[] arrProposeTime = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getProposeNewtime] load mail message is null. : writeType : " + eWriteType);
        } else {
            arrProposeTime = new Date[2];
            switch (eWriteType) {
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
                    if (resolveIntentData != null) {
                        String strProposeStartTime = resolveIntentData.getProposeStartTime();
                        String strProposeEndTime = resolveIntentData.getProposeEndTime();
                        if (!(TextUtils.isEmpty(strProposeStartTime) || TextUtils.isEmpty(strProposeEndTime))) {
                            // Long.valueOf throws NumberFormatException for a non-numeric string,
                            // and it is not caught here.
                            arrProposeTime[0] = new Date(Long.valueOf(strProposeStartTime).longValue());
                            arrProposeTime[1] = new Date(Long.valueOf(strProposeEndTime).longValue());
                        }
                    }
                    break;
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
                    String strMeetingInfo = originalMailMessage.getMeetingInfo();
                    if (strMeetingInfo != null) {
                        EASMeetingRequest meetingObject = new EASMeetingRequest(strMeetingInfo);
                        String strStartTime = "";
                        String strEndTime = "";
                        // isTimeZoneChangeNeeded is cleared only for draft-type messages whose
                        // meeting value is not 7, which leaves both dates null; otherwise the
                        // times are converted when both strings are non-empty.
                        boolean isTimeZoneChangeNeeded = true;
                        if (EEmailWriteType.eWRITE_TYPE_DRAFT == eWriteType || EEmailWriteType.eWRITE_TYPE_OUTBOX == eWriteType || EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT == eWriteType) {
                            if (originalMailMessage.getMeeting() == 7) {
                                strStartTime = meetingObject.getM_szPntStartTime();
                                strEndTime = meetingObject.getM_szPntEndTime();
                            } else {
                                isTimeZoneChangeNeeded = false;
                            }
                        }
                        if (eWriteType == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME) {
                            strStartTime = meetingObject.getM_szStartTime();
                            strEndTime = meetingObject.getM_szEndTime();
                        }
                        if (isTimeZoneChangeNeeded) {
                            int nAllDayEventStatus = meetingObject.getM_bAllDayEvent();
                            if (!(TextUtils.isEmpty(strStartTime) || TextUtils.isEmpty(strEndTime))) {
                                arrProposeTime = getProposeTime(nAllDayEventStatus, strStartTime, strEndTime);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return arrProposeTime;
    }

    /**
     * Converts two GMT time strings to the device's current time zone through CalendarUtilities
     * and builds Dates from them. In each converted string characters 0–3 give the year, 4–5 the
     * month, 6–7 the day, 9–10 the hour and 11–12 the minute, with character 8 skipped. The month
     * is lowered by 1 and the year by 1900 for the java.util.Date setters. Seconds come from the
     * current time, and when either conversion returns null both Dates are simply the current
     * time.
     */
    private Date[] getProposeTime(int nAllDayEventStatus, String strStartTime, String strEndTime) {
        Date startProposeTimeDate = new Date();
        Date endProposeTimeDate = new Date();
        String now_timeZone_id = Time.getCurrentTimezone();
        String strChangedStartTime = CalendarUtilities.changeTimeZone("GMT", now_timeZone_id, strStartTime);
        String strChangedEndTime = CalendarUtilities.changeTimeZone("GMT", now_timeZone_id, strEndTime);
        if (!(strChangedStartTime == null || strChangedEndTime == null)) {
            String start_year = strChangedStartTime.substring(0, 4);
            String start_month = strChangedStartTime.substring(4, 6);
            String start_day = strChangedStartTime.substring(6, 8);
            String start_hour = strChangedStartTime.substring(9, 11);
            String start_min = strChangedStartTime.substring(11, 13);
            String end_year = strChangedEndTime.substring(0, 4);
            String end_month = strChangedEndTime.substring(4, 6);
            String end_day = strChangedEndTime.substring(6, 8);
            String end_hour = strChangedEndTime.substring(9, 11);
            String end_min = strChangedEndTime.substring(11, 13);
            startProposeTimeDate.setDate(Integer.parseInt(start_day));
            startProposeTimeDate.setHours(Integer.parseInt(start_hour));
            startProposeTimeDate.setMinutes(Integer.parseInt(start_min));
            startProposeTimeDate.setMonth(Integer.parseInt(start_month) - 1);
            startProposeTimeDate.setYear(Integer.parseInt(start_year) - 1900);
            endProposeTimeDate.setDate(Integer.parseInt(end_day));
            endProposeTimeDate.setHours(Integer.parseInt(end_hour));
            endProposeTimeDate.setMinutes(Integer.parseInt(end_min));
            endProposeTimeDate.setMonth(Integer.parseInt(end_month) - 1);
            endProposeTimeDate.setYear(Integer.parseInt(end_year) - 1900);
        }
        return new Date[]{startProposeTimeDate, endProposeTimeDate};
    }

    /**
     * Copies the original's priority for reply, forward, draft, outbox and meeting types; quick
     * replies, outer-app and new-mail types get null.
     */
    private EMSG_PRIORITY getPriority(EEmailWriteType eWriteType, MailMessage originalMailMessage) {
        EMSG_PRIORITY ePriority = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getPriority] load mail message is null. : writeType : " + eWriteType);
        } else {
            switch (eWriteType) {
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                case eWRITE_TYPE_MEETING_RESP_ACCEPT:
                case eWRITE_TYPE_MEETING_RESP_MAYBE:
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
                    ePriority = originalMailMessage.getPriority();
                    break;
                default:
                    break;
            }
        }
        return ePriority;
    }

    /**
     * 1 unless a local draft stored another value; meaningful only after doInBackground has run.
     */
    public int getCheckBoxValue() {
        return this.mCheckBoxValue;
    }

    /**
     * Returns the live list itself; it is null after cleanUpReferenceVariables.
     */
    public List<String> getNewEditorImageList() {
        return this.mNewEditorImageList;
    }

    public List<String> getOriginalEditorImageList() {
        return this.mOriginalEditorImageList;
    }

    /**
     * Filled during doInBackground; empty when the type brings no inline attachments.
     */
    public HashMap<String, Attachment> getInlineAttachmentList() {
        return this.mInlineAttachList;
    }

    /**
     * Builds the subject by type: outer-app types take the intent's subject, replies get the
     * trimmed reply prefix, a space and the old subject with one leading prefix removed, forwards
     * get the forward prefix cut after its first colon, drafts and outbox keep the subject, and
     * meeting responses prepend a response label. Other valid types get an empty string and a
     * missing required message null.
     */
    private String getSubjectText(EEmailWriteType eWriteType, MailMessage originalMailMessage, ResolveIntentData resolveIntentData) {
        String subjectText = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getSubjectText] load mail message is null. : writeType : " + eWriteType);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            switch (eWriteType) {
                case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP: {
                    String subject;
                    String outerApplicationSubject = resolveIntentData.getSubject();
                    if (TextUtils.isEmpty(outerApplicationSubject)) {
                        subject = "";
                    } else {
                        subject = outerApplicationSubject;
                    }
                    stringBuffer.append(subject);
                    break;
                }
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_QUICK_REPLYALL_DOC:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_QUICK_REPLY_DOC: {
                    // Example: an original subject "RE: Lunch" becomes the reply prefix, a space
                    // and "Lunch"; only one leading prefix is removed, so "Re: Re: Lunch" keeps
                    // one "Re:".
                    stringBuffer.append(this.mContext.getString(R.string.sp_reply_prefix_NORMAL).trim());
                    stringBuffer.append(" ");
                    String oldSubject = "";
                    if (!TextUtils.isEmpty(originalMailMessage.getSubject())) {
                        oldSubject = removeReplyForwardPrefix(originalMailMessage.getSubject());
                    }
                    stringBuffer.append(oldSubject);
                    break;
                }
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD: {
                    String forwardPrefix = this.mContext.getString(R.string.sp_prefix_fw_SHORT).trim();
                    // The operator and country check swaps in another resource string; either way
                    // only the text up to and including its first colon is kept. A prefix with no
                    // colon yields an empty string, since indexOf returns -1 and the substring
                    // ends at 0.
                    if (DeviceInfo.matchOperator("TMO") && DeviceInfo.matchCountry("US")) {
                        forwardPrefix = this.mContext.getString(R.string.sp_forword_prefix_NORMAL).trim();
                    }
                    stringBuffer.append(forwardPrefix.substring(0, forwardPrefix.indexOf(":") + 1).trim());
                    stringBuffer.append(" ");
                    String oldSubject = "";
                    if (!TextUtils.isEmpty(originalMailMessage.getSubject())) {
                        oldSubject = removeReplyForwardPrefix(originalMailMessage.getSubject());
                    }
                    stringBuffer.append(oldSubject);
                    break;
                }
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                    stringBuffer.append(!TextUtils.isEmpty(originalMailMessage.getSubject()) ? originalMailMessage.getSubject() : "");
                    break;
                case eWRITE_TYPE_MEETING_RESP_ACCEPT:
                    stringBuffer.append(this.mContext.getString(R.string.sp_accepted_NORMAL));
                    stringBuffer.append(!TextUtils.isEmpty(originalMailMessage.getSubject()) ? originalMailMessage.getSubject() : "");
                    break;
                case eWRITE_TYPE_MEETING_RESP_MAYBE:
                    stringBuffer.append(this.mContext.getString(R.string.sp_tentative_NORMAL));
                    stringBuffer.append(!TextUtils.isEmpty(originalMailMessage.getSubject()) ? originalMailMessage.getSubject() : "");
                    break;
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                    stringBuffer.append(this.mContext.getString(R.string.sp_declined_NORMAL));
                    stringBuffer.append(!TextUtils.isEmpty(originalMailMessage.getSubject()) ? originalMailMessage.getSubject() : "");
                    break;
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
                    // Unlike the other meeting labels, this one gets ": " appended before the
                    // subject.
                    stringBuffer.append(this.mContext.getString(R.string.sp_new_time_proposed_NORMAL) + ": ");
                    stringBuffer.append(!TextUtils.isEmpty(originalMailMessage.getSubject()) ? originalMailMessage.getSubject() : "");
                    break;
                default:
                    break;
            }
            subjectText = stringBuffer.toString();
        }
        return subjectText;
    }

    /**
     * Builds the editable body HTML. Every type except draft and outbox first gets a
     * blank-line-plus-signature block, whose images are recorded in mSignatureImageList. The type
     * then decides how that block joins content from the intent or the saved message, and every
     * result passes through replaceUnsupportedCharacters. A missing required message gives null,
     * and a type with no case below yields an empty buffer.
     */
    private String getBodyText(EEmailWriteType eWriteType, MailMessage originalMailMessage, ResolveIntentData resolveIntentData, int accountId, boolean isAllowEdit) {
        String bodyText = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getBodyText] load mail message is null. : writeType : " + eWriteType);
        } else {
            StringBuffer bodyTextStringBuffer = new StringBuffer();
            StringBuffer signatureTextStringBuffer = new StringBuffer();
            switch (eWriteType) {
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                    break;
                default:
                    signatureTextStringBuffer = getSignatureWithNewLine(accountId);
                    this.mSignatureImageList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(signatureTextStringBuffer.toString());
                    break;
            }
            switch (eWriteType) {
                case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP: {
                    StringBuffer outerApplicationBodyTextStringBuffer = new StringBuffer();
                    // Each line of the shared plain text becomes its own div, and an empty line
                    // becomes a div holding <br>. Example: "Hi\n\nBye" gives three divs holding
                    // Hi, <br> and Bye.
                    if (!(resolveIntentData == null || TextUtils.isEmpty(resolveIntentData.getBodyText()))) {
                        for (String line : resolveIntentData.getBodyText().split("\n")) {
                            outerApplicationBodyTextStringBuffer.append("<div dir=auto >");
                            if (line.equals("")) {
                                outerApplicationBodyTextStringBuffer.append("<br>");
                            } else {
                                outerApplicationBodyTextStringBuffer.append(line);
                            }
                            outerApplicationBodyTextStringBuffer.append("</div>");
                        }
                    }
                    bodyTextStringBuffer = insertMsgBodyToHtmlData(outerApplicationBodyTextStringBuffer, bodyTextStringBuffer);
                    this.mNewEditorImageList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(bodyTextStringBuffer.toString());
                    // The signature goes just before </body>, after the shared content; the image
                    // list is taken before it is inserted, so signature images are not counted in
                    // mNewEditorImageList.
                    bodyTextStringBuffer.insert(bodyTextStringBuffer.indexOf("</body>"), signatureTextStringBuffer.toString());
                    break;
                }
                case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
                case eWRITE_TYPE_MEETING_RESP_ACCEPT:
                case eWRITE_TYPE_MEETING_RESP_MAYBE:
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME: {
                    // Meeting responses start with the signature; the header block and original
                    // body are added only when the device operator check passes, editing is
                    // allowed and a message exists. The original body is the content wrapped by
                    // insertMsgBodyToHtmlData, and the signature plus header is the part placed
                    // ahead of it.
                    bodyTextStringBuffer.append(signatureTextStringBuffer);
                    StringBuffer outerApplicationResponseBodyText = new StringBuffer();
                    if (DeviceInfo.isATTOperator() && isAllowEdit && originalMailMessage != null) {
                        bodyTextStringBuffer.append(getIncludeBodyText(originalMailMessage, eWriteType));
                        String realOriginalMessageBodyBody = "";
                        if (!TextUtils.isEmpty(originalMailMessage.getBody())) {
                            realOriginalMessageBodyBody = originalMailMessage.getBody();
                        }
                        outerApplicationResponseBodyText.append(realOriginalMessageBodyBody);
                    }
                    bodyTextStringBuffer = insertMsgBodyToHtmlData(outerApplicationResponseBodyText, bodyTextStringBuffer);
                    break;
                }
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_QUICK_REPLYALL_DOC:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_QUICK_REPLY_DOC:
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                    // Replies and forwards get only the signature here; the quoted original is
                    // built separately by getBlockedBodyText.
                    bodyTextStringBuffer = insertMsgBodyToHtmlData(signatureTextStringBuffer.toString());
                    break;
                case eWRITE_TYPE_DRAFT:
                    bodyTextStringBuffer.append(!TextUtils.isEmpty(originalMailMessage.getBody()) ? originalMailMessage.getBody() : "");
                    break;
                case eWRITE_TYPE_SERVER_DRAFT:
                    // A server draft whose body holds the marker div is taken verbatim so
                    // doInBackground can split it; without the marker it is wrapped like an outbox
                    // body.
                    if (!TextUtils.isEmpty(originalMailMessage.getBody()) && originalMailMessage.getBody().contains("<div class=\"com.lge.email.ReplacingDiv\"></div>")) {
                        bodyTextStringBuffer.append(!TextUtils.isEmpty(originalMailMessage.getBody()) ? originalMailMessage.getBody() : "");
                        break;
                    }
                    // falls through
                case eWRITE_TYPE_OUTBOX:
                    // An empty saved body leaves the buffer empty; otherwise the body is rewrapped
                    // and its images recorded.
                    if (!TextUtils.isEmpty(originalMailMessage.getBody())) {
                        StringBuffer sOriginalBody = new StringBuffer();
                        sOriginalBody.append(originalMailMessage.getBody());
                        bodyTextStringBuffer = insertMsgBodyToHtmlData(sOriginalBody, bodyTextStringBuffer);
                        this.mNewEditorImageList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(bodyTextStringBuffer.toString());
                    }
                    break;
                case eWRITE_TYPE_NORMAL:
                    bodyTextStringBuffer = insertMsgBodyToHtmlData(signatureTextStringBuffer.toString());
                    break;
                default:
                    break;
            }
            // replaceUnsupportedCharacters runs on every built body, drafts included.
            bodyText = RichTextEngine.getRichTextEngineUiUtil().replaceUnsupportedCharacters(bodyTextStringBuffer).toString();
        }
        return bodyText;
    }

    /**
     * Returns the HTML header block placed above quoted original text: a forwarded-message
     * separator, From, date and time, To and Cc names and Subject inside a div with id
     * LGEmailHeader, or null when a required message is missing. Each recipient shows its display
     * name, or its address when the name is empty, HTML-encoded and followed by a semicolon. A To
     * or Cc line is left out only when the address lookup returns null; an empty list still gives
     * a line holding just the label.
     */
    public String getIncludeBodyText(MailMessage mailMsg, EEmailWriteType eWriteType) {
        if (isVaildMailMessageByWriteType(mailMsg, eWriteType)) {
            String sentAddressGroupFormedFormat;
            String dateToStringSortable = "";
            Date sentDate = mailMsg.getDate();
            // With no sent date the Date line carries an empty value.
            if (sentDate != null) {
                StringBuilder append = new StringBuilder().append(DayUtil.getDateFormatStringForUI(this.mContext, sentDate)).append(" ");
                dateToStringSortable = DayUtil.getTimeFormatStringForSortableUI(this.mContext, sentDate);
                sentAddressGroupFormedFormat = append.append(dateToStringSortable).toString();
            } else {
                sentAddressGroupFormedFormat = dateToStringSortable;
            }
            int folderId = MessageController.get().getFolderIdByMailId(mailMsg.getMsgID());
            ArrayList<Address> listTo = getParsedAddressList(folderId, mailMsg.getMsgID(), EMSG_ADDRESSTYPE.eMSG_TO);
            ArrayList<Address> listCc = getParsedAddressList(folderId, mailMsg.getMsgID(), EMSG_ADDRESSTYPE.eMSG_CC);
            StringBuilder sbTo = new StringBuilder();
            StringBuilder sbCc = new StringBuilder();
            Address eachData;
            String strUserName;
            String strEmailAddress;
            if (listTo != null) {
                sbTo.append("<div dir=auto >");
                sbTo.append("<b>" + this.mContext.getString(R.string.txt_to) + "</b>");
                Iterator<Address> it = listTo.iterator();
                while (it.hasNext()) {
                    eachData = it.next();
                    strUserName = eachData.getUserName().trim();
                    strEmailAddress = eachData.getAddress().trim();
                    if (TextUtils.isEmpty(strUserName)) {
                        sbTo.append(TextUtils.htmlEncode(strEmailAddress));
                    } else {
                        sbTo.append(TextUtils.htmlEncode(strUserName));
                    }
                    sbTo.append(";");
                }
                sbTo.append("</div>");
            }
            if (listCc != null) {
                sbCc.append("<div dir=auto >");
                sbCc.append("<b>" + this.mContext.getString(R.string.txt_cc) + "</b>");
                Iterator<Address> ccIterator = listCc.iterator();
                while (ccIterator.hasNext()) {
                    eachData = ccIterator.next();
                    strUserName = eachData.getUserName().trim();
                    strEmailAddress = eachData.getAddress().trim();
                    if (TextUtils.isEmpty(strUserName)) {
                        sbCc.append(TextUtils.htmlEncode(strEmailAddress));
                    } else {
                        sbCc.append(TextUtils.htmlEncode(strUserName));
                    }
                    sbCc.append(";");
                }
                sbCc.append("</div>");
            }
            StringBuilder stringBuilderBody = new StringBuilder();
            stringBuilderBody.append("<div id=\"LGEmailHeader\" dir=auto >");
            stringBuilderBody.append("<div dir=auto ><br></div>");
            stringBuilderBody.append("<div dir=auto >" + ("------ " + this.mContext.getString(R.string.sp_forwarded_msg_NORMAL) + "------") + "</div>");
            stringBuilderBody.append("<div dir=auto ><b>" + this.mContext.getString(R.string.mail_view_tView4) + "</b>" + TextUtils.htmlEncode(String.valueOf(mailMsg.getFrom())) + "</div>");
            stringBuilderBody.append("<div dir=auto ><b>" + this.mContext.getString(R.string.sp_date_NORMAL) + "</b>" + sentAddressGroupFormedFormat + "</div>");
            if (!TextUtils.isEmpty(sbTo.toString())) {
                stringBuilderBody.append(sbTo);
            }
            if (!TextUtils.isEmpty(sbCc.toString())) {
                stringBuilderBody.append(sbCc);
            }
            stringBuilderBody.append("<div dir=auto ><b>" + this.mContext.getString(R.string.sp_txt_subject_NORMAL) + "</b>" + TextUtils.htmlEncode(String.valueOf(mailMsg.getSubject())) + "</div>");
            stringBuilderBody.append("<div dir=auto ><br></div>");
            stringBuilderBody.append("</div>");
            return stringBuilderBody.toString();
        }
        LGEmailLog.w("-->[getIncludeBodyText] load mail message is null. : writeType : " + eWriteType);
        return null;
    }

    /**
     * Builds the quoted original for reply and forward types when editing is allowed: the header
     * block from getIncludeBodyText followed by the original body, and the result goes through
     * replaceUnsupportedCharacters. Other types and a disallowed edit return null.
     */
    private String getBlockedBodyText(EEmailWriteType eWriteType, MailMessage originalMailMessage, boolean isAllowEdit) {
        String blockedBodyText = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getBlockedBodyText] load mail message is null. : writeType : " + eWriteType);
        } else if (isOriginalMailWriteType() && isAllowEdit) {
            StringBuffer bodyTextStringBuffer = new StringBuffer().append(getIncludeBodyText(originalMailMessage, eWriteType));
            StringBuffer select_body = new StringBuffer();
            String contentText = "";
            // An expired message shows the expiry label in place of its body; an empty body gives
            // an empty quote under the header.
            if (MailStatusUtil.isExpired(originalMailMessage.getMsgStatus())) {
                contentText = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.irm_summary_email_expired_label4);
            } else if (!TextUtils.isEmpty(originalMailMessage.getBody())) {
                contentText = originalMailMessage.getBody();
            }
            // insertMsgBodyToHtmlData places the header ahead of the original's body contents and,
            // for these reply and forward types, wraps those contents in an extra div.
            bodyTextStringBuffer = insertMsgBodyToHtmlData(select_body.append(contentText), bodyTextStringBuffer);
            blockedBodyText = RichTextEngine.getRichTextEngineUiUtil().replaceUnsupportedCharacters(bodyTextStringBuffer).toString();
        }
        return blockedBodyText;
    }

    /**
     * Only outer-app write and smart-forward types return the parsed intent; mResolveIntentData is
     * set only for outer-app types, so it is not read for any other.
     */
    private Intent getIntentFromOuterApp(EEmailWriteType eWriteType, ResolveIntentData resolveIntentData) {
        Intent t = null;
        switch (eWriteType) {
            case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
            case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                t = resolveIntentData.getIntent();
                break;
            default:
                break;
        }
        return t;
    }

    private String getServerIdFromOuterApp(EEmailWriteType eWriteType, ResolveIntentData resolveIntentData) {
        // Starting from an empty string lets the isEmpty check in doInBackground skip the step for
        // all other types.
        String serverId = "";
        switch (eWriteType) {
            case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
            case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
            case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
            case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
                serverId = resolveIntentData.getServerId();
                break;
            default:
                break;
        }
        return serverId;
    }

    /**
     * Returns the account signature as HTML, or an empty string when signatures are off for the
     * account. With rich-text signatures enabled it uses the stored HTML signature, or builds one
     * from the plain text when none is stored, and wraps it in the LGEmailSignatureBox div with
     * every double space turned into a space and &nbsp;, so "a  b" becomes "a &nbsp;b". Otherwise
     * the plain text goes through createSignatureHTML with the signature class div.
     */
    public String getAccountSignature(int accountId) {
        String strSignature = "";
        if (!AccountSettingsController.get().getUseSignature(accountId)) {
            return strSignature;
        }
        if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.rich_text_signature_enabled)) {
            String strSignatureText = AccountSettingsController.get().getHTMLSignatureData(accountId);
            if (TextUtils.isEmpty(strSignatureText)) {
                strSignatureText = AccountSettingsController.get().getSignatureText(accountId);
                if (strSignatureText == null) {
                    strSignatureText = "";
                }
                strSignatureText = RichTextEngine.getRichTextEngineUiUtil().createSignatureHTML(strSignatureText, "<div dir=auto style=\"font-size:9pt;\">");
            } else if (strSignatureText.contains("<div id=\"SignatureBox\"")) {
                strSignatureText = strSignatureText.substring(strSignatureText.indexOf("<div id=\"SignatureBox\""));
                int iendIndex = strSignatureText.lastIndexOf("</div>");
                strSignatureText = strSignatureText.substring(strSignatureText.indexOf('>') + 1, iendIndex);
                LGEmailLog.d("Signature content : " + strSignatureText);
            }
            StringBuffer signatureText = new StringBuffer();
            signatureText.append("<div id=\"LGEmailSignatureBox\" dir=auto >");
            signatureText.append(strSignatureText);
            signatureText.append("</div>");
            return RichTextEngine.getRichTextEngineUiUtil().replaceAllInStringBuffer(signatureText, "  ", " &nbsp;").toString();
        }
        String accountSetting_strSignature = AccountSettingsController.get().getSignatureText(accountId);
        return RichTextEngine.getRichTextEngineUiUtil().createSignatureHTML(accountSetting_strSignature, "<div dir=auto class=\"com.lge.email.signature\" >");
    }

    /**
     * Returns the read-receipt and delivery-receipt flags; both are false for every type except
     * draft and outbox, which restore the saved flags.
     */
    private Boolean[] getTrackingOptions(EEmailWriteType eWriteType, MailMessage originalMailMessage) {
        Boolean[] arrYNChecked = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getPriority] load mail message is null. : writeType : " + eWriteType);
        } else {
            arrYNChecked = new Boolean[]{Boolean.valueOf(false), Boolean.valueOf(false)};
            switch (eWriteType) {
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                    arrYNChecked[0] = Boolean.valueOf(originalMailMessage.getReadReceipt());
                    arrYNChecked[1] = Boolean.valueOf(originalMailMessage.getDeliveryReceipt());
                    break;
                default:
                    break;
            }
        }
        return arrYNChecked;
    }

    /**
     * Returns false only when the type needs a source message and none was loaded. Types not
     * listed, including the quick reply, new-mail and outer-app types, always pass.
     */
    private boolean isVaildMailMessageByWriteType(MailMessage originalMailMessage, EEmailWriteType eWriteType) {
        boolean isVaild = true;
        switch (eWriteType) {
            case eWRITE_TYPE_REPLYALL:
            case eWRITE_TYPE_SMART_REPLYALL:
            case eWRITE_TYPE_REPLY:
            case eWRITE_TYPE_SMART_REPLY:
            case eWRITE_TYPE_FORWARD:
            case eWRITE_TYPE_SMART_FORWARD:
            case eWRITE_TYPE_DRAFT:
            case eWRITE_TYPE_SERVER_DRAFT:
            case eWRITE_TYPE_OUTBOX:
            case eWRITE_TYPE_MEETING_RESP_ACCEPT:
            case eWRITE_TYPE_MEETING_RESP_MAYBE:
            case eWRITE_TYPE_MEETING_RESP_DECLINE:
            case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
            case eWRITE_TYPE_RESEND:
                if (originalMailMessage == null) {
                    LGEmailLog.w("[isVaildMailMessageByWriteType] mail message is null. must exits mail message by writeType = " + eWriteType);
                    isVaild = false;
                }
                break;
            default:
                break;
        }
        return isVaild;
    }

    /**
     * Removes one leading reply or forward prefix, matched against the upper-cased subject so
     * "Re:" and "re:" both count, along with two further entries of the array. Everything up to
     * the first colon is dropped and the rest trimmed. Example: "Fwd: Re: Plan" gives "Re: Plan",
     * since the loop stops after the first match.
     */
    private String removeReplyForwardPrefix(String s) {
        String[] arrPrefixArray = new String[]{"RE:", "FW:", "FWD:", "\ucc60\ud044\ud778\ucc59?\ubba4?", "\ucc59\ud63b?\uc657\u30e2\u0080\ubba4?"};
        int nPrefixCount = arrPrefixArray.length;
        String sSubject = s.toUpperCase();
        for (int i = 0; i < nPrefixCount; i++) {
            if (sSubject.startsWith(arrPrefixArray[i])) {
                s = s.substring(s.indexOf(":") + 1).trim();
                break;
            }
        }
        return s;
    }

    /**
     * Reply, forward and outer-app smart-reply types take the original's inline attachments only
     * when editing is allowed; draft and outbox types always take their stored ones. Other valid
     * types get an empty list, and a missing required message null.
     */
    private ArrayList<Attachment> getInlineAttachList(EEmailWriteType eWriteType, MailMessage originalMailMessage, boolean isAllowEditForForward) {
        ArrayList<Attachment> inlineAttachList = null;
        if (!isVaildMailMessageByWriteType(originalMailMessage, eWriteType)) {
            LGEmailLog.w("-->[getAttachList] load mail message is null. : writeType : " + eWriteType);
        } else {
            inlineAttachList = new ArrayList();
            switch (eWriteType) {
                case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                    if (isAllowEditForForward) {
                        inlineAttachList = AttachmentController.get().getInlineAttachmentList(originalMailMessage.getMsgID());
                    }
                    break;
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_SERVER_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                    inlineAttachList = AttachmentController.get().getInlineAttachmentList(originalMailMessage.getMsgID());
                    break;
                default:
                    break;
            }
        }
        return inlineAttachList;
    }

    /**
     * Removes every script element, opening tag through closing tag, from the buffer in place and
     * returns that same buffer. Each pass finds the first script block with getTagWithContents and
     * deletes all identical copies. Example: two different script blocks take two passes; an
     * opening <script with no </script> produces a search string that does not occur, so the
     * length check ends the loop.
     */
    private StringBuffer removeScriptTagContentsFromBuffer(StringBuffer buffer) {
        if (!TextUtils.isEmpty(buffer)) {
            String scriptTagWithContents;
            do {
                scriptTagWithContents = getTagWithContents("<script", buffer.toString(), "</script>");
                if (!TextUtils.isEmpty(scriptTagWithContents)) {
                    String before = buffer.toString();
                    buffer.replace(0, buffer.length(), before.replace(scriptTagWithContents, ""));
                    // Stop when nothing could be removed, otherwise the loop never ends
                    if (before.length() == buffer.length()) {
                        break;
                    }
                }
            } while (!TextUtils.isEmpty(scriptTagWithContents));
        }
        return buffer;
    }

    /**
     * Tries the search string as given, then its upper-case form; a mixed-case tag such as <Body
     * matches neither.
     */
    public int getIndexOfIgnoreCase(StringBuffer sb, String searchString) {
        int indexOf = sb.indexOf(searchString);
        if (indexOf == -1) {
            indexOf = sb.indexOf(searchString.toUpperCase());
        }
        return indexOf;
    }

    /**
     * The same two-step lookup on a String.
     */
    public int getIndexOfIgnoreCase(String sb, String searchString) {
        int indexOf = sb.indexOf(searchString);
        if (indexOf == -1) {
            indexOf = sb.indexOf(searchString.toUpperCase());
        }
        return indexOf;
    }

    /**
     * Wraps the given fragment, such as a signature, in an empty head and a body.
     */
    public StringBuffer insertMsgBodyToHtmlData(String signature) {
        return new StringBuffer().append("<html>").append("<head>").append("</head>").append("<body>").append(signature).append("</body>").append("</html>");
    }

    /**
     * True for reply, reply-all and forward types, quick ones included; decides whether
     * getBlockedBodyText quotes the original and whether body contents get an extra div.
     */
    private boolean isOriginalMailWriteType() {
        boolean isOriginalMessageType = false;
        switch (this.mEWriteType) {
            case eWRITE_TYPE_REPLYALL:
            case eWRITE_TYPE_SMART_REPLYALL:
            case eWRITE_TYPE_QUICK_REPLYALL_DOC:
            case eWRITE_TYPE_REPLY:
            case eWRITE_TYPE_SMART_REPLY:
            case eWRITE_TYPE_QUICK_REPLY_DOC:
            case eWRITE_TYPE_FORWARD:
            case eWRITE_TYPE_SMART_FORWARD:
                isOriginalMessageType = true;
                break;
            default:
                break;
        }
        return isOriginalMessageType;
    }

    /**
     * Builds a fresh html/head/body document: head contents found in body go into the new head,
     * then bufferPrepend, then the contents of body's own body tag or, when it has none, body with
     * any html tags stripped. The body buffer passed in is modified, losing its head element and
     * html tags. Script elements are removed before return.
     */
    private StringBuffer insertMsgBodyToHtmlData(StringBuffer body, StringBuffer bufferPrepend) {
        StringBuffer htmlForVExchangeEmail = new StringBuffer();
        htmlForVExchangeEmail.append("<html>");
        htmlForVExchangeEmail.append("<head>");
        String strHeadTag = getTagContentsFromHtml("<head", body.toString(), "</head>");
        if (!TextUtils.isEmpty(strHeadTag)) {
            htmlForVExchangeEmail.append(strHeadTag);
            int nIndexOfHeadStartTag = getIndexOfIgnoreCase(body, "<head");
            int nIndexOfHeadEndTag = getIndexOfIgnoreCase(body, "</head>");
            if (!(nIndexOfHeadStartTag == -1 || nIndexOfHeadEndTag == -1)) {
                body.replace(nIndexOfHeadStartTag, nIndexOfHeadEndTag + "</head>".length(), "");
            }
        }
        htmlForVExchangeEmail.append("</head>");
        htmlForVExchangeEmail.append("<body>");
        if (!TextUtils.isEmpty(bufferPrepend)) {
            htmlForVExchangeEmail.append(bufferPrepend);
        }
        // Example: body <html><head><style>x</style></head><body>Hi</body></html> with prepend P
        // gives <html><head><style>x</style></head><body>P<div dir=auto >Hi</div></body></html>
        // for reply and forward types, and the same without the div otherwise.
        String strBodyTag = getTagContentsFromHtml("<body", body.toString(), "</body>");
        if (TextUtils.isEmpty(strBodyTag)) {
            if (getIndexOfIgnoreCase(body, "<html") != -1) {
                int nIndexOfHtmlStartTag = getIndexOfIgnoreCase(body, "<html");
                int nIndexOfHtmlEndTag = getIndexOfIgnoreCase(body, "</html>");
                if (!(nIndexOfHtmlStartTag == -1 || nIndexOfHtmlEndTag == -1)) {
                    // The closing tag is removed first so the start index found earlier still
                    // points at the opening tag; removing the opening tag first would shift the
                    // end index.
                    body.replace(nIndexOfHtmlEndTag, "</html>".length() + nIndexOfHtmlEndTag, "");
                    body.replace(nIndexOfHtmlStartTag, new StringBuffer().append(getStartTagFromHtml("<html", body.toString())).length() + nIndexOfHtmlStartTag, "");
                }
            }
            htmlForVExchangeEmail.append(body);
        } else if (isOriginalMailWriteType()) {
            htmlForVExchangeEmail.append("<div dir=auto >");
            htmlForVExchangeEmail.append(strBodyTag);
            htmlForVExchangeEmail.append("</div>");
        } else {
            htmlForVExchangeEmail.append(strBodyTag);
        }
        // Server drafts get a trailing blank line after the content.
        if (EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT == this.mEWriteType) {
            htmlForVExchangeEmail.append("<div dir=auto ><br></div>");
        }
        htmlForVExchangeEmail.append("</body>");
        htmlForVExchangeEmail.append("</html>");
        return removeScriptTagContentsFromBuffer(htmlForVExchangeEmail);
    }

    /**
     * Returns an empty html/head/body skeleton.
     */
    public StringBuffer createEmptyHtmlData() {
        return new StringBuffer().append("<html>").append("<head>").append("</head>").append("<body>").append("</body>").append("</html>");
    }

    /**
     * Starts with one blank line and, when the account has a signature, adds a second blank line
     * and the signature; with signatures off only the single blank line remains.
     */
    public StringBuffer getSignatureWithNewLine(int accountId) {
        StringBuffer bufferSubject = new StringBuffer();
        bufferSubject.append("<div dir=auto ><br></div>");
        String accountSignature = getAccountSignature(accountId);
        if (!TextUtils.isEmpty(accountSignature)) {
            bufferSubject.append("<div dir=auto ><br></div>");
            bufferSubject.append(accountSignature);
        }
        return bufferSubject;
    }

    /**
     * Returns the opening tag from the tag name up to and including the next >, or an empty string
     * when the tag name is not found. Example: "<body class=x>hi" with "<body" gives "<body
     * class=x>". With no > after the name, indexOf gives -1 and the substring is empty.
     */
    private String getStartTagFromHtml(String tagname, String str) {
        StringBuffer startTag = new StringBuffer();
        int iStrLength = str.length();
        int iTagName = getIndexOfIgnoreCase(str, tagname);
        if (iTagName != -1) {
            startTag.append(str.substring(iTagName, (str.substring(iTagName, iStrLength).indexOf(">") + 1) + iTagName));
        }
        return startTag.toString();
    }

    /**
     * Returns the text between the opening tag and the first end tag. When the end tag is missing
     * or comes first, a body tag yields everything after its opening tag and any other tag an
     * empty string. A substring error is caught and logged, leaving the result empty.
     */
    private String getTagContentsFromHtml(String tagname, String str, String endTagName) {
        StringBuffer tagContents = new StringBuffer();
        String tagStartWith = getStartTagFromHtml(tagname, str);
        if (tagStartWith != null) {
            try {
                int iHeadStartIndex = getIndexOfIgnoreCase(str, tagStartWith);
                int iHeadEndIndex = getIndexOfIgnoreCase(str, endTagName);
                if (iHeadStartIndex < 0 || iHeadEndIndex < iHeadStartIndex || iHeadEndIndex > str.length()) {
                    if ((tagStartWith.startsWith("<body") || tagStartWith.startsWith("<body".toUpperCase())) && iHeadStartIndex != -1) {
                        tagContents.append(str.substring(tagStartWith.length() + iHeadStartIndex));
                    }
                } else {
                    tagContents.append(str.substring(tagStartWith.length() + iHeadStartIndex, iHeadEndIndex));
                }
            } catch (IndexOutOfBoundsException e) {
                LGEmailLog.e("[getTagContentsFromHtml] : " + e);
            }
        }
        return tagContents.toString();
    }

    /**
     * Returns opening tag, contents and end tag joined as one string for removal; null when any
     * argument is empty, and an empty string when the opening tag is absent. When the end tag is
     * missing, only the opening tag and the end tag text are joined, a string that does not occur
     * in the input.
     */
    private String getTagWithContents(String tagname, String str, String endTagName) {
        if (TextUtils.isEmpty(tagname) || TextUtils.isEmpty(str) || TextUtils.isEmpty(endTagName)) {
            return null;
        }
        StringBuffer scriptTagWithContents = new StringBuffer();
        String tagStartWith = getStartTagFromHtml(tagname, str);
        if (!TextUtils.isEmpty(tagStartWith)) {
            scriptTagWithContents.append(tagStartWith);
            int iHeadStartIndex = getIndexOfIgnoreCase(str, tagStartWith);
            int iHeadEndIndex = getIndexOfIgnoreCase(str, endTagName);
            if (!(iHeadStartIndex == -1 || iHeadEndIndex == -1)) {
                scriptTagWithContents.append(str.substring(tagStartWith.length() + iHeadStartIndex, iHeadEndIndex));
            }
            scriptTagWithContents.append(endTagName);
        }
        return scriptTagWithContents.toString();
    }

    /**
     * Delivers the complete body once it is available, outside doInBackground: the given buffer is
     * wrapped with no prepended text, passed through replaceUnsupportedCharacters, its images
     * replace mNewEditorImageList, and onLoadRunBody is called directly on the calling thread. The
     * buffer passed in is modified by the wrapping.
     */
    public void loadTruncatedMailCompleteBody(StringBuffer stringBufferUntruncatedMail) {
        StringBuffer stringBufSelectedTemp = new StringBuffer();
        this.mNewEditorImageList.clear();
        String mBodyText = RichTextEngine.getRichTextEngineUiUtil().replaceUnsupportedCharacters(insertMsgBodyToHtmlData(stringBufferUntruncatedMail, stringBufSelectedTemp)).toString();
        if (mBodyText == null) {
            LGEmailLog.i("-->[MailWriteActivity][onEmailEngineEvent_STOP] load bodyText is null");
            mBodyText = "";
        }
        this.mNewEditorImageList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(mBodyText);
        if (this.mListener != null) {
            this.mListener.onLoadRunBody(mBodyText);
        }
    }

    /**
     * Empties and releases the three image lists, after which their getters return null;
     * mSignatureListData and mInlineAttachList are left as they are.
     */
    public void cleanUpReferenceVariables() {
        if (this.mNewEditorImageList != null) {
            this.mNewEditorImageList.clear();
            this.mNewEditorImageList = null;
        }
        if (this.mOriginalEditorImageList != null) {
            this.mOriginalEditorImageList.clear();
            this.mOriginalEditorImageList = null;
        }
        if (this.mSignatureImageList != null) {
            this.mSignatureImageList.clear();
            this.mSignatureImageList = null;
        }
    }
}
