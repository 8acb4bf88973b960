/*
 * Cancellation event naming the request that was cancelled and the message it targeted; its type
 * is always eTYPE_MSG_OPERATION_CANCELLED and its fields are set only by the constructor.
 */
package com.lge.email.adapter.event.data;

import com.lge.emailcommon.data.EEmailEngineRequest;

public class GlobalEventMsgOpCancelled extends EmailEngineBaseGlobalEvent {
	private EEmailEngineRequest mMsgOp = null; 
	private int mCancelMsgId = -1;
	
	public GlobalEventMsgOpCancelled(EEmailEngineRequest aMsgOperation, int aCancelMsgId) {
		super(EGlobalEventType.eTYPE_MSG_OPERATION_CANCELLED);
		mMsgOp = aMsgOperation;
		mCancelMsgId = aCancelMsgId;
	}

	public EEmailEngineRequest getRequestCode() {
		return mMsgOp;
	}
	
	public int getCancelMsgId() {
		return mCancelMsgId;
	}
}
