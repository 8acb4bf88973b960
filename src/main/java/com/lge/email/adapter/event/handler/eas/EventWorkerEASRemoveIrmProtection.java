/*
 * Handles the lifecycle events of a remove-IRM-protection request over EAS and turns each stage
 * into a response for the UI. At network start it reports eMSR_SUCCESS at once. At stop it reports
 * the engine's result code, taken from the callback parameter. Both responses echo the request's
 * account, mailbox and message ids. Each reporting handler swaps the callback object's container
 * for a UI response container, so after the handler returns the caller sees the response rather
 * than the request. The run stage only logs and asks for no notification, and a direct-done event
 * is answered with WORKER_RESULT_FAIL_UNKNOWN.
 */
package com.lge.email.adapter.event.handler.eas;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.irm.IrmLog;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASRemoveIrmProtection extends EventBaseWorkerEAS {
    /**
     * Response code passed to the base worker and stamped on every response; the same value tags
     * the stop-stage log lines.
     */
    private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_REMOVE_IRM_PROTECTION;

    public EventWorkerEASRemoveIrmProtection() {
        super(resCode);
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject eventObj) {

        IrmLog.d("handleMsgNetworkStart");

        clearLocalVariable();
        EmailEngineEventContainer iEvent = eventObj.getEmailEngineEventContainer();

        EmailEngineReqData data = iEvent.getRequestData();

        // return data for startAPI
        EmailEngineResData resData = new EmailEngineResData();
        // The three ids are copied from the request unchanged, and the stop response copies the
        // same three, so both stage responses carry identical ids.
        resData.setResponseCode(resCode);
        resData.setAccountId(data.getAccountId());
        resData.setMsgBoxId(data.getMsgBoxId());
        resData.setMsgId(data.getMsgId());

        resData.setResultCode(MSRETURN.eMSR_SUCCESS);

        EmailEngineEventContainer uiEvent = eventObj.getEmailEngineEventContainer().createUiResponseContaner();
        uiEvent.setResponseData(resData);

        // Replaces the request container with the UI one, so any later read of eventObj's
        // container gets this response and not the request.
        eventObj.setEmailEngineEventContainer(uiEvent);

        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject eventObj) {

        IrmLog.d("EventWorkerEASRemoveIrmProtection call EAS protocol");

        // Nothing is built or installed here, and the result tells the caller not to notify.
        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject eventObj) {

        LGEmailLog.d("[" + resCode + "]EventWorkerEASRemoveIrmProtection call EAS protocol");
        // The request container is held in a local because setEmailEngineEventContainer below
        // replaces it, and its createUiResponseContaner is still needed after the ids are read.
        EmailEngineEventContainer engineEvent = eventObj.getEmailEngineEventContainer();
        EmailEngineReqData data = eventObj.getEmailEngineEventContainer().getRequestData();

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setAccountId(data.getAccountId());
        resData.setMsgBoxId(data.getMsgBoxId());
        resData.setMsgId(data.getMsgId());

        // The callback parameter is cast to int and mapped to an MSRETURN constant by swigToEnum,
        // so the UI receives whatever status the engine returned, success or failure.
        MSRETURN resultCode = EnumUtil.swigToEnum(MSRETURN.class, (int) eventObj.getParam());

        LGEmailLog.x("EAS [" + resCode + "] return value" + resultCode + "account Id " + data.getAccountId()
                + "msg id " + data.getMsgId());
        resData.setResultCode(resultCode);

        EmailEngineEventContainer uiEvent = engineEvent.createUiResponseContaner();
        uiEvent.setResponseData(resData);

        eventObj.setEmailEngineEventContainer(uiEvent);

        IrmLog.d("handleMsgNetworkStop : resultCode : " + resultCode);

        clearLocalVariable();

        // Notification is requested whatever resultCode is; a failure is carried only inside
        // resData.
        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject eventObj) {

        IrmLog.d("handleMsgDirectDone call EAS protocol");

        // No response is built for a direct-done event; the worker reports an unknown failure
        // instead.
        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
    }

    @Override
    public void clearLocalVariable() {
    }
}
