/*
 * Runs the settings screen for one Exchange ActiveSync mail account: the push or retrieval
 * interval, the days of mail to sync, contacts and calendar sync, saving sent mail, online
 * directory search, the signature, the account and user names, and account removal. Most settings
 * live in the native EAS layer. Each edit reads them into a stEASSettingData_t wrapper, changes
 * fields, writes the pointer back with setAccountSettingInfo, deletes the wrapper, and then calls
 * drawValues to refresh the summaries. onCreate must look up the views and preferences before
 * onResume wires them and draws them. onPause writes the edited names back through AccountMgr.
 * Removal goes through a confirmation dialog, a native delete request with a callback handler, and
 * finally a background local delete.
 */
package com.lge.email.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferenceMultiList;
import com.lge.email.EmailPreferences;
import com.lge.email.EmailRoamingController;
import com.lge.email.EmailService;
import com.lge.email.R;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.ResizableListView;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enBOOL_t;
import com.lge.email.jni.eas.enEASAutoRetrievalInterval_t;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.eas.stEASSettingData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_TYPE;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;

/**
 * One onPreferenceChange method receives every preference edit on the screen and dispatches on the
 * preference key.
 */
public class AccountEmailSettingEAS extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	AccountMgr mAccountMgr;
	public static final String TAG = "setting";

	public static final String SIGNATURE = "signature";
	public static final String ADVANCED_SETTING = "advancedSetting";
	public static final String AUTO_PUSH = "autoPush";
	public static final String MAIL_DAYS_TO_SYNC = "mailDaysToSync";
	public static final String SYNC_ITEM_DATA = "syncItemData";
	public static final String AUTO_SEARCH_ONLINE_DIR = "autoSearchOnlineDirectories";
	public static final String SAVE_IN_SENT = "saveInSent";

	/**
	 * Set in onResume from AccountMgr's current account and null before then, so every method that
	 * dereferences it relies on onResume having run.
	 */
	private MailAccount m_currentAccount = null;

	private ArrayList<MailAutoPush> m_MailAutoPushList;
	private ArrayList<MailDayToSync> m_MailDaysToSyncList;

	private TextView m_tvAccountTitle;
	private EditText m_txtTitle;
	private EditText m_txtMyName;

	private Preference m_AdvancedSetting;
	private Preference m_Signature;
	private ListPreference m_AutoPush;
	private ListPreference m_MailDaysToSync;
	private EmailPreferenceMultiList m_SyncItemData;
	private CheckBoxPreference m_AutoSearchOnlineDirectories;
	private CheckBoxPreference m_SaveInSent;

	private Button m_btnRemoveAccount;

	private ScrollView m_ScrollView;

	/**
	 * Computed once in onCreate. It is false when auto retrieval is off globally, or when the
	 * roaming option is off and the device is in a roaming area. It decides whether the auto push
	 * list is enabled and where drawValues reads the interval from.
	 */
	private boolean enableAutoRetriveal;

	/**
	 * Created at the end of onCreate; scrollMove posts to it, so scrollMove needs onCreate to have
	 * finished.
	 */
	private Handler scroll_move_handler = null;
	private int scroll_x;
	private int scroll_y;

	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog.
	 */
	private final int DLG_INTERVAL_CHARGES = 1;
	private final int DLG_ALERT_ALREADY_SYNC = 2;
	private final int DLG_ALERT_DESELECT_SYNC_ITEM = 3;
	private final int DLG_ACCOUNT_DELETE_PROCESSING = 4;
	/**
	 * Value just picked in the auto push list, kept so that the OK button of the charges dialog
	 * can save it later.
	 */
	private int checkedRetrieveItem;
	/**
	 * Value currently shown, written by drawValues. The start value -2 matches no list entry. It
	 * is used to detect leaving the "none" (0) setting and to restore the list when the charges
	 * dialog is cancelled.
	 */
	private int checkedRetrieveItemSave = -2;

	/**
	 * Labels for the sync item list: index 0 is contacts, index 1 is calendar.
	 */
	String[] strSyncItems = new String[2];
	boolean[] checkedSyncItem = new boolean[2];
	/**
	 * Current contacts/calendar checks, updated as soon as the user changes the list.
	 */
	private boolean[] m_checkedSyncItem = new boolean[2];
	/**
	 * Check state last read from the EAS settings; compared with m_checkedSyncItem to detect a
	 * deselection, and pushed back into the list when a change is rejected or cancelled.
	 */
	private boolean[] m_checkedSyncItemSave = new boolean[2];

	/**
	 * Assigned only when the delete progress dialog is first built and never cleared; onPause
	 * treats a non-null value as a sign that deletion has started.
	 */
	private ProgressDialog dlgProgress;

	private ResizableListView m_ResizableListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_eas);
		setContentView(R.layout.account_setting_eas);

		m_ResizableListView = new ResizableListView(this);
		m_ResizableListView = (ResizableListView) getListView();
		m_ResizableListView.setRowHeight(110);

		// The extra holds an index into the AccountMgr list; the default -1 leaves the current
		// index as it is.
		int nAccountIndex = getIntent().getIntExtra("selectedAccountidx", -1);
		if(nAccountIndex > -1){
			AccountMgr.getMgr().setCurrentIndex(nAccountIndex);
		}
		enableAutoRetriveal = EmailPreferences.getPreferences(this).isAutoRetrieval();
		// If roaming setting is off
		boolean autoRetRoaming = EmailPreferences.getPreferences(this).enableRomingService();
			// When the roaming option is off and the network reports roaming, auto retrieval is
			// disabled for this screen only; the stored preference is not changed.
			if(!autoRetRoaming) {
			boolean networkRoaming = EmailRoamingController.getInstance().setContext(this).checkRomaingServiceArea();
			if (networkRoaming) {
				enableAutoRetriveal = false;
			}
		}

		// Both lookups must run here, before onResume's setPreferences and drawValues dereference
		// the fields they fill.
		setLayoutComponent();
		setInit();
		m_ScrollView.smoothScrollBy(0, 0);
		scroll_move_handler = new Handler();
	}

	/**
	 * Stores the target offsets and calls smoothScrollTo 100 ms later instead of at once, so the
	 * scroll runs on a later pass of the main loop, after the current configuration handling has
	 * returned.
	 */
	public void scrollMove(final int _x, final int _y) {
	    scroll_x = _x;
	    scroll_y = _y;
	    scroll_move_handler.postDelayed(new Runnable() {
	        public void run() {
	            m_ScrollView.smoothScrollTo(scroll_x, scroll_y);
	        }
	    }, 100);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations read the current offsets and apply them again after the delay; any
		// other orientation value does nothing.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			scroll_x = m_ScrollView.getScrollX();
			scroll_y = m_ScrollView.getScrollY();
			scrollMove(scroll_x, scroll_y);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			scroll_x = m_ScrollView.getScrollX();
			scroll_y = m_ScrollView.getScrollY();
			scrollMove(scroll_x, scroll_y);
		}
	}

	/**
	 * Fetches the preferences by the keys declared in the setting_eas XML, plus the remove button.
	 * The casts require those XML entries to have matching types.
	 */
	protected void setInit() {
		m_Signature = findPreference(SIGNATURE);
		m_AdvancedSetting = findPreference(ADVANCED_SETTING);

		m_AutoPush = (ListPreference) findPreference(AUTO_PUSH);
		m_MailDaysToSync = (ListPreference) findPreference(MAIL_DAYS_TO_SYNC);
		m_SyncItemData = (EmailPreferenceMultiList) findPreference(SYNC_ITEM_DATA);
		m_AutoSearchOnlineDirectories = (CheckBoxPreference) findPreference(AUTO_SEARCH_ONLINE_DIR);
		m_SaveInSent = (CheckBoxPreference) findPreference(SAVE_IN_SENT);
		m_btnRemoveAccount = (Button) findViewById(R.id.btnRemoveAccount);

	}

	private void setLayoutComponent(){
		m_tvAccountTitle = (TextView) findViewById(R.id.tvAccountTitle);
		m_txtTitle = (EditText) findViewById(R.id.txtTitle);
		m_txtMyName = (EditText) findViewById(R.id.txtMyName);
		m_ScrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	/**
	 * Runs on every onResume. It points the signature entry at the signature screen for this
	 * account's uid, installs the listeners, fills the two lists and loads the sync checks. The
	 * auto push list is only enabled when enableAutoRetriveal is true.
	 */
	protected void setPreferences() {
		// edit intent of Signature preferences
		m_Signature.setIntent(getIntentAccountSignature(AccountEmailSettingEAS.this, m_currentAccount.getAccuid()));
		m_AdvancedSetting.setIntent(getIntentAdvancedSetting(AccountEmailSettingEAS.this));

		m_AutoPush.setOnPreferenceChangeListener(this);
		m_AutoPush.setEnabled(enableAutoRetriveal);

		setAutoPush();

		m_MailDaysToSync.setOnPreferenceChangeListener(this);
		setMailDaysToSync();

		m_SyncItemData.setOnPreferenceChangeListener(this);
		// Reloads the contacts/calendar check state from the EAS settings on each click, so the
		// list reflects the stored values and not a change that was rejected earlier.
		m_SyncItemData.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Log.i("DEBUG", "onPreferenceClick : " + m_checkedSyncItem[0] + m_checkedSyncItem[1]);
				setSyncItemData();
				return true;
			}
		});

		setSyncItemData();
		m_AutoSearchOnlineDirectories.setOnPreferenceChangeListener(this);
		m_SaveInSent.setOnPreferenceChangeListener(this);

		m_btnRemoveAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionDelete();
			}
		});

	}

	/**
	 * A value of -1 means push: push is turned on and the interval is set to enum 0. Any other
	 * value turns push off and uses it as the interval ordinal, with negatives mapped to 0. For
	 * example, 3 gives push off with interval swigToEnum(3). A full Inbox sync is then started and
	 * the summaries are redrawn.
	 */
	private void saveRetrievalValue(int typevalue) {
		stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(),true);
		if(typevalue == -1){
			edata.setBPushOn(enBOOL_t.enTRUE);
			edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(0));
		} else {
			edata.setBPushOn(enBOOL_t.enFALSE);
			edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(typevalue > -1 ? typevalue : 0));
		}
		EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
		// delete() must follow each write-back, and edata must not be used after it.
		edata.delete();
		postEventToEAS();
		drawValues(false);
	}

	/**
	 * Returns true in every branch, so the preference always keeps the new value. The branches
	 * that open a dialog put the old value back themselves if the user cancels.
	 */
	public boolean onPreferenceChange(Preference p, Object objValue) {
		String key = p.getKey();
		int typevalue = 0;
		boolean[] check;

		GpmLog.v(TAG, ">>> key : " + key + " objValue : " + objValue);

		if(key.equals(AUTO_PUSH)){
			checkedRetrieveItem = Integer.parseInt((String)objValue);
			// Example: the saved value is 0 ("none") and the user picks 3. The charges dialog
			// appears, and its OK button saves 3. Changing from -1 to 3 saves immediately, with no
			// dialog.
			if(checkedRetrieveItemSave == 0 && checkedRetrieveItem != 0){
				showDialog(DLG_INTERVAL_CHARGES);
			} else {
				saveRetrievalValue(checkedRetrieveItem);
			}
		}
		else if(key.equals(MAIL_DAYS_TO_SYNC)){
			stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(),true);
			typevalue = Integer.parseInt((String)objValue);
			// A negative value leaves the filter unchanged, but the settings are still written
			// back and a full sync is still started.
			if(typevalue >= 0){
				edata.setNEmailFilterType(typevalue);
			}
			EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
			edata.delete();
			postEventToEAS();
			drawValues(false);
		}
		else if(key.equals(SYNC_ITEM_DATA)){
			stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(),true);
			check = (boolean[])objValue;

			if (check != null) {
				Log.i("DEBUG", "test check[0] : " + check[0]);
				Log.i("DEBUG", "test check[1] : " + check[1]);

				// The current checks are updated before the checks below, so the dialogs that
				// follow can read the requested state.
				m_checkedSyncItem[0] = check[0];
				m_checkedSyncItem[1] = check[1];
				try {
					 // While EAS is busy nothing is written; the alert's OK button puts the saved
					 // checks back into the list.
					 if(EmailEAS.getInstance().isBusy()) { // a sync is already in progress
						edata.delete();
						showDialog(DLG_ALERT_ALREADY_SYNC);
					} else if ((m_checkedSyncItemSave[1] == true && m_checkedSyncItem[1] == false) ||
							(m_checkedSyncItemSave[0] == true && m_checkedSyncItem[0] == false)) {
						edata.delete();
						showDialog(DLG_ALERT_DESELECT_SYNC_ITEM);
					} else {

						if(m_checkedSyncItem[0] == true) {
							edata.setBSyncContacts(enBOOL_t.enTRUE);
						} else {
							edata.setBSyncContacts(enBOOL_t.enFALSE);
						}

						if(m_checkedSyncItem[1] == true) {
							edata.setBSyncCalendar(enBOOL_t.enTRUE);
						} else {
							edata.setBSyncCalendar(enBOOL_t.enFALSE);
						}
						EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
						edata.delete();
						// After the write, the system account sync option is updated and
						// setSyncItemData reloads both arrays from EAS, so the saved state matches
						// what was just stored.
						AccountMgr.getMgr().updateSystemAccountSyncOption();
						setSyncItemData();
						drawValues(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if(key.equals(AUTO_SEARCH_ONLINE_DIR)){
			boolean ckvalue = (Boolean)objValue;
			Log.i("DEBUG", "online dir : " + ckvalue);

			// This flag belongs to the MailAccount rather than the EAS struct, so updateAccount
			// persists it through AccountMgr.
			m_currentAccount.getSettingInfo().setAutoSearchOnline(ckvalue);
			updateAccount();
		}
		else if(key.equals(SAVE_IN_SENT)){
			// Unlike the interval and days changes, saving to sent does not start a sync.
			stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(),true);
			boolean ckvalue = (Boolean)objValue;
			edata.setBSaveInSent(ckvalue ? enBOOL_t.enTRUE : enBOOL_t.enFALSE);
			EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
			edata.delete();
			drawValues(false);
		}

		return true;
	}
	/**
	 * Builds a request keyed on the Inbox server id with empty meeting-response fields, posts a
	 * full email sync with no callback, and then records the Inbox's local id as the folder being
	 * synced. Called after interval and days-to-sync changes.
	 */
	private void postEventToEAS() {
		String serverID = m_currentAccount.getFolderMgr().getInbox().getServerID();
		stEASRequestData_t mEASReqData =
		EmailEAS.getInstance().setEASReqData(serverID, enEASUserMeetingResp_t.USER_RESP_NONE, "", "", "", "", "");
		EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(), EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL.ordinal(), stEASRequestData_t.getEASReqDataCPtr(mEASReqData), null); // start fullsync
		EmailEAS.getInstance().setCurSyncFolderId(m_currentAccount.getFolderMgr().getInbox().getID());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		GpmLog.i("Orvik", "onCreateOptionsMenu");

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.account_edit_normal_option, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_reset:
				actionReset();
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Writes the default EAS settings: no contacts or calendar sync, save in sent on, push on with
	 * interval 0 (shown as -1), a 1-day filter and full MIME retrieval. It then clears online
	 * search and the sync checks and resets the signature. No sync is posted here, and the online
	 * search flag stays in memory until updateAccount next runs, for example from onPause.
	 */
	private void actionReset() {
		stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(),true);
		edata.setBSyncContacts(enBOOL_t.enFALSE);
		edata.setBSyncCalendar(enBOOL_t.enFALSE);
		edata.setBSaveInSent(enBOOL_t.enTRUE);
		edata.setBPushOn(enBOOL_t.enTRUE);
		edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(0));
		edata.setNEmailFilterType(EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY.toEASValue());
		edata.setNEmailMIMETruncation(EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_ALL.swigValue());
		EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
		edata.delete();
		AccountMgr.getMgr().updateSystemAccountSyncOption();
		m_currentAccount.getSettingInfo().setAutoSearchOnline(false);
		strSyncItems[0] = getString(R.string.str_contacts);
		strSyncItems[1] = getString(R.string.str_calendar);
		m_checkedSyncItem[0] = false;
		m_checkedSyncItemSave[0] = false;
		m_checkedSyncItem[1] = false;
		m_checkedSyncItemSave[1] = false;
		m_SyncItemData.setEntryValues(m_checkedSyncItem);

		// -1 serves both as the key for the default signature text and as useSignature; drawValues
		// treats any value of -1 or lower as no signature.
		int defaultValue = -1;
		EmailPreferences prefs = EmailPreferences.getPreferences(this);
		String str = prefs.getSignaure(Integer.toString(defaultValue));

		m_currentAccount.m_accountSetting.setUseSignature(defaultValue);
		m_currentAccount.m_accountSetting.setSignatureText(str);
		int key = m_currentAccount.getPrimaryKey();
		// The signature is stored under "<primaryKey>.signatureText" and
		// "<primaryKey>.useSignature" in the shared EmailPreferences file; commit writes it
		// synchronously.
		SharedPreferences prefsp = getSharedPreferences(EmailPreferences.preferences_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefsp.edit();
		ed.putString(key + ".signatureText", str);
		ed.putInt(key + ".useSignature", defaultValue);
		ed.commit();

		drawValues(true);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dlg = null;

		switch(id) {
		case DLG_INTERVAL_CHARGES:
			dlg = new AlertDialog.Builder(this)
			.setCancelable(false)
			.setMessage(R.string.txt_alert_retrieve_charge)
			.setPositiveButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					saveRetrievalValue(checkedRetrieveItem);
				}
			})
			.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The list already holds the new value, because onPreferenceChange returned
					// true, so cancel writes the old value back as a decimal string.
					m_AutoPush.setValue(checkedRetrieveItemSave + "");
				}
			})
			.create();
			break;
		case DLG_ALERT_ALREADY_SYNC:
			dlg = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_menu_more)
			.setTitle(getString(R.string.tViewSyncItem))
			.setCancelable(false)
			.setMessage(getString(R.string.str_err_syncitem1))
			.setPositiveButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					m_SyncItemData.setEntries(strSyncItems);
					m_SyncItemData.setEntryValues(m_checkedSyncItemSave); // restore the saved sync items

				}
			})
			.create();
			break;
		case DLG_ALERT_DESELECT_SYNC_ITEM:
			dlg = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_menu_more)
			.setTitle(getString(R.string.tViewSyncItem))
			.setCancelable(false)
			.setMessage(getString(R.string.str_err_syncitem2))
			.setPositiveButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Confirms the deselection with the same write path as a plain addition in
					// onPreferenceChange.
					stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(),true);
					if(m_checkedSyncItem[0] == true) {
						edata.setBSyncContacts(enBOOL_t.enTRUE);
					} else {
						edata.setBSyncContacts(enBOOL_t.enFALSE);
					}

					if(m_checkedSyncItem[1] == true) {
						edata.setBSyncCalendar(enBOOL_t.enTRUE);
					} else {
						edata.setBSyncCalendar(enBOOL_t.enFALSE);
					}
					EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
					edata.delete();
					AccountMgr.getMgr().updateSystemAccountSyncOption();
					setSyncItemData();
					drawValues(false);
				}
			})
			.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					m_SyncItemData.setEntries(strSyncItems);
					m_SyncItemData.setEntryValues(m_checkedSyncItemSave); // restore the saved sync items
					dialog.dismiss();
				}
			})
			.create();
			break;

		case DLG_ACCOUNT_DELETE_PROCESSING:
			// Kept in dlgProgress as well, so that onPause can tell that a deletion is in
			// progress.
			dlgProgress = new ProgressDialog(this);
			dlgProgress.setTitle(R.string.btnRemoveAccount);
			dlgProgress.setMessage(getString(R.string.dlgDeletingProcessing));
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(false);
			dlg = dlgProgress;
			break;

		default:
			break;
		}

		return dlg;
	}

	@Override
	protected void onResume() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
		super.onResume();
		// Set while the screen is in front and cleared again in onPause.
		EmailMainApp.mLockEASListenerData = true;

		// get Current Account
		m_currentAccount = AccountMgr.getMgr().getCurrentAccount();

		// setPreferences must come first: it builds the lists that drawValues searches for
		// summaries.
		setPreferences();
		drawValues(true);

		if (HUB_DEFINE.mPDP_Enabled())
			((EmailMainApp)getApplication()).onResume();
	}

	@Override
	protected void onPause() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");

		EmailMainApp.mLockEASListenerData = false;
		// Once deletion has started the names are no longer written back, since the account is
		// being removed.
		if(dlgProgress == null) {
			changeAccount();
		}

		if (HUB_DEFINE.mPDP_Enabled())
			((EmailMainApp)getApplication()).onPause();

		super.onPause();
	}

	@Override
	protected void onStop() {

		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
		// ALARM_LOCKED is raised while an EAS account is being deleted and lowered here, or in the
		// delete callback.
		if (EmailMainApp.ALARM_LOCKED == true){
			EmailMainApp.ALARM_LOCKED = false;
		}
		super.onStop();
	}

	/**
	 * Only sets RESULT_OK with the launching intent; the activity is not finished here.
	 */
	private void finishAfterEdit() {
		Intent intent = getIntent();
		setResult(RESULT_OK, intent);
	}

	/**
	 * Pairs a label with the value stored as its list entry.
	 */
	private class MailAutoPush {
		String title;
		int nType;

		MailAutoPush(String title, int nType) {
			this.title = title;
			this.nType = nType;
		}
	}

	/**
	 * Value -1 is push on arrival, 0 is none, and 1 to 8 are interval enum ordinals. Entry values
	 * are decimal strings that onPreferenceChange parses back; for example, the 15-minute entry
	 * has the value "3".
	 */
	private void setAutoPush() {
		m_MailAutoPushList = new ArrayList<MailAutoPush>();
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.Frequency_Arrived), -1));
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.sp_Frequency_None_NORMAL), 0));
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.FreQuency_5Mins), 1));
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.FreQuency_10Mins), 2));
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.FreQuency_15Mins), 3));
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.FreQuency_30Mins), 4));
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.FreQuency_60Mins), 5));
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.FreQuency_2Hours), 6));
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.FreQuency_4Hours), 7));
		m_MailAutoPushList.add(new MailAutoPush(getString(R.string.txt_1_day), 8));

		CharSequence autoPushIndex[] = new String[m_MailAutoPushList.size()];
		CharSequence autoPushMin[] = new String[m_MailAutoPushList.size()];

		for (int i = 0; i < m_MailAutoPushList.size(); i++) {
			autoPushMin[i] = m_MailAutoPushList.get(i).title;
			autoPushIndex[i] = m_MailAutoPushList.get(i).nType + "";
		}

		m_AutoPush.setEntries(autoPushMin);
		m_AutoPush.setEntryValues(autoPushIndex);
	}

	private class MailDayToSync {
		String title;
		int nType;

		MailDayToSync(String title, int nType) {
			this.title = title;
			this.nType = nType;
		}
	}

	/**
	 * Values 1 to 5 are written directly as the EAS email filter type; for example, "1 week" is
	 * stored as "3".
	 */
	private void setMailDaysToSync() {
		m_MailDaysToSyncList = new ArrayList<MailDayToSync>();
		m_MailDaysToSyncList.add(new MailDayToSync(getString(R.string.txt_1_day), 1));
		m_MailDaysToSyncList.add(new MailDayToSync(getString(R.string.type_3_days), 2));
		m_MailDaysToSyncList.add(new MailDayToSync(getString(R.string.type_1_week), 3));
		m_MailDaysToSyncList.add(new MailDayToSync(getString(R.string.type_2_weeks), 4));
		m_MailDaysToSyncList.add(new MailDayToSync(getString(R.string.type_1_month), 5));

		CharSequence MailDaysToSyncIndex[] = new String[m_MailDaysToSyncList.size()];
		CharSequence MailDaysToSyncDay[] = new String[m_MailDaysToSyncList.size()];

		for (int i = 0; i < m_MailDaysToSyncList.size(); i++) {
			MailDaysToSyncDay[i] = m_MailDaysToSyncList.get(i).title;
			MailDaysToSyncIndex[i] = m_MailDaysToSyncList.get(i).nType + "";
		}

		m_MailDaysToSync.setEntries(MailDaysToSyncDay);
		m_MailDaysToSync.setEntryValues(MailDaysToSyncIndex);
	}

	/**
	 * Reads the contacts and calendar flags into both the current and the saved array, so the two
	 * always match after this call and a later deselection can be detected.
	 */
	private void setSyncItemData() {

		strSyncItems[0] = getString(R.string.str_contacts);
		strSyncItems[1] = getString(R.string.str_calendar);

		m_SyncItemData.setEntries(strSyncItems);

		stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(),true);
		if(edata.getBSyncContacts() == enBOOL_t.enTRUE) {
			m_checkedSyncItem[0] = true;
			m_checkedSyncItemSave[0] = true;
		} else {
			m_checkedSyncItem[0] = false;
			m_checkedSyncItemSave[0] = false;
		}

		if(edata.getBSyncCalendar() == enBOOL_t.enTRUE) {
			m_checkedSyncItem[1] = true;
			m_checkedSyncItemSave[1] = true;
		} else {
			m_checkedSyncItem[1] = false;
			m_checkedSyncItemSave[1] = false;
		}
		edata.delete();
		m_SyncItemData.setEntryValues(m_checkedSyncItem);
	}

	/**
	 * Passes the account uid under the same extra name that this activity reads as a list index.
	 */
	private Intent getIntentAccountSignature(Context context, int nAccountIndex) {
		Intent intent = new Intent(context, AccountEmailSettingSignature.class);
		intent.putExtra("selectedAccountidx", nAccountIndex);
		return intent;
	}

	private Intent getIntentAdvancedSetting(Context context) {
		Intent intent = new Intent(context, AccountAdvancedSetting.class);
		return intent;
	}

	/**
	 * Writes m_currentAccount through AccountMgr by its uid. Success on an EAS account sets
	 * RESULT_OK; failure shows a toast and keeps the screen open.
	 */
	private void updateAccount() {
		AccountMgr.getMgr().getCurrentAccount().getIncomingLoginPassword();

		MSRETURN result = AccountMgr.getMgr().accountUpdate(this, m_currentAccount.getAccuid(), m_currentAccount);

		if (result == MSRETURN.eMSR_SUCCESS) {
			if(m_currentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				finishAfterEdit();
			}
		} else {
			// toast fail when change account
			Util.myToast(this, getString(R.string.strFailSetup));
		}
	}

	private void actionDelete() {
		showDeleteAccountDialog();
	}

	private void showDeleteAccountDialog() {
		AlertDialog.Builder deleteAccountDialog = new AlertDialog.Builder(this);
		deleteAccountDialog.setIcon(android.R.drawable.ic_dialog_alert);
		deleteAccountDialog.setTitle(R.string.txt_delete);

		// The localized message string takes the account name as its format argument.
		String message = String.format(getString(R.string.sp_delete_account_NORMAL), m_currentAccount.getAccountName());
			deleteAccountDialog.setMessage(message);

			deleteAccountDialog.setPositiveButton(R.string.txt_delete, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DeleteAccount();
					dialog.dismiss();
				}
			});

			deleteAccountDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		deleteAccountDialog.show();
	}

	/**
	 * The account targeted by the pending deletion, handed to the callback handler.
	 */
	MailAccount delete_account = null;
	/**
	 * Does nothing when the account list is empty. For an EAS account it cancels notification
	 * uid+200 (uid 5 gives 205), holds ALARM_LOCKED, and asks the native layer to delete the
	 * account. The local delete only happens after the callback reports success.
	 */
	private void DeleteAccount() {
		int accountCount = AccountMgr.getMgr().getAccountList().size();
		if (accountCount > 0) {
			showDialog(DLG_ACCOUNT_DELETE_PROCESSING);

			MailAccount record = m_currentAccount;

				delete_account = record;

				if(record.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
					EmailMainApp.ALARM_LOCKED = true;

					NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
					int nid = record.getAccuid() + 200;
					GpmLog.d(null, "ACTION_NOTIFY_SEND_FAIL -- REMOVE NOTIID : "+nid);
					nm.cancel(nid);

					AccEASDeleteNotifyHandler accDelEasCb = new AccEASDeleteNotifyHandler(delete_account);
					EmailEAS.getInstance().postEventToEAS(
							EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
							EASRequestCode.EAS_REQ_ACCOUNT_DELETED.ordinal(), 0L, accDelEasCb);
				}
		}
	}

	/**
	 * accountDelete runs off the main thread. onPostExecute runs on the main thread, removes the
	 * progress dialog, and on success cancels notifications, requests an unread count update,
	 * removes the system account and closes the screen. On failure it shows a toast and leaves the
	 * screen open.
	 */
	private void deleteEASAccount(final MailAccount delAccount){
		final AsyncTask<Void, Void, MSRETURN> task = new AsyncTask<Void, Void, MSRETURN>() {
			@Override
			protected MSRETURN doInBackground(Void... params) {
				MSRETURN nResultCode	= AccountMgr.getMgr().accountDelete(AccountEmailSettingEAS.this, delAccount.getAccuid());
				GpmLog.i("++ nResultCode = " + nResultCode);
				return nResultCode;
			}

			@Override
			protected void onPostExecute(MSRETURN result) {
				removeDialog(DLG_ACCOUNT_DELETE_PROCESSING);
				if (result == MSRETURN.eMSR_SUCCESS) {
					// cancel all notifying
					EmailService.actionNotifyAllCancel(AccountEmailSettingEAS.this); // stop notification
					HubUtil.requestActionUnreadChange(AccountEmailSettingEAS.this, 2);	//update unread count
					AccountMgr.getMgr().removeSystemAccount(delAccount);
					finish();
				} else {
					Util.myToast(AccountEmailSettingEAS.this,getString(R.string.dlgDeletingError));
				}
				super.onPostExecute(result);
			}
		};
		task.execute();
	}

	/**
	 * A title that is blank after trimming only shows a toast and saves nothing. Otherwise the
	 * untrimmed title and user name are stored and updateAccount is called.
	 */
	private boolean changeAccount(){
		//check required Field
		boolean returnTypeDoNotChange = true;

		if ("".equals(m_txtTitle.getText().toString().trim())) {
			Util.myToast(this, getString(R.string.txt_alert_empty_field));
		} else {
			m_currentAccount.setAccountName(m_txtTitle.getText().toString());
			m_currentAccount.setUserName(m_txtMyName.getText().toString());
			updateAccount();
		}
		return returnTypeDoNotChange;
	}

	/**
	 * Reads fresh EAS settings each time. isInit also fills the two edit fields, and is only
	 * passed on resume and reset so that other edits do not overwrite text being typed.
	 */
	private void drawValues(boolean isInit) {
		stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(),true);

		if (isInit) {
			m_txtTitle.setText(m_currentAccount.getAccountName());
			m_txtMyName.setText(m_currentAccount.getUserName());
		}

		// set account title as the account name, kept in step with the account name of txtTitle.
		m_tvAccountTitle.setText(m_currentAccount.getAccountName());

			int cursig = m_currentAccount.m_accountSetting.getUseSignature();
			// A non-negative index is looked up by its decimal string, and stored text "-1" also
			// means no signature.
			if(cursig > -1){
				EmailPreferences prefs = EmailPreferences.getPreferences(this);
				String str = prefs.getSignaure(Integer.toString(cursig));

				if(str.equals("-1"))
					m_Signature.setSummary(getString(R.string.txt_no_signature));
				else
					m_Signature.setSummary(str);
			} else {
				m_Signature.setSummary(getString(R.string.txt_no_signature));
			}

			boolean enablePush;
			int nType;

			// Push on with interval 0 shows as -1; push off with interval 0 shows as 0; a nonzero
			// interval shows its ordinal whatever the push flag is. For example, push on with
			// ordinal 2 shows 2. With auto retrieval disabled, the stored EAS interval preference
			// is used instead.
			if (enableAutoRetriveal) {
				if (edata.getBPushOn() == enBOOL_t.enTRUE) {
					enablePush = true;
				} else {
					enablePush = false;
				}
				nType = edata.getEAutoRetreiveInterval().ordinal();

				// FULL PUSH
				if(enablePush == true && nType == 0){
					nType = -1;
				} else if(enablePush == false && nType == 0){
					nType = 0;
				}
			} else {
				nType = EmailPreferences.getPreferences(this).getEASRetrieveInterval();
			}
			checkedRetrieveItemSave = nType;

			// A value that is not in the list leaves the summary as it was.
			for (MailAutoPush item : m_MailAutoPushList) {
				if (nType == item.nType) {
					m_AutoPush.setSummary(item.title);
					break;
				}
			}
			m_AutoPush.setValue(nType + "");

			nType = edata.getNEmailFilterType();

			for (MailDayToSync item : m_MailDaysToSyncList) {
				if (nType == item.nType) {
					m_MailDaysToSync.setSummary(item.title);
					break;
				}
			}
			m_MailDaysToSync.setValue(nType + "");

			// The summary is "Contacts,Calendar" when both are on, one label when only one is on,
			// and empty when neither is.
			String SyncItems = "";
			if(edata.getBSyncContacts() == enBOOL_t.enTRUE) {
				SyncItems += getString(R.string.str_contacts);
			}

			if(edata.getBSyncCalendar() == enBOOL_t.enTRUE) {
				if(!SyncItems.equals(""))
					SyncItems += ",";
				SyncItems += getString(R.string.str_calendar);
			}

			m_SyncItemData.setSummary(SyncItems);
			// The array is not reread here; it holds whatever the last setSyncItemData or user
			// change left in it.
			m_SyncItemData.setEntryValues(m_checkedSyncItem);

			boolean ckvalue;
			ckvalue = (edata.getBSaveInSent() == enBOOL_t.enTRUE) ? true : false;
			m_SaveInSent.setChecked(ckvalue);

			m_AutoSearchOnlineDirectories.setChecked(m_currentAccount.getSettingInfo().getAutoSearchOnline());

	        edata.delete();
	}

	/**
	 * Receives the native delete result. handleEnd stores the response code and queues an
	 * EAS_DELETE_END message, and handleMessage then acts on that code through the handler's own
	 * queue.
	 */
	private class AccEASDeleteNotifyHandler extends CbHandler {
		MailAccount m_account;
		int mRespCode;
		public AccEASDeleteNotifyHandler(MailAccount account) {
			m_account = account;
		}
		@Override
		public void handleMessage(Message msg) {
			GpmLog.i(null, "handleMessage--what="+msg.what);
			switch (msg.what) {
			case EAS_DELETE_END:
				// Only a successful session response leads to the local delete; any other code
				// shows an error and closes the progress dialog. ALARM_LOCKED is cleared in both
				// cases.
				if (mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.ordinal()){
					deleteEASAccount(m_account);
				} else {
					Util.myToast(AccountEmailSettingEAS.this,getString(R.string.dlgDeletingError));
					removeDialog(DLG_ACCOUNT_DELETE_PROCESSING);
				}
				EmailMainApp.ALARM_LOCKED = false;
				break;
			default:
				break;
			}
		}
		@Override
		public void handleStart()
		{
			GpmLog.e("CbHandler", "handleStart:");
		}
		public void handleRun(){
			GpmLog.e("CbHandler", "handleRun");
		}
		@Override
		public void handleEnd(int responseCode, long responseData)
		{
			GpmLog.e("CbHandler", "handleEnd: mRespCode="+mRespCode + ", responseData="+responseData);
			mRespCode = responseCode;
			Message msg = obtainMessage();
			msg.what = AccountEmailSettingEAS.EAS_DELETE_END;
			// A positive responseData is wrapped as native response info, dumped and attached to
			// the message; 0 leaves msg.obj null.
			if(responseData>0){
				EasResponseInfo pInfo = new EasResponseInfo(responseData);
				pInfo.Dump();
				msg.obj = pInfo;
			}
			sendMessage(msg);
		}
	}

	/**
	 * Message code sent by handleEnd and matched in handleMessage.
	 */
	private final static int EAS_DELETE_END = 3;
}
