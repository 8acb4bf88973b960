/*
 * Zooms the font with keys and the scroll wheel instead of a pinch. Hover enter sets mIsHoverOn.
 * onKeyDown with either Ctrl key while hovering calls onEnterScaling, which sets mCtrlPressed
 * and opens the guide. Scroll events then adjust mCurrentScale, and onKeyUp or hover exit calls
 * onExitScaling to commit. onKeyDown and onKeyUp are not overrides, so the host must forward key
 * events to them.
 */
package com.lge.email.ui.maillist.pinchAction;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lge.email.log.LGEmailLog;
import com.lge.email.util.FeatureLoggingUtil;

public class KeyScaleGestureDetector implements View.OnGenericMotionListener {

    private final String TAG = "[KeyScaleGestureDetector] ";
    IFontManager mFontManager;
    IFontGuideView mFontGuideView;

    private boolean mCtrlPressed = false;
    private boolean mIsHoverOn = false;
    private float mCurrentScale = 1f;

    public KeyScaleGestureDetector(IFontManager fontManager, IFontGuideView fontGuideView) {
        mFontManager = fontManager;
        mFontGuideView = fontGuideView;

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Starts only when hovering and not already scaling, so repeated key downs do not reload
        // the scale from the font manager.
        if (!mCtrlPressed && mIsHoverOn) {
            if ((keyCode == KeyEvent.KEYCODE_CTRL_LEFT) || (keyCode == KeyEvent.KEYCODE_CTRL_RIGHT)) {
                onEnterScaling();
                ret = true;
            }
        }
        return ret;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Exits only if scaling started, and then returns true to mark the key as handled.
        if (mCtrlPressed) {
            if ((keyCode == KeyEvent.KEYCODE_CTRL_LEFT) || (keyCode == KeyEvent.KEYCODE_CTRL_RIGHT)) {
                onExitScaling();
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                if (!mIsHoverOn) {
                    mIsHoverOn = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_SCROLL:
                if (mIsHoverOn && mCtrlPressed) {
                    // Each scroll step moves the scale by a hundredth of the axis value, e.g. 1.0
                    // takes 1.20 to 1.21. The result is then clamped to 0.78 to 1.6.
                    mCurrentScale += event.getAxisValue(MotionEvent.AXIS_VSCROLL) / 100;
                    if (mCurrentScale > PinchConstants.sMaxZoomScale)
                        mCurrentScale = PinchConstants.sMaxZoomScale;

                    if (mCurrentScale < PinchConstants.sMinZoomScale)
                        mCurrentScale = PinchConstants.sMinZoomScale;


                    // Rounded as onExitScaling does. Only the text size changes
                    // here; the guide's scale is left as is.
                    mFontGuideView.updateZoomText(Math.round(mCurrentScale * 100));
                    mFontGuideView.setTextSize(mCurrentScale);
                    return true;
                }
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                // Leaving the view commits any scaling in progress, as a key release would.
                if (mIsHoverOn) {
                    mIsHoverOn = false;
                    onExitScaling();
                    return true;
                }
            default:
                break;
        }
        return false;
    }

    private void onEnterScaling() {
        mCtrlPressed = true;
        // Reloaded on each entry so scrolling starts from the saved percent, e.g. 110 gives 1.1.
        mCurrentScale = mFontManager.getFontScale() / 100f;
        LGEmailLog.d(TAG + "[onEnterScaling] mCurrentScale : " + mCurrentScale);
        mFontManager.onScaleStart();
        mFontGuideView.updateZoomText(mFontManager.getFontScale());
        boolean isOpen = mFontGuideView.updateFontGuideVisibility(true, mFontManager);
        if (isOpen == true) {
            mFontGuideView.setTextSize(mCurrentScale);
        }
    }

    private void onExitScaling() {
        // The guard keeps a key release followed by a hover exit from committing twice.
        if (mCtrlPressed) {
            FeatureLoggingUtil.sendMLTLog("Email_PinchZoom");
            mCtrlPressed = false;
            mFontManager.setFontScale(Math.round(mCurrentScale * 100));
            mFontGuideView.updateZoomText(Math.round(mCurrentScale * 100));
            mFontGuideView.setScale(1f);
            mFontGuideView.setTextSize(mCurrentScale);
            mFontGuideView.updateFontGuideVisibility(false, mFontManager);
            mFontManager.onScaleEnd();
        }
    }
}
