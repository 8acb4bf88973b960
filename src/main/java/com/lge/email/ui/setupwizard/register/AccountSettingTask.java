/*
 * Decides the account type in the background, stores it on the shared SetAccountData, and routes
 * on decideNextClass's value in onPostExecute. For 102, it either opens EASSetupActivity or
 * switches to EAS auto-discovery and starts an AccountEasRegisterTask. For 100, it opens the type
 * selection screen. Any other value starts an AccountLegacyRegisterTask. Both register tasks run
 * on the thread pool after the login buttons are disabled, and those branches require the activity
 * to be a LoginActivityComp.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;
import android.os.AsyncTask;

import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.SetAccountData;
import com.lge.email.ui.setupwizard.EASSetupActivity;
import com.lge.email.ui.setupwizard.LoginActivityComp;
import com.lge.email.ui.setupwizard.SelectAccountTypeActivity;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;

/**
 * Decides the account type in the background, then continues with the
 * screen or register task that the decided type needs.
 */
public class AccountSettingTask extends AsyncTask<Void, Boolean, Integer> {

    SetAccountData mAccountData;
    Activity mActivity;
    Boolean mAllowDiscovery;

    public AccountSettingTask(Activity activity, SetAccountData accountData, boolean allowDiscovery) {
        mActivity = activity;
        mAccountData = accountData;
        mAllowDiscovery = allowDiscovery;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        AccountTypeBase accountTypeBase = AccountTypeBase.decideAccountType(mActivity, mAccountData,
                mAllowDiscovery);
        mAccountData.setAccountTypeBase(accountTypeBase);
        return accountTypeBase.decideNextClass();
    }

    @Override
    protected void onPostExecute(Integer launchClass) {
        super.onPostExecute(launchClass);
        if (launchClass.intValue() == 102) {
            // Any flow mode other than EAS auto-discovery or normal add-account goes to the EAS
            // setup screen without registering here.
            if(mAccountData.getFlowMode() != SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY &&
                    mAccountData.getFlowMode() != SetAccountData.FlowMode.FLOW_MODE_NORMAL_ADD_ACCOUNT){
                EASSetupActivity.start(mActivity, mAccountData);
            }else{
                mAccountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY); // switch to the EAS auto discovery flow
                ((LoginActivityComp) mActivity).setButtonsEnabled(false);
                // The login buttons are already disabled at this point, so the user can't start a
                // second registration while this task runs.
                AccountEasRegisterTask task = new AccountEasRegisterTask(mActivity, mAccountData);
                
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else if (launchClass.intValue() == 100) {
            SelectAccountTypeActivity.launch(mActivity, mAccountData);
        } else {
            ((LoginActivityComp) mActivity).setButtonsEnabled(false);
            
            // For example, an address on a domain that SetupWizardUtil treats as common gives
            // needInputPw false, so no password input is required.
            boolean needInputPw = !SetupWizardUtil.isCommonDomain(mAccountData.getEmailAddress());
            
            AccountLegacyRegisterTask task =
                    new AccountLegacyRegisterTask(mActivity, mAccountData, needInputPw);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            
            
        }
    }
}
