/*
 * Contract for folder lookup, for unread, total and server message counts, and for a
 * combined-folder map from int keys to lists of ints.
 */
package com.lge.email.controller.inf;

import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailFolder;

import java.util.ArrayList;
import java.util.HashMap;

public interface IFolderController {
    MailFolder getFolderbyID(final int folderID);

    int getUnreadCount(int mFolderId);
    
	/**
	 * getTotalCount and getUnreadCount are each overloaded on an int folder id versus a
	 * MAILLISTTYPE.
	 */
	int getTotalCount(MAILLISTTYPE mCurrentFolderType);
	
    int getUnreadCount(MAILLISTTYPE mCurrentFolderType);

    int getTotalCount(int mFolderId);
	
    int getTotalServerCount(int mFolderId);

    HashMap<Integer, ArrayList<Integer>> getCombinedFolderMap();

    void refreshCombinedFolderMap();
}
