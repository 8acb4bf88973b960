/*
 * Supplies the clamping and width rules for a left-to-right layout, where the first pane is at the
 * left edge and the third is at the right. Dragging the first-second splitter resizes the first
 * pane against the second while the third keeps its measured width. Dragging the second-third
 * splitter resizes the third pane against the second while the first stays fixed. A pane narrower
 * than the 27% threshold collapses to zero, and the far pane is always left at least the threshold
 * width.
 */
package com.lge.email.ui.mailbox.tablet.touch;

import com.lge.email.ui.mailbox.tablet.view.Mediator;

public class SplitterTouchListenerImpl extends SplitterTouchListener {
    public SplitterTouchListenerImpl(Mediator mediator) {
        super(mediator);
    }

    /**
     * The left clamp keeps the shadow from passing the layout's left edge. The right clamp keeps a
     * threshold's room before the third pane. For example, with width 1000, gap 10, both shadows
     * 20, third pane 300 and threshold 270, any delta past 380 is clamped to 380.
     */
    @Override
    int getNewPosXOnFSSplitter(int delta) {
        int newPosX = delta + mFSSplitterShadowTouchGap;
        int clampedDelta = delta;
        if (newPosX < 0) {
            // left limit
            clampedDelta = -1 * mFSSplitterShadowTouchGap;
        }

        if (newPosX + mFSSplitterShadowW + mSplitbarRightThreshold >
        totalWidth - mSTSplitterShadowW - mThirdPane.getMeasuredWidth()) {
            // right limit
            clampedDelta = totalWidth - mFSSplitterShadowTouchGap 
                      - mFSSplitterShadowW - mSTSplitterShadowW 
                      - mThirdPane.getMeasuredWidth() - mSplitbarRightThreshold;
        }

        return clampedDelta;
    }

    /**
     * A first pane narrower than the left threshold collapses to 0. With the same numbers, a delta
     * of 100 gives 110, which is below 270 and so becomes 0. The right clamp caps it at 1000 - 300
     * - 20 - 20 - 270 = 390.
     */
    int getFirstPaneWidthOnFSSplitter(int delta) {
        int nFirstPaneW = delta + mFSSplitterShadowTouchGap;
        if (nFirstPaneW < mSplitbarLeftThreshold) {
            nFirstPaneW = 0;
        }

        if (nFirstPaneW + mFSSplitterShadowW + mSplitbarRightThreshold >
                totalWidth - mSTSplitterShadowW - mThirdPane.getMeasuredWidth()) {
            // right limit
            nFirstPaneW = totalWidth - mThirdPane.getMeasuredWidth()
                           - mSTSplitterShadowW - mFSSplitterShadowW 
                           - mSplitbarRightThreshold;
        }

        return nFirstPaneW;
    }

    /**
     * The shadow may not go left of the first pane plus its splitter shadow. It also must leave
     * the right threshold free at the layout's right edge, so with the sample numbers delta is
     * capped at 1000 - 30 - 270 = 700.
     */
    @Override
    int getNewPosXOnSTSplitter(int delta) {
        // left limit
        if (delta < -mSTSplitterShadowTouchGap + mFirstPane.getMeasuredWidth()
                + mFSSplitterShadowW) {
            delta = -mSTSplitterShadowTouchGap + mFirstPane.getMeasuredWidth() + mFSSplitterShadowW;
        }

        //right limit
        if (delta + mSTSplitterShadowTouchGap + mSTSplitterShadowW + mSplitbarRightThreshold >
                totalWidth) {
            delta = totalWidth - (mSTSplitterShadowTouchGap + mSTSplitterShadowW) 
                            - mSplitbarRightThreshold;
        }

        return delta;
    }

    /**
     * Within the left threshold of the first pane, delta snaps to the first pane's edge, so the
     * second pane comes out at exactly 0. At the right limit, the third pane's width becomes
     * exactly mSplitbarRightThreshold.
     */
    int getNewPaneWidthOnSTSplitter(int delta) {
        int mThirdPw =
                totalWidth - delta - mSTSplitterShadowW - mSTSplitterShadowTouchGap;

        // left limit
        if (delta < -mSTSplitterShadowTouchGap + mFirstPane.getMeasuredWidth()
                + mFSSplitterShadowW + mSplitbarLeftThreshold) {
            delta = -mSTSplitterShadowTouchGap + mFirstPane.getMeasuredWidth() + mFSSplitterShadowW;
            mThirdPw = totalWidth - delta - mSTSplitterShadowW - mSTSplitterShadowTouchGap;
        }

        //right limit
        if (delta + mSTSplitterShadowTouchGap + mSTSplitterShadowW + mSplitbarRightThreshold >
                totalWidth) {
            delta = totalWidth - (mSTSplitterShadowTouchGap + mSTSplitterShadowW)
                            - mSplitbarRightThreshold;
            mThirdPw = totalWidth - delta - mSTSplitterShadowW - mSTSplitterShadowTouchGap;
        }

        return mThirdPw;
    }

    @Override
    void updateAllPaneWidthOnFSSplitter(int delta) {
        mFirstPaneWidth = getFirstPaneWidthOnFSSplitter(delta);
        mThridPaneWidth = mThirdPane.getMeasuredWidth();
        // The second pane takes whatever remains after the other two panes and both splitter
        // shadows.
        mSecondPaneWidth = totalWidth - mFirstPaneWidth - mThridPaneWidth 
                  - mFSSplitterShadowW - mSTSplitterShadowW;
    }

    @Override
    void updateAllPaneWidthOnSTSplitter(int delta) {
        mFirstPaneWidth = mFirstPane.getMeasuredWidth();
        mThridPaneWidth = getNewPaneWidthOnSTSplitter(delta);
        mSecondPaneWidth = totalWidth - mFirstPaneWidth - mThridPaneWidth 
                  - mFSSplitterShadowW - mSTSplitterShadowW;
    }
}
