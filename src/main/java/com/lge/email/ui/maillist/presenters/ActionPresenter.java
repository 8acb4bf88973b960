package com.lge.email.ui.maillist.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.lge.email.DeleteFromServerType;
import com.lge.email.R;
import com.lge.email.command.CommandRequester;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.EventController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.DESTINATION;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAIL_LIST_COMMAND;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMove;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.folderlist.FolderSelectDialog;
import com.lge.email.ui.intent.FloatableWindowHandler;
import com.lge.email.ui.maillist.MaillistUtil;
import com.lge.email.ui.maillist.search.SearchData;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.SelectedHelper;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActionPresenter implements FolderSelectDialog.FolderSelectDialogCallback, IActionPresenterInterface {

    private static final String LOG_TAG = ActionPresenter.class.getSimpleName().toString();

    enum ACTION_MOVE_OR_DEL {
        MOVE, DELETE
    };

    private final Mediator mMediator;
    private final long THREAD_DELAY = 100;
    private static final int THRESHOLD_MAIL_UPDATE_COUNT = 50;
    private static final int THRESHOLD_MAIL_MOVE_REMOVE_COUNT = 150;
    private AlertDialog mConfirmMessageDialog = null;
    private AlertDialog mMoveOrDelExistDownloadListDialog = null;
    private AlertDialog mResendDialog = null;
    private MailHeader selectedMailHeader = null;

    public ActionPresenter(Mediator mediator) {
        mMediator = mediator;
    }

    @Override
    public void actionDelete(int selectedMenu) {
        LGEmailLog.i(LOG_TAG + "-Delete--- START");
        SelectedHelper selectionHelper = mMediator.getAdapterInterface().getSelectionHelper();
        if (selectionHelper == null || selectionHelper.getSeletedItemMap().isEmpty()) {
            LGEmailLog.e("selected set while delete is zero");
        } else {
            deleteMessage(selectionHelper, selectedMenu);
        }
        LGEmailLog.i(LOG_TAG + "-Delete--- END");
    }

    public void deleteMessage(SelectedHelper selectionHelper, int viewID) {
        EFOLDER_TYPE folderType = mMediator.getFolderType();
        if (folderType == null) {
            LGEmailLog.d("deleteMessage :: folderType is null. so return!!!!!");
            return;
        }
        ArrayList<Integer> selectedMailArray = selectionHelper.getSelectedItemArray();
        if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX
                && !isMailDeleteAvailable(selectionHelper.mSelectedCount)) {
            // don't do delete process following
        } else if ((Util.isEmotionalUIOn() && (viewID == R.id.btnDelete || viewID == R.id.actionBar_Delete))
                || (viewID == R.id.menu_emptyTrash)) {
            if (needToShowConfirmMsg(folderType)) {
                int msgID = getConfirmMessage(folderType, selectedMailArray, viewID);
                showConfirmMessage(viewID, selectionHelper, ACTION_MOVE_OR_DEL.DELETE, msgID);
            } else {
                mMediator.getAdapterInterface().fillViewPool();
                mMediator.getDeleteAnimationPresenter().startDeleteAnimation();
            }
        } else if (needToShowConfirmMsg(folderType) && viewID != R.id.DeleteEmailWithAnimation) {
            int msgID = getConfirmMessage(folderType, selectedMailArray, viewID);
            showConfirmMessage(viewID, selectionHelper, ACTION_MOVE_OR_DEL.DELETE, msgID);
        } else {
            deleteAction(selectionHelper);
        }
    }

    private boolean needToShowConfirmMsg(EFOLDER_TYPE folderType) {
        // if setting for confirming delete is true or folderType is
        // DEFAULT_TRASHBOX, returns true;
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());
        boolean askBeforeDeleting = (preferences.getBoolean(
                "askBeforeDeleting",
                SettingsDefaultValues.getAskBeforeDeleting()) || folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX);
        return askBeforeDeleting;
    }

    private void deleteAction(SelectedHelper selectionHelper) {
        if (isMailDeleteAvailable(selectionHelper.mSelectedCount)) {
            updateActionbarModeUsingNetworkStatusBeforeDeleteAction();
            if (selectionHelper.getSelectedItemCount() > THRESHOLD_MAIL_MOVE_REMOVE_COUNT) {
                mMediator.showProgressDialog(R.string.strAllDeleting);
            }

            boolean combined = MailBoxUtil.isCombinedFolderType(mMediator.getFolderType());
            new EventController(mMediator.getActivity().getApplicationContext()).removeCombinedMail(selectionHelper,
                    mMediator.getSortType(), combined, true);
        }
    }

    private void updateActionbarModeUsingNetworkStatusBeforeDeleteAction() {
        MSRETURN networkStatus = CommandRequester
                .isAvailableRequest(EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE);
        switch (mMediator.getFolderType()) {
        case eFOLDER_TYPE_DEFAULT_OUTBOX:
        case eFOLDER_TYPE_COMBINED_OUTBOX:
            networkStatus = MSRETURN.eMSR_SUCCESS;
            break;
        case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
            if (AccountController.get().isPOP3Account(mMediator.getAccountId(),
                    mMediator.getAccountType())) {
                networkStatus = MSRETURN.eMSR_SUCCESS;
            }
            break;
        default:
            break;
        }

        if (NetworkUtil.isNetworkErrorToNotify(networkStatus)) {
            mMediator.exitCheckboxMode();
        }
    }

    private int getConfirmMessage(EFOLDER_TYPE folderType, ArrayList<Integer> selectedMailArray,
            int selectedMenuId) {
        int msgId = 0;
        switch (folderType) {
        case eFOLDER_TYPE_DEFAULT_TRASHBOX:
            if (selectedMenuId == R.id.menu_emptyTrash) {
                msgId = R.string.empty_trash_dialog_desc_new;
            } else {
                msgId = ((selectedMailArray.size() == 1) ? R.string.sp_permanently_delete_email_confirm
                        : R.string.sp_permanently_delete_emails_confirm);
            }
            break;
        default:
            msgId = ((selectedMailArray.size() == 1) ? R.string.select_email_delete_popup_desc
                    : R.string.sp_delete_emails_confirm);
            break;
        }
        return msgId;
    }

    /**
     * request delete on swipe action
     * 
     * @param messageID
     */
    public void requestSwipeDelete(int messageID, EMSG_SORTTYPE sortType, boolean isConversation,
            int folderId) {
        if (isMailDeleteAvailable(1)) {
            updateActionbarModeUsingNetworkStatusBeforeDeleteAction();
            SelectedHelper selectionHelper = new SelectedHelper();
            boolean isCombinedAccount = MailBoxUtil.isCombinedFolderType(mMediator
                    .getFolderType());

            addSelection(messageID, folderId, selectionHelper.getSeletedItemMap());
            if (isConversation) {
                addSelection(messageID, folderId, selectionHelper.getSeletedConversationMap());
            }
            new EventController(mMediator.getActivity().getApplicationContext()).removeCombinedMail(
                    selectionHelper, sortType, isCombinedAccount, false);
        }
    }

    private void addSelection(int messageID, int folderId,
            HashMap<Integer, ArrayList<Integer>> seletedMap) {
        if (seletedMap == null) {
            return;
        }

        ArrayList<Integer> seletedArray = null;
        if (seletedMap.containsKey(folderId)) {
            seletedArray = seletedMap.get(folderId);
            seletedArray.add(messageID);
        } else {
            seletedArray = new ArrayList<Integer>();
            seletedArray.add(messageID);
            seletedMap.put(folderId, seletedArray);
        }
    }

    private boolean isMailDeleteAvailable(int _selectedCount) {
        boolean retVal = true;
        EFOLDER_TYPE folderType = mMediator.getFolderType();

        if (folderType.equals(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX)) {
            IAccountController accountController = AccountController.get();
            MSRETURN resTemp = MSRETURN.eMSR_SUCCESS; // POP3 and EAS accounts
                                                      // change this value.

            retVal = true;
            MailAccount mailAccount = accountController.getAccount(mMediator.getAccountId());
            DeleteFromServerType mDeleteFromServerModeType = AccountSettingsController.get()
                    .getDeleteFromServerModeType(mailAccount.getPrimaryKey());

            if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                if (mDeleteFromServerModeType != DeleteFromServerType.WhenIDeleteFromTrash) {
                    return retVal;
                }
                resTemp = CommandRequester
                        .isAvailableRequest(EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC);
            } else if (mailAccount
                    .getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                resTemp = CommandRequester
                        .isAvailableRequest(EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC);
            }

            LGEmailLog.d("Delete from Trash :: isProtocolAvailable ret = " + resTemp);
            if (resTemp == MSRETURN.eMSR_FAIL_NETWORK) {
                retVal = false;
                Activity mailboxActivity = mMediator.getActivity();
                if (mailboxActivity != null) {
                    String message = "";
                    if (_selectedCount > 1) {
                        message = mailboxActivity
                                .getString(R.string.network_error_delete_emails_from_trash);
                    } else {
                        message = mailboxActivity
                                .getString(R.string.network_error_delete_email_from_trash);
                    }
                    ToastEx.showToast(mailboxActivity, message, Toast.LENGTH_SHORT);
                }
                mMediator.exitCheckboxMode();
            }
        }
        return retVal;
    }

    private DialogInterface.OnClickListener setPositiveButtonOnConfirmDialog(
            final int selectedMenuId, final SelectedHelper selectedHelper,
            final CheckBox dontShowAgainCheckBox, final ACTION_MOVE_OR_DEL actiomMode) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());
                if (dontShowAgainCheckBox.isChecked() == true) {
                    preferences
                            .edit()
                            .putBoolean("askBeforeDeleting",
                                    !dontShowAgainCheckBox.isChecked()).apply();
                }
                switch (actiomMode) {
                case MOVE:
                    moveToAction(selectedHelper);
                    break;
                case DELETE:
                    if (Util.isEmotionalUIOn()
                            && (selectedMenuId == R.id.btnDelete || selectedMenuId == R.id.actionBar_Delete)) {
                        mMediator.getAdapterInterface().fillViewPool();
                        mMediator.getDeleteAnimationPresenter().startDeleteAnimation();
                    } else {
                        deleteAction(selectedHelper);
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    private void showConfirmMessage(int selectedMenuId, SelectedHelper selectedHelper,
            ACTION_MOVE_OR_DEL actionMode, int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mMediator.getActivity())
                .setMessage(msgId);
        int unbindId = -1;
        boolean isBottomMenuDeleteButton = false;
        if (selectedMenuId == R.id.menu_emptyTrash) {
            builder.setTitle(R.string.mailbox_name_display_trash);
            builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mMediator.doSelectAll(false);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mMediator.doSelectAll(false);
                }
            });
            unbindId = R.string.empty_action;
        } else {
            unbindId = R.string.delete_action;
            isBottomMenuDeleteButton = Util.isEmotionalUIOn() && selectedMenuId == R.id.btnDelete;
            builder.setNegativeButton(R.string.cancel_action, null);
            if (isBottomMenuDeleteButton) {
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mMediator.updateBottomMenu();
                    }
                });
            }
        }

        View checkBoxView = UiUtil.inflateDoNotShowCheckbox(mMediator.getActivity());
        CheckBox checkbox = (CheckBox) checkBoxView.findViewById(android.R.id.checkbox);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CompoundButton) view).isChecked()) {
                    LGEmailLog.d("Don't show this again - checked");
                } else {
                    LGEmailLog.d("Don't show this again - unchecked");
                }
            }
        });
        builder.setPositiveButton(unbindId, setPositiveButtonOnConfirmDialog(selectedMenuId,
                selectedHelper, checkbox, actionMode));
        if (!(mMediator.getFolderType().equals(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX))
                && actionMode == ACTION_MOVE_OR_DEL.DELETE) {
            builder.setView(checkBoxView);
        }

        mConfirmMessageDialog = builder.create();
        MaillistUtil.setAlertDialogPositiveButtonFocusedOnKeyDownEvent(mConfirmMessageDialog);
        mConfirmMessageDialog.show();
    }

    @Override
    public void changeReadUnreadStatus(SelectedHelper selectedHelper, boolean isRead) {
        if (selectedHelper.getSelectedItemCount() > THRESHOLD_MAIL_UPDATE_COUNT) {
            mMediator.showProgressDialog(R.string.sp_change_status_NORMAL);
        }

        if (MaillistUtil.getCurrentFolder(mMediator.getFolderId()) != null) {
            int editType = (isRead) ? 1 : -2;
            boolean combined = MailBoxUtil.isCombinedFolderType(mMediator.getFolderType());
            new EventController(mMediator.getActivity().getApplicationContext())
                    .updateCombinedMail(selectedHelper, editType, isRead, mMediator.getSortType(),
                            combined);
        } else {
            LGEmailLog.w("[MAILLIST]getCurrentFolder() is null!!!");
            mMediator.dismissProgressDialog();
        }
    }

    private void moveToAction(SelectedHelper selectedHelper) {
        HashMap<Integer, ArrayList<Integer>> seletedItemMap = selectedHelper.getSeletedItemMap();
        boolean isSupportMoveToFolder = isSupportMoveToFunction();
        IAccountController accountController = AccountController.get();
        MailAccount mailAccount = accountController.getAccount(mMediator.getAccountId());

        // only support single Account
        ArrayList<Integer> selectedMailArray = seletedItemMap.get(mailAccount.getPrimaryKey());
        int _selectedCount = selectedHelper.getSelectedItemCount();
        if (selectedMailArray != null && selectedMailArray.size() >= 0) {
            LGEmailLog.d("moveToAction selectedMailArray" + selectedMailArray.size());

            if (isSupportMoveToFolder) {
                FolderSelectDialog.showFolderSelectDialog(mMediator.getActivity(),
                        mMediator.getListContext(), mMediator.getFolderId(), selectedMailArray,
                        _selectedCount, this, FolderSelectDialog.DIALOG_MODE_MAIL_MOVE);
            } else {
                if (_selectedCount > THRESHOLD_MAIL_MOVE_REMOVE_COUNT) {
                    mMediator.showProgressDialog(R.string.str_moving);
                }
                new EventController(mMediator.getActivity().getApplicationContext()).moveMessage(
                        new MailMove.Builder(mailAccount, mMediator.getFolderId(),
                                mailAccount.getInBoxID(), selectedMailArray, DESTINATION.LIST)
                                .setDelay(THREAD_DELAY).setMoveToInbox(true)
                                .setShowToastOption(true).setSortType(mMediator.getSortType())
                                .setMailListType(mMediator.getMailListType()).build());
            }
        } else {
            LGEmailLog.e("moveToAction selectedMailArray is null or lessthen 0");
        }
    }

    private void moveToAction(ArrayList<Integer> selectedIdList) {
        boolean isSupportMoveToFolder = isSupportMoveToFunction();
        IAccountController accountController = AccountController.get();

        if (selectedIdList != null && selectedIdList.size() >= 0) {
            int _selectedCount = selectedIdList.size();

            if (isSupportMoveToFolder) {
                FolderSelectDialog.showFolderSelectDialog(mMediator.getActivity(),
                        mMediator.getListContext(), mMediator.getFolderId(), selectedIdList,
                        _selectedCount, this, FolderSelectDialog.DIALOG_MODE_MAIL_MOVE);
            } else {
                MailAccount mailAccount = accountController.getAccount(mMediator.getAccountId());
                if (_selectedCount > THRESHOLD_MAIL_MOVE_REMOVE_COUNT) {
                    mMediator.showProgressDialog(R.string.str_moving);
                }
                new EventController(mMediator.getActivity().getApplicationContext()).moveMessage(
                        new MailMove.Builder(mailAccount, mMediator.getFolderId(),
                                mailAccount.getInBoxID(), selectedIdList, DESTINATION.LIST)
                                .setDelay(THREAD_DELAY).setMoveToInbox(true)
                                .setShowToastOption(true).setSortType(mMediator.getSortType())
                                .setMailListType(mMediator.getMailListType()).build());
            }
        } else {
            LGEmailLog.e("moveToAction selectedIdList is null or lessthen 0");
        }
    }

    @Override
    public void actionMoveTo() {
        LGEmailLog.i("[MAILLIST]-Move to --- START");

        boolean isSyncing = mMediator.isSyncingMailList();
        if (!AccountController.get().isPOP3Account(mMediator.getAccountId(),
                mMediator.getAccountType()) && isSyncing) {
            Activity activity = mMediator.getActivity();
            if (activity != null) {
                ToastEx.showToast(activity,
                        activity.getString(R.string.sp_syncing_try_later), Toast.LENGTH_SHORT);
            }
            return;
        }
        SelectedHelper selectedHelper = mMediator.getAdapterInterface().getSelectionHelper();

        moveTo(selectedHelper);
    }

    public void moveTo(SelectedHelper selectedHelper) {
        MSRETURN networkStatus = CommandRequester
                .isAvailableRequest(EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE);
        if (NetworkUtil.isNetworkErrorToNotify(networkStatus)) {
            mMediator.exitCheckboxMode();
        }

        moveToAction(selectedHelper);
    }

    public void moveToMailList(int destinationAccountId, int destinationFolderId,
            ArrayList<Integer> moveMailArray, boolean show_toast_option) {
        if (moveMailArray == null) {
            LGEmailLog.w("moveMailArray is null");
            return;
        }

        IAccountController accountController = AccountController.get();
        MailAccount mailAccount = accountController.getAccount(mMediator.getAccountId());
        if (mailAccount == null || destinationAccountId == -1 || destinationFolderId == -1) {
            return;
        }

        if (moveMailArray.size() > THRESHOLD_MAIL_MOVE_REMOVE_COUNT) {
            mMediator.showProgressDialog(R.string.str_moving);
        }
        new EventController(mMediator.getActivity().getApplicationContext()).moveMessage(
                new MailMove.Builder(mailAccount, mMediator.getFolderId(), destinationFolderId,
                        moveMailArray, DESTINATION.LIST).setDelay(THREAD_DELAY)
                        .setMoveToInbox(false).setShowToastOption(show_toast_option)
                        .setSortType(mMediator.getSortType())
                        .setMailListType(mMediator.getMailListType()).build());
    }

    @Override
    public void onAccountRemove(int deletedAccountId) {
        SelectedHelper selectionHelper = mMediator.getAdapterInterface().getSelectionHelper();
        HashMap<Integer, ArrayList<Integer>> seletedItemMap = selectionHelper.getSeletedItemMap();
        Map<Integer, Boolean> selectedMapReadUnreadMap = selectionHelper
                .getSelectedMapReadUnreadMap();
        HashMap<Integer, ArrayList<Integer>> seletedConversationMap = selectionHelper
                .getSeletedConversationMap();

        if (seletedItemMap.containsKey(deletedAccountId)) {
            int selectedCount = seletedItemMap.get(deletedAccountId).size();
            selectionHelper.mSelectedCount -= selectedCount;
            if (selectionHelper.mSelectedCount == 0) {
                mMediator.exitCheckboxMode();
            } else {
                seletedConversationMap.remove(deletedAccountId);
                ArrayList<Integer> deletedList = seletedItemMap.remove(deletedAccountId);

                if (selectedMapReadUnreadMap.keySet().containsAll(deletedList)) {
                    selectedMapReadUnreadMap.keySet().removeAll(deletedList);
                }
                mMediator.updateBottomMenu();
            }

        }
    }

    public void actionJumpToQSlide(int accountId, int mailIndex) {
        Activity mailboxActivity = mMediator.getActivity();

        if (MailBoxUtil.isTooManyFloatingWindows2(mailboxActivity)) {
            return;
        }

        MailboxContext mailboxContext = MailboxContext.create(mMediator.getListContext());
        boolean isDualSlot = true;
        FloatableWindowHandler.actionMailboxActivityForFloating2(mailboxActivity, mailboxContext,
                accountId, mailIndex, isDualSlot);
        mailboxActivity.finish();
    }

    public void actionRefresh() {
        EFOLDER_TYPE tmpFolderType = mMediator.getFolderType();
        switch (tmpFolderType) {
        case eFOLDER_TYPE_DEFAULT_OUTBOX:
            // No way to refresh outbox
            break;
        default:
            if (MailBoxUtil.isCombinedFolderType(mMediator.getFolderType())) {
                if (mMediator.getEngineResponsePresenterInterface()
                        .isCombinedSyncingAccountExist(mMediator.getMailListType())) {
                    mMediator.getEngineResponsePresenterInterface().requestAndCancelSyncMailList(
                            MAIL_LIST_COMMAND.COMBINED_CANCEL_SYNC, mMediator.getAccountId(),
                            mMediator.getFolderId(), false);
                } else {
                    mMediator.getEngineResponsePresenterInterface().requestAndCancelSyncMailList(
                            MAIL_LIST_COMMAND.COMBINED_REQUEST_SYNC, mMediator.getAccountId(),
                            mMediator.getFolderId(), true);
                }
            } else if (MailBoxUtil.isSyncBusy(mMediator.getAccountId(), mMediator.getFolderId())) {
                mMediator.getEngineResponsePresenterInterface().requestAndCancelSyncMailList(
                        MAIL_LIST_COMMAND.CANCEL_SYNC, mMediator.getAccountId(),
                        mMediator.getFolderId(), false);
            } else if (MailBoxUtil.isNeedPolicyProcess(MailboxContext
                    .create(mMediator.getListContext()))) {
                mMediator.startProvision(mMediator.getAccountId());
            } else {
                mMediator.getEngineResponsePresenterInterface().requestAndCancelSyncMailList(
                        MAIL_LIST_COMMAND.REQUEST_SYNC, mMediator.getAccountId(),
                        mMediator.getFolderId(), true);
            }
            mMediator.updateMailListView();
            break;
        }
    }

    @Override
    public void actionResend() {
        if (ConnectivityUtil.isConnected()) {
            LGEmailLog.i(LOG_TAG + "-Resend--- START");
            ArrayList<Integer> selectedList = mMediator.getAdapterInterface().getSelectedSet();

            // Check mail and Resend.
            for (int i = 0; i < selectedList.size(); i++) {
                int messageId = selectedList.get(i);
                checkResendMail(messageId);
            }
            mMediator.exitCheckboxMode();

            mMediator.getUIControllerInterface().getLoaderPresenter().reloadData();
            LGEmailLog.i(LOG_TAG + "-Resend--- END");
        } else {
            Activity mailboxActivity = mMediator.getActivity();
            if (mailboxActivity != null) {
                ToastEx.showToast(mailboxActivity,
                        mailboxActivity.getString(R.string.sp_Network_unavailable_NORMAL),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Jump to Composer to create a resending email
     * 
     * @param accountId
     *            accountId of resending mail. it can be calculated as below
     *            <code>
     *         MessageController msgController = MessageController.get();
     *         MailHeader mailHeaderTemp = msgController.getHeader(mailId);
     *         int accountId = mailHeaderTemp.getAccountId();
     *        </code>
     * @param folderID
     *            parent folder id od the selected mail
     * @param mailId
     *            message ID of the selected mail
     */
    public void onComposeDraftMail(int accountId, int folderID, long mailId) {
        EFOLDER_TYPE folderType = mMediator.getFolderType();
        MessageController messageController = MessageController.get();
        MailHeader header = messageController.getHeader((int) mailId);
        boolean isServerDraftMail = (header != null && header.isRetrievedMsg());
        if (mMediator.getUIControllerInterface().isFloatableMailboxActivity()) {
            if (isServerDraftMail) {
                mMediator.getUIControllerInterface()
                        .getActionPresenter()
                        .jumpToComposerForServerDraftMailOnQSlide(accountId, (int) mailId,
                                folderID, folderType.swigValue());
            } else {
                mMediator.getUIControllerInterface()
                        .getActionPresenter()
                        .jumpToComposerForDraftMailOnQSlide(accountId, (int) mailId, folderID,
                                folderType.swigValue());
            }
        } else {
            if (isServerDraftMail) {
                mMediator.getUIControllerInterface().getActionPresenter()
                        .jumpToComposerForServerDraftMail(accountId, (int) mailId);
            } else {
                mMediator.getUIControllerInterface().getActionPresenter()
                        .jumpToComposerForDraftMail(accountId, (int) mailId);
            }
        }
    }

    private void checkResendMail(int messageId) {
        requestReSendMail(messageId);
    }

    public void requestReSendMail(int messageId) {
        MessageController msgController = MessageController.get();
        if (msgController != null) {
            selectedMailHeader = msgController.getHeader(messageId);
        }
        if (selectedMailHeader == null) {
            LGEmailLog.w("[MailList] selectedMailHeader is null");
            return;
        }
        int outBoxID = selectedMailHeader.getFolderID();
        int accountID = selectedMailHeader.getAccountId();
        EMSG_NETWORK_STATUS msgStatus = selectedMailHeader.getMsgNetStatus();

        LGEmailLog.d("attachment size limit", "msg status : " + msgStatus);
        if (msgStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_MSG_SIZEOVER) {
            showAtachmentLimitMessage(accountID, outBoxID, messageId);
            return;
        } else {
            LGEmailLog.d("[MailList] resending .... AccountID : " + accountID + " / outBoxID : "
                    + outBoxID);
            SendController.get().requestToSend(accountID, outBoxID, messageId, 1, true);
        }
    }

    public void dissmissAllAlertDialog() {
        if (mResendDialog != null) {
            dissmissDialog(mResendDialog);
            mResendDialog = null;
        }
        UiUtil.dismissLowStorageDialog();
        if (mConfirmMessageDialog != null) {
            dissmissDialog(mConfirmMessageDialog);
            mConfirmMessageDialog = null;
        }
        if (mMoveOrDelExistDownloadListDialog != null) {
            dissmissDialog(mMoveOrDelExistDownloadListDialog);
            mMoveOrDelExistDownloadListDialog = null;
        }
        FolderSelectDialog.dismissFolderSelectDialog();
    }

    private void dissmissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showAtachmentLimitMessage(final int accountID, final int outBoxID,
            final long mailId) {
        // error message
        AlertDialog.Builder builder = new AlertDialog.Builder(mMediator.getActivity())
                .setTitle(R.string.message_too_large_title)
                .setMessage(R.string.sp_large_attachment_vzw);

        AlertDialog attachmentLimitDialog = builder.setPositiveButton(R.string.okay_action,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onComposeDraftMail(accountID, outBoxID, mailId);
                    }
                }).show();
        mResendDialog = attachmentLimitDialog;
    }

    @Override
    public void onFolderSelectDialogOkClick(int accountId, int folderId,
            ArrayList<Integer> moveMailArray, int _selectedCount) {
        moveToMailList(accountId, folderId, moveMailArray, false);
    }

    @Override
    public void onFolderSelectDialogCancleClick() {
        // do nothing
    }

    @Override
    public boolean isSupportMoveToFunction() {
        return !MailBoxUtil.isCombinedFolderType(mMediator.getFolderType())
                && !AccountController.get().isPOP3Account(mMediator.getAccountId(),
                        mMediator.getAccountType())
                && !(mMediator.isSearchMode() && (mMediator.getSearchPresenterInterface()
                        .isServerSearching() || mMediator
                        .getSearchPresenterInterface()
                        .getServerSearchState()
                        .equals(SearchData.SERVER_SEARCH_STATE.RUNNING)))
                && MailBoxUtil.isMoveSupportFolder(mMediator.getFolderType());
    }

    @Override
    public boolean isRefreshEnabled() {
        boolean result;
        EFOLDER_TYPE folderType = mMediator.getFolderType();
        LGEmailLog.v("refresh menu", "isRefreshEnabled IN - folderType: " + folderType);

        if (!MailBoxUtil.isCombinedFolderType(folderType)
                && AccountController.get().isPOP3Account(mMediator.getAccountId(),
                        mMediator.getAccountType())) {
            // POP3 accounts can refresh only the inbox folder.
            result = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.equals(folderType);
            LGEmailLog.v("refresh menu", "isRefreshEnabled OUT - POP3 account... result: " + result);
        } else {
            switch (folderType) {
            case eFOLDER_TYPE_NONE:
            case eFOLDER_TYPE_SEARCH:
            case eFOLDER_TYPE_DEFAULT_OUTBOX:
            case eFOLDER_TYPE_COMBINED_OUTBOX:
            case eFOLDER_TYPE_COMBINED_FLAGGED:
            case eFOLDER_TYPE_COMBINED_VIP:
            case eFOLDER_TYPE_COMBINED_STARRED:
            case eFOLDER_TYPE_UNKNOWN:
                result = false;
                break;
            case eFOLDER_TYPE_COMBINED_DRAFT:
            case eFOLDER_TYPE_COMBINED_SENT:
                boolean onlyDraftExist = true;
                for (MailAccount tempAccount : AccountController.get().getAccountList()) {
                    if (!tempAccount.getIncomingProtocolType().equals(
                            EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3)) {
                        onlyDraftExist = false;
                        break;
                    }
                }
                LGEmailLog.v("refresh menu", "is there only pop3 account exist? " + onlyDraftExist);
                result = !onlyDraftExist;
                break;
            default:
                result = true;
                break;
            }
            LGEmailLog.v("refresh menu", "isRefreshEnabled OUT - result: " + result);
        }
        return result;
    }
}
