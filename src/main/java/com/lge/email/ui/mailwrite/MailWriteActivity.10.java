/*
 * Runs the mail compose screen: taps and touches on its views are routed to recipient picking,
 * attachments, send, save, cancel and date and time picker dialogs. onClick first briefly blocks
 * repeat taps on some buttons, then performs the action for the view id. Recipient fields, the
 * attachment summary, the send account and the attachment holder map are shared state read by
 * these handlers. Dialogs are opened by string tag through showDialog. Picking a contact or
 * leaving the screen first settles the auto draft save.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MailAccount;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.Util;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the click and touch listener for its own views and as the callback target for the
 * engine, attachment, action bar, draft dialog and save/send task interfaces it implements, so
 * results from those helpers arrive back on this instance.
 */
public class MailWriteActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants,
        AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants, MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener, SaveSendMessageTask.OnSaveSendListener {

    /**
     * Counts requests for the attachment adding progress dialog; showDialog increments it so only
     * the first of overlapping requests shows the dialog.
     */
    private final AtomicInteger mAttachmentAddingProgressCnt;

    /**
     * When false and isServerDraftNoSyncPopupDisplay is true for the write type, saving a draft
     * first shows the server draft no-sync dialog instead of saving at once.
     */
    private boolean isSupportDraftUpSync;
    private ImageView mibPriority;
    private EditText medSubject;
    private ButtonListViewEditable mblFocusedToArea;
    private ButtonListViewEditable mblFocusedCcArea;
    private ButtonListViewEditable mblFocusedBccArea;
    /**
     * Gates the Cc/Bcc area tap; when false, that tap does nothing.
     */
    private boolean mIsModifyRecipientsAllowed;
    /**
     * Used with mSMTPServerInfo to get the maximum send size that limits opening the attachment
     * list.
     */
    private MailAccount mSendAccount;
    private final SMTPServerInfo mSMTPServerInfo;
    private boolean mIsEncryptChecked;
    private boolean mIsSignChecked;
    private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;
    private EEmailWriteType mEEmailWriteType;
    /**
     * Attachment holders keyed by Integer; its size decides whether touching the body collapses
     * the attachment summary.
     */
    private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;
    /**
     * May be null, so it is checked before being disabled after a draft save request.
     */
    private Button mBtnSave_ATT;

    @Override
    public void onClick(View v) {
        // This first switch only guards against repeated taps; the action itself still runs for
        // this tap in the second switch below.
        switch (v.getId()) {
            case R.id.ibRightAttachButton:
                // Only clickability is turned off here, so the button keeps its enabled look while
                // the 100 ms block is active.
                MailWriteActivity.this.blockingDoubleClick(v, false);
                break;

            case R.id.btnAttach_atnt:
            case R.id.btnCancel_atnt:
            case R.id.btnProposeStartTime:
            case R.id.btnProposeEndTime:
            case R.id.btnProposeStartDate:
            case R.id.btnProposeEndDate:
                MailWriteActivity.this.blockingDoubleClick(v, true);
                break;
        }

        switch (v.getId()) {
            // To, Cc and Bcc contact buttons
            case 1:
            case 2:
            case 3:
                onClickContactBtn(v);
                break;

            case R.id.btnAttach_atnt:
            case R.id.ibRightAttachButton:
                // A focused recipient field still showing an error has it cleared before the
                // attachment list dialog opens.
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
                break;
            case R.id.btnSend_atnt:
            case R.id.btnRightSendButtonVZW:
            case R.id.ibRightSendButtonGlobal:
                // The S/MIME path is taken only when the support_smime resource is true and at
                // least one of encrypt or sign is checked; otherwise the normal send check runs.
                if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)
                        && (mIsEncryptChecked || mIsSignChecked)) {
                    sendSmimeMail(0);
                } else {
                    verifySendMail(true);
                }
                break;
            case R.id.btnSave_atnt:
                // In the no-sync dialog path the save type is passed to the dialog and the save
                // button stays enabled; only the direct save disables it.
                if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                    showDialog("mail_write_server_draft_no_sync",
                            SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
                } else {
                    requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
                    if (mBtnSave_ATT != null) {
                        mBtnSave_ATT.setEnabled(false);
                    }
                }
                break;
            case R.id.btnCancel_atnt:
                onClickCancel();
                break;
            case R.id.btnProposeStartDate:
                showDialog("mail_write_start_date_picker");
                break;
            case R.id.btnProposeEndDate:
                showDialog("mail_write_end_date_picker");
                break;
            case R.id.btnProposeStartTime:
                showDialog("mail_write_start_time_picker");
                break;
            case R.id.btnProposeEndTime:
                showDialog("mail_write_end_time_picker");
                break;
            case R.id.llCcBccArea:
                if (mIsModifyRecipientsAllowed) {
                    MailWriteOptionMenuCallbacks presenter = new MailWriteOptionMenuCallbacks();
                    // Bcc is added before Cc, and the layout is refreshed after both.
                    presenter.onCmdAddBcc();
                    presenter.onCmdAddCc();
                    presenter.onCmdInvalidateCcBccLayout();
                }
                break;
            case R.id.llNonFocusedToArea:
                if (null != mblFocusedToArea) {
                    // Tapping the collapsed recipient area moves focus to the matching field's
                    // edit text and then opens the keyboard after a delay.
                    final View editText = mblFocusedToArea.getEditText();
                    if (null != editText) {
                        editText.requestFocus();
                        IMEUtil.showInputMethodDelayed(editText, 300);
                    }
                }
                break;
            case R.id.llNonFocusedCcArea:
                if (null != mblFocusedCcArea) {
                    final View editText = mblFocusedCcArea.getEditText();
                    if (null != editText) {
                        editText.requestFocus();
                        IMEUtil.showInputMethodDelayed(editText, 300);
                    }
                }
                break;
            case R.id.llNonFocusedBccArea:
                if (null != mblFocusedBccArea) {
                    final View editText = mblFocusedBccArea.getEditText();
                    if (null != editText) {
                        editText.requestFocus();
                        IMEUtil.showInputMethodDelayed(editText, 300);
                    }
                }
                break;
        }
    }

    /**
     * Turns the view off at once and back on 100 ms later through a Handler on the current thread.
     * isEnable picks setEnabled, which also changes the look; otherwise setClickable is used. A
     * null view is only logged.
     */
    private void blockingDoubleClick(final View v, final boolean isEnable) {
        if (v == null) {
            LGEmailLog.i("---[blockingDoubleClick] v is null");
            return;
        }

        if (isEnable) {
            v.setEnabled(false);
        } else {
            v.setClickable(false);
        }
        LGEmailLog.i("---[blockingDoubleClick] button disable!");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    v.setEnabled(true);
                } else {
                    v.setClickable(true);
                }
                LGEmailLog.i("---[blockingDoubleClick] button enable!");
            }
        }, 100);

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        // Always returns false, so the touch is not consumed and the view's normal focus and click
        // handling still runs.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {

                    case R.id.etBody:
                        // Only when the body is touched before it has focus, at least two
                        // attachment holders exist and the summary is expanded does the summary
                        // collapse; with one attachment it is left as is.
                        if (!v.isFocused() && mAttachItemHolderMap.size() >= 2
                                && mTotalAttachInfoViewWrapper.isExpanded()) {
                            mTotalAttachInfoViewWrapper.setExpand(false);
                        }
                        break;
                    case R.id.txtEmailSubject:
                    case R.id.llNonFocusedToArea:
                    case R.id.llNonFocusedCcArea:
                    case R.id.llNonFocusedBccArea:
                        // Any of these areas makes the subject cursor visible, not the cursor of
                        // the touched view.
                        medSubject.setCursorVisible(true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Maps a list position to a priority: 0 is high, 1 normal, 2 low. Any other index, for example
     * 5 or -1, falls back to normal.
     */
    private EMSG_PRIORITY getPriorityTag(int index) {
        EMSG_PRIORITY mPriority;
        switch (index) {
            case 0:
                mPriority = EMSG_PRIORITY.eMSG_PRIORITY_HIGH;
                break;
            case 1:
                mPriority = EMSG_PRIORITY.eMSG_PRIORITY_NORMAL;
                break;
            case 2:
                mPriority = EMSG_PRIORITY.eMSG_PRIORITY_LOW;
                break;
            default:
                mPriority = EMSG_PRIORITY.eMSG_PRIORITY_NORMAL;
        }

        return mPriority;
    }

    /**
     * High and low show the icon with a matching image and description. Normal hides the icon and
     * only updates its description, keeping the old image. A missing icon view is logged and
     * skipped.
     */
    private void setPriorityIcon(EMSG_PRIORITY nPriority) {
        if (mibPriority == null) {
            LGEmailLog.i("---[setPriorityIcon] mibPriority is null. ");
            return;
        }

        switch (nPriority) {
            case eMSG_PRIORITY_HIGH:
                mibPriority.setVisibility(View.VISIBLE);
                mibPriority
                        .setImageResource(R.drawable.img_small_priority_high);
                mibPriority
                        .setContentDescription(getString(R.string.priority_high_button));
                break;
            case eMSG_PRIORITY_LOW:
                mibPriority.setVisibility(View.VISIBLE);
                mibPriority.setImageResource(R.drawable.img_small_priority_low);
                mibPriority
                        .setContentDescription(getString(R.string.priority_low_button));
                break;
            case eMSG_PRIORITY_NORMAL:
                mibPriority.setVisibility(View.GONE);
                mibPriority
                        .setContentDescription(getString(R.string.priority_normal_button));
                break;
            default:
                break;
        }
    }

    /**
     * Checks that the contacts package is installed and enabled, then starts a picker with the
     * view id as request code, so the result can be matched to the tapped button.
     */
    private void onClickContactBtn(final View v) {
        boolean appExists = true;
        PackageManager manager = getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // A missing package throws NameNotFoundException, which leaves appInfo null, so the
            // finally block treats the app as absent.
            appInfo = manager.getApplicationInfo("com.android.contacts", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LGEmailLog.e("[MailWriteActivity][onClickContactBtn] ", e);
        } finally {
            appExists = appInfo != null && appInfo.enabled;
            if (appExists) {
                try {
                    // Auto draft save is turned off before leaving for the picker.
                    setAutoDraftSave(false);

                    // When matchOperator("DCM") is true, the standard email pick intent is used;
                    // otherwise the multi-tab contacts action is used with a cap of 100
                    // recipients.
                    if (DeviceInfo.matchOperator("DCM")) {
                        LGEmailLog.d("---[onClickContactBtn] docomo contact ");
                        Intent it = new Intent(Intent.ACTION_PICK);
                        it.setData(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivityForResult(it, v.getId());
                    } else {
                        LGEmailLog.d("---[onClickContactBtn] contacts munti tab ");
                        Intent intent = new Intent("com.android.contacts.action.MULTI_TAB_CONTENTS");
                        intent.setType("vnd.android.cursor.dir/email_v2");
                        intent.putExtra("com.android.contacts.extra.FUNC_CODE",
                                "getRecipient");
                        intent.putExtra("com.android.contacts.extra.MAX_RECIPENTS",
                                100);
                        startActivityForResult(intent, v.getId());
                    }

                } catch (ActivityNotFoundException e) {
                    LGEmailLog.e("[MailWriteActivity][onClickContactBtn] ", e);

                    // Fall back to the single tab contact picker
                    Handler handler = new Handler();
                    // If the first picker action is not found, a single tab picker is tried 300 ms
                    // later. Only if that also fails is the user sent to the contacts app
                    // settings.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LGEmailLog.d("---[onClickContactBtn] contacts single tab ");
                            try {
                                setAutoDraftSave(false);
                                Intent intent = new Intent("com.android.contacts.action.GET_CONTENTS");
                                intent.setType("vnd.android.cursor.dir/email_v2");
                                intent.putExtra("com.android.contacts.extra.FUNC_CODE", "getRecipient");
                                intent.putExtra("com.android.contacts.extra.MAX_RECIPENTS", 100);
                                startActivityForResult(intent, v.getId());
                            } catch (ActivityNotFoundException e) {
                                noApplicationPostAction("com.android.contacts");
                                LGEmailLog.e("[MailWriteActivity][onClickContactBtn] ", e);
                            }
                        }
                    }, 300);
                }

            } else {
                noApplicationPostAction("com.android.contacts");
            }
        }
    }

    /**
     * Always shows the not-exist toast first, even for an empty package name. Then it opens the
     * system app details screen for the package so it can be enabled. A missing settings screen
     * gives a second toast; other failures are only logged.
     */
    private void noApplicationPostAction(String aPackage) {
        ToastEx.showToast(MailWriteActivity.this, getString(R.string.error_not_exist_app), Toast.LENGTH_SHORT);
        if (TextUtils.isEmpty(aPackage)) {
            LGEmailLog.w("---[noApplicationPostAction] aPackage is null or empty.. ");
            return;
        }

        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + aPackage));

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastEx.showToast(MailWriteActivity.this, getString(R.string.activity_not_found), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            LGEmailLog.e("[MailWriteActivity][noApplicationPostAction] ", e);
        }
    }

    /**
     * For the attachment list tag the current size is checked first. A limit of 0 or less means no
     * limit. Example: a limit of 25,000,000 and a current size of 26,000,000 shows the size limit
     * dialog, and the list is not opened.
     */
    private void showAttachInsertList(String tag) {
        if ("mail_write_attachment_list".equals(tag)) {
            final long currAttachSizeWithContentLength = getCurrAttachSizeWithContentLength();
            final long maxSendMessageSize = Util.getMaxSendMessageSize(MailWriteActivity.this.mSendAccount, MailWriteActivity.this.mSMTPServerInfo);
            if (maxSendMessageSize > 0 && (currAttachSizeWithContentLength > maxSendMessageSize)) {
                showDialog("mail_write_attachment_size_limit");
                return;
            }
        }

        if (!isShowingDialog(tag)) {
            showDialog(tag);
        } else {
            // An already showing dialog with this tag is dismissed, allowing state loss, and the
            // list is then shown again through showDialogAttachInsertList.
            DialogFragment f = (DialogFragment) MailWriteActivity.this.getFragmentManager().findFragmentByTag(tag);
            f.dismissAllowingStateLoss();
            showDialogAttachInsertList(tag);
        }
    }

    /**
     * When a draft save is needed, the user is asked if isATTOperator is true. Otherwise the
     * no-sync dialog is shown when it applies, or the draft is saved and the screen finished. With
     * nothing to save, the message is cancelled, the cache removed and the composer finished, in
     * that order.
     */
    private void onClickCancel() {
        boolean isDraftSaveNeed = isSaveToDraftNeed();
        if (isDraftSaveNeed) {
            if (DeviceInfo.isATTOperator()) {
                showDialog("mail_write_save_to_draft");
            } else if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                showDialog("mail_write_server_draft_no_sync",
                        SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
            } else {
                requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
            }
        } else {
            cancelMessage();
            removeCache();
            finishComposer();
        }
    }

    /**
     * Example for the progress tag: the first call gets cnt 1 and shows the dialog; a second
     * overlapping call gets cnt 2 and returns without showing it. Every other tag goes straight to
     * the two-argument overload with no save type.
     */
    private void showDialog(String tag) {
        if ("mail_write_attachment_adding_progress".equals(tag)) {
            // Only the first concurrent request shows the progress dialog
            final int cnt = mAttachmentAddingProgressCnt.incrementAndGet();
            LGEmailLog.d("showDialog() [ReadyProgress] cnt = " + cnt);
            if (cnt > 1) {
                LGEmailLog.d("showDialog() [ReadyProgress] skip");
                return;
            }
            LGEmailLog.d("showDialog() [ReadyProgress] show");
        }

        showDialog(tag, null);
    }
}
