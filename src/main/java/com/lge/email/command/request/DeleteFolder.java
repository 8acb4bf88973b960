/*
 * Deletes one server-side folder of an account by passing the account id and folder server id to
 * that account's email service, then reports the returned code through endExecute. The cancel key
 * and the response bundle carry only the account id. assignWorker picks the EAS or the normal
 * folder-delete worker depending on isEas().
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.service.EmailServiceUtils;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASFolderDelete;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalFolderDelete;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.RequestKey;

public class DeleteFolder extends GeneralCommand {
    private final long mAccountId;
    private final String mServerId;

    public DeleteFolder(Context context, long accountId, String serverId) {
        super(context);
        mAccountId = accountId;
        mServerId = serverId;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", (byte) 1);
        bundle.putLong("account_id", mAccountId);
        return bundle;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // The key depends only on the account id, so two folder deletes in the same account share
        // one key whatever their server ids.
        return CancelKeys.folderDeleteKey((int)mAccountId);
    }

    @Override
    public void execute() {
        LGEmailLog.d("[ENGINE] DeleteFolder execute");

        // Stays 0 if the service lookup or the call throws, and endExecute still runs, so
        // completion is reported on every path.
        int ret = 0;
        try {
            ret = EmailServiceUtils.getServiceForAccount(mContext, mAccountId)
                    .deleteFolder(mAccountId, mServerId);
        } catch (Exception e) {
            LGEmailLog.e("[ENGINE] DeleteFolder error : ", e);
        }

        endExecute(ret, null);
    }

    @Override
    public String toString() {
        return "DeleteFolder [mAccountId=" + mAccountId + ", request type=" + getRequest() + "]";
    }
    @Override
    public void assignWorker() {
        if (isEas()) {
            mWorker = new EventWorkerEASFolderDelete();
        } else {
            mWorker = new EventWorkerNormalFolderDelete();
        }
    }
}
