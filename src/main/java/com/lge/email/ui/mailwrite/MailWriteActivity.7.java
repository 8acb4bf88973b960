/*
 * Runs the mail compose screen and keeps its header, body and buttons in step. It shows To/Cc/Bcc
 * recipient fields, each as an editable chip list plus a collapsed summary with a count. A main
 * rich-text body is followed by a second engine for the quoted original message, which a checkbox
 * or a reveal button shows or hides. In non-portrait layouts an attach/send button strip follows
 * the scroll position. One send-enabled flag drives the option menu and every send button.
 * Attachments are checked for DRM rules and for download state before use.
 * createHtmlComposerOfOriginalMessage must build the original-message view before
 * addOrginalMessageView hands it to the body frame, which happens only once.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailMessage;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.listeners.ICallback;
import com.lge.email.richtextengine.listeners.IOnContentChangeListener;
import com.lge.email.richtextengine.util.MltEditorLogUtil;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.util.DayUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as its own listener for clicks, touches, engine events, attachment callbacks, action-bar
 * callbacks, the draft-save dialog and the save/send task, so these callbacks all share the fields
 * below.
 */
public class MailWriteActivity extends Activity
                            implements View.OnClickListener, View.OnTouchListener,
                                    IEmailBaseEngineEvent, IAttachmentCallback,
                                    IRichTextEngineConstants,
                                    AddAttachmentHelper.OnAddAttachmentListener,
                                    IMailWriteConstants,
                                    MailWriteActionBar.Callback,
                                    MailWriteAttachmentInsertListDialog.SaveToDraftListener,
                                    SaveSendMessageTask.OnSaveSendListener{

    /**
     * Send controls differ by layout and operator, so any of these may stay null; every use below
     * checks for null first.
     */
    private ImageView mRightSendButtonGlobal;
    private Button mRightSendButtonVZW;
    private Button mBtnSend_ATT;
    private LinearLayout mAttachSendButtonArea;
    private MailWriteActionBar mMailWriteActionBar;

    /**
     * The compose mode (reply, forward, draft and so on) that setAccountEnabled uses to decide
     * whether the sending account may be changed.
     */
    private EEmailWriteType mEEmailWriteType;
    /**
     * Holds the inflated original-message view only until addOrginalMessageView attaches it, after
     * which it is set to null.
     */
    private View mOrginalMsgView;
    private IRichTextEngine mWebViewEngineOfOriginalMessage;
    private CheckBox mCbOriginalBody;
    private Button mOriginalBodyViewButton;
    private LinearLayout mOriginalBodyViewButtonLayout;
    private MltEditorLogUtil mMLTLogInfoListener;

    private Button mBtnProposeStartDate;
    private Button mBtnProposeStartTime;
    private Button mBtnProposeEndDate;
    private Button mBtnProposeEndTime;

    private MailWriteScrollView mScrollView;
    private LinearLayout mHeaderArea;
    private LinearLayout mllHeaderContainer;

    private IRichTextEngine mWebViewEngine;

    private MailWriteAttachmentDragListener mDragListener;
    private ButtonListViewEditable mblFocusedToArea;
    private ButtonListViewEditable mblFocusedCcArea;
    private LinearLayout mllCcArea;
    private LinearLayout mllCcBccArea;
    private LinearLayout mllBccArea;
    private ButtonListViewEditable mblFocusedBccArea;
    private TextView mtvNonFocusedTo;
    private TextView mtvNonFocusedToCount;
    private TextView mtvNonFocusedCc;
    private TextView mtvNonFocusedCcCount;
    private TextView mtvNonFocusedBcc;
    private TextView mtvNonFocusedBccCount;

    private MailMessage mLoadEmail;
    /**
     * Set to true by any toggle of the original-body checkbox; nothing shown here resets it.
     */
    private boolean mIsCheckboxStateChanged = false;
    /**
     * Initial checkbox state: only the value 1 starts it checked, and every other value, 0
     * included, starts it unchecked.
     */
    private int mCheckBoxChecked;
    private View mCachcingFocusView;
    /**
     * Stays null until assigned elsewhere, so getModifiedImageData can return null.
     */
    private HashMap<String, String> mInlineModifiedImageData = null;
    private MailWriteOptionsMenuPresenter mMailWriteOptionsPresenter;
    /**
     * Mirrors the last value passed to setSendEnabled, so other code can read the state without
     * querying the buttons.
     */
    boolean mIsSendEnabled = false;

    IOnContentChangeListener mComposerListener;

    private ICallback mComposerCallback;

    /**
     * Shows the strip only in non-portrait layouts. The operator rule runs last so that it can
     * hide the strip again whatever the orientation.
     */
    private void createAttachSendButton() {
        mAttachSendButtonArea = (LinearLayout)findViewById(R.id.llRightAttachSendButtonArea);
        if (!UiUtil.isPortraitLayout(this,false)) {
            mAttachSendButtonArea.setVisibility(View.VISIBLE);
        } else {
            mAttachSendButtonArea.setVisibility(View.GONE);
        }
        disableRightAttSendButtonForATT();
    }

    /**
     * Uses getBottom, so the result includes the header's top offset inside its parent. It is 0
     * before layout or when the header is missing.
     */
    public int getHeaderAreaHeight() {
        if (mHeaderArea != null) {
             return mHeaderArea.getBottom();
        }
        return 0;
    }

    /**
     * Adds up the heights of the children that are not GONE; INVISIBLE children still count
     * because they keep their space. Example: children of 120, 80 (GONE) and 60 give 180.
     */
    public int getHeaderAreaHeightDirectly() {
        int headerAreaHeight = 0;
        if (mllHeaderContainer != null) {
            final int childCount = mllHeaderContainer.getChildCount();
            for(int i = 0; i < childCount; i++) {
                View v = mllHeaderContainer.getChildAt(i);
                if (v.getVisibility() != View.GONE) {
                    headerAreaHeight += v.getHeight();
                }
            }
        }
        return headerAreaHeight;
    }

    // Moves the attach/send button area along with the current scroll position
    public void updateToolbarVisibleZoneByCurrY() {
        if (mScrollView != null) {
            updateAttachSendButtonArea(mScrollView.getScrollY());
        }
    }

    /**
     * Keeps the strip in view once the header has scrolled off. With a header of 180, scrollY 100
     * gives setY(0), and scrollY 500 gives setY(320), so the strip moves down as far as the body
     * has scrolled past the header. A hidden strip is left alone.
     */
    private void updateAttachSendButtonArea(int scrollY) {
        if (mAttachSendButtonArea != null && mAttachSendButtonArea.getVisibility() == View.VISIBLE) {
           int headerAreaHeight =  getHeaderAreaHeightDirectly();
           final int currY = (scrollY > headerAreaHeight)? (scrollY - headerAreaHeight): 0;
           mAttachSendButtonArea.setY(currY);
        }
    }

    /**
     * Unlike createAttachSendButton, this dereferences mAttachSendButtonArea and mScrollView
     * without null checks, so both must already be set up. Call it after an orientation or layout
     * change to re-evaluate visibility and position.
     */
    public void updateAttachSendButtonVisibleZone() {
        LGEmailLog.i("---[updateAttachSendButtonVisibleZone] ");
        if (!UiUtil.isPortraitLayout(this,false)) {
            mAttachSendButtonArea.setVisibility(View.VISIBLE);
            updateAttachSendButtonArea(mScrollView.getScrollY());
        } else {
            mAttachSendButtonArea.setVisibility(View.GONE);
        }
        disableRightAttSendButtonForATT();
    }

    /**
     * Hides the strip whenever isATTOperator is true, overriding whatever orientation decided just
     * before.
     */
    private void disableRightAttSendButtonForATT() {
        if (DeviceInfo.isATTOperator() && mAttachSendButtonArea != null) {
            mAttachSendButtonArea.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the quoted-message section: a checkbox, an optional "view" button row and a second
     * rich-text engine. The checkbox gets its state before its listener is attached, so setup
     * fires no change callback.
     */
    private void createHtmlComposerOfOriginalMessage() {

        mMLTLogInfoListener = new MltEditorLogUtil();
        mOrginalMsgView = getLayoutInflater().inflate(R.layout.mail_write_original_body, null);
        mOrginalMsgView.setOnDragListener(mDragListener);

        mCbOriginalBody = (CheckBox)mOrginalMsgView.findViewById(R.id.cbOriginalBody);
        mOriginalBodyViewButton = (Button)mOrginalMsgView.findViewById(R.id.originalBodyViewButton);
        mOriginalBodyViewButtonLayout = (LinearLayout)mOrginalMsgView.findViewById(R.id.originalBodyViewButtonLayout);
        if (1==mCheckBoxChecked) {
            mCbOriginalBody.setChecked(true);
        }
        else {
            mCbOriginalBody.setChecked(false);
        }

        // In hide-by-default mode, the view button appears only while the checkbox is checked.
        // Otherwise the button row is removed at once and the checkbox drives the engine directly.
        if(RichTextEngine.getRichTextEngineUiUtil().isSupportOriginalViewHideByDefault()){
            mOriginalBodyViewButton.setVisibility(mCbOriginalBody.isChecked()? View.VISIBLE:View.INVISIBLE);
        }else{
            ((ViewGroup)mOriginalBodyViewButtonLayout.getParent()).removeView(mOriginalBodyViewButtonLayout);
        }
        ThemeUtil.tintCheckBox(this, mCbOriginalBody);
        // Runs only on later toggles, by which point mWebViewEngineOfOriginalMessage has been
        // assigned further down.
        mCbOriginalBody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // The lookup goes through the activity's hierarchy. It finds the button row only
                // while that row is still attached, so once the view button removes it, toggles
                // fall through to the direct-visibility branch.
                if (RichTextEngine.getRichTextEngineUiUtil().isSupportOriginalViewHideByDefault() && (LinearLayout)findViewById(R.id.originalBodyViewButtonLayout) != null) {
                    mOriginalBodyViewButton.setVisibility(isChecked? View.VISIBLE:View.INVISIBLE);
                    mIsCheckboxStateChanged = true;
                } else {
                    // Moves focus to the main body before hiding the original so that focus is not
                    // left on a GONE view.
                    if ( !isChecked && mWebViewEngineOfOriginalMessage.isFocused()){
                        mWebViewEngine.requestFocus();
                    }
                    mIsCheckboxStateChanged=true;
                    mWebViewEngineOfOriginalMessage.setVisibility(isChecked? View.VISIBLE:View.GONE);
                    mWebViewEngineOfOriginalMessage.requestLayout();
                }
            }
        });
        mCbOriginalBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Reveals the original body and removes its own row for good, so later checkbox toggles
        // use the else branch above.
        mOriginalBodyViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebViewEngineOfOriginalMessage.setVisibility(View.VISIBLE);
                ((ViewGroup)mOriginalBodyViewButtonLayout.getParent()).removeView(mOriginalBodyViewButtonLayout);
                mWebViewEngineOfOriginalMessage.requestLayout();
            }
        });
        // The original-message engine shares the main composer's callback and content listener.
        // The "originalBody" tag and the original-message flag mark it apart from the main body,
        // and pressing up from it moves focus to etBody.
        mWebViewEngineOfOriginalMessage = (IRichTextEngine)mOrginalMsgView
                .findViewById(R.id.etOriginalBody);
        mWebViewEngineOfOriginalMessage.setOriginalMessage(true);
        mWebViewEngineOfOriginalMessage.setCallback(mComposerCallback);
        mWebViewEngineOfOriginalMessage.setTag("originalBody");
        mWebViewEngineOfOriginalMessage.setOnTouchListener(this);
        mWebViewEngineOfOriginalMessage.setOnContentChangeListener(mComposerListener);
        mWebViewEngineOfOriginalMessage.setNextFocusUpId(R.id.etBody);
        mWebViewEngineOfOriginalMessage.setMLTLogListener(mMLTLogInfoListener);

    }


    /**
     * Attaches the section once and clears the reference, so later calls do nothing. If
     * llBodyFrame is not found, the view is kept for a later call.
     */
    private void addOrginalMessageView() {
        if (mOrginalMsgView != null) {
            LinearLayout ll = (LinearLayout)findViewById(R.id.llBodyFrame);
            if (ll != null) {
                ll.addView(mOrginalMsgView);
                mOrginalMsgView = null;
            }
        }
    }

    protected HashMap<String, String> getModifiedImageData() {
        return mInlineModifiedImageData;
    }

    /**
     * Each recipient field gets editable mode, a localized title and a tag of "to", "cc" or "bcc"
     * that identifies which field a view is.
     */
    private void setToFieldAttr(ButtonListViewEditable blvbToField) {
        blvbToField.setEditableMode();
        blvbToField.setTitle(getString(R.string.txt_to));
        blvbToField.setTag("to");
    }

    private void setCcFieldAttr(ButtonListViewEditable blvbCcField) {
        blvbCcField.setEditableMode();
        blvbCcField.setTitle(getString(R.string.txt_cc));
        blvbCcField.setTag("cc");
    }

    private void setBccFieldAttr(ButtonListViewEditable blvbBccField) {
        blvbBccField.setEditableMode();
        blvbBccField.setTitle(getString(R.string.txt_bcc));
        blvbBccField.setTag("bcc");
    }

    /**
     * The action bar is created only once. On the first call setAccountEnabled runs while
     * mMailWriteActionBar is still null, so its disable calls are all skipped then.
     */
    private void setActionBarController(int nTabIndex) {
        updateAttachSendButtonVisibleZone();
        setAccountEnabled();
        if(mMailWriteActionBar == null){
            mMailWriteActionBar = new MailWriteActionBar(this,MailWriteActivity.this,nTabIndex);
        }

    }

    /**
     * Locks account switching when there is at most one account. Otherwise, under the operator
     * matched here, it also locks for reply, forward and decline modes.
     */
    private void setAccountEnabled() {
        if (mMailWriteActionBar != null
            && AccountController.get().getAccountCount() <= 1) {
            mMailWriteActionBar.disableChangeAccount();

        } else {
            if (DeviceInfo.matchOperator("VZW")) {
                switch (mEEmailWriteType) {
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP: {
                    if (mMailWriteActionBar != null) {
                        mMailWriteActionBar.disableChangeAccount();
                    }
                    return;
                }
                }
            }
            // A draft is checked by the send type stored in the loaded message, so a saved reply
            // or forward draft stays locked to its account.
            if ( mLoadEmail!= null &&
                    DeviceInfo.matchOperator("VZW") &&
                    EEmailWriteType.eWRITE_TYPE_DRAFT == (mEEmailWriteType)) {
                EEmailWriteType teType = EEmailWriteType.getEEmailWriteType(mLoadEmail.getSendType());
                switch (teType) {
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP: {
                    if (mMailWriteActionBar != null) {
                        mMailWriteActionBar.disableChangeAccount();
                    }
                    break;
                }
                }

            }
        }
    }

    /**
     * Spreads one enabled state over both send menu IDs and all three send buttons. Any control
     * that does not exist in the current layout is skipped.
     */
    private void setSendEnabled(boolean enable) {
        LGEmailLog.d("[setSendEnabled] enable = " + enable);
        mIsSendEnabled = enable;
        if (mMailWriteOptionsPresenter != null) {
            mMailWriteOptionsPresenter.changeOptionMenuEnabled(R.id.composer_option_send, enable);
            mMailWriteOptionsPresenter.changeOptionMenuEnabled(R.id.composer_option_send_vzw, enable);
        }

        if (null != mRightSendButtonGlobal) {
            mRightSendButtonGlobal.setEnabled(enable);
        }
        if (null != mRightSendButtonVZW) {
           mRightSendButtonVZW.setEnabled(enable);
        }
        if (null != mBtnSend_ATT) {
            mBtnSend_ATT.setEnabled(enable);
        }
    }


        /**
         * Adds the address as a chip. When the list then holds exactly one item, it refreshes the
         * new-line editor, which covers the first recipient added.
         */
        private void updateFocuesedReceipent(ButtonListViewEditable blvbFocusedArea, Address address) {
            if (blvbFocusedArea != null) {
                if (address != null) {
                    blvbFocusedArea.updateUIWithButtons(address.getEditAddress(),
                            address.getEditDispName(), address.getEditUserName());
                }
                if (blvbFocusedArea.getItems().size() == 1) {
                    blvbFocusedArea.updateNewLineEditor();
                }
            }
        }

        /**
         * Refreshes one collapsed summary from its chip list; a missing list gives "" and 0. The
         * count badge appears only from 2 up: 3 recipients show "3", while 1 recipient hides the
         * badge.
         */
        private void updateNonFocuesedReceipent(int ellipseTextViewID) {
        switch(ellipseTextViewID) {
            case R.id.llNonFocusedToArea:
                String strToFull       = mblFocusedToArea  == null ? ""  : mblFocusedToArea.getReceipentString();
                int    inToReceipents  = mblFocusedToArea  == null ? 0   : mblFocusedToArea.getReceipentCount();
                mtvNonFocusedTo.setText(strToFull);
                mtvNonFocusedToCount.setText(""+String.format("%d", inToReceipents));
                mtvNonFocusedToCount.setVisibility(inToReceipents <= 1? View.GONE : View.VISIBLE);
            break;
            case R.id.llNonFocusedCcArea:
                String strCcFull       = mblFocusedCcArea  == null ? ""  : mblFocusedCcArea.getReceipentString();
                int    inCcReceipents  = mblFocusedCcArea  == null ? 0   : mblFocusedCcArea.getReceipentCount();
                mtvNonFocusedCc.setText(strCcFull);
                mtvNonFocusedCcCount.setText(""+String.format("%d", inCcReceipents));
                mtvNonFocusedCcCount.setVisibility(inCcReceipents <= 1? View.GONE : View.VISIBLE);
            break;
            case R.id.llNonFocusedBccArea:
                String strBccFull      = mblFocusedBccArea == null ? ""  : mblFocusedBccArea.getReceipentString();
                int    inBccReceipents = mblFocusedBccArea == null ? 0   : mblFocusedBccArea.getReceipentCount();
                mtvNonFocusedBcc.setText(strBccFull);
                mtvNonFocusedBccCount.setText(""+String.format("%d", inBccReceipents));
                mtvNonFocusedBccCount.setVisibility(inBccReceipents <= 1? View.GONE : View.VISIBLE);
            break;
            default:
            break;
        }
    }

    /**
     * Start and end are updated separately, and a null date leaves its buttons unchanged. Content
     * descriptions join the shown text, the start or end label and a button suffix for screen
     * readers. AFTGormat is used only for logging.
     */
    private void updateProposeTime(Date newStartTime, Date newEndTime) {
        SimpleDateFormat AFTGormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        if(newStartTime != null){
            String dateStr = DayUtil.getDateFormatStringForUI(this, newStartTime);
            String timeStr = DayUtil.getTimeFormatStringForSortableUI(this, newStartTime);
            mBtnProposeStartDate.setText(dateStr);
            mBtnProposeStartDate.setContentDescription(dateStr + getResources().getString(R.string.sp_propose_new_time_start_date) + getResources().getString(R.string.sp_button_talkback));
            mBtnProposeStartTime.setText(timeStr);
            mBtnProposeStartTime.setContentDescription(timeStr + getResources().getString(R.string.sp_propose_new_time_start_date) + getResources().getString(R.string.sp_button_talkback));
            LGEmailLog.i("Time Check#1: " + AFTGormat.format(newStartTime));
        }
        if(newEndTime != null){
            String dateStr = DayUtil.getDateFormatStringForUI(this, newEndTime);
            String timeStr = DayUtil.getTimeFormatStringForSortableUI(this, newEndTime);
            mBtnProposeEndDate.setText(dateStr);
            mBtnProposeEndDate.setContentDescription(dateStr + getResources().getString(R.string.sp_propose_new_time_end_date) + getResources().getString(R.string.sp_button_talkback));
            mBtnProposeEndTime.setText(timeStr);
            mBtnProposeEndTime.setContentDescription(timeStr + getResources().getString(R.string.sp_propose_new_time_end_date) + getResources().getString(R.string.sp_button_talkback));
            LGEmailLog.i("Time Check#2: " + AFTGormat.format(newEndTime));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LGEmailLog.i("---[onKeyDown] keyCode = " + keyCode + " , isSaveToDraftNeed = "
                  +  isSaveToDraftNeed());

        // The back key reaches super.onKeyDown whether or not the EASServerSearch extra is set.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                boolean isEasSearchOn = getIntent().getBooleanExtra(
                        "EASServerSearch", false);
                if(isEasSearchOn){
                   return super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // Records which view had focus at the moment the menu key was pressed, before the
                // options menu is rebuilt.
                mCachcingFocusView = getCurrentFocus();
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The options menu is invalidated on both paths so that menu items depending on Cc/Bcc
     * visibility are rebuilt.
     */
    private void toggleCCArea(boolean needshow) {
        if (needshow) {
            mllCcArea.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
        } else {
            mllCcArea.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
    }

    private void toggleBCCArea(boolean needshow) {
        if (needshow) {
            mllBccArea.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
        } else {
            mllBccArea.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
    }

    /**
     * Keeps Cc and Bcc together: if either one is visible, both are shown and the combined
     * placeholder row is hidden, and otherwise only the placeholder shows. Example: Cc VISIBLE and
     * Bcc GONE give both VISIBLE and the placeholder GONE.
     */
    private void invalidateCcBccArea() {
        if (mllCcArea == null || mllBccArea == null || mllCcBccArea == null) {
            LGEmailLog
                    .d("-->[invalidateCcBccArea] " + "mllCcArea= " + mllCcArea
                            + ", mllBccArea= " + mllBccArea + ", mllCcBccArea= "
                            + mllCcBccArea);
            return;
        }
        if (mllCcArea.getVisibility() == View.VISIBLE || mllBccArea.getVisibility() == View.VISIBLE) {
            mllCcArea.setVisibility(View.VISIBLE);
            mllBccArea.setVisibility(View.VISIBLE);
            mllCcBccArea.setVisibility(View.GONE);
        } else {
            mllCcArea.setVisibility(View.GONE);
            mllBccArea.setVisibility(View.GONE);
            mllCcBccArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on DRM attachments with a non-empty URI. The MIME type becomes the original type,
     * or " " when that is unknown. checkDrmExpired returning 0 marks the item as not expired, and
     * any other value marks it expired.
     */
    private void setDrmInfoIfNeed(Attachment mailAttach, MailWriteAttachItemHolder holder) {
        String attachUri = mailAttach.getM_szUri();
        boolean isDrm = false;
        if (!TextUtils.isEmpty(attachUri)) {
            isDrm = AttachmentChecker.isDrm(Uri.parse(attachUri));
            if (isDrm) {
                String filePath = mailAttach.getM_szFileFullPath();
                String orignalMimeType = AttachmentChecker.getOriginalMimeType(this, filePath);

                if (orignalMimeType != null) {
                    mailAttach.setM_szMimeType(orignalMimeType);
                } else {
                    mailAttach.setM_szMimeType(" ");
                }
                int checkExpired = AttachmentChecker.checkDrmExpired(this, filePath);
                if (checkExpired == 0) {
                    holder.setAttachDrmNoExpired();
                } else {
                    holder.setAttachDrmExpired();
                }
            }
        }
    }

    /**
     * An attachment with an empty URI always passes. One whose forwarding is DRM-blocked is
     * rejected with a toast that names the file.
     */
    private boolean isAvailableAttach(final Attachment mAttach) {
        String uri = mAttach.getM_szUri();
        if (!TextUtils.isEmpty(uri)) {
            boolean bOK = !AttachmentChecker.isDrmForwardBlocked(Uri.parse(uri));
            if (!bOK) {
                ToastEx.showToast(this,
                        new StringBuffer().append(mAttach.getM_szDisplayName()).append("\n")
                            .append(getString(R.string.sp_ProtectedFile_NORMAL)).append("\n")
                            .append(getString(R.string.sp_send_not_allow_NORMAL))
                            .toString());

                return false;
            }
        }
        return true;
    }

    /**
     * Status decides first: DOWNLOADING gives false and DOWNLOADED gives true. Any other status
     * falls back to checking that a file exists, first at the stored path and then with the
     * application data directory put in front, so "/a.jpg" is also tried as that directory plus
     * "/a.jpg".
     */
    private boolean isAttachDownloaded(Attachment attachfile) {
        if (attachfile == null) {
            return false;
        }
        if (attachfile.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADING) {
            return false;
        } else if (attachfile.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED) {
            return true;
        }

        String fullpath = attachfile.getM_szFileFullPath();
        if (fullpath != null) {
            File file = new File(fullpath);
            // Fall back to a path relative to the application data directory
            if (!file.isFile()) {
                file = new File(
                        GlobalEnvironment.getAppEnvData().getApplicationDataDirectory() + fullpath);
            }

            if (file.isFile()) {
                return true;
            }
        }

        return false;
    }

}
