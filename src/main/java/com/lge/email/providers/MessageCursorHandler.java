/*
 * Builds SQL selection strings and projections for message and attachment lookups and runs them
 * through the application's ContentResolver, returning raw cursors that the caller owns and must
 * close. Each public method checks its ids first; a non-positive id usually gives an empty cursor
 * from Util.getEmptyCursor, but some methods return null instead, so callers must handle both. Id
 * lists become comma-separated text through getParsedString and are placed inside IN clauses.
 * Conversation lookups group either by EAS_ConversationId or by prefixSubject, depending on
 * whether the list is combined and on the account's EAS protocol version.
 */
package com.lge.email.providers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.lge.android.emailcommon.provider.EmailContent.Attachment;
import com.lge.android.emailcommon.provider.EmailContent.Message;
import com.lge.email.R;
import com.lge.email.adapter.IMessageCursorHandler;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_BODYPART_TYPE;
import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;

import java.util.ArrayList;

public class MessageCursorHandler implements IMessageCursorHandler {
    /**
     * Fetched once in the constructor and shared by every query method; instances hold no other
     * state.
     */
    ContentResolver mResolver;

    /**
     * Relies on GlobalEnvironment already holding an application context when the handler is
     * created.
     */
    public MessageCursorHandler() {
        mResolver = GlobalEnvironment.getApplicationContext().getContentResolver();
    }

    @Override
    public Cursor getMailMessageCursor(String[] aProjection, long aMessageId) {
        LGEmailLog.d("getMailMessageCursor - IN:mailId:" + aMessageId);

        Cursor cursor = null;

        // Row ids are positive, so zero or a negative id skips the query and returns null rather
        // than an empty cursor; callers must null-check.
        if (aMessageId <= 0) {
            LGEmailLog.d("getMailMessageCursor - OUT - cursor=NULL, mailId=" + aMessageId);
            cursor = null;
        } else {
            // The id is concatenated straight into the selection with no selection arguments, e.g.
            // 42 gives "_id=42".
            String selection = "_id" + "=" + aMessageId;

            cursor = mResolver.query(Message.CONTENT_URI, aProjection, selection, null, null);
            LGEmailLog.d("getMailMessageCursor - OUT");
        }
        return cursor;
    }

    @Override
    public Cursor getMailListFolderIdCursor(ArrayList<Integer> aIdList) {
        Cursor cursor = null;
        LGEmailLog.d("jdoe getMailListFolderIdCursor - IN");

        // DISTINCT collapses the result to one row per folder, e.g. ids 3, 7 and 12 stored in two
        // folders yield two rows.
        final String[] aProjection = new String[] {
            "DISTINCT " + "mailboxKey"
        };

        String convertToString = getParsedString(aIdList);
        // A null or empty id list runs no query, and the method returns null.
        if (convertToString != null) {
            String selection = "_id" + " in ( " + convertToString + " )";

            cursor = mResolver.query(Message.sCONTENT_URI_MESSAGE, aProjection, selection, null, null);
            LGEmailLog.d("jdoe getMailListFolderIdCursor - OUT");
        }
        return cursor;

    }

    @Override
    public Cursor getMessageIdsByFolderId(String[] aProjection, long aFolderId) {

        LGEmailLog.d("getMailMessageHeaderlistByFolderId - IN");
        Cursor cursor = null;
        // Only negative ids are rejected here, so folder id 0 is still queried; rejection gives an
        // empty cursor, not null.
        if (aFolderId < 0) {
            LGEmailLog.d("getMailMessageHeaderlistByFolderId - OUT - cursor=NULL, folderId=" + aFolderId);
            cursor = Util.getEmptyCursor();
        } else {
            String selection = "mailboxKey" + "=" + aFolderId;
            // Newest messages come first.
            String sortOrder = "timeStamp" + " " + "DESC";

            cursor = mResolver.query(Message.CONTENT_URI, aProjection, selection, null, sortOrder);
            LGEmailLog.d("getMailMessageHeaderlistByFolderId - OUT");

        }

        return cursor;
    }

