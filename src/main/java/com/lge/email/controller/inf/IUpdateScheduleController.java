/*
 * Contract for per-account sync scheduling: starting, stopping and restarting schedules, starting
 * or cancelling auto-retrieve for an account, and checking intervals separately for EAS and other
 * accounts.
 */
package com.lge.email.controller.inf;

import com.lge.email.data.MailAccount;

public interface IUpdateScheduleController {

    void restartAll(boolean useLockScreenOptions);

    void cancelAll();

    void stopUpdateSchedule(MailAccount account);

    void startUpdateSchedule(MailAccount account, boolean init, boolean force);

    void cancelAutoRetrieve(int accountId);

    void startAutoRetrieve(int accountId, long interval);

    void checkIntervalForEAS(MailAccount account);

    void checkIntervalForOther(MailAccount account);
}
