/*
 * The provider's rows as objects: the authority and URIs of com.lge.email.provider, the common
 * save/update/restore of a row with an _id, and the Message, Attachment and Body rows, whose
 * columns are those DBHelper creates.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lge.android.emailcommon.log.LogUtils;

import java.util.ArrayList;

/**
 * Each row class sets mBaseUri in its constructor and in restore, maps its fields in restore and
 * toContentValues, and gets insert, update, delete and single-row lookup from here. The nested
 * Message, Attachment and Body classes are rows of their own tables.
 */
public abstract class EmailContent {
    public static final String AUTHORITY = "com.lge.email.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final String PROVIDER_PERMISSION = "com.lge.email.permission.ACCESS_PROVIDER";
    public static final Uri MDMPOLICY_URI = Uri.parse(CONTENT_URI + "/mdmPolicy");
    public static final Uri sCONTENT_URI_MESSAGE_SMIME_CHANGED = Uri.parse(CONTENT_URI + "/smimeChanged");
    public static final Uri sCONTENT_URI_UNREAD_TOTAL_COUNT_CHANGED =
            Uri.parse(CONTENT_URI + "/unreadTotalCountChanged");

    /**
     * Unsaved marker for mId; isSaved tests mId greater than 0, so both -1 and 0 count as unsaved.
     */
    public static final long NOT_SAVED = -1;
    public Uri mBaseUri;
    public long mId = NOT_SAVED;

    /** Sets the URIs of the row classes that build theirs at start. */
    public static synchronized void init() {
        Mailbox.initMailbox();
        AccountSettings.initAccountSettings();
    }

    public abstract void restore(Cursor cursor);

    public abstract ContentValues toContentValues();

    public boolean isSaved() {
        return mId > 0;
    }

    /**
     * Appends mId to mBaseUri; on an unsaved row this gives a URI ending in /-1. update uses it
     * only after checking isSaved.
     */
    public Uri getUri() {
        return ContentUris.withAppendedId(mBaseUri, mId);
    }

    /** A row object of the class filled from the cursor's current row. */
    public static <T extends EmailContent> T getContent(Cursor cursor, Class<T> klass) {
        try {
            T content = klass.newInstance();
            content.mId = cursor.getLong(0);
            content.restore(cursor);
            return content;
        } catch (IllegalAccessException | InstantiationException e) {
            LogUtils.e(LogUtils.TAG, "getContent", e);
        }
        return null;
    }

