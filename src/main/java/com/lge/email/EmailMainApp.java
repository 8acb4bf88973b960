/*
 * Starts the native mail engine when the process is created and keeps the results in static state
 * that the static helpers share. onCreate sets gAppContext, applies model feature flags, then runs
 * startEmailApp. startEmailApp records whether memory or storage ran out, loads logging
 * preferences, optionally applies a maximum receive size read from ESP.db, and marks outbox
 * messages as send-failed. startEmailServices uses that state to start or stop the EAS and GME
 * services by account type. The account scheduler polls until loading has finished and then asks
 * EmailService to reschedule.
 */
package com.lge.email;

import android.app.Application;
import android.content.Context;
import android.net.ReconnectHelper;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.gsm.DataConnectionProfile;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.data.MailAccount;
import com.lge.email.db.EmailDBCreater;
import com.lge.email.db.PreconfigProviderDAO;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.jni.polaris.EMSG_NETWORK_STATUS;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EmailMainApp extends Application {
    /**
     * Set by startEmailApp: 0 means the engine started, 1 means it reported full memory, 2 means
     * full storage; any positive value makes startEmailServices stop both services and
     * createAccountMgr skip the account load.
     */
    public static int EMAILCORE_FULL_MEM = 0;
    public static boolean DEBUG = false;
    public static boolean DEBUG_SENSITIVE = false;
    public static boolean ALARM_LOCKED = false;
    public static boolean NOT_THE_FIRST_EXEC = false;
    public static boolean isBackground = false;

    /**
     * Becomes true only at the end of a successful startEmailApp, and is reset in onCreate; the
     * scheduler and initAccountScheduler both test it.
     */
    private static boolean emailAppIsLoaded = false;
    public static boolean isEmailIsLoaded() {
        return emailAppIsLoaded;
    }

    /**
     * Null until onCreate runs, so every static helper that reads it before then sees null.
     */
    static Context gAppContext;
    private InterfaceForEmail mInterfaceEmail;

    public static final boolean ENABLE_TEST = true;
    public static boolean mLockEASListenerData = false;
    private ReconnectHelper mReconnectHelper;

    public static String devicesID = null;
    public static boolean mCheckDatabases = true;

    /**
     * Also used as the message code the scheduler posts to itself.
     */
    public static final int CHECK_EAS_GME_SERVICE = 0;
    public static final int EAS_START = 1;
    public static final int GME_START = 2;
    public static final int EAS_STOP = 3;
    public static final int GME_STOP = 4;

    /**
     * Counts scheduler re-posts; initAccountScheduler resets it to 0.
     */
    static int nSchedulerTryCount = 0;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that initializes
     * this class.
     */
    static Handler accountScheduler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isEmailIsLoaded())
            {
                // Same reschedule request that initAccountScheduler makes when loading is already
                // done.
                EmailService.actionReschedule(gAppContext, -4);
            }
            else
            {
                // 900 tries × 200 ms = 180,000 ms, three minutes; after that the handler stops
                // posting, and this path never requests the reschedule.
                if(nSchedulerTryCount < 900) // 3 min.
                {
                    sendEmptyMessageDelayed(CHECK_EAS_GME_SERVICE, 200);
                    nSchedulerTryCount++;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
        super.onCreate();

        // Cleared first because startEmailApp returns at once when this flag is true.
        emailAppIsLoaded = false;

        gAppContext = this.getApplicationContext();

        // Runs before startEmailApp so the HUB_DEFINE flags are set before any engine or account
        // code reads them.
        defineFeature();

        startEmailApp();
        // The null check keeps a repeated onCreate from building a second helper; the profile uses
        // the default APN type and a timer of 120.
        if (HUB_DEFINE.mPDP_Enabled() && mReconnectHelper == null) {
            DataConnectionProfile profile = new DataConnectionProfile();
            profile.setApnByType("default");
            profile.setTimer(120);
            mReconnectHelper = new ReconnectHelper(this, profile, null);
        }

        // Runs after startEmailApp, so a successful load reschedules at once instead of polling.
        initAccountScheduler();
    }

    /**
     * Application has no onResume callback, so this runs only when other code calls it; it does
     * nothing without the PDP feature or a helper.
     */
    public void onResume() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
        if (HUB_DEFINE.mPDP_Enabled() && mReconnectHelper != null)
            mReconnectHelper.start();
    }

    /**
     * Same as onResume() but passes the message through to the helper's start.
     */
    public void onResume(Message msg) {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
        if (HUB_DEFINE.mPDP_Enabled() && mReconnectHelper != null)
            mReconnectHelper.start(msg);
    }

    public void onPause() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
        if (HUB_DEFINE.mPDP_Enabled() && mReconnectHelper != null)
            mReconnectHelper.pause();
    }

    @Override
    public void onLowMemory() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onLowMemory---");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() { // Not be called in actual device
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onTerminate---");
        // The engine is ended before super.onTerminate, and the reconnect helper is stopped after
        // it.
        mInterfaceEmail.End();
        super.onTerminate();

        if (HUB_DEFINE.mPDP_Enabled() && mReconnectHelper != null)
            mReconnectHelper.stop();
    }

    /**
     * Matches substrings of Build.MODEL; only the first matching model branch applies, and flags
     * it does not set keep their values. For a model string containing "P990", the second branch
     * also turns on video calls. The isBProject block runs whatever the model is.
     */
    private void defineFeature() {
        String model_name = Build.MODEL;
        GpmLog.d(null, "--Model_Name=" + model_name);

        if (model_name.contains("SU660")) {
            HUB_DEFINE.useSetupWizardSNS = true;
            HUB_DEFINE.isGlobal = true;
            HUB_DEFINE.useDocMaster = true;
        } else if (model_name.contains("P990")) {
            HUB_DEFINE.useSetupWizardSNS = true;
            HUB_DEFINE.isGlobal = true;
            HUB_DEFINE.useDocMaster = true;
            HUB_DEFINE.useVideoCall = true;
        } else if (model_name.contains("P999")) {
            HUB_DEFINE.useSetupWizardSNS = false;
            HUB_DEFINE.isGlobal = true;
            HUB_DEFINE.useDocMaster = true;
            HUB_DEFINE.useYahooBranding = false;
            HUB_DEFINE.resetAccontPassword = true;
        }

        if (HUB_DEFINE.isBProject) {
            HUB_DEFINE.useListPinchZoom = true;
            HUB_DEFINE.useLockScreenExtraData = true;
            HUB_DEFINE.ENABLE_AUTO_HIDE_KEYPAD = true;

            HUB_DEFINE.useVideoCall = true;

            HUB_DEFINE.useDownloadForwardAttach = false;

            // The contact limit is enabled only for these two models, and only inside the B
            // project.
            if (model_name.contains("LG-KU5900")
                    || model_name.contains("LG-LU6800")) {
                HUB_DEFINE.useContactMaxLimit = true;
            }
        }
        GpmLog.d(null, "useSetupWizardSNS=" + HUB_DEFINE.useSetupWizardSNS
                + ",isGlobal=" + HUB_DEFINE.isGlobal + ",useDocMaster="
                + HUB_DEFINE.useDocMaster + ",useContactMaxLimit="
                + HUB_DEFINE.useContactMaxLimit);
    }

    /**
     * Hands the action to the database creator's thread; the start result is only logged.
     */
    public static void initEmailDatabase(int action) {
        GpmLog.s("emaildbcreate","call db create thread");
        boolean returnValue = EmailDBCreater.getInstance(gAppContext).threadStart(action);
        GpmLog.s("emaildbcreate","call db create thread return : "+returnValue);
    }

    private void startEmailApp() {
        if (emailAppIsLoaded) {
            GpmLog.e(null, "--- startEmailApp() -- emailAppIsLoaded is true");
            return;
        }

        mInterfaceEmail = InterfaceForEmail.getInstance();
        if (mInterfaceEmail == null) {
            GpmLog.e(null, "mInterfaceEmail is null");
            return;
        }

        // Both limits come from the same dimension resource, so the engine receives equal width
        // and height bounds.
        int displayMaxWidth = getResources().getDimensionPixelSize(
                R.dimen.dev6_displayMaxSize);
        int displayMaxHeight = getResources().getDimensionPixelSize(
                R.dimen.dev6_displayMaxSize);
        int rc = -1;

        rc = mInterfaceEmail.emailStart(gAppContext, displayMaxWidth,
                displayMaxHeight);

        // On a memory or storage failure the engine is ended and emailAppIsLoaded stays false, so
        // the scheduler polls until its retries run out.
        if (rc == MSRETURN.eMSR_FAIL_FULL_MEMORY.swigValue() || rc == MSRETURN.eMSR_FAIL_STORAGE_FULL.swigValue()) {
            if (rc == MSRETURN.eMSR_FAIL_FULL_MEMORY.swigValue()) {
                EMAILCORE_FULL_MEM = 1;
            }
            else {
                EMAILCORE_FULL_MEM = 2;
            }
            mInterfaceEmail.emailEnd();
            GpmLog.e(null, "--- trying to start email. OUT OF MEMORY!! rc = " + rc);
        }
        else {
            EMAILCORE_FULL_MEM = 0;

            // Called for its side effect of loading the account list into AccountMgr; the boolean
            // it returns is not used.
            if (createAccountMgr(gAppContext) == true) {
            }

            EmailPreferences mPrefs = EmailPreferences.getPreferences(gAppContext);
            DEBUG = mPrefs.getEnableDebugLogging();
            GpmLog.RELEASE_MODE = !DEBUG;
            DEBUG_SENSITIVE = mPrefs.getEnableSensitiveLogging();
            NOT_THE_FIRST_EXEC = mPrefs.getTheFirstExec();

            // Check ESP database exists
            File espDb = getDatabasePath("ESP.db");
            // ESP.db is optional; createESPDb writes it from a raw resource. The stored value is
            // multiplied by 1024 before use, so 2048 becomes 2,097,152; values of 1023 or less
            // leave the engine's setting unchanged.
            if (espDb.exists()) {
                PreconfigProviderDAO DAO = new PreconfigProviderDAO(gAppContext);
                int receiveMaxSize = DAO.open().GetMaxReceiveSize();
                if (receiveMaxSize > 1023) {
                    GpmLog.d("-- receiveMaxSize : " + receiveMaxSize);
                    EmailPolaris.emMessageService_SetConfig_EMAIL_MAXSIZE(receiveMaxSize * 1024);
                }
            }

            // Runs on every successful start and marks every default-outbox message as
            // send-failed.
            EmailPolaris.emailAdapt_UpdateNetworkStatusAllByType(
                        EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX,
                        EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL);

            // Set only after every step above has finished, so the scheduler and
            // initAccountScheduler never see a partly started engine.
            emailAppIsLoaded = true;

            AccountMgr.getMgr().setAccounsUpdateListener();
        }
    }

    /**
     * Returns -1 when memory or storage was full, after stopping both services. For an explicit
     * start or stop code it returns 0. For CHECK_EAS_GME_SERVICE it returns the number of
     * accounts. A code matching no case does nothing and returns 0. Services always start with
     * gAppContext; con is used only for the account list and IMAP idle.
     */
    public static int startEmailServices(Context con, int isEas) { // init
                                                                   // gme,
                                                                   // eas
        int ACCOUNT_NOT_EXIST = -1;
        int ACCOUNT_EXIST = 0;

        int nResult = ACCOUNT_NOT_EXIST;

        if (EMAILCORE_FULL_MEM > 0) {
            EmailEAS.getInstance().stopService();
            EmailGME.getInstance().stopService();
            nResult = ACCOUNT_NOT_EXIST;

        }
        else {
            if (con == null) {
                con = gAppContext;
            }

            nResult = ACCOUNT_EXIST;

            int gmeInstance = 0;
            int easInstance = 0;

            switch (isEas) {
                case EAS_START:
                    EmailEAS.getInstance().startService(gAppContext);
                    break;
                case GME_START:
                    EmailGME.getInstance().startService(gAppContext);
                    break;
                case EAS_STOP:
                    EmailEAS.getInstance().stopService();
                    break;
                case GME_STOP:
                    EmailGME.getInstance().stopService();
                    break;
            }

            // Counts GME (CSE type) and EAS accounts; every other account type is handled through
            // the IMAP idle branch instead.
            if (isEas == CHECK_EAS_GME_SERVICE) { // start All
                ArrayList<MailAccount> account_list = AccountMgr.getMgr().getAccountList(con);
                nResult = account_list.size();
                for (MailAccount Account : account_list) {
                    if (Account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                        gmeInstance++;
                        // not called imap idle command , If account type is gme.
                    }
                    else if (Account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
                    {
                        easInstance++;
                        // not called imap idle command , If account type is eas.
                    }
                    else {
                        if (HUB_DEFINE.USE_IMAP_IDLE) {
                            // IMAP idle is changed only for accounts that both enable and support
                            // it.
                            if (Account.getIdleEnable() > 0 && Account.getIdleSupport() > 0) {
                                AccountMgr.getMgr().modifyImapIdle(con,
                                        Account.getAccuid(),
                                        3,
                                        0,
                                        false);
                            }
                        }
                    }
                }

                GpmLog.d("-- startService gAppContext : " + gAppContext
                        + " [[ gme : " + gmeInstance + " ]] [[ eas : "
                        + easInstance);

                // With no GME accounts, the service is stopped unless getCreateAccountStatus
                // reports true.
                if (gmeInstance <= 0) {
                    boolean gmeAddAccountStatus = EmailGME.getInstance().getCreateAccountStatus();
                    GpmLog.d("-- startService gmeAddStatus = " + gmeAddAccountStatus);
                    if(gmeAddAccountStatus == false)
                    {
                        EmailGME.getInstance().stopService();
                    }
                }
                else {
                    EmailGME.getInstance().startService(gAppContext);
                }

                if (easInstance <= 0) {
                    EmailEAS.getInstance().stopService();

                } else {
                    EmailEAS.getInstance().startService(gAppContext);
                }
            }
        }

        return nResult;
    }

    public static Context getAppContext() {
        return gAppContext;
    }

    public static String getDevId()
    {
        // Caches the first non-null ID; if the telephony service returns null, the lookup is tried
        // again on the next call.
        if(devicesID == null && gAppContext != null)
        {
            TelephonyManager telephonyManager = (TelephonyManager)gAppContext.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager != null)
                devicesID = telephonyManager.getDeviceId();
        }

        return devicesID;
    }

    public static void initAccountScheduler()
    {
        if(emailAppIsLoaded) // already loaded
        {
            EmailService.actionReschedule(gAppContext, -4);
        }
        else
        {
            // The counter is reset right after posting; the message runs later on the handler's
            // looper, so the poll gets its full 900 tries.
            accountScheduler.sendEmptyMessageDelayed(CHECK_EAS_GME_SERVICE, 200); // check per 200 ms
            nSchedulerTryCount = 0;
        }
    }

    /**
     * Returns false when memory was full or accountGetList returned a nonzero code. Otherwise it
     * returns true unless the fetched list is present but empty; a null list also gives true.
     */
    public static boolean createAccountMgr(Context context) {
        boolean bResult = false;

        if(EMAILCORE_FULL_MEM > 0){
            GpmLog.e("-- Memory full");
        }
        else {
            int nResultCode = AccountMgr.getMgr().accountGetList(context);
            if (nResultCode == 0) {
                ArrayList<MailAccount> account_list = AccountMgr.getMgr()
                        .getAccountList(context);
                bResult = !(account_list != null && account_list.size() == 0);
            }
        }

        return bResult;
    }

    /**
     * Copies the raw esp resource to databases/ESP.db, which startEmailApp reads for the maximum
     * receive size. The resource is read in chunks of 22 × 1024 = 22,528 bytes. The directory is created
     * if missing, and I/O errors are only logged.
     */
    public static void createESPDb( Context mCtx ) {
        InputStream mIs = mCtx.getResources().openRawResource(R.raw.esp);
        int read_length = -1;
        GpmLog.e( null, "--here2");
        if( mIs != null ) {
            byte[] buffer = new byte[ 22*1024 ];
            // The whole resource is buffered in memory before any write. If a read fails partway
            // through, the bytes read so far are still written.
            ByteArrayOutputStream mBos = new ByteArrayOutputStream();
            try {
                while( ( read_length = mIs.read( buffer ) ) != -1 ) {
                    mBos.write( buffer, 0, read_length );
                }
                GpmLog.e( null, "--read_length" + mBos.size() );
            } catch( IOException e ) {
                e.printStackTrace();
            }
            GpmLog.e( null, "--here3");
            try {
                mIs.close();
            } catch( IOException e ) {
                e.printStackTrace();
            }
            GpmLog.e( null, "--here5");
            // A fixed path, while startEmailApp locates the file through
            // getDatabasePath("ESP.db"); both must name the same file for the size setting to
            // load.
            final String DATABASE_DIR = "/data/data/com.lge.email/databases";
            final String DATABASE_NAME = "ESP.db";
            mCtx.getFilesDir();
            File databaseFile = new File( DATABASE_DIR );
            if( !databaseFile.isDirectory() ) {
                // mkdir creates only the last path segment, so this succeeds only if the parent
                // directory already exists.
                if( !databaseFile.mkdir() ) {
                    GpmLog.e( null, "--fail mkdir databaseFile" );
                }
            }
            if( databaseFile.isDirectory() ) {
                databaseFile = new File( DATABASE_DIR + "/" + DATABASE_NAME );
                FileOutputStream fos = null;
                try {
                    GpmLog.i( "EmailMainApp", "databaseFile : " + databaseFile.getAbsolutePath() );
                    // Opening the stream replaces any existing ESP.db.
                    fos = new FileOutputStream( databaseFile );
                    if( fos != null ) {
                        fos.write( mBos.toByteArray() );

                    }
                } catch( FileNotFoundException e ) {
                    e.printStackTrace();
                } catch( IOException e ) {
                    e.printStackTrace();
                } finally {
                    try {
                        if( fos != null ) {
                            fos.close();
                            fos = null;
                        }
                    } catch( Exception e ) {
                    }
                }
            } else {
                GpmLog.e( null, "--fail mkdir databaseFile" );
            }
        }
    }
}
