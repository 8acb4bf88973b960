/*
 * Builds the UI response for a finished mail-update request. The account, folder, message ids and
 * mask come from the request, and the result code comes from the callback parameter. When the
 * update succeeded on exactly one message, it also records a view or bookmark action with the
 * indexer that AppIndexing provides. Network stop and direct completion share this path.
 */
package com.lge.email.adapter.event.handler.normal;

import android.content.Context;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.appindex.AppIndexing;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

public class EventWorkerNormalMailUpdate extends EventBaseWorkerNormal {
    private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_UPDATE;

    public EventWorkerNormalMailUpdate() {
        super(resCode);
    }

    @Override
    public void clearLocalVariable() {

    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netCbObj) {
        // A stopped network request is reported exactly like a completed one, so the UI always
        // receives a response that carries the engine's result code.
        return handleMsgDirectDone(netCbObj);
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject netCbObj) {
        EmailEngineEventContainer eecToUi = null;
        EmailEngineReqData reqData = null;
        EmailEngineResData resData = null;
        reqData = netCbObj.getEmailEngineEventContainer().getRequestData();
        long accountId = reqData.getAccountId();
        long msgBoxId = reqData.getMsgBoxId();
        ArrayList<Long> msgArrayList = reqData.getMsgArrayList();
        int mask = reqData.getParam1();
        ArrayList<Long> arrayEmpty = new ArrayList<Long>();

        LGEmailLog.v("emailEngine_MailUpdate :  msgCount : " + msgArrayList.size());

        int sizeRunningData = getCommandRequester().getSizeRunningRequest(
                EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPDATE);
        // A count of 0 or 1 running mail-update requests marks this response as the one that
        // finishes the batch. With 3 running, the flag is false.
        boolean isLastRequest = sizeRunningData < 2 ? true : false;

        resData = new EmailEngineResData();
        resData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_MAIL_UPDATE);
        resData.setAccountId(accountId);
        resData.setMsgBoxId(msgBoxId);
        // The request must carry at least one message id, because the first id is read without a
        // check.
        resData.setMsgId(msgArrayList.get(0));
        resData.setMask(mask);
        // The ids move into the result data, and the response's message list is left empty.
        resData.setMsgArrayList(arrayEmpty);
        resData.setResultData(msgArrayList);

        // The callback parameter holds the engine's numeric return code, which is narrowed to int
        // and mapped onto MSRETURN.
        MSRETURN ret = EnumUtil.swigToEnum(MSRETURN.class, (int) netCbObj.getParam());
        LGEmailLog.x("[" + resCode + "] return value" + ret + " account id " + accountId
                + " folder id " + msgBoxId);
        resData.setResultCode(ret);
        resData.setIsRequestFinish(isLastRequest);

        // record an app indexing action when a single message was updated.
        if (ret == MSRETURN.eMSR_SUCCESS && msgArrayList.size() == 1) {
            Context mContext = getContext();
            // mask 1: read, mask 16777216: favorite
            if (mask == 1) {
                AppIndexing.getInstance(
                        getContext()).setViewAction(mContext, msgArrayList.iterator());
            } else if (mask == 16777216) {
                AppIndexing.getInstance(getContext()).setBookmarkAction(
                        mContext, msgArrayList.iterator());
            }
        }

        // A new UI-bound container is derived from the request container and swapped into
        // netCbObj. The notify result tells the caller to deliver it.
        eecToUi = netCbObj.getEmailEngineEventContainer().createUiResponseContaner();
        eecToUi.setResponseData(resData);
        netCbObj.setEmailEngineEventContainer(eecToUi);
        return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
    }
}