    public static <T extends EmailContent> T restoreContentWithId(Context context,
            Class<T> klass, Uri contentUri, String[] contentProjection, long id) {
        // Queries the single row URI (base/id). A null cursor or an empty result gives null, and
        // the cursor is closed in finally even when getContent or restore throws.
        Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(contentUri, id), contentProjection, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? getContent(c, klass) : null;
        } finally {
            c.close();
        }
    }

    /** Inserts the row and takes the id it got. */
    public Uri save(Context context) {
        // A row that already has an id cannot be inserted again; use update for it.
        if (isSaved()) {
            throw new UnsupportedOperationException();
        }
        // Only the values from toContentValues go in, so transient fields are not inserted by this
        // call.
        Uri res = context.getContentResolver().insert(mBaseUri, toContentValues());
        if (res != null) {
            mId = Long.parseLong(res.getPathSegments().get(1));
        }
        return res;
    }

    /**
     * Writes only the given values to this row's URI and returns the provider's count of changed
     * rows; calling it on an unsaved row throws instead of touching the table.
     */
    public int update(Context context, ContentValues contentValues) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        return context.getContentResolver().update(getUri(), contentValues, null, null);
    }

    /**
     * Updates by id without a row object, for callers that hold only the key.
     */
    public static int update(Context context, Uri baseUri, long id, ContentValues contentValues) {
        return context.getContentResolver().update(
                ContentUris.withAppendedId(baseUri, id), contentValues, null, null);
    }

    /**
     * Deletes one row by id and returns the provider's count, which is 0 when no row matched.
     */
    public static int delete(Context context, Uri baseUri, long id) {
        return context.getContentResolver().delete(ContentUris.withAppendedId(baseUri, id), null, null);
    }

    /**
     * Looks the column up by name, so a cursor from a shorter projection gives null here instead
     * of throwing. This lets restore work on cursors built from projections such as
     * ID_COLUMN_PROJECTION.
     */
    private static String getString(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    /**
     * A missing column reads as 0, the same value an unset long field holds.
     */
    private static long getLong(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getLong(i);
    }

    /**
     * A missing column reads as 0.
     */
    private static int getInt(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getInt(i);
    }

    /**
     * Column names shared with code that queries the account table by name.
     */
    public interface AccountColumns {
        String ID = "_id";
        String DISPLAY_NAME = "displayName";
        String EMAIL_ADDRESS = "emailAddress";
    }

    public interface AccountSettingsColumns {
        String ACCOUNT_KEY = "accountKey";
    }

    public interface MailboxColumns {
        String ID = "_id";
        String[] ID_PROJECTION = new String[] { "_id" };
    }

    /**
     * A message row. Besides its columns it carries transient body text, HTML and attachments,
     * which save inserts into their own tables after the message.
     */
    public static final class Message extends EmailContent {
        public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/message");
        public static final Uri DELETED_CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/deletedMessage");
        public static final Uri SYNCED_CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/syncedMessage");
        public static final Uri sCONTENT_URI_MESSAGE = Uri.parse(EmailContent.CONTENT_URI + "/message_internal");
        public static final Uri sCONTENT_URI_MAILBOX_VIP_MESSAGE = Uri.parse(EmailContent.CONTENT_URI + "/mailbox/vipMessage");
        public static final Uri sCONTENT_URI_MESSAGEIRMDATA = Uri.parse(EmailContent.CONTENT_URI + "/messageIRMData");
        public static final Uri sCONTENT_URI_MESSAGESMIMEINFO = Uri.parse(EmailContent.CONTENT_URI + "/messageSmimeInfo");
        public static final Uri sCONTENT_URI_MESSAGE_COMBINEDBOX = Uri.parse(CONTENT_URI + "/combinedBox");
        public static final Uri sCONTENT_URI_MESSAGE_COMBINED_CONVERSATION = Uri.parse(CONTENT_URI + "/combinedconversation");
        public static final Uri sCONTENT_URI_MESSAGE_COMBINED_VIP_MAILBOX = Uri.parse(CONTENT_URI + "/combinedVipMailBox");
        public static final Uri sCONTENT_URI_MESSAGE_CONVERSATION = Uri.parse(CONTENT_URI + "/conversation");
        public static final Uri sCONTENT_URI_MESSAGE_CONVERSATION_BY_ID = Uri.parse(CONTENT_URI + "/conversationById");
        public static final Uri sCONTENT_URI_MESSAGE_CONVERSATION_ID_LIST = Uri.parse(CONTENT_URI + "/conversationIdlist");
        public static final Uri sCONTENT_URI_MESSAGE_CONVERSATION_LIST = Uri.parse(CONTENT_URI + "/conversationlist");
        public static final Uri sCONTENT_URI_MESSAGE_ID_WITH_ACCOUNT_ID = Uri.parse(EmailContent.CONTENT_URI + "/messageIdWithAccountId");
        public static final Uri sCONTENT_URI_MESSAGE_SAVEEML = Uri.parse(EmailContent.CONTENT_URI + "/saveeml");
        public static final Uri sCONTENT_URI_MESSAGE_STATE_UPDATE = Uri.parse(EmailContent.CONTENT_URI + "/messageChange");
        public static final Uri sCONTENT_URI_MESSAGE_VIP_MAILBOX_INFO = Uri.parse(EmailContent.CONTENT_URI + "/vipInfo");
        public static final Uri sCONTENT_URI_RECENTUSED_MAILADDRESS = Uri.parse(EmailContent.CONTENT_URI + "/recentUsedAddress");

        /**
         * Unlike Account, restore here reads columns by name, so this order is free. Any other
         * projection that includes _id in column 0 also restores, with missing fields left at 0 or
         * null.
         */
        public static final String[] CONTENT_PROJECTION = new String[] { "_id", "syncServerId",
                "syncServerTimeStamp", "timeStamp", "subject", "prefixSubject", "flagLoaded", "flags",
                "messageId", "mailboxKey", "accountKey", "fromList", "fromAddress", "decodedFrom",
                "toList", "limitedTo", "replyToList", "decodedTo", "ccList", "decodedCc", "bccList",
                "TOCount", "CCCount", "BCCCount", "meetingInfo", "snippet", "protocolSearchInfo",
                "msgSize", "msgNetworkStatus", "messageStatus", "storageType", "priority",
                "meetingRequest", "searchIsSearchResult", "sendType", "originalID", "htmlSize",
                "plainTextSize", "EAS_ConversationId", "ReSendCount", "EAS_ConversationIndex",
                "EAS_ConversationIndex_String", "SMimeType", "displayOriginalMessage" };
        public static final String[] ID_PROJECTION = new String[] { "_id" };
        public static final String[] ID_COLUMN_PROJECTION = new String[] { "_id", "syncServerId", "mailboxKey" };
        public static final String[] ID_COLUMNS_PROJECTION = new String[] { "_id", "syncServerId" };
        public static final String[] ID_COLUMN_ACCOUNT_PROJECTION = new String[] { "_id", "accountKey" };
        public static final String[] RECIPIENT_PROJECTION = new String[] { "_id", "toList", "ccList", "bccList" };

        /**
         * Bits of mFlags. setFlags ORs them in, so a quoted reply and forward together give 1 | 2
         * = 3.
         */
        public static final int FLAG_TYPE_REPLY = 1 << 0;
        public static final int FLAG_TYPE_FORWARD = 1 << 1;

        public String mServerId;
        public long mServerTimeStamp;
        public long mTimeStamp;
        public String mSubject;
        public String mPrefixSubject;
        public int mFlagLoaded;
        public int mFlags;
        public String mMessageId;
        public long mMailboxKey;
        public long mAccountKey;
        public String mFrom;
        public String mFromAddress;
        public String mDecodedFrom;
        public String mTo;
        public String mLimitTo;
        public String mReplyTo;
        public String mDecodedTo;
        public String mCc;
        public String mDecodedCc;
        public String mBcc;
        public int mTOCount;
        public int mCCCount;
        public int mBCCCount;
        public String mMeetingInfo;
        public String mSnippet;
        public String mProtocolSearchInfo;
        public long mMsgSize;
        public int mMsgNetworkStatus;
        public int mMessageStatus;
        public int mStorageType;
        public int mPriority;
        public int mMeetingRequest;
        public int mSearchIsSearchResult;
        public int mSendType;
        public long mOriginalId;
        public int mHtmlSize;
        public int mPlainTextSize;
        public long mEasConversationId;
        public int mReSendCount;
        public long mEasConversationIndex;
        public String mEasConversationIndexString;
        public int mSmimeType;
        public int mDisplayOriginalMessage;

        /** Body text and HTML to be saved with the message, and its attachments (not columns). */
        public transient String mText;
        public transient String mHtml;
        public transient long mSourceKey;
        public transient ArrayList<Attachment> mAttachments;

        public Message() {
            mBaseUri = CONTENT_URI;
        }

        /**
         * Returns null when the message does not exist.
         */
        public static Message restoreMessageWithId(Context context, long id) {
            return EmailContent.restoreContentWithId(context, Message.class, CONTENT_URI,
                    CONTENT_PROJECTION, id);
        }

        /** One long column of a message row, or -1 when there is no such message. */
        public static long getKeyColumnLong(Context context, long messageId, String column) {
            // Reads one named column of the message row by id, with -1 as the fallback for a
            // missing row. The column must be numeric for the long to mean anything.
            return ProviderUtility.getFirstRowLong(context,
                    ContentUris.withAppendedId(CONTENT_URI, messageId), new String[] { column },
                    null, null, null, 0, -1L).longValue();
        }

        @Override
        public void restore(Cursor c) {
            // Reset because getContent creates the object by reflection before calling restore.
            mBaseUri = CONTENT_URI;
            mId = c.getLong(0);
            // Each lookup goes by name, so fields whose columns the cursor lacks become null or 0
            // rather than keeping earlier values.
            mServerId = getString(c, "syncServerId");
            mServerTimeStamp = getLong(c, "syncServerTimeStamp");
            mTimeStamp = getLong(c, "timeStamp");
            mSubject = getString(c, "subject");
            mPrefixSubject = getString(c, "prefixSubject");
            mFlagLoaded = getInt(c, "flagLoaded");
            mFlags = getInt(c, "flags");
            mMessageId = getString(c, "messageId");
            mMailboxKey = getLong(c, "mailboxKey");
            mAccountKey = getLong(c, "accountKey");
            mFrom = getString(c, "fromList");
            mFromAddress = getString(c, "fromAddress");
            mDecodedFrom = getString(c, "decodedFrom");
            mTo = getString(c, "toList");
            mLimitTo = getString(c, "limitedTo");
            mReplyTo = getString(c, "replyToList");
            mDecodedTo = getString(c, "decodedTo");
            mCc = getString(c, "ccList");
            mDecodedCc = getString(c, "decodedCc");
            mBcc = getString(c, "bccList");
            mTOCount = getInt(c, "TOCount");
            mCCCount = getInt(c, "CCCount");
            mBCCCount = getInt(c, "BCCCount");
            mMeetingInfo = getString(c, "meetingInfo");
            mSnippet = getString(c, "snippet");
            mProtocolSearchInfo = getString(c, "protocolSearchInfo");
            mMsgSize = getLong(c, "msgSize");
            mMsgNetworkStatus = getInt(c, "msgNetworkStatus");
            mMessageStatus = getInt(c, "messageStatus");
            mStorageType = getInt(c, "storageType");
            mPriority = getInt(c, "priority");
            mMeetingRequest = getInt(c, "meetingRequest");
            mSearchIsSearchResult = getInt(c, "searchIsSearchResult");
            mSendType = getInt(c, "sendType");
            mOriginalId = getLong(c, "originalID");
            mHtmlSize = getInt(c, "htmlSize");
            mPlainTextSize = getInt(c, "plainTextSize");
            mEasConversationId = getLong(c, "EAS_ConversationId");
            mReSendCount = getInt(c, "ReSendCount");
            mEasConversationIndex = getLong(c, "EAS_ConversationIndex");
            mEasConversationIndexString = getString(c, "EAS_ConversationIndex_String");
            mSmimeType = getInt(c, "SMimeType");
            mDisplayOriginalMessage = getInt(c, "displayOriginalMessage");
        }

        @Override
        public ContentValues toContentValues() {
            // _id is not included, so save inserts a new row. An update with this map rewrites
            // every column, including flags and keys.
            ContentValues v = new ContentValues();
            v.put("syncServerId", mServerId);
            v.put("syncServerTimeStamp", mServerTimeStamp);
            v.put("timeStamp", mTimeStamp);
            v.put("subject", mSubject);
            v.put("prefixSubject", mPrefixSubject);
            v.put("flagLoaded", mFlagLoaded);
            v.put("flags", mFlags);
            v.put("messageId", mMessageId);
            v.put("mailboxKey", mMailboxKey);
            v.put("accountKey", mAccountKey);
            v.put("fromList", mFrom);
            v.put("fromAddress", mFromAddress);
            v.put("decodedFrom", mDecodedFrom);
            v.put("toList", mTo);
            v.put("limitedTo", mLimitTo);
            v.put("replyToList", mReplyTo);
            v.put("decodedTo", mDecodedTo);
            v.put("ccList", mCc);
            v.put("decodedCc", mDecodedCc);
            v.put("bccList", mBcc);
            v.put("TOCount", mTOCount);
            v.put("CCCount", mCCCount);
            v.put("BCCCount", mBCCCount);
            v.put("meetingInfo", mMeetingInfo);
            v.put("snippet", mSnippet);
            v.put("protocolSearchInfo", mProtocolSearchInfo);
            v.put("msgSize", mMsgSize);
            v.put("msgNetworkStatus", mMsgNetworkStatus);
            v.put("messageStatus", mMessageStatus);
            v.put("storageType", mStorageType);
            v.put("priority", mPriority);
            v.put("meetingRequest", mMeetingRequest);
            v.put("searchIsSearchResult", mSearchIsSearchResult);
            v.put("sendType", mSendType);
            v.put("originalID", mOriginalId);
            v.put("htmlSize", mHtmlSize);
            v.put("plainTextSize", mPlainTextSize);
            v.put("EAS_ConversationId", mEasConversationId);
            v.put("ReSendCount", mReSendCount);
            v.put("EAS_ConversationIndex", mEasConversationIndex);
            v.put("EAS_ConversationIndex_String", mEasConversationIndexString);
            v.put("SMimeType", mSmimeType);
            v.put("displayOriginalMessage", mDisplayOriginalMessage);
            return v;
        }

        /** Inserts the message, then its body and attachments under the new id. */
        @Override
        public Uri save(Context context) {
            // The message is inserted first because the Body and Attachment rows need its new id
            // as their messageKey.
            Uri uri = super.save(context);
            // A Body row is written only when the insert succeeded and there is text or HTML; a
            // message with neither gets no Body row. The body insert result is not checked, so the
            // message URI is returned either way.
            if (uri != null && (mText != null || mHtml != null)) {
                Body body = new Body();
                body.mMessageKey = mId;
                body.mTextContent = mText;
                body.mHtmlContent = mHtml;
                body.mSourceKey = mSourceKey;
                body.save(context);
            }
            if (uri != null && mAttachments != null) {
                // Each attachment gets this message's id and account key, overwriting what it
                // held. An attachment whose mId is already positive makes its save throw, after
                // earlier ones were inserted.
                for (Attachment att : mAttachments) {
                    att.mMessageKey = mId;
                    att.mAccountKey = mAccountKey;
                    att.save(context);
                }
            }
            return uri;
        }

        /**
         * Only sets bits and never clears them, so passing false leaves a bit already in mFlags in
         * place.
         */
        public void setFlags(boolean quotedReply, boolean quotedForward) {
            if (quotedReply) {
                mFlags |= FLAG_TYPE_REPLY;
            }
            if (quotedForward) {
                mFlags |= FLAG_TYPE_FORWARD;
            }
        }
    }

    /**
     * An attachment row. restore reads columns by name, and the content bytes are a blob column
     * that may be absent from the cursor.
     */
    public static final class Attachment extends EmailContent {
        public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/attachment");
        public static final Uri MESSAGE_ID_URI = Uri.parse(EmailContent.CONTENT_URI + "/attachment/message");
        public static final String ATTACHMENT_PROVIDER_URI_PREFIX = "content://com.lge.email.attachmentprovider";

        public static final String[] CONTENT_PROJECTION = new String[] { "_id", "fileName",
                "mimeType", "size", "contentId", "contentUri", "messageKey", "location", "encoding",
                "flags", "content_bytes", "accountKey", "uiState", "uiDestination",
                "uiDownloadedSize", "cachedFile", "status", "markedForDownload", "modifyDate",
                "SMimeType", "filetype", "originalAttachID", "emlMessageId" };

        public String mFileName;
        public String mMimeType;
        public long mSize;
        public String mContentId;
        public String mContentUri;
        public long mMessageKey;
        public String mLocation;
        public String mEncoding;
        public int mFlags;
        public byte[] mContentBytes;
        public long mAccountKey;
        public int mUiState;
        public int mUiDestination;
        public int mUiDownloadedSize;
        /**
         * Private with only a getter; the value comes from the cachedFile column in restore and
         * goes back out through toContentValues.
         */
        private String mCachedFileUri;
        public int mstatus;
        public int mMarkedForDownload;
        public long mModifyDate;
        public int mSmimeType;
        public int mFileType;
        public long mOriginalAttachId;
        public long mEmlMessageId;

        public Attachment() {
            mBaseUri = CONTENT_URI;
        }

        public String getContentUri() {
            return mContentUri;
        }

        public void setContentUri(String contentUri) {
            mContentUri = contentUri;
        }

        public String getCachedFileUri() {
            return mCachedFileUri;
        }

        public static Attachment restoreAttachmentWithId(Context context, long id) {
            return EmailContent.restoreContentWithId(context, Attachment.class, CONTENT_URI,
                    CONTENT_PROJECTION, id);
        }

        /**
         * Queries attachment/message/<id>. A null cursor or no rows gives an empty array, never
         * null. Elements follow the provider's row order, and any row that getContent fails to
         * build is a null element.
         */
        public static Attachment[] restoreAttachmentsWithMessageId(Context context, long messageId) {
            Cursor c = context.getContentResolver().query(
                    ContentUris.withAppendedId(MESSAGE_ID_URI, messageId), CONTENT_PROJECTION,
                    null, null, null);
            ArrayList<Attachment> list = new ArrayList<Attachment>();
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        list.add(getContent(c, Attachment.class));
                    }
                } finally {
                    c.close();
                }
            }
            return list.toArray(new Attachment[list.size()]);
        }

        /** The account of the attachment whose id is the given string, or -1. */
        public static long getAccountIdForAttachment(Context context, String attachmentId) {
            // The id stays a string and is appended to the path as given, so the provider sees it
            // exactly as the caller passed it. No matching row gives -1.
            return ProviderUtility.getFirstRowLong(context,
                    Uri.withAppendedPath(CONTENT_URI, attachmentId), new String[] { "accountKey" },
                    null, null, null, 0, -1L).longValue();
        }

        @Override
        public void restore(Cursor c) {
            mBaseUri = CONTENT_URI;
            mId = c.getLong(0);
            mFileName = getString(c, "fileName");
            mMimeType = getString(c, "mimeType");
            mSize = getLong(c, "size");
            mContentId = getString(c, "contentId");
            mContentUri = getString(c, "contentUri");
            mMessageKey = getLong(c, "messageKey");
            mLocation = getString(c, "location");
            mEncoding = getString(c, "encoding");
            mFlags = getInt(c, "flags");
            // Read by index because there is no blob helper; a cursor without content_bytes leaves
            // the bytes null.
            int bytes = c.getColumnIndex("content_bytes");
            mContentBytes = bytes < 0 ? null : c.getBlob(bytes);
            mAccountKey = getLong(c, "accountKey");
            mUiState = getInt(c, "uiState");
            mUiDestination = getInt(c, "uiDestination");
            mUiDownloadedSize = getInt(c, "uiDownloadedSize");
            mCachedFileUri = getString(c, "cachedFile");
            mstatus = getInt(c, "status");
            mMarkedForDownload = getInt(c, "markedForDownload");
            mModifyDate = getLong(c, "modifyDate");
            mSmimeType = getInt(c, "SMimeType");
            mFileType = getInt(c, "filetype");
            mOriginalAttachId = getLong(c, "originalAttachID");
            mEmlMessageId = getLong(c, "emlMessageId");
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues v = new ContentValues();
            v.put("fileName", mFileName);
            v.put("mimeType", mMimeType);
            v.put("size", mSize);
            v.put("contentId", mContentId);
            v.put("contentUri", mContentUri);
            v.put("messageKey", mMessageKey);
            v.put("location", mLocation);
            v.put("encoding", mEncoding);
            v.put("flags", mFlags);
            // A null mContentBytes still puts the key, so an update with this map clears stored
            // bytes.
            v.put("content_bytes", mContentBytes);
            v.put("accountKey", mAccountKey);
            v.put("uiState", mUiState);
            v.put("uiDestination", mUiDestination);
            v.put("uiDownloadedSize", mUiDownloadedSize);
            v.put("cachedFile", mCachedFileUri);
            v.put("status", mstatus);
            v.put("markedForDownload", mMarkedForDownload);
            v.put("modifyDate", mModifyDate);
            v.put("SMimeType", mSmimeType);
            v.put("filetype", mFileType);
            v.put("originalAttachID", mOriginalAttachId);
            v.put("emlMessageId", mEmlMessageId);
            return v;
        }

        @Override
        public String toString() {
            // Leaves out the content bytes and later columns, which keeps the string short when
            // rows are logged.
            return "[" + mFileName + ", " + mMimeType + ", " + mSize + ", " + mContentId + ", "
                    + mContentUri + ", " + mMessageKey + ", " + mLocation + ", " + mEncoding + "]";
        }
    }

    /**
     * The body row of a message, linked by messageKey. Message.save creates it when text or HTML
     * is set.
     */
    public static final class Body extends EmailContent {
        public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/body");
        public static final String[] CONTENT_PROJECTION = new String[] { "_id", "messageKey",
                "htmlContent", "textContent", "sourceMessageKey", "quotedTextStartPos" };

        public long mMessageKey;
        public String mHtmlContent;
        public String mTextContent;
        public long mSourceKey;
        public int mQuotedTextStartPos;

        public Body() {
            mBaseUri = CONTENT_URI;
        }

        /**
         * Selects by messageKey with a bound argument and takes the first row; if several bodies
         * share the key, the others are ignored. Returns null when none is found.
         */
        public static Body restoreBodyWithMessageId(Context context, long messageId) {
            Cursor c = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION,
                    "messageKey=?", new String[] { Long.toString(messageId) }, null);
            if (c == null) {
                return null;
            }
            try {
                return c.moveToFirst() ? getContent(c, Body.class) : null;
            } finally {
                c.close();
            }
        }

        /**
         * Fetches one column of the first body row for the message, without building a Body
         * object.
         */
        private static String restoreTextWithMessageId(Context context, long messageId, String column) {
            return ProviderUtility.getFirstRowString(context, CONTENT_URI, new String[] { column },
                    "messageKey=?", new String[] { Long.toString(messageId) }, null, 0);
        }

        /**
         * Plain text of the body, or whatever the lookup gives when there is no body row.
         */
        public static String restoreBodyTextWithMessageId(Context context, long messageId) {
            return restoreTextWithMessageId(context, messageId, "textContent");
        }

        /**
         * HTML of the body, read in the same single-column way as the text.
         */
        public static String restoreBodyHtmlWithMessageId(Context context, long messageId) {
            return restoreTextWithMessageId(context, messageId, "htmlContent");
        }

        @Override
        public void restore(Cursor c) {
            // Reset because getContent creates the object by reflection before calling restore.
            mBaseUri = CONTENT_URI;
            mId = c.getLong(0);
            mMessageKey = getLong(c, "messageKey");
            mHtmlContent = getString(c, "htmlContent");
            mTextContent = getString(c, "textContent");
            mSourceKey = getLong(c, "sourceMessageKey");
            mQuotedTextStartPos = getInt(c, "quotedTextStartPos");
        }

        @Override
        public ContentValues toContentValues() {
            // _id is left out; messageKey is written, so an update with this map can move the body
            // to another message.
            ContentValues v = new ContentValues();
            v.put("messageKey", mMessageKey);
            v.put("htmlContent", mHtmlContent);
            v.put("textContent", mTextContent);
            v.put("sourceMessageKey", mSourceKey);
            v.put("quotedTextStartPos", mQuotedTextStartPos);
            return v;
        }
    }
}
