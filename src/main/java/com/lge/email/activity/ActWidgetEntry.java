/*
 * Routes a widget or mail-service launch to a mail screen: onCreate picks an account and message
 * from the intent extras, then after a 100 ms post opens the reply composer, opens MailView over a
 * one-item header list, or opens MailList. The same posted runnable sets isRestartFlag, so the
 * next onResume finishes this loading screen once the user comes back. Header lists are registered
 * in MailHeaderListMgr under a per-launch key. Restart, resume after restart, activity result and
 * destroy each remove that registration when it is still held.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.lge.email.AccountMgr;
import com.lge.email.EmailLoaderHandler;
import com.lge.email.EmailLoaderMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.ExtActivityManager;
import com.lge.email.MailHeaderListMgr;
import com.lge.email.R;
import com.lge.email.apiwrap.EmailAPIWrap;
import com.lge.email.data.CombinedBox;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailHeaderList;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.jni.polaris.EMSG_SORTTYPE;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Util;

import java.util.ArrayList;

public class ActWidgetEntry extends Activity {
	
	/**
	 * Values of the "entryAction" extra. They are tested by separate if blocks, so a missing extra
	 * (-1) or any other value starts nothing and leaves only the loading layout.
	 */
	private final int ENTRY_REPLY = 1;
	private final int ENTRY_VIEW = 2;
	private final int ENTRY_LIST = 3;
	MailAccount m_currentAccount;
	Handler handler = new Handler();
	/**
	 * -1 means no box was given, and loadMailListForView then uses the account's inbox; only the
	 * read-email action fills it from the intent.
	 */
	int mBoxId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_loding);
		
		Intent intent = getIntent();
		String action = intent.getAction();
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---" + "action=" + action);
		// The action string is compared without regard to case; any other or missing action falls
		// through to the entryAction handling.
		if (action != null
				&& action.equalsIgnoreCase("com.lge.email.intent.action.MAIL_SERVICE_READEMAIL")) {

			int nAccountIndex = intent
					.getIntExtra("com.lge.email.extra.ACCOUNTID", -1);
			int nMessageID = intent.getIntExtra("com.lge.email.extra.MSGID", -1);
			int nboxid = intent.getIntExtra("com.lge.email.extra.BOXID", -1);
			GpmLog.d("--receive ContactLog-- nAccountIndex : " + nAccountIndex + ", nMessageID : "
							+ nMessageID);
			// Both extras default to -1 when absent, so a missing account or message ends the
			// activity at once.
			if (nAccountIndex < 0 || nMessageID < 0) {
				finish();
			} else {
				// Here the extra is passed to getAccount as an index, unlike the other paths,
				// which match it against each account's primary key.
				MailAccount currentAccount = AccountMgr.getMgr().getAccount(
						nAccountIndex);
				if (currentAccount == null) {
					GpmLog.e("-- account is null");
					finish();
				}else{
					m_currentAccount = currentAccount;
					m_nMessageID = nMessageID;
					mBoxId = nboxid;
					// The 100 ms delay lets the first onResume run while isRestartFlag is still
					// false; setting the flag earlier would make that onResume finish the activity
					// before anything opened.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isRestartFlag = true;
							loadMailListForView(m_currentAccount, m_nMessageID,
									mBoxId);
						}
					}, 100);
				}
				

			}
		} else {

			int nEntryAction = intent.getIntExtra("entryAction", -1);
			if (nEntryAction == ENTRY_REPLY) {
				int nAccountKey = intent.getIntExtra("account_id", -1);
				int nMessageID = intent.getIntExtra("message_id", -1);

				// For replies, account_id is compared with getPrimaryKey() in a scan of the
				// account list, and the first match wins.
				if (nAccountKey < 0 || nMessageID < 0) {
					finish();
					return;
				}

				ArrayList<MailAccount> accountList = AccountMgr.getMgr()
						.getAccountList();
				if (accountList == null || accountList.size() <= 0) {
					finish();
					return;
				}

				MailAccount currentAccount = null;
				if (nAccountKey < 0 || accountList == null) {
					currentAccount = null;
				} else {
					for (int i = 0; i < accountList.size(); i++) {
						MailAccount account = accountList.get(i);
						if (account != null) {
							if (nAccountKey == account.getPrimaryKey()) {
								currentAccount = account;
								break;
							}
						}
					}
				}

				if (currentAccount == null) {
					finish();
					return;
				}

				m_currentAccount = currentAccount;
				m_nMessageID = nMessageID;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isRestartFlag = true;
						loadMailBody(m_currentAccount, m_nMessageID);
					}
				}, 100);

			}

			// This path never reads a box extra, so mBoxId stays -1 and the message is looked up
			// in the inbox.
			if (nEntryAction == ENTRY_VIEW) {
				int nAccountKey = intent.getIntExtra("account_id", -1);
				int nMessageID = intent.getIntExtra("message_id", -1);

				if (nAccountKey < 0 || nMessageID < 0) {
					finish();
					return;
				}

				ArrayList<MailAccount> accountList = AccountMgr.getMgr()
						.getAccountList();
				if (accountList == null || accountList.size() <= 0) {
					finish();
					return;
				}

				MailAccount currentAccount = null;
				if (nAccountKey < 0 || accountList == null) {
					currentAccount = null;
				} else {
					for (int i = 0; i < accountList.size(); i++) {
						MailAccount account = accountList.get(i);
						if (account != null) {
							if (nAccountKey == account.getPrimaryKey()) {
								currentAccount = account;
								break;
							}
						}
					}
				}

				if (currentAccount == null) {
					finish();
					return;
				}

				m_currentAccount = currentAccount;
				m_nMessageID = nMessageID;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isRestartFlag = true;
						loadMailListForView(m_currentAccount, m_nMessageID,
								mBoxId);
					}
				}, 100);

			}

			// No message id is needed here; MailList gets the account's accuid and the inbox
			// extra.
			if (nEntryAction == ENTRY_LIST) {
				int nAccountKey = intent.getIntExtra("account_id", -1);
				if (nAccountKey < 0) {
					finish();
					return;
				}

				ArrayList<MailAccount> accountList = AccountMgr.getMgr()
						.getAccountList();
				if (accountList == null || accountList.size() <= 0) {
					finish();
					return;
				}

				MailAccount currentAccount = null;
				if (nAccountKey < 0 || accountList == null) {
					currentAccount = null;
				} else {
					for (int i = 0; i < accountList.size(); i++) {
						MailAccount account = accountList.get(i);
						if (account != null) {
							if (nAccountKey == account.getPrimaryKey()) {
								currentAccount = account;
								break;
							}
						}
					}
				}

				if (currentAccount == null) {
					finish();
					return;
				}

				Intent listintent = new Intent(this, MailList.class);
				listintent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				listintent.putExtra("viewMode", 1);
				listintent.putExtra("accountListPos", currentAccount.getAccuid());
				listintent
						.putExtra("folderListInbox", 1);

				startActivity(listintent);
				// Only the flag is set, because MailList has already been started; returning here
				// then finishes this screen in onResume.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isRestartFlag = true;
					}
				}, 100);

			}
		}
	}

	/**
	 * Builds an inbox header for the message, reloads it, and opens the reply composer once the
	 * body is present. EAS and CSE accounts load main data through loadAdaptMsgMainData, other
	 * types through loadMsgMainData, and the composer opens only when that call returns 0.
	 */
	private void loadMailBody(MailAccount account, int nMessageID) {
		mEmailHeader = new MailHeader();
		mEmailHeader.setAccountIndex(account.getAccuid());
		mEmailHeader.setFolderID(account.getInBoxID());
		mEmailHeader.setMsgID(nMessageID);

		int result = mEmailHeader.reloadMessage();

		// A reload result of -1 ends the activity without opening anything.
		if (result == -1) {
			GpmLog.d("fatal error!!");
			finish();
		} else {
			mAccount = account;
			MailFolder mCurFolder = account.getFolderMgr().getInbox();
			mEmail = new MailMessage(mEmailHeader);
			try {
				if (mEmail.isMsgBodyCompleted()) {
					if (mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
							|| mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
						if (mEmail.loadAdaptMsgMainData(true) == 0)
							ExtActivityManager.startMailWriteReply(this,
									mEmailHeader, mEmail);
					} else {
						if (mEmail.loadMsgMainData(true) == 0) {
							ExtActivityManager.startMailWriteReply(this,
									mEmailHeader, mEmail);
						}
					}
				} else {
					// When the body is incomplete, LoadBody fetches it and the handler opens the
					// composer from onComplete instead of here.
					EmailLoaderMgr.getMgr().LoadBody(this, mCurFolder, mEmail,
							new EmailLoaderHandler() {
								@Override
								public void onStart() {

								}

								@Override
								public void onComplete(boolean isNeedRefresh) {

									// m_isError is set by onError below; once it is set,
									// onComplete opens no composer.
									if (m_isError == false) {
										if (mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
												|| mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
											if (mEmail.loadAdaptMsgMainData(true) == 0)
												ExtActivityManager
														.startMailWriteReply(
																ActWidgetEntry.this,
																mEmailHeader,
																mEmail);
										} else {
											if (mEmail.loadMsgMainData(true) == 0)
												ExtActivityManager
														.startMailWriteReply(
																ActWidgetEntry.this,
																mEmailHeader,
																mEmail);
										}
									}
								}

								public void onError(String _errorMsg) {
									m_isError = true;
								}
							});
				}
			} catch (OutOfMemoryError e) {
				// Loading a very large message can run out of memory; the user sees a toast and
				// the activity ends.
				Util.myToast(ActWidgetEntry.this, getString(R.string.txt_err_large_message));
				finish();
			}

			// Reached on every path after a successful reload, including right after the
			// asynchronous body load has been started.
			finish();
		}
	}

	/**
	 * Places the reloaded header alone in a new MailHeaderList, registers it in MailHeaderListMgr
	 * and starts MailView at position 0 with the widget extra. The registration is removed when
	 * the result comes back in onActivityResult.
	 */
	private void loadMailListForView(MailAccount account, int nMessageID,
			int nboxid) {
		mEmailHeader = new MailHeader();
		mEmailHeader.setAccountIndex(account.getAccuid());
		int boxid = -1;
		// The read-email action may pass a box id; -1 means the header is looked up in the
		// account's inbox.
		if (nboxid == -1) {
			boxid = account.getInBoxID();
		} else {
			boxid = nboxid;
		}
		mEmailHeader.setFolderID(boxid);
		mEmailHeader.setMsgID(nMessageID);

		int result = mEmailHeader.reloadMessage();

		if (result == -1) {
			GpmLog.d("fatal error!!");
			finish();
		} else {
			// createList
			m_mailHeaderListKey = PREFIX_MAILLIST_KEY
					+ Integer.toString(getTaskId())
					+ Long.toString(SystemClock.elapsedRealtime());
			// The list is registered before MailView starts, so it exists for as long as MailView
			// runs.
			m_mailHeaderList = new MailHeaderList(0);
			MailHeaderListMgr.getInstance().put(m_mailHeaderListKey,
					m_mailHeaderList);

			m_mailHeaderList.addList(mEmailHeader);

			// mail view open
			Intent intent = new Intent(this, MailView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("mailPos", 0);
			intent.putExtra("widget", true);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Builds a list of the unread inbox messages of all accounts, using the combined native header
	 * query sorted by date, and opens MailView at nMessageID's position. If the message is read or
	 * not returned, the list is removed and the activity finishes.
	 */
	private void loadMailList(int nMessageID) {
		int nMessageIndex = -1;
		// Example key: task id 12 at elapsedRealtime 345678 gives "MailList12345678"; the clock
		// part keeps keys from repeated launches in one task apart.
		m_mailHeaderListKey = PREFIX_MAILLIST_KEY + Integer.toString(getTaskId())
				+ Long.toString(SystemClock.elapsedRealtime());
		m_mailHeaderList = new MailHeaderList(0);
		MailHeaderListMgr.getInstance().put(m_mailHeaderListKey, m_mailHeaderList);

		// load Data
		ArrayList<MailAccount> accountList = AccountMgr.getMgr()
				.getAccountList();

		if (accountList == null || accountList.size() <= 0) {
			return;
		}
		else{
			
			// The summed inbox counts size the native output arrays; inboxes of 3 and 5 give room
			// for 8 headers, and a total of 0 skips the query.
			int ncount = 0;
			for(int a = 0; a < accountList.size(); a++){
				MailAccount act = accountList.get(a);
				if(act != null){
					ncount += (int)EmailAPIWrap.getFolderMessageCount(act.getInBoxID());
				}
			}
			if (accountList != null) {
				if (ncount > 0) {
					final int MAX_GETCOUNT = ncount;
					
					final long[] pHeaderList = new long[MAX_GETCOUNT];
					final long[] pAccountList = new long[MAX_GETCOUNT];
					final long[] pnCount = new long[1];		

					int ret = EmailSyncAPIs
							.getObj(null)
							.msgGetCombinedHeaderList(
									(short) 0,
									EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.ordinal(),
									0,
									EMSG_SORTTYPE.eST_DATE.ordinal(),
									(short)0,
									0,
									MAX_GETCOUNT, pHeaderList, pAccountList,
									pnCount);

					if (ret == 0) {
						MSMSG_HEADER value = null;
						// pnCount[0] holds the number of headers actually returned, which can be
						// below the array size.
						for (int i = 0; i < pnCount[0]; i++) {
							long llheader = pHeaderList[i];
							int accountId = (int)pAccountList[i];
							value = new MSMSG_HEADER(llheader, false);

							if (value != null) {					

								// The header's box id is matched against each account's inbox; -1
								// means no account owns that box and the header is skipped.
								int na  = this.getAccountIndexBoxID(value.getM_nBoxID(), CombinedBox.CB_Type.CB_INBOX);
								if(na > -1){
									MailAccount mAccount  = (MailAccount)accountList.get(na);
									
									int id = mAccount.getPrimaryKey();
									int boxId = mAccount.getInBoxID();
									int msgid = value.getM_nMsgID();
									boolean isRead = false;
									// bit 0 of the message status marks a read message
									long flags = value.getM_nMessageStatus() & 1;
									if (flags != 0) {
										isRead = true;
									}
									
									if(isRead == false){
										MailHeader header2 = new MailHeader(value,boxId);
										header2.setAccountIndex(mAccount.getAccuid());
										m_mailHeaderList.addList(header2);
										if (value.getM_nMsgID() == nMessageID) {
											// Position of the header just added; if several
											// headers share the id, the last one wins.
											int listPos = m_mailHeaderList.getSize() - 1;
											if(listPos >= 0){
												nMessageIndex = listPos;
											}
										}
									}
								}
							}
						}
					}
					// The native headers are released using the count the query reported, and only
					// when it reported any.
					if (pnCount[0] > 0) {
						if (pHeaderList != null) {
							EmailSyncAPIs.getObj(null).msgRemoveHeaderList(
									pHeaderList, (int) pnCount[0]);
						}
					}
					
				}
			}

			if (nMessageIndex >= 0) {
				// mail view open
				Intent intent = new Intent(this, MailView.class);
				intent.putExtra("mailPos", nMessageIndex);
				startActivityForResult(intent, 1);
			} else {
				if (m_mailHeaderList != null) {
					MailHeaderListMgr.getInstance().remove(m_mailHeaderListKey);
					m_mailHeaderList = null;
			
					finish();
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onRestart---");
		super.onRestart();
		// Dropping the list here and setting the flag make the following onResume finish the
		// activity.
		if (m_mailHeaderList != null) {
			MailHeaderListMgr.getInstance().remove(
					m_mailHeaderListKey);
			m_mailHeaderList = null;
		}
		isRestartFlag = true;
	}


	@Override
	protected void onResume() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
		super.onResume();
		// When the flag is still false, this is the first resume after onCreate and the screen
		// stays up until the posted runnable runs.
		if (isRestartFlag) {
			if (m_mailHeaderList != null) {
				MailHeaderListMgr.getInstance().remove(
						m_mailHeaderListKey);
				m_mailHeaderList = null;

			}
			finish();
		}

		// When PDP is enabled, resume and pause are forwarded to the application object.
		if (HUB_DEFINE.mPDP_Enabled()) {
			((EmailMainApp) getApplication()).onResume();
		}		
	}

	@Override
	protected void onPause() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
		// The application is told of the pause before the framework's onPause runs.
		if (HUB_DEFINE.mPDP_Enabled()) {
			((EmailMainApp) getApplication()).onPause();
		}
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onDestroy---");

		super.onDestroy();
		// Final cleanup in case no earlier callback removed the registration.
		if (m_mailHeaderList != null) {
			MailHeaderListMgr.getInstance().remove(
					m_mailHeaderListKey);
			m_mailHeaderList = null;
		}
	}

	/**
	 * Read by the runnables posted from onCreate, after onCreate has returned.
	 */
	int m_nMessageID;
	/**
	 * Key of the registered list. A non-null m_mailHeaderList means the registration is still
	 * held; each cleanup removes it and nulls the list.
	 */
	private String m_mailHeaderListKey;
	private MailHeaderList m_mailHeaderList;
	MailMessage mEmail = null;
	MailHeader mEmailHeader = null;
	MailAccount mAccount = null;

	private final String PREFIX_MAILLIST_KEY = "MailList";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onActivityResult---");
		super.onActivityResult(requestCode, resultCode, data);

		// A null list means cleanup already ran, so no second finish is issued from here.
		if (m_mailHeaderList != null) {
			MailHeaderListMgr.getInstance().remove(
					m_mailHeaderListKey);
			m_mailHeaderList = null;
			finish();
		}
	}

	/**
	 * Set by the posted runnables and by onRestart; onResume finishes the activity whenever it is
	 * true.
	 */
	boolean isRestartFlag = false;
	
	
	/**
	 * Returns the accuid of the first account whose draft, inbox or outbox id (chosen by
	 * searchType) equals boxId, or -1 when none matches or searchType is another type.
	 */
	private int getAccountIndexBoxID(int boxId, CombinedBox.CB_Type searchType){
		int nResult = -1;
		ArrayList<MailAccount> accountList = AccountMgr.getMgr()
				.getAccountList();
		for (int i = 0; i < accountList.size(); i++) {
			MailAccount mAccount = accountList.get(i);
			if(searchType == CombinedBox.CB_Type.CB_DRAFT &&  mAccount.getDraftBoxID() == boxId){
				nResult =mAccount.getAccuid();
				break;
			}
			else if(searchType == CombinedBox.CB_Type.CB_INBOX &&  mAccount.getInBoxID()== boxId){
				nResult = mAccount.getAccuid();
				break;
			}
			else if((searchType == CombinedBox.CB_Type.CB_OUTBOX &&  mAccount.getOutBoxID()== boxId)){
				nResult = mAccount.getAccuid();
				break;
			}
		}
		
		return nResult;
	}
}
