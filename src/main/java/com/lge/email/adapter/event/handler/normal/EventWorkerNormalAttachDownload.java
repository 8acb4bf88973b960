/*
 * Turns network engine callbacks for one attachment download into UI response containers. Start
 * loads the attachment row by its delegate id to learn the total size and reports DOWNLOAD_START.
 * Run turns each progress bundle into a DOWNLOADING or DOWNLOADED update carrying received and
 * total bytes. Stop reports the engine's final return code. The three handlers share the
 * attachment index, status and size fields, so they rely on start running before run and stop;
 * stop resets those fields. Each handler that builds a response swaps it into the callback object
 * and returns SUCCESS_NOTIFY, while other paths return a failure or NOT_NOTIFY and leave the
 * container as it was.
 */
package com.lge.email.adapter.event.handler.normal;

import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent.Attachment;
import com.lge.email.adapter.event.constants.IEngineConstants.EAttachStatus;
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

public class EventWorkerNormalAttachDownload extends EventBaseWorkerNormal{
    /**
     * Attachment id of the current download, -1 after a reset. Start sets it from the request and
     * each progress event overwrites it.
     */
    private long mCurrentAttachmentIdx ;
    /**
     * Status carried between calls. Run checks for DOWNLOADED to drop later non-complete events,
     * and stop copies it into the final response.
     */
    private EAttachStatus mCurrentAttachmentStatus;
    /**
     * Total size read from the attachment row in start. A value of -1 means unknown, and run then
     * refuses to report any progress.
     */
    private long mAttachmentSize;
    
    /**
     * Response code stamped on every response built here and used as the log tag.
     */
    private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_ATTACHMENT_DOWNLOAD;
    
    public EventWorkerNormalAttachDownload() {
        super(resCode);
    }
    
    @Override
    public void clearLocalVariable() {
        // Restores the sentinel values. Stop calls this after building its response, so a reused
        // worker does not keep the previous size or a DOWNLOADED status into the next download.
        mCurrentAttachmentIdx = -1;
        mCurrentAttachmentStatus = EAttachStatus.ATTACH_STATUS_NONE;
        mAttachmentSize = -1L;
    }
    
