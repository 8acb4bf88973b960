/*
 * Progress dialog that stays up at least half a second so it does not flash on and off. showAt
 * records when it appeared. dismissWithDelayIfNeeded2 then either dismisses at once or posts the
 * dismissal for the time that remains.
 */
package com.lge.email.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.lge.email.log.LGEmailLog;

public class FlickerFreeProgressDialog extends ProgressDialog {
    private long showTimeMillis;

    public FlickerFreeProgressDialog(Context context) {
        super(context);
    }

    public void showAt(long startTimeMillis) {
        this.showTimeMillis = startTimeMillis;
        super.show();
    }

    /**
     * Both times must come from the same clock. Example: shown at 1000 and dismissed at 1200 gives
     * a gap of 200, not over 500, so dismissal is posted 300 ms later; a gap of 600 dismisses at
     * once. The Handler posts to the calling thread's looper.
     */
    public void dismissWithDelayIfNeeded2(long dismissTimeMillis) {
        final int THRESHOLD_TIME_MILLIS = 500;
        long timeGap = dismissTimeMillis - showTimeMillis;

        if (timeGap > THRESHOLD_TIME_MILLIS) {
            dismiss();
            showTimeMillis = 0;
        } else {
            new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismiss();
                        }  catch (IllegalArgumentException e) {
                            // A failure from the late dismiss is only logged, and the show time is
                            // still reset.
                            LGEmailLog.i("dismissWithDelayIfNeeded() IllegalArgumentException exception is occurred.");
                        }
                        showTimeMillis = 0;
                    }
                },
                THRESHOLD_TIME_MILLIS - timeGap
            );
        }
    }
}
