/*
 * Copies images given as content URIs into the account's signature folder on a background thread
 * and reports each outcome to a listener on the UI thread. onPreExecute reads the send-size limit
 * and the current message size from the listener. doInBackground walks the URIs and publishes one
 * object per rejected item, then the gathered local paths and HTTP links. onProgressUpdate hands
 * each object to the matching listener overload, and onPostExecute tells the listener the run has
 * stopped. mCurrentInlineTotalSize is shared by the size check and the loop, so each accepted
 * image counts against the next one.
 */
package com.lge.email.ui.settings.richtextsignature;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailwrite.AttachmentChecker;
import com.lge.email.ui.mailwrite.ExifOrientationHelper;
import com.lge.email.util.FileUtil;
import com.lge.email.util.Util;

import java.io.File;
import java.util.ArrayList;

public class AddInlineImageTaskFromUri extends
        AsyncTask<Void, AddInlineImageTaskFromUri.SignatureInsertObject, AddInlineImageTaskFromUri.EAddInlineImageResult> {

    private OnAddInlineImageListener mListener = null;
    private ArrayList<Uri> mInlineImageListUri = null;
    private int mAccountId = -1;
    /**
     * Read from the listener in onPreExecute; zero turns the size check off.
     */
    private long mMaxSendMessageSize;
    /**
     * Starts at the listener's current message size and grows by the copied length of each
     * accepted URI.
     */
    private long mCurrentInlineTotalSize;
    /**
     * Caps local images per run: a longer list only triggers a toast up front, and the loop stops
     * once this many paths are collected, so further URIs are ignored.
     */
    private final int MAX_IMAGE_LIMIT = 200;

    public AddInlineImageTaskFromUri(ArrayList<Uri> inlineImageListUri,
            OnAddInlineImageListener listener, int accountId) {
        super();
        mInlineImageListUri = inlineImageListUri;
        mListener = listener;
        mAccountId = accountId;
    }

    @Override
    protected void onPreExecute() {
        if (null != mListener) {
            LGEmailLog.i("[onPreExecute] Inserting image process start");
            mListener.onAddInlineImageStart();
            // Both sizes are read on the UI thread before doInBackground starts; without a
            // listener they stay zero, which disables the size check.
            mMaxSendMessageSize = mListener.onRequestMaxSendMessageSize();
            mCurrentInlineTotalSize = mListener.onRequestCurrentMessageSize();
        } else {
            LGEmailLog.w("-->[onPreExcute] mListener is null.");
        }
        // The toast only warns; the list itself is not trimmed here, the cap is enforced in the
        // loop.
        if (mInlineImageListUri != null && mInlineImageListUri.size() > MAX_IMAGE_LIMIT) {
            ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                    GlobalEnvironment.getApplicationContext().getString(
                            R.string.sp_maximum_insert_image_limit_once),
                    Toast.LENGTH_SHORT);
        }
        super.onPreExecute();
    }

    @Override
    protected EAddInlineImageResult doInBackground(Void... params) {
        LGEmailLog.i("---[doInBackground] start add inline image task");

        // Local copies go into the path list, while HTTP URIs are turned into anchor markup
        // collected in inlineImages.
        ArrayList<String> inlineImagesList = new ArrayList<String>();
        StringBuffer inlineImages = new StringBuffer();

        for (Uri uri : mInlineImageListUri) {
            // Only collected local paths count toward the cap, so links and rejected URIs do not
            // use it up.
            if (inlineImagesList.size() == MAX_IMAGE_LIMIT) {
                break;
            }

            // Null URIs and failed copies are both reported as invalid argument with empty text,
            // and the loop moves on.
            if (uri == null) {
                LGEmailLog.w("-->[doInBackground] uri is null ");
                publishProgress(new SignatureInsertObject(
                        EAddInlineImageResult.eRESULT_INVALID_ARGUMENT, ""));
                continue;
            }
            // DRM-blocked items are reported with their display name so the listener can name the
            // file.
            if (AttachmentChecker.isDrmForwardBlocked(uri)) {
                publishProgress(new SignatureInsertObject(
                        EAddInlineImageResult.eRESULT_DRM_FORWARD_BLOCKED, getDisplayName(uri)));
                continue;
            }

            String filePathName = null;
            // Each copy is named by the current millisecond time, with a number appended when that
            // name is taken, under signatureDir/accountId and always gets a .png extension,
            // whatever the source format.
            String accountDir = GlobalEnvironment.getAppEnvData().getSignatureDirectory()
                    + File.separator + mAccountId;
            filePathName = accountDir + "/" + FileUtil.getUniqueFileName(accountDir,
                    Long.toString(System.currentTimeMillis()), ".png") + ".png";
            if (!FileUtil.copyFile(uri, filePathName)) {
                publishProgress(new SignatureInsertObject(
                        EAddInlineImageResult.eRESULT_INVALID_ARGUMENT, ""));
                LGEmailLog.w(" omitted insert image because file copy failed");
                continue;
            }
            long inlineImageSize = 0;
            File file = new File(filePathName);
            // The size is taken from the copied file on disk, not from the URI's metadata.
            inlineImageSize = file.length();
            LGEmailLog.i("---[doInBackground] inline image Size= " + inlineImageSize + ", totalSize="
                    + mCurrentInlineTotalSize);

            // before attach check file
            if (isInlineInsertMaxSizeExceeded(inlineImageSize)) {
                // On overflow the images gathered so far are published with the exceed result and
                // the task ends, so no success object follows for them and any collected links are
                // not published.
                publishProgress(new SignatureInsertObject(
                        EAddInlineImageResult.eRESULT_EXCEED_LIMIT_SIZE,
                        inlineImagesList));
                file.delete();
                return null;
            }

            // May swap the path for an upright copy, so the stored path can differ from the one
            // just copied.
            filePathName = getFilePathAfterApplyExifInfo(filePathName);

            String uriUrl = uri.toString();
            // For an HTTP URI the copied file is kept on disk but only a CRLF-terminated link is
            // emitted; its size still counts toward the total.
            if (uriUrl != null && Util.isValidHTTPURL(uriUrl)) {
                inlineImages.append(String.format("<a href=\"%s\">%s</a>", uriUrl, uriUrl));
                inlineImages.append("\r\n");
            } else {
                inlineImagesList.add(filePathName);
            }
            mCurrentInlineTotalSize += inlineImageSize;
        }

        // Paths and links are published as two separate success objects, paths first.
        if (null != inlineImagesList && inlineImagesList.size() > 0) {
            publishProgress(new SignatureInsertObject(
                    EAddInlineImageResult.eRESULT_SUCCESS,
                    inlineImagesList));
        }
        if (!TextUtils.isEmpty(inlineImages)) {
            publishProgress(new SignatureInsertObject(
                    EAddInlineImageResult.eRESULT_SUCCESS,
                    inlineImages.toString()));
        }
        // The result is always null, so onPostExecute's argument carries no information.
        return null;
    }

    @Override
    protected void onProgressUpdate(SignatureInsertObject... values) {
        SignatureInsertObject SignatureInsertObject = values[0];
        ArrayList<String> inlineImagesList = SignatureInsertObject.mInlineImagesList;
        if (null != mListener) {
            // The String constructor leaves the list null, so a null list selects the string
            // overload and a set list selects the list overload.
            if (inlineImagesList != null) {
                mListener.onAddInlineImageRun(SignatureInsertObject.mEAddInlineImageResult,
                        inlineImagesList);
            } else {
                mListener.onAddInlineImageRun(SignatureInsertObject.mEAddInlineImageResult,
                        SignatureInsertObject.mInsertValue);
            }
        } else {
            LGEmailLog.d("-->[onProgressUpdate] mListener is null. ");
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(EAddInlineImageResult result) {
        if (null != mListener) {
            mListener.onAddInlineImageStop();
        } else {
            LGEmailLog.d("-->[onPostExecute] mListener is null. ");
        }
        super.onPostExecute(result);
    }

    /**
     * Asks the content resolver for DISPLAY_NAME and falls back to the URI's last path segment; on
     * an exception it logs and returns whatever name was found, possibly null.
     */
    private String getDisplayName(Uri uri) {
        Cursor cursor = null;
        String[] columns = {
                OpenableColumns.DISPLAY_NAME
        };
        String name = null;
        try {
            cursor = GlobalEnvironment.getApplicationContext().getContentResolver().query(uri, columns,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Index 0 is valid because the projection holds only DISPLAY_NAME.
                name = cursor.getString(0);// Do not modify 0
            }

            if (name == null) {
                name = uri.getLastPathSegment();
            }
            LGEmailLog.d("[getDisplayNameAndMimeType] name: " + name);

        } catch (Exception e) {
            LGEmailLog.e("Exception", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return name;
    }

    /**
     * When orientation conversion is needed, writes an upright copy under a new timestamp name and
     * deletes the source; if saving fails the original path is returned unchanged.
     */
    private String getFilePathAfterApplyExifInfo(String filePath) {
        if (!ExifOrientationHelper.isConvertingNeeded(filePath)) {
            return filePath;
        }

        String directoryPath = GlobalEnvironment.getAppEnvData().getSignatureDirectory()
                + File.separator + mAccountId;
        File file = new File(directoryPath);
        // The folder must exist before the helper writes into it.
        if (!file.exists()) {
            file.mkdirs();
        }

        String exifAppliedFilePath = directoryPath + "/" + FileUtil.getUniqueFileName(directoryPath,
                Long.toString(System.currentTimeMillis()), ".png") + ".png";
        boolean result = ExifOrientationHelper.saveAsNormalOrientationSync(filePath, exifAppliedFilePath, true);
        if (result) {
            File sourceTempFile = new File(filePath);
            if (sourceTempFile != null && sourceTempFile.exists()) {
                sourceTempFile.delete();
            }
            return exifAppliedFilePath;
        }

        return filePath;
    }

    /**
     * Exceeded when the limit is nonzero and reached or passed, e.g. limit 10,000,000, total
     * 9,500,000 and image 500,000 gives exactly 10,000,000, which already counts as exceeded.
     */
    private boolean isInlineInsertMaxSizeExceeded(long onceImageSize) {
        if (mMaxSendMessageSize != 0
                && mMaxSendMessageSize <= (mCurrentInlineTotalSize + onceImageSize)) {
            return true;
        }

        return false;
    }

    public interface OnAddInlineImageListener {
        void onAddInlineImageStart();

        void onAddInlineImageFailed(EAddInlineImageResult result, String insertValue);

        void onAddInlineImageStop();

        void onAddInlineImageRun(EAddInlineImageResult result, String insertValue);

        void onAddInlineImageRun(EAddInlineImageResult result,
                ArrayList<String> insertedImagesList);

        long onRequestMaxSendMessageSize();

        long onRequestCurrentMessageSize();
    }

    /**
     * Carries a result plus either a path list or a text value; the field not set by the chosen
     * constructor stays null.
     */
    public static class SignatureInsertObject {
        EAddInlineImageResult mEAddInlineImageResult;
        ArrayList<String> mInlineImagesList;
        String mInsertValue;

        public SignatureInsertObject(EAddInlineImageResult result, String text) {
            mEAddInlineImageResult = result;
            mInsertValue = text;
        }

        public SignatureInsertObject(EAddInlineImageResult result, ArrayList<String> inlineImagesList) {
            this.mEAddInlineImageResult = result;
            this.mInlineImagesList = inlineImagesList;
        }
    }

    public enum EAddInlineImageResult {
        eRESULT_SUCCESS,
        eRESULT_INVALID_ARGUMENT,
        eRESULT_EXCEED_LIMIT_SIZE,
        eRESULT_EXCEED_LIMIT_COUNT,
        eRESULT_DRM_FORWARD_BLOCKED,
        eRESULT_FILE_NOT_EXIST;
    }
}