    @Override
    public Cursor getAttachment(long aMessageId, long aAttachId) {
        LGEmailLog.d("getAttachment - IN");

        Cursor cursor = null;
        // Both ids must be positive, otherwise an empty cursor is returned.
        if (aMessageId <= 0 || aAttachId <= 0) {
            LGEmailLog.d("getAttachment - OUT - cursor=NULL, mailId=" + aMessageId + ", attachId=" + aAttachId);
            cursor = Util.getEmptyCursor();
        } else {

            // Also filtering by messageKey and the attachment-content part type means an
            // attachment id belonging to another message, or a part of another type, matches no
            // row.
            String selection = "filetype" + "=" + EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_ATTACHCONTENT.swigValue() + " AND "
                    + "messageKey" + "=" + aMessageId + " AND " + "_id" + "=" + aAttachId;

            cursor = mResolver.query(Attachment.CONTENT_URI, null, selection, null, null);
            LGEmailLog.d("getAttachment - OUT");
        }
        return cursor;

    }

    @Override
    public Cursor getAttachment(long attachId, EEMAIL_BODYPART_TYPE fileType) {
        LGEmailLog.d("getAttachment - IN");

        Cursor cursor = null;
        if (attachId <= 0) {
            LGEmailLog.d("getAttachment - OUT - cursor=NULL, attachId=" + attachId + ", fileType=" + fileType);
            cursor = Util.getEmptyCursor();
        } else {

            String selection = "filetype" + "=" + fileType.swigValue() + " AND " + "_id" + "=" + attachId;

            cursor = mResolver.query(Attachment.CONTENT_URI, null, selection, null, null);
            LGEmailLog.d("getAttachment - OUT");
        }
        return cursor;
    }

    @Override
    public Cursor getAttachmentByOriId(long aMessageId, long originalAttachId) {
        LGEmailLog.d("getAttachment - IN");

        Cursor cursor = null;
        // On a non-positive id no query is made and null is returned.
        if (aMessageId <= 0 || originalAttachId <= 0) {
            LGEmailLog.d("getAttachment - OUT - cursor=NULL, mailId=" + aMessageId + ", originalAttachId=" + originalAttachId);
        } else {

            // Matches on the originalAttachID column instead of the attachment's own _id, still
            // limited to attachment-content parts of the given message.
            String selection = "filetype" + "=" + EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_ATTACHCONTENT.swigValue() + " AND "
                    + "messageKey" + "=" + aMessageId + " AND " + "originalAttachID" + "=" + originalAttachId;

            cursor = mResolver.query(Attachment.CONTENT_URI, null, selection, null, null);
            LGEmailLog.d("getAttachment - OUT");
        }
        return cursor;
    }

    @Override
    public Cursor getAttachmentList(long msgId, EEMAIL_BODYPART_TYPE fileType) {
        LGEmailLog.d("getAttachmentList - IN");

        Cursor cursor = null;
        if (msgId <= 0) {
            LGEmailLog.d("getAttachmentList - OUT - cursor=NULL, msgId=" + msgId);
            cursor = Util.getEmptyCursor();
        } else {

            String selection = "filetype" + "=" + fileType.swigValue() + " AND " + "messageKey" + "=" + msgId;

			// S/MIME parts are not listed as regular attachments
			if (GlobalEnvironment.getApplicationContext().getResources()
					.getBoolean(R.bool.support_smime)) {
				// The resource flag is read on every call; when set, four quoted MIME types are
				// appended, giving "... AND mimeType NOT IN ('application/pkcs7-mime',
				// 'application/x-pkcs7-mime', 'application/pkcs7-signature',
				// 'application/x-pkcs7-signature')".
				StringBuffer buf = new StringBuffer(selection);
				buf.append(" AND ").append("mimeType").append(" NOT IN (")
						.append("'").append("application/pkcs7-mime")
						.append("'").append(", ")
						.append("'").append("application/x-pkcs7-mime")
						.append("'").append(", ")
						.append("'").append("application/pkcs7-signature")
						.append("'").append(", ")
						.append("'").append("application/x-pkcs7-signature")
						.append("'").append(")");

				selection = buf.toString();
			}


            cursor = mResolver.query(Attachment.CONTENT_URI, null, selection, null, null);
            LGEmailLog.d("getAttachmentList - OUT");
        }
        return cursor;

    }
    
