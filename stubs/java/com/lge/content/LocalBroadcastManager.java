/*
 * Stand-in for the phone maker's in-process broadcast manager (com.lge.content
 * .LocalBroadcastManager), which this host does not have; the support library's
 * LocalBroadcastManager does the same job.
 */
package com.lge.content;

import android.content.Context;

public final class LocalBroadcastManager {
    public static android.support.v4.content.LocalBroadcastManager getInstance(Context context) {
        return android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }
}
