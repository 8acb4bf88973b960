/*
 * Turns drags on the two splitters of the three-pane tablet layout into new pane widths. An
 * ACTION_DOWN snapshots the panes, splitters, shadow sizes, on-screen bounds and a 27% snap
 * threshold. The touched view's id then routes the event to the first-second or second-third
 * handler. While moving, only the splitter shadow follows the finger, with a position clamped by
 * the subclass. On release or cancel, the subclass computes all three widths, which are applied,
 * turned into weights, laid out and stored in preferences after the next layout pass. Subclasses
 * supply the clamping rules for left-to-right and right-to-left layouts and share the protected
 * and package fields set here.
 */
package com.lge.email.ui.mailbox.tablet.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.ui.mailbox.tablet.util.Util;
import com.lge.email.ui.mailbox.tablet.view.Mediator;
import com.lge.email.ui.mailbox.tablet.view.Pane;
import com.lge.email.ui.mailbox.tablet.view.Splitter;

public abstract class SplitterTouchListener implements View.OnTouchListener {
    /**
     * Widths computed by the subclass on release, then applied to the panes by the touch handlers.
     */
    protected int mFirstPaneWidth;
    protected int mSecondPaneWidth;
    protected int mThridPaneWidth;

    Pane mFirstPane;
    Pane mSecondPane;
    Pane mThirdPane;

    protected int mSplitbarLeftThreshold;   // 27% of the layout width
    protected int mSplitbarRightThreshold;  // 27% of the layout width

    Splitter mFSSplitter;  //firstsecondsplitter
    Splitter mSTSplitter;  //secondthirdsplitter


    /**
     * The finger's x inside the splitter view at ACTION_DOWN, subtracted from later raw positions.
     */
    int prevXPos = 0;
    /**
     * Layout width from the mediator, refreshed on every event before the subclass clamps against
     * it.
     */
    int totalWidth = 0;

    int mFSSplitterShadowTouchGap = 0; //setting by Splitter
    int mSTSplitterShadowTouchGap = 0;
    int mFSSplitterShadowW = 0;
    int mSTSplitterShadowW = 0;

    private Rect mAppBounds = new Rect(); // on-screen bounds of the tablet layout

    Mediator mMediator;

    public SplitterTouchListener(Mediator mediator) {
        mMediator = mediator;
    }

    private void loadPanes() {
        mFirstPane = mMediator.getFirstPane();
        mSecondPane = mMediator.getSecondPane();
        mThirdPane = mMediator.getThirdPane();
    }

    /**
     * Runs only on ACTION_DOWN, so every later event depends on a preceding down to fill the
     * splitter fields. With a measured layout width of 1000, both thresholds become 270.
     */
    private void init() {
        loadPanes();
        mFSSplitter = mMediator.getFirstSecondSplitter();
        mSTSplitter = mMediator.getSecondThirdSplitter();

        mFSSplitterShadowTouchGap = mFSSplitter.getSplitterShadowTouchGapWidth();
        mSTSplitterShadowTouchGap = mSTSplitter.getSplitterShadowTouchGapWidth();
        mFSSplitterShadowW = mFSSplitter.getShadowWidth();
        mSTSplitterShadowW = mSTSplitter.getShadowWidth();
        // Zeroed so a gesture never reuses widths left over from the previous drag.
        mFirstPaneWidth = 0;
        mThridPaneWidth = 0;
        mSecondPaneWidth = 0;
        mMediator.getTabletLayout().getBoundsOnScreen(mAppBounds);
        mSplitbarLeftThreshold = mSplitbarRightThreshold =
                                    (int) (mMediator.getTabletLayout().getMeasuredWidth() * 0.27);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            init();
        }

