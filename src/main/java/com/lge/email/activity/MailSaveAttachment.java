/*
 * Shows the attachments of one mail message as a checkable list and, when Save is pressed, stores
 * each checked attachment on external storage one after another. onCreate resolves the account,
 * message and folder from the starting intent, and finishes the activity if any of them is missing
 * or the message has no attachments. checkNextAttachmentToSave picks the next checked item and
 * either asks the EAS, GME or IMAP layer to download it first or copies the already stored file
 * straight away through FileMgr. The download and copy callback handlers write their progress into
 * the shared m_curSaveInfo. A background ProgressiveDownloadDialogControl thread polls that record
 * every 100 ms, drives the progress dialog through a main-thread Handler, starts the copy after a
 * finished download, and moves on to the next item or closes. The dialog's cancel button and some
 * download failures call retriveCancel, which sends a protocol-specific cancel request and stops
 * any running copy.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.FileMgr;
import com.lge.email.MsgHandlePool;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailMessage;
import com.lge.email.data.NetworkProcessInfo;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.MailController;
import com.lge.email.jni.MailHandler;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.FOLDER_INFO;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Util;
import com.lge.lgdrm.DrmContent;
import com.lge.lgdrm.DrmContentSession;
import com.lge.lgdrm.DrmException;
import com.lge.lgdrm.DrmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * handle mail attach save list & process.
 *
 */
