/*
 * A back-off scenario whose retry limit is the account's auto-resend setting and whose waits come
 * from a fixed table of minutes, with a 15-minute overall limit. A wait is picked by how many
 * retries are already used, the maximum minus the remaining count, so successive retries wait 1,
 * 2, 4, 2 and 2 minutes.
 */
package com.lge.email.controller.send;

import com.lge.email.controller.AccountSettingsController;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.log.LGEmailLog;

public class GlobalBackOffScenario extends BackOffScenario implements
        IExceptionBackOffScenario {

    private static final String TAG = GlobalBackOffScenario.class
            .getSimpleName();

    /**
     * Minutes per retry step; index 0 is the first retry.
     */
    final private int[] waitTime;
    final private int totalLimitedTime;

    public GlobalBackOffScenario() {
        // Kept in minutes; getTotalLimitedTime returns it as 900 sec.
        totalLimitedTime = 15;// min
        waitTime = new int[]{BACKOFF_TIME_ONE_MIN, BACKOFF_TIME_TWO_MIN, BACKOFF_TIME_FOUR_MIN, BACKOFF_TIME_TWO_MIN, BACKOFF_TIME_TWO_MIN};
    }

    @Override
    public int getMaxRetryCount(int accountId) {
        AccountSettingsController accountController = AccountSettingsController
                .get();
        
        // The stored auto-resend index is used directly as the maximum count.
        int retry_index = accountController.getAutoResendTimesIndex(accountId);
        
        return retry_index;
    }

    @Override
    public int getTotalLimitedTime() {
        return totalLimitedTime * 60; // sec
    }

    @Override
    public int calculateBackOffValueWithSecond(int resendCount, int accountId) {
        int backOff = BACKOFF_TIME_60_SEC;
        int max_count = getMaxRetryCount(accountId);

        LGEmailLog.i(TAG + "max_count: " + max_count + ", retryCount: "
                + resendCount );

        // Clamping keeps the index from going negative, so a count above the maximum gets the
        // first wait.
        if (max_count < resendCount) {
            LGEmailLog.e(TAG + "make the value of retrycount be equal to maxcount");
            resendCount = max_count;
        }

        try {
            // With max 3: count 3 gives 60 sec, count 2 gives 120 and count 1 gives 240; an index
            // outside 0 to 4 throws and falls back to 60 sec.
            backOff = waitTime[(max_count - resendCount)]
                    * BACKOFF_TIME_60_SEC;// sec
        } catch (Exception e) {
            LGEmailLog.e(TAG + "set default value(60sec) exception: "
                    + e.getMessage());
            backOff = BACKOFF_TIME_60_SEC;
        }

        return backOff;
    }

    @Override
    public EMSG_NETWORK_STATUS getNetworkStatus(SEND_STATUS status) {
        EMSG_NETWORK_STATUS netStatus = getCommonNetworkStatus(status);

        LGEmailLog.i(TAG + "send_status: " + status + ", net_status: "
                + netStatus);
        return netStatus;
    }
}
