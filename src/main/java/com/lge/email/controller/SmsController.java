/*
 * Bridges SMS and the mail store for SMS sync. Outgoing SMS-type mails in an outbox are queued and
 * sent through SmsManager, and received SMS PDUs are saved as inbox mails before an upsync is
 * requested. sendOutboxSms or sendSmsMessage queues one item per recipient, and a single
 * background thread started by the constructor takes items one at a time, records the message id
 * as in flight and sends it. The sent-result receiver, registered once in the constructor, deletes
 * the mail on success or marks it failed, then clears the in-flight id so the message can be
 * queued again. Addresses are kept in a number[MOBILE:number] form, built by formatSyncSmsAddress
 * and read back by parseSyncSmsPhoneNumber.
 */
package com.lge.email.controller;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Process;
import android.os.SystemProperties;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lge.android.email.provider.Utilities;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.utility.TextUtilities;
import com.lge.email.R;
import com.lge.email.appindex.AppIndexing;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailRemove;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * SMS 전송을 위한 서비스 클래스
 */

public class SmsController implements Runnable {

	/**
	 * Starts true and is only ever set to false, by setEnabled; isSupportSmsSync reports it.
	 */
	private static boolean SUPPORT_SMS_SYNC = true; // SMS SYNC 지원 여부

	private static final String SMS = "sms";
	private final Context mContext;
	private final Thread mThread;
	private String mPhoneNumber;
	private final String mCountryCode;
	/**
	 * Items waiting for the worker thread; several items share one msgId when a mail has several
	 * recipients.
	 */
	private final BlockingQueue<SmsItem> mWatingSmsItems = new LinkedBlockingQueue<SmsItem>();
	/**
	 * Ids the worker has taken from the queue and is sending; an id leaves only when a sent
	 * broadcast for it arrives. Together with the queue it lets contains reject a message that is
	 * already in progress.
	 */
	private final HashSet<Integer> mActingMsgSet = new HashSet<Integer>();

	private static SmsController sInstance = null;
	public static final String ACTION_MSG_SENT = "ACTION_MSG_SENT";
	public static final String ACTION_MSG_RECEIPT = "ACTION_MSG_RECEIPT";



	private static final String FRONT_TOKEN = "MOBILE:";
	private static final String BEHIND_TOKEN = "]";

	private final static String ACCOUNT_NAME = "account_name";

	private static final String EXTRA_MESSAGE_ID = "messageId";
	private static final String EXTRA_FOLDER_ID = "folderId";
	private static final String EXTRA_SENT_TOKEN = "sentToken";

	/**
	 * Random per instance and put on every sent intent, so the receiver acts only on broadcasts
	 * built by this instance.
	 */
	private final String mSentToken = UUID.randomUUID().toString();

	/**
	 * One unit of work for the worker: the send to run, a text used only for logging, and the mail
	 * id used for duplicate checks.
	 */
	private static class SmsItem {
		public Runnable runnable;
		public String description;
		public int msgId;

		@Override
		public String toString() {
			return description;
		}
	}

	/**
	 * Runs once, through get(). It reads the device line number and the region used for number
	 * parsing, starts the worker and registers the sent receiver, so the queue is served from
	 * first use on.
	 */
	private SmsController(Context context) {
		mContext = context;
		mPhoneNumber = "";
		try {
			TelephonyManager m = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Any failure here is logged and leaves the number empty; saveSmsToEmail uses it as
			// the To address only when it is not null.
			mPhoneNumber = m.getLine1Number();
		} catch (Exception e) {
			LGEmailLog.e("exception : "+e);
		}
		// Used as the default region by parsePhoneNumber.
		mCountryCode = SystemProperties.get("ro.vendor.lge.build.target_country");
		mThread = new Thread(this);
		mThread.start();
		registerSentSmsReceiver();
	}


