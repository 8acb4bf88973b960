/*
 * Drives the mail compose screen, with the activity's fields holding the shared state that several
 * inner listener classes read and change. MailWriteOptionMenuCallbacks turns menu and toolbar
 * commands into dialogs, save or send requests and Cc/Bcc toggles, and answers the enable and
 * visibility queries from those S/MIME and IRM flags. The attachment listeners keep each
 * attachment row, its entry in mAttachItemHolderMap and its download progress in step.
 * LoadMailWriteListener receives the loaded message and starts the one-time private-key check.
 * MessageBroadcastReceiver closes the screen when the sending account has been removed.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.IrmController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.util.IMEUtil;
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

	/**
	 * Holds the last value read from the security policy by onCmdSmimeSecurity; zero makes that
	 * command show only the soft-certificate refusal dialog.
	 */
	private int mAllowSmimeSoftCert;
	private ImageView mAttachmentDeleteButton;
	private EEmailWriteType mEEmailWriteType;
	private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;
	private ButtonListViewEditable mblFocusedBccArea;
	private ButtonListViewEditable mblFocusedCcArea;
	private ButtonListViewEditable mblFocusedToArea;
	private LinearLayout mllAttachment;
	private LinearLayout mllBccArea;
	private LinearLayout mllCcArea;
	private LinearLayout mllNonFocusedBccArea;
	private LinearLayout mllNonFocusedCcArea;
	private TextView mtvNonFocusedBcc;
	private TextView mtvNonFocusedCc;
	private IRichTextEngine mWebViewEngine;
	private IRichTextEngine mWebViewEngineOfOriginalMessage;
	private MailAccount mSendAccount;
	private MailMessage mLoadEmail;
	/**
	 * Attachment row holders keyed by each holder's own id, so a delete removes exactly the row
	 * whose holder was clicked; the download callbacks look rows up by attachment message id
	 * instead.
	 */
	private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;
	/**
	 * Set when an attachment row is deleted.
	 */
	private boolean mIsAttachmentChanged;
	/**
	 * Read when the Cc or Bcc area is hidden, to decide where focus goes back to.
	 */
	private View mCachcingFocusView;
	private boolean mIsSmartRespondOff;
	private boolean mIsSignChecked;
	private boolean mIsEncryptChecked;
	private boolean mIsDoingCheckPrivateKey;
	/**
	 * Together with mIsValidatePrivateKey, decides which S/MIME dialog onCmdSmimeSecurity shows.
	 */
	private boolean mContainPrivateKey;
	private boolean mIsValidatePrivateKey;
	/**
	 * Set true when the private-key check is started; while true, both isSmimeEnable and
	 * isIrmEnable return false.
	 */
	private boolean mIsFirstLoad;
	private String mIrmTemplateId;
	private int mIrmCaller;
	private boolean mIsAllowIrm;
	private boolean mIsOnSSL;
	private boolean mIsModifyRecipientsAllowed;
	private boolean mIsExtractAllowed;
	private boolean mIsLoadMailNotNull;
	/**
	 * Package-private and returned as-is by isEnableSendButton.
	 */
	boolean mIsSendEnabled;
	private boolean isSupportDraftUpSync;
	
	class MailWriteOptionMenuCallbacks implements MailWritePresenter.Callback {
		
		@Override
		public void onCmdSendEmail() {
			// The sign and encrypt flags are only consulted when the support_smime resource is
			// true; otherwise every send takes the plain verifySendMail path.
			if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)){
				if(mIsEncryptChecked || mIsSignChecked) {
			    	sendSmimeMail(0);
			    }else{
			    	verifySendMail(true);
			    }
			}else{
				verifySendMail(true);
			}
		}

		@Override
		public void onCmdInsertFile() {
			showDialog("toolbar_insert_list");			
		}

		@Override
		public void onCmdAttachFile() {
			
			// Each recipient field's error is cleared only when that field is focused and has an
			// error, so the attachment list opens with no error still set on the focused field.
			if (mblFocusedToArea.getEditText().isFocused() && mblFocusedToArea.getEditText().getError() != null) {
				mblFocusedToArea.getEditText().setError(null);
			}
			if (mblFocusedCcArea.getEditText().isFocused() && mblFocusedCcArea.getEditText().getError() != null) {
				mblFocusedCcArea.getEditText().setError(null);
			}
			if (mblFocusedBccArea.getEditText().isFocused() && mblFocusedBccArea.getEditText().getError() != null) {
				mblFocusedBccArea.getEditText().setError(null);
			}
			
			showAttachInsertList("mail_write_attachment_list");
		}
		
		@Override
		public void onCmdAddCc() {
							
			// Toggles visibility first; the check below then reads the new state, so the first
			// branch handles "just shown" and the second "just hidden".
			toggleCCArea(mllCcArea.getVisibility() != View.VISIBLE);
			
			if (mllCcArea.getVisibility() == View.VISIBLE) {
				if (mblFocusedCcArea.getEditText().getError() != null) {
					mblFocusedCcArea.getEditText().setError(null);
				}
				// Posted with a 10 ms delay, so clearing and focusing run after toggleCCArea has
				// returned and the area is already visible.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mblFocusedCcArea.clearData();
						mblFocusedCcArea.getEditText().setText(null);
						mblFocusedCcArea.getEditText().requestFocus();
						updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
					}
				}, 10);
				
			} else {

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						
						// If nothing was cached, or the cached view is the Cc field being hidden,
						// focus falls back to the To field; any other cached view gets its focus
						// back.
						if (mCachcingFocusView == null) {
							LGEmailLog.i("[onCmdAddCc] reomveCc focus : null");
							mblFocusedToArea.getEditText().requestFocus();
						} else if (mCachcingFocusView == mblFocusedCcArea.getEditText()) {
							LGEmailLog.i("[onCmdAddCc] reomveCc focus : Cc");
							mblFocusedToArea.getEditText().requestFocus();
						} else {
							LGEmailLog.i("[onCmdAddCc] reomveCc focus : other");
							mCachcingFocusView.requestFocus();
						}
						
					mblFocusedCcArea.clearData();			
					mblFocusedCcArea.getEditText().setText(null);
					updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
					
					// Clears both the error and the compound drawables on the collapsed Cc label,
					// so an earlier validation mark does not stay on the emptied field.
					mtvNonFocusedCc.setError(null, null);
					mtvNonFocusedCc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
					}
				}, 10);
				
			}
		}
		
		@Override
		public void onCmdAddBcc() {
											
			// Same show/hide flow as onCmdAddCc, applied to the Bcc area and its labels.
			toggleBCCArea(mllBccArea.getVisibility() != View.VISIBLE);
			
			if (mllBccArea.getVisibility() == View.VISIBLE) {
				
				if (mblFocusedBccArea.getEditText().getError() != null) {
					mblFocusedBccArea.getEditText().setError(null);
				}
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mblFocusedBccArea.clearData();
						mblFocusedBccArea.getEditText().setText(null);
						mblFocusedBccArea.getEditText().requestFocus();
						updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());
					}
				}, 10);
			                         
			} else {
				
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						
						// Falls back to the To field when nothing was cached or the cached view is
						// the Bcc field being hidden.
						if (mCachcingFocusView == null) {
							LGEmailLog.i("[onCmdAddBcc] reomveBcc focus : null");
							mblFocusedToArea.getEditText().requestFocus();
						} else if (mCachcingFocusView == mblFocusedBccArea.getEditText()) {
							LGEmailLog.i("[onCmdAddBcc] reomveBcc focus : Bcc");
							mblFocusedToArea.getEditText().requestFocus();
						} else {
							LGEmailLog.i("[onCmdAddBcc] reomveBcc focus : other");
							mCachcingFocusView.requestFocus();
						}						
	
					mblFocusedBccArea.clearData();					
					mblFocusedBccArea.getEditText().setText(null);
					updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());
					
					mtvNonFocusedBcc.setError(null, null);
					mtvNonFocusedBcc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
					}
				}, 10);
			}
		}

		@Override
		public void onCmdInvalidateCcBccLayout() {
			
			invalidateCcBccArea();
			
			// Focuses the Cc field and shows the keyboard right away; only the toolbar update is
			// deferred by 10 ms.
			if (mblFocusedCcArea != null) {
                EditText cc = mblFocusedCcArea.getEditText();
                
				if (cc != null) {
				    cc.requestFocus();
					IMEUtil.showInputMethod(cc);
				}
			}
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					updateToolbarVisibleZoneByCurrY();
				}
			}, 10);
		}
		
		@Override
		public void onCmdSaveAsDraft() {
			// Runs before either save path is chosen, so both the dialog route and the direct
			// route save after it.
			createEditTextButton();
			// The no-sync confirmation dialog appears only when the write type calls for it and
			// draft up-sync is not supported; in every other case the draft is saved and the
			// screen finished directly, with the same save type.
			if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType)) {
				if(isSupportDraftUpSync == false) {
					showDialog( "mail_write_server_draft_no_sync", SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
				} else {
					requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
				}
            } else {
                requestSaveSendMessage( SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
            }
		}
		
		@Override
		public void onCmdDiscard() {
			
			LGEmailLog.i("---[onCmdDiscard] isSaveToDraftNeed() = " + String.valueOf(isSaveToDraftNeed()));
			
			// With unsaved edits the user is asked first; otherwise the message is discarded, the
			// cache removed and the composer finished, in that order.
			if (isSaveToDraftNeed()) {
				showDialog("mail_write_discard");
			} else {
				discardMessage();
				removeCache();
				finishComposer();
			}
		}
		
		@Override
		public void onCmdTrackingOptions() {
			showDialog("mail_write_tracking_options");
		}
		
		@Override
		public boolean isEnableSendButton() {
			return mIsSendEnabled;
		}
		
		/**
		 * The original-message editor may be null, so it is checked before its focus is read.
		 */
		public boolean isEditorFocued() {			
			return mWebViewEngine.hasFocus()
					|| (mWebViewEngineOfOriginalMessage != null && mWebViewEngineOfOriginalMessage.hasFocus());
		}
		
        @Override
        public boolean isFocusedInComposer() {
            
            IRichTextEngine focusedHtmlComposer = getFocusedHtmlComposer();
            return focusedHtmlComposer.isFocused();
        }
        
        @Override
        public void onCmdSmimeSecurity() {
		    // Checks run in a fixed order: policy forbids soft certificates, then no private key,
		    // then key not valid; only when all pass does the security dialog open.
		    mAllowSmimeSoftCert = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                    "allowSmimeSoftCerts");
		    if (mAllowSmimeSoftCert == 0) {
		        showDialog("mail_write_smime_policy_softcert_cannot_set_security");
		    } else {
		        if (!mContainPrivateKey) {
		            showDialog("mail_write_smime_recommand_set_certificate");
		        } else {
		            if (!mIsValidatePrivateKey) {
		                showDialog("mail_write_smime_expired_certificate");
		            } else {
		                showSecurityDialog(true);
		            }
		        }
		    }
		}
        
        @Override
        public boolean isSmimeEnable() {
            // True only when the template id equals the fixed string shown; S/MIME is then enabled
            // if the first load is over and the message is not a meeting response.
            boolean isUnload = mIrmTemplateId
                    .equals("00000000-0000-0000-0000-000000000000") ? true
                    : false;
            return isUnload && !mIsFirstLoad && !MailWriteTypeChecker.isMeetingResponse(mLoadEmail, mEEmailWriteType);
        }
        
        @Override
        public void onCmdIrmShowTemplateList() {
        	// Nothing happens unless IRM is allowed and mIsOnSSL is set; the activity itself is
        	// passed to fetchTemplateList along with the account key.
        	if (mIsAllowIrm && mIsOnSSL) {
        		MSRETURN msreturn = IrmController.get().fetchTemplateList(mSendAccount.getPrimaryKey(), MailWriteActivity.this);
        		// Success shows a wait dialog and sets mIrmCaller to 0; a network failure shows a
        		// toast; any other return value is ignored without feedback.
        		if ( msreturn == MSRETURN.eMSR_SUCCESS) {
        			showProgress(R.string.irm_dialog_wait_checking_template2_list);
        			mIrmCaller = 0;
        		} else if ( msreturn == MSRETURN.eMSR_FAIL_NETWORK) {
					ToastEx.showToast(GlobalEnvironment.getApplicationContext(), 
							getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
        		}
        	}
        }
			
        @Override
        public boolean isIrmVisible() {
        	return mIsAllowIrm;
        }
        @Override
        public boolean isIrmEnable() {        	
        	// IRM is offered only after the first load, with neither sign nor encrypt checked,
        	// over SSL, outside meeting responses, and when both recipient changes and extraction
        	// are allowed.
        	return (!mIsFirstLoad && !mIsSignChecked && !mIsEncryptChecked && mIsOnSSL && !MailWriteTypeChecker.isMeetingResponse(mLoadEmail, mEEmailWriteType)
        			&& mIsModifyRecipientsAllowed && mIsExtractAllowed);
        }
        
        @Override
        public boolean isAnyFieldEdited() {
			return isSaveToDraftNeed();            	
        }        

        @Override
        public EEmailWriteType getEEmailWriteType() {
        	return mEEmailWriteType;
        }
        
        @Override
        public void onPriorityOptions() {
            showDialog("mail_write_priority_options");
        }
		
	}
		
	class AttachViewListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {			
			
			final View attachLayout = view;			
			// The row is disabled for 500 ms, so a quick second tap is ignored instead of opening
			// the attachment twice.
			attachLayout.setEnabled(false);
			LGEmailLog.i("[AttView] attach layout disable!");
			// re-enable the layout after a short delay to block repeated clicks
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					attachLayout.setEnabled(true);
					LGEmailLog.i("[AttView] attach layout enable!");	
				}
			}, 500);
			MailWriteAttachItemHolder holder = (MailWriteAttachItemHolder) view.getTag();
			Attachment attachment = holder.getAttachment();
			
			// A row with no attachment, or one still showing download progress, does not open a
			// viewer.
			if (attachment == null || holder.isProgressShown() == true) {
				return;
			}
			
			launchAttachView(attachment, holder.getHolderId());
		}
	}
	
	class AttachDownloadListener implements IAttachmentCallback {

		@Override
		public void onAttachmentCallbackStartDownload(long nAttachMsgID) {
			// Disables the row while the download runs; onAttachmentCallbackFinishDownload enables
			// it again.
			MailWriteAttachItemHolder holder = getAttachHolder(nAttachMsgID);
			if (holder != null) {
				holder.startAttachmentDownload();
				holder.setAttachLayoutEnabled(false);
			}
		}

		@Override
		public void onAttachmentCallbackDownloading(long nAttachMsgID,
				int nReceivedSize, int nTotalSize) {
			
			MailWriteAttachItemHolder holder = getAttachHolder(nAttachMsgID);
			if (holder != null) {
				// The nTotalSize > 0 check avoids dividing by zero; e.g. 512 of 2048 bytes gives
				// 512 * 100 / 2048 = 25 percent, using integer division.
				if (nTotalSize > 0) {
					holder.updateAttachmentDownloadProgress(nReceivedSize * 100
							/ nTotalSize);
				}
			}			
		}

		@Override
		public void onAttachmentCallbackFinishDownload(long nAttachMsgID,
				long oldMsgId, MSRETURN ret) {
			
			// Low-storage results only add a toast; the row's progress is stopped and the row
			// enabled again whatever ret is.
			if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL
					|| ret == MSRETURN.eMSR_FAIL_INTERNAL_STORAGE_LOW) {
				ToastEx.showToast(
						MailWriteActivity.this,
						MailWriteActivity.this.getResources().getString(R.string.sp_vo_rm_ui_low_storage_notification), Toast.LENGTH_SHORT);
			}			
			
			MailWriteAttachItemHolder holder = getAttachHolder(nAttachMsgID);
			if (holder != null) {
				holder.stopAttachmentDownload();
				holder.setAttachLayoutEnabled(true);
			}			
		}

		/**
		 * Copy events need no handling here, so these three callbacks are empty.
		 */
		@Override
		public void onAttachmentCallbackStartCopy(long nAttachMsgID) {
		}

		@Override
		public void onAttachmentCallbackCopying(long nAttachMsgID, int nCopiedSize, int nTotalSize) {
		}

		@Override
		public void onAttachmentCallbackFinishCopy(long nAttachMsgID, MSRETURN ret,
				Uri uri) {
		}
		
	}
	
	class AttachDeleteListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		    
			MailWriteAttachItemHolder holder = (MailWriteAttachItemHolder) v.getTag();
			
			// A tap while progress is showing cancels the download and leaves the row in place;
			// the row is removed only when no progress is shown.
			if (holder.isProgressShown()) {
				
				Attachment attachment = holder.getAttachment();
										
				if (attachment != null) {
					AttachmentController.get().cancelDownload((int) attachment.getM_nAttachID());						
				}									
				
			} else {
				
				// The temporary file made for viewing is deleted and its path cleared before the
				// attachment record goes.
				if (holder.getAttachment().getM_szTempFilePathForView() != null) {					
					MailWriteCommon.removeTempFile(holder.getAttachment().getM_szTempFilePathForView());
					holder.getAttachment().setM_szTempFilePathForView(null);
				}
				
				// Deleting an attachment taken from the original message turns smart respond off;
				// once it is off, this check is skipped.
				if (!mIsSmartRespondOff) {					
					Attachment attachment = holder.getAttachment();			
					if (isOriginalAttachment(attachment)) {
						setSmartRespondOff();
					}
				}
			
				// Order matters: the database record and map entry go first, then the total info
				// is refreshed and the row view removed, so the visibility update sees the final
				// set.
				deleteAttachmentFromDB(holder.getAttachment());						
				mAttachItemHolderMap.remove(Integer.valueOf(holder.getHolderId()));
				
				mTotalAttachInfoViewWrapper.invalidate();
							
				mllAttachment.removeView(holder.getAllViews());
						
				invalidateAttachLayoutVisibility();
				
				mIsAttachmentChanged = true;
				changeContents("Attachment");
                // After a delete, focus moves to the expander if it is shown, else to the delete
                // button if shown, so it is not left on the removed row.
                ImageView expander  = (ImageView)findViewById(R.id.ivExpander);
				mAttachmentDeleteButton = (ImageButton) findViewById(R.id.btnAttachDel);
                if (expander != null && expander.isShown()) {
                    expander.requestFocus();
                } else if (mAttachmentDeleteButton != null && mAttachmentDeleteButton.isShown()) {
                    mAttachmentDeleteButton.requestFocus();
                }           
			}
		}		
}	

	class LoadMailWriteListener implements MailWriteLoadDataTask.OnLoadMailWriteListener {
		@Override
		public void onLoadStart() {
			// Normal and outer-app writes show no loading dialog; every other write type shows
			// one.
			switch (mEEmailWriteType) {
			case eWRITE_TYPE_NORMAL:
			case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
				break;
			default:
				showDialog("mail_write_loading_progress");
				break;
			}
		}

		@Override
		public void onLoadRunMailMessage(MailMessage mailMessage) {		
			mLoadEmail = mailMessage;

			// setAccountEnabled runs only when a message was actually loaded; a null result is
			// just logged.
			if (mLoadEmail != null) {
				LGEmailLog.i("---[onLoadRunMailMessage] loaded message Id = "
						+ String.valueOf(mLoadEmail.getMsgID()));
				setAccountEnabled();
			} else {
				LGEmailLog.i("---[onLoadRunMailMessage] loaded message is null");
			}
			// The private-key check starts only when no check is already running, and it sets
			// mIsFirstLoad first so S/MIME and IRM stay disabled meanwhile.
			if (!mIsLoadMailNotNull && !mIsDoingCheckPrivateKey) {
				mIsFirstLoad = true;
				LGEmailLog.i("---[onLoadRunMailMessage] calling CheckPrivateKey async task");
				new CheckPrivateKey().execute();
				mIsLoadMailNotNull = false;
			}
		}

	}
	
	public class MessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every action is logged, but only the account-deleted action is acted on.
			String action = intent.getAction();
			LGEmailLog.d("[MessageBroadcastReceiver][onReceive] action = " + action);
			if (action.equals("com.lge.email.intent.action.ACCOUNT_DELETEED_BY_EXTERNAL_APP")) {
				// account deleted by an external app: close if the sending account is gone
				if (!MailWriteUtil.checkExistAccount(mSendAccount.getPrimaryKey())) {
					MailWriteActivity.this.finish();
				}
			}
		}
	}

}
