/*
 * Stand-in for the phone maker's backup agent base (com.lge.bnr.framework.LGBackupAgent), which
 * this host does not have. The start methods run the subclass's callbacks; writeZip packs the
 * given files into one archive, <backup dir>/<package>.zip, with their full paths, and writeUnzip
 * writes them back to those paths. The backup dir is the request intent's "BACKUP_PATH" extra, or
 * the app's files/bnr directory. Progress and results go to the intent's sender as broadcasts
 * "com.lge.bnr.intent.action.PROGRESS" / "...COMPLETE" and are kept in the public fields.
 */
package com.lge.bnr.framework;

import android.content.Context;
import android.content.Intent;

import com.lge.bnr.model.BNRFailItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Subclasses implement the three callbacks, and the start methods invoke them with mHandle, whose
 * calls store progress and result and broadcast them; writeZip and writeUnzip report their end
 * percent through that same handle.
 */
public abstract class LGBackupAgent {
    public boolean isCancle;
    public int progress;
    public BNRFailItem result;

    private final Context mContext;
    private final Intent mIntent;

    private final IBNRFrameworkAPI mHandle = new IBNRFrameworkAPI() {
        public void setBackupProgress(String packageName, int percent) {
            report("PROGRESS", packageName, percent, null);
        }

        public void setRestoreProgress(String packageName, int percent) {
            report("PROGRESS", packageName, percent, null);
        }

        public void setBackupComplete(String packageName, BNRFailItem item) {
            report("COMPLETE", packageName, 100, item);
        }
    };

    public LGBackupAgent(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }

    public abstract void onBackup(IBNRFrameworkAPI bnrHandle);

    public abstract void onRestore(IBNRFrameworkAPI bnrHandle, int bnrMode, String packageName, String backupPath);

    public abstract void onRestoreOld(IBNRFrameworkAPI bnrHandle, ArrayList<String> filePathList);

    public void startBackup() {
        onBackup(mHandle);
    }

    public void startRestore() {
        // With no BNR_MODE extra the mode is 2, and the backup path handed over is the archive
        // file itself, not its directory.
        onRestore(mHandle, mIntent.getIntExtra("BNR_MODE", 2), mContext.getPackageName(), getArchive(mContext.getPackageName()).getPath());
    }

    public void startRestoreOld(ArrayList<String> filePathList) {
        onRestoreOld(mHandle, filePathList);
    }

    private File getArchive(String packageName) {
        String dir = mIntent.getStringExtra("BACKUP_PATH");
        File backupDir = dir != null ? new File(dir) : new File(mContext.getFilesDir(), "bnr");
        return new File(backupDir, packageName + ".zip");
    }

    private void report(String what, String packageName, int percent, BNRFailItem item) {
        progress = percent;
        // A progress report leaves result unchanged; only a completion that carries an item
        // replaces it.
        if (item != null) {
            result = item;
        }
        Intent intent = new Intent("com.lge.bnr.intent.action." + what);
        intent.putExtra("sPackageName", packageName);
        intent.putExtra("progress", percent);
        if (item != null) {
            intent.putExtra("failCode", item.failCode);
        }
        mContext.sendBroadcast(intent);
    }

    /** Packs files (directories with their contents) into the package's archive. */
    public void writeZip(String packageName, ArrayList<File> files, int startPercent, int endPercent) throws LGBackupException {
        File archive = getArchive(packageName);
        archive.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            for (File file : files) {
                addToZip(out, file);
            }
        } catch (IOException e) {
            throw new LGBackupException(LGBackupException.ErrorCode.IO_ERROR, e);
        }
        mHandle.setBackupProgress(packageName, endPercent);
    }

    private static void addToZip(ZipOutputStream out, File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                addToZip(out, child);
            }
        } else if (file.isFile()) {
            out.putNextEntry(new ZipEntry(file.getAbsolutePath()));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    /** Writes the package's archive back to the original paths and returns them. */
    public ArrayList<String> writeUnzip(String packageName, String password, int startPercent, int endPercent) throws LGBackupException {
        ArrayList<String> paths = new ArrayList<String>();
        File archive = getArchive(packageName);
        if (!archive.exists()) {
            throw new LGBackupException(LGBackupException.ErrorCode.NO_BACKUP_FILE, null);
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
            // Entry names from writeZip are absolute paths, so each file is written back to the
            // path it was packed from.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(entry.getName());
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                paths.add(file.getPath());
            }
        } catch (IOException e) {
            throw new LGBackupException(LGBackupException.ErrorCode.IO_ERROR, e);
        }
        mHandle.setRestoreProgress(packageName, endPercent);
        return paths;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
