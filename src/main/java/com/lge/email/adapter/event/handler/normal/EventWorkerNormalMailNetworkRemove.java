/*
 * Reports progress and completion of a mail remove that runs against the server. Start resets the
 * remaining count, seeds it from the request's id list and installs a UI response container with a
 * success result. Run decrements the count on each deleted-message progress event, and stop
 * converts the engine result, drops the ids from the app index on success and installs the final
 * UI response. currentSize is per-instance state shared by the three callbacks, so for one request
 * they must arrive in start, run, stop order. BooleanParam1 on the request suppresses notification
 * throughout.
 */
package com.lge.email.adapter.event.handler.normal;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.appindex.AppIndexing;
import com.lge.email.data.EEMAIL_PROGRESS_STATUS;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.NetworkProcessInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

public class EventWorkerNormalMailNetworkRemove extends
		EventBaseWorkerNormal {
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_REMOVE;

	public EventWorkerNormalMailNetworkRemove() {
		super(resCode);
	}

	/**
	 * -1 marks that no request has been counted yet; start calls this before seeding the count.
	 */
	@Override
	public void clearLocalVariable() {
		// OUTPUT
		currentSize = -1;
	}

	// Number of messages still to be removed, used for engine level progress
	private int currentSize;

	// ////////////////////////// MSG HANDLING ///////////////////////////

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(
			NetworkCallbackObject networkCallbackObject) {
		EmailEngineEventContainer msg = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineReqData reqData = msg.getRequestData();

		// OUTPUT
		EmailEngineResData resData = new EmailEngineResData();
		resData.setResponseCode(resCode);
		resData.setAccountId(reqData.getAccountId());
		resData.setMsgBoxId(reqData.getMsgBoxId());
		resData.setResultCode(MSRETURN.eMSR_SUCCESS);
		// Resetting before the empty check means a request with no ids leaves the count at -1.
		clearLocalVariable();

		ArrayList<Long> msgIdList = reqData.getMsgArrayList();
		// For a null or empty id list no UI container is installed; the result is NOT_NOTIFY when
		// BooleanParam1 is set, otherwise FAIL_UNKNOWN.
		if (msgIdList == null || msgIdList.size() == 0) {
			return reqData.getBooleanParam1() ? IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY
					: IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
		}

		// E.g. a request for 4 ids starts the countdown at 4.
		currentSize = msgIdList.size();
		final EmailEngineEventContainer resContainer = networkCallbackObject
				.getEmailEngineEventContainer().createUiResponseContaner();
		resContainer.setResponseData(resData);
		networkCallbackObject.setEmailEngineEventContainer(resContainer);

		return reqData.getBooleanParam1() ? IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY
				: IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(
			NetworkCallbackObject networkCallbackObject) {
		// INPUT
		EmailEngineEventContainer msg = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineReqData reqData = msg.getRequestData();
		NetworkProcessInfo progInfo = networkCallbackObject.getProcessInfo();

		LGEmailLog.d("[" + resCode + "]progInfo-EStatus: "
				+ progInfo.getEStatus());

		// Only these two deleted statuses advance the countdown; any other progress status returns
		// NOT_NOTIFY and changes nothing.
		if (progInfo.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_MESSAGE_DELETED
				|| progInfo.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_MESSAGE_DELETED_FROM_SERVER ) {

			// OUTPUT
			int totalCount = reqData.getMsgArrayList().size();
			// The progress info carries the id of the message just deleted, which can differ from
			// the first requested id.
			long currentMsgId = progInfo.getMsgID();
			EmailEngineResData resData = new EmailEngineResData();
			resData.setResponseCode(resCode);
			resData.setMsgId(currentMsgId);
			resData.setMsgArrayList(reqData.getMsgArrayList());
			resData.setTotalCount(totalCount);
			// The pre-decrement reports what is left after this deletion: with 4 ids the first
			// event reports 3 and the fourth reports 0.
			resData.setRemainderCount(--currentSize);
			resData.setResultCode(MSRETURN.eMSR_SUCCESS);
			final EmailEngineEventContainer resContainer = networkCallbackObject
					.getEmailEngineEventContainer().createUiResponseContaner();
			resContainer.setResponseData(resData);
			networkCallbackObject.setEmailEngineEventContainer(resContainer);

			// Application Layer Work
			return reqData.getBooleanParam1() ? IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY
					: IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		} else {
			// Application Layer Work
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
		}
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkCallbackObject) {
		EmailEngineEventContainer msg = networkCallbackObject
				.getEmailEngineEventContainer();
		final EmailEngineReqData reqData = msg.getRequestData();

		// INPUT
		final ArrayList<Long> msgIds = reqData.getMsgArrayList();

		// OUTPUT
		final EmailEngineResData resData = new EmailEngineResData();
		resData.setAccountId(reqData.getAccountId());
		resData.setMsgBoxId(reqData.getMsgBoxId());
		resData.setMsgArrayList(msgIds);
		resData.setResponseCode(resCode);
		// An empty id list leaves the message id unset; otherwise the first requested id is
		// reported.
		if ( msgIds.size() > 0 ) {
			resData.setMsgId ( msgIds.get(0) );
		}
		resData.setShowToast(reqData.getShowToast());

		// CONVERT
		final MSRETURN retVal = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallbackObject.getParam());

		LGEmailLog.x("[" + resCode + "] return value" + retVal
				+ " account id " + reqData.getAccountId());

		// Success is stamped and triggers unindexing; any other converted value is copied to the
		// response as is.
		if (retVal == MSRETURN.eMSR_SUCCESS) {
			resData.setResultCode(MSRETURN.eMSR_SUCCESS);

			//AppIndex
			 int size = msgIds.size();
			 if( size > 0 ){
				 LGEmailLog.d("EventWorkerNormalMailNetworkRemove unIndexMailContent size : "+size);
				 // Every requested id is passed to the unindexer, not only the ones reported
				 // deleted during run.
				 AppIndexing.getInstance(getContext()).unIndexMailContent(msgIds.iterator());
			 }
		} else {
			resData.setResultCode(retVal);
		}

		final boolean updateUI;
		{
			// QUERY
			final EEmailEngineRequest requestType = EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE;

			// PROCESS
			// while two or more remove requests are running, this one is not the last
			boolean needUpdate = true;
			// Two or more running remove requests give false and fewer give true; here the value
			// only feeds the log line below.
			int runningRequestCount = getCommandRequester()
					.getSizeRunningRequest(requestType);
			if (runningRequestCount >= 2)
				needUpdate = false;
			// OUTPUT
			updateUI = needUpdate;
		}
		// OUTPUT
		LGEmailLog.d("[" + resCode
				+ "]REMOVE_PROCESS  remove message from network finishVal="
				+ updateUI);

		// //// APPLICATION LAYER WORK /////////
		final EmailEngineEventContainer resContainer = networkCallbackObject
				.getEmailEngineEventContainer().createUiResponseContaner();
		resContainer.setResponseData(resData);
		// Swaps in the UI container; msg still refers to the request container, so the flag below
		// is read from the request.
		networkCallbackObject.setEmailEngineEventContainer(resContainer);

		if (reqData.getBooleanParam1()) {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
		} else {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		}

	}// handleMsgNetworkStop

}// class
