/*
 * Decides the other-account type off the UI thread and stores it in the shared SetAccountData. It
 * then always opens the account type selection screen with that data. The value from
 * decideNextClass reaches onPostExecute but does not change which screen opens.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;
import android.os.AsyncTask;

import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.SetAccountData;
import com.lge.email.ui.setupwizard.SelectAccountTypeActivity;

/**
 * Decides the account type in the background, then opens the account type
 * selection screen.
 */
public class AccountSettingManualTask extends AsyncTask<Void, Boolean, Integer> {

    SetAccountData mAccountData;
    Activity mActivity;

    public AccountSettingManualTask(Activity activity, SetAccountData accountData) {
        mActivity = activity;
        mAccountData = accountData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        AccountTypeBase accountTypeBase = AccountTypeBase.decideOtherAccountType(mActivity, mAccountData,
                false);
        // Stored before returning so the selection screen opened in onPostExecute sees the decided
        // type.
        mAccountData.setAccountTypeBase(accountTypeBase);
        return accountTypeBase.decideNextClass();
    }

    @Override
    protected void onPostExecute(Integer launchClass) {
        super.onPostExecute(launchClass);
        SelectAccountTypeActivity.launch(mActivity, mAccountData);
    }
}
