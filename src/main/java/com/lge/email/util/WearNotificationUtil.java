/*
 * Builds the wearable part of a new-mail notification. It reads the message's sender address from
 * the email provider and uses that sender's contact photo as the watch background; when there is
 * no photo, it falls back to a thumbnail resource picked from the contact id. It then attaches a
 * delete action and a reply action. Both actions are broadcast PendingIntents limited to this
 * package and carry the account id, message id and request code. Each request code is a fixed base
 * per action plus the message id, so every message keeps its own pair of intents.
 */
package com.lge.email.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Action;
import android.support.v4.app.NotificationCompat.WearableExtender;
import android.support.v4.app.RemoteInput;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.email.R;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class WearNotificationUtil {
    public static final String GROUP_KEY = "group_key_new_mail_noti_";

    /**
     * Returns a fully built extender even when the sender lookup fails, because every failure on
     * that path is caught or falls through to the thumbnail fallback. The provider query runs
     * through the application context from GlobalEnvironment, while resources and the contact
     * lookup use the given context.
     */
    public static WearableExtender getWearExtender(Context context, int accountId, int messageId) {
            WearableExtender wearableExtender = new WearableExtender();

            // Keeps its initial value when the message row is missing or the query throws, and
            // that value is still handed to the contact lookup below.
            String lastMailAddress = "";
            Cursor lastMailAddressCursor = null;

            try {
                // Fetches only the fromAddress column of the single row whose _id equals
                // messageId.
                lastMailAddressCursor = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                        com.lge.android.emailcommon.provider.EmailContent.Message.CONTENT_URI,
                        new String[] {
                            "fromAddress"
                        }, "_id=?", new String[] {
                            String.valueOf(messageId)
                        }, null);
                if (lastMailAddressCursor != null && lastMailAddressCursor.moveToFirst())
                    lastMailAddress = lastMailAddressCursor.getString(lastMailAddressCursor.getColumnIndex("fromAddress"));
                }catch (Exception e) {
                    LogUtils.e(LogUtils.TAG, "Exception while [query From Address] ", e);
                } finally {
                    // Closes the cursor on every path, including after an exception, as long as
                    // one was opened and is still open.
                    if (lastMailAddressCursor != null && !lastMailAddressCursor.isClosed())
                        lastMailAddressCursor.close();
                }

            ExtContactData contactData = null;
            boolean showContact = false;

            Bitmap bm = null;

            // Stays 0 unless a contact is found, and this is the value the thumbnail lookup
            // receives in the fallback.
            long contactId = 0;

            contactData = ExtContact.getContactByEmailAddress(context, lastMailAddress);
            LGEmailLog.d("[Noti_Contact] lastMailAddress = " + lastMailAddress + " / contactData = " + contactData);

            if (contactData != null) {
                bm = ExtContact.getContactPicture(context, contactData.m_contact_id);
                LGEmailLog.d("[Noti_Contact] m_contact_id = " + contactData.m_contact_id + " / bm = " + bm);
                contactId = contactData.m_contact_id;
                // The background is replaced only when a real picture exists; showContact records
                // that so the fallback is skipped.
                if (bm != null) {
                    wearableExtender.setBackground(bm);
                    showContact = true;
                }
            }

            // Also reached when a contact matched but has no picture, in which case contactId is
            // that contact's id rather than 0.
            if (!showContact) {
                int thumnailId = Util.getVIPThumbnailId(contactId);
                wearableExtender.setBackground(BitmapFactory.decodeResource(context.getResources(), thumnailId));
            }

            // The delete request code is 0x07000000 plus the message id, so message 42 gets
            // 0x0700002A. FLAG_CANCEL_CURRENT replaces any earlier intent for that same message.
            PendingIntent deletePendingIntent = getDeleteMailPendingIntent(context, accountId, messageId, PendingIntent.FLAG_CANCEL_CURRENT, NotiAndPendingIDConstants.EACH_NOTI_WEAR_DELETE_PENDING_ID);
            String deleteText = context.getResources().getString(R.string.delete_action);
            Action deleteAction =
                    new NotificationCompat.Action.Builder(R.drawable.ic_menu_delete_watch,
                            deleteText, deletePendingIntent)
                            .build();
            wearableExtender.addAction(deleteAction);
    
            // The reply base is 0x08000000, so message 42 gets 0x0800002A and never collides with
            // its delete code 0x0700002A.
            PendingIntent replyPendingIntent = getReplyMailPendingIntent(context, accountId, messageId, PendingIntent.FLAG_CANCEL_CURRENT, NotiAndPendingIDConstants.EACH_NOTI_WEAR_REPLY_PENDING_ID);
            String replyText = context.getResources().getString(R.string.reply_action);
            String[] quickarray = context.getResources().getStringArray(R.array.sp_quick_reply_message_list);
            // The reply text arrives in the result bundle under the key EXTRA_VOICE_REPLY, and the
            // canned replies from the string array are offered as choices.
            RemoteInput remoteInput = new RemoteInput.Builder("EXTRA_VOICE_REPLY")
                    .setLabel(replyText)
                    .setChoices(quickarray)
                    .build();
    
            Action replyAction =
                    new NotificationCompat.Action.Builder(R.drawable.ic_menu_reply_watch,
                            replyText, replyPendingIntent)
                            .addRemoteInput(remoteInput)
                            .build();
            wearableExtender.addAction(replyAction);
    
            return wearableExtender;
      }

    /**
     * requestCodeBase is the per-action base, and the sum is computed in plain int arithmetic. The
     * same value is used both as the request code and as the pendingIntentId extra, so the
     * receiver can read the code it was sent with.
     */
    public static PendingIntent getDeleteMailPendingIntent(Context context, int accountId, int messageId, int flags, int requestCodeBase) {
        // Request code is offset by the message id so each message gets its own PendingIntent
        int pendingId = requestCodeBase + messageId;
        Intent intent = new Intent("com.lge.email.intent.action.ACTION_DELETE_MAIL");
        intent.putExtra("accountId", accountId);
        intent.putExtra("messageId", messageId);
        intent.putExtra("pendingIntentId", pendingId);
        // Limits the broadcast to receivers inside the com.lge.email package.
        intent.setPackage("com.lge.email");
        return PendingIntent.getBroadcast(context, pendingId,
                intent, flags);
    }

    /**
     * Matches the delete builder step for step; only the action string differs, so both share the
     * same request-code scheme.
     */
    public static PendingIntent getReplyMailPendingIntent(Context context, int accountId, int messageId, int flags, int requestCodeBase) {
            // Request code is offset by the message id so each message gets its own PendingIntent
            int pendingId = requestCodeBase + messageId;
            Intent intent = new Intent("com.lge.email.intent.action.ACTION_REPLY_MAIL");
            intent.putExtra("accountId", accountId);
            intent.putExtra("messageId", messageId);
            intent.putExtra("pendingIntentId", pendingId);
            intent.setPackage("com.lge.email");
            return PendingIntent.getBroadcast(context, pendingId,
                    intent, flags);
    }

}
