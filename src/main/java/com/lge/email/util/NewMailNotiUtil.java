/*
 * Builds and tracks new-mail notifications per account: it makes the view, cancel and reply
 * PendingIntents, the per-message, summary and bulk notification builders, and it decides which
 * active notifications to drop when too many pile up. Notification ids and request codes put a
 * type offset, always a multiple of 16777216 (2^24), above a message or account id in the low 24
 * bits, and the readers mask with ~0xffffff to recover that type. Accounts are told apart by the
 * group key "group_key_new_mail_noti_" plus the account key, which getAccountIdFromGroupKey parses
 * back. A caller usually collects active ids with getActiveNewMailNotiMsgIds, trims them through
 * preparingNotifications, then builds each, summary or bulk notifications. Message and mailbox
 * data come from content-provider queries that return empty or false results on any exception.
 */
package com.lge.email.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.MessageController;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.data.PaneStatus;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.AccountCursorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * description : {@link NewMailNotiUtil} to get/set data to create new mail notification for each account<br>
 */
public class NewMailNotiUtil {

    /**
     * Marker returned by getCurrentMailboxInfo in place of a mailbox id list; checkCurrentMailbox
     * compares against it before building any SQL.
     */
    public static final String MAILBOX_TYPE_COMBINED_VIP = "COMBINED_VIP";

    /**
     * Prefix for every log line written by this class, so new-mail notification logs can be
     * filtered together.
     */
    public static final String NOTI_TAG = "[NewMailNoti]:: ";

    /**
     * Filter codes for getFilteredMsgAsReadUnread; any other value makes it return an empty list
     * without querying.
     */
    public static final int READ_FILTER = 0;
    public static final int UNREAD_FILTER = 1;

    /**
     * Result of getNewMailNotiType; getChannelId uses it to pick the shared channel (VIP_ONLY,
     * BOTH) or the per-account channel (NONE, ACCOUNT_ONLY).
     */
    public static enum NotiType {
        NONE, ACCOUNT_ONLY, VIP_ONLY, BOTH
    }

    /**
     * The request code is 67108864 plus the message id for a single mail and 33554432 plus the
     * account key when unreadCount is above 1, so one PendingIntent exists per message or per
     * account. For example, message 1500 gives 67110364 and account 2 with five unread gives
     * 33554434.
     */
    public static PendingIntent getCancelMailPendingIntent(Context ctx, int a_nPrimaryKey, int a_nLastMsgID, int flag, int unreadCount) {
        int nPendingIntentValue = NotiAndPendingIDConstants.EACH_NOTI_CANCEL_PENDING_ID + a_nLastMsgID;
        if (unreadCount > 1) {
            nPendingIntentValue = NotiAndPendingIDConstants.SUMMARY_NOTI_CANCEL_PENDING_ID + a_nPrimaryKey;
        }

        // The request code also travels as the "pendingIntentId" extra, so the receiving service
        // gets the same id that keys this PendingIntent.
        Intent intent = new Intent("com.lge.email.intent.action.MAIL_SERVICE_NOTI_CANCEL");
        intent.setPackage("com.lge.email");
        intent.putExtra("pendingIntentId", nPendingIntentValue);
        intent.putExtra("accountId", a_nPrimaryKey);
        intent.putExtra("messageId", a_nLastMsgID);
        intent.putExtra("messageCount", unreadCount);

        PendingIntent deletePendingIntent = PendingIntent.getService(ctx, nPendingIntentValue, intent, flag);
        return deletePendingIntent;
    }


    /**
     * Mirrors getCancelMailPendingIntent with different offsets: 50331648 plus the message id for
     * one mail, 16777216 plus the account key for several. Message 1500 alone gives 50333148, and
     * account 2 with three unread gives 16777218.
     */
    public static PendingIntent getViewMailPendingIntent(Context ctx, int a_nPrimaryKey, int a_nLastMsgID, int flag, int unreadCount) {
        int nPendingIntentValue = NotiAndPendingIDConstants.EACH_NOTI_VIEW_PENDING_ID + a_nLastMsgID;

        if (unreadCount > 1) {
            nPendingIntentValue = NotiAndPendingIDConstants.SUMMARY_NOTI_VIEW_PENDING_ID + a_nPrimaryKey;
        }

        // click => open mail view or mail list.
        Intent intent = makeIntentToWelcome(a_nPrimaryKey, unreadCount, a_nLastMsgID);
        // makeIntentToWelcome returns null when the message, its folder or an id is invalid, and
        // then no PendingIntent is made, so callers may receive null.
        if (intent == null) {
            return null;
        }

        intent.putExtra("pendingIntentId", nPendingIntentValue);
        intent.putExtra("accountId", a_nPrimaryKey);
        intent.putExtra("messageId", a_nLastMsgID);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, nPendingIntentValue, intent, flag);

