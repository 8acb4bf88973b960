/*
 * Bridges the mail detail view to the surrounding mailbox screen by implementing the view's
 * Callback and forwarding every request through one shared Mediator. Action bar updates go to the
 * mediator's detail-view action bar, but on tablets only while the pane status is 3. Reply,
 * forward, edit and meeting-response actions launch the composer through MailWriteIntentHandler,
 * and in floating mode the floating window is closed before that launch. Most routing decisions
 * depend on the activity intent's "VIEW_ENTRY_MODE" extra, read by getViewEntryMode, which
 * defaults to 0.
 */
package com.lge.email.ui.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.DEFINE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.PaneStatus;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.intent.FloatableWindowHandler;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.ui.mailbox.interfaces.IFragmentPresenter;
import com.lge.email.ui.mailbox.interfaces.Mediator;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;
import com.lge.email.ui.mailboxinterface.IActionbarDetailView;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.Callback;
import com.lge.email.ui.mailwrite.MailWriteIntentHandler;
import com.lge.email.ui.settings.SettingsIntentHandler;

public class ViewCallback implements Callback {

    /**
     * Set once by the constructor and used by every method; a null mediator makes every callback
     * throw a NullPointerException.
     */
    Mediator mMediator;

    public ViewCallback(Mediator inMediator) {
        mMediator = inMediator;
    }

    @Override
    public void setActionbarText(String text) {
        // The callback, tablet flag and pane status are all read before the null check, so the UI
        // controller must exist even when there is no action bar callback.
        IActionbarDetailView acitonbarCallback = mMediator.getActionbarDetailViewCallback();
        boolean isTabletUI = mMediator.getUIController().isTabletMode();
        int tabletPaneStatus = mMediator.getUIController().getTabletPaneStatus();

        if (null != acitonbarCallback) {
            if (!isTabletUI) {// for smartphone
                acitonbarCallback.setActionBarText(text);
            } else {
                // On a tablet the text is applied only when the pane status is exactly 3; any
                // other status drops the update silently.
                if (tabletPaneStatus == 3) {
                    acitonbarCallback.setActionBarText(text);
                }
            }
        }

    }

