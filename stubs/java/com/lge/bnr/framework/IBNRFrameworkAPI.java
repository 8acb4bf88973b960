/*
 * Stand-in for the phone maker's backup-and-restore framework handle (com.lge.bnr.framework
 * .IBNRFrameworkAPI), which this host does not have: an agent reports progress and its result here.
 */
package com.lge.bnr.framework;

import com.lge.bnr.model.BNRFailItem;

public interface IBNRFrameworkAPI {
    void setBackupProgress(String packageName, int percent);

    void setRestoreProgress(String packageName, int percent);

    void setBackupComplete(String packageName, BNRFailItem result);
}
