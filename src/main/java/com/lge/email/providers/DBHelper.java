/*
 * Builds and migrates the SQLite schemas behind the email provider. The main database holds
 * accounts, host auth, mailboxes, messages, attachments, settings and address tables, plus four
 * views. A separate database holds only the Body table. The static create methods run DDL and
 * install triggers that cascade deletes and keep Mailbox.messageCount and unreadCount in step with
 * Message rows, so callers never adjust those counts themselves. DatabaseHelper.onCreate calls
 * them in an order where every trigger's target table already exists. onUpgrade applies numbered
 * steps up to DATABASE_VERSION, including re-encrypting stored passwords and tokens with
 * StringCipher, and most steps log and swallow SQL errors so one failure does not stop the rest.
 */
package com.lge.email.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.google.common.annotations.VisibleForTesting;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.smime.io.SmimeCertificateManager;
import com.lge.emailcommon.StringCipher;

import java.util.ArrayList;
import java.util.List;

public final class DBHelper {

    /**
     * Schema version passed to BodyDatabaseHelper; raising it makes SQLiteOpenHelper call
     * onUpgrade there, which delegates to upgradeBodyTable.
     */
    public static final int BODY_DATABASE_VERSION = 1;

    private static final String DB_COLUMN_TYPE_INTEGER = "integer";
    private static final String DB_COLUMN_TYPE_STRING = "text";
    private static final int VIP_ADDRESS_COLUMN = 0;

    /**
     * Builds the index name from the lowercased table name and the column as given; for example
     * createIndex("Message", "timeStamp") yields "create index message_timeStamp on Message
     * (timeStamp);". Index names must be unique in a database, so running the result twice for the
     * same pair makes execSQL throw.
     */
    static String createIndex(String tableName,String columnName){
        return "create index " + tableName.toLowerCase() + "_" + columnName + " on " + tableName +
                " (" + columnName + ");";
    }


    /**
     * AFTER triggers keep Mailbox.messageCount equal to the number of Message rows per mailbox: +1
     * on insert, -1 on delete, and on a mailboxKey change -1 for the old mailbox and +1 for the
     * new. Moving a message from mailbox 3 to 7 lowers 3 by one and raises 7 by one; an update
     * that sets mailboxKey to its current value fires both statements on the same row and nets
     * zero.
     */
    static void createMessageCountTriggers(SQLiteDatabase db) {
        db.execSQL("create trigger message_count_message_insert after insert on Message " +
                "begin " +
                "update Mailbox set messageCount=messageCount+1 " +
                " where _id=NEW.mailboxKey; " + "end");
        db.execSQL("create trigger message_count_message_delete after delete on Message " +
                "begin " +
                "update Mailbox set messageCount=messageCount-1 " +
                " where _id=OLD.mailboxKey; " + "end");
        db.execSQL("create trigger message_count_message_move after update of mailboxKey on Message " +
                "begin " +
                "update Mailbox set messageCount=messageCount-1 " +
                " where _id=OLD.mailboxKey; " +
                "update Mailbox set messageCount=messageCount+1 " +
                "where _id=NEW.mailboxKey; " + "end");
    }


    /**
     * Creates Credential only if missing, so upgrade step 10 can call it even when the table is
     * already there. The host_auth_delete trigger also uses IF NOT EXISTS. Because that trigger is
     * declared on HostAuth, HostAuth must exist before this runs.
     */
    static void createCredentialsTable(SQLiteDatabase db) {
        StringBuilder s =
                new StringBuilder("create table if not exists Credential");
        s.append(" (_id integer primary key autoincrement," +
                " provider text," +
                "accessToken text," +
                "refreshToken text," +
                "expiration integer, " +
                "emailAddress text);");
        db.execSQL(s.toString());
        db.execSQL(TRIGGER_HOST_AUTH_DELETE);
    }


    /**
     * AccountIRMTemplate has no primary key; its rows are tied to an account only by accountID,
     * which the account_delete trigger uses to remove them.
     */
    static void createAccountIRMTable(SQLiteDatabase db) {
        StringBuilder s =
                new StringBuilder("create table AccountIRMTemplate");
        s.append(" (_id integer, accountID integer, TemplateID text, TemplateName text, TemplateDescription text, LastReceiveTime integer);");
        db.execSQL(s.toString());
    }

    /**
     * MessageIRMData rows are tied to a message only by msgID; the message_delete trigger removes
     * them before the Message row is deleted.
     */
    static void createMessageIRMTable(SQLiteDatabase db) {
        StringBuilder s =
                new StringBuilder("create table MessageIRMData");
        s.append(" (msgID integer, TemplateID text, TemplateName text, TemplateDescription text, ContentOwner text, ExpiredDate integer, AllowStatus integer, LastReceiveTime integer);");
        db.execSQL(s.toString());
    }

    /**
     * Like MessageIRMData, rows here are matched to a message by msgID and cleared by the
     * message_delete trigger.
     */
    static void createMessageSmimeInfoTable(SQLiteDatabase db) {
        StringBuilder s =
                new StringBuilder("create table MessageSmimeInfo");
        s.append(" (msgID integer, signature_information text, encryption_information text);");
        db.execSQL(s.toString());
    }

    static void createEASConversationTable(SQLiteDatabase db) {
        StringBuilder s =
                new StringBuilder("create table EASConversation");
        s.append(" (_id  integer primary key autoincrement, conversationId text);");
        db.execSQL(s.toString());
    }



