/*
 * Debounces filter requests on the caller's thread, then runs them on one background HandlerThread
 * and delivers the results back to the caller's looper. A request travels from filter to a delayed
 * FilterRequestListener message, then to startRequestFiltering, then to RequestHandler for a
 * normal or saved pass, and finally to ResultsHandler, which publishes the results. After a normal
 * pass, ResultsHandler queues a second FILTER_TOKEN message for the online search. The subclass's
 * EASOnlineSearch reports back through GALResultHandler, which forwards each batch to
 * ResultsHandler. The lazily created handlers are guarded by mLock, and mNextKeyAcceptedTime is
 * shared so that only the newest key input gets filtered.
 */
package com.lge.email.customview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lge.email.log.LGEmailLog;

/**
 * <p>
 * Asynchronous filter of a data model. Filtering runs on a background handler
 * thread and the results are published on the thread that issued the request.
 * Key input is debounced, and an online (EAS) search may follow a normal
 * filtering pass.
 * </p>
 */
public abstract class FilterExt {
    /**
     * Debounce window: a request runs only if filter was not called again within this many
     * milliseconds.
     */
    private static final int WAIT_KEY_INTERVAL = 250; // Milli Seconds
    private static final int FILTER_REQ_NEXT_KEY_WAIT = 100;
    /**
     * Message codes that tell apart request, result, online-batch and finish messages;
     * FINISH_TOKEN messages are cleared before each new request and are only logged when handled.
     */
    private static final int FILTER_TOKEN = 0xd0d0f00d;
    private static final int FILTER_RESULT = 0xd0d0fff2;
    private static final int SEARCH_EAS_ONLINE = 0xd0d0fff1;
    private static final int FINISH_TOKEN = 0xdeadbeef;

    private final static String THREAD_NAME = "Filter";
    private final Object mLock = new Object();
    /**
     * Modes carried in arg1. EAS_ONLINE_END has the same value as FILTER_EAS_ONLINE but is read
     * from the arg1 of SEARCH_EAS_ONLINE messages, where it marks the last online batch.
     */
    private final static int FILTER_NORMAL = 1;
    private final static int FILTER_EAS_ONLINE = 2;
    private final static int EAS_ONLINE_END = 2;
    private final static int FILTER_SAVED = 3;

    /**
     * Created together on the first request. The thread handler and the online-result handler run
     * on the worker looper, while the results handler is bound to the looper of the thread that
     * made the request.
     */
    private Handler mThreadHandler;
    private Handler mResultHandler;
    private Handler mGALSrchResultHandler;

    /**
     * Time of the most recent filter call. Each delayed message compares the current time against
     * this field, so a message from an older call sees a newer time and is dropped.
     */
    private long mNextKeyAcceptedTime = 0;

    private FilterRequestListener mFilterReqHandler;

    /**
     * Set on every filter call, even before any filtering has run for it.
     */
    private CharSequence currentConstraint = null;

    /**
     * Start an asynchronous filtering operation. The provided FilterListener is
     * notified when the results of the filtering operation have been
     * propagated.
     * <p>
     * The request is delayed; it is only carried out if no newer request has
     * been made within the key wait interval.
     * 
     * @param constraint
     *            the constraint used to filter the model
     * @param listener
     *            optional listener that is notified when results are available
     *            or null
     */
    public final void filter(CharSequence constraint, FilterListener listener) {

        currentConstraint = constraint;
        mNextKeyAcceptedTime = System.currentTimeMillis();

        // Send delayed filter request message. Redudant filtering will be
        // processed in every message what == FILTER_REQ_NEXT_KEY_WAIT.
        mFilterReqHandler = new FilterRequestListener();

        final Message message = new Message();
        message.what = FILTER_REQ_NEXT_KEY_WAIT;
        // The handler reads the constraint at index 0 and the listener at index 1; for the time
        // check it compares against the field rather than index 2.
        message.obj = new Object[] {
                constraint, listener, mNextKeyAcceptedTime
        };

        // The delay is 250 + 10 = 260 ms, so a message with no newer call behind it passes the 250
        // ms check. Example: calls at t=0 and t=100. The first message fires at 260, finds the
        // field at 100 and a gap of 160, and is dropped. The second fires at 360 with a gap of 260
        // and runs.
        mFilterReqHandler.sendMessageDelayed(message, (WAIT_KEY_INTERVAL + 10));

    }

