/*
 * Declares the swipe-to-delete contract for the mail list: turning undo on or off per swipe
 * direction, setting up, fading, clearing and committing leave-behind items, starting or
 * cancelling a dismiss counter, and supplying the view to swipe at a position. The nested Empty
 * class does nothing for every call. Its queries return null or false, so callers must cope with a
 * missing leave-behind view.
 */
package com.lge.email.ui.maillist;

import android.view.View;
import android.view.ViewGroup;

import com.lge.email.ui.MailboxConstants;

public interface ISwipeToDelete {

	void setSwipeUndo(boolean isUndoEnable, final MailboxConstants.SWIPE_DIRECTION direction);

	void clearLeaveBehind(final Integer lastLeaveBehind);

	void fadeOutSpecificLeaveBehindItem(final Integer arraypos);

	void requestDataSetChanged();

	void commitLeaveBehindItems(final boolean select);

	void setupLeaveBehind(final MemberInfo info, final int maxentries, final MailboxConstants.SWIPE_DIRECTION direction);

	View getLastLeaveBehindItem();

	void startDismissCounter();

	void cancelDismissCounter();

	void cancelFadeOutLastLeaveBehindItemText();

	boolean isCurrentViewNeedToCreate(final int pos);

	View getViewForSwipe(final int position, final ViewGroup parent);


	public static class Empty implements ISwipeToDelete {
		/**
		 * Holds no state, so one shared instance serves every caller.
		 */
		public static final Empty INSTANCE = new Empty();

		@Override
		public void setSwipeUndo(final boolean isUndoEnable, final MailboxConstants.SWIPE_DIRECTION direction) {
		}

		@Override
		public void clearLeaveBehind(final Integer lastLeaveBehind) {
		}

		@Override
		public void fadeOutSpecificLeaveBehindItem(final Integer arraypos) {
		}

		@Override
		public void requestDataSetChanged() {
		}

		@Override
		public void commitLeaveBehindItems(final boolean select) {
		}

		@Override
		public void setupLeaveBehind(final MemberInfo info, final int maxentries, final MailboxConstants.SWIPE_DIRECTION direction) {
		}

		@Override
		public View getLastLeaveBehindItem() {
			return null;
		}

		@Override
		public void startDismissCounter() {
		}

		@Override
		public void cancelDismissCounter() {
		}

		@Override
		public void cancelFadeOutLastLeaveBehindItemText() {
		}

		@Override
		public boolean isCurrentViewNeedToCreate(final int pos) {
			// False for every position, so no view is ever created here.
			return false;
		}

		@Override
		public View getViewForSwipe(final int position, final ViewGroup parent) {
			return null;
		}
	}
}
