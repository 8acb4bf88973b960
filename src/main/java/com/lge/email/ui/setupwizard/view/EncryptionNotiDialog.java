/*
 * Asks the user whether to encrypt the external SD card during account setup and reports the
 * outcome through a Callback. createNotiDialog builds a non-cancelable dialog: "later" reports
 * status 4, while "encrypt" shows a spinner and starts a worker thread that waits 500 ms and calls
 * enableSdEncryption. A Handler on the clicking thread then closes the spinner and either finishes
 * setup (backup-restore flow) or reports status 1. The callback defaults to a no-op, and the
 * encryption manager is kept in static fields that all instances share.
 */
package com.lge.email.ui.setupwizard.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.lge.android.emailcommon.provider.Account;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RestoreAccountSettingValues;
import com.lge.email.data.SetAccountData;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskAddAccount;
import com.lge.exchangecommon.EasConstants;
import com.lge.systemservice.core.LGContext;
import com.lge.systemservice.core.LGSDEncManager;

public class EncryptionNotiDialog implements EasConstants.SetupStatusDefine {
    /**
     * Static and shared, these are replaced on every enableSdEncryption call where support is
     * reported, so the last call wins across instances.
     */
    private static LGContext sdContext = null;
    private static LGSDEncManager sdEncManager = null;

    private final Activity activity;
    private final Context appContext;
    private final SetAccountData accountData;
    private final RestoreAccountSettingValues restoreValues;
    private final String password;

    /**
     * The no-op default lets every call site use callback without a null check; setCallback maps
     * null back to it.
     */
    private Callback callback = EmptyCallback.INSTANCE;
    /**
     * Looked up by the account's e-mail address at construction; for EAS accounts
     * finishAccountSetup replaces it with a lookup that also includes incomplete EAS accounts.
     */
    private MailAccount mailAccount;

    public EncryptionNotiDialog(Activity activity, SetAccountData accountData,
            Account account, String password) {
        this.activity = activity;
        this.accountData = accountData;
        this.mailAccount = AccountController.get().getAccountByAddress(account.getEmailAddress());
        this.appContext = activity.getApplicationContext();
        // This is the only constructor and the field is final, so the restore branches in
        // finishAccountSetup never run for instances built here.
        this.restoreValues = null;
        this.password = password;
    }

    public void setCallback(Callback callback) {
        this.callback = callback == null ? EmptyCallback.INSTANCE : callback;
    }

    /**
     * Only builds the dialog; the caller must show it, and setCallback should be called first so
     * clicks report to the right listener.
     */
    public AlertDialog createNotiDialog() {
        LGEmailLog.d("showSDCardEncryptionNotiDialog()");
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.sp_eas_policy_sdcard_encrypted_NORMAL)
                        .setMessage(
                                R.string.popup_desc_sdcard_encryption_policy_eas)
                        .setPositiveButton(R.string.button_encrypt,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        LGEmailLog.d("onClick() Yes");
                                        dialog.dismiss();
                                        final ProgressDialog progressDialog = new ProgressDialog(
                                                activity);
                                        progressDialog.setMessage(activity.getString(
                                                R.string.sp_encrypt_enabling_NORMAL));
                                        progressDialog
                                                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        // The no-argument Handler binds to the Looper of the
                                        // thread running onClick, so dismissing the spinner and
                                        // calling back happen on that thread, not on the worker.
                                        final Handler handler = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                LGEmailLog.d("sdEncryptionEnable handler");
                                                progressDialog.dismiss();

                                                // Both branches end with status 1, but only the
                                                // backup-restore flow first runs EndTaskAddAccount.
                                                if (accountData.getFlowMode() == SetAccountData.FlowMode.FLOW_MODE_BACKUP_RESTORE) {
                                                    finishAccountSetup();
                                                } else {
                                                    callback.onResultEncryptionStatus(1);
                                                }
                                            }
                                        };

                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // An interrupt only prints the trace; encryption is
                                                    // still attempted right after.
                                                    Thread.sleep(500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // The result is only logged: the handler gets
                                                // message 0 and status 1 follows even when
                                                // enableSdEncryption returned -1.
                                                LGEmailLog
                                                        .d("sdEncryptionEnable : "
                                                                + enableSdEncryption(
                                                                        appContext,
                                                                        password));
                                                handler.sendEmptyMessage(0);
                                            }
                                        }).start();
                                    }
                                });

        builder.setNegativeButton(R.string.action_later,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LGEmailLog.d("onClick() No");
                        dialog.dismiss();
                        // Status 4 means the user deferred encryption; no encryption call is made.
                        callback.onResultEncryptionStatus(4);
                    }
                });

        return builder.create();
    }

    /**
     * Passes the account and setup data to EndTaskAddAccount and then reports status 1;
     * onRestoreBackup is called only when restore values exist.
     */
    private void finishAccountSetup() {
        SetAccountData currentAccData = accountData;

        if (mailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            mailAccount = AccountController.get().getAccountByAddressIncludeUncompleteEas(
                    mailAccount.getMailAddress());

            if (restoreValues != null) {
                currentAccData = restoreValues.restoreSetAccountData(accountData);
            }
        }

        new EndTaskAddAccount(currentAccData).onStopCommonAction(appContext, mailAccount, true);

        if (restoreValues != null) {
            callback.onRestoreBackup();
        }

        callback.onResultEncryptionStatus(1);
    }
    /**
     * Returns the manager's result, or -1 when SD encryption is reported unsupported or any
     * Exception is thrown.
     */
    private int enableSdEncryption(Context context, String password) {
        try {
            if (LGSDEncManager.getSDEncSupportStatus(context)) {
                sdContext = new LGContext(context);
                sdEncManager = (LGSDEncManager) sdContext
                        .getLGSystemService("lgsdencryption");

                // With no password, the plain enable call is used instead of the user-password
                // variant.
                if (password == null) {
                    return sdEncManager
                            .externalSDCardEnableEncryption("externalStorage");
                } else {
                    try {
                        return sdEncManager.externalSDCardEnableEncryptionUserPassword(
                                "externalStorage", password);
                    } catch (NoSuchMethodError err) {
                        LGEmailLog.e("cannot search externalSDCardEnableEncryptionUserPassword!!", err);
                        return sdEncManager
                                .externalSDCardEnableEncryption("externalStorage");
                    }
                }
            }
        } catch (Exception e) {
            LGEmailLog.e("[setStorageEnableEncryption()] unable to set encryption status!!", e);
        }

        return -1; // failure
    }

    private static class EmptyCallback implements Callback {
        static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onResultEncryptionStatus(int ENCRYStatus) {}
        @Override
        public void onRestoreBackup() {}
    }

    /**
     * The status codes used are 1 after an encryption attempt and 4 when the user chooses "later".
     */
    public interface Callback {
        void onResultEncryptionStatus(int ENCRYStatus);
        void onRestoreBackup();
    }
}
