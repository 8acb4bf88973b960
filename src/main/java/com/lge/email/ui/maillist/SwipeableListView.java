/*
 * A ListView whose rows can be swiped: touch events are passed to a SwipeHelper, and the helper's
 * callbacks are forwarded to a Callback set through setCallback. Two flags gate swiping.
 * mEnableSwipe is set by enableSwipe, and mScrolling comes from processScrollStateChanged; while
 * either blocks, both touch entry points return false and the list behaves normally. Hit-testing
 * finds a row by touch Y or by message id, unwrapping SwipeableMailListItemView to its inner
 * MailListItemView. Most forwards do nothing when no callback is set, so setCallback must be
 * called before swipes can have any effect.
 */
package com.lge.email.ui.maillist;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxConstants;

public class SwipeableListView extends ListView implements SwipeHelper.Callback {
    /**
     * Starts false, so no touch reaches the swipe helper until enableSwipe(true) is called.
     */
    private boolean mEnableSwipe = false;

    /**
     * Created once in the constructor with this list as its callback; its density and paging slop
     * are pushed again in onConfigurationChanged.
     */
    private final SwipeHelper mSwipeHelper;

    /**
     * Null until setCallback is called; the forwarding methods check it, except onZoomChanged,
     * which relies on its catch block instead.
     */
    private Callback mCallback;

    // when animation in list view, isAnimating is true.
    boolean mIsAnimating = false;

    /**
     * True for any nonzero scroll state passed to processScrollStateChanged; while true, both
     * touch-processing methods refuse the event.
     */
    private boolean mScrolling;

    /**
     * Receiver of the list's swipe events; SwipeableListViewCallbackImpl implements it by
     * delegating to a Mediator.
     */
    interface Callback {
        public void onRemoveAllLeaveBehindItems();

        public void onCancelDismissCounter();

        public LeaveBehindItem getLastSwipedItem();

        public void onDragCancelled();

        public void onRequestDataSetChanged();

        public void onZoomChanged(MotionEvent event);

        public int getFocusedMsgId();

        public void onPostProcessDismissAnimation();

        void onRequestDismissChild(MailListItemView target,
                MailboxConstants.SWIPE_DIRECTION direction);

        void onRequestFadeOutItem(int messageId);

    }

    public interface ListItemsRemovedListener {
        public void onListItemsRemoved();
    }

    public SwipeableListView(Context context, AttributeSet attrs,
            int defaultStyle) {
        super(context, attrs, defaultStyle);
        Resources resource = getResources();
        final float densityScale = resource.getDisplayMetrics().density;
        // Density and the scaled paging slop are read from the current display and handed to the
        // helper here.
        final float pagingTouchSlop = ViewConfiguration.get(context)
                .getScaledPagingTouchSlop();

        mSwipeHelper = new SwipeHelper(context, 0, this,
                densityScale, pagingTouchSlop);
    }

