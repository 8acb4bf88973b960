/*
 * Serializable callback that checks runtime permission for syncing text messages.
 */
package com.lge.email.ui.setupwizard;

import java.io.Serializable;

public interface ISyncOptionsCallback extends Serializable {
    void checkRuntimePermissionForSyncTextMessage(int protocolType, Object account);
}
