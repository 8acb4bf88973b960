/*
 * Builds the UI responses for a mail body download and, once the download stops, hands the message
 * to plain-text extraction. Start and stop each copy the account, box and message ids from the
 * request into a new EmailEngineResData, place it in a container from createUiResponseContaner and
 * set that container on the callback object. Start reports eMSR_SUCCESS, while stop reports the
 * core return code from the callback parameter. Stop then queues the message id on the
 * PlaintTextExtractionThread instance and starts it; the worker has no fields of its own.
 */
package com.lge.email.adapter.event.handler.normal;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.adapter.event.handler.PlaintTextExtractionThread;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerNormalMailBodyDownload extends EventBaseWorkerNormal {

	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD;

	public EventWorkerNormalMailBodyDownload() {
		super(resCode);
	}

	/**
	 * Empty because the worker keeps no per-download state; start and stop still call it.
	 */
	@Override
	public void clearLocalVariable() {
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart");

		clearLocalVariable();

		EmailEngineReqData emailEngineReqData = networkCallbackObject.getEmailEngineEventContainer().getRequestData();
		EmailEngineResData emailEngineResData = new EmailEngineResData();
		// ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD is the same constant held in resCode.
		emailEngineResData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD);
		emailEngineResData.setAccountId(emailEngineReqData.getAccountId());
		emailEngineResData.setMsgBoxId(emailEngineReqData.getMsgBoxId());
		emailEngineResData.setMsgId(emailEngineReqData.getMsgId());
		emailEngineResData.setResultCode(MSRETURN.eMSR_SUCCESS);

		EmailEngineEventContainer emailEngineEventContainer = networkCallbackObject.getEmailEngineEventContainer();
		EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer.createUiResponseContaner();
		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		networkCallbackObject.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject networkCallbackObject) {
		EmailEngineReqData emailEngineReqData = networkCallbackObject.getEmailEngineEventContainer().getRequestData();
		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD);
		emailEngineResData.setAccountId(emailEngineReqData.getAccountId());
		emailEngineResData.setMsgBoxId(emailEngineReqData.getMsgBoxId());
		emailEngineResData.setMsgId(emailEngineReqData.getMsgId());
		// The callback parameter holds the core return value; it is narrowed to int, mapped to
		// MSRETURN, logged, and becomes the response's result code, so a failed download shows up
		// in the stop response rather than at start.
		MSRETURN coreReturn = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallbackObject.getParam());
		LGEmailLog.x("[" + resCode + "] return value" + coreReturn + " account id "
				+ emailEngineReqData.getAccountId() + " message id " + emailEngineReqData.getMsgId());
		emailEngineResData.setResultCode(coreReturn);

		EmailEngineEventContainer emailEngineEventContainer = networkCallbackObject.getEmailEngineEventContainer();
		EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer.createUiResponseContaner();
		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		networkCallbackObject.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);
		LGEmailLog.w("[" + resCode + "]handleMsgNetworkStop : Completed  coreReturn : " + coreReturn);

		// plain text 추출 시작!!!
		PlaintTextExtractionThread runnable = PlaintTextExtractionThread.getInstance(getContext());
		// The id comes from the request read before the container swap and is queued before
		// start() is called on the extraction thread; this happens whatever value coreReturn has.
		runnable.putQueue(emailEngineReqData.getMsgId());
		runnable.start();

		clearLocalVariable();

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

}
