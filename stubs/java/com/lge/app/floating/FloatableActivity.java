/*
 * Stand-in for the phone maker's floatable activity base (com.lge.app.floating.FloatableActivity,
 * "QSlide"), which this host does not have. It is a plain Activity: this host has no floating
 * window service, so the activity always runs full screen, getFloatingWindow() is null and
 * finishing floating mode finishes the activity. The floating-window hooks are there for
 * subclasses to override.
 */
package com.lge.app.floating;

import android.app.Activity;

public class FloatableActivity extends Activity {
    private boolean mDontFinishOnFloatingMode;

    public FloatingWindow getFloatingWindow() {
        return null;
    }

    public boolean isInFloatingMode() {
        return false;
    }

    public boolean isSwitchingToFloatingMode() {
        return false;
    }

    public void setDontFinishOnFloatingMode(boolean dontFinish) {
        mDontFinishOnFloatingMode = dontFinish;
    }

    public void finishFloatingMode() {
        finish();
    }

    protected boolean onStartedAsFloatingMode() {
        return false;
    }

    public void onAttachedToFloatingWindow(FloatingWindow window) {
    }

    public boolean onDetachedFromFloatingWindow(FloatingWindow window, boolean isReturningToFullScreen) {
        return true;
    }
}
