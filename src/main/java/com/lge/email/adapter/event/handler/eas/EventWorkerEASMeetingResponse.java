/*
 * Handles the callbacks of an EAS meeting response. Start and run report success with the
 * request's ids. Stop decodes the network result. If it is success and the account is found, stop removes the
 * answered meeting request while keeping its calendar data. It then asks for the reply mail to be
 * sent when param1 holds a positive id. The UI response carries the network result, not the
 * outcome of the remove or the send.
 */
package com.lge.email.adapter.event.handler.eas;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailRemove;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

/**
 * <p> NEW UI</p> 
 */
public class EventWorkerEASMeetingResponse extends EventBaseWorkerEAS {

	/**
	 * The single response code stamped on every response from this worker.
	 */
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MEETING_RESPONSE; 

	public EventWorkerEASMeetingResponse() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASMeetingResponse : clearLocalVariable call.");
		
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(
			NetworkCallbackObject netRes) {
		// Start reports success with the ids before any server result exists.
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
		netRes.setEmailEngineEventContainer(newContainer);
			
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject netRes) {
		// Run repeats the start response: success plus the ids.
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
		
		EmailEngineEventContainer newContainer = esContainer.createUiResponseContaner();
		newContainer.setResponseData(newResData);
		netRes.setEmailEngineEventContainer(newContainer);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netRes) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");
		long accountId, msgBoxId;
		long msgId;
		int sendId;

		EmailEngineEventContainer esContainer = netRes.getEmailEngineEventContainer();
		EmailEngineReqData reqInfo = esContainer.getRequestData();
		accountId = reqInfo.getAccountId();
		msgBoxId = reqInfo.getMsgBoxId();
		msgId = reqInfo.getMsgId();
		// Id of the reply mail to send; zero or a negative value means there is none.
		sendId = reqInfo.getParam1();
		
		int nNetworkEventResult = (int) netRes.getParam();
		MSRETURN eResult = EnumUtil.swigToEnum(MSRETURN.class,
				nNetworkEventResult);
		LGEmailLog.x("EAS [" + resCode + "] return value" + eResult + "account id "
				+ accountId + " meeting request msg id " + msgId);

		// 응답한 meeting request 메일을 삭제하고, 응답 메일이 있으면 전송한다.
		MailAccount account = getControllerMediator().getAccount((int) accountId);
		// The remove and the send run only when eResult is success and the account is found;
		// otherwise both are skipped, but the response is still sent.
		if (account != null && eResult == MSRETURN.eMSR_SUCCESS) {
			ArrayList<Long> removeList = new ArrayList<Long>();
			// Only the answered meeting request is removed, as a one-element list in its own box.
			removeList.add(msgId);
			MailRemove request = new MailRemove.Builder(account, (int) msgBoxId, removeList)
					.setDoNotRemoveCalendar(true).build();
			// The removal goes to the command requester as its own request, with calendar data
			// kept by setDoNotRemoveCalendar(true).
			getCommandRequester().removeMail(request);

			if (sendId > 0) {
				// The reply is queued from the account's outbox.
				getControllerMediator().requestToSend((int) accountId,
						account.getOutBoxID(), sendId,
						1, true);
			}
		}

		LGEmailLog.d("Meeting response return : " + eResult);
		EmailEngineResData resData = new EmailEngineResData();
		resData.setResponseCode(resCode);
		// This is the network result decoded above, so a failed remove or send is not shown here.
		resData.setResultCode(eResult);
		resData.setAccountId(accountId);
		resData.setMsgBoxId(msgBoxId);
		resData.setMsgId(msgId);
		
		EmailEngineEventContainer newContainer = esContainer.createUiResponseContaner().setResponseData(resData);
		netRes.setEmailEngineEventContainer(newContainer);
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}
}
