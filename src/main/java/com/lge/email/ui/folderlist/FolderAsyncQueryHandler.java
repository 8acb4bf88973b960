/*
 * Runs folder queries on a background thread and delivers the resulting cursors back on the
 * caller's thread. startAsyncQuery packs the request into a WorkerArgs message with the token as
 * its what field and sends it to a WorkerHandler on a shared background looper. The worker builds
 * the cursor through FolderAdapterCursorFactory, stores it in the same WorkerArgs, and sends it
 * back to the requesting handler under the same token. handleMessage then hands it to
 * onQueryComplete, which subclasses override.
 */
package com.lge.email.ui.folderlist;

import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.lge.email.log.LGEmailLog;

abstract class FolderAsyncQueryHandler extends Handler {

	protected class WorkerHandler extends Handler {
		private FolderAdapterCursorFactory mCursorFactory;
		
		public WorkerHandler(Looper looper) {
			
			super(looper);
			mCursorFactory = new FolderAdapterCursorFactory();
		}

		@Override
		public void handleMessage(Message msg) {

			LGEmailLog.d("WorkerHandler : handleMessage - IN ");
			
			int token = msg.what;
			WorkerArgs args = (WorkerArgs) msg.obj;
		
			
			Cursor cursor = mCursorFactory.CreateCursor(args.listType, args.paramValue);
			if (cursor != null) {
				// For database-backed cursors, getCount runs the query, so that cost is paid here
				// on the worker thread rather than when the receiver first touches the cursor.
				cursor.getCount();
				LGEmailLog.i("WorkerHandler : handleMessage, count "
						+ cursor.getCount());
			} else {
				LGEmailLog.i("return cursor is null");
			}
			
				

			args.result = cursor;

			// The reply goes to the handler that started the query and carries the original token,
			// which lets onQueryComplete tell requests apart.
			Message reply = args.handler.obtainMessage(token);
			reply.obj = args;
			reply.sendToTarget();
			
			LGEmailLog.d("WorkerHandler : handleMessage - OUT ");

		}
	}

	/**
	 * Travels both ways in a single object: the request fills handler, cookie, listType and
	 * paramValue, and the worker adds result.
	 */
	protected static final class WorkerArgs {

		public Handler handler;
		public Object result;
		public Object cookie;
		public int listType;
		public Object paramValue;
		
	}

	
	
	
	private Handler mWorkerThreadHandler;

	/**
	 * Shared by every instance, so all folder queries run one after another on a single background
	 * thread.
	 */
	private static Looper sLooper = null;

	public FolderAsyncQueryHandler() {

		// The class lock ensures only one worker thread is started, even when instances are
		// created on several threads at once.
		synchronized( FolderAsyncQueryHandler.class ) {
            if( sLooper == null ) {
                HandlerThread thread = new HandlerThread( "AsyncQueryWorker" , Process.THREAD_PRIORITY_BACKGROUND) ;
                thread.start() ;

                sLooper = thread.getLooper() ;
            }

            mWorkerThreadHandler = new WorkerHandler( sLooper ) ;
        }
	}

	@Override
	public void handleMessage(Message msg) {

		int what = msg.what;
		WorkerArgs args = (WorkerArgs) msg.obj;

		// Runs on the looper this handler was created on; the result may be null when the factory
		// has no query for the list type.
		onQueryComplete(what, args.cookie, (Cursor) args.result);
	}

	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		
	}

	public  void startGroupQuery(int token, Object cookie, int type, Object param) {
			startAsyncQuery(token, cookie, type, param);
	}

	public void startAsyncQuery(int token, Object cookie, int type, Object param) {
		Message msg = mWorkerThreadHandler.obtainMessage(token);

		LGEmailLog.d("startAsyncQuery - IN ");
		
		WorkerArgs args = new WorkerArgs();
		args.handler = this;
		args.cookie = cookie;
		args.listType = type;
		args.paramValue = param;
		
		
		msg.obj = args;
		mWorkerThreadHandler.sendMessage(msg);
		
		LGEmailLog.d("startAsyncQuery - OUT");
	}
}
