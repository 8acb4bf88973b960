/*
 * Each public method picks a storage root and passes it to a private helper, which reads its block
 * counts through StatFs and multiplies them by the block size; the external methods check the
 * mount state first.
 */
package com.lge.email.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free and total size in bytes of the internal (data) storage and of the external storage; -1
 * for the external storage when none is mounted.
 */
public class MemoryStatus {

    public static long getAvailableInternalMemorySize() {
        return getAvailableSize(Environment.getDataDirectory());
    }

    public static long getTotalInternalMemorySize() {
        return getTotalSize(Environment.getDataDirectory());
    }

    public static long getAvailableExternalMemorySize() {
        return isExternalMemoryAvailable() ? getAvailableSize(Environment.getExternalStorageDirectory()) : -1;
    }

    public static long getTotalExternalMemorySize() {
        return isExternalMemoryAvailable() ? getTotalSize(Environment.getExternalStorageDirectory()) : -1;
    }

    private static boolean isExternalMemoryAvailable() {
        // Any state other than mounted, including read-only mounted, counts as unavailable, so
        // callers return -1.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long getAvailableSize(File path) {
        StatFs stat = new StatFs(path.getPath());
        // Both factors are long, so the product of blocks and size does not overflow int: 1000
        // free blocks of 4096 bytes give 4096000.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    private static long getTotalSize(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
