/*
 * Deletes a set of messages by calling the account content provider's delete_message method with
 * their ids. The id list is converted to a long[] for the bundle, the request key and the provider
 * call, so all three see the same ids in list order. execute reports -1 when the call returns
 * normally and 0 when it throws. assignWorker picks the EAS worker for EAS accounts. Otherwise it
 * chooses local or network removal from the request type and rejects any other type.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.Account;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMailRemove;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalMailNetworkRemove;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalMailRemove;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

import java.util.ArrayList;

public class RemoveMail extends GeneralCommand {
    /**
     * Held by reference, not copied, so later changes by the caller appear in every later
     * toLongArray call.
     */
    private final ArrayList<Long> mMessageList;
    private final long mMailboxId;

    public RemoveMail(Context context, ArrayList<Long> messageList, long mailboxId) {
        super(context);

        this.mMessageList = messageList;
        this.mMailboxId = mailboxId;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle result = new Bundle();
        result.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE);
        result.putLong("box_id", mMailboxId);
        result.putLongArray("message_array", Util.toLongArray(mMessageList));

        return result;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // The key combines the mailbox with the ids, so the same ids in another mailbox give a
        // different key.
        return CancelKeys.mailRemoveKey(mMailboxId, Util.toLongArray(mMessageList));
    }

    @Override
    public void execute() {
        // Stays -1 when the provider call returns; only an exception changes it, to 0.
        int resultCode = -1;
        try {
            final Uri accountUri = Account.CONTENT_URI;
            final long[] msgRemoveList = Util.toLongArray(mMessageList);

            Bundle reqParam = new Bundle(1);
            // Only the message ids reach the provider; mMailboxId is not part of this call.
            reqParam.putLongArray("MsgRemoveList", msgRemoveList);
            mContext.getContentResolver().call(accountUri, "delete_message", null, reqParam);
        } catch (Exception e) {
            LGEmailLog.e("[ENGINE]Exception while [executing Mail Remove] ", e);
            resultCode = 0;
        }

        endExecute(resultCode, null);
    }

    @Override
    public void assignWorker() {
        if (isEas() == true) {
            mWorker = new EventWorkerEASMailRemove();
        } else {
            final EEmailEngineRequest request = getRequest();
            if (request == EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE) {
                mWorker = new EventWorkerNormalMailRemove();
            } else if (request == EEmailEngineRequest.ENGINE_REQUEST_MAIL_NETWORK_REMOVE) {
                mWorker = new EventWorkerNormalMailNetworkRemove();
            } else {
                // Reached for a non-EAS command whose request is neither removal type, so it fails
                // instead of running without a worker.
                throw new IllegalStateException("[ENGINE] invaild request : " + request);
            }
        }
    }

    @Override
    public String toString() {
        return "RemoveMail{"
                + "mMessageList=" + mMessageList
                + ", mMailboxId=" + mMailboxId
                + '}';
    }
}
