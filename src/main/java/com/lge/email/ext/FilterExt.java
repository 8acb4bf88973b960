/*
 * Runs filter requests on one background HandlerThread and delivers results on the thread that
 * made the first filter call. filter posts a request to RequestHandler, replacing any request
 * still queued. The worker either runs performFiltering (fresh, or over a saved result) or starts
 * an online search, and ResultsHandler publishes each result through the subclass hooks and then
 * calls the caller's listener. After a normal local result is published, ResultsHandler queues an
 * online search for the same request unless a newer request is waiting, and GALResultHandler
 * relays each online batch back as another FILTER_RESULT.
 */
package com.lge.email.ext;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lge.email.debug.GpmLog;

public abstract class FilterExt {
    private static final String LOG_TAG = "FilterExt";

    private static final String THREAD_NAME = "Filter";
    /**
     * FILTER_TOKEN and FINISH_TOKEN are what codes for RequestHandler, FILTER_RESULT for
     * ResultsHandler, and SEARCH_EAS_ONLINE for GALResultHandler.
     */
    private static final int FILTER_TOKEN = 0xD0D0F00D;
    private static final int FINISH_TOKEN = 0xDEADBEEF;
    private static final int FILTER_RESULT = 0xD0D0FFF2;
    
    private static final int SEARCH_EAS_ONLINE = 0xD0D0FFF1;
    /**
     * These are the arg1 values of a SEARCH_EAS_ONLINE message; EAS_ONLINE_END marks the last
     * batch of an online search.
     */
    private static final int EAS_ONLINE_STILL = 1;
    private static final int EAS_ONLINE_END = 2;

    /**
     * These arg1 values on FILTER_TOKEN and FILTER_RESULT messages choose between a fresh local
     * query, an online search and filtering a saved result.
     */
    private static final int FILTER_NORMAL = 1;
    private static final int FILTER_EAS_ONLINE = 2;
    private static final int FILTER_SAVED = 3;

    /**
     * Guards creating the handlers in filter and tearing them down in finalize.
     */
    private final Object mLock = new Object();

    /**
     * All three handlers are created together on the first filter call. mThreadHandler and
     * mGALSrchResultHandler use the worker looper; mResultHandler uses the looper of the calling
     * thread.
     */
    private Handler mThreadHandler;
    private Handler mResultHandler;
    private Handler mGALSrchResultHandler;

    public static class FilterResults {
        public Object values;
        public int count;
    }

    public interface FilterListener {
        public void onFilterComplete(int count);
    }

    /**
     * Runs on the looper of the thread that made the first filter call, so every publishResults
     * and listener callback happens there.
     */
    private class ResultsHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            RequestArguments args = (RequestArguments) msg.obj;

