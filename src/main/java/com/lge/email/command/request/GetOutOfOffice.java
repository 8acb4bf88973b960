/*
 * Command that fetches an account's out-of-office settings. execute restores the account, gets its
 * Store, calls getOOF with the body type, and always ends with endExecute, passing the fetched
 * bundle on success. The account id and body type are copied from the request data when the object
 * is built. The worker is EventWorkerEASGetOutOfOfficeData, and the cancel key is per account.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASGetOutOfOfficeData;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class GetOutOfOffice extends GeneralCommand {
	
	/**
	 * Copied once in the constructor; later changes to the request data are not seen.
	 */
	long mAccountId;
	int mMessageBodyType;
	private final EmailEngineReqData mReqData;
	
	public GetOutOfOffice(Context context, EmailEngineReqData reqData) {
		super(context);
		mReqData = reqData;
		mAccountId = reqData.getAccountId();
		mMessageBodyType = reqData.getOOFMsgBodyType();
	}

	@Override
	public void assignWorker() {
		mWorker = new EventWorkerEASGetOutOfOfficeData();
	}
	@Override
	public Bundle makeBundleFromKey() {
		final Bundle bundle = new Bundle();
        bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_GET_OUT_OF_OFFICE_DATA);
        bundle.putLong("account_id", mAccountId);
        return bundle;
	}
	
	@Override
	public RequestKey getRequestHashMapKey() {
		return CancelKeys.forAccount(mAccountId);
	}

	@Override
	public void execute() {
        LGEmailLog.d("[-Engine-] GetOutOfOffice Begin");
        
		// Stays -1 on success, which endExecute reports as status 0. A MessagingException replaces
		// it with its exception type, and any other exception sets it to 0. On failure the bundle
		// stays null, so endExecute sends Bundle.EMPTY.
		int errorCode = -1;
		Bundle bundle = null;
		try {
			Account acc = Account.restoreAccountWithId(mContext, mAccountId);
            if (acc == null) {
                LGEmailLog.e("[-Engine-] GetOutOfOffice execute() : account is null");
                throw new MessagingException(0, "account is null.");
            }
            
            Store store = Store.getInstance(acc, mContext);
            if (store == null) {
                LGEmailLog.e("[-Engine-] GetOutOfOffice execute() : store is null");
		            throw new MessagingException(0, "store is null.");
            }
            
            bundle = getOutOfOfficeData(mAccountId, mMessageBodyType, store);
			
		} catch (MessagingException me) {
	        LGEmailLog.e("[-Engine-] GetOutOfOffice MessagingException :", me);
			errorCode = me.getExceptionType();
		} catch (Exception e) {
	        LGEmailLog.e("[-Engine-] GetOutOfOffice Exception :", e);
			errorCode = 0;
		}
        endExecute(errorCode, bundle);

        LGEmailLog.d("[-Engine-] GetOutOfOffice End");
	}
	
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GetOutOfOffice [");
        sb.append("mreqData=");
        sb.append(mReqData);
        sb.append(", request type=");
        sb.append(getRequest());
        sb.append("]");
        return sb.toString();
    }
	
	/**
	 * A null bundle from getOOF throws MessagingException(0). "validate_result_code" must equal
	 * -1, or it is thrown as the exception type and reported by execute; a missing key reads as 0
	 * and fails the same way.
	 */
	private Bundle getOutOfOfficeData(long accountId, int messageBodyType, Store store) throws MessagingException{
		LGEmailLog.d("[-Engine-] GetOutOfOffice.java getOutOfOfficeData Begin");
        Bundle bundle = store.getOOF(accountId, messageBodyType);
        if (bundle == null) {
        	LGEmailLog.e("[-Engine-] GetOutOfOffice.java getOutOfOfficeData bundle is null");
            throw new MessagingException(0);
        }
        int resultCode = bundle.getInt("validate_result_code");
        
        LGEmailLog.d("[-Engine-] GetOutOfOffice.java getOutOfOfficeData result code is " + resultCode);
        if (-1 != resultCode) {
            LGEmailLog.e("[-Engine-] GetOutOfOffice.java getOutOfOfficeData result : " + resultCode);
            throw new MessagingException(resultCode);
        }
        LGEmailLog.d("[-Engine-] GetOutOfOffice.java getOutOfOfficeData end");
        return bundle;
	}
}
