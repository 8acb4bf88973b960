package com.lge.emailcommon.data;

import java.util.Arrays;

/**
 * Identifies one engine request: the request code and the ids it works on. Commands register
 * under it, the mail services look up cancels under it, and responses carry its fields in their
 * bundle ("response", "account_id", "box_id", "message_id", "attachment_id", "email_address",
 * "status_mask", "message_array"). Two keys are equal when all fields are equal.
 */
public class RequestKey {
    public static final RequestKey GENERAL_CANCEL = new RequestKey(EEmailEngineRequest.ENGINE_REQUEST_NONE);

    private final EEmailEngineRequest mRequest;
    private final long mAccountId;
    private final long mBoxId;
    private final long mMessageId;
    private final long mAttachmentId;
    private final String mEmailAddress;
    private final int mStatusMask;
    private final long[] mMessageArray;

    public RequestKey(EEmailEngineRequest request) {
        this(request, 0, 0, 0, 0, null, 0, null);
    }

    public RequestKey(EEmailEngineRequest request, long accountId, long boxId, long messageId,
            long attachmentId, String emailAddress, int statusMask, long[] messageArray) {
        mRequest = request;
        mAccountId = accountId;
        mBoxId = boxId;
        mMessageId = messageId;
        mAttachmentId = attachmentId;
        mEmailAddress = emailAddress;
        mStatusMask = statusMask;
        mMessageArray = messageArray;
    }

    public EEmailEngineRequest getRequest() { return mRequest; }
    public EEmailEngineRequest getRequestCode() { return mRequest; }
    public EEmailEngineRequest getRequestType() { return mRequest; }
    public long getAccountId() { return mAccountId; }
    public long getAccountKey() { return mAccountId; }
    public long getBoxId() { return mBoxId; }
    public long getMailboxId() { return mBoxId; }
    public long getMailboxKey() { return mBoxId; }
    public long getMessageId() { return mMessageId; }
    public long getMessageKey() { return mMessageId; }
    public long getAttachmentId() { return mAttachmentId; }
    public long getAttachmentKey() { return mAttachmentId; }
    public String getEmailAddress() { return mEmailAddress; }
    public int getStatusMask() { return mStatusMask; }
    public long[] getMessageArray() { return mMessageArray; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RequestKey)) return false;
        RequestKey k = (RequestKey) o;
        return mRequest == k.mRequest && mAccountId == k.mAccountId && mBoxId == k.mBoxId
                && mMessageId == k.mMessageId && mAttachmentId == k.mAttachmentId
                && mStatusMask == k.mStatusMask && Arrays.equals(mMessageArray, k.mMessageArray)
                && (mEmailAddress == null ? k.mEmailAddress == null : mEmailAddress.equals(k.mEmailAddress));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { mRequest, mAccountId, mBoxId, mMessageId, mAttachmentId,
                mEmailAddress, mStatusMask, Arrays.hashCode(mMessageArray) });
    }

    @Override
    public String toString() {
        return "RequestKey[" + mRequest + " account=" + mAccountId + " box=" + mBoxId + " message="
                + mMessageId + " attachment=" + mAttachmentId + " address=" + mEmailAddress
                + " status=" + mStatusMask + " messages=" + Arrays.toString(mMessageArray) + "]";
    }
}