    /**
     * Creates Message and its mirror Message_Deletes with the same columns, four indices on
     * Message, the delete cascade trigger, the unread-count triggers and the message-count
     * triggers. The column list is written out twice. A new column must go into both strings and,
     * for existing installs, into onUpgrade through addColumnToTableDuringUpgrade, as step 2 does
     * for displayOriginalMessage.
     */
    static void createMessageTable(Context context, SQLiteDatabase db) {
        StringBuilder s = new StringBuilder(" (_id integer primary key autoincrement, " +
                "syncServerId text, " +
                "syncServerTimeStamp integer, " +

                "timeStamp integer, " +
                "subject text, " +
                "prefixSubject text, " +
                "flagLoaded integer, " +
                "flags integer, " +
                "messageId text, " +
                "mailboxKey integer, " +
                "accountKey integer, " +
                "fromList text, " +
                "fromAddress text, " +
                "decodedFrom text, " +
                "toList text, " +
                "limitedTo text, " +
                "replyToList text, " +
                "decodedTo text, " +
                "ccList text, " +
                "decodedCc text, " +
                "bccList text, " +
                "TOCount integer, " +
                "CCCount integer, " +
                "BCCCount integer, " +
                "meetingInfo text, " +
                "snippet text, " +
                "protocolSearchInfo text, " +
                "msgSize integer, " +
                "msgNetworkStatus integer, " +
                "messageStatus integer, " +
                "storageType integer, " +
                "priority integer, " +
                "meetingRequest integer, " +
                "searchIsSearchResult integer, " +
                "sendType integer, " +
                "originalID integer, " +
                "htmlSize integer, " +
                "plainTextSize integer, " +
                "EAS_ConversationId integer, " +
                "ReSendCount integer, " +
                "EAS_ConversationIndex integer, " +
                "EAS_ConversationIndex_String text, " +
                "SMimeType integer, " +
                "displayOriginalMessage integer );");
        String messageBase = s.toString();

        // Message_Deletes declares _id as plain unique rather than autoincrement, so each row
        // keeps whatever _id the inserting code supplies. The change-log delete triggers match
        // messageKey against this _id.
        StringBuilder s2 = new StringBuilder(" (_id integer unique, " +
                "syncServerId text, " +
                "syncServerTimeStamp integer, " +
                "timeStamp integer, " +
                "subject text, " +
                "prefixSubject text, " +
                "flagLoaded integer, " +
                "flags integer, " +
                "messageId text, " +
                "mailboxKey integer, " +
                "accountKey integer, " +
                "fromList text, " +
                "fromAddress text, " +
                "decodedFrom text, " +
                "toList text, " +
                "limitedTo text, " +
                "replyToList text, " +
                "decodedTo text, " +
                "ccList text, " +
                "decodedCc text, " +
                "bccList text, " +
                "TOCount integer, " +
                "CCCount integer, " +
                "BCCCount integer, " +
                "meetingInfo text, " +
                "snippet text, " +
                "protocolSearchInfo text, " +
                "msgSize integer, " +
                "msgNetworkStatus integer, " +
                "messageStatus integer, " +
                "storageType integer, " +
                "priority integer, " +
                "meetingRequest integer, " +
                "searchIsSearchResult integer, " +
                "sendType integer, " +
                "originalID integer, " +
                "htmlSize integer, " +
                "plainTextSize integer, " +
                "EAS_ConversationId integer, " +
                "ReSendCount integer, " +
                "EAS_ConversationIndex integer, " +
                "EAS_ConversationIndex_String text, " +
                "SMimeType integer, " +
                "displayOriginalMessage integer );");
        String deletesBase = s2.toString();

        db.execSQL("create table Message" + messageBase);
        db.execSQL("create table Message_Deletes" + deletesBase);
        // Each column gets its own index, named message_<column> by createIndex.
        String[] columns = new String[] { "timeStamp", "flagLoaded",
                "mailboxKey", "syncServerId" };
        for (String column : columns) {
            db.execSQL(createIndex("Message", column));
        }


        // Fires before a Message row is deleted and removes its Attachment, MessageIRMData and
        // MessageSmimeInfo rows by the message's _id, so deleting a message leaves none of them
        // behind. The mailbox_delete trigger reaches this one too, because it deletes Message
        // rows.
        db.execSQL("create trigger message_delete before delete on Message " +
                "begin " +
                "delete from Attachment " +
                " where messageKey=old._id; " +
                " delete from MessageIRMData" +
                " where msgID=old._id; " +
                " delete from MessageSmimeInfo" +
                " where msgID=old._id; " +
                "end ");


        // A message counts as unread while bit 1 of messageStatus is clear. Inserting one with
        // messageStatus 2 raises its mailbox's unreadCount by one; messageStatus 3 leaves it
        // unchanged.
        db
                .execSQL("create trigger unread_message_insert before insert on Message " +
                        "when NEW.messageStatus&1=0 " +
                        "begin " +
                        "update Mailbox set unreadCount=unreadCount+1 " +
                        " where _id=NEW.mailboxKey; " + "end");
        // Mirrors the insert trigger: deleting a message whose bit 1 is clear lowers its mailbox's
        // unreadCount by one.
        db.execSQL("create trigger unread_message_delete before delete on Message " +
                "when OLD.messageStatus&1=0 " +
                "begin " +
                "update Mailbox set unreadCount=unreadCount-1 " +
                " where _id=OLD.mailboxKey; " + "end");
        // Moving an unread message takes one from the old mailbox's unreadCount and adds one to
        // the new. Messages with bit 1 set leave both counts unchanged.
        db.execSQL("create trigger unread_message_move before update of mailboxKey on Message " +
                "when OLD.messageStatus&1=0 " +
                "begin " +
                "update Mailbox set unreadCount=unreadCount-1 " +
                " where _id=OLD.mailboxKey; " +
                "update Mailbox set unreadCount=unreadCount+1 " +
                "where _id=NEW.mailboxKey; " + "end");
        // Fires only when bit 1 actually changes. The CASE gives -1 when the old bit was 0 and +1
        // when it was 1, so messageStatus going from 0 to 1 drops unreadCount by one, and from 1
        // to 0 raises it. The adjustment always goes to OLD.mailboxKey.
        db.execSQL("create trigger unread_message_read before update of " +
                "messageStatus on Message " +
                "when OLD.messageStatus & 1!=NEW.messageStatus & 1 " +
                "begin " +
                "update Mailbox set unreadCount=unreadCount+ " +
                "case OLD.messageStatus & 1 when 0 then -1 else 1 end " +
                " where _id=OLD.mailboxKey; " + "end");


        createMessageCountTriggers(db);
    }

    /**
     * Removes the message_delete_duplicates_on_insert trigger during upgrade step 6. If the
     * trigger is absent, the drop throws and the exception is only logged, so the upgrade
     * continues.
     */
    static void dropDeleteDuplicateMessagesTrigger(SQLiteDatabase db) {
        try {
            db.execSQL("drop trigger message_delete_duplicates_on_insert");
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException during dropDeleteDuplicateMessagesTrigger " , e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "General Exception during dropDeleteDuplicateMessagesTrigger " , e.getMessage());
        }
    }

    /**
     * Drops Message and Message_Deletes, then rebuilds them through createMessageTable. SQLite
     * drops a table's indices and triggers along with it, which is why the full create path,
     * triggers included, runs again. Both drops share one try block, so if dropping Message
     * throws, Message_Deletes is not dropped either. The error is logged and creation is still
     * attempted.
     */
    static void resetMessageTable(Context context, SQLiteDatabase db, int oldVersion,
            int newVersion) {
        try {
            db.execSQL("drop table Message");
            db.execSQL("drop table Message_Deletes");

        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException while [drop table]Message", e);
        }
        createMessageTable(context, db);
        for (String tableName : new String[] { "MessageMove", "MessageStateChange" }) {
            db.execSQL("create trigger " + tableName + "_delete_message before delete on " +
                    "Message_Deletes for each row begin delete from " + tableName +
                    " where messageKey=old._id; " + "end");
        }
    }


    /**
     * Shared leading columns for the change-log tables. The string ends with ", " and no closing
     * parenthesis, so every user must append at least one more column and close the list, as the
     * MessageMove and MessageStateChange statements do.
     */
    private static String MESSAGE_CHANGE_LOG_COLUMNS =
            "_id integer primary key autoincrement, " +
                    "messageKey integer, " +
                    "messageServerId text, " +
                    "accountKey integer, " +
                    "status integer, ";


    /**
     * Indexes messageKey and accountKey, the two columns the change-log delete triggers filter on.
     */
    private static void createMessageChangeLogTableIndices(SQLiteDatabase db, String tableName) {
        db.execSQL(createIndex(tableName, "messageKey"));
        db.execSQL(createIndex(tableName, "accountKey"));
    }


    /**
     * Adds two BEFORE DELETE triggers named after tableName. Deleting a Message_Deletes row
     * removes log rows whose messageKey equals its _id; deleting an Account removes log rows with
     * that accountKey. SQLite requires the table a trigger is declared on to exist, so
     * Message_Deletes and Account must be created first, as onCreate does.
     */
    private static void createMessageChangeLogTableTriggers(SQLiteDatabase db, String tableName) {
        db.execSQL("create trigger " + tableName + "_delete_message before delete on " +
                "Message_Deletes for each row begin delete from " + tableName +
                " where messageKey=old._id; " + "end");
        db.execSQL("create trigger " + tableName + "_delete_account before delete on " +
                "Account for each row begin delete from " + tableName +
                " where accountKey=old._id; " + "end");

    }




