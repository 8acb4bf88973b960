/*
 * Extends WebView with three child views drawn over the page: a title bar at index 0 that scrolls
 * with the content, a floater at index 1 that sits below the title bar and then stays pinned to
 * the top once scrolled past, and a footer at index 2 kept at the bottom of the content. drawChild
 * moves each child into place on every frame, and dispatchTouchEvent shifts touch coordinates into
 * each child's own frame before forwarding the event, because onInterceptTouchEvent always
 * intercepts. Key handling moves focus among these children with the D-pad and scrolls in fixed
 * steps. An upward drag that starts at the bottom of the page drives a SwipeUpAnimator and, once
 * it passes a threshold, tells the OnSwipeUpListener.
 */
package com.lge.email.ui.mailview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.lge.email.log.LGEmailLog;

public class MailItemWebView extends WebView {

	private Context mContext;
	private int mTouchSlop;
	private int mLastRawY;
	private boolean mIsBeingDragged;
	private boolean mTouchInTitleBar;
	private boolean mIsBeingSwipeUp;
	private boolean mIsActionDownInBottom;
	private View mTitleBar;
	private View mFloater;
	private View mFooter;
	private SwipeUpAnimator mAnimator;

	/**
	 * A step in dips, converted with convertDipToPixels; at density 2.0 it becomes 300 px.
	 */
	private static final int SCROLL_Y_AMOUNT_IN_TITLEBAR = 150;
	private static final int SWIPE_UP_DRAG_SLOP = 92;
	
	private OnSwipeUpListener mOnSwipeUpListener;
	private OnChangeHeaderListener mOnChangeHeaderListener;

