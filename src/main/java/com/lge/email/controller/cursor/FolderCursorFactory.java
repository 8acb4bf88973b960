/*
 * Static facade for folder queries: each public method passes its arguments unchanged to the one
 * registered Creatable and returns that object's Cursor as is, null included. The creator is
 * process-wide shared state set by setCreator, so registration must come before the first query.
 * Until then, or after null is set, every method throws IllegalStateException. Queries are keyed
 * by folder id, by account id, or by a MAILLISTTYPE for combined views.
 */
package com.lge.email.controller.cursor;

import android.database.Cursor;

import com.lge.email.data.MAILLISTTYPE;

/**
 * This class is used to create a {@link Cursor} object for
 * {@link IFolderController} class.
 */
public class FolderCursorFactory {

    /**
     * Class for the internal usage.
     *
     * @hide
     */
    public interface Creatable {

        Cursor createFolderMessageTotalCount(int mFolderId);

        /**
         * Combined counts take a MAILLISTTYPE rather than a folder id, so one call covers a list
         * type instead of a single folder.
         */
        Cursor createFolderCombinedTotalCount(MAILLISTTYPE mailListType);

        Cursor createFolderMessageUnreadCount(int mFolderId);

        Cursor createMessageUnreadCount(int mFolderId);

        Cursor createFolderCombinedUnreadCount(MAILLISTTYPE mailListType);

        /**
         * Two int keys in a fixed order, folder id first and olderThanThreadID second; the wrapper
         * passes them in the same order, and swapping them would still compile because both are
         * int.
         */
        Cursor createFolderOlderMsgID(int mFolderId ,int olderThanThreadID );

        /**
         * The four account-keyed methods from here on take the account id, not a folder id.
         */
        Cursor createFolderListByAccountId(int accountId);

        Cursor createSyncEnabledFolderListByAccountId(int accountId);

        Cursor createDefaultSyncFolderListByAccountId(int accountId);

        Cursor createNoteFolderListByAccountId(int accountId);

        Cursor createSpecialFolderListForCombined();

        Cursor createFolderMessageTotalServerCount(int mFolderId);
    }

    /**
     * Holds the only creator; each setCreator call replaces it outright, with no fallback.
     */
    private static Creatable sCreator;

    /**
     * Sets the {@link Creatable} object
     *
     * @param creator {@link Creatable} object
     */
    public static void setCreator(Creatable creator) {
        sCreator = creator;
    }

    /**
     * Guard then delegate: the null check is the only logic here, and it turns a missing
     * registration into IllegalStateException instead of a NullPointerException on the call.
     */
    public static Cursor createFolderMessageTotalCount(int mFolderId) {
        if (sCreator == null) {
            throw new IllegalStateException();
        }
        return sCreator.createFolderMessageTotalCount(mFolderId);
    }

    public static Cursor createFolderCombinedTotalCount(MAILLISTTYPE mailListType) {
        if (sCreator == null) {
            throw new IllegalStateException();
        }
        return sCreator.createFolderCombinedTotalCount(mailListType);
    }

    public static Cursor createFolderMessageUnreadCount(int mFolderId) {
        if (sCreator == null) {
            throw new IllegalStateException();
        }
        return sCreator.createFolderMessageUnreadCount(mFolderId);
    }

    public static Cursor createMessageUnreadCount(int mFolderId) {
        if (sCreator == null) {
            throw new IllegalStateException();
        }
        return sCreator.createMessageUnreadCount(mFolderId);
    }

    public static Cursor createFolderCombinedUnreadCount(MAILLISTTYPE mailListType) {
        if (sCreator == null) {
            throw new IllegalStateException();
        }
        return sCreator.createFolderCombinedUnreadCount(mailListType);
    }

    public static Cursor createFolderOlderMsgID(int mFolderId ,int olderThanThreadID ) {
        if (sCreator == null) {
            throw new IllegalStateException();
        }
        return sCreator.createFolderOlderMsgID(mFolderId, olderThanThreadID);
    }

    public static Cursor createFolderListByAccountId(int accountId) {
        // Same guard as the braced checks above, written on one line; the behaviour is identical.
        if(sCreator == null) throw new IllegalStateException();
        return sCreator.createFolderListByAccountId(accountId);
    }

    public static Cursor createSyncEnabledFolderListByAccountId(int accountId) {
        if(sCreator == null) throw new IllegalStateException();
        return sCreator.createSyncEnabledFolderListByAccountId(accountId);
    }

    public static Cursor createDefaultSyncFolderListByAccountId(int accountId) {
        if(sCreator == null) throw new IllegalStateException();
        return sCreator.createDefaultSyncFolderListByAccountId(accountId);
    }

    public static Cursor createNoteFolderListByAccountId(int accountId) {
        if(sCreator == null) throw new IllegalStateException();
        return sCreator.createNoteFolderListByAccountId(accountId);
    }

    /**
     * Takes no key at all; whatever the creator returns for combined folders comes back unchanged.
     */
    public static Cursor createSpecialFolderListForCombined() {
        if(sCreator == null) throw new IllegalStateException();
        return sCreator.createSpecialFolderListForCombined();
    }

    public static Cursor createFolderMessageTotalServerCount(int mFolderId) {
        if (sCreator == null) {
            throw new IllegalStateException();
        }
        return sCreator.createFolderMessageTotalServerCount(mFolderId);
    }
}