    /**
     * Log table for message moves, holding source and destination folder keys and server ids after
     * the shared columns.
     */
    private static void createMessageMoveTable(SQLiteDatabase db) {
        db.execSQL("create table MessageMove (" +
                MESSAGE_CHANGE_LOG_COLUMNS +
                "srcFolderKey integer, " +
                "dstFolderKey integer, " +
                "srcFolderServerId text, " +
                "dstFolderServerId text);");
        createMessageChangeLogTableIndices(db, "MessageMove");
        createMessageChangeLogTableTriggers(db, "MessageMove");
    }




    /**
     * Log table for flag changes, holding old and new values of the read and favorite flags plus
     * the mailboxKey.
     */
    private static void createMessageStateChangeTable(SQLiteDatabase db) {
        db.execSQL("create table MessageStateChange (" +
                MESSAGE_CHANGE_LOG_COLUMNS +
                "oldFlagRead integer, " +
                "newFlagRead integer, " +
                "oldFlagFavorite integer, " +
                "newFlagFavorite integer, " +
                "mailboxKey integer);");
        createMessageChangeLogTableIndices(db, "MessageStateChange");
        createMessageChangeLogTableTriggers(db, "MessageStateChange");
    }

    /**
     * Creates Account and the account_delete trigger. Before an account row is deleted, the
     * trigger removes its mailboxes, both HostAuth rows it points to, and its AccountSettings,
     * AccountIRMTemplate and EASUsedAddress rows. It also removes its messages whose mailboxKey is
     * -1. Deleting the mailboxes fires mailbox_delete in turn, so the cascade reaches their
     * messages and attachments.
     */
    static void createAccountTable(SQLiteDatabase db) {
        db.execSQL("create table Account (" +
                "_id integer primary key autoincrement, " +
                "displayName text, " +
                "emailAddress text, " +
                "synckey text, " +
                "hostAuthKeyRecv integer, " +
                "hostAuthKeySend integer, " +
                "senderName text, " +
                "protocolVersion integer, " +
                "authenticationType integer, " +
                "accountType integer, " +
                "ClientCertification text, " +
                "EASLoginComplete integer, " +
                "PreviewLineCount integer, " +
                "SMTPSendSize long," +
                "LastFailToSendMessageSize long," +
                "pop3UidOrder integer" +
                ");");
        // Deleting the HostAuth rows here fires host_auth_delete, which can also remove the
        // Credential they used.
        db.execSQL("create trigger account_delete before delete on Account" +
                " begin delete from Mailbox" +
                " where accountKey=old._id" +
                "; " + "delete from HostAuth" +
                " where _id=old.hostAuthKeyRecv" +
                "; " + "delete from HostAuth" +
                " where _id=old.hostAuthKeySend" +
                "; " + "delete from AccountSettings" +
                " where accountKey=old._id" +
                "; " + "delete from AccountIRMTemplate" +
                " where accountID=old._id" +
                "; " + "delete from EASUsedAddress" +
                " where accountID=old._id" +
                "; " + "delete from Message" +
                " where mailboxKey =-1 AND accountKey=old._id; " +

                "end");


    }

