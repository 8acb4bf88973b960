/*
 * Controls the mail cursor loader: clearing it, restarting it with a new MessageCursorParamValue,
 * reloading, cancelling, and reporting whether a restart is in progress. Empty ignores every
 * command and reports no restart.
 */
package com.lge.email.ui.mailboxinterface;

import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.ui.mailboxloader.MailCursorLoader;

public interface ILoaderPresenter {

	class Empty implements ILoaderPresenter {

		public static final Empty INSTANCE = new Empty();

		@Override
		public void clearLoader() {
		}

		@Override
		public void restartLoader(MessageCursorParamValue folderValue) {
		}

		@Override
		public void reloadData() {
		}

		@Override
		public boolean isRestartLoading() {
			return false;
		}

		@Override
		public MailCursorLoader getMailCursorLoader() {
			// Returns null, so callers must check before using the loader.
			return null;
		}

		@Override
		public void requestToCancelLoader() {
		}
	}

	void clearLoader();

	void restartLoader(MessageCursorParamValue folderValue);

	void reloadData();

	boolean isRestartLoading();

	MailCursorLoader getMailCursorLoader();

	void requestToCancelLoader();
}
