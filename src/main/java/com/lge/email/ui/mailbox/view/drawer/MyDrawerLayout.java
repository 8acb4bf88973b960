/*
 * DrawerLayout that can stop intercepting touches and can hold back lock changes until the drawer
 * closes. closeLockLater turns a touch-disable request made while the drawer is open into an
 * active disable after it closes. mLockDrawerAfterClosed applies LOCKED_CLOSED at that same
 * moment. Both rely on the presenter's listener calling onDrawerOpened and onDrawerClosed.
 */
package com.lge.email.ui.mailbox.view.drawer;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.lge.email.log.LGEmailLog;

public class MyDrawerLayout extends DrawerLayout {

    /**
     * A touch disable waiting for the drawer to close. It is set by setDrawerTouchDisable(true) or
     * onDrawerOpened, and applied in onDrawerClosed.
     */
    private boolean closeLockLater = false;
    private boolean disableDrawerTouch = false;
    private float prev_y = 0f;
    private static final float Y_MOVING_THRESHOLD = 55f;

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y_diff = 0f;
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    prev_y = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float y = ev.getRawY();
                    y_diff = Math.abs(y - prev_y);
                    break;
                default:
                    break;
            }

            if (!disableDrawerTouch) {
                if (Float.compare(y_diff, 0f) != 0 && y_diff > Y_MOVING_THRESHOLD
                        && isDrawerOpen(Gravity.START)) {

                }
                return super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LGEmailLog.w("drawer", "onInterceptTouchErrer");
        }
        return false;
    }

    public void setDrawerTouchDisable(boolean set) {
        LGEmailLog.d("drawer", "setDrawerTouchDisable :" + set);

        // While the drawer is open, touch stays enabled and the disable is only queued. While
        // closed, it takes effect at once. Passing false clears the active flag but not a queued
        // closeLockLater.
        if (set) {
            if (isDrawerOpen(Gravity.START)) {
                closeLockLater = true;
                disableDrawerTouch = false;
            } else {
                disableDrawerTouch = true;
            }
        } else {
            disableDrawerTouch = false;
        }

    }

    boolean mLockDrawerAfterClosed = false;

    public void setDrawerLockAfterClosed(boolean set) {
        mLockDrawerAfterClosed = set;
    }

    public void onDrawerClosed() {
        LGEmailLog.d("drawer", "onDrawerOpened : " + disableDrawerTouch);

        // The queued disable and the deferred lock are each applied once and then cleared.
        if (closeLockLater) {
            disableDrawerTouch = true;
            closeLockLater = false;
        }

        if (mLockDrawerAfterClosed) {
            mLockDrawerAfterClosed = false;
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void onDrawerOpened() {
        LGEmailLog.d("drawer", "onDrawerOpened : " + disableDrawerTouch);
        // An active disable becomes a queued one, so the open drawer stays touchable and the
        // disable comes back when it closes.
        if (disableDrawerTouch) {
            closeLockLater = true;
            disableDrawerTouch = false;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // A switch to portrait drops any queued disable, so the drawer stays touchable after its
        // next close. Other orientations keep it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LGEmailLog.d("drawer", "changed to portrait");
            if (closeLockLater)
                closeLockLater = false;
        }

        LGEmailLog.d("drawer", "conf changed : " + closeLockLater);
        super.onConfigurationChanged(newConfig);
    }
}
