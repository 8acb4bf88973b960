/*
 * Runs folder refreshes and message-body loads on top of the native mail layers. A single shared
 * instance holds one listener and one MailFolderRecvHandler, installed by setReceiveHandler.
 * Refresh starts a worker thread that syncs the folder; native progress callbacks are re-posted as
 * Handler messages and reach the listener as onStart, onNewMail, onDeleteMail, onError and
 * onComplete. LoadBody reports to its own listener through a per-request callback handler chosen
 * by account type. For CSE accounts it downloads pending inline images one at a time, chained
 * through DownloadInlineHandler, before requesting the body. The body-size fields, the inline id
 * list and its index are instance state that each new CSE load overwrites.
 */
package com.lge.email;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Message;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.activity.MailView;
import com.lge.email.data.Attachment;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.data.NetworkProcessInfo;
import com.lge.email.db.PreconfigProviderDAO;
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
import com.lge.email.jni.gme.GMEError;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.jni.polaris.EEMAIL_PROGRESS_STATUS;
import com.lge.email.jni.polaris.EEMAIL_PROGRESS_SYNC_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.email.jni.polaris.MSRETURN;

import java.util.ArrayList;

/**
 * Lazily created singleton; all state below belongs to that one instance, except the public static
 * fields, which other classes can also reach.
 */
public class EmailLoaderMgr{
	
	private static EmailLoaderMgr mEmailLoaderMgr = null;
	
	/**
	 * Listener for refresh events. setReceiveHandler replaces it, clearReceiveHandler nulls it,
	 * and the ReceiveOn* methods read it only under lockObj.
	 */
	EmailLoaderHandler m_emailReceiveListener = null;
	
	/**
	 * Handler that MailController calls back during a refresh. It is recreated on each
	 * setReceiveHandler call, which also resets its per-refresh flags such as m_isNeedRefresh.
	 */
	MailFolderRecvHandler m_mailReceiveHandler = null;
	
	/**
	 * Guards the listener, the receive handler and isReceiveBusy. These are shared between the
	 * worker thread, the handler thread and callers of setReceiveHandler and clearReceiveHandler.
	 */
	static Object lockObj = new Object();
	
	/**
	 * Last refresh target, kept so that GetMsgDataHandler can restart the same refresh after a
	 * body load cancelled it (see m_isCancelSaveFlag). clearReceiveHandler leaves these fields
	 * set.
	 */
	Context Refresh_Save_context = null;
	MailAccount Refresh_Save_account = null;
	MailFolder Refresh_Save_folder = null;
	int Refresh_Save_viewMode = -1;
	
	/**
	 * Attachment id of the inline image currently requested from GME, or -1 when none is in
	 * progress. retrieveGmeInlineImage sets it; DownloadInlineHandler resets it on every end path
	 * except the step to the next image.
	 */
	public static int mCurrentGMEInlineID = -1;
	/**
	 * Id of the last entry in mRetriveIds. DownloadInlineHandler compares each finished attachment
	 * index against it to decide whether to request the body next.
	 */
	private int mLastInlineImageID;
	/**
	 * Position in mRetriveIds of the inline image being requested.
	 */
	private int mCurRetriveIndex;
	public static boolean mGMEBodyDownbusy = false; // true while a GME body download is in progress
	/**
	 * Total and downloaded sizes of the HTML and text bodies. Every getServerIdForGmeRetrieve call
	 * refreshes them, and LoadBody reads them to decide whether a download is needed and whether
	 * it fits mReceiveMaxSize.
	 */
	private long ntotalhtmllen;
	private long ndownhtmlsize;
	private long ntotaltextlen;
	private long ndowntextsize;
	
	private EmailLoaderMgr() {}
	
	/**
	 * Synchronized so that two threads calling it first cannot create two instances.
	 */
	public static synchronized EmailLoaderMgr getMgr(){
		if( mEmailLoaderMgr == null )
			mEmailLoaderMgr = new EmailLoaderMgr();
		
		return mEmailLoaderMgr;
	}
	
	/**
	 * Stores the refresh target for a later restore, swaps in the listener and builds a fresh
	 * MailFolderRecvHandler. Must run before Refresh, because RefreshThread registers whatever
	 * m_mailReceiveHandler holds when it runs, including null.
	 */
	public void setReceiveHandler(Context context, MailAccount account,MailFolder folder, int viewMode, EmailLoaderHandler resultListener) {
		
		synchronized (lockObj) {
			Refresh_Save_context = context;
			Refresh_Save_account = account;
			Refresh_Save_folder = folder;
			Refresh_Save_viewMode = viewMode;
			m_emailReceiveListener = resultListener;
			m_mailReceiveHandler = new MailFolderRecvHandler(context, folder, account, viewMode);
			
			// The same handler object becomes MailController's default handler for ids 1, 5 and 6.
			MailController.getInstance().setDefHandler( 1, m_mailReceiveHandler );
			MailController.getInstance().setDefHandler( 5, m_mailReceiveHandler );
			MailController.getInstance().setDefHandler( 6, m_mailReceiveHandler );
		}
	}
	
	/**
	 * Unregisters both the default and the specific handlers for ids 1, 5 and 6 and drops the
	 * listener, so later callbacks reach no listener. The handler LoadBody registers under id 2 is
	 * left in place.
	 */
	public void clearReceiveHandler(){
		synchronized (lockObj) {
			// setDefHandler for NULL
			MailController.getInstance().setDefHandler( 1, null );
			MailController.getInstance().setDefHandler( 5, null );
			MailController.getInstance().setDefHandler( 6, null );
			
			// setHandler for NULL
			MailController.getInstance().setHandler( 1, null );
			MailController.getInstance().setHandler( 5, null );
			MailController.getInstance().setHandler( 6, null );
			
			m_emailReceiveListener = null;
			m_mailReceiveHandler = null;
		}
	}
	
	/**
	 * The ReceiveOn* methods keep isReceiveBusy in step with the refresh: true on start, new mail
	 * or deleted mail, and false on completion or error. They forward to the listener only if one
	 * is set. They run on the calling thread, which is either the RefreshThread worker or the
	 * thread of MailFolderRecvHandler.
	 */
	private void ReceiveOnStart(){
		synchronized (lockObj) {
			isReceiveBusy = true;
			
			if( m_emailReceiveListener != null )
				m_emailReceiveListener.onStart();
		}
	}
	
	private void ReceiveOnComplete(boolean isNeedRefresh ){
		synchronized (lockObj) {
			isReceiveBusy = false;
			
			if( m_emailReceiveListener != null )
				m_emailReceiveListener.onComplete(isNeedRefresh);
		}
	}
	
	private void ReceiveOnError(long errorCode){
		synchronized (lockObj) {
			isReceiveBusy = false;
			
			if( m_emailReceiveListener != null )
				m_emailReceiveListener.onError( errorCode );
		}
	}
	
	private void ReceiveOnNewMail( MailHeader newMailHeader ){
		synchronized (lockObj) {
			isReceiveBusy = true;
			
			if( m_emailReceiveListener != null )
				m_emailReceiveListener.onNewMail(newMailHeader);
		}
	}
	
	private void ReceiveOnDeleteMail( int index ){
		synchronized (lockObj) {
			isReceiveBusy = true;
			
			if( m_emailReceiveListener != null )
				m_emailReceiveListener.onDeleteMail( index );
		}
	}
	
