/*
 * Holds the tablet layout's current pane mode, which can be one pane or two or three adjacent
 * panes, and notifies listeners when it changes. Each show method maps to one mode constant and
 * calls setModeInternal, which ignores a request for the current mode. Otherwise it stores the new
 * mode, logs it and passes it with the animated flag to each registered listener. The menu
 * visibility checks only read the stored mode.
 */
package com.lge.email.ui.mailbox.tablet;

import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;

public class ViewModeTablet {
    private static final String TAG = "ViewModeTablet";
    private static final int UNKNOWN = 0;
    private static final int FIRST_PANE = 1;
    private static final int SECOND_PANE = 2;
    private static final int THIRD_PANE = 3;
    private static final int FIRST_SECOND_PANE = 4;
    private static final int SECOND_THIRD_PANE = 5;
    private static final int FIRST_SECOND_THIRD_PANE = 6;
    /**
     * Indexed by the mode constants above, so any new mode needs its name added in the same
     * position.
     */
    private static final String[] MODE_NAMES = {
        "Unknown",
        "First",
        "Second",
        "Third",
        "First Second",
        "Second Third",
        "First Second Third",
    };
    private int mMode = UNKNOWN;
    private final ArrayList<ModeChangeListener> mListeners
                                        = new ArrayList<ModeChangeListener>();

    @Override
    public String toString() {
        return "[mode=" + getModeString() + "]";
    }

    public String getModeString() {
        return getModeString(mMode);
    }

    public static String getModeString(int mode) {
        return (mode >= MODE_NAMES.length) ? "INVALID MODE" : MODE_NAMES[mode];
    }

    public void addListener(ModeChangeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Iterates over a copy of the listener list, so a listener added during a callback is not
     * called in this round.
     */
    private void dispatchModeChange(boolean animated) {
        final ArrayList<ModeChangeListener> dupList =
                                                  new ArrayList<ModeChangeListener>(mListeners);
        for (ModeChangeListener listener : dupList) {
            listener.onViewModeChanged(mMode, animated);
        }
    }

    /**
     * The boolean from setModeInternal is dropped, so callers of the show methods cannot tell
     * whether the mode actually changed.
     */
    public void showFirstPane(boolean animated) {
        setModeInternal(FIRST_PANE, animated);
    }

    public void showSecondPane(boolean animated) {
        setModeInternal(SECOND_PANE, animated);
    }

    public void showThirdPane(boolean animated) {
        setModeInternal(THIRD_PANE, animated);
    }

    public void showFirstSecondPane(boolean animated) {
        setModeInternal(FIRST_SECOND_PANE, animated);
    }

    public void showSecondThirdPane(boolean animated) {
        setModeInternal(SECOND_THIRD_PANE, animated);
    }

    public void showFirstSecondThridPane(boolean animated) {
        setModeInternal(FIRST_SECOND_THIRD_PANE, animated);
    }

    /**
     * Only a real change updates mMode and reaches the listeners; a repeated request logs nothing
     * and returns false.
     */
    private boolean setModeInternal(int mode, boolean animated) {
        boolean isChanged = false;
        if (mMode == mode) {

        } else {
            mMode = mode;
            LGEmailLog.d(TAG, "change mode to " + getModeString());
            dispatchModeChange(animated);
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * Returns false for every mode, as does isFourthPaneMenuVisible.
     */
    public boolean isFirstPaneMenuVisible() {
        return false;
    }

    public boolean isSecondPaneMenuVisible() {
        return (mMode == FIRST_SECOND_PANE) || (mMode == SECOND_THIRD_PANE);
    }

    public boolean isThridPaneMenuVisible() {
        return (mMode == SECOND_THIRD_PANE) || (mMode == THIRD_PANE);
    }

    public boolean isFourthPaneMenuVisible() {
        return false;
    }

    public static interface ModeChangeListener {
        public void onViewModeChanged(int mode, boolean animated);
    }
}
