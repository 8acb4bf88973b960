/*
 * Downloads attachments for an EAS account through the EmailEAS native bridge. startDownload
 * stores the chosen list entry as the current file and starts a thread that posts a get-attachment
 * request. That request carries the mail's server ID and the attachment's server path and display
 * name, with EASHandler as the callback. The native layer calls handleStart, then handleRun for
 * progress, then handleEnd. handleEnd saves the result code and queues message 3, which
 * handleMessage turns into a step, a failure reason and a numbered UI message. cancelDownload
 * posts a cancel request for the current attachment.
 */
package com.lge.email.data;

import android.os.Message;

import com.lge.email.activity.MailSaveAttachment.FailReason;
import com.lge.email.activity.MailSaveAttachment.SaveStep;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;

import junit.framework.Assert;

public class EASDownloadModule extends ADownloadModule {

    /**
     * The handler is created here so that every request thread can pass it to the native side as
     * its callback.
     */
    protected EASDownloadModule(Downloader d) {
		super(d);
        downloadHandler = new EASHandler();
	}

    @Override
    public void startDownload(int idx) {
        // The current file is replaced on each start, and all handler callbacks act on whichever
        // file was stored last.
        crtDownloadFile = downloader.getDownloadFileList().get(idx);
        requestDownloadEASAttachFile(crtDownloadFile);    	
    }
    
