/*
 * Drives the phone mail screen as three panes (folder list, mail list and mail view) whose
 * visibility is held by a ViewModePrism mode controller and drawn by a PrismLayout. Navigation
 * calls install or remove fragments through the fragment presenter and ask the mode controller to
 * show a pane set, optionally animated with a Runnable that finishes the work afterwards. Each
 * mode change ends in onPaneChanged, which refreshes the drawer lock, action bar, menus, FAB and
 * the saved pane status. Configuration changes re-decide between one-pane and two-pane layouts
 * from the screen width. Engine responses are routed only to the fragments of the current pane
 * mode.
 */
package com.lge.email.ui.mailbox;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toolbar;

import com.lge.app.floating.FloatableActivity;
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
import com.lge.email.ui.MailboxConstants.MyActionMode;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.folderlist.FolderListFragment;
import com.lge.email.ui.folderlist.FolderListFragmentBase;
import com.lge.email.ui.mailbox.actionbar.Prism.ActionBarControllerCallbackForPrism;
import com.lge.email.ui.mailbox.actionbar.Prism.ActionBarControllerPrismATNT;
import com.lge.email.ui.mailbox.actionbar.Prism.ActionBarControllerPrismGlobal;
import com.lge.email.ui.mailbox.actionbar.Prism.ActionBarControllerPrismVZW;
import com.lge.email.ui.mailbox.interfaces.IFragmentPresenter;
import com.lge.email.ui.mailbox.interfaces.IMailboxActivity;
import com.lge.email.ui.mailbox.prism.PrismLayout;
import com.lge.email.ui.mailbox.prism.ViewModePrism;
import com.lge.email.ui.mailbox.prism.ViewModePrism.PaneAnimation;
import com.lge.email.ui.mailbox.view.drawer.MyDrawerLayout;
import com.lge.email.ui.mailboxinterface.EmptyIActionBarController;
import com.lge.email.ui.mailboxinterface.IActionBarController;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.Callback;
import com.lge.email.ui.mailview.MailViewFragment;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Registers itself with its own ViewModePrism so every pane switch reaches onViewModeChanged. The
 * PrismLayout is registered later, in onActivityViewReady, so methods that use mPrismLayout need
 * that call to have happened first.
 */
public class MailboxUIControllerPhonePrism extends MailboxUIControllerBase implements ViewModePrism.ModeChangeListener {

    private static final String TAG = "[UIControllerPhonePrism] ";
    /**
     * Length in milliseconds of each action bar fade in alphaAnimationOnActionbar.
     */
    private final int DURATION_ACTIONBAR_ANIM = 300;
    private final IMailboxActivity mCallback;
    /**
     * Holds the current and previous pane mode; every show call goes through it and it reports
     * changes back to this class and to mPrismLayout.
     */
    private ViewModePrism mModeController;
    /**
     * Null until onActivityViewReady; getMiddleViewWidth and setNoEmailViewEnable check for null,
     * but the other users do not.
     */
    private PrismLayout mPrismLayout;
    /**
     * True when only one pane fits; it chooses between showMiddlePane and showMiddleRightPane, and
     * between the animated and direct routes into the mail view. Set in the constructor and again
     * on every size change.
     */
    private boolean mUseOnePane = false;
    /**
     * Last screen width and height in dp seen by isSizeChanged; both start at 0, so the first
     * configuration with real sizes always counts as a size change.
     */
    private int mPaneWidth = 0;
    private int mPaneHeight = 0;
    /**
     * Starts as ORIENTATION_UNDEFINED, so the first configuration change with a defined
     * orientation is reported as a rotation.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;


    /**
     * The useDualPane argument is not read; the pane layout is decided by needToBeOnePane.
     * mCallback must be assigned before that call, because needToBeOnePane asks it whether one
     * pane is forced. The mode controller is created here, so it exists before any view is ready.
     */
    public MailboxUIControllerPhonePrism(FloatableActivity activity, boolean runningFromFloatingApp, IMailboxActivity callback,
                               MailboxContext model, boolean useDualPane) {
        // getLayoutID is static because it runs as an argument to super(), before any instance
        // method can be used.
        super(activity, runningFromFloatingApp, callback, model, getLayoutID());
        mCallback = callback;
        mModeController = new ViewModePrism();
        mModeController.addListener(this);
        mTabletMode = false;
        boolean result = needToBeOnePane(mActivity.getResources().getConfiguration());
        LGEmailLog.d("[MailboxUIControllerPhonePrism] needToBeOnePane : " + result);
        mUseOnePane = result;
    }

    @Override
    public void onActivityViewReady() {
        // The layout can only be found once the activity view exists, which is why it is looked up
        // here and not in the constructor.
        mPrismLayout = (PrismLayout)mActivity.findViewById(R.id.prism_layout);
        mModeController.addListener(mPrismLayout);
    }

    @Override
    public boolean relocatePane(PaneStatus paneStatus, boolean clearViewStack) {
        return true;
    }

    @Override
    public boolean relocateChanged() {
        return false;
    }

    @Override
    public PaneStatus getCurrentPaneState() {
        // The pane state is derived from the mode controller's current mode, so it follows the
        // latest show call.
        return mModeController.getConvertedCurrentMode();
    }

