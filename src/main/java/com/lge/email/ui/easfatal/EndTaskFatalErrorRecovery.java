/*
 * Handles the result of an engine request made during EAS fatal-error recovery. onStopAction runs
 * when the request ends. On success with an account-verify response it asks for a mailbox list
 * refresh and passes itself as that request's end task. Any other success goes to
 * onStopCommonAction, which re-enables sync for the folders recorded in IEasAccountRecovery, drops
 * the recovery request and asks for a new-mail refresh. Failures notify an auth failure, drop the
 * request, leave it unchanged, or mark it PENDING.
 */
package com.lge.email.ui.easfatal;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.controller.inf.IFolderController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.BaseEndTask;
import com.lge.email.util.NotificationUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;
import com.lge.emailcommon.data.EmailConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 *  Class will process the fatal error recovery
 *
 */
public class EndTaskFatalErrorRecovery  extends BaseEndTask implements EmailConstants.AccountType {

    /**
     * Controller instances obtained when the object is created; folderController is cast to
     * FolderController wherever refreshFolderList or getFolderList is needed.
     */
    IAccountController accountController = AccountController.get();
    IFolderController folderController = FolderController.get();
    /**
     * Per-account recovery state, namely steps and syncable folder ids, shared with whoever
     * created this task.
     */
    IEasAccountRecovery mEasAccountRecovery = null;

    private static final String LOG_TAG = IEasAccountRecovery.LOG_TAG;

    public EndTaskFatalErrorRecovery(IEasAccountRecovery accountRecovery) {
        mEasAccountRecovery = accountRecovery;
    }

    @Override
    public void onStopAction(NetworkCallbackObject container, IEngineConstants.EEventWorkerResult workerResult) {
        super.onStopAction(container, workerResult);
        // The long account id is narrowed to int because the recovery API keys accounts by int.
        final int accountKey = (int) getResData().getAccountId();
        LGEmailLog.d(LOG_TAG + "onStopAction, accountkey : " + accountKey);

        Context context = GlobalEnvironment.getApplicationContext();

        if (getResultCode() == MSRETURN.eMSR_SUCCESS) {
            MailAccount mailAccount = mAccountController
                    .getAccountIncludeUncompleteEas(accountKey);
            // A primary key of zero or less means the account is not found; the recovery state is
            // then left unchanged.
            if (mailAccount.getPrimaryKey() <= 0) {
                LGEmailLog.e(LOG_TAG + "account not existing") ;
            } else if (getContainer().getResponseData().getResponseCode() ==
                    EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_VERIFY) {
                EventController eventCtrl = new EventController(context);
                MSRETURN result = eventCtrl
                        .refreshMailboxList(AsyncEventSet
                                .createRefreshBoxListReq(accountKey).setEndTaskOnWorker(this).andSetServerId(getReqData().getServerId()));
                // If the refresh could not be queued, the account is marked PENDING so that
                // checkAndProcessFatalRecovery can start it again later.
                if (result != MSRETURN.eMSR_SUCCESS) {
                    mEasAccountRecovery.updateFatalRecoveryStatus(accountKey, IEasAccountRecovery.FATAL_STEP.PENDING);
                    LGEmailLog.e(LOG_TAG + "Request for mailbox sync failed from event controller ");
                }
            } else {
                onStopCommonAction(context, mailAccount, true);
            }
        } else {
            switch (getResultCode()) {
            case eMSR_FAIL_ACCOUNT_AUTH_FAIL:
                NotificationUtil.notifyAdminAuthFail(GlobalEnvironment.getApplicationContext(), accountKey);
                break;
            case eMSR_FAIL_NETWORK_INVALID_ACCOUNT:
                NotificationUtil.notifyAdminAuthFail(GlobalEnvironment.getApplicationContext(), accountKey);
                break;
            // Security failures change nothing, so the recovery request keeps its current step.
            case eMSR_FAIL_SECURITY_FAILTURE_AND_ACTIVATE:
            case eMSR_FAIL_SECURITY_FAILTURE:
                break;
            // These failures remove the request entirely, so the account is not retried.
            case eMSR_MAX_FOLDERS_EXCEED:
            case eMSR_FAIL_DEVICE_BLOCKED:
                mEasAccountRecovery.removeRequestFromFatalRecovery(accountKey);
                break;
            default:
                // Any other failure marks the step PENDING for a later retry.
                mEasAccountRecovery.updateFatalRecoveryStatus(accountKey, IEasAccountRecovery.FATAL_STEP.PENDING);
                LGEmailLog.e(LOG_TAG + " Initial sync Failed from engine & "
                        + "recovery step is pending for accountId " + accountKey
                        + ", the result code is " + getResultCode());
                break;
            }
        }
    }

