/*
 * Stand-in for Firebase App Indexing's user action log (com.google.firebase.appindexing
 * .FirebaseUserActions), which is served only with the Play services app: it keeps the actions
 * logged as ended, in memory.
 */
package com.google.firebase.appindexing;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {
    private static final FirebaseUserActions sInstance = new FirebaseUserActions();

    private final List<Action> mActions = new ArrayList<Action>();

    public static FirebaseUserActions getInstance() {
        return sInstance;
    }

    public synchronized void end(Action action) {
        mActions.add(action);
    }

    public synchronized List<Action> getActions() {
        return new ArrayList<Action>(mActions);
    }
}
