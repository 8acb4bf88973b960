/*
 * Turns the end of an EAS mailbox sync into a UI response and refreshes the account's folder list.
 * The stop handler refreshes through the controller mediator, decodes the engine result and
 * replies with it and the account id. A direct completion is acknowledged without building any
 * response.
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
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASMailBoxSync extends EventBaseWorkerEAS {
    private final static EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BOXSYNC;

    public EventWorkerEASMailBoxSync() {
        super(resCode);
    }

    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEASMailBoxSync : clearLocalVariable call.");
    }

    @Override
    public EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netInfo) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStop call EAS protocol");

        EmailEngineEventContainer container = netInfo.getEmailEngineEventContainer();
        EmailEngineReqData reqData = container.getRequestData();
        long accountID = reqData.getAccountId();
        getControllerMediator().refreshFolderList((int) accountID);
        MSRETURN retVal = EnumUtil.swigToEnum(MSRETURN.class, (int) netInfo.getParam());
        LGEmailLog.x("EAS [" + resCode + "] return value" + retVal + " account id " + accountID);

        EmailEngineResData data = new EmailEngineResData();
        data.setResponseCode(resCode);
        data.setResultCode(retVal);
        data.setAccountId(accountID);

        container = container.createUiResponseContaner();
        container.setResponseData(data);
        netInfo.setEmailEngineEventContainer(container);

        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }

    @Override
    public EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject info) {
        LGEmailLog.d("[" + resCode + "]" + "handleMsgDirectDone call EAS protocol");
        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
    }
}
