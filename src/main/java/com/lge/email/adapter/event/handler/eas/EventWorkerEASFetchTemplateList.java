/*
 * Reports an EAS template-list fetch to the UI at two points. When the network request starts, it
 * sends a success result. When the request stops, it sends the engine's result converted to an
 * MSRETURN. Run callbacks in between produce no UI response, and a direct-done callback always
 * returns an unknown failure. The worker keeps no per-request state, so clearLocalVariable has
 * nothing to reset.
 */
package com.lge.email.adapter.event.handler.eas;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.irm.IrmLog;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASFetchTemplateList extends EventBaseWorkerEAS {

	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_FETCH_TEMPLATE_LIST;

	public EventWorkerEASFetchTemplateList() {
		super(resCode);
	}

	/**
	 * Empty because this worker holds no per-request fields.
	 */
	@Override
	public void clearLocalVariable() {
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject callbackObj) {
		IEngineConstants.EEventWorkerResult functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		IrmLog.d("handleMsgNetworkStart");

		this.clearLocalVariable();

		EmailEngineEventContainer requestContainer = callbackObj.getEmailEngineEventContainer();
		EmailEngineResData respData = null;
		EmailEngineReqData reqData = requestContainer.getRequestData();

		// The start response always reports success and carries only the account id.
		respData = new EmailEngineResData();
		respData.setResponseCode(resCode);
		respData.setAccountId(reqData.getAccountId());
		respData.setResultCode(MSRETURN.eMSR_SUCCESS);
		EmailEngineEventContainer responseContainer = requestContainer.createUiResponseContaner();
		responseContainer.setResponseData(respData);
		callbackObj.setEmailEngineEventContainer(responseContainer);
		functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		
		return functionRet;
	}

	/**
	 * Run callbacks are acknowledged without a UI response, so this request shows no progress.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject callbackObj) {
		IrmLog.d("EventWorkerEASFetchTemplateList call EAS protocol");

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject callbackObj) {
		IrmLog.d("EventWorkerEASFetchTemplateList call EAS protocol");

		IEngineConstants.EEventWorkerResult functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

		EmailEngineEventContainer requestContainer = callbackObj.getEmailEngineEventContainer();
		EmailEngineEventContainer responseContainer = null;

		EmailEngineReqData reqData = requestContainer.getRequestData();
		EmailEngineResData respData = new EmailEngineResData();
		respData.setResponseCode(resCode);
		respData.setAccountId(reqData.getAccountId());
		// The engine's result is handed to the UI unchanged, whether it is success or failure.
		MSRETURN result = EnumUtil.swigToEnum(MSRETURN.class, (int) callbackObj.getParam());
		LGEmailLog.x("EAS [" + resCode + "] return value" + result + " account id " + reqData.getAccountId());
		
		respData.setResultCode(result);

		responseContainer = requestContainer.createUiResponseContaner();
		responseContainer.setResponseData(respData);
		callbackObj.setEmailEngineEventContainer(responseContainer);
		IrmLog.d("handleMsgNetworkStop : resultCode : " + result);
		this.clearLocalVariable();
		
		functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		
		return functionRet;
	}
	
	/**
	 * Only the network path produces a response; a direct completion always returns FAIL_UNKNOWN
	 * and builds no response.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject callbackObj) {
		IrmLog.d("handleMsgDirectDone call EAS protocol");
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
	}

}
