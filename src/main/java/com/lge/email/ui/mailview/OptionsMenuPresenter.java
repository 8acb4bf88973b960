/*
 * Builds and refreshes the mail-view options menu and, for some operators, a bottom row of custom
 * buttons that duplicate menu actions. createOptionsMenu inflates the menu, lets an
 * operator-specific LayoutChanger locate the bottom layout, and has an operator-specific
 * CombinedMenuManager pair each logical menu id with its MenuItem, its button, or both. Each
 * prepareOptionsMenu copies the mediator's message and window state into the LayoutChanger, which
 * shows or hides the layout and its buttons and picks the action-bar items; then isAvailable is
 * evaluated per id and pushed into every CombinedMenuItem. createOptionsMenu must run first,
 * because the item array stays empty until it does.
 */
package com.lge.email.ui.mailview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.NoteController;
import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.data.SecurityData;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;

public class OptionsMenuPresenter extends Presenter {

    /**
     * Tri-state availability produced by isAvailable and consumed by
     * CombinedMenuItem.setAvailable; the values are only compared in switches, so they just need
     * to stay distinct.
     */
    private static final int DISABLE = 3;
    private static final int ENABLE = 1;
    private static final int GONE = 2;

    /**
     * Logical menu ids, separate from resource ids, used as SparseArray keys in
     * CombinedMenuManager and in the action-bar id lists; each must be unique, since a repeated
     * key would overwrite another entry.
     */
    public static final int MENU_DELETE = 1;
    public static final int MENU_EDIT = 8;
    public static final int MENU_FIND_EMAIL = 9;
    public static final int MENU_FLOAT = 0;
    public static final int MENU_FORWARD = 17;
    public static final int MENU_GO_NEXT = 13;
    public static final int MENU_GO_PREV = 12;
    public static final int MENU_MARK_UNREAD = 19;
    public static final int MENU_MOVE = 4;
    public static final int MENU_MOVE_TO_INBOX = 5;
    public static final int MENU_PRINT = 11;
    public static final int MENU_PROPOSE_NEW_TIME = 6;
    public static final int MENU_REMOVE_FROM_CALENDAR = 14;
    public static final int MENU_REMOVE_IRM_PROTECTION = 7;
    public static final int MENU_REPLY = 15;
    public static final int MENU_REPLY_ALL = 16;
    public static final int MENU_RESEND = 3;
    public static final int MENU_RESPOND = 2;
    public static final int MENU_SAVE = 18;
    public static final int MENU_SAVE_TASK = 10;

    private CombinedMenuManager mCombinedMenuManager;
    private LayoutChanger mLayoutChanger;

    /**
     * Both collaborators are picked by identical operator checks, so they belong to the same
     * operator; the changer gets a reference to this same manager so it can look up buttons by
     * menu id.
     */
    public OptionsMenuPresenter(Mediator controller) {
        super(controller);
        mCombinedMenuManager = CombinedMenuManager.newInstance();
        mLayoutChanger = LayoutChanger.newInstance();
        mLayoutChanger.setMenuManager(mCombinedMenuManager);
    }

    /**
     * Holds a snapshot of view state that prepareOptionsMenu refreshes through the update methods;
     * subclasses read only this snapshot to decide custom layout visibility, which child buttons
     * show and which ids go to the action bar.
     */
    static abstract class LayoutChanger {
        protected ViewGroup mCustomMenuLayout;
        protected boolean mDualWindowMode;
        protected boolean mIsEmlMode;
        protected boolean mIsFloatingMode;
        protected boolean mIsSplitMode;
        protected CombinedMenuManager mMenuManager;
        protected MessageData mMessageDataState;
        protected int mOrientationState;

        /**
         * The ATT check comes before the VZW check, so a device matching both gets the ATT
         * variant, the same order CombinedMenuManager.newInstance uses.
         */
        static LayoutChanger newInstance() {
            if (DeviceInfo.isATTOperator()) {
                return new AttLayoutChanger();
            } else if (DeviceInfo.matchOperator("VZW")) {
                return new VzwLayoutChanger();
            } else {
                return new DefaultLayoutChanger();
            }
        }

        public LayoutChanger() {}

        void updateDataState(MessageData messageData) {
            mMessageDataState = messageData;
        }

        void updateOrientationState(int orientationState) {
            mOrientationState = orientationState;
        }

        void updateSplitModeState(boolean isSplitMode) {
            mIsSplitMode = isSplitMode;
        }

        void updateFloatingModeState(boolean isFloatingMode) {
            mIsFloatingMode = isFloatingMode;
        }

        void updateEmlModeState(boolean isEmlMode) {
            mIsEmlMode = isEmlMode;
        }

        void updateDualWindowModeState(boolean dualWindowMode) {
            mDualWindowMode = dualWindowMode;
        }

        void setMenuManager(CombinedMenuManager manager) {
            mMenuManager = manager;
        }

        /**
         * Layout visibility is set first because changeChildButtonVisible reads the layout's
         * current visibility; swapping the two calls would compute child buttons against the
         * previous layout state.
         */
        void updateLayoutVisibility() {
            setLayoutVisibility(isLayoutVisible());
            updateChildButtonsVisibility();
        }

        private void setLayoutVisibility(boolean isLayoutVisible) {
            if (mCustomMenuLayout != null) {
                mCustomMenuLayout.setVisibility(isLayoutVisible ? View.VISIBLE : View.GONE);
            }
        }

        abstract boolean isLayoutVisible();

        abstract void updateChildButtonsVisibility();

        ViewGroup getCustomMenuLayout() {
            return mCustomMenuLayout;
        }

        /**
         * v is the root passed to createOptionsMenu; the subclass searches it for its own bottom
         * layout, and the default variant yields null, which turns every later visibility call
         * into a no-op.
         */
        void setCustomMenuLayout(View v) {
            mCustomMenuLayout = findCustomMenuLayout(v);
            onSetCustomMenuLayout(mCustomMenuLayout);
        }

