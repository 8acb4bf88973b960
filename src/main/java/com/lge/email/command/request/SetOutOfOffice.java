/*
 * Writes an account's Exchange out-of-office settings through its Store. The whole request is
 * kept. execute restores the Account, gets its Store and calls setOutOfOfficeData, which builds
 * EASOOFData from the request, parses it and sends the resulting bundle to store.setOOF. Every
 * failure, including a missing account or store, becomes a MessagingException whose type is the
 * result code. A run without exceptions ends with -1. The worker is always the EAS out-of-office
 * worker.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASSetOutOfOfficeData;
import com.lge.email.data.EASOOFData;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class SetOutOfOffice extends GeneralCommand {
    /**
     * The full request is converted later in setOutOfOfficeData, so the account id is the only
     * part copied out here.
     */
    private final EmailEngineReqData mReqData;

    long mAccountId;
    int mMessageBodyType;

    public SetOutOfOffice(Context context, EmailEngineReqData data) {
        super(context);

        mReqData = data;
        mAccountId = data.getAccountId();
        mMessageBodyType = data.getOOFMsgBodyType();
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle result = new Bundle();
        result.putSerializable("response",
                EEmailEngineRequest.ENGINE_REQUEST_SET_OUT_OF_OFFICE_DATA);
        result.putLong("account_id", mAccountId);
        return result;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        return CancelKeys.outOfOfficeKey(mAccountId);
    }

    @Override
    public void execute() {

        LGEmailLog.d("[-Engine-] SetOutOfOffice Begin");

        // Left at -1 when setOutOfOfficeData returns, which matches the success value setOOF
        // reports.
        int resultCode = -1;
        Account account = null;
        Store store = null;

        try {
            account = Account.restoreAccountWithId(mContext, mAccountId);
            if (account == null) {
                LGEmailLog.e("[-Engine-] SetOutOfOffice execute() : account is null");
                // Thrown so the MessagingException catch sets the result to type 0, just as a
                // missing store does.
                throw new MessagingException(0,
                        "account is null.");
            } else {
                store = Store.getInstance(account, mContext);
                if (store == null) {
                    LGEmailLog.e("[-Engine-] SetOutOfOffice execute() : store is null");
                    throw new MessagingException(0,
                            "store is null.");
                }
                setOutOfOfficeData(mAccountId, store);
            }
        } catch (MessagingException e) {
            LGEmailLog.e("[-Engine-] SetOutOfOffice MessagingException :", e);
            // The store's own failure code arrives here through the exception that
            // setOutOfOfficeData throws.
            resultCode = e.getExceptionType();
        } catch (Exception e) {
            LGEmailLog.e("[-Engine-] SetOutOfOffice Exception :", e);
            // Exceptions that are not MessagingException, such as runtime errors while parsing the
            // data, become 0.
            resultCode = 0;
        }

        endExecute(resultCode, null);

        LGEmailLog.d("[-Engine-] SetOutOfOffice End");
    }

    @Override
    public String toString() {
        return "SetOutOfOffice [mreqData=" + mReqData
                + ", request type=" + getRequest() + "]";
    }

    @Override
    public void assignWorker() {
        mWorker = new EventWorkerEASSetOutOfOfficeData();
    }

    private void setOutOfOfficeData(long accountId, Store store) throws MessagingException {
        LGEmailLog.d("[-Engine-] SetOutOfOffice.java setOutOfOfficeData Begin");

        EASOOFData data = new EASOOFData(mReqData);
        // Must run before getBundle, so the bundle reflects the parsed request.
        data.parseEngineRequestData();

        int retVal = store.setOOF(accountId, data.getBundle());

        // -1 is the success result
        if (retVal != -1) {
            LGEmailLog.e("[-Engine-] SetOutOfOffice.java getOutOfOfficeData result : " + retVal);
            // Any other value is thrown as its own exception type, so a return of 5 from setOOF
            // ends as resultCode 5 in execute.
            throw new MessagingException(retVal);
        }

        LGEmailLog.d("[-Engine-] SetOutOfOffice.java setOutOfOfficeData End");
    }
}
