/*
 * Routes the mailbox screen's user actions to their targets through the shared Mediator: it reads
 * and resets list state on the current MailListFragment, refreshes the action bar, and starts
 * settings, help and composer activities from the mediator's Activity. List-related methods fetch
 * the fragment from the mediator's fragment presenter on every call and quietly do nothing, or
 * return 0, when no list fragment is installed. Composer launches are gated on AccountController
 * holding at least one account, so with no accounts they are silent no-ops. Search, detail view
 * and new-list navigation hold no logic here and only forward to the loader presenter or the
 * mediator.
 */
package com.lge.email.ui.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lge.email.controller.AccountController;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailbox.interfaces.Mediator;
import com.lge.email.ui.mailboxinterface.IActionBarController;
import com.lge.email.ui.mailboxinterface.IActionPresenter;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailwrite.MailWriteIntentHandler;
import com.lge.email.ui.settings.VIPSettingsFragment;
import com.lge.email.util.EnumUtil;

import java.util.ArrayList;

public class ActionPresenter implements IActionPresenter {

    /**
     * Starts as the Mediator.Empty placeholder and the constructor only swaps in a non-null
     * argument, so every method can call mMediator without a null check.
     */
    protected Mediator mMediator = Mediator.Empty.INSTANCE;

    public ActionPresenter(Mediator mediator){
        if(mediator != null){
            mMediator = mediator;
        }
    }

    @Override
    public void refreshActionBar() {
        IActionBarController mActionbarContrller = mMediator.getActionbarController();
        LGEmailLog.d("!!!!!!refreshActionBar called");
        mActionbarContrller.refresh();
    }

    @Override
    public int getMailListIndex() {
        // Stays 0 when no list fragment is installed, so callers cannot tell "no list" from index
        // 0.
        int listIndex = 0;
        MailListFragment maillistFragment = mMediator.getFragmentPresenter().getMailListFragment();
        if (maillistFragment != null){
            listIndex = maillistFragment.getListIndex();
        }
        return listIndex;
    }

    @Override
    public int getMailListPosition() {
        // Same fallback as getMailListIndex, but reads getListPosition; the local keeps the name
        // listIndex even though it holds a position.
        int listIndex = 0;
        MailListFragment maillistFragment = mMediator.getFragmentPresenter().getMailListFragment();
        if (maillistFragment != null){
            listIndex = maillistFragment.getListPosition();
        }
        return listIndex;
    }

    @Override
    public void updateMailListDateFormat() {
        MailListFragment mailListFragment = mMediator.getFragmentPresenter().getMailListFragment();
        if (mailListFragment != null) {
            mailListFragment.updateDateFormat();
        }
    }

    /**
     * Looks up the stored sort type for the current account, folder, list type and folder type,
     * converts the raw value with EnumUtil.swigToEnum, and returns it, undoing a
     * conversation-child sort unless the caller asks to keep it. Example: stored
     * eST_CONVERSATIONCHILD with shouldReplace false gives eST_CONVERSATION and saves it; with
     * shouldReplace true, eST_CONVERSATIONCHILD is returned and nothing is written.
     */
    @Override
    public EMSG_SORTTYPE replaceSortType(boolean shouldReplace) {
        LGEmailLog.d("replaceSortType");
        MailboxContext mailbox = mMediator.getMailboxContext();
        int accId = mailbox.getAccountId();
        int folderId = mailbox.getFolderId();
        MAILLISTTYPE listType = mailbox.getMailListType();
        EFOLDER_TYPE folderType = mailbox.getFolderType2();

        EMSG_SORTTYPE nSortType = EnumUtil.swigToEnum(EMSG_SORTTYPE.class,
                MailBoxUtil.getMailListSortType(accId, folderId, listType, folderType));

        // The null check guards the conversion result before it is compared.
        if (nSortType != null && nSortType == EMSG_SORTTYPE.eST_CONVERSATIONCHILD && !shouldReplace) {

            LGEmailLog.d("sort was conversation child. back to conversation.");
            nSortType = EMSG_SORTTYPE.eST_CONVERSATION;
            // Writes the reset value back so later reads of the stored sort type agree with what
            // is returned here.
            MailBoxUtil.setMailListSortType(accId, folderId, nSortType.swigValue(), listType, folderType);
        }
        return nSortType;
    }

    /**
     * Opens the settings activity straight on VIPSettingsFragment, passing its arguments as a
     * Bundle under the show-fragment-args extra.
     */
    @Override
    public void onVIPIconClicked(boolean isFromFloatingVip) {
        LGEmailLog.d("VIP", "mailbox ui controller, vip icon clicked");
        Activity parentActivity = mMediator.getActivity();
        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
        Bundle args = new Bundle();
        // A fixed -1 is passed as the account key rather than the current mailbox's account id.
        args.putInt("account_primary_key", -1);
        intent.putExtra(":android:show_fragment", VIPSettingsFragment.class.getName());
        // The floating flag is only added when true; when it is false the extra is absent rather
        // than set to false.
        if(isFromFloatingVip){
            intent.putExtra("ADDINGVIPFROMFLOATING", true);
        }
        intent.putExtra(":android:show_fragment_args", args);
        parentActivity.startActivity(intent);
    }

