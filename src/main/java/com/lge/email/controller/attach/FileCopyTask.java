/*
 * Copies an email attachment's stored file into a storage directory on a background thread, then
 * reports progress and an MSRETURN result. doInBackground finds the source file, prepareCopy picks
 * the destination directory and a name that does not clash and hands its URI to the
 * StopCallbackWrapper, and copyFile checks free space and streams the bytes through a reused
 * direct buffer. On success the file is registered with DownloadManager and a toast may be shown.
 * onPostExecute passes the result to the wrapper, which delivers it on the main thread.
 * Cancellation is a flag that the copy loop checks after every read.
 */
package com.lge.email.controller.attach;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StatFs;
import android.text.TextUtils;

import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.MSRETURN;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class FileCopyTask extends AsyncTask<Void, Void, MSRETURN> {

    private static final String TAG = "[FileCopyTask]";

    /**
     * Bytes per read; since progress is reported every fifth chunk, listeners hear about once per
     * 80 KiB read.
     */
    public static final int CHANNEL_BUFFER_SIZE = 16 * 1024;
    /**
     * Milliseconds the result toast waits on the main handler before it appears.
     */
    private static final int DELAY_TIME = 1000;
    /**
     * Returned by a channel read at end of stream; also forced on cancel so that the copy loop
     * leaves the same way.
     */
    private static final int EOF = -1;

    private final Context context;

    /**
     * Used only to rebuild the source path through AttachmentUtilities when the attachment has no
     * full path.
     */
    int accountId;
    long boxId;
    long msgId;

    private Attachment attachment;
    /**
     * Name for the copy; if still null when doInBackground runs, it falls back to the attachment's
     * display name, so set it before execute.
     */
    private String mFilename = null;
    private boolean isCopyToInternal;
    private File mSrcFile;
    private File mDestFile;
    /**
     * Source length captured just before copying and sent as the progress maximum (cast to int).
     */
    private long mTotalSize = 0;
    /**
     * Set by CancelForUser from the caller's thread and read after each chunk in copyFile.
     */
    private volatile boolean mCanceled = false;

    /**
     * Gets the destination URI in prepareCopy and the result in onPostExecute; prepareCopy calls
     * it with no null check, so it must be set for any copy that reaches that step.
     */
    private final StopCallbackWrapper postTask;
    /**
     * Optional progress listener; copyFile skips it when null.
     */
    private final IOnCompleteAttachmentCopy copyHandler;

    private boolean mIsShowToast = true;

    public FileCopyTask(Context context, int accountId, long boxId, long msgId,
            Attachment apObjAttachment, boolean isCopyToInternal,
            IOnCompleteAttachmentCopy asyncCopyCallback, StopCallbackWrapper stopCallbackWrapper,
            boolean isShowToast) {
        this.accountId = accountId;
        this.boxId = boxId;
        this.msgId = msgId;
        this.context = context;
        this.attachment = apObjAttachment;
        this.isCopyToInternal = isCopyToInternal;
        this.postTask = stopCallbackWrapper;
        this.copyHandler = asyncCopyCallback;

        mIsShowToast = isShowToast;
    }

    /**
     * Only raises the flag; the copy stops after its next read, then doInBackground deletes the
     * destination file and returns eMSR_FAIL_NETWORK_CANCELED.
     */
    public void CancelForUser() {
        LGEmailLog.i(TAG + "onCanceled");
        mCanceled = true;
    }

    public FileCopyTask setAttachFileName(String fileName) {
        LGEmailLog.i(TAG + "setAttachFileName fileName  = " + fileName);
        mFilename = fileName;
        return this;
    }

    /**
     * Returns true once dir is a directory: an existing directory is kept, a missing one is
     * created with its parents, and a regular file at that path is deleted and replaced; false
     * only when mkdirs fails.
     */
    public static boolean prepareDir(File dir) {
        boolean result = false;
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return false;
            }
        } else if (dir.isFile()) {
            dir.delete();
            if (!dir.mkdirs()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected MSRETURN doInBackground(Void... params) {
        LGEmailLog.i(TAG + "FileCopy Started");

        MSRETURN fileCopyResult = null;
		
        if (null == attachment) {
            LGEmailLog.i(TAG + "doInBackground FileCopyTask!! attachment is null");
            fileCopyResult = MSRETURN.eMSR_FAIL_UNKNOWN;
            return fileCopyResult;
        }
		
        if (mFilename == null) {
            mFilename = attachment.getM_szDisplayName();
        }
		
        // With no full path, the source is rebuilt from the account ID and the attachment ID (cast
        // to int) through AttachmentUtilities.
        if (TextUtils.isEmpty(attachment.getM_szFileFullPath())) {
			mSrcFile = new File(AttachmentUtilities.getAttachmentFilename(context, accountId,
					(int) attachment.getM_nAttachID()).toString());
		} else {
            mSrcFile = new File(attachment.getM_szFileFullPath());
        }
        LGEmailLog.i(TAG + "isCopyToInternal: " + isCopyToInternal);

        // Must come before copyFile because it sets mDestFile and gives postTask the URI, so even
        // a later failed copy reports that URI.
        fileCopyResult = prepareCopy(isCopyToInternal);
        if (fileCopyResult != MSRETURN.eMSR_SUCCESS) {
            return fileCopyResult;
        }
        mTotalSize = mSrcFile.length();

        fileCopyResult = copyFile(mSrcFile, mDestFile);

        if (fileCopyResult != MSRETURN.eMSR_SUCCESS) {
            // copyFile does not know which storage it wrote to, so the generic full result is
            // narrowed here; e.g. a 5 MB file to external storage with 4 MB free ends as
            // eMSR_FAIL_STORAGE_EXTERNAL_FULL.
            if (fileCopyResult == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                if (isCopyToInternal) {
                    fileCopyResult = MSRETURN.eMSR_FAIL_STORAGE_INTERNAL_FULL;
                } else { // external
                    fileCopyResult = MSRETURN.eMSR_FAIL_STORAGE_EXTERNAL_FULL;
                }
            }
            LGEmailLog.e(TAG + "copy file failed : reason : " + fileCopyResult);
        } else {
            // A canceled copy still returns success from copyFile because its loop ends as if at
            // end of stream, so the flag is checked here and the written file is discarded.
            if (mCanceled) {
                try {
                    if (mDestFile.exists()) {
                        boolean deleteResult = mDestFile.delete();
                        if (deleteResult) {
                            LGEmailLog.i(TAG + "is cancel : there is successfully deleted");
                        } else {
                            LGEmailLog.e(TAG + "is cancel : Deleting is fail!");
                        }
                    } else {
                        LGEmailLog.e(TAG + "is cancel : there is no file");
                    }
                } catch (Exception e) {
                    LGEmailLog.e(TAG + "file delete error : ", e);
                }
                fileCopyResult = MSRETURN.eMSR_FAIL_NETWORK_CANCELED;
                return fileCopyResult;
            }

            if (mIsShowToast) {
                showResultToast(isCopyToInternal);
            }

            // Adds the copy to DownloadManager as media-scannable and with no notification; any
            // failure here is only logged and the result stays success.
            try {
                LGEmailLog.i(TAG + "Download Manager : absolutePath = "
                        + mDestFile.getAbsolutePath());
                String description = context.getResources().getString(
                        R.string.application_name_common);
                DownloadManager dm = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                dm.addCompletedDownload(mFilename, description, true,
                        attachment.getM_szMimeType(), mDestFile.getAbsolutePath(),
                        attachment.getM_nFileSize(), false);
            } catch (IllegalArgumentException e) {
                LGEmailLog.e(TAG + "Download Manager : Unknown URL content ", e);
            } catch (Exception e) {
                LGEmailLog.e(TAG + "Download Manager exception ", e);
            }

        }

        LGEmailLog.i(TAG + "FileCopy Finished");

        return fileCopyResult;
    }

    /**
     * Called from the worker thread, so the toast is posted to the main handler and shown after
     * DELAY_TIME.
     */
    private void showResultToast(boolean isInternal) {
        final String toastMsg = (isInternal ? context.getString(getSavedInternalMsgResId())
                : context.getString(getSavedExternalMsgResId()));

        GlobalEnvironment.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastEx.showToast(context, toastMsg);
            }

        }, DELAY_TIME);

    }

    /**
     * Runs on the UI thread after doInBackground; postTask then posts onFinished with this result
     * and the URI stored during prepareCopy.
     */
    protected void onPostExecute(MSRETURN fileCopyResult) {
        super.onPostExecute(fileCopyResult);
        LGEmailLog.i(TAG + "onPostExecute : FileCopyResult : " + fileCopyResult);

        if (postTask != null) {
            postTask.setResult(fileCopyResult);
            postTask.run();
        } else {
            LGEmailLog.i(TAG + "posttask is null");
        }
    };

    /**
     * getName drops any directory part, the name splits at the last dot, and clashes get a counter
     * before the extension: "a/report.pdf" gives report.pdf, then report(1).pdf, report(2).pdf.
     */
    private File prepareDestinationFile(String path, String fileName) {
        File f;
        String originalFileName = new File(fileName).getName();
        String fileNameFront = "";
        String fileNameExtension = "";

        // With no dot the whole name is the front ("README" then "README(1)"); a leading dot makes
        // the front empty (".profile" then "(1).profile").
        int lastDotPosition = originalFileName.lastIndexOf(".");
        if (lastDotPosition != -1) {
            fileNameFront = originalFileName.substring(0, lastDotPosition);
            fileNameExtension = originalFileName.substring(lastDotPosition,
                    originalFileName.length());
        } else {
            fileNameFront = originalFileName;
        }

        f = new File(path + "/" + fileNameFront + fileNameExtension);

        // {{duplicated file name
        int dup = 1;
        while (f.exists()) {
            f = new File(path + "/" + fileNameFront + "(" + dup + ")" + fileNameExtension);
            dup++;
        }
        // }}

        LGEmailLog.i(TAG + "file Path : " + f);
        return f;
    }

    private MSRETURN copyFile(File sourceFile, File destinationFile) {
        MSRETURN results = MSRETURN.eMSR_FAIL_UNKNOWN;
        FileInputStream fis = null;
        ReadableByteChannel readableByteChannel = null;
        FileOutputStream fos = null;
        WritableByteChannel writeableByteChannel = null;

        long availableStorage = 0;

        try {
            // Free space is measured on the destination's parent; e.g. 1000 available blocks of
            // 4096 bytes gives 4,096,000 bytes.
            StatFs stat = new StatFs(destinationFile.getParent());
            availableStorage = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e1) {
            LGEmailLog.e(TAG + "check space failed : ", e1);
            return MSRETURN.eMSR_FAIL_UNKNOWN;
        }

        try {
            // A source larger than the free space is refused before any stream opens, so no
            // destination file is created.
            if (availableStorage < sourceFile.length()) {
                results = MSRETURN.eMSR_FAIL_STORAGE_FULL;
                return results;
            }

            fis = new FileInputStream(sourceFile);
            readableByteChannel = Channels.newChannel(fis);
            fos = new FileOutputStream(destinationFile);
            writeableByteChannel = Channels.newChannel(fos);

            ByteBuffer inputBuffer = ByteBuffer.allocateDirect(CHANNEL_BUFFER_SIZE);

            if (inputBuffer == null) {
                results = MSRETURN.eMSR_FAIL_NETWORK_MEMORY_CAPACITY_EXCEEDED;
                return results;
            }

            int n = 0;
            int copiedBytes = 0;
            // read data from file into buffer and write it out
            int step = 0;
            while (true) {
                n = readableByteChannel.read(inputBuffer);
                copiedBytes += n;
                // Cancel is checked after the read, so bytes from that read stay in the buffer and
                // are still written by the final drain.
                if (mCanceled) {
                    n = EOF;
                }
                if (n == EOF) {
                    break;
                }

                ((Buffer) inputBuffer).flip();
                writeableByteChannel.write(inputBuffer);
                inputBuffer.compact();
                // Reports on chunks 0, 5, 10 and so on, so the first chunk always triggers a
                // callback; copiedBytes is the running total read so far.
                if (step++ % 5 == 0) {
                    if (copyHandler != null) {
                        copyHandler.onRuning(attachment.getM_nAttachID(), copiedBytes, (int) mTotalSize);
                    }
                }
            }
            ((Buffer) inputBuffer).flip();

            while (inputBuffer.hasRemaining()) {
                writeableByteChannel.write(inputBuffer);
            }

            results = MSRETURN.eMSR_SUCCESS;

        } catch (Exception e) {
            LGEmailLog.e(TAG + "file copy failed : ", e);
            results = MSRETURN.eMSR_FAIL_UNKNOWN;
            if (fos != null && !destinationFile.delete()) {
                LGEmailLog.e(TAG + "partial file delete failed");
            }
        } finally {
            if (writeableByteChannel != null) {
                try {
                    writeableByteChannel.close();
                } catch (Exception e) {
                    LGEmailLog.e(TAG + "pasteFileToPath : ", e);
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    LGEmailLog.e(TAG + "pasteFileToPath : ", e);
                }
            }

            if (readableByteChannel != null) {
                try {
                    readableByteChannel.close();
                } catch (Exception ex) {
                    LGEmailLog.e(TAG + "pasteFileToPath : ", ex);
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    LGEmailLog.e(TAG + "pasteFileToPath : ", ex);
                }
            }
        }
        return results;
    }
    
    public static int getSavedInternalMsgResId() {
        return R.string.sp_single_file_received;
    }

    public static int getSavedExternalMsgResId() {
        return R.string.sp_single_file_received_on_sdcard;
    }

    void setCopyToInternal(boolean isInternal) {
        isCopyToInternal = isInternal;
    }

    public void setAttObj(Attachment att) {
        this.attachment = att;
    }

    private MSRETURN prepareCopy(boolean isCopyToInternal) {
        MSRETURN prepareCopyResult = MSRETURN.eMSR_FAIL_UNKNOWN;
        int savePathValue;

        if (isCopyToInternal) {// copy to internal
            savePathValue = 2;
        } else { // copy to external
            savePathValue = 3;
        }

        String filePath = SettingsUtil.getStoragePath(savePathValue);

        // A null storage path becomes eMSR_FAIL_STORAGE_OPEN_ERROR when internal storage is
        // unmounted, else eMSR_FAIL_UNKNOWN; the internal check applies to external copies too.
        if (filePath == null) {
            LGEmailLog.e(TAG + "filePath is null : savePathValue = " + savePathValue);
            if (!StorageUtil.isInternalStorageMounted()) {
                LGEmailLog.e(TAG + "Internal storage Unmounted");
                prepareCopyResult = MSRETURN.eMSR_FAIL_STORAGE_OPEN_ERROR;
            } else {
                prepareCopyResult = MSRETURN.eMSR_FAIL_UNKNOWN;
            }
            return prepareCopyResult;
        } else {
            if (!prepareDir(new File(filePath))) {
                LGEmailLog.e(TAG + "can not prepare dest path");
                prepareCopyResult = MSRETURN.eMSR_FAIL_UNKNOWN;
                return prepareCopyResult;
            }
            // mFilename was already resolved in doInBackground; the result is a name not yet taken
            // in filePath.
            mDestFile = prepareDestinationFile(filePath, mFilename);
            postTask.setCopiedUri(Uri.fromFile(mDestFile)); // save copied file
                                                            // uri
        }

        prepareCopyResult = MSRETURN.eMSR_SUCCESS;

        return prepareCopyResult;
    }

}
