/*
 * Turns the network callbacks of a mailbox sync into UI responses and keeps the folder list
 * current. Start reports eMSR_SUCCESS for the request's account. Run watches the progress info
 * and, once folder sync is reported complete, refreshes the folder list through the controller
 * mediator and attaches a progress-only response. Stop refreshes the folder list again and reports
 * the core return code from the callback parameter. Only the account id is copied from the
 * request, never a box or message id, and the worker keeps no fields between calls.
 */
package com.lge.email.adapter.event.handler.normal;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.EEMAIL_PROGRESS_STATUS;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.NetworkProcessInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerNormalMailBoxSync extends EventBaseWorkerNormal {

	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BOXSYNC;

	public EventWorkerNormalMailBoxSync() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject callObject) {
		clearLocalVariable();
		EmailEngineReqData emailEngineReqData = callObject.getEmailEngineEventContainer().getRequestData();
		LGEmailLog.d("[" + resCode + "]EventWorkerNormalMailBoxSync : handleMsgNetworkStart");

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(resCode);
		emailEngineResData.setAccountId(emailEngineReqData.getAccountId());
		emailEngineResData.setResultCode(MSRETURN.eMSR_SUCCESS);

		EmailEngineEventContainer emailEngineEventContainer = callObject.getEmailEngineEventContainer();
		EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer.createUiResponseContaner();
		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		callObject.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject callObject) {
		LGEmailLog.d("[" + resCode + "]EventWorkerNormalMailBoxSync : handleMsgNetworkRun");

		// With no progress info, or any status other than
		// eEMAIL_PROGRESS_STATUS_FOLDERSYNC_COMPLETED, nothing is refreshed and the callback
		// object's container is left as it was.
		NetworkProcessInfo processInfo = callObject.getProcessInfo();

		if (processInfo != null) {
			if (processInfo.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_FOLDERSYNC_COMPLETED) {
				long accountId = processInfo.getAccountId();
				// The account id here comes from the progress info, not from the request, and is
				// passed as int.
				getControllerMediator().refreshFolderList((int) accountId);

				// This response carries only the progress status as its SWIG integer value;
				// response code, account id and result code are not set on it.
				EmailEngineResData resData = new EmailEngineResData();
				resData.setProgressStatus(processInfo.getEStatus().swigValue());
				EmailEngineEventContainer emailEngineEventContainer = callObject.getEmailEngineEventContainer();
				EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer.createUiResponseContaner();
				emailEngineEventContainerNotifyRes.setResponseData(resData);
				callObject.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);
			}
		}
		// Every path of run returns WORKER_RESULT_SUCCESS_NOT_NOTIFY, including the one that set a
		// response container.
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject callObject) {
		EmailEngineReqData emailEngineReqData = callObject.getEmailEngineEventContainer().getRequestData();
		LGEmailLog.d("[" + resCode + "]EventWorkerNormalMailBoxSync : handleMsgNetworkStop");
		// The callback parameter holds the core return value, narrowed to int and mapped onto
		// MSRETURN; it becomes the result code of the stop response.
		MSRETURN coreReturn = EnumUtil.swigToEnum(MSRETURN.class, (int) callObject.getParam());
		LGEmailLog.x("[" + resCode + "] return value" + coreReturn + " account id " + emailEngineReqData.getAccountId());

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(resCode);
		emailEngineResData.setAccountId(emailEngineReqData.getAccountId());
		emailEngineResData.setResultCode(coreReturn);
		// The folder list is refreshed at stop whatever coreReturn is, so this also happens when
		// run never saw folder sync complete.
		getControllerMediator().refreshFolderList((int) emailEngineReqData.getAccountId());

		EmailEngineEventContainer emailEngineEventContainer = callObject.getEmailEngineEventContainer();
		EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer.createUiResponseContaner();
		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		callObject.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);

		clearLocalVariable();
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}
}
