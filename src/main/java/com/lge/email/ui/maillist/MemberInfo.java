/*
 * One row of the mail list, read from the member cursor of MessageListCursorHandler (columns at
 * its COLUMN_INDEX_MEMBER_* positions; conversation and search columns by name) and the snippet of
 * its preview cursor. Flags are decoded with MailStatusUtil.
 */
package com.lge.email.ui.maillist;

import android.database.Cursor;

import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.providers.MessageListCursorHandler;
import com.lge.email.util.MailStatusUtil;

import java.util.Date;

/**
 * Holds one list row's data. updateMemberDataFromCursor copies it from the member cursor's current
 * row, and updatePreviewDataFromCursor copies it from the preview cursor. The two are filled
 * independently, so the preview stays as last set until its method runs again. Status, priority,
 * meeting and network values are stored as raw ints, and the getters turn them into flags or enums
 * on each call. The sort type decides which optional parts are read: the conversation prefix only
 * for conversation sort, the server search flag only for search sort.
 */
public class MemberInfo {
    private int mMailId;
    private int mFolderId;
    private String mDecodedFrom;
    private String mFromAddress;
    private int mAccountId;
    private String mSubject;
    private long mTimeStamp;
    private int mPriority;
    private int mMessageStatus;
    private int mNetworkStatus;
    private int mMeetingRequest;
    private String mLimitedTo;
    private int mSmimeType;
    private String mDecodedTo;
    private int mMsgSize;
    private String mPreview;
    private boolean mIsConversation;
    private String mConversationPrefix;
    private int mEASConversationId;
    private int mMemberCount;
    private int mUnreadCount;
    private boolean mIsServerSearchMail;

