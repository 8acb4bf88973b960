/*
 * Answers storage questions for the email app: whether primary shared storage and a removable SD
 * card are mounted, where they are, whether the build supports an SD card, and how many bytes are
 * free. The primary storage root comes from the first external files directory of the application
 * context, cut down to its first three path segments, and its mount state is read through
 * Environment. The SD card is found by walking hidden StorageManager volume objects through
 * reflection, and isExternalSdCardMount depends entirely on that lookup. All methods are static
 * and share no state beyond the global application context.
 */
package com.lge.email.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.os.storage.StorageManager;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class StorageUtil {

    /**
     * Index into the array from getExternalFilesDirs; the first entry there is the primary shared
     * storage volume.
     */
    private static final int STORAGE_INDEX_INTERNAL = 0;
    private static final int ERROR = -1; // 0xffffffff
    /**
     * Volume state integer that getSecondaryStoragePath accepts as mounted; a volume whose
     * getState returns any other value is skipped.
     */
    public static final int SDCARD_STATE_MOUNTED = 2;

    /**
     * True only when a primary storage root was found and Environment reports its state as
     * mounted, compared ignoring case; a null root from getInternalStorageDirectory gives false.
     */
    public static boolean isInternalStorageMounted() {
        File internalStorage = getInternalStorageDirectory();
        boolean isInternalStorageMounted = false;
        if (internalStorage != null && internalStorage.getAbsolutePath() != null) {
            isInternalStorageMounted = Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment
                    .getExternalStorageState(internalStorage));
        }
        LGEmailLog.d("isMounted= " + isInternalStorageMounted);
        return isInternalStorageMounted;
    }

    /**
     * getSecondaryStoragePath returns a path only for a non-primary SD volume that is already in
     * the mounted state, so a non-null result is taken as mounted with no further state check.
     */
    public static boolean isExternalSdCardMount() {
        boolean isExternalSdCardMount = false;
        File externalSdCard = StorageUtil.getSecondaryStoragePath();

        if (externalSdCard != null && externalSdCard.getAbsolutePath() != null) {

            isExternalSdCardMount = true;
            LGEmailLog.d("isExternalSdCardMount= true");

        } else {
            LGEmailLog.d("isExternalSdCardMount= false");
        }

        return isExternalSdCardMount;
    }

    public static File getSecondaryStoragePath() {
        Context context = GlobalEnvironment.getApplicationContext();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String sdCardPath = null;
        try {
            // Hidden volume APIs are reached through reflection
            Class<?> storageClazz = Class.forName("android.os.storage.StorageManager");
            Class<?> volumeClazz = Class.forName("android.os.storage.VolumeInfo");
            Class<?> diskClazz = Class.forName("android.os.storage.DiskInfo");
            // All reflective handles are looked up before any volume is read, so if the platform
            // lacks one of these members the method drops straight into the catch blocks and
            // returns null.
            Method getVolumes = storageClazz.getMethod("getVolumes");
            Method isPrimaryMethod = volumeClazz.getMethod("isPrimary");
            Method getPathMethod = volumeClazz.getMethod("getPath");
            Method getDiskMethod = volumeClazz.getMethod("getDisk");
            Method getStateMethod = volumeClazz.getMethod("getState");
            Method isSdMethod = diskClazz.getMethod("isSd");

            List<Object> volumes = (List<Object>) getVolumes.invoke(sm);
            for (Object volume : volumes) {
                boolean isPrimary = ((Boolean) isPrimaryMethod.invoke(volume))
                        .booleanValue();

                // A volume with no backing disk is treated as not being an SD card, which also
                // avoids calling isSd on null.
                Object disk = getDiskMethod.invoke(volume);
                boolean isSd = false;
                if (disk != null) {
                    isSd = ((Boolean) isSdMethod.invoke(disk)).booleanValue();
                }
                // Only the first volume that is non-primary, SD-backed, mounted and has a non-null
                // path is used; the loop breaks there, so any later matching volume is ignored.
                if (!isPrimary && isSd) {
                    int state_val = ((Integer) getStateMethod.invoke(volume)).intValue();
                    if (SDCARD_STATE_MOUNTED == state_val) {
                        File path = (File) getPathMethod.invoke(volume);
                        if (path != null) {
                            sdCardPath = path.getPath();
                            break;
                        }
                    }
                }

            }
        } catch (NoSuchMethodException e) {
            LGEmailLog.e("getSecondaryStoragePath() : EXCEPTION", e);
        } catch (IllegalAccessException e) {
            LGEmailLog.e("getSecondaryStoragePath() : EXCEPTION", e);
        } catch (InvocationTargetException e) {
            LGEmailLog.e("getSecondaryStoragePath() : EXCEPTION", e);
        } catch (ClassNotFoundException e) {
            LGEmailLog.e("getSecondaryStoragePath() : EXCEPTION", e);
        }

        LGEmailLog.d("sdCardPath= " + sdCardPath);

        // Every failure path leaves sdCardPath null, so callers get null both when no card is
        // present and when reflection fails.
        if (sdCardPath != null) {
            return new File(sdCardPath);
        }
        return null;
    }

    /**
     * Keeps the first three segments of the app's own external files directory. Splitting an
     * absolute path on the separator gives an empty first element, so for /a/b/c/d/e the parts are
     * "", a, b, c, d, e and the result is /a/b/c. A null array or null first entry returns null
     * early, and any exception is logged and also yields null.
     */
    public static File getInternalStorageDirectory() {
        File internalPath = null;
        File[] directories = null;

        try {
            Context mContext = GlobalEnvironment.getApplicationContext();
            directories = mContext.getExternalFilesDirs(null);
            if (directories == null || directories[STORAGE_INDEX_INTERNAL] == null) {
                LGEmailLog.w("directories = null");
                return internalPath;
            }

            String[] sPaths = directories[STORAGE_INDEX_INTERNAL].getAbsolutePath().split(
                    File.separator);

            if (sPaths == null || sPaths.length < 3) {
                LGEmailLog.w("directories[STORAGE_INDEX_INTERNAL] has invalid path");
                return internalPath;
            }

            internalPath = new File(File.separator + sPaths[1] + File.separator + sPaths[2]
                    + File.separator + sPaths[3]);
        } catch (Exception e) {
            LGEmailLog.e("exception while getting storage dirctories. ", e);
        }

        LGEmailLog.d("internalStorage = " + internalPath);
        return internalPath;
    }

    /**
     * Returns storage_support_internal only when the ro.build.characteristics property equals
     * nosdcard ignoring case; any other value, including an empty one, gives storage_support_both.
     */
    public static String getSupportedStorage() {
        boolean isSupportExternalSdCard = !"nosdcard"
                .equalsIgnoreCase(SystemProperties.get("ro.build.characteristics"));
        String supportStorage;
        if (isSupportExternalSdCard) {
            supportStorage = "storage_support_both";
        } else {
            supportStorage = "storage_support_internal";
        }
        LGEmailLog.d("isSupportExternalSdCard= " + isSupportExternalSdCard + " / supportStorage= "
                + supportStorage);
        return supportStorage;
    }

    /**
     * Returns the available space on the file system holding the parent of the given path.
     *
     * @param path - Path to check
     * @return Available bytes, or -1 if the path is null or cannot be read.
     */
    public static long getAvailableStorageSize(File path) {
        long availableBlocks = -1;

        if (path != null) {
            try {
                // StatFs is built on the parent directory rather than the path itself, so a file
                // path measures the volume that holds it; an unusable parent throws
                // IllegalArgumentException, which is caught and leaves the result at -1.
                final StatFs stat = new StatFs(path.getParent());

                final long blockSize = stat.getBlockSize();
                final long availableBlockCount = stat.getAvailableBlocks();
                // Both factors are long, so the product does not wrap around int; for example
                // 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 bytes.
                availableBlocks = blockSize * availableBlockCount;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                LGEmailLog.e("---getAvailableInternalMemorySize() : "
                        + "IllegalArgumentException in StatFs class native_setup method");
            }
            return availableBlocks;
        } else {
            LGEmailLog.e("---getAvailableInternalMemorySize() : path is null");
            return availableBlocks;
        }
    }
}