    /**
     * Drops and recreates Account. The drop also removes account_delete, which createAccountTable
     * installs again. A failed drop is logged and creation is still attempted.
     */
    static void resetAccountTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("drop table Account");
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException while [drop table ] Account", e);
        }
        createAccountTable(db);
        for (String tableName : new String[] { "MessageMove", "MessageStateChange" }) {
            db.execSQL("create trigger " + tableName + "_delete_account before delete on " +
                    "Account for each row begin delete from " + tableName +
                    " where accountKey=old._id; " + "end");
        }
    }

    /**
     * credentialKey points at Credential._id and several HostAuth rows may share one value;
     * host_auth_delete removes the Credential only once none of them remain. Upgrade steps 11 and
     * 14 rewrite the password column with StringCipher output.
     */
    static void createHostAuthTable(SQLiteDatabase db) {
        db.execSQL("create table HostAuth (" +
                "_id integer primary key autoincrement, " +
                "protocol text, " +
                "address text, " +
                "port integer, " +
                "flags integer, " +
                "login text, " +
                "password text, " +
                "domain text, " +
                "certAlias text," +
                "serverCert blob," +
                "credentialKey integer" +
                ");");
    }

    /**
     * Same drop-then-create pattern as resetAccountTable. Dropping HostAuth also drops
     * host_auth_delete, which is declared on it. createHostAuthTable does not install that
     * trigger; createCredentialsTable does.
     */
    static void resetHostAuthTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("drop table HostAuth");
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException while [drop table] HostAuth", e);
        }
        createHostAuthTable(db);
    }

    /**
     * messageCount is not null with default 0, so the message-count triggers can add to it
     * starting from a new row. The mailbox_delete trigger first removes the mailbox's Message and
     * Message_Deletes rows. That in turn fires message_delete and the change-log delete triggers.
     */
    static void createMailboxTable(SQLiteDatabase db) {
        db.execSQL("create table Mailbox (" +
                "_id integer primary key autoincrement, " +
                "displayName text, " +
                "serverId text, " +
                "parentServerId text, " +
                "parentKey integer, " +
                "accountKey integer, " +
                "type integer, " + "delimiter integer, " +
                "syncKey text, " +
                "syncInterval integer, " + "syncTime integer, " +
                "unreadCount integer, " +
                "messageCount integer not null default 0, " +
                "totalCount integer, " + "level integer, " +
                "sortType integer, " +
                "folderStatus integer, " +
                "syncEnable integer, " +
                "childId integer, " +
                "siblingId integer" +
                ");");
        db.execSQL("create index mailbox_serverId on Mailbox (serverId)");
        db.execSQL("create index mailbox_accountKey on Mailbox (accountKey)");


        db.execSQL("create trigger mailbox_delete before delete on Mailbox" +
                " begin delete from Message " +
                " where mailboxKey=old._id" +
                "; delete from Message_Deletes " +
                " where mailboxKey=old._id" +
                "; end");
    }

    /**
     * Drops and recreates Mailbox, which reinstalls its indices and mailbox_delete. A failed drop
     * is only logged.
     */
    static void resetMailboxTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("drop table Mailbox");
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException while [drop table] Mailbox", e);
        }
        createMailboxTable(db);
    }

    /**
     * Attachment rows belong to a message through messageKey, which is indexed below and matched
     * by the message_delete trigger.
     */
    static void createAttachmentTable(SQLiteDatabase db) {
        db.execSQL("create table Attachment (" +
                "_id integer primary key autoincrement, " +
                "fileName text, " +
                "mimeType text, " +
                "size integer, " +
                "contentId text, " +
                "contentUri text, " +
                "messageKey integer, " +
                "location text, " +
                "encoding text, " +
                "flags integer, " +
                "content_bytes blob, " +
                "accountKey integer, " +
                "uiState integer, " +
                "uiDestination integer, " +
                "uiDownloadedSize integer, " +
                "cachedFile text," +
                "status integer, " +
                "markedForDownload integer, " +
                "modifyDate integer, " +
                "SMimeType integer, " +
                "filetype integer, " +
                "originalAttachID integer," +
                "emlMessageId long " + ");");
        db.execSQL(createIndex("Attachment", "messageKey"));
    }

    /**
     * Drops and recreates Attachment together with its messageKey index. A failed drop is only
     * logged.
     */
    static void resetAttachmentTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("drop table Attachment");
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException while [drop table] Attachment", e);
        }
        createAttachmentTable(db);
    }

    /**
     * Body lives in the separate database opened by BodyDatabaseHelper, so no trigger in the main
     * database can reach it. Body rows are linked to messages only by the messageKey value.
     */
    static void createBodyTable(SQLiteDatabase db) {
        db.execSQL("create table Body (" +
                "_id integer primary key autoincrement, " +
                "messageKey integer, " +
                "htmlContent text, " +
                "textContent text, " +
                "sourceMessageKey text, " +
                "quotedTextStartPos integer" +
                ");");
        db.execSQL(createIndex("Body", "messageKey"));
    }

    /**
     * With BODY_DATABASE_VERSION at 1, SQLiteOpenHelper has no older version to upgrade from, so
     * this runs only once that constant is raised.
     */
    static void upgradeBodyTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * One row per account, linked by accountKey and removed by account_delete. autoSyncEnable,
     * headersForUnreadEmail and notifySentMail are also added to existing installs by upgrade
     * steps 2, 7 and 13. A new setting column therefore needs both this statement and an upgrade
     * step.
     */
    static void createAccountSettingsTable(SQLiteDatabase db) {
        db.execSQL("create table AccountSettings (" +
                "_id integer primary key autoincrement, " +
                "accountKey integer, " +
                "useSignature integer, " +
                "signatureData text, " +
                "htmlSignatureData text, " +
                "syncInterval integer, " +
                "usPeakDay integer, " +
                "usPeakStartTimeH integer, " +
                "usPeakStartTimeM integer, " +
                "usPeakEndTimeH integer, " +
                "usPeakEndTimeM integer, " +
                "usInPeakInterval integer, " +
                "usOffPeakInterval integer, " +
                "usWhenRoaming integer, " +
                "emailRetrieveDate integer, " +
                "maxMailCount integer, " +
                "messageFormat integer, " +
                "messageSizeLimit integer, " +
                "downloadOverWifi integer, " +
                "fileSizeDownloadOverWifi integer, " +
                "deleteFromServer integer, " +
                "syncSMS integer, " +
                "syncNote integer, " +
                "calendarSyncDate integer, " +
                "autoResendTime integer, " +
                "alwaysCcBcc integer, " +
                "galSearch integer, " +
                "notifyNewEmail integer, " +
                "notiRingtoneData text, " +
                "notiVibrateType integer, " +
                "autoSyncEnable integer, " +
                "headersForUnreadEmail integer, " +
                "notifySentMail integer " +
                ");");
    }

    /**
     * Address is UNIQUE, so inserting an address already present fails unless the insert uses a
     * conflict clause. The comparison is case-sensitive: two addresses that differ only in case
     * both fit. IF NOT EXISTS makes a repeat call harmless.
     */
    static void createVIPInfoTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists VIPInfo" +
                " (" +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +
                "Address text UNIQUE  " + ");");
    }

    static void createMDMPolicyTable(SQLiteDatabase db) {
        db.execSQL("create table MDMPolicy" +
                " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "AccountKey INTEGER, " +
                "MDMAccount INTEGER, " +
                "RetrieveInterval INTEGER, " +
                "BlockedConsumerList TEXT, " +
                "MaxCalendarAgeFilter INTEGER, " +
                "MaxEmailAgeFilter INTEGER, " +
                "AttachmentsEnabled INTEGER, " +
                "AllowHTMLEmail INTEGER, " +
                "MaxAttachmentSize INTEGER, " +
                "MaxEmailBodyTruncationSize INTEGER, " +
                "MaxEmailHTMLBodyTruncationSize INTEGER, " +
                "AllowSMIMEEncryptionAlgorithmNegotiation INTEGER, " +
                "RequireEncryptedSMIMEMessages INTEGER, " +
                "RequireEncryptionSMIMEAlgorithm INTEGER, " +
                "RequireSignedSMIMEAlgorithm INTEGER, " +
                "RequireSignedSMIMEMessages INTEGER, " +
                "AllowSMIMESoftCerts INTEGER, " +
                "mMDMComponentName TEXT," +
                "CertificateID TEXT " +
                ");");
    }

    /**
     * One row per (mailboxKey, prefixSubject) group of Message joined to Mailbox. memberCount
     * counts the group and unreadCount counts members with messageStatus bit 1 clear.
     * messageStatus is OR'd with max(messageStatus & mask) for three masks, so a mask bit set on
     * any member shows on the group row. HAVING max(timeStamp) drops groups whose newest timeStamp
     * is 0 or null. The inner join drops messages whose mailboxKey matches no Mailbox.
     */
    private final static String VIEW_CONVERSATIONGROUP
            = " CREATE VIEW VEConversationGroup AS SELECT prefixSubject,subject,flagLoaded,count(*) AS memberCount,sum(CASE WHEN messageStatus&1 !=0 THEN 0 ELSE 1 END) AS unreadCount,Message._id AS _id,Message.accountKey AS accountKey,mailboxKey,msgSize,decodedTo,fromList,decodedFrom,fromAddress,timeStamp,snippet,Message.timeStamp AS timeStamp,priority,messageStatus |max( messageStatus & 16777216 ) |max( messageStatus & 8388608 ) |max( messageStatus & 4194304 ) as messageStatus,msgNetworkStatus,meetingRequest,meetingInfo,limitedTo,toList,TOCount,CCCount,BCCCount,SMimeType from Message JOIN Mailbox ON Message.mailboxKey = Mailbox._id group by mailboxKey,prefixSubject having max(timeStamp);";

    /**
     * Same shape as VEConversationGroup, but grouped by mailboxKey and EAS_ConversationId. The
     * HAVING clause also requires EAS_ConversationId > 0, so messages without a positive
     * conversation id never form a group here. The conversation index columns are exposed as well.
     */
    private static final String VIEW_CONVERSATIONGROUP_ID =
            " CREATE VIEW VEConversationGroupConvId AS SELECT EAS_ConversationId,count(*) AS memberCount,sum(CASE WHEN messageStatus&1 !=0 THEN 0 ELSE 1 END) AS unreadCount,Message._id AS _id,Message.accountKey AS accountKey,mailboxKey,msgSize,decodedTo,fromList,decodedFrom,fromAddress,subject,flagLoaded,timeStamp,snippet,Message.timeStamp AS timeStamp,priority,messageStatus |max( messageStatus & 16777216 ) |max( messageStatus & 8388608 ) |max( messageStatus & 4194304 ) as messageStatus,msgNetworkStatus,meetingRequest,meetingInfo,limitedTo,toList,TOCount,CCCount,BCCCount,SMimeType,EAS_ConversationIndex,EAS_ConversationIndex_String,prefixSubject from Message JOIN Mailbox ON Message.mailboxKey = Mailbox._id group by mailboxKey,EAS_ConversationId having max(timeStamp) AND EAS_ConversationId> 0;";

    /**
     * A single row of totals, counting only messages whose mailbox belongs to an account with a
     * receiving HostAuth row, since Mailbox is joined through Account and HostAuth on
     * hostAuthKeyRecv. COUNT(CASE ... THEN 1 END) counts just the rows where the CASE yields 1,
     * because other rows give null. combinedVIPTotal counts messages whose lowercased fromAddress
     * equals a lowercased VIPInfo address.
     */
    private static final String VIEW_MESSAGE_COUNTS_COMBINED =
            " CREATE VIEW VECombinedUnreadTotalCount AS SELECT count(case when (Mailbox.type=0 AND (messageStatus&1)=0) THEN 1 END) combinedInbox, count(case when (Mailbox.type=3) THEN 1 END) combinedSentTotal, COUNT(CASE WHEN (Mailbox.type=1) THEN 1 END) combinedDraftTotal, COUNT(CASE WHEN (Mailbox.type IN (0,9,3) AND (messageStatus&16777216)!=0) THEN 1 END) combinedStarredTotal, count(case when (Mailbox.type IN (0,9,3) AND (messageStatus&8388608)!=0) THEN 1 END) combinedFlaggedTotal, (SELECT COUNT (*) AS COUNT FROM (SELECT * FROM Message WHERE LOWER(fromAddress) IN (SELECT LOWER(Address) FROM VIPInfo) AND mailboxKey IN (SELECT Mailbox._id FROM Mailbox WHERE Mailbox.type IN (0)AND (messageStatus&1)=0))) AS combinedVIPTotal, COUNT(CASE WHEN (Mailbox.type=2) THEN 1 END) combinedOutboxTotal FROM Message JOIN (select * from Mailbox Join (select Account._id ,HostAuth.protocol from Account , HostAuth where hostAuthKeyRecv=HostAuth._id) Account ON accountKey = Account._id) Mailbox ON Message.mailboxKey=Mailbox._id;";

    /**
     * Per-mailbox totals: totalCount counts all messages in the mailbox, unreadCount those with
     * messageStatus bit 1 clear. A mailbox with no messages produces no row, because of the inner
     * join and GROUP BY.
     */
    private static final String VIEW_MESSAGE_COUNTS_NORMAL =
            "CREATE VIEW VENormalUnreadTotalCount AS SELECT mailboxKey, type AS folderType, COUNT(*) AS totalCount, COUNT(CASE WHEN (messageStatus&1)=0 THEN 1 END) unreadCount FROM Message JOIN Mailbox ON Message.mailboxKey = Mailbox._id GROUP BY mailboxKey;";

    /**
     * UNIQUE(Address, Name) rejects a second row with the same pair unless the insert uses a
     * conflict clause; the same address under another name is a separate row.
     */
    static void createUSedAddressTable(SQLiteDatabase db) {
        String sql = "create table UsedAddress (" +
                "Address TEXT, " +
                "Name TEXT, " +
                "Date INTEGER, " +
                "weightRank INTEGER, " + "UNIQUE( " +
                "Address," +
                "Name)" + ");";
        db.execSQL(sql);

        // After each insert, if the table then holds more than MAXIUM_NOOF_ADDRESS_TOSTORE rows,
        // the one row ordered first by Date is deleted. With the limit at 500, the 501st insert
        // leaves 500 rows. Only one row goes per insert, so a table already well over the limit
        // shrinks by one per insert.
        db.execSQL("create trigger used_address_trigger " +
                " AFTER INSERT ON UsedAddress" +
                " WHEN(" + "SELECT COUNT(*) FROM UsedAddress" + " )" + "> " + MAXIUM_NOOF_ADDRESS_TOSTORE + " BEGIN DELETE FROM UsedAddress" +
                " " +
                " WHERE rowid == " +
                "(SELECT rowid FROM UsedAddress" +
                " ORDER BY Date LIMIT 1)" +
                "; END");
    }


    /**
     * Rows belong to an account through accountID and are removed by account_delete. There is no
     * uniqueness constraint, so repeated inserts keep duplicates.
     */
    static void createEASUSedAddressTable(SQLiteDatabase db) {
        String sql = "create table EASUsedAddress (" +
                "accountID INTEGER, " +
                "serverID TEXT, " +
                "emailAddress TEXT, " +
                "displayName TEXT, " +
                "weightedRank INTEGER, " +
                "alias TEXT " +
                ");";
        db.execSQL(sql);
    }

    /**
     * onCreate calls this only after every table the views read from exists.
     */
    static void createViewsTable(SQLiteDatabase db) {
        db.execSQL(VIEW_CONVERSATIONGROUP);
        db.execSQL(VIEW_CONVERSATIONGROUP_ID);
        db.execSQL(VIEW_MESSAGE_COUNTS_NORMAL);
        db.execSQL(VIEW_MESSAGE_COUNTS_COMBINED);
    }

    /**
     * Recomputes every Mailbox.messageCount from a count of its Message rows, restoring the value
     * the message-count triggers maintain. A mailbox with no messages gets 0 from count(*).
     */
    @VisibleForTesting
    static void recalculateMessageCount(SQLiteDatabase db) {
        db.execSQL("update Mailbox" +
                " set messageCount= " +
                "(select count(*) from Message" +
                " where mailboxKey = " +
                "Mailbox._id)");
    }

    private static final String TRIGGER_ACCOUNT_DELETE =
            "create trigger account_delete before delete on Account" +
                    " begin delete from Mailbox" +
                    " where accountKey=old._id" +
                    "; " + "delete from HostAuth" +
                    " where _id=old.hostAuthKeyRecv" +
                    "; " + "delete from HostAuth" +
                    " where _id=old.hostAuthKeySend" +
                    "; " + "delete from AccountSettings" +
                    " where accountKey=old._id" +
                    "; " + "delete from AccountIRMTemplate" +
                    " where accountID=old._id" +
                    "; " + "delete from EASUsedAddress" +
                    " where accountID=old._id" +
                    "; " + "delete from Message" +
                    " where mailboxKey =-1 AND accountKey=old._id; " +
                    "end";

    private static final String TRIGGER_MAILBOX_DELETE =
            "create trigger mailbox_delete before delete on Mailbox" +
                    " begin delete from Message " +
                    " where mailboxKey=old._id; " +
                    "delete from Message_Deletes " +
                    " where mailboxKey=old._id; " +
                    "end";

    /**
     * Because it fires after the delete, the removed HostAuth row is no longer counted. With two
     * HostAuth rows sharing credentialKey 5, deleting the first leaves a count of 1 and keeps
     * Credential 5; deleting the second leaves 0 and removes it.
     */
    private static final String TRIGGER_HOST_AUTH_DELETE =
            "create trigger if not exists host_auth_delete after delete on HostAuth" +
                    " begin delete from Credential" +
                    " where _id=old.credentialKey" +
                    " and (select count(*) from HostAuth" +
                    " where credentialKey=old.credentialKey)=0; " +
                    "end";

    private static final String TRIGGER_USEDADDRESS_DELETE =
            "create trigger used_address_trigger " +
                    " AFTER INSERT ON UsedAddress" +
                    " WHEN(" + "SELECT COUNT(*) FROM UsedAddress" + " )" + "> 500" +
                    " BEGIN DELETE FROM UsedAddress " +
                    " WHERE rowid == (SELECT rowid FROM UsedAddress" +
                    " ORDER BY Date LIMIT 1); END";

    /**
     * Row cap written into the used_address_trigger text by createUSedAddressTable, so changing it
     * affects only tables created afterwards.
     */
    private final static int MAXIUM_NOOF_ADDRESS_TOSTORE = 500;


    private static final String TAG = "EmailProvider";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. Each increase
     * needs a matching oldVersion check there and the same change in the create methods used by
     * new installs.
     */
    public static final int DATABASE_VERSION = 15;

    /**
     * Runs ALTER TABLE ... ADD COLUMN and logs failures instead of throwing, so an existing column
     * or a missing table does not abort the rest of onUpgrade. Null db, table or column skips the
     * statement and only logs at debug level.
     */
    private static void addColumnToTableDuringUpgrade (SQLiteDatabase db,String tableName, String columnName,String columnType){
        if(db !=null && tableName !=null && columnName !=null) {
            try {
                db.execSQL("alter table " + tableName + " add column " + columnName + " " + columnType);
            } catch (SQLException e) {
                LogUtils.e(TAG, "SQLException during DB upgrade in addColumnToTableDuringUpgrade ", e.getMessage());
            } catch (Exception e) {
                LogUtils.e(TAG, "General Exception during DB upgrade in addColumnToTableDuringUpgrade ", e.getMessage());
            }
        }else{
            LogUtils.d(TAG, " addColumnToTableDuringUpgrade " +db+"database Name" +tableName+"tableName ColumnName "+columnName);
        }
    }

    /**
     * Replaces a view by dropping it and running the new CREATE VIEW. Both statements share one
     * try block, so if the drop throws, for example because the view does not exist, the create is
     * skipped and the error is only logged.
     */
    private static void updateViewTable (SQLiteDatabase db,String viewName, String createStatement){
        if(db !=null && viewName !=null && createStatement !=null) {
            try {
                db.execSQL("drop view " + viewName);
                db.execSQL(createStatement);
            } catch (SQLException e) {
                LogUtils.e(TAG, "SQLException during DB upgrade in updateViewTable ", e.getMessage());
            } catch (Exception e) {
                LogUtils.e(TAG, "General Exception during DB upgrade in updateViewTable ", e.getMessage());
            }
        }else{
            LogUtils.d(TAG, " updateViewTable " + db + "database Name" + viewName + "viewTableName createState " + createStatement);
        }
    }

    /**
     * Positions in the COLUMN_HOSTAUTH projection; they must follow its order, so reordering the
     * array needs these changed as well.
     */
    private static final int COLUMN_INDEX_HOSTAUTH_ID = 0;
    private static final int COLUMN_INDEX_HOSTAUTH_PASSWORD = 1;
    private static final int COLUMN_INDEX_HOSTAUTH_LOGIN = 2;
    private static final int COLUMN_INDEX_HOSTAUTH_ADDRESS = 3;
    private static final int COLUMN_INDEX_HOSTAUTH_EMAILADDRESS = 0;
    private static final String [] COLUMN_HOSTAUTH = {"_id" , "password" , "login" , "address"};

    /**
     * Upgrade step 11 for passwords. For each HostAuth row with non-empty address, password and
     * login, it decrypts the password with a key of Build.SERIAL followed by the server address.
     * It then encrypts the result with StringCipher.encrypt, passing the login, and writes it back
     * by _id. Rows missing any of the three values stay as they are. All updates share one
     * transaction.
     */
    private static void updatePasswordInfo(SQLiteDatabase db) {
        if (db != null) {
            ContentValues cv = new ContentValues();
            Cursor c = null;
            try {
                db.beginTransaction();
                c = db.query("HostAuth", COLUMN_HOSTAUTH, null, null, null, null, null);
                if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                    do {
                        int hostAuthId = c.getInt(COLUMN_INDEX_HOSTAUTH_ID);
                        String password = c.getString(COLUMN_INDEX_HOSTAUTH_PASSWORD);
                        String loginId = c.getString(COLUMN_INDEX_HOSTAUTH_LOGIN);
                        String address = c.getString(COLUMN_INDEX_HOSTAUTH_ADDRESS);
                        if(!TextUtils.isEmpty(address) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(loginId)) {
                            String encryptedPasswd = StringCipher.encrypt(loginId, StringCipher.decrypt(Build.SERIAL + address, password, false));
                            cv.put("password", encryptedPasswd);
                            db.update("HostAuth", cv, "_id=?", new String[]{String.valueOf(hostAuthId)});
                        }
                        cv.clear();
                    } while (c.moveToNext());
                }
            } catch (SQLiteException e) {
                LogUtils.e(TAG, " SQLiteException during updatePasswordInfo", e);
            } catch (Exception e) {
                LogUtils.e(TAG, " General Exception during updatePasswordInfo", e);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } else {
            LogUtils.w(TAG, " updatePasswordInfo database is null");
        }
    }

    /**
     * Positions in the COLUMN_CREDENTIAL projection, in the same order as that array.
     */
    private static final int COLUMN_INDEX_CREDENTIAL_ID = 0;
    private static final int COLUMN_INDEX_CREDENTIAL_PROVIDERID = 1;
    private static final int COLUMN_INDEX_CREDENTIAL_ACCESS_TOKEN = 2;
    private static final int COLUMN_INDEX_CREDENTIAL_REFRESH_TOKEN = 3;
    private static final int COLUMN_INDEX_CREDENTIAL_EMAILADDRESS = 4;
    private static final String [] COLUMN_CREDENTIAL = {"_id" , "provider" , "accessToken" , "refreshToken" , "emailAddress" };
    /**
     * Upgrade step 11 for Credential rows with provider, both tokens and emailAddress present.
     * Each token is decrypted with a key of Build.SERIAL followed by the provider value, then
     * encrypted with StringCipher.encrypt, passing the email address. It needs emailAddress
     * already filled in, so onUpgrade runs addCredentialMailAddress first. A credential whose
     * HostAuth has no login ends up with an empty address and is skipped.
     */
    private static void updateTokenInfo(SQLiteDatabase db) {
        if (db != null) {
            ContentValues cv = new ContentValues();
            Cursor c = null;
            try {
                db.beginTransaction();
                c = db.query("Credential", COLUMN_CREDENTIAL, null, null, null, null, null);
                if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                    do {
                        int credentialId = c.getInt(COLUMN_INDEX_CREDENTIAL_ID);
                        String providerInfo = c.getString(COLUMN_INDEX_CREDENTIAL_PROVIDERID);
                        String aToken = c.getString(COLUMN_INDEX_CREDENTIAL_ACCESS_TOKEN);
                        String rToken = c.getString(COLUMN_INDEX_CREDENTIAL_REFRESH_TOKEN);
                        String emailAddress = c.getString(COLUMN_INDEX_CREDENTIAL_EMAILADDRESS);
                        if(!TextUtils.isEmpty(providerInfo) && !TextUtils.isEmpty(aToken) && !TextUtils.isEmpty(rToken) && !TextUtils.isEmpty(emailAddress)) {
                            // These two locals hold the output of decrypt; the values written back
                            // are encryptedAcc2 and encryptedRToken2.
                            String encryptedAcc = StringCipher.decrypt(Build.SERIAL + providerInfo, aToken, false);
                            String encryptedRToken = StringCipher.decrypt(Build.SERIAL + providerInfo, rToken, false);

                            String encryptedAcc2 = StringCipher.encrypt(emailAddress, encryptedAcc);
                            String encryptedRToken2 = StringCipher.encrypt(emailAddress, encryptedRToken);
                            cv.put("accessToken", encryptedAcc2);
                            cv.put("refreshToken", encryptedRToken2);
                            db.update("Credential", cv, "_id=?", new String[]{String.valueOf(credentialId)});
                        }
                        cv.clear();
                    } while (c.moveToNext());
                }
            } catch (SQLiteException e) {
                LogUtils.e(TAG, " SQLiteException during updateTokenInfo ", e);
            } catch (Exception e) {
                LogUtils.e(TAG, " General Exception during updateTokenInfo", e);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } else {
            LogUtils.w(TAG, " updateTokenInfo database is null");
        }
    }
    // Fill in the credential's email address from the login of the host auth that uses it
    private static final String [] COLUMN_LOGIN = {"login"};
    /**
     * Credential ids of 0 or below are rejected. It begins no transaction of its own, so its
     * update joins the one opened by addCredentialMailAddress. A null login is stored as an empty
     * string, and if no HostAuth row uses the credential, nothing is written.
     */
    private static void updateEmailAddress(SQLiteDatabase db ,int credentialId){
        if (db != null && credentialId>0) {
            ContentValues cv = new ContentValues();
            Cursor c = null;
            String loginId = "";
            try {
                    c = db.query("HostAuth", COLUMN_LOGIN, "credentialKey=?", new String[]{String.valueOf(credentialId)}, null, null, null);
                    if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                        loginId = c.getString(0);
                        if(loginId == null){
                            loginId = "";
                        }
                        cv.put("emailAddress",loginId);
                        db.update("Credential", cv, "_id=?", new String[]{String.valueOf(credentialId)});
                    }
                    cv.clear();
            } catch (SQLiteException e) {
                LogUtils.e(TAG, " SQLiteException during updateEmailAddress", e);
            } catch (Exception e) {
                LogUtils.e(TAG, " General Exception during updateEmailAddress", e);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        else{
            LogUtils.w(TAG, " updateEmailAddress database is null and credential id is invalid ");
        }

    }

    /**
     * Runs updateEmailAddress for every Credential _id inside one transaction. It must come after
     * the emailAddress column exists and before updateTokenInfo, which skips credentials without
     * an address.
     */
    private static void addCredentialMailAddress(SQLiteDatabase db){
        if(db == null) {
            LogUtils.w(TAG, " addCredentialMailAddress database is null ");
        }else {
            Cursor c = null;
            try {
                db.beginTransaction();
                c = db.query("Credential",new String[]{"_id"}, null, null, null, null, null);
                if (c != null) {
                    if (c.getCount() > 0 &&
                            c.moveToFirst()) {
                        do {
                            updateEmailAddress(db, c.getInt(0));
                        } while (c.moveToNext());
                    }
                }
            } catch (SQLiteException e) {
                LogUtils.e(TAG, " SQLiteException during addCredentialMailAddress", e);
            } catch (Exception e) {
                LogUtils.e(TAG, " General Exception during addCredentialMailAddress", e);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    /**
     * Returns each VIPInfo address as a parenthesised SQL literal ready for a multi-row VALUES
     * list; for example a@x and o'b@y become ('a@x') and ('o''b@y'). Returns null, never an empty
     * list, when the table is empty or the query fails. String.valueOf turns a null Address into
     * the text "null".
     */
    private static List<String> readVIPInfo(SQLiteDatabase db){
        Cursor c = null;
        List<String> valueVipInfo = null;
        try {
            c = db.query("VIPInfo",new String[]{"Address"},null,null,null,null,null);
            if (c != null) {
                if (c.moveToFirst()) {
                    valueVipInfo = new ArrayList<String> ();
                    do {
                        // Escaped so that addresses containing quotes stay valid SQL literals
                        valueVipInfo.add("(" + DatabaseUtils.sqlEscapeString(String.valueOf(c.getString(0))) + ")");
                    } while (c.moveToNext());
                }
            }
            return valueVipInfo;
        } catch (SQLiteException e) {
            LogUtils.e(TAG, " SQLiteException during readValueOFVipInfo", e);
        } catch (Exception e) {
            LogUtils.e(TAG, " General Exception during readValueOFVipInfo", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return null;
    }
    /**
     * Upgrade step 12 rebuilds VIPInfo with the current definition, whose Address is UNIQUE. It
     * reinserts the saved addresses in one statement such as INSERT INTO VIPInfo ('Address')
     * VALUES ('a@x'),('b@y');. The old rows are read before the transaction begins. If the insert
     * fails, for example on two equal addresses, setTransactionSuccessful is never reached and
     * endTransaction rolls back the drop too, leaving the old table in place.
     */
    private static void addColumnToVIPInfoTable (SQLiteDatabase db){
        try{
            List<String> values = readVIPInfo(db);
            db.beginTransaction();
            db.execSQL("DROP TABLE VIPInfo;");
            createVIPInfoTable(db);
            if(values !=null && values.size()>0){
                db.execSQL("INSERT INTO VIPInfo ('Address') " + "VALUES " + TextUtils.join("," ,values) + ";");
            }
            db.setTransactionSuccessful();
        }catch (SQLException e){
            LogUtils.e(TAG, " SQLException during upgrade version", e);
        }catch (Exception e){
            LogUtils.e(TAG, " General Exception during upgrade version", e);
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Upgrade step 14 for HostAuth. For each row with a non-empty password and login, it decrypts
     * the password with the login and the flag true, encrypts it again with the login, and writes
     * it back by _id. All rows share one transaction.
     */
    private static void updatePassword(SQLiteDatabase db) {
        if (db == null) {
            LogUtils.e(TAG,  " updatePassword database is null" );
        } else {
            ContentValues cv = new ContentValues();
            int hostAuthId = 0;
            String password = null;
            String loginId = null;
            String decipheredPassword = null;
            Cursor c = null;
            try {
                db.beginTransaction();
                c = db.query("HostAuth", new String[]{"_id", "password", "login"}, null, null, null, null, null);
                if (c != null) {
                    if (c.getCount() > 0 &&
                            c.moveToFirst()) {
                        do {
                            hostAuthId = c.getInt(0);
                            password = c.getString(1);
                            loginId = c.getString(2);
                            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(loginId)) {
                                decipheredPassword = StringCipher.decrypt(loginId, password, true);
                                String encryptedPasswd = StringCipher.encrypt(loginId, decipheredPassword);
                                cv.put("password", encryptedPasswd);
                                db.update("HostAuth", cv, "_id=?", new String[]{String.valueOf(hostAuthId)});
                            }
                            cv.clear();
                        } while (c.moveToNext());
                    }
                }
            } catch (SQLiteException sqe) {
                LogUtils.e(TAG, " SQLiteException during updatePassword ", sqe);
            } catch (SQLException sqe) {
                LogUtils.e(TAG, " SQLException during updatePassword ", sqe);
            } catch (Exception e) {
                LogUtils.e(TAG, " General Exception during updatePassword ", e);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    /**
     * Upgrade step 14 for Credential: the same decrypt-then-encrypt pass as updatePassword,
     * applied to both tokens and keyed by the emailAddress that step 11 filled in. Rows missing
     * either token or the address are left unchanged.
     */
    private static void updateAuthTokens(SQLiteDatabase db) {
        if (db != null) {
            ContentValues cv = new ContentValues();
            int credentialId = 0;
            String aToken = null;
            String rToken = null;
            String decipheredAToken = null;
            String decipheredRToken = null;
            String loginId = null;
            Cursor c = null;
            try {
                db.beginTransaction();
                c = db.query("Credential",new String []{"_id","accessToken","refreshToken","emailAddress"},null,null,null,null,null );
                if(c!=null) {
                    if (c.getCount() > 0 &&
                            c.moveToFirst()) {
                        do {
                            credentialId = c.getInt(0);
                            aToken = c.getString(1);
                            rToken = c.getString(2);
                            loginId = c.getString(3);
                            if (!TextUtils.isEmpty(aToken) && !TextUtils.isEmpty(rToken) && !TextUtils.isEmpty(loginId)) {
                                decipheredAToken = StringCipher.decrypt(loginId, aToken, true);
                                decipheredRToken = StringCipher.decrypt(loginId, rToken, true);
                                String encryptedATok = StringCipher.encrypt(loginId, decipheredAToken);
                                String encryptedRTok = StringCipher.encrypt(loginId, decipheredRToken);
                                cv.put("accessToken", encryptedATok);
                                cv.put("refreshToken", encryptedRTok);
                                db.update("Credential", cv, "_id=?", new String[]{String.valueOf(credentialId)});
                            }
                            cv.clear();
                        } while (c.moveToNext());
                    }
                }
            } catch (SQLiteException sqe) {
                LogUtils.e(TAG, " SQLiteException during updateAuthTokens ", sqe);
            } catch (SQLException sqe) {
                LogUtils.e(TAG, " SQLException during updateAuthTokens ", sqe);
            } catch (Exception e) {
                LogUtils.e(TAG, " General Exception during updateAuthTokens", e);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } else {
            LogUtils.e(TAG, " updateAuthTokens database is null");
        }
    }
    /**
     * Upgrade step 15 delegates to SmimeCertificateManager.migrate. onUpgrade passes the
     * application context from GlobalEnvironment here, not the helper's mContext.
     */
    private static void updateCertMgrPassword(Context context) {
        SmimeCertificateManager certificateManager = new SmimeCertificateManager(context);
        certificateManager.migrate();
    }
    /**
     * Opens the main provider database at DATABASE_VERSION and keeps the Context it was given for
     * use in onCreate.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Passed to createMessageTable while building a new database.
         */
        Context mContext;

        public DatabaseHelper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
            mContext = context;
        }

        /**
         * Message comes first, and Account before MessageMove and MessageStateChange, because
         * those two declare triggers on Message_Deletes and Account, which must already exist. The
         * views follow every table they read. Credential comes last because its trigger is
         * declared on HostAuth.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils.d(TAG, "Creating EmailProvider database");
            createMessageTable(mContext, db);
            createAttachmentTable(db);
            createMailboxTable(db);
            createHostAuthTable(db);
            createAccountTable(db);
            createMessageMoveTable(db);
            createMessageStateChangeTable(db);
            createAccountIRMTable(db);
            createMessageIRMTable(db);
            createMessageSmimeInfoTable(db);
            createEASConversationTable(db);
            createAccountSettingsTable(db);
            createVIPInfoTable(db);
            createMDMPolicyTable(db);
            createUSedAddressTable(db);
            createEASUSedAddressTable(db);
            createViewsTable(db);
            createCredentialsTable(db);
        }

        /**
         * Left empty, so a database with a newer stored version is opened as it is rather than
         * going through SQLiteOpenHelper's default, which throws.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Steps are cumulative: a database at version 9 runs steps 10 through 15 in order. Step 11
         * relies on step 10 having created Credential and added HostAuth.credentialKey. Step 14
         * re-encrypts the values step 11 wrote. A new change needs a raised DATABASE_VERSION, a
         * new check at the end, and the same change in the create methods.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each upgrade step runs when oldVersion is below its version number.
            LogUtils.d(TAG, String.format(" SQLiteDatabase.onUpgrade(%d -> %d)", oldVersion, newVersion));

            // Each column added here is also declared by the matching create method, so upgraded
            // and new databases end with the same columns.
            if(oldVersion < 2){
                addColumnToTableDuringUpgrade(db,"Message","displayOriginalMessage","integer");
                addColumnToTableDuringUpgrade(db,"Message_Deletes","displayOriginalMessage","integer");
                addColumnToTableDuringUpgrade(db,"Attachment","emlMessageId","integer");
                addColumnToTableDuringUpgrade(db,"AccountSettings","autoSyncEnable","integer");
            }
            // Steps 4 and 5 both rebuild VECombinedUnreadTotalCount with the same SQL, so a
            // database below version 4 has it dropped and created twice.
            if (oldVersion < 4){
                updateViewTable(
                        db,"VECombinedUnreadTotalCount",VIEW_MESSAGE_COUNTS_COMBINED);
            }
            if (oldVersion < 5){
                updateViewTable(db,"VECombinedUnreadTotalCount",VIEW_MESSAGE_COUNTS_COMBINED);
                updateViewTable(db,"VEConversationGroup",VIEW_CONVERSATIONGROUP);
            }
            // createMessageTable never creates this trigger, so only databases upgraded through
            // here could contain it.
            if (oldVersion < 6){
                dropDeleteDuplicateMessagesTrigger(db);
            }
            if(oldVersion < 7){
                addColumnToTableDuringUpgrade(db,"AccountSettings","headersForUnreadEmail","integer");
            }
            // weightRank is also declared by createUSedAddressTable for new databases.
            if(oldVersion < 8){
                addColumnToTableDuringUpgrade(db,"UsedAddress", "weightRank","integer");
            }
            if(oldVersion < 9){
                updateViewTable(db,"VEConversationGroupConvId",VIEW_CONVERSATIONGROUP_ID);
            }
            // Credential is created with IF NOT EXISTS and already includes emailAddress, so on
            // these databases the step-11 add column fails and is only logged.
            if (oldVersion < 10) {
                createCredentialsTable(db);
                addColumnToTableDuringUpgrade(db,"HostAuth","credentialKey","integer");
            }
            // Order matters: the emailAddress column and its values must exist before
            // updateTokenInfo, which encrypts tokens with the address and skips credentials
            // without one.
            if(oldVersion <11){
                addColumnToTableDuringUpgrade(db,"Credential","emailAddress","text");
                addCredentialMailAddress(db);
                updatePasswordInfo(db);
                updateTokenInfo(db);
            }
            if(oldVersion < 12){
                addColumnToVIPInfoTable (db);
            }
            if(oldVersion < 13){
                addColumnToTableDuringUpgrade(db,"AccountSettings", "notifySentMail","integer");
            }
            // On databases older than 11, this runs after step 11 and so works on the values
            // written there.
            if(oldVersion < 14){
                updatePassword(db);
                updateAuthTokens(db);
            }
            if (oldVersion < 15) {
                updateCertMgrPassword(GlobalEnvironment.getApplicationContext());
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // Remove accounts without a display name and host auths without a protocol
            try {
                // Deleting Account rows fires account_delete, so an incomplete account takes its
                // mailboxes, host auths, settings and messages with it. Deleting HostAuth rows
                // fires host_auth_delete. SQLiteOpenHelper calls this on every open, after
                // onCreate or onUpgrade.
                db.execSQL("DELETE FROM Account" +
                        " WHERE displayName ISNULL;");
                db.execSQL("DELETE FROM HostAuth" +
                        " WHERE protocol ISNULL;");
            } catch (SQLException e) {
                LogUtils.e(TAG, e, "Exception cleaning " + TAG + ".db");
            }
        }
    }


    /**
     * Opens the separate database that holds the Body table.
     */
    public static class BodyDatabaseHelper extends SQLiteOpenHelper {
        /**
         * Uses BODY_DATABASE_VERSION rather than DATABASE_VERSION, so the body database is
         * versioned apart from the main one.
         */
        public BodyDatabaseHelper(Context context, String name) {
            super(context, name, null, BODY_DATABASE_VERSION);
        }

        /**
         * Creates only the Body table and its messageKey index.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils.d(TAG, "Creating EmailProviderBody database");
            createBodyTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradeBodyTable(db, oldVersion, newVersion);
        }

        /**
         * No cleanup is done on open, unlike DatabaseHelper.onOpen.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
        }
    }
}
