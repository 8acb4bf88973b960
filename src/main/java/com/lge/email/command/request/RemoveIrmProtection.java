/*
 * Runs a request that asks an account's Store to remove IRM protection from one message, then
 * reports the numeric outcome through endExecute. execute looks up the Account by id, gets its
 * Store, and passes both ids to removeIrmProtection. A missing account or store is thrown as a
 * MessagingException, so every path reaches the same single endExecute call. The result bundle and
 * the request key carry only the account id, and the worker is always the EAS IRM-removal worker.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASRemoveIrmProtection;
import com.lge.email.irm.IrmLog;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class RemoveIrmProtection extends GeneralCommand {
    int mAccountId;
    int mMessageId;

    public RemoveIrmProtection(Context context, int accountId, int msgId) {
        super(context);
        mAccountId = accountId;
        mMessageId = msgId;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle result = new Bundle();
        result.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_REMOVE_IRM_PROTECTION);
        // The int account id is widened to long for the bundle.
        result.putLong("account_id", mAccountId);
        return result;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // The key depends only on the account, so removals for different messages of one account
        // produce the same key.
        return CancelKeys.removeIrmProtectionKey(mAccountId);
    }

    @Override
    public void execute() {
        int resultCode = 0;
        Account account = Account.restoreAccountWithId(mContext, mAccountId);
        Store store = null;
        try {
            if (account == null) {
                LGEmailLog.e("[-ENGINE-]RemoveIrmProtection.java execute() : account is null");
                // Thrown rather than returned, so the catch below sets resultCode from the
                // exception type, which is 0 here.
                throw new MessagingException(0,
                        "account is null.");
            } else {
                store = Store.getInstance(account, mContext);
                if (store == null) {
                    LGEmailLog.e("[-ENGINE-]RemoveIrmProtection.java execute() : store is null");
                    throw new MessagingException(0,
                            "store is null.");
                }
                IrmLog.d("[-ENGINE-] REMOVE IRM PROTECTION : accountId : " + mAccountId
                        + ", msgId : " + mMessageId);
                // The store's return value becomes the result code unchanged.
                resultCode = store.removeIrmProtection(mAccountId, mMessageId);
            }
        } catch (MessagingException e) {
            IrmLog.e("[-ENGINE-] IRM MessagingException : " + e.getExceptionType());
            resultCode = e.getExceptionType();
        } catch (Exception e) {
            IrmLog.e("[-ENGINE-] IRM Exception  : " + e.getMessage());
            // Any other exception collapses to 0, the same code a missing account or store
            // produces.
            resultCode = 0;
        }
        endExecute(resultCode, null);
    }

    @Override
    public String toString() {
        return "RemoveIrmProtection [mAccountId=" + mAccountId + ", request type="
                + getRequest() + "]";
    }

    @Override
    public void assignWorker() {
        mWorker = new EventWorkerEASRemoveIrmProtection();
    }
}
