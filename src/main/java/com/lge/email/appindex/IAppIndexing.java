/*
 * Operations that every indexer supplies, both the real one and AppIndexing's do-nothing fallback;
 * callers reach them through AppIndexing.getInstance.
 */
package com.lge.email.appindex;

import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface IAppIndexing {
    void indexMailsByBatch(final Context context, List<Long> msgIdList, final Map<Integer, String> accounts);
    void indexMailContent(final Context context, final long msgId, final Map<Integer, String> accounts);
    void indexMailContent(final Context context, final long msgId, String bodyPreview, final Map<Integer, String> accounts);
    void unIndexMailContent(final long msgId);
    void unIndexMailContent(Iterator<Long> msgList);
    void setSendAction(final Context context, final long msgId);
    void setViewAction(final Context context, Iterator<Long> msgList);
    void setBookmarkAction(final Context context, Iterator<Long> msgList);
    /**
     * AppIndexService passes the map built here straight into refreshEmailAppIndex, so both
     * methods must agree on what the map's keys and values mean.
     */
    Map<Integer, String> buildAccountMap(final Context context);
    void refreshEmailAppIndex(final Context context, final Map<Integer, String> accounts);
}
