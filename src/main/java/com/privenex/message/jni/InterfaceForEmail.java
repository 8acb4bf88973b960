/*
 * Bridges the app to a native email core loaded from four libraries, acting as its screen, input
 * and platform layer. emailStart hands the core the screen size and package name, then creates a
 * native frame buffer and an RGB_565 bitmap; update copies that buffer into the bitmap for
 * whichever PrivenexView is attached. Keys, touches and pivots are queued as EventData and drained
 * in order by one background thread, which forwards each to the native PostEvent and between
 * events posts timer ticks that speed up after network activity. The other public methods answer
 * timer, DNS, network, memory, locale and logging requests, and hand editor and message callbacks
 * to the composer view or content observers. emailStart must run first, since context, the buffer
 * and the bitmap are only set there.
 */
package com.privenex.message.jni;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ReconnectHelper;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.gsm.DataConnectionProfile;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.privenex.message.email.HtmlComposer;
import com.privenex.message.email.PrivenexView;
import com.lge.email.debug.GpmLog;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.jni.polaris.EMSG_CHARACTERSET;
import com.lge.email.data.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.MemoryStatus;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Single shared instance held in a static field; getInstance creates it lazily without locking, so
 * the first call should come from one thread.
 */
public class InterfaceForEmail {

	private static final boolean DBG_ENABLE = false;

	/** static instance */
	private static InterfaceForEmail instance;

	/**
	 * Mirrored to the native side only when SetPortingEnableLog is called; until then the native
	 * side is not told about the default of true.
	 */
	private boolean bEnableLog = true;

	/**
	 * Constant for tap state
	 */
	public static final int	NONE	= 0;
	/**
	 * SendMotionToCore moves tapStatus from NONE to DOWN on a first press, to DB_CLICKED on a
	 * second press within 500 ms, and back to DOWN on the press after that.
	 */
	public static final int	DOWN	= 1;
	public static final int	UP		= 2;
	public static final int	CLICKED	= 3;

	/**
	 * Constant for control double click event
	 */
	public static final int	DB_CLICKED	= 4;

	/**
	 * status of clicked state
	 */
	private int		tapStatus	= NONE;
	/**
	 * status of last clicked time
	 */
	private long	tapTime;

	/**
	 * Context of current activity
	 */
	private Context context;

	/**
	 * Database connection object
	 */
	private SQLiteDatabase sqlConnection = null;

	/**
	 * Screen buffer and its control variables
	 */
	private boolean mOnResize = false;
	/**
	 * Native buffer the core draws into, sized by CreateFrameBuffer for the current width and
	 * height; it is rewound before each copy because copyPixelsFromBuffer reads from the buffer's
	 * current position.
	 */
	private ByteBuffer mFrameBuffer;

	/**
	 * Screen bitmap and its information
	 */
	public Bitmap mBitmap = null;
	/**
	 * Written by emailStart, emailRestart, the setters and resizeBuffer; onPivot swaps the two.
	 */
	private int		nLCDWidth;
	private int		nLCDHeight;
	/**
	 * Last post EMAIL_TIMER message time
	 */
	private long	lastTime = 0;
	/**
	 * Message queue and its control variables
	 */
	private PrivenexView sView;
	private int mOrientation = 1;
	/**
	 * Vector, so each add and remove locks on its own; producers append and the worker removes
	 * index 0, which keeps events first in, first out.
	 */
	private Vector<EventData> messageQueue;
	/**
	 * Built in the constructor but started only by the first emailStart.
	 */
	private Thread messageThread;
	private HashMap<Integer,InfraTimer> mTimerMap;
	/**
	 * SetTimer increments the count and sets the flag; CancelTimer decrements it and clears the
	 * flag once the count reaches zero, clamping it there.
	 */
	private boolean bDispatchTimerEvent = false;
	private int setTimerCount = 0;

	/**
	 * Lowest elapse ever passed to SetTimer, starting at 50; it only ever decreases.
	 */
	private int minElapse = 50;
	/**
	 * Tick period in milliseconds, recomputed by dispatchTimer on every pass as 100, 60, 30 or 10
	 * depending on nSocketSelectTerm.
	 */
	private int nSocketTimer = 100;
	/**
	 * Countdown set by OnNetworkEvent and lowered by one on each dispatchTimer pass until it
	 * reaches zero.
	 */
	private int nSocketSelectTerm = 0;

	private String strComposingData = null;

	/**
	 * Selectors for getPlatformMemSize; any other value makes it return -1.
	 */
	public static final int INTERNAL_AVAILABLE_MEM_SIZE = 0;
	public static final int INTERNAL_TOTAL_MEM_SIZE 	= 1;
	public static final int EXTERNAL_AVAILABLE_MEM_SIZE = 2;
	public static final int EXTERNAL_TOTAL_MEM_SIZE 	= 3;

