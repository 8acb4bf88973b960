/*
 * Runs the tablet mailbox screen, with the folder list in the first pane, the mail list in the
 * second and a mail view in the third, each swapped in and out through fragment presenter
 * transactions. A ViewModeTablet decides which panes are shown. It reports each change to this
 * controller through onViewModeChanged, and to the TabletLayout2 view once onActivityViewReady has
 * run. The recorded mCurrentPaneMode then drives menu visibility, action bar mode, back-key
 * handling, FAB visibility and which pane fragments receive mail-engine callbacks. Orientation and
 * multi-window state decide whether a mail opens beside the list or alone. Layout animation
 * callbacks rebuild or drop the third-pane fragment once a transition ends.
 */
package com.lge.email.ui.mailbox;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Toolbar;

import com.lge.app.floating.FloatableActivity;
import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.data.PaneStatus;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.IEngineEventProcess;
import com.lge.email.ui.IMenuInflate;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants.MyActionMode;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.folderlist.FolderListFragmentBase;
import com.lge.email.ui.folderlist.FolderListFragmentTablet;
import com.lge.email.ui.mailbox.actionbar.tablet.ActionBarControllerCallbackForTablet;
import com.lge.email.ui.mailbox.actionbar.tablet.ActionbarControllerTabletATNT;
import com.lge.email.ui.mailbox.actionbar.tablet.ActionbarControllerTabletGlobal;
import com.lge.email.ui.mailbox.actionbar.tablet.ActionbarControllerTabletVZW;
import com.lge.email.ui.mailbox.interfaces.IFragmentPresenter;
import com.lge.email.ui.mailbox.interfaces.IMailboxActivity;
import com.lge.email.ui.mailbox.tablet.TabletLayout2;
import com.lge.email.ui.mailbox.tablet.ViewModeTablet;
import com.lge.email.ui.mailboxinterface.EmptyIActionBarController;
import com.lge.email.ui.mailboxinterface.IActionBarController;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.MailViewFragment;
import com.lge.email.util.SystemUtil;

import java.util.ArrayList;

/**
 * Mail Box UI for Tablet.
 */
public class MailboxUIControllerTablet extends MailboxUIControllerBase implements ViewModeTablet.ModeChangeListener {

    /**
     * Prefix for log lines; it is concatenated straight onto the message with no separator.
     */
    private static final String TAG = "MailboxUIControllerTablet";

    /**
     * Looked up in onActivityViewReady and null before then, which is why the empty-pane handler
     * and setNoEmailViewEnable check it first.
     */
    private TabletLayout2 mTabletPane;

    /**
     * Dispatch type codes, compared only inside this class to route engine callbacks; a Stop
     * callback is routed as ENGINE_DONE, and the value 3 is never used.
     */
    private static final int ENGINE_START = 0;
    private static final int ENGINE_DONE = 1;
    private static final int ENGINE_RUN = 2;
    private static final int ENGINE_GLOBALEVENT = 4;

    /**
     * Value last reported by onViewModeChanged, or -1 before the first report; updateMenu does
     * nothing while it is -1. From the engine routing below: 1 and 2 address one pane each, 3 only
     * the third pane, 4 the first and second, 5 the second and third, 6 all three.
     */
    private int mCurrentPaneMode = -1;

    /**
     * Created in the constructor with this controller as its first listener; the tablet layout
     * view is added as a second listener in onActivityViewReady.
     */
    private ViewModeTablet mModeController;

    public MailboxUIControllerTablet(final FloatableActivity activity, boolean isSearchPluged,
            IMailboxActivity mailboxActivity, MailboxContext listContext) {
        // The layout id has to come from a static call because it is an argument to super,
        // evaluated before any instance field exists.
        super(activity, isSearchPluged, mailboxActivity, listContext, getLayoutID());

        mModeController = new ViewModeTablet();
        mModeController.addListener(this);
        // Inherited flag, set so shared base-class code takes its tablet paths.
        mTabletMode = true;
    }

    /**
     * Static so it can run inside the super(...) call; it picks the mirrored layout when the
     * locale is right-to-left.
     */
    private static int getLayoutID() {
        return SystemUtil.isRTLLocale() ? R.layout.tablet_layout_rtl : R.layout.tablet_layout;
    }

