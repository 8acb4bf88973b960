/*
 * Controls one split bar made of three views found in the layout: the bar, a shadow, and a touch
 * area that carries the drag listener. init must run first. It reads the shadow and touch widths
 * from dimension resources, applies them, and hides the shadow. Moving the bar places the touch
 * area beside it, shifted by half the difference between the two widths.
 */
package com.lge.email.ui.mailbox.tablet.view;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import com.lge.email.ui.mailbox.tablet.util.TabletConstants;

public class Splitter {
    View mSplitter;
    View mShadow;
    View mTouchArea;

    int mShadowW;
    int mTouchAreaW;
    int mTouchGap;

    public void init(ViewGroup layout, int spliterId, int spliterShadowId, int spliterTouchId, int splitterShadowWRes, int spliterTouchAreaWRes) {
        mSplitter = layout.findViewById(spliterId);
        mShadow = layout.findViewById(spliterShadowId);
        mTouchArea = layout.findViewById(spliterTouchId);
        mShadowW = (int) layout.getResources().getDimension(splitterShadowWRes);
        mTouchAreaW = (int) layout.getResources().getDimension(spliterTouchAreaWRes);
        // Half the difference in integer math, made positive. A shadow of 20 px and a touch area
        // of 40 px give (20 - 40) / 2 = -10, so the gap is 10.
        mTouchGap = Math.abs((mShadowW - mTouchAreaW) / 2);
        setPaneWidth(mShadow, mShadowW);
        setPaneWidth(mTouchArea, mTouchAreaW);
        setShadowVisibility(false);
    }

    public void setTouchEnable(boolean enable) {
        mTouchArea.setEnabled(enable);
    }

    public void setSplitterWidth(int width) {
        setPaneWidth(mSplitter, width);
    }

    public int getSplitterWidth() {
        return getPaneWidth(mSplitter);
    }

    public int getShadowWidth() {
        // This width and the gap both read 0 while the bar is not VISIBLE.
        return isSplitterVisible() ? mShadowW : 0;
    }

    public int getSplitterShadowTouchGapWidth() {
        return isSplitterVisible() ? mTouchGap : 0;
    }

    public void setVisibility(boolean visible) {
        if (visible) {
            mSplitter.setVisibility(View.VISIBLE);
            mTouchArea.setVisibility(View.VISIBLE);
        } else {
            // GONE takes both the bar and its touch area out of layout, while the shadow only ever
            // turns INVISIBLE.
            mSplitter.setVisibility(View.GONE);
            mTouchArea.setVisibility(View.GONE);
        }
    }

    public void setShadowVisibility(boolean visible) {
        if (visible) {
            mShadow.setVisibility(View.VISIBLE);
        } else {
            mShadow.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isSplitterVisible() {
        return mSplitter.getVisibility() == View.VISIBLE;
    }

    public void moveSplitter(int w, boolean animated, TimeInterpolator interpolator) {
        if (animated) {
            mSplitter.animate().x(w)
                    .setInterpolator(interpolator)
                    .setDuration(TabletConstants.SLIDE_DURATION_MS_DEF);
        } else {
            mSplitter.setX(w);
        }
        // The touch area jumps at once, even while the bar animates. It starts gap pixels left of
        // w: with a gap of 10 and w of 400 it sits at x 390, and on a hidden bar it sits at w.
        mTouchArea.setX(w - getSplitterShadowTouchGapWidth());
        mShadow.setX(getSplitterShadowTouchGapWidth());
    }

    public void moveSplitterShadowArea(int w) {
        mTouchArea.setX(w);
    }

    public boolean isTouchAreaMatch(int resId) {
        return mTouchArea.getId() == resId;
    }

    public void setOnTouchListener(View.OnTouchListener l) {
        mTouchArea.setOnTouchListener(l);
    }

    private void setPaneWidth(View view, int w) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Skipping an unchanged width avoids a layout request.
        if (layoutParams.width == w) {
            return;
        }
        layoutParams.width = w;
        view.setLayoutParams(layoutParams);
    }

    private int getPaneWidth(View view) {
        return view.getLayoutParams().width;
    }
}
