/*
 * Runs expand and collapse either instantly or as staggered height animations; the constructor
 * picks one of the two once, using Util.isEmotionalUIOn(). Both paths call the
 * IExpandLayoutChanger first. The animated path posts that call and the animation start to the
 * main looper. It then animates each registered group's heightFraction between 0 and 1 in a single
 * AnimatorSet, with all animators started together.
 */
package com.lge.email.ui.mailview.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class ExpandAnimationHelper {
    private static final String HEIGHT_FRACTION = "heightFraction";
    private static final int DEFAULT_SLIDE_DURATION = 100;
    private int mDifferenceDuration = 0;

    private ArrayList<ViewGroup> mItemList;

    private Handler mHandler;
    private Animator.AnimatorListener mAnimatorListener;
    IExpandAnimator mExpandAnimator;
    IExpandLayoutChanger mLayoutChanger;

    /**
     * With effects off, mItemList, mHandler and the listener stay null, so registration does
     * nothing and only NormalExpander, which never touches them, runs.
     */
    public ExpandAnimationHelper(int differenceDuration, IExpandLayoutChanger layoutChanger, Animator.AnimatorListener listener) {
        if (Util.isEmotionalUIOn()) {
            mDifferenceDuration = differenceDuration;
            mItemList = new ArrayList<ViewGroup>();
            mHandler = new Handler(GlobalEnvironment.getApplicationContext().getMainLooper());
            mAnimatorListener = listener;
            mExpandAnimator = new AnimatedExpander();
        } else {
            mExpandAnimator = new NormalExpander();
        }
        mLayoutChanger = layoutChanger;
    }

    public interface IExpandLayoutChanger {
        public static final int DIFFERENCE_SLIDE_DURATION_ATTACHMENT = 70;

        public void setLayoutExpand();

        /**
         * Receives true from the animated path and false from the instant one.
         */
        public void setLayoutCollapse(boolean collapse);
    }

    private void startAnimation(boolean expand) {
        ArrayList<Animator> alAnim = getAnimationArrayList(expand);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alAnim);
        set.start();
    }

    private ArrayList<Animator> getAnimationArrayList(boolean expand) {
        ArrayList<Animator> alAnim = new ArrayList<Animator>();
        float from;
        float to;
        if (expand) {
            from = 0f;
            to = 1f;
        } else {
            from = 1f;
            to = 0f;
        }
        // Expanding reverses a copy of mItemList before durations are assigned by position.
        ArrayList<ViewGroup> items = new ArrayList<ViewGroup>(mItemList);
        if(expand) {
            Collections.reverse(items);
        }
        for (int i = 0; i < items.size(); i++) {
            // ObjectAnimator drives setHeightFraction by property name. Position i lasts 100 +
            // differenceDuration × i ms; with the attachment value 70, two containers take 100 and
            // 170 ms.
            ObjectAnimator oa = ObjectAnimator.ofFloat(items.get(i), HEIGHT_FRACTION, from, to)
                    .setDuration(DEFAULT_SLIDE_DURATION + (mDifferenceDuration * i));
            oa.setInterpolator(new DecelerateInterpolator());
            // The same listener goes on every animator, so its callbacks fire once per container.
            if (mAnimatorListener != null) {
                oa.addListener(mAnimatorListener);
            }
            alAnim.add(oa);
        }
        return alAnim;
    }


    public void addAnimationItem(ViewGroup vg) {
        mExpandAnimator.addAnimList(vg);
    }

    public void expand() {
        mExpandAnimator.doExpand();
    }

    public void collapse() {
        mExpandAnimator.doCollapse();
    }


    class NormalExpander implements IExpandAnimator {

        @Override
        public void addAnimList(ViewGroup view) {
        }

        @Override
        public void doExpand() {
            mLayoutChanger.setLayoutExpand();
        }

        @Override
        public void doCollapse() {
            mLayoutChanger.setLayoutCollapse(false);
        }
    }


    class AnimatedExpander implements IExpandAnimator {

        @Override
        public void addAnimList(ViewGroup view) {
            // mItemList is null when the constructor chose the instant path.
            if (mItemList != null) {
                mItemList.add(view);
            }
        }

        @Override
        public void doExpand() {
            // Posting moves the layout change and animation to a later main-looper turn, so
            // callers see the old expanded state until it runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLayoutChanger.setLayoutExpand();
                    startAnimation(true);
                }
            });
        }

        @Override
        public void doCollapse() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLayoutChanger.setLayoutCollapse(true);
                    startAnimation(false);
                }
            });
        }
    }

    interface IExpandAnimator {
        public void addAnimList(ViewGroup view);
        public void doExpand();
        public void doCollapse();
    }
}
