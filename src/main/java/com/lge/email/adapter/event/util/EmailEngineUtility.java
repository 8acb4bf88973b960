/*
 * Static helpers for the event layer: runAsync hands a runnable to an AsyncTask background thread,
 * and showStackTrace logs the current call stack as a warning.
 */
package com.lge.email.adapter.event.util;

import android.os.AsyncTask;

import com.lge.email.log.LGEmailLog;

public class EmailEngineUtility {

    /** run a runnable in AsyncTask doInBackground Thread.*/
    public static AsyncTask<Void, Void, Void> runAsync(final Runnable r) {
        // The task is returned so the caller can cancel it or query its status. Exceptions thrown
        // by the runnable are not caught here.
        return new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                r.run();
                return null;
            }
        }.execute();
    }
    
    public static void showStackTrace() {
        StringBuffer strb = new StringBuffer();
        StackTraceElement[] elements = null;
        int index = -1;

        elements = Thread.currentThread().getStackTrace();

        for (StackTraceElement ste : elements) {
            index++;
            // Frames 0 to 2 are skipped so the trace starts near the caller. Frames 3 through 11
            // are logged, at most nine, because the break comes after the append at index 11.
            if (index < 3) {
                continue;
            }
            
            strb.append("     [File]" + ste.getFileName());
            strb.append(" [Line]" + ste.getLineNumber());
            strb.append(" [Class]" + ste.getClassName());
            strb.append(" [Method]" + ste.getMethodName());
            strb.append("\n");
            if (index > 10) {
                break;
            }
        }

        LGEmailLog.w("WARNING : violation trace : " + strb.toString());
    }
}
