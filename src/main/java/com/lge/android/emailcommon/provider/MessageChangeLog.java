/*
 * A row of a message change log table (MessageMove, MessageStateChange): which message, its
 * server id, account and status. Upsync reads the pending rows and marks them done.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public abstract class MessageChangeLog {
    public static final int STATUS_NONE = 0;
    public static final String STATUS_NONE_STRING = String.valueOf(STATUS_NONE);

    protected final long mMessageKey;
    protected final String mServerId;
    protected long mLastId;

    protected MessageChangeLog(Cursor c) {
        mMessageKey = c.getLong(c.getColumnIndex("messageKey"));
        mServerId = c.getString(c.getColumnIndex("messageServerId"));
        mLastId = c.getLong(c.getColumnIndex("_id"));
    }

    public long getMessageId() {
        return mMessageKey;
    }

    public String getServerId() {
        return mServerId;
    }

    /** Deletes the change rows of the messages whose upsync went through. */
    protected static void upsyncSuccessful(ContentResolver cr, Uri uri, long[] messageIds) {
        if (messageIds == null || messageIds.length == 0) {
            return;
        }
        StringBuilder where = new StringBuilder("messageKey in (");
        String[] args = new String[messageIds.length];
        for (int i = 0; i < messageIds.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = Long.toString(messageIds[i]);
        }
        cr.delete(uri, where.append(')').toString(), args);
    }
}
