/*
 * Null-object IUicontroller exposed as INSTANCE: every action does nothing, and every query
 * returns false, 0 or null. The presenter getters return the matching Empty singletons, so calls
 * chained through getActionbarController, getActionPresenter, getLoaderPresenter or
 * getDrawerPresenter also do nothing. createActionBarController, getCurrentPaneState and
 * getTopButtonController return null instead, so callers must check those results.
 */
package com.lge.email.ui.mailboxinterface;

import android.app.Activity;

import com.lge.email.data.PaneStatus;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;

import java.util.ArrayList;

public class EmptyUiController implements IUicontroller {

	/**
	 * Declared with the interface type, so callers see only IUicontroller members.
	 */
	public static final IUicontroller INSTANCE = new EmptyUiController();

	@Override
	public void clearMailViewFragment() {
	}

	@Override
	public boolean isTabletMode() {
		return false;
	}

	@Override
	public int getTabletPaneStatus() {
		return 0;
	}

	@Override
	public boolean isSplitViewByPaneStatus() {
		return false;
	}

	@Override
	public boolean isMailViewFragmentInstalled() {
		return false;
	}

	@Override
	public void refreshFloatableActivity() {
	}

	@Override
	public boolean isInFloatingMode() {
		return false;
	}

	@Override
	public boolean isFloatableMailboxActivity() {
		return false;
	}

	@Override
	public boolean isThereOnlyDetailView() {
		return false;
	}

	@Override
	public void setNoEmailViewEnable(boolean isEnable) {
	}

	@Override
	public void updateQslideBackBtnVisibility() {
	}

	@Override
	public void setQSlideFullButtonEnable(boolean isEnable) {
	}

	@Override
	public void setQSlideViewActive(boolean isActive) {
	}

	@Override
	public void updateFabVisibility() {
	}

	@Override
	public void processAutoAdvancedBySwipeEvent(int dstListPos) {
	}

	@Override
	public void setActionMode(MailboxConstants.MyActionMode actionMode, int listSize, int selectedSize) {
	}

	/**
	 * Chained action bar calls reach EmptyIActionBarController, whose getActionMode and
	 * getViewCallback still return null.
	 */
	@Override
	public IActionBarController getActionbarController() {
		return EmptyIActionBarController.INSTANCE;
	}

	@Override
	public IActionPresenter getActionPresenter() {
		return IActionPresenter.Empty.INSTANCE;
	}

	@Override
	public ILoaderPresenter getLoaderPresenter() {
		return ILoaderPresenter.Empty.INSTANCE;
	}

	@Override
	public IDrawerPresenter getDrawerPresenter() {
		return IDrawerPresenter.Empty.INSTANCE;
	}

	/**
	 * Returns null for any activity and splitter mode, so no action bar controller is ever created
	 * through this object.
	 */
	@Override
	public IActionBarController createActionBarController(final Activity activity,
			final boolean isSplitterMode) {
		return null;
	}

	@Override
	public void onActivityViewReady() {
	}

	@Override
	public PaneStatus getCurrentPaneState() {
		// A null PaneStatus passed to TopButtonController.setTopButtonsStatusForPhone makes that
		// method return without touching the buttons.
		return null;
	}

	@Override
	public int getCurrentTabletPaneState() {
		return 0;
	}

	@Override
	public boolean relocatePane(PaneStatus prevPane, boolean shouldBackOnLost) {
		return false;
	}

	@Override
	public boolean relocateChanged() {
		return false;
	}

	@Override
	public boolean onBackPressed(boolean byLeftBack) {
		// Always returns false, whatever byLeftBack is.
		return false;
	}

	@Override
	public void openInternal(MailboxContext context, int uin) {
	}

	@Override
	public void openInternal(MailboxContext context, ArrayList<Integer> uins) {
	}

	@Override
	public void postDropViewFragment() {
	}

	@Override
	public void useOnePaneMode(boolean needInit) {
	}

	@Override
	public void changeConversationViewMode(boolean isConvMode) {
	}

	@Override
	public void startProvision(int kind) {
	}

	@Override
	public void multiWindowModeChanged() {
	}

    @Override
	public void expandFullDetailView() {
	}

	@Override
	public void undoOriginalDetailView() {
	}

	@Override
	public boolean isDetailViewFull() {
		return false;
	}

	@Override
	public void changeImmersiveModeStatus() {
	}

	@Override
	public void changeListCellSplitterStatus() {
	}

	@Override
	public boolean isImmersiveOn() {
		return false;
	}

	@Override
	public void checkConditionAndShowFabGuideDialog() {
	}

	@Override
	public float getMiddleViewWidth() {
		// Reports a middle view width of 0.
		return 0;
	}

	@Override
	public TopButtonController getTopButtonController() {
		// Returns null, so callers must check it before using the top buttons.
		return null;
	}

	@Override
	public void onCheckboxChanged(int count, boolean isChecked, int conversationId) {
	}

	@Override
	public void onSelectAllSelected(ArrayList<Integer> listId, boolean isSlideMenuClick) {
	}

	@Override
	public void onCheckboxModeChanged(boolean bChecked) {
	}

}
