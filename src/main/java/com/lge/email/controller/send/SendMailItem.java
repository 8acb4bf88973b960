/*
 * Represents one outgoing message in the send pipeline and sits between its current send state
 * object and the owner's Callback. setState hands the state this item, so every request the state
 * makes (sending, cancelling, attachment lookups, success, fail or cancel outcomes) arrives here
 * and is passed on to mCallback. Outcome calls also pass this item, so the owner knows which
 * message ended. process, cancel and setData go the other way, into whichever state is current.
 * With no callback, every passed-on call does nothing and returns null or false.
 */
package com.lge.email.controller.send;

import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.data.Attachment;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailHeader;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;

class SendMailItem implements SendControlState.Callback {
    private final static String TAG = SendMailItem.class.getSimpleName();

    private int accountId = 0;
    private int folderId = 0;
    private int msgId = 0;
    private int originalMsgId = 0;

    private boolean showFinishToast = false;
    /**
     * Changed only through setRetryCount; this class never counts retries itself, so whoever
     * schedules a resend must pass the new count.
     */
    private int retryCount = 0;
    /**
     * Never null after construction, because the constructor always installs a state; process,
     * cancel, setData and dump rely on that.
     */
    private SendControlState.ISendControlState sendingState;
    private Callback mCallback;

    public SendMailItem(int acctId, int fldrId, int messageId,
            boolean showToast, Callback callback) {
        this.mCallback = callback;
        this.accountId = acctId;
        this.folderId = fldrId;
        this.msgId = messageId;
        this.showFinishToast = showToast;

        // Every real item starts in StatePrepare. Going through setState rather than assigning the
        // field also points the state's callback at this item.
        setState(new SendControlState.StatePrepare());

    }

    /**
     * Builds the placeholder item that SendQueue uses as its idle current item, with zero ids and
     * no callback. The constructor installs StatePrepare first, and it is then replaced by the
     * static mStateNone. As a result isStateNone is true and every passed-on call is a no-op.
     */
    public static SendMailItem getNewItem() {
        SendMailItem newItem = new SendMailItem(0, 0, 0, false, null);
        newItem.setState(SendControlState.mStateNone);
        return newItem;
    }

    /**
     * Returns this, so the count can be set in the same expression that creates or fetches the
     * item.
     */
    public SendMailItem setRetryCount(int count) {
        this.retryCount = count;

        return this;
    }

    /**
     * The field is replaced first, then the state is told to report to this item, so its later
     * calls land in the overrides below. A null state throws NullPointerException here.
     */
    public void setState(SendControlState.ISendControlState state) {
        this.sendingState = state;

        this.sendingState.setCallback(this);
    }

    public int getAccountId() {
        return accountId;
    }

    public int getFolderId() {
        return folderId;
    }

    public int getMsgId() {
        return msgId;
    }

    public boolean getShowFinishToast() {
        return showFinishToast;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public SendControlState.ISendControlState getState() {
        return sendingState;
    }

    public int getOriginalMsgId() {
        LGEmailLog.i("["+TAG+"]"+"---getOriginalMsgId()::originalMsgId=" + originalMsgId);
        return this.originalMsgId;
    }

    public void setOriginalMsgId(int msgId) {
        LGEmailLog.i("["+TAG+"]"+"---setOriginalMsgId()::originalMsgId=" + msgId);
        this.originalMsgId = msgId;
    }

    public void process() {
        sendingState.process();
    }

    public void cancel() {
        sendingState.cancel();
    }

    public void setData(MailHeader data) {
        sendingState.setData(data);
    }

    @Override
    public boolean updateStatusToSending(MailHeader data) {
        boolean isSuccess = false;

        if (mCallback != null) {
            isSuccess = mCallback.updateSendState(data,
                    BackOffScenario.SEND_STATUS.STATUS_SENDING);
        }

        return isSuccess;
    }

    /**
     * Forces the current state into failure with the network failure code, whatever actually went
     * wrong.
     */
    public void processSendMailItemFail() {
        sendingState.makeFail(MSRETURN.eMSR_FAIL_NETWORK);
    }

    /**
     * Tests the class of the state, not an id. The placeholder and any real item whose state
     * became StateNone both count as idle, and SendQueue's monitor waits on exactly this.
     */
    public boolean isStateNone() {
        return sendingState instanceof SendControlState.StateNone;
    }

    public void dump() {
        LGEmailLog.d("["+TAG+"]"+"---dump SendMailItem: msgId=" + msgId + ",retryCount="
                + retryCount + ",state=" + sendingState.toString());
    }

    @Override
    public void addCancelMsgIdToList(int messageId) {
        if (mCallback != null) {
            mCallback.addCancelMsgIdToList(messageId);
        }
    }

    @Override
    public MSRETURN sendMail(boolean signatureInclude, EmailEngineReqData req) {
        MSRETURN ret = null;
        if (mCallback != null) {
            ret = mCallback.sendMail(signatureInclude, req);
        }
        return ret;
    }

    @Override
    public MSRETURN cancelSendMail(EmailEngineReqData req) {
        MSRETURN ret = null;
        if (mCallback != null) {
            ret = mCallback.cancelSendMail(req);
        }
        return ret;
    }

    /**
     * The outcome calls add this item, so the owner can read its ids and retry count when deciding
     * what comes next.
     */
    @Override
    public void gotoFailScenario(MSRETURN ret, boolean stopNoti) {
        if (mCallback != null) {
            mCallback.gotoFailScenario(this, ret, stopNoti);
        }
    }

    @Override
    public void gotoCancelScenario(boolean chooseCancel, boolean stopNoti) {
        if (mCallback != null) {
            mCallback.gotoCancelScenario(this, chooseCancel, stopNoti);
        }
    }

    @Override
    public void gotoSuccessScenario() {
        if (mCallback != null) {
            mCallback.gotoSuccessScenario(this);
        }
    }

    @Override
    public ArrayList<Attachment> getAttachmentList(int msgId) {
        ArrayList<Attachment> ret = null;
        if (mCallback != null) {
            ret = mCallback.getAttachmentList(msgId);
        }
        return ret;
    }

    @Override
    public Attachment getAttachment(int msgId, int acctId, boolean isHTML) {
        Attachment ret = null;
        if (mCallback != null) {
            ret = mCallback.getAttachment(msgId, acctId, isHTML);
        }
        return ret;
    }

    @Override
    public void requestDownload(AttachmentRequestData data) {
        if (mCallback != null) {
            mCallback.requestDownload(data);
        }
    }

    @Override
    public void cancelDownload(int acctId) {
        if (mCallback != null) {
            mCallback.cancelDownload(acctId);
        }
    }

    /**
     * Implemented by the owner of the items; SendMailItem only relays to it.
     */
    public interface Callback {
        public boolean updateSendState(MailHeader data, BackOffScenario.SEND_STATUS status);

        public MSRETURN sendMail(boolean signatureInclude, EmailEngineReqData req);

        public MSRETURN cancelSendMail(EmailEngineReqData req);

        public void addCancelMsgIdToList(int messageId);

        public void gotoFailScenario(SendMailItem item, MSRETURN ret, boolean stopNoti);

        public void gotoCancelScenario(SendMailItem item, boolean chooseCancel, boolean stopNoti);

        public void gotoSuccessScenario(SendMailItem item);

        public ArrayList<Attachment> getAttachmentList(int msgId);

        public Attachment getAttachment(int msgId, int acctId, boolean isHTML);

        public void requestDownload(AttachmentRequestData data);

        public void cancelDownload(int acctId);
    }

}
