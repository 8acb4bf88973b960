/*
 * The base of the IMAP and POP3 services' binders: holds the service context, answers every
 * IEmailService call with a default the services override, validates server settings, reads the
 * server's folder list, sends mail through Sender and asks the sync adapter for mailbox syncs.
 */
package com.lge.android.email.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.lge.android.email.mail.Sender;
import com.lge.android.email.mail.Store;
import com.lge.android.email.mail.store.ImapStore;
import com.lge.android.emailcommon.mail.Folder;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.android.emailcommon.service.IEmailService;
import com.lge.android.emailcommon.service.IEmailServiceCallback;
import com.lge.android.emailcommon.service.SearchParams;

import java.util.ArrayList;

/**
 * Base binder that the mail services extend. `init` must run first, because `requestSync`,
 * `validate`, `updateFolderList` and `sendMailEx` all read `mContext`. `validate` wraps the given
 * `HostAuth` in an unsaved `Account` and lets `Store` check it. `updateFolderList` and
 * `sendMailEx` never throw `MessagingException` to the caller: they report their outcome as a
 * SUCCESS or FAIL row through `EmailServiceStatus`. `requestSync` only queues work; the sync
 * itself runs later in `PopImapSyncAdapterService`. The remaining `IEmailService` methods return
 * fixed values (null, 0, -1 or nothing).
 */
public abstract class EmailServiceStub extends IEmailService.Stub {
    /**
     * Null until init is called; every method that reads it fails with a NullPointerException
     * before then.
     */
    protected Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    /** Passes attachment download progress to the caller's callback. */
    public static class MessageRetrievalListenerBridge implements Folder.MessageRetrievalListener {
        /**
         * These two ids are sent with every progress report, so the callback can tell which
         * attachment of which message is meant.
         */
        private final long mMessageId;
        private final long mAttachmentId;
        private final IEmailServiceCallback mCallback;

        public MessageRetrievalListenerBridge(long messageId, long attachmentId,
                IEmailServiceCallback callback) {
            mMessageId = messageId;
            mAttachmentId = attachmentId;
            mCallback = callback;
        }

        @Override
        public void loadAttachmentProgress(int progress) {
            try {
                // The progress value is passed on unchanged. A RemoteException is swallowed, so
                // the listener never throws back into the code that is fetching the attachment.
                mCallback.loadAttachmentStatus(mMessageId, mAttachmentId, 1, progress, -1);
            } catch (RemoteException e) {
                // the caller is gone
            }
        }

        /**
         * Left empty: this bridge only forwards attachment progress, not retrieved or failed
         * messages.
         */
        @Override
        public void messageRetrieved(Message message) {
        }

        @Override
        public void messageFailRetrieved(ArrayList<Message> messages) {
        }
    }

    /** Asks the sync adapter to sync one mailbox now; deltaMessageCount > 0 loads older mail. */
    public void requestSync(long mailboxId, boolean userRequest, int deltaMessageCount) {
        // A missing mailbox, or a mailbox whose account row is gone, ends the request silently. No
        // sync is queued and no status is reported.
        Mailbox mailbox = Mailbox.restoreMailboxWithId(mContext, mailboxId);
        Account account = mailbox == null ? null : Account.restoreAccountWithId(mContext, mailbox.mAccountKey);
        if (account == null) {
            return;
        }
        Bundle extras = Mailbox.createSyncBundle(mailboxId);
        // The manual flag follows userRequest, while expedited is set on every request.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, userRequest);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // A zero count is left out of the bundle. The adapter reads the missing key as 0 through
        // its getInt default, so both cases behave the same.
        if (deltaMessageCount != 0) {
            extras.putInt("__deltaMessageCount__", deltaMessageCount);
        }
        // The framework account is keyed by email address and by the account type from
        // EmailServiceUtils. A protocol with no match there resolves to the "eas" entry's type.
        ContentResolver.requestSync(new android.accounts.Account(account.mEmailAddress,
                EmailServiceUtils.getServiceInfo(mContext, account.getProtocol(mContext)).accountType),
                EmailContent.AUTHORITY, extras);
    }

    @Override
    public Bundle validate(HostAuth hostAuth) {
        // Only the receive settings are filled in, which is enough for Store.getInstance to pick a
        // store. The Account is never saved.
        Account account = new Account();
        account.mHostAuthRecv = hostAuth;
        try {
            // On success the store's own result bundle is returned. On failure the bundle holds
            // only the exception type under validate_result_code.
            return Store.getInstance(account, mContext).checkSettings();
        } catch (MessagingException e) {
            Bundle b = new Bundle();
            b.putInt("validate_result_code", e.getExceptionType());
            return b;
        }
    }

    @Override
    public Bundle autoDiscover(String userName, String password, String emailAddress) {
        return null;
    }

    @Override
    public void loadAttachment(IEmailServiceCallback cb, long attachmentId, boolean background)
            throws RemoteException {
    }

