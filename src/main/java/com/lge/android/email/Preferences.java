/*
 * The app's own small settings kept in a SharedPreferences file.
 */
package com.lge.android.email;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A process-wide single instance over the private preferences file.
 */
public class Preferences {
    private static final String PREFERENCES_FILE = "AndroidMail.Main";
    private static final String LAST_USED_ACCOUNT_ID = "lastUsedAccountId";
    private static Preferences sPreferences;

    private final SharedPreferences mSharedPreferences;

    private Preferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized lazy creation. It keeps the application context, so the instance does not hold
     * on to the activity or service that was passed in.
     */
    public static synchronized Preferences getPreferences(Context context) {
        if (sPreferences == null) {
            sPreferences = new Preferences(context.getApplicationContext());
        }
        return sPreferences;
    }

    public void setLastUsedAccountId(long accountId) {
        // apply() commits in memory at once and writes the file in the background, so later reads
        // see the new value right away.
        mSharedPreferences.edit().putLong(LAST_USED_ACCOUNT_ID, accountId).apply();
    }
}
