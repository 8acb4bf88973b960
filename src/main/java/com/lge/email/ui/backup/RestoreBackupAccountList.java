/*
 * Drives restoring mail accounts from a backup. The screen lists the backed-up accounts, and a tap
 * on a row picks that account and its saved settings. The account is then authenticated either
 * through an OAuth round trip, whose result comes back in onActivityResult and setUpdateData, or
 * through a RestoreDialog that asks for a password. For POP3/IMAP the result goes straight into a
 * legacy restore task. For EAS a task is first stored in mRestoreTask and a server verifier
 * activity is launched, and the task only runs when that verifier returns. Skip and Done delete
 * the backup folders, clear the static restore lists and move on to the mailbox or to normal
 * setup.
 */
package com.lge.email.ui.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.android.email.service.EmailServiceUtils;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.customview.PolicyCheckBox;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RestoreAccountSettingValues;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.ui.setupwizard.OAuthAuthenticationActivity;
import com.lge.email.ui.setupwizard.SetupWizardIntentHandler;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.data.ImapAccountType;
import com.lge.email.ui.setupwizard.data.PopAccountType;
import com.lge.email.ui.setupwizard.data.UnKnownAccountType;
import com.lge.email.ui.setupwizard.register.AccountEasRestoreTask;
import com.lge.email.ui.setupwizard.register.AccountLegacyRestoreTask;
import com.lge.email.ui.setupwizard.register.AccountRegisterBase;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.BackupUtil;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.OAuthUtils;
import com.lge.email.util.Util;
import com.lge.exchangecommon.ServerCertificateVerifier;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts both as the callback target for the restore tasks it creates and as the show-password
 * policy listener. mSelectedAccount, mSelectedSettingValues, mAccountData and mRestoreTask carry
 * one restore attempt from the row tap through the dialog or OAuth step to the task.
 */
public class RestoreBackupAccountList extends Activity implements AccountRegisterBase.AccountRegisterCallbacks, SetupWizardUtil.IPolicyListener {
	
	private static final String TAG = "RestoreBackupAccount";
	
	public static final String INTENT_RESTORE_ACCOUNT_SETTING_VALUE = "accountSettingValues";
	public static final String INTENT_MAIL_ACCOUNT_LIST = "MailAccountList";
	public static final int RESTORE_BACKUP_ACCOUNT_RESULT_CODE = 6130;
    /**
     * Request code shared by PermissionCheck and PermissionCheckforEas, so both verifier launches
     * end in the same onActivityResult branch.
     */
    private static final int SSLVERIFIER_REQUEST = 0x01;

	private TextView mTitleView;
	private TextView mHeaderView;     
	private Button mDone;
	private Button mSkip;
	/**
	 * Kept across the OAuth round trip and the dialog, because onActivityResult, setUpdateData and
	 * DoneToRestore all read it after the tap handler has returned.
	 */
	private MailAccount mSelectedAccount;
    private RestoreAccountSettingValues mSelectedSettingValues;
	private ListView mList;
    /**
     * Shallow copy of the static restore list: the list object is new but the MailAccount elements
     * are shared, so changes made to them here are visible through the static list too.
     */
    private ArrayList<MailAccount> mAccountList;
	/**
	 * Matched to mAccountList by index; it may be null or shorter than the account list, in which
	 * case default settings are built for the tapped row.
	 */
	private ArrayList<RestoreAccountSettingValues> mAccountSettingValuesList;		
    private AccountListAdapter mAccountListAdapter;
	/**
	 * Created once in the constructor and reused for every selection, so fields set during an
	 * earlier attempt stay in place unless a later step overwrites them.
	 */
	private SetAccountData mAccountData; //for restore sync options
	/**
	 * Holds an EAS restore task between its creation and the verifier result; only the
	 * SSLVERIFIER_REQUEST branch of onActivityResult starts it.
	 */
	private AccountEasRestoreTask mRestoreTask;


	/**
	 * Reference to the latest password dialog, so lifecycle and policy callbacks can reach it;
	 * onAddAccountFail replaces it with a new dialog.
	 */
	private RestoreDialog mRestoreDialog = null;
	
    /**
     * Builds mAccountData before onCreate, so it is already non-null when the first row is tapped.
     */
    public RestoreBackupAccountList() {
    	super();
    	mAccountData = new SetAccountData();
    }

