/*
 * Copies HTML signature files between the app's signature directory and a backup location. Backup
 * copies the signature directory into a "signature" folder under a given path. Restore copies back
 * either from that folder in the backup directory or, for an OTA restore, from backup/Signature
 * under the app's files directory. Both directions use one recursive copier that mirrors directory
 * trees and moves each file through a pair of file channels held in fields.
 */
package com.lge.email.ui.backup;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class HtmlSignatureBackupAndRestore {
    private FileChannel mFcin;
    private FileChannel mFcout;
    private FileInputStream mInputStream;
    private FileOutputStream mOutputStream;

    /**
     * restoreOTA picks the source: true reads files/backup/Signature, and false reads the
     * signature folder of the backup directory. Both paths are built every time, but only one is
     * used.
     */
    public void restoreHtmlSignature(boolean restoreOTA) {
        String destDir = GlobalEnvironment.getAppEnvData()
                .getSignatureDirectory();
        File saveDirFile = new File(destDir);
        String backupSignaturePath = GlobalEnvironment.getAppEnvData()
                .getBackupDirectory()
                .concat(File.separator)
                .concat("signature");
        File backupSignatureDir = new File(backupSignaturePath);

        String backupPath = GlobalEnvironment.getApplicationContext()
                .getFilesDir()
                + "/backup/Signature";
        File backupOTAPath = new File(backupPath);
        LGEmailLog.w(" - start to copy html signature ");
        try {
            if (restoreOTA) {
                copyHTMLSignature(backupOTAPath, saveDirFile);
            } else {
                copyHTMLSignature(backupSignatureDir, saveDirFile);
            }
        } catch (IOException e) {
            LGEmailLog.w(" - Fail to copy html signature ");
            e.printStackTrace();
        } finally {
            LGEmailLog.w(" - copy html signature end");
        }
    }

    public void backupHtmlSignature(String outSignaturePath) {
        String signatureDirStr = GlobalEnvironment.getAppEnvData()
                .getSignatureDirectory();
        File signatureDir = new File(signatureDirStr);
        // The copy lands in a "signature" subfolder of outSignaturePath, the same name
        // restoreHtmlSignature reads back from the backup directory.
        File outDir = new File(outSignaturePath.concat(File.separator).concat(
                "signature"));
        LGEmailLog.w(" - start to copy html signature ");
        try {
            copyHTMLSignature(signatureDir, outDir);
        } catch (IOException e) {
            LGEmailLog.w(" - Fail to copy html signature ");
            e.printStackTrace();
        } finally {
            LGEmailLog.w(" - copy html signature end");
        }
    }

    /**
     * Walks sourceDir depth first. A directory is created at destDir if absent, and each child is
     * copied to the same name under it. A file is copied whole with transferTo, from position 0
     * for its full size. Exceptions inside are printed and dropped, so the declared IOException
     * can come only from the closes in the finally block.
     */
    private void copyHTMLSignature(File sourceDir, File destDir) throws IOException {
        try {
            if (sourceDir.isDirectory()) {
                if (!destDir.isDirectory()) {
                    destDir.mkdirs();
                }
                String[] children = sourceDir.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        File srcFile = new File(sourceDir, children[i]);
                        File destFile = new File(destDir, children[i]);
                        copyHTMLSignature(srcFile, destFile);
                    }
                }
            } else {
                mInputStream = new FileInputStream(sourceDir);
                // If destDir is not yet a file, its parent and the file itself are created before
                // the output stream opens.
                if (!destDir.isFile()) {
                    File parentFile = new File(destDir.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdir();
                    }
                    destDir.createNewFile();
                }
                mOutputStream = new FileOutputStream(destDir);
                mFcin = mInputStream.getChannel();
                mFcout = mOutputStream.getChannel();
                long size = mFcin.size();
                mFcin.transferTo(0, size, mFcout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != mFcout) {
                mFcout.close();
            }
            if (null != mFcin) {
                mFcin.close();
            }
            if (null != mOutputStream) {
                mOutputStream.close();
            }
            if (null != mInputStream) {
                mInputStream.close();
            }
        }
    }

}
