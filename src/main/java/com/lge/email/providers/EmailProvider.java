/*
 * Serves the mail store as an Android content provider. A shared UriMatcher maps each URI to an
 * int code, and the code's upper bits (code >> 12) pick a table name. query, insert, update and
 * delete switch on that code and run SQL on one main SQLite connection, which has the separate
 * body database file attached. getDatabase opens both files lazily and prunes orphan rows on first
 * use; SQLite failures in query, insert, update and delete go through checkDatabases, which drops
 * the cached connections so the next call reopens them. The call method adds RPC-style operations
 * (message move, delete, read and favorite changes, draft save and send). These write tracking
 * rows into MessageMove, MessageStateChange or Message_Deletes inside a transaction, then ask
 * EmailProviderUtility to upsync.
 */
package com.lge.email.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lge.android.email.LegacyConversions;
import com.lge.android.email.Preferences;
import com.lge.android.email.service.EmailServiceUtils;
import com.lge.android.emailcommon.Logging;
import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.log.LogTag;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.AccountIrmTemplate;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.android.emailcommon.provider.EASConversation;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.provider.MessageMove;
import com.lge.android.emailcommon.provider.MessageStateChange;
import com.lge.android.emailcommon.provider.UIProvider;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.android.emailcommon.utility.Utility;
import com.lge.email.DeleteFromServerType;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailMessage;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.service.AttachmentDownloadServiceEx;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.BodyFileStorage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The URI matcher, the table map and the database lock are static, while the two connections are
 * per-instance fields. Helpers such as processMessageMove, processMessageReadUnread,
 * uiDeleteMessage and getProtocol use mDataBase directly instead of getDatabase, so they rely on
 * the connection that onCreate opens eagerly.
 */
public class EmailProvider extends ContentProvider {
    /**
     * Builds CONTENT_URI and the message-move and MDM URIs that insert returns. The patterns
     * registered in init use EmailContent.AUTHORITY instead.
     */
    public static final String EMAIL_AUTHORITY = "com.lge.email.provider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + EMAIL_AUTHORITY);
    public static final Uri CONTENT_URI_MESSAGE_MOVE = Uri.parse(CONTENT_URI + "/messageMove");

    private static final String TAG = LogTag.getLogTag();
    public static final Uri CONTENT_URI_MDMPOLICY = Uri.parse(CONTENT_URI + "/mdmPolicy");

    /**
     * Built once in init, where its null state also guards URI registration. update compares the
     * incoming uri against this object, and on a match only runs checkDatabases and returns 0.
     */
    private static Uri INTEGRITY_CHECK_URI;
    /**
     * Matches the alias in the attach statement in getDatabase, so SQL on the main connection can
     * name the body database by this schema name.
     */
    public static final String BODYDATABASE = "BodyDatabase";

    private static final String DATABASE_NAME = "EmailProvider.db";

    public static final String BODY_DATABASE_NAME = "EmailProviderBody.db";

    private static final String WHERE_ID = "_id=?";
    /**
     * Keyed by the *_BASE constants, but read with valueAt(match >> BASE_SHIFT). That works only
     * because the keys form the unbroken run 0x0000 through 0x11000 in 0x1000 steps, so sorted
     * index i holds key i*0x1000. For example, MESSAGE_ID is 0x2001, 0x2001 >> 12 is 2, and index
     * 2 holds "Message". A new base that leaves a gap would shift every later lookup.
     */
    private static final SparseArray<String> TABLE_NAMES = new SparseArray<String>();
    /**
     * EXCEPT leaves the messageKey values that have no matching Message _id, so only bodies whose
     * message row is gone are removed.
     */
    private static final String DELETE_ORPHAN_BODIES = "delete from Body where messageKey in"
        + " (select messageKey from Body except select _id from Message)";
    /**
     * Column order here must match INDEX_PROTOCOL, INDEX_MAILBOX_KEY and INDEX_ACCOUNT_KEY. The
     * protocol comes from the account's receiving HostAuth row.
     */
    private static final String GET_MESSAGE_DETAILS = "SELECT h.protocol, m.mailboxKey, a._id"
        + " FROM Message AS m INNER JOIN Account AS a ON m.accountKey=a._id"
        + " INNER JOIN HostAuth AS h ON a.hostAuthKeyRecv=h._id WHERE m._id=?";
    /**
     * The message id is appended as raw text, so callers pass only ids that were taken from a
     * matched URI segment.
     */
    private static final String DELETE_BODY = "delete from Body where messageKey=";
    /**
     * select * copies every Message column by position, so Message_Deletes must keep the same
     * column layout as Message. "or replace" overwrites a conflicting row instead of failing.
     */
    private static final String DELETED_MESSAGE_INSERT = "insert or replace into " + "Message_Deletes select * from Message where _id=";

    /**
     * Each table family owns a block of 0x1000 codes. The low 12 bits tell the URI variants apart,
     * and the high bits index TABLE_NAMES.
     */
    private static final int ACCOUNT_BASE = 0;
    private static final int ACCOUNT = ACCOUNT_BASE;
    private static final int ACCOUNT_ID = ACCOUNT_BASE + 1;
    private static final int ACCOUNT_EAS_CONVERSATION = ACCOUNT_BASE + 2;
    private static final int ACCOUNT_ORPAH_DATA = ACCOUNT_BASE + 3;

    private static final int MAILBOX_BASE = 0x1000;
    private static final int MAILBOX = MAILBOX_BASE;
    private static final int MAILBOX_ID = MAILBOX_BASE + 1;
    private static final int MAILBOX_MESSAGE_COUNT = MAILBOX_BASE + 2;
    private static final int MAILBOX_MESSAGE_UNREADCNT = MAILBOX_BASE + 3;
    private static final int MAILBOX_VIP_MESSAGE = MAILBOX_BASE + 4;
    private static final int MAILBOX_UPSYNC = MAILBOX_BASE + 5;
    private static final int MAILBOX_CLEAR_ACCOUNT_BODY = MAILBOX_BASE + 6;

    private static final int MESSAGE_BASE = 0x2000;
    private static final int MESSAGE = MESSAGE_BASE;
    private static final int MESSAGE_ID = MESSAGE_BASE + 1;
    private static final int SYNCED_MESSAGE_ID = MESSAGE_BASE + 2;
    private static final int MESSAGE_MOVE = MESSAGE_BASE + 3;
    private static final int MESSAGE_STATE_CHANGE = MESSAGE_BASE + 4;
    private static final int MESSAGE_INTERNAL = MESSAGE_BASE + 5;
    private static final int MESSAGE_GLOBAL_SEARCH = MESSAGE_BASE + 8;

    private static final int MESSAGE_CONVERSATION = MESSAGE_BASE + 9;
    private static final int MESSAGE_CONVERSATION_LIST = MESSAGE_BASE + 10;
    private static final int MESSAGE_CONVERSATION_GROUPBY = MESSAGE_BASE + 11;
    private static final int MESSAGE_CONVERSATION_MSGIDLIST = MESSAGE_BASE + 12;
    private static final int MESSAGE_CONVERSATION_BY_ID_MSGIDLIST = MESSAGE_BASE + 13;
    private static final int MESSAGE_CONVERSATION_BY_ID_GROUPBY = MESSAGE_BASE + 14;
    private static final int MESSAGE_CONVERSATION_BY_ID_LIST = MESSAGE_BASE + 15;
    private static final int MESSAGE_INTERNAL_GROUPBY = MESSAGE_BASE + 25;
    private static final int MESSAGE_COMBINEDBOX = MESSAGE_BASE + 20;
    private static final int MESSAGE_COMBINEDBOX_GROUPBY = MESSAGE_BASE + 21;
    private static final int MESSAGE_COMBINED_CONVERSATAION_GROUPBY = MESSAGE_BASE + 17;
    private static final int MESSAGE_COMBINED_CONVERSATAION_MSGIDLIST = MESSAGE_BASE + 16;
    private static final int MESSAGE_COMBINED_CONVERSATAION_CHILD_LIST = MESSAGE_BASE + 18;
    private static final int MESSAGE_COMBINED_VIP_MAILBOX = MESSAGE_BASE + 22;
    private static final int MESSAGE_COMBINED_VIP_MAILBOX_GROUPBY = MESSAGE_BASE + 23;
    private static final int MESSAGE_ID_OLD = MESSAGE_BASE + 19;
    private static final int MESSAGE_ID_WITH_ACCOUNT_ID = MESSAGE_BASE + 24;

    private static final int MESSAGE_COMBINED_UNREAD_TOTAL_COUNT = MESSAGE_BASE + 6;
    private static final int MESSAGE_NORMAL_UNREAD_TOTAL_COUNT = MESSAGE_BASE + 7;
    private static final int EAS_CONVERSATION_BASE = 0xF000;
    private static final int EAS_CONVERSATION = EAS_CONVERSATION_BASE + 1;

    private static final int VIPINFO_BASE = 0XC000;
    private static final int VIPINFO_INFO = VIPINFO_BASE + 1;

    private static final int ATTACHMENT_BASE = 0x3000;
    private static final int ATTACHMENT = ATTACHMENT_BASE;
    private static final int ATTACHMENT_ID = ATTACHMENT_BASE + 1;
    private static final int ATTACHMENTS_MESSAGE_ID = ATTACHMENT_BASE + 2;

    private static final int BODY_BASE = 0x7000;
    private static final int BODY = BODY_BASE;
    private static final int BODY_ID = BODY_BASE + 1;
    private static final int BODY_LARGE_DATA = BODY_BASE + 2;

    private static final int HOSTAUTH_BASE = 0x4000;
    private static final int HOSTAUTH = HOSTAUTH_BASE;
    private static final int HOSTAUTH_ID = HOSTAUTH_BASE + 1;

    private static final int CREDENTIAL_BASE = 0x11000;
    private static final int CREDENTIAL = CREDENTIAL_BASE;
    private static final int CREDENTIAL_ID = CREDENTIAL_BASE + 1;

    /**
     * Its TABLE_NAMES entry is null, so UI codes never reach the generic table cases and are
     * instead handed to EmailProviderUtility helpers.
     */
    private static final int UI_BASE = 0x6000;
    private static final int UI_MESSAGE = UI_BASE;
    private static final int UI_ACCOUNT = UI_BASE + 2;
    private static final int UI_ATTACHMENT = UI_BASE + 3;
    private static final int UI_SEARCH = UI_BASE + 4;
    private static final int UI_ACCOUNT_DATA = UI_BASE + 5;
    private static final int UI_FOLDER_LOAD_MORE = UI_BASE + 6;
    private static final int UI_SYNC_FOLDERLIST = UI_BASE + 7;
    private static final int UI_MESSAGE_FETCH_BODY = UI_BASE + 8;
    private static final int UI_MESSAGE_INSERT_EML = UI_BASE + 9;
    private static final int UI_FOLDERSTOSYNC = UI_BASE + 10;
    private static final int UI_INLINE_ATTACHMENT_DOWNLOAD = UI_BASE + 11;
    /**
     * Shares the UI block, so it also maps to the null table name.
     */
    private static final int UI_FOLDER_REFRESH = UI_BASE + 1;

    private static final int ACCOUNT_SETTINGS_BASE = 0xB000;
    private static final int ACCOUNT_SETTINGS_INFO = ACCOUNT_SETTINGS_BASE + 1;
    private static final int ACCOUNT_SETTINGS_INFO_ID = ACCOUNT_SETTINGS_BASE + 2;

    private static final int ACCOUNT_IRM_TEMPLATE_BASE = 0x8000;
    private static final int ACCOUNT_IRM_TEMPLATE = ACCOUNT_IRM_TEMPLATE_BASE + 1;
    private static final int ACCOUNT_IRM_TEMPLATE_ID = ACCOUNT_IRM_TEMPLATE_BASE + 2;

    private static final int MESSAGE_IRM_DATA_BASE = 0x9000;
    private static final int MESSAGE_IRM_DATA = MESSAGE_IRM_DATA_BASE + 1;

    private static final int MESSAGE_SMIME_INFO_BASE = 0xA000;
    private static final int MESSAGE_SMIME_INFO = MESSAGE_SMIME_INFO_BASE + 1;

    private static final int MDM_POLICY_BASE = 0XD000;
    private static final int MDM_POLICY_INFO = MDM_POLICY_BASE + 1;
    private static final int MDM_ACCOUNT_INFO = MDM_POLICY_BASE + 2;
    private static final int MDM_POLICY_INFO_ACCOUNTID = MDM_POLICY_BASE + 3;

    private static final int RECENT_HISTORY_BASE = 0xE000;
    private static final int RECENT_HISTORY_INFO = RECENT_HISTORY_BASE + 1;
    private static final int EAS_RECENT_USEDADDRESS_BASE = 0x10000;
    private static final int EAS_RECENT_USEDADDRESS_INFO = EAS_RECENT_USEDADDRESS_BASE + 1;

    private static final int DELETED_MESSAGE_BASE = 0x5000;
    private static final int DELETED_MESSAGE = DELETED_MESSAGE_BASE;
    private static final int DELETED_MESSAGE_ID = DELETED_MESSAGE_BASE + 1;
    private static final String EMAIL_MESSAGE_MIME_TYPE = "vnd.android.cursor.item/email-message";

    private static final String EMAIL_ATTACHMENT_MIME_TYPE = "vnd.android.cursor.item/email-attachment";

    private static final String NOTIFICATION_OP_INSERT = "insert";
    private static final String NOTIFICATION_OP_DELETE = "delete";
    private static final String NOTIFICATION_OP_UPDATE = "update";

    /**
     * Column positions in the GET_MESSAGE_DETAILS result, read by getProtocol.
     */
    private static final int INDEX_PROTOCOL = 0;
    private static final int INDEX_MAILBOX_KEY = 1;
    private static final int INDEX_ACCOUNT_KEY = 2;

