/*
 * Downloads mail attachments through the GME engine and records each download's progress on a
 * DownloadFile. startDownload picks the entry from the downloader's list. A new worker thread
 * turns the mail's server id into a numeric mail id and posts a download request with GMEHandler
 * as the callback; cancelDownload builds and posts the matching cancel request the same way. The
 * handler's start, run and end callbacks update crtDownloadFile, and the end callback reposts the
 * result so handleMessage can set the final step and notify the downloader's UI handler.
 * crtDownloadFile and downloadThread are shared between the request path and these callbacks.
 */
package com.lge.email.data;

import android.os.Message;

import com.lge.email.activity.MailSaveAttachment.FailReason;
import com.lge.email.activity.MailSaveAttachment.SaveStep;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;

public class GMEDownloadModule extends ADownloadModule {

	protected GMEDownloadModule(Downloader downloader) {
		super(downloader);
		// The handler is created once per module and reused for every download request, so all
		// callbacks reach the same instance.
		downloadHandler = new GMEHandler();
	}

	@Override
	public void startDownload(int idx) {
		// crtDownloadFile is set before the request thread starts because the request and every
		// GMEHandler callback read this field, not the argument.
		crtDownloadFile = downloader.getDownloadFileList().get(idx);
		requestDownloadGMEAttachFile(crtDownloadFile);
	}

