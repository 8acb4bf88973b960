/*
 * Exposes an IAccountService binder that lets other components ask whether an address may sync
 * while roaming and remove accounts by ID. canSyncRoamingArea looks the account up by address and
 * answers on the calling thread, while deactivateAccount hands removal to a background task and
 * returns at once. Each removal goes through the event controller with an end task for the removed
 * account.
 */
package com.lge.email.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.service.IAccountService;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.email.util.UpdateScheduleUtil;
import com.lge.email.util.Util;

public class AccountService extends Service {
    /**
     * IAccountService stub implementation
     */
    private final IAccountService.Stub mBinder = new IAccountService.Stub() {

        @Override
        public boolean canSyncRoamingArea(String mAddress) {
            boolean bResult = false;
            IAccountController ac = AccountController.get();
            MailAccount targetAccount = ac.getAccountByAddress(mAddress);
            // True only when the account's primary key is not -1 and its roaming setting is not a
            // manual-sync value according to UpdateScheduleUtil.
            if (targetAccount.getPrimaryKey() != -1 && !UpdateScheduleUtil.isManualSyncForRoaming(AccountSettingsController.get().getRoamingValue(targetAccount.getPrimaryKey()))) {
                bResult = true;
            }
            return bResult;
        }

        @Override
        public void deactivateAccount(final int[] ACCOUNTID_LIST) {
            LogUtils.d(LogUtils.TAG, "deactivateAccount");
            if (null == ACCOUNTID_LIST) {
                LogUtils.w(LogUtils.TAG, "ACCOUNTID_LIST is null");
            } else {
                Util.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        for (int accountId : ACCOUNTID_LIST) {
                            if (accountId != -1) {
                                MailAccount account = AccountController.get()
                                        .getAccount(accountId);
                                LogUtils.d(LogUtils.TAG, "removing account "
                                                + account.getMailAddress());
                                final MSRETURN resultCode = new EventController(
                                        getApplicationContext()).removeAccount(AsyncEventSet
                                        .createRemoveAccountReq(account)
                                        .setEndTaskOnWorker(new EndTaskRemoveAccount(
                                                account)));
                                LogUtils.d(LogUtils.TAG,
                                        "remove status MSRETURN=  "
                                                + resultCode.toString());
                            }
                        }
                    }
                });
            }
        }
    };

    private Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        // The service itself is kept as mContext on the first bind; every client gets the same
        // binder.
        if (this.mContext == null)
            this.mContext = this;
        return mBinder;
    }
}