    public SwipeableListView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with the platform's default list style
        // attribute.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    void setCallback(Callback listener) {
        mCallback = listener;
    }

    /** set density scale again when config change occurs */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources resource = getResources();
        final float densityScale = resource.getDisplayMetrics().density;
        mSwipeHelper.setDensityScale(densityScale);
        // The paging slop is scaled by density too, so it is re-read alongside it rather than kept
        // from construction.
        final float pagingTouchSlop = ViewConfiguration.get(getContext())
                .getScaledPagingTouchSlop();
        mSwipeHelper.setPagingTouchSlop(pagingTouchSlop);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * set whether swipe is enabled
     */
    public void enableSwipe(boolean enable) {
        mEnableSwipe = enable;
    }

    /**
     * Return whether swipe is enabled
     */
    public boolean isEnableSwipe() {
        return mEnableSwipe;
    }

    /**
     * Set to true whenever the list is animating, and false when animation is
     * stopped.
     */
    @Override
    public void setIsAnimating(boolean isAnimating) {
        mIsAnimating = isAnimating;
        LGEmailLog.d("setIsAnimating():: callback:" + mCallback);
    }

    @Override
    public void onPostProcessDismissAnimation(int msgId) {
        if (mCallback != null) {
            LGEmailLog.i("onStartDismissChild:: setIsAnimating true");
            // Post-processing runs only when the dismissed message is the focused one; e.g. with
            // focused id 42, finishing the dismissal of id 17 does nothing.
            if (msgId == mCallback.getFocusedMsgId()) {
                mCallback.onPostProcessDismissAnimation();
            }
        }
    }

    /**
     * return whether list is animating
     */
    public boolean isAnimating() {
        return mIsAnimating;
    }

    public boolean isDraggingForSwipe() {
        return this.mSwipeHelper.isDraggingForSwipe();
    }

    public boolean processInterceptTouchEvent(MotionEvent event) {
        // While scrolling or with swipe disabled, false leaves interception to the list's own
        // logic, and the helper never sees the event.
        if (mScrolling || !mEnableSwipe) {
            return false;
        }
        return mSwipeHelper.processInterceptTouchEvent(event);
    }

    public boolean processTouchEvent(MotionEvent event) {
        LGEmailLog.i("[processTouchEvent] mScrolling : " + mScrolling
                + ", mIsAnimating : " + mIsAnimating + ", mEnableSwipe : "
                + mEnableSwipe);
        // Same gate as for interception, so a gesture that arrives during a scroll is never fed to
        // the helper.
        if (mScrolling || !mEnableSwipe) {
            return false;
        }
        return mSwipeHelper.processSwipeTouchEvent(event);
    }

    public void resetView(MotionEvent event) {
        // Null when the touch falls outside every visible row; then nothing is changed.
        View view = getChildViewByTouchPosition(event);
        if (view != null) {
            view.setClickable(false);
        }
    }

    /**
     * Find view by touch position
     */
    @Override
    public View getChildViewByTouchPosition(MotionEvent event) {
        int itemCount = getChildCount();
        // getY is relative to this view, so it compares directly against the children's top and
        // bottom.
        int rawY = (int) event.getY();
        View item = null;
        for (int i = 0; i < itemCount; i++) {
            item = this.getChildAt(i);
            // GONE rows take no space, so they are skipped rather than matched.
            if (item.getVisibility() == View.GONE) {
                continue;
            }
            // Both bounds are inclusive and children are scanned in index order, so a Y exactly on
            // the border of two rows matches the earlier child.
            if (rawY >= item.getTop() && rawY <= item.getBottom()) {
                if (item instanceof SwipeableMailListItemView) {
                    // Returns the inner mail item rather than its frame, so callers act on the
                    // item view and not on the background layer.
                    return ((SwipeableMailListItemView) item).getMaillistItemView();
                } else {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Find mail item view or leavebehind item by message id
     */
    @Override
    public ISwipeableItemView getChildViewByMsgId(int msgId) {
        ISwipeableItemView item = null;
        int currentId = 0;
        int itemCount = getChildCount();
        // Only attached children are scanned, so an id whose row is not currently laid out returns
        // null.
        for (int i = 0; i < itemCount; i++) {
            View view = getChildAt(i);

            if (view instanceof SwipeableMailListItemView) {
                item = ((SwipeableMailListItemView) view).getMaillistItemView();
                currentId = ((SwipeableMailListItemView) view)
                        .getMaillistItemView().getMemberInfo().getMailId();
            } else if (view instanceof LeaveBehindItem) {
                item = (LeaveBehindItem) view;
                currentId = ((LeaveBehindItem) view).getMailId();
            } else {
                // Other child types get a null item and id 0, so asking for msgId 0 returns null
                // at the first such child instead of scanning on.
                item = null;
                currentId = 0;
            }

            if (currentId == msgId) {
                return item;
            }
        }
        return null;
    }

    /**
     * when swipe begin, cancel dismiss counter
     */
    @Override
    public void onBeginDrag() {
        // A new drag stops any pending dismiss countdown, via the same gated path as
        // cancelDismissCounter.
        cancelDismissCounter();
    }

    /**
     * called when drag cancelled
     * 
     * @param view
     *            view to be dragged
     */
    @Override
    public void onDragCancelled(ISwipeableItemView view) {
        // The view argument is not used; the callback restarts the dismiss countdown and cancels
        // the last leave-behind text fade.
        if (mEnableSwipe && mCallback != null) {
            mCallback.onDragCancelled();
        }
    }

    /**
     * Remove all leavebehind items
     */
    @Override
    public void removeAllLeaveBehindItems() {
        // Does nothing while swipe is disabled; the error is logged only when swipe is enabled but
        // no callback is set.
        if (mEnableSwipe) {
            if (mCallback != null) {
                mCallback.onRemoveAllLeaveBehindItems();
            } else {
                LGEmailLog
                        .e("removeAllLeaveBehindItems():: mCallback is null");
            }
        }
    }

    /**
     * Process scroll state of list view
     * 
     * @param scrollState
     *            scroll state
     */
    public void processScrollStateChanged(int scrollState) {
        // 0 is the idle scroll state; any other state, such as touch scrolling or flinging, counts
        // as scrolling.
        mScrolling = scrollState != 0;
    }

    /**
     * Return whether list view is scrolling
     */
    public boolean isScrolling() {
        return mScrolling;
    }

    /**
     * Cancel dismiss counter
     */
    @Override
    public void cancelDismissCounter() {
        if (mEnableSwipe && mCallback != null) {
            mCallback.onCancelDismissCounter();
        }
    }

    @Override
    public LeaveBehindItem getLastSwipedItem() {
        // Null when swipe is disabled or no callback is set, just as when the callback itself has
        // no last item.
        if (mEnableSwipe && mCallback != null) {
            return mCallback.getLastSwipedItem();
        }
        return null;
    }

    @Override
    public void requestDataSetChanged() {
        // Unlike the other swipe forwards, this one is not gated by mEnableSwipe.
        if (mCallback != null) {
            mCallback.onRequestDataSetChanged();
        } else {
            LGEmailLog.e("requestDataSetChanged():: mMediator is null");
        }
    }

    /**
     * get out of moving drag to delete mode (swipe mode)
     */
    public void cancelDragToDeleteMode() {
        if (mSwipeHelper != null) {
            mSwipeHelper.clearDragToDeleteViews();
        } else {
            LGEmailLog.e("cancelDragToDeleteMode():: mSwipeHelper is null");
        }
    }

    /**
     * This method is to catch IllegalStateException during list animation
     */
    @Override
    protected void layoutChildren() {
        try {
            // An IllegalStateException thrown by the base layout is logged and dropped instead of
            // propagating, so that layout pass simply ends early.
            super.layoutChildren();
        } catch (IllegalStateException e) {
            LGEmailLog
                    .i("layoutChildren():: IllegalStateException during list animation");
        }
    }

    public void onZoomChanged(MotionEvent event) {
        try {
            // mCallback is not checked here; a missing callback raises a NullPointerException,
            // which the catch logs as a warning like any other failure.
            mCallback.onZoomChanged(event);
        } catch (Exception e) {
            LGEmailLog
                    .w("zooming is not available, pinch detecter is not initialized. but it could be normal op.");
        }
    }

    @Override
    public void onRequestDismissChild(MailListItemView target,
            MailboxConstants.SWIPE_DIRECTION direction) {
        // Silently dropped when no callback is set; the target is the inner item view, not its
        // swipeable frame.
        if (mCallback != null) {
            mCallback.onRequestDismissChild(target, direction);
        }
    }

    @Override
    public void onRequestFadeOutItem(int messageId) {
        // Silently dropped when no callback is set.
        if (mCallback != null) {
            mCallback.onRequestFadeOutItem(messageId);
        }
    }
}
