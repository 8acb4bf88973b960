/*
 * An account row: address, names, the two server settings (receive and send HostAuth rows) and
 * the per-account protocol values DBHelper's Account table holds.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Account row objects are built through EmailContent.getContent, which needs this public
 * no-argument constructor, and they are filled by restore below. The two transient HostAuth fields
 * are the only state that is neither a column nor written back.
 */
public final class Account extends EmailContent {
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/account");
    public static final Uri sCONTENT_URI_ACCOUNT_FOLDERID = Uri.parse(EmailContent.CONTENT_URI + "/accountFolderId");
    public static final Uri sCONTENT_URI_ACCOUNT_REMOVE_EAS_CONVERSATION =
            Uri.parse(EmailContent.CONTENT_URI + "/accountRemoveEasConversation");
    public static final Uri sCONTENT_URI_ACCOUNT_REMOVE_ORPHAN_DATA =
            Uri.parse(EmailContent.CONTENT_URI + "/accountRemoveOrphanData");
    public static final Uri sCONTENT_URI_EAS_RECENTUSED_MAILADDRESS =
            Uri.parse(EmailContent.CONTENT_URI + "/EASRecentUsedAddress");
    public static final Uri sCONTENT_URI_VIP_ACCOUNT = Uri.parse(EmailContent.CONTENT_URI + "/vipAccount");

    /**
     * restore reads these columns by position, so the order here must match its indices 0 to 15.
     * Adding or moving a column means changing both places together.
     */
    public static final String[] CONTENT_PROJECTION = new String[] { "_id", "displayName",
            "emailAddress", "synckey", "hostAuthKeyRecv", "hostAuthKeySend", "senderName",
            "protocolVersion", "authenticationType", "accountType", "ClientCertification",
            "EASLoginComplete", "PreviewLineCount", "SMTPSendSize", "LastFailToSendMessageSize",
            "pop3UidOrder" };

    public String mDisplayName;
    public String mEmailAddress;
    public String mSyncKey;
    /**
     * Key of the receive HostAuth row; 0 means no row is linked, and getOrCreateHostAuthRecv then
     * skips the query.
     */
    public long mHostAuthKeyRecv;
    public long mHostAuthKeySend;
    public String mSenderName;
    public int mProtocolVersion;
    public int mAuthenticationType;
    public int mAccountType;
    public String mClientCertification;
    public int mEASLoginComplete;
    public int mPreviewLineCount;
    public long mSMTPSendSize;
    public long mLastFailToSendMessageSize;
    public int mPop3UidOrder;

    /**
     * Cached server settings loaded lazily by the getOrCreate methods; toContentValues does not
     * write them, so changes to them need their own save.
     */
    public transient HostAuth mHostAuthRecv;
    public transient HostAuth mHostAuthSend;

    public Account() {
        mBaseUri = CONTENT_URI;
    }

    /**
     * Returns null when the query gives no cursor or no row for the id.
     */
    public static Account restoreAccountWithId(Context context, long id) {
        return EmailContent.restoreContentWithId(context, Account.class, CONTENT_URI,
                CONTENT_PROJECTION, id);
    }

    /**
     * Asks only for _id of the account row, with -1 as the fallback, so any existing row gives its
     * positive id and the method answers true. A missing row answers false.
     */
    public static boolean isValidId(Context context, long accountId) {
        return ProviderUtility.getFirstRowLong(context, ContentUris.withAppendedId(CONTENT_URI, accountId),
                EmailContent.Message.ID_PROJECTION, null, null, null, 0, -1L).longValue() != -1L;
    }

    /**
     * Reads the accountKey column of the message row; a missing message gives -1.
     */
    public static long getAccountIdForMessageId(Context context, long messageId) {
        return EmailContent.Message.getKeyColumnLong(context, messageId, "accountKey");
    }

    public static long getInboxId(Context context, long accountId) {
        return Mailbox.findMailboxOfType(context, accountId, Mailbox.TYPE_INBOX);
    }

