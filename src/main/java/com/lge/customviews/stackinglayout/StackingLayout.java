/*
 * Keeps a stack of up to three overlapping InnerLayout cards inside a FrameLayout, with the newest
 * card at the front and top-left and each older card shifted one gap down and right. attachedViews
 * holds the live stack from oldest (index 0) to newest (last); every add or remove rebuilds
 * positions and z values from that list. Cards leaving the stack slide off to the left or fade
 * out, and sit in removingViews while they animate. Work at the end of each animation runs on a
 * Handler timer of the same duration, which then removes the view and fires the caller's
 * callbacks.
 */
package com.lge.customviews.stackinglayout;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.lge.customviews.R;

import java.util.ArrayList;

public class StackingLayout extends FrameLayout implements InnerLayout.Callback {

	private final boolean active = true;

	/**
	 * Used both as the animation length and as the Handler delay for end-of-animation work, so the
	 * two stay in step only while they share this value.
	 */
	private final int animationDuration = 450;
	private int innerLayoutBackgroundColor;
	private int layoutWidth;

	private int layoutGap;
	private int marginTop;
	private int marginLeft;

	private final Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private final Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private final Interpolator reorderInterpolator = new DecelerateInterpolator();

	/**
	 * Starts at 1.0 and drops slightly on each removal; see getRemovingOrder.
	 */
	private float removingOrder = 1.0f;

	/**
	 * Created lazily on the first animation; the no-argument Handler binds to the calling thread's
	 * Looper, so animations must start on a Looper thread such as the UI thread.
	 */
	private Handler handler = null;

	/**
	 * Live stack, oldest first; only these views get positions, focus and z values from the
	 * reorder passes.
	 */
	private ArrayList<View> attachedViews     = new ArrayList<>();
	/**
	 * Views whose slide-out animation has started but whose timer has not yet fired.
	 */
	private ArrayList<View> removingViews     = new ArrayList<>();

	private ILog logPrinter = NoOpLogPrinter.INSTANCE;

	public StackingLayout(@NonNull Context context) {
		this(context, null);
	}

	public StackingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StackingLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Must run before cards are inserted; otherwise gap, margins and background color stay 0.
	 */
	public void initFromResources() {
		Context context = getContext();
		innerLayoutBackgroundColor = context.getResources().getColor(R.color.inner_layout_bgcolor);
		layoutGap = context.getResources().getDimensionPixelSize(R.dimen.inner_layout_layout_gap);
		marginTop = context.getResources().getDimensionPixelSize(R.dimen.inner_layout_margin_top);
		marginLeft = context.getResources().getDimensionPixelSize(R.dimen.inner_layout_margin_left);
		// Forces left-to-right direction, matching the left-based x offsets used in the
		// animations.
		setLayoutDirection(LAYOUT_DIRECTION_LTR);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		log(LogLevel.d, "[onSizeChanged] width : " + w);
		// The off-screen distance for slide-in and slide-out; it stays 0 until the first size
		// change.
		layoutWidth = w;

		super.onSizeChanged(w, h, oldw, oldh);
	}

	public boolean hasView(int viewId) {
		return findAttachedView(viewId) != null;
	}

