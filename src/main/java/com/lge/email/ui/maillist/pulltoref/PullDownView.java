/*
 * Lays out two children, identified by the ids left and center, in a single row for the
 * pull-to-refresh header. Both onMeasure and onLayout scan the children the same way and touch
 * no child unless a visible view of each kind is found. onMeasure sizes the center view to the
 * width left over beside the left view. onLayout then centres the center view and puts the left
 * view beside it, on the left or on the right depending on the RTL locale. If the pair would not
 * fit that way, it places them one after the other from the start padding.
 */
package com.lge.email.ui.maillist.pulltoref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lge.email.R;
import com.lge.email.util.SystemUtil;

public class PullDownView extends ViewGroup {

    public PullDownView(Context context) {
        super(context);
    }

    public PullDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If several visible children share an id, the last one in child order wins. Children
        // marked GONE are skipped entirely.
        View left = null;
        View center = null;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child != null) {
                if (child.getVisibility() != View.GONE) {
                    if (child.getId() == R.id.left) {
                        left = child;
                    } else if (child.getId() == R.id.center) {
                        center = child;
                    }
                }
            }
        }

        // When both children exist, the size reported for this view comes from padding alone,
        // resolved against the parent's specs with resolveSize. The children's measured sizes are
        // not added to it.
        if (left != null && center != null) {
            final int src_width = MeasureSpec.getSize(widthMeasureSpec);
            // The left view is measured first so the center's width spec uses its current width.
            measureChild(left, widthMeasureSpec, heightMeasureSpec);
            final int left_width = left.getMeasuredWidth();
            final int remain_width = src_width - left_width;
            // The center view gets the width left over beside the left view
            final int centerWidthSpec = MeasureSpec.makeMeasureSpec(remain_width, MeasureSpec.getMode(widthMeasureSpec));
            measureChild(center, centerWidthSpec, heightMeasureSpec);

            int maxWidth = 0;
            int maxHeight = 0;
            // Account for our padding
            maxWidth += getPaddingEnd() + getPaddingStart();
            maxHeight += getPaddingBottom() + getPaddingTop();

            setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(getPaddingEnd() + getPaddingStart(), widthMeasureSpec), resolveSize(getPaddingBottom() + getPaddingTop(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View left = null;
        View center = null;
        int childCount = getChildCount();
        // The container's width is halved to give the horizontal midpoint, measured from this
        // view's own left edge.
        int containing_wid = r - l;
        containing_wid /= 2;
        int vStartPoint = getPaddingStart();
        // Despite its name, this holds the top padding and serves as the top edge for both
        // children.
        int vEndPoint = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child != null) {
                if (child.getVisibility() != View.GONE) {
                    if (child.getId() == R.id.left) {
                        left = child;
                    } else if (child.getId() == R.id.center) {
                        center = child;

                    }
                }
            }
        }

        if (left != null && center != null) {
            // Center the center view in the container and put the left view beside it
            // when both fit; otherwise lay them out one after the other from the start.

            int wid_left = left.getMeasuredWidth();
            int wid_left_h = left.getMeasuredHeight();
            int wid_center = center.getMeasuredWidth();
            int wid_center_h = center.getMeasuredHeight();

            int half_center = wid_center / 2;
            // For example, with a width of 400 the midpoint is 200. A center 100 wide has half 50,
            // and with a left view 80 wide, 80 + 50 = 130 < 200. The center then spans 150..250,
            // and the left view spans 70..150 in LTR or 250..330 in RTL.
            if (wid_left + half_center < containing_wid) {

                if (SystemUtil.isRTLLocale()) {
                    center.layout((containing_wid - half_center), vEndPoint, (containing_wid - half_center) + wid_center, vEndPoint + wid_center_h);
                    left.layout((containing_wid - half_center) + wid_center, vEndPoint, (containing_wid - half_center) + wid_center + wid_left, vEndPoint + wid_left_h);
                } else {
                    center.layout((containing_wid - half_center), vEndPoint, (containing_wid - half_center) + wid_center, vEndPoint + wid_center_h);
                    left.layout((containing_wid - half_center) - wid_left, vEndPoint, (containing_wid - half_center) - wid_left + wid_left, vEndPoint + wid_left_h);
                }

            } else {
                // This branch is reached when the left width plus half the center reaches the
                // midpoint. For example, a left view 180 wide gives 180 + 50 = 230 ≥ 200, so the
                // views are placed one after the other instead, with the center first in RTL and
                // the left view first in LTR.
                if (SystemUtil.isRTLLocale()) {
                    int center_width = center.getMeasuredWidth();
                    center.layout(vStartPoint, vEndPoint, vStartPoint + center_width, vEndPoint + center.getMeasuredHeight());
                    int left_width = center_width;
                    left.layout(left_width + vStartPoint, vEndPoint, left_width + vStartPoint + left.getMeasuredWidth(), vEndPoint + left.getMeasuredHeight());
                } else {
                    int left_width = left.getMeasuredWidth();
                    left.layout(vStartPoint, vEndPoint, vStartPoint + left_width, vEndPoint + left.getMeasuredHeight());
                    vStartPoint = left_width + vStartPoint;
                    center.layout(vStartPoint, vEndPoint, vStartPoint + center.getMeasuredWidth(), vEndPoint + center.getMeasuredHeight());
                }
            }
        }

    }
}
