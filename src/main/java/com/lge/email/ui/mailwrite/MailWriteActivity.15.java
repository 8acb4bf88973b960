/*
 * Runs the mail compose screen. It checks recipients' S/MIME certificates before sending, applies
 * IRM rights (copy, edit and recipient changes), lets the user pick an IRM template, moves focus
 * between the recipient and subject fields on hardware keys, and keeps proposed start and end
 * dates in order. A send starts at Alt+Enter in dispatchKeyEvent or at sendSmimeMail.
 * sendSmimeMail fills the shared recipient sets through mergeRecipientsForSmime and then
 * checkExistAndValidateCert, and then either shows a dialog or calls verifySendMail. IRM state
 * lives in mIrmTemplateId and mRightPolicyArray: showDialogIrmTemplate writes the id, and setIrmUi
 * and setIrmIcon read it. The template progress dialog closes only after both a 500 ms timer
 * signal and a second signal reach delayDismissProgress.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Address;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.data.RightPolicyTemplate;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.irm.IrmLog;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.smime.io.SmimeCertificateManager;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.smime.SmimeLog;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

/**
 * The activity is itself the listener for clicks, touches, engine events, attachment callbacks,
 * action-bar actions, draft saving and save/send task results, so all of those components call
 * back into this one instance and share its fields.
 */
