/*
 * The sync adapter of IMAP and POP3 accounts: ContentResolver.requestSync for the provider's
 * authority lands here, and each mailbox named in the extras is synced by ImapService or
 * Pop3Service on the adapter's thread (a POP3 upsync uploads the pending deletes). The outcome goes out as a mailbox sync status.
 */
package com.lge.android.email.service;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.android.emailcommon.service.SyncMailStatus;

/**
 * Sync adapter service for the mail provider's authority. `onCreate` builds one adapter on the
 * application context, and `onBind` hands its binder to the framework. For each mailbox id in the
 * sync extras, `onPerformSync` calls `syncMailbox` in turn, on the adapter's own thread.
 * `syncMailbox` picks POP3 or IMAP work from the account's protocol. It then reports SUCCESS or
 * FAIL for that mailbox, so one failing mailbox does not stop the ones after it.
 */
public class PopImapSyncAdapterService extends Service {
    private SyncAdapterImpl mSyncAdapter;

    private static class SyncAdapterImpl extends AbstractThreadedSyncAdapter {
        SyncAdapterImpl(Context context) {
            // The true argument lets the adapter be initialized automatically when the framework
            // asks.
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                ContentProviderClient provider, SyncResult syncResult) {
            // Without mailbox ids in the extras, the sync does nothing and reports no status.
            long[] mailboxIds = Mailbox.getMailboxIdsFromBundle(extras);
            if (mailboxIds != null) {
                for (long mailboxId : mailboxIds) {
                    // Every mailbox in one request gets the same delta and the same extras. A
                    // request without the delta key syncs with 0.
                    syncMailbox(getContext(), mailboxId, extras.getInt("__deltaMessageCount__", 0), extras);
                }
            }
        }
    }

    static void syncMailbox(Context context, long mailboxId, int delta, Bundle extras) {
        Mailbox mailbox = Mailbox.restoreMailboxWithId(context, mailboxId);
        com.lge.android.emailcommon.provider.Account account = mailbox == null ? null
                : com.lge.android.emailcommon.provider.Account.restoreAccountWithId(context, mailbox.mAccountKey);
        // A missing mailbox or account returns before any status is reported for that id.
        if (account == null) {
            return;
        }
        try {
            if ("pop3".equals(account.getProtocol(context))) {
                // The upsync flag is read only for POP3. IMAP receives it through the extras
                // bundle instead.
                if (extras.getBoolean(Mailbox.SYNC_EXTRA_UPSYNC)) {
                    Pop3Service.processPendingDeletesSynchronous(context, account, mailbox); // the provider's upsync
                } else {
                    Pop3Service.synchronizeMailboxSynchronous(context, account, mailbox, delta);
                }
            } else {
                // IMAP gets only whether delta is positive, so 5 and 50 behave the same, and 0 or
                // a negative delta both pass false.
                ImapService.synchronizeMailboxSynchronous(context, account, mailbox, false,
                        delta > 0, extras);
            }
            // Reached only when the sync call returned normally.
            EmailServiceStatus.syncMailStatus(new SyncMailStatus.Builder(context, mailboxId, EmailServiceStatus.SUCCESS).build());
        } catch (MessagingException e) {
            LogUtils.e(LogUtils.TAG, "sync of mailbox " + mailboxId + " failed", e);
            // The exception type becomes the error detail. Exceptions other than
            // MessagingException are not caught here.
            EmailServiceStatus.syncMailStatus(new SyncMailStatus.Builder(context, mailboxId, EmailServiceStatus.FAIL)
                    .setErrorDetail(e.getExceptionType()).build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter is created once per service instance and shared by every bind.
        mSyncAdapter = new SyncAdapterImpl(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
