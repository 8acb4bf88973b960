/*
 * What the mail list, folder list and action bar parts ask of the mailbox screen's UI controller
 * (MailboxUIControllerBase and its phone/prism/tablet forms; EmptyUiController answers when none is set).
 */
package com.lge.email.ui.mailboxinterface;

import android.app.Activity;

import com.lge.email.data.PaneStatus;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;

import java.util.ArrayList;

/**
 * Declares what the mail screen's controller must answer and do. It covers queries of layout state
 * (tablet mode, pane status, split view, floating and immersive mode, a full detail view) and
 * commands that change panes, view modes and the floating-activity controls. It also gives access
 * to the action bar controller, the action, loader and drawer presenters and the top button
 * controller, and takes notice of list selection changes. It holds no state or logic itself; every
 * behaviour, including any order of calls, lies in the implementing class.
 */
public interface IUicontroller {
	void clearMailViewFragment();
	boolean isTabletMode();
	int getTabletPaneStatus();
	boolean isSplitViewByPaneStatus();
	boolean isMailViewFragmentInstalled();
	void refreshFloatableActivity();
	boolean isInFloatingMode();
	boolean isFloatableMailboxActivity();
	boolean isThereOnlyDetailView();
	void setNoEmailViewEnable(boolean isEnable);
	void updateQslideBackBtnVisibility();
	void setQSlideFullButtonEnable(boolean isEnable);
	void setQSlideViewActive(boolean isActive);
	void updateFabVisibility();
	void processAutoAdvancedBySwipeEvent(int dstListPos);
	/**
	 * The mode arrives together with the list size and the selected count in a single call.
	 */
	void setActionMode(MailboxConstants.MyActionMode actionMode, int listSize, int selectedSize);
	IActionBarController getActionbarController();
	IActionPresenter getActionPresenter();
	ILoaderPresenter getLoaderPresenter();
	IDrawerPresenter getDrawerPresenter();
	IActionBarController createActionBarController(Activity activity, boolean isSplitterMode);
	void onActivityViewReady();
	PaneStatus getCurrentPaneState();
	int getCurrentTabletPaneState();
	boolean relocatePane(PaneStatus prevPane, boolean shouldBackOnLost);
	boolean relocateChanged();
	boolean onBackPressed(boolean byLeftBack);
	/**
	 * Overloaded with the next method: this one opens by a single uin, that one by a list of uins.
	 */
	void openInternal(MailboxContext context, int uin);
	void openInternal(MailboxContext context, ArrayList<Integer> uins);
	void postDropViewFragment();
	void useOnePaneMode(boolean needInit);
	void changeConversationViewMode(boolean isConvMode);
	void startProvision(int kind);
	void multiWindowModeChanged();
	void expandFullDetailView();
	void undoOriginalDetailView();
	boolean isDetailViewFull();
	void changeImmersiveModeStatus();
	void changeListCellSplitterStatus();
	boolean isImmersiveOn();
	void checkConditionAndShowFabGuideDialog();
	float getMiddleViewWidth();
	TopButtonController getTopButtonController();
	/**
	 * This and the next two methods report selection changes: one checkbox with the new count, its
	 * state and its conversation id; a select-all with the ids and whether it came from the slide
	 * menu; and the checkbox mode flag.
	 */
	void onCheckboxChanged(int count, boolean isChecked, int conversationId);
	void onSelectAllSelected(ArrayList<Integer> listId, boolean isSlideMenuClick);
	void onCheckboxModeChanged(boolean bChecked);
}
