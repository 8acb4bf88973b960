/*
 * Holds the data of one event: its type, a request code, two long values and the callback handler
 * given at construction. Type, request code and both longs have setters, but the handler can only
 * be read. dump logs a one-line summary at debug level.
 */
package com.lge.email.jni.gme;

import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;

class GMEEvent{
	private int nEventType;
	private int nRequestCode;
	private long pRequestData;
	private long pValue;
	private CbHandler pGMECBHandler;

	GMEEvent(int nEventType, int nRequestCode, long pRequestData, long pValue, CbHandler gmeCBhandler){
		this.nEventType = nEventType;
		this.nRequestCode = nRequestCode;
		this.pRequestData = pRequestData;
		this.pValue = pValue;
		this.pGMECBHandler = gmeCBhandler;
	}

	public int getEventType(){
		return this.nEventType;
	}
	public void setEventType(int nEventType){
		this.nEventType = nEventType;
	}

	public int getRequestCode(){
		return this.nRequestCode;
	}
	public void setRequestCode(int nRequestCode){
		this.nRequestCode = nRequestCode;
	}

	public long getRequestData(){
		return this.pRequestData;
	}
	public void setReaqestData(long pReauestData){
		this.pRequestData = pReauestData;
	}

	public long getValue(){
		return this.pValue;
	}
	public void setValue(long pValue){
		this.pValue = pValue;
	}

	public CbHandler getGMECbHandler(){
		return this.pGMECBHandler;
	}

	public void dump(){
		GpmLog.f();
		// The log line leaves out pValue. Check it elsewhere when debugging value-dependent
		// events.
		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] EventType : " + getEventType() + " RequestCode : " + getRequestCode()+ " RequestData : " + getRequestData() + " GMECbHandler : "+getGMECbHandler());
	}
}
