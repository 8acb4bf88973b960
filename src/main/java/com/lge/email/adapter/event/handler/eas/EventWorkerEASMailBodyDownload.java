/*
 * Reports an EAS mail body download to the UI and, when the download ends, queues the message for
 * plain text extraction. The start handler sends an interim success identifying the account,
 * mailbox and message. The stop handler sends the engine's result for the same ids and then passes
 * the message id to PlaintTextExtractionThread. Both handlers replace netInfo's container with a
 * UI response container.
 */
package com.lge.email.adapter.event.handler.eas;

import com.lge.email.adapter.event.constants.IEngineConstants.EEventWorkerResult;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.adapter.event.handler.PlaintTextExtractionThread;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASMailBodyDownload extends EventBaseWorkerEAS {
    private final static EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD;

    public EventWorkerEASMailBodyDownload() {
        super(resCode);
    }

    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEASMailBodyDownload : clearLocalVariable call.");
    }

    @Override
    public EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject netInfo) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStart");

        clearLocalVariable();

        // set return data
        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        EmailEngineReqData reqData = container.getRequestData();

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setAccountId(reqData.getAccountId());
        resData.setMsgBoxId(reqData.getMsgBoxId());
        resData.setMsgId(reqData.getMsgId());
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);

        container = container.createUiResponseContaner();
        container.setResponseData(resData);
        netInfo.setEmailEngineEventContainer(container);

        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netInfo) {

        LGEmailLog.d("[" + resCode + "]" + "EventWorkerEASMailBodyDownload call EAS protocol");

        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        EmailEngineReqData reqData = netInfo.getEmailEngineEventContainer().getRequestData();

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setAccountId(reqData.getAccountId());
        resData.setMsgBoxId(reqData.getMsgBoxId());
        resData.setMsgId(reqData.getMsgId());

        MSRETURN result = EnumUtil.swigToEnum(MSRETURN.class, (int) netInfo.getParam());
        resData.setResultCode(result);

        container = container.createUiResponseContaner();
        container.setResponseData(resData);

        netInfo.setEmailEngineEventContainer(container);

        LGEmailLog.x(" EAS [" + resCode + "]" + "handleMsgNetworkStop : resultCode : " + result
                + " account id " + reqData.getAccountId() + " message id " + reqData.getMsgId());

        // The message id is queued and start is called whatever the result, so extraction is
        // requested even for a failed download. The queue is filled before start is called.
        PlaintTextExtractionThread thread = PlaintTextExtractionThread.getInstance(getContext());
        thread.putQueue(reqData.getMsgId());
        thread.start();

        clearLocalVariable();

        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