    @Override
    public Cursor getSmimeAttachment(long msgId) {
        return null;
    }

    @Override
    public Cursor gethasConversationChild(int messageId, int accountId, boolean isCombined, MailHeader header) {

        LGEmailLog.d("gethasConversationChild - IN");
        Cursor cursor = null;

        if (header == null) {
            return null;
        }
        int folderID = header.getFolderID();

        try {
            String[] mMessageProjection = new String[] {
                "memberCount",
            };

            // These subqueries let the database resolve the message's own conversation key inside
            // the same query, so no separate lookup of the message row is needed.
            String getPrefixSubOFID = "Select prefixSubject from Message where _id = " + messageId;
            String getEASConvID = "Select " + "EAS_ConversationId" + " from Message where _id = " + messageId;
            String selection = null;
            // Every conversation count is limited to the header's folder, so members in other
            // folders are not counted.
            final String BY_FOLDER = "mailboxKey" + " = " + folderID;

            // query by EAS_ConversationId only for a non-combined mail box list
            // and protocol version > 2
            if (!isCombined && Util.getEASProtocolVersion(accountId) > 2) {
                selection = "(" + "accountKey" + " = " + accountId + " and " + BY_FOLDER + " and "
                        + "EAS_ConversationId" + " = (" + getEASConvID + "))";
                // The request goes to the conversation-by-id URI with the column name appended as
                // the last path segment.
                Uri uri = Uri.parse(Message.sCONTENT_URI_MESSAGE_CONVERSATION_BY_ID
                        + "/" + "EAS_ConversationId");
                cursor = mResolver.query(uri, mMessageProjection, selection, null, null);
                LGEmailLog.d("[gethasConversationChild] accountId : " + accountId + ", mailId : " + messageId
                        + ", isCombined : " + isCombined);
            } else {
                if (header == null) {
                    return null;
                }
                // In this branch the account comes from the header rather than the accountId
                // argument, so each message's own account is used.
                int account_ID = header.getAccountId();
                LGEmailLog.d("[gethasConversationChild] accountId : " + account_ID + ", mailId : " + messageId
                        + ", isCombined : " + isCombined);
                // same thread have same PrefixSubject and account ID
                selection = "(" + "accountKey" + " = " + account_ID + " and " + BY_FOLDER + " and "
                        + "prefixSubject" + " = (" + getPrefixSubOFID + "))";
                cursor = mResolver.query(Message.sCONTENT_URI_MESSAGE_CONVERSATION, mMessageProjection, selection,
                        null, null);
            }
            LGEmailLog.d("gethasConversationChild - OUT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public Cursor getMessageWidgetConversation(int messageId, int accountId, boolean isCombined) {
        Cursor cursor = null;
        try {

            // Uses the same EAS-version test as gethasConversationChild, so the widget receives
            // EAS_ConversationId only when that grouping key applies; otherwise it gets the folder
            // and prefixSubject.
            if (!isCombined && Util.getEASProtocolVersion(accountId) > 2) {

                String[] mMessageProjection = new String[] {
                        "mailboxKey", "EAS_ConversationId", "prefixSubject"
                };
                String selection = null;
                selection = "_id" + "=" + messageId;

                cursor = mResolver.query(Message.sCONTENT_URI_MESSAGE, mMessageProjection, selection, null, null);
            } else {
                String[] mMessageProjection = new String[] {
                        "mailboxKey", "prefixSubject"
                };
                String selection = null;
                selection = "_id" + "=" + messageId;

                cursor = mResolver.query(Message.sCONTENT_URI_MESSAGE, mMessageProjection, selection, null, null);

            }

        } catch (Exception e) {
            // On any failure the error is logged and null is returned.
            LGEmailLog.e("Exception while [getting conversaion Widget of MailId = " + messageId + " ] ", e);
            return null;
        }

        return cursor;
    }

    @Override
    public Cursor getSmimeType(long msgId) {
        LGEmailLog.d("getSmimeType - IN");

        Cursor cursor = null;
        // A non-positive id gives an empty cursor.
        if (msgId <= 0) {
            LGEmailLog.d("getSmimeType - OUT - cursor=NULL, mailId=" + msgId);
            cursor = Util.getEmptyCursor();
        } else {
            String[] aProjection = new String[] {
                "SMimeType"
            };
            String selection = "_id" + "=" + msgId;

            cursor = mResolver.query(Message.sCONTENT_URI_MESSAGE, aProjection, selection, null, null);
            LGEmailLog.d("getSmimeType - OUT");
        }
        return cursor;
    }

    @Override
    public Cursor getInvitationRequestMailInMessageList(ArrayList<Integer> idList) {

        Cursor cursor = null;
        LGEmailLog.d("getInvitationMailInMessageList - IN");

        final String[] aProjection = new String[] {
            "_id"
        };

        String convertToString = getParsedString(idList);
        if (convertToString != null) {
            // Keeps only the listed messages whose meetingRequest equals the numeric value of the
            // request method, e.g. ids 3,7,12 where only 7 is a request return one row with _id 7.
            String selection =
                    "meetingRequest" + " = " + EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REQUEST.swigValue() + " and " + "_id" + " in ( " + convertToString + " )";

            LGEmailLog.d("getInvitationMailInMessageList selection " + selection);

            cursor = mResolver.query(Message.sCONTENT_URI_MESSAGE, aProjection, selection, null, null);
            LGEmailLog.d("getInvitationMailInMessageList - OUT");
        }
        return cursor;
    }

    @Override
    public Cursor getMeetingMessageCursor(long aMessageKey) {

        LGEmailLog.d("getMeetingMessageCursor - IN");


        Cursor cursor = null;
        // On a non-positive key no query is made and null is returned.
        if (aMessageKey <= 0) {
            LGEmailLog.d("getMeetingMessageCursor - OUT - cursor=NULL, msgId=" + aMessageKey);
        } else {
            String selection = "_id" + "=" + aMessageKey;
            final String[] aProjection = new String[] {
                "meetingInfo"
            };

            cursor = mResolver.query(Message.sCONTENT_URI_MESSAGE, aProjection, selection, null, null);
            LGEmailLog.d("getMeetingMessageCursor - OUT");
        }
        return cursor;
    }

    /**
     * Joins ids in list order, e.g. [3, 7, 12] becomes "3,7,12" and [5] becomes "5"; a null or
     * empty list gives null, which every caller treats as "run no query".
     */
    private String getParsedString(ArrayList<Integer> idList) {
        String result = null;
        int listSize;
        if (idList == null || (listSize = idList.size()) == 0) {
            LGEmailLog.d("getInvitationMailInMessageList - OUT - cursor=NULL");
            result = null;

        } else {
            result = String.valueOf(idList.get(0));
            if (listSize > 1) {

                for (int idx = 1; idx < listSize; idx++) {
                    result = result + "," + String.valueOf(idList.get(idx));
                }
            }
        }

        return result;
    }

    @Override
    public Cursor getOldestMailReceievedTimeOnRequestFolder(int folderId) {
        LGEmailLog.d("getOldestMailReceievedTimeOnRequestFolder - IN");

        // Zero or negative folder ids give an empty cursor without querying.
        if (folderId <= 0) {
            LGEmailLog.d("getOldestMailReceievedTimeOnRequestFolder - OUT - cursor=NULL, folderId=" + folderId);
            return Util.getEmptyCursor();
        }

        // An aggregate projection yields a single row holding the smallest timeStamp in the
        // folder; under SQL MIN semantics that value is NULL when the folder has no messages.
        final String[] mFolderMaxNumProjection = new String[] {
            "MIN ( " + "timeStamp" + " )"
        };

        String selection = "mailboxKey" + "=" + folderId;

        Cursor cursor = mResolver.query(Message.sCONTENT_URI_MESSAGE, mFolderMaxNumProjection, selection, null, null);

        LGEmailLog.d("getOldestMailReceievedTimeOnRequestFolder - OUT");
        return cursor;
    }

    @Override
    public Cursor getConversationThreads(ArrayList<Integer> idList, MAILLISTTYPE mailListType, int folderId) {
        Cursor cursor = null;
        LGEmailLog.d("getConversationThreads - IN");

        final String[] aProjection = new String[] {
            "_id"
        };

        // condition1 : folder id
        StringBuilder selection = new StringBuilder();
        // The folder condition always applies, for combined list types as well.
        selection.append("mailboxKey" + " = " + folderId);

        // condition2 : the accounts using EAS_ConversationID
        boolean isThreadByEasId = false;
        // EAS conversation ids are used only for a normal mailbox whose account is EAS with
        // protocol version above 2; every other case, including an unknown account, falls back to
        // prefixSubject.
        if (mailListType == MAILLISTTYPE.NORMAL_MAILBOX) {
            MailAccount account = AccountController.get().getAccountByFolderId(folderId);
            if (account != null) {
                EEMAIL_ACCOUNT_TYPE accountType = account.getAccountType();
                int version = account.getProtocolVersion();
                if (accountType != null && accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS && version > 2) {
                    isThreadByEasId = true;
                }
            }
        }

        // condition3 : idList
        String convertToString = getParsedString(idList);
        // A null or empty id list skips the query and returns null.
        if (convertToString != null) {

            // Example: folder 9 and ids 3,7 give "mailboxKey = 9 AND ( EAS_ConversationId IN (
            // SELECT EAS_ConversationId FROM Message WHERE EAS_ConversationId > 0 AND _id IN ( 3,7
            // ) ) )"; the "> 0" test keeps messages without a conversation id from pulling in
            // every other such message.
            if (isThreadByEasId) {
                /*
                 * Mail Threading By Conversation ID
                 */
                selection.append(" AND ( " +

                "EAS_ConversationId" + " IN ( SELECT " +

                "EAS_ConversationId" + " FROM " +

                "Message" + " WHERE " +

                "EAS_ConversationId" + " > 0 AND " +

                "_id" + " IN ( " +

                convertToString + " ) ) )");
            } else {
                /*
                 * Mail Threading by PrefixSubject
                 */
                selection.append(" AND ( " +

                "prefixSubject" + " IN ( SELECT " +

                "prefixSubject" + " FROM " +

                "Message" + " WHERE " +

                "_id" + " IN ( " +

                convertToString + " ) ) )");
            }

            cursor = mResolver.query(Message.sCONTENT_URI_MESSAGE, aProjection, selection.toString(), null, null);
            LGEmailLog.d("getConversationThreads - OUT");
        }

        return cursor;
    }

    /**
     * Matches attachments of the given part type whose contentUri is an EML copy of the message,
     * that is whose name segment (built by AttachmentFactory.createEMLAttachment, or renamed by the
     * composer) starts with "EML/<message id>/", encoded as one path segment; so id 1 does not
     * match id 15 or an attachment id 1. Non-positive ids give an empty cursor.
     */
    public Cursor getAttachmentByContentUri(long aMessageId, EEMAIL_BODYPART_TYPE fileType) {
        LGEmailLog.d("getAttachmentByContentUri - IN");
        Cursor cursor = null;
        if (aMessageId <= 0) {
            cursor = Util.getEmptyCursor();
        } else {

            String selection = "filetype" + "=" + fileType.swigValue() 
                    + " AND " + "instr(contentUri, ?) > 0";

            cursor = mResolver.query(Attachment.CONTENT_URI, null, selection,
                    new String[] { "/" + Uri.encode("EML/" + aMessageId + "/") }, null);
            LGEmailLog.d("getAttachmentByContentUri - OUT");
        }
        return cursor;

    }

}
