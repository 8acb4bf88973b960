/*
 * Declares everything a mail-list presenter asks of its view. This covers switching between the
 * updating, no-mail, no-search-result and list screens, progress and pull-to-refresh control,
 * swipe dismissal, selection counts, sync-time display and search-mode footers. It also exposes
 * the list, fast-scroll, pull-to-refresh and load-more views. Empty.INSTANCE is a shared
 * implementation that does nothing, for code that needs an IViewPresenter but has no view.
 */
package com.lge.email.ui.maillist.presenters;

import android.view.View;
import android.view.ViewGroup;

import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.maillist.CustomFastScrollView;
import com.lge.email.ui.maillist.MailListItemView;
import com.lge.email.ui.maillist.SwipeableListView;
import com.lge.email.ui.maillist.pulltoref.PullToRefreshLayout;

public interface IViewPresenter {
    public void showUpdatingScreen();

    public void showNoMailScreen();

    public void showNoSearchResultScreen();

    public void showMailList();

    public void changeProgressbarStatus(boolean isRunning);

    public void updateProgress();

    public void enablePullDown(boolean isEnabled);

    public void updateTabletSelectCount(boolean isTablet, int deletedCount);

    public void dissmissFastScrollBubblePopup();

    public void updateQSlideHeader(int selectedCount);

    public void setVipBoxViewEnable(boolean enable);

    public View getLoadMoreBottomView();

    public View getMailListBaseLayout(ViewGroup container);

    public SwipeableListView getListView();

    public CustomFastScrollView getFastScrollView();

    public void requestDismissChild(MailListItemView child, MailboxConstants.SWIPE_DIRECTION direction);

    public void disableUpdateTimeArea();

    public void enableSwipe(boolean enable);

    public void updateLastSyncTime();

    public void updateSelectAllShouldBeChecked(int checkedCount);

    public boolean isListLastPosition();

    public void setUpdatingText();

    public void setLastSyncTimeVisibility(boolean visible);

    public void searchModeOn(boolean isServiceConnected);

    public void setLoadMoreVisibility(boolean isVisible);

    public void checkEnablePTR();

    public void showNoSearchListText();

    public void showEnterKeywordText();

    public void changeListViewFooterViewForSearchMode();

    public PullToRefreshLayout getPTRLayout();

    public void addDummyBottomMenu(boolean add);

    public void updateDummyBottomMenuHeight(int height);

    /**
     * A stateless singleton. Every command is ignored, every view getter returns null, and
     * isListLastPosition returns false, so code handed this instance must null-check any view it
     * asks for.
     */
    public static class Empty implements IViewPresenter {
        public static final IViewPresenter.Empty INSTANCE = new IViewPresenter.Empty();

        @Override
        public void checkEnablePTR() {
        }

        @Override
        public void showUpdatingScreen() {
        }

        @Override
        public void showNoMailScreen() {
        }

        @Override
        public void showNoSearchResultScreen() {
        }

        /**
         * Ignores the height, as every setter in this class does.
         */
        @Override
        public void updateDummyBottomMenuHeight(final int height) {
        }

        @Override
        public void addDummyBottomMenu(boolean add) {
        }

        @Override
        public void showNoSearchListText() {
        }

        @Override
        public void showEnterKeywordText() {
        }

        @Override
        public void showMailList() {
        }

        @Override
        public void changeProgressbarStatus(boolean isRunning) {
        }

        @Override
        public void updateProgress() {
        }

        @Override
        public void enablePullDown(boolean isEnabled) {
        }

        @Override
        public void updateTabletSelectCount(boolean isTablet, int deletedCount) {
        }

        @Override
        public void dissmissFastScrollBubblePopup() {
        }

        @Override
        public void updateQSlideHeader(int selectedCount) {
        }

        @Override
        public void setVipBoxViewEnable(boolean enable) {
        }

        @Override
        public void requestDismissChild(MailListItemView child, MailboxConstants.SWIPE_DIRECTION direction) {
        }

        @Override
        public void disableUpdateTimeArea() {
        }

        @Override
        public void enableSwipe(boolean enable) {
        }

        @Override
        public void updateLastSyncTime() {
        }

        @Override
        public void updateSelectAllShouldBeChecked(int checkedCount) {
        }

        /**
         * Returns false, so callers always treat the list as not scrolled to its last position.
         */
        @Override
        public boolean isListLastPosition() {
            return false;
        }

        @Override
        public void setUpdatingText() {
        }

        @Override
        public void setLastSyncTimeVisibility(boolean visible) {
        }

        /**
         * Returns null, so nothing can be done with the list until a real presenter is in place.
         */
        @Override
        public SwipeableListView getListView() {
            return null;
        }

        /**
         * Returns null, as for the list view, so fast-scroll calls must be guarded.
         */
        @Override
        public CustomFastScrollView getFastScrollView() {
            return null;
        }

        @Override
        public void searchModeOn(boolean isServiceConnected) {
        }

        /**
         * Returns null and never inflates anything into the container. A caller that adds the
         * result to a layout would get no view.
         */
        @Override
        public View getMailListBaseLayout(ViewGroup container) {
            return null;
        }

        @Override
        public void setLoadMoreVisibility(boolean isVisible) {
        }

        /**
         * Returns null, so no load-more footer is available from this instance.
         */
        @Override
        public View getLoadMoreBottomView() {
            return null;
        }

        /**
         * Returns null, so pull-to-refresh setup must check for it.
         */
        @Override
        public PullToRefreshLayout getPTRLayout() {
            return null;
        }

        @Override
        public void changeListViewFooterViewForSearchMode() {
        }
    }
}
