/*
 * Connects the e-mail push service to the native GME library. Callers submit requests through
 * postEvent or postEventSession into mUIRequestQ, and one worker thread takes them in order and
 * passes each to EmailGMEJNI.GMEAppRun. Results come back through postEventToEmail, which sends
 * them to processEventStart, processGmeIf or processPushMail and from there to registered
 * CbHandlers. A second thread calls GMEAppStart every 6 seconds until the connection is in
 * progress or established. Requests that need a server connection wait behind an ADMIN_CONNECT
 * request, sends in mSendmailQ and others in mPendingEventForConnect, and are released or failed
 * when its result arrives; timers and a connectivity receiver feed timeout and network events back
 * into the same queue.
 */
package com.lge.email.jni.gme;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.EmailRoamingController;
import com.lge.email.EmailService;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.eas.enNWStatus;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EMSG_NETWORK_STATUS;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HubUtil;
import com.lge.providers.lgemail.LGEmailProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
    EmailGME JNI CLASS FOR PUSH SERVICE
    This class sends requests of the EMAIL PUSH SERVICE to the native GME library (EmailGMEJNI)
    and uses EmailSyncAPIs for the mail storage.
  */
public class EmailGME {

	/**
	 * getDevId reports success only when the device id is longer than this: a 15-character id
	 * passes, a 14-character id does not.
	 */
	private static final int GME_DEV_ID_LEN = 14;

	// To save singleton instance of EmailGME
	private static EmailGME gme      = null;
	/**
	 * Static and set by startService only while null, so a non-null value also means the
	 * connectivity receiver is registered. The TERMINATE handling clears it together with gme.
	 */
	private static Context gmeContext = null;

	// connect retry count, retry timer for network
	private static int mRetryCount   = 0;
	/**
	 * Holds a StartStatus ordinal.
	 */
	private static int mStartStatus  = 0;
	/**
	 * Holds a ConnectStatus ordinal. Both threads and the receiver read it to decide whether a new
	 * connect attempt may start.
	 */
	private static int mConnectStatus   = 0;
	/**
	 * In seconds. GTimer mode 1 reschedules itself after mRetryTime * 1000 = 8000 ms while the
	 * network is down.
	 */
	private static int mRetryTime    = 8;   // 8 seconds
	/**
	 * Last return value of GMEAppStart. The connect thread treats 0 as failure and anything else
	 * as success.
	 */
	private static int nStartGMERetRun = 0;
	
	/**
	 * count of gme accounts.
	 */
	public static int mCountGmeAccounts = 0;

	/**
	 * Enum class for Account delete status
	 */
	public enum GMEAccount_Delete_Status{
	    /**
	     * Values are compared by ordinal with an event's value. Only GME_EXTERNAL_DELETE makes the
	     * worker free the request data after a delete-mailbox request.
	     */
	    GME_EXTERNAL_DELETE, /**<Enum for external delete.*/
	    GME_INTERNAL_DELETE, /**<Enum for internal delete.*/
	    GME_AUTHFAILE_DELETE/**<Enum for auth fail delete.*/
	}

	/**
	 * Enum for connect status
	 */
	public enum ConnectStatus{
	    /**
	     * CONNECT_NONE and CONNECT_FAIL allow a new connect attempt; CONNECT_PROGRESS and
	     * CONNECT_OK block one in startService, the connect thread and the receiver.
	     */
	    CONNECT_NONE, /**<Enum for connect None.*/
	    CONNECT_PROGRESS,/**<Enum for connect Progress.*/
		CONNECT_OK, /**<Enum for connect complete OK.*/
		CONNECT_FAIL /**<Enum for connect fail.*/
	}
	
	/**
	 * Enum for Start status
	 */
	public enum StartStatus{
	    START_NONE, /**<Enum for start none.*/
		THREAD_START_SUCEESS, /**<Enum for thread start success.*/
		THREAD_START_FAIL /**<Enum for thread start fail.*/
	}

	// Request queue from UI, it will be executed by sequential order
	private BlockingQueue<GMEEvent> mUIRequestQ = new LinkedBlockingQueue<GMEEvent>();

	/**
	 * Send-mail events waiting for a connect result. Only postEvent and the synchronized response
	 * path change it, and SendQueueOperation either moves its events into mUIRequestQ or fails
	 * them through their handlers.
	 */
	private ArrayList<GMEEvent> mSendmailQ = new ArrayList<GMEEvent>();

	// Request queue from GME Ibrary
	private BlockingQueue<GMEEvent> mGMERequestQ = new LinkedBlockingQueue<GMEEvent>();

	// Thread lock for send
	private final ReentrantLock mSendLock = new ReentrantLock();

	// Condition for send mutual exclusion
	private final Condition mSendCond = mSendLock.newCondition();

	private Context mApplicationCtx;

	// GMEEvent processing status
	private boolean mBusy        = false;
	private int     mBusyReqCode = -1;
	/**
	 * Set to the GME_EVENT_START ordinal while a start request is outstanding, and reset to 0 on
	 * the start response or when connectivity is lost.
	 */
	private int     mGMEEvent    = 0;
	/**
	 * True from queuing an ADMIN_CONNECT until its result is processed. While it is true, later
	 * sends only join mSendmailQ instead of queuing another connect.
	 */
	private boolean mGMEConnectReqCode = false;
	/**
	 * Set when a pushed mail is created and passed to the new-mail notification at PUSH_END, then
	 * cleared.
	 */
	private boolean mHasReceive;


	// flag for thread Start/Destroy
	private boolean threadForUIReqDone    = false;
	/**
	 * Loop flags for the two threads. Setting one to true makes that loop stop at its next check.
	 */
	private boolean threadForStartEventDone = false;
	private Thread threadForUIReq = null;
	private Thread threadForStartEvent    = null;
	/**
	 * Watchdog for a set-mailbox request: it broadcasts a timeout intent after 60 s unless the
	 * set-mailbox result cancels it first.
	 */
	RegisterCancelTask registerCancelTask;
	Timer registerTimer;
	
	/**
	 * Both maps are keyed by the GMEEvent object, with its request code as the value, so getEvent
	 * has to scan the keys to find an event by code. mEventHandlerMap holds per-request handlers
	 * until their final result; mDefHandlerMap holds fallback handlers per request code.
	 */
	private HashMap<Object, Integer> mEventHandlerMap = new HashMap<Object, Integer>();
	private HashMap<Object, Integer> mDefHandlerMap = new HashMap<Object, Integer>();

	private int mNewMailCount = 1;
	
	// Push handler
	private CbHandler mPushHandler = null;

	/**
	 * Single slot for a non-send request waiting for the connect result. A second such request
	 * arriving before the result replaces the first.
	 */
	private GMEEvent mPendingEventForConnect = null;
	private boolean mWaitingPendingSend = false;
	private long    mTimerType = 0;
	/**
	 * Set to 1 after a successful connect result and to 0 on fail, cancel or any timer firing.
	 */
	private int mConnectState = 0; //connected : 1, disconnected : 0;
	private boolean mUnderConnection = false;

	/**
	 * Registered for CONNECTIVITY_ACTION on the first startService call and unregistered when
	 * TERMINATE is handled.
	 */
	private final BroadcastReceiver mBroadcastReceiver = new GMEBroadcastReceiver();
	/**
	 * Filled by getDevId and sent as the new password in the start request. BuildNumber is
	 * MODEL-ID.
	 */
	private String DevId = null;
	private String BuildNumber = null;
	
	/**
	 * Lets the connect thread send a start request even when no CSE account exists yet.
	 */
	private boolean mBeingCreateAccount = false;
	
    /**
     * Id of the single network timeout timer; -1 means none is running.
     */
    private long gtimerID = -1;
    private boolean isBusy = false;
    /**
     * True from posting REFRESH_START until its GME_IF result is processed.
     */
    private boolean isRefreshBusy = false;
    /**
     * Timer registries. map and extmap are keyed by the timer task's hashCode, Startmap by an id
     * supplied by the library, and gmap by the GTimer's hashCode.
     */
    private HashMap<Long, GMETimer> map = null;
    private HashMap<Long, GMEExtTimer> extmap = null;
    private HashMap<Long, GMEStartTimer> Startmap = null;
    private HashMap<Integer, GTimer> gmap = null;
	/**
	 * Message id of the last pushed mail create, reported with the new-mail notification.
	 */
	private long mLastReceivedMsgID = -1;
	private int newEmailcnt = 0;

	/**
	 * Instances come only from getInstance.
	 */
	private EmailGME() {
	}

