/*
 * Single touch-event hook for feeding MotionEvents to a font scale detector.
 */
package com.lge.email.ui.maillist.pinchAction;

import android.view.MotionEvent;

public interface IFontScaleDetector {
    boolean onTouchEvent(MotionEvent ev);
}
