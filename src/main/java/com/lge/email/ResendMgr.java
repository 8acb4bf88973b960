/*
 * Keeps a process-wide queue of mail headers waiting to be resent and sends them one at a time,
 * starting from the head. resendMessage first drops the message it dispatched last time
 * (m_MessageID), then reads the new head, marks it as sending and dispatches it by account type:
 * EAS accounts post a send-mail request to EmailEAS, CSE accounts look up the mail's server ID and
 * post a sync-send event to EmailGME, and other accounts load the message and pass it to
 * MailController. Completion callbacks reach the inner SendHandler or MailFolderSendHandler. These
 * remove the item and forward the event to the handlers given to registerDefaultHandler, while
 * sendCompleted and sendCancelCompleted restart resendMessage. The queue, cancel list, status and
 * current ID are static and guarded by lockObj.
 */
package com.lge.email;

import android.os.Message;

import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.MailController;
import com.lge.email.jni.MailHandler;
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
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Singleton reached through getInstance. The queue and its related state are static fields, so
 * they do not belong to any one instance.
 */
public class ResendMgr {
	private static ResendMgr resendMgr = null;
	private static ArrayList<QueueItem> resendQueue = new ArrayList<QueueItem>();
	private static Object lockObj = new Object();
	/**
	 * Holds one of the RESEND_READY values. resendMessage resets it to NONE when the queue is
	 * empty, and otherwise only setResendStatus changes it.
	 */
	private static int m_ResendStatus = 0;
	/**
	 * ID of the message most recently dispatched by resendMessage, or -1 when none is tracked.
	 * removeQueue and removeQueueByMsgId reset it to -1, and sendCompleted and sendCancelCompleted
	 * read that -1 as the cue to start the next send.
	 */
	private static int m_MessageID = -1;
	/**
	 * IDs of messages whose send is being cancelled. addCancelList keeps duplicates out, and
	 * sendCancelCompleted consumes each entry once.
	 */
	private static ArrayList<Integer>  mCancelingList = new ArrayList<Integer>();
	
	public static interface RESEND_READY {
		int NONE 	= 0;
		int YET = 1;
		int OKAY = 2; 
	}

	private ResendMgr() {
	}

	public static synchronized ResendMgr getInstance() {

		if (resendMgr == null) {
			resendMgr = new ResendMgr();
		}
		return resendMgr;
	}
	
