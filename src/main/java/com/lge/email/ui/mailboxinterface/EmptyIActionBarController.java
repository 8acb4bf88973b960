/*
 * Null-object IActionBarController shared through the single INSTANCE, so callers can make void
 * calls without a null check. Every setter and event method does nothing. Queries return fixed
 * values: null for the action mode and the view callback, 0 for the search category, false for
 * animation and selection state, and a non-null empty keyword.
 */
package com.lge.email.ui.mailboxinterface;

import com.lge.email.ui.MailboxConstants;

public class EmptyIActionBarController implements IActionBarController {

	public static final EmptyIActionBarController INSTANCE = new EmptyIActionBarController();

	@Override
	public void setMailListTitle(String title, boolean forceBoldFont, int overlapLayoutWidth) {
	}

	@Override
	public void setMailListSubTitle(String title, boolean showContext) {
	}

	@Override
	public void setStringModeValue(String value) {
	}

	@Override
	public void setStringModeUnreadCount(int count) {
	}

	@Override
	public MailboxConstants.MyActionMode getActionMode() {
		// Unlike the void methods, this returns null, so callers still have to check the action
		// mode.
		return null;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onActivityCreated() {
	}

	@Override
	public void setListActionMode(MailboxConstants.MyActionMode actionMode, int listSize, int selectedSize) {
	}

	@Override
	public void setFolderListLayoutPhone(String text, String unreadCount, boolean showUnreadCount) {
	}

	@Override
	public void setFolderListStringModePhone(String mailBoxDisplayName) {
	}

	@Override
	public void updateFolderListActionbarProgressPhone(boolean updateFolder) {
	}

	@Override
	public void setDrawerSliderIconOffsetPhone(float value) {
	}

	@Override
	public void setActionbarDescriptionPhone(boolean isFolderList) {
	}

	@Override
	public void clearContext() {
	}

	@Override
	public void dismissSearchCategoryDropdownPopup() {
	}

	@Override
	public IActionbarDetailView getViewCallback() {
		// Returns null, so code that chains calls on the view callback must check for it first.
		return null;
	}

	@Override
	public void resetSearchCategory() {
	}

	@Override
	public int getSearchCategory() {
		return 0;
	}

	@Override
	public void changeSearchCategory(boolean isClicked) {
	}

	@Override
	public void changeActionbarModeTablet(int actionMode) {
	}

	@Override
	public boolean isObjectAnimatorRunning() {
		return false;
	}

	@Override
	public void updateSelectedMailCount(int conversationCount, int selectedConvCount) {
	}

	@Override
	public boolean getIsSelectionViewModeOn() {
		return false;
	}

	@Override
	public void setIsSelectionViewModeOn(boolean isSelectionViewModeOn) {
	}

	@Override
	public void setListSplitterVisibility(boolean visible) {
	}

	@Override
	public void setActionStringLayoutWidth(boolean fullWidth) {
	}

	@Override
	public void updateActionBarSplitterLocation() {
	}

	@Override
	public void setSearchViewLayoutWidth(boolean isSearchViewMode) {
	}

	@Override
	public String getCurrentSearchKeyword() {
		// The keyword is never null, so string operations on the result need no null check.
		return "";
	}

}
