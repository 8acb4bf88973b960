/*
 * Drives the mail composer screen: its To, Cc and Bcc fields each swap between an editable button
 * list while focused and a collapsed summary row (text plus count) while not, and the inner
 * ButtonListViewEventListener keeps each pair in step. Which message backs the composer depends on
 * mEEmailWriteType: draft, outbox and server-draft types use mLoadEmail, and every other type uses
 * mSendEmail. That choice sets the message id used by cancel, discard and draft deletion, and
 * mSendAccount supplies the account id. mEMsgSaveProcess records how far saving has gone, so
 * cancelling deletes a draft only when no save has started. Other helpers clear reply
 * notifications, check incoming intents, delete temporary files and close the screen in either
 * floating or normal mode.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.EventController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.Address;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MailRemove;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.util.NewMailNotiUtil;
import com.lge.email.util.NotificationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class MailWriteActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, IEmailBaseEngineEvent, IAttachmentCallback,
        IRichTextEngineConstants, AddAttachmentHelper.OnAddAttachmentListener,
        IMailWriteConstants,
        MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener,
        SaveSendMessageTask.OnSaveSendListener {

    /**
     * Used by discardMessage to find the account that owns a folder id when building the
     * MailRemove request.
     */
    private final IAccountController mAccountController;

    /**
     * Save progress of the current message. cancelMessage treats only eTYPE_NONE as "never saved".
     */
    private enum EMsgSaveProcess {
        eTYPE_NONE, eTYPE_SAVING, eTYPE_SAVED,
    }

    private EMsgSaveProcess mEMsgSaveProcess;

    /**
     * Chooses how finishComposer closes the screen: return to the mailbox in floating mode,
     * otherwise plain finish().
     */
    private boolean isFloatingMode;

    private MailWriteScrollView mScrollView;

    private EditText medSubject;

    /**
     * Editable recipient lists shown while a field has focus. Each pairs with the matching
     * mllNonFocused*Area below, and exactly one of the two is visible at a time.
     */
    private ButtonListViewEditable mblFocusedToArea;
    private ButtonListViewEditable mblFocusedCcArea;
    private ButtonListViewEditable mblFocusedBccArea;

    /**
     * Collapsed rows shown while the matching button list is not focused.
     */
    private LinearLayout mllNonFocusedToArea;
    private LinearLayout mllNonFocusedCcArea;
    private LinearLayout mllNonFocusedBccArea;

    /**
     * Summary text and recipient count for the collapsed rows. They are filled by
     * onUpdateButtonList and flagged by onAddressValidated.
     */
    private TextView mtvNonFocusedTo;
    private TextView mtvNonFocusedCc;
    private TextView mtvNonFocusedBcc;
    private TextView mtvNonFocusedToCount;
    private TextView mtvNonFocusedCcCount;
    private TextView mtvNonFocusedBccCount;

    /**
     * Whole Cc/Bcc containers. Their visibility decides where "Next" moves focus and whether a
     * moved address first has to reveal the field.
     */
    private LinearLayout mllCcArea;
    private LinearLayout mllBccArea;

    private MailAccount mSendAccount;
    /**
     * Message loaded into the composer. Used for ids only in the draft, outbox and server-draft
     * write types.
     */
    private MailMessage mLoadEmail;
    /**
     * Message being composed. Used for ids in every write type other than draft, outbox and server
     * draft.
     */
    private MailMessage mSendEmail;
    private EEmailWriteType mEEmailWriteType;

    /**
     * Withdraws every trace of the new-mail notification for msgId: the per-message reply
     * PendingIntent, the single notification, and its entry in the saved set. The panel is then
     * redrawn from what remains.
     */
    private void cancelNotiAndPendingIntent(Context context, int accountId, int msgId) {
        // FLAG_NO_CREATE returns an existing matching PendingIntent, or null if none exists, so
        // nothing new is created just to be cancelled.
        PendingIntent pi = NewMailNotiUtil.getReplyMailPendingIntent(context,
                accountId, msgId, PendingIntent.FLAG_NO_CREATE,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        if (pi != null) {
            pi.cancel();
        }
        LGEmailLog.d("[Noti_New_email][pIntent] :: ACTION_REPLY --> cancelNewMailEachNotification.. ");
        NotificationUtil.cancelNewMailEachNotification(context, msgId);
        // Taken before the panel update so that updateNotiPannel receives the account's current
        // summary set.
        Set<String> mails = NotificationUtil.checkNewMailSummaryNotification(context, accountId);

        String saveKey = "ap_saved_new_mail_noti_msgs";
        Set<String> savedMsgSet = EmailAccountPreferences.getPreferences().getStringSetValue(
                accountId, saveKey, null);

        LGEmailLog.d("updateNotification --> :: savedMsgSet = " + savedMsgSet);

        // The preference may hold no set for this account. In that case a null set is passed on
        // unchanged.
        if (savedMsgSet != null) {
            savedMsgSet.remove(String.valueOf(msgId));
        }

        LGEmailLog.d("updateNotification --> :: after remove msgid (" + msgId
                + ") savedMsgSet = " + savedMsgSet);

        // Redraws the panel with msgId removed from the saved set obtained above.
        NotificationUtil.updateNotiPannel(context, accountId, mails, savedMsgSet);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // The options menu and the attach/send button zone both depend on window size, so both are
        // refreshed after the mode change.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // invalidate option menu
        invalidateOptionsMenu();
        updateAttachSendButtonVisibleZone();
    }

    /**
     * An intent counts as empty when it is null or carries no clip data, data URI or extras. For
     * example, an intent with only an action set is empty.
     */
    private boolean isEmptyIntent(Intent intent) {
        if (intent == null) {
            return true;
        }
        return intent.getClipData() == null
                && intent.getData() == null
                && intent.getExtras() == null;
    }

    /**
     * Deletes each direct entry of the directory and then the directory itself. When listFiles
     * returns null (the path is not a directory or cannot be read), nothing is removed.
     */
    private void deleteFilesFromDirectory(String path) {
        File dir = new File(path);
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // File.delete on a directory succeeds only if it is empty, so this depends on
                // every entry above having been deleted.
                dir.delete();
            }
        }
    }

    /**
     * Shows the discarded toast, stops auto draft saving, then removes the backing message. The
     * message is removed through EventController when its header has the 0x8000 status bit set,
     * and through MailWriteUtil.deleteDraftMessage otherwise.
     */
    private void discardMessage() {
        ToastEx.showToast(this,
                getString(R.string.sp_msg_discarded_toast_message_NORMAL),
                Toast.LENGTH_SHORT);

        // Turned off before deleting so that an automatic save does not write the message back
        // while it is being removed.
        setAutoDraftSave(false);
        int msgId;
        int folderId;
        // Same type split as getCurrentComposerMessageId. Unlike that method, this assumes the
        // selected message object is non-null.
        if (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT
                || mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_OUTBOX
                || mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
            msgId = mLoadEmail.getMsgID();
            folderId = mLoadEmail.getFolderID();
        } else {
            msgId = mSendEmail.getMsgID();
            folderId = mSendEmail.getFolderID();
        }
        MailHeader mh = MessageController.get().getHeader(msgId);
        // A missing header (null) also takes the draft-deletion branch below.
        if (mh != null && (mh.getMsgStatus() & 0x8000) != 0) {
            final EventController eventController = new EventController(
                    GlobalEnvironment.getApplicationContext());
            ArrayList<Long> msgIdList = new ArrayList<Long>();
            msgIdList.add((long) msgId);
            // Built to remove a single id from its folder, with UI notification and the deleted
            // toast both suppressed, because the discard toast has already been shown.
            MailRemove mailRemove = new MailRemove.Builder(mAccountController.
                    getAccountByFolderId(folderId), folderId, msgIdList)
                    .setDoNotNotifyUi(true).setShowDeletedToast(false).build();
            eventController.removeMail(mailRemove);
        } else {
            MailWriteUtil.deleteDraftMessage(msgId, getCurrentComposerAccountId());
        }
    }

    /**
     * Deletes the draft only if no save has begun (eTYPE_NONE) and isNeededSaveMessage accepts the
     * current write type. Once saving has started or finished, the stored copy is left in place.
     */
    private void cancelMessage() {
        if (mEMsgSaveProcess == EMsgSaveProcess.eTYPE_NONE
                && isNeededSaveMessage(mEEmailWriteType)) {
            MailWriteUtil.deleteDraftMessage(getCurrentComposerMessageId(),
                    getCurrentComposerAccountId());
        }
    }


    /**
     * Receives events from the three ButtonListViewEditable fields. Each handler maps the view id
     * (To, Cc or Bcc) to that field's widgets and ignores ids outside those three.
     */
    public class ButtonListViewEventListener implements
            ButtonListViewEditable.OnButtonListViewEventListener {

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            LGEmailLog.d("onFocusChanged :: view.tag= " + v.getTag()
                    + " / hasFocus = " + hasFocus);

            ButtonListViewEditable focusedArea = null;
            LinearLayout nonFocusedArea = null;
            switch (v.getId()) {
            case R.id.blFocusedToArea:
                focusedArea = mblFocusedToArea;
                nonFocusedArea = mllNonFocusedToArea;
                break;
            case R.id.blFocusedCcArea:
                focusedArea = mblFocusedCcArea;
                nonFocusedArea = mllNonFocusedCcArea;
                break;
            case R.id.blFocusedBccArea:
                focusedArea = mblFocusedBccArea;
                nonFocusedArea = mllNonFocusedBccArea;
                break;
            }

            if (focusedArea != null) {
                focusedArea.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }

            if (nonFocusedArea != null) {
                nonFocusedArea.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }

        }

        @Override
        public void onAddressValidated(View v, boolean bValid) {
            LGEmailLog.d("onAddressValidated :: view.tag= " + v.getTag()
                    + " / bValid = " + bValid);

            Drawable warningImage = null;
            if (!bValid) {
                final int imageSize = getResources().getDimensionPixelSize(
                        R.dimen.composer_error_square_margin);
                warningImage = getResources().getDrawable(R.drawable.img_small_warning);
                warningImage.setBounds(0, 0, imageSize, imageSize);
            }
            switch (v.getId()) {
            case R.id.blFocusedToArea:
                if (mtvNonFocusedTo != null) {
                    mtvNonFocusedTo.setError("", warningImage);
                }
                break;
            case R.id.blFocusedCcArea:
                if (mtvNonFocusedCc != null) {
                    mtvNonFocusedCc.setError("", warningImage);
                }
                break;
            case R.id.blFocusedBccArea:
                if (mtvNonFocusedBcc != null) {
                    mtvNonFocusedBcc.setError("", warningImage);
                }
                break;
            }
        }

        @Override
        public void onEditorNextFocus(View v) {
            LGEmailLog.d("onEditorNextFocus :: view.tag= " + v.getTag());

            switch (v.getId()) {
            case R.id.blFocusedToArea:
                LGEmailLog.i("-->[onEditorNextFocus] Next button clicked in to Field");
                if (mllCcArea.getVisibility() == View.VISIBLE) {
                    LGEmailLog.i("-->[onEditorNextFocus] cc field requestFocus (to -> cc)");
                    mblFocusedCcArea.getEditText().requestFocus();
                } else if (mllBccArea.getVisibility() == View.VISIBLE) {
                    LGEmailLog.i("-->[onEditorNextFocus] bcc field requestFocus (to -> bcc)");
                    mblFocusedBccArea.getEditText().requestFocus();
                } else {
                    LGEmailLog.i("-->[onEditorNextFocus] subject field requestFocus (to -> subject)");
                    medSubject.requestFocus();
                    // The subject cursor may have been hidden, so it is turned back on when focus
                    // arrives there by "Next".
                    if (!medSubject.isCursorVisible()) {
                        medSubject.setCursorVisible(true);
                    }
                }
                break;
            case R.id.blFocusedCcArea:
                LGEmailLog.d("-->[onEditorNextFocus] Next button clicked in cc Field");
                if (mllBccArea.getVisibility() == View.VISIBLE) {
                    LGEmailLog.i("-->[onEditorNextFocus] bcc field requestFocus (cc -> bcc)");
                    mblFocusedBccArea.getEditText().requestFocus();
                } else {
                    LGEmailLog.i("-->[onEditorNextFocus] subject field requestFocus (cc -> subject)");
                    medSubject.requestFocus();
                    if (!medSubject.isCursorVisible()) {
                        medSubject.setCursorVisible(true);
                    }
                }
                break;
            case R.id.blFocusedBccArea:
                LGEmailLog.i("-->[onEditorNextFocus] Next button clicked in bcc Field");
                medSubject.requestFocus();
                if (!medSubject.isCursorVisible()) {
                    medSubject.setCursorVisible(true);
                }
                break;
            }

        }

        @Override
        public void onUpdateButtonList(View v, String receipentString, int receipentCount) {
            LGEmailLog.d("onUpdateButtonList :: view.tag= " + v.getTag()
                    + " / receipentString = " + receipentString + " / receipentCount = "
                    + receipentCount);

            TextView tvNonFocused = null;
            TextView tvNonFocusedCount = null;
            switch (v.getId()) {
            case R.id.blFocusedToArea:
                tvNonFocused = mtvNonFocusedTo;
                tvNonFocusedCount = mtvNonFocusedToCount;
                break;
            case R.id.blFocusedCcArea:
                tvNonFocused = mtvNonFocusedCc;
                tvNonFocusedCount = mtvNonFocusedCcCount;
                break;
            case R.id.blFocusedBccArea:
                tvNonFocused = mtvNonFocusedBcc;
                tvNonFocusedCount = mtvNonFocusedBccCount;
                break;
            }

            if (tvNonFocused != null) {
                tvNonFocused.setText(receipentString);
            }

            if (tvNonFocusedCount != null) {
                tvNonFocusedCount.setText(("" + String.format("%d", receipentCount)));
                tvNonFocusedCount.setVisibility(receipentCount > 1 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onLastLineRemoved(View v) {
            LGEmailLog.d("onLastLineRemoved :: view.tag= " + v.getTag());

            EditText editText = null;
            switch (v.getId()) {
            case R.id.blFocusedToArea:
                editText = mblFocusedToArea.getEditText();
                break;
            case R.id.blFocusedCcArea:
                editText = mblFocusedCcArea.getEditText();
                break;
            case R.id.blFocusedBccArea:
                editText = mblFocusedBccArea.getEditText();
                break;

            }

            if (editText != null) {
                final Rect editorRect = new Rect();
                editText.getGlobalVisibleRect(editorRect);
                final Rect displayFrame = new Rect();
                final Window window = MailWriteActivity.this.getWindow();
                final View decorView = window.getDecorView();
                decorView.getWindowVisibleDisplayFrame(displayFrame);
                final int statusBarHeight = displayFrame.top;
                final int actionBarHeight = MailWriteActivity.this.getResources()
                        .getDimensionPixelSize(R.dimen.composer_input_field_height);
                // Example: a status bar top of 60 and a field height of 100 give offsetY 160. An
                // editor top of 120 then scrolls by -(40 + 100) = -140.
                final int offsetY = statusBarHeight + actionBarHeight;
                if (editorRect.top <= offsetY) {
                    mScrollView
                            .scrollBy(
                                    0,
                                    -((offsetY - editorRect.top) + MailWriteActivity.this
                                            .getResources()
                                            .getDimensionPixelSize(
                                                    R.dimen.composer_input_field_height)));
                }
            }
        }

        @Override
        public void onAddressMovedToTo(View v, Address address) {
            LGEmailLog.d("onAddressMovedToTo :: view.tag= " + v.getTag());

            ButtonListViewEditable movedTargetToFocusedArea = null;
            LinearLayout hideNonFocusedArea = null;

            switch (v.getId()) {
            case R.id.blFocusedToArea:
                break;
            case R.id.blFocusedCcArea:
            case R.id.blFocusedBccArea:
                movedTargetToFocusedArea = mblFocusedToArea;
                hideNonFocusedArea = mllNonFocusedToArea;
                break;
            }

            updateFocuesedReceipent(movedTargetToFocusedArea, address);
            if (hideNonFocusedArea != null) {
                // Refreshes the collapsed To row, so its text and count include the moved address.
                updateNonFocuesedReceipent(hideNonFocusedArea.getId());
            }

        }

        @Override
        public void onAddressMovedToCC(View v, Address address) {
            LGEmailLog.d("onAddressMovedToCC ::view.tag= " + v.getTag());

            ButtonListViewEditable movedTargetToFocusedArea = null;
            LinearLayout hideNonFocusedArea = null;
            LinearLayout ccBccLayout = null;

            switch (v.getId()) {
            case R.id.blFocusedToArea:
                movedTargetToFocusedArea = mblFocusedCcArea;
                hideNonFocusedArea = mllNonFocusedCcArea;
                ccBccLayout = mllCcArea;
                break;
            case R.id.blFocusedBccArea:
                movedTargetToFocusedArea = mblFocusedCcArea;
                hideNonFocusedArea = mllNonFocusedCcArea;
                ccBccLayout = mllCcArea;
                break;
            case R.id.blFocusedCcArea:
                break;
            }
            
            if (ccBccLayout != null) {
                if (ccBccLayout.getVisibility() != View.VISIBLE) {
                    toggleCCArea(true);
                    invalidateCcBccArea();
                }
            }
            
            updateFocuesedReceipent(movedTargetToFocusedArea, address);
            if (hideNonFocusedArea != null) {
                updateNonFocuesedReceipent(hideNonFocusedArea.getId());
            }
            
        }

        @Override
        public void onAddressMovedToBCC(View v, Address address) {
            LGEmailLog.d("onAddressMovedToBCC :: view.tag= " + v.getTag());

            ButtonListViewEditable movedTargetToFocusedArea = null;
            LinearLayout hideNonFocusedArea = null;
            LinearLayout ccBccLayout = null;

            switch (v.getId()) {
            case R.id.blFocusedToArea:
                movedTargetToFocusedArea = mblFocusedBccArea;
                hideNonFocusedArea = mllNonFocusedBccArea;
                ccBccLayout = mllBccArea;
                break;
            case R.id.blFocusedCcArea:
                movedTargetToFocusedArea = mblFocusedBccArea;
                hideNonFocusedArea = mllNonFocusedBccArea;
                ccBccLayout = mllBccArea;
                break;
            case R.id.blFocusedBccArea:
                break;
            }

            if (ccBccLayout != null) {
                if (ccBccLayout.getVisibility() != View.VISIBLE) {
                    toggleBCCArea(true);
                    invalidateCcBccArea();
                }

            }
            updateFocuesedReceipent(movedTargetToFocusedArea, address);
            if (hideNonFocusedArea != null) {
                updateNonFocuesedReceipent(hideNonFocusedArea.getId());
            }

        }

        @Override
        public void onRefreshLayoutFinished(View v) {
            LGEmailLog.d("onRefreshLayoutFinished :: view.tag= " + v.getTag());

            switch (v.getId()) {
			case R.id.blFocusedToArea:
				if (!UiUtil.isPortraitLayout(MailWriteActivity.this, false)) {
					if (mblFocusedToArea != null
							&& mblFocusedToArea.getEditText() != null
							&& mblFocusedToArea.getEditText().isFocused()) {
						mScrollView.scrollTo(
								mScrollView.getScrollX(), 0);
					}
				}
				break;
            }
        }

        @Override
        public void onAddEmailHistoryAddress(View v, ArrayList<Address> addressList) {
            LGEmailLog.d("onAddEmailHistoryAddress :: view.tag= " + v.getTag());

            addEmailHistoryAddress(addressList);
        }

        @Override
        public void setAutoDraftSave(boolean isAutoDraftSave) {
            MailWriteActivity.this.setAutoDraftSave(isAutoDraftSave);
        }
    }

    /**
     * Returns the id of the backing message, chosen by write type as in discardMessage. Returns -1
     * when that message is null.
     */
    private int getCurrentComposerMessageId() {
        int messageID = -1;
        switch (mEEmailWriteType) {
        case eWRITE_TYPE_DRAFT:
        case eWRITE_TYPE_SERVER_DRAFT:
        case eWRITE_TYPE_OUTBOX:
            messageID = mLoadEmail != null ? mLoadEmail.getMsgID() : -1;
            break;
        default:
            messageID = mSendEmail != null ? mSendEmail.getMsgID() : -1;
        }
        return messageID;
    }

    @Override
    public int getCurrentComposerAccountId() {
        // Returns -1 when no sending account is set, the same sentinel used for a missing message
        // id.
        return mSendAccount != null ? mSendAccount.getPrimaryKey() : -1;
    }

    private void removeCache() {
        deleteTempResizedInlineImages();
    }

    /**
     * In floating mode, navigates to the mailbox screen instead of calling finish().
     */
    private void finishComposer() {
        if (isFloatingMode) {
            gotoMailboxActivityForFloating();
        } else {
            finish();
        }
    }


}
