/*
 * Runs the swipe-to-delete flow of a mail list, keyed by mail id. A swiped row becomes a
 * leave-behind; after a Handler countdown it moves to the fading set, shrinks away, is recorded as
 * deleted, and its deletion is requested through the Mediator. Undo instead rebuilds the row and
 * slides or expands it back in. Five maps hold the per-id state, and every change ends in the
 * adapter's notifyDataSetChanged. The adapter then asks isCurrentViewNeedToCreate and
 * getViewForSwipe, which read the maps in a fixed priority order and start the matching animation,
 * and one shared AnimatorListener finishes each animation.
 */
package com.lge.email.ui.maillist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxConstants.SWIPE_DIRECTION;
import com.lge.email.ui.maillist.presenters.Mediator;
import com.lge.email.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every piece of state belongs to the instance except the durations and delays, which are static
 * and so shared by all instances.
 */
public class SwipeToDeletePresenter implements ISwipeToDelete {

    private Context mContext = null;

    /**
     * Ids whose undo is pending or running, mapped to the swipe direction the row slides back
     * from.
     */
    private final HashMap<Integer, SWIPE_DIRECTION> mSwipeUndoingItems = new HashMap<Integer, SWIPE_DIRECTION>();
    /**
     * Rebuilt rows for undoing ids, cached so that repeated adapter calls reuse the same view and
     * its running animation instead of starting a new one.
     */
    private final HashMap<Integer, SwipeableMailListItemView> mAnimatingViews = new HashMap<Integer, SwipeableMailListItemView>();
    /**
     * Leave-behinds whose countdown ran out; the next time one is drawn, its shrink animation
     * starts.
     */
    private final HashMap<Integer, LeaveBehindItem> mFadeLeaveBehindItems = new HashMap<Integer, LeaveBehindItem>();
    /**
     * Ids whose shrink finished and whose deletion was requested; they are drawn at zero height
     * until clearDeletedHashMap removes them.
     */
    private final HashMap<Integer, LeaveBehindItem> mItemsDeleted = new HashMap<Integer, LeaveBehindItem>();
    /**
     * Leave-behinds still waiting for undo or for the countdown.
     */
    private final HashMap<Integer, LeaveBehindItem> mLeaveBehindItems = new HashMap<Integer, LeaveBehindItem>();
    /**
     * Mail id of the most recent swipe, or -1 for none; this entry is spared from every fade-out
     * so the newest leave-behind stays on screen.
     */
    protected int mLastLeaveBehind = -1;

    private final Handler mHandler;
    private Mediator mMediator;

    /**
     * Created lazily by fadeOutLeaveBehindItems and posted by startDismissCounter.
     */
    private Runnable mCountDown;

    /**
     * Listener held until the next performAndSetNextAction call, which runs it.
     */
    private SwipeableListView.ListItemsRemovedListener mPendingDestruction;

    private static int sSlideAnimationDuration;
    private static int sShrinkAnimationDuration;
    /**
     * The -1 sentinel means not yet loaded, so only the first instance reads these delays from
     * resources.
     */
    private static int sDismissAllShortDelay = -1;
    private static int sDismissAllLongDelay = -1;
    private static int sShrinkShortDelay = -1;
    private static int sShrinkLongDelay = -1;
    /**
     * More leave-behinds than this count selects the long delays.
     */
    private static final int INCREASE_WAIT_COUNT = 1;

    // Used for ObjectAnimator
    private static final String ANIMATED_HEIGHT_FRACTION = "animatedHeightFraction";

