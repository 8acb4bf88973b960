/*
 * Handles the delete and reply actions fired from new-mail notifications. Both paths read
 * accountId, messageId and pendingIntentId, drop the broadcast if any is missing or the account is
 * unknown, cancel the matching wear PendingIntents, and call updateNotification to clear that
 * message from the notifications. Delete then queues a MailRemove through EventController, while
 * reply turns the RemoteInput text into an outgoing reply through SendMailHelper.
 */
package com.lge.email.receiver;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.EventController;
import com.lge.email.controller.MessageController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailRemove;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailwrite.SendMailHelper;
import com.lge.email.ui.mailwrite.data.SendingInfo;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.WearNotificationUtil;

import java.util.ArrayList;
import java.util.Set;

public class EmailNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive (final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Declared outside the branches because both paths fill it from the same extra.
        int messageId;
        String actionName = intent.getAction();
        if (actionName == null) {
            LGEmailLog.e("[EmailNotificationReceiver] ::: intent action is NULL!!!");
            return;
        }
        LGEmailLog.d("[EmailNotificationReceiver] ::: actionName = " + actionName);
        if ("com.lge.email.intent.action.ACTION_DELETE_MAIL".equals(actionName)) {
            int accountId = intent.getIntExtra("accountId", -1);
            messageId = intent.getIntExtra("messageId", -1);
            int pendingIntentId = intent.getIntExtra("pendingIntentId", -1);
            LGEmailLog.d("[Noti_New_email][pIntent] ACTION_DELETE :: accountId = " + accountId
                    + " / messageId  = " + messageId + " / pendingIntentId  = " + pendingIntentId);
            // -1 is the default given to getIntExtra, so any missing extra aborts the action;
            // pendingIntentId is only checked here and not used further.
            if (accountId == -1 || messageId == -1 || pendingIntentId == -1) {
                // if does not have required values
                return;
            }
            MailAccount account = AccountController.get().getAccount(accountId);
            // A negative primary key is handled like a missing account and ends the action.
            if (account == null || account.getPrimaryKey() < 0) {
                // if there is no such essential account
                return;
            }
            LGEmailLog.d("[EmailNotificationReceiver] : accountId = " + account.getPrimaryKey()
                    + " / mailAddress = " + account.getMailAddress());
            // The delete PendingIntent is looked up under both request-code bases, and each
            // one found is cancelled so it cannot be sent again.
            PendingIntent forDelete = WearNotificationUtil.getDeleteMailPendingIntent(
                    context, accountId, messageId, PendingIntent.FLAG_NO_CREATE,
                    NotiAndPendingIDConstants.EACH_NOTI_DEVICE_DELETE_PENDING_ID);
            if (forDelete != null) {
                forDelete.cancel();
            }
            forDelete = WearNotificationUtil.getDeleteMailPendingIntent(
                    context, accountId, messageId, PendingIntent.FLAG_NO_CREATE,
                    NotiAndPendingIDConstants.EACH_NOTI_WEAR_DELETE_PENDING_ID);
            if (forDelete != null) {
                forDelete.cancel();
            }

            LGEmailLog.d("[Noti_New_email][pIntent] :: ACTION_DELETE --> updateNotification.. ");
            // Notification cleanup runs before the header lookup, so the notification goes away
            // even when no header is found.
            updateNotification(context, accountId, messageId);

            MailHeader header = MessageController.get().getHeader(messageId);
            // Without a header the folder is unknown and no removal is queued; only the
            // notification state has changed.
            if (header != null) {
                int folderId = header.getFolderID();
                LGEmailLog.d("[EmailNotificationReceiver] : folderId :: " + folderId);
                ArrayList<Long> ids = new ArrayList<Long>();
                ids.add((long)messageId);
                // A one-message removal with a 100 ms delay, setDoNotRemoveCalendar and
                // setShowDeletedToast both true.
                MailRemove mailRemove = new MailRemove.Builder(account, folderId, ids)
                        .setDelay(100L)
                        .setDoNotRemoveCalendar(true).setShowDeletedToast(true)
                        .build();
                EventController ec = new EventController(context);
                ec.removeMail(mailRemove);
            }
        } else if ("com.lge.email.intent.action.ACTION_REPLY_MAIL".equals(actionName)) {
            int accountId = intent.getIntExtra("accountId", -1);
            messageId = intent.getIntExtra("messageId", -1);
            int pendingIntentId = intent.getIntExtra("pendingIntentId", -1);
            LGEmailLog.d("[Noti_New_email][pIntent] ACTION_REPLY :: accountId = " + accountId
                    + " / messageId  = " + messageId + " / pendingIntentId  = " + pendingIntentId);
            if (accountId == -1 || messageId == -1 || pendingIntentId == -1) {
                // if does not have required values
                return;
            }
            MailAccount account = AccountController.get().getAccount(accountId);
            if (account == null || account.getPrimaryKey() < 0) {
                // if there is no such essential account
                return;
            }
            LGEmailLog.d("[EmailNotificationReceiver] : accountId = " + account.getPrimaryKey()
                    + " / mailAddress = " + account.getMailAddress());
            // Unlike delete, reply cancels a single PendingIntent with one request-code base.
            PendingIntent forReply = WearNotificationUtil.getReplyMailPendingIntent(
                    context, accountId, messageId, PendingIntent.FLAG_NO_CREATE,
                    NotiAndPendingIDConstants.EACH_NOTI_WEAR_REPLY_PENDING_ID);
            if (forReply != null) {
                forReply.cancel();
            }

            LGEmailLog.d("[Noti_New_email][pIntent] :: ACTION_REPLY --> updateNotification.. ");
            updateNotification(context, accountId, messageId);

            // Returns null when the intent carries no RemoteInput results; the notification is
            // then still cleared but nothing is sent.
            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
            if ((remoteInput != null)) {
                CharSequence replyMessage = remoteInput.getCharSequence(
                        "EXTRA_VOICE_REPLY");
                LGEmailLog.d("[Noti_New_email][pIntent] ACTION_REPLY :: replyMessage  = "
                        + replyMessage);
                if (replyMessage != null) {
                    SendingInfo sendingInfo = new SendingInfo.Builder(account)
                            .setMailId(messageId)
                            .setBody(replyMessage.toString())
                            .build();
                    // EAS accounts send with the smart-reply write type, every other account type
                    // with the plain reply type; the SendingInfo is the same for both.
                    if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        SendMailHelper sender = new SendMailHelper();
                        sender.sendEmail(context, EEmailWriteType.eWRITE_TYPE_SMART_REPLY,
                                sendingInfo);
                    } else {
                        SendMailHelper sender = new SendMailHelper();
                        sender.sendEmail(context, EEmailWriteType.eWRITE_TYPE_REPLY, sendingInfo);
                    }
                }
            }
        }
    }

    /**
     * Cancels the message's own notification, asks NotificationUtil which ids still show in the
     * account's summary, removes the id from the saved set read from account preferences, and
     * passes both sets to updateNotiPannel. The saved set is only edited in memory here, and a
     * null set is passed on as null.
     */
    private void updateNotification(Context context, int accountId, int messageId) {
        NotificationUtil.cancelNewMailEachNotification(context, messageId);

        Set<String> activeNotiMsgIds =
                NotificationUtil.checkNewMailSummaryNotification(context, accountId);
        LGEmailLog.d("updateNotification --> :: activeNotiMsgIds = " + activeNotiMsgIds);
        Set<String> savedMsgSet = EmailAccountPreferences.getPreferences().getStringSetValue(
                accountId, "ap_saved_new_mail_noti_msgs", null);
        LGEmailLog.d("updateNotification --> :: savedMsgSet = " + savedMsgSet);
        if (savedMsgSet != null) {
            // Ids are stored as strings, so for messageId 42 the entry "42" is removed.
            savedMsgSet.remove(String.valueOf(messageId));
        }
        LGEmailLog.d("updateNotification --> :: after remove msgid (" + messageId
                + ") savedMsgSet = " + savedMsgSet);
        NotificationUtil.updateNotiPannel(context, accountId, activeNotiMsgIds, savedMsgSet);
    }
}
