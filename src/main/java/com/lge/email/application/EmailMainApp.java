/*
 * Wires the application together at process start. When the class loads, it installs the
 * controller mediator. When the base context is attached, it registers one cursor-creating object
 * with all five cursor factories and installs adapters that let the S/MIME classes reach the app's
 * security policy, message writer and provider. In onCreate it initializes the environment,
 * logging, settings, receivers and widgets. Notification channel setup, backup restore and the
 * attachment flag reset run on separate threads. onTerminate removes the account listener and the
 * receivers registered in onCreate.
 */
package com.lge.email.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.lge.android.email.provider.Utilities;
import com.lge.android.emailcommon.TempDirectory;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.controller.AccountSyncController;
import com.lge.email.controller.BaseController;
import com.lge.email.controller.SmsController;
import com.lge.email.controller.UIControllerMediator;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.cursor.AccountCursorFactory;
import com.lge.email.controller.cursor.FolderCursorFactory;
import com.lge.email.controller.cursor.IrmCursorFactory;
import com.lge.email.controller.cursor.MessageCursorFactory;
import com.lge.email.controller.cursor.SmimeCursorFactory;
import com.lge.email.controller.send.SendController;
import com.lge.email.global.EmailEnvironment;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.receiver.BatteryLevelReceiver;
import com.lge.email.receiver.StorageFullReceiver;
import com.lge.email.smime.io.MessageWriter;
import com.lge.email.ui.backup.GeneralSettingsBackupAndRestore;
import com.lge.email.ui.backup.VipAddressBackupAndRestore;
import com.lge.email.ui.widget.EmailAppShortcut;
import com.lge.email.ui.widget.EmailWidgetProvider;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.smime.Rfc2046OutputWriter;
import com.lge.smime.SecurityPolicyWrapper;
import com.lge.smime.SmimeUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class EmailMainApp extends Application {
    /**
     * Created when the class loads but only filled by init in onCreate, after which it is also
     * handed to GlobalEnvironment.init.
     */
    private static EmailEnvironment sAppEnvData = new EmailEnvironment();
    private BatteryLevelReceiver mBatteryLevelReceiver;

    /**sMainContext is the application context, not the context of the current running activity.*/
    private static Context sMainContext;

    static {
        // Runs once when the class loads, before attachBaseContext or onCreate, so the mediator is
        // in place before any lifecycle method of this class.
        BaseController.sMediator = new UIControllerMediator();
        // Once per process: points the Exchange provisioning URI at its EasPolicy table.
        com.lge.exchangecommon.provider.EasPolicy.initPolicy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // One instance serves all five factories, so they share one set of lazily built handlers.
        // Registering here rather than in onCreate makes the factories usable earlier, since
        // attachBaseContext runs before onCreate in the application lifecycle.
        CursorCreatableImpl obj = new CursorCreatableImpl();
        AccountCursorFactory.setCreator(obj);
        FolderCursorFactory.setCreator(obj);
        IrmCursorFactory.setCreator(obj);
        MessageCursorFactory.setCreator(obj);
        SmimeCursorFactory.setCreator(obj);

        // Each adapter method calls SecurityPolicy.get() at call time instead of capturing it now,
        // so nothing is fetched from SecurityPolicy during attachBaseContext.
        SecurityPolicyWrapper.setPolicy(new SecurityPolicyWrapper.PolicyAccessible() {

            @Override
            public int getPolicy(String policy) {
                return SecurityPolicy.get().getPolicy(policy);
            }

            @Override
            public int getPolicy(int accountId, String policy) {
                return SecurityPolicy.get().getPolicy(accountId, policy);
            }

            @Override
            public int getPolicy(String key, int defaultValue) {
                return SecurityPolicy.get().getPolicy(key, defaultValue);
            }

            @Override
            public boolean isMdmAccount(int accountId) {
                return SecurityPolicy.get().isMDMAccount(accountId);
            }

            @Override
            public boolean deleteMdmPolicy(int accountId) {
                return SecurityPolicy.get().deleteMDMPolicy(accountId);
            }
        });

        // Forwards every argument, including the attachment list, unchanged to
        // MessageWriter.writeTo; its exceptions propagate to the caller.
        Rfc2046OutputWriter.setWritable2(new Rfc2046OutputWriter.Writable() {

            @Override
            public void writeTo(Context context, EmailContent.Message msg, OutputStream out, boolean includeQuoted, boolean deferredAttachments, List<EmailContent.Attachment> attachments  ) throws MessagingException, IOException {
                MessageWriter.writeTo(context, msg, out, includeQuoted, deferredAttachments, attachments );
            }
        });

        SmimeUtil.EmailUtilWrapper.setEmailProvider(new SmimeUtil.EmailUtilWrapper.EmailProviderUpdatable() {

            @Override
            public void copyMessage(Context context, Message decodeMessage, EmailContent.Message localMessage,
                    int i) {
                // Passes the caller's four arguments on and adds the fixed value 8 as the last
                // argument to copyOneMessageToProvider.
                Utilities.copyOneMessageToProvider(context, decodeMessage, localMessage, i,
                        8);
            }

            @Override
            public void saveMessage(EmailContent emailContent, Context context) {
                Utilities.saveOrUpdate(emailContent, context);
            }
        });
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Set first because most of the steps below, including the background threads, read
        // sMainContext.
        sMainContext = getApplicationContext();

        // initialize application version name.
        LogUtils.setAppVersion(sMainContext);
        LGEmailLog.i("[lifecycle]--onCreate()");

        // initialize application flags such else.
        sAppEnvData.init(this);
        // The flag is cleared on the first run, and nothing else in this method depends on it.
        if (sAppEnvData.isFirstExecution()) {
            sAppEnvData.setFirstExecution(false);
        }

        // Must follow sAppEnvData.init(this) because it receives the initialized environment.
        GlobalEnvironment.init(sMainContext, sAppEnvData);

        // initialize lge email log adapter
        SystemUtil.initializeLGEmailLog();

        // update logging flag
        Util.setLogStatusToEmailUI();

        SettingsUtil.updateSharedPreferenceForOtherSettings();
        ToastEx.init(sMainContext);

        // Runs off the main thread; its order relative to the other background threads started
        // below is not fixed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NotificationUtil.resolveNotificationChannel(sMainContext);
            }

        }).start();

        // update System's account when app starts
        AccountSyncController.get().setSystemAccounsUpdateListener();

        boolean supportSMIME = (sMainContext.getResources().getBoolean(R.bool.support_smime));
        // The temporary directory is set only when the support_smime resource is true.
        if (supportSMIME == true) {
            TempDirectory.setTempDirectory(this);
        }

        // check battery status
        mBatteryLevelReceiver = new BatteryLevelReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // battery state right after registering. The reference is kept so onTerminate can
        // unregister it.
        registerReceiver(mBatteryLevelReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        //check storage status
        StorageFullReceiver.registerStorageFullReceiver(sMainContext);

        SendController.get().resetAllSendingMail(true);

        SmsController.setEnabled();

        // Restore backed-up general settings and VIP addresses.
        if (GeneralSettingsBackupAndRestore.isExist()
                || VipAddressBackupAndRestore.isExist()) {
            // Runs both restores whenever either backup exists, even if only one of them is
            // present.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    new GeneralSettingsBackupAndRestore().restore();
                    new VipAddressBackupAndRestore(sMainContext).restore();
                }

            }).start();
        }

        EmailWidgetProvider.updateEmailWidget(this);

        EmailAppShortcut.updateAppShortcut();

        new Thread(new Runnable() {
            @Override
            public void run() {
                AttachmentController.get().resetAttachmentDownloadFlag();
            }
        }).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LGEmailLog.d("-->[onConfigurationChanged] newConfig = " + newConfig);

        // ToastEx is initialized again on every configuration change, before the superclass
        // handles the change.
        ToastEx.init(sMainContext);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        LGEmailLog.i("[lifecycle]--onLowMemory()");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        LGEmailLog.i("[lifecycle]--onTrimMemory() level: " + level);
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_COMPLETE requests a garbage collection; lower levels are only logged.
        if (level == TRIM_MEMORY_COMPLETE) {
            System.gc();
        }
    }

    @Override
    public void onTerminate() {
        LGEmailLog.i("[lifecycle]--onTerminate()");
        // Removes the listener that onCreate set through setSystemAccounsUpdateListener.
        AccountSyncController.get().removeOnAccountsUpdatedListener();

        // check battery status
        if(mBatteryLevelReceiver != null){
            // The null check covers the case where onCreate never reached the receiver
            // registration.
            unregisterReceiver(mBatteryLevelReceiver);
        }
        // check storage full status
        StorageFullReceiver.unregisterStoreFullReceiver(sMainContext);
        super.onTerminate();
    }
}