	/**
	 * Receives MailController callbacks for a refresh, filters them by view mode and re-posts them
	 * as Handler messages, so the listener calls happen in handleMessage. View mode 1 keeps only
	 * events for the saved account and folder, mode 2 keeps events for every account, and any
	 * other mode drops them. Posted codes: 1 start, 2 item progress, 3 complete, 4 stop, 5 error,
	 * 101 receive done.
	 */
	private class MailFolderRecvHandler extends MailHandler {

		private Context ownerCtx;
		private MailFolder mCurFolder;
		private MailAccount m_account; 
		private int mCurFolderId;
		private int mCurAccountIndex;
		private int mViewMode;
		private long mErrorCode;
		
		/**
		 * Set once any new mail header is delivered and never cleared for the life of this
		 * handler. It is passed to onComplete to tell the listener a reload is needed.
		 */
		boolean m_isNeedRefresh = false;
		
		public MailFolderRecvHandler(Context ctx,MailFolder folder, MailAccount account, int viewMode) {
			ownerCtx = ctx;
			mCurFolder = folder;
			m_account = account;
			// -1 means no progress event has been seen yet. Until handleNetworkRunMsg stores real
			// ids, the complete, error and stop filters skip the account and folder comparison.
			mCurFolderId = -1;
			mCurAccountIndex = -1;
			mViewMode = viewMode;
		}
		
		/**
		 * Set when an error reports storage full. From then on, progress events are dropped until
		 * the next start message clears it.
		 */
		boolean m_isStorageFull = false;
		
		/**
		 * Runs on the handler's thread and turns the codes posted by the callbacks below into
		 * listener calls. Codes 3, 100 and 101 lead to no listener call.
		 */
		@Override
		public synchronized void handleMessage(Message msg) {
			GpmLog.d("EmailLoaderMgr", "handleMessage--what=" + msg.what);
			GpmLog.i(null, "handleMessage--what=" + msg.what);
			switch (msg.what) {
				case 1:
					break;
				case 2:
					break;
				case 5:
					break;
				case 4:
					break;
				case 100:
					break;
				case 101:
					break;
			}			
			switch (msg.what) {
				case 1:
					ReceiveOnStart();
					m_isStorageFull = false;
					break;
					
				// Item progress. A positive delete id takes precedence and is reported as a
				// deletion. Otherwise a header is loaded only when the total is positive, the
				// current index does not exceed it (e.g. index 3 of total 10) and the message id
				// is positive.
				case 2:
					NewMailItem new_mail_item = (NewMailItem)msg.obj;
					
					final int mCurAccIndex = new_mail_item.m_n1;
					final int mCurMailBoxId = new_mail_item.m_n2;
					final int mCurRecvMsgID = new_mail_item.m_n3;
					final int mMailReceivingTotalCnt = new_mail_item.m_n4;
					final int mMailReceivingCurIndex = new_mail_item.m_n5;
					final int mDeleteSyncItemId = new_mail_item.m_n6;
					
					if( mDeleteSyncItemId > 0 ){
						ReceiveOnDeleteMail( mDeleteSyncItemId );
						break;
					}
					if (mMailReceivingTotalCnt > 0 && mMailReceivingCurIndex <= mMailReceivingTotalCnt) {
						GpmLog.i(null, "---msgID=" + mCurRecvMsgID);
						MSMSG_HEADER msgHeader = new MSMSG_HEADER();
						if (mCurRecvMsgID > 0) {

							// Reads the header from the folder store. A nonzero return code drops
							// this item silently and the refresh goes on.
							int rc =  EmailSyncAPIs.getObj(ownerCtx).folderGetHeader(mCurMailBoxId, mCurRecvMsgID, msgHeader);
							if( rc != 0 )
								break;
							
							final MailHeader mHeader = new MailHeader(msgHeader, mCurMailBoxId);
							mHeader.setAccountIndex(mCurAccIndex);
							
							m_isNeedRefresh = true;
							
							ReceiveOnNewMail( mHeader );
						}
					}
					break;
				// mErrorCode was stored by handleNetworkErrorMsg before the post, so this reads
				// the latest code stored there.
				case 5:
					GpmLog.i(null, "---MSGNETWORK_ERROR=" + mErrorCode);
					ReceiveOnError(mErrorCode);
					// Storage full also ends the refresh. The listener gets onComplete right after
					// onError, later progress is ignored, and outside view mode 2 the folder sync
					// is cancelled.
					if (mErrorCode == MSRETURN.eMSR_FAIL_STORAGE_FULL.swigValue() ){
						
						ReceiveOnComplete(m_isNeedRefresh);
						m_isStorageFull = true;
						if (mViewMode != 2)
							MailController.getInstance().cancelSyncFolder(m_account, mCurFolder.getID());
					}
					break;
				case 4: {
					// notify complete event !!
					ReceiveOnComplete(m_isNeedRefresh);
				}
				case 100:
					
					break;
				case 101:
					
					break;
			}
		}
		
		/**
		 * Only view modes 1 and 2 get a start message; no account or folder filtering is done
		 * here.
		 */
		@Override
		public void handleNetworkStartMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkStartMsg::totalCount=" + totalCount + ", msgId=" + msgId);
			
			if (mViewMode == 2 || mViewMode == 1 ) {
				
			} else {
				GpmLog.i(null, "--current not support refresh display at combined Out/Draft box");
				return;
			}
			
			Message msg = obtainMessage();
			msg.what = 1;
			sendMessage(msg);
		}

		/**
		 * Converts one progress record into a code-2 message. Only deletions during folder sync
		 * and finished items are reported; the folder-sync-completed status and every other status
		 * are dropped. A processInfo of zero or less is ignored entirely.
		 */
		@Override
		public void handleNetworkRunMsg(long processInfo, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkRunMsg:: ");
			int n1, n2, n3, n4, n5, n6 = 0;
			if (processInfo > 0) {
				if (m_isStorageFull) {
					GpmLog.e(null, "--### m_isStorageFull!");
					return;
				}
				
				NetworkProcessInfo pInfo = new NetworkProcessInfo(processInfo);
				if(pInfo == null ){
					GpmLog.i(null, "--### pInfo == null");
					return;
				}
				
				// In view mode 1 the event must match the saved account's uid and the current
				// folder's id.
				if( mViewMode == 1 ){
					GpmLog.i(null, "--refresh display at inbox box");
					if( m_account == null ){
						GpmLog.i(null, "--### m_account == null");
						return;
					}
					else if( pInfo.getAccountIndex() != m_account.getAccuid() ){
						GpmLog.i(null, "--### other account's mail!");
						return;
					}
					
					if( mCurFolder == null ){
						GpmLog.i(null, "--### mCurFolder == null");
						return;
					}
					else{
						GpmLog.i(null, "--- run msgboxid=" + pInfo.getMsgBoxID() + ", cur msgboxid=" + mCurFolder.getID());
						
						if( pInfo.getMsgBoxID() != mCurFolder.getID() ){
							GpmLog.i(null, "--### other box's mail!");
							return;
						}
					}
				}
				else if (mViewMode == 2 ) {
					GpmLog.i(null, "--refresh display at combined inbox box");
				} 
				else{
					GpmLog.i(null, "--current not support refresh display at combined Out/Draft box");
					return;
				}
				
				Message msg = obtainMessage();
				
				msg.what = 2;

				GpmLog.i(null, "--- run:EStatus:" + pInfo.getEStatus() + ",type:" + pInfo.getCurSyncItemType());
				
				n1 = (int)pInfo.getAccountIndex(); //accountid
				n2 = (int)pInfo.getMsgBoxID(); //folderid
				n3 = (int)pInfo.getMsgID(); //msgid
				n4 = (int)pInfo.getTotalItemCount(); //totalcnt
				n5 = (int)pInfo.getCurrentItemIndex(); //curitemindex
				n6 = 0;

				// Stored before the status filter below, so even dropped events update the ids
				// that the complete, error and stop filters compare against.
				mCurAccountIndex = (int)pInfo.getAccountIndex(); //accountid
				mCurFolderId = (int)pInfo.getMsgBoxID(); //folderid

				// Example: status FOLDERSYNC with item type DELETE_MSG and item id 42 posts a
				// NewMailItem with m_n6 = 42, which handleMessage reports through
				// onDeleteMail(42).
				if (pInfo.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_FOLDERSYNC && pInfo.getCurSyncItemType() == EEMAIL_PROGRESS_SYNC_TYPE.eEMAIL_PROGRESS_SYNC_TYPE_DELETE_MSG) {
					n6 = (int)pInfo.getCurSyncItemId(); //delete sync item id
				} else {
					if (pInfo.getEStatus() == EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_FOLDERSYNC_COMPLETED) {
						GpmLog.i(null, "--### eEMAIL_PROGRESS_STATUS_FOLDERSYNC_COMPLETED!");
						return;
					} else if (pInfo.getEStatus() != EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_ITEM_COMPLETED) {
						GpmLog.i(null, "--### not completed!");
						return;
					}
				}

				GpmLog.i(null, "--- AccIdx=" + n1 + ", Folder=" + n2 + ", Msg=" + n3 + ", Total=" + n4 + ", CurIdx=" + n5 + ", SyncItem=" + n6);
				msg.obj = new NewMailItem(n1, n2, n3, n4, n5, n6);
				sendMessage(msg);
			}
		}

