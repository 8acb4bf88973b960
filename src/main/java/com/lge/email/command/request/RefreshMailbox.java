/*
 * Requests a folder-list sync for one account by querying the content provider at
 * CONTENT_URI/syncFolderList/<account id>. The request is described through a response bundle and
 * a per-account cancel key. assignWorker chooses the EAS or normal mailbox-sync worker.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMailBoxSync;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalMailBoxSync;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.RequestKey;

public class RefreshMailbox extends GeneralCommand {
    private final long mAccountId;

    public RefreshMailbox(Context context, long accountId) {
        super(context);
        mAccountId = accountId;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle bundle = new Bundle();

        // Unlike the other commands, this one takes its response type from getRequest() rather
        // than from a fixed constant.
        bundle.putSerializable("response", getRequest());
        bundle.putLong("account_id", mAccountId);

        return bundle;
    }
    
    @Override
    public RequestKey getRequestHashMapKey() {
        // There is one key per account, so two folder syncs for the same account share it.
        return CancelKeys.keyForMailboxSync(mAccountId);
    }

    
    @Override
    public void execute() {
        LGEmailLog.i("[ENGINE] execute : " + toString());
        
        Uri uri = Uri.parse(EmailContent.CONTENT_URI + "/syncFolderList/" + mAccountId);

        // The query is issued only for its effect on the provider; the returned cursor is not
        // read.
        mContext.getContentResolver().query(uri, null, null, null, null);
    }


	@Override
	public String toString() {
        StringBuilder buffer = new StringBuilder("RefreshMailbox [");
        buffer.append("mAccountId=").append(mAccountId);
		buffer.append(']');
		return buffer.toString();
	}


    @Override
    public void assignWorker() {
        if(isEas()){
            mWorker = new EventWorkerEASMailBoxSync();;
        }else{
            mWorker = new EventWorkerNormalMailBoxSync();
        }       
    }
    
    
}
