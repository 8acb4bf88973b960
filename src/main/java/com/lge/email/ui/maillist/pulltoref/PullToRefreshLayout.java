/*
 * Hosts a pull-down-to-refresh header above the list content and drives it from touch input. The
 * header is inflated as the first child and hidden by a negative top padding.
 * onInterceptTouchEvent takes over a gesture once setTop(true) has been called and the finger
 * moves down past the touch slop. onTouchEvent then records the start point and scrolls the layout
 * by half the finger travel, while chageMode steps through the PLDNMODE states, flips the arrow
 * and the two prompts, and notifies the Callback. On release SmoothScrollRunnable animates back to
 * zero, and only a pull past the threshold ends in onStartRefresh.
 */
package com.lge.email.ui.maillist.pulltoref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.Util;

public class PullToRefreshLayout extends LinearLayout {

    /**
     * Divides finger travel: a 300 px drag reveals 150 px of header, before the cap at
     * mPTRLayoutHeight.
     */
    static final float FRICTION = 2.0f;
    private static final String TAG = "PullToRef_Function";
    /**
     * Used as the duration in milliseconds of every roll-back animation, not as a speed.
     */
    private final int ROLL_UP_SPEED = 200;
    /**
     * Interpolator for scroll animations
     */
    private Interpolator mScrollAnimationInterpolator;

    private LinearLayout mPTRLayout = null;
    private TextView mTopTextView = null;
    private TextView mTopTextView2 = null;
    // Up and down arrows
    private ImageView mArrow;
    /**
     * The first turns the arrow from 0 to 180 degrees when a pull crosses mThreshold, the second
     * turns it back; both keep their final angle through fill-after.
     */
    private RotateAnimation mRotationAnim;
    private RotateAnimation mRotationAnim2;

    /**
     * Replaced each time smoothScrollTo actually has distance to cover.
     */
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
    /**
     * Raw screen Y where the current pull began; pullUp resets it to 0.
     */
    private float mStartPosY = 0;
    /**
     * Current header reveal in pixels, never negative; the layout is scrolled to its negation.
     */
    private float mCurrentPosY = 0;
    private int mTouchSlop;
    /**
     * Set only through setTop; pulls start, move and are intercepted only while it is true.
     */
    private boolean mIsTop = false;
    private boolean mIsRefreshing = false;
    private boolean mIsSearchMode = false;
    private float mThreshold;
    private int mPTRLayoutHeight;
    private boolean mIsPullDownEnabled = true;
    private boolean mIsQslideMode = false;
	private boolean mForceDisable = false;
    /**
     * When true, the next DOWN or MOVE in onTouchEvent is taken as the start of a pull rather than
     * as movement.
     */
    private boolean mIsFirstMoveEvent = true;

    private View.AccessibilityDelegate mDisableTalkbackDelegater;


    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; MOVE events are compared against
     * it, so the slop is measured from the touch-down point.
     */
    private int mLastMotionY;
    boolean mShouldBeConsumed = false;
    /**
     * ON_THE_TOP means the header is hidden, the two pulling states mean it is dragged below or
     * above mThreshold, and GOING_UP means it is animating back to zero.
     */
    public enum PLDNMODE {
        ON_THE_TOP, NOT_ENOUGH_PULLING, ENOUGH_PULLING, GOING_UP
    };
    private PLDNMODE mMode = PLDNMODE.ON_THE_TOP;

    /**
     * Starts as the logging-only EmptyCallback so mode changes can call it before setCallback
     * runs.
     */
    private Callback mCallback = EmptyCallback.INSTANCE;

    public void setTop(boolean top) {
        mIsTop = top;
    }


