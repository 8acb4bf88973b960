/*
 * Shows the dialogs around saving an attachment: a storage check before saving, a rename prompt
 * when the target name is taken, an overwrite confirmation, and notices that a size limit or
 * policy blocks a download. User decisions are handed back through DialogCallback rather than
 * acted on here. setDialogCallback must therefore be called before any of these dialogs can be
 * confirmed, because mCallback is used without a null check. Message data is read from the
 * Mediator when each dialog is built.
 */
package com.lge.email.ui.mailview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.FileController;
import com.lge.email.data.Attachment;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.util.IMEUtil;

public class AttachmentDialogHelper {

    private static final String TAG = "[AttachmentDialogHelper]";
    private Activity mActivity;
    private Mediator mMediator;
    private DialogCallback mCallback;
    /**
     * Longest file name the rename field accepts; a LengthFilter cuts off longer input.
     */
    private static final int FILE_NAME_MAXLENGTH = 255;

    AttachmentDialogHelper(Activity activity, Mediator mediator) {
        mActivity = activity;
        mMediator = mediator;
    }

    void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns false only when the checker reports status 0, meaning the save can go ahead. Every
     * other status returns true after informing the user. Statuses 1 to 5 get the storage dialog,
     * 6 and 7 get a short toast with their own message, and any other value gets a toast with the
     * checker's message for -1.
     */
    public boolean checkStorageFullErrorCase(Context context, final Attachment attachment, final String fileName) {
        MailViewStorageFullChecker storageFullChecker = new MailViewStorageFullChecker();
        // The attachment's file size is the number of bytes the checker is asked to find room for.
        long needMemoryInByte =  attachment.getM_nFileSize();

        final int storageCheckStatus = storageFullChecker.checkStorageFull(context, needMemoryInByte);

        boolean isError = true;
        LGEmailLog.i(TAG + "---showStorageFullDialog() - storageCheckStatus: " + storageCheckStatus);
        switch (storageCheckStatus) {
            case MailViewStorageFullChecker.STORAGE_AVAILABLE:
                isError = false;
                break;
            case MailViewStorageFullChecker.ALL_STORAGE_FULL:
            case MailViewStorageFullChecker.EXTERNAL_FULL_INTERNAL_AVAILABLE:
            case MailViewStorageFullChecker.INTERNAL_FULL_EXTERNAL_AVAILABLE:
            case MailViewStorageFullChecker.EXTERNAL_ONLY_MODEL_FULL:
            case MailViewStorageFullChecker.INTERNAL_ONLY_MODEL_FULL:
                showStorageFullDialog(fileName, storageCheckStatus, attachment);
                break;
            case MailViewStorageFullChecker.INTERNAL_STORAGE_UNMOUNT:
                ToastEx.showToast(context, MailViewStorageFullChecker.getMessage(context, storageCheckStatus),
                        Toast.LENGTH_SHORT);
                break;
            case MailViewStorageFullChecker.EXTERNAL_STORAGE_UNMOUNT:
                ToastEx.showToast(context, MailViewStorageFullChecker.getMessage(context, storageCheckStatus),
                        Toast.LENGTH_SHORT);
                break;
            default:
                ToastEx.showToast(context, MailViewStorageFullChecker.getMessage(context, MailViewStorageFullChecker.STORAGE_FULL_CHECK_ERROR),
                        Toast.LENGTH_SHORT);
                break;
        }
        return isError;
    }

    /**
     * Statuses 2 and 3 offer Save, which retries through the callback with the save rule switched
     * to internal for 2 or external for 3. Every other status gets only an OK button.
     */
    private void showStorageFullDialog(final String fileName, final int storageCheckStatus, final Attachment attachment) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(MailViewStorageFullChecker.getTitle())
                .setMessage(MailViewStorageFullChecker.getMessage(
                        GlobalEnvironment.getApplicationContext(),
                        storageCheckStatus)
                );

