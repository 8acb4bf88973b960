/*
 * Drives the per-account settings screen: it resolves one mail account from the fragment arguments
 * and decides which settings menus apply to it. It can reset those settings to defaults and
 * handles removal of the account. onAttach fetches the preference store and account controller,
 * and onCreate uses them to load the account and fill the menu-availability map. The reset methods
 * read that map, so a default is only written for menus marked as applicable. The setValue helpers
 * clamp a requested value to any security-policy limit and store it only when it differs from the
 * stored one. Removal runs RemoveAccountTask, which reports back through onCompletedRemoveAccount;
 * host navigation goes through the Callback, which defaults to a no-op.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.AccountSyncController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.NoteController;
import com.lge.email.controller.SmimeController;
import com.lge.email.controller.SmsController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.CalendarSyncAmountType;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MaxMailCountType;
import com.lge.email.data.MessageFormatType;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.ui.settings.customDialog.CannotRemoveMDMAccountDialog;
import com.lge.email.ui.settings.customDialog.ChangePasswordByPolicyAlertDialog;
import com.lge.email.ui.settings.customDialog.RemoveAccountAlertDialog;
import com.lge.email.ui.settings.customDialog.SettingSyncSmsProgressDialog;
import com.lge.email.util.AccountSyncSetting;
import com.lge.email.util.CustomVibrateTypeUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.Util;
import com.lge.exchangecommon.provider.EasPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base preference fragment for one account's settings; it also receives the RemoveAccountTask
 * result and the remove-account dialog's confirmation through the two interfaces it implements.
 */
public class AccountSettingsFragment extends PreferenceFragment implements RemoveAccountTask.Callback, RemoveAccountAlertDialog.IRemoveAccountCallback{
    protected EMAIL_ACCOUNT_RETRIEVE_DATE              mOldRetrieveDate                 = null;
    public EmailAccountPreferences              mAccountPreference;
    
    /**
     * Handler bound to the Looper of the thread that constructs the fragment; doUpdateAccountEvent
     * posts its delayed account write through it.
     */
    private Handler                                     mHandler                         = new Handler();
    protected MailAccount                               mCurrentAccount;
    public Context                                      mContext;
    protected Activity                                  mActivity;
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreate, so onCreate can use
     * it to look up the account.
     */
    public IAccountController                           mAccountController;
    /**
     * Delay in milliseconds before doUpdateAccountEvent writes the account back through the
     * controller.
     */
    private static final int                            DELAY_TIME                      = 200;
    /**
     * Maps each settings preference key to whether that menu applies to the current account. It is
     * filled once in onCreate by the two checkAvailable methods. Every key read by the reset
     * methods must be put here, because those methods unbox the looked-up Boolean directly.
     */
    protected HashMap<String,Boolean>        				mAvailalbeSettingsMenuHashMap        = new HashMap<String,Boolean>();
    /**
     * Starts as the shared no-op instance, so lifecycle and removal code can call the callback
     * before the host has set one.
     */
    protected Callback mAccountSettingsFragmentCallback = EmptyCallback.INSTANCE;
    
    /**
     * Hooks the host implements to react to this fragment: the password-policy dialog state,
     * refreshing or reloading the header list, handling the case with no accounts left, and
     * opening another panel.
     */
    public interface Callback {
        public void onChangePasswordDialogToMain(boolean setPassword);
        public void onUpdateHeaderList();
        public void onCheckRemainingAccount();
        public void onNextPreferencePanel(Class fragmentClass, MailAccount account);
        public void onReloadHeaderList();
    }
    
    /**
     * No-op Callback used whenever no real host callback is set; a single shared instance is
     * enough because it holds no state.
     */
    private static class EmptyCallback implements Callback {
        public static final Callback INSTANCE = new EmptyCallback();
        
        public void onNextPreferencePanel(Class fragmentClass, MailAccount account) {
            
        }

        public void onChangePasswordDialogToMain(boolean setPassword) { }
        @Override
        public void onUpdateHeaderList() { }
        
        @Override
        public void onCheckRemainingAccount() { }
        
        @Override
        public void onReloadHeaderList() { }
    }
    
    /**
     * Passing null restores the no-op callback, so mAccountSettingsFragmentCallback is never null.
     */
    public void setCallback(Callback callback) {
        mAccountSettingsFragmentCallback = (callback == null ? EmptyCallback.INSTANCE : callback);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LGEmailLog.i("[lifecycle]onCreate() :: parent");
        // The same Activity is kept both as a Context, for strings and toasts, and as an Activity,
        // for RemoveAccountTask.
        mContext 	= activity;
        mActivity	= activity;
        // Shared per-account preference store; the security-settings reset writes S/MIME keys
        // through it.
        this.mAccountPreference = EmailAccountPreferences.getPreferences();
        this.mAccountController = AccountController.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LGEmailLog.i("[lifecycle]onCreate() :: parent");
        Bundle argument = null;
        argument = getArguments();
        if (argument != null) {
            // A missing argument yields -1. Whatever getAccount returns for it,
            // checkAvailableAccount rejects a null account or a negative primary key.
            int accountId = argument.getInt("account_primary_key", -1);
            mCurrentAccount = this.mAccountController.getAccount(accountId);
        }
        
        // The account may have been removed after this screen was requested; the user is told with
        // a toast and the host activity is finished.
        if(!checkAvailableAccount(mCurrentAccount)){
            LGEmailLog.d("checkAvailableAccount is called at onCreate");
            ToastEx.showToast(mContext, mContext.getString(R.string.sp_this_account_not_exist), Toast.LENGTH_SHORT);
            getActivity().finish();
            return;
        }
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);
        