	/**
	 * It gets Device ID.
	 * @return value is TRUE when succeed getting Device ID.
	 */
	public boolean getDevId(){
		// Stores the telephony device id in DevId even when the length check fails. Returns true
		// only for an id longer than GME_DEV_ID_LEN. With no context or no TelephonyManager the
		// result is false and DevId keeps its previous value.
		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] getDevId() Start");
		boolean bRet = false;
		if(gmeContext != null) {

			TelephonyManager manager = (TelephonyManager)gmeContext.getSystemService(Context.TELEPHONY_SERVICE);
			if(manager != null ){
				DevId = manager.getDeviceId();
				// the device id is used as password, so only its presence is logged
				GpmLog.d("GME_DEBUGUI", "[EmailGME.java] getDevId() - DevId received = " + (DevId != null));
				if(DevId != null && DevId.length() > GME_DEV_ID_LEN ) bRet = true;
			}
		}
		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] getDevId() - bRet = " + bRet);

		return bRet;
	}


    /**
     * To create gme in EmailGME
     * @return gme EmailGME
     */
	public static EmailGME getInstance(){
		// Lazy creation with no locking. After TERMINATE sets gme to null, the next call builds a
		// fresh instance with empty queues and maps, while static fields such as mConnectStatus
		// keep their values.
		if(gme == null){
			gme = new EmailGME();
		}

		return gme;
	}
	
	public int getThreadStartStatus() {
		return mStartStatus;
	}

	private void setThreadStartStatus(int nStatus) {
		mStartStatus = nStatus;
	}

	public int getConnectStatus(){
		return mConnectStatus;
	}

	public void setConnectStatus(int nStatus){		
		mConnectStatus = nStatus;		
	}

	/**
     * Called when GME service starts.<br>
     * If start succeeds, Thread starts
     * @param context     application context
     */
	public void startService(Context context){

		// skip when in a roaming service area.
		if ( EmailRoamingController.getInstance().setContext(context).checkRomaingServiceArea()  )
			return ;

		// Runs only on the first start, or after TERMINATE cleared gmeContext, so the receiver is
		// not registered twice by repeated calls.
		if (gmeContext == null){
			isBusy = true;
			gmeContext  = context;

			setThreadStartStatus(StartStatus.START_NONE.ordinal());
			setConnectStatus(ConnectStatus.CONNECT_NONE.ordinal());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			gmeContext.registerReceiver(mBroadcastReceiver, intentFilter);

		}

		GpmLog.d("--CHECK_GME_REQ:: mConnectStatus : "+mConnectStatus);
		// Starts the worker if it was never started or has ended.
		if( threadForUIReq == null || !threadForUIReq.isAlive()) {
			threadForUIReqDone = false;
			startThreadForUIReq();
		}

		// A connect thread starts only when no connection is established or in progress and no
		// connect thread is still alive.
		if(getConnectStatus() != ConnectStatus.CONNECT_OK.ordinal()  &&
				getConnectStatus() != ConnectStatus.CONNECT_PROGRESS.ordinal() ){

			if( threadForStartEvent != null && threadForStartEvent.isAlive() ) {
				GpmLog.d("Gme connect thread is running !!");
			}else{
				threadForStartEventDone = false;
				startThreadForGmeConnect();
			}
		}

		// enable GME Library Log
		EmailPreferences prefs = EmailPreferences.getPreferences(context);
		boolean bEnableLibLog = prefs.getEnableLoggingGME();
		// The logging preference is pushed to the native library on every call, not only on the
		// first start.
		EmailGMEJNI.LoggingEnableGME(bEnableLibLog);

		return;
	}



	/**
     * Called when GME service stops.<br>
     * If stop succeeds, Thread stops
	 */
	public void stopService() {
		
		// Falls back to the application context so a stop can run even if startService never did.
		if(gmeContext == null ){
			gmeContext  = EmailMainApp.getAppContext();
		}

		// Acts only while connected or connecting. SERVICE_STOP goes through postEventSession and,
		// having request code 0, is queued like any other event. When the library answers with
		// GME_EVENT_EMAIL_SERVICE_STOP, postEventToEmail clears the queue and posts TERMINATE.
		if( gmeContext != null &&
			(getConnectStatus() == ConnectStatus.CONNECT_OK.ordinal() ||
			getConnectStatus() == ConnectStatus.CONNECT_PROGRESS.ordinal()) ) {

			GpmLog.d("GME_DEBUGUI", "[EmailGME.java] !!!!!!!!!!!!!SERVICE_STOP!!!!!!!!!!!!!!!!");
			getInstance().postEventSession(
					GME_E_Event.GME_EVENT_EMAIL_SERVICE_STOP.ordinal(),
					0,
					0,
					0);

			// Stops the retry loop and resets the connect status to CONNECT_NONE.
			killthreadForStartEvent();
		}
	}

	/**
     * Called to enable the log of the libgme
	 */
	public void logEnable(boolean enable_log)
	{
		EmailGMEJNI.LoggingEnableGME(enable_log);
	}



	/**
     * Called to connect to the server.<br>
     * Device and build information is sent to GME with the start event.
     * @See postEvent
	 */
	private void gmeConnectServer(){
		// Builds the device and build description and posts GME_EVENT_START. START skips the
		// connect gating in postEvent and goes straight to mUIRequestQ, where the worker marks the
		// status CONNECT_PROGRESS before calling GMEAppRun.
		GpmLog.i("GME_DEBUGUI", "[EmailGME.java] gmeConnectServer - START ");		

		mGMEEvent = GME_E_Event.GME_EVENT_START.ordinal();

		// After a new start, the next send queues a fresh ADMIN_CONNECT instead of waiting for an
		// older one.
		mGMEConnectReqCode = false;
		
		Properties props = System.getProperties();

		BuildNumber = Build.MODEL + "-" + Build.ID;
		// The result is not checked, so a null or short DevId is still placed in the request.
		getDevId();
		
		stGMERequestData_t stReqData  = new stGMERequestData_t();
		stReqData.setPcNewPassword(DevId);
		stReqData.setpcModelName(Build.MODEL);
		stReqData.setpcMajorVersion(Build.VERSION.RELEASE);
		stReqData.setpcMinorVersion(props.getProperty("os.version"));
		stReqData.setpcBuildNumber(BuildNumber);
		stReqData.setpcDeviceName(Build.PRODUCT);
		stReqData.setpcClient(Build.USER);

		GpmLog.i("GME_DEBUGUI", "DEVTEMP :" + Build.VERSION.RELEASE);
		GpmLog.i("GME_DEBUGUI", "DEVTEMP :" + props.getProperty("os.version"));
		GpmLog.i("GME_DEBUGUI", "DEVTEMP :" + BuildNumber );
		GpmLog.i("GME_DEBUGUI", "DEVTEMP :" + Build.PRODUCT);
		GpmLog.i("GME_DEBUGUI", "DEVTEMP :" + Build.USER);

		// Only the native address of the request struct travels in the event, as pRequestData; no
		// handler is attached.
		getInstance().postEvent(
				GME_E_Event.GME_EVENT_START.ordinal(),
				0,
				stGMERequestData_t.getCPtr(stReqData),
							0,
							null);

	}

	/**
	 * Starts the thread that takes requests from mUIRequestQ in order and runs them in the GME library.<br>
	 * The reason of using Thread is decreasing UI overhead and reducing call run time.<br>
	 */
	private void startThreadForUIReq(){
		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] startThreadForUIReq() --> Start thread for UI request");
		// Worker loop. take() blocks until an event arrives, and events run one at a time in queue
		// order.
		threadForUIReq = new Thread(new Runnable(){
			@Override
			public void run(){
				while(!threadForUIReqDone){
					try{
						try {
						GMEEvent event = mUIRequestQ.take();
						// The handler is recorded before GMEAppRun so that a result later
						// delivered to postEventToEmail can find it by request code.
						if(event.getGMECbHandler() != null){
							mEventHandlerMap.put(event, event.getRequestCode());
						}

						if(event.getEventType() == GME_E_Event.GME_EVENT_START.ordinal()){

							// Setting CONNECT_PROGRESS before the native call keeps the connect
							// thread and the receiver from starting another connect in the
							// meantime.
							setConnectStatus(ConnectStatus.CONNECT_PROGRESS.ordinal());

						}

						EmailGMEJNI.GMEAppRun(gme, event.getEventType(), event.getRequestCode(), event.getRequestData(), event.getValue());

						// The combined test passes only for a GME_IF delete-mailbox request.
						if ((event.getEventType() == GME_E_Event.GME_EVENT_GME_IF.ordinal())
						    && event.getRequestCode() != GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal()
						    && (event.getRequestCode() != GMERequestCode.GME_REQ_CHANGE_PUSH_OPTION.ordinal())
						    && (event.getRequestCode() == GMERequestCode.GME_REQ_TMM_DELETE_MAILBOX.ordinal()))
						{
							// For an external delete with non-zero request data, the native
							// request struct is wrapped with true as the second argument and
							// deleted after the library has run the request.
							if ((event.getValue() == GMEAccount_Delete_Status.GME_EXTERNAL_DELETE.ordinal())
								&& (event.getRequestData() > 0)) {
								stGMERequestData_t stReqData = new stGMERequestData_t(event.getRequestData(), true);
								stReqData.delete();
							}
						}

						// TERMINATE unregisters the receiver (an IllegalArgumentException from a
						// receiver that is not registered is only logged), drops queued events,
						// resets the status, and stops both loops. It then clears gmeContext and
						// gme so the next getInstance creates a new instance.
						if(event.getEventType() == GME_E_Event.GME_EVENT_TERMINATE.ordinal()) {
							if(gmeContext != null) {
								try {
									gmeContext.unregisterReceiver(mBroadcastReceiver);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
							cleanUIRequestQ();                             
							setConnectStatus(ConnectStatus.CONNECT_NONE.ordinal());
							killThreadForUIReq();
							killthreadForStartEvent();
							gmeContext = null;
							gme = null;
						}
						}catch(Exception e){
							e.printStackTrace();
						}
					}catch(Throwable e){
						throw e;
					}
				}
			}
		});

		threadForUIReq.setName("EmailThread_1");
		threadForUIReq.start();

		// Recorded as started right after start() returns, without waiting for the thread to run.
		setThreadStartStatus(StartStatus.THREAD_START_SUCEESS.ordinal());

		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] -- gme instance -- gme instance start 1 -- : "
							  + threadForUIReq.getId());
	}


    /**
     * Called when the terminate event is run.<br>
     * The UI request thread will be closed. <br>
     */
	private void killThreadForUIReq(){

		// Only sets the flag and does not interrupt take(). It is called from the worker itself
		// while it handles TERMINATE, so the loop exits right after that event.
		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] killThreadForUIReq() --> Kill thread for UI Request");

		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] -- gme instance -- gme instance kill 1 : "
							  + threadForUIReq.getId());
		threadForUIReqDone = true;

		setThreadStartStatus(StartStatus.START_NONE.ordinal());
	}


    /**
     * Called when Data in Queue won't be used.<br>
     * Data in Queue will be cleared.
     */
	private void cleanUIRequestQ(){
		// Queued events are dropped without reaching the library or their handlers.
		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] cleanUIRequestQ()");

		try{
		    mUIRequestQ.clear();
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
     * Starts the thread that runs GMEAppStart every 6 seconds and connects to the server<br>
     * until the connection is in progress or done.<br>
	 */
    private void startThreadForGmeConnect(){
    	
    	// Each pass runs only while not connected or connecting. When GMEAppStart returns
    	// non-zero, the network is connected, a CSE account exists or one is being created, and
    	// the status is NONE or FAIL, the pass sends the start request. With no network the thread
    	// stops itself, and a later connectivity broadcast calls startService, which starts a new
    	// thread.
    	GpmLog.d("GME_DEBUGUI", "[EmailGME.java] startThreadForGmeConnect() --> Start thread threadForStartEvent");
        threadForStartEvent = new Thread(new Runnable(){
            @Override
            public void run(){
                while(!threadForStartEventDone) {
                    if (getConnectStatus() != ConnectStatus.CONNECT_OK.ordinal() &&
                    		getConnectStatus() != ConnectStatus.CONNECT_PROGRESS.ordinal() ){
						
						GpmLog.d("============================================================");
						GpmLog.d("GME_DEBUGUI", "GMEAppStart Start: gme = " + gme
								+ " nStartGMERetRun = "
								+ nStartGMERetRun
								+ " mBeingCreateAccount = "
								+ getCreateAccountStatus());
						GpmLog.d("============================================================");
						
                        // Called again on every pass while not connected, for example after a
                        // start result set CONNECT_FAIL.
                        nStartGMERetRun = EmailGMEJNI.GMEAppStart(gme);


                        if (gme == null || nStartGMERetRun == 0){
							
							GpmLog.d("============================================================");
							GpmLog.d("GME_DEBUGUI", "gme instance Error or GMEAppStart Error: gme = " + gme + " nStartGMERetRun = " + nStartGMERetRun);
							GpmLog.d("============================================================");
        	            }
                        else{
							GpmLog.d("============================================================");
                            GpmLog.d("GME_DEBUGUI", "gme instance Success or GMEAppStart Success: gme = " +gme+" nStartGMERetRun = "+ nStartGMERetRun);
							GpmLog.d("============================================================");
                        	// Compares the status value with the ordinal of
                        	// NetworkInfo.State.CONNECTED.
                        	if(InterfaceForEmail.getInstance().checkNetworkStatus() == NetworkInfo.State.CONNECTED.ordinal()) {

								if( (getGmeAccountCnt() > 0 || getCreateAccountStatus())
									&& (getConnectStatus() == ConnectStatus.CONNECT_NONE.ordinal()
									|| getConnectStatus() == ConnectStatus.CONNECT_FAIL.ordinal())) {
									gmeConnectServer();
								}                        					
                        	}
                        	else{
                        		killthreadForStartEvent();                       		
                        	}                                                                	
                        }   
                    }
                    // Sleeps 6000 ms between passes. The interrupt from killthreadForStartEvent
                    // wakes the sleep, and the loop then sees the done flag and exits.
                    if (!threadForStartEventDone) {
	                    try {
	                        Thread.sleep(6000);
	                    } catch (InterruptedException e){
	                        e.printStackTrace();
	                    }
	                } else
	                    break;
                }
            }
        });

        threadForStartEvent.setName("EmailThread_2");
        threadForStartEvent.start();
		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] -- gme instance -- gme instance start 2 -- : "
							  + threadForStartEvent.getId());
    }

    /**
     * Called when connection with mail server is complete, thread is stopped.<br>
     */
	private void killthreadForStartEvent(){

		// Besides stopping the loop, it resets the status to CONNECT_NONE. A successful start
		// result therefore sets the flag and interrupts directly, which keeps CONNECT_OK.
		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] killthreadForStartEvent()");

		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] -- gme instance -- gme instance kill 2 : "
							  + threadForStartEvent.getId());

		threadForStartEventDone =true;
		setConnectStatus(ConnectStatus.CONNECT_NONE.ordinal());
		// The interrupt ends the 6-second sleep so the thread finishes promptly.
		threadForStartEvent.interrupt();
	}

    /**
     * Called when GME Instance is running.<br>
     * @return return value is TRUE when running.
     */
	public boolean isBusy(){
		return mBusy;
	}

    /**
     * Called when Refresh is running.<br>
     * @return return value is TRUE when Refresh is running.
     */
	public boolean isRefreshBusy(){
		return isRefreshBusy;
	}

    /**
     * Called to get GME busy code.<br>
     */
	public int getBusyCode(){
		return mBusyReqCode;
	}

    /**
     * Called to get the Event with the request code from the HashMap.<br>
	 *@return the event, or null when there is none.
     *@see HashMap
     */
    public GMEEvent getEvent(HashMap<Object, Integer> eventMap, int reqCode)
    {
    	// Scans a snapshot of the keys and returns the first event whose request code matches; an
    	// empty map gives null. If two events share a code, HashMap iteration order decides which
    	// one is returned.
    	Set<Object> set = eventMap.keySet();
    	Object[] cmdArray;
    	
    	if(set != null && set.size() > 0){
    		cmdArray = ((Set<Object>)set).toArray();
    		for(int i=0;i<cmdArray.length;i++){
    			GMEEvent event = (GMEEvent)cmdArray[i];
    			if(event.getRequestCode() == reqCode) 
    			{
    			  return event;
    			}
    		}
    	}
    	else return null;
    	
    	return null;
    }

    /**
     * Called to add Event in the Queue : mUIRequestQ.<br>
     * Timer requests are handled here, other events are queued.
	 *@param nEventType get Data from GME_E_Event
     *@param nRequestCode Request Code
     *@param pRequestData get Data from stReqData
     *@param pValue Event Value
     *@return return value is Event Type
     *@see mUIRequestQ
     */
	public synchronized int postEventSession(int nEventType, int nRequestCode, long pRequestData, long pValue){
			

		// Four request codes are handled here as local timer operations and never reach the queue:
		// NETWORK_TIMER_START, NETWORK_TIMER_END, ADD_TIMER and REMOVE_TIMER. Every other code is
		// queued with no handler. gtimerID is read once into timerID at the start.
		long timerID = gtimerID;
		GMEEvent oEventStructure = null;
		EmailPreferences prefs = EmailPreferences.getPreferences(gmeContext);
		boolean bEnableLibLog= prefs.getEnableLoggingGME();
		
		if(bEnableLibLog) {
			GpmLog.d("GME_DEBUGUI", "[EmailGME.java][postEventSession()] START,nEventType="+nEventType+",nRequestCode="+nRequestCode+",pRequestData="+pRequestData+",pValue="+timerID);
		}
			
		try {    
	        // Only pRequestData 0 starts the network timer; other values return without doing
	        // anything.
	        if( nRequestCode == GMERequestCode.GME_REQ_NETWORK_TIMER_START.ordinal() ) {
				if(pRequestData == 0) {
					if(bEnableLibLog) {
						GpmLog.d("GME_DEBUGUI", "[EmailGME.java][postEventSession()] GME_REQ_NETWORK_TIMER_START,pValue="+timerID);
					}
					
					// There is only one network timer. For example, if gtimerID is 12345, that
					// timer is cancelled and removed before the new one's id replaces it.
					if(timerID != -1)
					{
						killTimer(timerID);
					}

					// 10 * 6000 = 60000 ms, which is 60 seconds.
					timerID = setTimer(10*6000);
					gtimerID = timerID;

					if(bEnableLibLog) {
						GpmLog.d("GME_DEBUGUI", "[EmailGME.java][postEventSession()] GME_REQ_NETWORK_TIMER_START END,timerID="+timerID);
					}
							
					return nEventType;
				}
				return nEventType;
	        } else if( nRequestCode == GMERequestCode.GME_REQ_NETWORK_TIMER_END.ordinal() ) {
				
				if(bEnableLibLog) {
					GpmLog.d("GME_DEBUGUI", "[EmailGME.java][postEventSession()] GME_REQ_NETWORK_TIMER_END,timerID="+timerID);
				}
			
				// pRequestData 0 cancels the network timer and marks that none is running.
				// pRequestData 1 cancels the ext timer whose id is in pValue.
				if(pRequestData == 0 && timerID != -1) {
					killTimer(timerID);
					gtimerID = -1;
				}

				if(pRequestData == 1)
				{
					killExtTimer(pValue);

					if(bEnableLibLog) {
						GpmLog.d("GME_DEBUGTIMER", "[EmailGME.java][postEventSession()] GME_REQ_NETWORK_EXT_TIMER_END,pValue="+pValue);						
					}
				}
				
				return nEventType;
			} else if(nRequestCode == GMERequestCode.GME_REQ_ADD_TIMER.ordinal() ) {
				
				if(bEnableLibLog) {
					GpmLog.d("GME_DEBUGUI", "[EmailGME.java][postEventSession()] GME_REQ_ADD_TIMER,pValue="+pValue);
				}	
				
				// pRequestData is the duration and pValue is the id chosen by the library, which
				// becomes the Startmap key.
				setStartTimer(pRequestData, pValue);
				
				if(bEnableLibLog) {		
					GpmLog.d("GME_DEBUGUI", "[EmailGME.java][postEventSession()] GME_REQ_ADD_TIMER END,pValue="+pValue);
				}
				
				return nEventType;
				
			} else if(nRequestCode == GMERequestCode.GME_REQ_REMOVE_TIMER.ordinal() ) {
				
				if(bEnableLibLog) {
					GpmLog.d("GME_DEBUGUI", "[EmailGME.java][postEventSession()] GME_REQ_REMOVE_TIMER,timerID="+timerID);					
				}
				
				// The id of the timer to cancel arrives in pValue.
				killStartTimer(pValue);
				
				return nEventType;
				
			} else {
		        oEventStructure = new GMEEvent(
				  nEventType,
				  nRequestCode,
				  pRequestData,
				  pValue,
				  null);
			}

			// The queue is unbounded, so put does not wait for space.
			mUIRequestQ.put(oEventStructure);
		} catch (InterruptedException e) {
				if(bEnableLibLog) {
					GpmLog.d("GME_DEBUGUI", "Error: " + e.getMessage());
				}
		    e.printStackTrace();
		}
		return nEventType;

	}


    /**
     * Called to add Event in the Queue : mUIRequestQ.<br>
     * If event need to put HandleRun and HandleEnd both, GMECbHandler is added.
	 *@param nEventType get Data from GME_E_Event
     *@param nRequestCode Request Code
     *@param pRequestData get Data from stReqData
     *@param pValue Event Value
     *@param gmeCBHandler Data of HandleRun, HandleEnd
     *@return return value is Event Type
     *@see mUIRequestQ
     *@see mSendmailQ
     */
	public synchronized int postEvent(int nEventType, int nRequestCode, long pRequestData, long pValue, CbHandler gmeCBHandler){

		GpmLog.d("GME_DEBUGUI", "--CHECK_GME_REQ::[EmailGME.java][postEvent()]" +
										" gmeContext="+gmeContext +
										",gme=" + gme+
				                        ",threadForUIReqDone="+threadForUIReqDone+
										",threadForUIReqDone="+threadForUIReqDone);
		GpmLog.d("GME_DEBUGUI", "--CHECK_GME_REQ::[EmailGME.java][postEvent()] "
				+ GME_E_Event.swigToEnum(nEventType)
				+ ", " + GMERequestCode.swigToEnum(nRequestCode)
				+ ", handler:" + gmeCBHandler);
		// fall back to the application context
		if(gmeContext == null ){
			GpmLog.e("--CHECK_GME_REQ::[EmailGME.java][postEvent()] -- context is null. Set EmailMainApp context");
			gmeContext  = EmailMainApp.getAppContext();
			if(gmeContext == null ){
				GpmLog.e("--CHECK_GME_REQ::[EmailGME.java][postEvent()] -- context is null GME Thread start: nEventType="+nEventType+",nRequestCode="+nRequestCode);
				return nEventType;
			}
		}

		//Check Roaming state
		//skipped for admin connect/disconnect with pValue 10
		if( !(nRequestCode == GMERequestCode.GME_REQ_ADMIN_CONNECT.ordinal() ||
			nRequestCode == GMERequestCode.GME_REQ_ADMIN_DISCONNECT.ordinal()) || pValue != 10)
		{
			if( EmailRoamingController.getInstance().setContext(gmeContext).checkRomaingServiceArea() ) {

				GpmLog.w("not supported roaming service");
				if(gmeCBHandler != null) {
					gmeCBHandler.roamingServiceArea();
				}
				return 0;
			}
		}

		// A worker that ended after TERMINATE or a rethrown error is replaced before queuing.
		if(threadForUIReqDone || threadForUIReq == null || !threadForUIReq.isAlive() ) {
			threadForUIReqDone = false;
			startThreadForUIReq();
		}

		// Before a set-mailbox request, a NETWORK_TIMER_START event carrying timer type 1 and a
		// new ext timer id is queued for the library. Two 60-second timers start: the ext timer,
		// which posts EXT_CONNECT_TIME_OUT when it fires, and registerTimer, which the set-mailbox
		// result in processGmeIf cancels.
		if(nRequestCode == GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal())
		{
			// In case of setmailbox, a connect timeout timer is started.
			int conEvtType = GME_E_Event.GME_EVENT_NETWORK.ordinal();
			int conReqCode = GMERequestCode.GME_REQ_NETWORK_TIMER_START.ordinal();
			// GMEExtTimer reads mTimerType only when it fires, so the value at that moment decides
			// which timeout event it posts.
			mTimerType = 1;
			GpmLog.d("GME_DEBUGTIMER", "--CHECK_GME_REQ::--- GMEExtTimer set() - mTimerType="+mTimerType);
			long timerID = setExtTimer(10*6000);
			GMEEvent oEventStructure = new GMEEvent(
			conEvtType,
			conReqCode,
			mTimerType,
			timerID,
			null);
			GpmLog.i("GME_DEBUGTIMER", "--CHECK_GME_REQ::------Postevent Queue GME_REQ_Connect_TIMER Event =["+pRequestData+"]");
			// Only the latest set-mailbox request keeps a running watchdog.
			if(registerTimer != null) {
				registerTimer.cancel();
			}
			registerTimer = new Timer();
			registerCancelTask = new RegisterCancelTask();
			registerTimer.schedule(registerCancelTask, 10*6000);
			try{
				mUIRequestQ.put(oEventStructure);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
		}
		GMEEvent oEventStructure;
		try {
			GpmLog.f("GME_DEBUGUI", "--CHECK_GME_REQ::postEvent() nEventType="+nEventType+",nRequestCode="+nRequestCode+", pRequestData="+pRequestData +
				", pValue="+pValue);

			// START, TERMINATE and the listed request codes go straight to the queue. Every other
			// request must wait for a connect first; for example, a MAILDELETE takes the first
			// branch while a REFRESH_START is queued directly. SET_MAILBOX is not listed, so it
			// waits behind a connect.
			if(	nEventType    != GME_E_Event.GME_EVENT_START.ordinal() &&
				nEventType    != GME_E_Event.GME_EVENT_TERMINATE.ordinal()  &&
			nRequestCode  != GMERequestCode.GME_REQ_ADMIN_CONNECT.ordinal() &&
			nRequestCode  != GMERequestCode.GME_REQ_ADMIN_DISCONNECT.ordinal() &&
				nRequestCode  != GMERequestCode.GME_REQ_CHANGE_PUSH_OPTION.ordinal() &&
				nRequestCode  != GMERequestCode.GME_REQ_NETWORK_STATUS.ordinal() &&
				nRequestCode  != GMERequestCode.GME_REQ_REFRESH_START.ordinal() &&
				nRequestCode  != GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADATTACHMENTCANCEL.ordinal() &&
				nRequestCode  != GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADBODYCANCEL.ordinal()       &&
				nRequestCode  != GMERequestCode.GME_REQ_TMM_SET_MAILBOX_CANCEL.ordinal()            &&
				nRequestCode  != GMERequestCode.GME_REQ_TMM_DELETE_MAILBOX.ordinal()                 &&
				nRequestCode  != GMERequestCode.GME_REQ_NETWORK_CONNECT_MAILSERVER.ordinal()           &&
				nRequestCode  != GMERequestCode.GME_REQ_ADMIN_PARAM_CHANGED.ordinal()               &&
				nRequestCode  != GMERequestCode.GME_REQ_NETWORK_CONNECTION_STATUS.ordinal()         &&
				nRequestCode  != GMERequestCode.GME_REQ_AUTO_DOWNLOAD.ordinal()                     &&
				nRequestCode  != GMERequestCode.GME_REQ_TMM_INTERNAL_DELETE_MAILBOX.ordinal()       &&
				nRequestCode  != GMERequestCode.GME_REQ_REMOVE_TIMER.ordinal())
			{
				// If a connect is already outstanding, the send only joins mSendmailQ. Otherwise
				// an ADMIN_CONNECT is queued first. Either way SendQueueOperation releases or
				// fails the send when the connect or start result arrives.
				if(nRequestCode == GMERequestCode.GME_REQ_SYNC_MAILSEND.ordinal() ){

					if(mGMEConnectReqCode){
						oEventStructure = new GMEEvent(
						nEventType,
						nRequestCode,
						pRequestData,
						pValue,
						gmeCBHandler);
						GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::--mSendmailQ.ADD only=["+pRequestData+"]");
						mSendmailQ.add(oEventStructure);
					}else{
                                                int conEvtType = GME_E_Event.GME_EVENT_GME_IF.ordinal();
                                                int conReqCode = GMERequestCode.GME_REQ_ADMIN_CONNECT.ordinal();
						// connect first, the mail waits in mSendmailQ for the connect result.
						oEventStructure = new GMEEvent(
						conEvtType,
						conReqCode,
						0,
						0,
						null);
						mGMEConnectReqCode = true;
						GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::--Postevent Queue GME_REQ_ADMIN_CONNECT Event =["+pRequestData+"]"+"UI thread ="+"["+threadForUIReqDone+"]");

						mUIRequestQ.put(oEventStructure);
						oEventStructure = new GMEEvent(
						nEventType,
						nRequestCode,
						pRequestData,
						pValue,
						gmeCBHandler);
						GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::--mSendmailQ.ADD GME_REQ_ADMIN_CONNECT=["+pRequestData+"]");
						mSendmailQ.add(oEventStructure);
					}
				} else{
					// keep the request pending and put ADMIN_CONNECT in the Queue.
					mPendingEventForConnect = new GMEEvent(
					nEventType,
					nRequestCode,
					pRequestData,
					pValue,
					gmeCBHandler);
					int conEvtType = GME_E_Event.GME_EVENT_GME_IF.ordinal();
					int conReqCode = GMERequestCode.GME_REQ_ADMIN_CONNECT.ordinal();
					GMEEvent conEvent = new GMEEvent(conEvtType, conReqCode, 0, 0, null);
					// For set-mailbox, the connect event carries the caller's pValue; other
					// requests send 0.
					if (nRequestCode == GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal()){
						conEvent = new GMEEvent(conEvtType, conReqCode, 0, pValue, null);//for set mailbox, the pValue is delivered.
					} else {
						conEvent = new GMEEvent(conEvtType, conReqCode, 0, 0, null);
					}
					mGMEConnectReqCode = true;
					GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::--Postevent Queue GME_REQ_ADMIN_CONNECT Event =["+pRequestData+"]");
					mUIRequestQ.put(conEvent);
				}
			}else{
				oEventStructure = new GMEEvent(
				nEventType,
				nRequestCode,
				pRequestData,
				pValue,
				gmeCBHandler);

				if(nRequestCode == GMERequestCode.GME_REQ_SYNC_MAILSEND.ordinal()){
					GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::--mSendmailQ.ADD2=["+pRequestData+"]");
					oEventStructure.dump();
					// On this unbounded queue, put and add both enqueue at once.
					mUIRequestQ.put(oEventStructure);
				}else{
					GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::--Postevent Queue=["+pRequestData+"]");
					mUIRequestQ.add(oEventStructure);
				}				
				
				// Cleared again when processGmeIf handles the REFRESH_START result.
				if(nRequestCode == GMERequestCode.GME_REQ_REFRESH_START.ordinal())
					isRefreshBusy = true;
			}
		} catch (InterruptedException ie){
			GpmLog.i("GME_DEBUGUI", "------InterruptedException =["+pRequestData+"]");
			GpmLog.e(ie.getMessage());
			ie.printStackTrace();
			GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::--Postevent End");
		}

		// The event type is returned whether or not the request was queued; only a roaming refusal
		// returns 0.
		return nEventType;
	}

    /**
     * Called with the result of a request.<br>
     * The response is dispatched by its event type.
     *@param nEventType get Data from GME_E_Event
     *@param nResponsetCode Request Code of the response
     *@param pResponseData pointer of the response data
     *@return return value is Event Type
     */
	public synchronized int postEventToEmail(int nEventType, int nResponsetCode, long pResponseData){
		// Entry point for library results. Non-zero response data is wrapped and first passed to
		// preprocessCbResult, so send results update storage before any handler is notified. Zero
		// response data leaves stResponseData null, and GME_IF and push events are then ignored.
		GmeResponseInfo stResponseData = null;
		mBusy = false;
		GME_E_Event EventType = GME_E_Event.swigToEnum(nEventType);

		if(pResponseData > 0) {
			stResponseData = new GmeResponseInfo(pResponseData);
			stResponseData.Dump();
			preprocessCbResult(EventType, nResponsetCode, stResponseData);
			GpmLog.e(null, "--CHECK_GME_REQ::postEventToEmail() EventType= " + GME_E_Event.swigToEnum(nEventType)
					+ ", Request=" + GMERequestCode.swigToEnum(nResponsetCode)
					+ ", ResponseStatus=" + stResponseData.getResStatus()
					+ ", getErrorCode=" + stResponseData.getErrorCode()
					+ ", MsgId=" + stResponseData.getMsgID()
					+ ", AccountIdx=" + stResponseData.getAccountIndex()
					+ ", RespData=" + pResponseData);
		} else {
			GpmLog.e(null, "--CHECK_GME_REQ::postEventToEmail() EventType= " + GME_E_Event.swigToEnum(nEventType)
					+ ", Request=" + GMERequestCode.swigToEnum(nResponsetCode)
					+ ", RespData=" + pResponseData);
		}

		switch(EventType){
		case GME_EVENT_START:
			mGMEEvent = 0;
			processEventStart(nResponsetCode, pResponseData, stResponseData);
			break;
		case GME_EVENT_GME_IF:
			if(pResponseData > 0) {
				// ADMIN_PARAM_CHANGED and INTERNAL_DELETE_MAILBOX results are turned back into
				// requests of the same code carrying the account index in pValue. Both codes are
				// on postEvent's direct list, so they return to the queue without a connect.
				if(nResponsetCode == GMERequestCode.GME_REQ_ADMIN_PARAM_CHANGED.ordinal()) {
					getInstance().postEvent(
							GME_E_Event.GME_EVENT_GME_IF.ordinal(),
							GMERequestCode.GME_REQ_ADMIN_PARAM_CHANGED.ordinal(),
							0,
							stResponseData.getAccountIndex(),
							null);
					break;
				}
				if(nResponsetCode == GMERequestCode.GME_REQ_TMM_INTERNAL_DELETE_MAILBOX.ordinal()) {
					getInstance().postEvent(
							GME_E_Event.GME_EVENT_GME_IF.ordinal(),
							GMERequestCode.GME_REQ_TMM_INTERNAL_DELETE_MAILBOX.ordinal(),
							0,
							stResponseData.getAccountIndex(),
							null);
					break;
				}
				processGmeIf(nResponsetCode, pResponseData, stResponseData);
			}
			break;
		case GME_EVENT_EMAIL_PUSHED:
			if(pResponseData > 0) {
				processPushMail(nResponsetCode, stResponseData);
			}
			break;
		case GME_EVENT_EMAIL_SERVICE_STOP:
			// Queued requests are dropped before TERMINATE is posted, so the worker reaches
			// TERMINATE next.
			cleanUIRequestQ();
			getInstance().postEvent(GME_E_Event.GME_EVENT_TERMINATE.ordinal(), 0, 0, 0, null);
			break;
		case GME_EVENT_AUTO_DOWNLOAD:
			getInstance().postEvent(
					GME_E_Event.GME_EVENT_AUTO_DOWNLOAD.ordinal(),
					GMERequestCode.GME_REQ_AUTO_DOWNLOAD.ordinal(),
					0,
					0,
					null);
			break;
		case GME_EVENT_NETWORK:
			// The connection status from the response is sent back to the library as the event
			// value.
			if(nResponsetCode == GMERequestCode.GME_REQ_NETWORK_CONNECTION_STATUS.ordinal()) {
				GpmLog.e(null, "--CHECK_GME_REQ::postEventToEmail() GME_REQ_NETWORK_CONNECTION_STATUS stResponseData.getConnectionStatus() : "
						+ stResponseData.getConnectionStatus());
				getInstance().postEvent(
						GME_E_Event.GME_EVENT_NETWORK.ordinal(),
						GMERequestCode.GME_REQ_NETWORK_CONNECTION_STATUS.ordinal(),
						0,
						stResponseData.getConnectionStatus(),
						null);
				break;
			}
			if(nResponsetCode == GMERequestCode.GME_REQ_NETWORK_CONNECT_MAILSERVER.ordinal()) {
				getInstance().postEvent(
						GME_E_Event.GME_EVENT_NETWORK.ordinal(),
						GMERequestCode.GME_REQ_NETWORK_CONNECT_MAILSERVER.ordinal(),
						0,
						stResponseData.getAccountIndex(),
						null);
				break;
			}
			if(nResponsetCode == GMERequestCode.GME_REQ_NETWORK_MAILSERVER_CONNECTION_ERROR.ordinal()) {
				EmailService.actionNotifyConnectFail(gmeContext, stResponseData.getAccountIndex());
				break;
			}
			// A successful mailbox-available result cancels notification 300.
			if(nResponsetCode == GMERequestCode.GME_REQ_NETOWRK_MAILBOX_AVAILABLE.ordinal()
					&& stResponseData.getResStatus() == GMEResponse.SUCCESS) {
				((NotificationManager)gmeContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(300);
			}
			break;
		default:
			break;
		}

		return nEventType;
	}

    /**
     * Called with the result of send mail and cancel send. (Success, Fail, Progress, Cancel)<br>
     * If sending succeeds, the mail is moved to the destination folder / If fail, send fail is notified / If progress, status is set to sending.
     *@param EventType event type of the response
     *@param nResponsetCode Request Code of the response
     *@param stResponseData response data
     */
	private synchronized void preprocessCbResult(GME_E_Event EventType, int nResponsetCode, GmeResponseInfo stResponseData){
		// Handles only send results. The header is read from the source folder. SUCCESS moves the
		// mail to the destination folder and marks it SENT only if the move succeeds. PROGRESS
		// marks it SENDING. FAIL or CANCEL marks it SEND_FAIL and raises a send-fail notification
		// for the account's outbox. If the header read fails, nothing changes.
		switch(EventType){	
		case GME_EVENT_GME_IF:
			if (nResponsetCode == GMERequestCode.GME_REQ_SYNC_MAILSEND.ordinal() ){
				GMEResponse bSuccess = stResponseData.getResStatus();
				MSMSG_HEADER header = new MSMSG_HEADER();
				int ret = EmailSyncAPIs.getObj(null).folderGetHeader(stResponseData.getSrcFolderID(), stResponseData.getMsgID(), header);
				if ( ret == 0 )
				{
					MailHeader sendMailHeader = new MailHeader(header,stResponseData.getSrcFolderID());
					if (bSuccess == GMEResponse.SUCCESS) {
						MSRETURN msReturn = EmailSyncAPIs.getObj(null).folderMoveTo(stResponseData.getMsgID(),stResponseData.getSrcFolderID(),stResponseData.getDstFolderID());
				GpmLog.i("GME_DEBUGUI", "emStorage_MoveTo msReturn:"+msReturn);
						if(msReturn == MSRETURN.eMSR_SUCCESS){
				    		sendMailHeader.setFolderID(stResponseData.getDstFolderID());
				    		sendMailHeader.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENT);
				    		sendMailHeader.updateMessage();
						}
					} else if (bSuccess == GMEResponse.PROGRESS) {
						sendMailHeader.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING);
						sendMailHeader.updateMessage();
					} else if (bSuccess == GMEResponse.FAIL || bSuccess == GMEResponse.CANCEL) {
						sendMailHeader.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL);
						sendMailHeader.updateMessage();
						MailAccount account = AccountMgr.getMgr().getAccount(stResponseData.getAccountIndex());
						if (account != null)
							EmailService.actionNotifySendFail(gmeContext, account.getAccuid(), account.getOutBoxID(), sendMailHeader.getMsgID());
					}
				}
				else
				{
					if (bSuccess == GMEResponse.FAIL ||
							bSuccess == GMEResponse.SUCCESS) {
						} else if (bSuccess == GMEResponse.PROGRESS) {

						}
				}
			}
			else if(nResponsetCode == GMERequestCode.GME_REQ_SYNC_CANCEL_SEND.ordinal()){
				// A cancelled send raises the send-fail notification with message id 0.
				GMEResponse bSuccess = stResponseData.getResStatus();
				if (bSuccess == GMEResponse.CANCEL) {
		    		MailAccount account = AccountMgr.getMgr().getAccount(stResponseData.getAccountIndex());
		    		EmailService.actionNotifySendFail(gmeContext, account.getAccuid(), account.getOutBoxID(), (long)0);
				}
			}
			break;
		default:
			break;
		}
	}

    /**
     * Called to operate the queued send mails.<br>
	 * If connected, the mails are put in mUIRequestQ, else the error is delivered to the handlers.
     * @param bConnect info about connection
     * @param nErrorCode Error Code
     */
	private void SendQueueOperation(boolean bConnect, GMEError nErrorCode)
	{

		// The size is read once, and every pass works on index 0, so the list is consumed from the
		// front. For example, with three queued sends and a connection, each pass puts the head
		// into mUIRequestQ and removes it only after the put succeeds.
		int qsize = mSendmailQ.size();
		if(qsize > 0) {
			GMEEvent event  = null;
			if(bConnect){
				for(int i = 0; i < qsize; i++){
					GpmLog.i("GME_DEBUGUI", "------mSendmailQ.size=["+qsize+"]-----------------------------------------------");
					event = mSendmailQ.get(0);
					event.dump();
		            GpmLog.i("GME_DEBUGUI", "-----------------------------------------------------------------------------------------");
					try
					{
						mUIRequestQ.put(event);
						mSendmailQ.remove(0);
					}catch(InterruptedException e){
						GpmLog.i("GME_DEBUGUI", "Error: " + e.getMessage());
						e.printStackTrace();
					}
				}
			}else{  //send error to handleEnd
				// Failure path: each send gets a FAIL response with the given error code, and the
				// mail and attachment ids when positive. A registered default handler for the
				// request code takes precedence over the event's own handler. The send-fail
				// notification is raised once, for the first event, using the mailbox id from its
				// request data.
				for(int i = 0; i < qsize; i++){
					event = mSendmailQ.get(0);
					long reqData = event.getRequestData();
					stGMERequestData_t stReqData = null;
					
					if(reqData > 0){
						
						stReqData = new stGMERequestData_t(reqData, false);
						GpmLog.d("GME_DEBUGUI", "-- processCancelAllRequest() mSendmailQ: EventCode: "+event.getRequestCode() +
								"reqData: "+reqData);
					}					

					if(event != null){
						if( i == 0 ){
							MailAccount account = AccountMgr.getMgr().getGMEAccount(stReqData.getUlMailBoxID());
							EmailService.actionNotifySendFail(gmeContext, account.getAccuid(), account.getOutBoxID(), (long)0);
						}

						CbHandler handler = event.getGMECbHandler();	
				   	   //if default handler registered, GME EVENT will have handler
						GMEEvent requestEvent = null;
						requestEvent = getEvent(mDefHandlerMap, event.getRequestCode());
						if(requestEvent != null){
							handler = requestEvent.getGMECbHandler();
						}else{
							GpmLog.e("[SendQueueOperation] handler can't find mDefHandlerMap [ "+event.getRequestCode()+" ]");
						}
						
						if(handler != null) {
							stGMEResponseData_t responseInfo  = new stGMEResponseData_t();
							responseInfo.setNStatus(GMEResponse.FAIL );                    
							responseInfo.setNErrorCode(nErrorCode);  

							if(stReqData != null && stReqData.getUlMailID() >  0) {
								  
								// The mail id is narrowed to int for the response.
								responseInfo.setMsgID((int)stReqData.getUlMailID());   
								GpmLog.d("GME_DEBUGUI", "-- processCancelAllRequest() mSendmailQ: MailID: " + stReqData.getUlMailID());
							
							}

							if(stReqData != null && stReqData.getUlAttachmentiD() >  0) {

								responseInfo.setNAttachIndex((int)stReqData.getUlAttachmentiD());
								GpmLog.d("GME_DEBUGUI", "-- processCancelAllRequest() mSendmailQ: getUlAttachmentiD: " + stReqData.getUlAttachmentiD());

							}
							
							if(reqData > 0 && stReqData != null) stReqData.delete();

							mSendmailQ.remove(0);   
							// The handler receives the native address of the response struct.
							handler.handleEnd(event.getRequestCode(), stGMEResponseData_t.getCPtr(responseInfo));
						}
					}
					else{
						GpmLog.e("[SendQueueOperation] event is null");
					}
				}
				// Whatever is still in the list after the loop is discarded.
				mSendmailQ.clear();
			}
		}
	}


	/**
	 * Handles the START result. The handler recorded for that request code is called and removed.
	 * SUCCESS flushes queued sends, sets CONNECT_OK and stops the connect thread without resetting
	 * the status. Any other status fails queued sends and sets CONNECT_FAIL, and the connect
	 * thread keeps retrying. The pending request is then queued on SUCCESS, answered through its
	 * handler on CANCEL or FAIL, and dropped on any other status; the slot is emptied in every
	 * case.
	 */
	private synchronized void processEventStart(int nResponsetCode, long pResponseData, GmeResponseInfo stResponseData)
	{
		// Perform Request Callback handler
		GMEEvent requestEvent = null;
		requestEvent = getEvent(mEventHandlerMap, nResponsetCode);
		GpmLog.d("GME_DEBUGUI", "[EmailGME.java] -- processEventStart() requestEvent: "+requestEvent);
		if(requestEvent != null){
			CbHandler handler = requestEvent.getGMECbHandler();
			if(handler != null){
				handler.handleEnd(nResponsetCode, pResponseData);
				mEventHandlerMap.remove(requestEvent);
			}
		}
		
		if( stResponseData != null ){	
			GpmLog.d("GME_DEBUGUI", "[EmailGME.java] -- processEventStart() stResponseData.getResStatus(): "+stResponseData.getResStatus());
			if( stResponseData.getResStatus() == GMEResponse.SUCCESS ){

				mConnectState = 1;				
				if( mSendmailQ.size() > 0 )  //mails queued before the connection are sent now.
					SendQueueOperation(true, GMEError.eGME_RESULT_DEFAULT);
				setConnectStatus(ConnectStatus.CONNECT_OK.ordinal());

				threadForStartEventDone = true;
				threadForStartEvent.interrupt();
			} else{
				if( mSendmailQ.size() > 0 )
					SendQueueOperation(false, stResponseData.getErrorCode());
				setConnectStatus(ConnectStatus.CONNECT_FAIL.ordinal());
			}

			if(mPendingEventForConnect != null) {

				GMEEvent event = new GMEEvent(
				mPendingEventForConnect.getEventType(),
				mPendingEventForConnect.getRequestCode(),
				mPendingEventForConnect.getRequestData(),
				mPendingEventForConnect.getValue(),
				mPendingEventForConnect.getGMECbHandler());
				if(stResponseData.getResStatus() == GMEResponse.SUCCESS) {
					mConnectState = 1;
					try {

						mUIRequestQ.put(event);
					} catch (InterruptedException e) {
						GpmLog.i("GME_DEBUGUI", "Error: " + e.getMessage());
					}
				} else if(stResponseData.getResStatus() == GMEResponse.CANCEL){
					mConnectState = 0;
					GpmLog.i("GME_DEBUGUI", "--processEventStart() Cancel =" + mRetryCount );

					stGMEResponseData_t responseInfo  = new stGMEResponseData_t();
					responseInfo.setNStatus(stResponseData.getResStatus() );
					responseInfo.setNErrorCode(stResponseData.getErrorCode());

					// For set-mailbox, -1 goes back in place of an account index.
					if (event.getRequestCode() == GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal())
						responseInfo.setNAccountIndex(-1); //error value instead of an account index

					CbHandler retCb = (CbHandler)event.getGMECbHandler();
					retCb.handleEnd(event.getRequestCode(), stGMEResponseData_t.getCPtr(responseInfo));
				} else if(stResponseData.getResStatus() == GMEResponse.FAIL){
					mConnectState = 0;
					GpmLog.i("GME_DEBUGUI", "--processEventStart() FALSE =" + mRetryCount );

					stGMEResponseData_t responseInfo  = new stGMEResponseData_t();
					responseInfo.setNStatus(stResponseData.getResStatus() );
					responseInfo.setNErrorCode(stResponseData.getErrorCode());

					if (event.getRequestCode() == GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal())
						responseInfo.setNAccountIndex(-1); //error value instead of an account index

					CbHandler retCb = (CbHandler)event.getGMECbHandler();
					retCb.handleEnd(event.getRequestCode(), stGMEResponseData_t.getCPtr(responseInfo));
				}
				mPendingEventForConnect = null;
			}
		}
	}

	/**
	 * Looks up the handler in the per-request map first and the default map second. Only the
	 * per-request entry is removed after a final result, so default handlers stay registered. An
	 * ADMIN_CONNECT result releases or fails queued sends only when some are waiting, and then
	 * handles the pending request the same way processEventStart does.
	 */
	private synchronized void processGmeIf(int nResponsetCode, long pResponseData, GmeResponseInfo stResponseData)
	{
		// Perform Request Callback handler
		CbHandler handler = null;
		GMEEvent requestEvent = getEvent(mEventHandlerMap, nResponsetCode);
		if(requestEvent != null){
			handler = requestEvent.getGMECbHandler();
		}else{                      
			requestEvent = getEvent(mDefHandlerMap, nResponsetCode);
			
			if(requestEvent != null){
				handler = requestEvent.getGMECbHandler();
			}else{
				GpmLog.e("handler can't find [ "+nResponsetCode+" ]");
			}
		}

		//CONNECTION result, then send queued mails or report the error
		if (nResponsetCode == GMERequestCode.GME_REQ_ADMIN_CONNECT.ordinal()){

			if(mSendmailQ.size() > 0){
					if(stResponseData.getResStatus() == GMEResponse.SUCCESS) {//in case of success, queued mails are sent
					mConnectState = 1;
					SendQueueOperation(true, GMEError.eGME_RESULT_DEFAULT);
				}else{
					SendQueueOperation(false, stResponseData.getErrorCode());
				}
			}
			// Clearing the flag makes the next send queue a new ADMIN_CONNECT.
			mGMEConnectReqCode = false;                        
		}
		if( nResponsetCode == GMERequestCode.GME_REQ_ADMIN_CONNECT.ordinal() && mPendingEventForConnect != null) {

			GMEEvent event = new GMEEvent(
			mPendingEventForConnect.getEventType(),
			mPendingEventForConnect.getRequestCode(),
			mPendingEventForConnect.getRequestData(),
			mPendingEventForConnect.getValue(),
			mPendingEventForConnect.getGMECbHandler());
			if(stResponseData.getResStatus() == GMEResponse.SUCCESS) {
				mConnectState = 1;
				try {

					mUIRequestQ.put(event);
				} catch (InterruptedException e) {
					GpmLog.i("GME_DEBUGUI", "Error: " + e.getMessage());
					e.printStackTrace();
				}
			} else if(stResponseData.getResStatus() == GMEResponse.CANCEL){
				mConnectState = 0;
				GpmLog.i("GME_DEBUGUI", "--processGmeIf() Cancel =" + mRetryCount );    
				stGMEResponseData_t responseInfo  = new stGMEResponseData_t();
				responseInfo.setNStatus(stResponseData.getResStatus() );
				responseInfo.setNErrorCode(stResponseData.getErrorCode());

				if (event.getRequestCode() == GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal())
					responseInfo.setNAccountIndex(-1); //error value instead of an account index
				CbHandler retCb = (CbHandler)event.getGMECbHandler();
				if(retCb != null){
				retCb.handleEnd(event.getRequestCode(), stGMEResponseData_t.getCPtr(responseInfo));
				}
			} else if(stResponseData.getResStatus() == GMEResponse.FAIL){

				// A failed connect for a pending MAILDELETE is reported to its handler as CANCEL.
				if(event.getRequestCode() == GMERequestCode.GME_REQ_SYNC_MAILDELETE.ordinal()){
					stResponseData.setResStatus(GMEResponse.CANCEL);
				}
				mConnectState = 0;
				GpmLog.i("GME_DEBUGUI", "--processGmeIf() FALSE =" + mRetryCount );   
		
				stGMEResponseData_t responseInfo  = new stGMEResponseData_t();        

				responseInfo.setNStatus(stResponseData.getResStatus() );
				responseInfo.setNErrorCode(stResponseData.getErrorCode());
				
				if (event.getRequestCode() == GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal())
					responseInfo.setNAccountIndex(-1); //error value instead of an account index
				CbHandler retCb = (CbHandler)event.getGMECbHandler();
				if(retCb != null){
					retCb.handleEnd(event.getRequestCode(), stGMEResponseData_t.getCPtr(responseInfo));
				}
			}

			mPendingEventForConnect = null;
			mGMEConnectReqCode = false;
		}	    	

		else if (nResponsetCode == GMERequestCode.GME_REQ_SYNC_MAILSEND.ordinal()){ //when sending, handleRun refresh status can be received. so it is separated	
			// PROGRESS results go to handleRun and keep the handler registered for more updates.
			// Any other status ends the request through GMEhandleEnd and removes the entry.
			if (handler != null) {
				if (stResponseData.getResStatus() == GMEResponse.PROGRESS) {
					GpmLog.d("Send status change [Sending] refresh");
					handler.handleRun(pResponseData);
				}else{
					GpmLog.d( "Send status change remove [ "+stResponseData.getResStatus() +" ]");
					handler.GMEhandleEnd(nResponsetCode, pResponseData);   		
					mEventHandlerMap.remove(requestEvent);
				}
			}											
		} 
		else if(nResponsetCode == GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADATTACHMENT.ordinal()){

			if (handler != null) {
				if (stResponseData.getResStatus() == GMEResponse.PROGRESS) {
					handler.handleRun(pResponseData);
				} else{
					GpmLog.d("GME_DEBUGUI", "-- processGmeIf() GME_REQ_SYNC_MAILDOWNLOADATTACHMENT: EventCode: "+requestEvent.getRequestCode() +
							"reqData: "+requestEvent.getRequestData());
					handler.handleEnd(nResponsetCode, pResponseData);
					mEventHandlerMap.remove(requestEvent);
				}
			}
		} else if(nResponsetCode == GMERequestCode.GME_REQ_ADMIN_CHANGE_PASSWORD.ordinal()) {//notify the admin failure of the account.

		GpmLog.d("gmetest", "GME_REQ_ADMIN_CHANGE_PASSWORD");

		// Raises an admin-failure notification only for a non-negative account index.
		int accountIndex =  stResponseData.getAccountIndex();

		if(accountIndex >= 0) EmailService.actionNotifyAdminFail(gmeContext, accountIndex , 0);
		} else{
			// The set-mailbox result stops the 60-second watchdog started in postEvent.
			if(nResponsetCode == GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal() 
					&& registerTimer != null){
				registerTimer.cancel();
			}
			if(nResponsetCode == GMERequestCode.GME_REQ_REFRESH_START.ordinal()) {
				isRefreshBusy = false;
			}
			if (handler != null){
				GpmLog.d("GME_DEBUGUI", "-- processGmeIf() else case : EventCode: "+requestEvent.getRequestCode() +
						"reqData: "+requestEvent.getRequestData());
				handler.handleEnd(nResponsetCode, pResponseData);
				mEventHandlerMap.remove(requestEvent);
			}	            	                
		}
		
		// Every other result with a non-negative account index clears an admin-failure
		// notification for that account.
		if(nResponsetCode != GMERequestCode.GME_REQ_ADMIN_CHANGE_PASSWORD.ordinal())
		{
			int accountIndex =  stResponseData.getAccountIndex();

			if(accountIndex >= 0)
			   EmailService.actionNotifyAdminFailCancel(gmeContext, accountIndex , 0);
		}
	}

	/**
	 * A MAILCREATE push notifies provider observers and remembers the receipt and message id. NONE
	 * with PUSH_END raises one new-mail notification, unless the alarm is locked, and resets the
	 * receipt flag. Other pushes go to tossGmePushMailToActivity when at least one account exists.
	 * For example, three MAILCREATE pushes followed by PUSH_END give three observer notifications
	 * and then one notification carrying the third message's id.
	 */
	private synchronized int processPushMail(int nResponseCode, GmeResponseInfo stResponseData)
	{
		GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::--getGmePushMail() nResponseCode=" + nResponseCode + ", mPushHandler=" + mPushHandler);

		if (nResponseCode == GMERequestCode.GME_REQ_SYNC_MAILCREATE.ordinal()){
		
		
			if(gmeContext != null) {
				GpmLog.d("notifyChange  LGEmailProvider.CONTENT_URI_COMMON_MESSAGE");
				gmeContext.getContentResolver().notifyChange(LGEmailProvider.CONTENT_URI_COMMON_MESSAGE, null);
			}	
			mHasReceive = true;
			mLastReceivedMsgID  = stResponseData.getMsgID(); 
		}
	
		if(nResponseCode != GMERequestCode.GME_REQ_ADMIN_CHANGE_PASSWORD.ordinal())
		{
			int accountIndex =  stResponseData.getAccountIndex();

			if(accountIndex >= 0)
			   EmailService.actionNotifyAdminFailCancel(gmeContext, accountIndex , 0);
		}

		if (nResponseCode == GMERequestCode.GME_REQ_NONE.ordinal() && stResponseData.getResStatus() == GMEResponse.PUSH_END) {	
			GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::-- Alarm lock : " + EmailMainApp.ALARM_LOCKED);
			// The count passed to the notification is always 1, however many mails were pushed.
			newEmailcnt = 1;
			if (!EmailMainApp.ALARM_LOCKED)	EmailService.actionNotifyNewMessages(gmeContext, stResponseData.getAccountIndex(), mHasReceive, newEmailcnt, mLastReceivedMsgID);
                                        newEmailcnt = 0;
			mHasReceive = false;   
		}
		else{
			int accountlist_size = 0;
			// An account list of null counts as zero accounts, and the push is then not forwarded.
			if(AccountMgr.getMgr().getAccountList(gmeContext) != null)
				accountlist_size = AccountMgr.getMgr().getAccountList(gmeContext).size();

			if(accountlist_size > 0) {
				tossGmePushMailToActivity(nResponseCode , stResponseData.getAccountIndex(), stResponseData.getMsgID(), stResponseData.getResStatus(), stResponseData.getErrorCode());
			}
		}

		return 0;
	}

    /**
     * Called when receive mail is in Inbox.<br>
	 * Push handler will be refresh when it is success
     * @param responseCode get Code from Response
     * @param accountIndex get index of account
     * @param msgId get Message ID
     * @param status get ResStatus
     * @param errorCode get Error Code 
     */
	private synchronized void tossGmePushMailToActivity(int responseCode, int accountIndex, int msgId, GMEResponse status, GMEError errorCode )
	{
		// With a push handler, a delete is forwarded with no header. For other pushes the header
		// is read from the account's inbox, and the push is forwarded when the read succeeds or
		// the push failed with storage full. Storage full sends errorCode.swigValue() * 100 (for
		// example, 5 becomes 500) instead of the status value.
		GpmLog.i("GME_DEBUGUI", "--CHECK_GME_REQ::--tossMailToActivity() accountIndex=" + accountIndex + ",msgId=" +msgId);    
		GpmLog.i("GME_DEBUGUI", "--tossMailToActivity(1) accountIndex=" + accountIndex + ",msgId=" +msgId);    
		if (mPushHandler != null){
				
			if (responseCode == GMERequestCode.GME_REQ_SYNC_MAILDELETE.ordinal()) {
				GpmLog.i("GME_DEBUGUI", "--tossMailToActivity() before runnging---push_type="+responseCode);
				mPushHandler.handleRun(null, responseCode, msgId);
			} else {
				MSMSG_HEADER msgHeader = new MSMSG_HEADER();

				MailAccount account = AccountMgr.getMgr().getAccount(accountIndex);
				if (account != null) {
					int curFolderID = account.getInBoxID();
					int rc = EmailSyncAPIs.getObj(null).folderGetHeader(curFolderID, msgId, msgHeader);
					
					GpmLog.i("GME_DEBUGUI", "--tossMailToActivity(2) accountIndex=" + accountIndex + ",msgId=" + msgId);
					
					if (rc == 0 || (status == GMEResponse.FAIL && errorCode == GMEError.eGME_RESULT_STORAGE_FULL)) {
						MailHeader mHeader = new MailHeader(msgHeader, curFolderID);
						mHeader.setAccountIndex(accountIndex);

						
						
						// An unread mail adds 1 to the hub unread count.
						if(!mHeader.getReadStatus()){
		                         		HubUtil.requestActionUnreadChange(gmeContext,1);
	        				}
						

						GpmLog.i("GME_DEBUGUI","--tossMailToActivity() before runnging---push_type="+responseCode);
						if (status == GMEResponse.FAIL && errorCode == GMEError.eGME_RESULT_STORAGE_FULL) {
							if (mPushHandler != null) {
								mPushHandler.handleRun(mHeader, responseCode, errorCode.swigValue()*100);
							}
						} else if (mPushHandler != null) {
					mPushHandler.handleRun(mHeader, responseCode, status.swigValue());
						}
					}
				}
			}
		}else{
			// Without a push handler, only a MAILCREATE does anything: it updates the hub unread
			// count. If getAccount finds no account, the account at list position accountIndex is
			// used.
			if (responseCode == GMERequestCode.GME_REQ_SYNC_MAILCREATE.ordinal()){
				MailAccount account = AccountMgr.getMgr().getAccount(accountIndex);
				if (account == null){
					ArrayList<MailAccount> accountList = AccountMgr.getMgr().getAccountList(gmeContext);
					if (accountList.size() > accountIndex){
						account = accountList.get(accountIndex);
					}
				}
				if (account != null) {
					MSMSG_HEADER msgHeader = new MSMSG_HEADER();
					int curFolderID = account.getInBoxID();
					int rc = EmailSyncAPIs.getObj(null).folderGetHeader(curFolderID, msgId, msgHeader);
					if (rc == 0) {
						MailHeader mHeader = new MailHeader(msgHeader, curFolderID);
						
						if(!mHeader.getReadStatus()){
						HubUtil.requestActionUnreadChange(gmeContext,1);
						}
					}
				}
			}
		}
	}

    /**
     * Called to register Default Handler.<br>
	 * This handler is Default handler, can be used from GME Event
     * @param reqCode get requested Code
     * @param evCb CbHandler
	 * @see CbHandler
     */
	public void registerDefaultHandler(int reqCode, CbHandler evCb){
		// The first handler registered for a request code wins. Later registrations, and null
		// handlers, are ignored until unregisterDefaultHandler removes it.
		GMEEvent requestEvent = getEvent(mDefHandlerMap, reqCode);

		if(requestEvent == null && evCb != null){
			GpmLog.i("GME_DEBUGUI", "--- registerDefaultHandler() - reqCode="+reqCode+",evCb="+evCb);
			GMEEvent event = new GMEEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(), reqCode, 0, 0, evCb);
			mDefHandlerMap.put(event, reqCode);
		}
	}

    /**
     * Called to unregister Default Handler.<br>
     * @param reqCode get requested Code
     * @see GMEEvent
     * @see getEvent
     */
	public void unregisterDefaultHandler(int reqCode){
		GpmLog.i("GME_DEBUGUI", "--- unregisterDefaultHandler() - reqCode="+reqCode);
		// Unknown request codes are ignored.
		GMEEvent requestEvent = getEvent(mDefHandlerMap, reqCode);
		if(requestEvent != null){
			mDefHandlerMap.remove(requestEvent);
		}
	}


    /**
     * Called to register Push Handler.<br>
     * @param evCb CbHandler
     * @see CbHandler
     */
	public void registerPushHandler(CbHandler evCb){
		GpmLog.i("GME_DEBUGUI", "--- registerPushHandler() - evCb="+evCb);
		// Single slot: a new registration replaces the previous push handler.
		mPushHandler = evCb;
	}

    /**
     * Called to unregister Push Handler.<br>
     * @see mPushHandler
     */
	public void unregisterPushHandler(){
		GpmLog.i("GME_DEBUGUI", "--- unregisterPushHandler()");
		mPushHandler = null;
	}

    /**
     * Called to set the network timer.<br>
     * When it expires, GME_REQ_NETWORK_TIMER_OUT is posted.
     * @param duration time of the timer in milliseconds
     * @see GMETimer
     * @see HashMap
     */
	public long setTimer(long duration){
		// The timer task's hashCode becomes its id and map key. Each timer runs on its own
		// java.util.Timer and fires once after the given duration.
		if(map == null){
			map = new HashMap<Long, GMETimer>();
		}
		GMETimer timer  = new GMETimer();

		long id = (long)timer.hashCode();
		
		timer.setTimerID(id);
		map.put(id ,timer);
		timer.start(duration);

		return id;
	}

    /**
     * Called to cancel Timer.<br>
     * @param id id of the timer
     * @see HashMap
     */
	public void killTimer(long id){
		// An unknown id, or a map not yet created, is ignored.
		GMETimer timer = null;
		if(map != null) {
			timer = map.get(id);
		}
		if(timer != null){
			timer.killTimer();
		    map.remove(id);
		}
	}

    /**
     * Called to set timer for connection and removing mail in the mail Server.<br>
     * @param duration time of the timer in milliseconds
     * @see GMEExtTimer
     * @see HashMap
     */	
	public long setExtTimer(long duration){
		// Same scheme as setTimer, in extmap. When it fires, the task posts a timeout chosen by
		// mTimerType.
		if(extmap == null){
			extmap = new HashMap<Long, GMEExtTimer>();
		}

		GMEExtTimer timer  = new GMEExtTimer();
		long id = (long)timer.hashCode();
		
		timer.setTimerID(id);
		extmap.put(id ,timer);
		timer.start(duration);

		return id;
	}
    /**
     * Called to cancel Timer.<br>
     * @param id id of the timer
     * @see HashMap
     */	
	public void killExtTimer(long id){
		GMEExtTimer timer = null;
		if(extmap != null) {
			timer = extmap.get(id);
		}
		if(timer != null){
			timer.killTimer();
			extmap.remove(id);
		}
	}
	
    /**
     * Called to register Timer information when timer is to be registered.<br>
     * @param duration get time of the timer
     *@param TimerID  get TimerID for registering
     * @see GMEStartTimer
     * @see HashMap
     */
	public long setStartTimer(long duration, long TimerID) {
		// Unlike setTimer, the id comes from the caller, so an id the library reuses replaces the
		// earlier map entry.
		if(Startmap == null){
			Startmap = new HashMap<Long, GMEStartTimer>();
		}

		GMEStartTimer timer  = new GMEStartTimer();
		long id =  TimerID;			
		
		timer.setTimerID(id);
		Startmap.put(id ,timer);
		timer.start(duration);
		
		return id;
	}

    /**
     * Called to cancel registered Timer.<br>
     * @param id get id of Timer
     * @see GMEStartTimer
     * @see killTimer
     * @see HashMap
     */	
	public void killStartTimer(long id)	{
		// An unknown id is ignored.
		GMEStartTimer timer = null;
		if(Startmap != null) {
			timer = Startmap.get(id);
		}
		if(timer != null){
			timer.killTimer();
			Startmap.remove(id);
		}
	}

	/**
	 * Only mode 1 does anything when the timer fires. The int hashCode is the map key and is
	 * returned widened to long.
	 */
	public long setGTimer(int mode, long duration) {
		if(gmap == null){
			gmap = new HashMap<Integer, GTimer>();
		}

		GTimer timer  = new GTimer();
		int id = timer.hashCode();

		timer.setMode(mode);
		timer.setTimerID(id);
		gmap.put(id ,timer);
		timer.start(duration);

		return (long)id;
	}

	public void killGTimer(int id) {
		GTimer timer = null;
		if(gmap != null) {
			timer = gmap.get(id);
		}
		if(timer != null){
			timer.killTimer();
			gmap.remove(id);
		}
	}

	public boolean getCreateAccountStatus(){
		return mBeingCreateAccount;
	}
	
	public void setCreateAccountStatus(boolean status){
		mBeingCreateAccount = status;
	}

	/**
	 * Counts accounts of type CSE; if the account list cannot be read, the result is 0.
	 */
	public int getGmeAccountCnt()
	{
		ArrayList<MailAccount> accountList = new ArrayList<MailAccount>();
		MSRETURN ret = EmailSyncAPIs.getObj(null).accountGetList(accountList);
		int gmeInstance = 0; 
		if(ret == MSRETURN.eMSR_SUCCESS)
    	{
			for (MailAccount account :accountList)
        		{
				if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE)		        	        
					gmeInstance += 1;
        		}
    	}
		return gmeInstance;
	}

	public class cbRunnable implements Runnable {
		@Override
		public void run() {
		}
	}

	/**
	 * A one-shot task on its own Timer. In mode 1 it keeps rescheduling itself until the network
	 * is connected.
	 */
	class GTimer extends TimerTask{
		private int id;
		private Timer mTimer;
		
		private int mMode;
		
		public void setTimerID(int id) {
			this.id = id;
		}
		
		public void setMode(int mode){
			mMode = mode;
		}
		
		public GTimer() {
		}
		
		public void start(long lDuration) {
			mTimer = new Timer();
			try {
				// Exceptions from schedule, such as the IllegalStateException for a task that is
				// already scheduled, are swallowed.
				mTimer.schedule(this, lDuration);
			}catch (Exception e){
			}
		}
		
		public void run() {
			
			switch(mMode){
			case 1:
				try {
					// Cancels its own Timer thread. It then either starts GME through EmailService
					// when connected, or schedules a new GTimer for mRetryTime * 1000 = 8000 ms.
					mTimer.cancel();
					if(InterfaceForEmail.getInstance().checkNetworkStatus() == NetworkInfo.State.CONNECTED.ordinal() )
					{
						EmailService.actionStartGME(EmailMainApp.getAppContext());
					}
					else
					{
						setGTimer(1, mRetryTime * 1000);
					}
				} catch ( Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		
		public void killTimer() {
			if (null != mTimer) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}

	//Timer for the network timeout
	class GMETimer extends TimerTask {
		/**
		 * Network timeout task. When it fires, it resets mConnectState and posts NETWORK_TIMER_OUT
		 * through postEventSession, which queues it for the library because it is not a timer
		 * code.
		 */
		private long id;
		private Timer mTimer  = null;

		public void setTimerID(long id) {
			this.id = id;
		}

		public GMETimer() {
		}

		public void start(long lDuration) {
			mTimer = new Timer();
			mTimer.schedule(this, lDuration);
		}

		public void run() {
			mConnectState = 0;
			EmailGME.getInstance().postEventSession(
					GME_E_Event.GME_EVENT_NETWORK.ordinal(),
					GMERequestCode.GME_REQ_NETWORK_TIMER_OUT.ordinal(),
					0,
					0 );
		}

		public void killTimer() {
			if (null != mTimer) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}	// end of GMETimer class
	
	//Timer for the connect/remove timeout
	class GMEExtTimer extends TimerTask {
		/**
		 * Connect/remove timeout task. When it fires, it posts EXT_CONNECT_TIME_OUT for mTimerType
		 * 1 or EXT_REMOVE_TIME_OUT for 2, passing the type as request data. Any other type only
		 * resets mConnectState.
		 */
		private long id;
		private Timer mTimer  = null;


		public void setTimerID(long id) {
			this.id = id;
		}

		public GMEExtTimer() {
		}

		public void start(long lDuration) {
			mTimer = new Timer();
			mTimer.schedule(this, lDuration);
		}

		public void run() {
			mConnectState = 0;
			 
			if(mTimerType == 1)
			{			
				EmailGME.getInstance().postEventSession(
						GME_E_Event.GME_EVENT_NETWORK.ordinal(),
						GMERequestCode.GME_REQ_EXT_CONNECT_TIME_OUT.ordinal(),
						mTimerType,
						0 );
			}
			else if(mTimerType == 2)
			{
				EmailGME.getInstance().postEventSession(
						GME_E_Event.GME_EVENT_NETWORK.ordinal(),
							GMERequestCode.GME_REQ_EXT_REMOVE_TIME_OUT.ordinal(),
							mTimerType,
							0 );
			}
		}

		public void killTimer() {
			if (null != mTimer) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}	
	
	//Timer added by GME_REQ_ADD_TIMER
	class GMEStartTimer extends TimerTask {
		/**
		 * Library-requested timer. When it fires, it removes itself from Startmap before notifying
		 * the library.
		 */
		private long id;
		private Timer mTimer = null;

		public void setTimerID(long id) {
			this.id = id;
		}

		public GMEStartTimer() {
		}

		public void start(long lDuration) {
			mTimer = new Timer();
			mTimer.schedule(this, lDuration);
		}

		public void run() {
			mConnectState = 0; //Timer out.

			killTimer();
			Startmap.remove(id);

			// Posted through postEvent, where REMOVE_TIMER is on the direct list, so the library
			// receives the timer id in pValue. Through postEventSession the same code would only
			// cancel the timer locally.
			EmailGME.getInstance().postEvent(
					GME_E_Event.GME_EVENT_GME_IF.ordinal(),
					GMERequestCode.GME_REQ_REMOVE_TIMER.ordinal(),
					0,
					id, 
					null);
		}

		public void killTimer() {
			if (null != mTimer) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}
	
	/**
	 * Watchdog for set-mailbox requests. When it fires, it broadcasts the set-mailbox timeout
	 * intent if a context exists.
	 */
	public class RegisterCancelTask extends TimerTask{
		@Override
		public void run() {
			GpmLog.d("DEV_GME","Register Timer : Timer Out!!");
			
			if(gmeContext != null){		
				gmeContext.sendBroadcast(new Intent("com.lge.email.GME.GME_REQ_TMM_SET_MAILBOX.GME_REQ_EXT_CONNECT_TIME_OUT"));
			}
		}
	}
	
	/**
	 * Reacts to connectivity changes. On connect it either starts the service or, when already
	 * connected or connecting, reports full service to the library. On disconnect it resets the
	 * connect tracking and reports no service.
	 */
	private class GMEBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			GpmLog.d("GME_DEBUGUI", "[EmailGME.java] onReceive() - action : "+action);

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// A missing extra counts as connected.
				boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				GpmLog.d("GME_DEBUGUI", "[EmailGME.java] onReceive() - noConnectivity : "+noConnectivity);

				if (!noConnectivity) {

					if( getConnectStatus() !=  ConnectStatus.CONNECT_OK.ordinal() &&
						getConnectStatus() != ConnectStatus.CONNECT_PROGRESS.ordinal() ) {

						// A new connection with no established or pending link runs startService
						// again, which starts a new connect thread if none is alive.
						startService(EmailMainApp.getAppContext());
					} else {						
						mRetryCount = 0; //recovery
						mUnderConnection = true;
						EmailGME.getInstance().postEvent(
								GME_E_Event.GME_EVENT_NETWORK.ordinal(),
								GMERequestCode.GME_REQ_NETWORK_STATUS.ordinal(),      
								0,
								enNWStatus.ANDROID_MSG_NW_FULL_SERVICE.ordinal(),                                                       
								null);
					}
				}  else {
					// Clearing mGMEConnectReqCode means the first send after the network returns
					// queues a new ADMIN_CONNECT.
					mRetryCount = 0;
					mGMEEvent    = 0;
					mGMEConnectReqCode = false;                    
					EmailGME.getInstance().postEvent(
							GME_E_Event.GME_EVENT_NETWORK.ordinal(),
							GMERequestCode.GME_REQ_NETWORK_STATUS.ordinal(),
							0,                   
							enNWStatus.ANDROID_MSG_NW_NO_SERVICE.ordinal(),
							null);
				}
			}
		}
	}
}
