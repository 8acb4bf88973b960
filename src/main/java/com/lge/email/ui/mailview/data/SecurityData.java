/*
 * Wraps a message's id, S/MIME type and status flags and answers yes/no questions about them for
 * the mail view. Status flags are tested with a bitwise AND against mMessageStatus. S/MIME
 * categories come from fixed type values. For IRM messages, a MailTemplate is fetched from
 * IrmController by message id, and it decides which actions are allowed.
 */
package com.lge.email.ui.mailview.data;

import com.lge.email.controller.IrmController;
import com.lge.email.data.MailTemplate;

public class SecurityData {
    int mMsgId;
    private final int mSmimeType;
    int mMessageStatus;

    /**
     * Loaded only when the status marks an IRM message, either at construction or through
     * updateIrmTemplate; otherwise it stays null.
     */
    private MailTemplate mIrmTemplate;

    SecurityData(int messageId, int smimeType, int messageStatus) {
        mMsgId = messageId;
        mSmimeType = smimeType;
        mMessageStatus = messageStatus;
        if (isIrmMessage()) {
            updateIrmTemplate();
        }
    }


    public void updateIrmTemplate() {
        mIrmTemplate = IrmController.get().getMailTemplate(mMsgId);
    }

    public MailTemplate getIrmTemplate() {
        return mIrmTemplate;
    }

    /**
     * True when any bit of flag is set in mMessageStatus; every caller here passes a single
     * power-of-two mask.
     */
    private boolean check(int flag) {
        return (mMessageStatus & flag) != 0;
    }

    public boolean isIrmMessage() {
        return check(32);
    }

    public boolean isIrmExpired() {
        return check(64);
    }

    /**
     * The expiry date is compared in whole seconds: with an expired date of 1000 and a clock at
     * 1,500,000 ms (1500 s) this returns true, provided the expired flag is still clear and a
     * template was loaded.
     */
    public boolean isIrmNeedCheckExpired() {
        return isIrmMessage()
                && !isIrmExpired() && mIrmTemplate != null
                && mIrmTemplate.getExpiredDate() < System.currentTimeMillis() / 1000;
    }

    /**
     * Every isIrmAllow* method returns true when the message is not IRM or no template is loaded,
     * so only a loaded template can deny an action.
     */
    public boolean isIrmAllowReply() {
        return isIrmMessage() ? (mIrmTemplate != null ? mIrmTemplate.isAllowReply() : true) : true;
    }

    public boolean isIrmAllowReplyAll() {
        return isIrmMessage() ? (mIrmTemplate != null ? mIrmTemplate.isAllowReplyAll() : true) : true;
    }

    public boolean isIrmAllowForward() {
        return isIrmMessage() ? (mIrmTemplate != null ? mIrmTemplate.isAllowForward() : true) : true;
    }

    public boolean isIrmAllowExport() {
        return isIrmMessage() ? (mIrmTemplate != null ? mIrmTemplate.isAllowExport() : true) : true;
    }

    public boolean isIrmAllowExtract() {
        return isIrmMessage() ? (mIrmTemplate != null ? mIrmTemplate.isAllowExtract() : true) : true;
    }

    public boolean isIrmAllowPrint() {
        return isIrmMessage() ? (mIrmTemplate != null ? mIrmTemplate.isAllowPrint() : true) : true;
    }

    public boolean isValidSmimeStatus() {
        return check(524288);
    }

    public boolean isInvalidSmimeStatus() {
       return check(1048576);
    }

    public int getSmimeType() {
        return mSmimeType;
    }

    /**
     * Types 1 and 2 count as signed and 3 to 5 as encrypted; isSmimeMessage accepts any non-zero
     * type.
     */
    public boolean isSignedMessage() {
        switch (mSmimeType) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    public boolean isEncryptedMessage() {
        switch (mSmimeType) {
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }

    }

    public boolean isSmimeMessage() {
        return mSmimeType != 0;
    }

    /**
     * Either S/MIME status flag counts as opened, and then isNeedSmimeMessageAndButton is false.
     */
    public boolean isAlreadyOpendSmimeMessage() {
        return isValidSmimeStatus() || isInvalidSmimeStatus();
    }

    public boolean isNeedSmimeMessageAndButton() {
        return isSmimeMessage() && !isAlreadyOpendSmimeMessage();
    }

    public boolean isClearSignedMessage() {
        return mSmimeType == 1;
    }
    public boolean isOpaqueSignedMessage() {
        return mSmimeType == 2;
    }
}
