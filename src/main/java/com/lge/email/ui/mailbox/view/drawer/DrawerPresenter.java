/*
 * Runs the mailbox screen's navigation drawer. It inflates the drawer list and registers a
 * listener that turns slide, open and close events into menu, action bar and lock-mode updates,
 * sent through the Mediator and the Callback. A box tap is handled in two steps.
 * onDrawerBoxClicked stores the chosen context and locks the drawer closed, which also closes it.
 * The selection is delivered only later, when onDrawerClosed calls doDrawerBoxClicked. The
 * listener and shouldShowDrawerMenu share the drawerStatus and isDrawerStartOpening flags, and
 * updateDrawerLockmode reads isDrawerStartOpening as well.
 */
package com.lge.email.ui.mailbox.view.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.PaneStatus;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.mailbox.interfaces.Mediator;
import com.lge.email.ui.mailbox.view.drawer.data.DrawerDataType;
import com.lge.email.ui.mailboxinterface.IDrawerPresenter;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.SystemUtil;

public class DrawerPresenter implements IDrawerPresenter {

    private Mediator mMediator = Mediator.Empty.INSTANCE;
    /**
     * Starts as the no-op callback, and the constructor keeps it when given null, so mCallback can
     * be called anywhere without a null check. The no-op getActionbarMode and getMailboxPaneStatus
     * return null.
     */
    private Callback mCallback = Callback.EmptyCallback.INSTANCE;

    /**
     * Started each time the slide falls back under the 0.02 threshold. Its finish refreshes the
     * action bar unless a box tap is pending. The constructor creates it, so setMenuVisibility
     * normally just restarts it.
     */
    private MyDrawerCloseTimer mDrawerCloseTimer;
    private Activity mActivity;
    private MyDrawerLayout mDrawerLayout;
    private DrawerAdapter mDrawerAdapter;
    private RecyclerView mDrawerRecyclerView;
    private MailboxContext.InternalPurpose mInternalContext;
    private DrawerDataType mDrawerType;
    /**
     * OPENING_START once an opening slide passes 0.02, and ALMOST_CLOSED once the slide drops back
     * under it. The starting value OTHER counts as "not opening" in shouldShowDrawerMenu.
     */
    private DrawerStatus drawerStatus = DrawerStatus.OTHER;
    /**
     * True between onDrawerBoxClicked and doDrawerBoxClicked. While it is true, the close timer
     * skips its refresh and onDrawerClosed delivers the stored selection.
     */
    private boolean drawerBoxClicked = false;
    /**
     * Acts as a hysteresis flag rather than a plain "opening" state. It is set when the slide
     * passes 0.02 or the drawer reports opened, and cleared when the slide drops under 0.02 or the
     * drawer closes, so each threshold crossing triggers its updates only once.
     */
    private boolean isDrawerStartOpening = false;
    private EmailCommonPreferences mEmailCommonPreferences;
    /**
     * Stays 0 until the constructor reads the activity's configuration. onConfigurationChanged
     * compares new scales against it.
     */
    private float mFontScale = 0;

    /**
     * The close timer ticks every 10 ms over a 20 ms span, but onTick is empty, so only onFinish
     * has any effect, about 20 ms after start.
     */
    private static final int DRAWER_CLOSER_DELAY_COUNT_TIME = 10;
    private static final int DRAWER_CLOSER_DELAY_DURATION = 20;

    public interface Callback {
        /**
         * Null object used when no callback is supplied. onCheckEncryption returning false means a
         * "show all" tap still reaches the (empty) onShowAllSelected.
         */
        class EmptyCallback implements Callback {
            public static EmptyCallback INSTANCE = new EmptyCallback();

            @Override
            public void showUpdatingScreen() {
            }

            @Override
            public boolean onCheckEncryption(MailboxContext.InternalPurpose purpose, boolean check) {
                return false;
            }

            @Override
            public void onBoxSelected(MailboxContext ct) {
            }

            @Override
            public void onShowAllSelected(MailboxContext mc) {
            }

            @Override
            public MailboxConstants.MyActionMode getActionbarMode() {
                return null;
            }

