/*
 * Completes an account-add request. Start and run return notify results, and at the stop phase the
 * engine's integer return code is converted to MSRETURN and turned into a UI response. On success,
 * the MailAccount carried as the request's user data is marked login-complete, registered through
 * the controller mediator, and its primary key goes into the response. On failure, the response
 * carries the engine code plus a detail code read from the callback's bundle.
 */
package com.lge.email.adapter.event.handler.normal;

import android.os.Bundle;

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

/**
 * ENGINE_RESPONSE_ACCOUNT_ADD에 대한 타입별 Worker 구현 클래스.
 * 
 */
public class EventWorkerNormalAccountAdd extends EventBaseWorkerNormal {
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_ADD;

	/**
	 * Constructor.
	 */
	public EventWorkerNormalAccountAdd() {
		super(resCode);

		// Only logs here, since this worker keeps no local state.
		clearLocalVariable();
	}

	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerNormalAccountAdd : clearLocalVariable call.");
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(
			NetworkCallbackObject networkObject) {
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(
			NetworkCallbackObject networkObject) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkRun call");
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkObject) {

		IEngineConstants.EEventWorkerResult result = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		EmailEngineEventContainer framework = networkObject
				.getEmailEngineEventContainer();
		final EmailEngineReqData req = framework.getRequestData();

		// The engine's raw return code arrives as the callback parameter and is mapped to an
		// MSRETURN value by EnumUtil.swigToEnum.
		int ret = (int) networkObject.getParam();

		MSRETURN msReturn = EnumUtil.swigToEnum(MSRETURN.class, ret);

		LGEmailLog.x("[" + resCode + "] return value" + msReturn);

		if (msReturn == MSRETURN.eMSR_SUCCESS) {
			LGEmailLog.d("[" + resCode + "] handleMsgNetworkStop");
			// 응답 코드와 결과 코드 설정
			EmailEngineResData res = new EmailEngineResData();
			res.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_ADD);
			res.setResultCode(MSRETURN.eMSR_SUCCESS);
			// add account를 해준다.
			MailAccount account = (MailAccount) req.getUserData();
			if (account != null) {
				// Marked complete before addAccount, so the account handed to the mediator already
				// carries the flag.
				account.setEasLoginComplete(true);

				getControllerMediator().addAccount(account);
				// Read after addAccount, so the response carries the key the account holds once
				// registered.
				res.setAccountId(account.getPrimaryKey());

				networkObject.setEmailEngineEventContainer(framework
						.createUiResponseContaner().setResponseData(res));
			} else {
				LGEmailLog.e("[" + resCode
						+ "] handleMsgNetworkStop : completed account is null.");

				// In this branch no UI response is built and the callback keeps its original
				// container; the worker reports FAIL_UNKNOWN instead.
				result = IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
			}

		} else {
			EmailEngineResData res = new EmailEngineResData();
			res.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_ADD);
			res.setResultCode(msReturn);

			// A cancelled request gets no detail code; other failures take it from the nested
			// "extra_bundle_data" bundle.
			if (msReturn != MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
				Bundle inBundle = networkObject.getBundle();
				if (inBundle != null) {
					Bundle verifyBundle = inBundle
							.getBundle("extra_bundle_data");
					// Defaults to 1 when the nested bundle or its "verify_type" key is missing; if
					// the callback has no bundle at all, no detail code is set.
					int verifyFailType = 1;
					if (verifyBundle != null) {
						verifyFailType = verifyBundle
								.getInt("verify_type", 1);
					}
					res.setDetailResultCode(verifyFailType);
				}
			}

			networkObject.setEmailEngineEventContainer(framework
					.createUiResponseContaner().setResponseData(res));
		}

		return result;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(
			NetworkCallbackObject networkObject) {
		// Same as the base: direct completion of an add reports failure.
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
	}
}
