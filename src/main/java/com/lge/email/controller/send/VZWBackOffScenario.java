/*
 * Supplies the resend timings and the network-status mapping for one back-off policy. Retries wait
 * 1, 2 or 4 minutes, the total window is 10 minutes, and the retry limit comes from the account's
 * settings.
 */
package com.lge.email.controller.send;

import com.lge.email.controller.AccountSettingsController;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.log.LGEmailLog;

public class VZWBackOffScenario extends BackOffScenario implements IExceptionBackOffScenario {
    private final static String TAG = VZWBackOffScenario.class.getSimpleName();

    private final int totalLimitedTime = 10;
    private final int[] waitTime = {1, 2, 4};//mins

    @Override
    public int getMaxRetryCount(int accountId) {
        return AccountSettingsController.get().getAutoResendTimesIndex(accountId);
    }

    @Override
    public int getTotalLimitedTime() {
        // Converts the ten-minute limit to seconds, giving 600.
        return totalLimitedTime * 60;
    }

    @Override
    public int calculateBackOffValueWithSecond(int currentRetryCount, int accountId) {
        int max_count = getMaxRetryCount(accountId);
        LGEmailLog.i(TAG +"max_count: " + max_count + ", retryCount: " + currentRetryCount);

        // Clamping keeps the table index at zero or above.
        if (max_count < currentRetryCount) {
            LGEmailLog.e(TAG + "make the value of retrycount be equal to maxcount");
            currentRetryCount = max_count;
        }

        int wait_time_sec = 60;
        try {
            // Worked example with max 3: a count of 3 gives index 0 and 60 s, 2 gives 120 s and 1
            // gives 240 s. A count of 0 gives index 3, which is outside the table, so the default
            // of 60 s is kept.
            wait_time_sec = waitTime[max_count - currentRetryCount] * 60;
        }catch (Exception e) {
            LGEmailLog.e("set default value(" + wait_time_sec + "sec) exception: " + e.getMessage());
        }

        return wait_time_sec;
    }

    @Override
    public EMSG_NETWORK_STATUS getNetworkStatus(SEND_STATUS status) {
        EMSG_NETWORK_STATUS netStatus = getCommonNetworkStatus(status);

        // A non-permanent error is reported as sending instead of using the common mapping.
        if(status == SEND_STATUS.STATUS_NON_PERMANENT_ERROR) {
            netStatus = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING;
        }

        LGEmailLog.i(TAG + "send_status: " + status + ", net_status: " + netStatus);
        return netStatus;
    }

    @Override
    public boolean cancelSendingFailNotification() {
        return true;
    }

}
