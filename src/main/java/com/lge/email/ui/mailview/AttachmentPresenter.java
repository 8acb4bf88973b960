/*
 * Drives the attachment area of a mail view: it fills an AttachmentContainer with one
 * AttachmentItemView per attachment and turns taps into open, open-as, save, save-as, cancel and
 * save-all actions. Each tap records a UserRequest per attachment id in mUserRequestMap, checks
 * policy, storage and network, then asks AttachmentController to download or copy. When the
 * controller's download and copy callbacks arrive, the recorded request decides the next step.
 * Save-all keeps its own state in mSaveAllHelper and mAttachmentsOpenedBeforeSaveAll until
 * clearSaveAll runs. Save-as goes through the document UI and finishes in actionSaveAs with a
 * background stream copy.
 */
package com.lge.email.ui.mailview;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.LauncherIcons;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.R;
import com.lge.email.controller.FileController;
import com.lge.email.controller.FileController.ATTACHMENT_SAVE_RULE;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.AttachmentQueue;
import com.lge.email.controller.attach.AttachmentQueueEnums;
import com.lge.email.controller.attach.AttachmentQueueEnums.ATTACHMENT_STEP;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.controller.attach.IOnCompleteAttachmentCopy;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.StorageType;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.attachmentLauncher.AppMarketLauncher;
import com.lge.email.ui.attachmentLauncher.IMailViewAttachmentLaunchCallback;
import com.lge.email.ui.attachmentLauncher.MailViewAttachmentLauncher;
import com.lge.email.ui.mailview.MailViewConstant.ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS;
import com.lge.email.ui.mailview.MailViewConstant.ATTACHMENT_DOWNLOAD_CHECK_STATUS;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.view.AttachmentContainer;
import com.lge.email.ui.mailview.view.AttachmentItemView;
import com.lge.email.ui.mailview.view.MailItemView;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.ConnectivityUtil.NetworkState;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.FileUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.StorageUtil;
import com.lge.email.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AttachmentPresenter extends Presenter implements IAttachmentCallback, AttachmentDialogHelper.DialogCallback, AttachmentSaveAllHelper.SaveAllCallback {

    private final static boolean DEBUG = false;
    private final static String TAG = "[AttachmentPresenter]";
    private static final String STRING_DISTINGUISH_CLOUD_DEVICESTORAGE = "com.google.android.apps";
    private static final String STRING_DISTINGUISH_DOWNLOAD_PROVIDER = "com.android.providers.downloads";
    private static final String STRING_DISTINGUISH_INTERNAL_SDCARD = "primary";

    // will be set false until get a call back from mailboxUI
    private boolean mIsNeedUICallback;
    /**
     * Maps attachment ids to their item views so that progress and clickability can be changed by
     * id from controller callbacks; addAttachmentItem fills it and destroy empties it.
     */
    private final AttachmentViewStateChanger mStateChanger = new AttachmentViewStateChanger();

    /**
     * Assigned only in postUpdateAttachment when at least one attachment is shown, so every dialog
     * path below depends on that call having run first.
     */
    private AttachmentDialogHelper mDialogHelper;
    /**
     * Non-null only while a save-all is in progress; actionSaveAll uses this to refuse a second
     * run, and clearSaveAll resets it on the main thread.
     */
    private AttachmentSaveAllHelper mSaveAllHelper;
    /**
     * Ids that were already queued in AttachmentController, for a purpose other than SAVE, when
     * save-all started; finishDownloadCallbackForSave requests their copy once their download
     * finishes.
     */
    private ArrayList<Integer> mAttachmentsOpenedBeforeSaveAll;

    /**
     * Per-attachment save rule chosen in the storage-full dialog; getSaveRule prefers it over the
     * settings value for that id.
     */
    private final SparseArray<ATTACHMENT_SAVE_RULE> mChangedSaveRule = new SparseArray<FileController.ATTACHMENT_SAVE_RULE>();
    /**
     * The last user action for each attachment id. Completion callbacks read it to choose what
     * happens after a download, and entries are removed once an open or save-as finishes.
     */
    private SparseArray<UserRequest> mUserRequestMap = new SparseArray<UserRequest>();

    private static final NetworkState DEBUG_NETWORK_STATUS = NetworkState.CONNECTED_MOBILE;
    /**
     * Attachment waiting for a save-as destination; set in actionDownloadedAttachment and cleared
     * when the document UI is cancelled or the copy task ends.
     */
    private Attachment mSaveAsAttachment;

    public AttachmentPresenter(Mediator mediator) {
        super(mediator);
    }

    @Override
    public void destroy() {
        // Views are released before the base class tears down, so late callbacks find no item
        // views to update.
        mStateChanger.removeAllItemViews();

        super.destroy();
    }

    /**
     * Subscribes this presenter to the controller's download and copy events; the unregister
     * method below must be called to stop them.
     */
    public void registAttachmentControllerCallback() {
        AttachmentController.get().addAttachmentCallback(this);
    }

    public void unregistAttachmentController() {
        AttachmentController.get().removeAttachmentCallback(this);
    }

    /**
     * Only switches the flag that gates progress updates and post-download actions in the
     * callbacks; controller registration is separate.
     */
    public void registUIUpdateCallback() {
        mIsNeedUICallback = true;
    }

    public void unregistUIUpdateCallback() {
        mIsNeedUICallback = false;
    }

    /**
     * Attachments are loaded asynchronously; the result goes to postUpdateAttachment. A message
     * without attachments, or a floating-window switch in progress, puts the container in layout
     * mode 4 at once.
     */
    public void updateAttachment(
            final MailItemView view, final MessageData data) {
        final AttachmentContainer container = view.getAttachmentContainer();

        if (data.hasAttachment() && !getMediator().isSwitchingFloatingWindow()) {
            data.queryAttachmentList(new MessageData.OnFinishQueryHandler<List<Attachment>>() {
                @Override
                public void onFinish(List<Attachment> dataList) {
                    postUpdateAttachment(container, data, dataList);
                }
            });
        } else {
            container.setLayoutMode(4);
        }
    }

    private void postUpdateAttachment(
            final AttachmentContainer container, final MessageData data, final List<Attachment> dataList) {
        // The query finishes later, so the activity may already be gone; nothing is built in that
        // case.
        if (getActivity() == null) {
            return;
        }

        final int numOfAttachments = dataList.size();

        // The count goes to the container before any early return, so it stays in step with the
        // data even when the attachment area ends up in mode 4.
        container.notifyItemCount(numOfAttachments);
        LGEmailLog.d("updateAttachment" + " msgId:" + data.getMsgId()
                + " size:" + numOfAttachments);

        // Need Smime Message && Smime button. --> Hide
        if (data.getSecurityData().isNeedSmimeMessageAndButton() && !data.isOutbox()) {
            container.setLayoutMode(4);
            return;
        }

        // An empty list or an expired IRM message gets the same mode 4 as the S/MIME case above,
        // and no add-item listener is installed.
        if (numOfAttachments == 0 || data.getSecurityData().isIrmExpired()) {
            container.setLayoutMode(4);

        } else {
            // Item views are not made here; the container asks for them through this listener,
            // which hands over the data list captured in this call.
            container.setOnRequestAddItemListener(new AttachmentContainer.OnRequestAddItemListener() {

                @Override
                public boolean onRequestAddItem(ViewGroup view) {
                    return addAttachmentItem((AttachmentContainer) view, data, dataList);
                }

            });

            // With more than one attachment the container shows a count and total-size summary,
            // refreshes its items only if already expanded, and gets a save-all button.
            if (numOfAttachments > 1) {     //mutiple mode
                container.setLayoutMode(2);

                container.setFileCount(buildAttachFileCountText(dataList));
                container.setFileSize(buildAttachFileSizeText(dataList));

                if (container.isExpanded()) {
                    container.updateAllItems();
                }

                container.setOnSaveAllButtonClickListener(new AttachmentContainer.OnSaveAllButtonClickListener() {

                    @Override
                    public void onSaveAllButtonClick() {
                        // tryAcquireClick acts as a debounce, so a double tap does not start two
                        // save-all runs before mSaveAllHelper is set.
                        if (MailBoxUtil.tryAcquireClick()) {
                            LGEmailLog.x(TAG + "saveAll onClick");

                            FeatureLoggingUtil.sendMLTLog("Email_SaveAll");

                            if (getActivity() == null) {
                                LGEmailLog.e("onSaveClick():: activity is null. please check it.");
                                return;
                            }

                            actionSaveAll(data);
                        }
                    }
                });
            } else {                       //single mode
                // A single attachment uses mode 1 and has its items refreshed every time, since
                // there is no expanded state to check.
                container.setLayoutMode(1);
                container.updateAllItems();
            }

            // A new helper is made on each update so that it is bound to the current activity.
            mDialogHelper = new AttachmentDialogHelper(getActivity(), getMediator());
            mDialogHelper.setDialogCallback(this);
        }
    }

    /**
     * Returns false on a null or empty list so the container knows no items were added; otherwise
     * adds every attachment and returns true.
     */
    private boolean addAttachmentItem(final AttachmentContainer container,
            final MessageData data, final List<Attachment> dataList) {
        if (dataList == null || dataList.size() == 0) {
            LGEmailLog.d("addAttachmentItem"
                    + " attachment list is empty");
            return false;
        }

        for (final Attachment attachmentData : dataList) {
            final AttachmentItemView itemView = createAttachmentItemView(attachmentData);
            // The view must be registered with the state changer before
            // drawAttachmentViewProgressStatusDisplay, which finds views by id, restores a
            // download or copy already in progress.
            mStateChanger.addItemView((int) attachmentData.getM_nAttachID(), itemView);
            LGEmailLog.d("addAttachmentItem"
                    + " added itemView:" + itemView);

            drawAttachmentViewProgressStatusDisplay((int) attachmentData.getM_nAttachID());
            container.addItem(itemView);

            // Each listener captures its own attachment and maps one gesture to a UserRequest:
            // save tap SAVE, save long-press SAVE_AS, item tap OPEN, item long-press OPEN_AS. Long
            // presses skip the click debounce.
            itemView.setOnClickListener(new AttachmentItemView.OnClickListener() {

                @Override
                public void onSaveClick() {
                    LGEmailLog.x(TAG + "onSaveClick()");

                    if (!MailBoxUtil.tryAcquireClick()) {
                        return;
                    }

                    if (getActivity() == null) {
                        LGEmailLog.e("onSaveClick() activity is null. please check it.");
                        return;
                    }

                    actionAttachmentExceptSaveAll(attachmentData, UserRequest.SAVE);
                }

                @Override
                public void onSaveLongClick() {
                    LGEmailLog.x(TAG + "onSaveLongClick()");

                    if (getActivity() == null) {
                        LGEmailLog.e("onSaveLongClick() activity is null. please check it.");
                        return;
                    }

                    actionAttachmentExceptSaveAll(attachmentData, UserRequest.SAVE_AS);
                }

                @Override
                public void onItemLayoutClick() {
                    LGEmailLog.x(TAG + "onItemLayoutClick()");

                    if (!MailBoxUtil.tryAcquireClick()) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }

                    actionAttachmentExceptSaveAll(attachmentData, UserRequest.OPEN);
                }

                @Override
                public void onItemLayoutLongClick() {
                    LGEmailLog.x(TAG + "onItemLayoutLongClick()");

                    if (getActivity() == null) {
                        return;
                    }

                    actionAttachmentExceptSaveAll(attachmentData, UserRequest.OPEN_AS);
                }

                @Override
                public void onCancelClick() {
                    LGEmailLog.x(TAG + "onCancelClick()");

                    if (MailBoxUtil.tryAcquireClick()) {
                        actionCancel(attachmentData);
                    }
                }

            });
        }
        return true;
    }

    /**
     * Builds the summary label, for example three attachments give "3 " followed by the
     * lower-cased multi-file string.
     */
    private String buildAttachFileCountText(List<Attachment> dataList) {
        final StringBuffer buffer = new StringBuffer();

        final String attachmentsStr = getResources().getString(R.string.strMultiDownloadFiles).toLowerCase();

        buffer.append(String.format("%d", dataList.size())).append(" ").append(attachmentsStr);

        return buffer.toString();
    }

    /**
     * Adds up the raw sizes before formatting, so attachments of 100, 200 and 300 bytes are shown
     * as the converted form of 600.
     */
    private String buildAttachFileSizeText(List<Attachment> dataList) {
        long totalFileSize = 0;
        for (Attachment attachment : dataList) {
            totalFileSize += attachment.getM_nFileSize();
        }

        // Wrapped in LTR embedding / pop directional formatting marks
        return "\u202a"
                + FileUtil.convertFileSize(totalFileSize)
                + "\u202c";
    }

    /**
     * The item view carries the attachment id, which later lets the state changer and the click
     * handlers find it.
     */
    private AttachmentItemView createAttachmentItemView(Attachment attachmentItem) {
        LGEmailLog.d("createAttachmentItemView"
                + " attach name:" + attachmentItem.getM_szDisplayName());

        final AttachmentItemView itemView = new AttachmentItemView(getActivity());

        itemView.setAttachmentId((int) attachmentItem.getM_nAttachID());
        itemView.setFileNameText(attachmentItem.getM_szDisplayName());
        itemView.setFileSizeText(attachmentItem.getM_szDisplayFileSize());
        // The icon is looked up against the attachment provider URI prefix and then wrapped with a
        // launcher shadow before it is shown.
        final Drawable icon = ResourceUtil.getIconFromAttachment(
                getActivity(), attachmentItem,
                Uri.parse(EmailContent.Attachment.ATTACHMENT_PROVIDER_URI_PREFIX));
        itemView.setLeftIcon(new LauncherIcons(getContext().getApplicationContext()).wrapIconDrawableWithShadow(icon));

        return itemView;
    }

    @Override
    public void onAttachmentCallbackStartDownload(long attachmentId) {
        LGEmailLog.i(TAG + "[AttachView]" + "onAttachmentCallbackStartDownload"
                + " - attachmentId: " + attachmentId);
    }

    @Override
    public void onAttachmentCallbackDownloading(long attachmentId, int currentSize, int totalSize) {
        // Progress is only drawn while the UI flag is set; save-all accounting below runs either
        // way.
        if (mIsNeedUICallback) {
            // 100 is kept when the total is unknown (zero or negative), so the bar shows full
            // rather than dividing by zero.
            int percentage = 100;

            if (totalSize > 0) {
                // The long cast keeps currentSize * 100 from overflowing an int; for example 512
                // of 2048 bytes gives 25, and values above 100 are capped.
                percentage = (int) ((long) currentSize * 100 / totalSize);
                if (percentage > 100) {
                    percentage = 100;
                }
            }

            mStateChanger.showProgressbarIfNotAutoDownload((int) attachmentId, percentage);
        }

        // Only positive progress is passed to the save-all helper, so zero-byte start events do
        // not reach its dialog.
        if (mSaveAllHelper != null && currentSize > 0) {
            mSaveAllHelper.onAttachmentDownloading(attachmentId, currentSize, totalSize);
        }
    }

    @Override
    public void onAttachmentCallbackFinishDownload(long attachmentId,
            long mailId, final MSRETURN responseCode) {

        LGEmailLog.i(TAG + "[AttachView]" + "onAttachmentCallbackFinishDownload"
                + " - attachmentId: " + attachmentId + ", mailId: " + mailId + ", responseCode: " + responseCode);

        if (mIsNeedUICallback) {
            if (getActivity() == null) {
                return;
            }

            // The callback may come from a worker thread, so view changes are posted to the UI
            // thread, and the item becomes tappable again whatever the result.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mStateChanger.hideProgressbar((int) attachmentId);
                    mStateChanger.setItemLayoutClickable((int) attachmentId, true);
                }
            });

            // The follow-up action runs only on success and only when a request is recorded. SAVE
            // finishes save-all bookkeeping, SAVE_AS opens the document UI, and the rest go to
            // launchAppIfReserved, which acts only for OPEN and OPEN_AS.
            if (responseCode == MSRETURN.eMSR_SUCCESS && mUserRequestMap.get((int) attachmentId) != null) {
                switch (mUserRequestMap.get((int) attachmentId)) {
                    case SAVE:
                        finishDownloadCallbackForSave(attachmentId);
                        break;
                    case SAVE_AS:
                        if (mSaveAsAttachment != null) {
                            sendIntentToLaunchDocumentUI(mSaveAsAttachment);
                        }
                        break;
                    default:
                        launchAppIfReserved((int) attachmentId);
                        break;
                }
            }
        }

        // Failures are reported even when the UI flag is off, and any save-all run is stopped,
        // which cancels the rest of its attachments.
        if (responseCode != MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.d(TAG + "---" + "onAttachmentCallbackFinishDownload() not eMSR_SUCCESS");

            // check network status and toasting and dialog
            final Context context = GlobalEnvironment.getApplicationContext();
            // The attachment is read back from the controller because the callback carries only
            // the id; without it a no-file toast is shown instead of the code-specific message.
            final Attachment attachment = AttachmentController.get().getAttachment((int) attachmentId);

            if (responseCode != null && attachment != null){
                checkResponseCodeOnAttachmentFinishDownload(responseCode, attachment);
            } else {
                if(attachment == null) {
                    ToastEx.showToast(context,
                            context.getString(R.string.exception_no_file_selected),
                            Toast.LENGTH_SHORT);
                }
                LGEmailLog.i(TAG + "onAttachmentCallbackFinishDownload() responseCode is null");
            }

            if (mSaveAllHelper != null) {
                onSaveAllStopped();
            }
        }
    }

    @Override
    public void onAttachmentCallbackStartCopy(long attachmentId) {
        LGEmailLog.i(TAG + "[AttachView]" + "onAttachmentCallbackStartCopy"
                + " - attachmentId: " + attachmentId);
    }

    @Override
    public void onAttachmentCallbackCopying(long attachmentId, int currentSize, int totalSize) {
        LGEmailLog.i(TAG + "[AttachView]" + "onAttachmentCallbackCopying"
                + " - attachmentId: " + attachmentId + ", currentSize: " + currentSize
                + "/ totalSize: " + totalSize);
    }

    @Override
    public void onAttachmentCallbackFinishCopy(long attachmentId, MSRETURN responseCode, Uri attachmentUri) {
        LGEmailLog.i(TAG + "[AttachView]" + "onAttachmentCallbackFinishCopy"
                + " - attachmentId: " + attachmentId + ", responseCode" + responseCode + ", Uri " + attachmentUri);

        if (mIsNeedUICallback) {
            // Copy completions, from the controller or from CopyCallback, end up here; the
            // progress bar goes and a toast matching the response code is shown.
            mStateChanger.hideProgressbar((int) attachmentId);
        }
        checkResponseCodeOnAttachmentFinishCopy(responseCode, GlobalEnvironment.getApplicationContext());

        // For save-all, each successful copy counts toward the finished total that onSaveAllFinish
        // compares with the file count; the first failed copy stops the whole run.
        if (mSaveAllHelper != null) {
            if (responseCode == MSRETURN.eMSR_SUCCESS) {
                mSaveAllHelper.increaseFinishCount();
                mSaveAllHelper.onAttachmentDownloadFinish(attachmentId);
            } else {
                onSaveAllStopped();
            }
        }
    }

    /**
     * if user reserved open after download attachment, launch application.
     * @param attachmentId
     * @return boolean that is launched attachment
     */
    private boolean launchAppIfReserved(final int attachmentId) {
        // Both OPEN and OPEN_AS launch the preview; launchPreview reads the map again to decide
        // whether to force the chooser.
        if (mUserRequestMap.get(attachmentId) == UserRequest.OPEN ||
                mUserRequestMap.get(attachmentId) == UserRequest.OPEN_AS) {
            Attachment attachment = AttachmentController.get().getAttachment(attachmentId);
            if (attachment == null) {
                LGEmailLog.i(TAG + "--launchAppIfReserved() attachment is null");
                return false;
            }

            launchPreview(attachment);

            return true;
        }
        return false;
    }

    private void finishDownloadCallbackForSave(long attachmentId) {
        // Single saves are copied by the controller itself through COPY_AFTER_DOWNLOAD, so this
        // only matters for attachments queued before save-all began, which
        // actionRequestDownloadAll skipped.
        if (mSaveAllHelper == null || mAttachmentsOpenedBeforeSaveAll == null) {
            // Only in case of SaveAll, copying starts in this way.
        } else {
            // A matching id gets a copy request with the current save rule and is removed from the
            // list so that a second finish event does not copy it again.
            for (int i = 0; i < mAttachmentsOpenedBeforeSaveAll.size(); i++) {
                // check whether the attachment ID has existed.
                if (mAttachmentsOpenedBeforeSaveAll.get(i) == attachmentId) {
                    final Attachment attachment = AttachmentController.get().getAttachment((int) attachmentId);
                    if (attachment != null) {
                        ATTACHMENT_SAVE_RULE saveRule = getSaveRule((int) attachment.getM_nAttachID());
                        requestCopyForDownloadedAttachment(attachment,
                                attachment.getM_szDisplayName(), saveRule, false, getMediator().getMessageData());
                    }
                    mAttachmentsOpenedBeforeSaveAll.remove(i); // Remove after requestCopy
                    return;
                }
            }
            // The attachment ID was not in list.
        }
    }

    /**
     * After download attachment, callback saf for storing a file
     * @param attachmentItem Attachment Item to create Document
     */
    private void sendIntentToLaunchDocumentUI(Attachment attachmentItem) {
        // Asks the document UI to create an openable file named after the attachment; EML
        // attachments get the eml MIME type instead of their stored type. The result is expected
        // back through actionSaveAs.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (MimeUtility.isEmlMimeType(attachmentItem.getExtension(),
                attachmentItem.getM_szMimeType())) {
            intent.setType("application/eml");
        } else {
            intent.setType(attachmentItem.getM_szMimeType());
        }
        intent.putExtra(Intent.EXTRA_TITLE, attachmentItem.getM_szDisplayName());

        getActivity().startActivityForResult(intent, MailViewConstant.REQ_DOCUMENTUI_ATTACHMENT_SAVEAS);
    }

    /**
     * Turns a failed download result into feedback: network failures go to NetworkUtil, user
     * cancels are only logged, size and storage failures get their own messages, and any other
     * code gets a transfer-failed toast naming the file.
     */
    private void checkResponseCodeOnAttachmentFinishDownload(MSRETURN responseCode, Attachment attachmentItem) {
        final Context context = GlobalEnvironment.getApplicationContext();
        switch (responseCode) {
            case eMSR_FAIL_NETWORK_TIMEOUT:
            case eMSR_FAIL_NETWORK:
                NetworkUtil.checkMSReturnWithNetwork(getActivity(), responseCode, true);
                break;
            case eMSR_FAIL_NETWORK_CANCELED:
                LGEmailLog.i(TAG + "eMSR_FAIL_NETWORK_CANCELED User canceled.");
                break;
            case eMSR_FAIL_NETWORK_MESSAGE_SIZE_OVER:
                ToastEx.showToast(context,
                        context.getString(R.string.maximum_size_eas),
                        Toast.LENGTH_SHORT);
                break;
            case eMSR_FAIL_STORAGE_FULL:
                // Passes null as the last argument; mDialogHelper must already exist from
                // postUpdateAttachment.
                if(mDialogHelper.checkStorageFullErrorCase(GlobalEnvironment.getApplicationContext(), attachmentItem,null)) {
                    LGEmailLog.d("---showAttachDownloadNotAvailableMsg()"
                            + " Storage full or check error");
                }
                break;
            case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                ToastEx.showToast(context,
                        context.getString(R.string.sp_storage_full),
                        Toast.LENGTH_SHORT);
                break;
            default:
                ToastEx.showToast(context,
                        context.getString(R.string.toast_popup_trans_failed,
                                Util.quoteString(attachmentItem.getM_szDisplayName())),
                        Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Success and a few codes that are not user-visible show nothing; internal full, external
     * full, open error and every other code each get a save-failure toast. A null code shows
     * nothing.
     */
    private void checkResponseCodeOnAttachmentFinishCopy(MSRETURN responseCode, Context context) {
        if(responseCode != null) {
            switch (responseCode) {
                case eMSR_SUCCESS:
                case eMSR_FAIL_HEADER_NOT_FOUND:
                case eMSR_FAIL_MEDIA_SCAN_ERROR:
                case eMSR_FAIL_ACCOUNT_NOT_FOUND:
                case eMSR_FAIL_NETWORK_CANCELED:
                    // Nothing
                    break;
                case eMSR_FAIL_STORAGE_INTERNAL_FULL:
                    LGEmailLog.i(TAG+"onAttachmentCallbackFinishCopy - Internal full.");
                    ToastEx.showToast(context,
                            context.getString(R.string.sp_vo_rm_ui_low_storage_notification),
                            Toast.LENGTH_SHORT);
                    break;
                case eMSR_FAIL_STORAGE_EXTERNAL_FULL:
                    LGEmailLog.i(TAG+"onAttachmentCallbackFinishCopy - External full.");
                    ToastEx.showToast(context,
                            context.getString(R.string.screenshot_failed_enough_space),
                            Toast.LENGTH_SHORT);
                    break;
                case eMSR_FAIL_STORAGE_OPEN_ERROR:
                    LGEmailLog.i(TAG+"onAttachmentCallbackFinishCopy - External full.");
                    ToastEx.showToast(context,
                            context.getString(R.string.sp_toast_image_cannot_save),
                            Toast.LENGTH_SHORT);
                    break;
                default:
                    LGEmailLog.i(TAG+"onAttachmentCallbackFinishCopy - file copy fail.");
                    ToastEx.showToast(context,
                            context.getString(R.string.cannot_save_file),
                            Toast.LENGTH_SHORT);
                    break;
            }
        }
    }


    /**
     * Per-attachment intent stored in mUserRequestMap; CANCEL also marks a cancel already sent so
     * that repeated cancel taps are ignored.
     */
    private enum UserRequest {
        OPEN,
        OPEN_AS,
        SAVE,
        CANCEL,
        SAVE_AS
    }

    /**
     * Works on the controller's copy of the attachment because the list item captured by the view
     * may hold an old status. Returns false when it is unknown, has no status, has zero or
     * negative size, or the availability check fails.
     */
    private boolean actionAttachmentExceptSaveAll(final Attachment attachItem, final UserRequest request) {
        Attachment attachItemFromController = AttachmentController.get().getAttachment((int) attachItem.getM_nAttachID());

        if (attachItemFromController == null) {
            LGEmailLog.d(TAG + "--onAttachmentClick() arguments is null");
            return false;
        }
        final EEMAIL_ATTACHMENT_STATUS attachmentStatus = attachItemFromController.getM_eStatus();
        if (attachmentStatus == null){
            return false;
        }
        if (attachItemFromController.getM_nFileSize() <= 0) {
            ToastEx.showToast(getContext(), getContext().getString(R.string.sp_cannot_download_LFT),
                    Toast.LENGTH_SHORT);
            return false;
        }

        ArrayList<Attachment> list = new ArrayList<Attachment>();
        list.add(attachItemFromController);
        // Pulling the attachment out of the auto-download queue turns it into a user request
        // handled under the VIEWER group.
        AttachmentController.get().removeAttachmentsInAutoDownloadQueue(list);

        final int attachmentId = (int) attachItemFromController.getM_nAttachID();
        // The request has to be stored before the availability check, since that check skips the
        // storage-full test for SAVE_AS.
        mUserRequestMap.put(attachmentId, request);
        final ATTACHMENT_SAVE_RULE saveRule = getSaveRule(attachmentId);

        if (!checkAndShowDownloadNotAvailable(attachItemFromController)) {
            // actionDownloadedAttachment handles files already on the device; when it returns
            // false the attachment still has to be downloaded, except that a SAVE whose target
            // name already exists shows the file-exists dialog first.
            if(!actionDownloadedAttachment(attachmentStatus, attachItemFromController, attachItemFromController.getM_szDisplayName(),
                    saveRule, true, getMediator().getMessageData())){
                int saveMode = FileController.get().getSaveMode(saveRule);
                boolean fileExist = FileController.get().getFileIfExistForDisplayName(attachItemFromController.getM_szDisplayName(),
                        saveMode) != null;

                // First, check fileExist then check action for providing the correct Dialog.
                if (fileExist && mUserRequestMap.get((int) attachItemFromController.getM_nAttachID()) == UserRequest.SAVE) {
                    mDialogHelper.showFileExistsDialog(attachItemFromController, saveRule);
                } else {
                    requestDownload(attachItemFromController, attachItemFromController.getM_szDisplayName(), saveRule, true);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public void actionSaveAs(Intent data) {
        // Called with the destination the user selected in the document UI.
        if(data == null){
            LGEmailLog.d("-actionSaveAs() data is null");

            // Delete attachment uri data if save asis canceled.
            if (mSaveAsAttachment != null) {
                mUserRequestMap.remove((int) mSaveAsAttachment.getM_nAttachID());
                mSaveAsAttachment = null;
            }
            return;
        }

        Uri uri = data.getData();
        String dataString = data.getDataString();
        // The document has already been created by the document UI, so when saving is refused it
        // is deleted rather than left behind empty.
        if (!checkIntentIsAvailable(dataString)) {
            deleteDocument(uri);
            return;
        }
        // The source is the attachment's own provider URI, built from its account and attachment
        // ids; the copy runs off the UI thread.
        SaveAsAsyncTask saveAsAsyncTask = new SaveAsAsyncTask(
                AttachmentUtilities.getAttachmentUri(mSaveAsAttachment.getM_nAccountId(),
                        mSaveAsAttachment.getM_nAttachID()),
                uri, dataString);
        saveAsAsyncTask.execute();
    }

    /**
     * Returns true only when a save-as is pending and the chosen location can take the file: a
     * cloud destination needs a network connection, and a local one must pass the storage check
     * for the attachment's size.
     */
    private boolean checkIntentIsAvailable(String dataString) {
        boolean result = false;
        if (mSaveAsAttachment == null) {
            ToastEx.showToast(getActivity(),
                    GlobalEnvironment.getApplicationContext().getString(R.string.cannot_save_file),
                    Toast.LENGTH_SHORT);
        } else {
            if (dataString.contains(STRING_DISTINGUISH_CLOUD_DEVICESTORAGE)) {
                boolean isNetConnected = ConnectivityUtil.isConnected();

                if (!isNetConnected) {
                    // Uploading to a cloud storage needs a network connection.
                    ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                            GlobalEnvironment.getApplicationContext().getString(
                                    R.string.sp_Network_unavailable_NORMAL),
                            Toast.LENGTH_SHORT);
                    return result;
                }
            } else {
                MailViewStorageFullChecker mailViewStorageFullChecker =
                        new MailViewStorageFullChecker();

                // Perform a Storage checking about Internal and External memory
                // depending on a selected storage.
                int storageCheckResult;
                boolean isInternalStorage;

                // The download provider and the primary volume are both treated as internal
                // storage; any other local location is checked as external storage.
                if (dataString.contains(STRING_DISTINGUISH_DOWNLOAD_PROVIDER)) {
                    storageCheckResult =
                            mailViewStorageFullChecker.checkSelectedStorageFull(
                                    GlobalEnvironment.getApplicationContext(),
                                    mSaveAsAttachment.getM_nFileSize(), true, false);
                    isInternalStorage = true;
                } else if (dataString.contains(STRING_DISTINGUISH_INTERNAL_SDCARD)) {
                    storageCheckResult =
                            mailViewStorageFullChecker.checkSelectedStorageFull(
                                    GlobalEnvironment.getApplicationContext(),
                                    mSaveAsAttachment.getM_nFileSize(), true, false);
                    isInternalStorage = true;
                } else {
                    storageCheckResult =
                            mailViewStorageFullChecker.checkSelectedStorageFull(
                                    GlobalEnvironment.getApplicationContext(),
                                    mSaveAsAttachment.getM_nFileSize(), false, true);
                    isInternalStorage = false;
                }

                // Depending on result of Storage checking, perform an action
                // (show message toast or copy attachment file).
                if (!selectedStorageCheckIfSaveIsAvailable(isInternalStorage, storageCheckResult)) {
                    ToastEx.showToast(getActivity(),
                            GlobalEnvironment.getApplicationContext().getString(R.string.cannot_save_file),
                            Toast.LENGTH_SHORT);
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * The URIs travel in the constructor, so execute is called with no arguments and the varargs
     * of doInBackground are ignored.
     */
    private class SaveAsAsyncTask extends AsyncTask<Uri, Void, Boolean> {

        private Uri mSaveAsAttachmentEmailUri;
        private Uri mSaveAsAttachmentDocumentUiUri;
        private String dataString;

        public SaveAsAsyncTask(Uri attachmentUri, Uri documentUiUri, String data) {
            mSaveAsAttachmentEmailUri = attachmentUri;
            mSaveAsAttachmentDocumentUiUri = documentUiUri;
            dataString = data;
        }

        @Override
        protected Boolean doInBackground(Uri... uris) {
            LGEmailLog.d("SaveAsAsyncTask -- doInBackground()");
            boolean resultToast;
            resultToast = openStreamToSaveFile(mSaveAsAttachmentEmailUri,
                    mSaveAsAttachmentDocumentUiUri);
            return resultToast;
        }

        @Override
        protected void onPostExecute(Boolean resultToast) {
            LGEmailLog.d("SaveAsAsyncTask -- onPostExecute()");
            // Remove UserRequest
            mUserRequestMap.remove((int) mSaveAsAttachment.getM_nAttachID());
            mSaveAsAttachment = null;
            if (!resultToast) {
                ToastEx.showToast(getActivity(),
                        GlobalEnvironment.getApplicationContext().getString(R.string.cannot_save_file),
                        Toast.LENGTH_SHORT);
            } else {
                // Show toast when the SaveAs is done.
                if (dataString.contains(STRING_DISTINGUISH_CLOUD_DEVICESTORAGE)) {
                    Toast.makeText(getActivity(),
                            GlobalEnvironment.getApplicationContext().getString(R.string.save_as_attachments),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ToastEx.showToast(getActivity(),
                            GlobalEnvironment.getApplicationContext().getString(R.string.save_as_attachments_not_cloud),
                            Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Interprets the checker's result code by the storage type chosen: internal accepts 0 and 2,
     * external accepts 0 and 3, and every other code refuses the save.
     */
    private boolean selectedStorageCheckIfSaveIsAvailable(boolean isInternalSdcard, int storageCheckResult) {
        boolean isSaveAvailable = false;

        // storageCheckResult is a result code of MailViewStorageFullChecker.checkSelectedStorageFull()
        if (isInternalSdcard) {
            switch (storageCheckResult) {
                case MailViewStorageFullChecker.STORAGE_AVAILABLE:
                case MailViewStorageFullChecker.EXTERNAL_FULL_INTERNAL_AVAILABLE:
                    isSaveAvailable = true;
                    break;
                default:
                    isSaveAvailable = false;
                    break;
            }
        } else {
            switch (storageCheckResult) {
                case MailViewStorageFullChecker.STORAGE_AVAILABLE:
                case MailViewStorageFullChecker.INTERNAL_FULL_EXTERNAL_AVAILABLE:
                    isSaveAvailable = true;
                    break;
                default:
                    isSaveAvailable = false;
                    break;
            }
        }
        return isSaveAvailable;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and deletes the target document if
     * opening, copying or closing throws.
     */
    private boolean openStreamToSaveFile(Uri sourceUri, Uri destinationUri) {

        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean result = false;
        try {
            outputStream = getActivity().getContentResolver().openOutputStream(destinationUri);
            inputStream = getActivity().getContentResolver().openInputStream(sourceUri);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            deleteDocument(destinationUri);
        } catch (IOException e) {
            deleteDocument(destinationUri);
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                result = false;
                deleteDocument(destinationUri);
                e.printStackTrace();
            }
            // Reports whether the copy completed; a failed target document has been deleted above.
            return result;
        }
    }

    /**
     * Deletes through the documents provider; a missing document is only logged.
     */
    private void deleteDocument(Uri uri) {
        try {
            DocumentsContract.deleteDocument(
                    GlobalEnvironment.getApplicationContext().getContentResolver(), uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns false when a cancel is already recorded, so a second tap does nothing. If the
     * controller has no queue entry, only the progress bar is hidden, because nothing remains to
     * cancel.
     */
    private boolean actionCancel(Attachment attachItem) {
        int attachmentId = (int) attachItem.getM_nAttachID();

        if (mUserRequestMap.get(attachmentId) == UserRequest.CANCEL) {
            LGEmailLog.d(TAG + "---actionCancel() Cancel download...");
            return false;
        } else {
            LGEmailLog.d(TAG + "---actionCancel() Cancel");
        }

        boolean isExistInQueue = AttachmentController.get()
                .existAttachmentQueueById(attachmentId);

        if (isExistInQueue) {
            mUserRequestMap.put(attachmentId, UserRequest.CANCEL);
            AttachmentController.get().cancelDownload(attachmentId);
        } else {
            LGEmailLog.i(TAG + "---actionCancel() already canceled");
            mStateChanger.hideProgressbar(attachmentId);
        }
        return true;
    }

    /**
     * Refuses to start while another save-all is running or without a network connection, then
     * loads the attachment list asynchronously and continues in postActionSaveAll.
     */
    private void actionSaveAll(final MessageData messageData) {
        if (mSaveAllHelper != null) {
            LGEmailLog.w(TAG + "save all aleady running");
            return;
        }

        final Context context = GlobalEnvironment.getApplicationContext();

        boolean isNetConnected = ConnectivityUtil.isConnected();

        if (!isNetConnected) {
            ToastEx.showToast(context,
                    context.getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
            return;
        }

        messageData.queryAttachmentList(new MessageData.OnFinishQueryHandler<List<Attachment>>() {
            @Override
            public void onFinish(List<Attachment> dataList) {
                postActionSaveAll(messageData, dataList);
            }
        });
        return;
    }

    private void postActionSaveAll(MessageData messageData, List<Attachment> dataList) {
        if (getActivity() == null) {
            return;
        }

        // The helper is sized by the number of attachments, and this presenter receives its cancel
        // and finish events.
        mSaveAllHelper = new AttachmentSaveAllHelper(getActivity(), dataList.size());
        mSaveAllHelper.setSaveAllCallback(this);

        mAttachmentsOpenedBeforeSaveAll = new ArrayList<Integer>();
        int size = AttachmentController.get().getSizeQueue();
        if (size > 0) {
            // Snapshot of the ids already queued. It is walked from the end so that removing the
            // SAVE entries does not shift indexes that have not been checked yet.
            mAttachmentsOpenedBeforeSaveAll = AttachmentController.get().getQueueList();
            for (int i = size - 1; i >= 0; i--) {
                if (mUserRequestMap.get(mAttachmentsOpenedBeforeSaveAll.get(i)) == UserRequest.SAVE) {
                    mAttachmentsOpenedBeforeSaveAll.remove(i);
                }
            }
        }

        // Every attachment is marked SAVE. A single zero-size attachment aborts the whole run and
        // clears every recorded request, including those of other attachments.
        for (Attachment attachment : dataList) {
            if (attachment.getM_nFileSize() <= 0) {
                ToastEx.showToast(getContext(), getContext().getString(R.string.sp_cannot_download_LFT),
                        Toast.LENGTH_SHORT);
                mSaveAllHelper = null;
                mUserRequestMap.clear();
                return;
            }
            mSaveAllHelper.addSaveAttachment(attachment);
            mUserRequestMap.put((int) attachment.getM_nAttachID(), UserRequest.SAVE);
        }

        // check that storage is full or not.
        final int totalAttachSize = mSaveAllHelper.getTotalAttachsize();
        if (!isStorageAvailable(getContext(), totalAttachSize)) {
            // Show message.
            ToastEx.showToast(getContext(), getContext().getString(R.string.sp_storage_full),
                    Toast.LENGTH_SHORT);
            mSaveAllHelper = null;
            mUserRequestMap.clear();
            return;
        }

        // Show Progress Dialog
        mSaveAllHelper.showSaveAllDialog();

        // Progress saveAll
        startSaveAllThread(messageData, dataList);
    }

    // Checks every attachment before requesting the downloads, so that all of them can start together.
    private void startSaveAllThread(final MessageData messageData, final List<Attachment> attachList) {
        // The availability checks run on a worker thread, so every UI step it triggers is posted
        // to the main looper.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                for (final Attachment attachItem : attachList) {
                    if (attachItem == null) {
                        LGEmailLog.d(TAG + "--attachItem() is null");
                        continue;
                    }
                    ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS downloadAvailableStatus =
                            getAttachDownloadAvailableStatus(attachItem);

                    // The first attachment that cannot be downloaded ends the run: its message is
                    // shown and save-all is cleared, so none of the downloads start.
                    if (downloadAvailableStatus != ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS.DOWNLOAD_AVAILABLE) {
                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                showAttachDownloadNotAvailableMsg(downloadAvailableStatus, attachItem);
                                clearSaveAll();
                            }
                        });

                        return;
                    }
                }

                // The helper can be cleared meanwhile by a cancel, so it is checked again; an
                // empty save list ends the run without requests.
                final AttachmentSaveAllHelper saveAllHelper = mSaveAllHelper;
                if (saveAllHelper != null){
                    if(saveAllHelper.getSaveAttachment().size() == 0){
                        clearSaveAll();
                        return;
                    }
                    actionRequestDownloadAll(saveAllHelper.getSaveAttachment());
                }
            }
        }).start();
    }

    private CopyCallback createCopyCallback() {
        return new CopyCallback();
    }

    /**
     * Forwards only the finish event of a copy request to the same handler as controller copy
     * callbacks; start and progress events are ignored.
     */
    private class CopyCallback implements IOnCompleteAttachmentCopy {
        @Override
        public void onStarted(long attachId) {
            // Nothing
        }

        @Override
        public void onRuning(long attachId, int currentKByte, int totalKByte) {
            // Nothing
        }

        @Override
        public void onFinished(long attachId, MSRETURN responseCode, Uri attachmentUri) {
            onAttachmentCallbackFinishCopy(attachId, responseCode, attachmentUri);
        }
    }

    /**
     * Returns true, after showing the matching message, when the attachment cannot be downloaded
     * now; false means the caller may go on.
     */
    private boolean checkAndShowDownloadNotAvailable(final Attachment attachItem) {
        final ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS downloadAvailableStatus =
                getAttachDownloadAvailableStatus(attachItem);

        LGEmailLog.d(TAG + "downloadAvailableStatus= " + downloadAvailableStatus);

        if (downloadAvailableStatus != ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS.DOWNLOAD_AVAILABLE) {
            showAttachDownloadNotAvailableMsg(downloadAvailableStatus, attachItem);
            return true;
        }

        return false;
    }

    /**
     * Opens a downloaded attachment. Without a stored URI it shows a cannot-open toast; otherwise
     * MailViewAttachmentLauncher chooses the viewer and calls back here to start it or ask the
     * user.
     */
    private void launchPreview(Attachment attachItem) {
        if (attachItem == null || getActivity() == null) {
            return;
        }

        final int attachmentId = (int) attachItem.getM_nAttachID();
        final Uri fileUri = attachItem.getM_szUri() == null ? null :
                Uri.parse(attachItem.getM_szUri());

        if (attachItem.getM_szUri() == null) {
            Toast.makeText(getActivity(),
                    R.string.sp_cannot_open_this_file_NORMAL,
                    Toast.LENGTH_SHORT).show();
        } else {

            final MailViewAttachmentLauncher launcher = new MailViewAttachmentLauncher();

            // play Store
            launcher.setOnActivityNotFoundHandler(createOnActivityNotFoundHandler(attachItem));
            
            launcher.attachmentLaunch(new IMailViewAttachmentLaunchCallback() {
                @Override
                public void startActivityByAttachment(Intent viewer) {
                    try {
                        // The request is removed in finally, so an OPEN entry does not stay behind
                        // when no activity can handle the intent.
                        getActivity().startActivity(viewer);

                    } catch (ActivityNotFoundException e) {
                        ToastEx.showToast(getActivity(),
                                getActivity().getString(R.string.activity_not_found),
                                Toast.LENGTH_SHORT);
                        LGEmailLog.e("not start activity by exception : " + e);
                    } finally {
                        mUserRequestMap.remove(attachmentId);
                    }
                }

                @Override
                public void showEnableAppDialog(Intent viewer) {
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    Util.showAppEnableDialog(viewer, getActivity());
                }

                @Override
                public void showInstallApkDialog(final Attachment attachment, final Uri uri,
                        final boolean forceOpenAs) {
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }

                    Drawable icon = ResourceUtil.getPackageIconWithTheme(
                            getActivity().getApplicationContext(),
                            "com.lge.email", null, -1, -1, -1);

                    // The viewer is launched only when the user confirms the unknown-apps warning;
                    // cancelling leaves the request entry in the map.
                    new AlertDialog.Builder(getActivity())
                            .setIcon(icon)
                            .setTitle(R.string.application_name_common)
                            .setMessage(R.string.sp_warning_install_unknown_apps)
                            .setPositiveButton(R.string.okay_action,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            final boolean result = launcher.launchViewer(
                                                    launcher.setIntentForLaunchingViewer(
                                                            attachment, uri, forceOpenAs));

                                            LGEmailLog.x(TAG + "attachmentLaunch() - result : " + result
                                                    + " mime type : " + attachment.getM_szMimeType()
                                                    + " URI : " + uri);
                                        }
                            })
                            .setNegativeButton(R.string.cancel_action, null)
                            .show();
                }

                @Override
                public void actionMailboxActivityForEmlView(int size) {
                    // EML attachments open in the mail UI through the mediator instead of an
                    // external viewer, and the request is then dropped.
                    getMediator().openEml(size);

                    mUserRequestMap.remove(attachmentId);
                }
            }, attachItem, fileUri, mUserRequestMap.get(attachmentId) == UserRequest.OPEN_AS);
        }
    }

    private MailViewAttachmentLauncher.OnActivityNotFoundHandler createOnActivityNotFoundHandler(
            final Attachment attachment) {
        // When no viewer exists, the handler offers a market search for the file's extension if
        // AppMarketLauncher says one is needed; returning false tells the launcher nothing was
        // done.
        return attachment == null ? null : new MailViewAttachmentLauncher.OnActivityNotFoundHandler() {
            @Override
            public boolean launchAppMarket() {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return false;
                }

                AppMarketLauncher appMarketLauncher = new AppMarketLauncher(
                        ViewUtil.getFileExtension(attachment.getM_szDisplayName()));
                if (appMarketLauncher.isNeeded()) {
                    appMarketLauncher.confirmAndLaunch(getActivity());
                    return true;
                }

                return false;
            }
        };
    }

    /**
     * Checks run in a fixed order and the first failure wins: account policy (only for attachments
     * not yet downloaded), mounted storage, low internal storage (also only when not downloaded),
     * then free space for the file size.
     */
    private ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS getAttachDownloadAvailableStatus(
            final Attachment attachment) {
        Context context = GlobalEnvironment.getApplicationContext();

        boolean isAttachMentDownloaded = false;
        EEMAIL_ATTACHMENT_STATUS attachmentStatus = attachment.getM_eStatus();

        if (attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED
                || attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_COPYEND) {
            isAttachMentDownloaded = true;
        }

        if (isAttachMentDownloaded) {
            // do nothing!
        } else {
            int limitData = SecurityPolicy.get().getPolicy(attachment.getM_nAccountId(), "attachmentsEnabled");

            // 0: attachments are disabled by policy
            if (limitData == 0) {
                return ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS.POLICY_ATTACHMENT_DISABLEED;
            }

            limitData = SecurityPolicy.get().getPolicy(attachment.getM_nAccountId(), "maxAttachmentSize");
            // -1: no size limit
            if (limitData != -1) {
                // For example a limit of 1000 and a file size of 1500 gives
                // POLICY_ATTACHMENT_SIZE_LIMIT, while -1 skips this test.
                if (attachment.getM_nFileSize() > limitData) {
                    return ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS.POLICY_ATTACHMENT_SIZE_LIMIT;
                }
            }
        }

        if (!StorageUtil.isInternalStorageMounted() && !StorageUtil.isExternalSdCardMount()) {
            return ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS.STORAGE_UNMOUNTED;
        }

        // show internal storage low msg.
        if (isAttachMentDownloaded == false && GlobalEnvironment.getAppEnvData().isStorageLowStatus()) {
            return ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS.STORAGE_INTERNAL_LOW;
        }

        // Save-as skips the free-space check here because the destination is picked later and
        // checked in checkIntentIsAvailable.
        if (mUserRequestMap.get((int) attachment.getM_nAttachID()) != UserRequest.SAVE_AS &&
                !isStorageAvailable(context, (int) attachment.getM_nFileSize())) {
            LGEmailLog.d(TAG + "---onAttachmentClick() Storage full or check error");
            return ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS.STORAGE_FULL;
        }

        return ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS.DOWNLOAD_AVAILABLE;
    }

    /**
     * Only result 0 from checkStorageFull counts as enough room; every other code is treated as
     * full.
     */
    private boolean isStorageAvailable(Context context, int attachSize) {
        MailViewStorageFullChecker storageFullChecker = new MailViewStorageFullChecker();

        int storageCheckResult = storageFullChecker.checkStorageFull(context, attachSize);

        if (storageCheckResult != MailViewStorageFullChecker.STORAGE_AVAILABLE){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps each unavailable status to a dialog or toast; null is only logged, and
     * DOWNLOAD_AVAILABLE shows nothing.
     */
    private void showAttachDownloadNotAvailableMsg(
            ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS status, final Attachment attachItem) {

        if (status == null) {
            LGEmailLog.d(TAG + "---showAttachmentDownloadAvailable() status is null");
            return;
        }

        Context context = GlobalEnvironment.getApplicationContext();

        LGEmailLog.d("---showAttachmentDownloadAvailable()"
                + " status=" + status.name());

        switch (status) {
            case POLICY_ATTACHMENT_DISABLEED:
                mDialogHelper.showAttachmentDisabledDialog();
                break;
            case POLICY_ATTACHMENT_SIZE_LIMIT:
                mDialogHelper.showSizeLimitDisabledDialog();
                break;
            case ATTACHMENT_DECRYPING:
                ToastEx.showToast(context,
                        context.getString(R.string.dialog_wait), Toast.LENGTH_SHORT);
                break;
            case STORAGE_UNMOUNTED:
                ToastEx.showToast(context,
                        context.getString(R.string.sp_toast_image_cannot_save), Toast.LENGTH_SHORT);
                break;
            case STORAGE_INTERNAL_LOW:
                ToastEx.showToast(context,
                        context.getString(R.string.sp_storage_full));
                break;
            case STORAGE_FULL:
                // show storage full dialog
                if (attachItem != null) {
                    if(mDialogHelper.checkStorageFullErrorCase(GlobalEnvironment.getApplicationContext(), attachItem, null)) {
                        LGEmailLog.d("---showAttachDownloadNotAvailableMsg()"
                                + " Storage full or check error");
                    }
                }
                break;
            case DOWNLOAD_AVAILABLE:
                LGEmailLog.d(TAG + "---showAttachmentDownloadAvailable()"
                        + " ATTACHMENT_DOWNLOAD_AVAILABLE");
                break;
            default:
                LGEmailLog.d(TAG + "---showAttachmentDownloadAvailable() default");
                break;
        }
    }

    /**
     * SparseArray.get with a default returns the rule chosen in the storage-full dialog for this
     * id, or the rule from settings when none was chosen.
     */
    private ATTACHMENT_SAVE_RULE getSaveRule(final int attachId) {
        return mChangedSaveRule.get(attachId, getGeneralSettingsPreferencesSaveRule());
    }

    public ATTACHMENT_SAVE_RULE getGeneralSettingsPreferencesSaveRule() {
        // Settings give only internal or external; ATTACHMENT_RULE_NONE never comes from this
        // method.
        return SettingsUtil.getSaveToSettingsValue() == StorageType.INTERNAL_MEMORY ?
                ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_INTERNAL
                : ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_EXTERNAL;
    }

    /**
     * Used by the overwrite dialog; when it returns false the overwrite stops and neither a
     * download nor a copy is requested.
     */
    private boolean deleteFile(Attachment attachItem, String filename, ATTACHMENT_SAVE_RULE saveRule) {
        int saveMode = FileController.get().getSaveMode(saveRule);

        // Only an existing file that was deleted counts as success.
        if (FileController.get().getFileIfExistForDisplayName(filename, saveMode) != null
                && FileController.get().deleteFile(filename, saveMode)) {
            LGEmailLog.v(TAG + filename + " is deleted");
            return true;
        }
        return false;
    }

    /**
     * Wi-Fi, alternative and mobile connections all count as usable. A null network state makes
     * the switch throw NullPointerException, which is caught and reported as no connection.
     */
    private MailViewConstant.ATTACHMENT_DOWNLOAD_CHECK_STATUS checkNetworkDownload(final Attachment attachItem) {
        LGEmailLog.d(TAG +"---checkNetworkDownload():" + attachItem.getM_szDisplayName());
        try {
            NetworkState networkState = ConnectivityUtil.getActiveNetworkType();
            
            switch (networkState) {
                case CONNECTED_WIFI:
                case CONNECTED_ALTERNATIVE:
                case CONNECTED_MOBILE:
                    return ATTACHMENT_DOWNLOAD_CHECK_STATUS.CHECK_DOWNLOAD_OK;
                default:
                    return ATTACHMENT_DOWNLOAD_CHECK_STATUS.CHECK_DOWNLOAD_NONE;
            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
            return ATTACHMENT_DOWNLOAD_CHECK_STATUS.CHECK_DOWNLOAD_NONE;
        }
    }

    /**
     * Without a usable network only a toast is shown. Otherwise the request goes to the controller
     * in the VIEWER group as a separate request, and it copies after download only when the
     * recorded action is SAVE.
     */
    private void requestDownload(final Attachment attachItem,
            final String filename, final ATTACHMENT_SAVE_RULE saveRule, final boolean blocking) {
        if(attachItem == null){
            LGEmailLog.d(TAG + "---requestToDownload() attachItem is null");
            return;
        }

        final ATTACHMENT_DOWNLOAD_CHECK_STATUS downloadStatus =
                checkNetworkDownload(attachItem);

        if (downloadStatus != ATTACHMENT_DOWNLOAD_CHECK_STATUS.CHECK_DOWNLOAD_OK) {
            ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                    GlobalEnvironment.getApplicationContext().getString(
                            R.string.sp_Network_unavailable_NORMAL),
                    Toast.LENGTH_SHORT);
            return;
        } else {

            MessageData messageData = getMediator().getMessageData();

            final AttachmentRequestData requestData = new AttachmentRequestData()
                    .makeBasicData(messageData.getAccount(),
                            messageData.getFolderId(),
                            messageData.getMsgId(),
                            (int) attachItem.getM_nAttachID(),
                            new AttachmentDummyCallback())
                    .setGroupTag(AttachmentQueueEnums.GROUP_TAG.VIEWER)
                    .setRequestType(AttachmentQueueEnums.REQUEST_TYPE.SEPERATE)
                    .setAttachmentSaveRule(saveRule)
                    .setFileCopy(mUserRequestMap.get((int) attachItem.getM_nAttachID()) == UserRequest.SAVE
                            ? AttachmentQueueEnums.FILE_COPY.COPY_AFTER_DOWNLOAD
                                    : AttachmentQueueEnums.FILE_COPY.NONE_AFTER_DOWNLOAD);
            // A null name leaves the request data's own file name in place; save-all passes a name
            // made unique to avoid overwriting.
            if(filename != null){
                requestData.setFileName(filename);
            }
            AttachmentController.get().requestDownload(requestData, blocking);
            // Redrawn right after queuing so the item shows its progress bar and stops taking taps
            // while the request is pending.
            drawAttachmentViewProgressStatusDisplay((int) attachItem.getM_nAttachID());
        }
    }

    /**
     *
     * @return false if a user's request is not executed.
     */
    private boolean actionDownloadedAttachment(EEMAIL_ATTACHMENT_STATUS attachmentStatus, final Attachment attachItem, final String filename,
            final ATTACHMENT_SAVE_RULE saveRule, final boolean blocking, final MessageData messageData) {

        // Save-as is recorded even when the file is not downloaded yet, so the finish-download
        // callback can open the document UI for it.
        if(mUserRequestMap.get((int) attachItem.getM_nAttachID()) == UserRequest.SAVE_AS){
            mSaveAsAttachment = attachItem;
        }

        if (attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED
                || attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_COPYEND) {
            // For a file already on the device, OPEN and OPEN_AS preview it, SAVE_AS opens the
            // document UI, and SAVE copies it unless the name exists, in which case the dialog
            // decides. Any other request returns false.
            switch (mUserRequestMap.get((int) attachItem.getM_nAttachID())) {
                case OPEN:
                case OPEN_AS:
                    launchPreview(attachItem);
                    break;
                case SAVE_AS:
                    // Start SaveAs
                    // Send Intent
                    sendIntentToLaunchDocumentUI(attachItem);
                    break;
                case SAVE:
                    int saveMode = FileController.get().getSaveMode(saveRule);

                    // Check for filename
                    final boolean fileExist = FileController
                            .get().getFileIfExistForDisplayName(attachItem.getM_szDisplayName(),saveMode) != null;

                    if (fileExist) {
                        mDialogHelper.showFileExistsDialog(attachItem, saveRule);
                        return true;
                    } else {
                        requestCopyForDownloadedAttachment(attachItem,
                                filename, saveRule, blocking, messageData);
                    }
                    break;
                default:
                    LGEmailLog.d("---actionDownloadedAttachment() default: return false");
                    return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Internal and external rules pick the copy target directly and keep the caller's blocking
     * flag; any other rule falls back to the settings value and always blocks.
     */
    private void requestCopyForDownloadedAttachment(final Attachment attachItem, final String filename, final ATTACHMENT_SAVE_RULE saveRule, final boolean blocking, final MessageData messageData){

        final int accountId = messageData.getAccountId();
        final long folderId = messageData.getFolderId();
        final long messageId = messageData.getMsgId();

        // if option is changed
        if(saveRule == FileController.ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_INTERNAL){
            LGEmailLog.i(TAG + " saveRule change ATTACHMENT_RULE_INTERNAL" );
            AttachmentController.get().requestCopying(attachItem, accountId, folderId, messageId, filename,
                    true, createCopyCallback(), blocking);
        } else if ( saveRule == FileController.ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_EXTERNAL){
            LGEmailLog.i(TAG + " saveRule change ATTACHMENT_RULE_EXTERNAL" );
            AttachmentController.get().requestCopying(attachItem, accountId, folderId, messageId, filename,
                    false, createCopyCallback(), blocking);
        } else {
            boolean isInternalStorage = SettingsUtil.getSaveToSettingsValue() ==
                    StorageType.INTERNAL_MEMORY ? true : false;
            AttachmentController.get().requestCopying(attachItem, accountId, folderId, messageId, filename,
                    isInternalStorage, createCopyCallback(), true);
        }
        drawAttachmentViewProgressStatusDisplay((int) attachItem.getM_nAttachID());
    }

    /**
     * Rebuilds an item's display from the controller queue. With no step or no queue entry the
     * item is made tappable and its bar hidden; entries outside the VIEWER group leave the view as
     * it is.
     */
    private void drawAttachmentViewProgressStatusDisplay(final int attachmentId) {

        int percentage = 0;
        AttachmentController attachmentCon = AttachmentController.get();
        ATTACHMENT_STEP attachmentStep = attachmentCon.getAttachmentStep(attachmentId);

        if(attachmentStep == null){
            LGEmailLog.d("---drawAttachmentViewStepDisplay() attachmentStep is null");
            mStateChanger.setItemLayoutClickable(attachmentId, true);
            // Only this branch posts the hide to the UI thread; the other branches change the
            // views directly on the calling thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mStateChanger.hideProgressbar(attachmentId);
                }
            });
            return;
        }

        AttachmentQueue.AttachmentItem attachemntItem =
                attachmentCon.getAttachmentById(attachmentId);

        if(attachemntItem == null){
            LGEmailLog.d("---drawAttachmentViewStepDisplay() attachemntItem is null");
            mStateChanger.setItemLayoutClickable(attachmentId, true);
            mStateChanger.hideProgressbar(attachmentId);
            return;
        }

        AttachmentQueueEnums.GROUP_TAG groupTag = attachemntItem.getGroupTag();
        if( groupTag != AttachmentQueueEnums.GROUP_TAG.VIEWER){
            LGEmailLog.d("---drawAttachmentViewStepDisplay() attachemntItem.getGroupTag()=" + groupTag.name());
        } else {
            LGEmailLog.d("---drawAttachmentViewStepDisplay() attachmentId="
                    + attachmentId +", attachmentStep=" + attachmentStep);

            // Queued and preparing items show an empty bar, downloading ones show the ratio, and
            // copying shows 100; for example 300 of 1200 bytes gives 25. The item stays disabled
            // until a later step or callback enables it.
            switch (attachmentStep) {
                case PREPARE:
                case REQUESTED:
                    mStateChanger.setItemLayoutClickable(attachmentId, false);
                    mStateChanger.showProgressbarIfNotAutoDownload(attachmentId, percentage);
                    break;

                case DOWNLOADING:
                case DOWNLOADED:
                    percentage = 0;
                    long totalSize = attachemntItem.getTotalSizeForDownloading();
                    long currentSize = attachemntItem.getCurrentSizeForDownloading();

                    if(totalSize > 0){
                        percentage = (int)((currentSize*100)/totalSize);
                        if(percentage > 100){
                            percentage = 100;
                        }
                    } else {
                        percentage = 0;
                    }

                    mStateChanger.setItemLayoutClickable(attachmentId, false);
                    mStateChanger.showProgressbarIfNotAutoDownload(attachmentId, percentage);

                    break;

                case COPYING:
                    mStateChanger.setItemLayoutClickable(attachmentId, false);
                    mStateChanger.showProgressbarIfNotAutoDownload(attachmentId, 100);
                    break;

                default:
                    mStateChanger.setItemLayoutClickable(attachmentId, true);
                    mStateChanger.hideProgressbar(attachmentId);
                    break;
            }

            LGEmailLog.d("---drawAttachmentViewStepDisplay() percentage : " + percentage);
        }
    }


    // Callback about DIALOG
    @Override
    public void onShowFileExistsDialog(final Attachment attachItem,
            final String filename, final ATTACHMENT_SAVE_RULE saveRule, final boolean blocking, final MessageData messageData) {

        // Dialog callback with the file name chosen by the user: a downloaded file is copied under
        // that name, otherwise it is downloaded under it.
        EEMAIL_ATTACHMENT_STATUS attachmentStatus = attachItem.getM_eStatus();
        if (attachmentStatus == null) {
            return;
        }
        if (attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED
                || attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_COPYEND) {
            requestCopyForDownloadedAttachment(attachItem, filename, saveRule, blocking, messageData);
        } else {
            requestDownload(attachItem, filename, saveRule, blocking);
        }
    }

    @Override
    public void onShowFileOverwriteDialog(Attachment attachItem,
            String filename, ATTACHMENT_SAVE_RULE saveRule) {
        // The existing file must be deleted first, so the copy or download that follows writes
        // under the same name.
        if(deleteFile(attachItem, filename, saveRule)){
            // Continue action(Download or Copy)
            EEMAIL_ATTACHMENT_STATUS attachmentStatus = attachItem.getM_eStatus();
            if (attachmentStatus == null) {
                return;
            }
            if (attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED
                    || attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_COPYEND) {
                requestCopyForDownloadedAttachment(attachItem, filename, saveRule, true, getMediator().getMessageData());
            } else {
                requestDownload(attachItem, filename, saveRule, true);
            }
        } else {
            // deleting file is failed
        }
    }

    @Override
    public void onShowStorageFullDialog(String filename, int storageCheckResult,
            Attachment attachItem, ATTACHMENT_SAVE_RULE saveRule) {
        // Selected saveRule (Internal/External) Storage is full or error

        // Store the path of storage to change wtih respect to attachmentId,
        // referred when the download/copy activation is called.
        mChangedSaveRule.put((int)attachItem.getM_nAttachID(), saveRule);

        EEMAIL_ATTACHMENT_STATUS attachmentStatus = attachItem.getM_eStatus();
        if (attachmentStatus == null) {
            return;
        }
        // Try to check downloading status and get proper action about user's request.
        if (actionDownloadedAttachment(attachmentStatus, attachItem, filename, saveRule, true,
                getMediator().getMessageData())) {
            return; // If a user's request is executed, this Method will be finished here.
        }
        // Continue executing DOWNLOADING
        requestDownload(attachItem, filename, saveRule, true);
    }

    @Override
    public void onSaveAllCancel() {
        LGEmailLog.d(TAG+"onSaveAllCancel");
        if(mSaveAllHelper == null){
            LGEmailLog.e(TAG + "mSaveHelper is null!!!");
            return;
        }
        // Cancels every attachment in the run, then dismisses the dialog. Attachments with no
        // queue entry only have their progress bar hidden.
        ArrayList<Attachment> list = mSaveAllHelper.getSaveAttachment();
        for (Attachment attachment : list) {
            actionCancel(attachment);
        }
        clearSaveAll();
    }

    @Override
    public void onSaveAllFinish() {
        LGEmailLog.d(TAG+"onSaveAllFinish");
        if(mSaveAllHelper == null){
            LGEmailLog.e(TAG + "mSaveHelper is null!!!");
            return;
        }
        final int saveFinishCount = mSaveAllHelper.getSaveFinishCount();
        // The message uses the first attachment's save rule and counts as full only when every
        // file finished; for example 5 files with 3 finished give the some-files string.
        if( saveFinishCount > 0){
            final ATTACHMENT_SAVE_RULE saveRule = getSaveRule((int) mSaveAllHelper.getSaveAttachment().get(0).getM_nAttachID());
            final int saveFileSize = mSaveAllHelper.getSaveAttachment().size();
            GlobalEnvironment.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    LGEmailLog.d(TAG, "onSaveAllFinish. saveFileSize : " + saveFileSize + ", saveFinishCount : "+saveFinishCount);
                    ToastEx.showToast(getContext(), getSaveAllFinishString(saveRule, saveFileSize == saveFinishCount), Toast.LENGTH_SHORT);
                }
            });
        }
        clearSaveAll();
    }

    /**
     * Called on the first failed download or copy during save-all; it cancels the other
     * attachments and then reports the partial result.
     */
    private void onSaveAllStopped() {
        LGEmailLog.i(TAG + "onSaveAllStopped");
        ArrayList<Attachment> list = mSaveAllHelper.getSaveAttachment();
        for (Attachment attachment : list) {
            actionCancel(attachment);
        }
        onSaveAllFinish();
    }

    /**
     * The reset is posted to the main looper because callers include the save-all worker thread,
     * and the dialog must be dismissed on the UI thread.
     */
    private void clearSaveAll(){
        LGEmailLog.d(TAG+"clearSaveAll");
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                if(mSaveAllHelper != null){
                    // dismiss and destroy current SaveAllDialog
                    mSaveAllHelper.dismissSaveAllDialog();
                    mSaveAllHelper = null;
                    mAttachmentsOpenedBeforeSaveAll = null;
                }
            }
        });
    }
    /**
     * The SD-card wording is used only when the rule is neither internal nor none and an SD card
     * is mounted; otherwise the internal wording is chosen by whether all files finished.
     */
    private String getSaveAllFinishString(ATTACHMENT_SAVE_RULE saveRule, boolean isFullFinished) {
        boolean isExternal = saveRule != FileController.ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_INTERNAL
                && saveRule != FileController.ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_NONE
                && StorageUtil.isExternalSdCardMount();
        int resID;
        if(isExternal) {
            if (isFullFinished) {
                resID = R.string.all_files_saved_sdcard;
            } else {
                resID = R.string.some_files_download_sdcard;
            }
        } else {
            if (isFullFinished) {
                resID = R.string.all_files_saved;
            } else {
                resID = R.string.some_files_saved;
            }
        }
        return getResources().getString(resID);
    }

    /**
     * Runs on the save-all worker thread. It removes the list from auto-download, skips ids
     * already queued (their copy comes from finishDownloadCallbackForSave), and picks a free name
     * when the display name already exists.
     */
    private void actionRequestDownloadAll(final ArrayList<Attachment> attachList) {
        LGEmailLog.d(TAG+ "actionRequestDownloadAll");
        AttachmentController.get().removeAttachmentsInAutoDownloadQueue(attachList);

        for (final Attachment attachItem : attachList) {
            // If it is already in the queue, skip requesting download.
            if (AttachmentController.get().existAttachmentQueueById((int) attachItem.getM_nAttachID())) {
                continue;
            }
            final String filename = attachItem.getM_szDisplayName();
            final ATTACHMENT_SAVE_RULE saveRule = getSaveRule((int) attachItem.getM_nAttachID());
            int saveMode = FileController.get().getSaveMode(saveRule);

            String resultString = filename;
            // if EXIST, change filename
            if (FileController.get().
                    getFileIfExistForDisplayName(attachItem.getM_szDisplayName(), saveMode) != null) {
                resultString = FileController.get().
                        getAvailableFilename(attachItem.getM_szDisplayName(), saveRule);
            }

            final String requestFileName = resultString;

            // Request on the UI thread.
            new Handler(getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Requests are posted one by one, so a cancel in between clears mSaveAllHelper
                    // and the remaining posts exit here. Blocking is false so that all downloads
                    // and copies can be queued together.
                    if (getActivity() == null || mSaveAllHelper == null) {
                        return;
                    }
                    EEMAIL_ATTACHMENT_STATUS attachmentStatus = attachItem.getM_eStatus();
                    if (attachmentStatus == null) {
                        return;
                    }
                    if (attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED
                            || attachmentStatus == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_COPYEND) {
                        requestCopyForDownloadedAttachment(attachItem, requestFileName, saveRule, false, getMediator().getMessageData());
                    } else {
                        requestDownload(attachItem, requestFileName, saveRule, false);
                    }
                }
            });
        }
    }
}
