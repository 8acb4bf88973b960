/*
 * Opens an email attachment in an external viewer, downloading it first when needed. Callers get
 * an instance from getLauncher, then either call launch() to open an attachment whose URI is
 * already stored, or call launchWithDownload(). launchWithDownload() creates an AttachmentDownload
 * that asks AttachmentController for the file. When that download succeeds, the new path and URI
 * are copied into the shared mAttachment and launchViewer is called. launchViewer checks DRM
 * expiry and fills in a MIME type from the file extension, then sends the file either to the EML
 * importer or to an ACTION_VIEW intent, falling back to a market prompt or a chooser. The context
 * must be an Activity, because results, dialogs and finishing checks all cast it.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.AttachmentQueueEnums;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Attachment;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.attachmentLauncher.AppMarketLauncher;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.lgdrm.DrmManager;

import java.io.File;

public class AttachmentViewerLauncher {

    private static final String TAG = "[AttView] ";
    private final Context mContext;
    /**
     * The attachment being opened. The finish callback overwrites its file path and URI, and
     * launchViewer or isDrmExpired may overwrite its MIME type, so every holder of this same
     * object sees those changes.
     */
    private final Attachment mAttachment;
    private final int mAccountId;
    /**
     * Holds the values last passed to launch(LaunchData). It starts at false and -1 and is never
     * reset, so a later launch(null) or launch() keeps whatever was copied before.
     */
    private final LaunchData mLaunchData = new LaunchData();

    /**
     * Set only when launchWithDownload passes the connectivity check, and each new download
     * replaces it. Until then cancel() does nothing, and afterwards it reaches only the most
     * recent download.
     */
    private PrepareState mPrepareState;

    public static class LaunchData {
        public boolean mPolarisOfficeEditable = false;
        public long mAttachmentKey = (long) -1;
    }

    /**
     * A preparation step that must complete before the viewer can open: start() begins it and
     * cancel() abandons it.
     */
    private interface PrepareState {
        void start();
        void cancel();
    }

    private AttachmentViewerLauncher(Context context, Attachment attachment, int accountId) {
        mContext = context;
        mAttachment = attachment;
        mAccountId = accountId;
    }

    /**
     * Returns null instead of throwing when the context or attachment is missing or the account id
     * is zero or negative, so callers must check the result.
     */
    public static AttachmentViewerLauncher getLauncher(Context context, Attachment a, int accountId) {
        if (context == null || a == null || accountId <= 0) {
            return null;
        }
        return new AttachmentViewerLauncher(context, a, accountId);
    }

    private boolean canLaunch() {
        // A wildcard MIME type is refused with a toast before any download is requested or any
        // intent is built.
        if ("*/*".equals(mAttachment.getM_szMimeType())) {
            ToastEx.showToast(mContext, mContext.getString(R.string.error_not_exist_app), Toast.LENGTH_SHORT);
            LGEmailLog.w("[AttView] canLaunch() Not support mime */* ");
            return false;
        }
        return true;
    }

    /** API Interface **/

    public void launch(LaunchData data) {
        // Copies field by field instead of keeping the caller's object, so later changes to data
        // do not reach this launcher.
        if (data != null) {
            mLaunchData.mPolarisOfficeEditable = data.mPolarisOfficeEditable;
            mLaunchData.mAttachmentKey = data.mAttachmentKey;
        } else {
            LGEmailLog.w("[AttView] launch() data is null ");
        }
        launch();
    }

    public void launch() {
        LGEmailLog.i("[AttView] launch()");
        if (!canLaunch()) {
            return;
        }

        // The viewer opens straight from the stored URI. An empty URI leaves nothing to open, and
        // the user gets a cannot-open toast instead.
        String attUriPath = mAttachment.getM_szUri();
        if (!TextUtils.isEmpty(attUriPath)) {
            launchViewer(Uri.parse(attUriPath), mAttachment);
        } else {
            LGEmailLog.d("[AttView] [launch] Attachment Uri path" + attUriPath);
            ToastEx.showToast(mContext, mContext.getString(R.string.sp_cannot_open_this_file_NORMAL), Toast.LENGTH_SHORT);
            LGEmailLog.d("[AttView] Launch failed, can't find the resource to open!");
        }
    }

    public void launchWithDownload(final int boxId, final int msgId, final int attachmentId, IAttachmentCallback callback) {
        LGEmailLog.i("[AttView] launchWithDownload() boxId=" + boxId + ", msgId=" + msgId
                + ", attachmentId=" + attachmentId + ", callback=" + callback);
        if (!canLaunch()) {
            return;
        }
        // With no connection, no download is requested and mPrepareState keeps its previous value.
        if (!ConnectivityUtil.isConnected()) {
            ToastEx.showToast(mContext, mContext.getString(R.string.sp_UNABLE_TO_CONNECT_NORMAL), Toast.LENGTH_SHORT);
            return;
        } else {
            mPrepareState = new AttachmentDownload(mAccountId, boxId, msgId, attachmentId, callback);
        }
        mPrepareState.start();
    }

    public void cancel() {
        LGEmailLog.i("[AttView] cancel()");
        if (mPrepareState != null) {
            mPrepareState.cancel();
        }
    }

    /**
     * Runs the download request and also receives its callbacks. Every download callback is first
     * forwarded to the caller's optional callback, and only the finish callback goes on to open
     * the viewer. The copy callbacks only log, since the request asks for no copy after download.
     */
    private class AttachmentDownload implements IAttachmentCallback, PrepareState {

        /**
         * Shadows the outer mAccountId and receives the same value from launchWithDownload.
         */
        private final int mAccountId;
        private final int mBoxId;
        private final int mMsgId;
        private final IAttachmentCallback mCallback;

        private final int mAttachmentId;

        public AttachmentDownload(int accountId, int boxId, int msgId, int attachmentId,
                IAttachmentCallback callback) {
            mAccountId = accountId;
            mBoxId = boxId;
            mMsgId = msgId;
            mAttachmentId = attachmentId;
            mCallback = callback;
        }

        /** PrepareState Interface Methods **/
        @Override
        public void start() {
            LGEmailLog.d("[AttView] AttachmentDownload::start() attachmentId=" + mAttachmentId);
            MailAccount account = AccountController.get().getAccount(mAccountId);
            AttachmentRequestData request = new AttachmentRequestData();
            // Registers this object as the request's callback, so the results arrive at the
            // onAttachmentCallback methods below.
            request.makeBasicData(account, mBoxId, mMsgId, mAttachmentId, this);
            request.setFileCopy(AttachmentQueueEnums.FILE_COPY.NONE_AFTER_DOWNLOAD);
            AttachmentController.get().requestDownload(request);
        }

        @Override
        public void cancel() {
            LGEmailLog.d("[AttView] AttachmentDownload::cancel() attachmentId=" + mAttachmentId);
            // Cancels by attachment id alone; the box and message ids play no part.
            AttachmentController.get().cancelDownload(mAttachmentId);
        }

        /** AttachmentCallback Interface Methods **/

        @Override
        public void onAttachmentCallbackStartDownload(long attachmentId) {
            LGEmailLog.d("[AttView] onAttachmentCallbackStartDownload() attachmentId=" + attachmentId);
            if (mCallback != null) {
                mCallback.onAttachmentCallbackStartDownload(attachmentId);
            }
        }

        @Override
        public void onAttachmentCallbackDownloading(long attachmentId, int received, int total) {
            LGEmailLog.d("[AttView] onAttachmentCallbackDownloading() attachmentId=" + attachmentId
                    + ", [" + received + "/" + total + "]");
            if (mCallback != null) {
                mCallback.onAttachmentCallbackDownloading(attachmentId, received, total);
            }
        }

        @Override
        public void onAttachmentCallbackFinishDownload(long attachmentId, long attachmentSize,
                MSRETURN respCode) {
            LGEmailLog.d("[AttView] onAttachmentCallbackFinishDownload() attachmentId="
                    + attachmentId + ", respCode=" + respCode);
            // The caller is told about the finish before the activity check, so it hears the
            // result even when no viewer will be opened.
            if (mCallback != null) {
                mCallback.onAttachmentCallbackFinishDownload(
                        attachmentId, attachmentSize, respCode);
            }
            // Casts the context to Activity. A finishing activity gets no viewer and no toast, so
            // the result is dropped once it has been forwarded.
            if (((Activity) mContext).isFinishing()) {
                LGEmailLog.d("[AttView] onAttachmentCallbackFinishDownload() Activity is finishing, Stop it!!!!!!!!!!");
                return;
            }
            if (respCode == MSRETURN.eMSR_SUCCESS) {
                boolean isCopyFinished = false;
                // Re-reads the attachment record to pick up the path and URI stored after the
                // download. Both are copied onto mAttachment so that launchViewer and isDrmExpired
                // work on the downloaded file.
                Attachment updated = AttachmentController.get().getAttachment(
                        mMsgId, mAttachmentId);
                if (updated != null) {
                    String uriPath = updated.getM_szFileFullPath();
                    String uri = updated.getM_szUri();
                    mAttachment.setM_szFileFullPath(uriPath);
                    mAttachment.setM_szUri(uri);
                    LGEmailLog.d("[AttView] Updated path=" + uriPath);
                    LGEmailLog.d("[AttView] Updated uri=" + uri);
                    // Only a non-empty URI opens the viewer. A missing record or an empty URI
                    // leaves isCopyFinished false, which shows the download-error toast.
                    if (!Util.isEmptyString(uri)) {
                        isCopyFinished = true;
                        Uri uriToOpen = Uri.parse(uri);
                        launchViewer(uriToOpen, mAttachment);
                    }
                }
                if (!isCopyFinished) {
                    LGEmailLog.w("[AttView] onAttachmentCallbackFinishDownload() No attachment to copy.");
                    ToastEx.showToast(mContext, mContext.getString(R.string.sp_err_download_file_NORMAL),Toast.LENGTH_SHORT);
                }
            }else if(MSRETURN.eMSR_FAIL_NETWORK == respCode){
                LGEmailLog.w("[AttView] onAttachmentCallbackFinishDownload() respCode=" + respCode);
                NetworkUtil.checkMSReturnWithNetwork(mContext, respCode, ((Activity) mContext).isResumed());
            }
        }

        @Override
        public void onAttachmentCallbackStartCopy(long attachmentId) {
            LGEmailLog.d("[AttView] onAttachmentCallbackStartCopy() attachmentId=" + attachmentId);
        }

        @Override
        public void onAttachmentCallbackCopying(long attachmentId, int progress, int total) {
            LGEmailLog.d("[AttView] onAttachmentCallbackCopying() attachmentId=" + attachmentId);
        }

        @Override
        public void onAttachmentCallbackFinishCopy(long attachmentId, MSRETURN respCode,
                Uri tempPath) {
            LGEmailLog.d("[AttView] onAttachmentCallbackFinishCopy() attachmentId=" + attachmentId);
        }

    }

    /** Private **/

    private void launchViewer(Uri tempPathForView, Attachment attachment) {
        String adjustedMimeType = "";
        String extension = "";
        LGEmailLog.d("[AttView] launchViewer() tempPathForView=" + tempPathForView.getPath());
        if (attachment == null) {
            LGEmailLog.e("[AttView]  :: attachment is null");
            return;
        }

        // Stops here when the DRM license has expired; isDrmExpired has already shown the toast.
        if (isDrmExpired(attachment))
            return;

        extension = getExtensionFromFilName(attachment.getM_szDisplayName());

        // An empty or octet-stream type is replaced by the platform's mapping for the extension.
        // For example, 'Report.PDF' gives extension 'pdf' and, if the map knows it,
        // 'application/pdf'. An unknown extension falls back to octet-stream. The result is
        // written back onto the attachment so executeViewer reads it.
        adjustedMimeType = attachment.getM_szMimeType();
        if (TextUtils.isEmpty(adjustedMimeType)
                || "application/octet-stream".equals(adjustedMimeType)) {
            adjustedMimeType = getMimeTypeFromExtension(extension);
            if (adjustedMimeType == null) {
                adjustedMimeType = "application/octet-stream";
            }

            attachment.setM_szMimeType(adjustedMimeType);
        }

        LGEmailLog.d("[AttView] launchViewer() extention= " + extension + " / mimeType = "
                + adjustedMimeType);
        boolean isEmlAttachment = false;
        // The EML check needs a non-empty extension, so an attachment with a null display name
        // never goes to the EML importer.
        if (extension != null && extension.length() > 0) {
            if (MimeUtility.isEmlMimeType(extension, adjustedMimeType)) {
                isEmlAttachment = true;
                LGEmailLog.d("[AttView]  :: isEmlMimeType");
            }
        }

        // When SystemUtil asks for it, the user must first confirm the install warning, and only
        // then does the same executeViewer call run. Cancelling the dialog opens nothing.
        if (SystemUtil.shouldBeShownInstallUnknownAppDialog(mContext, attachment)) {
            showInstallApkDialog(isEmlAttachment, attachment, tempPathForView);
        } else {
            executeViewer(isEmlAttachment, attachment, tempPathForView);
        }
    }

    private void showInstallApkDialog(final boolean isEmlAttachment, final Attachment attachment, final Uri tempPathForView) {
        new AlertDialog.Builder(mContext)
        .setIcon(ResourceUtil.getPackageIconWithTheme(mContext, "com.lge.email", null, -1, -1, -1))
        .setTitle(R.string.application_name_common)
        .setMessage(R.string.sp_warning_install_unknown_apps)
        .setPositiveButton(R.string.okay_action,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        executeViewer(isEmlAttachment, attachment, tempPathForView);
                        LGEmailLog.d("attachmentLaunch() - display name : "+ attachment.getM_szDisplayName() + " mime type : " + attachment.getM_szMimeType());
                    }
                })
        .setNegativeButton(R.string.cancel_action, null)
        .show();
    }

    private void executeViewer(boolean isEmlAttachment, Attachment attach,
            Uri tempPathForView) {
        if (attach == null)
            return;

        // EML attachments are imported as messages from the file path and ignore the URI.
        // Everything else is tried with a default handler first, and goes to the chooser path if
        // none started.
        if (isEmlAttachment) {
            launchEmlViewer(attach.getM_szFileFullPath());
        } else {
            String mimeType = attach.getM_szMimeType();
            String displayName = attach.getM_szDisplayName();
            boolean isViewResolved = launchCommonViewer(tempPathForView, mimeType, displayName);

            if (!isViewResolved) {
                launchChooserViewer(tempPathForView, mimeType, displayName);
            }
        }
    }

    private boolean isDrmExpired(Attachment attachment) {
        String path = attachment.getM_szFileFullPath();
        boolean isDrmExpired = false;

        // A non-positive isDRM result means the file is treated as non-DRM, and its MIME type is
        // left untouched.
        int isDrm = DrmManager.isDRM(path);
        if (isDrm <= 0) {
            LGEmailLog.d("[AttView] isDrmExpired() isDrm=" + isDrm);
            return false;
        }

        // For DRM files, the stored MIME type is replaced with AttachmentChecker's original type
        // before the expiry check, so launchViewer's later MIME logic starts from that type. Any
        // non-zero checkDrmExpired result counts as expired.
        String originalMimeType = AttachmentChecker.getOriginalMimeType(mContext, path);
        attachment.setM_szMimeType(originalMimeType);
        int drmExpiredResult = AttachmentChecker.checkDrmExpired(mContext, path);
        if (drmExpiredResult == 0) {
            LGEmailLog.d("[AttView] isDrmExpired() isDrmExpired=" + drmExpiredResult);
            return false;
        } else {
            isDrmExpired = true;
        }

        if (isDrmExpired) {
            ToastEx.showToast(mContext, mContext.getString(R.string.sp_license_expired_NORMAL), Toast.LENGTH_SHORT);
        }

        return isDrmExpired;
    }

    private boolean launchEmlViewer(String srcPath) {
        LGEmailLog.d("[AttachmentViewerLauncher][launchEmlViewer]", "srcPath :" + srcPath);
        // The path is first tried under the application data directory. If no regular file exists
        // there, the path is used exactly as given.
        String appDataPath = MailWriteCommon.getApplicationDataDirectory();
        String tmpPath = appDataPath + srcPath;
        File file = new File(tmpPath);
        if (!file.isFile()) {
            tmpPath = srcPath;
        }
        // saveOrUpdateEML returns the new message id through this one-element array. The mailbox
        // intent below reads that id after narrowing it to int.
        long[] msgId = new long[1];
        MSRETURN loadResultFlag =
                MessageController.get().saveOrUpdateEML(mAccountId, mAttachment.getM_nAttachID(), tmpPath, msgId, mContext);
        if (loadResultFlag != MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.d("[AttView] launchEmlViewer() Failed saveFormalEMLToMFEML()");
            return false;
        }

        // Move to eml message view
        MailboxContext mBoxContext = (MailboxContext)new MailboxContext.Builder().resetDefaults()
                .setAccountId(mAccountId)
                .setFolderId(0).build();
        if (mBoxContext != null) {
            MailboxIntentHandler.actionMailboxActivityWithViewMode((Activity)mContext, mBoxContext, (int) msgId[0],
                    4, false);
        }
        return true;
    }

    private Intent createIntent(Uri tempPathForView, String mimeType, String displayName) {
        // get intent
        MailAccount account = AccountController.get().getAccount(mAccountId);
        String current = "";
        if (account != null && account.isExchangeAccount()) {
            current = account.getMailAddress();
            if (current == null || current.isEmpty()) {
                current = "Phone";
            }
        } else {
            current = "Phone";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(tempPathForView, mimeType);
        intent.putExtra("attached_image_view_option", 1);
        intent.putExtra("SingleItemOnly", true);
        intent.putExtra("intentFrom", "EMAIL");
        // current+Uri String
        String[] array = new String[2];
        array[0] = current;
        array[1] = tempPathForView.toString();
        intent.putExtra("openTask", array);
        // Grants read permission so the receiving app can open a content URI it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    private boolean launchCommonViewer(Uri tempPathForView, String mimeType, String displayName) {
        LGEmailLog.d("[AttachmentViewerLauncher][launchcommonviewer]", "uri to other apps :" + tempPathForView);
        Intent intent = createIntent(tempPathForView, mimeType, displayName);

        // Starts only when at least one default activity matches. A zero-match query, or a start
        // that still throws, returns false, so executeViewer moves on to launchChooserViewer. In
        // the throwing case the user sees a toast before that fallback runs.
        if (mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            try {
                ((Activity) mContext).startActivityForResult(intent, IMailWriteConstants.REQ_VIEW_CONTENT);
                return true;
            } catch (ActivityNotFoundException nfe) {
                ToastEx.showToast((Activity) mContext, mContext.getString(R.string.activity_not_found), Toast.LENGTH_SHORT);
            }
        }

        return false;
    }

    private void launchChooserViewer(Uri tempPathForView, String mimeType, String displayName) {
        Intent intent = createIntent(tempPathForView, mimeType, displayName);
        try {
            // If the user has disabled the built-in handler for this intent, a direct start is
            // tried. If that start fails, an enable dialog is posted to the main thread, but only
            // while the activity is not destroyed.
            if(SystemUtil.isApplicationDisabledByUser(mContext, SystemUtil.getBuiltinPackageName(intent))) {
                final Activity activity = (Activity) mContext;
                try {
                    activity.startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    GlobalEnvironment.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isDestroyed()) {
                                Util.showAppEnableDialog(intent, (Activity)mContext);
                            }
                        }
                    });
                } catch (Exception e) {
                    LGEmailLog.e("not start activity by exception : " + e);
                }
            } else {
                // If the market launcher does not handle the file's extension, show a chooser
                String[] nameSplit = displayName != null ? displayName.split("\\.") : new String[0];
                boolean hasSupportedApp = false;
                if (nameSplit.length > 1) {
                    hasSupportedApp = runAppMarketLauncher(nameSplit[nameSplit.length - 1]);
                }
                if (!hasSupportedApp) {
                    // A file-scheme URI is swapped for the attachment provider content URI of the
                    // same file name in the account's attachment folder, keeping the MIME type,
                    // before the chooser is built.
                    if ("file".equalsIgnoreCase(intent.getScheme())) {
                        Uri contentUri = MailWriteUtil.getAttachmentUriByName(mAccountId,
                                tempPathForView.getLastPathSegment());
                        intent.setDataAndType(contentUri, mimeType);
                    }
                    Intent chooserIntent = Intent.createChooser(intent, displayName);
                    ((Activity) mContext).startActivityForResult(chooserIntent, IMailWriteConstants.REQ_VIEW_CONTENT);
                }
            }
        } catch (ActivityNotFoundException ex) {
            ToastEx.showToast((Activity) mContext, mContext.getString(R.string.activity_not_found), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns true as soon as AppMarketLauncher reports it is needed and its confirm flow has
     * started, so the chooser is skipped whatever the user answers.
     */
    private boolean runAppMarketLauncher(String extension) {
        AppMarketLauncher appMarketLauncher = new AppMarketLauncher(extension);
        if(appMarketLauncher.isNeeded()) {
            appMarketLauncher.confirmAndLaunch((Activity) mContext);
            return true;
        }

        return false;
    }

    private String getMimeTypeFromExtension(String extension) {
        String mimeType = null;
        if (extension != null && extension.isEmpty() == false) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return mimeType;
    }

    /**
     * Takes the segment after the last dot and lowercases it, so 'Photo.JPG' gives 'jpg'. A null
     * name gives null.
     */
    private String getExtensionFromFilName(String filaName) {
        String extension = null;
        if (filaName != null) {
            String[] splitName = filaName.split("\\.");
            extension = splitName[splitName.length - 1].toLowerCase();
        }
        return extension;
    }

}
