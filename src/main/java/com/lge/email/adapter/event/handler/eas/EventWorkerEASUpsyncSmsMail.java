/*
 * Reports the stages of an EAS upsync of an SMS mail to the UI. Start answers with eMSR_SUCCESS
 * and the request's account, mailbox and message ids. Run answers with eMSR_SUCCESS and the
 * response code alone. Stop answers with the engine's status and the three ids again. Each
 * handler wraps its EmailEngineResData via createUiResponseContaner, installs that container on
 * the callback object in place of the current one, and returns WORKER_RESULT_SUCCESS_NOTIFY. The
 * class holds no fields, so clearLocalVariable only logs.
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

public class EventWorkerEASUpsyncSmsMail extends EventBaseWorkerEAS {

    /**
     * Response code given to the base worker and set on every response.
     */
    private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_UPSYNC_SMS_MAIL;

    public EventWorkerEASUpsyncSmsMail() {
        super(resCode);
    }

    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEASUpsyncSmsMail : clearLocalVariable call.");
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject eventObj) {
        LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call EAS protocol");

        EmailEngineEventContainer iEvent = eventObj.getEmailEngineEventContainer();
        EmailEngineReqData reqData = iEvent.getRequestData();
        // The ids are read into locals while eventObj still holds the request container, which is
        // replaced at the end of the method.
        long accountId = reqData.getAccountId();
        long boxId = reqData.getMsgBoxId();
        long msgId = reqData.getMsgId();

        // return data for startAPI
        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);
        resData.setAccountId(accountId);
        resData.setMsgBoxId(boxId);
        resData.setMsgId(msgId);

        EmailEngineEventContainer uiEvent = eventObj.getEmailEngineEventContainer().createUiResponseContaner();
        uiEvent.setResponseData(resData);

        eventObj.setEmailEngineEventContainer(uiEvent);

        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject eventObj) {
        LGEmailLog.d("[" + resCode + "]handleMsgNetworkRun call EAS protocol");

        // The run response reads no request data and sets no account, mailbox or message id; it
        // holds only the response code and success.
        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);

        EmailEngineEventContainer statusEvent = eventObj.getEmailEngineEventContainer().createUiResponseContaner();
        statusEvent.setResponseData(resData);

        // The status response replaces eventObj's container, just as the start response does.
        eventObj.setEmailEngineEventContainer(statusEvent);

        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject eventObj) {
        LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");
        EmailEngineEventContainer engineEvent = eventObj.getEmailEngineEventContainer();

        // Request ids come from the container captured on entry, before it is replaced below.
        EmailEngineReqData reqData = engineEvent.getRequestData();
        long accountId = reqData.getAccountId();
        long boxId = reqData.getMsgBoxId();
        long msgId = reqData.getMsgId();

        LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop: boxId=" + boxId + ", msgId=" + msgId);
        // The engine's status arrives through getParam; success and failure alike are forwarded.
        MSRETURN resultCode = EnumUtil.swigToEnum(MSRETURN.class, (int) eventObj.getParam());

        // For example, with boxId 3 and msgId 42, the stop response carries 3 and 42 together with
        // the engine's status.
        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(resultCode);
        resData.setAccountId(accountId);
        resData.setMsgBoxId(boxId);
        resData.setMsgId(msgId);

        EmailEngineEventContainer uiEvent = engineEvent.createUiResponseContaner();
        uiEvent.setResponseData(resData);

        eventObj.setEmailEngineEventContainer(uiEvent);

        // Called after the response is installed; it only writes a log line.
        clearLocalVariable();

        // Notification is requested whether the result code is a success or a failure.
        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
