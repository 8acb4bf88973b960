/*
 * A FrameLayout that measures itself and its children to exactly the space its parent offers,
 * minus fixed width and height gaps read from resources, and paints its background with a color
 * supplied by a Callback. Instances come only from create, which builds the view and then calls
 * setCallback to assign a fresh view id and apply the color. Removing any child resets the
 * callback to a no-op that returns transparent, so a later setCallback(null) paints the background
 * transparent.
 */
package com.lge.customviews.stackinglayout;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lge.customviews.R;

public class InnerLayout extends FrameLayout {
    /**
     * Never null: it starts as the no-op callback and falls back to it.
     */
    private Callback callback = NoOpCallback.NO_OP;
    private int widthGap;
    private int heightGap;

    private InnerLayout(@NonNull Context context) {
        this(context, null);
    }

    private InnerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private InnerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The gaps are truncated to whole pixels.
        widthGap = (int) context.getResources().getDimension(R.dimen.inner_layout_layout_width_gap);
        heightGap = (int) context.getResources().getDimension(R.dimen.inner_layout_layout_height_gap);
    }

    public static InnerLayout create(Context context, Callback callback) {
        InnerLayout innerLayout = new InnerLayout(context);
        innerLayout.setCallback(callback);
        return innerLayout;
    }

    public void setCallback(Callback callback) {
        // A null argument keeps the current callback, but the id and background are still
        // refreshed.
        if(callback != null) {
            this.callback = callback;
        }

        // Each call gives the view a newly generated id.
        setId(View.generateViewId());
        setBackgroundColor(this.callback.getInnerLayoutBackgroundColor());
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        callback = NoOpCallback.NO_OP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // When no size is offered, such as a 0 size under an UNSPECIFIED spec, the default
        // measurement is used so the gaps cannot produce negative sizes.
        if(width == 0 || height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Example: with 500x800 offered and gaps of 20 and 40, the children and this view are
        // measured at exactly 480x760.
        width -= widthGap;
        height -= heightGap;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    interface Callback {
        int getInnerLayoutBackgroundColor();
    }

    private static abstract class NoOpCallback implements Callback {
        private static NoOpCallback NO_OP = new NoOpCallback() {
            @Override public int getInnerLayoutBackgroundColor() {
                return Color.TRANSPARENT;
            }
        };
    }
}
