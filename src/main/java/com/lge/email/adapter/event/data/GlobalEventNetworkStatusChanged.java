/*
 * Wraps a network status change as a global event of type eTYPE_NETWORK_STATUS_CHANGED, together
 * with the engine request and message id it belongs to, so a listener can tie the change to one
 * operation.
 */
package com.lge.email.adapter.event.data;

import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.emailcommon.data.EEmailEngineRequest;

public class GlobalEventNetworkStatusChanged extends EmailEngineBaseGlobalEvent {

    private EEmailEngineRequest mMsgOp;

    /**
     * Declared as Object, but the only constructor always stores an EMSG_NETWORK_STATUS here, so
     * the cast in getChangedNetworkStatus cannot fail.
     */
    private Object mValue;

    private int mOpMsgId;

    public GlobalEventNetworkStatusChanged(EEmailEngineRequest msgOp, EMSG_NETWORK_STATUS newNetworkStatus,
            int msgId) {
        super(EGlobalEventType.eTYPE_NETWORK_STATUS_CHANGED);
        this.mMsgOp = msgOp;
        this.mValue = newNetworkStatus;
        this.mOpMsgId = msgId;
    }

    public EEmailEngineRequest getRequestCode() {
        return mMsgOp;
    }

    public int getOpMsgId() {
        return mOpMsgId;
    }

    public EMSG_NETWORK_STATUS getChangedNetworkStatus() {
        return (EMSG_NETWORK_STATUS) mValue;
    }

}
