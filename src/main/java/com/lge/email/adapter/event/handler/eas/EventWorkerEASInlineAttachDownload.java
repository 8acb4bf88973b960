/*
 * Relays the progress of an inline attachment download over EAS to the UI. The start handler sends
 * an early success naming the account, mailbox and message from the request. The run handler adds
 * the cid and content URI read from the callback bundle. The stop handler reports the engine's
 * final result for the same ids. Each handler stores a freshly built UI response container back on
 * the NetworkCallbackObject.
 */
package com.lge.email.adapter.event.handler.eas;

import android.os.Bundle;

import com.lge.email.adapter.event.constants.IEngineConstants.EEventWorkerResult;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASInlineAttachDownload extends EventBaseWorkerEAS {
    /**
     * Fixed response code stamped on every reply and log line of this worker.
     */
    private final static EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_INLINE_ATTACH_DOWNLOAD;

    public EventWorkerEASInlineAttachDownload(){
        super(resCode);
    }

    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEASMailSend : clearLocalVariable call.");
    }

    @Override
    public EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject netInfo) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStart call");

        // set return data
        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        EmailEngineReqData reqData = container.getRequestData();

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);
        resData.setAccountId(reqData.getAccountId());
        resData.setMsgBoxId(reqData.getMsgBoxId());
        resData.setMsgId(reqData.getMsgId());

        container = container.createUiResponseContaner();
        container.setResponseData(resData);
        netInfo.setEmailEngineEventContainer(container);

        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject netInfo) {

        Bundle bundle = netInfo.getBundle();

        if(bundle == null)
        {
            return EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        }

        // Either key may be absent; Bundle.getString then yields null, and the values are passed
        // on as read because nothing here checks them.
        String cid = bundle.getString("cid");
        String contentUri = bundle.getString("content_uri");
        EmailEngineReqData reqData = netInfo.getEmailEngineEventContainer().getRequestData();
        long accountId = reqData.getAccountId();
        long boxId = reqData.getMsgBoxId();
        long messageId = reqData.getMsgId();

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setAccountId(accountId);
        resData.setMsgBoxId(boxId);
        resData.setMsgId(messageId);
        // The result is always success here; within this class, the engine's actual result reaches
        // the UI only through the stop handler.
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);
        resData.setCid(cid);
        resData.setContentUri(contentUri);

        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        container = container.createUiResponseContaner();
        container.setResponseData(resData);
        netInfo.setEmailEngineEventContainer(container);

        LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkRun : accountId : " + accountId + " boxId : " + boxId + " messageId : " + messageId + " cid : " + cid + " contentUri : " + contentUri);
        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netInfo) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStop call EAS protocol");

        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        // Reads the request through netInfo again; this is the same container fetched just above,
        // since it has not yet been replaced.
        EmailEngineReqData reqData = netInfo.getEmailEngineEventContainer().getRequestData();

        long accountID = reqData.getAccountId();
        long boxID = reqData.getMsgBoxId();
        long msgID = reqData.getMsgId();

        LGEmailLog.x("EAS [" + resCode + "]" + "handleMsgNetworkStop: accId=" + accountID + ",boxId=" + boxID + ", msgId=" + msgID);

        MSRETURN retval = EnumUtil.swigToEnum(MSRETURN.class, (int) netInfo.getParam());

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(retval);
        resData.setAccountId(accountID);
        resData.setMsgBoxId(boxID);
        resData.setMsgId(msgID);

        // Builds the UI response container and attaches the response in one chain, which relies on
        // setResponseData returning the container.
        container = container.createUiResponseContaner().setResponseData(resData);
        netInfo.setEmailEngineEventContainer(container);

        clearLocalVariable();
        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
