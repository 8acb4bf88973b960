/*
 * Turns action-bar events into calls on the mail list, mail view, folder list, drawer and UI
 * controller, all reached through one Mediator. It also picks the action bar's title mode from the
 * current pane state, the drawer state and the full-view flag. Most handlers check for a missing
 * fragment and then log the event or drop it. getMiddleViewWidth always returns 0.
 */
package com.lge.email.ui.mailbox.actionbar.phone;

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

public class ActionBarControllerCallbackForPhone implements IUIControllerForActionbar {
	
    /**
     * Starts as Mediator.Empty.INSTANCE and is replaced only by a non-null constructor argument,
     * so the field is never null.
     */
    Mediator mMediator = Mediator.Empty.INSTANCE;
    
    public ActionBarControllerCallbackForPhone(Mediator mediator) {
        if (mediator != null) {
            mMediator = mediator;
        }
    }
    
    @Override
    public void setDisableActionMenu(boolean disable) {
        // Selection mode is set before the menu refresh, so the refresh sees the new mode.
        mMediator.setCheckboxSelectionMode(disable);
        LGEmailLog.d("setEnaleCheckboxCelectionMode value:" + disable);
        mMediator.updateMenu(true);
    }

	@Override
	public TITLE_MODE getTitleMode() {
		// Stays null when the pane state is null or TWOPANE_LFET_MIDDLE, and null is what the
		// caller then receives.
		TITLE_MODE mode = null;
		final PaneStatus currentPaneStatus = mMediator.getUIController().getCurrentPaneState();
		final IDrawerPresenter drawerPresenter = mMediator.getUIController().getDrawerPresenter();
        // The null pane check comes first, so a null state yields a null mode even while the
        // drawer is opening.
        if (currentPaneStatus == null) {
            LGEmailLog.e("mCurrentPaneStatus is null");
        } else if(drawerPresenter.isDrawerStartOpening()) { // While the drawer is opening, the drawer title mode is used.
			mode = TITLE_MODE.DRAWER_MODE;
		// The last condition to change Actionbar mode is "Full View"
        } else if(Util.isImmersiveFeatureEnabled(mMediator.getActivity()) && currentPaneStatus == PaneStatus.TWOPANE_MIDDLE_RIGHT 
                && mMediator.getUIController().isDetailViewFull()) {
        	// This branch needs immersive mode, TWOPANE_MIDDLE_RIGHT and a full detail view. If
        	// the detail view is not full, TWOPANE_MIDDLE_RIGHT falls through to the switch and
        	// becomes TWOPANE_MAILLIST_VIEW.
        	mode = TITLE_MODE.TWOPANE_FULL_VIEW;
        } else {
            switch (currentPaneStatus) {
                case ONEPANE_LEFT:
                    mode = TITLE_MODE.ONEPANE_FOLDER;
                    LGEmailLog.d("!!actionbar mode : folder list");
                    break;
                case ONEPANE_MIDDLE:
                    mode = TITLE_MODE.ONEPANE_MAILLIST;
                    LGEmailLog.d("!!actionbar mode : mail list");
                    break;
                case ONEPANE_RIGHT:
                    mode = TITLE_MODE.ONEPANE_VIEW;
                    LGEmailLog.d("!!actionbar mode : view");
                    break;
                case TWOPANE_MIDDLE_RIGHT:
                    mode = TITLE_MODE.TWOPANE_MAILLIST_VIEW;
                    LGEmailLog.d("!!actionbar mode : twopane maillist & view");
                    break;
                case TWOPANE_RIGHT:
                    mode = TITLE_MODE.TWOPANE_VIEW;
                    LGEmailLog.d("!!actionbar mode : twopane view");
                    break;
                case TWOPANE_LFET_MIDDLE:
                    LGEmailLog.d("!!actionbar mode : sholdn't be happen");
                    break;
            }
        }
		return mode;
	}

	@Override
	public void onSelectAllToggled(final boolean isChecked) {
		// Passes the checkbox state straight to the mail list's selectAllToggled.
		mMediator.getFragmentPresenter().getMailListFragment().selectAllToggled(isChecked);
	}	

	@Override
	public void onPreviousMailClicked() {
		final MailViewFragment fragment = mMediator.getFragmentPresenter().getMailViewFragment();
		// tryAcquireClick is called only when a mail view exists, and the position moves only when
		// it returns true.
		if((fragment != null) && MailBoxUtil.tryAcquireClick()){
			fragment.setCurrentPositionPrev();
		}		
		
	}

	@Override
	public void onNextMailClicked() {
		final MailViewFragment fragment = mMediator.getFragmentPresenter().getMailViewFragment();
		if((fragment != null) && MailBoxUtil.tryAcquireClick()){
			fragment.setCurrentPositionNext();
		}	
	}
	
	@Override
	public void onDrawerIconClicked() {
		IDrawerPresenter presenter = mMediator.getUIController().getDrawerPresenter();
		// Passing the negation of isDrawerOpened makes this a toggle: a closed drawer opens and an
		// open one closes.
		presenter.openDrawer(!presenter.isDrawerOpened());	
	}

	@Override
	public void onSearchCategoryChanged(String category) {
		MailListFragment fragment = mMediator.getFragmentPresenter().getMailListFragment();
		// With no mail list, the search change is logged as an error and dropped.
		if(fragment != null) {
			fragment.onSearchCategoryChanged(category);
		} else {
			LGEmailLog.e("onSearchKeywordChanged is called but Maillist isnt't installed!");
		}
	}

	@Override
	public void onSearchKeywordChanged(String keyword) {
		MailListFragment fragment = mMediator.getFragmentPresenter().getMailListFragment();
		if(fragment != null) {
			fragment.onSearchKeywordChanged(keyword);
		} else {
			LGEmailLog.e("onSearchCategoryChanged is called but Maillist isnt't installed!");
		}

	}

	@Override
	public void onSearchHomeNavigationButtonClicked() {
		MailListFragment fragment = mMediator.getFragmentPresenter().getMailListFragment();
		if(fragment != null) {
			fragment.onSearchHomeNavigationButtonClicked();
		} else {
			LGEmailLog.e("onSearchHomeNavigationButtonClicked is called but Maillist isnt't installed!");
		}		
	}

	@Override
	public void onFolderHomeNavigationButtonClicked() {
		// The result is cast to FolderListFragment, and a null fragment is ignored without any
		// log.
		FolderListFragment fragment = (FolderListFragment)mMediator.getFragmentPresenter().getFolderListFragment();
		if(fragment != null) {
			fragment.onHomeNavigationButtonClicked();
		}
		
	}

	@Override
	public void onStringModeNavigationButtonClicked() {
		MailListFragment fragment = mMediator.getFragmentPresenter().getMailListFragment();
		if(fragment != null) {
			// String-mode navigation reuses the mail list's back handling.
			fragment.onBackPressed();
		} else {
			LGEmailLog.e("onStringModeNavigationButtonClicked is called but Maillist isnt't installed!");
		}		
	}

	@Override
	public void onChangeListCellSplitterStatus() {
		// These three handlers forward to the UI controller without any state check of their own.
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
		// Always 0, so no middle-pane width is ever reported.
		return 0;
	}

	

}