	/**
	 * Handles a tap on a backup account row: it checks the account limit and whether the address
	 * is already registered, prepares the settings, then starts OAuth or opens the password
	 * dialog.
	 */
	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
			// Both conditions must hold: checkMaxAccount returns true and the current account
			// count is below the maximum. Otherwise the toast in the else branch is shown and
			// nothing is selected.
			if (true == AccountController.get().checkMaxAccount()
					&& AccountController.mCurrentTotalAccountList.size() < AccountController.get().getMaxAccountCount()) {
				mSelectedAccount = mAccountList.get(position);
                // A primary key other than -1 for this address means the account already exists on
                // the device, so an error dialog is shown instead of restoring it.
                if(-1 != AccountController.get().getAccountByAddress(mSelectedAccount.getMailAddress()).getPrimaryKey()) {
                    Util.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog();
                        }
                    });
                } else {
                	//reset primary key for restore
                	if(mSelectedAccount.getPrimaryKey() != -1) {
                		// A key left at -1 here also means DoneToRestore falls back to the default
                		// account, because it opens the selected account only when its key is 1 or
                		// more.
                		mSelectedAccount.setPrimaryKey(-1);
                	}
                	
                	// Example: with three backup accounts and two setting entries, a tap at
                	// position 2 fails the size check and uses default settings built from the
                	// account.
                	if((mAccountSettingValuesList != null) && (mAccountSettingValuesList.size() > position)) { //if mAccountSettingValuesList has values
                		mSelectedSettingValues = mAccountSettingValuesList.get(position);
                	}
                	else { //if mAccountSettingValuesList is empty. Used Variable Default Sync Setting value
                		mSelectedSettingValues = new RestoreAccountSettingValues();
                		RestoreAccountSettingValues.setAsDefault(mSelectedSettingValues, mSelectedAccount);
                	}

                	// Only EAS accounts copy the saved sync flags into mAccountData; other types
                	// keep whatever mAccountData already holds.
                	if (mSelectedAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        initEASSyncOptions(mSelectedSettingValues);
                    }

                    final String emailAddr = mSelectedAccount.getMailAddress();
            		// OAuth-capable addresses skip the password dialog completely and always
            		// return here. With no network only a toast is shown; otherwise the launched
            		// activity reports back through onActivityResult.
            		if (OAuthUtils.isOauthSupported(getApplicationContext(), emailAddr,
            				mSelectedAccount.getServerProvider().getIncomingProtocolType())) {

            			if (!ConnectivityUtil.isConnected()) {
							ToastEx.showToast(GlobalEnvironment.getApplicationContext(), getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
						} else {
							OAuthAuthenticationActivity.launch(RestoreBackupAccountList.this, emailAddr, false);
						}
            			return;
            		}
                	
                    // Incoming server type, so okayAction will store the typed password as both
                    // the incoming and the outgoing password.
                    mRestoreDialog = new RestoreDialog(RestoreBackupAccountList.this, mSelectedAccount, mSelectedSettingValues, mAccountData, SeverType.INCOMMING_SERVER);
                    mRestoreDialog.setTitle(R.string.email_restore_verify_password_popup_title);
                    mRestoreDialog.setOnCancelListener(null);
                    mRestoreDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    mRestoreDialog.show();
                    // Called after show() because AlertDialog buttons exist only once the dialog
                    // is created. Before that, getButton returns null and disableButton would do
                    // nothing. OK stays disabled until the text watcher sees input.
                    mRestoreDialog.disableButton();
                }
			} else {
				ToastEx.showToast(RestoreBackupAccountList.this, getString(R.string.sp_cannot_add_more_accounts), Toast.LENGTH_SHORT);
			}
		}
	};
	
	// to block sound effect for checkbox, add empty onclick event
	private final View.OnClickListener mOnClickListenerForSoundEffect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// do nothing
        }
    };
	
	/**
	 * Starts the list with startActivity, so no result is returned to the caller.
	 */
	public static void actionMultiAccountRestore(Activity activityContext) {
		Intent intent = new Intent(activityContext, RestoreBackupAccountList.class);
		activityContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         ActivityController.get().registerActivity(this);
        setContentView(R.layout.account_setup_eas_multi_restore);
        
        // Unchecked cast of the cloned static list.
        mAccountList = (ArrayList<MailAccount>) MailAccount.getRestoreAccountList().clone();	//copy of RestoreAccountList
		mAccountSettingValuesList = RestoreAccountSettingValues.getRestoreAccountSettingValueList();		
		
		// Clears the EAS login flag on every backup account before any restore starts; these are
		// the shared objects, not copies.
		for(MailAccount value : mAccountList) {
			value.setEasLoginComplete(false);
		}

        setComponent();
        
	}
	
	/**
	 * Binds views and listeners, and shows Done instead of Skip as soon as any listed address is
	 * already registered.
	 */
	private void setComponent() {
		mSkip = (Button) findViewById(R.id.skip);
		mDone = (Button) findViewById(R.id.done);
		mList = (ListView) findViewById(R.id.sncSelectAccounts);
		
		mHeaderView = (TextView) findViewById(R.id.restore_headerview);
		mHeaderView.setText(getString(R.string.email_restore_select_account_description));
		
		mTitleView = (TextView) findViewById(R.id.restore_account_title);
		// The title is shown upper-cased using the default locale of String.toUpperCase.
		mTitleView.setText(getString(R.string.account_folder_list_separator_accounts).toUpperCase());
		
		mAccountListAdapter = new AccountListAdapter(this, R.layout.restore_provider_list, mAccountList);
		mList.setAdapter(mAccountListAdapter);
		mList.setOnItemClickListener(mOnItemClickListener);
		
		mSkip.setOnClickListener(mOnClickListener);
		mDone.setOnClickListener(mOnClickListener);
	
        // The loop does not stop after the first match; every registered address calls
        // doneButtonVisible(true) again, with the same result.
        for (MailAccount value:mAccountList) {
            if(-1 != AccountController.get().getAccountByAddress(value.getMailAddress()).getPrimaryKey()) {
                doneButtonVisible(true);;
            }
        }
	}

    /**
     * Handles Skip and Done. The intent and mailbox context are kept as fields of this listener
     * object and rebuilt on each Skip.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
    	Intent mIntent;
		MailboxContext mMailboxContext;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.skip: {
                	// Backup deletion runs on a background thread and is not awaited, so finish()
                	// and the next activity start while files may still be deleted.
                	new DeleteBackupFiles().execute();
                    // With no accounts on the device Skip leads to normal setup; otherwise it
                    // opens the default account's mailbox.
                    if (AccountController.get().getAccountList().isEmpty() == true) {
                        SetupWizardIntentHandler.startNormalSetup(RestoreBackupAccountList.this);
                    } else {	
                    	mMailboxContext = buildMailboxContext(AccountController.get().getDefaultAccountId());
        	    		mIntent = MailboxIntentHandler.actionMailboxIntent(RestoreBackupAccountList.this, mMailboxContext, true);
        	    		startActivity(mIntent);
                    }
        	    	// Both static restore lists are set to null on Skip, in the same way
        	    	// DoneToRestore does on Done.
        	    	MailAccount.setToNullRestoreAccountList();
        	    	RestoreAccountSettingValues.setToNullRestoreAccountSettingValueList();
                    finish();
                }
                	break;
                case R.id.done:
                	// Asks for confirmation only when some backup account is still unrestored and
                	// checkMaxAccount allows more. The negative button just closes the dialog and
                	// leaves the user on this screen.
                	if(isRemainBackupAccount() && (true == AccountController.get().checkMaxAccount())) {

                        new AlertDialog.Builder(RestoreBackupAccountList.this)
                        .setTitle(R.string.sp_email_accounts_NORMAL)
                        .setMessage(R.string.account_setup_backup_exist_no_restored)
                        .setPositiveButton(R.string.done_action, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	DoneToRestore();
                            }
                        })
                        .setNegativeButton(R.string.cancel_action, null)
                        .show();
                	
                	}else {
                		DoneToRestore();
                    }
                	break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Show-password toasts are enabled for the dialog only while the activity is resumed;
        // onPause turns them off again.
        if (mRestoreDialog != null) {
            mRestoreDialog.setUseToastForShowPassword(true);
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-reads windowBackground from the current theme after a configuration change and
        // applies it to the window. The TypedArray is recycled as soon as the drawable has been
        // read.
        LGEmailLog.i("[lifecycle]--onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        TypedArray styledAttributes = obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        Drawable mWindowBackground = styledAttributes.getDrawable(0);
        styledAttributes.recycle();

        if (window != null && mWindowBackground != null) {
            window.setBackgroundDrawable(mWindowBackground);
        }

    }

    @Override
    protected void onPause() {
        if (mRestoreDialog != null) {
            mRestoreDialog.setUseToastForShowPassword(false);
        }
        super.onPause();
    }

    @Override
	public void onBackPressed() {
		// Leaves a canceled result carrying a mailbox action intent before the default back
		// handling runs.
		setResult(Activity.RESULT_CANCELED, new Intent("com.lge.email.action.MAILBOX_ACTIVITY"));
		super.onBackPressed();
		finish();
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LGEmailLog.d(TAG, "onActivityResult(requestCode = "+requestCode+", resultCode = "+resultCode+")");
		super.onActivityResult(requestCode, resultCode, data);
		// Used as the verifier result when no data intent arrives or the extra is missing, which
		// makes the switch below take its default branch.
		int legacyResultCode = 1;
		switch (requestCode) {
		case SSLVERIFIER_REQUEST:	
    		int mResult = legacyResultCode;
    		if(data != null) {
    			 mResult = data.getIntExtra("ServerVerifier.result", legacyResultCode);
    		}
    		switch(mResult) {
    			// A verifier result of 7 starts the stored EAS task on the thread pool; any other
    			// value is logged and the stored task is dropped without running.
    			case 7:
    					mRestoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    					break;
				default:
    				LGEmailLog.d(TAG, "[setup] Unexpected result : " + mResult);
    				if(mRestoreTask != null) {
    					mRestoreTask = null;
    				}
    				break;
    		}
    		break;
		// Result of the OAuth step: only result code 1 is handled, and the token extras are copied
		// into the selected account by setUpdateData.
		case 111: {
			if (resultCode == 1) {
				if (setUpdateData(data)) {
					boolean isEASAccount = false;
					if (mSelectedAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
						isEASAccount = true;
	                    // If the EAS app is missing, this break leaves the switch before any task
	                    // is created, and only the update dialog is shown.
	                    if (!SetupWizardUtil.isExchangeAppInstalled()) {
	                    	SetupWizardUtil.showUpdateEmailAppDialog(this, false);
	                        break;
	                    	
	                    }
	                }
	                if (isEASAccount) {
	                	// The EAS task is only stored here; it runs later, when the verifier
	                	// launched by PermissionCheckforEas returns through SSLVERIFIER_REQUEST.
	                	mRestoreTask = new AccountEasRestoreTask(this, mSelectedSettingValues, mAccountData);
	                	PermissionCheckforEas();
	                } else {
	                	new AccountLegacyRestoreTask(this, mSelectedSettingValues, mAccountData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	                }
				} else {
	                // Shown when setUpdateData finds no usable email, or one that does not match
	                // the selected account.
	                ToastEx.showToast(this, getString(R.string.sp_cannot_restore_the_selected_account_check_again), Toast.LENGTH_SHORT);
				}
			}
			break;
		}
		default:
			break;
		}
	}

    /**
     * Ends the restore flow: starts backup deletion, opens a mailbox, clears the static restore
     * lists and closes the screen.
     */
    private void DoneToRestore() {
    	new DeleteBackupFiles().execute();

    	// A selected account with key 1 or more opens its own mailbox; with no selection, or a key
    	// below 1, the default account's mailbox opens.
    	if(mSelectedAccount != null && mSelectedAccount.getPrimaryKey() >= 1) {
        	startActivity(MailboxIntentHandler.actionMailboxIntent(this, buildMailboxContext(mSelectedAccount.getPrimaryKey()), true));
        } else {
        	startActivity(MailboxIntentHandler.actionMailboxIntent(this, buildMailboxContext(AccountController.get().getDefaultAccountId()), true));
        }
    	
    	MailAccount.setToNullRestoreAccountList();
    	RestoreAccountSettingValues.setToNullRestoreAccountSettingValueList();
        finish();

    }
    
	/**
	 * Returns true at the first listed address that has no registered account, and false for an
	 * empty list. Example: with accounts a and b, where only a is registered, it returns true on
	 * b.
	 */
	private boolean isRemainBackupAccount() {
		boolean isRemain=false;
		for(MailAccount value:mAccountList) {
        	if(-1 == AccountController.get().getAccountByAddress(value.getMailAddress()).getPrimaryKey()) {
        		isRemain = true;
        		break;
        	} else {
        		isRemain = false;
        	}
        }
		return isRemain;
	}
    
	/**
	 * The mailbox context carries only the account id; no other builder fields are set.
	 */
	private MailboxContext buildMailboxContext(int accountId) {
		return (MailboxContext) new MailboxContext.Builder().setAccountId(accountId).build();
	}
	
    /**
     * Copies the six sync flags from the chosen setting values into the shared mAccountData,
     * recreating it first if it is null.
     */
    private void initEASSyncOptions(RestoreAccountSettingValues tempRestore) {
    	if(mAccountData == null) {
    		mAccountData = new SetAccountData();
    	}
    	mAccountData.setSyncEmail(tempRestore.getSyncEmail());
    	mAccountData.setSynCalendar(tempRestore.getSyncCalendar());
    	mAccountData.setSynContacts(tempRestore.getSyncContact());
    	mAccountData.setSyncTasks(tempRestore.getSyncTask());
    	mAccountData.setSyncSms(tempRestore.getSmsSync());
    	mAccountData.setSyncNote(tempRestore.getNoteSync());

    }
    
	/**
	 * After a successful restore, Done replaces Skip and the list is refreshed. The adapter looks
	 * each address up again, so the restored row now shows its check mark and is disabled.
	 */
	@Override
    public void onAddAccountSuccess(MailAccount account) {
		doneButtonVisible(true);
		mAccountListAdapter.notifyDataSetChanged();
		SetupWizardIntentHandler.showAccountCompleteToast(RestoreBackupAccountList.this);
		// If the DevicePolicyPostpone preference is set for the new account, an encryption policy
		// notification is posted for it.
		if (true == EmailAccountPreferences.getPreferences().getBooleanValue(account.getPrimaryKey(), "DevicePolicyPostpone", false)) {
			NotificationUtil.notifyEncryptionPolicy(RestoreBackupAccountList.this, account.getPrimaryKey());
		}
	}
    
	@Override
	public void onAddAccountFail(int errorMsgId) {
		// 2: authentication failed, ask for the outgoing server password
		if (errorMsgId == 2) {
			// The new dialog uses the outgoing server type and cannot be cancelled, so okayAction
			// updates only the outgoing password. Other error ids are ignored.
			mRestoreDialog = new RestoreDialog(RestoreBackupAccountList.this, mSelectedAccount, mSelectedSettingValues, mAccountData, SeverType.OUTGOING_SERVER);
			mRestoreDialog.setTitle(R.string.email_restore_verify_password_popup_title);
			mRestoreDialog.setCancelable(false);
			mRestoreDialog.setOnCancelListener(null);
			mRestoreDialog.show();			
		}
		
	}

	/**
	 * No action for these failures; the list and buttons stay as they are.
	 */
	@Override
	public void onAddAccountFailInvalidAccount(int errorMsgId) {

	}

	@Override
	public void onAddAccountFailUserCancel() {

	}

	@Override
	public void onAddAccountFailNetworkError(int errorMsgId) {

	}

	@Override
	public void onAddRequestEnd() {
		
	}

	@Override
	public void onAddAccountFailCertificate() {
		SetupWizardUtil.showCertificateError(getString(R.string.sp_problem_cert_security_NORMAL), this);
	}
    
    /**
     * Shows exactly one of Skip and Done: true shows Done, false shows Skip.
     */
    private void doneButtonVisible(boolean mFlag) {
        if (mFlag == true) {
            mSkip.setVisibility(View.GONE);
            mDone.setVisibility(View.VISIBLE);
        } else {
            mDone.setVisibility(View.GONE);
            mSkip.setVisibility(View.VISIBLE);
        }

    }

	/**
	 * Adds the error dialog only when no fragment with the ErrorDialog tag exists, so repeated
	 * taps do not stack dialogs.
	 */
	protected void showErrorDialog() {
        final FragmentManager manager = getFragmentManager();
        if (manager.findFragmentByTag("ErrorDialog") == null) {
            SetupWizardUtil.ErrorDialog dialog = SetupWizardUtil.ErrorDialog.newInstance(getApplicationContext());
            manager.beginTransaction().add(dialog, "ErrorDialog").commit();
        }
    }
    
    @Override
    public void onShowPasswordPolicyChanged(boolean allowed) {
        if (!allowed && mRestoreDialog != null) {
            mRestoreDialog.onShowPasswordPolicyChanged(allowed);
        }
    }

	@Override
	public void onAdminDeactivated() {
	}


	@Override
	public void onRequestRedirectedServer(String redirectedServerUrl) {

	}

	/**
	 * Displays each backup address and marks rows whose address is already registered. It is
	 * backed by the same mAccountList the tap handler indexes into.
	 */
	private class AccountListAdapter extends ArrayAdapter<MailAccount> {

        private final ArrayList<MailAccount> mItems;
        private final Context mContext;
        private final int mResourceId;
	
	    public AccountListAdapter(final Context context, final int textViewResourceId, final ArrayList<MailAccount> objects) {
		    super(context, textViewResourceId, objects);
            mItems = objects;
            mContext = context;
            mResourceId = textViewResourceId;
	    }
	
	    @Override
	    public View getView(final int position, View convertView, final ViewGroup parent) {
		    View view = convertView;
		    // Inflates a new row only when no recycled view is passed in.
		    if (view == null) {
			     LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    view = layoutInflater.inflate(mResourceId, null);
		    }
		    if (view != null) {
			    MailAccount account = mItems.get(position);
			    ImageView check = (ImageView) view.findViewById(R.id.imgChecked);
			    TextView instance = (TextView) view.findViewById(R.id.provider_name);
			    String mailAddress = account.getMailAddress();
			    instance.setText(mailAddress);
			    // The check mark is hidden and the row enabled before each evaluation, because a
			    // recycled view may still carry the state of another row.
			    check.setVisibility(View.GONE);
			    view.setEnabled(true);
                // A key of -1 means the address is not registered yet and the row stays
                // selectable; any other key shows the check mark and disables the row.
                boolean bCheck = (AccountController.get().getAccountByAddress(mailAddress).getPrimaryKey() == -1)? true: false;
                if(!bCheck) {
                    check.setVisibility(View.VISIBLE);
                    view.setEnabled(false);
                    view.setFocusable(false);
                    view.setClickable(false);
                }
		    }
		    return view;
	    }
	}                 

	/**
	 * Deletes, in the background, the backup folder under the app's files directory and the backup
	 * directory from the app environment, each only if it exists.
	 */
	public class DeleteBackupFiles extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
	    	File weakBackupFile = new File(GlobalEnvironment.getApplicationContext().getFilesDir() + "/backup");
	    	if(weakBackupFile.exists())
	    		BackupUtil.deleteFolderIncludeChild(weakBackupFile);
	    	File exchangeBackupFile = new File(GlobalEnvironment.getAppEnvData().getBackupDirectory());
	    	if(exchangeBackupFile.exists())
	    		BackupUtil.deleteFolderIncludeChild(exchangeBackupFile);
			return null;
		}
	}
    
    /**
     * Decides the prompt text and which passwords okayAction stores; any value other than
     * OUTGOING_SERVER is treated as an incoming prompt.
     */
    public enum SeverType {
        INCOMMING_SERVER, OUTGOING_SERVER, EAS_SERVER
    }

    /**
     * Password prompt for one backup account. Its OK button fills the shared account data and
     * starts the matching restore path.
     */
    public class RestoreDialog extends AlertDialog {

        private TextView mDescriptionTextView;
        private EditText mPasswordEditText;

        private HelperTextLayout mPasswordLimit;
        private PolicyCheckBox mShowPasswordCheckBox;
        private Button mShowPasswordButton;

        private MailAccount mAccount;
        private RestoreAccountSettingValues mSettingValues;
        private SetAccountData mAccountData;
        private SeverType mServerType;

        /**
         * Keeps references, not copies: mAccount is the same object as mSelectedAccount, so the
         * passwords set in okayAction land on the selected account.
         */
        protected RestoreDialog(Context context, MailAccount mailAccount, RestoreAccountSettingValues settingValues, SetAccountData accountSetupActivityData,
                SeverType severType) {
            super(context);
            mAccount = mailAccount;
            mSettingValues = settingValues;
            mAccountData = accountSetupActivityData;
            mServerType = severType;
        }

        /**
         * getButton returns null until the dialog has been created, so the null check lets this be
         * called early without effect.
         */
        private void disableButton() {
            Button button = getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(false);
            }
        }

        private void enableButton() {
            Button button = getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(true);
            }
        }

        /**
         * Turns show-password toasts off whenever the dialog stops.
         */
        @Override
        protected void onStop() {
            if (mShowPasswordCheckBox != null) {
                mShowPasswordCheckBox.setUseToastMsg(false);
            }
            super.onStop();
        }

        /**
         * Needs onCreate to have run first, since mShowPasswordCheckBox is assigned only there.
         */
        public void setUseToastForShowPassword(boolean use) {
            mShowPasswordCheckBox.setUseToastMsg(use);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Content and buttons are installed before super.onCreate, because AlertDialog builds
            // its layout from them during creation.
            View infaltedView = View.inflate(RestoreBackupAccountList.this, R.layout.account_setup_restore_dialog, null);

            // OUTGOING_SERVER asks for the outgoing server password; every other type asks for the
            // account password. Both texts include the address.
            String formatText = (mServerType != SeverType.OUTGOING_SERVER) ? String.format(getResources().getString(R.string.sp_enter_passowrd_for),
                    mAccount.getMailAddress()) : String.format(getResources().getString(R.string.sp_enter_outgoing_server_passowrd_for), mAccount.getMailAddress());
            mDescriptionTextView = (TextView) infaltedView.findViewById(R.id.description);
            mDescriptionTextView.setText(formatText);

            mPasswordEditText = (EditText) infaltedView.findViewById(R.id.account_setup_w35d_password);
            mPasswordEditText.setTypeface(Typeface.DEFAULT);

            mPasswordLimit = (HelperTextLayout) infaltedView.findViewById(R.id.account_setup_password_limit);
            mPasswordLimit.setErrorEnabled(true);

            IMEUtil.setIMENoScreenFotTablet(mPasswordEditText);
            // Keeps OK enabled only while the field is non-empty, matching the disabled state set
            // right after show().
            mPasswordEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (TextUtils.isEmpty(s)) {
                        disableButton();
                    } else {
                        enableButton();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            Util.setInputFilter(getApplicationContext(), mPasswordEditText, mPasswordLimit, 50);

            mShowPasswordCheckBox = (PolicyCheckBox) infaltedView.findViewById(R.id.show_password);
            mShowPasswordButton = (Button) infaltedView.findViewById(R.id.show_password_button);
            mShowPasswordButton.setOnClickListener(mOnClickListenerShowpassword);

            mShowPasswordCheckBox.setText(R.string.account_new_show_password);

            // Adds 10dp of end padding converted to pixels with rounding. Example: density 2.0
            // gives (int)(20 + 0.5) = 20 px, and density 1.5 gives (int)15.5 = 15 px.
            float density = getResources().getDisplayMetrics().density;
            mShowPasswordCheckBox.setPaddingRelative(mShowPasswordCheckBox.getPaddingStart(), mShowPasswordCheckBox.getPaddingTop(),
                    mShowPasswordCheckBox.getPaddingEnd() + (int) (10 * density + 0.5f), mShowPasswordCheckBox.getPaddingBottom());
            mShowPasswordCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
            mShowPasswordCheckBox.setOnClickListener(mOnClickListenerForSoundEffect); // block sound effect
            mShowPasswordCheckBox.setUseToastMsg(true);
            // When policy allows showing the password, the box is clickable and starts checked as
            // isUsCarrierOperator returns. Otherwise it is unchecked and unclickable, and a
            // separate button is shown that explains the policy with a toast.
            if (SetupWizardUtil.isPasswordVisibleAllowed() == true) {
                mShowPasswordCheckBox.setChecked(SetupWizardUtil.isUsCarrierOperator(getApplicationContext()));
                mShowPasswordCheckBox.setClickable(true);
                mShowPasswordButton.setVisibility(View.GONE);
            } else {
                mShowPasswordCheckBox.setChecked(false);
                mShowPasswordCheckBox.setClickable(false);
                mShowPasswordButton.setVisibility(View.VISIBLE);
            }
            
            setView(infaltedView);
            String okay = RestoreBackupAccountList.this.getString(R.string.okay_action);
            setButton(DialogInterface.BUTTON_POSITIVE, okay, mDialogClickListener);
            String cancel = RestoreBackupAccountList.this.getString(R.string.cancel_action);
            setButton(DialogInterface.BUTTON_NEGATIVE, cancel, mDialogClickListener);
            super.onCreate(savedInstanceState);
        }

        /**
         * The overlay button only shows a toast, and only when the policy forbids showing the
         * password.
         */
        private final View.OnClickListener mOnClickListenerShowpassword = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.show_password_button:
                        if(SetupWizardUtil.isPasswordVisibleAllowed() == false) {
                            ToastEx.showToast(getApplicationContext(),
                                    getString(R.string.sp_cannot_show_the_password_by_server_poicy),
                                    Toast.LENGTH_SHORT);
                        }
                        break;
                }
            }
        };

        /**
         * Only unchecks the box; the checked-change listener then masks the password again.
         */
        public void onShowPasswordPolicyChanged(boolean allowed) {
            if (!allowed && mShowPasswordCheckBox.isChecked()) {
                mShowPasswordCheckBox.setChecked(false);
            }
        }
    	/**
    	 * Launches the verifier with only the setup type and a no-security flag. Because
    	 * startActivityForResult belongs to the enclosing activity, the result arrives in its
    	 * onActivityResult under SSLVERIFIER_REQUEST. If no activity handles the intent, only an
    	 * error is logged and the stored task never runs.
    	 */
    	private void PermissionCheck() {
	        try {
				Intent intent = new Intent("com.lge.exchange.action.VERIFY_SERVER");
				intent.putExtra("ServerVerifier.type", ServerCertificateVerifier.SetupType.BACKUPRESTORE);
				intent.putExtra("ServerVerifier.flags", EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE.swigValue());
				startActivityForResult(intent, SSLVERIFIER_REQUEST);
			} catch (ActivityNotFoundException e) {
				LGEmailLog.e("EAS apk not installed");
			}
		}

        /**
         * Only the positive button does any work; the negative button just closes the dialog.
         */
        private final DialogInterface.OnClickListener mDialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        okayAction();
                        break;
                    default:
                        break;
                }
            }
        };

		private void okayAction() {
			// The outgoing password is always replaced, and the incoming one only on an incoming
			// prompt. So the outgoing retry after onAddAccountFail keeps the incoming password
			// entered first.
			if (mServerType != SeverType.OUTGOING_SERVER) {
			    mAccount.setIncomingLoginPassword(mPasswordEditText.getText().toString());
			}
			mAccount.setOutgoingLoginPassword(mPasswordEditText.getText().toString());

			// Marks the flow as backup restore and attaches the account before the account type is
			// chosen from the incoming protocol.
			mAccountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_BACKUP_RESTORE);
		    mAccountData.setMailAccount(mAccount);  // here set mail account
		
		    EEMAIL_PROTOCOL_TYPE mIncomingType = mAccount.getIncomingProtocolType();
		    switch (mIncomingType) {
			case eEMAIL_PROTOCOL_TYPE_POP3:
		    	mAccountData.setAccountTypeBase(new PopAccountType());
				break;
			case eEMAIL_PROTOCOL_TYPE_IMAP4:
		    	mAccountData.setAccountTypeBase(new ImapAccountType());
				break;
			case eEMAIL_PROTOCOL_TYPE_EAS:
		    	mAccountData.setAccountTypeBase(new EASAccountType());
				break;
			default:
				  // An unknown protocol is logged and given an unknown account type, then falls
				  // through to the legacy restore task below.
				  LGEmailLog.e("invaild incoming protocol type : " + mIncomingType);
				  mAccountData.setAccountTypeBase(new UnKnownAccountType(false));
					break;
		    }

		    // EAS needs the EAS service app: without it the update dialog is shown and nothing
		    // runs. With it, the task is stored and started only after server verification.
		    if (mIncomingType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
				  if (!SetupWizardUtil.isExchangeAppInstalled()) {
			        	SetupWizardUtil.showUpdateEmailAppDialog(RestoreBackupAccountList.this, false);
			        	return;
			      }			   
				  mRestoreTask = new AccountEasRestoreTask(RestoreBackupAccountList.this, mSettingValues, mAccountData);    
				  PermissionCheck();
        		} else {
		            new AccountLegacyRestoreTask(RestoreBackupAccountList.this, mSettingValues, mAccountData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		        }
		    }

        /**
         * Switches the field between visible and masked text. It keeps the caret where it was, or
         * moves it to the end of the text when there is no selection (index below 0), and
         * reapplies the IME action and typeface after the input type changes.
         */
        private void isCheckedPasswordCheckbox(boolean isChecked) {
            int index = mPasswordEditText.getSelectionStart();
            if (index < 0) {
                index = mPasswordEditText.length();
            }
            if (isChecked) {
                mPasswordEditText.setTransformationMethod(new SingleLineTransformationMethod());
                mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            mPasswordEditText.setSelection(index);
            mPasswordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mPasswordEditText.setTypeface(Typeface.DEFAULT);
        }

        private final CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckedPasswordCheckbox(isChecked);
            }
        };
    }

	/**
	 * Copies the OAuth result into the selected account and mAccountData, and returns true only
	 * when the returned email is non-empty and matches the selected address ignoring case. The
	 * data extras and emailAddress must be present. Both passwords are cleared, because the tokens
	 * replace them.
	 */
	public boolean setUpdateData(Intent data) {
		boolean isOauth = false;
		Bundle b = data.getExtras();
		String accesstoken = b.getString("accessToken");
		String refreshtoken = b.getString("refreshToken");
		long expirytime = b.getLong("expiresIn");
		String email = b.getString("emailAddress");
		
		if (!email.isEmpty() && (mSelectedAccount != null) && email.equalsIgnoreCase(mSelectedAccount.getMailAddress())) {
			mSelectedAccount.setAccesstoken(accesstoken);
			mSelectedAccount.setRefreshToken(refreshtoken);
			mSelectedAccount.setExpiryTime(expirytime);
			// Stores the address as returned by the OAuth result, which may differ in case from
			// the backup copy.
			mSelectedAccount.setMailAddress(email);
			mSelectedAccount.setIncomingLoginPassword("");
			mSelectedAccount.setOutgoingLoginPassword("");
					
	        mAccountData.setEmailAddress(email);
	        mAccountData.setUserId(email);
	        mAccountData.setDomain(email.substring(email.indexOf("@") + 1));
	        mAccountData.setOutgoingUserId(email);
	        mAccountData.setDeleteFromServer(SettingsDefaultValues.getDeleteFromServer());

			mAccountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_BACKUP_RESTORE);
		    mAccountData.setMailAccount(mSelectedAccount);  // here set mail account
		
		    // Same protocol-to-account-type mapping as okayAction in RestoreDialog.
		    EEMAIL_PROTOCOL_TYPE mIncomingType = mSelectedAccount.getIncomingProtocolType();
		    switch (mIncomingType) {
			case eEMAIL_PROTOCOL_TYPE_POP3:
		    	mAccountData.setAccountTypeBase(new PopAccountType());
				break;
			case eEMAIL_PROTOCOL_TYPE_IMAP4:
		    	mAccountData.setAccountTypeBase(new ImapAccountType());
				break;
			case eEMAIL_PROTOCOL_TYPE_EAS:
		    	mAccountData.setAccountTypeBase(new EASAccountType());
				break;
			default:
				  LGEmailLog.e("invaild incoming protocol type : " + mIncomingType);
				  mAccountData.setAccountTypeBase(new UnKnownAccountType(false));
					break;
		    }
	        isOauth = true;
		}
		return isOauth;
	}
	
	/**
	 * Sends the server address, user name, access token, an empty password and the SSL flag to the
	 * verifier, restricted to the EmailServiceUtils.EXCHANGE_PACKAGE package. Its result starts or
	 * drops mRestoreTask in the SSLVERIFIER_REQUEST branch.
	 */
	private void PermissionCheckforEas() {
        try {
			Intent intent = new Intent("com.lge.exchange.action.VERIFY_SERVER");
			intent.putExtra("ServerVerifier.server", mSelectedAccount.getIncomingServerAddress());
			intent.putExtra("ServerVerifier.login", mSelectedAccount.getUserName());
			intent.putExtra("ServerVerifier.password", "");
			intent.putExtra("ServerVerifier.type", ServerCertificateVerifier.SetupType.BACKUPRESTORE);
			intent.putExtra("ServerVerifier.accesstoken", mSelectedAccount.getAccessToken());
			intent.putExtra("ServerVerifier.flags", EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL.swigValue());
			intent.setPackage(EmailServiceUtils.EXCHANGE_PACKAGE);
			startActivityForResult(intent, SSLVERIFIER_REQUEST);
		} catch (ActivityNotFoundException e) {
			LGEmailLog.e("EAS apk not installed");
		}
	}
}
