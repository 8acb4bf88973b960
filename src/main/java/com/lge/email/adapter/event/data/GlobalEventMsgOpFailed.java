/*
 * Failure event carrying the failed request, the id of the message it worked on and the engine's
 * result code; its type is always eTYPE_MSG_OPERATION_FAILED.
 */
package com.lge.email.adapter.event.data;

import com.lge.email.data.MSRETURN;
import com.lge.emailcommon.data.EEmailEngineRequest;

public class GlobalEventMsgOpFailed extends EmailEngineBaseGlobalEvent {
	private EEmailEngineRequest mMsgOp = null;
	private int mOpMsgId = -1;
	/**
	 * The constructor always overwrites this initializer, even with a null argument, so
	 * getResultCode can return null.
	 */
	private MSRETURN mResult = MSRETURN.eMSR_FAIL_UNKNOWN;
	
	public GlobalEventMsgOpFailed(EEmailEngineRequest aMsgOperation, int aOpMsgId, MSRETURN aResult) {
		super(EGlobalEventType.eTYPE_MSG_OPERATION_FAILED);
		mMsgOp = aMsgOperation;
		mOpMsgId = aOpMsgId;
		mResult = aResult;
	}

	public EEmailEngineRequest getRequestCode() {
		return mMsgOp;
	}
	
	public int getFaildedMsgId() {
		return mOpMsgId;
	}
	
	public MSRETURN getResultCode() {
		return mResult;
	}
}
