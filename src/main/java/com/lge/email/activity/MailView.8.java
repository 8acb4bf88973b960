/*
 * Handles saving and opening one mail's attachments. It asks the mail controller to download an
 * attachment, copies the file to storage through FileMgr, media-scans the copy to get a content
 * URI, and then starts a viewer chosen by the MIME type and DRM status. m_curSaveInfo holds the
 * shared state for the attachment in progress: step, fail reason, file, name, storage and URI. The
 * scan callbacks and a 1.5-second timer update it, and bMediaScanCompleted decides which of them
 * opens the file. Cancel requests go out in a different form for each account type, and two
 * helpers query the contacts provider.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.WindowManager;
import com.lge.email.AccountMgr;
import com.lge.email.FileMgr;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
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
import com.lge.email.jni.polaris.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class MailView extends Activity  {
	/**
	 * The message whose attachments are handled; getCurAccount returns null while it is null, and
	 * most methods here dereference it directly.
	 */
	private MailMessage mEmail;

	// to support AudioAttachView
	Boolean isAudioAttachView = false;
	// drm
	private String drmPath = "/data/data/com.lge.email/";
	/**
	 * saveToExternalMem sets this dialog's message, so it must be created before that method runs.
	 */
	ProgressDialog mProgressiveDownloadDlg = null;

	/**
	 * State of the attachment currently being saved or opened, shared by the download, copy, scan
	 * and cancel paths.
	 */
	private SaveFileInfo m_curSaveInfo = null;

	// ----------------------------------
	// Callback handler
	PolarisDownloadAttachHandler downloadAttachImapCb = new PolarisDownloadAttachHandler();
	/**
	 * Passed as the callback for both EAS and GME attachment-cancel requests in retriveCancel.
	 */
	DownloadAttachCancelHandler downloadAttachCancelCb = new DownloadAttachCancelHandler();
	/**
	 * Registered with FileMgr just before each copy so that copy notifications reach this
	 * activity.
	 */
	AttachCopyHandler mAttachCopyHandler = new AttachCopyHandler();
	
	private MediaScannerConnection.MediaScannerConnectionClient mScanClient = null;
	private MediaScannerConnection mMsc = null;
	/**
	 * Makes linkAttachFileWithMediaScan open the file once, whichever comes first: scan completion
	 * or the timeout.
	 */
	private boolean bMediaScanCompleted = false;

	/**
	 * Registers downloadAttachImapCb in controller handler slot 3 before calling
	 * receiveAttachment, so the callback is in place when the result arrives. Only a failed
	 * request changes the save step here; success is left to the callback. Does nothing if no
	 * attachment is selected.
	 */
	private void RequestDownloadAttachFileIMAP() {
		if((m_curSaveInfo.mSaveFile != null)){
			long[] msgId = new long[1];
			msgId[0] = mEmail.getMsgID();
			MailController.getInstance().setHandler(
					3, downloadAttachImapCb);
			long[] attachIndex = new long[1];
			attachIndex[0] = m_curSaveInfo.mSaveFile.getM_nIndex();
			MSRETURN nRet = MailController.getInstance().receiveAttachment(
					MailView.this, getCurAccount(),
					mEmail.getFolderID(),
					msgId[0],
					attachIndex);
			if(nRet != MSRETURN.eMSR_SUCCESS){
				// Storage-full becomes PREPARE_FAIL with STORAGE_FULL; any other non-success
				// result becomes PREPARE_FAIL with NORMAL_FAIL.
				if( nRet == MSRETURN.eMSR_FAIL_STORAGE_FULL ) {
					m_curSaveInfo.mSaveStep =  MailSaveAttachment.SaveStep.PREPARE_FAIL;
					m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.STORAGE_FULL;
				} else {
					m_curSaveInfo.mSaveStep =  MailSaveAttachment.SaveStep.PREPARE_FAIL;
					m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
				}
			}
		}
	}

	/**
	 * Passes the attachment's index, full path and display name to FileMgr.getAttachFilePath and
	 * returns its answer unchanged.
	 */
	private boolean checkSavedFile(Attachment attach, String strTrigger, int nExistFile) {
		return FileMgr.getInstance(this).getAttachFilePath(
				(int) attach.getM_nIndex(), 
				attach.getM_szFileFullPath(),
				attach.getM_szDisplayName(),
				strTrigger, nExistFile);
	}
	
	/**
	 * strTrigger must not be null, since equals is called on it. "fromLocal" always checks the
	 * file on disk, as do non-CSE accounts.
	 */
	private boolean checkSavedFileStatus(Attachment attach, String strTrigger, int nExistFile) {
		boolean bSavedStatus = false;
		if( strTrigger.equals("fromLocal") ) {
			bSavedStatus = checkSavedFile(attach, strTrigger, nExistFile);
		} else {
			if(getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				GpmLog.d("gme attach.getM_eStatus() : " + attach.getM_eStatus());
				// For CSE accounts the status decides: while PREPARE or DOWNLOADING the result is
				// true only if the message has not been retrieved, and any other status gives
				// true.
				bSavedStatus = (attach.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_PREPARE ||
						attach.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADING)?
								!mEmail.isRetrievedMsg():true;
			} else {
				bSavedStatus = checkSavedFile(attach, strTrigger, nExistFile);
			}
		}
		return bSavedStatus;
	}
	
	/**
	 * Builds the scan connection, registers the copy handler, then copies the attachment and
	 * returns the file name FileMgr reports.
	 */
	private String saveToExternalMem() {
		prepareMediaScannerConnector();

		String szNewFileName = null;
		int nFileType = 2;

		// nFileType is 2 by default and 3 in normal-save mode; the non-B copy also passes true for
		// 2 and false for 3 as its sixth argument.
		if( m_curSaveInfo.mNormalSaveMode ) {
			nFileType = 3; // Normal Copy
		}

		FileMgr.getInstance(this).setHandler(mAttachCopyHandler);
		String szSaveString;
		// The B-project copy uses the caller-chosen mSaveFileName; the other copy uses the
		// attachment's display name.
		if (HUB_DEFINE.isBProject) {
			szNewFileName = FileMgr.getInstance(this).copyDataWithName(
					(int) m_curSaveInfo.mSaveFile.getM_nIndex(),
					m_curSaveInfo.mSaveFile.getM_szFileFullPath(),
					m_curSaveInfo.mSaveFileName, nFileType, true,
					m_curSaveInfo.mSaveStorage
					);
		} else {
			szNewFileName = FileMgr.getInstance(this).copyData(
					(int) m_curSaveInfo.mSaveFile.getM_nIndex(),
					m_curSaveInfo.mSaveFile.getM_szFileFullPath(),
					m_curSaveInfo.mSaveFile.getM_szDisplayName(), 
					nFileType, true, (nFileType == 3) ? false : true,
					m_curSaveInfo.mSaveStorage
					);

		}

		szSaveString = getString(R.string.txt_attach_saving_as);
		// POP3 accounts show the loading text instead of the saving-as text.
		if( getCurAccount().getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3 ) {
			szSaveString = getString(R.string.txt_loading);
		}

		if( m_curSaveInfo.mNormalSaveMode ) {
			// Only normal-save mode stores the returned name, so the later scan path points at the
			// file that was actually written.
			m_curSaveInfo.mSaveFileName = szNewFileName;
			mProgressiveDownloadDlg.setMessage(szSaveString);
		} else {
			mProgressiveDownloadDlg.setMessage(szSaveString);
		}

		return szNewFileName;
	}

	/**
	 *  Prepare Normal/preview view memory type Uri connection handler
	 */
	private void prepareMediaScannerConnector() {
		// Only builds mMsc; it does not connect it, and scanning starts only once mMsc.connect()
		// is called.
		bMediaScanCompleted = false;
		mScanClient = new MediaScannerConnection.MediaScannerConnectionClient() {

			@Override
			public void onMediaScannerConnected() {
				bMediaScanCompleted = false;

				if (mMsc == null) {
					GpmLog.i(null, "---mMsc == null");
				} else {
					try {
						String szAbsPath = null;
						if (m_curSaveInfo.mNormalSaveMode) {
							// Normal-save mode takes the folder from the chosen storage; otherwise
							// it uses FileMgr.getStoragePath(2). The saved file name is appended
							// in both cases.
							szAbsPath = FileMgr.getPathByStorage(1, m_curSaveInfo.mSaveStorage) + m_curSaveInfo.mSaveFileName;
						} else {
							szAbsPath = FileMgr.getStoragePath(2) + m_curSaveInfo.mSaveFileName;
						}
						mMsc.scanFile(szAbsPath, null);
						GpmLog.i(null, "--prepareMediaScannerConnector() onMediaScannerConnected:: szAbsPath = " + szAbsPath);
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
				GpmLog.i(null, "--prepareMediaScannerConnector() onScanCompleted:: path="+path+",uri="+uri);
				// For this connector, a completed scan is what marks the copy as finished: it
				// stores the URI, sets mCopyFinish and moves the step to COPY_OK.
				bMediaScanCompleted = true;

				m_curSaveInfo.mFileUri = uri;
				m_curSaveInfo.mCopyFinish = true;
				m_curSaveInfo.mSaveStep =  MailSaveAttachment.SaveStep.COPY_OK;
			}
		};

		mMsc = new MediaScannerConnection(MailView.this, mScanClient);
	}

	private void showProgressppoForView(Attachment att) {

		// The last dot-separated part is treated as the extension; a name without a dot, such as
		// "readme", compares the whole name and still shows the dialog.
		String[] strFileExt = att.getM_szDisplayName().split("\\.");
		if (strFileExt[strFileExt.length-1].equalsIgnoreCase("zip") == false) {

			try {
				// BadTokenException is caught so a dialog shown after the window is gone does not
				// crash the activity.
				getAttatchViewReadyDialog().show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * link Attached files with URI( Normal , preivew type)
	 * 
	 * @param att
	 * @param uri
	 */
	private void linkAttachedFiles(Attachment att, Uri uri ) {
		// One-element array used as an out-parameter that getOriginalMimeType fills with the DRM
		// content type.
		int[] contentType = {-1};
		int isDrm = 0;
		// isDrm stays 0 when DRM is off, so the non-DRM branch below is taken.
		if(HUB_DEFINE.useDRM) {
			isDrm = HubUtil.IsDrmFile(drmPath + att.getM_szFileFullPath());
		}
		if (isDrm > 0) {
			String OriginalMimeType = null;
			OriginalMimeType = HubUtil.getOriginalMimeType(MailView.this, drmPath + att.getM_szFileFullPath(), contentType);
			att.setM_szMimeType(OriginalMimeType);

			int check_time = HubUtil.CheckDrmExpired(MailView.this, drmPath + att.getM_szFileFullPath());
			// A nonzero expiry check shows a toast and returns without launching a viewer or
			// showing the progress dialog.
			if (check_time != 0) {
				Util.myToast(MailView.this, getString(R.string.STR_LICENSEEXPIRED_NORMAL));
				return;
			}
		}

		String szMimeType = null; // do not use with default mimetype - one more get a mimetype from uri
		if (isDrm > 0) {
			Intent i_m = new Intent();
			i_m.setAction(Intent.ACTION_VIEW);
			// For file URIs the attachment's original MIME type is used. If some activity matches
			// directly it is started and the method returns early; otherwise a chooser is shown
			// and control falls through to the final progress dialog.
			if (uri.getScheme().equals("file")) {
				szMimeType = att.getM_szMimeType();
				i_m.setDataAndType(uri, szMimeType);

				List<ResolveInfo> Apps = getPackageManager().queryIntentActivities(i_m, PackageManager.MATCH_DEFAULT_ONLY);
				GpmLog.d(null, "---Apps.size()="+Apps.size());
				if (Apps.size() > 0) {

					try {
						startActivityForResult(i_m, 0);
					} catch (ActivityNotFoundException activityNoFoundException) {
					}

					showProgressppoForView(att);
					return;
				} else {
					i_m = Intent.createChooser(i_m, getString(R.string.chooseSource));
					startActivityForResult(i_m, 0);
				}
			} else {
				// DRM content type: 1 image, 2 audio, 3 video
				switch (contentType[0]) {
				case 1:
					szMimeType = "image/";
					break;
				case 2:
					szMimeType = "audio/";
					break;
				case 3:
					szMimeType = "video/";
					break;
				}
				// Any content type other than 1 to 3 leaves szMimeType null, so the intent carries
				// only the URI.
				i_m.setDataAndType(uri, szMimeType);
				isAudioAttachView = Util.isAudioType(szMimeType);
				startActivityForResult(i_m, 0);
			}
		} else {
			if( uri != null ) { // get a mimetype 
				szMimeType = getContentResolver().getType(uri);
			}

			// The resolver's type wins; a null or empty result falls back to the stored attachment
			// type.
			if( szMimeType==null || szMimeType.length()<=0 ) {
				szMimeType = att.getM_szMimeType();
			}

			GpmLog.d(null, "linkAttachedFiles : uri="+uri+", szMimeType="+szMimeType+", mimetype="+att.getM_szMimeType());
			String szChooserTitle = null;
			if (HUB_DEFINE.isBProject) {
				szChooserTitle = att.getM_szDisplayName();
			} else {
				szChooserTitle = getString(R.string.chooseSource);
			}
			
			// Any type containing "application/" is sent through a chooser to a fixed document
			// viewer component, picked by the build flags.
			if( szMimeType != null && szMimeType.indexOf("application/") > -1 ) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, szMimeType);
				intent.putExtra("attached_image_view_option", 1);
				if (HUB_DEFINE.useDocMaster) {
					intent.setClassName("com.privenex.docMaster", "com.privenex.docMaster.FileManagerActivity");
					startActivityForResult(Intent.createChooser(intent, szChooserTitle), 0);
					GpmLog.i("Mail View linkAttachedFiles com.privenex.docMaster.FileManagerActivity");
				} else {
					if (HUB_DEFINE.isGlobal) {
						intent.setClassName("com.tf.thinkdroid.lgeglobal", "com.tf.thinkdroid.manager.activity.DocumentChooser");
					} else {
						intent.setClassName("com.tf.thinkdroid.lge", "com.tf.thinkdroid.manager.activity.DocumentChooser");
					}
					startActivityForResult(Intent.createChooser(intent, szChooserTitle), 0);
				}
			} else {
				// For other non-null types a matching default activity is launched directly,
				// otherwise through a chooser. A null type launches nothing, but the progress
				// dialog below is still shown.
				if( szMimeType != null ) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, szMimeType);
					isAudioAttachView = Util.isAudioType(szMimeType);
					intent.putExtra("attached_image_view_option", 1);
					List<ResolveInfo> Apps = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
					if (Apps.size() > 0) {
						startActivityForResult(intent, 0);
					} else {
						intent = Intent.createChooser(intent, szChooserTitle);
						startActivityForResult(intent, 0);
					}

				}
			}
		}
		showProgressppoForView(att);
		return;
	}

	/**
	 * Media-scan the saved file, then link to the attached file ( Normal, preview).
	 * Links without the scan result if the scan has not completed within 1.5 seconds.
	 */
	private void linkAttachFileWithMediaScan() {
		// Replaces the scan client and connects at once. The file is then opened from the scan
		// callback or from the timer below, whichever runs first.
		mScanClient = new MediaScannerConnection.MediaScannerConnectionClient() {

			@Override
			public void onMediaScannerConnected() {
				bMediaScanCompleted = false;

				if (mMsc == null) {
					GpmLog.i(null, "---mMsc == null");
				} else {
					try {
						String szAbsPath = null;
						if (m_curSaveInfo.mNormalSaveMode) {
							szAbsPath = FileMgr.getPathByStorage(1, m_curSaveInfo.mSaveStorage) + m_curSaveInfo.mSaveFileName;
						} else {
							szAbsPath = FileMgr.getStoragePath(2) + m_curSaveInfo.mSaveFileName;
						}
						mMsc.scanFile(szAbsPath, null);
						GpmLog.i(null, "-- before linkAttachedFiles() onMediaScannerConnected:: szAbsPath = " + szAbsPath);
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
				GpmLog.i(null, "--before linkAttachedFiles() onScanCompleted:: path="+path+",uri="+uri);
				// The URI is stored when the callback runs; disconnecting and opening the file are
				// posted to the UI thread.
				m_curSaveInfo.mFileUri = uri;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mMsc != null && mMsc.isConnected()) {
							mMsc.disconnect();
						}
						// Checking the flag on the UI thread stops a second open if the timeout
						// has already fired.
						if (!bMediaScanCompleted) {
							bMediaScanCompleted = true;
							linkAttachedFiles(m_curSaveInfo.mSaveFile, m_curSaveInfo.mFileUri);
						}
					}
				});
			}
		};

		mMsc = new MediaScannerConnection(MailView.this, mScanClient);
		mMsc.connect();
		// The Handler binds to the calling thread's looper, so this method must run on a looper
		// thread such as the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// On timeout it drops the connection and client, then opens the file with whatever
				// mFileUri holds at that moment, which need not come from this scan.
				if (!bMediaScanCompleted) {
					bMediaScanCompleted = true;
					if (mMsc != null) {
						if (mMsc.isConnected()) {
							mMsc.disconnect();
						}
						mMsc = null;

					}

					mScanClient = null;
					linkAttachedFiles(m_curSaveInfo.mSaveFile, m_curSaveInfo.mFileUri);
				}
			}
		};
		handler.sendEmptyMessageDelayed(0, 1500);
	}

	/**
	 * Returns null when mEmail is null. A negative account index fails the JUnit assertion;
	 * otherwise it returns AccountMgr's account for that index, which may be null.
	 */
	private MailAccount getCurAccount() {
		MailAccount mAccount = null;

		if (mEmail == null)
			return mAccount;
		int accountIdx = mEmail.getAccountIndex();
		Assert.assertTrue(accountIdx >= 0);
		mAccount = AccountMgr.getMgr().getAccount(accountIdx);
		if (null != mAccount) {
			GpmLog.i(null, "---getCurAccount(2) account: " + "index="+mAccount.getAccuid()+",name="+mAccount.getAccountName());
		}
		return mAccount;
	}
	private void retriveCancel() {
		GpmLog.f();
		// Clears the UI-status flag on every attachment before the account-specific cancel.
		ArrayList<Attachment> attach_list = mEmail.getAttachment();
		int i = 0; 
		for(i=0; i<attach_list.size(); i++) {
			attach_list.get(i).setM_bUseUiStatus(false);
		}
		if(getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){	
			GpmLog.i(null, "-- cancel mCurProcessedAttachId : " + m_curSaveInfo.mAttachId);
			// EAS needs a non-negative attachment ID and a non-empty server ID; it posts an
			// attach-cancel carrying the server file path and display name.
			if( m_curSaveInfo.mAttachId >= 0 ) {
				String szServerID = getServerIdOfMail(mEmail.getFolderID(), mEmail.getMsgID());
				if(null != szServerID && szServerID.length() > 0){
					final stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData(szServerID, enEASUserMeetingResp_t.USER_RESP_NONE, "",
							m_curSaveInfo.mSaveFile.getM_szServerFilePath(), 
							m_curSaveInfo.mSaveFile.getM_szDisplayName(),
							"", "");
					EmailEAS.getInstance().postEventToEAS(
							EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(), EASRequestCode.EAS_REQ_MSG_ATTACH_CANCEL.ordinal(), stEASRequestData_t.getEASReqDataCPtr(mEASReqData), downloadAttachCancelCb);
				}else{
					GpmLog.e("Fatal_Error", "---retriveCancel():: fatil to cancel to retrieve...");
				}			
			}		
		}
		else if(getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {	
			GpmLog.i(null, "-- cancel mCurProcessedAttachId : " + m_curSaveInfo.mAttachId);
			if( m_curSaveInfo.mAttachId >= 0 ) {
				String szServerID = getServerIdOfMail(mEmail.getFolderID(), mEmail.getMsgID());
				if(null != szServerID && szServerID.length() > 0){
					stGMERequestData_t stReqData = new stGMERequestData_t();
					stReqData.setUlMailBoxID(getCurAccount().getMailBoxID());
					// The text after "$$" is parsed as the GME mail ID, e.g. "abc$$123" gives 123;
					// with no "$$", indexOf gives -1 and one character is dropped, so "12345"
					// becomes "2345".
					szServerID = szServerID.substring(szServerID.indexOf("$$") + 2, szServerID.length());
					if(null != szServerID && szServerID.length() > 0) {
						try {
							// A non-numeric ID is logged and the method returns without posting a
							// cancel.
							stReqData.setUlMailID(Long.parseLong(szServerID));
						} catch(NumberFormatException e) {
							GpmLog.e("", e.getMessage());
							return;
						}
						stReqData.setUlAttachmentiD(m_curSaveInfo.mAttachId);
						
						EmailGME.getInstance().postEvent(
								GME_E_Event.GME_EVENT_GME_IF.ordinal(), GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADATTACHMENTCANCEL.ordinal(),
								stGMERequestData_t.getCPtr(stReqData), 0L, downloadAttachCancelCb);						
					} else {
						GpmLog.e("Fatal_Error", "---szServerID IS NULL");
					}
					
				}else{
					GpmLog.e("Fatal_Error", "---retriveCancel():: fatil to cancel to retrieve...");
				}			
			}		
		}
		else {
			// Other accounts cancel by position: three attachments give the IDs {0, 1, 2}.
			long nAttachIds[] = new long[mEmail.getAttachment().size()];
			for(i=0; i<nAttachIds.length; i++)
				nAttachIds[i]=i;
			MailController.getInstance().cancelReceiveAttachment(
					getCurAccount(),
					mEmail.getFolderID(),
					mEmail.getMsgID(),
					nAttachIds);
		}
	}

	/**
	 * Linear search by attachment ID. A match at position 0, no match and an empty list all return
	 * 0.
	 */
	private int searchAttachmentIdxFromId(int attachId) {
		int idx = 0;
		ArrayList<Attachment> attach_list = mEmail.getAttachment();
		for(idx=0; idx<attach_list.size(); idx++) {
			if(attach_list.get(idx).getM_nAttachID() == attachId) return idx;
		}
		// not found: fall back to the first attachment
		return 0;
	}

	private long[] getContactId(String emailAddress) {
		Cursor contactCursor = null;
		try {
			String[] selectionArgs = {	emailAddress };
			String[] projection = { ContactsContract.Data.CONTACT_ID };
			// Matches only email data rows whose address equals the argument.
			String selection = ContactsContract.CommonDataKinds.Email.ADDRESS
					+ "=? AND "
					+ ContactsContract.CommonDataKinds.Email.MIMETYPE
					+ "='vnd.android.cursor.item/email_v2'";
			contactCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					projection, selection, selectionArgs, null);
			if (contactCursor != null) {
				// The array is sized to the row count and filled by cursor position, so no matches
				// give an empty array. A null cursor or any exception gives null.
				long[] ids = new long[contactCursor.getCount()];
				try {
					while (contactCursor.moveToNext()) {
						int position = contactCursor.getPosition();
						ids[position] = contactCursor.getLong(0);
					}
				} finally {
					contactCursor.close();
				}
				return ids;
			}
		}
		catch (Exception e) {
			GpmLog.e("ReplyBy", "Cursor Exception : " + e);
		}
		return null;
	}

	/**
	 * Reads contact_presence from the first row only; returns -1 when there is no cursor, no row
	 * or a null value.
	 */
	private int getGtalkStat(Uri person) {
		Cursor c = getContentResolver().query(person,
				new String[] { "contact_presence" }, null, null,
				null);
		if (c != null) {
			int mode = -1;
			if (c.moveToNext() && !c.isNull(0)) {
				mode = c.getInt(0);
			}
			c.close();
			return mode;
		}
		return -1;
	}
}
