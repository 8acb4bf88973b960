/*
 * Drives swipe gestures on mail list rows. A list passes touch events to
 * processInterceptTouchEvent, which hit-tests the row on down and claims the gesture once
 * horizontal movement passes the paging slop. It then passes them to processSwipeTouchEvent, which
 * moves and fades the row and, on release, either animates it off-screen (dismissChild) or back to
 * rest (snapChild). The touched row is tracked both as a view and by its mail id, because rows can
 * be recycled during a gesture; each step looks the view up again through Callback when the ids
 * stop matching. Every list-side effect, such as dismissal, fading leave-behind items, refreshing
 * data and the animating flag, goes through Callback.
 */
package com.lge.email.ui.maillist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants;

/**
 * Holds per-gesture state for one touch at a time; the fields below are shared between the touch
 * handlers and the animation listeners, which may run after a new gesture has begun.
 */
public class SwipeHelper {

    /**
     * Used by getAlphaForOffset as the fade span: with a 1000 px row the span is 700 px, so alpha
     * drops by 0.1 for every 70 px of translation until the 0.5 floor.
     */
    static final float ALPHA_FADE_END = 0.7f; // fraction of thumbnail width
                                              // at which it is fully alpha'd out

    private static final float FACTOR = 1.2f;
    /**
     * These three flags are compile-time switches; with all true, a far swipe can dismiss, rows
     * fade while moving, and rows that refuse dismissal get a rubber-band limit.
     */
    private static final boolean DISMISS_IF_SWIPED_FAR_ENOUGH = true;
    private static final boolean FADE_OUT_DURING_SWIPE = true;
    private static final boolean CONSTRAIN_SWIPE = true;

    /**
     * These two fade-start values are public and mutable, so any caller can shift where fading
     * begins for every instance at once.
     */
    public static float ALPHA_FADE_START = 0f; // fraction of thumbnail width
                                               // where fade starts
    public static float ALPHA_TEXT_FADE_START = 0.4f; // fraction of thumbnail
                                                      // width where fade
                                                      // starts

    public static final int X = 0;
    /**
     * X and Y select the swipe axis stored in mSwipeDirection; any value other than X is treated
     * as the Y axis.
     */
    public static final int Y = 1;

    /**
     * This and the timing and velocity values below are static and filled from resources by the
     * first constructor call, so every instance shares them.
     */
    private static float MIN_SWIPE;

    private static int DEFAULT_ESCAPE_ANIMATION_DURATION; // ms

    private static int MAX_ESCAPE_ANIMATION_DURATION; // ms

    private static int MAX_DISMISS_VELOCITY; // dp/sec
    private static int SNAP_ANIM_LEN; // ms
    /**
     * -1 marks the resource-backed statics as not yet loaded; the constructor checks it before
     * reading resources.
     */
    private static int SWIPE_ESCAPE_VELOCITY = -1;

    private static DecelerateInterpolator sDecelerateInterpolator = new DecelerateInterpolator(1.0f);

    /**
     * Axis chosen at construction, either X or Y; it picks which velocity, size and translation
     * property are used.
     */
    private final int mSwipeDirection;

    /**
     * Obtained once per helper and cleared on every ACTION_DOWN, so velocities cover only the
     * current gesture.
     */
    private final VelocityTracker mVelocityTracker;

    /**
     * Start of the gesture on the swipe axis; when a drag begins it is shifted by the row's
     * current translation so that later deltaX values equal the translation to apply.
     */
    private float mInitialTouchPosX;

    private float mInitialTouchPosY;

    /**
     * True once horizontal movement has passed the paging slop; processSwipeTouchEvent ignores
     * every event while it is false.
     */
    private boolean mDragging;

    /**
     * The view that is actually translated and faded, which is the swipeable part of mCurrView
     * rather than the row itself.
     */
    private View mCurrAnimView;

    private ISwipeableItemView mCurrView;

    /**
     * Last seen touch Y; -1 after clearDragToDeleteViews disables the vertical-scroll check until
     * the next ACTION_DOWN sets it again.
     */
    private float mLastY;

