package com.lge.email.util;

import android.database.Cursor;

import com.lge.email.controller.cursor.FolderCursorFactory;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.log.LGEmailLog;

/** Message counts of the combined boxes, read through FolderCursorFactory; 0 when unknown. */
public class UnreadCountUtil {

    public static int getStarredTotalCount() {
        return readCount(FolderCursorFactory.createFolderCombinedTotalCount(MAILLISTTYPE.COMBINED_STARRED));
    }

    public static int getFlaggedTotalCount() {
        return readCount(FolderCursorFactory.createFolderCombinedTotalCount(MAILLISTTYPE.COMBINED_FLAGGED));
    }

    public static int getCombinedOutboxTotalCount() {
        return readCount(FolderCursorFactory.createFolderCombinedTotalCount(MAILLISTTYPE.COMBINED_OUTBOX));
    }

    public static int getVIPUnreadCount() {
        return readCount(FolderCursorFactory.createFolderCombinedUnreadCount(MAILLISTTYPE.COMBINED_VIP));
    }

    private static int readCount(Cursor cursor) {
        try {
            return (cursor != null && cursor.moveToFirst()) ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            LGEmailLog.e("[UnreadCountUtil] count failed", e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