	/**
	 * Created by emailStart only when HUB_DEFINE.mPDP_Enabled() is true; getNetworkStatus and
	 * getMPDPNetworkStatus use it without creating it.
	 */
	private ReconnectHelper	mReconnectHelper;

	/**
	 * 0 when idle, 2 while an openPPP worker runs, 1 after closePPP succeeds; openPPP starts a
	 * worker only from 0, so at most one runs at a time.
	 */
	private int networkStatus = 0;

	private InterfaceForEmail() {
		messageQueue = new Vector<EventData>();

		messageThread = new Thread(new Runnable(){
			@Override
			public void run() {
				// messageQueue is never reassigned after construction, so this loop does not end;
				// emailEnd only empties the queue.
				while(messageQueue != null){
					try{
						// Drains everything that is queued, calling dispatchTimer after each event
						// so ticks keep flowing during a burst; a failing event is logged and the
						// loop moves on to the next one.
						while(messageQueue.size() > 0){

							EventData event = messageQueue.remove(0);
							try{
								PostEvent(event.getEventType(), event.getParam1(), event.getParam2());
							} catch(Exception e) {
								GpmLog.e("Thread", "PostEvent error :" + e.getMessage() );
							}
							dispatchTimer();
						}
						dispatchTimer();
					}catch(Exception e){
						GpmLog.e("Thread", "Event error :" + e.getMessage() );
					}
					try {
						// The 10 ms pause between drain passes also sets the finest interval at
						// which dispatchTimer can notice that a tick is due.
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
			}
		});
	}

	public static InterfaceForEmail getInstance(){

		if(instance == null)
			instance = new InterfaceForEmail();

		return instance;
	}

	static{
		// The libraries load when the class is first initialized, before any native method can
		// run; if one is missing, class initialization fails.
		System.loadLibrary("EmailCore");
		System.loadLibrary("GME");
		System.loadLibrary("ExchangeActiveSync");
		System.loadLibrary("EmailInterface");
	}

	public native ByteBuffer CreateFrameBuffer(int width, int height);

	public native void ClearBuffer();

	public native void AsyncDNSQuery(long nIndex);

	private native int Begin(String rootPath);

	public native int End();

	private native void SetScreenSize(int width, int height);

	private native void SetEnableLog(int bEnable);

	private native int NetworkCB(int err);

	public native int messageServiceSetCallBack();

	public native ByteBuffer getFrameBuffer();

	public native int TimerCallBack(int nID);
	public native int PostEvent(int type,long param1, long param2);

	/**
	 * The screen size is set before Begin. On a full-memory or full-storage result the method
	 * returns early, so the buffer, bitmap and context stay unset and the worker is not started.
	 * mOnResize stays true during setup so that update skips copying.
	 */
	public int emailStart(Context context, int nWidth, int nHeight){
		mOnResize = true;

		ByteBuffer.allocate(0);

		SetScreenSize(nWidth,nHeight);
		int result = Begin(context.getPackageName());

		if(result == MSRETURN.eMSR_FAIL_FULL_MEMORY.swigValue() || result == MSRETURN.eMSR_FAIL_STORAGE_FULL.swigValue()){ // full memory!
			GpmLog.e(null, "---emailStart FullError: rc = " + result);

			return result;
		}

		mFrameBuffer = CreateFrameBuffer(nWidth,nHeight);

		mBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);

		nLCDWidth = nWidth;
		nLCDHeight = nHeight;
		this.context = context;

		// A Thread can be started only once, so later emailStart calls reuse the thread that is
		// already running.
		if(messageThread.getState() == Thread.State.NEW){
			messageThread.setName("EmailThread_" + 0);
			messageThread.start();
		}

		mOnResize = false;

		messageServiceSetCallBack();

		if(HUB_DEFINE.mPDP_Enabled()){
			// The helper for the default APN is built once and kept across later emailStart calls.
			if(mReconnectHelper == null){
				DataConnectionProfile dp = new DataConnectionProfile();
				dp.setApnByType("default");

				dp.setTimer(30);

				mReconnectHelper = new ReconnectHelper(this.context, dp, null);
			}
		}
		return result;
	}

	/**
	 * Pending events are discarded but the worker keeps running. End runs in the finally block
	 * after a 500 ms sleep, so it still runs and the helper is still stopped when the sleep is
	 * interrupted.
	 */
	public void emailEnd(){
		GpmLog.e("__SWIFT__", "emailEnd call");
		if(messageQueue!=null)messageQueue.removeAllElements();
		if(messageThread!=null&&messageThread.isAlive()){
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			GpmLog.e("__SWIFT__", "exception !!!");
			return;
		}finally{
			GpmLog.e("__SWIFT__", "emailEnd core end call");
			End();

			GpmLog.e("__SWIFT__", "emailEnd end complete");

			if(HUB_DEFINE.mPDP_Enabled()){
				if(mReconnectHelper != null){
					mReconnectHelper.stop();
				}
			}
		}
	}

	/**
	 * Recreates the native buffer and the bitmap at the new size; mOnResize keeps update from
	 * copying while they are being replaced.
	 */
	private void emailRestart(int nWidth, int nHeight){
		mOnResize = true;

		SetScreenSize(nWidth,nHeight);
		mFrameBuffer = CreateFrameBuffer(nWidth,nHeight);
		mBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);

		nLCDWidth = nWidth;
		nLCDHeight = nHeight;

		mOnResize = false;
	}

