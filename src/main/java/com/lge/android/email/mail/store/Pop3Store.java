/*
 * A POP3 account's server through JavaMail's POP3 provider. The one folder is the inbox; its
 * messages are known by UIDL. "Recent mode" logs in as "recent:" + login, which some servers
 * answer with the mail of the last days. Deletes are sent with QUIT when the folder closes.
 */
package com.lge.android.email.mail.store;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.internet.MimeMessage;
import com.lge.android.emailcommon.mail.FetchProfile;
import com.lge.android.emailcommon.mail.Folder;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.smime.SmimeUtil;

import com.sun.mail.pop3.POP3Folder;
import com.sun.mail.pop3.POP3Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import javax.mail.UIDFolder;

public class Pop3Store extends Store {
    private Pop3Store(Account account, Context context) {
        super(account, context);
    }

    public static Store newInstance(Account account, Context context) {
        return new Pop3Store(account, context);
    }

    /**
     * Each call opens a new JavaMail store, so every open folder owns its own connection. Recent
     * mode changes only the login that is sent: "bob" becomes "recent:bob". JavaMail errors are
     * passed through wrap, so callers only ever see this package's MessagingException.
     */
    javax.mail.Store connect(boolean recent) throws MessagingException {
        try {
            javax.mail.Store store = createSession("pop3", mHostAuth)
                    .getStore(wireProtocol("pop3", mHostAuth));
            store.connect(mHostAuth.mAddress, mHostAuth.mPort,
                    recent ? "recent:" + mHostAuth.mLogin : mHostAuth.mLogin,
                    loginSecret(mContext, mAccount, mHostAuth));
            return store;
        } catch (javax.mail.MessagingException e) {
            throw wrap(e);
        }
    }

    @Override
    public Folder getFolder(String name) {
        return new Pop3Folder(this, name);
    }

    @Override
    public Bundle checkSettings() {
        // The settings are tested by a full connect and login, followed at once by a close;
        // checkResult gets null on success or the failure otherwise.
        try {
            connect(false).close();
            return checkResult(null);
        } catch (MessagingException e) {
            return checkResult(e);
        } catch (javax.mail.MessagingException e) {
            return checkResult(wrap(e));
        }
    }

    /**
     * A message known by its UIDL. mRemote is the JavaMail handle used for later reads and
     * deletes. mComplete becomes true only after a read of the whole message.
     */
    public static class Pop3Message extends MimeMessage {
        final POP3Message mRemote;
        private boolean mComplete;

        Pop3Message(String uid, Folder folder, POP3Message remote) {
            mUid = uid;
            mFolder = folder;
            mRemote = remote;
        }

        public boolean isComplete() {
            return mComplete;
        }
    }

    /**
     * Holds one connection and the message list built at open. mByNumber[i] is server message
     * number i+1, and mByUid maps the same objects by UID. Both are rebuilt on each successful
     * open and are left in place by close.
     */
    public static class Pop3Folder extends Folder {
        private final Pop3Store mStore;
        private final String mName;
        private javax.mail.Store mConnection;
        private POP3Folder mFolder;
        private OpenMode mMode;
        private boolean mDeleted;
        private final HashMap<String, Pop3Message> mByUid = new HashMap<String, Pop3Message>();
        private Pop3Message[] mByNumber = new Pop3Message[0];

        Pop3Folder(Pop3Store store, String name) {
            mStore = store;
            mName = name;
        }

        @Override
        public synchronized void open(OpenMode mode) throws MessagingException {
            // Opening an open folder does nothing, so a second open with a different mode keeps
            // the first mode and connection.
            if (isOpen()) {
                return;
            }
            mConnection = mStore.connect(mode == OpenMode.POP3_RECENT_MODE);
            try {
                mFolder = (POP3Folder) mConnection.getFolder("INBOX");
                mFolder.open(javax.mail.Folder.READ_WRITE);
                mMode = mode;
                // A single UID fetch over all messages fills every UID at once, so the getUID
                // calls below need no further server round trips per message.
                javax.mail.Message[] all = mFolder.getMessages();
                javax.mail.FetchProfile fp = new javax.mail.FetchProfile();
                fp.add(UIDFolder.FetchProfileItem.UID);
                mFolder.fetch(all, fp);
                mByUid.clear();
                mByNumber = new Pop3Message[all.length];
                for (int i = 0; i < all.length; i++) {
                    POP3Message remote = (POP3Message) all[i];
                    mByNumber[i] = new Pop3Message(mFolder.getUID(remote), this, remote);
                    mByNumber[i].setSize(remote.getSize());
                    mByUid.put(mByNumber[i].getUid(), mByNumber[i]);
                }
            } catch (javax.mail.MessagingException e) {
                // Releases the half-open connection, then rethrows the open error so the folder is
                // left closed.
                close(false);
                throw wrap(e);
            }
        }

        @Override
        public synchronized void close(boolean expunge) throws MessagingException {
            javax.mail.MessagingException failure = null;
            // This is read before the reset below. A failed folder close is reported only when
            // deletes were pending; without pending deletes the failure is dropped.
            boolean pendingDeletes = mDeleted;
            try {
                if (mFolder != null && mFolder.isOpen()) {
                    // Closing with true makes JavaMail remove the messages flagged DELETED as the
                    // session ends, which is how deleteMessage takes effect.
                    mFolder.close(expunge || mDeleted);
                }
            } catch (javax.mail.MessagingException e) {
                failure = e;
            }
            try {
                if (mConnection != null) {
                    mConnection.close();
                }
            } catch (javax.mail.MessagingException e) {
                // closing is best effort
            }
            // These are cleared even after failures, so isOpen turns false and the next open
            // reconnects from scratch.
            mFolder = null;
            mConnection = null;
            mDeleted = false;
            if (failure != null && pendingDeletes) {
                throw wrap(failure);
            }
        }