    @Override
    public void onActivityViewReady() {
        // The activity layout must contain a TabletLayout2 with this id, or the cast or the later
        // calls fail.
        mTabletPane = (TabletLayout2) mActivity.findViewById(R.id.tablet_layout);
        mModeController.addListener(mTabletPane);
        mModeController.showFirstSecondPane(false);
        removeFragment(3);
        // Every animation-finished callback is ignored once the activity is finishing, so no
        // fragment transaction is started on an activity that is going away.
        mTabletPane.setCallback(new TabletLayout2.Callback() {

            @Override
            public void onFirstSecondAnimationFinished() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    MailboxUIControllerTablet.this.onFirstSecondTransFinished(true);
                }
            }

            @Override
            public void onSecondThirdAnimationFinished() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    MailboxUIControllerTablet.this.onSecondThirdTransFinished();
                }
            }

            @Override
            public void onThirdAnimationFinished() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    MailboxUIControllerTablet.this.onThirdTransFinished();
                }
            }

            @Override
            public void notifyPaneWidthDataChanged() {
                // Width changes are not passed on while clicks are not allowed, so the top buttons
                // keep their last state until the next change.
                if (!MailBoxUtil.isClickAllowed()) {
                    return;
                }
                mTopButtonController.setTopButtonsStatusForTablet(mTabletPane, mCurrentPaneMode);
            }

            @Override
            public void onSplitbarMoved() {
                // Leave-behind rows are cleared only when a mail list fragment is installed,
                // because moving the split bar changes the list width.
                if (mFragmentPresenter.isMailListInstalled()) {
                    getMailListFragment().removeAllLeaveBehindMailListItems(true);
                }
            }
        });
    }

    @Override
    public void openInternal(MailboxContext listContext, int someCursorIndex) {
        // Switches the account without restarting the loader (isRefresh false); only a positive
        // cursor index opens the detail view, so 0 or a negative index stays on the list.
        listContext.logState();

        changeAccount(listContext, false);
        if (someCursorIndex > 0) {
            mActionPresenter.jumpToDetailView(someCursorIndex, listContext);
        }
    }

    /**
     * Does nothing: on this controller a list of mail ids opens nothing.
     */
    @Override
    public void openInternal(MailboxContext listContext, ArrayList<Integer> mailIdList) {

    }

    /**
     * The folder menu is turned off only in search mode; a null action mode counts as enabled.
     */
    private boolean isFolderMenuEnabled() {
        boolean isFolderMenuEnabled = true;
        MyActionMode menuType = getActionMode();
        if (menuType != null) {
            if (menuType == MyActionMode.ACTION_SEARCH_MODE) {
                isFolderMenuEnabled = false;
            }
        }
        return isFolderMenuEnabled;
    }

    /**
     * The detail view menu is turned off in both selection modes, ACTION_SELECTION_MODE_ON and
     * ACTION_STRING_MODE_SELECTION.
     */
    private boolean isDetailViewMenuEnabled() {
        boolean isDetailViewMenuEnabled = true;
        MyActionMode menuType = getActionMode();
        if (menuType != null) {
            if (menuType == MyActionMode.ACTION_SELECTION_MODE_ON) {
                isDetailViewMenuEnabled = false;
            } else if (menuType == MyActionMode.ACTION_STRING_MODE_SELECTION) {
                isDetailViewMenuEnabled = false;
            }
        }
        return isDetailViewMenuEnabled;
    }

    /**
     * The mail list menu follows the same rule as the folder menu: off only in search mode.
     */
    private boolean isMailListMenuEnabled() {
        boolean isMailListMenuEnabled = true;
        MyActionMode menuType = getActionMode();
        if (menuType != null) {
            if (menuType == MyActionMode.ACTION_SEARCH_MODE) {
                isMailListMenuEnabled = false;
            }
        }
        return isMailListMenuEnabled;
    }

    @Override
    public void updateMenu(boolean needCallInvalidate) {
        if (mActivity == null || mCurrentPaneMode == -1) {
            return;
        }

        // If drawer menu visible, other menu is hide
        if (mDrawerPresenter.shouldShowDrawerMenu()) {
            // With the drawer menu showing, all three fragment menus are disabled and the options
            // menu is always invalidated, whatever needCallInvalidate says.
            updateMenu(getFolderListFragment(), false);
            updateMenu(getMailViewFragment(), false);
            updateMenu(getMailListFragment(), false);
            mActivity.invalidateOptionsMenu();
            return;
        }

        boolean menu1 = (mModeController.isFirstPaneMenuVisible() && isFolderMenuEnabled());
        boolean menu2 = (mModeController.isSecondPaneMenuVisible() && isMailListMenuEnabled());
        boolean menu3 = (mModeController.isThridPaneMenuVisible() && isDetailViewMenuEnabled());

        updateMenu(getFolderListFragment(), menu1);
        updateMenu(getMailListFragment(), menu2);
        updateMenu(getMailViewFragment(), menu3);
        // In the normal path the options menu is rebuilt only when the caller asks for it.
        if (true == needCallInvalidate) {
            mActivity.invalidateOptionsMenu();
        }
        MyActionMode currentMenuModeState = getActionMode();
        LGEmailLog.d(TAG + "mCurrentMode : " + mCurrentPaneMode + "mCurrentActionMode : "
                + currentMenuModeState + "menu visible => folder :" + menu1 + ", mail list : " + menu2
                + ", mail view : " + menu3);
    }

    /**
     * A pane with no fragment is passed in as null and skipped.
     */
    private void updateMenu(IMenuInflate menuInflate, boolean visible) {
        if (menuInflate != null) {
            menuInflate.menuEnable(visible);
        }
    }

    @Override
    public void initDrawer() {
    }

    @Override
    public void setActionMode(MyActionMode currentMenuModeState, int selectedNum, int totalNum) {
        // After the action bar takes the new list action mode, onViewModeChanged is replayed with
        // the unchanged pane mode so the action bar mode, FAB, menus and the saved pane status all
        // follow the new action mode.
        mActionBarController.setListActionMode(currentMenuModeState, selectedNum, totalNum);
        LGEmailLog.d(TAG + "[actionbar] setActionMode / actionMode : " + currentMenuModeState
                + " / total cnt : " + totalNum + " / selected cnt : " + selectedNum);

        onViewModeChanged(mCurrentPaneMode, false);
    }

    /**
     * Id from the last goToDetailView call; the animation-finished callbacks use it to build the
     * detail fragment again once a pane transition ends.
     */
    int mMailId = 0;

    @Override
    public void goToDetailView(int mailId, MailboxContext conversationCursor) {
        LGEmailLog.d("[loading path][MailboxUIControllerTablet] OnViewMail_MailListFragmet() - account id : " + conversationCursor.getAccountId() + ", list type : " + conversationCursor.getMailListType() + ", sort type : " + conversationCursor.getSortType() + ", folder id : " + conversationCursor.getFolderId());

        setListContext(conversationCursor);
        if (mCurrentPaneMode != 5) {
        }
        changeDetailViewFragment(mailId);
        mMailId = mailId;

        boolean blockTabletUI = UiUtil.isPortraitMode((Context) mActivity);
        boolean blockTabletUIForMultiWindow = mActivity.isInMultiWindowMode();

        if (!blockTabletUI && !blockTabletUIForMultiWindow) {
            mModeController.showSecondThirdPane(true);
        } else {
            mModeController.showThirdPane(true);
        }
    }

    @Override
    public void goToNewMailList(MailboxContext listContext) {
        // Unlike openInternal, this passes isRefresh true, so the sort type is reset and the
        // loader restarted for the new context.
        changeAccount(listContext, true);
    }

    @Override
    public boolean isThereOnlyDetailView() {
        // Pane mode 3 is the only mode that addresses the third pane alone.
        return (mCurrentPaneMode == 3);
    }

    /**
     * Shows the third-pane placeholder when that pane has no fragment and hides it otherwise. It
     * runs as a queued message on the looper of the thread that built this controller, so the
     * check happens after the current call returns. Returning false leaves the message unclaimed,
     * so the handler's own handleMessage also runs.
     */
    private final Handler mCheckThirdPaneEmptyHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (mTabletPane != null) {
                if (getFragment(3) != null) {
                    LGEmailLog.d(TAG + "didn't show empty view screen");
                    if (mTabletPane != null) {
                        mTabletPane.showThridPaneEmpty(false);
                    }
                } else {
                    LGEmailLog.d(TAG + "show empty view screen");
                    if (mTabletPane != null) {
                        mTabletPane.showThridPaneEmpty(true);
                    }
                }
            }
            return false;
        }
    });

    @Override
    public void setNoEmailViewEnable(boolean enable) {
        if (mTabletPane != null) {
            if (enable) {
                mTabletPane.showEmptyEmailOnThirdPane();
            } else {
                mTabletPane.showSelectAnEmailOnThirdPane();
            }
        }
    }

    @Override
    public void jumpToNewMailList(MailboxContext listContext, boolean isFromFolderList) {
        LGEmailLog.d(TAG + "on folder selected");

        LGEmailLog.d("[loading path][MailboxUIControllerTablet] onMailList_FolderListFragment() - account id : " + listContext.getAccountId() + ", list type : " + listContext.getMailListType() + ", sort type : " + listContext.getSortType() + ", folder id : " + listContext.getFolderId());

        if (true == MailBoxUtil.isNeedPolicyProcess(listContext)) {
            startProvision(listContext.getAccountId());
        }

        setListContext(listContext);
        changeMailListFragment();
        MyActionMode actionMode = getActionMode();

        // Search mode also refreshes the menus right away; the string modes rely on the later mode
        // updates.
        if (actionMode == MyActionMode.ACTION_SEARCH_MODE) {
            onSecondPaneBackPressed();
            updateMenu(true);
        }

        if (actionMode == MyActionMode.ACTION_STRING_MODE
                || actionMode == MyActionMode.ACTION_STRING_MODE_SELECTION) {
            onSecondPaneBackPressed();
        }

        // Only a selection made from the folder list rebuilds the folder pane and stores the
        // account as lastAccountUsed.
        if (isFromFolderList) {
            changeFolderListFragment();
            EmailCommonPreferences.getPreferences()
                    .setIntValue("lastAccountUsed", listContext.getAccountId());
        }

        mActionPresenter.replaceSortType(false);
        mLoaderPresenter.restartLoader(MailBoxUtil.getMessageCursorParam(mListContext));
    }

    /**
     * A new list fragment is built from mListContext on every call, and the third pane is always
     * cleared, so no mail view from the previous list stays on screen.
     */
    private void changeMailListFragment() {
        mFragmentPresenter.beginTransaction();
        mFragmentPresenter.replaceFragment(R.id.second_pane,
                MailListFragment.newInstance(mListContext));
        mFragmentPresenter.commitTransaction();

        removeFragment(3);
    }

    /**
     * Builds a new folder list fragment from mListContext in its own transaction.
     */
    private void changeFolderListFragment() {
        mFragmentPresenter.beginTransaction();
        mFragmentPresenter.replaceFragment(R.id.first_pane,
                FolderListFragmentTablet.newInstance(mListContext));
        mFragmentPresenter.commitTransaction();
    }

    /**
     * Pane numbers 1 to 3 map to the pane frames. When the pane holds no fragment the call only
     * logs an error, so callers use it without checking first.
     */
    private void removeFragment(int pane) {
        int whichFragment = -1;
        switch (pane) {
            case 1:
                whichFragment = R.id.first_pane;
                break;
            case 2:
                whichFragment = R.id.second_pane;
                break;
            case 3:
                whichFragment = R.id.third_pane;
                break;
        }

        Fragment fragment = mFragmentPresenter.findFragment(whichFragment);
        if (fragment == null) {
            LGEmailLog.e(TAG + "can not remove fragment.");
        } else {
            mFragmentPresenter.beginTransaction();
            mFragmentPresenter.removeFragment(fragment);
            mFragmentPresenter.commitTransaction();
        }
    }

    /**
     * A new MailViewFragment is created on every call, even for the mail id already shown.
     */
    private void changeDetailViewFragment(int mailId) {
        mFragmentPresenter.beginTransaction();

        mFragmentPresenter.replaceFragment(R.id.third_pane,
                MailViewFragment.newInstance(mailId, mListContext));

        mFragmentPresenter.commitTransaction();
    }

    @Override
    public boolean onBackpressedFolderListFragment() {
        return false;
    }

    @Override
    public boolean relocateChanged() {
        boolean isSubDevice = UiUtil.isPortraitMode((Context) mActivity);
        boolean blockTabletUIForMultiWindow = mActivity.isInMultiWindowMode();

        if (!isSubDevice && !blockTabletUIForMultiWindow) {
            LGEmailLog.d(TAG + "port->land changed");
            switch (mCurrentPaneMode) {
                case 4:
                    Fragment detailView = getFragment(3);
                    if (detailView != null) {
                        mModeController.showSecondThirdPane(false);
                    }
                    break;
                case 3:
                    mModeController.showSecondThirdPane(false);
                    break;
            }
        } else {
            LGEmailLog.d(TAG + "land->port changed");
            switch (mCurrentPaneMode) {
                case 5:
                    MyActionMode currentMenuModeState = getActionMode();
                    // Example: rotating to portrait during ACTION_SELECTION_MODE_ON with list and
                    // detail shown lands on folder plus list with the detail removed, even though
                    // a detail fragment exists.
                    if (currentMenuModeState != MyActionMode.ACTION_STRING_MODE_SELECTION
                            && currentMenuModeState != MyActionMode.ACTION_SELECTION_MODE_ON) {
                        Fragment fragment = getFragment(3);
                        if (fragment != null) {
                            mModeController.showThirdPane(false);
                        } else {
                            mModeController.showFirstSecondPane(false);
                            removeFragment(3);
                        }
                    } else {
                        mModeController.showFirstSecondPane(false);
                        removeFragment(3);
                    }
                    break;
            }

        }
        updateMenu(true);
        return false;
    }

    @Override
    public PaneStatus getCurrentPaneState() {
        return PaneStatus.ONEPANE_MIDDLE;
    }

    @Override
    public boolean relocatePane(PaneStatus paneStatus, boolean withAnimation) {
        return false;
    }

    /**
     * True only when the folder list fragment exists and consumed the back press.
     */
    private boolean onFirstPaneBackPressed() {
        boolean result = false;
        FolderListFragmentBase folderListFragment = getFolderListFragment();
        if (folderListFragment != null) {
            if (folderListFragment.onBackPressed()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True only when the mail list fragment exists and consumed the back press; jumpToNewMailList
     * also uses this to leave search and string modes.
     */
    private boolean onSecondPaneBackPressed() {
        boolean result = false;
        MailListFragment mailListFragment = getMailListFragment();
        if (mailListFragment != null) {
            if (mailListFragment.onBackPressed()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Clears the focused row in the mail list before asking the mail view, so the list highlight
     * is gone even when the mail view consumes the key.
     */
    private boolean onThirdPaneBackPressed() {
        boolean result = false;
        getMailListFragment().clearFocusedMailInMailList();
        MailViewFragment mailViewFragment = getMailViewFragment();
        if (mailViewFragment != null) {
            if (mailViewFragment.onBackPressed()) {
                result = true;
            }

        }
        return result;
    }

    @Override
    public boolean onBackPressed(boolean isHomeKeyPressed) {
        boolean result = false;

        switch (mCurrentPaneMode) {
            case 1:
                result |= onFirstPaneBackPressed();
                if (result) {
                    updateMenu(true);
                }
                break;
            case 2:
                result |= onSecondPaneBackPressed();
                if (result) {
                    updateMenu(true);
                }
                break;
            case 3:
                // When the mail view does not consume the key, the screen goes back to folder plus
                // list with animation and the detail is dropped; the key is reported consumed
                // either way.
                if (!onThirdPaneBackPressed()) {
                    getActionbarDetailViewCallback().setShowHomeAsUpEnabled(false);
                    mModeController.showFirstSecondPane(true);
                    clearRippleOnMailList();
                    removeFragment(3);
                }
                result = true;
                break;
            case 4:
                // The |= operator on booleans evaluates both sides, so the folder list is asked
                // even after the mail list has consumed the key.
                result |= onSecondPaneBackPressed();
                result |= onFirstPaneBackPressed();
                if (result) {
                    updateMenu(true);
                }
                break;

            case 5: {
                boolean blockTabletUI = UiUtil.isPortraitMode((Context) mActivity);
                boolean blockTabletUIForMultiWindow = mActivity.isInMultiWindowMode();
                if (blockTabletUI && blockTabletUIForMultiWindow) {
                    break;
                }
                // String type mode 에서 MailList를 띄운 경우
                if (getActionMode() == MyActionMode.ACTION_STRING_MODE) {
                    // The mail list gets the key first, then the detail is removed, focus is
                    // cleared and the key is always reported consumed, with the pane layout left
                    // as it is.
                    result |= onSecondPaneBackPressed();

                    // Remove mail view and show mail list
                    removeFragment(3);
                    result |= onThirdPaneBackPressed();
                    updateMenu(true);
                    mActionPresenter.clearAllFocusItem();
                    result = true;
                    break;
                }
                // Outside string mode, a mail list that consumes the key ends the handling here
                // and the detail stays open.
                result |= onSecondPaneBackPressed();
                if (result) {
                    updateMenu(true);
                    break;
                }
                // Remove mail view and show folder & mail list
                removeFragment(3);
                result |= onThirdPaneBackPressed();
                mModeController.showFirstSecondPane(true);
                mActionPresenter.clearAllFocusItem();
                result = true;
            }
                break;
        }
        return result;
    }

    /**
     * Builds the detail fragment again for mMailId once the list-plus-detail animation ends.
     */
    private void onSecondThirdTransFinished() {
        changeDetailViewFragment(mMailId);
    }

    /**
     * Builds the detail fragment again for mMailId once the detail-alone animation ends.
     */
    private void onThirdTransFinished() {
        changeDetailViewFragment(mMailId);
    }

    /**
     * When the screen settles on folder plus list, the detail is dropped and the mail list's
     * focused row cleared; the showAll argument is not read.
     */
    private void onFirstSecondTransFinished(boolean showAll) {
        removeFragment(3);
        onThirdPaneBackPressed();
    }

    /**
     * Maps 1 to 3 to the pane frames; any other value logs and returns null, so getFragment(4)
     * gives null rather than throwing.
     */
    private Fragment getFragment(int which) {
        Fragment fragment = null;
        int frameId = -1;
        switch (which) {
            case 1:
                frameId = R.id.first_pane;
                break;
            case 2:
                frameId = R.id.second_pane;
                break;
            case 3:
                frameId = R.id.third_pane;
                break;
            default:
                LGEmailLog.d("please choose between 1 ~ 4th pane");
                break;
        }
        if (frameId != -1) {
            fragment = mFragmentPresenter.findFragment(frameId);
        }
        return fragment;
    }

    @Override
    public void dispatchEngineResponse_Start(final EmailEngineEventContainer container) {
        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Start()");
        dispatchEngineEvent(ENGINE_START, container, null);
    }

    @Override
    public void dispatchEngineResponse_Run(final EmailEngineEventContainer container) {
        // Run events reach the base class first and then the visible pane fragments.
        super.dispatchEngineResponse_Run(container);
        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Run()");
        dispatchEngineEvent(ENGINE_RUN, container, null);
    }

    @Override
    public void dispatchEngineResponse_Stop(final EmailEngineEventContainer container) {
        // A stop is handled like a completion: the base class gets its Done handler and the
        // fragments get ENGINE_DONE.
        super.dispatchEngineResponse_Done(container);
        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Stop()");
        dispatchEngineEvent(ENGINE_DONE, container, null);
    }

    @Override
    public void dispatchEngineResponse_Done(final EmailEngineEventContainer container) {
        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Done()");
        dispatchEngineEvent(ENGINE_DONE, container, null);
    }

    @Override
    public void dispatchEngineResponse_GlobalEvent(final EmailEngineBaseGlobalEvent globalEvent) {
        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_GlobalEvent()");
        dispatchEngineEvent(ENGINE_GLOBALEVENT, null, globalEvent);
    }

    @Override
    public IActionBarController createActionBarController(Activity activity,
            boolean isMultiActionbarSupported) {
        IActionBarController result = EmptyIActionBarController.INSTANCE;
        Toolbar ab = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setActionBar(ab);
        if (isMultiActionbarSupported) {
            if (DeviceInfo.matchOperator("VZW")) {
                result = new ActionbarControllerTabletVZW(activity, activity.getActionBar(), new ActionBarControllerCallbackForTablet(this));
            } else if (DeviceInfo.isATTOperator()) {
                result = new ActionbarControllerTabletATNT(activity, activity.getActionBar(), new ActionBarControllerCallbackForTablet(this));
            } else {
                result = new ActionbarControllerTabletGlobal(activity, activity.getActionBar(), new ActionBarControllerCallbackForTablet(this));
            }
        }
        return result;
    }

    @Override
    public void postDropViewFragment() {
        clearMailViewFragment();
    }

    @Override
    public void onDoBoxSelected(MailboxContext conversationCursor) {
    }

    @Override
    public void onDoShowAllSelected(MailboxContext conversationCursor) {
    }

    @Override
    public void clearMailViewFragment() {
        removeFragment(3);
        if (mCurrentPaneMode == 3) {
            mModeController.showFirstSecondPane(true);
            clearRippleOnMailList();
            if (getMailListFragment() != null)
                getMailListFragment().clearFocusedMailInMailList();
        } else {
            onViewModeChanged(mCurrentPaneMode, false);
        }
    }

    /**
     * Any exception while reaching the list view is printed and swallowed, so clearing the ripple
     * never breaks the caller.
     */
    private void clearRippleOnMailList() {
        LGEmailLog.d("clearRippleOnMailList");
        try {
            MailListFragment fragment = getMailListFragment();
            if (fragment != null) {
                ViewCompat.jumpDrawablesToCurrentState(fragment.getViewPresenterInterface().getListView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds both the list and the folder panes from the new context; the list rebuild also
     * clears the detail pane. Only with isRefresh true is the sort type reset and the loader
     * restarted.
     */
    public void changeAccount(MailboxContext listContext, boolean isRefresh) {
        setListContext(listContext);
        changeMailListFragment();
        changeFolderListFragment();
        if (isRefresh) {
            mActionPresenter.replaceSortType(false);
            mLoaderPresenter.restartLoader(MailBoxUtil.getMessageCursorParam(mListContext));
        }
    }

    /**
     * Queues the empty-pane check instead of running it inline, so it runs after the current mode
     * change has finished.
     */
    private void checkThirdPaneEmpty() {
        Message msg = Message.obtain(mCheckThirdPaneEmptyHandler);
        mCheckThirdPaneEmptyHandler.sendMessage(msg);
    }

    /**
     * The default action bar mode is 1, or 0 when the pane mode is 5. The string modes force 4,
     * search forces 5, and ACTION_SELECTION_MODE_ON keeps the default. Example: pane mode 5 in
     * selection mode gives 0, and pane mode 4 in search mode gives 5.
     */
    private void changeActionbarForFSandST(int mode) {
        int actionbarMode = 1;
        if (mode == 5) {
            actionbarMode = 0;
        }
        MyActionMode currentMenuModeState = getActionMode();
        if (currentMenuModeState != null) {
            if (currentMenuModeState == MyActionMode.ACTION_STRING_MODE) {
                mActionBarController.changeActionbarModeTablet(4);
                return;
            } else if (currentMenuModeState == MyActionMode.ACTION_SEARCH_MODE) {
                mActionBarController.changeActionbarModeTablet(5);
                return;
            } else if (currentMenuModeState == MyActionMode.ACTION_SELECTION_MODE_ON) {
                mActionBarController.changeActionbarModeTablet(actionbarMode);
                return;
            } else if (currentMenuModeState == MyActionMode.ACTION_STRING_MODE_SELECTION) {
                mActionBarController.changeActionbarModeTablet(4);
                return;
            }
        }
        mActionBarController.changeActionbarModeTablet(actionbarMode);
    }

    @Override
    public void onViewModeChanged(int mode, boolean pInternalMode) {
        MyActionMode currentMenuModeState;
        mCurrentPaneMode = mode;
        currentMenuModeState = getActionMode();

        LGEmailLog.d(TAG + "onViewModeChanged, mCurrentMode :" + mCurrentPaneMode
                + ", mCurrentActionMode: " + currentMenuModeState + ", animationEnabled: "
                + pInternalMode);

        if (currentMenuModeState != null) {
            if (currentMenuModeState == MyActionMode.ACTION_STRING_MODE_NONCHECK) {
                mActionBarController.changeActionbarModeTablet(6);
                return;
            }
        }

        updateFabVisibility();

        // Mode 3 uses action bar mode 8 in search and 7 otherwise, and modes 4 and 5 share the
        // action-mode rules. Modes 1, 2 and 6 leave the action bar untouched.
        switch (mCurrentPaneMode) {
            case 3:
                if (currentMenuModeState == MyActionMode.ACTION_SEARCH_MODE) {
                    mActionBarController.changeActionbarModeTablet(8);
                } else {
                    mActionBarController.changeActionbarModeTablet(7);
                }
                break;
            case 4:
                changeActionbarForFSandST(mCurrentPaneMode);
                break;
            case 5:
                changeActionbarForFSandST(mCurrentPaneMode);
                checkThirdPaneEmpty();
                break;
            default:
                break;
        }
        // The pane mode is stored in shared preferences on every change that reaches this point.
        updateMenu(true);
        EmailCommonPreferences.getPreferences().setIntValue("current_mailbox_pane_status",
                mCurrentPaneMode);
    }

    /**
     * A global event needs a non-null globalEvent and every other type needs a non-null container;
     * a missing payload is logged and dropped. Every pane fragment that can receive events must
     * implement IEngineEventProcess, or the cast throws.
     */
    private void dispatchEngineEventToFragment(final Fragment fragment, int dispatchType,
            EmailEngineEventContainer container, EmailEngineBaseGlobalEvent globalEvent) {

        switch (dispatchType) {
            case ENGINE_GLOBALEVENT:
                if (globalEvent == null) {
                    LGEmailLog.e("dispatchEngineEventToFragment() - globalEvent is null");
                    return;
                }
                break;
            default:
                if (container == null) {
                    LGEmailLog.e("dispatchEngineEventToFragment() - event is null");
                    return;
                }
                break;
        }

        switch (dispatchType) {
            case ENGINE_START:
                ((IEngineEventProcess) fragment).onProcessEngineResponse_Start(container);
                break;
            case ENGINE_DONE:
                ((IEngineEventProcess) fragment).onProcessEngineResponse_Done(container);
                break;
            case ENGINE_RUN:
                ((IEngineEventProcess) fragment).onProcessEngineResponse_Run(container);
                break;
            case ENGINE_GLOBALEVENT:
                ((IEngineEventProcess) fragment).onProcessEngineResponse_GlobalEvent(globalEvent);
                break;
        }
    }

    /**
     * A pane with no fragment is skipped without logging.
     */
    private void doDispatchEngineEvent(int fragmentIndex, int dispatchType,
            EmailEngineEventContainer container, EmailEngineBaseGlobalEvent globalEvent) {
        Fragment fragment = getFragment(fragmentIndex);
        if (fragment == null) {
            return;
        }
        dispatchEngineEventToFragment(fragment, dispatchType, container, globalEvent);
    }

    /**
     * The event goes only to the panes the current mode addresses; before the first mode change
     * (-1) nothing is delivered. Example: in mode 5 a Done event reaches the mail list and then
     * the mail view.
     */
    private void dispatchEngineEvent(int dispatchType, EmailEngineEventContainer container,
            EmailEngineBaseGlobalEvent globalEvent) {
        switch (mCurrentPaneMode) {
            case 1:
                doDispatchEngineEvent(1, dispatchType, container, globalEvent);
                break;
            case 2:
                doDispatchEngineEvent(2, dispatchType, container, globalEvent);
                break;
            case 4:
                doDispatchEngineEvent(1, dispatchType, container, globalEvent);
                doDispatchEngineEvent(2, dispatchType, container, globalEvent);
                break;
            case 5:
                doDispatchEngineEvent(2, dispatchType, container, globalEvent);
                doDispatchEngineEvent(3, dispatchType, container, globalEvent);
                break;
            case 6:
                doDispatchEngineEvent(1, dispatchType, container, globalEvent);
                doDispatchEngineEvent(2, dispatchType, container, globalEvent);
                doDispatchEngineEvent(3, dispatchType, container, globalEvent);
                break;
            case 3:
                doDispatchEngineEvent(3, dispatchType, container, globalEvent);
                if (dispatchType == ENGINE_START) {
                    // reload to avoid fatal exception
                    refreshMailListForFatalRecovery(container);
                }
                break;
        }
    }

    @Override
    public int getCurrentTabletPaneState() {
        return mCurrentPaneMode;
    }

    @Override
    public void requestMoveToUsingDragAndDrop(int targetFolderId) {
        if (isEnableToProcessDragAndDropEvent()) {
            getMailListFragment().processMoveToEventUsingDragAndDrop(targetFolderId);
        }
    }

    /**
     * Allowed only with folder and list shown (4) and both fragments installed, since the drop
     * target is a folder and the moved mails come from the list.
     */
    private boolean isEnableToProcessDragAndDropEvent() {
        boolean isEnable = false;
        switch (mCurrentPaneMode) {
            case 4:
                FolderListFragmentBase folderFragment = getFolderListFragment();
                MailListFragment mailFragment = getMailListFragment();
                if (folderFragment != null && mailFragment != null) {
                    isEnable = true;
                }
                break;
        }
        return isEnable;
    }

    @Override
    public boolean showFabOrNot() {
        LGEmailLog.d("[fab][tablet] showFabOrNot : mCurrentMode : " + mCurrentPaneMode);
        return mCurrentPaneMode == 4 ||
                mCurrentPaneMode == 5;
    }

    @Override
    public View getBelowView(int resId) {
        View belowView = null;
        if (mActivity == null) {
            return belowView;
        }
        int belowViewResId = 0; // 0 is invalid resource id
        switch (resId) {
            case R.id.outter_fab:
            case R.id.inner_fab:
                belowViewResId = R.id.tablet_layout;
                break;
        }

        belowView = mActivity.findViewById(belowViewResId);
        return belowView;
    }

    @Override
    public void processAutoAdvancedBySwipeEvent(int position) {
        switch (mCurrentPaneMode) {
            case 5:
                autoAdvancedForSwipeDelete(position);
                break;
        }
    }

    @Override
    public void changeConversationViewMode(boolean isConversationView) {
        LGEmailLog.d("changeConversationViewMode");

        IFragmentPresenter fragmentPresenter = getFragmentPresenter();
        MailboxContext listContext = getCorrectSortType(isConversationView);

        MailListFragment mailListFragment = fragmentPresenter.getMailListFragment();
        if (mailListFragment != null && listContext != null) {
            mailListFragment.changeConversationViewMode(listContext.getSortType());
        }

        if (fragmentPresenter.getMailViewFragment() != null) {
            LGEmailLog.d("changeConversationViewMode. isMailViewInstalled");
            clearMailViewFragment();
        }
    }

    @Override
    public void undoOriginalDetailView() {
        // nothing to do.
    }

    @Override
    public void expandFullDetailView() {
        // nothing to do.
    }

    @Override
    public boolean isDetailViewFull() {
        // nothing to do.
        return false;
    }

    @Override
    public void changeListCellSplitterStatus() {
        // nothing to do.
    }

    @Override
    public void changeImmersiveModeStatus() {
    }

    @Override
    public void useOnePaneMode(boolean onePaneMode) {
        // nothing to do.
    }

    @Override
    public void multiWindowModeChanged() {

    }

    /**
     * Immersive mode is never reported on for this controller; the surrounding overrides do
     * nothing.
     */
    @Override
    public boolean isImmersiveOn() {
        return false;
    }

    @Override
    public void updateMailboxContext(MailboxContext.InternalPurpose purpose) {
        try {
            mListContext.updateFromPurpose(purpose);
        } catch (MailboxContextBase.WrongMailboxContextException e) {
            e.printStackTrace();
        }
    }
}
