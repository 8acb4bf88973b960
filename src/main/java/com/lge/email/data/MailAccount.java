/*
 * Keeps one mail account's values in memory and moves them between three forms. setMailServerInfo
 * reads a native MSEMAIL_ACCOUNT_INFO and getAccountInfo builds one; the Cursor constructor reads
 * rows of the program's Account, HostAuth, Credential and Mailbox tables; the copy constructor and
 * copy take the values of another MailAccount. Server address, port, protocol, security and
 * authentication type are not fields here but are forwarded to the MailServerProvider, while
 * per-account preferences go through PrefAccountSettings, keyed by the primary key. Each
 * constructor, setAccountInfoKey and copy reset the cached FolderMgr so that getFolderMgr builds
 * it again from the new values. The nested MessageLimit enum maps one download-limit choice onto
 * the body size limit, the retrieve type and the skip-inline flag, and back.
 */
package com.lge.email.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lge.android.emailcommon.provider.Credential;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.EmailPreferences;
import com.lge.email.FolderMgr;
import com.lge.email.PrefAccountSettings;
import com.lge.email.debug.GpmLog;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_DELETE_MODE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_TYPE;
import com.lge.email.jni.polaris.MSEMAIL_ACCOUNT_INFO;
import com.lge.email.util.Util;
import com.lge.emailcommon.StringCipher;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one mail account: fields mirroring MSEMAIL_ACCOUNT_INFO, server settings kept in a
 * MailServerProvider, preference-backed settings in PrefAccountSettings, and a lazily built
 * FolderMgr. No method here is synchronized. Serializable for the backup: readObject appends each
 * account read, once, to a static list (getRestoreAccountList, setToNullRestoreAccountList).
 */