    /**
     * The no-argument Handler binds to the looper of the calling thread, so the countdown runs
     * there. The durations are reread on every construction; the delays are read only while they
     * still hold the sentinel.
     */
    public SwipeToDeletePresenter(Context context, Mediator presenter) {
        mContext = context;
        mMediator = presenter;
        mHandler = new Handler();

        sSlideAnimationDuration = mContext.getResources().getInteger(R.integer.slide_animation_duration);

        if (sDismissAllShortDelay == -1 || sDismissAllLongDelay == -1) {
            Resources res = context.getResources();
            sDismissAllShortDelay = res.getInteger(R.integer.dismiss_all_leavebehinds_short_delay);
            sDismissAllLongDelay = res.getInteger(R.integer.dismiss_all_leavebehinds_long_delay);
        }

        if (sShrinkShortDelay == -1 || sShrinkLongDelay == -1) {
            Resources res = context.getResources();
            sShrinkShortDelay = res.getInteger(R.integer.shrink_start_short_delay);
            sShrinkLongDelay = res.getInteger(R.integer.shrink_start_long_delay);
        }

        sShrinkAnimationDuration =
                mContext.getResources().getInteger(
                        R.integer.shrink_animation_duration);
        sSlideAnimationDuration = mContext.getResources().getInteger(
                R.integer.slide_animation_duration);
    }

    /**
     * Queued by setSwipeUndo and run by performAndSetNextAction, either on the next undo or when
     * the last undo animation ends.
     */
    private final SwipeableListView.ListItemsRemovedListener mRefreshAction = new SwipeableListView.ListItemsRemovedListener() {
        @Override
        public void onListItemsRemoved() {
            notifyDataSetChanged();
        }
    };