    /**
     * Returns at once when the mode is unchanged, so callbacks and arrow animations fire only on
     * transitions; many MOVE events past the threshold call onStartPullingDown once.
     */
    private void chageMode(PLDNMODE mode) {

        if (mMode != mode) {
            LGEmailLog.d(TAG + "[chageMode] " + mMode + " -> " + mode);
        } else {
            return;
        }
        // Arrow animations run only for direct crossings between the two pulling states; entering
        // GOING_UP leaves the arrow at its current angle.
        if (mMode == PLDNMODE.NOT_ENOUGH_PULLING && mode == PLDNMODE.ENOUGH_PULLING) {
            mArrow.startAnimation(mRotationAnim);
            LGEmailLog.d("TAG", "NOT_ENOUGH_PULLING -> ENOUGH_PULLING");
        }
        if (mMode == PLDNMODE.ENOUGH_PULLING && mode == PLDNMODE.NOT_ENOUGH_PULLING) {
            mArrow.startAnimation(mRotationAnim2);
            LGEmailLog.d("TAG", "ENOUGH_PULLING -> NOT_ENOUGH_PULLING");
        }
        LGEmailLog.v(TAG + "change mode to :" + mode);
        mMode = mode;
        switch (mode) {
            // Clearing the animation drops the fill-after angle, and re-arming mIsFirstMoveEvent
            // lets the next touch begin a new pull.
            case ON_THE_TOP:
                mCallback.onFinishPullingUp();
                mIsFirstMoveEvent = true;
                mArrow.clearAnimation();
                break;
            case NOT_ENOUGH_PULLING:
                mTopTextView.setVisibility(View.VISIBLE);
                mTopTextView2.setVisibility(View.INVISIBLE);
                mCallback.onStartPullingDown();
                break;
            case ENOUGH_PULLING:
                mTopTextView.setVisibility(View.INVISIBLE);
                mTopTextView2.setVisibility(View.VISIBLE);
                mCallback.onStartPullingDown();
                break;
            case GOING_UP:
                mCallback.onStartPullingDown();
                break;
            default:
                break;
        }
    }

    public PullToRefreshLayout(Context context) {
        super(context);
        init();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; addView then supplies layout params, which
        // initRefreshViewHeight reads, so that call must stay after addView.
        mPTRLayout = (LinearLayout) inflater.inflate(R.layout.pulltoref_header, null);

        addView(mPTRLayout);

        // Full header height, and also the cap on how far a pull can reveal it.
        mPTRLayoutHeight = (int) getResources().getDimension(R.dimen.pulldown_refresh_max_over_size);
        // Reveal distance beyond which a release triggers a refresh.
        mThreshold = (int) getResources().getDimension(R.dimen.pulldown_refresh_threshold);

        int bgColor = mContext.getResources().getColor(R.color.swipe_to_refresh_bg_color);
        mPTRLayout.setBackgroundColor(bgColor);
        initArrowImage();
        initRefreshViewHeight();
        mTopTextView = (TextView) mPTRLayout.findViewById(R.id.toptextview);
        mTopTextView.setText(getContext().getResources().getString(R.string.common_pull_down_refresh));
        mDisableTalkbackDelegater = new AccessibilityDelegate() {
            public boolean dispatchPopulateAccessibilityEvent(View host,
                    AccessibilityEvent event) {
                // consume the event so talkback does not announce it
                return true;
            }
        };
        mTopTextView.setAccessibilityDelegate(mDisableTalkbackDelegater);

        mTopTextView2 = (TextView) mPTRLayout.findViewById(R.id.toptextview2);
        mTopTextView2.setText(getContext().getResources().getString(R.string.common_release_down_refresh));
        mTopTextView2.setAccessibilityDelegate(mDisableTalkbackDelegater);

        // Scaled slop in pixels; isScrollingDown needs at least this much downward travel.
        mTouchSlop = ViewConfiguration.get(getContext().getApplicationContext()).getScaledTouchSlop();
    }

    private void initArrowImage() {
        mArrow = (ImageView) mPTRLayout.findViewById(R.id.arrow);
        mRotationAnim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotationAnim.setInterpolator(new LinearInterpolator());
        mRotationAnim.setDuration(250);
        mRotationAnim.setFillAfter(true);
        mRotationAnim.setFillBefore(true);

        mRotationAnim2 = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotationAnim2.setInterpolator(new LinearInterpolator());
        mRotationAnim2.setDuration(250);
        mRotationAnim2.setFillAfter(true);
        mRotationAnim2.setFillBefore(true);
    }