    /**
     * Runs once the mailbox list of the account has been refreshed: re-enables sync
     * for the remembered folders and requests a mail refresh.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public void onStopCommonAction(Context context, MailAccount mailAccount, boolean isFullSyncNeeded) {

        // The account id comes from the request data, not from the mailAccount argument.
        int accountId = (int) getReqData().getAccountId();
        // Reloads both lists so the folder list includes the mailboxes that were just synced
        // before server ids are matched.
        accountController.refreshAccountList();
        ((FolderController) folderController).refreshFolderList(accountId);

        Set<String> syncableFolders = mEasAccountRecovery.getSyncableFolderServerIds(accountId);
        // Null means no folders were recorded, so the request is dropped and no refresh is made.
        // An empty set goes on and simply enables no folders.
        if (syncableFolders == null) {
            LGEmailLog.e(LOG_TAG + " onStopCommonAction, No folders to sync items found");
            mEasAccountRecovery.removeRequestFromFatalRecovery(accountId);
            return;
        }
        ArrayList<MailFolder> folderList = ((FolderController) folderController).getFolderList(accountId);
        // Maps local folder id to the sync flag 1. Server ids match case-insensitively, first
        // match only; for example, syncable {"5"} with a folder of server id "5" and id 12 gives
        // {12: 1}.
        HashMap<Integer, Integer> folderSet = new HashMap<Integer, Integer>(syncableFolders.size());

        for (String folderServerId : syncableFolders) {
            for (MailFolder folder : folderList) {
                if (folder.getServerID().equalsIgnoreCase(folderServerId)) {
                    folderSet.put(folder.getID(), 1);
                    break;
                }
            }
        }

        if (!folderSet.isEmpty()) {
            MSRETURN result = FolderController.get().setFolderSyncEnable(folderSet);
            if (result != MSRETURN.eMSR_SUCCESS){
                LGEmailLog.e(LOG_TAG + " Sync key update as 1 for specified folders failed ");
            }
        }

        // check the mailbox status and do the refresh mail.
        String viewingMailboxId = getReqData().getServerId();
        // -1 means not found. The loop has no break, so if several folders match, the last one
        // wins.
        long curFolderId = -1;

        for (MailFolder folder : folderList) {
            if (folder.getServerID().equalsIgnoreCase(viewingMailboxId)) {
                curFolderId = folder.getID();
            }
        }
        LGEmailLog.i(LOG_TAG + "5. Viewing mailbox ID after restoring is " + curFolderId);
        // Falls back to the inbox. If that is also -1, the step becomes PENDING and the method
        // returns with the request still registered.
        if (curFolderId == -1) {
            curFolderId = accountController.getAccount(accountId).getInBoxID();
            LGEmailLog.i(LOG_TAG + "As restore mailbox id failed, Get the current inbox Id: "
                    + curFolderId + " (serverId: " + viewingMailboxId + ")");
            if (curFolderId == -1) {
                LGEmailLog.i(LOG_TAG + "Unable to find the inbox mailbox "
                        + "id, hence setting the status as pending");
                mEasAccountRecovery.updateFatalRecoveryStatus(accountId, IEasAccountRecovery.FATAL_STEP.PENDING);
                return;
            }
        }
        try {

            // Periodic sync with empty extras is removed only when automatic sync is on for the
            // Exchange account; any exception is logged and ignored so recovery still completes.
            Account account = new Account(mailAccount.getMailAddress(), "com.android.exchange");
            if (ContentResolver.getSyncAutomatically(account, EmailContent.AUTHORITY) == true) {
                ContentResolver.removePeriodicSync(
                        account,
                        EmailContent.AUTHORITY,
                        new Bundle());
            }
        } catch (Exception e) {
            LGEmailLog.e(LOG_TAG + "Exception while removePeriodicSync() !, but go ahead");
            e.printStackTrace();
        }

        // init done!
        mEasAccountRecovery.removeRequestFromFatalRecovery(accountId);

        LGEmailLog.i(LOG_TAG + " 6. Success Fatal Error Recovery processing. Refresh~ Account: " + accountId + ", boxId: " + curFolderId);
        EventController eventCtrl = new EventController(context);
        // Requests new mail only for curFolderId, with param1 carrying the currently used folder
        // id.
        MSRETURN result = eventCtrl
                .refreshMail(AsyncEventSet
                        .createRefreshMailListReq(
                                accountId,
                                curFolderId,
                                IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY,
                                0)
                        .setParam1(accountController.getCurrentUsedFolderId()));

        if (result != MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.e(LOG_TAG + " Mail full sync request failed from event controller");
        }
    }

}
