/*
 * Holds application-wide runtime state: a persisted status bit word, in-memory flags for storage
 * level and full sync, and file paths built under the application's data directory. init must run
 * first, because it stores the context, opens the private preference file and loads or seeds the
 * status word. Before that, the path getters return strings built from an empty directory,
 * isFirstExecution reports false, and setFirstExecution throws NullPointerException. The status
 * word is kept in memory and every change is written back through applyStoredTypeData.
 * GlobalEnvironment hands out the shared instance through getAppEnvData.
 */
package com.lge.email.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.UserHandle;

import com.lge.android.emailcommon.log.LogUtils;

import java.io.File;

/**
 *  Manager for global values in application
 */
public class EmailEnvironment {
    /** Marks a stored value that has not been set yet */
    private static final int NOT_DEFINED = -1;

    /**
     * The name of the database file
     */
    private static final String DATABASE_NAME = "EmailProvider.db";
    /** The name of the Stored App Data */
    private static final String DATA_TAG_STORED_APP_STATUS = "StoredAppStatus";
    /** The name of the signature folder */
    private static final String SIGNATURE_FOLDER_NAME = "Signature";
    /** The name of the backup folder */
    private static final String BACKUP_FOLDER_NAME = "backup";
    /**
     * Under dataDir this is the folder name in which Android stores SharedPreferences files, so
     * getHiddendbDirectory points at the preference files.
     */
    private static final String MANUAL_HIIDDEN_DB_FOLDER_NAME = "shared_prefs";

    /**
     * The name of the preference file holding the application data
     */
    private static final String APP_DATA_PREFERENCE = "AppDataPreference";
    /**
     * Bit mask inside mStoredAppStatus. It is not final, but nothing shown here changes it.
     */
    private int STATUS_FIRST_EXECUTION = 1;
    private SharedPreferences mAppEnvData;
    /**
     * In-memory copy of the stored bit word. It is only valid after init, and changes reach disk
     * only through applyStoredTypeData.
     */
    private int mStoredAppStatus;

    /**
     * Set only by init. The directory and database getters check it for null.
     */
    Context mContext;

    public static enum STORAGE_STATUS {
        OK, LOW
    };

    /**
     * Never persisted, so a process restart resets this to OK.
     */
    private STORAGE_STATUS storageStatus = STORAGE_STATUS.OK;
    private boolean requireFullSync = false;

    /**
     * Should be called once, when the application starting.
     *
     * @param context
     */
    public void init(Context context) {
        this.mContext = context;
        mAppEnvData = context.getSharedPreferences(APP_DATA_PREFERENCE, Context.MODE_PRIVATE);
        // Must come after mAppEnvData is assigned, because reloadStoredAppData reads from it.
        reloadStoredAppData();
    }

    public void setRequireFullSync(boolean requireFullSync) {
        this.requireFullSync = requireFullSync;
    }

    public boolean isRequireFullSync() {
        return this.requireFullSync;
    }

    private void reloadStoredAppData() {
        // NOT_DEFINED (-1) comes back only when the key has never been written, which marks the
        // very first start.
        mStoredAppStatus = mAppEnvData.getInt(DATA_TAG_STORED_APP_STATUS, NOT_DEFINED);
        if (mStoredAppStatus == NOT_DEFINED) {
            // On first start the word becomes 0 + 1 = 1, with the first-execution bit set. It is
            // saved at once, so the next start reads 1 instead of -1.
            mStoredAppStatus = getDefaultStoredAppStatus();
            applyStoredTypeData();
        }
    }

    private int getDefaultStoredAppStatus() {
        int valueToReturn = 0x00;
        valueToReturn += STATUS_FIRST_EXECUTION;
        return valueToReturn;
    }

    public void applyStoredTypeData() {
        SharedPreferences.Editor editor = mAppEnvData.edit();
        editor.putInt(DATA_TAG_STORED_APP_STATUS, mStoredAppStatus);
        // apply() writes asynchronously, but the in-memory value has already changed, so reads
        // made right afterwards see it.
        editor.apply();
    }

