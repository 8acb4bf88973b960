/*
 * Runs a directory (GAL) address lookup for typed text and sends the outcome to a Handler.
 * performFiltering runs on the Filter's worker thread. It calls doGalQuery, which builds a
 * provider URI holding the query, sender account, limit and offset, then waits for the query on a
 * separate executor thread for up to MAX_QUERY_TIME seconds. The cursor rows or the error extras
 * become a GalSearchResult. publishResults runs later, drops any result whose query no longer
 * matches the constraint given to setCurrentConstraint, and posts either an error message or a
 * list message followed by a count message. setCurrentConstraint and setHandler must both be
 * called before results arrive.
 */
package com.lge.email.ui.mailwrite.customview;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Filter;

import com.lge.email.data.GalResultData;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class GALSearchFilterHandler extends Filter{
    
    private boolean bGALPhotoReq = false;
    /**
     * Sent as the "offset" query parameter of every request.
     */
    private int mStartLimit = 0;
    /**
     * Number of rows requested; sent as "limit" only when positive.
     */
    private int mLimit = 0;
    private MailAccount mSenderAccount = null;
    private String[] mProjection = null;
    private Handler mDataChangeHandler = null;

    public static final Uri GAL_SEARCH_URI = Uri
            .parse("content://com.android.exchange.directory.provider/data/emails/filter/");
    public static final String EXCHANGE_AUTHORITY = "com.android.exchange.directory.provider";
    private static final int DEFAULT_RANGE_STARTLIMIT = 1;
    private static final int DEFAULT_RANGE_ENDLIMIT = 100;
    public static final String GAL_RESULT = "RESULT";
    private static final int NETWORK_ERROR = 4;
    private static final int ACCOUNT_NOT_EXIST = 6;
    private static final int TIMEOUT_ERROR = 2;
    
    /**
     * Timeout in seconds for one provider query.
     */
    private final int MAX_QUERY_TIME = 45;
    /**
     * Most recent search text; publishResults compares each finished result against it.
     */
    private String mConstraint = null;
    Context mContext;

    /**
     * The range is an inclusive {start, end} pair. A null range or one shorter than two entries
     * falls back to 1..100, and entries past the second are ignored. The photo flag chooses
     * between the two projections.
     */
    public GALSearchFilterHandler(MailAccount account, boolean bPhotoReq, int[] range) {
        LGEmailLog.d("[GALSearchFilterHandler] Constructor call start ");
        mSenderAccount = account;
        bGALPhotoReq = bPhotoReq;
        mStartLimit = DEFAULT_RANGE_STARTLIMIT;
        int mEndLimit = DEFAULT_RANGE_ENDLIMIT;
        if (null != range && range.length >= 2) {
            mStartLimit = range[0];
            mEndLimit = range[1];
        }
        // Worked example: range {11, 30} gives offset 11 and limit 30 - 11 + 1 = 20. If end is
        // less than start, the limit is zero or negative and doGalQuery leaves it out.
        mLimit = mEndLimit - mStartLimit + 1;
        mContext = GlobalEnvironment.getApplicationContext();
        mProjection = bGALPhotoReq ? GalResultData.GAL_PROJECTION_EMAIL : GalResultData.GAL_EMAIL;
        LGEmailLog.d("[GALSearchFilterHandler] Constructor call end ");
    }

    public void setHandler(Handler handler) {
        mDataChangeHandler = handler;
    }

    public void setSendMailAccount(MailAccount account) {
        LGEmailLog.d("[GALSearchFilterHandler] setSendMailAccount: account is "
                + account.getMailAddress());
        mSenderAccount = account;
    }
    
    @Override
    protected FilterResults performFiltering(CharSequence queryString) {
        LGEmailLog.d("[GALSearchFilterHandler] performFiltering start query string "+queryString);
        FilterResults filterResult = new FilterResults();
        filterResult.values = null;
        // Placeholder values; both are overwritten after the query is handled.
        filterResult.count = -1;
        Cursor ret = null;
        // The result starts as eMSR_FAIL_UNKNOWN. A null cursor, or an error code the switch does
        // not list, therefore reports an unknown failure.
        GalSearchResult galResult = new GalSearchResult();

        try {
            ret = doGalQuery(queryString);
            if (null != ret) {
                Bundle extras = ret.getExtras();
                // Non-empty extras mean the provider reported an error code under GAL_RESULT. Rows
                // are read only when the extras are empty.
                if (!extras.isEmpty()) {
                    int iState = extras.getInt(GAL_RESULT);
                    switch (iState) {
                        // A timeout and a network error both map to the same network failure.
                        case TIMEOUT_ERROR:
                        case NETWORK_ERROR:
                            galResult.setGalMSReturn(MSRETURN.eMSR_FAIL_NETWORK);
                            break;
                        case ACCOUNT_NOT_EXIST:
                            galResult.setGalMSReturn(MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
                            break;
                        default:
                            break;
                    }
                    LGEmailLog.d("[GALSearchFilterHandler] performFiltering query returned : "
                            + "error code " + iState+" for search string "+queryString);
                } else {
                    // Each row is wrapped in a GalResultData. An empty cursor still counts as
                    // success with zero entries.
                    if (ret.moveToFirst()) {
                        do {
                            GalResultData data = new GalResultData(ret);
                            galResult.addGalResult(data);
                        } while (ret.moveToNext());
                    }
                    galResult.setGalMSReturn(MSRETURN.eMSR_SUCCESS);
                }
            }
        } catch (Exception exceptionDetail) {
            LGEmailLog.e("[GALSearchFilterHandler] performFiltering exception throwed "
                    + Log.getStackTraceString(exceptionDetail));
            // Every exception ends up here, including the TimeoutException that doGalQuery
            // rethrows. A slow server therefore reports an unknown failure, not a network failure.
            galResult.setGalMSReturn(MSRETURN.eMSR_FAIL_UNKNOWN);
        } finally {
            // The cursor is closed on every path once its rows have been read.
            if (ret != null && !ret.isClosed()) {
                ret.close();
            }
        }
        filterResult.values = galResult;
        // The count is the list size, so it is 0 on any failure.
        filterResult.count = galResult.getCount();
        LGEmailLog.d("[GALSearchFilterHandler] performFiltering end ");
        return filterResult;
    }

    @Override
    protected void publishResults(CharSequence queryString, FilterResults results) {
        LGEmailLog.d("[GALSearchFilterHandler] publishResults start exceptionDetail "+
                results.count+" for queryString "+queryString);
        // Results from an older request are dropped. The comparison ignores case, so a result for
        // "smi" is still published while the constraint is "Smi".
        if(!mConstraint.equalsIgnoreCase(queryString.toString())){
            LGEmailLog.d("[GALSearchFilterHandler] publishResults Skipping result of prev request "
                    + queryString+" for current search string "+mConstraint);
            return;
        }
        GalSearchResult galSearchResult = (GalSearchResult) results.values;
        MSRETURN galReturn = galSearchResult.getGalMSReturn();
        // Without a handler the result is dropped silently.
        if (mDataChangeHandler != null) {
            Message msg = mDataChangeHandler.obtainMessage();
            if (galReturn != MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.d("[GALSearchFilterHandler] publishResults GAL Error : MSReturn = "
                        + galReturn+" for search string "+queryString);
                // what 3 carries the failure MSRETURN as obj.
                msg.what = 3;
                msg.obj = galReturn;
                mDataChangeHandler.sendMessage(msg);
            } else {
                // On success, two messages go to the same handler queue in order: what 1 with the
                // result list, then what 2 with the count.
                Message dataMsg = mDataChangeHandler.obtainMessage();
                dataMsg.what = 1;
                dataMsg.obj = galSearchResult.getGalResultList();
                mDataChangeHandler.sendMessage(dataMsg);
                Message countMsg = mDataChangeHandler.obtainMessage();
                countMsg.what = 2;
                countMsg.obj = galSearchResult.getCount();
                mDataChangeHandler.sendMessage(countMsg);
            }
            LGEmailLog.v("[GALSearchFilterHandler] publishResults end ");
            return;
        }
    }

    /**
     * Returns the provider cursor, or null if the provider returned none. A timeout, interrupt or
     * execution failure is logged and rethrown to performFiltering.
     */
    private Cursor doGalQuery(CharSequence queryString) throws InterruptedException,
            ExecutionException, TimeoutException {
        Cursor ret = null;
        final Uri.Builder uriBuilder = GAL_SEARCH_URI.buildUpon();
        // The query text becomes one encoded path segment after the filter URI.
        uriBuilder.appendPath(queryString.toString());
        uriBuilder.appendQueryParameter("account_name", mSenderAccount.getMailAddress());
        uriBuilder.appendQueryParameter("account_type", "com.android.exchange");
        if (mLimit > 0) {
            uriBuilder.appendQueryParameter("limit", Integer.toString(mLimit));
        }
        uriBuilder.appendQueryParameter("offset", Integer.toString(mStartLimit));
        LGEmailLog.d("[GALSearchFilterHandler] doGalQuery query string is: " + uriBuilder);

        // The query runs on its own thread so the wait below can be limited by a timeout.
        final ExecutorService service = Executors.newCachedThreadPool();
        final AtomicBoolean abandoned = new AtomicBoolean(false);
        final AtomicReference<Cursor> pending = new AtomicReference<Cursor>();
        final Future<Cursor> task = service.submit(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                Cursor c = mContext.getContentResolver().query(uriBuilder.build(), mProjection,
                        null, null, null);
                if (c != null) {
                    pending.set(c);
                    // A cursor that arrives after the caller stopped waiting is closed here.
                    if (abandoned.get() && pending.compareAndSet(c, null)) {
                        c.close();
                    }
                }
                return c;
            }
        });
        try {
            // Blocks for at most MAX_QUERY_TIME seconds. Past that, task.get throws
            // TimeoutException.
            ret = task.get(MAX_QUERY_TIME, TimeUnit.SECONDS);
        } catch (Exception e) {
            LGEmailLog.e("[GALSearchFilterHandler] doGalQuery exception throwed "
                    + Log.getStackTraceString(e));
            throw e;
        } finally {
            // Cancelling in finally interrupts a query that is still running after a timeout or
            // error. It has no effect on a task that has already completed.
            if (ret == null) {
                abandoned.set(true);
                Cursor late = pending.getAndSet(null);
                if (late != null) {
                    late.close();
                }
            }
            task.cancel(true);
        }
        return ret;
    }

    /**
     * The value is compared in publishResults, so it must be set before any result is published.
     */
    public void setCurrentConstraint(String mCurrentConstraint) {
        LGEmailLog.d("[GALSearchFilterHandler] setCurrentConstraint = "+mCurrentConstraint);
        mConstraint = mCurrentConstraint;
    }

    /**
     * Carries the rows and status from performFiltering to publishResults through
     * FilterResults.values.
     */
    class GalSearchResult {

        private List<GalResultData> galResultList = new ArrayList<GalResultData>();
        private MSRETURN galMSReturn = MSRETURN.eMSR_FAIL_UNKNOWN;
        private int count = -1;

        public List<GalResultData> getGalResultList() {
            return galResultList;
        }

        public void addGalResult(GalResultData data) {
            galResultList.add(data);
        }

        public MSRETURN getGalMSReturn() {
            return galMSReturn;
        }

        public void setGalMSReturn(MSRETURN galMSReturn) {
            this.galMSReturn = galMSReturn;
        }

        /**
         * Recomputes the count from the list on each call, so it always matches the rows added so
         * far.
         */
        public int getCount() {
            count = galResultList.size();
            return count;
        }
    }

}
