/*
 * Retry policy for resending: maximum retries, wait per retry and overall limit, with times in
 * seconds, plus status mapping and the queueing choice.
 */
package com.lge.email.controller.send;

import com.lge.email.data.EMSG_NETWORK_STATUS;

public interface IExceptionBackOffScenario {

    public int getMaxRetryCount(int accountId);

    public int getTotalLimitedTime();

    public int calculateBackOffValueWithSecond(int count, int accountId);

    public EMSG_NETWORK_STATUS getNetworkStatus(
            com.lge.email.controller.send.BackOffScenario.SEND_STATUS status);
    
    public boolean cancelSendingFailNotification();

}
