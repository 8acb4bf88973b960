/*
 * Supplies the clamping and width rules for a right-to-left layout, where the first pane is at the
 * right edge, followed by the second and then the third toward the left. Widths are therefore
 * measured from the right edge of the layout: the first pane is whatever lies right of the
 * first-second splitter. Dragging the first-second splitter keeps the third pane's measured width
 * and gives the rest to the second. Dragging the second-third splitter keeps the first pane and
 * gives the rest to the third. Threshold checks make a pane collapse to zero or keep a minimum
 * width.
 */
package com.lge.email.ui.mailbox.tablet.touch;

import com.lge.email.ui.mailbox.tablet.view.Mediator;

public class SplitterTouchListenerRTLImpl extends SplitterTouchListener {
    public SplitterTouchListenerRTLImpl(Mediator mediator) {
        super(mediator);
    }

    /**
     * The lower bound leaves room for the third pane, its shadow and the threshold. The upper
     * bound lets the shadow reach the layout's right edge.
     */
    @Override
    int getNewPosXOnFSSplitter(int delta) {
        // right limit
        if (delta < -mFSSplitterShadowTouchGap + mThirdPane.getMeasuredWidth()
                + mSTSplitterShadowW + mSplitbarRightThreshold) {
            delta = -mFSSplitterShadowTouchGap + mThirdPane.getMeasuredWidth()
                + mSTSplitterShadowW + mSplitbarRightThreshold;
        }

        // left limit
        if (delta + mFSSplitterShadowTouchGap + mFSSplitterShadowW > totalWidth) {
            delta = totalWidth - (mFSSplitterShadowTouchGap + mFSSplitterShadowW);
        }

        return delta;
    }

    int getFirstPaneWidthOnFSSplitter(int delta) {
        // The first pane spans from the splitter to the right edge.
        int nFirstPaneW =
            totalWidth - delta - mFSSplitterShadowW - mFSSplitterShadowTouchGap;

        // right limit
        if (delta < -mFSSplitterShadowTouchGap + mThirdPane.getMeasuredWidth()
                + mSTSplitterShadowW + mSplitbarRightThreshold) {
            delta = -mSTSplitterShadowTouchGap + mThirdPane.getMeasuredWidth()
                + mSTSplitterShadowW + mSplitbarRightThreshold;
            nFirstPaneW = totalWidth - delta - mFSSplitterShadowW - mSTSplitterShadowTouchGap;
        }

        // When the splitter comes within the left threshold of the right edge, delta snaps to the
        // edge and the first pane collapses to 0. For example, with width 1000, gap 10, shadow 20
        // and threshold 270, any delta above 700 gives 0.
        if (delta + mFSSplitterShadowTouchGap + mFSSplitterShadowW + mSplitbarLeftThreshold > 
                    totalWidth) {
            delta = totalWidth - (mFSSplitterShadowTouchGap + mFSSplitterShadowW);
            nFirstPaneW = totalWidth - delta - mFSSplitterShadowW - mFSSplitterShadowTouchGap;
        }

        return nFirstPaneW;
    }

    @Override
    int getNewPosXOnSTSplitter(int delta) {
        // mSecondThirdPw holds the first-second shadow width, so mFirstPaneWithSpliter is the
        // first pane plus that shadow.
        int mSecondThirdPw = mFSSplitterShadowW;
        int mFirstPaneWithSpliter = mSecondThirdPw + mFirstPane.getMeasuredWidth(); 

        // right limit
        if (delta < -mSTSplitterShadowTouchGap + mSplitbarRightThreshold) {
            delta = -mSTSplitterShadowTouchGap + mSplitbarRightThreshold;
        }

        // left limit
        if (delta + mSTSplitterShadowTouchGap + mSTSplitterShadowW > 
                totalWidth - mFirstPaneWithSpliter) {
            delta = totalWidth - (mSTSplitterShadowTouchGap + mSTSplitterShadowW) 
              - mFirstPaneWithSpliter;
        }

        return delta;
    }

    int getNewPaneWidthOnSTSplitter(int delta) {
        int mSecondThirdPw = mFSSplitterShadowW;
        int mFirstPaneWithSpliter = mSecondThirdPw + mFirstPane.getMeasuredWidth(); 

        int mSecondPw = totalWidth - delta - 
            mSTSplitterShadowW - mSTSplitterShadowTouchGap - mFirstPaneWithSpliter;

        // right limit
        if (delta < -mSTSplitterShadowTouchGap + mSplitbarRightThreshold) {
            delta = -mSTSplitterShadowTouchGap + mSplitbarRightThreshold;
            mSecondPw = totalWidth - delta - mSTSplitterShadowW 
                - mSTSplitterShadowTouchGap - mFirstPaneWithSpliter;
        }

        // left limit: the second pane collapses
        if (delta + mSTSplitterShadowTouchGap + mSTSplitterShadowW + mSplitbarLeftThreshold > 
                totalWidth - mFirstPaneWithSpliter) {
            delta = totalWidth - (mSTSplitterShadowTouchGap + mSTSplitterShadowW);
            mSecondPw = totalWidth - delta - mSTSplitterShadowW 
                - mSTSplitterShadowTouchGap;
        }

        return mSecondPw;
    }

    @Override
    void updateAllPaneWidthOnFSSplitter(int delta) {
        mFirstPaneWidth = getFirstPaneWidthOnFSSplitter(delta);
        // Subtracting the third pane's measured width here means the next line always gives the
        // third pane that same measured width back.
        mSecondPaneWidth = totalWidth - mFirstPaneWidth - 
                      mFSSplitterShadowW - mThirdPane.getMeasuredWidth() - mSTSplitterShadowW;
        mThridPaneWidth = totalWidth - mSecondPaneWidth - mFirstPaneWidth 
                                     - mFSSplitterShadowW - mSTSplitterShadowW;
    }

    @Override
    void updateAllPaneWidthOnSTSplitter(int delta) {
        // The first pane keeps its measured width, and the third pane takes the remainder after
        // the second pane and both shadows.
        mFirstPaneWidth = mFirstPane.getMeasuredWidth();
        mSecondPaneWidth = getNewPaneWidthOnSTSplitter(delta);
        mThridPaneWidth = totalWidth - mSecondPaneWidth - mFirstPaneWidth 
                           - mFSSplitterShadowW - mSTSplitterShadowW;
    }
}
