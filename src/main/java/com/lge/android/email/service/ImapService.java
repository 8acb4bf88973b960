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
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lge.android.email.EventRequestList;
import com.lge.android.email.mail.Store;
import com.lge.android.email.mail.store.ImapStore;
import com.lge.android.email.provider.Utilities;
import com.lge.android.emailcommon.Logging;
import com.lge.android.emailcommon.TrafficFlags;
import com.lge.android.emailcommon.internet.MimeBodyPart;
import com.lge.android.emailcommon.internet.MimeMultipart;
import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.CancelationException;
import com.lge.android.emailcommon.mail.FetchPartId;
import com.lge.android.emailcommon.mail.FetchProfile;
import com.lge.android.emailcommon.mail.Flag;
import com.lge.android.emailcommon.mail.Folder;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Part;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.provider.MessageMove;
import com.lge.android.emailcommon.provider.MessageStateChange;
import com.lge.android.emailcommon.provider.ProviderUtility;
import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.android.emailcommon.service.IEmailServiceCallback;
import com.lge.android.emailcommon.service.SearchParams;
import com.lge.android.emailcommon.service.SyncMailStatus;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.android.emailcommon.utility.Utility;
import com.lge.email.R;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.RequestKey;
import com.lge.smime.SmimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 *  It's IMAP service class
 */
public class ImapService extends Service {
    /**
     * Batch size for pending moves: moveMessagesByFolderId hands a batch to
     * processPendingDataChange as soon as 500 server ids are collected, so a single
     * comma-separated UID list sent to getMultipleMessages never holds more than 500 entries.
     */
    private static final int MESSAGE_LIMIT_MOVE_DELETE_THRESHHOLD = 500;

    /**
     * Sync window lengths chosen by getEmailRetrieveSyncWindow from the account's
     * emailRetrieveDate option 1 to 6; any other option value, including a missing settings row,
     * falls back to the 30-day window.
     */
    private static final long ONE_DAY_SYNC_WINDOW_MILLIS = 1L * DateUtils.DAY_IN_MILLIS;
    private static final long THREE_DAY_SYNC_WINDOW_MILLIS = 3L * DateUtils.DAY_IN_MILLIS;
    private static final long ONE_WEEK_SYNC_WINDOW_MILLIS = 7L * DateUtils.DAY_IN_MILLIS;
    private static final long TWO_WEEK_SYNC_WINDOW_MILLIS = 14L * DateUtils.DAY_IN_MILLIS;
    private static final long ONE_MONTH_SYNC_WINDOW_MILLIS = 30L * DateUtils.DAY_IN_MILLIS;
    private static final long TWO_MONTH_SYNC_WINDOW_MILLIS = 60L * DateUtils.DAY_IN_MILLIS;

    private static final long QUICK_SYNC_WINDOW_MILLIS = ONE_DAY_SYNC_WINDOW_MILLIS;
    /**
     * Most new messages handled per inner batch in synchronizeMailboxGeneric, so each envelope
     * fetch, loadUnsyncedMessages call and its status notification covers at most ten messages.
     */
    private static final int SYNC_AMOUNT = 10;

    /**
     * Search criteria passed to getMessages by updateFlagsAndReadStatus; a UID present in the SEEN
     * or FLAGGED result means the server holds that flag for the message.
     */
    private static final String SEARCH_COMMAND_SEEN = "SEEN";
    private static final String SEARCH_COMMAND_FLAGGED = "FLAGGED";

    /**
     * Width of one window of message sequence numbers per getMessages call during mailbox sync;
     * each window spans up to 1001 numbers because both ends are inclusive.
     */
    private static final int SEARCH_AMOUNT = 1000;
    /**
     * Width of one sequence-number range for online search; ranges are scanned from the newest end
     * down to 1.
     */
    private static final int ONLINE_SEARCH_UID_RANGE_LIMIT = 5000;
    /**
     * Upper bound on the UIDs an online search keeps; each getUids call is asked only for the
     * number still missing up to this limit.
     */
    private static final int ONLINE_SEARCH_LIMIT = 500;

    /**
     * Returns START_STICKY so the system recreates the service after killing it; the intent itself
     * is ignored because work arrives through the binder.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Asks the shared EventRequestList whether a cancel was published for this attachment's key.
     */
    private static boolean isAttCanceled(int id) {
        RequestKey req = CancelKeys.forAttachment(id);
        return EventRequestList.getInstance().isCancelRequest(req);
    }

    /**
     * Cancel checkpoint for loadAttachment; CancelationException is a MessagingException, so
     * loadAttachment's MessagingException handler catches it and reports the cancel code.
     */
    private static void checkAttCancel(int id) throws CancelationException {
        if (isAttCanceled(id)) {
            LogUtils.i(LogUtils.TAG, "isCanceled id : " + id);
            throw new CancelationException();
        }
    }

    /**
     * Watches EventRequestList while synchronizeMailboxGeneric runs; when the cancel key of its
     * mailbox is published it closes the remote folder's connection from the notifying thread,
     * while the sync thread also stops at its next checkCancel.
     */
    private static class SyncObserver implements Observer {

        private final Folder mFolder;
        private final long mMailBoxId;

        public SyncObserver(Folder packargs,  long mailBoxId) {
            mFolder = packargs;
            mMailBoxId = mailBoxId;
        }

        @Override
        public void update(Observable observable, Object object) {
            if (object instanceof RequestKey) {
                RequestKey request = (RequestKey) object;
                // The mailbox id is cast to int because CancelKeys.forMailbox takes an int; only
                // keys equal to this mailbox's key trigger the close, all other notifications are
                // ignored.
                RequestKey current = CancelKeys.forMailbox((int) mMailBoxId);
                if (current.equals(request)) {
                    LogUtils.i(LogUtils.TAG, "sync call close : " + mMailBoxId);
                    try {
                        if (mFolder != null) {
                            LogUtils.i(LogUtils.TAG, "call closeConnectionForCancel : " + mMailBoxId + " mFolder : " + mFolder.toString());
                            mFolder.closeConnection();
                        }
                    } catch (Exception ex) {
                        LogUtils.e(LogUtils.TAG,
                            "Exception while [closing connection for remote folder = "
                            + mFolder.getName()  + " ] ", ex);
                    }
                }
            }
        }

    };

    /**
     * Same mechanism as SyncObserver but keyed by attachment id; loadAttachment registers it after
     * the remote folder is obtained and removes it in its finally block.
     */
    private static class AttCancelObserver implements Observer {

        private final Folder mFolder;
        private final long mAttId;

        public AttCancelObserver(Folder packargs, long id) {
            mFolder = packargs;
            mAttId = id;
        }

        @Override
        public void update(Observable observable, Object object) {
            if (object instanceof RequestKey) {
                RequestKey request = (RequestKey) object;
                RequestKey current = CancelKeys.forAttachment((int) mAttId);
                if (current.equals(request)) {
                    LogUtils.i(LogUtils.TAG, "attDownload call close : " + mAttId);
                    try {
                        if (mFolder != null) {
                            mFolder.closeConnection();
                        }
                    } catch (Exception ex) {
                        LogUtils.e(LogUtils.TAG,
                            "Exception while [closing connection of Remote folder = ]" + mFolder.getName(), ex);
                    }
                }
            }
        }
    };

    /**
     * Binder handed to clients; onBind initialises it with this service before returning it, and
     * its methods read mContext from the stub.
     */
    private final EmailServiceStub mBinder = new EmailServiceStub() {
        private static final int COLUMN_INDEX_ID = 0;
        private static final int COLUMN_INDEX_ACCOUNT_KEY = 1;
        private static final int COLUMN_INDEX_SERVER_ID = 2;

        // Downloads one attachment and reports through callback.loadAttachmentStatus: status 1
        // before the network work, 0 on success, and 2 with a code on failure. The flow resolves
        // attachment, message, account and mailbox, opens the remote folder, replays a pending
        // move if the message is not there, fetches only the attachment part and saves it through
        // AttachmentUtilities.
        @Override
        public void loadAttachment(final IEmailServiceCallback callback,
                final long attachmentId, final boolean background)
                throws RemoteException {
            RequestKey req = CancelKeys.forAttachment((int) attachmentId);
            Folder remoteFolder = null;
            AttCancelObserver observer = null;
            EventRequestList list = EventRequestList.getInstance();
            // putEventToList returns false when the same attachment request is already registered;
            // this return happens before the try, so the running request's entry and observer are
            // left untouched.
            boolean isEvent = list.putEventToList(req);
            if (!isEvent) {
                LogUtils.w(LogUtils.TAG, "same request");
                return;
            }
            // The outer try exists only for its finally, which removes the request and observer on
            // every path, including a RemoteException thrown by the callback.
            try {
                try {
                    final EmailContent.Attachment att = EmailContent.Attachment.restoreAttachmentWithId(
                            mContext, attachmentId);
                    // No attachment row: failure status with code 15 and message id 0, since no
                    // message is known yet.
                    if (att == null) {
                        callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 15);
                        return;
                    }

                    final long messageId = att.mMessageKey;
                    EmailContent.Message msg = EmailContent.Message
                            .restoreMessageWithId(mContext, att.mMessageKey);
                    // The owning message row is gone: failure with code 28.
                    if (msg == null) {
                        callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 28);
                        return;
                    }

                    // A saved file whose uiState is 3 counts as already downloaded and is reported
                    // as success without contacting the server; a saved file in any other state is
                    // downloaded again.
                    if (Utility.attachmentExists(mContext, att)) {
                        if (att.mUiState == 3) {
                            callback.loadAttachmentStatus(messageId, attachmentId, 0, 0, -1);
                            return;
                        }
                    }

                    // Tells the client the download is in progress before the account and mailbox
                    // lookups and the network work.
                    callback.loadAttachmentStatus(messageId, attachmentId, 1, 0, -1);

                    final Account account = Account.restoreAccountWithId(mContext, msg.mAccountKey);
                    if (account == null) {
                        callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 71);
                        return;
                    }
                    Mailbox mailbox = Mailbox.restoreMailboxWithId(mContext,msg.mMailboxKey);
                    if (mailbox == null) {
                        callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 72);
                        return;
                    }

                    // A type 6 mailbox is replaced by the mailbox found at its parent server id
                    // path, so the server folder of that parent is used; the same substitution is
                    // repeated after a quick move.
                    if (mailbox.mType == Mailbox.TYPE_SEARCH) {
                        mailbox = Mailbox.getMailboxForPath(mContext, account.getId(),
                                mailbox.mParentServerId);
                    }

                    // For a type 2 mailbox the attachment is fetched from the message named by the
                    // body row's sourceMessageKey; the query yields -1 when there is no such row,
                    // and then the original mailbox and server id stay in use.
                    if (mailbox.mType == Mailbox.TYPE_OUTBOX) {
                        // case of forwarding: load from the source message
                        final long sourceMessageId = ProviderUtility.getFirstRowLong(mContext,
                                EmailContent.Body.CONTENT_URI,
                                new String[] { "sourceMessageKey" },
                                "messageKey=?",
                                new String[] { Long.toString(messageId)}, null,
                                0, Long.valueOf(-1L));
                        // Both the mailbox and msg.mServerId are switched to the source message,
                        // so the later getMessage and createMessage address the source message on
                        // the server, while status callbacks still use the local message id.
                        if (sourceMessageId != -1L) {
                            final EmailContent.Message sourceMessage =
                                    EmailContent.Message.restoreMessageWithId(
                                    mContext, sourceMessageId);
                            if (sourceMessage != null) {
                                mailbox = Mailbox.restoreMailboxWithId(mContext,
                                        sourceMessage.mMailboxKey);
                                if (mailbox != null && mailbox.mType == Mailbox.TYPE_SEARCH) {
                                    mailbox = Mailbox.getMailboxForPath(mContext,
                                            account.getId(), mailbox.mParentServerId);
                                }
                                msg.mServerId = sourceMessage.mServerId;
                            }
                        }
                    }

                    // Tags this thread's network traffic with the account's attachment flags for
                    // traffic accounting.
                    TrafficStats.setThreadStatsTag(TrafficFlags.getAttachmentFlags(mContext, account));
                    final Store remoteStore = Store.getInstance(account, mContext);
                    // These early returns send no further status to the callback; the finally
                    // block still removes the request.
                    if (remoteStore == null || mailbox == null) {
                        LogUtils.e(
                                "EmailServiceStub.java loadAttachment() : remoteStore is null or mailbox is null ");
                        return;
                    }

                    remoteFolder = remoteStore.getFolder(mailbox.mServerId);
                    if (remoteFolder == null) {
                        LogUtils.e("EmailServiceStub.java loadAttachment() : remoteFolder is null");
                        return;
                    }

                    // Last cancel check before the observer is registered; from here on a
                    // published cancel closes the folder connection through AttCancelObserver and
                    // makes the blocked remote call fail.
                    checkAttCancel((int) attachmentId);
                    observer = new AttCancelObserver(remoteFolder, (int) attachmentId);
                    list.addObserver(observer);
                    // The folder is opened read-write before getMessage and fetch; the quick-move
                    // branch closes it and opens the destination folder in its place.
                    remoteFolder.open(Folder.OpenMode.READ_WRITE);

                    // Only IMAP accounts get the missing-message check; for any other protocol the
                    // fetch goes straight to the folder resolved above.
                    final String protocol = account.getProtocol(mContext);
                    if (protocol != null) {
                        final String protocolImap = mContext.getString(R.string.protocol_imap);
                        if (protocolImap.equals(protocol)) {
                            // A message absent from its folder is taken to have a pending move:
                            // the folder is closed, moveOneMessage performs that move on the
                            // server, and failure to find a pending move reports code 28.
                            if (remoteFolder.getMessage(msg.mServerId) == null) {
                                remoteFolder.close(false);
                                if (!moveOneMessage(mContext, account, messageId)) {
                                    callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 28);
                                    return;
                                }

                                // The message is reloaded because moveOneMessage writes the new
                                // UID from the copy into syncServerId; its mailbox key then points
                                // at the destination folder used for the retry.
                                msg = EmailContent.Message.restoreMessageWithId(mContext, messageId);
                                if (msg == null) {
                                    callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 28);
                                    return;
                                }

                                Mailbox currentMailbox =
                                        Mailbox.restoreMailboxWithId(mContext, msg.mMailboxKey);
                                if (currentMailbox == null) {
                                    callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 72);
                                    return;
                                }

