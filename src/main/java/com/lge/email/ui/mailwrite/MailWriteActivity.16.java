/*
 * Runs the mail compose screen. It tracks the meeting "propose new time" dates, the attachment
 * holders shown in the layout, the inline images of the rich-text editors, and the first and
 * current S/MIME and IRM choices so that changes can be detected. When the attachment list is
 * built, holders whose files are gone are dropped from both the view and the map, and the list can
 * then be narrowed to attachments that are new to this message. Inline-image bookkeeping compares
 * the image names in the editor against mInlineImageData and deletes or detaches the attachment
 * rows that no longer match. Size estimates add attachment size, inline image size and a fixed
 * allowance for the header and body.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.intent.FloatableWindowHandler;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MailWriteActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, IEmailBaseEngineEvent, IAttachmentCallback,
		IRichTextEngineConstants, AddAttachmentHelper.OnAddAttachmentListener,
		IMailWriteConstants, MailWriteActionBar.Callback,
		MailWriteAttachmentInsertListDialog.SaveToDraftListener,
		SaveSendMessageTask.OnSaveSendListener {

	
	/**
	 * Selects the compose mode; isMailTypeFromOuterApp switches on it, so it must be set before
	 * that call.
	 */
	private EEmailWriteType mEEmailWriteType;
	/**
	 * Proposed meeting range; setProposeTime keeps the end after the start and keeps the duration
	 * when only the start moves.
	 */
	private Date mProposeStartDate, mProposeEndDate;
	

	
	private IRichTextEngine mWebViewEngine;
	/**
	 * Editor holding the quoted original message; it may be null, and getCurrInlineImageSize then
	 * counts only mWebViewEngine.
	 */
	private IRichTextEngine mWebViewEngineOfOriginalMessage;
	
	private LinearLayout mllAttachment;
	
	
	/**
	 * Read by getAttachList to decide whether the attachments of the original message are filtered
	 * out.
	 */
	private SaveSendMessageTask.EEmailWriteSaveSendType mSaveSendType;
	
	private Uri mTranscodedVideoUriRequestedForTrim; 
	

	
	/**
	 * Attachment holders by key; getAttachList removes entries whose source file no longer exists,
	 * together with their views.
	 */
	private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;
	/**
	 * Set to true once the user edits the proposed start or end time.
	 */
	private boolean mIsPStartDateChanged;
	private boolean mIsPEndDateChanged;

	
	private boolean mIsSmartRespondOff;
	
	/**
	 * Values at open time, compared with the current pair by isSmimeValueChanged.
	 */
	private boolean mIsFirstSignChecked;
	private boolean mIsFirstEncryptChecked;
	private boolean mIsSignChecked;
	private boolean mIsEncryptChecked;
	/**
	 * isIRMValueChanged calls equals on this field, so it must be non-null before that call.
	 */
	private String mFirstIrmTemplateId;
	private String mIrmTemplateId;
	/**
	 * Resize count per image display name; onReqImageResizedNumber returns 0 for names that were
	 * never stored.
	 */
	private final ConcurrentHashMap<String, Integer> resizedImageDisplayNameMap;
	
	/**
	 * Overwritten by getCurrInlineImageSize and updatedInLineImageData rather than accumulated
	 * across calls.
	 */
	private long mCurrentImageSize;
	private MailAccount mSendAccount;
	private MailMessage mSendEmail; 
	/**
	 * Inline images by original path; starts null and must be assigned before
	 * updatedInLineImageData runs.
	 */
	private HashMap<String, ImageData> mInlineImageData = null;
	/**
	 * With an EAS account, makes deleteAttachmentFromDB detach server-side attachments instead of
	 * deleting the rows.
	 */
	private boolean isSupportDraftUpSync = false;
	
	
	/**
	 * For example, with a start of 10:00 and an end of 11:00, moving the start to 14:30 keeps the
	 * 3,600,000 ms duration and moves the end to 15:30. Moving only the end never changes the
	 * start.
	 */
	private void setProposeTime(int hour, int min, boolean isStartDate) {

		if (isStartDate) {
			
			long modifiedStartTime = 0;
			// The duration is taken before the start changes, so the end can be shifted by the
			// same amount.
			long duration = mProposeEndDate.getTime()
					- mProposeStartDate.getTime();
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(mProposeStartDate);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			mProposeStartDate = calendar.getTime();
			modifiedStartTime = mProposeStartDate.getTime();

			// The end Date is changed in place here, while the start is replaced with a new
			// instance.
			mProposeEndDate.setTime(duration + modifiedStartTime);

			updateProposeTime(mProposeStartDate, mProposeEndDate);

			mIsPStartDateChanged = true;

			changeContents("StartDate");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(mProposeEndDate);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			mProposeEndDate = calendar.getTime();
			// error handling
			if (mProposeEndDate.before(mProposeStartDate)) {
				calendar.add(Calendar.DATE, 1);
				mProposeEndDate = calendar.getTime();
				ToastEx.showToast(this,
						getString(R.string.toast_end_date_set_error),
						Toast.LENGTH_SHORT);
			}
			updateProposeTime(mProposeStartDate, mProposeEndDate);

			mIsPEndDateChanged = true;
			changeContents("EndDate");
		}
	}


	
	/**
	 * Returns true only for the seven write types listed; every other type falls to the default
	 * case and returns false.
	 */
	private boolean isMailTypeFromOuterApp() {
		
		LGEmailLog.i("---[isMailTypeFromOuterApp] mEEmailWriteType = " + mEEmailWriteType);
		
		boolean bIsMailTypeFromOuterApp = false;
		switch (mEEmailWriteType) {
		case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
		case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
		case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
		case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
		case eWRITE_TYPE_QUICK_REPLY_DOC:
		case eWRITE_TYPE_QUICK_REPLYALL_DOC:
		case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP: {
			bIsMailTypeFromOuterApp = true;
			break;
		}
		default:
			break;
		}
		return bIsMailTypeFromOuterApp;
	}
	
	
	/**
	 * Reads account, folder, message and folder type from the intent, with -1 when an extra is
	 * missing. It then reopens either the floating detail view or the mailbox, and closes this
	 * screen.
	 */
	public void gotoMailboxActivityForFloating() {

		boolean isFromFloatingMailBox = getIntent().getBooleanExtra("returnToView", false);
		int accountID = getIntent().getIntExtra("AccountId", -1);
		int mailBoxID = getIntent().getIntExtra("FolderId", -1);
		int draftMsgID = getIntent().getIntExtra("messageID", -1);
		
		
		EFOLDER_TYPE folderType = null;
		int tempFolderType = getIntent().getIntExtra("FolderType", -1);

		// A folder type of -1 means the extra was absent, and folderType stays null.
		if(tempFolderType != -1) {
			folderType = EnumUtil.swigToEnum(EFOLDER_TYPE.class, tempFolderType);
		}

		if(isFromFloatingMailBox) {
			

			boolean isListBack = getIntent().getBooleanExtra("EXTRA_FLOATING_BACK_OPERATION", true);
			int viewEntryMode = getIntent().getIntExtra("VIEW_ENTRY_MODE", 5);
			FloatableWindowHandler.requestToStartFloatMode2(this, "detailview", accountID, mailBoxID, draftMsgID, folderType, isListBack, viewEntryMode);
			
		}
		else {
			MailboxContext mMailboxContext = (MailboxContext) new MailboxContext.Builder()
				.setAccountId(accountID)
				.setFolderId(mailBoxID)
				.setFolderType(folderType).build();
			
            // On this path the method returns without calling finish, so the compose screen stays
            // open.
            if(mMailboxContext == null) {
                LGEmailLog.d("[gotoMailboxActivityForFloating] Mailbox context is null");
                return;
            }
			
			
			// A combined draft folder also needs the combined-draft list type. If the context
			// rejects it, the exception is only printed and the method goes on.
			if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT) {
				try {
					mMailboxContext.setMailListType(MAILLISTTYPE.COMBINED_DRAFT); 
					mMailboxContext.setFolderType(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT); 
				} catch (MailboxContextBase.WrongMailboxContextException e) {
					e.printStackTrace();
				}
			}

			FloatableWindowHandler.actionMailboxActivityForFloating2(this, mMailboxContext, 0, 0, true);
		}
		finish();
	}

	
	/**
	 * Returns true only for a server draft when the stored preference is true; a missing
	 * preference counts as true. Every other write type gives false.
	 */
	public boolean isServerDraftNoSyncPopupDisplay(EEmailWriteType emailWriteType) {
		boolean bServerDraftNoSyncPopupDisplay = true;

		if (emailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
			EmailCommonPreferences preferences = EmailCommonPreferences.getPreferences();
			bServerDraftNoSyncPopupDisplay = preferences.getBooleanValue(
					"server_draft_no_sync_popup_display", true);

			LGEmailLog.i("---[isServerDraftNoSyncPopupDisplay] bServerDraftNoSyncPopupDisplay = " + bServerDraftNoSyncPopupDisplay);
			if (bServerDraftNoSyncPopupDisplay) {
				LGEmailLog.i("---[isServerDraftNoSyncPopupDisplay] true");
				return bServerDraftNoSyncPopupDisplay;
			}
		}

		LGEmailLog.i("---[isServerDraftNoSyncPopupDisplay] false");
		return false;
	}

	/**
	 * True if either the sign or the encrypt choice differs from its value at open time.
	 */
	private boolean isSmimeValueChanged() {
		if ((mIsFirstSignChecked != mIsSignChecked)
				|| (mIsFirstEncryptChecked != mIsEncryptChecked)) {
			return true;
		}
		return false;
	}

	private boolean isIRMValueChanged() {
		if (mFirstIrmTemplateId.equals(mIrmTemplateId) == false) {
			return true;
		}
		return false;
	}

	@Override
	public void onAddAttachmentMultiResizeStart() {
		LGEmailLog.i("---[onAddAttachmentMultiResizeStart] is called!");
		showDialog("mail_write_image_resizing_progress");
	}


	/**
	 * The progress dialog is dismissed 100 ms later through a Handler on the calling thread, not
	 * at once.
	 */
	@Override
	public void onAddAttachmentMultiResizeStop() {
		LGEmailLog.i("---[onAddAttachmentMultiResizeStop] is called!");
		final Handler handler = new Handler();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				dismissDialog("mail_write_image_resizing_progress");
			}
		};

		handler.postDelayed(runnable, 100);
	}

	@Override
	public void onAddAttachmentMultiResizeFail(int type) {

		// Failure codes 1 to 6 pick a toast message, with 5 and 6 sharing one; any other code
		// shows nothing.
		switch (type) {
		case 1:
			ToastEx.showToast(this, getString(R.string.fail_resize_image),
					Toast.LENGTH_SHORT);
			break;
		case 2:
			ToastEx.showToast(this, getString(R.string.fail_resize_some_images),
					Toast.LENGTH_SHORT);
			break;
		case 3:
			ToastEx.showToast(this, getString(R.string.fail_resize_all_images),
					Toast.LENGTH_SHORT);
			break;
		case 4:
			ToastEx.showToast(this,
					getString(R.string.fail_resize_image_temp),
					Toast.LENGTH_SHORT);
			break;
		case 5:
		case 6:
			ToastEx.showToast(this,
					getString(R.string.fail_resize_some_images_temp),
					Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSetImageResizedNumber(String displayName, int reSizedValue) {
		if (resizedImageDisplayNameMap.get(displayName) != null) {
			resizedImageDisplayNameMap.remove(displayName);
		}
		resizedImageDisplayNameMap.put(displayName, reSizedValue);
	}

	@Override
	public int onReqImageResizedNumber(String displayName) {
		Integer value = resizedImageDisplayNameMap.get(displayName);
		if (value == null) {
			value = 0;
		}
		return value;
	}

	/**
	 * Asks the controller to download the body, with this activity as the request's target. It
	 * returns false on any result other than success: storage failures show the low-storage dialog
	 * and network failures go through the network check. True means only that the request was
	 * accepted.
	 */
	public boolean fetchMessageBody(int accountId, int folderId, int messageId) {

		LGEmailLog.d("[SERVER_DRAFT] fetchMessageBody() accountId= " + accountId + ", folderId= "
				+ folderId + ", msgId= " + messageId);

		boolean result = true;
		MSRETURN msRet = new EventController(getApplicationContext())
				.downloadMailbody(AsyncEventSet
						.createDownloadMailBodyReq(
								accountId,
								folderId,
								messageId,
								true).setCurrentTarget(this));

		if (msRet != MSRETURN.eMSR_SUCCESS) {
			if (msRet == MSRETURN.eMSR_FAIL_STORAGE_FULL
					|| msRet == MSRETURN.eMSR_FAIL_INTERNAL_STORAGE_LOW) {
				UiUtil.showLowStorageDialog(MailWriteActivity.this);
			} else if(msRet == MSRETURN.eMSR_FAIL_NETWORK) {
				NetworkUtil.checkMSReturnWithNetwork(this, msRet, this.isResumed());
			}
			result = false;
		}

		return result;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	
	/**
	 * Deletes the files under the "ResizedImages" folder in the app's private files directory.
	 */
	private void deleteTempResizedInlineImages() {
		Context context = GlobalEnvironment.getApplicationContext();
		String path = context.getFilesDir().getAbsolutePath()
				+ File.separator + "ResizedImages";
		deleteFilesFromDirectory(path);
	}

	@Override
	public boolean[] getBasicFormatData() {
		IRichTextEngine htmlComposer = getFocusedHtmlComposer();
		return htmlComposer.getBasicFormatData();
	}

	@Override
	public String[] getAdvancedFormatData() {
		IRichTextEngine htmlComposer = getFocusedHtmlComposer();
		return htmlComposer.getAdvancedFormatData();
	}

	
	/**
	 * A holder with a null attachment is skipped. A URI whose file is missing, or whose path
	 * cannot be resolved, removes the holder. An attachment with no URI is kept as it is. One
	 * toast is shown if any holder was dropped.
	 */
	private ArrayList<Attachment> getAttachList() {
		ArrayList<Attachment> listAttachments = new ArrayList<Attachment>();
		Iterator<Map.Entry<Integer, MailWriteAttachItemHolder>> itr = mAttachItemHolderMap
				.entrySet().iterator();
		
		int deletedItemCount = 0;
		while (itr.hasNext()) {
			MailWriteAttachItemHolder holder = itr.next().getValue();
			Attachment attachment = holder.getAttachment();
			if (attachment != null) {
				if (attachment.getM_szUri() != null) {
					if (Util.isOriginalFileExits(attachment.getM_szUri()) == false) {
						
						mllAttachment.removeView(holder.getAllViews());
						
						// Removing through the map's iterator also removes the entry from
						// mAttachItemHolderMap, so the pruning lasts beyond this call.
						itr.remove();
						deletedItemCount++;
						continue;
					} else {
						if (attachment.getM_szFileFullPath() == null) {
							final Uri attachmentUri = Uri.parse(attachment
									.getM_szUri());
							String path = AttachmentUtilities.getPathFromUri(
									getApplicationContext(), attachmentUri);
							if (path == null) {
								
								mllAttachment.removeView(holder.getAllViews());
								
								itr.remove();
								deletedItemCount++;
								continue;
							} else {
								// The resolved path is cached on the attachment so later calls
								// skip the lookup.
								attachment.setM_szFileFullPath(path);
							}
						}

						listAttachments.add(attachment);
					}
				} else {
					listAttachments.add(attachment);
				}
			}
		}

		
		if (deletedItemCount > 0) {
			ToastEx.showToast(getApplicationContext(), getString(R.string.attachments_not_send),
					Toast.LENGTH_SHORT);
		}

		
		// Filtering applies only to a send, when smart respond is not off and at least one
		// attachment remains.
		if (!mIsSmartRespondOff 
				&& listAttachments.size() > 0 
				&& mSaveSendType == SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL) {
			return getOnlyNewAttachList(listAttachments);
		} else {
			return listAttachments;
		}
	}

	
	private ArrayList<Attachment> getOnlyNewAttachList(
			ArrayList<Attachment> originalAttachmentList) {
		ArrayList<Attachment> attachmentList = new ArrayList<Attachment>();

		for (Attachment attachment : originalAttachmentList) {
			if (!isOriginalAttachment(attachment)) {
				attachmentList.add(attachment);
			}
		}
		return attachmentList;
	}

	
	/**
	 * With mSendEmail at message id 42, an attachment with message id 42 and original id 0 counts
	 * as new. Message id 17, or any original attach id above 0, counts as original. With no send
	 * message, any message id above 0 counts as original.
	 */
	private boolean isOriginalAttachment(Attachment attachment) {
		return ((mSendEmail == null && attachment.getM_nMsgId() > 0)
				|| (mSendEmail != null && attachment.getM_nMsgId() != mSendEmail.getMsgID()) || attachment
				.getM_nOriginalAttachID() > 0);
	}

	
	/**
	 * Counts lines by finding each newline, starting the search one character past the last match.
	 * "a\nb" finds the newline at 1, then -1, and returns 2. Null or empty text returns 0, and a
	 * newline at index 0 is not counted.
	 */
	private int findTotalLines(String contents) {
		int count = 0;
		int index = 0;
		if (!TextUtils.isEmpty(contents)) {
			while (index != -1) {
				index = contents.indexOf("\n", index + 1);
				count++;
			}
		}
		return count;
	}

	
	/**
	 * The first pass sums the main editor's images and the second sums the original-message
	 * editor's images; the loop stops after one pass if that editor is null. mWebViewEngine must
	 * be non-null.
	 */
	private long getCurrInlineImageSize() {
		mCurrentImageSize = 0;

		HashMap<String, ImageData> hashImageData = new HashMap<String, ImageData>();
		hashImageData = mWebViewEngine.getInlineImageData();
		
		
		for (int i = 0; i < 2; i++) {
			for (Map.Entry<String, ImageData> entry : hashImageData.entrySet()) {
				ImageData imageData = entry.getValue();
				if (imageData != null)
					mCurrentImageSize = mCurrentImageSize + imageData.getImageSize();
			}
			if (mWebViewEngineOfOriginalMessage == null) {
				break;
			}
			hashImageData = mWebViewEngineOfOriginalMessage.getInlineImageData();
		}

		return mCurrentImageSize;
	}

	
	private long getCurrAttachSizeWithContentLength() {
		
		// The result includes a fixed allowance of 10240 + 102400 = 112640 bytes when an editor
		// exists. For example, 500,000 bytes of attachments plus 200,000 bytes of inline images
		// gives 812,640.
		long currentAttachmentSize = getCurrAttachSize() +  getCurrInlineImageSize(); 

		if (mWebViewEngine != null) {
			// header and body allowance
			currentAttachmentSize += 10240L + 102400L;

			LGEmailLog.i(" currentAttachmentSize with Content : " + currentAttachmentSize);
		}
		
		return currentAttachmentSize;
	}

	
	/**
	 * The same estimate, counting inline images and the allowance but no file attachments.
	 */
	private long getEditorContentLength() {
		
		long currentAttachmentSize = getCurrInlineImageSize();

		if (mWebViewEngine != null) {
			currentAttachmentSize += 10240L + 102400L;
			LGEmailLog.i(" currentAttachmentSize with Content : " + currentAttachmentSize);
		}
		
		return currentAttachmentSize;
	}

	/**
	 * attachment add cursor move
	 */
	@Override
	public void setCursorBelowOfAttachment() {
		getFocusedHtmlComposer().moveToCursor();
	}

	@Override
	public void setTranscodedVideoUriRequestedForTrim(Uri transcodedVideoUriRequestedForTrim) {
		mTranscodedVideoUriRequestedForTrim = transcodedVideoUriRequestedForTrim;
	}

	/**
	 * A null or empty name list deletes every inline image's attachment row and clears the map.
	 * Otherwise, each named image is marked as used, with resized names mapped back through
	 * getResizedImageList. Unmarked entries are removed, and marked ones are reset so the next
	 * call starts clean.
	 */
	private void updatedInLineImageData(String[] arrImageName) {
		if (arrImageName == null || arrImageName.length == 0) {
			if (mInlineImageData.size() > 0) {
				
				for (Map.Entry<String, ImageData> entry : mInlineImageData.entrySet()) {
					deleteAttachmentFromDB(entry.getValue().getAttachment());
				}
				mInlineImageData.clear();
			}
		} else {
			String inlineImagePath = null;
			HashMap<String, String> resizedImageList = getResizedImageList();
			for (int i = 0; i < arrImageName.length; i++) {

				
				if (resizedImageList != null && resizedImageList.containsKey(arrImageName[i])) {
					inlineImagePath = resizedImageList.get(arrImageName[i]);
				} else if (mInlineImageData.containsKey(arrImageName[i])) {
					inlineImagePath = arrImageName[i];
				}

				
				ImageData imageData = mInlineImageData.get(inlineImagePath);
				if (imageData != null && !imageData.isDataUpdated) {
					imageData.isDataUpdated = true;
				}
			}

			mCurrentImageSize = 0;
			// Keys are gathered first and removed afterwards, because removing from a HashMap
			// while iterating it throws ConcurrentModificationException.
			List<String> keysToDelete = new ArrayList<String>();
			for (Map.Entry<String, ImageData> entry : mInlineImageData.entrySet()) {
				ImageData imageData = entry.getValue();
				String originalImageName = imageData.getOriginalImagePath();
				if (imageData.isDataUpdated) {
					imageData.isDataUpdated = false;
					mCurrentImageSize = imageData.getImageSize();
				} else {
					// The removal relies on each entry's key being its original image path.
					keysToDelete.add(originalImageName);
				}
			}
			
			for (String key : keysToDelete) {
				ImageData imageData = mInlineImageData.get(key);
				deleteAttachmentFromDB(imageData.getAttachment());
				mInlineImageData.remove(key);
			}
		
		}
		
	}

	/**
	 * Acts only on a saved attachment (id above 0) that belongs to the message being composed;
	 * anything else is left alone.
	 */
	private void deleteAttachmentFromDB(Attachment attachment) {
		
		if (attachment != null && attachment.getM_nAttachID() > 0 && attachment.getM_nMsgId() == getCurrentComposerMessageId()) {
			ContentResolver resolver = GlobalEnvironment.getApplicationContext().getContentResolver();
			Uri uri;
			if (isSupportDraftUpSync && mSendAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {

				// look up the server location when it is not known yet
				if (TextUtils.isEmpty(attachment.getM_szServerFilePath())) {
					Cursor cursor = null;
					try {
						cursor = resolver.query(
								EmailContent.Attachment.CONTENT_URI,
								new String[] { "location" },
								"_id=?",
								new String[] { String.valueOf(attachment.getM_nAttachID()) }, null);
						if (cursor != null && cursor.moveToFirst()) {
							attachment.setM_szServerFilePath(cursor.getString(0));
						}
					} catch (SQLiteException e) {
						LGEmailLog.e("SQLiteException = ", e);
					} catch (SQLException e) {
						LGEmailLog.e("SQLException = ", e);
					} catch (Exception e) {
						LGEmailLog.e("Exception e = ", e);
					} finally {
						// The cursor is closed in finally so that it is released on every path,
						// including the exception paths.
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}
				}

				// server-side attachments are detached from the message instead of deleted
				if (!TextUtils.isEmpty(attachment.getM_szServerFilePath())) {
					ContentValues cv = new ContentValues();
					cv.put("markedForDownload", "1");
					cv.put("messageKey", Long.valueOf(-1L));
					cv.put("emlMessageId", Integer.valueOf(getCurrentComposerMessageId()));
					uri = ContentUris.withAppendedId(
							EmailContent.Attachment.CONTENT_URI,
							attachment.getM_nAttachID());
					resolver.update(uri, cv, null, null);
				}
			} else {
				// For accounts without draft upsync, the attachment row is deleted by its id.
				uri = EmailContent.Attachment.CONTENT_URI;
				resolver.delete(uri, "_id="
						+ attachment.getM_nAttachID(), null);
			}
		}
	}
}
