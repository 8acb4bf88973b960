/*
 * Finishes an online server search. Whatever the engine's result, it refreshes the account's
 * folder list and sends the UI a response with the account, folder and result code. On success it
 * reads the end index and total count from the callback bundle and attaches the mediator's verdict
 * on whether more server results must be fetched. On failure the result data stays null.
 */
package com.lge.email.adapter.event.handler.normal;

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

public class EventWorkerNormalOnlineSearchSync extends EventBaseWorkerNormal {

    private static final EEmailEngineResponse resCode =
            EEmailEngineResponse.ENGINE_RESPONSE_ONLINE_SEARCH_SYNC;

    public EventWorkerNormalOnlineSearchSync() {
        super(resCode);
    }

    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerNormalOnlineSearchSync : clearLocalVariable call.");
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netCbObj) {
        EmailEngineReqData reqData = netCbObj.getEmailEngineEventContainer().getRequestData();
        int[] resultData = null;
        MSRETURN ret = EnumUtil.swigToEnum(MSRETURN.class, (int) netCbObj.getParam());
        LGEmailLog.x("[" + resCode + "] return value" + ret + " account id "
                + reqData.getAccountId() + " folder id " + reqData.getMsgBoxId());

        LGEmailLog.d("[" + resCode + "]EventWorkerNormalOnlineSearchSync : handleMsgNetworkStop : "
                + "ResultCode : " + ret);

        // This runs before the result is checked, so the folder list is refreshed even when the
        // search failed. The account id is narrowed to int.
        getControllerMediator().refreshFolderList((int) reqData.getAccountId());

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_ONLINE_SEARCH_SYNC);
        resData.setAccountId(reqData.getAccountId());
        resData.setMsgBoxId(reqData.getMsgBoxId());

        if (ret == MSRETURN.eMSR_SUCCESS) {
            // On success the callback must carry a bundle. Bundle.getInt yields 0 for a missing
            // key, so an absent "total" reads as zero matches.
            Bundle bundle = netCbObj.getBundle();
            int endIndex = bundle.getInt("endindex");
            int totalCount = bundle.getInt("total");

            resultData = getControllerMediator().checkNeedMoreServerSearch(totalCount, endIndex);

            LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop TotalCount : "
                    + totalCount + "End Index" + endIndex);
        }

        resData.setResultData(resultData);
        resData.setResultCode(ret);

        EmailEngineEventContainer eecToUi = netCbObj.getEmailEngineEventContainer()
                .createUiResponseContaner();
        eecToUi.setResponseData(resData);
        netCbObj.setEmailEngineEventContainer(eecToUi);

        // This call only logs, so calling it after the response is built has no effect on the
        // response.
        clearLocalVariable();
        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
