/*
 * Drives the mail compose screen's attachment rows and the recipient fields that are filled from a
 * contact picker. Each attachment becomes a holder whose layout and delete button carry that
 * holder as their view tag, so click listeners can recover it; holders are also kept in a map
 * keyed by holder id. Tapping a row opens the file locally when it is present, or starts a
 * download after security-policy checks. Inserting an attachment from the insert-list dialog can
 * first require a draft save and a storage permission. Activity results that arrive before the
 * editor has loaded are stored for later handling.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.DEFINE;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Compose activity that also acts as the listener for attachment, action bar, insert-list dialog
 * and save/send task callbacks.
 */
public class MailWriteActivity extends Activity implements
        View.OnClickListener, View.OnTouchListener, IEmailBaseEngineEvent,
        IAttachmentCallback, IRichTextEngineConstants, AddAttachmentHelper.OnAddAttachmentListener,
        IMailWriteConstants, MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener, SaveSendMessageTask.OnSaveSendListener {

	private EEmailWriteType mEEmailWriteType;

	/**
	 * Account the message is sent from; its primary key selects the viewer launcher and the
	 * attachment size policy.
	 */
	private MailAccount mSendAccount;

	/**
	 * Message loaded into the composer (reply, forward, draft or outbox); null for a fresh
	 * compose, which means attachments are treated as local files.
	 */
	private MailMessage mLoadEmail;

	private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;

	private LinearLayout mllAttachment;
	private MailWriteAttachmentInsertListDialog mMailWriteAttachmentInsertListDialog;

	/**
	 * Set when an EML attachment row is deleted, so the compose content counts as changed.
	 */
	private boolean mIsAttachmentChanged;

	private ButtonListViewEditable mblFocusedToArea;
	private ButtonListViewEditable mblFocusedCcArea;
	private ButtonListViewEditable mblFocusedBccArea;

	/**
	 * Live attachment rows keyed by holder id; a row is added when drawn and removed when its
	 * delete button is used.
	 */
	private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;

	private boolean isSupportDraftUpSync;

	private boolean mIsEasAccount;

	/**
	 * Gates onActivityResult: until true, results are stored in the three fields below instead of
	 * being handled.
	 */
	private boolean mIsEditorLoadingFinished;

	int mRequestCode;
	int mResultCode;
	Intent mData;

	/**
	 * Set when saveToDraft had to ask for the storage permission instead of going on with the
	 * save.
	 */
	private boolean mIsStoragePermissionRequested;

	/**
	 * Records which action is waiting on a draft save; startActivityForClickedInsertAttachItem
	 * acts only on the insert-list-dialog value and then resets it to NONE.
	 */
	private ESaveToDraftListenerType mESaveToDraftListenerType;

	/**
	 * Row click handler; the clicked view's tag must be the MailWriteAttachItemHolder set in
	 * drawAttachItem.
	 */
	class AttachViewListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			// Block repeated taps for a short while
			v.setEnabled(false);
			LGEmailLog.i("[AttView] attach layout disable!");
			Handler handler = new Handler();
			// The view is re-enabled 500 ms later on the main thread, so a double tap launches the
			// viewer only once.
			handler.postDelayed(new Runnable() {
				public void run() {
					v.setEnabled(true);
					LGEmailLog.i("[AttView] attach layout enable!");
				}
			}, 500);

			final MailWriteAttachItemHolder holder = (MailWriteAttachItemHolder) v.getTag();
			final Attachment aAttachment = holder.getAttachment();
			// Rows still showing download progress are ignored.
			if ((aAttachment != null) && !holder.isProgressShown()) {
				launchAttachView(aAttachment, holder.getHolderId());
			}
		}

	}

	/**
	 * Chooses between opening a local copy and downloading. A null launcher gives a toast; a
	 * downloaded attachment, or any attachment when no message was loaded, is opened from its full
	 * path; otherwise size and enable policies are checked before a download is started.
	 */
	private void launchAttachView(final Attachment attachemnt, final int holderKey) {
		// Auto draft saving is turned off before another activity takes the foreground.
		setAutoDraftSave(false);
		final AttachmentViewerLauncher launcher = AttachmentViewerLauncher.getLauncher(this, attachemnt, mSendAccount.getPrimaryKey());
		if (launcher == null) {
			ToastEx.showToast(this, getString(R.string.sp_cannot_open_this_file_NORMAL), Toast.LENGTH_SHORT);
		} else if (isAttachDownloaded(attachemnt) || (mLoadEmail == null)) {
			final File f = new File(attachemnt.getM_szFileFullPath());
			if (f.isFile() || f.isFile()) {
				final AttachmentViewerLauncher.LaunchData ld = new AttachmentViewerLauncher.LaunchData();
				ld.mAttachmentKey = holderKey;
				// Documents of a quick reply are opened read-only
				if ((mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_QUICK_REPLY_DOC) || (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_QUICK_REPLYALL_DOC)) {
					ld.mPolarisOfficeEditable = false;
				} else {
					ld.mPolarisOfficeEditable = true;
				}
				launcher.launch(ld);
			} else { // if attachment is not exist in the holdingPath
				ToastEx.showToast(this, getResources().getString(R.string.sp_cannot_open_this_file_NORMAL));
			}
		} else {
			// A policy value of -1 means no limit; with a limit of 1048576, a 2000000-byte
			// attachment shows the size dialog and nothing is downloaded.
			long maxSize = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(), "maxAttachmentSize");
			if ((maxSize != -1) && (attachemnt.getM_nFileSize() > maxSize)) {
				showDialog("mail_write_policy_max_attachment_size_download");
				return;
			}
			// Policy -Attachment Check
			{
				// Unlike the size check, this policy is read using the attachment's own account
				// id, not the send account's key.
				int attachEnableCheckValue = SecurityPolicy.get().getPolicy((int) attachemnt.getM_nAccountId(),
						"attachmentsEnabled");

				// 0: attachments are disabled by policy
				if (attachEnableCheckValue == 0) {
					if (AccountController.get().getAccount((int) attachemnt.getM_nAccountId()).getAccountType()
							== EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {

						// The account type is recorded before the disabled-attachment dialog is
						// shown.
						mIsEasAccount = true;
					} else {

						mIsEasAccount = false;
					}
					showDialog("mail_write_policy_attach_disabled");
					return;
				}
			}

			{ // [Attachment Auto DownLoad]
				int nFolderId = mLoadEmail.getFolderID();
				int nMsgId = mLoadEmail.getMsgID();
				final int attachId = (int) attachemnt.getM_nAttachID();

				// A draft or outbox copy does not hold the attachment itself, so the message id
				// comes from getMsgIDForSmartForward and its folder is looked up from that id.
				if ((mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT) || (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_OUTBOX)) {

					nMsgId = mLoadEmail.getMsgIDForSmartForward();
					nFolderId = MessageController.get().getFolderIdByMailId(nMsgId);
				}

				final boolean isConnected = ConnectivityUtil.isConnectedMobile();
				LGEmailLog.d("[AttView] onClick() isAutoAttachDownloadEnabled= false, isConnectedMobile= " + isConnected);
				if (isConnected) {
					// On mobile data, ask before downloading
					final MailWriteAttachPreviewNeedDownload mailwriteAttachPreviewNeedDownload =
						MailWriteAttachPreviewNeedDownload.newInstance(
								MailWriteAttachPreviewNeedDownload.getAttachmentPreviewNeedDownloadBundle(
										this,
										"mail_write_attach_preview_need_download"), new MailWriteAttachPreviewNeedDownload.Callback() {

									@Override
									public void onRequestDownlaod(int folderID, int msgID, int attID) {
										// The confirmation dialog hands back the folder, message
										// and attachment ids given to newInstance; the download
										// starts only from this callback.
										launcher.launchWithDownload(folderID, msgID, attID, null);
									}
								}, nFolderId, nMsgId, attachId);
					mailwriteAttachPreviewNeedDownload.show(getFragmentManager(), "mail_write_eml_attach_need_download");
				} else {
					// Without mobile data the download starts at once; a positive smart-forward id
					// replaces the message id and is written back into the attachment.
					final int msgIDForSmartForward = mLoadEmail.getMsgIDForSmartForward();
					if (msgIDForSmartForward > 0) {
						attachemnt.setM_nMsgId(msgIDForSmartForward);
						nMsgId = msgIDForSmartForward;
					}

					// Likewise, a positive original attachment id replaces the attachment id both
					// in the request and in the attachment object.
					final long originalAttachID = attachemnt.getM_nOriginalAttachID();
					int attID = attachId;
					if (originalAttachID > 0) {
						attID = (int) originalAttachID;
						attachemnt.setM_nAttachID(attID);
					}
					launcher.launchWithDownload(nFolderId, nMsgId, attID, null);
				}
			}
		}
	}

	/**
	 * Builds one attachment row, registers it in mAttachItemHolderMap, expands the summary and
	 * appends it to mllAttachment when that layout exists. Throws IllegalArgumentException for a
	 * null attachment or inflater.
	 */
	private MailWriteAttachItemHolder drawAttachItem(Attachment aAttachment) {
		MailWriteAttachItemHolder resultHolder = null;
		final LayoutInflater layoutInflater = getLayoutInflater();
		if ((aAttachment == null) || (layoutInflater == null)) {
			throw new IllegalArgumentException(" can not attach an attachment, layoutInflater is null ");
		}
		LGEmailLog.i("---[drawAttachItem] attachId = " + aAttachment.getM_nAttachID());

		// A row shows progress while the attachment is not yet downloaded; AttachViewListener
		// ignores taps during that time.
		final boolean isShowProgress = !isAttachDownloaded(aAttachment);
		final MailWriteAttachItemHolder holder = new MailWriteAttachItemHolder(layoutInflater, isShowProgress);
		holder.setAttachment(aAttachment);
		Uri attachmentUri = null;
		if (TextUtils.isEmpty(aAttachment.getM_szUri())) {
			if (!TextUtils.isEmpty(aAttachment.getM_szFileFullPath())) {
				attachmentUri = Uri.parse("file://" + aAttachment.getM_szFileFullPath());
			} else {
				attachmentUri = Uri.parse(EmailContent.Attachment.ATTACHMENT_PROVIDER_URI_PREFIX);
			}
		} else {
			attachmentUri = Uri.parse(aAttachment.getM_szUri());
		}

		holder.setIcon(ResourceUtil.getPackageIconWithShadow(ResourceUtil.getIconFromAttachment(this, aAttachment, attachmentUri)));

		// Every ".eml" in the name is removed and a space is appended, so "note.eml" is shown as
		// "note ".
		holder.setTextDisplayName(aAttachment.getM_szDisplayName().replace(".eml", "").concat(" "));
		holder.setTextFileSize(aAttachment.getM_szDisplayFileSize());

		/*
		 * [FEATURE_DRM]
		 */
		setDrmInfoIfNeed(aAttachment, holder);

		final boolean isEnabled = true;
		holder.setAttachLayoutEnabled(isEnabled);
		final LinearLayout llattachViewParent = holder.getAttachmentLayout();
		final ImageButton ibattachDelete = holder.getAttachDelete();

		// Both views carry the holder as tag, which is how the click and delete listeners find
		// their row.
		llattachViewParent.setTag(holder);
		ibattachDelete.setTag(holder);

		llattachViewParent.setOnClickListener(new AttachViewListener());

		ibattachDelete.setOnClickListener(new AttachDeleteListener());

		mAttachItemHolderMap.put(holder.getHolderId(), holder);
		mTotalAttachInfoViewWrapper.invalidate();
		// Adding a row always leaves the summary expanded so the new item is visible.
		if (!mTotalAttachInfoViewWrapper.isExpanded()) {
			mTotalAttachInfoViewWrapper.toggleExpand();
		}
		if (mllAttachment != null) {
			mllAttachment.addView(holder.getAllViews());
			invalidateAttachLayoutVisibility();
		}

		updateToolbarVisibleZoneByCurrY();

		resultHolder = holder;
		return resultHolder;
	}

	@Override
	public void saveToDraft(IRichTextEngineConstants.ESaveToDraftListenerType mESaveToDraftListenerType) {
		this.mESaveToDraftListenerType = mESaveToDraftListenerType;
		if (mMailWriteAttachmentInsertListDialog != null) {
			// These items are launched without asking for the storage permission
			if (mMailWriteAttachmentInsertListDialog.getClickedItemIndex() == 9) {
				saveAndLaunchClickedItem();
				return;
			}
			if (mMailWriteAttachmentInsertListDialog.getClickedItemIndex() == 6) {
				saveAndLaunchClickedItem();
				return;
			}
		}
		// When the permission is not yet granted, only the request flag is set and nothing is
		// saved or launched here.
		if (!PermissionHelper.checkStorageOnDemandPermission(this,
				DEFINE.RunTimePermissionRequestCode.REQUEST_CODE_WRITE_EXTERNAL_STORAGE_ATTACH_INSERT.ordinal())) {
			mIsStoragePermissionRequested = true;
		} else {
			saveAndLaunchClickedItem();
		}
	}

	/**
	 * When the draft must be saved first, it shows the no-sync warning for write types that need
	 * it on accounts without draft upload sync; otherwise it requests a draft save. With no save
	 * needed, the clicked item is launched directly.
	 */
	private void saveAndLaunchClickedItem() {
		if (isSaveToDraftNeed()) {
			if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
				showDialog("mail_write_server_draft_no_sync",
						SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
			} else {
				requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
			}
		} else {
			startActivityForClickedInsertAttachItem();
		}
	}

	/**
	 * Launches the activity for the item clicked in the insert-list dialog, then drops the dialog
	 * reference and resets the listener type, so a second call does nothing. Exceptions are
	 * logged, not rethrown.
	 */
	public void startActivityForClickedInsertAttachItem() {
		try {
			switch (mESaveToDraftListenerType) {
				case eTYPE_SAVE_DRAFT_ATTACH_INSERT_LIST_DIALOG:
					if (mMailWriteAttachmentInsertListDialog != null) {
						mMailWriteAttachmentInsertListDialog.startActivityForClickedItem();
					}
					mMailWriteAttachmentInsertListDialog = null;
					mESaveToDraftListenerType = IRichTextEngineConstants.ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE;
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LGEmailLog.e("[MailWriteActivity][startActivityForClickedInsertAttachItem] ", e);
		}
	}

	/**
	 * Builds a row for a message attached as EML. The row always shows progress and uses the app's
	 * own icon. The attachment is not set here, so its click handler does nothing until one has
	 * been set on the holder.
	 */
	private MailWriteAttachItemHolder drawEMLAttachItem(final MailHeader aMailMessage, String attachmentName) {
		MailWriteAttachItemHolder resultHolder = null;
		final LayoutInflater layoutInflater = getLayoutInflater();
		if (layoutInflater == null) {
			throw new IllegalArgumentException(" can not attach layoutInflater is null ");
		}

		final MailWriteAttachItemHolder holder = new MailWriteAttachItemHolder(layoutInflater, true);

		// The ".eml" suffix is removed, but unlike drawAttachItem no trailing space is added.
		holder.setTextDisplayName(attachmentName.replace(".eml", ""));
		holder.setIcon(ResourceUtil.getPackageIconWithShadow(ResourceUtil.getPackageIconWithTheme(getApplicationContext(),
				"com.lge.email", null, -1, -1, -1)));

		final LinearLayout llattachViewParent = holder.getAttachmentLayout();
		final ImageButton ibattachDelete = holder.getAttachDelete();

		llattachViewParent.setTag(holder);
		ibattachDelete.setTag(holder);

		llattachViewParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final MailWriteAttachItemHolder _holder = (MailWriteAttachItemHolder) v.getTag();

				Attachment aAttachment = _holder.getAttachment();

				if (aAttachment != null) {
					setAutoDraftSave(false);
					AttachmentViewerLauncher launcher = AttachmentViewerLauncher.getLauncher(MailWriteActivity.this, aAttachment, mSendAccount.getPrimaryKey());

					if (launcher == null) {
						ToastEx.showToast(MailWriteActivity.this, getString(R.string.sp_cannot_open_this_file_NORMAL), Toast.LENGTH_SHORT);
					} else {
						launcher.launch();
					}
				}
			}
		});

		ibattachDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final MailWriteAttachItemHolder _holder = (MailWriteAttachItemHolder) v.getTag();

				// Counts the EML message's attachments that are not downloaded yet; any such
				// attachment cancels the whole message's EML download by message id.
				final ArrayList<Integer> attachList = new ArrayList<Integer>();
				final int emlMsgId = aMailMessage.getMsgID();
				final ArrayList<Attachment> aAttachArray = AttachmentController.get().getAttachmentList(emlMsgId);
				for (Attachment aAttachment : aAttachArray) {
					final long attachId = aAttachment.getM_nAttachID();
					if (!AttachmentChecker.isAttachmentDownloaded(aAttachment)) {
						attachList.add((int) attachId);
					}
				}

				if (attachList.size() > 0) {
					AttachmentController.get().cancelDownloadEMLByMsgId(emlMsgId);
				}

				mAttachItemHolderMap.remove(_holder.getHolderId());

				// Unlike drawAttachItem, the summary is expanded with setExpand(true) rather than
				// toggleExpand.
				mTotalAttachInfoViewWrapper.invalidate();
				if (!mTotalAttachInfoViewWrapper.isExpanded()) {
					mTotalAttachInfoViewWrapper.setExpand(true);
				}

				mllAttachment.removeView(_holder.getAllViews());
				invalidateAttachLayoutVisibility();
				// Removing the row marks the attachments and content as changed and re-enables
				// send.
				mIsAttachmentChanged = true;
				changeContents("Attachment");
				setSendEnabled(true);
			}

		});

		mAttachItemHolderMap.put(holder.getHolderId(), holder);
		mTotalAttachInfoViewWrapper.invalidate();
		if (mllAttachment != null) {
			mllAttachment.addView(holder.getAllViews());
			invalidateAttachLayoutVisibility();
		}

		resultHolder = holder;
		return resultHolder;
	}

	// Returns { display name, e-mail address } of the contact picked by the given intent
	private String[] getContactInfoByUri(Intent intent) {
		// The array starts as two nulls and keeps them when the intent, URI or cursor is null. An
		// empty cursor makes getString throw; that is caught and logged, so partial results can
		// still be returned.
		final String[] contactInfo = new String[2];
		if (intent == null) {
			LGEmailLog.w("-->[getContactInfoByUri] intent is null. ");
		} else {
			final Uri uri = intent.getData();
			if (uri == null) {
				LGEmailLog.w("-->[getContactInfoByUri] uri is null. ");
			} else {
				final ContentResolver resolver = getContentResolver();
				Cursor cursor = null;
				try {
					cursor = resolver.query(uri, null, null, null, null);
					if (cursor == null) {
						return contactInfo;
					}
					cursor.moveToFirst();
					// Reads the contact's display name and the "data1" column, returned in that
					// order.
					contactInfo[0] = cursor.getString(cursor.getColumnIndex("display_name"));
					contactInfo[1] = cursor.getString(cursor.getColumnIndex("data1"));
					LGEmailLog.i("---[getContactInfoByUri] contactName = " + contactInfo[0]
							+ " , contactAddress = " + contactInfo[1]);
				} catch (Exception e) {
					LGEmailLog.e("[MailWriteActivity][getContactInfoByUri] ", e);
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
		}
		return contactInfo;
	}

	// Adds the picked contacts to the To (1), Cc (2) or Bcc (3) field
	private boolean setResultAddress(int recipientType, Intent intent) {
		// Returns true once both lists are non-empty. An unknown recipient type still adds the
		// addresses to the history and returns true, but no field receives them.
		boolean isAdded;
		if (intent == null) {
			LGEmailLog.w("-->[setResultAddress] data is null. ");
			isAdded = false;
		} else {
			ArrayList emailList = (ArrayList) intent.getSerializableExtra("com.android.contacts.extra.emailList");
			ArrayList nameList = (ArrayList) intent.getSerializableExtra("com.android.contacts.extra.nameList");
			final ArrayList<Address> addresses = new ArrayList<>();
			// When the picker sent neither list, a single contact is read from the intent's data
			// URI instead.
			if (emailList == null && nameList == null) {
				emailList = new ArrayList<>();
				nameList = new ArrayList<>();
				final String[] contactInfo = getContactInfoByUri(intent);
				if (contactInfo != null) {
					emailList.add(contactInfo[1]);
					nameList.add(contactInfo[0]);
				}
			}
			if (emailList != null && emailList.size() > 0 && nameList != null && nameList.size() > 0) {
				// The target field takes focus before the buttons are added, so they go into that
				// field's edit text.
				if (recipientType == 1) {
					if (mblFocusedToArea != null) {
						mblFocusedToArea.getEditText().requestFocus();
						mblFocusedToArea.addButtonList(nameList, emailList);
					}
				} else if (recipientType == 2) {
					if (mblFocusedCcArea != null) {
						mblFocusedCcArea.getEditText().requestFocus();
						mblFocusedCcArea.addButtonList(nameList, emailList);
					}
				} else if (recipientType == 3 && mblFocusedBccArea != null) {
					mblFocusedBccArea.getEditText().requestFocus();
					mblFocusedBccArea.addButtonList(nameList, emailList);
				}
				// Names are paired with emails by index; the loop runs over emailList, so nameList
				// must hold at least as many entries.
				final int size = emailList.size();
				for (int i = 0; i < size; i++) {
					final Address address = new Address();
					address.setEditMode(true);
					address.setEditAddress((String) emailList.get(i));
					address.setEditUserName((String) nameList.get(i));
					addresses.add(address);
				}
				addEmailHistoryAddress(addresses);
				isAdded = true;
			} else {
				LGEmailLog.w("-->[setResultAddress] contact info is null. ");
				isAdded = false;
			}
		}
		return isAdded;
	}

	@Override
	protected void onActivityResult(int mRequestCode, int mResultCode, Intent mData) {
		LGEmailLog.x("---[onActivityResult] requestCode = " + mRequestCode + " , resultCode = " + mResultCode);
		super.onActivityResult(mRequestCode, mResultCode, mData);
		if (mIsEditorLoadingFinished) {
			handleActivityResult(mRequestCode, mResultCode, mData);
		} else {
			// Keep the result until the editor has finished loading
			this.mRequestCode = mRequestCode;
			this.mResultCode = mResultCode;
			this.mData = mData;
		}
	}

}
