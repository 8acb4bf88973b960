/*
 * Backs a single-message view by turning rows of the mediator's cursor into MessageData objects
 * and carrying out the user's actions on the current message. These actions are reply, reply-all
 * and forward permission checks, move, delete, resend, read/unread updates, read-receipt replies
 * and new-mail notification cleanup. MessageData objects are cached by cursor position, and a
 * temporary "fake" mode pins every lookup to one position while the real list is pending. Move and
 * delete requests go through EventController with one shared engine callback. That callback raises
 * a removing flag on START, and on a successful STOP it navigates according to the after-delete
 * preference. Read-state updates consult that flag, so they depend on the engine events arriving
 * in START then STOP order.
 */
package com.lge.email.ui.mailview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.DeleteFromServerType;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.command.CommandRequester;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.Address;
import com.lge.email.data.DESTINATION;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MailMove;
import com.lge.email.data.MailRemove;
import com.lge.email.data.ScreenAfterDeletingType;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.folderlist.FolderSelectDialog;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.DayUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SystemUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.smime.SmimeLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Gets its cursor, current message, position and navigation from the Mediator passed to the
 * constructor, so every action works on whatever message the mediator currently shows.
 */
public class MessageDataPresenter extends Presenter {

    /**
     * Keyed by cursor position rather than message id, so entries go stale when rows are inserted
     * or removed; callers drop them with removeCachedData or clearMessageDataCache.
     */
    private final SparseArray<MessageData> mMessageDataCache = new SparseArray<MessageData>();
    /**
     * True from the engine's START event of a move or remove until its STOP event; updateReadState
     * reads it to avoid marking a message that is being removed.
     */
    private boolean mIsRemoving;
    /**
     * While true, getMessageData, getDataCount and getPosition all behave as if the list held only
     * the row at mFakePosition.
     */
    private boolean mIsFakeData;
    private int mFakePosition;
    /**
     * Point size written into the wrapping div of the read-receipt body built in
     * replyForReadReceipt.
     */
    private static final int HTML_COMPOSER_DEFAULT_FONT_SIZE = 10;
    /**
     * Shared by startMoveProcess and startRemoveProcess as the request target, so both operations
     * drive the same removing flag and post-delete navigation.
     */
    private IEmailBaseEngineEvent mMailMoveRemoveCallback = new IEmailBaseEngineEvent() {

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
            // Cleared before any early return, so a failed request or a detached view never leaves
            // the flag stuck at true.
            mIsRemoving = false;
            if (getActivity() == null || container == null || container.getResponseData() == null) {
                return;
            }
            EmailEngineResData data = container.getResponseData();
            LGEmailLog.d(
                    "[Event_STOP] msgId=" + data.getMsgId() +
                    ", respCode=" + data.getResponseCode() +
                    ", result=" + data.getResultCode());
            // Navigation only follows a successful result; on failure the view stays on the same
            // message.
            if (data.getResultCode() != MSRETURN.eMSR_SUCCESS) {
                return;
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                    GlobalEnvironment.getApplicationContext());

            String key = "screenAfterDeleting";
            // The preference holds an enum ordinal stored as a string, so the default is built the
            // same way and parsed back with Integer.parseInt before indexToEnumType maps it.
            String defaultValue = String.valueOf(SettingsDefaultValues.getAutoAdvance().ordinal());
            int type = Integer.parseInt(prefs.getString(key, defaultValue));
            switch (ScreenAfterDeletingType.indexToEnumType(type)) {
                case PREVIOUS_EMAIL: {
                    getMediator().goPrev();
                    break;
                }
                case NEXT_EMAIL: {
                    // Advances only when the mediator still shows the message this response refers
                    // to, so a view that has already switched messages is not moved a second time.
                    if (getMediator().getMsgId() == data.getMsgId()) {
                        getMediator().goNext();
                    }
                    break;
                }
                case EMAIL_LIST: {
                    // In split mode the list is already on screen beside the message, so the
                    // fragment is dropped only in single-pane mode.
                    if (!getMediator().isSplitMode()) {
                        getMediator().dropFragment();
                    }
                    break;
                }
            }
        }

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
            LGEmailLog.d("onEmailEngineEvent_START, mIsRemoving=true");
            // Set on START, so updateReadState already sees the flag while the request is still
            // running.
            mIsRemoving = true;
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) {
        }
    };

    public MessageDataPresenter(Mediator mediator) {
        super(mediator);
    }

    boolean isFakeData() {
        return mIsFakeData;
    }

    int getFakePosition() {
        return mFakePosition;
    }

    /**
     * Enters fake mode at once and posts a delayed task on the calling thread's Handler. The task
     * clears the flag and notifies the callback after maxWaitTime milliseconds. Until then, every
     * position maps to fakePosition and getDataCount reports at most one row.
     */
    void startFakeTime(int maxWaitTime, int fakePosition, final Callback callback) {
        mIsFakeData = true;
        mFakePosition = fakePosition;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    mIsFakeData = false;
                    callback.onFinishFakeTime();
                }
            }

        }, maxWaitTime);

    }

    /**
     * Re-targets the pinned position once the real cursor arrives. A found message uses its row,
     * and a missing message (-2) is clamped to the last row; for example, a fake position of 7
     * with 5 rows becomes 4. A null or closed cursor returns -1 from getPositionInternal, which
     * lands in the else branch and is stored as is.
     */
    void updateFakePosition(int msgId) {
        int position = getPositionInternal(msgId);
        if (position == -2) {
            Cursor cursor = getMediator().getCursor();
            if (cursor == null || cursor.isClosed()) {
                LGEmailLog.i("updateFakePosition() cursor is null or closed");
                return;
            }
            mFakePosition = Math.min(mFakePosition, cursor.getCount() - 1);
        } else {
            mFakePosition = position;
        }
    }

    /**
     * Checks run in a fixed order: outbox first, then an S/MIME message that has not been opened
     * yet, SMS, note, and finally the IRM reply right. The first match decides the answer, and
     * only falling through all of them allows a reply.
     */
    public boolean isAllowReply() {
        boolean result = false;

        MessageData messageData = getMediator().getMessageData();
        if (messageData.isOutbox()) {
            return result;
        }
        if (messageData.getSecurityData().isSmimeMessage() && !messageData.getSecurityData().isAlreadyOpendSmimeMessage()) {
            LGEmailLog.d("not allowed reply : encrypted message");
        } else if (messageData.isSmsMessage()) {
            LGEmailLog.d("not allowed reply : sms message");
        } else if (messageData.isNoteMessage()) {
            LGEmailLog.d("not allowed reply : NOTE message");
        } else if (!messageData.getSecurityData().isIrmAllowReply()) {
            LGEmailLog.d("not allowed reply : irm disallowed");
        } else {
            result = true;
        }
        return result;
    }

    public void actionReply(int positive, int negative) {
        if (isAllowReply()) {
            // Composer mode 1 is the same code showRespondDialog uses for its reply item.
            getMediator().startComposer(1);
        }
    }

    /**
     * Same sequence as isAllowReply, except note messages are not excluded and the IRM check uses
     * the reply-all right.
     */
    public boolean isAllowReplyAll() {
        boolean result = false;
        MessageData messageData = getMediator().getMessageData();
        if (messageData.isOutbox()) {
            return result;
        }

        if (messageData.getSecurityData().isSmimeMessage() && !messageData.getSecurityData().isAlreadyOpendSmimeMessage()) {
            LGEmailLog.d("not allowed replyall : encrypted message");
        } else if (messageData.isSmsMessage()) {
            LGEmailLog.d("not allowed replyall : sms message");
        } else if (!messageData.getSecurityData().isIrmAllowReplyAll()) {
            LGEmailLog.d("not allowed replyAll : irm disallowed");
        } else {
            result = true;
        }
        return result;
    }

    public void actionReplyAll(int positive, int negative) {
        if (isAllowReplyAll()) {
            // Mode 2 matches the reply-all item in showRespondDialog.
            getMediator().startComposer(2);
        }
    }

    /**
     * Same sequence as isAllowReplyAll, with the IRM forward right as the last gate.
     */
    public boolean isAllowForward() {
        boolean result = false;
        MessageData messageData = getMediator().getMessageData();
        if (messageData.isOutbox()) {
            return result;
        }
        if (messageData.getSecurityData().isSmimeMessage() && !messageData.getSecurityData().isAlreadyOpendSmimeMessage()) {
            LGEmailLog.d("not allowed forward : encrypted message");
        } else if (messageData.isSmsMessage()) {
            LGEmailLog.d("not allowed forward : sms message");
        } else if (!messageData.getSecurityData().isIrmAllowForward()) {
            LGEmailLog.d("not allowed forward : irm disallowed");
        } else {
            result = true;
        }
        return result;
    }

    public void actionForward(int positive, int negative) {
        if (isAllowForward()) {
            // Mode 3 matches the forward item in showRespondDialog.
            getMediator().startComposer(3);
        }
    }

    public void actionMove() {
        actionMove(false);
    }

    /**
     * A running sync is checked before network availability, so the sync toast wins when both
     * apply; the move starts only when neither blocks it.
     */
    public void actionMove(boolean isMoveToInbox) {
        if (getMediator().isInSyncProgress()) {
            ToastEx.showToast(getContext(), getResources().getString(R.string.sp_syncing_try_later), Toast.LENGTH_SHORT);

        } else if (!getMediator().isAvailableNetwork(EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE)) {
            ToastEx.showToast(getContext(),
                    getResources().getString(R.string.sp_register_connecting_error_server_VZW_NORMAL),
                    Toast.LENGTH_SHORT);
        } else {
            doActionMove(isMoveToInbox);
        }
    }

    private void doActionMove(boolean isMoveToInbox) {
        if (isMoveToInbox) {
            startMoveProcessToInbox();
        } else {
            showFolderViewToMove();
        }
    }

    /**
     * Offers a folder picker for the current message alone; the destination arrives through the
     * dialog callback, and cancelling does nothing.
     */
    private void showFolderViewToMove() {
        Activity activity = getActivity();
        MailboxContext.InternalPurpose mbc = getInternalMailboxContext();
        int srcFolderId = getMediator().getFolderId();
        int msgId = getMediator().getMsgId();

        ArrayList<Integer> messageIds = new ArrayList<Integer>();
        messageIds.add(msgId);

        FolderSelectDialog.showFolderSelectDialog(activity, mbc, srcFolderId, messageIds,
                messageIds.size(), new FolderSelectDialog.FolderSelectDialogCallback() {
                    @Override
                    public void onFolderSelectDialogOkClick(int srcFolderId,
                            int dstFolderId, ArrayList<Integer> selectedItems,
                            int selectedCount) {
                        // Passes false, so no move toast is requested here, unlike the move to
                        // inbox.
                        startMoveProcess(srcFolderId, dstFolderId, selectedItems, false);

                    }
                    @Override
                    public void onFolderSelectDialogCancleClick() {
                        // nop
                    }

                }, FolderSelectDialog.DIALOG_MODE_MAIL_MOVE);
    }

    /**
     * Skips the picker: the destination is the inbox of the account that owns the current folder.
     */
    private void startMoveProcessToInbox() {
        final int srcFolderId = getMediator().getFolderId();
        MailAccount account = AccountController.get().getAccountByFolderId(srcFolderId);
        final int dstFolderId = account == null ? -1 : account.getInBoxID();
        int msgId = getMediator().getMsgId();
        final ArrayList<Integer> messageIds = new ArrayList<Integer>();
        messageIds.add(msgId);
        startMoveProcess(srcFolderId, dstFolderId, messageIds, true);

    }

    /**
     * Returns without sending anything when the account is missing or has a non-positive key, when
     * either folder id is -1, or when the id list is empty. Otherwise it builds a MailMove aimed
     * at the view with a 100 ms delay. The move toast is enabled only for inbox moves, and the
     * shared callback is set so START and STOP reach this presenter.
     */
    private void startMoveProcess(final int srcFolderId, final int dstFolderId,
            final ArrayList<Integer> messageIds, boolean isMoveToInbox) {
        LGEmailLog.d("startMoveProcess srcFolderId:" + srcFolderId + " dstFolderId:" + dstFolderId
                + " isMoveToInbox:" + isMoveToInbox);
        MailAccount account = AccountController.get().getAccountByFolderId(srcFolderId);
        if (account == null || account.getPrimaryKey() <= 0) {
            LGEmailLog.d("startMoveProcess, account is null or primayKey = 0");
            return;
        }
        if ((srcFolderId == -1) || (dstFolderId == -1)) {
            LGEmailLog.d("startMoveProcess, src folder or dst folder id is -1");
            return;
        }
        if (messageIds == null || messageIds.size() == 0) {
            LGEmailLog.d("startMoveProcess, no selectedItems");
            return;
        }

        MailMove maillMove = new MailMove.Builder(account, srcFolderId, dstFolderId, messageIds,
                DESTINATION.VIEW).setShowToastOption(isMoveToInbox).setDelay(100L)
                .setMoveToInbox(isMoveToInbox).setCurrentTarget(mMailMoveRemoveCallback).build();
        new EventController(getContext()).moveMessage(maillMove);
    }

    public boolean isInSyncProgress(int accountId, int folderId) {
        return MailBoxUtil.isSyncBusy(accountId, folderId);
    }

    /**
     * Looks up the account type first, which requires getAccount to return an account for
     * accountId.
     */
    public boolean isAvailableNetwork(
            int accountId, EEmailEngineRequest requestType) {
        EEMAIL_ACCOUNT_TYPE accountType = AccountController.get()
                .getAccount(accountId).getAccountType();
        return isAvailableNetwork(accountType, requestType);
    }

    private boolean isAvailableNetwork(EEMAIL_ACCOUNT_TYPE accountType,
            EEmailEngineRequest requestType) {
        // Availability is decided only by whether CommandRequester answers eMSR_SUCCESS for this
        // request type.
        MSRETURN ret = CommandRequester.isAvailableRequest(requestType);
        return (ret == MSRETURN.eMSR_SUCCESS);
    }

    /**
     * Outside the trash, deletion is always allowed. In the trash, a POP3 message under any mode
     * other than WhenIDeleteFromTrash is local-only and is allowed without network. For example, a
     * POP3 message whose mode is WhenIDeleteFromTrash, or any IMAP message, needs an available
     * full-sync request. Only that network check can make this return false.
     */
    private boolean isMailDeleteAvailable() {
        boolean isTrash = FolderController.get()
                .getFolderbyID(getMediator().getFolderId()).getFolderType()
                == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX;
        if (!isTrash) {
            return true;
        }
        MessageData message = getMediator().getMessageData();
        DeleteFromServerType type =
                AccountSettingsController.get().getDeleteFromServerModeType(message.getAccountId());
        // a non-POP3 message, or a POP3 message deleted from the server on trash deletion,
        // can not be removed from the trash box without network
        boolean result = !message.isPop3Account()
                || (type == DeleteFromServerType.WhenIDeleteFromTrash);
        if (result) {
            return getMediator().isAvailableNetwork(EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC);
        }
        return result;
    }

    /**
     * A false result means the message is in the trash and needs a server round trip that is not
     * possible right now.
     */
    public void actionRemove() {
        if (!isMailDeleteAvailable()) {
            ToastEx.showToast(getContext(),
                    getResources().getString(R.string.network_error_delete_email_from_trash),
                    Toast.LENGTH_SHORT);
        } else {
            doActionRemove();
        }
    }

    private void doActionRemove() {
        if (getActivity() == null) {
            LGEmailLog.w("failed doActionRemove for getActivity() is null");
            return;
        }
        // The trash always asks for confirmation, using the permanent-delete text; elsewhere the
        // askBeforeDeleting preference decides whether to ask.
        boolean isTrash = FolderController.get().getFolderbyID(getMediator().getFolderId()).getFolderType()
                == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());
        boolean askBeforeDeleting = preference.getBoolean("askBeforeDeleting", SettingsDefaultValues.getAskBeforeDeleting());

        View checkBoxView = UiUtil.inflateDoNotShowCheckbox(getActivity());
        final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(android.R.id.checkbox);

        // This listener only logs; the box state is read when Delete is pressed.
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    LGEmailLog.d("Don't show this again - checked");
                } else {
                    LGEmailLog.d("Don't show this again - unchecked");
                }
            }
        });

        if (isTrash || askBeforeDeleting) {
            new AlertDialog.Builder(getActivity())
            .setMessage(isTrash ? R.string.sp_permanently_delete_email_confirm : R.string.select_email_delete_popup_desc)
            .setView(isTrash ? null : checkBoxView)
            .setPositiveButton(R.string.delete_action, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Ticking the box stores askBeforeDeleting as false, so later deletions
                    // outside the trash skip the dialog. Leaving it unticked does not write the
                    // preference.
                    if (checkBox.isChecked()) {
                        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());
                        preference.edit().putBoolean("askBeforeDeleting", !checkBox.isChecked()).apply();
                    }
                    startRemoveProcess();
                }
            })
            .setNegativeButton(R.string.cancel_action, null)
            .show();
        } else {
            startRemoveProcess();
        }
    }

    /**
     * Cancels any running attachment download for the message before queuing removal. The removal
     * uses a 100 ms delay, the deleted toast and the shared callback. Ids are Long here, while the
     * move path uses Integer.
     */
    private void startRemoveProcess() {
        int folderId = getMediator().getFolderId();
        MailAccount account = AccountController.get().getAccountByFolderId(folderId);
        int msgId = getMediator().getMsgId();
        ArrayList<Long> messageIds = new ArrayList<Long>();
        messageIds.add((long) msgId);
        AttachmentController.get().cancelDownloadByMsgId(msgId);
        MailRemove remove = new MailRemove.Builder(account, folderId, messageIds)
        .setDelay(100L).setShowDeletedToast(true).setCurrentTarget(mMailMoveRemoveCallback).build();
        new EventController(getContext()).removeMail(remove);
    }

    /**
     * moveToFirst doubles as an emptiness check. An empty, closed or missing cursor yields a blank
     * MessageData; otherwise the object is built from the cursor at the requested position.
     */
    private MessageData createMessageData(int position) {

        LGEmailLog.d("createMessageData position:" + position);
        MessageData messageData;
        Cursor cursor = getMediator().getCursor();
        if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
            messageData = new MessageData();
        } else {
            messageData = new MessageData(cursor, position);
        }
        return messageData;
    }

    /**
     * In fake mode the requested position is replaced by mFakePosition, so every page shows the
     * same cached entry. A cache miss builds and stores an entry before it is read back.
     */
    public MessageData getMessageData(int position) {
        if (mIsFakeData) {
            position = mFakePosition;
        }
        if (mMessageDataCache.get(position) == null) {
            MessageData messageData = createMessageData(position);
            mMessageDataCache.put(position, messageData);
        }
        MessageData messageData = mMessageDataCache.get(position);
        if (messageData == null) {
            messageData = new MessageData();
        }
        return messageData;
    }

    /**
     * Collects the focused entry and its neighbours, clamped to the data range. For example, focus
     * 0 with 5 rows gives indices 0 and 1, and focus 4 gives 3 and 4. With 0 rows the end index is
     * -1, so the list is empty.
     */
    public ArrayList<MessageData> getCurrentMessageDataList() {
        final int focusedIndex = getMediator().getPosition();
        ArrayList<MessageData> list = new ArrayList<>();
        int startIndex = Math.max(focusedIndex - 1, 0);
        int endIndex = Math.min(focusedIndex + 1, getDataCount() - 1);
        for (int index = startIndex; index <= endIndex; index++) {
            list.add(getMessageData(index));
        }
        return list;
    }

    /**
     * Needed whenever the cursor changes, since cached entries are tied to old row positions.
     */
    public void clearMessageDataCache() {
        mMessageDataCache.clear();
    }

    @Override
    public void destroy() {
        // The cache is emptied before the base class releases its own state.
        clearMessageDataCache();
        super.destroy();
    }

    public void actionRespond() {
        showRespondDialog();
    }

    /**
     * Any total above one across To, Cc and Bcc shows reply-all. With exactly one recipient, it
     * shows only when that To address does not contain the account's own address. For example, a
     * single To equal to the user's own address hides it, and so does a total of zero.
     */
    public boolean isReplyAllVisible() {
        MessageData messageData = getMediator().getMessageData();
        boolean isReplyAllVisible = true;
        int recipientCount = messageData.getToCount() + messageData.getCcCount() + messageData.getBccCount();
        if (recipientCount > 1) {
            // if there are many recipients, replyAll is visible
        } else {
            String to = messageData.getDecodedSendToAddress().getEmailAddress();
            String from = messageData.getAccount().getMailAddress() == null ? "" : messageData
                    .getAccount().getMailAddress();
            if (recipientCount == 1 && to != null && !to.contains(from)) {
                // handle the case when recipient is other, replyAll is visible
            } else {
                // replyAll is invisible when there is no known recipient
                // or the only recipient is the own account
                isReplyAllVisible = false;
            }
        }
        return isReplyAllVisible;
    }

    /**
     * Builds the item list dynamically, so the positions used by the adapter and the click
     * listener are looked up with indexOf rather than fixed. When reply-all is hidden its index is
     * -1, which matches no row; for example, the list then reads reply, forward, and forward sits
     * at 1.
     */
    private void showRespondDialog() {
        if (getMediator().getMessageData() != null) {
            final String reply = getResources().getString(R.string.reply_action);
            final String replyAll = getResources().getString(R.string.reply_all_action);
            final String forward = getResources().getString(R.string.forward_action);
            ArrayList<String> items = new ArrayList<String>();

            items.add(reply);
            if (isReplyAllVisible()) {
                items.add(replyAll);
            }
            items.add(forward);

            final int replyPosition = items.indexOf(reply);
            final int replyAllPosition = items.indexOf(replyAll);
            final int forwardPosition = items.indexOf(forward);

            // Permissions are computed once when the dialog is built and are not re-checked while
            // it stays open.
            final boolean isAllowReply = isAllowReply();
            final boolean isAllowReplyAll = isAllowReplyAll();
            final boolean isAllowForward = isAllowForward();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.mail_view_simple_list_item_1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Greys out a forbidden item here, while isEnabled below also blocks clicks on
                    // it.
                    TextView tv = (TextView) super.getView(position, convertView, parent);
                    if (position == replyPosition) {
                        tv.setEnabled(isAllowReply);
                    } else if (position == replyAllPosition) {
                        tv.setEnabled(isAllowReplyAll);
                    } else if (position == forwardPosition) {
                        tv.setEnabled(isAllowForward);
                    }
                    return tv;
                }

                @Override
                public boolean isEnabled(int position) {
                    if (position == replyPosition) {
                        return isAllowReply;
                    } else if (position == replyAllPosition) {
                        return isAllowReplyAll;
                    } else if (position == forwardPosition) {
                        return isAllowForward;
                    }
                    return true;
                }
            };

            DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Maps the clicked row back to the same composer modes 1, 2 and 3 used by
                    // actionReply, actionReplyAll and actionForward.
                    if (which == replyPosition) {
                        getMediator().startComposer(1);
                    } else if (which == replyAllPosition) {
                        getMediator().startComposer(2);
                    } else if (which == forwardPosition) {
                        getMediator().startComposer(3);
                    }
                }
            };

            new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sp_ab_respond_NORMAL)
                .setAdapter(adapter, itemClickListener)
                .setNegativeButton(R.string.cancel_action, null)
                .show();
        }
    }

    /**
     * In fake mode the list exposes a single row, so position 0 is the only valid answer.
     */
    public int getPosition(int msgId) {
        if (mIsFakeData) {
            LGEmailLog.i("getPosition() mIsFakeData: true, position is 0");
            return 0;
        } else {
            return getPositionInternal(msgId);
        }
    }

    /**
     * Scans the cursor from the first row for a matching _id column value. It returns -1 when the
     * cursor is null or closed, and -2 when no row matches or a RuntimeException occurs; the
     * exception case also drops the fragment. The scan moves the cursor, so the caller must not
     * rely on its previous position.
     */
    private int getPositionInternal(int msgId) {
        Cursor cursor = getMediator().getCursor();
        if (cursor == null || cursor.isClosed()) {
            LGEmailLog.i("getPosition() cursor is null or closed");
            return -1;
        }

        LGEmailLog.i("getPosition(), finding position in cursor");

        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int colMailId = cursor.getColumnIndex("_id");
                int mailId = cursor.getInt(colMailId);

                if (msgId == mailId) {
                    int mailPosition = cursor.getPosition();
                    LGEmailLog.i("getPosition(), position: " + mailPosition);
                    return mailPosition;
                }
            }
            LGEmailLog.i("getPosition(), no position in current cursor");
        } catch (RuntimeException ex) {
            getMediator().dropFragment();
        }
        return -2; // "same message not found"
    }

    /**
     * A null folder type does nothing. Account -1 clears new-mail notifications for every account.
     * An inbox or user-created folder clears only that account's, and any combined view clears all
     * of them. Other folder types leave notifications untouched.
     */
    private void cancelNewMailNotification(int accountId, EFOLDER_TYPE folderType) {
        LGEmailLog.d("[Cancel_NewMail_Notification] :: cancelNewMailNotification :: accountId = " + accountId + " / folderType = " + folderType);

        if (folderType != null) {
            if (accountId == -1) {
                NotificationUtil.cancelNotification(
                        GlobalEnvironment.getApplicationContext(),
                        NotificationUtil.NotificationCancelType.NEW_MAIL, -1);

                // NEW_MAIL noti
            } else {
                if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX
                        || folderType == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_MAIL) {
                    LGEmailLog.i("[Remove_NewMail_Notification] :: MailListFragment - cancelNewMailNotification(Inbox) : CancelType : NEW_MAIL , accountID : "
                            + accountId);
                    // remove NEW_MAIL
                    NotificationUtil.cancelNotification(
                            GlobalEnvironment.getApplicationContext(),
                            NotificationUtil.NotificationCancelType.NEW_MAIL, accountId);

                } else if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX
                        || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_STARRED
                        || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_FLAGGED
                        || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_VIP) {
                    LGEmailLog.i("[Remove_NewMail_Notification] :: MailListFragment - cancelNewMailNotification(Combined) : CancelType : NEW_MAIL , accountID : ALL");
                    // remove all notifications after opening an email from a combined view
                    NotificationUtil.cancelNotification(
                            GlobalEnvironment.getApplicationContext(),
                            NotificationUtil.NotificationCancelType.NEW_MAIL, -1);
                }
            }
        }
    }

    /**
     * Skips the work while the keyguard restricts input, or when the keyguard service is not
     * available.
     */
    public void cancelNewMailNotification() {
        KeyguardManager keyguardMgr = (KeyguardManager) GlobalEnvironment.getApplicationContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardMgr == null || keyguardMgr.inKeyguardRestrictedInputMode()) {
            return;
        }
        MessageData messageData = getMediator().getMessageData();
        cancelNewMailNotification(messageData.getAccountId(), messageData.getFolderType());
    }

    /**
     * Returns the folder-type test from isNeedToUpdateReadState, not the message's stored read
     * flag.
     */
    boolean isMarkedRead() {
        return isNeedToUpdateReadState();
    }

    /**
     * Queues the flag update for the current message only, then leaves the message view through
     * dropFragment.
     */
    void markAsUnread() {
        MessageData messageData = getMediator().getMessageData();
        long accountId = messageData.getAccountId();
        int folderId = messageData.getFolderId();
        int mailId = messageData.getMsgId();

        LGEmailLog.d("markAsUnread, mailId: " + mailId);

        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add((long) mailId);
        EventController eventController = new EventController(getContext());
        eventController.updateMail(accountId, folderId, ids, -2, false);
        getMediator().dropFragment();
    }

    private boolean isNeedToUpdateReadState() {
        EFOLDER_TYPE folderType = getMediator().getMessageData().getFolderType();
        LGEmailLog.d("isNeedToUpdateReadState folder type: " + folderType);
        return MailBoxUtil.isMarkUnreadSupportFolder(folderType);
    }

    /**
     * Depends on the START/STOP order of mMailMoveRemoveCallback. While a move or remove is in
     * flight, this returns before touching the message.
     */
    public void updateReadState() {
        if (mIsRemoving) {
            // a message being removed should not change its status into READ
            LGEmailLog.d("updateReadState(), mIsRemoving: true");
            return;
        }
        if (isNeedToUpdateReadState()) {
            MessageData messageData = getMediator().getMessageData();
            long accountId = messageData.getAccountId();
            int folderId = messageData.getFolderId();
            int mailId = messageData.getMsgId();

            LGEmailLog.d("updateMessage:MESSAGE_STATUS_READ, mailId: " + mailId);

            EventController eventController = new EventController(getContext());
            // Runs only for folder types that isNeedToUpdateReadState accepts.
            eventController.updateMail(accountId, folderId, mailId, 1, true, EMSG_SORTTYPE.eST_NONE, MAILLISTTYPE.NORMAL_MAILBOX);
        }
    }

    public void removeCachedData(int position) {
        mMessageDataCache.remove(position);
    }

    /**
     * Returns 0 for a missing or closed cursor. In fake mode the count is capped at one, so 12
     * rows report 1 and 0 rows still report 0.
     */
    public int getDataCount() {
        Cursor cursor = getMediator().getCursor();
        if (cursor == null || cursor.isClosed()) {
            LGEmailLog.d("getDataCount, cursor is null or closed");
            return 0;
        } else {
            return mIsFakeData ? Math.min(cursor.getCount(), 1) : cursor.getCount();
        }
    }

    /**
     * Gives up when the account key is not positive, or when the header lookup yields message id
     * 0, which is treated as no stored message.
     */
    public void resend() {
        int messageId = getMediator().getMsgId();
        MailAccount account = getMediator().getMessageData().getAccount();

        if (account.getPrimaryKey() <= 0) {
            LGEmailLog.d("resend, account is invalid");
            return;
        }
        MailHeader header = MessageController.get().getHeader(messageId);
        MailMessage message = new MailMessage(header);
        if (message.getMsgID() == 0) {
            LGEmailLog.d("resend, message id by getHeader() is 0");
            return;
        }
        startResendProcess(account, messageId);
    }

    /**
     * Sends from the account's outbox. Only a successful request closes the view; a failure just
     * logs and keeps the message on screen.
     */
    private void startResendProcess(MailAccount account, int messageId) {
        int outBoxId = account.getOutBoxID();
        MSRETURN result = SendController.get().requestToSend(account.getPrimaryKey(),
                outBoxId, messageId, 2, true);
        if (result == MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.d("resend, request to send result is success");
            getMediator().dropFragment();
        } else {
            LGEmailLog.d("resend, request to send is failed");
        }
    }

    /**
     * The return value tells the caller whether a receipt dialog was started. Eml entry mode, an
     * account with a non-positive key, and Exchange (EAS) accounts all return false before the
     * message is examined.
     */
    public boolean checkReadReceipt() {
        boolean isDialogShown = false;
        if (getMediator().isEntryModeViewEml()) {
            LGEmailLog.d("checkReadReceipt, entry mode: eml");
            return isDialogShown;
        }
        MailAccount account = getMediator().getMessageData().getAccount();
        if (account.getPrimaryKey() <= 0) {
            LGEmailLog.d("checkReadReceipt, account is invalid");
            return isDialogShown;
        }
        // Not reply read receipt for Exchange account
        if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            LGEmailLog.d("checkReadReceipt, account is eas");
            return isDialogShown;
        }
        MessageData messageData = getMediator().getMessageData();
        String str = "";
        if (messageData.hasRequestForReadReply()) {
            str = "Has Request for read receipt. msgId:" + messageData.getMsgId();
            LGEmailLog.d("checkReadReceipt, " + str);
            isDialogShown = showReadReceiptDialog(messageData);
        } else {
            str = "No Request for read receipt. msgId:" + messageData.getMsgId();
            LGEmailLog.d("checkReadReceipt, " + str);
        }

        return isDialogShown;
    }

    /**
     * Returns true straight away because the dialog appears later, after the sender address query
     * finishes. postShowReadReceiptDialog can still skip it if the activity is gone or the sender
     * has no display name.
     */
    private boolean showReadReceiptDialog(final MessageData data) {
        data.queryFromAddress(new MessageData.OnFinishQueryHandler<Integer>() {
            @Override
            public void onFinish(Integer key) {
                postShowReadReceiptDialog(data);
            }
        });

        return true;
    }

    /**
     * Requires an attached activity and a non-empty sender display name. The name is substituted
     * into the dialog text.
     */
    private void postShowReadReceiptDialog(final MessageData data) {
        if (getActivity() == null) {
            return;
        }
        String fromName = data.getFromAddress().getDisplayName();
        if (fromName == null || fromName.isEmpty()) {
            LGEmailLog.d("from display name is empty");
            return;
        }

        String message = String.format(getResources().getString(R.string.read_receipt_body_popup_desc), fromName);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sp_readreceipt_body_title)
                .setMessage(message)
                .setPositiveButton(R.string.send_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the receipt before clearing the flag. Cancelling clears it too, so
                        // the question is asked only once per message either way.
                        replyForReadReceipt(data);
                        clearReadReceipt(data);
                        getMediator().requestRefreshData();
                    }
                })
                .setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearReadReceipt(data);
                        getMediator().requestRefreshData();
                    }
                })
                .show();
    }

    /**
     * Turns off the read-receipt request on the stored message, so hasRequestForReadReply no
     * longer triggers the dialog.
     */
    private void clearReadReceipt(MessageData data) {
        int folderId = data.getFolderId();
        int mailId = data.getMsgId();
        MessageController controller = MessageController.get();
        controller.setReadReceiptFlag(folderId, mailId, false);
    }

    /**
     * Builds an HTML receipt listing the sender, the subject, the received time and the current
     * time with a GMT offset. It is sent only when account, folder and message ids are all
     * positive.
     */
    private void replyForReadReceipt(MessageData data) {
        Date today = new Date();

        // handle timezone
        String timezone = Time.getCurrentTimezone();
        String dateString = DayUtil.getDateFormatStringForUI(getContext(), today);
        String timeString = android.text.format.DateFormat.getTimeFormat(GlobalEnvironment.getApplicationContext()).format(today);
        // Uses the raw offset, which leaves daylight saving out. For example, 19800000 ms gives 5
        // hours and 1800000 ms left over, which is 30 minutes, so the text is GMT+05:30. An offset
        // of -18000000 gives GMT-05:00, and zero prints a space in place of the sign.
        int timeZoneOffset = TimeZone.getTimeZone(timezone).getRawOffset();
        String offsetString = String.format("GMT%s%02d:%02d", timeZoneOffset == 0 ? " " : timeZoneOffset > 0 ? "+" : "-",
                Integer.valueOf(Math.abs(timeZoneOffset) / (1000 * 60 * 60)),
                Integer.valueOf((Math.abs(timeZoneOffset) % (1000 * 60 * 60)) / (1000 * 60)));
        String timezoneString = " (" + offsetString + ")";
        String backTimeString = dateString + " " + timeString + timezoneString;

        String subject = new StringBuffer()
                .append(getResources().getString(R.string.sp_readreceipt_prefix_subject))
                .toString();
        StringBuffer body = new StringBuffer();

        // initialize with default option
        if (SystemUtil.isRTLLocale()) {
            String RTLtag = String.format("<div dir=\"rtl\" style=\"font-size:%dpt;\">", HTML_COMPOSER_DEFAULT_FONT_SIZE);
            body.append(RTLtag);
        } else {
            String LTRtag = String.format("<div style=\"font-size:%dpt;\">", HTML_COMPOSER_DEFAULT_FONT_SIZE);
            body.append(LTRtag);
        }

        body.append(getResources().getString(R.string.sp_readreceipt_body_title)).append("<br>")
                .append(" - " + getResources().getString(R.string.sp_readreceipt_body_receiver))
                .append(" " + TextUtils.htmlEncode(String.valueOf(data.getFromAddress().getEmailAddress())) + "<br>")
                .append(" - " + getResources().getString(R.string.sp_ssp_title_NORMAL))
                .append(" " + TextUtils.htmlEncode(String.valueOf(data.getSubject())) + "<br>")
                .append(" - " + getResources().getString(R.string.sp_readreceipt_body_stime))
                .append(" " + DayUtil.getDateFormatStringForUI(getContext(), data.getReceivedTime()) + " "
                + android.text.format.DateFormat.getTimeFormat(GlobalEnvironment.getApplicationContext()).format(data.getReceivedTime()) + "<br>")
                .append(" - " + getResources().getString(R.string.sp_readreceipt_body_rtime))
                .append(" " + backTimeString + "<br>")
                .append("</div>");

        int accountId = data.getAccountId();
        int folderId = data.getFolderId();
        int msgId = data.getMsgId();
        if (accountId > 0 && folderId > 0 && msgId > 0) {
            // The receipt is saved into the original message's folder and account, and that same
            // folder id is passed to requestToSend.
            long rmsgId = saveMessageforReadReply(data, body.toString(), subject);
            SendController.get().requestToSend(accountId, folderId, (int) rmsgId, 1, true);
        }
    }

    /**
     * Builds a new message that copies the original's account, folder, received date and Cc/Bcc
     * counts. Its subject is the receipt prefix followed by the original subject. It returns 0 for
     * null input or a failed save; otherwise it returns the id that d holds after saveMessage.
     */
    private long saveMessageforReadReply(MessageData msgData, String body, String subject) {

        MSRETURN rc = MSRETURN.eMSR_FAIL_GENERAL;
        MailMessage d = null;

        if (msgData == null) {
            LGEmailLog.e("-- message data is null ");
            return 0;
        }

        d = new MailMessage();
        d.setAccountId(msgData.getAccountId());
        d.setBody(body);
        d.setSubject(subject + msgData.getSubject());
        d.setDate(msgData.getReceivedTime());
        d.setFolderID(msgData.getFolderId());
        d.setCcCount(msgData.getCcCount());
        d.setBccCount(msgData.getBccCount());

        MailAccount senderAccount = AccountController.get().getAccount(msgData.getAccountId());
        String accountUserName = senderAccount.getUserName();
        Address from;
        // A blank user name, whitespace included, leaves the display name off the sender address.
        if (accountUserName.trim().equals("")) {
            from = new Address(senderAccount.getMailAddress());
        } else {
            from = new Address(senderAccount.getMailAddress(), accountUserName);
        }
        if (from != null) {
            d.setFrom(from);
        }

        // The reply goes to the original sender, and the display name is attached only when it is
        // not blank.
        String dispName = msgData.getFromAddress().getDisplayName();
        Address to;
        if (dispName.trim().equals("")) {
            to = new Address(msgData.getFromAddress().getEmailAddress());
        } else {
            to = new Address(msgData.getFromAddress().getEmailAddress(), dispName);
        }
        // The plain email address is also stored as the edit address, whichever constructor was
        // used.
        to.setEditAddress(msgData.getFromAddress().getEmailAddress());

        ArrayList<Address> listToAdds = new ArrayList<Address>();
        listToAdds.add(to);
        if (to != null) {
            d.setTo(listToAdds);
        }

        // Starts the id at -1 before saving; the value returned below is read back from d only
        // after saveMessage reports success.
        d.setMsgID(-1);
        rc = MessageController.get().saveMessage(d, msgData.getFolderId(), msgData.getAccountId());
        if (rc != MSRETURN.eMSR_SUCCESS) {
            return 0;
        } else {
            return d.getMsgID();
        }
    }

    public int getCurrentFolderId() {
        return getMediator().getMessageData().getFolderId();
    }

    public int getCurrentAccountId() {
        return getMediator().getMessageData().getAccountId();
    }

    public MailAccount getCurrentAccount() {
        return getMediator().getMessageData().getAccount();
    }

    /**
     * If the sender address belongs to one of the user's accounts, that account is preferred, as
     * happens for a message the user sent. Otherwise the message's own account is used.
     */
    public int getAccountIdForEdit() {
        MessageData messageData = getMediator().getMessageData();
        String from = messageData.getFromAddress().getEmailAddress();
        MailAccount account = AccountController.get().getAccountByAddress(from);
        return (account != null && account.getPrimaryKey() > 0)
                ? account.getPrimaryKey() : messageData.getAccountId();
    }

    /**
     * POP3 accounts show the alert whenever the connection is mobile. Other accounts show it only
     * when their download-over-WiFi setting is on and the connection is mobile. For example, an
     * IMAP account with the setting off never shows it.
     */
    public boolean isNeedDownloadAlertDialog() {
        boolean mIsConnectedMobile = ConnectivityUtil.isConnectedMobile();
        MessageData messageData = getMediator().getMessageData();
        boolean isAutoAttachDownloadEabled = messageData.isPop3Account();
        if (isAutoAttachDownloadEabled) {
            SmimeLog.log("shouldShowDownloadDialog() - isConnectedMobile : " + mIsConnectedMobile);
            return mIsConnectedMobile;
        } else {
            isAutoAttachDownloadEabled =
                    AccountSettingsController.get().isDownloadOverWIFIValue(messageData.getAccountId());
            SmimeLog.log("shouldShowDownloadDialog() - isAutoAttachDownloadEabled : "
                    + isAutoAttachDownloadEabled + ", isConnectedMobile : " + mIsConnectedMobile);
            return isAutoAttachDownloadEabled && mIsConnectedMobile;
        }
    }

    /**
     * Lets the view check whether a move or remove is between the engine's START and STOP events.
     */
    boolean isRemoving() {
        return mIsRemoving;
    }

    /**
     * Called once, from the delayed task in startFakeTime, after fake mode has been cleared.
     */
    interface Callback {
        void onFinishFakeTime();
    }
}
