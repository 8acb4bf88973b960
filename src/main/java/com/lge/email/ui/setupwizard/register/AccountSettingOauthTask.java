/*
 * Decides the OAuth account type in the background, with or without discovery, stores it on the
 * shared SetAccountData, and branches on the value decideNextClass returns. A value of 100 opens
 * the type selection screen, and 102 makes the LoginActivity fill its Exchange fields. Any other
 * value disables the login buttons and starts an AccountLegacyRegisterTask. The casts throw
 * ClassCastException unless the activity has the type that each branch expects.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;
import android.os.AsyncTask;

import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.SetAccountData;
import com.lge.email.ui.setupwizard.LoginActivity;
import com.lge.email.ui.setupwizard.LoginActivityComp;
import com.lge.email.ui.setupwizard.SelectAccountTypeActivity;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;

/**
 * Decides the OAuth account type in the background, then continues with the
 * screen or register task that the decided type needs.
 */
public class AccountSettingOauthTask extends AsyncTask<Void, Boolean, Integer> {

    SetAccountData mAccountData;
    Activity mActivity;
    Boolean mAllowDiscovery;

    public AccountSettingOauthTask(Activity activity, SetAccountData accountData, boolean allowDiscovery) {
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
        AccountTypeBase accountTypeBase = AccountTypeBase.decideOauthAccountType(mActivity, mAccountData,
                mAllowDiscovery);

        mAccountData.setAccountTypeBase(accountTypeBase);
        return accountTypeBase.decideNextClass();
    }

    @Override
    protected void onPostExecute(Integer launchClass) {
        super.onPostExecute(launchClass);
        
        if (launchClass.intValue() == 100) {
            SelectAccountTypeActivity.launch(mActivity, mAccountData);
        } else if (launchClass.intValue() == 102) {
            ((LoginActivity)mActivity).fillExchangeFields();
        }else {
            ((LoginActivityComp) mActivity).setButtonsEnabled(false);
            
            // A password input is required unless SetupWizardUtil treats the address's domain as
            // common.
            boolean needInputPw = !SetupWizardUtil.isCommonDomain(mAccountData.getEmailAddress());
            AccountLegacyRegisterTask task =new AccountLegacyRegisterTask(mActivity, mAccountData, needInputPw);            
            // The thread-pool executor lets the register task run alongside other AsyncTasks
            // instead of queuing behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            
        }
    }
}
