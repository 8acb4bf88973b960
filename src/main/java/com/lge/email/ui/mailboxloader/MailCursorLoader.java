/*
 * Keeps the current mail list query result for a screen by driving one AsyncMailLoader through the
 * activity's LoaderManager and holding the member cursor, preview cursor and counts it delivers. A
 * caller changes the query with restartLoader or refreshes it with reloadData, and both reach
 * loadData, which hands a MessageCursorParamValue to the loader. onLoadFinished later swaps in the
 * new cursors, counts and param under MODIFY_BOX_LOCK_OBJ and then notifies the Callback. The
 * positioned getters return the shared cursor itself, moved to the requested row. clearContext
 * drops the activity references, so it belongs at the end of the owner's lifetime.
 */
package com.lge.email.ui.mailboxloader;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;

/**
 * Class Name : MailCursorLoader
 * Class Description : Get Data From Contentprovider With MessageCursorParamValue
 */
public class MailCursorLoader implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Single id under which the loader is registered and looked up; every getLoader call here
	 * depends on it matching the id given to initLoader.
	 */
	private final int LOADER_ID = 456;
	private LoaderManager mLoaderManager;
	private MessageCursorParamValue mParamValue = null;
	
	/**
	 * Fixed group count, used only in the onLoadFinished log.
	 */
	private final int mTotalGroupCount = 1;
	private Cursor mMemberCursor = null;
	private Cursor mPreviewCursor = null;
	private Context mContext;
	
	/**
	 * Starts as a no-op callback, so calls made before a real one is set, or after null is passed
	 * in, only log.
	 */
	private Callback mCallback = EmptyCallback.INSTANCE;
	
	private static final int MAGIC_NUMBER_ONE = 1;
	private final Object MODIFY_BOX_LOCK_OBJ = new Object(); // guards the cursors and the counts
	private int mUnreadCount =0;
	private int mTotalCount =0;
	private int mRowCount = 0;
    /**
     * True from restartLoader until the next onLoadFinished, or until isRestartLoading sees that
     * the background load was canceled.
     */
    private boolean mRestartLoading = false;
	/**
	 * Listener used to get notified when the
	 * mail changes.
	 */
    public interface Callback {
        void onRestartCursorLoader();
        void onDataChangedCursorLoader();
        MailboxContext getMailboxContext();
    }
    
	/**
	 * Get Data 
	 */
	public MailCursorLoader(Activity ac, Callback callback) {
        LGEmailLog.d("MailCursorLoader created");
		mContext = ac;
		// The manager comes from the activity, so initLoader either creates the loader through
		// onCreateLoader or reattaches an existing one with the same id.
		mLoaderManager = ac.getLoaderManager();
        mCallback = (callback != null) ? callback : EmptyCallback.INSTANCE;

		// An IllegalStateException here is only printed and the object is still built; later
		// getLoader lookups depend on the loader existing.
		try{
			mLoaderManager.initLoader(LOADER_ID, null,this);
		}catch(IllegalStateException i){
			i.printStackTrace();
		}
	}
	/**
	 * [loading path] restartLoader
	 */	
    public void restartLoader(MessageCursorParamValue newCursorParamVal) {
        // A null param makes the restart a no-op, so the flag and the current data stay untouched.
        if (newCursorParamVal == null) {
            LGEmailLog.e("[loading path][MailCursorLoader] restartLoader failed: paramValue is null");
            return;
        } else {
            LGEmailLog.d("[loading path][MailCursorLoader] restartLoader()");
        }

        // set flag before substituting paramValue
        mRestartLoading = true;

        // Old cursors are closed and the new param is stored before the callback fires, so the
        // listener sees cleared counts; loadData(true) then calls forceLoadData rather than
        // requestLoadData.
        clearLoaderDataWithParamValue(newCursorParamVal);
        mCallback.onRestartCursorLoader();
        loadData(true, newCursorParamVal);
    }

	/**
	 * Builds a fresh param from the callback's MailboxContext through MailBoxUtil, then refreshes
	 * that context. Any exception, including the null context that EmptyCallback returns, is
	 * caught and logged, and null is returned, which restartLoader then rejects.
	 */
	private MessageCursorParamValue getCursorParamFromMC() {
		MessageCursorParamValue paramValue = null;
		try {
			LGEmailLog.d("[loading path][MailCursorLoader] getCursorParamFromMC : try to create new param.");
			MailboxContext mContext = mCallback.getMailboxContext();
			paramValue = MailBoxUtil.getMessageCursorParam(mContext);
			mContext.refresh();
			paramValue.dump();
			
		} catch (Exception e) {
			LGEmailLog.w("[loading path][MailCursorLoader] getCursorParamFromMC : Exception occured. cannot create new param value.");
			e.printStackTrace();
		}
		
		return paramValue;
	}
    
    public void reloadData() {
        LGEmailLog.d("[loading path][MailCursorLoader] reloadData()");
        try{
            mParamValue.dump();
            int boxId = mParamValue.getBoxId();
            if (boxId <= 0) {
                // eml or combined lists are loaded with the current param
                if ((mParamValue.getViewEntryMode() != 4) && mParamValue.getMailListType() == MAILLISTTYPE.NORMAL_MAILBOX) {
                    LGEmailLog.w("[loading path][MailCursorLoader] reloadData : box id is smaller than 0, so create param with default value : " + boxId);
                    restartLoader(getCursorParamFromMC());
                } else {
                    LGEmailLog.d("[loading path][MailCursorLoader] reloadData() - eml or combined");
                    loadData(false, mParamValue.clone());
                }
            } else {
                LGEmailLog.d("[loading path][MailCursorLoader] reloadData() - normal");
                // A clone is passed rather than mParamValue itself; onLoadFinished later replaces
                // mParamValue with the param carried by the result.
                loadData(false, mParamValue.clone());
            }
        } catch (Exception e) {
            LGEmailLog.w("[loading path][MailCursorLoader] reloadData : exception occured, so create param with default value.");
            e.printStackTrace();
            restartLoader(getCursorParamFromMC());
        }
    }

	/**
	 * Get Data  
	 */
	private void loadData(boolean isForce,MessageCursorParamValue paramValue) {
		try {
			LGEmailLog.d("[loading path][MailCursorLoader] loadData , isForce : " + isForce + ", ViewEntryMode : " + paramValue.getViewEntryMode() + ", MsgId : " + paramValue.getMsgId() + ", BoxId : "
					+ paramValue.getBoxId() + ", MailListType : " + paramValue.getMailListType() + ", SortType : " + paramValue.getSortType());
			// The cast assumes the registered loader is the AsyncMailLoader made in
			// onCreateLoader; only IllegalStateException is caught here.
			AsyncMailLoader mLoader = (AsyncMailLoader) mLoaderManager.getLoader(LOADER_ID);
			if(isForce){
				mLoader.forceLoadData(paramValue);
			}else{
				mLoader.requestLoadData(paramValue);
			}
		} catch (IllegalStateException i) {
			i.printStackTrace();
		}
	}
	
    /**
     * Moves the shared member cursor to groupIndex and returns it. It returns null on a negative
     * index, on a missing, closed or empty cursor, or on an index past the range. The upper bound
     * comes from getTotalCnt, which takes the same lock again without blocking because Java
     * monitors are reentrant. With a total of 10, indexes 0 to 9 pass the check, and a position
     * the cursor cannot reach still yields null through moveToPosition.
     */
    public Cursor getMemberCursor(int groupIndex) {
        Cursor memberCursor = null;

        synchronized (this.MODIFY_BOX_LOCK_OBJ) {
            if (groupIndex < 0) {
                LGEmailLog.e("failed getMemberCursor memberIndex : " + groupIndex);
            } else if ((mMemberCursor == null) || mMemberCursor.isClosed() || (mMemberCursor.getCount() < 1)) {
                LGEmailLog.e("failed getMemberCursor , cursor is null or closed ");
            } else {
                int totalCount = getTotalCnt();

                if ((groupIndex < 0) || (groupIndex > (totalCount - MAGIC_NUMBER_ONE))) {
                    LGEmailLog.e("failed getMemberCursor , cursor position : " + groupIndex);
                } else if (mMemberCursor.moveToPosition(groupIndex)) {
                    memberCursor = mMemberCursor;
                } else {
                    LGEmailLog.e("failed getMemberCursor , cursor position : " + groupIndex + ", cursor count : "
                            + mMemberCursor.getCount());
                }
            }
        }
        return memberCursor;
    }
	
    /**
     * Same checks as the member getter, but bounded by the preview cursor's own count: with 5
     * rows, index 5 fails and index 4 is moved to and returned. The cursor is shared, so moving it
     * here changes the position other readers see.
     */
    public Cursor getPreviewCursor(int groupIndex) {
        Cursor previewCursor = null;

        synchronized (this.MODIFY_BOX_LOCK_OBJ) {
            if (groupIndex < 0) {
                LGEmailLog.e("failed getPreviewCursor memberIndex : " + groupIndex);
            } else if ((mPreviewCursor == null) || mPreviewCursor.isClosed() || (mPreviewCursor.getCount() < 1)) {
                LGEmailLog.e("failed getPreviewCursor , cursor is null or closed ");
            } else {
                if ((groupIndex < 0) || (groupIndex > (mPreviewCursor.getCount() - MAGIC_NUMBER_ONE))) {
                    LGEmailLog.e("failed getPreviewCursor , cursor position : " + groupIndex);
                } else if (mPreviewCursor.moveToPosition(groupIndex)) {
                    previewCursor = mPreviewCursor;
                } else {
                    LGEmailLog.e("failed getPreviewCursor , cursor position : " + groupIndex + ", cursor count : "
                            + mPreviewCursor.getCount());
                }
            }
        }
        return previewCursor;
    }
	
	/**
	 * Returns the member cursor without moving it, or null when it is absent or closed.
	 */
	public Cursor getMemberCursor() {
		Cursor resultCursor = null;
		synchronized(MODIFY_BOX_LOCK_OBJ){
			if (mMemberCursor != null && !mMemberCursor.isClosed()) {
				resultCursor = mMemberCursor;	
			}
		}
		return resultCursor;
	}
	
	public Cursor getPreviewCursor() {
		Cursor resultCursor = null;
		synchronized(MODIFY_BOX_LOCK_OBJ){
			if (mPreviewCursor != null && !mPreviewCursor.isClosed()) {
				resultCursor = mPreviewCursor;
			}
		}
		return resultCursor;
	}
	
	/**
	 * Creates the AsyncMailLoader
	 */

    @Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		LGEmailLog.d("onCreateLoader");
        // Called by LoaderManager when initLoader finds no loader under LOADER_ID; the loader is
        // built with the activity held in mContext.
        return new AsyncMailLoader(mContext);
	}
    
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Resets the loader itself; the cursors held here are left as they are.
		arg0.reset();
	}
	
   @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // All fields are swapped in one locked block, so the locked getters never see counts from
        // one result with cursors from another. The cast assumes every result is an
        // AsyncMailLoader.MessagesCursor.
        synchronized (MODIFY_BOX_LOCK_OBJ) {
            if (data != null) {
                LGEmailLog.d("[loading path][MailCursorLoader] onLoadFinished, cursor : " + data.toString());

                // paramValue is taken from the loaded cursor
                AsyncMailLoader.MessagesCursor cursor = (AsyncMailLoader.MessagesCursor) data;
                mTotalCount = cursor.mTotalCount;
                mUnreadCount = cursor.mUnreadCount;
                mRowCount = cursor.mrowCount;
                mParamValue = cursor.mParamValue;

                // Each new cursor replaces the held one, and the previous cursor is closed only
                // after the field points at the new one.
                changeMemberCursor(cursor.getWrappedCursor());
                changePreviewCursor(cursor.mPreviewCursor);

                LGEmailLog.d("[loading path][MailCursorLoader] onLoadFinished . mGroups count : " + mTotalGroupCount
                        + ", mTotalCount : " + mTotalCount + ", mUnreadCount : " + mUnreadCount + ", mRowCount : " + mRowCount + ", mParamValue - ViewEntryMode : "
                        + mParamValue.getViewEntryMode() + ", MessageId : " + mParamValue.getMsgId() + ", BoxId : " + mParamValue.getBoxId() + ", MailListType : "
                        + mParamValue.getMailListType() + ", SortType : " + mParamValue.getSortType() + ", prefixString : " + mParamValue.getConversationGroupingValue());
            } else {
                LGEmailLog.e("onLoadFinished, cursor is null");
            }
            // Runs on the null-result path too, so the loader's static background state is reset
            // after every delivery.
            AsyncMailLoader.resetDoingbackground();
        }
        // The flag and the callback are handled after the lock is released, so the listener runs
        // without holding MODIFY_BOX_LOCK_OBJ.
        mRestartLoading = false;
        mCallback.onDataChangedCursorLoader();
    }
	
    public int getTotalCnt() {
        synchronized (MODIFY_BOX_LOCK_OBJ) {
            return mTotalCount;
        }
    }

    public int getRowCount() {
        synchronized (MODIFY_BOX_LOCK_OBJ) {
            return mRowCount;
        }
    }

    public int getUnreadCnt() {
        synchronized (MODIFY_BOX_LOCK_OBJ) {
            return mUnreadCount;
        }
    }

    /**
     * Read without the lock; it is null after clearLoaderData until a new param or result arrives.
     */
    public MessageCursorParamValue getMessageCursorParamValue() {
        return mParamValue;
    }

	/**
	 * Replaces the member cursor and closes the previous one.
	 */
	public void changeMemberCursor(Cursor newCursor) {
		if (newCursor == mMemberCursor) {
			LGEmailLog.d("changePreviewCursor():: newCursor is same with mMemberCursor");
			close(newCursor);
			return;
		} else {
			Cursor oldCursor = null;
			
			// Passing null closes the held cursor and leaves the field empty, which is how
			// clearLoaderData releases it.
			oldCursor = mMemberCursor;
			mMemberCursor = newCursor;
			
			close(oldCursor);
		}
	}
	
	public void changePreviewCursor(Cursor newCursor) {
		if (newCursor == mPreviewCursor) {
			LGEmailLog.d("changePreviewCursor():: newCursor is same with mPreviewCursor");
			close(newCursor);
			return;
		} else {
			Cursor oldCursor = null;
			
			oldCursor = mPreviewCursor;
			mPreviewCursor = newCursor;
			
			close(oldCursor);
		}
	}

    /**
     * Reports whether a restart is still pending. If the loader reports that its background load
     * was canceled, the flag is cleared first, so a canceled load does not leave it set.
     */
    public boolean isRestartLoading() {
        if (mRestartLoading) {
            AsyncMailLoader loader = (AsyncMailLoader) mLoaderManager.getLoader(LOADER_ID);

            if (loader.isLoadInBackgroundCanceled()) {
                mRestartLoading = false;
            }
        }
        return mRestartLoading;
    }
	
	public void clearLoaderDataWithParamValue(
			MessageCursorParamValue newCursorParamVal) {
		LGEmailLog.d("[loading path][MailCursorLoader] clearLoaderDataWithParamValue()");	
		// Clears first, then stores the new param, so mParamValue is null only between these two
		// steps.
		clearLoaderData();
		// at substitution paramValue
		mParamValue = newCursorParamVal;
	}

	public void clearLoaderData() {
		LGEmailLog.d("[loading path][MailCursorLoader] clearLoaderData()");	
		mParamValue = null;
		// Counts drop to zero and both cursors are closed and nulled, so the getters return null
		// and getTotalCnt and getUnreadCnt return 0 until the next load.
		mTotalCount = 0;
		mUnreadCount = 0;
		mRowCount = 0;
		
		changeMemberCursor(null);
		changePreviewCursor(null);
	}
	
	/**
	 * Drops the activity, callback and loader manager, which the loading and restart methods need,
	 * so nothing that uses them may follow this call.
	 */
	public void clearContext() {
		// clear context to avoid memory leak
		mContext = null;
		mCallback = null;
		mLoaderManager = null;
	}

    /**
     * No-op Callback shared as a singleton; its getMailboxContext returns null, which makes
     * getCursorParamFromMC fail and return null.
     */
    private static final class EmptyCallback implements Callback {
        public static final EmptyCallback INSTANCE = new EmptyCallback();

        @Override
        public void onRestartCursorLoader() {
            LGEmailLog.d("[MailCursorLoader] empty callback called, onRestartCursorLoader()");
        }

        @Override
        public void onDataChangedCursorLoader() {
            LGEmailLog.d("[MailCursorLoader] empty callback called, onDataChangedCursorLoader()");
        }

        @Override
        public MailboxContext getMailboxContext() {
            LGEmailLog.d("[MailCursorLoader] empty callback called, getInternalMailboxContext()");
            return null;
        }
    }

	/**
	 * Closes a cursor only if it is open, logging any failure instead of throwing it, so a failed
	 * close never interrupts a cursor swap.
	 */
	private void close(Cursor cursor) {
	    try {
	        if (cursor != null && !cursor.isClosed()) {
	            cursor.close();
	            LGEmailLog.d("Cursor is closed " + cursor.toString());
	        }
	    } catch (Exception e) {
	        LGEmailLog.e("Error has occured while cursor closing : " + e.getMessage());
	        e.printStackTrace();
	    }
	}


	/**
	 * Asks the registered loader, if there is one, to cancel its load; the cursors and counts
	 * already held here stay.
	 */
	public void requestLoaderCancel() {
		  Loader mLoader = mLoaderManager.getLoader(LOADER_ID);
		  if (mLoader != null) {
			  mLoader.cancelLoad();
		  }
	}
}
