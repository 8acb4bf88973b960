/*
 * Composes a mail message; this portion keeps the composer's state across activity recreation,
 * adapts the screen to configuration changes, swaps the signature when the sending account
 * changes, checks message size against outgoing server limits, and reports a finished save to the
 * caller. onSaveInstanceState writes values under string keys that onRestoreInstanceState reads
 * back, so a key renamed on one side silently falls back to its default on the other. The
 * recipient text lives in the editable button list views, and the read-only summary rows are
 * refreshed from that text. mEMsgSaveProcess is shared between state saving and finish, so a
 * completed save affects both the restored write type and the result returned to the caller.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.Util;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the listener and callback target for its own action bar, option menu presenter,
 * attachment helper, attachment dialogs and save/send task, so events from those helpers arrive
 * back here rather than being handled inside them.
 */
public class MailWriteActivity extends Activity implements View.OnClickListener,
View.OnTouchListener, IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants, AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants,
MailWriteActionBar.Callback, MailWriteAttachmentInsertListDialog.SaveToDraftListener, SaveSendMessageTask.OnSaveSendListener{

	/**
	 * Attachment summary view wrapper whose key listener is switched on or off in
	 * onConfigurationChanged as a hardware keyboard is exposed or hidden.
	 */
	private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;
	/**
	 * Account the message is sent from; its primary key is saved as the draft account and it is
	 * used to look up the maximum send size.
	 */
	private MailAccount mSendAccount;
	private MailWriteActionBar mMailWriteActionBar;
	private LinearLayout mllCcArea;
	private LinearLayout mllBccArea;
	private LinearLayout mllNonFocusedToArea;
	private LinearLayout mllNonFocusedCcArea;
	private LinearLayout mllNonFocusedBccArea;
    private ButtonListViewEditable mblFocusedToArea;
    private ButtonListViewEditable mblFocusedCcArea;
    private ButtonListViewEditable mblFocusedBccArea;
    
    /**
     * Rich text editor engine that receives the replacement signature HTML in replaceSignature.
     */
    private IRichTextEngine mWebViewEngine;
	private MailMessage mLoadEmail;
	private MailMessage mSendEmail;
	private EEmailWriteType mEEmailWriteType;
	
	private int mTargetAccountId;
	private AddAttachmentHelper mAddAttachmentHelper;
	private boolean mIsSignChecked;
	private boolean mIsEncryptChecked;
	private boolean mIsSignEnable;
	private boolean mIsEncryptEnable;
	private boolean mIsFirstLoad;
	private MailWriteOptionsMenuPresenter mMailWriteOptionsPresenter;
	private ImageView mRightAttachButton;
	private ImageButton mSmimeEncryptIcon;
	private ImageButton mSmimeSignIcon;
	
	/**
	 * Non-null once the tracking option dialog has been created; its checked read and delivery
	 * receipt states are written into the saved state only while it exists.
	 */
	private MailWriteTrackingOptionDialog mMailWriteTrackingOptionDialog = null;
	/**
	 * Set true on save when the tracking dialog is showing, and restored from
	 * "TrackingDlgRefresh"; no code shown here resets it to false.
	 */
	private boolean mIsNeedToRetainDialog = false;
	private boolean mIsNeedToRestoreState = false;
	private SecurityMenuDialog mSecurityMenuDialog = null;
	private boolean mIsNeedToRefreshDialog = false;
	private boolean mIsReadReceipt;
	private boolean mIsDeliveryReceipt;
	
	/**
	 * Raised when a rich text signature is inserted and cleared at the start of
	 * validateMessageSizeOnAccountChange.
	 */
	boolean mIsSizeValidationRequired;
    /**
     * Enabled state of the send items, reapplied to both send menu IDs after every configuration
     * change.
     */
    boolean mIsSendEnabled;
	/**
	 * Tag of the view that had focus when state was saved; an empty string means no string-tagged
	 * view had focus.
	 */
	private String mRestoreFocusTag;
	private boolean mIsIgnoreOnSizeChangedEventForScroll;
	private MailWriteLoadDataTask mLoadDataTask;
	/**
	 * Attachment holders keyed by an integer id; an empty map makes the size check show the
	 * size-over-limit dialog instead of the may-not-be-supported dialog.
	 */
	private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;
	/**
	 * Outgoing server size information, consulted for a hard limit first and then for the last
	 * failed size.
	 */
	private final SMTPServerInfo mSMTPServerInfo;
	/**
	 * Message id of an EML attachment still downloading when state was saved; -1 means none is
	 * pending.
	 */
	private int mEMLAttachingMsgId;
	
	/**
	 * Progress of saving the message as a draft; eTYPE_SAVED makes the restored write type a draft
	 * and makes finish return a refresh result.
	 */
	private enum EMsgSaveProcess {eTYPE_NONE, eTYPE_SAVING, eTYPE_SAVED};
	private EMsgSaveProcess mEMsgSaveProcess;

	/**
	 * Dismisses every known dialog fragment before anything else is restored, then reloads flags,
	 * Cc and Bcc visibility, recipient text and focus, and finally resumes a pending EML
	 * attachment.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		LGEmailLog.x("---[onRestoreInstanceState] is called!");
		// Every dialog tag the composer can show; a dialog that is not in this list survives
		// recreation and is not dismissed here.
		String[] tags = { "toolbar_insert_list",
                "mail_write_attachment_list",
                "toolbar_text_color_picker",
                "mail_write_tracking_options",
                "mail_write_priority_options",
                "mail_write_policy_attach_disabled",
                "mail_write_image_resizing_progress",
                "mail_write_video_trim",
                "mail_write_voice_trim",
                "mail_write_discard",
                "mail_write_save_to_draft",
                "mail_write_smime_expired_certificate_for_eas_policy",
                "mail_write_message_may_not_be_supported",
                "mail_write_loading_progress",
                "mail_write_attachment_adding_progress",
                "mail_write_attachment_loading_progress",
                "mail_write_start_date_picker",
                "mail_write_end_date_picker",
                "mail_write_start_time_picker",
                "mail_write_end_time_picker",
                "mail_write_eml_attachment_download_fail",
                "mail_write_over_max_message_send_size",
                "mail_write_server_draft_no_sync",
                "mail_write_image_multi_resize_option",
                "mail_write_eml_attach_need_download",
                "mail_write_attach_preview_need_download",
                "mail_write_common_dialog",
                "SecurityMenuDialog"
            };
	        
     // Dismiss dialog fragments restored by the framework
     for (String tag : tags) {
         DialogFragment dialog = (DialogFragment) getFragmentManager()
                 .findFragmentByTag(tag);
         if (dialog != null) {
             // Allows the dismissal to go through even when the fragment manager already considers
             // the state saved, where a plain dismiss would throw.
             dialog.dismissAllowingStateLoss();
         }
     }
     
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to -1 when no target account id was saved.
		mTargetAccountId = savedInstanceState.getInt("com.lge.email.MailWrite.RESTORE_KEY_TARGET_ACCOUNT_ID", -1);
		// The security keys are written only when the security dialog existed at save time, so
		// otherwise all of these read as false.
		mIsNeedToRefreshDialog = savedInstanceState.getBoolean("securityDlgRefresh");
		mIsSignChecked = savedInstanceState.getBoolean("signChecked");
		mIsEncryptChecked = savedInstanceState.getBoolean("encryptChecked");
		
		mIsSignEnable = savedInstanceState.getBoolean("signEnable");
		mIsEncryptEnable = savedInstanceState.getBoolean("encryptEnable");
		
	    mIsNeedToRetainDialog = savedInstanceState.getBoolean("TrackingDlgRefresh");
	    mIsReadReceipt = savedInstanceState.getBoolean("dialog_is_read_receipt");
	    mIsDeliveryReceipt = savedInstanceState.getBoolean("dialog_is_delivery_receipt");
	    mIsNeedToRestoreState = savedInstanceState.getBoolean("TrackingDlgRestore");
	    
		// Cc and Bcc visibility must be restored before the recipient text, because the summary
		// rows below are updated only when they are visible.
		boolean isCCAreaShown = savedInstanceState.getBoolean("com.lge.email.MailWrite.RESTORE_KEY_CC_SHOWN", false);
	    toggleCCArea(isCCAreaShown);
	    boolean isBCCAreaShown = savedInstanceState.getBoolean("com.lge.email.MailWrite.RESTORE_KEY_BCC_SHOWN", false);
	    toggleBCCArea(isBCCAreaShown);
	    
	    invalidateCcBccArea();
	    
	    // Restores the raw typed recipient text, defaulting to empty, and rebuilds the summary row
	    // only when that row is currently shown.
	    if (mblFocusedToArea != null && mblFocusedToArea.getEditText() != null) {
	        String target = savedInstanceState.getString("com.lge.email.MailWrite.RESTORE_KEY_TO_VALUES", "");
	        mblFocusedToArea.getEditText().setText(target);
	        if (mllNonFocusedToArea != null
	                && mllNonFocusedToArea.getVisibility() == View.VISIBLE) {
	            updateNonFocuesedReceipent(R.id.llNonFocusedToArea);
	        }
	    }
	    
	    if (mblFocusedCcArea != null && mblFocusedCcArea.getEditText() != null) {
	        String ccs = savedInstanceState.getString("com.lge.email.MailWrite.RESTORE_KEY_CC_VALUES", "");
	        mblFocusedCcArea.getEditText().setText(ccs);
	        if (mllNonFocusedCcArea != null
	                && mllNonFocusedCcArea.getVisibility() == View.VISIBLE) {
	            updateNonFocuesedReceipent(R.id.llNonFocusedCcArea);
	        }
	    }
        
	    if (mblFocusedBccArea != null && mblFocusedBccArea.getEditText() != null) {
	        String bccs = savedInstanceState.getString("com.lge.email.MailWrite.RESTORE_KEY_BCC_VALUES", "");
	        mblFocusedBccArea.getEditText().setText(bccs);
	        if (mllNonFocusedBccArea != null
	                && mllNonFocusedBccArea.getVisibility() == View.VISIBLE) {
	            updateNonFocuesedReceipent(R.id.llNonFocusedBccArea);
	        }
	    }
        
	    mRestoreFocusTag = savedInstanceState.getString("com.lge.email.MailWrite.RESTORE_KEY_FOCUS_VIEW", "");
	    // A saved id other than -1 means an EML attachment was still downloading when the activity
	    // was torn down.
	    mEMLAttachingMsgId = savedInstanceState.getInt("com.lge.email.MailWrite.RESTORE_KEY_EML_ATTACHING", -1);
	    LGEmailLog.d("---[onRestoreInstanceState] EML_ATTACHING msgId = " + mEMLAttachingMsgId);
        if(mEMLAttachingMsgId != -1){
            Intent intent = new Intent();
            intent.putExtra("EMAIL_LIST_FOR_ATTACHING", mEMLAttachingMsgId);
            if (mAddAttachmentHelper != null) {
                // Closes any failure dialog from the earlier attempt before restarting the
                // attachment with type 7 and the saved message id.
                dismissDialog("mail_write_eml_attachment_download_fail");
                mAddAttachmentHelper.addAttachmentByType(7, intent);
            }
            // Cleared even when the helper is null, so the pending attachment is then not retried
            // on a later restore.
            mEMLAttachingMsgId = -1;
        }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LGEmailLog.x("---[onSaveInstanceState] is called!");
		
		super.onSaveInstanceState(outState);
		
		// Records the write type as draft when a draft save is pending or already done, so a reply
		// that has been saved reopens as that draft instead of as a fresh reply.
		outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_MAIL_WRITE_TYPE", (isSaveToDraftNeed() || EMsgSaveProcess.eTYPE_SAVED == mEMsgSaveProcess) ?
		        EEmailWriteType.eWRITE_TYPE_DRAFT.getWriteType() : mEEmailWriteType.getWriteType());
		// -1 stands for "no message" when the loaded or sent message object is missing.
		outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_ORIGINAL_MAIL_MSG_ID", (null == mLoadEmail ? -1 : mLoadEmail.getMsgID()));
		outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_SAVED_INITIAL_MSG_ID", (null == mSendEmail ? -1 : mSendEmail.getMsgID()));
		
		if (mSendAccount != null) {
		    outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_DRAFT_ACCOUNT_ID", mSendAccount.getPrimaryKey());
		}
		
		if (mSmimeSignIcon != null) {
		   outState.putInt("signIconVisibility", mSmimeSignIcon.getVisibility());
		}
		if (mSmimeEncryptIcon != null) {
		   outState.putInt("encryptIconVisibility", mSmimeEncryptIcon.getVisibility());
		}
		
		// Index 0 of the checked status holds the sign state and index 1 holds the encrypt state;
		// these keys are written only while the security dialog exists.
		if (mSecurityMenuDialog != null) {
            HashMap<Integer, Boolean> securityStatus = mSecurityMenuDialog.getCheckedStatus();
            if (securityStatus != null) {
                outState.putBoolean("signChecked", securityStatus.get(0));
                outState.putBoolean("encryptChecked", securityStatus.get(1));
            }
            
            outState.putBoolean("firstLoad", mIsFirstLoad);
            outState.putBoolean("securityDlgRefresh", mIsNeedToRefreshDialog);
            outState.putBoolean("signEnable", mIsSignEnable);
            outState.putBoolean("encryptEnable", mIsEncryptEnable);
        }
		
		if (mMailWriteTrackingOptionDialog != null) {
		    // A tracking dialog still on screen at save time is marked to be retained after
		    // recreation.
		    if (isShowingDialog("mail_write_tracking_options")) {
	            mIsNeedToRetainDialog = true;
	        }
		    HashMap<Integer, Boolean> trackingOptionStatus = mMailWriteTrackingOptionDialog.getTrackingOptionStatus();
		    if (trackingOptionStatus != null) {
		        outState.putBoolean("dialog_is_read_receipt", trackingOptionStatus.get(0));
		        outState.putBoolean("dialog_is_delivery_receipt", trackingOptionStatus.get(1));
		    }
		    // Always true whenever the tracking dialog object exists, so the restored side knows
		    // the receipt values are meaningful.
		    outState.putBoolean("TrackingDlgRestore", true);
		    outState.putBoolean("TrackingDlgRefresh", mIsNeedToRetainDialog);
		}
		
		// Stores whether the Cc and Bcc rows were visible; the restore side reads these back to
		// toggle the rows.
		outState.putBoolean("com.lge.email.MailWrite.RESTORE_KEY_CC_SHOWN", (mllCcArea.getVisibility() == View.VISIBLE));
		outState.putBoolean("com.lge.email.MailWrite.RESTORE_KEY_BCC_SHOWN", (mllBccArea.getVisibility() == View.VISIBLE));
		
		// Only a focused view with a non-empty String tag is recorded; other tag types are
		// ignored.
		View currFocusedView = getCurrentFocus();
		if (currFocusedView != null && currFocusedView.getTag() instanceof String) {
		    String strTag = (String) currFocusedView.getTag();
		    if (!TextUtils.isEmpty(strTag)) {
		        outState.putString("com.lge.email.MailWrite.RESTORE_KEY_FOCUS_VIEW", strTag);
		    }
		}
		
		// The editable recipient text is saved verbatim, including any partly typed address.
		EditText editText = mblFocusedToArea.getEditText();
		if (editText != null) {
		    outState.putString("com.lge.email.MailWrite.RESTORE_KEY_TO_VALUES", editText.getText().toString());
		}
		
		editText = mblFocusedCcArea.getEditText();
		if (editText != null) {
		    outState.putString("com.lge.email.MailWrite.RESTORE_KEY_CC_VALUES", editText.getText().toString());
		}
		editText = mblFocusedBccArea.getEditText();
		if (editText != null) {
		    outState.putString("com.lge.email.MailWrite.RESTORE_KEY_BCC_VALUES", editText.getText().toString());
		}
		
		// The pending EML id is saved only while a download is in progress and an id is actually
		// set.
		if(isEMLAttachDownloading()){
		    LGEmailLog.d("---[onSaveInstanceState] EML_ATTACHING msgId = " + mEMLAttachingMsgId);
            if(-1 != mEMLAttachingMsgId){
                outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_EML_ATTACHING", mEMLAttachingMsgId);
            }
		}
		
		outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_TARGET_ACCOUNT_ID", mTargetAccountId);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LGEmailLog.i("---[onConfigurationChanged] : " + newConfig);
		
		super.onConfigurationChanged(newConfig);
		
		// Skips all view updates once the activity is finishing.
		if (isFinishing()) {
            LGEmailLog.d("---[onConfigurationChanged] activity is finishing...");
            return;
        }
		
		if (mMailWriteActionBar != null && mMailWriteActionBar.getActionBar() != null) {
		    boolean isShowActionbar = mMailWriteActionBar.getActionBar().isShowing();
		    boolean isPortrait = UiUtil.isPortraitLayout(this, false);
		    LGEmailLog.i("---[onConfigurationChanged] isPortrait = " + isPortrait + " / isShowActionbar = " + isShowActionbar);
		    // In portrait a hidden action bar is shown again, and scroll handling driven by size
		    // changes is turned back on.
		    if (isPortrait && !isShowActionbar) {
		        mMailWriteActionBar.getActionBar().show();
		        mIsIgnoreOnSizeChangedEventForScroll = false;
		    }
		    
		    mMailWriteActionBar.updateComposingAccountsDropdownList();
		}
		
		// Reapplies the current send enabled state to both send menu IDs, so the rebuilt menu
		// keeps it after invalidateOptionsMenu.
		if (mMailWriteOptionsPresenter != null) {
	        LGEmailLog.d("[SendVisible]---[onConfigurationChanged] mIsSendEnabled = " + mIsSendEnabled);
	        mMailWriteOptionsPresenter.changeOptionMenuEnabled(R.id.composer_option_send,
	                mIsSendEnabled);
	        mMailWriteOptionsPresenter.changeOptionMenuEnabled(R.id.composer_option_send_vzw,
	                mIsSendEnabled);  
	    }
		
	    invalidateOptionsMenu();
	    
	    // Runs both before and after the attachment list and toolbar updates so the button zone
	    // reflects the final layout.
	    updateAttachSendButtonVisibleZone();
	    maintainedAttachList(newConfig);
		updateToolbarVisibleZoneByCurrY();

        // An exposed hardware keyboard attaches the key listener to the attachment summary and a
        // hidden one removes it; an undefined keyboard state leaves the listener unchanged.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            if (mTotalAttachInfoViewWrapper != null) {
                mTotalAttachInfoViewWrapper.enableOnKeyListener();
            }
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            if (mTotalAttachInfoViewWrapper != null) {
                mTotalAttachInfoViewWrapper.clearOnKeyListener();
            }
        }

	    updateAttachSendButtonVisibleZone();
	    updateScrollEventIgnoreStatus(false);
	}

	/**
	 * Re-shows whichever attachment list or insert list dialog is showing, so it is laid out again
	 * for the new configuration; the attachment list is checked first.
	 */
	private void maintainedAttachList(Configuration newConfig) {
	    if (isFinishing()) {
            LGEmailLog.d("---[maintainedAttachList] activity is finishing...");
            return;
        }
	    DialogFragment existedDlg = (DialogFragment) getFragmentManager().findFragmentByTag("mail_write_attachment_list");
        if (existedDlg == null) {
            existedDlg = (DialogFragment) getFragmentManager().findFragmentByTag("toolbar_insert_list");
        }
        if (existedDlg != null) {
            if (existedDlg.getDialog() != null && existedDlg.getDialog().isShowing()) {
                String tag = existedDlg.getTag();
                // The attachment list is anchored to the right attach button, so it is not
                // re-shown when that button does not exist.
                if ("mail_write_attachment_list".equals(tag) && mRightAttachButton == null) {
                    return;
                }
                showAttachInsertList(tag);
            }
        }
	}
	
	/**
	 * Swaps the previous account's signature for the new account's signature in the editor,
	 * passing the previous signature's line count, or zero when that account had no signature in
	 * use.
	 */
	private void replaceSignature(MailAccount aCurrent, MailAccount aAccount) {
		if(aAccount == null) {
			LGEmailLog.d("---[replaceSignature] aAccount is null");
			return;
		}
		
		int lineCount = 0;
		String prevSignature = AccountSettingsController.get().getSignatureText(aCurrent.getPrimaryKey());
		boolean isPrevDefSig = AccountSettingsController.get().getUseSignature(aCurrent.getPrimaryKey());
		if (isPrevDefSig) {
			lineCount = findTotalLines(prevSignature);
		}
		
		String newSignature = AccountSettingsController.get().getSignatureText(aAccount.getPrimaryKey());
		boolean isNewDefSig = AccountSettingsController.get().getUseSignature(aAccount.getPrimaryKey());
		boolean mbRichTextSignEnabled = GlobalEnvironment
				.getApplicationContext().getResources()
				.getBoolean(R.bool.rich_text_signature_enabled);
		// The rich text path takes the stored account signature from the load task, while the
		// plain path uses the signature text setting.
		if (mbRichTextSignEnabled) {
			try {
				StringBuffer tempSignatureBuf = new StringBuffer(
						mLoadDataTask.getAccountSignature(aAccount.getPrimaryKey()));
				tempSignatureBuf = RichTextEngine.getRichTextEngineUiUtil()
						.replaceUnsupportedCharacters(tempSignatureBuf);
				// Replaces double spaces so HTML does not collapse them; for example "a  b"
				// becomes "a &nbsp;b".
				tempSignatureBuf = RichTextEngine
						.getRichTextEngineUiUtil()
						.replaceAllInStringBuffer(tempSignatureBuf, "  ",
								" &nbsp;");
				mLoadDataTask.mSignatureImageList = null;
				mLoadDataTask.mSignatureListData = null;
				// The signature image list is rebuilt from the new HTML, and its list data is
				// recreated from that list.
				mLoadDataTask.mSignatureImageList = RichTextEngine
						.getRichTextEngineUiUtil().getImagesList(
								tempSignatureBuf.toString());
				mLoadDataTask.createSignatureImageListData();
				// Marks the message for a size check because the new signature may add images.
				mIsSizeValidationRequired = true;
				mWebViewEngine.replaceSignature(tempSignatureBuf.toString(),
						lineCount, isNewDefSig, GlobalEnvironment
								.getApplicationContext().getResources()
								.getBoolean(R.bool.rich_text_signature_enabled));
			} catch (Exception e) {
				LGEmailLog.e("[MailWriteActivity][replaceSignature] ", e);
			}
		} else {
			// A plain text signature is inserted only when the new account uses one and it is
			// non-empty, wrapped in a div with the signature class.
			if(isNewDefSig && !TextUtils.isEmpty(newSignature)){
				newSignature = RichTextEngine.getRichTextEngineUiUtil().createSignatureHTML(newSignature,
						"<div dir=auto class=\"com.lge.email.signature\" >");
				LGEmailLog.d("---[replaceSignature] start");
				mLoadDataTask.mSignatureImageList = null;
				mLoadDataTask.mSignatureListData = null;
				mWebViewEngine.replaceSignature(newSignature, lineCount, isNewDefSig,GlobalEnvironment
						.getApplicationContext().getResources()
						.getBoolean(R.bool.rich_text_signature_enabled));
			}else{
				mLoadDataTask.mSignatureImageList = null;
				mLoadDataTask.mSignatureListData = null;
				mWebViewEngine.replaceSignature(null, lineCount, isNewDefSig,GlobalEnvironment
						.getApplicationContext().getResources()
						.getBoolean(R.bool.rich_text_signature_enabled));
			}
		}
	}
	
	/**
	 * Compares the current attachment size, including content length, against the outgoing server
	 * limits and shows a warning dialog when the size is over them.
	 */
	private void validateMessageSizeOnAccountChange() {
		mIsSizeValidationRequired = false;
		// Used only when the outgoing server is not SMTP; the SMTP branch uses the server's own
		// limit or failure size.
		long maxSizeAllowed = Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo);
		long attachSize = getCurrAttachSizeWithContentLength();
		if (isOutgoingSmtpServer()) {
		    // A hard limit takes precedence over the last failed size; for example, with a 10 MB
		    // limit and 12 MB of attachments, an empty holder map shows the size-over-limit dialog
		    // with 10 MB, and otherwise the may-not-be-supported dialog.
		    if (mSMTPServerInfo.hasLimitSize()) {
		        if (attachSize > mSMTPServerInfo.getLimitSize()) {
		            if (mAttachItemHolderMap.size() == 0) {
		                showDialog("mail_write_email_size_over_limit",
		                        Long.valueOf(mSMTPServerInfo.getLimitSize()));
                    } else {
                        showDialog("mail_write_message_may_not_be_supported");
                    }
                }
            } else if (mSMTPServerInfo.hasFailSize()) {
                // With no hard limit, the size of the last failed send acts as the threshold in
                // the same way.
                if (attachSize > mSMTPServerInfo.getLastFailSize()) {
                    if (mAttachItemHolderMap.size() == 0) {
                        showDialog("mail_write_email_size_over_limit",
                                Long.valueOf(mSMTPServerInfo.getLastFailSize()));
                    } else {
                        showDialog("mail_write_message_may_not_be_supported");
                    }
                }
            }
        } else {
            if (attachSize > maxSizeAllowed) {
                showDialog("mail_write_message_may_not_be_supported");
            }
        }
	}
	
	/**
	 * Once a draft save has completed, returns RESULT_OK on the launching intent with a refresh
	 * flag so the caller's mail list reloads.
	 */
	@Override
    public void finish() {
        LGEmailLog.i("---[finish] is called!");
        
        if (EMsgSaveProcess.eTYPE_SAVED == mEMsgSaveProcess) {
            Intent intent = getIntent();
            intent.putExtra("EXTRA_MAILLIST_REFRESH", true);
            setResult(Activity.RESULT_OK, intent);
        }
        
        super.finish();
    }
}
