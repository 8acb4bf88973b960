/*
 * Animates removing the selected VIP rows from a ListView, then hands off to the caller to delete
 * the data. startDeleteAnimation collects the addresses of on-screen rows that are selected and
 * builds one heightFraction 1→0 animator per matching row. It plays them together, with the list
 * disabled while they run. When they end, the list is re-enabled, a pending-delete flag is set and
 * onFinishListDeletionAnimation is called. The next startCheckboxAnimation call consumes that flag
 * and posts deleteItems. isDeleting stays true from the start of the collapse until onDataChanged.
 */
package com.lge.email.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;

public class VIPDeleteAnimationPresenter implements IVIPDeleteAnimationPresenter {

    public interface Callback {
        public void deleteItems();

        public ListView getList();

        public ArrayList<String> getSelectedItemAddress();

        public void onFinishListDeletionAnimation();
    }

    /**
     * SLIDE_DURATION, 450 ms, is both the row collapse length and the delay before the optional
     * runnable in startCheckboxAnimation.
     */
    private final String TAG = "[VIPDeleteAnimation] ";
    private final int SLIDE_DURATION = 450;

    private Callback mCallback;
    private Handler mHandler = new Handler();

    /**
     * Set when the collapse ends and cleared by the next startCheckboxAnimation, so each delete
     * animation triggers deleteItems once.
     */
    private boolean mNeedToDeleteVisibleItems = false;
    private boolean mIsGoingUpAnimating = false;
    private boolean mIsDeleting = false;
    /**
     * Holds the selected addresses currently on screen, between collection and animator building;
     * toString is overridden only to log its contents.
     */
    private ArrayList<String> mVisibleSelectedItems = new ArrayList<String>() {
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[mVisibleSelectedItems] size : " + size());
            for (int i = 0; i < size(); i++) {
                sb.append(get(i) + ", ");
            }
            return sb.toString();
        }
    };

    public VIPDeleteAnimationPresenter(Callback callback) {
        mCallback = callback;
    }

    /**
     * Toggles the checkbox on every on-screen row. If a collapse has just finished, deleteItems
     * runs 350 ms later, after the checkbox animation. The optional runnable runs after 450 ms.
     */
    @Override
    public void startCheckboxAnimation(final boolean anim, final Runnable r) {
        ListView list = mCallback.getList();
        final int visibleListItemCount = list.getChildCount();

        LGEmailLog.d(TAG, "[startCheckboxAnimation] showCheckbox ? " + anim
                + ", visibleListItemCount : " + visibleListItemCount);

        for (int i = 0; i < visibleListItemCount; i++) {
            VipListItem item = (VipListItem) list.getChildAt(i);
            item.setCheckboxVisibility(anim, true);
        }

        if (mNeedToDeleteVisibleItems) {
            LGEmailLog.d(TAG,
                    "[startCheckboxAnimation] delete operation will be executed after checkbox animation");
            mNeedToDeleteVisibleItems = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.deleteItems();
                }
            }, 350L);
        }
        if (r != null) {
            LGEmailLog.d(TAG,
                    "[startCheckboxAnimation] post runnable will be executed after checkbox animation");
            mHandler.postDelayed(r, SLIDE_DURATION);
        }
    }

    /**
     * Cleared first so addresses from a previous run are not animated again.
     */
    @Override
    public void startDeleteAnimation() {
        mVisibleSelectedItems.clear();
        LGEmailLog.d(TAG, "[startDeleteAnimation] selected item size : "
                + mCallback.getSelectedItemAddress().size());
        getVisibleItems();

        LGEmailLog.d(TAG, "[startDeleteAnimation] there is no invisible item");
        doGoingUpAnimation();
    }


    @Override
    public boolean isGoingUpAnimatig() {
        return mIsGoingUpAnimating;
    }

    /**
     * Only the ListView's current children are checked, so selected rows scrolled off screen get
     * no animator. The inner break adds each visible row at most once. Addresses are compared
     * ignoring case.
     */
    private void getVisibleItems() {
        ArrayList<String> selItems = mCallback.getSelectedItemAddress();
        ListView list = mCallback.getList();

        int visibleListItemCount = list.getChildCount();

        for (int i = 0; i < visibleListItemCount; i++) {
            View item = list.getChildAt(i);

            String vipItemAddr = (String) item.getTag(R.id.VipItemAddress);

            for (int j = 0; j < selItems.size(); j++) {
                if (selItems.get(j).equalsIgnoreCase(vipItemAddr)) {
                    mVisibleSelectedItems.add(vipItemAddr);
                    break;
                }
            }
        }
        LGEmailLog.d(TAG, "[getVisibleItems] visible item size : "
                + mVisibleSelectedItems.toString());
    }

    /**
     * Returns null when no on-screen row carries the address, for example after scrolling; callers
     * skip such entries.
     */
    private VipListItem getChildView(String addr) {
        VipListItem ret = null;
        ListView list = mCallback.getList();
        for (int i = 0; i < list.getChildCount(); i++) {
            VipListItem item = (VipListItem) list.getChildAt(i);
            String senderAddr = (String) item.getTag(R.id.VipItemAddress);
            if (addr.equalsIgnoreCase(senderAddr)) {
                ret = item;
                break;
            }
        }
        return ret;
    }

    /**
     * mIsDeleting is set before the set starts, so adapter rebinds during the collapse already see
     * a delete in progress. The set is started through the handler; once the animators hold their
     * views, the address list is no longer needed and is cleared.
     */
    private void doGoingUpAnimation() {
        final ArrayList<Animator> animList = getAnimationArrayList();
        LGEmailLog.d(TAG, "[doGoingUpAnimation] selected animation set size : " + animList.size());
        mIsDeleting = true;
        final AnimatorSet set = getAnimatorSet(animList);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                set.start();
                mVisibleSelectedItems.clear();
            }
        });
    }

    /**
     * Each animator shrinks its row's heightFraction from 1 to 0 over 450 ms with deceleration,
     * and dims the row to 30% alpha as it starts.
     */
    private ArrayList<Animator> getAnimationArrayList() {
        ArrayList<Animator> animationArrayList = new ArrayList<Animator>();
        LGEmailLog.d(TAG, "[getAnimationArrayList] "+mVisibleSelectedItems.toString());
        for (int j = 0; j < mVisibleSelectedItems.size(); j++) {
            final VipListItem item = getChildView(mVisibleSelectedItems.get(j));

            if (item != null) {

                ObjectAnimator anim = ObjectAnimator.ofFloat(item, "heightFraction", new float[] {
                        1f, 0f
                }).setDuration(SLIDE_DURATION);
                anim.setInterpolator(new DecelerateInterpolator(2.3f));
                anim.setStartDelay(0);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        item.setAlpha(0.3f);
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

                animationArrayList.add(anim);
            }
        }
        return animationArrayList;
    }

    /**
     * The list is disabled for the length of the collapse, so rows cannot be tapped mid-animation.
     */
    private AnimatorSet getAnimatorSet(ArrayList<Animator> animationArrayList) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animationArrayList);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsGoingUpAnimating = true;
                LGEmailLog.d(TAG, "Going up animation start !!");
                mCallback.getList().setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LGEmailLog.d(TAG, "Going up animation finished !!");
                mIsGoingUpAnimating = false;
                // Posted, so the follow-up runs after the animation callback has returned. Any
                // exception from the callback is caught and printed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mCallback.getList().setEnabled(true);
                            mNeedToDeleteVisibleItems = true;
                            mCallback.onFinishListDeletionAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        return set;
    }

    /**
     * Clears the deleting state once the caller reports the data has changed, which lets the
     * adapter reset row heights to full.
     */
    @Override
    public void onDataChanged() {
        mIsDeleting = false;
    }

    @Override
    public boolean isDeleting() {
        return mIsDeleting;
    }
}
