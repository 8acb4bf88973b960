/*
 * Holds the file and folder names used for settings backup, plus a helper that removes a file or a
 * whole directory tree.
 */
package com.lge.email.util;

import java.io.File;

public class BackupUtil {
    public static final String BACK_UP_SETTING = "setting.zip";
    public static final String BACK_UP_VIP_ADDRESS = "vip_address.xml";
    public static final String BACK_UP_GENERAL_SETTINGS = "general_settings.xml";
    public static final String BACK_UP_SIGNATURE_FOLDER = "signature";
    public static final String BACK_UP_SIGNATURE_40VER = "/Signature";
    public static final String BACK_UP_SIGNATURE_PARRENT_FOLDER = "/data/Messaging";

    public static void deleteFolderIncludeChild(File file) {
        if (file.isDirectory()) {
            File[] childDir = file.listFiles();
            if (childDir != null) {
                for (File child : childDir) {
                    deleteFolderIncludeChild(child);
                }
            }
            file.delete();
            // After the directory itself is removed, its parent is also deleted. File.delete
            // removes only empty directories, so the parent goes only when nothing else is left in
            // it.
            file.getParentFile().delete();
        } else {
            file.delete();
        }
    }
}
