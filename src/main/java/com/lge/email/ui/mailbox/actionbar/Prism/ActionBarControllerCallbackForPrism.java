/*
 * Routes action-bar events to the mail screens through a Mediator. Clicks and search changes go to
 * the mail list, mail view or folder list fragment that the mediator's fragment presenter returns,
 * while layout requests go to its UI controller. getTitleMode works out which action-bar layout
 * fits the current drawer and pane state. The mediator is fixed at construction, so every handler
 * reads the same fragment presenter and UI controller.
 */
package com.lge.email.ui.mailbox.actionbar.Prism;

import com.lge.email.data.PaneStatus;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.folderlist.FolderListFragment;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.ui.mailbox.interfaces.Mediator;
import com.lge.email.ui.mailboxinterface.IDrawerPresenter;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.MailViewFragment;
import com.lge.email.util.Util;

public class ActionBarControllerCallbackForPrism implements IUIControllerForActionbar {
    Mediator mMediator;

    public ActionBarControllerCallbackForPrism(Mediator mediator) {
        // A null argument leaves the placeholder Mediator.Empty.INSTANCE in place, so the handlers
        // never dereference a null field.
        mMediator = Mediator.Empty.INSTANCE;
        if (mediator != null )
            mMediator = mediator;
    }

    /**
     * Switches the checkbox selection mode and refreshes the action menu.
     */
    @Override
    public void setDisableActionMenu(boolean enabled) {
        // The selection mode is set before updateMenu so that the refreshed menu is built against
        // the new mode.
        mMediator.setCheckboxSelectionMode(enabled);
        LGEmailLog.d("setEnaleCheckboxCelectionMode value:" + enabled);

        mMediator.updateMenu(true);
    }

    @Override
    public TITLE_MODE getTitleMode() {
        // Stays null when the pane state is null, for TWOPANE_LFET_MIDDLE and for any unlisted
        // state, so callers may receive null.
        TITLE_MODE titleMode = null;
        PaneStatus paneStatus = mMediator.getUIController().getCurrentPaneState();
        IDrawerPresenter drawerPresenter = mMediator.getUIController().getDrawerPresenter();
        if (paneStatus == null) {
            LGEmailLog.e("mCurrentPaneStatus is null");
        } else if (drawerPresenter.isDrawerStartOpening()) {
            // An opening drawer takes priority over every pane state; for example, a drawer
            // starting to open over ONEPANE_RIGHT still yields DRAWER_MODE.
            titleMode = TITLE_MODE.DRAWER_MODE;
        } else if (Util.isImmersiveFeatureEnabled(mMediator.getActivity())
                && paneStatus == PaneStatus.TWOPANE_MIDDLE_RIGHT
                && mMediator.getUIController().isDetailViewFull()) {
            // Needs the immersive feature, the middle-and-right panes and an expanded detail view
            // all at once; if any is missing, TWOPANE_MIDDLE_RIGHT falls through to
            // TWOPANE_MAILLIST_VIEW in the switch.
            titleMode = TITLE_MODE.TWOPANE_FULL_VIEW;
        } else {
            switch (paneStatus) {
                case ONEPANE_LEFT:
                    titleMode = TITLE_MODE.ONEPANE_FOLDER;
                    LGEmailLog.d("!!actionbar mode : folder list");
                    break;
                case ONEPANE_MIDDLE:
                    titleMode = TITLE_MODE.ONEPANE_MAILLIST;
                    LGEmailLog.d("!!actionbar mode : mail list");
                    break;
                case ONEPANE_RIGHT:
                    titleMode = TITLE_MODE.ONEPANE_VIEW;
                    LGEmailLog.d("!!actionbar mode : view");
                    break;
                case TWOPANE_LFET_MIDDLE:
                    LGEmailLog.d("!!actionbar mode : sholdn't be happen");
                    break;
                case TWOPANE_MIDDLE_RIGHT:
                    titleMode = TITLE_MODE.TWOPANE_MAILLIST_VIEW;
                    LGEmailLog.d("!!actionbar mode : twopane maillist & view");
                    break;
                case TWOPANE_RIGHT:
                    titleMode = TITLE_MODE.TWOPANE_VIEW;
                    LGEmailLog.d("!!actionbar mode : twopane view");
                    break;
                default:
                    break;
            }
        }

        return titleMode;
    }

