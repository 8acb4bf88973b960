/*
 * Animator listener that, when an animation starts, sets three given groups of views to VISIBLE,
 * INVISIBLE and GONE. The end, cancel and repeat callbacks leave all views unchanged.
 */
package com.lge.email.ui.mailbox.view;

import android.animation.Animator;
import android.view.View;

public class AnimatorListener implements Animator.AnimatorListener {

    private final View[] mViewsVisible, mViewsInvisible, mViewsGone;
    private boolean mCancelled;

    /**
     * The arrays are kept as passed and must not be null, because onAnimationStart walks each one.
     */
    public AnimatorListener(final String type, final View[] viewsVisible, final View[] viewsInvisible, final View[] viewsGone, final int handleViewCheckResId) {
        mViewsVisible = viewsVisible;
        mViewsInvisible = viewsInvisible;
        mViewsGone = viewsGone;
    }

    private void log(final String msg) {
    }

    /**
     * Only sets a flag that suppresses the end log; it does not stop the animation.
     */
    public void cancel() {
        log("cancel");
        mCancelled = true;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        log("start");

        for (View view : mViewsVisible) {
            view.setVisibility(View.VISIBLE);
        }

        for (View view : mViewsInvisible) {
            view.setVisibility(View.INVISIBLE);
        }

        // The groups are applied in this order, so a view listed in several groups ends with the
        // last setting, and GONE wins.
        for (View view : mViewsGone) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!mCancelled) {
            log("end");
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
