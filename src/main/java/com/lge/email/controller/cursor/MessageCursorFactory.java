/*
 * Static facade for message, conversation and attachment queries. Each public method checks that a
 * Creatable has been registered through setCreator, then passes its arguments straight to it and
 * returns that Cursor as is. Because the creator is one static field, the last setCreator call
 * wins for the whole process. Any call made before registration, or after null is set, throws
 * IllegalStateException. Some queries take a projection array; others take lists of ids or
 * MAILLISTTYPE and EEMAIL_BODYPART_TYPE selectors.
 */
package com.lge.email.controller.cursor;

import android.database.Cursor;

import com.lge.email.data.EEMAIL_BODYPART_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailHeader;

import java.util.ArrayList;

/**
 * This class is used to create a {@link Cursor} object for
 * {@link IMessageController} class.
 */
public class MessageCursorFactory {
    /**
     * Class for the internal usage.
     *
     * @hide
     */
    public interface Creatable {
        /**
         * The projection is passed to the creator unchanged, so how a null or empty array is
         * handled depends on the implementation.
         */
        public Cursor createMailMessageCursor(String[] projection, long id);

        public Cursor createMessageIdsByFolderId(String[] projection,
                int folderId);

        /**
         * Takes an ArrayList of folder ids; the wrapper passes the same list reference, so any
         * change the creator makes to it is visible to the caller.
         */
        public Cursor createMailListFolderIdCursor(
                ArrayList<Integer> folderIdList);

        /**
         * Mixes ids, a boolean flag and a MailHeader; the wrapper forwards all four in the
         * declared order.
         */
        public Cursor createConversationChild(int accountId, int mAttachMsgId,
                boolean flagExpand, MailHeader header);

        public Cursor createMessageWidgetConversation(int accountId,
                int folderId, boolean withDetail);

        public Cursor createInvitationRequestMailInMessageList(
                ArrayList<Integer> savedMessageIdList);

        public Cursor createMeetingMessageCursor(long messageId);

        public Cursor createOldestMailReceievedTimeOnRequestFolder(int accountId);

        /**
         * Takes a list of folder ids plus a MAILLISTTYPE and a single working folder id.
         */
        public Cursor createConversationThreads(ArrayList<Integer> mFolderIdList,
                MAILLISTTYPE mFolderType, int mWorkingFolderId);

        /**
         * createAttachment is overloaded: this form takes a long and an EEMAIL_BODYPART_TYPE,
         * while the next takes two longs, so a call with two long values binds to the second.
         */
        public Cursor createAttachment(long messageId,
                EEMAIL_BODYPART_TYPE bodyPartType);

        /**
         * A literal int as the second argument also binds here, because it widens to long; it
         * never binds to the enum form.
         */
        public Cursor createAttachment(long locatedMsgId,
                long attachmentItemIndex);
        public Cursor createAttachmentByOriId(long locatedMsgId,
                long originalMsgIndex);

        public Cursor createAttachmentList(long messageId,
                EEMAIL_BODYPART_TYPE bodyPartType);

        /**
         * Has the same parameter types as createAttachmentList and the first createAttachment, so
         * only the method name selects which query runs.
         */
        public Cursor createAttachmentByContentUri(long messageId,
                EEMAIL_BODYPART_TYPE bodyPartType);

    }

    /**
     * Single static creator shared by every caller and replaced on each setCreator call.
     */
    private static Creatable sCreator;

    /**
     * Sets the {@link Creatable} object
     *
     * @param creator {@link Creatable} object
     */
    public static void setCreator(Creatable creator) {
        sCreator = creator;
    }

    public static Cursor createMailMessageCursor(String[] projection, long id) {
        // Without braces the guard covers only the throw; every wrapper below repeats this check
        // before delegating.
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createMailMessageCursor(projection, id);
    }

    public static Cursor createMessageIdsByFolderId(String[] projection,
            int folderId) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createMessageIdsByFolderId(projection, folderId);
    }

    public static Cursor createMailListFolderIdCursor(
            ArrayList<Integer> folderIdList) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createMailListFolderIdCursor(folderIdList);
    }

    public static Cursor createConversationChild(int accountId, int mAttachMsgId,
            boolean flagExpand, MailHeader header) {
        if(sCreator == null)
            throw new IllegalStateException();

        // The argument order must match the Creatable declaration, since the code would still
        // compile if the two int parameters were swapped.
        return sCreator.createConversationChild(accountId, mAttachMsgId,
                flagExpand, header);
    }

    public static Cursor createMessageWidgetConversation(int accountId,
            int folderId, boolean withDetail) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createMessageWidgetConversation(accountId, folderId,
                withDetail);
    }

    public static Cursor createInvitationRequestMailInMessageList(
            ArrayList<Integer> savedMessageIdList) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createInvitationRequestMailInMessageList(savedMessageIdList);
    }

    public static Cursor createMeetingMessageCursor(long messageId) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createMeetingMessageCursor(messageId);
    }

    public static Cursor createOldestMailReceievedTimeOnRequestFolder(int accountId) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createOldestMailReceievedTimeOnRequestFolder(accountId);
    }

    public static Cursor createConversationThreads(ArrayList<Integer> mFolderIdList,
            MAILLISTTYPE mFolderType, int mWorkingFolderId) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createConversationThreads(mFolderIdList, mFolderType,
                mWorkingFolderId);
    }

    public static Cursor createAttachment(long messageId,
            EEMAIL_BODYPART_TYPE bodyPartType) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createAttachment(messageId, bodyPartType);
    }

    /**
     * Two-long overload; the other createAttachment wrapper handles the body-part form.
     */
    public static Cursor createAttachment(long locatedMsgId,
            long attachmentItemIndex) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createAttachment(locatedMsgId, attachmentItemIndex);
    }

    public static Cursor createAttachmentByOriId(long locatedMsgId,
            long originalMsgIndex) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createAttachmentByOriId(locatedMsgId, originalMsgIndex);
    }

    public static Cursor createAttachmentList(long messageId,
            EEMAIL_BODYPART_TYPE bodyPartType) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createAttachmentList(messageId, bodyPartType);
    }

    public static Cursor createAttachmentByContentUri(long messageId, EEMAIL_BODYPART_TYPE bodyPartType) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createAttachmentByContentUri(messageId, bodyPartType);

    }

}