                                if (currentMailbox.mType == Mailbox.TYPE_SEARCH) {
                                    currentMailbox = Mailbox.
                                            getMailboxForPath(mContext, account.getId(),
                                                    currentMailbox.mParentServerId);
                                }
                                remoteFolder = remoteStore.getFolder(currentMailbox.mServerId);
                                if (remoteFolder == null) {
                                    LogUtils.e("EmailServiceStub.java loadAttachment() : remoteFolder is null");
                                    return;
                                }
                                remoteFolder.open(Folder.OpenMode.READ_WRITE);
                            }
                        }
                    }
                    final Message remoteMessage = remoteFolder
                            .createMessage(msg.mServerId);
                    final MimeBodyPart bp = new MimeBodyPart();
                    bp.setSize((int)att.mSize);
                    bp.setHeader("X-Android-Attachment-StoreData",
                            att.mLocation);
                    bp.setHeader("Content-Type", String.format(
                            "%s;\n name=\"%s\"",
                            att.mMimeType,
                            att.mFileName));

                    // Attachments without a recorded encoding are fetched as BASE64.
                    if (att.mEncoding != null && att.mEncoding.length() > 0) {
                        bp.setHeader("Content-Transfer-Encoding",
                                att.mEncoding);
                    } else {
                        bp.setHeader("Content-Transfer-Encoding",
                                "BASE64");
                    }

                    // The single part is wrapped in a multipart/mixed body because fetch works on
                    // parts of a message; the fetch profile then names that part alone.
                    MimeMultipart mp = new MimeMultipart();
                    mp.setSubType("mixed");
                    mp.addBodyPart(bp);
                    remoteMessage.setHeader("Content-Type", "multipart/mixed");
                    remoteMessage.setBody(mp);

                    final FetchProfile fp = new FetchProfile();
                    fp.add(bp);

                    // Cancel is checked right before the network fetch; the bridge passes
                    // retrieval events for this attachment to the callback while the fetch runs.
                    checkAttCancel((int) attachmentId);
                    remoteFolder.fetch(new Message[] { remoteMessage }, fp,
                            new EmailServiceStub.MessageRetrievalListenerBridge(messageId, attachmentId, callback));
                    // A null body after the fetch means the server returned nothing for the part;
                    // the MessagingException thrown below leads to the failure handling that
                    // resets uiState.
                    if (bp.getBody() != null) {
                        checkAttCancel((int) attachmentId);
                        AttachmentUtilities.saveAttachment(mContext, bp
                                .getBody().getInputStream(), att);
                        AttachmentUtilities.updateMessage(mContext, msg.mId, msg.mMessageStatus);
                        // A cancel published after the file was saved still ends in the failure
                        // path with code 19, so the success status is never sent for a cancelled
                        // request.
                        checkAttCancel((int) attachmentId);
                        callback.loadAttachmentStatus(messageId, attachmentId, 0, 0, -1);
                        remoteFolder.close(false);
                    } else {
                        throw new MessagingException("Attachment not loaded.");
                    }
                } catch (SQLiteFullException e) {
                    LogUtils.e(LogUtils.TAG,
                            "SQLiteFullException occurs during update, when device memory is full",
                            e);
                    callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 37);
                } catch (MessagingException me) {
                    if (Logging.LOGD)
                        LogUtils.v(Logging.LOG_TAG, "", me);
                    final ContentValues cv = new ContentValues();
                    cv.put("uiState", Integer.valueOf(1));
                    final Uri uri = ContentUris
                            .withAppendedId(
                                    EmailContent.Attachment.CONTENT_URI,
                                    attachmentId);
                    mContext.getContentResolver().update(uri, cv, null, null);
                    // The code tells the client why: 19 when a cancel for this attachment was
                    // published, 36 for any other failure.
                    if(EventRequestList.getInstance().isCancelRequest(req)) {
                        callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 19);
                    } else {
                        callback.loadAttachmentStatus(0L, attachmentId, 2, 0, 36);
                    }
                }
            } finally {
                // Runs after every path inside the try, so a later request for the same attachment
                // is accepted again.
                list.removeRequest(req);
                if (observer != null) {
                    list.deleteObserver(observer);
                }
                if (remoteFolder != null) {
                    try {
                        remoteFolder.close(false);
                    } catch (MessagingException e) {
                        LogUtils.w(LogUtils.TAG, "exception while remoteFolder close ", e);
                    }
                }
            }
        }

        // Downloads every inline attachment of a message and reports one result through
        // syncInlineStatus: state 0 with -1 on success, state 2 with the exception type on
        // failure. It is synchronized on the stub, so it never runs at the same time as syncBody.
        @Override
        public synchronized void inlineAttachmentDownload(final long messageId) {
            EmailContent.Message message = EmailContent.Message.restoreMessageWithId(mContext, messageId);
            try {
                if (message == null) {
                    LogUtils.e(LogUtils.TAG,  "message null");
                    throw new MessagingException(28);
                }
                Account account = Account.restoreAccountWithId(mContext, message.mAccountKey);
                if (account == null) {
                    LogUtils.e(LogUtils.TAG, "account null");
                    throw new MessagingException(71);
                }

                Mailbox mailbox = Mailbox.restoreMailboxWithId(mContext, message.mMailboxKey);
                if (mailbox == null) {
                    LogUtils.e(LogUtils.TAG, "mailbox null");
                    throw new MessagingException(72);
                }

                if (mailbox.mType == Mailbox.TYPE_SEARCH) {
                    mailbox = Mailbox.getMailboxForPath(mContext, account.getId(), mailbox.mParentServerId);
                }

                // Only attachments with mstatus 0 and mFileType 2 are fetched; a message with none
                // of them still ends with a success report.
                ArrayList<EmailContent.Attachment> attachments = new ArrayList<EmailContent.Attachment>();
                EmailContent.Attachment[] allAttachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(
                        mContext, messageId);
                for (EmailContent.Attachment attachment : allAttachments) {
                    if (attachment.mstatus == 0 && attachment.mFileType == 2) {
                        attachments.add(attachment);
                    }
                }

                // Store and folder are obtained and opened anew for each attachment; each
                // successful save closes the folder, so the next iteration always reopens it.
                for (EmailContent.Attachment attachment : attachments) {
                    Store remoteStore = Store.getInstance(account, mContext);
                    if (remoteStore == null) {
                        LogUtils.e(LogUtils.TAG,  "remoteStore null");
                        throw new MessagingException(0);
                    }
                    Folder remoteFolder = remoteStore.getFolder(mailbox.mServerId);
                    if (remoteFolder == null) {
                        LogUtils.e(LogUtils.TAG,  "remoteFolder null");
                        throw new MessagingException(45);
                    } else {
                        remoteFolder.open(Folder.OpenMode.READ_WRITE);
                    }
                    // If the message is missing from the folder, its pending move is replayed and
                    // the reloaded message and destination mailbox stay in use for the remaining
                    // attachments.
                    if (remoteFolder.getMessage(message.mServerId) == null) {
                        remoteFolder.close(false);
                        if (!moveOneMessage(mContext, account, messageId)) {
                            LogUtils.w("ImapService.java inlineAttachmentDownload() : quick move before inline download failed for msgId " + messageId);
                            throw new MessagingException(28);
                        }
                        message = EmailContent.Message.restoreMessageWithId(mContext, messageId);
                        if (message == null) {
                            throw new MessagingException(28);
                        }
                        mailbox = Mailbox.restoreMailboxWithId(mContext, message.mMailboxKey);
                        if (mailbox == null) {
                            throw new MessagingException(72);
                        }

                        if (mailbox.mType == Mailbox.TYPE_SEARCH) {
                            mailbox = Mailbox.getMailboxForPath(mContext, account.getId(), mailbox.mParentServerId);
                        }
                        remoteFolder = remoteStore.getFolder(mailbox.mServerId);
                        if (remoteFolder == null) {
                            LogUtils.e("ImapService.java inlineAttachmentDownload() : remoteFolder is null");
                            throw new MessagingException(45);
                        } else {
                            remoteFolder.open(Folder.OpenMode.READ_WRITE);
                        }
                    }
                    final Message remoteMessage = remoteFolder
                            .createMessage(message.mServerId);
                    final MimeBodyPart bp = new MimeBodyPart();
                    bp.setSize((int) attachment.mSize);
                    bp.setHeader("X-Android-Attachment-StoreData", attachment.mLocation);
                    bp.setHeader("Content-Type", String.format("%s;\n name=\"%s\"",
                                    attachment.mMimeType, attachment.mFileName));

                    if (attachment.mEncoding != null && attachment.mEncoding.length() > 0) {
                        bp.setHeader("Content-Transfer-Encoding",
                                attachment.mEncoding);
                    } else {
                        bp.setHeader("Content-Transfer-Encoding",
                                "BASE64");
                    }

                    MimeMultipart mp = new MimeMultipart();
                    mp.setSubType("mixed");
                    mp.addBodyPart(bp);
                    remoteMessage.setHeader("Content-Type", "multipart/mixed");
                    remoteMessage.setBody(mp);

                    final FetchProfile fp = new FetchProfile();
                    fp.add(bp);
                    remoteFolder.fetch(new Message[] { remoteMessage }, fp, null);

                    if (bp.getBody() != null) {
                        // mUiDestination is set to 0 on the in-memory attachment before
                        // saveAttachment stores the content.
                        attachment.mUiDestination = 0;
                        AttachmentUtilities.saveAttachment(mContext, bp.getBody().getInputStream(), attachment);
                        remoteFolder.close(false);
                    } else {
                        throw new MessagingException("Attachment not loaded.");
                    }
                }
                // The message row is updated once, after all inline parts are saved; a failure on
                // any attachment skips this and reports failure, leaving earlier saved parts in
                // place.
                AttachmentUtilities.updateMessage(mContext, message.mId, message.mMessageStatus);
                LogUtils.d(LogUtils.TAG, "notify to observer of imap inline download success");
                EmailServiceStatus.syncInlineStatus(
                        mContext.getContentResolver(), messageId,
                        EmailServiceStatus.SUCCESS, EmailServiceStatus.NOT_USED, null, null);
            } catch (SQLiteFullException e) {
                // Storage full is reported as FAIL with code 37.
                LogUtils.e(LogUtils.TAG,  "SQLiteFullException occurs during update, when device memory is full",e);
                 EmailServiceStatus.syncInlineStatus(
                         mContext.getContentResolver(), messageId,
                         EmailServiceStatus.FAIL, 37,  null, null);
            } catch (MessagingException e) {
                // Every lookup failure above is thrown as a MessagingException with its own
                // exception type, which becomes the code in the failure status.
                LogUtils.e(LogUtils.TAG,
                    "MessagingException while [inline Attachment Download and notify to observer of imap inline download fail] ",
                    e);
                EmailServiceStatus.syncInlineStatus(
                        mContext.getContentResolver(), messageId,
                        EmailServiceStatus.FAIL, e.getExceptionType(), null, null);
            }
        }

        // Runs the online search with the application context; a MessagingException is only
        // logged, so the caller receives null just as for missing records or a duplicate request.
        @Override
        public Bundle searchMessages(final long accountId,
                final SearchParams searchParams, final long destMailboxId) {
            Bundle bundle = null;
            try {
                bundle = searchMailboxImpl(getApplicationContext(), accountId,
                        searchParams, destMailboxId);
            } catch (MessagingException e) {
                LogUtils.e(
                    LogUtils.TAG,
                    "MessagingException while [searching messages with filter] "
                        + searchParams.mFilter, e);
            }
            return bundle;
        }

        // Always returns null.
        @Override
        public Bundle updateSecurity(final long accountId) {
            return null;
        }

        // Downloads the body of one message. The bundle gives the message id under message_id;
        // total defaults to true and only appears in the log. Success sends syncBodyStatus state 0
        // with -1, failure state 2 with the exception type or 37 for storage full.
        @Override
        public synchronized void syncBody(final Bundle bundle) {
            long messageId = bundle.getLong("message_id");
            boolean isTotal = bundle.getBoolean("total", true);

            LogUtils.d(LogUtils.TAG, "imap sync body : " + messageId
                    + " isTotal : " + isTotal);

            Context context = getApplicationContext();
            EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, messageId);
            try {
                if (message == null) {
                    LogUtils.w(LogUtils.TAG,  "message null");
                    throw new MessagingException(28);
                }
                Account account = Account.restoreAccountWithId(context, message.mAccountKey);
                if (account == null) {
                    LogUtils.w(LogUtils.TAG,  "account null");
                    throw new MessagingException(71);
                }
                Mailbox mailbox = Mailbox.restoreMailboxWithId(context, message.mMailboxKey);
                if (mailbox == null) {
                    LogUtils.w(LogUtils.TAG,  "mailbox null");
                    throw new MessagingException(72);
                }

                // A type 6 mailbox reads its body from the folder named by its parent server id,
                // while the mailbox record itself is kept and passed on to the body helpers.
                String folderName = mailbox.mServerId;
                if (mailbox.mType == Mailbox.TYPE_SEARCH) {
                    folderName = mailbox.mParentServerId;
                }

                Store remoteStore = Store.getInstance(account, context);
                if (remoteStore == null) {
                    throw new MessagingException(45);
                }
                Folder remoteFolder = remoteStore.getFolder(folderName);
                if (remoteFolder == null) {
                    LogUtils.e("remoteFolder is null");
                    throw new MessagingException(45, "remoteFolder not found");
                }

                // For mailbox types 4 and 3 the server folder is created when missing; a refused
                // create fails the request.
                if ((mailbox.mType == Mailbox.TYPE_TRASH) || (mailbox.mType == Mailbox.TYPE_SENT)) {
                    if (!remoteFolder.exists()) {
                        if (!remoteFolder.create(Folder.FolderType.HOLDS_MESSAGES)) {
                            throw new MessagingException("remoteFolder return false");
                        }
                    }
                }
                remoteFolder.open(Folder.OpenMode.READ_WRITE);
                // The message is looked up on the server by its stored UID; null means it is not
                // in this folder.
                Message remoteMessage = remoteFolder.getMessage(message.mServerId);

                // A missing message gets its pending move replayed; afterwards the destination
                // folder from the reloaded mailbox is opened and searched again.
                if (remoteMessage == null) {
                    remoteFolder.close(false);
                    if (!moveOneMessage(mContext, account, messageId)) {
                        LogUtils.w("ImapService.java suncBody() : quick move failed before loadbody for msgId " + messageId);
                        throw new MessagingException(28);
                    }

                    message = EmailContent.Message.restoreMessageWithId(mContext, messageId);
                    if (message == null) {
                        LogUtils.w(LogUtils.TAG,  "message null");
                        throw new MessagingException(28);
                    }
                    mailbox = Mailbox.restoreMailboxWithId(mContext,
                            message.mMailboxKey);
                    if (mailbox == null) {
                        LogUtils.w(LogUtils.TAG,  "mailbox null");
                        throw new MessagingException(72);
                    }
                    remoteFolder = remoteStore.getFolder(mailbox.mServerId);
                    if (remoteFolder == null) {
                        LogUtils.e("remoteFolder is null");
                        throw new MessagingException(45, "remoteFolder not found");
                    }
                    remoteFolder.open(Folder.OpenMode.READ_WRITE);
                    // A second miss is final and is reported with exception type 28.
                    remoteMessage = remoteFolder.getMessage(message.mServerId);
                    if (remoteMessage == null) {
                        throw new MessagingException(28);
                    }
                }
                LogUtils.d(LogUtils.TAG, "msg uid : " + remoteMessage.getUid());

                // Messages with mSmimeType 0 fetch the structure and each viewable part; all
                // others fetch the body as one item through syncMailbodyWithMime.
                if (message.mSmimeType == 0) {
                    syncMailbody(context, account, mailbox, remoteFolder, remoteMessage);
                } else {
                    syncMailbodyWithMime(context, account, mailbox, remoteFolder, remoteMessage);
                }
                LogUtils.d(LogUtils.TAG, "notify to observer of imap body sync success : " + remoteMessage.getUid());
                // Both helpers close the remote folder on success before this status is sent.
                EmailServiceStatus.syncBodyStatus(context.getContentResolver(), messageId, EmailServiceStatus.SUCCESS, EmailServiceStatus.NOT_USED);
            } catch (SQLiteFullException e) {
                LogUtils.e(LogUtils.TAG,  "SQLiteFullException occurs during update, when device memory is full",e);
                EmailServiceStatus.syncBodyStatus(context.getContentResolver(), messageId, EmailServiceStatus.FAIL, 37);
            } catch (MessagingException e) {
                LogUtils.d(LogUtils.TAG, "notify to observer of imap body sync fail : " + e);
                EmailServiceStatus.syncBodyStatus(context.getContentResolver(), messageId, EmailServiceStatus.FAIL, e.getExceptionType());
            }
        }

        // Creates a folder on the server, then records it locally with its parent link. Returns -1
        // on success and the exception type on failure. A null or "0" parent makes a top-level
        // folder; otherwise the path is parent, '/' and name, for example "Work" and "Reports"
        // give "Work/Reports".
        @Override
        public int createFolder(final long accountId, final String name,
                final String parentFolderServerId) {
            int resultCode = -1;
            Folder remoteFolder = null;
            try {
                final Account account = Account.restoreAccountWithId(
                        mContext, accountId);
                if (account == null) {
                    LogUtils.e("account is null");
                    throw new MessagingException(
                            0, "account not found");
                }

                final Store remoteStore = Store.getInstance(account, mContext);
                if (remoteStore == null) {
                    LogUtils.e("store is null");
                    throw new MessagingException(
                            0, "store not found");
                }

                boolean iSTopLevel = false;
                String folderName;
                if (parentFolderServerId == null
                        || "0".equals(parentFolderServerId)) {
                    folderName = name;
                    iSTopLevel = true;
                } else {
                    folderName = parentFolderServerId + "/" + name;
                }

                remoteFolder = remoteStore.getFolder(folderName);

                // A null folder fails with type 45 and an existing one with 41, so the server
                // folder is never created twice.
                if (remoteFolder == null
                        || remoteFolder.exists() == true) {
                    LogUtils.e("Create folder, Folder value = "
                            + (remoteFolder == null ? "null" : remoteFolder.exists())
                            + " folder name is " + folderName);
                    throw new MessagingException(
                            remoteFolder == null ? 45 : 41);
                } else {
                    if (!remoteFolder.create(Folder.FolderType.HOLDS_MESSAGES)) {
                        throw new MessagingException("remoteFolder return false");
                    }
                    LogUtils.d(LogUtils.TAG, "notification after success of folder create" + name);
                }

                // The local mailbox for the new path is fetched, filled through
                // Store.updateMailbox with '/' as delimiter and type 9, and then saved below.
                final Mailbox mailbox = Mailbox.getMailboxForPath(mContext,
                        accountId, folderName);
                Store.updateMailbox(mailbox,
                        accountId,
                        folderName,
                        '/',
                        true,
                        9);

                /*Client Side ID Management for handling Creating of folder under a parent on UI*/
                if (iSTopLevel) {
                    // Top-level folders get parent key -1; child folders look up the local row of
                    // the parent server id.
                    mailbox.mParentKey = -1L;
                } else {
                    Cursor cursor = null;
                    try {
                        // If the parent has no local row or the query fails, mParentKey keeps
                        // whatever value the mailbox already held; the parent server id is set in
                        // either case.
                        cursor = mContext.getContentResolver().query(
                                Mailbox.CONTENT_URI,
                                new String[] {
                                    "_id"
                                },
                                "accountKey =? AND serverId =? ",
                                new String[] {
                                        String.valueOf(accountId),
                                        parentFolderServerId
                                }
                                , null);

                        if (cursor != null && cursor.moveToNext()) {
                            mailbox.mParentKey = cursor.getLong(0);
                            LogUtils.d(LogUtils.TAG,
                                    "Creating folder in Client: mParentkey"
                                            + mailbox.mParentKey);
                        }
                    } catch (Exception ex) {
                        LogUtils.e(LogUtils.TAG,
                                "Exception while Querying of mailboxId for Creating folder in Client ", ex);
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    mailbox.mParentServerId = parentFolderServerId;
                }
                mailbox.save(mContext);

                // -1 is the success code shared by createFolder, deleteFolder and renameFolder.
                resultCode = -1;
            } catch (MessagingException msgEx) {
                LogUtils.e(LogUtils.TAG, "MessagingException while [creating Folder with name ="
                        + name + " and parentFolderServerId = "
                        + parentFolderServerId, msgEx);
                resultCode = msgEx.getExceptionType();
            }
            return resultCode;
        }

        // Deletes a server folder with all of its subfolders and then their local rows. Returns -1
        // on success, 37 when storage is full, otherwise the exception type. A missing server
        // folder fails with type 45 before anything is deleted.
        @Override
        public int deleteFolder(final long accountId, final String folderServerId) {
            int resultCode = -1;
            Cursor cursor = null;
            try {
                final Account account = Account.restoreAccountWithId(
                        mContext, accountId);
                if (account == null) {
                    LogUtils.e("account is null");
                    throw new MessagingException(
                            0, "account not found");
                }

                final Store remoteStore = Store.getInstance(account, mContext);
                if (remoteStore == null) {
                    LogUtils.e("store is null");
                    throw new MessagingException(
                            0, "store not found");
                }

                Folder remoteFolder = remoteStore.getFolder(folderServerId);

                if (remoteFolder == null
                        || remoteFolder.exists() == false) {
                    LogUtils.e("folder is null");
                    LogUtils.e("Delete folder, Folder value = "
                            + (remoteFolder == null ? "null" : remoteFolder.exists())
                            + " folder name is " + folderServerId);
                    throw new MessagingException(
                            45, "folder not found");
                }

                // Count of local rows matched before deletion, compared afterwards with the rows
                // the provider actually deleted.
                int queriesToImapCount = 0;

                // The second argument matches the folder itself and the third every descendant;
                // for "Work" that is "Work", "Work/A" and "Work/A/B", but not "Workshop".
                final String[] selectColumns = {
                    "_id", "serverId"
                };
                final String[] selectionArgs = {
                    String.valueOf(accountId),
                        escapeLikeArg(folderServerId),
                        escapeLikeArg(folderServerId) + "/%"
                };
                // Before trying to delete the folders from the folder tree
                // structure of the server, lets query the client DB and
                // check how many mailbox records are there that match this deletion operation.
                // Querying first makes is easy to correlate if the deletion
                // operation works as expected in Client DB.
                cursor  = mContext.getContentResolver().query(
                        Mailbox.CONTENT_URI,
                        selectColumns,
                        "accountKey =?  AND (serverId LIKE ? ESCAPE '\\' OR serverId LIKE ? ESCAPE '\\' ) order by level desc",
                        selectionArgs, null);
                // Rows arrive deepest level first, so server children are deleted before their
                // parents: "Work/A/B", then "Work/A". The folder itself is skipped in the loop and
                // deleted after it.
                if (cursor != null) {
                    queriesToImapCount  = cursor.getCount();
                    while (cursor.moveToNext()) {
                        final String folId = cursor.getString(1);
                        if (!folId.equalsIgnoreCase(folderServerId)) {
                            final Folder remoteChildFolder =
                                    remoteStore.getFolder(folId);
                            if (remoteChildFolder != null) {
                                remoteChildFolder.delete(false);
                            } else {

                                // The cursor is closed before throwing; the finally block checks
                                // isClosed so it is not closed again.
                                LogUtils.e("folId is null");
                                cursor.close();
                                throw new MessagingException(
                                        45,
                                        "folId not found");
                            }
                        }
                    }
                }
                // Server deletions happen before the local rows are removed, so a failure midway
                // leaves the local tree intact.
                remoteFolder.delete(false);
                LogUtils.d(LogUtils.TAG, "notification after success of folder delete" + folderServerId);
                //Folder Tree is deleted under deleted folder from server.
                // now start deleting of corresponding records in Client DB.
                final int rowsDeleted = mContext.getContentResolver().delete(
                        Mailbox.CONTENT_URI,
                        "accountKey =?  AND ( serverId LIKE ? ESCAPE '\\' OR serverId LIKE ? ESCAPE '\\' )",
                        selectionArgs);
                // A count mismatch is only logged; the result stays success.
                if (rowsDeleted != queriesToImapCount) {
                    LogUtils.e(
                            LogUtils.TAG,
                            "DeleteFolder locally:"
                            + " Records not deleted as per the query, queryCountToDelete = "
                            + queriesToImapCount + " but deleted only " + rowsDeleted);
                }
                resultCode = -1;
            } catch (SQLiteFullException e) {
                LogUtils.e(LogUtils.TAG,
                        "SQLiteFullException occurs during query, when device memory is full", e);
                resultCode = 37;
            } catch (MessagingException msgEx) {
                LogUtils.e(LogUtils.TAG, "MessagingException while [deleting Folder = "
                        + folderServerId + "] ", msgEx);
                resultCode = msgEx.getExceptionType();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return resultCode;
        }

        // Renames or moves a server folder and rewrites its local row and its descendants. A null
        // or "0" parent puts the folder at the top level. The new path must not exist yet (failure
        // type 46) and the old one must exist (type 45). Returns -1 on success, otherwise the
        // exception type.
        @Override
        public int renameFolder(final long accountId, final String parentServerId, final String oldPath,
                final String serverIdNew) {
            LogUtils.d(LogUtils.TAG, "START renameFolder :oldname:newname" + oldPath + ":" + serverIdNew);
            int resultCode = -1;
            try {
                final Account account = Account.restoreAccountWithId(
                        mContext, accountId);
                if (account == null) {
                    LogUtils.e("account is null");
                    throw new MessagingException(
                            0, "account not found");
                }

                final Store remoteStore = Store.getInstance(account, mContext);
                if (remoteStore == null) {
                    LogUtils.e("store is null");
                    throw new MessagingException(
                            0, "store not found");
                }

                final Folder remoteFolder = remoteStore.getFolder(oldPath);
                if (remoteFolder == null
                        || remoteFolder.exists() == false) {
                    LogUtils.e("Rename folder: Folder value = "
                            + (remoteFolder == null ? "null" : remoteFolder.exists())
                            + " folder name is " + oldPath);
                    throw new MessagingException(45);
                }

                // newPath is the full server path; for parent "Home" and name "Inbox2" it becomes
                // "Home/Inbox2".
                boolean rootFolder = false;
                String newPath;
                if (parentServerId == null
                        || "0".equals(parentServerId)) {
                    rootFolder = true;
                    newPath = serverIdNew;
                } else {
                    newPath = parentServerId + "/" + serverIdNew;
                    rootFolder = false;
                }

                final Folder newPathRemoteFolder = remoteStore.getFolder(newPath);
                if (newPathRemoteFolder == null
                        || newPathRemoteFolder.exists() == true) {
                    LogUtils.e("Rename folder: NEW Folder value = "
                            + (newPathRemoteFolder == null ? "null" : newPathRemoteFolder.exists())
                            + " folder name is " + newPath);
                    throw new MessagingException(46);
                }

                // The server rename happens first; local rows are changed only after it succeeds.
                remoteFolder.rename(oldPath, newPath);


                // Decides whether the folder changed parents. At the top level the parent changed
                // only if oldPath contained '/'. Otherwise it is unchanged only when the part of
                // oldPath before its last '/' equals the new parent ignoring case: "Work/Old"
                // under "Work" keeps its parent, under "Home" it moves.
                boolean parentChanged = true;
                int lastDotIndex = -1;

                lastDotIndex = oldPath.lastIndexOf('/');

                if (rootFolder) {
                    if (lastDotIndex > 0) {
                        parentChanged  = true;
                    } else {
                        parentChanged = false;
                    }
                } else {
                    if (lastDotIndex > 0
                            && parentServerId.equalsIgnoreCase(oldPath.substring(0, lastDotIndex))) {
                        parentChanged = false;
                    }
                }

                // Local id of the new parent, kept at -1 when the query finds no row or fails.
                long mailboxId = -1L;
                if (parentChanged) {
                    Cursor cursor = null;
                    try {
                        cursor = mContext.getContentResolver().query(
                                Mailbox.CONTENT_URI,
                                new String[] {
                                    "_id"
                                },
                                "accountKey =? AND serverId =? ",
                                new String[] {
                                        String.valueOf(accountId),
                                        parentServerId
                                }, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            mailboxId = cursor.getLong(0);
                        }
                    } catch (SQLiteException e) {
                        LogUtils.e(LogUtils.TAG,
                                "SQLiteException while Querying of mailboxId for folder move in Client ", e);
                    } catch (CursorIndexOutOfBoundsException e) {
                        LogUtils.e(LogUtils.TAG,
                                "CursorIndexOutOfBoundsException while Querying of mailboxId for folder move in Client ", e);
                    } catch (Exception ex) {
                        LogUtils.e(LogUtils.TAG,
                                "Exception while Querying of mailboxId for folder move in Client ", ex);
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }

                // displayName and serverId always change; parentServerId, level and parentKey
                // change only when the parent changed, with level computed from the new path and
                // '/'.
                ContentValues cv = new ContentValues();
                cv.put("displayName", serverIdNew);
                cv.put("serverId", newPath);

                if (parentChanged) {
                    cv.put("parentServerId", parentServerId);
                    cv.put("level",
                            Integer.valueOf(Store.getLevelForMailbox(newPath, '/')));
                    cv.put("parentKey", Long.valueOf(mailboxId));
                }

                // The row is matched by account and old path, so it must run before any other
                // change to that serverId.
                mContext.getContentResolver().update(
                        Mailbox.CONTENT_URI,
                        cv,
                        "accountKey =? AND serverId =? ",
                        new String[] {
                                                String.valueOf(accountId),
                                                oldPath
                        });

                // Rewrites serverId, parentServerId and level of every descendant row, whose paths
                // still start with the old path.
                updateChildFoldersForLegacyAccount(mContext, accountId, oldPath, newPath);
                resultCode = -1;
                LogUtils.d(LogUtils.TAG, "END renameFolder :oldname:newname"
                        + oldPath + ":" + serverIdNew);
            } catch (MessagingException msgEx) {
                LogUtils.e(LogUtils.TAG, "MessagingException while [renaming Folder old folder path = "
                        + oldPath + "and New Name = " + serverIdNew + "] ", msgEx);
                resultCode = msgEx.getExceptionType();
            }
            return resultCode;
        }
    };

    /**
     * Initialises the shared stub with this service on every bind and returns it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        mBinder.init(this);
        return mBinder;
    }

    /**
     * Local message state read from the provider, used to compare with the server state.
     */
    private static class LocalMessageInfo {
        /**
         * Indexes into PROJECTION; columns 3, 4 and 6 are queried but not read here.
         */
        private static final int COLUMN_ID = 0;
        private static final int COLUMN_FLAG_LOADED = 1;
        private static final int COLUMN_SERVER_ID = 2;
        private static final int COLUMN_FLAGS = 5;
        private static final int COLUMN_MESSAGE_STATUS = 7;

        private static final String[] PROJECTION = {
                "_id",
                "flagLoaded",
                "syncServerId",
                "mailboxKey",
                "accountKey",
                "flags",
                "timeStamp",
                "messageStatus"
        };

        /**
         * Snapshot of a local message taken at the start of a sync; mFlagRead and mFlagFavorite
         * mirror bits of messageStatus that updateFlagsAndReadStatus compares with the server.
         */
        final long mId;
        final boolean mFlagRead;
        final boolean mFlagFavorite;
        final int mFlagLoaded;
        final String mServerId;
        final int mFlags;
        final int mMessageStatus;

        public LocalMessageInfo(Cursor c) {
            mId = c.getLong(COLUMN_ID);
            // Bit 0x1 of messageStatus tracks the server SEEN flag and bit 0x01000000 the FLAGGED
            // flag; for status 0x01000001 both are true, for 0 both are false.
            mFlagRead = c.getInt(LocalMessageInfo.COLUMN_MESSAGE_STATUS) != 0 ?(((c.getInt(LocalMessageInfo.COLUMN_MESSAGE_STATUS) & 1) != 0 )) : false;
            mFlagFavorite = c.getInt(LocalMessageInfo.COLUMN_MESSAGE_STATUS) != 0 ?(((c.getInt(LocalMessageInfo.COLUMN_MESSAGE_STATUS) & 0x01000000) != 0 )) : false;
            mFlagLoaded = c.getInt(COLUMN_FLAG_LOADED);
            mServerId = c.getString(COLUMN_SERVER_ID);
            mFlags = c.getInt(COLUMN_FLAGS);
            mMessageStatus = c.getInt(LocalMessageInfo.COLUMN_MESSAGE_STATUS);
        }
    }

    /**
     * Downloads and stores messages whose flags and envelope are already known. The account's
     * messageSizeLimit picks the retrieve type: type 1 stores headers only, type 4 truncates parts
     * above the limit, other types download viewable parts fully. Single-part messages are grouped
     * by part location and fetched in bulk; multi-part messages fetch each viewable part
     * separately. All stored ids are announced once at the end.
     */
    static void loadUnsyncedMessages(Context _context, Account account,
            Folder remoteFolder, ArrayList<Message> messages, Mailbox mailbox, int loadType) throws MessagingException {
        // Missing account, folder or mailbox aborts before any query or fetch.
        if ((account == null) || (remoteFolder == null) || (mailbox == null) || (messages.size() < 0)) {
            throw new MessagingException("parameter missing");
        }
        // Stays 0 when the account has no settings row or the query hits storage full.
        int mailBodySizeLimit = 0;

        Cursor cursor = null;
        try{
            cursor = _context.getContentResolver().query(AccountSettings.CONTENT_URI,
                    new String[]{"messageSizeLimit"},
                    "accountKey=?",
                    new String[]{String.valueOf(account.mId)},
                    null);
            if(cursor != null && cursor.moveToFirst()){
                mailBodySizeLimit = cursor.getInt(0);
            }
        } catch (SQLiteFullException ex) {
            LogUtils.e(LogUtils.TAG,
                    "SQLiteFullException occurs during query, when device memory is full", ex);
        }finally {
            if(cursor != null)cursor.close();
        }

        // Only retrieve type 4 sets the folder's size limit and makes the sync partial; with a
        // full sync the size limit is never compared.
        int retrieveType = Utilities.getSyncMailRetrieveOption(mailBodySizeLimit);
        LogUtils.i(LogUtils.TAG, "[ASTable_CHECK] loadUnsyncedMessages / accountId = " + account.getId() + " / bodySizeLimit = " + mailBodySizeLimit);
        boolean isFullSync = true;
        if (retrieveType == 4) {
            remoteFolder.setMessageSizeLimit(mailBodySizeLimit);
            isFullSync = false;
        }
        LogUtils.d(LogUtils.TAG,
                "[ProtocolInterface] retrieveType : " + retrieveType + ", full sync : "
                        + isFullSync + " body size limit : " + mailBodySizeLimit);

        final int count = messages.size();
        final FetchProfile fp = new FetchProfile();
        fp.clear();
        // The structure of every message is fetched first so collectParts can sort parts and read
        // their sizes without downloading content.
        fp.add(FetchProfile.Item.STRUCTURE);
        remoteFolder.fetch(messages.toArray(new Message[messages.size()]), fp, null);

        final ArrayList<Long> messageIdArrayList = new ArrayList<Long>();
        try{
            // mail retrieve option is header only
            if (retrieveType == 1) {
                // Header-only mode stores each message straight away with flag 5, so no part
                // content is fetched.
                for (int i = 0; i < count; ++i) {
                    long messageId = Utilities.copyOneMessageToProvider(_context,
                            messages.get(i), account, mailbox,
                            5, loadType);

                    messageIdArrayList.add(messageId);
                }
            }
            // mail retrieve option is set as by account settings
            else {
                // Single-viewable messages are grouped by part location: privateMap for full
                // download, truncatedMap for truncated download. One fetch per location then
                // covers every message in that group.
                HashMap<String,ArrayList<Message>> privateMap = new HashMap<String, ArrayList<Message>>();
                HashMap<String,ArrayList<Message>> truncatedMap = new HashMap<String, ArrayList<Message>>();

                // Reused one-element array for fetching a single message per call.
                Message[] tmpArr = new Message[1];
                for (Message message : messages) {
                    int flag = 1;
                    ArrayList<Part> viewables = new ArrayList<Part>();
                    ArrayList<Part> attachments = new ArrayList<Part>();
                    ArrayList<Part> smimeMsgs = new ArrayList<Part>();

                    // A parsing failure is only logged; the message then counts as having no
                    // viewable part and is stored with headers only.
                    try {
                        MimeUtility.collectParts(message, viewables,
                                attachments, smimeMsgs);
                    } catch (Exception e) {
                        LogUtils.e(LogUtils.TAG,
                                "Error while collectParts of MimeUtility.", e);
                    }

                    // this message has no viewable messages
                    if (viewables.size() == 0) {
                        // Messages with no viewable part are stored immediately with flag 1.
                        long messageId = Utilities.copyOneMessageToProvider(
                                _context, message, account, mailbox, flag,
                                loadType);

                        messageIdArrayList.add(messageId);
                    } else if (viewables.size() == 1) {
                        // this message has only 1 viewable part
                        Part partInfo = viewables.get(0);

                        // In partial mode a single part above the limit goes to the truncated
                        // group; for limit 51200 a 80000-byte part is truncated, a 20000-byte part
                        // is not.
                        if (!isFullSync && partInfo.getSize() > mailBodySizeLimit) {
                            makeLocalPartMap(
                                    truncatedMap,
                                    message,
                                    partInfo);
                        } else {
                            makeLocalPartMap(
                                    privateMap,
                                    message,
                                    partInfo);
                        }
                    } else {
                        tmpArr[0] = message;

                        // In partial mode a multi-part message whose total size fits the limit is
                        // still fetched in full, part by part.
                        if (isFullSync || message.getSize() <= mailBodySizeLimit) {
                            // this message has one or more viewable part
                            for (Part partInfo : viewables) {
                                fp.clear();
                                fp.add(partInfo);
                                remoteFolder.fetch(tmpArr, fp, null);
                            }
                        } else {
                            // Otherwise each part is judged on its own: parts within the limit are
                            // fetched whole, larger ones with BODY_TRUNCATION, and a single
                            // truncated part stores the whole message with flag 5.
                            int maxSize = 0;
                            for (Part partInfo : viewables) {
                                fp.clear();
                                int size = partInfo.getSize();

                                if (size > maxSize) {
                                    maxSize = size;
                                }

                                if (size <= mailBodySizeLimit) {
                                    fp.add(partInfo);
                                } else {
                                    fp.add(FetchProfile.Item.BODY_TRUNCATION);
                                    fp.add(partInfo);
                                    flag = 5; // header & over limit
                                }
                                remoteFolder.fetch(tmpArr, fp, null);
                            }
                        }
                        // Multi-part messages are stored right after their parts are fetched;
                        // single-part ones are stored later from the bulk-fetch listeners.
                        long messageId = Utilities.copyOneMessageToProvider(
                                _context, message, account, mailbox, flag,
                                loadType);
                        messageIdArrayList.add(messageId);
                    }
                }

                // Each entry fetches the part with the given location for all messages in its
                // group; the listener stores each message as it arrives with flag 1 and load type
                // LOAD_TYPE_INIT.
                if (privateMap.size() > 0) {
                    for (Map.Entry<String, ArrayList<Message>> entry : privateMap
                            .entrySet()) {
                        final ArrayList<Message> bulkList = entry.getValue();
                        fp.clear();
                        fp.add(FetchProfile.Item.BODY_EX);
                        fp.add(new FetchPartId(entry.getKey()));
                        remoteFolder.fetch(bulkList.toArray(new Message[bulkList
                                .size()]), fp, new Folder.MessageRetrievalListener() {
                            @Override
                            public void messageRetrieved(final Message message) {

                                final long messageId = Utilities
                                        .copyOneMessageToProvider(_context,
                                                message, account, mailbox,
                                                1,
                                                Utilities.LOAD_TYPE_INIT);

                                messageIdArrayList.add(messageId);
                            }

                            // Messages the server fails to return are dropped silently: they are
                            // neither stored nor announced.
                            @Override
                            public void messageFailRetrieved(
                                    final ArrayList<Message> bulkList) {
                            }

                            @Override
                            public void loadAttachmentProgress(int progress) {
                            }
                        });
                    }
                }

                // Same bulk fetch with truncation added; these messages are stored with flag 5.
                if (truncatedMap.size() > 0) {
                    for (Map.Entry<String, ArrayList<Message>> entry : truncatedMap
                            .entrySet()) {
                        final ArrayList<Message> bulkList = entry.getValue();
                        fp.clear();
                        fp.add(FetchProfile.Item.BODY_EX);
                        fp.add(FetchProfile.Item.BODY_TRUNCATION);
                        fp.add(new FetchPartId(entry.getKey()));
                        remoteFolder.fetch(bulkList.toArray(new Message[bulkList
                                .size()]), fp, new Folder.MessageRetrievalListener() {
                            @Override
                            public void messageRetrieved(final Message message) {

                                long messageId = Utilities
                                        .copyOneMessageToProvider(
                                                _context,
                                                message,
                                                account,
                                                mailbox,
                                                5,
                                                Utilities.LOAD_TYPE_INIT);

                                messageIdArrayList.add(messageId);
                            }

                            @Override
                            public void messageFailRetrieved(
                                    final ArrayList<Message> bulkList) {
                            }

                            @Override
                            public void loadAttachmentProgress(int progress) {
                            }
                        });
                    }
                }
            }   // end of -- mail retrieve option is set as by account settings
        } finally {
            // Runs even when a fetch throws, so every message already stored is still announced to
            // observers with status value 1 before the exception propagates.
            final HashMap<Long, Long> idInfo = new HashMap<Long, Long>();
            for(long i : messageIdArrayList) {
                idInfo.put(i, Long.valueOf(1));
            }
            EmailServiceStatus.syncMailStatus(new SyncMailStatus.Builder(
                    _context,
                    mailbox.mId,
                    EmailServiceStatus.IN_PROGRESS)
                    .setMessageIdsMap(idInfo)
                    .build());
            messageIdArrayList.clear();
        }
    }

    /**
     * Groups the message under the store location of the given part and registers the part on it.
     */
    private static void makeLocalPartMap(final HashMap<String, ArrayList<Message>> map,
            final Message message, final Part partInfo) {
        // Groups the message by the first value of its part's store-data header; a part without
        // that header leaves the message out of both maps, so it is never fetched or stored.
        String[] locations = partInfo.getHeader("X-Android-Attachment-StoreData");
        if (locations != null) {
            ArrayList<Message> list = map.get(locations[0]);

            if (list == null) {
                list = new ArrayList<Message>();
            }
            list.add(message);

            // The map key is also registered on the message itself, so the bulk fetch can match
            // the location to the part; this requires the message to be an ImapStore.ImapMessage.
            map.put(locations[0], list);
            ((ImapStore.ImapMessage) message).addPartMap(locations[0], partInfo);
        }
    }

    /**
     * Loads flags and envelope; messages that fail to load are removed from the list.
     */
    public static void downloadFlagAndEnvelope(
            Context _context,
            Account account,
            Mailbox mailbox,
            Folder remoteFolder,
            final ArrayList<Message> unsyncedMessages,
            HashMap<String, LocalMessageInfo> localMessageMap,
            final ArrayList<Long> disposedMessages) throws MessagingException {
        // Fetches flags and envelope for every message in one call; the map and list arguments are
        // not read in this method.
        final FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.FLAGS);
        fp.add(FetchProfile.Item.ENVELOPE);

        remoteFolder.fetch(unsyncedMessages.toArray(Message.EMPTY_ARRAY), fp, new Folder.MessageRetrievalListener() {
            @Override
            public void messageRetrieved(Message message) {
            }

            // The caller's list is changed in place: messages the server failed to return are
            // removed, so the later steps never see them.
            @Override
            public void messageFailRetrieved(final ArrayList<Message> bulkList) {
                //if messageRetrieved is failed remove it from unsynced list
                for (final Message message : bulkList) {
                    unsyncedMessages.remove(message);
                }
            }

            @Override
            public void loadAttachmentProgress(int progress) {
            }
        });
    }

    /**
     * Downloads new messages of the mailbox, updates read and favorite flags of known ones
     * and removes local messages that no longer exist on the server.
     */
    private static void synchronizeMailboxGeneric(final Context context,
            final Account account, final Mailbox mailbox,
            boolean doNotDownloadMail, boolean isLoadMore) throws MessagingException {
        // The sync runs under SyncObserver so a cancel can close the folder. It records the server
        // message count, reads local messages into a map keyed by server id, then walks server
        // windows newest first: flags of known messages are updated and unloaded ones downloaded
        // in batches of SYNC_AMOUNT. Every UID seen is collected, and local messages whose server
        // id never appeared are deleted at the end.
        LogUtils.d(Logging.LOG_TAG, "synchronizeMailboxGeneric " + account + " " + mailbox + " "
                + doNotDownloadMail + " " + isLoadMore);
        // Passed to downloadFlagAndEnvelope, which does not read it.
        final ArrayList<Long> disposedMessages = new ArrayList<Long>();

        final ContentResolver resolver = context.getContentResolver();

        // The outbox is never synced
        if (mailbox.mType == Mailbox.TYPE_OUTBOX) {
            // Returns before any cancel check, observer registration or server contact.
            return;
        }

        // Cancel is checked before the first server contact and again after each expensive step.
        checkCancel((int) mailbox.mId);

        long syncBeforeDate;
        // Normally the window comes from account settings; with the debug setting it reaches back
        // 364 days per unit, so a setting of 2 gives 728 days.
        if (LogUtils.sDayToSyncDebugMode <= 0) {
            syncBeforeDate = System.currentTimeMillis()
                    - getEmailRetrieveSyncWindow(context, account.mId);
        } else {
            LogUtils.i(Logging.LOG_TAG, "IMAP day to sync debug mode enable");
            syncBeforeDate = System.currentTimeMillis()
                    - (364L * DateUtils.DAY_IN_MILLIS * LogUtils.sDayToSyncDebugMode);
        }
        LogUtils.d(Logging.LOG_TAG, "full sync: original window: now - "
                + syncBeforeDate);

        SyncObserver syncObserver = null;

        // Open the remote folder. This pre-loads certain metadata like message count.
        Store remoteStore = Store.getInstance(account, context);
        if (remoteStore == null) {
            throw new MessagingException("remoteStore null");
        }
        final String folderName = mailbox.mServerId;
        final Folder remoteFolder = remoteStore
                .getFolder(folderName);
        if (remoteFolder == null) {
            LogUtils.e("remoteFolder is null");
            throw new MessagingException(
                    45,
                    "remoteFolder not found");
        }

        // The observer is registered only after the folder object exists, and the finally block
        // below always removes it.
        checkCancel((int) mailbox.mId);
        EventRequestList list = EventRequestList.getInstance();
        syncObserver = new SyncObserver(remoteFolder, mailbox.mId);
        list.addObserver(syncObserver);
        try {
            // 1. Create the folder on the server if it is missing (mailbox types 3 and 4 only)
            if ((mailbox.mType == Mailbox.TYPE_TRASH || mailbox.mType == Mailbox.TYPE_SENT) && !remoteFolder.exists()) {
                // When the server refuses to create a missing types 3 or 4 folder, the sync ends
                // quietly without opening it.
                if (!remoteFolder.create(Folder.FolderType.HOLDS_MESSAGES)) {
                    return;
                }
            }
            // 2. Open the remote folder.
            remoteFolder.open(Folder.OpenMode.READ_WRITE);
            // After opening, a cancel published in the meantime stops the sync before any message
            // work.
            checkCancel((int) mailbox.mId);

            // 3. Get info getMessageCount()
            int totalMessagesInMailbox = remoteFolder
                    .getMessageCount();

            // 4. Store it to Mailbox on local database
            mailbox.updateMessageCount(context,  totalMessagesInMailbox);

            // 5. Get the local messages for comparison with the server.
            Cursor localUidCursor = null;
            // Local messages keyed by server id; rows without a server id (not yet uploaded) are
            // left out, so step 7 never deletes them.
            HashMap<String, LocalMessageInfo> localMessageMap = new HashMap<String, LocalMessageInfo>();
            try {
                // timeStamp>=0 takes every message of the mailbox with a non-negative timestamp; a
                // storage-full error here leaves the map empty and only logs.
                localUidCursor = resolver
                        .query(EmailContent.Message.CONTENT_URI,
                                LocalMessageInfo.PROJECTION,
                                "accountKey=? AND mailboxKey=? AND timeStamp>=?",
                                new String[] {
                                        String.valueOf(account.mId),
                                        String.valueOf(mailbox.mId),
                                        String.valueOf(0L)
                                },
                                null);
                if (localUidCursor != null) {
                    while (localUidCursor.moveToNext()) {
                        final LocalMessageInfo info = new LocalMessageInfo(
                                localUidCursor);
                        if (!TextUtils.isEmpty(info.mServerId)) {
                            localMessageMap.put(info.mServerId, info);
                        }
                    }
                }
            } catch (SQLiteFullException e) {
                LogUtils.e(LogUtils.TAG,
                        "SQLiteFullException occurs during query, when device memory is full", e);
            } finally {
                if (localUidCursor != null) {
                    localUidCursor.close();
                }
            }

            // 6. Load the envelopes from the server, newest first, SEARCH_AMOUNT at a time.
            // startIndex 1 marks the last window.
            int searchEndIndex = totalMessagesInMailbox;
            int startIndex = 0;
            HashMap<String, Message> remoteFromList = new HashMap<String, Message>();

            // Windows run from the newest sequence number down. For 2500 messages: 1500 to 2500,
            // then 499 to 1499, then 1 to 498, after which startIndex is 1 and the loop stops. An
            // empty mailbox skips the loop.
            while (startIndex != 1 && totalMessagesInMailbox > 0) {
                int nextEndIndex;
                // The last window always starts at 1; otherwise the next end lies just below the
                // current start.
                if (searchEndIndex <= SEARCH_AMOUNT) {
                    nextEndIndex = searchEndIndex;
                    startIndex = 1;
                } else {
                    nextEndIndex = searchEndIndex - SEARCH_AMOUNT - 1;
                    startIndex = searchEndIndex - SEARCH_AMOUNT;
                }
                // The first two arguments are passed as 0 and the sync-window start; which
                // messages the server returns is decided by getMessages.
                final Message[] messages = remoteFolder.getMessages(
                        0L, syncBeforeDate, startIndex,
                        searchEndIndex, null, null);

                LogUtils.d(Logging.LOG_TAG, "received " + messages.length + " messages");

                // An empty window ends the whole scan, so older windows are not read.
                if (messages.length == 0) {
                    break;
                }

                final ArrayList<Message> unsyncedMessages = new ArrayList<Message>();
                final LinkedHashMap<String, Message> remoteUidList = new LinkedHashMap<String, Message>();
                for (int i = 0; i < messages.length; i++) {
                    // remoteFromList keeps every UID from all windows and decides step 7;
                    // remoteUidList holds only this window, in the order getMessages returned
                    // them.
                    remoteFromList.put(messages[i].getUid(), messages[i]);
                    remoteUidList.put(messages[i].getUid(),
                            messages[i]);
                }
                // Removes UIDs with pending local deletes, state changes or moves, so their server
                // state neither overwrites nor re-downloads local work.
                Message[] remoteMessages = skipUpsyncMessages(context,
                        account.mId, mailbox.mId, remoteUidList);

                //Syncing only flags for loaded messages
                if (localMessageMap.size() > 0) {
                    // Flags are only compared when local messages exist; the same window bounds
                    // limit the SEEN and FLAGGED searches.
                    updateFlagsAndReadStatus(context, remoteFolder, mailbox.mId,
                            remoteMessages, localMessageMap, syncBeforeDate, startIndex, searchEndIndex);
                }

                // Walks the window from its last element backwards and collects up to SYNC_AMOUNT
                // messages that need downloading; loaded messages are skipped without counting.
                // With 25 messages of which 12 are new, batches of 10 and 2 result.
                int i = remoteMessages.length - 1;
                while (i >= 0) {
                    unsyncedMessages.clear();
                    int count = 0;
                    while (count < SYNC_AMOUNT) {
                        final Message message = remoteMessages[i];
                        final LocalMessageInfo localMessageInfo = localMessageMap
                                .get(message.getUid());
                        // A message needs downloading when it has no local row or its flagLoaded
                        // is 0 or 2; any other value means it is fully loaded.
                        if (localMessageInfo == null ||
                                localMessageInfo.mFlagLoaded == 0 ||
                                localMessageInfo.mFlagLoaded == 2) {
                            unsyncedMessages.add(message);
                            count++; // #unsyced messages within the limit
                        }
                        i--;
                        if (i < 0)
                            break;
                    }

                    if (unsyncedMessages.size() > 0) {
                        // Messages whose envelope fetch failed are removed from the batch here and
                        // are not downloaded.
                        downloadFlagAndEnvelope(context, account, mailbox,
                                remoteFolder, unsyncedMessages,
                                localMessageMap,
                                disposedMessages);

                        // In type 3 mailboxes, server messages matching a local message that still
                        // waits for upload are dropped by Message-ID, so they are not stored
                        // twice.
                        if(mailbox.mType == Mailbox.TYPE_SENT){
                            // skip message waited to be upsynced
                            skipPenddingUpsyncSentMessage(context, mailbox.mId,
                                    unsyncedMessages);
                        }
                    }


                    // S/MIME messages are stored without fetching their full content
                    filterSMIMEMessage(context, account,
                            unsyncedMessages, mailbox);

                    // load full body and attachments for new messages
                    loadUnsyncedMessages(context, account, remoteFolder, unsyncedMessages,
                            mailbox, Utilities.LOAD_TYPE_INIT);
                    // With the debug switch on, the raw MIME of each batch is also fetched; a
                    // failure there is only logged.
                    if (LogUtils.sSaveMimeData) {
                        debugLoadFullMimeData(remoteFolder, unsyncedMessages);
                    }
                }
                // Moves to the next older window; the loop test ends after the window starting at
                // 1.
                searchEndIndex = nextEndIndex;
            }

            // 7. Remove local messages that are no longer on the server.
            int deleteCount = 0;
            // Deleted ids mapped to status value 2 for the change notification.
            final HashMap<Long, Long> deletedId = new HashMap<Long, Long>();
            for (LocalMessageInfo info : localMessageMap.values()) {
                // Any local message whose server id never came back from getMessages is deleted
                // locally, together with its entry in the deleted-messages table, which is removed
                // using the id as the selection.
                if (!remoteFromList.containsKey(info.mServerId)) {
                    Uri uri = Uri.parse(EmailContent.Message.sCONTENT_URI_MESSAGE_ID_WITH_ACCOUNT_ID + "/"
                            + account.mId + "/" + info.mId);
                    deletedId.put(info.mId, 2L);
                    resolver.delete(uri, null, null);
                    // Write to delete table
                    resolver.delete(EmailContent.Message.DELETED_CONTENT_URI,
                            "_id=?", new String[] { String.valueOf(info.mId) });
                    deleteCount++;

                    // Observers are notified every 10 deletions and the map is cleared, which
                    // keeps each notification small; the remainder is sent after the loop.
                    if (deleteCount % 10 == 0) {
                        EmailServiceStatus.syncMailStatus(
                                new SyncMailStatus.Builder(context,
                                        mailbox.mId,
                                        EmailServiceStatus.IN_PROGRESS)
                                        .setMessageIdsMap(deletedId)
                                        .build());
                        deletedId.clear();
                    }
                }
            }

            if (!deletedId.isEmpty()) {
                EmailServiceStatus.syncMailStatus(
                        new SyncMailStatus.Builder(context,
                                mailbox.mId,
                                EmailServiceStatus.IN_PROGRESS)
                                .setMessageIdsMap(deletedId)
                                .build());
            }

            // The folder is closed only on the normal path; the cancel handler closes it when it
            // is still open.
            remoteFolder.close(false);
        } catch (SQLiteFullException e) {
            // Storage full is rethrown as a MessagingException with type 37, so callers see one
            // exception type.
            LogUtils.e(LogUtils.TAG,
                    "SQLiteFullException occurs during sync, when device memory is full",e);
            throw new MessagingException(37, "Storage full");
        } catch (CancelationException e) {
            // Cancellation closes the folder when it is still open and is rethrown so the caller
            // stops as well.
            if (remoteFolder.isOpen()) {
                remoteFolder.close(false);
            }
            LogUtils.e(LogUtils.TAG, "CancelationException while [synchronize Mailbox] ", e);
            throw e;
        } finally {
            if (syncObserver != null) {
                list.deleteObserver(syncObserver);
            }
        }
    }

    /**
     * Servicing of pending delete, upload, move and flag/read operations
     * @param context
     * @param account
     * @throws CancelationException
     */
    public static void processPendingActionsSynchronous(Context context, Account account) throws CancelationException {
        // Runs all upsync work of an account once at a time. When an upsync of the same account is
        // already registered it returns at once; otherwise it registers the key, runs draft
        // uploads (only when the server supports the "draftupsync" feature), deletes, uploads of
        // the type 3 mailboxes and finally moves and flag updates, checking for cancel in between.
        RequestKey req = CancelKeys.forUpsync(account.mId);
        EventRequestList list = EventRequestList.getInstance();
        // putEventToList registers the key for this run and returns false when an upsync of this
        // account is already registered.
        boolean isRunningUpsync = !list.putEventToList(req);
        LogUtils.d(LogUtils.TAG, "isRunningUpsync : " + isRunningUpsync + " address : " + account.mEmailAddress);
        if (!isRunningUpsync) {
            try {
                checkUpsyncCancel(account.mId);
                LogUtils.d(LogUtils.TAG, "upsync start, accountId : " + account.mId + " address : "
                        + account.mEmailAddress);
                TrafficStats.setThreadStatsTag(TrafficFlags.getSyncFlags(context, account));
                String[] accountIdArgs = { Long.toString(account.mId) };
                checkUpsyncCancel(account.mId);
                if (Util.isFeatureSupportedByServer(context, account.mId, "draftupsync")) {
                    processPendingDraftUploadSynchronous(context, account, accountIdArgs);
                }
                // Deletes go before uploads and moves, so messages the user already deleted are
                // not pushed or moved.
                ImapPendingProcess.processPendingDeletesSynchronousEx(context, account, accountIdArgs);
                checkUpsyncCancel(account.mId);
                checkUpsyncCancel(account.mId);
                processPendingUploadsSynchronous(context, account, accountIdArgs);
                checkUpsyncCancel(account.mId);
                processPendingUpdatesSynchronous(context, account, accountIdArgs);
            } finally {
                LogUtils.d(LogUtils.TAG, "upsync end, accountId : " + account.mId + " address : "
                        + account.mEmailAddress);
                // Removed on every path, including cancel, so the next sync can upsync again.
                list.removeRequest(req);
            }
        } else {
            LogUtils.d(LogUtils.TAG, "upsync already in prgress: " + account.mId + " address : "
                        + account.mEmailAddress);
        }
    }

     /**
      * One-entry cache for getRemoteMailboxForMessage, keyed by account and server id and shared
      * by all callers in the process.
      */
     private static long mLastSearchAccountKey = -1;
     private static String mLastSearchServerId = null;
     private static Mailbox mLastSearchRemoteMailbox = null;

     /**
      * Resolves a mailbox by server id within an account, reusing the cached mailbox when both
      * keys match the last successful lookup. An empty server id falls back to loading by
      * mailboxId without touching the cache. A miss with no matching row, or storage full, returns
      * null and leaves the cache as it was.
      */
     private static Mailbox getRemoteMailboxForMessage(final Context context,
             final String remoteServerId, final long accountKey, final long mailboxId) {
         if (!TextUtils.isEmpty(remoteServerId)) {
             if (accountKey != mLastSearchAccountKey
                     || !remoteServerId.equals(mLastSearchServerId)) {
                 Cursor mailboxCursor = null;
                 try {
                     mailboxCursor = context.getContentResolver().query(
                             Mailbox.CONTENT_URI,
                             Mailbox.CONTENT_PROJECTION,
                             "serverId=? and accountKey=?",
                             new String[] {
                                     remoteServerId,
                                     Long.toString(accountKey)
                             },
                             null);

                     if (mailboxCursor != null && mailboxCursor.moveToNext()) {
                         final Mailbox mailbox = new Mailbox();
                         mailbox.restore(mailboxCursor);

                         mLastSearchAccountKey = accountKey;
                         mLastSearchServerId = remoteServerId;
                         mLastSearchRemoteMailbox = mailbox;
                         return mailbox;
                     }
                 } catch (SQLiteFullException e) {
                     LogUtils.e(LogUtils.TAG,
                             "SQLiteFullException occurs during query, when device memory is full", e);
                 } finally {
                     if (mailboxCursor != null) {
                         mailboxCursor.close();
                     }
                 }
             } else {
                 // A cache hit returns the stored Mailbox object as read earlier; later changes to
                 // that row are not seen.
                 return mLastSearchRemoteMailbox;
             }
         } else {
             return Mailbox.restoreMailboxWithId(context, mailboxId);
         }
         return null;
     }

     /**
      * Push messages into the sent folder
      * @param context
      * @param account
      * @param accountIdArgs [account id]
      * @throws CancelationException
      */
     private static void processPendingUploadsSynchronous(final Context context, final Account account,
         final String[] accountIdArgs) throws CancelationException {
         // Uploads every message without a server id from each type 3 mailbox. The store is
         // created once, on the first message; a missing store ends all uploads through the
         // MessagingException handler. Storage full inside one mailbox only skips that mailbox,
         // while a MessagingException from an upload stops the remaining mailboxes.
         LogUtils.d(LogUtils.TAG, "processPendingUploadsSynchronous");
         final ContentResolver resolver = context.getContentResolver();
         long messageId = -1;
         Cursor mailboxCursor = null;
         Store store = null;
         try {
             // Only type 3 mailboxes of the account are processed.
             mailboxCursor = resolver.query(Mailbox.CONTENT_URI,
                     Mailbox.ID_PROJECTION,
                     "accountKey=? and (type=3)",
                     accountIdArgs, null);

             if (mailboxCursor != null) {
                 while (mailboxCursor.moveToNext()) {
                     checkUpsyncCancel(account.mId);
                     final long mailboxId = mailboxCursor.getLong(0);
                     Cursor cursor = null;
                     final String[] mailboxArgs = new String[] { Long.toString(mailboxId) };

                     try {
                         // A message with an empty or null syncServerId has never reached the
                         // server.
                         cursor = resolver.query(
                                 EmailContent.Message.CONTENT_URI,
                                 EmailContent.Message.ID_PROJECTION,
                                 "mailboxKey=? and (syncServerId is null or syncServerId='')", mailboxArgs,
                                 null);

                         if (cursor != null) {
                             Mailbox mailbox = null;

                             while (cursor.moveToNext()) {
                                 checkUpsyncCancel(account.mId);
                                 if (store == null) {
                                     store = Store.getInstance(account, context);
                                     if (store == null) {
                                         LogUtils.e("remoteStore is null");
                                         throw new MessagingException(
                                                 0,
                                                 "store cannot be obtained or if the account is invalid");
                                     }
                                 }
                                 // The mailbox is loaded once per mailbox; if it is gone every row
                                 // of that mailbox is skipped.
                                 if (mailbox == null) {
                                     mailbox = Mailbox.restoreMailboxWithId(context,
                                             mailboxId);
                                     if (mailbox == null) {
                                         continue;
                                     }
                                 }
                                 messageId = cursor.getLong(0);
                                 // Each upload may throw CancelationException, which bypasses the
                                 // inner handler and is rethrown by the outer one.
                                 processUploadMessage(context, store, mailbox, messageId, account.mId);
                             }
                         }
                     } catch (SQLiteFullException e) {
                         LogUtils.e(LogUtils.TAG,
                             "SQLiteFullException occurs during query, when device memory is full",e);
                     } finally {
                         if(cursor != null) cursor.close();
                     }
                 }
             }
         } catch (SQLiteFullException e) {
             LogUtils.e(LogUtils.TAG,
                 "SQLiteFullException occurs during query, when device memory is full",e);
         } catch (CancelationException e) {
             LogUtils.e(LogUtils.TAG, "CancelationException while [process Pending Uploads for accountId = ] " + account.mId, e);
             throw e;
         }
         catch (MessagingException me) {
             // Other failures are logged with the id of the last message tried; the pending
             // changes stay for a later run.
             LogUtils.e(LogUtils.TAG,"MessagingException while [process Pending Uploads  for accountId = ] " + account.mId, me);
             LogUtils.d(Logging.LOG_TAG, "Unable to process pending upsync for id=" + messageId + ": " + me);
         }
         finally {
             if(mailboxCursor != null) mailboxCursor.close();
         }
     }

     /**
      * Servicing of pending moves and status updates.
      * @param context
      * @param account
      * @param accountIdArgs [account id]
      * @throws CancelationException
      */
     private static void processPendingUpdatesSynchronous(final Context context, final Account account,
             final String[] accountIdArgs) throws CancelationException {
         // Moves run before status updates; the moves step swallows its own MessagingExceptions,
         // so status updates still run after a failed move.
         try {
             processPendingMailMovesSynchronous(context, account, accountIdArgs);
             ImapPendingProcess.processPendingStatusUpdatesSynchronousEx(context, account, accountIdArgs);
         } catch (SQLiteFullException e) {
             LogUtils.e(LogUtils.TAG,
                     "SQLiteFullException occurs during update, when device memory is full", e);
         } catch (CancelationException e) {
             LogUtils.w(LogUtils.TAG,
                     "CancelationException while [process Pending Updates for accountId = ] " + account.mId, e);
             throw e;
         } catch (MessagingException me) {
             // A failed status update is only logged; the pending rows stay and are retried on the
             // next sync.
             LogUtils.w(LogUtils.TAG,
                     "MessagingException while [process Pending Updates  for accountId = ] " + account.mId, me);
             LogUtils.w("Exception occured. Pending updates and pending move operations markd for Retry");
         }
     }

     /**
      * Upsyncs one message of the given mailbox and drops its pending change when done.
      * @param context
      * @param store
      * @param mailbox
      * @param messageId
      * @param accountId
      * @throws MessagingException
      */
     private static void processUploadMessage(final Context context, final Store store,
             final Mailbox mailbox, final long messageId, final long accountId) throws MessagingException {
         // Decides per mailbox type whether to push the message. Drafts (type 1) are appended with
         // the old server copy expunged, type 2 and type 4 are skipped, a message now in another
         // mailbox is skipped because its move is done on the server, and any other message is
         // appended keeping the old copy flagged deleted. The pending change rows are removed only
         // when the message is gone or the append reported success.
         LogUtils.d(LogUtils.TAG, "processUploadMessage");

         checkUpsyncCancel(accountId);

         final EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, messageId);
         boolean deleteMessageStateChange = false;
         // A missing message cannot be uploaded, so its state change rows are removed to stop
         // further attempts.
         if (message == null) {
             // Attachments are deleted as necessary by Message.java
             deleteMessageStateChange = true;
             LogUtils.d(Logging.LOG_TAG, "Upsync failed for null message, id=" + messageId);
         } else if (mailbox.mType == Mailbox.TYPE_DRAFTS) {
             deleteMessageStateChange = processPendingAppend(context, store, mailbox, message, accountId, true);
             LogUtils.d(Logging.LOG_TAG, "Upsync skipped for mailbox=drafts, id=" + messageId);
         } else if (mailbox.mType == Mailbox.TYPE_OUTBOX) {
             // We never upsync the Outbox
             LogUtils.d(Logging.LOG_TAG, "Upsync skipped for mailbox=outbox, id=" + messageId);
         } else if (mailbox.mType == Mailbox.TYPE_TRASH) {
             // We never upsync the Trash folder
             LogUtils.d(Logging.LOG_TAG, "Upsync skipped for mailbox=trash, id=" + messageId);
         } else if (message.mMailboxKey != mailbox.mId) {
             // if mailboxKey don't match, message has been moved. upsyncs from the old
             // mailbox are ignored, since the moves are done server side.
             LogUtils.d(Logging.LOG_TAG, "Upsync skipped; mailbox changed, id=" + messageId);
         } else {
             LogUtils.d(Logging.LOG_TAG, "Upsyc triggered for message id=" + messageId);
             deleteMessageStateChange = processPendingAppend(context, store, mailbox, message, accountId, false);
         }

         // Finally, delete pending upsync changes, to prevent repeated attempts
         if (deleteMessageStateChange) {
             // delete MessageStateChange record
             context.getContentResolver().delete(
                 MessageStateChange.CONTENT_URI,
                 "messageKey=?",
                 new String[] { Long.toString(messageId) });
         }
     }

    /**
     * Perform data changes for messages from a single source mailbox
     *
     * @note We need the mailbox simply to know which mailbox the messages are
     *       currently in (the source mailbox)
     */
    private static void processPendingDataChange(final Context context, final String destMailFolderPath,
            final Set<Long> messageList, final Folder sourceMailFolder,
            final Map<String, Long> localMessageMap, final long accountId,
            final Set<Long> messageMovesResultSet) throws MessagingException {

        // Moves one batch of messages from the source folder to the destination path on the
        // server. UID MOVE is used when supported, otherwise copy plus delete and expunge. New
        // UIDs are written through bulkUIDUpdate. Every id that ends up in messageMovesResultSet
        // is marked as upsynced in the finally block, even when an exception propagates.
        LogUtils.d(LogUtils.TAG, " processPendingDataChange - SourceFolderName "+ sourceMailFolder.getName()
                                                          +" dest folderName " + destMailFolderPath
                                                          +" messageList size " + messageList.size());

        try {
            // Also adds to the result set the ids the server no longer holds, so those moves are
            // treated as done.
            final Message[] messages =
                    buildRemoteMessages(sourceMailFolder, accountId, localMessageMap,
                            messageList, messageMovesResultSet);

            checkUpsyncCancel(accountId);

            // Order of fallbacks: MOVE first; any MOVE failure except type 28 retries with copy; a
            // type 28 failure from MOVE is dropped without touching the result set.
            if (sourceMailFolder.isUIDMoveSupported()) {
                LogUtils.i(LogUtils.TAG, " UID MOVE is supported ");
                try {
                    sourceMailFolder.moveMessages(messages, destMailFolderPath,
                            new Folder.MessageUpdateCallbacks() {
                                @Override
                                public void onMessageUidBulkUpdate(final String[] oldUid,
                                        final String[] newUid) {
                                     // New UIDs reported by the server replace syncServerId of the
                                     // matching local rows and add those ids to the result set.
                                     bulkUIDUpdate(context, oldUid, newUid,
                                            localMessageMap, messageMovesResultSet);
                                }
                                @Override
                                public void onMessageNotFound(Message message) { }
                            });
                } catch (MessagingException mex) {
                    if (28 != mex.getExceptionType()) {
                        copyMessages(context, destMailFolderPath, sourceMailFolder, localMessageMap,
                                messages, messageMovesResultSet);
                    }
                }
            } else {
                copyMessages(context, destMailFolderPath, sourceMailFolder, localMessageMap, messages,
                        messageMovesResultSet);
            }
        } catch (MessagingException mex) {
            // A type 28 failure outside MOVE marks the whole batch as done, since the messages are
            // not on the server; any other type is rethrown to the caller.
            if (28 != mex.getExceptionType()) {
                LogUtils.e(LogUtils.TAG, " MessagingException is thrown other than MESSAGE_NOT_FOUND while [processPendingDataChange] ", mex);
                throw mex;
            } else {
                if (messageList != null) {
                    messageMovesResultSet.addAll(messageList);
                }
            }
        } finally {
            // Every id collected so far is reported to MessageMove.upsyncSuccessful in a single
            // call.
            if (messageMovesResultSet != null && !messageMovesResultSet.isEmpty()) {
                long[] moveMessages = EmailServiceUtils.convertToPrimitiveArray(messageMovesResultSet);
                MessageMove.upsyncSuccessful(context.getContentResolver(), moveMessages, moveMessages.length);
            }
        }
    }

    /**
     * Appends the local message to the remote folder, replacing an older copy on the server.
     *
     * @param context
     * @param store
     * @param mailbox
     * @param message
     * @param accountId
     * @param deleteOldMessage whether to expunge the old instance of the message right away
     * @return true if successful
     * @throws MessagingException
     */
    private static boolean processPendingAppend(final Context context, final Store store,
            final Mailbox mailbox, final EmailContent.Message message, final long accountId,
            final boolean deleteOldMessage) throws MessagingException {
        // Uploads a local message to its mailbox's server folder. Returns false when the folder
        // cannot be created or is not read-write, true after a finished run. CancelationException
        // passes through; every other MessagingException is rethrown as type 20 after the folder
        // is closed.
        LogUtils.d(LogUtils.TAG, "processPendingAppend");
        Folder remoteFolder;
        Message remoteMessage = null;
        boolean updateInternalDate = false;
        boolean deleteMessage = false;
        boolean result = false;

        remoteFolder = store.getFolder(mailbox.mServerId);
        if (remoteFolder == null) {
            LogUtils.e("remoteFolder is null");
            throw new MessagingException(
                    45,
                    "remoteFolder not found");
        }

        // A missing folder is created first; a refused create returns false, so the caller keeps
        // the pending change.
        if (remoteFolder.exists() == false) {
            if (remoteFolder.create(Folder.FolderType.HOLDS_MESSAGES) == false) {
                return result;
            }
        }

        checkUpsyncCancel(accountId);
        remoteFolder.open(Folder.OpenMode.READ_WRITE);
        // Only a read-write open allows append and expunge, so any other mode returns false.
        if (remoteFolder.getMode() != Folder.OpenMode.READ_WRITE) {
            return result;
        }
        checkUpsyncCancel(accountId);
        try {
            // 1. If we have a server id, use it to See if the message
            // already exists on the server
            if (message.mServerId != null && message.mServerId.length() > 0) {
                // With a stored server id the server copy is looked up; without one the message is
                // always appended as new.
                remoteMessage = remoteFolder.getMessage(message.mServerId);
            }
            long msgSize = message.mMsgSize;
            boolean localSyncKeyAdopted = false;
            checkUpsyncCancel(accountId);
            // A message missing on the server is appended, and its date and server id are written
            // back below.
            if (remoteMessage == null) {
                // 2. Message doesn't exist, so upload it
                remoteFolder.appendMessagesEx(context, message);
                localSyncKeyAdopted = true;
                updateInternalDate = true;
            } else {
                // 3. We have the message. Compare the server date with the local one.
                final FetchProfile fetchProfile = new FetchProfile();
                fetchProfile.add(FetchProfile.Item.ENVELOPE);
                // The server copy's internal date is compared with the local mServerTimeStamp. An
                // older or undated server copy is replaced, a newer one wins and the local message
                // is deleted. Example: local 1000, server 900 uploads; server 1100 deletes the
                // local row.
                remoteFolder.fetch(new Message[] {remoteMessage}, fetchProfile, null);
                final Date localDate = new Date(message.mServerTimeStamp);
                final Date serverDate = remoteMessage.getInternalDate();
                checkUpsyncCancel(accountId);
                // Replace the server copy unless it is newer than the local one;
                // a newer server copy makes the local message be deleted.
                if ((serverDate == null) ||(serverDate.compareTo(localDate) <= 0)) {
                    remoteFolder.appendMessagesEx(context, message);
                    localSyncKeyAdopted = true;
                    // The replaced server copy is flagged deleted; it is expunged right away only
                    // when deleteOldMessage is true (drafts).
                    remoteMessage.setFlag(Flag.DELETED, true);
                    if (deleteOldMessage) {
                        remoteFolder.uidExpunge(new Message[] {remoteMessage});
                    }
                    updateInternalDate = true;
                } else {
                    deleteMessage = true;
                }
            }
            // Read back the internal date of the uploaded message
            if (localSyncKeyAdopted && message.mServerId != null) {
                // If message.mServerId now names the uploaded copy, its envelope is fetched to
                // read back its date. A failure here is ignored and the values already known are
                // used.
                try {
                    Message uploadedMessage = remoteFolder.getMessage(message.mServerId);
                    if (uploadedMessage != null) {
                        FetchProfile fetchProfile = new FetchProfile();
                        fetchProfile.add(FetchProfile.Item.ENVELOPE);
                        remoteFolder.fetch(new Message[] {uploadedMessage}, fetchProfile, null);
                        Date serverInternalDate = uploadedMessage.getInternalDate();
                        // Fallback order: internal date, then sent date, both into
                        // mServerTimeStamp; the received date is the last choice and goes into
                        // mTimeStamp instead.
                        if (serverInternalDate != null) {
                            message.mServerTimeStamp = serverInternalDate.getTime();
                        } else {
                            Date mail_date = uploadedMessage.getSentDate();
                            if (mail_date != null) {
                                message.mServerTimeStamp = mail_date.getTime();
                            } else {
                                mail_date = uploadedMessage.getReceivedDate();
                                if (mail_date != null) {
                                    message.mTimeStamp = mail_date.getTime();
                                }
                            }
                        }
                        updateInternalDate = true;
                    }
                } catch (MessagingException me) {
                    // skip update internal date
                }
            }

            // Either update the internal date or delete the message
            if (deleteMessage || updateInternalDate) {
                ContentResolver resolver = context.getContentResolver();
                // A newer server copy wins: the local row is deleted through the account-scoped
                // message URI.
                if (deleteMessage) {
                    final Uri deleteUri = Uri.parse(EmailContent.Message.sCONTENT_URI_MESSAGE_ID_WITH_ACCOUNT_ID
                            + "/" + message.mAccountKey + "/" + message.mId);
                    resolver.delete(deleteUri, null, null);
                } else if (updateInternalDate) {
                    Uri uri = ContentUris.withAppendedId(
                        EmailContent.Message.CONTENT_URI, message.mId);
                    ContentValues cv = new ContentValues();
                    // The row's syncServerId becomes the server id or, when that is empty, the
                    // message's Message-ID value.
                    if (TextUtils.isEmpty(message.mServerId)) {
                        cv.put("syncServerId",
                               message.mMessageId);
                    } else {
                        cv.put("syncServerId",
                               message.mServerId);
                    }
                    cv.put("syncServerTimeStamp", Long.valueOf(message.mServerTimeStamp));

                    // msgSize is written only when it changed since the start, for example after
                    // appendMessagesEx reported the uploaded size.
                    if (msgSize != message.mMsgSize) {
                        cv.put("msgSize", Long.valueOf(message.mMsgSize));
                    }

                    // Drafts (type 1) additionally get bit 0x8000 set in messageStatus.
                    if(mailbox.mType == Mailbox.TYPE_DRAFTS)
                    {
                        cv.put("messageStatus", Integer.valueOf(message.mMessageStatus | 0x8000));
                    }
                    resolver.update(uri, cv, null, null);
                }
            }
            remoteFolder.close(false);
            // Reached only when every server step and the local update succeeded.
            result = true;
        } catch (MessagingException e) {
            LogUtils.e(LogUtils.TAG, "MessagingException while [process Pending Append] ", e);
            if (remoteFolder.isOpen()) {
                remoteFolder.close(false);
            }
            // Cancellation is rethrown unchanged so the upsync chain stops at once.
            if(e instanceof CancelationException) throw e;
            LogUtils.d(Logging.LOG_TAG,
                    "Attempted processPendingAppend got exception !! "
                    + "Close remoteFolder ");
            throw new MessagingException(
                20,
                "IO Error", e.toString());
        }
        return result;
    }

    private static synchronized Bundle searchMailboxImpl(final Context context,
            long accountId, final SearchParams searchParams,
            final long destMailboxId) throws MessagingException {
        // Find out the remote mailbox name, and do the search
        Folder remoteFolder = null;

        // Runs an online search into the local result mailbox. The first call (result mailbox
        // count 0) collects up to 500 matching UIDs into sSearchUidList; each call then downloads
        // the next mLimit results. The bundle gets status -1, total and endindex on success,
        // status 0 and endindex 0 on cancel. Only one search per account runs at a time, and the
        // folder connection is closed at the end of every call.
        final Account account = Account
                .restoreAccountWithId(context, accountId);
        final Mailbox remoteMailbox = Mailbox.restoreMailboxWithId(context,
                searchParams.mMailboxId);
        final Mailbox localMailbox = Mailbox.restoreMailboxWithId(context,
                destMailboxId);
        // Any missing record returns null before the request is registered.
        if (account == null || remoteMailbox == null || localMailbox == null) {
            LogUtils.d(Logging.LOG_TAG, "Attempted search for " + searchParams
                    + " but account or mailbox information was missing");
            return null;
        }

        Bundle result = null;
        RequestKey req = CancelKeys.forOnlineSearch(accountId);
        EventRequestList list = EventRequestList.getInstance();
        // A second search on the same account while one runs returns null without touching the
        // shared result list.
        boolean isEvent = list.putEventToList(req);
        if (!isEvent) {
            LogUtils.w(LogUtils.TAG, "searchMailboxImpl same request");
            return null;
        }
        try {
            result = new Bundle();
            final ContentValues cv = new ContentValues(2);

            final Store remoteStore = Store.getInstance(account, context);
            if (remoteStore == null) {
                LogUtils.e("remoteStore is null");
                throw new MessagingException(
                        0, "remoteStore not found");
            }
            remoteFolder = remoteStore.getFolder(remoteMailbox.mServerId);
            if (remoteFolder == null) {
                LogUtils.e("remoteFolder is null");
                throw new MessagingException(
                        45,
                        "remoteFolder not found");
            }
            // The server is contacted only when no cancel was published.
            checkOnlineSearchCancel(accountId);
            remoteFolder.open(Folder.OpenMode.READ_WRITE);

            // A result mailbox with count 0 means a new search: the old results are dropped and
            // the ranges are scanned again; otherwise the call only pages through the stored list.
            if (localMailbox.mMessageCount == 0) {
                sSearchUidList.clear();

                int endIndex = remoteFolder.getMessageCount();
                // startIndex 1 marks the last uid range
                int startIndex = 0;
                boolean searched = true;

                // The category name is converted with Enum.valueOf, so an unknown name throws
                // IllegalArgumentException.
                final SEARCH_CATEGORY searchCategory = SEARCH_CATEGORY.valueOf(searchParams.mSearchCategory);

                // Scans ranges from the newest end; for 12000 messages: 7000 to 12000, 1999 to
                // 6999, then 1 to 1998. The last range always starts at 1.
                while (startIndex != 1) {
                    int nextEndIndex;
                    if (endIndex < ONLINE_SEARCH_UID_RANGE_LIMIT) {
                        startIndex = 1;
                        nextEndIndex = endIndex;
                    } else {
                        startIndex = endIndex - ONLINE_SEARCH_UID_RANGE_LIMIT;
                        nextEndIndex = startIndex - 1;
                    }
                    try {
                        // Each call asks only for what is still missing up to 500; results keep
                        // the order of the ranges, newest range first.
                        final String[] uids = remoteFolder
                                .getUids(startIndex, endIndex, searchParams,
                                        ONLINE_SEARCH_LIMIT - sSearchUidList.size());
                        if (uids != null && uids.length > 0) {
                            sSearchUidList.addAll(Arrays.asList(uids));
                        }
                        // At 500 UIDs the scan stops even if older ranges remain.
                        if (sSearchUidList.size() >= ONLINE_SEARCH_LIMIT) {
                            LogUtils.d(LogUtils.TAG, "[searchMailboxImpl] ONLINE_SEARCH_LIMIT reached !" + sSearchUidList.size());
                            break;
                        }
                    } catch (MessagingException exp) {
                        LogUtils.w(Logging.LOG_TAG, exp, "[searchMailboxImpl]- Exception during command search " + exp.getExceptionType());
                        // Exception type 60 in one range is tolerated: that range is skipped and
                        // the combined fallback below is disabled; any other type aborts the
                        // search.
                        if (exp.getExceptionType() != 60) {
                            throw new MessagingException(exp.getExceptionType(), "Exception during command search");
                        }
                        searched = false;
                    }
                    endIndex = nextEndIndex;
                }

                // A NORMAL_SEARCH_ALL with no hits and no tolerated failure retries as the union
                // of the single-category searches over the newest 5000 messages.
                if (searchCategory == SEARCH_CATEGORY.NORMAL_SEARCH_ALL && sSearchUidList.size() == 0 && searched == true) {
                    final String[] uids = getCombinedSearchResult(remoteFolder, remoteFolder.getMessageCount(), searchParams);
                    if (uids != null && uids.length > 0) {
                        sSearchUidList.addAll(Arrays.asList(uids));
                    }
                }
                // The paging position restarts, and the mailbox count is set to the hit count so
                // later calls take the paging path.
                sCurrentMsgIndex = 0;
                localMailbox.updateMessageCount(context, sSearchUidList.size());
            }

            if (sSearchUidList.size() > 0) {
                LogUtils.d(LogUtils.TAG, "[searchMailboxImpl] total search results : " + sSearchUidList.size());
                checkOnlineSearchCancel(accountId);
                // Pages through the stored list: with 120 hits and mLimit 50, endindex becomes 50,
                // 100 and then 120; a further call finds an empty slice, fetches nothing and
                // returns 120 again.
                int startIndex = sCurrentMsgIndex;
                sCurrentMsgIndex = sCurrentMsgIndex + searchParams.mLimit;
                if (sCurrentMsgIndex >= sSearchUidList.size()) {
                    sCurrentMsgIndex = sSearchUidList.size();
                }
                final ArrayList<String> uidList = new ArrayList<String>(sSearchUidList.subList(startIndex, sCurrentMsgIndex));
                Message[] remoteMessages = null;
                if (uidList.size() > 0) {
                    // Server messages are requested for the UIDs of this page only.
                    remoteMessages = remoteFolder
                            .getMessages(uidList.toArray(new String[uidList.size()]), null);
                }

                if (remoteMessages != null && remoteMessages.length > 0) {
                    final ArrayList<Message> unsyncedMessages =
                            new ArrayList<Message>(Arrays.asList(remoteMessages));

                    checkOnlineSearchCancel(accountId);
                    if (unsyncedMessages.size() > 0) {
                        // Envelopes, then bodies, are stored in the local result mailbox, not in
                        // the mailbox searched.
                        downloadFlagAndEnvelope(context, account, localMailbox,
                                remoteFolder, unsyncedMessages, null, null);
                        loadUnsyncedMessages(context, account, remoteFolder,
                                unsyncedMessages, localMailbox,
                                Utilities.LOAD_TYPE_INIT);
                    }

                    // The result mailbox records when the page was loaded, the searched folder's
                    // name and the total hit count.
                    cv.put("syncTime", Long.valueOf(System.currentTimeMillis()));
                    cv.put("parentServerId", remoteFolder.getName());
                    cv.put("totalCount", Integer.valueOf(sSearchUidList.size()));
                    localMailbox.update(context, cv);
                }
            }

            // send result and notify to observer of online search success
            result.putInt("status", -1);
            // total and endindex let the caller tell whether more pages remain.
            result.putInt("total", sSearchUidList.size());
            result.putInt("endindex", sCurrentMsgIndex);
        } catch (SQLiteFullException e) {
            LogUtils.e(LogUtils.TAG,
                    "SQLiteFullException occurs during update, when device memory is full", e);
            // Storage full clears the shared results so the next call starts a new search; the
            // returned bundle keeps no status.
            sCurrentMsgIndex = 0;
            sSearchUidList.clear();
        } catch (CancelationException e) {
            if (remoteFolder.isOpen()) {
                remoteFolder.close(false);
            }
            LogUtils.e(LogUtils.TAG, "CancelationException while [online search] ", e);
            // Cancel returns status 0 and also clears the shared results.
            result.putInt("status", 0);
            result.putInt("endindex", 0);
            sCurrentMsgIndex = 0;
            sSearchUidList.clear();
        } finally {
            // The request is removed and the connection closed on every path, including a
            // MessagingException that propagates.
            list.removeRequest(req);
            if (remoteFolder != null) {
                remoteFolder.closeConnection();
            }
        }
        return result;
    }


    /**
     * Stores every S/MIME message in the batch right away, with flag 5 and load type LOAD_TYPE_REMOVE_ATTACHMENT,
     * announces them, and removes them from the caller's list, so loadUnsyncedMessages never
     * fetches their parts.
     */
    static void filterSMIMEMessage(final Context context, final Account account,
            final ArrayList<Message> unsyncedMessages,
            final Mailbox mailbox) {
        final int size = unsyncedMessages.size();
        final ArrayList<Message> fetchExceptIds = new ArrayList<Message>();
        final ArrayList<Long> disposedMessages = new ArrayList<Long>();

        for (int i = 0; i < size; ++i) {
            final Message message = unsyncedMessages.get(i);
            // Type 0 means the message is not S/MIME and stays in the list.
            int type = SmimeUtil.getSmimeType(message);
            if (type != 0) {
                fetchExceptIds.add(message);
                long newMessageId = Utilities.copyOneMessageToProvider(
                        context,
                        message,
                        account,
                        mailbox,
                        5,
                        Utilities.LOAD_TYPE_REMOVE_ATTACHMENT);

                disposedMessages.add(newMessageId);
            }
        }
        final HashMap<Long, Long> idInfo = new HashMap<Long, Long>();
        for(long i : disposedMessages) {
            idInfo.put(i, Long.valueOf(1));
        }
        // The notification is sent even when the map is empty.
        EmailServiceStatus.syncMailStatus(new SyncMailStatus.Builder(
                context,
                mailbox.mId,
                EmailServiceStatus.IN_PROGRESS)
                .setMessageIdsMap(idInfo)
                .build());

        disposedMessages.clear();
        // Removal happens after the scan so the indexed loop above is not disturbed.
        for (final Message message : fetchExceptIds) {
            unsyncedMessages.remove(message);
        }
    }

    public static int synchronizeMailboxSynchronous(final Context context,
            final Account account, final Mailbox folder,
            boolean doNotDownloadMail, boolean isLoadMore, final Bundle syncOptions)
            throws MessagingException {
        // Entry point for syncing one mailbox. Pending local changes are pushed first so the
        // server already holds them when its state is read back. Returns 0 on success; storage
        // full becomes a MessagingException with type 37 and all other failures are rethrown,
        // including an upsync cancel, which also aborts the mailbox sync.
        TrafficStats.setThreadStatsTag(TrafficFlags.getSyncFlags(context, account));
        try {
            processPendingActionsSynchronous(context, account);

            synchronizeMailboxGeneric(context, account, folder, doNotDownloadMail,
                    isLoadMore);
            return 0;
        } catch (SQLiteFullException e) {
            LogUtils.e(LogUtils.TAG,
                "SQLiteFullException occurs during query, when device memory is full", e);
            throw new MessagingException(
                    37, "Storage Error");
        } catch (MessagingException exp) {
            LogUtils.w(LogUtils.TAG, "MessagingException while [synchronize folder = "
                        + folder.mDisplayName + "] ", exp);
            if (Logging.LOGD) {
                LogUtils.d(Logging.LOG_TAG, "synchronizeMailboxSynchronous", exp);
            }
            throw exp;
        }
    }

    /**
     * Downloads the structure and each viewable part of one message, then stores it with flag 1
     * and load type 28 (remove inline, body fetch only, remove attachment). A -1 id from the
     * store means the copy failed and is thrown as type 0.
     * Closes the folder only on success.
     */
    private void syncMailbody(Context context, Account account, Mailbox mailbox,
            Folder remoteFolder, Message remoteMessage) throws MessagingException {

        int flag;
        FetchProfile fp = new FetchProfile();

        flag = Utilities.LOAD_TYPE_REMOVE_INLINE | Utilities.LOAD_TYPE_BODY_FETCH_ONLY
                | Utilities.LOAD_TYPE_REMOVE_ATTACHMENT;

        fp.clear();
        fp.add(FetchProfile.Item.STRUCTURE);
        remoteFolder.fetch(new Message[] {remoteMessage}, fp, null);

        final ArrayList<Part> viewables = new ArrayList<Part>();
        final ArrayList<Part> attachments = new ArrayList<Part>();
        final ArrayList<Part> smimeMsgs = new ArrayList<Part>();

        try {
            MimeUtility.collectParts(remoteMessage, viewables, attachments, smimeMsgs);
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "Error while collectParts of MimeUtility.", e);
        }
        // One fetch per viewable part; attachments are not fetched.
        for (Part partInfo : viewables) {
            fp.clear();
            fp.add(partInfo);
            remoteFolder.fetch(new Message[] {remoteMessage}, fp, null);
        }

        long messageId = Utilities.copyOneMessageToProvider(context, remoteMessage,
                account, mailbox, 1, flag);
        if (messageId == -1) {
            LogUtils.e(LogUtils.TAG, "Utilities.copyOneMessageToProvider occurred error");
            throw new MessagingException(0);
        }

        remoteFolder.close(false);
    }

    /**
     * Downloads the whole body in one fetch and stores it with flag 1 and load type LOAD_TYPE_BODY_FETCH_ONLY; used for
     * messages with a non-zero S/MIME type.
     */
    private void syncMailbodyWithMime(Context context, Account account, Mailbox mailbox,
        Folder remoteFolder, Message remoteMessage) throws MessagingException {

        FetchProfile fp = new FetchProfile();
        fp.clear();
        fp.add(FetchProfile.Item.BODY);
        remoteFolder.fetch(new Message[]{remoteMessage}, fp, null);
        long messageId = Utilities.copyOneMessageToProvider(
                context, remoteMessage, account, mailbox,
                1, Utilities.LOAD_TYPE_BODY_FETCH_ONLY);

        if (messageId == -1) {
            LogUtils.e(LogUtils.TAG, "Utilities.copyOneMessageToProvider occurred error");
            throw new MessagingException(0);
        }
        remoteFolder.close(false);
    }

    /**
     * True once a cancel for this mailbox was published in the shared request list.
     */
    private static boolean isCanceled(int mailboxId) {
        RequestKey req = CancelKeys.forMailbox(mailboxId);
        return EventRequestList.getInstance().isCancelRequest(req);
    }

    /**
     * Cancel checkpoint for mailbox sync; throws CancelationException, which
     * synchronizeMailboxGeneric lets propagate after closing the folder.
     */
    private static void checkCancel(int mailboxId) throws CancelationException {
        if(isCanceled(mailboxId)) {
            LogUtils.i(LogUtils.TAG, "isCanceled id : " + mailboxId);
            throw new CancelationException();
        }
    }

    /**
     * Fetches raw MIME for debugging; errors are only logged so they never break the sync.
     */
    private static void debugLoadFullMimeData(final Folder remoteFolder,
            final ArrayList<Message> messages) {
        try {
            final FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.BODY_SAVE_MIME_FOR_DEBUG);
            remoteFolder.fetch(messages.toArray(new Message[messages.size()]), fp, null);
        } catch (MessagingException exp) {
            LogUtils.w(LogUtils.TAG, "MessagingException while [fetching messages] ", exp);
        }
    }

    // [draft-sync][START]
    /**
     * Servicing of pending draft upload operations.
     * @param context
     * @param account
     * @param accountIdArgs
     * @throws CancelationException
     */
    private static void processPendingDraftUploadSynchronous(Context context, Account account,
            String[] accountIdArgs) throws CancelationException {
        // Uploads drafts with pending state changes. For every type 1 mailbox, each
        // MessageStateChange row first gets the draft's missing attachments downloaded, so the
        // local draft holds their content when it is appended, and is then uploaded through
        // processUploadMessage. The store is created once, on the first row; a missing store ends
        // the whole step.
        LogUtils.d(LogUtils.TAG, "[draft-sync][processPendingDraftUploadSynchronous] accountId: " + account.mId);
        final ContentResolver resolver = context.getContentResolver();
        long messageId = -1;
        Cursor mailboxCursor = null;

        Store store = null;
        try {
            mailboxCursor = resolver.query(Mailbox.CONTENT_URI,
                     Mailbox.ID_PROJECTION, "accountKey=? and (type=1)",
                     accountIdArgs, null);

            if (mailboxCursor != null) {
                 while (mailboxCursor.moveToNext()) {
                     checkUpsyncCancel(account.mId);
                     final long mailboxId = mailboxCursor.getLong(0);
                     Cursor cursor = null;
                     final String[] mailboxArgs = new String[] {Long.toString(mailboxId)};
                     final String[] projection = {"messageKey"};

                     try {
                         // Every state change row of the mailbox is processed, so a message with
                         // several rows is processed once per row.
                         cursor = resolver.query(MessageStateChange.CONTENT_URI, projection,
                                "mailboxKey=?",
                                mailboxArgs, null);

                         Mailbox mailbox = null;

                         if (cursor != null && cursor.moveToFirst()) {
                             do {
                                checkUpsyncCancel(account.mId);
                                if (store == null) {
                                    store = Store.getInstance(account, context);
                                    if (store == null) {
                                        LogUtils.w("[draft-sync] remoteStore is null");
                                        throw new MessagingException(
                                                0,
                                                "remoteStore null for account ");
                                    }
                                }
                                if (mailbox == null) {
                                    mailbox = Mailbox.restoreMailboxWithId(context, mailboxId);
                                    // In a do-while, continue jumps to the moveToNext test, so all
                                    // remaining rows of a vanished mailbox are skipped.
                                    if (mailbox == null) continue;
                                }
                                messageId = cursor.getLong(0);

                                downloadAttachmentsForMessage(context, messageId);
                                processUploadMessage(context, store, mailbox, messageId, account.mId);

                             } while (cursor.moveToNext());
                         }
                     } catch (SQLiteFullException e) {
                         LogUtils.e(LogUtils.TAG,
                             "SQLiteFullException occurs during query, when device memory is full",e);
                     } finally {
                         if(cursor != null && !cursor.isClosed()) cursor.close();
                     }
                 }
            }
        } catch (SQLiteFullException e) {
            LogUtils.e(LogUtils.TAG,
                "SQLiteFullException occurs during query, when device memory is full",e);
        } catch (CancelationException e) {
            LogUtils.e(LogUtils.TAG, "CancelationException while [draft upload accountId = ] " + account.mId, e);
            throw e;
        } catch (MessagingException me) {
            LogUtils.e(LogUtils.TAG,"MessagingException while [draft upload accountId = ] " + account.mId, me);
            LogUtils.w(Logging.LOG_TAG, "[draft-sync] draft upload during messageId =" + messageId);
        }
        finally {
            if (mailboxCursor != null && !mailboxCursor.isClosed()) mailboxCursor.close();
        }
    }
    // [draft-sync][END]

    /**
     * Servicing of pending moves.
     * @param context
     * @param account
     * @param accountIdArgs
     * @throws CancelationException
     */
    private static void processPendingMailMovesSynchronous(final Context context,
            final Account account, final String[] accountIdArgs) throws CancelationException {
        // Replays pending server moves of the account, grouped so each source folder is opened
        // once and each destination gets one batch at a time. MessagingExceptions are logged and
        // swallowed so the following status updates still run; cancel is rethrown.
        LogUtils.d(LogUtils.TAG, "processPendingMailMovesSynchronous");

        try {
            // The account id is parsed back from the selection argument as an int.
            final List<MessageMove> listOfMoves = MessageMove
                    .getMoves(context, Integer.parseInt(accountIdArgs[0]));
            if (listOfMoves != null) {
                Store remoteStore = Store.getInstance(account, context);
                if (remoteStore == null) {
                    LogUtils.e("remoteStore is null");
                    throw new MessagingException(
                            0, "remote store not found");
                }
                // Moves grouped by source folder key, then by destination folder key
                Map<Integer, HashMap<Integer, ArrayList<MessageMove>>> sourceFolderMap =
                        new HashMap<Integer, HashMap<Integer, ArrayList<MessageMove>>>();
                // Groups moves as source key to destination key to list. Moves A(5 to 9), B(5 to
                // 9), C(5 to 12) and D(7 to 9) give {5: {9: [A, B], 12: [C]}, 7: {9: [D]}}.
                for(MessageMove currentMessageMove : listOfMoves) {
                    checkUpsyncCancel(account.mId);
                    int sourceFolderKey = (int) currentMessageMove.getSourceFolderKey();
                    int destFolderKey = (int) currentMessageMove.getDestFolderKey();

                    if (sourceFolderMap.containsKey(sourceFolderKey)) {
                        HashMap<Integer, ArrayList<MessageMove>> destFolderInfoMap = sourceFolderMap.get(sourceFolderKey);
                        ArrayList<MessageMove> destMessageList;
                        if (destFolderInfoMap != null && destFolderInfoMap.containsKey(destFolderKey)) {
                            destMessageList = destFolderInfoMap.get(destFolderKey);
                            if (destMessageList != null) {
                                destMessageList.add(currentMessageMove);
                            }
                        } else {
                            destMessageList = new ArrayList<MessageMove>();
                            destMessageList.add(currentMessageMove);
                        }
                        if(destFolderInfoMap != null)destFolderInfoMap.put(destFolderKey, destMessageList);
                    } else {
                        ArrayList<MessageMove> destMessageList = new ArrayList<MessageMove>();
                        destMessageList.add(currentMessageMove);
                        HashMap<Integer, ArrayList<MessageMove>> destFolderInfoMap = new HashMap<Integer, ArrayList<MessageMove>>();
                        destFolderInfoMap.put(destFolderKey, destMessageList);
                        sourceFolderMap.put(sourceFolderKey, destFolderInfoMap);
                    }
                }
                moveMessagesByFolderId(context, account,remoteStore, sourceFolderMap);
            }
        } catch (CancelationException e) {
            LogUtils.e(LogUtils.TAG, "CancelationException while [process Pending MailMoves] ", e);
            throw e;
        } catch (MessagingException exp) {
            LogUtils.e(LogUtils.TAG, "MessagingException while [process Pending MailMoves] ", exp);
        }
    }

    /**
     * Ensures the server trash folder exists, then for each source folder opens it, checks each
     * destination and moves messages in batches of up to 500 server ids. Moves whose source or
     * destination folder is gone on the server are deleted from the pending table. The first
     * MessagingException aborts all remaining folders after the source folder is closed.
     */
    private static void moveMessagesByFolderId(Context context, Account acc, Store remoteStore,
            Map<Integer, HashMap<Integer, ArrayList<MessageMove>>> sourceFolderMap)
                    throws MessagingException {

        if (context == null || sourceFolderMap == null || acc == null) {
            return;
        }

        // Shared across destinations and cleared after each processed batch; zeroServerIdMessages
        // is passed as the result set, so ids without a server id are marked done with the next
        // processed batch.
        final Map<String, Long> localMessageMap = new HashMap<String, Long>();
        final Set<Long> messagesToMove = new HashSet<Long>();
        final Set<Long> zeroServerIdMessages = new HashSet<Long>();
        Folder remoteSourceFolder = null;

        // Ensure the trash folder exists on the email server if it does not exists already.
        createTrashBoxIfNotExists(context, acc.mId, remoteStore);
        Iterator<Map.Entry<Integer, HashMap<Integer, ArrayList<MessageMove>>>> itrOfsourceFolderMap =
                sourceFolderMap.entrySet().iterator();

        while(itrOfsourceFolderMap.hasNext()){
            try {
                    // The source server id is read from the first move of the first destination
                    // list; an empty destination map throws NoSuchElementException.
                    String currentSourceFolderId = null;
                    Map.Entry<Integer, HashMap<Integer, ArrayList<MessageMove>>> stringMapEntry = itrOfsourceFolderMap.next();
                    try{
                        HashMap<Integer, ArrayList<MessageMove>> destinationFolderMap = stringMapEntry.getValue();
                        ArrayList<MessageMove> listOfMessagesToMove = null;
                        if(destinationFolderMap != null) {
                            listOfMessagesToMove = destinationFolderMap.entrySet().iterator().next().getValue();
                        }
                        if(listOfMessagesToMove != null && !listOfMessagesToMove.isEmpty()) {
                            currentSourceFolderId = listOfMessagesToMove.get(0).getSourceFolderId();
                        }
                    } catch(NoSuchElementException e) {
                        // A source with no destinations has its pending moves deleted by source
                        // key and is skipped.
                        deleteMovedMessagesByFolderId(context, stringMapEntry.getKey(), "srcFolderKey");
                        continue;
                    }

                    // Returns null, after deleting that source's moves, when the folder is missing
                    // or cannot be opened read-write.
                    remoteSourceFolder = openRemoteSourceFolder(context, stringMapEntry.getKey(),
                            currentSourceFolderId, remoteStore, acc.mId);

                    if (remoteSourceFolder == null) {
                        LogUtils.w(LogUtils.TAG, " remoteSourceFolder is null & continue for next sourceFolder in moveMessagesByFolderId");
                        continue;
                    }

                    final HashMap<Integer, ArrayList<MessageMove>> destinationFolderMap = stringMapEntry.getValue();
                    final Iterator<Map.Entry<Integer,ArrayList<MessageMove>>> itrDestMap = destinationFolderMap.entrySet().iterator();
                    while(itrDestMap.hasNext()){
                       try {
                            Map.Entry<Integer,ArrayList<MessageMove>> destMapEntry = itrDestMap.next();

                            // A destination missing on the server has its pending moves deleted by
                            // destination key and is skipped.
                            final Folder remoteMailFolder =
                                    isRemoteDestFolderExists(context, destMapEntry.getKey(),
                                            destMapEntry.getValue().get(0).getDestFolderId(),
                                            remoteStore, acc.mId);

                            if (remoteMailFolder == null) {
                                LogUtils.w(LogUtils.TAG, " remoteDestFolder is null  & continue for next destFolder in moveMessagesByFolderId ");
                                continue;
                            }


                            final ArrayList<MessageMove> valueListLocalLookup = destMapEntry.getValue();
                            for (final MessageMove currentMessageMove : valueListLocalLookup) {
                                final String serverId = currentMessageMove.getServerId();
                                // Moves without a server id cannot be sent to the server; they are
                                // only collected to be marked done.
                                if(TextUtils.isEmpty(serverId)){
                                    zeroServerIdMessages.add(currentMessageMove.getMessageId());
                                } else {
                                    messagesToMove.add(currentMessageMove.getMessageId());
                                    localMessageMap.put(serverId, currentMessageMove.getMessageId());
                                    // Flushes a full batch of 500 before adding more; the sets are
                                    // cleared afterwards.
                                    if (localMessageMap != null && localMessageMap.size() >= MESSAGE_LIMIT_MOVE_DELETE_THRESHHOLD) {
                                        processPendingDataChange(context, remoteMailFolder.getName(), messagesToMove,
                                                remoteSourceFolder,localMessageMap, acc.mId, zeroServerIdMessages);

                                        messagesToMove.clear();
                                        localMessageMap.clear();
                                        zeroServerIdMessages.clear();
                                    }
                                }
                            }

                            // Sends the rest of this destination's batch.
                            if (localMessageMap != null && localMessageMap.size() > 0) {
                            processPendingDataChange(context, remoteMailFolder.getName(), messagesToMove,
                                    remoteSourceFolder, localMessageMap,  acc.mId, zeroServerIdMessages);

                            messagesToMove.clear();
                            localMessageMap.clear();
                            zeroServerIdMessages.clear();
                            }
                        } catch  (MessagingException exp) {
                            LogUtils.e(LogUtils.TAG, " MessagingException is thrown in moveMessagesByFolderId ", exp);
                        // Logged and rethrown; the outer finally still closes the source folder.
                        throw exp;
                        }
                    }
            } finally {
                // The source folder is closed and the variable reset before the next source, so a
                // later iteration never closes the wrong folder.
                if (remoteSourceFolder != null) {
                    if (remoteSourceFolder.isOpen()) remoteSourceFolder.close(false);
                    remoteSourceFolder = null;
                }
            }
        }
    }

    /**
     * Returns the destination folder when it exists on the server, otherwise deletes every pending
     * move to that destination and returns null. A cancel check follows a successful lookup; a
     * non-positive account id is passed as 0.
     */
    private static Folder isRemoteDestFolderExists(Context context,
            int destinationFolderKey,
            final String destFolderServerId,
            Store remoteStore,
            long accountId) throws CancelationException {

        final Folder remoteDestFolder = remoteStore.getFolder(destFolderServerId);
        if (remoteDestFolder == null || remoteDestFolder.exists() == false) {
            deleteMovedMessagesByFolderId(context, destinationFolderKey, "dstFolderKey");
            return null;
        } else {
            checkUpsyncCancel((accountId > 0 ? accountId : 0));
        }
        return remoteDestFolder;
    }

    /**
     * Makes sure the account's type 4 mailbox exists on the server, creating it and checking it
     * opens read-write. Invalid arguments or a missing local type 4 mailbox only log or return;
     * server errors are rethrown.
     */
    private static void createTrashBoxIfNotExists(final Context context,
            final long accountId, Store remoteStore) throws MessagingException {

        if (context == null || accountId <= 0 || remoteStore == null) {
            LogUtils.e(LogUtils.TAG,
                    " context, store and accounId is invalid in createTrashBoxIfNotExists ");
            return;
        }

        Folder remoteTrashFolder = null;
        final Mailbox mailbox =
                Mailbox.restoreMailboxOfType(context, accountId, Mailbox.TYPE_TRASH);

        if (mailbox != null) {
            try {
                remoteTrashFolder = remoteStore.getFolder(mailbox.mServerId);
                if (remoteTrashFolder != null) {
                    if (remoteTrashFolder.exists() == false) {
                        remoteTrashFolder.create(Folder.FolderType.HOLDS_MESSAGES);
                        remoteTrashFolder.open(Folder.OpenMode.READ_WRITE);
                        // When the new folder does not open read-write it is closed with a warning
                        // only, and the moves continue.
                        if (remoteTrashFolder.getMode() != Folder.OpenMode.READ_WRITE) {
                            remoteTrashFolder.close(false);
                            LogUtils.w(LogUtils.TAG,
                                   " Moving to trash folder will fail in if its not in read-write mode ");
                        }

                    }
                }
             } catch (MessagingException exp) {
                LogUtils.e(LogUtils.TAG, " MessagingException in createTrashBoxIfNotExists ", exp);
                throw exp;
            }
        }
    }

    /**
     * Opens the source folder read-write, with cancel checks before and after the open. An empty
     * server id returns null and keeps the moves. A folder that is missing or not read-write
     * raises type 45, which here deletes the source's pending moves and returns null. Other errors
     * are rethrown.
     */
    private static Folder openRemoteSourceFolder(Context context,
            int sourceFolderKey,
            final String srcFolderServerId,
            Store remoteStore,
            long accountId) throws MessagingException {
        Folder folder = null;
        if (TextUtils.isEmpty(srcFolderServerId)) {
            LogUtils.e(LogUtils.TAG, " srcFolderServerId is invalid ");
        } else {
            try {
                folder = remoteStore.getFolder(srcFolderServerId);
                if (folder == null || folder.exists() == false) {
                   throw new MessagingException(
                           45, " remoteFolder is null or does not exists ");
                } else {
                    checkUpsyncCancel((accountId > 0 ? accountId : 0));
                    folder.open(Folder.OpenMode.READ_WRITE);
                    if (folder.getMode() != Folder.OpenMode.READ_WRITE) {
                        folder.close(false);
                        throw new MessagingException(
                                45, "opening remote folder failed");
                    } else {
                        checkUpsyncCancel(accountId);
                    }
                }
             } catch (MessagingException exp) {
                 if (45 != exp.getExceptionType()) {
                    LogUtils.e(LogUtils.TAG, "MessagingException in openRemoteSourceFolder other than FOLDER_NON_EXISTENT ", exp);
                    throw exp;
                 }
                 else {
                    deleteMovedMessagesByFolderId(context, sourceFolderKey, "srcFolderKey");
                    folder = null;
                }
            }
        }
        return folder;
    }

    /**
     * Fetches the server messages for all server ids in the map with one request. A null reply
     * throws type 28. When fewer messages come back, the ids that were found are removed from
     * messageListToMove and the remaining ids are added to emptyMessageMovesList to be marked
     * done. Example: ids 101, 102 and 107 with only 101 and 107 found leave 102's message id in
     * both sets.
     */
    private static Message[] buildRemoteMessages(Folder remoteSourceFolder,
            long accountId,
            Map<String, Long> localMessageMap,
            Set<Long> messageListToMove,
            Set<Long> emptyMessageMovesList) throws MessagingException {

        Message[] remoteMessages = null;
        if (localMessageMap != null && localMessageMap.size() > 0) {
           final Set<String> uciList = localMessageMap.keySet();
           // The UIDs come from the map's key set, so their order is not fixed.
           final String uidStr = buildServerIdStr(uciList.toArray(new String[uciList.size()]));
           try {
                checkUpsyncCancel(accountId);
                remoteMessages = remoteSourceFolder.getMultipleMessages(uidStr);
                if (remoteMessages == null) {
                    throw new MessagingException(28);
                } else if (remoteMessages.length != localMessageMap.size() && messageListToMove != null) {
                    final Set<Long> messageMap = new HashSet<Long>();
                    for (Message message : remoteMessages) {
                       messageMap.add(localMessageMap.get(message.getUid()));
                    }
                    messageListToMove.removeAll(messageMap);
                    emptyMessageMovesList.addAll(messageListToMove);
                }
           } catch (MessagingException exp) {
                LogUtils.e(LogUtils.TAG, "MessagingException in buildRemoteMessages while " +
                                " [process Pending MailMoves] ", exp);
                throw exp;
            }
        }
        return remoteMessages;
    }

    /**
     * Joins server ids with commas, for example "101,102,107"; an empty array gives an empty
     * string.
     */
    private static String buildServerIdStr(String[] uciList) {
       final StringBuilder uidStr = new StringBuilder();
       boolean first = true;
       for (String uid : uciList) {
            if (!first) {
                uidStr.append(',');
            }
            uidStr.append(uid);
            first = false;
        }
        return uidStr.toString();
    }

    /**
     * Escapes '\', '%' and '_' so the value matches literally in a LIKE with ESCAPE '\'.
     */
    private static String escapeLikeArg(String value) {
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Writes new server UIDs to local rows in one batch. Each old UID is looked up in
     * localMessageMap and its row's syncServerId set to the UID at the same index. Every id is
     * added to the result set before the batch runs, so a failed batch only logs and the moves are
     * still reported as done.
     */
    private static void bulkUIDUpdate(final Context context, final String[] uid, final String[] newUid,
            final Map<String, Long> localMessageMap, final Set<Long> messageMovesResultSet) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        final ContentValues values = new ContentValues();
        for (int i = 0; i < uid.length; i++) {
            final Long messageId = localMessageMap.get(uid[i]);
            values.put("syncServerId", newUid[i]);
            operations.add(ContentProviderOperation
                    .newUpdate(EmailContent.Message.CONTENT_URI)
                    .withValues(values)
                    .withSelection("_id =?",
                            new String[] {String.valueOf(messageId)})
                    .withYieldAllowed(true)
                    .build());
            // This set is the one processPendingDataChange reports in its finally block.
            messageMovesResultSet.add(messageId);
        }
        try {
            context.getContentResolver().applyBatch(EmailContent.AUTHORITY, operations);
        } catch (RemoteException re) {
            LogUtils.e(LogUtils.TAG, "RemoteException while [applyBatch - bulkUIDUpdate] ", re);
        } catch (OperationApplicationException oe) {
            LogUtils.e(LogUtils.TAG, "OperationApplicationException while [applyBatch - bulkUIDUpdate] ", oe);
        }

    }

    /**
     * Paging position into sSearchUidList; static, so shared by every search in the process and
     * reset to 0 for a new search, a cancel or storage full.
     */
    private static int sCurrentMsgIndex;

    /**
     * UIDs of the latest online search, filled once per new search and cut into pages by
     * searchMailboxImpl.
     */
    private static final ArrayList<String> sSearchUidList = new ArrayList<String>();

    /**
     * Cancel checkpoint for online search on this account.
     */
    private static void checkOnlineSearchCancel(long accountId) throws CancelationException {
        final RequestKey req = CancelKeys.forOnlineSearch(accountId);
        final EventRequestList list = EventRequestList.getInstance();
        if (list.isCancelRequest(req)) {
            LogUtils.i(LogUtils.TAG, "OnlineSearchCanceled id : " + accountId);
            throw new CancelationException();
        }
    }

    /**
     * Fallback move without UID MOVE: copies the messages to the destination, records the new UIDs
     * through bulkUIDUpdate, then flags the originals deleted and expunges the source folder.
     */
    private static void copyMessages(final Context context,
            final String destFolderPath, final Folder remoteSourceFolder, final Map<String, Long> localMessageMap,
            final Message[] remoteMessages, final Set<Long> messageMovesResultSet) throws MessagingException {
        LogUtils.i(LogUtils.TAG, " UID COPY is supported ");
        remoteSourceFolder.copyMessages(remoteMessages, destFolderPath,
                    new Folder.MessageUpdateCallbacks() {
                    @Override
                    public void onMessageUidBulkUpdate(final String[] oldUid, final String[] newUid) {
                        bulkUIDUpdate(context, oldUid, newUid, localMessageMap, messageMovesResultSet);
                    }
                    @Override
                    public void onMessageNotFound(Message message) { }
                });
        // Copy comes first, so a failed copy throws before any source message is flagged or
        // expunged.
        remoteSourceFolder.setFlags(remoteMessages, new Flag[] { Flag.DELETED }, true);
        remoteSourceFolder.expunge();
    }

    /**
     * Copies server SEEN and FLAGGED state onto local messageStatus bits for the messages of one
     * window. Two flag searches over the same range and date bound give the set of server-seen and
     * server-flagged UIDs; local rows are written only where a bit differs.
     */
    private static void updateFlagsAndReadStatus(final Context context,
            final Folder remoteFolder, final long mailBoxID, final Message[] remoteMessages,
            final HashMap<String, LocalMessageInfo> localMsgInfoList, final long syncBeforeDate,
            final long startIndex, final long endIndex)
            throws MessagingException {
        final HashMap<String, Message> sSeenMessageMap =
                new HashMap<String, Message>();
        final HashMap<String, Message> sFlaggedMessageMap =
                new HashMap<String, Message>();
        Message[] messagesSeen =
                remoteFolder.getMessages(0L, syncBeforeDate, startIndex, endIndex,
                        null, SEARCH_COMMAND_SEEN);
        for (Message seenMessage : messagesSeen) {
            sSeenMessageMap.put(seenMessage.getUid(), seenMessage);
        }
        Message[] messagesFlagged =
                remoteFolder.getMessages(0L, syncBeforeDate, startIndex, endIndex,
                        null, SEARCH_COMMAND_FLAGGED);
        for (Message flaggedMessage : messagesFlagged) {
            sFlaggedMessageMap.put(flaggedMessage.getUid(), flaggedMessage);
        }
        final ContentResolver cr = context.getContentResolver();
        for (Message mServerMsg : remoteMessages) {
            final String serverUid = mServerMsg.getUid();

            final LocalMessageInfo localInfo = localMsgInfoList.get(serverUid);
            // Messages without a local row are left alone; they are downloaded with their flags
            // later.
            if (localInfo != null) {
                final boolean localSeen = localInfo.mFlagRead;
                final boolean serverSeen = sSeenMessageMap.containsKey(serverUid);
                final boolean localFlagged = localInfo.mFlagFavorite;
                final boolean serverFlagged = sFlaggedMessageMap.containsKey(serverUid);
                boolean populateValates=false;
                if(serverSeen != localSeen) populateValates=true;

                if (localFlagged != serverFlagged) populateValates=true;

                if (populateValates) {
                   Uri uriWhere = ContentUris.withAppendedId(
                        EmailContent.Message.CONTENT_URI, (localInfo.mId));
                    ContentValues cv = new ContentValues();
                    int newStatus =localInfo.mMessageStatus;
                    // Bit 0x1 follows SEEN and bit 0x01000000 follows FLAGGED. Example: local
                    // 0x01000000 (flagged, unread) and server seen but unflagged gives (0x01000000
                    // | 1) & 0xFEFFFFFF = 0x00000001.
                    if (serverSeen != localSeen) {
                        if (serverSeen) {
                            newStatus |= 0x00000001;
                        } else {
                            newStatus &= 0xFFFFFFFE;
                        }
                    }
                    if (localFlagged != serverFlagged) {
                        if (serverFlagged) {
                            newStatus |= 0x01000000;
                        } else {
                            newStatus &= 0xFEFFFFFF;
                        }
                    }
                    cv.put("messageStatus", Integer.valueOf(newStatus));
                    cr.update(uriWhere, cv, null, null);
                }
            }
        }
    } // End of updateFlagsAndReadStatus

    /**
     * Removes from the window map every UID with local work pending: entries in the
     * deleted-messages table, state changes in this mailbox, and moves out of this mailbox.
     * Returns the remaining messages in their original order. A failed deleted-table query is only
     * logged.
     */
    private static Message[] skipUpsyncMessages(final Context context,
            long accountId, long mailboxId, final LinkedHashMap<String, Message> remoteUidList) {
        final int changeSize = remoteUidList.size();
        Cursor localCursor = null;
        try {
            // Column 1 of the projection holds the server id used as the map key.
            localCursor = context.getContentResolver().query(
                    EmailContent.Message.DELETED_CONTENT_URI,
                    EmailContent.Message.ID_COLUMNS_PROJECTION,
                    "accountKey=? AND mailboxKey=?",
                    new String[] {
                            Long.toString(accountId),
                            Long.toString(mailboxId)
                    }, null);
            if(localCursor != null && localCursor.moveToFirst()) {
                do {
                    remoteUidList.remove(localCursor
                            .getString(1));
                } while (localCursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "Exception while [removing entries from LinkedHashMap] ", e);
        } finally {
            if(localCursor != null)localCursor.close();
        }

        // Single List of Message in the Mailbox
        final List<MessageStateChange> listOfChanges =
                MessageStateChange.getChanges(context, accountId, false);

        // Retrieves the Change on this client
        if (listOfChanges != null) {
            // Changes are read for the whole account and filtered to this mailbox here.
            for (MessageStateChange currentMessageChange : listOfChanges) {
                if (mailboxId == currentMessageChange.getMailboxId()) {
                    remoteUidList.remove(currentMessageChange.getServerId());
                }
            }
        }

        // Skip move and update when local move is exist
        final List<MessageMove> listOfMoves =
                MessageMove.getMoves(context, accountId);
        // A message moved away locally must not come back through the old folder's sync.
        if (listOfMoves != null) {
            for (MessageMove message : listOfMoves) {
                if (mailboxId == message.getSourceFolderKey()) {
                    remoteUidList.remove(message.getServerId());
                }
            }
        }
        LogUtils.d(Logging.LOG_TAG, "original uid size : " + changeSize +" change uid size :  "+remoteUidList.size());
        // Message.EMPTY_ARRAY only supplies the array type; the result has one entry per remaining
        // UID.
        return remoteUidList.values().toArray(Message.EMPTY_ARRAY);
    }

    /**
     * After a rename, rewrites every local mailbox whose parentServerId is the old path or lies below it.
     * The first occurrence of the old path in serverId and parentServerId is replaced with the new
     * one and level is recomputed with '/'. Example: renaming "Work" to "Jobs" turns "Work/A/B"
     * under "Work/A" into "Jobs/A/B" under "Jobs/A". All updates go in one batch; failures are
     * logged only.
     */
    private void updateChildFoldersForLegacyAccount(final Context context,
            final long accountId, String oldParentPath,
            final String newParentPath) {
        final ArrayList<ContentProviderOperation> mailboxOperations = new ArrayList<ContentProviderOperation>();
        final String[] projection = new String[] {
                "_id",
                "serverId",
                "parentServerId"
        };
        Cursor mailboxCursor = null;
        try {
            mailboxCursor = context.getContentResolver().query(
                    Mailbox.CONTENT_URI,
                    projection,
                    "accountKey = ?  AND parentServerId LIKE ?",
                    new String[] {
                            String.valueOf(accountId),
                            (oldParentPath
                            + "%")
                    }, null);
            String oldServerid;
            String parentServerId;
            if (mailboxCursor != null && mailboxCursor.moveToFirst()) {
                do {
                    final long id = mailboxCursor.getLong(0);
                    oldServerid =
                            mailboxCursor.getString(1);
                    parentServerId = mailboxCursor
                                    .getString(2);

                    // Rows missing either path are skipped.
                    if (!TextUtils.isEmpty(parentServerId)
                            && !TextUtils.isEmpty(oldServerid)
                            && (parentServerId.equals(oldParentPath)
                                    || parentServerId.startsWith(oldParentPath + "/"))
                            && oldServerid.startsWith(oldParentPath + "/")) {
                        // Update the parent and complete server paths and the hierarchy level.
                        StringBuilder newServerIdPath = new StringBuilder(oldServerid);
                        int startIndex = newServerIdPath.indexOf(oldParentPath);
                        newServerIdPath.replace(startIndex, startIndex + oldParentPath.length(), newParentPath);
                        oldServerid = newServerIdPath.toString();

                        StringBuilder newParentServerIdPath = new StringBuilder(parentServerId);
                        startIndex = newParentServerIdPath.indexOf(oldParentPath);
                        newParentServerIdPath.replace(startIndex, startIndex + oldParentPath.length(), newParentPath);
                        parentServerId = newParentServerIdPath.toString();

                        final int hierarchyLevel = Store.getLevelForMailbox(oldServerid, '/');

                        final ContentValues values = new ContentValues();
                        values.put("serverId", oldServerid);
                        values.put("parentServerId", parentServerId);
                        values.put("level", Integer.valueOf(hierarchyLevel));
                        mailboxOperations.add(ContentProviderOperation
                                .newUpdate(Mailbox.CONTENT_URI)
                                .withValues(values)
                                .withSelection("_id =?",
                                        new String[] { String.valueOf(id) })
                                .build());

                    }
                } while (mailboxCursor.moveToNext());
                // Perform the updates in batch by applying the collected operations.
                context.getContentResolver().applyBatch(EmailContent.AUTHORITY, mailboxOperations);
            }
        } catch (SQLiteFullException e) {
            LogUtils.e(LogUtils.TAG,
                    "SQLiteFullException occurs during query, when device memory is full", e);
        } catch (OperationApplicationException oe) {
            LogUtils.e(LogUtils.TAG, "MessagingException while [update ChildFolders] ", oe);
        } catch (RemoteException re) {
            LogUtils.e(LogUtils.TAG, "RemoteException while [update ChildFolders] ", re);
        } finally {
            if(mailboxCursor != null) mailboxCursor.close();
        }
    }

    /**
     * Performs the pending move of one message right away so a download can find it in its new
     * folder. Returns false when there is no pending move or the message row is gone. Otherwise it
     * copies the server message to the destination, stores the new UID in syncServerId, deletes
     * and expunges the original, marks the move as done and returns true. Missing store, folder or
     * server message throw.
     */
    static boolean moveOneMessage(final Context _context, final Account account,
            final long messageId) throws MessagingException {
        boolean isMoved = false;
        MessageMove msgMove = MessageMove.getMovesById(_context,
                account.mId, messageId);
        if (msgMove == null) {
            LogUtils.w(LogUtils.TAG, "msgMove null");
        } else {
            EmailContent.Message newMessage =
                        EmailContent.Message.restoreMessageWithId(_context, msgMove.getMessageId());
            if (newMessage == null) {
                LogUtils.w(LogUtils.TAG, "newMessage null");
            } else {
                LogUtils.d(LogUtils.TAG, "moveOneMessage: making a quick move for msgId :"
                        +messageId +" to mailbox : "+ msgMove.getDestFolderId());

                Store remoteStore = Store.getInstance(account, _context);
                if (remoteStore == null) {
                    LogUtils.e("remoteStore is null or mailbox is null ");
                    throw new MessagingException(0);
                }
                Folder remoteSourceFolder = remoteStore.getFolder(msgMove.getSourceFolderId());
                if (remoteSourceFolder == null) {
                    LogUtils.e("remoteFolder is null");
                    throw new MessagingException(
                            45,
                            "remoteFolder not found");
                }
                remoteSourceFolder.open(Folder.OpenMode.READ_WRITE);
                // The server message is looked up by the server id recorded in the move, not by
                // the message row.
                Message remoteMessage = remoteSourceFolder.getMessage(msgMove.getServerId());
                if (remoteMessage == null) {
                    throw new MessagingException(28);
                }

                Message[] msgList = new Message[] { remoteMessage };
                Folder remoteMailFolder = remoteStore.getFolder(msgMove.getDestFolderId());
                if (remoteMailFolder == null) {
                    LogUtils.e("toFolder is null");
                    throw new MessagingException(
                            45,
                            "remoteFolder not found");
                }
                // The local Message-ID is set on the remote message before copying.
                remoteMessage.setMessageId(newMessage.mMessageId);
                // Only the first new UID is used, since exactly one message is copied.
                remoteSourceFolder.copyMessages(msgList,
                        remoteMailFolder.getName(),
                        new Folder.MessageUpdateCallbacks() {

                            @Override
                            public void onMessageUidBulkUpdate(final String[] oldUid,
                                    final String[] newUid) {
                                final ContentValues cv = new ContentValues();
                                cv.put("syncServerId", newUid[0]);
                                _context.getContentResolver().update(
                                        ContentUris.withAppendedId(
                                                EmailContent.Message.CONTENT_URI,
                                                messageId), cv, null, null);
                            }

                            @Override
                            public void onMessageNotFound(Message message) {
                            }
                        });
                // Delete and expunge follow the copy, so a failed copy leaves the original in
                // place.
                remoteMessage.setFlag(Flag.DELETED, true);
                remoteSourceFolder.expunge();
                remoteSourceFolder.close(false);

                // Mark the pending move as done
                long[] messageList = { msgMove.getMessageId() };
                MessageMove.upsyncSuccessful(_context.getContentResolver(), messageList, messageList.length);
                isMoved = true;
            }
        }
        return isMoved;
    }

    /**
     * True once a cancel for this account's upsync was published.
     */
    private static boolean isUpsyncCanceled(long accountId) {
        RequestKey req = CancelKeys.forUpsync(accountId);
        return EventRequestList.getInstance().isCancelRequest(req);
    }

    /**
     * Cancel checkpoint used throughout upsync; the exception unwinds to
     * processPendingActionsSynchronous, whose finally removes the upsync key.
     */
    private static void checkUpsyncCancel(long accountId) throws CancelationException {
        if (isUpsyncCanceled(accountId)) {
            LogUtils.i(LogUtils.TAG, "isUpsync Canceled id : " + accountId);
            throw new CancelationException();
        }
    }

    /**
     * Reads the account's emailRetrieveDate option and maps it to a window length. No settings row
     * or storage full leaves option 0, which falls to the default; option 3, for example, gives
     * seven days.
     */
    private static long getEmailRetrieveSyncWindow(Context context,
            long accountId) {
        int option = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AccountSettings.CONTENT_URI,
                    new String[] { "emailRetrieveDate" },
                    "accountKey=?",
                    new String[] { String.valueOf(accountId) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                option = cursor.getInt(0);
            }
        } catch (SQLiteFullException e) {
            LogUtils.e(LogUtils.TAG,
                    "SQLiteFullException occurs during query, when device memory is full", e);
        } finally {
            if(cursor != null)cursor.close();
        }
        switch (option) {
            case 1:
                return ONE_DAY_SYNC_WINDOW_MILLIS;
            case 2:
                return THREE_DAY_SYNC_WINDOW_MILLIS;
            case 3:
                return ONE_WEEK_SYNC_WINDOW_MILLIS;
            case 4:
                return TWO_WEEK_SYNC_WINDOW_MILLIS;
            case 5:
                return ONE_MONTH_SYNC_WINDOW_MILLIS;
            case 6:
                return TWO_MONTH_SYNC_WINDOW_MILLIS;
            default:
                return ONE_MONTH_SYNC_WINDOW_MILLIS;
        }
    }

    /**
     * Drops server messages from the batch whose Message-ID matches a local message in this
     * mailbox that has no server id yet, so a message still waiting for upload is not downloaded
     * as a second copy.
     */
    private static void skipPenddingUpsyncSentMessage(Context context, long mailboxId,
            ArrayList<Message> messages) {
        Cursor c =
                context.getContentResolver().query(
                        EmailContent.Message.CONTENT_URI, new String[] {
                            "messageId"
                        },
                        "mailboxKey=? and (syncServerId is null or syncServerId='')",
                        new String[] {
                            Long.toString(mailboxId)
                        },
                        null);
        try{
            if (c != null && c.moveToFirst()) {
                // Envelopes are indexed by Message-ID so each local row needs one map lookup.
                final Map<String, Message> map = new HashMap<String, Message>();
                for (Message m : messages) {
                    map.put(m.getMessageId(), m);
                }
                do {
                    Message msg = map.get(c.getString(0));
                    if (msg != null) {
                        messages.remove(msg);
                    }
                } while (c.moveToNext());
            }
        }finally{
            if(c != null && !c.isClosed()) c.close();
        }
    }

    /**
     * Delete the move messages from the database
     *
     * @param context
     * @param folderKey folder key to match
     * @param folderId : name of the folder key column to match
     */
    private static void deleteMovedMessagesByFolderId(final Context context,
                int folderKey,
                final String folderId) {
        // Deletes every pending move whose column named by folderId equals folderKey. A null
        // context or column, or a key of 0 or less, is only logged.
        if (context == null || folderKey <= 0 || folderId == null) {
            LogUtils.e(LogUtils.TAG, " folder is invalid in deleteMovedMessagesByFolderId " + folderKey);
        } else {

            // folderId is a column name, "srcFolderKey" or "dstFolderKey", so the selection reads
            // for example "srcFolderKey = ? " with the key as argument.
            final String selection = folderId + " = ? ";
            context.getContentResolver()
                    .delete(MessageMove.CONTENT_URI,
                            selection,
                            new String[] { String.valueOf(folderKey) });
        }
    }

    /**
     * Get combined online search results for all search categories
     * @param folder
     * @param count
     * @param searchParams
     * @return
     * @throws MessagingException
     */
    private static String[] getCombinedSearchResult(Folder folder, int count,
            SearchParams searchParams) throws MessagingException {
        // Searches each category from sender to subject over the newest 5000 sequence numbers and
        // merges the UIDs. Exception type 60 for one category is tolerated; any other type aborts.
        // The union is sorted numerically newest first and cut to 500. Example: {10, 7} and {7, 3}
        // give "10", "7", "3". Returns null when nothing matched.
        String[] uids = null;
        // For 12000 messages the range is 7000 to 12000; fewer than 5000 start at 1.
        int startIndex = count < ONLINE_SEARCH_UID_RANGE_LIMIT ? 1 : count - ONLINE_SEARCH_UID_RANGE_LIMIT;

        Set<Integer> uidSet = new HashSet<Integer>();

        for (int i = SEARCH_CATEGORY.NORMAL_SEARCH_SENDER.ordinal();
                i <= SEARCH_CATEGORY.NORMAL_SEARCH_SUBJECT.ordinal(); i++) {
            try {
                // Changes the caller's searchParams; after the loop it holds the last category.
                searchParams.mSearchCategory = EnumUtil.swigToEnum(SEARCH_CATEGORY.class, i).name();
                LogUtils.d(LogUtils.TAG, "[getCombinedSearchResult] Search category : " + searchParams.mSearchCategory);
                uids = folder.getUids(startIndex,
                                    count,
                                    searchParams, ONLINE_SEARCH_LIMIT);
            } catch (MessagingException e) {
                LogUtils.w(Logging.LOG_TAG, e, "Exception during combined search : "
                        + e.getExceptionType());
                if (e.getExceptionType() != 60) {
                    throw new MessagingException(e.getExceptionType(), "Exception during combined search");
                }
            }
            // After a tolerated failure uids still holds the previous category's result; the set
            // makes adding it again harmless.
            if (uids != null && uids.length > 0) {
                for (int j = 0, len = uids.length; j < len; j++) {
                    // UIDs are parsed as integers so the union sorts numerically.
                    uidSet.add(Integer.valueOf(uids[j]));
                }
            }
        }

        String[] stringUids = null;
        if (uidSet.size() > 0) {
            List<Integer> listUids = new ArrayList<Integer>(uidSet);
            Collections.sort(listUids, Collections.reverseOrder());
            int listSize;
            if (listUids.size() > ONLINE_SEARCH_LIMIT) {
                listSize = ONLINE_SEARCH_LIMIT;
            } else {
                listSize = listUids.size();
            }
            List<Integer> listUidSubset = new ArrayList<Integer>(listUids.subList(0, listSize));
            List<String> listStringUids = new ArrayList<String>(listSize);
            for (Integer singleUid : listUidSubset) {
                listStringUids.add(String.valueOf(singleUid));
            }
            stringUids = new String[listSize];
            stringUids = listStringUids.toArray(stringUids);
            LogUtils.d(LogUtils.TAG, "[getCombinedSearchResult] result size: " + listSize);
        }
        return stringUids;
    }

    /**
     * Before a draft is uploaded, downloads its attachments that still have status 0. Attachments
     * copied from another message (mOriginalAttachId > 0) take the original's state when it
     * already has status 2; otherwise the original is downloaded from its own message and copied
     * over. Any failure is only logged, and the draft is uploaded with what it has.
     */
    private static void downloadAttachmentsForMessage(final Context context,
            final long messageId) {
        try {
            // 1. Find Message information for the draft
            final EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context,
                    messageId);
            if (message == null) {
                LogUtils.e(LogUtils.TAG, "[draft-sync][downloadAttachmentsForMessage] message not exists in db");
                throw new MessagingException(28);
            }

            // 2. Find Account information that needs to be synchronized
            final Account account = Account.restoreAccountWithId(context, message.mAccountKey);
            if (account == null) {
                LogUtils.e(LogUtils.TAG, "[draft-sync][downloadAttachmentsForMessage] account null");
                throw new MessagingException(71);
            }

            // 3. Find Mailbox information
            final Mailbox mailbox =
                    Mailbox.restoreMailboxWithId(context, message.mMailboxKey);
            if (mailbox == null) {
                LogUtils.e(LogUtils.TAG, "[draft-sync][downloadAttachmentsForMessage] mailbox null");
                throw new MessagingException(72);
            }

            // attList holds the draft's own attachments, origAttList the originals still to
            // download, and attOrigAttMap links each original id to its draft attachment.
            final ArrayList<EmailContent.Attachment> attList = new ArrayList<EmailContent.Attachment>();
            final ArrayList<EmailContent.Attachment> origAttList = new ArrayList<EmailContent.Attachment>();
            final HashMap<Long, EmailContent.Attachment> attOrigAttMap = new HashMap<>();

            final EmailContent.Attachment[] allAttachment =
                    EmailContent.Attachment.restoreAttachmentsWithMessageId(context, messageId);

            long origMsgId = -1L;

            // [QMemo handler][START]
            for (EmailContent.Attachment att : allAttachment) {
                if (att.mstatus == 0) {
                    if (att.mOriginalAttachId > 0) {
                        EmailContent.Attachment origAtt = EmailContent.Attachment
                                .restoreAttachmentWithId(context, att.mOriginalAttachId);
                        if (origAtt == null) {
                            LogUtils.w(LogUtils.TAG,
                                    "[draft-sync][downloadAttachmentsForMessage] original attachment not found id: "
                                            + att.mOriginalAttachId);
                            continue;
                        }
                        if (origAtt.mstatus == 2) {
                            LogUtils.d(LogUtils.TAG,
                                    "[draft-sync][downloadAttachmentsForMessage] already downloaded id: "
                                            + att.mOriginalAttachId);
                            updateAttachmentFromOrigAttachment(context, att, origAtt);
                        } else {
                            // The draft attachment is updated only after its original has been
                            // downloaded.
                            attOrigAttMap.put(att.mOriginalAttachId, att);
                            origAttList.add(origAtt);
                        }
                        // Only the last original's message id is kept, so all queued originals are
                        // fetched from that one message.
                        origMsgId = origAtt.mMessageKey;
                        continue;
                    }

                    attList.add(att);
                }
            }

            // The draft's own attachments are fetched from the draft's server copy.
            if (!attList.isEmpty()) {
                fetchAttachmentList(context, account, mailbox.mServerId, message.mServerId, attList);
            }

            if (!origAttList.isEmpty()) {
                LogUtils.d(LogUtils.TAG,
                        "[draft-sync][downloadAttachmentsForMessage] forward message start download orignal attachments");
                final EmailContent.Message originalMessage =
                        EmailContent.Message.restoreMessageWithId(context, origMsgId);
                if (originalMessage == null) {
                    LogUtils.e(LogUtils.TAG, "[draft-sync][downloadAttachmentsForMessage] message not exists in db");
                    throw new MessagingException(28);
                }

                Mailbox msgMailbox =
                        Mailbox.restoreMailboxWithId(context, originalMessage.mMailboxKey);
                if (msgMailbox == null) {
                    LogUtils.e(LogUtils.TAG, "[draft-sync][downloadAttachmentsForMessage] mailbox null");
                    throw new MessagingException(72);
                }
                if (msgMailbox.mType == Mailbox.TYPE_SEARCH) {
                    msgMailbox = Mailbox.getMailboxForPath(context, account.getId(),
                            msgMailbox.mParentServerId);
                }
                // An original that belongs to another account is downloaded with that account's
                // store.
                Account msgAccount = account;
                if (originalMessage.mAccountKey != message.mAccountKey) {
                    msgAccount = Account.restoreAccountWithId(context, originalMessage.mAccountKey);
                    if (msgAccount == null) {
                        LogUtils.e(LogUtils.TAG, "[draft-sync][downloadAttachmentsForMessage] orignal account null");
                        throw new MessagingException(71);
                    }
                    LogUtils.d(LogUtils.TAG, "[draft-sync][downloadAttachmentsForMessage] switched account before download");
                }
                fetchAttachmentList(context, msgAccount, msgMailbox.mServerId,
                        originalMessage.mServerId, origAttList);

                // Each original is reloaded after the download so the draft attachment gets its
                // new content URI and status.
                if (!attOrigAttMap.isEmpty()) {
                    for (Map.Entry<Long, EmailContent.Attachment> entry : attOrigAttMap.entrySet()) {
                        EmailContent.Attachment origAtt = EmailContent.Attachment.restoreAttachmentWithId(context,
                                entry.getKey());
                        updateAttachmentFromOrigAttachment(context, entry.getValue(), origAtt);
                    }
                }
            }
            // [QMemo handler][END]
        } catch (SQLiteFullException e) {
            LogUtils.e(LogUtils.TAG,
                    "[draft-sync][downloadAttachmentsForMessage] Exception occurs during update, when device memory is full",
                    e);
        } catch (MessagingException exp) {
            LogUtils.e(LogUtils.TAG,
                    "[draft-sync][downloadAttachmentsForMessage] Exception continue upload with existing draft information",
                    exp);
        }
    }

    private static void fetchAttachmentList(final Context context,
            final Account account,
            final String remoteMailBoxServerID,
            final String remoteServerID,
            final List<EmailContent.Attachment> listOfAttachment) {
        Folder remoteSourceFolder = null;
        try {
            LogUtils.d(LogUtils.TAG, "[draft-sync][fetchAttachmentList] start"
                    + " download server draft attachments size: " + listOfAttachment.size());
            // Obtain an instance of store
            final Store remoteStore = Store.getInstance(account, context);
            if (remoteStore == null) {
                LogUtils.e(LogUtils.TAG, "remoteStore null");
                throw new MessagingException(0);
            }

            // Obtain an instance of folder for source folder where message lies
            remoteSourceFolder = remoteStore.getFolder(remoteMailBoxServerID);
            if (remoteSourceFolder == null) {
                LogUtils.e(LogUtils.TAG, "remoteFolder null");
                throw new MessagingException(45);
            }

            remoteSourceFolder.open(Folder.OpenMode.READ_WRITE);
            final Message remoteMessage =
                    remoteSourceFolder.getMessage(remoteServerID);

            // A missing server message closes the folder and returns without downloading anything.
            if (remoteMessage == null) {
                remoteSourceFolder.close(false);
                LogUtils.e(LogUtils.TAG,
                        "[draft-sync][fetchAttachmentList] server draft uid not found exit attachment download"
                                + remoteServerID);
                return;
            }

            // Download and save to the content provider database
            for (EmailContent.Attachment att : listOfAttachment) {
                final Message remoteAttachmentMessage =
                        remoteSourceFolder.createMessage(remoteServerID);

                final MimeBodyPart attachmentPart = new MimeBodyPart();
                attachmentPart.setSize((int) att.mSize);
                attachmentPart.setHeader("X-Android-Attachment-StoreData",
                        att.mLocation);
                attachmentPart
                        .setHeader(
                                "Content-Type",
                                String.format(
                                        "%s;\n name=\"%s\"",
                                        att.mMimeType,
                                        att.mFileName));

                if (att.mEncoding != null && att.mEncoding.length() > 0) {
                    attachmentPart.setHeader("Content-Transfer-Encoding",
                            att.mEncoding);
                } else {
                    attachmentPart.setHeader("Content-Transfer-Encoding",
                            "BASE64");
                }
                final MimeMultipart mixedPart =
                        new MimeMultipart();
                mixedPart.setSubType("mixed");
                mixedPart.addBodyPart(attachmentPart);
                remoteAttachmentMessage.setHeader("Content-Type", "multipart/mixed");
                remoteAttachmentMessage.setBody(mixedPart);

                // Fetch the attachment
                final FetchProfile fp = new FetchProfile();
                fp.add(attachmentPart);

                // Fetch the attachment information from server
                remoteSourceFolder.fetch(new Message[] { remoteAttachmentMessage }, fp, null);
                // A part without a body is skipped silently, leaving that attachment's status
                // unchanged.
                if (attachmentPart.getBody() != null) {
                    AttachmentUtilities.saveAttachment(context, attachmentPart
                            .getBody().getInputStream(), att);
                }

                LogUtils.d(LogUtils.TAG, "[draft-sync][fetchAttachmentList] downloaded attId: "
                        + att.mId);
            }

            // Close the opened remote folder
            remoteSourceFolder.close(false);
        } catch (MessagingException exp) {
            LogUtils.w(LogUtils.TAG, "[draft-sync] [fetchAttachmentList] exception occured ", exp);
        } finally {
            if (remoteSourceFolder != null && remoteSourceFolder.isOpen()) {
                try {
                    remoteSourceFolder.close(false);
                } catch (MessagingException e) {
                    LogUtils.w(LogUtils.TAG,
                            "[draft-sync] [fetchAttachmentList] exception while remoteFolder close ",
                            e);
                }
            }
        }
    }

    /**
     * Copies the downloaded original's content URI, status, uiState, size, encoding and content id
     * onto the draft's attachment row, so the draft uses the already saved content instead of
     * downloading it again.
     */
    private static void updateAttachmentFromOrigAttachment(final Context context,
            final EmailContent.Attachment att, final EmailContent.Attachment origAtt) {
        final ContentValues cv = new ContentValues();
        cv.put("contentUri", origAtt.mContentUri);
        cv.put("status", Integer.valueOf(origAtt.mstatus));
        cv.put("uiState", Integer.valueOf(origAtt.mUiState));
        cv.put("size", Long.valueOf(origAtt.mSize));
        cv.put("encoding", origAtt.mEncoding);
        cv.put("contentId", origAtt.mContentId);
        att.update(context, cv);
        LogUtils.d(LogUtils.TAG,
                "[draft-sync][updateAttachmentFromOrigAttachment] updated attachment id:"
                        + att.mId + " with orignal attId:" + origAtt.mId);
    }
}
