/*
 * Restores a legacy mail account from saved settings in two background stages. First
 * doInBackground verifies the account taken from the setup data, and the STOP callback receives
 * the outcome. On success the callback calls cancelRegistration, which starts LegacyEndTask. That
 * task finishes adding the account, looks up the stored account by address and applies the restore
 * values to it. Only after that is the dialog closed and success reported. Failures close the
 * dialog at once and end with the engine's result and detail codes.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;
import android.os.AsyncTask;

import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RestoreAccountSettingValues;
import com.lge.email.data.SetAccountData;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskAddAccount;
import com.lge.email.ui.setupwizard.RestoreSetting;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class AccountLegacyRestoreTask extends AccountLegacyRegisterBase {
	private final SetAccountData accountData;
	private final RestoreAccountSettingValues restoreValues;
	/**
	 * Holds the account being verified, set in doInBackground. It is kept apart from the inherited
	 * mMailAccount, which LegacyEndTask fills with the stored account found by address.
	 */
	private MailAccount mailAccount;
	
	public AccountLegacyRestoreTask(Activity activity, RestoreAccountSettingValues restoreSet, SetAccountData accountData) {
        super(activity);
        this.accountData = accountData;
        this.restoreValues = restoreSet;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showWaitingDialog(mContext.getString(R.string.sp_new_account_server_title_NORMAL));
    }

    @Override
    protected MSRETURN doInBackground(Void... params) {
        mailAccount = accountData.getSetupMailAccount();
        // Replaces the account name with the display name AccountController returns for it, before
        // the verify request is built.
        mailAccount.setAccountName(AccountController.get().getVaildDisplayName(
                mailAccount.getAccountName()));
        EventController eventController = new EventController(mContext);
        return eventController.verifyAccount(AsyncEventSet
                .createVerifyAccountReq(mailAccount, false)
                .setCurrentTarget(new LegacyRegisterCallback()));
    }

    @Override
    protected void onPostExecute(MSRETURN result) {
        // A successful submission leaves the dialog showing until the callback or LegacyEndTask
        // closes it.
        if (result != MSRETURN.eMSR_SUCCESS) {
            dismissWaitingDialog();
        }
        super.onPostExecute(result);
    }

    @Override
    public String getEmailAddress() {
        return accountData.getEmailAddress();
    }
    
    @Override
    void cancelRegistration() {
    	// This also runs on the success path, where the callback uses it to finish the restore.
    	new LegacyEndTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCancelRequest() {
        EventController eventController = new EventController(mContext);
        // Cancels with the account set in doInBackground, so this assumes that step has already
        // run.
        eventController.cancelVerifyAccount(AsyncEventSet.createCancelVerifyAccountReq(
                mailAccount, true));
    }

    protected class LegacyRegisterCallback implements IEmailBaseEngineEvent {

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer ev) {

        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer ev) {

        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer ev) {
            LGEmailLog.v("[Setup]onEmailEngineEvent_STOP");
            EmailEngineResData resData = ev.getResponseData();

            EEmailEngineResponse result = resData.getResponseCode();
            MSRETURN mRet = resData.getResultCode();
            LGEmailLog.x("[Setup] responseCode : " + result + "mRet : " + mRet + " cancel : " + isCanceled());
            if(!isCanceled()) {
                if (mRet == MSRETURN.eMSR_SUCCESS) {
                    disableCancelButton();
                    // On success nothing is reported yet. LegacyEndTask applies the restore
                    // values, then closes the dialog and reports success.
                    cancelRegistration();
                } else {
                    dismissWaitingDialog();
                    int emailType = resData.getDetailResultCode();
                    // Only this failure code carries a String error message in the result data.
                    if (mRet == MSRETURN.eMSR_FAIL_NETWORK_INVALIDPARAM) {
                        String errorMessage = (String) resData
                        .getResultData();
                        endRequestTask(mRet, emailType, errorMessage);
                    } else {
                        endRequestTask(mRet, emailType);
                    }
                }
            }
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer ev) {

        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent ev) {

        }

    }
    
    /**
     * Finishes adding the account and applies restore settings off the UI thread. It then ends the
     * request on the UI thread.
     */
    private class LegacyEndTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return runEndTaskInBackground(params);
		}
		
		protected void onEndTaskDone(Void result) {
			super.onPostExecute(result);
			dismissWaitingDialog();
			// Success is reported only after the saved settings have been applied in
			// runEndTaskInBackground.
			endRequestTask(MSRETURN.eMSR_SUCCESS);
		}
		
		protected Void runEndTaskInBackground(Void... params) {
			EndTaskAddAccount endTask = new EndTaskAddAccount(accountData);
			// Finishing the add-account action comes first, so the lookup by address below can
			// find the stored account.
			endTask.onStopCommonAction(mContext, mailAccount, true);
			// The lookup also matches incomplete EAS accounts. It assigns the inherited
			// mMailAccount, so later base-class calls use the stored account rather than the setup
			// copy.
			mMailAccount = AccountController.get().getAccountByAddressIncludeUncompleteEas(
					mailAccount.getMailAddress());
			// Restore settings are keyed by the stored account's primary key. The normal settings
			// are then applied to the same account.
			RestoreSetting restoreSetting = new RestoreSetting(
					mMailAccount.getPrimaryKey(),
					restoreValues);
			restoreSetting.applySettings();
			restoreValues.restoreNormalSettings(mMailAccount);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			onEndTaskDone(result);
		}
		
	}

}
