/*
 * Collects the parameters of one attachment request through chained setters that each return this,
 * so a caller can read them back through the getters. makeBasicData fills the account, box,
 * message, callback and attachment id list. The remaining fields start at SEPERATE,
 * COPY_AFTER_DOWNLOAD, GROUP_TAG.NONE and ATTACHMENT_RULE_NONE with no file names, and change only
 * when their setter is called.
 */
package com.lge.email.controller.attach;

import com.lge.email.controller.FileController.ATTACHMENT_SAVE_RULE;
import com.lge.email.data.MailAccount;

import java.util.ArrayList;

public class AttachmentRequestData {
    /**
     * Package-private, so classes in this package may read these fields directly as well as
     * through the getters.
     */
    MailAccount account;
    int boxId;
    int msgId;
    ArrayList<Integer> attachmentIds;
    AttachmentQueueEnums.REQUEST_TYPE requestType = AttachmentQueueEnums.REQUEST_TYPE.SEPERATE;
    AttachmentQueueEnums.FILE_COPY isFileCopy = AttachmentQueueEnums.FILE_COPY.COPY_AFTER_DOWNLOAD;
    IAttachmentCallback callback;
    ArrayList<String> fileNames = null;
    AttachmentQueueEnums.GROUP_TAG groupTag = AttachmentQueueEnums.GROUP_TAG.NONE;
    ATTACHMENT_SAVE_RULE saveRule = ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_NONE;

    /**
     * Wraps the single id in a one-element list and delegates to the list overload.
     */
    public AttachmentRequestData makeBasicData(MailAccount account, int boxId, int msgId, int attachmentId, IAttachmentCallback callback) {
        ArrayList<Integer> attachmentIds = new ArrayList<Integer>();
        attachmentIds.add(attachmentId);
        return makeBasicData(account, boxId, msgId, attachmentIds, callback);
    }

    public AttachmentRequestData makeBasicData(MailAccount account, int boxId, int msgId, ArrayList<Integer> attachmentIds, IAttachmentCallback callback) {
        this.account = account;
        this.boxId = boxId;
        this.msgId = msgId;
        // Stores the caller's list itself, not a copy, so later changes to it show through
        // getAttachmentIds.
        this.attachmentIds = attachmentIds;
        this.callback = callback;
        return this;
    }

    /** Use only for COPY_AFTER_DOWNLOAD option */
    public AttachmentRequestData setFileName(String attachFileName)
    {
        // Wraps the single name in a one-element list, which replaces any names set earlier.
        ArrayList<String> attachFileNames = new ArrayList<String>();
        attachFileNames.add(attachFileName);
        return (setFileName(attachFileNames));
    }

    /** Use only for COPY_AFTER_DOWNLOAD option */
    public AttachmentRequestData setFileName(ArrayList<String> attachFileName) {
        // Stays null unless set, and holds the caller's list by reference.
        this.fileNames = attachFileName;
        return this;
    }

    public AttachmentRequestData setFileCopy(AttachmentQueueEnums.FILE_COPY isFileCopy) {
        this.isFileCopy = isFileCopy;
        return this;
    }

    public AttachmentRequestData setRequestType(AttachmentQueueEnums.REQUEST_TYPE requestType) {
        this.requestType = requestType;
        return this;
    }

    public AttachmentRequestData setGroupTag(AttachmentQueueEnums.GROUP_TAG groupTag) {
        this.groupTag = groupTag;
        return this;
    }

    public AttachmentRequestData setAttachmentSaveRule(ATTACHMENT_SAVE_RULE rule) {
        this.saveRule = rule;
        return this;
    }

    public MailAccount getAccount() {
        return account;
    }

    public int getBoxId() {
        return boxId;
    }

    public int getMsgId() {
        return msgId;
    }

    public ArrayList<Integer> getAttachmentIds() {
        return attachmentIds;
    }

    public IAttachmentCallback getAttachmentCallback() {
        return callback;
    }

    public AttachmentQueueEnums.REQUEST_TYPE getRequestType() {
        return requestType;
    }

    public AttachmentQueueEnums.FILE_COPY getFileCopyType() {
        return isFileCopy;
    }

    public AttachmentQueueEnums.GROUP_TAG getGroupTag() {
        return groupTag;
    }

    public ArrayList<String> getFileNames() {
        return fileNames;
    }

    public ATTACHMENT_SAVE_RULE getAttachmentSaveRule() {
        return saveRule;
    }


}