	public int getDisplayWidth(){
		return nLCDWidth;
	}

	public int getDisplayHeight(){
		return nLCDHeight;
	}

	public void setDisplayWidth(int width){
		nLCDWidth = width;
	}

	public void setDisplayHeight(int height){
		nLCDHeight = height;
	}

	/**
	 * Opens one database on the first call and returns that same connection afterwards, whatever
	 * strPath is passed; context must already have been set by emailStart.
	 */
	public SQLiteDatabase getConnection(String strPath){
		if( sqlConnection == null ){
			sqlConnection = context.openOrCreateDatabase(strPath, Context.MODE_PRIVATE, null);
		}

		return sqlConnection;
	}

	/**
	 * Needs an open connection from getConnection, because sqlConnection is null otherwise.
	 */
	public void closeConnection(){

		sqlConnection.close();
		sqlConnection=null;
	}

	public void onPivot(PrivenexView view){
		// Passes the height as the width and the width as the height, so 480×800 becomes 800×480,
		// before queuing MSG_PIVOT.
		InterfaceForEmail.getInstance().emailRestart(InterfaceForEmail.getInstance().getDisplayHeight(), InterfaceForEmail.getInstance().getDisplayWidth());
		SendEventToCore(EventType.MSG_PIVOT, 0, 0);

		if(view != null) {
			view.moveWindow();
		}
	}

	/**
	 * Queues MSG_PIVOT and records the new size without recreating the buffer or the bitmap.
	 */
	public void resizeBuffer(PrivenexView mPrivenexView, int width, int height){

		SendEventToCore(EventType.MSG_PIVOT, 0, 0);
		nLCDWidth = width;
		nLCDHeight = height;
	}

	/**
	 * Always returns 1 as the timer id; the elapse only lowers minElapse, so SetTimer(20) makes it
	 * 20.
	 */
	public int SetTimer(int a_nElapse)
	{
		setTimerCount++;
		bDispatchTimerEvent = true;
		if(minElapse>a_nElapse)
		{
			minElapse = a_nElapse;
		}
		return 1;
	}
	/**
	 * The id is ignored: two SetTimer calls followed by one CancelTimer leave the count at 1 and
	 * the flag set.
	 */
	public int CancelTimer(int a_nID)
	{
		setTimerCount--;
		if(setTimerCount<=0)
		{
			bDispatchTimerEvent = false;
			setTimerCount = 0;
		}
		return 0;
	}

	/** for send imf message */
	public synchronized void SendEventToCore(int EventType,long nParam1, long lParam2){
		PostEventToQueue(EventType, nParam1, lParam2);
	}

	/**
	 * Values passed as the type to PostEvent; the user-defined ids are offsets from 10000, so
	 * MSG_USER_EDIT_DONE is 10003.
	 */
	public class EventType {

		public static final int MSG_NONE			= 0;
		public static final int MSG_SYSTEM			= 1000;
		public static final int MSG_INIT			= 1;
		public static final int MSG_EXIT			= 2;
		public static final int MSG_KEYDOWN			= 3;
		public static final int MSG_KEYUP			= 4;
		public static final int MSG_KEYREPEATE		= 5;
		public static final int MSG_KEYLONG			= 6;
		public static final int MSG_DRAW			= 7;
		public static final int MSG_TIMER			= 8;
		public static final int MSG_SMS				= 9;
		public static final int MSG_LONGKEY			= 10;
		public static final int MSG_NETWORK			= 11;
		public static final int MSG_SOCKET 			= 12;
		public static final int MSG_MOUSEDOWN		= 13;
		public static final int MSG_MOUSEUP			= 14;
		public static final int MSG_MOUSEMOVE 		= 15;
		public static final int MSG_MOUSEDBCLICK	= 16;
		public static final int MSG_LONGDOWN		= 17;
		public static final int MSG_PAUSE			= 18;
		public static final int MSG_RESUME			= 19;
		public static final int MSG_IME_COMMIT		= 20;
		public static final int MSG_IME_START		= 21;
		public static final int MSG_IME_CHANGE		= 22;
		public static final int MSG_IME_END			= 23;
		public static final int MSG_END 			= 24;
		public static final int MSG_WATCHDOG		= 25;
		public static final int MSG_VIDEO_STREAM	= 26;
		public static final int MSG_MESSAGE_RECEIVED= 27;
		public static final int MSG_PIVOT			= 28;

