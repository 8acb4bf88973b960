/*
 * Handles adding an account in two steps. The start step reports success to the UI at once,
 * carrying only the account id. The stop step converts the engine's integer result to MSRETURN. On
 * success it registers the MailAccount carried as request user data through the controller
 * mediator, and the result of that registration replaces the engine's result. Both steps return
 * SUCCESS_NOTIFY, and stop calls clearLocalVariable last.
 */
package com.lge.email.adapter.event.handler.eas;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASAccountAdd extends EventBaseWorkerEAS {

	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_ADD;

	public EventWorkerEASAccountAdd() {
		super(resCode);
	}

	/**
	 * Powers of two, so they can be combined as bits; email plus contact sync would be 1 | 4 = 5.
	 * They are not read in this class.
	 */
	static final int m_nisEmailSycn = 1;
	static final int m_nisCalendarSync = 2;
	static final int m_nisContactSync = 4;
	static final int m_nisTaskSync = 8;

	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASAccountAdd : clearLocalVariable call.");
	}

	/**
	 * Builds a success response before the stop step runs, with the account id but no mailbox id.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call EAS protocol");

		EmailEngineEventContainer container = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineReqData requestData = container.getRequestData();
		EmailEngineResData emailEngineResData = new EmailEngineResData();

		emailEngineResData.setAccountId(requestData.getAccountId());
		emailEngineResData.setResponseCode(resCode);
		emailEngineResData.setResultCode(MSRETURN.eMSR_SUCCESS);

		container = container.createUiResponseContaner();
		container.setResponseData(emailEngineResData);
		networkCallbackObject.setEmailEngineEventContainer(container);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");

		EmailEngineEventContainer container = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineReqData requestData = container.getRequestData();
		// The callback parameter is cast to int and mapped by EnumUtil.swigToEnum to the matching
		// MSRETURN constant.
		int paramValue = (int) networkCallbackObject.getParam();
		MSRETURN returnValue = EnumUtil.swigToEnum(MSRETURN.class, paramValue);
		LGEmailLog.x("EAS [" + resCode + "] return value" + returnValue);

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		// Provisional; the final result code is set after the branch below and may differ from
		// this one.
		emailEngineResData.setResultCode(returnValue);

		// On success, register the account; its result becomes the reported result
		if (returnValue == MSRETURN.eMSR_SUCCESS) {
			Object userData = requestData.getUserData();
			// If the user data is missing or not a MailAccount, the engine's result is reported
			// unchanged and no account id is set on the response.
			if (userData != null && userData instanceof MailAccount) {
				MailAccount account = (MailAccount) userData;
				// The value from addAccount overwrites the engine's success, so a failed
				// registration is reported as a failure. The primary key is read only after
				// addAccount returns.
				returnValue = getControllerMediator().addAccount(
						account);
				LGEmailLog.d("EAS [" + resCode + "] add account return value : "
						+ returnValue);
				emailEngineResData.setAccountId(account.getPrimaryKey());
			}
		}

		emailEngineResData.setResultCode(returnValue);
		emailEngineResData.setResponseCode(resCode);
		container = container.createUiResponseContaner();
		container.setResponseData(emailEngineResData);
		networkCallbackObject.setEmailEngineEventContainer(container);
		clearLocalVariable();
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}
}
