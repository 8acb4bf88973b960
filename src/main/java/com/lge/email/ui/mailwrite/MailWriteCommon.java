/*
 * Manages the scratch directory on external storage that mail composing uses, and the per-account
 * attachment directories. removeTempFiles empties the temp directory through the recursive
 * deleteFiles but keeps the directory itself. removeTempFile deletes one file, and only when its
 * path starts with that directory. The two per-account methods create the attachment directory on
 * demand and return its path.
 */
package com.lge.email.ui.mailwrite;

import android.os.Environment;

import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.io.File;

public class MailWriteCommon {
    private static final String TAG = "[MailWriteCommon] ";

    /**
     * Appended to the external storage root, and also matched as a path suffix by deleteFiles to
     * decide which directory to keep.
     */
    private static final String LGEMAIL_TEMP = "/Email/tmp";

    public static String getApplicationDataDirectory() {
        return GlobalEnvironment.getAppEnvData().getApplicationDataDirectory();
    }

    public static String getExternalStorageTempDirectory() {
        // The trailing slash makes removeTempFile's prefix test accept only paths inside the
        // directory, not a sibling such as one ending in tmp2.
        return Environment.getExternalStorageDirectory().getPath() + LGEMAIL_TEMP + "/";
    }

    /**
     * tmp 폴더 아래 모든 파일을 삭제한다.
     */
    public static void removeTempFiles() {
        LGEmailLog.i(TAG + "removeTempFiles()");
        String strTmpDir = getExternalStorageTempDirectory();
        deleteFiles(strTmpDir);
    }

    /**
     * @param strtFilePath 삭제할 파일 및 하위 디렉토리 (하위 디렉토리의 파일까지 삭제)
     * @return false if the directory could not be listed, true otherwise
     */
    private static boolean deleteFiles(String strtFilePath) {
        boolean res = false;
        String[] children = null;
        File dir = new File(strtFilePath);

        // Directories are emptied depth first: each child goes through a recursive call before the
        // directory itself is removed, because File.delete fails on a non-empty directory.
        if (dir.isDirectory()) {
            children = dir.list();
            // list() returns null on an I/O error; this directory is then left untouched and the
            // method returns false.
            if (children != null) {
                for (String filePath : children) {
                    res = deleteFiles(dir.getAbsolutePath() + "/" + filePath);
                }
            } else {
                LGEmailLog.w(TAG + "deleteFiles() delete file list is null");
                return false;
            }
            try {
                // File drops the trailing slash when normalizing, so the temp root itself ends
                // with /Email/tmp and is kept, empty, for later use; any nested directory with the
                // same suffix is kept too.
                if (dir.getAbsolutePath().endsWith(LGEMAIL_TEMP)) {
                    LGEmailLog.d(TAG + "deleteFiles() skip deleting=" + dir.getAbsolutePath());
                } else {
                    res = dir.delete();
                    LGEmailLog.d(TAG + "deleteFiles() Deleted=" + dir.getAbsolutePath() + " ("
                            + res + ")");
                }
            } catch (Exception e) {
                LGEmailLog.e(TAG + "deleteFiles() Failed to delete=" + dir.getAbsolutePath());
            }
        } else {
            try {
                // Plain files are deleted directly, and a failed delete shows up only as false in
                // the log.
                res = dir.delete();
                LGEmailLog.d(TAG + "deleteFiles() Deleted=" + dir.getAbsolutePath() + " (" + res
                        + ")");
            } catch (Exception e) {
                LGEmailLog.e(TAG + "deleteFiles() Failed to delete=" + dir.getAbsolutePath());
            }
        }
        // Returns true whenever listing succeeded, even if some deletes inside failed.
        return true;
    }

    /**
     * remove a specific tmp file
     * 
     * @param filePath
     */
    public static void removeTempFile(String filePath) {
        LGEmailLog.i(TAG + "removeTempFile()");
        String strTmpDir = getExternalStorageTempDirectory();
        // filePath must be non-null. Paths that do not start with the temp directory prefix are
        // ignored and logged.
        if (!filePath.startsWith(strTmpDir)) {
            LGEmailLog.d(TAG + "removeTempFile() No temp file=" + filePath);
            return;
        }
        File removefile = new File(filePath);
        if (removefile.exists()) {
            try {
                // The delete runs inside the log call, and its boolean result is only logged.
                LGEmailLog.w(TAG + "removeTempFile() delete=" + filePath + " ("
                        + removefile.delete() + ")");
            } catch (Exception e) {
                LGEmailLog.e(TAG + "removeTempFile() Failed to delete=" + filePath);
            }
        }
    }

    public static String getAppDataDirForComposingAccountId(int accountId) {
        // Resolves the account's attachment directory and, if it is not already a directory,
        // creates it with any missing parents, so callers can write into the returned path.
        File dbApplicationData = AttachmentUtilities
                .getAttachmentDirectory(GlobalEnvironment.getApplicationContext(),
                        accountId);

        File dbTemp = new File(dbApplicationData.getPath());

        if (!dbTemp.isDirectory()) {
            dbTemp.mkdirs();
        }

        LGEmailLog.i(
                "Application Data Email dir path" + "[MailWriteCommon]" + "[getApplicationDataEmailDir]",
                dbTemp.getPath());
        return dbTemp.getPath();
    }

    /**
     * Performs the same steps as getAppDataDirForComposingAccountId; only the log label differs.
     */
    public static String getApplicationDataEmailDirForAccount(int accountId) {
        File dbApplicationData = AttachmentUtilities
                .getAttachmentDirectory(GlobalEnvironment.getApplicationContext(),
                        accountId);
        File dbTemp = new File(dbApplicationData.getPath());

        if (!dbTemp.isDirectory()) {
            dbTemp.mkdirs();
        }

        LGEmailLog.i(
                "Application Data Email dir path for account" + "[MailWriteCommon]"
                        + "[getApplicationDataEmailDirForAccount]",
                dbTemp.getPath());
        return dbTemp.getPath();
    }
}
