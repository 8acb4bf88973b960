/*
 * Pairs one engine request with its response and the protocol that handled them, so they travel as
 * a single unit. The protocol starts null and must be set separately. createUiResponseContaner
 * builds a new container that shares the same request object and protocol but has no response yet,
 * for the receiving side to fill.
 */
package com.lge.email.adapter.event.data;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.log.LGEmailLog;

public class EmailEngineEventContainer {
	private EmailEngineReqData mRequestData = null; 
    private EmailEngineResData mResponseData = null;
    private IEngineConstants.EEngineProtocol mContainerProtocol = null;
	
    public EmailEngineEventContainer(EmailEngineReqData aRequestData, EmailEngineResData aResponseData) { 
		mRequestData = aRequestData;
		mResponseData = aResponseData;
		mContainerProtocol = null;
	}
    
	public IEngineConstants.EEngineProtocol getContainerProtocol() {
		return mContainerProtocol; 
		
	}

	public void setContainerProtocol(IEngineConstants.EEngineProtocol aEngineProtocol) {
		mContainerProtocol = aEngineProtocol;
	}

	public EmailEngineReqData getRequestData() {
		return mRequestData;
	}
	

	/**
	 * Returns this so the setters can be chained, as in setRequestData(req).setResponseData(res).
	 */
	public EmailEngineEventContainer setRequestData(EmailEngineReqData aRequestData) {
		mRequestData = aRequestData;
		return this;
		
	}
	

	public EmailEngineResData getResponseData() {
		return mResponseData;
	}
	

	public EmailEngineEventContainer setResponseData(EmailEngineResData aResponseData) {
		mResponseData = aResponseData;
		return this;
	}
	
	/**
	 * The request is shared by reference, not copied, so changes to it show in both containers;
	 * the response is null until setResponseData is called.
	 */
	public EmailEngineEventContainer createUiResponseContaner() {
		EmailEngineEventContainer lEeventContainer = null;
		lEeventContainer = new EmailEngineEventContainer(mRequestData, null);
		lEeventContainer.mContainerProtocol = mContainerProtocol;
		return lEeventContainer; 
	}
	
	/**
	 * A null part is logged as skipped rather than dereferenced; each present part logs only its
	 * shallow summary.
	 */
	public void dump() {
		if (null == mRequestData) {
			LGEmailLog.i("dump canceled : RequestData is null ");
		} else {
			mRequestData.shallow_dump();
		}
		
		if (null == mResponseData) {
			LGEmailLog.i("dump canceled : ResponseData is null ");
		} else {
			mResponseData.shallow_dump();
		}
	}
	 
}
