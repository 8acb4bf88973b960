/*
 * Contract for tracking EAS accounts that need fatal-error recovery. It records each account's
 * syncable folder server ids and recovery step, starts the recovery, and answers state queries.
 * LOG_TAG is the log prefix shared by recovery classes.
 */
package com.lge.email.ui.easfatal;

import java.util.Set;

public interface IEasAccountRecovery {
    public static final String LOG_TAG = "FatalErrorRecovery";

    /**
     * EndTaskFatalErrorRecovery sets PENDING whenever a step fails, so that
     * checkAndProcessFatalRecovery can pick the account up again.
     */
    public enum FATAL_STEP {
        NONE, RUNNING, PENDING
    }
    /**
     * Add account to process fatal recovery
     */
    public void addInitSyncForFatalRecovery(int accountId, Set<String> syncableFolders);
    /**
     * Removes accounts from fatal recovery
     */
    public void removeRequestFromFatalRecovery(int accountId);
    /**
     * Updates the step for the account
     */
    public boolean updateFatalRecoveryStatus(final int accountId, FATAL_STEP what);
    /**
     * Checks for fatal recovery and will initiate for pending accounts
     */
    public void checkAndProcessFatalRecovery();
    /**
     * Will process fatal error after the alert pops up
     */
    public void processFatalError(final int accountKey) ;
    /**
     * Returns the mailbox which are to be synced
     */
    public Set<String> getSyncableFolderServerIds(int accountKey);
    /**
     * Checks if the account is currently under process fatal recovery
     */
    public boolean isRunningFatalRecovery(int accountId);
    /**
     * Checks if account need fatal recovery
     */
    public boolean isRequestedForFatalRecovery(int accountId) ;
    /**
     * Checks if fatal recovery is pending for the account
     */
    public boolean isPendingFatalRecovery(int accountId);
}