    /**
     * Drops the drawer's top margin to 0; the cast assumes the drawer sits in a FrameLayout.
     */
    private void removeMyDrawerMarginTop() {
        MyDrawerLayout drawer = (MyDrawerLayout) mActivity.findViewById(R.id.my_drawer_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)drawer.getLayoutParams();
        params.topMargin = 0;
        drawer.setLayoutParams(params);
    }

    @Override
    public IActionBarController createActionBarController(Activity activity,
            boolean startedFromFloatingApp) {
        IActionBarController actionBarController = EmptyIActionBarController.INSTANCE;
        // The toolbar is made visible and set as the action bar first, because every controller
        // below is built from activity.getActionBar(), which would otherwise not be this toolbar.
        Toolbar toolBar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolBar.setVisibility(View.VISIBLE);
        activity.setActionBar(toolBar);
        // Operator checks run in order: VZW wins over AT&T, and every other device gets the global
        // controller, so the empty controller is never returned.
        if (DeviceInfo.matchOperator("VZW")) {
            actionBarController = new ActionBarControllerPrismVZW(activity,
                    activity.getActionBar(),
                    new ActionBarControllerCallbackForPrism(this));
        } else if (DeviceInfo.isATTOperator()) {
            actionBarController = new ActionBarControllerPrismATNT(activity,
                    activity.getActionBar(),
                    new ActionBarControllerCallbackForPrism(this));
        } else {
            actionBarController = new ActionBarControllerPrismGlobal(activity,
                    activity.getActionBar(),
                    new ActionBarControllerCallbackForPrism(this));
        }
        return actionBarController;
    }

    private static final int getLayoutID() {
        return R.layout.email_activity_prism_layout;
    }

    @Override
    public void setListContext(MailboxContext newMailboxContext) {
        // A null context is always stored, which clears the list context; an equal context keeps
        // the existing instance instead of replacing it.
        if (newMailboxContext == null || !Objects.equals(newMailboxContext, mListContext)) {
            mListContext = newMailboxContext;
        }
    }

    /**
     * Maps 1 to the folder list, 2 to the mail list and 4 to the mail view. Any other value, or a
     * fragment that is not installed, is logged and nothing is committed.
     */
    private void removeFragment(int fragment) {
        Fragment removeTarget = null;
        switch (fragment) {
            case 1:
                removeTarget = getFolderListFragment();
                break;
            case 2:
                removeTarget = getMailListFragment();
                break;
            case 4:
                removeTarget = getMailViewFragment();
                // Removing the mail view also clears the mail list's focused row and shows the
                // empty-search text in the freed pane; this assumes a mail list is installed.
                getMailListFragment().clearFocusedMailInMailList();
                mPrismLayout.setNoSearchedMailTextViewVisible(true);
                break;
            default:
                break;
        }

        if (null == removeTarget) {
            LGEmailLog.e(TAG + "can not remove fragment. : " + ViewModePrism.getModeString(fragment));
            return;
        }

        // Each removal is a single begin, remove, commit transaction through the fragment
        // presenter.
        mFragmentPresenter.beginTransaction();
        mFragmentPresenter.removeFragment(removeTarget);
        mFragmentPresenter.commitTransaction();
    }

    @Override
    public void clearMailViewFragment() {
        removeFragment(4);
    }

    @Override
    public void openInternal(MailboxContext context, ArrayList<Integer> nodeId) {
        LGEmailLog.d("[openInternal] folder show");
        context.logState();
        setListContext(context);
        mModeController.showLeftPane(PaneAnimation.NONE, null);
        changeFolderListFragment(context);
    }

