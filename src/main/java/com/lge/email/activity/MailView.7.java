/*
 * Shows one mail's header and attachment list and starts attachment viewing or saving.
 * SetEmailHeader and setToCcLayout fill the sender, To, Cc and Bcc rows with ExtAddressButtons.
 * DrawAttachList builds one row per attachment and tags it with its Attachment for the shared
 * click listeners. viewAttachment builds a fresh SaveFileInfo in m_curSaveInfo and picks
 * download-and-copy or copy-only. It then shows the progress dialog and hands a server download to
 * the EAS, GME or IMAP request method. m_curSaveInfo, mProgressiveDownloadDlg and isFileClicked
 * are the state shared by these steps and the dialog's cancel button.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.Component.ExtAddressButton;
import com.lge.email.Component.LineLayout;
import com.lge.email.FileMgr;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.db.PreconfigProviderDAO;
import com.lge.email.debug.GpmLog;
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
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.util.ExtAddressData;
import com.lge.email.util.ExtAddressParser;
import com.lge.email.util.ExtContact;
import com.lge.email.util.ExtContactData;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

public class MailView extends Activity {
	LineLayout m_layoutEmailReceversFrom;
	LineLayout m_layoutEmailReceversTo;
	LineLayout m_layoutEmailReceversCc;
	LineLayout 	m_layoutEmailReceversBcc;
	
	LinearLayout m_llEmailHeaderAttachArea;

	LinearLayout m_llAttachList;

	TextView m_tvEmailSubject;
 	TextView 	m_tvEmailTime;	

 	

 	/**
 	 * Set true once viewAttachment passes the storage check, and set back to false on each early
 	 * return after that and on a copy cancel.
 	 */
 	Boolean 	isFileClicked 	= false;

	private MailMessage mEmail;

	private EFOLDER_TYPE mFolderType;
	
	private MailHeader 	mEmailHeader ;
	
	/**
	 * Prefix joined to an attachment's full path to build the file path that the DRM checks in
	 * DrawAttachList read.
	 */
	private String drmPath = "/data/data/com.lge.email/";

	View.OnClickListener m_attachClickListener;

	/**
	 * Does nothing while mEmail is null; the time and navigation bar are set only when
	 * mEmailHeader is also present.
	 */
	private void SetEmailHeader() {

		if(mEmail!=null) {
			
			m_tvEmailSubject.setText(mEmail.getSubject());
			m_layoutEmailReceversFrom.removeAllViews();
			TextView tvFromTitle = new TextView(this);
			tvFromTitle.setText(getString(R.string.mail_view_tView4));
			tvFromTitle.setTextColor( getResources().getColor(R.color.address_btn_color) );
			float nSize = getResources().getDimensionPixelSize(R.dimen.common_view_font1);
			// The title size is two thirds of the dimension's pixel size, so 30 px gives
			// setTextSize(19.8).
			tvFromTitle.setTextSize((float) (nSize * 0.66));
			
			tvFromTitle.setPadding(10, 0, 0, 0);
			// TextView 추가
			m_layoutEmailReceversFrom.addView(tvFromTitle);
			Address aAddress = mEmail.getFrom();
			ExtAddressData email = ExtAddressParser.getExtAddressData(aAddress.toString());
			ExtAddressButton btnFrom = new ExtAddressButton(MailView.this, R.string.mail_view_tView4, null, email);
			btnFrom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			m_layoutEmailReceversFrom.addView(btnFrom);
			
			if(mEmailHeader!=null) {
				// The header shows the header's date, while refreshTime later rewrites the same
				// view from the message's own date.
				m_tvEmailTime.setText(HubUtil.get_time_info(this, mEmailHeader.getDate()));
				
				if (HUB_DEFINE.isBProject) {
					setNavigateBar_Bproj();
				} else {
					setNavigateBar();
				}
			}
		}
	}
	
	public void refreshTime() {
		if (mEmail != null) {
			m_tvEmailTime.setText(HubUtil.get_time_info(this, mEmail.getDate()));
		}		
	}
	
	/**
	 * Requires mEmail to be set. The Bcc row is filled only for the default sent box; for other
	 * folders it keeps whatever views it already had.
	 */
	public void setToCcLayout() {
		setToCcLayout(mEmail.getTo(), R.string.txt_to, m_layoutEmailReceversTo);
		setToCcLayout(mEmail.getCc(), R.string.txt_cc, m_layoutEmailReceversCc);
		if( mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX ){
			setToCcLayout(mEmail.getBcc(), R.string.txt_bcc, m_layoutEmailReceversBcc);
		}
	}
	
	/**
	 * Create TO/CC/BCC layout.
	 * <pre>
	 * Create and add a title TextView (to, cc, bcc) and ExtAddressButtons which represent each address.
	 * The contact data of all addresses is retrieved from DB at once at the beginning,
	 * and each ExtAddressButton gets the contact matching its own email address, if any.
	 * </pre>
	 */
	public void setToCcLayout(ArrayList<Address> listTo, int type, LineLayout layout) {
		// Clearing first lets this be called again for the same mail without duplicating the title
		// or buttons.
		layout.removeAllViews();
		TextView tvToTitle = new TextView(this);
		tvToTitle.setText(getString(type));
		
		tvToTitle.setTextColor( getResources().getColor(R.color.address_btn_color) );
		float nSize = getResources().getDimensionPixelSize(R.dimen.common_view_font2);
		tvToTitle.setTextSize((float) (nSize * 0.66));
		tvToTitle.setPadding(10, 0, 0, 0);

		if (HUB_DEFINE.isBProject) {
			tvToTitle.getPaint().setFakeBoldText(true);
		}
		
		layout.addView(tvToTitle);
		
		if(listTo!=null) {
			int size = listTo.size();
			
			/**
			 * Retrieve the ContactData of the email addresses in this list,
			 * keyed by email address.
			 */
			HashMap<String, ExtContactData> contacts = ExtContact.getContactByEmail(this, ExtContact.makeSelection("data1", listTo));
			
			for(int i=0; i < size; i++) {
				ExtAddressData email = ExtAddressParser.getExtAddressData(listTo.get(i).toString());
				
				/**
				 * Try and find the ContactData of this address. 
				 * Once found, remove it from 'contacts' so that 
				 * it won't be examined again on next iteration. 
				 */
				
				ExtContactData contact = null;
				// The break right after remove is required, because going on iterating a HashMap
				// key set after removing from it throws ConcurrentModificationException. If the
				// same address appears twice, only the first button gets the contact and the
				// second gets null.
				for(String key: contacts.keySet()){
					if( email.m_EmailAddress.equals(key) ){
						contact = contacts.get(key);
						contacts.remove(key);
						break;
					}
				}

				ExtAddressButton btnTo = new ExtAddressButton(MailView.this, type, contact, email);
				btnTo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.addView(btnTo);
				
				try {
					// Waits 10 ms after each button on the calling thread, so a list of 50
					// addresses adds about half a second.
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Requires mEmail to be set. A null list leaves the attachment area's visibility as it was, an
	 * empty list hides it, and the header layout is set up in every case.
	 */
	private void DrawAttachList() {
		m_llAttachList.removeAllViews();

		int AttachListCnt = 0;
		String DisplayName;
		String displayFileSize;
		
		ArrayList<Attachment> attach_list = mEmail.getAttachment();
		
		if(attach_list!=null) {
			
			if(attach_list.size()>0) {
				m_llEmailHeaderAttachArea.setVisibility(View.VISIBLE);
				
			
				
				for (Attachment attach_item: attach_list) {					
					DisplayName 		= attach_item.getM_szDisplayName();
					displayFileSize 	= attach_item.getM_szDisplayFileSize();
					LayoutInflater layoutInflater =
							(LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					// Each row is inflated from the same layout, so the view IDs looked up below
					// are found inside this row only.
					View viewLocal = layoutInflater.inflate(R.layout.listview_attach_item, null);
		
					if(viewLocal!=null) {
						TextView tvDisplayname = (TextView) viewLocal.findViewById(R.id.tvDisplayname);	
						TextView tvFileSize	  = (TextView) viewLocal.findViewById(R.id.tvFilesize);
						
						ImageView mImageIcon = (ImageView) viewLocal.findViewById(R.id.ivIcon);
						ImageView mSaveButton = (ImageView) viewLocal.findViewById(R.id.btnSaveAttachment);;
		
						// When this check passes, the row shows DRM state. Otherwise the shown
						// size is recomputed from the stored byte count instead of using the
						// display string.
						if(checkSavedFileStatus(attach_item, "fromServer", 3)) {					
							ImageView mDrmExpiredIcon = (ImageView) viewLocal.findViewById(R.id.ivDrmExpired);
							ImageView mDrmNoExpiredIcon = (ImageView) viewLocal.findViewById(R.id.ivDrmNoExpired);
							int isDrm = 0;
							if(HUB_DEFINE.useDRM) {
								// IsDrmFile is only consulted when DRM support is on; with it off,
								// isDrm stays 0 and both DRM icons are hidden.
								isDrm = HubUtil.IsDrmFile(drmPath+attach_item.getM_szFileFullPath());
							}
							
							if( isDrm > 0 ) {
								// DRM
								// set mime type
								attach_item.setM_szMimeType(HubUtil.getOriginalMimeType(MailView.this, drmPath+attach_item.getM_szFileFullPath(), null));
								// check drm time limit
								
								int isDrmExpired = HubUtil.CheckDrmExpired(MailView.this, drmPath+attach_item.getM_szFileFullPath());
								// A zero result from CheckDrmExpired shows the not-expired icon;
								// any other value shows the expired icon.
								if(isDrmExpired == 0)
								{
									mDrmExpiredIcon.setVisibility(View.GONE);
									mDrmNoExpiredIcon.setVisibility(View.VISIBLE);
								}
								else
								{
									mDrmExpiredIcon.setVisibility(View.VISIBLE);
									mDrmNoExpiredIcon.setVisibility(View.GONE);
								}
							}
							else
							{
								mDrmExpiredIcon.setVisibility(View.GONE);
								mDrmNoExpiredIcon.setVisibility(View.GONE);
							}
						}
						else {
							// Example: an invalid-data attachment of 100 stored bytes gives 1*57 +
							// 22*0.75 = 73.5, cast down to 73 bytes.
							long fileSize = attach_item.getM_nFileSize();
							// estimate the decoded size: each 78 encoded characters hold 57 bytes
							if (attach_item.getM_bInvalidData()) fileSize = (long)((fileSize/78L) * 57L + (fileSize%78L)*0.75);
							displayFileSize = Util.convertFilesize(fileSize);
						}
						
						Drawable icon = HubUtil.getIconFromAttachmnet(this, attach_item);
						if(icon!=null) {
							mImageIcon.setImageDrawable(icon);
						}
													
						tvDisplayname.setText(DisplayName);
						tvFileSize.setText(" ("+displayFileSize+")");
		
						m_llAttachList.addView(viewLocal);
						AttachListCnt++;

						// The Attachment is stored as the view tag so the shared listeners can
						// tell which row was tapped.
						tvDisplayname.setTag(attach_item);
						tvDisplayname.setOnClickListener(m_attachClickListener);
						
						
						mSaveButton.setTag(attach_item);
						mSaveButton.setOnClickListener(m_attachSaveClickListener);
					}
				}
			}
			else {
				m_llEmailHeaderAttachArea.setVisibility(View.GONE);
			}
		}

		HTMLViewer_SetupHeaderLayout(false);			
	}

	View.OnClickListener m_attachSaveClickListener;

	/**
	 * In normal save mode the file goes to the chosen storage; otherwise it goes to the path from
	 * getStoragePath(2). External storage must be mounted, or only a toast is shown.
	 */
	private void viewAttachment(Attachment att, boolean normalSaveMode) {
		int nSaveStorage = 0;
		String nNewSaveFileName = null;	// if null, originalFileName will be used.

		
	
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false){
			Util.myToast(this, getString(R.string.unMountedMsg));
			return;
		}
		
		// Storage and, in the B project, the file name are taken from the previous save info
		// before it is replaced below, so a choice made earlier carries into this save.
		if (m_curSaveInfo != null) {
			nSaveStorage = m_curSaveInfo.mSaveStorage;
			
			if (HUB_DEFINE.isBProject && normalSaveMode) {
				nNewSaveFileName = m_curSaveInfo.mSaveFileName;
				GpmLog.i(null, "--nNewSaveFileName="+nNewSaveFileName);
			}
		}
	
		// The limit is loaded once and cached in the field. The stored value is multiplied by
		// 1024, so 10240 becomes 10,485,760 bytes, and CSE accounts are capped at 5,000,000.
		if (mReceiveMaxSize <= 0) {
			PreconfigProviderDAO preconfigDao = new PreconfigProviderDAO(this);
			try {
				mReceiveMaxSize = preconfigDao.open().GetMaxReceiveSize() * 1024;
			} finally {
				preconfigDao.close();
			}
			
			if( getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE
					&& mReceiveMaxSize > 5000000) {
				mReceiveMaxSize = 5000000;
			}
		}
		
		// The temp folder is keyed by the message ID, so attachments of one mail share a folder.
		FileMgr.getInstance(this).setTempFolderId(Integer.toString(mEmail.getMsgID()), null);
		isFileClicked = true;

		Uri uri = null;
		
		// make uri from attachment file name.
	    AccountMgr.getMgr().getAccount(mEmail.getAccountIndex());

	    // A URI is built from the display name only when the attachment has none and is stored
	    // back on the attachment, so later calls reuse it.
	    if ( att.getM_szUri() == null || att.getM_szUri().equals("") ){
			File uriFile;
	    	if(normalSaveMode) {
		    	uriFile = new File(FileMgr.getPathByStorage(1, nSaveStorage) + getFileNameOnly(att.getM_szDisplayName()));				
	    	}
	    	else {
	    		uriFile = new File(FileMgr.getStoragePath(2) + getFileNameOnly(att.getM_szDisplayName()));				
	    	}	    		
	    	
	    	uri = Uri.fromFile(uriFile);
	    	
	    	att.setM_szUri(uri.toString());
	    }	    
	    
	    // When no URI was built above, the one already stored on the attachment is parsed.
	    if ( uri == null || uri.toString().equals("") ) uri = Uri.parse(att.getM_szUri());

	    if (uri == null) {
			GpmLog.e("Fatal_Error", "--uri is null");
			isFileClicked = false;
			return;
		}
	    
		GpmLog.i("-- viewAttachment() recv_max="+mReceiveMaxSize+", s_storage="+nSaveStorage+", Uri()="+uri);		
		
		// make save information
		m_curSaveInfo = new SaveFileInfo();
		m_curSaveInfo.init();
		m_curSaveInfo.mSaveStorage = nSaveStorage;
		m_curSaveInfo.mNormalSaveMode = normalSaveMode;
		
		// The save mode passed to checkSavedFileStatus is 3 for a normal save and 2 otherwise,
		// matching the two path choices above.
		int saveMode = m_curSaveInfo.mNormalSaveMode ? 3 : 2;
		
		// A failed "fromServer" check means the file must first be downloaded. The size limit is
		// compared against the raw stored size, not the decoded estimate.
		if (checkSavedFileStatus(att, "fromServer", saveMode) == false) {
			m_curSaveInfo.mSaveStyle = MailSaveAttachment.SaveStyle.DOWNLOAD_AND_COPY;
							
			long fileSize = att.getM_nFileSize();
			if (att.getM_bInvalidData()) fileSize = (long)((fileSize/78L) * 57L + (fileSize%78L)*0.75);
			m_curSaveInfo.mFileSize = fileSize;
			
			if (att.getM_nFileSize() > mReceiveMaxSize) {
				Util.myToast(this, getString(R.string.txt_ExceedMaxRecvAttach));
				isFileClicked = false;
				return;
			}
		}
		else {
			long fileSize = att.getM_nFileSize();
			m_curSaveInfo.mFileSize = fileSize;
			GpmLog.i(null, "--------check_file_size:: fileSize="+fileSize);
			
			// A locally available file opened for viewing is handed to linkAttachFileWithMediaScan
			// with its URI, and no save style is set here. Otherwise the file is only copied.
			if (checkSavedFileStatus(att, "fromLocal", saveMode) && !m_curSaveInfo.mNormalSaveMode) {
				bMediaScanCompleted = false;
				
				m_curSaveInfo.mSaveFile = att;
				m_curSaveInfo.mFileUri = uri;
				linkAttachFileWithMediaScan();	
			} else {
				m_curSaveInfo.mSaveStyle = MailSaveAttachment.SaveStyle.COPY_ONLY;
			}
		}
	
		// validity check
		if (m_curSaveInfo.mSaveStyle == MailSaveAttachment.SaveStyle.NONE) {
			// nothing to download or copy
	        return;
		}
	
		// check network status, etc
		if(m_curSaveInfo.mSaveStyle == MailSaveAttachment.SaveStyle.DOWNLOAD_AND_COPY) {
			// The native status code is compared with the ordinal of NetworkInfo.State.CONNECTED;
			// any other state stops a download before a dialog is shown.
			if(InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()) {
				Util.myToast(this, getString(R.string.strNetBad));
				isFileClicked = false;
				return;
			}
			
			if( getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
					&& EmailEAS.getInstance().isBusy() ){
				    // download_exception. EAS only
					Util.myToast(this, getString(R.string.txt_download_error_eas_busy));
					isFileClicked = false;
					return;
			}
		}
		
		m_curSaveInfo.mSaveFile = att;
		// A file name carried over from the previous save info wins; otherwise the display name
		// without any directory part is used.
		if (nNewSaveFileName != null) {
			m_curSaveInfo.mSaveFileName = nNewSaveFileName;
		} else {
			m_curSaveInfo.mSaveFileName = getFileNameOnly(m_curSaveInfo.mSaveFile.getM_szDisplayName());
		}
		// make download dialog
		try
		{
			// Dismissing a dialog whose window is already detached throws
			// IllegalArgumentException. It is logged, and a new dialog is built either way.
			if (mProgressiveDownloadDlg != null) {
				mProgressiveDownloadDlg.dismiss();
			}
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		// Must follow the mFileSize assignment, since the new dialog takes its maximum from that
		// size.
		createProgressiveDownloadDlg();
		mProgressiveDownloadDlg.show();
		(new Thread(new ProgressiveDownloadDialogControl())).start();
		
		// request file				
		m_curSaveInfo.mAttachId = (int)m_curSaveInfo.mSaveFile.getM_nAttachID();
		// The URI is set before the request methods run, because each one fails if mFileUri is
		// null.
		m_curSaveInfo.mFileUri = uri;

		if(m_curSaveInfo.mSaveStyle == MailSaveAttachment.SaveStyle.DOWNLOAD_AND_COPY) {
			mProgressiveDownloadDlg.setMessage(getString(R.string.txt_attach_download_server));
			if(getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				RequestDownloadAttachFileEAS();
			}
			else if(getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				RequestDownloadAttachFileGME();				
			}
			else if(getCurAccount().getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
				RequestDownloadAttachFileIMAP();
		
			}
			else {
				// The type checks above cover EAS, CSE and IMAP4 accounts; any other account
				// reaching a download ends here.
				Assert.fail("---Never comes in!!");
			}
		}
		else {
		    // copy only
			if (saveToExternalMem() == null) {
				// download_error popup
				Util.myToast(this, getString(R.string.txt_attach_file_server_download_fail));				
			}
		}
	}

	/**
	 * Strips any directory part, so "docs/report.pdf" becomes "report.pdf"; null stays null.
	 */
	private static String getFileNameOnly(String name) {
		if (name == null) {
			return null;
		}
		return new File(name).getName();
	}

	private void createProgressiveDownloadDlg() {
		mProgressiveDownloadDlg = new ProgressDialog(this);
		mProgressiveDownloadDlg.setProgress(0);
		// The maximum is the file size in bytes cast to int, so progress is reported in bytes.
		mProgressiveDownloadDlg.setMax((int) m_curSaveInfo.mFileSize);
		mProgressiveDownloadDlg.setMessage("");
		mProgressiveDownloadDlg.setCancelable(false);
		mProgressiveDownloadDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressiveDownloadDlg.setButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GpmLog.i(null, "---click_cancel_button: savestep="+m_curSaveInfo.mSaveStep);
				// During the prepare and download steps the cancel asks for the transfer to stop.
				// In any later step it cancels the file copy and clears isFileClicked.
				if (m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.PREPARE
						|| m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.DOWNLOAD_START
						|| m_curSaveInfo.mSaveStep == MailSaveAttachment.SaveStep.DOWNLOADING) {
					// download step, cancel the download
					GpmLog.i(null, "--cancelling process...");
					mProgressiveDownloadDlg.setMessage(getString(R.string.txt_attach_download_cancel));
					retriveCancel();
				} else {
					// copy file step
					isFileClicked = false;
					FileMgr.getInstance(MailView.this).cancelCopy();
				}
			}
		});
	}

	private SaveFileInfo m_curSaveInfo = null;
	ProgressDialog mProgressiveDownloadDlg = null;
	DownloadAttachHandler downloadAttachCb = new DownloadAttachHandler();

	private boolean bMediaScanCompleted = false;

	private int mReceiveMaxSize = 0;

	/**
	 * 	this method is for non-local attachment
	 */
	private void RequestDownloadAttachFileEAS() {
		// Failures here are reported only through the save step and fail reason on m_curSaveInfo;
		// no event is posted in that case.
		if( m_curSaveInfo.mSaveFile == null || m_curSaveInfo.mFileUri == null ) {
			GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileEAS(): mSaveFile == null");
			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.PREPARE_FAIL;
			m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
		} else {
			// The server ID is found from the mail's folder and message IDs; null or empty aborts
			// the request.
			String szServerID = getServerIdOfMail(mEmail.getFolderID(), mEmail.getMsgID());
			
			if(szServerID==null || szServerID.length() <= 0) {
				GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileEAS(): szServerID == null");
				m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.PREPARE_FAIL;
				m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
				return;
			}
			
			stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData(
					szServerID,
					enEASUserMeetingResp_t.USER_RESP_NONE,
					"",
					m_curSaveInfo.mSaveFile.getM_szServerFilePath(),
					m_curSaveInfo.mSaveFile.getM_szDisplayName(),
	                "",
	                "");
			// The same handler is registered as the provision handler and passed as the event
			// callback, so both routes reach downloadAttachCb.
			EmailEAS.getInstance().setProvisionHandler(downloadAttachCb);
			EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
					EASRequestCode.EAS_REQ_MSG_GETATTACHMENT.ordinal(), stEASRequestData_t.getEASReqDataCPtr(mEASReqData), downloadAttachCb);
		}
	}
	
	/**
	 * The GME request needs a numeric mail ID taken from the server ID, plus the account's mailbox
	 * ID and the attachment ID.
	 */
	private void RequestDownloadAttachFileGME() {
		if( m_curSaveInfo.mSaveFile == null || m_curSaveInfo.mFileUri == null ) {
			GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileGME(): mSaveFile == null");
			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.PREPARE_FAIL;
			m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
		} else {			
			String szServerID = getServerIdOfMail(mEmail.getFolderID(), mEmail.getMsgID());
			
			if(szServerID==null || szServerID.length() <= 0) {
				GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileGME(): szServerID == null");
				m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.PREPARE_FAIL;
				m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
				return;
			}
			
			stGMERequestData_t stReqData = new stGMERequestData_t();
			stReqData.setUlMailBoxID(getCurAccount().getMailBoxID());
			
			// the mail id follows "$$" in the server id
			szServerID = szServerID.substring(szServerID.indexOf("$$")+2, szServerID.length());

    		// A server ID ending in "$$", such as "12$$", leaves an empty string and fails here.
    		if(szServerID==null || szServerID.length() <= 0) {
    			GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileGME(): szServerID == null");
    			m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.PREPARE_FAIL;
    			m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
    			return;
    		}
    		else {
    			try {
    				// Anything that is not a plain long, such as "34a", throws
    				// NumberFormatException and marks the preparation as failed.
    				stReqData.setUlMailID(Long.parseLong(szServerID));
    			} catch (NumberFormatException  nfe) {
    				GpmLog.e("", nfe.getMessage());
    				m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.PREPARE_FAIL;
        			m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
        			return;
    			}
    		}
    		
    		stReqData.setUlAttachmentiD(m_curSaveInfo.mSaveFile.getM_nAttachID());
    		// The attachment download is posted with 0L as the fourth argument, and
    		// downloadAttachCb is the callback.
    		EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(),
            		GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADATTACHMENT.ordinal(),
            		stGMERequestData_t.getCPtr(stReqData),
            		0L,
            		downloadAttachCb);  	
		}
	}
}
