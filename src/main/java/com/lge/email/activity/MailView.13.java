/*
 * An email message screen runs two background workers that drive progress dialogs and report back
 * through Handler posts. One worker handles operations 3, 4 and 5: it shows two quick progress
 * steps, then either deletes the mail after the dialog closes, or resends or stops it and finishes
 * the screen. The other worker polls a shared SaveFileInfo record every 100 ms and moves its
 * dialog through a download phase, then a copy phase. It ends with a message or toast, dismisses
 * the dialog and clears isFileClicked. ValueRunnable carries an int or string into each posted
 * update.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import com.lge.email.R;
import com.lge.email.data.MailHeader;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Util;

public class MailView extends Activity{
	
	private class EXTEND_HEADER{
		public static final int HIDDEN = 0;
		public static final int VISIBLE = 1;
	}
	
	public enum ErrorReason {
		NONE,
		GENERAL_FAIL,
		NETWORK_FAIL,
		DOWNLOAD_BODY_FAIL,
		STORAGE_FULL_FAIL,
		EXCEED_BODY_SIZE_FAIL,
		DOWNLOAD_CANCELLED,
		OUT_OF_MEMORY,
		ENDPOINT_WAIT,
		ROAMING_AREA,
	}
	
	/**
	 * Cleared by the attachment progress worker on each of its exit paths, including when it
	 * fails.
	 */
	Boolean isFileClicked = false;
	
	private MailHeader mEmailHeader;
	
	/**
	 * Passed to ActionDelete when operation 3 closes its dialog.
	 */
	int m_nMailPos = -1;		
	ProgressDialog mProgressiveDownloadDlg = null;
	/**
	 * Must be set before a ProgressiveDownloadDialogControl is built, because its constructor
	 * writes to it.
	 */
	private SaveFileInfo m_curSaveInfo = null;

	private class MailChangeThreadRunnable implements Runnable {
		ProgressDialog m_progressDialog;
		int m_nOperationType;
		/**
		 * Only operations 4 and 5 overwrite this, with the result of updateMessage. The screen
		 * finishes only on 0, so operation 3 leaves it at -1 and never finishes from run.
		 */
		int m_nStatus = -1;

		private Handler mHandler;

		public MailChangeThreadRunnable(int nOperationType, ProgressDialog progressDialog) {
			// Handler() binds to the looper of the constructing thread, so the object must be
			// built on the UI thread for its posts to reach the dialog.
			this.mHandler = new Handler();
			this.m_nOperationType = nOperationType;
			this.m_progressDialog = progressDialog;
			this.m_nProgress = 0;
		}

		int m_nProgress;

		private void changeProgress(int nProgress) {
			// The value is copied into the runnable when posted, so the later UI update shows this
			// exact step.
			ValueRunnable runable = new ValueRunnable(nProgress, null) {
				@Override
				public void run() {
					if (m_progressDialog != null) {
						m_progressDialog.setProgress(m_value);
					}
				}
			};
			this.mHandler.post(runable);
		}

		private void closeDialog() {
			this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					// delete email
					if (m_progressDialog != null) {
						m_progressDialog.dismiss();
						// Deletion happens on the UI thread only after the dialog is dismissed,
						// and only when a dialog exists.
						if (m_nOperationType == 3)
							ActionDelete(m_nMailPos);
					}
				}
			});
		}

		@Override
		public void run() {
			try {
				if (m_nOperationType == 3) {
					changeProgress(0);
					Thread.sleep(160);
					changeProgress(1);
					Thread.sleep(160);
				}

				if (m_nOperationType == 4) {
					changeProgress(0);
					Thread.sleep(160);
					changeProgress(1);
					Thread.sleep(160);
					// The mail is changed first and then stored; a stored result of 0 lets the
					// screen finish below.
					handleWriteEmailResend(mEmailHeader);
					m_nStatus = mEmailHeader.updateMessage();
				}

				if (m_nOperationType == 5) {
					changeProgress(0);
					Thread.sleep(160);
					changeProgress(1);
					Thread.sleep(160);
					handleWriteEmailStop(mEmailHeader);
					m_nStatus = mEmailHeader.updateMessage();
				}

				// The dismiss is only queued here, so finish may be requested before the dialog is
				// actually closed.
				closeDialog();
				if (m_nStatus == 0) {
					MailView.this.finish();
				}
			} catch (Exception e) {
				// On failure the dialog still closes, but m_nStatus is not 0, so the screen stays
				// open.
				GpmLog.e("MailFolder", "Inner Thread : " + e.toString());
				closeDialog();
			}
		}
	}

	private class ProgressiveDownloadDialogControl implements Runnable {
		private Handler mHandler;
		int m_nProgress;

		public ProgressiveDownloadDialogControl() {
			this.mHandler = new Handler();

			// Resets the step to PREPARE so a reused SaveFileInfo starts the state machine again.
			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.PREPARE;
			m_nProgress = 0;
		}

		private void changeProgress(int nProgress) {
			ValueRunnable runable = new ValueRunnable(nProgress, null) {
				@Override
				public void run() {
					if (mProgressiveDownloadDlg != null) {
						mProgressiveDownloadDlg.setProgress(m_value);
					}
				}
			};
			this.mHandler.post(runable);
		}

		private void closeDialog() {
			this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (mProgressiveDownloadDlg != null) {
							mProgressiveDownloadDlg.dismiss();
						}
						if(m_curSaveInfo.mNormalSaveMode)
							isFileClicked = false;
					}catch (IllegalArgumentException e) {
						
						// If dismissing throws IllegalArgumentException, the flag is still cleared
						// in normal save mode.
						GpmLog.e("Fatal_Error", "---closeDialog : e = " + e.toString());
						e.printStackTrace();
						if(m_curSaveInfo.mNormalSaveMode)
							isFileClicked = false;
					}
				}
			});
		}

		private void saveToMemory() {
			this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressiveDownloadDlg.setProgress(0);
					String strReturnedInternalFileName;

					// Runs on the UI thread; a null result marks the copy as finished and failed,
					// so the polling loop takes its failure branch.
					strReturnedInternalFileName = saveToExternalMem();
					if (strReturnedInternalFileName == null) {
						// saving to external memory failed
						m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.COPY_FAIL;
						m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
						m_curSaveInfo.mCopyFinish = true;
					}

				}
			});
		}

		private void updateMessage(String strMessage) {
			// Only the string is used here, so -1 fills the unused int.
			ValueRunnable runable = new ValueRunnable(-1, strMessage) {
				@Override
				public void run() {
					if (mProgressiveDownloadDlg != null) {
						mProgressiveDownloadDlg.setMessage(m_strValue);
					}
				}
			};
			this.mHandler.post(runable);
		}

		private void toastMessage(String strMessage) {
			ValueRunnable runable = new ValueRunnable(-1, strMessage) {
				@Override
				public void run() {
					Util.myToast(MailView.this, m_strValue);
				}
			};
			this.mHandler.post(runable);
		}

		private void showErrMessage(int nMessageRscId) {
			ValueRunnable runable = new ValueRunnable(nMessageRscId, null) {
				@Override
				public void run() {
					// The int carried here is a string resource id rather than a progress value.
					showFailServerDownloadDialog(m_value);
				}
			};
			this.mHandler.post(runable);
		}

		private void startViewerActivity() {
			this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					linkAttachedFiles(m_curSaveInfo.mSaveFile, m_curSaveInfo.mFileUri);
				}
			});
		}

		private void updateAttachList() {
			this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					DrawAttachList();
				}
			});
		}

		@Override
		public void run() {
			try {
				changeProgress(0);
				// Each pass reads state written by other code, then sleeps. The loop leaves only
				// by return or by an exception.
				while (true) {
					GpmLog.i(null, "---run():: mSaveStyle=" + m_curSaveInfo.mSaveStyle + ", mSaveStep="
							+ m_curSaveInfo.mSaveStep + ", mDownloadFinish=" + m_curSaveInfo.mDownloadFinish
							+ ", mCurDownloadedSize=" + m_curSaveInfo.mCurDownloadedSize + ", mCopyFinish="
							+ m_curSaveInfo.mCopyFinish + ", mFailReason=" + m_curSaveInfo.mFailReason
							+ ", mTotalCopiedSize=" + m_curSaveInfo.mTotalCopiedSize + ", getM_nFileSize="
							+ m_curSaveInfo.mFileSize);
					// The download phase relies on SaveStep declaration order: every step declared
					// before COPY_START counts as downloading.
					if (m_curSaveInfo.mSaveStyle == MailSaveAttachment.SaveStyle.DOWNLOAD_AND_COPY
							&& m_curSaveInfo.mSaveStep.ordinal() < MailSaveAttachment.SaveStep.COPY_START.ordinal()) {
						// progress download
						if (m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.PREPARE_FAIL) {
							// The message stays up for 1.5 s, then the retrieval is cancelled and
							// the dialog is closed.
							updateMessage(getString(R.string.txt_attach_file_server_download_fail));
							Thread.sleep(1500);
							retriveCancel();
							closeDialog();
							isFileClicked = false;
							
							return;
						}
						else if (m_curSaveInfo.mDownloadFinish == false) {
							m_nProgress = m_curSaveInfo.mCurDownloadedSize;
							GpmLog.i(null, "---DOWNLOAD_AND_COPY: progress=" + m_nProgress);
							// Only positive sizes are posted, so no post is made while nothing has
							// arrived.
							if (m_nProgress > 0) {
								changeProgress(m_nProgress);
							}
						} else {
							if (m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.DOWNLOAD_OK) {
	
								changeProgress(m_curSaveInfo.mCurDownloadedSize);
								// Example: with step DOWNLOAD_OK, the step becomes COPY_START, so
								// the next pass takes the copy branch. The copy counters are reset
								// to 0 before the copy is posted.
								m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.COPY_START;
								m_curSaveInfo.mCurCopiedSize = 0;
								m_curSaveInfo.mTotalCopiedSize = 0;
								saveToMemory();
								m_curSaveInfo.mSaveFile.setM_nFileSize(m_curSaveInfo.mFileSize);
							} else {
								// Storage-full and generic failures stay on screen for 1.5 s.
								// Cancel and endpoint-wait show a toast, and policy change or
								// roaming shows nothing.
								if (m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.DOWNLOAD_FAIL
										&& m_curSaveInfo.mFailReason == MailSaveAttachment.FailReason.STORAGE_FULL) {
									updateMessage(getString(R.string.txt_attach_download_storagefull_error));
									Thread.sleep(1500);
								} else if (m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.DOWNLOAD_FAIL
										&& m_curSaveInfo.mFailReason == MailSaveAttachment.FailReason.CANCELLED) {
									toastMessage(getString(R.string.txt_attach_saving_cancelled));
								} else if ((m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.DOWNLOAD_FAIL && m_curSaveInfo.mFailReason == MailSaveAttachment.FailReason.CHANGE_POLICY)
										|| (m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.DOWNLOAD_FAIL && m_curSaveInfo.mFailReason == MailSaveAttachment.FailReason.ROAMING_AREA)) {
									// no message on policy change or roaming
								}
								else if( m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.DOWNLOAD_FAIL
										&& m_curSaveInfo.mFailReason == MailSaveAttachment.FailReason.ENDPOINT_WAIT ){
									toastMessage(getString(R.string.sp_gmeserver_not_rready_NORMAL));
								}
								else{
									updateMessage(getString(R.string.txt_attach_file_server_download_fail));
									Thread.sleep(1500);
								}
								closeDialog();
								isFileClicked = false;
								return;
							}
						}
					} else if (m_curSaveInfo.mSaveStyle == MailSaveAttachment.SaveStyle.COPY_ONLY
							|| m_curSaveInfo.mSaveStep.ordinal() >= MailSaveAttachment.SaveStep.COPY_START.ordinal()) {
						// progress copy to internal/external storage
						if (m_curSaveInfo.mCopyFinish == true) {
							// Successful copy: the bar is filled to the full file size and the
							// attachment list is redrawn.
							if (m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.COPY_OK) {
	
								changeProgress((int) m_curSaveInfo.mFileSize);
								updateAttachList();
								if (m_curSaveInfo.mNormalSaveMode == true) {
									// In B project mode, the toast is shown only when mSaveStorage
									// is 3. Otherwise every normal save gets the generic saved
									// toast.
									if(HUB_DEFINE.isBProject)
									{
										if (m_curSaveInfo.mSaveStorage == 3){
											toastMessage("'" + m_curSaveInfo.mSaveFileName + "' " + getString(R.string.txt_attach_saved_single));
										}
									} else
										toastMessage(getString(R.string.sp_saved_file_NORMAL));
								} else {
									closeDialog();
									// When not in normal save mode, the saved file is opened right
									// after the dialog closes.
									this.startViewerActivity();
								}
							} else if (m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.COPY_FAIL
									&& m_curSaveInfo.mFailReason == MailSaveAttachment.FailReason.CANCELLED) {
								toastMessage(getString(R.string.txt_attach_saving_cancelled));
							} else {
								// A failed copy leaves the bar at the bytes copied so far before
								// the message shows.
								changeProgress(m_curSaveInfo.mTotalCopiedSize);
								updateMessage(getString(R.string.txt_attach_file_server_download_fail));
								Thread.sleep(1500);
							}
							closeDialog();
							isFileClicked = false;
							return;
						} else {
							m_nProgress = m_curSaveInfo.mTotalCopiedSize;
							if (m_nProgress > 0) {
								changeProgress(m_nProgress);
							}
						}
	
					}
					// A 100 ms poll sets how often progress is refreshed.
					Thread.sleep(100);
				}
			} catch (Exception e) {
				// Any exception, including an interrupt during sleep, ends the loop with the
				// dialog closed and the flag cleared.
				GpmLog.e("Fatal_Error", "---Download progress Thread : e = " + e.toString());
				closeDialog();
				isFileClicked = false;
			}
		}
	}
	
	/**
	 * Subclasses read m_value or m_strValue inside run; unused slots get -1 or null.
	 */
	private abstract class ValueRunnable implements Runnable {
		int m_value;
		String m_strValue;

		public ValueRunnable(int value, String strValue) {
			m_value = value;
			m_strValue = strValue;
		}
	}
	
}
