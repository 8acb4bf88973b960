/*
 * Common part of the phone action bars. Subclasses install their custom view, set
 * mMailListActionbarContainer and call inflateCommonActionbarLayout. The mail-list part shows one
 * of four contents by action mode: the drawer icon with folder title, subtitle and unread count
 * (selection off), the selection count with a select-all box (selection on), a navigation-up with
 * a text (string modes), or the search views (search mode, set up on first use). The mail-view part
 * (mViewActionbarContainer) is the subclasses'; updateTitle shows it instead of the list part while
 * a mail is shown on its own.
 */
package com.lge.email.ui.mailbox.actionbar.phone;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.mailbox.actionbar.ActionBarControllerBase;
import com.lge.email.ui.mailbox.actionbar.SearchActionbarPresenter;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.ui.mailbox.view.drawer.DrawerNavUpImg;

/**
 * Every view that this class looks up stays null until inflateCommonActionbarLayout runs, so the
 * setters below need it to have run first; the tablet base does this in its constructor and then
 * calls setListActionMode with selection off, so that exactly one content is shown.
 */
public abstract class ActionBarControllerPhoneBase extends ActionBarControllerBase implements View.OnClickListener {
    protected Activity mActivity;
    protected ViewGroup mMailListActionbarContainer;
    protected ViewGroup mViewActionbarContainer;
    protected ViewGroup mListMiddleSplitterLayout;
    protected ViewGroup mConversationMiddleSplitterLayout;
    protected ViewGroup mSearchMiddleSplitterLayout;
    protected ImageView mSlideDrawableImv;

    /**
     * Drawable of the drawer icon; setDrawerSliderIconOffsetPhone passes it a position, and the
     * icon's look follows that value.
     */
    private DrawerNavUpImg mDrawerNavUpImg;
    private View mAccountSpinner;
    private View mSelectionModeContent;
    private View mStringModeContent;
    private View mSearchModeContent;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mUnreadCount;
    private TextView mStringModeText;
    private TextView mSelectedCount;
    private CheckBox mSelectAll;
    /**
     * Set on the first switch to search mode, so prepareSearchActionView runs once per controller;
     * later switches only activate the search view.
     */
    private boolean mSearchViewPrepared;
    /**
     * Only stored and reported back; no view here changes with it.
     */
    private boolean mIsSelectionViewModeOn;
    /**
     * Starts as selection off; setListActionMode replaces it before it picks the content to show.
     */
    private MailboxConstants.MyActionMode mActionMode = MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF;

    /**
     * Keeps the activity in mActivity, where subclasses can reach it.
     */
    public ActionBarControllerPhoneBase(Activity activity, ActionBar actionBar, IUIControllerForActionbar callback) {
        super(activity, actionBar, callback);
        mActivity = activity;
    }

