/*
 * Handles the end of account verification by mapping the engine's integer result to MSRETURN. It
 * reports that result together with the primary key of the MailAccount carried as request user
 * data. Unlike the add worker it registers nothing, so the engine's result reaches the UI
 * unchanged.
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

public class EventWorkerEASAccountVerify extends EventBaseWorkerEAS {

	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_VERIFY;

	public EventWorkerEASAccountVerify() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASAccountVerify : clearLocalVariable call.");
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");

		EmailEngineEventContainer container = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineReqData requestData = container.getRequestData();
		int paramValue = (int) networkCallbackObject.getParam();
		MSRETURN returnValue = EnumUtil.swigToEnum(MSRETURN.class, paramValue);
		LGEmailLog.x("EAS [" + resCode + "] return value" + returnValue);

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(resCode);

		// The UI container is created here but stored on the callback only at the end, after the
		// account check has passed.
		container = container.createUiResponseContaner();
		emailEngineResData.setResultCode(returnValue);
		// The request user data must be a MailAccount. If it is null, IllegalStateException is
		// thrown before the response container is stored, so the callback keeps its request
		// container.
		MailAccount account = (MailAccount) requestData.getUserData();
		if (account == null) {
			throw new IllegalStateException();
		}
		emailEngineResData.setAccountId(account.getPrimaryKey());

		container.setResponseData(emailEngineResData);
		networkCallbackObject.setEmailEngineEventContainer(container);
		clearLocalVariable();
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

}
