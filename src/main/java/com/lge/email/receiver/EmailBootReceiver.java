/*
 * Restores app state after the device boots. When accounts exist, a worker thread re-posts
 * new-mail notifications, reports failed sends, clears each account's three auth-fail flags,
 * checks syncable folder status, restarts update schedules, resets mail left in sending state and
 * starts automatic attachment downloads. On the receiver thread, accounts flagged for a
 * device-encryption mailbox sync each get a sync task on the shared thread pool. After that, if
 * any Exchange accounts exist, the Exchange package's boot service is started as a foreground
 * service.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.MailboxSyncTaskForEncryption;
import com.lge.email.util.NotificationUtil;

public class EmailBootReceiver extends BroadcastReceiver {

    private static final String ACTION_BOOT_COMPLETED_FOR_EAS =
            "com.lge.exchange.action.StartEasManagerService.Boot";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String action = intent.getAction();
        LGEmailLog.d("onReceive intent action=" + action);

        if (action == null) {
            return;
        }

        // Only the boot-completed action is handled; any other action is logged and ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            LGEmailLog.d("onReceive. ACTION_BOOT_COMPLETED");
            actionBootCompleted(context);

            // Start EAS when boot completed.
            if (AccountController.get().getEASAccountCount() > 0) {
                // Runs after actionBootCompleted returns, which does not wait for the worker
                // thread it started.
                Intent easIntent = new Intent(ACTION_BOOT_COMPLETED_FOR_EAS);
                easIntent.setPackage("com.lge.exchange");
                // setPackage limits the intent to the Exchange package, so only a service there
                // can receive it.
                context.startForegroundService(easIntent);
            }

        }

    }

    private void actionBootCompleted(final Context context) {
        final IAccountController accountController = AccountController.get();

        // initiate other tasks
        if (accountController.getAccountList().size() > 0) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The account list is read again inside the thread, so it reflects the
                    // accounts at the time the thread runs.
                    IAccountController mAccountController = AccountController.get();

                    NotificationUtil.makeNewMailNotiForDeviceReboot(mAccountController
                            .getAccountList());
                    // 실패한 이메일
                    SendController.get().notifyFailedMail();

                    // 인증 실패 상태 초기화
                    for (MailAccount account : mAccountController.getAccountList()) {

                        // With all three flags false and the app in front, the next
                        // controller-mode failure in AuthFailReceiver shows the dialog, unless the
                        // dialog activity is already on top.
                        EmailAccountPreferences.getPreferences().putBooleanValue(account.getPrimaryKey(), "auth_fail_indicator_status", false);
                        EmailAccountPreferences.getPreferences().putBooleanValue(account.getPrimaryKey(), "auth_fail_dialog_status", false);
                        EmailAccountPreferences.getPreferences().putBooleanValue(account.getPrimaryKey(), "server_settings_ui_status", false);
                    }
                    FolderController.get().checkSyncableBoxStatus();
                    LGEmailLog.x("[ACTION_BOOT_COMPLETED] start pending sendmail and attachment downloads");

                    // [Device Reboot] UpdateSchedule : 계정 알람 재생성, 전송 중 메일 초기화, 첨부 자동 다운로드 시작
                    UpdateScheduleController.get().restartAll(false);

                    SendController.get().resetAllSendingMail(true);
                    AttachmentController.get().startAutoDownloadAttachment(context, -1L);
                }
            }).start();

            // Mailbox sync for device encryption
            for (MailAccount account : accountController.getAccountList()) {
                // A missing flag reads as false, so only accounts explicitly marked get a sync
                // task.
                boolean needMailboxSync = EmailAccountPreferences.getPreferences().getBooleanValue(account.getPrimaryKey(), "DeviceMailboxSync", false);
                LGEmailLog.i("Encryption Flow : needMailboxSync on bootComplete account.getPrimaryKey() = "
                        + account.getPrimaryKey());
                LGEmailLog.i("Encryption Flow : needMailboxSync on bootComplete needMailboxSync = " + needMailboxSync);
                if (needMailboxSync) {
                    // THREAD_POOL_EXECUTOR lets these tasks run in parallel instead of one by one
                    // on AsyncTask's serial default executor.
                    new MailboxSyncTaskForEncryption(context, account).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

        } else {
            LGEmailLog.d("[UpdateSchedule]::" + "------>EmailBootReceiver ACTION_BOOT_COMPLETED ::: No account..");
        }

        LGEmailLog.x("[ACTION_BOOT_COMPLETED] End of EmailBootReceiver");
    }
}
