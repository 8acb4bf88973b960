/*
 * Handles the end of auto-discovery by turning the engine's integer result into MSRETURN. It
 * reports that result to the UI with the request's account id. Only when the result is
 * eMSR_FAIL_REQUIRE_REDIRECTION_CONFIRM does it also pass on a server address, read from the
 * nested "extra_bundle_data" bundle on the callback. Start and run keep the base behaviour of
 * logging only.
 */
package com.lge.email.adapter.event.handler.eas;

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

public class EventWorkerEASAccountAutoDiscovery extends EventBaseWorkerEAS {

	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_AUTO_DISCOVERY;

	public EventWorkerEASAccountAutoDiscovery() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASMailBodyDownload : clearLocalVariable call.");

	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + resCode + "] call EAS protocol");

		EmailEngineEventContainer container = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineReqData requestData = container.getRequestData();
		long accountId = requestData.getAccountId();

		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop::accountId="
				+ accountId);

		// Same conversion as the other workers: the parameter is cast to int and mapped through
		// EnumUtil.swigToEnum.
		int paramValue = (int) networkCallbackObject.getParam();
		MSRETURN returnValue = EnumUtil.swigToEnum(MSRETURN.class, paramValue);
		LGEmailLog.x("EAS [" + resCode + "] return value" + returnValue + "account Id "
				+ accountId);

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(resCode);
		emailEngineResData.setAccountId(accountId);
		emailEngineResData.setResultCode(returnValue);

		// No other result code reads the bundle, so for any other result the server address is
		// never set.
		if (returnValue == MSRETURN.eMSR_FAIL_REQUIRE_REDIRECTION_CONFIRM) {
			Bundle bundleData = networkCallbackObject.getBundle();
			// Either bundle may be absent, and then no address is set. A present bundle without
			// the key yields "" because of the default passed to getString.
			if (bundleData != null) {
				Bundle extra = bundleData.getBundle("extra_bundle_data");
				if (extra != null) {
					// pass the redirected server address back to the UI
					emailEngineResData.setServerAddress(extra.getString("server_address", ""));
				}
			}
		}

		container = container.createUiResponseContaner();
		container.setResponseData(emailEngineResData);
		networkCallbackObject.setEmailEngineEventContainer(container);
		LGEmailLog.w("[" + resCode + "]handleMsgNetworkStop : resultCode : " + returnValue);
		clearLocalVariable();
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}
}
