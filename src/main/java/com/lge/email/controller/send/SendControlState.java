/*
 * Drives the sending of one mail message through a fixed chain of states: prepare, optionally
 * download the attachments of the original message, then hand the message to the mail engine and
 * react to its result. The four states are shared static singletons created by initControlState,
 * and each talks to the outside only through a Callback that supplies the account, folder and
 * message ids and receives the state changes and the final success, cancel or fail outcome. A
 * state moves on by calling setState, then setData with the mail header, then process on the
 * callback, so the header loaded in StatePrepare is passed forward. The download state also acts
 * as the attachment queue's listener, and the send state as the engine's event target, so their
 * later steps are driven by those asynchronous callbacks.
 */
package com.lge.email.controller.send;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.FileController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.AttachmentQueueEnums;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SendControlState {

    private static final String TAG = SendControlState.class.getSimpleName();

    /**
     * One instance of each state is shared by every caller, so the callback and header kept inside
     * a state are whatever the last setCallback or setData stored; initControlState must run
     * before any of these are used, or they stay null.
     */
    public static ISendControlState mStateNone;
    public static ISendControlState mStatePrepare;
    public static ISendControlState mStateDownloadAttachment;
    public static ISendControlState mStateSendMail;

    /**
     * Calling this again replaces all four instances, dropping any callback and header the old
     * ones held.
     */
    static void initControlState() {
        mStateNone = new StateNone();
        mStatePrepare = new StatePrepare();
        mStateDownloadAttachment = new StateDownloadAttachment();
        mStateSendMail = new StateSendMail();
    }

    /**
     * setData returns the same state so it can be chained; a state reads its header in process, so
     * the header must be set before process is called.
     */
    interface ISendControlState {
        public void setCallback(Callback callback);

        public void process();

        public void goNextState();

        public void cancel();

        public void makeFail(MSRETURN msReturn);

        public ISendControlState setData(Object obj);

        public String toString();
    }

     /**
      * Does nothing for every call, so it can stand as the current state when no send is in
      * progress.
      */
     static class StateNone implements ISendControlState {

        @Override
        public void setCallback(Callback callback) {
        }

        @Override
        public void process() {
        }

        @Override
        public void goNextState() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void makeFail(MSRETURN msReturn) {
        }

        @Override
        public ISendControlState setData(Object obj) {
            return this;
        }

        @Override
        public String toString() {
            return "StateNone";
        }
    }

     /**
      * First state: loads the header by message id, marks the message as sending and chooses the
      * next state from the send type.
      */
     static class StatePrepare implements ISendControlState {
        private MailHeader mHeader = new MailHeader();
        /**
         * Starts with the shared no-op callback so mCallback is never null; setCallback ignores
         * null and keeps the previous value.
         */
        private Callback mCallback = EmptyCallback.sInstance;

         @Override
        public void setCallback(Callback callback) {
            if (callback != null) {
                mCallback = callback;
            }
        }

         @Override
        public void process() {
            // The header is always reloaded from the callback's message id here, which is why
            // setData in this state ignores its argument.
            mHeader = MessageController.get().getHeader(mCallback.getMsgId());
            if (mHeader == null) {
                LGEmailLog.i("[" + TAG + "]---MailHeader is NULL ::process() msgId=" + mCallback.getMsgId());
                // A missing header ends the send at once with an unknown failure instead of moving
                // on.
                mCallback.gotoFailScenario(MSRETURN.eMSR_FAIL_UNKNOWN, true);
                return;
            }

            LGEmailLog.i("[" + TAG + "]---StatePrepare()::process() msgId=" + mHeader.getMsgID());

            // The status is written only when it is not already sending, and the change is
            // broadcast only if that write reports success.
            if (mHeader.getMsgNetStatus() != EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING) {
                if (mCallback.updateStatusToSending(mHeader)) {
                    SendControllerUtil.dispatchSendNetStatusChanged(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING,
                            mCallback.getMsgId());
                } else {
                    LGEmailLog.i("[" + TAG + "]---StatePrepare():: fail to update to send-preparing");
                }
            }
            // The chain continues even when the status update failed; that case is only logged.
            goNextState();
        }

         @Override
        public void goNextState() {
            int sendType = mHeader.getSendType();
            LGEmailLog.i("[" + TAG + "]---StatePrepare()::goNextState() msgId=" + mHeader.getMsgID() + ",sendType="
                    + sendType);
            // Example: a server draft with attachment matches both checks, so it records the
            // original id for smart forward and goes to the download state; a plain server draft
            // records the id and goes straight to sending; a forward only goes to download.
            if (sendType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT.ordinal()
                    || sendType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT_WITH_ATTACHMENT.ordinal()) {
                mCallback.setOriginalMsgId(mHeader.getMsgIDForSmartForward());
            }
            if (sendType == EEmailWriteType.eWRITE_TYPE_FORWARD.ordinal()
                    || sendType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT_WITH_ATTACHMENT.ordinal()) {
                mCallback.setState(mStateDownloadAttachment);
            } else {
                mCallback.setState(mStateSendMail);
            }
            // setState comes before setData so the header is stored in the new state, which
            // process then runs.
            mCallback.setData(mHeader);
            mCallback.process();
        }

         @Override
        public void cancel() {
            LGEmailLog.i("[" + TAG + "]---StatePrepare()::cancel() msgId=" + mHeader.getMsgID());
            // Cancelling here passes true for both flags, unlike the engine-driven cancels later
            // which pass false.
            mCallback.gotoCancelScenario(true, true);
        }

         @Override
        public void makeFail(MSRETURN msReturn) {
            mCallback.gotoFailScenario(msReturn, true);
        }

         @Override
        public ISendControlState setData(Object obj) {
            return this;
        }

         @Override
        public String toString() {
            return "StatePrepare";
        }
    }

    /**
     * Second state for forwards and server drafts with attachments: makes sure every attachment of
     * the original message is stored locally and copied onto the matching attachment row of the
     * outgoing message before sending.
     */
    static class StateDownloadAttachment implements IAttachmentCallback, ISendControlState {
        private MailHeader mHeader = new MailHeader();
        /**
         * Attachments of the original message that also have a copy under the outgoing message;
         * indices into this list are what the request map stores.
         */
        private ArrayList<Attachment> mAttachmentList = new ArrayList<Attachment>();
        /**
         * Maps an original attachment id to its index in mAttachmentList; an entry is removed once
         * its attachment is copied, skipped or the whole batch is dropped.
         */
        private final HashMap<Integer, Integer> mAttachDownloadReqItem = new HashMap<Integer, Integer>();
        /**
         * Index of the attachment whose download was last requested, used by cancel to stop that
         * one download.
         */
        private int curProcessIndex = 0;
        private MailAccount mAccount = null;
        private Callback mCallback = EmptyCallback.sInstance;

         @Override
        public void setCallback(Callback callback) {
            if (callback != null) {
                mCallback = callback;
            }
        }

         @Override
        public void process() {
            LGEmailLog.i("[" + TAG + "]---StateDownloadAttachment()::process() msgId=" + mHeader.getMsgID());

            // The account is looked up on every run and kept for the download requests; without it
            // the send fails as unknown.
            mAccount = AccountController.get().getAccount(mCallback.getAccountId());
            if (mAccount == null) {
                LGEmailLog.i("[" + TAG + "]---StateDownloadAttachment():: account == null");
                mCallback.gotoFailScenario(MSRETURN.eMSR_FAIL_UNKNOWN, true);
                return;
            }

            if (mHeader.getMsgID() > 0) {
                {
                    // Attachments are listed from the original message, and each one is matched by
                    // the same attachment id under the outgoing message, asking the callback to
                    // retrieve it.
                    int msgIDForSmartForward = mHeader.getMsgIDForSmartForward();

                    mAttachmentList = mCallback.getAttachmentList(msgIDForSmartForward);
                    mAttachDownloadReqItem.clear();
                    for (int i = 0; i < mAttachmentList.size(); i++) {
                        Attachment attachment = mAttachmentList.get(i);
                        Attachment atc = mCallback.getAttachment(mHeader.getMsgID(),
                                (int) attachment.getM_nAttachID(), true);
                        // no target copy of this attachment: drop it and recheck the shifted index
                        if (atc == null) {
                            mAttachmentList.remove(i);
                            i--;
                            continue;
                        }
                        // Example: original list [A, B, C] where B has no copy under the outgoing
                        // message becomes [A, C], giving the map {A:0, C:1}.
                        mAttachDownloadReqItem.put((int) attachment.getM_nAttachID(), i);
                    }
                    if (mAttachDownloadReqItem.size() > 0) {
                        // A true result means a download is now in flight and the finish callback
                        // will resume the work; false means every pending attachment was already
                        // local or none could be requested, so sending starts now.
                        if (requestDownloadEachAttachment()) {
                            // continue to download
                        } else {
                            goNextState();
                        }
                    } else {
                        goNextState();
                    }
                }
            } else {
                LGEmailLog.i("[" + TAG + "]---StateDownloadAttachment()::msgId <= 0");
                mCallback.gotoFailScenario(MSRETURN.eMSR_FAIL_UNKNOWN, true);
            }
        }

         @Override
        public void goNextState() {
            // The send type is only logged; every path from this state leads to StateSendMail.
            int sendType = mHeader.getSendType();
            LGEmailLog.i("[" + TAG + "]---StateDownloadAttachment()::goNextState() itemSendType=" + sendType);
            mCallback.setState(mStateSendMail);
            mCallback.setData(mHeader);
            mCallback.process();
        }

         @Override
        public void cancel() {
            LGEmailLog.i("[" + TAG + "]---StateDownloadAttachment()::cancel() msgId=" + mHeader.getMsgID()
                    + ", cancelSize=" + mAttachmentList.size());
            // The message is recorded as cancelled before the download is stopped, so the rest of
            // the flow can see the cancel when the download reports back.
            mCallback.addCancelMsgIdToList(mCallback.getMsgId());
            // Only the attachment at curProcessIndex is cancelled; the range check keeps an index
            // from an earlier, longer list from reading past the end.
            if (curProcessIndex < mAttachmentList.size()) {
                Attachment att = mAttachmentList.get(curProcessIndex);
                mCallback.cancelDownload((int) att.getM_nAttachID());
            }
        }

         @Override
        public void makeFail(MSRETURN msReturn) {
        }

         @Override
        public ISendControlState setData(Object obj) {
            // The argument must be a MailHeader or the cast throws; process reads the message ids
            // from it, so this has to be called first.
            mHeader = (MailHeader) obj;
            return this;
        }

         @Override
        public String toString() {
            return "StateDownloadAttachment";
        }

        /** attachment callback - start */
        @Override
        public void onAttachmentCallbackStartDownload(long attachmentId) {
        }

        @Override
        public void onAttachmentCallbackDownloading(long attachmentId, int position, int range) {
        }

        /**
         * Called by the attachment queue when one requested download ends; the result decides
         * whether to copy it and continue, stop with cancel or failure, or drop all attachments
         * and send.
         */
        @Override
        public void onAttachmentCallbackFinishDownload(long attachmentId, long msgId, MSRETURN msReturn) {

            LGEmailLog.i("[" + TAG + "]---onAttachmentCallbackFinishDownload()::atttachmentid=" + attachmentId
                    + ", result=" + msReturn + "; Attachment download queue size is : " + mAttachDownloadReqItem.size());

            if (msReturn == MSRETURN.eMSR_SUCCESS) {
                if (mAttachDownloadReqItem.containsKey((int) attachmentId)) {
                    // On success the downloaded original is copied onto the target row and its
                    // entry removed, then the next pending attachment is requested; with none
                    // left, sending starts.
                    int attachIndex = mAttachDownloadReqItem.get((int) attachmentId);
                    attachmentCopyToTarget(attachIndex);
                    mAttachDownloadReqItem.remove((int) attachmentId);
                }
                if (requestDownloadEachAttachment()) {

                } else {
                    goNextState();
                }

            } else if (msReturn == MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                // A cancelled download ends the flow through the cancel path with both flags
                // false.
                mCallback.gotoCancelScenario(false, true);
            } else if (msReturn == MSRETURN.eMSR_FAIL_NETWORK) {
                mCallback.gotoFailScenario(msReturn, true);
            } else if (msReturn == MSRETURN.eMSR_FAIL_NETWORK_MESSAGE_NOT_FOUND) {
                // delete all attachments for messge id and not proceed for
                // download for all the items.
                String selection = "messageKey=" + mCallback.getMsgId();
                // The delete uses the outgoing message id from the callback, not the msgId given
                // by the queue, so all attachment rows of the message being sent are removed
                // before it is sent without them.
                int count = GlobalEnvironment.getApplicationContext().getContentResolver()
                        .delete(EmailContent.Attachment.CONTENT_URI, selection, null);

                LGEmailLog.i("[" + TAG + "]---" + "onAttachmentCallbackFinishDownload(), message not found : "
                        + "No of attachment deleted is " + count + " for Id " + msgId);
                mAttachDownloadReqItem.clear();
                goNextState();
            } else {
                // Any other failure skips this attachment without copying it and carries on with
                // the rest, so the mail is still sent.
                if (mAttachDownloadReqItem.containsKey((int) attachmentId)) {
                    mAttachDownloadReqItem.remove((int) attachmentId);
                }
                if (requestDownloadEachAttachment()) {

                } else {
                    goNextState();
                }
            }

        }

        @Override
        public void onAttachmentCallbackStartCopy(long attachmentId) {
        }

        @Override
        public void onAttachmentCallbackCopying(long attachmentId, int position, int range) {
        }

        @Override
        public void onAttachmentCallbackFinishCopy(long attachmentId, MSRETURN result, Uri reponseData) {
        }

        /** attachment callback - end */

        private void attachmentCopyToTarget(int oriIndex) {
            // Copies size and content URI from the original attachment row onto the outgoing
            // message's row and sets originalAttachID to 0; nothing is written if either row
            // cannot be found.
            Attachment oriAtc = mAttachmentList.get(oriIndex);
            Attachment tarAtc = mCallback.getAttachment(mHeader.getMsgID(), (int) oriAtc.getM_nAttachID(),
                    true);

            Context context = GlobalEnvironment.getApplicationContext();
            if (tarAtc != null) {
                LGEmailLog.i("[" + TAG + "]---StateDownloadAttachment()::attachmentCopyToTarget()::oriAttId="
                        + oriAtc.getM_nAttachID() + ", tarAttId=" + tarAtc.getM_nAttachID());

                EmailContent.Attachment oriAttachment = EmailContent.Attachment.restoreAttachmentWithId(context,
                        oriAtc.getM_nAttachID());
                if (oriAttachment != null) {
                    ContentValues cv = new ContentValues();
                    cv.put("size", Long.valueOf(oriAttachment.mSize));
                    cv.put("contentUri", oriAttachment.getContentUri());
                    cv.put("originalAttachID", 0);
                    Uri uri = Uri.withAppendedPath(EmailContent.Attachment.CONTENT_URI, "" + tarAtc.getM_nAttachID());
                    context.getContentResolver().update(uri, cv, null, null);
                }
            }
        }

        /**
         * Uses the account kept by process; that field is null until process has found an account.
         */
        private boolean requestDownloadEachAttachment() {
            return requestDownloadEachAttachment(mAccount);
        }

        /**
         * Walks the pending entries, copying and removing each one whose file already exists
         * locally, and stops at the first that needs downloading: it queues that download, records
         * its index and returns true. Example: with {A:0, C:1}, if A's file exists it is copied
         * and removed; if C's does not, C is requested, curProcessIndex becomes 1 and the result
         * is true. HashMap values come in no fixed order, so the attachments need not be handled
         * in list order.
         */
        private boolean requestDownloadEachAttachment(MailAccount account) {
            boolean ret = false;
            Iterator<Integer> itr = mAttachDownloadReqItem.values().iterator();

            MailAccount ac = account;
            LGEmailLog.i("[" + TAG
                    + "]---StateDownloadAttachment()::requestDownloadEachAttachment() total ="
                    + mAttachDownloadReqItem.size() + ", fwMsgId=" + mHeader.getMsgIDForSmartForward());
            if (mAttachDownloadReqItem.size() > 0) {
                boolean requestToDownload = false;
                while (requestToDownload != true && itr.hasNext()) {
                    int attachIndex = itr.next();
                    int attachId = (int) mAttachmentList.get(attachIndex).getM_nAttachID();
                    // The file check uses the attachment as stored under the original message,
                    // without retrieving it, since that is where a downloaded file would be.
                    Attachment atc = mCallback.getAttachment(mHeader.getMsgIDForSmartForward(),
                            attachId, false);
                    boolean attachmentIsDownloaded = false;
                    if (atc != null) {
                        attachmentIsDownloaded = FileController.get().isExistLocalFile(atc.getM_szFileFullPath());
                    }
                    LGEmailLog.i("[" + TAG
                            + "]---StateDownloadAttachment()::requestDownloadEachAttachment() attachment=" + atc
                            + ",attachIndex=" + attachIndex + ", attachId=" + attachId + ", attachmentIsDownloaded="
                            + attachmentIsDownloaded);
                    if (attachmentIsDownloaded == false) {
                        // Without the original header no request can be built, so the method
                        // returns false and the caller goes on to send.
                        MailHeader oriGinalHeader = MessageController.get().getHeader(mHeader.getMsgIDForSmartForward());
                        if(oriGinalHeader == null){
                            LGEmailLog.i("["+TAG+"]---StateDownloadAttachment() oriHeader == null");
                            return ret;
                        }
                        int msgIDForSmartForward = mHeader.getMsgIDForSmartForward();
                        // When the original message is in another account's folder, the download
                        // is made with that account instead of the sending one.
                        if (msgIDForSmartForward != -1) {
                            MailHeader fwmh = MessageController.get().getHeader(msgIDForSmartForward);
                            if (fwmh != null) {
                                MailAccount accountOfFwMsg =
                                        AccountController.get().getAccountByFolderId(fwmh.getFolderID());
                                if (mCallback.getAccountId() != accountOfFwMsg.getPrimaryKey()) {
                                    LGEmailLog.i("[" + TAG
                                            + "]---Account is different from original message's."
                                            + " so, exchange account id for downloading attachments");
                                    ac = accountOfFwMsg;
                                }
                            }
                        }
                        // The request asks for the original message's attachment with this state
                        // as listener and no file copy after download, because the copy onto the
                        // target row is done here in attachmentCopyToTarget.
                        AttachmentRequestData arsd = new AttachmentRequestData()
                                .makeBasicData(ac, oriGinalHeader.getFolderID(),
                                oriGinalHeader.getMsgID(), attachId, StateDownloadAttachment.this)
                                .setFileCopy(AttachmentQueueEnums.FILE_COPY.NONE_AFTER_DOWNLOAD)
                                .setGroupTag(AttachmentQueueEnums.GROUP_TAG.SENDER)
                                .setRequestType(AttachmentQueueEnums.REQUEST_TYPE.GROUP);
                        mCallback.requestDownload(arsd);
                        ret = true;
                        requestToDownload = true;
                        curProcessIndex = attachIndex;
                    } else {
                        attachmentCopyToTarget(attachIndex);
                        // Removing through the iterator is what allows the map to shrink during
                        // this loop.
                        itr.remove();

                        ret = requestToDownload = false;
                        // Puts back the passed-in account before the next entry, which does its
                        // own account check again.
                        ac = account;
                    }
                }
                LGEmailLog.i("[" + TAG + "]---StateDownloadAttachment() requestToDownload=" + requestToDownload);
            }
            return ret;
        }
    }

     /**
      * Last state: picks a smart send or a normal send request, hands it to the callback, and then
      * settles the outcome from the engine's STOP event.
      */
     static class StateSendMail implements IEmailBaseEngineEvent, ISendControlState {
        private MailHeader mHeader = new MailHeader();
        /**
         * Set when a smart send reports that a normal send is still needed, so the next STOP for
         * this message is handled as a normal send result.
         */
        private boolean bWaitSendMail = false;
        private Callback mCallback = EmptyCallback.sInstance;

         @Override
        public void setCallback(Callback callback) {
            if (callback != null) {
                mCallback = callback;
            }
        }

         @Override
        public void process() {
            bWaitSendMail = false;
            if (mHeader.getMsgID() > 0) {
                boolean result = false;
                int sendType = mHeader.getSendType();
                LGEmailLog.i("[" + TAG + "]---StateSendMail()::process() msgId=" + mHeader.getMsgID() + ",sendType="
                        + sendType);
                MailAccount mailAccount = AccountController.get().getAccount(mCallback.getAccountId());
                if (mailAccount == null) {
                    LGEmailLog.i("[" + TAG + "]---StateSendMail():: account == null");
                    mCallback.gotoFailScenario(MSRETURN.eMSR_FAIL_UNKNOWN, true);
                    return;
                }

                // Example: an EAS account replying with smimeType 0 gets a smart send; a non-EAS
                // account gets one only for the smart forward types.
                result = isSmartSendingCase(mailAccount, sendType, mHeader.getSmimeType());

                boolean responsibleAccount = false;
                if (mailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                    responsibleAccount = true;
                }

                // When the original message belongs to another account, smart send is turned off
                // and, for an EAS account with a non-normal send type, the stored message is
                // rewritten as a normal send with originalID 0 before the request is made.
                if (isOriginalMsgAccountIsDifferentBetweenCurrentOne()) {
                	LGEmailLog.i("jdoe cancel SmartSend");
                    result = false;
                    LGEmailLog.i("[" + TAG + "]---Account is different from original message's. so, exchange account id and request to send mail normally.");
                    if (responsibleAccount) {
                        if (sendType != EEmailWriteType.eWRITE_TYPE_NORMAL.ordinal()) {
                            ContentValues cv = new ContentValues();
                            cv.put("originalID", 0);
                            cv.put("sendType", EEmailWriteType.eWRITE_TYPE_NORMAL.ordinal());
                            Uri uri = Uri.withAppendedPath(EmailContent.Message.CONTENT_URI, "" + mHeader.getMsgID());
                            GlobalEnvironment.getApplicationContext().getContentResolver().update(uri, cv, null, null);
                        }
                    }
                }

                // Only a failure returned right away ends the flow here; on success the result
                // arrives later through onEmailEngineEvent_STOP.
                MSRETURN msReturn = sendMail(result, sendType);
                if (msReturn != MSRETURN.eMSR_SUCCESS) {
                    mCallback.gotoFailScenario(msReturn, true);
                }
            } else {
                LGEmailLog.i("[" + TAG + "]---StateSendMail()::msgId <= 0");
                mCallback.gotoFailScenario(MSRETURN.eMSR_FAIL_UNKNOWN, true);
            }
        }

        private boolean isSmartSendingCase(MailAccount mailAccount, int sendType, int smimeType) {
            boolean result = false;
            // Smart send is considered only if the message has no S/MIME type or its S/MIME status
            // is false; otherwise the result stays false.
            if (smimeType == 0 || !mHeader.getSmimeStatus()) {
                if (mailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                    if (sendType == EEmailWriteType.eWRITE_TYPE_REPLY.ordinal()
                            || sendType == EEmailWriteType.eWRITE_TYPE_REPLYALL.ordinal()
                            || sendType == EEmailWriteType.eWRITE_TYPE_FORWARD.ordinal()
                            || sendType == EEmailWriteType.eWRITE_TYPE_SMART_REPLY.ordinal()
                            || sendType == EEmailWriteType.eWRITE_TYPE_SMART_REPLYALL.ordinal()
                            || sendType == EEmailWriteType.eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP.ordinal()
                            || sendType == EEmailWriteType.eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP.ordinal()
                            || sendType == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD.ordinal()
                            || sendType == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP.ordinal()) {
                        result = true;
                    }
                } else {
                    if (sendType == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD.ordinal()
                            || sendType == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP.ordinal()) {
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * True only when the original message exists and its folder's account differs from the
         * sending account; a missing original or any exception during the lookups gives false.
         */
        private boolean isOriginalMsgAccountIsDifferentBetweenCurrentOne() {
            boolean result = false;
            MailHeader oriMsgHeader = null;
            int msgIDForSmartForward;
            try {
                msgIDForSmartForward = mHeader.getMsgIDForSmartForward();
                oriMsgHeader = MessageController.get().getHeader(msgIDForSmartForward);
                if (oriMsgHeader != null) {
                    MailAccount accountFromOriFolder = AccountController.get().getAccountByFolderId(oriMsgHeader.getFolderID());
                    if(mCallback.getAccountId() != accountFromOriFolder.getPrimaryKey()){
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        private MSRETURN sendMail(boolean isAllowSmartSend, int sendType) {
            MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;

            EmailEngineReqData engineData;
            // A smart request carries the send type, a normal one carries the finish toast flag;
            // both name this state as the target of the engine's events.
            if (isAllowSmartSend) {
                engineData =
                        AsyncEventSet.createSmartSendMailReq(mCallback.getAccountId(), mCallback.getFolderId(),
                                mCallback.getMsgId(), sendType).setCurrentTarget(this);
            } else {
                engineData =
                        AsyncEventSet.createSendMailReq(mCallback.getAccountId(), mCallback.getFolderId(),
                                mCallback.getMsgId(), mCallback.getShowFinishToast()).setCurrentTarget(this);
            }
            return mCallback.sendMail(isAllowSmartSend, engineData);
        }

         @Override
        public void goNextState() {
        }

         @Override
        public void cancel() {
            LGEmailLog.i("[" + TAG + "]---StateSendMail()::cancel() " + "msgId=" + mCallback.getMsgId());
            // The cancel is recorded before the engine is asked to stop; the engine's result is
            // only logged.
            mCallback.addCancelMsgIdToList(mCallback.getMsgId());

            EmailEngineReqData sendReqData =
                    AsyncEventSet.createCancelSendMailReq(mCallback.getAccountId(), mCallback.getFolderId(),
                            mCallback.getMsgId());
            MSRETURN result = mCallback.cancelSendMail(sendReqData);
            LGEmailLog.i("[" + TAG + "]---StateSendMail()::cancel() result=" + result);
        }

         @Override
        public void makeFail(MSRETURN msReturn) {
        }

         @Override
        public ISendControlState setData(Object obj) {
            mHeader = (MailHeader) obj;
            return this;
        }

         @Override
        public String toString() {
            return "StateSendMail";
        }

        /** Engine events - start */
        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
            // Re-marks the message as sending if its stored status changed; note that the update
            // is given the header held by this state, not the one just loaded.
            MailHeader mailHeader = MessageController.get().getHeader(mCallback.getMsgId());
            if (mailHeader == null) {
            } else if (mailHeader.getMsgNetStatus() != EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING) {
                mCallback.updateStatusToSending(mHeader);
            }
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
            EmailEngineResData resData = container.getResponseData();
            LGEmailLog.i("[" + TAG + "]---StateSendMail()::STOP() resMsgId=" + resData.getMsgId()
                    + ", sendMsgId=" + mCallback.getMsgId() + ", respCode=" + resData.getResponseCode()
                    + ", result=" + resData.getResultCode() + ", needSendMail=" + resData.getNeedSendMail());
            // A STOP for another message id is still turned into an outcome here: success ends the
            // flow as a cancel, anything else as a failure, both with false.
            if (resData.getMsgId() != mCallback.getMsgId()) {
                LGEmailLog.i("[" + TAG + "]--error!!");
                if (resData.getResultCode() == MSRETURN.eMSR_SUCCESS) {
                    mCallback.gotoCancelScenario(false, false);
                } else {
                    mCallback.gotoFailScenario(resData.getResultCode(), false);
                }
            } else if (resData.getResponseCode() == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_SEND
                    || bWaitSendMail == true) {
                if (resData.getResultCode() == MSRETURN.eMSR_SUCCESS) {
                    mCallback.gotoSuccessScenario();
                } else if (resData.getResultCode() == MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                    mCallback.gotoCancelScenario(false, false);
                } else {
                    mCallback.gotoFailScenario(resData.getResultCode(), true);
                }
            } else if (resData.getResponseCode() == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_SMART_SEND) {
                // Smart send that still needs a normal send only sets the flag and waits for the
                // next STOP; otherwise its own result ends the flow, with false on failure.
                if (resData.getNeedSendMail() == true) {
                    bWaitSendMail = true;
                    LGEmailLog.i("[" + TAG + "]---StateSendMail()::getNeedSendMail() is true");
                } else {
                    if (resData.getResultCode() == MSRETURN.eMSR_SUCCESS) {
                        mCallback.gotoSuccessScenario();
                    } else if (resData.getResultCode() == MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                        mCallback.gotoCancelScenario(false, false);
                    } else {
                        mCallback.gotoFailScenario(resData.getResultCode(), false);
                    }
                }
            } else if (resData.getResponseCode() == EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_REMOVE) {
                // When an account is removed, the flow is cancelled only if the message no longer
                // exists or has no valid id.
                MailHeader mailHeader = MessageController.get().getHeader(mCallback.getMsgId());
                if (mailHeader == null
                        || mailHeader.getMsgID() <= 0) {
                    mCallback.gotoCancelScenario(false, false);
                }
            }
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
        }
        /** Engine events - end */
    }

    /**
     * Default callback held by each state until setCallback is called: getters return 0 or false,
     * lookups and engine calls return null, and every other call does nothing.
     */
    private static class EmptyCallback implements Callback {
        static final EmptyCallback sInstance = new EmptyCallback();

        @Override
        public int getAccountId() {
        	return 0;
        }
        @Override
        public int getMsgId() {
        	return 0;
        }

        @Override
        public int getFolderId() {
        	return 0;
        }

        @Override
        public boolean getShowFinishToast() {
        	return false;
        }

        @Override
        public boolean updateStatusToSending(MailHeader mHeader) {
        	return false;
        }

        @Override
        public void process() {
        }

        @Override
        public void setState(ISendControlState State) {
        }

        @Override
        public void setData(MailHeader mHeader) {
        }

        @Override
        public void setOriginalMsgId(int originalMsgId) {
        }

        @Override
        public void addCancelMsgIdToList(int msgId) {
        }

        @Override
        public MSRETURN sendMail(boolean isAllowSmartSend, EmailEngineReqData reqData) {
        	return null;
        }

        @Override
        public MSRETURN cancelSendMail(EmailEngineReqData sendReqData) {
        	return null;
        }

        @Override
        public void gotoFailScenario(MSRETURN result, boolean finish) {
        }

        @Override
        public void gotoCancelScenario(boolean cancelInQueue, boolean cancelYet) {
        }

        @Override
        public void gotoSuccessScenario() {
        }

        @Override
        public ArrayList<Attachment> getAttachmentList(int msgIDForSmartForward) {
        	return null;
        }

        @Override
        public Attachment getAttachment(int msgID, int attachID, boolean retrieve) {
        	return null;
        }

        @Override
        public void requestDownload(AttachmentRequestData arsd) {
        }

        @Override
        public void cancelDownload(int attachID) {
        }

    }

    /**
     * Everything a state needs from its owner: the ids of the message being sent, status and state
     * changes, engine send and cancel calls, attachment lookup and download, and the three outcome
     * paths.
     */
    public interface Callback {
        public int getAccountId();

        public int getMsgId();

        public int getFolderId();

        public boolean getShowFinishToast();

        public boolean updateStatusToSending(MailHeader mailHeader);

        public void process();

        public void setState(ISendControlState state);

        public void setData(MailHeader header);

        public void setOriginalMsgId(int originalMsgId);

        public void addCancelMsgIdToList(int msgId);

        public MSRETURN sendMail(boolean isAllowSmartSend, EmailEngineReqData reqData);

        public MSRETURN cancelSendMail(EmailEngineReqData sendReqData);

        public void gotoFailScenario(MSRETURN result, boolean finishActivity);

        public void gotoCancelScenario(boolean cancelInQueue, boolean removeEngine);

        public void gotoSuccessScenario();

        public ArrayList<Attachment> getAttachmentList(int msgIDForSmartForward);

        public Attachment getAttachment(int msgID, int attachID, boolean retrieve);

        public void requestDownload(AttachmentRequestData arsd);

        public void cancelDownload(int attachID);

    }
}
