/*
 * Tracks which single pane, or the middle-right pair, is shown in the prism layout, and tells
 * registered listeners whenever that changes. Each show method passes a target mode to
 * setModeInternal, which records the previous mode, logs the change, and hands the new mode with
 * the caller's animation and runnable to every listener. The visibility checks and the PaneStatus
 * converters are plain reads of the current or previous mode and change no state.
 */
package com.lge.email.ui.mailbox.prism;

import com.lge.email.data.PaneStatus;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;

public class ViewModePrism {
    private static final String TAG = "ViewModePrism";
    public static final int UNKNOWN = 0;
    public static final int LEFT_PANE = 1;
    public static final int MIDDLE_PANE = 2;
    public static final int MIDDLE_RIGHT_PANE = 3;
    public static final int RIGHT_PANE = 4;
    /**
     * Indexed directly by the mode constants, so the order here must stay in step with their
     * values.
     */
    private static final String[] MODE_NAMES = {
        "Unknown",
        "Left",
        "Middle",
        "Middle_Right",
        "Right",
    };
    private int mMode = UNKNOWN;
    /**
     * Stays UNKNOWN until the first real change, so getConvertedPreviousMode returns OTHER before
     * then.
     */
    private int mPreviousMode = UNKNOWN;
    private final ArrayList<ViewModePrism.ModeChangeListener> mListeners
                                        = new ArrayList<ViewModePrism.ModeChangeListener>();

    @Override
    public String toString() {
        return "[mode=" + getModeString() + "]";
    }

    public String getModeString() {
        return getModeString(mMode);
    }

    /**
     * Any value of 5 or more returns "INVALID MODE" instead of indexing the array.
     */
    public static String getModeString(int mode) {
        return (mode >= MODE_NAMES.length) ? "INVALID MODE" : MODE_NAMES[mode];
    }

    public void addListener(ViewModePrism.ModeChangeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Listeners are called on a copy, so a listener can register another listener during the
     * callback without disturbing this loop. The runnable is only handed on, not run here.
     */
    private void dispatchModeChange(PaneAnimation animation, Runnable runnable) {
        final ArrayList<ViewModePrism.ModeChangeListener> dupList =
                                                  new ArrayList<ViewModePrism.ModeChangeListener>(mListeners);
        for (ViewModePrism.ModeChangeListener listener : dupList) {
            listener.onViewModeChanged(mMode, animation, runnable);
        }
    }

    public boolean showLeftPane(PaneAnimation animation, Runnable runnable) {
        return setModeInternal(LEFT_PANE, animation, runnable);
    }

    public boolean showMiddlePane(PaneAnimation animation, Runnable runnable) {
        return setModeInternal(MIDDLE_PANE, animation, runnable);
    }

    public boolean showMiddleRightPane(PaneAnimation animation, Runnable runnable) {
        return setModeInternal(MIDDLE_RIGHT_PANE, animation, runnable);
    }

    public boolean showRightPane(PaneAnimation animation, Runnable runnable) {
        return setModeInternal(RIGHT_PANE, animation, runnable);
    }

    /**
     * A request for the current mode changes nothing and returns false. For example, going from
     * LEFT_PANE to MIDDLE_PANE sets the previous mode to LEFT_PANE, notifies listeners and returns
     * true; asking for MIDDLE_PANE again returns false and leaves the previous mode at LEFT_PANE.
     */
    private boolean setModeInternal(int mode, PaneAnimation animation, Runnable runnable) {
        boolean isChanged = false;
        if (mMode == mode) {

        } else {
            mPreviousMode = mMode;
            mMode = mode;
            LGEmailLog.d(TAG + " change mode to " + getModeString()
                    + ", animation : " + animation);
            dispatchModeChange(animation, runnable);
            isChanged = true;
        }
        return isChanged;
    }

    public boolean isFirstPaneMenuVisible() {
        return mMode == LEFT_PANE;
    }

    public boolean isSecondPaneMenuVisible() {
        // MIDDLE_RIGHT_PANE shows two panes, so it turns on both the second and the third pane
        // menus.
        return (mMode == MIDDLE_PANE) || (mMode == MIDDLE_RIGHT_PANE);
    }

    public boolean isThridPaneMenuVisible() {
        return (mMode == RIGHT_PANE) || (mMode == MIDDLE_RIGHT_PANE);
    }

    public static interface ModeChangeListener {
        public void onViewModeChanged(int mode, PaneAnimation animation, Runnable runnable);
    }

    public static enum PaneAnimation {
        LEFT,
        RIGHT,
        NONE
    }

    public int getCurrentViewMode() {
        return mMode;
    }

    /**
     * Mode values outside 0 to 4 reach the default case and return null.
     */
    public static PaneStatus convertModeToPaneStatus(int mode) {
        PaneStatus newStatus = null;
        switch(mode) {
            case UNKNOWN:
                newStatus = PaneStatus.OTHER;
                break;
            case LEFT_PANE:
                newStatus = PaneStatus.ONEPANE_LEFT;
                break;
            case MIDDLE_PANE:
                newStatus = PaneStatus.ONEPANE_MIDDLE;
                break;
            case MIDDLE_RIGHT_PANE:
                newStatus = PaneStatus.TWOPANE_MIDDLE_RIGHT;
                break;
            case RIGHT_PANE:
                newStatus = PaneStatus.ONEPANE_RIGHT;
                break;
            default:
                break;
        }
        return newStatus;
    }

    public PaneStatus getConvertedCurrentMode() {
        return convertModeToPaneStatus(mMode);
    }

    public PaneStatus getConvertedPreviousMode() {
        return convertModeToPaneStatus(mPreviousMode);
    }

}
