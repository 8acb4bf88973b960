/*
 * An image button that, when Util reports the star-flag animation on, plays a shrink-then-restore
 * scale animation around its center on each click before normal click handling. The static helper
 * builds that two-phase animation and can be reused elsewhere.
 */
package com.lge.email.ui.maillist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

import com.lge.email.util.Util;

public class ScaleAnimButton extends ImageButton {

	public static final float SCALE_FACTOR_CLICK = 0.65f;
	public static final int DURATION_CLICK_MILLIS = 90;
	
	public ScaleAnimButton(Context context) {
		super(context);
	}

	public ScaleAnimButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScaleAnimButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		if (Util.isStarFlagAnimationOn()) {
			// Both phases last 90 ms, so the whole effect takes 180 ms.
			AnimationSet animSet = getShrinkAndEnlargeAnimation(SCALE_FACTOR_CLICK, DURATION_CLICK_MILLIS, DURATION_CLICK_MILLIS);
			// Cancels any animation still running, so quick repeated clicks restart it from full
			// size.
			clearAnimation();
			startAnimation(animSet);
		}
		return super.performClick();
	}
	
	public static AnimationSet getShrinkAndEnlargeAnimation(float scaleFactor, int shrinkTime, int enlargeTime) {
		AnimationSet animSet = new AnimationSet(true);
		ScaleAnimation scaleAnimDown = getScaleAnimation(0, scaleFactor, shrinkTime);
		// Starts when the shrink ends and scales by the inverse factor; the set combines both, so
		// 0.65 followed by about 1.538 returns to full size.
		ScaleAnimation scaleAnimUp = getScaleAnimation(shrinkTime, 1/scaleFactor, enlargeTime);
		animSet.addAnimation(scaleAnimDown);
		animSet.addAnimation(scaleAnimUp);
		// The set was built to share its interpolator, so this deceleration applies to both
		// phases.
		animSet.setInterpolator(new DecelerateInterpolator());
		return animSet;
	}
	
	private static ScaleAnimation getScaleAnimation(int startOffset, float scaleFactor, int duration) {
		// Pivots 0.5 relative to itself put the scaling center at the middle of the button.
		ScaleAnimation scaleAnim = new ScaleAnimation(1, scaleFactor, 1, scaleFactor, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setStartOffset(startOffset);
		scaleAnim.setDuration(duration);
		return scaleAnim;
	}
	
}
