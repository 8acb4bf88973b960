/*
 * Posts and clears the mail app's status-bar notifications and maintains its notification
 * channels. Each kind of notification gets an id made by adding the account key (or, for new mail,
 * the message id) to a fixed base. The matching cancel helper, reached through cancelNotification,
 * clears that same id, and -1 stands for every account. New-mail alerts flow from
 * notifyNewMessages through getNewMailNotiType to notifyNewMessagesEx. The per-account preference
 * key ap_saved_new_mail_noti_msgs carries the message ids still to be shown across calls and
 * reboots. Channel setup runs through resolveNotificationChannel, and channel changes are
 * submitted via updateChannelOption.
 */
package com.lge.email.util;

import android.app.Activity;
import android.app.INotificationManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.os.ServiceManager;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All members are static. The synchronized methods lock on the class, so notifyNewMessages,
 * notifySendFail, notifySendMaxSizeOver, notifyMailboxFull, notifyServerBusy and updateNotiPannel
 * never run at the same time as one another, even for different accounts.
 */
public class NotificationUtil {
    /**
     * Prefixed to log text with no separator, so cancelNotification's log line starts as
     * notification_utilcancelNotification.
     */
    public static final String NOTIFICATION_UTIL_TAG = "notification_util";
    /**
     * Selects which cancel helper or helpers cancelNotification runs. ALL runs every helper in
     * turn, and each other value corresponds to one notification id base.
     */
    public enum NotificationCancelType {ALL, NEW_MAIL, SENT_FAILED, CUSTOM_MESSAGE, ADMIN_FAIL_NOTI, SEND_SIZE_OVER, MAILBOX_FULL, EMPTY_SMS, ENCRYPTION_POLICY, SERVER_BUSY}

    /**
     * Fetches the platform NotificationManager once and hands it to the id-based helpers. Only the
     * new-mail path takes the context instead, because it goes through NotificationManagerCompat
     * and the saved-id preference. A key of -1 makes most helpers loop over every account from
     * AccountController.
     */
    public static void cancelNotification(Context context, NotificationCancelType type, int a_nAccountKey){
        LGEmailLog.i(NOTIFICATION_UTIL_TAG + "cancelNotification _ NotificationCancelType : " + type + " / a_nAccountKey : " + a_nAccountKey);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        switch (type) {
            case ALL:
                cancelNewMessageNoti(context, a_nAccountKey);
                cancelSentFailNoti(nm, a_nAccountKey);
                cancelCustomMessageNoti(nm, a_nAccountKey);
                cancelEmptySMSNoti(nm, a_nAccountKey);
                cancelAuthfailNoti(nm, a_nAccountKey);
                cancelSendMaxSizeOverNotification(nm, a_nAccountKey);
                cancelMailboxFullNotification(nm, a_nAccountKey);
                cancelNotifyEncryptionPolicy(nm, a_nAccountKey);
                cancelServerBusyNotification(nm, a_nAccountKey);
                break;
            case NEW_MAIL:
                cancelNewMessageNoti(context, a_nAccountKey);
                break;
            case SENT_FAILED:
                cancelSentFailNoti(nm, a_nAccountKey);
                break;
            case CUSTOM_MESSAGE:
                cancelCustomMessageNoti(nm, a_nAccountKey);
                break;
            case EMPTY_SMS:
                cancelEmptySMSNoti(nm, a_nAccountKey);
                break;
            case ADMIN_FAIL_NOTI:
                cancelAuthfailNoti(nm, a_nAccountKey);
                break;
            case SEND_SIZE_OVER:
                cancelSendMaxSizeOverNotification(nm, a_nAccountKey);
                break;
            case SERVER_BUSY:
                cancelServerBusyNotification(nm, a_nAccountKey);
                break;
            case MAILBOX_FULL:
                cancelMailboxFullNotification(nm, a_nAccountKey);
                break;
            case ENCRYPTION_POLICY:
                cancelNotifyEncryptionPolicy(nm, a_nAccountKey);
                break;
            default:
                break;
        }
    }

    public static final String NOTI_TAG = "[NewMailNoti]:: ";

    /**
     * Always returns false.
     */
    public static boolean isHideNoti(){
        return false;
    }

    /**
     * Replays pending new-mail alerts for each given account from the ids saved under
     * ap_saved_new_mail_noti_msgs; accounts with no saved set, or an empty one, are skipped. Each
     * replay uses the application context and passes the saved set as the incoming ids, so
     * notifyNewMessages handles them as if they had just arrived.
     */
    public static void makeNewMailNotiForDeviceReboot(ArrayList<MailAccount> accountList) {
        Set<String> savedMsgSet = null;

        for(MailAccount account : accountList) {
            savedMsgSet = EmailAccountPreferences.getPreferences().getStringSetValue(account.getPrimaryKey(),
                    "ap_saved_new_mail_noti_msgs", null);
            LGEmailLog.d("[New_Mail_Notification] (call) Device Reboot / accountId = " + account.getPrimaryKey() + " / savedMsgSet = " + savedMsgSet);
            if(savedMsgSet != null && savedMsgSet.size() > 0) {
                notifyNewMessages(GlobalEnvironment.getApplicationContext(), account.getPrimaryKey(), savedMsgSet);
            }
        }
    }