    private void initRefreshViewHeight() {
        final ViewGroup.LayoutParams lp = mPTRLayout.getLayoutParams();

        int pLeft = getPaddingStart();
        int pTop = getPaddingTop();
        int pRight = getPaddingEnd();
        int pBottom = getPaddingBottom();

        lp.height = mPTRLayoutHeight;

        // A top padding of minus the header height pushes the header above the visible area, and
        // scrolling to negative Y brings it into view; bottom padding is forced to 0.
        setPaddingRelative(pLeft, -mPTRLayoutHeight, pRight, 0);
    }

    /**
     * Marks the layout GOING_UP, animates scrollY back to 0 and forgets the start point; the
     * listener built in smoothScrollTo returns the mode to ON_THE_TOP when the animation ends.
     */
    private void pullUp(long smoothScrollDuration, boolean isNeedRefresh) {
        chageMode(PLDNMODE.GOING_UP);
        smoothScrollTo(0, smoothScrollDuration, isNeedRefresh);
        mStartPosY = 0;
    }

    private final void smoothScrollTo(int newPos, long duration, final boolean isNeedRefresh) {
        smoothScrollTo(newPos, duration, 0, new OnSmoothScrollFinishedListener() {

            @Override
            public void onSmoothScrollFinished() {
            	// ON_THE_TOP is set before startRefresh, so onFinishPullingUp reaches the callback
            	// before onStartRefresh.
            	chageMode(PLDNMODE.ON_THE_TOP);
            	if (isNeedRefresh) {
            	    startRefresh();
            	}
                LGEmailLog.d("TAG", "onSmoothScrollFinished");
            }
        });
    }

    private void startRefresh() {
        mCallback.onStartRefresh();
    }

