/*
 * Handles the stop callback for an EAS folder-update request. It converts the engine's integer
 * result to an MSRETURN and, on success, refreshes the account's folder list through the
 * controller mediator. It then answers the UI with the folder id looked up by parent id and name,
 * the request's boolean flag and the result. The start and run callbacks keep the base-class
 * handling.
 */
package com.lge.email.adapter.event.handler.eas;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASFolderUpdate extends EventBaseWorkerEAS {

	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_FOLDER_UPDATE;

	public EventWorkerEASFolderUpdate() {
		super(resCode);
	}

	/**
	 * Nothing to reset; this worker holds no per-request fields and only logs the call.
	 */
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASFolderUpdate : clearLocalVariable call.");
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject callbackObj) {

		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");

		IEngineConstants.EEventWorkerResult functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

		EmailEngineEventContainer requestContainer = callbackObj.getEmailEngineEventContainer();
		EmailEngineEventContainer responseContainer = null;

		EmailEngineReqData reqData = requestContainer.getRequestData();
		EmailEngineResData respData = new EmailEngineResData();
		respData.setResponseCode(resCode);
		respData.setAccountId(reqData.getAccountId());

		MSRETURN result = EnumUtil.swigToEnum(MSRETURN.class, (int) callbackObj.getParam());

		LGEmailLog.x("EAS [" + resCode + "] return value" + result + " account id "
				+ reqData.getAccountId());

		// Only a successful update triggers a refresh, and it is requested before the folder-id
		// lookup that follows.
		if (MSRETURN.eMSR_SUCCESS == result) {
			getControllerMediator().refreshFolderList((int) reqData.getAccountId());
			LGEmailLog.d("[" + resCode + "] refresh folder list ");
		}

		// response to RV
		respData.setMsgBoxId(getControllerMediator().getFolderIdByName(reqData.getParentId(), reqData.getFolderName()));
		// The request's boolean flag is echoed back unchanged, so the response carries the same
		// value the request sent.
		respData.setBooleanParam1((reqData.getBooleanParam1()));
		respData.setResultCode(result);
		responseContainer = requestContainer.createUiResponseContaner();
		responseContainer.setResponseData(respData);
		callbackObj.setEmailEngineEventContainer(responseContainer);

		clearLocalVariable();

		functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

		return functionRet;
	}

}
