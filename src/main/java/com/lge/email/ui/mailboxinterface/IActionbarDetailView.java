/*
 * Action bar contract for the single mail view: the position title, previous and next button
 * states, the mail view title with optional subtitle removal, home-as-up and free action bar text.
 * Empty is a stateless singleton where every call does nothing.
 */
package com.lge.email.ui.mailboxinterface;

public interface IActionbarDetailView {

	class Empty implements IActionbarDetailView {

		public static final Empty INSTANCE = new Empty();

		@Override
		public void setMailPosition(String newTitle) {
		}

		@Override
		public void setPrevButtonEnabled(boolean newState) {
		}

		@Override
		public void setNextButtonEnabled(boolean newState) {
		}

		@Override
		public void setEmlActionBarTitle_MailView(String title, boolean enabled) {
		}

		@Override
		public void setShowHomeAsUpEnabled(boolean enabled) {
		}

		@Override
		public void setActionBarText(String title) {
		}
	}

	void setMailPosition(String newTitle);

	void setPrevButtonEnabled(boolean newState);

	void setNextButtonEnabled(boolean newState);

	void setEmlActionBarTitle_MailView(final String mailPosition, final boolean removeSubTitle);

	void setShowHomeAsUpEnabled(boolean showHomeAsUp);

	void setActionBarText(String actionbarText);
}
