/*
 * Drives the phone mailbox screen by switching a SwitchablePaneLayout between PaneStatus layouts
 * built from a left folder-list pane, a middle mail-list pane and a right mail-view pane, and
 * keeping fragments, menus, drawer, action bar, FAB and top buttons in step with that layout.
 * Navigation calls such as goToDetailView, goToNewMailList and the Back handlers swap fragments
 * through mFragmentPresenter and then call relocatePane, which records one level of history in
 * mPreviousPaneStatus, stores mCurrentPaneStatus and refreshes every dependent piece of UI. Two
 * panes are allowed only in landscape, with one pane not forced and outside multi-window mode, and
 * rotation or mode changes re-enter through relocateChanged. Engine callbacks go only to the
 * fragments the current status puts on screen. During checkbox selection a
 * StackingLayoutController shows checked items as stacked SimpleMailViewFragment instances.
 */
package com.lge.email.ui.mailbox;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toolbar;

import com.lge.app.floating.FloatableActivity;
import com.lge.customviews.stackinglayout.ILog;
import com.lge.customviews.stackinglayout.IStackingLayoutController;
import com.lge.customviews.stackinglayout.LogLevel;
import com.lge.customviews.stackinglayout.StackingLayoutController;
import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.data.DEFINE;
import com.lge.email.data.DESTINATION;
import com.lge.email.data.PaneStatus;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.IMenuInflate;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.folderlist.FolderListFragment;
import com.lge.email.ui.mailbox.actionbar.phone.ActionBarControllerATNT;
import com.lge.email.ui.mailbox.actionbar.phone.ActionBarControllerCallbackForPhone;
import com.lge.email.ui.mailbox.actionbar.phone.ActionBarControllerGlobal;
import com.lge.email.ui.mailbox.actionbar.phone.ActionBarControllerVZW;
import com.lge.email.ui.mailbox.interfaces.IFragmentPresenter;
import com.lge.email.ui.mailbox.interfaces.IMailboxActivity;
import com.lge.email.ui.mailbox.view.SwitchablePaneLayout;
import com.lge.email.ui.mailbox.view.drawer.MyDrawerLayout;
import com.lge.email.ui.mailboxinterface.EmptyIActionBarController;
import com.lge.email.ui.mailboxinterface.IActionBarController;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.ISimpleView;
import com.lge.email.ui.mailview.MailViewFragment;
import com.lge.email.ui.mailview.SimpleMailViewFragment;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

/**
 * MailboxActivity UI Controller for phone
 *
 */
public class MailboxUIControllerPhone extends MailboxUIControllerBase {

    /** phone's pane status restoration keys **/
    private static final String BUNDLE_KEY_CURR_PANE_STATUS = "SwitchablePane.Curr.PANE_STATUS";
    /**
     * Paired with the key above: onSaveInstanceState writes both pane statuses as Serializable
     * values and onRestoreInstanceState reads them back under the same keys, so renaming one side
     * alone would lose the saved layout on recreation.
     */
    private static final String BUNDLE_KEY_PREV_PANE_STATUS = "SwitchablePane.Prev.PANE_STATUS";

    /** hybrid pane object **/
    private SwitchablePaneLayout mHybridPane;

    /** current pane status info (wrapper of current layout type) **/
    private PaneStatus mCurrentPaneStatus = null;

    /** previous pane status info (wrapper of previous layout type) **/
    private PaneStatus mPreviousPaneStatus = null;

    // whether the one pane layout is forced
    private boolean mUseOnePane = false;

    /**
     * Holds the mail view's importantForAccessibility value captured when checkbox selection
     * starts, so onCheckboxModeChanged can put it back when selection ends; until a start has been
     * seen it keeps the int default 0.
     */
    private int mImportantForAccessibilityOnDetailView;

    /**
     * Created once in the constructor against R.id.pile_layout. Items reach it only through the
     * checkbox callbacks below, which all return early unless selection animation and the split
     * view option are both enabled.
     */
    private StackingLayoutController mStackingLayoutController;

    /**
     * constructor{@inheritDoc}
     *
     * @param activity
     * @param useActionBar
     * @param impl
     * @param listContext
     * @param useOnePane
     */
    public MailboxUIControllerPhone(FloatableActivity activity, boolean useActionBar,
            IMailboxActivity impl, MailboxContext listContext, boolean useOnePane) {
        // getLayoutID is static because Java forbids calling instance methods in the arguments of
        // a super constructor call; the base class is handed the hybrid pane layout resource.
        super(activity, useActionBar, impl, listContext, getLayoutID());

        // Assigned after the base constructor returns, so anything reached from that constructor
        // still sees the field's default false.
        mUseOnePane = useOnePane;

        // The anonymous callback holds a reference to this controller; whenever the stacking
        // layout needs a holder filled it calls doBindingData, passing its messageType argument
        // into the parameter named messageId.
        mStackingLayoutController = StackingLayoutController.create(mActivity, R.id.pile_layout
                , new IStackingLayoutController() {
            @Override
            public void bindData(int holderID, int position, int messageType) {
                MailboxUIControllerPhone.this.doBindingData(holderID, position, messageType);
            }
        });
        // Sends the stacking layout's own log output through LGEmailLog using the adapter built in
        // getLogPrinter.
        mStackingLayoutController.setLogPrinter(getLogPrinter());
    }

    private static int getLayoutID() {
        return R.layout.email_activity_hybrid_pane;
    }

    //================================ Application Life Cycle Override ===================================
    /** {@inheritDoc} **/
    @Override
    public void onSaveInstanceState(Bundle outState){
        // Base state is saved first. Either status may be null, before the first relocation or
        // after Back navigation has cleared the previous one, and the null is stored and read back
        // as null.
        super.onSaveInstanceState(outState);

        // save PaneStatus
        outState.putSerializable(BUNDLE_KEY_PREV_PANE_STATUS, mPreviousPaneStatus);
        outState.putSerializable(BUNDLE_KEY_CURR_PANE_STATUS, mCurrentPaneStatus);
    }

    /** {@inheritDoc} **/
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        // Restoring both fields lets Back navigation and the next relocateChanged continue from
        // the saved layout instead of starting without a current status.
        super.onRestoreInstanceState(savedInstanceState);

