/*
 * Fetches the IRM template list for an account: it loads the Account row, gets its Store and calls
 * getIrmTemplateList, then passes the resulting code to endExecute. Failures are folded into that
 * same code rather than thrown, so endExecute runs on every path. The worker is always the EAS
 * template-list worker, with no isEas() check.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASFetchTemplateList;
import com.lge.email.irm.IrmLog;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class FetchIrmTemplate extends GeneralCommand {
    int mAccountId;
    int mMessageId;

    public FetchIrmTemplate(Context context, int accountId, int messageId) {
        super(context);
        mAccountId = accountId;
        mMessageId = messageId;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("response",
                EEmailEngineRequest.ENGINE_REQUEST_FETCH_IRM_TEMPLATE_LIST);
        // The int account id widens to a long for putLong.
        bundle.putLong("account_id", mAccountId);
        return bundle;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        return CancelKeys.irmTemplateListKey(mAccountId);
    }

    @Override
    public void execute() {
        // Default result, kept when an exception other than MessagingException escapes the store
        // lookup or getIrmTemplateList.
        int ret = 0;
        Account account = Account.restoreAccountWithId(mContext, mAccountId);
        try {
            // A missing account or store is turned into a MessagingException of type 0, so it
            // takes the same catch path as a failed fetch.
            if (account == null) {
                LGEmailLog.e("[-ENGINE-]FetchIrmTemplate.java execute() : account is null");
                throw new MessagingException(0, "account is null.");
            }
            Store remoteStore = Store.getInstance(account, mContext);
            if (remoteStore == null) {
                LGEmailLog.e("[-ENGINE-]FetchIrmTemplate.java execute() : store is null");
                throw new MessagingException(0, "store is null.");
            }
            IrmLog.d("[-ENGINE-] GET IRM TEMPLATE LIST : accountId : " + mAccountId);
            ret = remoteStore.getIrmTemplateList(mAccountId);
        } catch (MessagingException me) {
            IrmLog.e("[-ENGINE-] IRM MessagingException : " + me.getExceptionType());
            // The exception's type becomes the result passed to endExecute.
            ret = me.getExceptionType();
        } catch (Exception e) {
            IrmLog.e("[-ENGINE-] IRM Exception  : " + e.getMessage());
        }

        endExecute(ret, null);
    }

    @Override
    public String toString() {
        return "FetchIrmTemplate [mAccountId=" + mAccountId + ", request type=" + getRequest() + "]";
    }

    @Override
    public void assignWorker() {
        mWorker = new EventWorkerEASFetchTemplateList();
    }
}
