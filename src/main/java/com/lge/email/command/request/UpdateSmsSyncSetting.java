/*
 * Turns SMS syncing on or off for an account by passing the flag to the account Store's
 * updateSmsSyncSetting. The Account is restored before the try block. A missing account or store
 * is then raised as a MessagingException, so every path reaches a single endExecute call. The
 * store's return value is the result code; exceptions give their type, or 0 for non-messaging
 * exceptions. The worker is always the EAS SMS-sync setting worker.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASUpdateSyncSmsSetting;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class UpdateSmsSyncSetting extends GeneralCommand {

    long mAccountId;
    long mMailboxId;
    boolean bIsSmsSync;

    public UpdateSmsSyncSetting(Context context, long accountId, long mailboxId, boolean isSync) {
        super(context);
        mAccountId = accountId;
        mMailboxId = mailboxId;
        bIsSmsSync = isSync;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle result = new Bundle();
        result.putSerializable("response",
                EEmailEngineRequest.ENGINE_REQUEST_SETTING_SYNC_SMS);
        result.putLong("account_id", mAccountId);
        return result;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // The key depends only on the account, so toggling the flag on or off produces the same
        // key.
        return CancelKeys.smsSyncSettingKey(mAccountId);
    }

    @Override
    public void execute() {

        Account account = null;
        Store store = null;

        int result = 0;

        // Runs outside the try, so an exception thrown by restoreAccountWithId is not caught by
        // the handlers below.
        account = Account.restoreAccountWithId(mContext, mAccountId);

        try {
            if (account == null) {
                LGEmailLog.e("[-Engine-]UpdateSmsSyncSetting execute() : account is null");
                // Thrown so the catch sets the result to type 0, the same code a missing store
                // produces.
                throw new MessagingException(0,
                        "account is null.");
            }

            store = Store.getInstance(account, mContext);
            if (store == null) {
                LGEmailLog.e("[-Engine-]UpdateSmsSyncSetting execute() : store is null");
                throw new MessagingException(0,
                        "store is null.");
            }
            result = store.updateSmsSyncSetting(mAccountId, bIsSmsSync);
            // Logged after the call, so this line appears only when updateSmsSyncSetting returns
            // without throwing.
            LGEmailLog.d("[-Engine-]UpdateSmsSyncSetting accountId = " + mAccountId
                    + ", isSmsSync = " + bIsSmsSync);

        } catch (MessagingException e) {
            LGEmailLog.e("[-Engine-]UpdateSmsSyncSetting Messaging Exception ", e);
            result = e.getExceptionType();

        } catch (Exception e) {
            LGEmailLog.e("[-Engine-]UpdateSmsSyncSetting Exception ", e);
            // Covers runtime failures inside Store.getInstance or updateSmsSyncSetting.
            result = 0;
        }

        endExecute(result, null);
    }

    @Override
    public void assignWorker() {

        mWorker = new EventWorkerEASUpdateSyncSmsSetting();
    }

    @Override
    public String toString() {
        return "UpdateSmsSyncSetting{" +
                "mAccountId=" + mAccountId +
                ", mMailboxId=" + mMailboxId +
                ", bIsSmsSync=" + bIsSmsSync +
                '}';
    }
}
