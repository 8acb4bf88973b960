/*
 * Tracks the download of one attachment for the mail view by writing each network callback into
 * the shared m_curSaveInfo record. DownloadAttachHandler serves Exchange (EAS) and CSE accounts:
 * its handleEnd packs the final result into message code 3 and posts it, and handleMessage then
 * records the outcome. PolarisDownloadAttachHandler serves the MSRETURN-coded path through
 * separate start, run, complete, error and stop callbacks. Both handlers move mSaveStep from
 * DOWNLOAD_START through DOWNLOADING to DOWNLOAD_OK or DOWNLOAD_FAIL, and set mDownloadFinish when
 * the download ends. m_curSaveInfo must be assigned before a download begins, because every
 * callback writes to it without a null check.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.os.Message;
import com.lge.email.EmailRoamingController;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailMessage;
import com.lge.email.data.NetworkProcessInfo;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.MailHandler;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.gme.GMEError;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.MSRETURN;

import junit.framework.Assert;

public class MailView extends Activity {
	/**
	 * The CSE success branch uses this message to reload the downloaded attachment by index and
	 * id.
	 */
	private MailMessage mEmail;
	/**
	 * Holds the step, fail reason, byte count and finish flag for the download in progress. It
	 * starts out null.
	 */
	private SaveFileInfo m_curSaveInfo = null;

	private class DownloadAttachHandler extends CbHandler {
		/**
		 * handleEnd sets this before posting message 3, and handleMessage reads it only on the EAS
		 * path. The CSE path reads the status carried in the response object instead.
		 */
		int mRespCode;

		public DownloadAttachHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			GpmLog.i(null, "---DownloadAttachHandler()::handleMessage--what="
					+ msg.what);
			switch (msg.what) {
			case 3: { // attachment download finished, posted by handleEnd()
				// The account type is read again when the message is handled. For any type other
				// than EAS or CSE, the message is dropped and mDownloadFinish stays false.
				if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
					EasResponseInfo stResponseData = (EasResponseInfo) msg.obj;
					if (stResponseData != null) {
						// The response must belong to the attachment being saved. A mismatch
						// throws AssertionFailedError before any state is changed.
						Assert.assertTrue(m_curSaveInfo.mAttachId == stResponseData
								.getAttachmentId());
						// Each EAS response code maps to a step and a fail reason. Only
						// SESSION_SUCCESSFUL gives DOWNLOAD_OK. Network and provision failures,
						// like unknown codes, become NORMAL_FAIL.
						if (mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL
								.swigValue()) {
							GpmLog.e(null,
									"---DownloadAttachHandler()::---- EAS_RESP_SESSION_SUCCESSFUL:mAttachId="
											+ m_curSaveInfo.mAttachId);
							m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_OK;
						} else if (mRespCode == EASUIResponseCode.EAS_RESP_SESSION_CANCELLED
								.swigValue()) {
							GpmLog.i(null,
									"---DownloadAttachHandler()::---EAS_RESP_SESSION_CANCELLED success");
							m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
							m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.CANCELLED;
						} else if (mRespCode == EASUIResponseCode.EAS_RESP_INSUFFICIENT_STORAGE
								.swigValue()) {
							GpmLog.e("Fatal_Error",
									"---DownloadAttachHandler()::----EAS_RESP_INSUFFICIENT_STORAGE");
							m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
							m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.STORAGE_FULL;
						} else if (mRespCode == EASUIResponseCode.EAS_RESP_NETWORK_ERROR
								.swigValue()) {
							GpmLog.e("Fatal_Error",
									"---DownloadAttachHandler()::----EAS_RESP_NETWORK_ERROR");
							m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
							m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
						} else if (mRespCode == EASUIResponseCode.EAS_RESP_PROVISION_FAIL
								.swigValue()) {
							GpmLog.e("Fatal_Error",
									"---DownloadAttachHandler()::----EAS_RESP_PROVISION_FAIL");
							m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
							m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
						} else if (mRespCode == EASUIResponseCode.EAS_RESP_PROVISION_CHANGE_POLICY
								.swigValue()) {
							// On a policy change, the event handler registered for the
							// get-attachment request is removed before the failure is recorded.
							EmailEAS.getInstance()
									.deleteEventHandlerMap(
											EASRequestCode.EAS_REQ_MSG_GETATTACHMENT
													.swigValue());
							GpmLog.e("Fatal_Error",
									"---DownloadAttachHandler()::----EAS_RESP_PROVISION_CHANGE_POLICY");
							m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
							m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.CHANGE_POLICY;
						} else {
							GpmLog.e("Fatal_Error",
									"---DownloadAttachHandler()::---- etc error");
							m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
							m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
						} // errorcode

						// The finish flag is set for every response code, success included.
						m_curSaveInfo.mDownloadFinish = true;
					} else { // stResponseData == null
						GpmLog.e("Fatal_Error",
								"---- stResponseData == null");
						m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
						m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
						m_curSaveInfo.mDownloadFinish = true;
					}

					// The provision handler is cleared after every EAS result, including a null
					// response.
					EmailEAS.getInstance().setProvisionHandler(null);
				} else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
					GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;
					GMEResponse bSuccess = stResponseData.getResStatus();

					if (bSuccess == GMEResponse.SUCCESS) {
						int attachID = stResponseData.getAttachIndex();
						// The index is looked up from the returned attachment id. If
						// loadAdaptAttachmentByID returns 0, the attachment list is redrawn. The
						// step becomes DOWNLOAD_OK whether or not that reload succeeded.
						int index = searchAttachmentIdxFromId(attachID);
						GpmLog.d("response info -- attachID : " + attachID
								+ ", index : " + index
								+ ", saved attachment id : "
								+ m_curSaveInfo.mAttachId);
						if (mEmail.loadAdaptAttachmentByID(index, attachID) == 0) {
							DrawAttachList();
						}
						m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_OK;

					} else if (bSuccess == GMEResponse.CANCEL) {
						GpmLog.i(null,
								"---DownloadAttachHandler()::---att download cancelled...");
						m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
						m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.CANCELLED;
					} else if (bSuccess == GMEResponse.FAIL
							&& stResponseData.getErrorCode() == GMEError.eGME_RESULT_ENDPOINT_STATUS_WAITING_ERROR) {
						GpmLog.i(null,
								"---DownloadAttachHandler()::---eGME_RESULT_ENDPOINT_STATUS_WAITING_ERROR");
						m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
						m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.ENDPOINT_WAIT;
					} else {
						GpmLog.i(null,
								"---DownloadAttachHandler()::---att download failed...");
						m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
						m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
					}
					// The finish flag is set once for all four CSE outcomes.
					m_curSaveInfo.mDownloadFinish = true;
				}
			}
				break;
			default:
				break;
			}
		}

		@Override
		public void handleStart() {
			GpmLog.e("CbHandler", "handleStart:");
			// Marks only the start. The byte count and finish flag are left as they were.
			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_START;

		}

		@Override
		public void handleRun(long responseData) {
			GpmLog.e("CbHandler", "handleRun:");
			// Each progress report sets DOWNLOADING again and replaces the byte count. The long
			// size is cast to int.
			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOADING;

			if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				EasResponseInfo stResponseData = new EasResponseInfo(
						responseData);
				if (stResponseData != null) {
					m_curSaveInfo.mCurDownloadedSize = (int) stResponseData
							.getCurRecvAttachSize();
					GpmLog.i(null,
							"---DownloadAttachHandler()::getCurRecvAttachSize : "
									+ stResponseData.getCurRecvAttachSize());
				}
			} else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				GmeResponseInfo stResponseData = new GmeResponseInfo(
						responseData);
				if (stResponseData != null) {
					m_curSaveInfo.mCurDownloadedSize = (int) stResponseData
							.getDownAttachSize();
					GpmLog.i(null,
							"---DownloadAttachHandler()::getDownAttachSize : "
									+ stResponseData.getDownAttachSize());
				}
			}
		}

		@Override
		public void handleEnd(int responseCode, long responseData) {
			GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode
					+ ", responseData=" + responseData);
			// The code is stored in a field because the posted Message carries only the response
			// info object.
			mRespCode = responseCode;
			// The message is taken from this handler's own queue, so handleMessage runs on the
			// thread that owns the handler, not on the calling thread.
			Message msg = obtainMessage();
			msg.what = 3;

			// A message is sent only for EAS or CSE accounts. For any other type, no result is
			// ever recorded.
			if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				EasResponseInfo pInfo = new EasResponseInfo(responseData);
				pInfo.Dump();
				msg.obj = pInfo;
				sendMessage(msg);
			} else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				GmeResponseInfo pInfo = new GmeResponseInfo(responseData);
				pInfo.Dump();
				msg.obj = pInfo;
				sendMessage(msg);
			}
		}

		@Override
		public void roamingServiceArea() {
			GpmLog.i(null,
					"---DownloadAttachHandler()::---att download roamingServiceArea...");
			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
			m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.ROAMING_AREA;
			m_curSaveInfo.mDownloadFinish = true;

			EmailRoamingController.getInstance().getDialog(MailView.this)
					.show();
		}
	}

	/**
	 * This handler sets mDownloadFinish only in handleNetworkStopMsg. After a complete or error
	 * callback, the caller sees the final step but the download does not count as finished until
	 * the stop callback arrives.
	 */
	private class PolarisDownloadAttachHandler extends MailHandler {

		@Override
		public void handleNetworkStartMsg(final int mailIndex,
				final int totalCount, final long msgId) {
			GpmLog.i(null,
					"---PolarisDownloadAttachHandler()::MSGNETWORK_START==");
			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_START;
		}

		@Override
		public void handleNetworkRunMsg(final long processInfo, final long msgId) {
			NetworkProcessInfo pInfo = new NetworkProcessInfo(processInfo);

			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOADING;
			// The total progressed size is cast from long to int and overwrites the previous
			// count.
			m_curSaveInfo.mCurDownloadedSize = (int) pInfo
					.getTotalItemProgressedSize();

			GpmLog.i(null, "---PolarisDownloadAttachHandler()::MSGNETWORK_RUN: cursize="+m_curSaveInfo.mCurDownloadedSize);
		}

		@Override
		public void handleNetworkCompleteMsg(final int mailIndex,
				final int totalCount, final long msgId) {
			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_OK;
			GpmLog.i(null, "---PolarisDownloadAttachHandler()::MSGNETWORK_COMPLETE");
		}

		@Override
		public void handleNetworkErrorMsg(final int mailIndex,
				final int totalCount, final long msgId, final long errorCode) {

			GpmLog.i(null,
					"---PolarisDownloadAttachHandler()::MSGNETWORK_ERROR:: errorcode = "
							+ errorCode);

			// The step is set to failed before the reason is chosen, so every error code yields
			// DOWNLOAD_FAIL.
			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;

			// Only storage-full and network-canceled get their own reasons. Any other MSRETURN
			// value becomes NORMAL_FAIL.
			if ( errorCode == MSRETURN.eMSR_FAIL_STORAGE_FULL.swigValue() ) {
	        	m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.STORAGE_FULL;
	        } else if ( errorCode == MSRETURN.eMSR_FAIL_NETWORK_CANCELED.swigValue() ) {
	        	m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.CANCELLED;
	        } else {
	        	m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
	        }
		}

	    @Override
	    public void handleNetworkStopMsg(long a_nMsgID)
	    {
	    	GpmLog.i(null, "---PolarisDownloadAttachHandler()::MSGNETWORK_STOP");
	    	// The stop callback marks the end whether the download completed or failed. The step
	    	// and reason already recorded are left unchanged.
	    	m_curSaveInfo.mDownloadFinish = true;
	    }
	}

}
