/*
 * Reports the progress of an EAS request that updates the SMS-sync setting. The start and stop
 * stages are answered with UI responses that carry only the request's account id. Start returns
 * eMSR_SUCCESS straight away, and stop returns the MSRETURN value decoded from the callback
 * parameter. Both handlers replace the callback object's container with a UI response container
 * and ask for notification. The run stage is not overridden here, so it follows the base worker.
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

public class EventWorkerEASUpdateSyncSmsSetting extends EventBaseWorkerEAS {
    /**
     * Used by the constructor call to the base worker, in every response and in the log tags.
     */
    private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_SETTING_SMS_SYNC;

    public EventWorkerEASUpdateSyncSmsSetting() {
        super(resCode);
    }

    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEASUpdateSyncSmsSetting : clearLocalVariable call.");
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject eventObj) {
        LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart");
        // Called before handling; it only logs, since the class has no fields to reset.
        clearLocalVariable();
        EmailEngineEventContainer iEvent = eventObj.getEmailEngineEventContainer();
        EmailEngineReqData data = iEvent.getRequestData();

        // return data for startAPI
        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        // Only the account id is echoed; no mailbox or message id is set.
        resData.setAccountId(data.getAccountId());

        resData.setResultCode(MSRETURN.eMSR_SUCCESS);

        EmailEngineEventContainer uiEvent = eventObj.getEmailEngineEventContainer().createUiResponseContaner();
        uiEvent.setResponseData(resData);

        eventObj.setEmailEngineEventContainer(uiEvent);

        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject eventObj) {
        LGEmailLog.d("[" + resCode + "]EventWorkerEASUpdateSyncSmsSetting call EAS protocol");

        // Holds the original container because eventObj's container is swapped for the UI one
        // before the method returns.
        EmailEngineEventContainer engineEvent = eventObj.getEmailEngineEventContainer();
        EmailEngineReqData data = eventObj.getEmailEngineEventContainer().getRequestData();

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setAccountId(data.getAccountId());
        
        // The engine's status arrives through getParam and is cast to int for swigToEnum; success
        // and failure codes alike are forwarded in resData.
        MSRETURN resultCode = EnumUtil.swigToEnum(MSRETURN.class, (int) eventObj.getParam());
        
        LGEmailLog.x("EAS [" + resCode + "] return value" + resultCode + "account Id " + data.getAccountId());
        resData.setResultCode(resultCode);
        
        EmailEngineEventContainer uiEvent = engineEvent.createUiResponseContaner();
        uiEvent.setResponseData(resData);
        
        eventObj.setEmailEngineEventContainer(uiEvent);
        
        LGEmailLog.w("[" + resCode + "]handleMsgNetworkStop : resultCode : " + resultCode);
        
        clearLocalVariable();
        
        // The worker result is success-notify even when resultCode is a failure.
        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
