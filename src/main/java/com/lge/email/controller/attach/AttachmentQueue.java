/*
 * Keeps a process-wide ordered queue of attachment download requests and hands them out one at a
 * time. Each AttachmentItem records the account, box, message and attachment id plus its current
 * ATTACHMENT_STEP, which starts at PREPARE, and may own a FileCopyTask to run after the download.
 * All AttachmentQueue instances share one static LinkedList, and every list access locks on that
 * list. A caller asks getFirstDownloadableItemQueue for work: it returns nothing while any item is
 * REQUESTED or DOWNLOADING, and otherwise promotes the first PREPARE item to REQUESTED. Callers
 * then move the step on through changeStepItemFromQueue or setStep.
 */
package com.lge.email.controller.attach;

import com.lge.email.controller.FileController.ATTACHMENT_SAVE_RULE;
import com.lge.email.controller.attach.AttachmentQueueEnums.ATTACHMENT_STEP;
import com.lge.email.controller.attach.AttachmentQueueEnums.FILE_COPY;
import com.lge.email.controller.attach.AttachmentQueueEnums.GROUP_TAG;
import com.lge.email.controller.attach.AttachmentQueueEnums.REQUEST_TYPE;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.data.MailAccount;
import com.lge.email.data.StorageType;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SettingsUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class AttachmentQueue {

    private String TAG = "AttachmentQueue";
    /**
     * Static, so every AttachmentQueue instance reads and writes the same list; it is also the
     * lock object for all list access below.
     */
    private static final LinkedList<AttachmentQueue.AttachmentItem> downloadQueue = new LinkedList<AttachmentQueue.AttachmentItem>();

    /**
     * One queued request for a single attachment. It is an inner class, so it must be created
     * through an AttachmentQueue instance, as in queue.new AttachmentItem(...).
     */
    public class AttachmentItem {

        private String TAG = "AttachmentItem";
        private MailAccount account;
        private int msgId, boxId;
        private int attachmentId;
        private IAttachmentCallback callback;

        private ATTACHMENT_STEP attachmentStep;
        private REQUEST_TYPE requestType;
        private FILE_COPY isFileCopy;
        /**
         * Null unless isFileCopy is COPY_AFTER_DOWNLOAD; setFileName and setAttachmentSaveRule
         * check for this before using it.
         */
        private FileCopyTask fileCopyTask;
        private GROUP_TAG groupTag = GROUP_TAG.NONE;

        /**
         * Progress counters start at 0 and change only through their setters; nothing here keeps
         * current at or below total.
         */
        private int currentSizeForDownloading = 0;
        private int totalSizeForDownloading = 0;
        private int currentSizeForCopying = 0;
        private int totalSizeForCopying = 0;

        public AttachmentItem(MailAccount account, int boxId, int msgId, int attachmentId, IAttachmentCallback callback, REQUEST_TYPE requestType ,
                 FILE_COPY isFileCopy, IOnCompleteAttachmentCopy onCompleteAttachmentCopy, boolean isOverWirte) {

            this.attachmentId = attachmentId;
            this.callback = callback;
            this.account = account;
            this.boxId = boxId;
            this.msgId = msgId;
            this.requestType = requestType;
            this.isFileCopy = isFileCopy;

            // Create FileCopyTask only if a copy is needed.
            if (isFileCopy.equals(FILE_COPY.COPY_AFTER_DOWNLOAD)) {
                // isFileCopy must be non-null, since equals is called on it. The attachment record
                // is fetched now, and the copy starts out targeting internal storage exactly when
                // the save-to setting is INTERNAL_MEMORY; setAttachmentSaveRule can override this
                // later.
                Attachment attachment = AttachmentController.get().getAttachment(msgId, attachmentId);
                boolean isInternal = (SettingsUtil.getSaveToSettingsValue() == StorageType.INTERNAL_MEMORY);
                fileCopyTask = new FileCopyTask(GlobalEnvironment.getApplicationContext(), account.getPrimaryKey(), boxId, msgId, attachment, isInternal, onCompleteAttachmentCopy, new StopCallbackWrapper(attachmentId, onCompleteAttachmentCopy), isOverWirte);
            }
            // Every new item starts at PREPARE, the only step getFirstDownloadableItemQueue will
            // pick up.
            setStep(ATTACHMENT_STEP.PREPARE);
        }

        /**
         * Passes the target file name to the copy task. On an item with no copy task the name is
         * dropped and only an error is logged, and the item is still returned so the chain goes
         * on.
         */
        public AttachmentItem setFileName(String attachFileName) {
            if (fileCopyTask != null) {
                fileCopyTask.setAttachFileName(attachFileName);
            } else {
                LGEmailLog.e(TAG + "FileCopyTask is null. you should check the need of a filename or FILE_COPY option!");
            }
            return this;
        }

        public AttachmentItem setGroupTag(GROUP_TAG tag) {
            groupTag = tag;
            return this;
        }

        /**
         * ATTACHMENT_RULE_NONE keeps the settings-based choice made in the constructor.
         * ATTACHMENT_RULE_INTERNAL forces internal copying, and any other rule forces
         * non-internal. The rule is ignored when there is no copy task.
         */
        public AttachmentItem setAttachmentSaveRule(ATTACHMENT_SAVE_RULE rule) {
            if (rule != ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_NONE && fileCopyTask != null) {
                fileCopyTask.setCopyToInternal(rule == ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_INTERNAL);
            }
            return this;
        }

        public void setStep(ATTACHMENT_STEP step) {
            attachmentStep = step;
        }

        public GROUP_TAG getGroupTag() {
            return groupTag;
        }

        public ATTACHMENT_STEP getStep() {
            return attachmentStep;
        }

        /**
         * The attachment id serves as the key; getQueueList and getDownloadQueueListByBoxId report
         * items by it.
         */
        public int getUniqueKey() {
            return attachmentId;
        }

        public IAttachmentCallback getCallback(){
            return callback;
        }

        public MailAccount getAccount() {
            return account;
        }

        public int getBoxId(){
            return boxId;
        }

        public int getMsgId(){
            return msgId;
        }

        public REQUEST_TYPE getRequestType(){
            return requestType;
        }

        public FILE_COPY getFileCopyType() {
            return isFileCopy;
        }

        public FileCopyTask getFileCopyTask() {
            return fileCopyTask;
        }

        /**
         * Reads the status from the attachment record in AttachmentController on every call, not
         * from this item, so it follows changes made elsewhere. Returns
         * eEMAIL_ATTACHMENT_STATUS_UNKNOWN when no record matches msgId and attachmentId.
         */
        public EEMAIL_ATTACHMENT_STATUS getStatus(){
            Attachment attachment = AttachmentController.get().getAttachment(msgId, attachmentId);
            EEMAIL_ATTACHMENT_STATUS retVal = EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_UNKNOWN;
            if (attachment != null) {
                retVal = attachment.getM_eStatus();
            }
            return retVal;
        }

        @Override
        public int hashCode() {
            return attachmentId;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || ( o != null && (o instanceof AttachmentItem) &&
                           (attachmentId == ((AttachmentItem) o).getUniqueKey()) &&
                           (account == null ? ((AttachmentItem) o).getAccount() == null : account.equals(((AttachmentItem) o).getAccount())) &&
                           (requestType == ((AttachmentItem) o).getRequestType()));
        }

        /** for Download task*/
        public int getCurrentSizeForDownloading() {
            return currentSizeForDownloading;
        }

        public void setCurrentSizeForDownloading(int currentSizeForDownloading) {
            this.currentSizeForDownloading = currentSizeForDownloading;
        }

        public int getTotalSizeForDownloading() {
            return totalSizeForDownloading;
        }

        public void setTotalSizeForDownloading(int totalSizeForDownloading) {
            this.totalSizeForDownloading = totalSizeForDownloading;
        }

        /** for Copy task */
        public int getCurrentSizeForCopying() {
            return currentSizeForCopying;
        }

        public void setCurrentSizeForCopying(int currentSizeForCopying) {
            this.currentSizeForCopying = currentSizeForCopying;
        }

        public int getTotalSizeForCopying() {
            return totalSizeForCopying;
        }

        public void setTotalSizeForCopying(int totalSizeForCopying) {
            this.totalSizeForCopying = totalSizeForCopying;
        }

        public void setCallback(IAttachmentCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Puts the item at the head, so among PREPARE items it is the next one
     * getFirstDownloadableItemQueue hands out.
     */
    public void addFirstDownloadQueue(AttachmentItem item) {
        synchronized (downloadQueue) {
            downloadQueue.addFirst(item);
        }
    }

    /**
     * Copies the attachment ids in queue order while holding the lock, so the caller gets a
     * snapshot that later queue changes do not affect.
     */
    public ArrayList<Integer> getQueueList() {
        ArrayList<Integer> queue = new ArrayList<Integer>();
        synchronized (downloadQueue) {
            for (AttachmentItem item : downloadQueue) {
                queue.add(item.getUniqueKey());
            }
        }
        return queue;
    }

    /**
     * Same snapshot as getQueueList, keeping only items whose box id equals boxId; the list is
     * empty if none match.
     */
    public ArrayList<Integer> getDownloadQueueListByBoxId(int boxId) {
        ArrayList<Integer> queue = new ArrayList<Integer>();
        synchronized (downloadQueue) {
            for (AttachmentItem item : downloadQueue) {
                if (item.getBoxId() == boxId) {
                    queue.add(item.getUniqueKey());
                }
            }
        }
        return queue;
    }

    /**
     * Appends to the tail, behind every item already waiting.
     */
    public void addItemToQueue(AttachmentItem item) {
        synchronized (downloadQueue) {
            LGEmailLog.i(TAG + "add Item  !!! -------------------------------");
            downloadQueue.add(item);
        }
    }

    public synchronized void removeItemFromQueue(AttachmentItem item) {
        synchronized (downloadQueue) {
            downloadQueue.remove(item);
        }
    }

    public int getSizeQueue() {
        synchronized (downloadQueue) {
            return downloadQueue.size();
        }
    }

    /**
     * index must lie in 0..size-1, or LinkedList.get throws IndexOutOfBoundsException; the lookup
     * walks from the nearer end, so it is linear in the queue length.
     */
    public AttachmentItem getItemQueue(int index) {
        AttachmentItem item;
        synchronized (downloadQueue) {
            item = downloadQueue.get(index);
        }
        return item;
    }

    /**
     * Sets the step on the given item directly, without taking the queue lock or checking that the
     * item is queued.
     */
    public void changeStepItemFromQueue(AttachmentItem item, ATTACHMENT_STEP step) {
        item.setStep(step);
    }

    /**
     * Makes two passes over the queue. The first returns null if any item is REQUESTED or
     * DOWNLOADING, so at most one request is in flight. The second marks the first PREPARE item
     * REQUESTED and returns it. For steps [DOWNLOADED, PREPARE, PREPARE] the second item is
     * returned and becomes REQUESTED, and a repeat call returns null until that item leaves those
     * two steps. The method also returns null when the queue is empty or holds no PREPARE item.
     */
    public AttachmentItem getFirstDownloadableItemQueue() {

        AttachmentItem item = null;
        synchronized (downloadQueue) {
            int size = getSizeQueue();
            if (size == 0) {
                LGEmailLog.i(TAG + "getFirstItem: there are nothing in queue");
                return item;
            }

            for (int i = 0; i < size; i++) {
                AttachmentItem firstItem = getItemQueue(i);
                switch (firstItem.getStep()) {
                    case REQUESTED:
                    case DOWNLOADING:
                        LGEmailLog.i(TAG + "getFirstItem: already requesting process is started!. skip!");
                        return item;
                    default:
                        // nothing doing
                        break;
                }
            }

            for (int i = 0; i < size; i++) {
                AttachmentItem firstItem = getItemQueue(i);
                if (firstItem.getStep() == ATTACHMENT_STEP.PREPARE) {
                    LGEmailLog.i(TAG + "getFirstItem: find prepare attachment item! go Request!");
                    changeStepItemFromQueue(firstItem, ATTACHMENT_STEP.REQUESTED);
                    item = firstItem;
                    break;
                }
            }
        }
        return item;
    }
}
