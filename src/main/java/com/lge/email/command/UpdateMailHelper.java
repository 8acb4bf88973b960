/*
 * Changes status flags, such as the value selected by a type mask, on one or more messages without
 * blocking the caller. In conversation sort, the single message ID is first expanded to the IDs of
 * its thread. The work then runs on a background task through EngineUtil.ThreadTool. That task
 * builds an update request, checks that the account exists, hands a ChangeStatusMail command to
 * the listener, and executes it with CommandInvoker. Failures surface as global "message operation
 * failed" events rather than return values to the caller.
 */
package com.lge.email.command;

import android.content.Context;

import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.adapter.event.util.EngineUtil;
import com.lge.email.command.request.ChangeStatusMail;
import com.lge.email.command.request.GeneralCommand;
import com.lge.email.command.utils.CommandUtils;
import com.lge.email.command.utils.GlobalEventUtils;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineRequest;

import java.util.ArrayList;

public class UpdateMailHelper {

    private final IControllerMediator mControllerMediator;
    private final Context mContext;
    /**
     * Receives each command before it executes, along with the account's incoming protocol type
     * and the request data.
     */
    private final IUpdateMailHelperListener mUpdateMailListener;

    public interface IUpdateMailHelperListener {
        public void setEventContainer(EEMAIL_PROTOCOL_TYPE protocolType, EmailEngineReqData reqData,
                GeneralCommand command);
    };

    public UpdateMailHelper(Context context, IUpdateMailHelperListener updateMailListener,
            IControllerMediator controlMediator) {
        mContext = context;
        mUpdateMailListener = updateMailListener;
        mControllerMediator = controlMediator;
    }

    public void updateMessage(long aAccountID, int aMailBoxID, int aMsgID, int aType,
            boolean aSet, EMSG_SORTTYPE aSortType, MAILLISTTYPE aListType) {
        ArrayList<Integer> arrOriginals = new ArrayList<Integer>();
        // In conversation view, the mediator replaces the one-element list with the message IDs of
        // the whole conversation thread in that mailbox and list type.
        if (aSortType == EMSG_SORTTYPE.eST_CONVERSATION) {
            arrOriginals.add(aMsgID);
            arrOriginals = mControllerMediator.getConversationThreadsMailId(arrOriginals, aListType,
                    aMailBoxID);
        } else {
            arrOriginals.add(aMsgID);
        }
        // The ID list is converted to longs here and run asynchronously, so this method returns
        // before any update happens.
        EngineUtil.ThreadTool.runAsync(new MsgUpdateTask(aAccountID, aMailBoxID, CommandUtils
                .toLongArray(arrOriginals), aType, aSet));

    }

    /**
     * Takes IDs that are already resolved and skips conversation expansion.
     */
    public void updateMessage(long aAccountID, int aMailBoxID, ArrayList<Long> msgIdList, int aType,
            boolean aSet) {
        EngineUtil.ThreadTool.runAsync(new MsgUpdateTask(aAccountID, aMailBoxID, msgIdList, aType,
                aSet));
    }

    private class MsgUpdateTask implements Runnable {
        private final long mAccountId;
        private final int mFolderId;
        private final ArrayList<Long> mSelectedMsgIds;
        private final int mStatusMask;
        private final boolean mStatusValue;

        public MsgUpdateTask(long aAcountId, int aMailboxId, ArrayList<Long> aSelectedMsgIds,
                int aUpdateFlag, boolean aUpdateSet) {
            mAccountId = aAcountId;
            mFolderId = aMailboxId;
            mSelectedMsgIds = aSelectedMsgIds;
            mStatusMask = aUpdateFlag;
            mStatusValue = aUpdateSet;
        }

        @Override
        public void run() {
            // A null or empty ID list never reaches the engine. It is reported as an update
            // failure with -1 in place of an ID and an unknown-failure code.
            if (mSelectedMsgIds != null && mSelectedMsgIds.size() > 0) {
                // The request's async result is set to the ordinal of the operation-failed event
                // type, which tags the event to raise if the request fails.
                final EmailEngineReqData reqData = mControllerMediator.createUpdateMailReq(
                        mAccountId, mFolderId, mSelectedMsgIds, mStatusMask, mStatusValue)
                        .setAsyncResult(
                                EmailEngineBaseGlobalEvent.EGlobalEventType.eTYPE_MSG_OPERATION_FAILED
                                        .ordinal());
                // The return value is only logged. Failures inside changeStatusMail are reported
                // through global events.
                MSRETURN ret = changeStatusMail(reqData);
                LGEmailLog.d("[ENGINE] changeStatusMail ret : " + String.valueOf(ret));
            } else {
                GlobalEventUtils globalEventUtils = new GlobalEventUtils(mContext,
                        mControllerMediator);
                globalEventUtils
                        .dispatchGlobalEvent(
                                EmailEngineBaseGlobalEvent.EGlobalEventType.eTYPE_MSG_OPERATION_FAILED,
                                EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPDATE, -1,
                                MSRETURN.eMSR_FAIL_UNKNOWN);
            }
        }

    }

    private MSRETURN changeStatusMail(final EmailEngineReqData reqData) {
        long accountId = reqData.getAccountId();
        long aMailBoxID = reqData.getMsgBoxId();
        // Param1 is read as the type handed to ChangeStatusMail.
        int aType = reqData.getParam1();
        MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int) accountId);
        // A primary key of zero or below means no usable account. A failure event is dispatched if
        // needed, and no command is built.
        if (account.getPrimaryKey() <= 0) {
            GlobalEventUtils globalEventUtils = new GlobalEventUtils(mContext, mControllerMediator);
            globalEventUtils.dispatchGlobalEventIfNeed(reqData,
                    MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
            return MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND;
        }

        ArrayList<Long> msgArrayList = reqData.getMsgArrayList();

        GeneralCommand changeStatus = new ChangeStatusMail(aType, msgArrayList, aMailBoxID,
                mContext);
        // The listener receives the command before it executes, so it is registered in time for
        // the responses it triggers.
        mUpdateMailListener.setEventContainer(account.getIncomingProtocolType(), reqData,
                changeStatus);
        return new CommandInvoker().execute(mContext, changeStatus);
    }
}