        // restore pane status values
        mPreviousPaneStatus = (PaneStatus) savedInstanceState.getSerializable(BUNDLE_KEY_PREV_PANE_STATUS);
        mCurrentPaneStatus = (PaneStatus) savedInstanceState.getSerializable(BUNDLE_KEY_CURR_PANE_STATUS);
    }    


    /**
     * Acts only when the flag really changes, and only in landscape; in portrait the pane is
     * already one pane, so just the flag is stored. Turning one pane on collapses
     * TWOPANE_MIDDLE_RIGHT to the right pane when a mail view is installed, otherwise to the
     * middle pane. Turning it off widens ONEPANE_MIDDLE to two panes unless in multi-window mode,
     * where only the flag changes. Any other status is left for the next relocation to adjust.
     */
    @Override
    public void useOnePaneMode(boolean useOnePane) {
        if(mUseOnePane != useOnePane) {

            mUseOnePane = useOnePane;

            if(!UiUtil.isPortraitMode(mActivity)) {
                if(mUseOnePane) {
                    // Only the two-pane status needs collapsing here; the left pane and the right
                    // pane alone already fit a single pane.
                    if(mCurrentPaneStatus == PaneStatus.TWOPANE_MIDDLE_RIGHT) {
                        if(isMailViewFragmentInstalled() == true) {
                            relocatePane(PaneStatus.ONEPANE_RIGHT, true);
                        } else {
                            relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
                        }

                        updateFabVisibility();
                    }
                } else {
                    // Only the list shown alone is widened; a mail shown alone in ONEPANE_RIGHT
                    // stays as it is.
                    if(mCurrentPaneStatus == PaneStatus.ONEPANE_MIDDLE) {
                        if(!mActivity.isInMultiWindowMode()) {
                            relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, true);
                            // In two-pane layout the empty right pane shows the no-searched-mail
                            // text until goToDetailView hides it by loading a mail.
                            mHybridPane.setNoSearchedMailTextViewVisible(true);
                        }

                        updateFabVisibility();
                    }
                }

            }
        }
    }



    //================================ Mailbox Activity Internal Action ======================================
    /** {@inheritDoc} **/
    @Override
    public void openInternal(MailboxContext listContext, int messageId) {
        // Returns silently until onActivityViewReady has looked up mHybridPane, since every step
        // below goes through it.
        if(mHybridPane == null) return;

        boolean isPortraitMode = UiUtil.isPortraitMode(mActivity);

        // Uses mListContext rather than the listContext argument, so the list is rebuilt from the
        // controller's stored context; the argument is used only when jumping to a message below.
        changeMailListFragment(mListContext);

        // Two panes need landscape, one pane not forced and no multi-window mode; every other
        // combination falls back to the list pane alone.
        if(isPortraitMode == false && mUseOnePane == false && mActivity.isInMultiWindowMode() == false) {
            relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, true);
            mHybridPane.setNoSearchedMailTextViewVisible(true);
        } else {
            relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
        }

        // A messageId of -1 opens no mail; any other id is handed to the action presenter after
        // the list pane has been placed, so the detail view opens on top of the new layout.
        if(messageId != -1) {
            mActionPresenter.jumpToDetailView(messageId, listContext);
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void openInternal(MailboxContext listContext, ArrayList<Integer> mailInFolderIdforPickerActivity) {
        // A new folder list replaces the left pane and any mail view is dropped in the same
        // transaction; only after the commit is the left pane shown alone, with history so Back
        // can return.
        mFragmentPresenter.beginTransaction();
        mFragmentPresenter.replaceFragment(mHybridPane.getLeftPaneId()
                                        , FolderListFragment.newInstance(listContext));
        mFragmentPresenter.removeFragment(DEFINE.FragmentType.MAIL_VIEW);
        mFragmentPresenter.commitTransaction();
        relocatePane(PaneStatus.ONEPANE_LEFT, true);

    }

    /** {@inheritDoc} **/
    @Override
    public void clearMailViewFragment() {
        // Removes the mail view, restores the no-searched-mail text when the right pane stays
        // visible in two-pane layout, then clears the hybrid pane. Any exception along the way is
        // printed and swallowed, so callers continue as if the clear had finished.
        try {
            mFragmentPresenter.beginTransaction();
            mFragmentPresenter.removeFragment(DEFINE.FragmentType.MAIL_VIEW);
            mFragmentPresenter.commitTransaction();
            
            boolean isPortraitMode = UiUtil.isPortraitMode(mActivity);
            if(mUseOnePane == false && isPortraitMode == false && mActivity.isInMultiWindowMode() == false) {
                mHybridPane.setNoSearchedMailTextViewVisible(true);
            }
            mHybridPane.clear();
            LGEmailLog.d("two pane clear called");
        } catch (Exception e) {
            e.printStackTrace();
        }    }

    /**
     * Back handling for every one-pane situation: portrait, forced one pane or multi-window. From
     * the middle pane it returns false so the caller handles the key itself; from any other pane
     * it goes back to the remembered pane. Example: ONEPANE_LEFT opened from ONEPANE_RIGHT returns
     * to ONEPANE_RIGHT; pressing Back there again finds no history and lands on ONEPANE_MIDDLE.
     */
    private boolean onBackPressedForPortraitMode() {
        boolean result = true;
        if(mCurrentPaneStatus == PaneStatus.ONEPANE_MIDDLE) {
            result = false;
        } else {
            if(mPreviousPaneStatus == PaneStatus.TWOPANE_MIDDLE_RIGHT) {
                // A remembered two-pane status cannot be shown in a one-pane situation, so it is
                // mapped to the list pane alone.
                mPreviousPaneStatus = PaneStatus.ONEPANE_MIDDLE;
            }
            // relocatePane returns false only for a null target, which is what happens when no
            // previous status was recorded; the list pane is then used as the fallback.
            if(!relocatePane(mPreviousPaneStatus, true)) {
                relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
            }
            // The relocation above stored the pane being left as the new previous status; clearing
            // it keeps the history exactly one step deep.
            mPreviousPaneStatus = null;
        }
        return result;

    }
    /**
     * handle's "Back" key action depend on current pane status.
     * @return whether the key processed or not.
     */
    private boolean onBackPressedForLandscapeMode() {
        boolean result = true;

        // ONEPANE_LEFT and TWOPANE_RIGHT go back to the list, alone in multi-window and beside the
        // view otherwise. In TWOPANE_MIDDLE_RIGHT Back is consumed only when the mail list has a
        // sub-state to leave (conversation thread, checkbox selection, search, or selection action
        // mode), and the list's own onBackPressed handles it; otherwise false hands the key to the
        // caller.
        switch (mCurrentPaneStatus) {
            case ONEPANE_LEFT:
            case TWOPANE_RIGHT:
                if(mActivity.isInMultiWindowMode()) {
                    relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
                } else {
                    relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, true);
                }
                break;

            case TWOPANE_MIDDLE_RIGHT:
                MailboxConstants.MyActionMode actionMode = getActionMode();
                if (mFragmentPresenter.isMailListInstalled()
                        && (getMailListFragment().isInConversationThread()
                                || getMailListFragment().isCheckboxSelectionMode()
                                || getMailListFragment().isSearchMode()
                                || actionMode == MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_ON)) {

                    getMailListFragment().onBackPressed();
                } else {
                    result = false;
                }
                break;

            // Covers ONEPANE_MIDDLE, ONEPANE_RIGHT and any other status: only the middle pane in
            // multi-window mode reports Back as unhandled, every other case reports it handled
            // without moving.
            default:
                if(mActivity.isInMultiWindowMode() && mCurrentPaneStatus == PaneStatus.ONEPANE_MIDDLE) {
                    result = false;
                }
        }

        return result;
    }

    /** {@inheritDoc} **/
    @Override
    public boolean onBackPressed(boolean onKeyDown) {
        // Two stages. First the fragment the current status shows gets a chance to consume Back
        // (folder list on the left, mail view on the right, mail list in the middle), and a true
        // from it ends here. Otherwise pane navigation runs through the one-pane or landscape
        // handler. mCurrentPaneStatus must be non-null here, because a switch on a null enum
        // throws NullPointerException.
        boolean result = true;
        
        switch (mCurrentPaneStatus) {
            case ONEPANE_LEFT:
                if(mFragmentPresenter.isFolderListInstalled() && getFolderListFragment().onBackPressed() == true) {
                    return result;
                }
                break;
            case TWOPANE_RIGHT:
            case ONEPANE_RIGHT:
                if(mFragmentPresenter.isMailViewInstalled()) {
                    // The list's focused-mail highlight is cleared before the view decides, so it
                    // is gone whether or not the view consumes the key.
                    getMailListFragment().clearFocusedMailInMailList();
                    // When the mail view does not consume Back its fragment is removed and control
                    // breaks out to pane navigation, which then moves away from the now-empty
                    // right pane.
                    if(getMailViewFragment().onBackPressed() == false) {
                        // if there is mailview fragment, do clear the fragment

                        mFragmentPresenter.beginTransaction();
                        mFragmentPresenter.removeFragment(DEFINE.FragmentType.MAIL_VIEW);
                        mFragmentPresenter.commitTransaction();
                        break;
                    }
                    return result;
                }
                break;
            case ONEPANE_MIDDLE:
                if (mFragmentPresenter.isMailListInstalled() && getMailListFragment().onBackPressed()) {
                    return result;
                }
                break;
            default:
                break;
        }

        // Same three conditions used throughout the class to decide between one-pane and two-pane
        // behaviour.
        if(UiUtil.isPortraitMode(mActivity) || mUseOnePane
                || mActivity.isInMultiWindowMode()) {
            result = onBackPressedForPortraitMode();
        } else {
            result = onBackPressedForLandscapeMode();
        }
        return result;
    }

    @Override
    public void onActivityViewReady() {
        // Must run before any pane operation, because every method that moves or clears panes goes
        // through mHybridPane.
        mHybridPane = (SwitchablePaneLayout) mActivity.findViewById(R.id.hybrid_pane);
        
        mHybridPane.init(mActivity);

        // The pane's portrait flag is really a one-pane flag: true in portrait, with one pane
        // forced, or in multi-window mode. onActivityResume recomputes it because any of these can
        // change while the activity is paused.
        mHybridPane.setPortraitMode(UiUtil.isPortraitMode(mActivity) || mUseOnePane
                || mActivity.isInMultiWindowMode());        
        
        // Width and height come from the default display's metrics in pixels rather than from the
        // view, so they exist even before the pane has been measured.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        int displayHeight =metrics.heightPixels;
        mHybridPane.setParameter(displayWidth,displayHeight);

        // Part mode re-enables drawer touches and full mode disables them; a moved split bar
        // dismisses leave-behind list items; width changes refresh the top buttons with the
        // current status and detail-view-full flag.
        mHybridPane.setCallback(new SwitchablePaneLayout.Callback() {
            @Override
            public void onViewPartMode(boolean useEmailPaneCallback) {
                mDrawerPresenter.setDrawerTouchDisable(false);
            }

            @Override
            public void onViewFullMode(boolean useEmailPaneCallback) {
                mDrawerPresenter.setDrawerTouchDisable(true);
            }

            @Override
            public void onSplitbarMoved() {
                if(mFragmentPresenter.isMailListInstalled()) {
                    getMailListFragment().removeAllLeaveBehindMailListItems(true);
                }
            }

            @Override
            public boolean isInMultiWindowMode() {
                // A callback arriving with no activity answers false instead of throwing.
                if (mActivity == null) {
                    return false;
                }
                return mActivity.isInMultiWindowMode();
            }

            @Override
            public void notifyPaneWidthDataChanged() {
                // Top buttons are refreshed only while MailBoxUtil allows clicks.
                if (MailBoxUtil.isClickAllowed()) {
                    mTopButtonController.setTopButtonsStatusForPhone(getCurrentPaneState(), isDetailViewFull());
                }
            }

        });
    }

    /** {@inheritDoc} **/
    @Override
    public void onActivityResume() {
        // Base resume handling runs before the one-pane flag is pushed to the pane, since
        // orientation or multi-window state may have changed while paused.
        super.onActivityResume();
        
        mHybridPane.setPortraitMode(UiUtil.isPortraitMode(mActivity) || mUseOnePane
                || mActivity.isInMultiWindowMode());
        
    }

    /** {@inheritDoc} */
    @Override
    public void jumpToNewMailList(MailboxContext listContext, boolean isRestore) {

        LGEmailLog.d("[loading path]" + "[MailboxUIControllerTwoPane] onMailList_FolderListFragment() - account id : " + listContext.getAccountId() + ", list type : " + listContext.getMailListType()+ ", sort type : " + listContext.getSortType() + ", folder id : " + listContext.getFolderId());
        // Resets the list through the action presenter, switches selection mode off, sets the
        // title from the folder type and id, restores the sort type and restarts the loader. The
        // loader parameters are built from mListContext, not from the argument, and the argument's
        // account id is remembered as the last used account.
        mActionPresenter.jumpToNewMailList(listContext);

        mActionBarController.setListActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
        mActionBarController.setMailListTitle(MailBoxUtil.getFolderDisplayName(listContext.getFolderType2(), listContext.getFolderId()), true, 0);
        mActionPresenter.replaceSortType(false);
        mLoaderPresenter.restartLoader(MailBoxUtil.getMessageCursorParam(mListContext));

        // remember the last used account
        EmailCommonPreferences.getPreferences().setIntValue("lastAccountUsed", listContext.getAccountId());

    }

    @Override
    public boolean onBackpressedFolderListFragment() {
        LGEmailLog.d("[loading path]" + "[MailboxUIControllerTwoPane] onBackpressedFolderListFragment()");

        // Returns to the list for the current mListContext and always reports Back as handled, so
        // the folder list never passes the key on.
        mActionPresenter.jumpToNewMailList(mListContext);

        return true;
    }

    /** {@inheritDoc} **/
    @Override
    public void goToDetailView(int msgId, MailboxContext listContext) {
        // Loads the message into the right pane, then either shows the right pane alone in
        // one-pane situations or keeps both panes. Afterwards any folder list is removed in its
        // own transaction and the no-searched-mail text is hidden because a mail now fills the
        // right pane.
        LGEmailLog.i("[CYS] UIController - 2 Pane : call back");

        mFragmentPresenter.beginTransaction();
        mFragmentPresenter.replaceFragment(mHybridPane.getRightPaneId()
                , MailViewFragment.newInstance(msgId, listContext));
        mFragmentPresenter.commitTransaction();
        
        if(UiUtil.isPortraitMode(mActivity) || mUseOnePane
                || mActivity.isInMultiWindowMode()) {
            relocatePane(PaneStatus.ONEPANE_RIGHT, true);
        } else {
            // Direct assignment instead of relocatePane: no history is recorded and the drawer,
            // action bar, FAB, preference, top-button and immersive updates that relocatePane
            // performs are skipped, leaving only the menu refresh below.
            mCurrentPaneStatus = PaneStatus.TWOPANE_MIDDLE_RIGHT;
            updateMenu(true);
        }       

        mFragmentPresenter.beginTransaction();
        this.mFragmentPresenter.removeFragment(DEFINE.FragmentType.FOLDER_LIST);
        mFragmentPresenter.commitTransaction();

        mHybridPane.setNoSearchedMailTextViewVisible(false);
    }

    /** {@inheritDoc} **/
    @Override
    public void goToNewMailList(MailboxContext listContext) {
        LGEmailLog.i("## changeMailListFragment Called");
        LGEmailLog.i("## mailbox id : " +listContext.getFolderId()+"mailboxType :"+listContext.getFolderType2());
        // Stored first because changeMailListFragment and the loader parameters both read
        // mListContext.
        setListContext(listContext);
        changeMailListFragment(mListContext);
        mLoaderPresenter.restartLoader(MailBoxUtil.getMessageCursorParam(mListContext));

        if(UiUtil.isPortraitMode(mActivity) || mUseOnePane
                || mActivity.isInMultiWindowMode()) {
            // Relocation happens only when the status differs, avoiding a history entry and a full
            // UI refresh for a layout already on screen.
            if(mCurrentPaneStatus != PaneStatus.ONEPANE_MIDDLE) {
                relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
            }
        } else {
            if(mCurrentPaneStatus != PaneStatus.TWOPANE_MIDDLE_RIGHT) {
                relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, true);
            }
            // The no-searched-mail text is shown in two-pane layout even when no relocation was
            // needed, since the old mail view was removed by changeMailListFragment.
            mHybridPane.setNoSearchedMailTextViewVisible(true);
        }
    }

    /**
     * Builds a new MailListFragment for the context and, in one transaction, puts it in the middle
     * pane and removes any mail view and folder list, so a new list never appears beside a mail or
     * folder list from before.
     */
    private void changeMailListFragment(MailboxContext listContext){
        MailListFragment emailListFragment = MailListFragment.newInstance(listContext);
        this.mFragmentPresenter.beginTransaction();
        this.mFragmentPresenter.replaceFragment(mHybridPane.getMiddlePaneId(), emailListFragment);
        mFragmentPresenter.removeFragment(DEFINE.FragmentType.MAIL_VIEW);
        mFragmentPresenter.removeFragment(DEFINE.FragmentType.FOLDER_LIST);
        mFragmentPresenter.commitTransaction();
    }

    //================================ SwitchablePaneLayout Operations ===================================
    /**
     * Change Current layout(status) of hybrid pane to target pane status.
     * @param targetStatus - target layout(status)
     * @param addHistory - Whether to add change history or not.
     *        - For implement user action based "BACK Key Actions" based on the previous pane status.
     */
    @Override
    public boolean relocatePane(PaneStatus targetStatus, boolean addHistory) {
        // Returns false only for a null target; any other target returns true, even when
        // changePaneStatusUsingTargetStatus redirects it. History is recorded only when addHistory
        // is true and the status really changes. Example: current ONEPANE_MIDDLE and
        // relocatePane(ONEPANE_RIGHT, true) gives previous ONEPANE_MIDDLE and current
        // ONEPANE_RIGHT; relocating again to ONEPANE_RIGHT keeps previous ONEPANE_MIDDLE.
        boolean result = true;
        if(targetStatus == null) {
            result = false;
            return result;
        }
        LGEmailLog.v("[panelayout]---relocatePane() curP="+mCurrentPaneStatus+",tgtP="+targetStatus+",backstack="+addHistory);

        if(addHistory && targetStatus != mCurrentPaneStatus) {
            mPreviousPaneStatus = mCurrentPaneStatus;
        }
        // Skipped on the first layout, when there is no old status for notifyEventToTarget to
        // switch on.
        if(mCurrentPaneStatus != null) {
            notifyEventToTarget(targetStatus, mCurrentPaneStatus);
        }
        changePaneStatusUsingTargetStatus(targetStatus);
        // update current pane status
        LGEmailLog.v("[panelayout]-- show pane "+targetStatus);
        // Stored only after the pane has been switched; every refresh below reads the new status.
        mCurrentPaneStatus = targetStatus;

        // Drawer lock, action bar, menu, FAB, stored preference and top buttons are all refreshed
        // after the new status is set because they depend on it.
        mDrawerPresenter.updateDrawerLockmode();

        mActionPresenter.refreshActionBar();

        // update menu
        updateMenu(true);

        // update fab visibility
        updateFabVisibility();

        // save current pane status to shared preferences
        EmailCommonPreferences.getPreferences().setIntValue("current_mailbox_pane_status", targetStatus.ordinal());

        // qslide back button visibility
        if(targetStatus == PaneStatus.ONEPANE_RIGHT && isFloatableMailboxActivity())
            updateQslideBackBtnVisibility();

        // Top buttons are refreshed only while MailBoxUtil allows clicks.
        if (MailBoxUtil.isClickAllowed()) {
            mTopButtonController.setTopButtonsStatusForPhone(getCurrentPaneState(), isDetailViewFull());
        }
        
        // Immersive mode is recomputed last because isImmersiveOn depends on the new status; for
        // example ONEPANE_LEFT always turns it off.
        changeImmersiveModeStatus();

        return result;
    }

    /**
     * change pane status of hybrid pane using target layout(status).
     * @param targetStatus - target layout(status)
     */
    private void changePaneStatusUsingTargetStatus(PaneStatus targetStatus) {
        // Maps each status to a show call on the hybrid pane; TWOPANE_RIGHT and ONEPANE_RIGHT both
        // show the right pane. TWOPANE_MIDDLE_RIGHT is never shown as two panes in multi-window
        // mode: a nested relocatePane redirects it to TWOPANE_RIGHT when a mail view is installed
        // and checkbox selection is off, otherwise to ONEPANE_MIDDLE.
        switch (targetStatus) {
        case ONEPANE_LEFT:
            mHybridPane.showLeftPane();
            break;
        case TWOPANE_RIGHT:
            mHybridPane.showRightPane();
            break;
        case TWOPANE_MIDDLE_RIGHT:
            if(mActivity.isInMultiWindowMode()) {
                if(mFragmentPresenter.isMailViewInstalled() && mIsEnableCheckboxSelectionMode != true) {
                    LGEmailLog.v("[Multiwindow] there is mail view fragment. so, show view");
                    relocatePane(PaneStatus.TWOPANE_RIGHT, true);
                    break;
                } else {
                    LGEmailLog.v("[Multiwindow] there is no email or SelectionMode is on. so, show list");
                    relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
                    break;
                }
            } else
                mHybridPane.showMiddleRightPane();
            break;
        case ONEPANE_MIDDLE:
            mHybridPane.showMiddlePane();
            break;
        case ONEPANE_RIGHT:
            mHybridPane.showRightPane();
            break;
        default:
            break;
        }
    }

    /**
     * Util Method, Notify call-back method to target layout
     * @param newMode - target layout
     * @param oldPaneStatus - old layout status
     */
    void notifyEventToTarget(PaneStatus newMode, PaneStatus oldPaneStatus) {
        // checkAndSettingOption runs for every target. Then, keyed on the status being left:
        // re-entering ONEPANE_LEFT from ONEPANE_LEFT refreshes the folder list background, and
        // leaving ONEPANE_RIGHT for ONEPANE_MIDDLE lets the list update itself with the old
        // status. oldPaneStatus must be non-null for the switch, which relocatePane checks before
        // calling.
        checkAndSettingOption(newMode);

        switch (oldPaneStatus) {
            case ONEPANE_LEFT:
                if(newMode == PaneStatus.ONEPANE_LEFT) {
                    getFolderListFragment().updateBackground();
                }
                break;
            case ONEPANE_RIGHT:
                if(newMode == PaneStatus.ONEPANE_MIDDLE) {
                    getMailListFragment().updateMaillist(oldPaneStatus);
                }
                break;
            default:
                break;
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void updateMenu(boolean refresh) {
        // Returns early before the first relocation. When the drawer menu should show, all three
        // fragment menus are hidden, the list splitter is turned off and the options menu is
        // always rebuilt. Otherwise each fragment menu follows the flags carried by the current
        // PaneStatus, the mail view menu is also hidden during checkbox selection, and the rebuild
        // happens only when refresh is true.
        if(mActivity == null || mCurrentPaneStatus == null) return;

        if(mDrawerPresenter.shouldShowDrawerMenu()) {
            updateMenu(getFolderListFragment(), false); // hide
            updateMenu(getMailViewFragment(), false); // hide
            updateMenu(getMailListFragment(), false); // hide
            getActionbarController().setListSplitterVisibility(false);
            mActivity.invalidateOptionsMenu();

        } else {
            changeListCellSplitterStatus();
            updateMenu(getFolderListFragment(), mCurrentPaneStatus.folderMenuOn);
            updateMenu(getMailViewFragment(), mCurrentPaneStatus.viewMenuOn && !mIsEnableCheckboxSelectionMode);
            updateMenu(getMailListFragment(), mCurrentPaneStatus.listMenuOn);
            if(true == refresh) mActivity.invalidateOptionsMenu();
        }
    }

    /**
     * change menu visibility using {@link IMenuInflate#menuEnable(boolean)}
     * @param iMenu - menu object
     * @param enabled - target visibility to update
     */
    private void updateMenu(IMenuInflate iMenu, boolean enabled) {
        // Tolerates null because a pane's fragment may not be installed, for example no folder
        // list while the list is shown.
        if(iMenu != null) {
            iMenu.menuEnable(enabled);        
        }
    }

    /**
     * Operation for change current layout from PORTRAIT mode to LANDSCAPE mode.
     */
    private void fromPortraitToLandscape() {
        // Picks the landscape layout for the status held before rotation. Middle and right panes
        // widen to two panes unless in multi-window mode, where the right pane maps to
        // TWOPANE_RIGHT only with a mail view installed and to the list otherwise. A
        // NullPointerException, including the one a null status raises in the switch, is printed
        // and ignored.
        try {
            switch (mCurrentPaneStatus) {
                case ONEPANE_LEFT:

                    // relocate without history, then force the pane size change
                    relocatePane(PaneStatus.ONEPANE_LEFT, false);
                    if (!Util.isImmersiveFeatureEnabled(mActivity)) {
                        mHybridPane.doChange(mHybridPane.getDisplayMaxSizePixel(), false);
                    } else {
                        // With the immersive feature on, the navigation bar height is added to the
                        // display's maximum size before the left pane is resized.
                        mHybridPane.doChange((mHybridPane.getDisplayMaxSizePixel() + SystemUtil.getNavigationBarHeight()), false);
                    }
                    break;

                case ONEPANE_MIDDLE:
                    if(mActivity.isInMultiWindowMode()) {
                        mHybridPane.phoneRotated();
                        // Relocating to the status already held records no history, because
                        // relocatePane only stores a previous status when the status changes.
                        relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
                    } else {
                        mHybridPane.setNoSearchedMailTextViewVisible(true);
                        relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, true);
                    }
                    break;
                case ONEPANE_RIGHT:
                    if(mActivity.isInMultiWindowMode()) {
                        if(mFragmentPresenter.isMailViewInstalled()) {
                            LGEmailLog.v("[Multiwindow] there is mail view fragment. so, show view");
                            relocatePane(PaneStatus.TWOPANE_RIGHT, true);
                            break;
                        } else {
                            LGEmailLog.v("[Multiwindow] there is no email. so, show list");
                            relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
                            break;
                        }
                    } else {
                        relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, true);
                    }
                    break;
                // Reached for TWOPANE_RIGHT and TWOPANE_MIDDLE_RIGHT, which both settle on two
                // panes with the no-searched-mail text shown.
                default:
                    relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, true);
                    mHybridPane.setNoSearchedMailTextViewVisible(true);
                    break;
            }
        } catch(NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Operation for change current layout from LANDSCAPE mode to PORTRAIT mode.
     */
    private void fromLandscapeToPortrait() {
        // Picks the one-pane layout for the status held before the change; mCurrentPaneStatus must
        // be non-null for the switch. Several cases set it to null first: relocatePane then skips
        // notifyEventToTarget and records null as the previous status, so Back afterwards falls
        // back to the list pane. TWOPANE_MIDDLE_RIGHT keeps a shown mail outside checkbox
        // selection, else the list; ONEPANE_RIGHT without a mail view stays as it is.
        switch (mCurrentPaneStatus) {

            case ONEPANE_LEFT:
                mHybridPane.phoneRotated();
                // Size is read after phoneRotated and before the relocation, then reapplied with
                // forceOnSizeChanged once the left pane has been shown again.
                int height = mHybridPane.getHeight();
                int width = mHybridPane.getWidth();
                relocatePane(PaneStatus.ONEPANE_LEFT, false);
                mHybridPane.forceOnSizeChanged(width, height);
                break;

            case TWOPANE_RIGHT:
                mHybridPane.phoneRotated();
                mCurrentPaneStatus = null;
                relocatePane(PaneStatus.ONEPANE_RIGHT, true);
                break;

            case TWOPANE_MIDDLE_RIGHT:
                if (mFragmentPresenter.isMailViewInstalled() && !getMailListFragment().isCheckboxSelectionMode()) {
                    // A mail beside the list survives the change as the right pane alone; during
                    // checkbox selection the list is kept so the selection stays visible.
                    relocatePane(PaneStatus.ONEPANE_RIGHT, true);
                } else {
                    relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
                }
                break;

            case ONEPANE_MIDDLE:
                mHybridPane.phoneRotated();
                height = mHybridPane.getHeight();
                width = mHybridPane.getWidth();
                LGEmailLog.d("[fromLandscapeToPortrait] onepane_middle, height : " + height + ", width : " + width);
                mCurrentPaneStatus = null;
                relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
                mHybridPane.forceOnSizeChanged(width, height);
                break;

            case ONEPANE_RIGHT:
                if (mFragmentPresenter.isMailViewInstalled()) {
                    relocatePane(PaneStatus.ONEPANE_RIGHT, true);
                }
                break;

            // Reached for statuses not listed above; the list pane alone is the one-pane default.
            default:
                mHybridPane.phoneRotated();
                mCurrentPaneStatus = null;
                relocatePane(PaneStatus.ONEPANE_MIDDLE, true);
                break;
        }
    }

    /** {@inheritDoc} **/
    @Override
    public boolean relocateChanged() {
        // Called after orientation or window mode changes. A floatable activity only reapplies its
        // current status without history. Otherwise the same three conditions used elsewhere pick
        // the landscape path, and everything else the one-pane path, after which immersive mode is
        // recomputed. Always returns false.
        boolean isPortraitMode = UiUtil.isPortraitMode(mActivity);
        boolean isMultiWindow = false;

        if(isFloatableMailboxActivity()) {
            relocatePane(mCurrentPaneStatus, false);
        } else {
            isMultiWindow = mActivity.isInMultiWindowMode();
            LGEmailLog.d("[relocateChanged] isPortrait : " + isPortraitMode + " mUseOnePane : " + mUseOnePane
                                                     + " isInMultiWindowMode : " +  isMultiWindow
                                                     + " mCurrentPaneStatus : " + mCurrentPaneStatus);
            if(isPortraitMode == false && isMultiWindow == false && mUseOnePane == false) {
                fromPortraitToLandscape();
            } else {
                fromLandscapeToPortrait();
            }

            changeImmersiveModeStatus();
        }

        return false;
    }

    /** {@inheritDoc} **/
    @Override
    public void dispatchEngineResponse_Start(EmailEngineEventContainer values) {
        // Routes the start event to the fragments the current status shows; two-pane layout sends
        // it to both list and view. In ONEPANE_RIGHT, with a mail view installed,
        // refreshMailListForFatalRecovery also runs after the view is told. A status with no case
        // here ignores the event.
        LGEmailLog.d("[loading path]" + "[Callback] --- dispatchEngineResponse_Start()");
        switch (mCurrentPaneStatus) {
            case ONEPANE_LEFT:
                if(mFragmentPresenter.isFolderListInstalled()) {
                    getFolderListFragment().onProcessEngineResponse_Start(values);
                }
                break;

            case TWOPANE_RIGHT:
                if(mFragmentPresenter.isMailViewInstalled()) {
                    getMailViewFragment().onProcessEngineResponse_Start(values);
                }
                break;

            case TWOPANE_MIDDLE_RIGHT:
                if(mFragmentPresenter.isMailListInstalled()) {
                    getMailListFragment().onProcessEngineResponse_Start(values);
                }
                if(mFragmentPresenter.isMailViewInstalled()) {
                    getMailViewFragment().onProcessEngineResponse_Start(values);
                }
                break;

            case ONEPANE_MIDDLE:
                if(mFragmentPresenter.isMailListInstalled()) {
                    getMailListFragment().onProcessEngineResponse_Start(values);
                }
                break;

            case ONEPANE_RIGHT:
                if(mFragmentPresenter.isMailViewInstalled()) {
                    getMailViewFragment().onProcessEngineResponse_Start(values);
                    refreshMailListForFatalRecovery(values);
                }
                break;
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void dispatchEngineResponse_Run(EmailEngineEventContainer values) {
        // Base handling runs before pane routing. Unlike the start stage, ONEPANE_RIGHT delivers
        // only to the mail view.
        super.dispatchEngineResponse_Run(values);

        LGEmailLog.d("[loading path]" + "[Callback] --- dispatchEngineResponse_Run()");
        switch (mCurrentPaneStatus) {
            case ONEPANE_LEFT:
                if(mFragmentPresenter.isFolderListInstalled()) {
                    getFolderListFragment().onProcessEngineResponse_Run(values);
                }
                break;

            case TWOPANE_RIGHT:
                if(mFragmentPresenter.isMailViewInstalled()) {
                    getMailViewFragment().onProcessEngineResponse_Run(values);
                }
                break;

            case TWOPANE_MIDDLE_RIGHT:
                if(mFragmentPresenter.isMailListInstalled()) {
                    getMailListFragment().onProcessEngineResponse_Run(values);
                }
                if(mFragmentPresenter.isMailViewInstalled()) {
                    getMailViewFragment().onProcessEngineResponse_Run(values);
                }
                break;

            case ONEPANE_MIDDLE:
                if(mFragmentPresenter.isMailListInstalled()) {
                    getMailListFragment().onProcessEngineResponse_Run(values);
                }
                break;

            case ONEPANE_RIGHT:
                if(mFragmentPresenter.isMailViewInstalled()) {
                    getMailViewFragment().onProcessEngineResponse_Run(values);
                }
                break;
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void dispatchEngineResponse_Stop(EmailEngineEventContainer values) {
        // Stop is handled as completion: the base class's done handling runs first, then this
        // class's dispatchEngineResponse_Done routes the same values to the fragments.
        super.dispatchEngineResponse_Done(values);
        LGEmailLog.d("[loading path]" + "[Callback] --- dispatchEngineResponse_Stop()");
        dispatchEngineResponse_Done(values);

    }

    /** {@inheritDoc} **/
    @Override
    public void dispatchEngineResponse_Done(EmailEngineEventContainer values) {
        // Same routing as the other stages except ONEPANE_RIGHT, where only the mail view is on
        // screen but the hidden list may still need the result.
        LGEmailLog.d("[loading path]" + "[Callback] --- dispatchEngineResponse_Done()");
        switch (mCurrentPaneStatus) {
        case ONEPANE_LEFT:
            if(mFragmentPresenter.isFolderListInstalled()) {
                getFolderListFragment().onProcessEngineResponse_Done(values);
            }
            break;

        case TWOPANE_RIGHT:
            if(mFragmentPresenter.isMailViewInstalled()) {
                getMailViewFragment().onProcessEngineResponse_Done(values);
            }
            break;

        case TWOPANE_MIDDLE_RIGHT:
            if(mFragmentPresenter.isMailListInstalled()) {
                getMailListFragment().onProcessEngineResponse_Done(values);
            }
            if(mFragmentPresenter.isMailViewInstalled()) {
                getMailViewFragment().onProcessEngineResponse_Done(values);
            }
            break;

        case ONEPANE_MIDDLE:
            if(mFragmentPresenter.isMailListInstalled()) {
                getMailListFragment().onProcessEngineResponse_Done(values);
            }
            break;

        case ONEPANE_RIGHT:
            // In ONEPANE_RIGHT a response aimed at the list for remove, move or network remove
            // goes to an installed mail list and returns at once; other list-aimed requests are
            // logged and skipped. Any other destination goes to the mail view. Example:
            // ENGINE_REQUEST_MAIL_MOVE aimed at the list with no list installed falls through to
            // the body download check below.
            EmailEngineReqData reqData = values.getRequestData();
            EEmailEngineRequest engineRequest = reqData.getRequestCode();
            if (reqData.getDestination() == DESTINATION.LIST) {
                switch (engineRequest) {
                case ENGINE_REQUEST_MAIL_REMOVE:
                case ENGINE_REQUEST_MAIL_MOVE:
                case ENGINE_REQUEST_MAIL_NETWORK_REMOVE:
                    LGEmailLog.i("[list_callback in view] list response" + engineRequest);
                    if(mFragmentPresenter.isMailListInstalled()) {
                        getMailListFragment().onProcessEngineResponse_Done(values);
                        return;
                    }
                    break;
                default:
                    LGEmailLog.i("[list_callback in view] skip in a maillist" + engineRequest);
                    break;
                } 
            } else {
                if(mFragmentPresenter.isMailViewInstalled()) {
                    getMailViewFragment().onProcessEngineResponse_Done(values);
                }
            }

            // Checked whatever the destination, so a body download response reaches an installed
            // list too; the early return above means a list-aimed remove or move never reaches the
            // list twice.
            EEmailEngineResponse responseCode = values.getResponseData().getResponseCode();
            if(mFragmentPresenter.isMailListInstalled()
             && responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD) {
                getMailListFragment().onProcessEngineResponse_Done(values);
            }
            break;
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void dispatchEngineResponse_GlobalEvent(EmailEngineBaseGlobalEvent event) {
        // Same fan-out as the start and run stages, carrying the global event instead of a
        // container; no base class handling is called first.
        LGEmailLog.d("[loading path]" + "[Callback] --- dispatchEngineResponse_GlobalEvent()");
        switch (mCurrentPaneStatus) {
        case ONEPANE_LEFT:
            if(mFragmentPresenter.isFolderListInstalled()) {
                getFolderListFragment().onProcessEngineResponse_GlobalEvent(event);
            }
            break;

        case TWOPANE_RIGHT:
            if(mFragmentPresenter.isMailViewInstalled()) {
                getMailViewFragment().onProcessEngineResponse_GlobalEvent(event);
            }
            break;

        case TWOPANE_MIDDLE_RIGHT:
            if(mFragmentPresenter.isMailListInstalled()) {
                getMailListFragment().onProcessEngineResponse_GlobalEvent(event);
            }
            if(mFragmentPresenter.isMailViewInstalled()) {
                getMailViewFragment().onProcessEngineResponse_GlobalEvent(event);
            }
            break;

        case ONEPANE_MIDDLE:
            if(mFragmentPresenter.isMailListInstalled()) {
                getMailListFragment().onProcessEngineResponse_GlobalEvent(event);
            }
            break;

        case ONEPANE_RIGHT:
            if(mFragmentPresenter.isMailViewInstalled()) {
                getMailViewFragment().onProcessEngineResponse_GlobalEvent(event);
            }
            break;

        }
    }

    @Override
    public PaneStatus getCurrentPaneState() {
        // Null before the first relocation; the error is logged and null is passed on to callers
        // such as the top-button refreshes.
        if (mCurrentPaneStatus != null) {
            return mCurrentPaneStatus;
        }
        LGEmailLog.e("mCurrentPaneStatus is null");
        return null;
    }

    private void removeMyDrawerMarginTop() {
        // Called when the toolbar is hidden so the drawer starts at the top. The cast needs the
        // drawer's parent to be a FrameLayout, since layout params take the parent's type.
        MyDrawerLayout drawerLayout = (MyDrawerLayout) mActivity.findViewById(R.id.my_drawer_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) drawerLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        drawerLayout.setLayoutParams(layoutParams);
    }

    @Override
    public IActionBarController createActionBarController(Activity activity, boolean useActionBar) {
        // The toolbar is made visible and installed as the action bar first, because every
        // controller below is built from activity.getActionBar(). When useActionBar is false it is
        // hidden again, the drawer's top margin is removed and the empty controller is returned.
        // Otherwise the DeviceInfo operator checks pick a controller, with the global one as
        // fallback, each given a phone callback wrapping this controller.
        IActionBarController ret = EmptyIActionBarController.INSTANCE;

        Toolbar toolbar = (Toolbar)activity.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        activity.setActionBar(toolbar);


        if (useActionBar == false) {
            toolbar.setVisibility(View.GONE);
            removeMyDrawerMarginTop();
            return ret;
        }
        else if(DeviceInfo.matchOperator("VZW")) {
            ret = new ActionBarControllerVZW(activity, activity.getActionBar(), new ActionBarControllerCallbackForPhone(this));
        }
        else if(DeviceInfo.isATTOperator()) {
            ret = new ActionBarControllerATNT(activity, activity.getActionBar(), new ActionBarControllerCallbackForPhone(this));
        }
        else {
            ret = new ActionBarControllerGlobal(activity, activity.getActionBar(), new ActionBarControllerCallbackForPhone(this));
        }

        return ret;
    }

    /** {@inheritDoc} **/
    @Override
    public void postDropViewFragment() {
        LGEmailLog.d("postDropViewFragment");
        // After the mail view is dropped, two-pane layout only restores the no-searched-mail text
        // in the right pane; any other status clears the list focus and shows the list pane alone
        // without recording history.
        if(mCurrentPaneStatus == PaneStatus.TWOPANE_MIDDLE_RIGHT)
            mHybridPane.setNoSearchedMailTextViewVisible(true);
        else {
            MailListFragment mailListFragment = getMailListFragment();
            if(mailListFragment != null) {
                mailListFragment.clearFocusedMailInMailList();
            }
            relocatePane(PaneStatus.ONEPANE_MIDDLE, false);
        }
    }

    @Override
    public boolean isThereOnlyDetailView() {
        // True only for ONEPANE_RIGHT; TWOPANE_RIGHT, which also shows the view alone, is not
        // counted.
        return mCurrentPaneStatus == PaneStatus.ONEPANE_RIGHT;
    }

    @Override
    public void onDoBoxSelected(MailboxContext listContext) {
        // Like jumpToNewMailList but sets no title and stores no last-used account; the pane
        // layout is left as it is.
        LGEmailLog.d("[loading path]" + "[MailboxUIControllerTwoPane] onAccountSelected() - account id : " + listContext.getAccountId() + ", list type : " + listContext.getMailListType()+ ", sort type : " + listContext.getSortType() + ", folder id : " + listContext.getFolderId());

        // reset mail list
        mActionPresenter.jumpToNewMailList(listContext);

        mActionBarController.setListActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
        mActionPresenter.replaceSortType(false);
        mLoaderPresenter.restartLoader(MailBoxUtil.getMessageCursorParam(mListContext));

    }

    @Override
    public void onDrawerOpened() {
        // Opening the drawer drops any list items left mid-drag.
        mActionPresenter.removeAllDraggedListItems();
    }

    /** {@inheritDoc} **/
    @Override
    public void onDoShowAllSelected(MailboxContext listContext) {
        // Same steps as the picker variant of openInternal: a new folder list replaces the left
        // pane, any mail view is removed in the same transaction, and the left pane is shown alone
        // with history so Back can return.
        mFragmentPresenter.beginTransaction();
        mFragmentPresenter.replaceFragment(mHybridPane.getLeftPaneId()
                ,FolderListFragment.newInstance(listContext));
        this.mFragmentPresenter.removeFragment(DEFINE.FragmentType.MAIL_VIEW);
        mFragmentPresenter.commitTransaction();
        relocatePane(PaneStatus.ONEPANE_LEFT, true);

    }

    @Override
    public void setNoEmailViewEnable(boolean isVisible) {
        // Ignored until onActivityViewReady has set mHybridPane.
        if(mHybridPane != null)
            mHybridPane.setNoEmailTextOnView(isVisible);
    }

    @Override
    public boolean showFabOrNot() {
        LGEmailLog.d("[fab][twopane] showFabOrNot : currentPane : " + mCurrentPaneStatus);
        // The FAB is wanted only while the mail list is visible, alone or beside the view;
        // updateFabVisibility is triggered from relocatePane and setActionMode.
        return (mCurrentPaneStatus == PaneStatus.ONEPANE_MIDDLE || mCurrentPaneStatus == PaneStatus.TWOPANE_MIDDLE_RIGHT);
    }

    @Override
    public View getBelowView(int requestFrom) {
        // Maps the requesting FAB id to the view it is placed against: the extended FAB uses the
        // right pane, the outer and inner FABs use the pane chosen by getComposerFabBelowView. An
        // unknown id leaves viewId at 0 for the lookup.
        if(mActivity == null) return null;

        int viewId = 0;
        switch (requestFrom) {
            case R.id.fab_extended:
                viewId = R.id.right_pane;
                break;

            case R.id.outter_fab:
            case R.id.inner_fab:
                viewId = getComposerFabBelowView();
                break;

            default:
                break;
        }

        return mActivity.findViewById(viewId);
    }

    private int getComposerFabBelowView() {
        // With the immersive feature on, composer FABs follow the middle pane instead of the whole
        // hybrid pane.
        if(Util.isImmersiveFeatureEnabled(mActivity)) {
            return R.id.middle_pane;
        } else {
            return R.id.hybrid_pane;
        }
    }

    /**
     * Automatically make a list go to next mail
     *
     * @param position
     *            Maillist position to delete
     */
    @Override
    public void processAutoAdvancedBySwipeEvent(int position) {
        // Auto-advance after a swipe delete happens only in two-pane layout; in every other status
        // the swipe has no effect on the shown mail.
        switch (mCurrentPaneStatus) {
            case TWOPANE_MIDDLE_RIGHT:
                autoAdvancedForSwipeDelete(position);
            break;

            default:
                break;
        }
    }

    @Override
    public int getCurrentTabletPaneState() {
        // Phone layouts keep no tablet pane state, so every caller gets -1.
        return -1;
    }

    @Override
    public void setActionMode(MailboxConstants.MyActionMode selectionOrDefault, int selectedCount, int totalCount) {

        // The action mode is read before and after the update so the FAB is refreshed only on a
        // real change, and not when there was no earlier mode. Search mode also resizes the search
        // view for the immersive state; the drawer lock is updated for every mode.
        MailboxConstants.MyActionMode oldActionMode = mActionBarController.getActionMode();
        mActionBarController.setListActionMode(selectionOrDefault, selectedCount, totalCount);
        MailboxConstants.MyActionMode newActionMode = mActionBarController.getActionMode();

        if((oldActionMode != null) && (oldActionMode != newActionMode)) {
            updateFabVisibility();
        }

        if(selectionOrDefault == MailboxConstants.MyActionMode.ACTION_SEARCH_MODE){
            boolean isImmersiveOn = isImmersiveOn();
            mActionBarController.setSearchViewLayoutWidth(isImmersiveOn);
        }
        mDrawerPresenter.updateDrawerLockmode();
    }

    @Override
    public void changeConversationViewMode(boolean isConversationViewMode) {
        LGEmailLog.d("changeConversationViewMode");
        // The list switches to the sort type matching the new mode when both the list and that
        // context exist. An open mail view is then cleared and the layout returns to the list
        // without history: list pane alone in one-pane situations, two panes otherwise.
        MailboxContext listContext = getCorrectSortType(isConversationViewMode);

        IFragmentPresenter fragmentPresenter = getFragmentPresenter();
        MailListFragment mailListFragment = fragmentPresenter.getMailListFragment();
        if(mailListFragment != null && listContext != null) {
            mailListFragment.changeConversationViewMode(listContext.getSortType());
        }

        if(fragmentPresenter.getMailViewFragment() != null) {
            LGEmailLog.d("changeConversationViewMode. isMailViewInstalled");
            clearMailViewFragment();
            if(mUseOnePane || UiUtil.isPortraitMode(mActivity)
                    || mActivity.isInMultiWindowMode()) {
                LGEmailLog.d("change pane to onepane_middle");
                relocatePane(PaneStatus.ONEPANE_MIDDLE, false);
            } else {
                LGEmailLog.d("change pane to middle_right");
                relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, false);
            }
        }

    }

    @Override
    public void updateMailboxContext(MailboxContext.InternalPurpose internalPurpose) {
        // A WrongMailboxContextException is printed and swallowed, so callers are not told the
        // update failed.
        try {
            mListContext.updateFromPurpose(internalPurpose);
        } catch (MailboxContextBase.WrongMailboxContextException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void multiWindowModeChanged() {
        // The extended FAB is told first; entering multi-window with the immersive feature on
        // undoes a full detail view before the pane hears of the change, and leaving multi-window
        // does not expand it again.
        LGEmailLog.d("[MailboxUIControllerPhone] multiWindowModeChanged() -- isInMultiWindowMode() : " + mActivity.isInMultiWindowMode());
        if(mExtendedFabController != null)
            mExtendedFabController.onMultiWindowModeChanged();

        if(Util.isImmersiveFeatureEnabled(mActivity)
                && mActivity.isInMultiWindowMode()) {
            undoOriginalDetailView();
        }

        mHybridPane.multiWindowModeChanged();
    }

    @Override
    public void expandFullDetailView() {
        // Leave-behind list items are cleared before the view expands; the flag then drives the
        // pane, menu, action bar and top buttons through updateDetailViewCurrentStatus.
        if(getMailListFragment() != null) {
            getMailListFragment().removeAllLeaveBehindMailListItems(true);
        }
        mIsDetailViewFull = true;
        updateDetailViewCurrentStatus();
    }

    @Override
    public void undoOriginalDetailView() {
        // Shared with multiWindowModeChanged, which calls this to leave the full detail view on
        // entering multi-window.
        mIsDetailViewFull = false;
        updateDetailViewCurrentStatus();
    }

    private void updateDetailViewCurrentStatus() {
        // Runs the options menu rebuild, the pane resize, the action bar refresh and finally the
        // top buttons, all from mIsDetailViewFull; mHybridPane must already be set.
        mActivity.invalidateOptionsMenu();
        mHybridPane.expandDetailViewFull(mIsDetailViewFull);
        mActionBarController.refresh();
        if (MailBoxUtil.isClickAllowed()) {
            mTopButtonController.setTopButtonsStatusForPhone(getCurrentPaneState(), isDetailViewFull());
        }
    }

    @Override
    public boolean isImmersiveOn() {
        // On only when the feature and the split view option are enabled, the screen is landscape,
        // the left pane is not the one shown, the activity is neither multi-window nor floatable,
        // the context's optional value is not EML_SELECT_FROM_COMPOSER and the entry mode is not
        // 4. One failing condition turns it off; example: landscape in ONEPANE_LEFT gives false,
        // while a null status does not block it.
        boolean isOn = false;

        if (Util.isImmersiveFeatureEnabled(mActivity)) {
            boolean isSplitOn = SettingsUtil.getSplitviewOptionValue() && (!UiUtil.isPortraitMode(mActivity)) && (mCurrentPaneStatus != PaneStatus.ONEPANE_LEFT)
                    && (!mActivity.isInMultiWindowMode()) && (!isFloatableMailboxActivity())
                    && (!getMailboxContext().getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER)) && (mIMailboxImpl.getEntryMode() != 4);
            isOn = isSplitOn;
        }

        return isOn;
    }

    @Override
    public void changeImmersiveModeStatus() {

        if (Util.isImmersiveFeatureEnabled(mActivity)) {
            boolean isImmersiveOn = isImmersiveOn();
            // Pushes 1 to SystemUtil when immersive is on and 2 when off, and sizes the search
            // view by the same flag.
            SystemUtil.setImmersiveMode(mActivity, (isImmersiveOn ? 1 : 2));
            mActionBarController.setSearchViewLayoutWidth(isImmersiveOn);
        }
    }

    @Override
    public void changeListCellSplitterStatus() {
        // The list cell splitter and the action-string width follow the immersive state, but stay
        // off while the action bar's selection view mode is on; updateMenu calls this whenever the
        // drawer menu is not showing.
        if (Util.isImmersiveFeatureEnabled(mActivity)) {
            boolean isListCellSplitterON = ((true == isImmersiveOn()) && (true != getActionbarController()
                    .getIsSelectionViewModeOn()));
            getActionbarController().setListSplitterVisibility(isListCellSplitterON);
            getActionbarController().setActionStringLayoutWidth(isListCellSplitterON);
        }
    }

    @Override
    public boolean isDetailViewFull() {
        return mIsDetailViewFull;
    }

    @Override
    public void onCheckboxChanged(int position, boolean checked, int messageType) {
        // Checking a row adds its list position to the stack and unchecking removes it, with the
        // message type passed along.
        if(!Util.isSelectionAnimationEnabled() || !SettingsUtil.getSplitviewOptionValue()) {
            return;
        }

        if(checked) {
            mStackingLayoutController.addItem(position, messageType);
        } else {
            mStackingLayoutController.removeItem(position, messageType);
        }
    }

    @Override
    public void onCheckboxModeChanged(boolean isInSelectionMode) {
        if(!Util.isSelectionAnimationEnabled() || !SettingsUtil.getSplitviewOptionValue()) {
            return;
        }

        // Clears the action mode with argument 1, then hides the mail view and its descendants
        // from accessibility while selecting, saving the old value so it can be restored when
        // selection ends. Nothing changes when no mail view is installed.
        mIMailboxImpl.clearActionMode(1);
        Fragment mailViewFragment = getMailViewFragment();
        if(mailViewFragment != null) {
            View mailViewView = mailViewFragment.getView();
            if(isInSelectionMode) {
                mImportantForAccessibilityOnDetailView = mailViewView.getImportantForAccessibility();
                mailViewView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            } else {
                mailViewView.setImportantForAccessibility(mImportantForAccessibilityOnDetailView);
            }
        }
        mStackingLayoutController.setSelectionMode(isInSelectionMode);
    }

    @Override
    public void onSelectAllSelected(ArrayList<Integer> checkedList, boolean isChecked) {
        if(!Util.isSelectionAnimationEnabled() || !SettingsUtil.getSplitviewOptionValue()) {
            return;
        }

        // The stack memory flag is read from the stacking_layout_memory preference, default false,
        // before every bulk change; select-all adds every checked position, deselect-all clears
        // the stack.
        boolean stackingLayoutMemory = EmailCommonPreferences.getPreferences().getBooleanValue("stacking_layout_memory", false);
        mStackingLayoutController.setStackMemoryEnabled(stackingLayoutMemory);
        if(isChecked) {
            mStackingLayoutController.addItems(checkedList);
        } else {
            mStackingLayoutController.removeAllItems();
        }
    }

    /**
     * Fills a stacking holder with a SimpleMailViewFragment tagged by list position, for example
     * tag "3" for position 3. An older fragment with that tag is removed and executed
     * synchronously first, so the replace below never finds two fragments with one tag.
     * commitAllowingStateLoss lets binding run even after state has been saved, at the cost of
     * that change not being kept in it.
     */
    private void doBindingData(int holderID, int position, int messageId) {
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        Fragment oldFragment = fragmentManager.findFragmentByTag("" + position);
        if(oldFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(oldFragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        ISimpleView simpleMailFragment = SimpleMailViewFragment.newInstance(new SimpleMailViewFragment.IsAnimating() {
            @Override
            public boolean ask() {
                // Lets the fragment ask the stacking controller whether its animation is still
                // running.
                return mStackingLayoutController.isAnimating();
            }
        });
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(holderID, (Fragment) simpleMailFragment, "" + position);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        // Runs after executePendingTransactions, so the fragment has already been added when it
        // receives the view callback and the message id.
        simpleMailFragment.setMessageCallback(getViewCallack());
        simpleMailFragment.bindData(messageId);

        // Tells the stacking controller that the holder it requested is now filled.
        mStackingLayoutController.onItemBound();
    }

    /**
     * Adapts the stacking layout's log levels to LGEmailLog, putting the tag in brackets before
     * the message; any level not listed goes to verbose.
     */
    private ILog getLogPrinter() {
        return new ILog() {
            @Override
            public void print(LogLevel level, String tag, String message) {
                switch (level) {
                    case d:
                        LGEmailLog.d("[" + tag + "] " + message);
                        break;
                    case w:
                        LGEmailLog.w("[" + tag + "] " + message);
                        break;
                    case i:
                        LGEmailLog.i("[" + tag + "] " + message);
                        break;
                    case e:
                        LGEmailLog.e("[" + tag + "] " + message);
                        break;
                    default:
                        LGEmailLog.v("[" + tag + "]" + message);
                        break;
                }
            }
        };
    }
}
