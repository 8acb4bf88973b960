/*
 * The row a swiped-away mail leaves in the list until the deletion is committed: a "deleted" text
 * and an undo action. Tapping undo, or swiping it back the other way, asks the Callback to restore
 * the mail; when the row is faded out it shrinks to zero height ("animatedHeight") and the
 * presenter deletes the mail.
 */
package com.lge.email.ui.maillist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.ui.MailboxConstants;

/**
 * Shows the row left by a swiped mail and keeps the mail's identity and swipe direction from bind,
 * so undo can report them. An undo tap reaches the Callback with the mail id and direction unless
 * the row has been made inert. An inert row also refuses dismissal. A delayed fade-in of the swipe
 * text and a shrink of the row's height to zero share one Animator slot. ObjectAnimator drives the
 * shrink through setAnimatedHeight by its property name.
 */
public class LeaveBehindItem extends LinearLayout implements ISwipeableItemView, View.OnClickListener {
    private static final int SHRINK_DURATION = 300;
    private static final int FADE_IN_DURATION = 250;

    /**
     * The default does nothing; a subclass overrides onRequestUndo to act on the request.
     */
    public static class Callback {
        public void onRequestUndo(int mailId, MailboxConstants.SWIPE_DIRECTION dir) {
        }
    }

    private TextView mSwipeText;
    private TextView mUndoText;
    /**
     * Starts as a no-op, so an undo before setCallback does nothing; setCallback(null) is
     * tolerated because requestUndoAction checks for null.
     */
    private Callback mCallback = new Callback();
    private int mMailId;
    private int mFolderId;
    private int mAccountId;
    private int mPosition;
    private boolean mHasConvChildMail;
    private EMSG_SORTTYPE mSortType;
    private MailboxConstants.SWIPE_DIRECTION mSwipeDirection = MailboxConstants.SWIPE_DIRECTION.NONE;
    /**
     * Holds whichever animation was started last, and isAnimating and cancelFadeOutText see only
     * that one.
     */
    private Animator mAnimator;
    /**
     * Set by makeInert and cleared by bind, so a row that is bound again offers undo again.
     */
    private boolean mInert;

    public LeaveBehindItem(Context context) {
        this(context, null);
    }

    public LeaveBehindItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSwipeText = (TextView) findViewById(R.id.swipe_text);
        mUndoText = (TextView) findViewById(R.id.swipe_undo);
        mUndoText.setOnClickListener(this);
    }

    public void bind(int mailId, int folderId, EMSG_SORTTYPE sortType, int position,
            MailboxConstants.SWIPE_DIRECTION dir, boolean hasConvChildMail, int accountId) {
        mMailId = mailId;
        mFolderId = folderId;
        mSortType = sortType;
        mPosition = position;
        mSwipeDirection = dir;
        mHasConvChildMail = hasConvChildMail;
        mAccountId = accountId;
        // Rebinding must clear the inert state and any faded text left from the previous mail.
        mInert = false;
        setTextAlpha(1f);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        requestUndoAction();
    }

    public void requestUndoAction() {
        if (!mInert && mCallback != null) {
            mCallback.onRequestUndo(mMailId, mSwipeDirection);
        }
    }

    /** After this the row no longer offers undo; it waits to be removed. */
    public void makeInert() {
        mInert = true;
        cancelFadeOutText();
        // Besides the mInert guard, the undo text stops taking clicks.
        mUndoText.setClickable(false);
    }

    public void makeHeightZero() {
        setAnimatedHeight(0);
    }

    /**
     * Reached by reflection from the "animatedHeight" ObjectAnimator; without layout params, only
     * a relayout is requested.
     */
    public void setAnimatedHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
        requestLayout();
    }


    public void startShrinkAnimation(Animator.AnimatorListener listener) {
        if (isAnimating()) {
            // A shrink already running is left alone, and the listener passed in is never attached
            // or called by this request.
            if (mAnimator instanceof ObjectAnimator
                    && "animatedHeight".equals(((ObjectAnimator) mAnimator).getPropertyName())) {
                return;
            }
            // A running fade-in is cancelled first, since mAnimator can hold only one animation;
            // its text returns to full alpha.
            cancelFadeOutText();
        }
        // Shrinks from the current height, e.g. 120 px down to 0 over 300 ms.
        int start = getHeight();
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "animatedHeight", start, 0);
        animator.setDuration(SHRINK_DURATION);
        animator.addListener(listener);
        mAnimator = animator;
        animator.start();
    }

    public void startFadeInTextAnimation(int delay) {
        // Hides the text before the delay starts, so it stays invisible for the whole delay.
        setTextAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSwipeText, View.ALPHA, 0f, 1f);
        animator.setStartDelay(delay);
        animator.setDuration(FADE_IN_DURATION);
        mAnimator = animator;
        animator.start();
    }

    public void cancelFadeOutText() {
        // Cancels whichever animation is running, a shrink included, then forces full alpha.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        setTextAlpha(1f);
    }

    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void setTextAlpha(float alpha) {
        mSwipeText.setAlpha(alpha);
        mUndoText.setAlpha(alpha);
    }

    public int getMailId() {
        return mMailId;
    }

    public int getFolderId() {
        return mFolderId;
    }

    public int getAccountId() {
        return mAccountId;
    }

    public int getPosition() {
        return mPosition;
    }

    public EMSG_SORTTYPE getSortType() {
        return mSortType;
    }

    public boolean hasConvChildMail() {
        return mHasConvChildMail;
    }

    public MailboxConstants.SWIPE_DIRECTION getSwipeDirection() {
        return mSwipeDirection;
    }

    @Override
    public SwipeableView getSwipeableView() {
        return SwipeableView.from(this);
    }

    @Override
    public boolean canChildBeDismissed() {
        return !mInert;
    }

    @Override
    public float getMinAllowScrollDistance() {
        return 0f;
    }
}
