/*
 * Runs the list deletion animation and records its progress in the model's flags, which callers
 * poll through the is* methods. startDeleteAnimation snapshots the visible selected mails, builds
 * one collapse animator per matching row and starts them together through the handler. When the
 * set ends, a chain of delays re-enables the list, notifies the callback, and finally sends a
 * message that switches from animating to deleting, clears the selection and hands the backup
 * snapshot to doDeleteItems. mLockFunc stays raised until onDataChangedandLoadedInAdapter, and
 * mIsDeleting until onDataChanged. Checkbox animation is separate: it toggles checkbox visibility
 * on every visible row.
 */
package com.lge.email.ui.maillist.deleteAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.maillist.ListConstants;
import com.lge.email.ui.maillist.MailListItemView;
import com.lge.email.ui.maillist.SwipeableListView;
import com.lge.email.ui.maillist.SwipeableMailListItemView;
import com.lge.email.util.SelectedHelper;

import java.util.ArrayList;

public class DeleteAnimationPresenter implements IDeleteAnimationPresenter {

    private final String TAG = "[DeleteAnimation] ";

    /**
     * Collapse length of each row in ms. It is also the total time from the end of the collapse to
     * the delete message, since 50 + (450 - 50) = 450.
     */
    private final int SLIDE_DURATION = 450;

    /**
     * Wait in ms after the collapse ends before the list is re-enabled and
     * onFinishListDeletionAnimation runs.
     */
    private final int START_CHECKBOX_ANIM_DELAY = 50;

    private final int MSG_AFTER_FINISH_CHECKBOX_ANIM = 2;

    private final Callback mCallback;

    private final DeleteAnimationModel mModel;

    /**
     * Stagger added to each later row's start delay; at 0, every row collapses at the same moment.
     */
    private final int ANIMATION_GAP_BETWEEN_GOINGUP_ANIM = 0;

    /**
     * Created together with the presenter by the no-argument constructor, so messages and posted
     * runnables run on the Looper of the creating thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_AFTER_FINISH_CHECKBOX_ANIM:
                        // Final step: the animating state ends and the deleting state begins,
                        // lasting until onDataChanged. The selection is cleared before deletion is
                        // requested, and the model's backup snapshot, not the live selection, is
                        // what gets passed on.
                        mModel.mIsAnimating = false;
                        mModel.mIsDeleting = true;
                        LGEmailLog.d(TAG + "[STATUS] mIsDeleting : " + mModel.mIsDeleting);
                        LGEmailLog.d(TAG + "[STATUS] mIsAnimating : " + mModel.mIsAnimating);
                        mCallback.clearSelectedItems();
                        LGEmailLog.d(TAG + "Send delete op to core");
                        mCallback.doDeleteItems(mModel.getBackupedSelectedHelper());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public interface Callback {
        ListView getListView();

        void onFinishListDeletionAnimation();

        void doDeleteItems(SelectedHelper selectedHelper);

        void clearSelectedItems();

        SelectedHelper getSelectedHelper();
    }

    public DeleteAnimationPresenter(Callback c) {
        mCallback = c;
        mModel = new DeleteAnimationModel(getModelCallback());
    }

    public boolean isAnimating() {
        return mModel.mIsAnimating;
    }

    public boolean isCheckboxAnimating() {
        return mModel.mIsCheckboxAnimating;
    }

    public boolean isDeleting() {
        return mModel.mIsDeleting;
    }

    public boolean isPreparingAnimation() {
        return mModel.mPreparingAnimate;
    }

    public void startCheckboxAnimation(final ListConstants.CHECHBOX_VISIBILITY currentVisibility) {
        LGEmailLog.d(TAG + "[startCheckboxAnimation] mPreviousCheckboxVisibility ?"
                + " , showCheckbox ? " + currentVisibility + ", mLockFunc : " + mModel.mLockFunc);
        SwipeableListView listView = (SwipeableListView) mCallback.getListView();

        int childCount = listView.getChildCount();
        // With no rows, the busy flag is never raised.
        if (childCount == 0) {
            LGEmailLog.d(TAG + "[startCheckboxAnimation] child count is zero, so return ");
            return;
        }

        // Set once for the whole batch. It is cleared by the first row whose animation finishes,
        // or by any row that reports it did not start, even while other rows are still animating.
        mModel.mIsCheckboxAnimating = true;
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            // Children of other view types are left unchanged.
            if (child instanceof SwipeableMailListItemView) {
                boolean isStarted = ((SwipeableMailListItemView) child).getMaillistItemView()
                        .setVisibleCheckboxLeft(currentVisibility, true, new Runnable() {
                            @Override
                            public void run() {
                                mModel.mIsCheckboxAnimating = false;
                            }
                        });
                if (!isStarted) {
                    mModel.mIsCheckboxAnimating = false;
                    LGEmailLog
                            .d(TAG
                                    + "[startCheckboxAnimation] animation could not running. cuz checkbox was already has same status. mIsCheckboxAnimating : "
                                    + mModel.mIsCheckboxAnimating);
                }
            }
        }
    }

    /**
     * The snapshot must come first, because the animator list is built from the visible helper
     * that it fills.
     */
    public void startDeleteAnimation() {
        LGEmailLog.d(TAG + "[startDeleteAnimation]");
        mModel.setVisibleSelectedItems(mCallback.getSelectedHelper());
        doGoingUpAnimation();
    }

