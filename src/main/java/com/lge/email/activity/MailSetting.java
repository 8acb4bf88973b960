/*
 * Mail settings screen. When started with an account id extra, it only forwards to the settings
 * screen matching that account's type (Exchange, normal or LG push) and closes itself. Otherwise
 * it loads the settings preference XML, and each resume rebuilds the account list category and the
 * general category (default account, auto-retrieve, roaming auto-retrieve) from the shared
 * AccountMgr. Preference changes set the default account, back up or restore the Exchange push and
 * interval settings through the native EAS layer when auto-retrieve is toggled, or trigger a
 * roaming check. The options-menu reset routes auto-retrieve changes through the same change
 * handler and sets other checkboxes by their position within their categories.
 */
package com.lge.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lge.email.AccountMgr;
import com.lge.email.AccountPreference;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.EmailRoamingController;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enBOOL_t;
import com.lge.email.jni.eas.enEASAutoRetrievalInterval_t;
import com.lge.email.jni.eas.stEASSettingData_t;
import com.lge.email.util.HUB_DEFINE;

import java.util.ArrayList;

public class MailSetting extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	public static final String KEY_DEFAULT_ACCOUNT = "default_account";
	public static final String KEY_AUTORETRIEVE = "autoRetrieval";
	public static final String KEY_AUTORET_ROAMING = "autoRetrievalRoaming";
    public static final String TAG = "setting";

	public static final String KEY_ACCOUNT_INDEX = "selectedAccountidx";
	public static final String KEY_SIGNATURE_INDEX = "selectedSignatureidx";

	private CheckBoxPreference m_AutoRetrieve;
	private CheckBoxPreference m_AutoRetrieveRoaming;
	private ListPreference m_DefaultAccount;

	AccountMgr mAccountMgr = AccountMgr.getMgr();
	/**
	 * Set by setDefaultAccountEntry when any account is an Exchange account, so it is only
	 * meaningful after addGeneralSetting has run; it gates the EAS backup and restore in
	 * onPreferenceChange.
	 */
	private boolean mEAS = false;
	private boolean mGME = false;
	/**
	 * Account count taken at creation, compared with the current count when the back key is
	 * pressed.
	 */
	private int AccountCnt = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
		super.onCreate(savedInstanceState);

		// -1 means no specific account was requested, so the full settings list is shown instead
		// of forwarding.
		int nAccountid = getIntent().getIntExtra(KEY_ACCOUNT_INDEX, -1);

		if( nAccountid != -1 ) {

			// The extra carries the account's primary key, which must be mapped to its position in
			// the account list before the account can be fetched.
			int nAccountIndex = AccountMgr.getMgr().getIndexByPrimaryKey(
					nAccountid);
			MailAccount selectedAccount = (MailAccount) AccountMgr.getMgr()
					.getAccount(nAccountIndex);

			Intent intent = null;

			if (selectedAccount.isExchangeAccount()) {
				intent = new Intent(this, AccountEmailSettingEAS.class);
				intent.putExtra(KEY_ACCOUNT_INDEX, selectedAccount.getAccuid()); 
			} else if (selectedAccount.isNormalAccount()) {
				intent = new Intent(this, AccountEmailSettingNormal.class);
				intent.putExtra(KEY_ACCOUNT_INDEX, selectedAccount.getAccuid());
			} else if (selectedAccount.isLgPushAccount()) {
				intent = new Intent(this, AccountEmailSettingGME.class);
				intent.putExtra(KEY_ACCOUNT_INDEX, selectedAccount.getAccuid());
			} else {
				GpmLog.w(TAG, "unknown >> account type : " );
			}

			startActivity(intent);
			// Finishing here means the account screen replaces this one, so backing out of it does
			// not land on the general settings list.
			finish();

		} else {

			AccountCnt = AccountMgr.getMgr().getAccountList().size();
			addPreferencesFromResource(R.xml.setting);
			setContentView(R.layout.mail_setting);
		}		
	}

	@Override
	protected void onResume() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
		super.onResume();

		// Both categories are emptied and refilled on every resume, so accounts added or removed
		// in sub-screens appear without duplicates.
		addAccountSetting();

		addGeneralSetting();

		if (HUB_DEFINE.mPDP_Enabled()) {
			((EmailMainApp) MailSetting.this.getApplication()).onResume();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// Result code 10 is set only when accounts were removed; for example, 3 at creation
			// and 2 now gives 10, while adding accounts sets nothing.
			if (AccountCnt > AccountMgr.getMgr().getAccountList().size() ) {
				setResult(10);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
		if (HUB_DEFINE.mPDP_Enabled()) {
			((EmailMainApp) MailSetting.this.getApplication()).onPause();
		}
		super.onPause();
	}

	public void addAccountSetting() {

		PreferenceCategory manageAccountsCategory = (PreferenceCategory) findPreference("title_account");
		manageAccountsCategory.removeAll();

		// With the Telstra setting on, the first account is not listed
		int start = 0;

		ArrayList<MailAccount> accountList = mAccountMgr.getAccountList();

		// When this preference is on, the loop starts at index 1, so the account at position 0
		// gets no entry.
		if (EmailPreferences.getPreferences(this).getTelstraSetting() == true) {
			start = 1;
		}
		for (int i = start; i < accountList.size(); i++) {
			AccountPreference accountPref = new AccountPreference(this,
					accountList.get(i));
			manageAccountsCategory.addPreference(accountPref);
		}

	}

	public void addGeneralSetting() {
		PreferenceCategory generalSettingsCategory = (PreferenceCategory) findPreference("title_general_settings");
		generalSettingsCategory.removeAll();

		// Fresh preference objects are built on each call and replace the previous ones held in
		// the fields.
		initGeneralSetting();

		setDefaultAccountEntry(m_DefaultAccount);
		generalSettingsCategory.addPreference(m_DefaultAccount);

		// Auto-retrieve is offered only when at least one account is not an LG push account, and
		// it is disabled while the roaming controller reports a roaming service area.
		if(isGMEOnly() == false) {
			m_AutoRetrieve.setOnPreferenceChangeListener(this);
			generalSettingsCategory.addPreference(m_AutoRetrieve);  // Auto retrieve

			GpmLog.d("----- AutoRetrieve show");
			m_AutoRetrieve.setEnabled(!EmailRoamingController.getInstance().setContext(this).checkRomaingServiceArea());
		} else {
			GpmLog.d("----- AutoRetrieve hide");
		}

		// The roaming option is added in every case, unlike auto-retrieve.
		m_AutoRetrieveRoaming.setOnPreferenceChangeListener(this);
		generalSettingsCategory.addPreference(m_AutoRetrieveRoaming);  // Auto retrieve roaming
	}

	public void setDefaultAccountEntry(ListPreference p) {
		p.setOnPreferenceChangeListener(this);

		AccountMgr am = AccountMgr.getMgr();
		String mailAdress = null;

		if (am.getNumAccount() > 0) {

			ArrayList<MailAccount> accountList = am.getAccountList();
			int accountSize = accountList.size();
			int defaultAccountIndex = am.getDefaultAccountIndex(this);

			// Entry values are list positions as strings ("0", "1", ...), which onPreferenceChange
			// turns back into an index with Integer.parseInt.
			CharSequence[] accountIndex = new String[accountSize];
			CharSequence[] accountNames = new String[accountSize];

			// Cleared before the scan so the flag drops once no Exchange account remains.
			mEAS = false;

			for (int i = 0; i < accountSize; ++i) {

				accountIndex[i] = i + "";
				accountNames[i] = accountList.get(i).getAccountName();
				GpmLog.i(TAG, "Index : " + accountIndex[i] + " Name : " + accountNames[i]);

				if(accountList.get(i).isExchangeAccount()) {
					mEAS = true;
				}

			}

			p.setEntries(accountNames);
			p.setEntryValues(accountIndex);

			// The summary shows the default account's address, and the list's value is set to its
			// position so that entry appears selected.
			mailAdress = am.getAccountList().get(defaultAccountIndex).getMailAddress();
			GpmLog.d(TAG, "mailAdress : " + mailAdress + " defaultAccountIndex : " + defaultAccountIndex);

			p.setSummary(mailAdress);
			p.setValue(defaultAccountIndex + "");
		} else {
			// With no accounts, the list is disabled and shows an empty summary.
			p.setSummary(getString(R.string.emptySpace));
			p.setEnabled(false);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference p, Object objValue) {
		String key = p.getKey();

		GpmLog.v(TAG, ">>> key : " + key + " objValue : " + objValue);

		if (key.equals(KEY_DEFAULT_ACCOUNT)) {
			int defaultAccountIndex = Integer.parseInt((String) objValue);

			GpmLog.w(TAG, "key : " + key + " defaultAccountIndex : "	+ defaultAccountIndex);

			AccountMgr am = AccountMgr.getMgr();
			am.setDefaultAccount(this, defaultAccountIndex);

			p.setSummary(am.getAccountList().get(defaultAccountIndex).getMailAddress());
			// Only the preference's default value changes here; the actual choice is stored
			// through setDefaultAccount above.
			p.setDefaultValue(defaultAccountIndex);
		} else if(key.equals(KEY_AUTORETRIEVE)) {
			boolean autoRetrieve = (Boolean) objValue;

			// For non-Exchange setups nothing else happens; returning true still lets the checkbox
			// keep its new state.
			if(mEAS) {
				if(autoRetrieve) { // true
					// The stored interval is a backup code: -2 means nothing is saved, -1 means
					// push was on, and 0 or more is the saved interval ordinal.
					int value = EmailPreferences.getPreferences(this).getEASRetrieveInterval();

					if(value != -2)
					{
						// The backup is marked as consumed before the native call, so a second
						// enable does not restore again.
						EmailPreferences.getPreferences(this).setEASRetrieveInterval(-2);

						// Restore EAS setting
						stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(), true);
						// Example: a backup of -1 restores push on with interval 0, while a backup
						// of 3 restores push off with interval enum 3.
						if (value == -1) {
							edata.setBPushOn(enBOOL_t.enTRUE);
							edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(0));
						} else {
							edata.setBPushOn(enBOOL_t.enFALSE);
							edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(value > 0 ? value : 0));
						}
						EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
						// The native struct is released only after its pointer has been passed to
						// setAccountSettingInfo.
						edata.delete();
					}
				} else { // false
					// Backup EAS setting
					stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(), true);

					boolean bPush;
					int values;

					if (edata.getBPushOn() == enBOOL_t.enTRUE)
						bPush = true;
					else
						bPush = false;

					// The interval is read as the enum's ordinal, so it is the same number that
					// swigToEnum takes back on restore.
					values = edata.getEAutoRetreiveInterval().ordinal();

					// Push on with interval 0 is stored as -1, and push off keeps its ordinal; for
					// example, push off at ordinal 2 stores 2 and later restores as push off at
					// interval 2.
					if ((bPush == true) && (values == 0)) {
						values = -1;
					}else if ((bPush == false) && (values == 0)){
						values = 0;
					}

					EmailPreferences.getPreferences(this).setEASRetrieveInterval(values);

					// Change EAS setting
					edata.setBPushOn(enBOOL_t.enFALSE);
					// Disabling then forces push off and interval 0 in the native settings.
					edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(0));
					EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
					edata.delete();
				}
			}
		} else if(key.equals(KEY_AUTORET_ROAMING)) { // roaming check
			EmailRoamingController.getInstance().setContext(this).checkRoaming();
		} else {
			GpmLog.w(TAG, "vib >> key : " + key + " objValue : " + objValue);
		}

		// Always accepting lets every preference persist its new value, including keys that fall
		// through to the warning branch.
		return true;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        GpmLog.i("FolderList", "onCreateOptionsMenu");
        MenuInflater menuInflatel = getMenuInflater();
        menuInflatel.inflate(R.menu.setting_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.menu_reset:
            	actionReset();
                break;		
		}
		// Returning false even after the reset item is handled leaves the event open to further
		// handling.
		return false;
    }

    public void actionReset() {

    	// setChecked does not call the change listener, so the handler is called directly to apply
    	// the EAS restore or the roaming check.
    	if( m_AutoRetrieve != null && m_AutoRetrieve.isChecked() == false ) {
    			m_AutoRetrieve.setChecked(true);
    			onPreferenceChange( m_AutoRetrieve, true );
    	}

    	if( m_AutoRetrieveRoaming != null && m_AutoRetrieveRoaming.isChecked() == true ) {
    		m_AutoRetrieveRoaming.setChecked(false);
    		onPreferenceChange( m_AutoRetrieveRoaming, false );
    	}

    	PreferenceGroup category_notification = (PreferenceGroup)findPreference("title_notification");
		// These positions (0 and 2 here, 0 and 1 in the forward and misc categories) follow the
		// order of entries in the settings XML; reordering it changes which checkboxes get reset.
		CheckBoxPreference cb_notification = (CheckBoxPreference) category_notification.getPreference(0);
    	cb_notification.setChecked(true);

    	// The notification ringtone is reset to the system notification sound URI.
    	EmailPreferences.getPreferences(this).setNotifyRingtone("content://settings/system/notification_sound");

		cb_notification = (CheckBoxPreference) category_notification.getPreference(2);
    	cb_notification.setChecked(false);

    	PreferenceGroup category_forwar = (PreferenceGroup)findPreference("title_forward");
		cb_notification = (CheckBoxPreference) category_forwar.getPreference(0);
    	cb_notification.setChecked(true);

		cb_notification = (CheckBoxPreference) category_forwar.getPreference(1);
    	cb_notification.setChecked(true);

    	PreferenceGroup category_misc = (PreferenceGroup)findPreference("title_misc");
		cb_notification = (CheckBoxPreference) category_misc.getPreference(0);
    	cb_notification.setChecked(true);
		cb_notification = (CheckBoxPreference) category_misc.getPreference(1);
    	cb_notification.setChecked(true);
	}

    /**
     * Returns true only for a non-empty list in which every account is an LG push account; a null
     * or empty list gives false.
     */
    public boolean isGMEOnly() {
    	ArrayList<MailAccount> accountList = mAccountMgr.getAccountList();
    	if(accountList != null && accountList.size() > 0) {
    		for(MailAccount account : accountList) {
    			if(!account.isLgPushAccount()) {
    				GpmLog.d("---- not only GME Account");
    				return false;
    			}
    		}
    		GpmLog.d("---- only GME Account");
    	} else {
    		GpmLog.d("---- no Account");
    		return false;
    	}
    	return true;
    }

	public void initGeneralSetting() {
		m_DefaultAccount = new ListPreference(this);
		m_AutoRetrieve = new CheckBoxPreference(this);
		m_AutoRetrieveRoaming = new CheckBoxPreference(this);

		m_DefaultAccount.setKey(KEY_DEFAULT_ACCOUNT);
		m_DefaultAccount.setTitle(R.string.txt_email_setting_account_setdefault);
		m_DefaultAccount.setSummary(R.string.emptySpace);

		m_AutoRetrieve.setKey(KEY_AUTORETRIEVE);
		m_AutoRetrieve.setTitle(R.string.tViewAutoRetrieve);
		m_AutoRetrieve.setSummary(R.string.sp_except_push_email_NORMAL);
		// These default values take effect only when nothing has been stored yet under the
		// preference's key.
		m_AutoRetrieve.setDefaultValue(true);


		m_AutoRetrieveRoaming.setKey(KEY_AUTORET_ROAMING);
		m_AutoRetrieveRoaming.setTitle(R.string.tViewAutoRetrieveRoaming);
		m_AutoRetrieveRoaming.setDefaultValue(false);
	}
}
