/*
 * Turns delete and move requests on selected messages into engine commands that run on background
 * threads. removeMessage checks its input and then, on a new thread, chooses one of three modes:
 * move to trash, delete locally only, or delete locally and on the server. It makes that choice
 * from the destination, the protocol and the folder type, then hands the work to MsgMoveTask or
 * MsgRemoveTask. Those tasks build request data through the mediator, and moveMail/removeMail wrap
 * the ids in a MoveMail or RemoveMail command, pass it to the listener and run it through
 * CommandInvoker. Failed parameter checks are reported as operation-failed global events instead
 * of through the return value.
 */
package com.lge.email.command;

import android.content.Context;
import android.os.Process;

import com.lge.email.DeleteFromServerType;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent.EGlobalEventType;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.command.request.GeneralCommand;
import com.lge.email.command.request.MoveMail;
import com.lge.email.command.request.RemoveMail;
import com.lge.email.command.utils.CommandUtils;
import com.lge.email.command.utils.GlobalEventUtils;
import com.lge.email.data.DESTINATION;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.UI_CMD_TYPE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.NotificationUtil.NotificationCancelType;
import com.lge.email.util.SelectedHelper;
import com.lge.emailcommon.data.EEmailEngineRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Has no state of its own beyond the three collaborators given at construction; each call starts
 * its own threads.
 */
public class RemoveMailHelper {