	public MailItemWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MailItemWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MailItemWebView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mTitleBar = getChildAt(0);
		// A change in the title bar's layout forces a redraw so drawChild places the children
		// again, and lets the listener recompute the header height.
		mTitleBar.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {

				invalidate();
				if (mOnChangeHeaderListener != null) {
					mOnChangeHeaderListener.changeHeaderHeight();
				}
			}
		});

		mFloater = getChildAt(1);
		mFloater.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {

				invalidate();

				if (mOnChangeHeaderListener != null) {
					mOnChangeHeaderListener.changeHeaderHeight();
				}
			}
		});

		mFooter = getChildAt(2);
		// The footer only needs a redraw; its size does not change the header height.
		mFooter.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {

				invalidate();

			}
		});


	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		boolean result = true;
		boolean keyEventConsumed = false;
		
		LGEmailLog.d("dispatchKeyEvent focused child: " + getFocusedChild() + " keycode:" + event.getKeyCode());
		
		// Return false here even when super consumed the key, so system and modifier combinations
		// stay with the outer views.
		if (event.isSystem() || event.isAltPressed() || event.isCtrlPressed() || event.isFunctionPressed()) {
			
			LGEmailLog.d("dispatchKeyEvent super.dispatchKeyEvent(), return false");
			super.dispatchKeyEvent(event);
			result = false;
			
		} else {
			
			if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER
					|| event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
				
				View view = findFocus();

				LGEmailLog.d("dispatchKeyEvent(enter) focus:" + view);
				
				// Enter or space with focus on a child goes to the title bar, floater and footer,
				// not to WebView, and suppresses super below.
				if (view != null && view != this) {
					
					mTitleBar.dispatchKeyEvent(event);
					mFloater.dispatchKeyEvent(event);
					mFooter.dispatchKeyEvent(event);

					keyEventConsumed |= true;
				}
			}
			
			// Only ACTION_DOWN moves focus; if arrowScroll moves it, super never sees the key, so
			// WebView's own D-pad scrolling is skipped.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					keyEventConsumed |= arrowScroll(FOCUS_UP);
				}

				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					keyEventConsumed |= arrowScroll(FOCUS_DOWN);
				}

			}
			
			if (!keyEventConsumed) {
				super.dispatchKeyEvent(event);
			}
		}
		
		
		// Anything other than a system or modifier key reports as handled, even if nothing used
		// it.
		return result;
        
    }
	
	/**
	 * Moves focus to the next child in the direction and scrolls to bring it nearer; returns false
	 * when focus is on this view or nothing lies that way, so the key goes on to WebView.
	 */
	private boolean arrowScroll(int direction) {
		
		boolean result = false;

		View currentFocused = findFocus();
		View nextFocusedView = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);

		LGEmailLog.d("arrowScroll currentFocused:" + currentFocused + " nextFocusedView:" + nextFocusedView);

		if (currentFocused != this && nextFocusedView != null) {

			final Rect tempRect = new Rect();

			// by not setting the rect, we simply get the rect of the view
			nextFocusedView.getDrawingRect(tempRect);

			// The drawing rect is in the child's own coordinates; this converts it into this
			// view's, so it can be compared with the scroll position.
			offsetDescendantRectToMyCoords(nextFocusedView, tempRect);
			
			int scrollY = computeScrollY(tempRect);

			LGEmailLog.d("arrowScroll nextFocusedView:" + nextFocusedView + " tempRect:" + tempRect
					+ " currentScrollY:" + getScrollY() + " scrollY:" + scrollY);

			nextFocusedView.requestFocus();
			scrollTo(getScrollX(), scrollY);
			result = true;
		}
		 
        return result;
    }

	/**
	 * Scrolls one fixed step, not to the exact target. Example with a 300 px step, scrollY 0,
	 * height 1000 and range 3000, target below the viewport: min(0 + 300, 3000 − 1000) = 300;
	 * above the viewport it would be max(0 − 300, 0) = 0.
	 */
	private int computeScrollY(Rect tempRect) {
		int scrollY = 0;
		
		int pixelsInTitle = convertDipToPixels(SCROLL_Y_AMOUNT_IN_TITLEBAR);
		LGEmailLog.d("computeScrollY gap: " + pixelsInTitle + "px");
		
		if (tempRect.bottom > getScrollY() + getHeight()) {
			
			LGEmailLog.d("computeScrollY rect.bottom:" + tempRect.bottom + " scrollY:" + getScrollY() + " height:" + getHeight());
			scrollY = Math.min(getScrollY() + pixelsInTitle, computeVerticalScrollRange() - getHeight());
		
		} else if (tempRect.top < getScrollY()) {
			
			LGEmailLog.d("computeScrollY rect.top:" + tempRect.top + " scrollY:" + getScrollY());
        	scrollY = Math.max(getScrollY() - pixelsInTitle, 0);
		
		} else {
			
			scrollY = getScrollY();
		}
		
		return scrollY;
				
	}
	
	@Override
	public void getDrawingRect(Rect outRect) {
		super.getDrawingRect(outRect);

		if (getScrollY() == 0) {
			LGEmailLog.d("getDrawingRect(returned), top:" + outRect.top + " bottom:" + outRect.bottom);

		} else {
			// When scrolled, the rect always ends up from the title height to the scroll range.
			// Example: height 1000, scrollY 100, title 300, range 3000: super gives 100..1100, the
			// offset of 200 makes it 300..1300, and adding 3000 − 300 − 1000 gives 300..3000.
			outRect.offset(0, getTitleHeight() - getScrollY());
			outRect.bottom += computeVerticalScrollRange() - getTitleHeight() - getHeight();
			
			LGEmailLog.d("getDrawingRect, top:" + outRect.top + " bottom:" + outRect.bottom);
		}
	}

	@Override
	protected void onFocusLost() {
		// Only with a key-driven focus, and only when the scroll sits exactly at the title height,
		// does losing focus scroll back up by one step, never past 0.
		if (getScrollY() == getTitleHeight() && !isInTouchMode()) {
			LGEmailLog.d("onFocusLost, scroll up");
			scrollBy(0, -Math.min(convertDipToPixels(SCROLL_Y_AMOUNT_IN_TITLEBAR), getScrollY()));
		}

		super.onFocusLost();
	}

	@Override
	public View focusSearch(int direction) {
		View result;
		// Sideways searches look only among this view's own children, and the result may be null;
		// up and down keep WebView's search.
		if (direction != FOCUS_UP && direction != FOCUS_DOWN) {
			View currentFocused = findFocus();
			View nextFocusedView = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);

			LGEmailLog.d("focusSearch, nextFocusedView:" + nextFocusedView + " direction:" + direction);
			result = nextFocusedView;
		} else {
			result = super.focusSearch(direction);
		}
		
		return result;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		
		// Nothing is drawn over the page until it has content.
		if (getContentHeight() == 0) {
			return false;
		}
		
		canvas.save();

		if (child == mTitleBar) {
			// Each offset is relative to the child's current left, which pins it to the visible
			// left edge whatever the horizontal scroll.
			mTitleBar.offsetLeftAndRight(getScrollX() - mTitleBar.getLeft());
		}

		if (child == mFloater) {
			mFloater.offsetLeftAndRight(getScrollX() - mFloater.getLeft());
			mFloater.offsetTopAndBottom(computeFloaterOffsetY() - mFloater.getTop());

		}

		if (child == mFooter) {
			mFooter.offsetLeftAndRight(getScrollX() - mFooter.getLeft());
			mFooter.offsetTopAndBottom(computeFooterOffsetY() - mFooter.getTop());

		}
		
		boolean more = super.drawChild(canvas, child, drawingTime);
		
		canvas.restore();
		return more;
	}

	/**
	 * Example: title bar 200, floater 100, so the title height is 300. At scrollY 0 the visible
	 * title is 300, 300 − 100 ≥ 0, offset 200, below the title bar. At scrollY 250 the visible
	 * title is 50, 50 − 100 < 0, offset 250, which is the top of the viewport.
	 */
	private int computeFloaterOffsetY() {
		int offset = mTitleBar.getHeight();

		// floater是否已经在titlebar之前
		if (getVisibleTitleHeight() - mFloater.getHeight() < 0) {
			offset = getScrollY();
		}

		return offset;
	}

	/**
	 * Puts the footer at the end of the content, or of the view if the content is shorter.
	 * Example: range 2000, height 1000, footer 100 gives 1900; if the visible title is 950, then
	 * 950 + 100 > 1000 and the footer moves to 2000, past the end.
	 */
	private int computeFooterOffsetY() {
		int offset = Math.max(computeVerticalScrollRange(), getHeight()) - mFooter.getHeight();
		
		if (getVisibleTitleHeight() + mFooter.getHeight() > getHeight()) {
			offset += mFooter.getHeight();
		}

		return offset;
	}
	
	@Override
	protected void onDrawVerticalScrollBar(Canvas canvas,
			Drawable scrollBar, int l, int t, int r, int b) {

        // The scrollbar is drawn exactly in the bounds supplied, with no extra adjustment.
        scrollBar.setBounds(l, t, r, b);
        scrollBar.draw(canvas);
    }

	// 触摸标题栏时水平方向不滚动
	@Override
	public boolean canScrollHorizontally(int direction) {
		// A parent asking whether this view can scroll sideways, such as a ViewPager, then gets
		// false and can take the horizontal drag.
		if (mTouchInTitleBar) {
			return false;
		}

		return super.canScrollHorizontally(direction);
	}

	private int convertDipToPixels(float dips) {
		return (int) (mContext.getResources().getDisplayMetrics().density * dips + 0.5f);
	}

	/**
	 * The floater adds to the height only while VISIBLE; INVISIBLE or GONE leaves just the title
	 * bar.
	 */
	public int getTitleHeight() {
		int height = mTitleBar.getHeight();

		if (mFloater != null && mFloater.getVisibility() == View.VISIBLE) {
			height += mFloater.getHeight();
		}

		return height;
	}

	@Override
	public int getVisibleTitleHeight() {
		// Both clamps keep this at 0 or more: a negative scroll counts as 0, and a scroll past the
		// title height gives 0.
		return Math.max(getTitleHeight() - Math.max(0, getScrollY()), 0);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxRight = 0;
        int maxBottom = 0;
        
        int count = getChildCount();
        // A height spec of 0 measures children in UNSPECIFIED mode, so each takes its natural
        // height.
        measureChildren(widthMeasureSpec, 0);
        
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            
            if (child.getVisibility() != GONE) {
                // Children are placed at absolute x and y, so every child must carry
                // AbsoluteLayout.LayoutParams or this cast throws.
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
                int childRight = lp.x + child.getMeasuredWidth();
                int childBottom = lp.y + child.getMeasuredHeight();
                maxRight = Math.max(maxRight, childRight);
                maxBottom = Math.max(maxBottom, childBottom);
            }
        }
        
        maxRight += mPaddingLeft + mPaddingRight;            
        maxBottom += mPaddingTop + mPaddingBottom;

        maxBottom = Math.max(maxBottom, getSuggestedMinimumHeight());
        maxRight = Math.max(maxRight, getSuggestedMinimumWidth());

        setMeasuredDimension(resolveSizeAndState(maxRight, widthMeasureSpec, 0),
                resolveSizeAndState(maxBottom, heightMeasureSpec, 0));
    }

	/**
	 * True while there is more than one touch slop of content left below, so a touch within a slop
	 * of the end counts as at the bottom.
	 */
	private boolean canScrollDown() {
		return computeVerticalScrollOffset() < computeVerticalScrollRange()
				- computeVerticalScrollExtent() - mTouchSlop;
	}
	
	public int getOffset(){
		return computeVerticalScrollOffset();
	}

	// 有titleBar时，处理这里
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;

		int x = (int) ev.getX();
		int y = (int) ev.getY();
		
		int rawY = (int) ev.getRawY();

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			// Only set to true here; it is cleared on ACTION_UP and ACTION_CANCEL.
			if (y <= getVisibleTitleHeight()) {
				mTouchInTitleBar = true;
			}

			mLastRawY = rawY;
			mIsBeingDragged = false;
			
			// A swipe-up can start only if the touch began with the page already at the bottom.
			mIsActionDownInBottom = !canScrollDown();
			break;
		}
		
		case MotionEvent.ACTION_MOVE: {

			// mLastRawY is only set on ACTION_DOWN, so this compares against where the finger
			// first landed.
			if (Math.abs(rawY - mLastRawY) > mTouchSlop) {
				mIsBeingDragged = true;
			}

			// A second finger cancels any chance of a swipe-up for the rest of this gesture.
			if (ev.getPointerCount() > 1) {
				mIsActionDownInBottom = false;
			}

			// Starts only once per gesture, for an upward drag, when the listener agrees; the
			// animator gets the current Y and the threshold in pixels.
			if (!mIsBeingSwipeUp && mIsBeingDragged && (mLastRawY - rawY > 0)
					&& mIsActionDownInBottom) {
				if (mOnSwipeUpListener != null
						&& mOnSwipeUpListener.isNeedSwipeUp()) {
					LGEmailLog.d("[SwipeUp] mIsBeingSwipeUp is true");
					mIsBeingSwipeUp = true;
					if (mAnimator != null) {
						mAnimator.initialize((int) MailItemWebView.this.getY(),
								convertDipToPixels(SWIPE_UP_DRAG_SLOP));
					}
				}
			}

			if (mIsBeingSwipeUp && mAnimator != null) {
				// Upward distance beyond the slop. Example: down at raw Y 1000, slop 16, now at
				// 800 gives 184.
				int y2 = (mLastRawY - mTouchSlop - rawY);
				mAnimator.animateInTouch(y2);
			}

			break;
		}

		case MotionEvent.ACTION_UP: {
			mTouchInTitleBar = false;
			mIsBeingDragged = false;

			if (mIsBeingSwipeUp && mAnimator != null) {
				int y2 = (mLastRawY - mTouchSlop - rawY);
				// 只有持续向上拉一个阈值，才开始通知外部
				if (y2 > convertDipToPixels(SWIPE_UP_DRAG_SLOP)
						&& mOnSwipeUpListener != null) {
					mOnSwipeUpListener.onSwipeUp();
				}

				mIsBeingSwipeUp = false;
				mAnimator.animateAfterTouch();
			}

			mIsBeingSwipeUp = false;
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			mTouchInTitleBar = false;
			mIsBeingDragged = false;

			if (mIsBeingSwipeUp && mAnimator != null) {
				mIsBeingSwipeUp = false;
				mAnimator.animateAfterTouch();
			}

			mIsBeingSwipeUp = false;
			break;
		}
		}

		// 上滑时，需要给webview发送一个cancel动作
		if (mIsBeingSwipeUp) {
			// During a swipe-up WebView gets a cancel copy so it stops its own scroll; the action
			// is restored so the code below sees the real event.
			int action = ev.getAction();
			ev.setAction(MotionEvent.ACTION_CANCEL);
			result |= super.dispatchTouchEvent(ev);
			ev.setAction(action);
		}

		// 如果不是拖动，需要修改event坐标后分发给子View
		if (!mIsBeingDragged) {

			float touchY;

			// dispatch touch event to titlebar
			touchY = y + getScrollY();
			ev.setLocation(x, touchY);
			mTitleBar.dispatchTouchEvent(ev);

			// dispatch touch event to floater
			touchY = y + getScrollY() - computeFloaterOffsetY();
			ev.setLocation(x, touchY);
			boolean floaterResult = mFloater.dispatchTouchEvent(ev);

			// The floater's result counts only once it is pinned at the top; below the title bar
			// its touches still fall through to the page.
			if (getVisibleTitleHeight() - mFloater.getHeight() <= 0) {
				result |= floaterResult;
			}

			// dispatch touch event to footer
			touchY = y + getScrollY() - computeFooterOffsetY();
			ev.setLocation(x, touchY);
			result |= mFooter.dispatchTouchEvent(ev);

			// revert original Y
			ev.setLocation(x, y);

		} else {
			// cancel touch event for titlebar, floater and footer
			int action = ev.getAction();
			// A drag sends cancel to the overlay children so pressed states let go.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			mTitleBar.dispatchTouchEvent(ev);
			mFloater.dispatchTouchEvent(ev);
			mFooter.dispatchTouchEvent(ev);

			ev.setAction(action);
		}

		// The page itself gets the event only when no overlay child claimed it.
		if (!result) {
			result |= super.dispatchTouchEvent(ev);
		}
		return result;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercepting keeps the normal path from delivering touches to the children; they
		// only get the copies sent from dispatchTouchEvent.
		super.onInterceptTouchEvent(ev);
		return true;
	}

	void setOnSwipeUpListener(OnSwipeUpListener listener) {
		mOnSwipeUpListener = listener;
	}

	void setOnChangeHeaderListener(OnChangeHeaderListener listener) {
		mOnChangeHeaderListener = listener;
	}

	void setSwipeUpAnimator(SwipeUpAnimator animator) {
		mAnimator = animator;
	}

	public boolean isTouchInTitleBar() {
		return mTouchInTitleBar;
	}

	public interface OnSwipeUpListener {
		boolean isNeedSwipeUp();

		boolean onSwipeUp();
	}

	public interface OnChangeHeaderListener {
		void changeHeaderHeight();
	}
	
	@Override
	public AccessibilityNodeProvider getAccessibilityNodeProvider() {
		// No virtual node tree is exposed, so accessibility services only see the view hierarchy.
		return null;
	}
	
}
