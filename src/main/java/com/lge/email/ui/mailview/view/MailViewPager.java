/*
 * Pager for mail pages that can have swiping turned off, keeps multi-touch gestures away from
 * paging, ignores keyboard paging, and takes the page margin out of the width it reports to
 * ViewPager. A size too narrow to fit the margin is skipped and its old size cached. After a later
 * valid size, a delayed fake drag puts the current page back in place.
 */
package com.lge.email.ui.mailview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lge.email.log.LGEmailLog;

public class MailViewPager extends ViewPager {

	private boolean mEnabled = true;
	private boolean mAllowInterceptTouchEvent;

	private int mCachedWidth;
	private int mCachedHeight;
	private boolean mSizeChangeIgnored;

	public MailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnabled) {
			return false;
		}

		// A new gesture allows interception again; once a second pointer shows up it stays off
		// until the next ACTION_DOWN, so pinch gestures reach the page.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			mAllowInterceptTouchEvent = true;
		}

		if (ev.getPointerCount() > 1) {
			mAllowInterceptTouchEvent = false;
		}

		if (mAllowInterceptTouchEvent) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	public void setPagingEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isPagingEnable() {
		return this.mEnabled;
	}

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		// Returning false turns off ViewPager's arrow and tab key paging.
		return false;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		LGEmailLog.d(String.format(
				"onSizeChanged w:%d h:%d old w:%d h:%d margin:%d", w, h, oldw,
				oldh, getPageMargin()));

		// Example: margin 20 and width 10 is skipped, and the old 720x1280 is cached; a later
		// width of 720 then reaches super as 700 wide with 700x1280 as the old size.
		if (w - getPageMargin() < 0) {

			mCachedWidth = oldw;
			mCachedHeight = oldh;
			mSizeChangeIgnored = true;
		} else {

			if (mSizeChangeIgnored) {
				super.onSizeChanged(w - getPageMargin(), h, mCachedWidth
						- getPageMargin(), mCachedHeight);
				mSizeChangeIgnored = false;
			} else {
				super.onSizeChanged(w - getPageMargin(), h, oldw
						- getPageMargin(), oldh);
			}


			LGEmailLog
					.d("onSizeChanged getCurrentItem: " + getCurrentItem());
			final int position = getCurrentItem();

			// mCachedWidth is only set by a skipped change, so the delayed fix runs only after one
			// has happened.
			if (mCachedWidth > 0 && w > 0) {
				postDelayed(new Runnable() {

					@Override
					public void run() {
						LGEmailLog.d("onSizeChanged - fake drag");
						if (getAdapter() != null
								&& getAdapter().getCount() != 0
								&& getMeasuredWidth() != 0) {

							// An empty fake drag lets ViewPager settle its scroll; the page
							// captured before the delay is then restored without animation if it
							// still exists.
							if (beginFakeDrag()) {
								endFakeDrag();
							}

							if (position <= getAdapter().getCount() - 1) {
								setCurrentItem(position, false);
							}
						}
					}
				}, 500);

			}

		}

	}

}
