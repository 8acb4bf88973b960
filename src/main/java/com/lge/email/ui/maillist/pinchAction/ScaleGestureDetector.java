/*
 * Turns a stream of touch events into a pinch-scale gesture and reports it through
 * OnScaleGestureListener with begin, scale and end callbacks. onTouchEvent does all the work: it
 * finds a focus point and a span from the active pointers, then decides whether a gesture starts,
 * continues or ends. A double tap (through the inner GestureDetector) or a held stylus button
 * switches to anchored mode, where the focus stays fixed and vertical distance drives the scale.
 * The scale that is reported is held between PinchConstants.sMinZoomScale and sMaxZoomScale,
 * measured against the scale the caller last passed to setCurrentScale.
 */
package com.lge.email.ui.maillist.pinchAction;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.InputEventConsistencyVerifier;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ScaleGestureDetector implements IFontScaleDetector {
    private static final int ANCHORED_SCALE_MODE_NONE = 0;
    private static final int ANCHORED_SCALE_MODE_DOUBLE_TAP = ANCHORED_SCALE_MODE_NONE + 1;
    private static final int ANCHORED_SCALE_MODE_STYLUS = ANCHORED_SCALE_MODE_DOUBLE_TAP + 1;
    /**
     * Halves the relative span change in anchored mode. For example, spans of 120 and 100 give a
     * step of 0.1 rather than 0.2.
     */
    private static final float SCALE_FACTOR = 0.5f;
    /**
     * Scale already applied by the caller, set through setCurrentScale. The clamp in onTouchEvent
     * multiplies by it to find the total zoom; it stays 1 until set.
     */
    private float mCurrentScale = 1.0f;
    private final Context mContext;
    private final OnScaleGestureListener mListener;
    private int mSpanSlop;
    private int mMinSpan;
    private final Handler mHandler;
    private boolean mInProgress;
    /**
     * True when the latest anchored-mode event lies above the anchor point (a smaller Y).
     * getScaleFactor uses it to decide whether a growing span means zoom in or zoom out.
     */
    private boolean mEventBeforeOrAboveStartingGestureEvent;
    private float mFocusX;
    private float mFocusY;
    private float mCurrSpanX;
    private float mCurrSpanY;
    private float mPrevSpanX;
    private float mPrevSpanY;
    private float mCurrSpan;
    private float mPrevSpan;
    private float mInitialSpan;
    private long mCurrTime;
    private long mPrevTime;
    private boolean mQuickScaleEnabled;
    private boolean mStylusScaleEnabled;
    private GestureDetector mGestureDetector;
    private float mAnchoredScaleStartX;
    private float mAnchoredScaleStartY;
    /**
     * NONE means a normal multi-pointer pinch. Any other value fixes the focus at
     * mAnchoredScaleStart and selects the slop threshold and the factor formula used for anchored
     * mode.
     */
    private int mAnchoredScaleMode = ANCHORED_SCALE_MODE_NONE;

    private final InputEventConsistencyVerifier mInputEventConsistencyVerifier;

    public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        this(context, listener, null);
    }

    /**
     * Base listener whose begin callback accepts every gesture. onScale returns false, so the
     * previous span is kept and each factor is measured from the span at the start.
     */
    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Intentionally empty
        }
    }

    /**
     * Touch slop is doubled to get the span slop, and the minimum span comes from a system
     * dimension resource. Quick (double-tap) scale and stylus scale are switched on only for apps
     * targeting newer SDK levels.
     */
    public ScaleGestureDetector(Context context, OnScaleGestureListener listener, Handler handler) {
        if (InputEventConsistencyVerifier.isInstrumentationEnabled()) {
            mInputEventConsistencyVerifier = new InputEventConsistencyVerifier(this,
                    ANCHORED_SCALE_MODE_NONE);
        } else {
            mInputEventConsistencyVerifier = null;
        }

        mContext = context;
        mListener = listener;
        mSpanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;

        mMinSpan = context.getResources().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("config_minScalingSpan", "dimen", "android"));
        mHandler = handler;

        final int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setQuickScaleEnabled(true);
        }

        if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setStylusScaleEnabled(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (mInputEventConsistencyVerifier != null) {
            mInputEventConsistencyVerifier.onTouchEvent(event, ANCHORED_SCALE_MODE_NONE);
        }

        // Stored before any callback runs, so getEventTime and getTimeDelta reflect this event
        // while the listener handles it.
        mCurrTime = event.getEventTime();

        final int action = event.getActionMasked();

        // The gesture detector sees each event before the logic below, so a double tap sets
        // anchored mode in time for this same event to be measured with the fixed anchor.
        if (mQuickScaleEnabled) {
            mGestureDetector.onTouchEvent(event);
        }

        final int count = event.getPointerCount();
        final boolean isStylusButtonDown =
                (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;

        // Letting go of the stylus button during a stylus-anchored gesture counts as the end of
        // the stream, just as ACTION_UP does.
        final boolean anchoredScaleCancelled =
                mAnchoredScaleMode == ANCHORED_SCALE_MODE_STYLUS && !isStylusButtonDown;
        final boolean streamComplete = action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL || anchoredScaleCancelled;

        // A new ACTION_DOWN also closes any gesture left open, so a stream with a lost UP does not
        // carry state forward. When the stream is complete the method returns false at once and
        // skips all measuring.
        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            if (mInProgress) {
                mListener.onScaleEnd(this);
                mInProgress = false;
                mInitialSpan = 0;
                mAnchoredScaleMode = ANCHORED_SCALE_MODE_NONE;
                handled = true;
            } else if (inAnchoredScaleMode() && streamComplete) {
                mInProgress = false;
                mInitialSpan = 0;
                mAnchoredScaleMode = ANCHORED_SCALE_MODE_NONE;
            }

            if (streamComplete) {
                return false;
            }
        }

        // A stylus gesture starts at the point where the button is first seen down, and
        // mInitialSpan resets so that slop is measured from zero.
        if (!mInProgress && mStylusScaleEnabled && !inAnchoredScaleMode()
                && !streamComplete && isStylusButtonDown) {
            mAnchoredScaleStartX = event.getX();
            mAnchoredScaleStartY = event.getY();
            mAnchoredScaleMode = ANCHORED_SCALE_MODE_STYLUS;
            mInitialSpan = 0;
        }

        final boolean configChange = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN
                || anchoredScaleCancelled;

        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // On POINTER_UP the lifting pointer is still in the event. It is skipped and the divisor
        // is reduced by one, so the focus and span already describe the pointers that remain.
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        final int div = pointerUp ? count - 1 : count;
        final float focusX;
        final float focusY;
        if (inAnchoredScaleMode()) {
            focusX = mAnchoredScaleStartX;
            focusY = mAnchoredScaleStartY;
            if (event.getY() < focusY) {
                mEventBeforeOrAboveStartingGestureEvent = true;
            } else {
                mEventBeforeOrAboveStartingGestureEvent = false;
            }
        } else {
            // The focus is the mean of the pointer positions. For example, pointers at (100,200)
            // and (300,400) give a focus of (200,300).
            float sumX, sumY;
            sumX = sumY = 0.0f;
            for (int i = 0; i < count; i++) {

                if (skipIndex == i) continue;
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            focusX = sumX / div;
            focusY = sumY / div;
        }

        float devSumX, devSumY;
        devSumX = devSumY = 0.0f;

        for (int i = 0; i < count; i++) {

            if (skipIndex == i) continue;

            devSumX += Math.abs(event.getX(i) - focusX);
            devSumY += Math.abs(event.getY(i) - focusY);
        }

        // Span is twice the mean distance from the focus along each axis. In the example, devX and
        // devY are both 100, so spanX and spanY are 200 and the diagonal span is hypot(200,200),
        // about 282.8.
        final float devX = devSumX / div;
        final float devY = devSumY / div;

        final float spanX = devX * 2;
        final float spanY = devY * 2;
        final float spanRotated;
        // In anchored mode only the vertical distance from the anchor counts, so moving a single
        // finger or the stylus up or down changes the scale.
        if (inAnchoredScaleMode()) {
            spanRotated = spanY;
        } else {
            spanRotated = (float) Math.hypot(spanX, spanY);
        }

        final boolean wasInProgress = mInProgress;
        mFocusX = focusX;
        mFocusY = focusY;
        // When the pointer count changes or the pinch becomes too narrow, a normal gesture ends.
        // Because wasInProgress stays true, the block below can start it again on the same event
        // with a new baseline, so the scale does not jump.
        if (!inAnchoredScaleMode() && mInProgress && (spanRotated < mMinSpan || configChange)) {
            mListener.onScaleEnd(this);
            handled = true;
            mInProgress = false;
            mInitialSpan = spanRotated;
        }

        // When the pointer set changes, every current, previous and initial span is reset to the
        // new measurement, so the next factor begins at 1.
        if (configChange) {
            mCurrSpanX = spanX;
            mPrevSpanX = mCurrSpanX;

            mCurrSpanY = spanY;
            mPrevSpanY = mCurrSpanY;

            mCurrSpan = spanRotated;
            mPrevSpan = mCurrSpan;
            mInitialSpan = mCurrSpan;
        }

        // Anchored gestures need only the span slop (twice touch slop) as a minimum span, not the
        // system minimum scaling span.
        final int minSpan = inAnchoredScaleMode() ? mSpanSlop : mMinSpan;
        // A new gesture needs a span of at least minSpan and a span change from mInitialSpan
        // greater than mSpanSlop. A restart after a pointer change skips the slop check. For
        // example, with a slop of 32 and an initial span of 200, the gesture begins once the span
        // passes 232.
        if (!mInProgress && spanRotated >= minSpan &&
                (wasInProgress || Math.abs(spanRotated - mInitialSpan) > mSpanSlop)
                ) {
            mCurrSpanX = spanX;
            mPrevSpanX = mCurrSpanX;

            mCurrSpanY = spanY;
            mPrevSpanY = mCurrSpanY;

            mCurrSpan = spanRotated;
            mPrevSpan = mCurrSpan;
            mPrevTime = mCurrTime;
            // The listener can refuse the gesture by returning false. In that case mInProgress
            // stays false and onScale is not called.
            mInProgress = mListener.onScaleBegin(this);
            handled = true;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            mCurrSpanX = spanX;
            mCurrSpanY = spanY;
            mCurrSpan = spanRotated;

            boolean updatePrev = true;

            if (mInProgress) {
                // Clamp the accumulated scale to the allowed zoom range
                float accamulatedScale = getScaleFactor() * mCurrentScale;
                // mPrevSpan is rewritten so that getScaleFactor times mCurrentScale lands exactly
                // on the limit. For example, with a current scale of 1.5 and a maximum of 2,
                // mPrevSpan becomes mCurrSpan/2*1.5, so the factor is 2/1.5 and the total is 2.
                // In anchored mode the anchored factor formula is inverted instead.
                if (accamulatedScale > PinchConstants.sMaxZoomScale) {
                    mPrevSpan = inAnchoredScaleMode()
                            ? anchoredPrevSpan(PinchConstants.sMaxZoomScale / mCurrentScale)
                            : mCurrSpan / PinchConstants.sMaxZoomScale * mCurrentScale;
                    mInitialSpan = mPrevSpan;
                } else if (accamulatedScale < PinchConstants.sMinZoomScale) {
                    mPrevSpan = inAnchoredScaleMode()
                            ? anchoredPrevSpan(PinchConstants.sMinZoomScale / mCurrentScale)
                            : mCurrSpan / PinchConstants.sMinZoomScale * mCurrentScale;
                    mInitialSpan = mPrevSpan;
                }

                // If onScale returns false, the previous spans and time are left as they were. The
                // next factor is then measured from the last accepted span and builds up across
                // moves.
                updatePrev = mListener.onScale(this);
                handled = true;
            }

            if (updatePrev) {
                mPrevSpanX = mCurrSpanX;
                mPrevSpanY = mCurrSpanY;
                mPrevSpan = mCurrSpan;
                mPrevTime = mCurrTime;
            }
        }

        // Anchored mode always reports the event as handled, so the caller keeps sending the
        // stream even before a gesture has begun.
        return handled || inAnchoredScaleMode();
    }

    private boolean inAnchoredScaleMode() {
        return mAnchoredScaleMode != ANCHORED_SCALE_MODE_NONE;
    }

    /**
     * Previous span for which the anchored getScaleFactor returns the given factor. If that factor
     * cannot be reached, the current span is returned so the factor is 1.
     */
    private float anchoredPrevSpan(float factor) {
        float ratio = mEventBeforeOrAboveStartingGestureEvent ? 3 - 2 * factor : 2 * factor - 1;
        return ratio > 0 ? mCurrSpan / ratio : mCurrSpan;
    }

    /**
     * The GestureDetector is created only once, on the first enable. Disabling keeps it but stops
     * feeding it events, so double-tap anchoring stops.
     */
    public void setQuickScaleEnabled(boolean scales) {
        mQuickScaleEnabled = scales;
        if (mQuickScaleEnabled && mGestureDetector == null) {
            GestureDetector.SimpleOnGestureListener gestureListener
                    = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    mAnchoredScaleStartX = event.getX();
                    mAnchoredScaleStartY = event.getY();
                    mAnchoredScaleMode = ANCHORED_SCALE_MODE_DOUBLE_TAP;
                    return true;
                }
            };
            mGestureDetector = new GestureDetector(mContext, gestureListener, mHandler);
        }
    }

    public boolean isQuickScaleEnabled() {
        return mQuickScaleEnabled;
    }

    public void setStylusScaleEnabled(boolean scales) {
        mStylusScaleEnabled = scales;
    }

    public boolean isStylusScaleEnabled() {
        return mStylusScaleEnabled;
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    public float getCurrentSpan() {
        return mCurrSpan;
    }

    public float getCurrentSpanX() {
        return mCurrSpanX;
    }

    public float getCurrentSpanY() {
        return mCurrSpanY;
    }

    public float getPreviousSpan() {
        return mPrevSpan;
    }

    public float getPreviousSpanX() {
        return mPrevSpanX;
    }

    public float getPreviousSpanY() {
        return mPrevSpanY;
    }

    /**
     * Anchored mode: scale up when the event is above the anchor and the span shrinks, or below it
     * and the span grows. The step is half the relative change. For example, a span going from 100
     * to 120 below the anchor gives 1.1. A previous span of zero or less gives 1. In normal mode
     * the factor is a plain ratio, for example 300/200 = 1.5.
     */
    public float getScaleFactor() {
        if (inAnchoredScaleMode()) {
            boolean scaleUp =
                    (mEventBeforeOrAboveStartingGestureEvent && (mCurrSpan < mPrevSpan)) ||
                            (!mEventBeforeOrAboveStartingGestureEvent &&
                                    (mCurrSpan > mPrevSpan));
            float spanDiff = (Math.abs(1 - (mCurrSpan / mPrevSpan)) * SCALE_FACTOR);
            return mPrevSpan <= 0 ? 1 : scaleUp ? (1 + spanDiff) : (1 - spanDiff);
        }
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1;
    }

    /**
     * Milliseconds since the last update that was accepted. When onScale returns false this covers
     * several events.
     */
    public long getTimeDelta() {
        return mCurrTime - mPrevTime;
    }

    public long getEventTime() {
        return mCurrTime;
    }

    public void setCurrentScale(float currentScale) {
        mCurrentScale = currentScale;
    }

    /**
     * Writes a static field of PinchConstants, so every detector that reads sMaxZoomScale sees the
     * new limit, not only this one.
     */
    public void setMaxFontScale(float scale) {
        PinchConstants.sMaxZoomScale = scale;
    }

    public interface OnScaleGestureListener {

        public boolean onScale(ScaleGestureDetector detector);

        public boolean onScaleBegin(ScaleGestureDetector detector);

        public void onScaleEnd(ScaleGestureDetector detector);
    }
}
