/*
 * Maps a list group type to a folder query on FolderCursorHandler. Type 1 returns the folders of
 * one account, type 2 returns the combined folder list, and any other type returns null.
 */
package com.lge.email.ui.folderlist;

import android.database.Cursor;

import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.FolderCursorHandler;
import com.lge.email.providers.FolderCursorParamValue;

public class FolderAdapterCursorFactory implements IFolderQueryType {

	
	
	public Cursor CreateCursor(int groupType, Object param){
		return CreateGroupCursor(groupType, param);
	}
	
	private Cursor CreateGroupCursor(int groupType, Object param) {

		Cursor cursor = null;
		LGEmailLog.d("CreateGroupCursor - IN " + groupType);

	
		
		switch(groupType){
		case TYPE_FOLDERLIST:
			
			FolderCursorHandler handler = new FolderCursorHandler();
			// The param must be a FolderCursorParamValue; any other object makes the cast throw.
			cursor = handler.getCursorFolderListByAccountId((FolderCursorParamValue)param);

			break;
		case TYPE_FOLDERLIST_COMBINED:
			
			handler = new FolderCursorHandler();
			cursor = handler.getCursorFolderListCombined();
			
			break;	
			
		
		default:
			LGEmailLog.d("CreateGroupCursor - OUT " +groupType);
			break;
		}
		

		return cursor;
	}
}