        // Views that match neither splitter return false, so this listener does not consume their
        // events.
        if (mFSSplitter.isTouchAreaMatch(view.getId())) {
            return onFirstSecondTouchEvent(view, event);
        } else if (mSTSplitter.isTouchAreaMatch(view.getId())) {
            return onSecondThirdTouchEvent(view, event);
        } else {
            return false;
        }
    }

    private boolean onFirstSecondTouchEvent(View view, MotionEvent event) {
        int delta;

        totalWidth = mMediator.getMeasuredWidth();
        // Delta is the touch position relative to the layout's left edge minus the finger offset
        // captured at down, so it tracks where the splitter view's left edge would sit. For
        // example, with the layout at screen x 100, a down at x 10 inside the view and a move to
        // raw x 600, delta is 600 - 100 - 10 = 490. On ACTION_DOWN itself it is computed with the
        // previous gesture's offset and is not used.
        delta = calibrationXPoint((int) event.getRawX()) - prevXPos;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                prevXPos = (int) event.getX();
                mFSSplitter.setShadowVisibility(true);
                break;
            // During a move only the shadow is repositioned; pane widths change only on release.
            case MotionEvent.ACTION_MOVE:
                int newPosX = getNewPosXOnFSSplitter(delta);
                mFSSplitter.moveSplitterShadowArea(newPosX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so an interrupted drag still commits the last
                // position.
                updateAllPaneWidthOnFSSplitter(delta);
                mFirstPane.setPaneWidth(mFirstPaneWidth);
                mSecondPane.setPaneWidth(mSecondPaneWidth);
                mThirdPane.setPaneWidth(mThridPaneWidth);

                mFSSplitter.setShadowVisibility(false);

                //save the weight of each pane
                savePaneWidthRate();

                // Requested before the preference write is posted, so the posted runnable runs
                // after this layout pass is queued.
                mMediator.getTabletLayout().requestLayout();

                saveFSSplitterLoc();

                mMediator.onSplitbarMoved();
                break;

            default:
                break;
        }

        // Consumes every routed action so the rest of the gesture keeps coming to this listener.
        return true;
    }

    private boolean onSecondThirdTouchEvent(View view, MotionEvent event) {
        int delta;

        totalWidth = mMediator.getMeasuredWidth();
        delta = calibrationXPoint((int) event.getRawX()) - prevXPos;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                prevXPos = (int) event.getX();
                mSTSplitter.setShadowVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int newPosX = getNewPosXOnSTSplitter(delta);
                mSTSplitter.moveSplitterShadowArea(newPosX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateAllPaneWidthOnSTSplitter(delta);
                mFirstPane.setPaneWidth(mFirstPaneWidth);
                mSecondPane.setPaneWidth(mSecondPaneWidth);
                mThirdPane.setPaneWidth(mThridPaneWidth);

                mSTSplitter.setShadowVisibility(false);

                //save the weight of each pane
                savePaneWidthRate();

                mMediator.getTabletLayout().requestLayout();

                saveSTSplitterLoc();

                mMediator.onSplitbarMoved();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Each weight is the pane's share of the summed widths. For example, widths of 300, 500 and
     * 200 give 0.3, 0.5 and 0.2. A zero-width pane gets 0 without dividing, which also means no
     * division happens when all three widths are zero.
     */
    private void savePaneWidthRate() {

        //compute weight of first pane
        float firstPaneweight;
        if (mFirstPane.getPaneWidth() != 0) {
            firstPaneweight = (float) mFirstPane.getPaneWidth() 
                         / (mFirstPane.getPaneWidth() + mSecondPane.getPaneWidth() 
                         + mThirdPane.getPaneWidth());
            mFirstPane.setPaneWeight(firstPaneweight);
        } else {
            mFirstPane.setPaneWeight(0f);
        }

        //compute weight of second pane
        float secondPaneweight;
        if (mSecondPane.getPaneWidth() != 0) {
            secondPaneweight = (float) mSecondPane.getPaneWidth() 
                          / (mFirstPane.getPaneWidth() + mSecondPane.getPaneWidth() 
                          + mThirdPane.getPaneWidth());
            mSecondPane.setPaneWeight(secondPaneweight);
        } else {
            mSecondPane.setPaneWeight(0f);
        }

        //compute weight of third pane
        float thirdPaneweight;
        if (mThirdPane.getPaneWidth() != 0) {
            thirdPaneweight = (float) mThirdPane.getPaneWidth() 
                          / (mFirstPane.getPaneWidth() + mSecondPane.getPaneWidth() 
                          + mThirdPane.getPaneWidth());
            mThirdPane.setPaneWeight(thirdPaneweight);
        } else {
            mThirdPane.setPaneWeight(0f);
        }
    }

    /**
     * Posted to the layout so the panes are reloaded and read after the requested layout. It
     * stores the values that Util.getPaneWeight returns for indexes 0 and 1.
     */
    private void saveFSSplitterLoc() {
        mMediator.getTabletLayout().post(new Runnable() {
            @Override
            public void run() {
                final float firstPaneWeight = getFirstPaneWeight();
                final float secondPaneWeight = getSecondPaneWeight();
                EmailCommonPreferences.getPreferences()
                        .setFloatValue("fs_splitter_first",
                         firstPaneWeight);
                EmailCommonPreferences.getPreferences()
                        .setFloatValue("fs_splitter_second",
                         secondPaneWeight);
            }
        });
    }

    private float getFirstPaneWeight() {
        loadPanes();
        float firstWeight = Util.getPaneWeight(mFirstPane.getPaneWeight(),
                                               mSecondPane.getPaneWeight(),
                                               mThirdPane.getPaneWeight(),
                                               0);
        return firstWeight;
    }

    private float getSecondPaneWeight() {
        loadPanes();
        float secondWeight = Util.getPaneWeight(mFirstPane.getPaneWeight(),
                                                mSecondPane.getPaneWeight(),
                                                mThirdPane.getPaneWeight(),
                                                1);
        return secondWeight;
    }

    private float getThridPaneWeight() {
        loadPanes();
        float thirdWeight = Util.getPaneWeight(mFirstPane.getPaneWeight(),
                                               mSecondPane.getPaneWeight(),
                                               mThirdPane.getPaneWeight(),
                                               2);
        return thirdWeight;
    }

    /**
     * Works like saveFSSplitterLoc but stores the values for indexes 1 and 2 under the
     * second-third keys.
     */
    private void saveSTSplitterLoc() {
        mMediator.getTabletLayout().post(new Runnable() {
            @Override
            public void run() {
                final float secondPaneWeight = getSecondPaneWeight();
                final float thirdPaneWeight = getThridPaneWeight();

                EmailCommonPreferences.getPreferences()
                        .setFloatValue("st_splitter_second",
                         secondPaneWeight);
                EmailCommonPreferences.getPreferences()
                        .setFloatValue("st_splitter_third",
                         thirdPaneWeight);
            }
        });
    }

    /**
     * Converts a raw screen x into layout coordinates using the bounds taken at ACTION_DOWN. For
     * example, a raw x of 650 with the layout's left edge at 50 gives 600.
     */
    private int calibrationXPoint(int x) {
        return x - mAppBounds.left;
    }

    /**
     * Each hook returns or sets values in layout pixels measured from the left edge and relies on
     * totalWidth having been refreshed by the calling handler.
     */
    abstract int  getNewPosXOnFSSplitter(int delta);
    abstract int  getNewPosXOnSTSplitter(int delta);
    abstract void updateAllPaneWidthOnFSSplitter(int delta);
    abstract void updateAllPaneWidthOnSTSplitter(int delta);
}
