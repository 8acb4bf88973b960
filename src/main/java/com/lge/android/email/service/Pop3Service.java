/*
 * Runs POP3 mail sync as a bound Android service. The binder answers body-sync and attachment
 * requests, while static entry points pull new or older inbox messages from a Pop3Store and push
 * local trash deletions back to the server. A mailbox sync reads account limits from
 * AccountSettings and lists local messages. It then opens the remote folder (Gmail domains may use
 * POP3 recent mode), uploads pending deletes, picks which remote UIDs to fetch, downloads them in
 * loadUnsyncedMessages and trims the inbox to the account's maximum. Cancellation goes through the
 * shared EventRequestList singleton: sync keys are per mailbox id, upsync keys per account id, and
 * SyncObserver closes the connection when a cancel arrives.
 */
package com.lge.android.email.service;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lge.android.email.EventRequestList;
import com.lge.android.email.mail.Store;
import com.lge.android.email.mail.store.Pop3Store;
import com.lge.android.email.provider.Utilities;
import com.lge.android.emailcommon.Logging;
import com.lge.android.emailcommon.TrafficFlags;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.CancelationException;
import com.lge.android.emailcommon.mail.Folder;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.android.emailcommon.service.IEmailServiceCallback;
import com.lge.android.emailcommon.service.SyncMailStatus;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.RequestKey;
import com.lge.smime.SmimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.james.mime4j.EOLConvertingInputStream;

/**
 * The service lifecycle only hands out mBinder. All sync work is in static methods that run on the
 * calling thread and report results through EmailServiceStatus.
 */
public class Pop3Service extends Service {
    private static final String TAG = "Pop3Service";

    /**
     * Number of messages loaded on an initial sync
     */
    private final static int DEFAULT_SYNC_COUNT = 20;

    /**
     * Number of loaded messages reported per progress update
     */
    private final static int CALLBACK_SYNC_COUNT = 10;
    /**
     * Divisor that turns the account's character size limit into the body limit passed to
     * fetchBody for messages larger than that limit.
     */
    private static final int DEFAULT_MIMECHARCOUNT_PERLINE = 76;

    /**
     * Chosen once per sync in synchronizePop3Mailbox. Each value has its own stop rule in the UID
     * selection loop there.
     */
    private static enum SyncType {
        INITIAL_SYNC, NEW_MAIL_ONLY, OLD_MAIL_ONLY
    }

