/*
 * Writes the accounts and settings of this app into a backup folder and reads them back.
 * backup() fills the app's backup directory: account.zip holds the serialized MailAccount of every
 * account, setting.zip a RestoreAccountSettingValues snapshot of each, next to the general
 * settings, VIP address and HTML signature backups. restore(Activity) reads that directory;
 * restoreFrom41To60 reads the files/backup folder an older version left. Reading the archives fills
 * the restore lists of MailAccount and RestoreAccountSettingValues (their readObject appends each
 * object read, an account once); when accounts were found, RestoreBackupAccountList is started so the user picks the
 * ones to add again, and true is returned.
 */
package com.lge.email.ui.backup;

import android.app.Activity;
import android.content.Context;

import com.lge.email.controller.AccountController;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RestoreAccountSettingValues;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BackupAndRestore {

    public void backup() {
        Context context = GlobalEnvironment.getApplicationContext();
        String directory = GlobalEnvironment.getAppEnvData().getBackupDirectory();
        new File(directory).mkdirs();

        ArrayList<MailAccount> accounts = AccountController.get().getAccountList();
        ArrayList<Object> settings = new ArrayList<Object>();
        for (MailAccount account : accounts) {
            RestoreAccountSettingValues values = new RestoreAccountSettingValues(account);
            values.copy();
            settings.add(values);
        }
        writeObjects(new File(directory, "account.zip"), new ArrayList<Object>(accounts));
        writeObjects(new File(directory, "setting.zip"), settings);

        new GeneralSettingsBackupAndRestore().backup(directory);
        new VipAddressBackupAndRestore(context).backup(directory);
        new HtmlSignatureBackupAndRestore().backupHtmlSignature(directory);
    }

    public boolean restore(Activity activity) {
        return restoreFrom(GlobalEnvironment.getAppEnvData().getBackupDirectory(), activity, false);
    }

    public boolean restoreFrom41To60(Activity activity) {
        return restoreFrom(GlobalEnvironment.getApplicationContext().getFilesDir() + "/backup",
                activity, true);
    }

    private boolean restoreFrom(String directory, Activity activity, boolean fromOldVersion) {
        if (!readObjects(new File(directory, "account.zip"))) {
            return false;
        }
        readObjects(new File(directory, "setting.zip"));

        new GeneralSettingsBackupAndRestore().restore();
        new VipAddressBackupAndRestore(activity).restore();
        new HtmlSignatureBackupAndRestore().restoreHtmlSignature(fromOldVersion);

        if (MailAccount.getRestoreAccountList().isEmpty()) {
            LGEmailLog.i("[backup] no account in " + directory);
            return false;
        }
        RestoreBackupAccountList.actionMultiAccountRestore(activity);
        return true;
    }

    private void writeObjects(File file, ArrayList<Object> objects) {
        ObjectOutputStream out = null;
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(file);
            ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(fileOut));
            zip.putNextEntry(new ZipEntry(file.getName().replace(".zip", "")));
            out = new ObjectOutputStream(zip);
            out.writeInt(objects.size());
            for (Object object : objects) {
                out.writeObject(object);
            }
        } catch (Exception e) {
            LGEmailLog.e("[backup] write " + file + " failed : " + e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                LGEmailLog.e("[backup] close " + file + " failed : " + e);
            }
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (Exception e) {
                LGEmailLog.e("[backup] close " + file + " failed : " + e);
            }
        }
    }

    /**
     * Reads every object of the archive; their readObject methods put them in the restore lists.
     */
    private boolean readObjects(File file) {
        if (!file.exists()) {
            return false;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            ZipInputStream zip = new ZipInputStream(new BufferedInputStream(fileIn));
            if (zip.getNextEntry() == null) {
                zip.close();
                return false;
            }
            in = new ObjectInputStream(zip);
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                in.readObject();
            }
            return true;
        } catch (Exception e) {
            LGEmailLog.e("[backup] read " + file + " failed : " + e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                LGEmailLog.e("[backup] close " + file + " failed : " + e);
            }
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
            } catch (Exception e) {
                LGEmailLog.e("[backup] close " + file + " failed : " + e);
            }
        }
    }
}