        abstract ViewGroup findCustomMenuLayout(View v);
        
        abstract void onSetCustomMenuLayout(ViewGroup customMenuLayout);

        /**
         * A child ends up VISIBLE only when it is requested and its parent layout is currently
         * VISIBLE; a null layout hides every child. For example, in eml mode the layout is GONE,
         * so Reply stays GONE even when visible is true. A null v, meaning the button is absent
         * from the layout, is ignored.
         */
        protected void changeChildButtonVisible(View v, boolean visible) {
            if (v != null) {
                boolean hasNoneGoneParent = mCustomMenuLayout != null
                        && mCustomMenuLayout.getVisibility() == View.VISIBLE;
                v.setVisibility((visible && hasNoneGoneParent) ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * IF_ROOM is used only in dual-window landscape outside prism mode; every other
         * combination uses ALWAYS. The option must be stored before setShowAsAction runs, since
         * that method reads it for every listed id.
         */
        void updateShowAsAction() {
            boolean isLandscape = ScreenUtil.isLandscape(GlobalEnvironment.getApplicationContext());
            boolean isPrismMode = Util.isPrismMode();

            int actionMenuOption;
            if (mDualWindowMode && isLandscape && !isPrismMode) {
                actionMenuOption = MenuItem.SHOW_AS_ACTION_IF_ROOM;
                LGEmailLog.d("set to if room mode");
            } else {
                actionMenuOption = MenuItem.SHOW_AS_ACTION_ALWAYS;
                LGEmailLog.d("set to if action always mode");
            }

            mMenuManager.setActionMenuOption(actionMenuOption);
            mMenuManager.setShowAsAction(getActionbarMenuItems());
        }

        abstract int[] getActionbarMenuItems();

        int getDensityDpi() {
            Context context = GlobalEnvironment.getApplicationContext();
            return context.getResources().getDisplayMetrics().densityDpi;
        }

        /**
         * Linear scan of the list for the current snapshot, so the answer depends on the
         * orientation and split state stored by the latest update calls.
         */
        boolean isShowAsActionbar(int menuId) {
            boolean isShowAsActionbar = false;
            int[] menus = getActionbarMenuItems();
            for (int id : menus) {
                if (id == menuId) {
                    isShowAsActionbar = true;
                    break;
                }
            }
            return isShowAsActionbar;
        }
    }

    /**
     * Has no bottom layout: findCustomMenuLayout returns null, so visibility work does nothing and
     * this variant only chooses the action-bar ids.
     */
    static class DefaultLayoutChanger extends LayoutChanger {

        @Override
        ViewGroup findCustomMenuLayout(View v) {
            return null;
        }
        
        void onSetCustomMenuLayout(ViewGroup customMenuLayout) {
            return;
        }

        @Override
        boolean isLayoutVisible() {
            return false;
        }

        @Override
        void updateChildButtonsVisibility() {}

        @Override
        int[] getActionbarMenuItems() {
            // Delete joins the action bar on tablets, on screens denser than DENSITY_HIGH, or in
            // any orientation other than portrait, including an undefined one. A phone at exactly
            // DENSITY_HIGH in portrait gets the four-item list without Delete.
            if (Util.isTabletMode() || getDensityDpi() > DisplayMetrics.DENSITY_HIGH
                    || mOrientationState != Configuration.ORIENTATION_PORTRAIT) {
                int[] menus =
                {
                        MENU_FORWARD, MENU_RESPOND, MENU_DELETE, MENU_SAVE, MENU_RESEND
                };
                return menus;
            }
            int[] menus =
            {
                    MENU_FORWARD, MENU_RESPOND, MENU_SAVE, MENU_RESEND
            };
            return menus;
        }
    }

    static class AttLayoutChanger extends LayoutChanger {

        @Override
        ViewGroup findCustomMenuLayout(View v) {
            // The result is cast to LinearLayout; null passes through when the id is missing,
            // leaving the layout absent.
            return (LinearLayout) v.findViewById(R.id.atnt_bottom_command);
        }
        
        @Override
        void onSetCustomMenuLayout(ViewGroup customMenuLayout) {
            return;
        }

        @Override
        boolean isLayoutVisible() {
            // The bottom bar is hidden in eml, split or floating mode; in every other case it is
            // shown.
            return !mIsEmlMode && !mIsSplitMode && !mIsFloatingMode;
        }

        @Override
        void updateChildButtonsVisibility() {
            // Needs updateDataState to have stored message data first. Reply and Forward are
            // hidden in the outbox, Reply All is additionally hidden for a cancelled meeting, Edit
            // shows only in the outbox, Save only for search results, and Delete outside eml mode
            // and search results.
            final boolean isOutbox = mMessageDataState.isOutbox();
            boolean isShowDelete = !mIsEmlMode && !mMessageDataState.isSearchResult();
            boolean isShowSave = mMessageDataState.isSearchResult();
            boolean isShowRemoveCalendar = mMessageDataState.getMeetingStatus() == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_CANCEL;
            boolean isShowReply = !isShowRemoveCalendar && !isOutbox;

            changeChildButtonVisible(mMenuManager.getButton(MENU_REPLY), !isOutbox);
            changeChildButtonVisible(mMenuManager.getButton(MENU_REPLY_ALL), isShowReply);
            changeChildButtonVisible(mMenuManager.getButton(MENU_FORWARD), !isOutbox);
            changeChildButtonVisible(mMenuManager.getButton(MENU_DELETE), isShowDelete);
            changeChildButtonVisible(mMenuManager.getButton(MENU_SAVE), isShowSave);
            changeChildButtonVisible(mMenuManager.getButton(MENU_EDIT), isOutbox);
            changeChildButtonVisible(mMenuManager.getButton(MENU_REMOVE_FROM_CALENDAR),
                    isShowRemoveCalendar);
        }

        @Override
        int[] getActionbarMenuItems() {
            // Split mode or exact landscape gets the full list; portrait keeps only the move items
            // plus Respond and Resend. Unlike the default variant, an undefined orientation falls
            // to the short list here.
            if (mIsSplitMode
                    || mOrientationState == Configuration.ORIENTATION_LANDSCAPE) {
                int[] menus =
                {
                        MENU_MOVE, MENU_MOVE_TO_INBOX, MENU_DELETE, MENU_SAVE, MENU_FORWARD,
                        MENU_RESPOND, MENU_RESEND
                };
                return menus;
            }
            int[] menus =
            {
                    MENU_MOVE, MENU_MOVE_TO_INBOX, MENU_RESPOND, MENU_RESEND
            };
            return menus;
        }
    }

    static class VzwLayoutChanger extends LayoutChanger {

        @Override
        ViewGroup findCustomMenuLayout(View v) {
            return (LinearLayout) v.findViewById(R.id.vzw_bottom_command);
        }
        
        @Override
        void onSetCustomMenuLayout(ViewGroup customMenuLayout) {
            return;
        }

        @Override
        boolean isLayoutVisible() {
            return !mIsEmlMode && !mIsSplitMode && !mIsFloatingMode;
        }

        @Override
        void updateChildButtonsVisibility() {
            // Resend appears only in the outbox while Reply, Reply All and Forward appear only
            // outside it, so exactly one of those groups is requested; there are no calendar or
            // edit buttons in this variant.
            final boolean isOutbox = mMessageDataState.isOutbox();
            boolean isShowDelete = !mIsEmlMode && !mMessageDataState.isSearchResult();
            boolean isShowSave = mMessageDataState.isSearchResult();

            changeChildButtonVisible(mMenuManager.getButton(MENU_DELETE), isShowDelete);
            changeChildButtonVisible(mMenuManager.getButton(MENU_SAVE), isShowSave);
            changeChildButtonVisible(mMenuManager.getButton(MENU_RESEND), isOutbox);
            changeChildButtonVisible(mMenuManager.getButton(MENU_REPLY), !isOutbox);
            changeChildButtonVisible(mMenuManager.getButton(MENU_REPLY_ALL), !isOutbox);
            changeChildButtonVisible(mMenuManager.getButton(MENU_FORWARD), !isOutbox);
        }

        @Override
        int [] getActionbarMenuItems() {
            // Split mode is checked before orientation, so split mode in landscape gets the
            // shorter split list without Reply, Reply All and Forward.
            if (mIsSplitMode) {
                int[] menus =
                    {
                            MENU_MARK_UNREAD, MENU_DELETE, MENU_SAVE, MENU_RESPOND, MENU_RESEND
                    };
                    return menus;
            } else if (mOrientationState == Configuration.ORIENTATION_LANDSCAPE) {
                int[] menus =
                {
                        MENU_MARK_UNREAD, MENU_REPLY, MENU_REPLY_ALL, MENU_FORWARD, MENU_DELETE, MENU_SAVE, MENU_RESPOND, MENU_RESEND
                };
                return menus;
            } else {
                int[] menus =
                    {
                            MENU_MARK_UNREAD, MENU_RESPOND, MENU_RESEND
                    };
                    return menus;
            }
        }
    }

    // The functions are called when the button with each icon of the option menu is clicked.
    private View.OnClickListener mOnButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCustomLayoutButtonClick(v);
        }
    };

