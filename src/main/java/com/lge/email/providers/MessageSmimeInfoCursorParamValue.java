/*
 * Mutable holder for the Smime info query: the message id, default 0 and rejected by the handler,
 * and the projection, passed through unchanged.
 */
package com.lge.email.providers;

public class MessageSmimeInfoCursorParamValue {

    private long mMsgId;

    private String[] mProjection;

    public long getMsgId() {
        return this.mMsgId;
    }

    public void setMsgId(long mMsgId) {
        this.mMsgId = mMsgId;
    }

    public String[] getProjection() {
        return this.mProjection;
    }

    public void setProjection(String[] mProjection) {
        this.mProjection = mProjection;
    }

}