public class MailAccount implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled only by readObject during deserialization and cleared by setToNullRestoreAccountList;
     * it holds at most one account per primary key.
     */
    private static ArrayList<MailAccount> restoreAccountList = null;
    private static final boolean DBG_ENABLE = false;

    /**
     * The account's row id, also used as the prefix of its preference keys; -1 until a row or
     * setter supplies it.
     */
    private int m_nPrimaryKey;
    /**
     * -1 means that saveSettingInfo skips writing the settings. The no-arg and Cursor constructors
     * both start at -1, and only setAccuid, the two-argument-key constructor or a copy changes it.
     */
    private int m_accuid;
    private int m_defaultType;
    private boolean m_bDefault;
    /**
     * Public and replaceable through setSettingInfo; refresh, save and delete all pass
     * m_nPrimaryKey, so the key must be set before these are used.
     */
    public PrefAccountSettings m_accountSetting;
    /**
     * Holds the server-side values that the many delegating getters and setters below read and
     * write; it is replaced, not shared, on copy.
     */
    private MailServerProvider m_accountServerProvider;

    /**
     * The folder ids come from the native struct, the Mailbox table or another account;
     * clearFolderId sets them all to 0.
     */
    private int m_nBaseMsgBoxID;
    private int m_nOutBoxID;
    private int m_nSentBoxID;
    private int m_nDraftBoxID;
    private int m_nTrashBoxID;
    private int m_nJunkBoxID;
    private int m_nInBoxID;
    private String m_szAccountName;
    private String m_szUserName;
    private String m_szMailAddress;
    private String m_szIncomingLoginID;
    private String m_szIncomingLoginPassword;
    private String m_szOutgoingLoginID;
    private String m_szOutgoingLoginPassword;
    private long m_nRetrievalSizeLimit;
    private short m_bLeaveCopyAtServer;
    private EEMAIL_DELETE_MODE m_eDeleteMode;
    private EEMAIL_ACCOUNT_TYPE m_eAccountType;
    private short m_bIdleSupport;
    private short m_bIdleEnable;
    private long m_nMailBoxID;
    private long m_nPartnerID;
    /**
     * Kept as a short in the native form rather than as a boolean.
     */
    private short m_bLocked;
    private int m_nPreViewLineCount;
    private EMAIL_ACCOUNT_RETRIEVE_DATE m_eRetrieveDate;
    private int m_nBodySizeLimit;
    private EMAIL_ACCOUNT_RETRIEVE_TYPE m_eRetrieveType;
    /**
     * Stored as a short, but getSkipRetrieveInlineContent treats only the value 1 as true.
     */
    private short m_bSkipRetrieveInlineContent;
    private int m_nAttachmentSizeLimit;
    /**
     * The part of the mail address after its first '@', or "" when there is none; this is separate
     * from the server provider's domain that getDomain returns.
     */
    private String m_szDomain;
    /**
     * When null or empty, getInboxString falls back to the localized name from the settings;
     * setMailServerInfo resets it to null.
     */
    private String m_szInboxName = null; // Inbox 이름 저장

    /**
     * Transient, so it is null after deserialization as well, and getFolderMgr builds it on first
     * use.
     */
    private transient FolderMgr mFolderMgr;

    // Account row, HostAuth and Credential values of the program's database
    private int m_nHostAuthKeyRecv;
    private int m_nHostAuthKeySend;
    /**
     * Starts at -1 and is filled only by the Cursor constructor, copyDatabaseValues or
     * setProtocolVersion.
     */
    private int m_nProtocolVersion = -1;
    private String m_szClientCertificateAlias;
    private String m_szServerCertificate;
    private boolean m_bEasLoginComplete;
    private long m_nSendSizeLimit;
    /**
     * Stays 0 unless the incoming HostAuth has a positive credential key.
     */
    private long m_nCredentialKey;
    private String m_szProviderId;
    /**
     * Holds the decrypted token; an empty or null value makes isSncAuth return false.
     */
    private String m_szAccessToken;
    private String m_szRefreshToken;
    private long m_nExpiryTime;
    private String m_szExternalString1;
    private int m_nLimitedNumberOfDownload;
    private int m_nSNC_EndPointID;
    private boolean m_bIncompleteAuthStatus;
    /**
     * Only caches the last total written by setNewMessageCnt. The stored count lives in the shared
     * preferences, and resetNewMessageCnt does not update this field.
     */
    private int mNewMessageCnt = 0;

    /**
     * Starts from the default values of a freshly built native account struct, so the fields hold
     * the same defaults as the native side, with no row key and no accuid.
     */
    public MailAccount() {
        m_nPrimaryKey = -1;
        m_accuid = -1;
        m_accountSetting = new PrefAccountSettings();
        m_accountServerProvider = new MailServerProvider();
        MSEMAIL_ACCOUNT_INFO accountInfo = new MSEMAIL_ACCOUNT_INFO();
        setMailServerInfo(accountInfo);
        // The temporary native struct is released with delete() once setMailServerInfo has copied
        // its values, because nothing else holds it.
        accountInfo.delete();

        mFolderMgr = null;
    }

    /**
     * The caller keeps ownership of accountInfo; unlike the no-arg constructor, this one does not
     * call delete() on it.
     */
    public MailAccount(int accountID, int nAccuid, MSEMAIL_ACCOUNT_INFO accountInfo) {
        m_nPrimaryKey = accountID;
        m_accuid = nAccuid;
        m_accountSetting = new PrefAccountSettings();
        m_accountServerProvider = new MailServerProvider();

        setMailServerInfo(accountInfo);

        mFolderMgr = null;
    }

    /**
     * The settings and the server provider are rebuilt as new objects so that later edits do not
     * reach the source account. String and enum fields share their references, and mNewMessageCnt
     * is not copied, so it starts at 0.
     */
    public MailAccount(MailAccount account) {
        m_nPrimaryKey = account.m_nPrimaryKey;
        m_accuid = account.m_accuid;
        m_defaultType = account.m_defaultType;
        m_bDefault = account.m_bDefault;
        m_accountSetting = new PrefAccountSettings(account.m_accountSetting);
        m_accountServerProvider = new MailServerProvider(account.m_accountServerProvider);
        m_nBaseMsgBoxID = account.m_nBaseMsgBoxID;
        m_nOutBoxID = account.m_nOutBoxID;
        m_nSentBoxID = account.m_nSentBoxID;
        m_nDraftBoxID = account.m_nDraftBoxID;
        m_nTrashBoxID = account.m_nTrashBoxID;
        m_nJunkBoxID = account.m_nJunkBoxID;
        m_nInBoxID = account.m_nInBoxID;
        m_szAccountName = account.m_szAccountName;
        m_szUserName = account.m_szUserName;
        m_szMailAddress = account.m_szMailAddress;
        m_szIncomingLoginID = account.m_szIncomingLoginID;
        m_szIncomingLoginPassword = account.m_szIncomingLoginPassword;
        m_szOutgoingLoginID = account.m_szOutgoingLoginID;
        m_szOutgoingLoginPassword = account.m_szOutgoingLoginPassword;
        m_nRetrievalSizeLimit = account.m_nRetrievalSizeLimit;
        m_bLeaveCopyAtServer = account.m_bLeaveCopyAtServer;
        m_eDeleteMode = account.m_eDeleteMode;
        m_eAccountType = account.m_eAccountType;
        m_bIdleSupport = account.m_bIdleSupport;
        m_bIdleEnable = account.m_bIdleEnable;
        m_nMailBoxID = account.m_nMailBoxID;
        m_nPartnerID = account.m_nPartnerID;
        m_bLocked = account.m_bLocked;
        m_nPreViewLineCount = account.m_nPreViewLineCount;
        m_eRetrieveDate = account.m_eRetrieveDate;
        m_nBodySizeLimit = account.m_nBodySizeLimit;
        m_eRetrieveType = account.m_eRetrieveType;
        m_bSkipRetrieveInlineContent = account.m_bSkipRetrieveInlineContent;
        m_nAttachmentSizeLimit = account.m_nAttachmentSizeLimit;
        m_szDomain = account.m_szDomain;
        m_szInboxName = account.m_szInboxName;
        // The database-only fields (HostAuth keys, certificates, tokens and so on) are not part of
        // the native struct, so they are copied separately here and in copy.
        copyDatabaseValues(account);

        mFolderMgr = null;
    }

    /**
     * Stores nAccuid as the primary key and reloads every native field; m_accuid, the default
     * flags and the settings are left as they were.
     */
    public void setAccountInfoKey(int nAccuid, MSEMAIL_ACCOUNT_INFO accountInfo) {
        m_nPrimaryKey = nAccuid;

        setMailServerInfo(accountInfo);

        mFolderMgr = null;
    }

    /**
     * Unlike the copy constructor, this keeps the existing PrefAccountSettings object and calls
     * its copy, while the server provider is replaced by a new one built from the source.
     */
    public void copy(MailAccount account) {
        m_nPrimaryKey = account.getPrimaryKey();
        m_accuid = account.getAccuid();
        m_defaultType = account.getDefaultType();
        m_bDefault = account.getDefaultAccount();
        m_accountSetting.copy(account.getSettingInfo());
        m_accountServerProvider = new MailServerProvider(account.m_accountServerProvider);
        m_nBaseMsgBoxID = account.getBaseMsgBoxID();
        m_nOutBoxID = account.getOutBoxID();
        m_nSentBoxID = account.getSentBoxID();
        m_nDraftBoxID = account.getDraftBoxID();
        m_nTrashBoxID = account.getTrashBoxID();
        m_nJunkBoxID = account.getJunkBoxID();
        m_nInBoxID = account.getInBoxID();
        m_szAccountName = account.getAccountName();
        m_szUserName = account.getUserName();
        m_szMailAddress = account.getMailAddress();
        m_szIncomingLoginID = account.getIncomingLoginID();
        m_szIncomingLoginPassword = account.getIncomingLoginPassword();
        m_szOutgoingLoginID = account.getOutgoingLoginID();
        m_szOutgoingLoginPassword = account.getOutgoingLoginPassword();
        m_nRetrievalSizeLimit = account.getRetrievalSizeLimit();
        m_bLeaveCopyAtServer = account.getLeaveCopyAtServer();
        m_eDeleteMode = account.getDeleteMode();
        m_eAccountType = account.getAccountType();
        m_bIdleSupport = account.getIdleSupport();
        m_bIdleEnable = account.getIdleEnable();
        m_nMailBoxID = account.getMailBoxID();
        m_nPartnerID = account.getPartnerID();
        m_bLocked = account.getLocked();
        m_nPreViewLineCount = account.getPreViewLineCount();
        m_eRetrieveDate = account.getRetrieveDate();
        m_nBodySizeLimit = account.getBodySizeLimit();
        m_eRetrieveType = account.getRetrieveType();
        // The getter returns a boolean that is true only for a stored 1, so the value is turned
        // back into a number through Util.getInt before it is narrowed to a short.
        m_bSkipRetrieveInlineContent = (short) Util.getInt(account.getSkipRetrieveInlineContent());
        m_nAttachmentSizeLimit = account.getAttachmentSizeLimit();
        m_szDomain = account.m_szDomain;
        m_szInboxName = account.m_szInboxName;
        copyDatabaseValues(account);

        mFolderMgr = null;
    }

    /**
     * Reads the account at position of an Account table cursor, with its incoming and outgoing
     * HostAuth rows and the Credential they use; passwords and tokens are decrypted.
     */
    public MailAccount(Cursor c, int position, Context context) {
        // With accuid -1, saveSettingInfo writes nothing for an account read this way until
        // setAccuid gives it a value.
        m_accuid = -1;
        m_accountSetting = new PrefAccountSettings();
        m_accountServerProvider = new MailServerProvider();
        // Every column below is looked up by name on the row at this position; a column missing
        // from the cursor gives index -1 to the getters.
        c.moveToPosition(position);
        m_nPrimaryKey = c.getInt(c.getColumnIndex("_id"));
        m_szAccountName = c.getString(c.getColumnIndex("displayName"));
        m_szMailAddress = c.getString(c.getColumnIndex("emailAddress"));
        m_szUserName = c.getString(c.getColumnIndex("senderName"));
        m_nHostAuthKeyRecv = c.getInt(c.getColumnIndex("hostAuthKeyRecv"));
        m_nHostAuthKeySend = c.getInt(c.getColumnIndex("hostAuthKeySend"));
        m_nProtocolVersion = c.getInt(c.getColumnIndex("protocolVersion"));
        // This goes to the server provider before the HostAuth rows are read, and the row's own
        // value is kept whatever those rows hold.
        setAuthenticationType(c.getInt(c.getColumnIndex("authenticationType")));
        m_eAccountType = EEMAIL_ACCOUNT_TYPE.swigToEnum(c.getInt(c.getColumnIndex("accountType")));
        m_szClientCertificateAlias = c.getString(c.getColumnIndex("ClientCertification"));
        m_bEasLoginComplete = c.getInt(c.getColumnIndex("EASLoginComplete")) != 0;
        m_nPreViewLineCount = c.getInt(c.getColumnIndex("PreviewLineCount"));
        m_nSendSizeLimit = c.getLong(c.getColumnIndex("SMTPSendSize"));
        // For an address of the form name@host this gives host; a null address, or one with no
        // '@', gives "".
        m_szDomain = (m_szMailAddress != null && m_szMailAddress.indexOf("@") != -1)
                ? m_szMailAddress.substring(m_szMailAddress.indexOf("@") + 1) : "";

        // If the incoming row is missing, the incoming protocol, address, port, security, login,
        // password and credential stay at their defaults.
        HostAuth recv = HostAuth.restoreHostAuthWithId(context, m_nHostAuthKeyRecv);
        if (recv != null) {
            setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.swigToEnum(recv.mProtocol));
            setIncomingServerAddress(recv.mAddress);
            setIncomingServerPortNumber(recv.mPort);
            // The HostAuth flags go through secureTypeOf, so the authenticate and OAuth bits do
            // not change the secure connection type, and unknown combinations become NONE.
            setNeedSecureConnectionForIncoming(secureTypeOf(recv.mFlags));
            // This sets the server provider's domain that getDomain returns; m_szDomain, derived
            // from the address above, is not changed.
            setDomain(recv.mDomain);
            m_szIncomingLoginID = recv.mLogin;
            m_szIncomingLoginPassword = recv.getClearPassword();
            // The certificate bytes become a String using the platform default charset.
            if (recv.mServerCert != null) {
                m_szServerCertificate = new String(recv.mServerCert);
            }
            // Only a positive key loads a Credential, so accounts with no credential keep a zero
            // key and null tokens.
            if (recv.mCredentialKey > 0) {
                m_nCredentialKey = recv.mCredentialKey;
                Credential credential = recv.getCredential(context);
                if (credential != null) {
                    m_szProviderId = credential.mProviderId;
                    // The mail address read from the cursor above is passed to
                    // StringCipher.decrypt, so it has to be read before this step.
                    m_szAccessToken = StringCipher.decrypt(m_szMailAddress, credential.mAccessToken, true);
                    m_szRefreshToken = StringCipher.decrypt(m_szMailAddress, credential.mRefreshToken, true);
                    m_nExpiryTime = credential.mExpiration;
                }
            }
        }
        // The outgoing row gives only the address, port, security and login; the protocol comes
        // from the incoming row alone.
        HostAuth send = HostAuth.restoreHostAuthWithId(context, m_nHostAuthKeySend);
        if (send != null) {
            setOutgoingServerAddress(send.mAddress);
            setOutgoingServerPortNumber(send.mPort);
            setNeedSecureConnectionForOutgoing(secureTypeOf(send.mFlags));
            m_szOutgoingLoginID = send.mLogin;
            m_szOutgoingLoginPassword = send.getClearPassword();
        }
        // Needs m_nPrimaryKey, which was read above, because the Mailbox query filters on
        // accountKey.
        loadFolderIds(context);
        mFolderMgr = null;
    }

    /** The ids of the account's inbox, drafts, trash, sent, outbox and junk boxes (Mailbox table). */
    private void loadFolderIds(Context context) {
        // Asks the content resolver for every mailbox of this account with only its id and type
        // columns.
        Cursor c = context.getContentResolver().query(Uri.parse(EmailContent.CONTENT_URI + "/mailbox"),
                new String[] { "_id", "type" }, "accountKey=?",
                new String[] { String.valueOf(m_nPrimaryKey) }, null);
        // A null cursor leaves all folder ids at their current values, which are 0 for a new
        // object.
        if (c == null) {
            return;
        }
        try {
            // If two mailboxes share a type, the later row overwrites the earlier id.
            while (c.moveToNext()) {
                int id = c.getInt(0);
                int type = c.getInt(1);
                // Types not listed here are ignored, and m_nBaseMsgBoxID is never set from the
                // table.
                if (type == Mailbox.TYPE_INBOX) {
                    m_nInBoxID = id;
                } else if (type == Mailbox.TYPE_DRAFTS) {
                    m_nDraftBoxID = id;
                } else if (type == Mailbox.TYPE_TRASH) {
                    m_nTrashBoxID = id;
                } else if (type == Mailbox.TYPE_SENT) {
                    m_nSentBoxID = id;
                } else if (type == Mailbox.TYPE_OUTBOX) {
                    m_nOutBoxID = id;
                } else if (type == Mailbox.TYPE_JUNK) {
                    m_nJunkBoxID = id;
                }
            }
        } finally {
            c.close();
        }
    }

    /** HostAuth flags to the secure connection type; the authenticate and OAuth bits are not part of it. */
    private static EEMAIL_SECURE_CONNECTION_TYPE secureTypeOf(int flags) {
        try {
            // Clears the authenticate and OAuth bits and maps what is left. A value swigToEnum
            // cannot map throws IllegalArgumentException, which is turned into the NONE type, so
            // the result is never null.
            return EEMAIL_SECURE_CONNECTION_TYPE.swigToEnum(flags & ~(HostAuth.FLAG_AUTHENTICATE | HostAuth.FLAG_OAUTH));
        } catch (IllegalArgumentException e) {
            return EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
        }
    }

    /**
     * Shared by the copy constructor and copy; strings are copied by reference, which suffices
     * because they cannot change.
     */
    private void copyDatabaseValues(MailAccount account) {
        m_nHostAuthKeyRecv = account.m_nHostAuthKeyRecv;
        m_nHostAuthKeySend = account.m_nHostAuthKeySend;
        m_nProtocolVersion = account.m_nProtocolVersion;
        m_szClientCertificateAlias = account.m_szClientCertificateAlias;
        m_szServerCertificate = account.m_szServerCertificate;
        m_bEasLoginComplete = account.m_bEasLoginComplete;
        m_nSendSizeLimit = account.m_nSendSizeLimit;
        m_nCredentialKey = account.m_nCredentialKey;
        m_szProviderId = account.m_szProviderId;
        m_szAccessToken = account.m_szAccessToken;
        m_szRefreshToken = account.m_szRefreshToken;
        m_nExpiryTime = account.m_nExpiryTime;
        m_szExternalString1 = account.m_szExternalString1;
        m_nLimitedNumberOfDownload = account.m_nLimitedNumberOfDownload;
        m_nSNC_EndPointID = account.m_nSNC_EndPointID;
        m_bIncompleteAuthStatus = account.m_bIncompleteAuthStatus;
    }

    /** Every account read since the last setToNullRestoreAccountList, once each; never null. */
    public static ArrayList<MailAccount> getRestoreAccountList() {
        // Before any deserialization, or after setToNullRestoreAccountList, a new empty list is
        // returned that is not stored, so adding to it has no effect on later calls.
        if (restoreAccountList == null) {
            return new ArrayList<MailAccount>();
        }
        return restoreAccountList;
    }

    /**
     * Once this is called, the next readObject starts a fresh list, so calling it after using the
     * list keeps accounts from an earlier restore out of the next one.
     */
    public static void setToNullRestoreAccountList() {
        restoreAccountList = null;
    }

    /**
     * Java serialization calls this for each MailAccount read; after the default field restore it
     * collects the account for getRestoreAccountList.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores every non-transient field from the stream; mFolderMgr stays null because it is
        // transient.
        in.defaultReadObject();
        if (restoreAccountList == null) {
            restoreAccountList = new ArrayList<MailAccount>();
        }
        // The settings file holds each account again (RestoreAccountSettingValues.mAccount).
        for (MailAccount account : restoreAccountList) {
            // An account whose primary key is already in the list is not added again, but the
            // deserialized object is still returned to the caller.
            if (account.m_nPrimaryKey == m_nPrimaryKey) {
                return;
            }
        }
        restoreAccountList.add(this);
    }

    /**
     * Plain accessors for the database-only values; the token setters store the value as given,
     * with no encryption or decryption.
     */
    public int getHostAuthKeyRecv() { return m_nHostAuthKeyRecv; }
    public void setHostAuthKeyRecv(int key) { m_nHostAuthKeyRecv = key; }
    public int getHostAuthKeySend() { return m_nHostAuthKeySend; }
    public void setHostAuthKeySend(int key) { m_nHostAuthKeySend = key; }
    public int getProtocolVersion() { return m_nProtocolVersion; }
    public void setProtocolVersion(int version) { m_nProtocolVersion = version; }
    public String getClientCertificateAlias() { return m_szClientCertificateAlias; }
    public void setClientCertificateAlias(String alias) { m_szClientCertificateAlias = alias; }
    public String getServerCertificate() { return m_szServerCertificate; }
    public void setServerCertificate(String certificate) { m_szServerCertificate = certificate; }
    public boolean getEasLoginComplete() { return m_bEasLoginComplete; }
    public void setEasLoginComplete(boolean complete) { m_bEasLoginComplete = complete; }
    public long getSendSizeLimit() { return m_nSendSizeLimit; }
    public void setSendSizeLimit(long size) { m_nSendSizeLimit = size; }
    public long getCredentialKey() { return m_nCredentialKey; }
    public void setCredentialKey(long key) { m_nCredentialKey = key; }
    public String getProviderId() { return m_szProviderId; }
    public String getAccessToken() { return m_szAccessToken; }
    public void setAccesstoken(String token) { m_szAccessToken = token; }
    public String getRefreshToken() { return m_szRefreshToken; }
    public void setRefreshToken(String token) { m_szRefreshToken = token; }
    public long getExpiryTime() { return m_nExpiryTime; }
    public void setExpiryTime(long time) { m_nExpiryTime = time; }
    public void setExternalString1(String value) { m_szExternalString1 = value; }
    public void setLimitedNumberOfDownload(int count) { m_nLimitedNumberOfDownload = count; }
    public void setSNC_EndPointID(int id) { m_nSNC_EndPointID = id; }
    public void setIncompleteAuthStatus(boolean incomplete) { m_bIncompleteAuthStatus = incomplete; }

    /** True for an account that signs in with a token (OAuth) rather than a password. */
    public boolean isSncAuth() {
        // TextUtils.isEmpty treats null and "" alike, so any non-empty access token counts.
        return !TextUtils.isEmpty(m_szAccessToken);
    }

    /**
     * The same key prefixes the preference entries such as the new-message count.
     */
    public int getPrimaryKey() {
        return m_nPrimaryKey;
    }

    public void setPrimaryKey(int key) {
        m_nPrimaryKey = key;
    }

    public boolean getDefaultAccount() {
        return m_bDefault;
    }

    public void setDefaultAccount(boolean bDefault) {
        m_bDefault = bDefault;
    }

    public short getLocked() {
        return m_bLocked;
    }

    public void setLocked(short value) {
        m_bLocked = value;
    }

    public int getAccuid() {
        return m_accuid;
    }

    public void setAccuid(int nAccuid) {
        m_accuid = nAccuid;
    }

    public int getDefaultType() {
        return m_defaultType;
    }

    public void setDefaultType(int type) {
        m_defaultType = type;
    }


    /**
     * Replaces the provider by reference, so later server getters and setters act on the caller's
     * object.
     */
    public void setServerProvider(MailServerProvider server) {
        m_accountServerProvider = server;
    }

    public MailServerProvider getServerProvider() {
        return m_accountServerProvider;
    }

    /**
     * Reads the preference named after the primary key, for example "7.newMessageCnt" for key 7,
     * and returns 0 when it is absent.
     */
    public int getNewMessageCnt(Context ctx) {
        int nResult = EmailPreferences.getPreferences(ctx).mSharedPreferences.getInt(m_nPrimaryKey + ".newMessageCnt", 0);
        return nResult;
    }

    /**
     * Adds nIncrease, which may be negative, to the stored count and writes the total
     * synchronously with commit; for example a stored 3 and an increase of 2 store and return 5.
     */
    public int setNewMessageCnt(Context ctx, int nIncrease) {
        mNewMessageCnt = getNewMessageCnt(ctx) + nIncrease;
        EmailPreferences.getPreferences(ctx).mSharedPreferences.edit()
                .putInt(m_nPrimaryKey + ".newMessageCnt", mNewMessageCnt).commit();
        return mNewMessageCnt;
    }

    /**
     * Writes 0 to the preference but leaves mNewMessageCnt at its last value.
     */
    public void resetNewMessageCnt(Context ctx){
        EmailPreferences.getPreferences(ctx).mSharedPreferences.edit()
                 .putInt(m_nPrimaryKey + ".newMessageCnt", 0).commit();
    }

    /**
     * Loads the settings stored under this account's primary key into m_accountSetting.
     */
    public void refreshSettingInfo(EmailPreferences preferences) {
        GpmLog.f("m_nPrimaryKey: " + m_nPrimaryKey);
        m_accountSetting.refresh(preferences, m_nPrimaryKey);
    }

    public void saveSettingInfo(EmailPreferences preferences) {
        GpmLog.f("m_nPrimaryKey: " + m_nPrimaryKey);
        if (m_accuid >= 0) {
            // Accuid 값이 설정된 계정만 설정 정보를 저장한다.
            m_accountSetting.save(preferences, m_nPrimaryKey);
        }
    }

    /**
     * Unlike saveSettingInfo this does not check m_accuid, so it removes the entries for any
     * primary key, including -1.
     */
    public void deleteSettingInfo(EmailPreferences preferences) {
        GpmLog.f("m_nPrimaryKey: " + m_nPrimaryKey);

        m_accountSetting.delete(preferences, m_nPrimaryKey);
    }

    public PrefAccountSettings getSettingInfo() {
        return m_accountSetting;
    }

    public void setSettingInfo(PrefAccountSettings setting) {
        m_accountSetting = setting;
    }

    /**
     * Every method from here down to getSupportedProtocalType only forwards to
     * m_accountServerProvider; the values live in that object, so replacing it with
     * setServerProvider changes what they all return.
     */
    public int getUseFullAddressId(){
        return m_accountServerProvider.getUseFullAddressId();
    }
    public EEMAIL_PROTOCOL_TYPE getIncomingProtocolType() {
        return m_accountServerProvider.getIncomingProtocolType();

    }

    public void setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE eIncomingProtocolType) {
        m_accountServerProvider.setIncomingProtocolType(eIncomingProtocolType);
    }

    public String getIncomingServerAddress() {
        return m_accountServerProvider.getIncomingServerAddress();
    }

    public void setIncomingServerAddress(String szIncomingServerAddress) {
        m_accountServerProvider.setIncomingServerAddress(szIncomingServerAddress);
    }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncoming() {
        return m_accountServerProvider.getNeedSecureConnectionForIncoming();
    }

    public void setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE bNeedSecureConnectionForIncoming) {
        m_accountServerProvider.setNeedSecureConnectionForIncoming(bNeedSecureConnectionForIncoming);
    }

    public int getIncomingServerPortNumber() {
        return m_accountServerProvider.getIncomingServerPortNumber();
    }

    public void setIncomingServerPortNumber(int nIncomingServerPortNumber) {
        m_accountServerProvider.setIncomingServerPortNumber(nIncomingServerPortNumber);
    }

    /**
     * Set the mail account authentication type.
     *
     * @param nAuthenticationType authentication type.
     */
    public void setAuthenticationType(int nAuthenticationType) {
        m_accountServerProvider.setAuthenticationType(nAuthenticationType);
    }

    /**
     * Get the mail account authentication type.
     *
     * @return type.
     */
    public int getAuthenticationType() {
        return m_accountServerProvider.getAuthenticationType();
    }

    public String getOutgoingServerAddress() {
        return m_accountServerProvider.getOutgoingServerAddress();
    }

    public void setOutgoingServerAddress(String szOutgoingServerAddress) {
        m_accountServerProvider.setOutgoingServerAddress(szOutgoingServerAddress);
    }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForOutgoing() {
        return m_accountServerProvider.getNeedSecureConnectionForOutgoing();
    }

    public void setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE bNeedSecureConnectionForOutgoing) {
        m_accountServerProvider.setNeedSecureConnectionForOutgoing(bNeedSecureConnectionForOutgoing);
    }

    public int getOutgoingServerPortNumber() {
        return m_accountServerProvider.getOutgoingServerPortNumber();
    }

    public void setOutgoingServerPortNumber(int nOutgoingServerPortNumber) {
        m_accountServerProvider.setOutgoingServerPortNumber(nOutgoingServerPortNumber);
    }

    /**
     * The IMAP4 and POP3 addresses and ports are kept apart from the current incoming address;
     * none of the loading paths here fills them.
     */
    public String getIncomingServerAddressImap4() {
        return m_accountServerProvider.getIncomingServerAddressImap4();
    }

    public void setIncomingServerAddressImap4(String szIncomingServerAddrIMAP4) {
        m_accountServerProvider.setIncomingServerAddressImap4(szIncomingServerAddrIMAP4);
    }

    public int getIncomingServerPortNumberImap4() {
        return m_accountServerProvider.getIncomingServerPortNumberImap4();
    }

    public void setIncomingServerPortNumberImap4(int nIncomingServerPortNumberIMAP4) {
        m_accountServerProvider.setIncomingServerPortNumberImap4(nIncomingServerPortNumberIMAP4);
    }

    public String getIncomingServerAddressPop3() {
        return m_accountServerProvider.getIncomingServerAddressPop3();
    }

    public void setIncomingServerAddressPop3(String szIncomingServerAddressPOP3) {
        m_accountServerProvider.setIncomingServerAddressPop3(szIncomingServerAddressPOP3);
    }

    public int getIncomingServerPortNumberPop3() {
        return m_accountServerProvider.getIncomingServerPortNumberPop3();
    }

    public void setIncomingServerPortNumberPop3(int nIncomingServerPortNumberPOP3) {
        m_accountServerProvider.setIncomingServerPortNumberPop3(nIncomingServerPortNumberPOP3);
    }

    public String getDescription() {
        return m_accountServerProvider.getDescription();
    }

    public void setDescription(String szEmailName) {
        m_accountServerProvider.setDescription(szEmailName);

    }

    /**
     * Returns the server provider's domain, for example from HostAuth; the domain taken from the
     * mail address is getAccountDomain.
     */
    public String getDomain() {
        return m_accountServerProvider.getDomain();
    }

    public void setDomain(String szDomain) {
        m_accountServerProvider.setDomain(szDomain);
    }

    public String getSupportedProtocalType() {
        return m_accountServerProvider.getSupportedProtocalType();
    }

    public void setSupportedProtocalType(String szSuppotedProtyocal) {
        m_accountServerProvider.setSupportedProtocalType(szSuppotedProtyocal);

    }

    /**
     * The folder ids below are set from the native struct, the Mailbox table, another account or
     * these setters, and are cleared to 0 by clearFolderId.
     */
    public int getBaseMsgBoxID() {
        return m_nBaseMsgBoxID;
    }

    public void setBaseMsgBoxID(int nBaseMsgBoxID) {
        m_nBaseMsgBoxID = nBaseMsgBoxID;
    }

    public int getOutBoxID() {
        return m_nOutBoxID;
    }

    public void setOutBoxID(int nOutBoxID) {
        m_nOutBoxID = nOutBoxID;
    }

    public int getSentBoxID() {
        return m_nSentBoxID;
    }

    public void setSentBoxID(int nSentBoxID) {
        m_nSentBoxID = nSentBoxID;
    }

    public int getDraftBoxID() {
        return m_nDraftBoxID;
    }

    public void setDraftBoxID(int nDraftBoxID) {
        m_nDraftBoxID = nDraftBoxID;
    }

    public int getTrashBoxID() {
        return m_nTrashBoxID;
    }

    public void setTrashBoxID(int nTrashBoxID) {
        m_nTrashBoxID = nTrashBoxID;
    }

    public int getInBoxID() {
        return m_nInBoxID;
    }

    public void setInBoxID(int nInBoxID) {
        m_nInBoxID = nInBoxID;
    }

    public String getAccountName() {
        return m_szAccountName;
    }

    public void setAccountName(String szAccountName) {
        m_szAccountName = szAccountName;
    }

    public String getUserName() {
        return m_szUserName;
    }

    public void setUserName(String szUserName) {
        m_szUserName = szUserName;
    }

    public String getMailAddress() {
        return m_szMailAddress;
    }

    public void setMailAddress(String szMailAddress) {
        m_szMailAddress = szMailAddress;
    }

    public String getIncomingLoginID() {
        return m_szIncomingLoginID;
    }

    public void setIncomingLoginID(String szIncomingLoginID) {
        m_szIncomingLoginID = szIncomingLoginID;
    }

    public String getIncomingLoginPassword() {
        return m_szIncomingLoginPassword;
    }

    public void setIncomingLoginPassword(String szIncomingLoginPassword) {
        m_szIncomingLoginPassword = szIncomingLoginPassword;
    }

    public String getOutgoingLoginID() {
        return m_szOutgoingLoginID;
    }

    public void setOutgoingLoginID(String szOutgoingLoginID) {
        m_szOutgoingLoginID = szOutgoingLoginID;
    }

    public String getOutgoingLoginPassword() {
        return m_szOutgoingLoginPassword;
    }

    public void setOutgoingLoginPassword(String szOutgoingLoginPassword) {
        m_szOutgoingLoginPassword = szOutgoingLoginPassword;
    }

    public long getRetrievalSizeLimit() {
        return m_nRetrievalSizeLimit;
    }

    public void setRetrievalSizeLimit(long nRetrievalSizeLimit) {
        m_nRetrievalSizeLimit = nRetrievalSizeLimit;
    }

    /**
     * Kept as a short to match the native struct field.
     */
    public short getLeaveCopyAtServer() {
        return m_bLeaveCopyAtServer;
    }

    public void setLeaveCopyAtServer(short bLeaveCopyAtServer) {
        m_bLeaveCopyAtServer = bLeaveCopyAtServer;
    }

    public EEMAIL_DELETE_MODE getDeleteMode() {
        return m_eDeleteMode;
    }

    public void setDeleteMode(EEMAIL_DELETE_MODE eDeleteMode) {
        m_eDeleteMode = eDeleteMode;
    }

    public EEMAIL_ACCOUNT_TYPE getAccountType() {
        return m_eAccountType;
    }

    public void setAccountType(EEMAIL_ACCOUNT_TYPE eAccountType) {
        m_eAccountType = eAccountType;
    }

    public short getIdleSupport() {
        return m_bIdleSupport;
    }

    public void setIdleSupport(short bIdleSupport) {
        m_bIdleSupport = bIdleSupport;
    }

    public short getIdleEnable() {
        return m_bIdleEnable;
    }

    public void setIdleEnable(short bIdleEnable) {
        m_bIdleEnable = bIdleEnable;
    }

    public long getMailBoxID() {
        return m_nMailBoxID;
    }

    public void setMailBoxID(long nMailBoxID) {
        m_nMailBoxID = nMailBoxID;
    }

    public long getPartnerID() {
        return m_nPartnerID;
    }

    public void setPartnerID(long nPartnerID) {
        m_nPartnerID = nPartnerID;
    }

    /**
     * There is no setter for the junk id; it changes only through setMailServerInfo,
     * loadFolderIds, a copy or clearFolderId.
     */
    public int getJunkBoxID() {
        return m_nJunkBoxID;
    }

    public int getPreViewLineCount() {
        return m_nPreViewLineCount;
    }

    public void setPreViewLineCount(int nPreViewLineCount) {
        m_nPreViewLineCount = nPreViewLineCount;
    }

    public EMAIL_ACCOUNT_RETRIEVE_DATE getRetrieveDate() {
        return m_eRetrieveDate;
    }

    public void setRetrieveDate(EMAIL_ACCOUNT_RETRIEVE_DATE eRetrieveDate) {
        m_eRetrieveDate = eRetrieveDate;
    }

    public int getBodySizeLimit() {
        return m_nBodySizeLimit;
    }

    public void setBodySizeLimit(int nBodySizeLimit) {
        m_nBodySizeLimit = nBodySizeLimit;
    }

    public EMAIL_ACCOUNT_RETRIEVE_TYPE getRetrieveType() {
        return m_eRetrieveType;
    }

    /**
     * Each call also writes a log line with the new value, including the calls made by
     * setDivideBodySizeLimit.
     */
    public void setRetrieveType(EMAIL_ACCOUNT_RETRIEVE_TYPE eRetrieveType) {
        m_eRetrieveType = eRetrieveType;
        GpmLog.i("test", "m_currentAccount.setRetrieveType() : " + getRetrieveType());
    }

    /**
     * Only the value 1 counts as true; 0 and any other number give false.
     */
    public boolean getSkipRetrieveInlineContent() {
        return m_bSkipRetrieveInlineContent == 1;
    }

    public void setSkipRetrieveInlineContent(short bSkipRetrieveInlineContent) {
        m_bSkipRetrieveInlineContent = bSkipRetrieveInlineContent;
    }

    public int getAttachmentSizeLimit() {
        return m_nAttachmentSizeLimit;
    }

    public void setAttachmentSizeLimit(int nValue) {
        m_nAttachmentSizeLimit = nValue;
    }

    /**
     * The constants carry two codes: toLimitSize gives the body size limit stored in the account,
     * and toEASValue gives the value used on the Exchange side. Their ordinal is what
     * convertFromInt expects, so reordering them changes stored choices.
     */
    public static enum MessageLimit {
        MessageLimit_2KB, MessageLimit_5KB, MessageLimit_20KB, MessageLimit_50KB, MessageLimit_AllText_NoPicture, MessageLimit_HeaderOnly, MessageLimit_EntireMessage;

        /**
         * Returns the first constant, in declaration order, whose toEASValue matches; for example
         * 5 gives 20KB and 8 gives EntireMessage. An unmatched value such as 3 gives HeaderOnly,
         * while -1 matches 2KB because 2KB comes first.
         */
        public static MessageLimit convertFromEASValue(int EASValue) {
            MessageLimit[] saves = MessageLimit.values();
            for (MessageLimit saved : saves) {
                if (saved.toEASValue() == EASValue) {
                    return saved;
                }
            }
            return MessageLimit_HeaderOnly;
        }

        /**
         * MessageLimit_2KB and MessageLimit_AllText_NoPicture have no case here and so keep -1.
         */
        public int toEASValue() {
            int nReturn = -1;
            switch (this) {
            case MessageLimit_HeaderOnly:
                nReturn = 0;
                break;
            case MessageLimit_5KB:
                nReturn = 2;
                break;
            case MessageLimit_20KB:
                nReturn = 5;
                break;
            case MessageLimit_50KB:
                nReturn = 6;
                break;
            case MessageLimit_EntireMessage:
                nReturn = 8;
                break;
            }
            return nReturn;
        }

        /**
         * Maps an ordinal back to its constant; for example 2 gives 20KB, while 7 or any negative
         * value gives EntireMessage.
         */
        public static MessageLimit convertFromInt(int myEnum) {
            MessageLimit[] saves = MessageLimit.values();
            for (MessageLimit saved : saves) {
                if (saved.ordinal() == myEnum) {
                    return saved;
                }
            }
            return MessageLimit_EntireMessage;
        }

        /**
         * The inverse of toLimitSize: 20 gives 20KB and -2 gives HeaderOnly, while a size with no
         * constant, such as 10, falls back to EntireMessage.
         */
        public static MessageLimit convertFromSize(int size) {
            MessageLimit[] saves = MessageLimit.values();
            for (MessageLimit saved : saves) {
                if (saved.toLimitSize() == size) {
                    return saved;
                }
            }
            return MessageLimit_EntireMessage;
        }

        /**
         * Positive results are body size limits; -1, -2 and -3 mark the three choices that have no
         * limit and are told apart by other fields.
         */
        public int toLimitSize() {
            int nReturn = 0;
            switch (this) {
            case MessageLimit_2KB:
                nReturn = 2;
                break;
            case MessageLimit_5KB:
                nReturn = 5;
                break;
            case MessageLimit_20KB:
                nReturn = 20;
                break;
            case MessageLimit_50KB:
                nReturn = 50;
                break;
            case MessageLimit_AllText_NoPicture:
                nReturn = -1;
                break;
            case MessageLimit_HeaderOnly:
                nReturn = -2;
                break;
            case MessageLimit_EntireMessage:
                nReturn = -3;
                break;
            }
            return nReturn;
        }
    }

    public void setDivideBodySizeLimit(MessageLimit nValue) {

        // 크기 제한이 있으면 본문 크기 제한만 설정하고,
        // 없으면 RetrieveType 과 인라인 컨텐츠 생략 여부로 구분한다.

        setSkipRetrieveInlineContent((short) 0);
        // Both the skip flag and the retrieve type are reset first, so a choice made earlier does
        // not linger. For example, after AllText_NoPicture, choosing 20KB must clear the skip flag
        // again.
        setRetrieveType(EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_ALL);
        // A sized choice stores only the limit; for example 50KB gives body limit 50, retrieve
        // type ALL and skip flag 0.
        if (nValue.toLimitSize() > 0) {
            setBodySizeLimit(nValue.toLimitSize());
        } else {
            setBodySizeLimit(0);
            // With body limit 0, HeaderOnly switches the retrieve type, AllText_NoPicture sets the
            // skip flag, and EntireMessage keeps the reset values; getDivideBodySizeLimit reads
            // the fields back in this same order.
            switch (nValue) {
            case MessageLimit_HeaderOnly:
                setRetrieveType(EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_HEADER_ONLY);
                break;
            case MessageLimit_EntireMessage:
                setRetrieveType(EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_ALL);
                break;
            case MessageLimit_AllText_NoPicture:
                setSkipRetrieveInlineContent((short) 1);
                break;
            }
        }

    }

    /**
     * Rebuilds the choice from the stored fields, so a value set through setDivideBodySizeLimit
     * comes back unchanged, for example 50KB to 50KB.
     */
    public MessageLimit getDivideBodySizeLimit() {
        MessageLimit nReturnValue = MessageLimit.MessageLimit_EntireMessage;

        // The skip flag is checked first and wins over any body limit or retrieve type.
        if (getSkipRetrieveInlineContent()) {
            nReturnValue = MessageLimit.MessageLimit_AllText_NoPicture;// 사진없이
                                                                       // 보기(사진안보기:일반)
        }

        else {
            // With no body limit, any retrieve type other than ALL is shown as HeaderOnly.
            if (getBodySizeLimit() == 0) {
                if (getRetrieveType() == EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_ALL) { // 제약없이
                    nReturnValue = MessageLimit.MessageLimit_EntireMessage;
                } else { // 헤더만
                    nReturnValue = MessageLimit.MessageLimit_HeaderOnly;
                }
            } else { // 제한이있다면
                // A stored limit that matches no constant, such as 10, is reported as
                // EntireMessage through convertFromSize.
                nReturnValue = MessageLimit.convertFromSize(getBodySizeLimit());
            }
        }

        return nReturnValue;
    }

    /**
     * Returns the domain taken from the mail address, not the server provider's domain that
     * getDomain gives.
     */
    public String getAccountDomain() {
        return m_szDomain;
    }

    /**
     * An explicit inbox name wins; otherwise the settings supply a localized name, and any
     * exception while getting it leaves the result null.
     */
    public String getInboxString() {
        String szReturn = null;
        if (m_szInboxName == null ||  m_szInboxName.length() == 0) {
            try {
                PrefAccountSettings accSet = getSettingInfo();
                szReturn = accSet.getLocalizedInboxName();
            } catch (Exception e) {
            }
        } else {
            szReturn = m_szInboxName;
        }

        return szReturn;
    }

    public void setInboxString(String szInbox) {
        m_szInboxName = szInbox;
    }

    /**
     * Copies every native field, including those the server provider holds, but leaves the primary
     * key, accuid, default flags, settings and database-only values untouched.
     */
    private void setMailServerInfo(MSEMAIL_ACCOUNT_INFO accountInfo) {
        m_nBaseMsgBoxID = accountInfo.getM_nBaseMsgBoxID();
        m_nOutBoxID = accountInfo.getM_nOutBoxID();
        m_nSentBoxID = accountInfo.getM_nSentBoxID();
        m_nDraftBoxID = accountInfo.getM_nDraftBoxID();
        m_nTrashBoxID = accountInfo.getM_nTrashBoxID();
        m_nJunkBoxID = accountInfo.getM_nJunkBoxID();
        m_nInBoxID = accountInfo.getM_nInBoxID();
        m_szAccountName = accountInfo.getM_szAccountName();
        m_szUserName = accountInfo.getM_szUserName();
        m_szMailAddress = accountInfo.getM_szMailAddress();
        m_szIncomingLoginID = accountInfo.getM_szIncomingLoginID();
        m_szIncomingLoginPassword = accountInfo.getM_szIncomingLoginPassword();
        m_szOutgoingLoginID = accountInfo.getM_szOutgoingLoginID();
        m_szOutgoingLoginPassword = accountInfo.getM_szOutgoingLoginPassword();
        m_nRetrievalSizeLimit = accountInfo.getM_nRetrievalSizeLimit();
        m_bLeaveCopyAtServer = accountInfo.getM_bLeaveCopyAtServer();
        m_eDeleteMode = accountInfo.getM_eDeleteMode();
        m_eAccountType = accountInfo.getM_eAccountType();
        m_bIdleSupport = accountInfo.getM_bIdleSupport();
        m_bIdleEnable = accountInfo.getM_bIdleEnable();
        m_nMailBoxID = accountInfo.getM_nMailBoxID();
        m_nPartnerID = accountInfo.getM_nPartnerID();
        m_bLocked = accountInfo.getM_bLocked();
        m_nPreViewLineCount = accountInfo.getM_nPreviewLineCount();
        m_eRetrieveDate = accountInfo.getM_eRetrieveDate();
        m_eRetrieveType = accountInfo.getM_eRetrieveType();
        m_nBodySizeLimit = accountInfo.getM_nBodySizeLimit();
        m_bSkipRetrieveInlineContent = accountInfo.getM_bSkipRetrieveInlineContent();
        m_nAttachmentSizeLimit = accountInfo.getM_nAttachmentSizeLimit();

        // The native authentication type is narrowed to int before it is stored in the server
        // provider.
        setAuthenticationType((int)accountInfo.getM_nAuthenticationType());

        // The native secure values go through the same flag masking as HostAuth flags, so an
        // unknown value becomes NONE rather than an exception, and the provider always gets a
        // non-null type here.
        setNeedSecureConnectionForIncoming(secureTypeOf(accountInfo.getM_bNeedSecureConnectionForIncoming()));
        setNeedSecureConnectionForOutgoing(secureTypeOf(accountInfo.getM_bNeedSecureConnectionForOutgoing()));
        setIncomingProtocolType(accountInfo.getM_eIncomingProtocolType());
        setIncomingServerAddress(accountInfo.getM_szIncomingServerAddress());
        setIncomingServerPortNumber(accountInfo.getM_nIncomingServerPortNumber());
        setOutgoingServerAddress(accountInfo.getM_szOutgoingServerAddress());
        setOutgoingServerPortNumber(accountInfo.getM_nOutgoingServerPortNumber());

        // The domain is derived the same way as in the Cursor constructor: the text after the
        // first '@', or "" for a null, empty or '@'-less address.
        if (m_szMailAddress != null && m_szMailAddress.length() > 0) {
            int nIdx = m_szMailAddress.indexOf("@");
            if (nIdx == -1) {
                m_szDomain = "";
            } else {
                m_szDomain = m_szMailAddress.substring(nIdx + 1, m_szMailAddress.length());
            }
        } else {
            m_szDomain = "";
        }
        // Clearing the name makes getInboxString use the localized name from the settings after
        // each reload.
        m_szInboxName = null;
    }

    /**
     * Sets all seven folder ids to 0, the same value a fresh object starts with before any
     * loading.
     */
    public void clearFolderId() {
        m_nBaseMsgBoxID = 0;
        m_nOutBoxID = 0;
        m_nSentBoxID = 0;
        m_nDraftBoxID = 0;
        m_nTrashBoxID = 0;
        m_nJunkBoxID = 0;
        m_nInBoxID = 0;
    }

    /**
     * Builds a new native struct from the current values; as the no-arg constructor shows, such
     * objects are freed with delete() once they are no longer needed.
     */
    public MSEMAIL_ACCOUNT_INFO getAccountInfo() {
        MSEMAIL_ACCOUNT_INFO accountInfo = new MSEMAIL_ACCOUNT_INFO();

        accountInfo.setM_nBaseMsgBoxID(m_nBaseMsgBoxID);
        accountInfo.setM_nOutBoxID(m_nOutBoxID);
        accountInfo.setM_nSentBoxID(m_nSentBoxID);
        accountInfo.setM_nDraftBoxID(m_nDraftBoxID);
        accountInfo.setM_nTrashBoxID(m_nTrashBoxID);
        accountInfo.setM_nJunkBoxID(m_nJunkBoxID);
        accountInfo.setM_nInBoxID(m_nInBoxID);
        accountInfo.setM_szAccountName(m_szAccountName);
        accountInfo.setM_szUserName(m_szUserName);
        accountInfo.setM_szMailAddress(m_szMailAddress);
        accountInfo.setM_szIncomingLoginID(m_szIncomingLoginID);
        accountInfo.setM_szIncomingLoginPassword(m_szIncomingLoginPassword);
        accountInfo.setM_szOutgoingLoginID(m_szOutgoingLoginID);
        accountInfo.setM_szOutgoingLoginPassword(m_szOutgoingLoginPassword);
        accountInfo.setM_nRetrievalSizeLimit(m_nRetrievalSizeLimit);
        accountInfo.setM_bLeaveCopyAtServer(m_bLeaveCopyAtServer);
        accountInfo.setM_eDeleteMode(m_eDeleteMode);
        accountInfo.setM_eAccountType(m_eAccountType);
        accountInfo.setM_bIdleSupport(m_bIdleSupport);
        accountInfo.setM_bIdleEnable(m_bIdleEnable);
        accountInfo.setM_nMailBoxID(m_nMailBoxID);
        accountInfo.setM_nPartnerID(m_nPartnerID);
        accountInfo.setM_bLocked(m_bLocked);
        accountInfo.setM_nPreviewLineCount(m_nPreViewLineCount);
        accountInfo.setM_eRetrieveDate(m_eRetrieveDate);
        accountInfo.setM_eRetrieveType(m_eRetrieveType);
        accountInfo.setM_nBodySizeLimit(m_nBodySizeLimit);
        accountInfo.setM_bSkipRetrieveInlineContent(m_bSkipRetrieveInlineContent);
        accountInfo.setM_nAttachmentSizeLimit(m_nAttachmentSizeLimit);

        // swigValue() is called on both secure connection types, so both must be non-null in the
        // server provider, as setMailServerInfo always leaves them.
        accountInfo.setM_bNeedSecureConnectionForIncoming((short) getNeedSecureConnectionForIncoming().swigValue());
        accountInfo.setM_bNeedSecureConnectionForOutgoing((short) getNeedSecureConnectionForOutgoing().swigValue());
        // A null incoming protocol, for example when no incoming HostAuth row was found, is sent
        // as UNKNOWN.
        accountInfo.setM_eIncomingProtocolType((getIncomingProtocolType() == null) ? EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN
                : getIncomingProtocolType());
        accountInfo.setM_szIncomingServerAddress(getIncomingServerAddress());
        accountInfo.setM_nIncomingServerPortNumber(getIncomingServerPortNumber());
        accountInfo.setM_szOutgoingServerAddress(getOutgoingServerAddress());
        accountInfo.setM_nOutgoingServerPortNumber(getOutgoingServerPortNumber());
        accountInfo.setM_nAuthenticationType(getAuthenticationType());
        return accountInfo;
    }

    public void Dump() {
    }

    /**
     * 이 계정의 메일 폴더 관리자 객체를 반환한다.
     *
     * @return 메일 폴더 관리자 객체
     */
    public FolderMgr getFolderMgr() {

        // Built on first use with this account, then reused until a constructor, setAccountInfoKey
        // or copy clears it.
        if (mFolderMgr == null) {
            GpmLog.i(null, "-- create FolderMgr");
            mFolderMgr = new FolderMgr(this);
        } else {
            GpmLog.i(null, "-- NOT create FolderMgr");
        }

        return mFolderMgr;
    }

    /**
     * Passing true always replaces the cached manager with a new one, for example after the folder
     * ids have changed.
     */
    public FolderMgr getFolderMgr(boolean bReload) {

        if (mFolderMgr == null || bReload) {
            mFolderMgr = new FolderMgr(this);
        }

        return mFolderMgr;
    }
    /**
     * 이메일 계정 정보 유효성 확인. <br>
     * 이메일 계정 설정후 최소 필수 설정 정보 - Password, EMailAddr, MailAccName - AccountType
     * == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL 일 경우엔 Inbound mail server addr,
     * OutBound mail server addr 반드시 설정.
     *
     * @return 적용 설정 값 모두 유효하면 true, 유효하지 않은 값이 하나라도 있으면 false.
     */
    public boolean isValid() {
        // isNull also rejects strings made only of whitespace, so a password of "  " makes the
        // account invalid.
        if (isNull(m_szIncomingLoginPassword) || isNull(m_szMailAddress)
                || isNull(m_szAccountName)) {
            return false;
        }

        // Only NORMAL accounts need both server addresses; EAS, CSE and other types pass once the
        // password, address and name are present.
        if (m_eAccountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL) {
            // Need check ServerAddress.
            if (isNull(getIncomingServerAddress())) {
                return false;
            }

            // Need check ServerAddress.
            if (isNull(getOutgoingServerAddress())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Treats null, "" and whitespace-only strings alike, using String.trim.
     */
    private boolean isNull(String szEstringValue) {
        return szEstringValue == null || "".equals(szEstringValue.trim());
    }

    public boolean isExchangeAccount() {
        return m_eAccountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS;
    }

    public boolean isLgPushAccount() {
        return m_eAccountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE;
    }

    public boolean isNormalAccount() {
        return m_eAccountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL;
    }
    /**
     * Checks the account type first, so an EAS or CSE account is never reported as IMAP or POP
     * whatever its incoming protocol holds.
     */
    public boolean isImapAccount() {
        return isNormalAccount() && getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4;      
    }

    public boolean isPopAccount() {
        return isNormalAccount() && getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3;
    }

} // MailAccount
