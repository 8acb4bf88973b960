/*
 * Shows and edits the settings of the current mail account on a preference screen. It covers the
 * account and user name fields, the signature, the auto-retrieve interval, the mail days to sync
 * and the online directory search, and it deletes the account. onCreate selects the account index
 * from the intent and builds the layout. onResume reloads the account from AccountMgr, binds every
 * preference and draws the values. Each preference change is written to the account object and
 * stored through updateAccount, which may also send a CSE password update whose reply comes back
 * through AccUpdateHandler. Deletion runs in order: a confirmation dialog, a progress dialog,
 * cancelling pending commands, the AccountDeleteHandler callback, then a background delete.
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
import android.net.NetworkInfo;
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

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.EmailRoamingController;
import com.lge.email.EmailService;
import com.lge.email.PrefAccountSettings.RetrievalFrequency;
import com.lge.email.R;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.ResizableListView;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.MailController;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;

public class AccountEmailSettingNormal extends PreferenceActivity 
	implements Preference.OnPreferenceChangeListener{
	final public static String TAG = "setting"; 
    public final static String SIGNATURE = "signature";
    public final static String AUTO_RETRIEVE = "auto_retrieve";
    public final static String AUTO_SEARCH_ONLINE_DIR = "auto_serch_online_directory";
    public final static String ADVANCED_SETTING = "advancedSetting";
    final public static String MAIL_DAYS_TO_SYNC  = "mailDaysToSyncNomal";
    /**
     * Fallback and reset index into the mail-days list, taken from the 3-day ordinal minus one.
     * getRetrieveDate and getRetrieveDateIndex pair list index 1 with the 3-day value, which this
     * index is meant to select.
     */
    final public static int MailDayToSyncDefaultIndex = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY.ordinal() - 1;
    
    /**
     * Dialog ids passed to showDialog and handled in onCreateDialog; the first confirms leaving a
     * charged interval, the second is the spinner shown while an account is deleted.
     */
    private final int DLG_INTERVAL_CHARGES = 1;
    private final int DLG_ACCOUNT_DELETE_PROCESSING = 2;
    /**
     * Labels of the mail-days list, loaded from resources in onCreate; position i is label i, and
     * the list's entry values are the strings "0" to "n-1".
     */
    public CharSequence [] mMailDaysToSyncDay;
    
    /**
     * Account being edited; it is re-read from AccountMgr on every onResume, and every change on
     * this screen is written to it before updateAccount stores it.
     */
    private MailAccount m_currentAccount = null;
    
    /**
     * True only if auto retrieval is on in EmailPreferences and it has not been turned off for
     * roaming; setPreferenceComponent uses it to enable the auto-retrieve list.
     */
    private boolean enableAutoRetriveal;
    
    /**
     * Ordinal picked in the auto-retrieve list; kept in a field so the charge dialog's buttons can
     * apply it once the user answers.
     */
    private int checkedRetrieveItem;
    /**
     * Ordinal shown before the current change, refreshed by every setAutoRetrieve call; -2 only
     * until the first bind. The charge dialog and rescheduling compare against it.
     */
    private int checkedRetrieveItemSave = -2;
       
    /**
     * Set the first time the delete progress dialog is created, and never cleared afterwards;
     * onPause skips saving the name fields once it is non-null.
     */
    private ProgressDialog dlgProgress;
    
    private ListPreference m_nMailDaysToSync;
    
    private TextView m_tvAccountTitle;
	private EditText m_txtTitle;
	private EditText m_txtMyName;
	
	private Preference m_Signature;
	private ListPreference m_AutoRetrieve;
	private CheckBoxPreference m_AutoSerchOnlineDirectory;
	private Preference m_AdvancedSetting;

	private Button m_btnRemoveAccount;
	private ResizableListView m_ResizableListView;
	private ScrollView m_ScrollView;
	
	private boolean mPendingDeleteAccount;
	
	/**
	 * True if any account in AccountMgr is EAS, not only the current one; it enables the online
	 * directory search preference.
	 */
	private boolean mEAS = false;
	
	private CheckBoxPreference m_SaveToServer; 
	
	/**
	 * Scroll target read by the delayed runnable in scrollMove when it runs, not when it is
	 * posted.
	 */
	private int scroll_x;
	private int scroll_y;
	private Handler scroll_move_handler;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
        super.onCreate(savedInstanceState);

        // -1 means no index was passed, and the account already current in AccountMgr is used.
        int nAccountIndex = getIntent().getIntExtra("selectedAccountidx", -1);
        if(nAccountIndex > -1){
            AccountMgr.getMgr().setCurrentIndex(nAccountIndex);
        }

        addPreferencesFromResource(R.xml.setting_normal);
        setContentView(R.layout.account_setting_normal);
        m_ResizableListView = new ResizableListView(this);
        m_ResizableListView = (ResizableListView)getListView();
        m_ResizableListView.setRowHeight( (int)( 110 ) );
        
        ArrayList<MailAccount> accounts = AccountMgr.getMgr().getAccountList();
        // Sets mEAS as soon as one EAS account is found; the loop never sets it back to false.
        for(MailAccount account : accounts){
            if(account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
                mEAS = true;
            }
        }
         
        enableAutoRetriveal = EmailPreferences.getPreferences(this).isAutoRetrieval();
        boolean autoRetRoaming = EmailPreferences.getPreferences(this).enableRomingService();
        
        // With roaming service turned off, auto retrieval is disabled for this screen while the
        // device is in a roaming area, whatever the stored setting is.
        if(!autoRetRoaming) {
        		boolean networkRoaming =  EmailRoamingController.getInstance().setContext(this).checkRomaingServiceArea();
            if(networkRoaming) enableAutoRetriveal = false;
        }
        
        mMailDaysToSyncDay = getResources().getTextArray(R.array.mail_days_to_sync);
        setLayoutComponent();
        setEventListener();
        m_ScrollView.smoothScrollBy(0, 0);
        
        // Handler created on the UI thread, so the scroll runnables posted by scrollMove run
        // there.
        scroll_move_handler = new Handler();
    }
    
    /**
     * Stores the target and scrolls there after 100 ms on the UI thread, which leaves time for the
     * layout to settle. A second call within the delay overwrites the fields, so both runnables
     * scroll to the later target.
     */
    public void scrollMove( int _x, int _y ){
    		scroll_x = _x;
    		scroll_y = _y;
    	    
    		scroll_move_handler.postDelayed( new Runnable(){
    			public void run(){
    				m_ScrollView.smoothScrollTo(scroll_x, scroll_y);
    			}
    		}, 100);
    }
    
    @Override
    public void onConfigurationChanged( Configuration newConfig ){
    	super.onConfigurationChanged( newConfig );
    	
    	if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
			scroll_x = m_ScrollView.getScrollX();
			scroll_y = m_ScrollView.getScrollY();
			scrollMove( scroll_x, scroll_y );
    	}else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ){
    		scroll_x = m_ScrollView.getScrollX();
			scroll_y = m_ScrollView.getScrollY();
			scrollMove( scroll_x, scroll_y );
    	}
    }
    
    @Override
    protected void onResume() {
    	GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
        super.onResume();
        
        // Re-read on every resume and followed by a full rebind, so the screen shows the stored
        // account after returning from the signature or advanced screens opened from here.
        m_currentAccount = AccountMgr.getMgr().getCurrentAccount();

        setPreferenceComponent();

        drawValues(true);
        
        if(HUB_DEFINE.mPDP_Enabled()) {
    			((EmailMainApp)getApplication()).onResume();
    		}
    }
    
    @Override
    protected void onPause() {
    	GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");

        // The name fields are saved only while no delete progress dialog has ever been created;
        // this keeps a deleted account from being written back on pause.
        if(dlgProgress == null){
      		changeAccount();
      	}
      	
      	if(HUB_DEFINE.mPDP_Enabled()) {
      		((EmailMainApp)(getApplication())).onPause();
      	}
        	super.onPause();
    }
    
    @Override
    protected void onStart() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStart---");
        super.onStart();
    }

    @Override
    protected void onStop() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
        // Clears the alarm lock that DeleteAccount_Pre sets when a deletion starts.
        EmailMainApp.ALARM_LOCKED = false;
        super.onStop();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        GpmLog.i("OptionsMenu", "onCreateOptionsMenu");

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.account_edit_normal_option, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_reset:
                actionReset();
                break;
            default:
                break;
        }

        // Returns false in every case, including after a reset.
        return false;
    }
    
    /**
     * Puts the account back to default settings, namely leave copy on server, no automatic check,
     * no online search and the default days to sync. It stores them through updateAccount, then
     * sets the signature to none both in the account and in the shared preferences, and redraws
     * the name fields from the account.
     */
    private void actionReset() {
        // Default Setting
        m_currentAccount.setLeaveCopyAtServer((short) 1);
        m_currentAccount.getSettingInfo().setAutomaticCheckInterval(RetrievalFrequency.Frequency_None.ordinal());
        m_currentAccount.getSettingInfo().setAutoSearchOnline(false);
        if (m_currentAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
            m_currentAccount.setLeaveCopyAtServer((short) 1);
        }
        if (m_nMailDaysToSync != null) {
            m_nMailDaysToSync.setValueIndex(MailDayToSyncDefaultIndex);
            m_nMailDaysToSync.setSummary(mMailDaysToSyncDay[MailDayToSyncDefaultIndex]);
            m_currentAccount.setRetrieveDate( getRetrieveDate( MailDayToSyncDefaultIndex ));
        }
        
        // update database && UI ( preference & setting )
        updateAccount();
        // -1 is the "no signature" index; drawValues shows the no-signature text for any value
        // below zero.
        int defaultValue = -1; // none
        EmailPreferences prefs = EmailPreferences.getPreferences(this);
        String str = prefs.getSignaure( Integer.toString(defaultValue) );
        m_currentAccount.m_accountSetting.setUseSignature(defaultValue);
        m_currentAccount.m_accountSetting.setSignatureText(str);
        
        int key = m_currentAccount.getPrimaryKey();
        SharedPreferences prefsp = getSharedPreferences(EmailPreferences.preferences_name, MODE_PRIVATE);
        SharedPreferences.Editor ed = prefsp.edit();
        
        // Keys are prefixed with the account's primary key, so for a key of 7 this writes
        // "7.signatureText" and "7.useSignature".
        ed.putString(key + ".signatureText", str);
        ed.putInt(key + ".useSignature", defaultValue);
        ed.commit();
        
        drawValues(true);
    }

    private void setLayoutComponent() {
		m_tvAccountTitle = (TextView)findViewById(R.id.tvAccountTitle);
        m_txtTitle = (EditText)findViewById(R.id.txtTitle);
        m_txtMyName = (EditText)findViewById(R.id.txtMyName);
        m_btnRemoveAccount = (Button)findViewById(R.id.btnRemoveAccount);
        m_ScrollView = (ScrollView)findViewById(R.id.scrollView);
	}
    
    /**
     * Needs m_currentAccount, so it runs from onResume and not from onCreate. Every preference
     * reports back to this activity through onPreferenceChange.
     */
    private void setPreferenceComponent() {
		m_Signature = (Preference) findPreference(SIGNATURE);
        // The account's accuid goes into the "selectedAccountidx" extra of the signature screen.
        m_Signature.setIntent(getIntentAccountSignature(this, m_currentAccount.getAccuid()));
        m_Signature.setOnPreferenceChangeListener(this);
        
		m_AutoRetrieve = (ListPreference) findPreference(AUTO_RETRIEVE);
		m_AutoRetrieve.setEnabled(enableAutoRetriveal);
		setAutoRetrieve();
        m_AutoRetrieve.setOnPreferenceChangeListener(this);
        
        m_nMailDaysToSync = (ListPreference) findPreference(MAIL_DAYS_TO_SYNC);
        setMailDaysToSync();
        m_nMailDaysToSync.setOnPreferenceChangeListener(this);
                
        m_AutoSerchOnlineDirectory = (CheckBoxPreference) findPreference(AUTO_SEARCH_ONLINE_DIR);
        m_AutoSerchOnlineDirectory.setOnPreferenceChangeListener(this);
        m_AutoSerchOnlineDirectory.setEnabled(mEAS);
        
		m_AdvancedSetting = (Preference) findPreference(ADVANCED_SETTING);
		m_AdvancedSetting.setIntent(getIntentAdvancedSetting(this));
        m_AdvancedSetting.setOnPreferenceChangeListener(this);
	}
    
    /**
     * Rebuilds the auto-retrieve list from RetrievalFrequency, leaving out the 5-minute, 10-minute
     * and 1-day values, and Arrived when IMAP IDLE is off. Labels come from toString(context) and
     * values are the ordinals as strings. The account's current interval becomes the selected
     * entry and checkedRetrieveItemSave.
     */
    private void setAutoRetrieve() {
    	ArrayList<RetrievalFrequency> m_RetrievalIntervalsList = new ArrayList<RetrievalFrequency>();
    	
    	m_RetrievalIntervalsList.clear();
    	boolean bAddFrequency = true; 
    	
    	for(RetrievalFrequency RF : RetrievalFrequency.values())
        {
			if( (RF == RetrievalFrequency.FreQuency_5Mins ) || (RF == RetrievalFrequency.FreQuency_10Mins ) || (RF == RetrievalFrequency.FreQuency_1Day )) continue;

			bAddFrequency = true; 
			if(!HUB_DEFINE.USE_IMAP_IDLE && RF == RetrievalFrequency.Frequency_Arrived) bAddFrequency = false;

			if(bAddFrequency) m_RetrievalIntervalsList.add(RF);
		}
		

		String[] RetrievalIntervals = new String[m_RetrievalIntervalsList.size()];
		CharSequence[] m_RetrievalIntervalValues = new String[m_RetrievalIntervalsList.size()];
		int i;
		
		for(i = 0; i < m_RetrievalIntervalsList.size(); i++) {
            RetrievalIntervals[i] = m_RetrievalIntervalsList.get(i).toString(this);
        }
        
        // Stays 0 when the account's interval is not in the filtered list, so the first kept
        // frequency is selected. If the kept ordinals were 0, 1, 3 and the account had 3, the
        // index would be 2 and the value "3".
        int nAutoRetrieve = 0;
		for(i = 0; i < m_RetrievalIntervalsList.size(); i++)
        {
			m_RetrievalIntervalValues[i] = "" + m_RetrievalIntervalsList.get(i).ordinal();
			if(m_RetrievalIntervalsList.get(i) ==  m_currentAccount.getSettingInfo().getAutomaticCheckInterval())
				nAutoRetrieve = i;
        }
        m_AutoRetrieve.setEntries(RetrievalIntervals);
        m_AutoRetrieve.setEntryValues(m_RetrievalIntervalValues);
        
        checkedRetrieveItemSave = m_RetrievalIntervalsList.get(nAutoRetrieve).ordinal();
		
		m_AutoRetrieve.setValue(Integer.toString(checkedRetrieveItemSave));
    }
    
	/**
	 * Maps a mail-days list index to the enum: 0 is 1 day, 1 is 3 days, 2 is 1 week, 3 is 2 weeks,
	 * 4 is 1 month; any other index gives 3 days.
	 */
	public EMAIL_ACCOUNT_RETRIEVE_DATE getRetrieveDate(int index) {
		EMAIL_ACCOUNT_RETRIEVE_DATE retrieveDate;
	  	switch( index ) {
	  		case 0 : retrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY; break;
	  		case 1 : retrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY; break;
	  		case 2 : retrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK; break;
	  		case 3 : retrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK; break;
	  		case 4 : retrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH; break;
	  		default : retrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY; break;
	  	}
	  	
	  	return retrieveDate;
	}
	
	/**
	 * Inverse of getRetrieveDate. Any enum value outside the five listed maps to the default
	 * index, so setMailDaysToSync always gets an index inside the list.
	 */
	public int getRetrieveDateIndex(EMAIL_ACCOUNT_RETRIEVE_DATE retrieveData) {
		int index = 0;
		GpmLog.w(TAG, "retrieveData : " + retrieveData);
		switch(retrieveData) {
			case eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY   : index = 0; break;
			case eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY   : index = 1; break;
			case eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK  : index = 2; break;
			case eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK  : index = 3; break;
			case eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH : index = 4; break;
			default : index = MailDayToSyncDefaultIndex; break;
		}
		
		return index;
	}
	
	private void setMailDaysToSync() {
	    
		if( m_nMailDaysToSync != null  ){
		    // Entry values are the positions as strings, so the value that onPreferenceChange
		    // parses is directly the list index that getRetrieveDate expects.
		    int size = mMailDaysToSyncDay.length;
	        CharSequence [] MailDaysToSyncIndex = new CharSequence[size];
	        
	        for(int i=0; i<size; i++) {
                MailDaysToSyncIndex[i] = "" + i;
            }
	        
	        m_nMailDaysToSync.setEntries(mMailDaysToSyncDay);
	        m_nMailDaysToSync.setEntryValues(MailDaysToSyncIndex);
	        
	        int retrieveData = getRetrieveDateIndex(m_currentAccount.getRetrieveDate());
	        GpmLog.e(TAG, "retrieveData : "+ retrieveData);
	        m_nMailDaysToSync.setValueIndex( retrieveData );
	        m_nMailDaysToSync.setSummary( mMailDaysToSyncDay[retrieveData] );
		}
		
	}
	
	private Intent getIntentAccountSignature(Context context, int nAccountIndex) {
		Intent intent = new Intent(context, AccountEmailSettingSignature.class);
		intent.putExtra("selectedAccountidx", nAccountIndex);
		return intent;
	}
	
	/**
	 * Opens the advanced settings without an account extra.
	 */
	private Intent getIntentAdvancedSetting(Context context) {
		Intent intent = new Intent(context, AccountAdvancedSetting.class);
		return intent;
	}
	
	private void setEventListener() {
		setEventListenerButtons();
	}
	
	private void setEventListenerButtons() {
		m_btnRemoveAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionDelete();
			}
		});		
	}
    
    private void actionDelete() {
        showDeleteAccountDialog();
    }
	
	private void showDeleteAccountDialog() {
		AlertDialog.Builder deleteAccountDialog = new AlertDialog.Builder(this);
		deleteAccountDialog.setIcon(android.R.drawable.ic_dialog_alert);
		deleteAccountDialog.setTitle(R.string.txt_delete);
        String message = String.format(getString(R.string.sp_delete_account_NORMAL), m_currentAccount.getAccountName());
		deleteAccountDialog.setMessage(message);
		deleteAccountDialog.setPositiveButton(R.string.txt_delete, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    DeleteAccount_Pre();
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
	 * Shows the progress spinner and locks alarms, then removes this account's send-failure
	 * notification, whose id is the accuid plus 200 (accuid 5 gives 205). Last, it cancels all
	 * pending mail commands; the delete itself starts only when the handler receives the cancel-OK
	 * message.
	 */
	private void DeleteAccount_Pre() {
	
	    showDialog(DLG_ACCOUNT_DELETE_PROCESSING);
	    
	    EmailMainApp.ALARM_LOCKED = true;
	    NotificationManager nm = (NotificationManager) this.getSystemService( Context.NOTIFICATION_SERVICE );
	    // notification id of this account's send-failure notification
	    int nid = m_currentAccount.getAccuid() + 200;
	    GpmLog.d(null, "ACTION_NOTIFY_SEND_FAIL -- REMOVE NOTIID : " + nid);
	    
	    nm.cancel( nid );

        AccountDeleteHandler accDeleteHandler = new AccountDeleteHandler();
        
        // The cancel request is sent only when getCancelStatus(true) returns false.
        if(!MailController.getInstance().getCancelStatus(true)) {
            MailController.getInstance().cancelAllCommand(this, accDeleteHandler, -1L);
        }
    }

    /**
     * Deletes the account off the UI thread; onPostExecute runs on the UI thread, so dialogs,
     * toasts and finish are called there. The progress dialog is removed whatever the result.
     */
    private void deleteNormalAccount(final int nAccountIndex) {
        new AsyncTask<Void, Void, MSRETURN>() {
            protected MSRETURN doInBackground(Void... none) {
                MSRETURN nResultCode = AccountMgr.getMgr().accountDelete(AccountEmailSettingNormal.this, nAccountIndex);
                GpmLog.i("++ nResultCode = " + nResultCode);
                return nResultCode;
            }
            
            protected void onPostExecute(MSRETURN nResultCode) {
                removeDialog(DLG_ACCOUNT_DELETE_PROCESSING);
                if(nResultCode == MSRETURN.eMSR_SUCCESS) {
                    // On success it clears all notifications, asks for an unread-count update,
                    // sets RESULT_OK and closes the screen.
                    EmailService.actionNotifyAllCancel(AccountEmailSettingNormal.this);
                    HubUtil.requestActionUnreadChange(AccountEmailSettingNormal.this, 2);
                    finishAfterEdit();
                    finish();
                }
                else if(nResultCode == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                    // Both failure paths release the alarm lock taken in DeleteAccount_Pre, since
                    // the account stays in place.
                    EmailMainApp.ALARM_LOCKED = false; 
                    Util.myPopup(AccountEmailSettingNormal.this, getString(R.string.low_memory_LGEmail));
                }
                else {
                    EmailMainApp.ALARM_LOCKED = false; 
                    Util.myToast(AccountEmailSettingNormal.this, getString(R.string.strFailSetup));
                }
                super.onPostExecute(nResultCode);
            }
        }.execute();
    }

	/**
	 * Only sets RESULT_OK with the launching intent; it does not close the activity.
	 */
	private void finishAfterEdit() {
		Intent intent = getIntent();
		setResult(RESULT_OK, intent);
	}

    /**
     * Always returns false, so the preference framework never stores the value itself. The code
     * writes the new value into the account, stores it with updateAccount and redraws the screen
     * without touching the name fields. The auto-retrieve branch returns early when the charge
     * dialog is shown, and then neither stores nor redraws.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	String key = preference.getKey();
        Log.i( "DEBUG", " onPreferenceChange" );
        if(key.equals(AUTO_RETRIEVE)) { 
    	 		// The list's values are frequency ordinals as strings, built in setAutoRetrieve.
    	 		checkedRetrieveItem = Integer.parseInt((String) newValue);
    	 		Log.i("DEBUG", "Retrieve Value : " + checkedRetrieveItem);
	    	 	// IDLE flags are updated before the charge check, so a cancelled change has to
	    	 	// restore them; the dialog's cancel button does this.
	    	 	if(HUB_DEFINE.USE_IMAP_IDLE) {
	    	 			if(checkedRetrieveItem == RetrievalFrequency.Frequency_Arrived.ordinal()){
	    	 				m_currentAccount.setIdleEnable((short) 1);
	    	 				m_currentAccount.setIdleSupport((short) 1);
	    	 			}
	    	 			else {
	    	 				m_currentAccount.setIdleEnable((short) 0);
	    	 				m_currentAccount.setIdleSupport((short) 0);
	    	 			}
	    	 		}
	    	 		
				// leaving the interval with ordinal 1 asks for confirmation first
				if(checkedRetrieveItemSave == 1 && checkedRetrieveItem != 1) {
					showDialog(DLG_INTERVAL_CHARGES);
					return false;
	    	 		}
	    	 		m_currentAccount.getSettingInfo().setAutomaticCheckInterval(checkedRetrieveItem);
	    	 		// Rescheduling happens only when the interval really changed from the value
	    	 		// bound last.
	    	 		if(checkedRetrieveItemSave != checkedRetrieveItem){
	    	 			EmailService.actionReschedule(this, m_currentAccount.getAccuid());
	    	 		}
	    	} else if( key.equals(MAIL_DAYS_TO_SYNC) ) {
	    	 		// set new mail days to sync;
	    	 		int typevalue = Integer.parseInt((String) newValue);
	   			// A negative index is ignored, but the account is still stored and redrawn below.
	   			if (typevalue >= 0) {
	   				m_currentAccount.setRetrieveDate( getRetrieveDate( typevalue ) );
			       	((ListPreference) preference).setValueIndex(typevalue);
					preference.setSummary( mMailDaysToSyncDay[typevalue] );
	   			}
			} else if (key.equals(AUTO_SEARCH_ONLINE_DIR)) {
			    m_currentAccount.getSettingInfo().setAutoSearchOnline((Boolean) newValue);		
			    Log.i( "DEBUG", "DIR Value : " + (Boolean) newValue );			    
			}
    	 
		updateAccount();
		drawValues(false);
    	return false;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        
        switch(id) {
            case DLG_INTERVAL_CHARGES:
                // Not cancelable, so the user must choose one of the buttons. OK applies
                // checkedRetrieveItem the same way onPreferenceChange does. Cancel restores the
                // IDLE flags and the list selection from checkedRetrieveItemSave.
                dlg = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.txt_alert_retrieve_charge)
                .setPositiveButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        m_currentAccount.getSettingInfo().setAutomaticCheckInterval(checkedRetrieveItem);
                        if(checkedRetrieveItemSave != checkedRetrieveItem){
                            EmailService.actionReschedule(AccountEmailSettingNormal.this, m_currentAccount.getAccuid());
                        }
                        updateAccount();
                        drawValues(false);
                        
                    }
                })                    
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        if(HUB_DEFINE.USE_IMAP_IDLE) {
                            if(checkedRetrieveItemSave == RetrievalFrequency.Frequency_Arrived.ordinal()){
                                m_currentAccount.setIdleEnable((short) 1);
                                m_currentAccount.setIdleSupport((short) 1);
                            }
                            else {
                                m_currentAccount.setIdleEnable((short) 0);
                                m_currentAccount.setIdleSupport((short) 0);
                            }
                        }
                        m_AutoRetrieve.setValue(Integer.toString(checkedRetrieveItemSave));
                    }
                })
                .create();   
                break;
            case DLG_ACCOUNT_DELETE_PROCESSING:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setTitle(R.string.btnRemoveAccount);        
                dlgProgress.setMessage(getString(R.string.dlgDeletingProcessing));
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(false);
                dlg = dlgProgress;
                break;
            default: break;
        }
        
        return dlg;
    }
    
    /**
     * A blank or whitespace-only title is rejected with a toast and nothing is saved. Otherwise
     * the untrimmed title and user name are stored, and returns true in both cases.
     */
    private boolean changeAccount() {
        boolean result = true;
        if("".equals(m_txtTitle.getText().toString().trim())) {
            Util.myToast(this, getString(R.string.txt_alert_empty_field));
            result = true;
        } else {
            m_currentAccount.setAccountName(m_txtTitle.getText().toString());
            m_currentAccount.setUserName(m_txtMyName.getText().toString());
            updateAccount();
        }
        return result;
    }
    
    /**
     * Refuses to store an account that AccountMgr reports as a duplicate. On success the result
     * depends on the account type: EAS sets RESULT_CANCELED, and CSE sends a password update to
     * GME when the password changed. Every other success sets RESULT_OK.
     */
    private void updateAccount() {
        if(AccountMgr.getMgr().isDuplicate(m_currentAccount)){
            Util.myToast(this, getString(R.string.strErrorNameDuplication));
        } else {
            // Read before accountUpdate so a password change can be spotted by comparing it with
            // the edited account.
            String originalPassword = AccountMgr.getMgr().getCurrentAccount().getIncomingLoginPassword();
            m_currentAccount.Dump();
            
            GpmLog.i("AccountEmailSettingNormal","m_curAccount.getAuthenticationType() : " + m_currentAccount.getAuthenticationType());
            MSRETURN result = AccountMgr.getMgr().accountUpdate(AccountEmailSettingNormal.this, m_currentAccount.getAccuid(), m_currentAccount);
            if(result == MSRETURN.eMSR_SUCCESS) {
                
                if(m_currentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
                    setResult(RESULT_CANCELED);
                } else if(m_currentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                    // A null new password also counts as changed and triggers the GME request.
                    if (m_currentAccount.getIncomingLoginPassword() == null || !originalPassword.equals(m_currentAccount.getIncomingLoginPassword())) {

                        // Without a connection the GME update is skipped and no result is set.
                        if(InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()) {
                            GpmLog.e("receiveMail", "network is unavailable");
                            Util.myToast(this, getString(R.string.strNetBad));
                            return;
                        }
                        
                        stGMERequestData_t stReqData = new stGMERequestData_t();
                        stReqData.setUlMailBoxID(m_currentAccount.getMailBoxID());
                        stReqData.setPcNewPassword(m_currentAccount.getIncomingLoginPassword());

                        AccUpdateHandler updateGmeCb = new AccUpdateHandler();
                        // Sends the mailbox id and new password asynchronously; AccUpdateHandler
                        // sets RESULT_OK only when GME reports success.
                        EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(), GMERequestCode.GME_REQ_TMM_UPDATE_PASSWORD.ordinal(), stGMERequestData_t.getCPtr(stReqData), 0, updateGmeCb);
                    }
                    else {
                        finishAfterEdit();
                    }
                } else {
                    finishAfterEdit();
                }   
            }
            else if(result == MSRETURN.eMSR_FAIL_STORAGE_FULL){
                Util.myPopup(AccountEmailSettingNormal.this, getString(R.string.low_memory_LGEmail));
            }
            else {
                Util.myToast(this, getString(R.string.strFailSetup));
            }
        }
    }
	
	/**
	 * isInit is true only on resume and reset. Preference changes pass false so text being typed
	 * in the name fields is not overwritten, while the title label always shows the stored name.
	 */
	private void drawValues(boolean isInit) {
		m_tvAccountTitle.setText(m_currentAccount.getAccountName());		
		if(isInit) {
			m_txtTitle.setText(m_currentAccount.getAccountName());
			m_txtMyName.setText(m_currentAccount.getUserName());
		}
		int cursig = m_currentAccount.m_accountSetting.getUseSignature();
        if(cursig > -1) {
            EmailPreferences prefs = EmailPreferences.getPreferences(this);
            String str = prefs.getSignaure( Integer.toString(cursig) );  
            // A stored signature text of "-1" is also shown as no signature.
            if(str.equals("-1")) {
                GpmLog.d("sig-EAS","-1 text signature data..");
                m_Signature.setSummary(getString( R.string.txt_no_signature ) );
            }
            else {
                m_Signature.setSummary(str);
            }
        }
        else {
            m_Signature.setSummary(getString( R.string.txt_no_signature ) );
        }
		
        // Rebuilding the list here also moves checkedRetrieveItemSave to the interval just stored,
        // so the next change compares against it.
        setAutoRetrieve();
		m_AutoRetrieve.setSummary(m_currentAccount.getSettingInfo().getAutomaticCheckInterval().toString(this));
		
		if(m_currentAccount.getSettingInfo().getAutoSearchOnline()) {
            m_AutoSerchOnlineDirectory.setChecked(true);
        }
        else {
            m_AutoSerchOnlineDirectory.setChecked(false);
        }
	}

	/**
	 * Turns the cancel callbacks into messages, so the delete or error handling runs on the thread
	 * that created this handler, which is the UI thread in DeleteAccount_Pre.
	 */
	private class AccountDeleteHandler extends Handler {
	    private static final int MSG_CANCEL_CMD_OK = 2;
	    private static final int MSG_CANCEL_CMD_FAIL = 3;
	    
	    public AccountDeleteHandler() { }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "--Got an incoming message - " + msg.what);

            switch(msg.what) {
                case MSG_CANCEL_CMD_OK:
                    GpmLog.i(null, "--case: MSG_CANCEL_CMD_OK:");
                    // Starts the background delete with the account's accuid.
                    deleteNormalAccount(m_currentAccount.getAccuid());
                    break;
                case MSG_CANCEL_CMD_FAIL:
                    GpmLog.i(null, "--case: MSG_CANCEL_CMD_FAIL:");
                    // On failure the spinner is removed, but the alarm lock stays set until onStop
                    // clears it.
                    Util.myToast(AccountEmailSettingNormal.this, getString(R.string.dlgDeletingError));
                    removeDialog(DLG_ACCOUNT_DELETE_PROCESSING);
                    break;
                default: break;
            }
        }
        
	    public void cancelCommandOk() {
	        Message msg = new Message();
	        msg.what = MSG_CANCEL_CMD_OK;
	        this.sendMessage(msg);
	    }

	    public void cancelCommandFail() {
	        Message msg = new Message();
	        msg.what = MSG_CANCEL_CMD_FAIL;
	        this.sendMessage(msg);
	    }
	}
   
	/**
	 * Receives the result of the GME password update. handleEnd keeps the response code and wraps
	 * the response pointer in a response object matching the current account type. It then queues
	 * a message with what 3, which handleMessage turns into RESULT_OK on success.
	 */
	private class AccUpdateHandler extends CbHandler {
	    int mRespCode;
	    public AccUpdateHandler() { }

		@Override
		public void handleMessage(Message msg) {
			GpmLog.i(null, "handleMessage--what="+msg.what);
	        switch(msg.what){
				case 3:
					GpmLog.e("CbHandler", "handleEnd: ");
	            
					// EAS success is judged by the stored response code; CSE success by the status
					// in the wrapped GME response.
					if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
						if (mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.ordinal())
							finishAfterEdit();
					}
					else if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                        GmeResponseInfo stResponseData = (GmeResponseInfo)msg.obj;
                        
                        GMEResponse bSuccess = stResponseData.getResStatus();
                        
                        if(bSuccess == GMEResponse.SUCCESS){
							finishAfterEdit();
                        }    
					}
	                break;

	            default:
	                break;
	        }			
		}

		@Override
		public void handleStart() {
			GpmLog.e("CbHandler", "handleStart:");
		}

		public void handleRun() {
			GpmLog.e("CbHandler", "handleRun:");
		}

		@Override
		public void handleEnd(int responseCode, long responseData) {
			GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode + ", responseData=" + responseData);
		    mRespCode = responseCode;
            Message msg = obtainMessage();
       
            msg.what = 3;
            if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
                if(responseData > 0){
                	EasResponseInfo pInfo = new EasResponseInfo(responseData);
                	pInfo.Dump();
                	
                	msg.obj = pInfo;
                	sendMessage(msg);
				}				
			}
			else if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
                if(responseData > 0){
                	GmeResponseInfo pInfo = new GmeResponseInfo(responseData);
                	pInfo.Dump();
                	
                	msg.obj = pInfo;
                	sendMessage(msg);
                }
            }
		}
	}
   
    
}