    /**
     * Leave-behind item returned by the callback when a drag begins; its text fades in step with
     * the current swipe.
     */
    private LeaveBehindItem mPrevView; // preView

    /**
     * Dismissability captured on ACTION_DOWN; during a move it gates only the fading, while the
     * constraint and release decisions ask the view again.
     */
    private boolean mCanCurrViewBeDimissed;

    /**
     * True from the first move that passes MIN_SWIPE until the finger lifts or the gesture is
     * cancelled; exposed through isDraggingForSwipe.
     */
    private boolean mDraggingForSwipe = false;

    private final Callback mCallback;

    private float mDensityScale;

    private float mPagingTouchSlop;

    /**
     * Mail id of the row under ACTION_DOWN, or 0 if it was neither a MailListItemView nor a
     * LeaveBehindItem; comparing it with the current view's id is how recycling is detected.
     */
    private int mTouchItemMsgId = 0;

    /**
     * Together with mPreDirection, makes onSwipeStarted run once per direction: a change of side
     * resets it so the background is shown again for the new side.
     */
    private boolean mIsSwipeStarted = false;

    MailboxConstants.SWIPE_DIRECTION mPreDirection = MailboxConstants.SWIPE_DIRECTION.NONE;

    public SwipeHelper(Context context, int swipeDirection, Callback callback,
            float densityScale, float pagingTouchSlop) {
        mCallback = callback;
        mSwipeDirection = swipeDirection;
        mVelocityTracker = VelocityTracker.obtain();
        mDensityScale = densityScale;
        mPagingTouchSlop = pagingTouchSlop;

        // Only the first instance reads resources; later instances keep the values it loaded, even
        // if their Context differs.
        if (SWIPE_ESCAPE_VELOCITY == -1) {
            final Resources r = context.getResources();
            SWIPE_ESCAPE_VELOCITY = r.getInteger(R.integer.swipe_escape_velocity);
            DEFAULT_ESCAPE_ANIMATION_DURATION = r
                    .getInteger(R.integer.escape_animation_duration);
            MAX_ESCAPE_ANIMATION_DURATION = r.getInteger(R.integer.max_escape_animation_duration);
            MAX_DISMISS_VELOCITY = r.getInteger(R.integer.max_dismiss_velocity);
            SNAP_ANIM_LEN = r.getInteger(R.integer.snap_animation_duration);
            // MIN_SWIPE is a dimension in pixels, while the velocities are scaled by mDensityScale
            // later, at release time.
            MIN_SWIPE = r.getDimension(R.dimen.min_swipe);
        }
    }

    public void setDensityScale(float densityScale) {
        mDensityScale = densityScale;
    }

    public void setPagingTouchSlop(float pagingTouchSlop) {
        mPagingTouchSlop = pagingTouchSlop;
    }

    /**
     * Velocity along the swipe axis, in the units of the last computeCurrentVelocity call (pixels
     * per second here).
     */
    private float getVelocity(VelocityTracker vt) {
        if (mSwipeDirection == X) {
            return vt.getXVelocity();
        } else {
            return vt.getYVelocity();
        }
    }