	/**
	 * Lazily builds the single instance with the application context; synchronized so two first
	 * callers cannot create two workers and two receivers.
	 */
	public static synchronized SmsController get() {
		if (sInstance == null) {
			sInstance = new SmsController(GlobalEnvironment.getApplicationContext());
		}
		return sInstance;
	}

	
	/**
	 * Operator가 WofiOnly인 경우
	 * 해당 SystemFeature가 제공되지 않으면 SMS SYNC를 지원하지 않는다.
	 */
	public static void setEnabled() {
		// Each check can only clear the flag, so a device that fails either one stays without SMS
		// sync for the life of the process.
		Context context = GlobalEnvironment.getApplicationContext();
		if(NetworkUtil.isWifiOnly(context)) {
			LGEmailLog.d("[SMS_SYNC] Not support MOBILE network, SMS SYNC DISABLED!!");
			SUPPORT_SMS_SYNC = false;
		}
		// SMS를 전송할 수 있는지 Check
		if(!Util.isSupportSms()) {
			LGEmailLog.d("[SMS_SYNC] Not support SMS sending/receiving, SMS SYNC DISABLED!!");
			SUPPORT_SMS_SYNC = false;
		}
		
	}

	private void registerSentSmsReceiver() {
		Context context = mContext;
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts without this instance's token are dropped before any id is read.
				if (!mSentToken.equals(intent.getStringExtra(EXTRA_SENT_TOKEN))) {
					LGEmailLog.e("[SMS_SYNC] sent token does not match");
					return;
				}
				String msgIdStr = intent.getStringExtra(EXTRA_MESSAGE_ID);
				LGEmailLog.d("[SMS_SYNC] onReceive() ACTION_MSG_SENT msgIdStr : " + msgIdStr);
				if (msgIdStr == null) {
					LGEmailLog.e("[SMS_SYNC] msgIdStr is null");
					return;
				}
				// Both ids arrive as strings because actionSendSms puts them with String.valueOf.
				int msgId = Integer.valueOf(msgIdStr);

				String folderIdStr = intent.getStringExtra(EXTRA_FOLDER_ID);
				LGEmailLog.d("[SMS_SYNC] onReceive() ACTION_MSG_SENT folderIdStr : " + folderIdStr);
				if (folderIdStr == null) {
					LGEmailLog.e("[SMS_SYNC] folderIdStr is null");
					return;
				}
				int folderId = Integer.valueOf(folderIdStr);

				MailAccount account = BaseController.getMediator().getAccountByFolderId(folderId);
				// The result code is set by the platform for the sent part; only RESULT_OK counts
				// as sent.
				int resultCode = getResultCode();
				switch (resultCode) {
				case Activity.RESULT_OK:
						ToastEx.showToast(mContext, mContext.getString(R.string.toast_text_message_send_success));
						
						// On success the sent mail is removed from its outbox folder after a 100
						// ms delay, without UI notification or calendar removal.
						ArrayList<Long> msgKeys = new ArrayList<Long>();
						msgKeys.add((long) msgId);
						BaseController.getMediator().removeMail(new MailRemove.Builder(account, folderId, msgKeys).setDelay(100L)
								.setDoNotNotifyUi(true).setDoNotRemoveCalendar(true).setShowDeletedToast(true).build());
						break;
				default:
					LGEmailLog.e("[SMS_SYNC] Send SMS fail resultCode : " + resultCode);
					// On failure the header, if it still exists, is marked SEND_FAIL and the
					// global handler is told that the send request failed.
					MailHeader header = BaseController.getMediator().getHeader(msgId);

					if (header != null) {
						BaseController.getMediator().updateSendMailState(header, EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL);
					}
					EmailEngineHandlerMgr.getInstance().getGlobalHandler().handleMsgOperationFailed(EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND, msgId, MSRETURN.eMSR_FAIL_UNKNOWN);
					break;
				}

				// Runs on both paths, so a failed message can be queued again by a later
				// sendSmsMessage call.
				synchronized (mActingMsgSet) {
					mActingMsgSet.remove(msgId);
				}

			}
		}, new IntentFilter(ACTION_MSG_SENT));
	}

	/**
	 * Worker loop on a background-priority thread: it blocks on take() and runs one item at a
	 * time, so sends never overlap.
	 */
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {
			try {
				SmsItem item = mWatingSmsItems.take();
				LGEmailLog.d("SmsItem take : " + item.toString());

				// Marked in flight before running, so contains still sees the id after it has left
				// the queue.
				synchronized (mActingMsgSet) {
					mActingMsgSet.add(item.msgId);
				}

				item.runnable.run();

				// Waits one second after each item before taking the next, including between
				// recipients of the same mail.
				Thread.sleep(1000);

			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop goes back to waiting for the next
				// item.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends to the unbounded queue without blocking; the description is used only by toString
	 * for logging.
	 */
	private void put(String description, Runnable runnable, int msgId) {
		SmsItem item = new SmsItem();
		item.description = description;
		item.runnable = runnable;
		item.msgId = msgId;

		mWatingSmsItems.add(item);
	}

	/**
	 * Reads the whole file in 2048-character chunks into one string; an unreadable file yields an
	 * empty string, and running out of memory returns what was read so far.
	 */
	private static String readFile(File file) {
		FileInputStream fis = null;
		InputStreamReader isr = null;

		BufferedReader br = null;
		StringBuffer sb = null;

		try {
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis);

			br = new BufferedReader(isr);
			sb = new StringBuffer();
			char readed[] = new char[2048];
			int len = br.read(readed);
			if (len > 0) {
				do {
					sb.append(readed, 0, len);

					len = br.read(readed);
				} while (len > 0);
			}
		} catch (OutOfMemoryError e) {
			LGEmailLog.e("--readFile() OutOfMemoryError");
			String sThaw = sb != null ? sb.toString() : "";
			return sThaw;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null && isr != null) {
				try {
					fis.close();
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String thaw = sb != null ? sb.toString() : "";
		return thaw;
	}


	/**
	 * Outbox Mailbox에 있는 Message중 SMS Message 리스트에 메시지가 추가되면 SMS 구성을 하여 대기 상태로 넣는다.
	 * @param folderId : Outbox 폴더 ID
	 * @param msgId : SMS 메일 ID
	 */
	public synchronized void sendSmsMessage(final int folderId, final int msgId) {
		LGEmailLog.d("[SMS_SYNC] sendSmsMessage : " + msgId);

		// A message already waiting or in flight is skipped, so repeated outbox scans do not queue
		// it twice.
		if (contains(msgId)) {
			LGEmailLog.w("[SMS_SYNC] this sms message is already in queue : " + msgId);
			return;
		}

		final MailHeader header = BaseController.getMediator().getHeader(msgId);

		if (header == null) {
			LGEmailLog.e("[SMS_SYNC] Mail header is empty");
			return;
		}

		final String body = EmailContent.Body.restoreBodyTextWithMessageId(mContext, msgId);

		// A mail with no body is not sent: the user is notified for its account and the mail is
		// deleted from the outbox.
		if (Util.isEmptyString(body)) {
			LGEmailLog.e("[SMS_SYNC] Body is not exist");
			MailAccount account = BaseController.getMediator().getAccountByFolderId(folderId);
			reportEmptySMS(account.getPrimaryKey());
			removeSMSMail(account, folderId, msgId);
			return;
		}

		EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(mContext, msgId);

		if (msg == null) {
			LGEmailLog.e("[SMS_SYNC] Message is not exist");
			return;
		}

		// The To field may hold several comma-separated sync addresses; each one becomes its own
		// queued send.
		String address = msg.mTo;
		if (Util.isEmptyString(address)) {
			LGEmailLog.e("[SMS_SYNC] address is null");
			return;
		}

		LGEmailLog.d("[SMS_SYNC] SmsNumber : " + address + "\n[SMS_SYNC] body : " + body);

		boolean firstAdded = false;

		StringTokenizer key = new StringTokenizer(address, ",");
		while (key.hasMoreTokens()) {

			// Example: "0101234[MOBILE:0101234]" gives "0101234"; an entry without the token gives
			// null and is skipped.
			final String smsNumber = parseSyncSmsPhoneNumber(key.nextToken());
			if (smsNumber == null || smsNumber.length() < 1) {
				LGEmailLog.e("[SMS_SYNC] smsNumber is null");
				continue;
			}

			// Only the first usable recipient moves the header to SEND_PREPARING now and to
			// SENDING when its item runs; later recipients just send.
			if (firstAdded == false) {
				firstAdded = true;
				BaseController.getMediator().updateSendMailState(header, EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING);

				put("sendSmsMessage", new Runnable() {
					@Override
					public void run() {
					BaseController.getMediator().updateSendMailState(header, EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING);

						actionSendSms(folderId, msgId, smsNumber, body);
					}
				}, msgId);
			}
			else {
				put("sendSmsMessage", new Runnable() {
					@Override
					public void run() {
						actionSendSms(folderId,  msgId, smsNumber, body);
					}
				}, msgId);
			}
		}
	}

	private void reportEmptySMS(int accountId) {
		NotificationUtil.notifyEmptySMS(mContext, accountId);

	}

	/**
	 * Deletes the mail from its folder after 100 ms, without UI notification or calendar removal,
	 * and shows the deletion toast.
	 */
	private void removeSMSMail(MailAccount account, int folderId, int msgId) {

		ArrayList<Long> delItems = new ArrayList<Long>();
		delItems.add((long) msgId);
		BaseController.getMediator().removeMail(new MailRemove.Builder(account, folderId, delItems).setDelay(100L)
				.setDoNotNotifyUi(true).setShowDeletedToast(true).setDoNotRemoveCalendar(true).build());

	}

	/**
	 * Saves the received PDUs as one inbox mail, registers its status row only if saving returned
	 * a message, then requests an SMS upsync of the inbox whether or not the save worked.
	 */
	public void saveAndUpsyncSmsMessage(MailAccount account, Object[] pdus, String format) {
		LGEmailLog.d("[SMS_SYNC] saveAndUpsyncSmsMessage");

		// SMS를 받아서 email로 저장을 완료 한다.
		EmailContent.Message newMsg = saveSmsToEmail(account, pdus, format);

		if (newMsg != null) {
			// SmsStatus 를 등록한다.
			saveSmsToMessageStatus(newMsg);
		}
		// Upsync 요청
		BaseController.getMediator().upsyncSmsMail(AsyncEventSet.requestUpsyncSmsMailReq(account.getPrimaryKey(), account.getInBoxID()));
	}

	/**
	 * Runs on the worker thread. An empty number or empty text is only logged; the send is still
	 * attempted.
	 */
	private synchronized void actionSendSms(int folderId, int msgId, String phoneNumber, String message) {
		LGEmailLog.d("[SMS_SYNC] actionSendSms");

		if (phoneNumber == null || phoneNumber.length() < 1) {
			LGEmailLog.e("[SMS_SYNC] phoneNumber fail = " + phoneNumber);
		}

		if (message == null || message.length() < 1) {
			LGEmailLog.e("[SMS_SYNC] message fail = " + message);
		}
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits text too long for one SMS into parts, and only the last part gets
		// a sent intent.
		ArrayList<String> messages = smsManager.divideMessage(message);
		int partsTotalCnt = messages.size();

		Intent sentIntent = new Intent(ACTION_MSG_SENT);
		sentIntent.putExtra(EXTRA_MESSAGE_ID, String.valueOf(msgId));
		sentIntent.putExtra(EXTRA_FOLDER_ID, String.valueOf(folderId));
		sentIntent.putExtra(EXTRA_SENT_TOKEN, mSentToken);

		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(partsTotalCnt);

		for (int i = 0; i < partsTotalCnt; i++) {
			// The request code is the message id, so each message keeps its own PendingIntent
			// whose extras hold its ids and token; earlier parts carry no sent intent.
			sentIntents.add(i == partsTotalCnt - 1 ? PendingIntent.getBroadcast(mContext, msgId, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT) : null);
		}

		try{
			// Delivery intents are null, so only sent results come back; a thrown exception is
			// logged and not passed on.
			smsManager.sendMultipartTextMessage(phoneNumber, null, messages, sentIntents, null);
		}catch(Exception ex){
			LGEmailLog.e("[SMS_SYNC] sendMultipartTextMessage error : "+ex.getMessage());
			MailHeader header = BaseController.getMediator().getHeader(msgId);
			if (header != null) {
				BaseController.getMediator().updateSendMailState(header, EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL);
			}
			synchronized (mActingMsgSet) {
				mActingMsgSet.remove(msgId);
			}
		}
	}

	/**
	 * Joins the bodies of all PDUs in order, since one multipart SMS arrives as several PDUs; the
	 * sender and timestamp come from the last PDU that decoded.
	 */
	private EmailContent.Message saveSmsToEmail(MailAccount account, Object[] pdus, String format) {
		LGEmailLog.d("[SMS_SYNC] SmsController.saveSmsToEmail");

		EmailContent.Message message = new EmailContent.Message();
		SmsMessage sms = null;
		try {
			Context context = mContext;
			String body = "";
			SmsMessage smsMsg;
			for (Object pdu : pdus) {
				smsMsg = SmsMessage.createFromPdu((byte[]) pdu, format);
				body = smsMsg != null ? body + smsMsg.getMessageBody() : body;
				sms = smsMsg;
			}

			// If no PDU decodes, null is returned and nothing is saved.
			if (sms == null) {
				return null;
			}
			String formattedFrom = sms.getOriginatingAddress();
			long date = sms.getTimestampMillis();

			// Example: sender "+16502530000" is reformatted to the national number without
			// separators, "6502530000", then wrapped as "6502530000[MOBILE:6502530000]".
			formattedFrom = parsePhoneNumber(formattedFrom);
			formattedFrom = formatSyncSmsAddress(formattedFrom);
			if (formattedFrom == null) {
				LGEmailLog.e("foramttedFromNumber 2 is null");
				return null;
			}

			// The recipient is this device's own line number in the same form, or empty when the
			// number is unknown.
			String formattedTo = "";
			if (mPhoneNumber != null) {
				formattedTo = parsePhoneNumber(mPhoneNumber);
				formattedTo = formatSyncSmsAddress(formattedTo);
			}

			message.mAccountKey = account.getPrimaryKey();
			message.mTo = formattedTo;
			message.mDecodedTo = formattedTo;
			message.mTOCount = 1;
			message.mFrom = formattedFrom;
			message.mDecodedFrom = formattedFrom;
			message.mMailboxKey = account.getInBoxID();
			message.mFlagLoaded = 1;
			message.mSnippet = TextUtilities.makeSnippetFromPlainText(body);
			message.mTimeStamp = date;
			message.mHtmlSize = 0;
			message.mMsgSize = message.mPlainTextSize = body.length();
			message.mPriority = EMSG_PRIORITY.eMSG_PRIORITY_NORMAL.swigValue();
			// The same 256 bit that sendOutboxSms tests in messageStatus.
			message.mMessageStatus = 256;
			message.mMsgNetworkStatus = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING.swigValue();

			EmailContent.Body bodyEmail = new EmailContent.Body();
			if (message.mPlainTextSize > 0) {
				bodyEmail.mTextContent = body;
			}

			// The message is saved first because saving assigns mId, which the body row needs as
			// its key.
			Utilities.saveOrUpdate(message, context);
			bodyEmail.mMessageKey = message.mId;
			Utilities.saveOrUpdate(bodyEmail, context);

			LGEmailLog.d("[SMS_SYNC] save complete, msgId  =" + message.mId + " and body " + body);

            // Indexing runs only when at least one account is mapped.
            Map<Integer, String> indexMap = AppIndexing.getInstance(context).buildAccountMap(context);
            if(indexMap != null && indexMap.size() > 0){
                AppIndexing.getInstance(context).indexMailContent(context, message.mId, indexMap);
            }
		} catch (Exception e) {
			// Any failure, including a number parse error, is logged, and null is returned.
			LGEmailLog.e("[SMS_SYNC] saveSmsToEmail error", e);
			return null;
		}
		return message;
	}

	/**
	 * SMS Email을 저장후 SmsStatus DB에 해당 정보를 등록한다.
	 * @param newMsg - 저장된 SMS Message 정보
	 */
	private void saveSmsToMessageStatus(EmailContent.Message newMsg) {
		// Copies the saved mail's ids and status into one row inserted through the message-state
		// update URI.
		long msgId = newMsg.mId;
		String serverMsgId = newMsg.mServerId;
		long accountId = newMsg.mAccountKey;
		int msgStatus = newMsg.mMessageStatus;
		long mailboxId = newMsg.mMailboxKey;

		ContentValues cv = new ContentValues();
		cv.put("messageKey", msgId);
		cv.put("messageServerId", serverMsgId);
		cv.put("accountKey", accountId);
		cv.put("status", msgStatus);
		cv.put("mailboxKey", mailboxId);

		ContentResolver cr = GlobalEnvironment.getApplicationContext().getContentResolver();
		cr.insert(EmailContent.Message.sCONTENT_URI_MESSAGE_STATE_UPDATE, cv);
		LGEmailLog.d("[SMS_SYNC] insert saveSmsToMessageStatus msgId = " + msgId);
	}


	/* 
	 * 메시지가 SMS Wating Queue 에 존재하는지 확인하고 있으면 true를 없으면 false를 리턴한다.
	 * 이미 SMS Wating Queue에 있는 메시지가 있다면 추가 하지 않는다.
	 */
	private boolean contains(int msgId) {

		boolean contains = false;
		// The queue scan holds the queue's lock; the in-flight set is checked after the lock is
		// released.
		synchronized (mWatingSmsItems) {
			Iterator<SmsItem> iterator = mWatingSmsItems.iterator();
			while (iterator.hasNext()) {
				SmsItem smsItem = iterator.next();
				if (smsItem.msgId == msgId) {
					contains = true;
					break;
				}
			}
		}

		if (contains)
			return true;

		synchronized (mActingMsgSet) {
			return mActingMsgSet.contains(msgId);
		}
	}

	/**
	 * 전화번호를 API를 통해 해당 국가의 전화번호 포맷을 가져오기 위해 parsing을 하여,
	 * 앞부분에 적용된 Country Code를 제거해준다.
	 * @param phoneNumber -SMS 전송 대상 전화번호
	 * @return parsing이 완료된 전화번호
	 * @throws NumberParseException
	 */
	private String parsePhoneNumber(String phoneNumber) throws NumberParseException {
		// Only numbers starting with '+' are reformatted; empty input and numbers without '+',
		// such as "0101234", are returned unchanged.
		LGEmailLog.d("[SMS_SYNC]parse number before : " + phoneNumber);
		String nationalNumber = null;

		if (phoneNumber == null || phoneNumber.length() < 1) {
			LGEmailLog.e("[SMS_SYNC] phoneNumber is empty");
			return phoneNumber;
		}

		char firstChar = phoneNumber.charAt(0);
		if (firstChar != '+') {
			LGEmailLog.d("[SMS_SYNC] This is already local number");
			return phoneNumber;
		}

		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		// For text it cannot read, parse throws NumberParseException, which this method passes on
		// to its caller.
		Phonenumber.PhoneNumber phoneNumberObj = phoneUtil.parse(phoneNumber, mCountryCode);
		if (phoneNumberObj != null) {
			nationalNumber = phoneUtil.format(phoneNumberObj, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
		} else {
			LGEmailLog.e("phoneNumberObj is null");
			return null;
		}

		if (nationalNumber == null) {
			LGEmailLog.e("foramttedFromNumber 1 is null");
			return null;
		}

		phoneNumber = nationalNumber;
		// Removes the spaces, brackets and dashes of the national format, e.g. "(650) 253-0000"
		// becomes "6502530000".
		phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);


		if (phoneNumber == null) {
			LGEmailLog.e("foramttedFromNumber 2 is null");
			return null;
		}

		LGEmailLog.d("[SMS_SYNC] parse number after : " + phoneNumber);
		return phoneNumber;
	}


	/**
	 * SMS는 @ 문자를 포함하지 않기 때문에, Email 형태의 주소형식을 만들지 않는다.
	 * SMS 수신의 경우에는 목적지를 내 폰번호로 만들기위해 사용한다.
	 * format은 ex) 전화번호[MOBILE:전화번호]
	 * [MOBILE: 문자열부분을 sms 식별자로 사용한다.
	 * @param smsAddress 
	 * @return Email 형식의 주소를 가진 SMS 번호
	 */
	public static String formatSyncSmsAddress(String smsAddress) {
		// Example: "0101234" gives "0101234[MOBILE:0101234]"; null gives null.
		StringBuffer sb = new StringBuffer();
		if (smsAddress != null) {
			sb.append(smsAddress);
			sb.append("[");
			sb.append(FRONT_TOKEN);
			sb.append(smsAddress);
			sb.append(BEHIND_TOKEN);
			return sb.toString();
		}
		return null;
	}


	/**
	 * Email 형태의 SMS 형식에서 실제 전화번호만 가져오기 위해 사용한다.
	 * "MOBILE:" 문자열 이후부터 "]" 앞에 있는 전화번호만 추출한다.
	 * @param smsAddr - Emial 형식의 주소를 가진 SMS 번호
	 * @return 단순 전화번호 부분만 리턴한다.
	 */
	public static String parseSyncSmsPhoneNumber(String smsAddr) {
		// Takes the text after the first "MOBILE:" up to the last character, which is taken to be
		// the closing bracket without being checked.
		String parsedPhoneNumber = null;
		if (smsAddr != null && smsAddr.length() > 0) {
			int frontTokenStartIdx = smsAddr.indexOf(FRONT_TOKEN);
			if (frontTokenStartIdx > -1) {
				int behindTokenStartIdx = smsAddr.length() - BEHIND_TOKEN.length();
				// For "0101234[MOBILE:0101234]" the token starts at 8, the number at 15 and the
				// end at 22, giving "0101234"; a number shorter than two characters fails this
				// test and gives null.
				if ((1 + frontTokenStartIdx + FRONT_TOKEN.length()) < behindTokenStartIdx) {
					parsedPhoneNumber = smsAddr.substring(frontTokenStartIdx + FRONT_TOKEN.length(), behindTokenStartIdx);
				}
			}
		}
		return parsedPhoneNumber;
	}

	public static boolean isSupportSmsSync() {
		return SUPPORT_SMS_SYNC;
	}


	/* Sms Sync가 지원되는지 판별한다.
	 * SUPPORT_SMS_SYNC 값이 True 로 설정되어 있어야 한다.
	 * Email Feature 중 SMS가 지원되야 한다.
	 */
	public boolean isSupportSmsSync(int accountId) {

		// True only when the device supports SMS sync and the account's server reports the sms
		// feature.
		return (isSupportSmsSync() && Util.isFeatureSupportedByServer(mContext, accountId, SMS));

	}

	
	/**
	 * 계정의 SMS Sync 설정값을 확인한다.
	 * @param accountId
	 * @return 설정값에 따라 true/false를 리턴한다.
	 */
	public boolean isOnSyncSms(int accountId) {
		// Reads the account's own SMS sync setting through the mediator.
		boolean isOnSyncSms = BaseController.getMediator().getSmsSync(accountId);
		LGEmailLog.d("[SMS_SYNC] isOnSyncSms! result = " + isOnSyncSms);
		return isOnSyncSms;
	}


	public static boolean isSmsAddress(String address) {

		// True when both "MOBILE:" and "]" appear anywhere in the address; null or empty gives
		// false.
		boolean isSmsAddress = true;

		if (address != null && address.length() >= 1) {
			isSmsAddress = address.contains(FRONT_TOKEN) && address.contains("]");
		} else {
			isSmsAddress = false;
		}

		return isSmsAddress;
	}

	
	/**
	 * 특정 Account의 특정 Folder에 전송을 대기하고 있는 SMS 메시지가 있으면 전송한다.
	 * @param accountId
	 * @param folderIdL
	 */
	public void sendOutboxSms(long accountId, long folderIdL) {
		// Both ids must be positive, else nothing is sent.
		if (accountId > 0 && folderIdL > 0) {
			LGEmailLog.d("[SMS_SYNC][sendOutboxSms] supported sending SMS ");

			// Selects mails in the folder whose messageStatus has the 256 bit set, the value
			// saveSmsToEmail gives SMS mails.
			String where = "mailboxKey=" + folderIdL + " AND (messageStatus&256)!=0";
			String[] projection = { "_id" };
			Cursor c = null;
			try {
				c = mContext.getContentResolver().query(EmailContent.Message.CONTENT_URI, projection, where, null, null);
				if (c != null && c.moveToFirst()) {
					do {
						int msgId = c.getInt(0);
						// Each id goes through sendSmsMessage, which skips ones already queued or
						// in flight.
						sendSmsMessage((int) folderIdL, msgId);
					} while (c.moveToNext());
				}
			} finally {
				// The cursor is closed even if the query or a send throws.
				if (c != null)
					if (!c.isClosed())
						c.close();
			}
		} else {
			LGEmailLog.e("[SMS_SYNC] cannot send SMS check accountId or folderId ");
		}
	}

}
