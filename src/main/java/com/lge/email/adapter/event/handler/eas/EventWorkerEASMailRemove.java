/*
 * Handles a mail remove on an Exchange ActiveSync account. Start is delegated to behaviour shared
 * with move. Stop builds the UI response from the network result and, after a successful remove,
 * drops the removed messages from app indexing.
 */
package com.lge.email.adapter.event.handler.eas;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.EventWorkerCommonBehavior;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.appindex.AppIndexing;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

public class EventWorkerEASMailRemove extends EventBaseWorkerEAS {

	/**
	 * Response code stamped on responses and handed to the base class.
	 */
	private final static EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_REMOVE;

	public EventWorkerEASMailRemove() {
		super(resCode);
	}

	/**
	 * No per-remove state is kept, so there is nothing to reset.
	 */
	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASMailRemove : clearLocalVariable call.");
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallObj) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call");

		return (new EventWorkerCommonBehavior()).handleStartForMailMoveRemove(resCode, networkCallObj);
	}

	/**
	 * Always returns a success variant, with the network outcome carried in the response's result
	 * code. The request's id list must be non-null, since it is logged before any check.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject networkCallObj) {

		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");
		EmailEngineEventContainer eventContainer = networkCallObj.getEmailEngineEventContainer();
		EmailEngineReqData engRequestData = eventContainer.getRequestData();

		long accountId = engRequestData.getAccountId();
		long boxId = engRequestData.getMsgBoxId();
		ArrayList<Long> msgIds = engRequestData.getMsgArrayList();
		LGEmailLog.i("EventWorkerEASMailRemove::handleMsgNetworkStop() acckey=" + accountId + ", folderId=" + boxId
				+ ", msg=" + msgIds.toString());

		boolean finishVal = false;

		// e.g. two remove requests in flight give finished=false, a single one gives true.
		if (getCommandRequester().getSizeRunningRequest(EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE) >= 2) {
			finishVal = false;
		} else {
			finishVal = true;
		}

		EmailEngineResData resData = new EmailEngineResData();
		resData.setResponseCode(resCode);
		resData.setAccountId(accountId);
		resData.setMsgBoxId(boxId);
		resData.setIsRequestFinish(finishVal);
		MSRETURN resultCode = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallObj.getParam());
		resData.setResultCode(resultCode);
		LGEmailLog.d("[" + resCode + "]" + "EAS Mail remove. handleMsgNetworkStop() resultCode = " + resultCode);
		
		int size = msgIds.size();
		// Unindexing happens only for a successful remove with at least one id; a failed remove
		// leaves the messages indexed.
		if (resultCode == MSRETURN.eMSR_SUCCESS && size > 0) {
			LGEmailLog.d("EventWorkerNormalMailNetworkRemove unIndexMailContent size : " + size);
			AppIndexing.getInstance(getContext()).unIndexMailContent(msgIds.iterator());
		}
		
		// Only the first id is sent as the representative message.
		if (size > 0) {
			resData.setMsgId(msgIds.get(0));
		}

		resData.setShowToast(engRequestData.getShowToast());
		eventContainer = networkCallObj.getEmailEngineEventContainer().createUiResponseContaner();
		eventContainer.setResponseData(resData);
		networkCallObj.setEmailEngineEventContainer(eventContainer);

		// With boolean param 1 set, the not-notify result is returned; the response container is
		// built regardless.
		if (engRequestData.getBooleanParam1()) {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
		} else {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		}
	}
}