    /**
     * Equals MESSAGE_BASE >> BASE_SHIFT. queryEmailsForGlobalSearch checks the shifted table index
     * against it so it only searches the Message table.
     */
    private static final int MESSAGE_TABLE_NAME_INDX = 2;
    /**
     * Positions within ORPHANS_PROJECTION, which puts _id first and mailboxKey second.
     */
    private static final int ORPHANS_ID = 0;
    private static final int ORPHANS_MAILBOX_KEY = 1;
    /**
     * Shifting a match code right by 12 turns it into its table index. For example, 0x3001 >> 12
     * is 3, which is Attachment.
     */
    private static final int BASE_SHIFT = 12;
    private static final String MATRIX_CURSOR_ID = "_id";
    /**
     * A static lock that guards per-instance connection fields, so getDatabase and checkDatabases
     * are serialized across all provider instances in the process.
     */
    private static final Object sDatabaseLock = new Object();
    /**
     * Filled once by init. Any URI not registered there makes findMatch throw.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] ORPHANS_PROJECTION = new String[] {"_id", "mailboxKey"};
    /**
     * Forwards both cancel requests straight to AttachmentDownloadServiceEx. delete uses it for
     * UI_ACCOUNT, and processMessageDelete uses it before removing messages.
     */
    private final AttachmentService DEFAULT_ATTACHMENT_SERVICE = new AttachmentService() {
        @Override
        public void cancelAutoDownloadForAccount(Context context, long accountId) {
            AttachmentDownloadServiceEx.cancelAutoDownloadByAccountId(context, accountId);
        }

        @Override
        public void cancelAutoDownloadForMessageList(Context context, long[] messageIdList) {
            AttachmentDownloadServiceEx
                    .cancelAutoDownloadByMessageIdList(context, messageIdList);
        }
    };
    /**
     * Always the default implementation. It is kept behind the interface so the delete paths call
     * only the two AttachmentService methods.
     */
    private final AttachmentService mAttachmentService = DEFAULT_ATTACHMENT_SERVICE;
    /**
     * The main connection, which has the body file attached. It is null until getDatabase runs and
     * again after checkDatabases.
     */
    private SQLiteDatabase mDataBase;
    /**
     * The body database opened on its own. clearAccountBodyData deletes Body rows through it
     * directly, outside any transaction on the main connection.
     */
    private SQLiteDatabase mBodyDatabase;

    static {
        // Every base from 0x0000 to 0x11000 must have an entry, even a null one such as UI_BASE,
        // so that valueAt indexes stay aligned with the shifted codes.
        TABLE_NAMES.put(ACCOUNT_BASE, "Account");
        TABLE_NAMES.put(MAILBOX_BASE, "Mailbox");
        TABLE_NAMES.put(MESSAGE_BASE, "Message");
        TABLE_NAMES.put(ATTACHMENT_BASE, "Attachment");
        TABLE_NAMES.put(HOSTAUTH_BASE, "HostAuth");
        TABLE_NAMES.put(DELETED_MESSAGE_BASE, "Message_Deletes");
        TABLE_NAMES.put(UI_BASE, null);
        TABLE_NAMES.put(BODY_BASE, "Body");
        TABLE_NAMES.put(ACCOUNT_IRM_TEMPLATE_BASE, "AccountIRMTemplate");
        TABLE_NAMES.put(MESSAGE_IRM_DATA_BASE, "MessageIRMData");
        TABLE_NAMES.put(MESSAGE_SMIME_INFO_BASE, "MessageSmimeInfo");
        TABLE_NAMES.put(ACCOUNT_SETTINGS_BASE, "AccountSettings");
        TABLE_NAMES.put(VIPINFO_BASE, "VIPInfo");
        TABLE_NAMES.put(MDM_POLICY_BASE, "MDMPolicy");
        TABLE_NAMES.put(RECENT_HISTORY_BASE, "UsedAddress");
        TABLE_NAMES.put(EAS_CONVERSATION_BASE, "EASConversation");
        TABLE_NAMES.put(EAS_RECENT_USEDADDRESS_BASE, "EASUsedAddress");
        TABLE_NAMES.put(CREDENTIAL_BASE, "Credential");
    }

