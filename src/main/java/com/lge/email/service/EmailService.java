/*
 * Handles two kinds of started work and never binds. A new-mail notification cancel intent updates
 * the stored per-account notification state: a bulk cancel clears the bulk notification, and a
 * summary cancel empties the saved sets. A single cancel removes one message id and either cancels
 * that message's own notification or rebuilds the panel. A back-off alarm intent runs the send
 * back-off handling on a new thread. Unless a cancel path returns early, the service then stops
 * itself when the account list is null or empty.
 */
package com.lge.email.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EmotionalLedUtil;
import com.lge.email.util.NewMailNotiUtil;
import com.lge.email.util.NotificationUtil;

import java.util.Set;

/**
 * EmailService<br>
 */
public class EmailService extends Service {
    public static final String NOTI_TAG = "[NewMailNotification]:: ";




    /*
     * onCreate() :: @func return = void
     */
    @Override
    public void onCreate() {
        LGEmailLog.i("--onCreate()");
        super.onCreate();
    }

    /*
     * onDestroy() :: @func return = void
     */
    @Override
    public void onDestroy() {
        LGEmailLog.d("-- onDestroy() ");
        super.onDestroy();
    }

    /*
     * onBind() :: @func return = IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = null;


        // Stays -1 unless the cancel intent carries a messageCount extra.
        int messageCount = -1;
        LGEmailLog.i("EmailService - start");
        if (intent != null) {
            String action = intent.getAction();
            LGEmailLog.i("EmailService_Onstart--onStart():: action="
                         + action + ", startId = " + startId);

            if ("com.lge.email.intent.action.MAIL_SERVICE_NOTI_CANCEL".equals(action)) {
                int extraPendingIntentId = intent.getIntExtra("pendingIntentId", -1);
                int extraAccountId = intent.getIntExtra("accountId", -1);
                int extraMessageId = intent.getIntExtra("messageId", -1);

                messageCount = intent.getIntExtra("messageCount", -1);

                LGEmailLog.d("[NewMailNoti]::NEW_MAIL_CANCEL"
                             + "::extraPendingIntentId = " + extraPendingIntentId
                             + " / extraAccountId  = " + extraAccountId
                             + " / extraMessageId  = " + extraMessageId
                             + " / msgCount = " + messageCount);


                // The LED is stopped only when no new-mail notification remains.
                if(NewMailNotiUtil.isRemainNewMailNoti(GlobalEnvironment.getApplicationContext()) == false ){
                    EmotionalLedUtil.stopEmotionalLED();
                }
                // the high byte of the message id marks a bulk notification
                if ((extraMessageId & NotiAndPendingIDConstants.ID_TYPE_MASK_KEY) == NotiAndPendingIDConstants.BULK_MAIL_NOTI_ID) {
                    LGEmailLog.d("[NewMailNoti]::NEW_MAIL_CANCEL :: BULK noti (extraMessageId) = " + extraMessageId
                                 + "/ extraAccountId = " + extraAccountId);
                    NotificationUtil.cancelNewMailBulkNotification(extraAccountId);
                    return START_NOT_STICKY;
                } else {
                    Set<String> subjectSaved= NotificationUtil.checkNewMailSummaryNotification(GlobalEnvironment.getApplicationContext(), extraAccountId);
                    Set<String> savedMsgSet = EmailAccountPreferences.getPreferences()
                                          .getStringSetValue(extraAccountId, "ap_saved_new_mail_noti_msgs", null);
                    // A summary cancel needs more than one message and a pending intent id equal
                    // to 33554432 plus the account id, for example 33554437 for account 5; in that
                    // case both saved sets are emptied.
                    if (messageCount > 1 && extraPendingIntentId == NotiAndPendingIDConstants.SUMMARY_NOTI_CANCEL_PENDING_ID
                                    + extraAccountId) {
                        if (savedMsgSet != null) {
                            savedMsgSet.clear();
                        }
                        if (subjectSaved != null){
                            subjectSaved.clear();
                        }
                    } else if (savedMsgSet != null && savedMsgSet.size() > 0) {
                        LGEmailLog.d("NEW_MAIL_CANCEL :: extraMessageId != 0 (NOT bulk) && savedMsgSet != null"
                                     + " ==> so savedMsgSet.remove(String.valueOf(extraMessageId))");
                        // One message id is taken out of the saved set. For example, with 8 saved
                        // ids, 7 remain, so only that message's notification is cancelled, the set
                        // is stored and the call returns.
                        savedMsgSet.remove(String.valueOf(extraMessageId));
                        if (savedMsgSet.size() < 8) {
                            NotificationUtil.cancelNewMailEachNotification(GlobalEnvironment.getApplicationContext(), extraMessageId);
                            EmailAccountPreferences.getPreferences().putStringSetValue(extraAccountId, "ap_saved_new_mail_noti_msgs", savedMsgSet);
                            return START_NOT_STICKY;
                        }
                    }
                    // Reached for a summary cancel, for an empty or missing saved set, or when 8
                    // or more ids remain; the panel is rebuilt from both sets.
                    NotificationUtil.updateNotiPannel(GlobalEnvironment
                                    .getApplicationContext(), extraAccountId,subjectSaved, savedMsgSet);
                }
            } else if ("com.lge.email.intent.action.backoffAlgorithm".equals(action)
                       || "com.lge.email.intent.action.backoffTimeout".equals(action)) {
                context = getApplicationContext();

                // Goes to the foreground with the resend notification before the worker thread
                // starts, then leaves the foreground as soon as the thread is started, without
                // waiting for it to finish.
                startForeground(NotiAndPendingIDConstants.SEND_MAIL_NOTI_ID,
                                NotificationUtil.getServiceNotification(context,
                                                                        context.getString(R.string.sp_resend_NORMAL)));
                // The intent is held in a final local so the anonymous Runnable can read it.
                final Intent tempIntent = intent;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SendController.get().getBackOffAlgorithm().receiveAlarmTimer(tempIntent);
                    }
                }).start();
                stopForeground(true);

            }

            // With no accounts the service stops itself; a null intent skips this check.
            if (AccountController.get().getAccountList() == null
                || AccountController.get().getAccountList().isEmpty()
                || AccountController.get().getAccountList().size() == 0
               ) {
                stopSelf();
                LGEmailLog.i("EmailService - stopSelf");
            }
        }
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service with a null intent.
        return START_NOT_STICKY;
    }

} // class EmailService end