    @Override
    public void openInternal(MailboxContext context, final int mailId) {
        context.logState();
        setListContext(context);
        changeMailListFragment(mListContext);
        LGEmailLog.d("[openInternal] mUseOnePane : " + mUseOnePane + ", mailId : " + mailId);
        if (mUseOnePane) {
            mModeController.showMiddlePane(PaneAnimation.NONE, null);
        } else {
            mModeController.showMiddleRightPane(PaneAnimation.NONE,
                    null);
            // In two-pane mode the splitter position depends on the laid-out custom view, so it is
            // updated just before the next draw. The listener removes itself first, so it fires
            // only once.
            mActivity.getActionBar().getCustomView()
                    .getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mActivity.getActionBar().getCustomView()
                            .getViewTreeObserver().removeOnPreDrawListener(this);
                    getActionbarController().updateActionBarSplitterLocation();
                    return true;
                }
                    });
        }

        if (mailId != -1) {
            mActionPresenter.jumpToDetailView(mailId, context);
        }
    }


    @Override
    public boolean onBackPressed(boolean causedByActionBar) {
        int currentMode = mModeController.getCurrentViewMode();

        switch (currentMode) {
            case 1:
                boolean consumed = false;
                // In mode 1 the folder list gets the first chance; if it does not consume the
                // event, the UI slides left to the mail list and then removes the folder list when
                // the animation ends.
                consumed |= onLeftPaneBackPressed();

                if (consumed) {
                    updateMenu(true);
                    return true;
                }

                mModeController.showMiddlePane(PaneAnimation.LEFT, new Runnable() {
                    @Override
                    public void run() {
                        // onPaneChanged is called inside the end action because, with a non-null
                        // Runnable, onViewModeChanged does not call it.
                        onPaneChanged(mModeController.getConvertedCurrentMode());
                        removeFragment(1);
                    }
                });
                return true;
            case 2:
                boolean isConsumed = false;
                // In mode 2 only the mail list can consume back; if it does not, false is returned
                // and the activity handles it.
                isConsumed |= onMiddlePaneBackPressed();
                if (isConsumed) {
                    updateMenu(true);
                    return true;
                }
                // The MailList is already the last, no more displayed the previous view.
                break;
            case 3:
                boolean result = false;
                // In mode 3 both the mail list and the mail view handlers always run, because |=
                // does not short-circuit; either one consuming is enough to return true.
                result |= onMiddlePaneBackPressed();
                result |= onRightPaneBackPressed();

                if (result) {
                    return true;
                }
                break;
            case 4:
                // In mode 4 back is always consumed: if the mail view keeps it nothing else
                // happens, otherwise the UI slides to the mail list and the mail view is removed
                // when the animation ends.
                boolean isFalling = !onRightPaneBackPressed();
                if (isFalling) {
                    mModeController.showMiddlePane(PaneAnimation.RIGHT, new Runnable() {
                        @Override
                        public void run() {
                            removeFragment(4);
                        }
                    });
                    // This runs right after starting the animation, not in the end action, so
                    // menus and the action bar already follow the new mode while the slide plays.
                    onPaneChanged(mModeController.getConvertedCurrentMode());
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns false when no folder list is installed, so the caller goes on to change panes.
     */
    private boolean onLeftPaneBackPressed() {
        FolderListFragmentBase fragment = getFolderListFragment();
        if (null != fragment) {
            return fragment.onBackPressed();
        }
        return false;
    }

    private boolean onMiddlePaneBackPressed() {
        MailListFragment fragment = getMailListFragment();
        if (null != fragment) {
            return fragment.onBackPressed();
        }
        return false;
    }
    /**
     * Clears the list's focused mail before asking the mail view, so the focus is cleared even if
     * the mail view keeps the event; this assumes a mail list is installed.
     */
    private boolean onRightPaneBackPressed() {
        MailListFragment fragment = getMailListFragment();
        fragment.clearFocusedMailInMailList();

        MailViewFragment mailViewFragment = getMailViewFragment();
        if (null != mailViewFragment) {
            return mailViewFragment.onBackPressed();
        }
        return false;
    }

    @Override
    public void jumpToNewMailList(MailboxContext mailboxContext, boolean updateSearchView) {
        LGEmailLog.d("[loading path]"
                +
                "[" + "MailboxUIControllerTwoPane" + "] " + "onMailList_FolderListFragment()"
                +
                " - account id : " + mailboxContext.getAccountId()
                + ", list type : " + mailboxContext.getMailListType()
                + ", sort type : " + mailboxContext.getSortType()
                + ", folder id : " + mailboxContext.getFolderId());
        mActionPresenter.jumpToNewMailList(mailboxContext);
        mActionBarController.setListActionMode(
                MyActionMode.ACTION_SELECTION_MODE_OFF,
                0,
                0);
        mActionBarController
                .setMailListTitle(
                        MailBoxUtil.getFolderDisplayName(mailboxContext.getFolderType2(),
                                mailboxContext.getFolderId()), true,
                        0);
        mActionPresenter.replaceSortType(false);
        mLoaderPresenter.restartLoader(MailBoxUtil.getMessageCursorParam(mListContext));
        EmailCommonPreferences.getPreferences().setIntValue(
                "lastAccountUsed",
                mailboxContext.getAccountId());
    }

    @Override
    public boolean onBackpressedFolderListFragment() {
        LGEmailLog.d("[loading path]"
                +
                "[" + "MailboxUIControllerTwoPane" + "] " + "onBackpressedFolderListFragment()");
        mActionPresenter.jumpToNewMailList(mListContext);
        return true;
    }

    @Override
    public float getMiddleViewWidth() {
        // Returns 0 until the layout is found, so callers made before onActivityViewReady get a
        // width of 0.
        return (mPrismLayout != null) ? mPrismLayout.getMiddleViewSize() : 0;
    }

    private void changeFolderListFragment(MailboxContext mailboxContext) {
        // The mail view is removed in the same transaction, so a new folder list never appears
        // beside a mail view from the old mailbox.
        mFragmentPresenter.beginTransaction();
        mFragmentPresenter.replaceFragment(PrismLayout.getLeftPaneId(),
                FolderListFragment.newInstance(mailboxContext));
        mFragmentPresenter.removeFragment(DEFINE.FragmentType.MAIL_VIEW);
        mFragmentPresenter.commitTransaction();
    }

    private void changeMailListFragment(MailboxContext mailboxContext) {
        // The mail view is removed in the same transaction for the same reason: a new list must
        // not keep a mail view from the old list.
        mFragmentPresenter.beginTransaction();
        mFragmentPresenter.replaceFragment(PrismLayout.getMiddlePaneId(),
                MailListFragment.newInstance(mailboxContext));
        mFragmentPresenter.removeFragment(DEFINE.FragmentType.MAIL_VIEW);
        mFragmentPresenter.commitTransaction();
    }

    private void changeDetailViewFragment(final int mailId) {
        // Builds the mail view from mListContext, so setListContext must run before this, as
        // goToDetailView does.
        mFragmentPresenter.beginTransaction();
        mFragmentPresenter.replaceFragment(PrismLayout.getRightPaneId(),
                MailViewFragment.newInstance(mailId, mListContext));
        mFragmentPresenter.commitTransaction();
    }

    @Override
    public void goToDetailView(final int mailId, final MailboxContext mailboxContext) {
        // The empty-search text is hidden before the mail view arrives; removeFragment(4) turns it
        // back on.
        mPrismLayout.setNoSearchedMailTextViewVisible(false);
        LGEmailLog.d("[loading path]" + "[" + "MailboxUIControllerTablet" + "] "
                + "OnViewMail_MailListFragmet()" + " - account id : "
                + mailboxContext.getAccountId() + ", list type : "
                + mailboxContext.getMailListType() + ", sort type : "
                + mailboxContext.getSortType() + ", folder id : "
                + mailboxContext.getFolderId());
        setListContext(mailboxContext);

        if (mUseOnePane) {
            alphaAnimationOnActionbar(false);
            mModeController.showRightPane(PaneAnimation.RIGHT, new Runnable() {
                @Override
                public void run() {
                    onPaneChanged(mModeController.getConvertedCurrentMode());
                    changeDetailViewFragment(mailId);
                    alphaAnimationOnActionbar(true);
                    removeFragment(1);
                    mPrismLayout.alphaAnimOnRightPane();
                }
            });
        } else {
            mModeController.showMiddleRightPane(PaneAnimation.RIGHT, null);
            changeDetailViewFragment(mailId);
            removeFragment(1);
        }
    }

    /**
     * Fades every child of the custom view's parent, which is the whole action bar row. Fading in
     * first forces alpha to 0 so each child goes from fully clear to opaque over 300 ms, even if
     * no fade out came before.
     */
    private void alphaAnimationOnActionbar(boolean animToFront) {
        ViewGroup actionbar = (ViewGroup) mActivity.getActionBar().getCustomView().getParent();
        int count = actionbar.getChildCount();
        if (animToFront) {
            for (int i  = 0; i < count; i ++) {
                actionbar.getChildAt(i).setAlpha(0);
                actionbar.getChildAt(i).animate().alpha(1)
                        .setDuration(DURATION_ACTIONBAR_ANIM)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }

        } else {
            for (int i  = 0; i < count; i ++) {
                actionbar.getChildAt(i).animate().alpha(0)
                        .setDuration(DURATION_ACTIONBAR_ANIM)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }
    }

    @Override
    public void goToNewMailList(MailboxContext mailboxContext) {
        setListContext(mailboxContext);
        changeMailListFragment(mailboxContext);

        if (mUseOnePane) {
            mModeController.showMiddlePane(PaneAnimation.LEFT, new Runnable() {
                @Override
                public void run() {
                    onPaneChanged(mModeController.getConvertedCurrentMode());
                    removeFragment(1);
                }
            });
        } else {
            mModeController.showMiddleRightPane(PaneAnimation.LEFT, new Runnable() {
                @Override
                public void run() {
                    onPaneChanged(mModeController.getConvertedCurrentMode());
                    removeFragment(1);
                }
            });
        }
    }

    /**
     * Returns false and does nothing for a null status. Otherwise it applies option checks,
     * refreshes the drawer lock, action bar, menus and FAB, and saves the status ordinal under
     * "current_mailbox_pane_status".
     */
    private boolean onPaneChanged(PaneStatus paneStatus) {
        if (paneStatus == null) {
            return false;
        }
        checkAndSettingOption(paneStatus);
        // Leaving the one-pane mail view tells the mail list about it, so the list can update
        // after the mail view was on top.
        if (mModeController.getConvertedPreviousMode() == PaneStatus.ONEPANE_RIGHT) {
            getMailListFragment().updateMaillist(PaneStatus.ONEPANE_RIGHT);
        }
        mDrawerPresenter.updateDrawerLockmode();
        mActionPresenter.refreshActionBar();
        updateMenu(true);
        updateFabVisibility();
        EmailCommonPreferences.getPreferences().setIntValue("current_mailbox_pane_status",
                paneStatus.ordinal());
        // The QSlide back button only needs updating when the mail view fills the screen in a
        // floating activity.
        if (paneStatus == PaneStatus.ONEPANE_RIGHT && isFloatableMailboxActivity()) {
            updateQslideBackBtnVisibility();
        }
        changeImmersiveModeStatus();
        return true;
    }

    @Override
    public void onDoBoxSelected(MailboxContext mailboxContext) {
        LGEmailLog.d("[loading path]"
                +
                "[" + "MailboxUIControllerTwoPane" + "] " + "onAccountSelected()"
                +
                " - account id : " + mailboxContext.getAccountId()
                + ", list type : " + mailboxContext.getMailListType()
                + ", sort type : " + mailboxContext.getSortType()
                + ", folder id : " + mailboxContext.getFolderId());
        mActionPresenter.jumpToNewMailList(mailboxContext);
        mActionBarController.setListActionMode(
                MyActionMode.ACTION_SELECTION_MODE_OFF,
                0,
                0);
        mActionPresenter.replaceSortType(false);
        mLoaderPresenter.restartLoader(MailBoxUtil.getMessageCursorParam(mListContext));
    }



    @Override
    public void onDrawerOpened() {
        mActionPresenter.removeAllDraggedListItems();
    }



    @Override
    public void onDoShowAllSelected(MailboxContext mailboxContext) {
        LGEmailLog.d("[onDoShowAllSelected] folder show");
        changeFolderListFragment(mailboxContext);
        mModeController.showLeftPane(PaneAnimation.LEFT, null);
    }

    @Override
    public void setNoEmailViewEnable(boolean enable) {
        // to prevent null exception.
        if (mPrismLayout != null) {
            mPrismLayout.setNoEmailTextOnView(enable);
        }
    }

    @Override
    public void setActionMode(MyActionMode mode, int checkedItem, int totalItem) {
        // The action mode is read before and after, so the FAB is refreshed only on a real change.
        // A null previous mode skips the FAB update; the drawer lock is refreshed every time.
        MyActionMode before = mActionBarController.getActionMode();
        mActionBarController.setListActionMode(mode, checkedItem, totalItem);
        MyActionMode after = mActionBarController.getActionMode();
        if ((before != null) && (before != after)) {
            updateFabVisibility();
        }
        mDrawerPresenter.updateDrawerLockmode();
    }

    @Override
    public boolean showFabOrNot() {
        LGEmailLog.d("[fab][twopane] showFabOrNot : currentPane : " + mModeController.getModeString());
        return (mModeController.getConvertedCurrentMode() == PaneStatus.ONEPANE_MIDDLE
                || mModeController.getConvertedCurrentMode() == PaneStatus.TWOPANE_MIDDLE_RIGHT);
    }

    @Override
    public void processAutoAdvancedBySwipeEvent(int position) {
        switch (mModeController.getConvertedCurrentMode()) {
            case ONEPANE_LEFT:
                break;
            case ONEPANE_MIDDLE:
                break;
            case ONEPANE_RIGHT:
                break;
            case TWOPANE_MIDDLE_RIGHT:
                autoAdvancedForSwipeDelete(position);
                break;
            case TWOPANE_RIGHT:
                break;
        }
    }

    @Override
    public void changeConversationViewMode(boolean useConversationView) {
        LGEmailLog.d("changeConversationViewMode");
        final MailboxContext newContext = getCorrectSortType(useConversationView);
        IFragmentPresenter fragmentPresenter = getFragmentPresenter();
        MailListFragment listFragment = fragmentPresenter.getMailListFragment();
        if (null != listFragment && null != newContext) {
            listFragment.changeConversationViewMode(newContext.getSortType());
        }

        if (fragmentPresenter.getMailViewFragment() != null) {
            LGEmailLog.d("changeConversationViewMode. isMailViewInstalled");
            clearMailViewFragment();
        }
    }

    @Override
    public void updateMailboxContext(MailboxContext.InternalPurpose internalPurpose) {
        // A WrongMailboxContextException is caught and printed; it is not passed on to the caller.
        try {
            mListContext.updateFromPurpose(internalPurpose);
        } catch (MailboxContextBase.WrongMailboxContextException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getBelowView(int viewId) {
        // set View for fab use.
        if (mActivity == null) {
            return null;
        }
        int res = 0;
        switch (viewId) {
            case R.id.fab_extended:
                res = R.id.right_pane_body;
                break;
            case R.id.inner_fab:
            case R.id.outter_fab:
                res = getComposerFabBelowView();
                break;
        }
        return mActivity.findViewById(res);
    }

    private int getComposerFabBelowView() {
        // With the immersive feature the composer FAB sits above the middle pane body; otherwise
        // it sits above the whole prism layout.
        int viewId = (Util.isImmersiveFeatureEnabled(mActivity))?R.id.middle_pane_body:R.id.prism_layout;
        return viewId;
    }

    @Override
    public void dispatchEngineResponse_Start(EmailEngineEventContainer container) {
        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Start()");
        switch (mModeController.getConvertedCurrentMode()) {
            case ONEPANE_LEFT:

                if (mFragmentPresenter.isFolderListInstalled())
                    getFolderListFragment().onProcessEngineResponse_Start(container);
                break;

            case ONEPANE_MIDDLE:
                if (mFragmentPresenter.isMailListInstalled())
                    getMailListFragment().onProcessEngineResponse_Start(container);
                break;

            case ONEPANE_RIGHT:
                if (mFragmentPresenter.isMailViewInstalled()) {
                    getMailViewFragment().onProcessEngineResponse_Start(container);
                    // In the one-pane mail view the start event also goes through
                    // refreshMailListForFatalRecovery, since the list is not visible to handle it.
                    refreshMailListForFatalRecovery(container);
                }
                break;

            case TWOPANE_MIDDLE_RIGHT:

                if (mFragmentPresenter.isMailListInstalled())
                    getMailListFragment().onProcessEngineResponse_Start(container);

                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_Start(container);
                break;

            case TWOPANE_RIGHT:
                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_Start(container);
                break;
        }
    }

    @Override
    public void dispatchEngineResponse_Run(EmailEngineEventContainer container) {
        super.dispatchEngineResponse_Run(container);

        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Run()");
        switch (mModeController.getConvertedCurrentMode()) {
            case ONEPANE_LEFT:

                if (mFragmentPresenter.isFolderListInstalled())
                    getFolderListFragment().onProcessEngineResponse_Run(container);
                break;

            case ONEPANE_MIDDLE:
                if (mFragmentPresenter.isMailListInstalled())
                    getMailListFragment().onProcessEngineResponse_Run(container);
                break;

            case ONEPANE_RIGHT:
                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_Run(container);
                break;

            case TWOPANE_MIDDLE_RIGHT:

                if (mFragmentPresenter.isMailListInstalled())
                    getMailListFragment().onProcessEngineResponse_Run(container);

                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_Run(container);
                break;

            case TWOPANE_RIGHT:
                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_Run(container);
                break;
        }
    }

    @Override
    public void dispatchEngineResponse_Stop(EmailEngineEventContainer container) {
        // A stop is finished the same way as done: the base Done handler runs, then this class's
        // own Done routing.
        super.dispatchEngineResponse_Done(container);

        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Stop()");
        dispatchEngineResponse_Done(container); // The route for completion and stopping same
    }

    @Override
    public void dispatchEngineResponse_Done(EmailEngineEventContainer container) {
        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Done()");

        switch (mModeController.getConvertedCurrentMode()) {
            case ONEPANE_LEFT:

                if (mFragmentPresenter.isFolderListInstalled())
                    getFolderListFragment().onProcessEngineResponse_Done(container);
                break;

            case ONEPANE_MIDDLE:
                if (mFragmentPresenter.isMailListInstalled())
                    getMailListFragment().onProcessEngineResponse_Done(container);
                break;

            case ONEPANE_RIGHT:

                EmailEngineReqData reqData = container.getRequestData();
                EEmailEngineRequest reqEmailEngine = reqData.getRequestCode();

                // Remove, move and network-remove results meant for the list go to the installed
                // list, and the method returns without the body-download check below. With no list
                // installed they fall through. Other list results are only logged.
                if (reqData.getDestination() == DESTINATION.LIST) {
                    switch (reqEmailEngine) {
                        case ENGINE_REQUEST_MAIL_REMOVE:
                        case ENGINE_REQUEST_MAIL_MOVE:
                        case ENGINE_REQUEST_MAIL_NETWORK_REMOVE:
                            LGEmailLog.i("[list_callback in view] list response" + reqEmailEngine);
                            if (mFragmentPresenter.isMailListInstalled()) {
                                getMailListFragment().onProcessEngineResponse_Done(container);
                                return;
                            }
                            break;
                        default:
                            LGEmailLog.i("[list_callback in view] skip in a maillist" + reqEmailEngine);
                            break;
                    }
                } else {
                    if (mFragmentPresenter.isMailViewInstalled())
                        getMailViewFragment().onProcessEngineResponse_Done(container);
                }

                // A body download result also reaches the installed list even while only the mail
                // view shows; a list request handled above never gets here.
                EEmailEngineResponse engineRsp = container.getResponseData().getResponseCode();
                if (mFragmentPresenter.isMailListInstalled() && engineRsp == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD) {
                    getMailListFragment().onProcessEngineResponse_Done(container);
                }
                break;

            case TWOPANE_MIDDLE_RIGHT:

                if (mFragmentPresenter.isMailListInstalled())
                    getMailListFragment().onProcessEngineResponse_Done(container);

                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_Done(container);
                break;

            case TWOPANE_RIGHT:
                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_Done(container);
                break;
        }
    }

    @Override
    public void dispatchEngineResponse_GlobalEvent(EmailEngineBaseGlobalEvent baseGlobalEvent) {
        LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_GlobalEvent()");
        switch (mModeController.getConvertedCurrentMode()) {
            case ONEPANE_LEFT:

                if (mFragmentPresenter.isFolderListInstalled())
                    getFolderListFragment().onProcessEngineResponse_GlobalEvent(baseGlobalEvent);
                break;

            case ONEPANE_MIDDLE:
                if (mFragmentPresenter.isMailListInstalled())
                    getMailListFragment().onProcessEngineResponse_GlobalEvent(baseGlobalEvent);
                break;

            case ONEPANE_RIGHT:
                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_GlobalEvent(baseGlobalEvent);
                break;

            case TWOPANE_MIDDLE_RIGHT:

                if (mFragmentPresenter.isMailListInstalled())
                    getMailListFragment().onProcessEngineResponse_GlobalEvent(baseGlobalEvent);

                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_GlobalEvent(baseGlobalEvent);
                break;

            case TWOPANE_RIGHT:
                if (mFragmentPresenter.isMailViewInstalled())
                    getMailViewFragment().onProcessEngineResponse_GlobalEvent(baseGlobalEvent);
                break;
        }
    }

    @Override
    public int getCurrentTabletPaneState() {
        return -1;
    }

    /**
     * Folder menus are enabled with no action mode or any mode other than search.
     */
    private boolean isFolderMenuEnabled() {
        MyActionMode mode = getActionMode();
        return (mode == null || mode != MyActionMode.ACTION_SEARCH_MODE);
    }

    /**
     * Mail view menus are turned off during list selection and string selection; with no action
     * mode they are on.
     */
    private boolean isDetailViewMenuEnabled() {
        MyActionMode mode = getActionMode();

        boolean result = false;
        if (mode == null) {
            result = true;
        } else {
            result = (mode != MyActionMode.ACTION_SELECTION_MODE_ON
                    && mode != MyActionMode.ACTION_STRING_MODE_SELECTION);
        }

        return result;
    }

    /**
     * Mail list menus are turned off only in search mode; with no action mode they are on.
     */
    private boolean isMailListMenuEnabled() {
        MyActionMode mode = getActionMode();

        boolean result = false;
        if (mode == null) {
            result = true;
        } else {
            result = (mode != MyActionMode.ACTION_SEARCH_MODE);
        }

        return result;
    }

    @Override
    public void updateMenu(boolean invalDateMenuCalled) {
        if (mActivity != null && mModeController != null) {
            if (mDrawerPresenter.shouldShowDrawerMenu()) {
                boolean value = false;
                updateMenu(getFolderListFragment(), value);
                updateMenu(getMailViewFragment(), value);
                updateMenu(getMailListFragment(), value);
                mActivity.invalidateOptionsMenu();
            } else {
                boolean folderMenu = mModeController.isFirstPaneMenuVisible()
                        && isFolderMenuEnabled();
                boolean mailListMenu = mModeController.isSecondPaneMenuVisible()
                        && isMailListMenuEnabled();
                boolean detailMenu = mModeController.isThridPaneMenuVisible()
                        && isDetailViewMenuEnabled();
                updateMenu(getFolderListFragment(), folderMenu);
                updateMenu(getMailListFragment(), mailListMenu);
                updateMenu(getMailViewFragment(), detailMenu);
                if (true == invalDateMenuCalled) {
                    mActivity.invalidateOptionsMenu();
                }
                LGEmailLog.d(TAG + "mCurrentActionMode : " + getActionMode() + "menu "
                        + "visible => folder :" + folderMenu + ", mail list : " + mailListMenu
                        + ", mail view : " + detailMenu);
            }
        }
    }

    /**
     * Fragments that are not installed are skipped, so callers can pass the getters' results
     * directly.
     */
    private void updateMenu(IMenuInflate menuInflate, boolean sthVisible) {
        if (menuInflate != null) {
            menuInflate.menuEnable(sthVisible);
        }
    }

    @Override
    public void postDropViewFragment() {
        LGEmailLog.d("postDropViewFragment");
        if (mModeController.getConvertedCurrentMode() == PaneStatus.TWOPANE_MIDDLE_RIGHT) {
            removeFragment(4);
        } else {
            MailListFragment fragment = getMailListFragment();
            if (null != fragment) {
                fragment.clearFocusedMailInMailList();
            }
            mModeController.showMiddlePane(PaneAnimation.RIGHT, new Runnable() {
                @Override
                public void run() {
                    onPaneChanged(mModeController.getConvertedCurrentMode());
                    removeFragment(4);
                }
            });
        }
    }

    @Override
    public boolean isThereOnlyDetailView() {
        // True only when the mail view alone fills the screen in one-pane mode.
        return mModeController.getConvertedCurrentMode() == PaneStatus.ONEPANE_RIGHT;
    }

    @Override
    protected Callback getViewCallack() {
        // The mail view's dropFragment request is routed to postDropViewFragment, so dropping a
        // mail closes its pane the same way back does.
        return new ViewCallback(this) {
            @Override
            public void dropFragment() {
                MailboxUIControllerPhonePrism.this.postDropViewFragment();
            }
        };
    }

    @Override
    public void multiWindowModeChanged() {

    }

    @Override
    public void expandFullDetailView() {
        if (null != getMailListFragment()) {
            getMailListFragment().removeAllLeaveBehindMailListItems(true);
        }
        mIsDetailViewFull = true;
        updateDetailViewCurrentStatus();
    }

    @Override
    public void undoOriginalDetailView() {
        mIsDetailViewFull = false;
        updateDetailViewCurrentStatus();
    }


    /**
     * Rebuilds the options menu, resizes the layout for mIsDetailViewFull, then moves the splitter
     * and refreshes the action bar, so the splitter is placed after the layout change.
     */
    private void updateDetailViewCurrentStatus() {
        mActivity.invalidateOptionsMenu();
        mPrismLayout.expandDetailViewFull(mIsDetailViewFull);
        getActionbarController().updateActionBarSplitterLocation();
        mActionBarController.refresh();
    }

    @Override
    public boolean isImmersiveOn() {
        boolean hasImmersiveFeature = Util.isImmersiveFeatureEnabled(mActivity);
        boolean isCondition = false;
        if (hasImmersiveFeature) {
            boolean isSplitViewOn = SettingsUtil.getSplitviewOptionValue();
            boolean isfolderListMode = (mModeController.getConvertedCurrentMode() ==
                    PaneStatus.ONEPANE_LEFT);
            boolean isFloating    = isFloatableMailboxActivity();
            boolean isSelectMode   = getMailboxContext().getOptional().equals(MailboxContext.OPTIONAL
                    .EML_SELECT_FROM_COMPOSER);
            boolean isReplyRspMail = (mIMailboxImpl.getEntryMode() == 4);

            isCondition =
                    hasImmersiveFeature &&
                            isSplitViewOn &&
                            !isfolderListMode &&
                            !isFloating &&
                            !isSelectMode &&
                            !isReplyRspMail;
        }

        return isCondition;
    }

    @Override
    public void changeImmersiveModeStatus() {
    }

    @Override
    public void changeListCellSplitterStatus() {
        if (Util.isImmersiveFeatureEnabled(mActivity)) {
            getActionbarController().setListSplitterVisibility(true);
        }
    }

    @Override
    public boolean isDetailViewFull() {
        return mIsDetailViewFull;
    }

    /**
     * Compares and then stores the new size, so each size is reported as changed at most once.
     * Example: stored 411x800 and new 800x411 gives true and stores 800x411; repeating 800x411
     * then gives false.
     */
    private boolean isSizeChanged(int width, int height) {
        boolean result = mPaneWidth != width;
        // A height change forces true even when the width is unchanged.
        result = (mPaneHeight == height) ? result : true;
        mPaneHeight = height;
        mPaneWidth = width;
        return result;
    }

    /**
     * Stores the new orientation whatever the result, so the next call compares against it.
     */
    private boolean isRotated(int orientation) {
        boolean result = (mOrientation != orientation);
        mOrientation = orientation;
        return result;
    }

    @Override
    public void useOnePaneMode(boolean isOnePane) {

    }

    @Override
    public void onViewModeChanged(int type, PaneAnimation animType, Runnable endAction) {
        if (null == endAction) {
            onPaneChanged(mModeController.getConvertedCurrentMode());
        }
        if (type == 3) {
            if (!mFragmentPresenter.isMailViewInstalled()) {
                mPrismLayout.setNoSearchedMailTextViewVisible(true);
            }
            getActionbarController().updateActionBarSplitterLocation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both checks run every time so the stored orientation and size stay current; the size
        // check decides the pane layout, and the base class handles the change last.
        boolean isRotated = isRotated(newConfig.orientation);
        boolean isSizeChanged = isSizeChanged(newConfig.screenWidthDp, newConfig.screenHeightDp);
        LGEmailLog.d("[onConfigurationChanged] : " + "isRotated + " + isRotated + ", isSizeChanged" + isSizeChanged + ", newConfig" + newConfig);

        if (isRotated) {
            onRotated(newConfig);
        }

        if (isSizeChanged) {
            onSizeChanged(newConfig);
        }

        super.onConfigurationChanged(newConfig);
    }

    private void onSizeChanged(Configuration newConfig) {
        // Going to one pane keeps the most specific content: an installed mail view wins and the
        // folder list is dropped, then a folder list, then the mail list, which also leaves full
        // detail view. With nothing installed only a warning is logged.
        if (needToBeOnePane(newConfig)) {
            mUseOnePane = true;

            if (mFragmentPresenter.isMailViewInstalled()) {
                mModeController.showRightPane(PaneAnimation.NONE, null);
                removeFragment(1);
            } else if (mFragmentPresenter.isFolderListInstalled()) {
                mModeController.showLeftPane(PaneAnimation.NONE, null);
            } else if (mFragmentPresenter.isMailListInstalled()) {
                mModeController.showMiddlePane(PaneAnimation.NONE, null);
                undoOriginalDetailView();
            } else {
                LGEmailLog.w("[onConfigurationChanged]-no fragment installed");
            }
        } else {
            // Going to two panes keeps the folder list if installed, otherwise shows the list
            // beside the mail view, and then moves the splitter for the new widths.
            mUseOnePane = false;
            if (mFragmentPresenter.isFolderListInstalled()) {
                mModeController.showLeftPane(PaneAnimation.NONE, null);
            } else {
                mModeController.showMiddleRightPane(PaneAnimation.NONE, null);
            }
            getActionbarController().updateActionBarSplitterLocation();
        }
    }

    private void onRotated(Configuration newConfig) {
        LGEmailLog.d("[onConfigurationChanged][onRotated]");
    }

    /**
     * One pane is chosen when the screen is narrower than 600 dp, or when the activity callback
     * demands one pane for the current mailbox. Example: screenWidthDp 411 gives true; 720 gives
     * false unless the callback forces it. The real display size is measured only for the log
     * line.
     */
    private boolean needToBeOnePane(Configuration newConfig) {
        boolean ret = false;
        int height = newConfig.screenHeightDp;
        int currentWidth = newConfig.screenWidthDp;
        int shortLength;

        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        shortLength = (metrics.widthPixels > metrics.heightPixels) ? metrics.heightPixels : metrics.widthPixels;
        if (currentWidth < 600) {
            ret = true;
        }

        if (mCallback != null && mCallback.useOnePaneOnly(getMailboxContext())) {
            ret = true;
        }
        LGEmailLog.d("[prism][needToBeOnePane] result : " + ret + ", height : " + height + ", width : " + currentWidth + ", shortLength : " + shortLength + ", newConfig : " + newConfig);
        return ret;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }
}
