/*
 * Routes tablet action bar events through a Mediator. Select-all, prev/next and search changes go
 * to the mail list or mail view fragment, which is looked up from the fragment presenter on every
 * call. A missing fragment is skipped, and for search events an error is logged. Back-style
 * navigation goes to the UI controller. The other callbacks do nothing, and the getters return
 * fixed values.
 */
package com.lge.email.ui.mailbox.actionbar.tablet;

import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailbox.interfaces.IFragmentPresenter;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.ui.mailbox.interfaces.Mediator;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.MailViewFragment;

public class ActionBarControllerCallbackForTablet implements IUIControllerForActionbar {
	private static final String TAG = "ActionBarControllerCallbackForTablet";
	/**
	 * Starts as Mediator.Empty.INSTANCE, so the field is never null even when the constructor gets
	 * null.
	 */
	Mediator mMediator = Mediator.Empty.INSTANCE;


	public ActionBarControllerCallbackForTablet(Mediator mediator) {
		if (mediator != null) {
			mMediator = mediator;
		}
	}

	@Override
	public void onSelectAllToggled(boolean isChecked) {
		IFragmentPresenter fPr = mMediator.getFragmentPresenter();
		
		LGEmailLog.d("ActionBarControllerCallbackForTablet" + "onSelectAllToggled : " + isChecked);
		 
		// The fragment may not be present; if it is null, the toggle is dropped without effect.
		MailListFragment fragment = fPr.getMailListFragment();
		if (fragment != null) {
			fragment.selectAllToggled(isChecked);
		}
	}

	@Override
	public void onPreviousMailClicked() {
		IFragmentPresenter fPr = mMediator.getFragmentPresenter();
		// Steps the open mail view back by one. If there is no mail view fragment nothing moves,
		// but the call is still logged.
		MailViewFragment mailViewFragment = fPr.getMailViewFragment();
		if (mailViewFragment != null) {
			mailViewFragment.setCurrentPositionPrev();
		}
		LGEmailLog.d("ActionBarControllerCallbackForTablet"+"onPreviousMailClicked() called ");
	}

	@Override
	public void onNextMailClicked() {
		IFragmentPresenter fPr = mMediator.getFragmentPresenter();
		MailViewFragment mailViewFragment = fPr.getMailViewFragment();
		if (mailViewFragment != null) {
			mailViewFragment.setCurrentPositionNext();
		}
		LGEmailLog.d("ActionBarControllerCallbackForTablet"+"onNextMailClicked() called ");
	}

	@Override
	public void setDisableActionMenu(boolean disable) {
	}

	/**
	 * Always reports zero width.
	 */
	@Override
	public float getMiddleViewWidth() {
		return 0;
	}

	@Override
	public void onDrawerIconClicked() {
		
	}
	@Override
	public void onSearchCategoryChanged(String category) {
		// The category is passed only to a present mail list. Otherwise the event is logged as an
		// error and lost.
		MailListFragment mailListFragment = mMediator.getFragmentPresenter().getMailListFragment();
		if (mailListFragment != null) {
			mailListFragment.onSearchCategoryChanged(category);
		} else {
			LGEmailLog.e("onSearchCategoryChanged is called but Maillist isnt't installed!");
		}
	}
	@Override
	public void onSearchKeywordChanged(String k) {
		MailListFragment mailListFragment = mMediator.getFragmentPresenter().getMailListFragment();
		if (mailListFragment != null) {
			mailListFragment.onSearchKeywordChanged(k);
		} else {
			LGEmailLog.e("onSearchCategoryChanged is called but Maillist isnt't installed!");
		}		
	}

	@Override
	public void onSearchHomeNavigationButtonClicked() {
		// When the UI controller reports pane state 5, the search home button acts as a back
		// press. In any other state the click is given to the mail list fragment.
		if(mMediator.getUIController().getCurrentTabletPaneState() == 5) {
			mMediator.getUIController().onBackPressed(false);
		} else {
			MailListFragment mailListFragment = mMediator.getFragmentPresenter().getMailListFragment();
			if (mailListFragment != null) {
				mailListFragment.onSearchHomeNavigationButtonClicked();
			} else {
				LGEmailLog.e("onSearchHomeNavigationButtonClicked is called but Maillist isnt't installed!");
			}
		}
	}

	@Override
	public void onFolderHomeNavigationButtonClicked() {
		
	}

	@Override
	public void onStringModeNavigationButtonClicked() {
		// Treated as a back press, with false passed to onBackPressed.
		mMediator.getUIController().onBackPressed(false);
	}

	@Override
	public void onChangeListCellSplitterStatus() {
		
	}

	@Override
	public void onDetailViewFullExpandButtonClicked() {
		
	}

	@Override
	public void onDetailViewOriginalUndoButtonClicked() {
		
	}

	@Override
	public TITLE_MODE getTitleMode() {
		// Returns null, so callers get no title mode from this callback.
		return null;
	}
}
