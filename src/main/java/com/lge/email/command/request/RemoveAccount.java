/*
 * Removes an account in four steps. It loads the account and tells the optional listener to cancel
 * running requests. It then asks the protocol store to clean up, but only when the account is EAS
 * and the com.lge.exchange package is installed. Finally it deletes the account through the
 * content provider. On every path, the result code and any cleanup bundle are reported once
 * through endExecute.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASAccountRemove;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalAccountRemove;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class RemoveAccount extends GeneralCommand {

    private final long mAccountId;
    private IRemoveAccount mRemoveAccountListener = EmptyCallback.INSTANCE;

    public RemoveAccount(Context context, long accountId) {
        super(context);
        mAccountId = accountId;
    }

    public void setRemoveAccountListener(IRemoveAccount listener) {
        mRemoveAccountListener = listener;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle bundle = new Bundle();

        bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_REMOVE);
        bundle.putLong("account_id", mAccountId);

        return bundle;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        return CancelKeys.keyForAccountRemove(mAccountId);
    }
    

    
    
    @Override
    public void execute()
    {
        int result = -1;
        Bundle retBundle = null;
        LGEmailLog.d("[ENGINE] AccountRemoveEvent Begin, mAccountId is " + mAccountId);
        final Account account = Account.restoreAccountWithId(mContext, mAccountId);
        // A missing account returns -1 with no bundle, the same code reported after a successful
        // removal. In this case the listener is not notified.
        if(account == null) {
            LGEmailLog.d("[ENGINE] AccountRemoveEvent account is null");
            endExecute(-1, null);
            return;
        }
        
        mRemoveAccountListener.onCancelRunningRequest();
        
        try
        {
            // Cleanup runs before the delete. If the store fails, the exception goes to the catch
            // below and the provider delete is skipped.
            if(isEas() && SystemUtil.isInstalledPackage(mContext,"com.lge.exchange")) {            
                retBundle = cleanUpAccount(mContext, account);                
            }
        
            final String where = "_id=" + mAccountId;
            String uriString = EmailContent.CONTENT_URI + "/uiaccount";
            // An id of -1 leaves the URI without an id segment, so the where clause alone selects
            // the row. For id 5, the URI ends in /uiaccount/5 with the clause _id=5.
            if(mAccountId != -1) {
                uriString = uriString + "/" + mAccountId;
            }
            Uri uri = Uri.parse(uriString);
            mContext.getContentResolver().delete(uri, where, null);
        } catch (Exception e) {
            result = 0;
            // retBundle is kept on failure, so endExecute still receives the cleanup response when
            // the delete itself failed after cleanup.
            LGEmailLog.e("[ENGINE] Exception case : Exception while [cleanup & deleting the account related information] & Clean response: " + retBundle, e );
        }
        
        endExecute(result, retBundle);
        LGEmailLog.d("[ProtocolInterface] AccountRemoveEvent End");
    } 
    
    
    /**
     * Cleans up the account on its protocol store.
     * @return the store's cleanup response
     * @throws MessagingException if no store is available
     */
    private Bundle cleanUpAccount(Context context, Account account) throws MessagingException {
        final Store store = Store.getInstance(account, context);
        if ( store == null) {
            LGEmailLog.e("[ENGINE]AccountRemoveEvent.java cleanUpAccount() : store is null");
            // This exception uses error code 0. execute catches it, sets the result to 0 and skips
            // the delete.
            throw new MessagingException(0, "store is null.");
        }
        
        // The store's cleanup response is returned unchanged for execute to pass on.
        return store.cleanup(mAccountId, account.getEmailAddress());          
    }
    
    
    @Override
    public void assignWorker() {
        if(isEas()){
            mWorker = new EventWorkerEASAccountRemove();
        }else{
            mWorker = new EventWorkerNormalAccountRemove();
        }             
    }
    

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder("RemoveAccount{");
        buffer.append("mAccountId=").append(mAccountId);
        buffer.append('}');
        return buffer.toString();
    }


    private final static class EmptyCallback implements IRemoveAccount
    {
        /**
         * This stateless no-op listener is shared by all instances until setRemoveAccountListener
         * replaces it. That setter must not be given null, because execute calls the listener
         * without a check.
         */
        public static final IRemoveAccount INSTANCE = new EmptyCallback();

        @Override
        public void onCancelRunningRequest(){}
    }

    public interface IRemoveAccount
    {
        void onCancelRunningRequest();
    }
}
