/*
 * Stand-in for Firebase App Indexing's on-device index (com.google.firebase.appindexing
 * .FirebaseAppIndex), which is served only with the Play services app: it keeps the indexed items
 * in memory by URL.
 */
package com.google.firebase.appindexing;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseAppIndex {
    private static final FirebaseAppIndex sInstance = new FirebaseAppIndex();

    private final Map<String, Indexable> mIndex = new LinkedHashMap<String, Indexable>();

    public static FirebaseAppIndex getInstance() {
        return sInstance;
    }

    public synchronized void update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            mIndex.put(indexable.getUrl(), indexable);
        }
    }

    public synchronized void remove(String... urls) {
        for (String url : urls) {
            mIndex.remove(url);
        }
    }

    public synchronized void removeAll() {
        mIndex.clear();
    }

    /** The indexed item with this URL, or null. */
    public synchronized Indexable get(String url) {
        return mIndex.get(url);
    }
}
