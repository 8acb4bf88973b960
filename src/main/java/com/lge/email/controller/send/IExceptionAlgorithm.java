/*
 * Timer control for resending failed mail: it arms and cancels per-message back-off and timeout
 * alarms, handles fired alarms, judges retry counts and clears queued sending notices per account.
 */
package com.lge.email.controller.send;

import android.content.Intent;

public interface IExceptionAlgorithm {
    public void changeBackOffScenario(IExceptionBackOffScenario backOffCategory);

    public void setTimeoutListener(IEventBackOff eventBack);

    public void requestExponentialTimer(int request_msg_id, boolean isShowToast,
            int retry_count);

    public void cancelExponentialTimer(int request_msg_id);

    public boolean isFirstTry(int accountId, int max_count);

    public void requestTimeoutTimer(int msgId);

    public void cancelTimeoutTimer(int msgId);

    public void receiveAlarmTimer(Intent intent);
    
    public boolean isValidTry(int leftCount);

    public void clearBackOffSendingNotificationByAccountId(int accountId);
}
