/*
 * Turns a two-finger pinch over the mail list into expand-all or collapse-all calls on the
 * attached MailList activity. onInterceptTouchEvent passes every event through onTouchEvent first,
 * so the gesture is tracked even when a child would receive it. Once a pinch is under way, it
 * claims the event stream. The ratio of the current finger spacing to the starting spacing decides
 * the action. After a pinch ends, a short lock ignores touches.
 */
package com.lge.email.ext;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lge.email.activity.MailList;

public class ExtLinearLayout extends LinearLayout {
	private static final int NONE = 0;
	private static final int ZOOM = 2;
	private int TOUCH_MODE = NONE;

	private MailList actMailList;

	private PointF mid = new PointF();
	private float oldDist = 1f;
	private float scale = 1f;
	private boolean lock = false;

	public ExtLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtLinearLayout(Context context) {
		super(context);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Track the gesture here too, and keep a two-finger pinch from reaching the children
    	onTouchEvent(ev);
	
    	if (TOUCH_MODE == ZOOM) {
    		return true;
    	}
		
    	return super.onInterceptTouchEvent(ev);
    }

	public void setMailListActivity(MailList act) {
		actMailList = act;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked, every event is refused. The lock is set when a pinch ends and cleared 150
		// ms later by a posted Runnable, so leftover pointer events from that gesture are ignored.
		if(lock) return false;
		// Pinch zoom only applies to sort types 0 through 3
		if(actMailList != null &&
			(actMailList.getSortType() == 0 ||
			 actMailList.getSortType() == 1 ||
			 actMailList.getSortType() == 2 ||
			 actMailList.getSortType() == 3))
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// Zoom mode starts only when the fingers begin more than 10 apart, because a
					// tiny oldDist would make the later ratio newDist / oldDist huge.
					if (oldDist > 10f) {
						midPoint(mid, event);
						TOUCH_MODE = ZOOM;
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:
					if (TOUCH_MODE == ZOOM) {
						TOUCH_MODE = NONE;
						lock = true;
						scale = 1.0f;
						
						postDelayed(new Runnable() {
							@Override
							public void run() {
								lock = false;
							}
						}, 150);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (TOUCH_MODE == ZOOM) {
						float newDist =  spacing(event);
						if (newDist > 10f) {
							// For example, fingers starting 200 apart and spread to 300 give 1.5,
							// which expands all; closing to 120 gives 0.6, which collapses all.
							// Between 0.7 and 1.4 nothing happens. Every further move past a
							// threshold calls the action again.
							scale =  newDist / oldDist;
						}
						if(scale >= 1.4f){
							actMailList.expandAll();
						}else if(scale <= 0.7f){
							actMailList.collapseAll();
						}
					}
					break;
			}
		}
		// Events are consumed even when the sort type rules out zooming; false is returned only
		// while locked.
		return true;
	}

	/** Get the mid-point between two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** Determine the distance between two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
}
