/*
 * Draws the zoom guide overlay, a dimming layer plus a box showing the font size percentage,
 * inflated from font_guide_layout into this frame. The scale detectors call setTextSize and
 * setScale to size the box, updateZoomText to show the percent, and updateFontGuideVisibility to
 * fade it in or out. Showing sets both views VISIBLE at once. Hiding only starts the fade-outs,
 * and their listeners set GONE when each one ends.
 */
package com.lge.email.ui.maillist.pinchAction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.util.SystemUtil;

public class FontGuideView extends FrameLayout implements IFontGuideView {

    /**
     * Durations are in milliseconds. On hide the dim layer fades over 2000 while the guide box
     * fades over 600, so the box disappears first.
     */
    private static final int ANIM_DURATION_FADE_IN = 600;
    private static final int ANIM_DURATION_FADE_OUT = 2000;
    private static final int ANIM_DURATION_FADE_OUT_FOR_GUIDE = 600;

    /**
     * Base sizes in dip, multiplied by the font scale in setTextSize.
     */
    private static final int GUIDE_NUMBER_SIZE = 28;
    private static final int GUIDE_TEXT_SIZE = 16;

    private TextView mFontGuideText;
    private TextView mFontGuideNumber;

    private LinearLayout mFontGuide;
    private LinearLayout mDimLayout;

    private AlphaAnimation mFadeInAnim;
    private AlphaAnimation mFadeOutAnim;
    private AlphaAnimation mFadeOutAnimForGuideText;

    public FontGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public FontGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FontGuideView(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("ResourceAsColor")
    public void initView(Context context) {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(frameLayoutParams);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned view is this frame itself, so the lookups in
        // initializeFontGuideView search its inflated children.
        View view = inflater.inflate(R.layout.font_guide_layout, this, true);
        initializeFontGuideView(view);
    }

    @Override
    public void setScale(float scale) {
        mFontGuide.setScaleX(scale);
        mFontGuide.setScaleY(scale);
    }

    @Override
    public void setTextSize(float scate) {
        // Example: scale 1.2 gives 19.2 dip for the label and 33.6 dip for the number.
        mFontGuideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, GUIDE_TEXT_SIZE * scate);
        mFontGuideNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, GUIDE_NUMBER_SIZE * scate);
    }

    @Override
    public void updateZoomText(int newFontSize) {
        // Arabic puts the percent sign before the number, while Farsi and other locales put it
        // after. String.format uses the default locale, so its digits can follow that locale,
        // whereas String.valueOf gives ASCII digits.
        if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC) {
            mFontGuideNumber.setText("%" + String.format("%d", newFontSize));
        } else if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_FARSI) {
            mFontGuideNumber.setText(String.format("%d", newFontSize) + "%");
        } else {
            mFontGuideNumber.setText(String.valueOf(newFontSize) + "%");
        }
        mFontGuideText.setText(R.string.sp_zoom_font_size);
    }

    @Override
    public boolean updateFontGuideVisibility(boolean isVisible, IElevationControl control) {
        // Read before the visibility changes so the return value can tell a fresh open from a
        // repeat call.
        boolean isOpen = mFontGuide.getVisibility() == View.VISIBLE;

        if (isVisible) {
            mDimLayout.startAnimation(mFadeInAnim);
            mFontGuide.startAnimation(mFadeInAnim);
            mDimLayout.setVisibility(View.VISIBLE);
            mFontGuide.setVisibility(View.VISIBLE);
            control.disableElavation();
            // True only when the guide was not visible before, e.g. on the first onScaleBegin.
            // Callers use this to size the guide once.
            return !isOpen;
        } else {
            mDimLayout.startAnimation(mFadeOutAnim);
            mFontGuide.startAnimation(mFadeOutAnimForGuideText);
            control.enableElavation();
            return true;
        }
    }

    private void initializeFontGuideView(View view) {
        mFontGuideText = (TextView) view.findViewById(R.id.font_guide_text);
        mFontGuideNumber = (TextView) view.findViewById(R.id.font_guide_number);
        mFontGuide = (LinearLayout) view.findViewById(R.id.font_guide);
        mDimLayout = (LinearLayout) view.findViewById(R.id.dimLayout);

        mFadeInAnim = new AlphaAnimation(0, 1);
        mFadeInAnim.setDuration(ANIM_DURATION_FADE_IN);
        mFadeInAnim.setInterpolator(new DecelerateInterpolator(3.0f));

        mFadeOutAnim = new AlphaAnimation(1, 0);
        mFadeOutAnim.setDuration(ANIM_DURATION_FADE_OUT);
        mFadeOutAnim.setInterpolator(new DecelerateInterpolator(3.0f));

        mFadeOutAnimForGuideText = new AlphaAnimation(1, 0);
        mFadeOutAnimForGuideText.setDuration(ANIM_DURATION_FADE_OUT_FOR_GUIDE);
        mFadeOutAnimForGuideText.setInterpolator(new DecelerateInterpolator(3.0f));

        // When the 2000 ms fade-out ends, the dim layer leaves layout. The guide box is removed by
        // its own 600 ms listener below.
        mFadeOutAnim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation anim) {
                mDimLayout.setVisibility(View.GONE);
            }
        });

        mFadeOutAnimForGuideText.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation anim) {
                mFontGuide.setVisibility(View.GONE);
            }
        });
    }
}
