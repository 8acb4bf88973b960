/*
 * Saves and restores the set of VIP email addresses held by the email provider. Backup reads the
 * addresses with a content query and writes them to vip_address.xml in the given directory, and
 * writes nothing when there are none. Restore parses that file from the app's backup directory and
 * drops empty entries. It then deletes every current VIP address and inserts the backed-up ones,
 * each step as a single batch. The file is deleted afterwards whether or not the restore worked.
 */
package com.lge.email.ui.backup;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.backup.data.VipAddress;
import com.lge.email.ui.backup.parser.VipAddressParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class VipAddressBackupAndRestore extends BackupAndRestoreBase {

    private final Context mContext;

    public VipAddressBackupAndRestore(Context context) {
        mContext = context;
    }

    /**
     * No file is created when the provider has no VIP addresses, so a later restore finds no file
     * and leaves the current addresses alone.
     */
    @Override
    public void backup(String backupPath) {
        Set<String> addressSet = getVipAddress();
        if (addressSet.size() <= 0) {
            return;
        }

        BufferedOutputStream os = null;
        try {
            FileOutputStream outputStream = new FileOutputStream(backupPath.concat(
                    File.separator).concat(
                    "vip_address.xml"));
            os = new BufferedOutputStream(outputStream);
            XmlWriterUtils writerUtils = new XmlWriterUtils(os);
            writerUtils.write("VipAddress", addressSet.iterator());
            writerUtils.flush();
        } catch (Exception e) {
            LGEmailLog.e("Exception : " + e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LGEmailLog.e("Exception : " + e);
                }
            }
        }
    }

    /**
     * Reports whether a VIP backup file is waiting in the backup directory; restore always deletes
     * it, so this is false after any restore.
     */
    public static boolean isExist() {
        File backupFile = new File(GlobalEnvironment.getAppEnvData().getBackupDirectory()
                .concat(File.separator)
                .concat("vip_address.xml"));
        return backupFile.exists();
    }

    /**
     * Takes no path and always reads vip_address.xml from the app's backup directory. The empty
     * check comes before any delete, so a backup holding only empty addresses leaves the current
     * VIPs untouched. Example: a backup of {a@x, "", b@x} with current {c@x} deletes c@x, then
     * inserts a@x and b@x.
     */
    @Override
    public void restore() {
        FileInputStream inputStream = null;
        File backupFile = null;
        try {
            backupFile = new File(GlobalEnvironment.getAppEnvData().getBackupDirectory().concat(
                    File.separator).concat(
                    "vip_address.xml"));
            if (!backupFile.exists()) {
                LGEmailLog.i("Vip address backup file is not existing");
                return;
            } else {
                LGEmailLog.i("start vip address restore");
            }

            inputStream = new FileInputStream(backupFile);
            XmlPullParser pullParser = getXmlPullParser(inputStream);
            VipAddressParser parser = new VipAddressParser(pullParser);
            VipAddress vipAddress = parser.parse();

            LGEmailLog.i("backupVipAddress : " + vipAddress.toString());
            Set<String> backupVipAddressSet = vipAddress.getAddress();
            // Read before any change, so it holds exactly the addresses the delete batch will
            // remove.
            Set<String> systemVipAddressSet = getVipAddress();

            // Remove empty address
            Set<String> newBackupVipAddressSet = removeEmptyAddress(backupVipAddressSet);

            if (newBackupVipAddressSet.size() <= 0) {
                LGEmailLog.i("backupVipAddressSet size 0");
                return;
            }

            // Remove system vip address
            removeVipAddress(systemVipAddressSet);

            // Insert backup vip address
            insertVipAddress(newBackupVipAddressSet);
        } catch (Exception e) {
            LGEmailLog.e("Exception : " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LGEmailLog.e("Exception : " + e);
                }
            }

            // The backup file is deleted in every case, including early returns and parse errors,
            // so a backup is applied at most once.
            try {
                if (backupFile != null) {
                    backupFile.delete();
                }
            } catch (Exception e) {
                LGEmailLog.e("Exception : " + e);
            }
        }
    }

    /**
     * Keeps every address that is neither null nor empty; the result is a new set and the input is
     * left unchanged.
     */
    private Set<String> removeEmptyAddress(Set<String> backupVipAddressSet) {
        Set<String> newBackupVipAddressSet = new HashSet<String>();
        for (String address : backupVipAddressSet) {
            if (!TextUtils.isEmpty(address)) {
                newBackupVipAddressSet.add(address);
            }
        }
        return newBackupVipAddressSet;
    }

    /**
     * Collects the Address column of every VIP row. Duplicates collapse in the set, and a failed
     * or empty query yields an empty set rather than null.
     */
    private Set<String> getVipAddress() {
        Set<String> address = new HashSet<String>();
        Cursor c = null;

        try {
            c = mContext.getContentResolver().query(
                    EmailContent.Message.sCONTENT_URI_MESSAGE_VIP_MAILBOX_INFO,
                    new String[] {
                        "Address"
                    }, null, null, null);

            if (c != null && c.moveToFirst()) {
                do {
                    address.add(c.getString(0));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            LGEmailLog.e("Exception : " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return address;
    }

    /**
     * Builds one insert per address and applies them all in one batch under
     * EmailContent.AUTHORITY; failures are logged and the method returns normally.
     */
    private void insertVipAddress(Set<String> set) {
        if (set.size() <= 0) {
            return;
        }

        LGEmailLog.i("insert vip address : " + set.toString());
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (String address : set) {
            ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(
                    EmailContent.Message.sCONTENT_URI_MESSAGE_VIP_MAILBOX_INFO)
                    .withValue(
                    "Address", address);
            ops.add(b.build());
        }

        try {
            mContext.getContentResolver().applyBatch(EmailContent.AUTHORITY, ops);
        } catch (RemoteException e) {
            LGEmailLog.e("RemoteException : " + e);
        } catch (OperationApplicationException e) {
            LGEmailLog.e("OperationApplicationException : " + e);
        }
    }

    /**
     * Builds one delete per address, matched with an Address=? selection, and applies them all in
     * one batch; an empty set sends nothing.
     */
    private void removeVipAddress(Set<String> set) {
        if (set.size() <= 0) {
            return;
        }

        LGEmailLog.i("remove vip address : " + set.toString());
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (String address : set) {
            ContentProviderOperation.Builder b = ContentProviderOperation.newDelete(
                    EmailContent.Message.sCONTENT_URI_MESSAGE_VIP_MAILBOX_INFO).withSelection(
                    "Address" + "=?", new String[] {
                        address
                    });
            ops.add(b.build());
        }

        try {
            mContext.getContentResolver().applyBatch(EmailContent.AUTHORITY, ops);
        } catch (RemoteException e) {
            LGEmailLog.e("RemoteException : " + e);
        } catch (OperationApplicationException e) {
            LGEmailLog.e("OperationApplicationException : " + e);
        }
    }
}