            @Override
            public PaneStatus getMailboxPaneStatus() {
                return null;
            }

            @Override
            public boolean isQslideMode() {
                return false;
            }

            @Override
            public void drawerOpened() {
            }
        }

        void showUpdatingScreen();

        /**
         * doDrawerBoxClicked calls onShowAllSelected only when this returns false, so returning
         * true stops the selection.
         */
        boolean onCheckEncryption(MailboxContext.InternalPurpose ip, boolean check);

        void onBoxSelected(MailboxContext mc);

        void onShowAllSelected(MailboxContext mc);

        MailboxConstants.MyActionMode getActionbarMode();

        PaneStatus getMailboxPaneStatus();

        boolean isQslideMode();

        void drawerOpened();
    }

    private enum DrawerStatus {
        OPENING_START,
        ALMOST_CLOSED,
        OTHER
    }

    private class MyDrawerCloseTimer extends CountDownTimer {

        private MyDrawerCloseTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // if box not clicked, refresh actionbar toolbar when drawer is closed
            if (!isDrawerBoxClicked()) {
                mMediator.getActionbarController().refresh();
            }
        }

    }

    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Negative offsets are clamped to 0 before the action bar icon uses them.
            mMediator.getActionbarController()
                    .setDrawerSliderIconOffsetPhone(Math.max(0.0f, slideOffset));
            setMenuVisibility(slideOffset);
        }

        /*
         * Updates the menu when the drawer starts opening or is almost closed.
         */
        private void setMenuVisibility(float slideOffset) {
            // Example: while opening, the first frame above 0.02 (say 0.05) sets the flag, marks
            // OPENING_START, updates the menu and refreshes the action bar at once; later frames
            // above 0.02 change nothing. While closing, the first frame under 0.02 (say 0.01)
            // clears the flag, marks ALMOST_CLOSED, updates the menu, and leaves the action bar
            // refresh to the timer.
            if (isDrawerStartOpening) {
                if (slideOffset < 0.02f) {
                    LGEmailLog.d("drawer", "let's show drawer menu");
                    isDrawerStartOpening = false;
                    drawerStatus = DrawerStatus.ALMOST_CLOSED;

                    mMediator.updateMenu(true);

                    try {
                        // The else branch rebuilds the timer only if it was never created. If
                        // starting the timer throws, the action bar is refreshed right away so the
                        // toolbar still updates.
                        if (mDrawerCloseTimer != null) {
                            mDrawerCloseTimer.start();
                        } else {
                            mDrawerCloseTimer = new MyDrawerCloseTimer(DRAWER_CLOSER_DELAY_DURATION,
                                    DRAWER_CLOSER_DELAY_COUNT_TIME);
                            mDrawerCloseTimer.start();
                        }
                    } catch (Exception e) {
                        LGEmailLog.i("error occured on Drawer close timer counting");
                        mMediator.getActionbarController().refresh();
                    }
                }
            } else {
                // on drawer opening state
                if (slideOffset > 0.02f) {
                    LGEmailLog.d("drawer", "let's hide drawer menu");
                    isDrawerStartOpening = true;
                    drawerStatus = DrawerStatus.OPENING_START;

                    mMediator.updateMenu(true);

                    mMediator.getActionbarController().refresh();
                }
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            LGEmailLog.d("drawer", "onDrawerOpened");
            FeatureLoggingUtil.sendMLTLog("Email_Drawer", "OPENED");
            // Set even when no slide frame crossed the threshold, so the next frame under 0.02 is
            // treated as closing.
            isDrawerStartOpening = true;
            mDrawerLayout.onDrawerOpened();
            int lockMode = mDrawerLayout.getDrawerLockMode(Gravity.LEFT);
            LGEmailLog.d("[onDrawerOpened] lockmode ? " + lockMode);
            // If the drawer opens while locked, it is unlocked so the user can close it, and
            // MyDrawerLayout is told to apply LOCKED_CLOSED in its onDrawerClosed. Both
            // LOCKED_OPEN and LOCKED_CLOSED therefore end up locked closed after the next close.
            if (lockMode == DrawerLayout.LOCK_MODE_LOCKED_OPEN
                    || lockMode == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                LGEmailLog.d("[onDrawerOpened] need to lock after closed");
                mDrawerLayout.setDrawerLockAfterClosed(true);
            }

            mDrawerLayout.announceForAccessibility(mActivity.getResources()
                    .getString(R.string.accessibility_menu));

            mMediator.getActionbarController().setActionbarDescriptionPhone(true);

            mCallback.drawerOpened();

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            LGEmailLog.d("drawer", "onDrawerClosed");
            FeatureLoggingUtil.sendMLTLog("Email_Drawer", "CLOSED");
            isDrawerStartOpening = false;
            // The selection is delivered before mDrawerLayout.onDrawerClosed runs. As a result, a
            // pending lock-after-close set in MyDrawerLayout overrides the unlock done in
            // doDrawerBoxClicked.
            if (isDrawerBoxClicked()) {
                doDrawerBoxClicked();
            }
            mDrawerLayout.onDrawerClosed();

            mMediator.getActionbarController().setActionbarDescriptionPhone(false);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };

    /**
     * Requires the activity layout to hold a MyDrawerLayout with id my_drawer_layout and a
     * ViewStub with id stub_left_drawer that is not yet inflated and whose layout is a
     * RecyclerView.
     */
    public DrawerPresenter(Activity activityContext, Mediator mediator, Callback callback) {
        if (callback != null) {
            mCallback = callback;
        }
        mMediator = mediator;
        mActivity = activityContext;
        mDrawerLayout = (MyDrawerLayout) mActivity.findViewById(R.id.my_drawer_layout);
        mDrawerRecyclerView = (RecyclerView) ((ViewStub) activityContext.findViewById(R.id.stub_left_drawer))
                .inflate();
        mDrawerLayout.setAccessibilityDelegate(new View.AccessibilityDelegate());
        // This whitespace description stays until turnOnDrawerListTalkBack replaces it with null.
        // That happens on a drag, and only when more than one account exists.
        mDrawerRecyclerView.setContentDescription("   ");

        mDrawerRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    turnOnDrawerListTalkBack();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mDrawerRecyclerView.setScrollBarDefaultDelayBeforeFade(200);
        // The adapter starts from a data tree built with a null argument. onListResumed and
        // onUnreadTotalCountChanged later push the current folder and reload it.
        mDrawerAdapter = new DrawerAdapter(mActivity, this, new DrawerDataFactory()
                .buildDataTreeSet(null));
        mDrawerRecyclerView.setAdapter(mDrawerAdapter);
        // The close request is queued on this thread's looper, so it runs after construction
        // finishes and the drawer starts closed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                openDrawer(false);
            }
        });
        mDrawerLayout.setDrawerListener(mDrawerListener);
        mEmailCommonPreferences = EmailCommonPreferences.getPreferences();
        mDrawerCloseTimer = new MyDrawerCloseTimer(DRAWER_CLOSER_DELAY_DURATION,
                DRAWER_CLOSER_DELAY_COUNT_TIME);
        mFontScale = activityContext.getResources().getConfiguration().fontScale;
        LGEmailLog.d("Initail font size in drawer : " + mFontScale);
    }

    /**
     * Any exception while reading the account count is printed and ignored, which leaves the
     * description unchanged.
     */
    private void turnOnDrawerListTalkBack() {
        try {
            final int accCount = AccountController.get().getAccountCount();
            LGEmailLog.d("[turnOnDrawerListTalkBack] accCount : " + accCount);
            if (accCount > 1) {
                LGEmailLog.d("[turnOnDrawerListTalkBack] drawer list taklback turned on");
                mDrawerRecyclerView.setContentDescription(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setDrawerLockMode(int mode) {
        LGEmailLog.d("Drawer", "setDrawerLockMode : " + mode);
        mDrawerLayout.setDrawerLockMode(mode);
    }

    @Override
    public void onListResumed() {
        // Passes the mediator's current mailbox context to the adapter so the drawer marks the box
        // being shown. Nothing happens if the adapter or the context is null.
        MailboxContext ct = mMediator.getMailboxContext();
        if (mDrawerAdapter != null && ct != null) {
            LGEmailLog.d("drawer", "setCurrentFolderInfo");
            mDrawerAdapter.setCurrentFolderInfo(ct);
        }
    }

    @Override
    public boolean isDrawerStartOpening() {
        return isDrawerStartOpening;
    }

    @Override
    public void onUnreadTotalCountChanged() {
        if (mDrawerAdapter != null) {
            LGEmailLog.d("drawer", "onUnreadTotalCountChanged");
            mDrawerAdapter.reload();
        }
    }

    @Override
    public void openDrawer(boolean status) {
        if (mDrawerLayout != null) {
            LGEmailLog.x("drawer", "openDrawer() :: drawer status - makeOpen = " + status);
            if (status) {
                mDrawerLayout.openDrawer(Gravity.START);
            } else {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    /**
     * Second half of a box tap, run from onDrawerClosed. It re-enables the drawer and list that
     * onDrawerBoxClicked disabled, clears the pending flag, stores the account id under
     * "lastAccountUsed", and hands the callback a new MailboxContext built from the stored
     * internal context. A missing context, layout or list makes it return before any of this.
     */
    private void doDrawerBoxClicked() {

        if (mInternalContext == null || mDrawerLayout == null || mDrawerRecyclerView == null) {
            LGEmailLog.w("Drawer", "mMCDrawer or mDrawerLayout or mExpListView is null");
            return;
        }

        FeatureLoggingUtil.sendMLTLog("Email_Drawer");
        LGEmailLog.d("drawer", "!!doDrawerChildClicked!!, mDrawerType : " + mDrawerType);

        mInternalContext.logState();

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerRecyclerView.setEnabled(true);
        drawerBoxClicked = false;

        // Save the most recent selected account to EmailCommonPreference
        if (mEmailCommonPreferences == null) {
            mEmailCommonPreferences = EmailCommonPreferences.getPreferences();
        }
        mEmailCommonPreferences.setIntValue("lastAccountUsed",
                mInternalContext.getAccountId());

        switch (mDrawerType) {
            case TYPE_SHOW_ALL_FOLDER:
                // In this case mDrawerType is always TYPE_SHOW_ALL_FOLDER, so check reflects where
                // that constant sits relative to TYPE_INBOX in the enum's declaration order.
                boolean check = (mDrawerType.ordinal() < DrawerDataType.TYPE_INBOX.ordinal());
                if (!mCallback.onCheckEncryption(mInternalContext, check)) {
                    mCallback.onShowAllSelected(MailboxContext.create(mInternalContext));
                }
                break;
            default:
                mCallback.onBoxSelected(MailboxContext.create(mInternalContext));
                break;
        }

    }

    /**
     * drawer child click action
     */
    public void onDrawerBoxClicked(final MailboxContext.InternalPurpose ic, DrawerDataType type) {
        // First half of a box tap. It marks the tap as pending, asks the callback for the updating
        // screen, and locks the drawer closed, which makes DrawerLayout close it. It then disables
        // the list and records the context and type that doDrawerBoxClicked will use when
        // onDrawerClosed fires.
        if ((mDrawerLayout == null) || (mDrawerRecyclerView == null)) {
            LGEmailLog.w("Drawer", "mDrawerLayout or mDrawerRecyclerView is null");
            return;
        }
        LGEmailLog.d("drawer", "==onDrawerChildClicked==");
        drawerBoxClicked = true;
        mCallback.showUpdatingScreen();
        // Disable drawer
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerRecyclerView.setEnabled(false);

        mInternalContext = ic;
        mDrawerType = type;

        // need to set folderID if the folder type is all folder view
        MailboxContext ct = mMediator.getMailboxContext();
        final MAILLISTTYPE listType = ct.getMailListType();
        // When "show all folders" is picked for the same account as the normal mailbox list on
        // screen, the open folder's id and type are copied into the chosen context. A different
        // account leaves the context as given, and a setter that rejects the values is printed and
        // ignored.
        if ((MAILLISTTYPE.NORMAL_MAILBOX == listType)
                && (DrawerDataType.TYPE_SHOW_ALL_FOLDER == mDrawerType)) {
            if (mInternalContext.getAccountId() == ct.getAccountId()) {
                final int folderId = ct.getFolderId();
                final EFOLDER_TYPE folderType = ct.getFolderType2();
                try {
                    mInternalContext.setFolderId(folderId);
                    mInternalContext.setFolderType(folderType);
                } catch (MailboxContextBase.WrongMailboxContextException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isDrawerBoxClicked() {
        return drawerBoxClicked;
    }

    @Override
    public boolean isDrawerOpened() {
        // A missing layout counts as closed.
        return mDrawerLayout == null ? false : mDrawerLayout
                .isDrawerOpen(Gravity.START);
    }

    @Override
    public boolean shouldShowDrawerMenu() {
        // Both the starting OTHER state and ALMOST_CLOSED give false, so the result changes only
        // when setMenuVisibility crosses the 0.02 threshold.
        boolean show = false;
        // Show only once the drawer has started opening
        switch (drawerStatus) {
            case OPENING_START:
                show = true;
                break;
            default:
                break;
        }
        return show;
    }

    @Override
    public void setDrawerTouchDisable(boolean disable) {
        // MyDrawerLayout may postpone the disable until the drawer closes.
        mDrawerLayout.setDrawerTouchDisable(disable);
    }

    @Override
    public void updateDrawerLockmode() {

        if (SystemUtil.isRunningNMR1OrLater() && isDisplay270Degree()) {
            LGEmailLog.d("Drawer", "Drawer locked cuz, phone rotation is 270 degree. " +
                    "isDrawerOpened ? "
                    + isDrawerOpened()
                    + ", isDrawerStartOpening : " + isDrawerStartOpening);
            if (!isDrawerOpened() && !isDrawerStartOpening) {
                LGEmailLog.d("Drawer", "Drawer closed and locked.");
                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                LGEmailLog.d("Drawer", "Drawer will be closed and locked after drawer closed.");
                mDrawerLayout.setDrawerLockAfterClosed(true);
            }
        } else {
            mDrawerLayout.setDrawerLockAfterClosed(false);
            if (mCallback.isQslideMode()) {
                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                LGEmailLog.d("Drawer", "Drawer locked cuz, floating mode");
            } else {
                PaneStatus paneStatus = mCallback.getMailboxPaneStatus();
                // A null pane status, as the no-op callback returns, leaves the current lock mode
                // untouched.
                if (paneStatus == null) {
                    LGEmailLog.d("Drawer", "Received pane status is null, skip set drawer lock mode");
                } else {
                    switch (paneStatus) {
                        case ONEPANE_LEFT:
                            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            break;
                        case ONEPANE_MIDDLE:
                            if (mCallback.getActionbarMode() == MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF) {
                                setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            } else {
                                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            }
                            break;
                        case ONEPANE_RIGHT:
                            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            break;
                        case TWOPANE_MIDDLE_RIGHT:
                            if (mCallback.getActionbarMode() == MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF) {
                                setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            } else {
                                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            }
                            break;
                        case TWOPANE_RIGHT:
                            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        float changedFontScale = newConfig.fontScale;
        // Only a change in font scale matters here. Setting the same adapter again makes the
        // RecyclerView discard and rebind its item views, so rows are measured at the new text
        // size. Other configuration changes are ignored.
        if (Float.compare(changedFontScale, mFontScale) != 0) {
            LGEmailLog.d("[onConfigurationChanged]" + "[Drawer]Font size is changed to "
                    + changedFontScale);
            mFontScale = changedFontScale;
            mDrawerRecyclerView.setAdapter(mDrawerAdapter);
        }
    }

    private boolean isDisplay270Degree() {
        // The default display's rotation is read fresh on each call. Only ROTATION_270 counts, not
        // ROTATION_90.
        Display display = ((WindowManager) mActivity
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        LGEmailLog.d("[PhoneRotation] rotation : " + display.getRotation());

        if (display.getRotation() == android.view.Surface.ROTATION_270) {
            // display rotated 270 degrees
            return true;
        }
        return false;
    }
}