    /**
     * No-op event target, passed where a non-null target is expected.
     */
    private static final IEmailBaseEngineEvent EMPTY_TARGET = new IEmailBaseEngineEvent() {
        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
        }
    };

    private final Context mContext;

    /**
     * Gets each built command together with its request data and protocol, just before the command
     * is executed.
     */
    private final IRemoveMailHelperListener mRemoveMailListener;

    /**
     * Source of accounts, folders, conversation lookups and request builders for every operation
     * here.
     */
    private final IControllerMediator mControllerMediator;

    public RemoveMailHelper(Context context, IRemoveMailHelperListener removeMailListener,
            IControllerMediator mediator) {
        mContext = context;
        mRemoveMailListener = removeMailListener;
        mControllerMediator = mediator;

    }

    /**
     * Returns eMSR_SUCCESS as soon as the worker thread is started; the real outcome arrives later
     * through events and the target. Only a null or empty selection or a null account is rejected
     * synchronously, with eMSR_FAIL_ACCOUNT_INVALID_PARAM and a failure event whose id is -1.
     */
    public MSRETURN removeMessage(final MailAccount account, final int srcboxId,
            final ArrayList<Long> selectedSet, final boolean donotNotifyToUi,
            final boolean showDeletedToast, final boolean dontRemoveCalendar,
            final DESTINATION dest, final IEmailBaseEngineEvent target) {
        MSRETURN ret;
        if (null == selectedSet || (selectedSet.size() <= 0) || account == null) {
            LGEmailLog.e("[ENGINE] removeMessage Parameter is NG!");
            new GlobalEventUtils(mContext, mControllerMediator).dispatchGlobalEvent(
                    EGlobalEventType.eTYPE_MSG_OPERATION_FAILED,
                    EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE, -1,
                    MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
            ret = MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM;
        } else {
            LGEmailLog.i("[ENGINE]---removeMessage() acckey=" + account.getPrimaryKey()
                    + ", folderId=" + srcboxId + ", msg=" + selectedSet.toString()
                    + ", showDeletedToast" + showDeletedToast);
            // The mode decision and the task both run on a new unnamed thread, so the caller
            // returns before any folder lookup or command execution.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This initial value is always replaced by one of the two branches below.
                    REMOVE_TYPE type = REMOVE_TYPE.MOVE_TO_TRASH;
                    // With an INSERVER destination on an IMAP4 account, the folder type is not
                    // consulted, so even an inbox message is deleted outright instead of trashed.
                    if (dest == DESTINATION.INSERVER
                            && account.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
                        type = REMOVE_TYPE.REMOVE_FROM_LOCAL_AND_NETWORK;
                    } else {
                        type = getRemoveType(account, srcboxId);
                    }

                    // A trash move goes through MsgMoveTask with REMOVE_CMD and the account's
                    // trash box as destination; dontRemoveCalendar is only forwarded on this path.
                    if (type == REMOVE_TYPE.MOVE_TO_TRASH) {
                        MsgMoveTask task = new MsgMoveTask(UI_CMD_TYPE.REMOVE_CMD, account,
                                srcboxId, account.getTrashBoxID(), selectedSet, donotNotifyToUi,
                                showDeletedToast, dontRemoveCalendar, dest, target);
                        task.start();
                    } else {
                        MsgRemoveTask task;
                        task = new MsgRemoveTask(type, account, srcboxId, selectedSet,
                                donotNotifyToUi, showDeletedToast, dest, target);
                        task.start();
                    }

                }
            }).start();
            ret = MSRETURN.eMSR_SUCCESS;
        }
        return ret;
    }

    /**
     * Same failure event as the inline dispatch in removeMessage, always with -1 as the id.
     */
    private void sendGlobalErrorEvent(EEmailEngineRequest req, MSRETURN msreturn) {
        new GlobalEventUtils(mContext, mControllerMediator).dispatchGlobalEvent(
                EGlobalEventType.eTYPE_MSG_OPERATION_FAILED, req, -1, msreturn);
    }

    /**
     * Only a null selectedHelper is rejected synchronously; every other failure is reported as an
     * event from the worker thread, and the return value is eMSR_SUCCESS once that thread starts.
     */
    public MSRETURN removeCombinedMessage(final SelectedHelper selectedHelper,
            final EMSG_SORTTYPE sortType, final boolean isCombinedBox, boolean showToast) {

        MSRETURN ret;
        if (null == selectedHelper) {
            LGEmailLog.e("[ENGINE] removeMessage Parameter is NG!");
            sendGlobalErrorEvent(EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE,
                    MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
            ret = MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM;
        } else {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    LGEmailLog.d("[ENGINE]---removeCombinedMessage()");
                    // The mediator groups the selection into a map from account key to that
                    // account's message ids.
                    HashMap<Integer, ArrayList<Integer>> accountMsgMap = mControllerMediator
                            .getConversation(selectedHelper,
                                    sortType, isCombinedBox);
                    Set<Integer> keys = accountMsgMap.keySet();
                    // An empty grouping becomes a single eMSR_FAIL_UNKNOWN failure event.
                    if (null != keys && keys.size() > 0) {
                        ArrayList<Integer> accountList = new ArrayList<Integer>();
                        ArrayList<Integer> moveTargetFolderList = new ArrayList<Integer>();
                        Integer[] tempKeys = keys.toArray(new Integer[0]);
                        for (int i = 0; i < tempKeys.length; i++) {
                            ArrayList<Integer> msgIdList = accountMsgMap.get(tempKeys[i]);
                            if (null != msgIdList && msgIdList.size() > 0) {
                                // One folder id is looked up for each account's whole id list.
                                // Accounts whose folder id is not positive are dropped.
                                // accountList and moveTargetFolderList are appended together, so
                                // index i in both refers to the same account.
                                int folderId =
                                        mControllerMediator.getFolderIdByMailList(msgIdList);
                                if (folderId > 0) {
                                    accountList.add(tempKeys[i]);
                                    moveTargetFolderList.add(folderId);
                                }
                            }
                        }
                        // Every account was dropped, so one failure event is sent and nothing is
                        // removed.
                        if (accountList.size() == 0) {
                            LGEmailLog.w("[ENGINE]accountList is zero. Maybe selected item is already deleted from the mailbox");
                            sendGlobalErrorEvent(EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE,
                                    MSRETURN.eMSR_FAIL_UNKNOWN);
                        } else {
                            // Each removeMessage call starts its own thread, so the per-account
                            // removals run independently of one another. With DESTINATION.LIST the
                            // mode always comes from getRemoveType, and CommandUtils.toLongArray
                            // turns the Integer ids into the Long list that removeMessage expects.
                            for (int i = 0; i < accountList.size(); i++) {
                                MailAccount mailAccount = mControllerMediator.getAccount(accountList
                                        .get(i));
                                ArrayList<Integer> msgIdList = accountMsgMap.get(accountList.get(i));
                                if (null != msgIdList && msgIdList.size() > 0) {
                                    removeMessage(
                                            mailAccount,
                                            /* folderId */moveTargetFolderList.get(i),
                                            /* msg */CommandUtils.toLongArray(msgIdList), false,
                                            showToast,
                                            /* dontRemoveCalendar */false, DESTINATION.LIST,
                                            EMPTY_TARGET);
                                }
                            }
                        }
                    } else {
                        LGEmailLog.w("[ENGINE]---target accounts msg array zero.");
                        sendGlobalErrorEvent(EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE,
                                MSRETURN.eMSR_FAIL_UNKNOWN);
                    }
                }
            };
            // Named so the thread can be identified; the work starts only after start().
            thread.setName("rCbT");
            thread.start();

            ret = MSRETURN.eMSR_SUCCESS;
        }
        return ret;
    }

    /**
     * Only a null or empty selection is rejected synchronously; the account is passed to the task
     * unchecked. Success means only that the worker thread has started.
     */
    public MSRETURN moveMessage(final MailAccount account, final int srcboxId,
            final int desBoxId, final ArrayList<Integer> selectedList,
            long srcAccount, final EMSG_SORTTYPE sortType, final boolean isMoveToInbox,
            final MAILLISTTYPE mailListType, final boolean showToastOption,
            final DESTINATION dest, final IEmailBaseEngineEvent target) {
        MSRETURN ret;
        if (selectedList == null || selectedList.size() <= 0) {
            LGEmailLog.e("[ENGINE] moveMessage Parameter is NG!");
            new GlobalEventUtils(mContext, mControllerMediator).dispatchGlobalEvent(
                    EGlobalEventType.eTYPE_MSG_OPERATION_FAILED,
                    EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE, -1,
                    MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
            ret = MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM;
        } else {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    ArrayList<Integer> targetIdList = selectedList;
                    // In conversation sort, the selection is passed to the mediator with the list
                    // type and source folder, and the id list it returns replaces the selection
                    // before the move.
                    if (sortType == EMSG_SORTTYPE.eST_CONVERSATION) {
                        targetIdList = mControllerMediator.getConversationThreadsMailId(
                                selectedList, mailListType,
                                srcboxId);
                    }

                    MsgMoveTask task ;
                    // The two branches differ only in command type; both send donotNotifyToUi
                    // false and dontRemoveCalendar true.
                    if (isMoveToInbox)
                    {
                        task = new MsgMoveTask(UI_CMD_TYPE.MOVE_TO_INBOX_CMD, account,
                                srcboxId, desBoxId, CommandUtils.toLongArray(targetIdList),
                                false, showToastOption, true, dest, target);
                    }
                    else
                    {
                        task = new MsgMoveTask(UI_CMD_TYPE.MOVE_CMD, account,
                                srcboxId, desBoxId, CommandUtils.toLongArray(targetIdList),
                                false, showToastOption, true, dest, target);
                    }
                    task.start();
                }
            };

            thread.start();

            ret = MSRETURN.eMSR_SUCCESS;
        }
        return ret;
    }

    /**
     * Holds the parameters of one move; start() runs synchronously on whichever thread calls it.
     */
    private class MsgMoveTask {
        MailAccount account;

        int srcBoxId;

        int desBoxId;

        ArrayList<Long> msgIdList;

        UI_CMD_TYPE cmdType;

        boolean donotNotifyToUi;

        boolean showToastOption;

        private final DESTINATION mdest;

        private final boolean mDontRemoveCalendar;

        private final IEmailBaseEngineEvent target;

        public MsgMoveTask(UI_CMD_TYPE cmd, MailAccount account,
                int srcBoxId, int desBoxId, ArrayList<Long> msgIdList, boolean donotNotifyToUi,
                boolean showToastOption, boolean dontremoveCal, DESTINATION dest,
                IEmailBaseEngineEvent target) {
            this.account = account;
            this.srcBoxId = srcBoxId;
            this.desBoxId = desBoxId;
            this.msgIdList = msgIdList;
            this.cmdType = cmd;
            this.donotNotifyToUi = donotNotifyToUi;
            this.showToastOption = showToastOption;
            mdest = dest;
            mDontRemoveCalendar = dontremoveCal;
            this.target = target;
        }

        public void start() {
            LGEmailLog.i("[ENGINE]---moveMessage() acckey=" + account.getPrimaryKey()
                    + ", folderId=" + srcBoxId + ", msg=" + msgIdList.toString());
            // The request is built by the mediator and then given the failed-event ordinal as its
            // async result, the destination, the target and the dontRemoveCalendar flag as user
            // data 2. The result is only logged, not returned.
            MSRETURN ret = moveMail(mControllerMediator
                    .createMoveMessageReq(cmdType, account,
                            srcBoxId, desBoxId, msgIdList, donotNotifyToUi, showToastOption, false)
                    .setAsyncResult(EGlobalEventType.eTYPE_MSG_OPERATION_FAILED.ordinal())
                    .setDestination(mdest).setCurrentTarget(target)
                    .setUserData2(mDontRemoveCalendar));
            LGEmailLog.i("[ENGINE] MsgMoveTask result : " + ret);
        }
    }

    /**
     * Handles only the two deletion modes; MOVE_TO_TRASH reaches the IllegalStateException below,
     * which is why removeMessage sends trash moves to MsgMoveTask.
     */
    private class MsgRemoveTask {
        private final MailAccount account;

        private final ArrayList<Long> msgIdList;

        private final int srcBoxId;

        private final REMOVE_TYPE mode;

        private final boolean donotNotifyToUi;

        private final boolean showDeletedToast;

        private final DESTINATION mdest;

        private final IEmailBaseEngineEvent target;

        public MsgRemoveTask(REMOVE_TYPE mode, MailAccount account,
                int srcBoxId, ArrayList<Long> msgIdList, boolean donotNotifyToUi,
                boolean showDeletedToast, DESTINATION dest, IEmailBaseEngineEvent target) {
            this.account = account;
            this.msgIdList = msgIdList;
            this.srcBoxId = srcBoxId;
            this.mode = mode;
            this.donotNotifyToUi = donotNotifyToUi;
            this.showDeletedToast = showDeletedToast;
            mdest = dest;
            this.target = target;
        }

        public void start() {
            // This default is never observed, because both branches assign ret and every other
            // mode throws.
            MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;
            if (mode == REMOVE_TYPE.REMOVE_FROM_ONLY_LOCAL) {
                ret = removeMail(mControllerMediator
                        .createRemoveMessageFromLocalReq(
                                account, srcBoxId, msgIdList, donotNotifyToUi, showDeletedToast)
                        .setDestination(mdest)
                        .setCurrentTarget(target)
                        .setAsyncResult(EGlobalEventType.eTYPE_MSG_OPERATION_FAILED.ordinal()));

            } else if (mode == REMOVE_TYPE.REMOVE_FROM_LOCAL_AND_NETWORK) {
                ret = removeMail(mControllerMediator
                        .createRemoveMessageFromNetworkReq(
                                account, srcBoxId,
                                msgIdList, donotNotifyToUi, showDeletedToast).setDestination(mdest)
                        .setCurrentTarget(
                                target)
                        .setAsyncResult(EGlobalEventType.eTYPE_MSG_OPERATION_FAILED.ordinal()));
            } else {
                throw new IllegalStateException("[ENGINE] invaild mode : " + mode);
            }
            // Logged at error level whatever the outcome.
            LGEmailLog.e("[ENGINE]MsgRemoveTask(" + mode + ") result : " + ret);
            // Only a successful deletion cancels the account's NEW_MAIL notification; moves
            // through MsgMoveTask never do.
            if (ret == MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.i("[ENGINE]SUCCESS" + " " + "MsgRemoveTask(" + mode + ")");
                LGEmailLog
                        .i("[ENGINE][Remove_NewMail_Notification] :: EventController - MsgRemoveTask - run :: CancelType : NEW_MAIL , accountId : "
                                + account.getPrimaryKey());
                NotificationUtil.cancelNotification(mContext,
                        NotificationCancelType.NEW_MAIL, account.getPrimaryKey());
            }
        }
    }

    /**
     * Looks the account up from the request's account id, narrowed to int. A non-positive primary
     * key returns eMSR_FAIL_ACCOUNT_NOT_FOUND and dispatches a failure event if the request needs
     * one. Otherwise the box ids are narrowed to int for MoveMail, and the listener receives the
     * command before CommandInvoker runs it.
     */
    private MSRETURN moveMail(EmailEngineReqData reqData) {
        long accountId = reqData.getAccountId();
        long srcBoxId = reqData.getMsgBoxId();
        long desBoxId = reqData.getDestMsgBoxId();
        MailAccount account = mControllerMediator
                .getAccountIncludeUncompleteEas((int) accountId);
        if (account.getPrimaryKey() <= 0) {
            MSRETURN msRet = MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND;
            new GlobalEventUtils(mContext, mControllerMediator).dispatchGlobalEventIfNeed(reqData,
                    msRet);
            return msRet;
        }
        ArrayList<Long> srclist = reqData.getMsgArrayList();
        MoveMail mail = new MoveMail(mContext, srclist, (int) srcBoxId, (int) desBoxId);
        mRemoveMailListener.setEventContainer(account.getIncomingProtocolType(), reqData, mail);
        CommandInvoker invoker = new CommandInvoker();
        return invoker.execute(mContext, mail);
    }

    /**
     * Same flow as moveMail, but a RemoveMail command is built with no destination box, and the
     * source box id stays a long.
     */
    private MSRETURN removeMail(EmailEngineReqData reqData) {
        long accountId = reqData.getAccountId();
        long srcBoxId = reqData.getMsgBoxId();
        MailAccount account = mControllerMediator
                .getAccountIncludeUncompleteEas((int) accountId);
        if (account.getPrimaryKey() <= 0) {
            MSRETURN msRet = MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND;
            new GlobalEventUtils(mContext, mControllerMediator).dispatchGlobalEventIfNeed(reqData,
                    msRet);
            return msRet;
        }
        ArrayList<Long> srclist = reqData.getMsgArrayList();
        RemoveMail mail = new RemoveMail(mContext, srclist, srcBoxId);
        mRemoveMailListener.setEventContainer(account.getIncomingProtocolType(), reqData, mail);
        CommandInvoker invoker = new CommandInvoker();
        return invoker.execute(mContext, mail);
    }

    /**
     * Decides how messages in the given folder are removed.
     */
    private REMOVE_TYPE getRemoveType(MailAccount account, int folderId) {
        EFOLDER_TYPE fType = mControllerMediator.getFolderbyID(folderId)
                .getFolderType();
        // In a trash folder, a POP3 account deletes from the server only when its setting is
        // WhenIDeleteFromTrash, otherwise only locally; all other protocols delete locally and on
        // the server.
        if (fType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX) {
            if (account.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                DeleteFromServerType delType = mControllerMediator.
                        getDeleteFromServerModeType(account.getPrimaryKey());
                if (delType == DeleteFromServerType.WhenIDeleteFromTrash) {
                    return REMOVE_TYPE.REMOVE_FROM_LOCAL_AND_NETWORK;
                } else {
                    return REMOVE_TYPE.REMOVE_FROM_ONLY_LOCAL;
                }
            } else {
                return REMOVE_TYPE.REMOVE_FROM_LOCAL_AND_NETWORK;
            }
        } else if (fType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX
                || fType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX) {
            // Outbox messages, default or combined, are only ever deleted locally.
            return REMOVE_TYPE.REMOVE_FROM_ONLY_LOCAL;
        } else if (fType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX
                || fType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT) {
            // Drafts are deleted locally on POP3 and moved to trash on other protocols; any folder
            // type not matched above is also moved to trash.
            if (account.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                return REMOVE_TYPE.REMOVE_FROM_ONLY_LOCAL;
            } else {
                return REMOVE_TYPE.MOVE_TO_TRASH;
            }
        } else {
            return REMOVE_TYPE.MOVE_TO_TRASH;
        }
    }

    /**
     * toString returns the description, so log lines show, for example, "local remove" instead of
     * the constant name.
     */
    private enum REMOVE_TYPE {
        REMOVE_FROM_LOCAL_AND_NETWORK("network remove"), REMOVE_FROM_ONLY_LOCAL("local remove"), MOVE_TO_TRASH(
                "move to trash");

        String description;

        REMOVE_TYPE(String s) {
            description = s;
        }

        @Override
        public String toString() {
            return description;
        }

    }

    /**
     * Called by moveMail and removeMail with the account's incoming protocol, the request and the
     * command, just before execution.
     */
    public interface IRemoveMailHelperListener {
        void setEventContainer(EEMAIL_PROTOCOL_TYPE protocol, EmailEngineReqData reqData,
                GeneralCommand command);
    }
}
