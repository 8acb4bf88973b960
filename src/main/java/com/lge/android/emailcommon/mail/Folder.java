/*
 * A folder of a mail store (an IMAP mailbox or the POP3 inbox): opened and closed around the work,
 * it hands out messages by uid or by range and fetches their parts, flags, copies and appends.
 * Stores that can't do a thing throw or answer "unsupported".
 */
package com.lge.android.emailcommon.mail;

import android.content.Context;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.service.SearchParams;

import java.util.ArrayList;

public abstract class Folder {
    public enum OpenMode {
        READ_WRITE, READ_ONLY, POP3_RECENT_MODE
    }

    public enum FolderType {
        HOLDS_FOLDERS, HOLDS_MESSAGES,
    }

    /** Told of each message a fetch completes, and of the ones it could not get. */
    public interface MessageRetrievalListener {
        void messageRetrieved(Message message);

        void messageFailRetrieved(ArrayList<Message> messages);

        void loadAttachmentProgress(int progress);
    }

    /** Told of the new uids that copied or moved messages got in the destination folder. */
    public interface MessageUpdateCallbacks {
        void onMessageUidBulkUpdate(String[] oldUids, String[] newUids) throws MessagingException;

        void onMessageNotFound(Message message) throws MessagingException;
    }

    public abstract void open(OpenMode mode) throws MessagingException;

    public abstract void close(boolean expunge) throws MessagingException;

    /** Drops the connection at once, from any thread, so a blocked read ends. */
    public void closeConnection() {
        try {
            close(false);
        } catch (MessagingException e) {
            // the connection is gone either way
        }
    }

    public abstract boolean isOpen();

    public abstract OpenMode getMode();

    public abstract boolean exists();

    public abstract boolean create(FolderType type) throws MessagingException;

    public void delete(boolean recurse) throws MessagingException {
        throw new MessagingException(0, "delete not supported");
    }

    public void rename(String oldPath, String newPath) throws MessagingException {
        throw new MessagingException(0, "rename not supported");
    }

    public abstract String getName();

    public abstract int getMessageCount() throws MessagingException;

    public abstract Message getMessage(String uid) throws MessagingException;

    /** A message of this folder with the given uid, made without asking the server. */
    public abstract Message createMessage(String uid) throws MessagingException;

    /**
     * Messages with sequence numbers start..end that arrived after startDate (and before endDate
     * when it is not 0), and match the search key when it is given (e.g. "SEEN").
     */
    public Message[] getMessages(long endDate, long startDate, long start, long end,
            MessageRetrievalListener listener, String searchKey) throws MessagingException {
        throw new MessagingException(0, "search not supported");
    }

    public Message[] getMessages(String[] uids, MessageRetrievalListener listener)
            throws MessagingException {
        throw new MessagingException(0, "uid fetch not supported");
    }

    /** Messages for a comma-separated uid list. */
    public Message[] getMultipleMessages(String uids) throws MessagingException {
        return getMessages(uids.split(","), null);
    }

    /** Uids of the messages start..end that match the search, newest first, at most limit. */
    public String[] getUids(int start, int end, SearchParams params, int limit)
            throws MessagingException {
        throw new MessagingException(60, "search not supported");
    }

    public abstract void fetch(Message[] messages, FetchProfile fp,
            MessageRetrievalListener listener) throws MessagingException;

    public void setFlags(Message[] messages, Flag[] flags, boolean value)
            throws MessagingException {
        throw new MessagingException(0, "flags not supported");
    }

    public void expunge() throws MessagingException {
    }

    public void uidExpunge(Message[] messages) throws MessagingException {
        expunge();
    }

    public boolean isUIDExpungeSupported() {
        return false;
    }

    public boolean isUIDMoveSupported() {
        return false;
    }

    public void copyMessages(Message[] messages, String folderName,
            MessageUpdateCallbacks callbacks) throws MessagingException {
        throw new MessagingException(0, "copy not supported");
    }

    public void moveMessages(Message[] messages, String folderName,
            MessageUpdateCallbacks callbacks) throws MessagingException {
        throw new MessagingException(0, "move not supported");
    }

    /** Uploads a local message (a draft or a sent mail) and stores the uid it got. */
    public void appendMessagesEx(Context context, EmailContent.Message message)
            throws MessagingException {
        throw new MessagingException(0, "append not supported");
    }

    /** Body parts larger than this are fetched only up to it (BODY_TRUNCATION). */
    public void setMessageSizeLimit(int limit) {
    }

    @Override
    public String toString() {
        return getName();
    }
}
