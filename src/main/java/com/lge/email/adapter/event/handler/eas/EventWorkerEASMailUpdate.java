/*
 * Builds the UI response for an EAS mail update on a list of messages. Network stop hands off to
 * handleMsgDirectDone, so a direct finish and a network finish give the same response. The
 * response carries the whole id list, the first id, the update mask from param1, and a finish flag
 * based on how many mail-update requests are still running. On success for a single message, read
 * and mark/unmark changes are passed to AppIndexing.
 */
package com.lge.email.adapter.event.handler.eas;

import android.content.Context;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.appindex.AppIndexing;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

/**
 * <p> New UI 지원을 위한 MailUpdate 모듈 구현 </p> 
 */
public class EventWorkerEASMailUpdate extends EventBaseWorkerEAS {

	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_UPDATE;

	public EventWorkerEASMailUpdate() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASMailUpdate : clearLocalVariable call.");
		
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netRes) {
  	    // Delegates so that both completion paths share one response builder.
  	    return this.handleMsgDirectDone(netRes);
	}

	@SuppressWarnings("unchecked")
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject netRes) {
		EmailEngineEventContainer esContainer = netRes.getEmailEngineEventContainer();
		EmailEngineReqData reqInfo = esContainer.getRequestData();
		// get(0) below needs at least one id in this list.
		ArrayList<Long> msgIdList = reqInfo.getMsgArrayList();
		LGEmailLog.v("emailEngine_MailUpdate() handleMsgDirectDone: msgCount=" + msgIdList.size());

		boolean isRequestFinish = false;
		int size = getCommandRequester().getSizeRunningRequest(EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPDATE);
		// Counts the mail-update requests still running. With 0 or 1 running, the UI is told the
		// request is finished; with 2 or more it is not.
		if (size < 2) {
			isRequestFinish = true;
		}

		EmailEngineResData resData = new EmailEngineResData();
		resData.setResponseCode(resCode);
		resData.setAccountId(reqInfo.getAccountId());
		resData.setMsgBoxId(reqInfo.getMsgBoxId());
		resData.setMsgId(msgIdList.get(0));
		// The mask is param1, the same value checked against the indexing options below.
		resData.setMask(reqInfo.getParam1());
		resData.setResultData(msgIdList);
		resData.setIsRequestFinish(isRequestFinish);

		int nNetworkEventResult = (int) netRes.getParam();
		MSRETURN eResult = EnumUtil.swigToEnum(MSRETURN.class, nNetworkEventResult);

		LGEmailLog.x("EAS [" + resCode + "] return value" + eResult + " account id " + reqInfo.getAccountId() + " message box id " + reqInfo.getMsgBoxId());
		resData.setResultCode(eResult);
		
		// The response is sent whatever the result; only the indexing step depends on success.
		if (eResult == MSRETURN.eMSR_SUCCESS) {
			int updateOption = reqInfo.getParam1();
			Context context = getContext();
			// Only single-message updates reach AppIndexing; batch updates are not indexed.
			if (msgIdList.size() == 1) {
				// 1: read status, 4194304 / 8388608: mark / unmark
				if (updateOption == 1) {
					AppIndexing.getInstance(getContext()).setViewAction(context, msgIdList.iterator());
				} else if (updateOption == 4194304) {
                    AppIndexing.getInstance(getContext()).setBookmarkAction(context, msgIdList.iterator());
				} else if (updateOption == 8388608) {
                    // Unmark calls the same setBookmarkAction as mark; this code does not tell the
                    // two apart.
                    AppIndexing.getInstance(getContext()).setBookmarkAction(context, msgIdList.iterator());
				}
			}
		}

		EmailEngineEventContainer newContainer = esContainer.createUiResponseContaner()
				.setResponseData(resData);
		netRes.setEmailEngineEventContainer(newContainer);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}


}
