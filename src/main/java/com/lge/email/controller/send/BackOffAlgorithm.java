/*
 * Schedules per-message resend alarms and overall-timeout alarms with AlarmManager, and routes
 * them to an IEventBackOff listener when they fire. requestExponentialTimer asks the current
 * IExceptionBackOffScenario for a wait in seconds. It then arms an exact wake-up alarm whose
 * PendingIntent starts a foreground service. receiveAlarmTimer decodes such an intent, looks the
 * message header up again, and calls onBackOff or onTimeout. Each alarm's request code is a base
 * id plus the message id, so each message has one back-off alarm and one timeout alarm, and the
 * cancel methods rebuild the same PendingIntent to remove them.
 */
package com.lge.email.controller.send;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lge.email.controller.MessageController;
import com.lge.email.controller.inf.IMessageController;
import com.lge.email.data.MailHeader;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.service.EmailSendOngoingService;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BackOffAlgorithm implements IExceptionAlgorithm {

	/**
	 * Scenario waits are in seconds; this multiplier turns them into milliseconds for the alarm
	 * time.
	 */
	private final static int BACKOFF_TIME_1000_MSEC = 1000;
	/**
	 * Base request codes; adding the message id gives each message its own PendingIntent, and each
	 * base goes with its own action string.
	 */
	private final static int ALARM_ID_BACKOFFALGO = 303400;
	private final static int ALARM_ID_TIMEOUT = 303401;

	private AlarmManager alarmSystem;
	private Context context;
	/**
	 * Can be swapped at runtime through changeBackOffScenario; every wait, limit and queue
	 * decision reads it at call time.
	 */
	private IExceptionBackOffScenario backOffScenario;
	private IMessageController messageController;
	/**
	 * Null until setTimeoutListener is called; while it is null, fired alarms are logged and
	 * dropped without any callback.
	 */
	private IEventBackOff eventBack;

	public BackOffAlgorithm(Context context, IExceptionBackOffScenario backOffCategory) {
		this.context = context;
		this.backOffScenario = backOffCategory;
		this.alarmSystem = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.messageController = MessageController.get();
		// Built here because the final field is declared further down the class.
		mBackOffSendmailQueue = new LinkedBlockingQueue<BackOffsendingQueue>();
	}

	@Override
	public void changeBackOffScenario(IExceptionBackOffScenario backOffCategory) {
		this.backOffScenario = backOffCategory;
	}

	@Override
	public void setTimeoutListener(IEventBackOff eventBack) {
		this.eventBack = eventBack;
	}

	@Override	
	public void requestExponentialTimer(int request_msgId, boolean isShowToast, int retry_count) {

		// The resend count comes from the stored header, not from retry_count, so the wait depends
		// on how many retries the message has left.
		MailHeader header = messageController.getHeader(request_msgId);
		int resendCount = header.getResendCount();
		int waitingTime = backOffScenario.calculateBackOffValueWithSecond(resendCount, header.getAccountId());

		long currTime = System.currentTimeMillis();
		// For example, a 120 sec wait sets the alarm to now plus 120000 ms.
		long nextTime = currTime + waitingTime * BACKOFF_TIME_1000_MSEC;  // sec -> ms

		// The extras carry the toast flag and the retry count through the alarm, so
		// receiveAlarmTimer can pass them unchanged to onBackOff.
		Intent intent = new Intent("com.lge.email.intent.action.backoffAlgorithm");
		intent.putExtra("messageID", request_msgId);
		intent.putExtra("index_showtoast", isShowToast);
		intent.putExtra("index_retrycount", retry_count);
		
		
		LGEmailLog.i("[Backoff] waiting time["+resendCount+"]: " + waitingTime + " sec");
		
		intent.setPackage("com.lge.email");
		PendingIntent pendingTimerIntent = PendingIntent.getForegroundService(
				context,
				ALARM_ID_BACKOFFALGO +request_msgId,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Cancelling first removes any alarm still armed for this message, so a repeated request
		// moves the time instead of leaving two alarms.
		alarmSystem.cancel(pendingTimerIntent);
		alarmSystem.setExact(AlarmManager.RTC_WAKEUP, nextTime, pendingTimerIntent);
		LGEmailLog.i("[Backoff][req] pendingTimerIntent - currentTime= " + currTime + " / nextTime = " + nextTime);


		// Only scenarios that return true keep the queue; GlobalBackOffScenario inherits false, so
		// with it nothing is queued.
		if(backOffScenario.cancelSendingFailNotification()){
			addQueue(new BackOffsendingQueue(header.getAccountId(),request_msgId));
		}
	}

	@Override
	public void cancelExponentialTimer(int request_msgId) {
		Intent intent = new Intent("com.lge.email.intent.action.backoffAlgorithm");
		intent.setPackage("com.lge.email");
		// Extras are ignored when PendingIntents are matched, so the same action, package and
		// request code are enough to address the alarm set by requestExponentialTimer.
		PendingIntent pendingTimerIntent = PendingIntent.getForegroundService(
				context,
				ALARM_ID_BACKOFFALGO+request_msgId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmSystem.cancel(pendingTimerIntent);
		LGEmailLog.i("[Backoff][cancel] pendingTimerIntent(msgId: " + request_msgId + ")");
		
		
		if(backOffScenario.cancelSendingFailNotification()){
			removeQueueByMsgId(request_msgId);
		}
	}

	@Override
	public boolean isFirstTry(int accountId, int resendCount) {
		// True when resendCount is at or above the account's max retry count; counts start at that
		// maximum and are lowered after failed retries, so this holds only before any retry has
		// been used.
		return resendCount >= backOffScenario.getMaxRetryCount(accountId);
	}
	
	
    @Override
	public boolean isValidTry(int resendCount) {
		// Any positive count means a retry remains; zero or a negative count ends the back-off.
		return resendCount > 0 ? true : false;
	}

	@Override
	public void requestTimeoutTimer(int request_msgId) {
		long currTime = System.currentTimeMillis();
		// With GlobalBackOffScenario the limit is 900 sec, so the alarm fires 900000 ms later; the
		// 1000L keeps the product in long arithmetic.
		long nextTime = currTime + 
				backOffScenario.getTotalLimitedTime() * 1000L;

		Intent intent = new Intent("com.lge.email.intent.action.backoffTimeout");
		intent.putExtra("messageID", request_msgId);
		intent.setPackage("com.lge.email");
		PendingIntent pendingTimeout = PendingIntent.getForegroundService(
				context,
				ALARM_ID_TIMEOUT+request_msgId,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Runs alongside the back-off alarms; if it fires first, onTimeout ends sending whatever
		// retries remain.
		alarmSystem.setExact(AlarmManager.RTC_WAKEUP, nextTime, pendingTimeout);
		LGEmailLog.i("[Backoff][req] req timeout - (msgId: " + request_msgId + ")");
	}

	@Override
	public void cancelTimeoutTimer(int request_msgId) {
		Intent intent = new Intent("com.lge.email.intent.action.backoffTimeout");
		intent.setPackage("com.lge.email");
		PendingIntent pendingTimeout = PendingIntent.getForegroundService(
				context,
				ALARM_ID_TIMEOUT+request_msgId,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmSystem.cancel(pendingTimeout);
		LGEmailLog.i("[Backoff][cancel] timeout(msgId: " + request_msgId + ")");

	}

	@Override	
	public void receiveAlarmTimer(Intent intent) {
		if (intent == null) {
			LGEmailLog.e("[Backoff] intent is null or intentAction is null");
			return;
		} else {
		    LGEmailLog.i("[Backoff] action: " + intent);
	    }

		String intentAction = intent.getAction();
		if (intentAction == null) {
			return;
		}

		// A missing extra gives -1, which is passed to the header lookup as is.
		int msgId = intent.getIntExtra("messageID", -1);
		MailHeader header = messageController.getHeader(msgId);

		// A late alarm for a message whose header is no longer found is dropped before any
		// listener call.
		if (header == null) {
			LGEmailLog.e("[Backoff] already sending is complete or header error msgid: " + msgId);
			return;
		}

		// Actions are compared ignoring case; any other action reaches neither branch and has no
		// effect.
		if (intentAction.equalsIgnoreCase("com.lge.email.intent.action.backoffAlgorithm")) {
			boolean isShowToast = intent.getBooleanExtra("index_showtoast", false);
			int retry_count = intent.getIntExtra("index_retrycount", -1);

			if (eventBack != null) {
				eventBack.onBackOff(header, isShowToast, retry_count);
			}
		} else if (intentAction.equalsIgnoreCase("com.lge.email.intent.action.backoffTimeout")) {
			int folder_id = header.getFolderID();
			int account_id = header.getAccountId();
			if( eventBack != null ) {
				eventBack.onTimeout(account_id, folder_id, msgId);
			}
		} 
	}

	// Messages waiting for a back-off resend, kept so their sending
	// notification can be cleared per account.
	private final BlockingQueue<BackOffsendingQueue> mBackOffSendmailQueue;
	
	/**
	 * Entries with the same message id are skipped, so rescheduling keeps one entry per message;
	 * the check and the add run under the same lock that removals use.
	 */
	private void addQueue( BackOffsendingQueue item ) {
		synchronized (mBackOffSendmailQueue) {
			if( !isThereByMsgId( item.getMsgId() ) ) {
				LGEmailLog.i("[BackOffQ] addQueue, msgId: " +  item.getMsgId());
				mBackOffSendmailQueue.add(item);
			}
		}
	}
	/**
	 * A linear scan; callers hold the queue lock, so the result cannot change before they act on
	 * it.
	 */
	private boolean isThereByMsgId( int msgId ) {
		boolean isThere = false;
		
		Iterator<BackOffsendingQueue> iter = mBackOffSendmailQueue.iterator();
		while( iter.hasNext() ) {
			BackOffsendingQueue backOffQueue = iter.next();
			if( backOffQueue.getMsgId() == msgId ) {
				isThere = true;
				break;
			}
		}
		return isThere;
	}
	/**
	 * Removes only the first match, which is enough because addQueue keeps message ids unique.
	 */
	private void removeQueueByMsgId( int msgId ) {
		synchronized (mBackOffSendmailQueue) {
			Iterator<BackOffsendingQueue> iter = mBackOffSendmailQueue.iterator();
			
			while( iter.hasNext() ) {
				BackOffsendingQueue backOffQueue = iter.next();
				if( backOffQueue.getMsgId() == msgId ) {
					LGEmailLog.i("[BackOffQ] removeQueue, msgId: " + msgId);
					mBackOffSendmailQueue.remove(backOffQueue);
					break;
				}
			}
		}
	}
	
	@Override
	public void clearBackOffSendingNotificationByAccountId(int accountId) {
		synchronized (mBackOffSendmailQueue) {
			Iterator<BackOffsendingQueue> iter = mBackOffSendmailQueue.iterator();
			
			while( iter.hasNext() ) {
				BackOffsendingQueue backOffQueue = iter.next();
				if( backOffQueue.getAccountId() == accountId ) {
					LGEmailLog.i("[BackOffQ] removeQueue, accountId: " + accountId);
					// The concurrent queue's iterator is weakly consistent, so removing through
					// the queue during the loop does not throw and the scan goes on.
					mBackOffSendmailQueue.remove(backOffQueue);
					EmailSendOngoingService.stopSendMail(GlobalEnvironment.getApplicationContext(), 
							accountId, backOffQueue.getMsgId()); 
				}
			}
		}
	}
	// queue entry for a message in back-off sending
	private class BackOffsendingQueue {
		private int msgId;
		private int mAccountId;
		
		public BackOffsendingQueue( int accountId, int msgId ) {
			this.mAccountId = accountId;
			this.msgId = msgId;
		}
		public int getAccountId() { return mAccountId; }
		public int getMsgId() { return msgId; }
		
	}
	
	
	
}
