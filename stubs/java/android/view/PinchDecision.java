/*
 * Stand-in for the phone maker's pinch detector (android.view.PinchDecision), which this host
 * does not have: a touch is a pinch when two or more pointers are down.
 */
package android.view;

import android.content.Context;

public class PinchDecision {
    public PinchDecision(Context context) {
    }

    public boolean isAvailable(MotionEvent ev) {
        return ev.getPointerCount() >= 2;
    }
}