    private View.OnLongClickListener mOnButtonLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return onCustomLayoutButtonLongClick(v);
        }
    };

    /**
     * When MailBoxUtil.tryAcquireClick() returns false the click is dropped with no action. Ids
     * from both operator layouts share one switch; any other id does nothing.
     */
    private void onCustomLayoutButtonClick(View v) {
        if (!MailBoxUtil.tryAcquireClick()) {
            return;
        }

        // Composer request types: 1 = reply, 2 = reply all, 3 = forward.
        switch (v.getId()) {
        case R.id.btnVZWBottomReply:
            getMediator().startComposer(1);
            break;
        case R.id.btnVZWBottomReplyAll:
            getMediator().startComposer(2);
            break;
        case R.id.btnVZWBottomForward:
            getMediator().startComposer(3);
            break;
        case R.id.btnBottomDelete:
            getMediator().remove();
            break;
        case R.id.btnBottomResend:
            getMediator().resend();
            break;
        case R.id.btnBottomSave:
            getMediator().save();
            break;

        case R.id.btnAtntBottomReply:
            getMediator().startComposer(1);
            break;
        case R.id.btnAtntBottomReplyAll:
            getMediator().startComposer(2);
            break;
        case R.id.btnAtntBottomForward:
            getMediator().startComposer(3);
            break;
        case R.id.btnAtntBottomRemoveFromCalendar:
            getMediator().removeFromCalendar();
            break;
        case R.id.btnAtntBottomDelete:
            getMediator().remove();
            break;
        case R.id.btnAtntBottomSave:
            getMediator().save();
            break;
        case R.id.btnAtntBottomEdit:
            getMediator().edit();
            break;
        }
    }

    /**
     * Shows the content description of the matching registered button as a short toast. Only the
     * ids listed here map to a button; any other id leaves targetView null, so no toast appears.
     * The method still returns true, consuming the long press so no click follows it.
     */
    private boolean onCustomLayoutButtonLongClick(View v) {
        View targetView = null;
        switch (v.getId()) {
        case R.id.btnVZWBottomReply:
            targetView = mCombinedMenuManager.getButton(MENU_REPLY);
            break;
        case R.id.btnVZWBottomReplyAll:
            targetView = mCombinedMenuManager.getButton(MENU_REPLY_ALL);
            break;
        case R.id.btnVZWBottomForward:
            targetView = mCombinedMenuManager.getButton(MENU_FORWARD);
            break;
        case R.id.btnBottomDelete:
            targetView = mCombinedMenuManager.getButton(MENU_DELETE);
            break;
        case R.id.btnBottomResend:
            targetView = mCombinedMenuManager.getButton(MENU_RESEND);
            break;
        case R.id.btnBottomSave:
            targetView = mCombinedMenuManager.getButton(MENU_SAVE);
            break;
        }

        if (targetView != null) {
            ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                    targetView.getContentDescription().toString(), Toast.LENGTH_SHORT);
        }
        return true;
    }

    /**
     * Order matters: the changer finds the layout before the manager receives it, the menu is
     * inflated before updateMenuItemArray looks items up, and listeners are attached last because
     * they go onto the buttons that updateMenuItemArray just stored. A repeated call rebuilds the
     * whole array.
     */
    public void createOptionsMenu(Menu menu, MenuInflater menuInflater,
            ViewGroup customMenuLayout) {
        mLayoutChanger.setCustomMenuLayout(customMenuLayout);
        menuInflater.inflate(R.menu.mail_view_option_menu, menu);

        mCombinedMenuManager.setCustomMenuLayout(mLayoutChanger.getCustomMenuLayout());
        mCombinedMenuManager.updateMenuItemArray(menu);
        mCombinedMenuManager.setOnButtonClickListener(mOnButtonClickListener, mOnButtonLongClickListener);
    }

    public void prepareOptionsMenu(Menu menu) {
        LGEmailLog.d("prepareOptionsMenu");
        // With a null menu or a null first item the whole refresh is skipped, leaving layout,
        // action-bar placement and availability as they were.
        if (menu == null || menu.getItem(0) == null) {
            LGEmailLog.d("menu or first item is null");
            return;
        }
        // The snapshot has to be complete before updateLayoutVisibility and updateShowAsAction,
        // which read only the stored fields.
        mLayoutChanger.updateDataState(getMediator().getMessageData());
        mLayoutChanger.updateOrientationState(getResources().getConfiguration().orientation);
        mLayoutChanger.updateSplitModeState(getMediator().isSplitMode());
        mLayoutChanger.updateFloatingModeState(getMediator().isSwitchingFloatingWindow());
        mLayoutChanger.updateEmlModeState(getMediator().isEntryModeViewEml());
        mLayoutChanger.updateDualWindowModeState(getMediator().isDualWindowMode());
        mLayoutChanger.updateLayoutVisibility();
        mLayoutChanger.updateShowAsAction();

        // Reports the layout's current height, or 0 while the changer says it is hidden; this
        // happens only while MailBoxUtil.isClickAllowed() is true and a layout exists.
        if (MailBoxUtil.isClickAllowed()) {
            if (mLayoutChanger.getCustomMenuLayout() != null) {
                getMediator().setCustomMenuLayoutHeight(mLayoutChanger.isLayoutVisible() ? mLayoutChanger.getCustomMenuLayout().getHeight() : 0);
            }
        }

        // While switching to a floating window, layout and action-bar placement are still
        // refreshed above, but each item keeps its previous availability.
        if (getMediator().isSwitchingFloatingWindow()) {
            return;
        }

        // Handles enable/display for action bar buttons.
        CombinedMenuItem menuItem;
        // getKeys yields the registered ids in ascending order, so availability is applied to
        // items in menu-id order.
        for (Integer key : mCombinedMenuManager.getKeys()) {
            menuItem = mCombinedMenuManager.getMenu(key);
            if (menuItem != null) {
                menuItem.setAvailable(isAvailable(key));
            }
        }

        LGEmailLog.d("isShowAsActionbarDelete: " + mLayoutChanger.isShowAsActionbar(MENU_DELETE)
                + " isShowAsActionbarMoveToInbox: " + mLayoutChanger.isShowAsActionbar(MENU_MOVE_TO_INBOX));
    }

    /**
     * Ids without a case, or unknown ids, stay GONE. Ids such as MENU_REPLY are evaluated here on
     * every operator, but only the ATT and VZW managers register an item for them.
     */
    public int isAvailable(int menuId) {
        int ret = GONE;
        switch (menuId) {
        case MENU_FLOAT:
            ret = isAvailableFloat();
            break;
        case MENU_DELETE:
            ret = isAvailableDelete();
            break;
        case MENU_FORWARD:
            ret = isAvailableForward();
            break;
        case MENU_MOVE:
            ret = isAvailableMove();
            break;
        case MENU_MOVE_TO_INBOX:
            ret = isAvailableMoveToInbox();
            break;
        case MENU_PRINT:
            ret = isAvailablePrint();
            break;
        case MENU_RESPOND:
            ret = isAvailableRespond();
            break;
        case MENU_RESEND:
            ret = isAvailableResend();
            break;
        case MENU_SAVE:
            ret = isAvailableSave();
            break;
        case MENU_SAVE_TASK:
            ret = isAvailableSaveTask();
            break;
        case MENU_FIND_EMAIL:
            ret = isAvailableFindEmail();
            break;
        case MENU_PROPOSE_NEW_TIME:
            ret = isAvailableProposeNewTime();
            break;
        case MENU_REMOVE_IRM_PROTECTION:
            ret = isAvailableRemoveIrmProtection();
            break;
        case MENU_EDIT:
            ret = isAvailableEdit();
            break;
        case MENU_GO_NEXT:
            ret = isAvailableGoNext();
            break;
        case MENU_GO_PREV:
            ret = isAvailableGoPrev();
            break;
        case MENU_REPLY_ALL:
            ret = isAvailableReplyAll();
            break;
        case MENU_REPLY:
            ret = isAvailableReply();
            break;
        case MENU_REMOVE_FROM_CALENDAR:
            ret = isAvailableRemoveFromCalendar();
            break;
        case MENU_MARK_UNREAD:
            ret = isAvailableMarkUnread();
            break;
        }
        return ret;
    }

    /**
     * Every gate must pass, otherwise GONE. Past them, && binds tighter than ||, so the result is
     * ENABLE when there is no caller activity, or when it is outside multi-window mode and on the
     * default display; otherwise DISABLE. For example, quick-slide enabled with the activity in
     * multi-window mode gives DISABLE.
     */
    private int isAvailableFloat() {
        int availability = GONE;
        if (SystemUtil.isQslideEnabled()
                && !Util.isPrismMode()
                && !getMediator().isSwitchingFloatingWindow()
                && !getMediator().isEntryModeViewEml()
                && !getMediator().isEntryModeFromSearch()
                && !SystemUtil.isManagedProfile(GlobalEnvironment.getApplicationContext())) {
            Activity activity = getMediator().getCallerActivity();
            if (activity == null
                    || !activity.isInMultiWindowMode() && ScreenUtil.isDefaultDisplay(activity)) {
                availability = ENABLE;
            } else {
                availability = DISABLE;
            }
        }
        return availability;
    }

    private int isAvailableDelete() {
        return !getMediator().isEntryModeViewEml() && !getMediator().getMessageData().isSearchResult()
                ? ENABLE : GONE;
    }

    /**
     * Outbox and eml mode return GONE first. After that Forward shows only for note messages when
     * note sync is supported, or on the ATT or VZW operators outside split mode, enabled according
     * to isAllowedForward. For example, a default-operator regular mail gets GONE.
     */
    private int isAvailableForward() {
        boolean isNoteMessage = NoteController.isSupportNoteSync()
                && getMediator().getMessageData().isNoteMessage();
        boolean isOperatorVZWorATT = (DeviceInfo.matchOperator("VZW") || DeviceInfo.isATTOperator())
                && !getMediator().isSplitMode();

        if (getMediator().getMessageData().isOutbox()) {
            return GONE;
        }

        if (getMediator().isEntryModeViewEml()) {
            return GONE;
        }

        if (isNoteMessage || isOperatorVZWorATT) {
            return getMediator().isAllowedForward() ? ENABLE : DISABLE;
        }

        return GONE;
    }

    /**
     * Every condition must hold: not POP3, not a search result, not eml mode, not the combined
     * box, and a folder type that MailBoxUtil accepts for moving.
     */
    private int isAvailableMove() {
        MessageData messageData = getMediator().getMessageData();
        return !messageData.isPop3Account() && !messageData.isSearchResult()
                && !getMediator().isEntryModeViewEml() && !getMediator().isFromCombinedBox()
                && MailBoxUtil.isMoveSupportFolder(
                        messageData.getFolderType()) ? ENABLE : GONE;
    }

    /**
     * Shown only for messages in the trash of a POP3 account.
     */
    private int isAvailableMoveToInbox() {
        MessageData messageData = getMediator().getMessageData();
        return messageData.isTrashbox() && messageData.isPop3Account() ? ENABLE : GONE;
    }

    /**
     * Null security data gives GONE. Checks run in order: IRM forbidding print gives DISABLE; an
     * S/MIME message not yet opened assigns nothing and stays GONE; expired IRM gives DISABLE;
     * matchCountry("CN") gives GONE; otherwise ENABLE. For example, an unopened S/MIME message
     * that IRM lets print ends up GONE.
     */
    private int isAvailablePrint() {
        int availability = GONE;
        SecurityData securityData = getMediator().getMessageData().getSecurityData();
        if (securityData != null) {
            if (!securityData.isIrmAllowPrint()) {
                LGEmailLog.d("irm: not allowed print");
                availability = DISABLE;
            } else if (securityData.isSmimeMessage()
                    && !securityData.isAlreadyOpendSmimeMessage()) {
                LGEmailLog.d("smime: not finished smime task");
            } else if (securityData.isIrmExpired()) {
                LGEmailLog.d("irm: expired");
                availability = DISABLE;
            } else if (DeviceInfo.matchCountry("CN")) {
                // Print is not offered in China.
                availability = GONE;
            } else {
                availability = ENABLE;
            }
        }
        return availability;
    }

    /**
     * Respond is the complement of the separate Reply items: it shows wherever those are GONE for
     * operator reasons, meaning non-ATT/VZW devices, split mode or eml mode. SMS messages show it
     * disabled. For example, VZW in split mode has isOperatorVZWorATT false, so Respond is ENABLE
     * for a regular mail.
     */
    private int isAvailableRespond() {
        boolean isNoteMessage = NoteController.isSupportNoteSync()
                && getMediator().getMessageData().isNoteMessage();
        boolean isOperatorVZWorATT = (DeviceInfo.matchOperator("VZW") || DeviceInfo.isATTOperator())
                && !getMediator().isSplitMode();

        if (isNoteMessage) {
            return GONE;
        }

        if (getMediator().getMessageData().isOutbox()) {
            return GONE;
        }

        if (!isOperatorVZWorATT || getMediator().isEntryModeViewEml()) {
            return getMediator().getMessageData().isSmsMessage() ? DISABLE : ENABLE;
        }

        return GONE;
    }

    private int isAvailableResend() {
        return getMediator().getMessageData().isOutbox() ? ENABLE : GONE;
    }

    /**
     * Applies only to search results with security data. S/MIME and IRM messages give DISABLE;
     * otherwise a truncated status equal to 1 gives ENABLE and any other value DISABLE.
     */
    private int isAvailableSave() {
        int ret = GONE;
        if (!getMediator().getMessageData().isSearchResult()) {
            return ret;
        }
        SecurityData securityData = getMediator().getMessageData().getSecurityData();
        if (securityData == null) {
            return ret;
        }
        if (securityData.isSmimeMessage()) {
            return DISABLE;
        } else if (securityData.isIrmMessage()) {
            return DISABLE;
        }
        if (getMediator().getMessageData().getTruncatedStatus() == 1) {
            return ENABLE;
        }
        return DISABLE;
    }

    /**
     * GONE in split or eml mode; otherwise DISABLE in the outbox, else ENABLE only when position
     * is above 0, so position 0 or -1 gives DISABLE.
     */
    private int isAvailableGoPrev() {
        return !getMediator().isSplitMode()
                && !getMediator().isEntryModeViewEml()
                ? getMediator().getMessageData().isOutbox() ? DISABLE : getMediator()
                        .getPosition() > 0 ? ENABLE : DISABLE
                : GONE;
    }

    /**
     * A null cursor leaves GONE rather than DISABLE, unlike Go Prev. With count 5, position 3
     * gives ENABLE, position 4 gives DISABLE, and -1 gives DISABLE; an empty cursor (count 0) also
     * gives DISABLE because position < -1 never holds.
     */
    private int isAvailableGoNext() {
        int ret = GONE;
        if (!getMediator().isSplitMode()
                && !getMediator().isEntryModeViewEml()) {
            if (getMediator().getMessageData().isOutbox()) {
                ret = DISABLE;
            } else if (getMediator().getCursor() != null) {
                int position = getMediator().getPosition();
                int count = getMediator().getCursor().getCount();
                ret = position != -1 && position < (count - 1) ? ENABLE
                        : DISABLE;
            }
        }
        return ret;
    }

    /**
     * Shown only on ATT or VZW outside split mode, for non-note, non-outbox, non-eml messages;
     * enabled only when the mediator both allows and marks Reply All as visible.
     */
    private int isAvailableReplyAll() {
        boolean isNoteMessage = NoteController.isSupportNoteSync()
                && getMediator().getMessageData().isNoteMessage();
        boolean isOperatorVZWorATT = (DeviceInfo.matchOperator("VZW") || DeviceInfo.isATTOperator())
                && !getMediator().isSplitMode();

        if (isNoteMessage) {
            return GONE;
        }

        if (getMediator().getMessageData().isOutbox()) {
            return GONE;
        }

        if (getMediator().isEntryModeViewEml()) {
            return GONE;
        }

        if (!isOperatorVZWorATT) {
            return GONE;
        }

        return getMediator().isAllowedReplyAll() && getMediator().isVisibleReplyAll() ? ENABLE : DISABLE;
    }

    /**
     * Same gating as Reply All, enabled by isAllowedReply alone.
     */
    private int isAvailableReply() {
        boolean isNoteMessage = NoteController.isSupportNoteSync()
                && getMediator().getMessageData().isNoteMessage();
        boolean isOperatorVZWorATT = (DeviceInfo.matchOperator("VZW") || DeviceInfo.isATTOperator())
                && !getMediator().isSplitMode();

        if (isNoteMessage) {
            return GONE;
        }

        if (getMediator().getMessageData().isOutbox()) {
            return GONE;
        }

        if (getMediator().isEntryModeViewEml()) {
            return GONE;
        }

        if (!isOperatorVZWorATT) {
            return GONE;
        }

        return getMediator().isAllowedReply() ? ENABLE : DISABLE;
    }

    private int isAvailableFindEmail() {
        return GONE;
    }

    /**
     * Enabled only for a meeting request whose meeting data has no recurrence rule; recurring
     * requests and other messages get GONE.
     */
    private int isAvailableProposeNewTime() {
        return getMediator().getMessageData().getMeetingStatus() == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REQUEST
                && getMediator().getMeetingData(
                        getMediator().getMessageData()).getMeetingRrule() == null ? ENABLE : GONE;
    }

    /**
     * Null security data, an unopened S/MIME message, outbox or trash, or hasAvailableApp(1)
     * returning false all give GONE. Otherwise it starts as ENABLE and drops to DISABLE when IRM
     * forbids extraction or has expired.
     */
    private int isAvailableSaveTask() {
        int ret = GONE;
        SecurityData securityData = getMediator().getMessageData().getSecurityData();
        if (securityData != null) {
            if (securityData.isSmimeMessage()
                    && !securityData.isAlreadyOpendSmimeMessage()) {
                LGEmailLog.d("smime: not finished smime task");
                return ret;
            }
            if (getMediator().getMessageData().isOutbox() || getMediator().getMessageData().isTrashbox()) {
                return ret;
            }
            if (!getMediator().hasAvailableApp(1)) {
                return ret;
            }
            ret = ENABLE;
            if (!securityData.isIrmAllowExtract()) {
                LGEmailLog.d("irm: not allowed extract");
                ret = DISABLE;
            } else if (securityData.isIrmExpired()) {
                LGEmailLog.d("irm: expired");
                ret = DISABLE;
            }
        }
        return ret;
    }

    /**
     * Offered only for IRM messages that allow export; a search result shows it disabled, any
     * other message enabled.
     */
    private int isAvailableRemoveIrmProtection() {
        int availability = GONE;
        SecurityData securityData = getMediator().getMessageData().getSecurityData();
        if (securityData == null) {
            return availability;
        }
        boolean isAvailableRemoveIrmProtection = securityData.isIrmMessage()
                && securityData.isIrmAllowExport();
        LGEmailLog.d("isAvailableRemoveIrmProtection " + isAvailableRemoveIrmProtection);
        if (isAvailableRemoveIrmProtection) {
            if (getMediator().getMessageData().isSearchResult()) {
                availability = DISABLE;
            } else {
                availability = ENABLE;
            }
        }
        return availability;
    }

    private int isAvailableEdit() {
        return getMediator().getMessageData().isOutbox() ? ENABLE : GONE;
    }

    /**
     * Shown only when the message carries a meeting cancellation.
     */
    private int isAvailableRemoveFromCalendar() {
        return getMediator().getMessageData().getMeetingStatus() == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_CANCEL ? ENABLE : GONE;
    }

    /**
     * Enabled only outside eml and split mode for a message the mediator reports as read.
     */
    private int isAvailableMarkUnread() {
        return !getMediator().isEntryModeViewEml() && !getMediator().isSplitMode()
                && getMediator().isMarkedRead() ? ENABLE : GONE;
    }

    /**
     * Maps logical menu ids to CombinedMenuItems. mActionMenuOption starts as ALWAYS and changes
     * only through LayoutChanger.updateShowAsAction.
     */
    static abstract class CombinedMenuManager {
        protected SparseArray<CombinedMenuItem> mCombinedMenuItemArray = new SparseArray<CombinedMenuItem>();
        protected int mActionMenuOption;
        protected ViewGroup mCustomMenuLayout;

        static CombinedMenuManager newInstance() {
            if (DeviceInfo.isATTOperator()) {
                return new AttMenuManager();
            } else if (DeviceInfo.matchOperator("VZW")) {
                return new VzwMenuManager();
            } else {
                return new DefaultMenuManager();
            }
        }

        CombinedMenuManager() {
            mActionMenuOption = MenuItem.SHOW_AS_ACTION_ALWAYS;
        }

        void setCustomMenuLayout(ViewGroup customMenuLayout) {
            mCustomMenuLayout = customMenuLayout;
        }

        /**
         * Clears the array, then re-registers every base item. If an id is absent from the
         * inflated menu, findItem gives null and the entry holds no MenuItem, which setAvailable
         * and setShowAsAction skip. A null menu leaves the array empty. Reply, Reply All, Go Next
         * and Go Prev are never registered here.
         */
        void updateMenuItemArray(Menu menu) {
            mCombinedMenuItemArray.clear();
            if (menu == null) {
                return;
            }

            mCombinedMenuItemArray.put(MENU_FLOAT, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_floating)));
            mCombinedMenuItemArray.put(MENU_DELETE, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_delete)));
            mCombinedMenuItemArray.put(MENU_SAVE, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_save)));
            mCombinedMenuItemArray.put(MENU_RESPOND, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_respond)));
            mCombinedMenuItemArray.put(MENU_RESEND, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_resend)));
            mCombinedMenuItemArray.put(MENU_MOVE, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_move)));
            mCombinedMenuItemArray.put(MENU_MOVE_TO_INBOX, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_move_to_inbox)));
            mCombinedMenuItemArray.put(MENU_PROPOSE_NEW_TIME, new CombinedMenuItem(menu
                    .findItem(R.id.menu_view_propose_new_time)));
            mCombinedMenuItemArray.put(MENU_REMOVE_IRM_PROTECTION, new CombinedMenuItem(menu
                    .findItem(R.id.menu_view_remove_irm_protection)));
            mCombinedMenuItemArray.put(MENU_EDIT, new CombinedMenuItem(menu
                    .findItem(R.id.menu_view_edit)));
            mCombinedMenuItemArray.put(MENU_FIND_EMAIL, new CombinedMenuItem(menu
                    .findItem(R.id.menu_view_find_email)));
            mCombinedMenuItemArray.put(MENU_SAVE_TASK, new CombinedMenuItem(menu
                    .findItem(R.id.menu_view_save_task)));
            mCombinedMenuItemArray.put(MENU_PRINT, new CombinedMenuItem(menu
                    .findItem(R.id.menu_view_print)));
            mCombinedMenuItemArray.put(MENU_REMOVE_FROM_CALENDAR, new CombinedMenuItem(menu
                    .findItem(R.id.menu_view_remove_calendar)));
            mCombinedMenuItemArray.put(MENU_FORWARD, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_forward)));
            mCombinedMenuItemArray.put(MENU_MARK_UNREAD, new CombinedMenuItem(menu
                    .findItem(R.id.menu_view_mark_as_unread)));
            LGEmailLog.d("updateMenuItemArray" + " - size: " + mCombinedMenuItemArray.size());
        }

        /**
         * Only entries holding a button receive the listeners; menu-only entries ignore them.
         */
        void setOnButtonClickListener(View.OnClickListener listener, View.OnLongClickListener longListener) {
            int numbers = mCombinedMenuItemArray.size();
            for (int i = 0; i < numbers; i++) {
                int key = mCombinedMenuItemArray.keyAt(i);
                mCombinedMenuItemArray.get(key).setOnButtonClickListener(listener, longListener);
            }
        }

        CombinedMenuItem getMenu(int id) {
            return mCombinedMenuItemArray.get(id);
        }

        /**
         * Returns null both for an unregistered id and for an entry without a button.
         */
        View getButton(int id) {
            return mCombinedMenuItemArray.get(id) == null
                    ? null
                    : mCombinedMenuItemArray.get(id).getButton();
        }

        private boolean contains(int[] ints, int key) {
            boolean contains = false;
            for (int id : ints) {
                if (id == key) {
                    contains = true;
                    break;
                }
            }
            return contains;
        }

        void setActionMenuOption(int option) {
            mActionMenuOption = option;
        }

        /**
         * Every registered item with a MenuItem gets the current option when its id is listed and
         * NEVER otherwise. For example, ATT in dual-window landscape puts Forward, if listed, at
         * IF_ROOM while Delete is forced to NEVER.
         */
        void setShowAsAction(int[] ints) {
            int numbers = mCombinedMenuItemArray.size();
            for (int i = 0; i < numbers; i++) {
                int key = mCombinedMenuItemArray.keyAt(i);
                CombinedMenuItem combinedMenuItem = mCombinedMenuItemArray.get(key);
                if (combinedMenuItem == null) {
                    continue;
                }
                MenuItem menuItem = combinedMenuItem.getMenuItem();
                if (menuItem == null) {
                    continue;
                }

                // On AT&T, Delete is kept out of the action bar in if-room mode.
                if (DeviceInfo.isATTOperator() && key == MENU_DELETE
                        && mActionMenuOption == MenuItem.SHOW_AS_ACTION_IF_ROOM) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                } else if (contains(ints, key)) {
                    menuItem.setShowAsAction(mActionMenuOption);
                } else {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        }

        /**
         * Returns a new list with keys in ascending order, so callers can iterate over it freely.
         */
        ArrayList<Integer> getKeys() {
            ArrayList<Integer> list = new ArrayList<Integer>();
            int numbers = mCombinedMenuItemArray.size();
            for (int i = 0; i < numbers; i++) {
                int key = mCombinedMenuItemArray.keyAt(i);
                list.add(key);
            }
            return list;
        }
    }

    /**
     * Uses only the base mapping, so the default operator has no button-backed entries.
     */
    static class DefaultMenuManager extends CombinedMenuManager {
    }

    static class AttMenuManager extends CombinedMenuManager {

        /**
         * super runs first so base entries exist before setButton is called on them. Reply, Reply
         * All and Forward are then replaced by button-only entries, which drops Forward's MenuItem
         * from the base mapping. Without a layout only base entries remain, and Forward keeps its
         * MenuItem.
         */
        @Override
        void updateMenuItemArray(Menu menu) {
            super.updateMenuItemArray(menu);

            if (menu == null || mCustomMenuLayout == null) {
                return;
            }

            mCombinedMenuItemArray.put(MENU_REPLY, new CombinedMenuItem((View) mCustomMenuLayout.findViewById(
                            R.id.btnAtntBottomReply)));
            mCombinedMenuItemArray.put(MENU_REPLY_ALL, new CombinedMenuItem((View) mCustomMenuLayout.findViewById(
                            R.id.btnAtntBottomReplyAll)));
            mCombinedMenuItemArray.put(MENU_FORWARD, new CombinedMenuItem((View) mCustomMenuLayout.findViewById(
                            R.id.btnAtntBottomForward)));
            mCombinedMenuItemArray.get(MENU_REMOVE_FROM_CALENDAR)
                    .setButton(mCustomMenuLayout.findViewById(R.id.btnAtntBottomRemoveFromCalendar));
            mCombinedMenuItemArray.get(MENU_DELETE)
                    .setButton(mCustomMenuLayout.findViewById(R.id.btnAtntBottomDelete));
            mCombinedMenuItemArray.get(MENU_SAVE)
                    .setButton(mCustomMenuLayout.findViewById(R.id.btnAtntBottomSave));
            mCombinedMenuItemArray.get(MENU_EDIT)
                    .setButton(mCustomMenuLayout.findViewById(R.id.btnAtntBottomEdit));
        }
    }

    static class VzwMenuManager extends CombinedMenuManager {

        /**
         * Reply and Reply All are registered only when a layout exists. Reply, Reply All and
         * Forward keep their MenuItems and gain buttons, and Delete, Save and Resend gain buttons
         * on top of their base MenuItems.
         */
        @Override
        void updateMenuItemArray(Menu menu) {
            super.updateMenuItemArray(menu);

            if (menu == null || mCustomMenuLayout == null) {
                return;
            }

            mCombinedMenuItemArray.put(MENU_REPLY, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_reply)));
            mCombinedMenuItemArray.put(MENU_REPLY_ALL, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_reply_all)));
            mCombinedMenuItemArray.put(MENU_FORWARD, new CombinedMenuItem(menu
                    .findItem(R.id.actionbar_forward)));
            mCombinedMenuItemArray.get(MENU_REPLY).setButton(mCustomMenuLayout.findViewById(
                    R.id.btnVZWBottomReply));
            mCombinedMenuItemArray.get(MENU_REPLY_ALL).setButton(mCustomMenuLayout.findViewById(
                    R.id.btnVZWBottomReplyAll));
            mCombinedMenuItemArray.get(MENU_FORWARD).setButton(mCustomMenuLayout.findViewById(
                    R.id.btnVZWBottomForward));
            mCombinedMenuItemArray.get(MENU_DELETE).setButton(mCustomMenuLayout.findViewById(
                    R.id.btnBottomDelete));
            mCombinedMenuItemArray.get(MENU_SAVE).setButton(mCustomMenuLayout.findViewById(
                    R.id.btnBottomSave));
            mCombinedMenuItemArray.get(MENU_RESEND).setButton(mCustomMenuLayout.findViewById(
                    R.id.btnBottomResend));
        }
    }

    /**
     * Pairs an optional MenuItem with an optional bottom button; either one, or both, may be null.
     */
    static class CombinedMenuItem {

        private MenuItem mMenuItem;
        private View mButton;

        CombinedMenuItem() {};

        CombinedMenuItem(MenuItem menuItem) {
            mMenuItem = menuItem;
        }

        CombinedMenuItem(View button) {
            mButton = button;
        }

        void setOnButtonClickListener(View.OnClickListener listener, View.OnLongClickListener longListener) {
            if (mButton != null) {
                mButton.setOnClickListener(listener);
                mButton.setOnLongClickListener(longListener);
            }
        }

        void setAvailable(int availability) {

            // A button counts only while it is VISIBLE, so the LayoutChanger must have set
            // visibility first, as prepareOptionsMenu does. GONE does not hide a button; it only
            // disables it at alpha 0.2, the same as DISABLE.
            boolean useButton = mButton != null && mButton.getVisibility() == View.VISIBLE;

            if (useButton) {
                switch (availability) {
                    case ENABLE:
                        mButton.setEnabled(true);
                        mButton.setFocusable(true);
                        mButton.setAlpha(1.0f);
                        break;
                    case GONE:
                    case DISABLE:
                    default:
                        mButton.setEnabled(false);
                        mButton.setFocusable(false);
                        mButton.setAlpha(0.2f);
                }
            }
            // While its button is in use the menu item is always hidden, so each action appears in
            // only one place. Otherwise ENABLE shows and enables the item, GONE hides it, DISABLE
            // shows it disabled, and any other value leaves it unchanged.
            if (mMenuItem != null) {
                if (useButton) {
                    mMenuItem.setVisible(false);
                } else {
                    switch (availability) {
                        case ENABLE:
                            mMenuItem.setVisible(true);
                            mMenuItem.setEnabled(true);
                            break;
                        case GONE:
                            mMenuItem.setVisible(false);
                            break;
                        case DISABLE:
                            mMenuItem.setVisible(true);
                            mMenuItem.setEnabled(false);
                            break;
                    }
                }
            }
        }

        MenuItem getMenuItem() {
            return mMenuItem;
        }

        View getButton() {
            return mButton;
        }

        /**
         * Replacing the button attaches no listeners; createOptionsMenu calls
         * setOnButtonClickListener after updateMenuItemArray so the new buttons receive them.
         */
        void setButton(View button) {
            mButton = button;
        }
    }
}
