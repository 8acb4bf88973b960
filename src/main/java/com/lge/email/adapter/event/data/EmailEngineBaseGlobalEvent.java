/*
 * Base for engine-wide events that carry only their kind; each subclass fixes the kind in its
 * constructor and adds the details that kind needs.
 */
package com.lge.email.adapter.event.data;

public class EmailEngineBaseGlobalEvent {
	public static enum EGlobalEventType {
		eTYPE_NETWORK_STATUS_CHANGED,
		eTYPE_MSG_OPERATION_FAILED,
		eTYPE_MSG_OPERATION_CANCELLED;
	}
	
	private EGlobalEventType mGlobalEventType = null; 
	
	public EmailEngineBaseGlobalEvent(EGlobalEventType aGlobalEventType) {
		mGlobalEventType = aGlobalEventType; 
	}
	
	public EGlobalEventType getGlobalEventType() {
		return mGlobalEventType; 
	}
}
