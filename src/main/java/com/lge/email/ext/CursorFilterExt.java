/*
 * Connects the abstract FilterExt pipeline to a cursor-backed client by forwarding each hook that
 * FilterExt calls to the CursorFilterClient given at construction. performFiltering runs on
 * FilterExt's worker thread and wraps the client's cursor in FilterResults. publishResults runs on
 * the result handler's thread and either swaps in a new cursor or passes online results to the
 * client's updateCursorNotify. Starting and stopping the online GAL search is also delegated to
 * the client.
 */
package com.lge.email.ext;

import android.database.Cursor;
import android.os.Handler;

import com.lge.email.debug.GpmLog;

class CursorFilterExt extends FilterExt {
    /**
     * Supplies everything the filter needs: the query methods run on the worker thread, while the
     * cursor getters and setters are used from publishResults.
     */
    interface CursorFilterClient {
        CharSequence convertToString(Cursor cursor);
        Cursor runQueryOnBackgroundThread(CharSequence constraint);
        Cursor runFilterCursorOnBackgroundThread(CharSequence constraint);
        boolean canUseSavedResult(CharSequence constraint);
        void resetSavedResult();
        Cursor getCursor();
        void changeCursor(Cursor cursor);
        void updateCursorNotify(Cursor cursor);
        boolean runGALSearchOnBackgroundThread(RequestArguments request, Handler mGALSrchResultHandler);
        void stopGALSearchOnBackgroundThread();
    }

    CursorFilterClient mClient;

    CursorFilterExt(CursorFilterClient client) {
        mClient = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return mClient.convertToString(((Cursor) resultValue));
    }
    
    @Override
    protected FilterResults performFiltering(CharSequence constraint, boolean enable) {
    	Cursor cursor = null;
    	// enable is true on FilterExt's FILTER_SAVED path, where the client narrows a previously
    	// saved result instead of running a new query.
    	if(enable) cursor = mClient.runFilterCursorOnBackgroundThread(constraint);
    	else cursor = mClient.runQueryOnBackgroundThread(constraint);
        
        FilterResults results = new FilterResults();
        // A null cursor becomes an empty result with count 0, so the listener is still told 0.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results, boolean enable) {
        Cursor oldCursor = mClient.getCursor();

        // enable is true only when FilterExt publishes online search results, which are handed to
        // updateCursorNotify instead of replacing the cursor.
        if(enable){
        	if (results.values != null) {
            	mClient.updateCursorNotify((Cursor) results.values);
        	}
        }else if (results.values != null && results.values != oldCursor) {
            mClient.changeCursor((Cursor) results.values);
        }
        if (results.values != null) GpmLog.d("check_composer_event", "publishResults()--keyword="+constraint.toString()+", count="+((Cursor) results.values).getCount());
    }
    
    @Override
    protected boolean EASOnlineSearch(RequestArguments request, Handler mGALSrchResultHandler){
    	return mClient.runGALSearchOnBackgroundThread(request, mGALSrchResultHandler);
    }
    
    @Override
    protected void EASOnlineSearchStop(){
    	mClient.stopGALSearchOnBackgroundThread();
    }
    
    @Override
    protected boolean canUseSavedResult(CharSequence constraint) {
        return mClient.canUseSavedResult(constraint);
    }
    
    @Override
    protected void resetSavedResult() {
        mClient.resetSavedResult();
    }
    
    @Override
    protected void finalize() throws Throwable {
    	super.finalize();
    }
    
}
