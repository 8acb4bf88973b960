/*
 * Turns the network callbacks of an EAS mail send into responses for the UI. The start, run and
 * stop handlers each read the account, box and message ids from the request data and copy them
 * into a new response. Each handler then puts a UI response container, made from the current one,
 * back on the callback object, and returns WORKER_RESULT_SUCCESS_NOTIFY. Start and run always
 * report success. Stop decodes the network result, turns an internal server error into a 5xx-level
 * error, and then calls clearLocalVariable. No instance state is kept; only the static response
 * code is shared.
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

/**
 * <p> New UI 지원을 위한 MailSend 모듈 구현 </p> 
 */
public class EventWorkerEASMailSend extends EventBaseWorkerEAS {

	/**
	 * Passed to the base constructor and stamped on every response, so all three handlers answer
	 * under the same response code.
	 */
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_SEND;
	
	public EventWorkerEASMailSend() {
		super(resCode);
	}
	

	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASMailSend : clearLocalVariable call.");
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(
			NetworkCallbackObject netRes) {
		// Start reports eMSR_SUCCESS before any server result exists; the copied ids let the UI
		// tie this notice to the message being sent.
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call EAS protocol");
		long accountId, msgBoxId, msgId;
		
		EmailEngineEventContainer esContainer = netRes.getEmailEngineEventContainer();
		EmailEngineReqData reqInfo = esContainer.getRequestData();
		accountId = reqInfo.getAccountId();
		msgBoxId = reqInfo.getMsgBoxId();
		msgId = reqInfo.getMsgId();
		
		EmailEngineResData resData = new EmailEngineResData();
		resData.setResponseCode(resCode);
		resData.setResultCode(MSRETURN.eMSR_SUCCESS);
		resData.setAccountId(accountId);
		resData.setMsgBoxId(msgBoxId);
		resData.setMsgId(msgId);
		
		EmailEngineEventContainer newContainer = esContainer.createUiResponseContaner();
		newContainer.setResponseData(resData);
		// Swapping the container on netRes is how the response reaches the caller; after this
		// returns, the UI container, not the request one, is what netRes holds.
		netRes.setEmailEngineEventContainer(newContainer);
			
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}


	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject netRes) {
		// Works like the start handler and also reports success, so no result is read from netRes
		// here.
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkRun call EAS protocol");
		long accountId, msgBoxId, msgId;

		EmailEngineEventContainer esContainer = netRes.getEmailEngineEventContainer();
		EmailEngineReqData reqInfo = esContainer.getRequestData();
		accountId = reqInfo.getAccountId();
		msgBoxId = reqInfo.getMsgBoxId();
		msgId = reqInfo.getMsgId();
		
		EmailEngineResData newResData = new EmailEngineResData();
		newResData.setResponseCode(resCode);
		newResData.setResultCode(MSRETURN.eMSR_SUCCESS);
		newResData.setAccountId(accountId);
		newResData.setMsgBoxId(msgBoxId);
		newResData.setMsgId(msgId);
		
		EmailEngineEventContainer newContainer = esContainer.createUiResponseContaner()
				.setResponseData(newResData);
		netRes.setEmailEngineEventContainer(newContainer);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}


	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netRes) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");
		long accountId;
		long msgBoxId;
		long msgId;

		EmailEngineEventContainer esContainer = netRes.getEmailEngineEventContainer();
		EmailEngineReqData reqInfo = netRes.getEmailEngineEventContainer().getRequestData();
		accountId = reqInfo.getAccountId();
		msgBoxId = reqInfo.getMsgBoxId();
		msgId = reqInfo.getMsgId();
		
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop: boxId=" + msgBoxId + ", msgId=" + msgId);
		// The callback param carries the network result as a number; swigToEnum maps that number
		// back onto MSRETURN.
		int nNetworkEventResult = (int) netRes.getParam();
		MSRETURN eResult = EnumUtil.swigToEnum(MSRETURN.class, nNetworkEventResult);
		
		LGEmailLog.x("EAS [" + resCode + "] return value" + eResult + " account id " + accountId + " message id " + msgId);
	
		// ==================================== [S] Retry policy ===============================
		// 서버 내부 에러는 perm 타입(5xx level error)으로 바꾸어서 전달한다.
		if(eResult == MSRETURN.eMSR_FAIL_INTERNAL_SERVER_ERROR)
		{
			// For example, an eMSR_FAIL_INTERNAL_SERVER_ERROR result comes out of this block as
			// eMSR_FAIL_NETWORK_5XX_LEVEL_ERROR.
			LGEmailLog.d("[" + resCode + "] set permanent error");
			eResult = MSRETURN.eMSR_FAIL_NETWORK_5XX_LEVEL_ERROR;
			// The param is rewritten as well as eResult, so code that reads netRes.getParam after
			// this worker sees the 5xx code too.
			netRes.setParam(MSRETURN.eMSR_FAIL_NETWORK_5XX_LEVEL_ERROR.swigValue());
		}
		// ==================================== [E] Retry policy ===============================
		
		
		EmailEngineResData newResData = new EmailEngineResData();
		newResData.setResponseCode(resCode);
		// Uses the possibly remapped eResult, so this worker never reports
		// eMSR_FAIL_INTERNAL_SERVER_ERROR to the UI.
		newResData.setResultCode(eResult);
		newResData.setAccountId(accountId);
		newResData.setMsgBoxId(msgBoxId);
		newResData.setMsgId(msgId);
		
		EmailEngineEventContainer newContainer = esContainer.createUiResponseContaner()
				.setResponseData(newResData);
		
		netRes.setEmailEngineEventContainer(newContainer);
		// Only the stop handler calls clearLocalVariable, which here just logs.
		clearLocalVariable();
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}
}