    @Override
    public void cancelDownload() {
		// There is nothing to cancel once the downloader is marked finished or before any file has
		// started, so it only logs and returns.
		if(downloader.isFinish() || crtDownloadFile == null) {
            GpmLog.i("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.");
            return ;
        }
		
        // A negative attachment ID ends the cancel without posting anything.
        if(crtDownloadFile.getSaveAttach().getM_nAttachID() < 0) {
            return ;
        }
        
        String szServerID = getServerIdOfMail();
        
        // With no server ID for the mail, no cancel request is built.
        if(szServerID == null || szServerID.length() == 0) {
            return ;
        }
        
        stEASRequestData_t mEASReqData = null;

        // The cancel request is built from the same server ID, server path and display name as the
        // download request, with no meeting response and empty text fields.
        mEASReqData = EmailEAS.getInstance().setEASReqData(szServerID, // 메일 서버 ID
                                                           enEASUserMeetingResp_t.USER_RESP_NONE,
                                                           "",
                                                           crtDownloadFile.getSaveAttach().getM_szServerFilePath(), // 첨부파일 서버경로
                                                           crtDownloadFile.getSaveAttach().getM_szDisplayName(),
                                                           "",
                                                           "");
        // No callback handler is attached to the cancel post.
        EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
                                              EASRequestCode.EAS_REQ_MSG_ATTACH_CANCEL.ordinal(),
                                              stEASRequestData_t.getEASReqDataCPtr(mEASReqData),
                                              null);
    }
    
    private void requestDownloadEASAttachFile(final DownloadFile downloadFile) {

		// The request is posted from a new thread. Failures found before posting only set
		// PREPARE_FAIL with NORMAL_FAIL and send no UI message.
		downloadThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(downloadFile.getSaveAttach() == null) {
					downloadFile.setStep(SaveStep.PREPARE_FAIL);
					downloadFile.setFailReason(FailReason.NORMAL_FAIL);
					return;
				}
		        
				String szServerID = getServerIdOfMail();

		        if(szServerID == null || szServerID.length() == 0) {
		        	downloadFile.setStep(SaveStep.PREPARE_FAIL);
		        	downloadFile.setFailReason(FailReason.NORMAL_FAIL);
		        	return ;
		        }
		        
		        stEASRequestData_t mEASReqData = null;

		        mEASReqData = EmailEAS.getInstance().setEASReqData(
		                                                            szServerID,
		                                                            enEASUserMeetingResp_t.USER_RESP_NONE,
		                                                            "",
		                                                            downloadFile.getSaveAttach().getM_szServerFilePath(),
		                                                            downloadFile.getSaveAttach().getM_szDisplayName(),
		                                                            "",
		                                                            "");
		        // The handler passed here is the one that receives handleStart, handleRun and
		        // handleEnd for this download.
		        EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
		                                              EASRequestCode.EAS_REQ_MSG_GETATTACHMENT.ordinal(),
		                                              stEASRequestData_t.getEASReqDataCPtr(mEASReqData),
		                                              (CbHandler) downloadHandler);
			}
		});
		
		downloadThread.start();
    }
    
    class EASHandler extends CbHandler{
        /**
         * Carries the native result code from handleEnd over to handleMessage.
         */
        int responseCode;
    
    	@Override
    	public void handleMessage(Message msg) {
    		// Once the request thread is interrupted, queued results are dropped without any
    		// change to the file.
    		if (downloadThread != null && downloadThread.isInterrupted()) {
    			return;
    		}

            switch (msg.what) {
                // Message 3 is queued only by handleEnd below.
                case 3:
                    EasResponseInfo stResponseData = (EasResponseInfo)msg.obj;
                    if (stResponseData != null) {
                        // The response must belong to the current attachment; a different
                        // attachment ID throws an assertion error.
                        Assert.assertTrue(crtDownloadFile.getSaveAttach().getM_nAttachID() == stResponseData.getAttachmentId());

                        // Maps results to UI messages: success gives DOWNLOAD_OK and 0, cancelled
                        // gives CANCELLED and 10, insufficient storage gives STORAGE_FULL and 11,
                        // network error gives NORMAL_FAIL and 12, and any other code gives
                        // NORMAL_FAIL and 13.
                        if(responseCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.swigValue()) 
                        {
                            crtDownloadFile.setStep(SaveStep.DOWNLOAD_OK);
                            downloader.getUIHandler().sendEmptyMessage(0);
                            crtDownloadFile.setDownloadFinish(true);
                            
                        }
                        else if(responseCode ==  EASUIResponseCode.EAS_RESP_SESSION_CANCELLED.swigValue())
                        {
                        	crtDownloadFile.setStep(SaveStep.DOWNLOAD_FAIL);
                        	crtDownloadFile.setFailReason(FailReason.CANCELLED);
                        	downloader.getUIHandler().sendEmptyMessage(10);
                        }
                        else if(responseCode ==  EASUIResponseCode.EAS_RESP_INSUFFICIENT_STORAGE.swigValue())
                        {
                            crtDownloadFile.setStep(SaveStep.DOWNLOAD_FAIL);
                            crtDownloadFile.setFailReason(FailReason.STORAGE_FULL);
                            downloader.getUIHandler().sendEmptyMessage(11);
                        }
                        else if (responseCode == EASUIResponseCode.EAS_RESP_NETWORK_ERROR.swigValue())
                        {
                            crtDownloadFile.setStep(SaveStep.DOWNLOAD_FAIL);
                            crtDownloadFile.setFailReason(FailReason.NORMAL_FAIL);
                            downloader.getUIHandler().sendEmptyMessage(12);
                        }
                        else
                        {
                            crtDownloadFile.setStep(SaveStep.DOWNLOAD_FAIL);
                            crtDownloadFile.setFailReason(FailReason.NORMAL_FAIL);
                            downloader.getUIHandler().sendEmptyMessage(13);
                        }
                    }
                    else {
                        // A message without a response object counts as a normal failure, marks
                        // the download finished and sends 13.
                        crtDownloadFile.setStep(SaveStep.DOWNLOAD_FAIL);
                        crtDownloadFile.setFailReason(FailReason.NORMAL_FAIL);
                        crtDownloadFile.setDownloadFinish(true);
                        downloader.getUIHandler().sendEmptyMessage(13);
                    }
                    break;
                default:
                    break;
            }
    	}

		@Override
		public void handleStart() {
    		crtDownloadFile.setStep(SaveStep.DOWNLOAD_START);
		}

		@Override
		public void handleRun(long hData) {
            // The native record is wrapped, and its running received size is narrowed to int as
            // progress.
            EasResponseInfo stResponseData = new EasResponseInfo(hData);
            if (stResponseData != null) {
                crtDownloadFile.setCurDownloadedSize((int) stResponseData.getCurRecvAttachSize());
            }
		}

		@Override
		public void handleEnd(int code, long hData) {
    		// The code has to be saved before the message is queued, because handleMessage reads
    		// it from this field.
    		responseCode = code;
    		
    		Message msg = obtainMessage();
    		msg.what = 3;
    		EasResponseInfo stResponseData = new EasResponseInfo(hData);
    		stResponseData.Dump();
            msg.obj = (Object)stResponseData;

    		// The result is queued to this handler and handled there, not inside the native
    		// callback.
    		sendMessage(msg);
		}
    }
}
