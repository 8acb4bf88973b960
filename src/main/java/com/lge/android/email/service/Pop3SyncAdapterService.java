/*
 * Declares a POP3 sync adapter service that takes all its behavior from PopImapSyncAdapterService.
 */
package com.lge.android.email.service;

public class Pop3SyncAdapterService extends PopImapSyncAdapterService {

}
