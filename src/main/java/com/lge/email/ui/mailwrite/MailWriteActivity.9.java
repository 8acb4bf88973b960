/*
 * Mail composer screen that turns the results of external pickers, cameras and permission prompts
 * into recipients, attachments or resumed edit actions, then checks the draft before sending.
 * Results from other activities go through handleActivityResult, which chooses by request code
 * whether to fill recipient fields, attach content, offer image resizing first, or switch the
 * composing account. Attachment state lives in mAttachItemHolderMap, and the size limits come from
 * mSendAccount and mSMTPServerInfo. verifySendMail chains the checks in order (proposed time,
 * recipients, message size) before handing the message to requestSaveSendMessage.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Attachment;
import com.lge.email.data.DEFINE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.SharedPrefDefaultValues;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MailWriteActivity extends Activity implements
        View.OnClickListener,
        View.OnTouchListener,
        IEmailBaseEngineEvent,
        IAttachmentCallback,
        IRichTextEngineConstants,
        AddAttachmentHelper.OnAddAttachmentListener,
        IMailWriteConstants,
        MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener,
        SaveSendMessageTask.OnSaveSendListener {

    private int mTargetAccountId;
    private boolean mIsNeedToRefreshButton = false;
    private AddAttachmentHelper mAddAttachmentHelper;
    private IRichTextEngine mWebViewEngine;
    private MailAccount mSendAccount;
    /**
     * Holders for the attachments on the draft, keyed by an integer id. The count, total-size and
     * EML-download checks below all iterate this map.
     */
    private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;
    /**
     * Message id taken from the "EMAIL_LIST_FOR_ATTACHING" extra of a result with request code 7.
     * It is -1 when the extra is absent, and it is left unchanged when the result intent is null.
     */
    private int mEMLAttachingMsgId;
    private boolean mIsAttachmentChanged;
    private MailWriteActionBar mMailWriteActionBar;
    private EEmailWriteType mEEmailWriteType;
    private Date mProposeStartDate;
    private Date mProposeEndDate;
    private final SMTPServerInfo mSMTPServerInfo;
    private HashMap<String, ImageData> mInlineImageData;
    private String mSelectedImages[];
    private LinearLayout mllProposeNewTime;

    /**
     * Cleared when the attach-insert storage permission result arrives, just before the clicked
     * item is saved and launched.
     */
    private boolean mIsStoragePermissionRequested;
    private ButtonListViewEditable mblFocusedToArea;
    private LinearLayout mllNonFocusedToArea;
    private ButtonListViewEditable mblFocusedCcArea;
    private LinearLayout mllNonFocusedCcArea;
    private ButtonListViewEditable mblFocusedBccArea;
    private LinearLayout mllNonFocusedBccArea;
    /**
     * Video URI that is attached once the IME-commit storage permission result arrives.
     */
    private Uri mImeCommitedVideoUri;

    /**
     * Checked after the account setup result (request code 10000) succeeds; when true, the message
     * is saved under the newly set up account.
     */
    boolean mIsNeedInsertMsg = false;

    private MailWriteAttachmentDragListener mDragListener;
    /**
     * Temporary transcoded video URI. It is deleted from the content resolver as soon as the trim
     * result (request code 22) returns, whatever the result code.
     */
    private Uri mTranscodedVideoUriRequestedForTrim;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The pending action is resumed only when the helper returns false. The request code is
        // then used as an ordinal of RunTimePermissionRequestCode, so it must be within that
        // enum's range or the lookup throws.
        if (!PermissionHelper.handlePermissionRequestResult(this, permissions, true)) {
            DEFINE.RunTimePermissionRequestCode permissionRequestCode = DEFINE.RunTimePermissionRequestCode.values()[requestCode];
            switch (permissionRequestCode) {
                case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_ATTACH_INSERT:
                    mIsStoragePermissionRequested = false;
                    // Resets the request flag first, so a later insert can request permission
                    // again.
                    saveAndLaunchClickedItem();
                    break;
                case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_DRAGGED_ITEM:
                    if (mDragListener != null) {
                        mDragListener.onDropAfterPermissionGrant();
                    }
                    break;
                case REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_PASTE:
                    mWebViewEngine.resumePaste();
                    break;
                case REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_COPY:
                    mWebViewEngine.resumeCopy();
                    break;
                case REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_CUT:
                    mWebViewEngine.resumeCut();
                    break;
                case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_IME_COMMIT:
                    mAddAttachmentHelper.addAttachment(mImeCommitedVideoUri);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Codes 1 to 3 return picked addresses. The result is applied only on RESULT_OK, and
            // the keyboard is shown again in every case.
            case 1:
            case 2:
            case 3:
                mIsNeedToRefreshButton = false;
                if (resultCode == Activity.RESULT_OK) {
                    setResultAddress(requestCode, data);
                } else {
                    LGEmailLog.i("---[onActivityResult] In Address Button process, Result is not OK!");
                }
                showInputMethodAtCurrentFocusView(100);
                break;
            case 4:
            case 5:
            case 9:
                EmailCommonPreferences prefs = EmailCommonPreferences
                        .getPreferences();
                if (resultCode == RESULT_OK) {
                    String strImageUri = prefs.getStringValue(
                            "native_image_capture_uri",
                            SharedPrefDefaultValues.NATIVE_IMAGE_CAPTURE_URI);
                    // When the camera result carries no data, the URI saved in preferences before
                    // capture is wrapped in a new intent, and the preference entry is removed so
                    // it cannot be reused.
                    if (strImageUri != null && isEmptyIntent(data)) { // the captured URI is not in the result intent, so rebuild the intent from the stored preference
                        Uri imageUri = Uri.parse(strImageUri);
                        data = new Intent();
                        data.setData(imageUri);
                        prefs.removeValue("native_image_capture_uri");
                    }
                    // Only codes 4 and 5 go through the resize check. When it shows the option
                    // dialog, the dialog's callback does the attaching, so the direct add here is
                    // skipped to avoid attaching twice.
                    if ((requestCode == 4 || requestCode == 5) && checkAndResizeMultipleImages(data)) {
                        // the resize option dialog attaches the images
                    } else {
                        mWebViewEngine.setUserModifiedBodyData(true);
                        mAddAttachmentHelper.addAttachmentByType(requestCode, data);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    showInputMethodAtCurrentFocusView(100);
                    // The stored capture URI is dropped on cancel for codes 5 and 9 only.
                    if(requestCode == 5 || requestCode == 9)
                        prefs.removeValue("native_image_capture_uri");
                }
                break;
            case 7:
                // Code 7 has no break, so after storing the message id it falls into the shared
                // attach branch below.
                if(data != null)
                    mEMLAttachingMsgId = data.getIntExtra("EMAIL_LIST_FOR_ATTACHING", -1);
                // falls through to attach the selected item
            case 6:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 18:
                // Marks the attachment list and body as changed before adding, so later save logic
                // sees the draft as modified.
                if (resultCode == RESULT_OK) {
                    mIsAttachmentChanged = true;
                    changeContents("Attachment");
                    mWebViewEngine.setUserModifiedBodyData(true);
                    mAddAttachmentHelper.addAttachmentByType(requestCode, data);
                } else if (resultCode == RESULT_CANCELED) {
                    showInputMethodAtCurrentFocusView(100);
                }
                break;
            case 16:
            case 17:
                showInputMethodAtCurrentFocusView(100);
                break;
            case 21:
                break;

            case 22:
                // Runs before the result check, so the temporary transcoded copy is removed even
                // on cancel.
                deleteTranscodedUriAfterTrim();
                if(resultCode == RESULT_OK && data != null) {
                    mAddAttachmentHelper.addAttachmentByType(requestCode, data);
                }
                else if (resultCode == RESULT_CANCELED) {
                    showInputMethodAtCurrentFocusView(100);
                }
                break;
            case 802:
                finish();
                break;

            case 10000:
                if (resultCode == RESULT_CANCELED) {
                    // On cancel the composer closes when the Exchange package check fails, when
                    // there is no send account, or when the send account is already Exchange.
                    // Otherwise the action bar goes back to the current send account.
                    if (!SystemUtil.isInstalledPackage(this, "com.lge.exchange") || mSendAccount == null || mSendAccount.isExchangeAccount()) {
                        finish();
					} else {
                        int currentAccountIndex = mMailWriteActionBar.getAccountPosition(mSendAccount.getPrimaryKey());
                        mMailWriteActionBar.setPosition(currentAccountIndex);
                        mMailWriteActionBar.updateSelectionAccount(currentAccountIndex);
                    }
                } else if (resultCode == RESULT_OK) {
                    AccountController accountController = AccountController.get();
                    accountController.refreshAccountList();

                    // A non-positive target id skips the switch; the account list is still
                    // refreshed.
                    if (mTargetAccountId > 0) {
                        int index = mMailWriteActionBar.getAccountPosition(mTargetAccountId);
                        MailAccount targetAccount = mMailWriteActionBar.getNewDetails(index);

                        if (targetAccount != null) {
                            LGEmailLog.d("targetAccount.accountId = "+ targetAccount.getPrimaryKey() + " / outboxId = " + targetAccount.getOutBoxID());
                            // refresh the spinner.
                            mMailWriteActionBar = new MailWriteActionBar(this, this, targetAccount.getPrimaryKey());

                            // Update account dependent variables
                            onChangeComposingAccount(mMailWriteActionBar.getAccountPosition(targetAccount.getPrimaryKey()), targetAccount);
                            if(mIsNeedInsertMsg == true) {
                                LGEmailLog.d("mIsNeedInsertMsg is true -- need to insert message");
                                saveMessage(targetAccount.getPrimaryKey(), false);
                            }
                        }
                    }

                }
                break;

            default:
                showInputMethodAtCurrentFocusView(100);
                break;
        }
    }

    private void deleteTranscodedUriAfterTrim() {
        if (mTranscodedVideoUriRequestedForTrim != null) {
            // Clearing the field after deletion keeps a second call from deleting the URI again.
            getContentResolver().delete(mTranscodedVideoUriRequestedForTrim, null, null);
            mTranscodedVideoUriRequestedForTrim = null;
        }
    }

    /**
     * Returns true only when the multi-image resize dialog was shown; the caller then leaves
     * attaching to the dialog's callback.
     */
    private boolean checkAndResizeMultipleImages(Intent data) {
    	LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() start");
		boolean showDialog = false;
		// A null list skips all work, and the method returns false.
		ArrayList<Uri> uriArrayList = AddAttachmentHelper.extractUriIntent(data);
		if (uriArrayList != null) {
			// make lightAttachInfo list
			ArrayList<LightAttachmentInfo> lightAttachInfoList = new ArrayList<LightAttachmentInfo>();
			for (Uri uri : uriArrayList) {
				String scheme = uri.getScheme();
				// Any scheme starting with "http" is skipped, since no local size or path can be
				// filled in for it.
				if (scheme != null && scheme.startsWith("http")) { // skip
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() skip picasa uri");
					continue;
				}

				if (AttachmentFactory.isCommonAttach(uri) == false) {
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() not common uri");
					continue;
				}

				LightAttachmentInfo lightAttachInfo = AttachmentFactory
						.getLightAttachInfoFromUri(uri);

				// Add mimeType for lightAttachment info
				if (TextUtils.isEmpty(lightAttachInfo.getMimeType())) {
					String fileName = lightAttachInfo.getName();
					if (fileName != null) {
						String mimeType = Util.getMimeTypeFromExtension(fileName);
						LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() new mimeType= " + mimeType);
						lightAttachInfo.setMimeType(mimeType);
					}
				}

				// skip known non-image types
				String mimeType = lightAttachInfo.getMimeType();
				// URIs are dropped only when their type is known and is not an image; an unknown
				// type stays in the list.
				if (TextUtils.isEmpty(mimeType) == false && mimeType.startsWith("image") == false) {
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() not image mime type");
					continue;
				}

				// Add file Path for lightAttachment info
				if (TextUtils.isEmpty(lightAttachInfo.getFullPath()) && uri.getScheme() != null && uri.getScheme().equals("file")) {
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() new filePath= " + uri.toString());
					lightAttachInfo.setFullPath("file://" + uri.getPath());
				}

				// Add file Name for lightAttachment info
				if (TextUtils.isEmpty(lightAttachInfo.getName())) {

					String filePath = lightAttachInfo.getFullPath();
					String fileName = null;
					if (filePath != null) {
						String[] temp = filePath.split("/");
						fileName = temp[temp.length - 1];

						LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() new fileName= " + fileName);
						lightAttachInfo.setName(fileName);
					}
				}

				// Add file size for lightAttachment info
				long fileSize = lightAttachInfo.getSize();
				if (fileSize <= 0) {
					String originalPath = lightAttachInfo.getFullPath();
					if (originalPath != null && originalPath.startsWith("file:///")) {
						String filePath = originalPath.replace("file:///", "/");
						File imageFile = new File(filePath);
						fileSize = imageFile.exists() ? imageFile.length() : 0;
						LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() new fileSize= "+ fileSize);
						lightAttachInfo.setSize(fileSize);
					}
				}
				lightAttachInfoList.add(lightAttachInfo);
			}

			// count images whose type supports resizing
			LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() uriArrayList= "+ uriArrayList.size() + " lightAttachInfoList= "+ lightAttachInfoList.size());
			int supportImageCount = 0;
			long supportImageSize = 0;
			LGEmailLog.d("[ImageResize] canDecodeBitmapcheck start");
			// Counts only resizable images with a known positive size, but the total size includes
			// non-resizable entries too. Example: resizable sizes 1000 and 3000 plus one
			// unsupported 500 give count 2 and total 4500.
			for (LightAttachmentInfo lightAttachInfo : lightAttachInfoList) {
				String mimeType = lightAttachInfo.getMimeType();
				if (ImageResizeHelper.isImageResizeSupported(mimeType)) {
					long attachSize = lightAttachInfo.getSize();
					if (attachSize > 0) {
						supportImageCount++;
						supportImageSize += attachSize;
					}
				} else {
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() not support type = " + mimeType);
					supportImageSize += lightAttachInfo.getSize();
				}
			}
			LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() supportImageCount= " + supportImageCount);

			// need resize
			if (supportImageCount > 0) {
				Bundle bundle = MailWriteMultiImageResizeOptionDialog .getMultiImageResizeOptionBundle( this, "mail_write_image_multi_resize_option");
				MailWriteMultiImageResizeOptionDialog .newInstance(
						bundle,
						new MailWriteMultiImageResizeOptionDialog.Callback() {
							@Override
							public void onResizeAndAttachImages(ArrayList<Uri> uriArrayList,
									ImageResizeHelper.EImageResizeOption resizeOption) {
										// The helper is checked again because the callback runs
										// later, after the user picks an option.
										if (mAddAttachmentHelper != null) {
											mAddAttachmentHelper.addAttachment(uriArrayList, resizeOption);
										}
									}
						}, uriArrayList,
						supportImageSize).show(this.getFragmentManager(),
						"mail_write_image_multi_resize_option");
				LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() display resize option popup");
				showDialog = true;
			}
		}

		if (showDialog == false) {
			LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() skip resize option popup");
		}
		return showDialog;
	}

    /**
     * show inputmethod(IME) at current focus view
     * @param aDelayMillis The delay time amount in milliseconds before the IME is shown
     */
    private void showInputMethodAtCurrentFocusView(final int aDelayMillis) {
        LGEmailLog.i("---[showInputMethodAtCurrentFocusView] aDelayMillis = " + aDelayMillis);
        // With no focused view the keyboard is not shown.
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            IMEUtil.showInputMethodDelayed(focusedView, aDelayMillis);
        }
    }

    /**
     * @return <b>True</b> if EML Attaching not completed yet, <b>False</b>
     *         otherwise
     */
    private boolean isEMLAttachDownloading() {
        boolean isEMLAttachDownloading = false;

        // Returns at the first holder that has EML attachment ids but no Attachment yet, meaning
        // that EML content is still being fetched.
        for (Map.Entry<Integer, MailWriteAttachItemHolder> entry : mAttachItemHolderMap.entrySet()) {
            MailWriteAttachItemHolder itemHolder = entry.getValue();
            if (itemHolder.getEMLAttachmentIds() != null && itemHolder.getAttachment() == null) {
                LGEmailLog.d("---[isEMLAttachDownloading] true");
                isEMLAttachDownloading = true;
                return isEMLAttachDownloading;
            }
        }
        LGEmailLog.d("---[isEMLAttachDownloading] " + isEMLAttachDownloading);
        return isEMLAttachDownloading;
    }

    /**
     * @return Count of Current Attachments
     */
    private int getCurrAttachCount() {
        // Counts every holder, including those whose attachment is still null or fake.
        return mAttachItemHolderMap.size();
    }

    /**
     * @return Size of Current Attachments.
     */
    private long getCurrAttachSize() {
        long currentAttachmentSize = 0;
        for (Map.Entry<Integer, MailWriteAttachItemHolder> entry : mAttachItemHolderMap.entrySet()) {
            MailWriteAttachItemHolder itemHolder = entry.getValue();
            Attachment attachment = itemHolder.getAttachment();
            // check validation of attachment
            if (attachment != null) {
                // Null and fake attachments add nothing. Example: real files of 200 and 300 bytes
                // plus one fake attachment give 500.
                currentAttachmentSize = !attachment.isFakeAttachment() ? currentAttachmentSize + attachment.getM_nFileSize() : currentAttachmentSize;
            }
        }
        LGEmailLog.i(" currentAttachmentSize : " + currentAttachmentSize);
        return currentAttachmentSize;
    }

    private long getAvailableSize() {
        // Can be negative when the current content already exceeds the send limit for the account
        // and SMTP server.
        long availableSize = Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo) - getCurrAttachSizeWithContentLength();

        LGEmailLog.i(" availableSize : " + availableSize);
        return availableSize;
    }

    private long getSelectedImageSize() {

        long selectedImageSize = 0;
        // Each selected path is first mapped through the resized-image list, so the lookup in
        // mInlineImageData uses the resized image's key when one exists. Paths with no image data
        // leave the size unchanged.
        if (mSelectedImages != null && mSelectedImages.length > 0) {
            HashMap<String, String> resizedImageList = getResizedImageList();
            for (int i = 0; i < mSelectedImages.length; i++) {
                String filePath = mSelectedImages[i];
                ImageData imageData;
                if (resizedImageList.containsKey(filePath)) {
                    imageData = mInlineImageData.get(resizedImageList.get(mSelectedImages[i]));
                } else {
                    imageData = mInlineImageData.get(filePath);
                }
                selectedImageSize = imageData != null ? imageData.getImageSize() : selectedImageSize;
            }
        }
        return selectedImageSize;
    }

    private boolean verifyRecipients() {

        // Must run first: it turns any typed text into recipient buttons and clears old field
        // errors, so the counts and validation below see the final recipients.
        createEditTextButton();
        boolean isVerifyPassed = false;

        if (mblFocusedToArea == null || mblFocusedCcArea == null || mblFocusedBccArea == null) {
            LGEmailLog.w("---[verifyRecipients] mblFocusedToArea or mblFocusedCcArea or mblFocusedBccArea is null");
            return isVerifyPassed;
        }

        final int numComposerAddress = mblFocusedToArea.getReceipentCount()
                + mblFocusedCcArea.getReceipentCount() + mblFocusedBccArea.getReceipentCount();

        // The warning icon is bounded to a square of the composer error margin before it is
        // attached to a field error.
        final int errorSquareMargin = getResources().getDimensionPixelSize(R.dimen.composer_error_square_margin);
        Drawable errorImage = getResources().getDrawable(R.drawable.img_small_warning);
        errorImage.setBounds(0, 0, errorSquareMargin, errorSquareMargin);

        // The draft is rejected as having no recipients only when all three button counts are zero
        // and all three text fields are empty. The error then goes on the To field.
        if (numComposerAddress == 0
                && TextUtils.isEmpty(mblFocusedToArea.getEditText().getText())
                && TextUtils.isEmpty(mblFocusedCcArea.getEditText().getText())
                && TextUtils.isEmpty(mblFocusedBccArea.getEditText().getText())) {

            EditText editText = mblFocusedToArea.getEditText();
            if (editText != null) {
                editText.requestFocus();
                editText.setError(getText(R.string.sp_recipient_required_NORMAL), errorImage);
                IMEUtil.showInputMethodDelayed(editText, 300);
            }
        } else {
            // Areas are validated in the order To, Cc, Bcc, and only the first failing one gets
            // focus and an error. The check passes only when all three validate.
            if (!mblFocusedToArea.performValidation()) {
                EditText editText = mblFocusedToArea.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                    editText.setError(getText(R.string.sp_address_not_valid_NORMAL), errorImage);
                    IMEUtil.showInputMethodDelayed(editText, 300);
                }
            } else if (!mblFocusedCcArea.performValidation()) {
                EditText editText = mblFocusedCcArea.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                    editText.setError(getText(R.string.sp_address_not_valid_NORMAL), errorImage);
                    IMEUtil.showInputMethodDelayed(editText, 300);
                }
            } else if (!mblFocusedBccArea.performValidation()) {
                EditText editText = mblFocusedBccArea.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                    editText.setError(getText(R.string.sp_address_not_valid_NORMAL), errorImage);
                    IMEUtil.showInputMethodDelayed(editText, 300);
                }
            } else {
                isVerifyPassed = true;
            }
        }
        return isVerifyPassed;
    }

    private boolean verifyNewProposeTime() {
        // A missing start or end means no proposal is checked, so the time test passes.
        if (mProposeStartDate == null || mProposeEndDate == null) {
            return true;
        }
        // Check to see if End time is later than Start time
        if (mProposeStartDate.getTime() >= mProposeEndDate.getTime()) {
            return false;
        }
        // End time must not be in the past
        if (mProposeEndDate.getTime() < System.currentTimeMillis()) {
            return false;
        }
        return true;
    }

    private void verifySendMail(final boolean aIsO365) {
        // The proposed-time check applies only while the propose-new-time layout exists and is
        // visible.
        if(mllProposeNewTime != null && mllProposeNewTime.getVisibility() == View.VISIBLE) {
            if (!verifyNewProposeTime()) {
                ToastEx.showToast(this, getResources().getString(R.string.sp_check_time_settings), Toast.LENGTH_SHORT);
                return;
            }
        }

        // Recipient verification runs only when aIsO365 is true.
        if(aIsO365 && !verifyRecipients()) {
            return;
        }

        long maxAttachSize = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(), "maxAttachmentSize");
        if(mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD) {

        }
        // For the outgoing SMTP path the size check applies only when the server reports a limit.
        // It shows a warning dialog and clears the too-large warning flag before returning.
        // Otherwise any size over the account's maximum shows the over-size dialog. Both branches
        // return without sending.
        if (isOutgoingSmtpServer()) {
            if (mSMTPServerInfo.hasLimitSize() && getCurrAttachSizeWithContentLength() > Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo)) {
                mSMTPServerInfo.setMessageTooLargeWarning(false);
                showDialog("mail_write_message_may_not_be_supported");
                return;

            }
        } else {
            if (getCurrAttachSizeWithContentLength() > Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo)) {
                showDialog("mail_write_over_max_message_send_size");
                return;
            }
        }
        // Reached only when every check passed; the save-and-send request is made here.
        requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL);
    }

    /**
     * Create button for the text input data.
     */
    private void createEditTextButton() {
        // Each area converts its pending text into a button on its own. Only areas that converted
        // something have their non-focused summary view refreshed.
        boolean isToEditTextToButton = mblFocusedToArea.setEditTextToButton();
        boolean isCcEditTextToButton = mblFocusedCcArea.setEditTextToButton();
        boolean isBccEditTextToButton = mblFocusedBccArea.setEditTextToButton();

        if (isToEditTextToButton) {
            updateNonFocuesedReceipent(mllNonFocusedToArea.getId());
        }
        if (isCcEditTextToButton) {
            updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
        }
        if (isBccEditTextToButton) {
            updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());
        }
        // Field errors are cleared on all three areas every time, so verifyRecipients starts from
        // a clean state.
        mblFocusedToArea.getEditText().setError(null);
        mblFocusedCcArea.getEditText().setError(null);
        mblFocusedBccArea.getEditText().setError(null);
    }
}
