/*
 * A LinearLayout row showing a sender, with a checkbox that can slide in or out. After inflation
 * it finds its child views and works out the checkbox area width, which is the checkbox width plus
 * the start gap. setXFraction turns a fraction into a horizontal offset of that width, and two
 * ObjectAnimators drive it through the "xFraction" property between -1 and 0. setHeightFraction
 * stores a factor that onMeasure applies to the measured height. setCheckboxVisibility ignores
 * requests that match the current state, and a non-animated request does nothing while either
 * animator is running.
 */
package com.lge.email.ui.settings;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.util.SystemUtil;

/**
 * VIP list item layout.
 */
public class VipListItem extends LinearLayout {
    /**
     * Length in milliseconds of both checkbox slide animations.
     */
    public static final int DURATION_CHECKBOX_ANIM = 350;
    /**
     * Property name that matches the setHeightFraction and getHeightFraction pair, so it can be
     * handed to a property animator.
     */
    public static final String HEIGHT_FRACTION = "heightFraction";

    CheckBox mCheckbox;
    VIPThumbnailView mThumbnailView;
    TextView mSenderName;
    TextView mSenderAddress;
    ViewStub mViewStub;

    private float mMarginStart;
    private float mCheckboxWidth;
    /**
     * Distance the row moves for a fraction of 1. It is set in onFinishInflate to the checkbox
     * width plus the start gap.
     */
    float mCheckboxLayoutSize;

    /**
     * Multiplier applied to the measured height in onMeasure; 1 leaves the height as measured.
     */
    private float mHeightFraction = 1f;

    /**
     * A new animator is built on every animated call. Both fields are null until the first
     * animated change in that direction, and setCheckboxVisibility reads them to detect a running
     * slide.
     */
    private ObjectAnimator mAnimatorCheckboxGone;
    private ObjectAnimator mAnimatorCheckboxVisible;

    /**
     * Constructor
     */
    public VipListItem(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public VipListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     */
    public VipListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up only here, so every method that touches mCheckbox needs a fully
        // inflated row.
        mCheckbox = (CheckBox) this.findViewById(R.id.sender_checkbox);
        mThumbnailView = (VIPThumbnailView) this.findViewById(R.id.sender_photo);
        mSenderName = (TextView) this.findViewById(R.id.sender_myname);
        mSenderAddress = (TextView) this.findViewById(R.id.sender_address);

        this.mViewStub = (ViewStub) findViewById(R.id.vip_list_divider);
        this.mMarginStart = this.getResources().getDimension(R.dimen.settings_list_gap_checkbox);
        this.mCheckboxWidth = this.getResources().getDimension(R.dimen.listitem_size_x_checkbox);
        // Example: a checkbox width of 32px and a gap of 16px give a 48px slide distance.
        this.mCheckboxLayoutSize = this.mCheckboxWidth + this.mMarginStart;
    }

    /**
     * Scales the measured height by the current height fraction.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a fraction of 0.5 and a measured height of 101px give Math.round(50.5) = 51px.
        // An exact 1 skips the multiplication.
        int measuredHeight = mHeightFraction == 1f ? getMeasuredHeight() : Math.round(
                mHeightFraction * getMeasuredHeight());
        setMeasuredDimension(getMeasuredWidthAndState(),
                measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * True when the checkbox already shows the requested state: VISIBLE for a show request, GONE
     * for a hide request. INVISIBLE never counts as a duplicate.
     */
    private boolean isDuplicated(boolean checkboxVisible) {
        if (checkboxVisible && mCheckbox.getVisibility() == View.VISIBLE) {
            return true;
        } else if (!checkboxVisible && mCheckbox.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }

    public void setCheckboxVisibility(boolean checkboxVisible, boolean animate) {
        if (isDuplicated(checkboxVisible)
                && !(checkboxVisible && isAnimationRunning(mAnimatorCheckboxGone))) {
            return;
        }

        if (checkboxVisible) {
            if (animate) {
                if (isAnimationRunning(mAnimatorCheckboxGone)) {
                    mAnimatorCheckboxGone.cancel();
                }
                startCheckboxVisibleAnimation();
            } else {
                // A non-animated change is dropped while either slide runs, so it cannot override
                // the visibility that the running slide's listener has set or will set.
                if (!(isAnimationRunning(mAnimatorCheckboxVisible) || isAnimationRunning(mAnimatorCheckboxGone))) {
                    mCheckbox.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (animate) {
                startCheckboxGoneAnimation();
            } else {
                if (!(isAnimationRunning(mAnimatorCheckboxVisible) || isAnimationRunning(mAnimatorCheckboxGone))) {
                    mCheckbox.setVisibility(View.GONE);
                }
            }
        }
    }

    private void startCheckboxVisibleAnimation() {
        // Moves from a full checkbox-area offset (-1) back to the resting position (0).
        this.mAnimatorCheckboxVisible = ObjectAnimator.ofFloat(this, "xFraction",
                new float[] {-1.0f, 0.0f});
        this.mAnimatorCheckboxVisible.setDuration(DURATION_CHECKBOX_ANIM);
        this.mAnimatorCheckboxVisible.setInterpolator(new DecelerateInterpolator(2.3f));
        this.mAnimatorCheckboxVisible.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The checkbox becomes VISIBLE as the slide begins, so it travels in with the row
                // instead of appearing at the end.
                mCheckbox.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mAnimatorCheckboxVisible.start();
    }

    private void startCheckboxGoneAnimation() {
        // Reverse slide from 0 to -1. The checkbox stays visible while the row moves and is hidden
        // only when the slide ends.
        this.mAnimatorCheckboxGone = ObjectAnimator.ofFloat(this, "xFraction", new float[] {0f,
                -1f});
        this.mAnimatorCheckboxGone.setDuration(VipListItem.DURATION_CHECKBOX_ANIM);
        this.mAnimatorCheckboxGone.setInterpolator(new DecelerateInterpolator(2.3f));
        this.mAnimatorCheckboxGone.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Passes 0 to ViewCompat.setTranslationX, the same value setXFraction(0) would pass, before the
                // checkbox is set to GONE.
                ViewCompat.setTranslationX(VipListItem.this, 0.0F);
                mCheckbox.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mAnimatorCheckboxGone.start();
    }

    private boolean isAnimationRunning(Animator animator) {
        // A null animator means that direction was never animated, which counts as not running.
        return animator != null ? animator.isRunning() : false;
    }

    /**
     * Shifts the item horizontally by a fraction of the checkbox area, mirrored for RTL.
     */
    public void setXFraction(float xFraction) {
        // Example in LTR: a fraction of -0.5 with a 48px area passes -24. In RTL the sign flips
        // and +24 is passed, which mirrors the direction.
        if (!SystemUtil.isRTLLocale()) {
            ViewCompat.setTranslationX(this, this.mCheckboxLayoutSize * xFraction);
        } else {
            ViewCompat.setTranslationX(this, -xFraction * this.mCheckboxLayoutSize);
        }
    }

    public void setHeightFraction(float heightFraction) {
        // requestLayout leads to a new onMeasure, which applies the stored fraction to the height.
        this.mHeightFraction = heightFraction;
        requestLayout();
    }

    public float getHeightFraction() {
        return this.mHeightFraction;
    }
}