    /** The receive protocol of the account ("imap", "pop3", "eas"), or null. */
    public static String getProtocol(Context context, long accountId) {
        // Loads the whole account row just to reach its receive settings; an unknown id gives
        // null.
        Account account = restoreAccountWithId(context, accountId);
        return account == null ? null : account.getProtocol(context);
    }

    /**
     * Goes through getOrCreateHostAuthRecv, so the first call may query the HostAuth row and cache
     * it on this object.
     */
    public String getProtocol(Context context) {
        HostAuth hostAuth = getOrCreateHostAuthRecv(context);
        return hostAuth == null ? null : hostAuth.mProtocol;
    }

    /**
     * Looks only at the cached mHostAuthRecv and does no loading. It answers false until
     * getOrCreateHostAuthRecv or a caller has set that field, even for an account whose row says
     * eas.
     */
    public boolean isExchangeAccount() {
        return mHostAuthRecv != null && "eas".equals(mHostAuthRecv.mProtocol);
    }

    public long getId() {
        return mId;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    /**
     * Loads once and caches. A key of 0 skips the query, and a restore that finds no row also
     * falls back to a new unsaved HostAuth, so the result is not null. Later calls return the same
     * object.
     */
    public HostAuth getOrCreateHostAuthRecv(Context context) {
        if (mHostAuthRecv == null) {
            if (mHostAuthKeyRecv != 0) {
                mHostAuthRecv = HostAuth.restoreHostAuthWithId(context, mHostAuthKeyRecv);
            }
            if (mHostAuthRecv == null) {
                mHostAuthRecv = new HostAuth();
            }
        }
        return mHostAuthRecv;
    }

    /**
     * Same lazy load as the receive side, keyed by mHostAuthKeySend.
     */
    public HostAuth getOrCreateHostAuthSend(Context context) {
        if (mHostAuthSend == null) {
            if (mHostAuthKeySend != 0) {
                mHostAuthSend = HostAuth.restoreHostAuthWithId(context, mHostAuthKeySend);
            }
            if (mHostAuthSend == null) {
                mHostAuthSend = new HostAuth();
            }
        }
        return mHostAuthSend;
    }

    @Override
    public void restore(Cursor c) {
        // Reset here because getContent builds the object by reflection and then calls restore, so
        // a restored row has its URI even if a subclass constructor changes.
        mBaseUri = CONTENT_URI;
        mId = c.getLong(0);
        mDisplayName = c.getString(1);
        mEmailAddress = c.getString(2);
        mSyncKey = c.getString(3);
        mHostAuthKeyRecv = c.getLong(4);
        mHostAuthKeySend = c.getLong(5);
        mSenderName = c.getString(6);
        mProtocolVersion = c.getInt(7);
        mAuthenticationType = c.getInt(8);
        mAccountType = c.getInt(9);
        mClientCertification = c.getString(10);
        mEASLoginComplete = c.getInt(11);
        mPreviewLineCount = c.getInt(12);
        mSMTPSendSize = c.getLong(13);
        mLastFailToSendMessageSize = c.getLong(14);
        mPop3UidOrder = c.getInt(15);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("displayName", mDisplayName);
        v.put("emailAddress", mEmailAddress);
        v.put("synckey", mSyncKey);
        v.put("hostAuthKeyRecv", mHostAuthKeyRecv);
        v.put("hostAuthKeySend", mHostAuthKeySend);
        v.put("senderName", mSenderName);
        v.put("protocolVersion", mProtocolVersion);
        v.put("authenticationType", mAuthenticationType);
        v.put("accountType", mAccountType);
        v.put("ClientCertification", mClientCertification);
        v.put("EASLoginComplete", mEASLoginComplete);
        v.put("PreviewLineCount", mPreviewLineCount);
        v.put("SMTPSendSize", mSMTPSendSize);
        v.put("LastFailToSendMessageSize", mLastFailToSendMessageSize);
        v.put("pop3UidOrder", mPop3UidOrder);
        return v;
    }

    @Override
    public String toString() {
        return "Account " + mId + " " + mEmailAddress;
    }
}