    private final void smoothScrollTo(int newPos, long duration, long delayMillis,
            OnSmoothScrollFinishedListener listener) {
        int oldScrollY = getScrollY();

        // When scrollY already equals the target nothing is posted and the listener is never
        // called, so the mode stays as the caller left it.
        if (oldScrollY != newPos) {
            // Created here because SmoothScrollRunnable copies this field in its constructor.
            if (null == mScrollAnimationInterpolator) {
                // Default interpolator is a Decelerate Interpolator
                mScrollAnimationInterpolator = new DecelerateInterpolator();
            }
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollY, newPos, duration, listener);

            if (delayMillis > 0) {
                postDelayed(mCurrentSmoothScrollRunnable, delayMillis);
            } else {
                post(mCurrentSmoothScrollRunnable);
            }
        }
    }

    /**
     * Clamps the reveal to zero or more and scrolls by its negation: 80 gives scrollTo(0, -80),
     * showing 80 px of header. A reveal of exactly 0 returns the mode to ON_THE_TOP.
     */
    private void scrollTo(float nextPosY) {
        mCurrentPosY = nextPosY;
        if (mCurrentPosY < 0) {
            mCurrentPosY = 0;
        }
        scrollTo(0, -(int) mCurrentPosY);

        if (Float.compare(Math.abs(mCurrentPosY - 0), 0) <= 0) {
            chageMode(PLDNMODE.ON_THE_TOP);
        }
    }

    /**
     * True only when nextY - lastY is at least mTouchSlop: with a slop of 8 and lastY 100, nextY
     * 105 or 90 gives false and 110 gives true.
     */
    private boolean isScrollingDown(float lastY, float nextY) {
		boolean returnValue = false;
        if (Math.abs(nextY - lastY) < mTouchSlop
                || nextY - lastY <= 0) {
			returnValue = true;
        }
        return !returnValue;
    }

    /**
     * Acts only while the header shows: a pull past the threshold rolls back and then refreshes, a
     * shorter pull only rolls back. It returns false when nothing is revealed or the mode is
     * GOING_UP.
     */
    private boolean processActionUP(MotionEvent event) {
        boolean ret = false;
        if (Float.compare(Math.abs(mCurrentPosY - 0), 0) > 0) {
            if (mMode == PLDNMODE.ENOUGH_PULLING) {
                pullUp(ROLL_UP_SPEED, true);
                // onStartPullUp fires right away, while onStartRefresh waits for the animation to
                // finish.
                mCallback.onStartPullUp();
                ret = true;
            } else if (mMode == PLDNMODE.NOT_ENOUGH_PULLING){
                // start going up
                pullUp(ROLL_UP_SPEED, false);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * With a 120 px header and 60 px threshold, start 400 and raw Y 560 give 160 / 2 = 80, so
     * ENOUGH_PULLING and an 80 px reveal; raw Y 900 gives 250, capped to 120. The mode is set
     * before scrolling, and nothing moves while mIsTop is false.
     */
    private boolean processActionMove(MotionEvent event) {
        boolean ret = false;
        if (mIsTop) {
            float nextPosY = Math.max(event.getRawY() - mStartPosY, 0);
            nextPosY = Math.round(nextPosY / FRICTION);

            if (nextPosY <= 0) {
                scrollTo(0);
                ret = true;
            } else {
                if (nextPosY > mPTRLayoutHeight) {
                    nextPosY = mPTRLayoutHeight;
                }
                if (nextPosY > mThreshold) {
                    chageMode(PLDNMODE.ENOUGH_PULLING);
                } else {
                    chageMode(PLDNMODE.NOT_ENOUGH_PULLING);
                }
                scrollTo(nextPosY);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Records the start of a pull only when the list is at the top and no pull or roll-back is
     * running; otherwise it re-arms mIsFirstMoveEvent so the next event tries again, and returns
     * false.
     */
    private boolean processActionDown(MotionEvent ev) {
        boolean ret = false;
        if (!mIsTop) {
            LGEmailLog.d(TAG + "down, is not top");
            mIsFirstMoveEvent = true;
        } else if (mMode != PLDNMODE.ON_THE_TOP) {
            LGEmailLog.d(TAG + "down, is not on_the_top");
            mIsFirstMoveEvent = true;
        } else {
            mStartPosY = ev.getRawY();
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (mIsPullDownEnabled && !mIsRefreshing && !mForceDisable && !mIsSearchMode
                && !mIsQslideMode) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                   // Once interception begins, the first event delivered here can be a MOVE rather
                   // than a DOWN, so whichever arrives first after a reset is taken as the start.
                   if (mIsFirstMoveEvent) {
                        mIsFirstMoveEvent = false;
                        return processActionDown(ev);
                    } else {
                       return processActionMove(ev);
                    }

                case MotionEvent.ACTION_UP:
                    mIsFirstMoveEvent = true;
                    return processActionUP(ev);
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture rolls back without refreshing when the header shows,
                    // otherwise it returns to ON_THE_TOP; the event still reaches the superclass.
                    if (getScrollY() != 0) {
                        pullUp(ROLL_UP_SPEED, false);
                    } else {
                        chageMode(PLDNMODE.ON_THE_TOP);
                        mIsFirstMoveEvent = true;
                    }
                    break;
                default:
                    break;
            }

            return super.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception is also skipped in prism mode, which onTouchEvent does not check.
        boolean isCoverMode = Util.isPrismMode();
        if (mIsPullDownEnabled && !mIsRefreshing && !mForceDisable && !mIsSearchMode
                && !mIsQslideMode && !isCoverMode) {
            // Gestures with more than one pointer are left to the children.
            if (event.getPointerCount() > 1) {
                return super.onInterceptTouchEvent(event);
            }
            final int y = (int) event.getY();
            boolean isTop = mIsTop;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionY = y;
                    mShouldBeConsumed = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mShouldBeConsumed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A MOVE is taken over only while the list is at the top and the finger has
                    // moved down by at least the slop since the DOWN.
                    if (!isTop || !isScrollingDown(mLastMotionY, y)) {
                        mShouldBeConsumed = false;
                    } else {
                        mShouldBeConsumed = true;
                    }
            }
            LGEmailLog.d("TAG", "[onInterceptTouchEvent] result  : " + mShouldBeConsumed);
            if (!mShouldBeConsumed) {
                return super.onInterceptTouchEvent(event);
            } else {
                FeatureLoggingUtil.sendMLTLog("Email_Refresh");
                // Returning true routes the rest of the gesture to onTouchEvent.
                return true;
            }
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onStartRefresh();
        void onStartPullingDown();
        void onFinishPullingUp();
        void onStartPullUp();
    }

    public void enablePullDown(boolean enable) {
        LGEmailLog.d(TAG + "enablePullDownMenu : " + enable);
        mIsPullDownEnabled = enable;
    }

    /**
     * While in either pulling state the call is dropped and not applied later; in ON_THE_TOP or
     * GOING_UP it takes effect, and while the flag is true both touch handlers pass everything to
     * the superclass.
     */
    public void setRefreshing(boolean refreshing) {
        if (PLDNMODE.ENOUGH_PULLING == mMode || PLDNMODE.NOT_ENOUGH_PULLING == mMode) {
            // ignore while the user is pulling
        } else {
            mIsRefreshing = refreshing;
        }
    }

    public void setSearchMode(boolean searchMode) {
        mIsSearchMode = searchMode;
    }

    public void setQslideMode(boolean qslideMode) {
        mIsQslideMode = qslideMode;
    }

    /**
     * Logs a warning for each call and does nothing else; one shared instance serves every layout.
     */
    public static final class EmptyCallback implements Callback {
        public static final EmptyCallback INSTANCE = new EmptyCallback();

        @Override
        public void onStartPullingDown() {
            LGEmailLog.w(TAG + "onStartPullingDown, empty callback called");
        }

        @Override
        public void onFinishPullingUp() {
            LGEmailLog.w(TAG + "onFinishPullingUp, empty callback called");
        }

        @Override
        public void onStartRefresh() {
            LGEmailLog.w(TAG + "onStartRefresh, empty callback called");
        }

        @Override
        public void onStartPullUp() {
            LGEmailLog.w(TAG + "onStartPullUp, empty callback called");
        }

    }
    /**
     * Animates scrollY from mScrollFromY to mScrollToY over mDuration milliseconds, one step per
     * animation frame, and calls the listener once at the end.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final long mDuration;
        private final int mScrollFromY;
        private final int mScrollToY;
        private final Interpolator mInterpolator;

        private OnSmoothScrollFinishedListener mListener;

        private boolean mContinueRunning = true;

        private long mStartTime = -1;
        private int mCurrentY = -1;

        public SmoothScrollRunnable(int fromY, int toY, long duration,
                OnSmoothScrollFinishedListener listener) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mInterpolator = mScrollAnimationInterpolator;
            mDuration = duration;
            mListener = listener;
        }

        @Override
        public void run() {

            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (mStartTime == -1) {
                // The first run only stamps the start time; mCurrentY stays -1, so the check below
                // reposts unless the target is -1.
                mStartTime = System.currentTimeMillis();
            } else {

                /**
                 * Elapsed time normalized to the range 0..1000
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime))
                        / mDuration;
                // Clamped so a late frame lands exactly on the target and ends the loop.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // From -120 to 0 over 200 ms, at 100 ms normalizedTime is 500; the default
                // DecelerateInterpolator gives 0.75, so deltaY is round(-120 * 0.75) = -90 and
                // mCurrentY is -30.
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                // Calls the View's int scrollTo directly, not the float overload, so the mode is
                // not touched during the animation.
                scrollTo(0, mCurrentY);
            }

            // If we're not at the target Y, keep going...
            if (mContinueRunning && mScrollToY != mCurrentY) {
                postOnAnimation(this);
            } else {
                if (null != mListener) {
                    mListener.onSmoothScrollFinished();
                }
            }
        }

        /**
         * Ends the loop at its next check and removes any pending post of this runnable.
         */
        public void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }

    interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }
}
