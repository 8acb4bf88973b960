/*
 * Two hooks that pass the floating activity's pause and stop to a fragment.
 */
package com.lge.email.ui;

/**
 * listener to be used in floating mode.
 */
public interface IFloatableForFragment {
    void onPauseAtFlotableActivity();
    void onStopAtFlotableActivity();
}
