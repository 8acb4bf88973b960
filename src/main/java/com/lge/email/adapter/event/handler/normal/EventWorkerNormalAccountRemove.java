/*
 * Completes an account-remove request only at the network stop phase. Whatever its value, the
 * engine's return code is converted to MSRETURN and wrapped with the request's account id into a
 * UI response that replaces the callback's container. Start and run fall back to the base's silent
 * defaults, and direct completion returns a no-notify success instead of the base's failure.
 */
package com.lge.email.adapter.event.handler.normal;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

/**
 * ENGINE_RESPONSE_ACCOUNT_REMOVE 에 대한 타입별 Worker 구현
 * 
 */
public class EventWorkerNormalAccountRemove extends EventBaseWorkerNormal {
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_REMOVE;

	/**
	 * Constructor.
	 */
	public EventWorkerNormalAccountRemove() {
		super(resCode);

		clearLocalVariable();
	}

	@Override
	public void clearLocalVariable() {
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call");

		EmailEngineEventContainer framework = networkObject
				.getEmailEngineEventContainer();

		int ret = (int) networkObject.getParam();
		MSRETURN r = EnumUtil.swigToEnum(MSRETURN.class, ret);

		LGEmailLog.x("[" + resCode + "] return value" + r + " account id "
				+ framework.getRequestData().getAccountId());

		// Success and failure take the same path: the MSRETURN value is forwarded unchanged as the
		// result code, so the receiver must inspect it to tell whether removal worked.
		EmailEngineResData res = localAccountRemove(framework, r);
		EmailEngineEventContainer uiFramework = framework
				.createUiResponseContaner();
		uiFramework.setResponseData(res);

		networkObject.setEmailEngineEventContainer(uiFramework);

		clearLocalVariable();

		// Always notifies, even when the engine reported a failed removal.
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(
			NetworkCallbackObject networkObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgDirectDone call");

		// Overrides the base failure so a direct completion ends quietly with a no-notify success.
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}

	private EmailEngineResData localAccountRemove(
			EmailEngineEventContainer framework, MSRETURN ret) {
		// Only builds the response; no mediator call is made, so nothing is removed from stored
		// accounts here.
		EmailEngineReqData req = framework.getRequestData();

		EmailEngineResData res = new EmailEngineResData();
		res.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_REMOVE);
		res.setAccountId(req.getAccountId());

		LGEmailLog.d("[" + resCode + "]accountRemove tr finished : ret : " + ret);

		res.setResultCode(ret);

		return res;
	}
}