    /**
     * Hands the filter request to the background thread, creating it on first
     * use.
     * 
     * @param constraint
     * @param listener
     */
    private void startRequestFiltering(CharSequence constraint,
            FilterListener listener) {
        synchronized (mLock) {

            // The worker thread, its handlers and the results handler are built only once, under
            // mLock, on the first request.
            if (mThreadHandler == null) {
                HandlerThread thread = new HandlerThread(THREAD_NAME);

                thread.setName(this.toString() + "FilterExt - startRequestfiltering");
                thread.start();

                // If getLooper returns null, the method returns with mThreadHandler still null, so
                // this request is lost and the next one tries again with a new thread.
                Looper looper = thread.getLooper();

                if (looper == null) {
                    LGEmailLog.i("looper is null");
                    return;
                }

                mThreadHandler = new RequestHandler(looper);
                // Built without a looper, so it binds to the current thread, which is the thread
                // that called filter.
                mResultHandler = new ResultsHandler();

                mGALSrchResultHandler = new GALResultHandler(looper);

            }
            Message message = mThreadHandler.obtainMessage(FILTER_TOKEN);

            RequestArguments args = new RequestArguments();

            // make sure we use an immutable copy of the constraint, so
            // that it doesn't change while the filter operation takes place
            args.constraint = constraint != null ? constraint.toString() : null;
            args.listener = listener;
            message.obj = args;

            // Use the saved result when the subclass allows it.
            if (constraint != null && canUseSavedResult(constraint)) {
                // canUseSavedResult is checked here on the caller's thread, and only when the
                // constraint is non-null.
                message.arg1 = FILTER_SAVED;
            } else
                message.arg1 = FILTER_NORMAL;

            // Clears queued requests that have not started yet, so only the newest one runs; a
            // performFiltering call already in progress is not interrupted.
            mThreadHandler.removeMessages(FILTER_TOKEN);
            mThreadHandler.removeMessages(FINISH_TOKEN);
            mThreadHandler.sendMessage(message);
        }
    }

    /**
     * To send stop online search.
     */
    public void stopFilteringResult() {
        EASOnlineSearchStop();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LGEmailLog.d("---finalize---");
        synchronized (mLock) {
            if (mThreadHandler != null) {
                // Quitting the worker looper lets the background thread end.
                mThreadHandler.getLooper().quit();
            }
        }
    }

    /**
     * getCurrentConstraint
     * 
     * @return CharSequence
     */
    public CharSequence getCurrentConstraint() {
        // Never returns null; before the first call, or after a null constraint, it returns an
        // empty string.
        return (currentConstraint == null) ? "" : currentConstraint;
    }

    // must be implemented to support full|saved filtering
    protected abstract FilterResults performFiltering(
            CharSequence constraint, boolean isFullFilter);

    /**
     * fromSaved is true for saved passes and for online results, and false only for a normal pass.
     */
    protected abstract void publishResults(CharSequence constraint,
            FilterResults results, boolean fromSaved);

    /**
     * Called on the worker thread whenever the constraint is null or one character long.
     */
    protected abstract void resetSavedResult();

    protected abstract boolean canUseSavedResult(CharSequence newString);

    /**
     * Runs on the worker thread. Results must come back as SEARCH_EAS_ONLINE messages to the given
     * handler, with a RequestArguments object as obj and EAS_ONLINE_END in arg1 on the last batch.
     */
    protected abstract boolean EASOnlineSearch(RequestArguments args,
            Handler EASSearchHandler);

    protected abstract void EASOnlineSearchStop();

    /**
     * <p>
     * Worker thread handler. Watch for requests coming into the filter handler.
     * When a request comes in, calls performFiltering() or starts the online
     * search for the specified constraint.
     */
    private class RequestHandler extends Handler {
        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case FILTER_TOKEN:
                LGEmailLog.d("---query->>" + "RequestHandler() what=FILTER_TOKEN, arg="
                        + msg.arg1);

