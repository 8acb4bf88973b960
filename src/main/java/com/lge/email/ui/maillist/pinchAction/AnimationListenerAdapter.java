/*
 * Animation.AnimationListener with empty methods, so a listener overrides only what it needs.
 */
package com.lge.email.ui.maillist.pinchAction;

import android.view.animation.Animation;

public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
