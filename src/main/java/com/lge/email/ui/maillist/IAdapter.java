/*
 * Declares what the mail list asks of its adapter: selection state, the send status of a message,
 * checkbox visibility, search mode with category and keyword, the focused message and total count,
 * and creating and binding item views from a cursor. The nested Empty class is a shared do-nothing
 * implementation that can stand where no real adapter exists. Callers of Empty still receive null,
 * zero or false from every query.
 */
package com.lge.email.ui.maillist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.util.SelectedHelper;

import java.util.ArrayList;
import java.util.Map;

public interface IAdapter {

	Map<Integer, Boolean> getSelectedSetReadUnreadMap();

	ArrayList<Integer> getSelectedSet();

	SelectedHelper getSelectionHelper();

	EMSG_NETWORK_STATUS getMsgNetStatusSendingWhile(final int msgId);

	void setCheckboxVisibility(final ListConstants.CHECHBOX_VISIBILITY visibility);

	int getNumOfPreviewLine();

	void requestToggleSelected(final int position, final int checked);

	void enableSearchMode(final boolean isSPAM);

	void setSearchCategory(final SEARCH_CATEGORY searchCategory);

	void setSearchKeyword(final String searchKeyword);

	int getFocusItemMsgId();

	int getTotalCount();

	void notifyDataSetChanged();

	View newView(final Context context, final Cursor cursor, final ViewGroup parent);

	void fillViewPool();

	View bindSwipeableMailListItemView(final View convertView, final Context context, final int position);

	boolean isCheckBoxEnable();


	/**
	 * Holds no state, so the one INSTANCE below can be shared by any number of callers.
	 */
	public static class Empty implements IAdapter {
		public static final Empty INSTANCE = new Empty();

		@Override
		public Map<Integer, Boolean> getSelectedSetReadUnreadMap() {
			// Returns null rather than an empty map, so a caller that iterates the result must
			// check for null first; the same holds for the selection list and helper below.
			return null;
		}

		@Override
		public ArrayList<Integer> getSelectedSet() {
			return null;
		}

		@Override
		public SelectedHelper getSelectionHelper() {
			return null;
		}

		@Override
		public EMSG_NETWORK_STATUS getMsgNetStatusSendingWhile(int msgId) {
			return null;
		}

		@Override
		public void setCheckboxVisibility(final ListConstants.CHECHBOX_VISIBILITY visibility) {
		}

		@Override
		public int getNumOfPreviewLine() {
			return 0;
		}

		@Override
		public void requestToggleSelected(final int position, final int checked) {
		}

		@Override
		public void enableSearchMode(final boolean isSPAM) {
		}

		@Override
		public void setSearchCategory(final SEARCH_CATEGORY searchCategory) {
		}

		@Override
		public void setSearchKeyword(final String searchKeyword) {
		}

		@Override
		public int getFocusItemMsgId() {
			// Zero is returned as the focused message id.
			return 0;
		}

		@Override
		public int getTotalCount() {
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
		}

		@Override
		public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
			// Both view factories return null, so a list bound to Empty gets no item views.
			return null;
		}

		@Override
		public void fillViewPool() {}

		@Override
		public View bindSwipeableMailListItemView(final View convertView, final Context context, final int position) {
			return null;
		}

		@Override
		public boolean isCheckBoxEnable() {
			// False keeps checkbox selection turned off while Empty is in use.
			return false;
		}
	}
}