    /**
     * UriMatcher returns NO_MATCH (-1) for unregistered paths. That is turned into
     * IllegalArgumentException here, which query catches to handle item URIs ending in /-1.
     */
    private static int findMatch(Uri uri, String methodName) {
        int match = sURIMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        } else if (Logging.LOGD) {
            LogUtils.v(TAG, methodName + ": uri=" + uri + ", match is " + match);
        }
        return match;
    }

    /**
     * Thin wrapper; see uiUriString for how the id segment is built.
     */
    public static Uri uiUri(String type, long id) {
        return Uri.parse(uiUriString(type, id));
    }

    public static String uiUriString(String type, long id) {
        return "content://" + EmailContent.AUTHORITY + "/" + type
                + ((id == -1) ? "" : ("/" + id));
    }

    /**
     * Removes child rows whose foreign key has no parent. For example, deleteUnlinked(db,
     * "Mailbox", "accountKey", "_id", "Account") deletes mailboxes whose accountKey is not any
     * Account _id. A nonzero count is only logged.
     */
    private static void deleteUnlinked(SQLiteDatabase db, String table, String foreignKey,
                                       String key, String parentTable) {
        int count = db.delete(table, foreignKey + " not in (select " + key + " from "
                + parentTable + ")", null);
        if (count > 0) {
            LogUtils.w(TAG, "Found " + count + " orphaned row(s) in " + table);
        }
    }

    /**
     * The first statement points each mailbox's parentKey at the _id of the same-account mailbox
     * whose serverId equals its parentServerId. A mailbox with no such parent gets NULL from the
     * subselect, and the second statement turns NULL and 0 into -1 so "no parent" has a single
     * value.
     */
    private void fixParentKeys(SQLiteDatabase db) {
        LogUtils.d(TAG, "Fixing parent keys");
        db.execSQL("update Mailbox set parentKey=(select _id from Mailbox as b "
                + "where Mailbox.parentServerId=b.serverId" + " and Mailbox.parentServerId "
                + "not null and Mailbox.accountKey=b.accountKey)");
        db.execSQL("update Mailbox set parentKey=-1 where parentKey=0 or parentKey is null");
    }

    /**
     * Lazily opens both databases under the shared lock. checkDatabases runs first so a main file
     * without its body file (or the reverse) is deleted before the helpers recreate them. The body
     * file is attached before any SQL runs, so Body statements issued on the main connection can
     * reach it. First use also purges Message_Deletes rows whose mailbox is gone, plus mailboxes
     * and messages of deleted accounts.
     */
    private SQLiteDatabase getDatabase(Context context) {
        synchronized (sDatabaseLock) {
            if (mDataBase != null) {
                return mDataBase;
            } else {
                checkDatabases();
                mDataBase = new DBHelper.DatabaseHelper(context, DATABASE_NAME).getWritableDatabase();
                mBodyDatabase = new DBHelper.BodyDatabaseHelper(context, BODY_DATABASE_NAME)
                        .getWritableDatabase();
                if (mBodyDatabase != null) {
                    String bodyFileName = mBodyDatabase.getPath();
                    mDataBase.execSQL("attach \"" + bodyFileName + "\" as BodyDatabase");
                }
                deleteMessageOrphans(mDataBase, "Message_Deletes");
                deleteUnlinked(mDataBase, "Mailbox", "accountKey", "_id", "Account");
                deleteUnlinked(mDataBase, "Message", "accountKey", "_id", "Account");
                return mDataBase;
            }
        }
    }

    /**
     * Closes both connections and clears the fields, so a later getDatabase call reopens them.
     */
    @Override
    public void shutdown() {
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
        if (mBodyDatabase != null) {
            mBodyDatabase.close();
            mBodyDatabase = null;
        }
    }

    /**
     * Scans every row of tableName (at startup, Message_Deletes) and deletes the rows whose
     * mailboxKey has no Mailbox row. Each distinct mailbox id is looked up once and then
     * remembered in validMailboxIds or missingMailboxIds, so later rows with the same key are
     * decided without another query.
     */
    private static void deleteMessageOrphans(SQLiteDatabase database, String tableName) {
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = database.query(tableName, ORPHANS_PROJECTION, null, null, null, null,
                        null);
                // An empty table needs no work, and a null cursor is treated the same way.
                if (cursor == null || cursor.getCount() == 0) {
                    return;
                }
                ArrayList<Long> validMailboxIds = new ArrayList<Long>();
                ArrayList<Long> missingMailboxIds = new ArrayList<Long>();
                ArrayList<Long> deleteMessageIds = new ArrayList<Long>();
                final String addrWhere = "_id=?";
                String[] addrWhereParams = new String[1];
                while (cursor.moveToNext()) {
                    long mailboxId = cursor.getLong(ORPHANS_MAILBOX_KEY);
                    // A mailbox already known to be missing marks this row for deletion without
                    // querying again.
                    if (missingMailboxIds.contains(mailboxId)) {
                        deleteMessageIds.add(cursor.getLong(ORPHANS_ID));
                        continue;
                    }
                    if (!validMailboxIds.contains(mailboxId)) {
                        addrWhereParams[0] = Long.toString(mailboxId);
                        Cursor mailbox = null;
                        try {
                            mailbox = database.query("Mailbox", Mailbox.ID_PROJECTION,
                                    addrWhere, addrWhereParams, null, null, null);
                            // If the per-mailbox query yields no cursor, the whole method returns
                            // and none of the marked rows are deleted.
                            if (mailbox == null) {
                                return;
                            }
                            boolean found = mailbox.moveToFirst();
                            if (found) {
                                validMailboxIds.add(mailboxId);
                            } else {
                                missingMailboxIds.add(mailboxId);
                                deleteMessageIds.add(cursor.getLong(ORPHANS_ID));
                            }
                        } finally {
                            if (mailbox != null && !mailbox.isClosed()) {
                                mailbox.close();
                            }
                        }
                    }
                }
                // Deletions run after the scan finishes, so the table is not modified while the
                // cursor is still reading it.
                for (long messageId : deleteMessageIds) {
                    addrWhereParams[0] = Long.toString(messageId);
                    database.delete(tableName, addrWhere, addrWhereParams);
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Works in two passes over the match code. The first pass flags message-affecting codes for
     * body cleanup and fully handles a few special codes. The second pass runs the row deletion.
     * Afterward, bodies of removed messages are purged and a change notification is sent. The
     * return value is the deleted row count, -1 for codes whose work is done elsewhere, or the
     * helper's result for UI_ACCOUNT and UI_ACCOUNT_DATA.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = findMatch(uri, "delete");
        Context context = getContext();
        SQLiteDatabase database = getDatabase(context);
        boolean messageDeletion = false;
        // For example, ATTACHMENT_ID 0x3001 >> 12 is 3, so tableName becomes "Attachment". UI
        // codes resolve to null.
        int table = match >> BASE_SHIFT;
        // Stays "0" unless an id segment is parsed, and it is the id passed to the delete
        // notification.
        String id = "0";
        String tableName = TABLE_NAMES.valueAt(table);
        EmailProviderUtility emailProviderUtilsInstance = new EmailProviderUtility();
        int count;
        try {
            // First pass: set messageDeletion for codes whose deletion can leave orphan Body rows,
            // and fully run the codes that do not delete from tableName.
            switch (match) {
                case ACCOUNT:
                case ACCOUNT_ID:
                case MAILBOX:
                case MAILBOX_ID:
                case MESSAGE:
                case SYNCED_MESSAGE_ID:
                case MESSAGE_ID_WITH_ACCOUNT_ID:
                    messageDeletion = true;
                    break;
                case ACCOUNT_EAS_CONVERSATION:
                    // For "accountRemoveEasConversation/7", segment 1 is the account id "7".
                    String accID = uri.getPathSegments().get(1);
                    try {
                        ArrayList<Long> messageIdList = emailProviderUtilsInstance.getMessageListByAccountId(
                                context, Long.valueOf(accID), "EAS_ConversationId");
                        // A null id list ends the call with 0 before the notification step.
                        if (messageIdList == null) {
                            return 0;
                        }
                        if (!messageIdList.isEmpty()) {
                            // A list printed as "[3, 8]" becomes "3, 8": the regex blanks the
                            // bracket at each end and trim removes the spaces, giving "_id IN (3,
                            // 8)".
                            final String addrWhere = "_id IN ("
                                    + messageIdList.toString().trim().replaceAll("(^.|.$)", " ").trim() + ")";
                            mDataBase.delete("EASConversation", addrWhere, null);
                        }
                    } catch (SQLiteException e) {
                        LogUtils.e(LogUtils.TAG, "SQLException while [deleting EASConversation List for Account =" + accID + "] ", e);
                    }
                    break;
                // Clears rows left behind after accounts or messages are removed. An SQLite error
                // here is only logged and the call still returns -1.
                case ACCOUNT_ORPAH_DATA:
                    try {
                        deleteUnlinked(mDataBase, "Mailbox", "accountKey", "_id", "Account");
                        deleteUnlinked(mDataBase, "Message", "accountKey", "_id", "Account");
                        deleteUnlinked(mDataBase, "Attachment", "accountKey", "_id", "Account");
                        deleteUnlinked(mDataBase, "Body", "messageKey", "_id", "Message");
                    } catch (SQLiteException e) {
                        LogUtils.e(TAG, "SQLException while [delete operation] Deleting Orphan Account Data", e);
                    }
                    break;
                case MAILBOX_CLEAR_ACCOUNT_BODY:
                    // For "mailbox/clearAccountBody/5", segment 2 is the account id "5". All of
                    // that account's message bodies are removed from the body database.
                    String accountID = uri.getPathSegments().get(2);
                    ArrayList<Long> messageIdLst = emailProviderUtilsInstance
                    .getMessageListByAccountId(context, Long.valueOf(accountID), "_id");
                    if (messageIdLst != null && !messageIdLst.isEmpty())
                        clearAccountBodyData(messageIdLst.toString().trim());
                    break;
                // Auto-downloads for the account are cancelled before the helper removes the
                // account, and the helper's result is returned without the notification step.
                case UI_ACCOUNT:
                    LogUtils.x(TAG, "delete, match = UI_ACCOUNT, uri = " + uri);
                    long accountId = Long.parseLong(uri.getLastPathSegment());
                    mAttachmentService.cancelAutoDownloadForAccount(getContext(), accountId);
                    return emailProviderUtilsInstance.uiDeleteAccount(uri);
                case UI_ACCOUNT_DATA:
                    return emailProviderUtilsInstance.uiDeleteAccountData(uri);
                default:
                    break;
            }
            // Second pass: delete the rows. Id codes combine "_id=<n>" with the caller's selection
            // through whereWithId.
            switch (match) {
                case ACCOUNT:
                case MESSAGE:
                case ATTACHMENT:
                case HOSTAUTH:
                case DELETED_MESSAGE:
                case BODY:
                case ACCOUNT_IRM_TEMPLATE:
                case MESSAGE_IRM_DATA:
                case MESSAGE_SMIME_INFO:
                case ACCOUNT_SETTINGS_INFO:
                case VIPINFO_INFO:
                case MDM_POLICY_INFO:
                    count = database.delete(tableName, selection, selectionArgs);
                    break;
                case ACCOUNT_ID:
                case MAILBOX_ID:
                case SYNCED_MESSAGE_ID:
                case ATTACHMENT_ID:
                case HOSTAUTH_ID:
                case DELETED_MESSAGE_ID:
                case BODY_ID:
                case CREDENTIAL_ID:
                    // Segment 1 of URIs such as "attachment/12" is the row id. whereWithId parses
                    // it with Long.parseLong, so a non-numeric segment from a "*" pattern throws
                    // NumberFormatException.
                    id = uri.getPathSegments().get(1);
                    // A synced message is first copied into Message_Deletes in its own
                    // transaction, so a record of it remains after the Message row goes. A failed
                    // copy is logged and the delete still proceeds.
                    if (match == SYNCED_MESSAGE_ID) {
                        try {
                            database.beginTransaction();
                            database.execSQL(DELETED_MESSAGE_INSERT + id);
                            database.setTransactionSuccessful();
                        } catch (SQLiteException e) {
                            LogUtils.e(TAG, "SQLException while [Message delete operation] while inserting"
                                    + " the message in DB", e);
                        } finally {
                            database.endTransaction();
                        }
                    }
                    // Files on disk are removed and the mailbox's messages unindexed before the
                    // row is deleted, because the account id is looked up from the Mailbox row.
                    if (match == MAILBOX_ID) {
                        long accntID = Mailbox.getAccountIdForMailbox(context, id);
                        long mailBoxID = Long.valueOf(id);
                        AttachmentUtilities.deleteAllMailboxAttachmentFiles(context, accntID, mailBoxID);
                        emailProviderUtilsInstance.unIndexMessageListForMailbox(context, mailBoxID);
                    } else if (match == ATTACHMENT_ID) {
                        AttachmentUtilities.deleteAttachmentFile(context,
                                EmailContent.Attachment.getAccountIdForAttachment(context, id),
                                Long.valueOf(id));
                    }
                    count = database.delete(tableName, whereWithId(id, selection), selectionArgs);
                    break;
                // These codes already did their work in the first pass. They report -1 instead of
                // a row count.
                case ACCOUNT_EAS_CONVERSATION:
                case ACCOUNT_ORPAH_DATA:
                case MAILBOX_CLEAR_ACCOUNT_BODY:
                    count = -1;
                    break;
                // Messages in the selected mailboxes are unindexed using the same selection before
                // the mailbox rows are removed.
                case MAILBOX:
                    emailProviderUtilsInstance.unIndexMessageListForMailbox(context, database, selection,
                            selectionArgs);
                    count = database.delete(tableName, selection, selectionArgs);
                    break;
                // Deleting by plain message id is refused with -1. Callers use
                // messageIdWithAccountId/<account>/<message> instead.
                case MESSAGE_ID:
                    LogUtils.e(LogUtils.TAG, "delete MESSAGE_ID is removed, please use MESSAGE_ID_WITH_ACCOUNT_ID");
                    count = -1;
                    break;
                case MESSAGE_MOVE:
                    database.delete("MessageMove", selection, selectionArgs);
                    count = -1;
                    break;
                case MESSAGE_STATE_CHANGE:
                    database.delete("MessageStateChange", selection, selectionArgs);
                    count = -1;
                    break;
                // For "messageIdWithAccountId/2/40", segment 1 is account 2 and segment 2 is
                // message 40. Attachment files and the search index entry go first, then the
                // Message row.
                case MESSAGE_ID_WITH_ACCOUNT_ID:
                    String accntID = uri.getPathSegments().get(1);
                    id = uri.getPathSegments().get(2);
                    AttachmentUtilities.deleteAllAttachmentFiles(context, Long.valueOf(accntID), Long.valueOf(id));
                    emailProviderUtilsInstance.unIndexMessage(context, Long.valueOf(id));
                    count = database.delete(tableName, whereWithId(id, selection), selectionArgs);
                    break;
                case ATTACHMENTS_MESSAGE_ID:
                    // For "attachment/message/40", segment 2 is the message id, so the filter
                    // becomes "messageKey=40".
                    id = uri.getPathSegments().get(2);
                    count = database.delete(tableName, whereWith("messageKey=" + id, selection),
                            selectionArgs);
                    break;
                case RECENT_HISTORY_INFO:
                case EAS_RECENT_USEDADDRESS_INFO:
                case EAS_CONVERSATION:
                    count = database.delete(tableName, selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            // A single-message delete removes just that message's Body row. ACCOUNT_ID skips body
            // cleanup. Other message-affecting codes purge messages parked at mailboxKey -1 and
            // then every orphaned body. Body failures are only logged.
            if (messageDeletion) {
                if (match == MESSAGE_ID_WITH_ACCOUNT_ID) {
                    try {
                        database.beginTransaction();
                        database.execSQL(DELETE_BODY + id);
                        database.setTransactionSuccessful();
                    } catch (SQLiteException e) {
                        LogUtils.e(TAG, "SQLException while [delete operation]"
                                + " Deleting Body with Account ID", e);
                    } finally {
                        database.endTransaction();
                    }
                } else if (match != ACCOUNT_ID) {
                    deleteInvalidEMLMessages();
                    try {
                        database.beginTransaction();
                        database.execSQL(DELETE_ORPHAN_BODIES);
                        database.setTransactionSuccessful();
                    } catch (SQLiteException e) {
                        LogUtils.e(TAG, "SQLException while [delete operation] "
                                + "Deleting Orphan Bodies", e);
                    } finally {
                        database.endTransaction();
                    }
                }
            }
            // Only account, synced-message and account-settings codes have a base notification
            // URI. For other codes a null URI is passed.
            Uri notificationUri = getBaseNotificationUri(match);
            emailProviderUtilsInstance.sendNotifierChange(notificationUri, NOTIFICATION_OP_DELETE, id);
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "SQLException while [delete operation] ", e);
            checkDatabases();
            throw e;
        }
        return count;
    }

    /**
     * Expects the text form of a Long list, such as "[4, 9]", which becomes "messageKey IN (4,
     * 9)". The statement runs on the body connection and outside any transaction on the main
     * connection. An empty or null string deletes nothing.
     */
    private void clearAccountBodyData(String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            String orignalMsgId = messageId.replaceAll("(^.|.$)", " ").trim();
            String body = "messageKey IN (" + orignalMsgId + ")";
            mBodyDatabase.delete("Body", body, null);
        }
    }

    /**
     * Returns a dir type for list codes and an item type for single-row codes. Any code not
     * listed, including all UI and conversation-by-id codes, yields null.
     */
    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (findMatch(uri, "getType")) {
            case ACCOUNT:
                return "vnd.android.cursor.dir/email-account";
            case ACCOUNT_ID:
                return "vnd.android.cursor.item/email-account";
            case ACCOUNT_IRM_TEMPLATE:
                return "vnd.android.cursor.dir/email-accountIRMTemplate";
            case MESSAGE_SMIME_INFO:
                return "vnd.android.cursor.dir/email-messageSmimeInfo";
            case MESSAGE_IRM_DATA:
                return "vnd.android.cursor.dir/email-messageIRMData";
            case MESSAGE_ID_OLD:
            case MESSAGE_ID:
                return EMAIL_MESSAGE_MIME_TYPE;
            case ATTACHMENT_ID:
                return EMAIL_ATTACHMENT_MIME_TYPE;
            case BODY_ID:
                return "vnd.android.cursor.item/email-body";
            case HOSTAUTH:
                return "vnd.android.cursor.dir/email-hostauth";
            case HOSTAUTH_ID:
                return "vnd.android.cursor.item/email-hostauth";
            case MAILBOX:
                return "vnd.android.cursor.dir/email-mailbox";
            case MAILBOX_ID:
                return "vnd.android.cursor.item/email-mailbox";
            case MAILBOX_MESSAGE_COUNT:
                return "vnd.android.cursor.dir/email-message";
            case MAILBOX_MESSAGE_UNREADCNT:
                return "vnd.android.cursor.dir/email-messageBox-messageUnreadCnt";
            case MESSAGE:
                return "vnd.android.cursor.dir/email-message";
            case MESSAGE_CONVERSATION:
            case MESSAGE_CONVERSATION_LIST:
            case MESSAGE_CONVERSATION_MSGIDLIST:
            case MESSAGE_COMBINEDBOX:
            case MESSAGE_COMBINEDBOX_GROUPBY:
            case MESSAGE_CONVERSATION_GROUPBY:
                return "vnd.android.cursor.dir/email-message";
            case MDM_POLICY_INFO_ACCOUNTID:
                return "vnd.android.cursor.dir/email-account";
            case ATTACHMENT:
            case ATTACHMENTS_MESSAGE_ID:
                return "vnd.android.cursor.dir/email-attachment";
            case BODY:
                return "vnd.android.cursor.dir/email-body";

        }
        return type;
    }

    /**
     * Most codes insert a row into the table picked by the shifted code and return the URI with
     * the new id appended. ACCOUNT_ID, MAILBOX_ID and MESSAGE_ID instead insert a child row by
     * calling insert again with the parent key set. BODY_LARGE_DATA stores body text in files
     * first. A notification follows every successful non-recursive insert.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = findMatch(uri, "insert");
        Context context = getContext();
        SQLiteDatabase db = getDatabase(context);
        int table = match >> BASE_SHIFT;
        // New mailboxes always start with zero unread and zero total counts, whatever the caller
        // sent.
        if (match == MAILBOX_ID || match == MAILBOX) {
            values.put("unreadCount", 0);
            values.put("messageCount", 0);
        }

        long id = 0;
        String notifyId = "0";
        Uri insertedUri = uri;
        EmailProviderUtility emailProviderUtilitysInstance = new EmailProviderUtility();
        try {
            switch (match) {
                case ACCOUNT:
                case MAILBOX:
                case MESSAGE:
                case ATTACHMENT:
                case HOSTAUTH:
                case DELETED_MESSAGE:
                case BODY:
                case CREDENTIAL:
                    // insertOrThrow raises on a constraint failure instead of returning -1. The
                    // "foo" argument is SQLite's null-column hack, used only when values is empty.
                    id = db.insertOrThrow(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(uri, id);
                    switch (match) {
                        case ATTACHMENT:
                            int flags = 0;
                            // Attachment flags default to 0 when absent. downloadAttachment
                            // receives the new row id together with those flags.
                            if (values.containsKey("flags")) {
                                flags = values.getAsInteger("flags");
                            }

                            emailProviderUtilitysInstance.downloadAttachment(getContext(), id, flags);
                            break;
                        case DELETED_MESSAGE:
                            throw new IllegalArgumentException("Unknown URL " + uri);
                    }
                    break;

                // An insert on "account/3" creates a Mailbox with accountKey 3, by handing the
                // values to the Mailbox insert path.
                case ACCOUNT_ID:
                    values.put("accountKey", Long.parseLong(uri.getPathSegments().get(1)));
                    return insert(Mailbox.CONTENT_URI, values);

                // An insert on "mailbox/9" creates a Message with mailboxKey 9. The count columns
                // forced above travel with the values.
                case MAILBOX_ID:
                    values.put("mailboxKey", Long.parseLong(uri.getPathSegments().get(1)));
                    return insert(EmailContent.Message.CONTENT_URI, values);

                // An insert on "message/40" creates an Attachment with messageKey 40.
                case MESSAGE_ID:
                    values.put("messageKey", Long.parseLong(uri.getPathSegments().get(1)));
                    return insert(EmailContent.Attachment.CONTENT_URI, values);

                case MESSAGE_MOVE: {
                    // Plain insert returns -1 on failure instead of throwing, so the returned URI
                    // can end in /-1.
                    id = db.insert("MessageMove", "foo", values);
                    insertedUri = ContentUris.withAppendedId(CONTENT_URI_MESSAGE_MOVE, id);
                    break;
                }

                case RECENT_HISTORY_INFO: {
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(
                            EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS, id);
                    break;
                }
                case EAS_RECENT_USEDADDRESS_INFO: {
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(
                            Account.sCONTENT_URI_EAS_RECENTUSED_MAILADDRESS, id);
                    break;
                }
                case MESSAGE_STATE_CHANGE: {
                    id = db.insert("MessageStateChange", "foo", values);
                    insertedUri = ContentUris.withAppendedId(MessageStateChange.CONTENT_URI, id);
                    break;
                }

                case ATTACHMENTS_MESSAGE_ID:
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI,
                            id);
                    break;
                case MESSAGE_IRM_DATA:
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(
                            EmailContent.Message.sCONTENT_URI_MESSAGEIRMDATA, id);
                    break;
                case MESSAGE_SMIME_INFO:
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(EmailContent.Message.sCONTENT_URI_MESSAGESMIMEINFO,
                            id);
                    break;
                case ACCOUNT_SETTINGS_INFO:
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(AccountSettings.CONTENT_URI, id);
                    notifyId = String.valueOf(id);
                    break;

                case VIPINFO_INFO:
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(
                            EmailContent.Message.sCONTENT_URI_MESSAGE_VIP_MAILBOX_INFO, id);
                    break;
                case MDM_POLICY_INFO:
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(CONTENT_URI_MDMPOLICY, id);
                    break;
                // Large bodies are written to files by BodyFileStorage, and only the returned
                // paths are stored in the Body row. Empty text or HTML is stored as given.
                case BODY_LARGE_DATA: {
                    String textContent = values.getAsString("textContent");
                    String htmlContent = values.getAsString("htmlContent");
                    if (!TextUtils.isEmpty(htmlContent)) {
                        String htmlBodyFilePath = BodyFileStorage.saveBody(context, htmlContent);
                        values.put("htmlContent", htmlBodyFilePath);
                    }
                    if (!TextUtils.isEmpty(textContent)) {
                        String plainBodyFilePath = BodyFileStorage.saveBody(context, textContent);
                        values.put("textContent", plainBodyFilePath);
                    }
                    id = db.insertOrThrow(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(uri, id);
                    break;
                }
                case EAS_CONVERSATION: {
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(EASConversation.URI, id);
                    break;

                }

                case ACCOUNT_IRM_TEMPLATE: {
                    id = db.insert(TABLE_NAMES.valueAt(table), "foo", values);
                    insertedUri = ContentUris.withAppendedId(AccountIrmTemplate.URI, id);
                    break;
                }
                // Parses the EML file named by "location" into a stored message for the account in
                // "accountKey". When no location is given, the original URI is returned unchanged.
                case UI_MESSAGE_INSERT_EML: {
                    String fileName = values.getAsString("location");
                    long accountId = values.getAsLong("accountKey");
                    if (fileName != null) {
                        long resId = emailProviderUtilitysInstance.parseEMLandSaveMessage(accountId, fileName,
                                context);
                        insertedUri = ContentUris.withAppendedId(
                                EmailContent.Message.sCONTENT_URI_MESSAGE_SAVEEML, resId);
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "SQLException while [insert operation] ", e);
            checkDatabases();
            throw e;
        }
        // notifyId stays "0" except for account settings, which pass the new row id.
        emailProviderUtilitysInstance.sendNotifierChange(getBaseNotificationUri(match), NOTIFICATION_OP_INSERT, notifyId);
        return insertedUri;
    }

    /**
     * The global application context is set only if no one set it before. EmailContent.init runs
     * before init because the URI patterns use EmailContent.AUTHORITY. The database is opened
     * eagerly so the helpers that use mDataBase directly find it open.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (GlobalEnvironment.getApplicationContext() == null) {
            GlobalEnvironment.setApplicationContext(context);
        }
        EmailContent.init();
        init();
        getDatabase(context);
        return false;
    }

    private static void init() {
        synchronized (sURIMatcher) {
            if (INTEGRITY_CHECK_URI == null) {
                INTEGRITY_CHECK_URI = Uri.parse("content://" + EmailContent.AUTHORITY
                        + "/integrityCheck");
                sURIMatcher.addURI(EmailContent.AUTHORITY, "account", ACCOUNT);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "account/#", ACCOUNT_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "mailbox", MAILBOX);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "mailbox/clearAccountBody/#",
                        MAILBOX_CLEAR_ACCOUNT_BODY);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "mailboxCount/#", MAILBOX_MESSAGE_COUNT);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "mailbox/msgUnreadCount",
                        MAILBOX_MESSAGE_UNREADCNT);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "mailbox/vipMessage", MAILBOX_VIP_MESSAGE);
                // The "*" wildcard also matches non-numeric segments, including "-1". Id handling
                // later parses the segment with Long.parseLong.
                sURIMatcher.addURI(EmailContent.AUTHORITY, "mailbox/*", MAILBOX_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message", MESSAGE);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/combinedBox", MESSAGE_COMBINEDBOX);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/combinedBox/*",
                        MESSAGE_COMBINEDBOX_GROUPBY);
                // "#" matches digits only, so "message/-1" is unmatched here and falls into
                // query's /-1 handling.
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/#", MESSAGE_ID);
                sURIMatcher
                        .addURI(EmailContent.AUTHORITY, "messageglobalsearch/#", MESSAGE_GLOBAL_SEARCH);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "messageidold/#", MESSAGE_ID_OLD);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/conversation", MESSAGE_CONVERSATION);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/conversation/*",
                        MESSAGE_CONVERSATION_GROUPBY);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/conversationMsgIdList",
                        MESSAGE_CONVERSATION_MSGIDLIST);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "messagecombinedbox/#",
                        MESSAGE_COMBINEDBOX);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "messagecombinedboxgroupby/#",
                        MESSAGE_COMBINEDBOX_GROUPBY);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/conversationlist",
                        MESSAGE_CONVERSATION_LIST);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/conversationByIdMsgIdList",
                        MESSAGE_CONVERSATION_BY_ID_MSGIDLIST);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/conversationById/*",
                        MESSAGE_CONVERSATION_BY_ID_GROUPBY);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/conversationIdlist",
                        MESSAGE_CONVERSATION_BY_ID_LIST);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/combinedconversation/*",
                        MESSAGE_COMBINED_CONVERSATAION_GROUPBY);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/combinedconversationMsgIdList",
                        MESSAGE_COMBINED_CONVERSATAION_MSGIDLIST);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/combinedconversationChildList",
                        MESSAGE_COMBINED_CONVERSATAION_CHILD_LIST);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "attachment", ATTACHMENT);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "attachment/#", ATTACHMENT_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "attachment/message/#",
                        ATTACHMENTS_MESSAGE_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "body", BODY);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "body/#", BODY_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "body/largeBodyData", BODY_LARGE_DATA);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "hostauth", HOSTAUTH);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "hostauth/*", HOSTAUTH_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "credential", CREDENTIAL);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "credential/*", CREDENTIAL_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "syncedMessage/#", SYNCED_MESSAGE_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "messageMove", MESSAGE_MOVE);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "messageChange", MESSAGE_STATE_CHANGE);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message_internal", MESSAGE_INTERNAL);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "message_internal/messageGroupBy/*",
                        MESSAGE_INTERNAL_GROUPBY);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "deletedMessage", DELETED_MESSAGE);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "deletedMessage/#", DELETED_MESSAGE_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "uimessage/#", UI_MESSAGE);
                sURIMatcher.addURI(EmailContent.AUTHORITY, UIProvider.sQUERY_UIREFRESH + "/#",
                        UI_FOLDER_REFRESH);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "uiaccount/#", UI_ACCOUNT);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "uiattachment/#", UI_ATTACHMENT);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "uisearch/#", UI_SEARCH);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "uiAccountData/#", UI_ACCOUNT_DATA);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "uiloadMore/#", UI_FOLDER_LOAD_MORE);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "messageIRMData", MESSAGE_IRM_DATA);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "messageSmimeInfo", MESSAGE_SMIME_INFO);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "accountIRMTemplate", ACCOUNT_IRM_TEMPLATE);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "accountIRMTemplate/#",
                        ACCOUNT_IRM_TEMPLATE_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "syncFolderList/#", UI_SYNC_FOLDERLIST);
                // The three numeric segments are read in order as message id, server id and a
                // third value that query turns into a boolean.
                sURIMatcher.addURI(EmailContent.AUTHORITY, "syncBody/#/#/#", UI_MESSAGE_FETCH_BODY);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "saveeml", UI_MESSAGE_INSERT_EML);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "accountSettings", ACCOUNT_SETTINGS_INFO);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "accountSettings/#", ACCOUNT_SETTINGS_INFO_ID);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/combinedVipMailBox",
                        MESSAGE_COMBINED_VIP_MAILBOX);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "message/combinedVipMailBox/*",
                        MESSAGE_COMBINED_VIP_MAILBOX_GROUPBY);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "vipInfo", VIPINFO_INFO);

                sURIMatcher.addURI(EmailContent.AUTHORITY,
                        "message_internal/messageCombinedUnreadTotalCnt",
                        MESSAGE_COMBINED_UNREAD_TOTAL_COUNT);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "message_internal/messageNormalUnreadTotalCnt",
                        MESSAGE_NORMAL_UNREAD_TOTAL_COUNT);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "mdmPolicy", MDM_POLICY_INFO);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "mdmPolicy/#", MDM_POLICY_INFO_ACCOUNTID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "recentUsedAddress", RECENT_HISTORY_INFO);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "uiFoldersToSync/#", UI_FOLDERSTOSYNC);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "inlineAttachmentDownload",
                        UI_INLINE_ATTACHMENT_DOWNLOAD);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "easConversation", EAS_CONVERSATION);

                sURIMatcher
                        .addURI(EmailContent.AUTHORITY, "EASRecentUsedAddress", EAS_RECENT_USEDADDRESS_INFO);

                sURIMatcher.addURI(EmailContent.AUTHORITY, "mailboxUpSync/#/#", MAILBOX_UPSYNC);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "messageIdWithAccountId/#/#",
                        MESSAGE_ID_WITH_ACCOUNT_ID);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "accountRemoveEasConversation/#",
                        ACCOUNT_EAS_CONVERSATION);
                sURIMatcher.addURI(EmailContent.AUTHORITY, "accountRemoveOrphanData", ACCOUNT_ORPAH_DATA);
            }
        }
    }

    /**
     * Drops both cached connection references so the next getDatabase call reopens them. If only
     * one of the two database files exists on disk, that file is deleted, because the main and
     * body files must exist together.
     */
    public void checkDatabases() {
        synchronized (sDatabaseLock) {
            if (mDataBase != null) {
                mDataBase = null;
            }
            if (mBodyDatabase != null) {
                mBodyDatabase = null;
            }
            File databaseFile = getContext().getDatabasePath(DATABASE_NAME);
            File bodyDatabaseFile = getContext().getDatabasePath(BODY_DATABASE_NAME);
            if (databaseFile.exists() && !bodyDatabaseFile.exists()) {
                LogUtils.w(TAG, "Deleting orphaned EmailProvider database...");
                getContext().deleteDatabase(DATABASE_NAME);
            } else if (bodyDatabaseFile.exists() && !databaseFile.exists()) {
                LogUtils.w(TAG, "Deleting orphaned EmailProviderBody database...");
                getContext().deleteDatabase(BODY_DATABASE_NAME);
            }
        }
    }

    /**
     * Picks a table, view or join by match code and returns a cursor. When the provider is not
     * temporary, the cursor's notification URI is set to the request URI. Action codes (upsync,
     * folder and body sync, folders to sync, inline attachment download) perform work and may
     * return null. Any SQLite or runtime error drops the cached connections before it is rethrown.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor c = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int match;
        try {
            match = findMatch(uri, "query");
        } catch (IllegalArgumentException e) {
            String uriString = uri.toString();

            // An item uri with id -1 yields an empty cursor
            if (uriString != null && uriString.endsWith("/-1")) {
                uri = Uri.parse(uriString.substring(0, uriString.length() - 2) + "0");
                match = findMatch(uri, "query");
                switch (match) {
                    case ACCOUNT_ID:
                    case MAILBOX_ID:
                    case MESSAGE_ID:
                    case ATTACHMENT_ID:
                    case HOSTAUTH_ID:
                    case DELETED_MESSAGE_ID:
                    case BODY_ID:
                    case CREDENTIAL_ID:
                        return new MatrixCursorWithCachedColumns(projection, 0);
                }
            }
            LogUtils.e(TAG, "IllegalArgumentException while [query operation] ", e);
            throw e;
        }
        Context context = getContext();
        SQLiteDatabase db = getDatabase(context);
        int table = match >> BASE_SHIFT;
        // An optional ?limit= query parameter is passed as the SQL LIMIT for the plain table cases
        // that accept one.
        String limitString = uri.getQueryParameter("limit");
        String tableName = TABLE_NAMES.valueAt(table);
        String id;
        String groupBy;
        EmailProviderUtility emailProviderUtilsInstance = new EmailProviderUtility();

        // Null entries in a caller's projection are removed first. If every entry is null, all
        // columns are returned.
        if (projection != null && projection.length > 0) {
            projection = getSafeProjectionArray(projection);
        }
        try {
            switch (match) {
                case ACCOUNT:
                case MAILBOX:
                case MESSAGE_INTERNAL:
                case ATTACHMENT:
                case HOSTAUTH:
                case DELETED_MESSAGE:
                case BODY:
                case MESSAGE_SMIME_INFO:
                case ACCOUNT_SETTINGS_INFO:
                case CREDENTIAL:
                    c = db.query(tableName, projection, selection, selectionArgs, null, null,
                            sortOrder, limitString);
                    break;
                case ACCOUNT_ID:
                case MAILBOX_ID:
                case MESSAGE_ID:
                case ATTACHMENT_ID:
                case HOSTAUTH_ID:
                case DELETED_MESSAGE_ID:
                case BODY_ID:
                case CREDENTIAL_ID:
                    id = uri.getPathSegments().get(1);
                    c = db.query(tableName, projection, whereWithId(id, selection), selectionArgs,
                            null, null, sortOrder, limitString);
                    break;
                // Returns a one-row count cursor straight away, so no notification URI is set on
                // it.
                case MAILBOX_MESSAGE_COUNT:
                    c = getMailboxMessageCount(uri);
                    return c;
                case MAILBOX_MESSAGE_UNREADCNT:
                    qb.setTables("Message JOIN Mailbox ON Message.mailboxKey=Mailbox._id");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                // Rows come from a subquery aliased as Message that keeps messages whose sender
                // address, compared case-insensitively, appears in VIPInfo.
                case MAILBOX_VIP_MESSAGE:
                case MESSAGE_COMBINED_VIP_MAILBOX:
                    qb.setTables("( SELECT * FROM Message WHERE LOWER(fromAddress) IN "
                            + "( SELECT LOWER(Address) FROM VIPInfo ) ) Message");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                // For "mailboxUpSync/3/7", upsync runs for account 3 and mailbox 7. Other code
                // triggers it by issuing this query. The result is a null cursor.
                case MAILBOX_UPSYNC:
                    emailProviderUtilsInstance.processUpsync(Long.parseLong(uri.getPathSegments().get(1)),
                            Long.parseLong(uri.getPathSegments().get(2)));
                    break;
                case MESSAGE:
                    c = db.query("Message", projection, selection, selectionArgs, null, null,
                            sortOrder, limitString);
                    break;
                case MESSAGE_MOVE:
                    return db.query("MessageMove", projection, selection,
                            selectionArgs, null, null, sortOrder, limitString);
                case MESSAGE_STATE_CHANGE:
                    return db.query("MessageStateChange", projection, selection,
                            selectionArgs, null, null, sortOrder, limitString);
                case MESSAGE_COMBINED_UNREAD_TOTAL_COUNT:
                    qb.setTables("VECombinedUnreadTotalCount");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case MESSAGE_NORMAL_UNREAD_TOTAL_COUNT:
                    qb.setTables("VENormalUnreadTotalCount");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case MESSAGE_GLOBAL_SEARCH:
                    String keyData = uri.getPathSegments().get(1);
                    c = queryEmailsForGlobalSearch(keyData, db, table);
                    break;
                case MESSAGE_CONVERSATION:
                    c = db.query("VEConversationGroup", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case MESSAGE_CONVERSATION_LIST:
                    qb.setTables("Message,VEConversationGroup");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                // Segment 2 of "message/conversation/<columns>" becomes GROUP BY only if
                // groupByColumns accepts it. Otherwise rows are not grouped.
                case MESSAGE_CONVERSATION_GROUPBY:
                    groupBy = groupByColumns(uri.getPathSegments().get(2));
                    c = db.query("VEConversationGroup", projection, selection,
                            selectionArgs, groupBy, null, sortOrder);
                    break;
                case MESSAGE_CONVERSATION_MSGIDLIST:
                    qb.setTables("Message JOIN VEConversationGroup ON "
                            + "(Message.mailboxKey=VEConversationGroup.mailboxKey)");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case MESSAGE_CONVERSATION_BY_ID_MSGIDLIST:
                    qb.setTables("Message JOIN VEConversationGroupConvId ON "
                            + "(Message.mailboxKey=VEConversationGroupConvId.mailboxKey)");
                    c = qb.query(
                            db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case MESSAGE_CONVERSATION_BY_ID_GROUPBY:
                    groupBy = groupByColumns(uri.getPathSegments().get(2));
                    c = db.query("VEConversationGroupConvId", projection,
                            selection, selectionArgs, groupBy, null, sortOrder);
                    break;
                case MESSAGE_CONVERSATION_BY_ID_LIST:
                    qb.setTables("Message,VEConversationGroupConvId");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case MESSAGE_COMBINED_CONVERSATAION_MSGIDLIST:
                    qb.setTables("VEConversationGroup");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case MESSAGE_COMBINED_CONVERSATAION_GROUPBY: {
                    // Here only the literal "MemberGroupingColumn" is allowed as a GROUP BY. Any
                    // other segment disables grouping.
                    groupBy = uri.getPathSegments().get(2);
                    if (!"MemberGroupingColumn".equals(groupBy)) {
                        groupBy = null;
                    }
                    qb.setTables("VEConversationGroup");
                    c = qb.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
                    break;
                }
                case MESSAGE_COMBINED_CONVERSATAION_CHILD_LIST:
                    qb.setTables("Message");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case MESSAGE_ID_OLD:
                    // Builds "_id=<n> AND (selection)" through the match-aware whereWithId
                    // overload.
                    selection = whereWithId(match, uri.getPathSegments().get(1), selection);
                    c = db.query(tableName, projection, selection, selectionArgs, null, null,
                            sortOrder);
                    break;
                case MESSAGE_COMBINEDBOX: {
                    qb.setTables("Message");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                }
                case MESSAGE_COMBINEDBOX_GROUPBY: {
                    groupBy = groupByColumns(uri.getPathSegments().get(2));
                    qb.setTables("Message");
                    c = qb.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
                    break;
                }
                case MESSAGE_COMBINED_VIP_MAILBOX_GROUPBY: {
                    groupBy = groupByColumns(uri.getPathSegments().get(2));
                    qb.setTables("( SELECT * FROM Message WHERE LOWER(fromAddress) IN "
                            + "( SELECT LOWER(Address) FROM VIPInfo ) ) Message");
                    c = qb
                    .query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
                    break;
                }
                case MESSAGE_INTERNAL_GROUPBY:
                    groupBy = uri.getPathSegments().get(2);
                    if (!"MemberGroupingColumn".equals(groupBy)) {
                        groupBy = null;
                    }
                    qb.setTables("Message");
                    c = qb.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
                    break;
                case ATTACHMENTS_MESSAGE_ID:
                    id = uri.getPathSegments().get(2);
                    c = db.query("Attachment", projection, whereWith("messageKey="
                            + id, selection), selectionArgs, null, null, sortOrder, limitString);
                    break;
                // Refresh, search and load-more return the helper's cursor directly, so no
                // notification URI is set on it.
                case UI_FOLDER_REFRESH:
                    c = emailProviderUtilsInstance.uiFolderRefresh(emailProviderUtilsInstance.getMailbox(uri), 0);
                    return c;
                case UI_SEARCH:
                    c = emailProviderUtilsInstance.uiSearch(uri, projection);
                    return c;
                case UI_FOLDER_LOAD_MORE:
                    c = emailProviderUtilsInstance.uiFolderLoadMore(emailProviderUtilsInstance.getMailbox(uri));
                    return c;
                case UI_SYNC_FOLDERLIST:
                    emailProviderUtilsInstance.startFolderSync(context, Long.parseLong(uri.getPathSegments().get(1)));
                    return null;
                case UI_MESSAGE_FETCH_BODY:
                    String messageId = uri.getPathSegments().get(1);
                    String serverId = uri.getPathSegments().get(2);
                    String accountId = uri.getPathSegments().get(3);
                    // The third segment becomes a boolean that is true only when its value is 1.
                    // For example, "syncBody/40/1234/1" passes message 40, server id 1234 and
                    // true.
                    emailProviderUtilsInstance.startBodySync(Long.parseLong(messageId),
                            Long.parseLong(serverId), Long.parseLong(accountId) == 1);
                    return null;
                case UI_FOLDERSTOSYNC:
                    emailProviderUtilsInstance.uiFoldersToSync(context, uri);
                    break;
                case UI_INLINE_ATTACHMENT_DOWNLOAD:
                    emailProviderUtilsInstance.uiInlineAttachmentDownload(context, uri);
                    break;
                case ACCOUNT_IRM_TEMPLATE:
                case MESSAGE_IRM_DATA:
                case EAS_CONVERSATION:
                case EAS_RECENT_USEDADDRESS_INFO:
                    c = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                // Account settings are found by accountKey, not _id. For example,
                // "accountSettings/5" filters on "accountKey=5".
                case ACCOUNT_SETTINGS_INFO_ID:
                    id = uri.getPathSegments().get(1);
                    c = db.query(tableName, projection, whereWith("accountKey=" + id, selection),
                            selectionArgs, null, null, sortOrder, limitString);
                    break;
                case VIPINFO_INFO:
                    qb.setTables("VIPInfo");
                    c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case MDM_POLICY_INFO:
                    c = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case MDM_ACCOUNT_INFO:
                    c = emailProviderUtilsInstance.getMDMAccountInfo(db);
                    break;
                case RECENT_HISTORY_INFO:
                    c = db.query("UsedAddress", projection, selection,
                            selectionArgs, null, null, sortOrder, limitString);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } catch (SQLiteException e) {
            checkDatabases();
            LogUtils.e(TAG, "SQLiteException while [query operation] ", e);
            throw e;
        } catch (RuntimeException re) {
            checkDatabases();
            LogUtils.e(TAG, "RuntimeException while [query operation] ", re);
            throw re;
        } finally {
            // A null cursor is only logged, covering action codes and helpers that returned
            // nothing.
            if (c == null) {
                LogUtils.w(TAG, "Query returning null for uri: " + uri + ", selection: " + selection);
            }
        }
        // Temporary providers skip change notification, so their cursors are not registered.
        if (c != null && !isTemporary()) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    /**
     * Picks the id column from the match code. For MESSAGE_ID_OLD with id "15" and selection
     * "flagRead=0", the result is "_id=15 AND (flagRead=0)". The id is parsed as a long, so a
     * non-numeric id throws before any SQL is built.
     */
    private String whereWithId(int match, String id, String selection) {
        StringBuilder sb = new StringBuilder(256);
        switch (match) {
            case ACCOUNT_ID:
                sb.append("accountID=");
                break;
            case MAILBOX_ID:
                sb.append("msgBoxID=");
                break;
            case MESSAGE_ID:
                sb.append("msgID=");
                break;
            case MESSAGE_ID_OLD:
                sb.append("_id=");
                break;
        }
        sb.append(Long.parseLong(id));
        if (selection != null) {
            sb.append(" AND (").append(selection).append(')');
        }
        return sb.toString();
    }

    /**
     * Builds "_id=<n>" and ANDs the caller's selection in parentheses, so an OR inside the
     * selection cannot escape the id filter. For example, "12" with "a=1 OR b=2" gives "_id=12 AND
     * (a=1 OR b=2)".
     */
    private static String whereWithId(String id, String selection) {
        StringBuilder sb = new StringBuilder(256);
        sb.append("_id=");
        sb.append(Long.parseLong(id));
        if (selection != null) {
            sb.append(" AND (");
            sb.append(selection);
            sb.append(')');
        }
        return sb.toString();
    }

    /**
     * Accepts only comma-separated identifiers, optionally dotted, such as "mailboxKey,
     * Message.threadId", so nothing but column names reaches the GROUP BY clause. Any other text,
     * or null, gives null, meaning no grouping.
     */
    private static String groupByColumns(String groupBy) {
        if (groupBy != null && groupBy.matches(
                "\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*)*\\s*")) {
            return groupBy;
        }
        return null;
    }

    /**
     * A null selection returns the base clause unchanged. Otherwise the selection is parenthesized
     * and ANDed: "messageKey=7" with "size>0" gives "messageKey=7 AND (size>0)".
     */
    private static String whereWith(String where, String selection) {
        if (selection == null) {
            return where;
        }
        StringBuilder sb = new StringBuilder(where);
        sb.append(" AND (").append(selection).append(')');
        return sb.toString();
    }

    /**
     * Updates rows by match code and returns the affected count. UI_MESSAGE and UI_ATTACHMENT are
     * handed to helpers and return early without notification. A Body update on a missing row with
     * selection "messageKey=?" becomes an insert.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String id = "0";
        int match;
        int count = 0;
        if (uri == INTEGRITY_CHECK_URI) {
            checkDatabases();
            return count;
        }

        match = findMatch(uri, "update");
        Context context = getContext();
        SQLiteDatabase db = getDatabase(context);
        int table = match >> BASE_SHIFT;
        // Mailbox unread and total counts cannot be set through update, so those keys are removed
        // before any write.
        if (match == MAILBOX_ID || match == MAILBOX) {
            values.remove("unreadCount");
            values.remove("messageCount");
        }

        String tableName = TABLE_NAMES.valueAt(table);
        EmailProviderUtility emailProviderUtilsInstance = new EmailProviderUtility();

        try {
            switch (match) {
                case ACCOUNT:
                case MAILBOX:
                case MESSAGE:
                case ATTACHMENT:
                case HOSTAUTH:
                case DELETED_MESSAGE:
                case MESSAGE_IRM_DATA:
                case MESSAGE_SMIME_INFO:
                case ACCOUNT_SETTINGS_INFO:
                case CREDENTIAL:
                    // An attachment update that blanks its location is only logged, with a stack
                    // trace. The update still runs.
                    if (match == ATTACHMENT && values.containsKey("location")
                            && TextUtils.isEmpty(values.getAsString("location"))) {
                        LogUtils.w(TAG, new Throwable(), "attachment with blank location");
                    }
                    count = db.update(tableName, values, selection, selectionArgs);
                    break;

                case ACCOUNT_ID:
                case MAILBOX_ID:
                case MESSAGE_ID:
                case SYNCED_MESSAGE_ID:
                case ATTACHMENT_ID:
                case HOSTAUTH_ID:
                case BODY_ID:
                case CREDENTIAL_ID:
                    id = uri.getPathSegments().get(1);
                    count = db.update(tableName, values, whereWithId(id, selection), selectionArgs);
                    // After the row is updated, a flags value in the update starts
                    // downloadAttachment for that attachment.
                    if (match == ATTACHMENT_ID) {
                        long attachmentId = Integer.parseInt(id);
                        if (values.containsKey("flags")) {
                            emailProviderUtilsInstance.downloadAttachment(context, attachmentId,
                                    values.getAsInteger("flags"));
                        }
                    }
                    break;

                case MESSAGE_MOVE:
                    count = db.update("MessageMove", values, selection,
                            selectionArgs);
                    break;

                case MESSAGE_STATE_CHANGE:
                    count = db.update("MessageStateChange", values, selection,
                            selectionArgs);
                    break;

                case UI_MESSAGE:
                    return emailProviderUtilsInstance.uiUpdateMessage(uri, values);

                case UI_ATTACHMENT:
                    return emailProviderUtilsInstance.uiUpdateAttachment(uri, values);

                // Body text is written to files and the stored values become file paths. When
                // there is no plain text, the htmlContentOnly key is removed. This case then falls
                // through to the ordinary Body update.
                case BODY_LARGE_DATA: {
                    String textContent = values.getAsString("textContent");
                    String htmlContent = values.getAsString("htmlContent");
                    if (!TextUtils.isEmpty(htmlContent)) {
                        String htmlBodyFilePath = BodyFileStorage.saveBody(context, htmlContent);
                        values.put("htmlContent", htmlBodyFilePath);
                    }
                    if (!TextUtils.isEmpty(textContent)) {
                        String plainBodyFilePath = BodyFileStorage.saveBody(context, textContent);
                        values.put("textContent", plainBodyFilePath);
                    } else {
                        if (values.containsKey("htmlContentOnly")) {
                            values.remove("htmlContentOnly");
                        }
                    }
                }
                // fall through
                case BODY:
                    count = db.update(tableName, values, selection, selectionArgs);
                    // The morph to insert happens only when nothing matched and the selection is
                    // exactly "messageKey=?". The new row takes its messageKey from
                    // selectionArgs[0] and goes through insert, whose notification is separate
                    // from this one.
                    if (count == 0 && "messageKey=?".equals(selection)) {
                        LogUtils.i(TAG, "Body Update to non-existent row, morphing to insert");
                        ContentValues cv = new ContentValues(values);
                        cv.put("messageKey", selectionArgs[0]);
                        insert(EmailContent.Body.CONTENT_URI, cv);
                    }
                    break;
                case ACCOUNT_IRM_TEMPLATE:
                    count = db.update(tableName, values, selection, selectionArgs);
                    break;
                case ACCOUNT_IRM_TEMPLATE_ID:
                    id = uri.getPathSegments().get(1);
                    count = db.update(tableName, values, whereWithId(id, selection), selectionArgs);
                    break;
                case ACCOUNT_SETTINGS_INFO_ID:
                    id = uri.getPathSegments().get(1);
                    count = db.update(tableName, values, whereWith("accountKey="
                            + id, selection), selectionArgs);
                    break;
                case MDM_POLICY_INFO_ACCOUNTID:
                    count = db.update(tableName, values, selection, selectionArgs);
                    break;
                case RECENT_HISTORY_INFO:
                case EAS_RECENT_USEDADDRESS_INFO:
                    count = db.update(tableName, values, selection, selectionArgs);
                    break;
                case EAS_CONVERSATION:
                    count = db.update(tableName, values, selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "SQLiteException while [update operation] ", e);
            checkDatabases();
            throw e;
        }

        Uri notificationUri = getBaseNotificationUri(match);
        emailProviderUtilsInstance.sendNotifierChange(notificationUri, NOTIFICATION_OP_UPDATE, id);
        return count;
    }

    /**
     * Dispatches on the method name. Status, cancel, move, delete, read-state and parent-key
     * methods return null. The key and token methods return a bundle with one string. All other
     * names parse arg as a URI whose segment 1 is the account id, and return a bundle that may
     * hold messageUri or error_detail.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = null;

        if (LogUtils.sDebugMode) {
            StringBuilder sb = new StringBuilder("Bundle[");
            if (extras != null) {
                for (String key : extras.keySet()) {
                    sb.append(" " + key + " : " + extras.get(key));
                }
            }
            sb.append("]");
            // For the two key methods only the method and arg are logged, never the extras.
            if (TextUtils.equals(method, "decrypt_key") || TextUtils.equals(method, "encrypt_key")) {
                LogUtils.d(TAG, "EmailProvider::call(%s, %s)", method, arg);
            } else {
                LogUtils.d(TAG, "EmailProvider::call(%s, %s, %s)", method, arg, sb.toString());
            }
        }
        EmailProviderUtility emailProviderUtilsInstance = new EmailProviderUtility();
        if (TextUtils.equals(method, "status_callback")) {
            emailProviderUtilsInstance.updateStatus(getContext(), extras);
        } else if (TextUtils.equals(method, "cancel_request")) {
            emailProviderUtilsInstance.sendCancelReqToService(getContext(), extras);
        } else if (TextUtils.equals(method, "move_message")) {
            processMessageMove(extras);
        } else if (TextUtils.equals(method, "delete_message")) {
            processMessageDelete(extras);
        } else if (TextUtils.equals(method, "status_change_message")) {
            processMessageReadUnread(extras);
        } else if (TextUtils.equals(method, "fix_parent_keys")) {
            fixParentKeys(getDatabase(getContext()));
        } else if (TextUtils.equals(method, "decrypt_key")) {
            String decryptedPassword = emailProviderUtilsInstance.decryptPassword(extras);
            bundle = new Bundle();
            bundle.putString("hostAuth_password", decryptedPassword);
        } else if (TextUtils.equals(method, "encrypt_key")) {
            String encryptedPassword = emailProviderUtilsInstance.encryptPassword(extras);
            bundle = new Bundle();
            bundle.putString("hostAuth_password", encryptedPassword);
        } else if (TextUtils.equals(method, "get_accesstoken")) {
            String token = emailProviderUtilsInstance.getAccessToken(getContext(), arg);
            bundle = new Bundle();
            bundle.putString("access_token", token);
        } else {
            long accountId = Long.parseLong(Uri.parse(arg).getPathSegments().get(1));
            bundle = new Bundle(1);
            Uri messageUri = null;
            try {
                if (TextUtils.equals(method, "send_message")) {
                    messageUri = uiSendDraftMessage(accountId, extras);
                    Preferences preferences = Preferences.getPreferences(getContext());
                    // The last-used account is recorded only after the send path returns without
                    // throwing.
                    preferences.setLastUsedAccountId(accountId);
                } else if (TextUtils.equals(method, "save_message")) {
                    messageUri = uiSaveDraftMessage(accountId, extras);
                } else if (TextUtils.equals(method, "set_current_account")) {
                    LogUtils.d(TAG, "Unhandled (but expected) Content provider method: %s",
                            method);
                } else { // Unexpected call - warn
                    LogUtils.wtf(TAG, "Unexpected Content provider method: %s", method);
                }
            } catch (MessagingException me) {
                LogUtils.e(TAG, "MessagingException while [call] ", me);
                // Failures are reported to the caller as an enum ordinal under error_detail
                // instead of being thrown. An SQLite error adds a code only when SystemUtil
                // reports low storage.
                bundle.putInt("error_detail", MSRETURN.eMSR_FAIL_UNKNOWN.ordinal());
            } catch (SQLiteException e) {
                LogUtils.e(TAG, "SQLiteException while [call] ", e);
                if (SystemUtil.isLowMemory(e)) {
                    bundle.putInt("error_detail", MSRETURN.eMSR_FAIL_STORAGE_FULL.ordinal());
                }
            }
            // Pass the Uri to our caller.
            if (messageUri != null) {
                bundle.putParcelable("messageUri", messageUri);
            }
        }
        return bundle;
    }

    /**
     * Always throws, so no file is ever served through this provider.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (LogUtils.isLoggable(TAG, 3)) {
            LogUtils.d(TAG, "EmailProvider.openFile: %s", LogUtils.contentUriToString(TAG, uri));
        }
        throw new FileNotFoundException("unable to open file");
    }

    /**
     * Maps a match code to the URI that delete, insert and update notify. Only account,
     * synced-message and account-settings codes have one. All others return null.
     */
    private static Uri getBaseNotificationUri(int match) {
        Uri baseUri = null;
        switch (match) {
            case EmailProvider.ACCOUNT_ID:
            case EmailProvider.ACCOUNT:
                baseUri = Account.CONTENT_URI;
                break;
            case EmailProvider.SYNCED_MESSAGE_ID:
                baseUri = EmailContent.Message.sCONTENT_URI_MESSAGE;
                break;
            case EmailProvider.ACCOUNT_SETTINGS_INFO:
            case EmailProvider.ACCOUNT_SETTINGS_INFO_ID:
                baseUri = AccountSettings.CONTENT_URI;
                break;
            default:
                break;
        }
        return baseUri;
    }

    /**
     * super.applyBatch runs each operation through this provider's own insert, update and delete,
     * which share the same connection. All of them therefore commit together. An exception skips
     * setTransactionSuccessful, so endTransaction rolls everything back.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        final SQLiteDatabase db = getDatabase(getContext());
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns one row holding count(*). For "mailboxCount/12" it counts messages with mailboxKey
     * 12.
     */
    private Cursor getMailboxMessageCount(Uri uri) {
        SQLiteDatabase database = getDatabase(getContext());
        return database.rawQuery("select count(*) from Message where mailboxKey=?",
                new String[] {
                    uri.getLastPathSegment()
                });
    }

    /**
     * Unless msg_type is "send_message", copies the MailMessage from extras into msg, then saves
     * it as new or applies update operations. An outbox mailbox (type 2) then starts sending.
     * Otherwise, when the account's server supports draftupsync, a state-change row is recorded
     * and an upsync query is issued. Returns the uimessage URI for the message id.
     */
    private Uri uiSaveMessage(final EmailContent.Message msg, final Mailbox mailbox,
                              final Bundle extras) {
        if (msg == null || mailbox == null) {
            LogUtils.e(TAG, "[uiSaveMessage] msg || mailbox is NULL !");
            return null;
        }

        final Context context = getContext();

        ArrayList<Attachment> inlineAttachment = null,bodyAttachmentList;
        ArrayList<Attachment> attachmentList = new ArrayList<Attachment>();

        String msgType = extras.getString("msg_type");
        EmailProviderUtility emailProviderUtilsInstance = new EmailProviderUtility();
        if (!TextUtils.equals(msgType, "send_message")) {
            MailMessage message = (MailMessage)extras.getSerializable("mailmessage");
            // Receipt requests are kept as bits in mMessageStatus: 0x400 for a read receipt and
            // 0x800 for a delivery receipt, ORed onto the MailMessage's status.
            msg.mMessageStatus = message.getMsgStatus();
            if (message.getReadReceipt())
                msg.mMessageStatus |= 0x400;

            if (message.getDeliveryReceipt())
                msg.mMessageStatus |= 0x800;

            msg.mId = message.getMsgID();
            Address address = message.getFrom();
            // Only a single sender is stored. It is packed into mFrom and also kept as decoded
            // text and as a plain edit address.
            if (address != null) {
                ArrayList<Address> fromList = new ArrayList<Address>();
                fromList.add(address);
                com.lge.android.emailcommon.mail.Address[] mFromArr = null;
                if (fromList.size() > 0) {
                    mFromArr = emailProviderUtilsInstance.convertToEmailCommonAddress(fromList);
                    msg.mFrom = com.lge.android.emailcommon.mail.Address.pack(mFromArr);
                }
                msg.mDecodedFrom = MimeUtility.addressToString(mFromArr);
                msg.mFromAddress = address.getEditAddress();
            }

            // Without a storage date the message is stamped with the current time. The server
            // timestamp is always the current time.
            Date storageDate = message.getStorageDate();
            if (storageDate != null) {
                msg.mTimeStamp = storageDate.getTime();
            } else {
                msg.mTimeStamp = System.currentTimeMillis();
            }
            msg.mServerTimeStamp = System.currentTimeMillis();

            ArrayList<Address> toList = message.getTo();

            // Recipient counts start at zero and stay zero for empty lists, and the packed and
            // decoded fields become empty strings rather than null.
            msg.mTOCount = 0;
            if (toList != null && toList.size() > 0) {
                com.lge.android.emailcommon.mail.Address[] toArr = emailProviderUtilsInstance
                .convertToEmailCommonAddress(toList);
                msg.mTo = com.lge.android.emailcommon.mail.Address.pack(toArr);
                msg.mDecodedTo = MimeUtility.addressToString(toArr);
                msg.mLimitTo = MimeUtility.addressToString(toArr, 5);
                msg.mTOCount = toList.size();
            } else {
                msg.mTo = "";
                msg.mDecodedTo = "";
                msg.mLimitTo = "";
            }

            ArrayList<Address> bccList = message.getBcc();
            msg.mBCCCount = 0;
            if (bccList != null && bccList.size() > 0) {
                msg.mBcc = com.lge.android.emailcommon.mail.Address.pack(emailProviderUtilsInstance
                                .convertToEmailCommonAddress(bccList));
                msg.mBCCCount = bccList.size();
            } else {
                msg.mBcc = "";
            }

            ArrayList<Address> ccList = message.getCc();
            msg.mCCCount = 0;

            if (ccList != null && ccList.size() > 0) {
                com.lge.android.emailcommon.mail.Address[] ccArr = emailProviderUtilsInstance
                .convertToEmailCommonAddress(ccList);
                msg.mCc = com.lge.android.emailcommon.mail.Address.pack(ccArr);
                msg.mCCCount = ccList.size();
                msg.mDecodedCc = MimeUtility.addressToString(ccArr);
            } else {
                msg.mCc = "";
                msg.mDecodedCc = "";
            }

            msg.mSubject = message.getSubject();
            if (message.getSubject() != null)
                msg.mPrefixSubject = Utility.removePrefixForSubject(msg.mSubject);
            else
                msg.mPrefixSubject = "";
            msg.mText = message.getPlainText();
            msg.mHtml = message.getBody();

            // Sizes are character counts of the stored text and HTML, left unchanged when the text
            // is empty.
            if (!TextUtils.isEmpty(msg.mText))
                msg.mPlainTextSize = msg.mText.length();
            if (!TextUtils.isEmpty(msg.mHtml))
                msg.mHtmlSize = msg.mHtml.length();

            msg.mMailboxKey = message.getFolderID();
            msg.mAccountKey = message.getAccountId();

            msg.mFlagLoaded = 1;

            msg.mMsgSize = message.getSize();

            // 0x10 marks a message with attachments
            if (message.getAttachStatus())
                msg.mMessageStatus |= 0x10;

            msg.mMsgNetworkStatus = message.getMsgNetStatus().swigValue();

            msg.mPriority = message.getPriority().swigValue();
            msg.mDisplayOriginalMessage = message.getCheckBoxChecked();
            msg.mSmimeType = message.getSmimeType();
            msg.mSendType = message.getSendType();
            msg.mMeetingInfo = message.getMeetingInfo();
            msg.mMeetingRequest = message.getMeeting();
            // Inline attachments are always collected. Regular attachments are added only when the
            // 0x10 bit is set.
            inlineAttachment = message.getInlineAttachment();
            if (inlineAttachment != null && inlineAttachment.size() > 0) {
                attachmentList.addAll(inlineAttachment);
            }

            if ((msg.mMessageStatus & 0x10) != 0) {
                bodyAttachmentList = message.getAttachment();
                if (bodyAttachmentList != null && bodyAttachmentList.size() > 0) {
                    attachmentList.addAll(bodyAttachmentList);
                }
            }

            if (attachmentList.size() > 0) {
                ArrayList<EmailContent.Attachment> list = new ArrayList<EmailContent.Attachment>();

                for (Attachment att : attachmentList) {
                    String filePath = att.getM_szFileFullPath();
                    // An attachment whose file already exists on disk is marked downloaded before
                    // conversion.
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        att.setM_eStatus(EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED);
                    }
                    // An attachment whose message id differs from this message's id belongs to
                    // another message. For forward and server-draft write types, and for drafts
                    // with an original message, its own attach id is recorded as the original
                    // attachment id.
                    if (att.getM_nMsgId() != msg.mId) {
                        EEmailWriteType writeType = EEmailWriteType
                        .getEEmailWriteType(msg.mSendType);
                        if (EEmailWriteType.eWRITE_TYPE_FORWARD == writeType
                                || EEmailWriteType.eWRITE_TYPE_SMART_FORWARD == writeType
                                || EEmailWriteType.eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP == writeType
                                || EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT_WITH_ATTACHMENT == writeType
                                || EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT == writeType
                                || (EEmailWriteType.eWRITE_TYPE_DRAFT == writeType && msg.mOriginalId > 0)) {
                            att.setM_nOriginalAttachID(att.getM_nAttachID());
                        }
                    }
                    EmailContent.Attachment result = emailProviderUtilsInstance.getEmailAttFromUiAtt(
                            msg.mAccountKey, att);
                    list.add(result);
                }

                msg.mAttachments = list;
            }
            msg.mEasConversationId = 0;

            // A message with no row yet gets a generated Message-ID. If generation fails, it is
            // saved without one. It is saved with status bit 1 set, the bit
            // processMessageReadUnread treats as read.
            if (!msg.isSaved()) {
                try {
                    msg.mMessageId = LegacyConversions.makeMessageId();
                } catch (MessagingException e) {
                    LogUtils.d(TAG, "makeMessageId exception");
                }
                msg.mMessageStatus |= 1;
                msg.save(context);
            } else {
                // An existing message is updated through a batch, so all its row changes commit
                // together in applyBatch's transaction. A failed batch is only logged.
                ArrayList<ContentProviderOperation> operations = emailProviderUtilsInstance
                        .getMessageUpdateOps(context, msg);
                if (operations != null) {
                    try {
                        applyBatch(operations);
                    } catch (OperationApplicationException e) {
                        LogUtils.e(TAG, "OperationApplicationException while applyBatch exception", e);
                    }
                } else
                    LogUtils.e(TAG, "issue in preparing applyBatch operations");
            }
        }
        // mailbox type 2 is the outbox
        if (mailbox.mType == 2) {
            emailProviderUtilsInstance.startSend(msg, mailbox);
            long sourceMessageId = msg.mSourceKey;
            // After sending, the source message's own flags are written back to it through the
            // resolver, which goes through update and its notification.
            if (sourceMessageId != 0) {
                EmailContent.Message originalMessage = EmailContent.Message.restoreMessageWithId(context,
                        sourceMessageId);
                if (originalMessage != null) {
                    ContentValues cntVal = new ContentValues();
                    cntVal.put("flags", originalMessage.mFlags);

                    Uri changeUri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, sourceMessageId);
                    context.getContentResolver().update(changeUri, cntVal, null, null);
                }
            }
        } else if (Util.isFeatureSupportedByServer(context, msg.mAccountKey, "draftupsync")) {
            insertOrUpdateMessageStateChangeTable(context, msg);
            // For account 3 and mailbox 7 this builds ".../mailboxUpSync/3/7". query routes it to
            // MAILBOX_UPSYNC, which calls processUpsync.
            Uri uri = Uri.parse(EmailContent.CONTENT_URI + "/mailboxUpSync/" + mailbox.mAccountKey
                    + "/" + mailbox.mId);
            context.getContentResolver().query(uri, null, null, null, null);
        }

        return uiUri("uimessage", msg.mId);
    }

    /**
     * Saves into the account's drafts mailbox. If there is no drafts mailbox, or the _id in extras
     * names no stored message, the result is null.
     */
    private Uri uiSaveDraftMessage(long accountId, final Bundle extras) {
        final EmailProviderUtility res = new EmailProviderUtility();
        // mailbox type 1 is the drafts folder
        final Mailbox mailbox = res.getMailboxByAccountIdAndType(accountId, 1);

        if (mailbox == null)
            return null;

        EmailContent.Message msg;
        if (extras.containsKey("_id")) {
            long key = extras.getLong("_id");
            msg = EmailContent.Message.restoreMessageWithId(getContext(), key);
        } else {
            msg = new EmailContent.Message();
        }
        return uiSaveMessage(msg, mailbox, extras);
    }

    /**
     * Sends through the account's outbox. A missing message throws code 28. A missing outbox or
     * sent folder throws code 72. call turns these exceptions into error_detail.
     */
    private Uri uiSendDraftMessage(long accountId, final Bundle extras) throws MessagingException {
        final EmailProviderUtility emailProviderUtilsInstance = new EmailProviderUtility();
        EmailContent.Message msg;
        if (extras.containsKey("_id")) {
            long key = extras.getLong("_id");
            msg = EmailContent.Message.restoreMessageWithId(getContext(), key);
        } else {
            msg = new EmailContent.Message();
        }

        if (msg == null) {
            LogUtils.w("message is null in [uiSendDraftMessage] ");
            throw new MessagingException(28);
        }

        // mailbox type 2 is the outbox
        final Mailbox mailbox = emailProviderUtilsInstance.getMailboxByAccountIdAndType(accountId, 2);
        if (mailbox == null) {
            LogUtils.w("mailbox  is null in [uiSendDraftMessage] ");
            throw new MessagingException(72);
        }
        // mailbox type 3 is the sent folder
        if (emailProviderUtilsInstance.getMailboxByAccountIdAndType(accountId, 3) == null) {
            LogUtils.w("sentbox  is null in [uiSendDraftMessage] ");
            throw new MessagingException(72);
        }
        return uiSaveMessage(msg, mailbox, extras);
    }

    /**
     * Prints each installed email service, then each account's display name and its receiving
     * protocol and version. The account query goes through this provider's own query.
     */
    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        Context context = getContext();
        writer.println("Installed services:");
        List<EmailServiceUtils.EmailServiceInfo> available = EmailServiceUtils
                .getServiceInfoList(context);
        for (EmailServiceUtils.EmailServiceInfo info : available) {
            writer.println("  " + info);
        }
        writer.println();

        writer.println("Accounts: ");
        Cursor accountQuery = query(Account.CONTENT_URI, Account.CONTENT_PROJECTION, null, null,
                null);

        if ((accountQuery != null) && (accountQuery.getCount() == 0)) {
            writer.println("  None");
        }
        try {
            while ((accountQuery != null) && accountQuery.moveToNext()) {
                Account acct = new Account();
                acct.restore(accountQuery);

                writer.println("  Account " + acct.mDisplayName);
                HostAuth hostAuthRecv = HostAuth.restoreHostAuthWithId(context,
                        acct.mHostAuthKeyRecv);

                if (hostAuthRecv != null) {
                    writer.println("    Protocol = " + hostAuthRecv.mProtocol + " version "
                            + acct.mProtocolVersion);
                }
            }
        } finally {
            if (accountQuery != null) {
                accountQuery.close();
            }
        }
    }

    /**
     * The two cancel operations the delete paths need, so those paths do not depend on the
     * download service class itself.
     */
    public interface AttachmentService {
        void cancelAutoDownloadForAccount(Context context, long accountId);

        void cancelAutoDownloadForMessageList(Context context, long[] entryList);
    }

    /**
     * Reads DestBoxId, SrcBoxId and MsgMoveList from extras. The protocol, account and mailbox of
     * the first message stand for the whole list. getProtocol runs before the move, so the mailbox
     * used for upsync is the first message's old mailbox. An empty or missing list returns before
     * any database work.
     */
    private void processMessageMove(final Bundle extras) {
        int dstFolderId = 0, srcFolderId = 0;
        long msgList[] = null;
        if (extras.containsKey("DestBoxId"))
            dstFolderId = extras.getInt("DestBoxId");

        if (extras.containsKey("SrcBoxId"))
            srcFolderId = extras.getInt("SrcBoxId");

        if (extras.containsKey("MsgMoveList")) {
            msgList = extras.getLongArray("MsgMoveList");
        }
        if (msgList == null || msgList.length <= 0) {
            LogUtils.e(TAG, "[EmailProvider] [processMessageMove] messageList is null or len 0");
            return;
        }
        EmailProviderUtility.LocalMessageInfo localMessageInfo = getProtocol(msgList[0]);
        String protocol = localMessageInfo.mProtocol;
        boolean protocolIsPop3 = getContext().getString(R.string.protocol_pop3).equalsIgnoreCase(protocol);
        try {
            mDataBase.beginTransaction();
            // For non-POP3 accounts each message gets a MessageMove row. The row's server ids come
            // from subselects on Message and Mailbox, and its status is set to none, so the move
            // can be replayed on the server. Then the message's mailboxKey is changed.
            if (!protocolIsPop3) { // when Protocol is POP3, ignore msgmove state.
                SQLiteStatement stmt = null;
                SQLiteStatement stmtMessage = null;
                String sql = null;
                int len = msgList.length;

                for (int i = 0; i < len; i++) {
                    long msgid = msgList[i];
                    try {
                        sql = "insert or replace into MessageMove(messageKey,messageServerId,accountKey,status,"
                            + "srcFolderKey,dstFolderKey,srcFolderServerId," + "dstFolderServerId) values (" + msgid
                            + ",(select syncServerId from Message where _id= " + msgid
                            + "),(select accountKey from Message where  _id=" + msgid + ")," + MessageMove.STATUS_NONE_STRING
                            + "," + srcFolderId + "," + dstFolderId + ",( select serverId from Mailbox where _id = "
                            + srcFolderId + "),(select serverId from Mailbox where _id= " + dstFolderId + " ))";
                        // Lets other threads use the database between messages during a long move
                        // list.
                        mDataBase.yieldIfContendedSafely();
                        stmt = mDataBase.compileStatement(sql);
                        stmt.clearBindings();
                        stmt.execute();

                        sql = "UPDATE Message SET mailboxKey=" + dstFolderId + " WHERE _id=" + msgid;
                        stmtMessage = mDataBase.compileStatement(sql);
                        stmtMessage.clearBindings();
                        stmtMessage.execute();
                    } finally {
                        if (stmt != null) {
                            stmt.close();
                        }
                        if (stmtMessage != null) {
                            stmtMessage.close();
                        }
                    }
                }
            } else {
                // POP3 moves are local only: mailboxKey is changed and nothing is queued for the
                // server.
                SQLiteStatement stmtMessage = null;
                String sql = null;

                int len = msgList.length;
                for (int i = 0; i < len; i++) {
                    long msgid = msgList[i];
                    try {
                        sql = "UPDATE Message SET mailboxKey=" + dstFolderId + " WHERE _id=" + msgid;
                        stmtMessage = mDataBase.compileStatement(sql);
                        stmtMessage.clearBindings();
                        stmtMessage.execute();
                    } finally {
                        if (stmtMessage != null) {
                            stmtMessage.close();
                        }
                    }
                }
            }
        } finally {
            mDataBase.setTransactionSuccessful();
            mDataBase.endTransaction();
        }
        // Upsync runs after the transaction ends, so it sees the committed move rows. POP3 moves
        // are never upsynced.
        if (!protocolIsPop3)
            new EmailProviderUtility().processUpsync(localMessageInfo.mAccountId, localMessageInfo.mMailboxId);
    }

    /**
     * changeFlag selects the favorite bits for the protocol: 0xC00000 for EAS, 0x1000000 for IMAP,
     * and 0 otherwise. For EAS with messageStatus 0x400001, the row stores oldFlagRead from
     * "4194305&1", which is 1, and oldFlagFavorite from "4194305&12582912", which is 0x400000. A
     * read or favorite value of -1 means that field is not changing. POP3 writes no state row,
     * only the final status update.
     */
    private void updateMessageStatus(String updateTable, String updateColumn, int messageStatus,
                                     int resultStatus, long messageId, int read, int favorite, String protocol) {
        SQLiteStatement stmt = null;
        SQLiteStatement stmtMessage = null;
        String sql = null;
        int changeFlag = 0;
        if (getContext().getString(R.string.protocol_eas).equals(protocol)) {
            changeFlag = 0xC00000;
        } else if (getContext().getString(R.string.protocol_imap).equals(protocol)) {
            changeFlag = 0x1000000;
        }

        try {
            if (!getContext().getString(R.string.protocol_pop3).equals(protocol)) {
                sql = "insert or replace into MessageStateChange(messageKey,messageServerId,accountKey,status,"
                    + "oldFlagRead,newFlagRead,oldFlagFavorite,newFlagFavorite, mailboxKey)"
                    + " values ("
                    + messageId
                    + ",(select syncServerId from Message where _id= "
                    + messageId
                    + "),(select accountKey from Message where _id= "
                    + messageId
                    + ")," + MessageMove.STATUS_NONE_STRING + "," + messageStatus
                    + "&1," + read + "," + messageStatus
                    + "&" + changeFlag + "," + favorite
                    + ",(select mailboxKey from Message where _id=" + messageId + "))";
                stmt = mDataBase.compileStatement(sql);
                stmt.clearBindings();
                stmt.execute();
            }
            // The new status value replaces the whole column, so the caller must pass the fully
            // combined bits in resultStatus.
            sql = "UPDATE " + updateTable + " SET " + updateColumn + "="
            + resultStatus + " WHERE _id=" + messageId;
            stmtMessage = mDataBase.compileStatement(sql);
            stmtMessage.clearBindings();
            stmtMessage.execute();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (stmtMessage != null) {
                stmtMessage.close();
            }
        }
    }

    /**
     * MsgStatus holds one operation code: set or clear bit 1, or set or clear a favorite bit. It
     * is applied to each id in MsgStatusList inside one transaction. Only messages whose bits
     * actually change get updated. Upsync then runs once, for the first message's account and
     * mailbox, unless the account is POP3.
     */
    private void processMessageReadUnread(final Bundle extras) {
        long msgList[] = null;

        int readFlag = -1;
        if (extras.containsKey("MsgStatus")) {
            readFlag = extras.getInt("MsgStatus");
        }
        if (extras.containsKey("MsgStatusList")) {
            msgList = extras.getLongArray("MsgStatusList");
        }
        if (msgList == null || msgList.length <= 0) {
            LogUtils.e(TAG, "[EmailProvider] [processMessageReadUnread] messageList is null or len 0");
            return;
        }
        EmailProviderUtility.LocalMessageInfo localMessageInfo = getProtocol(msgList[0]);
        String protocol = localMessageInfo.mProtocol;
        LogUtils.v(TAG, "processMessageReadUnread messageList : " + Arrays.toString(msgList));

        mDataBase.beginTransaction();
        try {
        int msgStatus = 0;
        long msgID = 0;
        int len = msgList.length;
        for (int i = 0; i < len; i++) {
            msgID = msgList[i];
            int read = -1, favorite = -1, resultStatus;
            // The id is passed through a synced-content URI and taken back as its last segment, so
            // the status is read through the MESSAGE_ID query path.
            Uri uri = Uri.parse(EmailContent.Message.SYNCED_CONTENT_URI + "/" + msgID);
            uri = Uri.parse(EmailContent.Message.CONTENT_URI + "/" + uri.getLastPathSegment());

            Cursor cursor = null;
            try {

                cursor = getContext().getContentResolver().query(uri,
                        new String[] {"messageStatus"}, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    msgStatus = cursor.getInt(0);
                }
            } catch (Exception e) {
                LogUtils.e(LogUtils.TAG, "Exception while [query MESSAGE_STATUS] ", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            switch (readFlag) {
                case 1: // mark as read
                    // Example: status 0x400000 with readFlag 1 gives (0x400000 & 1) = 0, which is
                    // not 1, so read becomes 1 and the result is 0x400001. An already-read message
                    // leaves read at -1 and is skipped.
                    if (readFlag != (msgStatus & readFlag))
                        read = readFlag;

                    resultStatus = msgStatus | 1;
                    break;

                case ~1: // mark as unread
                    // readFlag here is -2, so ~readFlag is 1. Only a message whose read bit is set
                    // reports read = 0.
                    resultStatus = msgStatus & ~1;
                    if ((~readFlag & msgStatus) != 0)
                        read = 0;
                    break;

                case 0x400000:
                    if (readFlag != (msgStatus & readFlag))
                        favorite = readFlag;

                    // Setting 0x400000 also clears 0x800000, so at most one of the two EAS
                    // favorite bits stays set.
                    resultStatus = (msgStatus & ~0x800000) | 0x400000;
                    break;

                case 0x800000:
                    if (readFlag != (msgStatus & readFlag))
                        favorite = readFlag;

                    resultStatus = (msgStatus & ~0x400000) | 0x800000;
                    break;

                case 0x1000000:
                    if (readFlag != (msgStatus & readFlag))
                        favorite = readFlag;

                    // Setting the IMAP favorite bit 0x1000000 clears 0x400000.
                    resultStatus = (msgStatus & ~0x400000) | 0x1000000;
                    break;

                case ~0xC00000:
                    // ~readFlag is 0xC00000, so favorite is reported as 0 only when either EAS bit
                    // was set.
                    resultStatus = msgStatus & ~0xC00000;
                    if ((~readFlag & msgStatus) != 0)
                        favorite = 0;
                    break;

                case ~0x1000000:
                    if ((~readFlag & msgStatus) != 0)
                        favorite = 0;
                    resultStatus = msgStatus & ~0x1000000;
                    break;

                default:
                    LGEmailLog.e("Nothing to update Message status value");
                    // An unknown operation code skips this message and continues with the next id.
                    continue;
            }
            // When neither field changed, nothing is written, so repeating the same request adds
            // no state rows.
            if (read != -1 || favorite != -1) {
                updateMessageStatus("Message", "messageStatus", msgStatus,
                        resultStatus, msgID, read, favorite, protocol);
            }
        }
        mDataBase.setTransactionSuccessful();
        } finally {
            mDataBase.endTransaction();
        }
        if (!getContext().getString(R.string.protocol_pop3).equals(protocol)) {
            new EmailProviderUtility().processUpsync(localMessageInfo.mAccountId,
                    localMessageInfo.mMailboxId);
        }
    }

    /**
     * Acts only on messages in drafts, outbox or trash. Messages in other folders, and ids with no
     * stored message or mailbox, are left untouched. Server drafts (bit 0x8000 in a drafts folder)
     * keep their attachment files. POP3 handling depends on the account's delete-from-server
     * setting. Otherwise the row may be copied to Message_Deletes, its EAS conversation row is
     * removed when no other message shares it, and the message is deleted.
     */
    private void uiDeleteMessage(Context context, long msgID, boolean protoclPop3,
                                 DeleteFromServerType deleteFromServer) {

        String sqlInsert = "insert or replace into Message_Deletes select * from Message where _id= " + msgID;
        String updateMailboxing = "update Message set mailboxKey=-1 where _id= " + msgID;
        String deleteAttachmentView = "delete from Attachment  where messageKey=" + msgID;

        // The conversation row is deleted only when exactly one message carries that
        // EAS_ConversationId, which is the message being removed here.
        String deleteEASConv = " delete from EASConversation where _id = "
                + " ( select EAS_ConversationId from Message where _id = "
                + msgID
                + " ) "
                + "AND (  select count( EAS_ConversationId ) from Message where EAS_ConversationId in"
                + " (select EAS_ConversationId from Message where _id = "
                + msgID
                + " ) " + "== 1 ) ";

        String deleteMessage = "delete from Message where _id= " + msgID;

        EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(context, msgID);
        if (msg == null) {
            return;
        }

        final Mailbox mailbox = Mailbox.restoreMailboxWithId(context, msg.mMailboxKey);
        if (mailbox == null) {
            return;
        }

        // mailbox types: 1 drafts, 2 outbox, 4 trash
        boolean isServerDraft = false;
        if (mailbox.mType == 1) {
            isServerDraft = (msg.mMessageStatus & 0x8000) != 0;
        }

        if (mailbox.mType != 4 && mailbox.mType != 1 && mailbox.mType != 2) {
            return;
        }

        if (!isServerDraft) {
            AttachmentUtilities.deleteAllAttachmentFiles(context, msg.mAccountKey, msg.mId);
        }

        boolean isDeleteFromDevice = false;
        if (protoclPop3) {
            LogUtils.v(LogUtils.TAG, "deleteFromServer : " + deleteFromServer);

            // POP3 messages outside trash are just deleted locally, and no Message_Deletes record
            // is kept.
            if (mailbox.mType != 4) {
                SQLiteStatement stmt = mDataBase.compileStatement(deleteMessage);
                stmt.clearBindings();
                stmt.execute();
                if (stmt != null) {
                    stmt.close();
                }
                return;
            } else { // trash
                // With Never, the message is parked at mailboxKey -1 and its Attachment rows
                // removed. deleteInvalidEMLMessages later deletes messages parked at -1 together
                // with their bodies.
                if (deleteFromServer == DeleteFromServerType.Never) {
                    SQLiteStatement stmt = mDataBase.compileStatement(updateMailboxing);
                    stmt.clearBindings();
                    stmt.execute();
                    if (stmt != null) {
                        stmt.close();
                    }
                    SQLiteStatement stmt1 = mDataBase.compileStatement(deleteAttachmentView);
                    stmt1.clearBindings();
                    stmt1.execute();
                    if (stmt1 != null) {
                        stmt1.close();
                    }
                    return;
                }
                if (deleteFromServer == DeleteFromServerType.WhenIDeleteFromTrash) {
                    isDeleteFromDevice = true;
                }
            }
        }

        boolean isTrash = false;
        boolean isSmsOutBox = false;
        // Bit 0x100 is the one tested as isSMS. Together with an outbox (type 2) it makes the row
        // eligible for Message_Deletes.
        boolean isSMS = (0 != (msg.mMessageStatus & 0x100));

        if (mailbox.mType == 4)
            isTrash = true;
        if (isSMS && mailbox.mType == 2)
            isSmsOutBox = true;
        LogUtils.v(LogUtils.TAG, "isTrash : " + isTrash + " isSmsOutbox : " + isSmsOutBox
                + " isServerDraft : " + isServerDraft + " isPop3 : " + protoclPop3
                + " isDeleteFromDevice : " + isDeleteFromDevice);

        // The Message_Deletes copy must come before the Message row is deleted, because it is
        // selected from that row.
        insertDeleteTable(sqlInsert, isTrash, isSmsOutBox, isServerDraft, protoclPop3,
                isDeleteFromDevice);
        SQLiteStatement stmtConv = mDataBase.compileStatement(deleteEASConv);
        stmtConv.clearBindings();
        stmtConv.execute();
        if (stmtConv != null) {
            stmtConv.close();
        }
        SQLiteStatement stmt = mDataBase.compileStatement(deleteMessage);
        stmt.clearBindings();
        stmt.execute();
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * A POP3 account that does not delete from the server never records deletions. Otherwise only
     * trash, SMS outbox and server-draft messages are copied to Message_Deletes.
     */
    private void insertDeleteTable(String sqlInsert, boolean isTrash, boolean isSmsOutBox,
                                   boolean isServerDraft, boolean protoclPop3, boolean isDeleteFromDevice) {
        if (true == protoclPop3 && false == isDeleteFromDevice)
            return;

        if (isTrash || isSmsOutBox || isServerDraft) {
            SQLiteStatement stmt = mDataBase.compileStatement(sqlInsert);
            stmt.clearBindings();
            stmt.execute();
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Takes ids from MsgRemoveList. Parked EML messages are purged and auto-downloads for the
     * listed ids cancelled first. Then each message is deleted in one transaction, its Body rows
     * are removed from the body database after commit, and the server is upsynced where the
     * protocol and setting allow. The first message decides the protocol and account for the whole
     * list.
     */
    public void processMessageDelete(Bundle extras) {
        long msgList[] = null;
        boolean isPop3 = false;

        // delete list of messages
        if (extras.containsKey("MsgRemoveList")) {
            msgList = extras.getLongArray("MsgRemoveList");
        }
        if (msgList == null || msgList.length <= 0) {
            return;
        }
        deleteInvalidEMLMessages();
        mAttachmentService.cancelAutoDownloadForMessageList(getContext(), msgList);
        mDataBase.beginTransaction();
        EmailProviderUtility.LocalMessageInfo localMessageInfo;
        DeleteFromServerType deleteFromServer = null;
        try {
        // check AccountID / If AccountId is from Pop3 Server then no
        // delete in server.

        localMessageInfo = getProtocol(msgList[0]);
        isPop3 = localMessageInfo.mProtocol.equals(getContext().getString(
                R.string.protocol_pop3));
        long accountID = localMessageInfo.mAccountId;

        // For POP3 the account's delete-from-server choice is read from its settings. Missing
        // settings count as Never.
        if (isPop3) {
            final AccountSettings accountSettingsInfo = AccountSettings
            .restoreAccountSettingsWithId(
                    GlobalEnvironment.getApplicationContext(), (int) accountID);

            if (accountSettingsInfo == null) {
                LogUtils.e("accountSettingsInfo is null / accountId = " + accountID);
                deleteFromServer = DeleteFromServerType.Never;
            } else {
                deleteFromServer = DeleteFromServerType
                .fromValue(accountSettingsInfo.mDeleteFromServer);
            }
        }

        LogUtils.v(TAG, "processMessageDelete messageList : " + Arrays.toString(msgList));

        int len = msgList.length;
        for (int i = 0; i < len; i++) {
            long msgID = msgList[i];
            mDataBase.yieldIfContendedSafely();
            uiDeleteMessage(getContext(), msgID, isPop3, deleteFromServer);
        }
        mDataBase.setTransactionSuccessful();
        } finally {
            mDataBase.endTransaction();
        }
        // Arrays.toString gives "[4, 9]", which clearAccountBodyData turns into "messageKey IN (4,
        // 9)". This runs on the body connection after the main transaction has ended.
        clearAccountBodyData(Arrays.toString(msgList));

        LogUtils.v(TAG, "isPop3 : " + isPop3 + " deleteFromServer : " + deleteFromServer);
        // Non-POP3 accounts always upsync. POP3 accounts upsync only with WhenIDeleteFromTrash.
        if (true != isPop3 || deleteFromServer == DeleteFromServerType.WhenIDeleteFromTrash) {
            new EmailProviderUtility().processUpsync(localMessageInfo.mAccountId, localMessageInfo.mMailboxId);
        }
    }

    /**
     * Looks up the message's receiving protocol, mailbox and account in one join. A message with
     * no row gives a default LocalMessageInfo.
     */
    private EmailProviderUtility.LocalMessageInfo getProtocol(long messageId) {
        EmailProviderUtility eputility = new EmailProviderUtility();
        Cursor c = mDataBase.rawQuery(GET_MESSAGE_DETAILS,
                new String[] {
                    String.valueOf(messageId)
                });
        try {
            if (c != null && c.moveToFirst()) {
                return eputility.new LocalMessageInfo(c.getString(INDEX_PROTOCOL),
                        c.getLong(INDEX_MAILBOX_KEY), c.getLong(INDEX_ACCOUNT_KEY));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return eputility.new LocalMessageInfo();
    }

    /**
     * Deletes EML attachment files and every message parked at mailboxKey -1, along with those
     * messages' Body rows. When any such message existed, emlMessageId is then set to -1 on every
     * Attachment row, because the update has no filter.
     */
    private void deleteInvalidEMLMessages() {
        final String selection = "mailboxKey=-1";
        final String[] projection = {
            "_id"
        };
        final SQLiteDatabase db = getDatabase(getContext());

        AttachmentUtilities.deleteAllEmlAttachmentFiles(getContext());
        Cursor c = null;
        List<Long> messageIdList = new ArrayList<Long>();
        try {
            // The parked ids are read through the resolver's MESSAGE path, and the deletes then
            // run on the database directly.
            c = getContext().getContentResolver().query(
                    EmailContent.Message.CONTENT_URI, projection,
                    selection, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    messageIdList.add(c.getLong(0));
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        if (!messageIdList.isEmpty()) {
            // "[5, 6]" becomes " 5, 6 ", with the brackets blanked and the spaces kept, which SQL
            // accepts inside IN (...).
            String space = messageIdList.toString().replaceAll("(^.|.$)", " ");
            String messageWhere = "_id IN (" + space + ")";
            db.delete("Message", messageWhere, null);
            String bodyWhere = "messageKey IN (" + space +")";
            db.delete("Body", bodyWhere, null);
            ContentValues cv = new ContentValues();
            cv.put("emlMessageId", -1);
            db.update("Attachment", cv, null, null);
        }
    }

    /**
     * Runs only for the Message table index. Matches are mapped, newest first, into
     * search-suggestion columns: the message _id is used as both row id and intent data id, the
     * subject as title, the decoded sender as description, and ACTION_VIEW as action. No matches,
     * or a null key or database, give null rather than an empty cursor.
     */
    private MatrixCursor queryEmailsForGlobalSearch(String key, SQLiteDatabase database,
                                                    int table) {
        if (key != null && database != null && table == MESSAGE_TABLE_NAME_INDX) {
            final String MATRIX_CURSOR_TITLE = "suggest_text_1";
            final String MATRIX_CURSOR_DESCRIPTION = "suggest_text_2";
            final String MATRIX_CURSOR_ACTION = "suggest_intent_action";
            final String MATRIX_CURSOR_DATA_ID = "suggest_intent_data_id";
            EmailProviderUtility epa = new EmailProviderUtility();
            final String[] globalSearchMatrixCursorColumns = {
                    MATRIX_CURSOR_ID, MATRIX_CURSOR_TITLE, MATRIX_CURSOR_DESCRIPTION,
                    MATRIX_CURSOR_ACTION, MATRIX_CURSOR_DATA_ID
            };
            final String[] globalSearchProjection = epa.getGlobalSearchProjection();
            MatrixCursor globalSearchCursor = new MatrixCursor(globalSearchMatrixCursorColumns);
            String selection = epa.getGlobalSearchSelection(key);
            String sortOrder = "timeStamp DESC";
            Cursor cursor = database.query(TABLE_NAMES.valueAt(table), globalSearchProjection,
                    selection, null, null, null, sortOrder);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        globalSearchCursor.addRow(new Object[] {
                                cursor.getString(cursor.getColumnIndex("_id")),
                                cursor.getString(cursor.getColumnIndex("subject")),
                                cursor.getString(cursor.getColumnIndex("decodedFrom")),
                                Intent.ACTION_VIEW,
                                cursor.getString(cursor.getColumnIndex("_id"))
                        });
                    } while (cursor.moveToNext());
                    // The source cursor is closed by the finally block even on this early return,
                    // after its rows have been copied.
                    return globalSearchCursor;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Keeps one MessageStateChange row per message, keyed by messageKey. The row is inserted if
     * absent and updated otherwise, with the message's server id, account, status and mailbox. A
     * failed existence check is logged and treated as no row, which leads to an insert.
     */
    private void insertOrUpdateMessageStateChangeTable(final Context context,
                                                       final EmailContent.Message message) {
        boolean isMessageExist = false;
        final String where = "messageKey=" + message.mId;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(MessageStateChange.CONTENT_URI, null, where, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isMessageExist = true;
                }
            }
        } catch (SQLException e) {
            LogUtils.e(LogUtils.TAG, "[insertOrUpdateMessageStateChangeTable]", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put("messageKey", message.mId);
        values.put("messageServerId", message.mServerId);
        values.put("accountKey", message.mAccountKey);
        values.put("status", message.mMessageStatus);
        values.put("mailboxKey", message.mMailboxKey);
        if (!isMessageExist) {
            cr.insert(EmailContent.Message.sCONTENT_URI_MESSAGE_STATE_UPDATE, values);
        } else {
            cr.update(EmailContent.Message.sCONTENT_URI_MESSAGE_STATE_UPDATE, values,
                    where, null);
        }
        LogUtils.d(LogUtils.TAG, "[draft-sync] insertOrUpdateMessageStateChangeTable msgId = "
                + message.mId + "exist : " + isMessageExist);
    }

    /**
     * Removes null column names. {"_id", null, "subject"} becomes {"_id", "subject"}, and {null}
     * becomes null, which selects all columns. A projection with no nulls is returned unchanged.
     */
    private String[] getSafeProjectionArray(String[] projection) {
        List<String> projectionList = Arrays.asList(projection);
        if (projectionList.contains(null)) {
            LogUtils.d("[getSafeProjectionArray] remove null in projection ");
            List<String> safeProjectionList = new ArrayList<String>();
            for (String item : projectionList) {
                if (item != null) {
                    safeProjectionList.add(item);
                }
            }
            if (safeProjectionList.isEmpty()) {
                projection = null;
            } else {
                projection = new String[safeProjectionList.size()];
                projection = safeProjectionList.toArray(projection);
            }
        }
        return projection;
    }
}
