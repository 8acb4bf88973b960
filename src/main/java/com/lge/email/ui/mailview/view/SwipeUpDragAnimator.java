/*
 * Moves a view up while a finger drags it and slides it back to its starting y once the drag ends.
 * initialize must run first so the start position and upward limit are known.
 */
package com.lge.email.ui.mailview.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class SwipeUpDragAnimator implements SwipeUpAnimator {
	private static final int ANIMATION_DURATION = 200;
	
	private View mView;
	private ValueAnimator mAnimator;
	private int mInitialPositionY;
	private int mMaxDiffY;
	
	SwipeUpDragAnimator(View view) {
		mView = view;
	}
	
	@Override
	public void initialize(int initialPositionY, int maxDiffY) {
		mInitialPositionY = initialPositionY;
		mMaxDiffY = maxDiffY;
	}
	
	@Override
	public void animateInTouch(int diffY) {
		if (mAnimator != null && mAnimator.isRunning()) {
			mAnimator.cancel();
		}
		// Clamps the drag to 0..mMaxDiffY. For example, with start 500, max 120 and diffY 200, y
		// becomes 380, while a negative diffY leaves y at 500.
		mView.setY(mInitialPositionY - Math.min(Math.max(0, diffY), mMaxDiffY));
	}
	
	@Override
	public void animateAfterTouch() {
		mAnimator = ObjectAnimator.ofFloat(mView, "y", mView.getY(), mInitialPositionY);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.start();
	}
}