        @Override
        public boolean isOpen() {
            // The field is read into a local once, so a close on another thread between the null
            // check and the isOpen call cannot cause a NullPointerException; this method is not
            // synchronized.
            POP3Folder folder = mFolder;
            return folder != null && folder.isOpen();
        }

        @Override
        public OpenMode getMode() {
            return mMode;
        }

        public OpenMode getFolderOpenMode() {
            return mMode;
        }

        @Override
        public boolean exists() {
            // Only a folder named INBOX, in any letter case, exists, and create always refuses, so
            // no other folder can be made.
            return "INBOX".equalsIgnoreCase(mName);
        }

        @Override
        public boolean create(FolderType type) {
            return false;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public int getMessageCount() {
            return mByNumber.length;
        }

        @Override
        public Message getMessage(String uid) {
            // Returns null for an unknown UID or before open; createMessage does the same and
            // never builds a new message.
            return mByUid.get(uid);
        }

        @Override
        public Message createMessage(String uid) {
            return mByUid.get(uid);
        }

        /**
         * Which end of the list is newest: 2 when message 1 is newer than the last message (the
         * server lists newest first), else 1. Compares the Date headers of the two ends.
         */
        public int getPop3UidOrderForAccount(int probe, int count) throws MessagingException {
            // The last index is clamped to the list size: count 10 with 5 messages compares
            // messages 1 and 5. If either date stays unknown the result is 1.
            if (count < 2) {
                return 1;
            }
            Date first = sentDate(mByNumber[0]);
            Date last = sentDate(mByNumber[Math.min(count, mByNumber.length) - 1]);
            return first != null && last != null && first.after(last) ? 2 : 1;
        }

        private Date sentDate(Pop3Message message) throws MessagingException {
            // A missing Date header triggers a header-only read (0 body lines). If the header is
            // still absent afterwards, null is returned.
            if (message.getSentDate() == null) {
                try {
                    fetchBody(message, 0, null);
                } catch (IOException e) {
                    throw new MessagingException(1, e.toString(), e);
                }
            }
            return message.getSentDate();
        }

        /** Up to count messages, newest first, from message start down (order 2: from 1 up). */
        public Pop3Message[] getMessages(int start, int count, int order) {
            // n is count clamped to start and to the list length, and never below 0. For example,
            // start 10, count 3 and 8 messages give n 3: order 1 yields messages 8, 7, 6 and order
            // 2 yields 1, 2, 3, ignoring start.
            int n = Math.max(0, Math.min(count, Math.min(start, mByNumber.length)));
            Pop3Message[] messages = new Pop3Message[n];
            for (int i = 0; i < n; i++) {
                messages[i] = order == 2 ? mByNumber[i] : mByNumber[Math.min(start, mByNumber.length) - 1 - i];
            }
            return messages;
        }

        /** Reads the message: headers and lines of body (all of it when lines < 0). */
        public void fetchBody(Pop3Message message, int lines, Object callback)
                throws MessagingException, IOException {
            // A message removed from the server session cannot be read, so it fails before any
            // stream is opened.
            if (message == null || message.mRemote.isExpunged()) {
                throw new MessagingException(28, "message not on server");
            }
            try {
                // A negative lines value fetches the whole message through SmimeUtil. Otherwise
                // the POP3 TOP command returns the headers plus that many body lines.
                InputStream in = lines < 0 ? SmimeUtil.saveSmimeBodyStream(message, message.mRemote.getMimeStream(), mStore.mContext)
                        : message.mRemote.top(lines);
                try {
                    message.parse(in);
                } finally {
                    // The stream is closed even when parsing throws.
                    in.close();
                }
                // A partial read clears mComplete again, even if the message was fully read
                // before. After a full read, invalidate(true) drops the content JavaMail cached,
                // since the parsed message now holds it.
                message.mComplete = lines < 0;
                if (lines < 0) {
                    message.mRemote.invalidate(true);
                }
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        public void deleteMessage(Pop3Message message) throws MessagingException {
            try {
                // This only flags the message. Nothing leaves the server until close, which then
                // closes the JavaMail folder with expunge set.
                message.mRemote.setFlag(javax.mail.Flags.Flag.DELETED, true);
                mDeleted = true;
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public void fetch(Message[] messages, FetchProfile fp, MessageRetrievalListener listener)
                throws MessagingException {
            for (Message message : messages) {
                try {
                    // An envelope-only profile reads just the headers. Any profile that includes
                    // BODY, or lacks ENVELOPE, reads the full message. The listener hears of each
                    // message after it is read, and an error stops the loop, leaving later
                    // messages unread.
                    fetchBody((Pop3Message) message,
                            fp.contains(FetchProfile.Item.ENVELOPE) && !fp.contains(FetchProfile.Item.BODY) ? 0 : -1,
                            null);
                } catch (IOException e) {
                    throw new MessagingException(1, e.toString(), e);
                }
                if (listener != null) {
                    listener.messageRetrieved(message);
                }
            }
        }
    }
}
