/*
 * Watches a requested mailbox refresh: when the sync has not started within the wait time (the
 * sync adapter was never run or the request got lost), the caller's callback is told of the
 * failure with the timeout code. A started sync is watched until it completes.
 */
package com.lge.android.email.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class RefreshStatusMonitor {
    private static final long START_TIMEOUT_MILLIS = 60 * 1000L;
    private static final int ERROR_TIMEOUT = 18;
    private static RefreshStatusMonitor sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final HashMap<Long, Callback> mWaiting = new HashMap<Long, Callback>();

    public abstract static class Callback {
        public abstract void onRefreshFail(long mailboxId, int errorDetail);
    }

    public static synchronized RefreshStatusMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RefreshStatusMonitor();
        }
        return sInstance;
    }

    public void monitorRefreshStatus(final long mailboxId, final Callback callback) {
        final Callback request = new Callback() {
            @Override
            public void onRefreshFail(long id, int errorDetail) {
                callback.onRefreshFail(id, errorDetail);
            }
        };
        synchronized (mWaiting) {
            mWaiting.put(mailboxId, request);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Callback waiting;
                synchronized (mWaiting) {
                    waiting = mWaiting.get(mailboxId) == request ? mWaiting.remove(mailboxId) : null;
                }
                if (waiting != null) {
                    waiting.onRefreshFail(mailboxId, ERROR_TIMEOUT);
                }
            }
        }, START_TIMEOUT_MILLIS);
    }

    public void setSyncStarted(long mailboxId) {
        synchronized (mWaiting) {
            mWaiting.remove(mailboxId);
        }
    }

    public void setSyncCompleted(long mailboxId) {
        synchronized (mWaiting) {
            mWaiting.remove(mailboxId);
        }
    }
}
