/*
 * Asks the email content provider to refresh one mailbox, either fetching new mail or loading
 * older mail. It does this by issuing a query on a URI built from the refresh type and the mailbox
 * id. Before building the URI, execute tells the listener to cancel any previous sync. The
 * listener defaults to a no-op singleton, so setting one is optional.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.UIProvider;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMailFullSync;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalMailFullSync;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class RefreshMail extends GeneralCommand {
    private final long mMailboxId;
    private final long mAccountId;
    private final IEngineConstants.ERefreshType mRefreshType;
    /**
     * The listener is never null by default. setRefreshMailSyncListener must not be given null,
     * because execute calls the listener without a check.
     */
    private IRefreshMail mRefreshMailListener = EmptyCallback.INSTANCE;

    public RefreshMail(Context context,long accountId, long mailboxId, IEngineConstants.ERefreshType refreshType) {
        super(context);
        mAccountId = accountId;
        mMailboxId = mailboxId;
        mRefreshType = refreshType;
    }

    public void setRefreshMailSyncListener(IRefreshMail listener) {
        mRefreshMailListener = listener;
    }


    @Override
    public void execute() {
        LGEmailLog.i("[ENGINE] execute : " + toString());
        mRefreshMailListener.onCancelPreviousSync();
        
        String method = null;
        // Any refresh type other than these two cases leaves method null, and string concatenation
        // then writes the text null into the URI path.
        switch (mRefreshType) {
            case REFRESH_TYPE_NEW_MAIL_ONLY:
                method = UIProvider.sQUERY_UIREFRESH;
                break;

            case REFRESH_TYPE_OLD_MAIL_ONLY:
                method ="uiloadMore";
                break;

            default:
                break;
        }
        // Worked example: for REFRESH_TYPE_OLD_MAIL_ONLY and mailbox 12, the URI ends in
        // /uiloadMore/12.
        Uri uri = Uri.parse(EmailContent.CONTENT_URI + "/"+ method + "/" + mMailboxId);
        mContext.getContentResolver().
                     query(uri, null, null, null, null);
	}

    
	@Override
	public Bundle makeBundleFromKey() {
		Bundle bundle = new Bundle();

		// The response type is full sync whichever refresh type was chosen.
		bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC);
		bundle.putLong("box_id", mMailboxId);

		return bundle;
	}

	
	
	@Override
	public RequestKey getRequestHashMapKey() {
		// The key depends only on the mailbox id, so new-mail and old-mail refreshes of the same
		// mailbox share one cancel key.
		return CancelKeys.keyForRefresh(mMailboxId);
	}

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder("RefreshMail [");
        buffer.append("mAccountId=").append(mAccountId);
        buffer.append(", mMailboxId=").append(mMailboxId);
        buffer.append(", mRefreshType=").append(mRefreshType);
        buffer.append(", mRefreshMailListener=").append(mRefreshMailListener);
        buffer.append(']');
        return buffer.toString();
    }





    @Override
    public void assignWorker() {
        if(isEas()){
            mWorker = new EventWorkerEASMailFullSync();;
        }else{
            mWorker = new EventWorkerNormalMailFullSync();
        }
    }



    public interface IRefreshMail
    {
        void onCancelPreviousSync();
    }


    private final static class EmptyCallback implements IRefreshMail
    {
        /**
         * This shared, stateless no-op instance is used whenever no listener has been set.
         */
        public static final IRefreshMail INSTANCE = new EmptyCallback();

        @Override
        public void onCancelPreviousSync(){}
    }
}