    /**
     * Needs mMailListActionbarContainer to be set, because every lookup starts from it; if a view
     * is missing from that layout, its field stays null, and the calls below on the icon and the
     * select-all box then throw.
     */
    protected void inflateCommonActionbarLayout() {
        ViewGroup list = mMailListActionbarContainer;
        mAccountSpinner = list.findViewById(R.id.account_spinner);
        mSelectionModeContent = list.findViewById(R.id.rlActionSelectionModeContent);
        mStringModeContent = list.findViewById(R.id.rlActionStringModeContent);
        mSearchModeContent = list.findViewById(R.id.rlActionSearchModeContent);
        mListMiddleSplitterLayout = (ViewGroup) list.findViewById(R.id.listMiddleSplitterLayout);
        mTitle = (TextView) list.findViewById(R.id.tvMailListTitle);
        mSubTitle = (TextView) list.findViewById(R.id.tvMailListSubTitle);
        mUnreadCount = (TextView) list.findViewById(R.id.tvMailListUnreadCount);
        mStringModeText = (TextView) list.findViewById(R.id.tvActionStringMode);
        mSelectedCount = (TextView) list.findViewById(R.id.tvSelectedCount);
        mSelectAll = (CheckBox) list.findViewById(R.id.cbSelectAll);

        // The drawer icon draws a DrawerNavUpImg rather than a fixed image; its clicks go to
        // onClick and its long clicks to the inherited long-click listener.
        mSlideDrawableImv = (ImageView) list.findViewById(R.id.ivSlideDrawable);
        mDrawerNavUpImg = new DrawerNavUpImg(mContext);
        mSlideDrawableImv.setImageDrawable(mDrawerNavUpImg);
        mSlideDrawableImv.setOnClickListener(this);
        mSlideDrawableImv.setOnLongClickListener(mActionbarBtnLongClickListener);
        list.findViewById(R.id.ivActionModeStringNavigationUp).setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        // The search presenter is created here, but its view is prepared only when search mode is
        // first entered.
        mSearchActionbarPresenter = new SearchActionbarPresenter(mContext, list, mSearchCallback);
        // Sets the icon's accessibility description at start; the description is the same text in
        // either mode.
        setActionbarDescriptionPhone(false);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no callback is set; otherwise the view id picks the callback
        // method, and an unknown id does nothing.
        if (mCallback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ivSlideDrawable) {
            mCallback.onDrawerIconClicked();
        } else if (id == R.id.ivActionModeStringNavigationUp) {
            mCallback.onStringModeNavigationButtonClicked();
        } else if (id == R.id.cbSelectAll) {
            // Passes the box's state after the click, since the checkbox has already toggled
            // itself by the time the listener runs.
            mCallback.onSelectAllToggled(mSelectAll.isChecked());
        } else if (id == R.id.buttonPrev) {
            mCallback.onPreviousMailClicked();
        } else if (id == R.id.buttonNext) {
            mCallback.onNextMailClicked();
        }
    }

    /** The mail-view part is the subclasses'; they inflate it here on first use. */
    protected void checkAndInflateViewActionbarIfNeeded() {
    }

    protected void showActionbar() {
        mActionBar.show();
    }

