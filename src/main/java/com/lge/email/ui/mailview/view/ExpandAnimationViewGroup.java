/*
 * A LinearLayout that reports only a fraction of its measured height, so animating the fraction
 * from 0 to 1 slides it open and back.
 */
package com.lge.email.ui.mailview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandAnimationViewGroup extends LinearLayout {

    /**
     * Starts at 0, so the group measures at zero height until a fraction is set.
     */
    private float mHeightFraction;

    public ExpandAnimationViewGroup(Context context) {
        super(context);
    }

    public ExpandAnimationViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandAnimationViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newHeight;
        if (mHeightFraction == 1f) {
            newHeight = getMeasuredHeight();

        } else {
            // For example, a fraction of 0.5 on 301 px rounds to 151 px.
            newHeight = Math.round(mHeightFraction * getMeasuredHeight());
        }
        setMeasuredDimension(getMeasuredWidthAndState(), View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY));
    }

    public void setHeightFraction(float value) {

        mHeightFraction = value;
        // Triggers a new measure so the fraction takes effect; an animator calls this on every
        // frame.
        requestLayout();
    }
}
