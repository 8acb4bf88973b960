/*
 * Base animator listener that keeps running and cancelled flags. Subclasses use resetAnimation to
 * mark it running and finishAnimation to clear both flags. Outside callers use clearAnimation to
 * mark it stopped and cancelled.
 */
package com.lge.email.ui.mailbox.tablet.view;

import android.animation.AnimatorListenerAdapter;

public abstract class MyAnimatorListenerAdapter extends AnimatorListenerAdapter {
    private boolean mRunning = false;
    private boolean mCancled = false;

    public void clearAnimation() {
        mRunning = false;
        mCancled = true;
    }

    protected void resetAnimation() {
        mRunning = true;
        mCancled = false;
    }

    protected void finishAnimation() {
        mRunning = false;
        mCancled = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isCancled() {
        return mCancled;
    }

}
