/*
 * Lazily creates one process-wide IAppIndexing. The first call reads the support_app_indexing
 * boolean resource and picks either AppIndexingImpl or an inline implementation whose methods do
 * nothing, so callers never check the flag themselves.
 */
package com.lge.email.appindex;

import android.content.Context;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppIndexing {
    private static volatile IAppIndexing sInstance;

    private AppIndexing() {
    }

    private static IAppIndexing newInstance(Context context) {
        boolean support_app_indexing = context.getResources().getBoolean(R.bool.support_app_indexing);

        LGEmailLog.v("AppIndexingImpl AppIndexing enabled : " + support_app_indexing);

        // Every method of the fallback is empty, and buildAccountMap returns a fresh empty map.
        // When indexing is off, AppIndexService therefore passes an empty map to
        // refreshEmailAppIndex.
        return support_app_indexing?new AppIndexingImpl():new IAppIndexing() {
            @Override
            public void indexMailsByBatch(Context context, List<Long> msgList,
                    Map<Integer, String> accounts) {}
            @Override
            public void indexMailContent(Context context, long msgId, Map<Integer, String> accounts) {}
            @Override
            public void indexMailContent(Context context, long msgId, String accountName, Map<Integer, String> accounts) {}
            @Override
            public void unIndexMailContent(long msgId) {}
            @Override
            public void unIndexMailContent(Iterator<Long> msgList) {}
            @Override
            public void setSendAction(Context context, long msgId) {}
            @Override
            public void setViewAction(Context context, Iterator<Long> msgList) {}
            @Override
            public void setBookmarkAction(Context context, Iterator<Long> msgList) {}
            @Override
            public Map<Integer, String> buildAccountMap(Context context) { return new HashMap<Integer, String>(); }
            @Override
            public void refreshEmailAppIndex(Context context, Map<Integer, String> accounts) {}
        };
    }

    public static IAppIndexing getInstance(Context context) {
        // Double-checked locking: the volatile field makes the published instance visible to other
        // threads, and the second check inside the lock keeps two racing callers from both
        // creating one. Only the first call's context matters.
        if (sInstance == null) {
            synchronized (AppIndexing.class) {
                if (sInstance == null) {
                    sInstance = newInstance(context);
                }
            }
        }

        return sInstance;
    }
}
