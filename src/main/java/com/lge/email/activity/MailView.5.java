/*
 * Handles delete, forward and reply for the mail currently shown, using its header (mEmailHeader)
 * and loaded message (mEmail). A delete starts from the confirm dialog, which passes m_nMailPos to
 * ActionDelete. ActionDelete picks a path by account type and folder type, removes the header from
 * m_mailHeaderList, then shows the mail now at that position, or the new last one, or finishes the
 * screen. EAS deletes queue a server delete record and start a full sync. CSE server deletes post
 * an asynchronous request and return before the view refresh. Forward and reply load the body
 * first, then open the compose screen; forward may first drop DRM attachments that cannot be
 * passed on.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailPreferences;
import com.lge.email.EmailRoamingController;
import com.lge.email.ExtActivityManager;
import com.lge.email.FolderMgr;
import com.lge.email.MsgHandlePool;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailHeaderList;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.MailController;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EAS_IF_APPID;
import com.lge.email.jni.eas.EAS_IF_CMD;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;
import java.util.ArrayList;

public class MailView extends Activity {

	private MailMessage mEmail;
	/**
	 * Header of the mail on screen; its account index, folder id and message id drive every delete
	 * and compose call.
	 */
	private MailHeader mEmailHeader;
	Button m_btnReply;
	/**
	 * Forward copy whose attachment list may be filtered; kept as a field so the DRM dialog's OK
	 * button can still send it after checkForward returns.
	 */
	private MailMessage mEmailFwd;
	private WebView wvBrowser;
	/**
	 * Headers the view steps through; ActionDelete removes entries by position.
	 */
	MailHeaderList m_mailHeaderList;
	private EFOLDER_TYPE mFolderType;
	Boolean isFileClicked = false;
	Boolean isAudioAttachView = false;
	/**
	 * Position of the shown mail in m_mailHeaderList, -1 until set; the delete dialog passes it to
	 * ActionDelete.
	 */
	int m_nMailPos = -1;
	/**
	 * Recomputed from getVisibleMailCount after each delete to choose which mail to show next.
	 */
	int m_nMailTotal = 0;
	private boolean mIsShowImageDone = false;
	/**
	 * Prefix joined to each attachment's full path before the DRM checks in checkForward.
	 */
	private String drmPath = "/data/data/com.lge.email/";
	private MailFolder mCurFolder;

	/**
	 * In the outbox, true removes the mail outright instead of moving it to trash; ActionDelete
	 * resets it at its end.
	 */
	private boolean isEditDelete = false;
	private boolean bReceipentLoaded = false;
	private boolean bFirstLoadProcess = false;
	private boolean bCheckLoadEnd = false;
	/**
	 * Cleared when a delete attempt ends, fails to start or is cancelled.
	 */
	private boolean bDuringDeleteByClick = false;
	private LinearLayout mLlShowImages;
	/**
	 * When true, the mail list is refreshed after a delete.
	 */
	private boolean mFromOuterApp = false;

	/**
	 * Returns the id of the first folder of the account with the default trash type. Returns -1
	 * for a null header, a negative account index, an unknown account, a null folder list or no
	 * trash folder; callers then skip the move.
	 */
	private int getTrashBoxID(MailHeader mailHeader) {
		int nAcctIndex = -1;
		if (mailHeader == null) {
			return -1;
		}
		nAcctIndex = mailHeader.getAccountIndex();
		if (0 > nAcctIndex) {
			return -1;
		}
		MailAccount mailAcct = AccountMgr.getMgr().getAccount(nAcctIndex);
		if (mailAcct == null) {
			return -1;
		}
		FolderMgr folderMgr = mailAcct.getFolderMgr();
		int nTrashBoxid = -1;
		ArrayList<MailFolder> list = folderMgr.getFolderList();
		if (list == null) {
			return -1;
		}
		for (MailFolder mailF : list) {
			if (mailF.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX) {
				nTrashBoxid = mailF.getID();
				break;
			}
		}

		return nTrashBoxid;
	}

	/**
	 * The index must lie in 0..size-1; an out-of-range index returns at once and leaves
	 * bDuringDeleteByClick set.
	 */
	private void ActionDelete(final int index) {
		MailAccount account = AccountMgr.getMgr().getAccount(mEmailHeader.getAccountIndex());
		if (index < 0 || index >= m_mailHeaderList.getSize()) {
			GpmLog.e("Fatal_Error", "---index < 0 && index >= m_mailHeaderList.getSize()");
			return;
		}

		boolean bWaitResponse = false; // check if wait SyncMerger's callback
		// EAS: a delete record is queued first, and the delete stops if that fails. The mail is
		// then removed locally, and only on success is a full email sync of the current folder
		// started.
		if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
			if (false == deleteEasTypeMail(mEmailHeader)) {
				bDuringDeleteByClick = false;
				return;
			}

			// Message ids go as a comma-terminated list, so message 42 is sent as "42,"; a result
			// of 0 means it was removed.
			int ret = EmailSyncAPIs.getObj(this).folderRemoveMessage(mEmailHeader.getFolderID(),
					mEmailHeader.getMsgID() + ",", false);
			if (ret == 0) {
				m_mailHeaderList.removeList(index);
				Util.myToast(this, (getString(R.string.txt_msg_deleted)));
			} else
				Util.myToast(this, (getString(R.string.txt_msg_delete_failed)));

			if (ret == 0) {
				stEASRequestData_t reqData = EmailEAS.getInstance().setEASReqData(mCurFolder.getServerID(),
						enEASUserMeetingResp_t.USER_RESP_NONE, "", "", "", "", "");
				RecvHandler recvEasCb = new RecvHandler();
				// One RecvHandler serves both as the provision handler and as the callback for the
				// sync event.
				EmailEAS.getInstance().setProvisionHandler(recvEasCb);

				EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
						EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL.ordinal(), stEASRequestData_t.getEASReqDataCPtr(reqData), recvEasCb);
				// save folder id that deleted mail in eas of syncmail
				EmailEAS.getInstance().setCurSyncFolderId(mCurFolder.getID());
			}
		} else if (mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX || mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX) {

			// CSE drafts and trash: a mail fetched from the server is deleted on the server, any
			// other only locally. A server delete returns before the view refresh below, and the
			// delete-in-progress flag is cleared here only when the delete could not start.
			if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE)
			{
				boolean shouldSendSyncDelete = false;
				if (mEmailHeader.isRetrievedMsg() == true)
					shouldSendSyncDelete = true;

				if (false == deleteGmeTypeMail(mEmailHeader, index, shouldSendSyncDelete)) {
					GpmLog.e("Fatal_Error", "--CHECK_HANDLE:: SET bDuringDeleteByClick = false---");
					bDuringDeleteByClick = false;
					return;
				}
				if (shouldSendSyncDelete)
					return;
			}
			else {
				// Other account types in drafts or trash are removed outright rather than moved to
				// trash.
				int ret = EmailSyncAPIs.getObj(this).folderRemoveMessage(mEmailHeader.getFolderID(), mEmailHeader.getMsgID() + ",", false);
				if (ret == 0) {
					m_mailHeaderList.removeList(index);
					Util.myToast(this, (getString(R.string.txt_msg_deleted)));
				} else
					Util.myToast(this, (getString(R.string.txt_msg_delete_failed)));
			}
		} else if (mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
			if (isEditDelete) {
				int ret_value = EmailSyncAPIs.getObj(this).folderRemoveMessage(mEmailHeader.getFolderID(), mEmailHeader.getMsgID() + ",", false);
				if (ret_value == 0) {
					m_mailHeaderList.removeList(index);
					Util.myToast(this, (getString(R.string.txt_msg_deleted)));
				} else
					Util.myToast(this, (getString(R.string.txt_msg_delete_failed)));
			} else {
				// Outbox without edit mode moves the mail to trash. If no trash folder is found,
				// nothing is removed and no toast appears, but the refresh below still runs.
				int nTrashBoxID = -1;
				nTrashBoxID = getTrashBoxID(mEmailHeader);
				if (nTrashBoxID >= 0) {
					MSRETURN ret = EmailSyncAPIs.getObj(null).folderMoveTo(mEmailHeader.getMsgID(), mEmailHeader.getFolderID(), nTrashBoxID);
					if (ret == MSRETURN.eMSR_SUCCESS) {
						m_mailHeaderList.removeList(index);
						Util.myToast(this, (getString(R.string.txt_msg_deleted)));
					} else {
						Util.myToast(this, (getString(R.string.txt_msg_delete_failed)));
					}
				}
			}
		} else {
			// Every other folder moves the mail to trash, with the same no-trash-folder rule.
			int nTrashBoxID = -1;
			nTrashBoxID = getTrashBoxID(mEmailHeader);
			if (nTrashBoxID >= 0) {
				MSRETURN ret = EmailSyncAPIs.getObj(null).folderMoveTo(mEmailHeader.getMsgID(), mEmailHeader.getFolderID(), nTrashBoxID);
				if (ret == MSRETURN.eMSR_SUCCESS) {
					m_mailHeaderList.removeList(index);
					Util.myToast(this, (getString(R.string.txt_msg_deleted)));
				} else
					Util.myToast(this, (getString(R.string.txt_msg_delete_failed)));
			}
		}

		if (bWaitResponse) // if wait callback, don't do code below.
			return;

		// Example: with 5 mails, deleting index 4 leaves a total of 4, so index equals the total
		// and index 3 (the new last) is shown. Deleting index 2 leaves 4, so index 2 is shown, now
		// holding the mail that followed. An outbox with mails left, or an empty list, finishes
		// instead.
		m_nMailTotal = getVisibleMailCount();
		if (m_nMailTotal > 0) {
			if (mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
				GpmLog.e("MailView", "mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX");
				finish();
			} else {
				// Load-state flags and the show-images bar are reset so the next mail loads as if
				// first opened.
				wvBrowser.clearView();

				bCheckLoadEnd = false;
				bFirstLoadProcess = false;
				bReceipentLoaded = false;
				mLlShowImages.setVisibility(View.GONE);
				mIsShowImageDone = false;

				if (index == m_nMailTotal)
					HTMLViewer_ShowMessage(m_nMailTotal - 1);
				else if (index < m_nMailTotal)
					HTMLViewer_ShowMessage(index); // Show next mail
			}
		} else {
			finish();
		}
		isEditDelete = false;
		bDuringDeleteByClick = false;
		GpmLog.e("Fatal_Error", "--CHECK_HANDLE:: SET bDuringDeleteByClick = false---");
		if (mFromOuterApp) {
			MailController.getInstance().updateMailList();
		}

		// notify that the unread mail count may have changed
		HubUtil.requestActionUnreadChange(this, 2);
	}

	/**
	 * Reads the mail's server id through a message handle; null means no handle could be made. The
	 * mail must also be found in m_mailHeaderList. It then inserts an email-class delete record
	 * keyed by server id and the current folder's server id. It does not remove the mail locally;
	 * ActionDelete does that afterwards.
	 */
	private boolean deleteEasTypeMail(MailHeader mailHeader) {
		boolean returnOk = false;
		MailAccount account = AccountMgr.getMgr().getAccount(mailHeader.getAccountIndex());
		int nFolderId = mailHeader.getFolderID();
		int nMsgId = mailHeader.getMsgID();

		String szServerID = getServerIdOfMail(account.getAccountType(), nFolderId, nMsgId);
		if (szServerID == null) {
			return false;
		}

		// The position only confirms the mail is in the list; getParentIDByIndex ignores it.
		int nPos = getEmailListIndexByMsgID(nMsgId);
		if (!(nPos >= 0)) {
			return false;
		}

		String szParentID = getParentIDByIndex(nPos);
		EmailEAS.getInstance().EAS_SQTDB_InsertRecord(EAS_IF_APPID.EAS_EMAIL_CLASS.ordinal(), EAS_IF_CMD.enItem_Delete.ordinal(), szServerID, szParentID, false);
		returnOk = true;
		return returnOk;
	}

	/**
	 * With serverFlag false, the mail is removed from its folder and from the list at pos,
	 * returning true only on success. With serverFlag true, it needs a connected network and a
	 * non-roaming area, parses the numeric mail id from the server id, and posts a sync-delete
	 * whose result goes to a DeleteHandler for pos. It returns true once that request is posted.
	 */
	private boolean deleteGmeTypeMail(MailHeader mHeader, int pos, boolean serverFlag) {
		boolean returnOk = false;

		String szServerID = "";
		if (serverFlag == false) {
			MSRETURN msReturn = EmailSyncAPIs.getObj(this).folderRemoveThis(mHeader.getFolderID(), mHeader.getMsgID());
			if (msReturn == MSRETURN.eMSR_SUCCESS) {
				m_mailHeaderList.removeList(pos);
				returnOk = true;
			}
		} else {
			// No connection: a toast is shown and false is returned, so the caller clears the
			// in-progress flag.
			if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()) {
				Util.myToast(this, (getString(R.string.strNetBad)));
				returnOk = false;
			} else if (EmailRoamingController.getInstance().setContext(this).checkRomaingServiceArea()) {
				EmailRoamingController.getInstance().getDialog(this).show();
			} else {

				MailAccount account = AccountMgr.getMgr().getAccount(mHeader.getAccountIndex());
				int nFolderId = mHeader.getFolderID();
				int nMsgId = mHeader.getMsgID();
				GpmLog.d("deleteGmeTypeMail", "---deleteGmeTypeMail folderID : " + nFolderId + ", msgID : " + nMsgId);
				GpmLog.d("deleteGmeTypeMail", "---account.getMailBoxID() : " + account.getMailBoxID());

				stGMERequestData_t reqData = new stGMERequestData_t();
				reqData.setUlMailBoxID(account.getMailBoxID());

				szServerID = getServerIdOfMail(account.getAccountType(), nFolderId, nMsgId);
				// Example: a server id of "box$$12345" yields "12345", which is parsed as the mail
				// id. An empty or null id leaves returnOk false.
				if (szServerID != null && szServerID.length() > 0) {
					// the mail id follows the "$$" separator
					szServerID = szServerID.substring(szServerID.indexOf("$$") + 2, szServerID.length());
					if (szServerID != null && szServerID.length() > 0) {
						GpmLog.d("deleteGmeTypeMail", "---szServerID : " + szServerID);

						try {
							reqData.setUlMailID(Long.parseLong(szServerID));
						} catch (NumberFormatException e) {
							GpmLog.e("", e.getMessage());
							return false;
						}

						GpmLog.d("deleteGmeTypeMail", "---account.getLeaveCopyAtServer() : " + (int) account.getLeaveCopyAtServer());

						DeleteHandler deleteHnalder = new DeleteHandler(pos);
						// Pooled message handles are released before the request is posted.
						MsgHandlePool.get().destroyAllHandle();

						// Asynchronous: the list removal and screen update for pos are left to the
						// DeleteHandler.
						EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(), GMERequestCode.GME_REQ_SYNC_MAILDELETE.ordinal(),
								stGMERequestData_t.getCPtr(reqData), 0, deleteHnalder);
						returnOk = true;
					} else {
						GpmLog.d("deleteGmeTypeMail", "---szServerID IS NULL");
						returnOk = false;
					}
				}
			}
		}
		return returnOk;
	}

	// server id is only kept for EAS and CSE accounts
	private String getServerIdOfMail(EEMAIL_ACCOUNT_TYPE accountType, int nFolderId, int nMsgId) {
		// Account types other than EAS and CSE get "" back, not null, so the null check in
		// deleteEasTypeMail catches only a failed handle.
		String szServerID = "";
		if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS || accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
			// A handle of 0 means no message handle could be created, and null is returned.
			long hMessage = MsgHandlePool.get().getHandle(nFolderId, nMsgId);
			if (hMessage == 0) {
				GpmLog.e("Fatal_Error", "-- create hMessage error");
				return null;
			}
			MSEMAIL_EXTERNAL_DATA pExtData = new MSEMAIL_EXTERNAL_DATA();
			EmailPolaris.emEmailMessage_GetExternalData(hMessage, pExtData);
			szServerID = pExtData.getM_szServerID();
			GpmLog.i(null, "--szServerID=" + szServerID);
			// All pooled handles are released after the server id is read, so the handle is not
			// reused.
			MsgHandlePool.get().destroyAllHandle();
		}

		return szServerID;
	}

	/**
	 * Callers treat a negative result as the mail not being in the list.
	 */
	private int getEmailListIndexByMsgID(int nMsgID) {
		return m_mailHeaderList.getItemIndexByMsgID(nMsgID);
	}

	/**
	 * Returns the current folder's server id whatever the index.
	 */
	private String getParentIDByIndex(int nIndex) {
		String szParentID = "";

		szParentID = mCurFolder.getServerID();
		GpmLog.i("MailView", "---getParentIDByIndex() : mCurFolderId : " + mCurFolder.getID() + ",parentID=" + szParentID);

		return szParentID;
	}

	private MailAccount getCurAccount(int accindex) {
		MailAccount accCur = null;
		accCur = AccountMgr.getMgr().getAccount(accindex);
		return accCur;
	}

	/**
	 * Confirm deletes the mail at m_nMailPos; cancel only clears the delete-in-progress flag.
	 */
	private void showDeleteMailDialog() {
		AlertDialog.Builder deleteMailDialogBuilder = new AlertDialog.Builder(this);
		deleteMailDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		deleteMailDialogBuilder.setTitle(R.string.txt_delete);
		deleteMailDialogBuilder.setMessage(getString(R.string.sp_delete_message_NORMAL));
		deleteMailDialogBuilder.setPositiveButton(R.string.txt_delete, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				GpmLog.w("$$", "------------------------------------1");
				ActionDelete(m_nMailPos);
			}
		});
		deleteMailDialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				bDuringDeleteByClick = false;
				GpmLog.e("Fatal_Error", "--CHECK_HANDLE:: SET bDuringDeleteByClick = false---");
				dialog.dismiss();
			}
		});

		deleteMailDialogBuilder.show();
	}

	/**
	 * Closing resets the attachment-click flags. If show throws, a Handler bound to the calling
	 * thread's looper tries once more after 300 ms, and only logs a second failure.
	 */
	private void showFailServerDownloadDialog(int stringId) {
		final AlertDialog.Builder failServerDownloadDialogBuilder = new AlertDialog.Builder(this);
		failServerDownloadDialogBuilder.setMessage(stringId);
		failServerDownloadDialogBuilder.setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isFileClicked = false;
				isAudioAttachView = false;
			}
		});
		try {
			failServerDownloadDialogBuilder.show();
		} catch (Exception e) {
			GpmLog.e("show dialog : " + e.getMessage());
			// retry once a little later
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						failServerDownloadDialogBuilder.show();
					} catch (Exception e) {
						GpmLog.e("retry show dialog : " + e.getMessage());
					}
				}
			}.sendEmptyMessageDelayed(0, 300);
		}
	}

	/**
	 * Static, so it is shared by all instances; ActionForward sets it to true and nothing here
	 * resets it.
	 */
	public static boolean isForward = false;

	/**
	 * An unknown load failure does nothing and a full-memory failure shows a toast. Otherwise
	 * compose opens in forward mode, through the attachment check when the preference to include
	 * attachments is on.
	 */
	private void ActionForward() {

		MSRETURN retEmail = mEmail.loadBodyData(false);
		if (retEmail != MSRETURN.eMSR_FAIL_UNKNOWN) {
			if (retEmail == MSRETURN.eMSR_FAIL_FULL_MEMORY) {
				Util.myToast(this, (getString(R.string.sp_send_out_of_memory_MLINE)));
			} else {
				MailAccount accCur = AccountMgr.getMgr().getAccount(mEmail.getAccountIndex());
				int accindex = mEmailHeader.getAccountIndex();
				isForward = true;

				if (EmailPreferences.getPreferences(this).isIncludeAttachment()) 
					checkForward();
				else {
					ExtActivityManager.startMailWriteForwardAssignAccount(this, accindex, mEmailHeader, mEmail);
				
				}

			}
		}
	}

	/**
	 * Builds mEmailFwd from the header, loading the adapted main data for EAS and CSE accounts. If
	 * loading throws, compose is never opened. With attachments, it keeps non-DRM ones and DRM
	 * ones that may be forwarded, and collects the other names. Example: blocked a.mp3 and b.jpg
	 * give "a.mp3,b.jpg," which is trimmed to "a.mp3,b.jpg" and shown in the DRM dialog. A null or
	 * empty list forwards the original mEmail.
	 */
	private void checkForward() {

		ArrayList<Attachment> attach_list = mEmail.getAttachment();
		ArrayList<Attachment> forward_attach_list = new ArrayList<Attachment>();

		int accindex = mEmailHeader.getAccountIndex();
		String forward_invalid_file = "";

		mEmailFwd = new MailMessage(mEmailHeader);
		MailAccount accCur = AccountMgr.getMgr().getAccount(mEmail.getAccountIndex());

		try {

			if (accCur.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS || accCur.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				mEmailFwd.loadAdaptMsgMainData(true);
			} else {
				mEmailFwd.loadMsgMainData(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		mEmailFwd.setAttachment(mEmail.getAttachment());

		if (attach_list != null) {

			if (attach_list.size() > 0) {

				// DRM protected attachments that may not be forwarded are left out
				for (Attachment attach_item : attach_list) {

					int nDrmMineId = 0;
					// With DRM support off, the id stays 0 and every attachment is kept.
					if (HUB_DEFINE.useDRM)
						nDrmMineId = HubUtil.IsDrmFile(drmPath + attach_item.getM_szFileFullPath());
					if (nDrmMineId > 0) {

						boolean forward_available = HubUtil.getForwardAvailable(this, drmPath + attach_item.getM_szFileFullPath());

						if (!forward_available) {
							forward_invalid_file += attach_item.getM_szDisplayName() + ",";
						} else {
							forward_attach_list.add(attach_item);
						}
					} else
						forward_attach_list.add(attach_item);
				}

				mEmailFwd.setAttachment(forward_attach_list);

				if (forward_invalid_file.equals("")) {
					ExtActivityManager.startMailWriteForwardAssignAccount(this, accindex, mEmailHeader, mEmailFwd);

				} else {
					forward_invalid_file = forward_invalid_file.substring(0, forward_invalid_file.length() - 1);
					showDrmDialog(forward_invalid_file);
				}

			} else {
				ExtActivityManager.startMailWriteForwardAssignAccount(this, accindex, mEmailHeader, mEmail);
			}
		} else {
			ExtActivityManager.startMailWriteForwardAssignAccount(this, accindex, mEmailHeader, mEmail);
		}
	}

	/**
	 * The message is the blocked names, a newline, then the no-distribution notice. The only
	 * button, OK, opens forward compose with the filtered mEmailFwd.
	 */
	private void showDrmDialog(String forward_invalid_file) {

		AlertDialog.Builder drmDialogBuilder = new AlertDialog.Builder(this);

		forward_invalid_file += "\n";
		forward_invalid_file += getString(R.string.sp_drm_no_distrubution_NORMAL);

		drmDialogBuilder.setMessage(forward_invalid_file);
		drmDialogBuilder.setNegativeButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				int accindex = mEmailHeader.getAccountIndex();
				dialog.dismiss();

				ExtActivityManager.startMailWriteForwardAssignAccount(MailView.this, accindex, mEmailHeader, mEmailFwd);
			}
		});

		drmDialogBuilder.show();
	}

	/**
	 * Same load rules as ActionForward. On success the reply button is disabled and compose opens
	 * in reply mode.
	 */
	private void ActionReply() {
		MSRETURN retEmail = null;
		retEmail = mEmail.loadBodyData(false);

		if (retEmail != MSRETURN.eMSR_FAIL_UNKNOWN) {
			if (retEmail == MSRETURN.eMSR_FAIL_FULL_MEMORY) {
				Util.myToast(this, (getString(R.string.sp_send_out_of_memory_MLINE)));
			} else {
				m_btnReply.setEnabled(false);
				int accindex = mEmailHeader.getAccountIndex();
				ExtActivityManager.startMailWriteReplyAssignAccount(this, accindex, mEmailHeader, mEmail);

			}
		}
	}
}
