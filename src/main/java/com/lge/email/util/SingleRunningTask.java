package com.lge.email.util;

import com.lge.email.log.LGEmailLog;

/**
 * Runs runInternal on a background thread named after the task; a run asked for while one is
 * going is dropped, so at most one runs at a time.
 */
public abstract class SingleRunningTask<P1, P2> {
    private final String mName;
    private boolean mRunning;

    public SingleRunningTask(String name) {
        mName = name;
    }

    protected abstract void runInternal(P1 param1, P2 param2);

    public void run(final P1 param1, final P2 param2) {
        synchronized (this) {
            if (mRunning) {
                LGEmailLog.d(mName + " is already running");
                return;
            }
            mRunning = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runInternal(param1, param2);
                } finally {
                    synchronized (SingleRunningTask.this) {
                        mRunning = false;
                    }
                }
            }
        }, mName).start();
    }
}
