/*
 * Stand-in for the phone maker's floating window (com.lge.app.floating.FloatingWindow, "QSlide"),
 * which this host does not have: a window frame around a view, with size limits and an update
 * listener. This host opens no floating windows, so none is ever handed out.
 */
package com.lge.app.floating;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the layout params and listener a caller sets, and finds tagged views inside the frame;
 * close() asks the listener first and, unless it refuses, calls onClosing and finishes the owning
 * activity.
 */
public class FloatingWindow {
    public static class LayoutParams {
        public boolean dontUseIme;
        public boolean useHardwareAcceleration;
        public float minWidthWeight;
        public float minHeightWeight;
        public float maxWidthWeight;
        public float maxHeightWeight;
    }

    public interface OnUpdateListener {
        void onResizeStarted(FloatingWindow window);

        void onResizing(FloatingWindow window, int width, int height);

        void onResizeFinished(FloatingWindow window, int width, int height);

        void onResizeCanceled(FloatingWindow window);

        void onMoveStarted(FloatingWindow window);

        void onMoving(FloatingWindow window, int toX, int toY);

        void onMoveFinished(FloatingWindow window, int toX, int toY);

        void onMoveCanceled(FloatingWindow window);

        boolean onSwitchFullRequested(FloatingWindow window);

        void onSwitchingFull(FloatingWindow window);

        void onSwitchingMinimized(FloatingWindow window, boolean isMinimizing);

        boolean onCloseRequested(FloatingWindow window);

        void onClosing(FloatingWindow window);

        void onMoveToTop(FloatingWindow window);

        boolean onEnteringLowProfileMode(FloatingWindow window, boolean entering);

        boolean onExitingLowProfileMode(FloatingWindow window, boolean exiting);

        void onTitleViewTouch(FloatingWindow window, MotionEvent event);
    }

    private final View mFrame;
    private final FloatableActivity mActivity;
    private LayoutParams mParams = new LayoutParams();
    private OnUpdateListener mListener;

    FloatingWindow(FloatableActivity activity, View frame) {
        mActivity = activity;
        mFrame = frame;
    }

    public View findViewWithTag(String tag) {
        return mFrame.findViewWithTag(tag);
    }

    public LayoutParams getLayoutParams() {
        return mParams;
    }

    public void updateLayoutParams(LayoutParams params) {
        mParams = params;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        mListener = listener;
    }

    public void close() {
        if (mListener == null || mListener.onCloseRequested(this)) {
            if (mListener != null) {
                mListener.onClosing(this);
            }
            mActivity.finish();
        }
    }
}
