/*
 * Shares the network-start handling used by move and remove workers. If the request's first
 * boolean parameter is set, it reports success without notifying. Otherwise it builds a UI
 * response from the request's account, mailbox and message list and swaps it into the callback
 * object.
 */
package com.lge.email.adapter.event.handler;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerCommonBehavior {

    /**
     * move/remove 동작에 대하여 공통으로 처리되는 이벤트를 처리한다.
     */
    public IEngineConstants.EEventWorkerResult handleStartForMailMoveRemove(EEmailEngineResponse code,
            NetworkCallbackObject networkCallbackObject) {
        IEngineConstants.EEventWorkerResult workerResult;
        LGEmailLog.d("[" + code + "]handleMsgNetworkStart call");

        EmailEngineEventContainer eventContainer = networkCallbackObject.getEmailEngineEventContainer();

        // When this flag is true the container is left untouched and no response data is built, so
        // the caller gets WORKER_RESULT_SUCCESS_NOT_NOTIFY.
        if(eventContainer.getRequestData().getBooleanParam1()) {
            workerResult = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
        } else {
            EmailEngineReqData reqData = eventContainer.getRequestData();

            EmailEngineResData emailEngineResData = new EmailEngineResData();
            emailEngineResData.setResponseCode(code);
            emailEngineResData.setAccountId(reqData.getAccountId());
            emailEngineResData.setMsgBoxId(reqData.getMsgBoxId());
            emailEngineResData.setMsgArrayList(reqData.getMsgArrayList());
            emailEngineResData.setResultCode(MSRETURN.eMSR_SUCCESS);

            // The response container is derived from the current one and stored back into
            // networkCallbackObject, replacing the request container, so the caller finds the
            // response in the same object once this returns.
            eventContainer = networkCallbackObject.getEmailEngineEventContainer()
                    .createUiResponseContaner();
            eventContainer.setResponseData(emailEngineResData);
            networkCallbackObject.setEmailEngineEventContainer(eventContainer);

            workerResult = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
        }

        return workerResult;
    }
}
