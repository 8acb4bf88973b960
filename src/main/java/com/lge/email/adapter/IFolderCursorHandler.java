/*
 * Declares folder queries that return Cursors: single folders by id, folder lists per account
 * (with separate lists for calendar, contacts and tasks), per-folder message counts, and combined
 * counts across folders. The combined counts are selected by MAILLISTTYPE rather than by folder
 * id.
 */
package com.lge.email.adapter;

import android.database.Cursor;

import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.providers.FolderCursorParamValue;

public interface IFolderCursorHandler {
    public Cursor getFolder(int folderId);

    public Cursor getFolderListByAccountId(FolderCursorParamValue param);

    public Cursor getCursorFolderListByAccountId(FolderCursorParamValue param);

    public Cursor getFolderListOfCalendarByAccountId(FolderCursorParamValue param);

    public Cursor getFolderListOfContactsByAccountId(FolderCursorParamValue param);

    public Cursor getFolderListOfTaskByAccountId(FolderCursorParamValue param);

    public Cursor getFolderMessageUnreadCount(int folderId);

    public Cursor getFolderMessageReadCount(int folderId);

    public Cursor getFolderMessageTotalCount(int folderId);

    public Cursor getFolderMessageTotalServerCount(int folderId);

    public Cursor getFolderCombinedUnreadCount(MAILLISTTYPE mailListType);

    public Cursor getFolderCombinedTotalCount(MAILLISTTYPE mailListType);

    public Cursor getFolderOlderMsgID(int accountId, int folderType);

    /**
     * Takes a parent message id rather than a folder id, unlike the other count queries here.
     */
    public Cursor getMessageUnreadCount(int parentMessageId);

}