    /**
     * Reads the cursor's current row, so the caller must have moved the cursor to a row first.
     * Every field except the preview is overwritten, which lets one instance be reused row after
     * row.
     */
    public void updateMemberDataFromCursor(Cursor cursor, EMSG_SORTTYPE sortType) {
        mMailId = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_MSGID);
        mFolderId = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_MSGBOXID);
        mDecodedFrom = cursor.getString(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_DECODE_FROM);
        mFromAddress = cursor.getString(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_FROM_ADDRESS);
        mAccountId = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_ACCOUNTKEY);
        mSubject = cursor.getString(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_SUBJECT);
        mTimeStamp = cursor.getLong(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_TIMESTAMP);
        mPriority = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_PRIORITY);
        mMessageStatus = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_MESSAGESTATUS);
        mNetworkStatus = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_MESSAGENETWORKSTATUS);
        mMeetingRequest = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_CALENDARMEETINGREQUESTMETHOD);
        mLimitedTo = cursor.getString(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_LIMITEDTO);
        mSmimeType = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_SMIMETYPE);
        mDecodedTo = cursor.getString(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_DECODESENDTO);
        mMsgSize = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_MSGSIZE);

        // Conversation state comes from the sort type, not the row, so every row read with the
        // same sort gets the same value.
        mIsConversation = sortType == EMSG_SORTTYPE.eST_CONVERSATION;
        mConversationPrefix = mIsConversation
                ? cursor.getString(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_CONVERSATION_PREFIX_SUBJECT) : null;
        // Optional columns are found by name and get defaults when absent: conversation id 0,
        // member count 1 and unread count 0.
        int index = cursor.getColumnIndex("EAS_ConversationId");
        mEASConversationId = index >= 0 ? cursor.getInt(index) : 0;
        index = cursor.getColumnIndex("memberCount");
        mMemberCount = index >= 0 ? cursor.getInt(index) : 1;
        mUnreadCount = getConversationUnreadCount(cursor);
        // The search-result column is read only in search sort; in any other sort the flag is
        // false without touching that column.
        mIsServerSearchMail = sortType == EMSG_SORTTYPE.eST_SEARCH_TYPE
                && cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_SEARCHISSEARCHRESULT) != 0;
    }

    public void updatePreviewDataFromCursor(Cursor cursor) {
        // Takes the snippet from column 1; a null cursor clears the preview rather than keeping
        // the old one.
        mPreview = cursor == null ? null : cursor.getString(1);
    }

    /**
     * Refreshes only the network status and leaves the other fields from the last full read.
     */
    public void updateNetworkStatus(Cursor cursor) {
        mNetworkStatus = cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_MESSAGENETWORKSTATUS);
    }

    /**
     * Reads the id straight from the given cursor's current row without changing this object;
     * getMailStatus below does the same for the status.
     */
    public int getMailId(Cursor cursor) {
        return cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_MSGID);
    }

    public int getMailStatus(Cursor cursor) {
        return cursor.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_MESSAGESTATUS);
    }

    /**
     * Returns 0 when the cursor has no unreadCount column.
     */
    public int getConversationUnreadCount(Cursor cursor) {
        int index = cursor.getColumnIndex("unreadCount");
        return index >= 0 ? cursor.getInt(index) : 0;
    }

    public int getMailId() { return mMailId; }
    public int getFolderId() { return mFolderId; }
    /**
     * Returns the row's account key column under this name.
     */
    public int getCombinedAccountId() { return mAccountId; }
    public String getDecodedFrom() { return mDecodedFrom; }
    public String getFromAddress() { return mFromAddress; }
    public String getDecodedTo() { return mDecodedTo; }
    public String getLimitedTo() { return mLimitedTo; }
    public String getSubject() { return mSubject; }
    public String getPreview() { return mPreview; }
    /**
     * Builds a new Date from the stored millisecond timestamp on each call.
     */
    public Date getReceivedTime() { return new Date(mTimeStamp); }
    public int getMsgSize() { return mMsgSize; }
    public int getSmimeType() { return mSmimeType; }
    /**
     * The enum getters convert the stored ints with swigToEnum on each call.
     */
    public EMSG_PRIORITY getPriority() { return EMSG_PRIORITY.swigToEnum(mPriority); }
    public EMSG_NETWORK_STATUS getMailNetworkStatus() { return EMSG_NETWORK_STATUS.swigToEnum(mNetworkStatus); }
    public EEMAIL_MEETING_REQUEST_METHOD getMailMeetingStatus() { return EEMAIL_MEETING_REQUEST_METHOD.swigToEnum(mMeetingRequest); }
    /**
     * The flag getters below decode mMessageStatus with MailStatusUtil, except
     * isAlreadyOpenedSmimeMessage, which decodes mSmimeType.
     */
    public int getFlagStatus() { return MailStatusUtil.getFlagstatus(mMessageStatus); }
    public boolean isRead() { return MailStatusUtil.isReadMail(mMessageStatus); }
    public boolean isStarred() { return MailStatusUtil.isStarredMail(mMessageStatus); }
    public boolean hasAttachment() { return MailStatusUtil.hasAttachmentMail(mMessageStatus); }
    public boolean isRepliedMail() { return MailStatusUtil.isRepliedMail(mMessageStatus); }
    public boolean isForwardedMail() { return MailStatusUtil.isForwardedMail(mMessageStatus); }
    public boolean isRetrievedMail() { return MailStatusUtil.isRetrievedMail(mMessageStatus); }
    public boolean isSignVerifiedMail() { return MailStatusUtil.isSignVerified(mMessageStatus); }
    public boolean isAlreadyOpenedSmimeMessage() { return MailStatusUtil.isAlreadyOpendSmimeMessage(mSmimeType); }
    public boolean isIrm() { return MailStatusUtil.isIrmStatus(mMessageStatus); }
    public boolean isExpired() { return MailStatusUtil.isExpired(mMessageStatus); }
    public boolean isSmsMail() { return MailStatusUtil.isSmsStatus(mMessageStatus); }
    public boolean isNoteMail() { return MailStatusUtil.isNoteStatus(mMessageStatus); }
    public boolean isServerSearchMail() { return mIsServerSearchMail; }
    public boolean isConversationMail() { return mIsConversation; }
    public String getConversationPrefix() { return mConversationPrefix; }
    public int getEASConversationId() { return mEASConversationId; }
    public int getConversationMemberCount() { return mMemberCount; }
    public int getConversationUnreadCount() { return mUnreadCount; }
}
