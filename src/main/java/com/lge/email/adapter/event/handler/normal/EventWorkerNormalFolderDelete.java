/*
 * Reports a folder deletion in three steps. Start answers success at once with the account id. Run
 * refreshes the folder list when a folder-sync-completed progress event arrives. Stop turns the
 * engine's return code into the final result, refreshing the list on success. No state is kept
 * between calls, so clearLocalVariable is empty and every call to it does nothing. Start and stop
 * replace the callback's container with a UI response and return SUCCESS_NOTIFY, while run may
 * replace it but always returns NOT_NOTIFY.
 */
package com.lge.email.adapter.event.handler.normal;

import com.lge.email.adapter.event.constants.IEngineConstants.EEventWorkerResult;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.EEMAIL_PROGRESS_STATUS;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.NetworkProcessInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerNormalFolderDelete extends EventBaseWorkerNormal{
    /**
     * Response code stamped on every response built here.
     */
    private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_FOLDER_DELETE;
    
    public EventWorkerNormalFolderDelete() {
        super(resCode);
        clearLocalVariable();
    }
    
    @Override
    public void clearLocalVariable() {
    }
    
    @Override
    public EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallbackObject) {
        clearLocalVariable();
        EEventWorkerResult retCode = EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;

        EmailEngineReqData reqData = networkCallbackObject.getEmailEngineEventContainer().getRequestData();
        LGEmailLog.d("[" + resCode + "]" + "EventWorkerNormalFolderDelete" + " : handleMsgNetworkStart");
        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setAccountId(reqData.getAccountId());
        // Start reports success before the engine acts; the real outcome comes only from stop.
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);

        EmailEngineEventContainer result = networkCallbackObject.getEmailEngineEventContainer()
                .createUiResponseContaner();
        result.setResponseData(resData);
        networkCallbackObject.setEmailEngineEventContainer(result);
        retCode = EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

        return retCode;
    }
    
    @Override
    public EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject networkCallbackObject) {
        // Run never asks for notification, even when it builds a response below.
        EEventWorkerResult retCode = EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
        LGEmailLog.d("[" + resCode + "]" + "EventWorkerNormalFolderDelete" + " : handleMsgNetworkRun");
        NetworkProcessInfo processInfo = networkCallbackObject.getProcessInfo();
        if (processInfo != null) {
            // Only folder-sync completion triggers a refresh; other statuses leave the container
            // unchanged.
            if (processInfo.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_FOLDERSYNC_COMPLETED) {
                // refresh folder list
                long accountId = (int) processInfo.getAccountId();

                // The account id passes through an int cast, so only its low 32 bits reach the
                // refresh.
                getControllerMediator().refreshFolderList((int) accountId);

                EmailEngineResData resData = new EmailEngineResData();
                // This response carries only the numeric progress status and no result or response
                // code.
                resData.setProgressStatus(processInfo.getEStatus().swigValue());

                EmailEngineEventContainer result = networkCallbackObject.getEmailEngineEventContainer()
                        .createUiResponseContaner();
                result.setResponseData(resData);

                networkCallbackObject.setEmailEngineEventContainer(result);
            }
        }

        return retCode;
    }
    
    @Override
    public EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject networkCallbackObject) {
        EEventWorkerResult retCode = EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;

        final EmailEngineReqData reqData = networkCallbackObject.getEmailEngineEventContainer().getRequestData();
        LGEmailLog.d("[" + resCode + "]" + "EventWorkerNormalFolderDelete" + " : handleMsgNetworkStop");
        
        // update UI if need
        final MSRETURN resultCode = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallbackObject
                .getParam());
        LGEmailLog.x("[" + resCode + "] return value" + resultCode 
                + " account id " + reqData.getAccountId() 
                + " message box id " + reqData.getMsgBoxId());

        // The folder list is refreshed only when the engine reports success.
        if (resultCode == MSRETURN.eMSR_SUCCESS) {
            // refresh folder list
            getControllerMediator().refreshFolderList((int) reqData.getAccountId());  
        }

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setAccountId(reqData.getAccountId());
        // The deleted mailbox id comes from the request and is set whether or not the delete
        // succeeded.
        resData.setMsgBoxId(reqData.getMsgBoxId());
        // The engine code is passed through as the result code, failures included.
        resData.setResultCode(resultCode);

        EmailEngineEventContainer result = networkCallbackObject.getEmailEngineEventContainer()
                .createUiResponseContaner();
        result.setResponseData(resData);

        networkCallbackObject.setEmailEngineEventContainer(result);
        // Stop always asks for notification, whatever the result code.
        retCode = EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
        
        clearLocalVariable();
        
        return retCode;
    }

    @Override
    public EEventWorkerResult handleMsgDirectDone( NetworkCallbackObject networkCallbackObject) {
        // Direct completion is not handled by this worker and always reports FAIL_UNKNOWN.
        return EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
    }
}
