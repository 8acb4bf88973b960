/*
 * Presenter for mailbox actions: action bar refresh, list index and position, date format update,
 * sort type replacement and VIP icon clicks. It also navigates to settings, search, the detail
 * view, a new mail list, help, and the composer, either fresh or for local or server drafts,
 * optionally at a Qslide screen position. The nested Empty class is a stateless singleton whose
 * void methods do nothing, and EmptyUiController returns it from getActionPresenter.
 */
package com.lge.email.ui.mailboxinterface;

import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.ui.MailboxContext;

public interface IActionPresenter {

	class Empty implements IActionPresenter {

		/**
		 * Empty holds no state, so this one shared object serves every caller.
		 */
		public static final Empty INSTANCE = new Empty();

		@Override
		public void refreshActionBar() {

		}

		@Override
		public int getMailListIndex() {
			// Empty reports both the list index and the list position as 0.
			return 0;
		}

		@Override
		public int getMailListPosition() {
			return 0;
		}

		@Override
		public void updateMailListDateFormat() {

		}

		@Override
		public EMSG_SORTTYPE replaceSortType(boolean bSort) {
			// Returns null whatever bSort is, so callers that use the sort type must check it.
			return null;
		}

		@Override
		public void onVIPIconClicked(boolean isTriedFromQSlide) {
		}

		@Override
		public void jumpToSetting() {
		}

		@Override
		public void jumpToComposerForServerDraftMail(int boxId, int folderId) {
		}

		@Override
		public void clearAllFocusItem() {
		}

		@Override
		public void jumpToComposerForDraftMail(int boxId, int folderId) {
		}

		/**
		 * The left and top coordinates are ignored, like every other argument in Empty.
		 */
		@Override
		public void jumpToComposerForDraftMailOnQSlide(int boxId, int folderId, int left, int top) {
		}

		@Override
		public void jumpToComposerForServerDraftMailOnQSlide(int boxId, int folderId, int left, int top) {
		}

		@Override
		public void jumpToComposer() {
		}

		@Override
		public void jumpToSearch(MessageCursorParamValue mailCursorParamValue) {
		}

		@Override
		public void jumpToDetailView(int detailView, MailboxContext mailboxContext) {
		}

		@Override
		public void jumpToNewMailList(MailboxContext mailboxContext) {

		}

		@Override
		public void removeAllDraggedListItems() {
		}

		@Override
		public void jumpToHelp() {
		}
	}

	void refreshActionBar();

	int getMailListIndex();

	int getMailListPosition();

	void updateMailListDateFormat();

	EMSG_SORTTYPE replaceSortType(boolean isFReadySortClick);

	void onVIPIconClicked(boolean isTriedFromQSlide);

	void jumpToSetting();

	void jumpToComposerForServerDraftMail(int boxId, int folderId);

	void clearAllFocusItem();

	void jumpToComposerForDraftMail(int boxId, int folderId);

	void jumpToComposerForDraftMailOnQSlide(int boxId, int folderId, int left, int top);

	void jumpToComposerForServerDraftMailOnQSlide(int boxId, int folderId, int left, int top);

	void jumpToComposer();

	void jumpToSearch(MessageCursorParamValue mailCursorParamValue);

	void jumpToDetailView(int detailView, MailboxContext mailboxContext);

	void jumpToNewMailList(MailboxContext mailboxContext);

	void removeAllDraggedListItems();

	void jumpToHelp();
}