	@Override
	public void cancelDownload() {
		// There is nothing to cancel when the downloader has finished or no download has started
		// yet.
		if (downloader.isFinish() || crtDownloadFile == null)
			return;

		GpmLog.i("-- cancel mCurProcessedAttachId : " + crtDownloadFile.getSaveAttach().getM_nAttachID());
		// Only a non-negative attachment id is sent to the engine; a negative id ends the cancel
		// here after logging.
		if (crtDownloadFile.getSaveAttach().getM_nAttachID() < 0) {
			GpmLog.i("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.");
			return;
		}

		String szServerID = getServerIdOfMail();
		if (szServerID == null || szServerID.length() <= 0) {
			GpmLog.i("---retriveCancel():: fatil to cancel to retrieve...");
			return;
		}

		stGMERequestData_t stReqData = new stGMERequestData_t();
		stReqData.setUlMailBoxID(downloader.getSendAccount().getMailBoxID());

		// Example: "ABC$$12345" gives indexOf 3, start 5 and the id "12345". Without "$$", indexOf
		// returns -1, so start is 1 and the first character is dropped.
		int mailIdStart = szServerID.indexOf("$$") + 2;
		szServerID = szServerID.substring(mailIdStart, szServerID.length());
		if (szServerID == null || szServerID.length() <= 0) {
			GpmLog.i("---szServerID IS NULL");
			return;
		}
		// If the remainder is not numeric, parseLong throws and the cancel is abandoned without
		// posting.
		try {
			stReqData.setUlMailID(Long.parseLong(szServerID));
		} catch (NumberFormatException e) {
			GpmLog.i(e.getMessage());
			return;
		}

		stReqData.setUlAttachmentiD(crtDownloadFile.getSaveAttach().getM_nAttachID());
		// The cancel is posted with a null handler, unlike the download request, which passes
		// downloadHandler.
		EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(),
				GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADATTACHMENTCANCEL.ordinal(), stGMERequestData_t.getCPtr(stReqData),
				0, null);
	}

	private void requestDownloadGMEAttachFile(final DownloadFile downloadFile) {
		// The request runs on its own thread and is kept in downloadThread so that GMEHandler can
		// drop messages once that thread is interrupted.
		downloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each failure before posting marks the file PREPARE_FAIL with NORMAL_FAIL and
				// returns without notifying the UI handler.
				if (downloadFile.getSaveAttach() == null) {
					GpmLog.i("---RequestDownloadAttachFileGME(): mSaveFile == null");
					downloadFile.setStep(SaveStep.PREPARE_FAIL);
					downloadFile.setFailReason(FailReason.NORMAL_FAIL);
					return;
				}

				String szServerID = getServerIdOfMail();
				if (szServerID == null || szServerID.length() <= 0) {
					GpmLog.i("---RequestDownloadAttachFileGME(): szServerID == null");
					downloadFile.setStep(SaveStep.PREPARE_FAIL);
					downloadFile.setFailReason(FailReason.NORMAL_FAIL);
					return;
				}

				stGMERequestData_t stReqData = new stGMERequestData_t();
				stReqData.setUlMailBoxID(downloader.getSendAccount().getMailBoxID());

				// This is the same "$$" split as in cancelDownload: the part after the marker must
				// parse as the numeric mail id.
				int mailIdStart = szServerID.indexOf("$$") + 2;
				szServerID = szServerID.substring(mailIdStart, szServerID.length());
				if (szServerID == null || szServerID.length() <= 0) {
					GpmLog.i("---RequestDownloadAttachFileGME(): szServerID == null");
					downloadFile.setStep(SaveStep.PREPARE_FAIL);
					downloadFile.setFailReason(FailReason.NORMAL_FAIL);
					return;
				}
				try {
					stReqData.setUlMailID(Long.parseLong(szServerID));
				} catch (NumberFormatException e) {
					GpmLog.i(e.getMessage());
					downloadFile.setStep(SaveStep.PREPARE_FAIL);
					downloadFile.setFailReason(FailReason.NORMAL_FAIL);
					return;
				}

				stReqData.setUlAttachmentiD(crtDownloadFile.getSaveAttach().getM_nAttachID());
				// downloadHandler is passed as the callback for this request, cast to CbHandler as
				// postEvent takes it.
				EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(),
						GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADATTACHMENT.ordinal(),
						stGMERequestData_t.getCPtr(stReqData), 0, (CbHandler) downloadHandler);
			}
		});
		downloadThread.start();
	}

	class GMEHandler extends CbHandler {
		@Override
		public void handleMessage(Message msg) {
			// Once the request thread has been interrupted, results are ignored and
			// crtDownloadFile is left unchanged.
			if (downloadThread != null && downloadThread.isInterrupted())
				return;

			GpmLog.i("---DownloadAttachHandler()::handleMessage--what=" + msg.what);

			switch (msg.what) {
			// 3 is the what value set by handleEnd, so this branch handles each final response;
			// other values do nothing.
			case 3:
				GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;

				GMEResponse bSuccess = stResponseData.getResStatus();
				// The three outcomes map to DOWNLOAD_OK, DOWNLOAD_FAIL with CANCELLED, and
				// DOWNLOAD_FAIL with NORMAL_FAIL, and each sends its own empty message (0, 10 or
				// 13) to the UI handler.
				if (bSuccess == GMEResponse.SUCCESS) {
					crtDownloadFile.setStep(SaveStep.DOWNLOAD_OK);
					crtDownloadFile.setDownloadFinish(true);
					downloader.getUIHandler().sendEmptyMessage(0);
				} else if (bSuccess == GMEResponse.CANCEL) {
					GpmLog.i("---DownloadAttachHandler()::---att download cancelled...");
					crtDownloadFile.setStep(SaveStep.DOWNLOAD_FAIL);
					crtDownloadFile.setFailReason(FailReason.CANCELLED);
					downloader.getUIHandler().sendEmptyMessage(10);
				} else {
					GpmLog.i("---DownloadAttachHandler()::---att download failed...");
					crtDownloadFile.setStep(SaveStep.DOWNLOAD_FAIL);
					crtDownloadFile.setFailReason(FailReason.NORMAL_FAIL);
					downloader.getUIHandler().sendEmptyMessage(13);
				}
				break;
			}
		}

		@Override
		public void handleStart() {
			GpmLog.i("handleStart:");
			crtDownloadFile.setStep(SaveStep.DOWNLOAD_START);
		}

		@Override
		public void handleRun(long rHandle) {
			GpmLog.i("handleRun:");

			// Progress is read from the response handle, and the size is narrowed to int when
			// stored on the file.
			GmeResponseInfo stResponseData = new GmeResponseInfo(rHandle);
			if (stResponseData != null) {
				crtDownloadFile.setCurDownloadedSize((int) stResponseData.getDownAttachSize());
				GpmLog.i("---DownloadAttachHandler()::getDownAttachSize : " + stResponseData.getDownAttachSize());
			}
		}

		@Override
		public void handleEnd(int mRespCode, long rHandle) {
			GpmLog.i("handleEnd: mRespCode=" + mRespCode + ", responseData=" + rHandle);
			// handleEnd does not update the file itself. It hands a GmeResponseInfo copy of the
			// response to handleMessage through this handler's message queue.
			Message msg = obtainMessage();
			msg.what = 3;

			GmeResponseInfo pInfo = new GmeResponseInfo(rHandle);
			pInfo.Dump();
			msg.obj = pInfo;
			sendMessage(msg);
		}
	}
}
