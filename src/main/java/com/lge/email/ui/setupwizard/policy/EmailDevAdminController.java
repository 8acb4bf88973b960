/*
 * Runs an Exchange account through device-policy provisioning as one Activity whose steps are
 * chained by the policyStep counter. onCreate first starts a folder sync for the account, and a
 * security-failure result from that sync starts the step chain at admin activation. Each step
 * either launches a system screen, shows a dialog or runs UpdateProvisionTask, then calls
 * advancePolicyStep when it finishes or is skipped. Any cancel goes through cancelProvision, which
 * marks the account with the "DevicePolicyPostpone" preference and posts a notification, and the
 * final step re-syncs folders or opens the mailbox.
 */
package com.lge.email.ui.setupwizard.policy;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.lge.android.email.service.EmailServiceUtils;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.service.EmailServiceProxy;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountDeleteController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EasAccountRecovery;
import com.lge.email.controller.EventController;
import com.lge.email.data.EasPolicyStatus;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.easfatal.IEasAccountRecovery;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.ui.setupwizard.register.AccountRegisterBase;
import com.lge.email.ui.setupwizard.view.EncryptionNotiDialog;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

/**
 * Controller of the EAS policy flow. Steps: admin activation, security update,
 * delete the consumer email account, lockscreen password, SD card encryption
 * with the encryption noti dialog, device encryption, complete the policy flow.
 */
