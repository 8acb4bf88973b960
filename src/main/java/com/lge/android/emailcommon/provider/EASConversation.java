/*
 * Static helpers that insert, update and delete rows in the conversation table of the email
 * content provider, with update and delete addressing rows by the _id column. Every method checks
 * its arguments first and logs and returns false on bad input. Otherwise it returns true unless
 * the provider reports a negative result. PROJECTION and the COLUMN_ constants give the position
 * of each column in a cursor built from that projection.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.lge.android.emailcommon.log.LogTag;
import com.lge.android.emailcommon.log.LogUtils;

public class EASConversation {
    public static final String LOG_TAG = LogTag.getLogTag();
    public static final String ID = "_id";
    public static final String CONVERSATIONID = "conversationId";

    public static final int NORMAL_ID_VALUE = 1;

    public static final int NORMAL_TABLE_ROW = 0;
    /**
     * Indexes into PROJECTION, where _id is column 0 and conversationId is column 1, so reordering
     * PROJECTION means changing these too.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_CONVERSATION_ID = 1;

    public static final Uri URI = Uri.parse(EmailContent.CONTENT_URI + "/easConversation");
    public static final String[] PROJECTION = {
            ID, CONVERSATIONID
    };

    /**
     * Inserts the values as a new row and reports success when the id parsed from the returned URI
     * is zero or more.
     */
    public static boolean save(Context context, ContentValues value) {
        if (context == null) {
            LogUtils.e(LOG_TAG, "context is null");
            return false;
        }
        if (value == null) {
            LogUtils.e(LOG_TAG, "contentValues is null");
            return false;
        }
        int rowID = -1;
        Uri uri = null;
        uri = context.getContentResolver().insert(URI, value);
        // The row id is taken from the last segment of the URI that insert returns.
        rowID = (uri == null) ? -1 : (int) ContentUris.parseId(uri);

        if (rowID < 0) {
            LogUtils.e(LOG_TAG, "save fails in EASConversation Table");
            return false;
        } else {
            LogUtils.d(LOG_TAG, "save success in EASConversation Table");
            return true;
        }
    }

    /**
     * Updates the row whose _id equals id, and ids below 1 are rejected before any provider call.
     * For id 3 the selection is _id=3. A count of zero, when no row matches, still returns true,
     * since only a negative count counts as failure.
     */
    public static boolean update(Context context, int id, ContentValues value) {
        if (context == null) {
            LogUtils.e(LOG_TAG, "context is null");
            return false;
        }
        if (id < 1) {
            LogUtils.e(LOG_TAG, "id is abnormal");
            return false;
        }
        if (value == null) {
            LogUtils.e(LOG_TAG, "contentValues is null");
            return false;
        }
        int count = -1;
        String selection = ID + "=" + id;
        count = context.getContentResolver().update(URI, value, selection, null);
        if (count < 0) {
            LogUtils.e(LOG_TAG, "update fails for " + id + " in EASConversation Table");
            return false;
        } else {
            LogUtils.d(LOG_TAG, "update success for " + id + " in EASConversation Table");
            return true;
        }
    }

    /**
     * Deletes the row with the given _id using the same checks and selection as update. As there,
     * zero deleted rows still returns true.
     */
    public static boolean delete(Context context, int id) {
        if (context == null) {
            LogUtils.e(LOG_TAG, "context is null");
            return false;
        }
        if (id < 1) {
            LogUtils.e(LOG_TAG, "id is abnormal");
            return false;
        }
        int count = -1;
        String selection = ID + "=" + id;
        count = context.getContentResolver().delete(URI, selection, null);
        if (count < 0) {
            LogUtils.e(LOG_TAG, "delete fails for " + id + " in EASConversation Table");
            return false;
        } else {
            LogUtils.d(LOG_TAG, "delete success for " + id + " in EASConversation Table");
            return true;
        }

    }
}