public class MailWriteActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, IEmailBaseEngineEvent, IAttachmentCallback,
		IRichTextEngineConstants, AddAttachmentHelper.OnAddAttachmentListener,
		IMailWriteConstants, MailWriteActionBar.Callback,
		MailWriteAttachmentInsertListDialog.SaveToDraftListener,
		SaveSendMessageTask.OnSaveSendListener {
	
	/**
	 * Read by applyIrmPolicies to decide whether the original message is added as an attachment
	 * when editing is not allowed.
	 */
	private EEmailWriteType mEEmailWriteType = null;
	
	private EditText medSubject = null;
	
	/**
	 * Its visibility is checked when DPAD down is pressed on the To contact button.
	 */
	private LinearLayout mllCcBccArea = null;
	/**
	 * Each recipient kind has a non-focused layout and a focused ButtonListViewEditable. The key
	 * navigation shows the focused one and hides the matching non-focused one before it moves
	 * focus into it.
	 */
	private LinearLayout 
		mllNonFocusedToArea = null,
		mllNonFocusedCcArea = null,
		mllNonFocusedBccArea = null,
		
		mllCcArea = null,
		mllBccArea = null;
	private ButtonListViewEditable
		mblFocusedToArea = null,
		mblFocusedCcArea = null,
		mblFocusedBccArea = null;
	
	private ImageButton 
		mibToContact = null,
		mibCcContact = null,
		mibBccContact = null;
	
	/**
	 * The start and end of the proposal; setProposeDate keeps the end at or after the start.
	 */
	private Date mProposeEndDate;
	private Date mProposeStartDate;
	/**
	 * setProposeDate sets this on both of its branches, whichever date was picked.
	 */
	private boolean mIsPStartDateChanged = false;
	
	private Button mBtnSave_ATT = null;
	/**
	 * Engine for the quoted original message; its IRM flag is switched off when extraction is not
	 * allowed.
	 */
	private IRichTextEngine mWebViewEngineOfOriginalMessage = null;
	
	private IRichTextEngine mWebViewEngine = null;
	private ImageButton mIrmIcon;
	private MailMessage mLoadEmail = null;
	private MailAccount mSendAccount = null;
	/**
	 * Written only through setAutoDraftSave.
	 */
	private boolean mIsAutoDraftSave=false;
	/**
	 * Final; changeContents enables the save button only after this reports that all data is
	 * loaded.
	 */
	private final MailWriteLoadComplete mLoadStatus;
	
	/**
	 * When either of these two toggles is set and S/MIME support is enabled, Alt+Enter takes the
	 * sendSmimeMail path.
	 */
	private boolean mIsSignChecked;
	private boolean mIsEncryptChecked;
	/**
	 * These three sets are shared between calls. mergeRecipientsForSmime fills the total set, and
	 * checkExistAndValidateCert then fills the missing and invalid sets from it, so the two must
	 * run in that order.
	 */
	private final HashSet<Address> mNoExistCertRecipients;
	private final HashSet<Address> mInvalidCertRecipients;
	private final HashSet<Address> mTotalRecipients;
	
	/**
	 * Recomputed by setOnSSL from the send account's incoming connection type.
	 */
	private boolean mIsOnSSL;
	/**
	 * The three IRM rights read by applyIrmPolicies; each false value locks one part of the
	 * screen.
	 */
	private boolean mIsModifyRecipientsAllowed;
	private boolean mIsEditAllowed;
	private boolean mIsExtractAllowed;
	/**
	 * Held-modifier flags: set on key down and cleared on key up in dispatchKeyEvent.
	 */
	private boolean mIsShift;
	private boolean mIsAlt;
	
	/**
	 * Progress handshake flags for delayDismissProgress, plus the cancel flag set by the progress
	 * dialog's cancel button.
	 */
	boolean mIsIRmTimeout;
	boolean mIsIrmResponse;
	boolean mIsIrmTemplateRequestCancelled;

	/**
	 * Sends an S/MIME mail after checking the recipients' certificates.
	 * @param aSendMode 0 to verify recipients and check for missing certificates first,
	 *                  1 to check only for invalid certificates
	 */
	public void sendSmimeMail(int aSendMode) {
		// Mode 0 runs the full check. If encryption is not checked, the mode stays 0, so the
		// invalid-certificate check below is skipped and the mail goes straight to
		// verifySendMail(false).
		if (aSendMode == 0) {
			if (!verifyRecipients()) {
				return;
			}
			if (mIsEncryptChecked) {
				
				// The merge must come first because checkExistAndValidateCert iterates over
				// mTotalRecipients.
				mergeRecipientsForSmime();
				checkExistAndValidateCert();
				// Example: with 3 recipients and 1 missing a certificate, 3 > 1 gives the
				// send-anyway dialog. A single recipient gives the one-certificate dialog. With 2
				// recipients and both missing, the all-missing dialog is shown.
				if (mNoExistCertRecipients.size() > 0) {
					if (mTotalRecipients.size() > mNoExistCertRecipients.size()) {
						
						showDialog("mail_write_smime_certificate_does_not_exist_send_mail");
					} else if (mTotalRecipients.size() == 1) {
						
						showDialog("mail_write_smime_certificate_does_not_exist");
					} else {
						
						showDialog("mail_write_smime_certificates_do_not_exist");
					}
					// Nothing is sent from here while any certificate is missing.
					return;
				}
				// Switching to mode 1 makes the invalid-certificate check below run on the sets
				// just computed.
				aSendMode = 1;
			}
		}
		// When called directly with mode 1, this reads the invalid set left by the last mode-0
		// pass and does not recompute it. The dialog choice follows the same count rule as for
		// missing certificates.
		if (1 == aSendMode && mInvalidCertRecipients.size() > 0) {
			if (mTotalRecipients.size() > mInvalidCertRecipients.size()) {
				
				showDialog("mail_write_smime_invalid_certificate_send_mail");
			} else if (mTotalRecipients.size() == 1) {
				
				showDialog("mail_write_smime_one_certificates_expired");
			} else {
				
				showDialog("mail_write_smime_all_certificates_expired");
			}

		} else {
			// Reached when there are no invalid certificates, or in mode 0 without encryption.
			verifySendMail(false);
		}
	}

	/**
	 * mTotalRecipients <- mTo, mCc, mBcc
	 */
	private void mergeRecipientsForSmime() {
		// Clearing first keeps addresses from an earlier send attempt out of the set. Because it
		// is a HashSet, an Address that compares equal in two fields is counted once.
		mTotalRecipients.clear();

		for (Address addr : mblFocusedToArea.getAddressList())
			mTotalRecipients.add(addr);

		for (Address addr : mblFocusedCcArea.getAddressList())
			mTotalRecipients.add(addr);

		for (Address addr : mblFocusedBccArea.getAddressList())
			mTotalRecipients.add(addr);
		SmimeLog.log("mTotalRecipients size : " + mTotalRecipients.size());
	}

	/**
	 * mNoExistCertRecipients <- recipients without a certificate,
	 * mInvalidCertRecipients <- recipients with an invalid certificate.
	 * The sender's own address is skipped.
	 */
	private void checkExistAndValidateCert() {
		// A new certificate manager is created on each call, bound to the application context.
		SmimeCertificateManager certManager = new SmimeCertificateManager(
				getApplicationContext());
		String address;
		// Both result sets are rebuilt from scratch on every check.
		mNoExistCertRecipients.clear();
		mInvalidCertRecipients.clear();
		String myAddress = mSendAccount.getMailAddress();
		for (Address addressInfo : mTotalRecipients) {
			address = addressInfo.getEditAddress();
			// The sender's own address is skipped, so it never lands in either result set,
			// although it stays in mTotalRecipients.
			if (myAddress.equals(address))
				continue;
			// Existence is tested before validity, so a recipient ends up in at most one of the
			// two sets.
			if (certManager.hasCertificate(address) == false) {
				mNoExistCertRecipients.add(addressInfo);
			} else if (certManager.isCertificateValid(address) == false) {
				mInvalidCertRecipients.add(addressInfo);
			}
		}
	}

	/**
	 * Removes the given recipients from the To, Cc and Bcc areas.
	 * @param aRemoveRecipients recipients to remove
	 * @return always true
	 */
	private boolean removeInvalidAddress(
			HashSet<Address> aRemoveRecipients) {
		// An empty set leaves the fields untouched and skips the relayout; the method returns true
		// either way.
		if (aRemoveRecipients.size() > 0) {
			for (Address addr : aRemoveRecipients) {
				mblFocusedToArea.getAddressList().remove(addr);
				mblFocusedCcArea.getAddressList().remove(addr);
				mblFocusedBccArea.getAddressList().remove(addr);
			}
			// The areas are refreshed only after all removals, so each redraws once from its
			// changed list.
			mblFocusedToArea.refreshLayout();
			mblFocusedCcArea.refreshLayout();
			mblFocusedBccArea.refreshLayout();
		}
		return true;
	}
	
	private String mIrmTemplateId;
    
    RightPolicyTemplate[] mRightPolicyArray;


    /**
     * The three rights are checked independently, so any combination of the locks and their toasts
     * can apply at once.
     */
    private void applyIrmPolicies() {
    	if (!mIsExtractAllowed) {
            IrmLog.d("mIsExtractAllowed is false");
            // Turns off the IRM flag on the original-message engine, if there is one.
            setRichTextEngineBubbleActionEnable(false);
            ToastEx.showToast(this, getString(R.string.cannot_copy_original_content), Toast.LENGTH_SHORT);
        }
    	if (!mIsEditAllowed) {
            IrmLog.d("mIsEditAllowed is false");
            ToastEx.showToast(this, getString(R.string.original_mail_attached_by_server), Toast.LENGTH_SHORT);
            
            // Only the forward and reply write types start the attachment task; any other type, or
            // no loaded message, adds nothing.
            if(mLoadEmail != null){
                switch (mEEmailWriteType) {
                    case eWRITE_TYPE_FORWARD:
                    case eWRITE_TYPE_SMART_FORWARD:
                    case eWRITE_TYPE_REPLY:
                    case eWRITE_TYPE_REPLYALL:
                    case eWRITE_TYPE_SMART_REPLY:
                    case eWRITE_TYPE_SMART_REPLYALL:
                        String emlSubject = getResources().getString(R.string.txt_No_subject);
                        // The task runs on the shared parallel thread pool rather than the default
                        // serial executor. It gets the loaded message id, the no-subject string
                        // and this activity.
                        new AddAttachTaskFromEml(mLoadEmail.getMsgID(), emlSubject, this).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        break;
                    default:
                        break;
                }
            }
        }
    	if (!mIsModifyRecipientsAllowed) {
            IrmLog.d("isAllowModifyRecipients is false");
            // Disables all three recipient fields and their contact buttons together.
            mblFocusedToArea.setEnabled(false);
            mblFocusedCcArea.setEnabled(false);
            mblFocusedBccArea.setEnabled(false);
            mibToContact.setEnabled(false);
            mibCcContact.setEnabled(false);
            mibBccContact.setEnabled(false);
            ToastEx.showToast(this, getString(R.string.cannot_change_recipients), Toast.LENGTH_SHORT);
        }
    }
	
    /**
     * Does nothing when no original-message engine exists.
     */
    private void setRichTextEngineBubbleActionEnable(boolean isEnable) {
        if (mWebViewEngineOfOriginalMessage != null) {
            mWebViewEngineOfOriginalMessage.setIRMFlag(isEnable);
        }
    }
	
	/**
	 * For the all-zero id, only the icon is updated. For any other id, the id is looked up in the
	 * fetched templates.
	 */
	private void setIrmUi() {
		// IRM ICON Setting
		if ("00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
			setIrmIcon();
		} else {
			// This return happens before setIrmIcon, so with no templates fetched the icon keeps
			// its previous visibility.
			if (mRightPolicyArray == null || mRightPolicyArray.length == 0) {
				ToastEx.showToast(this, getString(R.string.cannot_receive_permissions_from_server), Toast.LENGTH_SHORT);
				return;
			}

			// selectedId ends as the position of the matching template, or -1 if none matches. It
			// is used only for the -1 test below.
			int selectedId = -1, index = 0;
			for (RightPolicyTemplate rpt : mRightPolicyArray) {
				if (mIrmTemplateId.equals(rpt.getTemplateId())) {
					selectedId = index;
					break;
				}
				index++;
			}
			// The icon is shown for any non-zero id, even if that id is not among the fetched
			// templates.
			setIrmIcon();
			if (selectedId == -1) {
				ToastEx.showToast(this, getString(R.string.cannot_show_origin_permission), Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Visible for every id except the all-zero one.
	 */
	private void setIrmIcon() {
		if (!mIrmTemplateId.equals("00000000-0000-0000-0000-000000000000")) {
			mIrmIcon.setVisibility(View.VISIBLE);
        } else {
            mIrmIcon.setVisibility(View.GONE);
        }
	}
	
	private void showDialogIrmTemplate() {
    	// The flag is set by the progress dialog's cancel button, so a fetch the user cancelled
    	// does not pop up this chooser.
    	if (mIsIrmTemplateRequestCancelled)
    		return;
		if (mRightPolicyArray == null || mRightPolicyArray.length == 0) {
			ToastEx.showToast(this, getString(R.string.irm_toast_no_permissions_received_from_server), Toast.LENGTH_SHORT);
			return;
		}

		// Position 0 is the no-restriction entry, and template i sits at position i+1. Example:
		// with templates A and B and the current id equal to B's, items are [no restriction, A, B]
		// and selectedId is 2.
		String[] items = new String[mRightPolicyArray.length + 1];
		// selectedId starts at 0, so when the current id matches no template, the no-restriction
		// entry is pre-checked.
		int selectedId = 0, index = 1;

		items[0] = getString(R.string.irm_menu_item_no_restriction);
		for (RightPolicyTemplate rpt : mRightPolicyArray) {
			items[index] = rpt.getTemplateName();

			if (mIrmTemplateId.equals(rpt.getTemplateId())) {
				selectedId = index;
			}
			index++;
		}
		IrmLog.d("mIrmTemplateId:" + mIrmTemplateId + ", selectedId:"
				+ selectedId + ",count:" + index);
		AlertDialog.Builder builder = new AlertDialog.Builder(MailWriteActivity.this);
		builder.setTitle(getString(R.string.irm_menu_protection));
		
		builder.setSingleChoiceItems(items, selectedId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// A choice at position 0 writes the all-zero id; a choice at position k writes the
				// id of template k-1.
				if (which < 1) {
					mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
				} else {
					mIrmTemplateId = mRightPolicyArray[which - 1]
							.getTemplateId();
				}
				setIrmUi();
				dialog.dismiss();
			}
		});
		// This button only closes the dialog and leaves mIrmTemplateId unchanged, as does the
		// cancel listener below.
		builder.setPositiveButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = builder.create();
		// The window manager throws BadTokenException when the activity's window token is no
		// longer valid; here it is logged instead of crashing.
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			LGEmailLog.e("[MailWriteActivity][showDialogIrmTemplate] ", e);
		}
	}
	
    private ProgressDialog mProgressDialog;

	/**
	 * One ProgressDialog is created and reused; its message and cancel button are set again on
	 * every call.
	 */
	private void showProgress(int msgId) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setMessage(getResources().getString(msgId));
		mProgressDialog.setCanceledOnTouchOutside(false);

        // The cancel flag is reset so that an earlier cancellation does not block
        // showDialogIrmTemplate for this fetch.
        mIsIrmTemplateRequestCancelled = false;
        // Back and outside touches cannot close the dialog, so the negative button is the only way
        // the user can end the wait.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.cancel_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIsIrmTemplateRequestCancelled = true;

                // The cancel request is keyed by the send account's primary key.
                EmailEngineReqData cancelParam = AsyncEventSet.createCancelFetchIRMTemplateList(mSendAccount.getPrimaryKey());
                new EventController(getApplicationContext()).cancelFetchIrmTemplateList(cancelParam);
                LGEmailLog.d("-->[showProgress] " + "IRM Template cancel requested");
                
                dialog.dismiss();
            }
        });
        
		mProgressDialog.show();

		// The dialog stays up at least 500 ms, and until the server response arrives
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// After the sleep, this background thread itself calls delayDismissProgress
					// with the timer signal (1).
					Thread.sleep(500);
					delayDismissProgress(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}
	
	/**
	 * Signal 1 marks the timer and signal 2 marks the response; the dialog closes only when both
	 * are set. Example: a response at 200 ms waits for the timer at 500 ms, while a response at
	 * 800 ms closes the dialog as soon as it arrives.
	 */
	private void delayDismissProgress(int istimeout) {
		switch (istimeout) {
		case 1:
			mIsIRmTimeout = true;
			break;
		case 2:
			mIsIrmResponse = true;
			break;
		}

		if (mIsIrmResponse && mIsIRmTimeout) {
			dismissProgress();
		}
	}
	
	/**
	 * Both flags are cleared here and nowhere in showProgress, so the next fetch starts fresh only
	 * after this has run.
	 */
	private void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mIsIRmTimeout = false;
		mIsIrmResponse = false;
	}
	
	/**
	 * Logs the caller's position before storing the flag.
	 */
	@Override
	public void setAutoDraftSave(boolean isAutoSave){
		LGEmailLog.d("-->[setAutoDraftSave] " + "isAutoSave = " + isAutoSave);
		printCallMethod();
		mIsAutoDraftSave=isAutoSave;
	}
	
	/**
	 * Logs the method name and line of the stack element at index 4 of the current thread's trace,
	 * so the frame reported depends on the call depth above it. The trace needs at least five
	 * elements.
	 */
	public static void printCallMethod() {
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		LGEmailLog.d("-->[printCallMethod] " + "call method is ["
				+ stackTraceElements[4].getMethodName() + "] line : "
				+ stackTraceElements[4].getLineNumber());
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        
        // Keys this method handles fully return true without reaching super; everything else,
        // including each break, falls through to super.dispatchKeyEvent.
        boolean ret = true;
        
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    mIsAlt = true;
                    break;
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    mIsShift = true;
                    break;
                // Alt+Enter sends the mail. It takes the S/MIME path only when the support_smime
                // resource is true and signing or encryption is checked.
                case KeyEvent.KEYCODE_ENTER:
                    if (mIsAlt) {
                        if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
                            if ((mIsEncryptChecked || mIsSignChecked)) {
                                sendSmimeMail(0);
                            } else {
                                verifySendMail(true);
                            }
                        } else {
                            verifySendMail(true);
                        }
                        // Returning early keeps the Enter key from also reaching the focused
                        // field.
                        return ret;
                    }
                    break;
                // Up moves focus Subject to Bcc, Cc or To, whichever is the nearest visible one.
                // Each move shows the focused area and hides its summary layout. The move is
                // skipped while Shift or Alt is held.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!mIsShift && !mIsAlt) {
                        // Inside the body editor, Up is left to the editor's own handling.
                        if (getCurrentFocus() == mWebViewEngine) {
                            break;
                        } else if (getCurrentFocus() == medSubject) {
                            if (mllBccArea.getVisibility() == View.VISIBLE) {
                                mblFocusedBccArea.setVisibility(View.VISIBLE);
                                mllNonFocusedBccArea.setVisibility(View.GONE);
                                mblFocusedBccArea.getEditText().requestFocus();
                            } else if (mllCcArea.getVisibility() == View.VISIBLE) {
                                mblFocusedCcArea.setVisibility(View.VISIBLE);
                                mllNonFocusedCcArea.setVisibility(View.GONE);
                                mblFocusedCcArea.getEditText().requestFocus();
                            } else {
                                mblFocusedToArea.setVisibility(View.VISIBLE);
                                mllNonFocusedToArea.setVisibility(View.GONE);
                                mblFocusedToArea.getEditText().requestFocus();
                            }
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedBccArea.getEditText()) {
                            // While the autocomplete popup is open, Up is passed on so that it
                            // moves through the popup list instead.
                            if (mblFocusedBccArea.getEditText() != null
                                    && mblFocusedBccArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            if (mllCcArea.getVisibility() == View.VISIBLE) {
                                mblFocusedCcArea.setVisibility(View.VISIBLE);
                                mllNonFocusedCcArea.setVisibility(View.GONE);
                                mblFocusedCcArea.getEditText().requestFocus();
                            } else {
                                mblFocusedToArea.setVisibility(View.VISIBLE);
                                mllNonFocusedToArea.setVisibility(View.GONE);
                                mblFocusedToArea.getEditText().requestFocus();
                            }
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedCcArea.getEditText()) {
                            if (mblFocusedCcArea.getEditText() != null
                                    && mblFocusedCcArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            mblFocusedToArea.setVisibility(View.VISIBLE);
                            mllNonFocusedToArea.setVisibility(View.GONE);
                            mblFocusedToArea.getEditText().requestFocus();
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedToArea.getEditText()) {
                            if (mblFocusedToArea.getEditText() != null
                                    && mblFocusedToArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            return ret;
                        }
                    }
                    break;
                // Down mirrors Up: To moves to Cc, then Bcc, then Subject, skipping areas that are
                // not visible. Focus landing on the subject also forces its cursor to show.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!mIsShift && !mIsAlt) {
                        if (getCurrentFocus() == mblFocusedToArea.getEditText()) {
                            if (mblFocusedToArea.getEditText() != null
                                    && mblFocusedToArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            if (mllCcArea.getVisibility() == View.VISIBLE) {
                                mblFocusedCcArea.setVisibility(View.VISIBLE);
                                mllNonFocusedCcArea.setVisibility(View.GONE);
                                mblFocusedCcArea.getEditText().requestFocus();
                            } else if (mllBccArea.getVisibility() == View.VISIBLE) {
                                mblFocusedBccArea.setVisibility(View.VISIBLE);
                                mllNonFocusedBccArea.setVisibility(View.GONE);
                                mblFocusedBccArea.getEditText().requestFocus();
                            } else {
                                medSubject.requestFocus();
                                if (!medSubject.isCursorVisible()) {
                                    medSubject.setCursorVisible(true);
                                }
                            }
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedCcArea.getEditText()) {
                            if (mblFocusedCcArea.getEditText() != null
                                    && mblFocusedCcArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            if (mllBccArea.getVisibility() == View.VISIBLE) {
                                mblFocusedBccArea.setVisibility(View.VISIBLE);
                                mllNonFocusedBccArea.setVisibility(View.GONE);
                                mblFocusedBccArea.getEditText().requestFocus();
                            } else {
                                medSubject.requestFocus();
                                if (!medSubject.isCursorVisible()) {
                                    medSubject.setCursorVisible(true);
                                }
                            }
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedBccArea.getEditText()) {
                            if (mblFocusedBccArea.getEditText() != null
                                    && mblFocusedBccArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            medSubject.requestFocus();
                            if (!medSubject.isCursorVisible()) {
                                medSubject.setCursorVisible(true);
                            }
                            return ret;
                        } else if (getCurrentFocus() == mibToContact) {
                            // A visibility of 0 is View.VISIBLE. From the To contact button, Down
                            // jumps straight to the subject only when the Cc/Bcc area is shown.
                            if (mllCcBccArea != null && mllCcBccArea.getVisibility() == 0) {
                                medSubject.requestFocus();
                                if (!medSubject.isCursorVisible())
                                    medSubject.setCursorVisible(true);
                                return ret;
                            }
                        }
                    }
                    break;
                // Left on a contact button reveals that field's focused area but does not consume
                // the key, so the normal focus search still runs.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!mIsShift && !mIsAlt) {
                        if (getCurrentFocus() == mibToContact) {
                            mblFocusedToArea.setVisibility(View.VISIBLE);
                            mllNonFocusedToArea.setVisibility(View.GONE);
                            break;
                        } else if (getCurrentFocus() == mibCcContact) {
                            mblFocusedCcArea.setVisibility(View.VISIBLE);
                            mllNonFocusedCcArea.setVisibility(View.GONE);
                            break;
                        } else if (getCurrentFocus() == mibBccContact) {
                            mblFocusedBccArea.setVisibility(View.VISIBLE);
                            mllNonFocusedBccArea.setVisibility(View.GONE);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The modifier flags are cleared on key up, so they are set only while the key is
        // physically held.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    mIsAlt = false;
                    break;
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    mIsShift = false;
                    break;
                default:
                    break;
            }
        }
        
        ret = super.dispatchKeyEvent(event);
        
        return ret;
	}
    
	/**
	 * A null name is ignored, and any other name is only logged. The save button is enabled only
	 * once loading is complete, so changes made during loading do not enable it.
	 */
	public void changeContents(String aChangedComponent) {
		if (aChangedComponent != null) {
			LGEmailLog.i("---[changeContents] " + "aChangedComponent Name = "
					+ aChangedComponent);
			if (mLoadStatus != null && mLoadStatus.isAllDataLoadComplete()) {
				if (mBtnSave_ATT != null && !mBtnSave_ATT.isEnabled())
					mBtnSave_ATT.setEnabled(true);
			}
		}

	}
	
	public void setOnSSL() {
		// True only for SSL or SSL-trust-all on the incoming connection; a null account gives
		// false.
		if (mSendAccount != null && (mSendAccount.getNeedSecureConnectionForIncoming()
				== EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL
				|| mSendAccount.getNeedSecureConnectionForIncoming()
				== EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL)) {
			mIsOnSSL = true;
		} else {
			mIsOnSSL = false;
		}
	}


	/**
	 * - Function name : setProposeDate
	 * - Parameter :
	 * - year : Selected data's Year Value.
	 * - monthOfYear : Selected data's Month Value. 
	 * - dayOfMonth : Selected data's Day Value.
	 * - But isPStartDateSetButtonVisible's true 
	 * - 	,when click to pstartDateButton then function will transfer start Date.
	 * - 	else when click to pendDateButton then function will transfer end Date.
	 * - Description : Check that PStartDate button or PEndDate Button is pressed.
	 * -				If PEndDate falls before PStartDate, it is set to PStartDate + 1 Hour
	 */
	private void setProposeDate(int year, int monthOfYear, int dayOfMonth,
			boolean isPStartDateSetButtonVisible) {
		if (isPStartDateSetButtonVisible) {

			// The current length of the proposal, kept so that moving the start also moves the end
			// by the same amount.
			long propose_time = mProposeEndDate.getTime()
					- mProposeStartDate.getTime();

			// Add Year, Month, and Day values
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(mProposeStartDate);

			// Calendar.set with year, month and day keeps the old hour and minute. Example: start
			// 10:00 and end 11:30 on one day, moved to another day, give 10:00 and 11:30 on the
			// new day.
			mCal.set(year, monthOfYear, dayOfMonth);
			mProposeStartDate = mCal.getTime();
			// End Date Reprocessing

			mProposeEndDate.setTime(propose_time + mProposeStartDate.getTime());

			updateProposeTime(mProposeStartDate, mProposeEndDate);

			mIsPStartDateChanged = true;
		    changeContents("StartDate");
		} else {
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(mProposeEndDate);

			mCal.set(year, monthOfYear, dayOfMonth);
			mProposeEndDate = mCal.getTime();

			// Example: with a start of 14:00, picking an end day that falls before it yields an
			// end of 15:00, because 60 * 60 * 1000 ms is one hour.
			if (mProposeEndDate.before(mProposeStartDate)) {
				mProposeEndDate.setTime(mProposeStartDate.getTime()
						+ (60 * 60 * 1000));
			}

			updateProposeTime(mProposeStartDate, mProposeEndDate);

			// Either branch marks the start as changed and reports the change under the same
			// "StartDate" name.
			mIsPStartDateChanged = true;
		    changeContents("StartDate");
		}
	}
}
