/*
 * Re-creates an Exchange ActiveSync account from saved restore settings. doInBackground verifies
 * the setup account; on success FolderRefreshTask adds it, reloads it to get its stored key and
 * refreshes its folder list. FolderRefreshCallback then starts AsyncEndTask, which finishes the
 * common add-account steps and applies the restored settings. Security-policy failures during the
 * refresh do not stop the restore; they only set the account's DevicePolicyPostpone flag, which
 * later makes the sync-folder setup be skipped. The accountAdded flag tells onCancelRequest
 * whether only verification or the whole registration must be undone.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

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
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskAddAccount;
import com.lge.email.ui.setupwizard.RestoreSetting;
import com.lge.email.ui.setupwizard.policy.EmailDevAdminUtils;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class AccountEasRestoreTask extends AccountEasRegisterBase {

    /**
     * Saved values that AsyncEndTask applies to the new account, both through RestoreSetting and
     * through restoreEASSettings.
     */
    private RestoreAccountSettingValues restoreSettingValues;
    private MailAccount setupMailAccount; // account for setting up
    /**
     * Set on the background thread right after addAccount returns, whatever its result, and read
     * by onCancelRequest.
     */
    private boolean accountAdded;

    private SetAccountData setAccountData;

    public AccountEasRestoreTask(Activity activity, RestoreAccountSettingValues settingValues,
            SetAccountData setAccountData) {
        super(activity);
        this.setAccountData = setAccountData;
        this.restoreSettingValues = settingValues;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown unconditionally; onPostExecute or the callbacks dismiss it.
        showWaitingDialog(mContext.getString(R.string.sp_new_account_server_title_NORMAL));
    }

    @Override
    protected MSRETURN doInBackground(Void... params) {
        setupMailAccount = setAccountData.getSetupMailAccount();
        // The stored name is replaced by the controller's valid display name before verification,
        // so the account is added under that name.
        setupMailAccount.setAccountName(AccountController.get().getVaildDisplayName(
                setupMailAccount.getAccountName()));
        // Only whether the request was submitted is returned; the verify outcome arrives in
        // EasRegisterCallback.
        return new EventController(mContext).verifyAccount(AsyncEventSet
                .createVerifyAccountReq(setupMailAccount, false).setCurrentTarget(
                        new EasRegisterCallback()));
    }

    @Override
    protected void onPostExecute(MSRETURN result) {
        // On a failed submit the dialog is dismissed here; otherwise it stays up for the
        // callbacks.
        if (result != MSRETURN.eMSR_SUCCESS) {
            dismissWaitingDialog();
        }
        super.onPostExecute(result);
    }

    @Override
    public void onCancelRequest() {
        if (accountAdded) {
            // account already added, so abort the whole registration
            abortEasRegistration();
        } else {
            EventController controller = new EventController(mContext);
            // Before the add only verification is outstanding, so just that request is cancelled
            // and the task is not ended here.
            controller.cancelVerifyAccount(AsyncEventSet
                    .createVerifyAccountReq(setupMailAccount, true));
        }
    }

    @Override
    public String getEmailAddress() {
        // Valid only after doInBackground has assigned setupMailAccount.
        return setupMailAccount.getMailAddress();
    }

    /* private and inner classes */

    private class EasRegisterCallback implements IEmailBaseEngineEvent {

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer contatiner) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer contatiner) {
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
            LGEmailLog.v("[Setup]onEmailEngineEvent_STOP");
            EmailEngineResData responseData = container.getResponseData();
            EEmailEngineResponse responseCode = responseData.getResponseCode();
            MSRETURN result = responseData.getResultCode();
            LGEmailLog.x("[Setup] EasRegisterCallback responseCode : " + responseCode + " ret : "
                    + result + " cancel : " + isCanceled());
            if (!isCanceled()) {
                // Credential failures get a password-mismatch toast and a fixed -1 failure code;
                // every other failure goes through onAddAccountResult.
                switch (result) {
                    case eMSR_SUCCESS:
                        // Verified, so the add and the folder refresh run in the shared thread
                        // pool instead of on the callback thread.
                        new FolderRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case eMSR_FAIL_NETWORK_INVALID_PASSWORD:
                    case eMSR_FAIL_NETWORK_INVALID_ID:
                    case eMSR_FAIL_NETWORK_INVALID_ACCOUNT:
                        dismissWaitingDialog();
                        ToastEx.showToast(mContext, mContext
                                .getString(R.string.sp_the_password_does_not_match),
                                Toast.LENGTH_SHORT);
                        mCallback.onAddAccountFail(-1);
                        mCallback.onAddRequestEnd();
                        break;
                    default:
                        dismissWaitingDialog();
                        onAddAccountResult(result);
                        break;
                }
            }
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer contatiner) {
        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
        }
    }

    private class FolderRefreshTask extends AsyncTask<Void, Void, MSRETURN> {
        @Override
        protected MSRETURN doInBackground(Void... params) {
            MSRETURN result = AccountController.get().addAccount(setupMailAccount);
            // Set whatever addAccount returned, so any cancel from here on goes to
            // abortEasRegistration.
            accountAdded = true;
            LGEmailLog.d("add account result : " + result);
            if (result != MSRETURN.eMSR_SUCCESS) {
                return result;
            }
            // Reloaded by address, including EAS accounts not yet complete, to get the stored
            // account and the primary key needed for the refresh request.
            mMailAccount = AccountController.get()
                    .getAccountByAddressIncludeUncompleteEas(setupMailAccount.getMailAddress());
            EventController controller = new EventController(mContext);
            return controller.refreshMailboxList(AsyncEventSet.createRefreshBoxListReq(
                    mMailAccount.getPrimaryKey()).setCurrentTarget(new FolderRefreshCallback()));
        }

        @Override
        protected void onPostExecute(MSRETURN result) {
            super.onPostExecute(result);
            // Only a rejected refresh submit ends the task here; an accepted one is finished by
            // FolderRefreshCallback.
            if (result != MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.x("[Setup] FolderRefreshTask onPostExcute not success : " + result);
                dismissWaitingDialog();
                endRequestTask(result);
            }
        }

        private class FolderRefreshCallback implements IEmailBaseEngineEvent {

            @Override
            public void onEmailEngineEvent_START(EmailEngineEventContainer contatiner) {

            }

            @Override
            public void onEmailEngineEvent_RUN(EmailEngineEventContainer contatiner) {

            }

            @Override
            public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
                LGEmailLog.v("[Setup]FolderRefreshCallback onEmailEngineEvent_STOP");
                EmailEngineResData responseData = container.getResponseData();
                EEmailEngineResponse responseCode = responseData.getResponseCode();
                MSRETURN result = responseData.getResultCode();
                LGEmailLog.x("[Setup] FolderRefreshCallback responseCode : " + responseCode
                        + " ret : " + result);
                if (!isCanceled()) {
                    // Success and both security failures fall through to AsyncEndTask, and the
                    // security cases first set DevicePolicyPostpone so the end task skips
                    // sync-folder setup; any other result ends through onAddAccountResult and
                    // returns before the end task starts.
                    switch (result) {
                        case eMSR_SUCCESS:
                            break;
                        case eMSR_FAIL_SECURITY_FAILTURE:
                        case eMSR_FAIL_SECURITY_FAILTURE_AND_ACTIVATE:
                            EmailAccountPreferences.getPreferences().putBooleanValue(
                                    mMailAccount.getPrimaryKey(),
                                    "DevicePolicyPostpone",
                                    true);
                            break;
                        default:
                            dismissWaitingDialog();
                            onAddAccountResult(result);
                            return;
                    }

                    new AsyncEndTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }

            @Override
            public void onEmailEngineEvent_DONE(EmailEngineEventContainer contatiner) {

            }

            @Override
            public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
            }
        }
    }

    /**
     * Finishes the restore off the UI thread, then closes the dialog and reports success from
     * onPostExecute, even when the refresh ended in a security failure.
     */
    private class AsyncEndTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            EndTaskAddAccount endTask = new EndTaskAddAccount(setAccountData);
            // The common add-account completion runs first; the account is then looked up again by
            // address, so the key used below comes from a fresh lookup.
            endTask.onStopCommonAction(mContext, setupMailAccount, true);
            mMailAccount = AccountController.get().getAccountByAddressIncludeUncompleteEas(
                    setupMailAccount.getMailAddress());
            int accountKey = mMailAccount.getPrimaryKey();
            new RestoreSetting(accountKey, restoreSettingValues).applySettings();
            restoreSettingValues.restoreEASSettings(mMailAccount);
            // Defaults to false when nothing was stored; in this class it is set to true only in
            // FolderRefreshCallback's security branches.
            boolean postponeProcess = EmailAccountPreferences.getPreferences().getBooleanValue(
                    accountKey,
                    "DevicePolicyPostpone", false);
            if (!postponeProcess) {
                // Default sync folders are set before the restored sync-folder choice is applied
                // on top of them.
                EmailDevAdminUtils.setDefaultSyncFolders(accountKey);
                EmailDevAdminUtils.restoreSyncFolders(accountKey);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissWaitingDialog();
            endRequestTask(MSRETURN.eMSR_SUCCESS);
        }
    }

}
