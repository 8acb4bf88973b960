/*
 * Answers an EAS out-of-office data request by giving the UI a response for each network phase.
 * The start and run handlers both report plain success with the request's account id. The stop
 * handler decodes the engine's result from the callback parameter and, on success, builds an
 * EASOOFData from the nested bundle the callback carries. Every handler replaces the container
 * held by the NetworkCallbackObject with a UI response container wrapping a fresh
 * EmailEngineResData, so whoever reads netInfo afterwards sees the response rather than the
 * request.
 */
package com.lge.email.adapter.event.handler.eas;

import android.os.Bundle;
import android.text.TextUtils;

import com.lge.email.adapter.event.constants.IEngineConstants.EEventWorkerResult;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.EASOOFData;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASGetOutOfOfficeData extends EventBaseWorkerEAS {
    /**
     * Passed to the constructor and used in every log line and every response, so all replies from
     * this worker carry the same response code.
     */
    private final static EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_GET_OUT_OF_OFFICE_DATA;

    public EventWorkerEASGetOutOfOfficeData() {
        super(resCode);
    }

    /**
     * This worker keeps no per-request fields, so clearing only logs; the stop handler still calls
     * it as its last step.
     */
    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEASGetOutOfOfficeData : clearLocalVariable call.");

    }

    @Override
    public EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject netInfo) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStart call EAS protocol");

        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        EmailEngineReqData reqData = container.getRequestData();

        long accountID = reqData.getAccountId();
        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);
        resData.setAccountId(accountID);

        // The request container is swapped for a UI response container, so the request must be
        // read before this point because only the new container is stored back on netInfo.
        container = container.createUiResponseContaner();
        container.setResponseData(resData);
        netInfo.setEmailEngineEventContainer(container);

        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject netInfo) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkRun call EAS protocol");

        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        EmailEngineReqData reqData = container.getRequestData();

        long accountID = reqData.getAccountId();
        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);
        resData.setAccountId(accountID);

        container = container.createUiResponseContaner();
        container.setResponseData(resData);
        netInfo.setEmailEngineEventContainer(container);

        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netInfo) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStop call EAS protocol");

        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        EmailEngineReqData reqData = container.getRequestData();

        long accountID = reqData.getAccountId();

        // The callback parameter carries the engine's numeric result, which is narrowed to int and
        // then converted to MSRETURN.
        MSRETURN result = EnumUtil.swigToEnum(MSRETURN.class, (int) netInfo.getParam());
        LGEmailLog.x("EAS [" + resCode + "]" + "handleMsgNetworkStop::accountId=" + accountID +
                "result is " + result);
        // Stays null unless the engine reported success and a bundle arrived, so failure replies
        // carry no out-of-office data.
        EASOOFData data = null;
        Bundle bundle = netInfo.getBundle();
        if (result == MSRETURN.eMSR_SUCCESS && bundle != null) {
            // The payload sits under the nested key extra_bundle_data rather than directly in the
            // outer bundle.
            bundle = bundle.getBundle("extra_bundle_data");
            data = new EASOOFData(bundle);
            String startTime = data.getStartTime();
            String endtime = data.getEndtime();

            // Success is kept only when both start and end times are non-empty. For example, an
            // empty end time turns a success into eMSR_FAIL_NETWORK_INVALID_ACCOUNT, while the
            // parsed data is still attached to the reply.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endtime)) {
                result = MSRETURN.eMSR_SUCCESS;
            }else {
                result = MSRETURN.eMSR_FAIL_NETWORK_INVALID_ACCOUNT;
            }
        }

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(result);
        resData.setAccountId(accountID);
        resData.setOutOfOfficeData(data);

        container = container.createUiResponseContaner();
        // setResponseData returns the container, which is reassigned here before being stored on
        // netInfo.
        container = container.setResponseData(resData);
        netInfo.setEmailEngineEventContainer(container);

        clearLocalVariable();
        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
