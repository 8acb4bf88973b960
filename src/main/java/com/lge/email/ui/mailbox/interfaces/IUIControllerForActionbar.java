/*
 * Carries action bar input to the UI controller: select-all toggles, previous and next mail,
 * drawer and navigation buttons, search changes, and detail-view expand or undo. In turn the
 * action bar asks the controller which TITLE_MODE the screen is in and how wide its middle view
 * is. The nested Empty class answers with null and 0 and ignores every event.
 */
package com.lge.email.ui.mailbox.interfaces;

public interface IUIControllerForActionbar {

    /**
     * Names the screen arrangement the title reflects. It can be one pane showing folders, list or
     * view, or two panes with list and view. It can also be a two-pane view alone or at full
     * width, or drawer mode.
     */
    enum TITLE_MODE {
        ONEPANE_FOLDER,
        ONEPANE_MAILLIST,
        ONEPANE_VIEW,
        TWOPANE_MAILLIST_VIEW,
        TWOPANE_VIEW,
        DRAWER_MODE,
        TWOPANE_FULL_VIEW,
    }


    public TITLE_MODE getTitleMode();

    public abstract void onSelectAllToggled(boolean selectAllChecked);

    public abstract void onPreviousMailClicked();

    public abstract void onNextMailClicked();

    public abstract void setDisableActionMenu(boolean bDisable);

    public abstract void onDrawerIconClicked();

    public abstract void onSearchCategoryChanged(String category);

    public abstract void onSearchKeywordChanged(String keyword);

    public abstract void onSearchHomeNavigationButtonClicked();

    public abstract void onFolderHomeNavigationButtonClicked();

    public abstract void onStringModeNavigationButtonClicked();

    public abstract void onChangeListCellSplitterStatus();

    public abstract void onDetailViewFullExpandButtonClicked();

    public abstract void onDetailViewOriginalUndoButtonClicked();

    public abstract float getMiddleViewWidth();

    class Empty implements IUIControllerForActionbar {
        public static Empty INSTANCE = new Empty();

        @Override
        public TITLE_MODE getTitleMode() {
            // Returns null rather than a TITLE_MODE constant; a switch on this result throws
            // NullPointerException, so callers must test for null first.
            return null;
        }

        @Override
        public void onSelectAllToggled(boolean selectAllChecked) {
            // Do nothing
        }

        @Override
        public void onPreviousMailClicked() {
            // Do nothing
        }

        @Override
        public void onNextMailClicked() {
            // Do nothing
        }

        @Override
        public void setDisableActionMenu(boolean bDisable) {
            // Do nothing
        }

        @Override
        public void onDrawerIconClicked() {
            // Do nothing
        }

        @Override
        public void onSearchCategoryChanged(String category) {
            // Do nothing
        }

        @Override
        public void onSearchKeywordChanged(String keyword) {
            // Do nothing
        }

        @Override
        public void onSearchHomeNavigationButtonClicked() {
            // Do nothing
        }

        @Override
        public void onFolderHomeNavigationButtonClicked() {
            // Do nothing
        }

        @Override
        public void onStringModeNavigationButtonClicked() {
            // Do nothing
        }

        @Override
        public void onChangeListCellSplitterStatus() {
            // Do nothing
        }

        @Override
        public void onDetailViewFullExpandButtonClicked() {
            // Do nothing
        }

        @Override
        public void onDetailViewOriginalUndoButtonClicked() {
            // Do nothing
        }

        @Override
        public float getMiddleViewWidth() {
            // Returns 0, where the search callback's Empty returns -1 for the same query.
            return 0;
        }
    }
}
