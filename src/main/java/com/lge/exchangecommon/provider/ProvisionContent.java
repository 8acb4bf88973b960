package com.lge.exchangecommon.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Base of the rows the Exchange app's provisioning provider keeps (EasPolicy): the row id, the
 * URI of its table, and the hooks a row implements to be written and read. CONTENT_URI is the
 * provider's root; a subclass builds its table's URI from it (EasPolicy.initPolicy).
 */
public abstract class ProvisionContent {
    public static final String AUTHORITY = "com.lge.exchange.provision";
    public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public Uri mBaseUri;
    public long mId = -1;

    public void dump() {
        Log.d("Exchange/ProvisionContent", "mId: " + mId + ", mBaseUri: " + mBaseUri);
    }

    /** The row as provider values; setDefaults fills unset fields first. */
    public abstract ContentValues toContentValues(boolean setDefaults);

    /** Fills the row from the cursor's current row. */
    public abstract void restore(Cursor cursor);
}
