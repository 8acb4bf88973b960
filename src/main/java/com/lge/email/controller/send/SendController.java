/*
 * Coordinates outgoing mail by feeding messages one at a time into a SendQueue and reacting to the
 * SendMailItem, SendQueue and EventBackOff callbacks when an item succeeds, fails or is cancelled.
 * Each outcome is written back to the message row: the network status (through the active back-off
 * scenario), the ReSendCount column and a timestamp. A single lazily created instance owns the
 * queue and the back-off algorithm, and a static list records message ids whose cancellation is
 * still in progress. A failure either re-queues the message at once while the item's retry count
 * lasts, or hands it to the back-off timers, which use up the stored ReSendCount. Background
 * threads walk each account's failed-mail cursor to reset, resend, reset counts or raise
 * notifications.
 */
package com.lge.email.controller.send;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Process;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.BaseController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.data.Attachment;
import com.lge.email.data.DESTINATION;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailRemove;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.service.EmailSendOngoingService;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.EmailJobServiceUtils;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.MailStatusUtil;
import com.lge.email.util.NotificationUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Singleton that implements the callbacks of the back-off timer, the per-message send item and the
 * queue, so all of them report back into this one object.
 */
public class SendController implements EventBackOff.Callback, SendMailItem.Callback, SendQueue.Callback {

	/**
	 * Used as the stored resend count when the account's auto-resend setting index is -1, and by
	 * resetResendCount when the new count is -1.
	 */
	public static final int DEFAULT_MAXIMUM_RESEND_COUNT = 5;
	/**
	 * Passed as the item retry count by the public requestToSend; at its initial 0 a first failure
	 * skips the immediate re-queue and goes to the back-off path, unless the result is
	 * eMSR_FAIL_INTERNAL_SERVER_ERROR, which forces one retry.
	 */
	public static int nInternalRetryCount = 0;
	/**
	 * whether original message is involved in resending count of one message.
	 */
	public static final int ORIGINAL_SENDING_INVOLVE_IN_RESEND_COUNT = 1;
	/**
	 * Created once in the constructor with the scenario that applies then; later scenario changes
	 * are pushed into it through changeBackOffScenario rather than by replacing it.
	 */
	private final IExceptionAlgorithm mBackoffAlgorithm;
	/**
	 * Replaced by checkBackOffScenario, which runs on every get(), so it always matches the
	 * operator check at the time of the last get().
	 */
	private IExceptionBackOffScenario mExceptionBackOffScenario;
	/**
	 * Indices into the four-slot array filled by getFailedMailCount: 0 general failures, 1
	 * size-over, 2 mailbox-full, 3 server-busy.
	 */
	private static final int MSG_SIZEOVER = 1;
	private static final int NORMAL_FAIL_INDEX = 0;
	private static final int MAILBOX_FULL_INDEX = 2;
	private static final int SERVER_BUSY_INDEX = 3;
	/**
	 * Shared across threads; add and remove lock on the list itself. An id stays here from
	 * addCancelMsgIdToList until the item reaches its fail, cancel or success scenario, or until a
	 * cancel of an unqueued message finishes.
	 */
	private final static ArrayList<Integer> sCancelMsgIdList = new ArrayList<Integer>();

	private static final String TAG = SendController.class.getSimpleName();
	/**
	 * Volatile so the double-checked locking in get() never publishes a partly built instance.
	 */
	private static volatile SendController sMe;
	
	private SendController() {
		// The scenario must exist before BackOffAlgorithm is built; mBackoffAlgorithm is still
		// null here, so checkBackOffScenario only stores the scenario and skips
		// changeBackOffScenario.
		mExceptionBackOffScenario = checkBackOffScenario();
		
		mBackoffAlgorithm = new BackOffAlgorithm(GlobalEnvironment.getApplicationContext(), mExceptionBackOffScenario);
		// EventBackOff receives both the algorithm and this controller, so timer expiry comes back
		// through the EventBackOff.Callback methods.
		mBackoffAlgorithm.setTimeoutListener(new EventBackOff(mBackoffAlgorithm, this));

		SendControlState.initControlState();
		
		// The queue is created last and receives this controller as its SendQueue.Callback.
		mQueue = new SendQueue(this);
	}
	
	/**
	 * Lazily creates the instance with double-checked locking; every call, even when the instance
	 * already exists, re-runs checkBackOffScenario so a changed operator match swaps the scenario.
	 */
	public static SendController get () {
		if (sMe == null) {
			synchronized (SendController.class) {
				if (sMe == null) {
					sMe = new SendController();
				}
			}
		}
		sMe.checkBackOffScenario();
		return sMe;
	}
	
    /**
     * This function queues the message via {@link requestToSend requestToSend} into SendQueue for
     * sequential order sending.
     * 
     * @param accountId
     *            account ID
     * @param folderId
     *            folder ID
     * @param msgId
     *            message ID user wants to send
     * @param resendCount
     *            resending count; when positive, the resending count of the message is initialized
     * @param showFinishToast
     *            flag to determine whether show toast message after finish send operation (success
     *            or fail)
     * @return {@link MSRETURN BUSY} if MailItemQueue has this message ID in the queue
     *         {@link MSRETURN SUCCESS} when the message is queued for sending successfully
     *         {@link MSRETURN FAIL} when the message is not queued for sending
     */
	public synchronized MSRETURN requestToSend(int accountId, int folderId, int msgId, int resendCount, boolean showFinishToast) {
		MSRETURN result = MSRETURN.eMSR_SUCCESS;

		// A positive resendCount resets the stored ReSendCount first; 1 marks an original send,
		// which adds one. Example: auto-resend index 3 with resendCount 1 stores 4, with
		// resendCount 2 stores 3. Zero or negative leaves the stored count alone.
		if (resendCount > 0) {
			initResendingCount(accountId, msgId, resendCount == ORIGINAL_SENDING_INVOLVE_IN_RESEND_COUNT);
		}
		
		// The queued item's in-memory retry count comes from the static nInternalRetryCount, not
		// from resendCount.
		result = requestToSend(accountId, folderId, msgId, showFinishToast, nInternalRetryCount);
		
		// On success the ongoing-send service is started for this message and the account's
		// failure notifications are re-checked, since a queued message may no longer count as
		// failed.
		if (result == MSRETURN.eMSR_SUCCESS) {
			EmailSendOngoingService.notifySendMail(GlobalEnvironment.getApplicationContext(), accountId, folderId, msgId);
			checkSendFailNotification(accountId);
		} else if (result != MSRETURN.eMSR_FAIL_BUSY) {
			MailHeader header = MessageController.get().getHeader(msgId);
			if (header != null) {
				decreaseResendingCount(header, 0);
			}
			if (showFinishToast) {
				NotificationUtil.notifySendFail(GlobalEnvironment.getApplicationContext(), accountId, folderId, msgId);
			}
		}
		LGEmailLog.i("["+TAG+"]---requestToSend() result="+result+",msgId="+msgId);
		return result;
	}
	