    /** Shows the mail-view part while a mail is shown alone, the mail-list part otherwise. */
    protected void updateTitle() {
        IUIControllerForActionbar.TITLE_MODE titleMode = mCallback.getTitleMode();
        // Only ONEPANE_VIEW counts as a mail shown alone; any other title mode, null included,
        // shows the list part.
        boolean viewOnly = titleMode == IUIControllerForActionbar.TITLE_MODE.ONEPANE_VIEW;
        if (viewOnly) {
            // The mail-view part must exist before its visibility is set, so it is inflated first;
            // in this class the hook does nothing, and mViewActionbarContainer can stay null.
            checkAndInflateViewActionbarIfNeeded();
        }
        mMailListActionbarContainer.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        // Skipped while no subclass has set the mail-view container.
        if (mViewActionbarContainer != null) {
            mViewActionbarContainer.setVisibility(viewOnly ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refresh() {
        // A refresh here only re-chooses between the list part and the mail-view part.
        updateTitle();
    }

    @Override
    public void onActivityCreated() {
        // Runs the same update as refresh once the activity exists.
        refresh();
    }

    @Override
    public void setMailListTitle(String title, boolean forceBoldFont, int overlapLayoutWidth) {
        mTitle.setText(title);
    }

    @Override
    public void setMailListSubTitle(String title, boolean showContext) {
        mSubTitle.setText(title);
        // The text is set even when it is hidden; the subtitle shows only if showContext is true
        // and the title is neither null nor empty, so showContext true with an empty title still
        // hides it.
        mSubTitle.setVisibility(showContext && title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStringModeValue(String value) {
        mStringModeText.setText(value);
    }

    @Override
    public void setStringModeUnreadCount(int count) {
        // Writes the same unread-count view as setFolderListLayoutPhone; zero or a negative count
        // clears it, and 5 shows "5".
        mUnreadCount.setText(count > 0 ? String.valueOf(count) : "");
    }

    @Override
    public MailboxConstants.MyActionMode getActionMode() {
        return mActionMode;
    }

    @Override
    public void setListActionMode(MailboxConstants.MyActionMode actionMode, int listSize, int selectedSize) {
        // The mode is stored first, so getActionMode reports the new mode even while the views are
        // being changed.
        mActionMode = actionMode;
        View shown;
        // Each case picks the one content to show; every mode other than the three named here
        // falls to the string-mode content.
        switch (actionMode) {
            case ACTION_SELECTION_MODE_ON:
                shown = mSelectionModeContent;
                updateSelectedMailCount(selectedSize, listSize);
                break;
            case ACTION_SEARCH_MODE:
                shown = mSearchModeContent;
                // Example: the first switch to search mode both prepares and activates the search
                // view; the next switch only activates it.
                if (!mSearchViewPrepared) {
                    mSearchViewPrepared = true;
                    mSearchActionbarPresenter.prepareSearchActionView();
                }
                mSearchActionbarPresenter.setActivateSearchView();
                break;
            case ACTION_SELECTION_MODE_OFF:
                shown = mAccountSpinner;
                break;
            default:
                shown = mStringModeContent;
                break;
        }
        // Only the picked content ends up visible and the other three are gone, whatever was shown
        // before.
        mAccountSpinner.setVisibility(shown == mAccountSpinner ? View.VISIBLE : View.GONE);
        mSelectionModeContent.setVisibility(shown == mSelectionModeContent ? View.VISIBLE : View.GONE);
        mStringModeContent.setVisibility(shown == mStringModeContent ? View.VISIBLE : View.GONE);
        mSearchModeContent.setVisibility(shown == mSearchModeContent ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSelectedMailCount(int selectedCount, int totalCount) {
        mSelectedCount.setText(String.valueOf(selectedCount));
        // Select-all is checked only when everything is selected: 3 of 3 checks it, 2 of 3 leaves
        // it clear, and 0 of 0 also leaves it clear because of the totalCount guard.
        mSelectAll.setChecked(totalCount > 0 && selectedCount >= totalCount);
    }

    @Override
    public void setFolderListLayoutPhone(String title, String unreadCount, boolean showUnreadCount) {
        mTitle.setText(title);
        // The count shows only when it is asked for and present; otherwise the view is cleared.
        mUnreadCount.setText(showUnreadCount && unreadCount != null ? unreadCount : "");
    }

    @Override
    public void setFolderListStringModePhone(String mailBoxDisplayName) {
        // The folder-list string mode uses the same text view as the other string modes.
        setStringModeValue(mailBoxDisplayName);
    }

    /** The phone bar has no progress view of its own. */
    @Override
    public void updateFolderListActionbarProgressPhone(boolean updateFolder) {
    }

    @Override
    public void setDrawerSliderIconOffsetPhone(float value) {
        mDrawerNavUpImg.setPosition(value);
    }

    @Override
    public void setActionbarDescriptionPhone(boolean isFolderListMode) {
        mSlideDrawableImv.setContentDescription(mContext.getString(R.string.accessibility_menu));
    }

    @Override
    public void changeActionbarModeTablet(int actionMode) {
    }

    @Override
    public boolean isObjectAnimatorRunning() {
        // This class runs no animator, so it always reports none running.
        return false;
    }

    @Override
    public boolean getIsSelectionViewModeOn() {
        return mIsSelectionViewModeOn;
    }

    @Override
    public void setIsSelectionViewModeOn(boolean isOn) {
        mIsSelectionViewModeOn = isOn;
    }

    @Override
    public void setListSplitterVisibility(boolean visible) {
    }

    @Override
    public void setActionStringLayoutWidth(boolean isSoftKeypadVisible) {
    }

    @Override
    public void updateActionBarSplitterLocation() {
    }

    @Override
    public void setSearchViewLayoutWidth(boolean isSoftKeypadVisible) {
    }
}