                RequestArguments args = (RequestArguments) msg.obj;

                // Clearing saved state when input is null or one character long means a freshly
                // started query never reuses results from an earlier one.
                if (args.constraint == null
                        || (args.constraint != null && args.constraint
                                .toString().length() == 1)) {
                    resetSavedResult();
                }

                // For a null constraint nothing is published and the listener is never called.
                if (args.constraint == null) {
                    LGEmailLog.d("--->> constraint is null!!!");

                    synchronized (mLock) {
                        if (mThreadHandler != null) {
                            LGEmailLog.d("---check_thread---send FINISH_TOKEN");
                        }
                    }
                    return;
                }

                if (msg.arg1 == FILTER_NORMAL || msg.arg1 == FILTER_SAVED) {
                    try {
                        // The second argument is true exactly when the pass is FILTER_SAVED.
                        args.results = performFiltering(args.constraint,
                                (msg.arg1 != FILTER_NORMAL));
                    } catch (Exception e) {
                        // An exception still produces a result: empty results with count 0 are
                        // published through the finally block.
                        args.results = new FilterResults();
                        LGEmailLog.e("An exception occured during performFiltering()!", e);
                    } finally {
                        Message messageResult = mResultHandler
                                .obtainMessage(FILTER_RESULT);
                        messageResult.obj = args;
                        messageResult.arg1 = msg.arg1;
                        messageResult.sendToTarget();
                    }

                    if (msg.arg1 == FILTER_SAVED) {
                        synchronized (mLock) {
                            if (mThreadHandler != null) {
                                LGEmailLog
                                        .d("---check_thread---send FINISH_TOKEN");
                            }
                        }
                    }
                } else if (msg.arg1 == FILTER_EAS_ONLINE) {
                    // EAS online seach does not send result to ResultsHandler.
                    if (EASOnlineSearch(args, mGALSrchResultHandler) == false) {
                        // A false return means no online batches will arrive for this request;
                        // this branch only logs.
                        synchronized (mLock) {
                            if (mThreadHandler != null) {
                                LGEmailLog
                                        .d("---check_thread---send FINISH_TOKEN");
                            }
                        }
                    }
                }
                break;
            case FINISH_TOKEN:
                LGEmailLog.d("---query->>" + "RequestHandler() what=FINISH_TOKEN");
                break;
            }
        }
    }

    /**
     * Thread Handler to receive online search result.
     */
    private class GALResultHandler extends Handler {
        public GALResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SEARCH_EAS_ONLINE:
                LGEmailLog.d("---query-->>" + "GALResultHandler() what=SEARCH_EAS_ONLINE"
                        + ", msg.arg1=" + msg.arg1);
                // Repackages each online batch as a FILTER_RESULT marked FILTER_EAS_ONLINE, so
                // ResultsHandler can process it on the requesting thread. obj must therefore be a
                // RequestArguments object.
                Message messageResult = mResultHandler
                        .obtainMessage(FILTER_RESULT);
                messageResult.obj = msg.obj;
                messageResult.arg1 = FILTER_EAS_ONLINE;
                messageResult.sendToTarget();

                if (msg.arg1 == EAS_ONLINE_END) {
                    synchronized (mLock) {
                        if (mThreadHandler != null) {
                            LGEmailLog
                                    .d("---check_thread---send FINISH_TOKEN");
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * <p>
     * Handles the results of a filtering operation. The results are handled by
     * the UI thread in the message loop defined below.
     * </p>
     * 
     */
    private class ResultsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // The cast happens before the switch, so every message sent to this handler must carry
            // a RequestArguments object.
            RequestArguments args = (RequestArguments) msg.obj;

            switch (msg.what) {
            case FILTER_RESULT:

                if (args.results != null) {
                    LGEmailLog.d("--->>" + "ResultsHandler() what=FILTER_RESULT, arg="
                            + msg.arg1 + ",count=" + args.results.count);
                }

                if (msg.arg1 == FILTER_NORMAL || msg.arg1 == FILTER_SAVED) {
                    publishResults(args.constraint, args.results,
                            (msg.arg1 != FILTER_NORMAL));

                    // Only a normal pass chains the online search, unless a newer request is
                    // queued; a saved pass ends here.
                    if (msg.arg1 == FILTER_NORMAL && !mThreadHandler.hasMessages(FILTER_TOKEN)) {
                        // Request the online search as the next step.
                        Message messageFilter = mThreadHandler
                                .obtainMessage(FILTER_TOKEN);

                        // Reuses the same arguments object, so the online search receives the
                        // constraint, the listener and the normal-pass results.
                        messageFilter.obj = args;
                        messageFilter.arg1 = FILTER_EAS_ONLINE;

                        mThreadHandler.removeMessages(FILTER_TOKEN);
                        mThreadHandler.removeMessages(FINISH_TOKEN);
                        mThreadHandler.sendMessage(messageFilter);
                    }
                }
                // FILTER_RESULT result is search result from online.
                else if (msg.arg1 == FILTER_EAS_ONLINE) {
                    // Online batches with null or zero-count results are not published, but the
                    // listener is still notified below.
                    if ((args.results != null) && (args.results.count > 0)) {
                        publishResults(args.constraint, args.results, true);
                    }
                }

                if (args.listener != null) {
                    // Reports -1 when there are no results. The listener runs once per result
                    // message, so a normal pass followed by one online batch notifies it twice.
                    int count = args.results != null ? args.results.count : -1;
                    args.listener.onFilterComplete(count);
                }
                break;
            }
        }
    }

    /**
     * Passed in the constraint, listener and results to allow ResultHandler to
     * publish results.
     * 
     */
    public static class RequestArguments {
        /**
         * The constraint used to filter the data.
         */
        public CharSequence constraint;
        /**
         * The listener that should be notified when the filter operation is
         * complete.
         */
        public FilterListener listener;
        /**
         * The results of the filtering operation.
         */
        public FilterResults results;
    }

    /**
     * <p>
     * Contains the results of a filtering operation.
     * </p>
     * 
     */
    public static class FilterResults {
        /**
         * Contains the number of values found by the filtering operation.
         */
        public int count;

    }

    /**
     * <p>
     * Listener used to receive a notification upon completion of the filtering
     * operation.
     * </p>
     * 
     */
    public interface FilterListener {
        /**
         * <p>
         * Notifies the end of a filtering operation.
         * </p>
         * 
         * @param count
         *            the number of values computed by the filter
         * 
         * @see FilterExt#filter(CharSequence, FilterListener)
         */
        public void onFilterComplete(int count);

    }

    /**
     * Runs on the thread that called filter and decides, when each delayed request fires, whether
     * it is still the newest one.
     */
    private class FilterRequestListener extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FILTER_REQ_NEXT_KEY_WAIT:
                FilterListener listener = null;
                CharSequence constraint = null;
                final long curSystemTime;

                if (msg.obj != null) {
                    Object[] cc = (Object[]) msg.obj;
                    curSystemTime = System.currentTimeMillis();

                    LGEmailLog.i("---FilterRequestListener() mNextKeyAcceptedTime="
                            + mNextKeyAcceptedTime
                            + ",curSystemTime="
                            + curSystemTime);

                    // Only the latest key input is filtered.
                    if (curSystemTime > mNextKeyAcceptedTime
                            && (curSystemTime - mNextKeyAcceptedTime >= WAIT_KEY_INTERVAL)) {
                        // instanceof is already false for null, so a missing or wrongly typed
                        // entry becomes null.
                        constraint = (cc[0] != null && cc[0] instanceof CharSequence) ? (CharSequence) cc[0]
                                : null;

                        listener = (cc[1] != null && cc[1] instanceof FilterListener) ? (FilterListener) cc[1]
                                : null;

                        LGEmailLog.i("---query-" + "Go Filtering..");

                        startRequestFiltering(constraint, listener);
                    } else {
                        LGEmailLog.i("---DoNot Filtering.."
                                + " mNextKeyAcceptedTime="
                                + mNextKeyAcceptedTime
                                + ",curSystemTime=" + curSystemTime);
                    }
                }
                break;
            }
        }
    }

}