    /** Adds a mailbox row for each server folder the account does not have yet. */
    @Override
    public void updateFolderList(long accountId) {
        ContentResolver resolver = mContext.getContentResolver();
        try {
            Account account = Account.restoreAccountWithId(mContext, accountId);
            if (account == null) {
                // A missing account is raised as a MessagingException, so it reaches the same FAIL
                // status report as a server error.
                throw new MessagingException(71);
            }
            Store store = Store.getInstance(account, mContext);
            // Only an ImapStore is asked for its folders. For any other store no rows are added,
            // and SUCCESS is still reported.
            if (store instanceof ImapStore) {
                for (javax.mail.Folder folder : ((ImapStore) store).listFolders()) {
                    // mailbox paths join levels with '/' whatever the server's separator (ImapStore.serverFolder)
                    String path = folder.getFullName().replace(folder.getSeparator(), '/');
                    // the account's inbox (Mailbox.newSystemMailbox, "Inbox") stands for the server's INBOX
                    if (Mailbox.restoreMailboxForPath(mContext, accountId, path) != null || "INBOX".equalsIgnoreCase(path)
                            && Mailbox.findMailboxOfType(mContext, accountId, Mailbox.TYPE_INBOX) != Mailbox.NO_MAILBOX) {
                        // A folder that already has a row at this path is skipped, and so is INBOX
                        // when the account has an inbox. This way repeated calls add no duplicate
                        // mailboxes.
                        continue;
                    }
                    Mailbox mailbox = new Mailbox();
                    // The row stores '/' as its delimiter, because the path was rewritten to it
                    // above. It can hold messages only when the HOLDS_MESSAGES bit is set in the
                    // folder type. INBOX gets one type code and every other folder another.
                    Store.updateMailbox(mailbox, accountId, path, '/',
                            (folder.getType() & javax.mail.Folder.HOLDS_MESSAGES) != 0,
                            "INBOX".equalsIgnoreCase(path) ? 0 : 9);
                    mailbox.save(mContext);
                }
                // Runs once, after every new row in the loop has been saved.
                resolver.call(EmailContent.CONTENT_URI, "fix_parent_keys", "", null);
            }
            EmailServiceStatus.syncFolderStatus(resolver, accountId, EmailServiceStatus.SUCCESS, EmailServiceStatus.NOT_USED);
        } catch (MessagingException e) {
            // Our own MessagingException reports its exception type as the error detail, while a
            // javax.mail failure is always reported with detail 1.
            EmailServiceStatus.syncFolderStatus(resolver, accountId, EmailServiceStatus.FAIL, e.getExceptionType());
        } catch (javax.mail.MessagingException e) {
            EmailServiceStatus.syncFolderStatus(resolver, accountId, EmailServiceStatus.FAIL, 1);
        }
    }

    @Override
    public void setLogging(int on) {
    }

    @Override
    public int sendMeetingResponse(long messageId, int response) {
        // The default answer for services that do not handle meeting responses.
        return -1;
    }

    @Override
    public int createFolder(long accountId, String name, String parentMailboxName) {
        return 0;
    }

    @Override
    public int deleteFolder(long accountId, String name) {
        return 0;
    }

    @Override
    public int renameFolder(long accountId, String oldName, String parentMailboxName, String newName) {
        return 0;
    }

    @Override
    public void deleteAccountPIMData(String emailAddress) {
    }

    @Override
    public Bundle searchMessages(long accountId, SearchParams params, long destMailboxId) {
        return null;
    }

    /** Sends the message over SMTP, then files it in the Sent mailbox (type 3) or drops it. */
    @Override
    public void sendMailEx(long accountId, long messageId) {
        ContentResolver resolver = mContext.getContentResolver();
        Account account = Account.restoreAccountWithId(mContext, accountId);
        // Kept outside the try block so that finally can close a sender that was opened before a
        // failure.
        Sender sender = null;
        try {
            if (account == null) {
                throw new MessagingException(71);
            }
            sender = Sender.getInstance(mContext, account);
            // If sending throws, the filing steps below are skipped, so the message row stays
            // where it was and FAIL is reported.
            sender.sendMessage(messageId);
            long sentId = Mailbox.findMailboxOfType(mContext, accountId, Mailbox.TYPE_SENT);
            // -1 means the account has no Sent mailbox. In that case the sent message is deleted
            // instead of being moved.
            if (sentId != -1L) {
                ContentValues cv = new ContentValues();
                cv.put("mailboxKey", sentId);
                // Filing moves the row by rewriting its mailboxKey; the message content is not
                // copied.
                EmailContent.update(mContext, EmailContent.Message.CONTENT_URI, messageId, cv);
            } else {
                EmailContent.delete(mContext, EmailContent.Message.CONTENT_URI, messageId);
            }
            // SUCCESS is reported only after both the send and the filing step have finished.
            EmailServiceStatus.syncSendMailStatus(resolver, messageId, EmailServiceStatus.SUCCESS, EmailServiceStatus.NOT_USED);
        } catch (MessagingException e) {
            EmailServiceStatus.syncSendMailStatus(resolver, messageId, EmailServiceStatus.FAIL, e.getExceptionType());
        } finally {
            if (sender != null) {
                // Closed on both success and failure, but only when Sender.getInstance returned
                // before an exception.
                sender.close();
            }
        }
    }

    @Override
    public Bundle cleanup(long accountId, String registeredDeviceId) {
        return null;
    }

    @Override
    public void syncBody(Bundle extras) {
    }

    @Override
    public void cancelRequestGeneric(Bundle extras) {
    }

    @Override
    public Bundle getOOF(long accountId, int bodyType) {
        return null;
    }

    @Override
    public int setOOF(long accountId, Bundle oofData) {
        return 0;
    }

    @Override
    public int updateSmsSyncSetting(long accountId, boolean isUpdateToAdd) {
        return 0;
    }

    @Override
    public void upsyncSmsMail(long accountId, String messageUniqueId) {
    }

    @Override
    public void updateFoldersToSync(long accountId) {
    }

    @Override
    public int removeIrmProtection(long accountId, long messageId) {
        return 0;
    }

    @Override
    public int getIrmTemplateList(long accountId) {
        return 0;
    }

    @Override
    public void inlineAttachmentDownload(long messageId) {
    }

    @Override
    public Bundle updateSecurity(long accountId) {
        return null;
    }
}
