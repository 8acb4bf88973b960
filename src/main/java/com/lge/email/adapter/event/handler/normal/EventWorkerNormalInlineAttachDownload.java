/*
 * Turns the network callbacks of an inline attachment download into UI responses. Each of the
 * start, run and stop handlers reads the account, box and message ids from the request held in the
 * callback object's container. It fills a fresh EmailEngineResData with them, wraps it in a
 * container made by createUiResponseContaner, and sets that container on the callback object
 * before returning WORKER_RESULT_SUCCESS_NOTIFY. Start always reports success, run adds the cid
 * and content URI found in the callback bundle, and stop reports the core return code passed as
 * the callback parameter. The worker keeps no state of its own between calls.
 */
package com.lge.email.adapter.event.handler.normal;

import android.os.Bundle;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerNormalInlineAttachDownload extends EventBaseWorkerNormal {

	/**
	 * Response code stamped on every response this worker builds and used in its log tags; it is
	 * also handed to the base class constructor.
	 */
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_INLINE_ATTACH_DOWNLOAD;

	public EventWorkerNormalInlineAttachDownload() {
		super(resCode);
	}

	/**
	 * There are no fields to reset here, so the call only writes a log line; handleMsgNetworkStop
	 * calls it as its last step.
	 */
	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerNormalInlineAttachDownload : clearLocalVariable call.");
	}

	/**
	 * Start reply: the result code is always eMSR_SUCCESS here, unlike stop, which takes it from
	 * the callback parameter.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call");

		EmailEngineReqData emailEngineReqData = networkCallbackObject
				.getEmailEngineEventContainer().getRequestData();

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(resCode);
		emailEngineResData.setResultCode(MSRETURN.eMSR_SUCCESS);
		emailEngineResData.setAccountId(emailEngineReqData.getAccountId());
		emailEngineResData.setMsgBoxId(emailEngineReqData.getMsgBoxId());
		emailEngineResData.setMsgId(emailEngineReqData.getMsgId());

		// The current container is used only to derive the UI response container; after
		// setEmailEngineEventContainer the callback object holds the response container in its
		// place, so every request read in this method happens before that swap.
		EmailEngineEventContainer emailEngineEventContainer = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer
				.createUiResponseContaner();
		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		networkCallbackObject
				.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	/**
	 * Run reply: it needs the callback bundle, and with no bundle it returns
	 * WORKER_RESULT_FAIL_UNKNOWN and leaves the callback object's container untouched.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject networkCallbackObject) {
		Bundle data = networkCallbackObject.getBundle();
		if (data == null) {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
		}
		// Bundle.getString returns null for a missing key, so either value may reach the response
		// and the log as null.
		String cid = data.getString("cid");
		String contentUri = data.getString("content_uri");

		EmailEngineReqData emailEngineReqData = networkCallbackObject.getEmailEngineEventContainer().getRequestData();
		long accountId = emailEngineReqData.getAccountId();
		long boxId = emailEngineReqData.getMsgBoxId();
		long messageId = emailEngineReqData.getMsgId();

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(resCode);
		emailEngineResData.setAccountId(accountId);
		emailEngineResData.setMsgBoxId(boxId);
		emailEngineResData.setMsgId(messageId);
		emailEngineResData.setResultCode(MSRETURN.eMSR_SUCCESS);
		emailEngineResData.setCid(cid);
		emailEngineResData.setContentUri(contentUri);

		EmailEngineEventContainer emailEngineEventContainer = networkCallbackObject.getEmailEngineEventContainer();
		EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer.createUiResponseContaner();
		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		networkCallbackObject.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);

		LGEmailLog.d("[" + resCode + "]handleMsgNetworkRun : accountId : " + accountId + " boxId : " + boxId + " messageId : " + messageId + " cid : " + cid + " contentUri : " + contentUri);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	/**
	 * Stop reply: the callback parameter carries the core's return value, narrowed to int and
	 * mapped onto MSRETURN, and that value rather than a fixed success becomes the result code.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject networkCallbackObject) {
		EmailEngineReqData emailEngineReqData = networkCallbackObject
				.getEmailEngineEventContainer().getRequestData();

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(resCode);
		emailEngineResData.setAccountId(emailEngineReqData.getAccountId());
		emailEngineResData.setMsgBoxId(emailEngineReqData.getMsgBoxId());
		emailEngineResData.setMsgId(emailEngineReqData.getMsgId());
		MSRETURN coreReturn = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallbackObject.getParam());
		LGEmailLog.x("[" + resCode + "] return value" + coreReturn + " account id "
				+ emailEngineReqData.getAccountId() + " message id " + emailEngineReqData.getMsgId());
		emailEngineResData.setResultCode(coreReturn);

		EmailEngineEventContainer emailEngineEventContainer = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer
				.createUiResponseContaner();
		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		networkCallbackObject
				.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop : Completed coreReturn : "
				+ coreReturn);

		clearLocalVariable();

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

}
