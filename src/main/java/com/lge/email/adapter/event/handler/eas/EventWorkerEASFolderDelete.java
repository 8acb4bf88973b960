/*
 * Handles the stop callback for an EAS folder-delete request. It converts the engine's integer
 * result to an MSRETURN and, on success, asks the controller mediator to refresh the account's
 * folder list. It then answers the UI with the account id and that result. The start and run
 * callbacks keep the base-class handling.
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

public class EventWorkerEASFolderDelete extends EventBaseWorkerEAS {

	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_FOLDER_DELETE;

	public EventWorkerEASFolderDelete() {
		super(resCode);
	}

	/**
	 * Nothing to reset; this worker holds no per-request fields and only logs the call.
	 */
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASFolderDelete : clearLocalVariable call.");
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

		// A failed delete triggers no refresh; the result is still reported below.
		if ((MSRETURN.eMSR_SUCCESS == result)) {
			getControllerMediator().refreshFolderList((int) reqData.getAccountId());
			LGEmailLog.d("[" + resCode + "] refresh folder list ");
		}

		// response to RV
		respData.setResultCode(result);
		// Unlike create and update, no folder id is looked up; the response carries only the
		// account id and the result.
		responseContainer = requestContainer.createUiResponseContaner();
		responseContainer.setResponseData(respData);
		callbackObj.setEmailEngineEventContainer(responseContainer);

		clearLocalVariable();
		functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

		return functionRet;
	}

}
