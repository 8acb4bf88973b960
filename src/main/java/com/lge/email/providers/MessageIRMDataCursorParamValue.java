/*
 * Mutable holder for the IRM data query arguments: a message id, an allow status and a projection.
 * Unset longs stay 0, which the message-id queries treat as no query, and the projection array is
 * stored by reference.
 */
package com.lge.email.providers;

public class MessageIRMDataCursorParamValue {

    private long mMsgId;

    private long mAllowStatus;

    private String[] mProjection;

    public long getMsgId() {
        return this.mMsgId;
    }

    public void setMsgId(long mMsgId) {
        this.mMsgId = mMsgId;
    }

    public long getAllowStatus() {
        return this.mAllowStatus;
    }

    public void setAllowStatus(long mAllowStatus) {
        this.mAllowStatus = mAllowStatus;
    }

    public String[] getProjection() {
        return this.mProjection;
    }

    public void setProjection(String[] mProjection) {
        this.mProjection = mProjection;
    }

}