		/**
		 * Posts code 3 after the same mode filter as the error callback. handleMessage has no case
		 * for 3, so the listener is not called.
		 */
		@Override
		public void handleNetworkCompleteMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkCompleteMsg::totalCount=" + totalCount + ", msgId=" + msgId);
			
			if (mViewMode == 1 ) {
				GpmLog.i(null, "--refresh display at inbox box");
				if( m_account == null ){
					GpmLog.i(null, "--### m_account == null");
					return;
				}
				else if( mCurAccountIndex > -1 
						&& mCurAccountIndex != m_account.getAccuid()){
					GpmLog.i(null, "--### other account's mail!");
					return;
				}
				
				if( mCurFolder == null ){
					GpmLog.i(null, "--### mCurFolder == null");
					return;
				}
				else {
					if( mCurFolderId > -1 
							&& mCurFolderId != mCurFolder.getID()){
						GpmLog.i(null, "--### other box's mail!");
						return;
					}
				}
			} else if (mViewMode == 2 ) {
				GpmLog.i(null, "--refresh display at combined inbox box");
			}
			else {
				GpmLog.i(null, "--current not support refresh display at combined Out/Draft box");
				return;
			}
			
			Message msg = obtainMessage();
			msg.what = 3;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkErrorMsg(int mailIndex, int totalCount, long msgId, long errorCode) {
			GpmLog.e("MailHandler", "handleNetworkErrorMsg::totalCount=" + totalCount + ", msgId=" + msgId + ", errorCode=" + errorCode);
			
			if (mViewMode == 1 ) {
				GpmLog.i(null, "--refresh display at inbox box");
				
				if( m_account == null ){
					GpmLog.i(null, "--### m_account == null");
					return;
				}
				else if( mCurAccountIndex > -1 
						&& mCurAccountIndex != m_account.getAccuid()){
					GpmLog.i(null, "--### other account's mail!");
					return;
				}
				
				if( mCurFolder == null ){
					GpmLog.i(null, "--### mCurFolder == null");
					return;
				}
				else {
					if( mCurFolderId > -1 
							&& mCurFolderId != mCurFolder.getID()){
						GpmLog.i(null, "--### other box's mail!");
						return;
					}
				}
				
			} else if (mViewMode == 2 ) {
				GpmLog.i(null, "--refresh display at combined inbox box");
			}
			else {
				GpmLog.i(null, "--current not support refresh display at combined Out/Draft box");
				return;
			}
			
			// Kept in a field because the message carries no payload; handleMessage reads it later
			// on its own thread.
			mErrorCode = errorCode;
			
			Message msg = obtainMessage();
			msg.what = 5;
			sendMessage(msg);
		}

		/**
		 * In view mode 1 the account and folder checks here only log and never return. Stop
		 * therefore always posts code 4 in modes 1 and 2, and code 4 triggers onComplete.
		 */
		@Override
		public void handleNetworkStopMsg(long msgId) {
			GpmLog.e("MailHandler", "handleNetworkStopMsg");
			if (mViewMode == 1 ) {
				GpmLog.i(null, "--refresh display at inbox box");
				
				if( m_account == null ){
					GpmLog.i(null, "--### m_account == null");
				}
				else if( mCurAccountIndex > -1 
						&& mCurAccountIndex != m_account.getAccuid()){
					GpmLog.i(null, "--### other account's mail!");
				}
				
				if( mCurFolder == null ){
					GpmLog.i(null, "--### mCurFolder == null");
				}
				else {
					if( mCurFolderId > -1 
							&& mCurFolderId != mCurFolder.getID()){
						GpmLog.i(null, "--### other box's mail!");
					}
				}
				
			} else if (mViewMode == 2 ) {
				GpmLog.i(null, "--refresh display at combined inbox box");
			}
			else {
				GpmLog.i(null, "--current not support refresh display at combined Out/Draft box");
				return;
			}
			Message msg = obtainMessage();
			msg.what = 4;
			sendMessage(msg);
		}