		public static final int MSG_USERDEFINE		= 10000;

		public static final int MSG_USER_EDIT_FOCUS 	  = MSG_USERDEFINE + 1;
		public static final int MSG_USER_EDIT_DEFOCUS 	  = MSG_USERDEFINE + 2;
		public static final int MSG_USER_EDIT_DONE 		  = MSG_USERDEFINE + 3;
		public static final int MSG_USER_EDIT_CANCEL 	  = MSG_USERDEFINE + 4;
		public static final int MSG_USER_EDIT_REPAINT 	  = MSG_USERDEFINE + 5;
	}

	/**
	 * Each query runs on its own new thread and the method returns 0 at once, without waiting for
	 * AsyncDNSQuery.
	 */
	public int startAsyncDNSQuery(final long a_nIndex) {

		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				AsyncDNSQuery(a_nIndex);
			}
		});
		thread.start();
		return 0;
	}

	/**
	 * Digits map to 0–9 (KEYCODE_5, which is 12, gives 5) and letters gain 4 (KEYCODE_A, which is
	 * 29, gives 33); any other unlisted key gives -1.
	 */
	public int transKeyCode(int keyCode){
		int result = -1;

		switch(keyCode){
			case KeyEvent.KEYCODE_SHIFT_LEFT: result = 66; break;
			case KeyEvent.KEYCODE_SPACE: result = 59; break;
			case KeyEvent.KEYCODE_ENTER: result = 17; break;
			case KeyEvent.KEYCODE_DEL: result = 60; break;
		}

		if(result==-1){
			if(KeyEvent.KEYCODE_0<=keyCode&&keyCode<=KeyEvent.KEYCODE_9)result = keyCode-KeyEvent.KEYCODE_0;
			else if(KeyEvent.KEYCODE_A<=keyCode&&keyCode<=KeyEvent.KEYCODE_Z)result = keyCode + 4;
		}

		return result;
	}

	public void SendKeyEventToCore(int keyCode, KeyEvent oEvent){
		int a_nEventType = EventType.MSG_KEYDOWN;

		// Every action other than ACTION_UP is sent as MSG_KEYDOWN, and a -1 from transKeyCode is
		// still queued.
		if(oEvent.getAction()==KeyEvent.ACTION_UP)a_nEventType = EventType.MSG_KEYUP;

		keyCode = transKeyCode(keyCode);

		PostEventToQueue(a_nEventType, keyCode, 0);
	}

	/** for send touch message */
	public void SendMotionToCore(MotionEvent oEvent){
		int nXY = 0;
		// Packs y into the upper 16 bits and x into the lower 16, so x=100 and y=200 give
		// 13107300; this only holds when both coordinates are between 0 and 65535.
		nXY = ((int)(oEvent.getRawY()) << 16) | (int)oEvent.getRawX();

		int eventType = -1;
		switch(oEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				eventType = EventType.MSG_MOUSEDOWN;

				long tapCurTime = System.currentTimeMillis();

				switch( tapStatus ) {
					case NONE:
						tapStatus = DOWN;
						break;

					case DOWN:
						// tapTime is refreshed on every press, so the 500 ms is measured between
						// presses; a quick third press goes from DB_CLICKED back to a plain
						// MSG_MOUSEDOWN.
						if(tapCurTime - tapTime < 500) {
							eventType = EventType.MSG_MOUSEDBCLICK;
							tapStatus = DB_CLICKED;
						}
						else {
							tapStatus = DOWN;
						}
						break;

					case DB_CLICKED:
						tapStatus = DOWN;
						break;
				}
				tapTime = tapCurTime;

				break;
			case MotionEvent.ACTION_UP:
				eventType = EventType.MSG_MOUSEUP;
				break;
			case MotionEvent.ACTION_MOVE:
				eventType = EventType.MSG_MOUSEMOVE;
				break;
		}

		// Other actions, such as cancel, leave eventType at -1 and are dropped; the packed point
		// travels in the second parameter.
		if(eventType > 0){
			PostEventToQueue(eventType, 0, nXY);
		}
	}

	/** Event Queue */
	private int PostEventToQueue(int EventType,long nParam1, long lParam2){

		EventData oEvent = new EventData(EventType, nParam1, lParam2);
		messageQueue.add(oEvent);

		return 0;
	}

	/** Class for handling Timer */
	private class InfraTimer extends TimerTask
	{
		private Timer oTimer = null;
		private int nID;

		public void setnID(int id)
		{
			nID = id;
		}

		public void start(int a_nElapse)
		{
			if(oTimer == null)
				oTimer = new Timer();

			if(oTimer!=null)
			{
				oTimer.schedule(this,a_nElapse,a_nElapse);
			}
		}

		@Override
		public void run()
		{
		}

		public void KillTimer()
		{
			oTimer.cancel();
			oTimer.purge();
			oTimer = null;
		}
	}

	/**
	 * Runs on the worker thread and calls PostEvent directly with type 8 (MSG_TIMER) and the
	 * period. After OnNetworkEvent sets the term to 50, terms 50 down to 8 give 10 ms, terms 7 to
	 * 5 give 30 ms, terms 4 to 1 give 60 ms, and 0 gives 100 ms. The first call only records the
	 * time, so the first tick comes one period later.
	 */
	private void dispatchTimer()
	{
		long currentTime = System.currentTimeMillis();
		if(lastTime == 0)
		{
			lastTime = currentTime;
		}

		if(nSocketSelectTerm>7)
			nSocketTimer = 10;
		else if(nSocketSelectTerm>4)
			nSocketTimer = 30;
		else if(nSocketSelectTerm>0)
			nSocketTimer = 60;
		else
			nSocketTimer = 100;

		if(nSocketSelectTerm>0)
			nSocketSelectTerm--;

		if(currentTime-lastTime>=nSocketTimer)
		{
			PostEvent(8, 1, nSocketTimer);
			lastTime = currentTime;
		}

		// If the clock jumps back, currentTime-lastTime goes negative and ticks stop; this
		// resynchronizes once the gap in either direction exceeds 60 s.
		if(Math.abs(lastTime-currentTime)>60000)
			lastTime = currentTime;
	}

	public int onReceiveMail(Object noti, long accountId, long mailboxId, long mailId, int width){

		return 0;
	}

	private class EventData{
		private int eventType;
		private long param1;
		private long param2;

		public EventData(int eventType, long param1, long param2){
			this.eventType = eventType;
			this.param1 = param1;
			this.param2 = param2;
		}

		public int getEventType(){
			return eventType;
		}

		public long getParam1(){
			return param1;
		}

		public long getParam2(){
			return param2;
		}
	}

	/**
	 * Attaching a view pushes the whole current frame to it at once; passing null just detaches
	 * the current view.
	 */
	public void setView(PrivenexView view){

		sView = view;
		if( sView != null ) {

			if( mBitmap != null ) {
				mFrameBuffer.rewind();
				mBitmap.copyPixelsFromBuffer(mFrameBuffer);
			}
			sView.update(0, 0, 0, nLCDWidth, nLCDHeight);
		}
	}

	/**
	 * Detaches only the same view, so a late call for an old view does not clear a newer one.
	 */
	public void destroyView(PrivenexView view){

		if(sView==view) {

			sView = null;
		}
	}

	/**
	 * Sets the same flag used by emailStart and emailRestart; while it is set, update does
	 * nothing, and a restart clears it when it finishes.
	 */
	public boolean lockUpdate() {

		mOnResize = true;

		return true;
	}

	public boolean unlockUpdate() {

		mOnResize = false;

		return true;
	}

	/**
	 * Copies the whole frame buffer, not just the given rectangle, and passes the rectangle on to
	 * the view; it always returns 0.
	 */
	public int update(int nFB,int a_nX,int a_nY,int a_nW,int a_nH) {

		if( mOnResize == false ) {
			if( sView != null ) {

				if( mBitmap != null ) {
					mFrameBuffer.rewind();
					mBitmap.copyPixelsFromBuffer(mFrameBuffer);
				}
				sView.update(nFB,a_nX, a_nY, a_nW, a_nH);
			}
		}

		return 0;
	}

	/**
	 * Needs mBitmap, so it can only be used after a successful emailStart.
	 */
	public void clearScreen() {
		mBitmap.eraseColor(Color.WHITE);
		ClearBuffer();
	}

	/**
	 * Returns 1 if an event of the requested type is still waiting in the queue. Only from == 8202
	 * selects MSG_MOUSEDOWN; any other value searches for type 0, and to is not read.
	 */
	public int peek(int from, int to){

		int type = 0;
		if(from==8202){
			type = EventType.MSG_MOUSEDOWN;
		}

		boolean result = false;
		Iterator<EventData> i = messageQueue.iterator();
		while (i.hasNext()){

			EventData data = i.next();
			if(data.getEventType() == type){
				result = true;
				break;

			}
		}

		return result?0x1:0x0;
	}

	/**
	 * Forwards only when the attached view is an HtmlComposer; otherwise, or if the callback
	 * throws, it returns 1.
	 */
	public int editorCB(int event, String format){

		int retVal = 1;

		try{

			if(sView != null) {

				if(sView instanceof HtmlComposer) {

					HtmlComposer editor = (HtmlComposer)sView;

					GpmLog.v("__SODEV__", "eidtorCB call");

					retVal = editor.callback(event, format);
				}
			}
		}
		catch(Exception ex) {

			Log.e("composer", "eidtorCB", ex);
		}

		return retVal;
	}

	/**
	 * The message id and parameters are used only in the log line.
	 */
	public int messageCB(int event, long nMsgId, long nParam1, long nParam2) {

		GpmLog.d(null,"---messageCB():: eCallBack: "+ event + ", msgID: " + nMsgId +","+ "a_nReadStatus="+nParam1);
		// Every core event on a message's flags is told to the observers of the message table,
		// and success is always reported back to the core.
		GlobalEnvironment.getApplicationContext().getContentResolver().notifyChange(
				EmailContent.Message.CONTENT_URI, null);

		return MSRETURN.eMSR_SUCCESS.swigValue();
	}

	public String getComposingData() {

		return strComposingData;
	}

	public void setComposingData(String data) {

		strComposingData = data;
	}

	public long getPlatformMemSize(int type) {

		long size = -1;

		switch(type) {

			case INTERNAL_AVAILABLE_MEM_SIZE: {

				size = MemoryStatus.getAvailableInternalMemorySize();
			}
			break;

			case INTERNAL_TOTAL_MEM_SIZE: {

				size = MemoryStatus.getTotalInternalMemorySize();
			}
			break;

			case EXTERNAL_AVAILABLE_MEM_SIZE: {

				size = MemoryStatus.getAvailableExternalMemorySize();
			}
			break;

			case EXTERNAL_TOTAL_MEM_SIZE: {

				size = MemoryStatus.getTotalExternalMemorySize();
			}
			break;
		}

		return size;
	}



	/**
	 * Wi-Fi is checked first. Returns 1 if Wi-Fi or mobile is connected, 3 if neither is, and 0
	 * when the manager or the needed NetworkInfo is missing.
	 */
	public int getDefaultNetworkStatus() {

		int status = 0;

		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if( manager == null ) {

			GpmLog.e(null, "-- connectivityManager is null");

			return status;
		}

		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if( info == null ) {

			GpmLog.e(null, "-- info is null");

			return status;
		}

		NetworkInfo.State wifi_state = info.getState();
		GpmLog.d("EmailCore", "Wifi State : " + wifi_state);

		switch(wifi_state) {

			case CONNECTED: {

				GpmLog.d(null, "--return 1 // wifi_state is CONNECTED");

				status = 1;
			}
			break;

			default: {

				info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if( info == null ) {

					GpmLog.e(null, "-- info is null");

					return status;
				}

				NetworkInfo.State	mobile_state = info.getState();
				GpmLog.d("EmailCore", "mobile_state : " + mobile_state);

				switch(mobile_state) {

					case CONNECTED: {

						GpmLog.d(null, "--return 1 // mobile_state is CONNECTED");

						status = 1;

					}
					break;

					default: {

						status = 3;
					}
					break;
				}
			}
			break;
		}

		return status;
	}

	/**
	 * A ReconnectHelper.start() result of 0 is reported as 1 and anything else as 0;
	 * mReconnectHelper must not be null.
	 */
	public int getMPDPNetworkStatus() {
		boolean netAvailable = false;

		int status = mReconnectHelper.start();
		if(status == 0) {
			netAvailable = true;
		}
		GpmLog.i("mPDP", "---getMPDPNetworkStatus() status="+status+",netavailable="+netAvailable);
		if(netAvailable == true) {
			return 1;
		}
		else {
			return 0;
		}
	}

	public static enum E_NETWORK_SATUS {
		
		DISCONNECTED,
		
		WIFI_CONNECTED,
		
		MOBILE_CONNECTED,
	
		WIFI_MOBILE_BOTH_CONNECTED;
	}
	
	/**
	 * On the mPDP path only MOBILE_CONNECTED or DISCONNECTED can result; otherwise a connected
	 * Wi-Fi plus a connected mobile network gives WIFI_MOBILE_BOTH_CONNECTED.
	 */
	public E_NETWORK_SATUS getNetworkStatus() {
		E_NETWORK_SATUS eStatus = E_NETWORK_SATUS.DISCONNECTED;
		if( HUB_DEFINE.mPDP_Enabled() ) {
			int result = 1;
			result = mReconnectHelper.start();
			if(result == 0){
				eStatus = E_NETWORK_SATUS.MOBILE_CONNECTED;
				GpmLog.i("mPDP", "--getNetworkStatus()::eStatus="+eStatus);
			}
		}else{
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			final NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if(wifi != null && wifi.isConnected()){
				eStatus= E_NETWORK_SATUS.WIFI_CONNECTED;
			}
			
			if(mobile != null && mobile.isConnected()){
				if((eStatus == E_NETWORK_SATUS.WIFI_CONNECTED)){
					eStatus= E_NETWORK_SATUS.WIFI_MOBILE_BOTH_CONNECTED;
				}else{
					eStatus= E_NETWORK_SATUS.MOBILE_CONNECTED;
				}
			}
		}
		
		return eStatus;
	}
	
	
	/**
	 * A term of 50 makes the next 50 dispatchTimer passes tick faster, as traced in dispatchTimer.
	 */
	public void OnNetworkEvent(){
		InterfaceForEmail.getInstance().SetSocketSelectTerm(50);
	}
	
	public void SetSocketSelectTerm(int term) {
		nSocketSelectTerm = term;
	}

	public int checkNetworkStatus() {

		int	status = 0;
		
		// The mPDP path is taken only when the helper exists, which emailStart ensures under the
		// same setting.
		if( HUB_DEFINE.mPDP_Enabled() && (mReconnectHelper != null) ) {
			status = getMPDPNetworkStatus();
			GpmLog.i("mPDP", "--checkNetworkStatus()::nNetworkStatus="+status);
		}
		else {
			status = getDefaultNetworkStatus();
		}
		
		return status;
	}

	/**
	 * Returns 1 at once if already connected. Otherwise it turns Wi-Fi on unless it is on or
	 * enabling, starts at most one worker, and returns 0.
	 */
	public int openPPP() {

		int status = checkNetworkStatus();
		if( status == 1 ) {

			return status;
		}

		WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if(manager.isWifiEnabled() == false && manager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {

			manager.setWifiEnabled(true);
		}

		GpmLog.d("EmailCore", "wifiEnabled : " + manager.isWifiEnabled());

		status = 0;

		if(networkStatus == 0) {
			networkStatus = 2;

			Thread thread = new Thread(new Runnable(){
				@Override
				public void run() {

					// Waits up to 10 s for Wi-Fi, enables only the first configured network
					// without disabling the others, then polls every 300 ms until 30 s after the
					// start. Every exit resets networkStatus to 0 and reports 1 or 3.
					ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
					if( manager == null ) {

						networkStatus = 0;

						return ;
					}

					long nStartTime = System.currentTimeMillis();
					WifiManager wifiManager;

					// wait up to 10 seconds for wifi to become enabled
					do {

						if(System.currentTimeMillis() - nStartTime > 1000 * 10) {

							networkStatus = 0;

							networkCB(3);

							return ;
						}

						wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					} while(wifiManager.isWifiEnabled() == false);

					List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();

					GpmLog.d("EmailCore", "configuration count : " + list.size());

					if(list.size() > 0){

						WifiConfiguration configuration = list.get(0);
						wifiManager.enableNetwork(configuration.networkId, false);

						GpmLog.d("EmailCore", "SetEnable : " + configuration.SSID);

						// poll until connected, up to 30 seconds from the start
						while(System.currentTimeMillis() - nStartTime <= 1000 * 30) {

							NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

							if( info == null ) {

								networkStatus = 0;

								networkCB(3);

								return ;
							}

							NetworkInfo.State state = info.getState();

							try {

								if(state == NetworkInfo.State.CONNECTED){ // connection

									networkCB(1);

									networkStatus = 0;

									return ;
								}
								else {

									Thread.sleep(300);
								}
							}
							catch(InterruptedException e) {

								e.printStackTrace();
							}
						}

						networkStatus = 0;

						networkCB(3);

						return ;
					}

					networkStatus = 0;

					networkCB(3);

					return ;
				}
			});

			thread.start();
		}

		// Reached on every path except the early return, including right after a worker starts, so
		// the core can get 3 now and 1 later from the worker.
		networkCB(3);
		return status;
	}

	public int closePPP(){

		ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if( cManager == null ) {

			return 0; // failed to disconnect
		}

		// -1 is reported as 0; any other result sets networkStatus to 1, so the next
		// onNetworkChange is passed to the core.
		int endCon = cManager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "com.lge.email");

		if(endCon==-1) {

			return 0;
		}
		else {

			networkStatus = 1;

			return 1;
		}
	}

	public void SetPortingEnableLog(boolean bEnableLog)
	{
		this.bEnableLog = bEnableLog;
		if(bEnableLog == false)
		{
			SetEnableLog(0);
		}
		else
		{
			SetEnableLog(1);
		}
	}

	public boolean GetEnableLogValue()
	{
		return bEnableLog;
	}

	/**
	 * Reads the flag through the singleton and returns it as 1 or 0.
	 */
	public int IsEnableLog()
	{
		return getInstance().GetEnableLogValue() ? 1 : 0;
	}

	public EMSG_CHARACTERSET GetLocale()
	{
		EMSG_CHARACTERSET eCharSet;
		// getLanguage() returns a bare language code, so only language-only constants such as
		// "en", "zh", "ja" or "ko" can match; forms like "en_US" never do. Chinese in Taiwan is told
		// apart by its country and gets Big5; other Chinese gets GBK. Unmatched languages fall back to ISO-8859-1.
		if (	Locale.getDefault().getLanguage().compareTo(Locale.CANADA.toString()) == 0 			||		 // canada
				Locale.getDefault().getLanguage().compareTo(Locale.CANADA_FRENCH.toString()) == 0 	|| // canada french
				Locale.getDefault().getLanguage().compareTo(Locale.ENGLISH.toString()) == 0 		||		 // english
				Locale.getDefault().getLanguage().compareTo(Locale.FRANCE.toString()) == 0			|| // france
				Locale.getDefault().getLanguage().compareTo(Locale.FRENCH.toString()) == 0 			|| // french
				Locale.getDefault().getLanguage().compareTo(Locale.ITALIAN.toString()) == 0 		|| // italian
				Locale.getDefault().getLanguage().compareTo(Locale.ITALY.toString()) == 0 			|| // italy
				Locale.getDefault().getLanguage().compareTo(Locale.UK.toString()) == 0 				|| // uk
				Locale.getDefault().getLanguage().compareTo(Locale.US.toString()) == 0 				|| // us
				Locale.getDefault().getLanguage().compareTo(Locale.GERMAN.toString()) == 0 			|| // german
				Locale.getDefault().getLanguage().compareTo(Locale.GERMANY.toString()) == 0 		// germany
			)
		{
			eCharSet = EMSG_CHARACTERSET.eMSG_CHARACTER_SET_ISO_8859_1;
		}
		else if (	Locale.getDefault().getLanguage().compareTo(Locale.CHINA.toString()) == 0 			||		 // china
					(Locale.getDefault().getLanguage().compareTo(Locale.CHINESE.toString()) == 0 && Locale.getDefault().getCountry().compareTo(Locale.TAIWAN.getCountry()) != 0) ||	 // chinese, but not Taiwan
					Locale.getDefault().getLanguage().compareTo(Locale.SIMPLIFIED_CHINESE.toString()) == 0 	// simplified chinese
			)
		{
			eCharSet = EMSG_CHARACTERSET.eMSG_CHARACTER_SET_GBK;
		}
		else if (	Locale.getDefault().getLanguage().compareTo(Locale.JAPAN.toString()) == 0 			||		 // japan
					Locale.getDefault().getLanguage().compareTo(Locale.JAPANESE.toString()) == 0 		// japanese
			)
		{
			eCharSet = EMSG_CHARACTERSET.eMSG_CHARACTER_SET_SHIFT_JIS;
		}
		else if (	Locale.getDefault().getLanguage().compareTo(Locale.KOREA.toString()) == 0 			||		 // Korea
					Locale.getDefault().getLanguage().compareTo(Locale.KOREAN.toString()) == 0 			// korean
			)
		{
			eCharSet = EMSG_CHARACTERSET.eMSG_CHARACTER_SET_EUC_KR;
		}
		else if (	(Locale.getDefault().getLanguage().compareTo(Locale.TAIWAN.getLanguage()) == 0 && Locale.getDefault().getCountry().compareTo(Locale.TAIWAN.getCountry()) == 0) ||		 // Taiwan
					(Locale.getDefault().getLanguage().compareTo(Locale.TRADITIONAL_CHINESE.getLanguage()) == 0 && Locale.getDefault().getCountry().compareTo(Locale.TRADITIONAL_CHINESE.getCountry()) == 0) ) // Traditional Chinese
		{
			eCharSet = EMSG_CHARACTERSET.eMSG_CHARACTER_SET_BIG5;
		}	
		else
		{
			eCharSet = EMSG_CHARACTERSET.eMSG_CHARACTER_SET_ISO_8859_1;
		}

		return eCharSet;
	}

	/**
	 * Forwards the status to the core only after a successful closePPP, then resets networkStatus
	 * to idle in every case.
	 */
	public void onNetworkChange(int status) {

		if(networkStatus == 1) {

			NetworkCB(status);
		}

		networkStatus = 0;
	}

	private int networkCB(int status) {

		GpmLog.d("EmailCore", "network CB : " + status);

		return NetworkCB(status);
	}
}
