/*
 * Hosts the mail composer: it holds the To/Cc/Bcc recipient editors, the subject field, two
 * rich-text engines (the new body and the quoted original), the attachment area and the S/MIME and
 * IRM state for the account in mSendAccount. A set of change flags, cleared by
 * initDataChangedStatus and raised by listeners, records what the user has edited since the last
 * baseline. The lifecycle methods act on that state: onResume checks that the account still exists
 * and restores the IRM, S/MIME and soft keyboard state. onPause keeps the security dialog's
 * choices and may auto-save a draft, onBackPressed saves or discards, and onDestroy cancels tasks
 * and tears down views. A broadcast receiver and onResume both close the composer when the sending
 * account disappears.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.Ready2GoController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.irm.IrmConfig;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Mail write view, used to compose a mail
 */
public class MailWriteActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants,
        AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants, MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener, SaveSendMessageTask.OnSaveSendListener {

    // <UI>
    private View mComposerContainer;

    /**
     * Scroll container for the composer; onDestroy empties it and drops the reference.
     */
    private MailWriteScrollView mScrollView;

    /**
     * Attachment-area save button; onResume disables it when it is visible and there is nothing to
     * save.
     */
    private Button mBtnSave_ATT;

    // </UI>

    private EEmailWriteType mEEmailWriteType;

    /**
     * Background loader for the composer content; onDestroy cancels it and clears its references.
     */
    private MailWriteLoadDataTask mLoadDataTask;

    /**
     * Attachment add helper; onDestroy cancels it and unbinds its service.
     */
    private AddAttachmentHelper mAddAttachmentHelper;

    /**
     * To recipient editor: the fallback focus target, a contact button target via its tag, and
     * refreshed or toggled in onRestart, onResume and onStop.
     */
    private ButtonListViewEditable mblFocusedToArea;

    private ButtonListViewEditable mblFocusedCcArea;

    private ButtonListViewEditable mblFocusedBccArea;

    private ImageButton mibToContact;

    private ImageButton mibCcContact;

    private ImageButton mibBccContact;

    /**
     * Attachment list layout; emptied and set to null in onDestroy.
     */
    private LinearLayout mllAttachment;

    /**
     * Subject field; the watcher added in setListener marks every edit as a subject change.
     */
    private EditText medSubject;

    /**
     * When no restore tag is pending and this exceeds 256, focus goes to the subject with the
     * cursor at the end; for example 300 picks the subject, while 256 falls through to the later
     * rules.
     */
    private int mOriginalSubjectLength = 0;

    private MailWriteAttachmentDragListener mDragListener;

    /**
     * Created by showSecurityDialog and kept so that onPause can read the checkbox state before
     * dismissing it.
     */
    private SecurityMenuDialog mSecurityMenuDialog = null;

    /**
     * Set in onPause after the dialog state is stored, so a later pause does not overwrite the
     * stored values while the flag stays true.
     */
    private boolean mIsNeedToRefreshDialog = false;

    /**
     * Closes the composer when another app reports an account deletion and the sending account is
     * no longer found; mSendAccount must be set before any broadcast arrives.
     */
    public class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LGEmailLog.d("[MessageBroadcastReceiver][onReceive] action = " + action);
            // Only this action is handled; it is the single action registered in setReceiver.
            if (action.equals("com.lge.email.intent.action.ACCOUNT_DELETEED_BY_EXTERNAL_APP")) {
                if (!MailWriteUtil.checkExistAccount(mSendAccount.getPrimaryKey())) {
                    finish();
                }
            }
        }
    }

    /**
     * Registered in setReceiver and released through unregistReceiver in onDestroy.
     */
    private MessageBroadcastReceiver edr = null;

    /**
     * When true, onRestart asks the three recipient editors to refresh their display names.
     */
    private boolean mIsNeedToRefreshButton = false;

    /**
     * Editor for the new body; its modified flag counts as a change, and it is the "body" focus
     * target, its cache is cleared under memory pressure and it is destroyed in onDestroy.
     */
    private IRichTextEngine mWebViewEngine;

    /**
     * Editor for the quoted original message; handled like the body engine, with "originalBody" as
     * its focus tag.
     */
    private IRichTextEngine mWebViewEngineOfOriginalMessage;

    /**
     * The account information
     */
    private MailAccount mSendAccount;

    /**
     * The load Email
     */
    private MailMessage mLoadEmail;

    /**
     * Request for auto draft save
     */
    private boolean mIsAutoDraftSave;

    /**
     * Change flags reset together by initDataChangedStatus; the subject flag is raised by the
     * subject watcher.
     */
    private boolean mIsFromChanged, mIsCheckboxStateChanged, mIsSubjectChanged, mIsAttachmentChanged, mIsPriorityChanged,
            mIsPStartDateChanged, mIsPEndDateChanged, mIsTrackingOptionChanged;

    /* PROPOSED NEW TIME */
    private Date mProposeStartDate;
    /**
     * Proposed meeting time; onResume passes both dates to updateProposeTime every time.
     */
    private Date mProposeEndDate;

    /**
     * One-shot focus target, one of "to", "cc", "bcc", "subject", "body" or "originalBody";
     * requestFocusByCurrentStatus consumes it and resets it to null.
     */
    private String mRestoreFocusTag;

    /**
     * Sets a new baseline so that the current content counts as unchanged: every change flag, the
     * recipient editors' edited flags and both engines' modified flags are cleared. The views and
     * engines are null-checked because they may not exist yet.
     */
    private void initDataChangedStatus() {
        LGEmailLog.i("[initDataChangedStatus]");
        mIsFromChanged = false;
        if (mblFocusedToArea != null) {
            mblFocusedToArea.setEditedFlag(false);
        }
        if (mblFocusedCcArea != null) {
            mblFocusedCcArea.setEditedFlag(false);
        }
        if (mblFocusedBccArea != null) {
            mblFocusedBccArea.setEditedFlag(false);
        }
        mIsSubjectChanged = false;
        mIsPriorityChanged = false;
        mIsAttachmentChanged = false;
        mIsPStartDateChanged = false;
        mIsPEndDateChanged = false;
        mIsTrackingOptionChanged = false;
        mOuterAppMailWithBodyData = false;
        mIsCheckboxStateChanged = false;
        // Snapshots the current IRM template so a later template change can be detected against
        // mFirstIrmTemplateId.
        if (mIsAllowIrm) {
            mFirstIrmTemplateId = mIrmTemplateId;
        }
        if (mWebViewEngine != null) {
            mWebViewEngine.setUserModifiedBodyData(false);
        }
        if (mWebViewEngineOfOriginalMessage != null) {
            mWebViewEngineOfOriginalMessage.setUserModifiedBodyData(false);
        }
    }

    /**
     * Chooses where focus lands. A pending restore tag wins. Otherwise the order is: a subject
     * longer than 256, then an empty To list, then an empty subject, then the body. Example: no
     * tag, subject of 10 characters and no recipients gives focus to the To edit text.
     */
    private void requestFocusByCurrentStatus() {
        LGEmailLog.i("---[requestFocusByCurrentStatus] is called ");
        if (mRestoreFocusTag != null) {
            if (mRestoreFocusTag.equals("to")) {
                requestFocusForButtonListView(mblFocusedToArea);
            } else if (mRestoreFocusTag.equals("cc")) {
                requestFocusForButtonListView(mblFocusedCcArea);
            } else if (mRestoreFocusTag.equals("bcc")) {
                requestFocusForButtonListView(mblFocusedBccArea);
            } else if (mRestoreFocusTag.equals("subject") && (medSubject != null)) {
                medSubject.requestFocus();
                if (!medSubject.isCursorVisible()) {
                    medSubject.setCursorVisible(true);
                }
                if (medSubject.getText() != null) {
                    medSubject.setSelection(medSubject.getText().length());
                }
            } else if (mRestoreFocusTag.equals("body") && (mWebViewEngine != null)) {
                // The engine gives up focus and then requests it, after which the input method is
                // shown at the focused view with 100 passed as the argument.
                mWebViewEngine.clearFocus();
                mWebViewEngine.requestFocus();
                showInputMethodAtCurrentFocusView(100);
            } else if (mRestoreFocusTag.equals("originalBody") && (mWebViewEngineOfOriginalMessage != null)) {
                mWebViewEngineOfOriginalMessage.clearFocus();
                mWebViewEngineOfOriginalMessage.requestFocus();
                showInputMethodAtCurrentFocusView(100);
            } else {
                requestFocusForButtonListView(mblFocusedToArea);
            }
            // Cleared so that the tag applies once; later calls use the content-based rules.
            mRestoreFocusTag = null;
        } else if ((medSubject != null) && (mOriginalSubjectLength > 256)) {
            medSubject.requestFocus();
            if (!medSubject.isCursorVisible()) {
                medSubject.setCursorVisible(true);
            }
            if (medSubject.getText() != null) {
                medSubject.setSelection(medSubject.getText().length());
            }
        } else if ((mblFocusedToArea != null) && (mblFocusedToArea.getItems() != null)
                && (mblFocusedToArea.getItems().size() <= 0)) {
            if (mblFocusedToArea.getEditText() != null) {
                mblFocusedToArea.getEditText().requestFocus();
            }
        } else if ((medSubject != null) && TextUtils.isEmpty(medSubject.getText())) {
            medSubject.requestFocus();
            if (!medSubject.isCursorVisible()) {
                medSubject.setCursorVisible(true);
            }
        } else if (mWebViewEngine != null) {
            boolean isFocus = mWebViewEngine.requestFocus();
            LGEmailLog.x("-- [requestFocusByCurrentStatus] WebView requestFocus : " + isFocus);
        }
    }

    /**
     * Does nothing when the editor or its edit text is missing.
     */
    private void requestFocusForButtonListView(ButtonListViewEditable view) {
        if ((view != null) && (view.getEditText() != null)) {
            view.getEditText().requestFocus();
        }
    }

    /**
     * Idempotent: it returns early when already off and only sets the flag when
     * MailWriteTypeChecker reports a smart-respond write type for the loaded mail.
     */
    private void setSmartRespondOff() {
        if (mIsSmartRespondOff) {
            LGEmailLog.i("-->[setSmartRespondOff] already smartRespond is off");
            return;
        }
        if (MailWriteTypeChecker.isSmartRespond(mLoadEmail, mEEmailWriteType) == false) {
            LGEmailLog.i("-->[setSmartRespondOff] write type is not smartrespond off");
            return;
        }
        mIsSmartRespondOff = true;

    }

    /**
     * Call once per activity, because edr is replaced on each call and onDestroy unregisters only
     * the latest receiver.
     */
    private void setReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        edr = new MessageBroadcastReceiver();
        intentFilter.addAction("com.lge.email.intent.action.ACCOUNT_DELETEED_BY_EXTERNAL_APP");
        registerReceiver(edr, intentFilter);
    }

    /**
     * Returns false when the controller yields a null or empty account list, and true otherwise.
     */
    private boolean checkExistAccounts() {
        ArrayList<MailAccount> accountsList = mAccountController.getAccountList();
        if ((accountsList == null) || (accountsList.size() <= 0)) {
            LGEmailLog.d("---[checkExistAccounts] accountList is null or empty");
            return false;
        }
        return true;
    }

    /**
     * Each contact button carries its field's edit text as a tag, so the shared onClick can tell
     * which field to fill. The three recipient editors must already exist because they are
     * dereferenced without checks.
     */
    private void setListener() {
        mibToContact.setOnClickListener(this);
        mibToContact.setTag(mblFocusedToArea.getEditText());
        mibCcContact.setOnClickListener(this);
        mibCcContact.setTag(mblFocusedCcArea.getEditText());
        mibBccContact.setOnClickListener(this);
        mibBccContact.setTag(mblFocusedBccArea.getEditText());
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* unused */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {/* unused */
            }

            // Fires for any change, including text set in code after the watcher is attached;
            // initDataChangedStatus is what clears the flag again.
            @Override
            public void afterTextChanged(Editable s) {
                mIsSubjectChanged = true;
                changeContents("Subject");
            }
        };
        if (medSubject != null) {
            medSubject.addTextChangedListener(tw);
        }
    }

    /**
     * When the argument is true, the initial sign and encrypt checkboxes come from whether the
     * S/MIME icons are visible. When it is false, they come from the values onPause stored from a
     * dismissed dialog. The enable flags are passed in either case.
     */
    private void showSecurityDialog(boolean is_updateStateFromICon) {
        Bundle args = new Bundle();
        if (is_updateStateFromICon) {
            // get the sign/encryption state from icon state
            if (mSmimeSignIcon.getVisibility() == View.VISIBLE) {
                args.putBoolean("extra_dialog_smime_sign_value", true);
            } else {
                args.putBoolean("extra_dialog_smime_sign_value", false);
            }
            if (mSmimeEncryptIcon.getVisibility() == View.VISIBLE) {
                args.putBoolean("extra_dialog_smime_encryption_value", true);
            } else {
                args.putBoolean("extra_dialog_smime_encryption_value", false);
            }
        } else {
            // get the sign/encryption state stored from the dialog
            args.putBoolean("extra_dialog_smime_sign_value", mIsSignChecked);
            args.putBoolean("extra_dialog_smime_encryption_value", mIsEncryptChecked);
        }

        args.putBoolean("extra_dialog_smime_sign_enable", mIsSignEnable);
        args.putBoolean("extra_dialog_smime_encryption_enable", mIsEncryptEnable);

        // The callback applies both choices and reports a "SimeType" content change.
        mSecurityMenuDialog = SecurityMenuDialog.newInstance(args,
                new SecurityMenuDialog.Callback() {
                    @Override
                    public void onChange(boolean isSign, boolean isEncrypt) {
                        setSmimeTypeSign(isSign);
                        setSmimeTypeEncrypt(isEncrypt);
                        changeContents("SimeType");
                    }
        });
        mSecurityMenuDialog.show(getFragmentManager(), "SecurityMenuDialog");
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected void onResume() {
        // Resumes the composer: it refreshes the action bar, checks that the account still exists,
        // reconciles IRM, starts the S/MIME key check and rearms draft auto-save before showing
        // the keyboard after a delay.
        LGEmailLog.x("---[onResume] is called!");
        setActionBarController(mSendAccount.getPrimaryKey());
        // Writes from an outer app skip this display update; onPause applies the same rule with
        // false.
        if (this.mEEmailWriteType != EEmailWriteType.eWRITE_TYPE_WRITE_FROM_OUTER_APP) {
            MDMUpdateManager.get().updateConfigDisplay(this, true);
        }
        // If the account was removed while the composer was away, the composer closes;
        // super.onResume is still called first because the framework requires it before returning.
        if ((mAccountController != null) && (mSendAccount != null)) {
            MailAccount account = mAccountController.getAccount(mSendAccount.getPrimaryKey());
            if ((account == null) || (account.getPrimaryKey() <= 0)) {
                LGEmailLog.i("Acccount is not exist.");
                super.onResume();
                finish();
                return;
            }
        }

        // For EAS accounts, a chosen IRM template is reset to the fixed default id when IRM is no
        // longer allowed or SSL is off, and the IRM UI is redrawn.
        if ((mSendAccount != null) && (mSendAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)) {
            mIsAllowIrm = IrmConfig.isAllowIrm(mSendAccount.getPrimaryKey());
            if (mIsAllowIrm) {
                setOnSSL();
            }
            if (!"00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId) && (!mIsAllowIrm || !mIsOnSSL)) {
                mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
                setIrmUi();
            }
        }
        // Starts the private-key check only when S/MIME is enabled by resource and no check is
        // already running; mIsLoadMailNotNull records whether a loaded mail existed at that time.
        if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime) == true
            && !mIsDoingCheckPrivateKey) {
            if (mLoadEmail != null) {
                mIsLoadMailNotNull = true;
            }

            (new CheckPrivateKey()).execute();
        }
        updateProposeTime(mProposeStartDate, mProposeEndDate);
        if (!isSaveToDraftNeed() && mBtnSave_ATT != null && mBtnSave_ATT.getVisibility() == View.VISIBLE) {
            mBtnSave_ATT.setEnabled(false);
        }
        // Rearms draft auto-save before the activity becomes visible again.
        setAutoDraftSave(true);
        super.onResume();
        Ready2GoController.checkReady2GoEasAccount(this);
        if (mSendAccount != null) {
            // A missing system account only logs a warning; composing continues.
            if (null == Util.getSystemAccountByMailAddress(getApplicationContext(), mSendAccount.getMailAddress())) {
                LGEmailLog.w("---[onResume] mSendAccount is not exits at Account of System Setting");
            }
        }
        // After 300 ms the keyboard is shown, but only if no dialog fragment is displayed at that
        // moment.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isDialogFragmentNotDisplyed()) {
                    showInputMethodAtCurrentFocusView(100);
                }
            }
        };
        handler.postDelayed(r, 300);
        // Marks the recipient adapters as foreground; onStop sets this back to false.
        mblFocusedToArea.getEditTextAdapter().setIsForeground(true);
        mblFocusedCcArea.getEditTextAdapter().setIsForeground(true);
        mblFocusedBccArea.getEditTextAdapter().setIsForeground(true);
        updateScrollEventIgnoreStatus(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onUserLeaveHint() {
        // Leaving the app dismisses the message-too-large warning and clears its flag.
        if (mSMTPServerInfo.isMessageTooLargeWarning()) {
            dismissDialog("mail_write_message_may_not_be_supported");
            mSMTPServerInfo.setMessageTooLargeWarning(false);
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void onRestart() {
        // Display names are refreshed only when the refresh flag is set.
        LGEmailLog.i("---[onRestart] is called!");
        if (mIsNeedToRefreshButton == true) {
            mblFocusedToArea.updateDisplayName();
            mblFocusedCcArea.updateDisplayName();
            mblFocusedBccArea.updateDisplayName();

        } else {
            mIsNeedToRefreshButton = false;
        }
        super.onRestart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        // The security dialog's checkbox state is saved and the dialog dismissed; then a draft may
        // be saved.
        LGEmailLog.x("---[onPause] is called!");

        // Store the security dialog state and dismiss the dialog.
        if (mSecurityMenuDialog != null && isShowingDialog("SecurityMenuDialog") && !mIsNeedToRefreshDialog) {
            mIsNeedToRefreshDialog = true;
            // store checked status 
            HashMap<Integer, Boolean> mapCheckedStatus = mSecurityMenuDialog.getCheckedStatus();
            if (mapCheckedStatus != null) {
                // Integer:specific index of check box (key), Boolean: checked state (value)
                mIsSignChecked = mapCheckedStatus.get(0);
                mIsEncryptChecked = mapCheckedStatus.get(1);
            }
            // dismiss dialog
            dismissDialog("SecurityMenuDialog");
        }
        LGEmailLog.d("[LGE-POLICY] MailWriteActivity onPause()");
        if (this.mEEmailWriteType != EEmailWriteType.eWRITE_TYPE_WRITE_FROM_OUTER_APP) {
            MDMUpdateManager.get().updateConfigDisplay(this, false);
        }
        LGEmailLog.d("---[onPause] : mIsAutoDraftSave = " + mIsAutoDraftSave);
        // No draft is saved on pause while a storage permission request is pending.
        if (!mIsStoragePermissionRequested) {
            if (mIsAutoDraftSave && isSaveToDraftNeed()) {
                // Where the server will not sync drafts, a warning dialog is shown instead of
                // saving, and the save waits for that dialog; super.onPause is still required
                // before returning.
                if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                    if (!isShowingDialog("mail_write_server_draft_no_sync")) {
                        showDialog("mail_write_server_draft_no_sync",
                                   SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
                    }
                    super.onPause();
                    return;
                }
                // In the normal case a draft is saved whenever auto-save is on and something
                // changed.
                requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
            }
        }
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        LGEmailLog.i("---[onDestroy] is called!");
        // Set first so that work still running can see that the activity is gone.
        mIsDestroyed = true;
        if (mDragListener != null) {
            mDragListener.releaseDragAndDropPermissions();
        }

        mIsEditorLoadingFinished = false;
        // Background work and services are cancelled before any views or engines are torn down.
        ActivityController.get().unregisterActivity(this);
        if (mLoadDataTask != null) {
            mLoadDataTask.cancel(true);
            mLoadDataTask.cleanUpReferenceVariables();
        }
        if (mAddAttachmentHelper != null) {
            mAddAttachmentHelper.cancel(true);
            mAddAttachmentHelper.unbindService();
        }
        dismissProgress();
        super.onDestroy();
        unregistReceiver(edr);
        if (mblFocusedToArea != null) {
            mblFocusedToArea.destroy();
        }
        if (mblFocusedCcArea != null) {
            mblFocusedCcArea.destroy();
        }
        if (mblFocusedBccArea != null) {
            mblFocusedBccArea.destroy();
        }
        if (mInlineModifiedImageData != null) {
            mInlineModifiedImageData.clear();
            mInlineModifiedImageData = null;
        }
        // Stops attachment download callbacks from reaching this activity.
        AttachmentController.get().removeAttachmentCallback(mAttachmentDownloadListener);
        MailWriteCommon.removeTempFiles();
        IMEUtil.hideInputMethod(this.getCurrentFocus());
        SystemUtil.dumpHeapInfo("---[MailWriteActivity][onDestroy]");
        deleteTempResizedInlineImages();
        // An EML attachment download still in progress is cancelled; -1 means no message id was
        // recorded.
        if (isEMLAttachDownloading()) {
            if (-1 != mEMLAttachingMsgId) {
                AttachmentController.get().cancelDownloadEMLByMsgId(mEMLAttachingMsgId);
            }
        }
        if (mllAttachment != null) {
            mllAttachment.removeAllViews();
            mllAttachment.removeAllViewsInLayout();
            mllAttachment = null;
        }
        if (mComposerContainer != null) {
            mComposerContainer.removeOnLayoutChangeListener(null);
            ViewGroup parentView = (ViewGroup) mComposerContainer.getParent();
            if (parentView != null) {
                parentView.removeAllViews();
            }
            mComposerContainer = null;
        }
        // Both editor engines are destroyed after the container has been detached.
        if (mWebViewEngine != null) {
            mWebViewEngine.destroy();
        }
        if (mWebViewEngineOfOriginalMessage != null) {
            mWebViewEngineOfOriginalMessage.destroy();
        }
        if (mScrollView != null) {
            mScrollView.removeAllViews();
            mScrollView.removeAllViewsInLayout();
            mScrollView = null;
        }
    }

    /**
     * @see android.app.Activity#onTrimMemory(int)
     */
    @Override
    public void onTrimMemory(int level) {
        LGEmailLog.i("---[onTrimMemory] is called : level -> " + level);
        if (mWebViewEngine != null) {
            if (level >= TRIM_MEMORY_BACKGROUND) {
                mWebViewEngine.clearWebViewCache();
            }
        }
        super.onTrimMemory(level);
    }

    /**
     * Null input is ignored. Any exception from unregisterReceiver, for example for a receiver
     * that was never registered, is logged rather than thrown.
     */
    private void unregistReceiver(BroadcastReceiver receiver) {
        if ((receiver == null) || (receiver == null)) {
            return;
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            LGEmailLog.e("[MailWriteActivity][unregistReceiver] ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        // Hides the keyboard and marks the recipient adapters as background.
        LGEmailLog.x("---[onStop] is called!");
        super.onStop();
        IMEUtil.hideInputMethod(this.getCurrentFocus());
        mblFocusedToArea.getEditTextAdapter().setIsForeground(false);
        mblFocusedCcArea.getEditTextAdapter().setIsForeground(false);
        mblFocusedBccArea.getEditTextAdapter().setIsForeground(false);
    }

    @Override
    public void onBackPressed() {
        if (this.isFloatingMode) {
            LGEmailLog.i("---[onBackPressed] is called from isFloatingMode");
            if (MailBoxUtil.isTooManyFloatingWindows2((Context) this)) {
                return;
            }
        }
        if (isSaveToDraftNeed()) {
            LGEmailLog.i("---[onBackPressed] is called from isSaveToDraftNeed");
            if (DeviceInfo.isATTOperator() || DeviceInfo.matchOperator("VZW")) {
                showDialog("mail_write_save_to_draft");
            } else {
                createEditTextButton();
                if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                    showDialog("mail_write_server_draft_no_sync",
                            SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
                } else {
                    requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
                }
            }
        } else {
            cancelMessage();
            removeCache();
            finishComposer();
        }
    }

    /**
     * Listener removed from AttachmentController in onDestroy.
     */
    private final AttachDownloadListener mAttachmentDownloadListener;

    private ImageButton mSmimeSignIcon;

    private ImageButton mSmimeEncryptIcon;

    private final IAccountController mAccountController;

    private boolean mIsSmartRespondOff;

    /**
     * Sign checkbox state stored from the dismissed security dialog.
     */
    private boolean mIsSignChecked;

    /**
     * Encrypt checkbox state stored from the dismissed security dialog.
     */
    private boolean mIsEncryptChecked;

    /**
     * Whether the dialog lets the user change signing.
     */
    private boolean mIsSignEnable;

    private boolean mIsEncryptEnable;

    /**
     * Keeps onResume from starting a second private-key check.
     */
    private boolean mIsDoingCheckPrivateKey;

    /**
     * Template id captured at the last baseline while IRM was allowed.
     */
    private String mFirstIrmTemplateId;

    /**
     * Currently chosen IRM template; onResume resets it when IRM or SSL is unavailable.
     */
    private String mIrmTemplateId;

    private boolean mIsAllowIrm;

    /**
     * Checked together with mIsAllowIrm; a template is kept only when both hold.
     */
    private boolean mIsOnSSL;

    /**
     * Holds the message-too-large warning flag that onUserLeaveHint clears.
     */
    private final SMTPServerInfo mSMTPServerInfo;

    private boolean isFloatingMode;

    /**
     * Message id of an EML attachment download in progress; -1 means none.
     */
    private int mEMLAttachingMsgId;

    // Check if destroyed
    private boolean mIsDestroyed;

    private boolean mIsEditorLoadingFinished;

    private boolean mOuterAppMailWithBodyData;

    /**
     * Inline image data, cleared and set to null in onDestroy.
     */
    private HashMap<String, String> mInlineModifiedImageData;

    private boolean mIsLoadMailNotNull;

    private boolean mIsStoragePermissionRequested;

    /**
     * While false, write types that need the server draft no-sync warning show it before a draft
     * is saved.
     */
    private boolean isSupportDraftUpSync = false;
}
