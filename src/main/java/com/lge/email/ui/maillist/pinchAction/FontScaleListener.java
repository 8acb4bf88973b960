/*
 * Turns a pinch gesture into a new font scale. onScaleBegin opens the guide, onScale previews the
 * percentage and scales the guide, and onScaleEnd commits the result to the font manager and hides
 * the guide. mCurrentScale holds the committed scale as a fraction and is the base for each
 * gesture.
 */
package com.lge.email.ui.maillist.pinchAction;

import com.lge.email.util.FeatureLoggingUtil;

public class FontScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private float mScaleFactor = 1f;
    private float mCurrentScale = 1f;

    IFontManager mFontManager;
    IFontGuideView mFontGuideView;

    public FontScaleListener(IFontManager fontManager, IFontGuideView fontGuideView) {
        mFontManager = fontManager;
        mFontGuideView = fontGuideView;
        // The font scale is a whole percent; 120 becomes 1.2 here.
        mCurrentScale = mFontManager.getFontScale() / 100.0f;

        mFontGuideView.setTextSize(mCurrentScale);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mScaleFactor = detector.getScaleFactor();
        // Preview only: e.g. base 1.2 times factor 1.1 shows 132, while mCurrentScale stays 1.2
        // until onScaleEnd.
        float scale = mCurrentScale * mScaleFactor;
        mFontGuideView.updateZoomText(Math.round(scale * 100));
        mFontGuideView.setScale(mScaleFactor);
        return super.onScale(detector);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mFontManager.onScaleStart();
        detector.setCurrentScale(mCurrentScale);
        boolean isOpen = mFontGuideView.updateFontGuideVisibility(true, mFontManager);
        mFontGuideView.updateZoomText(mFontManager.getFontScale());
        if (isOpen == true) {
            mFontGuideView.setScale(mFontManager.getFontScale() / 100f);
        }
        return super.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        FeatureLoggingUtil.sendMLTLog("Email_PinchZoom");
        // Commits using the last factor seen by onScale, then resets the guide scale to 1 and
        // resizes its text for the new base.
        mCurrentScale *= mScaleFactor;
        detector.setCurrentScale(mCurrentScale);
        mFontManager.setFontScale(Math.round(mCurrentScale * 100));
        mFontGuideView.updateZoomText(Math.round(mCurrentScale * 100));
        mFontGuideView.setScale(1f);
        mFontGuideView.setTextSize(mCurrentScale);
        mFontGuideView.updateFontGuideVisibility(false, mFontManager);
        mFontManager.onScaleEnd();
        super.onScaleEnd(detector);
    }
}