    /**
     * Entry point for new mail: it first reconciles what is already showing for the account, then
     * alerts for msgIDSet. A negative id returns silently, and an unknown or keyless account only
     * logs. Because the method is static synchronized, calls for different accounts are serialized
     * too.
     */
    public synchronized static void notifyNewMessages(Context context, int accountId, Set<String> msgIDSet) {
        LGEmailLog.d(NOTI_TAG + "accountId=" + accountId + ", msgIDSet=" + msgIDSet);
        // Negative ids stop here; an id of 0 passes this check but then fails the positive-key
        // check on the account.
        if (accountId < 0) {
            return;
        }
        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);
        if(account != null && account.getPrimaryKey() > 0){
            LGEmailLog.i(NOTI_TAG + "notifyNewMessages, accountId="+accountId  + ", address="+account.getMailAddress());
            EmailAccountPreferences accPref = EmailAccountPreferences.getPreferences();

            /* Check and set total new mail msgIds which have to be saved in accountpreference */

            // check saved msgIDSet with update msgIdSet
            Set<String> savedNewMailNotiMsgs = accPref.getStringSetValue(accountId, "ap_saved_new_mail_noti_msgs", null);
            // The saved set is rebuilt from only the ids that getFilteredMsgAsReadUnread returns
            // for arguments (1, 0); ids it drops are forgotten from the preference.
            List<Integer> totalTempNewMailList = NewMailNotiUtil.getFilteredMsgAsReadUnread(savedNewMailNotiMsgs, 1, 0);

            Set<String> totalNewMailMsgSet = new HashSet<String>();
            for(Integer msgId : totalTempNewMailList) {
                totalNewMailMsgSet.add(String.valueOf(msgId));
            }

            // An empty result removes the key instead of storing an empty set, so haveKeyValue and
            // the reboot replay find no entry at all.
            if(totalNewMailMsgSet.size() > 0) {
                EmailAccountPreferences.getPreferences().putStringSetValue(accountId, "ap_saved_new_mail_noti_msgs", totalNewMailMsgSet);
            } else {
                EmailAccountPreferences.getPreferences().removeKeyValue(accountId, "ap_saved_new_mail_noti_msgs");
            }

            // Active message ids are checked with the other filter, (0, -1), and every id it
            // returns is passed to cancelNewMailEachNotification, which works on msgId + 33554432.
            List<Integer> cancelNewMailMsgIdList = NewMailNotiUtil.getFilteredMsgAsReadUnread(NewMailNotiUtil.getActiveNewMailNotiMsgIds(context, accountId), 0, -1);
            LGEmailLog.d(NOTI_TAG + "notifyNewMessages, clearMsgIds=" + cancelNewMailMsgIdList);

            if(cancelNewMailMsgIdList != null && cancelNewMailMsgIdList.size() > 0) {
                for(int cancelMailId : cancelNewMailMsgIdList) {
                    LGEmailLog.d(NOTI_TAG + "notifyNewMessages, cancelNewMailEachNotification..");
                    cancelNewMailEachNotification(context, cancelMailId);
                }
                // After those per-message calls, checkNewMailSummaryNotification passes the
                // summary id to the manager when no active message ids remain.
                checkNewMailSummaryNotification(context, accountId);
            }

            // Everything below needs new ids; a null or empty msgIDSet ends the call after the
            // cleanup above.
            if ((msgIDSet != null) && (msgIDSet.size() > 0)) {
                NewMailNotiUtil.NotiType notiType = getNewMailNotiType(context, accountId, msgIDSet);
                LGEmailLog.d(NOTI_TAG + "notifyNewMessages, notiType ="+notiType);

                // For VIP_ONLY the set is narrowed to what getMsgIdsForVIPInfo returns before
                // anything else, so only those ids can alert. For BOTH and ACCOUNT_ONLY the whole
                // set is kept.
                if(notiType == NewMailNotiUtil.NotiType.VIP_ONLY) {
                    msgIDSet = NewMailNotiUtil.getMsgIdsForVIPInfo(msgIDSet);
                }

                // If no noti type or empty, return.
                if (notiType == NewMailNotiUtil.NotiType.NONE || msgIDSet.size() <= 0) {
                    LGEmailLog.w(NOTI_TAG + "notifyNewMessages, noti type is none or msgIDSet is empty..                                                                                        ");
                    return;
                }

                // Only ids that survive the (1, 0) filter are alerted. The unfiltered msgIDSet
                // still goes to notifyNewMessagesEx, where it is merged into the bulk id set.
                List<Integer> totalUnreadMsgIds = NewMailNotiUtil.getFilteredMsgAsReadUnread(msgIDSet, 1, 0);
                LGEmailLog.d(NOTI_TAG + "accountId="+accountId+", totalUnreadMsgIds="+totalUnreadMsgIds);

                if (totalUnreadMsgIds!=null && totalUnreadMsgIds.size()>0) {
                    notifyNewMessagesEx(context, accountId, totalUnreadMsgIds, notiType, msgIDSet);
                }
            }

            LGEmailLog.i(NOTI_TAG + "new mail notification is END::accountId="+accountId);
        }
        else{
            LGEmailLog.w(NOTI_TAG + "notifyNewMessages, No account!!");
        }
    }

    /**
     * Combines the global VIP switch (defaulting to SettingsDefaultValues.getNewMailNotification)
     * with the account's new-mail setting, then adjusts the result by content. VIP counts as
     * enabled only when the switch is on and the VIP list is non-empty, and the list is not even
     * counted when the switch is off. For example, if the mapping yields BOTH but
     * getMsgIdsForVIPInfo finds no VIP message among msgIDSet, ACCOUNT_ONLY is returned.
     */
    private static NewMailNotiUtil.NotiType getNewMailNotiType(Context context, int accountId, Set<String> msgIDSet) {
        EmailCommonPreferences pref = EmailCommonPreferences.getPreferences();
        AccountSettingsController settingCtrl = AccountSettingsController.get();

        NewMailNotiUtil.NotiType notiType = NewMailNotiUtil.NotiType.NONE;

        if ((msgIDSet != null) && (msgIDSet.size() > 0)) {
            boolean isVIPNotiSettingValue = pref.getBooleanValue("vip_notification", SettingsDefaultValues.getNewMailNotification());
            boolean isAccountNotiSettingsValue = settingCtrl.getNotifyNewEmail(accountId);
            int vipListSize = 0;
            if (isVIPNotiSettingValue) {
                vipListSize = NewMailNotiUtil.getCountVIPList();
            }
            LGEmailLog.d("[New_Mail_Notification] accountId : " + accountId + " / isVIPNotiSettingValue : " + isVIPNotiSettingValue + " / isAccountNotiSettingsValue : " + isAccountNotiSettingsValue + " / vipListSize : " + vipListSize);
            boolean isEnableVipNotificationSettings = isVIPNotiSettingValue && (vipListSize > 0);
            notiType = NewMailNotiUtil.getNewMailNotiType(isEnableVipNotificationSettings, isAccountNotiSettingsValue);
            LGEmailLog.d("[New_Mail_Notification] accountId = " + accountId + " / notiType = " + notiType + " :: isEnableVIPNoti = " + isEnableVipNotificationSettings + " / isEnableAccountNoti = " + isAccountNotiSettingsValue);

            // BOTH stays only when at least one message passes the VIP filter; otherwise the
            // result falls back to the account-only style.
            if (notiType == NewMailNotiUtil.NotiType.BOTH) {
                Set<String> vipMsgSet = NewMailNotiUtil.getMsgIdsForVIPInfo(msgIDSet);
                if ((vipMsgSet != null) && (vipMsgSet.size() > 0)) {
                    LGEmailLog.d("[New_Mail_Notification] vipMsgSet.Size = " + vipMsgSet.size());
                    notiType = NewMailNotiUtil.NotiType.BOTH;
                } else {
                    notiType = NewMailNotiUtil.NotiType.ACCOUNT_ONLY;
                }
            } else if (notiType == NewMailNotiUtil.NotiType.VIP_ONLY) {
                Set<String> vipMsgSet = NewMailNotiUtil.getMsgIdsForVIPInfo(msgIDSet);
                LGEmailLog.d("[New_Mail_Notification] notiType = "+ notiType+ " / vipMsgSet.Size = " + vipMsgSet.size());
                if ((vipMsgSet != null) && (vipMsgSet.size() > 0)) {
                    LGEmailLog.d("[New_Mail_Notification] vipMsgSize = " + vipMsgSet.size());
                    notiType = NewMailNotiUtil.NotiType.VIP_ONLY;
                } else {
                    notiType = NewMailNotiUtil.NotiType.NONE;
                }
            }
        } else {
            LGEmailLog.w("[New_Mail_Notification] makeNewMaiNotification :: No msgIds ");
            notiType = NewMailNotiUtil.NotiType.NONE;
        }
        return notiType;
    }

    /**
     * Builds and issues the summary, bulk and per-message notifications for one account. The
     * caller's guards are repeated here, so a direct call with an empty list or NONE does nothing.
     * When checkCurrentMailbox returns true, which its log describes as the user being in the
     * mailbox, nothing is issued, the saved ids are not updated and the LED is not started.
     */
    private static void notifyNewMessagesEx(Context context, int accountId, List<Integer> totalUnreadMsgIdList, NewMailNotiUtil.NotiType notiType, Set<String> msgIDSet) {
        IAccountController accountController = AccountController.get();

        if (accountId < 0 || totalUnreadMsgIdList == null || totalUnreadMsgIdList.size() == 0
                || notiType == NewMailNotiUtil.NotiType.NONE) {
            LGEmailLog.w(NOTI_TAG + "notifyNewMessagesEx, fail to notify");
            return;
        }

        MailAccount a_account = accountController.getAccount(accountId);
        if(a_account == null || a_account.getPrimaryKey() < 0) {
            LGEmailLog.w(NOTI_TAG + "notifyNewMessagesEx, fail to notify because of No account!!");
            return;
        }

        if (NewMailNotiUtil.checkCurrentMailbox(accountId, totalUnreadMsgIdList, notiType)) {
            LGEmailLog.w(NOTI_TAG + "notifyNewMessagesEx, we are in the mailbox. so not to notify");
            return;
        }

        // When custom vibration patterns are supported, the account channel's pattern is synced
        // before any notification is built, so these alerts use the current pattern.
        if(CustomVibrateTypeUtil.isSupportCustomPatternOfVibrateType()) {
            updateChannelVibrateType(context, accountId);
        }

        /* Update total new mail msg Id for saving preference */
        Set<String> savedMsgIdSet = EmailAccountPreferences.getPreferences().getStringSetValue(accountId, "ap_saved_new_mail_noti_msgs", null);
        // Adds the newly unread ids to the stored set. savedMsgIdSet still holds the value read
        // before this write, and that value is what gets merged below.
        updateTotalNewMailMsgIdsPref(accountId, savedMsgIdSet, totalUnreadMsgIdList);

        // Collects every id the bulk notification must account for: the incoming ids, the saved
        // ids and, a few lines down, the ids of active notifications.
        Set<String> totalMsgIdSet = new HashSet<String>();
        totalMsgIdSet.addAll(msgIDSet);
        if(savedMsgIdSet != null && savedMsgIdSet.size() > 0) {
            totalMsgIdSet.addAll(savedMsgIdSet);
        }

        Set<String> activeMsgSet = NewMailNotiUtil.getActiveNewMailNotiMsgIds(context, accountId);
        int newCount = totalUnreadMsgIdList.size();
        // totalCount is active plus new. For example, 2 already showing and 3 new give 5, so the
        // summary block runs; 1 new message with nothing active gives 1, and no summary is built.
        int totalCount = activeMsgSet.size() + newCount;

        String groupKey = "group_key_new_mail_noti_" + accountId;
        int icon = getIconRes(a_account, true);
        int lastMsgId = 0;
        if(newCount > 0) {
            // lastMsgId is the final element of the unread list in the order
            // getFilteredMsgAsReadUnread returned it. It feeds the summary, the bulk notification
            // and the LED.
            lastMsgId = totalUnreadMsgIdList.get(newCount-1);
        }

        LGEmailLog.d(NOTI_TAG + "notifyNewMessagesEx, id=" + accountId + ", type=" + a_account.getAccountType() + ", new_count="+newCount+", total_count="+totalCount);

        /* Total msg ids for the bulk notification, without the summary id */
        totalMsgIdSet.addAll(activeMsgSet);
        // For account 4, an entry "4" is dropped here, so the size passed to makeBulkNotification
        // does not include it.
        totalMsgIdSet.remove(String.valueOf(accountId));

        // preparingNotifications returns the message ids to build individual notifications for,
        // given what is active and what is new. A null result means no per-message notifications
        // are built.
        List<Integer> eachNotificationIdList = NewMailNotiUtil.preparingNotifications(context, accountId, activeMsgSet, totalUnreadMsgIdList);
        ArrayList<Notification> eachNotificationList = new ArrayList<Notification>();
        ArrayList<Integer> eachNotiId = new ArrayList<Integer>();
        int eachNotiIdSize = 0;
        if(eachNotificationIdList != null) {
            eachNotiIdSize = eachNotificationIdList.size();
        }

        for(int eachNotiIndex = 0; eachNotiIndex < eachNotiIdSize; eachNotiIndex++) {
            int curNotiId = eachNotificationIdList.get(eachNotiIndex);
            NotificationCompat.Builder eachNotiBuilder = null;

            // Each id's builder receives the shared per-account group key, the delete/reply
            // actions, the one-mail big text and, when available, a wearable extender. A null
            // builder skips only that id.
            eachNotiBuilder = NewMailNotiUtil.makeEachNotiBuilder(context, a_account, icon, curNotiId, notiType);
            if(eachNotiBuilder == null) {
                LGEmailLog.x(NOTI_TAG + "notifyNewMessagesEx, fail to make each notification");
                continue;
            }
            eachNotiBuilder.setGroup(groupKey);

            NewMailNotiUtil.addDeleteReplyAction(context, eachNotiBuilder, a_account.getPrimaryKey(), curNotiId);

            NewMailNotiUtil.setBigTextStyleForOneMail(context, eachNotiBuilder, curNotiId);

            /* Add Wear extander */
            NotificationCompat.WearableExtender wearableExtender = WearNotificationUtil.getWearExtender(context, a_account.getPrimaryKey(), curNotiId);
            if(wearableExtender != null) {
                eachNotiBuilder.extend(wearableExtender);
            }
            // The alert-behaviour constants are passed only when more than one notification is
            // built; a single notification keeps the builder's default.
            if(eachNotiIdSize > 1) {
                if(eachNotiIndex == 0) {
                    // for the first noti, rest noti are suppressed to avoid notification disturbance.
                    eachNotiBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN);
                } else {
                    // later noti are suppressed to avoid notification disturbance.
                    eachNotiBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
                }
            }

            // Notifications are collected first and handed to the manager last, after the summary
            // and bulk ones. Each id is msgId + 33554432, so message 120 becomes 33554552, the
            // same id cancelNewMailEachNotification computes.
            eachNotificationList.add(eachNotiBuilder.build());
            eachNotiId.add(curNotiId + NotiAndPendingIDConstants.NEW_MAIL_NOTI_ID);
        }

        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);

        Notification summaryNotification;
        // The summary is built only when more than one notification is showing or arriving, and it
        // carries GROUP_ALERT_CHILDREN. Its id, 16777216 + account key, is the one
        // cancelAllNewMailNotiForAccount and checkNewMailSummaryNotification pass to the
        // one-argument cancel.
        if(totalCount > 1) {
            NotificationCompat.Builder eachNotiBuilder = NewMailNotiUtil.makeSummaryNotiBuilder(
                    context, a_account, icon, groupKey, lastMsgId, totalCount, notiType);
            if(eachNotiBuilder != null) {
                eachNotiBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN);
                summaryNotification = eachNotiBuilder.build();
                if(summaryNotification != null) {
                    mNotificationManager.notify(NotiAndPendingIDConstants.NEW_MAIL_SUMMARY_NOTI_ID + a_account.getPrimaryKey(), summaryNotification);
                    LGEmailLog.d(NOTI_TAG + "notifyNewMessagesEx, summary notification has been notified");
                }
            }
        }

        // Bulk inputs are the last id of the (1, 0)-filtered total set and the unfiltered size of
        // the total set. When makeBulkNotification returns null, nothing goes out under 218103808
        // + accountId.
        List<Integer> bulkNotiMsgIdList = NewMailNotiUtil.getFilteredMsgAsReadUnread(totalMsgIdSet, 1, 0);
        int lastBulkNotiId = 0 ;
        if(bulkNotiMsgIdList.size() > 0) {
            lastBulkNotiId = bulkNotiMsgIdList.get((bulkNotiMsgIdList.size() - 1));
        }
        Notification bulkNotification = NewMailNotiUtil.makeBulkNotification(context, a_account, lastMsgId, lastBulkNotiId, totalMsgIdSet.size(), icon);
        if(bulkNotification != null) {
            LGEmailLog.d(NOTI_TAG + "notifyNewMessagesEx, bulk noti notify");
            mNotificationManager.notify(NotiAndPendingIDConstants.BULK_MAIL_NOTI_ID + accountId, bulkNotification);
        }

        LGEmailLog.x(NOTI_TAG + "notifyNewMessagesEx, eachNotificationList.size() = " + eachNotificationList.size());
        LGEmailLog.d(NOTI_TAG + "notifyNewMessagesEx, eachNotificationId = " + eachNotiId);
        // Per-message notifications are handed over in build order, each paired with the id stored
        // at the same index.
        for(int i=0; i<eachNotificationList.size(); i++) {
            LGEmailLog.d(NOTI_TAG + "notifyNewMessagesEx, each noti notify, noti id = " + eachNotiId.get(i));
            mNotificationManager.notify(eachNotiId.get(i), eachNotificationList.get(i));
        }

        // The LED is started for the last new message only after every notification has been
        // handed over.
        EmotionalLedUtil.startEmotionalLED(accountId, lastMsgId);
    }

    /**
     * -1 expands to every account from AccountController. Each account is cleared through
     * cancelAllNewMailNotiForAccount, which also drops that account's saved id set.
     */
    private static void cancelNewMessageNoti(Context context, int a_nAccountKey) {
        LGEmailLog.d("[Noti_New_email] :: cancelNewMessageNoti : accountId = " + a_nAccountKey);

        if (a_nAccountKey == -1) {
            LGEmailLog.d("cancelNewMessageNoti :: all account!!");
        } else {
            LGEmailLog.d("cancelNewMessageNoti :: accountId : " + a_nAccountKey);
        }

        IAccountController accountController = AccountController.get();
        if (a_nAccountKey == -1) {
            ArrayList<MailAccount> mailaccountList = accountController.getAccountList();
            for (MailAccount account : mailaccountList) {
                cancelAllNewMailNotiForAccount(context, account.getPrimaryKey());
            }
        } else {
            cancelAllNewMailNotiForAccount(context, a_nAccountKey);
        }
    }

    /**
     * Clears one account's new-mail state. The notification calls run only when
     * isRemainNewMailNoti reports something, but the saved-id preference is removed and the LED
     * stopped in every case, so a call with nothing showing still resets state. stopEmotionalLED
     * takes no account, so clearing any single account stops the LED.
     */
    private static void cancelAllNewMailNotiForAccount(Context context, int accountId) {
        if(NewMailNotiUtil.isRemainNewMailNoti(context)) {
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);

            /* remove summary notification first */
            mNotificationManager.cancel(NotiAndPendingIDConstants.NEW_MAIL_SUMMARY_NOTI_ID + accountId);
            Set<String> activeNotiIdSet = NewMailNotiUtil.getActiveNewMailNotiIds(context, accountId);
            LGEmailLog.d("[Noti_New_email] cancelAllNewMailNotiForAccount :: activeNotiIdSet = " + activeNotiIdSet);

            if(activeNotiIdSet != null && activeNotiIdSet.size() > 0) {
                for(String notiId : activeNotiIdSet) {
                    // Entries from getActiveNewMailNotiIds are already offset ids and must parse
                    // as ints; a non-numeric entry would throw NumberFormatException out of this
                    // method.
                    cancelNewMailEachNotiByNotiId(context, Integer.parseInt(notiId));
                }
            }
        }

        EmailAccountPreferences pref = EmailAccountPreferences.getPreferences();
        if(pref.haveKeyValue(accountId, "ap_saved_new_mail_noti_msgs")) {
            LGEmailLog.d("[Noti_New_email] :: cancelAllNewMailNotiForAccount --> remove saved new mail noti list.. ");
            pref.removeKeyValue(accountId, "ap_saved_new_mail_noti_msgs");
        }

        EmotionalLedUtil.stopEmotionalLED();
    }

    /**
     * Acts only for positive keys and uses the application context. It passes the bulk id
     * 218103808 + key (key 3 gives 218103811) to the one-argument cancel. It then stores the active
     * message ids returned by checkNewMailSummaryNotification as the saved ids, or removes the key
     * when none remain.
     */
    public static void cancelNewMailBulkNotification(int a_nAccountKey) {
        if(a_nAccountKey > 0) {
            int notiId = NotiAndPendingIDConstants.BULK_MAIL_NOTI_ID + a_nAccountKey;

            LGEmailLog.d(NOTI_TAG + "cancelNewMailBulkNotification --> notiId = " + notiId);
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(GlobalEnvironment.getApplicationContext());
            mNotificationManager.cancel(notiId);

            Set<String> remainMsgIdList = checkNewMailSummaryNotification(GlobalEnvironment.getApplicationContext(), a_nAccountKey);
            if(remainMsgIdList != null && remainMsgIdList.size() > 0) {
                EmailAccountPreferences.getPreferences().putStringSetValue(a_nAccountKey, "ap_saved_new_mail_noti_msgs", remainMsgIdList);
            } else {
                EmailAccountPreferences.getPreferences().removeKeyValue(a_nAccountKey, "ap_saved_new_mail_noti_msgs");
            }
        }
    }

    /**
     * Maps a message id to its per-message notification id, so message 7 gives 33554439. This is
     * the same offset notifyNewMessagesEx and updateNotiPannel use when issuing.
     */
    public static void cancelNewMailEachNotification(Context context, int msgId){
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        int notiId = msgId + NotiAndPendingIDConstants.NEW_MAIL_NOTI_ID;
        LGEmailLog.d("cancelNewMailEachNotification --> notiId = " + notiId);
        mNotificationManager.cancel(notiId);
    }

    /**
     * Takes an id that already includes the offset, as produced by getActiveNewMailNotiIds, so no
     * offset is added here.
     */
    public static void cancelNewMailEachNotiByNotiId(Context context, int notiId){
        LGEmailLog.d("cancelNewMailEachNotification --> notiId = " + notiId);
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        mNotificationManager.cancel(notiId);
    }

    /**
     * Returns the active message ids. When that set is empty, the summary id 16777216 + accountId
     * goes to the one-argument cancel. A null set leaves the summary untouched and is returned as null.
     */
    public static Set<String> checkNewMailSummaryNotification(Context context, int accountId) {
        Set<String> remainMsgIdSet = NewMailNotiUtil.getActiveNewMailNotiMsgIds(context, accountId);
        if(remainMsgIdSet != null && remainMsgIdSet.size() < 1) {
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            mNotificationManager.cancel(NotiAndPendingIDConstants.NEW_MAIL_SUMMARY_NOTI_ID + accountId);
        }
        return remainMsgIdSet;
    }

    /**
     * Issued under 83886080 + key, the same id cancelCustomMessageNoti clears, so CUSTOM_MESSAGE
     * removes it. Tapping opens the mailbox activity on the folder list with folderToSync set. The
     * address line is prefixed only when the account exists, and getIconRes falls back to the
     * generic icon for a null account.
     */
    public static void notifyMultiPushFailed(Context a_context, int a_nAccountKey) {

        int notiId = NotiAndPendingIDConstants.CUSTOM_MESSAGE_NOTI_ID + a_nAccountKey;
        Intent clickIntent = new Intent("com.lge.email.action.MAILBOX_ACTIVITY");
        Bundle b = new Bundle();
        b.putString("Target", "folder_list");
        b.putBoolean("folderToSync", true);
        b.putInt("AccountId", a_nAccountKey);
        clickIntent.putExtras(b);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches this request code
        // and intent before the new one is created, so the delivered extras are the ones set here.
        PendingIntent contentIntent = PendingIntent.getActivity(a_context, notiId, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String tickerText = a_context.getResources().getText(R.string.sp_email_not_synced_NORMAL).toString();
        String descString = null;
        MailAccount selectedAcc = AccountController.get().getAccount(a_nAccountKey);
        int icon = getIconRes(selectedAcc, true);
        descString = a_context.getResources().getText(R.string.sp_too_many_selected_NORMAL).toString();
        if (selectedAcc != null) {
            descString = selectedAcc.getMailAddress() + "\n" + descString;
        }

        // Uses the general channel without creating it. resolveNotificationChannel, through
        // makeNotificationChannelOthers, must have run for the channel to exist, and on platforms
        // with channels a notification naming a missing channel is not shown.
        String channelId = NOTIFICATION_ID_DEFAULT;

        Notification notification = new Notification.Builder(a_context,channelId)
                .setContentTitle(tickerText)
                .setContentText(descString)
                .setContentIntent(contentIntent)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .build();

        NotificationManager notificationManager = (NotificationManager) a_context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notiId, notification);
    }

    /**
     * Cancels 83886080 + key, or that id for every account when the key is -1.
     */
    private static void cancelCustomMessageNoti(NotificationManager a_notificationMgr, int a_nAccountKey) {
        LGEmailLog.d("--cancelCustomMessageNoti-- accountId : " + a_nAccountKey);
        if (a_nAccountKey == -1) {
            ArrayList<MailAccount> mailaccountlist = AccountController.get().getAccountList();
            for (MailAccount account : mailaccountlist) {
                a_notificationMgr.cancel(NotiAndPendingIDConstants.CUSTOM_MESSAGE_NOTI_ID + account.getPrimaryKey());
            }
        } else {
            a_notificationMgr.cancel(NotiAndPendingIDConstants.CUSTOM_MESSAGE_NOTI_ID + a_nAccountKey);
        }
    }

    /**
     * Tapping opens the sent box through makeSentboxPendingIntent, and FLAG_UPDATE_CURRENT keeps
     * an existing PendingIntent while refreshing its extras. FLAG_AUTO_CANCEL is OR-ed onto the
     * built notification, so it is dismissed on tap. The id 150994944 + accountId pairs with
     * cancelEmptySMSNoti.
     */
    public static void notifyEmptySMS(Context context, int accountId) {
        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);
        Intent i = makeSentboxPendingIntent(accountId, account.getSentBoxID());

        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        int icon = getIconRes(account, false);
        String tickerText = context.getResources().getText(R.string.sp_notification_send_fail).toString();
        String descString = context.getResources().getText(R.string.notification_send_fail_empty_text_not_delivered).toString();

        String channelId = NOTIFICATION_ID_DEFAULT;

        Notification notification = new Notification.Builder(context,channelId)
                .setContentTitle(tickerText)
                .setContentText(descString)
                .setContentIntent(contentIntent)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notiId = NotiAndPendingIDConstants.SMS_SYNC_EMPTY_SMS_NOTI_ID + accountId;
        notificationManager.notify(notiId, notification);
    }

    /**
     * Cancels 150994944 + key, or that id for every account when the key is -1.
     */
    private static void cancelEmptySMSNoti(NotificationManager a_notificationMgr, int a_nAccountKey) {
        LGEmailLog.d("--cancelEmptySMSNoti-- accountId : " + a_nAccountKey);
        if (a_nAccountKey == -1) {
            ArrayList<MailAccount> mailaccountlist = AccountController.get().getAccountList();
            for (MailAccount account : mailaccountlist) {
                a_notificationMgr.cancel(NotiAndPendingIDConstants.SMS_SYNC_EMPTY_SMS_NOTI_ID + account.getPrimaryKey());
            }
        } else {
            a_notificationMgr.cancel(NotiAndPendingIDConstants.SMS_SYNC_EMPTY_SMS_NOTI_ID + a_nAccountKey);
        }
    }

    /**
     * Rejects non-positive account or box ids and unknown accounts; msgId is only logged. If the
     * box currently shown, per getCurrentMailboxInfo, is the failed box, nothing is issued.
     * Otherwise the earlier send-fail notice for the account is cancelled and a new one is issued
     * under 50331648 + accountId, so account 2 gives 50331650.
     */
    public synchronized static void notifySendFail(Context context, int accountId, int boxId, long msgId) {
        LGEmailLog.i("--notifySendFail() acc=" + accountId + ", box=" + boxId + ", msg=" + msgId);

        if ((accountId <= 0) || (boxId <= 0)) {
            LGEmailLog.e("--notifySendFail accountId or boxId is invalid !");
            return;
        }

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);
        if (account == null || account.getPrimaryKey() <= 0) {
            LGEmailLog.e("notifySendFail account does not exist ");
            return;
        }

        String topMailBoxID = NewMailNotiUtil.getCurrentMailboxInfo(accountId);
        String targetMailBoxID = Integer.toString(boxId);
        // The comparison is between decimal strings, so box 12 matches only "12". A null current
        // box always lets the notification through.
        if (topMailBoxID != null && topMailBoxID.equals(targetMailBoxID)){
            LGEmailLog.i("--notifySendFailEx():: Do not showing current box notification");
            return;
        }

        // The request code 150994944 + accountId keeps this PendingIntent apart for each account.
        // Intents that differ only in extras would otherwise match and be replaced by
        // FLAG_CANCEL_CURRENT.
        PendingIntent intent = PendingIntent.getActivity(context,
                NotiAndPendingIDConstants.SEND_FAIL_NOTI_CONTENT_INTENT + accountId,
                makeOutboxPendingIntent(context, accountId, boxId),
                PendingIntent.FLAG_CANCEL_CURRENT);

        int icon = getIconRes(account, false);
        String tickerText = context.getResources().getText(R.string.sp_notification_send_fail).toString();
        String descString = account.getMailAddress();

        String channelId = NOTIFICATION_ID_DEFAULT;

        Notification notification = new Notification.Builder(context,channelId)
                .setSmallIcon(icon)
                .setContentTitle(tickerText)
                .setContentText(descString)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        cancelSentFailNoti(notificationManager, accountId);
        notificationManager.notify(NotiAndPendingIDConstants.SEND_FAIL_NOTI_ID + accountId, notification);
    }

    /**
     * Cancels 50331648 + key, or that id for every account when the key is -1.
     */
    private static void cancelSentFailNoti(NotificationManager a_notificationMgr, int a_nAccountKey) {
        if (a_nAccountKey == -1) {
            IAccountController accountController = AccountController.get();

            ArrayList<MailAccount> mailaccountlist = accountController.getAccountList();
            for (MailAccount account : mailaccountlist) {
                a_notificationMgr.cancel(NotiAndPendingIDConstants.SEND_FAIL_NOTI_ID + account.getPrimaryKey());
            }
        } else {
            a_notificationMgr.cancel(NotiAndPendingIDConstants.SEND_FAIL_NOTI_ID + a_nAccountKey);
        }
    }

    private static final String ACCOUNT_AUTH_FAIL_NOTI_TAG = "[AccountAuthFail] :: ";
    /**
     * For a known account with a non-negative key, chooses between two auth-failure paths. When
     * OAuthUtils reports the account as OAuth-authenticated, the OAuth sign-in notice is issued
     * directly. Otherwise an AUTH_FAIL_NOTI broadcast, limited to the app's own package, is sent
     * with receiver mode from_contoller, and the receiver handles the rest.
     */
    public static void notifyAdminAuthFail(Context context, int accountId) {
        LGEmailLog.i(ACCOUNT_AUTH_FAIL_NOTI_TAG + "NotificationUtil => notifyAdminAuthFail");

        if(accountId >= 0){
            IAccountController accountController = AccountController.get();
            MailAccount account = accountController.getAccount(accountId);
            if(account != null && account.getPrimaryKey() >= 0){
                if(OAuthUtils.isOauthAuthenticated(context, account.getAccessToken(), account.getIncomingLoginID(), account.getIncomingProtocolType())){
                    // Logic for oauth authentication, need to Init OAuth Authentication process
                    notifyOAuthFailEx(context, accountId);
                }else{
                    Intent argIntent = new Intent("com.lge.intent.action.AUTH_FAIL_NOTI");
                    argIntent.setPackage("com.lge.email");

                    argIntent.putExtra("AccountId", accountId);
                    argIntent.putExtra("extra_receiver_mode", "from_contoller");
                    context.sendBroadcast(argIntent);
                }
            }
        }
    }

    /**
     * Builds the password auth-failure notice. A tap sends AUTH_FAIL_NOTI in mode noti_show_dialog
     * (request code 184549376 + id), and dismissing it sends mode noti_clear (request code
     * 167772160 + id) as the delete intent. The two intents differ only in extras, which
     * PendingIntent matching ignores, so the distinct request codes keep them apart.
     */
    public static void notifyAdminAuthFailEx(Context context, int accountId) {
        LGEmailLog.i(ACCOUNT_AUTH_FAIL_NOTI_TAG + "notifyAdminAuthFailEx - a_nAccountID : " + accountId);

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);
        if(account == null){
            return;
        }

        Intent intent = new Intent("com.lge.intent.action.AUTH_FAIL_NOTI");
        intent.setPackage("com.lge.email");
        intent.putExtra("AccountId", accountId);
        intent.putExtra("extra_receiver_mode", "noti_show_dialog");
        PendingIntent notificationIntent =  PendingIntent.getBroadcast(context,
                NotiAndPendingIDConstants.ADMIN_FAIL_NOTI_CONTENT_INTENT + accountId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        LGEmailLog.i(ACCOUNT_AUTH_FAIL_NOTI_TAG + "notifyAdminAuthFailEx - a_nAccountID : " + accountId
                + " / make notificationIntent - id = " + NotiAndPendingIDConstants.ADMIN_FAIL_NOTI_CONTENT_INTENT + accountId);

        Intent cancelIntent = new Intent("com.lge.intent.action.AUTH_FAIL_NOTI");
        cancelIntent.setPackage("com.lge.email");
        cancelIntent.putExtra("AccountId", accountId);
        cancelIntent.putExtra("extra_receiver_mode", "noti_clear");
        PendingIntent clearIntent =  PendingIntent.getBroadcast(context,
                167772160 + accountId,
                cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        LGEmailLog.i(ACCOUNT_AUTH_FAIL_NOTI_TAG + "notifyAdminAuthFailEx - a_nAccountID : " + accountId
                + " / make clearIntent - id = " + 167772160 + accountId);

        Notification notification = makeAuthFailNotification(context, account, notificationIntent, clearIntent);

        if(notification != null){
            NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int notiId = NotiAndPendingIDConstants.ADMIN_FAIL_NOTI_ID + accountId;
            notificationMgr.notify(notiId, notification);

            // The indicator flag is set only when a notification was actually built and issued; a
            // null from makeAuthFailNotification leaves it untouched.
            EmailAccountPreferences.getPreferences().putBooleanValue(accountId, "auth_fail_indicator_status", true);
        }
    }

    /**
     * Clears 67108864 + key. notifyOAuthFailEx uses the same id, so this removes either
     * auth-failure notice.
     */
    private static void cancelAuthfailNoti(NotificationManager a_notificationMgr, int a_nAccountKey) {
        if (a_nAccountKey == -1) {
            IAccountController accountController = AccountController.get();

            ArrayList<MailAccount> mailaccountlist = accountController.getAccountList();
            for (MailAccount account : mailaccountlist) {
                a_notificationMgr.cancel(NotiAndPendingIDConstants.ADMIN_FAIL_NOTI_ID + account.getPrimaryKey());
            }
        } else {
            a_notificationMgr.cancel(NotiAndPendingIDConstants.ADMIN_FAIL_NOTI_ID + a_nAccountKey);
        }
    }

    /**
     * Tapping starts the OAuth activity for the account's address with FLAG_ACTIVITY_CLEAR_TOP. No
     * delete intent is passed, so dismissing it sends nothing. It shares the id 67108864 +
     * accountId with the password notice, so whichever is issued last replaces the other.
     */
    public static void notifyOAuthFailEx(Context context, int accountId) {
        LGEmailLog.i("[OauthAuthFail] :: notifyOauthAuthFailEx - a_nAccountID : " + accountId);

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);
        if(account == null){
            return;
        }

        Intent intent = new Intent("com.lge.email.action.START_OAUTH_ACTIVITY");
        intent.setPackage("com.lge.email");
        intent.putExtra("emailAddress", account.getMailAddress());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent notificationIntent =  PendingIntent.getActivity(context,
                NotiAndPendingIDConstants.OAUTH_FAIL_NOTI_CONTENT_INTENT + accountId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        LGEmailLog.i("[OauthAuthFail] :: notifyOauthAuthFailEx - a_nAccountID : " + accountId
                + " / make notificationIntent - id = " + NotiAndPendingIDConstants.OAUTH_FAIL_NOTI_CONTENT_INTENT + accountId);

        Notification notification = makeAuthFailNotification(context, account, notificationIntent, null);

        if(notification != null){
            NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int notiId = NotiAndPendingIDConstants.ADMIN_FAIL_NOTI_ID + accountId;
            notificationMgr.notify(notiId, notification);
        }
    }

    /**
     * Returns null when the context, account or content intent is missing or the key is not
     * positive, and callers then issue nothing. The delete intent is optional. Default lights and
     * FLAG_SHOW_LIGHTS are added only when the device is not an emotional-LED system and the light
     * setting is on.
     */
    private static Notification makeAuthFailNotification(Context context, MailAccount account, PendingIntent intent, PendingIntent deleteIntent){
        if(context == null || account == null || account.getPrimaryKey() <= 0 || intent == null){
            return null;
        }

        String title = context.getResources().getString(R.string.sp_email_auth_required_NORMAL);
        String desc = context.getResources().getString(R.string.sp_sign_with_email_account_NORMAL)+"\n"+account.getMailAddress();

        int icon = getIconRes(account, false);

        String channelId = NOTIFICATION_ID_DEFAULT;

        Notification notification = new Notification.Builder(context,channelId)
                .setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(icon)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .build();

        if(deleteIntent != null){
            notification.deleteIntent = deleteIntent;
        }

        if (!EmotionalLedUtil.isEmotionalLEDSystem() && EmotionalLedUtil.getLightSettings()) {
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        return notification;
    }

    /**
     * Needs a known account with a positive key. extraErrorString appears as the expanded big
     * text, while the collapsed text is the fixed description. The content intent wraps an empty
     * Intent with request code 0, and auto-cancel removes the notice on tap. The id is 184549376 +
     * account id.
     */
    public static void notifyServerBlockedNoti(Context context, int a_nAccountID, String extraErrorString) {
        LGEmailLog.i("notifyServerBlockedNoti - a_nAccountID = " + a_nAccountID + " / extraErrorString = " + extraErrorString);

        MailAccount account = AccountController.get().getAccount(a_nAccountID);
        if (account == null || account.getPrimaryKey() <= 0) {
            return;
        }

        String title = context.getResources().getString(R.string.sp_setting_server_unavailable_NORMAL);
        String desc = context.getResources().getString(R.string.weather_server_unavailable_NORMAL);

        int icon = getIconRes(account, false);
        PendingIntent intent = PendingIntent.getActivity(context,0,new Intent(), 0);

        String channelId = NOTIFICATION_ID_DEFAULT;

        Notification.Builder notiBuilder = new Notification.Builder(context,channelId)
                .setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(intent);

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notiBuilder);
        bigTextStyle.bigText(extraErrorString);
        notiBuilder.setStyle(bigTextStyle);

        Notification notification = notiBuilder.build();

        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notiId = NotiAndPendingIDConstants.SERVER_BLOCKED_NOTI_ID + a_nAccountID;
        notificationMgr.notify(notiId, notification);
    }

    private static final String ENCRPTION_POLICY_TAG = "notification_util";
    /**
     * Acts only for EAS accounts. If EAS login has finished, a tap opens the inbox mail list;
     * otherwise it opens the encryption-policy change screen in a fresh task, with the account's
     * own type as the process type. No auto-cancel is set, so the notice stays after a tap. Both
     * overloads use request code 251658240 + accountId and notification id 167772160 + accountId,
     * so either one replaces the other.
     */
    public static void notifyEncryptionPolicy(Activity activity, int accountId)
    {
        LGEmailLog.i(ENCRPTION_POLICY_TAG + "notifyEncryptionPolicy - a_nAccountID : " + accountId);

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);
        if (account == null || account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
        {
            return;
        }

        Intent i;

        if (account.getEasLoginComplete())
        {
            i = new Intent("com.lge.email.action.MAILBOX_ACTIVITY");
            Bundle b = new Bundle();
            b.putString("Target", "maillist");
            b.putInt("AccountId", accountId);
            b.putString("SortMode", "normal_inbox");
            i.putExtras(b);
        }
        else
        {
            i = new Intent("com.lge.email.action.ENCRYPTION_POLICY_CHANGE");
            i.putExtra("com.lge.email.activity.setup.ACCOUNT_KEY", account.getPrimaryKey());
            i.putExtra("com.lge.email.activity.setup.PROCESS_TYPE", account.getAccountType());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(activity,
                                        NotiAndPendingIDConstants.POLICY_CHANGE_ENCRYPTION_CONTENT_INTENT + accountId,
                                        i,
                                        PendingIntent.FLAG_CANCEL_CURRENT);

        String tickerText = activity.getString(R.string.security_notification_content_title);
        String descString = account.getMailAddress();

        int icon = getIconRes(account, true);

        String channelId = NOTIFICATION_ID_DEFAULT;

        Notification notification = new Notification.Builder(activity, channelId)
                .setContentTitle(tickerText)
                .setContentText(descString)
                .setContentIntent(contentIntent)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .build();

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NotiAndPendingIDConstants.POLICY_CHANGE_ENCRYPTION_NOTI_ID + accountId, notification);
    }

    /**
     * Always targets the policy change screen and takes processType from the caller rather than
     * from the account. Otherwise it has the same checks, ids, icon and text as the Activity
     * overload.
     */
    public static void notifyEncryptionPolicy(Context context, int accountId, int processType)
    {
        LGEmailLog.i(ENCRPTION_POLICY_TAG + "notifyEncryptionPolicy - a_nAccountID : " + accountId);

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);
        if (account == null || account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
        {
            return;
        }

        Intent i = new Intent("com.lge.email.action.ENCRYPTION_POLICY_CHANGE");
        i.putExtra("com.lge.email.activity.setup.ACCOUNT_KEY", account.getPrimaryKey());
        i.putExtra("com.lge.email.activity.setup.PROCESS_TYPE", processType);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(context,
                NotiAndPendingIDConstants.POLICY_CHANGE_ENCRYPTION_CONTENT_INTENT + accountId,
                i,
                PendingIntent.FLAG_CANCEL_CURRENT);

        String tickerText = context.getString(R.string.security_notification_content_title);
        String descString = account.getMailAddress();

        int icon = getIconRes(account, true);

        String channelId = NOTIFICATION_ID_DEFAULT;

        Notification notification = new Notification.Builder(context, channelId)
                .setContentTitle(tickerText)
                .setContentText(descString)
                .setContentIntent(contentIntent)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NotiAndPendingIDConstants.POLICY_CHANGE_ENCRYPTION_NOTI_ID + accountId, notification);
    }

    /**
     * Cancels only 167772160 + accountId; this helper has no all-accounts branch.
     */
    private static void cancelNotifyEncryptionPolicy(NotificationManager notificationMgr, int accountId)
    {
        notificationMgr.cancel(NotiAndPendingIDConstants.POLICY_CHANGE_ENCRYPTION_NOTI_ID + accountId);
    }

    /**
     * Rejects non-positive account or box ids before the lookup, then requires a positive account
     * key; the mail id is only logged. The notice from getSendMaxSizeOverNotification goes out
     * under 100663296 + accountId, so account 5 gives 100663301.
     */
    public synchronized static void notifySendMaxSizeOver(Context a_pContext,
                                       int a_nAccountID,
                                       int a_nMailBoxID,
                                       int a_nMailID) {
        LGEmailLog.i("--notifySendMaxSizeOver() acc=" + a_nAccountID + ", box=" + a_nMailBoxID + ", msg=" + a_nMailID);

        if ((a_nAccountID <= 0) || (a_nMailBoxID <= 0)) {
            LGEmailLog.e("--notifySendingMail() accountId < 0 || boxId <= 0");
            return;
        }

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(a_nAccountID);

        if (account.getPrimaryKey() <= 0) {
            return;
        }

        NotificationManager notificationMgr = (NotificationManager) a_pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int notiId = NotiAndPendingIDConstants.SEND_SIZE_OVER_NOTI_ID + a_nAccountID;
        Notification notification = getSendMaxSizeOverNotification(a_pContext, a_nAccountID, a_nMailBoxID);
        if (notification != null) {
            notificationMgr.notify(notiId, notification);
        }
    }

    /**
     * The outbox PendingIntent (request code 218103808 + accountId) is created before the account
     * check, so it exists even when null is returned. The address goes in the sub-text and the
     * fixed size-over message in the body, and auto-cancel dismisses the notice on tap.
     */
    private static Notification getSendMaxSizeOverNotification(Context context, int accountId, int boxId) {
        LGEmailLog.d("--getSendMaxSizeOverNotification accountId: " + accountId);

        PendingIntent intent = PendingIntent.getActivity(context,
                NotiAndPendingIDConstants.SEND_SIZE_OVER_CONTENT_INTENT + accountId,
                makeOutboxPendingIntent(context, accountId, boxId),
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = null;

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);

        if (account == null) {
            LGEmailLog.e("--getSendMaxSizeOverNotification() account == null");
            return null;
        }

        int icon = getIconRes(account, false);
        String tickerText = context.getResources().getText(R.string.sp_notification_send_fail).toString();
        String descString = context.getResources().getText(R.string.sp_send_fail_by_server_sizeover).toString();
        String channelId = NOTIFICATION_ID_DEFAULT;

        Notification.Builder builder = new Notification.Builder(context,channelId)
                .setSmallIcon(icon)
                .setContentTitle(tickerText)
                .setContentText(descString)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setSubText(account.getMailAddress());

        notification = builder.build();

        return notification;
    }

    private static void cancelSendMaxSizeOverNotification(NotificationManager a_notificationMgr,
                                         int a_nAccountKey) {
        LGEmailLog.d("--cancelSendMaxSizeOverNotification-- accountId : " + a_nAccountKey);
        if (a_nAccountKey == -1) {
            ArrayList<MailAccount> mailaccountlist = AccountController.get().getAccountList();
            for (MailAccount account : mailaccountlist) {
                a_notificationMgr.cancel(NotiAndPendingIDConstants.SEND_SIZE_OVER_NOTI_ID + account.getPrimaryKey());
            }
        } else {
            a_notificationMgr.cancel(NotiAndPendingIDConstants.SEND_SIZE_OVER_NOTI_ID + a_nAccountKey);
        }
    }

    /**
     * Same shape as notifySendMaxSizeOver, but with no box argument: the account's inbox id is the
     * tap target. The id is 117440512 + accountId, paired with cancelMailboxFullNotification.
     */
    public synchronized static void notifyMailboxFull(Context a_pContext, int a_nAccountID) {
        LGEmailLog.i("--notifyMailboxFull() acc=" + a_nAccountID);

        if (a_nAccountID <= 0) {
            LGEmailLog.e("--notifyMailboxFull() accountId <= 0 || boxId <= 0");
            return;
        }

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(a_nAccountID);

        if (account.getPrimaryKey() <= 0) {
            return;
        }

        NotificationManager notificationMgr = (NotificationManager) a_pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int notiId = NotiAndPendingIDConstants.MAILBOX_FULL_NOTI_ID + a_nAccountID;
        int inBoxId = account.getInBoxID();
        Notification notification = getMailboxFullNotification(a_pContext, a_nAccountID, inBoxId);
        if (notification != null) {
            notificationMgr.notify(notiId, notification);
        }
    }

    /**
     * Tapping opens the mail list of inBoxId (request code 234881024 + accountId) through
     * makeMailboxFullIntent. Returns null when the account is missing or its key is not positive.
     */
    private static Notification getMailboxFullNotification(Context context, int accountId, int inBoxId) {
        Notification notification = null;

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);
        if (account == null || account.getPrimaryKey() <= 0) {
            LGEmailLog.e("--getMailboxFullNotification() account == null");
            return null;
        }

        String tickerText = context.getResources().getText(R.string.sp_mailbox_full_title).toString();
        String descString = context.getResources().getText(R.string.sp_delete_some_emails_on_server).toString();

        int icon = getIconRes(account, false);

        PendingIntent intent = PendingIntent.getActivity(context,
                NotiAndPendingIDConstants.MAILBOX_FULL_CONTENT_INTENT + accountId,
                makeMailboxFullIntent(accountId, inBoxId),
                PendingIntent.FLAG_CANCEL_CURRENT);

        String channelId = NOTIFICATION_ID_DEFAULT;


        Notification.Builder builder = new Notification.Builder(context,channelId)
                .setSmallIcon(icon)
                .setContentTitle(tickerText)
                .setContentText(descString)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setSubText(account.getMailAddress());
        notification = builder.build();

        return notification;
    }

    /**
     * Cancels 117440512 + key, or that id for every account when the key is -1.
     */
    private static void cancelMailboxFullNotification(NotificationManager a_notificationMgr, int a_nAccountKey) {
        LGEmailLog.d("--cancelMailboxFullNotification-- accountId : " + a_nAccountKey);
        if (a_nAccountKey == -1) {
            ArrayList<MailAccount> mailaccountlist = AccountController.get().getAccountList();
            for (MailAccount account : mailaccountlist) {
                a_notificationMgr.cancel(NotiAndPendingIDConstants.MAILBOX_FULL_NOTI_ID + account.getPrimaryKey());
            }
        } else {
            a_notificationMgr.cancel(NotiAndPendingIDConstants.MAILBOX_FULL_NOTI_ID + a_nAccountKey);
        }
    }

    /**
     * Builds the ongoing sending notice but does not issue it; the caller picks the id, and
     * resultCode doubles as the PendingIntent request code. Ongoing with auto-cancel off means the
     * notice stays until something cancels it, such as cancelAllSendingMailNotifications for ids
     * in its band. Returns null when the account key is not positive. Lights follow the same rule
     * as makeAuthFailNotification.
     */
    public static Notification getSendingNotification(Context context, int accountId, int boxId, int resultCode) {
        LGEmailLog.d("--getSendingNotification accountId: " + accountId);

        PendingIntent intent = PendingIntent.getActivity(context,
                resultCode,
                makeOutboxPendingIntent(context, accountId, boxId),
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification sendingNotification = null;

        MailAccount account = AccountController.get().getAccount(accountId);

        if (account.getPrimaryKey() <= 0) {
            LGEmailLog.w("--notifySendingMail() account not existing");
        } else {
            String tickerText = context.getResources()
                    .getText(R.string.sp_sending_email_NORMAL)
                    .toString();

            String channelId = NOTIFICATION_ID_DEFAULT;

            Notification.Builder builder = new Notification.Builder(context,channelId)
                .setSmallIcon(R.drawable.stat_notify_send)
                .setContentTitle(tickerText)
                .setOngoing(true)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentText(account.getMailAddress());
            sendingNotification = builder.build();

            if(!EmotionalLedUtil.isEmotionalLEDSystem() && EmotionalLedUtil.getLightSettings()) {
                sendingNotification.defaults |= Notification.DEFAULT_LIGHTS;
                sendingNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
        }

        return sendingNotification;
    }

    /**
     * Scans the active notifications, which getActiveNotifications returns only for this app, and
     * cancels every id whose top byte equals the base. For example, 201326597 & 0xff000000 =
     * 201326592, so that id is cancelled, while 218103813 masks to 218103808 and stays. Any
     * exception from the query ends the method before anything is cancelled.
     */
    public static void cancelAllSendingMailNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        LGEmailLog.d("--cancelAllSendingMailNotifications()");
        StatusBarNotification[] activeNotifications = null;
        try {
            activeNotifications = notificationManager.getActiveNotifications();
        } catch (Exception e) {
            LGEmailLog.e("--cancelAllSendingMailNotifications() : getActiveNotifications is null)");
            return;
        }
        if (activeNotifications != null && activeNotifications.length > 0) {
            LGEmailLog.d("--cancelAllSendingMailNotifications() : activeNotifications count=" + activeNotifications.length);
            for (StatusBarNotification notification : activeNotifications) {
                int notiId = notification.getId();
                // sending notifications are identified by their top 8 bits
                if ((notiId & NotiAndPendingIDConstants.ID_TYPE_MASK_KEY) == NotiAndPendingIDConstants.SEND_MAIL_NOTI_ID) {
                    notificationManager.cancel(notiId);
                }
            }
        }
    }

    /**
     * Accepts account id 0 at the first check but then requires a positive account key. The notice
     * goes out under 134217728 + accountId and pairs with cancelServerBusyNotification.
     */
    public synchronized static void notifyServerBusy(Context a_pContext, int a_nAccountID, int a_nMailBoxID) {
        LGEmailLog.i("--notifyServerBusy() acc=" + a_nAccountID + ", box=" + a_nMailBoxID);

        if ((a_nAccountID < 0) || (a_nMailBoxID <= 0)) {
            LGEmailLog.i("--notifyServerBusy() accountId < 0 || boxId <= 0");
            return;
        }

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(a_nAccountID);

        if (account.getPrimaryKey() <= 0) {
            return;
        }

        NotificationManager notificationMgr = (NotificationManager) a_pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int notiId = NotiAndPendingIDConstants.EAS_SERVER_BUSY_NOTI_ID + a_nAccountID;

        Notification notification = getServerBusyNotification(a_pContext, a_nAccountID, a_nMailBoxID);
        if (notification != null) {
            notificationMgr.notify(notiId, notification);
        }
    }

    /**
     * Same layout as the size-over notice, with the server-unavailable text in the body and the
     * address as sub-text. Its PendingIntent uses request code 134217728 + accountId.
     */
    private static Notification getServerBusyNotification(Context context, int accountId, int boxId) {
        LGEmailLog.d("--getServerBusyNotification accountId: " + accountId);

        PendingIntent intent = PendingIntent.getActivity(context,
                134217728 + accountId,
                makeOutboxPendingIntent(context, accountId, boxId),
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = null;

        MailAccount account = AccountController.get().getAccount(accountId);

        if (account == null) {
            LGEmailLog.i("--getServerBusyNotification() account == null");
            return null;
        }

        int icon = getIconRes(account, false);
        String tickerText = context.getResources().getText(R.string.sp_notification_send_fail).toString();
        String descString = context.getResources().getText(R.string.sp_setting_setup_server_unavailable_normal).toString();
        String channelId = NOTIFICATION_ID_DEFAULT;

        Notification.Builder builder = new Notification.Builder(context,channelId)
                .setSmallIcon(icon)
                .setContentTitle(tickerText)
                .setContentText(descString)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setSubText(account.getMailAddress());
        notification = builder.build();

        return notification;
    }

    /**
     * Cancels 134217728 + key, or that id for every account when the key is -1.
     */
    private static void cancelServerBusyNotification(NotificationManager a_notificationMgr, int a_nAccountKey) {
        LGEmailLog.d("--cancelServerBusyNotification-- accountId : " + a_nAccountKey);
        if (a_nAccountKey == -1) {
            ArrayList<MailAccount> mailaccountlist = AccountController.get().getAccountList();
            for (MailAccount account : mailaccountlist) {
                a_notificationMgr.cancel(NotiAndPendingIDConstants.EAS_SERVER_BUSY_NOTI_ID + account.getPrimaryKey());
            }
        } else {
            a_notificationMgr.cancel(NotiAndPendingIDConstants.EAS_SERVER_BUSY_NOTI_ID + a_nAccountKey);
        }
    }

    /**
     * bool picks the success (true) or failure icon. The alternate icon pair replaces the generic
     * pair only when the device's operator and country codes match the pair checked below and the
     * account's domain contains the tested substring anywhere. A null or keyless account always
     * gets the generic icon, so a failure notice in that case uses
     * stat_notify_email_generic_failed.
     */
    private static int getIconRes(MailAccount account, boolean bool) {
        boolean isCTCOnly = false;

        int resID = bool ? R.drawable.stat_notify_email_generic : R.drawable.stat_notify_email_generic_failed;

        LGEmailLog.d("Noti_Res_info :: getOperatorCode = " + DeviceInfo.getOperatorCode() + " / getCountryCode = " + DeviceInfo.getCountryCode());
        if ("CTC".equals(DeviceInfo.getOperatorCode()) && "CN".equals(DeviceInfo.getCountryCode())
                && account != null && account.getPrimaryKey() > 0) {
            String strDomainName = account.getAccountDomain();
            LGEmailLog.d("Noti_Res_info :: strDomainName = " + strDomainName + " / accountId = " + account.getPrimaryKey());

            if (strDomainName != null && strDomainName.contains("189.cn")) {
                isCTCOnly = true;
            }
        }

        LGEmailLog.d("Noti_Res_info :: useCTCIcon = " + isCTCOnly + " / bool = " + bool);
        if (isCTCOnly) {
            resID = bool ? R.drawable.noti_icon_189 : R.drawable.noti_icon_189_fail;
        }
        return resID;
    }

    /*
     * making Intent (MAILBOX_ACTIVITY) that shows the sent box.
     */
    private static Intent makeSentboxPendingIntent(int accountId, int inBoxId) {
        Intent i = new Intent("com.lge.email.action.MAILBOX_ACTIVITY");
        Bundle b = new Bundle();
        b.putString("Target", "sms_sync_sentbox");
        i.putExtra("accountListPos", accountId);
        i.putExtra("AccountId", accountId);
        i.putExtra("FolderType", EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX.swigValue());
        i.putExtra("MaillistType", MAILLISTTYPE.NORMAL_MAILBOX.swigValue());
        i.putExtra("FolderId", inBoxId);
        i.putExtras(b);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return i;
    }

    /**
     * Builds an Intent for the no-preview mailbox action, limited to the app's package, that opens
     * boxId as the outbox in normal mail-list mode; accountListPos is also filled with the account
     * id. NEW_TASK together with CLEAR_TASK makes the notification tap start a fresh task.
     */
    private static Intent makeOutboxPendingIntent(Context context, int accountId, int boxId) {
        Intent i = new Intent("com.lge.email.action.noprev.MAILBOX_ACTIVITY");
        Bundle b = new Bundle();
        b.putString("Target", "maillist");

        int folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX.swigValue();
        int maillistType = MAILLISTTYPE.NORMAL_MAILBOX.swigValue();
        String sortMode = "normal_inbox";

        b.putInt("accountListPos", accountId);
        b.putInt("AccountId", accountId);
        b.putInt("FolderId", boxId);
        b.putInt("FolderType", folderType);
        b.putInt("MaillistType", maillistType);
        b.putString("SortMode", sortMode);
        LGEmailLog.d("[makeOutboxPendingIntent] only one account detected, folderId : " + boxId + ", FolderType : " + folderType + ", MaillistType : " + maillistType + ", SortMode : " + sortMode);
        i.setPackage("com.lge.email");
        i.putExtras(b);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return i;
    }

    /**
     * The folder type is read from FolderController's record for boxId, so that folder must exist.
     * The resulting intent opens its mail list in a fresh task.
     */
    private static Intent makeMailboxFullIntent(int accountId, int boxId) {
        Intent i = new Intent("com.lge.email.action.MAILBOX_ACTIVITY");
        Bundle b = new Bundle();
        b.putString("Target", "maillist");
        b.putInt("AccountId", accountId);
        b.putInt("FolderId", boxId);
        int folderType = FolderController.get().getFolderbyID(boxId).getFolderType().swigValue();
        b.putInt("FolderType", folderType);
        b.putString("SortMode", "normal_inbox");
        i.putExtras(b);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return i;
    }


    /**
     * return the notification of the email service
     *
     * @param context
     * @param notiContent content text of the notification
     * @return
     */
    public static Notification getServiceNotification(Context context, String notiContent) {
        LGEmailLog.d("--getServiceNotification ");

        Notification notification = null;
        String content = "";
        if(!TextUtils.isEmpty(notiContent)){
            content = notiContent;
        }

        String descString = content;

        createIfNotExistServiceNotiChannel(context);
        String channelId = NOTIFICATION_ID_SERVICES;

        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentText(descString)
                .setSmallIcon(R.drawable.stat_notify_email_generic)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        notification = builder.build();

        return notification;
    }

    /**
     * Rebuilds the ids the same way makeNotificationChannelAccount does; for key 7 the group is
     * "16777216" + "7" = "167772167". Channel deletion is guarded by a lookup, but the group is
     * deleted unconditionally. When AccountController then reports no accounts, the VIP channel
     * and group are deleted too.
     */
    public static void deleteAccountNotificationChannel(Context context, int accountId) {
        if (accountId <= 0) {
            LGEmailLog.d(NOTI_CHANNEL_TAG + "deleteNotificationChannel error :: account id = " + accountId);
            return;
        }

        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = NOTIFICATION_CHANNEL_ID_FOR_ACCOUNT + String.valueOf(accountId);
        NotificationChannel channel = mng.getNotificationChannel(channelId);
        if (channel != null) {
            LGEmailLog.d(NOTI_CHANNEL_TAG + "deleteAccountNotificationChannel - id = " + channelId);
            mng.deleteNotificationChannel(channelId);
        }

        String groupId = NOTIFICATION_CHANNEL_GROUP_PREFIX + String.valueOf(accountId);
        LGEmailLog.d(NOTI_CHANNEL_TAG + "deleteAccountNotificationChannel group - id = " + groupId);
        mng.deleteNotificationChannelGroup(groupId);

        if (AccountController.get().getAccountCount() <= 0) {
            deleteVIPNotificationChannel(context);
        }
    }

    // VIP Channel
    public static void deleteVIPNotificationChannel(Context context) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = NOTIFICATION_CHANNEL_ID_FOR_VIP;
        NotificationChannel channel = mng.getNotificationChannel(channelId);
        if (channel != null) {
            LGEmailLog.d(NOTI_CHANNEL_TAG + "deleteVIPNotificationChannel - id = " + channelId);
            mng.deleteNotificationChannel(channelId);
        }
        String groupId = NOTIFICATION_CHANNEL_GROUP_ID_FOR_VIP;
        LGEmailLog.d(NOTI_CHANNEL_TAG + "deleteAccountNotificationChannel group - id = " + groupId);
        mng.deleteNotificationChannelGroup(groupId);
    }

    private static final String NOTI_CHANNEL_TAG = "Notification :: ";
    /**
     * Per-account channel ids are this string followed by the account key in decimal.
     * getUpdatedChannel recognises account channels by this prefix.
     */
    private static final String NOTIFICATION_CHANNEL_ID_FOR_ACCOUNT = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_NEW_MAIL);
    /**
     * Per-account group ids are this string followed by the account key in decimal.
     */
    private static final String NOTIFICATION_CHANNEL_GROUP_PREFIX = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_GROUP_ACCOUNT);
    /**
     * A single VIP channel is shared by all accounts; makeVipChannel creates it, and it is deleted
     * once no accounts remain.
     */
    private static final String NOTIFICATION_CHANNEL_ID_FOR_VIP = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_VIP);
    /**
     * Group of the VIP channel; updateNotificationChannelName re-creates it with the current group
     * title.
     */
    private static final String NOTIFICATION_CHANNEL_GROUP_ID_FOR_VIP = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_GROUP_VIP);

    /**
     * Ensures the VIP channel first, even when this account's channel already exists. It then
     * returns early if the account channel is present, so settings already on that channel are not
     * reset. A new channel is created at default importance inside a group named after the
     * account's address, then re-read and configured by getNewChannel and submitted through
     * updateChannelOption.
     */
    public static void makeNotificationChannelAccount(Context context, MailAccount account) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (account == null) {
            return;
        }

        makeVipChannel(mng, context);
        // For key 7 the group id is "16777216" + "7" = "167772167", and the channel id is the
        // account prefix followed by "7".
        String groupId = NOTIFICATION_CHANNEL_GROUP_PREFIX + String.valueOf(account.getPrimaryKey());
        String channelId = NOTIFICATION_CHANNEL_ID_FOR_ACCOUNT + String.valueOf(account.getPrimaryKey());

        LGEmailLog.d("Notification channel :: makeNotificationChannelAccount account id = " + account.getPrimaryKey());
        if (mng.getNotificationChannel(channelId) != null) {
            return;
        }

        mng.createNotificationChannelGroup(new NotificationChannelGroup(groupId, account.getMailAddress()));

        String CHANNEL_NAME = context.getString(R.string.notification_channel_title_new_emails);
        mng.createNotificationChannel(new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        NotificationChannel newChannel = getNewChannel(context, channelId, groupId);
        updateChannelOption(context, newChannel);
    }

    /**
     * Renames a channel in place from the current string resources by matching its id. The VIP,
     * service and general ids are compared exactly, and account channels are matched by prefix.
     * Unknown ids keep their name, and the same object is returned.
     */
    private static NotificationChannel getUpdatedChannel(Context context, NotificationChannel targetChannel) {
        if (NOTIFICATION_CHANNEL_ID_FOR_VIP.equals(targetChannel.getId())) {
            targetChannel.setName(context.getString(R.string.noti_channel_vip));
        } else if (NOTIFICATION_ID_SERVICES.equals(targetChannel.getId())) {
            targetChannel.setName(context.getString(R.string.noti_channel_services));
        } else if (NOTIFICATION_ID_DEFAULT.equals(targetChannel.getId())) {
            targetChannel.setName(context.getString(R.string.noti_channel_general));
        } else if (targetChannel.getId().startsWith(NOTIFICATION_CHANNEL_ID_FOR_ACCOUNT)) {
            targetChannel.setName(context.getString(R.string.notification_channel_title_new_emails));
        } else {
            LGEmailLog.d("Notification channel :: getUpdatedChannel error + channel id = " + targetChannel.getId());
        }
        LGEmailLog.d("Notification channel :: getUpdatedChannel channelName = " + targetChannel.getName());
        return targetChannel;
    }

    /**
     * Does nothing when the app has no channel groups. Otherwise it re-creates the VIP group with
     * the current title and passes every channel, renamed by getUpdatedChannel, back to
     * createNotificationChannel. For an existing id that call updates the name and keeps user
     * settings such as sound.
     */
    public static void updateNotificationChannelName(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannelGroup> groups = manager.getNotificationChannelGroups();

        if (groups != null && !groups.isEmpty()) {
            String groupName = context.getString(R.string.notification_group_title_vip);
            manager.createNotificationChannelGroup(new NotificationChannelGroup(NOTIFICATION_CHANNEL_GROUP_ID_FOR_VIP, groupName));
            for (NotificationChannel channel : manager.getNotificationChannels()) {
                channel = getUpdatedChannel(context, channel);
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Returns at once if the VIP channel exists. Otherwise it creates the VIP group and channel
     * and applies the same defaults as account channels through getNewChannel and
     * updateChannelOption.
     */
    private static void makeVipChannel(NotificationManager mng, Context context) {
        if (mng.getNotificationChannel(NOTIFICATION_CHANNEL_ID_FOR_VIP) != null) {
            LGEmailLog.d(NOTI_CHANNEL_TAG + "makeVipChannel :: VIP channel is exist.");
            return;
        }
        String groupId = NOTIFICATION_CHANNEL_GROUP_ID_FOR_VIP;
        String groupName = context.getString(R.string.notification_group_title_vip);
        mng.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));

        String CHANNEL_ID = NOTIFICATION_CHANNEL_ID_FOR_VIP;
        String CHANNEL_NAME = context.getString(R.string.noti_channel_vip);
        mng.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        NotificationChannel newChannel = getNewChannel(context, CHANNEL_ID, groupId);
        updateChannelOption(context, newChannel);
    }

    /**
     * Ensures the service and general channels; each helper skips creation when its channel is
     * already present.
     */
    private static void makeNotificationChannelOthers(Context context) {
        LGEmailLog.d("makeNotificationChannelOthers ");

        createIfNotExistServiceNotiChannel(context);
        createIfNotExistGeneralNotiChannel(context);
    }

    // [Others] service channel
    private static final String NOTIFICATION_ID_SERVICES = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_SERVICE);
    /**
     * Creates the service channel at minimum importance, with no badge and setHideChannel(true).
     * Any exception is logged and swallowed, so callers carry on even if the channel could not be
     * made.
     */
    private static void createIfNotExistServiceNotiChannel(Context context) {
        try {
            NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = NOTIFICATION_ID_SERVICES;
            NotificationChannel channel = mng.getNotificationChannel(channelId);
            if (channel == null) {
                String CHANNEL_NAME = context.getString(R.string.noti_channel_services);
                channel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
                channel.setShowBadge(false);
                mng.createNotificationChannel(channel);
                LGEmailLog.d(NOTI_CHANNEL_TAG + "createIfNotExistServiceNotiChannel :: [Others] service channel ID: " + channelId);
            } else {
                LGEmailLog.d(NOTI_CHANNEL_TAG + "createIfNotExistServiceNotiChannel :: service channel exists id:" + channelId);
            }
        } catch (Exception e) {
            LGEmailLog.e(NOTI_CHANNEL_TAG + "createIfNotExistServiceNotiChannel exception - ", e);
        }
    }

    // [Others] general noti channel
    private static final String NOTIFICATION_ID_DEFAULT = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_MISC);
    /**
     * Same as the service channel but at low importance. Every error and status notice built in
     * this class names this general channel.
     */
    private static void createIfNotExistGeneralNotiChannel(Context context) {
        try {
            NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = NOTIFICATION_ID_DEFAULT;
            NotificationChannel channel = mng.getNotificationChannel(channelId);
            if (channel == null) {
                String CHANNEL_NAME = context.getString(R.string.noti_channel_general);
                channel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                mng.createNotificationChannel(channel);
                LGEmailLog.d(NOTI_CHANNEL_TAG + "createIfNotExistGeneralNotiChannel :: general channel ID: " + channelId);
            } else {
                LGEmailLog.d(NOTI_CHANNEL_TAG + "createIfNotExistGeneralNotiChannel :: general channel exists id: " + channelId);
            }
        } catch (Exception e) {
            LGEmailLog.e(NOTI_CHANNEL_TAG + "createIfNotExistGeneralNotiChannel exception - ", e);
        }
    }

    /**
     * With accounts, it ensures each account's channel (and the VIP one) and runs the one-time
     * preference migration. Without accounts, it deletes every channel and then every group of the
     * app. In both cases the service and general channels are ensured last, so after a wipe they
     * are created again.
     */
    public static void resolveNotificationChannel(Context context) {
        LGEmailLog.d(NOTI_CHANNEL_TAG + "resolveNotificationChannel :: account count = " + AccountController.get().getAccountCount());
        if (AccountController.get().getAccountCount() > 0) {
            ArrayList<MailAccount> mailaccountlist = AccountController.get().getAccountList();
            for (MailAccount account : mailaccountlist) {
                makeNotificationChannelAccount(context, account);
            }
            updatePrevDataIfRequired();
        } else {
            NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            List<NotificationChannel> channelList = mng.getNotificationChannels();

            if (channelList != null && !channelList.isEmpty()) {
                LGEmailLog.d("resolveNotificationChannel :: getNotificationChannels size = " + channelList.size());
                for (NotificationChannel eachChannel : channelList) {
                    mng.deleteNotificationChannel(eachChannel.getId());
                }
            }

            List<NotificationChannelGroup> groupList = mng.getNotificationChannelGroups();
            if (groupList != null && !groupList.isEmpty()) {
                for (NotificationChannelGroup eachGroup : groupList) {
                    mng.deleteNotificationChannelGroup(eachGroup.getId());
                }
            }
        }
        makeNotificationChannelOthers(context);
    }

    /**
     * Has three outcomes: null when the channel is missing, Uri.EMPTY when it exists with no
     * sound, or else the channel's sound. setChannelSound maps Uri.EMPTY back to null by reference
     * comparison, so the Uri.EMPTY constant itself must be what is passed back.
     */
    public static Uri getChannelSoundUri(Context context, String channelId) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = mng.getNotificationChannel(channelId);
        Uri soundUri = null;
        if (channel != null) {
            soundUri = channel.getSound();
            if (soundUri == null) {
                soundUri = Uri.EMPTY;
            }
            LGEmailLog.d(NOTI_CHANNEL_TAG + "channel id = " + channelId + "/ soundUri = " + soundUri);
        } else {
            LGEmailLog.e(NOTI_CHANNEL_TAG + "getChannelSoundUri error - NO channel exists.");
        }
        return soundUri;
    }

    /**
     * Returns false for a missing channel, the same as for a channel with vibration off.
     */
    public static boolean getChannelVibrateOn(Context context, String channelId) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = mng.getNotificationChannel(channelId);
        boolean shouldVibrate = false;
        if (channel != null) {
            shouldVibrate = channel.shouldVibrate();
        }
        LGEmailLog.d(NOTI_CHANNEL_TAG + "channel id = " + channelId + "/ should vibrate = " + shouldVibrate);
        return shouldVibrate;
    }

    /**
     * Sets the sound on the channel read from the manager, keeping its audio attributes. It
     * submits the channel through INotificationManager.updateNotificationChannelForPackage with
     * this package's uid, because createNotificationChannel does not change the sound of an
     * existing channel. Failures are only logged, and the channel id is returned unchanged in
     * every case.
     */
    public static String setChannelSound(Context context, String channelId, Uri soundUri) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notiChannel = mng.getNotificationChannel(channelId);

        if (notiChannel == null) {
            LGEmailLog.e(NOTI_CHANNEL_TAG + "channel is null - id = " + channelId);
            return channelId;
        } else {
            try {
                // Uri.EMPTY means silent and becomes null, which leaves the channel with no sound.
                Uri parseSoundUri = soundUri == Uri.EMPTY ? null : soundUri;
                notiChannel.setSound(parseSoundUri, notiChannel.getAudioAttributes());

                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                INotificationManager inm = INotificationManager.Stub.asInterface(ServiceManager.getService(Context.NOTIFICATION_SERVICE));
                inm.updateNotificationChannelForPackage(context.getPackageName(), pi.applicationInfo.uid, notiChannel);
            } catch (Exception e) {
                LGEmailLog.e("updateNotificationChannel exception",e);
            }

        }

        return channelId;
    }

    /**
     * Uses the same submission route as setChannelSound, here for the vibration flag. A missing
     * channel is only logged, and the id is returned unchanged.
     */
    public static String setChannelVibrateOn(Context context, String channelId, boolean vibrateOn) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = mng.getNotificationChannel(channelId);
        if (channel == null) {
            LGEmailLog.d(NOTI_CHANNEL_TAG + "channel is null - id = " + channelId);
        } else {
            INotificationManager inm = INotificationManager.Stub.asInterface(ServiceManager.getService(Context.NOTIFICATION_SERVICE));
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                channel.enableVibration(vibrateOn);
                inm.updateNotificationChannelForPackage(context.getPackageName(), pi.applicationInfo.uid, channel);
            } catch (Exception e) {
                LGEmailLog.e("updateNotificationChannel exception",e);
            }

            LGEmailLog.d(NOTI_CHANNEL_TAG + "set channel vibrate on/off - id = " + channelId + " / Vibrate = " + vibrateOn);
        }
        return channelId;
    }

    /**
     * Returns 0 for a missing channel, which equals NotificationManager.IMPORTANCE_NONE.
     */
    public static int getChannelImportance(Context context, String channelId) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = mng.getNotificationChannel(channelId);
        int importance = 0;
        if (channel != null) {
            importance = channel.getImportance();
        }
        LGEmailLog.d(NOTI_CHANNEL_TAG + "channel id = " + channelId + "/ importance = " + importance);
        return importance;
    }

    /**
     * This is the common write path: it pushes the whole channel object, including sound,
     * vibration and group, for this package's uid. A null channel returns early, and lookup or
     * service errors are logged and dropped.
     */
    public static void updateChannelOption(Context context, NotificationChannel notiChannel) {
        if(notiChannel == null) {
            LGEmailLog.d(NOTI_CHANNEL_TAG + "updateChannel :: channel is null.");
            return;
        } else {
            INotificationManager inm = INotificationManager.Stub.asInterface(ServiceManager.getService(Context.NOTIFICATION_SERVICE));
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                inm.updateNotificationChannelForPackage(context.getPackageName(), pi.applicationInfo.uid, notiChannel);
            } catch (Exception e) {
                LGEmailLog.e("updateChannel exception",e);
            }
        }
    }

    /**
     * Resets the sound to the default ringtone with notification usage and turns vibration off,
     * but only on the returned object. Nothing is submitted here, so callers must pass the channel
     * to updateChannelOption to apply it. Returns null when the channel is missing.
     */
    public static NotificationChannel getChannelWithDefaultValue(Context context, String channelId) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notiChannel = mng.getNotificationChannel(channelId);
        if(notiChannel == null) {
            LGEmailLog.d(NOTI_CHANNEL_TAG + "updateChannel :: channel is null.");
            return null;
        } else {
            Uri soundUri = ResourceUtil.getEmailDefaultRingtone();
            AudioAttributes audioAttribute = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            Uri parseSoundUri = soundUri == Uri.EMPTY ? null : soundUri;
            notiChannel.setSound(parseSoundUri, audioAttribute);
            notiChannel.enableVibration(false);

            LGEmailLog.d(NOTI_CHANNEL_TAG + "updateChannel :: sound uri = " + soundUri + " / vibrate = " + false);
            return notiChannel;
        }
    }

    /**
     * Re-reads the channel just created and applies defaults: default importance, the default
     * ringtone, the given group, badge shown, no DND bypass and the settings button hidden.
     * Errors, including NoSuchMethodError from setters missing at runtime, are logged. setHideLed
     * sits in its own try, so it still runs when the block above stopped early. Nothing is
     * submitted here.
     */
    private static NotificationChannel getNewChannel(Context context, String cId, String groupId) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel newChannel = mng.getNotificationChannel(cId);
        try{
            Uri soundUri = ResourceUtil.getEmailDefaultRingtone();
            AudioAttributes audioAttribute = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

            newChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            Uri parseSoundUri = soundUri == Uri.EMPTY ? null : soundUri;
            newChannel.setSound(parseSoundUri, audioAttribute);
            newChannel.setGroup(groupId);
            if(CustomVibrateTypeUtil.isSupportCustomPatternOfVibrateType()) {
                newChannel.setVibrationPattern(CustomVibrateTypeUtil.getDefaultVibratePatternString(context));
            }
            // Vibration is disabled even after a pattern is stored, so the pattern takes effect
            // only once vibration is enabled later, for example through setChannelVibrateOn.
            newChannel.enableVibration(false);
            newChannel.setShowBadge(true);
            newChannel.setBypassDnd(false);
        }catch (NoSuchMethodError ex){
                LGEmailLog.e(NOTI_CHANNEL_TAG + "getNewChannel :: ", ex);
        }catch (Exception ex){
            LGEmailLog.e(NOTI_CHANNEL_TAG + "getNewChannel :: ", ex);
        }
        LGEmailLog.d(NOTI_CHANNEL_TAG + "getNewChannel :: cId= " + cId);
        return newChannel;
    }

    /**
     * Runs a one-time migration of the stored sound and vibrate settings into the channels. The
     * presence of the legacy keys marks pending work, and removing them afterwards makes later
     * runs skip it. A vibrate-type index of 0 means vibration on; any other index means off.
     */
    private static void updatePrevDataIfRequired(){
        if (AccountController.get().getAccountCount() > 0) {
            Context context = GlobalEnvironment.getApplicationContext();
            EmailCommonPreferences COPref = EmailCommonPreferences.getPreferences();
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.lge.email_preferences",Context.MODE_PRIVATE);
            ArrayList<MailAccount> mailaccountlist;
            NotificationChannel accChannel = null;
            NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            AudioAttributes audioAttribute = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            if(sharedPreferences.contains("account_settings_vibrate")){
                mailaccountlist = AccountController.get().getAccountList();
                for (MailAccount account : mailaccountlist) {
                    LGEmailLog.d(NOTI_CHANNEL_TAG + "updatePrevDataIfRequired :: update previous account data~~~");
                    accChannel = mng.getNotificationChannel(NOTIFICATION_CHANNEL_ID_FOR_ACCOUNT + String.valueOf(account.getPrimaryKey()));
                    if(accChannel == null){
                        LGEmailLog.d(NOTI_CHANNEL_TAG + "updatePrevDataIfRequired :: channel is null.");
                        continue;
                    }
                    // Each account's stored ringtone string is parsed and its vibrate type
                    // applied. Accounts without a channel are skipped, but the key is still
                    // removed once the loop ends.
                    Uri soundtone = Uri.parse(AccountSettingsController.get().getNotifyRingtoneData(account.getPrimaryKey()));
                    boolean isVibrateOn = AccountSettingsController.get().getNotiVibrateType(account.getPrimaryKey()).getIndex() == 0;
                    Uri parseSoundUri = soundtone == Uri.EMPTY ? null : soundtone;

                    accChannel.setSound(parseSoundUri, audioAttribute);
                    accChannel.enableVibration(isVibrateOn);
                    updateChannelOption(context, accChannel);
                }
                // apply() writes to disk asynchronously, but later reads in this process already
                // see the key as removed.
                sharedPreferences.edit().remove("account_settings_vibrate").apply();
            }

            // The VIP keys are removed even when the VIP channel is missing, so this part is not
            // retried either. A missing sound value defaults to the default ringtone's string.
            if(COPref.contatinKey("vip_noti_vibrate")) {
                LGEmailLog.d(NOTI_CHANNEL_TAG + "updatePrevDataIfRequired :: update previous vip data~~~");
                accChannel = mng.getNotificationChannel(NOTIFICATION_CHANNEL_ID_FOR_VIP);

                if(accChannel != null) {
                    Uri soundtone = Uri.parse(COPref.getStringValue("vip_noti_sound",
                            ResourceUtil.getEmailDefaultRingtone().toString()));
                    boolean isVibrateOn = COPref.getIntValue("vip_noti_vibrate", SettingsDefaultValues.getNotiVibrate().getIndex()) == 0;
                    Uri parseSoundUri = soundtone == Uri.EMPTY ? null : soundtone;
                    accChannel.setSound(parseSoundUri, audioAttribute);
                    accChannel.enableVibration(isVibrateOn);
                    updateChannelOption(context, accChannel);
                }
                COPref.removeValue("vip_noti_vibrate");
                COPref.removeValue("vip_noti_sound");
            }
        }
    }

    /**
     * Writes the union of the saved ids and the new ids as strings; saved {"5","9"} plus [9, 12]
     * gives {"5","9","12"}. It only adds, and an empty union leaves the preference as it was.
     */
    public static void updateTotalNewMailMsgIdsPref(int accountId, Set<String> savedMsgIdList,  List<Integer> totalNewMailList) {
        Set<String> totalNewMailMsgSet = new HashSet<String>();
        if(savedMsgIdList != null) {
            totalNewMailMsgSet.addAll(savedMsgIdList);
        }
        for(Integer msgId : totalNewMailList) {
            totalNewMailMsgSet.add(String.valueOf(msgId));
        }

        if(totalNewMailMsgSet != null && totalNewMailMsgSet.size() > 0) {
            EmailAccountPreferences.getPreferences().putStringSetValue(accountId, "ap_saved_new_mail_noti_msgs", totalNewMailMsgSet);
        }
    }

    /**
     * Rebuilds one account's new-mail notifications from the active set and the saved set; when
     * both are empty, everything for the account is cleared. Otherwise the saved ids that are not
     * active are passed through the (1, 0) filter, and those that remain are shown again. If the
     * combined count exceeds 8, the bulk notice plus one notification for the first such id is
     * built; otherwise each id gets its own notification.
     */
    public synchronized static void updateNotiPannel(Context context, int accountId, Set<String> activeMsgIdSet, Set<String> savedMsgIDSet) {
        LGEmailLog.d(NOTI_TAG + "updateNotiPannel :: accountId =" + accountId + ", activeMsgIdSet =" + activeMsgIdSet);
        LGEmailLog.d(NOTI_TAG + "updateNotiPannel :: savedMsgIDSet =" + savedMsgIDSet);

        if (accountId <= 0){
            return;
        }

        if((activeMsgIdSet == null || activeMsgIdSet.isEmpty()) && (savedMsgIDSet == null || savedMsgIDSet.isEmpty())){
            cancelAllNewMailNotiForAccount(context, accountId);
            return;
        }

        IAccountController accountController = AccountController.get();
        MailAccount account = accountController.getAccount(accountId);
        if(account != null && account.getPrimaryKey() > 0){
            LGEmailLog.i(NOTI_TAG + "accountId="+accountId  + ", address="+account.getMailAddress());

            // The caller's saved set replaces the stored one wholesale, before any filtering.
            EmailAccountPreferences.getPreferences().putStringSetValue(accountId, "ap_saved_new_mail_noti_msgs", savedMsgIDSet);

            Set<String> totalMsgSet = new HashSet<String>();
            if(activeMsgIdSet != null) {
                totalMsgSet.addAll(activeMsgIdSet);
            }
            if(savedMsgIDSet != null) {
                totalMsgSet.addAll(savedMsgIDSet);
            }
            totalMsgSet.remove(String.valueOf(accountId)); // summary id exception

            // readMsgIdSet is the saved ids minus the active ones; saved {1,2,3} with active {2}
            // leaves {1,3} as the candidates to show again.
            Set<String> readMsgIdSet = new HashSet<String>();
            if(savedMsgIDSet != null && savedMsgIDSet.size() > 0) {
                readMsgIdSet.addAll(savedMsgIDSet);
            }
            if(activeMsgIdSet != null && activeMsgIdSet.size() > 0) {
                readMsgIdSet.removeAll(activeMsgIdSet);
            }
            List<Integer> clearMsgList = NewMailNotiUtil.getFilteredMsgAsReadUnread(readMsgIdSet, 1, 0);
            if(clearMsgList == null || clearMsgList.isEmpty()) {
                LGEmailLog.w(NOTI_TAG + "nothing to update");
                return;
            }

            int totalMsgSize = totalMsgSet.size();
            // For example, active {10..14} and saved {13..17} give 8 distinct ids and stay in the
            // per-message branch; one more id would take the bulk branch.
            if(totalMsgSize > 8) {
                NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
                int icon = getIconRes(account, true);
                int lastMsgId = 0;
                if(clearMsgList.size() > 0) {
                    lastMsgId = clearMsgList.get((clearMsgList.size() - 1));
                }
                // Passes 0 as the first id and the last cleared id as the second, whereas
                // notifyNewMessagesEx passes the newest message id first.
                Notification bulkNotification = NewMailNotiUtil.makeBulkNotification(context, account, 0, lastMsgId, totalMsgSize, icon);
                if(bulkNotification != null) {
                    LGEmailLog.d(NOTI_TAG + "notify bulkNotification ... ");
                    mNotificationManager.notify(NotiAndPendingIDConstants.BULK_MAIL_NOTI_ID + accountId, bulkNotification);
                }

                Set<String> lastMsgIdSet = new HashSet<String>();
                lastMsgIdSet.add(String.valueOf(clearMsgList.get(0)));
                // The notification type is computed for the first cleared id alone, so the
                // VIP-only styling depends on that one message.
                NewMailNotiUtil.NotiType notiType = getNewMailNotiType(context, accountId, lastMsgIdSet);
                NotificationCompat.Builder eachNotiBuilder = NewMailNotiUtil.makeEachNotiBuilder(context, account, icon, clearMsgList.get(0), notiType);
                String groupKey = "group_key_new_mail_noti_" + accountId;
                if(eachNotiBuilder != null) {
                    LGEmailLog.d(NOTI_TAG + "notify eachNotification ... ");
                    eachNotiBuilder.setGroup(groupKey);
                    NewMailNotiUtil.addDeleteReplyAction(context, eachNotiBuilder, account.getPrimaryKey(), clearMsgList.get(0));
                    NewMailNotiUtil.setBigTextStyleForOneMail(context, eachNotiBuilder, clearMsgList.get(0));
                    NotificationCompat.WearableExtender wearableExtender = WearNotificationUtil.getWearExtender(context, account.getPrimaryKey(), clearMsgList.get(0));
                    if(wearableExtender != null) {
                        eachNotiBuilder.extend(wearableExtender);
                    }

                    eachNotiBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
                    mNotificationManager.notify(clearMsgList.get(0) + NotiAndPendingIDConstants.NEW_MAIL_NOTI_ID, eachNotiBuilder.build());
                }
            } else {
                ArrayList<Notification> eachNotificationList = new ArrayList<Notification>();
                ArrayList<Integer> eachNotiId = new ArrayList<Integer>();
                // In the per-message branch, one type is computed for the whole cleared set and
                // applied to every id; builders that come back null are skipped.
                NewMailNotiUtil.NotiType notiType = getNewMailNotiType(context, accountId, readMsgIdSet);
                int icon = getIconRes(account, true);
                for(Integer curNotiId : clearMsgList) {
                    NotificationCompat.Builder eachNotiBuilder = NewMailNotiUtil.makeEachNotiBuilder(context, account, icon, curNotiId, notiType);
                    String groupKey = "group_key_new_mail_noti_" + accountId;
                    if(eachNotiBuilder != null) {
                        eachNotiBuilder.setGroup(groupKey);
                        NewMailNotiUtil.addDeleteReplyAction(context, eachNotiBuilder, account.getPrimaryKey(), curNotiId);
                        NewMailNotiUtil.setBigTextStyleForOneMail(context, eachNotiBuilder, curNotiId);
                        NotificationCompat.WearableExtender wearableExtender = WearNotificationUtil.getWearExtender(context, account.getPrimaryKey(), curNotiId);
                        if(wearableExtender != null) {
                            eachNotiBuilder.extend(wearableExtender);
                        }
                        eachNotiBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);

                        eachNotificationList.add(eachNotiBuilder.build());
                        eachNotiId.add(curNotiId + NotiAndPendingIDConstants.NEW_MAIL_NOTI_ID);
                    }
                }
                NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
                for(int i=0; i<eachNotificationList.size(); i++) {
                    mNotificationManager.notify(eachNotiId.get(i), eachNotificationList.get(i));
                }
                // Ends with the one-argument cancel on the bulk id 218103808 + accountId, the same call
                // cancelNewMailBulkNotification makes, after the per-message notifications have
                // been handed over.
                mNotificationManager.cancel(NotiAndPendingIDConstants.BULK_MAIL_NOTI_ID + accountId);
            }
        } else {
            LGEmailLog.w(NOTI_TAG + "No account!!");
            // An unknown or keyless account has its saved ids dropped.
            EmailAccountPreferences.getPreferences().removeKeyValue(accountId, "ap_saved_new_mail_noti_msgs");
        }
    }

    /**
     * Copies the current default custom pattern into the account channel when the two differ and
     * the channel already vibrates. A missing channel or pattern, an identical pattern, or a
     * channel with vibration off leaves it unchanged. Arrays.equals compares element by element,
     * so an equal pattern in a new array counts as the same.
     */
    private static void updateChannelVibrateType(Context context, int accountId) {
        NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel accChannel = mng.getNotificationChannel(NOTIFICATION_CHANNEL_ID_FOR_ACCOUNT + String.valueOf(accountId));
        long[] patternStringFromCustomType = CustomVibrateTypeUtil.getDefaultVibratePatternString(context);

        if(accChannel == null || patternStringFromCustomType == null) {
            LGEmailLog.i("Error case. No need to update pattern.");
            return;
        }

        if(Arrays.equals(patternStringFromCustomType, accChannel.getVibrationPattern())) {
            LGEmailLog.i("Same pattern. No need to update pattern.");
        } else if(accChannel.shouldVibrate()) {
            LGEmailLog.i("updateChannelVibrateType :: update pattern to channel.");
            accChannel.setVibrationPattern(patternStringFromCustomType);
            updateChannelOption(context, accChannel);
        }
    }
}
