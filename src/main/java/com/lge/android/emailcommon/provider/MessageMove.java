/*
 * A pending move of a message from one server folder to another (MessageMove table).
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads pending message moves for an account from the MessageMove table and builds each object
 * from a cursor row that holds its source and destination folder keys and server ids. Both getters
 * use query, which returns rows in ascending _id order, so the lists run oldest first. When the
 * moves have reached the server, upsyncSuccessful deletes their rows by message id.
 */
public class MessageMove extends MessageChangeLog {
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/messageMove");

    private final long mSrcFolderKey;
    private final long mDstFolderKey;
    private final String mSrcFolderServerId;
    private final String mDstFolderServerId;

    private MessageMove(Cursor c) {
        super(c);
        mSrcFolderKey = c.getLong(c.getColumnIndex("srcFolderKey"));
        mDstFolderKey = c.getLong(c.getColumnIndex("dstFolderKey"));
        mSrcFolderServerId = c.getString(c.getColumnIndex("srcFolderServerId"));
        mDstFolderServerId = c.getString(c.getColumnIndex("dstFolderServerId"));
    }

    public long getSourceFolderKey() {
        return mSrcFolderKey;
    }

    public long getDestFolderKey() {
        return mDstFolderKey;
    }

    public String getSourceFolderId() {
        return mSrcFolderServerId;
    }

    public String getDestFolderId() {
        return mDstFolderServerId;
    }

    private static List<MessageMove> query(Context context, String selection, String[] args) {
        // A null cursor yields an empty list instead of an exception, and the finally block closes
        // the cursor even if building a row throws.
        Cursor c = context.getContentResolver().query(CONTENT_URI, null, selection, args, "_id ASC");
        List<MessageMove> moves = new ArrayList<MessageMove>();
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    moves.add(new MessageMove(c));
                }
            } finally {
                c.close();
            }
        }
        return moves;
    }

    /** The pending moves of an account, oldest first. */
    public static List<MessageMove> getMoves(Context context, long accountId) {
        return query(context, "accountKey=? AND status=?",
                new String[] { Long.toString(accountId), STATUS_NONE_STRING });
    }

    /** The pending move of one message of an account, or null. */
    public static MessageMove getMovesById(Context context, long accountId, long messageId) {
        List<MessageMove> moves = query(context, "accountKey=? AND messageKey=? AND status=?",
                new String[] { Long.toString(accountId), Long.toString(messageId), STATUS_NONE_STRING });
        // Rows come in ascending _id order, so the last one is the newest pending move for that
        // message; given rows with ids 4 and 9, it returns the move with id 9.
        return moves.isEmpty() ? null : moves.get(moves.size() - 1);
    }

    public static void upsyncSuccessful(ContentResolver cr, long[] messageIds, int count) {
        // Deletes every row in this table, whatever its status, whose messageKey is in messageIds;
        // a null or empty array deletes nothing.
        upsyncSuccessful(cr, CONTENT_URI, messageIds);
    }
}