    @Override
    public void onSelectAllToggled(boolean selected) {
        MailListFragment mailListFrag = mMediator.getFragmentPresenter()
                .getMailListFragment();
        mailListFrag.selectAllToggled(selected);
    }

    @Override
    public void onPreviousMailClicked() {
        MailViewFragment mailViewFrag = mMediator.getFragmentPresenter().getMailViewFragment();
        // Moves only when a mail view fragment exists and MailBoxUtil.tryAcquireClick accepts the
        // click; the && order means a click is attempted only after the fragment check passes.
        if (mailViewFrag != null && MailBoxUtil.tryAcquireClick()) {
            mailViewFrag.setCurrentPositionPrev();
        }
    }

    @Override
    public void onNextMailClicked() {
        MailViewFragment mailViewFrag = mMediator.getFragmentPresenter().getMailViewFragment();
        if (mailViewFrag != null && MailBoxUtil.tryAcquireClick()) {
            mailViewFrag.setCurrentPositionNext();
        }
    }

    @Override
    public void onDrawerIconClicked() {
        IDrawerPresenter drawerPresenter = mMediator.getUIController().getDrawerPresenter();
        // Negating the current state toggles the drawer: it opens when closed and closes when
        // already open.
        drawerPresenter.openDrawer(!drawerPresenter.isDrawerOpened());
    }

    @Override
    public void onSearchCategoryChanged(String type) {
        MailListFragment mailListFragment = mMediator.getFragmentPresenter()
                .getMailListFragment();
        // With no mail list fragment, the search change is dropped and only an error is logged.
        if (mailListFragment != null)
            mailListFragment.onSearchCategoryChanged(type);
        else
            LGEmailLog.e("onSearchKeywordChanged is called but Maillist isnt't installed!");
    }

    @Override
    public void onSearchKeywordChanged(String keyword) {
        MailListFragment mailListFragment = mMediator.getFragmentPresenter()
                .getMailListFragment();
        if (mailListFragment != null)
            mailListFragment.onSearchKeywordChanged(keyword);
        else
            LGEmailLog.e("onSearchCategoryChanged is called but Maillist isnt't installed!");
    }

    @Override
    public void onSearchHomeNavigationButtonClicked() {
        MailListFragment mailListFragment = mMediator.getFragmentPresenter()
                .getMailListFragment();
        if (mailListFragment != null) {
            mailListFragment.onSearchHomeNavigationButtonClicked();
        } else {
            LGEmailLog.e("onSearchHomeNavigationButtonClicked is called but Maillist isnt't installed!");
        }
    }

    /**
     * Forwards a click on the home navigation button to the folder list.
     */
    @Override
    public void onFolderHomeNavigationButtonClicked() {
        // With no folder list fragment, the click is silently ignored.
        FolderListFragment folderListFragment = (FolderListFragment) mMediator
                .getFragmentPresenter().getFolderListFragment();
        if (folderListFragment != null) {
            folderListFragment.onHomeNavigationButtonClicked();
        }
    }

    @Override
    public void onStringModeNavigationButtonClicked() {
        MailListFragment mailListFragment = mMediator.getFragmentPresenter()
                .getMailListFragment();
        if (mailListFragment != null) {
            // In string mode the navigation button acts as a back press on the mail list.
            mailListFragment.onBackPressed();
        } else {
            LGEmailLog
                    .e("onStringModeNavigationButtonClicked is called but Maillist isnt't installed!");
        }
    }

    @Override
    public void onChangeListCellSplitterStatus() {
        // This and the next handlers pass straight through to the UI controller, which owns the
        // splitter and detail-view layout.
        mMediator.getUIController().changeListCellSplitterStatus();
    }

    @Override
    public void onDetailViewFullExpandButtonClicked() {
        mMediator.getUIController().expandFullDetailView();
    }

    @Override
    public void onDetailViewOriginalUndoButtonClicked() {
        mMediator.getUIController().undoOriginalDetailView();
    }

    @Override
    public float getMiddleViewWidth() {
        // The Prism controllers use this width to size the string-mode, search-mode and account
        // areas of the action bar.
        return mMediator.getUIController().getMiddleViewWidth();
    }

}
