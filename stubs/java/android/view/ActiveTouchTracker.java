/*
 * Stand-in for the phone maker's touch tracker (android.view.ActiveTouchTracker), which this host
 * does not have. It hands each touch event to its listener's normal dispatch.
 */
package android.view;

import android.content.Context;

public class ActiveTouchTracker {
    public interface Listener {
        boolean onSuperDispatchTouchEvent(MotionEvent ev);
    }

    private Listener mListener;

    public ActiveTouchTracker(Context context) {
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public boolean dispatchTouchEvent(MotionEvent ev, boolean pinched) {
        return mListener != null && mListener.onSuperDispatchTouchEvent(ev);
    }
}