            switch (msg.what) {
                case FILTER_RESULT:
                    GpmLog.d("check_composer_event", "--->>ResultsHandler() what=FILTER_RESULT, arg=" + msg.arg1 + ",count=" + args.results.count);
                    
                    if (msg.arg1 == FILTER_NORMAL || msg.arg1 == FILTER_SAVED) {
                        publishResults(args.constraint, args.results, false);
                        if(msg.arg1 == FILTER_NORMAL && !mThreadHandler.hasMessages(FILTER_TOKEN)){
                        	// Follow a normal local search with an online search, unless a newer request is queued
                        	Message nmsg = mThreadHandler.obtainMessage(FILTER_TOKEN);
                        	nmsg.obj = args;
                        	nmsg.arg1 = FILTER_EAS_ONLINE;
                        	
                        	// Any queued FINISH_TOKEN is dropped as well, so this online request
                        	// is the next message the worker handles.
                        	mThreadHandler.removeMessages(FILTER_TOKEN);
                        	mThreadHandler.removeMessages(FINISH_TOKEN);
                        	mThreadHandler.sendMessage(nmsg);
                        }
                    } else if(msg.arg1 == FILTER_EAS_ONLINE){
                    	// An empty online batch is not published, so the local list already shown
                    	// stays in place.
                    	if(args.results.count > 0) publishResults(args.constraint, args.results, true);
                    }

                    // The listener is called for every FILTER_RESULT of any kind, including empty
                    // online batches that were not published, so one filter call can reach it more
                    // than once.
                    if (args.listener != null) {
                        int count = args.results != null ? args.results.count : -1;
                        args.listener.onFilterComplete(count);
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the worker thread and handles one request at a time in message order.
     */
    private class RequestHandler extends Handler {
        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            RequestArguments args;
            switch (msg.what) {
                case FILTER_TOKEN:
                	{
	                    GpmLog.d("check_composer_event", "--->>RequestHandler() what=FILTER_TOKEN, arg=" + msg.arg1);
	                    args = (RequestArguments) msg.obj;
	                    
	                    // A null or single-character constraint starts a fresh search
	                    if (args.constraint == null || (args.constraint!=null && args.constraint.toString().length() == 1)) {
	                    	resetSavedResult();
	                    }
	                    
	                    // With a null constraint the saved result is cleared and nothing is
	                    // filtered or published, so the listener is never called.
	                    if (args.constraint == null) {
	                    	GpmLog.d("check_composer_event", "--->> constraint is null!!!");
	                        synchronized (mLock) {
	                            if (mThreadHandler != null) {
	                            	GpmLog.d("check_composer_event", "---check_thread---send FINISH_TOKEN");
	                            }
	                        }
	                        break;
	                    }
	                    
	                    if (msg.arg1 == FILTER_NORMAL || msg.arg1 == FILTER_SAVED) {
		                    try {
		                        // FILTER_SAVED passes enable=true so the subclass narrows its
		                        // saved result instead of querying again.
		                        args.results = performFiltering(args.constraint, (msg.arg1 == FILTER_SAVED) ? true: false);
		                    } catch (Exception e) {
		                        // After an exception, an empty FilterResults (count 0, values
		                        // null) is still posted by the finally block, so the listener
		                        // hears 0.
		                        args.results = new FilterResults();
		                        Log.w(LOG_TAG, "An exception occured during performFiltering()!", e);
		                    } finally {
		                        Message tmp1 = mResultHandler.obtainMessage(FILTER_RESULT);
		                        tmp1.obj = args;
		                        tmp1.arg1 = msg.arg1;
		    	                tmp1.sendToTarget();
		                    }
		                    if (msg.arg1 == FILTER_SAVED) {
		                        synchronized (mLock) {
		                            if (mThreadHandler != null) {
		                            	GpmLog.d("check_composer_event", "---check_thread---send FINISH_TOKEN");
		                            }
		                        }
		                    }
	                    } else if(msg.arg1 == FILTER_EAS_ONLINE){
	                    	// The worker-looper GAL handler is passed in, and the online results
	                    	// come back to it as SEARCH_EAS_ONLINE messages, not through this
	                    	// return value.
	                    	if(!EASOnlineSearch(args, mGALSrchResultHandler)) {
	                    	   synchronized (mLock) {
	   	                            if (mThreadHandler != null) {
	   	                            	GpmLog.d("check_composer_event", "---check_thread---send FINISH_TOKEN");
	   	                            }
	   	                        }
	                       }
	                    }
                	}
                    break;
                case FINISH_TOKEN:
                	GpmLog.d("check_composer_event", "--->>RequestHandler() what=FINISH_TOKEN");
                	break;
            }
        }
    }

    /**
     * Runs on the worker looper and forwards each online batch to ResultsHandler as FILTER_RESULT
     * with arg1 FILTER_EAS_ONLINE. It passes obj unchanged, so the search must post a
     * RequestArguments.
     */
    private class GALResultHandler extends Handler {
        public GALResultHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
              case SEARCH_EAS_ONLINE:
            	GpmLog.d("check_composer_event", "--->>GALResultHandler() what=SEARCH_EAS_ONLINE, msg.arg1="+msg.arg1);	
            	Message tmp2 = mResultHandler.obtainMessage(FILTER_RESULT);
            	tmp2.obj = msg.obj;
            	tmp2.arg1 = FILTER_EAS_ONLINE;
                tmp2.sendToTarget();
                
                if(msg.arg1 ==  EAS_ONLINE_END){
                 	synchronized (mLock) {
                        if (mThreadHandler != null) {
	                        	GpmLog.d("check_composer_event", "---check_thread---send FINISH_TOKEN");
	                    } 
                    }
                }
                break;  
            }
        }
    }
    /**
     * Carries one request through every handler: filter fills in constraint and listener, and the
     * worker adds results.
     */
    public static class RequestArguments {
        public CharSequence constraint;
        public FilterResults results;
        public FilterListener listener;
    }

    /**
     * performFiltering and EASOnlineSearch run on the worker thread, and publishResults runs on
     * the result thread. enable means saved-result filtering in performFiltering and online
     * results in publishResults.
     */
    protected abstract FilterResults performFiltering(CharSequence constraint, boolean enable);
    protected abstract void publishResults(CharSequence constraint, FilterResults results, boolean enable);
    /**
     * resetSavedResult runs on the worker thread, but canUseSavedResult is called from filter on
     * the caller's thread, so a subclass's saved state is used from both threads.
     */
    protected abstract void resetSavedResult();
    protected abstract boolean canUseSavedResult(CharSequence constraint);
    
    protected abstract boolean EASOnlineSearch(RequestArguments arguments, Handler mGALSrchResultHandler);
    protected abstract void EASOnlineSearchStop();
    
    public final void filter(CharSequence constraint) {
        filter(constraint, null);
    }

    /**
     * Each call replaces any request still queued. For example, typing a, ab and abc quickly while
     * "a" is running leaves only "abc" to run next.
     */
    public final void filter(CharSequence constraint, FilterListener listener) {
        synchronized (mLock) {
            if (mThreadHandler == null) {
                HandlerThread thread = new HandlerThread(THREAD_NAME);
                thread.start();

                mThreadHandler = new RequestHandler(thread.getLooper());
                mResultHandler = new ResultsHandler();
                mGALSrchResultHandler = new GALResultHandler(thread.getLooper());
            }

            Message message = mThreadHandler.obtainMessage(FILTER_TOKEN);
            
            RequestArguments args = new RequestArguments();
            // The constraint is copied to a String, so later edits to the caller's text do not
            // change the queued request.
            args.constraint = constraint != null ? constraint.toString() : null;
            args.listener = listener;
            message.obj = args;
            
            // The saved-result path is chosen here on the caller's thread. A null constraint takes
            // the normal path, where the worker only clears the saved result.
            if (constraint != null && canUseSavedResult(constraint)) {
            	message.arg1 = FILTER_SAVED;
            }else{
            	message.arg1 = FILTER_NORMAL;
            }
            mThreadHandler.removeMessages(FILTER_TOKEN);
            mThreadHandler.removeMessages(FINISH_TOKEN);
            mThreadHandler.sendMessage(message);
        }
    }

    /**
     * Stops only the online search through the subclass; a local request already queued still
     * runs.
     */
    public void stopFilteringResult(){
    	EASOnlineSearchStop();
    }
    
    public CharSequence convertResultToString(Object resultValue) {
        return resultValue == null ? "" : resultValue.toString();
    }
    
    /**
     * Quitting the looper under mLock lets the worker thread end, and mThreadHandler is cleared
     * with it.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
   
        GpmLog.d("check_composer_event", "---finalize---");
        synchronized (mLock) {
            if (mThreadHandler != null) {
                mThreadHandler.getLooper().quit();
                mThreadHandler = null;
            }      
        }
    }
}
