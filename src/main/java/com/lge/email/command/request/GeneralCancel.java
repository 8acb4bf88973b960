/*
 * Carries a cancel request to the email provider. A Builder collects the cancel type plus any of
 * account, mailbox, message, attachment, email address and protocol, and execute packs only the
 * supplied values into a Bundle for the provider's cancel_request call. Unset ids stay -1 and
 * unset strings stay empty, and those markers decide both what goes into the bundle and what
 * toString prints. Every cancel shares one request key and has no worker.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.CancelOperation;
import com.lge.emailcommon.data.RequestKey;

public class GeneralCancel extends GeneralCommand {
    /**
     * Equal to the -1 default that marks an unset id.
     */
    public static final int NOT_USED = -1;

    private final CancelOperation.CancelType mCancelType;

    private final long mAccountId;
    private final long mMailboxId;
    private final long mMessageId;
    private final long mAttachmentId;
    private final String mEmailAddress;
    private final String mProtocol;

    /**
     * Package-private, so instances come from the Builder or from this package; every field is
     * copied once here and never changes.
     */
    GeneralCancel(Builder builder) {
        super(builder.mContext);
        this.mCancelType = builder.mCancelType;
        this.mMailboxId = builder.mMailboxId;
        this.mMessageId = builder.mMessageId;
        this.mAttachmentId = builder.mAttachmentId;
        this.mEmailAddress = builder.mEmailAddress;
        this.mProtocol =  builder.mProtocol;
        this.mAccountId = builder.mAccountId;
    }

    @Override
    public Bundle makeBundleFromKey() {
        // No response data is attached to a cancel, so the shared empty Bundle is returned instead
        // of a new one.
        return Bundle.EMPTY;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // All cancels map to the same constant key, whatever ids they carry.
        return RequestKey.GENERAL_CANCEL;
    }

    @Override
    public void execute() {
        LGEmailLog.i("[ENGINE] execute : " + toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("cancel_type", mCancelType);
        // An id set explicitly to -1 is treated the same as one never set and is left out.
        if (mAccountId != -1) { bundle.putLong("account_id", mAccountId); }
        if (mMailboxId != -1) { bundle.putLong("box_id", mMailboxId); }
        if (mMessageId != -1) { bundle.putLong("message_id", mMessageId); }
        if (mAttachmentId != -1) { bundle.putLong("attachment_id", mAttachmentId); }
        // A null address is not equal to the empty string, so it would be put under email_address
        // as null.
        if (!"".equals(mEmailAddress)) { bundle.putString("email_address", mEmailAddress); }
        if (!"".equals(mProtocol)) { bundle.putString("protocol", mProtocol); }
        mContext.getContentResolver().call(EmailContent.CONTENT_URI, "cancel_request", null, bundle);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CancelType : " + mCancelType)
          .append(mAccountId == -1 ? "" : " accountId : " + mAccountId)
          .append(mMailboxId == -1 ? "" : " boxId : " + mMailboxId)
          .append(mMessageId == -1 ? "" : " messageId : " + mMessageId)
          .append(mAttachmentId == -1 ? "" : " attachmentId : " + mAttachmentId)
          .append("".equals(mEmailAddress) ? "" : " emailAddress : " + mEmailAddress)
          .append("".equals(mProtocol)? "" : " protocol : " + mProtocol);

        return sb.toString();
    }

    @Override
    public void assignWorker() { }

    /**
     * The constructor requires the context and the cancel type. Each setter overwrites its field
     * and returns the builder so calls can chain, and a later call to the same setter wins.
     */
    public static class Builder {
        private final Context mContext;
        private final CancelOperation.CancelType mCancelType;

        private long mMessageId = -1;
        private long mAccountId = -1;
        private long mMailboxId = -1;
        private long mAttachmentId = -1;
        private String mEmailAddress = "";
        private String mProtocol = "";

        public Builder(Context context, CancelOperation.CancelType cancelType) {
            this.mCancelType = cancelType;
            this.mContext = context;
        }
        public Builder setMessageId(long messageId) {
            this.mMessageId = messageId;
            return this;
        }
        public Builder setAccountId(long accountId) {
            this.mAccountId = accountId;
            return this;
        }
        public Builder setBoxId(long boxId) {
            this.mMailboxId = boxId;
            return this;
        }
        public Builder setAttachmentId(long attachmentId) {
            this.mAttachmentId = attachmentId;
            return this;
        }
        public Builder setEmailAddress(String emailAddress) {
            this.mEmailAddress = emailAddress;
            return this;
        }
        public Builder setProtocol(String protocol) {
            this.mProtocol = protocol;
            return this;
        }
        public GeneralCancel build() {
            return new GeneralCancel(this);
        }
    }
}
