/*
 * A pending change of a message's read or favorite flag (MessageStateChange table).
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an account's pending read and favorite flag changes from the change table, oldest first,
 * each with the mailbox it belongs to. convertToChangesMap then groups a fetched list by mailbox
 * so callers can handle one mailbox at a time. When the changes have reached the server,
 * upsyncSuccessful deletes the rows of those messages.
 */
public class MessageStateChange extends MessageChangeLog {
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/messageChange");

    private final int mNewFlagRead;
    private final int mNewFlagFavorite;
    private final long mMailboxId;

    private MessageStateChange(Cursor c) {
        super(c);
        mNewFlagRead = c.getInt(c.getColumnIndex("newFlagRead"));
        mNewFlagFavorite = c.getInt(c.getColumnIndex("newFlagFavorite"));
        mMailboxId = c.getLong(c.getColumnIndex("mailboxKey"));
    }

    public int getNewFlagRead() {
        return mNewFlagRead;
    }

    public int getNewFlagFavorite() {
        return mNewFlagFavorite;
    }

    public long getMailboxId() {
        return mMailboxId;
    }

    /** The pending flag changes of an account (only those with a server id when asked). */
    public static List<MessageStateChange> getChanges(Context context, long accountId,
            boolean onlyWithServerId) {
        // When onlyWithServerId is set, rows for messages that have no server id yet are left out
        // of the result.
        String selection = "accountKey=? AND status=?"
                + (onlyWithServerId ? " AND messageServerId IS NOT NULL" : "");
        Cursor c = context.getContentResolver().query(CONTENT_URI, null, selection,
                new String[] { Long.toString(accountId), STATUS_NONE_STRING }, "_id ASC");
        List<MessageStateChange> changes = new ArrayList<MessageStateChange>();
        // A null cursor gives an empty list, and the finally block closes the cursor even if
        // building a row throws.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    changes.add(new MessageStateChange(c));
                }
            } finally {
                c.close();
            }
        }
        return changes;
    }

    /** The changes grouped by mailbox. */
    public static LongSparseArray<List<MessageStateChange>> convertToChangesMap(
            List<MessageStateChange> changes) {
        LongSparseArray<List<MessageStateChange>> map = new LongSparseArray<List<MessageStateChange>>();
        for (MessageStateChange change : changes) {
            // Each mailbox gets a new list the first time it appears, and later changes are
            // appended to it in input order; changes in mailboxes 5, 7, 5 give 5 -> [first, third]
            // and 7 -> [second].
            List<MessageStateChange> list = map.get(change.mMailboxId);
            if (list == null) {
                list = new ArrayList<MessageStateChange>();
                map.put(change.mMailboxId, list);
            }
            list.add(change);
        }
        return map;
    }

    public static void upsyncSuccessful(ContentResolver cr, long[] messageIds, int count) {
        // Removes every row of this table, whatever its status, whose messageKey is in messageIds;
        // a null or empty array removes nothing.
        upsyncSuccessful(cr, CONTENT_URI, messageIds);
    }
}
