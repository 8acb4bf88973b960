/*
 * Changes the status of a list of messages by calling the content provider with a status mask and
 * the message ids, then reports the outcome through endExecute. The cancel key and the response
 * bundle carry the box id, the mask and the ids, while the provider call itself receives only the
 * mask and the ids. assignWorker picks an EAS flag-update worker, an EAS update worker or a
 * non-EAS update worker.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.Account;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMailFlagUpdate;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMailUpdate;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalMailUpdate;
import com.lge.email.command.data.CommandConstants;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

import java.util.ArrayList;

public class ChangeStatusMail extends GeneralCommand {

    private final ArrayList<Long> mMessageList;
    private final long mBoxId;
    private final int mStatusMask;

    public ChangeStatusMail(int statusMask, ArrayList<Long> messageList, long boxId, Context ctx) {
        super(ctx);
        
        mMessageList = messageList;
        mStatusMask = statusMask;
        mBoxId = boxId;
    }

    @Override
    public Bundle makeBundleFromKey() {
        final Bundle data = new Bundle();
        
        data.putSerializable("response", getRequest());
        data.putLong("box_id", mBoxId);
        data.putInt("extra_values", mStatusMask);
        data.putLongArray("message_array", Util.toLongArray(mMessageList));
        
        return data;
    }
    
    /**
     * The key combines box id, mask and message ids, so the same change on the same messages in
     * the same box yields the same key.
     */
    @Override
    public RequestKey getRequestHashMapKey() {
        return CancelKeys.keyFor(
                mBoxId,
                mStatusMask,
                Util.toLongArray(mMessageList));
    }

    @Override
    public void execute() {

        // Stays -1 when the provider call returns without throwing, and any exception sets it to
        // 0; the provider's return value is ignored.
        int result = -1;

        try {

            LGEmailLog.d(CommandConstants.TAG + " box id id" + mBoxId + "message status"
                    + mStatusMask);
            Uri uri = Account.CONTENT_URI;
            long[] messageList = Util.toLongArray(mMessageList);
            Bundle args = new Bundle(2);
            args.putInt(CommandConstants.ChangeStatusMailConstants.EXTRAS_MESSAGE_STATUS,
                    mStatusMask);
            args.putLongArray(CommandConstants.ChangeStatusMailConstants.EXTRAS_MESSAGE_STATUS_LIST,
                    messageList);

            // Calls provider method "status_change_message" on the Account content URI with the
            // two-entry args bundle; no arg string is passed.
            mContext.getContentResolver().call(uri,
                    "status_change_message", null, args);
        } catch (Exception e) {
            LGEmailLog.e(CommandConstants.TAG +
                    " Exception while [executing Mail Status Change)]", e);
            result = 0;
        }

        endExecute(result, null);
    }
    
    @Override
    public String toString() {
        return "[ENGINE] Change Mail Status [MessageStatus=" + mStatusMask 
                + ", box id=" + mBoxId + "]";
    }

    @Override
    public void assignWorker() {
        
        // For EAS accounts, ENGINE_REQUEST_MAIL_FALG_UPDATE gets the flag worker and any other
        // request gets the general update worker; non-EAS accounts always get the normal update
        // worker.
        if (isEas()) {
            if (getRequest() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_FALG_UPDATE) {
                mWorker = new EventWorkerEASMailFlagUpdate();
            } else {
                mWorker = new EventWorkerEASMailUpdate();
            }
        } else {
            mWorker = new EventWorkerNormalMailUpdate();
        }
    }
}