        // Both availability checks read mCurrentAccount, so they must run after the account lookup
        // above; the reset methods depend on the map they build.
        checkAvailableEachAccountSettingsMenu();
        checkAvailableAdvancedSettingsMenu();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	LGEmailLog.i("[lifecycle]onCreateView() :: parent");
    	// Wraps the default preference layout so its list loses its default padding before the
    	// view is returned.
    	return setListViewPadding(super.onCreateView(inflater, container, savedInstanceState));
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LGEmailLog.i("[lifecycle]onActivityCreated() :: parent");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        LGEmailLog.i("[lifecycle]onResume() :: parent");
        // Checked again on every resume because the account can be deleted while this screen is in
        // the background; here the activity is finished without a toast.
        if(!checkAvailableAccount(mCurrentAccount)){        	
        	LGEmailLog.d("checkAvailableAccount is called at onResume");
        	getActivity().finish();
        }
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	LGEmailLog.i("[lifecycle]onPause() :: parent");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        LGEmailLog.i("[lifecycle]onStop() :: parent");
        // Every stop tells the host true for the change-password dialog flag, the same value sent
        // before the policy dialog is shown after a removal.
        mAccountSettingsFragmentCallback.onChangePasswordDialogToMain(true);
    }
    
    @Override
    public void onDetach() {
        LGEmailLog.i("[lifecycle]onDetach()");
        super.onDetach();
        // Hides any soft keyboard left open by an edit preference once the fragment leaves its
        // activity.
        SettingsUtil.hideSoftKeyboard(getActivity());
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        LGEmailLog.i("[lifecycle]onDestroy() :: parent");
    }
    
    /**
     * Fills the availability flags for the basic per-account menus. Most are always true. The rest
     * depend on the account type, device hardware, or server support for SMS and notes sync.
     */
    private void checkAvailableEachAccountSettingsMenu(){
    	 mAvailalbeSettingsMenuHashMap.put("account_settings_display_name", true);
    	 mAvailalbeSettingsMenuHashMap.put("account_settings_my_name", true);
    	 mAvailalbeSettingsMenuHashMap.put("account_settings_use_signature", true);
    	 mAvailalbeSettingsMenuHashMap.put("account_settings_signature", true);
    	 mAvailalbeSettingsMenuHashMap.put("account_settings_notification_checkbox", true);
    	 mAvailalbeSettingsMenuHashMap.put("account_settings_notification_sound", true);
    	 // The vibrate option only applies when the device reports a vibrator.
    	 if (SettingsUtil.hasVibrator(mContext)) {
    		 mAvailalbeSettingsMenuHashMap.put("account_notifications_channel_vibrate_pref", true);
    	 } else {
    		 mAvailalbeSettingsMenuHashMap.put("account_notifications_channel_vibrate_pref", false);
    	 }
    	 mAvailalbeSettingsMenuHashMap.put("account_settings_update_schedule", true);
    	 
    	 // Folder to sync menu
         if(mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
        	 // Choosing folders to sync is offered only for Exchange ActiveSync accounts.
        	 mAvailalbeSettingsMenuHashMap.put("folderToSync", true);
         } else {
        	 mAvailalbeSettingsMenuHashMap.put("folderToSync", false);
         }

    	 // Sync email menu
       	 mAvailalbeSettingsMenuHashMap.put("sync_email", true);
    	 
         // Sync sms menu
         if(mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
            	 && SmsController.get().isSupportSmsSync(mCurrentAccount.getPrimaryKey()) 
                 && !NetworkUtil.isWifiOnly(GlobalEnvironment.getApplicationContext()) ) {
                 // SMS sync needs all three conditions: an EAS account, server support for SMS
                 // sync for this account id, and a device that is not Wi-Fi only.
                 mAvailalbeSettingsMenuHashMap.put("sync_sms", true);
         } else {
                 mAvailalbeSettingsMenuHashMap.put("sync_sms", false);
         }
         
         // Notes sync(contents sync)
         if(NoteController.isSupportNoteSync(mCurrentAccount.getPrimaryKey())) {
             // Notes sync depends only on NoteController's support check for this account id, not
             // on the account type.
             mAvailalbeSettingsMenuHashMap.put("notes_sync", true);
         } else {
             mAvailalbeSettingsMenuHashMap.put("notes_sync", false);
         }
        
         // Mail days to sync
         if(mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
         	|| mCurrentAccount.isImapAccount()) {
         	// Mail days to sync applies to EAS and IMAP accounts; a POP account gets false.
         	mAvailalbeSettingsMenuHashMap.put("mailDaysToSync", true);
         } else {
         	mAvailalbeSettingsMenuHashMap.put("mailDaysToSync", false);
         }
         
         // Message size limit
         mAvailalbeSettingsMenuHashMap.put("truncation", true);
    }
    
    /**
     * Fills the availability flags for the advanced menus and the server-settings entries, mostly
     * by account type. Some also depend on the operator, the tablet mode, or a stored EAS policy.
     */
    private void checkAvailableAdvancedSettingsMenu(){
    	
    	// Maximum emails to show
        if(mCurrentAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
                && mCurrentAccount.isPopAccount()) {
        	// Maximum emails to show and delete-from-server below use the same test, so both
        	// appear only for non-EAS POP accounts.
        	mAvailalbeSettingsMenuHashMap.put("account_settings_maximum_emails_to_show", true);
        } else {
        	mAvailalbeSettingsMenuHashMap.put("account_settings_maximum_emails_to_show", false);
        }
        
        // HTML Message menu
        if(mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
        	// The HTML message format option is offered only for EAS accounts;
        	// setValueMessageFormat is likewise reached only for them during a reset.
        	mAvailalbeSettingsMenuHashMap.put("messageFormat", true);
        } else {
        	mAvailalbeSettingsMenuHashMap.put("messageFormat", false);
        }
        
        // Auto download attachment
        if(mCurrentAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
                && (!mCurrentAccount.isImapAccount()
                || mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)) {
            // The condition reduces to a non-EAS account that is not IMAP. For example, a POP
            // account gets false here, while EAS and IMAP accounts go on to the device checks
            // below.
            mAvailalbeSettingsMenuHashMap.put("autoDownloadAttach", false);
        } else {
            // In tablet mode a Wi-Fi-only device hides auto download; phones and tablets with a
            // mobile radio show it.
            if(Util.isTabletMode()){
                if (NetworkUtil.isWifiOnly(GlobalEnvironment.getApplicationContext()))
                    mAvailalbeSettingsMenuHashMap.put("autoDownloadAttach", false);
                else
                	mAvailalbeSettingsMenuHashMap.put("autoDownloadAttach", true);
            } else
            	mAvailalbeSettingsMenuHashMap.put("autoDownloadAttach", true);
        }

        // Always CC/BCC myself
        mAvailalbeSettingsMenuHashMap.put("account_settings_always_cc_bcc_myself", true);

        // Auto Resend Times menu
        if(DeviceInfo.matchOperator("VZW")) {
        	// Auto resend times is hidden when DeviceInfo.matchOperator matches the given operator
        	// code, and shown otherwise.
        	mAvailalbeSettingsMenuHashMap.put("account_settings_auto_resend_times", false);
        } else {
        	mAvailalbeSettingsMenuHashMap.put("account_settings_auto_resend_times", true);
        }
        
        // Delete from server
        if(mCurrentAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
                && mCurrentAccount.isPopAccount()) {
        	mAvailalbeSettingsMenuHashMap.put("account_settings_delete_from_server", true);
        } else {
        	mAvailalbeSettingsMenuHashMap.put("account_settings_delete_from_server", false);
        }

        // Out of office
        if(mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
                && Util.isFeatureSupportedByServer(mContext, mCurrentAccount.getPrimaryKey(), "oof")) {
        	// Out of office needs an EAS account and a server that reports the "oof" feature for
        	// this account.
        	mAvailalbeSettingsMenuHashMap.put("account_settings_out_of_office", true);
        } else {
        	mAvailalbeSettingsMenuHashMap.put("account_settings_out_of_office", false);
        }
    
        // Calendar events to sync
        if(mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
             mAvailalbeSettingsMenuHashMap.put("calendar_events_to_sync", true);
        } else {
            mAvailalbeSettingsMenuHashMap.put("calendar_events_to_sync", false);
        }
        
        // Security settings menu
        mAvailalbeSettingsMenuHashMap.put("security_settings", true);
        
    	// GAL Search
        if(mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
             mAvailalbeSettingsMenuHashMap.put("galSearchEnable", true);
        } else {
            mAvailalbeSettingsMenuHashMap.put("galSearchEnable", false);
        }
        if(mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
        	// The EAS server-policy entry is shown only when SecurityPolicy holds a stored policy
        	// object for this account; a null policy hides it.
        	EasPolicy easPolicy = SecurityPolicy.get().getEASPolicy(mCurrentAccount.getPrimaryKey());
        	LGEmailLog.d("initServerSettingsCategory() :: accountId = "+mCurrentAccount.getPrimaryKey() +" / easPolicy = "+easPolicy);
        	if(easPolicy == null) {
        		mAvailalbeSettingsMenuHashMap.put("eas_server_policy", false);
        	}else  {
        		mAvailalbeSettingsMenuHashMap.put("eas_server_policy", true);
        	}
        } else {
        	mAvailalbeSettingsMenuHashMap.put("eas_server_policy", false);
        }
        
        // Server settings
        if(mCurrentAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
        	// Exactly one kind of server settings applies: separate incoming and outgoing entries
        	// for non-EAS accounts, or the single Exchange entry for EAS.
        	mAvailalbeSettingsMenuHashMap.put("account_settings_incoming_server_settings", true);
        	mAvailalbeSettingsMenuHashMap.put("account_settings_outgoing_server_settings", true);
        	mAvailalbeSettingsMenuHashMap.put("exchange_server_settings", false);
        } else {
        	mAvailalbeSettingsMenuHashMap.put("account_settings_incoming_server_settings", false);
        	mAvailalbeSettingsMenuHashMap.put("account_settings_outgoing_server_settings", false);
        	mAvailalbeSettingsMenuHashMap.put("exchange_server_settings", true);
        }

    }

    
    /**
     * Clears the list's padding on all sides; a null view is returned unchanged without touching
     * any list.
     */
    private View setListViewPadding(View view){
    	if(view != null){
	    	ListView listView = (ListView)view.findViewById(android.R.id.list);
	    	listView.setPaddingRelative(0, 0, 0, 0);    	
    	}
    	return view;
    }
    
    /**
     * Returns true only for an EAS account whose change-password policy dialog is currently held
     * by the fragment manager under its tag; every other case returns false.
     */
    public boolean checkPolicyAlertDialog(){
    	if(mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
    		ChangePasswordByPolicyAlertDialog policyAlertDialog = (ChangePasswordByPolicyAlertDialog) getFragmentManager().findFragmentByTag(ChangePasswordByPolicyAlertDialog.TAG);
    		LGEmailLog.d("policyAlertDialog = "+policyAlertDialog);
    		if(policyAlertDialog !=null){
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Removes the current account by wrapping it in a one-element list for RemoveAccountTask,
     * which reports back through onCompletedRemoveAccount.
     */
    public void actionRemoveAccount(Activity activity) {
    	LGEmailLog.d("RemoveAccountTask :: AccountId = "+mCurrentAccount.getPrimaryKey()+" / MailAddress = "+mCurrentAccount.getMailAddress());
        ArrayList<MailAccount> accounts = new ArrayList<MailAccount>();
        accounts.add(mCurrentAccount);
        final RemoveAccountTask removeAccountTask = new RemoveAccountTask(mActivity, 
                AccountSettingsFragment.this, accounts);
        // Runs on the thread-pool executor, so removal is not queued behind other AsyncTasks on
        // the default serial executor.
        removeAccountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void showRemoveAccountAlertDialog() {
    	LGEmailLog.d("showRemoveAccountAlertDialog()");
        // The boolean tells the dialog whether the account is EAS; confirmation comes back through
        // IRemoveAccountCallback.
        RemoveAccountAlertDialog removeAccountAlertDialog = RemoveAccountAlertDialog.newInstance(this, 
                mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
        removeAccountAlertDialog.show(getFragmentManager(), RemoveAccountAlertDialog.TAG);
    }

    /**
     * The func argument only labels the log line with the caller.
     */
    public void hideRemoveAccountAlertDialog(String func) {
    	LGEmailLog.d("hideRemoveAccountAlertDialog() -- "+func+" -- ");
    	RemoveAccountAlertDialog removeAccountAlertDialog = (RemoveAccountAlertDialog) getFragmentManager().findFragmentByTag(RemoveAccountAlertDialog.TAG);
    	if(removeAccountAlertDialog != null && removeAccountAlertDialog.isAdded()){
    		LGEmailLog.d("hideRemoveAccountAlertDialog() : removeAccountAlertDialog.isAdded() = "+removeAccountAlertDialog.isAdded());
    		// Dismisses even after the host has saved its state, where a normal dismiss would
    		// throw an IllegalStateException.
    		removeAccountAlertDialog.dismissAllowingStateLoss();
    	}
    }
    
    public void showChangePasswordByPolicyAlertDialog(boolean isChangePassword, boolean isAvailableFeature) {
    	LGEmailLog.d("#####showChangePasswordByPolicyAlertDialog:: isChangePassword : " +isChangePassword +" ::: isAvailableFeautre : " +isAvailableFeature);
    	ChangePasswordByPolicyAlertDialog changePasswordByPolicyAlertDialog
        = ChangePasswordByPolicyAlertDialog.newInstance(isChangePassword,isAvailableFeature);
    	// Not cancelable, so back or an outside touch cannot close the policy dialog; it must be
    	// closed by its own buttons.
    	changePasswordByPolicyAlertDialog.setCancelable(false);
    	changePasswordByPolicyAlertDialog.show(getFragmentManager(), ChangePasswordByPolicyAlertDialog.TAG);
    }

    /**
     * Shows the dialog explaining that a device-managed account cannot be removed.
     */
    public void showCannotRemoveMDMAccountDialog() {
    	LGEmailLog.d("showCannotRemoveMDMAccountDialog()");
    	CannotRemoveMDMAccountDialog cannotRemoveMDMAccountDialog
        = CannotRemoveMDMAccountDialog.newInstance();
    	cannotRemoveMDMAccountDialog.show(getFragmentManager(), CannotRemoveMDMAccountDialog.TAG);
    }
    
    public void hideSyncSmsProgressDialog() {
        // getFragmentManager returns null when the fragment is not attached, so nothing is
        // dismissed in that case.
        if(getFragmentManager() != null){	    	
        	SettingSyncSmsProgressDialog syncSmsProgressDialog = (SettingSyncSmsProgressDialog) getFragmentManager().findFragmentByTag(SettingSyncSmsProgressDialog.TAG);
	    	LGEmailLog.d("hideSyncSmsProgressDialog() : syncSmsProgressDialog = "+syncSmsProgressDialog);
	    	if (syncSmsProgressDialog != null) {
	    		syncSmsProgressDialog.dismissAllowingStateLoss();
	    	}
        }
    }
    
    private void callActivity(){
        Intent intent = new Intent();
        // Opens the top-level mail settings activity; used after the removed account is gone from
        // the account list.
        intent.setClass(mContext, MailSettingsActivity.class);
        startActivity(intent);
    }
    // Returns the index of the entry matching value, or 0 when none matches
    protected int getIndexOfCharSequence(final CharSequence[] entries, int value){
    	// Each entry is parsed as a decimal integer and compared to value. For example, entries
    	// {"15","30","60"} with value 30 give 1, while value 45 gives 0, the same index as a match
    	// on the first entry. A non-numeric entry throws NumberFormatException.
    	int index = 0;
    	for(index = 0; index < entries.length; index++) {
            if(Integer.parseInt((String)entries[index]) == value) {
                    return index;
            }
        }
    	return 0;
    }
   
    protected void doUpdateAccountEvent(){

	    // Does nothing without an account. Otherwise it posts a write of the whole account object,
	    // keyed by its primary key, to run DELAY_TIME ms later on mHandler's thread.
	    if(mCurrentAccount != null) {
	    	mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				    // Runs when the delayed post fires, so any account fields changed by code that
				    // runs before that moment are included in the write.
				    MSRETURN result = mAccountController.updateAccount(mCurrentAccount.getPrimaryKey(), mCurrentAccount);
				    // Success is silent. A full store shows a popup, and any other failure shows a
				    // short toast.
				    if (result != MSRETURN.eMSR_SUCCESS) {
				        if (result == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
				            Util.myPopup(mContext, mContext.getString(R.string.sp_storage_full_title_NORMAL));
				        } else {
				            ToastEx.showToast(mContext, mContext.getString(R.string.toast_cannot_update), Toast.LENGTH_SHORT);
				        }
				    }
				}
			}, DELAY_TIME);

	    }
	}
    
    /**
     * Resets the account settings and logs the "Reset account settings" event
     */
	protected void onResetOptions(){
		// Resets the basic settings first, then the advanced ones; each step checks the
		// availability map built in onCreate.
		resetOptionEachAccountSettings();
		resetOptionAdvancedAccountSettings();
		
		//MLT Logging
		 FeatureLoggingUtil.sendMLTLog("Email_ResetAccountSettings");
	}
	
	/**
	 * Writes default values for each applicable basic setting of the current account. It also
	 * resets the notification channel's sound and vibration, the schedule, the synced folders, the
	 * sync flags, the sync period and the size limit.
	 */
	private void resetOptionEachAccountSettings(){
		int accountId = mCurrentAccount.getPrimaryKey();
		
       //UseSignature
       if(mAvailalbeSettingsMenuHashMap.get("account_settings_use_signature").booleanValue()){
       AccountSettingsController.get().setUseSignature(mCurrentAccount.getPrimaryKey(), SettingsDefaultValues.getUseSignature());
       }
       
       //Signature
       if(mAvailalbeSettingsMenuHashMap.get("account_settings_signature").booleanValue()){
       // Restores the default signature through the controller, then also deletes any stored
       // rich-text signature for the account.
       AccountSettingsController.initSignature(accountId);
       // Delete RichText signature
       SettingsUtil.deleteRichTextSignature(mCurrentAccount);
       }
       
       //NotifyNewEmail CheckBox
       if(mAvailalbeSettingsMenuHashMap.get("account_settings_notification_checkbox").booleanValue()){
       AccountSettingsController.get().setNotifyNewEmail(accountId, SettingsDefaultValues.getNewMailNotification());
       }

       //ringtone
       if (mAvailalbeSettingsMenuHashMap.get("account_settings_notification_sound").booleanValue()) {
    	   // The channel id is the decimal string of that resource id followed by the account id;
    	   // the same id is built for the vibrate reset below.
    	   String emailChannelId = String.valueOf(android.R.raw.loaderror) + accountId;
           Uri emailDefaultRingtoneUri = ResourceUtil.getEmailDefaultRingtone();
    	   NotificationUtil.setChannelSound(GlobalEnvironment.getApplicationContext(), emailChannelId, emailDefaultRingtoneUri);
       }
       
       //vibrate
       if (mAvailalbeSettingsMenuHashMap.get("account_notifications_channel_vibrate_pref").booleanValue()){
    	   String emailChannelId = String.valueOf(android.R.raw.loaderror) + accountId;
    	   // Vibration on the account's notification channel is switched off as part of the reset.
    	   NotificationUtil.setChannelVibrateOn(GlobalEnvironment.getApplicationContext(), emailChannelId, false);
       }
       // Runs regardless of the availability map: when custom vibration patterns are supported,
       // the stored pattern for the account is cleared to an empty string.
       if (CustomVibrateTypeUtil.isSupportCustomPatternOfVibrateType()) {
		   EmailAccountPreferences.getPreferences().putStringValue(accountId,
				   "distinctive_vibration_json", "");
	   }

       //AutoSchedule
       if(mAvailalbeSettingsMenuHashMap.get("account_settings_update_schedule").booleanValue()){
       // Restores the peak and off-peak schedule values and restarts the update schedule.
       resetUpdateSchedulePreference();
       }
       
       //Folder to sync
       if(mAvailalbeSettingsMenuHashMap.get("folderToSync").booleanValue()){
       // Only has an effect when two or more folders are enabled for sync; see resetFolderToSync.
       resetFolderToSync();
       }
       
       //sync_email
       if(mAvailalbeSettingsMenuHashMap.get("sync_email").booleanValue()){
       	// The app-side sync flags are reset first, then setSystemSyncSettings pushes the account's
       	// sync options to the system through AccountSyncController.
       	resetAccountSyncSettings();
       	setSystemSyncSettings();

       }
       
       //sync_sms
       if(mAvailalbeSettingsMenuHashMap.get("sync_sms").booleanValue()){
       // Restores the default SMS sync flag; only reached when the sync_sms check passed in
       // onCreate.
       AccountSettingsController.get().setSmsSync(mCurrentAccount.getPrimaryKey(), SettingsDefaultValues.getSyncSMS());
       }
       
       //notes_sync
       if(mAvailalbeSettingsMenuHashMap.get("notes_sync").booleanValue()){
       }
       
       if(mAvailalbeSettingsMenuHashMap.get("mailDaysToSync").booleanValue()){
           // The default sync period depends on the account type; setValueMailDaysToSync may still
           // clamp it to a policy limit.
           EMAIL_ACCOUNT_RETRIEVE_DATE value = SettingsDefaultValues.getEmailSyncDate(mCurrentAccount.getAccountType());
           LGEmailLog.i("onResetOption - Mail days to sync / value : " +value);
           setValueMailDaysToSync(value);

       }
   	
       if(mAvailalbeSettingsMenuHashMap.get("truncation").booleanValue()){
           // Applies the default body-size limit directly, without a policy or change check.
           int truncationSize = SettingsDefaultValues.getMessageSizeLimit();
           setValueMessageSizeLimit(truncationSize);
       }
	}
	
/**
 * Writes defaults for each applicable advanced setting: the mail count, format, attachment
 * download, CC/BCC, resend, server deletion, S/MIME, calendar period and directory search.
 */
private void resetOptionAdvancedAccountSettings(){
		int accountId = mCurrentAccount.getPrimaryKey();
            if(mAvailalbeSettingsMenuHashMap.get("account_settings_maximum_emails_to_show").booleanValue()){
                // The default mail count depends on both the account type and the incoming
                // protocol type.
                MaxMailCountType mailCount = SettingsDefaultValues.getMaxMailMailCount(mCurrentAccount.getAccountType(), mCurrentAccount.getIncomingProtocolType());
                setMaximumEmailToShow(mailCount);
                
            }
    		
            if(mAvailalbeSettingsMenuHashMap.get("messageFormat").booleanValue()){
                 MessageFormatType messageFormat = SettingsDefaultValues.getMessageFomat();
                 setValueMessageFormat(messageFormat);
            }
    		
            if(mAvailalbeSettingsMenuHashMap.get("autoDownloadAttach").booleanValue()){
        	// Restores the default download-over-Wi-Fi value for attachments.
        	AccountSettingsController.get().setDownloadOverWIFIValue(mCurrentAccount.getPrimaryKey(), SettingsDefaultValues.getDownloadOverWifi());
            }
    		
            if(mAvailalbeSettingsMenuHashMap.get("account_settings_always_cc_bcc_myself").booleanValue()){
                AccountSettingsController.get().setAlwaysCcBccMyselfIndex(mCurrentAccount.getPrimaryKey(), SettingsDefaultValues.getAlwayCcBccType());
            }
    		
            if(mAvailalbeSettingsMenuHashMap.get("account_settings_auto_resend_times").booleanValue()){
                int autoResendTime = SettingsDefaultValues.getAutoResendTime();
                AccountSettingsController.get().setAutoResendTimesIndex(mCurrentAccount.getPrimaryKey(), autoResendTime);
            }
    		
            if(mAvailalbeSettingsMenuHashMap.get("account_settings_delete_from_server").booleanValue()){
            	// doUpdateAccountEvent only posts a delayed task, so the
            	// setDeleteFromServerModeType call below runs before the account write happens.
            	doUpdateAccountEvent();
            	AccountSettingsController.get().setDeleteFromServerModeType(mCurrentAccount.getPrimaryKey(), SettingsDefaultValues.getDeleteFromServer());
            }
    		
            if(mAvailalbeSettingsMenuHashMap.get("security_settings").booleanValue()){
                boolean isSign = false;
                // Sign and encrypt are turned off; the type and algorithm indexes are stored as
                // decimal strings because these preference keys hold strings.
                String signType = Integer.toString(0);
                String hashAlgorithm = Integer.toString(2);
                boolean isEncrypt = false;
                String encryptType = Integer.toString(3);
                mAccountPreference.putBooleanValue(accountId, "smime_sign", isSign);
                mAccountPreference.putStringValue(accountId,"smime_sign_type", signType);
                mAccountPreference.putStringValue(accountId,"smime_sign_algorithm", hashAlgorithm);
                mAccountPreference.putBooleanValue(accountId, "smime_encrypt", isEncrypt);
                mAccountPreference.putStringValue(accountId,"smime_encrypt_algorithm", encryptType);
                // Clears the chosen certificate alias so no S/MIME certificate stays selected.
                SmimeController.get().setCertificateAlias(mCurrentAccount.getPrimaryKey(), null);
            }
    			
            if(mAvailalbeSettingsMenuHashMap.get("calendar_events_to_sync").booleanValue()){
            	// Goes through setValueCalendarEventsToSync, so the default is clamped by the
            	// calendar age policy and written only if it changed.
            	CalendarSyncAmountType value = SettingsDefaultValues.getCalendarSyncAmount();
            	setValueCalendarEventsToSync(value);
            }

            if(mAvailalbeSettingsMenuHashMap.get("galSearchEnable").booleanValue()){
            	// Restores the default for corporate directory (GAL) search.
            	boolean isChecked = SettingsDefaultValues.getCoporateDirectory();
            	setValueCorporateDirectory(isChecked);
            }

	}
	
	/**
	 * Writes default peak start and end times, peak and off-peak intervals for the account type,
	 * roaming behaviour and peak days. It then restarts the update schedule.
	 */
	private void resetUpdateSchedulePreference(){
		int accountId = mCurrentAccount.getPrimaryKey();
        AccountSettingsController.get().setPeakTimeStartHourValue(accountId, SettingsDefaultValues.getPeakStartTimeHour());      
        AccountSettingsController.get().setPeakTimeStartMinValue(accountId, SettingsDefaultValues.getPeakStartTimeMinute());
        AccountSettingsController.get().setPeakTimeEndHourValue(accountId,SettingsDefaultValues.getPeakEndTimeHour());
        AccountSettingsController.get().setPeakTimeEndMinValue(accountId, SettingsDefaultValues.getPeakEndTimeMinute());
        AccountSettingsController.get().setPeakTimeInIndex(accountId,SettingsDefaultValues.getInPeakTimeInterval(mCurrentAccount.getAccountType()));
        AccountSettingsController.get().setPeakTimeOffIndex(accountId,SettingsDefaultValues.getOffPeakTimeInterval(mCurrentAccount.getAccountType()));
        AccountSettingsController.get().setRoamingValue(accountId, SettingsDefaultValues.getWhenRoamingType());
        AccountSettingsController.get().setPeakDayValue(accountId, SettingsDefaultValues.getUpdateSchedulePeakDays());
        LGEmailLog.d("[UpdateSchedule][startUpdateSchedule] accountId = "+mCurrentAccount.getPrimaryKey()
                +" / mailAddress = "+mCurrentAccount.getMailAddress() + " / type = "+mCurrentAccount.getAccountType() + " :: from - ImapAccountSettings (Reset settings)  / resetUSAlarm = true / isAddAccount = false");
        // Must run after the values above are written; the log labels the two flags as resetting
        // the alarm and not adding an account.
        UpdateScheduleController.get().startUpdateSchedule(mCurrentAccount, true, false);
	}
	
	 /**
	  * Resets the email sync flag for every account type, and for EAS accounts the calendar,
	  * contacts and task sync flags too. All values are written through an AccountSyncSetting
	  * keyed by the mail address.
	  */
	 private void resetAccountSyncSettings() {

	        boolean autoEmailSync = SettingsDefaultValues.getSyncEmail();
	        String mailAddr = mCurrentAccount.getMailAddress();
	        // Built per call from the current mail address; every flag set below goes through this
	        // object.
	        AccountSyncSetting accountSyncSetting = new AccountSyncSetting(mailAddr);

	        // Only EAS accounts carry calendar, contacts and task sync, so other accounts only get
	        // the email flag.
	        if (mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
	            boolean autoCalendarSync = SettingsDefaultValues.getCalendarSync();
	            boolean autoContactsSync = SettingsDefaultValues.getContactSync();
	            boolean autoTaskSync = SettingsDefaultValues.getTaskSync();
	            LGEmailLog.d("resetAccountSyncSettings() operater value :: autoEmailSync : "+autoEmailSync +" ::: autoCalendarSync : "+autoCalendarSync + " ::: autoContactsSync : "+autoContactsSync + " ::: autoTaskSync : "+autoTaskSync);
	            accountSyncSetting.setAutoSyncEmail(autoEmailSync);
	            accountSyncSetting.setAutoSyncContacts(autoContactsSync);
	            accountSyncSetting.setAutoSyncCalendar(autoCalendarSync);
	            accountSyncSetting.setAutoSyncTask(autoTaskSync);
	        } else {
	        	LGEmailLog.d("resetAccountSyncSettings() operater value :: autoEmailSync : "+autoEmailSync);
	            accountSyncSetting.setAutoSyncEmail(autoEmailSync);
	        }
	    }
	 
	 /**
	  * Pushes the account's current sync options to the system accounts through
	  * AccountSyncController; protected so subclasses can call it after changing sync flags.
	  */
	 protected void setSystemSyncSettings() {
	        AccountSyncController.get().updateSystemEASAccountSyncOption(mContext, mCurrentAccount);
	  }
	 
	/**
	 * Leaves only the default inbox enabled for sync, then asks the event controller to refresh
	 * the account's mailbox list.
	 */
	private void resetFolderToSync(){
		
		 // reset sync folder
        ArrayList<MailFolder> enableFolderList = FolderController.get().getFolderSyncEnable(mCurrentAccount.getPrimaryKey());
        int enabledListSize = enableFolderList.size();
        // With fewer than two enabled folders nothing changes. For example, enabled Inbox, Sent
        // and Archive become {Inbox:1, Sent:0, Archive:0}, while a lone enabled folder is left as
        // it is.
        if (enabledListSize >= 2) {
            HashMap<Integer, Integer> resetFolderList = new HashMap<Integer, Integer>(enabledListSize);
            for (int i = 0; i < enabledListSize; i++) {
                MailFolder folder = enableFolderList.get(i);
                int isChecked = 0;
                
                // Only the default inbox keeps sync on; every other enabled folder is written as
                // 0.
                if(folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX) {
                    isChecked = 1;
                }
                resetFolderList.put(folder.getID(), isChecked);
            }
            // The whole map is written in one call, and the mailbox refresh request follows it so
            // the refreshed list reflects the new flags.
            FolderController.get().setFolderSyncEnable(resetFolderList);
            EventController ec = new EventController(GlobalEnvironment.getApplicationContext());
            ec.refreshMailboxList(AsyncEventSet.createRefreshBoxListReq(mCurrentAccount.getPrimaryKey()));
           
        }
		
	}
	
    /**
     * Stores a new mail sync period, clamped by a policy limit when one applies, and returns true
     * only when something was written. Null or invalid input for the account type returns false
     * without writing.
     */
    protected boolean setValueMailDaysToSync(
            EMAIL_ACCOUNT_RETRIEVE_DATE newValue) {
        boolean ret = false;
        EEMAIL_ACCOUNT_TYPE email_account_type = mCurrentAccount
                .getAccountType();
        boolean isSetPolicy = false;

        if (email_account_type == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            int easVersion = mCurrentAccount.getProtocolVersion();
            LGEmailLog.d("loadValueMailDaysToSync() => easVersion = "
                    + easVersion);
            // For EAS the policy is applied whenever the protocol version is zero or more, so a
            // negative value means no policy check.
            isSetPolicy = (easVersion >= 0) ? true : false;
        } else {
            // Non-EAS accounts are only policy-limited when they are device-managed (MDM)
            // accounts.
            isSetPolicy = MDMUtil.checkMDMAccount(mCurrentAccount
                    .getPrimaryKey());
        }
        // The stored value is read before the new one is checked, so the write below can be
        // skipped when nothing changes.
        EMAIL_ACCOUNT_RETRIEVE_DATE befValue = AccountSettingsController.get()
                .getEmailRetrieveDate(mCurrentAccount.getPrimaryKey());
        LGEmailLog.d("setValueMailDaysToSync() newValue : " + newValue
                + " ::: befValue : " + befValue + " ::: isSetPolicy : "
                + isSetPolicy + " ::: accountType = " + email_account_type);
        // check null
        if (newValue != null
                && newValue.isValid(email_account_type)) {
            // The policy index is mapped to a period; if comparePolicyVal reports the request as
            // outside the policy, the request is replaced by the policy value.
            if (isSetPolicy) {
                int policy = SecurityPolicy.get().getPolicy(
                        mCurrentAccount.getPrimaryKey(), "maxEmailAgeFilter");
                EMAIL_ACCOUNT_RETRIEVE_DATE policyVal = EMAIL_ACCOUNT_RETRIEVE_DATE
                        .indexToEnumType(policy);
                LGEmailLog.d("setValueMailDaysToSync() maxEmailAgeFilter : "
                        + policy + " / policyVal : " + policyVal);
                if (policyVal != null
                        && policyVal.isValid(email_account_type)) {
                    // Only a non-null policy value that is valid for this account type can replace
                    // the request.
                    if (newValue.comparePolicyVal(email_account_type, policyVal)) {
                        LGEmailLog.i("setValueMailDaysToSync() chanege newValue!! = "
                                + policyVal);
                        newValue = policyVal;
                    }

                }
            }
            // chk value
            if ((befValue != null)
                    && befValue.isValid(email_account_type)) {
                // Enum constants are compared by identity; an equal value means no write and false
                // is returned.
                if (befValue != newValue) {
                	AccountSettingsController.get().setEmailRetrieveDate(mCurrentAccount.getPrimaryKey(),
                            newValue);
                    if (mCurrentAccount.isImapAccount()) {
                        // For IMAP accounts a new period also sets the limited download count to 0
                        // and restores the default per-mailbox mail count.
                        mCurrentAccount.setLimitedNumberOfDownload(0);
                        AccountSettingsController.get().setMaxMailCountEachBox(mCurrentAccount.getPrimaryKey(), SettingsDefaultValues.getMaxMailMailCount(mCurrentAccount.getAccountType(), mCurrentAccount.getIncomingProtocolType()));
                    }
                    ret = true;
                }
            } else {
            	// With no valid stored value, the new value is always written and true is
            	// returned.
            	AccountSettingsController.get().setEmailRetrieveDate(mCurrentAccount.getPrimaryKey(),
                        newValue);
                if (mCurrentAccount.isImapAccount()) {
                    mCurrentAccount.setLimitedNumberOfDownload(0);
                    AccountSettingsController.get().setMaxMailCountEachBox(mCurrentAccount.getPrimaryKey(), SettingsDefaultValues.getMaxMailMailCount(mCurrentAccount.getAccountType(), mCurrentAccount.getIncomingProtocolType()));
                }
                ret = true;
            }

        } else {
            // Reached when newValue is null or not valid for this account type; nothing is
            // written.
            ret = false;
        }
        return ret;
    }
	    /**
	     * Writes the body size limit as given, with no policy check or comparison against the
	     * stored value.
	     */
	    protected void setValueMessageSizeLimit(int truncationSize) {
	    	LGEmailLog.d("setValueMessageSizeLimit() => truncationSize : "
	                + truncationSize);
	    	AccountSettingsController.get().setBodySizeLimit(mCurrentAccount.getPrimaryKey(), truncationSize);
	    }
	    
	    /**
	     * Stores a new per-mailbox mail count, clamped by policy for MDM accounts, and returns
	     * true only when it writes. Null or invalid input returns false.
	     */
	    protected boolean setMaximumEmailToShow(MaxMailCountType newValue){
            boolean ret = false;
            
	        // Only device-managed accounts are clamped; others store the requested count after the
	        // change check.
	        boolean isMDMAccount = MDMUtil.checkMDMAccount(mCurrentAccount.getPrimaryKey());
	        MaxMailCountType befValue = AccountSettingsController.get().getMaxMailCountEachBox(mCurrentAccount.getPrimaryKey());
	        LGEmailLog.d("setMaximumEmailToShow() newValue : "+newValue+" ::: befValue : "+befValue+" ::: isMDMAccount : "+isMDMAccount);
	        // check null
	        if(newValue != null && newValue.isValid()){
	        	if(isMDMAccount){
	                // Reads the same "maxEmailAgeFilter" policy key as setValueMailDaysToSync and
	                // maps its index through MaxMailCountType.
	                int policy = SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(), "maxEmailAgeFilter");
	                MaxMailCountType policyVal = MaxMailCountType.indexToEnumType(policy);
	                LGEmailLog.d("setMaximumEmailToShow() maxEmailAgeFilter : "+policy+" / policyVal : "+policyVal);
                    if(policyVal != null && policyVal.isValid() ){
                    	if(newValue.comparePolicyVal(policyVal)){
                    		LGEmailLog.i("setMaximumEmailToShow() chanege newValue!! = "+policyVal);
                    		newValue = policyVal;
                    	}	                            
                    }
	        	}
	            // chk value
	            if((befValue != null)&& befValue.isValid()){
	            	// Equal enum values skip the write and leave ret false.
	            	if(befValue != newValue){
	            		AccountSettingsController.get().setMaxMailCountEachBox(mCurrentAccount.getPrimaryKey(), newValue);
	                    ret = true;
	                }
	            } else {
	            	// A null or invalid stored value is always overwritten.
	            	AccountSettingsController.get().setMaxMailCountEachBox(mCurrentAccount.getPrimaryKey(), newValue);
	                ret = true;
	            }                        
                 
            } else {
            	ret = false;
            }
	        
	        return ret;
	    	
	    }
	    
	    /**
	     * Stores the message format, replaced by the policy value where comparePolicyVal says so,
	     * and returns true only when it writes. Unlike the other setters, neither value is checked
	     * with isValid.
	     */
	    protected boolean setValueMessageFormat(MessageFormatType newValue){

	        boolean ret = false;
	        int easVersion = mCurrentAccount.getProtocolVersion();
	        // The HTML policy is read for every account, but it only takes effect under the
	        // protocol-version check below.
	        int policyIntVal = SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(), "allowHtmlEmail");
	        MessageFormatType policyVal = MessageFormatType.indexToEnumType(policyIntVal);
	        MessageFormatType befValue = AccountSettingsController.get().getMessageFormat(mCurrentAccount.getPrimaryKey());
	        LGEmailLog.d("setValueMessageFormat() newValue : "+newValue+" ::: befValue : "+befValue+" ::: policyValue : "+policyVal);
            // check null
            if(newValue != null){
            	boolean isAdjustPolicyVal = false;
                // A protocol version of -1 or less skips the policy, as does a policy index that
                // maps to null.
                if(policyVal != null && (easVersion > -1)) {
                	if(newValue.comparePolicyVal(policyVal)){
                		newValue = policyVal;
                		isAdjustPolicyVal = true;
                	}
                }
                LGEmailLog.d("setValueMessageFormat() newValue : "+newValue+" ::: adjustPolicy : "+isAdjustPolicyVal);
                // chk value
    	        if((befValue != null)){
    	            // A stored format equal to the adjusted value is left as it is and false is
    	            // returned.
    	            if(befValue != newValue){
    	                AccountSettingsController.get().setMessageFormat(mCurrentAccount.getPrimaryKey(), newValue);
    	                ret = true;
    	            }
    	        } else {
    	        	// No stored format yet, so the value is written unconditionally.
    	        	AccountSettingsController.get().setMessageFormat(mCurrentAccount.getPrimaryKey(), newValue);
    	            ret = true;
    	        }           
                
            }else{
                ret = false;
            }
            
	        return ret;
	        
	    }
	    
	    /**
	     * Writes the directory search flag directly; there is no policy or change check and no
	     * return value.
	     */
	    protected void setValueCorporateDirectory(final boolean isCheck) {

	    	LGEmailLog.d("GALSearch isCheck : "+isCheck);
	    	AccountSettingsController.get().setGALSearchMailAddress(mCurrentAccount.getPrimaryKey(), isCheck);

	    }
	    
	    /**
	     * Returns true only when the account is non-null, has a non-negative primary key, and that
	     * key appears in the controller's current account list. The list is scanned in order until
	     * the first match.
	     */
	    protected boolean checkAvailableAccount(MailAccount account){
	    	
	    	IAccountController accountController = AccountController.get();

	        // A null account or negative key fails at once without reading the account list.
	        if(account == null || account.getPrimaryKey() < 0){
	        	return false;
	        }else{        	
		        int accountId = account.getPrimaryKey();
		        
		        LGEmailLog.d("checkAvailableAccount / accountId = "+accountId);
		        
		        boolean isExist = false;
		        // The list is fetched fresh on each call, so an account removed elsewhere is
		        // detected on the next check.
		        ArrayList<MailAccount> accountList = accountController.getAccountList();
		        for (MailAccount accountInfo : accountList) {
		        	if(accountInfo.getPrimaryKey() == accountId){
		        		isExist = true;
		    	        break;
		        	}
		        }
		        return isExist;
	        }
	        
	     }
	    
	    /**
	     * Stores the calendar sync period, clamped by the calendar age policy for any account
	     * type, and returns true only when it writes. Null or invalid input returns false.
	     */
	    protected boolean setValueCalendarEventsToSync(
	            CalendarSyncAmountType newValue) {
	        boolean ret = false;
	        // The policy is looked up before newValue is checked, so it is read even when the
	        // input is rejected.
	        CalendarSyncAmountType policyVal = CalendarSyncAmountType
                    .indexToEnumType(SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(), "maxCalendarAgeFilter"));
	        CalendarSyncAmountType befValue = AccountSettingsController.get().getCalendarEventToSyncIndex(mCurrentAccount.getPrimaryKey());
	        LGEmailLog.d("setValueCalendarEventsToSync() newValue : "+newValue+" ::: befValue : "+befValue+" ::: policyValue : "+policyVal);
            // check null
            if(newValue != null && newValue.isValid()){
            	 // Only a non-null, valid policy value can replace the request, and only when
            	 // comparePolicyVal says the request exceeds it.
            	 if(policyVal != null && policyVal.isValid() ) {
                 	if(newValue.comparePolicyVal(policyVal)){
                 		LGEmailLog.i("setValueCalendarEventsToSync() chanege newValue!! = "+policyVal);
                 		newValue = policyVal;
                 	}                            
                 }
            	 // chk value
    	        if((befValue != null) && befValue.isValid()){
    	            // Unchanged values are not rewritten; a null or invalid stored value is always
    	            // overwritten below.
    	            if(befValue != newValue){
    	            	AccountSettingsController.get().setCalendarEventToSyncIndex(mCurrentAccount.getPrimaryKey(), newValue);
    	                ret = true;
    	            }
    	        } else {
    	        	AccountSettingsController.get().setCalendarEventToSyncIndex(mCurrentAccount.getPrimaryKey(), newValue);
    	            ret = true;
    	        }           
                
            }else{
                ret = false;
            }
            
	        return ret;
	        
	    }

	
	/**
	 * Receives the RemoveAccountTask result, where count is the number of failed removals. It
	 * decides between the password-policy dialog, returning to the main settings, or the callback
	 * for the case with no accounts left.
	 */
	@Override
	public void onCompletedRemoveAccount(int count, boolean isNeedChangePwd, boolean isstengthPolicy) {
		
		LGEmailLog.d("onCompletedRemoveAccount():: removeFailedCount : "+count + " / passwordPolicy = "+isNeedChangePwd+" / strongPolicy = "+isstengthPolicy);
		
        // Only a count of zero counts as success; any failure shows the deleting-error toast and
        // changes nothing else.
        if (count == 0) {
            ToastEx.showToast(mContext,mContext.getString(R.string.toast_message_removed), Toast.LENGTH_SHORT);
            // After removing an EAS account with a pending password or strength policy, the host
            // is flagged first and then the non-cancelable policy dialog is shown.
            if ((isNeedChangePwd|| isstengthPolicy) && mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            	mAccountSettingsFragmentCallback.onChangePasswordDialogToMain(true);
                showChangePasswordByPolicyAlertDialog(isNeedChangePwd, isstengthPolicy);
            } else {
            	// The list is read after removal, so it reflects whether the account is really
            	// gone.
            	ArrayList<MailAccount> accounts = mAccountController.getAccountList();
            	
            	if(accounts != null && accounts.size() >0){
            		boolean isRemainAccount = false;
		            for (MailAccount mailAccount : accounts) {
		                	// Matching is by mail address, not primary key, so any remaining
		                	// account with the same address counts as still present.
		                	if(mailAccount.getMailAddress().equals(mCurrentAccount.getMailAddress())){
		                		isRemainAccount = true;
		                		break;
		                	}
		            }
		            
		            // Nothing to do while the removed account is still listed
		            if(!isRemainAccount){
		            	// Once the address is gone, the host refreshes its headers before the main
		            	// settings activity is opened.
		            	mAccountSettingsFragmentCallback.onUpdateHeaderList();
		            	callActivity();
		            } 
            		
            	}else{
            		// A null or empty list means no accounts remain; the host decides what to do
            		// next.
            		mAccountSettingsFragmentCallback.onCheckRemainingAccount();
            	}
            	
            }
        } else {
        	// The failure path only shows a toast; the host and this screen stay as they are.
        	ToastEx.showToast(mContext, mContext.getString(R.string.dlgDeletingError), Toast.LENGTH_SHORT);
        }
		
	}
    
}