public class MailSaveAttachment extends Activity implements
View.OnClickListener , DialogInterface.OnClickListener {

	private static final boolean DBG_ENABLE = true;
	// variables to handle the attachment list view.	
	private AttachListAdapter m_attachListAdapter; // attach list view adapter 	 
	/**
	 * Attachments of m_mail. The adapter, the click listeners and the save loop all index this
	 * same list, so positions in the list view and in this list match.
	 */
	private ArrayList<Attachment> m_mailAttachList ; // attach list object  
	/**
	 * Positions in m_mailAttachList of the checked attachments, in list order, rebuilt by
	 * getCheckedItemsList on each Save. m_curSaveInfo.mListIndex indexes into this array, not into
	 * the attachment list.
	 */
	private int[] m_CheckedItems; // checked item index array by view index.(scrren displayed list index order)
	
	private ListView 		m_lvAttachListView ; // attach list view control 
	private MailAccount m_curAccount; // current account
	private MailMessage m_mail; // current message 
	private MailFolder m_mailFolder; // current folder
	private Button m_btnSave;
	private Button m_btnCancel;
	/**
	 * Number of attachments whose copy ended in COPY_OK during the current save run. It is reset
	 * in saveAttachments and read by closeDialog to decide whether to show the single-file toast.
	 */
	private int mTotalSavedCount;
    /**
     * Horizontal progress dialog, recreated for every save run. The polling thread reaches it only
     * through posted runnables, and those runnables check it for null.
     */
    ProgressDialog          mProgressiveDownloadDlg = null;

    /**
     * Directory prefix joined with an attachment's relative file path when the DRM manager is
     * asked about a downloaded file.
     */
    private  String drmPath = "/data/data/com.lge.email/";


    // current save file info
    private SaveFileInfo m_curSaveInfo = new SaveFileInfo();
	
	/**
	 * DOWNLOAD_AND_COPY is chosen when checkSavedFile reports no stored copy of the attachment,
	 * and COPY_ONLY when one exists. NONE is only the reset value.
	 */
	public enum SaveStyle {
		NONE, DOWNLOAD_AND_COPY,COPY_ONLY;
	}

	/**
	 * Declaration order matters. The polling thread treats every step whose ordinal is below
	 * COPY_START as part of the download phase and every later step as the copy phase, so
	 * inserting or reordering constants changes which branch runs.
	 */
	public enum SaveStep {
		PREPARE,PREPARE_FAIL,
		DOWNLOAD_START,DOWNLOADING,DOWNLOAD_OK,DOWNLOAD_FAIL,
		COPY_START,COPYING,COPY_OK,COPY_FAIL;	
	}
	
	/**
	 * In the download phase, a DOWNLOAD_FAIL with CANCELLED or STORAGE_FULL stops the whole run.
	 * In the copy phase only CANCELLED stops it. Every other outcome moves on to the next checked
	 * attachment.
	 */
	public enum FailReason {
        NONE,
        CANCELLED,
        STORAGE_FULL,
        NORMAL_FAIL,
        ROAMING_AREA,
        ENDPOINT_WAIT,
        CHANGE_POLICY,
    }
	
	private class SaveFileInfo {
		public Attachment mSaveFile;
		public Uri mFileUri;
		public int mListIndex;
		public int mAttachId;
		public SaveStyle mSaveStyle;		
		public boolean mDownloadFinish;
		public SaveStep mSaveStep;
		public int mCurDownloadedSize;
		public int mCurCopiedSize;
		public int mTotalCopiedSize;
		public boolean mCopyFinish;
		public FailReason mFailReason;
		
		/**
		 * Starts with no attachment selected (both indices -1) and no progress, matching what
		 * init() restores. mSaveFile and mFileUri start as null by default.
		 */
		public SaveFileInfo() {
			mListIndex = -1;
			mAttachId = -1;
			mSaveStep = SaveStep.PREPARE;
			mSaveStyle = SaveStyle.NONE;
			mCurDownloadedSize = 0;
			mDownloadFinish = false;
			mCurCopiedSize = 0;
			mTotalCopiedSize = 0;
			mCopyFinish = false;
			mFailReason = FailReason.NONE;
		}
		
		/**
		 * Called before each attachment is prepared, so the progress and outcome of the previous
		 * item cannot leak into the next one. mAttachId at -1 also makes retriveCancel skip the
		 * EAS and GME cancel requests.
		 */
		private void init() {
			mSaveFile = null;
			mFileUri = null;
			mListIndex = -1;
			mAttachId = -1;
			mSaveStep = SaveStep.PREPARE;
			mSaveStyle = SaveStyle.NONE;
			mCurDownloadedSize = 0;
			mDownloadFinish = false;
			mCurCopiedSize = 0;
			mTotalCopiedSize = 0;
			mCopyFinish = false;
			mFailReason = FailReason.NONE;
		}
	}
    
	/**
	 * AttachCopyHandler is a Handler built together with the activity, so it processes copy
	 * messages on the main thread. The IMAP callback is registered with MailController per
	 * request, and downloadAttachCb is passed along with each EAS or GME request.
	 */
	PolarisDownloadAttachHandler 	downloadAttachImapCb = new PolarisDownloadAttachHandler();  
	DownloadAttachHandler 	downloadAttachCb = new DownloadAttachHandler();
	AttachCopyHandler mAttachCopyHandler = new AttachCopyHandler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		GpmLog.i("lifeCycle","---onCreate---");

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// A missing "cur_account_id" extra defaults to -1. Each lookup failure below logs and
		// finishes the activity without building the layout.
		m_curAccount = AccountMgr.getMgr().getAccount( intent.getIntExtra("cur_account_id",-1) );
		if( m_curAccount == null ) 
		{
			GpmLog.e("Fatal_Error", "---m_curAccount == null" );
			finish();
		} 
		else 
		{
		    m_mail = (MailMessage)intent.getSerializableExtra("attachment_of_mail");
		    if( m_mail == null ) 
		    {
				GpmLog.e("Fatal_Error", "---m_mail == null" );
		    	finish();
		    } 
		    else 
		    {
		    	// Folder details come from the sync layer by the message's folder id; without them
		    	// the activity cannot continue.
		    	FOLDER_INFO fInfo = (EmailSyncAPIs.getObj(this)).folderGetFolderInfo( m_mail.getFolderID() );
		    	if( fInfo == null ) 
		    	{
		    		GpmLog.e("Fatal_Error", "---m_mailFolder == null" );
		    	    finish();
		    	} 
		    	else 
		    	{
		    		m_mailFolder = new MailFolder( fInfo );
		    		if ( m_mailFolder == null) 
		    		{
			    		GpmLog.e("Fatal_Error", "---m_mailFolder == null" );
		    			finish();
		    		} 	
		    		else 
		    		{ 
		    			// An empty or absent attachment list also ends the activity, so every
		    			// later method can assume at least one row.
		    			m_mailAttachList = m_mail.getAttachment();
			    		if ( m_mailAttachList == null || m_mailAttachList.size() <= 0 ) 
			    		{
				    		GpmLog.e("Fatal_Error", "---m_mailAttachList == null || m_mailAttachList.size() <= 0" );
			    			finish();
			    		}
			    		else 
			    		{
			    	    	// Render mail save attachment list box.
			    	    	initialize();
			    		}    		
		    		}
		    	}
		    }
		}    
	}
	@Override
	protected void onResume() {

		// When mPDP_Enabled is set, the application object is told about resume and pause. Resume
		// notifies it before super.onResume; pause notifies it after super.onPause.
		if (HUB_DEFINE.mPDP_Enabled())
		{
			EmailMainApp myApp = (EmailMainApp) getApplication(); 
			myApp.onResume();
		}		
		
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		GpmLog.i("lifeCycle", "---onPause---");
		super.onPause();		

		if (HUB_DEFINE.mPDP_Enabled())
		{
			EmailMainApp myApp = (EmailMainApp) getApplication(); 
			myApp.onPause();
		}		
	}
	
	// Set up the layout, handlers and attachment list.
	private void initialize() {
    	// The order of steps matters: the layout must be set before initHandler looks up the list
    	// and buttons, and the list view must exist before loadAttachList attaches the adapter.
    	// The title ends with the attachment count, so three attachments give the text followed by
    	// " (3)".
    	GpmLog.i(null, "-->>initialize()" );
		// 1. Set main layout.
		setContentView(R.layout.mail_save_attachlist); 
		
		// 2. Set up list and button handlers.
		initHandler();
		
		// 3. Render  save attachment list.
		loadAttachList();
		
		// 4. attachment title rendering
		TextView attachmentTitle = (TextView) findViewById(R.id.tvAttachmentTitle);
		attachmentTitle.setText(getResources().getString(R.string.txt_attachments) + " (" + m_mailAttachList.size() + ")");
		
		// Allow multiple selection.
		m_lvAttachListView.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE );
	}

	// get button handle , item click listener attach, set item click listener 
	private void initHandler() {
    	GpmLog.i(null, "-->>initHandler()" );
		
    	m_lvAttachListView = (ListView)findViewById( R.id.lvAttach );
		// A row click toggles both the row's check box and the attachment's checked flag. Both
		// buttons are routed to onClick(View).
		m_lvAttachListView.setOnItemClickListener( new AttachListOnItemClickListener() );
		
		m_btnSave = (Button)findViewById( R.id.btnSave );
		m_btnSave.setOnClickListener( this );
		m_btnCancel = (Button)findViewById( R.id.btnCancel );
		m_btnCancel.setOnClickListener( this );
	}

	// load attachment list.
	private void loadAttachList() {
    	GpmLog.i(null, ">>loadAttachList() list-size=" + m_mailAttachList.size() ); 		
	    // 1. Set and Refresh list view adapter
   		m_attachListAdapter = new AttachListAdapter(this, m_mailAttachList);
	    // The adapter wraps m_mailAttachList itself, so the checked flags set on the attachments
	    // are what getView draws.
	    m_lvAttachListView.setAdapter( m_attachListAdapter );
	    
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GpmLog.f();		
	}
	
    public void onItemClick(AdapterView<?> arg0, View v, int position, long num) 
    {
    	GpmLog.i(null, "--onItemClick(): position="+position +",num="+ num);
    }
	@Override
	public void onClick(View v) {
		GpmLog.f();
		
        switch (v.getId()) 
        {	
		  case R.id.btnCancel:
			finish();
		    break;
		  case R.id.btnSave:
			// Saving starts only when getCheckedItemsList finds at least one checked row. That
			// call also rebuilds m_CheckedItems, which the save loop depends on.
			if (getCheckedItemsList()){
				saveAttachments();
			}
		    break;
		  default:
		    break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		GpmLog.f();
		
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	GpmLog.f();		
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	GpmLog.f();		
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
	// Clear the checked state of all attachments.
	private void uncheckAll() {

		// Walks the list view's row count, which equals m_mailAttachList's size because the
		// adapter is backed by that list. Each row has both the view's checked state and the model
		// flag cleared.
		for (int i = 0; i < m_lvAttachListView.getCount(); i++) 
		{
			m_lvAttachListView.setItemChecked(i, false);
			m_mailAttachList.get(i).setChecked(false);
		}
	}
	
	// Update checked items index array; returns true if any item is checked.
	private boolean getCheckedItemsList(){
		// 0. get checked item count.
		int arrCheckItemCount = 0;
		// Makes two passes over the list: the first counts checked attachments so the array can be
		// sized exactly, and the second stores their positions in list order. For example, with
		// four attachments where rows 0 and 2 are checked, m_CheckedItems becomes {0, 2} and true
		// is returned. With none checked, the array is set to null, the second loop never writes
		// to it, and false is returned.
		for(int pos=0; pos<m_mailAttachList.size(); pos++){
			if (m_mailAttachList.get(pos).getChecked()){
				arrCheckItemCount++;
			}
		}
	    // 1. get item index of checked attachItems.
		if (arrCheckItemCount > 0) {
		  m_CheckedItems = new int[arrCheckItemCount];
		} else {
		  m_CheckedItems = null;
		}
		
		arrCheckItemCount=0;
		for(int pos=0; pos<m_mailAttachList.size(); pos++){
			if (m_mailAttachList.get(pos).getChecked()){
			m_CheckedItems[arrCheckItemCount] = pos;
			arrCheckItemCount++;
		    	GpmLog.i(null, "--checked index ="+pos);
			}
		}
			    	
    	GpmLog.i(null, "--getCheckedItemsList: m_CheckedItemsCount=" + arrCheckItemCount); 		
	    	
	    return (arrCheckItemCount>0);
	}
	
	private void saveAttachments(){	
		// The network state reported by the messaging interface is compared with the ordinal of
		// NetworkInfo.State.CONNECTED. Saving also needs mounted external storage, and either
		// failure only shows a toast.
		if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()){
	   		 // Network error check
    		Util.myToast( this , getString(R.string.strNetBad));
	   	} else if ( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
	   		 Util.myToast( this, getString(R.string.unMountedMsg));   		 
	   	} else {
			// Any dialog left over from a previous run is dismissed before a new one is built. The
			// saved count restarts at zero before the first checked item (index 0 of
			// m_CheckedItems) is prepared.
			if (mProgressiveDownloadDlg != null) {
				mProgressiveDownloadDlg.dismiss();
			}
			createProgressiveDownloadDlg();
	  		mTotalSavedCount = 0;
	  		checkNextAttachmentToSave(0);
	    	GpmLog.i(null, "---saveAttachments(): exit!! SAVING_INDEX = 0");  		
	   	} 
		
	}
	
	private String getIndexString(){
		// One-based position of the current item among the checked items: saving the second of
		// three checked attachments gives "(2/3)".
		return "("+(m_curSaveInfo.mListIndex+1)+"/"+m_CheckedItems.length+")";
	}
	
	private void initProgressDlgMessage(){  
		// The progress maximum is the attachment's size from the message, so both downloaded sizes
		// and copied byte totals are drawn against the same scale.
		mProgressiveDownloadDlg.setProgress(0);
		mProgressiveDownloadDlg.setMax((int)m_curSaveInfo.mSaveFile.getM_nFileSize() );
		mProgressiveDownloadDlg.setTitle(getString(R.string.txt_save_attachment)+getIndexString());
		if( m_curSaveInfo.mSaveStyle == SaveStyle.DOWNLOAD_AND_COPY ){
		    mProgressiveDownloadDlg.setMessage(getString(R.string.txt_attach_download_server));
		} else {
		    mProgressiveDownloadDlg.setMessage(getString(R.string.txt_attach_saving_as));
		}
	}
	
	private void checkNextAttachmentToSave(int nextCheckAttachIndex){
	    // nextCheckAttachIndex indexes m_CheckedItems, which maps it to a position in
	    // m_mailAttachList. With m_CheckedItems {0, 2}, index 1 selects attachment 2.
	    Attachment nextCheckAttachItem = m_mailAttachList.get(m_CheckedItems[nextCheckAttachIndex]);
	    
     	GpmLog.i(null,"---checkNextAttachmentToSave():: nextCheckAttachIndex = "+ nextCheckAttachIndex);
    	
     	// The shared record is reset before it is filled, so the polling thread never sees the
     	// previous item's finish flags as belonging to the new one.
     	m_curSaveInfo.init();
      
     	if( nextCheckAttachItem != null ) 
	    {	
    		m_curSaveInfo.mListIndex = nextCheckAttachIndex;
    		m_curSaveInfo.mSaveFile = nextCheckAttachItem;
    		// An attachment that FileMgr already holds locally is only copied; otherwise it must
    		// be fetched from the server first.
    		if( !checkSavedFile( m_curSaveInfo.mSaveFile, "fromServer" ) ) 
    		{
    			m_curSaveInfo.mSaveStyle = SaveStyle.DOWNLOAD_AND_COPY;
    		} else {
    			m_curSaveInfo.mSaveStyle = SaveStyle.COPY_ONLY;
    		}
    		
    		// show processing bar
    		if( m_curSaveInfo.mListIndex  == 0 ){
	    		// Only the first checked item shows the dialog and starts the polling thread.
	    		// Later items, started from that thread through goToNextSaveFile, only refresh the
	    		// dialog's title, maximum and message.
	    		initProgressDlgMessage();
	    		mProgressiveDownloadDlg.show();
	    		Thread progressiveDlgThread = new Thread(new ProgressiveDownloadDialogControl());
	    		progressiveDlgThread.start();
    		} else {
    			initProgressDlgMessage();
    		}
    		// The attachment id is recorded before any request is sent, so retriveCancel can
    		// target this attachment.
    		m_curSaveInfo.mAttachId = (int)m_curSaveInfo.mSaveFile.getM_nAttachID();
    		m_curSaveInfo.mFileUri = getAttachFileUri( m_curSaveInfo.mSaveFile );
	    	// Without a target uri the item is marked PREPARE_FAIL and no request is sent. For a
	    	// download-style item, the polling thread reports that failure and moves on.
	    	if( m_curSaveInfo.mFileUri == null ) 
	    	{
	    		// if could not find uri, cancel this save
		    	GpmLog.e("Fatal_Error", "---saveAttachments(): can't save attach file - no file uri!!");
		    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;	
		    	m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;	
	    	} 
	    	else 
	    	{	
    			if( m_curSaveInfo.mSaveStyle == SaveStyle.DOWNLOAD_AND_COPY ) 
    			{    		
    				// The account type decides the transport: EAS and CSE accounts use their own
    				// request paths, and other accounts are expected to use IMAP4 for incoming
    				// mail. The download result arrives later through the callback handlers.
    				if ( m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) 
    				{
	    				RequestDownloadAttachFileEAS();	    							
    				}
    				else if (m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE)
    				{
    					RequestDownloadAttachFileGME();
    				}
    				else if (m_curAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) 
	    			{		    								
    					RequestDownloadAttachFileIMAP();
	    			}
    				else
	    			{
			    		Assert.fail("---Never comes in!!"); 
	    			}		
    			} 
    			else 
    			{
    				// COPY_ONLY starts the copy at once on this thread; its progress then arrives
    				// through mAttachCopyHandler.
    				saveToExternalMem();
    			}
	    	}    			
	    }
	    else 
	    {
	    	GpmLog.e("Fatal_Error", "---saveAttachments(): can't save attach file!!");
	    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;
	    	m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
	    }		
	}
	
	
	private void RequestDownloadAttachFileEAS() {
		// Both the attachment and its target uri are required. A missing piece, or a missing
		// server id, marks the item PREPARE_FAIL with NORMAL_FAIL so the polling thread skips it.
		if (m_curSaveInfo.mSaveFile != null && m_curSaveInfo.mFileUri != null ) {
			// The EAS request is keyed by the message's server id plus the attachment's server
			// file path and display name. Results come back to downloadAttachCb.
			String szServerID = getServerIdOfMail( m_mail.getFolderID(), m_mail.getMsgID() );
			if( szServerID != null && szServerID.length() > 0 ) 
			{
			    stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData(szServerID, enEASUserMeetingResp_t.USER_RESP_NONE, "", 
				   m_curSaveInfo.mSaveFile.getM_szServerFilePath(), m_curSaveInfo.mSaveFile.getM_szDisplayName(), "", "");
			    EmailEAS.getInstance().postEventToEAS( EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(), 
					 EASRequestCode.EAS_REQ_MSG_GETATTACHMENT.ordinal(), stEASRequestData_t.getEASReqDataCPtr(mEASReqData), downloadAttachCb);
			} else {
				GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileEAS(): szServerID == null");
		    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;			
		    	m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
			} 
		} else {
			GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileEAS(): mSaveFile == null");
	    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;			
	    	m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
		}
	}
	
	private void RequestDownloadAttachFileGME() {
		if ( m_curSaveInfo.mSaveFile != null && m_curSaveInfo.mFileUri != null ) {			
			String szServerID = getServerIdOfMail( m_mail.getFolderID(), m_mail.getMsgID() );
			if( szServerID != null && szServerID.length() > 0 ) 
			{
				stGMERequestData_t stReqData = new stGMERequestData_t();				
				stReqData.setUlMailBoxID(m_curAccount.getMailBoxID());
				
				// Only the text after the first "$$" is used as the numeric mail id: a server id
				// such as "7$$12345" yields "12345", which parses to 12345. If "$$" is absent,
				// indexOf returns -1 and the substring starts at index 1.
				szServerID = szServerID.substring(szServerID.indexOf("$$")+2, szServerID.length());
				if ((szServerID != null) && (szServerID.length() > 0))
				{
					long ulMailID = 0L;
					try
					{
						// A non-numeric id ends the request early as PREPARE_FAIL with
						// NORMAL_FAIL, and nothing is posted to the GME layer.
						ulMailID = Long.parseLong(szServerID);
					}
					catch (NumberFormatException e)
					{
						GpmLog.e("", e.getMessage());
				    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;			
				    	m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
				    	
				    	return;
					}
					stReqData.setUlMailID(ulMailID);
					// The GME request names the mailbox, the parsed mail id and the attachment id,
					// and posts the download with downloadAttachCb as the callback.
					stReqData.setUlAttachmentiD(m_curSaveInfo.mSaveFile.getM_nAttachID());
					EmailGME.getInstance().postEvent(
							GME_E_Event.GME_EVENT_GME_IF.ordinal(),
							GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADATTACHMENT.ordinal(),
							stGMERequestData_t.getCPtr(stReqData), 0L, downloadAttachCb); 
				}
				else
				{
					GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileGME(): szServerID == null");
			    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;			
			    	m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
				}
			} 
			else
			{
				GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileGME(): szServerID == null");
		    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;			
		    	m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
			}
		} else {
			GpmLog.e("Fatal_Error", "---RequestDownloadAttachFileGME(): mSaveFile == null");
	    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;			
	    	m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
		}
	}

	private void RequestDownloadAttachFileIMAP() {
		if( m_curSaveInfo.mSaveFile != null ) 
		{
	    	// The IMAP path registers downloadAttachImapCb with MailController before asking for
	    	// the attachment by its index in the message. The network start, run, complete, error
	    	// and stop messages then reach that handler.
	    	long[] msgId = { m_mail.getMsgID() };
	    	MailController.getInstance().setHandler( 3, downloadAttachImapCb );
	    	long[] attachIndex = { m_curSaveInfo.mSaveFile.getM_nIndex() };
	    	MSRETURN ret = MailController.getInstance().receiveAttachment( 
	    			this, m_curAccount, m_mail.getFolderID(), msgId[0], attachIndex );
	
	    	// A synchronous failure never reaches the callbacks, so it is recorded here. Storage
	    	// full is kept apart from every other failure code.
	    	if( ret != MSRETURN.eMSR_SUCCESS ) 
	    	{
		    	if( ret == MSRETURN.eMSR_FAIL_STORAGE_FULL )
		    	{
			    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;			
			    	m_curSaveInfo.mFailReason = FailReason.STORAGE_FULL;
		    	} else {
			    	m_curSaveInfo.mSaveStep = SaveStep.PREPARE_FAIL;			
			    	m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
		    	}
	    	}
		}
	}

	private void createProgressiveDownloadDlg(){
		// The dialog cannot be dismissed by back or outside taps; its only button cancels the
		// running save through retriveCancel. The title set here is replaced by
		// initProgressDlgMessage once the first item is prepared.
		mProgressiveDownloadDlg = new ProgressDialog( this );
		mProgressiveDownloadDlg.setTitle(getString(R.string.txt_save_attachment)+ getIndexString());
	    mProgressiveDownloadDlg.setProgress(0);
	    mProgressiveDownloadDlg.setCancelable(false);
	    mProgressiveDownloadDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    mProgressiveDownloadDlg.setButton(getString(R.string.btn_cancel),
	    		new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface arg0, int arg1) {
	                	retriveCancel();
                    }
                }); 
    }
	
	private String saveToExternalMem() {
		String szNewFileName = "";
        // The copy handler is registered before copyData, so the start, progress, completion,
        // cancel and failure messages of this copy reach mAttachCopyHandler. The target name is
        // the display name cut to its last path component. copyData returns the name actually
        // used, which is appended to the dialog message.
        FileMgr.getInstance( this ).setHandler(mAttachCopyHandler);
		szNewFileName = FileMgr.getInstance( this ).copyData(
				(int)m_curSaveInfo.mSaveFile.getM_nIndex(), m_curSaveInfo.mSaveFile.getM_szFileFullPath(),
				getBaseFileName( m_curSaveInfo.mSaveFile.getM_szDisplayName() ), 3, true , false, 0);
		mProgressiveDownloadDlg.setMessage(getString(R.string.txt_attach_saving_as) +  szNewFileName);
		return szNewFileName;
	}
	
	private void retriveCancel(){
		GpmLog.f();
		
		// Cancelling clears every selection and the UI-status flag on each attachment of the
		// message before it stops the transfer.
		uncheckAll();
		ArrayList<Attachment> attach_list = m_mail.getAttachment();
		for( int i = 0; i < attach_list.size(); i++ ) {
			((Attachment)attach_list.get(i)).setM_bUseUiStatus(false);
		}
		if(m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {	    
			GpmLog.i( null, "-- cancel mCurProcessedAttachId : " + m_curSaveInfo.mAttachId);
           	// A cancel request is sent only once an attachment has been picked, since mAttachId is
           	// -1 after init. A missing server id returns early, before any request and before the
           	// copy is stopped.
           	if (m_curSaveInfo.mAttachId >= 0) {
           		String szServerID = getServerIdOfMail( m_mail.getFolderID(), m_mail.getMsgID() );
           		if( szServerID == null || szServerID.length() <= 0 ) {
	            	GpmLog.e("Fatal_Error", "---retriveCancel():: fatil to cancel to retrieve...");		    		    		
		    		return;
           		}
           		stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData(szServerID,  enEASUserMeetingResp_t.USER_RESP_NONE, 
            			"", m_curSaveInfo.mSaveFile.getM_szServerFilePath(), m_curSaveInfo.mSaveFile.getM_szDisplayName(), "", "");	
            		EmailEAS.getInstance().postEventToEAS( EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(), 
	            			 EASRequestCode.EAS_REQ_MSG_ATTACH_CANCEL.ordinal(), stEASRequestData_t.getEASReqDataCPtr(mEASReqData), null);
           	} 		    	
		} else if(m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
			GpmLog.i( null, "-- cancel mCurProcessedAttachId : " + m_curSaveInfo.mAttachId);
           	if (m_curSaveInfo.mAttachId >= 0) {
           		String szServerID = getServerIdOfMail( m_mail.getFolderID(), m_mail.getMsgID() );
           		if( szServerID == null || szServerID.length() <= 0 ) {
	            	GpmLog.e("Fatal_Error", "---retriveCancel():: fatil to cancel to retrieve...");		    		    		
		    		return;
           		}

    			stGMERequestData_t stReqData = new stGMERequestData_t();						
  				stReqData.setUlMailBoxID(m_curAccount.getMailBoxID());
  				
  				// The mail id is parsed from the text after "$$" exactly as in
  				// RequestDownloadAttachFileGME, so the download and cancel requests name the same
  				// mail.
  				szServerID = szServerID.substring(szServerID.indexOf("$$")+2, szServerID.length());
  				if ((szServerID != null) && (szServerID.length() > 0))
  				{
  					long ulMailID = 0L;
  					try
  					{
  						ulMailID = Long.parseLong(szServerID);
  					}
  					catch (NumberFormatException e)
  					{
  		            	GpmLog.e("Fatal_Error", "---retriveCancel():: fatil to cancel to retrieve...");		    		    		
  			    		return;
  					}
  					stReqData.setUlMailID(ulMailID);
  				}
  				else
  				{
	            	GpmLog.e("Fatal_Error", "---retriveCancel():: fatil to cancel to retrieve...");		    		    		
		    		return;
  				}

  				stReqData.setUlAttachmentiD(m_curSaveInfo.mAttachId);
    			EmailGME.getInstance().postEvent(
    					GME_E_Event.GME_EVENT_GME_IF.ordinal(),
    					GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADATTACHMENTCANCEL.ordinal(),
    					stGMERequestData_t.getCPtr(stReqData), 0L, null); 
           	} 		    	
		} else  {		   	
            // Other accounts cancel through MailController with the ids 0 to size-1, one entry per
            // attachment of the message, so three attachments give {0, 1, 2}.
            long[] attachIds = null;
   		    attachIds  = new long[m_mail.getAttachment().size()];
	        for( int i = 0; i < attachIds.length; i++ ) {
	       	    attachIds[i]= i;
	        }	     
	        MailController.getInstance().cancelReceiveAttachment( m_curAccount, m_mail.getFolderID(), m_mail.getMsgID(), attachIds);
		}				
        // Any copy that FileMgr is running is stopped as well, so cancelling covers both the
        // download phase and the copy phase.
        FileMgr.getInstance( this ).cancelCopy();
        
	}
	
	/**
	 * Receives the IMAP download callbacks registered through MailController. Completion only sets
	 * DOWNLOAD_OK, because the polling thread waits for handleNetworkStopMsg to set
	 * mDownloadFinish before it acts. The step reached by then decides success or failure.
	 */
	private class PolarisDownloadAttachHandler extends MailHandler {
		@Override
		public void handleNetworkStartMsg(int a_nMsgID, int a_totalItem, long a_nAsyncID) {
            GpmLog.i(null, "---PolarisDownloadAttachHandler()::MSGNETWORK_START==");
	        m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_START;
		}
		
		@Override
		public void handleNetworkRunMsg(long a_lPInfo, long a_nAsyncID) {	
			NetworkProcessInfo pInfo = new NetworkProcessInfo(a_lPInfo);
			m_curSaveInfo.mSaveStep = SaveStep.DOWNLOADING; 	
			// Progress is the processed byte count of the current item, which the polling thread
			// feeds into the dialog.
			m_curSaveInfo.mCurDownloadedSize = (int) pInfo.getTotalItemProgressedSize();
            GpmLog.i(null, "---PolarisDownloadAttachHandler()::MSGNETWORK_RUN: cursize="+ m_curSaveInfo.mCurDownloadedSize  ); 						
		}
		
		@Override
		public void handleNetworkCompleteMsg(int a_nMsgID, int a_totalItem, long a_nAsyncID) {
	        m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_OK;
			GpmLog.i(null, "---PolarisDownloadAttachHandler()::MSGNETWORK_COMPLETE");
		}
		
		@Override
		public void handleNetworkErrorMsg(int a_nMsgID, int a_totalItem, long a_nAsyncID, long a_nError) {
			GpmLog.i(null, "---PolarisDownloadAttachHandler()::MSGNETWORK_ERROR:: errorcode = " + a_nError );	
	        m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_FAIL;	
			// Error codes are matched against MSRETURN values. Storage full and network cancel get
			// their own reasons so the polling thread can stop the run; every other code becomes
			// NORMAL_FAIL.
			if( a_nError == MSRETURN.eMSR_FAIL_STORAGE_FULL.swigValue() ) {
				m_curSaveInfo.mFailReason = FailReason.STORAGE_FULL;
			} else if( a_nError == MSRETURN.eMSR_FAIL_NETWORK_CANCELED.swigValue() ) {
				m_curSaveInfo.mFailReason = FailReason.CANCELLED;
			} else {
				m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
			}
		}
		
		@Override
		public void handleNetworkStopMsg(long a_nAsyncID) {
			GpmLog.i(null, "---PolarisDownloadAttachHandler()::MSGNETWORK_STOP");			
			m_curSaveInfo.mDownloadFinish = true;
		}  
	}
    
	/**
	 * Callback for EAS and GME downloads. Start and run only record progress. handleEnd stores the
	 * response code and queues message 3 carrying the parsed response, and handleMessage turns it
	 * into DOWNLOAD_OK or DOWNLOAD_FAIL and sets mDownloadFinish.
	 */
	private class DownloadAttachHandler extends CbHandler {
		/**
		 * Last response code from handleEnd, read later by handleMessage for EAS results.
		 */
		int mRespCode;
		
		public void handleStart() {
        	GpmLog.e("CbHandler","handleStart:");
			m_curSaveInfo.mSaveStep  = SaveStep.DOWNLOAD_START;			
		}

		public void handleRun(long a_lPInfo) {
        	GpmLog.e("CbHandler","handleRun:");
			m_curSaveInfo.mSaveStep  = SaveStep.DOWNLOADING; 
			// Each account type reports its received byte count through a different response
			// wrapper built on the same native pointer.
			if ( m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				EasResponseInfo stResponseData = new EasResponseInfo( a_lPInfo );
				if( stResponseData != null ) {
					m_curSaveInfo.mCurDownloadedSize = (int) stResponseData.getCurRecvAttachSize(); 
	            	GpmLog.i( null, "---DownloadAttachHandler()::getCurRecvAttachSize : " + stResponseData.getCurRecvAttachSize());
				} 
			} else if ( m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				GmeResponseInfo stResponseData = new GmeResponseInfo( a_lPInfo );
				if( stResponseData != null ) {
					m_curSaveInfo.mCurDownloadedSize = (int) stResponseData.getDownAttachSize(); 
	            	GpmLog.i( null, "---DownloadAttachHandler()::getDownAttachSize : " + stResponseData.getDownAttachSize());
				}				
			}
		}

		public void handleEnd(int a_nResponseCode, long a_lPInfo) {
        	GpmLog.e("CbHandler","handleEnd:"+" mRespCode=" + mRespCode +", responseData=" + a_lPInfo);
			// The code must be stored before sendMessage, because handleMessage reads mRespCode
			// rather than anything carried in the message.
			mRespCode = a_nResponseCode;
			
			Message msg = obtainMessage();
			msg.what = 3; 
			// Only EAS and CSE accounts produce a message. For any other type the obtained message
			// is never sent, so mDownloadFinish stays unchanged.
			if ( m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				EasResponseInfo pInfo = new EasResponseInfo( a_lPInfo );
				pInfo.Dump();
				msg.obj = pInfo;
				sendMessage(msg);
			} else if ( m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				GmeResponseInfo pInfo = new GmeResponseInfo( a_lPInfo );
				pInfo.Dump();
				msg.obj = pInfo;
				sendMessage(msg);
			}		
		}
	
		@Override
		public void handleMessage(Message msg) {
        	GpmLog.i(null,"---DownloadAttachHandler()::handleMessage--what="+msg.what);

			switch (msg.what) {
			case 3: { 
				if ( m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
					EasResponseInfo stResponseData = (EasResponseInfo) msg.obj;
					if( stResponseData != null ) {
						// The response must belong to the attachment currently being saved;
						// otherwise the assertion fails.
						Assert.assertTrue( m_curSaveInfo.mAttachId == stResponseData.getAttachmentId() );
						// EAS codes map to outcomes: success gives DOWNLOAD_OK, while cancelled,
						// insufficient storage and network error give DOWNLOAD_FAIL with
						// CANCELLED, STORAGE_FULL and NORMAL_FAIL respectively. Any other code is
						// NORMAL_FAIL.
						if ( mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.swigValue() ){
	            	    	GpmLog.e(null,"---DownloadAttachHandler()::---- EAS_RESP_SESSION_SUCCESSFUL:mAttachId="+ m_curSaveInfo.mAttachId);
							m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_OK;	
						} else if( mRespCode == EASUIResponseCode.EAS_RESP_SESSION_CANCELLED.swigValue() ) {
	            	    	GpmLog.i(null,"---DownloadAttachHandler()::---EAS_RESP_SESSION_CANCELLED success");
							m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_FAIL;
							m_curSaveInfo.mFailReason = FailReason.CANCELLED;
						} else if( mRespCode == EASUIResponseCode.EAS_RESP_INSUFFICIENT_STORAGE.swigValue() ) {
	            	    	GpmLog.e("Fatal_Error","---DownloadAttachHandler()::----EAS_RESP_INSUFFICIENT_STORAGE");		    				   
							m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_FAIL;	
							m_curSaveInfo.mFailReason = FailReason.STORAGE_FULL;	
						} else if( mRespCode == EASUIResponseCode.EAS_RESP_NETWORK_ERROR.swigValue() ) {
	            	    	GpmLog.e("Fatal_Error","---DownloadAttachHandler()::----EAS_RESP_NETWORK_ERROR");
	            	    	m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_FAIL;
		    				m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
						} else {
	            	    	GpmLog.e("Fatal_Error","---DownloadAttachHandler()::---- etc error");
	    		    		m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_FAIL;			
		    				m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
						}
						m_curSaveInfo.mDownloadFinish = true;	
                        break;
					}	    					
	            	// Reached only when the message carried no EAS response, which is treated as a
	            	// failed download.
	            	GpmLog.e("Fatal_Error","---- stResponseData == null");	        	
					m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_FAIL;
					m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
					m_curSaveInfo.mDownloadFinish = true;	
				} else if ( m_curAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
					
					GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;			
					// The GME status is taken from the response object itself, not from mRespCode.
					// SUCCESS and CANCEL are distinguished, and anything else counts as a normal
					// failure.
					GMEResponse iResponseCode = stResponseData.getResStatus();
					if(iResponseCode == GMEResponse.SUCCESS)
					{
						m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_OK;
					}
					else if(iResponseCode == GMEResponse.CANCEL)
					{
						GpmLog.i(null,"---DownloadAttachHandler()::---att download cancelled...");
						m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_FAIL;
						m_curSaveInfo.mFailReason = FailReason.CANCELLED;
					}
					else
					{
						GpmLog.i(null,"---DownloadAttachHandler()::---att download failed...");
						m_curSaveInfo.mSaveStep = SaveStep.DOWNLOAD_FAIL;
						m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
					}
					m_curSaveInfo.mDownloadFinish = true;	
				} 

				break;
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * Receives FileMgr's copy messages by numeric code and mirrors them into m_curSaveInfo.
	 * mCopyFinish is what the polling thread waits on during the copy phase.
	 */
	private class AttachCopyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110: // copy started
				GpmLog.i(null,"---AttachCopyHandler()::HANDLE_MESSAGE_COPY_START");
				m_curSaveInfo.mCopyFinish = false;
				m_curSaveInfo.mSaveStep = SaveStep.COPY_START;
				m_curSaveInfo.mCurCopiedSize = 0;
				m_curSaveInfo.mTotalCopiedSize = 0;
				break;
			case 120: // copy completed
		    	GpmLog.i(null, "---AttachCopyHandler()::HANDLE_MESSAGE_COPY_COMPLETE: name=" + (String)msg.obj );
				// The media scanner is asked to scan the target uri so the saved file is picked up
				// by the media store.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, m_curSaveInfo.mFileUri));
				m_curSaveInfo.mCopyFinish = true;
				m_curSaveInfo.mSaveStep = SaveStep.COPY_OK;
				break;
			case 130: // copy canceled
				GpmLog.d(null,">>> HANDLE_MESSAGE_COPY_CANCELED");
				m_curSaveInfo.mCopyFinish = true;
				m_curSaveInfo.mSaveStep = SaveStep.COPY_FAIL;
				m_curSaveInfo.mFailReason = FailReason.CANCELLED;
				break;
			case 150: // copy failed with an exception
				GpmLog.i("###File Process###","HANDLE_MESSAGE_COPY_EXCEPTION");
				m_curSaveInfo.mCopyFinish = true;
				m_curSaveInfo.mSaveStep = SaveStep.COPY_FAIL;
				m_curSaveInfo.mFailReason = FailReason.NORMAL_FAIL;
				break;
			case 160: // copy progress
				m_curSaveInfo.mCurCopiedSize = msg.arg1 ;
				// arg1 is the size of one chunk, so the total is a running sum. Chunks of 4096,
				// 4096 and 1000 bytes give 9192, which the polling thread uses as progress.
				m_curSaveInfo.mTotalCopiedSize += msg.arg1;
				GpmLog.i(null,"---AttachCopyHandler()::HANDLE_MESSAGE_COPYING: CurCopied =" + msg.arg1 + ",TotalCopied=" + m_curSaveInfo.mTotalCopiedSize);
				m_curSaveInfo.mSaveStep = SaveStep.COPYING;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
 	
	/**
	 * Carries an int or a string into an anonymous Runnable, so the value fixed when the runnable
	 * is posted is the one applied on the handler's thread.
	 */
	private abstract class ValueRunnable implements Runnable {
		int m_value;
		String m_strValue;
		public ValueRunnable(int value, String strValue) {
			m_value = value;
			m_strValue = strValue;
		} 
	}
	
	/**
	 * Background loop that owns the save run after the first item starts. Its Handler is created
	 * while this object is constructed on the main thread, so every dialog update, copy start,
	 * next-item step and cancel is posted back to that thread. The loop itself only reads
	 * m_curSaveInfo and sleeps.
	 */
	private class ProgressiveDownloadDialogControl implements Runnable {
		private Handler mHandler = new Handler();
		int m_nProgress;
		String mSavedFileName;
		public ProgressiveDownloadDialogControl(){
		    // Resets the step so the loop starts in the preparation state; the download request is
		    // issued only after this object is built.
		    m_curSaveInfo.mSaveStep = SaveStep.PREPARE;
		    m_nProgress = 0;
		}
	
		private void changeProgress( int nProgress) {
			ValueRunnable runable = new ValueRunnable(nProgress, null) {
				public void run() {
					if (mProgressiveDownloadDlg != null)
						mProgressiveDownloadDlg.setProgress(m_value);
				}
			};
			mHandler.post(runable);
		}
		
		private void closeDialog() {
			// Runs on the main thread: it clears all selections and dismisses the dialog. When
			// exactly one attachment was saved, it names that attachment in a toast; with two or
			// more saved, no toast is shown.
			mHandler.post( new Runnable() {
				public void run() {
					
					try {
						uncheckAll();
						if (mProgressiveDownloadDlg != null) {
							mProgressiveDownloadDlg.dismiss();
						}
						
						if( mTotalSavedCount == 1 ){
							Util.myToast( MailSaveAttachment.this, "'" + mSavedFileName + "' " + getString(R.string.txt_attach_saved_single));
						}
						
					} catch ( IllegalArgumentException e ) {
						// the dialog may no longer be attached to the window manager
						GpmLog.e("Fatal_Error", "---closeDialog : e = " + e.toString() );
						e.printStackTrace();
					}
					
					
				}
			});			
		}
		
		private void saveToMemory() {
			 // Starts the copy of a downloaded file on the main thread with progress reset to
			 // zero, because saveToExternalMem touches the dialog and registers the copy handler.
			 mHandler.post( new Runnable() {
				public void run() {
					mProgressiveDownloadDlg.setProgress( 0 );
					saveToExternalMem();										
				}				
			} );
		}
		
		private boolean goToNextSaveFile() {
			boolean hasNext=false;
			// Checks for another checked item before posting, so the return value is known at once
			// even though checkNextAttachmentToSave runs later on the main thread. With three
			// checked items and mListIndex 2, nothing is posted and false is returned, which makes
			// the caller close the dialog.
			if( (m_curSaveInfo.mListIndex + 1) < m_CheckedItems.length ) {			
				mHandler.post( new Runnable() {
					public void run() {
						checkNextAttachmentToSave(m_curSaveInfo.mListIndex + 1);
					}
				} );
				hasNext = true;
			}
			return hasNext;
		}
		
		private void updateMessage( String strMessage ) {
			ValueRunnable runable = new ValueRunnable(-1, strMessage) {
				public void run() {
					if (mProgressiveDownloadDlg != null)
						mProgressiveDownloadDlg.setMessage(m_strValue);
				}
			};
			mHandler.post(runable);
		}
	
		
		public void run() {
			try {					
				// Polls the shared record every 100 ms until the last item finishes or the run is
				// stopped. Any exception lands in the catch below, which closes the dialog.
				changeProgress(0);
				
				while ( true ) {
					GpmLog.i( null, "---run():: mSaveStyle=" + m_curSaveInfo.mSaveStyle + ", mSaveStep=" + m_curSaveInfo.mSaveStep + ", mDownloadFinish=" +  m_curSaveInfo.mDownloadFinish +  ", mCurDownloadedSize=" + m_curSaveInfo.mCurDownloadedSize   + 
									 ", mCopyFinish=" + m_curSaveInfo.mCopyFinish + ", mTotalCopiedSize=" + m_curSaveInfo.mTotalCopiedSize + ", getM_nFileSize=" + m_curSaveInfo.mSaveFile.getM_nFileSize());
					// Download phase: the item needs downloading and its step is still before
					// COPY_START in declaration order.
					if( m_curSaveInfo.mSaveStyle == SaveStyle.DOWNLOAD_AND_COPY && m_curSaveInfo.mSaveStep.ordinal() < SaveStep.COPY_START.ordinal() ) {
						// A request that failed before reaching the server is reported for one
						// second and then skipped.
						if( m_curSaveInfo.mSaveStep == SaveStep.PREPARE_FAIL ) {
							updateMessage(getString(R.string.txt_attach_file_server_download_fail));
							Thread.sleep(1000);
							if( !goToNextSaveFile() ) {
								closeDialog();
								return;
							}
						} else if( !m_curSaveInfo.mDownloadFinish ) {
							Assert.assertTrue( m_curSaveInfo.mSaveFile.getM_nFileSize() > 0 );		
							m_nProgress = m_curSaveInfo.mCurDownloadedSize;
							GpmLog.i( null, "---DOWNLOAD_AND_COPY: progress=" +  m_nProgress);
							if (m_nProgress > 0) {
								changeProgress(m_nProgress);
							}

						}else {
							// Setting COPY_START here, before the copy begins, moves the next poll
							// into the copy branch. Without it, the loop would see a finished
							// download again and start another copy.
							if ( m_curSaveInfo.mSaveStep == SaveStep.DOWNLOAD_OK ) {
								changeProgress(m_curSaveInfo.mCurDownloadedSize );	
								m_curSaveInfo.mSaveStep = SaveStep.COPY_START;
								m_curSaveInfo.mCurCopiedSize = 0;
								m_curSaveInfo.mTotalCopiedSize = 0;
								saveToMemory();
							} else if( m_curSaveInfo.mSaveStep == SaveStep.DOWNLOAD_FAIL && m_curSaveInfo.mFailReason == FailReason.STORAGE_FULL ) {
								updateMessage(getString(R.string.txt_attach_download_storagefull_error));
								Thread.sleep(1000);
								mHandler.post( new Runnable() {
									public void run() {
										retriveCancel();
									}
								} );
								closeDialog();
								return;
							}  else if( m_curSaveInfo.mSaveStep == SaveStep.DOWNLOAD_FAIL && m_curSaveInfo.mFailReason == FailReason.CANCELLED ) {
								updateMessage(getString(R.string.txt_attach_download_cancel));
								Thread.sleep(1000);
								mHandler.post( new Runnable() {
									public void run() {
										retriveCancel();
									}
								} );
								closeDialog();
								return;
							} else {
								// Any other download failure is reported, and the loop moves on to
								// the next checked item.
								updateMessage(getString(R.string.txt_attach_file_server_download_fail));
								Thread.sleep(1000);
								if( !goToNextSaveFile() ) {
									closeDialog();
									return;
								}
							} 
						}
					} else if( m_curSaveInfo.mSaveStyle == SaveStyle.COPY_ONLY || m_curSaveInfo.mSaveStep.ordinal() >= SaveStep.COPY_START.ordinal() ) { 
						if( !m_curSaveInfo.mCopyFinish ) {
							Assert.assertTrue( m_curSaveInfo.mSaveFile.getM_nFileSize() > 0 );
							// Progress is the running byte total kept by AttachCopyHandler.
							m_nProgress = m_curSaveInfo.mTotalCopiedSize; 
							GpmLog.i( null, "---COPY_ONLY: progress=" +  m_nProgress);
							if( m_nProgress > 0 ) {
								changeProgress(m_nProgress);
							}
						} else  {
							// A successful copy fills the bar to the file size, remembers the
							// display name for the closing toast, and counts the item as saved.
							if(m_curSaveInfo.mSaveStep == SaveStep.COPY_OK) {
					    		changeProgress((int) m_curSaveInfo.mSaveFile.getM_nFileSize());
					    		mSavedFileName = m_curSaveInfo.mSaveFile.getM_szDisplayName();
					    		mTotalSavedCount++;
							} else if( m_curSaveInfo.mSaveStep == SaveStep.COPY_FAIL && m_curSaveInfo.mFailReason == FailReason.CANCELLED ) {
					    		updateMessage(getString(R.string.txt_attach_saving_cancelled));
					    		Thread.sleep(1000);
					    		FileMgr.getInstance(MailSaveAttachment.this).cancelCopy();
					    		closeDialog();
					    		return;
							} else {
					    		changeProgress(m_curSaveInfo.mTotalCopiedSize);
							}
							
							if( !goToNextSaveFile() ) {
								closeDialog();
								return;
							}							
						}
					} else {
						Assert.fail("---Never comes in!!");
					}
					
					// Polling interval between checks of the shared record.
					Thread.sleep(100);
				} 
			} catch (Exception e) {
				GpmLog.e("Fatal_Error", "---Download progress Thread : e = " + e.toString());
				closeDialog();
			}
		}
	}  		
	
	// attach item click listener class.
	private class AttachListOnItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick( AdapterView<?> a_parentView, View a_currentView, int nPosition, long lID ) {			
	    	// The row view's tag is the ViewHolder set in getView; a disabled check box makes the
	    	// click do nothing.
	    	ViewHolder itemView = (ViewHolder) a_currentView.getTag();
	    	if( itemView.mSelectBox.isEnabled() ) {
	    		boolean isChecked = itemView.mSelectBox.isChecked();
	    		itemView.mSelectBox.setChecked(!isChecked);
	    		Attachment item = (Attachment) m_mailAttachList.get(nPosition);
	    		item.setChecked(!isChecked);
	    	}
		}
	}
	
	// check box click listener class.
	private class CheckBoxClickListener implements CheckBox.OnClickListener {
		@Override
		public void onClick(View a_mView) {
			if ( a_mView.isEnabled() ) {					
				// The check box's tag is its row position, set in getView, which maps the click
				// back to the attachment.
				Attachment mFolderItem = m_mailAttachList.get((Integer)a_mView.getTag());				
				mFolderItem.setChecked(((CheckBox)a_mView).isChecked());				
			}
		}
	}
	
	/**
	 * Caches the child views of one row and is stored as that row's tag.
	 */
	private class ViewHolder {
		private CheckBox mSelectBox;
		private ImageView mFileIcon;
		private TextView mFileName;
		private TextView mFileSize;
		private ImageView mDrmExpired;
		private ImageView mDrmNotExpired;		
	}
	
	private class AttachListAdapter extends ArrayAdapter<Attachment> {
		private Context ctx;
		public AttachListAdapter(Context context, ArrayList<Attachment> attachList) {
			super(context, 0, attachList);
			ctx = context;
		}
	
		public View getView(int position, View convertView, ViewGroup parent) {
			Attachment attachItem = getItem(position);
			GpmLog.f("getView() call >>> position :: " + position + ", useUIStatus=" + attachItem.isM_bUseUiStatus() );
			
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call, replacing convertView. A holder is built
			// whenever the new row carries no tag.
			convertView = inflater.inflate(R.layout.mail_save_attachlist_row, null);
			
			ViewHolder holder = (ViewHolder)convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.mSelectBox = (CheckBox) convertView.findViewById(R.id.ctvSelectBox);
				holder.mSelectBox.setOnClickListener(new CheckBoxClickListener());
				holder.mFileIcon = (ImageView) convertView.findViewById(R.id.ivAttachFileIcon);
				holder.mFileName = (TextView) convertView.findViewById(R.id.tvAttachFilieName);
				holder.mFileSize = (TextView) convertView.findViewById(R.id.tvAttachFileSize);
				holder.mDrmExpired = (ImageView) convertView.findViewById(R.id.ivDrmExpired);
				holder.mDrmNotExpired = (ImageView) convertView.findViewById(R.id.ivDrmNoExpired);
			}
			// The position tag lets CheckBoxClickListener find the attachment behind this box.
			holder.mSelectBox.setTag(position);
			convertView.setTag(holder);
						
			// Set checkbox
			holder.mSelectBox.setVisibility(View.VISIBLE);
			// The box shows the attachment's own checked flag, so rows redrawn after scrolling
			// keep their selection.
			holder.mSelectBox.setChecked(attachItem.getChecked());

			// Set Icon Image 
			Drawable icon = getIconFromAttachmnet(attachItem);
			// When no app can view this type, the generic info icon is used.
			if( icon != null ) {
				holder.mFileIcon.setImageDrawable(icon);
			} else {
				holder.mFileIcon.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_dialog_info));
			}
			
			// Set File Name
			holder.mFileName.setText(attachItem.toString());
	
			// Set File Size
			String displaySize = attachItem.getM_szDisplayFileSize();
			holder.mFileSize.setText(displaySize);
			
			boolean isFileDownlodCompletedFileServer = false;			
			// DRM markers are set only for attachments already stored locally; other rows keep the
			// layout's default visibility.
			isFileDownlodCompletedFileServer = checkSavedFile(attachItem, "fromServer");
			if( isFileDownlodCompletedFileServer ) {
				if(HUB_DEFINE.useDRM) {
					
					int ret = 0;
					// A positive isDRM result marks a DRM file, and its MIME type is replaced by
					// the original content type. This call's icon was already chosen, so later
					// getView calls use the new type. CheckDrmExpired's result picks the marker: 0
					// shows the not-expired icon, and any other value, including -1 for a failed
					// check, shows the expired one.
					ret = DrmManager.isDRM( drmPath + attachItem.getM_szFileFullPath());

					if(ret > 0) {
						attachItem.setM_szMimeType( getOriginalMimeType( drmPath + attachItem.getM_szFileFullPath()));
						int isExpired = CheckDrmExpired( drmPath + attachItem.getM_szFileFullPath());
						if( isExpired == 0 ) {
							holder.mDrmExpired.setVisibility(ImageView.GONE);
							holder.mDrmNotExpired.setVisibility(ImageView.VISIBLE);
						} else {
							holder.mDrmExpired.setVisibility(ImageView.VISIBLE);
							holder.mDrmNotExpired.setVisibility(ImageView.GONE);
						}
					} else {
						holder.mDrmExpired.setVisibility(ImageView.GONE);
						holder.mDrmNotExpired.setVisibility(ImageView.GONE);
					}
					
				} else {
					holder.mDrmExpired.setVisibility(ImageView.GONE);
					holder.mDrmNotExpired.setVisibility(ImageView.GONE);
				}
			}
			
			return convertView;
		}
	}
		
    private String getOriginalMimeType( String filePath )
    {
    	// Returns the empty string whenever no session or content can be opened or the DRM layer
    	// throws. Otherwise it returns the value of getContentInfo(1) for the selected content.
    	String originalMimeType = "";        	
        DrmContentSession drmContentSession = null;
        DrmContent drmContent = null;
        
    	try {	
    		drmContentSession = DrmManager.createContentSession( filePath, this);
    		if( drmContentSession == null)
    		{
    			GpmLog.e("Fatal_Error", "---originalMimeType() :: drmContentSession == null");
    			return originalMimeType;
    		}
    		drmContent = drmContentSession.getSelectedContent(true);
    		
    		if( drmContent == null) {
    			GpmLog.e("Fatal_Error", "---originalMimeType() :: getSelectedContent(true) : Fail");
    			return originalMimeType;
    		}
    		
    		originalMimeType = drmContent.getContentInfo(1);
			GpmLog.i(null, "---originalMimeType() = " + originalMimeType );

    	} catch (SecurityException e) {
    		e.printStackTrace();
    		GpmLog.e("Fatal_Error", "---originalMimeType() :: SecurityException = " + e );
    		return originalMimeType;
    	} catch (DrmException e ){
    		e.printStackTrace();
    		GpmLog.e("Fatal_Error", "---originalMimeType() :: DrmException = " + e );
    		return originalMimeType;
    	}
    	
    	return originalMimeType;        	
    }
    
	
    private int CheckDrmExpired(String filePath)
    {
    	// Starts at -1 and returns that value when no session or content exists, the content type
    	// is not 1, 2 or 3, or the DRM layer throws. Type 1 calls judgeRight with 2, and types 2
    	// and 3 call it with 1. The caller treats only a 0 result as not expired.
    	int iDrmState = -1;
        DrmContentSession drmContentSession = null;
        DrmContent drmContent = null;
        
    	try {
    		drmContentSession = DrmManager.createContentSession( filePath, this);
    		if( drmContentSession == null) {
    			return iDrmState;
    		}
    		drmContent = drmContentSession.getSelectedContent(true);
    		
    		if( drmContent == null ) {
    			return iDrmState;
    		}
    		       		
        	int iDrmType = drmContent.getContentType();
        	if( iDrmType == 1 ) {
    			iDrmState = drmContentSession.judgeRight(2, false);
        	} else if( iDrmType == 2 || iDrmType == 3 ) {
    			iDrmState = drmContentSession.judgeRight(1, false);
        	} else {
        		return iDrmState;
        	}
    		
    		GpmLog.i(null, "---CheckDrmExpired() :: drmJudge = " + iDrmState );	
    	} catch (SecurityException e) {
    		e.printStackTrace();
    		return iDrmState;
    	} catch (DrmException e ){
    		e.printStackTrace();
    		return iDrmState;
    	}
    	
        return iDrmState; 
    }
    
	// Get attach file specification for using content provider.
	private Drawable getIconFromAttachmnet( Attachment attach ) {
		// Uses the stored uri when present, else a file uri under the app's data directory.
		// Returns the icon of the first activity that can view that uri with the attachment's MIME
		// type, or null when none matches.
		Uri uri = null;
		if( attach.getM_szUri() != null && !attach.getM_szUri().equals("") ) {
			uri = Uri.parse( attach.getM_szUri() );
		} else {
			String fullPath = getApplication().getApplicationInfo().dataDir + "/" + attach.getM_szFileFullPath(); 
			uri = Uri.parse( "file:/" + fullPath );
		}		
		Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.setDataAndType( uri , attach.getM_szMimeType() );

		PackageManager pm = getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities( intent,
				PackageManager.MATCH_DEFAULT_ONLY );
		Drawable icon = null;
		if( list.size() > 0 ) {
			icon = list.get(0).activityInfo.loadIcon(pm);
		} else {
			icon = null;
		}					
		return icon; 
	}
	
	private boolean checkSavedFile( Attachment a_mAtt, String a_szFromServer ) {
		boolean isFileDownlodCompleted = false;
		// FileMgr reports whether a stored copy of the attachment exists. The result selects
		// COPY_ONLY or DOWNLOAD_AND_COPY and gates the DRM markers.
		isFileDownlodCompleted = FileMgr.getInstance(MailSaveAttachment.this).getAttachFilePath( 
				(int)a_mAtt.getM_nIndex(), a_mAtt.getM_szFileFullPath(), a_mAtt.getM_szDisplayName(), a_szFromServer, 3 );
		return isFileDownlodCompleted;
	}
	
	// Build the attachment's file uri, storing it on the attachment when it has none.
	private Uri getAttachFileUri( Attachment attachItem ) {
		Uri uri = null;
		if( attachItem.getM_szUri() == null || attachItem.getM_szUri().equals("") ) {
			uri = Uri.parse("file://"+FileMgr.getStoragePath( 1 )+getBaseFileName( attachItem.getM_szDisplayName() ));
			attachItem.setM_szUri(uri.toString());  
		}
		if(uri==null || uri.toString().equals("")){
			uri = Uri.parse(attachItem.getM_szUri());
		}
		if( uri == null ) {
			GpmLog.e("Fatal_Error", "---getAttachFileUri() :: uri is null");
		} else {
			GpmLog.i(null, "---getAttachFileUri() :: uri = "+ uri);
		}
		return uri;		
	}
	
	// Keep only the last name component so the file stays in the storage folder.
	private static String getBaseFileName( String a_szName ) {
		// Null stays null. Otherwise File.getName keeps what follows the last separator, so
		// "a/b/c.txt" becomes "c.txt" and a plain "c.txt" is unchanged.
		if( a_szName == null ) {
			return null;
		}
		return new File( a_szName ).getName();
	}
	
	private String getServerIdOfMail( int a_nFolderID, int a_nMsgID ) {
		String szServerID = null;
		// A zero handle from the pool means the message could not be opened, and null is returned.
		long hMessage = MsgHandlePool.get().getHandle(a_nFolderID, a_nMsgID);
		if (hMessage == 0) {
			GpmLog.e("Fatal_Error","-- create hMessage error" );
			return szServerID;					
		}
		MSEMAIL_EXTERNAL_DATA externalData = new MSEMAIL_EXTERNAL_DATA();
		EmailPolaris.emEmailMessage_GetExternalData( hMessage, externalData );
		szServerID = externalData.getM_szServerID();
		GpmLog.i(null, "--szServerID=" + szServerID );
		// destroyAllHandle is called after the id is read, so the handle obtained above is not
		// used again.
		MsgHandlePool.get().destroyAllHandle();
		return szServerID;
	}


}
