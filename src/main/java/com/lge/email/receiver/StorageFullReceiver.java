/*
 * Tracks device storage state in the shared app environment data. When the status changes it
 * cancels or restarts all update schedules on a background thread, and whenever the status is LOW
 * it stops attachment auto-download. A single static instance is registered from code by
 * registerStorageFullReceiver and removed by unregisterStoreFullReceiver, so the two must be
 * paired on the same Context.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailEnvironment.STORAGE_STATUS;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.UiUtil;

import java.util.ArrayList;

public class StorageFullReceiver extends BroadcastReceiver {

    private static final String TAG = StorageFullReceiver.class.getSimpleName();
    /**
     * Holds the one registered instance; null means nothing is registered, so repeated register or
     * unregister calls do nothing.
     */
    static StorageFullReceiver receiver = null;

    private static final String STORAGE_LOW =
        Intent.ACTION_DEVICE_STORAGE_LOW;
    private static final String STORAGE_OK =
        Intent.ACTION_DEVICE_STORAGE_OK;
    private static final String STORAGE_FULL =
        Intent.ACTION_DEVICE_STORAGE_FULL;
    private static final String STORAGE_NOTFULL =
        Intent.ACTION_DEVICE_STORAGE_NOT_FULL;

    public static void registerStorageFullReceiver(Context c) {
        if (receiver == null) {
            LGEmailLog.i(TAG + "registerStorageFullReceiver");
            receiver = new StorageFullReceiver();
            // Registered once per action with four filters; unregisterReceiver drops all four at
            // once because it removes the receiver itself.
            c.registerReceiver(receiver, new IntentFilter(STORAGE_LOW));
            c.registerReceiver(receiver, new IntentFilter(STORAGE_OK));
            c.registerReceiver(receiver, new IntentFilter(STORAGE_FULL));
            c.registerReceiver(receiver, new IntentFilter(STORAGE_NOTFULL));
        }
    }

    public static void unregisterStoreFullReceiver(Context c) {
        if (receiver != null) {
            LGEmailLog.i(TAG + "unregisterStoreFullReceiver");
            c.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            LGEmailLog.i(TAG + "onReceive action but, action is null");
            return;
        }

        LGEmailLog.i(TAG + "onReceive: " + intent.getAction());
        // A full device is treated the same as low storage.
        if (action.equals(STORAGE_LOW) || (intent.getAction().equals(STORAGE_FULL))) {
            LGEmailLog.i(TAG + "STORAGE_LOW");
            setStorageStatus(context, STORAGE_STATUS.LOW);
        } else if (action.equals(STORAGE_NOTFULL)) {
            LGEmailLog.i(TAG + "STORAGE_NOTFULL");
            // NOT_FULL does not mean OK: it leaves an OK status alone and otherwise sets LOW, so
            // only STORAGE_OK moves the status back to OK.
            if (isEqualStorageStatus(STORAGE_STATUS.OK) == false) {
                setStorageStatus(context, STORAGE_STATUS.LOW);
            }
        } else if (action.equals(STORAGE_OK)) {
            LGEmailLog.i(TAG + "STORAGE_OK");
            setStorageStatus(context, STORAGE_STATUS.OK);
        }
    }

    /**
     * Set Storage status. If storage status is LOW, auto-download is disabled.
     */
    private void setStorageStatus(Context context, STORAGE_STATUS status) {
        // Schedules and the low-storage dialog are touched only when the status really changes, so
        // a repeated broadcast does nothing here.
        if (GlobalEnvironment.getAppEnvData().getStorageStatus() != status) {
            GlobalEnvironment.getAppEnvData().setStorageStatus(status);
            checkAutoRetrieveForSetting(context);
            if (GlobalEnvironment.getAppEnvData().isStorageLowStatus() == false){
                UiUtil.dismissLowStorageDialog();
            }
        }

        // Runs on every LOW update, even when the status was already LOW, and only when at least
        // one account exists.
        if (status == STORAGE_STATUS.LOW) {
            if (AccountController.get().getAccountCount() > 0) {
                AttachmentController.get().stopAutoDownloadAttachment(context, -1L);
            }
        }

    }

    /**
     * Reads the status again inside the thread instead of taking it as a parameter, so it acts on
     * the status current when the thread runs; with no accounts it does nothing.
     */
    private void checkAutoRetrieveForSetting(Context c) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                AccountController ac = AccountController.get();
                ArrayList<MailAccount> accounts = ac.getAccountList();
                if (accounts == null || accounts.size() <= 0) {
                    return;
                }
                if (GlobalEnvironment.getAppEnvData().isStorageLowStatus()) {
                    LGEmailLog.i("[UpdateSchedule][cancelAll] :: from CheckStorage");
                    UpdateScheduleController ufc = UpdateScheduleController.get();
                    ufc.cancelAll();
                } else {
                    boolean resetUSAlarm = false;
                    LGEmailLog.i("[UpdateSchedule][restartAll] :: from CheckStorage / resetUSAlarm = "
                                + resetUSAlarm);
                    UpdateScheduleController ufc = UpdateScheduleController.get();
                    ufc.restartAll(resetUSAlarm);
                }
            }
        });
        t.start();
    }

    private boolean isEqualStorageStatus(STORAGE_STATUS status) {
        return GlobalEnvironment.getAppEnvData().getStorageStatus() == status;
    }
}
