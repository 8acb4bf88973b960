/*
 * Turns a finished mail-move request into a UI response. Start is handed to the shared common
 * behavior, and run reports success-notify without building anything. Stop and direct-done share
 * one path: localMove builds the response, the engine's integer result is converted to MSRETURN
 * and stamped on it, and the callback's container is swapped for a UI response container that
 * carries it. Whether the response is marked as finishing depends on how many move requests are
 * running, and the request's BooleanParam1 decides whether the caller is told to notify.
 */
package com.lge.email.adapter.event.handler.normal;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.EventWorkerCommonBehavior;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.UI_CMD_TYPE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

public class EventWorkerNormalMailMove extends EventBaseWorkerNormal {
	/**
	 * Passed to the base constructor and used both as the response code and as the log tag.
	 */
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MOVE;

	public EventWorkerNormalMailMove() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
	}// clearLocalVariable

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call");
		return new EventWorkerCommonBehavior().handleStartForMailMoveRemove(resCode, networkCallbackObject);
	}// handleMsgNetworkStart

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(
			NetworkCallbackObject networkCallbackObject) {
		// Run produces no per-progress output; the callback's container is left as the request
		// container.
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}// handleMsgNetworkRun

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkCallbackObject) {
		// Stop reuses the direct-done path, so a network-finished move and a locally completed one
		// yield the same response.
		return handleMsgDirectDone(networkCallbackObject);
	}// handleMsgNetworkStop

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(
			NetworkCallbackObject networkCallbackObject) {
		EmailEngineEventContainer msg = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineResData resData = localMove(msg);

		// localMove never sets a result code, so this converted engine value is the only one the
		// response carries.
		MSRETURN ret = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallbackObject.getParam());

		LGEmailLog.x("[" + resCode + "] return value" + ret + " account id "
				+ msg.getRequestData().getAccountId());

		resData.setResultCode(ret);

		// ////////// Application Layer Work /////////////////////
		EmailEngineEventContainer resContainer = networkCallbackObject
				.getEmailEngineEventContainer().createUiResponseContaner();
		resContainer.setResponseData(resData);
		// After this swap the callback holds the UI container, but msg still refers to the request
		// container, so the flag check below still reads request data.
		networkCallbackObject.setEmailEngineEventContainer(resContainer);

		// A true BooleanParam1 returns NOT_NOTIFY; false returns NOTIFY.
		if (msg.getRequestData().getBooleanParam1()) {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
		} else {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		}
	}// handleMsgDirectDone

	private EmailEngineResData localMove(EmailEngineEventContainer msg) {
		// INPUT
		final EmailEngineReqData reqData = msg.getRequestData();
		final long accountId = reqData.getAccountId();
		final long srcBoxId = reqData.getMsgBoxId();
		final long dstBoxId = reqData.getDestMsgBoxId();
		final ArrayList<Long> msgIds = reqData.getMsgArrayList();
		// A user data object of another type throws ClassCastException here; null passes the cast.
		final UI_CMD_TYPE cmdType = (UI_CMD_TYPE) reqData.getUserData();

		// PROCESS
		final ArrayList<Long> failedMsgList = new ArrayList<Long>();
		final boolean finishVal;
		// Whether this response finishes the pending move requests
		final boolean updateUI;
		{
			// while two or more move requests are running, this one is not the last
			boolean needUpdate = true;
			// Two or more running move requests mark this response as not finishing; zero or one
			// marks it finishing, e.g. three moves in flight give false.
			int runningRequestCount = getCommandRequester()
					.getSizeRunningRequest(
							EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE);
			if (runningRequestCount >= 2)
				needUpdate = false;

			updateUI = needUpdate;
		}
		// OUTPUT
		{
			if (updateUI) {
				finishVal = true;
			} else {
				finishVal = false;
			}

			final int tot = msgIds.size();
			final int fail = failedMsgList.size();

			final EmailEngineResData resData = new EmailEngineResData();

			// Change to the move response type
			resData.setResponseCode(resCode);
			resData.setAccountId(accountId);
			resData.setMsgBoxId(srcBoxId);			// Indicate UI to update this mailboxID
			resData.setDestMsgBoxId(dstBoxId);
			resData.setResultData(cmdType);

			resData.setIsRequestFinish(finishVal);
			boolean show = reqData.getShowToast();
			resData.setShowToast(show);
			// With an empty id list the message id stays unset; otherwise only the first requested
			// id is reported.
			if ( msgIds.size() > 0 ) {
				resData.setMsgId (msgIds.get(0));
			}
			resData.setMsgArrayList(failedMsgList);
			// The total is requested ids minus failed ids; failedMsgList is empty as created, so 5
			// requested ids give a total of 5.
			resData.setTotalCount(tot - fail);
			LGEmailLog.d("[" + resCode
					+ "]Normal Mail move. finishVal=" + finishVal + ", tot="
					+ tot + ", fail=" + fail);
			return resData;
		}

	}// localMove

}// class
