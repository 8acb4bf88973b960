/*
 * Refreshes an account's mailbox list in the background and, once that sync succeeds, clears two
 * per-account preference flags and starts a new-mail-only refresh of the account's inbox. Control
 * passes from doInBackground to the engine, and results come back through the inner handler's STOP
 * callback. That callback reloads the account list before reading the account again. The reload
 * ensures the inbox ID it uses comes from the freshly synced mailbox list. Only the mailbox-sync
 * response triggers further work; every other response is logged or ignored.
 */
package com.lge.email.util;

import android.content.Context;
import android.os.AsyncTask;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class MailboxSyncTaskForEncryption extends AsyncTask<Void, Void, Integer> {

    /**
     * Account which will be performed sync system mailbox
     */
    private final MailAccount mAccount;
    /**
     * Used to build an EventController twice: once for the mailbox-list request in doInBackground
     * and again inside the handler for the inbox request.
     */
    private final Context mContext;

    public MailboxSyncTaskForEncryption(Context context, MailAccount Account) {
        super();
        mAccount = Account;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // The request is keyed by the account's primary key. Its outcome reaches the
        // MailboxSyncEventHandler set as its target, not this method. The null return is the
        // task's Integer result, and no onPostExecute here reads it.
        EventController eventController = new EventController(mContext);
        EmailEngineReqData set = AsyncEventSet.createRefreshBoxListReq(mAccount.getPrimaryKey())
                .setCurrentTarget(new MailboxSyncEventHandler());
        eventController.refreshMailboxList(set);
        return null;
    }

    private class MailboxSyncEventHandler implements IEmailBaseEngineEvent {

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer data) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer data) {
        }

        /**
         * Only this callback does any work; START, RUN, DONE and global events are ignored. It
         * branches on the response type and, inside the mailbox-sync branch, on the engine result
         * code.
         */
        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer data) {
            EmailEngineResData resData = data.getResponseData();
            EEmailEngineResponse ResultType = resData.getResponseCode();
            MSRETURN Result = resData.getResultCode();
            LGEmailLog.i("Encryption Flow : MailboxSync Result on bootComplete = " + Result);

            switch (ResultType) {
                case ENGINE_RESPONSE_MAIL_BOXSYNC:
                    if (Result == MSRETURN.eMSR_SUCCESS) {
                        // The account list is reloaded first so that getAccount below returns data
                        // reflecting the new mailbox list, including its inbox ID.
                        AccountController.get().refreshAccountList();
                        EmailAccountPreferences pref = EmailAccountPreferences.getPreferences();
                        // Both flags are cleared under the account's primary key only after a
                        // successful mailbox sync. A failed sync leaves them unchanged.
                        pref.putBooleanValue(mAccount.getPrimaryKey(),
                                "DeviceMailboxSync", false);
                        pref.putBooleanValue(mAccount.getPrimaryKey(),
                                "DevicePolicyPostpone", false);
                        // Sync InBox after setting mailbox list is done.
                        MailAccount account = AccountController.get().getAccount(mAccount.getPrimaryKey());
                        LGEmailLog.i("Encryption Flow : mAccount.getInBoxID() = " + account.getInBoxID());
                        EventController eventController = new EventController(mContext);
                        // A fresh MailboxSyncEventHandler receives the inbox result, so that STOP
                        // event comes back through this same switch. It only starts another
                        // refresh if it again reports a successful mailbox-sync response.
                        EmailEngineReqData set = AsyncEventSet.createRefreshMailListReq(account.getPrimaryKey(),
                                account.getInBoxID(), IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY, 0)
                                .setCurrentTarget(new MailboxSyncEventHandler());
                        eventController.refreshMail(set);
                    }
                    break;
                case ENGINE_RESPONSE_MAIL_FULLSYNC:
                    LGEmailLog.i("Encryption Flow : ENGINE_RESPONSE_MAIL_FULLSYNC is = " + Result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer data) {
        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent globalEvent) {
        }

    }
}
