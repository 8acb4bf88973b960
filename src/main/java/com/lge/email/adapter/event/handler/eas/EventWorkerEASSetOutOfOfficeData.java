/*
 * Handles an EAS request that sets out-of-office data and answers each network stage with a UI
 * response that carries only the request's account id. Start and run both report eMSR_SUCCESS
 * immediately, while stop reports the status code the engine supplied in the callback parameter.
 * Every handler builds an EmailEngineResData, wraps it in a container made by
 * createUiResponseContaner, and installs that container on the callback object in place of the
 * request container. Each then returns WORKER_RESULT_SUCCESS_NOTIFY. No state is kept between
 * calls, so clearLocalVariable only logs.
 */
package com.lge.email.adapter.event.handler.eas;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASSetOutOfOfficeData extends EventBaseWorkerEAS {
    /**
     * Passed to the base worker and set as the response code on every response from this class.
     */
    private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_SET_OUT_OF_OFFICE_DATA;

    public EventWorkerEASSetOutOfOfficeData() {
        super(resCode);
    }
    
    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEASSetOutOfOfficeData : clearLocalVariable call.");
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject eventObj) {
        LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call EAS protocol");

        EmailEngineEventContainer iEvent = eventObj.getEmailEngineEventContainer();

        EmailEngineReqData reqData = iEvent.getRequestData();
        // Only the account id is copied; mailbox and message ids are never set on any response of
        // this worker.
        long accountId = reqData.getAccountId();

        // return data for startAPI
        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);
        resData.setAccountId(accountId);

        EmailEngineEventContainer uiEvent = eventObj.getEmailEngineEventContainer().createUiResponseContaner();
        uiEvent.setResponseData(resData);

        // From here on eventObj returns the UI container instead of the request container.
        eventObj.setEmailEngineEventContainer(uiEvent);

        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject eventObj) {
        LGEmailLog.d("[" + resCode + "]handleMsgNetworkRun call EAS protocol");

        // Run repeats the start stage's work, so the UI gets a second success response for the
        // same account.
        EmailEngineEventContainer iEvent = eventObj.getEmailEngineEventContainer();
        EmailEngineReqData reqData = iEvent.getRequestData();
        long accountId = reqData.getAccountId();

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);
        resData.setAccountId(accountId);

        EmailEngineEventContainer statusEvent = eventObj.getEmailEngineEventContainer().createUiResponseContaner();
        statusEvent.setResponseData(resData);

        eventObj.setEmailEngineEventContainer(statusEvent);

        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject eventObj) {
        LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");

        // The original container is kept in a local because eventObj's container is replaced near
        // the end of this method.
        EmailEngineEventContainer engineEvent = eventObj.getEmailEngineEventContainer();
        
        EmailEngineReqData reqData = engineEvent.getRequestData();        
        long accountId = reqData.getAccountId();
        LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop::accountId=" + accountId);
        
        // Converts the engine's numeric status to MSRETURN. For example, a failure code from the
        // engine is passed to the UI unchanged, while the worker result below still says
        // success-notify.
        MSRETURN resultCode = EnumUtil.swigToEnum(MSRETURN.class, (int) eventObj.getParam());
        
        LGEmailLog.x("EAS [" + resCode + "] return value" + resultCode + "account Id " + accountId);

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(resultCode);
        resData.setAccountId(accountId);

        EmailEngineEventContainer uiEvent = engineEvent.createUiResponseContaner();
        uiEvent.setResponseData(resData);

        eventObj.setEmailEngineEventContainer(uiEvent);
        
        // Runs after the response is installed and only writes a log line.
        clearLocalVariable();

        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
