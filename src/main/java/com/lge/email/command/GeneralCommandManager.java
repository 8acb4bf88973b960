/*
 * Process-wide registry of running commands keyed by RequestKey, created lazily through
 * double-checked locking on a volatile field. Every access also synchronizes on the map, so
 * compound reads such as the per-type count see a stable set, and each removal notifies Observable
 * observers with the removed key.
 */
package com.lge.email.command;

import com.lge.email.command.request.GeneralCommand;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class GeneralCommandManager extends Observable{
    private static volatile GeneralCommandManager sInstance = null;
    
    static GeneralCommandManager getInstance(){
        if(sInstance == null){
            synchronized(GeneralCommandManager.class){
                if(sInstance == null)
                    sInstance = new GeneralCommandManager();
            }
        }
        return sInstance;
    }

    /**
     * Holds one command per key; putEventToMap replaces any earlier entry for the same key.
     */
    private final Map<RequestKey,GeneralCommand> mRequestMap = new ConcurrentHashMap<RequestKey,GeneralCommand>();
    
    final GeneralCommand getRequest(RequestKey key){
        synchronized(mRequestMap){
            return mRequestMap.get(key);
        }
    }

    final void putEventToMap(RequestKey key, GeneralCommand command){
        synchronized(mRequestMap){
            mRequestMap.put(key, command);
        }
    }

    /**
     * Observers are notified even if the key was absent, since setChanged is called
     * unconditionally.
     */
    final void removeRequest(RequestKey key){
        synchronized(mRequestMap){
            mRequestMap.remove(key);
			setChanged();
			notifyObservers(key);
        }     
    }
    
    /**
     * Returns the map's live key view, not a copy, so it reflects later puts and removals and is
     * iterated outside the map lock.
     */
    final Set<RequestKey> getKeySet(){
        synchronized(mRequestMap){
            return mRequestMap.keySet();
        }
    }

    final boolean isContainRequest(RequestKey key){
        synchronized(mRequestMap){
            return mRequestMap.containsKey(key);
        }
    }

	/**
	 * Counts keys whose request type is the given one, compared by reference; for example, three
	 * keys of which two carry this type give 2, and an empty map gives 0.
	 */
	final int getRunningRequestSize(EEmailEngineRequest request) {
		int runningRequest = 0;
		synchronized (mRequestMap) {
			Set<RequestKey> requestSet = mRequestMap.keySet();

			for (RequestKey key : requestSet) {
				runningRequest = ((key.getRequestType() == request) ? ++runningRequest : runningRequest);
			}
		}
		return runningRequest;
	}

}
