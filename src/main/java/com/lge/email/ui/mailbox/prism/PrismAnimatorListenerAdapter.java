/*
 * Tracks whether an animator is running and whether it was cancelled by flipping two flags in the
 * listener callbacks, logging each event under the tag passed in. onAnimationStart sets running
 * and clears cancel, onAnimationCancel sets cancel, and onAnimationEnd clears running. A subclass
 * overriding onAnimationEnd can read isCancel() before calling super, while isRunning() is still
 * true.
 */
package com.lge.email.ui.mailbox.prism;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lge.email.log.LGEmailLog;

public abstract class PrismAnimatorListenerAdapter extends AnimatorListenerAdapter {
    private boolean mRunning = false;
    private boolean mCancel = false;
    private final String TAG;

    PrismAnimatorListenerAdapter(String tag) {
        TAG = tag;
    }

    public boolean isRunning() {
        LGEmailLog.d(TAG + "[isRunning] : " + mRunning);
        return mRunning;
    }

    public boolean isCancel() {
        LGEmailLog.d(TAG + "[mCancel] : " + mCancel);
        return mCancel;
    }

    /**
     * Only sets the flag and never stops the animator, so its end callback still fires later and
     * sees isCancel() true. When nothing is running it does nothing, so a later start is never
     * cancelled in advance.
     */
    public void cancelAnimation() {
        if (mRunning) {
            mCancel = true;
        }
        LGEmailLog.d(TAG + "[cancelAnimation] : mRunning : " + mRunning + ", [mCancel] : " + mCancel);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mCancel = true;
        LGEmailLog.d(TAG + "animation Canceled!!");
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // mRunning is cleared only after the superclass call, so an override that calls super last
        // still sees isRunning() true in its own body.
        super.onAnimationEnd(animation);
        mRunning = false;
        LGEmailLog.d(TAG + "animation Finished!!" + " mRunning : " + mRunning);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        LGEmailLog.d(TAG + "animation Repeated!!");
        super.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mRunning = true;
        mCancel = false;
        LGEmailLog.d(TAG + "animation started!!" + " mRunning : " + mRunning + ", mCancel : " + mCancel);
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        LGEmailLog.d(TAG + "animation Paused!!");
        super.onAnimationPause(animation);
    }

    @Override
    public void onAnimationResume(Animator animation) {
        LGEmailLog.d(TAG + "animation Resumed!!");
        super.onAnimationResume(animation);
    }
}
