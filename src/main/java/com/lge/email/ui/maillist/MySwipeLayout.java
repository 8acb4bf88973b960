/*
 * Wraps a SwipeableListView child and decides, for each gesture, whether it is a pinch zoom or a
 * horizontal swipe-to-delete on one list item. onViewAdded captures the list.
 * onInterceptTouchEvent first updates the zoom state. Otherwise it records the touched
 * ISwipeableItemView on down, measures movement from the down point on move, clears state on up or
 * cancel, and passes the event to the list. It steals the gesture only once zooming or dragging
 * begins, after which onTouchEvent sends events to the list's zoom or touch handling.
 * mPinchDecision is created in onAttachedToWindow, so touch handling expects the view to be
 * attached.
 */
package com.lge.email.ui.maillist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.PinchDecision;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;

public class MySwipeLayout extends FrameLayout {

    private final static String TAG = "MySwipeLayout";
    private SwipeableListView mListView;
    /**
     * The platform's scaled paging slop: the horizontal distance a finger must travel before a
     * swipe starts.
     */
    private final float mPagingTouchSlop;
    private boolean mDragging;
    /**
     * Set to INVALID_POINTER_ID (-1) on up or cancel, so the mLastY >= 0 test in doActionMove
     * means a down has been seen since then.
     */
    private float mLastY;
    /**
     * Vertical movement must exceed 1.2 times the horizontal movement to count as a scroll that
     * cancels the swipe.
     */
    private final static float FACTOR = 1.2f;

    /**
     * A swipe may start only while vertical drift stays under twice this dimension.
     */
    private final float mHeightThreshold;
    private float mMyInitY;
    private float mMyInitX;
    
    private ISwipeableItemView mCurrView;
    private PinchDecision mPinchDecision;
    private boolean mIsZooming;

    /**
     * public Constructor
     * @param context
     */
    public MySwipeLayout(Context context) {
        this(context, null);
    }

    /**
     * public Constructor
     * @param context
     * @param attrs
     */
    public MySwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * public Constructor
     * @param context
     * @param attrs
     * @param defaultStyle
     */
    public MySwipeLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        mHeightThreshold = getContext().getResources().getDimension(R.dimen.SwipeToDeleteHeightThreshold);
        mPagingTouchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPinchDecision = new PinchDecision(getContext());
    }
    
    /**
     * view added to MySwipeLayout.
     * if view is SwipeableListView, init mListView with view.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof SwipeableListView) {
            mListView = (SwipeableListView) child;
        }
    }
    
    /**
     * check the zoom condition.
     * @param event It's given MotionEvent.
     * @return true, if condition is zoom. otherwise, false.
     */
    public boolean isZoomcondition(MotionEvent event){
        // A new down resets the flag, so each gesture decides zoom afresh.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            mIsZooming = false;
        }

        // Once set, the flag stays true for the rest of the gesture.
        if(!mIsZooming){
            mIsZooming = mPinchDecision.isAvailable(event);
        }

        // Lifting one finger of a pinch keeps the gesture in zoom mode until the next down.
        if(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP){
            mIsZooming = true;
        }

        return mIsZooming;
    }

    /**
     * Returns false when the down touched no swipeable item, and onInterceptTouchEvent then
     * returns without passing the event to the list.
     */
    private boolean doActionMove(MotionEvent event) {
        // we view is not exist, return result as false
        if (mCurrView != null) {
            // The cancel test runs only before dragging starts; after that, vertical movement no
            // longer cancels the swipe.
            if (mLastY >= 0 && !mDragging) {
                float y = event.getY();
                float x = event.getX();
                float deltaY = Math.abs(y - mMyInitY);
                float deltaX = Math.abs(x - mMyInitX);

                // If getMinAllowScrollDistance returns 20, deltaY 30 and deltaX 20 cancel, because
                // 30 > 20 and 30 > 24.
                if (isEnoughToCancel(deltaX, deltaY)) {
                    mListView.cancelDragToDeleteMode();
                    mListView.removeAllLeaveBehindItems();
                    return false;
                }
            }

            final float currentFirstX = event.getX();
            final float currentFirstY = event.getY();
            float deltaX = Math.abs(currentFirstX - mMyInitX);
            float deltaY = Math.abs(currentFirstY - mMyInitY);
            LGEmailLog.d(TAG + "[SwipeToDelete][processInterceptTouchEvent] deltaY : " + deltaY);

            // With a slop of 16 and a threshold of 10, deltaX 20 and deltaY 15 start dragging,
            // because 20 > 16 and 15 < 20.
            if (isEnoughToStart(deltaX, deltaY)) {
                LGEmailLog
                        .d(TAG + "[SwipeToDelete][processInterceptTouchEvent] begin dragging");
                mDragging = true;
            }
            mLastY = event.getY();
            return true;
        } else {
            return false;
        }
    }

    private boolean doActionDown(MotionEvent event) {
        View view;
        mLastY = event.getY();
        mDragging = false;
        // remain down position event

        // check condition is dragToDelete or not
        view = mListView.getChildViewByTouchPosition(event);

        boolean returnVal = false;
        if (view instanceof ISwipeableItemView) {
            mCurrView = (ISwipeableItemView) view;
            mMyInitY = event.getY();
            mMyInitX = event.getX();
            returnVal = true;
        } else {
            LGEmailLog.w("View is not the ISwipeableItemView type. so return");
            mCurrView = null;
            returnVal = false;
        }
        return returnVal;
    }

    /**
     * Clears the item and drag state; its true result is later replaced by mDragging.
     */
    private boolean doActionUp(MotionEvent event) {
        mDragging = false; // remain up position event
        mCurrView = null;
        mLastY = MotionEvent.INVALID_POINTER_ID;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;

        // Runs on every event so the zoom state follows the whole gesture; while zooming, the
        // event is taken with no swipe handling.
        if(isZoomcondition(event)==true){
            result =  true;
        }else{
            // Uses the unmasked action, so pointer down and pointer up match no case and skip
            // straight to the forwarding below.
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                result = doActionMove(event);
                // These early returns skip passing the event to the list.
                if (!result) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                result = doActionDown(event);
                if (!result) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                result = doActionUp(event);
                break;
            }
            LGEmailLog.d(TAG + "[SwipeToDelete][processInterceptTouchEvent] result dragging : " + mDragging);

            mListView.processInterceptTouchEvent(event);
            mListView.resetView(event);

            // The return value is the drag flag, not the handler result, so the gesture is stolen
            // only once a swipe has started.
            result = mDragging;
        }
        return result;
    }

    private boolean isEnoughToStart(float deltaX, float deltaY) {

        return  deltaX > mPagingTouchSlop && deltaY < (mHeightThreshold * 2);
    }

    private boolean isEnoughToCancel(float deltaX, float deltaY) {
        return deltaY > mCurrView.getMinAllowScrollDistance()
                && (deltaY > (FACTOR * deltaX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if(mListView == null)
        {
            result = false;
        } else if(event.getPointerCount() == 2 && isZoomcondition(event) == true){
            mListView.onZoomChanged(event);
            result = true;
        }else{
            // Up and cancel reset the list's view and zoom state before the list handles the event
            // itself.
            switch(event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    mListView.resetView(event);
                    mListView.onZoomChanged(event);
                    break;
                case MotionEvent.ACTION_UP:
                    mListView.resetView(event);
                    mListView.onZoomChanged(event);
                    break;
            }

            result = mListView.processTouchEvent(event);
        }

        return result;
    }
}
