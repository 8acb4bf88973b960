/*
 * Finishes an EAS online search at the stop stage. It asks the controller mediator to refresh the
 * account's folder list, decodes the engine's status, and on success reads the search position
 * from the callback bundle. That position goes to checkNeedMoreServerSearch. Its int array is
 * attached to the UI response as result data, along with the account and mailbox ids. Only stop is
 * overridden; the other stages follow the base worker.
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

public class EventWorkerEasOnlineSearchSync extends EventBaseWorkerEAS {


    /**
     * Given to the base worker and stamped on the response.
     */
    private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_ONLINE_SEARCH_SYNC;

    public EventWorkerEasOnlineSearchSync() {
        super(resCode);
    }
    
    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEasOnlineSearchSync : clearLocalVariable call.");
    }
    
    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject eventObj) {
        LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");

        EmailEngineEventContainer engineEvent = eventObj.getEmailEngineEventContainer();
        EmailEngineReqData reqData = engineEvent.getRequestData();
        // This initial value is overwritten once the status is decoded below.
        MSRETURN resultCode = MSRETURN.eMSR_SUCCESS;
        // The folder refresh runs before the status is known, so it happens on failure too; the
        // long account id is narrowed to int for this call.
        getControllerMediator().refreshFolderList((int) reqData.getAccountId());

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setAccountId(reqData.getAccountId());
        resData.setMsgBoxId(reqData.getMsgBoxId());

        // Stays null unless the engine reports success, so a failed search sends null result data.
        int[] indices =null;
        resultCode = EnumUtil.swigToEnum(MSRETURN.class, (int) eventObj.getParam());
        LGEmailLog.x("EAS [" + resCode + "] return value" + resultCode + "account id " + reqData.getAccountId());
        if(resultCode == MSRETURN.eMSR_SUCCESS) {
            Bundle bundle = eventObj.getBundle();
            // Bundle.getInt returns 0 for a missing key, so an absent endindex or total value
            // reaches checkNeedMoreServerSearch as 0.
            int endIndex = bundle.getInt("endindex");
            int totalCount = bundle.getInt("total");
            indices = getControllerMediator().checkNeedMoreServerSearch(totalCount, endIndex);
            LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop TotalCount : " + totalCount + "End Index" + endIndex);
        }
        resData.setResultData(indices);
        resData.setResultCode(resultCode);

        EmailEngineEventContainer uiEvent = engineEvent.createUiResponseContaner();
        uiEvent.setResponseData(resData);

        // The UI container replaces the request container on eventObj.
        eventObj.setEmailEngineEventContainer(uiEvent);
        
        // Only logs; the class keeps no per-request state.
        clearLocalVariable();

        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