    @Override
    public void jumpToSetting() {
        Activity activity = mMediator.getActivity();
        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
        // Started for a result with request code 3000, so the outcome comes back to the mediator's
        // activity in onActivityResult.
        activity.startActivityForResult(intent, 3000);
    }

    /**
     * Opens the composer on an existing draft as a server draft, with request code 4000; nothing
     * happens when the account list is null or empty.
     */
    @Override
    public void jumpToComposerForServerDraftMail(int accountId, int draftId) {

        Activity activity = mMediator.getActivity();
        ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
        if (accountList != null && accountList.size() != 0) {
            MailWriteIntentHandler.actionMailWrite(activity, accountId, draftId,
                    EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT, 4000);
        }
    }

    @Override
    public void clearAllFocusItem() {
        MailListFragment listFragment = mMediator.getFragmentPresenter().getMailListFragment();
        if (listFragment != null) {
            listFragment.getCheckFocus().clearFocusItem();
        }
    }

    @Override
    public void removeAllDraggedListItems() {
        MailListFragment listFragment = mMediator.getFragmentPresenter().getMailListFragment();
        if (listFragment != null) {
            listFragment.removeAllLeaveBehindMailListItems(false);
        }
    }

    /**
     * Same as the server-draft variant except for the write type, eWRITE_TYPE_DRAFT.
     */
    @Override
    public void jumpToComposerForDraftMail(int accountId, int draftId) {

        Activity activity = mMediator.getActivity();
        ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
        if (accountList != null && accountList.size() != 0) {
            MailWriteIntentHandler.actionMailWrite(activity, accountId, draftId,
                    EEmailWriteType.eWRITE_TYPE_DRAFT, 4000);
        }
    }

    /**
     * The OnQSlide variants use the actionMailWrite overload without a request code. Mailbox id
     * and data type are passed before the conversation id, an order that differs from this
     * method's parameter order.
     */
    @Override
    public void jumpToComposerForDraftMailOnQSlide(int resaccid, int resConversationId,
                                                    int resMailboxId, int datatype) {
        Activity activity = mMediator.getActivity();
        ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
        if (accountList != null && accountList.size() != 0) {
            MailWriteIntentHandler.actionMailWrite(activity, resaccid, resMailboxId, datatype, resConversationId,
                    EEmailWriteType.eWRITE_TYPE_DRAFT);
            // The current activity is finished after the composer starts, but only when an account
            // exists; otherwise it stays open.
            activity.finish();
        }
    }

    @Override
    public void jumpToComposerForServerDraftMailOnQSlide(int resaccid, int resConversationId,
                                                   int resMailboxId, int datatype) {
        Activity activity = mMediator.getActivity();
        ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
        if (accountList != null && accountList.size() != 0) {
            MailWriteIntentHandler.actionMailWrite(activity, resaccid, resMailboxId, datatype, resConversationId,
                    EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT);
            activity.finish();
        }
    }

    /**
     * Opens a new composer; it does nothing when there are no accounts or no mailbox context.
     */
    @Override
    public void jumpToComposer() {
        Activity activity = mMediator.getActivity();
        MailboxContext mailbox = mMediator.getMailboxContext();

        ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
        if (accountList != null && accountList.size() != 0) {
            if (mailbox != null) {
                int accountId = mailbox.getAccountId();
                MAILLISTTYPE listType = mailbox.getMailListType();

                // The current account is used only for a NORMAL_MAILBOX list; any other list type
                // composes from AccountController's default account.
                MailWriteIntentHandler.actionMailWrite(activity,
                        (listType == MAILLISTTYPE.NORMAL_MAILBOX) ? accountId
                                : AccountController.get().getDefaultAccountId(),
                        4000);
            }
        }
    }

    /**
     * Searching only restarts the shared cursor loader with the given query parameters; no new
     * screen is opened here.
     */
    @Override
    public void jumpToSearch(MessageCursorParamValue param) {
        mMediator.getLoaderPresenter().restartLoader(param);
    }

    @Override
    public void jumpToDetailView(int position, MailboxContext context) {
        mMediator.goToDetailView(position, context);
    }

    @Override
    public void jumpToNewMailList(MailboxContext mailbox) {
        mMediator.goToNewMailList(mailbox);
    }

    @Override
    public void jumpToHelp() {
        Activity parentActivity = mMediator.getActivity();
        Intent helpIntent = new Intent("com.lge.email.action.HELP_ACTIVITY");
        parentActivity.startActivity(helpIntent);
    }

}