        return contentIntent;
    }

    /**
     * description : get message list as read or unread filter<br>
     *
     * @param messageIdsSet is input message list
     * @param readOrUnread is filter for read and unread
     * @param limitCount is max count of returned ids, no limit if 0 or less
     * @return List of message id
     */
    public static List<Integer> getFilteredMsgAsReadUnread(Set<String> messageIdsSet, int readOrUnread, int limitCount) {
        // Only _id is read, and the rows come back newest first because of the timeStamp DESC
        // order.
        ArrayList<Integer> messageIds = new ArrayList<>();
        String[] projection = {
                "Message._id"
        };

        String selection = null;
        String pStmtForNotRead = " != ";
        String pStmtForUnRead = " = ";
        String sortOrder = "timeStamp DESC";

        String userSelection = null;
        // READ_FILTER keeps rows whose messageStatus low bit is set ("!= 0"), and UNREAD_FILTER
        // keeps rows where that bit is clear ("= 0").
        switch (readOrUnread) {
            case READ_FILTER:
                userSelection = pStmtForNotRead;
                break;
            case UNREAD_FILTER:
                userSelection = pStmtForUnRead;
                break;
            default:
                break;
        }

        if (userSelection != null) {
            // The id list is joined by SettingsUtil.getStringForDBQuery, and the result is inlined
            // into the SQL selection rather than bound as arguments.
            selection = ("Message._id in (" + SettingsUtil.getStringForDBQuery(messageIdsSet) + ") AND " +
                    "messageStatus&1" + userSelection + "0");

            // The limit rides on the sort-order string, so a limitCount of 5 gives "timeStamp DESC
            // LIMIT 5" and keeps the five newest matches.
            if (limitCount > 0) {
                sortOrder = sortOrder + " LIMIT " + limitCount;
            }
            Cursor cr = null;
            try {
                cr = GlobalEnvironment.getApplicationContext().getContentResolver()
                        .query(EmailContent.Message.CONTENT_URI, projection, selection, null, sortOrder);
                // Any failure inside the query or the loop is caught below, and the ids gathered
                // so far are returned.
                for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
                    messageIds.add(cr.getInt(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cr != null && !cr.isClosed()) {
                    cr.close();
                }
            }
        }
        return messageIds;
    }

    /**
     * description : get new noti type<br>
     *
     * @param isContainVIP is contain VIP messages
     * @param contain is contain messages
     */
    public static NotiType getNewMailNotiType(boolean isContainVIP, boolean contain) {
        // Each of the four flag combinations maps to one value: neither flag gives NONE, only VIP
        // gives VIP_ONLY, only contain gives ACCOUNT_ONLY, and both give BOTH.
        NotiType type = NotiType.NONE;

        if (contain == false && isContainVIP == false) {
            type = NotiType.NONE;
        } else if (contain == false && isContainVIP == true) {
            type = NotiType.VIP_ONLY;
        } else if (contain == true && isContainVIP == false) {
            type = NotiType.ACCOUNT_ONLY;
        } else if (contain == true && isContainVIP == true) {
            type = NotiType.BOTH;
        }

        return type;
    }


    /**
     * Counts the rows of the VIP list cursor from AccountCursorHandler; a null cursor or any
     * exception yields 0, and the cursor is always closed.
     */
    public static final int getCountVIPList() {
        AccountCursorHandler accountCursorHandler = new AccountCursorHandler();
        int countVIP = 0;
        Cursor cursorCount = null;
        try {
            cursorCount = accountCursorHandler.getVIPAccountList();
            if (cursorCount != null) {
                countVIP = cursorCount.getCount();
            }
        } catch (SQLiteException e) {
            countVIP = 0;
            LGEmailLog.e("---exception e=" + e);
        } catch (Exception e) {
            countVIP = 0;
            e.printStackTrace();
        } finally {
            if (cursorCount != null && !cursorCount.isClosed()) {
                cursorCount.close();
            }
        }
        return countVIP;
    }



    /**
     * Builds the activity intent that a notification tap fires. The folder comes from the header
     * of a_nLastMsgID, with folder id 0 used when the header is missing. It returns null when no
     * folder matches that id or when the account, message or folder id is not positive.
     */
    public static Intent makeIntentToWelcome(int a_nPrimaryKey, int msgCount, int a_nLastMsgID) {

        Intent intent = null;

        LGEmailLog.d(NOTI_TAG + "START::makeIntentToWelcome, a_nPrimaryKey : " + a_nPrimaryKey + " / msgCount: " + msgCount + " / a_nLastMsgID : " + a_nLastMsgID);

        int folderIdOflastMsg = 0;
        MailHeader mailHeader = MessageController.get().getHeader(a_nLastMsgID);
        if (mailHeader != null) {
            folderIdOflastMsg = mailHeader.getFolderID();

            LGEmailLog.d(NOTI_TAG + "makeIntentToWelcome, folderIdOflastMsg :: " + folderIdOflastMsg);
        } else {
            LGEmailLog.d(NOTI_TAG + "makeIntentToWelcome, mailHeader is null !!!!!!!!!!!");
        }

        MailFolder mailFolder = FolderController.get().getFolderbyID(folderIdOflastMsg);
        if (mailFolder == null) {
            LGEmailLog.e("makeIntentToWelcome :: folderIdOflastMsg is wrong value there is no msgboxid same as folderIdOflastMsg");
            return null;
        }

        intent = new Intent("com.lge.email.action.noprev.MAILBOX_ACTIVITY");

        intent.setPackage("com.lge.email");

        // msgCount of exactly 1 opens the detail view of that message; 0 or anything above 1 falls
        // to the mail-list branch.
        if ((a_nPrimaryKey <= 0) || (a_nLastMsgID <= 0) || (folderIdOflastMsg <= 0)) {
            intent = null;
        } else if (msgCount == 1) {
            LGEmailLog.d(NOTI_TAG + "makeIntentToWelcome, move to MailView");

            // put data
            Bundle mailViewBundle = new Bundle();
            mailViewBundle.putString("Target", "detailview");
            mailViewBundle.putInt("AccountId", a_nPrimaryKey);
            mailViewBundle.putInt("FolderId", folderIdOflastMsg);
            // FolderType is the folder type's swig value, so the receiver gets a plain int rather
            // than the enum.
            mailViewBundle.putInt("FolderType", mailFolder.getFolderType().swigValue());
            mailViewBundle.putInt("MailId", a_nLastMsgID);
            intent.putExtras(mailViewBundle);
            // NEW_TASK together with CLEAR_TASK starts the target in a fresh task, which is
            // required when launching from a notification outside an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            LGEmailLog.d(NOTI_TAG + "makeIntentToWelcome, move to MailList");

            // put data
            Bundle mailListBundle = new Bundle();
            mailListBundle.putString("Target", "maillist");
            mailListBundle.putInt("AccountId", a_nPrimaryKey);
            mailListBundle.putInt("FolderId", folderIdOflastMsg);
            mailListBundle.putInt("FolderType", mailFolder.getFolderType().swigValue());
            // The list target carries no MailId, only the folder and a fixed sort mode, since it
            // stands for several messages.
            mailListBundle.putString("SortMode", "normal_inbox");  // default type
            intent.putExtras(mailListBundle);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        LGEmailLog.d(NOTI_TAG + "makeIntentToWelcome, return intent :: " + intent);

        return intent;
    }

    /**
     * description : join ids with comma for an "in (...)" query<br>
     */
    public static String getStringForDBQuery(Set<String> idSet) {
        // A null or empty set gives an empty string, so a caller building "in (...)" gets "in ()".
        if (idSet == null || idSet.size() == 0) {
            return "";
        }

        // Each id is followed by a comma and the final comma is removed, so {"3","7"} becomes
        // "3,7" in the set's iteration order.
        StringBuffer idList = new StringBuffer();
        for (String id : idSet) {
            idList.append(id).append(",");
        }
        idList.deleteCharAt(idList.length() - 1);

        return idList.toString();
    }

    /**
     * description : get ids of the given messages which are VIP messages<br>
     */
    public static Set<String> getMsgIdsForVIPInfo(Set<String> messageIdsSet) {
        String[] projection = {"Message._id"};
        // The id restriction is applied to the VIP message URI, so only those of the given ids
        // that the provider counts as VIP come back.
        String selection = "Message._id in (" + getStringForDBQuery(messageIdsSet) + ")";
        Set<String> vipMsgIdSet = new HashSet<>();
        Cursor cr = null;
        try {
            cr = GlobalEnvironment.getApplicationContext().getContentResolver()
                    .query(EmailContent.Message.sCONTENT_URI_MAILBOX_VIP_MESSAGE, projection, selection, null,
                            "timeStamp DESC");
            // Ids are turned back into strings so the result can be compared with the string sets
            // used by the other methods.
            for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
                vipMsgIdSet.add(Integer.toString(cr.getInt(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cr != null && !cr.isClosed()) {
                    cr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vipMsgIdSet;
    }

    /**
     * Reads the first column of the first row from getCountVIPInfo as a count; any count above 0
     * means the address is on the VIP list, and any exception gives false.
     */
    public static boolean isContainVIPAddress(String emailAddress) {
        LGEmailLog.i(NOTI_TAG + "isContainVIPAddress, email address = " + emailAddress);
        boolean isContain = false;
        AccountCursorHandler accountCursorHandler = new AccountCursorHandler();
        Cursor cursorCount = null;

        try {
            cursorCount = accountCursorHandler.getCountVIPInfo(emailAddress);
            cursorCount.moveToFirst();
            LGEmailLog.d(NOTI_TAG + "isContainVIPAddress, vip contain count = " + cursorCount.getInt(0));
            if (cursorCount.getInt(0) > 0) {
                isContain = true;
            }
        } catch (SQLiteException e) {
            isContain = false;
            LGEmailLog.e("---exception e=" + e);
        } catch (Exception e) {
            isContain = false;
            e.printStackTrace();
        } finally {
            if (cursorCount != null && !cursorCount.isClosed()) {
                cursorCount.close();
            }
        }

        return isContain;
    }


    /**
     * When the header is found, the text from getSingleMessageBigText goes into a
     * NotificationCompat.BigTextStyle built on this builder, which is then passed back to the builder. If the
     * header is missing the builder is left unchanged.
     */
    public static void setBigTextStyleForOneMail(Context ctx, NotificationCompat.Builder builder, int messageID) {
        MailHeader mailHeader = MessageController.get().getHeader(messageID);
        if (mailHeader != null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
            bigTextStyle.bigText(getSingleMessageBigText(ctx, mailHeader));
            builder.setStyle(bigTextStyle);
        }

    }

    /**
     * description : big text of a single new mail notification<br>
     *  - bigText = subject + smime labeling<br>
     *  - bigText = subject + preview text<br>
     *  - bigText = preview text or smime labeling if there is no subject<br>
     *
     * @param ctx
     * @param mailHeader
     *
     * @return
     */
    public static CharSequence getSingleMessageBigText(Context ctx, MailHeader mailHeader) {

        // Both start empty so that a null context or header returns "" rather than null.
        String msgBigText = "";
        String msgSubject = "";

        /** if MailHeader is null*/
        if (ctx == null || mailHeader == null) {
            return msgBigText;
        }

        /** get msg subject*/
        if (mailHeader != null) {
            msgSubject = mailHeader.getSubject();
        }
        /** get msg preview text*/
        String previewBodyText = "";
        int smimeType = mailHeader.getSmimeType();

        // S/MIME types 1 and 2 show the signed label and types 3 to 5 the encrypted label instead
        // of the body preview, so no preview of such mail is shown. Every other type uses the
        // header's preview text.
        if (smimeType == 1 || smimeType == 2) {
            previewBodyText = ctx.getResources().getString(R.string.smime_summary_this_mail_signed);
        } else if (smimeType == 3 || smimeType == 4 || smimeType == 5) {
            previewBodyText = ctx.getResources().getString(R.string.smime_summary_this_mail_encrypted);
        } else {
            previewBodyText = mailHeader.getPreviewMsg();
        }

        /** concatenate subject and message body */
        if (!TextUtils.isEmpty(msgSubject)) {
            // With a subject and a preview, both are combined through the format resource; with a
            // subject only, the subject is used; with no subject, the preview or the label is used
            // even if empty.
            if (TextUtils.isEmpty(previewBodyText)) {
                /** in case there is no preview text -> use only subject */
                msgBigText = msgSubject;
            } else {
                msgBigText = String.format(ctx.getResources().getString(R.string.single_new_message_notification_big_text), msgSubject, previewBodyText);
            }
        } else {
            msgBigText = previewBodyText;
        }

        return msgBigText;
    }






    /**
     * Only called for more than 8 unread; the bulk notification carries the count beyond the 7
     * individual ones. For example, unreadCount 12 gives a title and number of 5, the same 7 that
     * preparingNotifications allows as individual notifications.
     */
    public static Notification makeBulkNotification(Context ctx, MailAccount mailAccount,
            int a_nExtractID, int lastMsgId, int unreadCount, int smallIconId) {

        if (unreadCount <= 8) {
            LGEmailLog.d(NOTI_TAG + "makeBulkNotification, No need to make bulk");
            return null;
        }

        if (mailAccount == null || mailAccount.getPrimaryKey() < 1) {
            LGEmailLog.d(NOTI_TAG + "makeBulkNotification, fail to make bulk");
            return null;
        }

        int nPrimaryKey = mailAccount.getPrimaryKey();

        // With unreadCount above 8 the view intent is keyed by account (16777216 plus the key), so
        // tapping opens the mail list.
        PendingIntent pendingViewIntent = getViewMailPendingIntent(ctx, nPrimaryKey, a_nExtractID, PendingIntent.FLAG_UPDATE_CURRENT, unreadCount);
        // the bulk notification id is passed as message id of the cancel intent
        PendingIntent pendingCancelIntent = getCancelMailPendingIntent(ctx, nPrimaryKey,
                NotiAndPendingIDConstants.BULK_MAIL_NOTI_ID + nPrimaryKey, PendingIntent.FLAG_UPDATE_CURRENT, 1);

        LGEmailLog.d(NOTI_TAG + "makeBulkNotification, totalNotiCount = " + unreadCount);
        // 7 matches the individual notification limit kept in preparingNotifications.
        int countExceptEachName = unreadCount - 7;
        String bulkNotiTitle = ctx.getString(R.string.noti_desc_more_emails, countExceptEachName);

        MailHeader mailHeader = MessageController.get().getHeader(lastMsgId);
        if (mailHeader == null || mailHeader.getDate() == null) {
            LGEmailLog.e(NOTI_TAG + "makeBulkNotification, mailHeader is null... / msgId = " + lastMsgId);
            return null;
        }
        long when = mailHeader.getDate().getTime();
        // The channel is the per-account id, always, regardless of VIP state, built the same way
        // as in getChannelId for non-VIP types.
        String channelId = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_NEW_MAIL) + mailAccount.getPrimaryKey();
        NotificationCompat.Builder noti_builder = new NotificationCompat.Builder(ctx, channelId).setSmallIcon(smallIconId).setContentTitle(bulkNotiTitle).setContentIntent(pendingViewIntent).setDeleteIntent(pendingCancelIntent)
                .setSubText(mailAccount.getMailAddress()).setWhen(when).setNumber(countExceptEachName).setAutoCancel(true);

        if (noti_builder == null) {
            return null;
        }
        // This prefix plus account key is what getAccountIdFromGroupKey parses, so
        // existBulkNotifications and the active-id scans can attribute this notification to the
        // account.
        noti_builder.setGroup("group_key_new_mail_noti_" + nPrimaryKey);
        noti_builder.setPriority(Notification.PRIORITY_HIGH);

        return noti_builder.build();
    }


    /**
     * Builds one notification for one message. The view and cancel intents are made with count 1,
     * so their request codes are keyed by the message id. It returns null when the account key is
     * below 1 or when the header, the sender or the date is missing.
     */
    public static NotificationCompat.Builder makeEachNotiBuilder(Context context, MailAccount mailAccount, int smallIconId, int nMsgID, NotiType type) {

        if (mailAccount == null || mailAccount.getPrimaryKey() < 1) {
            LGEmailLog.e(NOTI_TAG + "makeEachNotiBuilder, fail to make each noti builder. msgId = " + nMsgID);
            return null;
        }

        int nPrimaryKey = mailAccount.getPrimaryKey();

        /** setup parameter for each noti builder */
        PendingIntent pendingViewIntent = getViewMailPendingIntent(context, nPrimaryKey, nMsgID, PendingIntent.FLAG_UPDATE_CURRENT, 1);
        PendingIntent pendingCancelIntent = getCancelMailPendingIntent(context, nPrimaryKey, nMsgID, PendingIntent.FLAG_UPDATE_CURRENT, 1);
        MailHeader mailHeader = MessageController.get().getHeader(nMsgID);

        if (mailHeader == null) {
            LGEmailLog.e(NOTI_TAG + "makeEachNotiBuilder, mailHeader is null... / msgId = " + nMsgID);
            return null;
        }

        // The sender is used as the title and the subject as the text; only a null sender aborts,
        // while a null subject is passed on.
        String  contentTitle = mailHeader.getSender();
            String contentText = mailHeader.getSubject();

        String getSenderInfo = mailAccount.getMailAddress();
        if (contentTitle == null) {
            LGEmailLog.e(NOTI_TAG + "makeEachNotiBuilder, contentTitle is null... / msgId = " + nMsgID);

            return null;
        }
        if (mailHeader.getDate() == null) {
            LGEmailLog.e(NOTI_TAG + "makeEachNotiBuilder, getDate is null... / msgId = " + nMsgID);

            return null;
        }
        // The message date, not the current time, becomes the notification time.
        long when = mailHeader.getDate().getTime();

        String channelId = getChannelId(type, nPrimaryKey);

        NotificationCompat.Builder noti_builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(smallIconId).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pendingViewIntent).setDeleteIntent(pendingCancelIntent)
                .setSubText(getSenderInfo).setWhen(when).setAutoCancel(true);

        return noti_builder;
    }

    /**
     * VIP_ONLY and BOTH share one fixed channel for all accounts, and other types get a
     * per-account channel made by appending the key to NOTI_CHANNEL_NEW_MAIL in decimal. For
     * account 3 that is "17825792" followed by "3".
     */
    private static String getChannelId(NotiType notiType, int accountKey) {
        String channelId;
        if(notiType == NotiType.VIP_ONLY || notiType == NotiType.BOTH){
            channelId = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_VIP);
        }
        else{
            channelId = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_NEW_MAIL) + accountKey;
        }
        LGEmailLog.d(NOTI_TAG + "getChannelId(), noti type = " + notiType + " / get channel id = " + channelId);
        return channelId;
    }

    /**
     * Builds the per-account summary. unreadCount drives the request codes, so a count above 1
     * keys both intents by account, and it also fills the "%d new emails" style title from the
     * resource.
     */
    public static NotificationCompat.Builder makeSummaryNotiBuilder(Context context
            , MailAccount mailAccount
            , int smallIconId
            , String bignotiSenderinfo
            , int nLastMsgID
            , int unreadCount
            , NotiType type) {

        if (mailAccount == null || mailAccount.getPrimaryKey() < 1) {
            return null;
        }

        int nPrimaryKey = mailAccount.getPrimaryKey();

        PendingIntent pendingViewIntent = getViewMailPendingIntent(context, nPrimaryKey, nLastMsgID, PendingIntent.FLAG_UPDATE_CURRENT, unreadCount);

        PendingIntent pendingCancelIntent = getCancelMailPendingIntent(context, nPrimaryKey, nLastMsgID,
                PendingIntent.FLAG_UPDATE_CURRENT, unreadCount);

        String  summaryContentTitle = context.getResources().getString(R.string.sp_new_emails_NORMAL, unreadCount);
        String getSenderInfo = mailAccount.getMailAddress();
        String channelId = getChannelId(type, nPrimaryKey);

        NotificationCompat.Builder noti_builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(smallIconId).setContentTitle(summaryContentTitle)
                .setContentIntent(pendingViewIntent).setDeleteIntent(pendingCancelIntent)
                .setSubText(getSenderInfo)
                .setGroup(bignotiSenderinfo)
                .setGroupSummary(true)
                .setAutoCancel(true);

        return noti_builder;
    }

    /**
     * description : add delete and reply actions to the notification builder<br>
     */
    public static void addDeleteReplyAction(Context context, NotificationCompat.Builder builder, int mainPKey, int messageId) {
        // add delete
        PendingIntent pendingIntentDelete = WearNotificationUtil.getDeleteMailPendingIntent(context, mainPKey, messageId, PendingIntent.FLAG_CANCEL_CURRENT, NotiAndPendingIDConstants.EACH_NOTI_DEVICE_DELETE_PENDING_ID);
        String deleteTitle = context.getResources().getString(R.string.delete_action);
        NotificationCompat.Action actionDelete = new NotificationCompat.Action.Builder(R.drawable.ic_menu_delete_watch, deleteTitle, pendingIntentDelete).build();
        builder.addAction(actionDelete);

        // add reply
        PendingIntent pendingIntentReply = getReplyMailPendingIntent(context, mainPKey, messageId, PendingIntent.FLAG_CANCEL_CURRENT, NotiAndPendingIDConstants.EACH_NOTI_DEVICE_REPLY_PENDING_ID);
        String replyTitle = context.getResources().getString(R.string.reply_action);
        NotificationCompat.Action actionReply = new NotificationCompat.Action.Builder(R.drawable.ic_menu_reply_watch, replyTitle, pendingIntentReply).build();
        builder.addAction(actionReply);
    }

    /**
     *
     * description : check whether any of the new mails is in the mailbox the user currently sees<br>
     */
    public static boolean checkCurrentMailbox(int a_nPKey, List<Integer> mailIdlList, NotiType notiType) {
        boolean isCurrentMailbox = false;
        String getCurrentMailboxInfo = NewMailNotiUtil.getCurrentMailboxInfo(a_nPKey);
        if (getCurrentMailboxInfo == null || getCurrentMailboxInfo.length() == 0) {
            return isCurrentMailbox;
        } else {
            if (isMailViewIsInstalled()) {
                return isCurrentMailbox;
            }
        }
        // For the combined VIP box no query is made; the answer depends only on whether the
        // notification type includes VIP.
        if (MAILBOX_TYPE_COMBINED_VIP.equals(getCurrentMailboxInfo)) {
            if (notiType == NotiType.VIP_ONLY || notiType == NotiType.BOTH) {
                isCurrentMailbox = true;
            }
            return isCurrentMailbox;
        }

        // Counts the new ids whose mailboxKey is among the current ids; getCurrentMailboxInfo can
        // yield several comma-joined ids for a combined box, such as "4,9".
        String[] projection = {"COUNT(_id)"};
        String selection = "Message._id in (" + SettingsUtil.getStringForDBQuery(mailIdlList) + ")"
                + " AND mailboxKey in (" + getCurrentMailboxInfo + ")";
        Cursor cur = null;
        try {
            LGEmailLog.i("[checkCurrentMailbox] query db .. new email IDs");
            cur = GlobalEnvironment.getApplicationContext().getContentResolver().query(EmailContent.Message.CONTENT_URI, projection, selection, null, null);

            // A null cursor, an empty cursor or an exception all fall through to the final false.
            if (cur != null) {

                if (cur.moveToFirst()) {
                    LGEmailLog.i("[LoadLib] cursor count: " + cur.getInt(0));
                    int count = cur.getInt(0);
                    if (count > 0) {
                        isCurrentMailbox = true;
                    }
                    return isCurrentMailbox;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LGEmailLog.i("[checkCurrentMailbox] close cursor ");
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        LGEmailLog.i("[checkCurrentMailbox] cursor is empty or null ");
        return isCurrentMailbox;
    }

    private static boolean isMailViewIsInstalled() {
        // The stored pane status is compared by ordinal with PaneStatus, and -1 (unset) matches
        // neither right-pane value.
        int ePaneStatus = EmailCommonPreferences.getPreferences().getIntValue("current_mailbox_pane_status", -1);

        if (ePaneStatus == PaneStatus.ONEPANE_RIGHT.ordinal() || ePaneStatus == PaneStatus.TWOPANE_RIGHT.ordinal()) {
            return true;
        }
        return false;
    }

    /**
     * A combined box type in preferences takes precedence over the account's own mailbox. -1 means
     * unset in both lookups, and an unset per-account mailbox gives "", which checkCurrentMailbox
     * treats as no mailbox.
     */
    public static String getCurrentMailboxInfo(int a_nAccountID) {

        String mailboxIdOrType = null;
        int currentCombinedType = EmailCommonPreferences.getPreferences().getIntValue("current_combined_box_type"
                , -1);
        if (currentCombinedType != -1) {

            if (currentCombinedType == MAILLISTTYPE.COMBINED_VIP.swigValue()) {
                mailboxIdOrType = MAILBOX_TYPE_COMBINED_VIP;
            } else {
                // For other combined types the result is every mailbox id of that type,
                // comma-joined.
                mailboxIdOrType = getMailboxIdForCombinedBoxType(currentCombinedType);
            }
        } else {
            StringBuffer idList = new StringBuffer();

            int currentMailboxId = EmailAccountPreferences.getPreferences().getIntValue(a_nAccountID,
                    "current_mailbox_id", -1);

            // get current mailbox id that user can currently see.
             if (currentMailboxId != -1) {
                idList.append(currentMailboxId);
            }

            mailboxIdOrType = idList.toString();
        }

        return mailboxIdOrType;
    }

    /**
     * Returns the _id of every mailbox whose type equals the argument, e.g. "4,9,12". The string
     * is set in finally, so it is "" rather than null when nothing matches or the query fails.
     */
    private static String getMailboxIdForCombinedBoxType(int type) {
        String mailboxIds = null;
        StringBuffer idList = new StringBuffer();
        String[] projection = {"_id"};
        String selection = "type=" + type;
        Cursor cursor = null;
        try {
            cursor = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    Mailbox.CONTENT_URI, projection, selection, null, null
            );

            if (cursor != null && !cursor.isClosed()) {
                cursor.moveToFirst();
                boolean isData = false;
                while (!cursor.isAfterLast()) {
                    isData = true;
                    idList.append(cursor.getInt(0)).append(",");
                    cursor.moveToNext();
                }
                // The trailing comma is removed only when at least one id was appended, so an
                // empty result stays "".
                if (isData) {
                    idList.deleteCharAt(idList.length() - 1);
                }

            } else {
                LGEmailLog.w("[getMailboxIdForCombinedBoxType] cursor is null!!");
            }
        } catch (SQLiteException e) {
            LGEmailLog.e("---SQLiteException e = " + e.getMessage());
        } catch (Exception e) {
            LGEmailLog.e("---exception e = " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            mailboxIds = idList.toString();
        }

        return mailboxIds;
    }

    /**
     * description : get set of message ids of the active new mail notifications of the account<br>
     */
    public static Set<String> getActiveNewMailNotiMsgIds(Context context, int accountId) {
        Set<String> activeNotiMsgIdSet = new HashSet<String>();
        Set<String> activeSummaryIdSet = new HashSet<String>();

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications  = null;
        try{
             activeNotifications = notificationManager.getActiveNotifications();
        }catch (NullPointerException e){
            LGEmailLog.e("--getActiveNewMailNotiMsgIds() : getActiveNotifications is null)");
            e.printStackTrace();
            return activeNotiMsgIdSet;
        }

        if (activeNotifications != null && activeNotifications.length > 0) {

            for (StatusBarNotification notification : activeNotifications) {
                String groupKey = notification.getGroupKey();
                int activedAccountId = getAccountIdFromGroupKey(groupKey);
                if (activedAccountId == accountId) {
                    int combinedId = notification.getId();
                    // For id 33554432 plus 1500, the type check passes and "1500" is stored.
                    if (isNewMailNoti(combinedId)) {
                        activeNotiMsgIdSet.add(String.valueOf(combinedId & NotiAndPendingIDConstants.ID_NUMBER_MASK_KEY));
                    }

                    // Summary ids (type 16777216) are only collected for the log line below; they
                    // are not returned.
                    int notiType = combinedId & NotiAndPendingIDConstants.ID_TYPE_MASK_KEY;
                    if (notiType == NotiAndPendingIDConstants.NEW_MAIL_SUMMARY_NOTI_ID) {
                        activeSummaryIdSet.add(String.valueOf(combinedId & NotiAndPendingIDConstants.ID_NUMBER_MASK_KEY));
                    }
                }
            }
        }
        LGEmailLog.d(NOTI_TAG + "getActiveNewMailNotiMsgIds, accountId = " + accountId + " // activeNotiMsgIdSet = " + activeNotiMsgIdSet
        + " // activeSummaryIdSet = " + activeSummaryIdSet);
        return activeNotiMsgIdSet;
    }

    /**
     * Takes the text after the prefix as the account key, so "group_key_new_mail_noti_5" gives 5.
     * Keys without the prefix give -1, which matches no real account.
     */
    private static int getAccountIdFromGroupKey(String groupKey) {
        int accountId = -1;
        if (groupKey != null && groupKey.contains("group_key_new_mail_noti_")) {
            String[] array = groupKey.split("group_key_new_mail_noti_");
            if (array != null && array.length > 0) {
                String strId = array[1];
                accountId = Integer.parseInt(strId);
            }
        }

        return accountId;
    }

    /**
     * description : is new mail noti from notification id<br>
     * the upper bits of the id hold the notification type, the lower 24 bits the message id
     * @return
     * <ul>
     *     <li><b>true</b> if new mail noti</li>
     *     <li><b>false</b> if not new mail noti</li>
     * </ul>
     */
    public static boolean isNewMailNoti(int notificationId) {
        // Clearing the low 24 bits leaves only the type offset; 33554432 and 218103808 count as
        // new-mail, so 33554432 plus 1234 is accepted and 16777216 plus 5 is not.
        boolean isNewMailNoti = false;

        int notiType = notificationId & NotiAndPendingIDConstants.ID_TYPE_MASK_KEY;
        if (notiType == NotiAndPendingIDConstants.NEW_MAIL_NOTI_ID | notiType == NotiAndPendingIDConstants.BULK_MAIL_NOTI_ID) {
            isNewMailNoti = true;
        }

        return isNewMailNoti;
    }

    /**
     * The reply action opens the write screen of type reply for nRefMsgid. Its request code is the
     * caller's base plus the message id, and the flags let each reply open as its own document
     * task.
     */
    public static PendingIntent getReplyMailPendingIntent(Context ctx, int nPrimaryKey, int nRefMsgid, int flag, int ePendingIntentValue) {
        Intent intent = new Intent("com.lge.email.action.REPLY_MAIL_WRITE_ACTIVITY");
        intent.putExtra("AccountId", nPrimaryKey);
        intent.putExtra("Type", EEmailWriteType.eWRITE_TYPE_REPLY);
        intent.putExtra("messageID", nRefMsgid);

        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, ePendingIntentValue + nRefMsgid, intent, flag);
        return contentIntent;
    }


    /**
     * Checks every account: true as soon as any active notification has a new-mail type. An NPE
     * from the manager gives false.
     */
    public static boolean isRemainNewMailNoti(Context context) {
        boolean isRemainNewMailNoti = false;

        StatusBarNotification[] activeNotifications  = null;
        try{
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            activeNotifications  = notificationManager.getActiveNotifications();
        }catch (NullPointerException e){
            LGEmailLog.e("--isRemainNewMailNoti() : getActiveNotifications is null)");
            e.printStackTrace();
            return isRemainNewMailNoti;
        }

        if (activeNotifications != null && activeNotifications.length > 0) {

            for (StatusBarNotification notification : activeNotifications) {
                if (NewMailNotiUtil.isNewMailNoti(notification.getId())) {
                    isRemainNewMailNoti = true;
                    break;
                }
            }
        }
        return isRemainNewMailNoti;
    }


    /**
     * Looks for an active notification in this account's group whose type is 218103808, the bulk
     * type; an NPE while reading is logged and leaves the answer false.
     */
    public static boolean existBulkNotifications(Context context, int accountId) {
        boolean exists = false;
        try{
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            if (activeNotifications != null && activeNotifications.length > 0) {
                for (StatusBarNotification notification : activeNotifications) {
                    int activedAccountId = getAccountIdFromGroupKey(notification.getGroupKey());
                    if (activedAccountId == accountId) {
                        int notiType = notification.getId() & NotiAndPendingIDConstants.ID_TYPE_MASK_KEY;
                        if (notiType == NotiAndPendingIDConstants.BULK_MAIL_NOTI_ID) {
                            exists = true;
                            break;
                        }
                    }
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        LGEmailLog.x(NOTI_TAG + "existBulkNotifications, exists=" + exists);
        return exists;
    }


    /**
     * Keeps at most 7 individual notifications per account plus one bulk. It decides how many new
     * messages to post and how many older ones to drop, drops those, and returns the first
     * notifyNewNotiCnt entries of msgIdList. activeMsgIdSet is changed in place.
     */
    public static List<Integer> preparingNotifications(Context context, int accountId, Set<String> activeMsgIdSet, List<Integer> msgIdList) {
        // An active id equal to the account key comes from a notification keyed by account rather
        // than message, so it is taken out before counting.
        activeMsgIdSet.remove(String.valueOf(accountId));
        int activeNotiCnt = activeMsgIdSet.size();
        int newMailNotiCnt = msgIdList.size();
        int tobeNotiWithActiveCnt = newMailNotiCnt + activeNotiCnt;

        boolean hasBulkNoti = existBulkNotifications(context, accountId);
        LGEmailLog.d(NOTI_TAG + "preparingNotifications, msgList = " + msgIdList);
        LGEmailLog.d(NOTI_TAG + "preparingNotifications, activeNotiCnt = " + activeNotiCnt + " / newMailNotiCnt = " + newMailNotiCnt + " / tobeNotiWithActiveCnt = " + tobeNotiWithActiveCnt);

        // An existing bulk notification counts as one more slot.
        if (hasBulkNoti) {
            tobeNotiWithActiveCnt = tobeNotiWithActiveCnt + 1;
        }

        // at most 7 each notifications are shown, more are merged into the bulk notification
        int notifyNewNotiCnt = newMailNotiCnt;
        int removeActiveNotiCnt = 0;
        // Worked case without bulk: 5 active and 4 new give 9, above 8, so 9 - 7 = 2 older ones
        // are dropped and 4 posted, leaving 7. With 2 active and 10 new, all 2 are dropped and 7
        // posted.
        if (tobeNotiWithActiveCnt > 8) {
            if (newMailNotiCnt >= 7) {
                LGEmailLog.d(NOTI_TAG + "preparingNotifications, [newMailNotiCnt >= MAX_EACH_NOTI_COUNT] hasBulkNoti = " + hasBulkNoti);
                removeActiveNotiCnt = activeNotiCnt;
                if (hasBulkNoti) {
                    // With a bulk present and 7 or more new mails, up to 7 active ones are
                    // dropped.
                    removeActiveNotiCnt = 7;
                }
                notifyNewNotiCnt = 7;
            } else {
                LGEmailLog.d(NOTI_TAG + "preparingNotifications, [newMailNotiCnt < MAX_EACH_NOTI_COUNT] hasBulkNoti = " + hasBulkNoti);
                notifyNewNotiCnt = newMailNotiCnt;
                if (hasBulkNoti) {
                    // With a bulk present and fewer than 7 new, as many active ones are dropped as
                    // new ones are posted.
                    removeActiveNotiCnt = notifyNewNotiCnt;
                } else {
                    removeActiveNotiCnt = tobeNotiWithActiveCnt - 7;
                }
            }
        }

        LGEmailLog.x(NOTI_TAG + "preparingNotifications, notifyNewNotiCnt = " + notifyNewNotiCnt + ", removeActiveNotiCnt = " + removeActiveNotiCnt);
        // The chosen ids come from getRemoveNotiIds as full notification ids, oldest unread first.
        List<Integer> removeActiveNotiIdList = getRemoveNotiIds(activeMsgIdSet, accountId, removeActiveNotiCnt);
        if (!removeActiveNotiIdList.isEmpty()) {
            NotificationManagerCompat nm = NotificationManagerCompat.from(context);
            for (int notiId : removeActiveNotiIdList) {
                LGEmailLog.d(NOTI_TAG + "preparingNotifications, cancelNewMailEachNotification.. id = " + notiId);
                nm.cancel(notiId);
            }

            // Once the ids are removed, the LED is stopped if no new-mail notification of any
            // account is left.
            boolean isRemainNoti = isRemainNewMailNoti(context);

            if (!isRemainNoti) {
                EmotionalLedUtil.stopEmotionalLED();
            }
        }

        // msgIdList order decides which new messages survive the limit; later entries are left
        // out.
        List<Integer> reMsgList = getReConstructedMsgList(msgIdList, notifyNewNotiCnt);
        LGEmailLog.d(NOTI_TAG + "preparingNotifications, reMsgList = " + reMsgList);
        return reMsgList;
    }

    /**
     * Keeps only the active ids still unread, flips the newest-first query result to oldest-first,
     * and returns the first removeActiveNotiCnt of them with 33554432 added. If the count exceeds
     * the unread ones, all of the unread ones are returned.
     */
    private static ArrayList<Integer> getRemoveNotiIds(Set<String> activeNotiIdSet, int accountId, int removeActiveNotiCnt) {
        ArrayList<Integer> removeIds = new ArrayList<Integer>();
        List<Integer> activeNotiMsgList = NewMailNotiUtil.getFilteredMsgAsReadUnread(activeNotiIdSet, NewMailNotiUtil.UNREAD_FILTER, 0);
        Collections.reverse(activeNotiMsgList);

        LGEmailLog.d(NOTI_TAG + "getRemoveNotiIds, activeNotiIdSet = " + activeNotiIdSet + " / removeCnt = " + removeActiveNotiCnt);
        if (removeActiveNotiCnt > activeNotiMsgList.size()) {
            LGEmailLog.d(NOTI_TAG + "remove count is larger than active message list size. remove cnt : " + removeActiveNotiCnt + ", msg list size : " + activeNotiMsgList.size());
            removeActiveNotiCnt = activeNotiMsgList.size();
        }
        for (int i = 0; i < removeActiveNotiCnt; i++) {
            int msgId = activeNotiMsgList.get(i);
            // An id equal to the account key is skipped, so the account-keyed notification is
            // never picked here.
            if (msgId != accountId) {
                removeIds.add(msgId + NotiAndPendingIDConstants.NEW_MAIL_NOTI_ID);
            }
        }

        return removeIds;
    }

    private static ArrayList<Integer> getReConstructedMsgList(List<Integer> msgIdList, int notifyNewNotiCnt) {
        // limit with a count of 0 yields an empty list, and a count above the size keeps every
        // entry.
        ArrayList<Integer> msgList = (ArrayList<Integer>)msgIdList.stream().limit(notifyNewNotiCnt).collect(Collectors.toList());

        return msgList;
    }


    /**
     * Same scan as getActiveNewMailNotiMsgIds, but it returns the full notification ids, type bits
     * included, e.g. "33555932" for message 1500.
     */
    public static Set<String> getActiveNewMailNotiIds(Context context, int accountId) {
        Set<String> activeNotiIdSet = new HashSet<String>();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications = null;
        try{
            activeNotifications = notificationManager.getActiveNotifications();
        }catch (NullPointerException e){
            LGEmailLog.e("--getActiveNewMailNotiIds() : getActiveNotifications is null)");
            e.printStackTrace();
            return activeNotiIdSet;
        }

        if (activeNotifications != null && activeNotifications.length > 0) {

            for (StatusBarNotification notification : activeNotifications) {
                String groupKey = notification.getGroupKey();
                int activedAccountId = getAccountIdFromGroupKey(groupKey);
                if (activedAccountId == accountId) {
                    int combinedId = notification.getId();
                    if (isNewMailNoti(combinedId)) {
                        activeNotiIdSet.add(String.valueOf(combinedId));
                    }
                }
            }
        }
        LGEmailLog.x(NOTI_TAG + "getActiveNewMailNotiIds(), accountId = " + accountId +" // activeNotiIdSet = " + activeNotiIdSet);
        return activeNotiIdSet;
    }
}