	public void resendMessage() {
		GpmLog.i("ResendMgr", "ResendQueueSize=" + getSizeOfResendQueue());

		synchronized (lockObj) {
			// The message dispatched on the previous call is removed first. removeQueueByMsgId
			// also sets m_MessageID back to -1 whether or not the ID was still queued. The nested
			// lock is fine because Java monitors are reentrant.
			if (m_MessageID > -1) {
				GpmLog.i("ResendMgr", "removeQueueByMsgId(" + m_MessageID+")");
				removeQueueByMsgId(m_MessageID);
			}
			// Returning here leaves m_MessageID at -1, so the next sendCompleted or
			// sendCancelCompleted calls resendMessage again and finds the queue empty.
			if (resendQueue.size() == 0) {
				m_ResendStatus = 0;
				GpmLog.e("ResendMgr", "m_ResendStatus = RESEND_READY.NONE");
				GpmLog.d("ResendMgr", "resendQueue size = 0");
				return;
			}
			
			GpmLog.i("ResendMgr", "nextSendMessage() : Current Queue Size=" + resendQueue.size());

			// takeTopMessage leaves the item at the head of the queue, so later lookups by this ID
			// still find it.
			QueueItem item = takeTopMessage();					
			if(item == null) {
				GpmLog.d("ResendMgr", "item == null");
				return;
			}
			
			// The ID is recorded before dispatch so that the next call to resendMessage removes
			// this item. Every early return below leaves the item at the head with this ID set.
			m_MessageID = item.getMailHeader().getMsgID();
			GpmLog.i("ResendMgr", "QueueItem :: "+m_MessageID);

			MailHeader mailHeader = item.getMailHeader();
			MailAccount account = AccountMgr.getMgr().getAccount(mailHeader.getAccountIndex());		
		
			if(account == null) {
				GpmLog.d("ResendMgr", "account == null");
				return;
			} else if(account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				mailHeader.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING);
				mailHeader.updateMessage();				
				// The local message ID, as a decimal string, is sent as the EAS request's server
				// ID. The other text fields are empty and no meeting response is given.
				String msgServerID = Integer.toString(mailHeader.getMsgID());			
				GpmLog.d("ResendMgr", " WRITE_RESEND() - msgServerID : "+msgServerID);
				stEASRequestData_t reqData = null;
				reqData = EmailEAS.getInstance().setEASReqData(
					msgServerID,
					enEASUserMeetingResp_t.USER_RESP_NONE,
					"",
					"",
					"",
					"",
					"");
			
				// The result comes back through m_easHandler, whose handleEnd removes the item and
				// forwards the event.
				EmailEAS.getInstance().postEventToEAS(
					EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
					EASRequestCode.EAS_REQ_MSG_SENDMAIL.ordinal(),
					stEASRequestData_t.getEASReqDataCPtr(reqData),
					m_easHandler);
			} else if(account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {	
				mailHeader.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING);
				mailHeader.updateMessage();
				stGMERequestData_t stReqData = new stGMERequestData_t();
				stReqData.setUlMailBoxID(account.getMailBoxID());	
				// A null or empty server ID, for example when no message handle can be created,
				// ends the call without posting anything.
				String szServerID = getServerIdOfMail(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE, mailHeader.getFolderID(), mailHeader.getMsgID());
				if(szServerID == null || szServerID.length() <= 0){
					return;
				}
				// keep only the part after the "$$" separator
				szServerID = szServerID.substring(szServerID.indexOf("$$")+2, szServerID.length());
				if(szServerID != null && szServerID.length() > 0) {
					GpmLog.d("deleteGmeTypeMail", "---szServerID : "+szServerID);
					try {
						// A suffix that is not a valid long is logged and the call returns without
						// posting, leaving the item queued as the current message.
						long ulQueryMailID = Long.parseLong(szServerID);
						stReqData.setUlMailID(ulQueryMailID);
					}
					catch (NumberFormatException e){		
						GpmLog.e("", e.getMessage());
						return;
					}
					EmailGME.getInstance().postEvent(
						GME_E_Event.GME_EVENT_GME_IF.ordinal(),
						GMERequestCode.GME_REQ_SYNC_MAILSEND.ordinal(),
						stGMERequestData_t.getCPtr(stReqData),
						mailHeader.getMsgID(),
						m_gmeHandler);	
				} else {
					GpmLog.d("deleteGmeTypeMail",  "---szServerID IS NULL");
				}
			} else {
				// Any other account type loads the stored message and sends it through
				// MailController. normalHandler is installed as handler 0 first, so progress and
				// stop events reach MailFolderSendHandler.
				MailMessage resendMessage = new MailMessage(mailHeader);
				if(resendMessage.loadMsgMainData(false) == 0) {
				}
				MailController.getInstance().setHandler(0, normalHandler);
				MailController.getInstance().sendMail(null, account,
						resendMessage);				
			}
			
		}
	}
	
	/**
	 * Any of the three handlers may be null. The inner handlers check for null and skip forwarding
	 * in that case.
	 */
	public void registerDefaultHandler(
			MailHandler normalHandler, 
			CbHandler easHandler, 
			CbHandler gmeHandler) {
		m_NormalHandler = normalHandler;
		m_EasHandler = easHandler;
		m_GmeHandler = gmeHandler;
	}

	/**
	 * Appends at the tail unless a header with the same message ID is already queued, so putting
	 * the same message twice keeps one entry.
	 */
	public void putQueue(MailHeader mailHeader) 
	{
		synchronized (lockObj) {
			GpmLog.i("ResendMgr", "put1() : "+mailHeader.getMsgID());
			if (!isMessage(mailHeader.getMsgID())) {
				QueueItem item = new QueueItem(mailHeader);
				resendQueue.add(item);
			}
		}
	}
	
	/**
	 * Linear scan by message ID that takes no lock itself. putQueue calls it while holding
	 * lockObj.
	 */
	public boolean isMessage(int msgID) {
		boolean checkdu = false;
		for (int pos = 0; pos < resendQueue.size(); pos++) {

			if (resendQueue.get(pos).getMailHeader().getMsgID() == msgID) {
				checkdu = true;
				break;
			}
		}
		return checkdu;
	}
	
	/**
	 * Returns the first queued item whose message ID matches, or null when none does.
	 */
	public QueueItem getItemByMsgID(int msgID) {
		synchronized (lockObj) {
			QueueItem item = null;
			GpmLog.i("ResendMgr", ">>> ResendMgr.getItemByMsgID="+msgID+", resendQueue size="+resendQueue.size());
			Iterator<QueueItem> itr = resendQueue.iterator();
			while (itr.hasNext()) {
				item = itr.next();	

				GpmLog.i("ResendMgr", ">>> ResendMgr.getItemByMsgID="+msgID+", itemMsgID="+item.getMailHeader().getMsgID());
				if (item.getMailHeader().getMsgID() == msgID)
					return item;
			}
		}
		return null;
	}
	
	/**
	 * Removes only the first match. It sets m_MessageID to -1 even when nothing matched or the
	 * removed item was not the one in flight.
	 */
	public void removeQueue(MailHeader mailHeader) {
		synchronized (lockObj) {
			GpmLog.i("ResendMgr", "removeQueue() : "+mailHeader.getMsgID());
			for (int pos = 0; pos < resendQueue.size(); pos++) {
				if (resendQueue.get(pos).getMailHeader().getMsgID() == mailHeader.getMsgID()) {
					resendQueue.remove(pos);
					break;
				}
			}
			
			m_MessageID = -1;
		}
	}
	
	/**
	 * Returns whether an item was removed. Both paths reset m_MessageID to -1.
	 */
	public boolean removeQueueByMsgId(int msgId) {
		synchronized (lockObj) {
			GpmLog.i("ResendMgr", "removeQueue() : "+msgId);
			for (int pos = 0; pos < resendQueue.size(); pos++) {
				if (resendQueue.get(pos).getMailHeader().getMsgID() == msgId) {
					resendQueue.remove(pos);
					m_MessageID = -1;
					return true;
				}
			}
			
			m_MessageID = -1;
			return false;
		}
	}
	/**
	 * Returns the head without removing it, or null when the queue is empty.
	 */
	private QueueItem takeTopMessage()
	{
		synchronized (lockObj) {
			QueueItem topItem = null;
			if(resendQueue.size() > 0) {
				topItem = resendQueue.get(0);					
			} 
			return topItem;
		}
	}
	
	public boolean isCancelListItem(int cancelMsgID) {
		synchronized (lockObj) {
			return mCancelingList.contains(cancelMsgID);
		}
	}
	public void addCancelList(int cancelMsgID) {
		synchronized (lockObj) {
			if(!mCancelingList.contains(cancelMsgID)) {
				mCancelingList.add(cancelMsgID);
			}
		}
	}
	/**
	 * Acts only for IDs that addCancelList registered. removeQueueByMsgId resets m_MessageID to -1
	 * on both paths, and the lock is held throughout, so the next resend starts from here.
	 */
	public void sendCancelCompleted(int cancelMsgID) {
		synchronized (lockObj) {
			int nIndex = mCancelingList.indexOf(cancelMsgID);
			if(nIndex >= 0) {
				mCancelingList.remove(nIndex);				
				removeQueueByMsgId(cancelMsgID);
				if(m_MessageID == -1) {
					GpmLog.i("ResendMgr", "resendMessage() run!!");
					resendMessage();
				}
			} 
		}
	}
	
	/**
	 * removeQueueByMsgId leaves m_MessageID at -1 whether or not the ID was queued, so the
	 * following check passes and the next queued message is sent.
	 */
	public void sendCompleted(int completedMsgId) {
		synchronized (lockObj) {
			removeQueueByMsgId(completedMsgId);
			if(m_MessageID == -1) {
				GpmLog.i("ResendMgr", "resendMessage() run!!");
				resendMessage();
			} 
		}
	}
	
	/**
	 * Clears the static references and the current ID when this instance is finalized.
	 */
	@Override
	protected void finalize() throws Throwable {		
		super.finalize();
		lockObj = null;
		resendQueue = null;
		resendMgr = null;
		m_MessageID = -1;
	}
	

	public int getResendStatus() {
		synchronized (lockObj) {
			return m_ResendStatus;
		}
	}

	public void setResendStatus(int status) {
		synchronized (lockObj) {
			GpmLog.e("ResendMgr", "m_ResendStatus = "+status);
			
			m_ResendStatus = status;
		}
	}
	
	public int getCurrentMsgID() {
		synchronized (lockObj) {
			return m_MessageID;
		}
	}
	

	public int getSizeOfResendQueue() {
		return resendQueue.size();
	}
	
	/**
	 * Returns the queue object itself, not a copy, so the caller sees later changes and must use
	 * lockObj to iterate it alongside other threads.
	 */
	public ArrayList<QueueItem> getResendQueue() {
		synchronized (lockObj) {
			return resendQueue;
		}
	}
	/**
	 * Callers' handlers set by registerDefaultHandler. The inner handlers forward events to them
	 * after updating the queue.
	 */
	private MailHandler m_NormalHandler = null;
	private CbHandler m_EasHandler = null;
	private CbHandler m_GmeHandler = null;
	
	/**
	 * Wraps one queued header. Queue lookups and removals compare only its message ID.
	 */
	private class QueueItem {
		MailHeader mailHeader;
		
		public QueueItem(MailHeader header) {
			mailHeader = header;
		}
		
		public MailHeader getMailHeader() {
			return mailHeader;
		}
	}
	
	/**
	 * One SendHandler per account type. The type tells handleEnd whether to decode responseData as
	 * EasResponseInfo or GmeResponseInfo.
	 */
	SendHandler m_easHandler = new SendHandler(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
	SendHandler m_gmeHandler = new SendHandler(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE);

    MailFolderSendHandler normalHandler = new MailFolderSendHandler(); 

	/**
	 * Receives progress for sends started through MailController in resendMessage.
	 */
	private class MailFolderSendHandler extends MailHandler{		
		@Override
		public void handleMessage(Message msg) {
			switch( msg.what )
			{
				case 1:
					GpmLog.i("ResendMgr", "START -- MsgID="+msg.arg1);
					break;
				case 2:
					GpmLog.i("ResendMgr", "RUN -- MsgID="+msg.arg1);
					break;
				case 3:
					GpmLog.i("ResendMgr", "COMPLETE -- MsgID="+msg.arg1);
					break;
				// STOP is the only code that starts the next send. The other codes only log.
				case 4:
					GpmLog.i("ResendMgr", "STOP -- MsgID="+msg.arg1);
					GpmLog.d("ResendMgr", "call resendMessage()");
					ResendMgr.this.resendMessage();
					break;
				case 5:
					GpmLog.i("ResendMgr", "ERROR -- MsgID="+msg.arg1);
					break;
			}
		}
		
		@Override
		public void handleNetworkStartMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.d("ResendMgr", "Normal::handleNetworkStartMsg::totalCount="+totalCount+", msgId="+msgId);
			if(m_NormalHandler != null) {			
				m_NormalHandler.handleNetworkStartMsg(mailIndex, totalCount, msgId);
			}
		}

		@Override
		public void handleNetworkRunMsg(long processInfo, long msgId) {
			GpmLog.d("ResendMgr", "Normal::handleNetworkRunMsg:: msgId="+msgId);
			if(m_NormalHandler != null) {			
				m_NormalHandler.handleNetworkRunMsg(processInfo, msgId);
			}
		}

		@Override
		public void handleNetworkCompleteMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.d("ResendMgr", "Normal::handleNetworkCompleteMsg::totalCount="+totalCount+", msgId="+msgId);
			if(m_NormalHandler != null) {			
				m_NormalHandler.handleNetworkCompleteMsg(mailIndex, totalCount, msgId);
			}
		}

		@Override
		public void handleNetworkErrorMsg(int mailIndex, int totalCount, long msgId, long errorcode) {
			GpmLog.d("ResendMgr", "Normal::handleNetworkErrorMsg::totalCount="+totalCount+", msgId="+msgId
					+", param1="+errorcode);
			
			if(m_NormalHandler != null) {			
				m_NormalHandler.handleNetworkErrorMsg(mailIndex, totalCount, msgId, errorcode);
			}
		}

		/**
		 * Removes the stopped message first, which also resets m_MessageID to -1, then forwards
		 * the event to the registered normal handler.
		 */
		@Override
		public void handleNetworkStopMsg(long msgId) {
			GpmLog.d("ResendMgr", "Normal::handleNetworkStopMsg, msgId="+msgId);			
			QueueItem item = getItemByMsgID((int)msgId);
			if(item != null) {
				removeQueue(item.getMailHeader());
			} 
			if(m_NormalHandler != null) {			
				m_NormalHandler.handleNetworkStopMsg(msgId);
			}
		}

		@Override
		public void handleSendDoneMsg() {
			GpmLog.d("ResendMgr", "Normal::handleSendDoneMsg");
		}
	}
	
	/**
	 * Callback for EAS and CSE send requests, bound to one account type at construction.
	 */
	private class SendHandler extends CbHandler{

		EEMAIL_ACCOUNT_TYPE mAccType;
		
		public SendHandler(EEMAIL_ACCOUNT_TYPE curAccountType){
			mAccType = curAccountType;
		}
		
		@Override
		public synchronized void handleMessage( Message msg )
		{
			switch (msg.what) {
			
			}
		}
		
		@Override
		public void handleStart() {
			GpmLog.d("ResendMgr", "handleStart:" );
		}
		
		/**
		 * A responseData of zero or less is dropped. Otherwise it goes only to the registered
		 * handler for this instance's account type.
		 */
		@Override
		public void handleRun(long responseData) {		
			if(responseData > 0){		
				if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
					if(m_EasHandler != null) {			
						m_EasHandler.handleRun(responseData);
					}
				} 
				if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
					if(m_GmeHandler != null) {			
						m_GmeHandler.handleRun(responseData);
					}
				}
			}
		}
		
		@Override
		public void handleEnd(int responseCode, long responseData) {
			if (responseData > 0) {
				if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
					EasResponseInfo pInfo = new EasResponseInfo(responseData);
					final int msgId = pInfo.getMsgID();
					QueueItem item = getItemByMsgID(msgId);
					if(item != null) {
						removeQueue(item.getMailHeader());
					} 
					if(m_EasHandler != null) {			
						m_EasHandler.handleEnd(responseCode, responseData);
					}
				}
				if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
					GmeResponseInfo pInfo = new GmeResponseInfo(responseData);
					final int msgId = pInfo.getMsgID();
					QueueItem item = getItemByMsgID(msgId);
					if(item != null) {
						removeQueue(item.getMailHeader());
					}
					if(m_GmeHandler != null) {			
						m_GmeHandler.handleEnd(responseCode, responseData);
					}
				}
			}
		}
		
		@Override
		public void EAShandleEnd(int responseCode, long responseData) {
				GpmLog.e("CbHandler", "EAShandleEnd: mRespCode=" + responseCode + ", responseData=" + responseData);
		
				Message resMsg = obtainMessage();
				resMsg.what = 3;
		
				if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
					EasResponseInfo pInfo = new EasResponseInfo(responseData);
					final int msgId = pInfo.getMsgID();
					QueueItem item = getItemByMsgID(msgId);
					if(item != null) {
						removeQueue(item.getMailHeader());
					}
					if(m_EasHandler != null) {			
						m_EasHandler.handleEnd(responseCode, responseData);
					}
				} 
		}
		
		@Override
		public void GMEhandleEnd(int responseCode, long responseData) {
			GpmLog.e("CbHandler", "GMEhandleEnd: mRespCode=" + responseCode + ", responseData=" + responseData);
	
			Message resMsg = obtainMessage();
			resMsg.what = 3;
	
			if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				GmeResponseInfo pInfo = new GmeResponseInfo(responseData);
				final int msgId = pInfo.getMsgID();
				QueueItem item = getItemByMsgID(msgId);
				if(item != null) {
					removeQueue(item.getMailHeader());
				}
				if(m_GmeHandler != null) {			
					m_GmeHandler.handleEnd(responseCode, responseData);
				}
			} 
		}
	}
	
	/**
	 * Returns "" for account types other than EAS and CSE, and null when no message handle is
	 * available. After reading the external data it destroys every handle in the pool, not just
	 * the one it obtained.
	 */
	private String getServerIdOfMail(EEMAIL_ACCOUNT_TYPE accType, int folderID, int msgID){	
		String szServerID="";

		if(accType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
				|| accType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
			long hMessage = 0;
			hMessage = MsgHandlePool.get().getHandle(folderID, msgID);
			if (hMessage == 0) {
				GpmLog.e("Fatal_Error", "-- create hMessage error");
				return null;
			}
			MSEMAIL_EXTERNAL_DATA externalData = new MSEMAIL_EXTERNAL_DATA();
			EmailPolaris.emEmailMessage_GetExternalData(hMessage,externalData);
			szServerID = externalData.getM_szServerID();
			GpmLog.i(null, "--szServerID="+szServerID);
			MsgHandlePool.get().destroyAllHandle();
		}
		return szServerID;
	}
	
}