        switch (storageCheckStatus) {
            case MailViewStorageFullChecker.EXTERNAL_FULL_INTERNAL_AVAILABLE:
            case MailViewStorageFullChecker.INTERNAL_FULL_EXTERNAL_AVAILABLE: {
                // Change to the other place to save attachments then save it again.
                final Attachment saveAttach = attachment;
                final FileController.ATTACHMENT_SAVE_RULE changedSaveRule =
                        (storageCheckStatus == MailViewStorageFullChecker.EXTERNAL_FULL_INTERNAL_AVAILABLE)
                                ? FileController.ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_INTERNAL
                                : FileController.ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_EXTERNAL;

                builder.setPositiveButton(mActivity.getResources().getString(R.string.save_action), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {
                        // If the attachment is null, Save only closes the dialog.
                        if (saveAttach != null) {
                            mCallback.onShowStorageFullDialog(fileName, storageCheckStatus,
                                    saveAttach, changedSaveRule);
                        }
                    }
                })
                        .setNegativeButton(mActivity.getResources().getString(R.string.cancel_action), null);
                break;
            }
            default: {
                builder.setPositiveButton(mActivity.getResources().getString(R.string.okay_action), null);
                break;
            }
        }

        builder.show();
    }

    /**
     * Implemented by the owner of this helper to carry out the save, rename and overwrite choices
     * made in these dialogs.
     */
    interface DialogCallback {

        void onShowStorageFullDialog(String fileName, int storageCheckStatus, 
        		Attachment saveAttach, FileController.ATTACHMENT_SAVE_RULE changedSaveRule);

        void onShowFileExistsDialog(Attachment attachment, String fileName,
                                    FileController.ATTACHMENT_SAVE_RULE saveRule, boolean bShowDialogAfterOverwrite, MessageData data);

        void onShowFileOverwriteDialog(Attachment attachment, String newfilename,
                                       FileController.ATTACHMENT_SAVE_RULE saveRule);
    }

    /**
     * Prompts for a new name when the attachment's name is taken. The field is prefilled with the
     * name FileController reports as available for this save rule.
     */
    public void showFileExistsDialog(final Attachment attachment, final FileController.ATTACHMENT_SAVE_RULE saveRule) {

        String autoRenamedFileName = FileController.get().getAvailableFilename(attachment.getM_szDisplayName(), saveRule);

        final MessageData data = mMediator.getMessageData();

        ViewGroup dialogView = getRenameFileLayout();
        final EditText fileNameEditText = (EditText) dialogView.findViewById(android.R.id.edit);

        // Distinguish filename and extension.
        int lastIndex = -1;
        if (autoRenamedFileName != null) {
            lastIndex = autoRenamedFileName.lastIndexOf(".");
        }

        fileNameEditText.setText(autoRenamedFileName);
        fileNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(FILE_NAME_MAXLENGTH)});
        fileNameEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);

        // Only the part before the last dot is selected, so typing replaces the name but keeps the
        // extension. For report(1).pdf the dot is at index 9, so characters 0 to 8 are selected.
        // Without a dot, or with a null name, the whole text is selected.
        if (lastIndex >= 0) {
            fileNameEditText.setSelection(0, lastIndex);
        } else {
            fileNameEditText.setSelection(0, fileNameEditText.length());
        }

        fileNameEditText.setPrivateImeOptions("com.lge.android.editmode.noEmoji");

        ViewUtil.addNoExtractUiOptionInTablet(fileNameEditText);

        new AlertDialog.Builder(mActivity)
                .setView(dialogView)
                .setPositiveButton(R.string.save_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mActivity != null) {

                            String newfileName = fileNameEditText.getText().toString();

                            // An empty name or one starting with a dot is rejected with a separate
                            // message. The rename dialog has already closed by then.
                            if (newfileName.equals("") || newfileName.startsWith(".")) {
                                LGEmailLog.d("[MAILVIEW] Input emptry string or dot start ");
                                showEmptyFileNameDialog();

                            } else {
                                // The typed name is checked against existing files in the storage
                                // mode for this save rule. A clash asks whether to overwrite.
                                // Otherwise the save proceeds through the callback with
                                // bShowDialogAfterOverwrite set and the message data captured when
                                // the dialog opened.
                                int mode = FileController.get().getSaveMode(saveRule);
                                if (FileController.get().getFileIfExistForDisplayName(newfileName, mode) != null) {
                                    showFileOverwriteDialog(attachment, newfileName, saveRule);
                                } else {
                                    mCallback.onShowFileExistsDialog(attachment,newfileName, saveRule,
                                            true, data);
                                }
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel_action, null).show();

        // The keyboard is requested with a 100 ms delay, after show() has been called.
        IMEUtil.showInputMethodDelayed(GlobalEnvironment.getApplicationContext(), fileNameEditText,
                100);
    }

    /**
     * The inflated root must be a ScrollView, or the cast throws ClassCastException. It holds the
     * edit field with id android.R.id.edit.
     */
    private ViewGroup getRenameFileLayout() {

        ViewGroup dialogView = (ScrollView) mActivity.getLayoutInflater()
                .inflate(R.layout.mail_view_attachment_rename_dlg, null);
        return dialogView;
    }

    public void showEmptyFileNameDialog(){

        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.sp_rename_file_name_NORMAL)
                .setPositiveButton(R.string.okay_action, null)
                .show();

    }

    /**
     * Confirming hands the attachment, new name and save rule to the callback. Cancelling only
     * closes the dialog.
     */
    public void showFileOverwriteDialog(final Attachment attachment, final String newfilename,
                                        final FileController.ATTACHMENT_SAVE_RULE saveRule) {

        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.file_name_still_exist_popup_desc)
                .setPositiveButton(R.string.overwrite_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mCallback.onShowFileOverwriteDialog(attachment, newfilename, saveRule);
                    }
                })
                .setNegativeButton(R.string.cancel_action, null)
                .show();
    }

    /**
     * Explains a download that failed on a size limit, choosing the EAS policy message for EAS
     * accounts and the other message otherwise.
     */
    public void showSizeLimitDisabledDialog() {
        MessageData data = mMediator.getMessageData();

        new AlertDialog.Builder(mActivity)
                .setCancelable(true)
                .setTitle(R.string.noti_download_fail)
                .setMessage(data.isEasAccount() ? R.string.maximum_size_eas_policy : R.string.maximum_size_mdm)
                .setPositiveButton(R.string.okay_action, null).show();
    }

    /**
     * Same pattern for downloads blocked entirely: EAS accounts get the EAS policy text and others
     * get the other policy text.
     */
    public void showAttachmentDisabledDialog() {
        MessageData data = mMediator.getMessageData();

        new AlertDialog.Builder(mActivity)
                .setCancelable(true)
                .setTitle(R.string.sp_cannot_download_LFT)
                .setMessage(data.isEasAccount() ? R.string.cannot_download_eas_policy : R.string.cannot_download_mdm_policy)
                .setPositiveButton(R.string.okay_action, null).show();
    }

}