    @Override
    public EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallbackObject) {
        // Stays FAIL_UNKNOWN unless the attachment row exists and has a known size.
        EEventWorkerResult retCode = EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        EmailEngineReqData reqData = networkCallbackObject.getEmailEngineEventContainer().getRequestData();
        long lcallbackMsgID = networkCallbackObject.getMsgId();
        LGEmailLog.d("[" + resCode + "]WORKER : handleMsgNetworkStart" + " : callback msgID : " + lcallbackMsgID);
        // The status is set before the lookup, so a failed lookup still leaves DOWNLOAD_START in
        // the shared state.
        mCurrentAttachmentIdx = reqData.getDelegateAttachmentId();
        mCurrentAttachmentStatus = EAttachStatus.ATTACH_STATUS_DOWNLOAD_START;
        
        Attachment attachment = Attachment.restoreAttachmentWithId(getContext(), mCurrentAttachmentIdx);
        if (attachment == null) {
            LGEmailLog.e("[" + resCode + "]WORKER : attachment null");
        } else {
            // Storing -1 here also makes every later run call bail out with a failure.
            mAttachmentSize = attachment.mSize;
            if(mAttachmentSize == -1) {
                LGEmailLog.e("[" + resCode + "]WORKER : attachment size -1");
            } else {
                // Initial response: success plus account, mailbox, message and attachment ids and
                // DOWNLOAD_START, with no sizes yet.
                EmailEngineResData resData = new EmailEngineResData();
                resData.setResponseCode(resCode);
                resData.setResultCode(MSRETURN.eMSR_SUCCESS);
                resData.setAccountId(reqData.getAccountId());
                resData.setMsgBoxId(reqData.getMsgBoxId());
                resData.setMsgId(reqData.getMsgId());
                resData.setAttachmentIndex(mCurrentAttachmentIdx);
                resData.setAttachmentDownloadStatus(mCurrentAttachmentStatus);

                // A UI response container is derived from the incoming one and swapped into the
                // callback object, so the caller delivers it instead of the request.
                EmailEngineEventContainer result = networkCallbackObject.getEmailEngineEventContainer().createUiResponseContaner();
                result.setResponseData(resData);

                networkCallbackObject.setEmailEngineEventContainer(result);
                retCode = EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
            }
        }
        return retCode;
    }
    
    @Override
    public EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject networkCallbackObject) {
        // The default failure covers a null bundle, an unknown size and missing progress info.
        EEventWorkerResult retCode = EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        EmailEngineReqData reqData = networkCallbackObject.getEmailEngineEventContainer().getRequestData();

        Bundle bundle = networkCallbackObject.getBundle();
        if (bundle == null) {
            // no progress data: report failure
        } else {
            // Progress for this worker arrives as a Bundle, which the helper below unpacks.
            NetworkProcessInfo processInfo = setNetworkCallbackObjWithBundle(bundle);
            if(mAttachmentSize == -1) {
                LGEmailLog.e("[" + resCode + "]WORKER : attachment size -1");
            } else if (processInfo == null) {
                LGEmailLog.e("[" + resCode + "]handleMsgNetworkRun : processInfo is null");
            } else {
                
                LGEmailLog.d("[" + resCode + "]WORKER : handleMsgNetworkRun" + " : attachmentId : "
                                + processInfo.getAttachmentId() + ", Estatus: " + processInfo.getEStatus());
                // The id from the progress event replaces the one set in start. The int cast keeps
                // only the low 32 bits of the long.
                mCurrentAttachmentIdx = (int) processInfo.getAttachmentId();
                
                // A deleted-from-server status ends the event with NOT_NOTIFY and no response, and
                // leaves the shared state as it was.
                if (processInfo.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_MESSAGE_DELETED_FROM_SERVER) {
                    LGEmailLog.d("[" + resCode + "]handleMsgNetworkRun : maybe deleted ?? " );
                    return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
                }
                // Completion switches the shared status to DOWNLOADED, so progress events that
                // arrive afterwards are swallowed by the branch below.
                if (processInfo.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_ITEM_COMPLETED) {
                    LGEmailLog.d("[" + resCode + "]WORKER : handleMsgNetworkRun" + " : eEMAIL_PROGRESS_STATUS_ITEM_COMPLETED");
                    mCurrentAttachmentStatus = EAttachStatus.ATTACH_STATUS_DOWNLOADED;
                } else {
                    // Once DOWNLOADED, a later non-complete event is ignored rather than moving
                    // the status back to DOWNLOADING.
                    if(mCurrentAttachmentStatus == EAttachStatus.ATTACH_STATUS_DOWNLOADED) {
                        LGEmailLog.e("[" + resCode + "]WORKER : handleMsgNetworkRun" + " : ATTACH_STATUS_DOWNLOADED");
                        return EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
                    }
                    LGEmailLog.d("[" + resCode + "]WORKER : handleMsgNetworkRun"+ " : ATTACH_STATUS_DOWNLOADING");
                    mCurrentAttachmentStatus = EAttachStatus.ATTACH_STATUS_DOWNLOADING;
                }
                
                
                // Example: a total of 2048 recorded in start and a progressed_size of 512 give a
                // response with total 2048, received 512 and status DOWNLOADING.
                EmailEngineResData resData = new EmailEngineResData();
                resData.setResponseCode(resCode);
                resData.setResultCode(MSRETURN.eMSR_SUCCESS);
                resData.setAccountId(reqData.getAccountId());
                resData.setMsgBoxId(reqData.getMsgBoxId());
                resData.setMsgId(reqData.getMsgId());
                resData.setAttachmentIndex(mCurrentAttachmentIdx);
                resData.setTotalAttachmentSize(mAttachmentSize);
                resData.setCurrentRecivedAttachmentSize(processInfo.getCurrentItemProgressedSize());
                // Only the two statuses this method can set are mapped; any other value leaves the
                // download status unset on the response.
                switch (mCurrentAttachmentStatus) {
                    default:
                        break;
                    case ATTACH_STATUS_DOWNLOADING:
                        resData.setAttachmentDownloadStatus(EAttachStatus.ATTACH_STATUS_DOWNLOADING);
                        break;
                    case ATTACH_STATUS_DOWNLOADED:
                        resData.setAttachmentDownloadStatus(EAttachStatus.ATTACH_STATUS_DOWNLOADED);
                        break;
                }
              
                EmailEngineEventContainer result = networkCallbackObject.getEmailEngineEventContainer().createUiResponseContaner();
                result.setResponseData(resData);

                networkCallbackObject.setEmailEngineEventContainer(result);
                retCode = EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
            }

        }
        return retCode;
    }

    @Override
    public EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject networkCallbackObject) {
        EEventWorkerResult retCode = EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        EmailEngineReqData reqData = networkCallbackObject.getEmailEngineEventContainer().getRequestData();
        LGEmailLog.d("[" + resCode + "]WORKER : handleMsgNetworkStop"+" call");
        
        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        
        // The callback param holds the engine's native return value, converted here to the
        // MSRETURN enum.
        MSRETURN resultCode = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallbackObject.getParam());        
        LGEmailLog.x("["+resCode+"] return value" + resultCode + " account id " + reqData.getAccountId() + 
                       " message id " + reqData.getMsgId());
        
        // Both success and failure pass the engine code through as the result code.
        if(resultCode == MSRETURN.eMSR_SUCCESS) {
            resData.setResultCode(MSRETURN.eMSR_SUCCESS);
            mCurrentAttachmentStatus = EAttachStatus.ATTACH_STATUS_DOWNLOADED;
        } else {
            resData.setResultCode(resultCode);
        }
        resData.setAccountId(reqData.getAccountId());
        resData.setMsgBoxId(reqData.getMsgBoxId());
        resData.setMsgId(reqData.getMsgId());
        // The status recorded by start and run, or DOWNLOADED on success, is set last, so it is
        // the status this response carries.
        resData.setAttachmentDownloadStatus(mCurrentAttachmentStatus);
        resData.setAttachmentIndex(mCurrentAttachmentIdx);

        EmailEngineEventContainer result = networkCallbackObject.getEmailEngineEventContainer().createUiResponseContaner();
        result.setResponseData(resData);

        networkCallbackObject.setEmailEngineEventContainer(result);
        // Stop always asks for notification, whatever the result code.
        retCode = EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
        
        // The reset comes after the response is built, because the fields were read above.
        clearLocalVariable();
        
        return retCode;
    }
    
    /**
     * Copies only the attachment_id and progressed_size keys; a missing key leaves that
     * NetworkProcessInfo value unset. Returns null only for a null bundle, which run already
     * excludes.
     */
    private NetworkProcessInfo setNetworkCallbackObjWithBundle(Bundle bundle){
        NetworkProcessInfo processInfo = null;
        if (bundle != null) {
            processInfo = new NetworkProcessInfo();
            if (bundle.containsKey("attachment_id"))
                processInfo.setAttachmentId(bundle.getLong("attachment_id"));
            if (bundle.containsKey("progressed_size"))
                processInfo.setCurrentItemProgressedSize(bundle.getLong("progressed_size"));
        }
        return processInfo;
    }

}
