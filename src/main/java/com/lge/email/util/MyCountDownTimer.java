/*
 * Runs a countdown on a Handler. start records an absolute stop time on the elapsed-realtime clock
 * and posts a message whose what is mId. Each handled message computes the time left, either ticks
 * or waits, and reposts itself until the time runs out, then calls onFinish. start and
 * handleMessage both hold the timer's monitor, so they never interleave. Because every message
 * carries mId, cancel can remove this timer's pending message by id alone.
 */
package com.lge.email.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class MyCountDownTimer {

	private final int mId;
    private long mMillisInFuture; // The amount of time until finished.
    private long mCountdownInterval; // The interval in millis that the user receives callbacks

    /**
     * boolean representing if the countdown is running
     */
    private boolean mIsStarted = false;

    /**
     * boolean representing if the countdown has been cancelled
     */
    private boolean mCancelled = false;

    /**
     * @param id The id used for the handler messages of this timer.
     * @param millisInFuture The number of millis in the future from the call to {@link #start()}
     *   until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public MyCountDownTimer(int id, long millisInFuture, long countDownInterval) {
    	mId = id;
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        mIsStarted=false;
    }
    public int getMyCountDownTimerId() {
        return mId;
    }

    public void resetMilisInFuture(long millisInFuture){
        mMillisInFuture = millisInFuture;
        mIsStarted=false;
    }
    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(mId);
        mIsStarted=false;
    }

    /**
     * Start the countdown.
     */
    public synchronized MyCountDownTimer start() {
        // A zero or negative duration finishes at once, synchronously on the caller's thread. In
        // that case mIsStarted stays false and no message is posted.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mCancelled = false;
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(mId));
            mIsStarted=true;
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    private long mStopTimeInFuture;

    public boolean isCountDownStarted() {
        return mIsStarted;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the timer. onTick
     * and onFinish therefore run on that thread, which must have a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (MyCountDownTimer.this) {
                // The remaining time is taken from the fixed stop time rather than from counting
                // ticks, so late message delivery does not stretch the total.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    mIsStarted=false;
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(mId), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    if (mCancelled) {
                        return;
                    }

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to complete,
                    // skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    sendMessageDelayed(obtainMessage(mId), delay);
                }
            }
        }
    };
}
