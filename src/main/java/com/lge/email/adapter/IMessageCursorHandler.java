/*
 * Declares message-table queries that each return a Cursor: message lists by folder or by
 * conversation, S/MIME parsing inputs and parsed results, meeting data, folder ids of given
 * messages, widget conversation rows, and attachments. Methods that take a projection select only
 * the named columns, while the others decide their own columns. Attachment queries are always
 * scoped to one message id and are narrowed by the attachment id, the original attachment id or an
 * EEMAIL_BODYPART_TYPE. getConversationThreads takes a list of conversation ids plus a
 * MAILLISTTYPE, so one call can cover several threads of one account.
 */
package com.lge.email.adapter;

import android.database.Cursor;

import com.lge.email.data.EEMAIL_BODYPART_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailHeader;

import java.util.ArrayList;

/**
 * gethasConversationChild and getMessageWidgetConversation share the accountId, folderId and
 * unread-only flag arguments; only the first also takes a MailHeader to identify the conversation
 * in question.
 */
public interface IMessageCursorHandler {
    /**
     * Get cursor for Mail Message list.
     *
     * @param projection
     *            : column names to be selected from query.
     * @param folderId
     *            : folder id expect to get message list.
     * @return : cursor of Mail message list.
     */
    Cursor getMessageIdsByFolderId(String[] projection, long folderId);

    /**
     * Get cursor for smime parsing required message ids and attachment ids.
     *
     * @param accountId
     *            : account id.
     * @return : cursor of message and attachment ids list.
     */
    Cursor getSmimeType(long accountId);

    /**
     * Get cursor for smime parsing required message ids and attachment ids.
     *
     * @param accountId
     *            : account id.
     * @return : cursor of message and attachment ids list.
     */
    Cursor getSmimeAttachment(long accountId);

    /**
     * Get cursor for smime parsed result to update message table
     *
     * @param projection
     *            : column names to be selected from query.
     * @param messageId
     *            : message id.
     * @return : cursor
     */
    Cursor getMailMessageCursor(String[] projection, long messageId);

    /**
     * Get cursor that contains meeting message data.
     *
     * @param messageId
     *            : messageid.
     * @return : cursor of meeting message data.
     */
    Cursor getMeetingMessageCursor(long messageId);

    /**
     * Get cursor for Mail Message list.
     *
     * @param conversationIds
     *            : conversation id expect to get message list.
     * @param messageType
     *            : messageType is MailListType.All or MailListType.Unread.
     * @param accountId
     *            : accountId.
     * @return : cursor of Mail message list.
     */
    public Cursor getConversationThreads(final ArrayList<Integer> conversationIds,
        final MAILLISTTYPE messageType, final int accountId);

    /**
     * Get cursor for folder ID of invitations request mail list.
     *
     * @param MessageIds
     *            : Message Id expect to get message list.
     * @return : cursor of folder ID of invitations request mail list.
     */
    public Cursor getInvitationRequestMailInMessageList(
        ArrayList<Integer> MessageIds);

    /**
     * Get cursor folder ID of Mail message list.
     *
     * @param MessageIds
     *            : Message Id expect to get message list.
     * @return : cursor of folder ID of Mail message list.
     */
    public Cursor getMailListFolderIdCursor(ArrayList<Integer> MessageIds);

    /**
     * @return cursor
     */
    public Cursor getOldestMailReceievedTimeOnRequestFolder(int messageType);

    /**
     * @return cursor
     */
    public Cursor gethasConversationChild(final int accountId,
        final int folderId, final boolean isUnreadOlyMode,
        final MailHeader mailHeader);

    /**
     * @return cursor
     */
    public Cursor getMessageWidgetConversation(final int accountId,
        final int folderId, final boolean isUnreadOlyMode);

    /**
     * Selects by originalAttachmentId, a different key from the attachment id taken by the
     * getAttachment overload with two longs.
     */
    public Cursor getAttachmentByOriId(long messageId, long originalAttachmentId);

    /**
     * Overloads getAttachment on its second argument: here a body part type, below an attachment
     * id.
     */
    public Cursor getAttachment(long messageId, final EEMAIL_BODYPART_TYPE bodyPartType);

    public Cursor getAttachment(long messageId, long attachmentId);

    /**
     * Takes the same arguments as the body-part getAttachment overload; the two differ only in
     * name.
     */
    public Cursor getAttachmentList(long messageId, final EEMAIL_BODYPART_TYPE bodyPartType);
}
