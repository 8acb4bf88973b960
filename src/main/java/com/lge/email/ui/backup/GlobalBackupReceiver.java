/*
 * Receives the backup framework's broadcasts for this app. A query is answered at once with the
 * package name and, in mode 1, an estimated backup size. A request starts a backup or restore on a
 * new thread, which builds a GlobalBackupAgent from the same intent.
 */
package com.lge.email.ui.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lge.email.controller.AccountController;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;

public class GlobalBackupReceiver extends BroadcastReceiver {
    private static final String TAG = "GlobalBackupReceiver";
    /**
     * The action this receiver matches for backup and restore requests; it ends in this app's
     * package name.
     */
    public static String ACTION_EMAIL = "com.lge.bnr.intent.action.REQUEST_" + "com.lge.email";

    @Override
    public void onReceive(Context context, Intent intent) {
        LGEmailLog.e(TAG, "onReceive");
        long clcb_size = 0;
        String action = intent.getAction();

        // The size estimate is 0 when there are no accounts, otherwise 5 * 1024 * 1024 = 5242880
        // bytes.
        if (AccountController.get().getAccountList().isEmpty()) {
            LGEmailLog.w("GlobalBackupReceiver - no account");
        } else {
            clcb_size = 5 * 1024 * 1024;
        }
        LGEmailLog.d(TAG, "TAGLGBackup - size = " + clcb_size);
        // Answers the query with a broadcast sent only to the com.lge.bnr package; BackupSize is
        // added only when BNR_MODE is 1.
        if ("com.lge.bnr.intent.action.QUERY".equals(action)) {
            // bundle values
            Bundle bundle = intent.getExtras();
            int rspMode = bundle.getInt("BNR_MODE");
            // send response to LG BNR Agent.
            Intent rspIntent = new Intent();
            rspIntent.setAction("com.lge.bnr.REPONSE");
            rspIntent.setPackage("com.lge.bnr");
            rspIntent.putExtra("sPackageName", context.getPackageName());

            LGEmailLog.d(TAG, "LGBackup - PackageName = "
                        + context.getPackageName());
            if (rspMode == 1) {
                LGEmailLog.d(TAG, "LGBackup - size = " + clcb_size);
                rspIntent.putExtra("BackupSize", clcb_size);
            }
            context.sendBroadcast(rspIntent);
        } else if (ACTION_EMAIL.equals(action)) {
            // Mode 1 runs a backup, 2 or 3 a restore, and any other value does nothing. The work
            // runs on its own thread with the application context, which outlives this receiver
            // call, so onReceive returns quickly.
            int bnrMode = intent.getExtras().getInt("BNR_MODE");

            if (1 == bnrMode) {
                new Thread(new BackupThread(context.getApplicationContext(), intent)).start();
            } else if (2 == bnrMode
                    || 3 == bnrMode) {
                new Thread(new RestoreThread(context.getApplicationContext(), intent)).start();
            }
        }
    }

    class BackupThread implements Runnable {
        private Context mContext = null;
        private Intent mIntent;
        private GlobalBackupAgent bnr;

        public BackupThread(Context context, Intent intent) {
            mContext = context;
            mIntent = intent;
        }

        public void run() {
            bnr = new GlobalBackupAgent(mContext, mIntent);
            bnr.startBackup();
        }
    }

    class RestoreThread implements Runnable {
        private Context mContext = null;
        private Intent mIntent;
        private GlobalBackupAgent bnr;

        public RestoreThread(Context context, Intent intent) {
            mContext = context;
            mIntent = intent;
        }

        public void run() {
            bnr = new GlobalBackupAgent(mContext, mIntent);

            // Mode 2 restores from the archive; any other mode, here 3, restores from the
            // OLD_FILELIST paths carried in the intent. A missing BNR_MODE counts as 2.
            int bnrMode = mIntent.getIntExtra("BNR_MODE", 2);
            ArrayList<String> fileList = mIntent
                    .getStringArrayListExtra("OLD_FILELIST");

            if (2 == bnrMode) {
                bnr.startRestore();
            } else {
                bnr.startRestoreOld(fileList);
            }
        }
    }
}