	/**
	 * Queues the message for sending only when the network is connected.
	 */
	@Override
	public MSRETURN requestToSendForInternalProcess(int accountId, int folderId, int msgId, boolean showFinishToast, int retryCount) {
		MSRETURN result = MSRETURN.eMSR_SUCCESS;
		
		// Offline: nothing is queued and the resend count is left as it is; only the stored status
		// is moved to the scenario's mapping of STATUS_NETWORK_ERROR_BEFORE_SENDING (a null header
		// is ignored by updateSendState).
		if (!ConnectivityUtil.isConnected()) {
			
			updateSendState(MessageController.get().getHeader(msgId), BackOffScenario.SEND_STATUS.STATUS_NETWORK_ERROR_BEFORE_SENDING);
			
			result = MSRETURN.eMSR_FAIL_NETWORK;
		}
		else {
			// Same as the public path except that the caller's retry count is kept and no failure
			// notification is shown when queueing fails.
			result = requestToSend(accountId, folderId, msgId, showFinishToast, retryCount);

			if (result == MSRETURN.eMSR_SUCCESS) {
				EmailSendOngoingService.notifySendMail(GlobalEnvironment.getApplicationContext(), accountId, folderId, msgId);
				checkSendFailNotification(accountId);
			} else if (result != MSRETURN.eMSR_FAIL_BUSY) {
				MailHeader header = MessageController.get().getHeader(msgId);
				if (header != null) {
					decreaseResendingCount(header, 0);
				}
			}
		}

		return result;
	}
	
	/**
	 * This function puts {@link SendMailItem SendMailItem} in SendQueue so that {@link sendMailItem sendMailItem} can process for sending.
	 * 
	 * @param accountId
	 *            account ID
	 * @param folderId
	 *            folder ID of target message
	 * @param msgId
	 *            message ID is sent to this 'folderId'
	 * @return {@link MSRETURN BUSY} when the message of 'msgId' sending is setup already or in progress
	 *         {@link MSRETURN FAIL} when the send mail item of 'msgId' fails to be queued
	 *         {@link MSRETURN SUCCESS} when the send mail item of 'msgId' succeeds to be queued                  
	 */
	private synchronized MSRETURN requestToSend(int accountId, int folderId, int msgId, boolean showFinishToast, int retryCount) {
		MSRETURN result = MSRETURN.eMSR_SUCCESS;
		LGEmailLog.i("["+TAG+"]---requestToSend() folderId="+folderId+", msgId="+msgId);

		// The result is not null-checked; a message not in the queue is recognised only because
		// the returned item's id differs from msgId.
		SendMailItem item = mQueue.getQueueItem(msgId);

		// A message waiting in the queue or already being sent is reported BUSY, so one message id
		// is never queued twice.
		if (item.getMsgId() == msgId || mQueue.getCurrentItem().getMsgId() == msgId) {
			result = MSRETURN.eMSR_FAIL_BUSY;
		} else {
			final MailHeader header = MessageController.get().getHeader(msgId);

			// Early return with eMSR_FAIL_UNKNOWN; callers treat this like any non-busy failure
			// and decrement the resend count.
			if (header == null) {
				LGEmailLog.i("["+TAG+"]---requestToSend() header == null!!");
				return MSRETURN.eMSR_FAIL_UNKNOWN;
			} else {
				LGEmailLog.i("["+TAG+"]---requestToSend() resendingCount="+header.getResendCount()+", retryCount="+retryCount);
				
				// A fresh item is built for every request; only after putQueue accepts it is the
				// stored state moved to STATUS_SENDING_START and SEND_PREPARING broadcast.
				item = new SendMailItem(accountId, folderId, msgId, showFinishToast, this);
				item.setRetryCount(retryCount);
				boolean success = mQueue.putQueue(item);
				if (success) {
					updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_SENDING_START);
					dispatchSendNetStatusChanged(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING, header.getMsgID());
				} else {
					result = MSRETURN.eMSR_FAIL_UNKNOWN;
				}
			}
		}
		
