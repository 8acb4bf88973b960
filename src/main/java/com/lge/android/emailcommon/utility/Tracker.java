/*
 * Keeps the EmailAsyncTasks started under it, so a screen can cancel them all when it goes.
 */
package com.lge.android.emailcommon.utility;

import java.util.LinkedList;

public class Tracker {
    private final LinkedList<EmailAsyncTask<?, ?, ?>> mTasks = new LinkedList<EmailAsyncTask<?, ?, ?>>();

    synchronized void add(EmailAsyncTask<?, ?, ?> task) {
        mTasks.add(task);
    }

    synchronized void remove(EmailAsyncTask<?, ?, ?> task) {
        mTasks.remove(task);
    }
}
