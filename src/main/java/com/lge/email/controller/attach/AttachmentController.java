/*
 * Manages one shared queue of attachment download requests, sends them to the mail engine one at a
 * time, and can copy each downloaded file afterwards. requestDownload turns a request into queue
 * items, reports success at once for items whose database row already shows them downloaded, and
 * calls checkingRequestQueue to send the first downloadable item. The engine's START, RUN and STOP
 * events and the copy task's onStarted, onRuning and onFinished callbacks move each item through
 * its steps. Each of these events is passed to the item's own callback and then to every
 * registered listener. A STOP event for a download removes or requeues the item and then starts
 * the next request, and the cancel methods act according to the step an item has reached. The
 * lower half reads attachment rows from the database and starts or stops the auto download
 * service.
 */
package com.lge.email.controller.attach;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.BaseController;
import com.lge.email.controller.FileController;
import com.lge.email.controller.cursor.MessageCursorFactory;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.data.EEMAIL_BODYPART_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.service.AttachmentDownloadServiceEx;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AttachmentController extends AttachmentQueue implements IEmailBaseEngineEvent, IOnCompleteAttachmentCopy {


    /**
     * Double-checked locking in get() relies on this field being volatile, so a thread that sees
     * it non-null also sees a fully constructed instance.
     */
    private static volatile AttachmentController sInstance = null;
    /**
     * Set by running() once the engine accepts a download request, and read through isRunning().
     */
    private boolean isRunning = false;

    /**
     * The queued item whose cancel is being done to change download order; a canceled STOP event
     * for this item reorders the queue instead of reporting a cancel. Null means no reorder is
     * pending.
     */
    private AttachmentItem cancelItem;
    /**
     * Unique key of the item that is moved to the front of the download queue once a
     * priority-change cancel completes.
     */
    private int firstItemId;

    public boolean isRunning() {
        return isRunning;
    }


    /**
     * Creates the single controller lazily; the outer null test skips locking on later calls, and
     * the inner test stops two threads that both saw null from each creating an instance.
     */
    public static AttachmentController get() {
        if (sInstance == null) {
            synchronized (AttachmentController.class) {
                if (sInstance == null) {
                    sInstance = new AttachmentController();
                }
            }
        }

        return sInstance;
    }

    /**
     * Listeners that get every download and copy event in addition to each item's own callback;
     * addAttachmentCallback keeps out null and duplicates.
     */
    private List<IAttachmentCallback> targetCbList = new ArrayList<IAttachmentCallback>();

    /**
     * Private, so instances only come from get().
     */
    private AttachmentController() {
        super();
        notRunning();
    }

    // Attachment 를 Download 를 요청한다.
    public void requestDownload(AttachmentRequestData data) {
        // Queues every id in the request; the flag is passed on to each AttachmentItem it creates.
        requestDownload(data, true);
    }

    /**
     * Builds one AttachmentItem per attachment id, reports success at once for ids already
     * downloaded or copied, queues the rest, then starts the queue. Every path, including invalid
     * input, ends in a finish callback rather than an exception.
     */
    public void requestDownload(AttachmentRequestData data, boolean isAddToQueue) {
        MailAccount account = data.getAccount();
        int boxId = data.getBoxId();
        int msgid = data.getMsgId();
        AttachmentQueueEnums.REQUEST_TYPE requestType = data.getRequestType();
        AttachmentQueueEnums.FILE_COPY fileCopyType = data.getFileCopyType();
        ArrayList<Integer> attachmentIds = data.getAttachmentIds();
        IAttachmentCallback attachmentCallback = data.getAttachmentCallback();
        FileController.ATTACHMENT_SAVE_RULE attachmentSaveRule = data.getAttachmentSaveRule();

        LGEmailLog.i("[AttachmentController][REQUEST] boxId: " + boxId + ", msgid: " + msgid);

        // cnt is 0 here, so the size test below means an empty id list; later cnt indexes
        // fileNames.
        int cnt = 0;
        // Invalid input reports failure without queuing. A null id list gives one
        // eMSR_FAIL_UNKNOWN callback with id -1, a null account with ids [5, 6] gives one failure
        // for 5 and one for 6, and an empty list gives no callback, because the loop runs zero
        // times.
        if (account == null || attachmentIds == null || attachmentIds.size() == cnt) {
            if (attachmentIds == null) {
                LGEmailLog.e("[AttachmentController][REQUEST] attachmentID is null");
                distributeFinishDownload(-1, msgid, attachmentCallback, MSRETURN.eMSR_FAIL_UNKNOWN);
            } else {
                for (Integer attachId : attachmentIds) {
                    distributeFinishDownload(attachId, msgid, attachmentCallback, MSRETURN.eMSR_FAIL_UNKNOWN);
                }
            }
            return;

        } else {
            ArrayList<String> fileNames = data.getFileNames();
            AttachmentQueueEnums.GROUP_TAG groupTag = data.getGroupTag();

            for (Integer attachId : attachmentIds) {
                AttachmentItem item = new AttachmentItem(account, boxId, msgid, attachId, attachmentCallback, requestType, fileCopyType, this, isAddToQueue);

                // fileNames is read in step with attachmentIds, so when present it must hold at
                // least as many names as there are ids; names [a, b] with ids [5, 6] give 5 the
                // name a and 6 the name b.
                if (fileNames != null) {
                    item.setFileName(fileNames.get(cnt++));
                }

                // Group tag and save rule are applied only to grouped requests; with NONE the item
                // keeps its defaults.
                if (groupTag != AttachmentQueueEnums.GROUP_TAG.NONE) {
                    item.setGroupTag(groupTag);
                    item.setAttachmentSaveRule(attachmentSaveRule);
                }

                // Looks the row up as attachment body content by the item's unique key.
                Attachment attachment = getAttachment(item.getUniqueKey());
                // A missing row ends the whole call: ids later in the list are not queued, but
                // checkingRequestQueue runs first, so items queued earlier in this loop start.
                if (attachment == null) {
                    LGEmailLog.e("[AttachmentController][REQUEST] attachment is null");
                    distributeFinishDownload(attachId, msgid, attachmentCallback, MSRETURN.eMSR_FAIL_UNKNOWN);
                    checkingRequestQueue();
                    return;
                }

                EEMAIL_ATTACHMENT_STATUS m_eStatus = attachment.getM_eStatus();
                // Attachments already downloaded or copied report success straight away and are
                // never queued, so neither a download nor a copy runs for them here.
                if ((m_eStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED) || (m_eStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_COPYEND)) {
                    LGEmailLog.i("[AttachmentController][REQUEST] attachment is already downloaded " + m_eStatus);
                    distributeFinishDownload(attachId, msgid, item.getCallback(), MSRETURN.eMSR_SUCCESS);

                } else {
                    addItemToQueue(item);
                }
            }

            // Sends the first downloadable item to the engine when the queue has one.
            checkingRequestQueue();
        }

    }

    // account id 와 연관된 attachment 다운로드를 모두 취소한다.
    public void cancelAllDownloadByAccountId(int accountId) {
        // Walks the queue from its last index down, so that cancelDownload removing an item, as it
        // does for items still in PREPARE, does not shift the indices still to visit; with 3 items
        // the loop reads indices 2, 1 and 0.
        int sizeQueue = getSizeQueue();
        LGEmailLog.i("[AttachmentController][CANCEL_BY_ACCOUNTID] cnacelDownloadByAccountId Start" + accountId + ", len:" + sizeQueue);
        for (int cnt = 0; cnt < sizeQueue; cnt++) {
            AttachmentItem itemQueue = getItemQueue(sizeQueue - cnt - 1);
            // Matches on the account's primary key; each match is canceled by its unique key.
            if (itemQueue.getAccount().getPrimaryKey() == accountId) {
                cancelDownload(itemQueue.getUniqueKey());
            }
        }
    }

    // msgId 의 eml 메일(EML_FOR_COMPOSER)과 관련된 item 의 다운로드를 취소한다.
    public void cancelDownloadEMLByMsgId(int msgId) {
        int sizeQueue = getSizeQueue();
        LGEmailLog.i("[AttachmentController][CANCEL_EML_BY_MSGID] cancelDownloadByMsgId Start" + msgId + ", len:" + sizeQueue);
        for (int cnt = 0; cnt < sizeQueue; cnt++) {
            AttachmentItem itemQueue = getItemQueue(sizeQueue - cnt - 1);
            // Only items tagged EML_FOR_COMPOSER are canceled; other downloads for the same
            // message carry on.
            if (itemQueue.getMsgId() == msgId && itemQueue.getGroupTag() == AttachmentQueueEnums.GROUP_TAG.EML_FOR_COMPOSER) {
                cancelDownload(itemQueue.getUniqueKey());
            }
        }
        LGEmailLog.i("[AttachmentController][CANCEL_EML_BY_MSGID] cancelDownloadByMsgId End" + msgId);
    }

    // msgId 에 해당하는 첨부파일 다운로드를 취소한다.
    public void cancelDownloadByMsgId(int msgId) {
        int sizeQueue = getSizeQueue();
        LGEmailLog.i("[AttachmentController][CANCEL_BY_MSGID] cancelDownloadByMsgId Start" + msgId + ", len:" + sizeQueue);
        for (int cnt = 0; cnt < sizeQueue; cnt++) {
            AttachmentItem itemQueue = getItemQueue(sizeQueue - cnt - 1);
            // Same back-to-front walk, matching every item of the message whatever its group tag.
            if (itemQueue.getMsgId() == msgId) {
                cancelDownload(itemQueue.getUniqueKey());
            }
        }
        LGEmailLog.i("[AttachmentController][CANCEL_BY_MSGID] cancelDownloadByMsgId End" + msgId);
    }

    // boxId 에 해당하는 첨부파일 다운로드를 취소한다.
    public void cancelDownloadByBoxId(int boxId) {
        int sizeQueue = getSizeQueue();
        LGEmailLog.i("[AttachmentController][CANCEL_BY_BOXID] cancelDownloadByBoxId Start" + boxId + ", len:" + sizeQueue);
        for (int cnt = 0; cnt < sizeQueue; cnt++) {
            AttachmentItem itemQueue = getItemQueue(sizeQueue - cnt - 1);
            // Same back-to-front walk, matching every item queued for the mailbox.
            if (itemQueue.getBoxId() == boxId) {
                cancelDownload(itemQueue.getUniqueKey());
            }
        }
        LGEmailLog.i("[AttachmentController][CANCEL_BY_BOXID] cancelDownloadByBoxId End" + boxId);
    }

    // Download 를 취소한다.
    public void cancelDownload(int attachId) {
        // attachId is the item's unique key. An id not in the queue, such as one already copied
        // and removed, is ignored.
        if (getSizeQueue() == 0) {
            LGEmailLog.i("[AttachmentController][CANCEL]: Do Nothing(COPYED or Others");
            return;
        }

        int index = getIndexById(attachId);

        if (index < 0) {
            LGEmailLog.i("[AttachmentController][CANCEL]: Do Nothing(COPYED or Others");
            return;
        }

        LGEmailLog.i("[AttachmentController][CANCEL]: attachId: " + attachId);
        AttachmentItem item = getItemQueue(index);
        AttachmentQueueEnums.ATTACHMENT_STEP step = item.getStep();

        // How the cancel is done depends on how far the item has got. PREPARE items were never
        // sent, so they are reported and removed here. Items with the engine get a cancel request.
        // Downloaded or copying items stop their copy task.
        switch (step) {
            case PREPARE:
                LGEmailLog.i("[AttachmentController][CANCEL]: PREPARE");
                // The canceled result reaches callbacks before the item leaves the queue.
                distributeFinishDownload(attachId, item, MSRETURN.eMSR_FAIL_NETWORK_CANCELED);
                removeItemFromQueue(item);
                break;

            case REQUESTED:
            case DOWNLOADING:
                MailAccount account = item.getAccount();
                int boxId = item.getBoxId();
                long msgId = item.getMsgId();

                // The item stays queued; the queue's handling of a canceled download is in the
                // STOP handler's eMSR_FAIL_NETWORK_CANCELED branch.
                EmailEngineReqData reqDataObj = AsyncEventSet.createCancelAttachmentDownloadReq(account, boxId, msgId, attachId);
                reqDataObj.setCurrentTarget(this);
                BaseController.getMediator().downloadAttachment(reqDataObj, true);
                break;

            case DOWNLOADED:
            case COPYING:
                LGEmailLog.i("[AttachmentController][CANCEL]: DOWNLOADED or COPYING");
                // Stops the copy task the item owns; the queue entry is not removed here.
                item.getFileCopyTask().CancelForUser();
                break;

            case COPYED:
            default:
                // Copied items have finished and need nothing.
                LGEmailLog.i("[AttachmentController][CANCEL]: Do Nothing(COPYED or Others): " + step);
        }
    }


    /**
     * Returns null, not a step, when the id is not queued, so callers must test for null.
     */
    public AttachmentQueueEnums.ATTACHMENT_STEP getAttachmentStep(int attachId) {
        AttachmentItem item = getAttachmentById(attachId);

        if (item == null) {
            LGEmailLog.e("[AttachmentController]There is no item.");
            return null;
        } else {
            return item.getStep();
        }

    }

    /**
     * Ignores null and a listener already registered, so each listener hears each event once.
     */
    public void addAttachmentCallback(IAttachmentCallback cb) {
        if (cb == null || targetCbList.contains(cb)) {
            return;
        }

        LGEmailLog.i("addAttachmentCallback");
        targetCbList.add(cb);
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeAttachmentCallback(IAttachmentCallback cb) {
        if (cb == null) {
            return;
        }

        LGEmailLog.i("removeAttachmentCallback ");
        targetCbList.remove(cb);
    }


    /**
     * Starts a copy outside the download queue, with no queue item or step changes; the task
     * reports to onAttachmentCopy and gets a StopCallbackWrapper built from the attachment id and
     * the same listener. SERIAL_EXECUTOR runs tasks one at a time in submission order, the same
     * executor used by copies that follow queued downloads.
     */
    public void requestCopying(final Attachment attachment, int boxId, long mMsgID, long oldMsgID, String fileName, boolean isOverwrite, IOnCompleteAttachmentCopy onAttachmentCopy, boolean isRequestCalledByUser) {

        Context applicationContext = GlobalEnvironment.getApplicationContext();

        FileCopyTask fileCopyTask = new FileCopyTask(applicationContext, boxId, mMsgID, oldMsgID, attachment, isOverwrite, onAttachmentCopy, new StopCallbackWrapper(attachment.getM_nAttachID(), onAttachmentCopy), isRequestCalledByUser);
        fileCopyTask.setAttachFileName(fileName);
        fileCopyTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }


    // private method
    private AttachmentItem getRequestCancelForChangingPriority() {
        return cancelItem;
    }

    private void clearRequestCancelForChangingPriority() {
        cancelItem = null;
    }

    private boolean isRequestCancelForChangingPriority() {
        return (cancelItem == null ? false : true);
    }

    /**
     * True only while a reorder is pending and if_item equals the recorded item; the STOP handler
     * then reorders the queue instead of removing the item.
     */
    private boolean checkRequestCancelForChangingPriority(AttachmentItem if_item) {
        if (isRequestCancelForChangingPriority() == true) {
            LGEmailLog.i("[AttachmentController]there are some request to change priority");

            if (getRequestCancelForChangingPriority().equals(if_item) == true) {
                LGEmailLog.i("[AttachmentController]It is attachment item for changing priority!");
                return true;
            }

        }
        return false;
    }

    /**
     * Called only after the engine has accepted a download request.
     */
    private void running() {
        isRunning = true;
    }

    private void notRunning() {
        isRunning = false;

    }

    /**
     * Linear search by unique key. When nothing matches, the loop leaves cnt equal to total, which
     * becomes -1; an empty queue gives total 0 and so returns -1 at once.
     */
    private int getIndexById(int attachId) {
        int cnt = 0;
        int total = getSizeQueue();
        for (cnt = 0; cnt < total; cnt++) {
            if (getItemQueue(cnt).getUniqueKey() == attachId) {
                break;
            }
        }

        if (cnt >= total) {
            return -1;
        }

        return cnt;
    }

    /**
     * True when an item with this unique key is queued, whatever its step.
     */
    public boolean existAttachmentQueueById(int attachId) {
        int index = getIndexById(attachId);

        if (index >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public AttachmentItem getAttachmentById(int attachId) {
        int index = getIndexById(attachId);

        if (index < 0) {
            return null;
        }

        if (getSizeQueue() <= index) {
            return null;
        }

        return getItemQueue(index);
    }

    /**
     * Sends one request to the engine. An item whose row is already marked downloaded is removed
     * and reported as a success, and the next item is then tried. A rejected
     * request is reported, removed and followed by a recursive call, so rejected items are drained
     * until one is accepted or none remains; each level removes one item, so depth never exceeds
     * the queue size.
     */
    private void checkingRequestQueue() {
        if (getSizeQueue() == 0) {
            notRunning();
            return;

        } else {
            AttachmentItem itemQueue = getFirstDownloadableItemQueue();

            // A null result leaves the queue unchanged.
            if (itemQueue == null) {
                return;
            }
            // Check whether already downloaded or not
            Attachment attachment = getAttachment(itemQueue.getUniqueKey());
            if (attachment != null && attachment.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED) {
                // DB Updated before starting
                removeItemFromQueue(itemQueue);
                LGEmailLog.i("[AttachmentController][autodownload] Attachment already downloaded !!");
                distributeFinishDownload(itemQueue.getUniqueKey(), itemQueue, MSRETURN.eMSR_SUCCESS);
                checkingRequestQueue();
                return;
            }

            MailAccount account = itemQueue.getAccount();
            int boxId = itemQueue.getBoxId();
            long msgId = itemQueue.getMsgId();
            long attachId = itemQueue.getUniqueKey();
            IAttachmentCallback callback = itemQueue.getCallback();

            EmailEngineReqData reqDataObj = AsyncEventSet.createAttachmentDownloadReq(account, boxId, msgId, attachId);
            // The controller becomes the request's target; it implements the engine event
            // interface whose START, RUN and STOP handlers below update the item.
            reqDataObj.setCurrentTarget(this);

            // Only the request's acceptance is known here; the download's outcome arrives later in
            // onEmailEngineEvent_STOP.
            MSRETURN msReturn = BaseController.getMediator().downloadAttachment(reqDataObj, false);

            if (msReturn != MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.i("[AttachmentController][REQUEST] FAIL: Request new attachment");

                distributeFinishDownload(attachId, msgId, callback, msReturn);
                LGEmailLog.i("[AttachmentController][FAIL EXCEPTION] remove & checking next item");

                removeItemFromQueue(itemQueue);
                checkingRequestQueue();
            } else {
                running();
                LGEmailLog.i("[AttachmentController][REQUEST] Request New Attachment !!! -------------------------------");
            }
        }

    }


    /**
     * Each distribute method calls the item's own callback first, then every registered listener
     * in registration order.
     */
    private void distributeStartDownload(int attachId, AttachmentItem itemQueue) {
        LGEmailLog.i("[AttachmentController][(" + attachId + ") 1.distributeStartDownload]");

        if (itemQueue != null) {
            itemQueue.getCallback().onAttachmentCallbackStartDownload(attachId);
        }
        for (IAttachmentCallback targetCb : targetCbList) {
            targetCb.onAttachmentCallbackStartDownload(attachId);
        }
    }

    private void distributeDownloading(int attachId, AttachmentItem itemQueue, int curSize, int totalSize) {
        LGEmailLog.i("[AttachmentController][(" + attachId + ") 2.distributeDownloading]");

        if (itemQueue != null) {
            itemQueue.getCallback().onAttachmentCallbackDownloading(attachId, curSize, totalSize);
            // Progress sizes are also kept on the item.
            itemQueue.setCurrentSizeForDownloading(curSize);
            itemQueue.setTotalSizeForDownloading(totalSize);
        }

        for (IAttachmentCallback targetCb : targetCbList) {
            targetCb.onAttachmentCallbackDownloading(attachId, curSize, totalSize);
        }
    }

    /**
     * Does nothing when the item is null, so neither the item's callback nor the listeners hear of
     * the result.
     */
    private void distributeFinishDownload(int attachId, AttachmentItem itemQueue, MSRETURN eResult) {
        LGEmailLog.i("[AttachmentController][(" + attachId + ") 3.distributeFinishDownload]");

        if (itemQueue == null) {
            LGEmailLog.i("[AttachmentController] item is null");
            return;
        }

        itemQueue.getCallback().onAttachmentCallbackFinishDownload(attachId, itemQueue.getMsgId(), eResult);
        for (IAttachmentCallback targetCb : targetCbList) {
            targetCb.onAttachmentCallbackFinishDownload(attachId, itemQueue.getMsgId(), eResult);
        }
    }

    /**
     * Overload for results with no queue item, such as invalid input or a rejected request; the
     * callback may be null, and listeners are told either way.
     */
    private void distributeFinishDownload(long attachId, long msgId, IAttachmentCallback callback, MSRETURN eResult) {
        LGEmailLog.i("[AttachmentController][(" + attachId + ") 3.distributeFinishDownload]");


        if (callback != null) {
            callback.onAttachmentCallbackFinishDownload(attachId, msgId, eResult);
        }

        for (IAttachmentCallback targetCb : targetCbList) {
            targetCb.onAttachmentCallbackFinishDownload(attachId, msgId, eResult);
        }
    }

    private void distributeStartCopy(int attachId, AttachmentItem itemQueue) {
        LGEmailLog.i("[AttachmentController][(" + attachId + ") 4.distributeStartCopy]");
        if (itemQueue != null) {
            itemQueue.getCallback().onAttachmentCallbackStartCopy(attachId);
        }

        for (IAttachmentCallback targetCb : targetCbList) {
            targetCb.onAttachmentCallbackStartCopy(attachId);
        }
    }

    private void distributeCopying(int attachId, AttachmentItem itemQueue, int curSize, int totalSize) {
        LGEmailLog.i("[AttachmentController][(" + attachId + ") 5.distributeCopying]");

        if (itemQueue != null) {
            itemQueue.getCallback().onAttachmentCallbackCopying(attachId, curSize, totalSize);
            // Copy progress sizes are kept on the item, as with download progress.
            itemQueue.setCurrentSizeForCopying(curSize);
            itemQueue.setTotalSizeForCopying(totalSize);
        }
        for (IAttachmentCallback targetCb : targetCbList) {
            targetCb.onAttachmentCallbackCopying(attachId, curSize, totalSize);
        }
    }

    private void distrbuteFinishCopy(int attachId, AttachmentItem itemQueue, MSRETURN eResult, Uri contentUri) {
        LGEmailLog.i("[AttachmentController][(" + attachId + ") 6.distrbuteFinishCopy]");

        // contentUri is passed on exactly as the copy reported it.
        if (itemQueue != null) {
            itemQueue.getCallback().onAttachmentCallbackFinishCopy(attachId, eResult, contentUri);
        }

        for (IAttachmentCallback targetCb : targetCbList) {
            targetCb.onAttachmentCallbackFinishCopy(attachId, eResult, contentUri);
        }
    }

    /**
     * Only the first attachment id of the request is used, so the list must hold at least one id.
     * A START for a download no longer queued is ignored.
     */
    @Override
    public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
        EmailEngineReqData reqData = container.getRequestData();
        if (reqData == null) {
            LGEmailLog.e("reqData is null");
            return;
        }

        ArrayList<Long> attachment_idList = reqData.getAttachmentIds();
        if (attachment_idList == null) {
            LGEmailLog.e("attachmentIds is null");
            return;
        }

        int attachId = attachment_idList.get(0).intValue();
        switch (reqData.getRequestCode()) {
            case ENGINE_REQUEST_ATTACHMENT_DOWNLOAD:
                AttachmentItem item = getAttachmentById(attachId);
                if (item != null) {
                    distributeStartDownload(attachId, item);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each RUN event passes progress on and marks the item DOWNLOADING; the engine's sizes are
     * narrowed to int, so values above Integer.MAX_VALUE wrap.
     */
    @Override
    public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) {
        EmailEngineReqData reqData = container.getRequestData();
        if (reqData == null) {
            LGEmailLog.e("reqData is null");
            return;
        }

        ArrayList<Long> attachment_idList = reqData.getAttachmentIds();
        if (attachment_idList == null) {
            LGEmailLog.e("attachmentIds is null");
            return;
        }

        int attachId = attachment_idList.get(0).intValue();
        switch (reqData.getRequestCode()) {
            case ENGINE_REQUEST_ATTACHMENT_DOWNLOAD:
                AttachmentItem item = getAttachmentById(attachId);
                if (item != null) {
                    EmailEngineResData resData = container.getResponseData();
                    distributeDownloading(attachId, item, (int) resData.getCurrentRecivedAttachmentSize(), (int) resData.getTotalAttachmentSize());
                    changeStepItemFromQueue(item, AttachmentQueueEnums.ATTACHMENT_STEP.DOWNLOADING);

                }
                break;

            default:
                break;
        }
    }

    /**
     * Ends a download. Success moves the item to DOWNLOADED and then either starts its copy or
     * removes it. A cancel either reorders the queue or removes the item, and any other result
     * removes it. Each handled download result then runs checkingRequestQueue so the next item
     * starts.
     */
    @Override
    public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
        EmailEngineReqData reqData = container.getRequestData();
        if (reqData == null) {
            LGEmailLog.e("reqData is null");
            return;
        }

        ArrayList<Long> attachment_idList = reqData.getAttachmentIds();
        if (attachment_idList == null) {
            LGEmailLog.e("attachmentIds is null");
            return;
        }

        int attachId = attachment_idList.get(0).intValue();

        switch (reqData.getRequestCode()) {
            case ENGINE_REQUEST_ATTACHMENT_DOWNLOAD:
                AttachmentItem item = getAttachmentById(attachId);
                if (item != null) {
                    EmailEngineResData resData = container.getResponseData();
                    MSRETURN eResult = resData.getResultCode();

                    if (eResult == MSRETURN.eMSR_SUCCESS) {
                        changeStepItemFromQueue(item, AttachmentQueueEnums.ATTACHMENT_STEP.DOWNLOADED);

                        // Start copying file
                        if (item.getFileCopyType() == AttachmentQueueEnums.FILE_COPY.COPY_AFTER_DOWNLOAD) {
                            // Reports the copy start before the task runs, so listeners hear
                            // StartCopy ahead of any copy progress.
                            onStarted(attachId);

                            FileCopyTask task = item.getFileCopyTask();
                            AsyncTask.Status status = task.getStatus();

                            // An AsyncTask can only be executed once, so a running or finished
                            // task is not started again. The break leaves the switch, so this path
                            // skips both the finish callback and checkingRequestQueue.
                            if (status == AsyncTask.Status.RUNNING || status == AsyncTask.Status.FINISHED) {
                                LGEmailLog.e("already copying is running!");
                                break;
                            }

                            AttachmentController instance = get();
                            // Reads the row by message id and attachment id and gives it to the
                            // task before it runs.
                            Attachment attObj = instance.getAttachment(item.getMsgId(), attachId);
                            item.getFileCopyTask().setAttObj(attObj);

                            // The item stays queued during the copy and is removed in onFinished.
                            item.getFileCopyTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        } else {
                            // With no copy to do, the item is finished once downloaded.
                            removeItemFromQueue(item);
                        }

                        // Success is reported after the copy has been started, so FinishDownload
                        // may reach listeners while copying is already under way.
                        distributeFinishDownload(attachId, item, eResult);

                    } else if (eResult == MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                        // The item goes back to PREPARE whichever branch follows.
                        changeStepItemFromQueue(item, AttachmentQueueEnums.ATTACHMENT_STEP.PREPARE);
                        if (checkRequestCancelForChangingPriority(item) == true) {
                            clearRequestCancelForChangingPriority();
                            LGEmailLog.i("[AttachmentController]attachment is canceled for changing priority!");

                            // The item at firstItemId, not the canceled one, is moved to the head
                            // of the download queue; the canceled item stays queued in PREPARE.
                            item = getAttachmentById(firstItemId);
                            removeItemFromQueue(item);
                            addFirstDownloadQueue(item);

                            // The queue is only logged here, to show the new order.
                            ArrayList<Integer> queueList = getQueueList();
                            LGEmailLog.i("[AttachmentController]check queue after change priority!- total: " + queueList.size());

                            for (Integer attachItmeId : queueList) {
                                LGEmailLog.i("[AttachmentController] -id: " + attachItmeId);
                            }

                        } else {
                            LGEmailLog.i("attachment is canceled");
                            removeItemFromQueue(item);
                            distributeFinishDownload(attachId, item, eResult);
                        }

                    } else {
                        LGEmailLog.i("[AttachmentController]attachment is fail, remove from queue & check next item");

                        removeItemFromQueue(item);
                        distributeFinishDownload(attachId, item, eResult);
                    }


                    // Also runs after a priority-change cancel, so the reordered queue is checked
                    // for its next request.
                    checkingRequestQueue();
                }
                break;
            // The cancel response is only logged; queue changes for a canceled download are made
            // in the download branch above.
            case ENGINE_REQUEST_ATTACHMENT_DOWNLOAD_CANCEL:
                EmailEngineResData resData = container.getResponseData();
                MSRETURN eResult = resData.getResultCode();
                LGEmailLog.i("[AttachmentController]attachment response: " + eResult);
                break;
            default:
                break;
        }
    }


    @Override
    public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) {
        // currently Not used
    }

    @Override
    public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
        // currently Not used
    }

    /**
     * Copy callbacks name the item by its unique key, narrowed to int to match queue lookups;
     * events for items no longer queued are ignored.
     */
    @Override
    public void onStarted(long uniqueKey) {
        AttachmentItem item = getAttachmentById((int) uniqueKey);
        if (item != null) {
            distributeStartCopy((int) uniqueKey, item);
        }
    }

    @Override
    public void onRuning(long uniqueKey, int pos, int totalCnt) {
        AttachmentItem item = getAttachmentById((int) uniqueKey);
        if (item != null) {
            distributeCopying((int) uniqueKey, item, pos, totalCnt);
            // Every progress report marks the item COPYING.
            changeStepItemFromQueue(item, AttachmentQueueEnums.ATTACHMENT_STEP.COPYING);
        }
    }

    /**
     * The final copy callback goes out, the step is set to COPYED, and the item leaves the queue;
     * this path does not run checkingRequestQueue.
     */
    @Override
    public void onFinished(long uniqueKey, MSRETURN eResult, Uri contentUri) {
        LGEmailLog.i("[AttachmentController]onFinished: " + eResult);
        AttachmentItem item = getAttachmentById((int) uniqueKey);
        if (item != null) {
            distrbuteFinishCopy((int) uniqueKey, item, eResult, contentUri);
            changeStepItemFromQueue(item, AttachmentQueueEnums.ATTACHMENT_STEP.COPYED);
            removeItemFromQueue(item);
        }
    }


    // ====================== DB Query ===========================
    public Attachment getAttachment(int attachId) {
        // Looks the id up as ordinary attachment content, not inline content.
        return getAttachment(attachId, EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_ATTACHCONTENT);
    }

    /**
     * Returns the first matching row, or null when there is none or the query throws; exceptions
     * are logged, not rethrown, and the cursor is closed in every case.
     */
    public Attachment getAttachment(long attachId, EEMAIL_BODYPART_TYPE ePartType) {
        Attachment item = null;

        Cursor cursor = null;

        try {

            cursor = MessageCursorFactory.createAttachment(attachId, ePartType);

            if (cursor != null && cursor.moveToFirst()) {
                item = new Attachment(cursor, 0, GlobalEnvironment.getApplicationContext());
            }

        } catch (SQLiteException e) {
            LGEmailLog.e("---exception e=" + e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return item;
    }

    /**
     * Same pattern, but matches on both message id and attachment id, each widened to long for the
     * factory.
     */
    public Attachment getAttachment(int msgId, int attachId) {
        Attachment item = null;

        Cursor cursor = null;

        try {
            cursor = MessageCursorFactory.createAttachment((long) msgId, (long) attachId);

            if (cursor != null && cursor.moveToFirst()) {
                item = new Attachment(cursor, 0, GlobalEnvironment.getApplicationContext());
            }

        } catch (SQLiteException e) {
            LGEmailLog.e("---exception e=" + e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return item;
    }

    /**
     * Finds the attachment by originalId and type; null when no row matches or the query fails.
     */
    public Attachment getAttachmentByOriId(int originalId, int type) {
        Attachment item = null;

        Cursor cursor = null;

        try {
            cursor = MessageCursorFactory.createAttachmentByOriId((long) originalId, (long) type);

            if (cursor != null && cursor.moveToFirst()) {
                item = new Attachment(cursor, 0, GlobalEnvironment.getApplicationContext());
            }

        } catch (SQLiteException e) {
            LGEmailLog.e("---exception e=" + e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return item;
    }


    /**
     * Builds one Attachment per row, passing the row index along with the cursor, which is
     * advanced after each read. Returns an empty list, never null, when there are no rows, the
     * cursor is null or the query fails; a failure part way through keeps the rows read so far.
     */
    public ArrayList<Attachment> getAttachmentList(int msgId) {
        ArrayList<Attachment> itemList = new ArrayList<Attachment>();
        Cursor cursor = null;

        try {
            cursor = MessageCursorFactory.createAttachmentList(msgId, EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_ATTACHCONTENT);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int total = cursor.getCount();
                    Attachment item;
                    for (int i = 0; i < total; i++) {
                        item = new Attachment(cursor, i, GlobalEnvironment.getApplicationContext());
                        itemList.add(item);
                        cursor.moveToNext();
                    }
                }
            } else {
                LGEmailLog.i("---getAttachmentList() cursor is null");
            }
        } catch (SQLiteException e) {
            LGEmailLog.e("---exception e=" + e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return itemList;

    }

    //ArrayList == inline Attachments list
    public ArrayList<Attachment> getInlineAttachmentList(int msgId) {
        // Same as getAttachmentList but for inline content parts; an empty list when there are no
        // rows or the query fails.
        ArrayList<Attachment> itemList = new ArrayList<Attachment>();
        Cursor cursor = null;

        try {

            cursor = MessageCursorFactory.createAttachmentList(msgId, EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_INLINE_CONTENT);

            if (cursor != null && cursor.moveToFirst()) {

                int total = cursor.getCount();

                Attachment item = null;

                for (int i = 0; i < total; i++) {
                    item = new Attachment(cursor, i, GlobalEnvironment.getApplicationContext());
                    itemList.add(item);
                    cursor.moveToNext();
                }

            }

        } catch (SQLiteException e) {
            LGEmailLog.e("---exception e=" + e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return itemList;
    }

    /**
     * Starts the auto download service only when the context exists, storage and battery are not
     * low, master sync is on and Wi-Fi is connected; otherwise it only logs a warning.
     */
    public void startAutoDownloadAttachment(Context context, long accountId) {
       if(context != null && !GlobalEnvironment.getAppEnvData().isStorageLowStatus() && SystemUtil.m_BatteryStatusLow != true && ContentResolver.getMasterSyncAutomatically() && ConnectivityUtil.isConnectedWifi() == true) {


           // A positive account id must also allow download over Wi-Fi; zero or a negative id
           // skips this check, so accountId 0 starts the service whenever the device checks pass.
           if (accountId > 0 && !AccountSettingsController.get().isDownloadOverWIFIValue((int) accountId)) {
               LGEmailLog.w(" [AttachmentController] [startAutoDownloadAttachment]" + " download over WiFi for account is false, accountId: " + accountId);
           } else {

               Intent intent = new Intent(context, AttachmentDownloadServiceEx.class);
               intent.putExtra("autoDownload", true);
               // From Build.VERSION_CODES.O the service is started with startForegroundService and
               // carries the autoDownloadForeground action; earlier versions use startService with
               // no action.
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                   intent.setAction("autoDownloadForeground");
                   context.startForegroundService(intent);
               }
               else {
                   context.startService(intent);
               }


           }
       }

       else {
           LGEmailLog.w(" [AttachmentController] context is null || precondtions failed " + " cannot start autodownload Service !");
       }
    }

    /**
     * Sends the service a stop request with autoDownload false; a positive accountId is added as
     * an extra, otherwise no account is named. From Build.VERSION_CODES.O this uses
     * startForegroundService with the foreground action; earlier versions use startService.
     */
    public void stopAutoDownloadAttachment(Context context, long accountId)
    {
        LGEmailLog.d("[AttachmentController]" + "[stopAutoDownloadAttachment]");
        if (context == null) {
            LGEmailLog.e("[stopAutoDownloadAttachment]" + " context is null cannot start autodownload Service !");
            return;
        }
        Intent intent = new Intent(context, AttachmentDownloadServiceEx.class);
        intent.putExtra("autoDownload", false);

        if (accountId > 0) {
            intent.putExtra("autoDownloadAccount", accountId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("autoDownloadForeground");
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Returns the first row the content-URI query finds for msgId and the part type, or null when
     * there is no row or the query fails.
     */
    public Attachment getAttachmentByContentUri(long msgId, EEMAIL_BODYPART_TYPE ePartType) {
        Attachment item = null;

        Cursor cursor = null;

        try {

            cursor = MessageCursorFactory.createAttachmentByContentUri(msgId, ePartType);

            if (cursor != null && cursor.moveToFirst()) {
                item = new Attachment(cursor, 0, GlobalEnvironment.getApplicationContext());
            }

        } catch (SQLiteException e) {
            LGEmailLog.e("---exception e=" + e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return item;
    }


    // Asks the auto download service to drop the given attachments from its queue.
    public void removeAttachmentsInAutoDownloadQueue(ArrayList<Attachment> downloadsList) {
        if (downloadsList == null || downloadsList.isEmpty()) {
            LGEmailLog.e("[AttachmentController][removeAttachmentsInAutoDownloadQueue]" + " downloadsList is null or empty ");
            return;
        }
        Context context = GlobalEnvironment.getApplicationContext();
        // The first attachment's account decides for the whole list, so the list is expected to
        // hold one account's attachments.
        int accountID = downloadsList.get(0).getM_nAccountId();
        AccountSettings accountSettings = AccountSettings.restoreAccountSettingsWithId(context, accountID);
        // When the account's download-over-Wi-Fi setting is 0, no request is sent.
        if (accountSettings.mDownloadOverWifi.intValue() == 0) {
            return;
        }
        Intent intent = new Intent(context, AttachmentDownloadServiceEx.class);
        // The whole list goes to the service as one parcelable list extra under this key.
        intent.putParcelableArrayListExtra("com.lge.email.AttachmentDownloadEx.attachment", downloadsList);
        context.startService(intent);

    }


    // Makes attachments still marked as downloading (uiState 2) available for auto download again.
    public void resetAttachmentDownloadFlag() {

        LGEmailLog.d( " resetAttachmentDownloadFlag IN ");

        Context context = GlobalEnvironment.getApplicationContext();
        ContentValues cv = new ContentValues();
        // Every row with uiState 2 is set to 0 in one update; a database error is logged and the
        // method returns normally.
        cv.put("uiState", Integer.valueOf(0));
        try {
            context.getContentResolver().update(EmailContent.Attachment.CONTENT_URI, cv, "uiState = 2", null);
        } catch (SQLiteException e) {
            LGEmailLog.e("[resetAttachmentDownloadFlag]" + " SQLiteException - Update status in DB Failed ", e);
        } catch (SQLException e) {
            LGEmailLog.e("[resetAttachmentDownloadFlag]" + " SQLException - Update status in DB Failed ", e);
        }
        LGEmailLog.d( " resetAttachmentDownloadFlag OUT ");

    }

    enum ATTACHMENT_STATUS {
        READY,
        DOWNLOADING,
        PRIORITY_CHANGING
    }
}
