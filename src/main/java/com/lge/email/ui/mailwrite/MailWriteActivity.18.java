/*
 * The mail composer screen: this part turns the composer's current state into a background save or
 * send task, loads pending body text into the new-text editor and the quoted-original editor,
 * records recently used recipient addresses in a content provider, and switches the sending
 * account. A save request reads the HTML and text buffers and many UI fields, hands them to a
 * SaveSendMessageTask, then empties the buffers and falls back to a plain draft save type.
 * mEMsgSaveProcess keeps a second task from starting while one is marked as saving. An account
 * change moves the always-Cc/Bcc self address, then refreshes signature, IRM, S/MIME, autocomplete
 * and the size limit for the new account.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Address;
import com.lge.email.data.AlwaysCcBccType;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.irm.IrmConfig;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.util.MltEditorLogUtil;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.ui.setupwizard.policy.EmailDevAdminController;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Composer launched for writing mail.
 * */
public class MailWriteActivity extends Activity implements View.OnClickListener, View.OnTouchListener, IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants,
	AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants, MailWriteActionBar.Callback, MailWriteAttachmentInsertListDialog.SaveToDraftListener,
	SaveSendMessageTask.OnSaveSendListener {
	/**
	 * In setUsedAddress, when the query for one address returns this many rows or more, all rows
	 * for that address are deleted and one row is reinserted instead of updated.
	 */
	private static final int MAX_RECENTUSED_ADDR_COUNT = 2;

	/**
	 * Field holding the data-loading task; the save request reads its signature image list through
	 * this.mLoadDataTask, so it must be set before any save runs.
	 */
	private MailWriteLoadDataTask mLoadDataTask;

	private EEmailWriteType mEEmailWriteType;
	private String mServerIdFromOuterApp;
	private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;
	/**
	 * Filled by Util.loadSMTPServerInfo whenever the sending account changes, and then used to
	 * compute the maximum message size.
	 */
	private final SMTPServerInfo mSMTPServerInfo;

	/**
	 * Guard for the save request: set to eTYPE_SAVING as soon as a task is launched, and a new
	 * request is ignored while it still holds that value.
	 */
	private EMsgSaveProcess mEMsgSaveProcess;
	/**
	 * Reset to eTYPE_SAVE_DRAFT_NONE when a save request is ignored.
	 */
	private ESaveToDraftListenerType mESaveToDraftListenerType;

	private MailAccount mSendAccount;
	/**
	 * Passed to each save task as the entering account, and moved to the current account once a
	 * task reports the From account as changed.
	 */
	private int mEnteringAccountId;
	/**
	 * Remembers the chosen account when the switch is postponed for a device policy screen;
	 * mSendAccount keeps the previous account meanwhile.
	 */
	private int mTargetAccountId;

	private MailMessage mLoadEmail;
	private MailMessage mSendEmail;

	/**
	 * Holds 1 or 0, copied from the original-body checkbox at save time; a value of 0 hides the
	 * original editor when its body loads.
	 */
	private int mCheckBoxChecked = 0;
	/**
	 * Set to true when the original-body checkbox is found unchecked at save time, and passed to
	 * every later save task.
	 */
	private boolean mIsSmartRespondOff = false;

	/**
	 * Collects the body-loaded flags that loadNewMailEditor and loadOriginalMailEditor set.
	 */
	private final MailWriteLoadComplete mLoadStatus;
	private ImageView mibPriority;
	private EditText medSubject;
	private MailWriteScrollView mScrollView;

	private LinearLayout mllCcArea;
	private LinearLayout mllBccArea;

	private LinearLayout mllNonFocusedToArea;
	private LinearLayout mllNonFocusedBccArea;
	private LinearLayout mllNonFocusedCcArea;

	private ButtonListViewEditable mblFocusedToArea;
	private ButtonListViewEditable mblFocusedCcArea;
	private ButtonListViewEditable mblFocusedBccArea;

	private IRichTextEngine mWebViewEngine;
	/**
	 * Editor for the quoted original message; null when there is none, and every use here checks
	 * for that.
	 */
	private IRichTextEngine mWebViewEngineOfOriginalMessage;

	// HTML CONTENT BUFFER
	private StringBuffer mHtmlContent;
	// TEXT CONTENT BUFFER :
	private StringBuffer mTextContent;

	private boolean mIsFromChanged;

	private boolean mIsAllowIrm;
	private String mIrmTemplateId;
	private String mFirstIrmTemplateId;
	private long mParentIrmTemplateStatus;
	private boolean mIsReadReceipt;
	private boolean mIsDeliveryReceipt;
	private Date mProposeStartDate;
	private Date mProposeEndDate;

	/**
	 * Body text waiting until the editor is ready; set to null once applied so it is never applied
	 * twice.
	 */
	private StringBuffer mTempBodyText;
	private StringBuffer mTempOriginalBodyText;
	private CheckBox mCbOriginalBody;

	private MltEditorLogUtil mMLTLogInfoListener;
	private SaveSendMessageTask.EEmailWriteSaveSendType mSaveSendType;
	private MailWriteAttachmentInsertListDialog mMailWriteAttachmentInsertListDialog;
	/**
	 * Set to true just before CheckPrivateKey runs after an account change.
	 */
	private boolean mIsFirstLoad;
	/**
	 * Recomputed for the new account on every account change.
	 */
	private boolean isSupportDraftUpSync;

	private enum EMsgSaveProcess {
		eTYPE_NONE,
		eTYPE_SAVING,
		eTYPE_SAVED
	}

	/**
	 * Builds a SaveSendMessageTask from the current composer state and starts it, but only if
	 * mSaveSendType is set and no save is marked as running. The HTML and text buffers are read as
	 * they stand, so they must be filled before the call. Afterwards they are emptied and the type
	 * falls back to eTYPE_SAVE_DRAFT.
	 */
	private void requestSaveSendMessageAfterGetHtmlData() {
		String htmlText = mHtmlContent.toString();
		String textText = mTextContent.toString();
		boolean isCheckBoxChecked;
		// The checkbox is read only when an original editor exists; otherwise the flag is false
		// and mCheckBoxChecked keeps its last value.
		if (mWebViewEngineOfOriginalMessage != null) {
			isCheckBoxChecked = mCbOriginalBody.isChecked();
			if (isCheckBoxChecked == false) {
				mIsSmartRespondOff = true;
			}
			mCheckBoxChecked = isCheckBoxChecked ? 1 : 0;
		} else {
			isCheckBoxChecked = false;
		}
		LGEmailLog.i("---[requestSaveSendMessageAfterGetHtmlData] mSaveSendType =" + mSaveSendType + " , mEMsgSaveProcess = " + mEMsgSaveProcess + " , isFinishing() = "
			+ isFinishing());

		//for avoiding to execute same task 
		if (mSaveSendType != null && EMsgSaveProcess.eTYPE_SAVING != mEMsgSaveProcess) {
			// Marked first, so a request made while this task is pending is turned away by the
			// check above.
			mEMsgSaveProcess = EMsgSaveProcess.eTYPE_SAVING;
			ArrayList<Attachment> attachList = getAttachList();

			// mSendAccount must be non-null here, or this throws.
			int currentAccountId = mSendAccount.getPrimaryKey();
			boolean isFromAccountChanged = isFromAccountChanged(currentAccountId);
			// This local shadows the mLoadDataTask field; the field is reached as
			// this.mLoadDataTask when the signature list is read below.
			SaveSendMessageTask mLoadDataTask = new SaveSendMessageTask();
			mLoadDataTask.setEnteringAccountId(mEnteringAccountId);
			mLoadDataTask.setCurrentAccountId(currentAccountId);
			// Example: entering id 3, current id 5 gives the task 3 and 5 with the flag true, then
			// the entering id becomes 5, so the next save compares 5 with 5.
			if (isFromAccountChanged == true) {
				mEnteringAccountId = currentAccountId;
			}
			mLoadDataTask.setIsFromAccountChanged(isFromAccountChanged);
			if (mWebViewEngine != null) {
				mLoadDataTask.setInlineImagesNewComposer(mWebViewEngine.getInlineImageData());
			}
			// Reduces to: an original editor exists and either the box is checked or the type is
			// not eTYPE_SAVE_SEND_EMAIL. Unchecked while sending leaves out the original inline
			// images; unchecked while saving a draft keeps them.
			if ((mWebViewEngineOfOriginalMessage != null)
				&& ((isCheckBoxChecked == true) || (isCheckBoxChecked == false) && (mSaveSendType != SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL))) {	
				mLoadDataTask.setInlineImagesOriginalComposer(mWebViewEngineOfOriginalMessage.getInlineImageData());
			}
			mLoadDataTask.setEEMailWriteSaveSendType(mSaveSendType);
			mLoadDataTask.setEEmailWriteType(mEEmailWriteType);
			mLoadDataTask.setLoadMailMessage(mLoadEmail);
			mLoadDataTask.setSendMailMessage(mSendEmail);
			mLoadDataTask.setMailAccount(mSendAccount);
			mLoadDataTask.setToList(mblFocusedToArea.getAddressList());
			mLoadDataTask.setCcList(mblFocusedCcArea.getAddressList());
			mLoadDataTask.setBccList(mblFocusedBccArea.getAddressList());
			mLoadDataTask.setAttachList(attachList);
			mLoadDataTask.setSignatureImageList(this.mLoadDataTask.getSignatureListData());
			// The priority button's tag must hold an EMSG_PRIORITY, or this cast throws
			// ClassCastException.
			mLoadDataTask.setPriority((EMSG_PRIORITY) mibPriority.getTag());
			mLoadDataTask.setSubject(medSubject.getText().toString());
			mLoadDataTask.setNewProposeStartDate(mProposeStartDate);
			mLoadDataTask.setNewProposeEndDate(mProposeEndDate);
			mLoadDataTask.setServerIdFromOuterApp(mServerIdFromOuterApp);
			mLoadDataTask.setIsReadReceipt(mIsReadReceipt);
			mLoadDataTask.setIsDeliveryReceipt(mIsDeliveryReceipt);
			mLoadDataTask.setPlainText(textText);
			mLoadDataTask.setIntent(getIntent());
			mLoadDataTask.setHtmlText(htmlText);
			mLoadDataTask.setIsSmartRespondOff(mIsSmartRespondOff);
			LGEmailLog.i("Check box value sending from composer" + mCheckBoxChecked);
			mLoadDataTask.setCheckBoxChecked(mCheckBoxChecked);
			// The S/MIME type is passed only when the support_smime resource flag is on.
			if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
				mLoadDataTask.setSmimeType(getSmimeType());
			}
			mLoadDataTask.setIrmTemplateId(mIrmTemplateId);
			mLoadDataTask.setParentIrmTemplateStatus(mParentIrmTemplateStatus);
			mLoadDataTask.setOnSaveSendListener(this);
			// Runs on the shared thread pool, so it can overlap other AsyncTasks; results come
			// back through the OnSaveSendListener set just above.
			mLoadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Auto draft saving is switched off once a task has been launched.
			setAutoDraftSave(false);
			// The keyboard is hidden only for the two types that leave the screen:
			// draft-and-finish and send.
			if (SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH == mSaveSendType
				|| SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL == mSaveSendType) {
				IMEUtil.hideInputMethod(getCurrentFocus());
			}
			// An edited original area is logged only on send or draft-and-finish; an unchecked
			// original box is logged for any save type.
			if (isOriginalBodyFieldEdited()
				&& (SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL == mSaveSendType || SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH == mSaveSendType)) {
				FeatureLoggingUtil.sendMLTLog("Email_OriginalAreaModified", mMLTLogInfoListener.getMLTEditorLogInfo());
				// MLT Logging Required while sending or saving mail on edit the original body field.
			} else if ((mCbOriginalBody != null) && (!mCbOriginalBody.isChecked())) {
				// MLT Logging Required while sending or saving mail on unchecking original body check box.
				FeatureLoggingUtil.sendMLTLog("Email_OriginalAreaModified", "Checkbox_unchecked");
			}
			// Any later request that does not set a type again becomes a plain draft save.
			mSaveSendType = SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT;
			// StringBuffer.delete clamps the end index to the length, so passing the capacity
			// empties the whole buffer.
			mHtmlContent.delete(0, mHtmlContent.capacity());
			mTextContent.delete(0, mTextContent.capacity());			
		} else {
			// The request is dropped, and the pending save-to-draft listener type is cleared.
			mESaveToDraftListenerType = ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE;
		}
	}

	/**
	 * Applies the pending body only when the page has loaded, the script onload has finished and
	 * text is waiting. It can be called from each readiness event; the call that finds all three
	 * true applies the text. The second argument is true only for drafts.
	 */
	public void loadNewMailEditor() {
		if (mWebViewEngine.isPageLoadFinished() && mTempBodyText != null && mWebViewEngine.isJsOnLoadFinished()) {
			LGEmailLog.i("---[loadNewMailEditor] setHtmlText");
			mWebViewEngine.setMaxBufferSizeForApplyingFormat();
			mWebViewEngine.setHtmlText(mTempBodyText.toString(), mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT, false);
			mTempBodyText = null;
			mLoadStatus.setBodyLoadComplete(true);
			dismissLoadingDialog();
		}
	}

	/**
	 * Same gating as loadNewMailEditor for the quoted original, passing true as the third
	 * argument; it also hides the editor when mCheckBoxChecked is 0 and then attaches the original
	 * message view.
	 */
	public void loadOriginalMailEditor() {
		if (mWebViewEngineOfOriginalMessage.isPageLoadFinished() && mTempOriginalBodyText != null && mWebViewEngineOfOriginalMessage.isJsOnLoadFinished()) {
			LGEmailLog.i("---[loadOriginalMailEditor] setHtmlText");
			mWebViewEngineOfOriginalMessage.setMaxBufferSizeForApplyingFormat();
			mWebViewEngineOfOriginalMessage.setHtmlText(mTempOriginalBodyText.toString(), mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT, true);
			if (mCheckBoxChecked == 0) {
				mWebViewEngineOfOriginalMessage.setVisibility(View.INVISIBLE);
				mWebViewEngineOfOriginalMessage.requestLayout();
			}
			mTempOriginalBodyText = null;
			mLoadStatus.setBodyBlockDataLoadComplete(true);
			addOrginalMessageView();
			dismissLoadingDialog();
		}
	}

	/**
	 * Relays a size change to the given editor: requests a layout unless the
	 * status is -2, then refreshes the caret position.
	 */
	private void dispatchSizeChangedEventToHtmlComposer(IRichTextEngine activeMLTEngine, int keyCode) {
		// A status of -2 skips the layout request; the caret position is refreshed in every case.
		if (keyCode != -2) {
			activeMLTEngine.requestLayout();
		}
		activeMLTEngine.getCurrCaretPosition(true);
	}

	/**
	 * For each address, looks up its weightRank row and either inserts it with rank 1, updates
	 * rank and date, or replaces duplicate rows. Addresses that are null or empty are skipped. A
	 * failed insert or update returns eMSR_FAIL_UNKNOWN at once; an exception is logged and the
	 * loop goes on to the next address.
	 */
	private MSRETURN setUsedAddress(ArrayList<Address> vecUsedAddress) {
		String sName = null;
		String sAddress = null;
		int weightRank = 0;
		Cursor cur = null;
		Iterator<Address> vecIter = vecUsedAddress.iterator();
		while (vecIter.hasNext()) {
			ContentValues values = new ContentValues();
			Address tempObj = vecIter.next();
			sName = tempObj.getDisplayName();
			sAddress = tempObj.getAddress();
			if (TextUtils.isEmpty(sAddress)) {
				continue;
			}
			values.put("Name", sName);
			values.put("Address", sAddress);
			// Every saved or updated row gets the current time as its Date.
			values.put("Date", System.currentTimeMillis());
			String where = "Address =? ";
			cur = getApplicationContext().getContentResolver().query(EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS,
				new String[] { "weightRank" },
				where, new String[] { sAddress }, null);
			try {
				if (cur != null && cur.moveToFirst()) {
					int weightRankID = cur.getColumnIndex("weightRank");
					// The rank grows by one per use, read from the first matching row: an address
					// with rank 4 is written with rank 5.
					values.put("weightRank", cur.getInt(weightRankID) + 1);
					// With 2 or more rows for one address, all of them are deleted and a single
					// row is inserted, so duplicates collapse into one.
					if (cur.getCount() >= MAX_RECENTUSED_ADDR_COUNT) {
						deleteUsedAddressOperation(where, sAddress);
						weightRank = (int) ContentUris.parseId(insertUsedAddressOperation(values));
						if (weightRank < 0) {
							LGEmailLog.e("setUsedAddress() ", "---insert recentUsedAddress:: fail...");
							return MSRETURN.eMSR_FAIL_UNKNOWN;
						}
					} else {
						// Updates every row matching the address; this branch runs only when
						// exactly one row exists.
						int rowsUpdated = updateUsedAddressOperation(where, sAddress, values);
						if (rowsUpdated < 0) {
							LGEmailLog.e("setUsedAddress()",
								"--- setUsedAddress():: updation of date with respected to address fails...");
							return MSRETURN.eMSR_FAIL_UNKNOWN;
						}
					}
				} else {
					// it is the first time the address is saved
					// initiale weight shall be 1
					values.put("weightRank", 1);
					// weightRank is reused here to hold the id of the inserted row; a negative id
					// counts as failure.
					weightRank = (int) ContentUris.parseId(insertUsedAddressOperation(values));
					if (weightRank < 0) {
						LGEmailLog.e("setUsedAddress() ", "---insert recentUsedAddress:: fail...");
						return MSRETURN.eMSR_FAIL_UNKNOWN;
					}
				}
			} catch (SQLiteException e) {
				// SQLite errors are logged and the address is skipped, not reported to the caller.
				LGEmailLog.e("SQLiteException = " + e.getMessage());
			} catch (Exception e) {
				LGEmailLog.e("Exception e = " + e);
			} finally {
				// Runs on the early failure returns too, so the cursor is always released.
				if (cur != null && !cur.isClosed()) {
					cur.close();
					cur = null;
				}
			}
		}
		return MSRETURN.eMSR_SUCCESS;
	}

	/**
	 * Insert operation of recent address operation
	 * 
	 * @param values
	 *        : Contents to be inserted
	 * @return : uri of inserted row
	 */
	private Uri insertUsedAddressOperation(ContentValues values) {
		return getApplicationContext().getContentResolver().insert(EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS,
			values);
	}

	/**
	 * Delete operation of recent address operation
	 * 
	 * @param sWhereClause
	 *        : where clause in delete query
	 * @param sWhereArg
	 *        : Value to be checked in where clause
	 */
	private void deleteUsedAddressOperation(String sWhereClause, String sWhereArg) {
		getApplicationContext().getContentResolver().delete(EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS,
			sWhereClause, new String[] { sWhereArg });
	}

	/**
	 * Update operation of recent address operation
	 * 
	 * @param sWhereClause
	 *        : where clause in update query
	 * @param sWhereArg
	 *        : Value to be checked in where clause
	 * @param values
	 *        : Contents to be updated
	 * @return : no .of rows updated
	 */
	private int updateUsedAddressOperation(String sWhereClause, String sWhereArg, ContentValues values) {
		return getApplicationContext().getContentResolver().update(EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS,
			values, sWhereClause, new String[] { sWhereArg });
	}

	/**
	 * when ime hide/show, ignore or unignore the scroll action.
	 */
	public void updateScrollEventIgnoreStatus(boolean isIgnore) {
		// Scroll events can be ignored only in portrait; in landscape they are always re-enabled
		// whatever the argument.
		if (UiUtil.isPortraitLayout(this, false)) {
			mScrollView.ignoreScrollEvent(isIgnore);
		} else {
			mScrollView.ignoreScrollEvent(false);
		}
	}

	protected void showDialogAttachInsertList(String tag) {
		// The attachment-list tag shows sizes and available space; any other tag, or a missing
		// size wrapper, gets the insert-list dialog.
		if ("mail_write_attachment_list".equals(tag) && mTotalAttachInfoViewWrapper != null) {
			double formattedMaxAttachSize = mTotalAttachInfoViewWrapper.getFormattedMaxAttachSize();
			double formattedCurrentAttachSize = mTotalAttachInfoViewWrapper.getFormattedCurrentAttachSize(0L);
			mMailWriteAttachmentInsertListDialog = MailWriteAttachmentInsertListDialog.newInstance(MailWriteAttachmentInsertListDialog.getAttachmentListBundle(getAvailableSize(), formattedMaxAttachSize,
				formattedCurrentAttachSize,
				isEMLAttachDownloading()));
		} else {
			mMailWriteAttachmentInsertListDialog = MailWriteAttachmentInsertListDialog.newInstance(MailWriteAttachmentInsertListDialog.getInsertListBundle());
		}
		// This activity receives the dialog's save-to-draft callbacks.
		mMailWriteAttachmentInsertListDialog.setListener(this);
		mMailWriteAttachmentInsertListDialog.show(getFragmentManager(), tag);
	}

	/**
	 * Switches the sending account. The previous account is kept so the signature can be swapped.
	 * When the device policy is postponed for the new account, it opens the policy screen and
	 * returns without switching. Picking the same account only takes over the new instance.
	 */
	@Override
	public void onChangeComposingAccount(int aPosition, MailAccount tempcc) {
		LGEmailLog.i("--->[onChangeComposingAccount] aPosition = " + aPosition);
		FeatureLoggingUtil.sendMLTLog("Email_AccountChange","Account Change");
		String changeAccountType = null;
		MailAccount beforeSendAccount = mSendAccount;
		if (this.mSendAccount != null) {
			LGEmailLog.d("---[onChangeComposingAccount] setCurrentUsedIds: aCC id: " + tempcc.getPrimaryKey()
					+ "MailBoxID: "+  tempcc.getMailBoxID());
			// The current used ids are updated for every pick, including the same account and the
			// postponed case.
			AccountController.get().setCurrentUsedIds(tempcc.getPrimaryKey(), tempcc.getMailBoxID());
			if(this.mSendAccount.getPrimaryKey() != tempcc.getPrimaryKey()) {
				String CurrentFocusViewTag = "";
				// The focused view's tag is captured before any area toggles, so the Cc or Bcc
				// area the user is typing in stays open and focused.
				View CurrentFocusView = getCurrentFocus();
				if (CurrentFocusView != null) {
					if (CurrentFocusView.getTag() instanceof String) {
						CurrentFocusViewTag = (String)CurrentFocusView.getTag();
					}
				}
				// remove previous account address
				AlwaysCcBccType ccBccSetting = AccountSettingsController.get().getAlwaysCcBccMyselfIndex(this.mSendAccount.getPrimaryKey());
				if (ccBccSetting == AlwaysCcBccType.Cc) {
					if(this.mblFocusedCcArea != null)
						this.mblFocusedCcArea.removeMyselfAddressAndRefresh(this.mSendAccount.getMailAddress());
				}
				else if (ccBccSetting == AlwaysCcBccType.Bcc) {
						if(this.mblFocusedBccArea != null)
							this.mblFocusedBccArea.removeMyselfAddressAndRefresh(this.mSendAccount.getMailAddress());
				}
				if (EmailAccountPreferences.getPreferences().getBooleanValue(tempcc.getPrimaryKey(), "DevicePolicyPostpone", false)){
					mTargetAccountId = tempcc.getPrimaryKey();
					setAutoDraftSave(false);
					// Request code 10000; the switch depends on what that screen returns.
					startActivityForResult(EmailDevAdminController.createIntent(this,tempcc.getPrimaryKey(),0),10000);
					// still previous account is valid
					return;
				} else {
					mSendAccount = tempcc;
					isSupportDraftUpSync = Util.isFeatureSupportedByServer(this, this.mSendAccount.getPrimaryKey(),"draftupsync");
					mIsFromChanged = true;
					changeAccountType = "From";
					changeContents(changeAccountType);
					// addMyselfAddress according to changed account
					AlwaysCcBccType CcBccmyselfIndex = AccountSettingsController.get().getAlwaysCcBccMyselfIndex(this.mSendAccount.getPrimaryKey());
					if (CcBccmyselfIndex == AlwaysCcBccType.Cc) {
						if (this.mllCcArea != null && mllCcArea.getVisibility() != View.VISIBLE)
							toggleCCArea(true);
						if (this.mblFocusedCcArea != null) {
							Address tAddress = new Address(this.mSendAccount.getMailAddress());
							this.mblFocusedCcArea.addButton(tAddress);
							// Only the first chip triggers the new-line editor update.
							if(this.mblFocusedCcArea.getItems().size() == 1)
								this.mblFocusedCcArea.updateNewLineEditor();
						}
						// An empty Bcc area is collapsed unless the user was typing in it; the Bcc
						// branch below does the same for Cc.
						if (this.mblFocusedBccArea != null && this.mblFocusedBccArea.getItems().size() == 0) {
							if(!"bcc".equals(CurrentFocusViewTag))
								toggleBCCArea(false);
						}
						if ("cc".equals(CurrentFocusViewTag)){
							if (mblFocusedCcArea != null){
								mblFocusedCcArea.getEditText().requestFocus();
							}
						}
					}
					else if (CcBccmyselfIndex == AlwaysCcBccType.Bcc) {
						if (this.mllBccArea != null && mllBccArea.getVisibility() != View.VISIBLE)
							toggleBCCArea(true);
						if (this.mblFocusedBccArea != null) {
							Address tAddress = new Address(this.mSendAccount.getMailAddress());
							this.mblFocusedBccArea.addButton(tAddress);
							if(this.mblFocusedBccArea.getItems().size() == 1)
								this.mblFocusedBccArea.updateNewLineEditor();
						}
						if (this.mblFocusedCcArea != null && this.mblFocusedCcArea.getItems().size() == 0) {
							if(!"cc".equals(CurrentFocusViewTag))
								toggleCCArea(false);
						}
						if ("bcc".equals(CurrentFocusViewTag)){
							if (mblFocusedBccArea != null){
								mblFocusedBccArea.getEditText().requestFocus();
							}
						}
					}
					// Refreshes the collapsed summary views of To, Bcc and Cc to show the changed
					// recipients.
					invalidateCcBccArea();
					updateNonFocuesedReceipent(mllNonFocusedToArea.getId());
					updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());
					updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
				}
			} else {
				// same account selected again: only take over the new instance
				mSendAccount = tempcc;
				return;
			}
		}
		// After a real account change, a server draft is treated as a local draft from now on.
		if (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
			mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_DRAFT;
		}
		setSmartRespondOff();
		// False only when no account was set before the call; then none of the refresh below runs.
		if (this.mSendAccount != null) {
			mIsAllowIrm = IrmConfig.isAllowIrm(this.mSendAccount.getPrimaryKey());
			if (mIsAllowIrm) {
				setOnSSL();				
			}
			// Both template ids are reset to the same value before setIrmUi refreshes the IRM
			// controls.
			mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
			mFirstIrmTemplateId = mIrmTemplateId;
			setIrmUi();
			if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
				mIsFirstLoad = true;
				// Private key availability for S/MIME is checked in the background for the new
				// account.
				new CheckPrivateKey().execute();
			}

			// Autocomplete in all three recipient fields now draws on the new account.
			mblFocusedToArea.getEditTextAdapter().setSendMailAccount(this.mSendAccount);
			mblFocusedCcArea.getEditTextAdapter().setSendMailAccount(this.mSendAccount);
			mblFocusedBccArea.getEditTextAdapter().setSendMailAccount(this.mSendAccount);
			replaceSignature(beforeSendAccount, tempcc);
			// Formatting data is requested again from both editors after the signature swap.
			mWebViewEngine.getFormatDataAsync();
			if (mWebViewEngineOfOriginalMessage != null) {
				mWebViewEngineOfOriginalMessage.getFormatDataAsync();
			}
			// SMTP info is reloaded before the size limit, since the maximum send size is computed
			// from it.
			Util.loadSMTPServerInfo(mSendAccount, mSMTPServerInfo);
			if (mTotalAttachInfoViewWrapper != null) {
				mTotalAttachInfoViewWrapper.setMaxSize(Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo));
				mTotalAttachInfoViewWrapper.invalidate();
			}
		}
	}
}
