/*
 * Passes finished folder queries to a listener, usually the tree adapter. A cursor for token 1 or
 * 2 is forwarded to the OnCompleteUsable supplied at construction. A null cursor or any other
 * token is only logged, so the listener never receives null.
 */
package com.lge.email.ui.folderlist;

import android.database.Cursor;

import com.lge.email.log.LGEmailLog;

public class FolderCursorAdapterHandler extends FolderAsyncQueryHandler implements IFolderQueryType{
	
	interface OnCompleteUsable {
		void onQueryComplete(int token, Object cookie, Cursor cursor);
	}
	
	private OnCompleteUsable mFolderTreeAdapter;
	
	public FolderCursorAdapterHandler(OnCompleteUsable treeAdapter) {
	    super();
	    
	    mFolderTreeAdapter = treeAdapter;
	}
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
	    LGEmailLog.d("FolderCursorAdapterHandler : onQueryComplete - IN ");
	    
	    if (cursor == null) {
	        LGEmailLog.e("Cursor is empty");
	    } else {
	        switch (token) {
	            case TYPE_FOLDERLIST:
	            case TYPE_FOLDERLIST_COMBINED:
	                LGEmailLog.i("onQueryComplete : " +token + " : count : " +cursor.getCount());
	                // The listener must not be null, because it is called here without a check.
	                mFolderTreeAdapter.onQueryComplete(token, cookie, cursor);
	                break;
	            default:
	                LGEmailLog.e("token is wrong");
	                break;
	        }
	        LGEmailLog.d("FolderCursorAdapterHandler : onQueryComplete - OUT ");
	    }
	    
	}   
}
