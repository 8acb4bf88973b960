/*
 * Handles the end of account removal. It always reports eMSR_SUCCESS with the request's account id
 * and passes on the callback's nested "extra_bundle_data" bundle as result data. Direct-done is
 * overridden to return SUCCESS_NOT_NOTIFY rather than the base FAIL_UNKNOWN.
 */
package com.lge.email.adapter.event.handler.eas;

import android.os.Bundle;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASAccountRemove extends EventBaseWorkerEAS{
	
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_REMOVE;	
	
	public EventWorkerEASAccountRemove() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASAccountRemove : clearLocalVariable call.");	
	}	
	
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");

		EmailEngineEventContainer container = networkCallbackObject
				.getEmailEngineEventContainer();
		long accountId = container.getRequestData().getAccountId();
		EmailEngineResData emailEngineResData = new EmailEngineResData();
		
		LGEmailLog.d("[" + resCode + "]EventWorkerEASAccountRemove : handleMsgNetworkStop : accountId : "+accountId);
		
		// Fixed value: the callback parameter is never read here, so the UI always sees success
		// for removal.
		MSRETURN returnValue = MSRETURN.eMSR_SUCCESS; 

		Bundle mbundle = networkCallbackObject.getBundle();
		// Without a callback bundle no result data is set. A nested bundle that is missing is
		// passed on as whatever getBundle returns.
		if (mbundle != null) {
			emailEngineResData.setResultData(mbundle
					.getBundle("extra_bundle_data"));
		}

		emailEngineResData.setResponseCode(resCode);
		emailEngineResData.setResultCode(returnValue);
		emailEngineResData.setAccountId(accountId);
		LGEmailLog.x("EAS [" + resCode + "] return value" + returnValue + "account id"
				+ accountId);

		container = container.createUiResponseContaner();
		container.setResponseData(emailEngineResData);
		networkCallbackObject.setEmailEngineEventContainer(container);
		clearLocalVariable();
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}	
	
	/**
	 * Builds no response; it returns SUCCESS_NOT_NOTIFY where the base class would return
	 * WORKER_RESULT_FAIL_UNKNOWN.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgDirectDone call EAS protocol");
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}	
}
