/*
 * Moves a list of messages from one mailbox to another by calling the email content provider.
 * execute first reads the source mailbox type. For type 1 it queries each message's syncServerId
 * and splits the list: messages with no id are deleted and messages with one are moved. For any
 * other type it moves the whole list. makeBundleFromKey and getRequestHashMapKey describe the same
 * source box and message ids for response and cancellation tracking, and assignWorker picks the
 * EAS or normal move worker.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMailMove;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalMailMove;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

import java.util.ArrayList;

public class MoveMail  extends GeneralCommand {

    /**
     * This field holds the caller's list itself, not a copy. The caller must not change it until
     * execute, the bundle and the cancel key have all read it.
     */
    private final ArrayList<Long> mMessageList;
    private final int mDestBoxId;
    private final int mSrcBoxId;

    public MoveMail(Context context, ArrayList<Long> message, int srcBoxId, int destBoxId) {
        super(context);
        mSrcBoxId = srcBoxId;
        mDestBoxId = destBoxId;
        mMessageList = message;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "response", EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE);
        // The int source box id is widened to long here, so readers must fetch it with getLong.
        bundle.putLong("box_id", mSrcBoxId);
        bundle.putLongArray("message_array", Util.toLongArray(mMessageList));
        
        return bundle;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        return CancelKeys.keyForMove(mSrcBoxId, Util.toLongArray(mMessageList));
    }

    /**
     * Requests the mail move from the provider.
     */
    @Override
    public void execute() {
        boolean isSuccess = false;
        try {
        	int srcBoxType = -1;
        	// The mailbox type is looked up only for a positive source box id.
        	if(mSrcBoxId > 0) {
        		srcBoxType = Mailbox.getMailboxType(mContext, mSrcBoxId);
        	}
            Bundle result = new Bundle(2);
                        
            if(srcBoxType == 1){
                final ArrayList<Long> notSyncMessageIDs = new ArrayList<Long>();
                notSyncMessageIDs.addAll(mMessageList);

                StringBuilder ids = new StringBuilder("_id IN ");
                // Worked example: toString of the list [3, 7, 9] gives "[3, 7, 9]". The regex
                // replaces its first and last characters with spaces, producing the clause _id IN
                // ( 3, 7, 9 ).
                ids.append("(").append(mMessageList.toString().replaceAll("(^.|.$)"," ")).append(")");
                
                // Messages that already have a sync server id
                final ArrayList<Long> syncMessageIDs = new ArrayList<Long>();
                final String where = ids.toString();
                Cursor outboxCursor = null;
                try {
                    String[] msgIdCursorProj = {"_id", "syncServerId"};
                    outboxCursor = mContext.getContentResolver().query(EmailContent.Message.CONTENT_URI, msgIdCursorProj, where, null, null);
                    boolean hasNext = false;
                    if (outboxCursor != null) {
                    	hasNext = outboxCursor.moveToFirst();
                    }
                    
                    if(hasNext){
                        do {
                            long msgID = outboxCursor.getLong(0);
                            String syncServerID = outboxCursor.getString(1);
                            if(!TextUtils.isEmpty(syncServerID)){
                                syncMessageIDs.add(Long.valueOf(msgID));
                                // Long.valueOf selects remove(Object) instead of remove(int
                                // index), so the id itself is removed rather than the element at
                                // that position. Only the first occurrence of the id is removed.
                                notSyncMessageIDs.remove(Long.valueOf(msgID));
                            }
                        } while (outboxCursor.moveToNext());
                    }
                } finally {
                    // Closing the cursor in finally releases it even when reading a row throws.
                    if(outboxCursor != null)
                        outboxCursor.close();
                }
                
                // Worked example: for ids [3, 7] where only 7 has a syncServerId, 3 goes to
                // delete_message and 7 goes to move_message.
                if(!notSyncMessageIDs.isEmpty()){
                    // just delete the mail
                    long[] msgIDs = Util.toLongArray(notSyncMessageIDs);
                    result.putInt("DestBoxId", mDestBoxId);
                    result.putLongArray("MsgRemoveList", msgIDs);
                    mContext.getContentResolver().call(Account.CONTENT_URI, "delete_message", null, result);
                }
            
                if(!syncMessageIDs.isEmpty()){
                    // move the mail
                    long[] msgIDs = Util.toLongArray(syncMessageIDs);
                    // result is the same Bundle used for the delete call. When both lists are
                    // non-empty, this call therefore also carries the MsgRemoveList entry put
                    // above.
                    result.putInt("DestBoxId", mDestBoxId);
                    result.putInt("SrcBoxId", mSrcBoxId);
                    result.putLongArray("MsgMoveList", msgIDs);
                    mContext.getContentResolver().call(Account.CONTENT_URI, "move_message", null, result);
                }
            } else {
                long[] msgIDs = Util.toLongArray(mMessageList);
                result.putInt("DestBoxId", mDestBoxId);
                result.putInt("SrcBoxId", mSrcBoxId);
                result.putLongArray("MsgMoveList", msgIDs);
                mContext.getContentResolver().call(Account.CONTENT_URI, "move_message", null, result);
            }
            isSuccess = true;
            
        } catch (Exception e) {            
            // Any exception from the type lookup, the query or the provider calls ends here. A
            // partial run, such as a delete that succeeded before a failing move, is still
            // reported as failure.
            LGEmailLog.e("Exception while [executing mail move] " , e);            
            isSuccess = false;
        }
        
        // Success is passed as -1 and failure as 0. These are the same codes that
        // MessagingExceptionConverter maps to eMSR_SUCCESS and eMSR_FAIL_UNKNOWN.
        endExecute(isSuccess ? -1 : 0, null);
    }
    
    @Override
    public void assignWorker() {
        if(isEas()){
            mWorker = new EventWorkerEASMailMove();
        }else{
            mWorker = new EventWorkerNormalMailMove();
        }
    }
    
    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder("MoveMail{");
        buffer.append("mMessageList=").append(mMessageList);
        buffer.append(", mDestBoxId=").append(mDestBoxId);
        buffer.append(", mSrcBoxId=").append(mSrcBoxId);
        buffer.append(", mContext=").append(mContext);
        buffer.append('}');
        return buffer.toString();
    }

}
