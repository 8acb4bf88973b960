/*
 * Builds the response for a mail remove, whether it finishes locally or on the network. Start is
 * handed to the shared common behavior, and stop forwards to direct-done. Direct-done has
 * localRemove build the response with a finish flag taken from the number of running remove
 * requests. It then removes the requested ids from the app index on success, stamps the converted
 * engine result and installs a UI response container. The request's BooleanParam1 decides whether
 * the caller is told to notify.
 */
package com.lge.email.adapter.event.handler.normal;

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

public class EventWorkerNormalMailRemove extends EventBaseWorkerNormal {
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_REMOVE;

	public EventWorkerNormalMailRemove() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call");
		return new EventWorkerCommonBehavior().handleStartForMailMoveRemove(resCode, networkCallbackObject);
	}// handleMsgNetworkStart

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkCallbackObject) {
		// Sharing the direct-done path gives network and local completion the same response and
		// the same unindexing.
		return handleMsgDirectDone(networkCallbackObject);
	}// handleMsgNetworkStop

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(
			final NetworkCallbackObject networkCallbackObject) {
		// INPUT
		final EmailEngineEventContainer msg = networkCallbackObject
				.getEmailEngineEventContainer();

		// PROCESS
		final EmailEngineResData resData = localRemove(msg);

		// The callback's integer parameter holds the engine result; it is mapped to MSRETURN for
		// comparison and for the response.
		final MSRETURN retVal = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallbackObject.getParam());


		ArrayList<Long> msgIds = msg.getRequestData().getMsgArrayList();
		int size = msgIds.size();
		// Ids are unindexed only when the engine reported success and at least one id was
		// requested.
		if (retVal == MSRETURN.eMSR_SUCCESS && size > 0) {
			LGEmailLog.d("EventWorkerNormalMailRemove unIndexMailContent size : " + size);
			AppIndexing.getInstance(getContext()).unIndexMailContent(msgIds.iterator());
		}


		LGEmailLog.x("[" + resCode + "] return value" + retVal
				+ " account id " + msg.getRequestData().getAccountId());

		// localRemove leaves the result code unset, so it must be stamped here before the response
		// goes out.
		resData.setResultCode(retVal);

		// //// APPLICATION LAYER WORK ////////
		EmailEngineEventContainer resContainer = networkCallbackObject
				.getEmailEngineEventContainer().createUiResponseContaner();
		resContainer.setResponseData(resData);
		// msg keeps the request container, so the BooleanParam1 check below still reads request
		// data after this swap.
		networkCallbackObject.setEmailEngineEventContainer(resContainer);

		// OUTPUT
		if (msg.getRequestData().getBooleanParam1()) {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
		} else {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		}
	}// handleMsgDirectDone

	/***
	 * Builds the remove response for the requested local items
	 *
	 * @param msg the request container
	 * @return the response data
	 */
	private EmailEngineResData localRemove(final EmailEngineEventContainer msg) {
		// INPUT
		final EmailEngineReqData reqData = msg.getRequestData();

		final long accountId = reqData.getAccountId();
		final long boxId = reqData.getMsgBoxId();
		final ArrayList<Long> msgIds = reqData.getMsgArrayList();

		LGEmailLog.d("EventWorkerNomalMailRemove()::" + "accountId=" + accountId + " boxId="
				+ boxId + " msgIds=" + msgIds.size());

		// Zero or one running remove request gives true and two or more give false, the same
		// threshold the move worker uses.
		final boolean finishVal = getCommandRequester().getSizeRunningRequest(
				EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE) < 2;

		// OUTPUT
		final EmailEngineResData resData = new EmailEngineResData();
		resData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_MAIL_REMOVE);
		resData.setAccountId(accountId);
		resData.setMsgBoxId(boxId);
		resData.setIsRequestFinish(finishVal);
		// An empty id list leaves the message id unset; otherwise only the first id is reported.
		if ( msgIds.size() > 0 ) {
			resData.setMsgId ( msgIds.get(0) );
		}
		resData.setShowToast(reqData.getShowToast());

		return resData;
	}// localRemove

}// class
