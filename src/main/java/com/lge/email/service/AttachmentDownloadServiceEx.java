/*
 * Downloads email attachments in the background over Wi-Fi, one at a time, and reports their state
 * to the attachment provider and the UI. An intent whose auto-download extra is true builds a
 * sorted set of pending requests from accounts that allow Wi-Fi download and have sync on. A
 * worker thread then repeatedly takes one request, marks it in progress and asks the account's
 * email service to load it, and waits on mLock until the service callback signals the result.
 * mDownloadInProgress maps attachment ids being fetched to a user-request flag, which decides
 * whether UI progress is sent and whether the download may be cancelled. Cancel intents, the
 * static cancel helpers and a sync-settings observer prune the set, and the service stops itself
 * once nothing is in progress.
 */
package com.lge.email.service;

import static com.lge.android.emailcommon.log.LogUtils.TAG;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lge.android.email.service.EmailServiceUtils;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.service.EmailServiceProxy;
import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.android.emailcommon.service.IEmailServiceCallback;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.EmailJobServiceUtils;
import com.lge.email.util.NotificationUtil;
import com.lge.emailcommon.data.CancelOperation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class AttachmentDownloadServiceEx extends Service {
	public static final String EXTRA_AUTO_DOWNLOAD_SERVICE = "autoDownload";
	public static final String EXTRA_AUTO_DOWNLOAD_SERVICE_START_FOREGROUND = "autoDownloadForeground";
	public static final String EXTRA_AUTO_DOWNLOAD_ACCOUNTID = "autoDownloadAccount";
	public static final String EXTRA_AUTO_DOWNLOAD_MESSAGELIST = "autoDownloadMessageList";
	public static final String EXTRA_ATTACHMENT = "com.lge.email.AttachmentDownloadEx.attachment";

	/**
	 * Base query for attachments with no content URI yet, status 0 and filetype 1.
	 * addToAutodownloadSetForAccount appends an account clause and an optional size clause.
	 */
	private static final String DEFAULT_AUTODOWNLOAD_SELECTION = "contentUri isnull AND status=0 AND filetype=1";

	/**
	 * Static running flag that the static cancel helpers can read without an instance.
	 * startAutoDownload sets it just before starting the worker thread, and it is cleared when
	 * that thread exits or the service stops itself.
	 */
	private static volatile AttachmentDownloadServiceEx sAutoDownloadService = null;

	/**
	 * Pending requests, ordered by AutoDownloadComparator so the lowest attachment id is polled
	 * first and each attachment id appears at most once.
	 */
	final AutoDownloadAttachmentSet mDownloadSet = new AutoDownloadAttachmentSet(new AutoDownloadComparator());
	/**
	 * Attachment id mapped to true when the user asked for it and false when the queue started it.
	 * It is concurrent because the executor thread, the worker thread and the service callback all
	 * read and change it.
	 */
	private final Map<Long, Boolean> mDownloadInProgress = new ConcurrentHashMap<Long, Boolean>();
	private Context mContext = null;
	/**
	 * Single callback instance passed to every loadAttachment call, so every progress update and
	 * result comes back through it.
	 */
	private final AutoDownloadServiceCallback mAutodownloadServiceCallback = new AutoDownloadServiceCallback();
	/**
	 * 10 * 60 * 1000 ms = 600000 ms, which is ten minutes. The worker waits at most this long for
	 * a callback before polling the next request.
	 */
	protected static final long PROCESS_QUEUE_WAIT_TIME = 10 * 60 * 1000;
	/**
	 * Monitor that the worker thread waits on and that processNxtAutoDownload notifies.
	 */
	private final Object mLock = new Object();
	/**
	 * Set under mLock by processNxtAutoDownload so a wake-up sent before the worker waits is kept.
	 */
	private boolean mNextRequested = false;
	/**
	 * Handle returned by addStatusChangeListener; onDestroy needs it to unregister the observer.
	 */
	private Object mSyncObserverHandler = null;
	/**
	 * A single thread, so the runnables from onStartCommand run one at a time in the order the
	 * intents arrived.
	 */
	private ExecutorService mExecutorService = null;

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.d(TAG, " [onBind] "  + "AttachmentDownloadServiceEx onBind()");
		// The service is only started, never bound, so binding returns null.
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		Attachment attachmentToDownload = null;
		// User requests: while a worker runs, a queued auto request for the same attachment is
		// dropped. If that attachment is already being fetched, its flag is switched to true so
		// progress reaches the UI and the cancel paths leave it alone. This code does not start
		// any download itself.
		if(intent != null && intent.hasExtra(EXTRA_ATTACHMENT)) {
			ArrayList<Attachment> attachList = intent.getParcelableArrayListExtra(EXTRA_ATTACHMENT);
			for (Attachment attach : attachList) {
				attachmentToDownload = attach;
				if(isAutoDownloadServiceRunning()) {
					if(!isSameAutoDownloadRequestInProgress(attachmentToDownload.getM_nAttachID())) {
						mDownloadSet.removeAutoDownloadRequest(
								new AutoDownloadRequest(attachmentToDownload.getM_nAttachID(),
										attachmentToDownload.getM_nAccountId(),
										attachmentToDownload.getM_nMsgId()));
					} else {
						updateInProgressList(attachmentToDownload.getM_nAttachID(), true);
					}
				} else {
					// No worker is running; stopDownloadServiceEx stops the service only when no
					// download is in progress.
					stopDownloadServiceEx();
				}
			}
		}

		Runnable serviceThread = null;
		if(intent != null && intent.hasExtra(EXTRA_AUTO_DOWNLOAD_SERVICE)) {
			// With this action the service goes to the foreground, using a fixed notification id
			// and a Wi-Fi download notification.
			if(EXTRA_AUTO_DOWNLOAD_SERVICE_START_FOREGROUND.equals(intent.getAction())) {
				LogUtils.d(TAG, " [onStartCommand] " + "Autodownload start foreground ");
				startForeground(NotiAndPendingIDConstants.AUTODOWNLOAD_NOTI_ID,
						NotificationUtil.getServiceNotification(mContext, mContext.getString(R.string.sp_downloading_over_wifi)));
			}
			serviceThread = new Runnable() {
				@Override
				public void run() {
					boolean autoDownload = intent.getBooleanExtra(EXTRA_AUTO_DOWNLOAD_SERVICE, false);
					LogUtils.d(TAG, " [onStartCommand] " +"Autodownload start :" + autoDownload);
					// true builds the queue and may start the worker. false cancels queued work:
					// by account id, by message id list, or all of it when neither extra is
					// present.
					if (autoDownload) {
						startAutoDownload();
					} else if(isAutoDownloadServiceRunning()) {
						if (intent.hasExtra(EXTRA_AUTO_DOWNLOAD_ACCOUNTID)) {
							long accountId = intent.getLongExtra(EXTRA_AUTO_DOWNLOAD_ACCOUNTID, -1);
							LogUtils.d(TAG, "Stop autodownload for accountId : " + accountId);
							removeAutoDownloadRequestByAccountId(accountId);
						} else if (intent.hasExtra(EXTRA_AUTO_DOWNLOAD_MESSAGELIST)) {
							long[] msgIdList = intent.getLongArrayExtra(EXTRA_AUTO_DOWNLOAD_MESSAGELIST);
							LogUtils.d(TAG, "Stop autodownload for msgs to be deleted");
							removeAutoDownloadRequestByMessageList(msgIdList);
						} else {
							LogUtils.d(TAG, "[onStartCommand] " +  "Stopping autodownload services");
							mDownloadSet.clear();
						}
						// kick next download request
						if(mDownloadInProgress.isEmpty() || mDownloadSet.isEmpty() ) {
							processNxtAutoDownload();
						}
					} else {
						stopDownloadServiceEx();
					}
				}
			};
		}

		if(serviceThread != null) {
			try {
				// Once onDestroy has shut the executor down, execute throws; the intent's work is
				// then dropped and only logged.
				mExecutorService.execute(serviceThread);
			} catch (RejectedExecutionException e) {
				LogUtils.e(TAG, " [onStartCommand]" + "[AttachmentDownloadServiceEx]" + "executorService. RejectedExecutionException : ", e);
			}
		}

		// The service is not restarted after its process is killed, so a retry needs a new start
		// intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate() {
		// The application context is used for provider access, account lookups and the
		// notification text.
		mContext = getApplicationContext();
		LogUtils.d(TAG, " [onCreate] "  + "AttachmentDownloadServiceEx onCreate()");
		// Watches sync settings so that requests for accounts whose sync is switched off are
		// dropped while the service lives.
		mSyncObserverHandler = ContentResolver.addStatusChangeListener(
				ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, getSyncStatusObserver());

		if (mExecutorService == null) {
			mExecutorService = Executors.newSingleThreadExecutor();
		}
	}

	/** For email download over WIFI
	 * puts the attachment request in hashmap
	 * value has the flag whether the request is from user/background
	*/
	private void updateInProgressList(long attachIdToDownload, boolean flag) {
		// Adds the id or overwrites its flag, so a later user request turns an auto entry (false)
		// into a user one (true).
		if(!mDownloadInProgress.containsKey(attachIdToDownload)) {
			mDownloadInProgress.put(attachIdToDownload, flag);
		} else {
			LogUtils.d(TAG, "[updateInProgressList] replace attachId: " + attachIdToDownload);
			mDownloadInProgress.replace(attachIdToDownload, flag);
		}
	}

	/**
	 * Called when a download finishes or is cancelled; ids that are not in the map are ignored.
	 */
	private void removeFromInProgressList(long attachIdToDownload) {
		if(mDownloadInProgress.containsKey(attachIdToDownload)) {
			if(!(mDownloadInProgress.remove(attachIdToDownload))) {
				LogUtils.w(TAG, "[removeFromInProgressList] Not exists attachId: " + attachIdToDownload);
			} else {
				LogUtils.d(TAG, "[removeFromInProgressList] Success attachId: " + attachIdToDownload);
			}
		}
	}

	/**
	 * Static so it can be called without the service instance. A negative id is skipped. Status 0
	 * maps to one uiState and any other status to the other, and flags is reset to 0 in both
	 * cases. A failed update is logged and not rethrown.
	 */
	public static void updateAttachmentAfterDownload(Context context, int statusCode, long attachmentId){
		if(attachmentId > -1) {
			Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, attachmentId);
			ContentValues cv = new ContentValues();
			// Clear the unloaded indicator if necessary
			cv.put("flags", 0);
			if(0 == statusCode) {
				cv.put("uiState", 3);   //Download Complete
			} else {
				cv.put("uiState", 1);  //Not Ready
			}
			try{
				context.getContentResolver().update(uri,cv,null,null);
			}catch(Exception e){
				LogUtils.e(TAG, " [endDownload:updateAttachmentAfterDownload] " + "Update status in DB Failed ", e);
				return;
			}
		}
	}

	/**
	 * Only forwards the result to notifyUiDownloadResult.
	 */
	private void endDownload(long attachmentId, int statusCode, int progressCode) {
		notifyUiDownloadResult(attachmentId, statusCode, progressCode);
	}

	/**
	 * A success (status 0) is posted with no progress and no code. Any other result is posted with
	 * status 2 and carries progressCode, so the UI can show the cause.
	 */
	private void notifyUiDownloadResult(long attachmentId, int statusCode, int progressCode) {
		LogUtils.d(TAG, " [endDownload:notifyUiDownloadResult] " + "NOTIFY UI ");
		if(0 == statusCode) {
			EmailServiceStatus.syncAttachmentDownloadStatus(mContext.getContentResolver(), attachmentId, EmailServiceStatus.SUCCESS, -1,
					EmailServiceStatus.NOT_USED);
		} else {
			EmailServiceStatus.syncAttachmentDownloadStatus(mContext.getContentResolver(), attachmentId, EmailServiceStatus.FAIL,
					-1, progressCode);
		}
	}
	/**
	 *
	 * @return :: boolean :: checks if AttachmentDownloadServiceEx alive
	 */
	private static boolean isAutoDownloadServiceRunning() {
		// True only while sAutoDownloadService is set, which is the worker-running flag.
		return (sAutoDownloadService != null ? true : false);
	}

	/**
	 *
	 * @param attachmentId :: long :: attachment id to check if in progress already
	 * @return :: boolean ::  checks if same autodownlaod request is in progress already
	 */
	private boolean isSameAutoDownloadRequestInProgress(long attachmentId) {
		return (mDownloadInProgress.containsKey(attachmentId) ? true : false);
	}

	/**
	 * Posts a status 1 update with the percentage. The callback calls this only for attachments
	 * flagged as user requests, and the id is narrowed to int here.
	 */
	private void buildUriAndNotifyAttDownloadProg(int attachId, int progressPercent) {
		EmailServiceStatus.syncAttachmentDownloadStatus(mContext.getContentResolver(), attachId, EmailServiceStatus.IN_PROGRESS, progressPercent,
				EmailServiceStatus.NOT_USED);
	}

	/**
	 * Picks the email service proxy for the account and asks it to load the attachment; progress
	 * and the result arrive later on mAutodownloadServiceCallback. If storage is full or the
	 * remote call fails, all pending requests are cleared. Nothing notifies mLock on that path, so
	 * the worker ends after its current wait.
	 */
	private void startDownload(long attachmentId, long accountId) {
		EmailServiceProxy service = EmailServiceUtils.getServiceForAccount(this, accountId);
		try {
			LogUtils.d(TAG, "Starting auto download for attachment Id : " + attachmentId);
			service.loadAttachment(mAutodownloadServiceCallback, attachmentId, false);
		} catch(SQLiteFullException e){
			LogUtils.e(TAG, "SQLiteFullException occurs during update, when device memory is full", e);
			stopAutodownload();
			removeFromInProgressList(attachmentId);
			updateAttachmentAfterDownload(mContext, 1, attachmentId);
		} catch (RemoteException e) {
			LogUtils.e(TAG, "[RemoteException] occured while loadAttachment", e);
			stopAutodownload();
			removeFromInProgressList(attachmentId);
			updateAttachmentAfterDownload(mContext, 1, attachmentId);
		}
	}

	/**
	 * Maps the account's security policy to a size limit. If attachmentsEnabled is 1, the
	 * maxAttachmentSize policy is returned. If it is 0, the result is 0, which makes
	 * addToAutodownloadSetForAccount skip the account. Any other value gives -1, which means no
	 * size clause, so attachments of any size qualify.
	 */
	private long getSecurityPolicyDownloadRestrictSize(long accountId) {
		long maxAttachSize = 0;
		long canAutoDownloadAttach = SecurityPolicy.get().getPolicy((int)accountId, "attachmentsEnabled");
		if(canAutoDownloadAttach == 1) {
			maxAttachSize = SecurityPolicy.get().getPolicy((int)accountId, "maxAttachmentSize");
		} else if(canAutoDownloadAttach == 0) {
			maxAttachSize = 0;
		} else {
			maxAttachSize = -1;
		}
		return maxAttachSize;
	}

	/**
	 * Fills the queue one account at a time, and only for accounts whose email sync is on.
	 */
	private void prepareAutodownloadAttachmentList() {
		for (long accountId : getAutoDownloadAccountList()) {
			// Skip download attach from accounts sync disabled
			if (getSyncEmailStatusForAccount(accountId)) {
				long maxAttachSize = getSecurityPolicyDownloadRestrictSize(accountId);
				addToAutodownloadSetForAccount(String.valueOf(accountId), maxAttachSize);
			}
		}
	}

	/** AutoDownload Service
	 * this service will run in background when wifi is on and downloads attachments
	 * and puts the request to provider, to notify UI..
	 * */

	private void startAutoDownload() {
		// Runs on the executor thread. Even when a worker is already running, the set is first
		// refreshed with the latest matching attachments.
		prepareAutodownloadAttachmentList();

		if(mDownloadSet.isEmpty()) {
			// 1.if no pending autodownload for foreground.. stop service
			LogUtils.d(TAG, "Nothing to download. Stop download service if no user download");
			// stopDownloadServiceEx keeps the service alive while any download (for example one
			// the user started) is still in progress.
			stopDownloadServiceEx();
		} else if (!ConnectivityUtil.isConnectedWifi()) {
			// 2.if wifi is turned OFF, don't download
			LogUtils.w(TAG, "Wifi off.. Need not start autodownload service");
		} else if (isAutoDownloadServiceRunning()) {
			// 3. already autodownload is running,
			//    update the mDownloadSet with latest account info and return
			LogUtils.d(TAG, "startAutoDownload updated TreeSet, autodownload service already running");
		} else {
			// 4. do download and stop service after queue is cleared
			sAutoDownloadService = this;
			// The flag is set before the thread starts so that a second startAutoDownload sees the
			// worker as running and does not start another one.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Each pass starts one download, which runs asynchronously, then waits until
					// the callback calls processNxtAutoDownload or ten minutes pass. This wait is
					// what keeps downloads one at a time.
					while (!mDownloadSet.isEmpty()) {
						synchronized (mLock) {
							mNextRequested = false;
						}
						mDownloadSet.processQueue();
						synchronized (mLock) {
							try {
								if (!mNextRequested) {
									mLock.wait(PROCESS_QUEUE_WAIT_TIME);
								}
							} catch (InterruptedException ie) {
								LogUtils.w(TAG, "[autodownload thread] InterruptedException.. ignoring..");
							}
						}
					}
					// The flag is cleared even if the stop was refused because downloads are in
					// progress, so a later startAutoDownload can launch a new worker.
					stopDownloadServiceEx();
					sAutoDownloadService = null;
					LogUtils.d(TAG, "[autodownload thread] --exit-- ");
				}
			}).start();
		}
	}

	/**
	 * Stops only when no download is in progress; otherwise the service must stay alive to receive
	 * the pending callbacks. The queue and the running flag are cleared before stopSelf.
	 */
	protected void stopDownloadServiceEx() {
		LogUtils.d(TAG, "[stopDownloadServiceEx] Remaining items in progress: "+ mDownloadInProgress);
		if(mDownloadInProgress.isEmpty()) {
			stopAutodownload();
			LogUtils.d(TAG, "[stopDownloadServiceEx] "+"stop services stopSelf()");
			sAutoDownloadService = null;
			stopSelf();
		}
	}

	/**
	 * Drops only queued requests; downloads already started continue and still report through the
	 * callback.
	 */
	private void stopAutodownload() {
		LogUtils.d(TAG, "[stopAutodownload] Stop autodownload in background");
		mDownloadSet.clear();
	}

	/**
	 * Takes the progressCode from a finished download. For codes 1 and 36 the whole queue is
	 * dropped, and if Wi-Fi is down a connectivity job is scheduled for later. In every case the
	 * worker is then woken.
	 */
	private void notifyAutoDownloadQueue(int statusCode){
		if(isAutoDownloadServiceRunning()) {
			switch (statusCode) {
			case 1:
			case 36:
				LogUtils.d(TAG, "[notifyAutoDownloadQueue-ClearQueue] IOERROR");
				mDownloadSet.clear();
				if (!ConnectivityUtil.isConnectedWifi()) {
					EmailJobServiceUtils.scheduleWiFiConnectivityJob(mContext);
				}
				break;
			}
			// kick next download request
			processNxtAutoDownload();
		} else {
			stopDownloadServiceEx();
		}
	}

	/**
	 *
	 * @return :: list<Long> :: accounts which allows auto download
	 */
	private ArrayList<Long> getAutoDownloadAccountList(){
		LogUtils.d(TAG, "[getAutoDownloadAccountList] prepare accountList");
		final String[] accountIdProj = {
				"accountKey"};
		Cursor accountCur = null;
		ArrayList<Long> accountIdList = new ArrayList<Long>();
		try {
			accountCur = mContext.getContentResolver().query(AccountSettings.CONTENT_URI, accountIdProj, "downloadOverWifi=1", null, null);
			if(accountCur != null && accountCur.moveToFirst()){
				do {
					accountIdList.add(accountCur.getLong(0));
				} while(accountCur.moveToNext());
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "Exception caught while getAutoDownloadAccountList : ", e);
		} finally {
			if(accountCur != null) {
				accountCur.close();
			}
		}
		LogUtils.d(TAG, "[getAutoDownloadAccountList] Account Id's ready for autodownload: "+ accountIdList.toString());
		return accountIdList;
	}

	/**
	 *
	 * @param accountIds :: String :: account id(s) to query
	 * @param maxAttachSize :: long :: max attach size restrict
	 */

	private void addToAutodownloadSetForAccount(String accountIds, long maxAttachSize) {
		String attachmentSelection = DEFAULT_AUTODOWNLOAD_SELECTION;
		LogUtils.d(TAG, "[addToDownloadSetForAccount] accountId's: "+ accountIds + " attachSizeLimit = " + maxAttachSize);
		if(TextUtils.isEmpty(accountIds) || maxAttachSize == 0) {
			LogUtils.w(TAG, "[addToDownloadSetForAccount] Nothing to prepare for autodownload accountlist is empty or size=0 !");
			return;
		} else {
			attachmentSelection = attachmentSelection
					+ " AND accountKey IN ("+ accountIds + ")";
		}
		if(maxAttachSize > 0) {
			attachmentSelection = attachmentSelection + " AND size <= " + maxAttachSize;
			LogUtils.d(TAG, "addToDownloadSetForAccount with Size Restriction :" + attachmentSelection);
		}
		Cursor attachFetchCursor = null;
		try {
			final String[] attachProj = {"_id", "accountKey", "messageKey"};
			attachFetchCursor = mContext.getContentResolver().query(EmailContent.Attachment.CONTENT_URI, attachProj, attachmentSelection, null, null);
			if (attachFetchCursor != null && attachFetchCursor.moveToFirst()) {
				do {
					long attachmentId = attachFetchCursor.getLong(0);
					long accountId = attachFetchCursor.getLong(1);
					long messageId = attachFetchCursor.getLong(2);
					// Ids already being fetched are not queued again. Ids already in the set are
					// ignored by the TreeSet because it matches on attachment id.
					if(!mDownloadInProgress.containsKey(attachmentId)) {
						AutoDownloadRequest eachRequest = new AutoDownloadRequest(attachmentId, accountId, messageId);
						mDownloadSet.add(eachRequest);
					} else {
						LogUtils.w(TAG, "[addToDownloadSetForAccount]" +"Already download in progress "+ attachmentId);
					}
				} while (attachFetchCursor.moveToNext());
			}
		} catch(Exception e){
			LogUtils.e(TAG, "Exception caught while query for attach list: ", e);
		} finally {
			if(attachFetchCursor != null){
				attachFetchCursor.close();
			}
		}
		LogUtils.d(TAG, "[addToDownloadSetForAccount]" +"no.of attachments for autodownload "+ mDownloadSet.size());
	}

	/**
	 * Wakes the worker if it is waiting on mLock. A request sent while it is not waiting is kept
	 * in mNextRequested, so the worker does not wait after its next download starts.
	 */
	private void processNxtAutoDownload(){
		LogUtils.d(TAG, "[processNxtAutoDownload] kick next item in autodownload queue ! ");
		synchronized (mLock) {
			mNextRequested = true;
			mLock.notify();
		}
	}

	private void removeAutoDownloadRequestByAccountId(long accountId) {
		// Runs only when the queue still holds requests and the id is non-negative.
		if ((!mDownloadSet.isEmpty()) && accountId > -1) {
			if(!mDownloadInProgress.isEmpty()) {
				// Removing entries while iterating is allowed here because ConcurrentHashMap
				// iterators are weakly consistent and do not throw.
				Iterator<Long> it = mDownloadInProgress.keySet().iterator();
				while(it.hasNext()) {
					long attachId = it.next();
					EmailContent.Attachment attachment =
							EmailContent.Attachment.restoreAttachmentWithId(mContext, attachId);
					// An attachment whose row no longer exists is treated as matching.
					// cancelAttachmentDownloadInProgress cancels only auto downloads, and only
					// their entries are removed from the map.
					if(attachment == null || attachment.mAccountKey == accountId) {
						cancelAttachmentDownloadInProgress(attachId);
						if (!Boolean.TRUE.equals(mDownloadInProgress.get(attachId))) {
							removeFromInProgressList(attachId);
						}
					}
				}
			}
			mDownloadSet.removeAllRequestByAccountId(accountId);
		} else {
			LogUtils.e(TAG, "removeAutoDownloadRequestByAccountId DownloadSet empty! accountId: " + accountId);
		}
	}

	private void removeAutoDownloadRequestByMessageList(long[] msgIdList) {
		// Same steps as the account variant, matched on message id. The ids are boxed into a list
		// so that contains can compare them with the boxed mMessageKey.
		if ((!mDownloadSet.isEmpty()) && msgIdList.length > 0) {
			ArrayList<Long> messageIdList = new ArrayList<Long>(msgIdList.length);
			for (long msgId : msgIdList) {
				messageIdList.add(msgId);
			}
			if(!mDownloadInProgress.isEmpty()) {
				Iterator<Long> it = mDownloadInProgress.keySet().iterator();
				while(it.hasNext()) {
					long attachId = it.next();
					EmailContent.Attachment attachment =
							EmailContent.Attachment.restoreAttachmentWithId(mContext, attachId);
					if(attachment == null || (messageIdList.contains(attachment.mMessageKey))) {
						cancelAttachmentDownloadInProgress(attachId);
						removeFromInProgressList(attachId);
					}
				}
			}
			mDownloadSet.removeAllRequestByMessageIdList(messageIdList);
		} else {
			LogUtils.w(TAG, "removeAutoDownloadRequestByMessageIdList DownloadSet|MessageIdList empty !");
		}
	}

	/**
	 * Only auto downloads (flag false) are cancelled, through the provider's cancel_request call
	 * with the attachment id. User downloads are left running, and ids not in the map do nothing.
	 */
	private void cancelAttachmentDownloadInProgress(long attachId) {
		Boolean isUserReq = mDownloadInProgress.get(attachId);
		if(isUserReq != null) {
			if(!isUserReq) {  // only autodownload request
				LogUtils.d(TAG, "[cancelAttachmentDownloadInProgress] cancel req attachId: " + attachId);
				final Bundle params = new Bundle();
				params.putSerializable(
						"cancel_type",
						CancelOperation.CancelType.REQUEST_ATTACHMENT_DOWNLOAD_CANCEL);
				params.putLong("attachment_id", attachId);
				mContext.getContentResolver().call(
						EmailContent.CONTENT_URI,
						"cancel_request",
						null,
						params);
			} else {
				LogUtils.w(TAG, "[cancelAttachmentDownloadInProgress] do not cancel user download request " + attachId);
			}
		}
	}

	/** API interface for UI and other modules  ****/
	/**
     *
     * @param context
     * @param accountId :: long :: account whose autodownload requests are cleared
	 *
     */
	public static void cancelAutoDownloadByAccountId(final Context context, final long accountId) {
		if (!isAutoDownloadServiceRunning()) {
			LogUtils.w(TAG, "cancelAutoDownloadByAccountId: autodownload NOT running ");
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Intent fileDownloadIntent = new Intent(context, AttachmentDownloadServiceEx.class);
					fileDownloadIntent.putExtra(EXTRA_AUTO_DOWNLOAD_ACCOUNTID, accountId);
					fileDownloadIntent.putExtra(EXTRA_AUTO_DOWNLOAD_SERVICE, false);
					context.startService(fileDownloadIntent);
				}
			}).start();
		}
	}

	/**
	 * An empty list is ignored. The intent carries the message ids and auto-download false, which
	 * leads onStartCommand into removeAutoDownloadRequestByMessageList.
	 */
	public static void cancelAutoDownloadByMessageIdList(final Context context, final long[] msgIdList) {
		if (!isAutoDownloadServiceRunning() || msgIdList.length <= 0) {
			LogUtils.w(TAG, "cancelAutoDownloadByMessageId: autodownload NOT running | msgIdList empty ");
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Intent fileDownloadIntent = new Intent(context, AttachmentDownloadServiceEx.class);
					fileDownloadIntent.putExtra(EXTRA_AUTO_DOWNLOAD_MESSAGELIST, msgIdList);
					fileDownloadIntent.putExtra(EXTRA_AUTO_DOWNLOAD_SERVICE, false);
					context.startService(fileDownloadIntent);
				}
			}).start();
		}
	}

	@Override
	public void onLowMemory() {
		LogUtils.d(TAG, "[onLowMemory] "+ "AttachmentDownloadServiceEx !!");
		super.onLowMemory();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		LogUtils.d(TAG, "[onTaskRemoved] "+ "AttachmentDownloadServiceEx !! rootIntent: "+ rootIntent);
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onDestroy() {
		LogUtils.d(TAG, "AutoDownload Service onDestroyed!");
		super.onDestroy();
		// Unregisters the sync observer and shuts the executor down. Runnables already queued
		// still run, but later execute calls are rejected.
		if(mSyncObserverHandler != null) {
			ContentResolver.removeStatusChangeListener(mSyncObserverHandler);
		}
		mSyncObserverHandler = null;
		try {
			mExecutorService.shutdown();
		} catch (SecurityException e) {
			LogUtils.e(TAG, "[onDestroy]" + "[AttachmentDownloadServiceEx]" + "executorService SecurityException: ", e);
		}
		mExecutorService = null;
	}


	/** Callback from Service **/
	private class AutoDownloadServiceCallback extends IEmailServiceCallback.Stub {
		@Override
		public void loadAttachmentStatus(long messageId, long attachmentId, int statusCode, int progress, int progressCode) {
			// Status -1 and 3 are ignored. Status 1 is a progress update, which reaches the UI
			// only for user requests. Every other status is final: the attachment row is updated,
			// the UI is told when the download was a user request or progressCode is 19, the id
			// leaves the map, and the worker is woken through notifyAutoDownloadQueue.
			switch (statusCode) {
			case -1:
			case 3:
				break;
			case 1:
				if(mDownloadInProgress.containsKey(attachmentId) && mDownloadInProgress.get(attachmentId)) {
					buildUriAndNotifyAttDownloadProg((int)attachmentId, progress);
				}
				break;
			default:
				updateAttachmentAfterDownload(mContext, statusCode, attachmentId);
				// Case: when User Download, background Download
				if(mDownloadInProgress.containsKey(attachmentId) && mDownloadInProgress.get(attachmentId)
                        || progressCode == 19) {
					endDownload(attachmentId, statusCode, progressCode);
				}
				removeFromInProgressList(attachmentId);
				notifyAutoDownloadQueue(progressCode);
				break;
			}
		}
	}

	/** Data structures
	 * 1. Tree set of autodownload requests
	 * 2. Request entry
	 */
	class AutoDownloadRequest {
		public AutoDownloadRequest(long attachmentId, long accountId, long msgId) {
			reqAttachmentId = attachmentId;
			reqAccountId = accountId;
			reqMessageId = msgId;
		}
		final long reqAttachmentId;
		final long reqAccountId;
		final long reqMessageId;
		boolean bIsUserRequest;
		long progressSize;
	}

	class AutoDownloadComparator implements Comparator<AutoDownloadRequest> {
		@Override
		public int compare(AutoDownloadRequest o1, AutoDownloadRequest o2) {
			if (o1 != null && o2 != null) {
				if (o1.reqAttachmentId == o2.reqAttachmentId) {
					return 0;
				} else {
					return ((o2.reqAttachmentId > o1.reqAttachmentId) ? -1 : 1);
				}
			}
			return 0;
		}
	}

	/**
	 * The helper methods below, add and clear lock on the set. Other inherited methods such as
	 * isEmpty take no lock.
	 */
	class AutoDownloadAttachmentSet extends TreeSet<AutoDownloadRequest> {
		private static final long serialVersionUID = -1629489346795485532L;

		AutoDownloadAttachmentSet(Comparator<? super AutoDownloadRequest> cmp) {
			super(cmp);
		}

		@Override
		public synchronized boolean add(AutoDownloadRequest req) {
			return super.add(req);
		}

		@Override
		public synchronized void clear() {
			super.clear();
		}

		/**
		 * Works on the outer mDownloadSet. The UI state is set and the id put into the map with
		 * false before the download starts, so a quick callback already finds the entry. If the
		 * set is empty, pollFirst returns null; the field access then throws, the catch logs it,
		 * and nothing starts.
		 */
		synchronized void processQueue() {
			LogUtils.d(TAG, "AutoDownload Queue has , "+ mDownloadSet.size() + " entries");
			try {
				// do queue operation
				AutoDownloadRequest request = mDownloadSet.pollFirst();
				// update attachment ui state downloading ..
				updateAttachmentUIState(request.reqAttachmentId);

				updateInProgressList(request.reqAttachmentId, false);
				startDownload(request.reqAttachmentId, request.reqAccountId);  //start service callback download
			} catch (Exception e) {
				LogUtils.e(TAG, "AutoDownload Queue processQueue got exception, "+ mDownloadSet.size() + " entries", e);
			}
		}

		/**
		 * Matching requests are gathered into a separate set first, because removing from a
		 * TreeSet while looping over it with for-each throws ConcurrentModificationException.
		 */
		synchronized void removeAllRequestByAccountId (long accountId) {
			AutoDownloadAttachmentSet removeListBySet = new AutoDownloadAttachmentSet(new AutoDownloadComparator());
			for (AutoDownloadRequest eachReq : mDownloadSet) {
				if(eachReq.reqAccountId == accountId) {
					removeListBySet.add(eachReq);
				}
			}
			try{
				mDownloadSet.removeAll(removeListBySet);
			} catch(Exception e) {
				LogUtils.e(TAG, "Exception during removeAllRequestByAccountId ", e);
			}
			LogUtils.d(TAG, "Done removing attachment of accountId:" + accountId + "pending autodownload count: " + mDownloadSet.size());
		}

		synchronized void removeAllRequestByMessageIdList(ArrayList<Long> msgIdList) {
			AutoDownloadAttachmentSet removeListBySet = new AutoDownloadAttachmentSet(new AutoDownloadComparator());
			for (AutoDownloadRequest eachReq : mDownloadSet) {
				if(msgIdList.contains(eachReq.reqMessageId)) {
					removeListBySet.add(eachReq);
				}
			}
			try{
				mDownloadSet.removeAll(removeListBySet);
			} catch(Exception e) {
				LogUtils.e(TAG, "Exception during removeAllRequestByMessageId ", e);
			}
			LogUtils.d(TAG, "Done removing attachment of msgIdList:" + msgIdList + ".. pending autodownload count: " + mDownloadSet.size());
		}

		/**
		 * contains and remove match by attachment id alone, so a request built from a bare
		 * attachment id finds the queued one.
		 */
		synchronized void removeAutoDownloadRequest(AutoDownloadRequest req) {
			if(req != null && !mDownloadSet.isEmpty()) {
				try {
					if(mDownloadSet.contains(req)) {
						mDownloadSet.remove(req);
					}
				} catch (Exception e) {
					LogUtils.e(TAG, "[removeAutoDownloadRequest] Exception ",e);
				}
			}
		}
	}

	/**
	 * Marks the attachment row with uiState 2 before its download starts. Non-positive ids are
	 * rejected, and the global application context is used if mContext is still null.
	 */
	private void updateAttachmentUIState(long attachmentId) {
		if (attachmentId <= 0 ) {
			LogUtils.e(TAG, " [updateAttachmentUIState] " +
					"attachmentId is invalid ", attachmentId);
			return;
		}
		if(mContext == null) {
			mContext = GlobalEnvironment.getApplicationContext();
		}
		Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, attachmentId);
		ContentValues cv = new ContentValues();
		cv.put("uiState", 2);  //in progress
		try {
			mContext.getContentResolver().update(uri,cv,null,null);
		} catch (SQLiteException e) {
			LogUtils.e(TAG, " [updateAttachmentUIState] " + "SQLiteException - Update status in DB Failed ", e);
		} catch (SQLException e) {
			LogUtils.e(TAG, " [updateAttachmentUIState] " + "SQLException - Update status in DB Failed ", e);
		}
	}

	// Watch sync settings to drop requests of accounts whose sync is turned off

	private SyncStatusObserver getSyncStatusObserver() {
		// When master sync is turned off, every queued request is dropped. Otherwise only the
		// requests of accounts whose email sync is off are removed, which also cancels their
		// in-progress auto downloads.
		return new SyncStatusObserver() {
			public void onStatusChanged(int which) {
				switch(which) {
				case ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS :
					if(!ContentResolver.getMasterSyncAutomatically()) {
						stopAutodownload();
					} else {
						ArrayList<Long> syncDisabledAccountList = getSyncEmailDisabledAccountList();
						for(long accountId : syncDisabledAccountList) {
							removeAutoDownloadRequestByAccountId(accountId);
						}
					}
					break;
				// non-important observables in this case...
				case ContentResolver.SYNC_OBSERVER_TYPE_PENDING:
				case ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE:
				case ContentResolver.SYNC_OBSERVER_TYPE_STATUS:
				default:
					break;
				}
			}
		};
	}

	/**
	 * Gathers the names of platform accounts of both email types whose automatic sync for the
	 * email authority is off. The names are then matched against provider email addresses to get
	 * account ids.
	 */
	public ArrayList<Long> getSyncEmailDisabledAccountList() {
		ArrayList<String> accountNameList = new ArrayList<String>();
		Account[] eAccountList = AccountManager.get(mContext).getAccountsByType("com.lge.email.account");
		Account[] easAccountList = AccountManager.get(mContext).getAccountsByType("com.android.exchange");
		Account setupEmail = null;
		for (Account eachAccount : eAccountList) {
			setupEmail = eachAccount;
			if(!ContentResolver.getSyncAutomatically(setupEmail, EmailContent.AUTHORITY)) {
				// email name
				accountNameList.add(setupEmail.name);
			}
		}
		for (Account eachAccount : easAccountList) {
			setupEmail = eachAccount;
			if(!ContentResolver.getSyncAutomatically(setupEmail, EmailContent.AUTHORITY)) {
				// email name
				accountNameList.add(setupEmail.name);
			}
		}
		return queryAccountListFromEmailAddress(accountNameList);
	}


	/**
	 * An empty list returns an empty result without a query. One name gives "emailAddress= ?".
	 * Three names give "emailAddress IN (?,?,?,": the loop adds "?," per name, then the trailing
	 * comma is deleted and ")" is appended. The names are bound as selection arguments.
	 */
	private ArrayList<Long> queryAccountListFromEmailAddress(ArrayList<String> accountNameList) {
		ArrayList<Long> accountIdList = new ArrayList<Long>();
		if(accountNameList == null || accountNameList.size() == 0) {
			return accountIdList;
		}
		StringBuilder selection = null;
		if(accountNameList.size() == 1) {
			selection = new StringBuilder("emailAddress= ?");
		} else {
			selection = new StringBuilder("emailAddress IN (");
			Iterator<String> iter = accountNameList.iterator();
			while(iter.hasNext()) {
				iter.next();
				selection.append("?");
				selection.append(",");
			}
			// delete comma
			selection.deleteCharAt(selection.length()-1);
			selection.append(")");
		}

		final String[] accountProjection = {"_id"};
		Cursor accCursor = null;
		try {
			accCursor = mContext.getContentResolver().query(
					com.lge.android.emailcommon.provider.Account.CONTENT_URI, accountProjection, selection.toString(),
					accountNameList.toArray(new String[0]), null);
			if(accCursor != null && accCursor.moveToFirst()) {
				do {
					accountIdList.add(accCursor.getLong(0));
				} while(accCursor.moveToNext());
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "[queryAccountListFromEmailAddress] SQL Exception ", e);
		} finally {
			if(accCursor != null) {
				accCursor.close();
			}
		}
		return accountIdList;
	}

	/**
	 * Loads the provider account, picks the platform account type from its protocol ("eas" selects
	 * the exchange type), and finds the platform account whose name equals its email address. The
	 * result is that account's automatic sync setting for the email authority. A missing provider
	 * account or no matching platform account gives false.
	 */
	public boolean getSyncEmailStatusForAccount(long accountKey){
		Account setupEmail = null;

		boolean eAccountSyncEnabled=false;
		boolean emailSyncEnabled=false;

		final com.lge.android.emailcommon.provider.Account account =
				com.lge.android.emailcommon.provider.Account.restoreAccountWithId(mContext, accountKey);
		if(account != null){
			boolean isEas = "eas".equalsIgnoreCase(account.getProtocol(mContext));
			String accountType = isEas ? "com.android.exchange" : "com.lge.email.account";
			Account[] eAccountList = AccountManager.get(mContext).getAccountsByType(accountType);
			for (Account eachAccount : eAccountList){
				if(eachAccount.name.equals(account.mEmailAddress)) {
					setupEmail = eachAccount;
					break;
				}
			}
			if(setupEmail != null){
				emailSyncEnabled = ContentResolver.getSyncAutomatically(setupEmail, EmailContent.AUTHORITY);
			}
			return emailSyncEnabled;
		} else {
			LogUtils.e(TAG, "[getSyncEmailStatusForAccount] account doesnt exist!!");
		}
		return eAccountSyncEnabled;
	}
}