public class EmailDevAdminController extends Activity implements
AccountDeleteController.Callbacks,
EncryptionNotiDialog.Callback{

	/**
	 * Request codes that onActivityResult uses to tell the returning screens apart;
	 * START_ENCRYPTION_REQUEST has no case there, so only its cancel result is acted on.
	 */
	private static final int ACTIVATE_ADMIN_REQUEST = 1;
	private static final int SET_PASSWORD_REQUEST = 2;
	private static final int START_ENCRYPTION_REQUEST = 3;

	/**
	 * Intent extra keys; createIntent writes both and isValidIntent requires both.
	 */
	private static final String ACCOUNTKEY = "com.lge.email.activity.setup.ACCOUNT_KEY";
	private static final String PROCESS_TYPE = "com.lge.email.activity.setup.PROCESS_TYPE";

	/**
	 * Provision types as passed in the PROCESS_TYPE extra; they choose the account-deletion
	 * dialog, the RESULT_CANCELED handling and the completion path.
	 */
	private static final int INIT_PROVISON = 0;
	private static final int CHANGE_PROVISON = 1;
	private static final int TIME_OUT_PROVISON = 2;
	private static final int FULL_WIPE_PROVISON = 3;

	// for policy step
	private static final int POLICY_STEP_MODE_NONE = -1;
	/**
	 * Step values must stay consecutive: advancePolicyStep only adds one, so 100 runs admin
	 * activation, 101 the security update and so on up to 106; a value past 106 reaches the
	 * default branch of runPolicyStep and does nothing.
	 */
	private static final int POLICY_STEP_MODE_START = 100;
	private static final int POLICY_STEP_MODE_SECURITY_UPDATE = 101;
	private static final int POLICY_STEP_MODE_DELETE_ACCOUNT = 102;
	private static final int POLICY_STEP_MODE_PASSWORD = 103;
	private static final int POLICY_STEP_MODE_SDCARD_ENCRYPTION = 104;
	private static final int POLICY_STEP_MODE_DEVICE_ENCRYPTION = 105;
	private static final int POLICY_STEP_MODE_COMPLETE = 106;

	/**
	 * Stays at POLICY_STEP_MODE_NONE until startPolicyFlow sets it, so runPolicyStep does nothing
	 * before the sync result arrives.
	 */
	private int policyStep = POLICY_STEP_MODE_NONE;
	/**
	 * Requirement flags are written only by UpdateProvisionTask.onPostExecute and read by the
	 * steps after POLICY_STEP_MODE_SECURITY_UPDATE; until then they are false and those steps
	 * advance without acting.
	 */
	private boolean needLockscreenPassword = false;
	private boolean needDeviceEncryption = false;
	private boolean needSdEncryption = false;
	private boolean needDeleteConsumerEmail = false;

	private int accountKey = -1;
	private int provisionType = -1;
	/**
	 * Filled from the "password" extra of the set-password result and passed to
	 * EncryptionNotiDialog for the SD card step; it stays null if that screen returned no data.
	 */
	private String lockscreenPassword;

	private EncryptionNotiDialog encryptionDialog = null;
	/**
	 * Copy of the account's "DevicePolicyPostpone" preference as read in onCreate; later writes to
	 * the preference do not update it, and on success it chooses between finishing with RESULT_OK
	 * and opening the mailbox.
	 */
	private boolean accountSetupPolicyProcess = false;
	/**
	 * System account handed to the admin activation screen as the "account" extra; onCreate sets
	 * it before any policy step can run.
	 */
	private Account systemAccount = null;
	private com.lge.android.emailcommon.provider.Account account = null;
	private AlertDialog errorDialog;

	public static Intent createIntent(Activity fromActivity, int accountKey,
			int provisionType) {
		// Sets the change-flow flag before the Activity starts; onCreate sets it again and
		// onDestroy clears it.
		EasPolicyStatus.setChangeFlow(true);
		Intent intent = new Intent(fromActivity, EmailDevAdminController.class);
		intent.putExtra(ACCOUNTKEY, accountKey);
		intent.putExtra(PROCESS_TYPE, provisionType);

		// for Debugging
		LGEmailLog.i("Policy Flow : intent util fromActivity = " +fromActivity);
		return intent;
	}

	public static boolean isValidIntent(Intent intent) {
		// Checks only that both keys are present, not their values, so a key of -1 still passes
		// and is caught in onCreate.
		Bundle extras = intent.getExtras();
		if (extras == null
				|| !extras.containsKey(ACCOUNTKEY)
				|| !extras.containsKey(PROCESS_TYPE)) {
			return false;
		}
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the controller tracks this instance
		// for its whole lifetime.
		ActivityController.get().registerActivity(this);
		EasPolicyStatus.setChangeFlow(true);
		Intent intent = getIntent();
		// Missing extras default to -1, which onCreate treats as no account.
		accountKey = intent.getIntExtra(ACCOUNTKEY, -1);
		provisionType = intent.getIntExtra(PROCESS_TYPE, -1);

		// for Debugging
		LGEmailLog.i("Policy Flow : intent util accountKey = " + accountKey);
		LGEmailLog.i("Policy Flow : intent util provisionType = "+ provisionType);

		// Clears the notification that cancelProvision posts, so reopening from it does not leave
		// a stale one behind.
		NotificationUtil.cancelNotification(this,
				NotificationUtil.NotificationCancelType.ENCRYPTION_POLICY, accountKey);

		// check the policy process (Initial setting or policy change)
		accountSetupPolicyProcess = EmailAccountPreferences.getPreferences()
				.getBooleanValue(accountKey,
						"DevicePolicyPostpone",
						false);

		// With no connection the flow is postponed at once, before any layout is set or account is
		// loaded.
		if (!ConnectivityUtil.isConnected()) {
			// Network setting null.. cancel the policy flow
			ToastEx.showToast(this,
					getString(R.string.sp_Network_unavailable_NORMAL));
			cancelProvision();
		} else {

			setContentView(R.layout.account_setup_policy_setup);
			checkSetupWizardSource();

			// finish() does not return from onCreate, so the lookup below still runs with key -1
			// and reaches cancelProvision when no account is found.
			if (accountKey == -1) {
				LGEmailLog
				.i("Policy Flow : ---onCreate() account primary key is -1");
				finish();
			}

			// start Policy Setting activity
			LGEmailLog
			.i("Policy Flow : ---onCreate(): start Policy Setting Activity");
			com.lge.android.emailcommon.provider.Account account = com.lge.android.emailcommon.provider.Account
					.restoreAccountWithId(this, accountKey);
			if (account != null) {
				this.account = account;

				EmailServiceUtils.EmailServiceInfo serviceInfo = EmailServiceUtils.getServiceInfo(
						this, account.getProtocol(this));
				if (serviceInfo != null) {

					Account systemAccount = null;
					AccountManager am = AccountManager.get(this);
					Account[] accountList = am.getAccountsByType(serviceInfo.accountType);
					for (int i = 0; i < accountList.length; i++) {
						if (accountList[i].name.equalsIgnoreCase(account.getEmailAddress())) {
							LGEmailLog.i("Policy Flow : account[" + i + "].type : ["
									+ accountList[i].type + "]");
							systemAccount = accountList[i];
							break;
						}
					}
					// Without a registered match, a new Account is built from the address and the
					// service's account type so the activation intent still carries an account.
					if (systemAccount == null) {
						LGEmailLog.i("Policy Flow : systemAccount is null");
						this.systemAccount = new Account(account.mEmailAddress,
								serviceInfo.accountType);
					} else {
						this.systemAccount = systemAccount;
					}

					// Check the InboxId
					{
						LGEmailLog.i("Policy Flow : folder sync start");
						// The call returns a result at once; only a non-success value is handled
						// here, and any later outcome comes through the STOP callback of
						// CheckStartPolicyEventHandler set as the request's target.
						final MSRETURN result = (new EventController(
								getApplicationContext()))
								.refreshMailboxList(
										AsyncEventSet.createRefreshBoxListReq(accountKey)
										.setCurrentTarget(new CheckStartPolicyEventHandler()));
						LGEmailLog.i("Policy Flow : folder sync result = " + result.name());
						if (result != MSRETURN.eMSR_SUCCESS) {
							handleSyncResult(result);
						}
					}
					// end checking the InboxId

				}
			} else {
				cancelProvision();
			}
		}
	}

	/**
	 * Engine listener for the first folder sync; only STOP is handled, and only a mailbox-sync
	 * response goes on to handleSyncResult, where a security failure starts the policy steps.
	 */
	private class CheckStartPolicyEventHandler implements IEmailBaseEngineEvent{

		@Override
		public void onEmailEngineEvent_START(
				EmailEngineEventContainer event) {}
		@Override
		public void onEmailEngineEvent_RUN(
				EmailEngineEventContainer event) {}
		@Override
		public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent globalEvent) {}
		@Override
		public void onEmailEngineEvent_DONE(EmailEngineEventContainer event) {}

		@Override
		public void onEmailEngineEvent_STOP(
				EmailEngineEventContainer event) {
			// Any response code other than a mailbox sync ends the flow through cancelProvision.
			EmailEngineResData evtRes = event.getResponseData();
			EEmailEngineResponse respCode = evtRes.getResponseCode();
			MSRETURN result = evtRes.getResultCode();
			LGEmailLog.x("Policy Flow : --ENGINE_CALLBACK::[onEmailEngineEvent_STOP]::" +
					"respCode="+respCode+", result="+result);
			switch (respCode) {
			case ENGINE_RESPONSE_MAIL_BOXSYNC:
				handleSyncResult(result);
				break;
			default:
				cancelProvision();
				break;
			}
		}
	}

	// Folder sync callback of the policy flow
	private class PolicyHandleCallback implements IEmailBaseEngineEvent{

		@Override
		public void onEmailEngineEvent_START(
				EmailEngineEventContainer event) {}
		@Override
		public void onEmailEngineEvent_RUN(
				EmailEngineEventContainer event) {}
		@Override
		public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent globalEvent) {}
		@Override
		public void onEmailEngineEvent_DONE(EmailEngineEventContainer event) {}

		@Override
		public void onEmailEngineEvent_STOP(
				EmailEngineEventContainer event) {
			EmailEngineResData evtRes = event.getResponseData();
			EEmailEngineResponse respCode = evtRes.getResponseCode();
			MSRETURN result = evtRes.getResultCode();
			LGEmailLog.x("Policy Flow : --ENGINE_CALLBACK::[onEmailEngineEvent_STOP]::" +
					"respCode="+respCode+", result="+result);
			switch (respCode) {
			case ENGINE_RESPONSE_MAIL_BOXSYNC:
				switch (result) {
				case eMSR_FAIL_SECURITY_FAILTURE:
					cancelProvision();
					break;
				case eMSR_SUCCESS:
					// Incomplete Exchange accounts are removed before the account list is
					// refreshed, so the refreshed list no longer holds them.
					removeIncompleteAccounts();
					AccountController.get().refreshAccountList();
					// A postponed setup is closed with the completed-policy update and
					// notification and a RESULT_OK finish; otherwise the flag is cleared and the
					// mailbox is opened instead.
					if (accountSetupPolicyProcess) {
						EmailAccountPreferences.getPreferences().putBooleanValue(accountKey,
								"DevicePolicyPostpone",
								false);
						EmailDevAdminUtils.updatePolicyCompleted(accountKey);
						EmailDevAdminUtils.notifyPolicyCompleted(accountKey);
						setResult(RESULT_OK);
						finish();
					} else {
						LGEmailLog.i("Policy Flow : isPolicyChangeProcess");
						EmailAccountPreferences.getPreferences().putBooleanValue(accountKey,
								"DevicePolicyPostpone",
								false);
						openMailbox();
					}
					break;
				default:
					cancelProvision();
					break;
				}
				break;
			default:
				cancelProvision();
				break;
			}
			// Passes true, so in a running fatal recovery a security failure from this sync also
			// marks the recovery PENDING.
			processFatalRecovery(accountKey, result, true);
		}
	}

	/**
	 * @Description : check which flow to enter after the folder sync
	 */
	private void startPolicyFlow() {
		// Starts at POLICY_STEP_MODE_START, so the first step is always admin activation.
		if (accountKey != -1) {
			// start the Policy for Admin Account
			LGEmailLog.i("Policy Flow : Admin Account, so go ahead.");

			policyStep = POLICY_STEP_MODE_START;
			runPolicyStep();

		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {

		// FOR debug.. start
		LGEmailLog.i("Policy Flow : ---onDestroy()");
		// FOR debug.. end

		EasPolicyStatus.setChangeFlow(false);

		// The change-flow flag is cleared before unregistering, whichever path finished the
		// Activity.
		ActivityController.get().unregisterActivity(this);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the Activity, and cancelProvision still runs after it to
		// set the postpone flag and notification.
		super.onBackPressed();
		cancelProvision();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// for debug
		LGEmailLog.i("Policy Flow : ---onActivityResult() reqCd="
				+ requestCode + ",resultCd=" + resultCode + ",acckey="
				+ accountKey + ",type=" + provisionType);

		// A cancel from any launched screen ends the flow; TIME_OUT_PROVISON also calls finish
		// first, and every type then reaches cancelProvision.
		if (resultCode == RESULT_CANCELED) {
			LGEmailLog
			.i("Policy Flow : ---onActivityResult, RESULT_CANCEL");
			switch (provisionType) {
			case INIT_PROVISON:
			case FULL_WIPE_PROVISON:
				break;
			case TIME_OUT_PROVISON:
				finish();
				break;
			}
			cancelProvision();
		} else {
			switch (requestCode) {
			case ACTIVATE_ADMIN_REQUEST:
				if (resultCode == RESULT_OK) {
					if (data != null) {

						// The activation screen reports through "security_update_required"; true
						// continues to the security update step, and false skips all later steps
						// and goes straight to completeProvision.
						boolean updateNeeded = data.getBooleanExtra(
								"security_update_required", false);
						if (updateNeeded) {
							// Update Needed,
							// popup a dialog and then next step
							advancePolicyStep();
						} else {
							// No update needed, complete the provisioning
							completeProvision();
						}
					} else {
						// With no result data only a warning is logged, so no step is started and
						// the flow waits here.
						LGEmailLog
						.w("Policy Flow : data is null, intent is empty");
					}

				} else {
					LGEmailLog
					.w("Policy Flow : canceled admin activation");
					cancelProvision();
				}
				break;
			case SET_PASSWORD_REQUEST:
				// Accepts both RESULT_OK and a result code of 1 from the password screen; any
				// other non-cancel code postpones the flow.
				if (resultCode == 1 || resultCode == RESULT_OK) {
					if (data != null) {
						lockscreenPassword = data.getStringExtra("password");
					}
					advancePolicyStep();
				} else {
					LGEmailLog.w("Policy Flow : canceled set password");
					cancelProvision();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @Description : add account from setup wizard?
	 */
	private void checkSetupWizardSource() {
		// Reads the setup-wizard source; none of the branches acts on it.
		final SetAccountData.FromStart fromStart = AccountRegisterBase.getFromStart();
		if(fromStart == SetAccountData.FromStart.APP_SETUP_WIZARD){
		}
		else if(fromStart == SetAccountData.FromStart.START_SETUP_WIZARD){
		}
		else if(fromStart == SetAccountData.FromStart.START_SETUP_WIZARD_SUMMARY){
		}

	}


	/**
	 * @Description : start User Encryption
	 */
	public void startEncryption(Activity activity, boolean showDialog, int accountKey) {
		// Only when showDialog is true is the platform encryption screen started, kept out of
		// recents.
		if (showDialog) {
			Intent intent = new Intent(
					DevicePolicyManager.ACTION_START_ENCRYPTION);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivityForResult(intent, START_ENCRYPTION_REQUEST);
		}
	}

	/**
	 * @Description : show the dialog for deleting the consumer email account on a policy change
	 */
	private void showChangePolicyDialog2() {

		LGEmailLog
		.i("Policy Flow : EmailPolicyControler::showChangePolicyDialog()");

		// Non-cancelable dialog with a single OK button, so the user can only accept the deletion
		// here.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);

		ad.setTitle(R.string.sp_title_note_vzw_NORMAL);
		ad.setMessage(R.string.popup_desc_mdm_server_policy_eas_account_only);
		ad.setCancelable(false);
		ad.setPositiveButton(R.string.okay_action,
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the normal account, then calls removeOtherAccountSuccess directly to
				// advance the step without waiting for a controller callback.
				AccountDeleteController.get().deleteNormalAccount(
						EmailDevAdminController.this, accountKey);
				removeOtherAccountSuccess();
				dialog.dismiss();
			}

		});
		ad.show();
	}

	/**
	 * @Description : Callback for responsing the EncryptionNotiDialog
	 * @param status
	 *            : result of the EncryptionNotiDialog
	 */
	@Override
	public void onResultEncryptionStatus(int status) {

		// Status values come from EncryptionNotiDialog: 1 advances the step, 2 shows a new dialog
		// from the same EncryptionNotiDialog, 3 opens the
		// encryption screen, and 4 postpones the flow.
		switch (status) {
		case 1:
			// Go to the next policy step
			advancePolicyStep();
			break;
		case 2:
			// Relies on encryptionDialog having been created in setSdEncryption before this
			// callback can arrive.
			encryptionDialog.createNotiDialog().show();

			break;
		case 3:
			// Run the User Encryption
			startEncryption(this, true, accountKey);
			break;
		case 4:
			cancelProvision();
			break;
		}
	}

	@Override
	public void onRestoreBackup() {
		// do nothing
	}

	/**
	 * @Description : Cancel the Policy flow and put to Encryption Point for the
	 *              next time
	 */
	public void cancelProvision() {
		LGEmailLog.i("Policy Flow : provisionCancel selected for accoount = "
				+ accountKey);
		// Setting the preference to true marks the account as postponed; onCreate reads it back
		// into accountSetupPolicyProcess on the next run.
		EmailAccountPreferences.getPreferences().putBooleanValue(accountKey,
		"DevicePolicyPostpone",
		true);
		NotificationUtil
		.notifyEncryptionPolicy(
				this, accountKey);
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * @Description : Run the current policy step
	 */
	public void runPolicyStep() {
		LGEmailLog.i("Policy Flow : setPolicyStep policyStep == " + policyStep);
		// Dispatches on the current step only; each handler either advances by itself when nothing
		// is needed or waits for a result, dialog or task callback to call advancePolicyStep.
		switch (policyStep) {
		case POLICY_STEP_MODE_START:
			startAdminActivation(this, accountKey);
			break;
		case POLICY_STEP_MODE_SECURITY_UPDATE:
			showSecurityUpdateDialog();
			break;
		case POLICY_STEP_MODE_DELETE_ACCOUNT:
			handleDeleteConsumerAccount();
			break;
		case POLICY_STEP_MODE_PASSWORD:
			setLockscreenPassword2();
			break;
		case POLICY_STEP_MODE_SDCARD_ENCRYPTION:
			setSdEncryption();
			break;
		case POLICY_STEP_MODE_DEVICE_ENCRYPTION:
			setDeviceEncryption2();
			break;
		case POLICY_STEP_MODE_COMPLETE:
			completeProvision();
			break;
		default:
			break;
		}
	}

	private void showSecurityUpdateDialog(){
		IEasAccountRecovery easMgr = EasAccountRecovery.getInstance();
		// For an account waiting on fatal recovery, the confirmation dialog is skipped and the
		// security update runs at once.
		if(easMgr.isRequestedForFatalRecovery(accountKey)){
			LGEmailLog.i("Policy Flow : setStartPopup skipped startPopup DIALOG as its a policy change for fatal account :"+accountKey);
			new UpdateProvisionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else{
			// popup a dialog and then next step
			AlertDialog.Builder ad = new AlertDialog.Builder(this);

			ad.setTitle(R.string.account_security_dialog_title);
			// Fills the account's email address into the message; account was set in onCreate
			// before any step could run.
			ad.setMessage(String.format(getString(R.string.sp_the_security_setting_updated_message), account.mEmailAddress));
			ad.setCancelable(false);
			ad.setPositiveButton(R.string.update_action,
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The update runs on the thread-pool executor, and its onPostExecute advances
					// the step.
					new UpdateProvisionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					dialog.dismiss();
				}

			});
			// "Later" postpones the whole flow and does not skip only this step.
			ad.setNegativeButton(R.string.action_later,
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelProvision();
					dialog.dismiss();
				}
			});
			ad.show();
		}
	}

	/**
	 * @Description : delete the consumer Email account
	 */
	private void handleDeleteConsumerAccount() {

		// When deletion is not needed the step advances at once; otherwise advancing is left to
		// the dialog callbacks.
		if (needDeleteConsumerEmail) {
			switch (provisionType) {
			case INIT_PROVISON:
			case FULL_WIPE_PROVISON:
			case TIME_OUT_PROVISON:
				LGEmailLog.i("Policy Flow : ProvisionType = Init");
				// Passes this Activity as the callback target, so removeOtherAccountSuccess
				// advances the step and cancelremoveOtherAccount postpones the flow.
				AccountDeleteController.get().deleteNormalAccountDialog(
						accountKey, this, this);
				break;
			// For unknown types nothing is started here, so this method does
			// not advance the step.
			case CHANGE_PROVISON:
				LGEmailLog.i("Policy Flow : ProvisionType = Change");
				showChangePolicyDialog2();
				break;
			default:
				break;
			}

		} else {
			advancePolicyStep();
		}
	}

	/**
	 * @Description : start the Admin Activation
	 */
	private void startAdminActivation(Activity activity, int accountKey) {

		// for debug
		LGEmailLog
		.i("Policy Flow : activeAdmin account key : " + accountKey);
		try {
			// Implicit intent to the Exchange security-policy screen; its result returns under
			// ACTIVATE_ADMIN_REQUEST.
			Intent eas_intent = new Intent(
					"com.lge.exchange.action.ACTIVE_SECURITY_POLICIES");
			eas_intent.putExtra("account", systemAccount);
			activity.startActivityForResult(eas_intent, ACTIVATE_ADMIN_REQUEST);

		} catch (ActivityNotFoundException e) {
			LGEmailLog.e("Policy Flow : activeAdmin result ", e);

			cancelProvision();
		}

	}

	/**
	 * @Description : go to Password setup dialog set the Lockscreen Password
	 */
	private void setLockscreenPassword2() {

		LGEmailLog.i("Policy Flow : ---setLockscreenPassword() "
				+ "isNeedLockscreenPassword = "
				+ this.needLockscreenPassword);

		// The password screen is also opened when only SD encryption is needed, because that step
		// passes the password captured here to EncryptionNotiDialog.
		if (needLockscreenPassword || needSdEncryption) {
			try {
				Intent intent = new Intent(
						DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				startActivityForResult(intent, SET_PASSWORD_REQUEST);
			} catch (ActivityNotFoundException e) {
				LGEmailLog.e("Policy Flow : setLockscreenPassword result ", e);
				cancelProvision();
			}
		} else {
			advancePolicyStep();
		}
	}

	/**
	 * @Description : Set the SD Card encryption & Show encryption noti dialog
	 */
	private void setSdEncryption() {

		LGEmailLog.i("Policy Flow : ---setSDEncryption() "
				+ "isNeedSDEncryption = " + needSdEncryption);

		if (needSdEncryption) {
			// The dialog is given flow mode FLOW_MODE_EAS_ADD_ACCOUNT, the account and the
			// password captured in the previous step, and reports back through
			// onResultEncryptionStatus.
			SetAccountData data = new SetAccountData();
			data.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);
			encryptionDialog = new EncryptionNotiDialog(
					this, data, account,
					lockscreenPassword);
			encryptionDialog.setCallback(this);
			encryptionDialog.createNotiDialog().show();
		} else {
			advancePolicyStep();
		}
	}

	/**
	 * @Description : Set the User Encryption
	 */
	private void setDeviceEncryption2() {

		LGEmailLog.i("Policy Flow : ---setDeviceEncryption() "
				+ "isNeedDeviceEncryption = " + needDeviceEncryption);

		// "DeviceMailboxSync" is stored for the account before the encryption screen is launched,
		// so it is set even if that screen is then canceled.
		if (needDeviceEncryption) {
			EmailAccountPreferences.getPreferences().putBooleanValue(accountKey,
			"DeviceMailboxSync", true);
			// User Encryption
			startEncryption(this, true, accountKey);
		} else {
			advancePolicyStep();
		}
	}

	/**
	 * @Description : Complete the Policy Flow
	 */
	private void completeProvision() {
		// Connectivity is checked again because completion may start a folder sync; without it the
		// flow is postponed.
		if (!ConnectivityUtil.isConnected()) {
			// Network setting null.. cancel the policy flow
			LGEmailLog.i("Policy Flow : networkConnection Fail");
			ToastEx.showToast(this,
					getString(R.string.sp_Network_unavailable_NORMAL));
			cancelProvision();
		} else {

			LGEmailLog.i("Policy Flow : provisionComplete");

			// For a policy change a folder sync is always started with PolicyHandleCallback; a
			// postponed account also opens the mailbox right away without waiting for that sync.
			if (provisionType == CHANGE_PROVISON) {
				(new EventController(getApplicationContext()))
						.refreshMailboxList(AsyncEventSet.createRefreshBoxListReq(accountKey)
								.setCurrentTarget(new PolicyHandleCallback()));

				if (accountSetupPolicyProcess) {
					openMailbox();
				}
			} else {

				// The lookup includes incomplete EAS accounts because the account being
				// provisioned may not have finished setup yet.
				MailAccount mAccount = AccountController.get()
						.getAccountIncludeUncompleteEas(accountKey);

				// A positive inbox id means folders were already synced, so the flow ends with
				// RESULT_OK; an id of 0 or less leads to a folder sync or to opening the mailbox.
				if (mAccount.getInBoxID() > 0) {
					LGEmailLog.i("Policy Flow : already foldersync");
					// folder sync is already done, finish the activity
					EmailAccountPreferences.getPreferences().putBooleanValue(accountKey,
					"DevicePolicyPostpone",
					false);
					setResult(RESULT_OK);
					finish();
				} else {

					// Only an initial provision of a postponed account starts a folder sync here;
					// every other case clears the flag and opens the mailbox.
					if (provisionType == INIT_PROVISON && accountSetupPolicyProcess) {
						LGEmailLog
						.i("Policy Flow : start folder sync");

						(new EventController(getApplicationContext()))
								.refreshMailboxList(AsyncEventSet.createRefreshBoxListReq(accountKey)
										.setCurrentTarget(new PolicyHandleCallback()));

					} else {

						LGEmailLog.i("Policy Flow : policy change");

						EmailAccountPreferences.getPreferences().putBooleanValue(accountKey,
								"DevicePolicyPostpone",
								false);
						openMailbox();
					}
				}
			}
		}
	}

	/**
	 * @Description : go to the next policy step after deleting the consumer
	 *              email
	 */
	@Override
	public void removeOtherAccountSuccess() {
		LGEmailLog.i("Policy Flow : removeOtherAccountSuccess");
		advancePolicyStep();
	}

	@Override
	public void cancelremoveOtherAccount() {
		cancelProvision();
	}

	/**
	 * @Description : To go to next policy step
	 */
	public void advancePolicyStep() {
		// Increments and runs the next step, e.g. from 103 after the password screen returns to
		// 104, the SD card step, which advances again to 105 when it is not needed.
		policyStep++;
		runPolicyStep();
	}

	/**
	 * @Description : run updateSecurity and go to the next policy step
	 */
	public class UpdateProvisionTask extends AsyncTask<Void, Void, Bundle> {
		EmailServiceProxy serviceProxy;
		Bundle resultBundle = null;
		boolean updateFailed = false;
		@Override
		protected void onPreExecute() {
			// The service proxy is obtained on the UI thread before the background work starts.
			serviceProxy = EmailServiceUtils.getServiceForAccount(EmailDevAdminController.this, accountKey);
			super.onPreExecute();
		}
		@Override
		protected Bundle doInBackground(Void... params) {
			try {
				// A RemoteException is recorded so that onPostExecute postpones the flow.
				resultBundle = serviceProxy.updateSecurity(accountKey);
			} catch (RemoteException e) {
				e.printStackTrace();
				updateFailed = true;
			}

			return resultBundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			if (updateFailed) {
				cancelProvision();
				return;
			}
			if(result!=null){
				LGEmailLog.i("Policy Flow : UpdateProvisionTask receive result");
				// Reads the four requirement keys, each defaulting to false; e.g. a bundle with
				// only "input_passcode" true skips deletion, opens the password screen and then
				// skips both encryption steps.
				needDeleteConsumerEmail = resultBundle.getBoolean(
						"consumer_email", false);
				needLockscreenPassword = resultBundle.getBoolean("input_passcode",
						false);
				needDeviceEncryption = resultBundle.getBoolean(
						"device_encryption", false);
				needSdEncryption = resultBundle.getBoolean(
						"sd_card_encryption", false);
			}else{
				LGEmailLog.i("Policy Flow : UpdateProvisionTask result is empty");
				// With no result every requirement is false, so steps 102 to 105 each advance
				// without acting and the flow reaches completeProvision.
				needDeleteConsumerEmail = false;
				needLockscreenPassword = false;
				needDeviceEncryption = false;
				needSdEncryption = false;
			}

			// FOR debug.. start
			LGEmailLog.i("Policy Flow : isNeedDeleteConsumerEmail = "
					+ needDeleteConsumerEmail);
			LGEmailLog.i("Policy Flow : isNeedLockscreenPassword = "
					+ needLockscreenPassword);
			LGEmailLog.i("Policy Flow : isNeedDeviceEncryption = "
					+ needDeviceEncryption);
			LGEmailLog.i("Policy Flow : isNeedSDEncryption = "
					+ needSdEncryption);
			// FOR debug.. end

			advancePolicyStep();
			super.onPostExecute(result);
		}
	};

	private void openMailbox() {
		AccountController aCtrl = AccountController.get();
		// The account list is refreshed first so getAccount can find the account that was just
		// provisioned.
		aCtrl.refreshAccountList();

		final MailAccount account = aCtrl.getAccount(accountKey);
		// A new-mail refresh of the inbox starts only when both the account's sync setting and the
		// master sync setting are on; the mailbox screen opens either way.
		if (SettingsUtil.checkSystemAccountSync(this, account, EmailContent.AUTHORITY) &&
				SettingsUtil.checkSystemMasterSync()) {
			(new EventController(getApplicationContext())).refreshMail(
					AsyncEventSet.createRefreshMailListReq(
							account.getPrimaryKey(), account
							.getInBoxID(),
							IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY,
							0));
		}
		MailboxContext mailbox = (MailboxContext) new MailboxContext.Builder()
		.setAccountId(account.getPrimaryKey())
		.setOptional(MailboxContextBase.OPTIONAL.SYNC)
		.build();
		MailboxIntentHandler.actionMailboxActivity(this, mailbox, true);
	}

	private void showErrorDialog(int strId) {

		LGEmailLog.d("Policy Flow : showErrorDialog - In..");

		// No dialog is shown once the Activity is destroyed, since the engine callback may arrive
		// after finish.
		if(isDestroyed()){
			LGEmailLog.d("activity is already destroyed.");
		}else if(errorDialog == null) {

			LGEmailLog.d("Policy Flow :  showErrorDialog - 1");

			// A single dialog instance is kept; later errors replace its title and message and
			// show it again only if it is hidden.
			errorDialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.sp_add_account_fail_NORMAL))
			.setMessage(getString(strId))
			.setPositiveButton(getString(R.string.okay_action),
					errorPositiveListener)
					.setOnCancelListener(errorCancelListener)
					.setCancelable(false).show();
		} else {

			LGEmailLog.d("Policy Flow :  showErrorDialog - 2");

			errorDialog.setTitle(getString(R.string.sp_add_account_fail_NORMAL));
			errorDialog.setMessage(getString(strId));
			if (!errorDialog.isShowing()) {
				LGEmailLog.d("Policy Flow :  showErrorDialog - 3");
				errorDialog.show();
			}
		}
	}

	/**
	 * Holds the string id of the last error shown by handleSyncResult.
	 */
	private int errorMessageRes = -1;

	/**
	 * Confirming an error postpones the flow, so every error path from handleSyncResult ends in
	 * cancelProvision once the user taps OK.
	 */
	DialogInterface.OnClickListener errorPositiveListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			cancelProvision();
		}
	};

	/**
	 * The error dialog is built non-cancelable, so this listener only dismisses it and does not
	 * postpone the flow.
	 */
	DialogInterface.OnCancelListener errorCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			dialog.dismiss();
		}
	};

	/**
	 * @description handle sync result on policy page
	 * @param result
	 **/
	private void handleSyncResult(MSRETURN result) {
		LGEmailLog.x("Policy Flow : resultCode = " + result
				+ "    isAccountSetupPolicyProcess = "
				+ accountSetupPolicyProcess);
		// Both security-failure results start the policy steps; success ends the flow; known
		// failures show a message, and any other value postpones the flow at once.
		switch (result) {
		case eMSR_FAIL_SECURITY_FAILTURE:
		case eMSR_FAIL_SECURITY_FAILTURE_AND_ACTIVATE:
			if (accountSetupPolicyProcess) {
				// account setup process
				startPolicyFlow();
			} else {
				startPolicyFlow();
			}
			break;
		case eMSR_SUCCESS:
			// On success the postpone flag is cleared; a postponed setup finishes with RESULT_OK,
			// otherwise the mailbox is opened.
			if (accountSetupPolicyProcess) {
				// account setup process and folder sync is done
				EmailAccountPreferences.getPreferences().putBooleanValue(accountKey,
						"DevicePolicyPostpone",
						false);
				setResult(RESULT_OK);
				finish();
			} else {
				// finish policy process
				EmailAccountPreferences.getPreferences().putBooleanValue(accountKey,
						"DevicePolicyPostpone",
						false);
				openMailbox();
			}
			break;
		case eMSR_FAIL_NETWORK:
			errorMessageRes = (R.string.sp_Network_unavailable_NORMAL);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_INVALID_ID:
			errorMessageRes = (R.string.sp_wrong_sign_in_info);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_INVALID_PASSWORD:
			errorMessageRes = (R.string.sp_wrong_sign_in_info);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_INVALID_ACCOUNT:
			errorMessageRes = (R.string.sp_wrong_sign_in_info);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_CONNECT_FAIL:
			errorMessageRes = (R.string.sp_cannot_connect_to_server);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_RECEIVE_ERROR:
			errorMessageRes = (R.string.sp_cannot_connect_to_server);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_SERVER_BUSY:
			errorMessageRes = (R.string.sp_cannot_connect_to_the_server_due_to_overload);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_TIMEOUT:
			errorMessageRes = (R.string.sp_Network_unavailable_NORMAL);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NEED_TO_SSL:
			errorMessageRes = (R.string.sp_cannot_connect_to_the_server_due_to_security_issue);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_ACCOUNT_AUTH_FAIL:
			errorMessageRes = (R.string.sp_wrong_sign_in_info);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_CERTIFICATION_CANNOT_LOAD:
			errorMessageRes = (R.string.sp_cannot_load_certification_NORMAL);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_CERTIFICATION_CANNOT_FIND_TRUSTED_CA:
		case eMSR_FAIL_CERTIFICATION:
			errorMessageRes = (R.string.sp_there_are_no_trusted_certificates);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_INTERNAL_STORAGE_LOW:
			errorMessageRes = (R.string.sp_vo_rm_ui_low_storage_notification);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_STORAGE_FULL:
			errorMessageRes = (R.string.sp_storage_full);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_WRONG_URI:
			errorMessageRes = (R.string.sp_the_server_address_was_not_found);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_SOCKET_ERROR:
			errorMessageRes = (R.string.weather_server_unavailable_NORMAL);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_SETUP_EAS_CLIENT_UNKNOWN_HOST:
			errorMessageRes = (R.string.weather_server_unavailable_NORMAL);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_SETUP_EAS_CERT_SERVER_ERROR:
			errorMessageRes = (R.string.sp_cannot_verify_this_certificate);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_NETWORK_PROXY_ERROR:
			errorMessageRes = (R.string.sp_cannot_connect_to_the_server_due_to_security_issue);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_INTERNAL_SERVER_ERROR:
		case eMSR_FAIL_NETWORK_SERVER_ERROR:
		case eMSR_FAIL_MESSAGES_NOTSUPPORT:
			errorMessageRes = (R.string.weather_server_unavailable_NORMAL);
			showErrorDialog(errorMessageRes);
			break;
		case eMSR_FAIL_SERVER_MAILBOX_FULL:
			errorMessageRes = (R.string.sp_the_mailbox_is_full);
			showErrorDialog(errorMessageRes);
			break;
		default:
			cancelProvision();
			break;
		}
		// Passes false, so a security failure here does not mark a running fatal recovery as
		// PENDING, because the policy flow is about to handle it.
		processFatalRecovery(accountKey, result, false);
	}

	/**
	 * @description handle Fatal Recovery
	 * @param accountKey
	 * @param msreturn
	 * @param setErrorForPending
	 **/
	private void processFatalRecovery(int accountKey, MSRETURN msreturn,
			boolean setErrorForPending) {
		IEasAccountRecovery easMgr = EasAccountRecovery.getInstance();
		// Acts only while fatal recovery is running for this account; success removes its recovery
		// request, any other result marks it PENDING, and security failures do so only when
		// setErrorForPending is true.
		boolean isInFatalRecovery = easMgr.isRunningFatalRecovery(accountKey);
		if(isInFatalRecovery){
			LGEmailLog.i("Policy Flow processFatalIfRunning : Account is running for fatal : "+accountKey+" MSReturn val is "+msreturn);
			switch(msreturn){
			case eMSR_FAIL_SECURITY_FAILTURE_AND_ACTIVATE:
			case eMSR_FAIL_SECURITY_FAILTURE:
				if(setErrorForPending){
					easMgr.updateFatalRecoveryStatus(accountKey, IEasAccountRecovery.FATAL_STEP.PENDING);
				}
				break;
			case eMSR_SUCCESS:
				easMgr.removeRequestFromFatalRecovery(accountKey);
				break;
			default:
				easMgr.updateFatalRecoveryStatus(accountKey, IEasAccountRecovery.FATAL_STEP.PENDING);
				break;
			}
		}
	}


	/**
	 * @Description Remove incomplete eas accounts
	 */
	private void removeIncompleteAccounts() {
		for (MailAccount account : AccountController.get().getAccountListUncomplete()) {
			// Only Exchange accounts whose EAS login has not completed are removed; each removal
			// runs through the engine with EndTaskRemoveAccount on its worker.
			if (account.isExchangeAccount() && !account.getEasLoginComplete()) {
				(new EventController(getApplicationContext()))
						.removeAccount(AsyncEventSet.createRemoveAccountReq(account)
								.setEndTaskOnWorker(new EndTaskRemoveAccount(account, false)));
			}
		}
	}
}