    public boolean isFirstExecution() {
        // Mask test. With status 1, 1 & 1 = 1 > 0 gives true; with status 0 the result is false.
        return (mStoredAppStatus & STATUS_FIRST_EXECUTION) > 0;
    }

    public void setFirstExecution(boolean yesOrNo) {
        if (yesOrNo) {
            mStoredAppStatus |= STATUS_FIRST_EXECUTION;
        } else {
            // Clears only this bit and keeps any others. For example, 1 & ~1 = 0.
            mStoredAppStatus &= ~STATUS_FIRST_EXECUTION;
        }
        applyStoredTypeData();
    }

    public void setStorageStatus(STORAGE_STATUS status) {
        this.storageStatus = status;
    }

    public STORAGE_STATUS getStorageStatus() {
        return this.storageStatus;
    }

    public boolean isStorageLowStatus() {
        return this.storageStatus == STORAGE_STATUS.LOW;
    }

    public String getApplicationDirectory() {
        String appDir = "";
        if (mContext == null) {
            LogUtils.e("context is null");
            return appDir;
        }
        // The app's private data directory as given by ApplicationInfo.
        appDir = mContext.getApplicationInfo().dataDir;
        return appDir;
    }

    public String getSignatureDirectory() {
        String signatureDir = getApplicationDirectory();
        // When the context is missing the base is "", so the result becomes "/Signature", a path
        // at the filesystem root. The backup and shared_prefs getters below behave the same way.
        signatureDir = signatureDir.concat(File.separator);
        signatureDir = signatureDir.concat(SIGNATURE_FOLDER_NAME);
        return signatureDir;
    }

    public String getBackupDirectory() {
        String backupDir = getApplicationDirectory();
        backupDir = backupDir.concat(File.separator);
        backupDir = backupDir.concat(BACKUP_FOLDER_NAME);
        return backupDir;
    }

    public String getHiddendbDirectory() {
        String hiddenDir = getApplicationDirectory();
        hiddenDir = hiddenDir.concat(File.separator);
        hiddenDir = hiddenDir.concat(MANUAL_HIIDDEN_DB_FOLDER_NAME);
        return hiddenDir;
    }

    public String getPolicyDB() {
        String databasePath = "";
        if (mContext == null) {
            LogUtils.e("context is null");
            return databasePath;
        }
        // getDatabasePath resolves EmailProvider.db inside the app's databases folder and returns
        // the full path.
        databasePath = mContext.getDatabasePath(DATABASE_NAME).getPath();
        return databasePath;
    }

    public String getApplicationDataDirectory() {
        String appDir = getApplicationDirectory();
        // Unlike the signature and backup getters, an empty base returns "" here rather than a
        // root-relative path.
        if (appDir == null || appDir.isEmpty()) {
            LogUtils.e("---appDir is empty");
            return "";
        }
        // Uses a hard-coded "/" and a trailing slash, so callers can append file names directly.
        return appDir + "/databases/";
    }

    public String getApplicationEmailDataDirectory() {
        String appDir = getApplicationDirectory();
        if (appDir == null || appDir.isEmpty()) {
            LogUtils.e("---appDir is empty");
            return "";
        }
        return appDir + "/data/Messaging/Data/Email/";
    }

    /**
     * Starts as true. On API 17 and above it is true only when the process runs as user 0. If the
     * class cannot be loaded, the error is caught and true is kept.
     */
    public boolean isAdminModeForMultiUserDevice() {
        boolean adminMode = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                adminMode = (UserHandle.myUserId() == 0);
            }
            LogUtils.i("--isAdminModeForMultiUserDevice():: adminMode=" + adminMode);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        return adminMode;
    }

    /**
     * A reference that only setCurrentActivity and clearCurrentActivity change; nothing in this
     * class reads it.
     */
    Activity currentActivity = null;
    public void setCurrentActivity(Activity activity){
        this.currentActivity = activity;
    }

    public void clearCurrentActivity(){
        this.currentActivity = null;
    }
}
