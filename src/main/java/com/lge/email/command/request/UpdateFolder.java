/*
 * Renames a folder through the email service bound to the account, passing the parent id, server
 * id and new name to renameFolder. execute reports the service's return value, or 0 if looking up
 * the service or the call throws. The bundle and the cancel key identify the request by account
 * alone. assignWorker picks the EAS or normal folder-update worker.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.service.EmailServiceUtils;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASFolderUpdate;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalFolderUpdate;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.RequestKey;

public class UpdateFolder extends GeneralCommand {
    private final long mAccountId;
    private final String mFolderName;
    private final String mParentId;
    private final String mServerId;

    public UpdateFolder(Context context, long accountId, String folderName, String parentId,
            String serverId) {
        super(context);
        mAccountId = accountId;
        mFolderName = folderName;
        mParentId = parentId;
        mServerId = serverId;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle result = new Bundle();
        // Unlike the other commands, the response here is a byte constant, not an
        // EEmailEngineRequest value.
        result.putSerializable("response", (byte) 2);
        result.putLong("account_id", mAccountId);
        return result;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        return CancelKeys.folderUpdateKey((int) mAccountId);
    }

    @Override
    public void execute() {
        LGEmailLog.d("[ENGINE] UpdateFolder execute");

        // 0 is both the starting value and the value left after an exception, so a failure looks
        // the same as a service result of 0.
        int resultCode = 0;
        try {
            // Both the service lookup and renameFolder are inside the try, so a failure in either
            // one is only logged.
            resultCode = EmailServiceUtils.getServiceForAccount(mContext, mAccountId)
                    .renameFolder(mAccountId, mParentId, mServerId, mFolderName);
        } catch (Exception e) {
            LGEmailLog.e("[ENGINE] UpdateFolder error : ", e);
        }
        endExecute(resultCode, null);
    }

    @Override
    public String toString() {
        return "UpdateFolder [mAccountId=" + mAccountId + ", request type="
                + getRequest() + "]";
    }

    @Override
    public void assignWorker() {
        if (isEas() == true) {
            mWorker = new EventWorkerEASFolderUpdate();
        } else {
            mWorker = new EventWorkerNormalFolderUpdate();
        }
    }
}
