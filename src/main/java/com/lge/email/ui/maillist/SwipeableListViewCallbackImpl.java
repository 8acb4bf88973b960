/*
 * Implements SwipeableListView.Callback by turning each call into a call on a Mediator. Each
 * method first fetches the right piece from the mediator (its swipe-to-delete interface, adapter
 * interface or scale detector) and then forwards the call to it. A null mediator or a null
 * swipe-to-delete interface makes a method do nothing or return 0 or null. The only state is the
 * mediator given to the constructor.
 */
package com.lge.email.ui.maillist;

import android.view.MotionEvent;

import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.maillist.presenters.Mediator;

class SwipeableListViewCallbackImpl implements SwipeableListView.Callback {
    /**
     * May be null; every method checks it before use.
     */
    private Mediator mMediator;

    SwipeableListViewCallbackImpl(Mediator mediator) {
        mMediator = mediator;
    }

    @Override
    public int getFocusedMsgId() {
        // 0 when there is no mediator; SwipeableListView compares this value with the id of a
        // message whose dismissal has just finished.
        return mMediator == null ? 0 : mMediator.getAdapterInterface()
                .getFocusItemMsgId();
    }

    @Override
    public void onPostProcessDismissAnimation() {
        if (mMediator != null) {
            mMediator.onPostProcessDismissAnimation();
        }
    }

    @Override
    public void onDragCancelled() {
        if (mMediator != null) {
            ISwipeToDelete swipeToDelete = mMediator
                    .getSwipeToDeleteInterface();
            if (swipeToDelete != null) {
                // On a cancelled drag, the dismiss countdown is started again first, and then the
                // fade-out of the last leave-behind item's text is cancelled.
                swipeToDelete.startDismissCounter();
                swipeToDelete.cancelFadeOutLastLeaveBehindItemText();
            }
        }
    }

    @Override
    public void onRemoveAllLeaveBehindItems() {
        if (mMediator != null) {
            ISwipeToDelete swipeToDelete = mMediator
                    .getSwipeToDeleteInterface();
            if (swipeToDelete != null) {
                // Commits every leave-behind item in one call; with no mediator or swipe
                // interface, the request is dropped.
                swipeToDelete.commitLeaveBehindItems(true);
            }
        }
    }

    @Override
    public void onCancelDismissCounter() {
        if (mMediator != null) {
            ISwipeToDelete swipeToDelete = mMediator
                    .getSwipeToDeleteInterface();
            if (swipeToDelete != null) {
                swipeToDelete.cancelDismissCounter();
            }
        }
    }

    @Override
    public LeaveBehindItem getLastSwipedItem() {
        if (mMediator != null) {
            ISwipeToDelete swipeToDelete = mMediator
                    .getSwipeToDeleteInterface();

            if (swipeToDelete != null) {
                // The cast requires the interface's last item to be a LeaveBehindItem.
                return (LeaveBehindItem) swipeToDelete
                        .getLastLeaveBehindItem();
            }
        }
        return null;
    }

    @Override
    public void onRequestDataSetChanged() {
        if (mMediator != null) {
            ISwipeToDelete swipeToDelete = mMediator
                    .getSwipeToDeleteInterface();
            if (swipeToDelete != null) {
                swipeToDelete.requestDataSetChanged();
            }
        }
    }

    @Override
    public void onZoomChanged(MotionEvent event) {
        // Pinch events reach the scale detector only when the mediator has one; otherwise they are
        // ignored.
        if (mMediator != null && mMediator.getScaleDetector() != null) {
            mMediator.getScaleDetector().onTouchEvent(event);
        }
    }

    @Override
    public void onRequestDismissChild(MailListItemView target,
            MailboxConstants.SWIPE_DIRECTION direction) {
        if (mMediator != null) {
            // Dismissal goes to the mediator directly, not through the swipe-to-delete interface
            // like the other calls.
            mMediator.requestDismissChild(target, direction);
        }
    }

    @Override
    public void onRequestFadeOutItem(int messageId) {
        if (mMediator != null) {
            ISwipeToDelete swipeToDelete = mMediator
                    .getSwipeToDeleteInterface();
            if (swipeToDelete != null) {
                // Fades out only the leave-behind item with this message id.
                swipeToDelete.fadeOutSpecificLeaveBehindItem(messageId);
            }
        }
    }

}