    @Override
    public void setActionbarShowHomeAsUpEnabled(boolean enabled) {
        // Unlike the other action bar setters, this one applies on phones and tablets alike,
        // whatever the pane status.
        IActionbarDetailView acitonbarCallback = mMediator.getActionbarDetailViewCallback();
        if (null != acitonbarCallback) {
            acitonbarCallback.setShowHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public void setActionbarPrevButtonEnabled(boolean enabled) {
        // Same gate as setActionbarText: always applied on phones, and on tablets only when the
        // pane status is 3.
        IActionbarDetailView acitonbarCallback = mMediator.getActionbarDetailViewCallback();
        boolean isTabletUI = mMediator.getUIController().isTabletMode();
        int tabletPaneStatus = mMediator.getUIController().getTabletPaneStatus();
        if (null != acitonbarCallback) {
            if (!isTabletUI) {// for smartphone
                acitonbarCallback.setPrevButtonEnabled(enabled);
            } else {
                if (tabletPaneStatus == 3) {
                    acitonbarCallback.setPrevButtonEnabled(enabled);
                }
            }
        }

    }

    @Override
    public void setActionbarPositionText(String text) {
        // Same phone/tablet gate as the other action bar setters; on a tablet with pane status 5,
        // for example, the position text is ignored.
        IActionbarDetailView acitonbarCallback = mMediator.getActionbarDetailViewCallback();
        boolean isTabletUI = mMediator.getUIController().isTabletMode();
        int tabletPaneStatus = mMediator.getUIController().getTabletPaneStatus();

        if (null != acitonbarCallback) {
            if (!isTabletUI) {// for smartphone
                acitonbarCallback.setMailPosition(text);
            } else {
                if (tabletPaneStatus == 3) {
                    acitonbarCallback.setMailPosition(text);
                }
            }
        }
    }

    @Override
    public void setActionbarNextButtonEnabled(boolean enabled) {
        IActionbarDetailView acitonbarCallback = mMediator.getActionbarDetailViewCallback();
        boolean isTabletUI = mMediator.getUIController().isTabletMode();
        int tabletPaneStatus = mMediator.getUIController().getTabletPaneStatus();
        if (null != acitonbarCallback) {
            if (!isTabletUI) {// for smartphone
                acitonbarCallback.setNextButtonEnabled(enabled);
            } else {
                if (tabletPaneStatus == 3) {
                    acitonbarCallback.setNextButtonEnabled(enabled);
                }
            }
        }
    }

    @Override
    public void setActionbarEmlTitle(String text) {
        // The title is always passed with true as the second argument, using the same gate of
        // phone or tablet pane status 3.
        IActionbarDetailView acitonbarCallback = mMediator.getActionbarDetailViewCallback();
        boolean isTabletUI = mMediator.getUIController().isTabletMode();
        int tabletPaneStatus = mMediator.getUIController().getTabletPaneStatus();

        if (null != acitonbarCallback) {
            if (!isTabletUI) {// for smartphone
                acitonbarCallback.setEmlActionBarTitle_MailView(text, true);
            } else {
                if (tabletPaneStatus == 3) {
                    acitonbarCallback.setEmlActionBarTitle_MailView(text, true);
                }
            }
        }
    }

    @Override
    public void replyAll(int accountId, int messageId, int folderId, int folderType) {
        Activity activity = mMediator.getActivity();
        // Floating mode goes through startComposerForFloating, which receives the message id and
        // folder type; the normal path passes only account, folder and write type.
        if (isFloatingMode()) {
            startComposerForFloating(EEmailWriteType.eWRITE_TYPE_REPLYALL,
                    accountId,
                    messageId,
                    folderId,
                    folderType);
        } else {
            MailWriteIntentHandler.actionMailWrite(activity,
                    accountId,
                    folderId,
                    EEmailWriteType.eWRITE_TYPE_REPLYALL);
        }
    }

    @Override
    public void reply(int accountId, int messageId, int folderId, int folderType) {
        Activity activity = mMediator.getActivity();

        // Same branching as replyAll, differing only in the write type.
        if (isFloatingMode()) {
            startComposerForFloating(EEmailWriteType.eWRITE_TYPE_REPLY, accountId, messageId,
                    folderId, folderType);
        } else {
            MailWriteIntentHandler.actionMailWrite(activity,
                    accountId,
                    folderId,
                    EEmailWriteType.eWRITE_TYPE_REPLY);
        }
    }

    @Override
    public void refreshData() {
        // Asks the loader presenter to reload, which refreshes the cursor later returned by
        // getDataCursor.
        mMediator.getLoaderPresenter().reloadData();
    }

    @Override
    public void proposeNewTime(int accountId, int messageId) {
        // Opens the composer in propose-new-time mode for the given message, with no floating-mode
        // branch.
        MailWriteIntentHandler.actionMailWrite(mMediator.getActivity(),
                accountId,
                messageId,
                EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME);

    }

    @Override
    public boolean isSplitViewModeOn() {
        // The result starts as true and stays true when the pane state is TWOPANE_MIDDLE_RIGHT,
        // without the tablet status being read.
        boolean result = true;
        if (!mMediator.getUIController().getCurrentPaneState()
                .equals(PaneStatus.TWOPANE_MIDDLE_RIGHT)) {
            int tabletPaneStatus = mMediator.getUIController().getTabletPaneStatus();
            // Otherwise only a tablet pane status of 5 keeps the result true: status -1 gives
            // false, 3 gives false, 5 gives true.
            if (tabletPaneStatus == -1
                    || tabletPaneStatus != 5) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean isFloatingMode() {
        return mMediator.isFloatingMode();
    }

    @Override
    public boolean isEntryFromSearch() {
        // In floating mode this returns false without touching the fragment presenter; otherwise
        // it asks the mail list fragment whether search mode is on.
        return isFloatingMode() ? false : mMediator.getFragmentPresenter().getMailListFragment()
                .isSearchMode();
    }

    @Override
    public boolean isEntryFromEml() {
        LGEmailLog.d("getViewEntryMode:" + getViewEntryMode());
        // entry mode 4: opened from an EML file
        return getViewEntryMode() == 4;
    }

    @Override
    public boolean isFromCombinedBox() {
        // Any of the combined mailbox types listed counts as a combined box; every other mailbox
        // type returns false.
        MailboxContext context = mMediator.getMailboxContext();
        switch (context.getMailListType()) {
            case COMBINED_INBOX:
            case COMBINED_SENTBOX:
            case COMBINED_VIP:
            case COMBINED_DRAFT:
            case COMBINED_OUTBOX:
            case COMBINED_FLAGGED:
            case COMBINED_STARRED:
                return true;
            default:
                return false;
        }
    }

    @Override
    public Cursor getDataCursor() {
        // Returns the member cursor of the mail cursor loader that refreshData reloads.
        return mMediator.getLoaderPresenter().getMailCursorLoader().getMemberCursor();
    }

    @Override
    public void forward(int accountId, int messageId, int folderId, int folderType) {
        Activity activity = mMediator.getActivity();

        // Same branching as replyAll and reply, using the forward write type.
        if (isFloatingMode()) {
            startComposerForFloating(EEmailWriteType.eWRITE_TYPE_FORWARD, accountId, messageId,
                    folderId, folderType);
        } else {
            MailWriteIntentHandler.actionMailWrite(activity,
                    accountId,
                    folderId,
                    EEmailWriteType.eWRITE_TYPE_FORWARD);
        }
    }

    /**
     * Shared floating-mode launch path for reply, reply-all and forward.
     */
    private void startComposerForFloating(EEmailWriteType eventType, int accountId, int messageId,
            int folderId, int folderType) {
        Activity activity = mMediator.getActivity();

        // The floating window is closed before the composer starts, so the composer does not open
        // on top of it.
        mMediator.closeFloatingWindow();

        // The entry mode passed on is 4 when the view was opened from an EML file and 5 in every
        // other case, e.g. an entry mode of 0 becomes 5.
        MailWriteIntentHandler.actionMailWrite(
                activity,
                eventType,
                accountId,
                messageId,
                folderId,
                folderType,
                needBackOperationComposer() ? getViewEntryMode()
                        : 5);
    }

    /**
     * True only for entry mode 4; startComposerForFloating uses it to choose which entry mode to
     * forward.
     */
    private boolean needBackOperationComposer() {
        return getViewEntryMode() == 4 ? true : false;
    }

    @Override
    public void edit(int accountId, int messageId, int messageFlag) {
        Activity activity = mMediator.getActivity();
        // The message's folder id is changed to the default draft box, and its send controller
        // back-off timer is cancelled, before the composer opens it in draft mode.
        int giDraftBox = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX.swigValue();
        MessageController.get().updateFolderIdByMailId(messageId, accountId, giDraftBox);
        SendController.get().getBackOffAlgorithm()
                .cancelExponentialTimer(messageId);
        MailWriteIntentHandler.actionMailWrite(activity, accountId, messageId,
                EEmailWriteType.eWRITE_TYPE_DRAFT, messageFlag);
    }

    @Override
    public void dropFragment() {
        // The mail view fragment is removed in its own begin/commit pair, and the UI controller is
        // told only after the commit.
        IFragmentPresenter fragmentPresenter = mMediator.getFragmentPresenter();
        fragmentPresenter.beginTransaction();
        fragmentPresenter.removeFragment(DEFINE.FragmentType.MAIL_VIEW);
        fragmentPresenter.commitTransaction();

        mMediator.getUIController().postDropViewFragment();
    }

    @Override
    public void editInvitationAcceptRequest(int accountId, int messageId) {
        // Opens a meeting-accept reply for the message; the maybe and decline variants below
        // differ only in the write type.
        MailWriteIntentHandler.actionMailWrite(mMediator.getActivity(),
                accountId,
                messageId,
                EEmailWriteType.eWRITE_TYPE_MEETING_RESP_ACCEPT);

    }

    @Override
    public void editInvitationMaybeRequest(int accountId, int messageId) {
        MailWriteIntentHandler.actionMailWrite(mMediator.getActivity(),
                accountId,
                messageId,
                EEmailWriteType.eWRITE_TYPE_MEETING_RESP_MAYBE);

    }

    @Override
    public void editInvitationDeclineRequest(int accountId, int messageId) {
        MailWriteIntentHandler.actionMailWrite(mMediator.getActivity(),
                accountId,
                messageId,
                EEmailWriteType.eWRITE_TYPE_MEETING_RESP_DECLINE);
    }

    @Override
    public void editInvitationDeclineCounter(int accountId, int messageId) {
        // Same as editInvitationDeclineRequest except for the extra true argument passed to
        // actionMailWrite.
        MailWriteIntentHandler.actionMailWrite(mMediator.getActivity(),
                accountId,
                messageId,
                EEmailWriteType.eWRITE_TYPE_MEETING_RESP_DECLINE,
                true);
    }

    @Override
    public void openEml(int messageKey) {

        // Starts a mailbox activity with a freshly built context and view entry mode 4, the mode
        // isEntryFromEml checks for.
        MailboxIntentHandler.actionMailboxActivityWithViewMode(
                mMediator.getActivity(),
                new MailboxContext.Builder().build2(),
                messageKey,
                4,
                false);
    }

    @Override
    public void startFloatingMode(int mMsgId, int mAccountId, int mFolderId) {
        Activity activity = mMediator.getActivity();

        // When MailBoxUtil reports too many floating windows, nothing happens and the current
        // activity stays open.
        if (!MailBoxUtil.isTooManyFloatingWindows2(activity)) {
            String callFrom = "detailview";
            boolean needPendingStart = true;
            int mailboxFlag = getViewEntryMode();
            // Entry mode 4 is kept and disables the pending start; any other mode, e.g. 0, becomes
            // 5 with the pending start left on.
            if (mailboxFlag == 4) {
                needPendingStart = false;
            } else {
                mailboxFlag = 5;
            }
            LGEmailLog.d("startFloatingMode floatingViewEntryMode:" + mailboxFlag);
            FloatableWindowHandler.requestToStartFloatMode2(
                    activity,
                    callFrom,
                    mMsgId,
                    mAccountId,
                    mFolderId,
                    mMediator.getMailboxContext().getFolderType2(),
                    needPendingStart,
                    mailboxFlag);

            // The current activity is finished once the floating request has been sent.
            activity.finish();
        }
    }

    @Override
    public void startFullScreenMode(int mMsgId, int mAccountId, int mFolderId, int folderType) {
        Activity activity = mMediator.getActivity();

        String callFrom = "detailview";

        // Unlike startFloatingMode, this passes the raw entry mode and the full mailbox context,
        // and it finishes the activity unconditionally.
        FloatableWindowHandler.requestToStartFullMode2(
                activity,
                callFrom,
                mMsgId,
                mAccountId,
                mFolderId,
                mMediator.getMailboxContext(),
                folderType, getViewEntryMode());

        activity.finish();
    }

    @Override
    public void startSecuritySetting(int accountId) {
        Activity activity = mMediator.getActivity();

        // When the view came from an EML file, the given account id is replaced by the
        // controller's currently used account before settings open.
        if (isEntryFromEml()) {
            accountId = AccountController.get().getCurrentUsedAccountId();
        }
        SettingsIntentHandler.actionMailSettingsActivity(activity, accountId);
    }

    /**
     * Returns 0 when there is no activity, no intent, or no "VIEW_ENTRY_MODE" extra; 4 marks an
     * EML entry, and startFloatingMode also uses 5.
     */
    public int getViewEntryMode() {
        Activity activity = mMediator.getActivity();
        Intent intent;
        if (activity != null && (intent = activity.getIntent()) != null) {
            return intent.getIntExtra("VIEW_ENTRY_MODE", 0);
        }
        return 0;
    }

    @Override
    public void onPageFinished(int mMessageKey, int folderId) {

        try {

            IFragmentPresenter mFragmentPresenter = mMediator.getFragmentPresenter();
            final boolean isNormalTablet = mMediator.getUIController().isTabletMode();
            final PaneStatus currentPaneStatusPhone = mMediator.getUIController()
                    .getCurrentPaneState();
            final boolean isSplitViewMode = (currentPaneStatusPhone == PaneStatus.TWOPANE_MIDDLE_RIGHT);
            LGEmailLog.d("currentPaneStatusPhone ? " + currentPaneStatusPhone);
            // The list item is focused on tablets, or when the mail list is installed and the pane
            // state is TWOPANE_MIDDLE_RIGHT; otherwise only the list's previous-value record is
            // updated.
            MailListFragment mailListFragment = mFragmentPresenter.getMailListFragment();
            if (mailListFragment == null) {
                // No mail list fragment: nothing to focus
            } else if (isNormalTablet || (mFragmentPresenter.isMailListInstalled() && isSplitViewMode)) {
                // Tablet mode, or split view with the mail list shown
                mailListFragment.getCheckFocus()
                        .onSetFocusItem(mMessageKey, folderId);
            } else {
                mailListFragment.getCheckFocus()
                        .updatePreviousValue(mMessageKey, folderId);
            }
            // If anything above throws, the exception is printed and swallowed, and this refresh
            // is skipped for that page.
            mMediator.getUIController().refreshFloatableActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Every page change in the detail view refreshes the floatable activity.
        mMediator.getUIController().refreshFloatableActivity();
    }

    @Override
    public int getFullScreenRequest() {
        int mReqAttribute = 0;
        Intent it = mMediator.getActivity().getIntent();

        if (null != it) {
            // The extra is reset to 0 after being read, so only the first call returns it: a
            // stored 2 returns 2, and any later call returns 0.
            mReqAttribute = it.getIntExtra("EXTRA_REQ_ATTR", 0);
            it.putExtra("EXTRA_REQ_ATTR", 0); // Modify Intent to trigger only once
        }

        return mReqAttribute;
    }

    @Override
    public void onPageStartedDragging() {
        MailListFragment mailListFragment = mMediator.getFragmentPresenter().getMailListFragment();
        // The mail list fragment may be absent, in which case dragging a page does nothing.
        if (mailListFragment != null) {
            mailListFragment.removeAllLeaveBehindMailListItems(true);
        }
    }

    @Override
    public PaneStatus getCurrentPhonePaneStatus() {

        // Returns the UI controller's pane state on phones and null in tablet mode.
        return (!mMediator.getUIController().isTabletMode()) ? mMediator.getUIController()
                .getCurrentPaneState() : null;

    }

    @Override
    public void onViewBackPressed() {
        // Only a full-screen detail view is restored; in every other state the back press is
        // ignored here.
        if (mMediator.getUIController().isDetailViewFull()) {
            mMediator.getUIController().undoOriginalDetailView();
        }
    }

    @Override
    public TopButtonController getTopButtonController() {
        // The top button controller belongs to the UI controller; the two setters below forward
        // heights to it.
        return mMediator.getUIController().getTopButtonController();
    }

    @Override
    public void setCustomMenuLayoutHeight(int height) {
	    // Forwards the height to the top button controller without checking or changing it.
	    mMediator.getUIController().getTopButtonController().setCustomMenuLayoutHeight(height);
    }

    @Override
    public void setQslideFooterHeight(int height) {
	    mMediator.getUIController().getTopButtonController().setQslideFooterHeight(height);
    }
}