    private void doGoingUpAnimation() {
        LGEmailLog.d(TAG + "[doGoingUpAnimation]");
        // Both flags go up before the set is built. mPreparingAnimate stays true until the set
        // actually starts on the handler; mLockFunc stays true until
        // onDataChangedandLoadedInAdapter.
        mModel.mLockFunc = true;
        mModel.mPreparingAnimate = true;

        ArrayList<Animator> animators = getAnimationArrayList();
        final AnimatorSet set = getAnimatorSet(animators);
        LGEmailLog.d(TAG + "[STATUS] mLockFunc : " + mModel.mLockFunc);
        LGEmailLog.d(TAG + "[STATUS] mPreparingAnimate : " + mModel.mPreparingAnimate);
        // Start is posted, so it happens on a later pass of the handler's Looper rather than
        // inside this call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                set.start();
            }
        });
    }

    /**
     * Builds one height collapse for each visible selected mail id. Ids whose row is no longer
     * among the list's children are skipped, so the result can be shorter than visibleList.
     */
    private ArrayList<Animator> getAnimationArrayList() {
        ArrayList<Animator> animators = new ArrayList<Animator>();
        ArrayList<Integer> visibleList = mModel.getVisibleItemHelper().getSelectedItemArray();
        int itemNum = visibleList.size();
        LGEmailLog.d(TAG + "[getAnimationArrayList] visible item size : " + itemNum);

        int startDelay = 0;
        for (int mailid : visibleList) {
            final MailListItemView visibleListItem = getChildViewByMsgId(mailid);
            if (visibleListItem == null) {
                continue;
            }
            // ObjectAnimator drives the heightFraction property by name, from full height 1 down
            // to 0, through the matching setter on MailListItemView.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(visibleListItem, "heightFraction", 1f, 0f)
                    .setDuration(SLIDE_DURATION);
            // A factor of 2.3 makes the collapse fast at first and slow near the end.
            animator1.setInterpolator(new DecelerateInterpolator(2.3f));
            animator1.setStartDelay(startDelay);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The row is dimmed to 30% opacity as its collapse begins; the listener's
                    // other callbacks do nothing.
                    visibleListItem.setAlpha(0.3f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            startDelay += ANIMATION_GAP_BETWEEN_GOINGUP_ANIM;
            animators.add(animator1);
        }

        LGEmailLog.d(TAG + "[getAnimationArrayList] animations : " + animators.size());

        return animators;
    }

    /**
     * All rows play together; the set's listener makes the state changes at start and at end.
     */
    private AnimatorSet getAnimatorSet(ArrayList<Animator> animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                LGEmailLog.d(TAG + "Going up animation start !!");
                mModel.mPreparingAnimate = false;
                mModel.mIsAnimating = true;
                LGEmailLog.d(TAG + "[STATUS] mIsAnimating : " + mModel.mIsAnimating);
                LGEmailLog.d(TAG + "[STATUS] mPreparingAnimate : " + mModel.mPreparingAnimate);
                // List input is disabled while rows collapse and re-enabled 50 ms after the set
                // ends.
                mCallback.getListView().setEnabled(false);
            }

            // Holds the delete message; a fresh one is obtained each time the end runnable runs.
            Message delmessage;

            @Override
            public void onAnimationEnd(Animator animation) {
                LGEmailLog.d(TAG + "Going up animation finished !!");
                // Timeline after the end: at 50 ms the list is enabled and
                // onFinishListDeletionAnimation runs; the delete message follows 400 ms later, 450
                // ms after the end in total.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            mCallback.getListView().setEnabled(true);
                            mCallback.onFinishListDeletionAnimation();
                            delmessage = mHandler
                                    .obtainMessage(MSG_AFTER_FINISH_CHECKBOX_ANIM);
                            mHandler.sendMessageDelayed(delmessage, SLIDE_DURATION - START_CHECKBOX_ANIM_DELAY);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, START_CHECKBOX_ANIM_DELAY);
            }

        });
        return set;
    }

    /**
     * Linear scan of the list's current children by their mail id tag. Returns the inner
     * MailListItemView of the first match, or null; a tagged child must be a
     * SwipeableMailListItemView or the cast throws.
     */
    private MailListItemView getChildViewByMsgId(int msgId) {
        int count = mCallback.getListView().getChildCount();
        MailListItemView listItemView = null;
        for (int i = 0; i < count; i++) {
            View mView = mCallback.getListView().getChildAt(i);
            Object obj = mView.getTag(R.id.mailId);
            if (obj != null) {
                int mailId = (Integer) obj;
                if (mailId == msgId) {
                    listItemView = ((SwipeableMailListItemView) mView).getMaillistItemView();
                    break;
                }
            }
        }
        return listItemView;
    }

    @Override
    public void onDataChangedandLoadedInAdapter() {
        LGEmailLog.d(TAG + "[onDataChangedandLoadedInAdapter] data changed in adapter");
        // Releases the lock raised in doGoingUpAnimation once the adapter has reloaded.
        mModel.mLockFunc = false;
        LGEmailLog.d(TAG + "[STATUS] mLockFunc : " + mModel.mLockFunc);
    }

    @Override
    public void onDataChanged() {
        LGEmailLog.d(TAG + "[onDataChanged] data changed in Data base.");
        // Ends the deleting state that the handler message entered.
        mModel.mIsDeleting = false;
        LGEmailLog.d(TAG + "[STATUS] mIsDeleting : " + mModel.mIsDeleting);
    }

    /**
     * Reads the list view on every call, so the model always sees the current children rather than
     * a stored copy.
     */
    private DeleteAnimationModel.Callback getModelCallback() {
        return new DeleteAnimationModel.Callback() {
            @Override
            public int getCurrentVisibleItemCount() {
                return mCallback.getListView().getChildCount();
            }

            @Override
            public View getChildAt(int i) {
                return mCallback.getListView().getChildAt(i);
            }
        };
    }

    @Override
    public boolean isActionbarDeleteLocked() {
        // True from the start of doGoingUpAnimation until onDataChangedandLoadedInAdapter runs.
        return mModel.mLockFunc;
    }
}
