/*
 * Turns the EAS engine's start, progress and stop callbacks for one attachment download into UI
 * responses. The start callback records the attachment id and its stored size, then reports that
 * the download has started. Each run callback reads the attachment id and received byte count from
 * the callback bundle and reports downloading or downloaded progress against that size. The stop
 * callback converts the engine's integer result to an MSRETURN and reports the final outcome. The
 * fields carry state across these three calls, so start must come before run and stop, and stop
 * resets them through clearLocalVariable.
 */
package com.lge.email.adapter.event.handler.eas;

import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.constants.IEngineConstants;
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

public class EventWorkerEASAttachDownload extends EventBaseWorkerEAS {

    /**
     * Response code stamped on every response this worker builds and handed to the base class.
     */
    private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_ATTACHMENT_DOWNLOAD;
    /**
     * Total size taken from the stored attachment in the start callback; -1 means unset, and run
     * refuses to report progress while it is -1.
     */
    private long mAttachmentSize;
    /**
     * Cleared only when a run callback reports the message deleted from the server; stop then
     * copies the engine's result instead of taking the success branch.
     */
    private boolean mTransactionSuccess = true;

    /**
     * Attachment id reported to the UI; start sets it from the request's delegate id, and each run
     * callback overwrites it with the id in the bundle.
     */
    private long mCurrentAttachmentIdx;
    /**
     * Moves NONE, DOWNLOAD_START, DOWNLOADING, DOWNLOADED across the callbacks; once it is
     * DOWNLOADED, later run callbacks that are not a completion are dropped.
     */
    private IEngineConstants.EAttachStatus mCurrentAttachmentStatus;

    public EventWorkerEASAttachDownload() {
        super(resCode);
    }

    /**
     * Restores the values a new download starts from; stop calls it after building its response,
     * so no state from one download reaches the next.
     */
    @Override
    public void clearLocalVariable() {
        LGEmailLog.i("EventWorkerEASAttachDownload : clearLocalVariable call.");
        mTransactionSuccess = true;
        mCurrentAttachmentIdx = -1;
        mCurrentAttachmentStatus = IEngineConstants.EAttachStatus.ATTACH_STATUS_NONE;
        mAttachmentSize = -1;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject callbackObj) {
        // Default result, replaced on the normal path; each early failure returns FAIL_UNKNOWN
        // instead.
        IEngineConstants.EEventWorkerResult functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
        EmailEngineReqData reqData = callbackObj.getEmailEngineEventContainer()
                .getRequestData();

        long callbackMsgId = callbackObj.getMsgId();

        LGEmailLog.d("[" + resCode + "]WORKER : handleMsgNetworkStart : callback msgID : "
                + callbackMsgId);

        // The start callback begins a fresh download, so the id and status are set here whatever
        // earlier calls left behind.
        mCurrentAttachmentIdx = reqData.getDelegateAttachmentId();
        mCurrentAttachmentStatus = IEngineConstants.EAttachStatus.ATTACH_STATUS_DOWNLOAD_START;

        // check abnormal status
        EmailContent.Attachment at = EmailContent.Attachment.restoreAttachmentWithId(getContext(), mCurrentAttachmentIdx);
        // With no stored attachment row for this id there is no size to report against, so the
        // start fails without notifying the UI.
        if (at == null) {
            LGEmailLog.e("[" + resCode + "]WORKER : attachment null");
            return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        } else {
            mAttachmentSize = at.mSize;
        }
        // A size of -1 counts as unknown; returning here also leaves mAttachmentSize at -1, so
        // every later run callback fails the same check.
        if (mAttachmentSize == -1) {
            LGEmailLog.e("[" + resCode + "]WORKER : attachment size -1");
            return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        }

        // notify download start to UI
        EmailEngineResData resData = new EmailEngineResData();
        // The start response carries only the ids and the DOWNLOAD_START status; no sizes are set
        // yet.
        resData.setResponseCode(resCode);
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);
        resData.setAccountId(reqData.getAccountId());
        resData.setMsgBoxId(reqData.getMsgBoxId());
        resData.setMsgId(reqData.getMsgId());
        resData.setAttachmentIndex(mCurrentAttachmentIdx);
        resData.setAttachmentDownloadStatus(mCurrentAttachmentStatus);

