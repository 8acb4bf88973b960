/*
 * An AsyncTask registered with a Tracker while it runs.
 */
package com.lge.android.emailcommon.utility;

import android.os.AsyncTask;

public abstract class EmailAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
    private final Tracker mTracker;

    public EmailAsyncTask(Tracker tracker) {
        mTracker = tracker;
        if (mTracker != null) {
            // Registered at construction, before execute; a null tracker turns tracking off.
            mTracker.add(this);
        }
    }

    /**
     * Removal happens only here and in onCancelled, so a subclass overriding either must call
     * super or the task stays in the tracker.
     */
    @Override
    protected void onPostExecute(Result result) {
        if (mTracker != null) {
            mTracker.remove(this);
        }
    }

    @Override
    protected void onCancelled() {
        if (mTracker != null) {
            mTracker.remove(this);
        }
    }
}
