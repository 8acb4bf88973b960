/*
 * Reports the outcome of EAS mail flag updates to the UI. Both network stop and direct completion
 * end in the same handler. That handler copies the account, mailbox, flag mask, EAS flag status
 * and message id list from the request, decodes the engine result, and records whether this was
 * the last mail update still running. The response replaces the request container on the
 * NetworkCallbackObject.
 */
package com.lge.email.adapter.event.handler.eas;

import com.lge.email.adapter.event.constants.IEngineConstants.EEventWorkerResult;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

public class EventWorkerEASMailFlagUpdate extends EventBaseWorkerEAS {
    private final static EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FLAG_UPDATE;

    public EventWorkerEASMailFlagUpdate() {
        super(resCode);
    }

    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEASMailUpdate : clearLocalVariable call.");
    }

    @Override
    public EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netInfo) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStop call EAS protocol");

        // fake handle Network Stop as handling Direct Done
        return handleMsgDirectDone(netInfo);
    }

    @Override
    public EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject netInfo) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgDirectDone call EAS protocol");

        EmailEngineReqData reqData = netInfo.getEmailEngineEventContainer().getRequestData();
        long accountID = reqData.getAccountId();

        long boxID = reqData.getMsgBoxId();
        int mask = reqData.getParam1();
        ArrayList<Long> idList = reqData.getMsgArrayList();
        int easStatus = reqData.getEasFlagStatus();

        // True when fewer than two ENGINE_REQUEST_MAIL_UPDATE requests are running. For example, a
        // count of 1 gives true and a count of 3 gives false.
        boolean isRequestFinish = getCommandRequester().getSizeRunningRequest(EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPDATE) < 2;

        EmailEngineResData data = new EmailEngineResData();
        data.setResponseCode(resCode);
        data.setAccountId(accountID);
        data.setMsgBoxId(boxID);
        data.setEasFlagStatus(easStatus);
        data.setAccountId(accountID);
        // The first id in the list is reported as the message id, so the list must hold at least
        // one entry or get(0) throws; the full list is sent as result data.
        data.setMsgId(idList.get(0));
        data.setMask(mask);
        data.setResultData(idList);

        MSRETURN retVal = EnumUtil.swigToEnum(MSRETURN.class, (int) netInfo.getParam());
        LGEmailLog.x("EAS [" + resCode + "] return value" + retVal + " account id " + accountID);
        data.setResultCode(retVal);
        data.setIsRequestFinish(isRequestFinish);

        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        container = container.createUiResponseContaner();
        container.setResponseData(data);
        netInfo.setEmailEngineEventContainer(container);

        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
