/*
 * Creates a folder in an account by calling the account's email service and passes the service's
 * return value to endExecute as the result, or 0 if the call throws. The response bundle and the
 * cancel key carry only the account id, and assignWorker picks an EAS or a normal folder-create
 * worker depending on the account type.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.service.EmailServiceUtils;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASFolderCreate;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalFolderCreate;
import com.lge.email.command.data.CommandConstants;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class CreateFolder extends GeneralCommand {

    private final long mAccountId;
    private final String mFolderName;
    /**
     * Holds the constructor's parentName argument, which is passed unchanged as the third
     * createFolder argument.
     */
    private final String mParentId;

    public CreateFolder(Context ctx, long accountId, String folderName, String parentName) {
        super(ctx);
        
        mAccountId = accountId;
        mFolderName = folderName;
        mParentId = parentName;
    }

    @Override
    public Bundle makeBundleFromKey() {
        final Bundle data = new Bundle();
        data.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_FOLDER_CREATE);
        data.putLong("account_id", mAccountId);
        return data;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // The key is the account id narrowed to int and does not include the folder name, so two
        // folder creations in one account share a key.
        return CancelKeys.keyFor((int) mAccountId);
    }

    @Override
    public void execute() {

        LGEmailLog.d(CommandConstants.TAG + " CreateFolder execute");
        int result;

        try {
            result = EmailServiceUtils.getServiceForAccount(mContext, mAccountId)
                    .createFolder(mAccountId, mFolderName, mParentId);
        } catch (Exception e) {
            result = 0;
            LGEmailLog.e(CommandConstants.TAG + " CreateFolder error : ", e);
        }

        endExecute(result, null);
    }

    @Override
    public String toString() {
        return "CreateFolder [mAccountId=" + mAccountId + ", request type=" + getRequest() + "]";
    }

    @Override
    public void assignWorker() {
        
        if (isEas()) {
            mWorker = new EventWorkerEASFolderCreate();
        } else {
            mWorker = new EventWorkerNormalFolderCreate();
        }
    }
}
