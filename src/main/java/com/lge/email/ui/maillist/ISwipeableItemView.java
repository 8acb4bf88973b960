/*
 * Lets a list item expose the view to swipe, whether it may be dismissed, and the minimum scroll
 * distance before a swipe.
 */
package com.lge.email.ui.maillist;

import android.view.View;

public interface ISwipeableItemView {

	SwipeableView getSwipeableView();

	boolean canChildBeDismissed();

	float getMinAllowScrollDistance();


	public static class SwipeableView {
		private final View mView;

		/**
		 * The constructor is private, so every SwipeableView comes from here and wraps a view
		 * already set clickable.
		 */
		public static SwipeableView from(final View view) {
			view.setClickable(true);
			return new SwipeableView(view);
		}

		private SwipeableView(final View view) {
			mView = view;
		}

		public View getView() {
			return mView;
		}
	}
}