    /**
     * Drops the id of a finished MailListItemView from the undoing map and the view cache. Once no
     * undo remains, it runs the queued action and refreshes. Example: undoing {5, 7}; ending 5
     * leaves {7} and nothing fires; ending 7 empties the map, runs mRefreshAction and clears the
     * queue.
     */
    private void updateAnimatingMailListItems(final Object obj,
            final HashMap<Integer, SWIPE_DIRECTION> items) {
        if (!items.isEmpty() && obj instanceof MailListItemView) {
            Integer conId;
            MailListItemView mailListItemView = (MailListItemView) obj;
            conId = Integer.valueOf(mailListItemView.getMemberInfo().getMailId());
            items.remove(conId);
            mAnimatingViews.remove(conId);
            if (items.isEmpty()) {
                performAndSetNextAction(null);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * With all set, forgets every deleted id; otherwise removes only conversationId, and only logs
     * when the id or the map is missing.
     */
    public void clearDeletedHashMap(boolean all, int conversationId) {
        if (all) {
            mItemsDeleted.clear();
        } else if (mItemsDeleted != null && mItemsDeleted.size() != 0) {
            if (mItemsDeleted.containsKey(conversationId)) {
                mItemsDeleted.remove(conversationId);
            } else {
                LGEmailLog.d("clearDeletedHashMap():: there is no msgId(" + conversationId
                        + ") in mItemDelete hashmap");
            }
        } else {
            LGEmailLog.i("clearDeletedHashMap():: there is no item in mItemDelete hashmap");
        }
    }

    /**
     * True while an undo animation is queued or running for this id.
     */
    public boolean isThisMsgIdUndoingSwipe(final int msgid) {
        return mSwipeUndoingItems.containsKey(msgid);
    }

    public boolean isThisMsgIdLeaveBehind(final int msgid) {
        if (!hasLeaveBehinds()) {
            return false;
        }
        return mLeaveBehindItems.containsKey(msgid);
    }

    public boolean isThisMsgIdFadeLeaveBehind(final int msgid) {
        if (!hasFadeLeaveBehinds()) {
            return false;
        }
        return mFadeLeaveBehindItems.containsKey(msgid);
    }

    public boolean isThisMsgIdDeletedItem(final int msgid) {
        if (!hasDeletedItem()) {
            return false;
        }
        return mItemsDeleted.containsKey(msgid);
    }

    /**
     * Also used as a fast empty check before the map lookups below.
     */
    public boolean hasLeaveBehinds() {
        return !mLeaveBehindItems.isEmpty();
    }

    private boolean hasFadeLeaveBehinds() {
        return !mFadeLeaveBehindItems.isEmpty();
    }

    private boolean hasDeletedItem() {
        return !mItemsDeleted.isEmpty();
    }

    /**
     * Restarts the countdown and makes every leave-behind except the newest inert.
     * setupLeaveBehind calls this after setting mLastLeaveBehind, so older leave-behinds go inert
     * when a new swipe begins.
     */
    public void fadeOutLeaveBehindItems() {
        if (mCountDown == null) {
            mCountDown = new Runnable() {
                @Override
                public void run() {
                    startFadeOutLeaveBehindItemsAnimations();
                }
            };
        } else {
            // Cancels any countdown already posted, so each new swipe restarts the timer rather
            // than adding a second one.
            mHandler.removeCallbacks(mCountDown);
        }
        for (Map.Entry<Integer, LeaveBehindItem> item : mLeaveBehindItems.entrySet()) {
            LeaveBehindItem v = item.getValue();

            // Do not delete the last LeaveBehindItem immediately
            if (mLastLeaveBehind != -1) {
                int id = v.getMailId();
                if (id == mLastLeaveBehind) {
                    continue;
                }
            }
            v.makeInert();
        }
        startDismissCounter();
    }

    public LeaveBehindItem getLeaveBehindItem(final int msgid) {
        return mLeaveBehindItems.get(msgid);
    }

    private LeaveBehindItem getFadeLeaveBehindItem(final int msgid) {
        return mFadeLeaveBehindItems.get(msgid);
    }

    private LeaveBehindItem getDeletedItem(final int msgid) {
        return mItemsDeleted.get(msgid);
    }

    /**
     * Countdown body: moves every leave-behind except the newest into the fading map. The refresh
     * makes the adapter redraw them, and getViewForSwipe then starts their shrink.
     */
    protected void startFadeOutLeaveBehindItemsAnimations() {
        if (mMediator == null) {
            LGEmailLog.e("startFadeOutLeaveBehindItemsAnimations();:: mMediator is null");
            return;
        }
        if (hasLeaveBehinds()) {
            Iterator<Map.Entry<Integer, LeaveBehindItem>> iter = mLeaveBehindItems.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, LeaveBehindItem> pair = iter.next();
                LeaveBehindItem leaveBehindItem = pair.getValue();

                // Do not delete the last LeaveBehindItem immediately
                if (mLastLeaveBehind != -1) {
                    int id = leaveBehindItem.getMailId();
                    if (id == mLastLeaveBehind) {
                        continue;
                    }
                }

                final int leaveBehindId = leaveBehindItem.getMailId();
                mFadeLeaveBehindItems.put(leaveBehindId, leaveBehindItem);
                // Removing through the iterator is required to change the map while iterating over
                // it.
                iter.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * On the first request for an id, builds a fresh row from an empty cursor, binds it at
     * position, caches it and starts the undo animation. Later calls return the cached row. Every
     * call disables clicks and hides the background.
     */
    private View getUndoingView(final int position, final int mailId, final ViewGroup parent,
            SWIPE_DIRECTION swipeDir, boolean isSwipe) {
        SwipeableMailListItemView view = mAnimatingViews.get(mailId);

        if (view == null) {

            IAdapter adapter = mMediator.getAdapterInterface();

            // newView gets an empty cursor; the row's content comes from
            // bindSwipeableMailListItemView at position.
            view = (SwipeableMailListItemView) adapter.newView(mContext, Util.getEmptyCursor(), parent);
            view.reset();
            view = (SwipeableMailListItemView) adapter.bindSwipeableMailListItemView(view, mContext, position);
            mAnimatingViews.put(mailId, view);

            MailListItemView mailListItemView = view.getMaillistItemView();
            view.setBGViewVisibility(false, 0f);
            startUndoAnimation(mailListItemView, mAnimatorListener, swipeDir, isSwipe);
        }
        if (view != null) {
            MailListItemView mlview = view.getMaillistItemView();
            if (mlview != null) {
                mlview.setClickable(false);
            }
            view.setBGViewVisibility(false, 0f);
        }
        return view;
    }

    /**
     * Shared by the undo animations and the leave-behind shrink. For an AnimatorSet, the first
     * child gives the target; in createUndoAnimation that child is the height animator.
     */
    private final Animator.AnimatorListener mAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            Object o;

            if (animator instanceof AnimatorSet) {
                Animator a = ((AnimatorSet) animator).getChildAnimations().get(0);
                o = ((ObjectAnimator) a).getTarget();
            } else {
                ObjectAnimator a = (ObjectAnimator) animator;
                o = a.getTarget();
            }

            LeaveBehindItem v;
            // A leave-behind item that finished shrinking is deleted
            if (((ObjectAnimator) animator).getPropertyName().equals("animatedHeight")
                    && o instanceof LeaveBehindItem) {
                if (mMediator != null) {
                    v = (LeaveBehindItem) o;
                    int msgId = v.getMailId();
                    // Records the id as deleted before the request, so the next draw shows it at
                    // zero height instead of its old row.
                    mItemsDeleted.put(v.getMailId(), v);
                    mMediator.requestToDeleteSwipeItem(msgId, v.getSortType(),
                            v.hasConvChildMail(), v.getAccountId());
                } else {
                    LGEmailLog.e("onAnimationEnd():: mMediator is null");
                }
            }

            // Finishes undo bookkeeping when the target was a restored row, then drops a finished
            // leave-behind from the fading map.
            updateAnimatingMailListItems(o, mSwipeUndoingItems);
            if (hasFadeLeaveBehinds() && o instanceof LeaveBehindItem) {
                v = (LeaveBehindItem) o;
                clearLeaveBehind(v.getMailId());
            }

            if (mMediator != null) {
                ListView list = mMediator.getViewPresenterInterface().getListView();

                // Undoes onAnimationStart: the list may intercept touches again and is no longer
                // marked as animating.
                list.requestDisallowInterceptTouchEvent(false);
                ((SwipeableListView) list).setIsAnimating(false);

                notifyDataSetChanged();
            } else {
                LGEmailLog.e("onAnimationEnd():: mMediator is null [2]");
            }
        }

        @Override
        public void onAnimationStart(Animator anim) {
            if (mMediator != null) {

                ListView list = mMediator.getViewPresenterInterface().getListView();
                LGEmailLog.i("onAnimationStart:: setIsAnimating true");
                ((SwipeableListView) list).setIsAnimating(true);
            } else {
                LGEmailLog.e("mMediator is null. please check it");
            }
        }
    };

    /**
     * isSwipe chooses a horizontal slide back from the swipe side; otherwise the row expands in
     * height and fades in. The listener is attached before start, so onAnimationStart is not
     * missed.
     */
    public void startUndoAnimation(MailListItemView mailListItemView, Animator.AnimatorListener listener,
            SWIPE_DIRECTION swipeDir, boolean isSwipe) {

        Animator animation;

        if (isSwipe) {
            animation = createSwipeUndoAnimation(mailListItemView, swipeDir);
        } else {
            animation = createUndoAnimation(mailListItemView);
        }
        animation.addListener(listener);
        animation.start();

    }

    public Animator createSwipeUndoAnimation(MailListItemView mailListItemView,
            SWIPE_DIRECTION swipeDir) {

        return createTranslateXAnimation(mailListItemView, swipeDir, true);
    }

    /**
     * Height goes from 0 to 1 and alpha from 0 to 1, with the same duration and easing, so the row
     * grows and appears together.
     */
    public Animator createUndoAnimation(MailListItemView mailListItemView) {

        ObjectAnimator height = createHeightAnimation(mailListItemView, true);

        Animator alphaanim = ObjectAnimator.ofFloat(mailListItemView, View.ALPHA, 0, 1);
        alphaanim.setDuration(sShrinkAnimationDuration);
        alphaanim.setInterpolator(new DecelerateInterpolator(2.0f));

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(height, alphaanim);

        return animSet;
    }

    /**
     * expand gives 0 to 1, otherwise 1 to 0. The value is set through the animatedHeightFraction
     * property of the row.
     */
    private ObjectAnimator createHeightAnimation(MailListItemView mailListItemView, boolean expand) {

        float from = expand ? 0f : 1f;
        float to = !expand ? 0f : 1f;
        ObjectAnimator shrink = ObjectAnimator.ofFloat(mailListItemView,
                ANIMATED_HEIGHT_FRACTION, from, to);

        shrink.setInterpolator(new DecelerateInterpolator(2.0f));
        shrink.setDuration(sShrinkAnimationDuration);

        return shrink;

    }

    /**
     * Starts one list width off screen on the side the swipe went toward and ends at 0. Example:
     * width 720 with LEFT_TO_RIGHT goes from 720 to 0; the other direction goes from -720 to 0.
     */
    private ObjectAnimator createTranslateXAnimation(MailListItemView mailListItemView,
            SWIPE_DIRECTION swipeDir, boolean appear) {

        int width = 0;
        ListView listView = mMediator.getViewPresenterInterface().getListView();
        if (listView != null) {
            width = listView.getMeasuredWidth();
        }

        if (mMediator == null) {
            width = 0;
        }
        float from = swipeDir == SWIPE_DIRECTION.LEFT_TO_RIGHT ? +width : -width;
        float to = 0;
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(mailListItemView, "translationX", from, to);

        slideOut.setInterpolator(new DecelerateInterpolator(2.0f));

        slideOut.setDuration(sSlideAnimationDuration);

        return slideOut;

    }

    /**
     * True when the id is in any of the four swipe states, which tells the adapter to use
     * getViewForSwipe instead of a normal row.
     */
    @Override
    public boolean isCurrentViewNeedToCreate(int conversationId) {
        return isThisMsgIdUndoingSwipe(conversationId)
                || isThisMsgIdFadeLeaveBehind(conversationId)
                || isThisMsgIdDeletedItem(conversationId)
                || isThisMsgIdLeaveBehind(conversationId);
    }

    /**
     * Moves the newest leave-behind into the undoing map with its direction and clears it as
     * newest. Then it refreshes and queues mRefreshAction, running any action queued before. When
     * undoState is false, nothing happens.
     */
    @Override
    public void setSwipeUndo(final boolean undoState, final SWIPE_DIRECTION swipeDir) {

        if (undoState) {
            if (mLastLeaveBehind != -1) {
                mSwipeUndoingItems.put(new Integer(mLastLeaveBehind), swipeDir);
                mLastLeaveBehind = -1;
            }
            notifyDataSetChanged();
            performAndSetNextAction(mRefreshAction);
        }
    }

    /**
     * Removes the id from the active leave-behinds, or else from the fading map, and resets the
     * newest marker when it matches; msgId is unboxed for that comparison.
     */
    @Override
    public void clearLeaveBehind(final Integer msgId) {
        LGEmailLog.d("[clearLeaveBehind] id : " + msgId);

        if (hasLeaveBehinds() && mLeaveBehindItems.containsKey(msgId)) {
            mLeaveBehindItems.remove(msgId);
            LGEmailLog.d("[clearLeaveBehind] !! remove item id success : " + msgId
                    + ". and array size after : " + mLeaveBehindItems.size());
        } else if (hasFadeLeaveBehinds()) {
            mFadeLeaveBehindItems.remove(msgId);
        } else {
            LGEmailLog.d("Trying to clear a non-existant leave behind");
        }
        if (mLastLeaveBehind == msgId) {
            mLastLeaveBehind = -1;
        }
    }

    /**
     * Fades every leave-behind, not only msgId. The only exception is the newest, and it loses
     * that status first when it equals msgId.
     */
    @Override
    public void fadeOutSpecificLeaveBehindItem(final Integer msgId) {
        if (mLastLeaveBehind == msgId) {
            mLastLeaveBehind = -1;
        }
        startFadeOutLeaveBehindItemsAnimations();
    }

    @Override
    public void requestDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * animate sends every leave-behind to the fading map, so it shrinks when next drawn. Without
     * animate, each one is marked deleted and its deletion requested at once, and the fading map
     * is emptied too. The refresh happens only if a map changed.
     */
    @Override
    public void commitLeaveBehindItems(boolean animate) {
        LGEmailLog.d("[commitLeaveBehindItems] animate : " + animate);
        if (mMediator == null) {
            LGEmailLog.e("commitLeaveBehindItems():: mMediator is null");
            return;
        }

        boolean changed = false;
        if (hasLeaveBehinds()) {
            for (LeaveBehindItem item : mLeaveBehindItems.values()) {
                if (animate) {
                    mFadeLeaveBehindItems.put(item.getMailId(), item);
                } else {
                    mItemsDeleted.put(item.getMailId(), item);
                    mMediator.requestToDeleteSwipeItem(item.getMailId(), item.getSortType(),
                            item.hasConvChildMail(), item.getAccountId());
                }
            }
            mLastLeaveBehind = -1;
            mLeaveBehindItems.clear();
            changed = true;
        }

        if (hasFadeLeaveBehinds()) {
            if (!animate) {
                mFadeLeaveBehindItems.clear();
                changed = true;
            }
        }

        if (changed) {
            notifyDataSetChanged();
        }
    }

    private void notifyDataSetChanged() {
        if (mMediator != null) {
            mMediator.getAdapterInterface().notifyDataSetChanged();
        }
    }

    /**
     * Runs the previously queued listener, if any, and queues the new one; null just empties the
     * queue.
     */
    private void performAndSetNextAction(SwipeableListView.ListItemsRemovedListener runnable) {
        if (mPendingDestruction != null) {
            mPendingDestruction.onListItemsRemoved();
        }
        mPendingDestruction = runnable;
    }

    /**
     * Sets the newest id before fadeOutLeaveBehindItems so a stale entry with the same id is not
     * made inert. The countdown starts before the new item is added, so its delay counts the
     * earlier leave-behinds only; the first swipe sees an empty map and gets the short delay.
     */
    @Override
    public void setupLeaveBehind(MemberInfo memberInfo, int childPosition, SWIPE_DIRECTION dir) {

        mLastLeaveBehind = memberInfo.getMailId();

        fadeOutLeaveBehindItems();
        if (mMediator == null) {
            LGEmailLog.e("startFadeOutLeaveBehindItemsAnimations();:: mMediator is null");
            return;
        }

        ListView list = mMediator.getViewPresenterInterface().getListView();

        // Inflating against the list without attaching gives the item the list's layout params;
        // the adapter attaches it later.
        LeaveBehindItem item = (LeaveBehindItem) LayoutInflater.from(mContext).inflate(
                R.layout.swipe_leavebehind, list, false);
        item.bind(memberInfo.getMailId(), memberInfo.getFolderId(), mMediator.getSortType(),
                childPosition, dir, memberInfo.isConversationMail(),
                memberInfo.getCombinedAccountId());
        item.setCallback(createLeaveBehindCallback());

        Integer msgId = memberInfo.getMailId();

        if (mLeaveBehindItems.containsKey(msgId)) {
            LGEmailLog.w("[setupLeaveBehind] gonna put the view which is already in the array.");
        }
        mLeaveBehindItems.put(msgId, item);
        LGEmailLog.d("[setupLeaveBehind] behind added, size after: " + mLeaveBehindItems.size());

    }

    /**
     * Undo goes through the Mediator's interface. setSwipeUndo must run before clearLeaveBehind,
     * because it reads mLastLeaveBehind, which clearLeaveBehind may reset.
     */
    private LeaveBehindItem.Callback createLeaveBehindCallback() {
        return new LeaveBehindItem.Callback() {
            @Override
            public void onRequestUndo(final int conversationId, final SWIPE_DIRECTION dir) {
                if (mMediator != null) {
                    ISwipeToDelete swipeToDelete = mMediator.getSwipeToDeleteInterface();
                    if (swipeToDelete != null) {
                        swipeToDelete.setSwipeUndo(true, dir);
                        swipeToDelete.clearLeaveBehind(conversationId);
                    }
                }
            }
        };
    }

    @Override
    public View getLastLeaveBehindItem() {
        return mLastLeaveBehind != -1 ? mLeaveBehindItems
                .get(Integer.valueOf(mLastLeaveBehind)) : null;
    }

    @Override
    public void startDismissCounter() {
        mHandler.removeCallbacks(mCountDown);
        if (mLeaveBehindItems.size() > INCREASE_WAIT_COUNT) {
            mHandler.postDelayed(mCountDown, sShrinkLongDelay);
        } else {
            mHandler.postDelayed(mCountDown, sShrinkShortDelay);
        }
    }

    @Override
    public void cancelDismissCounter() {
        mHandler.removeCallbacks(mCountDown);
    }

    @Override
    public void cancelFadeOutLastLeaveBehindItemText() {
        LeaveBehindItem leaveBehind = (LeaveBehindItem) getLastLeaveBehindItem();
        if (leaveBehind != null) {
            leaveBehind.cancelFadeOutText();
        }
    }

    /**
     * Builds the row for position from the swipe state of its mail id, in priority order: undoing,
     * fading, deleted, then active leave-behind. It returns null when the cursor is null or the id
     * is in no state.
     */
    @Override
    public View getViewForSwipe(final int position, final ViewGroup parent) {
        SWIPE_DIRECTION swipeDirection = null;
        MemberInfo info = new MemberInfo();
        View view = null; // return value
        LeaveBehindItem leavebehindItem = null;

        Cursor cursor = mMediator.getMailCursorLoader().getMemberCursor(position);

        if (cursor == null) {
            LGEmailLog.d("getViewForSwipe : memberCursor is null");

        } else {
            int msgId = info.getMailId(cursor);
            if (isThisMsgIdUndoingSwipe(msgId)) {
                // see if we're either undoing the swipe or initial leavebehind
                // click
                swipeDirection = mSwipeUndoingItems.get(msgId);
                view = getUndoingView(position, msgId, parent, swipeDirection, true);
            } else if (isThisMsgIdFadeLeaveBehind(msgId)) {
                leavebehindItem = getFadeLeaveBehindItem(msgId);
                view = leavebehindItem;
                // The fading entry starts its shrink here with the shared listener, whose end
                // handler marks it deleted.
                leavebehindItem.startShrinkAnimation(mAnimatorListener);
            } else if (isThisMsgIdDeletedItem(msgId)) {
                leavebehindItem = getDeletedItem(msgId);
                view = leavebehindItem;
                // A deleted row stays in the list at zero height until its id is cleared.
                leavebehindItem.makeHeightZero();
            } else if (hasLeaveBehinds() && isThisMsgIdLeaveBehind(msgId)) {
                LGEmailLog.d("[getViewForSwipe] this is leave behind item : " + msgId
                        + ", leave behind item cnt : " + mLeaveBehindItems.size());
                leavebehindItem = getLeaveBehindItem(msgId);
                view = leavebehindItem;
                // Only the most recent leave-behind fades its text in
                if (msgId == mLastLeaveBehind) {
                    // The long delay applies once more than one leave-behind is waiting, and an
                    // animation already running is not restarted.
                    if (mLeaveBehindItems.size() > INCREASE_WAIT_COUNT) {
                        if (!leavebehindItem.isAnimating()) {
                            leavebehindItem.startFadeInTextAnimation(sDismissAllLongDelay);
                        }
                    } else {
                        if (!leavebehindItem.isAnimating()) {
                            leavebehindItem.startFadeInTextAnimation(sDismissAllShortDelay);
                        }
                    }
                }
            }
        }
        return view;
    }

}
