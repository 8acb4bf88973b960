/*
 * Wraps a plain Runnable as an EmailAsyncTask registered with the given Tracker, running it in
 * doInBackground with no parameters, progress or result.
 */
package com.lge.android.emailcommon.utility;

final class EmailAsyncTaskRunnable extends EmailAsyncTask<Void, Void, Void> {
    final Runnable runnable;

    EmailAsyncTaskRunnable(Tracker tracker, Runnable runnable) {
        super(tracker);
        this.runnable = runnable;
    }

    @Override
    protected Void doInBackground(Void... params) {
        runnable.run();
        return null;
    }
}
