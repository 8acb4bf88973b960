/*
 * Action bar contract for the mailbox screen. It covers titles, subtitles and unread counts, the
 * list action mode, the phone folder-list layout and drawer icon offset, the search category and
 * keyword, selection view mode and splitter layout, and tablet mode changes.
 * EmptyIActionBarController implements every method as a no-op.
 */
package com.lge.email.ui.mailboxinterface;

import com.lge.email.ui.MailboxConstants;

public interface IActionBarController {

	void setMailListTitle(String folderId, boolean b, int unreadTxtWidth);

	void setMailListSubTitle(String title, boolean ismailList);

	void setStringModeValue(String name);

	void setStringModeUnreadCount(int nUnreadCount);

	/**
	 * EmptyIActionBarController returns null here, so callers that may hold it must check the
	 * result.
	 */
	MailboxConstants.MyActionMode getActionMode();

	void refresh();

	void onActivityCreated();

	void setListActionMode(final MailboxConstants.MyActionMode newActionMode, int mailListCount, int checkedItemCount);

	void setFolderListLayoutPhone(final String title, final String unread, final boolean isFullSyncFolder);

	void setFolderListStringModePhone(final String optAccountDisplayName);

	void updateFolderListActionbarProgressPhone(final boolean updateMenuItem);

	void setDrawerSliderIconOffsetPhone(final float slideOffset);

	void setActionbarDescriptionPhone(boolean isFolderListMode);

	void clearContext();

	void dismissSearchCategoryDropdownPopup();

	/**
	 * EmptyIActionBarController also returns null here.
	 */
	IActionbarDetailView getViewCallback();

    void resetSearchCategory();

	int getSearchCategory();

	void changeSearchCategory(boolean isSearchViewMode);

	void changeActionbarModeTablet(int mode);

	boolean isObjectAnimatorRunning();

	void updateSelectedMailCount(int count, int currentCheckedCount);

	boolean getIsSelectionViewModeOn();

	void setIsSelectionViewModeOn(boolean isOn);

	void setListSplitterVisibility(boolean visible);

	void setActionStringLayoutWidth(boolean isSoftKeypadVisible);

	void updateActionBarSplitterLocation();

	void setSearchViewLayoutWidth(boolean isSoftKeypadVisible);

	String getCurrentSearchKeyword();

}