	public View findAttachedView(int viewId) {
		for (View view : attachedViews) {
			// Every view here was tagged with an Integer id in insertView, so the unboxing cast
			// holds for them.
			int tag = (Integer) view.getTag();
			if (tag == viewId) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Places a card two gaps from the margins at z 1, but does not add it to attachedViews, so
	 * lookups and reorder passes never see it.
	 */
	private View createView(int viewId) {
		View view = InnerLayout.create(getContext(), this);
		view.setTag(viewId);
		addView(view);

		int yPos = marginTop + (layoutGap * 2);
		int xPos = marginLeft + (layoutGap * 2);
		view.setY(yPos);
		view.setX(xPos);

		view.setZ(1.0f);

		return view;
	}


	public void addStackedView(int id, OnBind onBind, OnAnimationEnd onAnimationEnd) {
		View view = createView(id);

		if (onBind != null) {
			onBind.run(view.getId());
		}

		// The new card slides straight to -layoutWidth; when the timer fires, onAnimationEnd runs
		// and the view is removed from the layout with no fragment callback.
		animateXPositionOut(view, -layoutWidth, onAnimationEnd, null);
	}

	public boolean removeStackedView(int id, OnAnimationEnd onAnimationEnd, RemoveFragmentOfId removeFragmentOfId) {
		log(LogLevel.d, "[remove] id : " + id);
		View v = findAttachedView(id);
		if (v == null) {
			return false;
		}

		// Removed from the stack before reordering, so the remaining cards close the gap while
		// this one animates out.
		attachedViews.remove(v);
		float z = v.getZ();
		// Raises the leaving card just above the new front. For example, a front card at z 6
		// becomes 6.99999, while reorderAfterRemoval gives the next card z 6.
		z += getRemovingOrder();
		v.setZ(z);
		animateXPositionOut(v, -layoutWidth, onAnimationEnd, removeFragmentOfId);
		reorderAfterRemoval();

		return true;
	}

	private float getRemovingOrder() {
		// z是个float值, 按照从大到小的顺序排序
		removingOrder -= 0.00001f;
		if (removingOrder < 0) {
			removingOrder = 1.0f;
		}

		return removingOrder;
	}

	public boolean dismissAll(RemoveFragmentOfId removeFragmentOfId) {
		int viewCnt = attachedViews.size();
		if (viewCnt < 1) {
			return false;
		}

		// Always takes index 0 because the list shrinks on each pass, so viewCnt passes empty it.
		for (int i = 0; i < viewCnt; i++) {
			View v = attachedViews.get(0);
			attachedViews.remove(v);

			// The fragment callback runs from onAnimationEnd, and null is passed as
			// removeFragmentOfId, so dismissView does not report the id a second time.
			OnAnimationEnd onAnimationEnd = new OnAnimationEnd() {
				@Override
				public void run() {
					if (v.getTag() != null && removeFragmentOfId != null) {
						int id = (int) v.getTag();
						removeFragmentOfId.run(id);
					}
				}
			};
			animateXPositionOut(v, -layoutWidth, onAnimationEnd, null);
		}

		return true;
	}

	public int insertView(int viewId, boolean isItBackNavigation, OnAnimationEnd onAnimationEnd, RemoveFragmentOfId removeFragmentOfId) {
		// Requires the layout to have a View parent, because it logs the parent's width.
		log(LogLevel.d, "[add] id : " + viewId
						+ ", from back : " + isItBackNavigation
						+ ", width " + ((View)getParent()).getWidth()
		);

		View view = InnerLayout.create(getContext(), this);

		view.setTag(viewId);
		addView(view);

		if (!isItBackNavigation) {
			// 1. put it into the end of arrayList
			attachedViews.add(view);
		} else {
			// 2. put it into the end for now; it moves to the first after step 3
			attachedViews.add(view);
		}

		// 3. dismiss the first one if the overall viewCount exceeds the limit.
		// It is removed from the arrayList right away and removed from the layout
		// when the dismissing animation is done at handler's callback.
		checkNeedToBeDismissed(removeFragmentOfId);
		if (isItBackNavigation) {
			attachedViews.remove(view);
			attachedViews.add(0, view);
		}

		// 4. animate
		if (!isItBackNavigation) {
			animateAddingFromFront(onAnimationEnd);
		} else {
			animateAddingFromBack(onAnimationEnd);
		}

		// The stack has at most three cards after this point, so the reorder passes assign z
		// values of at most 6, 4 and 2.
		return view.getId();
	}

	// ----------- Delete oldest ------------
	private void checkNeedToBeDismissed(RemoveFragmentOfId removeFragmentOfId) {
		int attachedViewSize = attachedViews.size();
		log(LogLevel.d, "[checkNeedToBeDismissed] attachedViewSize : " + attachedViewSize);
		// The limit is three cards. A fourth insert pushes out index 0, which is the oldest card.
		if (attachedViewSize > 3) {
			// dismiss the oldest. The oldest is first item. index start from 0.
			View view = attachedViews.get(0);
			final int viewId = (int) view.getTag();
			log(LogLevel.d, "[checkNeedToBeDismissed] gonna dismiss view, id : " + viewId + ", zorder : " + view.getZ());

			attachedViews.remove(view);

			float z = view.getZ();
			float y = view.getY();
			float x = view.getX();
			// The card drifts one gap further down and right while fading. Lowering z by 0.001,
			// for example from 2 to 1.999, keeps it under the card that reOrderZ will set to 2.
			y += layoutGap;
			x += layoutGap;
			z -= 0.001f;

			view.setZ(z);
			view.animate()
					.translationX(x)
					.translationY(y)
					.alpha(0.0f)
					.setDuration(animationDuration)
					.setInterpolator(accelerateInterpolator)
					.withLayer()
					.withStartAction(new Runnable() {
						@Override
						public void run() {
							log(LogLevel.d, "[life][dismiss][start] of " + viewId + ". hash : " + view.hashCode());
						}
					}).start();

			if (handler == null) {
				handler = new Handler();
			}

			// Removal from the layout waits for the fade to finish, through a timer rather than an
			// animation listener.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					log(LogLevel.d, "[life][dismiss][done] of " + viewId  + ". hash : " + view.hashCode());
					dismissView(view, removeFragmentOfId);
				}
			}, animationDuration);
		}
	}

	private void animateAddingFromFront(OnAnimationEnd onAnimationEnd) {
		log(LogLevel.d, "[addingAnimationFromFront] func in!!");
		int toXPos = marginLeft;
		int toYPos = marginTop;
		int attachedViewCnt = attachedViews.size();
		if (attachedViewCnt < 1) {
			log(LogLevel.d, "[addingAnimationFromFront] there are no attached view. just return.");
			return;
		}

		// The newest card starts one full width off the left edge and slides in to the margin.
		View view = attachedViews.get(attachedViewCnt - 1);
		view.setY(toYPos);
		view.setX(-layoutWidth);
		final int viewId = (int) view.getTag();
		view.animate()
				.translationX(toXPos)
				.setDuration(animationDuration)
				.setInterpolator(decelerateInterpolator)
				.withLayer()
				.withStartAction(new Runnable() {
					@Override
					public void run() {
						log(LogLevel.v, "[anim][addingAnimationFromFront][translationX] [start] of "  + viewId + ". hash : " + view.hashCode());
					}
				}).start();

		if (handler == null) {
			handler = new Handler();
		}

		// onAnimationEnd fires after animationDuration on the Handler, independently of whether
		// the animation actually ran to completion.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (onAnimationEnd != null) {
					log(LogLevel.v, "[anim][addingAnimationFromFront][translationX] [done] of "  + viewId + ". call callback not . hash : " +view.hashCode());
					onAnimationEnd.run();
				} else {
					log(LogLevel.v, "[anim][addingAnimationFromFront][translationX] [done] of "  + viewId + ". hash : " +view.hashCode());
				}
			}
		}, animationDuration);

		// 2. reorder others
		toXPos += layoutGap;
		toYPos += layoutGap;
		// Walks older cards from newest to oldest. With three cards, index 1 moves to margin+gap
		// and index 0 to margin+2*gap.
		for (int i = attachedViewCnt - 2; i >= 0; i--) {
			View v = attachedViews.get(i);
			v.animate()
					.translationY(toYPos)
					.translationX(toXPos)
					.setDuration(animationDuration)
					.setInterpolator(reorderInterpolator)
					.withLayer()
					.start();
			toXPos += layoutGap;
			toYPos += layoutGap;
		}

		// z order
		reOrderZ();
	}

	private void animateAddingFromBack(OnAnimationEnd onAnimationEnd) {
		log(LogLevel.d, "[addingAnimationFromBack] func in!!");
		int toXPos = marginLeft;
		int toYPos = marginTop;
		int attachedViewCnt = attachedViews.size();
		if (attachedViewCnt < 1) {
			log(LogLevel.d, "[addingAnimationFromBack] there are no attached view. just return.");
			return;
		}

		// reorder from 2nd to nth
		for (int i = attachedViewCnt - 1; i > 0; i--) {
			View v = attachedViews.get(i);
			v.animate()
					.translationX(toXPos)
					.translationY(toYPos)
					.setDuration(animationDuration)
					.setInterpolator(decelerateInterpolator)
					.withLayer()
					.start();
			toXPos += layoutGap;
			toYPos += layoutGap;
		}

		View view = attachedViews.get(0);
		final int viewId = (int) view.getTag();
		// Starts one gap beyond its final slot and fully transparent, then moves into place while
		// fading in.
		view.setX(toXPos + layoutGap);
		view.setY(toYPos + layoutGap);
		view.setAlpha(0.0f);
		view.animate()
				.translationX(toXPos)
				.translationY(toYPos)
				.alpha(1.0f)
				.setDuration(animationDuration)
				.setInterpolator(accelerateInterpolator)
				.withLayer()
				.withStartAction(new Runnable() {
					@Override
					public void run() {
						log(LogLevel.v, "[anim][addingAnimationFromBack] [start] of "  + viewId + ". hash : " +view.hashCode());
					}
				}).start();

		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (onAnimationEnd != null) {
					log(LogLevel.v, "[anim][addingAnimationFromBack] [done] of "  + viewId + ". call callback now. hash : " +view.hashCode());
					onAnimationEnd.run();
				} else {
					log(LogLevel.v, "[anim][addingAnimationFromBack] [done] of "  + viewId + ". hash : " +view.hashCode());
				}
			}
		}, animationDuration);

		reOrderZ();
	}

	private void reorderAfterRemoval() {
		int toXPos = marginLeft;
		int toYPos = marginTop;
		int attachedViewCnt = attachedViews.size();
		if (attachedViewCnt < 1) {
			log(LogLevel.w, "[removingAnimation] nothing to reorder");
			return;
		}

		View v;
		// reorder others
		for (int i = attachedViewCnt - 1; i >= 0; i--) {
			v = attachedViews.get(i);
			v.animate()
					.translationX(toXPos)
					.translationY(toYPos)
					.setDuration(animationDuration)
					.setInterpolator(reorderInterpolator)
					.withLayer()
					.start();
			toXPos += layoutGap;
			toYPos += layoutGap;
		}

		reOrderZ();
	}

	private void reOrderZ() {
		// fragment z order setting
		log(LogLevel.d, "===== [reOrderZ] ===== ");
		// With three cards the z values come out as 6, 4 and 2 from newest to oldest. Steps of 2
		// leave room for the fractional z values given to leaving cards.
		int handle = 3*2;
		int attachedViewCnt = attachedViews.size();
		for (int i = attachedViewCnt - 1; i >= 0; i--) {
			View v = attachedViews.get(i);
			int id = (int) v.getTag();
			v.setZ(handle);
			handle -= 2;

			v.setFocusable(false);
			// Every card first loses focus and hides its subtree from accessibility; the loop then
			// turns both back on for the front card only.
			v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

			// only the top-most view gets focus and accessibility
			if (i == attachedViewCnt - 1) {
				v.setFocusable(true);
				v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

				// If a card with the same id is still sliding out, lowering it by 1 keeps it under
				// the new front card. For example, 6.99999 becomes 5.99999, which is below 6.
				int removingIdx = findRemovingIndex(id);
				if (removingIdx >= 0) {
					View toBeRemoved = removingViews.get(removingIdx);
					float newZ = toBeRemoved.getZ();
					toBeRemoved.setZ(newZ - 1);
				}
			}
		}
	}

	/**
	 * Linear scan that returns the first view whose tag equals id, or -1 when none matches.
	 */
	private int findRemovingIndex(int id) {
		for (int i = 0; i < removingViews.size(); i++) {
			View v = removingViews.get(i);
			int tag = (int) v.getTag();
			if (id == tag) {
				return i;
			}
		}
		return -1;
	}

	private void animateXPositionOut(View view, int toPosition, OnAnimationEnd onAnimationEnd, RemoveFragmentOfId removeFragmentOfId) {
		log(LogLevel.d, "[animXPositionOut] func in!!");
		final int viewId = (int) view.getTag();
		view.animate()
				.translationX(toPosition)
				.setDuration(animationDuration)
				.setInterpolator(accelerateInterpolator)
				.withLayer()
				.withStartAction(new Runnable() {
					@Override
					public void run() {
						log(LogLevel.v, "[anim][animXPositionOut] [start] of "  + viewId + ". hash : " + view.hashCode());
						// Added when the animation really starts, not when it is requested, so a
						// view only counts as removing once it is moving.
						removingViews.add(view);
					}
				})
				.start();

		if (handler == null) {
			handler = new Handler();
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				log(LogLevel.v, "[anim][animXPositionOut] [done] of "  + viewId + ". hash : " +view.hashCode());
				removingViews.remove(view);
				// The caller's callback runs before the view leaves the layout and before any
				// fragment callback.
				if (onAnimationEnd != null) {
					onAnimationEnd.run();
				}
				dismissView(view, removeFragmentOfId);
			}
		}, animationDuration);
	}

	private void dismissView(View view, RemoveFragmentOfId removeFragmentOfId) {
		removeView(view);
		// Also covers views dismissed by checkNeedToBeDismissed, which never reach the timer in
		// animateXPositionOut; removing an absent element from an ArrayList has no effect.
		removingViews.remove(view);
		log(LogLevel.d, "[dismissView] size : " + removingViews.size());

		if (removeFragmentOfId != null) {
			int id = (int) view.getTag();
			log(LogLevel.d, "[dismissView] removeFragmentOfId. id : " + id);
			removeFragmentOfId.run(id);
		}
	}

	public void dumpState() {
		int childCnt = getChildCount();
		int attachedCnt = attachedViews.size();
		int size = removingViews.size();

		// A child count above attachedCnt plus the removing size points to views that are still in
		// the layout but are neither stacked nor animating out.
		log(LogLevel.d, "[Dump][stackingLayout] childCnt : " + childCnt + ", attachedCnt : " + attachedCnt + ", removing sizse :" + size);
	}

	@Override
	public int getInnerLayoutBackgroundColor() {
		return innerLayoutBackgroundColor;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the layout, so touches never pass through to views
		// underneath.
		return true;
	}

	private void log(LogLevel level, String msg) {
		logPrinter.print(level, "[StackingLayout]", msg);
	}

	@FunctionalInterface
	interface RemoveFragmentOfId {
		void run(int id);
	}

	@FunctionalInterface
	interface OnAnimationEnd {
		void run();
	}

	@FunctionalInterface
	interface OnBind {
		void run(int id);
	}

	public void setLogPrinter(ILog logPrinter) {
		// Null is ignored, so the previous printer, by default the no-op one, stays in place.
		if (logPrinter != null) {
			this.logPrinter = logPrinter;
		}
	}

	/**
	 * Default printer that discards every message, so log calls never need a null check.
	 */
	private static class NoOpLogPrinter implements ILog {
		private static NoOpLogPrinter INSTANCE = new NoOpLogPrinter();
		@Override
		public void print(LogLevel level, String tag, String message) {

		}
	}
}