    /**
     * Animates to an absolute translation from the view's current one; the property name follows
     * the swipe axis.
     */
    private ObjectAnimator createTranslationAnimation(View view, float newPos) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view,
                mSwipeDirection == X ? "translationX" : "translationY",
                newPos);
        return anim;
    }

    private ObjectAnimator createDismissAnimation(View view, float newPos,
            int duration) {
        // The decelerate interpolator makes the row leave fast and slow down toward the edge.
        ObjectAnimator anim = createTranslationAnimation(view, newPos);
        anim.setInterpolator(sDecelerateInterpolator);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Velocity across the swipe axis; release compares it with the main velocity so that a mostly
     * vertical fling does not count as a fast swipe.
     */
    private float getPerpendicularVelocity(VelocityTracker vt) {
        if (mSwipeDirection == X) {
            return vt.getYVelocity();
        } else {
            return vt.getXVelocity();
        }
    }

    private void setTranslation(View view, float translate) {

        // If the row was recycled and no view with the touched mail id can be found, the
        // translation is skipped rather than moving an unrelated row.
        if (findRequestViewMsgId(mCurrView) != mTouchItemMsgId && !setupCurrentViewAndCurrentAnimationView()) {
            LGEmailLog.w("setTranslation()::Can not fine mCurrView. please check it");
            return;
        }
        if (mSwipeDirection == X) {
            view.setTranslationX(translate);
        } else {
            view.setTranslationY(translate);
        }
    }

    /**
     * Uses measured size, so it is 0 before the view has been measured.
     */
    private float getSize(View v) {
        if (mSwipeDirection == X) {
            return v.getMeasuredWidth();

        } else {
            return v.getMeasuredHeight();
        }
    }

    /**
     * Alpha always reads translationX whatever the axis. With ALPHA_FADE_START at 0, a translation
     * of +350 on a 1000 px row gives 1 - 350/700 = 0.5 and -210 gives 1 - 210/700 = 0.7; the
     * result never goes below 0.5.
     */
    private float getAlphaForOffset(View view) {
        float viewSize = getSize(view);
        final float alpha;
        final float fadeSize = ALPHA_FADE_END * viewSize;
        float size = view.getTranslationX();
        if (FADE_OUT_DURING_SWIPE) {
            if (size >= viewSize * ALPHA_FADE_START) {
                alpha = 1.0f
                        - ((size - viewSize * ALPHA_FADE_START) / fadeSize);
            } else if (size < viewSize * (1.0f - ALPHA_FADE_START)) {
                alpha = 1.0f + ((size + viewSize * ALPHA_FADE_START) / fadeSize);
            } else {
                alpha = 1.0f;
            }
        } else {
            alpha = 1.0f;
        }
        return Math.max(0.5f, alpha);
    }

    /**
     * Text alpha fades over 40% of the row size and may reach 0: with a 1000 px row, a translation
     * of +100 gives 0.75, -300 gives 0.25, and anything beyond ±400 is clamped to 0.
     */
    private float getTextAlphaForOffset(View view) {
        float viewSize = getSize(view);
        final float alpha;
        final float fadeSize = ALPHA_TEXT_FADE_START * viewSize;
        float size = view.getTranslationX();
        if (FADE_OUT_DURING_SWIPE) {
            if (size >= 0) {
                alpha = 1.0f - ((size - 0) / fadeSize);
            } else if (size < 0) {
                alpha = 1.0f + ((size - 0) / fadeSize);
            } else {
                alpha = 1.0f;
            }
        } else {
            alpha = 1.0f;
        }
        return Math.max(0.0f, alpha);
    }

    /**
     * The row's bounds are in its parent's coordinates, which is the starting space the overload
     * expects.
     */
    public static void invalidateGlobalRegion(View view) {
        invalidateGlobalRegion(
                view,
                new RectF(view.getLeft(), view.getTop(), view.getRight(),
                        view.getBottom()));
    }

    /**
     * Walks up through each View ancestor, mapping the rectangle in place through that ancestor's
     * transform matrix and invalidating it, so a translated child is also redrawn where it used to
     * be. Floor and ceil round outward to cover partial pixels.
     */
    public static void invalidateGlobalRegion(View view, RectF childBounds) {
        while (view.getParent() != null && view.getParent() instanceof View) {
            view = (View) view.getParent();

            view.getMatrix().mapRect(childBounds);
            view.invalidate(
                    (int) Math.floor(childBounds.left),
                    (int) Math.floor(childBounds.top),
                    (int) Math.ceil(childBounds.right),
                    (int) Math.ceil(childBounds.bottom));
        }
    }

    /**
     * Animates the touched row off-screen on the swipe axis, then asks the callback to dismiss it
     * (or fade out a leave-behind item) and refresh the list.
     */
    private void dismissChild(final float velocity,
            final MailboxConstants.SWIPE_DIRECTION direction) {

        // Same recovery as elsewhere: if the tracked view's mail id no longer matches the touched
        // id, look the view up again, and give up if it is gone.
        final int currentViewId = findRequestViewMsgId(mCurrView);
        if (currentViewId != mTouchItemMsgId
                && !setupCurrentViewAndCurrentAnimationView()) {
            LGEmailLog.w("dismissChild()::Can not fine mCurrView. please check it");
            return;
        }

        final View animView = mCurrAnimView;
        final boolean canAnimViewBeDismissed = mCurrView.canChildBeDismissed();
        // The target is a full row size to one side, and the duration follows from the distance
        // and the velocity; see determinePos and determineDuration.
        final float newPos = determinePos(animView, velocity);
        int duration = determineDuration(animView, newPos, velocity);

        MailBoxUtil.enableHardwareLayer(animView);
        ObjectAnimator anim = createDismissAnimation(animView, newPos, duration);
        // The view and its id are captured now because mCurrView may be cleared or replaced by a
        // new gesture before the animation ends.
        final ISwipeableItemView holdingCurrView = mCurrView;
        final int holdingViewId = findRequestViewMsgId(holdingCurrView);

        LGEmailLog.d("[dismissChild][onAnimationStart] id : " + currentViewId);
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                mCallback.setIsAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A touch on another row since the swipe re-resolves the current view for that
                // touch; the end handling below acts on the captured views whether or not that
                // row is found.
                if (holdingViewId != mTouchItemMsgId && !setupCurrentViewAndCurrentAnimationView()) {
                    LGEmailLog.e("dismissChild()onAnimationEnd::Can not fine mCurrView. please check it");
                }
                if (mCallback != null) {
                    // The order matters: the background is hidden, the item is dismissed or faded,
                    // the layer is reset, and only then is the list told that animation is over
                    // and the data has changed.
                    onSwipeFinisheded(animView, 0.0f);
                    // The callback receives the captured view, not the re-resolved one, so the
                    // item that was swiped is the one acted on.
                    if (holdingCurrView instanceof MailListItemView) {
                        mCallback.onRequestDismissChild(
                                (MailListItemView) holdingCurrView, direction);
                        LGEmailLog.d("[dismissChild][onAnimationEnd] going to dismiss");
                    } else if (holdingCurrView instanceof LeaveBehindItem) {
                        mCallback
                                .onRequestFadeOutItem(((LeaveBehindItem) holdingCurrView).getMailId());
                        LGEmailLog.d("[dismissChild][onAnimationEnd] going to fade out");
                    }

                    animView.setLayerType(View.LAYER_TYPE_NONE, null);

                    mCallback.setIsAnimating(false);
                    mCallback.onPostProcessDismissAnimation(holdingViewId);
                    mCallback.requestDataSetChanged();
                }
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Fading applies only if the row could be dismissed when the animation was
                // created.
                if (canAnimViewBeDismissed && FADE_OUT_DURING_SWIPE) {
                    animView.setAlpha(getAlphaForOffset(animView));
                }
                invalidateGlobalRegion(animView);
            }
        });
        anim.start();
    }

    /**
     * Looks up the view for mTouchItemMsgId through the callback after recycling. A failed lookup
     * leaves mCurrView null and mCurrAnimView unchanged and returns false; success updates both.
     */
    private boolean setupCurrentViewAndCurrentAnimationView() {
        LGEmailLog.i("Change mCurrentView because of recycling, "
                + "so try to find mCurrentView again");
        mCurrView = mCallback.getChildViewByMsgId(mTouchItemMsgId);
        if (mCurrView == null) {
            return false;
        }

        mCurrAnimView = mCurrView.getSwipeableView().getView();

        return true;
    }

    /**
     * Duration in ms is distance divided by speed: moving from translation 300 to 1080 at 2000
     * px/s gives 1000*780/2000 = 390 ms, capped at MAX_ESCAPE_ANIMATION_DURATION. A velocity of
     * zero uses the default duration instead.
     */
    private static int determineDuration(View animView, float newPos,
            float velocity) {

        // Do not set the value to zero. "newPos - animView.getTranslationX()"
        // might becomes 0.
        boolean velIsnotZero = (Math.abs(velocity) < 0.0f) || (Math.abs(velocity) > 0.0f);
        int duration = velIsnotZero ? Math.min(
                MAX_ESCAPE_ANIMATION_DURATION,
                (int) (1000f * Math
                        .abs(newPos - animView.getTranslationX()) / Math
                        .abs(velocity)))
                : DEFAULT_ESCAPE_ANIMATION_DURATION;
        return duration;
    }

    /**
     * A non-zero velocity picks the side by its sign, negative meaning -size. With zero velocity a
     * negative translation, or a translation of exactly 0 on the Y axis, also gives -size;
     * anything else gives +size.
     */
    private float determinePos(View animView, float velocity) {
        // Without a velocity, the current translation decides the side.
        final boolean velIsnotZero = (Math.abs(velocity) < 0.0f) || (Math.abs(velocity) > 0.0f);
        final boolean horizontalDirectionCheck = (velIsnotZero ? (velocity < 0)
                : ((animView.getTranslationX() < 0) || ((Float.compare(
                        animView.getTranslationX(), 0.0f) == 0 && mSwipeDirection == Y))));

        final float newPos = horizontalDirectionCheck ? -getSize(animView) : getSize(animView);
        return newPos;
    }

    /**
     * Animates the row back to translation 0 over SNAP_ANIM_LEN and, at the end, restores full
     * alpha and tells the callback the drag was cancelled.
     */
    public void snapChild() {
        final int currentViewId = findRequestViewMsgId(mCurrView);

        if (currentViewId != mTouchItemMsgId && !setupCurrentViewAndCurrentAnimationView()) {
            LGEmailLog.w("snapChild()::Can not fine mCurrView. please check it");
            return;
        }

        final View animView = mCurrAnimView;
        final boolean canAnimViewBeDismissed = mCurrView.canChildBeDismissed();

        ObjectAnimator anim = createTranslationAnimation(animView, 0);
        // Snap length is fixed and does not depend on velocity or distance.
        int duration = SNAP_ANIM_LEN;
        final ISwipeableItemView holdingCurrView = mCurrView;
        final int holdingViewId = findRequestViewMsgId(holdingCurrView);

        LGEmailLog.d("[dismissChild][onAnimationStart] id : " + currentViewId);

        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (canAnimViewBeDismissed && FADE_OUT_DURING_SWIPE) {
                    animView.setAlpha(getAlphaForOffset(animView));
                }
                invalidateGlobalRegion(animView);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mCallback.setIsAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                /*
                 * The touched view may have been recycled while animating.
                 * In this case, try to find it again.
                 */
                if (holdingViewId != mTouchItemMsgId) {
                    // After recycling, alpha is restored on the row that now shows the touched
                    // mail; if none is found, on the snapped row, and the end handling goes on.
                    if (!setupCurrentViewAndCurrentAnimationView()) {
                        LGEmailLog
                                .e("snapChild()onAnimationEnd::Can not fine mCurrView. please check it");
                        animView.setAlpha(1.0f);
                    } else {
                        mCurrAnimView.setAlpha(1.0f);
                    }
                } else {
                    animView.setAlpha(1.0f);
                }
                onSwipeFinisheded(animView, 0.0f);
                // onDragCancelled gets the captured view even when alpha was reset on a
                // re-resolved one.
                mCallback.onDragCancelled(holdingCurrView);
                mCallback.setIsAnimating(false);
                mCallback.requestDataSetChanged();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled snap only clears the animating flag; it leaves alpha and the
                // background as they are.
                mCallback.setIsAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mCallback.setIsAnimating(true);
            }
        });
        anim.start();
    }

    /**
     * Returns true once a horizontal drag has started, which tells the caller to route later
     * events to processSwipeTouchEvent.
     */
    public boolean processInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                // The callback hit-tests the row at the touch point; rows that are not swipeable
                // clear the current view and leave the gesture to the list.
                View view = mCallback.getChildViewByTouchPosition(ev);
                if (view instanceof ISwipeableItemView) {
                    setupTouchItemInfomation((ISwipeableItemView) view, ev);
                    mCurrView = (ISwipeableItemView) view;
                    LGEmailLog.d("[processInterceptTouchEvent]set current view. id : "
                            + findRequestViewMsgId(mCurrView));
                } else {
                    LGEmailLog.w("View is not the ISwipeableItemView type. so return");
                    mCurrView = null;
                    return mDragging;
                }
                // The tracker is cleared per gesture so the release velocity does not include
                // movement from earlier touches.
                mVelocityTracker.clear();
                if (mCurrView != null) {

                    // Find a child under touch point and take it as mCurrView.
                    mCurrAnimView = mCurrView.getSwipeableView().getView();
                    mCanCurrViewBeDimissed = mCurrView.canChildBeDismissed();
                    mVelocityTracker.addMovement(ev);
                    mInitialTouchPosX = ev.getX();
                    mInitialTouchPosY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrView != null) {
                    // Before a drag starts, a mostly vertical move hands the gesture to list
                    // scrolling. For example, dX 20 and dY 30 counts as vertical, since 30 >
                    // 20*1.2, provided 30 also exceeds the row's minimum scroll distance.
                    if (mLastY >= 0 && !mDragging) {
                        float currentY = ev.getY();
                        float currentX = ev.getX();
                        float dY = Math.abs(currentY - mInitialTouchPosY);
                        float dX = Math.abs(currentX - mInitialTouchPosX);

                        if (dY > mCurrView.getMinAllowScrollDistance()
                                && dY > dX * FACTOR) {
                            // scroll swipe cancel when vertical drag
                            // occurs.
                            mLastY = ev.getY();
                            // Open leave-behind items are removed when the list scrolls, and
                            // returning false keeps the gesture with the list.
                            mCallback.removeAllLeaveBehindItems();
                            return mDragging;
                        }
                    }
                    mVelocityTracker.addMovement(ev);
                    float deltaX = ev.getX() - mInitialTouchPosX;
                    // Only horizontal distance is compared with the slop; vertical distance
                    // matters only in the scroll check above.
                    if (Math.abs(deltaX) > mPagingTouchSlop) {
                        mCallback.onBeginDrag();
                        mPrevView = mCallback.getLastSwipedItem();
                        mDragging = true;

                        // Rebasing by the current translation keeps an already offset row from
                        // jumping: at x 520 with the row at -200, the start becomes 720, so the
                        // next deltaX starts at -200.
                        mInitialTouchPosX = ev.getX()
                                - mCurrAnimView.getTranslationX();
                        mInitialTouchPosY = ev.getY();
                        LGEmailLog.d("SwipeHeler_processInterceptTouchEvent",
                                "[[[[ enough to swipe ]]]]");
                    } else {
                        LGEmailLog.d("SwipeHeler_processInterceptTouchEvent",
                                "[[[[ not enough to swipe ]]]]");
                    }
                }
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After cancel the swipe, mCurrView will update at the
                // next event action down.
                clearDragToDeleteViews();
                break;
        }
        return mDragging;
    }

    /**
     * Resets drag state without touching any running animation; mLastY -1 turns off the
     * vertical-scroll check until the next ACTION_DOWN.
     */
    public void clearDragToDeleteViews() {
        mDragging = false;
        mCurrView = null;
        mCurrAnimView = null;
        mLastY = -1;
    }

    private void setupTouchItemInfomation(ISwipeableItemView view, MotionEvent event) {
        mTouchItemMsgId = 0;
        mTouchItemMsgId = findRequestViewMsgId(view);
    }

    /**
     * Returns 0 for null or for any other view type, so a missing view matches only a touch that
     * itself had no id.
     */
    private int findRequestViewMsgId(ISwipeableItemView view) {
        int mailId = 0;
        if (view instanceof MailListItemView) {
            mailId = ((MailListItemView) view).getMemberInfo().getMailId();

        } else if (view instanceof LeaveBehindItem) {
            mailId = ((LeaveBehindItem) view).getMailId();
        }
        return mailId;
    }

    /**
     * The swipe background lives on the row's parent; it is shown only when that parent is a
     * SwipeableMailListItemView, and a null parent fails the instanceof check.
     */
    private void onSwipeStarted(View animView, float translationX) {
        View animParent = (View) animView.getParent();
        if (animParent instanceof SwipeableMailListItemView) {
            ((SwipeableMailListItemView) animParent).setBGViewVisibility(true, translationX);
        }
    }

    private void onSwipeFinisheded(View animView, float translationX) {
        View animParent = (View) animView.getParent();
        if (animParent instanceof SwipeableMailListItemView) {
            ((SwipeableMailListItemView) animParent).setBGViewVisibility(false, translationX);
        }
    }

    /**
     * Consumes every event while dragging. Moves translate and fade the row; release decides
     * between dismissing, snapping back or undoing a leave-behind item.
     */
    public boolean processSwipeTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        mVelocityTracker.addMovement(ev);
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_OUTSIDE:
                if (mCurrView != null) {
                    LGEmailLog.d("[processSwipeTouchEvent] moving");
                    float deltaX = ev.getX() - mInitialTouchPosX;
                    // Within MIN_SWIPE of the rebased start the event is consumed but the row does
                    // not move, which filters jitter right after the drag starts.
                    if (Math.abs(deltaX) < MIN_SWIPE) {
                        LGEmailLog.d("[processSwipeTouchEvent] in the min swipe.");
                        return true;
                    }

                    // found current view
                    if (findRequestViewMsgId(mCurrView) != mTouchItemMsgId
                            && !setupCurrentViewAndCurrentAnimationView()) {
                        LGEmailLog
                                .e("processSwipeTouchEvent()::Can not fine mCurrView. please check it");
                        return false;
                    }

                    // Rows that refuse dismissal follow a sine curve up to 15% of their size: with
                    // a 1000 px row, deltaX 500 gives 150*sin(pi/4), about 106 px, and any deltaX
                    // of at least 1000 is held at ±150.
                    if (!mCurrView.canChildBeDismissed() && CONSTRAIN_SWIPE) {
                        float size = getSize(mCurrAnimView);
                        float maxScrollDistance = 0.15f * size;
                        if (Math.abs(deltaX) >= size) {
                            deltaX = deltaX > 0 ? maxScrollDistance
                                    : -maxScrollDistance;
                        } else {
                            deltaX = maxScrollDistance
                                    * (float) Math.sin((deltaX / size)
                                            * (Math.PI / 2));
                        }
                    }
                    mDraggingForSwipe = true;
                    // Zero or leftward movement counts as right-to-left; a change of side re-runs
                    // onSwipeStarted so the background matches the new direction.
                    MailboxConstants.SWIPE_DIRECTION direction = deltaX <= 0 ? MailboxConstants.SWIPE_DIRECTION.RIGHT_TO_LEFT
                            : MailboxConstants.SWIPE_DIRECTION.LEFT_TO_RIGHT;
                    if (mPreDirection != direction) {
                        mIsSwipeStarted = false;
                        mPreDirection = direction;
                    }
                    if (!mIsSwipeStarted) {
                        onSwipeStarted(mCurrAnimView, deltaX);
                        mIsSwipeStarted = true;
                    }
                    setTranslation(mCurrAnimView, deltaX);

                    // The previous leave-behind item's text fades using the current row's
                    // translation, so the two change together.
                    if (FADE_OUT_DURING_SWIPE && mCanCurrViewBeDimissed) {
                        mCurrAnimView.setAlpha(getAlphaForOffset(mCurrAnimView));
                        if (mPrevView != null) {
                            mPrevView.setTextAlpha(getTextAlphaForOffset(mCurrAnimView));
                        }
                    }
                    invalidateGlobalRegion(mCurrView.getSwipeableView()
                            .getView());
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                mIsSwipeStarted = false;
                mPreDirection = MailboxConstants.SWIPE_DIRECTION.NONE;
                mDraggingForSwipe = false;

                if (mCurrView != null && mDragging) {
                    LGEmailLog.d("[processSwipeTouchEvent] action up and dragging.");
                    // Velocity is computed in pixels per second and capped at the density-scaled
                    // maximum; the escape threshold is scaled the same way.
                    float maxVelocity = MAX_DISMISS_VELOCITY * mDensityScale;
                    mVelocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    float escapeVelocity = SWIPE_ESCAPE_VELOCITY
                            * mDensityScale;
                    float velocity = getVelocity(mVelocityTracker);
                    float perpendicularVelocity = getPerpendicularVelocity(mVelocityTracker);

                    // found current view
                    if (findRequestViewMsgId(mCurrView) != mTouchItemMsgId
                            && !setupCurrentViewAndCurrentAnimationView()) {
                        return false;
                    }

                    // Decide to dismiss the current view
                    float translation = Math.abs((mCurrAnimView
                            .getTranslationX()));
                    float totalOffset = getSize(mCurrAnimView);
                    // A fast swipe needs more than 5% translation (for example 60 of 1000 px),
                    // speed above the escape velocity, more speed along the axis than across it,
                    // and a velocity pointing the same way as the translation, so flicking back
                    // toward the centre does not dismiss.
                    boolean childSwipedFastEnough = (translation > totalOffset * 0.05) &&
                            (Math.abs(velocity) > escapeVelocity)
                            && (Math.abs(velocity) > Math
                            .abs(perpendicularVelocity))
                            && (velocity > 0) == (mCurrAnimView
                                    .getTranslationX() > 0);

                    // A far swipe needs more than 40% of the row size, for example more than 400
                    // px of 1000, whatever the speed.
                    boolean childSwipedFarEnough = DISMISS_IF_SWIPED_FAR_ENOUGH &&
                            (Math.abs(mCurrAnimView
                                    .getTranslationX()) > 0.4 * totalOffset);

                    boolean canItBeDismissed = mCurrView
                            .canChildBeDismissed()
                            && (childSwipedFastEnough || childSwipedFarEnough);

                    // Decide swipe direction
                    MailboxConstants.SWIPE_DIRECTION dir = MailboxConstants.SWIPE_DIRECTION.NONE;
                    // Direction comes from the final touch against the rebased start, which equals
                    // the sign of the unconstrained translation.
                    dir = ev.getX() - mInitialTouchPosX <= 0 ? MailboxConstants.SWIPE_DIRECTION.RIGHT_TO_LEFT
                            : MailboxConstants.SWIPE_DIRECTION.LEFT_TO_RIGHT;

                    // Swiping a leave-behind item against its recorded direction triggers undo and
                    // returns at once, with no dismiss or snap animation.
                    if (mCurrView instanceof LeaveBehindItem) {
                        MailboxConstants.SWIPE_DIRECTION itemDir = ((LeaveBehindItem) mCurrView)
                                .getSwipeDirection();
                        // for undo action if swipe direction is not matched
                        if ((itemDir != MailboxConstants.SWIPE_DIRECTION.NONE) && (itemDir != dir)) {
                            ((LeaveBehindItem) mCurrView).requestUndoAction();
                            return true;
                        }
                    }

                    if (canItBeDismissed) {
                        // A slow but far swipe passes velocity 0, so determinePos chooses the side
                        // from the translation and determineDuration uses the default duration.
                        dismissChild(childSwipedFastEnough ? velocity : 0f,
                                dir);
                    } else {
                        snapChild();
                    }
                } else {
                    // No tracked view on release, so only the per-gesture references are cleared.
                    mCurrView = null;
                    mCurrAnimView = null;
                    mLastY = -1;
                }
                break;
        }
        return true;
    }

    /**
     * Lets the owner tell an active swipe apart from a drag that has not yet passed MIN_SWIPE.
     */
    public boolean isDraggingForSwipe() {
        return mDraggingForSwipe;
    }

    /**
     * List-side hooks the helper calls: lookups by touch point or mail id, which may return null,
     * drag start and cancel notices, dismissal and fade requests, the animating flag, and data
     * refresh requests.
     */
    public interface Callback {
        ISwipeableItemView getChildViewByMsgId(int msgId);

        View getChildViewByTouchPosition(MotionEvent event);

        void requestDataSetChanged();

        void onBeginDrag();

        void onDragCancelled(ISwipeableItemView v);

        void onRequestDismissChild(MailListItemView v, MailboxConstants.SWIPE_DIRECTION dir);

        LeaveBehindItem getLastSwipedItem();

        void onRequestFadeOutItem(int mailId);

        void setIsAnimating(boolean isAnimating);

        void cancelDismissCounter();

        void onPostProcessDismissAnimation(int holdingViewId);

        void removeAllLeaveBehindItems();
    }
}