    /**
     * Binder returned from onBind after init(this). Only these three operations are overridden
     * here.
     */
    private final EmailServiceStub mBinder = new EmailServiceStub() {

        // Does not download the attachment itself. It looks up the account's mailbox of type 0
        // and, when one exists (not -1), requests a sync of that mailbox.
        @Override
        public void loadAttachment(IEmailServiceCallback callback, long attachmentId, boolean background) {
            EmailContent.Attachment attachment = EmailContent.Attachment.restoreAttachmentWithId(mContext,
                    attachmentId);
            if (attachment != null) {
                long mailboxId = Mailbox.findMailboxOfType(mContext, attachment.mAccountKey, Mailbox.TYPE_INBOX);
                if (mailboxId != -1L) {
                    requestSync(mailboxId, true, 0);
                }
            }
        }

        // Returns null whatever the account.
        @Override
        public Bundle updateSecurity(long accountId) {
            return null;
        }

        // Reads "message_id" from the bundle, resolves message, account and mailbox, then
        // downloads the full body through syncMailbody. Success is reported with status 0. Any
        // MessagingException, including the ones thrown here for a missing row, is reported with
        // status 2 and the exception's type, so observers always get an answer.
        @Override
        public void syncBody(Bundle bundle) {
            long messageId = bundle.getLong("message_id");
            LogUtils.d("[ProtocolInterface] pop3 sync body messageid: " + messageId);
            Context context = Pop3Service.this.getApplicationContext();
            EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, messageId);
            try {
                // Missing rows become MessagingExceptions so they reach the same failure report as
                // network errors.
                if (message == null) {
                    LogUtils.e(LogUtils.TAG, "message null");
                    throw new MessagingException("message null");
                }

                Account account = Account.restoreAccountWithId(context, message.mAccountKey);
                if (account == null) {
                    LogUtils.e(LogUtils.TAG, "account null");
                    throw new MessagingException("account null");
                }

                Mailbox mailbox = Mailbox.restoreMailboxWithId(context, message.mMailboxKey);
                if (mailbox == null) {
                    LogUtils.e(LogUtils.TAG, "mailbox null");
                    throw new MessagingException("mailbox null");
                }

                syncMailbody(context, account, mailbox, message.mServerId);

                LogUtils.d(LogUtils.TAG, "notify to observer of pop3 body sync success");
                EmailServiceStatus.syncBodyStatus(context.getContentResolver(), messageId, EmailServiceStatus.SUCCESS, EmailServiceStatus.NOT_USED);
            } catch (MessagingException me) {
                LogUtils.e(LogUtils.TAG, "MessagingException while "
                        + "[trying to sync Body of " + "MessageId = "
                        + messageId + "] ", me);
                LogUtils.d(LogUtils.TAG, "notify to observer of pop3 body sync fail");
                EmailServiceStatus.syncBodyStatus(context.getContentResolver(), messageId, EmailServiceStatus.FAIL,
                        me.getExceptionType());
            }
        }

    };

    /**
     * START_STICKY asks the system to restart the service after it is killed. No work starts from
     * the intent itself.
     */
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * The stub is initialised with this service on every bind, before it is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        mBinder.init(this);
        return mBinder;
    }

    /**
     * Tags the thread's network traffic with the account's sync flags, then runs the inbox sync.
     * Returns 0 on success. A MessagingException is logged with the folder name and rethrown
     * unchanged, so callers see its original type.
     */
    public static int synchronizeMailboxSynchronous(final Context context, final Account account,
            final Mailbox folder, final int loadNew) throws MessagingException {
            TrafficStats.setThreadStatsTag(TrafficFlags.getSyncFlags(context, account));
            try {
                synchronizePop3Mailbox(context, account, folder, loadNew);
                return 0;
            } catch (MessagingException e) {
                if (Logging.LOGD) {
                    LogUtils.v(Logging.LOG_TAG, "synchronizeMailbox", e);
                }
                LogUtils.e(LogUtils.TAG, "MessagingException while "
                        + "[synchronizeMailbox folder = "
                        + folder.mDisplayName + "] ", e);
                throw e;
            }

    }

    /**
     * Load the structures for a set of messages
     *
     * @param context
     * @param account
     * @param remoteFolder
     * @param unsyncedMessages list to synchronize
     * @throws MessagingException
     */
    static void loadUnsyncedMessages(final Context context, final Account account,
            Pop3Store.Pop3Folder remoteFolder, ArrayList<Pop3Store.Pop3Message> unsyncedMessages, Mailbox folder)
                       throws MessagingException {
                // Messages are fetched one at a time in list order, and each is written to the
                // provider right after its fetch. A failure part-way therefore keeps the ones
                // already stored. The caller must have opened remoteFolder.
                LogUtils.d("Pop3Service", "Loading " + unsyncedMessages.size() + " unsynced messages");

                // Read the message size limit of the account
                Cursor accountCursor = null;
                // Stays 0 when the settings row is missing or the query hits a full database. The
                // sync then continues with that limit.
                int maxCharsPerMailMayDownload = 0;
                try {
                    accountCursor = context.getContentResolver().query(AccountSettings.CONTENT_URI,
                            new String[] {
                                "messageSizeLimit"
                            },
                            "accountKey=?",
                            new String[] {
                                String.valueOf(account.mId)
                            }, null);
                    if (accountCursor != null && accountCursor.moveToFirst()) {
                        maxCharsPerMailMayDownload = accountCursor.getInt(0);
                    }
                } catch (SQLiteFullException e) {
                    LogUtils.e(LogUtils.TAG,
                            "SQLiteFullException occurs during query, when device memory is full",
                            e);
                } finally {
                    if (accountCursor != null) {
                        accountCursor.close();
                    }
                }
                LogUtils.d("Pop3Service", "loadUnsyncedMessages :bodySizeLimit = " + maxCharsPerMailMayDownload);
                // The raw limit is mapped to an option. The loop below treats 1 as headers-only, 2
                // as no limit, and any other value as a per-message character cap compared against
                // each message's size.
                final int maxCharsPerMail = Utilities.getSyncMailRetrieveOption(maxCharsPerMailMayDownload);

                // Holds provider ids written since the last progress report. It is emptied after
                // each report.
                final ArrayList<Long> messageIdsReported = new ArrayList<Long>();
                try {
                    final int messageCount = unsyncedMessages.size();
                    for (int i = 0; i < messageCount; i++) {
                        Pop3Store.Pop3Message message = unsyncedMessages.get(i);
                        // Flag 1 is kept only when the whole body is requested. Every partial or
                        // headers-only download switches it to 5.
                        int flagLoaded = 1;
                        int maxBodySizeLimit;
                        if (maxCharsPerMail == 1) {
                            maxBodySizeLimit = 0; // headers-only
                            flagLoaded = 5;
                        } else if (maxCharsPerMail == 2) {
                            maxBodySizeLimit = -1;
                        } else {
                            // Example: with a limit of 7600, a message of size 5000 is fetched
                            // whole (-1). A message of size 20000 gets a body limit of 7600 / 76 =
                            // 100 and flag 5.
                            if(message.getSize() <= maxCharsPerMailMayDownload) {
                                maxBodySizeLimit= -1;
                            } else {
                                maxBodySizeLimit = maxCharsPerMailMayDownload / DEFAULT_MIMECHARCOUNT_PERLINE;
                                flagLoaded = 5;
                            }
                        }

                        try {
                            remoteFolder.fetchBody(message, maxBodySizeLimit, null);
                            // A partial fetch may miss essential headers; retry with headers only, then in full
                            if(flagLoaded == 5) {
                                // From, To and Date must all be present. If one is missing, a
                                // headers-only fetch (limit 0) follows, and if one is still
                                // missing, a full fetch (-1). The flag stays 5 even after the full
                                // refetch.
                                if(!(message.getHeader("From") != null && message.getHeader("To") != null && message.getHeader("Date") != null))  {
                                    remoteFolder.fetchBody(message, 0, null);
                                    if (!(message.getHeader("From") != null && message.getHeader("To") != null && message.getHeader("Date") != null))  {
                                        remoteFolder.fetchBody(message, -1, null);
                                    }
                                }
                            }
                        } catch (MessagingException me) {
                            // Type 28 matches the type this class throws when a server message is
                            // missing; such a message is skipped and never stored. Any other
                            // failure ends the loop and reaches the caller after the finally block
                            // has reported what was already stored.
                            if (me.getExceptionType() == 28) {
                                LogUtils.w(Logging.LOG_TAG, "[loadUnsyncedMessages] Continue fetching next message");
                                continue;
                            } else {
                                LogUtils.e(LogUtils.TAG, "MessagingException while "
                                        + "[fetching body of " + "messageId = "
                                        + message.getMessageId() + "] ", me);
                                throw me;
                            }
                        }
                        LogUtils.d("Pop3Service", "Message is " + (message.isComplete() ? "" : "NOT ")
                                + "complete");
                        // S/MIME messages and headers-only downloads are stored without body
                        if(SmimeUtil.getSmimeType((Message) message) != 0 || maxCharsPerMail == 1) {
                            // The body is dropped before storing, so the provider copy holds
                            // headers only and gets flag 5, the same value used for headers-only
                            // downloads.
                            flagLoaded = 5;
                            message.setBody(null);
                        }

                        int loadType;
                        // The load type passed to copyOneMessageToProvider follows the load
                        // flag: 2 for flag 1, 18 for flag 5.
                        if(flagLoaded == 1) {
                            loadType = Utilities.LOAD_TYPE_INIT;
                        } else {
                            loadType = Utilities.LOAD_TYPE_REMOVE_ATTACHMENT | Utilities.LOAD_TYPE_INIT;
                        }
                        // copyOneMessageToProvider returns the provider id, which is kept for the
                        // next progress report.
                        messageIdsReported.add(Utilities.copyOneMessageToProvider(context,
                                message, account, folder,
                                flagLoaded,
                                loadType));
                        // Progress is reported every CALLBACK_SYNC_COUNT stored messages. Example:
                        // 25 messages give reports after the 10th and 20th, and the finally block
                        // reports the last 5.
                        if(messageIdsReported.size() % CALLBACK_SYNC_COUNT == 0) {
                            HashMap<Long, Long> newMessagesMap = new HashMap<Long, Long>();
                            for(Long newMessage : messageIdsReported) {
                                newMessagesMap.put(newMessage, 1L);
                            }
                            SyncMailStatus syncMailStatus = new SyncMailStatus.Builder(context,
                                    folder.mId, EmailServiceStatus.IN_PROGRESS).
                                    setMessageIdsMap(newMessagesMap).build();
                            EmailServiceStatus.syncMailStatus(syncMailStatus);
                            messageIdsReported.clear();
                        }
                    }
                } catch (IOException ioe) {
                    // The IOException is logged and turned into a MessagingException of type 1.
                    LogUtils.e(LogUtils.TAG, "IOException while "
                            + "[loading Messages] ", ioe);
                    throw new MessagingException(1);
                } finally {
                    // report remained mails
                    HashMap<Long, Long> newMessagesMap = new HashMap<Long, Long>();
                    // Runs on success and failure alike, so observers always get a final report.
                    // That report carries an empty id map when the stored count was an exact
                    // multiple of 10.
                    for(Long newMessage : messageIdsReported) {
                        newMessagesMap.put(newMessage, 1L);
                    }
                    SyncMailStatus syncMailStatus = new SyncMailStatus.Builder(context,
                            folder.mId, EmailServiceStatus.IN_PROGRESS).
                            setMessageIdsMap(newMessagesMap).build();
                    EmailServiceStatus.syncMailStatus(syncMailStatus);
                    messageIdsReported.clear();
                }
            }

    /**
     * Synchronize a Pop3 mailbox.
     *
     * @param context
     * @param account Account for which the Mailbox is to be synchronized
     * @param folder mailbox to be synchronized
     * @throws MessagingException
     */
    private static void synchronizePop3Mailbox(final Context context, final Account account,
            final Mailbox folder, final int loadNew) throws MessagingException {
        // Steps run in order: read maxMailCount, list local messages, open the remote folder,
        // upload deletes, choose UIDs, download, trim, close. Everything after the settings query
        // is skipped unless the mailbox type is 0. checkCancel runs between network steps, so a
        // pending cancel stops the sync before the next round trip.
        Pop3Store remoteStore = null;
        Folder remoteFolder = null;
        Pop3Store.Pop3Folder remoteFolder2 = null;
        ArrayList<LocalMessageInfo> localMessages = null;
        final ContentResolver resolver = context.getContentResolver();
        SyncType syncType;

        // Read the maximum number of mails kept for the account
        Cursor accountCursor = null;
        // Zero when no settings row is read. With zero, NEW_MAIL_ONLY and OLD_MAIL_ONLY select
        // nothing, and only INITIAL_SYNC still loads messages.
        int maxMailCount = 0;
        try {
            accountCursor = context.getContentResolver().query(AccountSettings.CONTENT_URI,
                    new String[] {
                        "maxMailCount"
                    },
                    "accountKey=?",
                    new String[] {
                        String.valueOf(account.mId)
                    }, null);
            if (accountCursor != null && accountCursor.moveToFirst()) {
                maxMailCount = accountCursor.getInt(0);
            }
        } catch (SQLiteFullException e) {
            LogUtils.e(LogUtils.TAG,
                    "SQLiteFullException occurs during query, when device memory is full",
                    e);
        } finally {
            if (accountCursor != null) {
                accountCursor.close();
            }
        }

        // Only the inbox is synchronized
        if (folder.mType == Mailbox.TYPE_INBOX) {
            // 1. Get the entire message list for the local store of the mailbox
            int localOnlyMessageCount = 0;
            Cursor localUidCursor = null;
            // Keyed by server UID and used to tell whether a remote message is already stored and
            // how far it was loaded. With duplicate UIDs, the last row in timestamp order wins.
            Map<String, LocalMessageInfo> localMessageMap = new HashMap<String, LocalMessageInfo>();

            checkCancel((int) folder.mId);
            localMessages = new ArrayList<LocalMessageInfo>();
            // Local messages in this mailbox, in mailbox -1 and in the type-4 mailbox the code
            // calls trash all count as already known. A message moved to trash therefore is not
            // selected again as new.
            final long trashMailboxId = Mailbox.findMailboxOfType(context, account.mId, Mailbox.TYPE_TRASH);
            try {
                // Ordered oldest first by timeStamp. OLD_MAIL_ONLY relies on this order to find
                // its start position.
                localUidCursor = resolver.query(
                        EmailContent.Message.CONTENT_URI,
                        LocalMessageInfo.PROJECTION,
                        "accountKey=? AND mailboxKey IN (" + folder.mId + ",-1,"
                                + trashMailboxId + ")",
                        new String[] {
                            String.valueOf(account.mId)
                        },
                        "timeStamp ASC");
                if (localUidCursor != null) {
                    while (localUidCursor.moveToNext()) {
                        LocalMessageInfo info = new LocalMessageInfo(localUidCursor);
                        localMessageMap.put(info.mServerId, info);
                        localMessages.add(info);
                    }
                }
            } catch (SQLiteFullException e) {
                LogUtils.e(LogUtils.TAG,
                        "SQLiteFullException occurs during query, when device memory is full",
                        e);
            } finally {
                if (localUidCursor != null) {
                    localUidCursor.close();
                }
            }
            // Only rows in this mailbox count toward the maxMailCount checks, not rows in -1 or
            // trash.
            for (LocalMessageInfo message : localMessages) {
                if (message.mMailboxKey == folder.mId) {
                    ++localOnlyMessageCount;
                }
            }

            // 2. Get the remote folder
            remoteStore = (Pop3Store)Store.getInstance(account, context);
            // The account might have been deleted
            if (remoteStore == null) {
                // A null store ends the sync quietly, without an error to the caller.
                return;
            }
            remoteFolder = remoteStore.getFolder(folder.mServerId);
            remoteFolder2 = (Pop3Store.Pop3Folder)remoteFolder;

            checkCancel((int)folder.mId);

            EventRequestList mRequestLists = EventRequestList.getInstance();
            // The observer is attached before the folder is opened and removed in the finally
            // block. A cancel during any network step therefore closes this folder's connection.
            SyncObserver mSyncObserver = new SyncObserver(remoteFolder, folder.mId);
            mRequestLists.addObserver(mSyncObserver);

            // 3. open the remote folder
            try {
                // Gmail-domain accounts may open in POP3 recent mode; getPop3LoginMode decides.
                boolean pop3Mode = getPop3LoginMode(context, account, folder, loadNew);
                if (pop3Mode) {
                    remoteFolder2.open(Folder.OpenMode.POP3_RECENT_MODE);
                } else {
                    remoteFolder.open(Folder.OpenMode.READ_WRITE);
                }

                checkCancel((int)folder.mId);
                // Pending trash deletions are uploaded on this same open folder. A
                // MessagingException from it, including type 28, aborts this sync.
                processPendingDeletesSynchronous(context, account, remoteFolder2);

                final int remoteMessageCount = remoteFolder.getMessageCount();

                ArrayList<Pop3Store.Pop3Message> unsyncedMessages = new ArrayList<Pop3Store.Pop3Message>();

                // With zero remote messages, nothing is fetched or trimmed and local rows stay as
                // they are.
                if (remoteMessageCount > 0) {
                    folder.updateMessageCount(context, remoteMessageCount);

                    checkCancel((int)folder.mId);
                    // A stored order of 0 or less is probed from the server only when there are
                    // more than 3 messages, and saved so later syncs reuse it. A probe result that
                    // is not positive is not saved, so the probe repeats on the next sync.
                    int orderIndex = account.mPop3UidOrder;

                    if (orderIndex <= 0 && remoteMessageCount > 3) {
                        orderIndex = remoteFolder2.getPop3UidOrderForAccount(2, remoteMessageCount);
                        updateUidSortOrderForAccount(context, account.mId, orderIndex);
                    }

                    // The selection loop walks this array from index remoteMessageNum upward, so
                    // its order decides which messages are taken first.
                    Pop3Store.Pop3Message[] messages = remoteFolder2.getMessages(remoteMessageCount,
                            remoteMessageCount, orderIndex);
                    LogUtils.d(Logging.LOG_TAG, "remoteMessageCount "+remoteMessageCount);
                    ArrayList<String> remoteStringUids = new ArrayList<String>();

                    for (Pop3Store.Pop3Message newMessage:messages) {
                        remoteStringUids.add(newMessage.getUid());
                    }
                    int messageNum = 0;
                    int remoteMessageNum = 0;

                    // No local rows means an initial sync. Otherwise, a nonzero loadNew asks for
                    // older mail and loadNew 0 asks for new mail only.
                    if (localMessageMap.size() == 0) {
                        syncType = SyncType.INITIAL_SYNC;
                    } else if (loadNew != 0) {
                        syncType = SyncType.OLD_MAIL_ONLY;
                        // Start after the first locally known message found on the server
                        for (LocalMessageInfo info : localMessages) {
                            // The first local row (oldest by timestamp) whose UID is still on the
                            // server fixes the start index. If none is found, the walk starts at
                            // 0.
                            remoteMessageNum = remoteStringUids.indexOf(info.mServerId);
                            if(remoteMessageNum != -1) {
                                break;
                            }
                        }
                        if(remoteMessageNum == -1) {
                            LogUtils.w(LogUtils.TAG, "can not find message in server, so set 0 startValue ");
                            remoteMessageNum=0;
                        }
                    } else {
                        syncType = SyncType.NEW_MAIL_ONLY;
                    }
                    LogUtils.d(LogUtils.TAG, "syncType : "+syncType +" startValue : "+remoteMessageNum );
                    // messageNum counts only messages added for download. UIDs already stored with
                    // flag 1 or 5 are passed over without counting. Every stop rule checks the
                    // running count before the current message is considered.
                    while( remoteMessageNum < messages.length ){
                        Pop3Store.Pop3Message message = messages[remoteMessageNum];

                        String messageUid = message.getUid();
                        LocalMessageInfo info = localMessageMap.get(messageUid);
                        if (syncType == SyncType.INITIAL_SYNC) {
                            if(messageNum >= DEFAULT_SYNC_COUNT) {
                                break;
                            }
                        } else if (syncType == SyncType.NEW_MAIL_ONLY) {
                            // Stops at the first UID already stored, so it only reaches messages
                            // that come before any known one in the array, capped at maxMailCount.
                            if(info != null || messageNum >= maxMailCount) {
                                break;
                            }
                        } else if (syncType == SyncType.OLD_MAIL_ONLY) {
                            // Example: with maxMailCount 50, 45 local inbox messages and loadNew
                            // 25, the loop stops after 5 downloads because 5 + 45 reaches 50. With
                            // 10 local messages it stops at 25 instead.
                            if(messageNum + localOnlyMessageCount >= maxMailCount) {
                                break; // over max count ( inbox + trash)
                            }
                            if(messageNum >= loadNew) {
                                break;     // over sync option count
                            }
                        }

                        // A local row with any flag other than 1 or 5 is fetched again.
                        if (info == null || (info.mFlagLoaded != 1 && info.mFlagLoaded != 5)) {
                            LogUtils.d(Logging.LOG_TAG, "need to sync " + messageUid);
                            unsyncedMessages.add(message);
                            messageNum++;
                        } else {
                            LogUtils.d(Logging.LOG_TAG, "don't need to sync " + messageUid);
                        }
                        remoteMessageNum++;
                    }

                    // 4. Download the new/unloaded messages (if any)
                    LogUtils.d("Pop3Service", "loadUnsynchedMessages " + unsyncedMessages.size());
                    loadUnsyncedMessages(context, account, remoteFolder2, unsyncedMessages, folder);
                    // The trim runs only when the estimated total exceeds the cap. The estimate
                    // counts every selected message, including any skipped during download.
                    if((unsyncedMessages.size() + localOnlyMessageCount) > maxMailCount) {
                        processMaxMailCount(context, account.mId, folder.mId, maxMailCount);
                    }
                    remoteFolder2.close(false);
                    // When recent mode was used and selected plus local messages equal the remote
                    // count, the folder is reopened READ_WRITE only to store that mode's message
                    // count on the mailbox row.
                    if(pop3Mode && (unsyncedMessages.size() + localOnlyMessageCount) == remoteMessageCount) {
                        remoteFolder2.open(Folder.OpenMode.READ_WRITE);
                        folder.updateMessageCount(context, remoteFolder2.getMessageCount());
                        remoteFolder2.close(false);
                    }
                } else {
                    LogUtils.d("Pop3Service", "*** Message count is zero??");
                    remoteFolder2.close(false);
                }
            } catch (SQLiteFullException e) {
                LogUtils.e(LogUtils.TAG,
                        "SQLiteFullException occurs during update, when device memory is full",
                        e);
                throw new MessagingException(37);
            } finally {
                mRequestLists.deleteObserver(mSyncObserver);
                remoteFolder.close(false);
            }
        }
    }


    /**
     * Deletes on the server the messages that were deleted locally from the trash.
     *
     * @param context
     * @param account
     * @param remoteFolder
     * @throws MessagingException
     */
    private static void processPendingDeletesSynchronous(final Context context,
            final Account account, final Pop3Store.Pop3Folder remoteFolder)
            throws MessagingException {

        // Only one upsync may run per account
        checkUpsyncCancel(account.mId);
        // The upsync key in the shared EventRequestList marks a running upload for this account. A
        // second caller that finds it returns at once without error and leaves the key alone. The
        // holder's finally block removes it even when an exception escapes.
        RequestKey requestKey = CancelKeys.getUpsyncKey(account.mId);
        EventRequestList mRequestLists = EventRequestList.getInstance();
        boolean isRunning = !mRequestLists.putEventToList(requestKey);
        LogUtils.d(LogUtils.TAG, "isRunningUpsync : "+isRunning+" address : "+account.mEmailAddress);
        if (isRunning) {
            LogUtils.d(LogUtils.TAG, "upsync already in prgress: " + account.mId + " address : "+account.mEmailAddress);
            return;
        }
        try {
            LogUtils.d(LogUtils.TAG, "upsync start, accountId : " + account.mId + " address : "+account.mEmailAddress);

            final ContentResolver resolver = context.getContentResolver();
            String[] accountIdArgs = new String[] {
                Long.toString(account.mId)
            };

            // Set when a message is missing on a Gmail server that was not opened in recent mode
            boolean isGmailAccount = false;
            // Only deleted records whose mailbox was this trash id lead to a server delete.
            // Records from other mailboxes are simply removed from the deleted table.
            final long trashMailboxId = Mailbox.findMailboxOfType(context, account.mId, Mailbox.TYPE_TRASH);
            // 1. find the messages that are marked as deleted
            Cursor deletedMessageCursor = null;
            try {
                deletedMessageCursor = resolver.query(EmailContent.Message.DELETED_CONTENT_URI,
                        EmailContent.Message.ID_COLUMN_PROJECTION, "accountKey=?", accountIdArgs, null);
                if (deletedMessageCursor == null) {
                    // A null cursor returns before any server call; the outer finally still
                    // releases the upsync key.
                    return;
                }
                // The open mode is read once. The Gmail skip below applies only when the folder
                // was not opened in recent mode.
                Folder.OpenMode openMode = remoteFolder.getFolderOpenMode();
                // The domain is the second token after splitting the account address on "@".
                String[] addressTokens = TextUtils.split(account.mEmailAddress, "@");
                String domain = addressTokens[1];
                // checkUpsyncCancel runs before each record, so a cancel stops between deletes,
                // and records already handled stay removed.
                while (deletedMessageCursor.moveToNext()) {
                    // Check if upsync is cancelled
                    checkUpsyncCancel(account.mId);
                    long messageId = deletedMessageCursor.getLong(0);
                    EmailContent.Message currentMsg = EmailContent.restoreContentWithId(
                            context, EmailContent.Message.class,
                            EmailContent.Message.DELETED_CONTENT_URI, EmailContent.Message.CONTENT_PROJECTION,
                            messageId);
                    if (currentMsg == null) {
                        LogUtils.d("currentMsg is null or id = " + messageId);
                        continue;
                    }
                    if (currentMsg.mMailboxKey == trashMailboxId) {
                        // When the UID is found, the server delete is issued and the deleted
                        // record removed. When it is missing on a Gmail-domain account outside
                        // recent mode, the record is kept for a retry and type 28 is thrown after
                        // the loop. On other accounts the record is removed anyway.
                        Pop3Store.Pop3Message pop3Msg = (Pop3Store.Pop3Message)remoteFolder.getMessage(currentMsg.mServerId);
                        if (pop3Msg != null) {
                            remoteFolder.deleteMessage(pop3Msg);
                        } else {
                            if (!isGmailAccount && openMode != Folder.OpenMode.POP3_RECENT_MODE) {
                                if (domain != null && domain.contains("gmail")) {
                                    isGmailAccount = true;
                                }
                            }
                            if (isGmailAccount)
                                continue;
                        }
                    }
                    Uri uri = ContentUris.withAppendedId(
                            EmailContent.Message.DELETED_CONTENT_URI, messageId);
                    context.getContentResolver().delete(uri, null, null);
                }
                // Thrown only after every record was tried, so messages found are still deleted in
                // this pass. The public overload catches this type and retries in recent mode.
                if (isGmailAccount) {
                    LogUtils.w(LogUtils.TAG, "Handling GMAIL message delete exception MESSAGE_NOT_FOUND " );
                    throw new MessagingException(28, "message null");
                }
            } catch (SQLiteFullException e) {
                LogUtils.e(LogUtils.TAG,
                        "SQLiteFullException occurs during query, when device memory is full",
                        e);
                throw new MessagingException(37, "Storage Error");
            } finally {
                if (deletedMessageCursor != null) {
                    deletedMessageCursor.close();
                }
            }
        } finally {
            LogUtils.d(LogUtils.TAG, "upsync end, accountId : " + account.mId + " address : "+account.mEmailAddress);
            mRequestLists.removeRequest(requestKey);
        }
    }

    /**
     * Callers pass the mailbox id cast to int. The sync key is built from it and looked up in the
     * shared list for a pending cancel.
     */
    private static boolean isCanceled(int trafficFlags) {
        RequestKey request = CancelKeys.getSyncKey((long) trafficFlags);
        EventRequestList mRequestLists = EventRequestList.getInstance();
        return mRequestLists.isCancelRequest(request);
    }

    /**
     * Throws CancelationException so a pending cancel unwinds the sync from its next checkpoint.
     */
    private static void checkCancel(int trafficFlags) throws CancelationException {
        if(isCanceled(trafficFlags)) {
            LogUtils.i(LogUtils.TAG, "isCanceled id : " + trafficFlags);
            throw new CancelationException();
        }
    }

    /**
     * Sync body of one message.
     *
     * @param context
     * @param account
     * @param folder
     * @param uid
     * @throws MessagingException
     */
    private void syncMailbody(final Context context, final Account account, final Mailbox folder,
            String uid)
            throws MessagingException {
        // Opens its own store with Pop3Store.newInstance and its own folder, independent of any
        // running mailbox sync, and always closes the folder in finally. The body is fetched with
        // no limit (-1), and the message is stored with load flag 1 and load type 8 (body fetch only).
        Pop3Store remoteStore = null;
        Pop3Store.Pop3Folder remoteFolder = null;
        Pop3Store.Pop3Message message;
        try {
            remoteStore = (Pop3Store)Pop3Store.newInstance(account, context);
            if (remoteStore == null) {
                throw new MessagingException("remoteStore null");
            }

            String folderServerId = folder.mServerId;

            // Messages outside the inbox are fetched from the inbox on the server
            if (folder.mType != Mailbox.TYPE_INBOX) {
                // The server folder id comes from the account's inbox row. If that row has no
                // serverId, the message's own mailbox id is used.
                long inboxId = Account.getInboxId(context, account.getId());
                if (inboxId == -1L) {
                    throw new MessagingException("inbox mailbox null");
                }

                Cursor inboxCursor = null;
                try {
                    inboxCursor = context.getContentResolver().query(Mailbox.CONTENT_URI,
                            new String[] {
                                "serverId"
                            },
                            "_id=?",
                            new String[] {
                                String.valueOf(inboxId)
                            }, null);
                    if (inboxCursor != null && inboxCursor.moveToFirst()) {
                        folderServerId = inboxCursor.getString(0);
                    }
                } catch (SQLiteFullException e) {
                    LogUtils.e(LogUtils.TAG,
                            "SQLiteFullException occurs during query, when device memory is full",
                            e);
                    throw new MessagingException(37, "Storage Error");
                } finally {
                    if (inboxCursor != null && !inboxCursor.isClosed()) {
                        inboxCursor.close();
                    }
                }
            }

            remoteFolder = (Pop3Store.Pop3Folder)remoteStore.getFolder(folderServerId);
            // Opened READ_WRITE first; recent mode is only tried after a miss.
            remoteFolder.open(Folder.OpenMode.READ_WRITE);

            message = (Pop3Store.Pop3Message)remoteFolder.getMessage(uid);
            // A missing UID is retried only for Gmail-domain accounts not already in recent mode,
            // by reopening the folder in recent mode. Every other miss ends as type 28.
            if (message == null) {
                if (remoteFolder.getFolderOpenMode() == Folder.OpenMode.POP3_RECENT_MODE)
                    throw new MessagingException(28, "message null");
                String[] addressTokens = TextUtils.split(account.mEmailAddress, "@");
                String domain = addressTokens[1];
                if (domain != null && domain.contains("gmail")) {
                    remoteFolder.close(false);
                    remoteFolder.open(Folder.OpenMode.POP3_RECENT_MODE);
                    message = (Pop3Store.Pop3Message)remoteFolder.getMessage(uid);
                    if (message == null)
                        throw new MessagingException(28, "message null");
                }
            }

            if (message == null) {
                throw new MessagingException(28, "message null");
            } else {
                remoteFolder.fetchBody(message, -1, null);

                // Store the fully loaded message.
                Utilities.copyOneMessageToProvider(context, message, account, folder, 1, Utilities.LOAD_TYPE_BODY_FETCH_ONLY);
            }
        } catch (IOException ioe) {
            LogUtils.e(LogUtils.TAG, "IOException while "
                    + "[sync Mailbody of " + "message uid =  "
                    + uid + "] ", ioe);
            // IOException during the fetch is logged and rethrown as type 1.
            throw new MessagingException(1);
        } finally {
            if (remoteFolder != null) {
                remoteFolder.close(false);
            }
        }
    }

    /**
     * Processes the pending deletes of the given mailbox. When a message is not found on a Gmail
     * server, the deletes are retried with the folder opened in recent mode.
     *
     * @throws MessagingException
     */
    public static void processPendingDeletesSynchronous(final Context context,
                    final Account account, final Mailbox folder) throws MessagingException {
        // Uploads deletes outside a mailbox sync. It opens the folder READ_WRITE and runs the
        // upload. On type 28, when not yet in recent mode, it checks for cancel, reopens in recent
        // mode and runs the upload once more. The inner method's finally releases the upsync key
        // between the two runs, so the second run can take it again.
        Pop3Store remoteStore = null;
        Pop3Store.Pop3Folder remoteFolder = null;
        // 1. get the remote store from the account and open up the remote folder
        remoteStore = (Pop3Store)Pop3Store.newInstance(account, context);
        if (remoteStore == null) {
            return;
        }
        remoteFolder = (Pop3Store.Pop3Folder)remoteStore.getFolder(folder.mServerId);
        remoteFolder.open(Folder.OpenMode.READ_WRITE);
        try {
            processPendingDeletesSynchronous(context, account, remoteFolder);
        } catch (MessagingException me) {
            if(me.getExceptionType() == 28 && remoteFolder.getFolderOpenMode() != Folder.OpenMode.POP3_RECENT_MODE) {
                checkUpsyncCancel(account.mId);
                LogUtils.w(LogUtils.TAG, "Handling GMAIL message delete exception Open in Recent mode" );
                remoteFolder.close(false);
                remoteFolder.open(Folder.OpenMode.POP3_RECENT_MODE);
                processPendingDeletesSynchronous(context, account, remoteFolder);
            } else {
                throw me;
            }
        } finally {
            // Close remote folder once the upload has finished or failed
            remoteFolder.close(false);
        }
    }

    /**
     * Delete email until mailCount mails exist in mailbox
     * @throws MessagingException
     */
    private static void processMaxMailCount(final Context context, long accountId, long mailboxId, int mailCount) throws MessagingException {
        // Keeps the newest mailCount rows of the mailbox by timestamp and deletes the rest in one
        // batch. It then reports the removed ids to observers.
        LogUtils.d("Pop3Service", "[processMaxMailCount] START!!");
        final ContentResolver resolver = context.getContentResolver();

        Uri batchContentUri = null;
        Cursor msgCursor = null;
        try {
            msgCursor = resolver.query(EmailContent.Message.CONTENT_URI, LocalMessageInfo.PROJECTION,
                    "accountKey=? AND mailboxKey=?",
                    new String [] { String.valueOf(accountId), String.valueOf(mailboxId) },
                    "timeStamp DESC");

            if (msgCursor == null) {
                return;
            }

            LogUtils.d("Pop3Service", "[processMaxMailCount] msgCursor.getCount() and mailCount(emails to show) " + msgCursor.getCount() +" "+ mailCount);
            // Rows are newest first, so positioning on index mailCount-1 makes the loop start at
            // index mailCount. Example: 55 rows with mailCount 50 delete rows 50 to 54, the five
            // oldest.
            if(mailCount > 0 && msgCursor.getCount() > mailCount) {
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                // Delete every message after the newest mailCount ones
                msgCursor.moveToPosition(mailCount-1);
                final HashMap<Long,Long> messageIdsMap= new HashMap<Long,Long>();
                String uriString;
                while (msgCursor.moveToNext()) {
                    int id = msgCursor.getInt(0);
                    messageIdsMap.put((long) id, 2L);
                    uriString = EmailContent.Message.sCONTENT_URI_MESSAGE_ID_WITH_ACCOUNT_ID
                            + "/" + accountId + "/" + id;
                    // Each delete URI carries the account id. The batch uses the authority of the
                    // last URI, which all of them share because they come from the same base
                    // string.
                    batchContentUri = Uri.parse(uriString);
                    ops.add(ContentProviderOperation.newDelete(batchContentUri)
                            .build());
                }
                if (batchContentUri != null) {
                    context.getContentResolver().applyBatch(batchContentUri.getAuthority(), ops);
                }
                // Removed ids are reported with value 2, unlike the 1 used for stored messages in
                // loadUnsyncedMessages.
                if (messageIdsMap.size() > 0) {
                    SyncMailStatus syncMailStatus = new SyncMailStatus.Builder(context,
                            mailboxId, EmailServiceStatus.IN_PROGRESS).
                            setMessageIdsMap(messageIdsMap).build();
                    EmailServiceStatus.syncMailStatus(syncMailStatus);
                }
            }
        } catch (SQLiteFullException e) {
            LogUtils.e(LogUtils.TAG,
                    "SQLiteFullException occurs during query, when device memory is full",
                    e);
            throw new MessagingException(37, "Storage Error");
        } catch (RemoteException e) {
            LogUtils.e(LogUtils.TAG, "RemoteException while "
                    + "[processMaxMailCount of "
                    + "mailboxId = " + mailboxId + "] ", e);
            throw new MessagingException(32);
        } catch (OperationApplicationException e) {
            LogUtils.e(LogUtils.TAG, "OperationApplicationException while "
                    + "[processMaxMailCount of "
                    + "mailboxId = " + mailboxId + "] ", e);
            throw new MessagingException(1);
        } finally {
            if (msgCursor != null) {
                msgCursor.close();
            }
        }
        LogUtils.d("Pop3Service", "[processMaxMailCount] END!!");
    }

    /**
     * Writes pop3UidOrder to the account row only for a positive account id and a positive order.
     * Nothing is written otherwise.
     */
    private static void updateUidSortOrderForAccount(Context context, long accountID, int updatedOrder) {
        if ((accountID > 0) && (updatedOrder > 0)) {
            final Uri uri = ContentUris.withAppendedId(Account.CONTENT_URI, accountID);
            final ContentValues values = new ContentValues();
            values.put("pop3UidOrder", updatedOrder);
            context.getContentResolver().update(uri, values, null, null);
            LogUtils.d("Pop3Service", "[updateUidSortOrderForAccount] sortOrder:" + updatedOrder);
        }
    }

    /**
     * Returns true only for addresses whose domain contains "gmail". It answers true without a
     * server call when the local mailbox count is 0 or loadNew is 0. Otherwise it opens a separate
     * folder in recent mode and keeps recent mode only if that listing has more messages than the
     * local count. Example: local 30 and a recent listing of 12 give false. Failing to get the
     * store or open the folder also gives false.
     */
    private static boolean getPop3LoginMode(Context context, Account account, Mailbox folder, int loadNew) {
        boolean pop3Mode = false;

        // Recent mode is only used for Gmail accounts
        String[] addressTokens = TextUtils.split(account.mEmailAddress, "@");
        String domain = addressTokens[1];
        if (domain != null && domain.contains("gmail")) {
            pop3Mode = true;
            if (folder.mMessageCount == 0 || loadNew == 0) {
                return pop3Mode;
            }
            Pop3Store remoteStore;
            try {
                remoteStore = (Pop3Store)Store.getInstance(account, context);
            } catch (MessagingException re) {
                LogUtils.e(LogUtils.TAG, "RemoteException while "
                        + "[get instance of pop3store] ", re);
                return false;
            }
            // The account might have been deleted
            if (remoteStore == null) {
                LogUtils.e("Pop3Service", "account might have been deleted!");
                return false;
            }
            final Pop3Store.Pop3Folder remoteFolder = (Pop3Store.Pop3Folder)remoteStore.getFolder(folder.mServerId);
            try {
                remoteFolder.open(Folder.OpenMode.POP3_RECENT_MODE);
                int remoteMessageCount = remoteFolder.getMessageCount();
                // No need for recent mode when the server has no more mails than the local mailbox
                if(folder.mMessageCount >= remoteMessageCount) {
                    pop3Mode = false;
                }
            } catch (MessagingException e) {
                LogUtils.e(LogUtils.TAG, " MessagingException while "
                        + "[closing remotr folder = "
                        + remoteFolder.getName() + "] ", e);
                pop3Mode = false;
            }
            // The probe folder is closed before the caller opens its own. A failed close is only
            // logged.
            try {
                remoteFolder.close(false);
            } catch (MessagingException e) {
                LogUtils.e(LogUtils.TAG, " MessagingException while "
                        + "[closing remotr folder = "
                        + remoteFolder.getName() + "] ", e);
            }
        } else {
            return false;
        }

        return pop3Mode;
    }

    /**
     * Same lookup as isCanceled, but with the account's upsync key.
     */
    private static boolean isUpsyncCanceled(long accountID) {
        RequestKey request = CancelKeys.getUpsyncKey(accountID);
        EventRequestList mRequestLists = EventRequestList.getInstance();
        return mRequestLists.isCancelRequest(request);
    }

    private static void checkUpsyncCancel(long accountId) throws CancelationException {
        if (isUpsyncCanceled(accountId)) {
            LogUtils.i(LogUtils.TAG, "isUpsync Canceled id : " + accountId);
            throw new CancelationException();
        }
    }

    /**
     * Registered on EventRequestList for the duration of one mailbox sync and removed in that
     * sync's finally block.
     */
    private static class SyncObserver implements Observer {

        private final long mMailBoxId;
        private final Folder mFolder;

        public SyncObserver(Folder folder, long mailboxId) {
            mFolder = folder;
            mMailBoxId = mailboxId;
        }

        /**
         * Builds the key with the same int cast as checkCancel, so it matches keys built there.
         * Other keys and non-RequestKey data are ignored. Any exception from closeConnection is
         * logged, not rethrown.
         */
        @Override
        public void update(Observable observable, Object data) {
            if (data instanceof RequestKey) {
                RequestKey msg = (RequestKey)data;
                // Close the connection when the sync of this mailbox is cancelled
                if (CancelKeys.getSyncKey((long) (int) mMailBoxId).equals(msg)) {
                    LogUtils.i(LogUtils.TAG, "sync call close : " + mMailBoxId);
                    try {
                        if (mFolder != null) {
                            mFolder.closeConnection();
                        }
                    } catch (Exception e) {
                        LogUtils.e(LogUtils.TAG, "SyncObserver - Exception while "
                                + "[closeConnection of remote folder = "
                                + mFolder.getName() + "] ", e);
                    }
                }
            }
        }

    }

    /**
     * Column indexes must stay in step with PROJECTION; both local message queries in this class
     * use it.
     */
    private static class LocalMessageInfo {
        private static final int COLUMN_ID = 0;
        private static final int COLUMN_FLAG_LOADED = 1;
        private static final int COLUMN_SERVER_ID = 2;
        private static final int COLUMN_MAILBOX_ID = 3;
        private static final String[] PROJECTION = new String[] {
                "_id", "flagLoaded",
                "syncServerId", "mailboxKey"
        };

        final long mId;
        final int mFlagLoaded;
        final String mServerId;
        final int mMailboxKey;

        /**
         * Reads the current cursor row, so the cursor must already be positioned on a row.
         */
        public LocalMessageInfo(Cursor c) {
            mId = c.getLong(COLUMN_ID);
            mFlagLoaded = c.getInt(COLUMN_FLAG_LOADED);
            mServerId = c.getString(COLUMN_SERVER_ID);
            mMailboxKey = c.getInt(COLUMN_MAILBOX_ID);
        }
    }

    /**
     * Reports the downloaded size of an attachment to the provider.
     */
    private static class FetchCallback {
        private final ContentResolver mResolver;
        private final Uri mAttachmentUri;
        private final ContentValues mContentValues = new ContentValues();

        /**
         * Construct object with content resolver and URI
         */
        FetchCallback(ContentResolver resolver, Uri attachmentUri) {
            mResolver = resolver;
            mAttachmentUri = attachmentUri;
        }

        /**
         * Each call overwrites uiDownloadedSize on the attachment row with the running total. The
         * same ContentValues is reused between calls.
         */
        public void report(int totalRead) {
            mContentValues.put("uiDownloadedSize", totalRead);
            mResolver.update(mAttachmentUri, mContentValues, null, null);
        }
    }
}
