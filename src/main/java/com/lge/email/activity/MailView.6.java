/*
 * Handles actions on the message shown in the mail viewer (reply-all, reply-by, edit, saving
 * attachments, resending or stopping an outgoing mail) and links tapped in the body (email, web
 * and phone). Resend and stop first require a connected network, then branch on the account type:
 * EAS accounts post requests through EmailEAS, CSE accounts post requests through EmailGME with a
 * numeric mail ID cut from the server ID, and other accounts go through MailController or
 * EmailSyncAPIs. Launched activities report back through onActivityResult, keyed by request code.
 * The edit flow also reads the static outboxResultCode that another screen sets through
 * setOutboxResultcode. Buttons are disabled while an action is pending so it cannot be started
 * twice.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.Component.ExtReplyBy;
import com.lge.email.Component.LineLayout;
import com.lge.email.EmailRoamingController;
import com.lge.email.ExtActivityManager;
import com.lge.email.FileMgr;
import com.lge.email.R;
import com.lge.email.ResendMgr;
import com.lge.email.data.Address;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.MailController;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EMSG_NETWORK_STATUS;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Util;

public class MailView extends Activity {

	/**
	 * Both flags are cleared when the request-code-0 result comes back; isAudioAttachView also
	 * stops that result from deleting the temp folder.
	 */
	Boolean isFileClicked = false;
	Boolean isAudioAttachView = false;
	/**
	 * Stays -1 unless set elsewhere; it is the position handed to ActionDelete after an edit
	 * result of 1.
	 */
	int m_nMailPos = -1;

	Button m_btnReply;
	Button m_btnReplyall;
	Button m_btnDelete;
	Button m_btnEdit;
	Button m_btnResend;
	Button m_btnStop;

	LinearLayout m_layoutEmailPrev;
	LinearLayout m_layoutEmailNext;

	LineLayout m_layoutEmailReceversFrom;

	private LinearLayout mLlShowImages;
	private boolean mIsShowImageDone = false;

	LinearLayout m_llEmailBodyLoadProgress;

	ImageView m_tvEmailPrev;
	ImageView m_tvEmailNext;

	private boolean isEditDelete = false;

	/**
	 * Static, so it is shared by every MailView instance and keeps its value between uses. It
	 * starts at -1, and onActivityResult only treats 1 as delete-after-edit.
	 */
	private static int outboxResultCode = -1;

	private ProgressDialog mReadyProgress = null;
	/**
	 * Registered as MailController handler 0 just before a non-EAS, non-CSE resend, so send
	 * callbacks for that mail reach this activity.
	 */
	private MailFolderSendHandler mPolarisSendMailHandler = new MailFolderSendHandler(this, 0);
	private MailMessage mEmail;
	private MailHeader mEmailHeader;


	/**
	 * Reply-all needs the body loaded first. An unknown failure does nothing, a full memory shows
	 * a toast, and any other result disables the button before starting the composer, so the
	 * composer cannot be opened twice.
	 */
	private void ActionReplyall() {
		MSRETURN ret = mEmail.loadBodyData(false);

		if (ret == MSRETURN.eMSR_FAIL_UNKNOWN) {

		} else if (ret == MSRETURN.eMSR_FAIL_FULL_MEMORY) {
			Util.myToast(this, getString(R.string.sp_send_out_of_memory_MLINE));
		} else {
			m_btnReplyall.setEnabled(false);
			int nAccountIndex = mEmailHeader.getAccountIndex();
			ExtActivityManager.startMailWriteReplyAllAssignAccount(this,
					nAccountIndex, mEmailHeader, mEmail);
		}

	}

	private void ActionWrite() {
		ExtActivityManager.startMailWriteAssignAccount(this,
				getCurAccount().getAccuid());
	}

	/**
	 * The reply-by chooser is offered only when the From layout holds more than one child and the
	 * message has a sender. A null dialog builder from ExtReplyBy is reported with a toast and a
	 * log line, not shown.
	 */
	private void ActionReplyby() {
		MSRETURN ret = mEmail.loadBodyData(false);
		if (ret == MSRETURN.eMSR_FAIL_UNKNOWN) {
		} else if (ret == MSRETURN.eMSR_FAIL_FULL_MEMORY) {
			Util.myToast(this, getString(R.string.sp_send_out_of_memory_MLINE));
		} else if (m_layoutEmailReceversFrom.getChildCount() > 1) {
			Address aAddress = mEmail.getFrom();
			if (aAddress != null) {
				ExtReplyBy mExtReplyBy = new ExtReplyBy(this.mEmailHeader,
						mEmail, this, aAddress);
				AlertDialog.Builder dbReplyby = mExtReplyBy.selectReplyBy();
				if (dbReplyby == null) {
					Util.myToast(this,
							getString(R.string.dialog_replyby_error_msg));
					GpmLog.e("ReplyBy", "replybyDialogBuilder == null");
				} else {
					dbReplyby.create().show();
				}
			}
		}
	}

	/**
	 * Disabling the edit button first stops repeat taps. The result arrives as request code 2 in
	 * onActivityResult.
	 */
	private void ActionEdit() {
		m_btnEdit.setEnabled(false);
		startMailWriteForEdit();
	}

	private void ActionSaveAttachment() {
		Intent intent = new Intent(this, MailSaveAttachment.class);
		intent.putExtra("cur_account_id", getCurAccount().getAccuid());
		intent.putExtra("attachment_of_mail", mEmail);
		// Request code 1 has no branch in onActivityResult, so nothing is done when this activity
		// returns.
		startActivityForResult(intent, 1);
	}

	/**
	 * Opens MailWrite in mode 6 with the header, message and current account uid. Its result comes
	 * back as request code 2, where outboxResultCode decides whether to delete this mail or close
	 * the view. Any exception is only logged.
	 */
	public void startMailWriteForEdit() {
		try {
			int nAccountPos = getCurAccount().getAccuid();

			Intent i;
			i = new Intent(this, MailWrite.class);
			i.putExtra("Type", 6);
			i.putExtra("Mail Header", mEmailHeader);
			i.putExtra("Mail Message", mEmail);
			i.putExtra("AccountPos", nAccountPos);

			startActivityForResult(i, 2);
		} catch (Exception e) {
			GpmLog.e(e.getMessage());
		}
	}

	/**
	 * Roaming push accounts get the roaming dialog instead of a resend. Otherwise the resend
	 * button is disabled and a non-cancellable one-step progress dialog is handed to a background
	 * runnable with code 4.
	 */
	private void ActionResend() {

		// Compares the reported status with the ordinal of NetworkInfo.State.CONNECTED; any other
		// value counts as offline and shows a toast.
		if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED
				.ordinal()) {
			GpmLog.e(null, "network is unavailable");
			Util.myToast(this, getString(R.string.strNetBad));
		} else {

			MailAccount account = getCurAccount(mEmailHeader.getAccountIndex());

			if (account.isLgPushAccount()
					&& EmailRoamingController.getInstance().setContext(this)
							.checkRomaingServiceArea()) {
				EmailRoamingController.getInstance().getDialog(this).show();
			} else {

				m_btnResend.setEnabled(false);

				ProgressDialog progressResendMailDialog = new ProgressDialog(
						this);
				progressResendMailDialog.setTitle("");
				progressResendMailDialog
						.setMessage(getString(R.string.txt_Sending));
				progressResendMailDialog.setCancelable(false);
				progressResendMailDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressResendMailDialog.setMax(1);
				progressResendMailDialog.show();
				progressResendMailDialog.setProgress(0);

				Thread progressThread = new Thread(
						new MailChangeThreadRunnable(4,
								progressResendMailDialog));
				progressThread.start();
			}
		}
	}

	/**
	 * Same pattern as resend but with code 5 and the waiting text. The stop button stays disabled
	 * until something re-enables it.
	 */
	private void ActionStop() {
		m_btnStop.setEnabled(false);

		ProgressDialog progressStopMailDialog = new ProgressDialog(this);
		progressStopMailDialog.setTitle("");
		progressStopMailDialog.setMessage(getString(R.string.txt_Waiting));
		progressStopMailDialog.setCancelable(false);
		progressStopMailDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressStopMailDialog.setMax(1);
		progressStopMailDialog.show();
		progressStopMailDialog.setProgress(0);

		Thread progressThread = new Thread(new MailChangeThreadRunnable(5,
				progressStopMailDialog));
		progressThread.start();

	}

	/**
	 * Sends an outbox mail again by account type. An offline device only gets a toast, and the
	 * header status is left unchanged.
	 */
	private void handleWriteEmailResend(MailHeader header) {

		if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED
				.ordinal()) {
			GpmLog.e(null, "network is unavailable");
			Util.myToast(this, getString(R.string.strNetBad));
		} else {

			MailAccount account = getCurAccount(header.getAccountIndex());

			if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {

				// The status is written with updateMessage before the request is posted, so lists
				// read the mail as waiting.
				header.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING);
				header.updateMessage();

				// For EAS the local message ID, as a decimal string, is used as the request's
				// server ID.
				String msgServerID = Integer.toString(header.getMsgID());
				GpmLog.d(null, " WRITE_RESEND() - msgServerID : "
						+ msgServerID);

				stEASRequestData_t mEASReqData = EmailEAS
						.getInstance()
						.setEASReqData(
								msgServerID,
								enEASUserMeetingResp_t.USER_RESP_NONE, "", "",
								"", "", "");
				EmailEAS.getInstance().postEventToEAS(
						EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
						EASRequestCode.EAS_REQ_MSG_SENDMAIL.ordinal(),
						stEASRequestData_t.getEASReqDataCPtr(mEASReqData),
						null);
			}

			else if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				header.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING);

				int folderID = header.getFolderID();
				int msgID = header.getMsgID();

				stGMERequestData_t stReqData = new stGMERequestData_t();
				stReqData.setUlMailBoxID(account.getMailBoxID());

				String szServerID = getServerIdOfMail(
						account.getAccountType(), folderID, msgID);
				// The numeric mail ID is the text after the first "$$"; for example "12$$345"
				// becomes "345" and then 345L. If "$$" is missing, indexOf gives -1 and only the
				// first character is dropped.
				if (szServerID != null && szServerID.length() > 0) {
					szServerID = szServerID.substring(
							szServerID.indexOf("$$") + 2, szServerID.length());

					if (szServerID != null && szServerID.length() > 0) {
						GpmLog.d("---szServerID : " + szServerID);

						try {
							// A non-numeric ID ends the resend silently after logging, and no
							// request is posted.
							stReqData.setUlMailID(Long.parseLong(szServerID));
						} catch (NumberFormatException e) {
							GpmLog.e("", e.getMessage());
							return;
						}

						// The event carries mEmail's message ID, the message shown in the view,
						// not the header argument's.
						EmailGME.getInstance().postEvent(
								GME_E_Event.GME_EVENT_GME_IF.ordinal(),
								GMERequestCode.GME_REQ_SYNC_MAILSEND
										.ordinal(),
								stGMERequestData_t.getCPtr(stReqData),
								mEmail.getMsgID(), null);


					} else {
						GpmLog.d("handleWriteEmailResend","---szServerID IS NULL");
					}
				}
			}

			else {
				MailMessage resendMessage = new MailMessage(header);

				// Any nonzero result from loading the main data stops the resend before the
				// handler is registered or any status changes.
				if (resendMessage.loadMsgMainData(false) != 0) {
					GpmLog.e("handleWriteEmailResend", "loadMsgMainData failed");
					return;
				}

				MailController.getInstance().setHandler(0,
						mPolarisSendMailHandler);
				MailController.getInstance().sendMail(this, account,
						resendMessage);

				// The status becomes send-preparing and is saved only after sendMail has been
				// called.
				header.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING);
				header.updateMessage();
			}
		}

	}

	/**
	 * Cancels an outgoing mail. A cancel is posted when the mail is not yet in ResendMgr's cancel
	 * list, or when its status text reads Waiting or Sending. This lets a mail that is still
	 * pending be cancelled again even after an earlier request.
	 */
	private void handleWriteEmailStop(MailHeader header) {

		int cancelMsgID = 0;
		MSRETURN ret;

		if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED
				.ordinal()) {
			GpmLog.e(null, "network is unavailable");
			Util.myToast(this, getString(R.string.strNetBad));
		} else {
			MailHeader mailHeader = header;
			MailAccount account = getCurAccount(header.getAccountIndex());

			cancelMsgID = mailHeader.getMsgID();

			if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {

				GpmLog.d(null, "[ActFolder.java] cancel sending...");

				// The texts come from getNetworkStatusString, so Waiting matches the send, forward
				// and retrieve preparing states and Sending matches only the sending state.
				if (!ResendMgr.getInstance().isCancelListItem(cancelMsgID)
						|| (getNetworkStatusString(mailHeader
								.getMsgNetStatus())).equals(getString(R.string.txt_Waiting))
						|| (getNetworkStatusString(mailHeader
								.getMsgNetStatus())).equals(getString(R.string.txt_Sending))) {

					String szEasServerID = "";
					int srcFolderID = header.getFolderID();
					szEasServerID = getServerIdOfMail(
							account.getAccountType(), srcFolderID,
							mailHeader.getMsgID());

					// host send cancel for eas
					if (szEasServerID != null && szEasServerID.length() > 0) {
						stEASRequestData_t mEASReqData = EmailEAS
								.getInstance()
								.setEASReqData(
										szEasServerID,
										enEASUserMeetingResp_t.USER_RESP_NONE,
										"", "", "", "", "");
						EmailEAS.getInstance().postEventToEAS(
								EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC
										.ordinal(),
								EASRequestCode.EAS_REQ_MSG_CANCEL.ordinal(),
								stEASRequestData_t.getEASReqDataCPtr(mEASReqData),
								null);

						ResendMgr.getInstance().addCancelList(cancelMsgID);
					}
				}

			} else if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {

				// CSE uses the same guard as EAS, then cuts the server ID after "$$" as the resend
				// path does.
				if (!ResendMgr.getInstance().isCancelListItem(cancelMsgID)
						|| (getNetworkStatusString(mailHeader
								.getMsgNetStatus())).equals(getString(R.string.txt_Waiting))
						|| (getNetworkStatusString(mailHeader
								.getMsgNetStatus())).equals(getString(R.string.txt_Sending))) {

					stGMERequestData_t stReqData = new stGMERequestData_t();
					stReqData.setUlMailBoxID(account.getMailBoxID());

					int srcFolderID = header.getFolderID();
					String szServerID = getServerIdOfMail(
							account.getAccountType(), srcFolderID,
							mailHeader.getMsgID());

					if (szServerID != null && szServerID.length() > 0) {
						szServerID = szServerID.substring(
								szServerID.indexOf("$$") + 2,
								szServerID.length());

						if (szServerID != null && szServerID.length() > 0) {
							try {
								stReqData.setUlMailID(Long
										.parseLong(szServerID));
							} catch (NumberFormatException e) {
								GpmLog.e("", e.getMessage());
								return;
							}

							EmailGME.getInstance()
									.postEvent(
											GME_E_Event.GME_EVENT_GME_IF
													.ordinal(),
											GMERequestCode.GME_REQ_SYNC_CANCEL_SEND
													.ordinal(),
											stGMERequestData_t.getCPtr(stReqData),
											0L, null);

							// Added to the cancel list only when a numeric ID was parsed and the
							// request posted. A missing ID is logged and nothing else happens.
							ResendMgr.getInstance().addCancelList(cancelMsgID);
						} else {
							GpmLog.i(null, "---szServerID IS NULL");
						}
					}
				}
			} else {

				// A command that is queued but not started cannot be cancelled here; the method
				// only logs and leaves the mail as it is.
				if (MailController.getInstance().isRegisteredCommand(
						account.getAccuid(), account.getOutBoxID(),
						cancelMsgID, 0)) {
					GpmLog.i(null,
							"---current request is registered. but not started..so we have to wait to start...");

				} else {
					if (!ResendMgr.getInstance().isCancelListItem(cancelMsgID)
							|| (getNetworkStatusString(mailHeader
									.getMsgNetStatus())).equals(getString(R.string.txt_Waiting))
							|| (getNetworkStatusString(mailHeader
									.getMsgNetStatus())).equals(getString(R.string.txt_Sending))) {
						ret = EmailSyncAPIs.getObj(this).networkCancel(
								cancelMsgID);

						// Would-block means the cancel is pending, so the mail is only added to
						// the cancel list.
						if (ret == MSRETURN.eMSR_FAIL_WOULDBLOCK) {
							ResendMgr.getInstance().addCancelList(cancelMsgID);
						} else {
							// Keep-processing returns at once, which also skips the status log
							// below.
							if (ret == MSRETURN.eMSR_FAIL_NETWORK_KEEP_PROCESSING) {
								GpmLog.i("MailView",
										"---eMSR_FAIL_NETWORK_KEEP_PROCESSING");
								return;

							}

							// Success and invalid-param both mark the mail as failed and save it.
							// Any other result keeps the status and shows a cancel-failed toast.
							if (ret == MSRETURN.eMSR_SUCCESS
									|| ret == MSRETURN.eMSR_FAIL_NETWORK_INVALIDPARAM) {
								mailHeader
										.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL);
								mailHeader.updateMessage();
							} else {
								Util.myToast(this,
										getString(R.string.strFailCancel));
							}
						}

						GpmLog.e("devuser",
								"===========> "
										+ mailHeader.getMsgNetStatus()
												.toString());
					}
				}
			}

		}

	}

	/**
	 * Maps a status to display text through independent if checks, where each status matches at
	 * most one. Statuses not listed, and null, give "". Seven states map to Failed, including
	 * cancelling, user cancel and none; SENT maps to the sent-box label.
	 */
	private String getNetworkStatusString(EMSG_NETWORK_STATUS status) {

		String ret = "";

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_CANCELLING) {
			ret = getString(R.string.txt_Failed);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_DRAFT) {
			ret = getString(R.string.txt_Draft);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_FORWARD_FAIL) {
			ret = getString(R.string.txt_Failed);
		}
		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_RETRIEVE_ATTACHMENT_FAIL) {
			ret = getString(R.string.txt_Failed);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_RETRIEVE_FAIL) {
			ret = getString(R.string.txt_Failed);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_FORWARD_PREPARING) {
			ret = getString(R.string.txt_Waiting);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_RETRIEVE_PREPARING) {
			ret = getString(R.string.txt_Waiting);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL) {
			ret = getString(R.string.txt_Failed);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING) {
			ret = getString(R.string.txt_Waiting);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING) {
			ret = getString(R.string.txt_Sending);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_USER_CANCEL) {
			ret = getString(R.string.txt_Failed);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENT) {
			ret = getString(R.string.sentbox);
		}

		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE) {
			ret = getString(R.string.txt_Failed);
		}

		return ret;
	}

	public void onWriteEmail(String data) {
		Uri uri = Uri.parse(data.startsWith("EMAIL:") ? data.replaceFirst(
				"EMAIL", "mailto") : "mailto:" + data);
		onWriteEmail(uri);
	}

	/**
	 * A null URI is ignored. Every "mailto:" is removed from the string; the address is rebuilt
	 * with Uri.fromParts, which encodes it, and the raw text is also passed as the "to" extra.
	 */
	public void onWriteEmail(Uri uri) {
		if (uri != null) {
			String emailAddr = uri.toString().replace("mailto:", "");
			Intent emailIntent = new Intent(
					Intent.ACTION_SENDTO,
					Uri.fromParts("mailto",
							uri.toString().replace("mailto:", ""), null));
			emailIntent.putExtra("to", emailAddr);
			startActivity(emailIntent);
		}
	}

	public void onOpenBrowser(String data) {
		GpmLog.f();

		if (data.startsWith("URL:")) {
			data = data.replaceFirst("URL:", "");
		}

		Uri uri = Uri.parse(data.startsWith("www.") ? "http://" + data : data);
		Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW);
		browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		browserIntent.setData(uri);
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(Intent.createChooser(browserIntent,
				getString(R.string.chooseSource)));
	}

	public void onPerformDial(String data) {
		GpmLog.f();

		// The first "PHONE:" prefix is dropped and every hyphen is removed. ACTION_CALL places the
		// call without a dialer confirmation step.
		String to = data.replaceFirst("PHONE:", "").replace("-", "");
		Intent dialIntent = new Intent(Intent.ACTION_CALL,
				Uri.fromParts("tel", to, null));
		// NEW_TASK lets the call screen start in its own task.
		dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(dialIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GpmLog.i(null, "---onActivityResult():: requestCode=" + requestCode);
		// Code 0 closes the ready progress dialog and deletes the temp folder named after the
		// message ID. The folder is kept for an audio attachment view or for an unsaved message
		// whose ID is 0 or less.
		if (requestCode == 0) {
			if (mReadyProgress != null && mReadyProgress.isShowing()) {
				mReadyProgress.dismiss();
			}
			if (mEmail.getMsgID() > 0 && !isAudioAttachView) {
				FileMgr.deleteTempFolderFile(this,
						Integer.toString(mEmail.getMsgID()));
			}
			isFileClicked = false;
			isAudioAttachView = false;
		} else if (requestCode == 2) {

			// 1 means the edited mail should be removed, so it is deleted at m_nMailPos. Any other
			// value, including the starting -1, closes the viewer.
			if (outboxResultCode == 1) {
				isEditDelete = true;

				if (isEditDelete) {
					ActionDelete(m_nMailPos);
				}
			} else {
				finish();
			}
		} else if (requestCode == 2005) {
			// Reply and forward flags are set as opposites and only on RESULT_OK.
			if (resultCode == RESULT_OK) {
				mEmailHeader.setReplyStatus(true);
				mEmailHeader.setForwardStatus(false);
			}
		} else if (requestCode == 2006) {
			if (resultCode == RESULT_OK) {
				mEmailHeader.setForwardStatus(true);
				mEmailHeader.setReplyStatus(false);
			}
			// The attachment list is redrawn after a forward result, even one that was not OK.
			DrawAttachList();
		} else if (requestCode == 3) {
			// Code 3 rebuilds the To/Cc layout.
			setToCcLayout();
		}
	}

	/**
	 * Called from outside the activity before an edit returns; the value is not reset after it is
	 * read.
	 */
	public static void setOutboxResultcode(int rtnCd) {
		outboxResultCode = rtnCd;
	}

	/**
	 * Either value of show hides the show-images bar and clears mIsShowImageDone.
	 */
	private void showImage(boolean show) {
		GpmLog.f();
		mLlShowImages.setVisibility(View.GONE);
		mIsShowImageDone = false;
	}

	/**
	 * true shows the body-load progress and disables the prev/next controls plus reply, reply-all
	 * and delete; false reverses it. isBProject picks whether the prev/next layouts or the
	 * prev/next image views are toggled. Edit, resend and stop are left unchanged.
	 */
	private void disableCommendButton(boolean progress) {
		GpmLog.i(null, "---check_progress::ProgressLoad()" + progress);
		if (progress) {
			m_llEmailBodyLoadProgress.setVisibility(View.VISIBLE);
			if (HUB_DEFINE.isBProject) {
				m_layoutEmailPrev.setEnabled(false);
				m_layoutEmailNext.setEnabled(false);
			} else {
				m_tvEmailPrev.setEnabled(false);
				m_tvEmailNext.setEnabled(false);
			}
			m_btnReply.setEnabled(false);
			m_btnReplyall.setEnabled(false);
			m_btnDelete.setEnabled(false);
		} else {
			m_llEmailBodyLoadProgress.setVisibility(View.GONE);
			if (HUB_DEFINE.isBProject) {
				m_layoutEmailPrev.setEnabled(true);
				m_layoutEmailNext.setEnabled(true);
			} else {
				m_tvEmailPrev.setEnabled(true);
				m_tvEmailNext.setEnabled(true);
			}
			m_btnReply.setEnabled(true);
			m_btnReplyall.setEnabled(true);
			m_btnDelete.setEnabled(true);
		}
	}
}
