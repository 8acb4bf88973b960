/*
 * Keeps one shared table of pending requests, keyed by RequestKey, each with a Boolean cancel
 * flag. putEventToList registers a request with the flag false, updateEventToList sets the flag,
 * isCancelRequest reads it and removeRequest drops it. notifyCancel separately pushes a key to the
 * registered observers.
 */
package com.lge.android.email;

import com.lge.emailcommon.data.RequestKey;

import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

public class EventRequestList extends Observable {
    private final ConcurrentHashMap<RequestKey, Boolean> mReqList = new ConcurrentHashMap<RequestKey, Boolean>();
    private static volatile EventRequestList sInstance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static EventRequestList getInstance() {
        if (sInstance == null) {
            synchronized (EventRequestList.class) {
                if (sInstance == null) {
                    sInstance = new EventRequestList();
                }
            }
        }
        return sInstance;
    }

    public boolean contains(RequestKey key) {
        return mReqList.containsKey(key);
    }

    public boolean putEventToList(RequestKey key) {
        return mReqList.putIfAbsent(key, false) == null;
    }

    public boolean updateEventToList(RequestKey key, Boolean value) {
        if (!mReqList.containsKey(key)) {
            return false;
        }

        mReqList.put(key, value);
        return true;
    }

    public void removeRequest(RequestKey key) {
        if (mReqList.containsKey(key)) {
            mReqList.remove(key);
        }
    }

    public boolean isCancelRequest(RequestKey key) {
        Boolean value = key != null ? mReqList.get(key) : null;
        if (value != null) {
            return value;
        }

        return false;
    }

    public void notifyCancel(RequestKey requestKey) {
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers(requestKey);
    }
}
