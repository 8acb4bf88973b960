/*
 * Drawer contract for the mailbox: queries on whether the drawer is open, commands to open it and
 * control touch and lock mode, unread count and list resume events, and configuration changes.
 * EmptyUiController returns the Empty singleton from getDrawerPresenter.
 */
package com.lge.email.ui.mailboxinterface;

import android.content.res.Configuration;

public interface IDrawerPresenter {

	class Empty implements IDrawerPresenter {

		public static final Empty INSTANCE = new Empty();

		@Override
		public boolean isDrawerStartOpening() {
			// Empty reports the drawer as neither opening nor opened and the drawer menu as not to
			// be shown, and it ignores every command.
			return false;
		}

		@Override
		public void openDrawer(boolean b) {
		}

		@Override
		public void onUnreadTotalCountChanged() {
		}

		@Override
		public void setDrawerTouchDisable(boolean b) {
		}

		@Override
		public boolean isDrawerOpened() {
			return false;
		}

		@Override
		public boolean shouldShowDrawerMenu() {
			return false;
		}

		@Override
		public void onListResumed() {
		}

		@Override
		public void updateDrawerLockmode() {
		}

		@Override
		public void onConfigurationChanged(final Configuration newConfig) {
		}
	}

	boolean isDrawerStartOpening();

	void openDrawer(boolean forceUpdate);

	void onUnreadTotalCountChanged();

	void setDrawerTouchDisable(boolean isDisable);

	boolean isDrawerOpened();

	boolean shouldShowDrawerMenu();

	void onListResumed();

	void updateDrawerLockmode();

	void onConfigurationChanged(final Configuration newConfig);
}
