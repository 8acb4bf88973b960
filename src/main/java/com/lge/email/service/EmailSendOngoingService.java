/*
 * Keeps a foreground service alive while mails are being sent and shows one sending notification
 * per account. Callers use notifySendMail when a mail starts and stopSendMail when it ends. Both
 * deliver an intent to onStartCommand, which validates the extras, promotes the service to the
 * foreground once, and then adds or removes the mail id in mSendingMap under that account's
 * notification id. When the last account entry is removed the service stops itself, and onDestroy
 * leaves the foreground and cancels all sending notifications.
 */
package com.lge.email.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.NotificationUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class EmailSendOngoingService extends Service {
    private static final String ACTION_NOTIFY_SEND_MAIL = "action_notify_send_mail";
    private static final String ACTION_STOP_SEND_MAIL = "action_notify_stop_mail";
    private static final String EXTRA_ACCOUNT_ID = "account_id";
    private static final String EXTRA_BOX_ID = "box_id";
    private static final String EXTRA_MAIL_ID = "mail_id";

    /**
     * Static and reset only in onDestroy, so startForeground runs once per service lifetime, on
     * the first valid intent.
     */
    private static boolean sIsRunningInForeground = false;
    private int mForegroundNotifyId = -1;
    private Context mContext;
    private NotificationManager mNotificationManager;

    /**
     * One tracked mail: its id and the notification that was built for it when it was added.
     */
    private static class LocalSendingInfo {
        final int mailId;
        final Notification notification;

        LocalSendingInfo(int mailId, Notification notification) {
            this.mailId = mailId;
            this.notification = notification;
        }
    }

    /**
     * Maps an account's notification id to the mails still sending for it; every read and write
     * happens inside synchronized (mSendingMap).
     */
    private final HashMap<Integer, ArrayList<LocalSendingInfo>> mSendingMap =
            new HashMap<>();

    public static void notifySendMail(Context context, int accountId, int boxId, int mailId) {
        LGEmailLog.d("[EmailSendOngoingService] notifySendMail msgId: " + mailId);
        Intent intent = new Intent(context, EmailSendOngoingService.class);
        intent.setAction(ACTION_NOTIFY_SEND_MAIL);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_BOX_ID, boxId);
        intent.putExtra(EXTRA_MAIL_ID, mailId);
        // From Android O, a service started as a foreground service must call startForeground soon
        // after it starts, and onStartCommand does this once a notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopSendMail(Context context, int accountId, int mailId) {
        LGEmailLog.d("[EmailSendOngoingService] stopSendMail msgId: " + mailId);
        Intent intent = new Intent(context, EmailSendOngoingService.class);
        intent.setAction(ACTION_STOP_SEND_MAIL);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        // No box id is sent, so onStartCommand reads the -1 default; the box check only runs for
        // the send action.
        intent.putExtra(EXTRA_MAIL_ID, mailId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is a restart by the system with no pending work, so the service stops at
        // once instead of keeping an orphan notification.
        if (intent == null) {
            LGEmailLog.d(" [EmailSendOngoingService] re-create again by FW, So, remove ORPHAN noti");
            stopSelf();
            return START_STICKY;
        }

        String action = intent.getAction();
        int accountId = intent.getIntExtra(EXTRA_ACCOUNT_ID, -1);
        int boxId = intent.getIntExtra(EXTRA_BOX_ID, -1);
        int mailId = intent.getIntExtra(EXTRA_MAIL_ID, -1);

        LGEmailLog.d("[EmailSendOngoingService] accountId : " + accountId + "boxId : " + boxId + " mailId : " + mailId);

        // Ids must be positive, so a mail id of 0 or -1 (the missing-extra default) is ignored and
        // nothing is tracked.
        if (accountId <= 0 || mailId <= 0) {
            LGEmailLog.w("[EmailSendOngoingService] invalid parameter accountId : " + accountId +
                         " mailId : " + mailId);
            return START_STICKY;
        }

        // one sending notification per account
        int notifyId = NotiAndPendingIDConstants.SEND_MAIL_NOTI_ID + accountId;
        // The notification id is the fixed base plus the account id; for example, account 3 gives
        // 201326595, so all mails of one account share a notification.
        Notification notification = NotificationUtil.getSendingNotification(mContext, accountId,
                                                                            boxId, mailId);
        if (notification == null) {
            LGEmailLog.w("[EmailSendOngoingService] notification getSetingNotification return null");
            return START_STICKY;
        }

        if (!sIsRunningInForeground) {
            LGEmailLog.d(" [EmailSendOngoingService] starting the service in foreground");
            this.startForeground(notifyId, notification);
            mForegroundNotifyId = notifyId;
            sIsRunningInForeground = true;
        }

        if (ACTION_NOTIFY_SEND_MAIL.equals(action)) {
            // The box id is needed only for sending; for account 2, mail 7 and box 0, the intent
            // is dropped after the notification is built.
            if (boxId <= 0) {
                LGEmailLog.w("[EmailSendOngoingService] invalid parameter +  boxId : " + boxId);
                return START_STICKY;
            }
            return handleSendMail(mailId, notifyId, notification);
        } else if (ACTION_STOP_SEND_MAIL.equals(action)) {
            return handleStopSendMail(mailId ,notifyId);
        }
        return START_STICKY;
    }

    private int handleSendMail(int mailId, int notifyId, Notification notification) {
        synchronized (mSendingMap) {
            ArrayList<LocalSendingInfo> localSendingInfoList = new ArrayList<LocalSendingInfo>();
            localSendingInfoList = mSendingMap.get(notifyId);
            // No list yet means this is the first mail for the account, so the notification is
            // posted now; later mails of the same account do not repost it.
            if (localSendingInfoList == null) {
                localSendingInfoList = new ArrayList<LocalSendingInfo>();
                mNotificationManager.notify(notifyId, notification);
            }
            // mail already tracked, nothing to add
            for (LocalSendingInfo info: localSendingInfoList) {
                // Null entries are skipped, and a match leaves the list unchanged, so repeated
                // notify calls for one mail add nothing.
                if (info != null && info.mailId == mailId) {
                    return START_STICKY;
                }
            }
            localSendingInfoList.add(new LocalSendingInfo(mailId, notification));
            mSendingMap.put(notifyId, localSendingInfoList);
          return START_STICKY;
        }
    }

    private int handleStopSendMail(int mailId , int notifyId) {
        synchronized (mSendingMap) {
            ArrayList<LocalSendingInfo> localSendingInfoList = mSendingMap.get(notifyId);
            if (localSendingInfoList != null) {
                removeSendingInfo(mailId, localSendingInfoList);
                // When the account's last mail is removed, its entry and its notification both go
                // away; a stop for an unknown mail id removes nothing.
                if (localSendingInfoList.isEmpty()) {
                    LGEmailLog.d("[EmailSendOngoingService] handleStopMail localSendingInfoList is empty " +
                                 " notiId " + notifyId);
                    mSendingMap.remove(notifyId);
                    if (notifyId == mForegroundNotifyId && !mSendingMap.isEmpty()) {
                        int nextNotifyId = mSendingMap.keySet().iterator().next();
                        this.startForeground(nextNotifyId,
                                mSendingMap.get(nextNotifyId).get(0).notification);
                        mForegroundNotifyId = nextNotifyId;
                    }
                    mNotificationManager.cancel(notifyId);
                } else {
                    mSendingMap.put(notifyId, localSendingInfoList);
                }
            }
            // This check runs even when the account had no entry, so any stop that leaves the map
            // empty ends the service.
            if (mSendingMap.size() == 0) {
                LGEmailLog.v("[EmailSendOngoingService] sending mail is empty, stop service");
                this.stopSelf();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LGEmailLog.d(" [EmailSendOngoingService] ondestroy");
        // Removes the foreground notification and then cancels any remaining sending
        // notifications. It also clears the flag so the next service instance promotes itself
        // again.
        stopForeground(true);
        NotificationUtil.cancelAllSendingMailNotifications(mContext);
        sIsRunningInForeground = false;
    }

    /**
     * Removes only the first entry whose mail id matches; the loop breaks so the list is not
     * modified while it is being iterated.
     */
    private void removeSendingInfo(int mailId, ArrayList<LocalSendingInfo> localSendingInfos){
        LocalSendingInfo localSendingInfoToRemove = null;
        for(LocalSendingInfo info : localSendingInfos) {
            LGEmailLog.v("[EmailSendOngoingService] removeSendingInfo mailId " + info.mailId + " mailId " + mailId);
            if(info.mailId == mailId){
                localSendingInfoToRemove= info;
                break;
            }
        }
        if(localSendingInfoToRemove != null){
            localSendingInfos.remove(localSendingInfoToRemove);
        }
    }
}