		LGEmailLog.i("["+TAG+"]---requestToSend() result="+result);
		return result;
	}
	
    /**
     * This function handles user's cancel operation for a queued or sending message.
     * 
     * @param accountId
     * @param msgId
     *            to be cancelled
     * @return {@link MSRETURN BUSY} when cancelling of this message is already in progress; otherwise {@link MSRETURN SUCCESS}
     */
	@Override
	public MSRETURN requestToSendCancel(int accountId, int msgId) {
		MSRETURN result = MSRETURN.eMSR_SUCCESS;
		
		// Both timers are stopped first so that a pending back-off retry cannot re-queue the
		// message after the cancel.
		mBackoffAlgorithm.cancelExponentialTimer(msgId);
		mBackoffAlgorithm.cancelTimeoutTimer(msgId);

		LGEmailLog.i("["+TAG+"]---requestToSendCancel() msgId="+msgId+", cur="+mQueue.getCurrentItem().getMsgId());
		ArrayList<Integer> list = SendController.getCancelMsgIdList();
		synchronized (list) {
		LGEmailLog.i("["+TAG+"]---requestToSendCancel() sCancelMsgIdList="+list.toString());

		// cancelling operation is progressing
		for (Integer i : list) {
			if (msgId == i) {
				result = MSRETURN.eMSR_FAIL_BUSY;
				LGEmailLog.i("["+TAG+"]---requestToSendCancel() result="+result);
				return result;
			}
		}
		}

		// The message being sent is cancelled through its item; the cleanup for that case is left
		// to the item's own flow.
		if (mQueue.getCurrentItem().getMsgId() == msgId) {
			mQueue.getCurrentItem().cancel();
		} else {
			SendMailItem item = mQueue.getQueueItem(msgId);
			LGEmailLog.i("["+TAG+"]---requestToSendCancel() queue current msgId != cancel msgId");
			// An id of 0 means the message is neither queued nor sending (for example only waiting
			// on a back-off timer), so all cancel bookkeeping is done here: zero ReSendCount,
			// USER_CANCEL state, clear the cancel-list entry, stop the ongoing notification and
			// broadcast the cancel.
			if (item.getMsgId() == 0) {
				MailHeader header = MessageController.get().getHeader(msgId);
				if (header != null) {
					get().updateResendingCount(header.getMsgID(), 0);
					updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_USER_CANCEL);
				}
				removeCancelMsgIdFromList(msgId);
				
				SendController.get().cancelSendingNotification(accountId, msgId);
				
				get().dispatchSendCancelEvent(msgId);
			} else {
				// A queued but not yet sending message is cancelled through its queued item.
				item.cancel();
			}
		}
		
		LGEmailLog.i("["+TAG+"]---requestToSendCancel() result="+result);
		return result;
	}
	
	/**
	 * This function calls {@link notifySendFail notifySendFail} in NotificationUtil class, consequently the notification prompts.
	 * 
	 * @param accountId
	 *            account ID
	 * @param folderId
	 *            folder ID of the send failure mail
	 * @param msgId
	 *            message ID of the send failure mail
	 */
	@Override
	public void notifySendFailOnBackoff(MSRETURN result, int accountId, int folderId, int msgId) {
		// Called from the back-off path: shows the send-failed notification and broadcasts the
		// failure with the given result.
		NotificationUtil.notifySendFail(GlobalEnvironment.getApplicationContext(), accountId, folderId, msgId);
		SendControllerUtil.dispatchSendFailedEvent(msgId, result);
	}
	
	/**
	 * This function calls {@link removeQueueByMsgId SendQueue.removeQueueByMsgId} in SendQueue class consequently this message won't be take from queue for sending.
	 * @param msgId
	 *            the message ID to be taken from queue for sening it
	 */
	public void stopSendOperationForMessage(int msgId) {
		// Only removes a waiting item from the queue; the stored status, ReSendCount and back-off
		// timers are not touched here.
		mQueue.removeQueueByMsgId(msgId);
	}
	
	/**
	 * This function removes the account's items from the queue and calls backOffAlgorithm.clearBackOffSendingNotificationByAccountId()
	 * to clear the back-off sending notifications of the account.
	 * @param accountId
	 *            the account ID for cancelling back-off sending notification
	 */
    public void stopSendOperationForAccount(int accountId) {
        // Drops the account's waiting items and clears the back-off sending notifications for that
        // account.
        mQueue.removeQueueByAccountId(accountId);
        mBackoffAlgorithm.clearBackOffSendingNotificationByAccountId(accountId);
    }
	/**
	 * This function gets the message ID array from sCancelMsgList, and loops to compare with the given parameter - messageId. 
	 * <p>If one message ID matches, message is under cancelling.
	 * @param msgId
	 *            the message ID be checking to make sure its cancelling status true/false
	 * @return true message is under cancelling; otherwise, false
	 */
	public boolean isCancelling(int msgId) {
		// Same linear scan of the cancel list as requestToSendCancel; true means a cancel for this
		// id has started but not finished.
		ArrayList<Integer> list = SendController.getCancelMsgIdList();
		synchronized (list) {
		LGEmailLog.i("["+TAG+"]---isCancelling() sCancelMsgIdList="+list.toString());
		
		// cancelling operation is progressing
		for (Integer i: list) {
			if (msgId == i) {
				LGEmailLog.i("["+TAG+"]---requestToSendCancel() find!! cancelling is progressing");
				return true;
			}
		}
		}
		return false;
	}

	/**
	 * The synchronized lock covers only starting the thread; the work runs in the background and
	 * the method returns before it is done.
	 */
	public synchronized void resetAllSendingMail(final boolean resendMail) { 
		new Thread() {
			@Override
			public void run(){
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				// Each account is handled in its own try block, so an SQLiteException in one
				// account does not stop the others.
				ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
	
				for (MailAccount account : accountList) {
					int outboxId = account.getOutBoxID();
					try {
						clearFailedMailStatusOnOutboxFolder(outboxId, resendMail);

						// SMS rows in the inbox are only reset for Exchange accounts where the
						// mediator reports SMS sync both supported and switched on.
						boolean isSupportSmsRule = account.isExchangeAccount()
								&& BaseController.getMediator().isSupportSmsSync(account.getPrimaryKey())
								&& BaseController.getMediator().isOnSyncSms(account.getPrimaryKey());

						if (isSupportSmsRule) {
							int inboxId = account.getInBoxID();
							clearFailedMailStatusOnRequestFolder(inboxId, resendMail);
						}
					} catch (SQLiteException e) {
						LGEmailLog.e("---SQLiteException e=", e);
					}
				}
	
				// Resending only starts after every account has been reset, and only when a
				// connection is present at that moment.
				if (resendMail) {
					boolean isConnected = ConnectivityUtil.isConnected();
					LGEmailLog.d("["+TAG+"]---resetAllSendingMail():: isConnected="+isConnected);
					if (isConnected) {
						resendAllFailedMail();
					}
				}
			}
		}.start();
	}
	
	/**
	 * Rows left in SENDING, SENT or SEND_PREPARING are taken as an interrupted send: each is moved
	 * to the scenario's STATUS_RESET_ALL_SENDING_MAIL status and its ongoing-send notification is
	 * stopped. Other statuses are left unchanged.
	 */
	private void clearFailedMailStatusOnOutboxFolder(int outboxId, boolean resendAllFailedMail) {
		Cursor cursor = null;
		try {
			cursor = MessageController.get().getFailedMailsOnRequestFolder(outboxId);
		
			// moveToFirst positions the cursor before the loop; the loop then runs getCount times,
			// advancing once per row, and an empty cursor skips it.
			if (cursor != null && cursor.moveToFirst()) {
				int size = cursor.getCount();
				LGEmailLog.i("["+TAG+"]---resetAllSendingMail():: outboxId="+outboxId+", size="+size+",resendMail="+resendAllFailedMail);
				
				for (int i = 0; i < size; i++) {
					// The stored integer is converted back into the generated enum so it can be
					// compared with enum constants.
					EMSG_NETWORK_STATUS netStatus = EnumUtil.swigToEnum(EMSG_NETWORK_STATUS.class, cursor.getInt(cursor.getColumnIndex("msgNetworkStatus")));
					
					if (netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING
						|| netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENT
						|| netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING) {
						// The header is built from the cursor's current row, with i as the row
						// position.
						MailHeader header = new MailHeader(cursor, i);
						
						updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_RESET_ALL_SENDING_MAIL);
	
						SendController.get().cancelSendingNotification(header.getAccountId(), header.getMsgID());
					}
					cursor.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e="+e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is always closed here, whether the loop finished or an exception was
			// caught.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * Like the outbox reset but limited to rows whose messageStatus is an SMS status and whose
	 * network status is SENDING or SEND_PREPARING; SENT is not included and no ongoing
	 * notification is stopped.
	 */
	private void clearFailedMailStatusOnRequestFolder(int inboxId, boolean resendMail) {
		Cursor cursor = null;
		try {
			cursor = MessageController.get().getFailedMailsOnRequestFolder(inboxId);
			if (cursor != null && cursor.moveToFirst()) {
				final int size = cursor.getCount();
				LGEmailLog.i("[SMS_SYNC]---resetAllSendingSmsMail():: inboxId="+inboxId+", size="+size+",resendMail="+resendMail);
				
				for (int i = 0; i < size; i++) {
					EMSG_NETWORK_STATUS netStatus = EnumUtil.swigToEnum(EMSG_NETWORK_STATUS.class, 
							cursor.getInt(cursor.getColumnIndex("msgNetworkStatus")));
					int messageStatus = cursor.getInt(cursor.getColumnIndex("messageStatus"));
					if(MailStatusUtil.isSmsStatus(messageStatus) && (netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING
								|| netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING)){
						updateSendState(new MailHeader(cursor, i), BackOffScenario.SEND_STATUS.STATUS_RESET_ALL_SENDING_MAIL);
					}
					
					cursor.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e="+e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
	}
	
	/**
	 * This function resends all failed messages to MailServer.
	 */
	public synchronized void resendAllFailedMail(){
		// Runs on a background thread. For each account's failed mails: SMS rows go to the
		// mediator; rows already queued or sending may get their status updated; other rows are
		// re-queued only when their status allows resending and ReSendCount is above 0.
		new Thread() {
			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				
				int resendCount = 0;
				int accountId = 0;
				int sendingFolderId = 0;
				int msgId = 0;
				int status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE.swigValue();
				boolean needNotify = false;
				
				ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
				LGEmailLog.d("["+TAG+"]---ResendThread() account-count="+accountList.size());
	
				Cursor cursor = null;
				for (MailAccount account : accountList) {
					try {
						cursor = MessageController.get().getFailedMailsOnRequestFolder(account.getOutBoxID());
						// Computed once per account and applied to every row of that account's
						// cursor.
						boolean isSupportSmsRule = account.isExchangeAccount()
													&& BaseController.getMediator().isSupportSmsSync(account.getPrimaryKey())
													&& BaseController.getMediator().isOnSyncSms(account.getPrimaryKey());
	
						if (cursor != null && cursor.moveToFirst()) {
							int headerSize = cursor.getCount();
							LGEmailLog.d("["+TAG+"]---ResendThread() headerList size="+headerSize);
							
							for (int i = 0; i < headerSize; i++) {
								resendCount = cursor.getInt(cursor.getColumnIndex("ReSendCount"));
								status = cursor.getInt(cursor.getColumnIndex("msgNetworkStatus"));
								accountId = account.getPrimaryKey();
								sendingFolderId = cursor.getInt(cursor.getColumnIndex("mailboxKey"));
								msgId = cursor.getInt(cursor.getColumnIndex("_id"));

								// true means the row was handed to the SMS sender, so the e-mail
								// handling below is skipped for it.
								if (!sendSMSIfneed(cursor, isSupportSmsRule, sendingFolderId, msgId)) {
									// A message already in the queue or being sent is not queued
									// again; only its stored failure status may be refreshed.
									if (mQueue.getQueueItem(msgId).getMsgId() == msgId || mQueue.getCurrentItem().getMsgId() == msgId) {
										needNotify = checkAndUpdateForFailedCase(status, cursor, i);
									} else {
										LGEmailLog.i("["+TAG+"]---ResendThread():: msgId="+msgId+",msgNetStatus="+status+",resendCount="+resendCount);

										// Example: a row with ReSendCount 0, or with a status
										// MailStatusUtil does not accept for resending, is
										// skipped. Because resendCount 0 is passed below, the
										// stored count is never reset here, so repeated failures
										// keep counting it down.
										if (!MailStatusUtil.canResendingStatus(status) || !(resendCount > 0)) {
											cursor.moveToNext();
											continue;
										}
										
										// Re-Sending
										requestToSend(accountId, sendingFolderId, msgId, 0, true);
										
										// Reset after a re-queue so that a broadcast requested by
										// an earlier row is not sent again for this one.
										needNotify = false;
									}
									
									LGEmailLog.i("["+TAG+"]---ResendThread():: needNotifyNetStatus="+needNotify);
									if (needNotify) {
										// Broadcast with -1 in place of a message id.
										dispatchSendNetStatusChanged(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING, -1);
									}
									// Every branch advances the cursor exactly once, including the
									// skip at the continue above, so the loop stays aligned with
									// getCount.
									cursor.moveToNext();
								} else {
									cursor.moveToNext();
								}
							}	// end of headerList for
						} // end of cursor.moveToFirst()
					} catch (SQLiteException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * Runs on a named background thread and raises at most one notification of each kind per
	 * account, using the ids of the first row that matches that kind.
	 */
	public synchronized void notifyFailedMail(){
		final Context context = GlobalEnvironment.getApplicationContext();
		new Thread("sendFailNotiThread") {
			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
	
				int accountId = 0;
				int outboxId = 0;
				int msgId = 0;
				int status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE.swigValue();
				ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
				LGEmailLog.d(" notifyFailedMail() account-count= " + accountList.size());

				Cursor cursor = null;
				for (MailAccount account : accountList) {
					try {
						cursor = MessageController.get().getFailedMailsOnRequestFolder(account.getOutBoxID());
		
						if (cursor != null && cursor.moveToFirst()) {
							// Bit flags, reset for each account: 0x1 general failure, 0x2
							// size-over, 0x4 mailbox-full, 0x8 server-busy. Example: rows
							// SEND_FAIL, SEND_FAIL, SIZEOVER raise notifySendFail once for the
							// first row and notifySendMaxSizeOver once.
							int noti_flag = 0x00000000;
							int headerSize = cursor.getCount();
							status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE.swigValue();
							LGEmailLog.d(" sendFailNotiThread() headerList size= " + headerSize);
							
							// do-while because moveToFirst has already placed the cursor on the
							// first row.
							do {
								status = cursor.getInt(cursor.getColumnIndex("msgNetworkStatus"));
								accountId = account.getPrimaryKey();
								outboxId = cursor.getInt(cursor.getColumnIndex("mailboxKey"));
								msgId = cursor.getInt(cursor.getColumnIndex("_id"));
		
								if (((noti_flag & 0x0001) == 0)
										&& (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL.swigValue()
												|| status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SMIME_FAIL.swigValue()
												|| status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_NETWORK_FAIL.swigValue()))
								{
									noti_flag = (noti_flag | 0x0001);
									NotificationUtil.notifySendFail(context, accountId, outboxId, msgId);
								} else if (((noti_flag & 0x0002) == 0x0000)
									&& status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_MSG_SIZEOVER.swigValue()) {
									noti_flag = (noti_flag | 0x0002);
									NotificationUtil.notifySendMaxSizeOver(context, accountId, outboxId, msgId);
								} else if (((noti_flag & 0x0004) == 0x000000)
									&& status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_MAILBOX_FULL.swigValue()) {
									noti_flag = (noti_flag | 0x0004);
									NotificationUtil.notifyMailboxFull(context, accountId);
								} else if (((noti_flag & 0x0008) == 0x00000000)
									&& status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_SERVER_BUSY.swigValue()) {
									noti_flag = (noti_flag | 0x0008);
									NotificationUtil.notifyServerBusy(context, accountId, outboxId);
								}
							} while (cursor.moveToNext());
						}
					} catch (SQLiteException e) {
						// Only SQLiteException is caught here; the finally block still closes the
						// cursor.
						LGEmailLog.e("---SQLiteException: ", e);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Sends the row as SMS through the mediator only when the account's SMS rule applies and the
	 * row's messageStatus is an SMS status; the return value tells the caller whether the row was
	 * consumed.
	 */
	private boolean sendSMSIfneed(Cursor cursor, boolean isSupportSmsRule, int sendingFolderId, int msgId) {
		boolean isSMSSent = false;
		int messageStatus = cursor.getInt(cursor.getColumnIndex("messageStatus"));
		
		if (isSupportSmsRule && MailStatusUtil.isSmsStatus(messageStatus)) {
			BaseController.getMediator().sendSmsMessage(sendingFolderId, msgId);
			isSMSSent = true;
		}
		return isSMSSent;
	}

	/**
	 * For a message already queued or sending whose stored status is SEND_NETWORK_FAIL or
	 * SEND_FAIL_MAILBOX_FULL, moves it to STATUS_RESENDING_NETWORK_ERROR_MSG. Returns true when
	 * that update reports success, including when the state was already equal.
	 */
	private boolean checkAndUpdateForFailedCase(int status, Cursor cursor, int i) {
		boolean needNotify = false;
	
		if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_NETWORK_FAIL.swigValue()
				|| status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_MAILBOX_FULL.swigValue()) {
			
			MailHeader header = new MailHeader(cursor, i);
			boolean res = updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_RESENDING_NETWORK_ERROR_MSG);
			
			if (res) {
				needNotify = true;
			} else {
				LGEmailLog.i("["+TAG+"]---ResendThread():: update result != IPE_DEFINE.RES_OK");
			}
		}
		return needNotify;
	}
	
	/**
	 * This function resets the resending count of the failed mails of the given accounts.
	 * @param accountId
	 * @param oldCount
	 * @param newCount
	 */
	public synchronized void resetResendCount(final int[] accountId, int oldCount, int newCount) {
		LGEmailLog.d("["+TAG+"]---resetResendCount() accountId="+Arrays.toString(accountId)+", oldCount="+oldCount+", newCount="+newCount);

		// An unchanged setting needs no database work.
		if (oldCount == newCount) {
			return;
		}
		
		// -1 means the default of 5. Example: newCount 3 sets every non-cancelled failed row to 3;
		// newCount -1 sets them to 5.
		final int maximunResendCount = newCount == -1 ? DEFAULT_MAXIMUM_RESEND_COUNT : newCount;
		
		Thread t = new Thread() {
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				
				Cursor cursor = null;
				int msgId = 0;
				int resendCount = 0;
				int msgNetStatus = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE.swigValue();
				// Accounts that no longer exist are skipped; each account's cursor is closed in
				// its own finally block.
				for (int id : accountId) {
					try {
						MailAccount account = AccountController.get().getAccount(id);
						if (account == null) {
							LGEmailLog.d("["+TAG+"]---resetResendCount() account is null: id="+id);
							continue;
						}
	
						cursor = MessageController.get().getFailedMailsOnRequestFolder(account.getOutBoxID());
						if (cursor != null && cursor.moveToFirst()) {
							int size = cursor.getCount();
							LGEmailLog.d("["+TAG+"]---resetResendCount() headerList size="+size);
							for (int i = 0; i < size; i++) {
								msgId = cursor.getInt(cursor.getColumnIndex("_id"));
								resendCount = cursor.getInt(cursor.getColumnIndex("ReSendCount"));
								msgNetStatus = cursor.getInt(cursor.getColumnIndex("msgNetworkStatus"));
								LGEmailLog.d("["+TAG+"]-id="+id+", msgId="+msgId+", count="+resendCount+", status="+msgNetStatus);
	
								// User-cancelled messages keep their count, so a settings change
								// cannot make them eligible for automatic resending again.
								if (msgNetStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_USER_CANCEL.swigValue()) {
									cursor.moveToNext();
									continue;
								}
								
								updateResendingCount(msgId, maximunResendCount);
								cursor.moveToNext();
							}
						}
					} catch (SQLiteException e) {
						LGEmailLog.e("---SQLiteException e="+e);
						e.printStackTrace();
					} catch (Exception e) {
						LGEmailLog.e("---exception e="+e);
						e.printStackTrace();
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
					}
				}
			}
		};
		t.setName("resendTh");
		t.start();
	}
	
	/**
	 * Adds to the caller's array, which must have at least four slots, using the same indices as
	 * the *_INDEX constants; a missing account leaves the array unchanged.
	 */
	private void getFailedMailCount(int accountId, int[] failCount) {
		Cursor cursor = null;
		try {
			MailAccount account = AccountController.get().getAccount(accountId);
			if (account == null) {
				LGEmailLog.d("["+TAG+"]---getFailedMailCount() account is null: id="+accountId);
				return;
			}
			
			cursor = MessageController.get().getFailedMailsOnRequestFolder(account.getOutBoxID());
			if (cursor != null && cursor.moveToFirst()) {
				int size = cursor.getCount();
				int status = 0;
				for (int i = 0; i < size; i++) {
					status = cursor.getInt(cursor.getColumnIndex("msgNetworkStatus"));
					if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL.swigValue()
							|| status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SMIME_FAIL.swigValue()
							|| status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_NETWORK_FAIL.swigValue()) {
						failCount[0]++;
					} else if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_MSG_SIZEOVER.swigValue()) {
						failCount[1]++;
					} else if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_MAILBOX_FULL.swigValue()) {
						failCount[2]++;
					} else if (status == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_SERVER_BUSY.swigValue()){
						failCount[3]++;
					}
					cursor.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---SQLiteException e="+e);
			e.printStackTrace();
		} catch (Exception e) {
			LGEmailLog.e("---exception e="+e);
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		LGEmailLog.d("["+TAG+"]---getFailedMailCount() failed="+failCount[0]+",sizeover="+failCount[1]+",full="+failCount[2]);
	}

	private void checkSendFailNotification(int accountId) {
		// A new int array already starts at zero; the loop sets it to zero again explicitly.
		int[] failedCount = new int[4];
		for (int inx = 0; inx < failedCount.length; inx++) {
			failedCount[inx] = 0;
		}
		this.getFailedMailCount(accountId, failedCount);
		
		// Every category whose count is zero has its notification cancelled, checked in the
		// order general, size-over, mailbox-full, server-busy. Example: counts {0,0,1,0} cancel
		// SENT_FAILED, SEND_SIZE_OVER and SERVER_BUSY; counts {2,0,1,0} cancel SEND_SIZE_OVER and SERVER_BUSY.
		if (failedCount[NORMAL_FAIL_INDEX] == 0) {
			NotificationUtil.cancelNotification(GlobalEnvironment.getApplicationContext(), NotificationUtil.NotificationCancelType.SENT_FAILED, accountId);
		}
		if (failedCount[MSG_SIZEOVER] == 0) {
			NotificationUtil.cancelNotification(GlobalEnvironment.getApplicationContext(), NotificationUtil.NotificationCancelType.SEND_SIZE_OVER, accountId);
		}
		if (failedCount[MAILBOX_FULL_INDEX] == 0) {
			NotificationUtil.cancelNotification(GlobalEnvironment.getApplicationContext(), NotificationUtil.NotificationCancelType.MAILBOX_FULL, accountId);
		}
		if (failedCount[SERVER_BUSY_INDEX] == 0) {
			NotificationUtil.cancelNotification(GlobalEnvironment.getApplicationContext(), NotificationUtil.NotificationCancelType.SERVER_BUSY, accountId);
		}
	}
	
	/**
	 * This function retries to transfer this message id to sendQueue while retry count remains and the failure is not
	 * a network, size-over, mailbox-full or server-busy error;
	 * <p>otherwise, updateSendState() will be called to change sending status of this message ID
	 * and the matching notification is shown.
	 *
	 * @param item
	 *            the send mail item which is under processing (sending)
	 * @param result
	 *            MSRETURN type result of the sending
	 */
	public void failedSendingRequest(SendMailItem item, MSRETURN result) {
		int accountId = item.getAccountId();
		int folderId = item.getFolderId();
		int msgId = item.getMsgId();
		boolean showFinishToast = item.getShowFinishToast();
		// A lost connection counts as a network error even when the result itself names a
		// different cause.
		boolean isNetworkError = (!ConnectivityUtil.isConnected() || result == MSRETURN.eMSR_FAIL_NETWORK) ? true : false;
		boolean isMessageSizeOverError = result == MSRETURN.eMSR_FAIL_MESSAGES_SIZEOVER 
															|| result == MSRETURN.eMSR_FAIL_NETWORK_MESSAGE_SIZE_OVER;
		boolean isMailBoxFull = result == MSRETURN.eMSR_FAIL_SERVER_MAILBOX_FULL;

		int retryCount = item.getRetryCount();
		// An internal server error always gets exactly one immediate retry, whatever count the
		// item had.
		if (result == MSRETURN.eMSR_FAIL_INTERNAL_SERVER_ERROR){
			retryCount = 1;
		}
		boolean isNetworkServerBusy = (result == MSRETURN.eMSR_FAIL_NETWORK_SERVER_BUSY) ? true : false;
				
		LGEmailLog.i("["+TAG+"]---failedSendingRequest() prevRetry="+retryCount+",msgId="+msgId
				+",toast="+showFinishToast+",reason="+result+",netErr="+isNetworkError);

		// The message's timeStamp is refreshed on every failure, before any branch is chosen.
		ContentValues values = new ContentValues();
		String whereString = "_id=" + msgId;
		values.put("timeStamp", System.currentTimeMillis());
		GlobalEnvironment.getApplicationContext().getContentResolver().update(EmailContent.Message.CONTENT_URI, values, whereString, null);
		
		// Because !isNetworkError is required, this reduces to: no special error, no network
		// error, and retryCount above 0. Example: retryCount 2 re-queues with 1, the next failure
		// re-queues with 0, and the one after goes to the else branch.
		if (!isNetworkServerBusy && !isMessageSizeOverError && !isMailBoxFull && !isNetworkError && (isNetworkError || retryCount > 0)) {
			--retryCount;
			
			// The re-queue is refused when the message is BUSY or its header is gone; the stored
			// count only drops when the remaining retryCount is 0 or less.
			if (requestToSend(accountId, folderId, msgId, showFinishToast, retryCount) != MSRETURN.eMSR_SUCCESS) {
				this.cancelSendingNotification(accountId, msgId);
				MailHeader header = MessageController.get().getHeader(msgId);
				if (header != null) {
					decreaseResendingCount(header, retryCount);
				}
			}
		} else {
			// From here on no immediate retry remains for this item.
			item.setRetryCount(0);

			MailHeader header = MessageController.get().getHeader(msgId);
			
			if (header != null) {

				// Mailbox-full, size-over, server-busy, 5XX and proxy errors zero ReSendCount,
				// which keeps resendAllFailedMail from retrying them automatically.
				if (isMailBoxFull) {
					// 1. make sending failed
					get().updateResendingCount(header.getMsgID(), 0);

					updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_MAIL_MAILBOX_FULL);
					
					//  2. notify Mailbox full (alert, toast)
					NotificationUtil.notifyMailboxFull(GlobalEnvironment.getApplicationContext(), accountId);
				} else if (isMessageSizeOverError) {
					// 1. make sending failed
					get().updateResendingCount(header.getMsgID(), 0);

					updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_MSG_SIZE_OVER);

					//  2. notify Max size over (alert, toast)
					NotificationUtil.notifySendMaxSizeOver(GlobalEnvironment.getApplicationContext(), accountId, folderId, msgId);
				} else if (isNetworkServerBusy) {
					// 1. make sending failed
					get().updateResendingCount(header.getMsgID(), 0);
	
					updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_SERVER_BUSY);
	
					// 2. notify server busy (alert, Toast)
					NotificationUtil.notifyServerBusy(GlobalEnvironment.getApplicationContext(), accountId, folderId);
				} else if (result == MSRETURN.eMSR_FAIL_NETWORK_5XX_LEVEL_ERROR || result == MSRETURN.eMSR_FAIL_NETWORK_PROXY_ERROR) {

					// put failed sending back to the failed status
					get().updateResendingCount(header.getMsgID(), 0);
					// 1. make sending failed
					updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_PERMANENT_ERROR);
				} else {

					// count down resending count
					decreaseResendingCount(header, 0);

				    // Uses the count held by this header object; updateResendingCount writes only
				    // to the database and does not change the header. Example: a header count of 3
				    // gives nTry 2.
				    int nTry = header.getResendCount() - 1;  // minus 1 for requesting the count in the back-off timer

				    // While the algorithm accepts nTry, the message stays in back-off: the first
				    // try starts the timeout timer, later tries cancel it, and every try starts a
				    // new exponential timer with the current retryCount.
				    if (mBackoffAlgorithm.isValidTry(nTry)) {
				        if(mBackoffAlgorithm.isFirstTry(accountId, nTry)){
				            LGEmailLog.i("[Backoff] START BACK OFF ALGORITHM");
				            mBackoffAlgorithm.requestTimeoutTimer(msgId);
				        }
				        else{
				            LGEmailLog.i("[Backoff] DOING BACK OFF ALGORITHM");
				            mBackoffAlgorithm.cancelTimeoutTimer(msgId);
				        }

				        mBackoffAlgorithm.requestExponentialTimer(msgId, showFinishToast, retryCount);
				        updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_NON_PERMANENT_ERROR);

				        // The scenario decides whether the send-failed notification is held back
				        // during back-off; when it is not, the ongoing notification is replaced by
				        // a failure notification and the failure is broadcast.
				        if (!mExceptionBackOffScenario.cancelSendingFailNotification()) {
				            // cancel the sending mail notification and show send failed notification
					        this.cancelSendingNotification(accountId, msgId);
							NotificationUtil.notifySendFail(GlobalEnvironment.getApplicationContext(), accountId, folderId, msgId);
							SendControllerUtil.dispatchSendFailedEvent(msgId, result);
						}
				        
				        // After a connectivity failure a connectivity job is scheduled through
				        // EmailJobServiceUtils.
				        if (isNetworkError) {
							EmailJobServiceUtils.scheduleConnectivityJob(GlobalEnvironment.getApplicationContext());
						}
				        // Returning here skips the trailing notification handling and the
				        // broadcast at the end of the method.
				        return;
				    }

				    // Back-off is over: the exponential timer is stopped and the message is stored
				    // with the scenario's STATUS_BACK_OFF_END status.
				    LGEmailLog.i("[Backoff] END BACK OFF ALGORITHM");
				    mBackoffAlgorithm.cancelExponentialTimer(msgId);

					// 1. make sending failed
					updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_BACK_OFF_END);
				}
			} else {
				LGEmailLog.i("["+TAG+"]---failedSendingRequest() header is null");
			}
			
			// Reached by every outcome that is not still in back-off, including a missing header.
			this.cancelSendingNotification(accountId, msgId);
			if (showFinishToast) {
				NotificationUtil.notifySendFail(GlobalEnvironment.getApplicationContext(), accountId, folderId, msgId);
			}
		}
		
		// Broadcast for the re-queue path as well as the final-failure paths.
		SendControllerUtil.dispatchSendFailedEvent(msgId, result);
	}
	
	/**
	 * Stops the ongoing-send service entry for this message; used on success, cancel, failure and
	 * reset.
	 */
	@Override
	public void cancelSendingNotification(int accountId, int msgId) {
		EmailSendOngoingService.stopSendMail(GlobalEnvironment.getApplicationContext(), accountId, msgId);
	}
	
	/**
	 * This function processes one SendMailItem: processSendMailItemFail() is called when a failure occurred;
	 * <p>otherwise, process() is called.
	 * 
	 * @param item
	 *            the different instance of SendMailItem
	 * @param failedOccured
	 * 			  true failure occurred; otherwise, false
	 */
	@Override
	public void sendMailItem(SendMailItem item, boolean failedOccured) {
		// Routes the item to its failure handling or its normal processing; the item reports back
		// through the goto*Scenario callbacks.
		if (failedOccured) {
			item.processSendMailItemFail();
		} else {
			item.process();
		}
	}
	
	/**
	 * This function calls {@link updateMessage updateMessage} in MailHeader, consequently, updates message status in mail table.
	 *
	 * @param header
	 *            instance of MailHeader to be updated with new state
	 * @param nNewState
	 *            new state to be updated
	 * @return true update success; otherwise, false
	 */
	public static boolean updateSendMailState(MailHeader header, EMSG_NETWORK_STATUS nNewState) {
		// Writes only when the status changes; an equal status counts as success with no database
		// write. A null header returns false; otherwise true means updateMessage returned 0.
		boolean bRet = false;
		
		if (header != null) {
			int res = -1;
			if (header.getMsgNetStatus() == nNewState) {
				res = 0;
			} else {
				header.setMsgNetStatus(nNewState);
				res = header.updateMessage(GlobalEnvironment.getApplicationContext());
			}
			LGEmailLog.i("["+TAG+"]---updateSendMailState():: result="+res+", state="+nNewState);

			bRet = (res == 0) ? true : false;
		}
		
		return bRet;
	}
	
	private void initResendingCount(int accountId, int msgId, boolean isOriginalSending) {

		// No header means no stored count to set, so nothing happens.
		MailHeader messageHeader = MessageController.get().getHeader(msgId);

		if (messageHeader != null) {

			int autoResendTimesIndex = AccountSettingsController.get().getAutoResendTimesIndex(accountId);

			int initRetryCount = autoResendTimesIndex;
			// The setting index is used directly as a count. Example: -1 gives 5, 0 gives 0, 2
			// gives 3 for an original send and 2 otherwise.
			if (autoResendTimesIndex == -1) {
				initRetryCount = DEFAULT_MAXIMUM_RESEND_COUNT;
			} else if (autoResendTimesIndex == 0) {
				initRetryCount = 0;
			} else if (isOriginalSending){
				// add 1 count to original mail sending, edit mail, draft mail by user
				initRetryCount = autoResendTimesIndex + 1;
			}

			LGEmailLog.i("["+TAG+"]---initResendingCount():: initRetryCount="+initRetryCount);
			get().updateResendingCount(messageHeader.getMsgID(), initRetryCount);
		}
	}
	
    /**
     * This function decreases the resending count by one when retryCount is not positive and the resending count is more than 0.
     * 
     * @param header
     *            instance of MailHeader, update of its resending count
     * @param retryCount
     *            remaining retry count
     */
    @Override
    public void decreaseResendingCount(MailHeader header, int retryCount) {

        // Decrements only when retryCount is 0 or less and the header's count is above 0, so the
        // stored value never goes below zero. Example: header count 1 with retryCount 0 stores 0;
        // retryCount 1 changes nothing.
        LGEmailLog.i("[" + TAG + "]---decreaseResendingCount():: resendCnt=" + header.getResendCount() + ", retryCnt=" + retryCount);

        if (retryCount <= 0) {
            int prevReCount = header.getResendCount();

    		if (prevReCount > 0) {
    			int msgID = header.getMsgID();
    			--prevReCount;
                get().updateResendingCount(msgID, prevReCount);
    		}
        }
    }
    
	/**
	 * This function updates the resendingCount of the message in mail table of database.
	 * 
	 * @param msgId
	 *            message ID to be updated
	 * @param resendingCount
	 *            value of its resendingCount
	 * @return Boolean true update success; otherwise, false
	 */
	public boolean updateResendingCount(int msgId, int resendingCount) {
		
		// msgId 0 or less returns false without writing; a negative count writes nothing but still
		// returns true. Example: (12, -1) returns true and leaves the row unchanged.
		MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;
		// update messageStatus of outgoing mail
		if (msgId > 0) {
			ContentValues values = new ContentValues();
			String whereString = "_id=" + msgId;
			if (resendingCount >= 0) {
				values.put("ReSendCount", resendingCount);
				GlobalEnvironment.getApplicationContext().getContentResolver().update(EmailContent.Message.CONTENT_URI, values, whereString, null);
			}
			result = MSRETURN.eMSR_SUCCESS;

			LGEmailLog.i("[SendController] setResendCount SUCCESS");
		}

		LGEmailLog.i("["+TAG+"]---updateResendingCount():: resendingCount="+resendingCount+", msgId="+msgId+",result="+result);
		return (result == MSRETURN.eMSR_SUCCESS) ? true : false;
	} 
	
	/**
	 * This function returns the message ID list that cancellation is processing 
	 * @return cancelled message ID list
	 */
	static ArrayList<Integer> getCancelMsgIdList() {
		// The lock is held only while returning; the caller receives the shared list itself, not a
		// copy.
		synchronized (sCancelMsgIdList) {
			return sCancelMsgIdList;
		}
	}
	
	/**
	 * This function adds the message ID to sCancelMsgIdList
	 * @param msgId
	 *            the message ID to be add to sCancelMsgIdList
	 */
	@Override
	public void addCancelMsgIdToList(int msgId) {
		LGEmailLog.i("["+TAG+"]---addCancelMsgIdToList():: cancelMsgId="+msgId);
		synchronized (sCancelMsgIdList) {
			// No duplicate check here; removeCancelMsgIdFromList removes one entry per call.
			sCancelMsgIdList.add(msgId);
		}
	}
	
	/**
	 * This function is to check whether sCancelMsgIdList is containing this parameter messageId or not, if yes, remove it.
	 * @param msgId
	 *            the message being to checked
	 */
	static void removeCancelMsgIdFromList(int msgId) {
		LGEmailLog.i("["+TAG+"]---removeCancelMsgIdFromList():: cancelMsgId="+msgId);
		synchronized (sCancelMsgIdList) {
			// Integer.valueOf makes remove take an object, so an entry equal to msgId is removed
			// instead of the element at index msgId.
			if (sCancelMsgIdList.contains(msgId)) {
				sCancelMsgIdList.remove(Integer.valueOf(msgId));
			}
		}
	}
	
	/**
	 * This function dispatches the send cancel event.
	 * @param messageId
	 *            the mail's messageId going to be cancel
	 */
	public void dispatchSendCancelEvent(int messageId) {
		// Broadcasts through SendControllerUtil that sending of this message was cancelled.
		SendControllerUtil.dispatchSendCancelEvent(messageId);
	}
	
	/**
	 * This function dispatchSendStateChanged includes sending state for broadcast action
	 * @param sendState
	 *            the mail's sending state
	 * @param messageId
	 *            messageId here
	 */
	public void dispatchSendNetStatusChanged(EMSG_NETWORK_STATUS sendState, int messageId){
		// Broadcasts the new send status for the message; resendAllFailedMail passes -1 in place
		// of an id.
		SendControllerUtil.dispatchSendNetStatusChanged(sendState, messageId);
	}

    @Override
    public void gotoFailScenario(SendMailItem item, MSRETURN result, boolean checkNextScenario) {
        LGEmailLog.i("[" + TAG + "]---gotoFailScenario() msgId=" + item.getMsgId());

        // The current slot is cleared before failedSendingRequest, which may re-queue the same id;
        // otherwise the busy check in requestToSend would still see it as current and refuse.
        mQueue.setCurrentItem(SendQueue.defaultSendMailItem);
        get();
        SendController.removeCancelMsgIdFromList(item.getMsgId());
        get().failedSendingRequest(item, result);
    }

    @Override
    public void gotoCancelScenario(SendMailItem item, boolean putQueueAgain, boolean calculationNetworkStatus) {
        LGEmailLog.i("[" + TAG + "]---gotoCancelScenario() msgId=" + item.getMsgId() + ", sCancelMsgIdList="
                + SendController.getCancelMsgIdList().toString());

        // With putQueueAgain the current item stays in place; the item is removed from the queue
        // instead and its cancel-list entry is kept.
        if (!putQueueAgain) {
            // The different current msgId become the default msgId for next sending
            mQueue.setCurrentItem(SendQueue.defaultSendMailItem);
        }

        MailHeader header = MessageController.get().getHeader(item.getMsgId());

        if (header != null) {
            // A cancelled message has its retry count and stored ReSendCount zeroed, so no
            // automatic resend picks it up.
            item.setRetryCount(0);

            get().updateResendingCount(header.getMsgID(), 0);

            updateSendState(header, BackOffScenario.SEND_STATUS.STATUS_USER_CANCEL);
        }

        if (putQueueAgain) {
            mQueue.removeQueue(item);
        } else {
            get();
            SendController.removeCancelMsgIdFromList(item.getMsgId());
        }

        SendController.get().cancelSendingNotification(item.getAccountId(), item.getMsgId());

        // The cancel broadcast is sent only when the caller asks for it.
        if (calculationNetworkStatus) {
            SendControllerUtil.dispatchSendCancelEvent(item.getMsgId());
        }
    }

    @Override
    public void gotoSuccessScenario(SendMailItem item) {
        LGEmailLog.i("[" + TAG + "]---gotoSuccessScenario() msgId=" + item.getMsgId());

        Context context = GlobalEnvironment.getApplicationContext();

        final int accountId = item.getAccountId();

        get();
        // Clears any pending cancel entry before the success bookkeeping, so a later cancel of
        // this id is not reported BUSY.
        SendController.removeCancelMsgIdFromList(item.getMsgId());

        item.setRetryCount(0);

        get().updateResendingCount(item.getMsgId(), 0);

        SendController.get().cancelSendingNotification(accountId, item.getMsgId());
        get().getBackOffAlgorithm().cancelExponentialTimer(item.getMsgId());
        get().getBackOffAlgorithm().cancelTimeoutTimer(item.getMsgId());

        // cancel send failed notification
        NotificationUtil.cancelNotification(context, NotificationUtil.NotificationCancelType.SENT_FAILED, accountId);

        String toastStr = context.getString(R.string.sp_email_send_success);
        // display send completed status at Toast
        ToastEx.showToast(context, toastStr, Toast.LENGTH_SHORT);

		// The current slot is freed before resendAllFailedMail starts, so its busy check does not
		// see this message; each success triggers a pass over all failed mail.
		mQueue.setCurrentItem(SendQueue.defaultSendMailItem);

		// resend all failed mails
		SendController.get().resendAllFailedMail();

        // remove the original message from the server
        int orgMsgId = item.getOriginalMsgId();        
        // When the item records an original message id above 0, that message is removed on the
        // server with UI notification and calendar removal off and the deleted toast on.
        if (orgMsgId > 0) {
            MailHeader messageHeader = MessageController.get().getHeader(orgMsgId);
            if (messageHeader != null) {
                MailAccount account = AccountController.get().getAccount(messageHeader.getAccountId());
                if (account != null && account.getPrimaryKey() > 0) {
                    ArrayList<Long> msgIdList = new ArrayList<Long>();
                    msgIdList.add((long)orgMsgId);
                    LGEmailLog.i("["+TAG+"]---gotoSuccessScenario() remove DraftSync email="+orgMsgId);
                    MailRemove.Builder builder = new MailRemove.Builder( account, messageHeader.getFolderID(), msgIdList );
                    builder.setDoNotNotifyUi( true )
                            .setDoNotRemoveCalendar( true )
                            .setShowDeletedToast( true )
                            .setDestination( DESTINATION.INSERVER );
                    MailRemove mailInfo = builder.build();
                    BaseController.getMediator().removeMail(mailInfo);
                }
            } else {
            	LGEmailLog.i("["+TAG+"]---header is null");
            }
        }
    }
    
    @Override
    public MSRETURN sendMail(boolean isNew, EmailEngineReqData data) {
        // Passes isNew straight through as the mediator's second argument.
        return isNew ? BaseController.getMediator().sendMail(data, true) : BaseController.getMediator().sendMail(data, false);
    }

    @Override
    public MSRETURN cancelSendMail(EmailEngineReqData reqData) {
        return BaseController.getMediator().cancelSendMail(reqData);
    }

    @Override
    public ArrayList<Attachment> getAttachmentList(int msgId) {
        return BaseController.getMediator().getAttachmentList(msgId);
    }

    @Override
	public Attachment getAttachment(int attachmentid, int accountId, boolean download) {
        return BaseController.getMediator().getAttachment(attachmentid, accountId, download);
    }
    
    @Override
	public void requestDownload( AttachmentRequestData attachmentRequestData ) {
        BaseController.getMediator().requestDownload(attachmentRequestData);
    }
    
    @Override
    public void cancelDownload(int attachmentId) {
        BaseController.getMediator().cancelDownload(attachmentId);
    }

	/**
	 * Assigned once in the constructor; its current item is reset to SendQueue.defaultSendMailItem
	 * whenever a send finishes, fails or is cancelled.
	 */
	private SendQueue mQueue;

	public IExceptionAlgorithm getBackOffAlgorithm() {
		return mBackoffAlgorithm;
	}
	
	/**
	 * Builds a new scenario only when the current one is missing or of the other type, so repeated
	 * get() calls keep the same instance; the algorithm is updated only once it exists.
	 */
	public IExceptionBackOffScenario checkBackOffScenario() {
        // Picks VZWBackOffScenario when DeviceInfo reports a match for this operator string,
        // otherwise GlobalBackOffScenario.
        if (DeviceInfo.matchOperator("VZW")) {
            if (mExceptionBackOffScenario == null
                || !(mExceptionBackOffScenario instanceof VZWBackOffScenario)) {
                mExceptionBackOffScenario = new VZWBackOffScenario();
                if (mBackoffAlgorithm != null) {
                    LGEmailLog.i("[Backoff] get VZW backOffScenario");
                    mBackoffAlgorithm.changeBackOffScenario(mExceptionBackOffScenario);
                }
            }
        } else {
            if (mExceptionBackOffScenario == null || !(mExceptionBackOffScenario instanceof GlobalBackOffScenario)) {
                mExceptionBackOffScenario = new GlobalBackOffScenario();
                if (mBackoffAlgorithm != null) {
                    LGEmailLog.i("[Backoff] get Global backOffScenario");
                    mBackoffAlgorithm.changeBackOffScenario(mExceptionBackOffScenario);
                }
            }
        }

        return mExceptionBackOffScenario;
    }
	
	@Override
	public boolean updateSendState(MailHeader header,
			BackOffScenario.SEND_STATUS sendStatus) {
		boolean bResult = false;
		if (header != null) {
			// The same SEND_STATUS can map to different stored network statuses depending on the
			// active scenario, so the mapping is looked up on every update.
			EMSG_NETWORK_STATUS networkStatus = SendController.get().checkBackOffScenario().getNetworkStatus(sendStatus);
			LGEmailLog.i("[Backoff] updateSendState- sendStatus:" + sendStatus + ", networkStatus: " + networkStatus);
			bResult = updateSendMailState(header, networkStatus);
		}
		return bResult;
	}
}