		@Override
		public void handleReceiveDoneMsg() {
			GpmLog.e("MailHandler", "handleReceiveDoneMsg");

			if (mViewMode == 1 || mViewMode == 2 ) {
				
			} else {
				GpmLog.i(null, "--current not support refresh display at combined Out/Draft box");
				return;
			}
			
			Message msg = obtainMessage();
			msg.what = 101;
			
			sendMessage(msg);
		}
	}
	
	/**
	 * True from a refresh start until its completion or error. LoadBody reads it to know whether a
	 * receive it cancels must be restarted.
	 */
	private boolean isReceiveBusy = false;
	
	/**
	 * Set by LoadBody when it cancels this manager's running receive. GetMsgDataHandler clears it
	 * on receive done and restarts the saved refresh.
	 */
	boolean m_isCancelSaveFlag = false;
	 
	/**
	 * True only when MailController is busy and its busy command is 1, the same id RefreshThread
	 * registers its handler under.
	 */
	private boolean isMailRecvServiceBusy(){
		boolean ret = false;
		
		// check Command is in Idle?
		if( MailController.getInstance().isBusy() ){
			ret = MailController.getInstance().isBusyCommand(1);
		}
	
		return ret;
	}
	
	/**
	 * Returns at once. The sync runs on a new thread, and its outcome arrives through the listener
	 * set by setReceiveHandler.
	 */
	public void Refresh(Context context, MailAccount account, MailFolder folder){
		GpmLog.d("EmailLoaderMgr", "Refresh Call");
		
		RefreshThread refreshThread = new RefreshThread( context, account, folder );
		Thread progressThread = new Thread (refreshThread); 
		progressThread.start();
	}
	
	/*
	 * Loads the body of the given message.
	 */
	public void LoadBody(Context context, MailFolder curFolder, MailMessage emailMessage, EmailLoaderHandler resultListener){
		
		// Three paths by account type: EAS requests a full folder sync, CSE downloads pending
		// inline images and then the body through GME, and other types receive the body through
		// MailController. onStart is always sent first; any exception is printed and reported
		// through onError as GENERAL_FAIL.
		try{
			
			resultListener.onStart();
			
			final MailAccount emailAccount = AccountMgr.getMgr().getAccount(emailMessage.getAccountIndex());
			if (emailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				GpmLog.i("EmailLoaderMgr", "Check Network Status");
				// EAS: with no connected network the load ends as onComplete(false) rather than as
				// an error.
				if( InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal() ){	
					GpmLog.e("EmailLoaderMgr", "network is unavailable");	
					resultListener.onComplete(false);
				}
				else {
					
					// The request carries the folder's server id and no meeting response.
					final MailFolder  mCurFolder = emailAccount.getFolderMgr().getFolderbyID(emailMessage.getFolderID());
					
					final stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData(
							mCurFolder.getServerID(),
							enEASUserMeetingResp_t.USER_RESP_NONE,
							"",
							"",
							"",
							"",
							"");
					
					// FetchMsgHandler receives the end callback of this request and reports to
					// resultListener.
					final FetchMsgHandler fetchEasCb = new FetchMsgHandler(context, emailMessage, resultListener);
					// request a full sync of the folder from EAS (JNI)
					EmailEAS.getInstance().postEventToEAS(
							EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
							EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL.ordinal(),
							stEASRequestData_t.getEASReqDataCPtr( mEASReqData ),
							fetchEasCb);
					
					// Records which folder the EAS layer is syncing; this is set after the request
					// has been posted.
					EmailEAS.getInstance().setCurSyncFolderId(mCurFolder.getID());
				}
			}
			else if (emailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {

				// Computed once per instance as the preconfigured value times 1024, capped at
				// 5,000,000. Example: 3000 gives 3,072,000; 10000 gives 10,240,000, which is
				// capped to 5,000,000.
				if( mReceiveMaxSize <= 0 ){
					mReceiveMaxSize = (new PreconfigProviderDAO(context)).open().GetMaxReceiveSize()*1024;
					
					if( mReceiveMaxSize > 5*1000*1000 )
						mReceiveMaxSize = 5*1000*1000;
				}
				
				int inLineTotalSize = 0;
				// Must come before the size checks below, because this call also refreshes
				// ntotalhtmllen, ndownhtmlsize, ntotaltextlen and ndowntextsize for this message.
				// A null result ends the load with GENERAL_FAIL.
				final String szServerId = getServerIdForGmeRetrieve(emailAccount, emailMessage);
				if(szServerId == null){
					GpmLog.e("EmailLoaderMgr", "szServerId == null");
					resultListener.onError( MailView.ErrorReason.GENERAL_FAIL.ordinal() );
				}
				else {
					GpmLog.i(null, "ntotalhtmllen="+ntotalhtmllen+",ndownhtmlsize="+ndownhtmlsize+",ntotaltextlen="+ntotaltextlen+",ndowntextsize="+ndowntextsize);
					boolean bNeedRetrieve = false;
					
					// A positive HTML size selects HTML (mBackupSetHtml = 1, later sent as the
					// request's HTML flag); otherwise text is selected. The body needs fetching
					// only if that part is not fully downloaded and isRetrievedMsg is true. For
					// example, an HTML total of 20,000 with 8,000 downloaded needs a retrieve.
					if( ntotalhtmllen > 0 ){
						MailView.mBackupSetHtml = 1;
						
						if( ntotalhtmllen > ndownhtmlsize ){
							if( emailMessage.isRetrievedMsg() )
								bNeedRetrieve = true;	
						}
					}
					else{
						MailView.mBackupSetHtml = 0;
						
						if( ntotaltextlen > ndowntextsize ){
							if( emailMessage.isRetrievedMsg() )
								bNeedRetrieve = true;	
						}
					}
					
					boolean bNeedDownloadInline = false;
					
					// Inline images are considered only when loadInlineImage returns 0. Every
					// image not yet DOWNLOADED goes into mRetriveIds in list order, while the
					// sizes of all images, downloaded or not, add up to inLineTotalSize.
					if( emailMessage.loadInlineImage() == 0 ){
						mRetriveIds = new ArrayList<Integer>();
						
						ArrayList<Attachment> inlineImageList = emailMessage.getInlineImageForGME();
						
						GpmLog.d("==================");
						GpmLog.d("Inline Image Total count = "+ inlineImageList.size());
						GpmLog.d("==================");

						for (Attachment inline : inlineImageList) {

							inLineTotalSize += inline.getM_nFileSize();

							if( inline.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED )
							{
								GpmLog.d("eEMAIL_ATTACHMENT_STATUS_DOWNLOADED ID = " + inline.getM_nAttachID());
							}
							else
							{
								GpmLog.d("eEMAIL_ATTACHMENT_STATUS_PREPARE ID = " + inline.getM_nAttachID() + ",inLineSIZE="+inline.getM_nFileSize());
								mRetriveIds.add((int) inline.getM_nAttachID());
							}
						}
						GpmLog.i(null, "--inLineTotalSize = "+inLineTotalSize);
						
						if( mRetriveIds.size() > 0 ){
							bNeedDownloadInline = true;
						}
						
						GpmLog.d("-- bNeedDownloadInline : " + bNeedDownloadInline + " , bNeedRetrieve : " + bNeedRetrieve );
						
						GpmLog.d("-- ntotalhtmllen + inLineTotalSize : " + ntotalhtmllen + inLineTotalSize + " , mReceiveMaxSize : " + mReceiveMaxSize );
						// Both body sizes, each plus all inline sizes, must fit the cap. Example:
						// cap 5,000,000, HTML 3,000,000, text 1,000,000 and inline 2,500,000 give
						// 5,500,000 on the HTML side, so the load fails with
						// EXCEED_BODY_SIZE_FAIL.
						if( (ntotalhtmllen + inLineTotalSize) <= mReceiveMaxSize
								&& (ntotaltextlen + inLineTotalSize) <= mReceiveMaxSize){
							// Inline downloads come first. DownloadInlineHandler requests the body
							// after the last image, whether or not bNeedRetrieve is set.
							if( bNeedDownloadInline ){
								mLastInlineImageID = mRetriveIds.get(mRetriveIds.size()-1);
								GpmLog.d("-- mLastInlineImageID : "  + mLastInlineImageID );
								mCurRetriveIndex = 0;
								retrieveGmeInlineImage(emailAccount, emailMessage, resultListener);
							}
							else if( bNeedRetrieve  ){
								retrieveGmeMessage(emailAccount, emailMessage, resultListener);
							}								
							else{
								// Nothing to fetch, so the load completes without asking for a
								// reload.
								resultListener.onComplete(false);
							}
						}
						else{
							// Too large: the load ends with EXCEED_BODY_SIZE_FAIL and nothing is
							// requested.
							resultListener.onError(MailView.ErrorReason.EXCEED_BODY_SIZE_FAIL.ordinal());
						}
					}
					else{
						// Without inline data inLineTotalSize stays 0, so only the two body sizes
						// are checked.
						if( (ntotalhtmllen + inLineTotalSize) <= mReceiveMaxSize
								&& (ntotaltextlen + inLineTotalSize) <= mReceiveMaxSize){
							if( bNeedRetrieve  ){
								retrieveGmeMessage(emailAccount, emailMessage, resultListener);
							}								
							else{
								resultListener.onComplete(false);
							}
						}
						else{
							resultListener.onError(MailView.ErrorReason.EXCEED_BODY_SIZE_FAIL.ordinal());
						}
					}
				}
			}
			else {
				
				// Other account types: a receive already running under command 1 is cancelled
				// first. If this manager's own refresh is the one running, the flag makes
				// GetMsgDataHandler restart it once the receive is done.
				if( isMailRecvServiceBusy() ){
					
					if( isReceiveBusy ==true )
						m_isCancelSaveFlag = true;
					
					GpmLog.d("EmailLoaderMgr", "Cancel ReceiveMail");
					MailController.getInstance().cancelReceiveMail(emailAccount);
				} 
				
				GpmLog.i("EmailLoaderMgr", "Check Network Status");
				
				if( InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal() ){	
					GpmLog.e("EmailLoaderMgr", "network is unavailable");	
					resultListener.onComplete(false);
				}
				else {
									
					GpmLog.i("EmailLoaderMgr", "getBodyHandler create");
					// Registered under id 2 before receiveBody is called, so that the body
					// callbacks reach this handler; it reports completion from the stop message.
					final GetMsgDataHandler getBodyHandler = new GetMsgDataHandler( context, 2, emailMessage, resultListener );
					
					// receiveBody takes an array of message ids; here it holds just this message.
					long[] msgId = new long[1];
					msgId[0] = (long)emailMessage.getMsgID();
					
					GpmLog.i("EmailLoaderMgr", "MailController receiveBody");
					MailController.getInstance().setHandler( 2, getBodyHandler );
					MailController.getInstance().receiveBody(context, emailAccount, emailMessage.getFolderID(), msgId, true);
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			resultListener.onError( MailView.ErrorReason.GENERAL_FAIL.ordinal() );
		}
		
	}

	/**
	 * Reports the end of a GME body download. handleEnd wraps the response data according to
	 * account type and posts code 3. handleMessage then maps the result for CSE accounts; EAS
	 * accounts get no listener call.
	 */
	private class GmeDownloadBodyHandler extends CbHandler {

		int mRespCode;
		MailAccount mAccount;
		MailMessage mEmail;

		public GmeDownloadBodyHandler(MailAccount account, MailMessage email, EmailLoaderHandler resultListener) {

			m_resultListener = resultListener;
			
			mAccount = account;
			mEmail = email;
		}

		@Override
		public void handleMessage(Message msg) {
			
			GpmLog.i(null, "handleMessage--what=" + msg.what);
			
			switch (msg.what) {
				case 3: {
					GpmLog.e("CbHandler", "handleEnd:");
					
					if( mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS ){
						
					}
					else if( mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE ){
						
						
						// Cleared as soon as the end arrives, before the outcome is examined.
						mGMEBodyDownbusy = false;
						
						final GmeResponseInfo stResponseData = (GmeResponseInfo)msg.obj;
						GMEResponse  bSuccess = stResponseData.getResStatus();
						
						// SUCCESS reloads the message data: a return of 0 gives onComplete(true),
						// anything else onComplete(false). CANCEL, an endpoint-waiting FAIL and
						// any other status each map to their own error reason.
						if (bSuccess == GMEResponse.SUCCESS) {
							GpmLog.d(null, "receive MSGNETWORK_STOP");
							
								try{
									if( mEmail != null  ){
										
										boolean isComplete = false;
										int ret = mEmail.loadAdaptMsgMainData( false );
										if( ret == 0 )
											isComplete = true;
										
										if( isComplete ){
											m_resultListener.onComplete(true);	
										}
										else
											m_resultListener.onComplete(false);
									}
									else{
										GpmLog.e("Fatal_Error", "-- mEmail is NULL");
										m_resultListener.onError( MailView.ErrorReason.GENERAL_FAIL.ordinal() );
									}
								}
								catch( OutOfMemoryError e){
									e.printStackTrace();
									m_resultListener.onError( MailView.ErrorReason.OUT_OF_MEMORY.ordinal() );
								}
						} else {
							if (bSuccess == GMEResponse.CANCEL) {
								m_resultListener.onError( MailView.ErrorReason.DOWNLOAD_CANCELLED.ordinal() );
							}
							else if (bSuccess == GMEResponse.FAIL 
								&& stResponseData.getErrorCode() == GMEError.eGME_RESULT_ENDPOINT_STATUS_WAITING_ERROR) {	
								m_resultListener.onError( MailView.ErrorReason.ENDPOINT_WAIT.ordinal() );
							}
							else{
								m_resultListener.onError( MailView.ErrorReason.DOWNLOAD_BODY_FAIL.ordinal() );
							}
						}
					}
				}
				break;
			}
		}
		
		@Override
		public void handleStart() {
			GpmLog.e("CbHandler", "handleStart:");
		}

		public void handleRun() {
			GpmLog.e("CbHandler", "handleRun:");
		}

		@Override
		public void handleEnd(int responseCode, long responseData) {
			GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode + ", responseData=" + responseData);
			
			mRespCode = responseCode;
			
			Message msg = obtainMessage();
			msg.what = 3;
			
			if( mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS ){
				EasResponseInfo pInfo = new EasResponseInfo(responseData);
				pInfo.Dump();
				msg.obj = pInfo;
			}
			else if( mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE ){
				GmeResponseInfo pInfo = new GmeResponseInfo(responseData);
				pInfo.Dump();
				msg.obj = pInfo;
			}
			
			sendMessage(msg);
		}

		@Override
		public void roamingServiceArea() {
			GpmLog.e("Fatal_Error", "-- mEmail is NULL");
			m_resultListener.onError( MailView.ErrorReason.ROAMING_AREA.ordinal() );
		}
		
		private EmailLoaderHandler m_resultListener;
	}
	
	/**
	 * Ends one inline-image download and chooses the next step: stop with an error, request the
	 * next image, or request the body after the last image. Every stopping path resets
	 * mRetriveIds, mCurRetriveIndex and mCurrentGMEInlineID, so a later LoadBody rebuilds them.
	 */
	private class DownloadInlineHandler extends CbHandler {

		int mRespCode;
		MailAccount mAccount;
		MailMessage mEmail;

		public DownloadInlineHandler(MailAccount account, MailMessage email, EmailLoaderHandler resultListener) {

			m_resultListener = resultListener;
			
			mAccount = account;
			mEmail = email;
		}

		@Override
		public void handleMessage(Message msg) {
			
			GpmLog.i(null, "handleMessage--what=" + msg.what);
			
			switch (msg.what) {
				case 3: {
					mRespCode = msg.arg1;
					GpmLog.e("CbHandler", "handleEnd:");
					
					if( mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS ){
						
					}
					else if( mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE ){
						
							GmeResponseInfo stResponseData = (GmeResponseInfo)msg.obj;
							// handleEnd posts no payload when responseData is zero or less, and
							// that case lands here as GENERAL_FAIL.
							if( stResponseData == null ){
								mRetriveIds = null;
								mCurRetriveIndex = 0;
								mCurrentGMEInlineID = -1;
								m_resultListener.onError( MailView.ErrorReason.GENERAL_FAIL.ordinal() );
								break;
							}
							GMEResponse  resEnd = stResponseData.getResStatus();
							
							GpmLog.d("-- info.getAttachIndex() : " + stResponseData.getAttachIndex() + " , mLastInlineImageID : " + mLastInlineImageID);
							// FAIL is split. Storage full and the network error range stop the
							// chain, but any other FAIL code is treated like SUCCESS and the chain
							// moves on.
							if (resEnd == GMEResponse.FAIL || resEnd == GMEResponse.SUCCESS) {
								if(resEnd == GMEResponse.FAIL && stResponseData.getErrorCode() == GMEError.eGME_RESULT_STORAGE_FULL)
								{
									mRetriveIds = null;
									mCurRetriveIndex = 0;
									mCurrentGMEInlineID = -1;
									GpmLog.e("Fatal_Error", "----eMSR_FAIL_STORAGE_FULL");

									m_resultListener.onError(MailView.ErrorReason.STORAGE_FULL_FAIL.ordinal());
								}
								else if(resEnd == GMEResponse.FAIL && stResponseData.getErrorCode().swigValue() >= GMEError.eGME_RESULT_NW_NO_SERVICE_ERROR.swigValue() 
										 && stResponseData.getErrorCode().swigValue() <= GMEError.eGME_RESULT_NW_SERVER_REQUEST_ERROR.swigValue())
								{
									// Network errors are the codes whose values lie between
									// NW_NO_SERVICE_ERROR and NW_SERVER_REQUEST_ERROR, inclusive.
									mRetriveIds = null;
									mCurRetriveIndex = 0;
									mCurrentGMEInlineID = -1;
									GpmLog.e("Fatal_Error", "----NETWORK_FAIL");
									m_resultListener.onError(MailView.ErrorReason.NETWORK_FAIL.ordinal());
								}
								else
								{	
									// Example with mRetriveIds [7, 9, 12]: mLastInlineImageID is
									// 12. The ends for 7 and 9 advance the index to 1 and then 2.
									// The end reporting 12 matches, which triggers the body
									// request.
									if( mLastInlineImageID == stResponseData.getAttachIndex() ){
										mRetriveIds = null;
										mCurRetriveIndex = 0;
										mCurrentGMEInlineID = -1;
										retrieveGmeMessage(mAccount, mEmail, m_resultListener);	
									}
									else{
										mCurRetriveIndex++;
										retrieveGmeInlineImage(mAccount, mEmail, m_resultListener);
									}
								}
							}
							else if(resEnd == GMEResponse.CANCEL )
							{
								mRetriveIds = null;
								mCurRetriveIndex = 0;
								mCurrentGMEInlineID = -1;
								m_resultListener.onError( MailView.ErrorReason.DOWNLOAD_CANCELLED.ordinal() );
							}
							else
							{
								mRetriveIds = null;
								mCurRetriveIndex = 0;
								mCurrentGMEInlineID = -1;
								m_resultListener.onError( MailView.ErrorReason.GENERAL_FAIL.ordinal() );
							}
					}
				}
				break;
			}
		}
		
		@Override
		public void handleStart() {
			GpmLog.e("CbHandler", "handleStart:");
		}

		/**
		 * Progress posts code 2, which handleMessage ignores.
		 */
		@Override
		public void handleRun(long responseData) {
			GpmLog.e("CbHandler", "handleRun:");
			Message msg = obtainMessage();
			
			msg.what = 2;

			GmeResponseInfo pInfo = new GmeResponseInfo(responseData);
			pInfo.Dump();
			msg.obj = pInfo;
			
			sendMessage(msg);
		}
		
		@Override
		public void handleEnd(int responseCode, long responseData) {
			GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode + ", responseData=" + responseData);
			
			
			
			Message msg = obtainMessage();
			msg.what = 3;
			
			// The response code travels in arg1 and is copied into mRespCode on the handler's
			// thread.
			msg.arg1 = responseCode;
			
			// For EAS accounts nothing is posted, so the chain stops here without a listener call.
			if( mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS ){
				// EAS is not handled here
			}
			else if( mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE 
					&& responseData <= 0 ){
				sendMessage(msg);
			}
			else if( mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE 
					&& responseData > 0 ){
				GmeResponseInfo pInfo = new GmeResponseInfo(responseData);
				pInfo.Dump();
				msg.obj = pInfo;
				
				sendMessage(msg);
			}
		}


		@Override
		public void roamingServiceArea() {
			GpmLog.e("Fatal_Error", "-- mEmail is NULL");
			m_resultListener.onError( MailView.ErrorReason.ROAMING_AREA.ordinal() );
		}
		
		private EmailLoaderHandler m_resultListener;
	}
		
	//EAS Only
	private class FetchMsgHandler extends CbHandler {

		/**
		 * Handles the end of LoadBody's EAS full-sync request. handleEnd stores the response code
		 * and posts code 3. handleMessage treats EAS_RESP_SESSION_SUCCESSFUL as success, reloads
		 * the message data and reports onComplete(false); it reports DOWNLOAD_BODY_FAIL for any
		 * other code.
		 */
		Context m_context;
		EmailLoaderHandler m_resultListener;
		int mRespCode;
		MailMessage m_message;

		public FetchMsgHandler(Context context, MailMessage message, EmailLoaderHandler resultListener) {
			m_context = context;

			m_message = message;
			m_resultListener = resultListener;
		}

		@Override
		public void handleMessage(Message msg) {
			GpmLog.i(null, "handleMessage--what=" + msg.what);
			switch (msg.what) {
				case 3: {
					GpmLog.e("CbHandler", "handleEnd:");
					final EasResponseInfo stResponseData = (EasResponseInfo)msg.obj;

					if (mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.ordinal()) {
						try{
							if( m_message != null ){
								boolean isComplete = false;
								
								int ret = m_message.loadAdaptMsgMainData( false);
								if( ret == 0 )
									isComplete = true;
								
								if( isComplete ){
									m_resultListener.onComplete(false);	
								}
								else
									m_resultListener.onComplete(false);
							}
						}
						catch( OutOfMemoryError e){
							e.printStackTrace();
							m_resultListener.onError( MailView.ErrorReason.OUT_OF_MEMORY.ordinal() );
						}
					}
					else {
						m_resultListener.onError( MailView.ErrorReason.DOWNLOAD_BODY_FAIL.ordinal() );
					}
				}
				break;
			}
		}

		@Override
		public void handleStart() {
			GpmLog.e("CbHandler", "handleStart:");
		}

		public void handleRun() {
			GpmLog.e("CbHandler", "handleRun:");
		}

		@Override
		public void handleEnd(int responseCode, long responseData) {
			GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode + ", responseData=" + responseData);
			// Set before posting, so handleMessage sees this request's code.
			mRespCode = responseCode;
			
			Message msg = obtainMessage();
			msg.what = 3;
			
			// The response info is attached only for positive data. handleMessage decides only on
			// mRespCode, not on this object.
			if (responseData > 0) {
				EasResponseInfo pInfo = new EasResponseInfo(responseData);
				pInfo.Dump();
				msg.obj = pInfo;
			}
			
			sendMessage(msg);
		}
		
	}
	
	
	/**
	 * Worker for Refresh: signals start, checks the network, registers m_mailReceiveHandler under
	 * id 1 and asks MailController to sync the folder. On success it returns at once, and the
	 * outcome arrives through that handler's callbacks.
	 */
	private class RefreshThread implements Runnable {

		Context m_context;
		MailFolder m_folder;
		MailAccount m_account; 

		public RefreshThread(Context context, MailAccount account, MailFolder folder) {
			
			m_context = context;
			m_folder = folder;
			m_account = account;
		}

		@Override
		public void run() {
			try{
				ReceiveOnStart();

				GpmLog.d("EmailLoaderMgr", "Check Network Status");
				if( InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal() ){	
					GpmLog.e("receiveMail", "network is unavailable");
					ReceiveOnComplete(false);

				}
				else {
					GpmLog.d("EmailLoaderMgr", "Command setHandler");
					// Registers the handler held at this moment, not the one held when Refresh was
					// called.
					MailController.getInstance().setHandler( 1, m_mailReceiveHandler );
					
					GpmLog.d("EmailLoaderMgr", "Command receiveMail");
					MSRETURN ret = MailController.getInstance().syncFolder(m_context, m_account, m_folder.getID(), 1);
					
					// A failed start is reported as onError with the return code's value, then
					// onComplete(false), so the busy state ends either way.
					if( ret != MSRETURN.eMSR_SUCCESS ){

						GpmLog.e("receiveMail", "ret : " + ret);
						GpmLog.d("EmailLoaderMgr", "Command receiveMail fail!!");
						GpmLog.e("receiveMail", "network is unavailable");
						ReceiveOnError(ret.swigValue());
						ReceiveOnComplete(false);
						


					}else{
						GpmLog.d("EmailLoaderMgr", "Wait MailController End!");
					}
				}
			}catch(Exception e){
				try{
					e.printStackTrace();
				}catch(Exception e1) {

				}
			}			
		}
	}
	
	/**
	 * Carries one progress event from handleNetworkRunMsg to handleMessage: m_n1 is the account
	 * index, m_n2 the folder id, m_n3 the message id, m_n4 the total item count, m_n5 the current
	 * item index, and m_n6 the deleted item id or 0.
	 */
	private class NewMailItem {
		public NewMailItem( int accountIndex, int id1, int id2, final int totalCount, final int currentIndex, int deleteItemId ){
			this.m_n1 = accountIndex;
			this.m_n2 = id1;
			this.m_n3 = id2;
			this.m_n4 = totalCount;
			this.m_n5 = currentIndex;
			this.m_n6 = deleteItemId;
		}
		public int m_n1;
		public int m_n2;
		public int m_n3;
		public int m_n4;
		public int m_n5;
		public int m_n6;
	}

	/**
	 * Receives MailController callbacks for a body load of any account type other than EAS or CSE.
	 * Only stop (code 4) reports to the listener, after reloading the message data. Receive done
	 * (code 101) restarts a refresh that LoadBody cancelled. Start, run, complete, error and send
	 * done are posted but lead to no listener call.
	 */
	private class GetMsgDataHandler extends MailHandler {

		private Context ownerCtx;
		private int mCmd;
		private int mProcessedMailIndex;
		private int mTotalCount;
		private int mProcessedMsgID;
		private long mProcessInfo;

		private EmailLoaderHandler m_resultListener;

		private MailMessage m_message;

		public GetMsgDataHandler(Context ctx, int command, MailMessage message, EmailLoaderHandler resultListener) {
			ownerCtx = ctx;
			mCmd = command;

			m_message = message;
			m_resultListener = resultListener;
		}

		@Override
		public void handleMessage(Message msg) {
			
			GpmLog.i("EmailLoaderMgr", "what : " + msg.what);
			
			switch (msg.what) {
				case 1:
					break;
					
				case 2:

					break;
				case 5:
					if( ownerCtx != null && m_resultListener != null ){
					}
						
					break;
				case 4:
						GpmLog.d(null, "receive MSGNETWORK_STOP");
							
							if( m_message != null  ){
								
								boolean isComplete = false;
								// A return of 0 from loadMsgMainData means the body loaded,
								// reported as onComplete(true); otherwise onComplete(false).
								if( m_message.loadMsgMainData(false) == 0 )
									isComplete = true;
								
								if( isComplete ){
									m_resultListener.onComplete(true);	
								}
								else
									m_resultListener.onComplete(false);
							}
							else{
								GpmLog.e("Fatal_Error", "-- mEmail is NULL");
								m_resultListener.onComplete(false);
							}

					
					break;
				case 100:
					
					
					break;
				case 101:
					// Restarts the saved refresh only once, because the flag is cleared first. A
					// null saved account skips the restart.
					if( m_isCancelSaveFlag ){
                		GpmLog.e("EmailLoaderMgr", "Restore!! receive Mail Header");
                		m_isCancelSaveFlag = false;
                		if( Refresh_Save_account != null){
                			Refresh( Refresh_Save_context, Refresh_Save_account, Refresh_Save_folder );
                		}
                	}
					break;
			}
		}

		@Override
		public void handleNetworkStartMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkStartMsg");
			mProcessedMailIndex = mailIndex;
			mTotalCount = totalCount;
			mProcessedMsgID = (int)msgId;
			
			Message msg = obtainMessage();
			msg.what = 1;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkRunMsg(long processInfo, long msgId) {
			mProcessInfo = processInfo;
			mProcessedMsgID = (int)msgId;
			
			Message msg = obtainMessage();
			msg.what = 2;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkCompleteMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkCompleteMsg");
			mProcessedMailIndex = mailIndex;
			mTotalCount = totalCount;
			mProcessedMsgID = (int)msgId;

			Message msg = obtainMessage();
			msg.what = 3;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkErrorMsg(int mailIndex, int totalCount, long msgId, long errorCode) {
			GpmLog.e("MailHandler", "handleNetworkErrorMsg::totalCount=" + totalCount + ", msgId=" + msgId + ", param1=" + errorCode);
			mProcessedMailIndex = mailIndex;
			mTotalCount = totalCount;
			mProcessedMsgID = (int)msgId;

			Message msg = obtainMessage();
			msg.what = 5;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkStopMsg(long msgId) {
			GpmLog.e("MailHandler", "handleNetworkStopMsg");
			
			Message msg = obtainMessage();
			msg.what = 4;
			sendMessage(msg);
		}

		@Override
		public void handleReceiveDoneMsg() {
			GpmLog.e("MailHandler", "handleReceiveDoneMsg");
			Message msg = obtainMessage();
			msg.what = 101;
			sendMessage(msg);
		}

		@Override
		public void handleSendDoneMsg() {
			GpmLog.e("MailHandler", "handleSendDoneMsg");
			Message msg = obtainMessage();
			msg.what = 100;
			sendMessage(msg);
		}
	}
	
	//Email GME List Related
	private ArrayList<Integer> mRetriveIds = null;
    /**
     * Receive size cap in bytes; it stays 0 until LoadBody's first CSE load computes it.
     */
    private int mReceiveMaxSize = 0;
	/**
	 * Requests the body download of the given GME message.
	 */
	private void retrieveGmeMessage( MailAccount account, MailMessage message, EmailLoaderHandler resultListener ) {
		// Requests the body of a CSE message from GME. A disconnected network gives NETWORK_FAIL
		// and a missing server id gives GENERAL_FAIL, both without sending a request.
		// GmeDownloadBodyHandler reports the result.
		final MailAccount fAccount = account;
		final MailMessage fEmail = message;
		
		if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()) {	
			GpmLog.e("EmailLoaderMgr", "network is unavailable");
			resultListener.onError( MailView.ErrorReason.NETWORK_FAIL.ordinal() );
			return;
		}

		// get the server id and refresh the body size fields
		final String szServerId = getServerIdForGmeRetrieve(fAccount, fEmail);
		if (szServerId == null) {
			resultListener.onError( MailView.ErrorReason.GENERAL_FAIL.ordinal() );
			return;
		}

		stGMERequestData_t stRequestData = new stGMERequestData_t();
		stRequestData.setUlMailBoxID(fAccount.getMailBoxID());
		// The parsed server id must be numeric, or Long.parseLong throws NumberFormatException.
		// When the call comes from LoadBody, its catch turns that into GENERAL_FAIL.
		stRequestData.setUlMailID(Long.parseLong(szServerId));
		// HTML flag as chosen by the last LoadBody: 1 when the message has an HTML body, else 0.
		stRequestData.setNHtml(MailView.mBackupSetHtml);

		GmeDownloadBodyHandler downloadCb = new GmeDownloadBodyHandler(account, message, resultListener);
		// Stays true until GmeDownloadBodyHandler handles the end message for a CSE account.
		mGMEBodyDownbusy = true;

		EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(), 
				GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADBODY.ordinal(), 
				stGMERequestData_t.getCPtr(stRequestData),
				0L, downloadCb);
	}

	/**
	 * Requests the inline image at mCurRetriveIndex. If the index is past the list, the network is
	 * down or no server id is found, it moves on through gotoNextStepGmeRetrieve instead of
	 * failing. A null list goes straight to the body request.
	 */
	private void retrieveGmeInlineImage( MailAccount account, MailMessage message, EmailLoaderHandler resultListener )
	{
		if( mRetriveIds != null )
		{
			if( mCurRetriveIndex >= mRetriveIds.size() )
			{
				GpmLog.e("Fatal_Error", "---index error");
				gotoNextStepGmeRetrieve(account,message,resultListener);
				return;
			}
			else 
			{
				if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()) {
					GpmLog.e("Fatal_Error", "network is unavailable");
					gotoNextStepGmeRetrieve(account,message,resultListener);
					return;
				}
				
				// get the server id and refresh the body size fields
				final String szServerId = getServerIdForGmeRetrieve(account, message);
				if (szServerId == null) {
					gotoNextStepGmeRetrieve(account,message,resultListener);
					return;
				}

				stGMERequestData_t stRequestData = new stGMERequestData_t();
				stRequestData.setUlMailBoxID(account.getMailBoxID());
				stRequestData.setUlMailID(Long.parseLong(szServerId));
				// Same GME mailbox and mail id as the body request, plus the attachment id to
				// fetch.
				stRequestData.setUlAttachmentiD( mRetriveIds.get(mCurRetriveIndex) );
				
				mCurrentGMEInlineID = mRetriveIds.get(mCurRetriveIndex);

				DownloadInlineHandler downloadInlineGmeCb = new DownloadInlineHandler(account, message, resultListener);

				EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(), 
						GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADINLINE.ordinal(), 
						stGMERequestData_t.getCPtr(stRequestData),
						0L, downloadInlineGmeCb);
			}
		}	
		else
		{
			GpmLog.e("Error, mRetriveIds is null -> call body download");
			retrieveGmeMessage(account, message, resultListener);
		}
	}
	
	/**
	 * Advances past the current image; once the index reaches the list size, the list is dropped
	 * and the body is requested. Example with two ids: a failure at index 1 moves the index to 2,
	 * equal to the size, so the body is fetched. It is reached only from retrieveGmeInlineImage
	 * with a non-null list.
	 */
	private void gotoNextStepGmeRetrieve(MailAccount account, MailMessage message, EmailLoaderHandler resultListener )
	{
		GpmLog.f();
		mCurRetriveIndex += 1;
		
		if( mCurRetriveIndex >= mRetriveIds.size() )
		{
			mRetriveIds = null;
			mCurRetriveIndex = 0;
			
			retrieveGmeMessage(account, message, resultListener);
		}
		else
			retrieveGmeInlineImage(account,message,resultListener);
	}

	/**
	 * Reads the message's external data, stores its total and downloaded body sizes
	 * and returns the server id part after "$$".
	 * @param account account of the message
	 * @param message the message
	 * @return the server id, or null if it is not available
	 */
	private String getServerIdForGmeRetrieve(MailAccount account, MailMessage message) {

		// Besides the return value, the four body-size fields are overwritten with this message's
		// values whenever external data is found, even if no server id is returned afterwards.
		MSEMAIL_EXTERNAL_DATA stExternalData = getExternalData(account, message.getFolderID(), message.getMsgID());
		if (stExternalData == null) {
			return null;
		}
		ntotalhtmllen = stExternalData.getM_nTotalHtmlBodySize();
		ndownhtmlsize = stExternalData.getM_nDownloadedHtmlBodySize();
		ntotaltextlen = stExternalData.getM_nTotalBodySize();
		ndowntextsize = stExternalData.getM_nDownloadedBodySize();
		
		String szServerId = stExternalData.getM_szServerID();
		String szNewServerId = null;
		if (szServerId != null && szServerId.length() > 0) {
			try {
				// Keeps the text after the first "$$". For example, "abc$$12345" gives index 3, so
				// the result starts at 5 and is "12345". A string ending in "$$" gives an empty
				// result, which is returned as null.
				szNewServerId = szServerId.substring(szServerId.indexOf("$$") + 2, szServerId.length());
				if (szNewServerId != null && szNewServerId.length() > 0) {
					GpmLog.i(null, ">>getServerIdForGmeRetrieve() ServerID:" + szNewServerId);
				} else {
					GpmLog.i(null, "---szServerID IS NULL");
					return null;
				}
			} catch (Exception ex) {
				GpmLog.e(null, "GME Server ID Parsing Error, ServerID:" + szServerId);
				return null;
			}
		} else {
			return null;
		}

		return szNewServerId;
	}

	/**
	 * Get Email's ServerID
	 * 
	 * @param folderID folder of the message
	 * @param messageID id of the message
	 * @return String of szServerID
	 */
	private String getServerIdOfMail(int folderID, int messageID) {

		String szServerID = null;
		long hMessage = MsgHandlePool.get().getHandle(folderID, messageID);
		
		if (hMessage == 0) {
			GpmLog.e("Fatal_Error","-- create hMessage error");
			return null;
		}

		final MSEMAIL_EXTERNAL_DATA stExternalData = new MSEMAIL_EXTERNAL_DATA();
		EmailPolaris.emEmailMessage_GetExternalData(hMessage, stExternalData);
		szServerID = stExternalData.getM_szServerID();

		GpmLog.i(null, "--szServerID="+szServerID);
		
		MsgHandlePool.get().destroyAllHandle();

		return szServerID;
	}

	/**
	 * Reads the external data for EAS and CSE accounts only. Other account types get null, as does
	 * a folder and message pair for which the pool yields handle 0.
	 */
	public static MSEMAIL_EXTERNAL_DATA getExternalData(MailAccount account, int folderID, int messageID) {
		MSEMAIL_EXTERNAL_DATA stExternalData = null;
		if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS 
				|| account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
			
			long hMessage = MsgHandlePool.get().getHandle(folderID, messageID);
			if (hMessage == 0) {
				GpmLog.e("Fatal_Error","-- create hMessage error");
				return null;
			}

			stExternalData = new MSEMAIL_EXTERNAL_DATA();
			EmailPolaris.emEmailMessage_GetExternalData(hMessage, stExternalData);
			// Releases all handles in the pool after the read, so the handle is not kept between
			// calls.
			MsgHandlePool.get().destroyAllHandle();

		}
		return stExternalData;
	}
}