        // The UI container is derived from the request container and swapped into the callback
        // object, which is how the caller receives the response; NOTIFY tells it to deliver that
        // response.
        EmailEngineEventContainer responseContainer = callbackObj.getEmailEngineEventContainer()
                .createUiResponseContaner();
        responseContainer.setResponseData(resData);
        callbackObj.setEmailEngineEventContainer(responseContainer);
        functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
        return functionRet;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject callbackObj) {

        LGEmailLog.d("[" + resCode + "]handleMsgNetworkRun call EAS protocol");
        IEngineConstants.EEventWorkerResult functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
        EmailEngineResData resData = null;
        EmailEngineReqData reqData = callbackObj.getEmailEngineEventContainer()
                .getRequestData();
        
        // Progress details arrive in the bundle, not in the request data; without a bundle there
        // is nothing to report.
        Bundle bundle = callbackObj.getBundle();
        if (bundle == null) {
            return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        }
        // Builds a NetworkProcessInfo holding only the attachment id and progressed size read from
        // the bundle.
        NetworkProcessInfo item = setNetworkCallbackObjWithBundle(bundle);
        // check abnormal status
        if (mAttachmentSize == -1) {
            LGEmailLog.e("[" + resCode + "]WORKER : attachment size -1");
            return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        } else if (item == null) {
            LGEmailLog.e("[" + resCode + "]handleMsgNetworkRun : processInfo is null");
            return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        } else {
            LGEmailLog.d("[" + resCode
                    + "]WORKER : handleMsgNetworkRun : attachmentId : "
                    + item.getAttachmentId() + ", Estatus: " + item.getEStatus());
        }

        // The id from the bundle replaces the delegate id set in start, for this response and for
        // the stop response.
        mCurrentAttachmentIdx = (int) item.getAttachmentId();

        // A message deleted on the server ends this callback with no UI response; the cleared flag
        // steers stop away from its success branch.
        if (item.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_MESSAGE_DELETED_FROM_SERVER) {
            LGEmailLog.d("[" + resCode + "]handleMsgNetworkRun : maybe deleted ?? ");
            mTransactionSuccess = false;
            return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
        }

        if (item.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_ITEM_COMPLETED) {
            LGEmailLog.d("[" + resCode
                    + "]WORKER : handleMsgNetworkRun : eEMAIL_PROGRESS_STATUS_ITEM_COMPLETED");
            mCurrentAttachmentStatus = IEngineConstants.EAttachStatus.ATTACH_STATUS_DOWNLOADED;
        } else {
            // After completion, a late progress callback is ignored, so the UI never sees the
            // status move back from downloaded to downloading.
            if (mCurrentAttachmentStatus == IEngineConstants.EAttachStatus.ATTACH_STATUS_DOWNLOADED) {
                LGEmailLog
                        .e("[" + resCode + "]WORKER : handleMsgNetworkRun : ATTACH_STATUS_DOWNLOADED");
                return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
            }

            LGEmailLog
                    .d("[" + resCode + "]WORKER : handleMsgNetworkRun : ATTACH_STATUS_DOWNLOADING");
            mCurrentAttachmentStatus = IEngineConstants.EAttachStatus.ATTACH_STATUS_DOWNLOADING;
        }

        // notify download progress to UI
        resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        resData.setResultCode(MSRETURN.eMSR_SUCCESS);
        resData.setAccountId(reqData.getAccountId());
        resData.setMsgBoxId(reqData.getMsgBoxId());
        resData.setMsgId(reqData.getMsgId());
        resData.setAttachmentIndex(mCurrentAttachmentIdx);
        // Total and received sizes let the UI show a fraction; for example, 40960 received of
        // 102400 bytes is 40%.
        resData.setTotalAttachmentSize(mAttachmentSize);
        resData.setCurrentRecivedAttachmentSize(item.getCurrentItemProgressedSize());

        // Only the two statuses set above can reach this point, so the default branch leaves the
        // download status unset.
        switch (mCurrentAttachmentStatus) {
            case ATTACH_STATUS_DOWNLOADING:
                resData.setAttachmentDownloadStatus(IEngineConstants.EAttachStatus.ATTACH_STATUS_DOWNLOADING);
                break;
            case ATTACH_STATUS_DOWNLOADED:
                resData.setAttachmentDownloadStatus(IEngineConstants.EAttachStatus.ATTACH_STATUS_DOWNLOADED);
                break;
            default:
                break;
        }
        EmailEngineEventContainer responseContainer = callbackObj.getEmailEngineEventContainer()
                .createUiResponseContaner();
        responseContainer.setResponseData(resData);
        callbackObj.setEmailEngineEventContainer(responseContainer);
        functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
        return functionRet;
    }

    @Override
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject callbackObj) {
        IEngineConstants.EEventWorkerResult functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

        EmailEngineReqData reqData = callbackObj.getEmailEngineEventContainer()
                .getRequestData();
        LGEmailLog.d("[" + resCode + "]WORKER : handleMsgNetworkStop call");

        EmailEngineResData resData = new EmailEngineResData();
        resData.setResponseCode(resCode);
        // The engine's result arrives as a raw integer parameter and is converted to the matching
        // MSRETURN constant.
        MSRETURN result = EnumUtil.swigToEnum(MSRETURN.class, (int)callbackObj.getParam());
        LGEmailLog.x("EAS [" + resCode + "] return value"+ result + " account id " + reqData.getAccountId() + " message id " + reqData.getMsgId());
        
        // The success branch needs both a successful engine result and no server-side deletion
        // seen during run; otherwise the engine's result is copied as the result code.
        if (result == MSRETURN.eMSR_SUCCESS && mTransactionSuccess) {
            resData.setResultCode(MSRETURN.eMSR_SUCCESS);
            mCurrentAttachmentStatus = IEngineConstants.EAttachStatus.ATTACH_STATUS_DOWNLOADED;
        } else {
            resData.setResultCode(result);
        }

        resData.setAccountId(reqData.getAccountId());
        resData.setMsgBoxId(reqData.getMsgBoxId());
        resData.setMsgId(reqData.getMsgId());

        // Set after the branch above, so the tracked status, including the success branch's
        // update, is the one the response carries.
        resData.setAttachmentDownloadStatus(mCurrentAttachmentStatus);
        resData.setAttachmentIndex(mCurrentAttachmentIdx);

        EmailEngineEventContainer responseContainer = callbackObj.getEmailEngineEventContainer()
                .createUiResponseContaner();
        responseContainer.setResponseData(resData);
        callbackObj.setEmailEngineEventContainer(responseContainer);

        // The reset comes last because the response above still reads the fields.
        clearLocalVariable();

        functionRet = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
        return functionRet;
    }
    
    /**
     * Returns null only for a null bundle; an absent key leaves the matching field at whatever a
     * new NetworkProcessInfo starts with.
     */
    private NetworkProcessInfo setNetworkCallbackObjWithBundle(Bundle data) {
        NetworkProcessInfo info = null;
        if (data != null) {
            info = new NetworkProcessInfo();
            if (data.containsKey("attachment_id")) {
                info.setAttachmentId(data.getLong("attachment_id"));
            }

            if (data.containsKey("progressed_size")) {
                info.setCurrentItemProgressedSize(data.getLong("progressed_size"));
            }
        }
        return info;
    }
}
