/*
 * Completes an account-verify request like the add worker, but registers nothing. At the network
 * stop phase the engine code becomes an MSRETURN. Success yields a response that may carry an
 * account id; failure yields one with the engine code, a detail code and, when present, an error
 * text. Both branches rebuild the local container, and a single assignment at the end swaps it
 * into the callback.
 */
package com.lge.email.adapter.event.handler.normal;

import android.os.Bundle;
import android.text.TextUtils;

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

public class EventWorkerNormalAccountVerify extends EventBaseWorkerNormal {
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_VERIFY;

	/**
	 * Unlike the other workers, the constructor does not call clearLocalVariable, which is empty
	 * here anyway.
	 */
	public EventWorkerNormalAccountVerify() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(
			NetworkCallbackObject networkObject) {
		// Start and run both return notify results, matching the add worker rather than the base
		// defaults.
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
		EmailEngineReqData req = framework.getRequestData();

		int ret = (int) networkObject.getParam();

		MSRETURN msReturn = EnumUtil.swigToEnum(MSRETURN.class, ret);

		LGEmailLog.x("[" + resCode + "] return value" + msReturn);

		if (msReturn == MSRETURN.eMSR_SUCCESS) {
			LGEmailLog.d("[" + resCode
					+ "]EventWorkerNormalAccountVerify : handleMsgNetworkStop");
			// 응답 코드와 결과 코드 설정
			EmailEngineResData res = new EmailEngineResData();
			res.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_VERIFY);
			res.setResultCode(MSRETURN.eMSR_SUCCESS);

			// 인증 결과 응답에 실제 등록된 account id를 설정
			if (req.isValidValue(EmailEngineReqData.KEY_USER_DATA)) {
				MailAccount account = (MailAccount) req.getUserData();

				if (account != null) {
					res.setAccountId(account.getPrimaryKey());
				}
			}

			// Reassigns the local variable so the single setEmailEngineEventContainer call below
			// covers both branches.
			framework = framework.createUiResponseContaner().setResponseData(res);

		} else {
			EmailEngineResData res = new EmailEngineResData();
			res.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_VERIFY);
			res.setResultCode(msReturn);

			if (msReturn != MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
				Bundle inBundle = networkObject.getBundle();
				if (inBundle != null) {
					Bundle verifyBundle = inBundle
							.getBundle("extra_bundle_data");
					// verify_type defaults to 1 and the error detail to an empty string, and an
					// empty detail leaves the result data unset; on cancellation or with no
					// bundle, neither is set.
					int verifyFailType = 1;
					String resultData = "";
					if (verifyBundle != null) {
						verifyFailType = verifyBundle
								.getInt("verify_type", 1);
						resultData = verifyBundle
								.getString("verify_error_detail", "");
					}
					res.setDetailResultCode(verifyFailType);
					if (!TextUtils.isEmpty(resultData)) {
						res.setResultData(resultData);
					}
				}
			}
			framework = framework.createUiResponseContaner().setResponseData(res);
		}

		// Both outcomes reach this line, so unlike the add worker the callback always gets a new
		// container and the result is always the notify success.
		networkObject.setEmailEngineEventContainer(framework);

		return result;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(
			NetworkCallbackObject networkObject) {
		// Direct completion of a verify reports failure.
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
	}
}
